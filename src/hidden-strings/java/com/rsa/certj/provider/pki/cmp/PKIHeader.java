/*
 * Builds, parses and DER-encodes a CMP-style message header: version, sender and recipient names,
 * message time, protection algorithm, key IDs, transaction ID, nonces, free text and general info.
 * The first constructor fills the fields from request settings, optional protection info and a
 * random source. The second BER-decodes the same fields from bytes. derEncode writes them back in
 * the same order and leaves each optional part out when its field is null. Byte fields are held as
 * EncodedBytes and returned through bytesOf. Every error message is assembled from decryptString
 * pieces, which read a string table built when the class loads.
 */
package com.rsa.certj.provider.pki.cmp;

import com.rsa.asn1.ASN1;
import com.rsa.asn1.ASN1Container;
import com.rsa.asn1.ASN1Template;
import com.rsa.asn1.ASN_Exception;
import com.rsa.asn1.EncodedContainer;
import com.rsa.asn1.EndContainer;
import com.rsa.asn1.GenTimeContainer;
import com.rsa.asn1.IntegerContainer;
import com.rsa.asn1.OctetStringContainer;
import com.rsa.asn1.OfContainer;
import com.rsa.asn1.SequenceContainer;
import com.rsa.asn1.UTF8StringContainer;
import com.rsa.certj.cert.CertificateException;
import com.rsa.certj.cert.NameException;
import com.rsa.certj.cert.X500Name;
import com.rsa.certj.cert.X509Certificate;
import com.rsa.certj.cert.X509V3Extensions;
import com.rsa.certj.cert.extensions.GeneralName;
import com.rsa.certj.cert.extensions.GeneralNames;
import com.rsa.certj.cert.extensions.SubjectAltName;
import com.rsa.certj.cert.extensions.SubjectKeyID;
import com.rsa.jsafe.JSAFE_SecureRandom;

import java.util.Date;

/**
 * Each instance is filled once by one of its two constructors. Its fields are then read by
 * derEncode and the byte getters; derEncode also writes empty names into sender and recipient when
 * they are null.
 */
class PKIHeader {

    /**
     * Stays -1 only until a constructor runs: the building constructor always stores 2, and the
     * parsing one stores whatever integer was decoded.
     */
    protected int pvno = -1;
    /**
     * Null means no name has been chosen yet. derEncode replaces a null sender or recipient with
     * an empty directory name before encoding, so the encoded header always carries both.
     */
    protected GeneralName sender = null;
    protected GeneralName recipient = null;
    /**
     * Null makes derEncode emit no time element. The parser sets it only when the time element was
     * present.
     */
    protected Date messageTime = null;
    /**
     * Each EncodedBytes field refers to a range of bytes. derEncode treats null as absent. For the
     * key IDs and nonces, a zero length is also treated as absent, through taggedContainer.
     */
    protected EncodedBytes protectionAlg = null;
    protected EncodedBytes senderKID = null;
    protected EncodedBytes recipKID = null;
    protected EncodedBytes transactionID = null;
    protected EncodedBytes senderNonce = null;
    protected EncodedBytes recipNonce = null;
    /**
     * Null leaves the free-text sequence out of the encoding. The parser stores a null entry for
     * an element that is absent or has zero length.
     */
    protected String[] freeText = null;
    protected TypeAndValue[] generalInfo = null;

    /**
     * Sixteen random bytes are used for a generated transaction ID and for each sender nonce, both
     * produced through randomBytes.
     */
    private final int defaultTransactionIdLength =16;
    private final int defaultSenderNonceLength =16;
    private final int defaultRecipNonceLength =16;


    /**
     * Builds an outgoing header. The version is checked first, then protection info sets the names
     * and key IDs. The time, algorithm, transaction ID, nonces and text follow. If common has no
     * transaction ID, it is given a generated one as a side effect.
     */
    protected PKIHeader(CMPRequestCommon common,
                        CMPProtectInfo protectInfo,
                        byte[] protectionAlgContent,
                        JSAFE_SecureRandom random) throws CMPException {
        // getVersion is read twice, here and again for the error message. Zero or a negative value
        // passes the check below and is treated as unset.
        int version = common.getVersion();

        // Only an unset (non-positive) version or version 2 is accepted.
        if ((version > 0) && (version != 2)) {
            throw new CMPException(
              decryptString(-18444, 18816) +
                      common.getVersion() +
                   decryptString(-18453, 12939) +
                      2 + decryptString(-18460, -11480));
        }

        // Set unconditionally, so a request whose version was unset still encodes version 2.
        pvno = 2;

        // Runs before anything else touches sender, recipient, senderKID or recipKID, because it
        // is the only step here that sets them.
        applyProtectInfo(protectInfo);

        messageTime = common.getMessageTime();


        // With no content, protectionAlg stays null and derEncode emits no algorithm element.
        if (protectionAlgContent != null) {
            protectionAlg = new EncodedBytes(this, protectionAlgContent);
        }



        // Cleared after applyProtectInfo, so a key ID taken from the recipient certificate is
        // dropped. A header built here never encodes recipKID.
        recipKID = null;

        // Must run before the next line. When common has no ID, ensureTransactionId stores a
        // generated one in common, so getTransactionID then returns it and common keeps the same
        // value afterwards.
        ensureTransactionId(common, random);
        transactionID = new EncodedBytes(this, common.getTransactionID());



        // A fresh sender nonce is drawn for every header built this way. Because of randomBytes,
        // its first byte always has the high bit clear.
        senderNonce = new EncodedBytes(this, randomBytes(random, defaultSenderNonceLength));

        // The recipient nonce is copied only when common has one. Otherwise it stays null and is
        // left out of the encoding.
        if (common.getRecipNonce() != null) {
            recipNonce = new EncodedBytes(this, common.getRecipNonce());
        }


        // Null here, or from getGeneralInfo, leaves the matching optional sequence out of
        // derEncode.
        freeText = common.getFreeText();
        generalInfo = common.getGeneralInfo();
    }


