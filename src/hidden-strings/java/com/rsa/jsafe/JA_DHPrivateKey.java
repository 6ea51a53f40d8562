/*
 * Holds a private key made of a prime, a subprime, a bit-length bound and a private value, and
 * moves it in and out of three named byte formats whose names come from a lazily decoded string
 * table. The setKeyData, getKeyData, loadKeyFromBytes and setPrivateValue methods route each
 * format to a path: four separate arrays, one encoded blob handled by DHPrivateKeyCodec, or the
 * private value alone. initFromParameters must run before setEncryptedValue, because the value's
 * bit count is checked against the stored bitLength. The private value sits in encryptedValue and
 * is read only between guard.unlock and guard.lock; clearing, cloning, comparison and
 * serialization all keep that pairing.
 */
package com.rsa.jsafe;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Instances start empty and are filled through setKeyData or loadKeyFromBytes. The parameters and
 * the value can be replaced separately, so a key may hold a value without a prime and subprime,
 * which changes the formats it reports and how dataEquals compares it.
 */
public class JA_DHPrivateKey extends JSAFE_PrivateKey implements JSAFE_Key, Cloneable, Serializable {
   /**
    * Most significant byte first with leading zero bytes removed; once set by initFromParameters
    * it has between 256 and 2048 significant bits.
    */
   private byte[] prime;
   /**
    * Same byte order and stripping as prime; initFromParameters accepts it only when it is
    * numerically smaller than prime.
    */
   private byte[] subprime;
   /**
    * Upper bound on the private value's bit count, kept in 160 to bits-1 by initFromParameters; 0
    * means no parameters are loaded, and setEncryptedValue then skips the size check.
    */
   private int bitLength;
   /**
    * Transient, so it is not serialized; readObject rebuilds it from encryptedValue. After
    * clearEncryptedValue it is null exactly when encryptedValue is null.
    */
   private transient ModularCache guard;
   /**
    * Private value bytes with leading zeros removed. Not transient, so default serialization
    * writes it, which is why writeObject unlocks the guard around the write.
    */
   private byte[] encryptedValue;
   /**
    * Filled once by the static initializer with 19 entries; decodeString reads an entry only the
    * first time its index is requested.
    */
   private static final String[] encodedStrings;
   /**
    * Cache parallel to encodedStrings, same length, where each decoded entry is stored so it is
    * decoded at most once.
    */
   private static final String[] decodedStrings;

   public String getAlgorithm() {
      // The id selects the table entry and the key feeds the per-entry unmasking in decodeString.
      return decodeString(-28476, 13682);
   }

   public String[] getSupportedSetFormats() {
      // These three names are exactly the ones setKeyData(String, byte[][]) tests for; any other
      // name makes it throw.
      return new String[]{decodeString(-28472, 542), decodeString(-28474, 22362), decodeString(-28459, 2552)};
   }

   public String[] getSupportedGetFormats() {
      // The answer depends on state: an empty list when no private value is held, three names when
      // prime and subprime are also present, and two names when only the value is held.
      return this.encryptedValue == null ? new String[0] : (this.prime != null && this.subprime != null ? new String[]{decodeString(-28465, 19533), decodeString(-28474, 22362), decodeString(-28459, 2552)} : new String[]{decodeString(-28466, 29537), decodeString(-28479, -15937)});
   }

   /**
    * Dispatches on an exact, case-sensitive string match, since compareTo returns 0 only for equal
    * strings. A null format throws NullPointerException before any branch runs.
    */
   public void setKeyData(String format, byte[][] data) throws JSAFE_UnimplementedException, JSAFE_InvalidKeyException {
      if (format.compareTo(decodeString(-28472, 542)) == 0) {
         this.setKeyData(data);
      } else if (format.compareTo(decodeString(-28459, 2552)) == 0) {
         // The encoded form must arrive as exactly one array; anything else drops the current
         // value before throwing.
         if (data == null || data.length != 1) {
            this.clearEncryptedValue();
            throw new JSAFE_InvalidKeyException(decodeString(-28469, 28675));
         }

         this.loadKeyFromBytes(data[0], 0);
      } else {
         // An unknown format also drops the current private value, so a failed call never leaves a
         // stale value behind.
         if (format.compareTo(decodeString(-28474, 22362)) != 0) {
            this.clearEncryptedValue();
            throw new JSAFE_UnimplementedException(decodeString(-28478, -21291));
         }

         // This branch replaces only the value; the prime, subprime and bitLength already held
         // stay, and the new value is checked against that bitLength.
         this.setPrivateValue(data);
      }

   }

