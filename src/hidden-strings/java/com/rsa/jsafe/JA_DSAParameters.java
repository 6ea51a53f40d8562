/*
 * Holds a prime p, a 160-bit subprime q and a base g as unsigned big-endian byte arrays, the
 * domain-parameter triple used for DSA, and either loads or generates them. Loading goes through
 * setParameterData in one of two ways: it hands one encoded blob to bi.a, or it passes three raw
 * arrays to parseParameters for size and range checks. Export goes back through bi.a or returns
 * copies. Generation needs generateInit or generateFIPSInit first, which fix the sizes and the
 * random source and set state to READY_STATE; generate then fills the arrays through JA_PQGGen.
 * clearSensitiveData wipes the triple and returns state to INIT_STATE, and custom serialization
 * swaps a JSAFE_SecureRandom for its saved state.
 */
package com.rsa.jsafe;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.SecureRandom;

public class JA_DSAParameters extends JSAFE_Parameters implements ab, Cloneable, Serializable {
   /**
    * Bit length of p with leading zero bits removed; parseParameters measures it from loaded data,
    * and initialize stores it as the size to generate.
    */
   protected int primeBits;
   /**
    * Bit length of q; initialize always fixes it at 160, and parseParameters accepts only 160.
    */
   protected int subprimeBits;
   protected byte[] p;
   protected byte[] q;
   protected byte[] g;
   /**
    * seed, hashBuffer and counter are filled only on the branch of generate that passes them to
    * JA_PQGGen. They are transient, so they are null after deserialization, and neither clone nor
    * clearSensitiveData touches them.
    */
   protected transient byte[] seed;
   protected transient byte[] hashBuffer;
   transient int[] counter;
   /**
    * Random source for generation; an earlier value is kept when initialize gets null, and clone
    * shares it rather than copying it.
    */
   protected SecureRandom random;
   /**
    * randomData and randomAlgorithm are set only while writeObject runs or between
    * defaultReadObject and restoreRandom, carrying a JSAFE_SecureRandom's saved state through the
    * stream.
    */
   protected byte[] randomData;
   protected String randomAlgorithm;
   /**
    * Arithmetic class handed to JA_PQGGen; setImplClass requires it to be instantiable as a
    * JCMPInteger, and ensureImplClass supplies a default on first use.
    */
   protected Class implClass;
   /**
    * Only READY_STATE allows generate and generateReInit. initialize sets it; clearSensitiveData
    * resets it to INIT_STATE. Because setParameterData clears first, loading parameters also
    * disables generation until the next init call.
    */
   protected int state = INIT_STATE;
   protected static final int INIT_STATE = 1;
   protected static final int READY_STATE = 2;
   /**
    * Set to true by generateFIPSInit and copied by clone; nothing in this class sets it back to
    * false, so a later generateInit keeps generating on the seed-recording branch.
    */
   protected boolean fipsMode;
   /**
    * strings holds the 29 table entries decoded by the static block; stringCache keeps each slot's
    * result from decryptString once it is first asked for.
    */
   private static final String[] strings;
   private static final String[] stringCache;

   public String getAlgorithm() {
      // The algorithm name is table slot 18, from code 26481.
      return decryptString(26481, -14439);
   }

   public String[] getSupportedSetFormats() {
      // The 26480 entry names the three-raw-array form, and the 26466 and 26475 entries name
      // single encoded blobs, matching the branches of setParameterData.
      return new String[]{decryptString(26480, -17055), decryptString(26466, -15057), decryptString(26475, 5715)};
   }

   public String[] getSupportedGetFormats() {
      // Export formats are offered only once p, q and g are all present; before that an empty
      // array is returned.
      return this.p != null && this.q != null && this.g != null ? new String[]{decryptString(26483, 7850), decryptString(26470, -6417), decryptString(26490, 10317)} : new String[0];
   }

   public void loadParameter(byte[] encoded, int offset) throws JSAFE_UnimplementedException {
      // Parsing of the blob starting at offset is left to bi.a, which receives this object;
      // setParameterData checks afterwards that p, q and g came out non-null.
      bi.a(this, encoded, offset);
   }

   public byte[] getDERAlgorithmID(String format) throws JSAFE_UnimplementedException {
      boolean normalFlow = JSAFE_Object.a_4();
      // Requires the full triple. A format equal to the 26475 entry is swapped for the 26477
      // entry, and one equal to the 26466 entry becomes null before bi.a encodes; any other name,
      // and null, pass through unchanged.
      if (this.p == null || this.q == null || this.g == null) {
         throw new JSAFE_UnimplementedException(decryptString(26473, 29609));
      } else {
         if (format != null) {
            if (format.compareTo(decryptString(26475, 5715)) == 0) {
               format = decryptString(26477, 8597);
               if (!normalFlow && format.compareTo(decryptString(26466, -15057)) == 0) {
                  format = null;
               }
            } else if (format.compareTo(decryptString(26466, -15057)) == 0) {
               format = null;
            }
         }

         return bi.a(format, this.p, this.q, this.g);
      }
   }

