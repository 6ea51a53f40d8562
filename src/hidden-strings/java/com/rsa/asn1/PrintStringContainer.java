package com.rsa.asn1;

public class PrintStringContainer extends CharacterStringContainer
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
                    key = 48;
                    break;
                case 1:
                    key = 126;
                    break;
                case 2:
                    key = 16;
                    break;
                case 3:
                    key = 36;
                    break;
                case 4:
                    key = 56;
                    break;
                case 5:
                    key = 109;
                    break;
                default:
                    key = 94;
                    break;
            }
            chars[index] = (char)(chars[index] ^ (119 ^ key));
            index++;
        }
        while (index < chars.length);
        invalidCharMessage = new String(chars).intern();
    }

    /**
     * To create an empty instance
     */
    public PrintStringContainer( int options)
        throws ASN_Exception
    {
        super( options, ASN1.PRINT_STRING, 1);
    }

    /**
     * To create an empty instance with a maximum size for the StringContainer
     *
     * @param maxLen - the maximum size of this string
     */
    public PrintStringContainer( int options, int maxLen, int startIndex )
        throws ASN_Exception
    {
        super(options, ASN1.PRINT_STRING, 1, maxLen, startIndex);
    }

    /**
     * To create and initialise an instance
     *
     * @param options - ASN1Container options
     * @param implicit - flag to indicate whether the tag should be implicit
     * @param newValue - the String value to represent in this field
     */
    public PrintStringContainer( int options, boolean implicit, int implicitType, String newValue)
        throws ASN_Exception
    {
        this(options, implicit, implicitType, newValue, -1, -1);
    }

    /**
     * To create and initialise an instance
     *
     * @param options - ASN1Container options
     * @param implicit - flag to indicate whether the tag should be implicit
     * @param newValue - the String value to represent in this field
     * @param maxLen - the maximum size of this string
     */
    public PrintStringContainer( int options, boolean implicit, int implicitType, String newValue,
                                 int maxLen, int startIndex )
        throws ASN_Exception
    {
        super(options, implicit, implicitType, ASN1.PRINT_STRING, newValue, 1, maxLen, startIndex);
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
    public PrintStringContainer( int options, boolean implicit, int implicitType,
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
    public PrintStringContainer( int options, boolean implicit, int implicitType,
                                 byte[] data, int offset, int len, int maxLen, int startIndex )
        throws ASN_Exception
    {
        super(options, implicit, implicitType, ASN1.PRINT_STRING, data, offset, len, 1, 1, maxLen, startIndex);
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
    public PrintStringContainer( int options, boolean implicit, int implicitType, int forbiddenInStringTag,
                                 byte[] data, int offset, int len, int maxLen, int startIndex )
        throws ASN_Exception
    {
        super(options, implicit, implicitType, ASN1.PRINT_STRING, forbiddenInStringTag,
           data, offset, len, 1, 1, maxLen, startIndex);
    }


    protected void validateContent(boolean copy) throws ASN_Exception
    {
        int offset;     /* Byte index into data */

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
                if( data[offset] > 0x60 && data[offset] < 0x7b )
                {   // Lower letter
                    offset++;
                }
                else if( data[offset] > 0x40 && data[offset] < 0x5b )
                {   // Upper letter
                    offset++;
                }
                else if( data[offset] == 0x20 )
                {   // Space
                    offset++;
                }
                else if( (data[offset] > 0x26 && data[offset] < 0x40 && data[offset] != 0x2a &&
                        data[offset] != 0x3b && data[offset] != 0x3c && data[offset] != 0x3e) )
                {   // Digits and ' ( ) + , - . / : = ?
                    offset++;
                }
                else
                {   // Invalid character
                    break;
                }
            }

            if( offset < dataLen + dataOffset )
            {
                throw new ASN_Exception( invalidCharMessage + (char)(data[offset] & 0xff) );
            }

        }
    }

    protected boolean isSameType(ASN1Container other)
    {
        if( other instanceof PrintStringContainer )
        {
            return true;
        }

        return false;
    }

    protected ASN1Container newInstance()
    {
        try
        {
            return new PrintStringContainer(options, true, implicitType, null, 0, 0,
                                            maxLen, startIndex);
        }
        catch( ASN_Exception e )
        {
            return null;
        }
    }
}