   /**
    * Expects exactly four arrays in this order: prime, subprime, bit length as big-endian bytes,
    * and private value. Both the value and the parameters are cleared first, so a rejected call
    * does not leave the previous key in place.
    */
   public void setKeyData(byte[][] data) throws JSAFE_InvalidKeyException {
      this.clearEncryptedValue();
      this.clearKeyComponents();

      try {
         if (data != null && data.length == 4) {
            // Runs before setEncryptedValue so bitLength is known when the value's size is
            // checked. maxBits of -1 with readBitLength true makes initFromParameters take the
            // bound from data[2].
            this.initFromParameters(data[0], 0, data[0].length, data[1], 0, data[1].length, -1, true, data[2], 0, data[2].length);
            this.setEncryptedValue(data[3], 0, data[3].length);
         } else {
            throw new JSAFE_InvalidKeyException(decodeString(-28480, -10247));
         }
      } catch (NullPointerException e) {
         throw new JSAFE_InvalidKeyException(decodeString(-28467, 31063));
      }
   }

   /**
    * Replaces only the private value. With parameters loaded the value must fit bitLength; with
    * none loaded bitLength is 0 and any length is taken.
    */
   public void setPrivateValue(byte[][] data) throws JSAFE_InvalidKeyException {
      this.clearEncryptedValue();
      if (data != null && data.length == 1) {
         if (data[0] == null) {
            throw new JSAFE_InvalidKeyException(decodeString(-28467, 31063));
         } else {
            this.setEncryptedValue(data[0], 0, data[0].length);
         }
      } else {
         throw new JSAFE_InvalidKeyException(decodeString(-28475, 24005));
      }
   }

   /**
    * Empties both the value and the parameters, then lets DHPrivateKeyCodec.decode fill this
    * object from the encoded bytes starting at offset.
    */
   public void loadKeyFromBytes(byte[] encoded, int offset) throws JSAFE_InvalidKeyException {
      this.clearEncryptedValue();
      this.clearKeyComponents();
      DHPrivateKeyCodec.decode(this, encoded, offset);
   }

   /**
    * Each input is a byte array with an offset and a length. maxBits other than -1 fixes the bound
    * directly; otherwise readBitLength chooses between reading the bound from bitLengthBytes and
    * the default of one less than the prime's bit count.
    */
   void initFromParameters(byte[] primeBytes, int primeOffset, int primeLength, byte[] subprimeBytes, int subprimeOffset, int subprimeLength, int maxBits, boolean readBitLength, byte[] bitLengthBytes, int bitLengthOffset, int bitLengthLength) throws JSAFE_InvalidKeyException {
      // Each scanning loop below runs past its first step only while this flag is true.
      boolean repeat = JSAFE_Object.loopFlag();
      this.clearKeyComponents();

      // Leading zero bytes are skipped by moving the offset forward and shrinking the length; for
      // example {0x00, 0xC3, 0x10} with offset 0 and length 3 becomes offset 1 and length 2.
      while (primeBytes[primeOffset] == 0) {
         --primeLength;
         ++primeOffset;
         if (!repeat) {
            break;
         }
      }

      this.prime = new byte[primeLength];
      System.arraycopy(primeBytes, primeOffset, this.prime, 0, primeLength);

      // Count the significant bits of the prime.
      int bits = this.prime.length * 8;
      // Starts from eight bits per byte and takes one off for each leading zero bit of the first
      // byte. For a 128-byte prime whose first byte is 0x1F: 1024 minus three zero bits gives
      // 1021.
      int top = this.prime[0] & 0xff;
      int highBit = top & 0x80;
      while (highBit == 0) {
         --bits;
         top <<= 1;
         highBit = top & 0x80;
         if (!repeat) {
            break;
         }
      }

      // Matches getMinimumKeyLength and getMaximumKeyLength; a prime of 255 or 2049 significant
      // bits is rejected.
      if (bits < 256 || bits > 2048) {
         throw new JSAFE_InvalidKeyException(decodeString(-28460, 12263));
      }

      // Strips the subprime the same way the prime was stripped, so the length comparison below
      // compares significant bytes only.
      while (subprimeBytes[subprimeOffset] == 0) {
         --subprimeLength;
         ++subprimeOffset;
         if (!repeat) {
            break;
         }
      }

      this.subprime = new byte[subprimeLength];
      System.arraycopy(subprimeBytes, subprimeOffset, this.subprime, 0, subprimeLength);
      // More significant bytes than the prime means the subprime is larger, so the byte comparison
      // is needed only when the lengths are equal.
      if (this.subprime.length > this.prime.length) {
         throw new JSAFE_InvalidKeyException(decodeString(-28477, -4395));
      }

      // The subprime must be smaller than the prime.
      if (this.subprime.length == this.prime.length) {
         // Walks from the most significant byte. The first smaller byte proves subprime < prime
         // and stops the scan; the first larger byte rejects. Example: prime {0xC3, 0x10} and
         // subprime {0xC3, 0x0F} match at index 0, then 0x0F < 0x10 at index 1 accepts.
         int index = 0;
         while (index < this.subprime.length) {
            if ((this.subprime[index] & 0xff) < (this.prime[index] & 0xff)) {
               break;
            }

            if ((this.subprime[index] & 0xff) > (this.prime[index] & 0xff)) {
               throw new JSAFE_InvalidKeyException(decodeString(-28473, 13863));
            }

            ++index;
            if (!repeat) {
               break;
            }
         }

         // Reaching the end means every byte matched, so the two are equal, which is rejected as
         // well.
         if (index >= this.subprime.length) {
            throw new JSAFE_InvalidKeyException(decodeString(-28473, 13863));
         }
      }

      setBitLength: {
         // Default bound is one bit below the prime's size, e.g. 1023 for a 1024-bit prime.
         this.bitLength = bits - 1;
         if (maxBits != -1) {
            this.bitLength = maxBits;
            if (repeat) {
               // Leaving the labelled block here skips the byte-reading step, so an explicit
               // maxBits takes precedence over bitLengthBytes.
               break setBitLength;
            }
         }

         if (readBitLength) {
            this.bitLength = 0;

            // Reads the bound as a big-endian unsigned number; for example {0x01, 0x00} yields
            // 256, and {0x03, 0xFF} yields 1023.
            for (int index = 0; index < bitLengthLength; ++index) {
               this.bitLength = this.bitLength << 8 | bitLengthBytes[index + bitLengthOffset] & 0xff;
               if (!repeat) {
                  break;
               }
            }
         }
      }

      // The bound must be at least 160 and strictly below the prime's bit count; with a 1024-bit
      // prime the accepted range is 160 to 1023.
      if (this.bitLength >= bits || this.bitLength < 160) {
         throw new JSAFE_InvalidKeyException(decodeString(-28457, 13721));
      }
   }