    /**
     * Parses a header that starts at offset in data. One container is prepared per field, a single
     * berDecode call fills them all, and each container is then turned into a field. Any parse
     * failure is rethrown as a CMPException whose message includes the underlying error.
     */
    protected PKIHeader(byte[] data, int offset) throws CMPException {
        IntegerContainer versionIC = null;
        EncodedContainer senderEC = null;
        EncodedContainer recipEC = null;
        GenTimeContainer messageTimeGTC = null;
        EncodedContainer protectionAlgEC = null;
        OctetStringContainer senderKidOSC = null;
        OctetStringContainer recipKidOSC = null;
        OctetStringContainer transactionIdOSC = null;
        OctetStringContainer senderNonceOSC = null;
        OctetStringContainer recipNonceOSC = null;
        OfContainer freeTextOfContainer = null;
        OfContainer generalInfoOfContainer = null;

        try {
            // EndContainer marks the end of the container list that berDecode walks.
            EndContainer ec = new EndContainer();
            SequenceContainer headerSC = new SequenceContainer(0);
            versionIC = new IntegerContainer(0);
            // Sender and recipient are captured as raw ANY encodings. nameFromContainer parses
            // them afterwards, so a name error can say which of the two failed.
            senderEC = new EncodedContainer(ASN1.ANY);
            recipEC = new EncodedContainer(ASN1.ANY);
            // These option values must equal the ones derEncode uses. The key ID and nonce values
            // 10551298 to 10551302 are 0xa10000 | 2 to 0xa10000 | 6, which is exactly what
            // taggedContainer builds for tags 2 to 6. messageTime (10551296), freeText (10551303)
            // and generalInfo (10551304) use the same literals in both directions.
            messageTimeGTC = new GenTimeContainer(10551296);
            protectionAlgEC = new EncodedContainer(10563585);
            senderKidOSC = new OctetStringContainer(10551298);
            recipKidOSC = new OctetStringContainer(10551299);
            transactionIdOSC = new OctetStringContainer(10551300);
            senderNonceOSC = new OctetStringContainer(10551301);
            recipNonceOSC = new OctetStringContainer(10551302);
            // Each free-text element is captured as a separate UTF8 string encoding and parsed
            // again one at a time below.
            freeTextOfContainer = new OfContainer(10551303, ASN1.SEQUENCE, new EncodedContainer(ASN1.UTF8_STRING));
            generalInfoOfContainer = new OfContainer(10551304, ASN1.SEQUENCE, new EncodedContainer(ASN1.SEQUENCE));

            // The array order decides the order in which fields are matched. It mirrors the array
            // built in derEncode, so a change to one order needs the same change to the other.
            ASN1.berDecode(data, offset, new ASN1Container[]{headerSC, versionIC, senderEC,
                    recipEC, messageTimeGTC, protectionAlgEC, senderKidOSC, recipKidOSC,
                    transactionIdOSC, senderNonceOSC, recipNonceOSC, freeTextOfContainer,
                    generalInfoOfContainer, ec});
        } catch (ASN_Exception ase) {
            throw new CMPException(
                    decryptString(-18458, 20760) + ase.getMessage() + decryptString(-18460, -11480));
        }

        try {
            // Unlike the building constructor, the decoded version is stored without any check
            // against 2.
            pvno = versionIC.getValueAsInt();
        } catch (ASN_Exception ase) {
            throw new CMPException(
                    decryptString(-18442, 5116) + ase.getMessage() + decryptString(-18460, -11480));
        }

        // Both names are required. nameFromContainer throws when the element is absent or has zero
        // length, and the second argument is a label placed into that message.
        sender = nameFromContainer(senderEC, decryptString(-18452, 10128));
        recipient = nameFromContainer(recipEC, decryptString(-18450, -19575));

        // When the time element is absent, messageTime stays null.
        if (messageTimeGTC.dataPresent) {
            messageTime = messageTimeGTC.theTime;
        }

        // Each absent element becomes null. A present element becomes an EncodedBytes over the
        // container's data range, even when its length is zero.
        protectionAlg = encodedBytesFromContainer(protectionAlgEC);
        senderKID = encodedBytesFromContainer(senderKidOSC);
        recipKID = encodedBytesFromContainer(recipKidOSC);
        transactionID = encodedBytesFromContainer(transactionIdOSC);
        senderNonce = encodedBytesFromContainer(senderNonceOSC);
        recipNonce = encodedBytesFromContainer(recipNonceOSC);


        // The array length follows the number of decoded elements. Zero elements gives an empty
        // array rather than null.
        if (freeTextOfContainer.dataPresent) {
            int freeCount = freeTextOfContainer.getContainerCount();
            freeText = new String[freeCount];
            for (int ii = 0; ii < freeCount; ii++) {
                try {
                    ASN1Container fc = freeTextOfContainer.containerAt(ii);
                    UTF8StringContainer utf8sc = new UTF8StringContainer(0);
                    // Each element's own bytes are decoded again into a UTF8StringContainer to
                    // reach the string contents.
                    ASN1.berDecode(fc.data, fc.dataOffset, new ASN1Container[]{utf8sc});
                    if (utf8sc.dataPresent && utf8sc.dataLen != 0) {
                        // String(byte[], int, int) uses the platform default charset. derEncode's
                        // getBytes() uses the same default charset.
                        freeText[ii] = new String(utf8sc.data, utf8sc.dataOffset, utf8sc.dataLen);
                    } else {
                        freeText[ii] = null;
                    }
                } catch (ASN_Exception ase) {
                    throw new CMPException(
                            decryptString(-18454, -6811) + ase.getMessage() +
                                    decryptString(-18460, -11480));
                }
            }
        }


        if (generalInfoOfContainer.dataPresent) {
            int giCount = generalInfoOfContainer.getContainerCount();
            generalInfo = new TypeAndValue[giCount];
            for (int ii = 0; ii < giCount; ii++) {
                try {
                    ASN1Container ec2 = generalInfoOfContainer.containerAt(
                            ii);
                    // Each element is parsed on its own by TypeAndValue from that element's bytes.
                    // A failure on any element aborts the whole parse.
                    generalInfo[ii] = new TypeAndValue(ec2.data, ec2.dataOffset, 0);
                } catch (ASN_Exception ase) {
                    throw new CMPException(
                            decryptString(-18451, 4440) + ase.getMessage() + decryptString(-18460, -11480));
                }
            }
        }
    }