   protected void ensureImplClass() {
      if (this.implClass == null) {
         // The default from ac.a is used only when no class was set, so a class given to
         // setImplClass is never replaced here.
         this.implClass = ac.a();
      }

   }

   public void setImplClass(Class implClass) throws JSAFE_InvalidArithmeticException {
      // The trial instance only serves as a check and is discarded. On InstantiationException or
      // IllegalAccessException the call throws and implClass keeps its old value; a class that
      // builds but is not a JCMPInteger raises ClassCastException, which is not caught here.
      try {
         // Verifies that the class can be instantiated as a JCMPInteger.
         JCMPInteger instance = (JCMPInteger) implClass.newInstance();
      } catch (InstantiationException e) {
         throw new JSAFE_InvalidArithmeticException(decryptString(26488, 23223));
      } catch (IllegalAccessException e) {
         throw new JSAFE_InvalidArithmeticException(decryptString(26495, -12543));
      }

      this.implClass = implClass;
   }

   public void setParameterData(String format, byte[][] data) throws JSAFE_InputException, JSAFE_UnimplementedException {
      // The old triple is wiped and state reset before parsing, so a failed load never leaves the
      // previous values behind, though values set before the failing check may remain.
      this.clearSensitiveData();
      // The 26466 and 26475 entries take one encoded blob, the 26480 entry takes three raw arrays,
      // and any other name is rejected; a null format throws NullPointerException at the first
      // equals.
      if (!format.equals(decryptString(26466, -15057)) && !format.equals(decryptString(26475, 5715))) {
         if (format.compareTo(decryptString(26480, -17055)) != 0) {
            throw new JSAFE_UnimplementedException(decryptString(26486, -2484));
         }

         this.setParameterData(data);
      } else {
         // An encoded format takes exactly one array, read from offset 0.
         if (data.length != 1) {
            throw new JSAFE_InputException(decryptString(26482, 10864));
         }

         this.loadParameter(data[0], 0);
         // Catches encodings that decode without supplying all three values.
         if (this.p == null || this.q == null || this.g == null) {
            throw new JSAFE_InputException(decryptString(26472, 32709));
         }
      }

   }

   public void setParameterData(byte[][] data) throws JSAFE_InputException {
      // Needs exactly p, q and g in that order, each used whole; passing -1 turns off the extra
      // prime-size cap, leaving only the 512 to 4096 range.
      if (data != null && data.length == 3) {
         this.parseParameters(-1, data[0], 0, data[0].length, data[1], 0, data[1].length, data[2], 0, data[2].length);
      } else {
         throw new JSAFE_InputException(decryptString(26471, -27243));
      }
   }

   /**
    * Each value is copied without leading zero bytes and its exact bit length measured. The checks
    * reject p outside 512 to 4096 bits or above maxPrimeBits when that is not -1, any q other than
    * 160 bits, and any g not less than p. They run in the order p, q, g, and fields set before a
    * failing check keep their new values.
    */
   void parseParameters(int maxPrimeBits, byte[] primeData, int primeOffset, int primeLength, byte[] subprimeData, int subprimeOffset, int subprimeLength, byte[] baseData, int baseOffset, int baseLength) throws JSAFE_InputException {
      boolean stopEarly = JSAFE_Object.d_2();
      this.clearSensitiveData();

      // Strips leading zero bytes; a 129-byte p starting with a 0x00 sign byte becomes 128 bytes.
      while(primeData[primeOffset] == 0) {
         --primeLength;
         ++primeOffset;
         if (stopEarly) {
            break;
         }
      }

      this.p = new byte[primeLength];
      System.arraycopy(primeData, primeOffset, this.p, 0, primeLength);
      // Bit length is eight per byte minus the top byte's leading zero bits. A 64-byte p whose top
      // byte is 0x0F shifts through 0x1E, 0x3C and 0x78 to 0xF0, losing 4 bits and measuring 508,
      // below the 512 minimum.
      this.primeBits = this.p.length * 8;

      for(int topByte = this.p[0] & 255; (topByte & 128) == 0; topByte <<= 1) {
         --this.primeBits;
         if (stopEarly) {
            break;
         }
      }

      if (maxPrimeBits != -1 && this.primeBits > maxPrimeBits) {
         throw new JSAFE_InputException(decryptString(26487, 12884));
      } else if (this.primeBits >= 512 && this.primeBits <= 4096) {
         while(subprimeData[subprimeOffset] == 0) {
            --subprimeLength;
            ++subprimeOffset;
            if (stopEarly) {
               break;
            }
         }

         this.q = new byte[subprimeLength];
         System.arraycopy(subprimeData, subprimeOffset, this.q, 0, subprimeLength);
         this.subprimeBits = this.q.length * 8;

         for(int topByte = this.q[0] & 255; (topByte & 128) == 0; topByte <<= 1) {
            --this.subprimeBits;
            if (stopEarly) {
               break;
            }
         }

         // The range test admits exactly 160 bits, so q must be 20 bytes with the top bit of its
         // first byte set.
         if (this.subprimeBits >= 160 && this.subprimeBits <= 160) {
            while(baseData[baseOffset] == 0) {
               --baseLength;
               ++baseOffset;
               if (stopEarly) {
                  break;
               }
            }

            this.g = new byte[baseLength];
            System.arraycopy(baseData, baseOffset, this.g, 0, baseLength);
            // With leading zeros gone from both, a g with more bytes than p is certainly larger
            // than p.
            if (this.g.length > this.p.length) {
               throw new JSAFE_InputException(decryptString(26476, 24924));
            } else {
               // The base must be smaller than the prime.
               if (this.g.length == this.p.length) {
                  // With equal lengths, unsigned bytes are compared from the most significant end.
                  // The first smaller byte proves g < p, the first larger byte rejects, and
                  // running off the end means g equals p, also rejected. For p = {0xC3,0x10} and g
                  // = {0xC3,0x0F}, index 0 ties and index 1 has 0x0F < 0x10, so g is accepted.
                  int index = 0;

                  while(index < this.g.length) {
                     if ((this.g[index] & 255) < (this.p[index] & 255)) {
                        break;
                     }

                     if ((this.g[index] & 255) > (this.p[index] & 255)) {
                        throw new JSAFE_InputException(decryptString(26491, -15795));
                     }

                     ++index;
                     if (stopEarly) {
                        break;
                     }
                  }

                  if (index >= this.g.length) {
                     throw new JSAFE_InputException(decryptString(26491, -15795));
                  }
               }

            }
         } else {
            throw new JSAFE_InputException(decryptString(26469, -24397));
         }
      } else {
         throw new JSAFE_InputException(decryptString(26467, -25149));
      }
   }

