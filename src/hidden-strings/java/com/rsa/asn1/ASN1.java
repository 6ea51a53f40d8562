package com.rsa.asn1;

/**
 * A class to encode or decode objects following a Template of ASN1Container's.
 *<p>
 *See ASN1Template for more details.
 */
public class ASN1
{
    /**
     * Flag to indicate that a field is OPTIONAL
     */
    public static final int OPTIONAL        = 0x10000;
    /**
     * Flag to indicate that a field has a DEFAULT value
     */
    public static final int DEFAULT         = 0x20000;
    protected static final int CHOICE_ELEMENT = 0x40000;

    // Values for the CLASS portion of the tag information
        static final int APP_CLASS_TAG      = 0x400000;
        static final int CONTEXT_CLASS_TAG  = 0x800000;
        static final int PRIVATE_CLASS_TAG  = 0xC00000;
        static final int EXPLICIT           = 0x200000;

    //
    // Possible field types
    //
    /**
     * Identifies an implicit tagged field tag
     */
    public static final int CONTEXT_IMPLICIT = CONTEXT_CLASS_TAG;
    /**
     * Identifies an explicit tagged field tag
     */
    public static final int CONTEXT_EXPLICIT = CONTEXT_CLASS_TAG | EXPLICIT;
    /**
     * Identifies an implicit tagged APPLICATION tag
     */
    public static final int APP_IMPLICIT     = APP_CLASS_TAG;
    /**
     * Identifies an explicit tagged APPLICATION tag
     */
    public static final int APP_EXPLICIT     = APP_CLASS_TAG | EXPLICIT;
    /**
     * Identifies an implicit tagged PRIVATE tag
     */
    public static final int PRIVATE_IMPLICIT = PRIVATE_CLASS_TAG;
    /**
     * Identifies an explicit tagged PRIVATE object
     */
    public static final int PRIVATE_EXPLICIT = PRIVATE_CLASS_TAG | EXPLICIT;
    /**
     * Identifies an UNINTERPRETED object
     */
    public static final int ANY              = 0xFF00;

    /**
     * Flag for an OID that is not listed.
     */
    public static final int UNLISTED_OID     = 0x1000000;

    /**
     * The ASN1 constant for a CONSTRUCTED object
     */
    public static final int CONSTRUCTED      = 0x2000;
    /**
     * No options set.
     */
    protected static final int NO_OPTIONS    = 0;

    /**
     * Identifies a SEQUENCE object
     */
    public static final int SEQUENCE    = 0x3000;
    /**
     * Identifies a SET object
     */
    public static final int SET         = 0x3100;
    /**
     * Identifies a BOOLEAN object
     */
    public static final int BOOLEAN     = 0x0100;
    /**
     * Identifies an INTEGER or LONG object
     */
    public static final int INTEGER     = 0x0200;
    /**
     * Identifies an ENUMERATED object
     */
    public static final int ENUMERATED = 0x0A00;
    /**
     * Identifies a BIT STRING object
     */
    public static final int BIT_STRING  = 0x0300;
    /**
     * Identifies an OCTET STRING object
     */
    public static final int OCTET_STRING    = 0x0400;

     /**
     * Identifies a NULL STRING object
     */
    public static final int NULL_STRING     = 0x0500;

    /**
     * Identifies an UTF8String
     */
    public static final int UTF8_STRING = 0xC00;

    /**
     * Identifies a NumericString
     */
    public static final int NUMERIC_STRING  = 0x1200;

    /**
     * Identifies a PrintableString
     */
    public static final int PRINT_STRING    = 0x1300;

    /**
     * Identifies a TeletextString or T61String
     */
    public static final int TELETEX_STRING  = 0x1400;

    /**
     * Identifies an IA5String
     */
    public static final int IA5_STRING      = 0x1600;

    /**
     * Identifies a UniversalString
     */
    public static final int UNIVERSAL_STRING = 0x1C00;

    /**
     * Identifies a BMPString
     */
    public static final int BMP_STRING      = 0x1E00;

    /**
     * Identifies an OBJECT ID container
     */
    public static final int OBJECT_ID       = 0x0600;

    /**
     * Identifies a UTC Time
     */
    public static final int UTC_TIME        = 0x1700;

    /**
     * Identifies a Generalized Time
     */
    public static final int GEN_TIME        = 0x1800;

    /**
     * The ASN1 Tag for all SEQUENCE types
     */
    public static final int SEQUENCE_TAG    = 0x30;

