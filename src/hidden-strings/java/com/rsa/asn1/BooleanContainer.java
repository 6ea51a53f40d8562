/*
 * Holds an ASN.1 BOOLEAN as the public value field plus a one-byte data buffer kept by
 * ASN1Container. Constructors store 0xff for true and leave the new array's zero for false, then
 * mark the field DEFAULT. decodeValue lets the superclass parse the element, then requires exactly
 * one content byte and maps zero to false and any other byte to true.
 */
package com.rsa.asn1;

/**
 *     Container for an ASN.1 BOOLEAN.
 */

public class BooleanContainer extends ASN1Container
{
    /**
     * The boolean value for this field
     */
    public boolean  value;

    private static final String lengthErrorMessage;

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
                    key = 15;
                    break;
                case 1:
                    key = 83;
                    break;
                case 2:
                    key = 71;
                    break;
                case 3:
                    key = 33;
                    break;
                case 4:
                    key = 83;
                    break;
                case 5:
                    key = 45;
                    break;
                default:
                    key = 2;
                    break;
            }
            chars[index] = (char)(chars[index] ^ (19 ^ key));
            index++;
        }
        while (index < chars.length);
        lengthErrorMessage = new String(chars).intern();
    }


    /**
     * Starts with value false, an implicit tag and no implicit type.
     */
    public BooleanContainer(int options)
    {
        this(options, true, ASN1.NO_OPTIONS, false);
    }

    public BooleanContainer( int options, boolean implicit, int implicitType, boolean newValue)
    {
        super( options, implicit, implicitType, ASN1.BOOLEAN );

        data = new byte[1];
        sensitive = true;

        value = newValue;
        if( newValue )
        {
            data[0] = (byte)0xff;
        }
        dataLen = 1;
        dataOffset = 0;

        // Every instance is flagged DEFAULT, so the constructor's value acts as the value used
        // when the field is absent.
        flags |= ASN1.DEFAULT;
    }

    protected int decodeValue(ASN1Template decoder,
                              int tagAlreadyDecoded,
                              /* Decoding parameters */
                              byte[] encoded,
                              int offset)
        throws ASN_Exception
    {
        int     decodeLen;

        // Wipes the previous content before the superclass reads new bytes into data.
        if( sensitive )
        {
            clearSensitiveData();
        }

        decodeLen = super.decodeValue(decoder, tagAlreadyDecoded, encoded, offset);

        // When the superclass sets UNLISTED_OID, the length check and value update are skipped.
        if( (flags & ASN1.UNLISTED_OID) != 0)
        {
            return decodeLen;
        }

        // A BOOLEAN must carry one content byte; for example, encoding 01 02 00 00 has dataLen 2
        // and is rejected.
        if (dataLen != 1)
        {
            throw new ASN_Exception( lengthErrorMessage );
        }

        // If the element was absent, value keeps what it held before, such as the constructor's
        // default.
        if (dataPresent == false)
        {
            // do nothing
        }
        else if (data[dataOffset] == 0x00)
        {
            value = false;
        }
        else
        {
            value = true;
        }

        return decodeLen;
    }


    protected boolean isSameType(ASN1Container other)
    {
        if( other instanceof BooleanContainer )
        {
            return true;
        }

        return false;
    }

    protected ASN1Container newInstance()
    {
        // Gives a fresh container with the same options and implicit type and value true.
        return new BooleanContainer(options, true, implicitType, true);
    }
}