    /**
     * Null protection info leaves sender, recipient and both key IDs untouched. In the
     * pbmProtected branch, only senderKID is set from the configured key ID, so sender stays null
     * and derEncode later writes an empty name. Otherwise the sender certificate provides both the
     * name and the key ID, and getSenderCert must return a certificate because nameFromCertificate
     * dereferences it.
     */
    private void applyProtectInfo(CMPProtectInfo protectInfo) throws CMPException {
        if (protectInfo == null) {
            return;
        }

        X509Certificate certObj = null;
        if (protectInfo.pbmProtected()) {
            senderKID = new EncodedBytes(this, protectInfo.getKeyID());
        } else {
            certObj = protectInfo.getSenderCert();
            sender = nameFromCertificate(certObj);
            senderKID = keyIdFromCertificate(certObj);
        }

        // The recipient certificate is optional. Without one, recipient stays null and is encoded
        // as an empty directory name.
        certObj = protectInfo.getRecipCert();
        if (certObj != null) {

            recipient = nameFromCertificate(certObj);
            recipKID = keyIdFromCertificate(certObj);
        }
    }


    /**
     * Picks a name in three steps. It uses the subject name when it has at least one RDN. Failing
     * that, it takes the first general name from the extension of type 17, read as a
     * SubjectAltName. Failing that too, it uses an empty directory name. The result is never null.
     */
    private GeneralName nameFromCertificate(X509Certificate cert) throws CMPException {
        GeneralName gn = null;

        X500Name name = cert.getSubjectName();

        if ((name != null) && (name.getRDNCount() != 0)) {
            try {
                gn = new GeneralName();
                gn.setGeneralName(name, GeneralName.DIRECTORY_NAME_TYPE);
            } catch (NameException ne) {
                throw new CMPException(
                        decryptString(-18464, -3142) + ne.getMessage() +
                                decryptString(-18460, -11480));
            }
        } else {
            // Without a subject name, fall back to the first subject alternative name.
            X509V3Extensions certExtensions = cert.getExtensions();
            if (certExtensions != null) {
                SubjectAltName subjName = null;
                try {
                    // The cast expects the extension returned for type 17 to be a SubjectAltName.
                    // A null return simply skips the fallback.
                    subjName = (SubjectAltName) certExtensions.getExtensionByType(17);
                } catch (CertificateException ce) {
                    throw new CMPException(
                            decryptString(-18457, 4511) + ce.getMessage() +
                                    decryptString(-18460, -11480));
                }

                if (subjName != null) {
                    try {
                        GeneralNames subjAltName = subjName.getGeneralNames();
                            if ((subjAltName != null) && (subjAltName.getNameCount() > 0)) {

                                // Only the first alternative name is used, even when the
                                // certificate lists several.
                                gn = subjAltName.getGeneralName(0);
                            }
                    } catch (NameException ne) {
                            throw new CMPException(
                                    decryptString(-18448, 15937) + ne.getMessage() +
                                            decryptString(-18460, -11480));
                    }
                }
            }
        }

        // Reached when there is no usable subject name and no alternative name, for example a
        // certificate with an empty subject and no extensions.
        if (gn == null) {
            gn = emptyGeneralName();
        }

        return gn;
    }


    /**
     * Returns null when the certificate has no extensions or no extension of type 14. Otherwise it
     * wraps the SubjectKeyID's key ID bytes. Extension lookup errors become a CMPException.
     */
    private EncodedBytes keyIdFromCertificate(X509Certificate cert) throws CMPException {
        SubjectKeyID subjectKID;
        X509V3Extensions extns = cert.getExtensions();
        if (extns == null) {
            return null;
        }

        try {
            subjectKID = (SubjectKeyID) extns.getExtensionByType(14);
            if (subjectKID == null) {
                return null;
            }

            return new EncodedBytes(this, subjectKID.getKeyID());
        } catch (CertificateException ce) {
            throw new CMPException(
                    decryptString(-18463, 18223) + ce.getMessage() + decryptString(-18460, -11480));
        }
    }


