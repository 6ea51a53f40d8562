package com.rsa.certj.provider.revocation.ocsp;

import com.rsa.asn1.ASN1;
import com.rsa.asn1.ASN1Container;
import com.rsa.asn1.ASN1Template;
import com.rsa.asn1.ASN_Exception;
import com.rsa.asn1.BitStringContainer;
import com.rsa.asn1.EncodedContainer;
import com.rsa.asn1.EndContainer;
import com.rsa.asn1.IntegerContainer;
import com.rsa.asn1.OfContainer;
import com.rsa.asn1.SequenceContainer;
import com.rsa.certj.CertJ;
import com.rsa.certj.CertJException;
import com.rsa.certj.NoServiceException;
import com.rsa.certj.NotSupportedException;
import com.rsa.certj.cert.Certificate;
import com.rsa.certj.cert.CertificateException;
import com.rsa.certj.cert.NameException;
import com.rsa.certj.cert.X500Name;
import com.rsa.certj.cert.X509Certificate;
import com.rsa.certj.cert.X509V3Extensions;
import com.rsa.certj.cert.extensions.AuthorityInfoAccess;
import com.rsa.certj.cert.extensions.GeneralName;
import com.rsa.certj.cert.extensions.OCSPAcceptableResponses;
import com.rsa.certj.cert.extensions.OCSPNonce;
import com.rsa.certj.cert.extensions.OCSPServiceLocator;
import com.rsa.certj.cert.extensions.X509V3Extension;
import com.rsa.certj.spi.path.CertPathCtx;
import com.rsa.certj.spi.random.RandomException;
import com.rsa.jsafe.JSAFE_Exception;
import com.rsa.jsafe.JSAFE_PrivateKey;
import com.rsa.jsafe.JSAFE_SecureRandom;
import com.rsa.jsafe.JSAFE_Signature;

import java.util.Vector;

/**
 * This class represents an OCSP Request.
 * Request ::= SEQUENCE {
 * tbsRequest                  TBSRequest,
 * optionalSignature   [0]     EXPLICIT Signature OPTIONAL
 * }
 * TBSRequest ::= SEQUENCE {
 * version             [0]     EXPLICIT Version DEFAULT v1,
 * requestorName       [1]     EXPLICIT GeneralName OPTIONAL,
 * requestList                 SEQUENCE OF Request,
 * requestExtensions   [2]     EXPLICIT Extensions OPTIONAL
 * }
 */
public final class OCSPRequest {
    /**
     * A reference to the CertJ object
     */
    private CertJ certJ;

    /**
     * Contains the nonce bytes if set, null otherwise
     */
    private byte[] nonce;

    /**
     * The OCSPCertID objects which identify the CA key and certificate
     */
    private OCSPCertID [] certIDs;

    /**
     * An array of service locator extensions associated with the certID entries,
     * may be null to indicate without service locator extensions.
     */
    private X509V3Extension [] serviceLocators;

    /**
     * An object which contains Request specific extensions
     * associated with a CertID entry.
     */
    private X509V3Extensions [] singleRequestExtensions;

    /**
     * OCSP Request extension
     */
    private X509V3Extensions requestExtensions;

    /**
     * Reference to the OCSPResponderInternal object
     */
    private OCSPResponderInternal responder;