   /**
    * Drops any previous value first, then stores a stripped copy of value[offset..offset+length).
    * If parameters are loaded, the value's significant bits may not exceed bitLength.
    */
   void setEncryptedValue(byte[] value, int offset, int length) throws JSAFE_InvalidKeyException {
      boolean repeat = JSAFE_Object.loopFlag();
      this.clearEncryptedValue();

      while (value[offset] == 0) {
         --length;
         ++offset;
         if (!repeat) {
            break;
         }
      }

      this.encryptedValue = new byte[length];
      System.arraycopy(value, offset, this.encryptedValue, 0, length);
      if (this.bitLength != 0) {
         // Same bit count as for the prime. With bitLength 160, a 20-byte value starting with 0xFF
         // has 160 bits and passes, while a 21-byte value starting with 0x01 has 161 and is
         // rejected.
         int bits = this.encryptedValue.length * 8;
         int top = this.encryptedValue[0] & 0xff;
         int highBit = top & 0x80;
         while (highBit == 0) {
            --bits;
            top <<= 1;
            highBit = top & 0x80;
            if (!repeat) {
               break;
            }
         }

         if (bits > this.bitLength) {
            throw new JSAFE_InvalidKeyException(decodeString(-28468, 29222));
         }

         // A new guard is made for the new array and locked at once, so the value is read only
         // after an unlock.
         this.guard = JSAFE_Obfuscator.createGuard(this.encryptedValue);
         this.guard.lock();
      } else {
         this.guard = JSAFE_Obfuscator.createGuard(this.encryptedValue);
         this.guard.lock();
      }
   }

   public int getMaximumKeyLength() {
      // Same upper limit that initFromParameters enforces on the prime's bit count.
      return 2048;
   }

   public int getMinimumKeyLength() {
      // Same lower limit that initFromParameters enforces on the prime's bit count.
      return 256;
   }

   /**
    * Uses the same three names as setKeyData(String, byte[][]): the encoded blob, the value alone,
    * or the four separate arrays. Any other name throws JSAFE_UnimplementedException.
    */
   public byte[][] getKeyData(String format) throws JSAFE_UnimplementedException {
      if (format.compareTo(decodeString(-28459, 2552)) == 0) {
         return this.exportKeyData();
      } else if (format.compareTo(decodeString(-28474, 22362)) == 0) {
         return this.getPrivateValueData();
      } else if (format.compareTo(decodeString(-28472, 542)) != 0) {
         throw new JSAFE_UnimplementedException(decodeString(-28471, 5379));
      } else {
         return this.getKeyData();
      }
   }

   /**
    * Returns the four arrays in the order setKeyData(byte[][]) expects, so the result can be fed
    * back in. If any part is missing it returns an empty outer array instead of throwing.
    */
   public byte[][] getKeyData() {
      boolean repeat = JSAFE_Object.loopFlag();
      if (this.prime != null && this.subprime != null && this.encryptedValue != null) {
         // Smallest number of bytes that holds the bit length.
         int size = 4;
         // Each threshold crossed from above removes one byte: bitLength 1023 is at most 16777215
         // and at most 65535 but above 255, so size ends at 2.
         if (this.bitLength <= 16777215) {
            --size;
            if (this.bitLength <= 65535) {
               --size;
               if (this.bitLength <= 255) {
                  --size;
               }
            }
         }

         byte[] bitLengthBytes = new byte[size];
         int shift = 0;

         // Fills from the last byte, shifting eight more bits each step. For 1023 and size 2:
         // position 1 gets 0xFF, then position 0 gets 0x03.
         for (int pos = size - 1; pos >= 0; --pos) {
            bitLengthBytes[pos] = (byte) (this.bitLength >>> shift & 0xff);
            shift += 8;
            if (!repeat) {
               break;
            }
         }

         // Every part is copied, so callers can change the returned arrays without touching this
         // key.
         byte[] primeCopy = new byte[this.prime.length];
         System.arraycopy(this.prime, 0, primeCopy, 0, this.prime.length);
         byte[] subprimeCopy = new byte[this.subprime.length];
         System.arraycopy(this.subprime, 0, subprimeCopy, 0, this.subprime.length);
         byte[] valueCopy = new byte[this.encryptedValue.length];
         // The value is read only inside this unlock/lock pair, and the guard is locked again
         // right after the copy.
         this.guard.unlock();
         System.arraycopy(this.encryptedValue, 0, valueCopy, 0, this.encryptedValue.length);
         this.guard.lock();
         return new byte[][]{primeCopy, subprimeCopy, bitLengthBytes, valueCopy};
      } else {
         return new byte[0][];
      }
   }