   public byte[][] getParameterData(String format) throws JSAFE_UnimplementedException {
      // With an incomplete triple, any format name, even an unknown one, yields an empty array
      // without being checked.
      if (this.p != null && this.q != null && this.g != null) {
         byte[] encoded;
         // The 26466 entry encodes with a null format and the 26475 entry with the 26484 entry,
         // each wrapped as a one-element array; the 26480 entry returns raw copies.
         if (format.compareTo(decryptString(26466, -15057)) == 0) {
            encoded = bi.a((String)null, this.p, this.q, this.g);
            return new byte[][]{encoded};
         } else if (format.compareTo(decryptString(26475, 5715)) == 0) {
            encoded = bi.a(decryptString(26484, 23572), this.p, this.q, this.g);
            return new byte[][]{encoded};
         } else if (format.compareTo(decryptString(26480, -17055)) == 0) {
            return this.getParameterData();
         } else {
            throw new JSAFE_UnimplementedException(decryptString(26465, 15479));
         }
      } else {
         return new byte[0][];
      }
   }

   public byte[][] getParameterData() {
      if (this.p != null && this.q != null && this.g != null) {
         // Returns fresh copies in the order p, q, g, the same order setParameterData(byte[][])
         // takes, so callers cannot change the stored values.
         byte[] primeCopy = new byte[this.p.length];
         System.arraycopy(this.p, 0, primeCopy, 0, this.p.length);
         byte[] subprimeCopy = new byte[this.q.length];
         System.arraycopy(this.q, 0, subprimeCopy, 0, this.q.length);
         byte[] baseCopy = new byte[this.g.length];
         System.arraycopy(this.g, 0, baseCopy, 0, this.g.length);
         return new byte[][]{primeCopy, subprimeCopy, baseCopy};
      } else {
         return new byte[0][];
      }
   }

   public byte[][] getParameterDataAndCounter(int[] counterOut) {
      // Also needs seed and hashBuffer, which only generate allocates, so after deserialization or
      // on a clone the result is empty. On success it returns clones of all five arrays and writes
      // the counter into counterOut[0], which must have at least one element.
      if (this.p != null && this.q != null && this.g != null && this.seed != null && this.hashBuffer != null) {
         counterOut[0] = this.counter[0];
         return new byte[][]{this.p.clone(), this.q.clone(), this.g.clone(), this.seed.clone(), this.hashBuffer.clone()};
      } else {
         return new byte[0][];
      }
   }

   public void generateInit(int[] sizes, SecureRandom random) throws JSAFE_InvalidParameterException {
      // The session array is not used; both overloads go straight to initialize and leave fipsMode
      // as it was.
      this.generateInit(sizes, random, (JSAFE_Session[])null);
   }

   public void generateInit(int[] sizes, SecureRandom random, JSAFE_Session[] sessions) throws JSAFE_InvalidParameterException {
      this.initialize(sizes, random);
   }

   public void generateFIPSInit(int[] sizes, SecureRandom random) throws JSAFE_InvalidParameterException {
      // fipsMode is set before initialize runs and stays set even if initialize throws.
      this.fipsMode = true;
      this.initialize(sizes, random);
   }