    /**
     * Constructor.
     *
     * @param certJ         the CertJ object
     * @param responder     the OCSPResponderInternal object
     * @param certs         an array of X509Certificate to form OCSPCertID objects
     * @throws NotSupportedException    if an unforseeable error has occured.
     */
    protected OCSPRequest(CertJ certJ, OCSPResponderInternal responder,
                          Certificate [] certs)
            throws CertificateException, NotSupportedException {
        // A null array throws here. An empty array gives zero-length arrays and an empty
        // requestList.
        int numOfCerts = certs.length;

        try {
            this.certJ = certJ;

            // This must run before the nonce is set, because it assigns a new object to
            // requestExtensions. Run later, it would drop the nonce extension that setNonce adds.
            addAcceptableResponses(responder);

            // only do we generate one, if it is wanted (flag 1 disables the nonce).
            if ((responder.getFlags() & 1) == 0) {
                JSAFE_SecureRandom randomObj = certJ.getRandomObject();
                byte [] tempNonce = new byte[16];
                // generate the nonce for the request.
                randomObj.generateRandomBytes(tempNonce, 0, 16);
                setNonce(tempNonce, 0, 16);
            }

            // create the CertID elements, one for each certificate
            singleRequestExtensions = new X509V3Extensions[numOfCerts];
            certIDs = new OCSPCertID[numOfCerts];
            // An entry stays null when the certificate has no AIA extension, and encodeRequestList
            // treats null as "no service locator".
            serviceLocators = new X509V3Extension[numOfCerts];
            for (int i = 0; i < numOfCerts; i++) {
                // Each entry must be an X509Certificate; any other Certificate type throws
                // ClassCastException, which is not turned into NotSupportedException.
                X509Certificate theCert = (X509Certificate) certs[i];
                X509Certificate theIssuerCert =
                        responder.getResponderCACert(theCert);
                certIDs[i] = new OCSPCertID(certJ, theIssuerCert, theCert,
                        responder.getRequestControl().getDigestAlgorithm());

                // we need a service locator for this certificate

                X500Name issuerName = theCert.getIssuerName();
                AuthorityInfoAccess aia = null;
                X509V3Extensions exts = theCert.getExtensions();
                if (exts != null)
                    aia = (AuthorityInfoAccess)
                            exts.getExtensionByType(X509V3Extension.AUTHORITY_INFO_ACCESS);

                // If we can't find an AIA extension, simply don't add the
                // service locator extension.
                try {
                    if (aia != null) {
                        X509V3Extension ocspLocator =
                                new OCSPServiceLocator(issuerName, aia);
                        serviceLocators[i] = ocspLocator;
                    }
                } catch (CertificateException e) {
                    throw new NotSupportedException(e.getMessage());
                }
            }
            // encode reads responder through this field, so it has to be set for the object to
            // encode.
            this.responder = responder;
        } catch (CertificateException e) {
            throw new NotSupportedException(e.getMessage());
        } catch (NoServiceException e) {
            throw new NotSupportedException(e.getMessage());
        } catch (RandomException e) {
            throw new NotSupportedException(e.getMessage());
        } catch (NameException e) {
            throw new NotSupportedException(e.getMessage());
        }
    }

    private void addAcceptableResponses(OCSPResponderInternal
                                                responder)
            throws NotSupportedException {
        // copy the configured request extensions and add the acceptable responses to them.
        X509V3Extensions incomingReqExt =
                responder.getRequestControl().getRequestExtensions();
        try {
            if (incomingReqExt != null)
                requestExtensions = (X509V3Extensions) incomingReqExt.clone();
            else
                requestExtensions = new X509V3Extensions(5);
            OCSPAcceptableResponses reqExt =
                    new OCSPAcceptableResponses();
            // The basic response type is always listed as acceptable, added to any extensions that
            // were configured.
            reqExt.addAcceptableResponse(OCSPAcceptableResponses.ID_PKIX_OCSP_BASIC,
                    0, OCSPAcceptableResponses.ID_PKIX_OCSP_BASIC.length);
            requestExtensions.addV3Extension(reqExt);
        } catch (CloneNotSupportedException e) {
            throw new NotSupportedException(e.getMessage());
        } catch (CertificateException e) {
            throw new NotSupportedException(e.getMessage());
        }
    }

    /**
     * This method allows the application to set the single
     * request extensions associated with an entry in the ASN.1-encoded
     * requestList field of a TBSRequest object.
     *
     * @param requestIndex       single request index
     * @param singleReqExts      an X509V3Extensions object.
     * @throws NotSupportedException if any error occurs
     */
    protected void setSingleRequestExtensions(int requestIndex,
                                              X509V3Extensions singleReqExts)
            throws NotSupportedException {
        try {
            // An index outside the certificate count throws ArrayIndexOutOfBoundsException, and a
            // null argument throws when clone is called. The clone keeps later changes the caller
            // makes from reaching the stored entry.
            singleRequestExtensions[requestIndex] =
                    (X509V3Extensions) singleReqExts.clone();
        } catch (CloneNotSupportedException e) {
            throw new NotSupportedException(e.getMessage());
        }
    }

    /**
     * This method returns the nonce byte array to the caller, or null
     * if no nonce was set.
     *
     * @return a byte array containing the request nonce
     */
    protected byte[] getNonce() {
        return nonce;
    }

