package com.rsa.jsafe;

import java.io.Serializable;

/**
 *This class represents an RC5 secret key.
 */

public class JA_RC5Key extends JSAFE_SecretKey implements Cloneable, Serializable
{
    private static final String algorithmName = "".intern();

    /**
     *Constructs an empty RC5Key object.
     */
    public JA_RC5Key()
    {
        this(getAlgorithmName(), getMinKeySize(), getMaxKeySize());
    }

    /**
     *Constructs an empty RC5Key object.
     *
     *@param algorithmName The name of the algorithm to use with this key.
     *@param minimumKeySize The minimum legal keysize for an RC5 key.
     *@param maximumKeySize The maximum legal keysize for an RC5 key.
     */
    protected JA_RC5Key(String algorithmName, int minimumKeySize,
                        int maximumKeySize) {
        super(algorithmName, minimumKeySize, maximumKeySize);
    }

    /**
     *Returns the minimum legal keysize for RC5 keys.
     *
     *@return The minimum legal keysize for RC5 keys. (0)
     */
    protected static int getMinKeySize() {
        return 0;
    }

    /**
     *Returns the maximum legal keysize for RC5 keys.
     *
     *@return The maximum legal keysize for RC5 keys. (2040)
     */
    protected static int getMaxKeySize() {
        return 2040;
    }

    /**
     *Returns the default keysize for RC5 keys.
     *
     *@return The default keysize for RC5 keys. (128)
     */
    protected static int getDefaultKeySize() {
        return 128;
    }

    /**
     *Returns the algorithm name for RC5 keys.
     *
     *@return The algorithm name for RC5 keys.
     */
    public static String getAlgorithmName() {
        return algorithmName;
    }

    /* Normalize the keysize used for key generation. */
    protected int normalizeKeySize(int keysize)
    {
        if (keysize == -1) {
            return getDefaultKeySize();
        }

        return keysize;
    }

}
