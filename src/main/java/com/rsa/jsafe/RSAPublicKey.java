/*
 * Holds an RSA public key as its modulus and public exponent, either decoded in two passes from
 * BER bytes or copied from raw byte ranges. The outer pass finds a bit string whose contents hold
 * a sequence of the two integers. Unlike the private key, the getters return the stored arrays
 * themselves.
 */
package com.rsa.jsafe;

import com.rsa.asn1.ASN1;
import com.rsa.asn1.ASN1Container;
import com.rsa.asn1.ASN_Exception;
import com.rsa.asn1.BitStringContainer;
import com.rsa.asn1.EncodedContainer;
import com.rsa.asn1.EndContainer;
import com.rsa.asn1.IntegerContainer;
import com.rsa.asn1.OIDContainer;
import com.rsa.asn1.SequenceContainer;
import com.rsa.ssl.SSLException;

public class RSAPublicKey
{
  /**
   * The getters hand out these arrays directly, so a caller's writes change the key and
   * clearSensitiveData zeroes arrays that callers still hold.
   */
  byte modulus[];
  byte exponent[];
  byte berData[];

  public
  RSAPublicKey (byte keyInfo[], int keyOff)
         throws SSLException
  {
    // Copies everything from keyOff to the end of keyInfo, not only the decoded encoding.
    berData = new byte [keyInfo.length - keyOff];
    System.arraycopy (keyInfo, keyOff, berData, 0, berData.length);

    // Any ASN_Exception becomes an SSLException, and no flags are read or inverted here.
    try
    {
      SequenceContainer piKey = new SequenceContainer (0, true, 0);
      SequenceContainer algSeq = new SequenceContainer (0, true, 0);
      EndContainer noContent  = new EndContainer ();
      OIDContainer algoCont = new OIDContainer (0, true, 0, null, 0, 0, 10, 11);
      EncodedContainer algoPref = new EncodedContainer (0x1FF00, true, 0, null, 0, 0);
      ASN1Container asnEncKey = new BitStringContainer(0, true, 0, null, 0, 0, -1, 1);
      // Decode order: outer sequence, algorithm sequence, its OID and one encoded parameter, an
      // end marker, the bit string, and a final end marker.
      ASN1.berDecode (keyInfo, keyOff,
        new ASN1Container [] { piKey, algSeq, algoCont, algoPref,
          noContent, asnEncKey, noContent
        });

      byte encKey[] = new byte [asnEncKey.dataLen];
      System.arraycopy (asnEncKey.data, asnEncKey.dataOffset,
                        encKey, 0, encKey.length);
      
      SequenceContainer keySeq = new SequenceContainer (0, true, 0);
      ASN1Container modulusPart = new IntegerContainer(0, true, 0, null, 0, 0, true);
      ASN1Container pubExponentPart = new IntegerContainer(0, true, 0, null, 0, 0, true);

      // The bit string contents are decoded as a sequence of the modulus followed by the public
      // exponent.
      ASN1.berDecode (encKey, 0,
        new ASN1Container [] {
          keySeq,
          modulusPart,
          pubExponentPart,
          noContent
        });

      modulus = new byte [modulusPart.dataLen];
      System.arraycopy (modulusPart.data, modulusPart.dataOffset,
                        modulus, 0, modulusPart.dataLen);
      exponent = new byte [pubExponentPart.dataLen];
      System.arraycopy (pubExponentPart.data, pubExponentPart.dataOffset,
                        exponent, 0, pubExponentPart.dataLen);
    }
    catch (ASN_Exception asnEx)
    { throw new SSLException ("Could not load key"); }

  }

  public RSAPublicKey(byte modulusBytes[], int modulusOff, int modulusLen,
                      byte exponentBytes[], int exponentOff, int exponentLen)
         throws SSLException
  {
    // berData stays null here, so getKeyData returns null for such keys.
    modulus = new byte[modulusLen];
    System.arraycopy(modulusBytes, modulusOff, modulus, 0, modulusLen);
    exponent = new byte[exponentLen];
    System.arraycopy(exponentBytes, exponentOff, exponent, 0, exponentLen);
  }

  public byte[] getModulus()
  { return modulus; }

  public byte[] getExponent()
  { return exponent; }

  public byte[] getKeyData()
  { return berData; }

  public void clearSensitiveData()
  {
    int flag = JSAFE_Object.flagA;
    // a set flag clears the first element without checking the bounds
    boolean checkBounds = flag == 0;
    for (int i = 0; ; i++, checkBounds = true)
    {
      if (!checkBounds || i < modulus.length)
        modulus[i] = 0;
      else if (JSAFE_Object.flagE == 0 && JSAFE_Object.flagD == 0
               && JSAFE_Object.flagC == 0 && JSAFE_Object.flagB == 0 && flag == 0)
      {
        // Only the modulus and exponent are zeroed; berData keeps its bytes.
        for (int j = 0; j < exponent.length; j++)
          exponent[j] = 0;
        return;
      }
    }
  }
}
