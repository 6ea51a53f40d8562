package com.rsa.certj.pkcs12;

import com.rsa.certj.CertJ;
import com.rsa.certj.InvalidParameterException;
import com.rsa.certj.ProviderManagementException;
import com.rsa.certj.cert.X501Attributes;
import com.rsa.certj.cert.attributes.FriendlyName;
import com.rsa.certj.provider.random.DefaultRandom;
import com.rsa.jsafe.JSAFE_PrivateKey;
import com.rsa.jsafe.JSAFE_UnimplementedException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class KeystoreImpl extends KeyStoreSpi
{
    /**
     * The PFX object that handles loading the store.
     */
    private PFX pfx = null;

    /**
     * Attributes associated with private key, if any.
     */
    protected X501Attributes[] keyAttrs;
    /**
     * Attributes associated with cert, if any.
     */
    protected X501Attributes[] certAttrs;

    /**
     * Keeping the certs as a map with the friendlyName as the key
     * and the certs as values
     */
    protected Map allCerts = new HashMap();

    /**
     *  HashMap of keys
     */
    private Map keys = new HashMap();

    /**
     *  HashMap of private key certificates
     */
    private Map privateCerts = new HashMap();

    /**
     *  HashMap of CA certificates
     */
    private Map caCerts = new HashMap();

    private char[] storePassword;

    private static CertJ certJ = null;
    private static SecureRandom prng = null;
    private static int READ_BUFFER_SIZE = 1024;


    private CertJ getCertJ()
        throws InvalidParameterException, ProviderManagementException,
           NoSuchAlgorithmException
    {
        // Locks on the class object, so every instance shares one lazily built CertJ.
        synchronized (KeystoreImpl.class) {
            // certJ and prng are static. The first caller builds them, and every later load on any
            // instance reuses them.
            if (certJ == null) {
                // 64 bytes from SHA1PRNG seed the DefaultRandom provider, which is the only
                // provider CertJ is given.
                byte[] randomBytes = new byte[64];

                prng = SecureRandom.getInstance("SHA1PRNG");
                prng.nextBytes(randomBytes);
                com.rsa.certj.Provider[] providers =
                    new com.rsa.certj.Provider[1];
                providers[0] =
                    new DefaultRandom("Default Random", randomBytes);
                certJ = new CertJ(providers);
            }
        }
        return certJ;
    }


    /**
     * Returns an instance of the <code>Key</code> associated with the
     * requested <i>alias</i>. That key is recovered using the requested
     * <i>password</i>.
     *
     * @param alias  the alias name of the desired key.
     * @param password	the password of the key.
     *
     * @return the requested key or null, if the given <i>alias</i>
     * does not exist or does not identify a key-related entry.
     *
     * @exception NoSuchAlgorithmException
     * @exception UnrecoverableKeyException
     */
    public Key engineGetKey(String alias, char[] password) 
	throws NoSuchAlgorithmException, UnrecoverableKeyException
    {
	Object obj = keys.get(alias);

	if (obj == null)
	    return null;
			
	Key key = null;

	try {
	    JSAFE_PrivateKey prKey;
            byte[] keyData[] = null;
			
	    // Only a ShroudedKey uses the password. A JSAFE_PrivateKey stored in clear is returned
	    // whatever password is passed.
	    if (obj instanceof ShroudedKey) {
	        prKey =
		    ((ShroudedKey)obj).getKey(getCertJ(), password);
	    }
	    else { // obj instanceof JSAFE_PrivateKey		
		prKey = (JSAFE_PrivateKey)obj;
	    }

	    String algName = prKey.getAlgorithm();
	    // The format name is built from the algorithm, so "RSA" asks for "RSAPrivateKeyBER". The
	    // first element is passed to KeyFactory as PKCS#8, so a JCA provider must know the same
	    // algorithm name.
	    keyData =
		prKey.getKeyData(algName + "PrivateKeyBER");
	    PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(keyData[0]);
	    key = KeyFactory.getInstance(algName).generatePrivate(spec);
	}
        catch (JSAFE_UnimplementedException ex) {
	    throw new NoSuchAlgorithmException(ex.getMessage());
	}
        catch (InvalidKeySpecException ex) {
	    throw new UnrecoverableKeyException(ex.getMessage());
        }
        catch (Exception ex) {
	    throw new UnrecoverableKeyException(ex.getMessage());
        }

	return key;
    }

		
    /**
     * Returns the certificate chain associated with the given alias.
     * The chain is built from the certificates found in the PKCS#12
     * structure when it was read and parsed.
     * So, this a read-only implementation.
     *
     * @param alias	the alias name
     *
     * @return an array of certificates, starting with the end-entity
     * certificate and followed by each issuer found in this keystore.
     * Returns null if the given alias does not exist.
     *
     * @see X509Certificate
     */
    public Certificate[] engineGetCertificateChain(String alias) 
    {
	List certs = new ArrayList();

	Certificate cert = engineGetCertificate(alias);

	// The walk ends when no issuer is found or the issuer is already in the list. A self-signed
	// root is its own issuer, so the contains check is what stops the loop there.
	while (cert != null) {
	    certs.add(cert);
	    cert = findIssuer(cert);
	    if (certs.contains(cert))
		break;
	}
		
	// The list is empty only when the alias has no certificate.
	if (certs.size() == 0)
	    return null;
	else
	    return (Certificate[])certs.toArray(new Certificate[certs.size()]);
    }

    /**
     * Returns a certificate (more precisely, a X509Certificate) 
     * corresponding to the given alias.
     *
     * @param alias	the alias name
     *
     * @return the certificate, or null if there isn't a certificate
     *         corresponding to the given alias.
     *
     * @see X509Certificate
     */
    public Certificate engineGetCertificate(String alias) 
    {
        Certificate cert = (Certificate)allCerts.get(alias);
	return cert;
    }

    /**
     * Returns the creation date of the entry identified by the 
     * given <code>alias</code>.
     * We check the underlying certificate's validity start date to return
     * this information.
     *
     * @param alias the alias name
     *
     * @return the NotBefore date of the X.509 certificate.
     *         Returns null if the given alias does not exist.
     *
     * @see X509Certificate
     */
    public Date engineGetCreationDate(String alias) 
    {
	Certificate cert = engineGetCertificate(alias);

	if (cert == null)
	    return null;
	else
	    return ((X509Certificate)cert).getNotBefore();
    }

    /**
     * Not Implemented.
     */
    public void engineSetKeyEntry(String alias, Key key, char[] password, 
				  Certificate[] chain)
	throws KeyStoreException
    {
	throw new KeyStoreException("Read-only keystore");
    }

    /**
     * Not implemented.
     */
    public void engineSetKeyEntry(String alias, byte[] key, 
				  Certificate[] chain)
	throws KeyStoreException
    {
	throw new KeyStoreException("Read-only keystore");
    }

    /**
     * Not implemented.
     */
    public void engineSetCertificateEntry(String alias, Certificate cert)
	throws KeyStoreException 
    {
	throw new KeyStoreException("Read-only keystore");
    }

    /**
     * Not implemented.
     */
    public void engineDeleteEntry(String alias)
	throws KeyStoreException 
    {
	throw new KeyStoreException("Read-only keystore");
    }


    /**
     * Lists all the alias names of this keystore.
     */
    public Enumeration engineAliases() 
    {
        // Aliases, size and containsAlias are all keyed on allCerts. A key with no matching
        // certificate is never listed.
        return Collections.enumeration(allCerts.keySet());
    }


    /**
     * Checks if a particular alias is part of this keystore.
     *
     * @param alias  the alias name
     *
     * @return true if the alias is part of this keystore.
     */
    public boolean engineContainsAlias(String alias) 
    {
	return (allCerts.containsKey(alias));
    }


    /**
     * Returns the number of entries in this keystore.
     *
     * @return	the number of entries in this keystore.
     */
    public int engineSize() 
    {
	return allCerts.size();
    }

    /**
     * Checks if a particular alias is part of this keystore and identifies
     * a key-related entry.
     *
     * @param alias  the alias name
     *
     * @return true if the alias is part of this keystore and identifies 
     * a key-related entry.
     */
    public boolean engineIsKeyEntry(String alias) 
    {
	return (keys.containsKey(alias));
    }

		
    /**
     * Checks if a particular alias is part of this keystore and identifies
     * a certificate-only entry.
     *
     * @param alias  the alias name
     *
     * @return true if the alias is part of this keystore and identifies 
     * a certificate-only entry.
     */
    public boolean engineIsCertificateEntry(String alias) 
    {
	return (caCerts.containsKey(alias));
    }


    /**
     * Returns the alias name that match with the given certificate.
     *
     * @param cert  a certificate to match.
     *
     * @return the *first* alias that matches with the given certificate.
     */
    public String engineGetCertificateAlias(Certificate cert) 
    {
	if (cert == null) 
	    return null;
		
	Map.Entry matchingEntry = null;

	// Iteration follows HashMap order, so "first" means the first equal certificate this iteration
	// reaches.
	Set entries = allCerts.entrySet();
	Iterator iter = entries.iterator();
	while (iter.hasNext()) {
	    matchingEntry = (Map.Entry)iter.next();
	    if (cert.equals(matchingEntry.getValue()))
		return (String)matchingEntry.getKey();
	}
		
	return null;
    }


    /**
     * Not implemented.
     */
    public void engineStore(OutputStream stream, char[] password)
	throws IOException, NoSuchAlgorithmException, CertificateException 
    {
	throw new IOException("Read-only keystore");
    }


    /**
     * Reads the PKCS#12, using the PFX parser and instantiating keys
     * and certificates as their are parsed from it.
     *
     * @param inputStream  the PKCS#12 from where we load the store.
     * @param password 	   the password protecting the keystore.
     */
    public synchronized void engineLoad(InputStream inputStream, char[] password)
	throws IOException, NoSuchAlgorithmException, CertificateException 
    {
	if (inputStream == null) {
	    throw new IOException("inputStream should not be null.");
	}

	try {
	    CertJ cj = getCertJ();
            // The whole stream is read into memory before PFX parses it.
            byte[] b = readBER(inputStream);
	    pfx = new PFX(cj, null, password, null, b, 0, 0);
	    PKCS12Contents so = pfx.getSafeObjects();

	    CertificateFactory factory = null;
	    factory = CertificateFactory.getInstance("X.509");

	    Vector staticCerts = so.getCertificates();
	    Vector staticCertAttrs = so.getCertAttributes();

	    // staticCerts and staticCertAttrs are parallel vectors, so index i refers to the same bag
	    // in both.
	    for (int i=0; i < staticCerts.size(); i++) {

		Object o = staticCerts.elementAt(i);
		// Certificates of any other type are skipped.
		if (o instanceof com.rsa.certj.cert.X509Certificate) {
		    com.rsa.certj.cert.X509Certificate cert =
			(com.rsa.certj.cert.X509Certificate)o;
                    // The CertJ certificate is re-encoded as DER and parsed again to get a JCA
                    // Certificate.
                    byte der2[] = new byte[cert.getDERLen(0)];
                    cert.getDEREncoding(der2, 0, 0);
                    InputStream stream = new ByteArrayInputStream(der2);
                    Certificate scert = factory.generateCertificate(stream);

		    X501Attributes attr = 
			(X501Attributes)staticCertAttrs.elementAt(i);

		    String friendlyName = getCertFriendlyName(attr,so);
		    // A certificate with no friendly name, on itself or on its matching key, is not stored
		    // at all. A later certificate with the same name replaces the earlier one in allCerts.
		    if (friendlyName != null) {
			allCerts.put(friendlyName,scert);

			/* Retrieve the key associated with the certificate */
			o = getKeyForCertificate(attr, so);
			// A certificate whose attributes match a key bag becomes a key entry. Otherwise it is
			// a certificate-only entry.
			if (o != null) {
			    privateCerts.put(friendlyName,scert);
			    keys.put(friendlyName, o);
			}
			else {
			    caCerts.put(friendlyName, scert);
			}
		    }
		}
	    }
	}
	catch (NullPointerException e) {
            e.printStackTrace();
            throw new CertificateException(e.toString());
        }
	catch (Exception e) {
	    // Entries added to the maps before the failure stay in place.
	    System.err.println(e.toString());
	    throw new CertificateException();
	}

    }

    private byte[] readBER(InputStream inputStream) throws PKCS12Exception {
        try {
            byte[] rv = new byte[0], tmpb;
            int count = 0;
            byte[] buf = new byte[READ_BUFFER_SIZE];
            // The array grows by each chunk read until end of stream. Reads of 1024, 1024 and 452
            // bytes give arrays of 1024, 2048 and 2500 bytes. A read of 0 bytes just loops again.
            for(;;) {
                count = inputStream.read(buf);
                if(count == -1) break;
                tmpb = new byte[rv.length+count];
                /* copy old to new */
                System.arraycopy(rv, 0, tmpb, 0, rv.length);
                /* append the newly read bytes */
                System.arraycopy(buf, 0, tmpb, rv.length, count);
                rv = tmpb;
            }
            return rv;
        }
        catch(Exception e) {
            throw new PKCS12Exception("PKCS12.readBER: error occurred while " +
                                      "reading from stream " +
                                      inputStream.toString() + "(" +
                                      e.getMessage() + ")");
        }
    }


    /**
     * Returns the Key attached to the given certficate attributes.
     *
     * @param attr      the attributes of certificate.
     * @param so 	the safe objects holding the key bags.
     *
     * @return the key object that matches the given certificate attributes.
     */
    protected Object getKeyForCertificate(X501Attributes attr, 
					       PKCS12Contents so) 
    {
	int index = findMatchingKeyIndex(attr, so);

	if (index == -1) {
	    return null;
	}

	// The index is valid for getKeys because the keys and key attribute vectors are parallel.
	return so.getKeys().elementAt(index);
    }

    /**
     * Returns the Friendly Name of the given certficate attributes.
     *
     * @param attr      the attributes of a certificate.
     * @param so 	the safe objects holding the key bags.
     *
     * @return the friendlyname as a String object.
     */
    protected String getCertFriendlyName(X501Attributes attr, PKCS12Contents so) 
    {
	// The certificate's own friendly name takes priority. The matching key's name is used only as
	// a fallback.
	String friendlyName = getFriendlyName(attr);

	if (friendlyName != null)
	    return friendlyName;

	/* Retrieve the key associated with the certificate */
	int index = findMatchingKeyIndex(attr, so);

	if (index == -1) {
	    return null;
	}

	/* If no friendly name, then the one from the matching    */
	/* key is used instead.                                   */
	
	X501Attributes keyAttr = 
	    (X501Attributes)so.getKeyAttributes().elementAt(index);
	return getFriendlyName(keyAttr);
    }

    /**
     * Returns the index of the key whose attributes match the given
     * certificate attributes.
     *
     * @param attr      the attributes of certificate.
     * @param so 	the safe objects holding the key bags.
     *
     * @return the index of the matching key, or -1 if none matches.
     */
    protected int findMatchingKeyIndex(X501Attributes attr, PKCS12Contents so) 
    {
	Vector staticKeyAttrs = so.getKeyAttributes();
	X501Attributes attrs = null;

	// The first matching key wins. Null attributes are skipped, and an exception from
	// matchAttributes counts as no match.
	for (int i=0; i < staticKeyAttrs.size(); i++) {
	    attrs = (X501Attributes)staticKeyAttrs.elementAt(i);
	    if (attrs != null) {
		try {
		    if (so.attributesMatch(attrs, attr)) 
			return i;
		}
		catch(Exception e) { }
	    }
	}
	return -1;
    }
	
    /**
     * Returns the Friendly Name of the given certficate attributes.
     *
     * @param attr      the attributes of a certificate or key.
     *
     * @return the friendly name as a String object.
     */
    protected String getFriendlyName(X501Attributes attr) 
    {
	if (attr != null) {
	    /* 3 is the friendly name attribute type */
	    FriendlyName fn = 
		(FriendlyName)attr.getAttributeByType(3);
	    if (fn != null)
		return fn.getFriendlyName();
	}
		
	return null;
    }
		

    /**
     * Returns the Certificate issuer of the given certificate.
     *
     * @param cert  a certificate.
     *
     * @return the first certificate in this keystore whose subject is the
     * issuer of <b>cert</b>, or null if there is none.
     */
    protected Certificate findIssuer(Certificate cert) 
    {
  	X509Certificate root = null;

	Collection coll = allCerts.values();
	Iterator it = coll.iterator();
	
	// A certificate that is not an X509Certificate throws ClassCastException, which is swallowed.
	// If the argument itself is not X.509, every pass fails and null is returned.
	while (it.hasNext()) 
	    try {
		X509Certificate c = (X509Certificate)it.next();
		Principal issName = ((X509Certificate)cert).getIssuerDN();
		Principal subjName = c.getSubjectDN();
		// Only DNs are compared, and the first match in HashMap order wins. A self-signed
		// certificate matches itself.
		if (issName.equals(subjName)) {
		    root = c;
		    break;
		}
	    }
	    catch (ClassCastException e) { }

        return root;
    }
}