    /**
     * This method enables a caller to set the nonce value for
     * a request. Similarly, the requestor may decide not to include
     * a nonce by passing in a null buffer or a length of zero.
     *
     * @param b      a byte array containing a nonce
     * @param offset offset within the byte
     * @param len    length of the nonce to be added
     * @throws CertificateException if any error occurs
     * @return int denoting any of the following:
     * <li>1. 0 - indicating that no nonce was added to the requestExtensions.</li>
     * <li>2. length of the nonce - indicating that one was added.</li>
     */
    protected int setNonce(byte[] b, int offset, int len)
            throws CertificateException {
        // A null buffer or zero length adds nothing and leaves any nonce set earlier in place. A
        // negative length fails at the array allocation, and offset plus len past the end of b
        // fails in arraycopy.
        if (b == null || len == 0)
            return 0;
        nonce = new byte[len];
        System.arraycopy(b, offset, nonce, 0, len);
        OCSPNonce nonceExtension = new OCSPNonce(nonce, 0, len);
        // requestExtensions is already set once the constructor has run; this covers a call made
        // before addAcceptableResponses.
        if (requestExtensions == null)
            requestExtensions = new X509V3Extensions(5);
        // Every call with a non-empty buffer adds one more nonce extension through addV3Extension,
        // while the nonce field keeps only the bytes of the latest call.
        requestExtensions.addV3Extension(nonceExtension);
        return len;
    }

    /**
     * This method accesses the OCSPCertID object at the specified index.
     *
     * @param index the index of the OCSPCertID
     * @return the OCSPCertID object in the certIDs array at this index
     */
    protected OCSPCertID getCertID(int index) {
        return certIDs[index];
    }

    /**
     * This method is used to encode the OCSPRequest.
     *
     * @param ctx certificate path context
     * @return byte [] the DER encoded bytes for the OCSPRequest
     * @exception NotSupportedException <li> If ASN.1 classes encounter a problem
     *                                  while encoding
     *                                  <li> If problem getting signer certificate
     */
    protected byte[] encode(CertPathCtx ctx) throws NotSupportedException {
        byte[] reqBytes = null;

        try {
            byte [] sig = null;
            X509Certificate signerCert =
                    responder.getRequestControl().getSignerCert();
            X500Name sigName = null;

            // The requestorName is filled in only when a signer certificate is configured: it is
            // the signer's subject name, placed in the TBSRequest that is then signed.
            if (signerCert != null)
                sigName = signerCert.getSubjectName();
            byte [] tbsReqBytes = encodeTbsRequest(
                    0,
                    sigName, requestExtensions);

            // The signature is made only when a signer certificate is configured. Otherwise sig
            // stays null and encodeSignedRequest leaves optionalSignature out.
            if (signerCert != null)
                sig = sign(certJ, ctx, responder,
                        signerCert, tbsReqBytes);

            // The signature was computed over these exact tbsReqBytes, so they are embedded as
            // they are. Re-encoding the TBSRequest here could change the bytes that were signed.
            reqBytes = encodeSignedRequest(tbsReqBytes, sig);

        } catch (Exception e) {
            // Every exception, runtime ones included, comes out of this method as
            // NotSupportedException with only the message kept.
            throw new NotSupportedException(e.getMessage());
        }
        return reqBytes;
    }

