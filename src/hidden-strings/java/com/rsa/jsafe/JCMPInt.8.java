/*
 * Stores an unsigned multi-word integer as 32-bit words in digits, with wordCount saying how many
 * are live, and can hide those words behind a ModularCache. flags tracks the state: 0 plain, 1
 * hidden, 2 after protect returned an inactive backing, and 4 after a reveal or a release while a
 * backing existed. Code that must read digits reveals each hidden operand through prepareOperands,
 * works on the words, then passes the returned mask back to re-hide exactly those operands.
 * Serialization follows the same bracket: words are revealed before the default write and hidden
 * again afterwards, and a read value is protected anew because backing is transient. decodeString
 * turns entries of a static string table into text and caches each result by index.
 */
package com.rsa.jsafe;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Multi-word integer whose value is the first wordCount 32-bit words of digits. It can keep those
 * words hidden behind a ModularCache, and flags records which state the value is in.
 */
public class JCMPInt implements JCMPInteger, Cloneable, Serializable {
    /**
     * Can be null before the first write and after clearSensitiveData; appendInts checks for that
     * before using it.
     */
    private int[] digits;
    private int wordCount;
    /**
     * Transient, so a deserialized object starts with no backing and restoreAfterRead must build a
     * new one from the read words.
     */
    private transient ModularCache backing;
    /**
     * Callers test bit 1 before touching digits; a clear bit 1 (flags 0, 2 or 4) means the words
     * can be read directly.
     */
    private int flags;

    private static final int INT_ZERO = 0;
    private static final int FLAG_OBFUSCATED = 1;
    private static final int FLAG_BIT_2 = 2;
    private static final int BYTES_PER_WORD = 4;
    private static final int BITS_PER_WORD = 32;

    /**
     * Both tables are indexed by id XOR 24700; a non-null slot in decodedStrings holds the cached
     * text for the encoded entry at the same index.
     */
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    /**
     * Appends count words from src, starting at srcOffset, after the current wordCount. When the
     * array is too small it grows to exactly wordCount + count.
     */
    private void appendInts(int src[], int srcOffset, int count) {
        boolean flowFlag = JSAFE_Object.controlFlag();
        // The new array holds exactly count words, which is enough when wordCount is 0; otherwise
        // the growth check below enlarges it.
        if (digits == null)
            digits = new int[count];
        // Growth example: wordCount 3, count 2 and an array of length 4 give a new array of 5. The
        // three live words are copied and the two new slots start at zero.
        if (digits.length < wordCount + count) {
            int tmp[] = new int[wordCount + count];
            int oldWordCount = wordCount;
            System.arraycopy(digits, 0, tmp, 0, wordCount);
            // clearSensitiveData wipes the old words but also zeroes wordCount, drops backing and
            // resets flags. That is why wordCount is saved beforehand and put back on the next
            // line.
            clearSensitiveData();
            // The reassignment must come after the wipe, because clearSensitiveData sets digits to
            // null.
            digits = tmp;
            wordCount = oldWordCount;
        }
        int i = 0;
        while (i < count) {
            // The destination starts just past the live words, while the source index is shifted
            // by srcOffset.
            digits[wordCount + i] = src[i + srcOffset];
            i++;
            if (!flowFlag) {
                break;
            }
        }

        wordCount += count;
        // The value has changed, so anything cached for the old value must be dropped.
        invalidateCache();
    }

    private int prepareOperands(JCMPInt first, JCMPInt second, JCMPInt third)
    {
        int mask = 0;
        if (first.wordCount == 0) {
        	first.setSmallValue(0);
        }
        if ((first.flags & 1) != 0) {
            mask |= 1;
            first.deobfuscate();
        }
        if (second.wordCount == 0) {
        	second.setSmallValue(0);
        }
        if ((second.flags & 1) != 0) {
            mask |= 2;
            second.deobfuscate();
        }
        // The third operand is optional; when it is null the mask covers only the first two.
        if (third == null) {
            return mask;
        }
        if (third.wordCount == 0) {
        	third.setSmallValue(0);
        }
        if ((third.flags & 1) != 0) {
            mask |= 4;
            third.deobfuscate();
        }
        return mask;
    }