    /**
     * Encodes the header as one DER sequence in a freshly sized array. Mandatory fields are always
     * written. Each optional field becomes a placeholder that the encoder skips when its value is
     * null, or, for key IDs and nonces, also when the value is empty. ASN.1 failures are wrapped
     * in a CMPException.
     */
    protected byte[] derEncode() throws CMPException {
        byte[] senderInfo;
        byte[] recipInfo;

        // The fields themselves are replaced, so after the first call a missing sender or
        // recipient stays an empty name on this object.
        if (sender == null) {
            sender = emptyGeneralName();
        }
        if (recipient == null) {
            recipient = emptyGeneralName();
        }

        try {
            // getDERLen sizes the buffer exactly, then getDEREncoding fills it from offset 0. The
            // finished bytes are inserted into the sequence as a pre-encoded element.
            senderInfo = new byte[sender.getDERLen(0)];
            sender.getDEREncoding(senderInfo, 0, 0);
        } catch (NameException ne) {
            throw new CMPException(
                    decryptString(-18441, 18575) + ne.getMessage() + decryptString(-18461, 8926));
        }

        try {
            recipInfo = new byte[recipient.getDERLen(0)];
            recipient.getDEREncoding(recipInfo, 0, 0);
        } catch (NameException ne) {
            throw new CMPException(
                    decryptString(-18456, 14567) + ne.getMessage() + decryptString(-18460, -11480));
        }

        try {
            EndContainer ec = new EndContainer();
            // The true flag marks a container as carrying data. Containers built with
            // ASN1.OPTIONAL and false act as placeholders and produce no output.
            SequenceContainer headerSC = new SequenceContainer(0, true, 0);
            IntegerContainer versionIC = new IntegerContainer(0, true, 0, pvno);
            EncodedContainer senderIC = new EncodedContainer(0, true, 0,
                    senderInfo, 0, senderInfo.length);
            EncodedContainer recipientIC = new EncodedContainer(0, true, 0,
                    recipInfo, 0, recipInfo.length);
            GenTimeContainer messageTimeGTC;

            if (messageTime == null) {
                messageTimeGTC = new GenTimeContainer(ASN1.OPTIONAL, false, 0, null);
            } else {
                messageTimeGTC = new GenTimeContainer(10551296, true, 0, messageTime);
            }
            EncodedContainer protectionAlgIC;
            if (protectionAlg == null) {
                protectionAlgIC = new EncodedContainer(ASN1.OPTIONAL, false, 0, null, 0,
                        0);
            } else {
                // The stored algorithm bytes are handed over unchanged as the element's encoding,
                // as the range held by protectionAlg.
                protectionAlgIC = new EncodedContainer(0, true,
                        0, EncodedBytes.data(protectionAlg),
                        EncodedBytes.offset(protectionAlg),
                        EncodedBytes.length(protectionAlg));
            }
            // The tag numbers 2 to 6 give the same option values the parser uses for these five
            // fields, so a header encoded here parses back into the same fields.
            ASN1Container senderKidIC = taggedContainer(senderKID, 2);
            ASN1Container recipKidIC = taggedContainer(recipKID, 3);
            ASN1Container transactionIDIC = taggedContainer(transactionID, 4);
            ASN1Container senderNonceIC = taggedContainer(senderNonce, 5);
            ASN1Container recipNonceIC = taggedContainer(recipNonce, 6);
            OfContainer freeTextOC;

            if (freeText == null) {
                freeTextOC = new OfContainer(ASN1.OPTIONAL, false, 0, 0,
                        null);
            } else {
                freeTextOC = new OfContainer(10551303, true, 0, ASN1.SEQUENCE,
                        new EncodedContainer(ASN1.UTF8_STRING));

                // Each string is turned into bytes with String.getBytes(), which uses the platform
                // default charset, and added as its own UTF8 string element.
                for (int ii = 0; ii < freeText.length; ii++) {
                    byte[] theText = freeText[ii].getBytes();
                    try {
                        UTF8StringContainer utf8sc = new UTF8StringContainer(0, true, 0,
                                theText, 0, theText.length);
                        freeTextOC.addContainer(utf8sc);
                    } catch (ASN_Exception ase) {
                        throw new CMPException(
                                decryptString(-18447, 21833) + ase.getMessage() + decryptString(-18460, -11480));
                    }
                }
            }
            OfContainer generalInfoOC;

            if (generalInfo == null) {
                generalInfoOC = new OfContainer(ASN1.OPTIONAL, false, 0,
                        0, null);
            } else {
                generalInfoOC = new OfContainer(10551304, true, 0, ASN1.SEQUENCE,
                        new EncodedContainer(ASN1.SEQUENCE));

                for (int ii = 0; ii < generalInfo.length; ii++) {
                    TypeAndValue tav = generalInfo[ii];
                    // Each entry writes its own DER into a buffer of exactly getDERLen bytes. That
                    // buffer is then added to the sequence as a pre-encoded element.
                    byte[] tavEncoding = new byte[tav.getDERLen(0)];
                    tav.getDEREncoding(tavEncoding, 0, 0);
                    EncodedContainer tavEC1 =
                            new EncodedContainer(0, true, 0,
                                    tavEncoding, 0, tavEncoding.length);

                    try {
                        generalInfoOC.addContainer(tavEC1);
                    } catch (ASN_Exception ase) {
                        throw new CMPException(
                                decryptString(-18449, 8740) + ase.getMessage() + decryptString(-18460, -11480));
                    }
                }
            }

            // The order must match the container array in the parsing constructor. Placeholders
            // keep their positions in the array but write nothing.
            ASN1Container[] cArray = new ASN1Container[]{headerSC, versionIC, senderIC, recipientIC,
                    messageTimeGTC, protectionAlgIC, senderKidIC, recipKidIC, transactionIDIC,
                    senderNonceIC, recipNonceIC, freeTextOC, generalInfoOC, ec};

            ASN1Template engine = new ASN1Template(cArray);

            // derEncodeInit returns the total encoded length used to size the array, and derEncode
            // then writes the whole header starting at index 0.
            byte[] encoding = new byte[engine.derEncodeInit()];
            engine.derEncode(encoding, 0);

            return encoding;
        } catch (ASN_Exception ase) {
            throw new CMPException(
                    decryptString(-18446, -7464) + ase.getMessage() + decryptString(-18460, -11480));
        }

    }


    /**
     * Like the other byte getters, returns null when the field is absent. Otherwise it returns the
     * bytes from EncodedBytes.toByteArray.
     */
    protected byte[] getSenderKID() {
        return bytesOf(senderKID);
    }


    protected byte[] getRecipKID() {
        return bytesOf(recipKID);
    }


    protected byte[] getSenderNonce() {
        return bytesOf(senderNonce);
    }


    protected byte[] getRecipNonce() {
        return bytesOf(recipNonce);
    }


    protected byte[] getTransactionID() {
        return bytesOf(transactionID);
    }


    protected byte[] getProtectionAlg() {
        return bytesOf(protectionAlg);
    }


    /**
     * Shared by every byte getter, so null handling lives in one place.
     */
    private byte[] bytesOf(EncodedBytes bytes) {
        if (bytes == null) {
            return null;
        }

        return EncodedBytes.toByteArray(bytes);
    }