    /**
     * The ASN1 OBJECT_ID tag value
     */
    protected static final int OBJECT_ID_NUMBER = 6;

    /**
     * The ASN1 constant for a NULL tag
     */
    public static final int NULL_TAG        = 5;

    /**
     * The ASN1 constant for a Non-tagged object
     */
    public static final int NO_TAG        = 0;



    // Masks and values used with the tag information
    static final int INDEFINITE_LENGTH  = 0x04000000;
    static final int BYTE_MASK          = 0xFF;
    static final int HIGH_BYTE_MASK     = 0xFF00;
    static final int TAG_MODIFIER_MASK  = 0xF0000;
    static final int PRIVATE_EXPLICIT_TAG= 0xE00000;
    static final int OID_MASK           = 0x3000000;

    // Shift and length values
    static final int SHIFT_BITS_8       = 8;
    static final int SHIFT_BITS_16      = 16;

    static final int NO_LENGTH          = 0;
    static final int CHOICE             = 0x3F00;
    static final int SHORT_LENGTH_MAX   = 127;

    static final int CON_OCTET_TAG     = 0x24;
    static final int CON_BIT_TAG       = 0x23;
    static final int CON_UTF8_TAG      = 0x2C;
    static final int CON_PRINT_TAG     = 0x33;
    static final int CON_TELETEX_TAG   = 0x34;
    static final int CON_IA5_TAG       = 0x36;
    static final int CON_UNIVERSAL_TAG = 0x3C;
    static final int CON_BMP_TAG       = 0x3E;

    /**
     * Identifies a entry containing no special information.
     */
    public static final int NO_SPECIAL = 0;

    private static final String nullInputMessage;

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
                    key = 107;
                    break;
                case 1:
                    key = 69;
                    break;
                case 2:
                    key = 44;
                    break;
                case 3:
                    key = 52;
                    break;
                case 4:
                    key = 8;
                    break;
                case 5:
                    key = 25;
                    break;
                default:
                    key = 72;
                    break;
            }
            chars[index] = (char)(chars[index] ^ (36 ^ key));
            index++;
        }
        while (index < chars.length);
        nullInputMessage = new String(chars).intern();
    }

    /**
     * Encodes an object according to the specified Template
     *
     * @param template An array of ASN1Container objects in the order to be
     *            encoded
     *
     * @return A byte array containing an encoded message
     *
     * @exception ASN_Exception Thrown to indicate that some error occured
     *            while encoding.
     *
     * @see ASN1Container
     * @see ASN1Template
     */
    public static byte[] derEncode(ASN1Container[] template)
        throws ASN_Exception
    {
        ASN1Template    encoder;        /* Encoder object */
        byte[]          encoded;        /* Encoded object */
        int             reqdLen;        /* Required length */

        // Initialise the encoder.
        encoder = new ASN1Template( template );

        // Get the required length and allocate an array.
        encoded = new byte[ encoder.derEncodeInit() ];

        // Now do the encoding.
        reqdLen = encoder.derEncode( encoded, 0 );

        // If the encoded length differs from the calculated length, copy
        // the data into an array of the exact length.
        if (reqdLen != encoded.length)
        {
            byte[]  tmp = new byte[ reqdLen ];

            System.arraycopy( encoded, 0, tmp, 0, reqdLen );

            return tmp;
        }

        return encoded;
    }

    /**
     * Decodes an object from a byte array according to a specified Template.
     *
     * @param encoded The byte array containing the encoded object.
     * @param start The offset within the array where the object begins.
     * @param template An array of ASN1Container objects in the order to be
     *            decoded.
     *
     * @return The number of bytes decoded.
     *
     * @exception ASN_Exception Thrown to indicate that some error occured
     *            while decoding.
     *
     * @see ASN1Container
     * @see ASN1Template
     */
    public static int berDecode(byte[] encoded, int start, ASN1Container[] template)
        throws ASN_Exception
    {
        ASN1Template   decoder;             /* Decoder object */
        int            count;        /* Count of bytes decoded */

        if (encoded == null)
        {
            throw new ASN_Exception( nullInputMessage );
        }

        // Init the Decoder
        decoder = new ASN1Template( template );
        decoder.berDecodeInit();

        // Decode the template
        count = decoder.berDecodeUpdate( encoded, start, encoded.length-start );

        decoder.berDecodeFinal();

        return count;
    }
}