   private void initialize(int[] sizes, SecureRandom random) throws JSAFE_InvalidParameterException {
      // Clearing first means initialize always leaves p, q and g null, so generate must follow; on
      // any failure state stays INIT_STATE.
      this.clearSensitiveData();
      // A null random keeps the generator from an earlier call.
      if (random != null) {
         this.random = random;
      }

      if (sizes != null && sizes.length == 1) {
         // The size must be at least 512 bits and a multiple of 64: 1024 passes, while 1000 fails
         // because 1000 % 64 is 40. Each mode branch throws its own message, and no upper limit
         // applies here, unlike the 4096 cap in parseParameters.
         int bits = sizes[0];
         if (CryptoJ.getMode() == 0) {
            if (bits < 512 || bits % 64 != 0) {
               throw new JSAFE_InvalidParameterException(decryptString(26474, -16417));
            }
         } else if (bits < 512 || bits % 64 != 0) {
            throw new JSAFE_InvalidParameterException(decryptString(26478, 1845));
         }

         this.primeBits = bits;
         // primeBits is already stored when this check runs, so a call failing here leaves
         // primeBits set while state stays INIT_STATE.
         if (this.random == null) {
            throw new JSAFE_InvalidParameterException(decryptString(26464, -18771));
         } else {
            // q is 160 bits for every prime size.
            this.subprimeBits = 160;
            if (random != null) {
               this.random = random;
            }

            this.state = READY_STATE;
         }
      } else {
         throw new JSAFE_InvalidParameterException(decryptString(26468, -25161));
      }
   }

   public void generateReInit() throws JSAFE_InvalidUseException {
      // Needs READY_STATE. It drops the references to p, q and g without wiping them and keeps the
      // sizes, random and state, so generate can produce a new triple with the same settings.
      if (this.state != READY_STATE) {
         throw new JSAFE_InvalidUseException(decryptString(26485, -26742));
      } else {
         this.p = null;
         this.q = null;
         this.g = null;
      }
   }

   public void generate() throws JSAFE_InvalidUseException {
      boolean stopEarly = JSAFE_Object.d_2();
      if (this.state != READY_STATE) {
         throw new JSAFE_InvalidUseException(decryptString(26479, 21202));
      } else {
         // The arithmetic class must be settled before JA_PQGGen is called with it.
         this.ensureImplClass();
         // Bits round up to whole bytes: 1024 bits give a 128-byte p, g and seed, and 160 bits
         // give a 20-byte q. hashBuffer is always 20 bytes, and counter holds one int.
         int primeBytes = (this.primeBits + 7) / 8;
         this.p = new byte[primeBytes];
         int subprimeBytes = (this.subprimeBits + 7) / 8;
         this.q = new byte[subprimeBytes];
         this.g = new byte[primeBytes];
         this.seed = new byte[primeBytes];
         this.counter = new int[1];
         this.hashBuffer = new byte[20];
         // The longer JA_PQGGen.a variant, which also fills seed, hashBuffer and counter, runs in
         // fipsMode or when CryptoJ.getMode() returns 0; otherwise the shorter variant runs and
         // those three arrays are left as allocated.
         if (!this.fipsMode && CryptoJ.getMode() != 0) {
            JA_PQGGen.a(this.p, this.primeBits, this.q, this.subprimeBits, this.g, this.random, this.implClass);
         } else {
            JA_PQGGen.a(this.p, this.primeBits, this.q, this.subprimeBits, this.g, this.seed, this.hashBuffer, this.counter, this.random, this.implClass);
            if (stopEarly) {
               JA_PQGGen.a(this.p, this.primeBits, this.q, this.subprimeBits, this.g, this.random, this.implClass);
            }
         }

      }
   }

   private void writeObject(ObjectOutputStream stream) throws IOException {
      // The generator must be detached before defaultWriteObject, so the stream gets
      // randomAlgorithm and randomData instead of the live object, and reattached afterwards so
      // this instance keeps working. When detaching returns null, random is written as it stands.
      JSAFE_SecureRandom detached = this.detachRandom();
      stream.defaultWriteObject();
      this.attachRandom(detached);
   }

   private void readObject(ObjectInputStream stream) throws IOException {
      try {
         // Any failure in default reading, including ClassNotFoundException, surfaces as a plain
         // IOException without the cause.
         stream.defaultReadObject();
      } catch (Exception e) {
         throw new IOException();
      }

      // Rebuilds the generator from the state that was read; seed, hashBuffer and counter stay
      // null because they are transient.
      this.restoreRandom();
   }