    /**
     * Leaves an existing transaction ID alone. Otherwise it generates sixteen bytes through
     * randomBytes and stores them in the request itself, which changes the caller's object.
     */
    private void ensureTransactionId(CMPRequestCommon request, JSAFE_SecureRandom random)
            throws CMPException {

        if (request.getTransactionID() != null) {
            return;
        }


        request.setTransactionID(randomBytes(random, defaultTransactionIdLength));
    }


    // Regenerates until the first byte has its high bit clear.
    private byte[] randomBytes(JSAFE_SecureRandom random, int howMany) {
        // howMany must be at least 1, or the ba[0] test throws. Every pass redraws all the bytes,
        // not just the first. With a uniform source each pass succeeds half the time, so about two
        // passes are expected.
        byte[] ba = new byte[howMany];

        do {
            random.generateRandomBytes(ba, 0, ba.length);
        } while ((ba[0] & 0x80) != 0);
        return ba;
    }


    /**
     * Builds a directory-type GeneralName around an X500Name made by its no-argument constructor.
     * It stands in for any sender or recipient that is missing.
     */
    private GeneralName emptyGeneralName() throws CMPException {
        GeneralName gn = new GeneralName();

        try {
            gn.setGeneralName(new X500Name(), GeneralName.DIRECTORY_NAME_TYPE);
        } catch (NameException ne) {
            // Unlike the other messages in this class, this one has no trailing piece after the
            // underlying message.
            throw new CMPException(
                    decryptString(-18459, 11869) + ne.getMessage());
        }


        return gn;
    }


    /**
     * Names are mandatory when decoding. A present element with bytes is parsed as a GeneralName,
     * and parse errors mention context. An absent or zero-length element throws a CMPException
     * that also includes context.
     */
    private GeneralName nameFromContainer(ASN1Container container, String context)
                                                                            throws CMPException {
        if (container.dataPresent && (container.dataLen != 0)) {
            try {
                return new GeneralName(container.data, container.dataOffset, 0);
            } catch (NameException nEx) {
                throw new CMPException(
                        decryptString(-18445, 26892) + context + decryptString(-18455, -4617) + nEx.getMessage() + decryptString(-18460, -11480));
            }
        } else {
            throw new CMPException(
                    decryptString(-18462, -29756) + context + decryptString(-18460, -11480));
        }
    }


    /**
     * A null or zero-length value becomes a placeholder that writes nothing. Otherwise the value
     * becomes an octet string with option 0xa10000 | tag. For tag 4 that is 0xa10004 = 10551300,
     * the value the parser uses for transactionID.
     */
    private ASN1Container taggedContainer(EncodedBytes bytes, int tag) throws ASN_Exception {
        if ((bytes == null) || (EncodedBytes.length(bytes) == 0)) {
            return new EncodedContainer(ASN1.OPTIONAL, false, 0, null, 0, 0);
        }

        return new OctetStringContainer(0xa10000 | tag, true,
                0,
                EncodedBytes.data(bytes),
                EncodedBytes.offset(bytes),
                EncodedBytes.length(bytes));
    }


    /**
     * A present element with zero length still yields an EncodedBytes of length 0, not null. On
     * re-encoding, taggedContainer then omits it for the key IDs and nonces, but not for
     * protectionAlg.
     */
    private EncodedBytes encodedBytesFromContainer(ASN1Container container) {
        if (!container.dataPresent) {
            return null;
        }

        return new EncodedBytes(this, container.data, container.dataOffset, container.dataLen);
    }
    /**
     * Holds the 23 entries produced by the static initializer, which decryptString reads by index.
     */
    private static final String[] stringTable;
    /**
     * Filled lazily by decryptString, one slot per table entry, so each entry is worked out at
     * most once.
     */
    private static final String[] stringCache;

    // Unpacks the length-prefixed, XOR-masked string segments into the table.
    static {
        // Both loops write into the same 23-slot array, with count carrying on from the first loop
        // into the second.
        String[] table = new String[23];
        int count = 0;
        String encodedString = "";
        int strLength = encodedString.length();
        char length = 52;
        int i = -1;
        while (true) {
            i++;
            char[] chars = encodedString.substring(i, i + length).toCharArray();
            int pad = 108;
            for(int j=0,len=chars.length; j<len; j++) {
                int mask = 95;
                switch (j % 7) {
                    case 0 :
                        mask = 0x57;
                        break;
                    case 1 :
                        mask = 0x33;
                        break;
                    case 2 :
                        mask = 0x20;
                        break;
                    case 3 :
                        mask = 0x52;
                        break;
                    case 4 :
                        mask = 0x3b;
                        break;
                    case 5 :
                        mask = 0x63;
                        break;
                }
                // Each char is XORed with the loop's pad and a mask chosen by position j % 7.
                // Position 6 keeps the default mask of 95.
                chars[j] = (char)(chars[j] ^ pad ^ mask);
            }
            table[count++] = new String(chars).intern();
            if ((i += length) >= strLength) {
                break;
            }
            // The char right after a segment gives the length of the next segment.
            length = encodedString.charAt(i);
        }
        encodedString = "";
        strLength = encodedString.length();
        length = 45;
        i = -1;
        while (true) {
            i++;
            char[] chars = encodedString.substring(i, i + length).toCharArray();
            int pad = 53;
            for(int j=0,len=chars.length; j<len; j++) {
                int mask = 95;
                switch (j % 7) {
                    case 0 :
                        mask = 0x57;
                        break;
                    case 1 :
                        mask = 0x33;
                        break;
                    case 2 :
                        mask = 0x20;
                        break;
                    case 3 :
                        mask = 0x52;
                        break;
                    case 4 :
                        mask = 0x3b;
                        break;
                    case 5 :
                        mask = 0x63;
                        break;
                }
                chars[j] = (char)(chars[j] ^ pad ^ mask);
            }
            table[count++] = new String(chars).intern();
            if ((i += length) >= strLength) {
                break;
            }
            length = encodedString.charAt(i);
        }
        stringTable = table;
        stringCache = new String[23];
    }