   /**
    * A single-array result holding a copy of the value, or an empty outer array when no value is
    * held; the prime and subprime are not needed here.
    */
   private byte[][] getPrivateValueData() {
      if (this.encryptedValue == null) {
         return new byte[0][];
      } else {
         byte[] valueCopy = new byte[this.encryptedValue.length];
         this.guard.unlock();
         System.arraycopy(this.encryptedValue, 0, valueCopy, 0, this.encryptedValue.length);
         this.guard.lock();
         return new byte[][]{valueCopy};
      }
   }

   private byte[][] exportKeyData() {
      // The encoder needs all three parts; without them an empty outer array is returned.
      if (this.prime != null && this.subprime != null && this.encryptedValue != null) {
         // The codec reads encryptedValue directly, so the guard stays unlocked for the whole
         // encode call.
         this.guard.unlock();

         byte[][] result;
         try {
            byte[] encoded = DHPrivateKeyCodec.encode(this.prime, this.subprime, this.encryptedValue, this.bitLength);
            result = new byte[][]{encoded};
         } catch (JSAFE_Exception e) {
            // An encoding failure is reported as an empty result rather than an exception, and the
            // finally block still locks the guard again.
            return new byte[0][];
         } finally {
            this.guard.lock();
         }

         return result;
      } else {
         return new byte[0][];
      }
   }

   /**
    * Default serialization writes encryptedValue as stored, so the guard is unlocked for the write
    * and locked again afterwards; guard itself is transient and not written.
    */
   private void writeObject(ObjectOutputStream stream) throws IOException {
      this.unlockSensitiveData();
      stream.defaultWriteObject();
      this.lockSensitiveData();
   }

   /**
    * Any failure of the default read, checked or unchecked, is reported as a bare IOException.
    */
   private void readObject(ObjectInputStream stream) throws IOException {
      try {
         stream.defaultReadObject();
      } catch (Exception e) {
         throw new IOException();
      }

      // The transient guard is null after reading, so it must be rebuilt before the value is used.
      this.rebuildGuard();
   }

   private void unlockSensitiveData() {
      // The guard is null when no value is held, hence the null check in both helpers.
      if (this.guard != null) {
         this.guard.unlock();
      }

   }

   private void lockSensitiveData() {
      if (this.guard != null) {
         this.guard.lock();
      }

   }

   /**
    * Makes and locks a guard for the deserialized value; with no value there is nothing to guard.
    */
   private void rebuildGuard() {
      if (this.encryptedValue != null) {
         this.guard = JSAFE_Obfuscator.createGuard(this.encryptedValue);
         this.guard.lock();
      }

   }

   public boolean equals(Object other) {
      // Only instances of this class can be equal; the data check itself is done by dataEquals.
      return !(other instanceof JA_DHPrivateKey) ? false : this.dataEquals(other);
   }

