package com.rsa.jsafe;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class JA_DSAPrivateKey extends JSAFE_PrivateKey implements JSAFE_Key, Cloneable, Serializable
{
    private int p_length, q_length; // bits
    private byte[] p, q, generator;
    private transient ModularCache valueGuard;
    private byte[] x;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    public String getAlgorithm() {
        return decodeString(-3763, 23587);
    }

    public String[] getSupportedSetFormats() {
        return new String[] { decodeString(-3755, 5106), decodeString(-3775, 28583), decodeString(-3756, -26563), decodeString(-3771, 1742) };
    }

    public String[] getSupportedGetFormats() {
        if (x == null) 
            return new String[0]; 
        
        if (p != null && q != null && generator != null) {
            return new String[] {decodeString(-3767, -20528), decodeString(-3775, 28583), decodeString(-3756, -26563), decodeString(-3771, 1742)};
        }
        return new String[] {decodeString(-3772, 7229), decodeString(-3757, 27561), decodeString(-3754, -15019)};
    }

    public void setKeyData(String format, byte[][] data)
        throws JSAFE_UnimplementedException, JSAFE_InvalidKeyException
    {
        if (format.compareTo(decodeString(-3756, -26563)) == 0 || format.compareTo(decodeString(-3771, 1742)) == 0) {
            wipePrivateValue();
            if (data.length != 1)
                throw new JSAFE_InvalidKeyException(decodeString(-3768, 31947));
            DSAPrivateKeyBER.decode(this, data[0], 0);
        } else if (format.compareTo(decodeString(-3755, 5106)) == 0) {
            setKeyData(data);
        } else if (format.compareTo(decodeString(-3775, 28583)) == 0) {
            loadPrivateValueArray(data);
        } else {
            throw new JSAFE_UnimplementedException(decodeString(-3770, 11619));
        }
    }

    public void setKeyData(byte[][] data)
        throws JSAFE_InvalidKeyException
    {
        wipePrivateValue();
        wipeParameters();
        if (data == null || data.length != 4)
            throw new JSAFE_InvalidKeyException(decodeString(-3766, 16624));
        try {
            loadParameters(-1, data[0], 0, data[0].length, data[1], 0, data[1].length, data[2], 0, data[2].length);
            storePrivateValue(data[3], 0, data[3].length);
        } catch (NullPointerException npe) {
            throw new JSAFE_InvalidKeyException(decodeString(-3774, -28348));
        }
    }

    private void loadPrivateValueArray(byte[][] data)
        throws JSAFE_InvalidKeyException
    {
        wipePrivateValue();
        if (data == null || data.length != 1)
            throw new JSAFE_InvalidKeyException(decodeString(-3753, 28650));
        if (data[0] == null)
            throw new JSAFE_InvalidKeyException(decodeString(-3753, 28650));
        storePrivateValue(data[0], 0, data[0].length);
    }

    public void loadPrivateValue(byte[] encoded, int offset)
        throws JSAFE_InvalidKeyException
    {
        wipePrivateValue();
        DSAPrivateKeyBER.decode(this, encoded, offset);
    }

    void loadParameters(int max_length, byte[] p, int p_off, int p_len, byte[] q, int q_off, int q_len, byte[] g, int g_off, int g_len)
        throws JSAFE_InvalidKeyException
    {
        wipeParameters();

        while (p[p_off] == 0) {
            p_len -= 1;
            p_off += 1;
        }
        this.p = new byte[p_len];
        System.arraycopy(p, p_off, this.p, 0, p_len);
        p_length = this.p.length * 8;
        for (int data = this.p[0] & 0xFF, high = data & 0x80; high == 0; data <<= 1, high = data & 0x80) {
            p_length -= 1;
        }
        if (max_length != -1 && p_length > max_length)
            throw new JSAFE_InvalidKeyException(decodeString(-3773, 14316));
        if (p_length < 512 || p_length > 4096)
            throw new JSAFE_InvalidKeyException(decodeString(-3764, -14870));

        while (q[q_off] == 0) {
            q_len -= 1;
            q_off += 1;
        }
        this.q = new byte[q_len];
        System.arraycopy(q, q_off, this.q, 0, q_len);
        q_length = this.q.length * 8;
        for (int data = this.q[0] & 0xFF, high = data & 0x80; high == 0; data <<= 1, high = data & 0x80) {
            q_length -= 1;
        }
        switch(q_length) {
            default:
                throw new JSAFE_InvalidKeyException(decodeString(-3762, -26978));
            case 160:
                while (g[g_off] == 0) {
                    g_len -= 1;
                    g_off += 1;
                }
                generator = new byte[g_len];
                System.arraycopy(g, g_off, generator, 0, g_len);
                if (generator.length > this.p.length) {
                    throw new JSAFE_InvalidKeyException(decodeString(-3776, 1215));
                }
                if (generator.length == this.p.length) {
                    int i;
                    for (i = 0; i < generator.length; i++) {
                        if ((generator[i] & 0xFF) < (this.p[i] & 0xFF)) {
                            break;
                        }
                        if ((generator[i] & 0xFF) > (this.p[i] & 0xFF)) {
                            throw new JSAFE_InvalidKeyException(decodeString(-3769, -23821));
                        }
                    }
                    if (i >= generator.length) {
                        throw new JSAFE_InvalidKeyException(decodeString(-3769, -23821));
                    }
                }
        }

    }

    void storePrivateValue(byte[] x, int x_off, int x_len)
        throws JSAFE_InvalidKeyException
    {
        wipePrivateValue();

        while (x[x_off] == 0) {
            x_len -= 1;
            x_off += 1;
        }
        this.x = new byte[x_len];
        System.arraycopy(x, x_off, this.x, 0, x_len);
        if (p == null || q == null || generator == null) {
            valueGuard = JSAFE_Obfuscator.createGuard(this.x);
            valueGuard.mask();
            return;
        }
        if (this.x.length > q.length) {
            throw new JSAFE_InvalidKeyException(decodeString(-3761, -23398));
        }
        if (this.x.length == q.length) {
            int i;
            for (i = 0; i < this.x.length; i++) {
                if ((this.x[i] & 0xFF) < (q[i] & 0xFF)) {
                    break;
                }
                if ((this.x[i] & 0xFF) > (q[i] & 0xFF)) {
                    throw new JSAFE_InvalidKeyException(decodeString(-3758, 28672));
                }
            }
            if (i >= this.x.length) {
                throw new JSAFE_InvalidKeyException(decodeString(-3758, 28672));
            }
        }
        valueGuard = JSAFE_Obfuscator.createGuard(this.x);
        valueGuard.mask();
    }

    public int getMaximumKeyLength()
    {
        return 4096;
    }

    public int getMinimumKeyLength()
    {
        return 512;
    }

    public byte[][] getKeyData(String format)
        throws JSAFE_UnimplementedException
    {
        if (format.compareTo(decodeString(-3756, -26563)) == 0) {
            return exportKeyData(null);
        } else if (format.compareTo(decodeString(-3771, 1742)) == 0) {
            return exportKeyData(decodeString(-3759, -10300));
        } else if (format.compareTo(decodeString(-3775, 28583)) == 0) {
            return getPrivateValueData();
        } else if (format.compareTo(decodeString(-3755, 5106)) != 0) {
            throw new JSAFE_UnimplementedException(decodeString(-3765, -3961));
        }
        return getKeyData();
    }

    public byte[][] getKeyData()
    {
        if (p == null || q == null || generator == null || x == null) {
            return new byte[0][];
        }
        byte[] p2 = new byte[p.length];
        System.arraycopy(p, 0, p2, 0, p.length);
        byte[] q2 = new byte[q.length];
        System.arraycopy(q, 0, q2, 0, q.length);
        byte[] generator2 = new byte[generator.length];
        System.arraycopy(generator, 0, generator2, 0, generator.length);
        byte[] x2 = new byte[x.length];
        valueGuard.unmask();
        System.arraycopy(x, 0, x2, 0, x.length);
        valueGuard.mask();
        return new byte[][] {p2, q2, generator2, x2};
    }

    private byte[][] getPrivateValueData()
    {
        if (x == null) {
            return new byte[0][];
        }
        byte[] x2 = new byte[x.length];
        valueGuard.unmask();
        System.arraycopy(x, 0, x2, 0, x.length);
        valueGuard.mask();
        return new byte[][] { x2 };
    }

    private byte[][] exportKeyData(String p8_format)
    {
        if (x == null) {
            return new byte[0][];
        }
        valueGuard.unmask();
        byte[] p8 = null;
        try {
            p8 = DSAPrivateKeyBER.encode(p8_format, p, q, generator, x);
            return new byte[][] {p8};
        } catch (JSAFE_Exception e) {
            return new byte[0][];
        } finally {
            valueGuard.mask();
        }
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        unlockSecret();
        out.defaultWriteObject();
        lockSecret();
    }

    private void readObject(ObjectInputStream in) throws IOException {
        try {
            in.defaultReadObject();
        } catch (Exception er) {
            throw new IOException();
        }
        rewrapSecret();
    }

    protected void unlockSecret() {
        if (valueGuard != null)
            valueGuard.unmask();
    }

    protected void lockSecret() {
        if (valueGuard != null)
            valueGuard.mask();
    }

    protected void rewrapSecret() {
        if (x != null) {
            valueGuard = JSAFE_Obfuscator.createGuard(x);
            valueGuard.mask();
        }
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof JA_DSAPrivateKey)) {
            return false;
        }
        return dataEquals(o);
    }

    public boolean dataEquals(Object o)
    {
        byte[][] key_data = null;
        try {
            JSAFE_PrivateKey other = (JSAFE_PrivateKey)o;
            if (x == null) {
                if (other.getAlgorithm().compareTo(decodeString(-3760, 20079)) != 0)
                    return false;
                boolean private_value_not_available = true;
                String[] get_formats = other.getSupportedGetFormats();
                for(int i=0; i < get_formats.length; i++) {
                    if (get_formats[i].equals(decodeString(-3755, 5106))) {
                        private_value_not_available=false ;
                        break;
                    }
                }
                return private_value_not_available;
            }
            if (p != null && q != null && generator != null) {
                key_data = other.getKeyData(decodeString(-3755, 5106));
            } else {
                String[] get_formats = other.getSupportedGetFormats();
                int i=0 ;
                // every format the other key offers must be the private-value one
                for(; i < get_formats.length; i++) {
                    if (get_formats[i].compareTo(decodeString(-3775, 28583)) != 0) {
                        break;
                    }
                }
                if (i != get_formats.length)
                    return false;
                key_data = other.getKeyData(decodeString(-3775, 28583));
            }
            int index = 0;
            if (key_data.length > 1) {
                if (!guardedArraysEqual(p, null, key_data[0], null))
                  return false;
                if (!guardedArraysEqual(q, null, key_data[1], null))
                  return false;
                if (!guardedArraysEqual(generator, null, key_data[2], null))
                  return false;
                index = 3;
            }
            return guardedArraysEqual(x, valueGuard, key_data[index], null);
        } catch (Exception ex) {
        } finally {
            if (key_data != null) {
                if (key_data.length == 1)
                    overwrite(key_data[0]);
                else if (key_data.length > 3) {
                    overwrite(key_data[3]);
                }
            }
        }
        return false; 
    }

    public Object clone()
        throws CloneNotSupportedException
    {
        JA_DSAPrivateKey copy = new JA_DSAPrivateKey();
        copyTo(copy);
        return copy;
    }

    protected void copyTo(JA_DSAPrivateKey copy)
        throws CloneNotSupportedException
    {
        if (p != null)
            copy.p = p.clone();
        if (q != null)
            copy.q = q.clone();
        if (generator != null)
            copy.generator = generator.clone();

        if (x != null)
        {
            copy.x = (byte[]) JSAFE_Obfuscator.copyGuarded(x, valueGuard);
            copy.valueGuard = JSAFE_Obfuscator.attachGuard(copy.x);
        }
        copy.p_length = p_length;
        copy.q_length = q_length;
        copy.copyBaseFrom(this);
    }

    private void wipePrivateValue()
    {
        if (x == null)
            return;
        JSAFE_Obfuscator.wipe(x, valueGuard);
        x = null;
        valueGuard = null;
    }

    private void wipeParameters()
    {
        overwrite(p);
        overwrite(generator);
        overwrite(q);
        p = generator = q = null ;
        p_length = q_length = 0;
    }

    public void clearSensitiveData()
    {
        super.clearSensitiveData();
        wipePrivateValue();
        wipeParameters();
    }

    protected void finalize()
    {
        try {
            clearSensitiveData();
        }
        finally {
            super.finalize();
        }
    }

    private static Exception wrapException(Exception exception) {
        return exception;
    }

    static {
        String[] decode_table = new String[24];
        int n1 = 0;

        // unpack the first block of encoded strings
        String str = "";
        int str_length = "".length();
        char part_length = '\u001c';
        int n2 = -1;
        while (true) {
            char[] s_array = str.substring(++n2, n2 + part_length).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 73;
                        break;
                    case 1:
                        mask = 117;
                        break;
                    case 2:
                        mask = 63;
                        break;
                    case 3:
                        mask = 126;
                        break;
                    case 4:
                        mask = 18;
                        break;
                    case 5:
                        mask = 112;
                        break;
                    default:
                        mask = 61;
                        break;
                }
                s_array[i] = (char) (s_array[i] ^ (48 ^ mask));
                i++;
            } while (i < s_array.length);
            decode_table[n1++] = new String(s_array).intern();
            if ((n2 += part_length) >= str_length) {
                break;
            }
            part_length = str.charAt(n2);
        }

        // unpack the second block of encoded strings
        str = "";
        str_length = "".length();
        part_length = '\u0003';
        n2 = -1;
        while (true) {
            char[] s_array = str.substring(++n2, n2 + part_length).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 73;
                        break;
                    case 1:
                        mask = 117;
                        break;
                    case 2:
                        mask = 63;
                        break;
                    case 3:
                        mask = 126;
                        break;
                    case 4:
                        mask = 18;
                        break;
                    case 5:
                        mask = 112;
                        break;
                    default:
                        mask = 61;
                        break;
                }
                s_array[i] = (char) (s_array[i] ^ (33 ^ mask));
                i++;
            } while (i < s_array.length);
            decode_table[n1++] = new String(s_array).intern();
            if ((n2 += part_length) >= str_length) {
                break;
            }
            part_length = str.charAt(n2);
        }

        encodedStrings = decode_table;
        decodedStrings = new String[24];
    }

    private static String decodeString(int string_index, int length_key) {
        string_index = (string_index ^ 0xfffff146) & 0xffff;
        if (decodedStrings[string_index] == null) {
            int input_key;
            String decoded_string;
            char[] char_array = encodedStrings[string_index].toCharArray();
            char key_char = char_array[0];
            switch ((key_char & 255)) {
                case 0: 
                    input_key = 161;
                    break;
                case 1: 
                    input_key = 146;
                    break;
                case 2: 
                    input_key = 241;
                    break;
                case 3: 
                    input_key = 247;
                    break;
                case 4: 
                    input_key = 240;
                    break;
                case 5: 
                    input_key = 71;
                    break;
                case 6: 
                    input_key = 234;
                    break;
                case 7: 
                    input_key = 113;
                    break;
                case 8: 
                    input_key = 60;
                    break;
                case 9: 
                    input_key = 92;
                    break;
                case 10: 
                    input_key = 6;
                    break;
                case 11: 
                    input_key = 51;
                    break;
                case 12: 
                    input_key = 10;
                    break;
                case 13: 
                    input_key = 84;
                    break;
                case 14: 
                    input_key = 1;
                    break;
                case 15: 
                    input_key = 204;
                    break;
                case 16: 
                    input_key = 119;
                    break;
                case 17: 
                    input_key = 184;
                    break;
                case 18: 
                    input_key = 213;
                    break;
                case 19: 
                    input_key = 118;
                    break;
                case 20: 
                    input_key = 56;
                    break;
                case 21: 
                    input_key = 87;
                    break;
                case 22: 
                    input_key = 171;
                    break;
                case 23: 
                    input_key = 141;
                    break;
                case 24: 
                    input_key = 67;
                    break;
                case 25: 
                    input_key = 152;
                    break;
                case 26: 
                    input_key = 139;
                    break;
                case 27: 
                    input_key = 7;
                    break;
                case 28: 
                    input_key = 122;
                    break;
                case 29: 
                    input_key = 80;
                    break;
                case 30: 
                    input_key = 186;
                    break;
                case 31: 
                    input_key = 148;
                    break;
                case 32: 
                    input_key = 129;
                    break;
                case 33: 
                    input_key = 197;
                    break;
                case 34: 
                    input_key = 110;
                    break;
                case 35: 
                    input_key = 219;
                    break;
                case 36: 
                    input_key = 217;
                    break;
                case 37: 
                    input_key = 99;
                    break;
                case 38: 
                    input_key = 229;
                    break;
                case 39: 
                    input_key = 242;
                    break;
                case 40: 
                    input_key = 106;
                    break;
                case 41: 
                    input_key = 163;
                    break;
                case 42: 
                    input_key = 78;
                    break;
                case 43: 
                    input_key = 222;
                    break;
                case 44: 
                    input_key = 23;
                    break;
                case 45: 
                    input_key = 196;
                    break;
                case 46: 
                    input_key = 132;
                    break;
                case 47: 
                    input_key = 47;
                    break;
                case 48: 
                    input_key = 31;
                    break;
                case 49: 
                    input_key = 169;
                    break;
                case 50: 
                    input_key = 96;
                    break;
                case 51: 
                    input_key = 38;
                    break;
                case 52: 
                    input_key = 74;
                    break;
                case 53: 
                    input_key = 34;
                    break;
                case 54: 
                    input_key = 94;
                    break;
                case 55: 
                    input_key = 153;
                    break;
                case 56: 
                    input_key = 193;
                    break;
                case 57: 
                    input_key = 205;
                    break;
                case 58: 
                    input_key = 131;
                    break;
                case 59: 
                    input_key = 214;
                    break;
                case 60: 
                    input_key = 68;
                    break;
                case 61: 
                    input_key = 19;
                    break;
                case 62: 
                    input_key = 55;
                    break;
                case 63: 
                    input_key = 150;
                    break;
                case 64: 
                    input_key = 9;
                    break;
                case 65: 
                    input_key = 179;
                    break;
                case 66: 
                    input_key = 165;
                    break;
                case 67: 
                    input_key = 83;
                    break;
                case 68: 
                    input_key = 126;
                    break;
                case 69: 
                    input_key = 158;
                    break;
                case 70: 
                    input_key = 195;
                    break;
                case 71: 
                    input_key = 154;
                    break;
                case 72: 
                    input_key = 69;
                    break;
                case 73: 
                    input_key = 27;
                    break;
                case 74: 
                    input_key = 143;
                    break;
                case 75: 
                    input_key = 248;
                    break;
                case 76: 
                    input_key = 107;
                    break;
                case 77: 
                    input_key = 97;
                    break;
                case 78: 
                    input_key = 3;
                    break;
                case 79: 
                    input_key = 253;
                    break;
                case 80: 
                    input_key = 108;
                    break;
                case 81: 
                    input_key = 125;
                    break;
                case 82: 
                    input_key = 182;
                    break;
                case 83: 
                    input_key = 254;
                    break;
                case 84: 
                    input_key = 211;
                    break;
                case 85: 
                    input_key = 105;
                    break;
                case 86: 
                    input_key = 212;
                    break;
                case 87: 
                    input_key = 52;
                    break;
                case 88: 
                    input_key = 232;
                    break;
                case 89: 
                    input_key = 53;
                    break;
                case 90: 
                    input_key = 135;
                    break;
                case 91: 
                    input_key = 173;
                    break;
                case 92: 
                    input_key = 35;
                    break;
                case 93: 
                    input_key = 48;
                    break;
                case 94: 
                    input_key = 140;
                    break;
                case 95: 
                    input_key = 201;
                    break;
                case 96: 
                    input_key = 75;
                    break;
                case 97: 
                    input_key = 185;
                    break;
                case 98: 
                    input_key = 8;
                    break;
                case 99: 
                    input_key = 81;
                    break;
                case 100: 
                    input_key = 39;
                    break;
                case 101: 
                    input_key = 15;
                    break;
                case 102: 
                    input_key = 137;
                    break;
                case 103: 
                    input_key = 2;
                    break;
                case 104: 
                    input_key = 170;
                    break;
                case 105: 
                    input_key = 98;
                    break;
                case 106: 
                    input_key = 117;
                    break;
                case 107: 
                    input_key = 206;
                    break;
                case 108: 
                    input_key = 175;
                    break;
                case 109: 
                    input_key = 40;
                    break;
                case 110: 
                    input_key = 22;
                    break;
                case 111: 
                    input_key = 111;
                    break;
                case 112: 
                    input_key = 151;
                    break;
                case 113: 
                    input_key = 46;
                    break;
                case 114: 
                    input_key = 244;
                    break;
                case 115: 
                    input_key = 159;
                    break;
                case 116: 
                    input_key = 215;
                    break;
                case 117: 
                    input_key = 194;
                    break;
                case 118: 
                    input_key = 77;
                    break;
                case 119: 
                    input_key = 189;
                    break;
                case 120: 
                    input_key = 54;
                    break;
                case 121: 
                    input_key = 176;
                    break;
                case 122: 
                    input_key = 246;
                    break;
                case 123: 
                    input_key = 109;
                    break;
                case 124: 
                    input_key = 62;
                    break;
                case 125: 
                    input_key = 25;
                    break;
                case 126: 
                    input_key = 49;
                    break;
                case 127: 
                    input_key = 220;
                    break;
                case 128: 
                    input_key = 142;
                    break;
                case 129: 
                    input_key = 45;
                    break;
                case 130: 
                    input_key = 238;
                    break;
                case 131: 
                    input_key = 166;
                    break;
                case 132: 
                    input_key = 95;
                    break;
                case 133: 
                    input_key = 18;
                    break;
                case 134: 
                    input_key = 64;
                    break;
                case 135: 
                    input_key = 188;
                    break;
                case 136: 
                    input_key = 144;
                    break;
                case 137: 
                    input_key = 225;
                    break;
                case 138: 
                    input_key = 255;
                    break;
                case 139: 
                    input_key = 103;
                    break;
                case 140: 
                    input_key = 73;
                    break;
                case 141: 
                    input_key = 120;
                    break;
                case 142: 
                    input_key = 124;
                    break;
                case 143: 
                    input_key = 231;
                    break;
                case 144: 
                    input_key = 252;
                    break;
                case 145: 
                    input_key = 198;
                    break;
                case 146: 
                    input_key = 59;
                    break;
                case 147: 
                    input_key = 127;
                    break;
                case 148: 
                    input_key = 251;
                    break;
                case 149: 
                    input_key = 180;
                    break;
                case 150: 
                    input_key = 190;
                    break;
                case 151: 
                    input_key = 160;
                    break;
                case 152: 
                    input_key = 208;
                    break;
                case 153: 
                    input_key = 130;
                    break;
                case 154: 
                    input_key = 164;
                    break;
                case 155: 
                    input_key = 221;
                    break;
                case 156: 
                    input_key = 20;
                    break;
                case 157: 
                    input_key = 89;
                    break;
                case 158: 
                    input_key = 155;
                    break;
                case 159: 
                    input_key = 24;
                    break;
                case 160: 
                    input_key = 63;
                    break;
                case 161: 
                    input_key = 157;
                    break;
                case 162: 
                    input_key = 183;
                    break;
                case 163: 
                    input_key = 112;
                    break;
                case 164: 
                    input_key = 210;
                    break;
                case 165: 
                    input_key = 58;
                    break;
                case 166: 
                    input_key = 116;
                    break;
                case 167: 
                    input_key = 187;
                    break;
                case 168: 
                    input_key = 101;
                    break;
                case 169: 
                    input_key = 86;
                    break;
                case 170: 
                    input_key = 167;
                    break;
                case 171: 
                    input_key = 216;
                    break;
                case 172: 
                    input_key = 85;
                    break;
                case 173: 
                    input_key = 224;
                    break;
                case 174: 
                    input_key = 91;
                    break;
                case 175: 
                    input_key = 227;
                    break;
                case 176: 
                    input_key = 29;
                    break;
                case 177: 
                    input_key = 136;
                    break;
                case 178: 
                    input_key = 177;
                    break;
                case 179: 
                    input_key = 178;
                    break;
                case 180: 
                    input_key = 249;
                    break;
                case 181: 
                    input_key = 28;
                    break;
                case 182: 
                    input_key = 172;
                    break;
                case 183: 
                    input_key = 228;
                    break;
                case 184: 
                    input_key = 128;
                    break;
                case 185: 
                    input_key = 200;
                    break;
                case 186: 
                    input_key = 65;
                    break;
                case 187: 
                    input_key = 41;
                    break;
                case 188: 
                    input_key = 88;
                    break;
                case 189: 
                    input_key = 203;
                    break;
                case 190: 
                    input_key = 243;
                    break;
                case 191: 
                    input_key = 138;
                    break;
                case 192: 
                    input_key = 79;
                    break;
                case 193: 
                    input_key = 233;
                    break;
                case 194: 
                    input_key = 121;
                    break;
                case 195: 
                    input_key = 16;
                    break;
                case 196: 
                    input_key = 11;
                    break;
                case 197: 
                    input_key = 30;
                    break;
                case 198: 
                    input_key = 100;
                    break;
                case 199: 
                    input_key = 209;
                    break;
                case 200: 
                    input_key = 82;
                    break;
                case 201: 
                    input_key = 237;
                    break;
                case 202: 
                    input_key = 199;
                    break;
                case 203: 
                    input_key = 147;
                    break;
                case 204: 
                    input_key = 43;
                    break;
                case 205: 
                    input_key = 230;
                    break;
                case 206: 
                    input_key = 70;
                    break;
                case 207: 
                    input_key = 57;
                    break;
                case 208: 
                    input_key = 50;
                    break;
                case 209: 
                    input_key = 236;
                    break;
                case 210: 
                    input_key = 33;
                    break;
                case 211: 
                    input_key = 202;
                    break;
                case 212: 
                    input_key = 12;
                    break;
                case 213: 
                    input_key = 72;
                    break;
                case 214: 
                    input_key = 133;
                    break;
                case 215: 
                    input_key = 162;
                    break;
                case 216: 
                    input_key = 145;
                    break;
                case 217: 
                    input_key = 115;
                    break;
                case 218: 
                    input_key = 36;
                    break;
                case 219: 
                    input_key = 218;
                    break;
                case 220: 
                    input_key = 223;
                    break;
                case 221: 
                    input_key = 14;
                    break;
                case 222: 
                    input_key = 191;
                    break;
                case 223: 
                    input_key = 134;
                    break;
                case 224: 
                    input_key = 5;
                    break;
                case 225: 
                    input_key = 168;
                    break;
                case 226: 
                    input_key = 32;
                    break;
                case 227: 
                    input_key = 17;
                    break;
                case 228: 
                    input_key = 123;
                    break;
                case 229: 
                    input_key = 245;
                    break;
                case 230: 
                    input_key = 4;
                    break;
                case 231: 
                    input_key = 42;
                    break;
                case 232: 
                    input_key = 104;
                    break;
                case 233: 
                    input_key = 226;
                    break;
                case 234: 
                    input_key = 181;
                    break;
                case 235: 
                    input_key = 235;
                    break;
                case 236: 
                    input_key = 37;
                    break;
                case 237: 
                    input_key = 192;
                    break;
                case 238: 
                    input_key = 149;
                    break;
                case 239: 
                    input_key = 114;
                    break;
                case 240: 
                    input_key = 76;
                    break;
                case 241: 
                    input_key = 61;
                    break;
                case 242: 
                    input_key = 207;
                    break;
                case 243: 
                    input_key = 156;
                    break;
                case 244: 
                    input_key = 21;
                    break;
                case 245: 
                    input_key = 26;
                    break;
                case 246: 
                    input_key = 13;
                    break;
                case 247: 
                    input_key = 44;
                    break;
                case 248: 
                    input_key = 90;
                    break;
                case 249: 
                    input_key = 0;
                    break;
                case 250: 
                    input_key = 66;
                    break;
                case 251: 
                    input_key = 93;
                    break;
                case 252: 
                    input_key = 239;
                    break;
                case 253: 
                    input_key = 102;
                    break;
                case 254: 
                    input_key = 174;
                    break;
                default: {
                    input_key = 250;
                }
            }
            // separate rolling keys for even and odd positions
            int output_key = (length_key & 0xff) - input_key;
            if (output_key < 0) {
                output_key += 256;
            }
            int key_counter = ((length_key & 0xffff) >>> 8) - input_key;
            if (key_counter < 0) {
                key_counter += 256;
            }
            for (int i = 0; i < char_array.length; i++) {
                if (i % 2 == 0) {
                    char_array[i] = (char) (char_array[i] ^ output_key);
                    output_key = ((output_key >>> 3 | output_key << 5) ^ char_array[i]) & 0xff;
                } else {
                    char_array[i] = (char) (char_array[i] ^ key_counter);
                    key_counter = ((key_counter >>> 3 | key_counter << 5) ^ char_array[i]) & 0xff;
                }
            }
            decoded_string = new String(char_array);
            decoded_string = decoded_string.intern();
            decodedStrings[string_index] = decoded_string;
        }
        return decodedStrings[string_index];
    }
}