   // Replaces a serializable random generator by its algorithm and state for serialization.
   private JSAFE_SecureRandom detachRandom() {
      // Only a JSAFE_SecureRandom whose getDevice matches the 26489 entry is detached; for null,
      // other classes or other devices this returns null and changes nothing. When detaching, the
      // state comes from d(), and random is nulled so default serialization skips it.
      if (this.random == null) {
         return null;
      } else if (!(this.random instanceof JSAFE_SecureRandom)) {
         return null;
      } else {
         JSAFE_SecureRandom secureRandom = (JSAFE_SecureRandom)this.random;
         if (secureRandom.getDevice().compareTo(decryptString(26489, -15808)) != 0) {
            return null;
         } else {
            this.randomAlgorithm = secureRandom.getAlgorithm();
            this.randomData = secureRandom.d();
            this.random = null;
            return secureRandom;
         }
      }
   }

   private void attachRandom(JSAFE_SecureRandom secureRandom) {
      boolean stopEarly = JSAFE_Object.d_2();
      // randomData is null unless detachRandom saved state, so a null detach result leaves random
      // untouched.
      if (this.randomData == null) {
         return;
      } else {
         // Zeroes the saved generator state before dropping it, so no copy lingers in this object,
         // then puts the original generator back.
         for(int index = 0; index < this.randomData.length; ++index) {
            this.randomData[index] = 0;
            if (stopEarly) {
               break;
            }
         }

         this.randomData = null;
         this.randomAlgorithm = null;
         this.random = secureRandom;
      }
   }

   private void restoreRandom() {
      boolean normalFlow = JSAFE_Object.a_4();
      if (this.randomData == null) {
         return;
      } else {
         // Builds a generator of the saved algorithm from the saved state, then zeroes and drops
         // that state the same way attachRandom does.
         this.random = JSAFE_SecureRandom.a(this.randomAlgorithm, this.randomData);

         for(int index = 0; index < this.randomData.length; ++index) {
            this.randomData[index] = 0;
            if (!normalFlow) {
               break;
            }
         }

         this.randomData = null;
         this.randomAlgorithm = null;
      }
   }

   public Object clone() throws CloneNotSupportedException {
      // Builds a new object instead of calling super.clone. p, q and g are deep-copied, random and
      // implClass are shared, and seed, hashBuffer and counter are not carried over, so
      // getParameterDataAndCounter on the copy returns an empty array. The call to a with the
      // source comes last.
      JA_DSAParameters copy = new JA_DSAParameters();
      if (this.p != null) {
         copy.p = this.p.clone();
      }

      if (this.q != null) {
         copy.q = this.q.clone();
      }

      if (this.g != null) {
         copy.g = this.g.clone();
      }

      copy.primeBits = this.primeBits;
      copy.subprimeBits = this.subprimeBits;
      copy.implClass = this.implClass;
      copy.state = this.state;
      copy.random = this.random;
      copy.fipsMode = this.fipsMode;
      copy.a(this);
      return copy;
   }

   public void clearSensitiveData() {
      // The superclass clears its part first. Each array then goes to overwrite before its
      // reference is dropped, both sizes are zeroed and state returns to INIT_STATE, so generate
      // needs a new init afterwards. random, implClass, fipsMode, seed, hashBuffer and counter are
      // left alone.
      super.clearSensitiveData();
      overwrite(this.p);
      overwrite(this.g);
      overwrite(this.q);
      this.subprimeBits = 0;
      this.primeBits = 0;
      this.g = null;
      this.q = null;
      this.p = null;
      this.state = INIT_STATE;
   }

   protected void finalize() {
      try {
         // The finally block makes the superclass finalizer run even if clearing throws.
         this.clearSensitiveData();
      } finally {
         super.finalize();
      }

   }