   /**
    * Compares against any private key through its public format interface. A key with no value
    * equals one that reports a fixed table name as its algorithm and no get formats. A key with
    * only a value compares values; otherwise prime, subprime and value are compared. Any
    * exception, including a ClassCastException from a non-key argument, gives false.
    */
   public boolean dataEquals(Object other) {
      boolean exitFlag = JSAFE_Object.exitFlag();
      byte[][] otherData = null;

      try {
         JSAFE_PrivateKey otherKey = (JSAFE_PrivateKey) other;
         if (this.encryptedValue == null) {
            if (otherKey.getAlgorithm().compareTo(decodeString(-28470, 7554)) != 0) {
               return false;
            }

            return otherKey.getSupportedGetFormats().length == 0;
         }

         readKeyData: {
            if (this.prime == null || this.subprime == null) {
               // Counts leading entries equal to the value-only name; while exitFlag is false, the
               // count reaches formats.length only if every listed name is that one, so an other
               // key that also offers full parameters is reported unequal.
               String[] formats = otherKey.getSupportedGetFormats();

               int index = 0;
               while (index < formats.length && formats[index].compareTo(decodeString(-28474, 22362)) == 0) {
                  ++index;
                  if (exitFlag) {
                     break;
                  }
               }

               if (index != formats.length) {
                  return false;
               }

               otherData = otherKey.getKeyData(decodeString(-28474, 22362));
               if (!exitFlag) {
                  // Leaving the labelled block here skips the four-part fetch below, so a
                  // value-only key compares against the value-only data.
                  break readKeyData;
               }
            }

            otherData = otherKey.getKeyData(decodeString(-28472, 542));
         }

         int valueIndex = 0;
         // A multi-array result is the four-part layout, whose value is at index 3; a single-array
         // result holds the value at index 0.
         if (otherData.length > 1) {
            if (!arraysEqual(this.prime, (ModularCache) null, otherData[0], (ModularCache) null)) {
               return false;
            }

            if (!arraysEqual(this.subprime, (ModularCache) null, otherData[1], (ModularCache) null)) {
               return false;
            }

            valueIndex = 3;
         }

         // Passes this key's guard with its own value so the comparison can read it; the other
         // array is a plain copy with no guard.
         return arraysEqual(this.encryptedValue, this.guard, otherData[valueIndex], (ModularCache) null);
      } catch (Exception e) {
         return false;
      } finally {
         // Wipe the copies of the other key's data.
         if (otherData != null) {
            // otherData holds copies returned by the other key's getKeyData, so the private value
            // among them is overwritten before this method returns, on success, false or
            // exception.
            if (otherData.length == 1) {
               overwrite(otherData[0]);
               if (exitFlag) {
                  overwrite(otherData[2]);
               }
            } else if (otherData.length > 3) {
               overwrite(otherData[3]);
            }
         }

      }
   }

   /**
    * Builds a fresh instance instead of calling super.clone, so every array is a new copy and no
    * array is shared with the original. Base-class state is copied last through copyBaseState.
    */
   public Object clone() throws CloneNotSupportedException {
      JA_DHPrivateKey copy = new JA_DHPrivateKey();
      if (this.prime != null) {
         copy.prime = this.prime.clone();
      }

      if (this.subprime != null) {
         copy.subprime = this.subprime.clone();
      }

      copy.bitLength = this.bitLength;
      if (this.encryptedValue != null) {
         // The value is copied through the guard-aware helper, and the copy gets its own guard, so
         // the two keys never share a guard.
         copy.encryptedValue = (byte[]) JSAFE_Obfuscator.copyMasked(this.encryptedValue, this.guard);
         copy.guard = JSAFE_Obfuscator.attachGuard(copy.encryptedValue);
      }

      copy.copyBaseState(this);
      return copy;
   }

   /**
    * Hands the value and its guard to the clear helper, then drops both references together. It
    * does nothing when no value is held.
    */
   private void clearEncryptedValue() {
      if (this.encryptedValue != null) {
         JSAFE_Obfuscator.clear(this.encryptedValue, this.guard);
         this.encryptedValue = null;
         this.guard = null;
      }

   }

   /**
    * Overwrites the parameter arrays before dropping them. Setting bitLength to 0 also turns off
    * the value size check in setEncryptedValue.
    */
   private void clearKeyComponents() {
      overwrite(this.prime);
      overwrite(this.subprime);
      this.bitLength = 0;
      this.subprime = null;
      this.prime = null;
   }

   /**
    * Clears the base-class data first, then this class's value and parameters, leaving an empty
    * key.
    */
   public void clearSensitiveData() {
      super.clearSensitiveData();
      this.clearEncryptedValue();
      this.clearKeyComponents();
   }

   protected void finalize() {
      try {
         // Wipes the key when it is collected; super.finalize sits in the finally block so it runs
         // even if clearing throws.
         this.clearSensitiveData();
      } finally {
         super.finalize();
      }

   }