    /**
     * Maps a scrambled index to a table slot, then decodes the slot's string once using key and
     * caches the interned result. Later calls with the same index return the cached string and
     * ignore key.
     */
    private static String decryptString(final int stringIndex, final int key) {
        // XOR with 0xffffb7e2, then keep the low 16 bits. For example, -18460 is 0xffffb7e4 as an
        // int, which gives 0x6, slot 6. The result must fall in 0 to 22 or the array access
        // throws.
        int index = stringIndex ^ 0xffffb7e2;
        if (stringCache[(index &= 0x0000ffff)] == null) {
            char[] dchars = stringTable[index].toCharArray();
            int d1 = 105;
            // The low byte of the first stored char selects d1. The cases cover 0 to 254, and 255
            // keeps the default of 105.
            switch (dchars[0]&0x00ff) {
                case 0 :
                    d1 = 0x35;
                    break;
                case 1 :
                    d1 = 0x14;
                    break;
                case 2 :
                    d1 = 0xd5;
                    break;
                case 3 :
                    d1 = 0xdc;
                    break;
                case 4 :
                    d1 = 0xc4;
                    break;
                case 5 :
                    d1 = 0xee;
                    break;
                case 6 :
                    d1 = 0xc2;
                    break;
                case 7 :
                    d1 = 0xdb;
                    break;
                case 8 :
                    d1 = 0xf1;
                    break;
                case 9 :
                    d1 = 0x8b;
                    break;
                case 10 :
                    d1 = 0xd1;
                    break;
                case 11 :
                    d1 = 0x02;
                    break;
                case 12 :
                    d1 = 0x64;
                    break;
                case 13 :
                    d1 = 0x4b;
                    break;
                case 14 :
                    d1 = 0xf5;
                    break;
                case 15 :
                    d1 = 0xf6;
                    break;
                case 16 :
                    d1 = 0x7f;
                    break;
                case 17 :
                    d1 = 0x2f;
                    break;
                case 18 :
                    d1 = 0xe9;
                    break;
                case 19 :
                    d1 = 0x1b;
                    break;
                case 20 :
                    d1 = 0x16;
                    break;
                case 21 :
                    d1 = 0xf8;
                    break;
                case 22 :
                    d1 = 0x92;
                    break;
                case 23 :
                    d1 = 0x9c;
                    break;
                case 24 :
                    d1 = 0xec;
                    break;
                case 25 :
                    d1 = 0x0f;
                    break;
                case 26 :
                    d1 = 0x5d;
                    break;
                case 27 :
                    d1 = 0x12;
                    break;
                case 28 :
                    d1 = 0x28;
                    break;
                case 29 :
                    d1 = 0x3c;
                    break;
                case 30 :
                    d1 = 0x3a;
                    break;
                case 31 :
                    d1 = 0x72;
                    break;
                case 32 :
                    d1 = 0xbe;
                    break;
                case 33 :
                    d1 = 0xb0;
                    break;
                case 34 :
                    d1 = 0xfa;
                    break;
                case 35 :
                    d1 = 0x26;
                    break;
                case 36 :
                    d1 = 0xff;
                    break;
                case 37 :
                    d1 = 0x09;
                    break;
                case 38 :
                    d1 = 0x0a;
                    break;
                case 39 :
                    d1 = 0x7d;
                    break;
                case 40 :
                    d1 = 0x8f;
                    break;
                case 41 :
                    d1 = 0x23;
                    break;
                case 42 :
                    d1 = 0x40;
                    break;
                case 43 :
                    d1 = 0x31;
                    break;
                case 44 :
                    d1 = 0x41;
                    break;
                case 45 :
                    d1 = 0x79;
                    break;
                case 46 :
                    d1 = 0x5c;
                    break;
                case 47 :
                    d1 = 0xd7;
                    break;
                case 48 :
                    d1 = 0x7c;
                    break;
                case 49 :
                    d1 = 0x3f;
                    break;
                case 50 :
                    d1 = 0xa3;
                    break;
                case 51 :
                    d1 = 0x15;
                    break;
                case 52 :
                    d1 = 0x78;
                    break;
                case 53 :
                    d1 = 0x49;
                    break;
                case 54 :
                    d1 = 0xb1;
                    break;
                case 55 :
                    d1 = 0x77;
                    break;
                case 56 :
                    d1 = 0x81;
                    break;
                case 57 :
                    d1 = 0x3e;
                    break;
                case 58 :
                    d1 = 0xd2;
                    break;
                case 59 :
                    d1 = 0x84;
                    break;
                case 60 :
                    d1 = 0x20;
                    break;
                case 61 :
                    d1 = 0xb3;
                    break;
                case 62 :
                    d1 = 0xb7;
                    break;
                case 63 :
                    d1 = 0xc8;
                    break;
                case 64 :
                    d1 = 0xa9;
                    break;
                case 65 :
                    d1 = 0xfb;
                    break;
                case 66 :
                    d1 = 0x11;
                    break;
                case 67 :
                    d1 = 0x60;
                    break;
                case 68 :
                    d1 = 0x98;
                    break;
                case 69 :
                    d1 = 0xfc;
                    break;
                case 70 :
                    d1 = 0x82;
                    break;
                case 71 :
                    d1 = 0x87;
                    break;
                case 72 :
                    d1 = 0xd3;
                    break;
                case 73 :
                    d1 = 0x83;
                    break;
                case 74 :
                    d1 = 0x07;
                    break;
                case 75 :
                    d1 = 0xab;
                    break;
                case 76 :
                    d1 = 0x70;
                    break;
                case 77 :
                    d1 = 0x33;
                    break;
                case 78 :
                    d1 = 0x2b;
                    break;
                case 79 :
                    d1 = 0xa2;
                    break;
                case 80 :
                    d1 = 0x0e;
                    break;
                case 81 :
                    d1 = 0x57;
                    break;
                case 82 :
                    d1 = 0xad;
                    break;
                case 83 :
                    d1 = 0x63;
                    break;
                case 84 :
                    d1 = 0x8a;
                    break;
                case 85 :
                    d1 = 0xa6;
                    break;
                case 86 :
                    d1 = 0x9a;
                    break;
                case 87 :
                    d1 = 0xa7;
                    break;
                case 88 :
                    d1 = 0x21;
                    break;
                case 89 :
                    d1 = 0x6e;
                    break;
                case 90 :
                    d1 = 0x18;
                    break;
                case 91 :
                    d1 = 0x50;
                    break;
                case 92 :
                    d1 = 0x6b;
                    break;
                case 93 :
                    d1 = 0x1c;
                    break;
                case 94 :
                    d1 = 0x1d;
                    break;
                case 95 :
                    d1 = 0xce;
                    break;
                case 96 :
                    d1 = 0xfd;
                    break;
                case 97 :
                    d1 = 0x1a;
                    break;
                case 98 :
                    d1 = 0x06;
                    break;
                case 99 :
                    d1 = 0x67;
                    break;
                case 100 :
                    d1 = 0x66;
                    break;
                case 101 :
                    d1 = 0xea;
                    break;
                case 102 :
                    d1 = 0xe7;
                    break;
                case 103 :
                    d1 = 0x62;
                    break;
                case 104 :
                    d1 = 0x5b;
                    break;
                case 105 :
                    d1 = 0xd8;
                    break;
                case 106 :
                    d1 = 0x6d;
                    break;
                case 107 :
                    d1 = 0xe0;
                    break;
                case 108 :
                    d1 = 0x4f;
                    break;
                case 109 :
                    d1 = 0x5f;
                    break;
                case 110 :
                    d1 = 0x56;
                    break;
                case 111 :
                    d1 = 0x6f;
                    break;
                case 112 :
                    d1 = 0x13;
                    break;
                case 113 :
                    d1 = 0xae;
                    break;
                case 114 :
                    d1 = 0x75;
                    break;
                case 115 :
                    d1 = 0xba;
                    break;
                case 116 :
                    d1 = 0xb5;
                    break;
                case 117 :
                    d1 = 0x46;
                    break;
                case 118 :
                    d1 = 0x9f;
                    break;
                case 119 :
                    d1 = 0x8e;
                    break;
                case 120 :
                    d1 = 0x7a;
                    break;
                case 121 :
                    d1 = 0xf2;
                    break;
                case 122 :
                    d1 = 0x55;
                    break;
                case 123 :
                    d1 = 0x2d;
                    break;
                case 124 :
                    d1 = 0x99;
                    break;
                case 125 :
                    d1 = 0xb6;
                    break;
                case 126 :
                    d1 = 0x22;
                    break;
                case 127 :
                    d1 = 0xd4;
                    break;
                case 128 :
                    d1 = 0xbb;
                    break;
                case 129 :
                    d1 = 0xc0;
                    break;
                case 130 :
                    d1 = 0x86;
                    break;
                case 131 :
                    d1 = 0x29;
                    break;
                case 132 :
                    d1 = 0x59;
                    break;
                case 133 :
                    d1 = 0xef;
                    break;
                case 134 :
                    d1 = 0xeb;
                    break;
                case 135 :
                    d1 = 0x9d;
                    break;
                case 136 :
                    d1 = 0x00;
                    break;
                case 137 :
                    d1 = 0x96;
                    break;
                case 138 :
                    d1 = 0x7b;
                    break;
                case 139 :
                    d1 = 0xc6;
                    break;
                case 140 :
                    d1 = 0x7e;
                    break;
                case 141 :
                    d1 = 0xcb;
                    break;
                case 142 :
                    d1 = 0x85;
                    break;
                case 143 :
                    d1 = 0x94;
                    break;
                case 144 :
                    d1 = 0x97;
                    break;
                case 145 :
                    d1 = 0xe1;
                    break;
                case 146 :
                    d1 = 0x24;
                    break;
                case 147 :
                    d1 = 0xb9;
                    break;
                case 148 :
                    d1 = 0x36;
                    break;
                case 149 :
                    d1 = 0xda;
                    break;
                case 150 :
                    d1 = 0x1e;
                    break;
                case 151 :
                    d1 = 0x4a;
                    break;
                case 152 :
                    d1 = 0x4c;
                    break;
                case 153 :
                    d1 = 0x58;
                    break;
                case 154 :
                    d1 = 0x30;
                    break;
                case 155 :
                    d1 = 0x89;
                    break;
                case 156 :
                    d1 = 0xc3;
                    break;
                case 157 :
                    d1 = 0xac;
                    break;
                case 158 :
                    d1 = 0xe3;
                    break;
                case 159 :
                    d1 = 0xa0;
                    break;
                case 160 :
                    d1 = 0x5a;
                    break;
                case 161 :
                    d1 = 0xb4;
                    break;
                case 162 :
                    d1 = 0x80;
                    break;
                case 163 :
                    d1 = 0x54;
                    break;
                case 164 :
                    d1 = 0x6a;
                    break;
                case 165 :
                    d1 = 0xbf;
                    break;
                case 166 :
                    d1 = 0x3b;
                    break;
                case 167 :
                    d1 = 0xa5;
                    break;
                case 168 :
                    d1 = 0xcf;
                    break;
                case 169 :
                    d1 = 0x27;
                    break;
                case 170 :
                    d1 = 0xc1;
                    break;
                case 171 :
                    d1 = 0xe8;
                    break;
                case 172 :
                    d1 = 0x45;
                    break;
                case 173 :
                    d1 = 0x19;
                    break;
                case 174 :
                    d1 = 0x88;
                    break;
                case 175 :
                    d1 = 0x42;
                    break;
                case 176 :
                    d1 = 0xc7;
                    break;
                case 177 :
                    d1 = 0xc9;
                    break;
                case 178 :
                    d1 = 0x44;
                    break;
                case 179 :
                    d1 = 0x04;
                    break;
                case 180 :
                    d1 = 0x0d;
                    break;
                case 181 :
                    d1 = 0xcc;
                    break;
                case 182 :
                    d1 = 0x52;
                    break;
                case 183 :
                    d1 = 0x3d;
                    break;
                case 184 :
                    d1 = 0x8c;
                    break;
                case 185 :
                    d1 = 0xb2;
                    break;
                case 186 :
                    d1 = 0xd0;
                    break;
                case 187 :
                    d1 = 0x74;
                    break;
                case 188 :
                    d1 = 0xa4;
                    break;
                case 189 :
                    d1 = 0x47;
                    break;
                case 190 :
                    d1 = 0x8d;
                    break;
                case 191 :
                    d1 = 0x4d;
                    break;
                case 192 :
                    d1 = 0x25;
                    break;
                case 193 :
                    d1 = 0x71;
                    break;
                case 194 :
                    d1 = 0xe4;
                    break;
                case 195 :
                    d1 = 0xbd;
                    break;
                case 196 :
                    d1 = 0xf3;
                    break;
                case 197 :
                    d1 = 0x5e;
                    break;
                case 198 :
                    d1 = 0xd6;
                    break;
                case 199 :
                    d1 = 0x51;
                    break;
                case 200 :
                    d1 = 0xdd;
                    break;
                case 201 :
                    d1 = 0x43;
                    break;
                case 202 :
                    d1 = 0xde;
                    break;
                case 203 :
                    d1 = 0x9b;
                    break;
                case 204 :
                    d1 = 0xa1;
                    break;
                case 205 :
                    d1 = 0xaa;
                    break;
                case 206 :
                    d1 = 0xf4;
                    break;
                case 207 :
                    d1 = 0xf0;
                    break;
                case 208 :
                    d1 = 0x93;
                    break;
                case 209 :
                    d1 = 0x95;
                    break;
                case 210 :
                    d1 = 0xed;
                    break;
                case 211 :
                    d1 = 0xf7;
                    break;
                case 212 :
                    d1 = 0x90;
                    break;
                case 213 :
                    d1 = 0x4e;
                    break;
                case 214 :
                    d1 = 0x17;
                    break;
                case 215 :
                    d1 = 0x2a;
                    break;
                case 216 :
                    d1 = 0xb8;
                    break;
                case 217 :
                    d1 = 0x61;
                    break;
                case 218 :
                    d1 = 0xd9;
                    break;
                case 219 :
                    d1 = 0xe6;
                    break;
                case 220 :
                    d1 = 0xc5;
                    break;
                case 221 :
                    d1 = 0x05;
                    break;
                case 222 :
                    d1 = 0x01;
                    break;
                case 223 :
                    d1 = 0x0c;
                    break;
                case 224 :
                    d1 = 0xf9;
                    break;
                case 225 :
                    d1 = 0xe5;
                    break;
                case 226 :
                    d1 = 0x2e;
                    break;
                case 227 :
                    d1 = 0x76;
                    break;
                case 228 :
                    d1 = 0x2c;
                    break;
                case 229 :
                    d1 = 0xaf;
                    break;
                case 230 :
                    d1 = 0x91;
                    break;
                case 231 :
                    d1 = 0x48;
                    break;
                case 232 :
                    d1 = 0x6c;
                    break;
                case 233 :
                    d1 = 0x68;
                    break;
                case 234 :
                    d1 = 0x34;
                    break;
                case 235 :
                    d1 = 0xcd;
                    break;
                case 236 :
                    d1 = 0xbc;
                    break;
                case 237 :
                    d1 = 0xe2;
                    break;
                case 238 :
                    d1 = 0x03;
                    break;
                case 239 :
                    d1 = 0x38;
                    break;
                case 240 :
                    d1 = 0x73;
                    break;
                case 241 :
                    d1 = 0x0b;
                    break;
                case 242 :
                    d1 = 0x10;
                    break;
                case 243 :
                    d1 = 0xdf;
                    break;
                case 244 :
                    d1 = 0xca;
                    break;
                case 245 :
                    d1 = 0x9e;
                    break;
                case 246 :
                    d1 = 0x53;
                    break;
                case 247 :
                    d1 = 0x37;
                    break;
                case 248 :
                    d1 = 0x08;
                    break;
                case 249 :
                    d1 = 0x39;
                    break;
                case 250 :
                    d1 = 0xa8;
                    break;
                case 251 :
                    d1 = 0xfe;
                    break;
                case 252 :
                    d1 = 0x32;
                    break;
                case 253 :
                    d1 = 0x65;
                    break;
                case 254 :
                    d1 = 0x1f;
                    break;
            }
            int result = d1;
            // k1 is the key's low byte minus d1, wrapped into 0 to 255. For example, a low byte of
            // 0x10 with d1 of 0x30 gives -32, then 224.
            int k1 = (key&0x000000ff) - result;
            if (k1 < 0) { k1+=256; }
            // k2 is bits 8 to 15 of key minus d1, wrapped the same way. For key -11480
            // (0xffffd328), those bits are 0xd3 = 211 before the subtraction.
            int k2 = (key&0x0000ffff) >>> 8;
            k2 = k2 - result;
            if (k2 < 0) { k2+=256;}
            // Even positions use k1 and odd positions use k2. After each char, that key is rotated
            // right by 3 within eight bits and XORed with the char just produced. Each output
            // therefore depends on all earlier chars at the same parity.
            for (int i=0,len=dchars.length; i<len; i++) {
                switch (i%2) {
                    case 0 :
                        dchars[i] = (char)(dchars[i] ^ k1);
                        k1 = (k1 >>> 3 | k1 << 5);
                        k1 = (k1 ^ dchars[i]) & 0xff;
                        break;
                    case 1 :
                        dchars[i] = (char)(dchars[i] ^ k2);
                        k2 = (k2 >>> 3 | k2 << 5);
                        k2 = (k2 ^ dchars[i]) & 0xff;
                        break;
                }
            }
            // Interned and stored so that repeated calls for this index skip the loop above.
            stringCache[index] = new String(dchars).intern();
        }
        return stringCache[index];
    }

}