   // Decodes the string table entry selected by code, caching the result.
   private static String decryptString(int code, int key) {
      // Maps a code to a table slot: 26481 is 0x6771, and 0x6771 ^ 0x6763 is 0x12, slot 18. Every
      // code used in this class lands within slots 0 to 28.
      int slot = (code ^ 0x6763) & '\uffff';
      // Each slot is decoded once; later calls return the interned string already in stringCache.
      if (stringCache[slot] == null) {
         char[] chars = strings[slot].toCharArray();
         int offset;
         // The low byte of the entry's first character picks an offset from a fixed 256-way table,
         // with 255 falling to the default of 1.
         switch(chars[0] & 255) {
         case 0:
            offset = 167;
            break;
         case 1:
            offset = 241;
            break;
         case 2:
            offset = 108;
            break;
         case 3:
            offset = 120;
            break;
         case 4:
            offset = 147;
            break;
         case 5:
            offset = 32;
            break;
         case 6:
            offset = 83;
            break;
         case 7:
            offset = 14;
            break;
         case 8:
            offset = 238;
            break;
         case 9:
            offset = 140;
            break;
         case 10:
            offset = 114;
            break;
         case 11:
            offset = 10;
            break;
         case 12:
            offset = 82;
            break;
         case 13:
            offset = 129;
            break;
         case 14:
            offset = 12;
            break;
         case 15:
            offset = 224;
            break;
         case 16:
            offset = 87;
            break;
         case 17:
            offset = 211;
            break;
         case 18:
            offset = 223;
            break;
         case 19:
            offset = 226;
            break;
         case 20:
            offset = 243;
            break;
         case 21:
            offset = 135;
            break;
         case 22:
            offset = 81;
            break;
         case 23:
            offset = 76;
            break;
         case 24:
            offset = 187;
            break;
         case 25:
            offset = 138;
            break;
         case 26:
            offset = 229;
            break;
         case 27:
            offset = 30;
            break;
         case 28:
            offset = 4;
            break;
         case 29:
            offset = 174;
            break;
         case 30:
            offset = 178;
            break;
         case 31:
            offset = 225;
            break;
         case 32:
            offset = 127;
            break;
         case 33:
            offset = 16;
            break;
         case 34:
            offset = 209;
            break;
         case 35:
            offset = 182;
            break;
         case 36:
            offset = 11;
            break;
         case 37:
            offset = 255;
            break;
         case 38:
            offset = 196;
            break;
         case 39:
            offset = 195;
            break;
         case 40:
            offset = 237;
            break;
         case 41:
            offset = 66;
            break;
         case 42:
            offset = 89;
            break;
         case 43:
            offset = 45;
            break;
         case 44:
            offset = 160;
            break;
         case 45:
            offset = 118;
            break;
         case 46:
            offset = 204;
            break;
         case 47:
            offset = 212;
            break;
         case 48:
            offset = 186;
            break;
         case 49:
            offset = 242;
            break;
         case 50:
            offset = 25;
            break;
         case 51:
            offset = 19;
            break;
         case 52:
            offset = 95;
            break;
         case 53:
            offset = 247;
            break;
         case 54:
            offset = 205;
            break;
         case 55:
            offset = 184;
            break;
         case 56:
            offset = 59;
            break;
         case 57:
            offset = 44;
            break;
         case 58:
            offset = 73;
            break;
         case 59:
            offset = 109;
            break;
         case 60:
            offset = 228;
            break;
         case 61:
            offset = 115;
            break;
         case 62:
            offset = 75;
            break;
         case 63:
            offset = 47;
            break;
         case 64:
            offset = 77;
            break;
         case 65:
            offset = 51;
            break;
         case 66:
            offset = 22;
            break;
         case 67:
            offset = 190;
            break;
         case 68:
            offset = 158;
            break;
         case 69:
            offset = 103;
            break;
         case 70:
            offset = 245;
            break;
         case 71:
            offset = 181;
            break;
         case 72:
            offset = 119;
            break;
         case 73:
            offset = 203;
            break;
         case 74:
            offset = 149;
            break;
         case 75:
            offset = 31;
            break;
         case 76:
            offset = 97;
            break;
         case 77:
            offset = 23;
            break;
         case 78:
            offset = 240;
            break;
         case 79:
            offset = 185;
            break;
         case 80:
            offset = 86;
            break;
         case 81:
            offset = 100;
            break;
         case 82:
            offset = 99;
            break;
         case 83:
            offset = 60;
            break;
         case 84:
            offset = 28;
            break;
         case 85:
            offset = 251;
            break;
         case 86:
            offset = 56;
            break;
         case 87:
            offset = 133;
            break;
         case 88:
            offset = 206;
            break;
         case 89:
            offset = 61;
            break;
         case 90:
            offset = 112;
            break;
         case 91:
            offset = 64;
            break;
         case 92:
            offset = 252;
            break;
         case 93:
            offset = 116;
            break;
         case 94:
            offset = 161;
            break;
         case 95:
            offset = 175;
            break;
         case 96:
            offset = 107;
            break;
         case 97:
            offset = 231;
            break;
         case 98:
            offset = 67;
            break;
         case 99:
            offset = 151;
            break;
         case 100:
            offset = 72;
            break;
         case 101:
            offset = 157;
            break;
         case 102:
            offset = 155;
            break;
         case 103:
            offset = 163;
            break;
         case 104:
            offset = 148;
            break;
         case 105:
            offset = 139;
            break;
         case 106:
            offset = 79;
            break;
         case 107:
            offset = 141;
            break;
         case 108:
            offset = 13;
            break;
         case 109:
            offset = 132;
            break;
         case 110:
            offset = 164;
            break;
         case 111:
            offset = 41;
            break;
         case 112:
            offset = 74;
            break;
         case 113:
            offset = 201;
            break;
         case 114:
            offset = 54;
            break;
         case 115:
            offset = 154;
            break;
         case 116:
            offset = 49;
            break;
         case 117:
            offset = 0;
            break;
         case 118:
            offset = 33;
            break;
         case 119:
            offset = 102;
            break;
         case 120:
            offset = 222;
            break;
         case 121:
            offset = 197;
            break;
         case 122:
            offset = 214;
            break;
         case 123:
            offset = 21;
            break;
         case 124:
            offset = 142;
            break;
         case 125:
            offset = 104;
            break;
         case 126:
            offset = 183;
            break;
         case 127:
            offset = 143;
            break;
         case 128:
            offset = 202;
            break;
         case 129:
            offset = 123;
            break;
         case 130:
            offset = 200;
            break;
         case 131:
            offset = 165;
            break;
         case 132:
            offset = 121;
            break;
         case 133:
            offset = 90;
            break;
         case 134:
            offset = 40;
            break;
         case 135:
            offset = 6;
            break;
         case 136:
            offset = 50;
            break;
         case 137:
            offset = 29;
            break;
         case 138:
            offset = 220;
            break;
         case 139:
            offset = 122;
            break;
         case 140:
            offset = 162;
            break;
         case 141:
            offset = 88;
            break;
         case 142:
            offset = 246;
            break;
         case 143:
            offset = 215;
            break;
         case 144:
            offset = 244;
            break;
         case 145:
            offset = 35;
            break;
         case 146:
            offset = 218;
            break;
         case 147:
            offset = 191;
            break;
         case 148:
            offset = 117;
            break;
         case 149:
            offset = 80;
            break;
         case 150:
            offset = 37;
            break;
         case 151:
            offset = 39;
            break;
         case 152:
            offset = 7;
            break;
         case 153:
            offset = 78;
            break;
         case 154:
            offset = 17;
            break;
         case 155:
            offset = 189;
            break;
         case 156:
            offset = 248;
            break;
         case 157:
            offset = 52;
            break;
         case 158:
            offset = 46;
            break;
         case 159:
            offset = 62;
            break;
         case 160:
            offset = 239;
            break;
         case 161:
            offset = 173;
            break;
         case 162:
            offset = 177;
            break;
         case 163:
            offset = 216;
            break;
         case 164:
            offset = 85;
            break;
         case 165:
            offset = 156;
            break;
         case 166:
            offset = 92;
            break;
         case 167:
            offset = 24;
            break;
         case 168:
            offset = 198;
            break;
         case 169:
            offset = 169;
            break;
         case 170:
            offset = 150;
            break;
         case 171:
            offset = 253;
            break;
         case 172:
            offset = 113;
            break;
         case 173:
            offset = 34;
            break;
         case 174:
            offset = 18;
            break;
         case 175:
            offset = 166;
            break;
         case 176:
            offset = 134;
            break;
         case 177:
            offset = 27;
            break;
         case 178:
            offset = 58;
            break;
         case 179:
            offset = 131;
            break;
         case 180:
            offset = 93;
            break;
         case 181:
            offset = 235;
            break;
         case 182:
            offset = 68;
            break;
         case 183:
            offset = 146;
            break;
         case 184:
            offset = 234;
            break;
         case 185:
            offset = 168;
            break;
         case 186:
            offset = 192;
            break;
         case 187:
            offset = 48;
            break;
         case 188:
            offset = 106;
            break;
         case 189:
            offset = 159;
            break;
         case 190:
            offset = 38;
            break;
         case 191:
            offset = 98;
            break;
         case 192:
            offset = 210;
            break;
         case 193:
            offset = 199;
            break;
         case 194:
            offset = 105;
            break;
         case 195:
            offset = 57;
            break;
         case 196:
            offset = 3;
            break;
         case 197:
            offset = 179;
            break;
         case 198:
            offset = 36;
            break;
         case 199:
            offset = 221;
            break;
         case 200:
            offset = 170;
            break;
         case 201:
            offset = 9;
            break;
         case 202:
            offset = 217;
            break;
         case 203:
            offset = 101;
            break;
         case 204:
            offset = 53;
            break;
         case 205:
            offset = 136;
            break;
         case 206:
            offset = 193;
            break;
         case 207:
            offset = 208;
            break;
         case 208:
            offset = 111;
            break;
         case 209:
            offset = 254;
            break;
         case 210:
            offset = 227;
            break;
         case 211:
            offset = 213;
            break;
         case 212:
            offset = 250;
            break;
         case 213:
            offset = 26;
            break;
         case 214:
            offset = 2;
            break;
         case 215:
            offset = 71;
            break;
         case 216:
            offset = 230;
            break;
         case 217:
            offset = 15;
            break;
         case 218:
            offset = 110;
            break;
         case 219:
            offset = 219;
            break;
         case 220:
            offset = 233;
            break;
         case 221:
            offset = 84;
            break;
         case 222:
            offset = 70;
            break;
         case 223:
            offset = 137;
            break;
         case 224:
            offset = 236;
            break;
         case 225:
            offset = 145;
            break;
         case 226:
            offset = 180;
            break;
         case 227:
            offset = 232;
            break;
         case 228:
            offset = 125;
            break;
         case 229:
            offset = 96;
            break;
         case 230:
            offset = 194;
            break;
         case 231:
            offset = 152;
            break;
         case 232:
            offset = 188;
            break;
         case 233:
            offset = 126;
            break;
         case 234:
            offset = 144;
            break;
         case 235:
            offset = 43;
            break;
         case 236:
            offset = 176;
            break;
         case 237:
            offset = 63;
            break;
         case 238:
            offset = 130;
            break;
         case 239:
            offset = 91;
            break;
         case 240:
            offset = 249;
            break;
         case 241:
            offset = 207;
            break;
         case 242:
            offset = 69;
            break;
         case 243:
            offset = 8;
            break;
         case 244:
            offset = 94;
            break;
         case 245:
            offset = 65;
            break;
         case 246:
            offset = 124;
            break;
         case 247:
            offset = 55;
            break;
         case 248:
            offset = 153;
            break;
         case 249:
            offset = 171;
            break;
         case 250:
            offset = 42;
            break;
         case 251:
            offset = 20;
            break;
         case 252:
            offset = 5;
            break;
         case 253:
            offset = 172;
            break;
         case 254:
            offset = 128;
            break;
         default:
            offset = 1;
         }

         // The key's low byte and second byte, each minus offset modulo 256, seed two running
         // keys. Key -14439 is 0xC799 in 16 bits, giving 153 and 199; with an offset of 200 they
         // start at 153-200+256 = 209 and 199-200+256 = 255.
         int evenKey = (key & 255) - offset;
         if (evenKey < 0) {
            evenKey += 256;
         }

         int oddKey = ((key & '\uffff') >>> 8) - offset;
         if (oddKey < 0) {
            oddKey += 256;
         }

         // Even and odd positions use separate keys. After each character is XORed, its key is
         // rotated right three bits within a byte, XORed with the decoded character and cut to
         // eight bits, so each key depends on all earlier characters of the same parity.
         for(int index = 0; index < chars.length; ++index) {
            if (index % 2 == 0) {
               chars[index] ^= (char)evenKey;
               evenKey = (evenKey >>> 3 | evenKey << 5) ^ chars[index];
               evenKey &= 255;
            } else {
               chars[index] ^= (char)oddKey;
               oddKey = (oddKey >>> 3 | oddKey << 5) ^ chars[index];
               oddKey &= 255;
            }
         }

         // Interned so repeated lookups share one String instance.
         stringCache[slot] = (new String(chars)).intern();
      }

      return stringCache[slot];
   }

