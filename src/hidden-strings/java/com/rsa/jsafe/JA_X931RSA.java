package com.rsa.jsafe;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

final class JA_X931RSA
extends JA_RSA
implements ae, ab {
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Splits the packed literal into length-prefixed chunks and unmasks each one.
    static {
        String[] strings = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0007';
        int pos = -1;
        do {
            pos += 1;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                chars[j] = (char)(chars[j] ^ ('.' ^ new char[]{'r', '1', '\u0001', '9', '{', 'y', 'Z'}[j % 7]));
                j++;
            } while (j < chars.length);
            strings[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= packedLength) break;
            chunkLength = packed.charAt(pos);
        } while (true);
        encodedStrings = strings;
        decodedStrings = new String[3];
    }

    public JA_X931RSA() {
    }

    public JA_X931RSA(int[] suite) throws JSAFE_InvalidParameterException {
        this();
        this.a(suite);
    }

    public String d() {
        return JA_X931RSA.decodeString(-18102, 17033);
    }

    public String m() {
        return JA_X931RSA.decodeString(-18101, 27884);
    }

    public void a(byte[] seed, int seedLen) {
    }

    public boolean a(f alg) {
        if (alg instanceof JA_SHA1) {
            return true;
        }
        return false;
    }

    public boolean a(ag padding) {
        if (padding instanceof JA_X931Pad) {
            return true;
        }
        return false;
    }

    @Override
    public int a(byte[] input, int inputOffset, byte[] output, int outputOffset) {
        int rc = super.a(input, inputOffset, output, outputOffset);
        int padLS4 = output[this.e + outputOffset - 1] & 0xF;
        if (padLS4 == 12) {
            return rc;
        }
        JCMPInteger outputValue = null;
        JCMPInteger result = null;
        byte[] resultOctetString = null;
        try {
            outputValue = (JCMPInteger)this.a.newInstance();
            result = (JCMPInteger)this.a.newInstance();
            outputValue.setValue(output, outputOffset, this.e);
            this.i[0].subtract(outputValue, result);
            resultOctetString = result.toFixedLenOctetString(this.e);
            if (resultOctetString == null || resultOctetString.length == 0) {
                rc = 0;
            } else {
                System.arraycopy(resultOctetString, 0, output, outputOffset, resultOctetString.length);
            }
        }
        catch (InstantiationException e) {
            rc = 0;
        }
        catch (IllegalAccessException illegalAccessException) {
            rc = 0;
        }
        catch (JSAFE_Exception jsafe_Exception) {
            rc = 0;
        }
        finally {
            if (resultOctetString != null) {
                JSAFE_Obfuscator.c(resultOctetString);
            }
            if (outputValue != null) {
                outputValue.clearSensitiveData();
            }
            if (result != null) {
                result.clearSensitiveData();
            }
        }
        return rc;
    }

    @Override
    public int a(byte[] data, int offset, int len, f alg, ag pad, byte[] output, int outputOffset) {
        int rc = super.a(data, offset, len, alg, pad, output, outputOffset);
        JCMPInteger outputValue = null;
        JCMPInteger result = null;
        byte[] resultOctetString = null;
        try {
            outputValue = (JCMPInteger)this.a.newInstance();
            result = (JCMPInteger)this.a.newInstance();
            outputValue.setValue(output, outputOffset, this.e);
            this.i[0].subtract(outputValue, result);
            if (outputValue.compareTo(result) > 0) {
                resultOctetString = result.toFixedLenOctetString(this.e);
                if (resultOctetString == null || resultOctetString.length == 0) {
                    rc = 0;
                } else {
                    System.arraycopy(resultOctetString, 0, output, outputOffset, resultOctetString.length);
                    rc = this.e;
                }
            }
        }
        catch (InstantiationException instantiationException) {
            rc = 0;
        }
        catch (IllegalAccessException illegalAccessException) {
            rc = 0;
        }
        catch (JSAFE_Exception jsafe_Exception) {
            rc = 0;
        }
        finally {
            if (resultOctetString != null) {
                JSAFE_Obfuscator.c(resultOctetString);
            }
            if (outputValue != null) {
                outputValue.clearSensitiveData();
            }
            if (result != null) {
                result.clearSensitiveData();
            }
        }
        return rc;
    }

    private void writeObject(ObjectOutputStream stream) throws IOException {
        JSAFE_SecureRandom sRand = this.detachRandom();
        stream.defaultWriteObject();
        this.clearKeyAndRestoreRandom(sRand);
    }

    private void readObject(ObjectInputStream stream) throws IOException {
        try {
            stream.defaultReadObject();
        }
        catch (Exception exception) {
            throw new IOException();
        }
        this.regenerateRandom();
    }

    private JSAFE_SecureRandom detachRandom() {
        l();
        if (this.b == null) {
            return null;
        }
        if (!(this.b instanceof JSAFE_SecureRandom)) {
            return null;
        }
        JSAFE_SecureRandom rand = (JSAFE_SecureRandom)this.b;
        if (rand.getDevice().compareTo(JA_X931RSA.decodeString(-18104, 21159)) != 0) {
            return null;
        }
        d = rand.getAlgorithm();
        c = rand.d();
        JSAFE_SecureRandom sRand = (JSAFE_SecureRandom)this.b;
        this.b = null;
        return sRand;
    }

    private void clearKeyAndRestoreRandom(JSAFE_SecureRandom sRand) {
        boolean flag = JSAFE_Object.d_2();
        k();
        if (c == null) {
            return;
        }
        int index = 0;
        while (index < c.length) {
            c[index] = 0;
            ++index;
            if (flag) break;
        }
        c = null;
        d = null;
        this.b = sRand;
    }

    private void regenerateRandom() {
        boolean flag = JSAFE_Object.a_4();
        k();
        if (c == null) {
            return;
        }
        this.b = JSAFE_SecureRandom.a(d, c);
        int index = 0;
        while (index < c.length) {
            c[index] = 0;
            ++index;
            if (!flag) break;
        }
        c = null;
        d = null;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        JA_X931RSA clone = new JA_X931RSA();
        this.a(clone);
        return clone;
    }

    protected void finalize() {
        try {
            this.clearSensitiveData();
        }
        finally {
            super.finalize();
        }
    }

    // Decodes the string at the given table slot once and caches it.
    private static String decodeString(int index, int seed) {
        int base;
        int slot = (index ^ 0xFFFFB94A) & 0xFFFF;
        if (decodedStrings[slot] != null) return decodedStrings[slot];
        char[] chars = encodedStrings[slot].toCharArray();
        switch (chars[0] & 0xFF) {
            default: {
                base = 98;
                break;
            }
            case 0: {
                base = 148;
                break;
            }
            case 1: {
                base = 245;
                break;
            }
            case 2: {
                base = 25;
                break;
            }
            case 3: {
                base = 204;
                break;
            }
            case 4: {
                base = 74;
                break;
            }
            case 5: {
                base = 143;
                break;
            }
            case 6: {
                base = 16;
                break;
            }
            case 7: {
                base = 223;
                break;
            }
            case 8: {
                base = 244;
                break;
            }
            case 9: {
                base = 254;
                break;
            }
            case 10: {
                base = 92;
                break;
            }
            case 11: {
                base = 126;
                break;
            }
            case 12: {
                base = 69;
                break;
            }
            case 13: {
                base = 155;
                break;
            }
            case 14: {
                base = 42;
                break;
            }
            case 15: {
                base = 231;
                break;
            }
            case 16: {
                base = 107;
                break;
            }
            case 17: {
                base = 220;
                break;
            }
            case 18: {
                base = 168;
                break;
            }
            case 19: {
                base = 59;
                break;
            }
            case 20: {
                base = 246;
                break;
            }
            case 21: {
                base = 23;
                break;
            }
            case 22: {
                base = 77;
                break;
            }
            case 23: {
                base = 130;
                break;
            }
            case 24: {
                base = 251;
                break;
            }
            case 25: {
                base = 242;
                break;
            }
            case 26: {
                base = 12;
                break;
            }
            case 27: {
                base = 218;
                break;
            }
            case 28: {
                base = 83;
                break;
            }
            case 29: {
                base = 216;
                break;
            }
            case 30: {
                base = 61;
                break;
            }
            case 31: {
                base = 28;
                break;
            }
            case 32: {
                base = 120;
                break;
            }
            case 33: {
                base = 183;
                break;
            }
            case 34: {
                base = 163;
                break;
            }
            case 35: {
                base = 238;
                break;
            }
            case 36: {
                base = 57;
                break;
            }
            case 37: {
                base = 3;
                break;
            }
            case 38: {
                base = 29;
                break;
            }
            case 39: {
                base = 225;
                break;
            }
            case 40: {
                base = 70;
                break;
            }
            case 41: {
                base = 151;
                break;
            }
            case 42: {
                base = 179;
                break;
            }
            case 43: {
                base = 100;
                break;
            }
            case 44: {
                base = 173;
                break;
            }
            case 45: {
                base = 33;
                break;
            }
            case 46: {
                base = 60;
                break;
            }
            case 47: {
                base = 87;
                break;
            }
            case 48: {
                base = 110;
                break;
            }
            case 49: {
                base = 197;
                break;
            }
            case 50: {
                base = 117;
                break;
            }
            case 51: {
                base = 34;
                break;
            }
            case 52: {
                base = 171;
                break;
            }
            case 53: {
                base = 131;
                break;
            }
            case 54: {
                base = 54;
                break;
            }
            case 55: {
                base = 82;
                break;
            }
            case 56: {
                base = 38;
                break;
            }
            case 57: {
                base = 79;
                break;
            }
            case 58: {
                base = 153;
                break;
            }
            case 59: {
                base = 1;
                break;
            }
            case 60: {
                base = 133;
                break;
            }
            case 61: {
                base = 150;
                break;
            }
            case 62: {
                base = 20;
                break;
            }
            case 63: {
                base = 101;
                break;
            }
            case 64: {
                base = 167;
                break;
            }
            case 65: {
                base = 181;
                break;
            }
            case 66: {
                base = 67;
                break;
            }
            case 67: {
                base = 51;
                break;
            }
            case 68: {
                base = 136;
                break;
            }
            case 69: {
                base = 14;
                break;
            }
            case 70: {
                base = 27;
                break;
            }
            case 71: {
                base = 37;
                break;
            }
            case 72: {
                base = 221;
                break;
            }
            case 73: {
                base = 6;
                break;
            }
            case 74: {
                base = 161;
                break;
            }
            case 75: {
                base = 170;
                break;
            }
            case 76: {
                base = 32;
                break;
            }
            case 77: {
                base = 129;
                break;
            }
            case 78: {
                base = 105;
                break;
            }
            case 79: {
                base = 132;
                break;
            }
            case 80: {
                base = 159;
                break;
            }
            case 81: {
                base = 127;
                break;
            }
            case 82: {
                base = 76;
                break;
            }
            case 83: {
                base = 15;
                break;
            }
            case 84: {
                base = 26;
                break;
            }
            case 85: {
                base = 210;
                break;
            }
            case 86: {
                base = 45;
                break;
            }
            case 87: {
                base = 201;
                break;
            }
            case 88: {
                base = 202;
                break;
            }
            case 89: {
                base = 72;
                break;
            }
            case 90: {
                base = 219;
                break;
            }
            case 91: {
                base = 248;
                break;
            }
            case 92: {
                base = 31;
                break;
            }
            case 93: {
                base = 213;
                break;
            }
            case 94: {
                base = 146;
                break;
            }
            case 95: {
                base = 21;
                break;
            }
            case 96: {
                base = 7;
                break;
            }
            case 97: {
                base = 123;
                break;
            }
            case 98: {
                base = 178;
                break;
            }
            case 99: {
                base = 198;
                break;
            }
            case 100: {
                base = 236;
                break;
            }
            case 101: {
                base = 207;
                break;
            }
            case 102: {
                base = 111;
                break;
            }
            case 103: {
                base = 175;
                break;
            }
            case 104: {
                base = 211;
                break;
            }
            case 105: {
                base = 36;
                break;
            }
            case 106: {
                base = 4;
                break;
            }
            case 107: {
                base = 241;
                break;
            }
            case 108: {
                base = 177;
                break;
            }
            case 109: {
                base = 217;
                break;
            }
            case 110: {
                base = 147;
                break;
            }
            case 111: {
                base = 17;
                break;
            }
            case 112: {
                base = 247;
                break;
            }
            case 113: {
                base = 86;
                break;
            }
            case 114: {
                base = 104;
                break;
            }
            case 115: {
                base = 63;
                break;
            }
            case 116: {
                base = 13;
                break;
            }
            case 117: {
                base = 40;
                break;
            }
            case 118: {
                base = 185;
                break;
            }
            case 119: {
                base = 30;
                break;
            }
            case 120: {
                base = 43;
                break;
            }
            case 121: {
                base = 176;
                break;
            }
            case 122: {
                base = 144;
                break;
            }
            case 123: {
                base = 196;
                break;
            }
            case 124: {
                base = 140;
                break;
            }
            case 125: {
                base = 230;
                break;
            }
            case 126: {
                base = 227;
                break;
            }
            case 127: {
                base = 94;
                break;
            }
            case 128: {
                base = 165;
                break;
            }
            case 129: {
                base = 187;
                break;
            }
            case 130: {
                base = 200;
                break;
            }
            case 131: {
                base = 122;
                break;
            }
            case 132: {
                base = 203;
                break;
            }
            case 133: {
                base = 199;
                break;
            }
            case 134: {
                base = 156;
                break;
            }
            case 135: {
                base = 5;
                break;
            }
            case 136: {
                base = 84;
                break;
            }
            case 137: {
                base = 134;
                break;
            }
            case 138: {
                base = 137;
                break;
            }
            case 139: {
                base = 243;
                break;
            }
            case 140: {
                base = 88;
                break;
            }
            case 141: {
                base = 135;
                break;
            }
            case 142: {
                base = 226;
                break;
            }
            case 143: {
                base = 255;
                break;
            }
            case 144: {
                base = 228;
                break;
            }
            case 145: {
                base = 90;
                break;
            }
            case 146: {
                base = 115;
                break;
            }
            case 147: {
                base = 169;
                break;
            }
            case 148: {
                base = 194;
                break;
            }
            case 149: {
                base = 149;
                break;
            }
            case 150: {
                base = 180;
                break;
            }
            case 151: {
                base = 191;
                break;
            }
            case 152: {
                base = 184;
                break;
            }
            case 153: {
                base = 212;
                break;
            }
            case 154: {
                base = 97;
                break;
            }
            case 155: {
                base = 234;
                break;
            }
            case 156: {
                base = 24;
                break;
            }
            case 157: {
                base = 208;
                break;
            }
            case 158: {
                base = 62;
                break;
            }
            case 159: {
                base = 18;
                break;
            }
            case 160: {
                base = 224;
                break;
            }
            case 161: {
                base = 55;
                break;
            }
            case 162: {
                base = 91;
                break;
            }
            case 163: {
                base = 158;
                break;
            }
            case 164: {
                base = 56;
                break;
            }
            case 165: {
                base = 237;
                break;
            }
            case 166: {
                base = 205;
                break;
            }
            case 167: {
                base = 239;
                break;
            }
            case 168: {
                base = 232;
                break;
            }
            case 169: {
                base = 152;
                break;
            }
            case 170: {
                base = 252;
                break;
            }
            case 171: {
                base = 192;
                break;
            }
            case 172: {
                base = 215;
                break;
            }
            case 173: {
                base = 48;
                break;
            }
            case 174: {
                base = 11;
                break;
            }
            case 175: {
                base = 229;
                break;
            }
            case 176: {
                base = 22;
                break;
            }
            case 177: {
                base = 53;
                break;
            }
            case 178: {
                base = 9;
                break;
            }
            case 179: {
                base = 222;
                break;
            }
            case 180: {
                base = 81;
                break;
            }
            case 181: {
                base = 75;
                break;
            }
            case 182: {
                base = 172;
                break;
            }
            case 183: {
                base = 80;
                break;
            }
            case 184: {
                base = 157;
                break;
            }
            case 185: {
                base = 19;
                break;
            }
            case 186: {
                base = 118;
                break;
            }
            case 187: {
                base = 71;
                break;
            }
            case 188: {
                base = 95;
                break;
            }
            case 189: {
                base = 249;
                break;
            }
            case 190: {
                base = 46;
                break;
            }
            case 191: {
                base = 73;
                break;
            }
            case 192: {
                base = 8;
                break;
            }
            case 193: {
                base = 235;
                break;
            }
            case 194: {
                base = 68;
                break;
            }
            case 195: {
                base = 128;
                break;
            }
            case 196: {
                base = 41;
                break;
            }
            case 197: {
                base = 253;
                break;
            }
            case 198: {
                base = 112;
                break;
            }
            case 199: {
                base = 113;
                break;
            }
            case 200: {
                base = 193;
                break;
            }
            case 201: {
                base = 125;
                break;
            }
            case 202: {
                base = 49;
                break;
            }
            case 203: {
                base = 65;
                break;
            }
            case 204: {
                base = 233;
                break;
            }
            case 205: {
                base = 186;
                break;
            }
            case 206: {
                base = 109;
                break;
            }
            case 207: {
                base = 189;
                break;
            }
            case 208: {
                base = 138;
                break;
            }
            case 209: {
                base = 116;
                break;
            }
            case 210: {
                base = 188;
                break;
            }
            case 211: {
                base = 121;
                break;
            }
            case 212: {
                base = 174;
                break;
            }
            case 213: {
                base = 124;
                break;
            }
            case 214: {
                base = 58;
                break;
            }
            case 215: {
                base = 66;
                break;
            }
            case 216: {
                base = 44;
                break;
            }
            case 217: {
                base = 214;
                break;
            }
            case 218: {
                base = 93;
                break;
            }
            case 219: {
                base = 10;
                break;
            }
            case 220: {
                base = 96;
                break;
            }
            case 221: {
                base = 145;
                break;
            }
            case 222: {
                base = 164;
                break;
            }
            case 223: {
                base = 78;
                break;
            }
            case 224: {
                base = 35;
                break;
            }
            case 225: {
                base = 139;
                break;
            }
            case 226: {
                base = 39;
                break;
            }
            case 227: {
                base = 89;
                break;
            }
            case 228: {
                base = 114;
                break;
            }
            case 229: {
                base = 85;
                break;
            }
            case 230: {
                base = 50;
                break;
            }
            case 231: {
                base = 206;
                break;
            }
            case 232: {
                base = 99;
                break;
            }
            case 233: {
                base = 195;
                break;
            }
            case 234: {
                base = 108;
                break;
            }
            case 235: {
                base = 182;
                break;
            }
            case 236: {
                base = 2;
                break;
            }
            case 237: {
                base = 160;
                break;
            }
            case 238: {
                base = 102;
                break;
            }
            case 239: {
                base = 119;
                break;
            }
            case 240: {
                base = 141;
                break;
            }
            case 241: {
                base = 103;
                break;
            }
            case 242: {
                base = 0;
                break;
            }
            case 243: {
                base = 250;
                break;
            }
            case 244: {
                base = 209;
                break;
            }
            case 245: {
                base = 52;
                break;
            }
            case 246: {
                base = 154;
                break;
            }
            case 247: {
                base = 240;
                break;
            }
            case 248: {
                base = 47;
                break;
            }
            case 249: {
                base = 162;
                break;
            }
            case 250: {
                base = 190;
                break;
            }
            case 251: {
                base = 106;
                break;
            }
            case 252: {
                base = 64;
                break;
            }
            case 253: {
                base = 142;
                break;
            }
            case 254: {
                base = 166;
            }
        }
        int evenKey = (seed & 0xFF) - base;
        if (evenKey < 0) {
            evenKey += 256;
        }
        int oddKey = ((seed & 0xFFFF) >>> 8) - base;
        if (oddKey < 0) {
            oddKey += 256;
        }
        for (int pos = 0; pos < chars.length; pos++) {
            if (pos % 2 == 0) {
                chars[pos] = (char)(chars[pos] ^ evenKey);
                evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xFF;
            } else {
                chars[pos] = (char)(chars[pos] ^ oddKey);
                oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xFF;
            }
        }
        decodedStrings[slot] = new String(chars).intern();
        return decodedStrings[slot];
    }
}
