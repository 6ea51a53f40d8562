package com.rsa.jsafe;

import java.io.Serializable;

/**
 *This class represents an RC4 secret key.
*/

public class JA_RC4Key extends JSAFE_SecretKey implements Cloneable, Serializable
{
  private static final String algorithmName = "".intern();

    /**
     *Constructs an empty RC4Key object.
     */
    public JA_RC4Key()
    {
        super(algorithmName, 1, 2048);
    }

    /* Normalize the keysize used for key generation. */
    int normalizeKeySize(int keysize)
    {
        if (keysize == -1)
        {
            return 128;
        }

        return keysize;
    }

}