    /**
     * Takes the mask returned by prepareOperands for the same three operands.
     */
    private void obfuscateOperands(int mask, JCMPInt first, JCMPInt second, JCMPInt third) {
        // Each bit is tested on its own, so a mask of 5 hides first and third again and leaves
        // second alone.
        if ((mask & 1) == 1)
            first.obfuscate();
        if ((mask & 2) == 2)
            second.obfuscate();
        if ((mask & 4) == 4)
            third.obfuscate();
    }

    /**
     * Order matters. Flag 2 stops everything first. An existing backing is hidden again rather
     * than protected a second time. An empty value becomes 0 so protect receives at least one
     * word.
     */
    public void obfuscate() {
        boolean flowFlag = JSAFE_Object.controlFlag();
        if ((flags & 2) != 0)
            return;
        if (backing != null) {
            backing.hide();
            flags = 1;
            return;
        }
        if (wordCount == 0)
            setSmallValue(0);
        // protect receives the whole digits array, including any spare words past wordCount.
        backing = JSAFE_Obfuscator.protect(digits);
        // With an inactive backing, flags becomes 2 and the words stay readable; the check at the
        // top then turns every later call into an immediate return.
        if (!backing.isActive()) {
            flags = 2;
            if (flowFlag)
                return;
        }
        flags = 1;
    }

    /**
     * Acts only when bit 1 is set, so repeated calls or calls on a plain value do nothing. flags
     * becomes 4: bit 1 is clear, so readers use digits directly, while backing stays set and the
     * next hide call reuses it through hide().
     */
    public void deobfuscate() {
        if ((flags & 1) != 0) {
            backing.reveal();
            flags = 4;
        }
    }

    /**
     * Default serialization writes digits, wordCount and flags. The words are written readable,
     * with flags 1 marking that the value was hidden, and are hidden again once written.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        prepareWrite();
        out.defaultWriteObject();
        restoreAfterWrite();
    }

    /**
     * Any failure, including an unknown class, surfaces as a bare IOException with no cause
     * attached.
     */
    private void readObject(ObjectInputStream in) throws IOException {
        try {
            in.defaultReadObject();
        }
        catch (Exception _ex) {
            throw new IOException();
        }
        restoreAfterRead();
    }

    /**
     * Plain values are left alone. After the reveal, flags would be 4; setting it back to 1 before
     * the default write puts the hidden marker into the stream, and restoreAfterWrite keys on that
     * exact value.
     */
    private void prepareWrite() {
        if ((flags & 1) == 0)
            return;
        deobfuscate();
        flags = 1;
    }

    /**
     * Only a value that prepareWrite marked with exactly 1 is hidden again; every other flags
     * value is left as it was.
     */
    private void restoreAfterWrite() {
        if (flags == 1) {
            flags = 4;
            obfuscate();
        }
    }

    /**
     * backing is null here because it is transient, so the hide call goes through protect and
     * builds a new backing around the words that were just read.
     */
    private void restoreAfterRead() {
        if (flags == 1) {
            flags = 0;
            obfuscate();
        }
    }

    /**
     * Builds a fresh instance through setValue rather than Object.clone, so the backing field is
     * not shared. The copy is hidden only when this value's flags are exactly 1.
     */
    public Object clone() throws CloneNotSupportedException {
        JCMPInt copy = new JCMPInt();
        copy.setValue(this);
        if (flags == 1)
            copy.obfuscate();
        return copy;
    }

    /**
     * Empties the value but keeps the digits array. A live backing is released and flags becomes
     * 4.
     */
    private void reset() {
        wordCount = 0;
        if (backing != null) {
            backing.release();
            flags = 4;
        }
    }

    /**
     * Wipes the words and the backing in one call and drops both references. The array is left
     * null, so the next writer must allocate, and wordCount 0 makes the value empty.
     */
    public void clearSensitiveData() {
        JSAFE_Obfuscator.wipe(digits, backing);
        backing = null;
        digits = null;
        wordCount = 0;
        flags = 0;
    }

