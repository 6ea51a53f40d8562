/*
 * Holds an RSA private key as its modulus and private exponent, either decoded from BER bytes or
 * copied from raw byte ranges. Decoding takes two passes. The outer structure yields an octet
 * string, and its contents are decoded again as nine integers, of which only the modulus and
 * private exponent are kept. The getters hand out fresh copies, and clearSensitiveData zeroes the
 * stored arrays in place.
 */
package com.rsa.jsafe;

import com.rsa.asn1.ASN1;
import com.rsa.asn1.ASN1Container;
import com.rsa.asn1.ASN_Exception;
import com.rsa.asn1.EncodedContainer;
import com.rsa.asn1.EndContainer;
import com.rsa.asn1.IntegerContainer;
import com.rsa.asn1.OIDContainer;
import com.rsa.asn1.OctetStringContainer;
import com.rsa.asn1.SequenceContainer;
import com.rsa.ssl.SSLException;

public class RSAPrivateKey extends JSAFE_PrivateKey
{
  /**
   * Contents of the decoded modulus and private exponent integers, or the caller's bytes from the
   * raw constructor; never handed out directly.
   */
  byte modulus[];
  byte exponent[];
  /**
   * Every byte from the construction offset to the end of the input array, including any bytes
   * past the end of the encoding; null when the key was built from raw bytes.
   */
  byte berData[];

  public
  RSAPrivateKey (byte keyInfo[], int keyOff)
       throws JSAFE_Exception
  {
    // For a 1200-byte array and keyOff 16, 1184 bytes are copied; the copy is taken before
    // decoding and is not trimmed to the decoded length.
    berData = new byte [keyInfo.length - keyOff];
    System.arraycopy (keyInfo, keyOff, berData, 0, berData.length);

    // These five values are read before decoding; after a successful decode, each ASN1Container
    // flag whose matching value here is nonzero is inverted, while a decode failure throws before
    // that step.
    int savedFlagA = JSAFE_Object.flagA;
    int savedFlagB = JSAFE_Object.flagB;
    int savedFlagC = JSAFE_Object.flagC;
    int savedFlagD = JSAFE_Object.flagD;
    int savedFlagE = JSAFE_Object.flagE;
    try
    {
      // The decode list is flat and in encoding order: outer sequence, version, algorithm
      // sequence, its OID and one encoded parameter, an end marker, the octet string holding the
      // key, one more encoded element, and a final end marker.
      SequenceContainer piKey = new SequenceContainer (0, true, 0);
      SequenceContainer algSeq = new SequenceContainer (0, true, 0);
      EndContainer noContent  = new EndContainer ();
      IntegerContainer versCont = new IntegerContainer (0, true, 0, 0);
      OIDContainer algoCont = new OIDContainer(0, true, 0, null, 0, 0, 10, 11);
      EncodedContainer algoPref = new EncodedContainer(0x1FF00, true, 0, null, 0, 0);
      EncodedContainer algoSuf = new EncodedContainer(0x1FF00, true, 0, null, 0, 0);
      ASN1Container asnEncKey = new OctetStringContainer(0, true, 0, null, 0, 0);

      ASN1.berDecode (keyInfo, keyOff,
        new ASN1Container [] { piKey, versCont, algSeq, algoCont,
          algoPref, noContent, asnEncKey, algoSuf, noContent
        });

      // The octet string contents are copied out so the second decode can start at offset 0 of
      // their own array.
      byte encKey[] = new byte [asnEncKey.dataLen];
      System.arraycopy (asnEncKey.data, asnEncKey.dataOffset,
                        encKey, 0, encKey.length);


      // The integers follow in order: version, modulus, public exponent, private exponent, two
      // primes, two exponents and a coefficient; only the modulus and private exponent are stored.
      SequenceContainer keySeq = new SequenceContainer (0, true, 0);

      IntegerContainer version = new IntegerContainer (0, true, 0, null, 0, 0, true);
      ASN1Container modulusPart = new IntegerContainer(0, true, 0, null, 0, 0, true);
      IntegerContainer pubExponentPart = new IntegerContainer(0, true, 0, null, 0, 0, true);
      ASN1Container privExponentPart = new IntegerContainer(0, true, 0, null, 0, 0, true);
      IntegerContainer primeOnePart = new IntegerContainer(0, true, 0, null, 0, 0, true);
      IntegerContainer primeTwoPart = new IntegerContainer(0, true, 0, null, 0, 0, true);
      IntegerContainer exponentOnePart = new IntegerContainer(0, true, 0, null, 0, 0, true);
      IntegerContainer exponentTwoPart = new IntegerContainer(0, true, 0, null, 0, 0, true);
      IntegerContainer coefficientPart = new IntegerContainer(0, true, 0, null, 0, 0, true);

      ASN1.berDecode (encKey, 0,
        new ASN1Container [] {
          keySeq,
          version,
          modulusPart,
          pubExponentPart,
          privExponentPart,
          primeOnePart,
          primeTwoPart,
          exponentOnePart,
          exponentTwoPart,
          coefficientPart,
          noContent
        });

      modulus = new byte [modulusPart.dataLen];
      System.arraycopy (modulusPart.data, modulusPart.dataOffset,
        modulus, 0, modulusPart.dataLen);

      exponent = new byte [privExponentPart.dataLen];
      System.arraycopy (privExponentPart.data, privExponentPart.dataOffset,
        exponent, 0, privExponentPart.dataLen);
    }
    catch (ASN_Exception asnEx)
    { throw new JSAFE_Exception ("Could not load key"); }
    if (savedFlagA != 0)
      ASN1Container.flagA = !ASN1Container.flagA;
    if (savedFlagB != 0)
      ASN1Container.flagB = !ASN1Container.flagB;
    if (savedFlagC != 0)
      ASN1Container.flagC = !ASN1Container.flagC;
    if (savedFlagD != 0)
      ASN1Container.flagD = !ASN1Container.flagD;
    if (savedFlagE != 0)
      ASN1Container.flagE = !ASN1Container.flagE;
  }