   // Fills the string table from two encoded segments; after the first chunk,
   // every chunk is preceded by a character holding its length.
   static {
      // Both segments fill one 29-entry array in order, the first segment's entries before the
      // second's, with count tracking the next free slot.
      String[] decoded = new String[29];
      int count = 0;
      String data = "";
      int dataLength = data.length();
      // The first chunk's length, 0x17 or 23 characters, is given here. position starts at -1
      // because each pass increments it first, which also steps over the length character read at
      // the end of the previous pass.
      char chunkLength = '\u0017';
      int position = -1;

      while(true) {
         ++position;
         char[] chars = data.substring(position, position + chunkLength).toCharArray();
         int index = 0;

         do {
            int mask;
            // Each character is XORed with one of seven masks picked by index % 7, combined with 8
            // in this segment; at index 0 that is 8 ^ 107 = 99.
            switch(index % 7) {
            case 0:
               mask = 107;
               break;
            case 1:
               mask = 52;
               break;
            case 2:
               mask = 32;
               break;
            case 3:
               mask = 47;
               break;
            case 4:
               mask = 23;
               break;
            case 5:
               mask = 121;
               break;
            default:
               mask = 96;
            }

            chars[index] = (char)(chars[index] ^ (8 ^ mask));
            ++index;
         } while(index < chars.length);

         decoded[count++] = (new String(chars)).intern();
         // position now lands on the next chunk's length character; reaching the end of the data
         // stops the loop.
         position += chunkLength;
         if (position >= dataLength) {
            break;
         }

         chunkLength = data.charAt(position);
      }

      data = "";
      dataLength = data.length();
      // The second segment's first chunk is 0x1B, or 27, characters, and its masks are combined
      // with 46 instead of 8; at index 0 that is 46 ^ 107 = 69.
      chunkLength = '\u001b';
      position = -1;

      while(true) {
         ++position;
         char[] chars = data.substring(position, position + chunkLength).toCharArray();
         int index = 0;

         do {
            int mask;
            switch(index % 7) {
            case 0:
               mask = 107;
               break;
            case 1:
               mask = 52;
               break;
            case 2:
               mask = 32;
               break;
            case 3:
               mask = 47;
               break;
            case 4:
               mask = 23;
               break;
            case 5:
               mask = 121;
               break;
            default:
               mask = 96;
            }

            chars[index] = (char)(chars[index] ^ (46 ^ mask));
            ++index;
         } while(index < chars.length);

         decoded[count++] = (new String(chars)).intern();
         position += chunkLength;
         if (position >= dataLength) {
            break;
         }

         chunkLength = data.charAt(position);
      }

      // Publishes the table; stringCache gets the same 29 slots and starts empty.
      strings = decoded;
      stringCache = new String[29];
   }
}
