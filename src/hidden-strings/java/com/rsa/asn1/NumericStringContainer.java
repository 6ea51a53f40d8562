package com.rsa.asn1;

public class NumericStringContainer extends CharacterStringContainer
{
    private static final String invalidCharMessage;

    // Decodes the message text
    static
    {
        char[] chars = "".toCharArray();
        int index = 0;
        do
        {
            int key;
            switch (index % 7)
            {
                case 0:
                    key = 20;
                    break;
                case 1:
                    key = 63;
                    break;
                case 2:
                    key = 108;
                    break;
                case 3:
                    key = 96;
                    break;
                case 4:
                    key = 93;
                    break;
                case 5:
                    key = 27;
                    break;
                default:
                    key = 105;
                    break;
            }
            chars[index] = (char)(chars[index] ^ (101 ^ key));
            index++;
        }
        while (index < chars.length);
        invalidCharMessage = new String(chars).intern();
    }

    /**
     * To create an empty instance
     */
    public NumericStringContainer( int options)
        throws ASN_Exception
    {
        super(options, ASN1.NUMERIC_STRING, 1);
    }

    /**
     * To create an empty instance with a maximum size for the StringContainer
     *
     * @param maxLen - the maximum size of this string
     */
    public NumericStringContainer( int options, int maxLen, int startIndex )
        throws ASN_Exception
    {
        super(options, ASN1.NUMERIC_STRING, 1, maxLen, startIndex);
    }

    /**
     * To create and initialise an instance
     *
     * @param options - ASN1Container options
     * @param implicit - flag to indicate whether the tag should be implicit
     * @param newValue - the String value to represent in this field
     */
    public NumericStringContainer( int options, boolean implicit, int implicitType, String newValue)
        throws ASN_Exception
    {
        this(options, implicit, implicitType, newValue, -1, -1);
    }

    /**
     * To create and initialise an instance with a maximum size for the StringContainer
     *
     * @param options - ASN1Container options
     * @param implicit - flag to indicate whether the tag should be implicit
     * @param newValue - the String value to represent in this field
     * @param maxLen - the maximum size of this string
     */
    public NumericStringContainer( int options, boolean implicit, int implicitType, String newValue,
                                   int maxLen, int startIndex )
        throws ASN_Exception
    {
        super(options, implicit, implicitType, ASN1.NUMERIC_STRING, newValue, 1, maxLen, startIndex);
    }

    /**
     * To create and initialise an instance
     *
     * @param options - ASN1Container options
     * @param implicit - self explanatory
     * @param data - The data to include in the field
     * @param offset - The offset within data to start from
     * @param len - The number of bytes to include
     */
    public NumericStringContainer( int options, boolean implicit, int implicitType,
                                   byte[] data, int offset, int len)
        throws ASN_Exception
    {
        this(options, implicit, implicitType, data, offset, len, -1, -1);
    }

    /**
     * To create and initialise an instance with a maximum size for the StringContainer
     *
     * @param options - ASN1Container options
     * @param implicit - self explanatory
     * @param data - The data to include in the field
     * @param offset - The offset within data to start from
     * @param len - The number of bytes to include
     * @param maxLen - the maximum size of this string
     */
    public NumericStringContainer( int options, boolean implicit, int implicitType,
                                   byte[] data, int offset, int len, int maxLen,
                                   int startIndex )
        throws ASN_Exception
    {
        super(options, implicit, implicitType, ASN1.NUMERIC_STRING, data, offset, len, 1, 1, maxLen, startIndex);
    }

    /**
     * To create and initialise an instance with a maximum size for the StringContainer
     *
     * @param options - ASN1Container options
     * @param implicit - self explanatory
     * @param data - The data to include in the field
     * @param offset - The offset within data to start from
     * @param len - The number of bytes to include
     * @param maxLen - the maximum size of this string
     */
    public NumericStringContainer( int options, boolean implicit, int implicitType, int forbiddenInStringTag,
                                   byte[] data, int offset, int len, int maxLen, int startIndex )
        throws ASN_Exception
    {
        super(options, implicit, implicitType, ASN1.NUMERIC_STRING, forbiddenInStringTag,
           data, offset, len, 1, 1, maxLen, startIndex);
    }

    protected void validateContent(boolean copy) throws ASN_Exception
    {
        int offset;     /* Index variable */

        super.validateContent(copy);

        if( complete )
        {
            return;
        }

        if( copy )
        {
            offset = dataOffset;
            while( offset < dataLen + dataOffset )
            {
                if( data[offset] < 0x30 || data[offset] >= 0x3a )
                {
                    if( data[offset] != 0x20 )
                    {   // Not number or space
                        break;
                    }
                }
                offset++;
            }

            if( offset < dataLen + dataOffset )
            {
                char charValue = (char)(data[offset] & 0xff);
                // Invalid character
                throw new ASN_Exception( invalidCharMessage + charValue);
            }

        }

    }

    protected boolean isSameType(ASN1Container other)
    {
        if( other instanceof NumericStringContainer )
        {
            return true;
        }

        return false;
    }

    protected ASN1Container newInstance()
    {
        try
        {
            return new NumericStringContainer(options, true, implicitType, null, 0, 0,
                                              maxLen, startIndex);
        }
        catch( ASN_Exception e )
        {
            return null;
        }
    }
}