    /**
     * This method is used to sign an OCSP Request.
     *
     * @param certJ         CertJ object
     * @param ctx           the CertPathCtx object
     * @param responder     OCSPResponderInternal object
     * @param signerCert    the signer certificate
     * @param tbsReqBytes   the encoded bytes
     * @throws NotSupportedException     if an unforseeable error occurs
     * @throws ASN_Exception             if bad or corrupt Request
     * @return the encoded signature
     */
    private byte[] sign(CertJ certJ, CertPathCtx ctx,
                        OCSPResponderInternal responder,
                        Certificate signerCert,
                        byte[] tbsReqBytes)
            throws NotSupportedException, ASN_Exception {
        byte [] sigAlgId = null;
        byte [] sigBytes;
        EndContainer endc = new EndContainer();

        try {
            // The private key is chosen by the signer certificate from the path context's
            // database.
            JSAFE_PrivateKey key = ctx.getDatabase().
                    selectPrivateKeyByCertificate(signerCert);

            String sigalg = responder.getSignatureAlgorithm();

            JSAFE_Signature sigEngine =
                    JSAFE_Signature.getInstance
                            (sigalg, certJ.getDevice());
            sigEngine.signInit(key, null,
                    certJ.getRandomObject(),
                    certJ.getPKCS11Sessions());
            sigEngine.signUpdate(tbsReqBytes, 0, tbsReqBytes.length);
            sigBytes = sigEngine.signFinal();

            // get algid
            JSAFE_Signature sa;
            // A second engine is used only to obtain the DER AlgorithmIdentifier for the same
            // algorithm name that signed.
            sa = JSAFE_Signature.getInstance(sigalg, this.certJ.getDevice());
            sigAlgId = sa.getDERAlgorithmID();

            ASN1Container [] top = new ASN1Container[5];
            top[0] = new SequenceContainer(10551296, true, 0);
            top[1] = new EncodedContainer(
                    0, true, 0, sigAlgId, 0, sigAlgId.length);
            // The bit length is the whole signature, with no unused bits. For example, a 256-byte
            // signature gives 2048 bits.
            top[2] = new BitStringContainer(0, true, 0,
                    sigBytes, 0, sigBytes.length, sigBytes.length * 8, false);
            top[3] = encodeCertificates(responder.getFlags(),
                    responder.getRequestControl().getExtraCerts(), ctx, signerCert);

            top[4] = endc;
            ASN1Template asn1Template = new ASN1Template(top);
            return toDer(asn1Template);


        } catch (JSAFE_Exception se) {
            throw new NotSupportedException(se.getMessage());
        } catch (CertJException ce) {
            throw new NotSupportedException(ce.getMessage());
        }
    }

    /** This method is used to encode a RequestList from the <code>certIDs
     *  </code> array.
     * @throws NotSupportedException if incurred any error.
     * @return byte[] the encoded RequestList
     */
    private byte [] encodeRequestList() throws NotSupportedException {
        byte [] bytes = null;
        OfContainer of = null;
        try {
            of = new OfContainer(0, true, 0,
                    ASN1.SEQUENCE,
                    new EncodedContainer(ASN1.SEQUENCE));
            for (int i = 0; i < certIDs.length; i++) {
                X509V3Extensions reqExtsToAdd = null;
                // add a SERVICE LOCATOR EXT to single request extension.
                // only if a service locator extension exists.
                if (singleRequestExtensions[i] == null) {
                    if (serviceLocators[i] != null) {
                        reqExtsToAdd = new X509V3Extensions(4);
                        reqExtsToAdd.addV3Extension(serviceLocators[i]);
                    }
                } else if (serviceLocators[i] == null)
                    reqExtsToAdd = singleRequestExtensions[i];
                else {
                    // Works on a clone so the service locator is not added into the stored
                    // extensions. Otherwise every call to encode would add the same locator again.
                    reqExtsToAdd = (X509V3Extensions)
                            singleRequestExtensions[i].clone();
                    reqExtsToAdd.addV3Extension(serviceLocators[i]);
                }

                byte [] der;
                der = encodeSingleRequest(certIDs[i].encode(), reqExtsToAdd);

                of.addContainer(new EncodedContainer(
                        0, true, 0, der, 0, der.length));
            }
            ASN1Container [] top = new ASN1Container[1];
            top[0] = of;
            ASN1Template asn1Template = new ASN1Template(top);
            bytes = toDer(asn1Template);

        } catch (ASN_Exception e) {
            throw new NotSupportedException(e.getMessage());
        } catch (CertificateException e) {
            throw new NotSupportedException(e.getMessage());
        } catch (CloneNotSupportedException e) {
            throw new NotSupportedException(e.getMessage());
        }
        return bytes;
    }