  /**
   * Takes modulusLen bytes of modulusBytes from modulusOff as the modulus and exponentLen bytes of
   * exponentBytes from exponentOff as the exponent. berData stays null, so getKeyData throws
   * NullPointerException.
   */
  public
  RSAPrivateKey(byte modulusBytes[], int modulusOff, int modulusLen,
                byte exponentBytes[], int exponentOff, int exponentLen)
         throws SSLException
  {
    // No checks are made: a negative length throws NegativeArraySizeException, and an out-of-range
    // offset makes arraycopy throw IndexOutOfBoundsException.
    modulus = new byte[modulusLen];
    System.arraycopy(modulusBytes, modulusOff, modulus, 0, modulusLen);
    exponent = new byte[exponentLen];
    System.arraycopy(exponentBytes, exponentOff, exponent, 0, exponentLen);
  }

  public byte[] getModulus()
  { 
    // Each call returns a new copy, so a caller changing it leaves the key intact, and
    // clearSensitiveData does not zero copies already handed out.
    byte tmpBuff[]= new byte[modulus.length];
    System.arraycopy(modulus, 0, tmpBuff, 0, modulus.length);
    return tmpBuff;
  }

  public byte[] getExponent()
  { 
    byte tmpBuff[] = new byte[exponent.length];
    System.arraycopy(exponent, 0, tmpBuff, 0, exponent.length);
    return tmpBuff; 
  }

  public byte[] getKeyData()
  { 
    byte tmpBuff[] = new byte[berData.length];
    System.arraycopy (berData, 0, tmpBuff, 0, berData.length);
    return tmpBuff; 
  }

  public String getAlgorithm()
  { return "RSA"; }

  /**
   * For "RSAPrivateKeyBER", returns a copy of the BER the key was read from as the single element.
   */
  public byte[][] getKeyData(String format)
         throws JSAFE_UnimplementedException
  {
    // The match is case-sensitive and a null format fails it, so both go to the superclass.
    if (!"RSAPrivateKeyBER".equals(format))
      return super.getKeyData(format);
    return new byte[][] { getKeyData() };
  }

  public void clearSensitiveData()
  {
    int flag = JSAFE_Object.flagA;
    // a set flag clears the first element without checking the bounds
    boolean checkBounds = flag == 0;
    for (int i = 0; ; i++, checkBounds = true)
    {
      // With all flags clear, every modulus byte is zeroed, then every exponent byte and every
      // byte of the BER the key was read from, and the method returns.
      if (!checkBounds || i < modulus.length)
        modulus[i] = 0;
      else if (JSAFE_Object.flagE == 0 && JSAFE_Object.flagD == 0
               && JSAFE_Object.flagC == 0 && JSAFE_Object.flagB == 0 && flag == 0)
      {
        for (int j = 0; j < exponent.length; j++)
          exponent[j] = 0;
        // berData is null for keys built from raw bytes, so the loop checks it before each byte.
        for (int j = 0; berData != null && j < berData.length; j++)
          berData[j] = 0;
        return;
      }
    }
  }
}