   // Decodes one string of the table on first use and caches it.
   private static String decodeString(int id, int key) {
      // XOR with 0xffff90c5 and keeping the low 16 bits turns each id into a small table index:
      // -28476 is 0xFFFF90C4, which XORs to 1, and -28457 gives 18, the last of the 19 slots.
      int index = (id ^ 0xffff90c5) & 0xffff;
      if (decodedStrings[index] == null) {
         // The first char is read before any unmasking, so its low byte picks the seed from the
         // table below.
         char[] chars = encodedStrings[index].toCharArray();
         int seed;
         // A fixed table gives one seed per low byte of the first char: cases cover 0 to 254, and
         // 255 falls to the default.
         switch (chars[0] & 0xff) {
            case 0:
               seed = 91;
               break;
            case 1:
               seed = 222;
               break;
            case 2:
               seed = 148;
               break;
            case 3:
               seed = 44;
               break;
            case 4:
               seed = 1;
               break;
            case 5:
               seed = 197;
               break;
            case 6:
               seed = 17;
               break;
            case 7:
               seed = 237;
               break;
            case 8:
               seed = 139;
               break;
            case 9:
               seed = 18;
               break;
            case 10:
               seed = 138;
               break;
            case 11:
               seed = 172;
               break;
            case 12:
               seed = 133;
               break;
            case 13:
               seed = 215;
               break;
            case 14:
               seed = 136;
               break;
            case 15:
               seed = 193;
               break;
            case 16:
               seed = 124;
               break;
            case 17:
               seed = 164;
               break;
            case 18:
               seed = 108;
               break;
            case 19:
               seed = 150;
               break;
            case 20:
               seed = 198;
               break;
            case 21:
               seed = 151;
               break;
            case 22:
               seed = 103;
               break;
            case 23:
               seed = 195;
               break;
            case 24:
               seed = 85;
               break;
            case 25:
               seed = 126;
               break;
            case 26:
               seed = 228;
               break;
            case 27:
               seed = 235;
               break;
            case 28:
               seed = 143;
               break;
            case 29:
               seed = 211;
               break;
            case 30:
               seed = 244;
               break;
            case 31:
               seed = 88;
               break;
            case 32:
               seed = 229;
               break;
            case 33:
               seed = 185;
               break;
            case 34:
               seed = 0;
               break;
            case 35:
               seed = 80;
               break;
            case 36:
               seed = 32;
               break;
            case 37:
               seed = 152;
               break;
            case 38:
               seed = 55;
               break;
            case 39:
               seed = 149;
               break;
            case 40:
               seed = 101;
               break;
            case 41:
               seed = 50;
               break;
            case 42:
               seed = 243;
               break;
            case 43:
               seed = 253;
               break;
            case 44:
               seed = 15;
               break;
            case 45:
               seed = 119;
               break;
            case 46:
               seed = 254;
               break;
            case 47:
               seed = 224;
               break;
            case 48:
               seed = 89;
               break;
            case 49:
               seed = 240;
               break;
            case 50:
               seed = 217;
               break;
            case 51:
               seed = 31;
               break;
            case 52:
               seed = 13;
               break;
            case 53:
               seed = 123;
               break;
            case 54:
               seed = 184;
               break;
            case 55:
               seed = 81;
               break;
            case 56:
               seed = 173;
               break;
            case 57:
               seed = 75;
               break;
            case 58:
               seed = 112;
               break;
            case 59:
               seed = 208;
               break;
            case 60:
               seed = 177;
               break;
            case 61:
               seed = 64;
               break;
            case 62:
               seed = 34;
               break;
            case 63:
               seed = 128;
               break;
            case 64:
               seed = 163;
               break;
            case 65:
               seed = 175;
               break;
            case 66:
               seed = 53;
               break;
            case 67:
               seed = 107;
               break;
            case 68:
               seed = 170;
               break;
            case 69:
               seed = 221;
               break;
            case 70:
               seed = 135;
               break;
            case 71:
               seed = 78;
               break;
            case 72:
               seed = 38;
               break;
            case 73:
               seed = 154;
               break;
            case 74:
               seed = 131;
               break;
            case 75:
               seed = 114;
               break;
            case 76:
               seed = 122;
               break;
            case 77:
               seed = 40;
               break;
            case 78:
               seed = 33;
               break;
            case 79:
               seed = 70;
               break;
            case 80:
               seed = 233;
               break;
            case 81:
               seed = 19;
               break;
            case 82:
               seed = 30;
               break;
            case 83:
               seed = 99;
               break;
            case 84:
               seed = 220;
               break;
            case 85:
               seed = 238;
               break;
            case 86:
               seed = 4;
               break;
            case 87:
               seed = 117;
               break;
            case 88:
               seed = 239;
               break;
            case 89:
               seed = 113;
               break;
            case 90:
               seed = 90;
               break;
            case 91:
               seed = 57;
               break;
            case 92:
               seed = 66;
               break;
            case 93:
               seed = 47;
               break;
            case 94:
               seed = 54;
               break;
            case 95:
               seed = 83;
               break;
            case 96:
               seed = 232;
               break;
            case 97:
               seed = 92;
               break;
            case 98:
               seed = 39;
               break;
            case 99:
               seed = 60;
               break;
            case 100:
               seed = 110;
               break;
            case 101:
               seed = 134;
               break;
            case 102:
               seed = 67;
               break;
            case 103:
               seed = 129;
               break;
            case 104:
               seed = 84;
               break;
            case 105:
               seed = 192;
               break;
            case 106:
               seed = 52;
               break;
            case 107:
               seed = 245;
               break;
            case 108:
               seed = 168;
               break;
            case 109:
               seed = 181;
               break;
            case 110:
               seed = 206;
               break;
            case 111:
               seed = 24;
               break;
            case 112:
               seed = 25;
               break;
            case 113:
               seed = 176;
               break;
            case 114:
               seed = 63;
               break;
            case 115:
               seed = 36;
               break;
            case 116:
               seed = 116;
               break;
            case 117:
               seed = 249;
               break;
            case 118:
               seed = 225;
               break;
            case 119:
               seed = 251;
               break;
            case 120:
               seed = 252;
               break;
            case 121:
               seed = 69;
               break;
            case 122:
               seed = 72;
               break;
            case 123:
               seed = 234;
               break;
            case 124:
               seed = 199;
               break;
            case 125:
               seed = 71;
               break;
            case 126:
               seed = 100;
               break;
            case 127:
               seed = 42;
               break;
            case 128:
               seed = 236;
               break;
            case 129:
               seed = 178;
               break;
            case 130:
               seed = 61;
               break;
            case 131:
               seed = 156;
               break;
            case 132:
               seed = 219;
               break;
            case 133:
               seed = 62;
               break;
            case 134:
               seed = 153;
               break;
            case 135:
               seed = 94;
               break;
            case 136:
               seed = 161;
               break;
            case 137:
               seed = 183;
               break;
            case 138:
               seed = 158;
               break;
            case 139:
               seed = 51;
               break;
            case 140:
               seed = 142;
               break;
            case 141:
               seed = 9;
               break;
            case 142:
               seed = 188;
               break;
            case 143:
               seed = 98;
               break;
            case 144:
               seed = 160;
               break;
            case 145:
               seed = 171;
               break;
            case 146:
               seed = 76;
               break;
            case 147:
               seed = 227;
               break;
            case 148:
               seed = 146;
               break;
            case 149:
               seed = 157;
               break;
            case 150:
               seed = 130;
               break;
            case 151:
               seed = 120;
               break;
            case 152:
               seed = 49;
               break;
            case 153:
               seed = 111;
               break;
            case 154:
               seed = 169;
               break;
            case 155:
               seed = 96;
               break;
            case 156:
               seed = 45;
               break;
            case 157:
               seed = 86;
               break;
            case 158:
               seed = 167;
               break;
            case 159:
               seed = 125;
               break;
            case 160:
               seed = 218;
               break;
            case 161:
               seed = 8;
               break;
            case 162:
               seed = 189;
               break;
            case 163:
               seed = 82;
               break;
            case 164:
               seed = 140;
               break;
            case 165:
               seed = 87;
               break;
            case 166:
               seed = 186;
               break;
            case 167:
               seed = 27;
               break;
            case 168:
               seed = 132;
               break;
            case 169:
               seed = 65;
               break;
            case 170:
               seed = 223;
               break;
            case 171:
               seed = 165;
               break;
            case 172:
               seed = 121;
               break;
            case 173:
               seed = 14;
               break;
            case 174:
               seed = 226;
               break;
            case 175:
               seed = 255;
               break;
            case 176:
               seed = 118;
               break;
            case 177:
               seed = 212;
               break;
            case 178:
               seed = 242;
               break;
            case 179:
               seed = 29;
               break;
            case 180:
               seed = 201;
               break;
            case 181:
               seed = 7;
               break;
            case 182:
               seed = 210;
               break;
            case 183:
               seed = 48;
               break;
            case 184:
               seed = 162;
               break;
            case 185:
               seed = 202;
               break;
            case 186:
               seed = 46;
               break;
            case 187:
               seed = 74;
               break;
            case 188:
               seed = 182;
               break;
            case 189:
               seed = 179;
               break;
            case 190:
               seed = 155;
               break;
            case 191:
               seed = 144;
               break;
            case 192:
               seed = 141;
               break;
            case 193:
               seed = 106;
               break;
            case 194:
               seed = 73;
               break;
            case 195:
               seed = 20;
               break;
            case 196:
               seed = 79;
               break;
            case 197:
               seed = 28;
               break;
            case 198:
               seed = 127;
               break;
            case 199:
               seed = 137;
               break;
            case 200:
               seed = 216;
               break;
            case 201:
               seed = 58;
               break;
            case 202:
               seed = 3;
               break;
            case 203:
               seed = 6;
               break;
            case 204:
               seed = 214;
               break;
            case 205:
               seed = 196;
               break;
            case 206:
               seed = 59;
               break;
            case 207:
               seed = 247;
               break;
            case 208:
               seed = 205;
               break;
            case 209:
               seed = 102;
               break;
            case 210:
               seed = 41;
               break;
            case 211:
               seed = 43;
               break;
            case 212:
               seed = 194;
               break;
            case 213:
               seed = 95;
               break;
            case 214:
               seed = 109;
               break;
            case 215:
               seed = 180;
               break;
            case 216:
               seed = 11;
               break;
            case 217:
               seed = 145;
               break;
            case 218:
               seed = 97;
               break;
            case 219:
               seed = 191;
               break;
            case 220:
               seed = 5;
               break;
            case 221:
               seed = 246;
               break;
            case 222:
               seed = 159;
               break;
            case 223:
               seed = 230;
               break;
            case 224:
               seed = 21;
               break;
            case 225:
               seed = 200;
               break;
            case 226:
               seed = 115;
               break;
            case 227:
               seed = 147;
               break;
            case 228:
               seed = 16;
               break;
            case 229:
               seed = 93;
               break;
            case 230:
               seed = 2;
               break;
            case 231:
               seed = 35;
               break;
            case 232:
               seed = 213;
               break;
            case 233:
               seed = 231;
               break;
            case 234:
               seed = 68;
               break;
            case 235:
               seed = 26;
               break;
            case 236:
               seed = 23;
               break;
            case 237:
               seed = 207;
               break;
            case 238:
               seed = 203;
               break;
            case 239:
               seed = 77;
               break;
            case 240:
               seed = 190;
               break;
            case 241:
               seed = 166;
               break;
            case 242:
               seed = 174;
               break;
            case 243:
               seed = 22;
               break;
            case 244:
               seed = 37;
               break;
            case 245:
               seed = 248;
               break;
            case 246:
               seed = 104;
               break;
            case 247:
               seed = 187;
               break;
            case 248:
               seed = 10;
               break;
            case 249:
               seed = 105;
               break;
            case 250:
               seed = 204;
               break;
            case 251:
               seed = 250;
               break;
            case 252:
               seed = 209;
               break;
            case 253:
               seed = 56;
               break;
            case 254:
               seed = 12;
               break;
            default:
               seed = 241;
         }

         // Both key bytes are reduced by the seed modulo 256. For key 13682 (0x3572) with seed 91,
         // low is 114 - 91 = 23 and high is 53 - 91 + 256 = 218.
         int low = (key & 0xff) - seed;
         if (low < 0) {
            low += 256;
         }

         int high = ((key & 0xffff) >>> 8) - seed;
         if (high < 0) {
            high += 256;
         }

         // Even positions use the low stream and odd positions the high stream. After each char,
         // its stream becomes an 8-bit right rotation by 3 of the old value XOR the char just
         // produced, so each char depends on the ones before it in the same stream.
         for (int pos = 0; pos < chars.length; ++pos) {
            if (pos % 2 == 0) {
               chars[pos] ^= low;
               low = ((low >>> 3 | low << 5) ^ chars[pos]) & 0xff;
            } else {
               chars[pos] ^= high;
               high = ((high >>> 3 | high << 5) ^ chars[pos]) & 0xff;
            }
         }

         // Interned and cached, so later calls with the same id return the stored string without
         // decoding again.
         decodedStrings[index] = new String(chars).intern();
      }

      return decodedStrings[index];
   }