    /** This method is used to encode the TBS Request.
     *
     * @param version              the version of the Request
     * @param requestorName        the requestor name
     * @param requestExtensions    the X509V3Extensions
     * @throws ASN_Exception       if an ASN error occurs while encoding
     * @throws NotSupportedException if an ASN error is incurred
     * @return the encoded bytes
     */
    private byte[] encodeTbsRequest(int version, X500Name requestorName,
                                    X509V3Extensions requestExtensions)
            throws NotSupportedException, ASN_Exception {

        SequenceContainer tbsRequest =
                new SequenceContainer(0, true, 0);
        // closes the TBSRequest sequence
        EndContainer endc = new EndContainer();
        IntegerContainer version0 = null;
        EncodedContainer requestorName0 = null;
        EncodedContainer reqBytes = null;
        EncodedContainer reqExtsTag = null;

        // The version is DEFAULT v1, so 0 is passed with the false flag and left out of the
        // encoding, as the absent optional fields are here. encode always passes 0, so no version
        // field is written from this class.
        if (version != 0)
            version0 = new IntegerContainer(10682368, true, 0, version);
        else
            version0 = new IntegerContainer(10682368, false, 0, version);

        try {
            if (requestorName != null) {
                GeneralName requestorNameOfGenName = new GeneralName();
                requestorNameOfGenName.setGeneralName(
                        requestorName, GeneralName.DIRECTORY_NAME_TYPE);
                // The buffer is sized by getDERLen with the same tag that getDEREncoding uses, so
                // the two agree.
                byte [] rname =
                        new byte[requestorNameOfGenName.getDERLen(10551297)];
                requestorNameOfGenName.getDEREncoding(
                        rname, 0, 10551297);
                requestorName0 = new EncodedContainer(
                        12288, true,
                        12288, rname, 0, rname.length);
            } else
                requestorName0 = new EncodedContainer(
                        10551297, false,
                        0, null, 0, 0);
        } catch (NameException e) {
            throw new NotSupportedException(e.getMessage());
        }

        // encode the request list.
        {
            // Each SingleRequest is encoded on its own, and the whole list is then embedded as
            // pre-encoded bytes.
            byte[] reqListEncoded = encodeRequestList();
            reqBytes = new EncodedContainer(0, true, 0,
                    reqListEncoded, 0, reqListEncoded.length);
        }

        // ref to requestExtensions
        if (requestExtensions != null) {
            byte [] reqExtsEncoded;
            // Sized with the same tag that is passed to getDEREncoding below.
            reqExtsEncoded =
                    new byte[requestExtensions.getDERLen(10551298)];
            requestExtensions.getDEREncoding(reqExtsEncoded, 0,
                    10551298);
            reqExtsTag = new EncodedContainer(
                    10551298, true, 0,
                    reqExtsEncoded, 0, reqExtsEncoded.length);
        } else {
            reqExtsTag = new EncodedContainer(
                    10551298, false, 0,
                    null, 0, 0);
        }

        ASN1Container[] top = new ASN1Container[6];
        top[0] = tbsRequest;
        top[1] = version0;
        top[2] = requestorName0;
        top[3] = reqBytes;
        top[4] = reqExtsTag;

        top[5] = endc;

        ASN1Template asn1Template = new ASN1Template(top);
        return toDer(asn1Template);
    }

    /** This method is used to encode the LIST of Certificates to be
     *  sent to the responder.
     *@param flags       the responder flags
     *@param extraCerts  the additional Certificates to be added to the request
     *@param ctx         the certificate path context
     *@param end         the signer certificate
     *@throws NotSupportedException if got an error while encoding
     *@throws ASN_Exception if an ASN error has occurred
     *@return the container holding the encoded certificates
     */

    private ASN1Container encodeCertificates(int flags,
                                             X509Certificate extraCerts[],
                                             CertPathCtx ctx,
                                             Certificate end) throws NotSupportedException, ASN_Exception {
        OfContainer of = null;
        Vector certsToAdd = new Vector();
        byte[] derBytes = null;

        // get the signer cert also and add it into the end
        // of the vector and then add extraCerts .
        // flag 2 leaves out the signer certificate
        if ((flags & 2) == 0) {
            certsToAdd.addElement(end);
        }

        // flag 4 adds the signer's certificate chain
        if ((flags & 4) != 0) {
            Vector chain = new Vector();
            try {
                // Failing to build the path becomes ASN_Exception, which encode then wraps as
                // NotSupportedException.
                certJ.buildCertPath(ctx, end, chain, null, null, null);
                for (int i = 0; i < chain.size(); i++)
                    certsToAdd.addElement(chain.elementAt(i));
            } catch (CertJException e) {
                throw new ASN_Exception(e.getMessage());
            }
        }

        if (extraCerts != null) {
            for (int i = 0; i < extraCerts.length; i++)
                certsToAdd.addElement(extraCerts[i]);
        }

        // When there are no certificates, an absent container is returned, so the certs field is
        // left out of the signature.
        if (certsToAdd.isEmpty())
            return new EncodedContainer(10551296, false, 0,
                    null, 0, 0);

        of = new OfContainer(10551296, true, 0,
                ASN1.SEQUENCE, new EncodedContainer(ASN1.SEQUENCE));
        for (int j = 0; j < certsToAdd.size(); j++) {
            // Elements taken from buildCertPath are cast as well, so each must be an
            // X509Certificate.
            X509Certificate tempCert = (X509Certificate) certsToAdd.elementAt(j);
            derBytes = new byte[tempCert.getDERLen(0)];
            try {
                tempCert.getDEREncoding(derBytes, 0, 0);
                of.addContainer(new EncodedContainer(0, true, 0,
                        derBytes, 0, derBytes.length));
            } catch (CertificateException e) {
                throw new NotSupportedException(e.getMessage());
            } catch (ASN_Exception e) {
                throw new NotSupportedException(e.getMessage());
            }
        }

        return of;
    }