    /**
     * Wipes the words when the object is collected. super.finalize runs even if the wipe throws.
     */
    protected void finalize() throws Throwable {
        try {
            clearSensitiveData();
        }
        finally {
            super.finalize();
        }
    }
    
    /**
     * Returns its argument unchanged.
     */
    private static Exception unwrapException(Exception e){
      return e;
    }

    // Decodes and caches the string table entry selected by id, using the given key.
    private static String decodeString(int id, int algoNum) {   
        // Selected below from the low byte of the encoded entry's first char; it offsets both
        // starting keys.
        int charsetEncoder;
        int wordMax = 65535; 
        
        // The table index is id XOR 24700, kept to 16 bits. For example, id 24694 gives index 10
        // and id 24684 gives index 16.
        int  shift = (id ^ 24700) & wordMax;
    
        // The cache is keyed by id alone. Once an entry is decoded, later calls return it whatever
        // algoNum they pass, and nothing synchronizes the first fill.
        if (decodedStrings[shift] == null) {
    
          char[] encChars = encodedStrings[shift].toCharArray();      
          // Only the low 8 bits of the first char count; 255 falls to the default branch.
          switch (encChars[0] & 255) {
            case 0:  charsetEncoder = 76; break;
            case 1:  charsetEncoder = 120; break;
            case 2:  charsetEncoder = 145; break;
            case 3:  charsetEncoder = 234; break;
            case 4:  charsetEncoder = 17; break;
            case 5:  charsetEncoder = 32; break;
            case 6:  charsetEncoder = 253; break;
            case 7:  charsetEncoder = 118; break;
            case 8:  charsetEncoder = 61; break;
            case 9:  charsetEncoder = 12; break;
            case 10:  charsetEncoder = 34; break;
            case 11:  charsetEncoder = 131; break;
            case 12:  charsetEncoder = 65; break;
            case 13:  charsetEncoder = 68; break;
            case 14:  charsetEncoder = 83; break;
            case 15:  charsetEncoder = 105; break;
            case 16:  charsetEncoder = 211; break;
            case 17:  charsetEncoder = 235; break;
            case 18:  charsetEncoder = 160; break;
            case 19:  charsetEncoder = 133; break;
            case 20:  charsetEncoder = 39; break;
            case 21:  charsetEncoder = 8; break;
            case 22:  charsetEncoder = 135; break;
            case 23:  charsetEncoder = 184; break;
            case 24:  charsetEncoder = 246; break;
            case 25:  charsetEncoder = 125; break;
            case 26:  charsetEncoder = 250; break;
            case 27:  charsetEncoder = 225; break;
            case 28:  charsetEncoder = 175; break;
            case 29:  charsetEncoder = 146; break;
            case 30:  charsetEncoder = 193; break;
            case 31:  charsetEncoder = 233; break;
            case 32:  charsetEncoder = 0; break;
            case 33:  charsetEncoder = 110; break;
            case 34:  charsetEncoder = 147; break;
            case 35:  charsetEncoder = 221; break;
            case 36:  charsetEncoder = 217; break;
            case 37:  charsetEncoder = 185; break;
            case 38:  charsetEncoder = 114; break;
            case 39:  charsetEncoder = 242; break;
            case 40:  charsetEncoder = 249; break;
            case 41:  charsetEncoder = 212; break;
            case 42:  charsetEncoder = 203; break;
            case 43:  charsetEncoder = 71; break;
            case 44:  charsetEncoder = 192; break;
            case 45:  charsetEncoder = 115; break;
            case 46:  charsetEncoder = 171; break;
            case 47:  charsetEncoder = 18; break;
            case 48:  charsetEncoder = 23; break;
            case 49:  charsetEncoder = 75; break;
            case 50:  charsetEncoder = 207; break;
            case 51:  charsetEncoder = 209; break;
            case 52:  charsetEncoder = 159; break;
            case 53:  charsetEncoder = 81; break;
            case 54:  charsetEncoder = 91; break;
            case 55:  charsetEncoder = 163; break;
            case 56:  charsetEncoder = 166; break;
            case 57:  charsetEncoder = 82; break;
            case 58:  charsetEncoder = 165; break;
            case 59:  charsetEncoder = 20; break;
            case 60:  charsetEncoder = 33; break;
            case 61:  charsetEncoder = 142; break;
            case 62:  charsetEncoder = 94; break;
            case 63:  charsetEncoder = 93; break;
            case 64:  charsetEncoder = 47; break;
            case 65:  charsetEncoder = 56; break;
            case 66:  charsetEncoder = 6; break;
            case 67:  charsetEncoder = 197; break;
            case 68:  charsetEncoder = 124; break;
            case 69:  charsetEncoder = 162; break;
            case 70:  charsetEncoder = 13; break;
            case 71:  charsetEncoder = 26; break;
            case 72:  charsetEncoder = 195; break;
            case 73:  charsetEncoder = 69; break;
            case 74:  charsetEncoder = 109; break;
            case 75:  charsetEncoder = 86; break;
            case 76:  charsetEncoder = 80; break;
            case 77:  charsetEncoder = 231; break;
            case 78:  charsetEncoder = 101; break;
            case 79:  charsetEncoder = 126; break;
            case 80:  charsetEncoder = 252; break;
            case 81:  charsetEncoder = 98; break;
            case 82:  charsetEncoder = 167; break;
            case 83:  charsetEncoder = 16; break;
            case 84:  charsetEncoder = 41; break;
            case 85:  charsetEncoder = 35; break;
            case 86:  charsetEncoder = 40; break;
            case 87:  charsetEncoder = 60; break;
            case 88:  charsetEncoder = 11; break;
            case 89:  charsetEncoder = 199; break;
            case 90:  charsetEncoder = 87; break;
            case 91:  charsetEncoder = 161; break;
            case 92:  charsetEncoder = 190; break;
            case 93:  charsetEncoder = 96; break;
            case 94:  charsetEncoder = 108; break;
            case 95:  charsetEncoder = 154; break;
            case 96:  charsetEncoder = 30; break;
            case 97:  charsetEncoder = 214; break;
            case 98:  charsetEncoder = 143; break;
            case 99:  charsetEncoder = 100; break;
            case 100:  charsetEncoder = 130; break;
            case 101:  charsetEncoder = 238; break;
            case 102:  charsetEncoder = 136; break;
            case 103:  charsetEncoder = 229; break;
            case 104:  charsetEncoder = 77; break;
            case 105:  charsetEncoder = 63; break;
            case 106:  charsetEncoder = 181; break;
            case 107:  charsetEncoder = 24; break;
            case 108:  charsetEncoder = 220; break;
            case 109:  charsetEncoder = 21; break;
            case 110:  charsetEncoder = 121; break;
            case 111:  charsetEncoder = 107; break;
            case 112:  charsetEncoder = 164; break;
            case 113:  charsetEncoder = 158; break;
            case 114:  charsetEncoder = 134; break;
            case 115:  charsetEncoder = 251; break;
            case 116:  charsetEncoder = 38; break;
            case 117:  charsetEncoder = 89; break;
            case 118:  charsetEncoder = 44; break;
            case 119:  charsetEncoder = 73; break;
            case 120:  charsetEncoder = 58; break;
            case 121:  charsetEncoder = 232; break;
            case 122:  charsetEncoder = 85; break;
            case 123:  charsetEncoder = 222; break;
            case 124:  charsetEncoder = 228; break;
            case 125:  charsetEncoder = 240; break;
            case 126:  charsetEncoder = 66; break;
            case 127:  charsetEncoder = 141; break;
            case 128:  charsetEncoder = 79; break;
            case 129:  charsetEncoder = 191; break;
            case 130:  charsetEncoder = 119; break;
            case 131:  charsetEncoder = 201; break;
            case 132:  charsetEncoder = 182; break;
            case 133:  charsetEncoder = 113; break;
            case 134:  charsetEncoder = 19; break;
            case 135:  charsetEncoder = 179; break;
            case 136:  charsetEncoder = 95; break;
            case 137:  charsetEncoder = 28; break;
            case 138:  charsetEncoder = 59; break;
            case 139:  charsetEncoder = 22; break;
            case 140:  charsetEncoder = 186; break;
            case 141:  charsetEncoder = 84; break;
            case 142:  charsetEncoder = 49; break;
            case 143:  charsetEncoder = 236; break;
            case 144:  charsetEncoder = 188; break;
            case 145:  charsetEncoder = 14; break;
            case 146:  charsetEncoder = 70; break;
            case 147:  charsetEncoder = 198; break;
            case 148:  charsetEncoder = 168; break;
            case 149:  charsetEncoder = 3; break;
            case 150:  charsetEncoder = 92; break;
            case 151:  charsetEncoder = 177; break;
            case 152:  charsetEncoder = 102; break;
            case 153:  charsetEncoder = 148; break;
            case 154:  charsetEncoder = 227; break;
            case 155:  charsetEncoder = 174; break;
            case 156:  charsetEncoder = 173; break;
            case 157:  charsetEncoder = 200; break;
            case 158:  charsetEncoder = 215; break;
            case 159:  charsetEncoder = 53; break;
            case 160:  charsetEncoder = 74; break;
            case 161:  charsetEncoder = 241; break;
            case 162:  charsetEncoder = 31; break;
            case 163:  charsetEncoder = 5; break;
            case 164:  charsetEncoder = 205; break;
            case 165:  charsetEncoder = 237; break;
            case 166:  charsetEncoder = 144; break;
            case 167:  charsetEncoder = 239; break;
            case 168:  charsetEncoder = 45; break;
            case 169:  charsetEncoder = 10; break;
            case 170:  charsetEncoder = 27; break;
            case 171:  charsetEncoder = 51; break;
            case 172:  charsetEncoder = 46; break;
            case 173:  charsetEncoder = 216; break;
            case 174:  charsetEncoder = 139; break;
            case 175:  charsetEncoder = 226; break;
            case 176:  charsetEncoder = 72; break;
            case 177:  charsetEncoder = 103; break;
            case 178:  charsetEncoder = 219; break;
            case 179:  charsetEncoder = 183; break;
            case 180:  charsetEncoder = 112; break;
            case 181:  charsetEncoder = 88; break;
            case 182:  charsetEncoder = 255; break;
            case 183:  charsetEncoder = 202; break;
            case 184:  charsetEncoder = 137; break;
            case 185:  charsetEncoder = 52; break;
            case 186:  charsetEncoder = 218; break;
            case 187:  charsetEncoder = 128; break;
            case 188:  charsetEncoder = 178; break;
            case 189:  charsetEncoder = 244; break;
            case 190:  charsetEncoder = 129; break;
            case 191:  charsetEncoder = 97; break;
            case 192:  charsetEncoder = 149; break;
            case 193:  charsetEncoder = 169; break;
            case 194:  charsetEncoder = 7; break;
            case 195:  charsetEncoder = 248; break;
            case 196:  charsetEncoder = 140; break;
            case 197:  charsetEncoder = 9; break;
            case 198:  charsetEncoder = 243; break;
            case 199:  charsetEncoder = 64; break;
            case 200:  charsetEncoder = 99; break;
            case 201:  charsetEncoder = 50; break;
            case 202:  charsetEncoder = 67; break;
            case 203:  charsetEncoder = 156; break;
            case 204:  charsetEncoder = 111; break;
            case 205:  charsetEncoder = 1; break;
            case 206:  charsetEncoder = 4; break;
            case 207:  charsetEncoder = 122; break;
            case 208:  charsetEncoder = 153; break;
            case 209:  charsetEncoder = 230; break;
            case 210:  charsetEncoder = 48; break;
            case 211:  charsetEncoder = 170; break;
            case 212:  charsetEncoder = 104; break;
            case 213:  charsetEncoder = 194; break;
            case 214:  charsetEncoder = 43; break;
            case 215:  charsetEncoder = 132; break;
            case 216:  charsetEncoder = 54; break;
            case 217:  charsetEncoder = 152; break;
            case 218:  charsetEncoder = 15; break;
            case 219:  charsetEncoder = 127; break;
            case 220:  charsetEncoder = 29; break;
            case 221:  charsetEncoder = 189; break;
            case 222:  charsetEncoder = 208; break;
            case 223:  charsetEncoder = 57; break;
            case 224:  charsetEncoder = 55; break;
            case 225:  charsetEncoder = 138; break;
            case 226:  charsetEncoder = 172; break;
            case 227:  charsetEncoder = 224; break;
            case 228:  charsetEncoder = 25; break;
            case 229:  charsetEncoder = 180; break;
            case 230:  charsetEncoder = 150; break;
            case 231:  charsetEncoder = 157; break;
            case 232:  charsetEncoder = 62; break;
            case 233:  charsetEncoder = 106; break;
            case 234:  charsetEncoder = 247; break;
            case 235:  charsetEncoder = 210; break;
            case 236:  charsetEncoder = 2; break;
            case 237:  charsetEncoder = 155; break;
            case 238:  charsetEncoder = 245; break;
            case 239:  charsetEncoder = 196; break;
            case 240:  charsetEncoder = 90; break;
            case 241:  charsetEncoder = 151; break;
            case 242:  charsetEncoder = 37; break;
            case 243:  charsetEncoder = 42; break;
            case 244:  charsetEncoder = 213; break;
            case 245:  charsetEncoder = 117; break;
            case 246:  charsetEncoder = 187; break;
            case 247:  charsetEncoder = 116; break;
            case 248:  charsetEncoder = 78; break;
            case 249:  charsetEncoder = 254; break;
            case 250:  charsetEncoder = 206; break;
            case 251:  charsetEncoder = 223; break;
            case 252:  charsetEncoder = 123; break;
            case 253:  charsetEncoder = 36; break;
            case 254:  charsetEncoder = 204; break;
            default:  charsetEncoder = 176;
          } 
          
          
          // Low byte of algoNum seeds the key for even positions.
          int keyShift = algoNum & 255;
          // Subtraction modulo 256: a low byte of 10 with charsetEncoder 76 gives -66, which is
          // lifted to 190.
          int key1 = keyShift - charsetEncoder;
          if (key1 < 0) {
            key1 += 256;
          }
          // Bits 8 to 15 of algoNum seed the key for odd positions; higher bits are ignored.
          keyShift = (algoNum & 65535) >>> 8;
          // The same modulo-256 subtraction, applied to the second byte of algoNum.
          int key2 = keyShift - charsetEncoder;
          if (key2 < 0) {
            key2 += 256;
          }
          
          
          // The loop starts at 0, so the first char is decoded and kept in the result too. Even
          // positions use key1 and odd positions use key2. After each char, its key becomes the
          // decoded char XOR the key rotated left by 5 within 8 bits; for example, key 1 rotates
          // to 32.
          for (int i = 0; i < encChars.length; i++) {
            
            switch (i % 2) {
              
              case 0 :
                encChars[i] = (char)(encChars[i] ^ key1); 
                // Masking with 255 keeps every key within one byte, so each XOR changes only the
                // low 8 bits of a 16-bit char.
                key1 = (encChars[i] ^ (
                  key1 << 5 | key1 >>> 3)) & 255;
                break;
                
              default:
                encChars[i] = (char)(encChars[i] ^ key2); 
                key2 = (encChars[i] ^ (
                  key2 << 5 | key2 >>> 3)) & 255;
            } 
          
          } 
          // Interning lets equal decoded strings share one instance.
          decodedStrings[shift] = (new String(encChars)).intern();
        } 
        
        // Every call with the same id returns this cached entry.
        return decodedStrings[shift];
      }
      
}