   // Unpacks the string table: each chunk is preceded by its length, except the first.
   static {
      // Table entries are taken in order from two packed segments; each has its own first chunk
      // length and XOR constant, and both share the count of filled slots.
      String[] strings = new String[19];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      // Only the first chunk's length comes from here, 25 chars; every later chunk's length is the
      // char that precedes it in the packed text.
      char chunkLength = '\u0019';
      // Starts at -1 because the loop adds one before each slice, which steps over the length char
      // that precedes every later chunk.
      int offset = -1;

      while (true) {
         ++offset;
         char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
         int pos = 0;
         do {
            int mask;
            // The mask repeats every seven positions, so position 7 reuses position 0's value.
            switch (pos % 7) {
               case 0:
                  mask = 54;
                  break;
               case 1:
                  mask = 27;
                  break;
               case 2:
                  mask = 37;
                  break;
               case 3:
                  mask = 52;
                  break;
               case 4:
                  mask = 46;
                  break;
               case 5:
                  mask = 8;
                  break;
               default:
                  mask = 38;
            }

            // Each char is XORed with 58 combined with the position mask; at position 0 that is 58
            // ^ 54 = 12.
            chars[pos] = (char) (chars[pos] ^ (58 ^ mask));
            ++pos;
         } while (pos < chars.length);

         strings[count++] = new String(chars).intern();
         // Moves to the char after the chunk, which holds the next chunk's length; reaching the
         // end of the packed text ends this segment.
         if ((offset += chunkLength) >= packedLength) {
            break;
         }

         chunkLength = packed.charAt(offset);
      }

      String secondPacked = "";
      int secondPackedLength = "".length();
      // Same layout as the first segment, but the first chunk is 22 chars long.
      char secondChunkLength = '\u0016';
      int secondOffset = -1;

      while (true) {
         ++secondOffset;
         char[] chars = secondPacked.substring(secondOffset, secondOffset + secondChunkLength).toCharArray();
         int pos = 0;
         do {
            int mask;
            switch (pos % 7) {
               case 0:
                  mask = 54;
                  break;
               case 1:
                  mask = 27;
                  break;
               case 2:
                  mask = 37;
                  break;
               case 3:
                  mask = 52;
                  break;
               case 4:
                  mask = 46;
                  break;
               case 5:
                  mask = 8;
                  break;
               default:
                  mask = 38;
            }

            // Uses 68 instead of 58; at position 0 that is 68 ^ 54 = 114.
            chars[pos] = (char) (chars[pos] ^ (68 ^ mask));
            ++pos;
         } while (pos < chars.length);

         // count continues from the first segment, so these entries fill the remaining slots.
         strings[count++] = new String(chars).intern();
         if ((secondOffset += secondChunkLength) >= secondPackedLength) {
            break;
         }

         secondChunkLength = secondPacked.charAt(secondOffset);
      }

      encodedStrings = strings;
      // Same size as encodedStrings, so the index from decodeString is valid in both.
      decodedStrings = new String[19];
   }
}