    /** This method is used to encode a single request.
     *
     * @param certID      the CertID
     * @param singleReqExts the SingleRequestExtensions
     * @throws NotSupportedException if an error occurs
     * @return the encoded bytes
     */
    private byte[] encodeSingleRequest(byte [] certID,
                                       X509V3Extensions singleReqExts)
            throws NotSupportedException, ASN_Exception {
        byte [] singleReqExtsBytes = null;
        int len = 0;

        // With no extensions, len stays 0 and the extensions container gets no bytes.
        if (singleReqExts != null) {
            len = singleReqExts.getDERLen(10551296);
            singleReqExtsBytes = new byte[len];
            singleReqExts.getDEREncoding(singleReqExtsBytes, 0, 10551296);
        }

        // encode
        SequenceContainer singleRequest =
                new SequenceContainer(0, true, 0);

        EncodedContainer cb = new EncodedContainer(
                0, true, 0, certID, 0, certID.length);

        EncodedContainer sre = new EncodedContainer(
                0, true, 0, singleReqExtsBytes, 0, len);

        EndContainer endc = new EndContainer();

        ASN1Container top[] = new ASN1Container[4];

        top[0] = singleRequest;
        top[1] = cb;
        top[2] = sre;
        top[3] = endc;

        ASN1Template asn1Template = new ASN1Template(top);

        return toDer(asn1Template);
    }

    /** This method is used to encode an OCSPRequest.
     *
     * @param tbsReqBytes encoded version of TBS Request
     * @param sigBytes    encoded version of signature
     * @throws NotSupportedException if an error has occurred.
     * @return the encoded bytes.
     */
    private byte[] encodeSignedRequest(byte [] tbsReqBytes, byte [] sigBytes)
            throws NotSupportedException, ASN_Exception {

        SequenceContainer seq = new SequenceContainer(0, true, 0);

        EncodedContainer tbsRequest = new EncodedContainer(
                0, true, 0, tbsReqBytes, 0, tbsReqBytes.length);

        ASN1Container signature;
        // A null signature marks optionalSignature absent, which gives an unsigned request.
        if (sigBytes == null)
            signature = new EncodedContainer(10551296,
                    false, 0, null, 0, 0);
        else
            signature = new EncodedContainer(10551296,
                    true, 0, sigBytes, 0, sigBytes.length);

        EndContainer endc = new EndContainer();

        ASN1Container [] top = new ASN1Container[4];

        top[0] = seq;
        top[1] = tbsRequest;
        top[2] = signature;
        top[3] = endc;
        ASN1Template asn1Template = new ASN1Template(top);
        return toDer(asn1Template);
    }

    /** This method is used to convert the ASN.1 template to DER encoded bytes.
     *
     * @param asn1Template the template to be converted
     * @throws NotSupportedException if an ASN error occurs
     * @return the encoded bytes
     */
    private byte[] toDer(ASN1Template asn1Template)
            throws NotSupportedException {
        byte[] derEncoding = null;
        int derLen;
        int derLen2;
        try {
            // This is a two-pass encode: derEncodeInit reports the total length, the buffer is
            // sized to it, and derEncode then writes into it from offset 0.
            derLen = asn1Template.derEncodeInit();
            derEncoding = new byte[derLen];
            derLen2 = asn1Template.derEncode(derEncoding, 0);
        } catch (ASN_Exception ae) {
            throw new NotSupportedException(ae.getMessage());
        }
        // Returns null rather than throwing when the length written differs from the length
        // derEncodeInit reported. Callers get that null as is; in encode, a later use of it is
        // caught by the catch-all and becomes NotSupportedException.
        return (derLen == derLen2) ? derEncoding : null;
    }
}
