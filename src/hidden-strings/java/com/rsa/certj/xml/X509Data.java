/*
 * Holds X.509 identifying data for a KeyInfo element (an issuer name with serial number, a subject
 * name, a subject key identifier, a CRL and a list of certificates) and converts it to and from
 * DOM elements. generateKeyInfo writes each set field as a namespaced child element, with binary
 * values Base64-encoded. parseKeyInfo reads the first matching element of each kind back into the
 * same fields. getCertificates turns the stored criteria into certificates through a CertJ
 * database service when no list is held yet, and keeps the outcome in the certificates field.
 * Element names and messages come from decodeString, which decodes entries of a static string
 * table on first use and caches them.
 */
package com.rsa.certj.xml;

import com.rsa.certj.CertJ;
import com.rsa.certj.CertJException;
import com.rsa.certj.CertJUtils;
import com.rsa.certj.DatabaseService;
import com.rsa.certj.cert.Certificate;
import com.rsa.certj.cert.CertificateException;
import com.rsa.certj.cert.X500Name;
import com.rsa.certj.cert.X509CRL;
import com.rsa.certj.cert.X509Certificate;
import com.rsa.certj.cert.X509V3Extensions;
import com.rsa.certj.cert.extensions.SubjectKeyID;
import com.rsa.jsafe.JSAFE_PublicKey;

import java.io.Serializable;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 
 * X509Data is used to carry X.509 data in KeyInfo.
 */
public class X509Data extends KeyInfo implements Cloneable, Serializable {
	/**
	 * Empty Constructor
	 */
	public X509Data() {
		// Every field starts null. generateKeyInfo skips null fields, so a fresh instance produces
		// only the wrapper element with one text node.
		certificates = null;
		issuerName = null;
		serialNum = null;
		subjectName = null;
		subjectKeyId = null;
		crl = null;
	}

	/**
	 * Convenient Constructor
	 */
	public X509Data(X500Name issuerName, byte[] serialNum,
			X500Name subjectName, SubjectKeyID subjectKeyId,
			X509Certificate[] CertElements, X509CRL crl) {
		// Fields are cleared first and then assigned. Any argument may be null, and a null one is
		// left out of generated XML.
		this.certificates = null;
		this.issuerName = null;
		this.serialNum = null;
		this.subjectName = null;
		this.subjectKeyId = null;
		this.crl = null;
		this.issuerName = issuerName;
		this.serialNum = serialNum;
		this.subjectName = subjectName;
		this.subjectKeyId = subjectKeyId;
		// The array is copied into a new Vector of the same length, so later changes to the
		// caller's array do not reach this object, though the Vector holds the same certificate
		// objects. A null array leaves certificates null, which makes getCertificates search the
		// database.
		if (CertElements != null) {
			certificates = new Vector(CertElements.length);
			for (int i = 0; i < CertElements.length; i++)
				certificates.addElement(CertElements[i]);

		}
		this.crl = crl;
	}

	/**
	 * Returns the keyinfo type constant
	 */
	public int getKeyInfoType() {
		// Returns the constant 2 whichever fields are set.
		return 2;
	}

	/**
	 * Returns the name of the KeyInfo element
	 */
	public String getKeyInfoName() {
		// Looked up through decodeString, which decodes the table entry on first use and returns
		// the cached string afterwards.
		return decodeString(7300, -32186);
	}

	/**
	 * Generates KeyInfo from the given values of X509Data
	 */
	public Element generateKeyInfo(Document doc, String namespace, String prefix)
			throws XMLException {
		// Children are appended in a fixed order: the issuer-and-serial pair, subject name,
		// subject key identifier, CRL, then each certificate. A text node from the string table
		// follows each child, with a different entry after the last certificate. Null fields are
		// skipped without error, except an issuer set without a serial.
		Element keyInfo = null;
		Element issuerSerial = null;
		Element crlElement = null;
		// A null document throws before anything is built. namespace and prefix are not checked
		// and go straight to createElementNS.
		if (doc == null)
			throw new XMLException(decodeString(7320, 5012));
		// The qualified name is the prefix concatenated directly with the local name from the
		// table.
		keyInfo = doc.createElementNS(namespace, (new StringBuffer())
				.append(prefix).append(decodeString(7316, 6691))
				.toString());
		keyInfo.appendChild(doc.createTextNode(decodeString(
				7299, -25166)));
		// An issuer without a serial throws. A serial without an issuer is silently omitted here,
		// although getCertificates rejects that combination.
		if (issuerName != null) {
			if (serialNum == null)
				throw new XMLException(decodeString(7323, -26997));
			// issuerSerial is attached to keyInfo before its children are added. DOM lets an
			// attached element be filled later, so the result is the same.
			issuerSerial = doc.createElementNS(namespace,
					(new StringBuffer())
							.append(prefix)
							.append(decodeString(7309, -18340))
							.toString());
			keyInfo.appendChild(issuerSerial);
			keyInfo.appendChild(doc.createTextNode(decodeString(7302,
					-24869)));
			Element issuer = doc.createElementNS(namespace,
					(new StringBuffer())
							.append(prefix)
							.append(decodeString(7314, -19930))
							.toString());
			// Written with X500Name.toString(). parseKeyInfo later feeds this text form back to
			// the X500Name string constructor.
			issuer.appendChild(doc.createTextNode(issuerName
					.toString()));
			Element serial = doc.createElementNS(namespace,
					(new StringBuffer()).append(prefix)
							.append(decodeString(7304, 31968))
							.toString());
			// ParserHandler converts the whole serial array to an integer string, and parseKeyInfo
			// reverses this with intStringToByteArray.
			serial
					.appendChild(doc.createTextNode(ParserHandler
							.byteArrayToIntString(serialNum, 0,
									serialNum.length)));
			// Inside issuerSerial, text nodes come before the issuer element, between issuer and
			// serial, and after the serial.
			issuerSerial.appendChild(doc.createTextNode(decodeString(7324,
					-8318)));
			issuerSerial.appendChild(issuer);
			issuerSerial.appendChild(doc.createTextNode(decodeString(7322,
					31617)));
			issuerSerial.appendChild(serial);
			issuerSerial.appendChild(doc.createTextNode(decodeString(7302,
					-24869)));
		}
		if (subjectName != null) {
			Element X509subject = doc.createElementNS(namespace,
					(new StringBuffer())
							.append(prefix)
							.append(decodeString(7319, 1355))
							.toString());
			// On parsing, newlines in this text become spaces and trailing spaces are trimmed
			// before the name is rebuilt.
			X509subject.appendChild(doc.createTextNode(subjectName
					.toString()));
			keyInfo.appendChild(X509subject);
			keyInfo.appendChild(doc.createTextNode(decodeString(
					7302, -24869)));
		}
		if (subjectKeyId != null) {
			Element X509SubjectKeyId = doc.createElementNS(
					namespace, (new StringBuffer()).append(prefix)
							.append(decodeString(7312, -8317))
							.toString());
			// If the identifier has no key bytes, the element is still emitted, but empty.
			byte keyId[] = subjectKeyId.getKeyID();
			if (keyId != null) {
				// The raw key identifier bytes are Base64-encoded, and new String(byte[]) turns
				// them into text with the default charset.
				byte t64[] = Base64Transformer.encodeBase64(keyId,
						0, keyId.length);
				X509SubjectKeyId.appendChild(doc.createTextNode(new String(
						t64)));
			}
			keyInfo.appendChild(X509SubjectKeyId);
			keyInfo.appendChild(doc.createTextNode(decodeString(
					7302, -24869)));
		}
		// CRL and certificate encoding can throw CertificateException. It is wrapped in an
		// XMLException whose message is a table string followed by the original message.
		try {
			if (crl != null) {
				crlElement = doc.createElementNS(namespace, (new StringBuffer())
						.append(prefix).append(decodeString(7308, 19063))
						.toString());
				// getDERLen(0) sizes the buffer exactly, getDEREncoding fills it from offset 0,
				// and the DER bytes are then Base64-encoded into the element text.
				byte der[] = new byte[crl.getDERLen(0)];
				crl.getDEREncoding(der, 0, 0);
				byte t64[] = Base64Transformer.encodeBase64(der, 0,
						der.length);
				crlElement.appendChild(doc.createTextNode(new String(t64)));
				keyInfo.appendChild(crlElement);
				keyInfo.appendChild(doc.createTextNode(decodeString(
						7302, -24869)));
			}
			// One element per list entry in list order, so the i-th stored certificate becomes the
			// i-th certificate element.
			if (certificates != null && certificates.size() > 0) {
				for (int i = 0; i < certificates.size(); i++) {
					Element certElement = doc.createElementNS(
							namespace, (new StringBuffer())
									.append(prefix).append(
											decodeString(7307,
													-25609))
									.toString());
					// For a null entry an element is created but never appended, so null entries
					// drop out of the output. If the last entry is null, the closing text node is
					// not written.
					if (certificates.elementAt(i) != null) {
						byte der[] = new byte[((X509Certificate) certificates
								.elementAt(i)).getDERLen(0)];
						((X509Certificate) certificates.elementAt(i))
								.getDEREncoding(der, 0, 0);
						byte t64[] = Base64Transformer.encodeBase64(der,
								0, der.length);
						certElement.appendChild(doc
								.createTextNode(new String(t64)));
						keyInfo.appendChild(certElement);
						// For three certificates, indexes 0 and 1 are followed by the same text
						// entry used after every other child, and index 2 by a different table
						// entry.
						if (i == certificates.size() - 1)
							keyInfo.appendChild(doc
									.createTextNode(decodeString(7306,
											-30991)));
						else
							keyInfo.appendChild(doc
									.createTextNode(decodeString(7302,
											-24869)));
					}
				}

			}
			return keyInfo;
		} catch (CertificateException e) {
			throw new XMLException((new StringBuffer()).append(decodeString(
					7296, -15101)).append(e.getMessage()).toString());
		}
	}

	/**
	 * Parse the qiven KeyInfo and fill X509Data
	 */
	public void parseKeyInfo(Element keyInfo, String namespace)
			throws XMLException {
		// A null keyInfo returns with nothing changed. Only elements that are found assign a
		// field. Fields absent from the XML keep their current values, so parsing into a used
		// instance merges, except that certificates is emptied whenever at least one certificate
		// element exists.
		if (keyInfo != null)
			try {
				// getElementsByTagNameNS searches all descendants, not only direct children, and
				// only the first match of each name is read.
				NodeList Crl_List = keyInfo.getElementsByTagNameNS(namespace,
						decodeString(7313, 782));
				if (Crl_List.getLength() > 0) {
					NodeList base64CrlData = Crl_List.item(0).getChildNodes();
					if (base64CrlData.getLength() > 0) {
						// Only the first child node's value is treated as the Base64 text. An
						// element with no children leaves crl as it was.
						String text = base64CrlData.item(0).getNodeValue();
						byte tb64[] = Base64Transformer.decodeBase64Data(text
								.getBytes(), 0, text.getBytes().length);
						crl = new X509CRL(tb64, 0, 0);
					}
				}
				NodeList LSN_List = keyInfo.getElementsByTagNameNS(namespace,
						decodeString(7315, -21649));
				if (LSN_List.getLength() > 0) {
					NodeList LSN = LSN_List.item(0).getChildNodes();
					if (LSN.getLength() > 0) {
						// Newlines become spaces and trailing spaces are dropped before X500Name
						// parses the text, so "CN=A,\nO=B\n" becomes "CN=A, O=B".
						String name = trimTrailingSpaces(LSN.item(0)
								.getNodeValue().replace('\n', ' '));
						subjectName = new X500Name(name);
					}
				}
				NodeList SKI_List = keyInfo.getElementsByTagNameNS(namespace,
						decodeString(7310, 155));
				if (SKI_List.getLength() > 0) {
					NodeList SKI = SKI_List.item(0).getChildNodes();
					if (SKI.getLength() > 0) {
						String tb64 = SKI.item(0).getNodeValue();
						byte skiBytes[] = Base64Transformer.decodeBase64Data(
								tb64.getBytes(), 0, tb64.getBytes().length);
						// The SubjectKeyID is built over every decoded byte, from offset 0 to the
						// full length.
						subjectKeyId = new SubjectKeyID(skiBytes, 0,
								skiBytes.length, false);
					}
				}
				// The first element list supplies the issuer name from its first text child, and
				// the second supplies the serial number. The second is searched only when the
				// first exists, and its absence then throws.
				NodeList domNodeList = keyInfo.getElementsByTagNameNS(namespace,
						decodeString(7318, -17087));
				NodeList SN;
				if (domNodeList.getLength() > 0) {
					// This search runs on the whole keyInfo subtree, not inside the issuer
					// element, so the first serial element anywhere under keyInfo is used.
					NodeList domNodes = keyInfo.getElementsByTagNameNS(
							namespace, decodeString(7298, 17753));
					String TmpSerial = null;
					if (domNodes.getLength() == 0)
						throw new XMLException(decodeString(7303, 13882));
					SN = domNodes.item(0).getChildNodes();
					// An empty serial element leaves serialNum unchanged while the issuer name is
					// still updated below.
					if (SN.getLength() > 0) {
						TmpSerial = SN.item(0).getNodeValue();
						serialNum = ParserHandler
								.intStringToByteArray(TmpSerial);
					}
					NodeList IssuerdomNodes = domNodeList.item(0)
							.getChildNodes();
					if (IssuerdomNodes.getLength() > 0) {
						String IssuerTmp = IssuerdomNodes.item(0)
								.getNodeValue().replace('\n', ' ');
						IssuerTmp = trimTrailingSpaces(IssuerTmp);
						issuerName = new X500Name(IssuerTmp);
					}
				}
				domNodeList = keyInfo.getElementsByTagNameNS(namespace,
						decodeString(7327, -14441));
				if (domNodeList.getLength() > 0) {
					// An existing Vector is reused and emptied. ensureCapacity reserves room for
					// one certificate per element.
					if (certificates == null) {
						certificates = new Vector(domNodeList.getLength());
					} else {
						certificates.ensureCapacity(domNodeList.getLength());
						certificates.removeAllElements();
					}
					NodeList base64CertData = null;
					String text = null;
					// Each element's first child text is Base64-decoded and parsed as a
					// certificate. Elements with no child, a null value or a null decode result
					// are skipped.
					for (int i = 0; i < domNodeList.getLength(); i++) {
						base64CertData = domNodeList.item(i).getChildNodes();
						if (base64CertData.getLength() > 0) {
							text = base64CertData.item(0).getNodeValue();
							if (text != null) {
								byte tb64[] = Base64Transformer.decodeBase64Data(
										text.getBytes(), 0, text.getBytes().length);
								if (tb64 != null) {
									X509Certificate cert = new X509Certificate(
											tb64, 0, 0);
									// When every earlier element produced a certificate, i equals
									// the current size, so this appends in document order.
									certificates.insertElementAt(cert, i);
								}
							}
						}
					}
				}
			} catch (Exception e) {
				// Exceptions from decoding or object construction inside the try are rewrapped
				// with a table prefix followed by the original message.
				throw new XMLException((new StringBuffer()).append(decodeString(
						7321, -17743)).append(e.getMessage()).toString());
			}
	}

	/**
	 * Trims trailing spaces
	 */
	private String trimTrailingSpaces(String str) {
		// Walks backward from the end one character at a time until a non-space is found, then
		// cuts there. For "CN=A  " (length 6), positions 5 and 4 are spaces and position 3 is 'A',
		// so lastChar stops at 4 and "CN=A" is returned. Only the space character counts, so tabs
		// stay. A string with no trailing space comes back unchanged.
		int lastChar = str.length();
		String subStr;
		for (; lastChar >= 0; lastChar--) {
			subStr = str.substring(lastChar - 1, lastChar);
			if (!subStr.equals(" "))
				break;
		}

		str = str.substring(0, lastChar);
		return str;
	}

	/**
	 * Sets X509SubjectName
	 */
	public void setX509SubjectName(X500Name name) {
		// Setters store the passed reference without copying, so later changes to that object show
		// through here.
		subjectName = name;
	}

	/**
	 * Sets X509IssuerSerial
	 */
	public void setX509IssuerSerial(X500Name issuer, byte[] serial) {
		// Issuer and serial are set together. Setting only one makes generateKeyInfo throw (issuer
		// without serial) or omit the pair (serial without issuer), and getCertificates rejects
		// either case. The serial array is kept by reference.
		issuerName = issuer;
		serialNum = serial;
	}

	/**
	 * sets X509SubjectKeyID
	 */
	public void setX509SKI(SubjectKeyID Id) {
		// Stored as given. getCertificates uses it to search by extensions or to filter earlier
		// hits.
		subjectKeyId = Id;
	}

	/**
	 * sets X509CRL
	 */
	public void setX509CRL(X509CRL crl) {
		// getCertificates inserts a set CRL into the database before searching.
		this.crl = crl;
	}

	/**
	 * Always throws, since X509Data carries no key
	 */
	public void setKey(JSAFE_PublicKey keyValue) throws XMLException {
		// Throws for every argument, including null.
		throw new XMLException(decodeString(7325, 19170));
	}

	/**
	 * sets Certificate
	 */
	public void setCertificates(Certificate certificates[]) {
		// A null array leaves the current list untouched rather than cleared. An existing Vector
		// is emptied and refilled, so the same Vector object stays in use, and entries are stored
		// as given, nulls included.
		if (certificates != null) {
			if (this.certificates == null) {
				this.certificates = new Vector(certificates.length);
			} else {
				this.certificates.ensureCapacity(certificates.length);
				this.certificates.removeAllElements();
			}
			for (int i = 0; i < certificates.length; i++)
				this.certificates.addElement(certificates[i]);

		}
	}

	/**
	 * Returns the certificates, looking them up in the CertJ database
	 * when none are held yet
	 */

	public Certificate[] getCertificates(CertJ cj) throws XMLException {
		// The lookup runs only while no list is held. Once a list exists (from the constructor,
		// setCertificates, parsing or an earlier lookup), it is returned as it is and cj is not
		// needed.
		if (certificates == null) {
			if (cj == null)
				throw new XMLException(decodeString(7311, -4507));
			try {
				DatabaseService dbs = null;
				// The database service is bound through the CertJ instance. A stored CRL is
				// inserted into that database before any search.
				dbs = (DatabaseService) cj.bindServices(1);
				if (crl != null)
					dbs.insertCRL(crl);
				// searchResult collects hits from whichever search runs first. Each later
				// criterion either searches (if there are still no hits) or filters the existing
				// hits into certificates.
				Vector searchResult = new Vector();

				// Issuer name and serial number can only be used together
				if ((issuerName != null && serialNum == null)
						|| (serialNum != null && issuerName == null))
					throw new XMLException(decodeString(7326, 1879));

				// Issuer and serial are tried first because they are checked before subject and
				// key identifier.
				if (issuerName != null && serialNum != null)
					dbs.selectCertificateByIssuerAndSerialNumber(issuerName,
							serialNum, searchResult);

				// With no earlier hits, the subject becomes the search key. Otherwise each hit's
				// subject is compared and matches are copied into certificates. If issuer and
				// serial found one certificate with another subject, certificates stays null here.
				if (subjectName != null) {
					if (searchResult.size() == 0) {
						dbs.selectCertificateBySubject(subjectName, searchResult);
					} else {
						for (int i = 0; i < searchResult.size(); i++)
							if (((X509Certificate) searchResult.elementAt(i))
									.compareSubjectName(subjectName)) {
								if (certificates == null)
									certificates = new Vector();
								certificates.addElement((X509Certificate) searchResult
										.elementAt(i));
							}
					}
				}
				/* Match by subject key identifier: search the database when
				 * nothing was found yet, else filter the certificates found.
				 */

				if (subjectKeyId != null) {
					// With no hits, the database is searched by an extension set holding only this
					// identifier. Otherwise each hit's extension of type 14 is compared byte for
					// byte with the wanted key ID, and hits lacking extensions or that extension
					// are skipped.
					byte certKeyId[] = null;
					byte wantedKeyId[] = null;
					if (searchResult.size() == 0) {
						X509V3Extensions extensions = new X509V3Extensions(X509V3Extensions.CERTIFICATE_EXTENSIONS);
						extensions.addV3Extension(subjectKeyId);
						dbs.selectCertificateByExtensions(null, extensions, searchResult);
					} else {
						for (int i = 0; i < searchResult.size(); i++)	{
							X509V3Extensions ext = ((X509Certificate) searchResult.elementAt(i)).getExtensions();
							if (ext != null) {
								SubjectKeyID ski2 = (SubjectKeyID) ext.getExtensionByType(14);
								if (ski2 != null) {
									certKeyId = ski2.getKeyID();
									wantedKeyId = subjectKeyId.getKeyID();
									if (CertJUtils.byteArraysEqual (certKeyId, wantedKeyId)) {
										if (certificates == null)
											certificates = new Vector();
										certificates.addElement((X509Certificate)
												searchResult.elementAt(i));
									}
								}
							}
						}
					}
				}
				// An empty result after all searches throws. With no criteria set at all, nothing
				// is searched, so that case also fails here.
				if (searchResult.size() == 0)
					throw new XMLException(decodeString(7297, -22915));

				/* Add the resulting certificates to certificate array
				 */

				if (certificates == null) {
					// When no filter step added anything, every raw hit becomes the list. When a
					// filter matched, only the filtered certificates are kept. Either way the
					// field is now set, so later calls skip the database.
					certificates = new Vector(searchResult.size());
					for (int i = 0; i < searchResult.size(); i++)
						certificates.addElement((X509Certificate) searchResult
								.elementAt(i));
				}
			} catch (CertJException e) {
				// CertJ errors and certificate errors get different table prefixes, each followed
				// by the original message.
				throw new XMLException((new StringBuffer()).append(decodeString(
						7301, 16485)).append(e.getMessage()).toString());
			} catch (CertificateException e) {
				throw new XMLException((new StringBuffer()).append(decodeString(
						7305, 23697)).append(e.getMessage()).toString());
			}
		}

		// A fresh X509Certificate array is built on each call, so callers can change it without
		// touching the stored list.
		X509Certificate TempCerts[] = new X509Certificate[certificates.size()];
		certificates.copyInto(TempCerts);
		return TempCerts;
	}

	/**
	 * Returns the X509 certificate revocation list
	 */
	public X509CRL getX509CRL() {
		// Getters return the stored objects themselves, not copies.
		return crl;
	}

	/**
	 * Returns the X509SubjectKeyID
	 */
	public SubjectKeyID getX509SKI() {
		return subjectKeyId;
	}

	/**
	 * Returns the X509SubjectName
	 */
	public X500Name getX509SubjectName() {
		return subjectName;
	}

	/**
	 * Returns the X509IssurName
	 */
	public X500Name getX509IssuerName() {
		return issuerName;
	}

	/**
	 * Returns the X509IssurSerial
	 */
	public byte[] getSerialNum() {
		// This is the stored array itself, so changing it changes this object's serial.
		return serialNum;
	}

	/**
	 * Returns true if X509data contains key in it
	 */
	public boolean hasKey() {
		// Always false, since no key value is stored and keys are reached only through
		// certificates.
		return false;
	}

	/**
	 * Returns key if present in X509data. else returns null
	 */
	public JSAFE_PublicKey getKey() {
		// Always null, matching hasKey.
		return null;
	}

	/**
	 * Checks for presence of certificate
	 */
	public boolean hasCertificate() {
		// Returns true when some means of finding a certificate exists: a held list (even an empty
		// one), a complete issuer-and-serial pair, a key identifier or a subject name. An issuer
		// or serial alone gives false.
		if (certificates == null
				&& (serialNum == null || issuerName == null)
				&& subjectKeyId == null && subjectName == null)
			return false;
		return true;
	}

	/**
	 * Clones the given X509Data
	 */
	public Object clone() throws CloneNotSupportedException {
		// super.clone copies fields shallowly. Each non-null field is then replaced by its own
		// clone, with the serial array cloned and each certificate cloned into a new Vector of the
		// same size.
		X509Data rv = (X509Data) super.clone();
		if (issuerName != null)
			rv.issuerName = (X500Name) issuerName.clone();
		if (serialNum != null)
			rv.serialNum = serialNum.clone();
		if (subjectName != null)
			rv.subjectName = (X500Name) subjectName.clone();
		if (subjectKeyId != null)
			rv.subjectKeyId = (SubjectKeyID) subjectKeyId.clone();
		if (certificates != null) {
			rv.certificates = new Vector(certificates.size());
			for (int i = 0; i < certificates.size(); i++)
				rv.certificates
						.addElement(((X509Certificate) certificates
								.elementAt(i)).clone());

		}
		if (crl != null)
			rv.crl = (X509CRL) crl.clone();
		return rv;
	}

	/**
	 * Class Fields
	 */

	private Vector certificates;

	/**
	 * Meaningful only together with serialNum, for both XML output and database lookup.
	 */
	private X500Name issuerName;

	/**
	 * Raw serial bytes, converted to and from an integer string by ParserHandler.
	 */
	private byte serialNum[];

	private X500Name subjectName;

	/**
	 * Written as Base64 DER, and inserted into the database by getCertificates.
	 */
	private X509CRL crl;

	/**
	 * Compared by its key ID bytes against the matching extension of each certificate found.
	 */
	private SubjectKeyID subjectKeyId;

	
	   /**
	    * Table of 31 entries built once by the static initializer. decodeString indexes into it.
	    */
	   private static final String[] encodedStrings;
	   /**
	    * Cache parallel to encodedStrings. Each slot stays null until decodeString first decodes
	    * that entry.
	    */
	   private static final String[] decodedStrings;

	   /* Builds the table of encoded strings from the packed string data */
	   static
	   {
	      // Fills the table from two packed segments in turn. In each segment, the first chunk has
	      // a fixed length and every later chunk is preceded by one character giving its length.
	      // Chunk characters are XORed with a position mask, and the results are interned and
	      // stored in order, with count carrying on across segments.
	      String[] strings = new String[31];
	      int count = 0;

	      String packed = "";
	      int length = packed.length();
	      char chunkLength = 5;
	      // pos starts at -1 so the pos++ at the top of the loop lands on 0 for the first chunk
	      // and afterwards steps past each length character.
	      int pos = -1;
	      while ( true )
	      {
	         pos++;
	         char[] chars = packed.substring(pos,pos + chunkLength).toCharArray();
	         int index = 0;
	         do
	         {
	            // The mask is the segment constant XORed with one of seven values chosen by index
	            // % 7, so position 7 reuses the mask of position 0.
	            chars[index] = (char)(chars[index] ^ (104 ^ (index % 7 != 0 ? ( index % 7 != 1 ? ( index % 7 != 2 ? ( index % 7 != 3 ? ( index % 7 != 4 ? ( index % 7 != 5 ? 56 : 19 ) : 110 ) : 87 ) : 33 ) : 119 ) : 11)));
	            index++;
	         }
	         while ( index < chars.length );
	         strings[count++] = new String(chars).intern();
	         pos += chunkLength;
	         // After a chunk, pos points at the next length character. Once pos reaches the
	         // segment length, the segment is finished.
	         if ( pos < length )
	         {
	            chunkLength = packed.charAt(pos);
	         }
	         else
	         {
	            break;
	         }
	      }

	      packed = "";
	      length = packed.length();
	      // The second segment starts with length 15 and uses constant 80 instead of 104. Its
	      // entries follow those of the first segment.
	      chunkLength = 15;
	      pos = -1;
	      while ( true )
	      {
	         pos++;
	         char[] chars = packed.substring(pos,pos + chunkLength).toCharArray();
	         int index = 0;
	         do
	         {
	            chars[index] = (char)(chars[index] ^ (80 ^ (index % 7 != 0 ? ( index % 7 != 1 ? ( index % 7 != 2 ? ( index % 7 != 3 ? ( index % 7 != 4 ? ( index % 7 != 5 ? 56 : 19 ) : 110 ) : 87 ) : 33 ) : 119 ) : 11)));
	            index++;
	         }
	         while ( index < chars.length );
	         strings[count++] = new String(chars).intern();
	         pos += chunkLength;
	         if ( pos < length )
	         {
	            chunkLength = packed.charAt(pos);
	         }
	         else
	         {
	            break;
	         }
	      }

	      encodedStrings = strings;
	      decodedStrings = new String[31];
	   }

	   /* Decodes the string at the given index once and caches it */
	   private static String decodeString(int firstid, int secondid)
	   {
	      // firstid XORed with 7306 and masked to 16 bits gives the table index, so 7306 gives 0
	      // and 7307 gives 1.
	      int id = (firstid ^ 7306) & 0xffff;
	      String s = decodedStrings[id];
	      // Each entry is decoded once and cached. Two threads racing here each compute and store
	      // an equal interned string.
	      if ( s == null )
	      {
	         int j;
	         int k;
	         int l;
	         char[] chars = encodedStrings[id].toCharArray();
	         // The low byte of the first character selects j from a fixed lookup table, with 255
	         // falling to the default.
	         switch ( chars[0] & 255 )
	         {
	            case 0:
	               j = 231;
	               break;
	            case 1:
	               j = 154;
	               break;
	            case 2:
	               j = 167;
	               break;
	            case 3:
	               j = 180;
	               break;
	            case 4:
	               j = 194;
	               break;
	            case 5:
	               j = 72;
	               break;
	            case 6:
	               j = 112;
	               break;
	            case 7:
	               j = 163;
	               break;
	            case 8:
	               j = 45;
	               break;
	            case 9:
	               j = 110;
	               break;
	            case 10:
	               j = 213;
	               break;
	            case 11:
	               j = 36;
	               break;
	            case 12:
	               j = 4;
	               break;
	            case 13:
	               j = 67;
	               break;
	            case 14:
	               j = 161;
	               break;
	            case 15:
	               j = 182;
	               break;
	            case 16:
	               j = 79;
	               break;
	            case 17:
	               j = 166;
	               break;
	            case 18:
	               j = 50;
	               break;
	            case 19:
	               j = 39;
	               break;
	            case 20:
	               j = 218;
	               break;
	            case 21:
	               j = 223;
	               break;
	            case 22:
	               j = 220;
	               break;
	            case 23:
	               j = 232;
	               break;
	            case 24:
	               j = 140;
	               break;
	            case 25:
	               j = 238;
	               break;
	            case 26:
	               j = 9;
	               break;
	            case 27:
	               j = 125;
	               break;
	            case 28:
	               j = 219;
	               break;
	            case 29:
	               j = 209;
	               break;
	            case 30:
	               j = 243;
	               break;
	            case 31:
	               j = 105;
	               break;
	            case 32:
	               j = 71;
	               break;
	            case 33:
	               j = 87;
	               break;
	            case 34:
	               j = 116;
	               break;
	            case 35:
	               j = 103;
	               break;
	            case 36:
	               j = 157;
	               break;
	            case 37:
	               j = 98;
	               break;
	            case 38:
	               j = 37;
	               break;
	            case 39:
	               j = 224;
	               break;
	            case 40:
	               j = 135;
	               break;
	            case 41:
	               j = 94;
	               break;
	            case 42:
	               j = 246;
	               break;
	            case 43:
	               j = 22;
	               break;
	            case 44:
	               j = 226;
	               break;
	            case 45:
	               j = 240;
	               break;
	            case 46:
	               j = 151;
	               break;
	            case 47:
	               j = 11;
	               break;
	            case 48:
	               j = 40;
	               break;
	            case 49:
	               j = 250;
	               break;
	            case 50:
	               j = 81;
	               break;
	            case 51:
	               j = 252;
	               break;
	            case 52:
	               j = 179;
	               break;
	            case 53:
	               j = 175;
	               break;
	            case 54:
	               j = 146;
	               break;
	            case 55:
	               j = 29;
	               break;
	            case 56:
	               j = 54;
	               break;
	            case 57:
	               j = 133;
	               break;
	            case 58:
	               j = 192;
	               break;
	            case 59:
	               j = 237;
	               break;
	            case 60:
	               j = 149;
	               break;
	            case 61:
	               j = 123;
	               break;
	            case 62:
	               j = 25;
	               break;
	            case 63:
	               j = 130;
	               break;
	            case 64:
	               j = 49;
	               break;
	            case 65:
	               j = 176;
	               break;
	            case 66:
	               j = 141;
	               break;
	            case 67:
	               j = 24;
	               break;
	            case 68:
	               j = 160;
	               break;
	            case 69:
	               j = 75;
	               break;
	            case 70:
	               j = 177;
	               break;
	            case 71:
	               j = 76;
	               break;
	            case 72:
	               j = 136;
	               break;
	            case 73:
	               j = 33;
	               break;
	            case 74:
	               j = 227;
	               break;
	            case 75:
	               j = 225;
	               break;
	            case 76:
	               j = 121;
	               break;
	            case 77:
	               j = 171;
	               break;
	            case 78:
	               j = 139;
	               break;
	            case 79:
	               j = 214;
	               break;
	            case 80:
	               j = 168;
	               break;
	            case 81:
	               j = 52;
	               break;
	            case 82:
	               j = 1;
	               break;
	            case 83:
	               j = 77;
	               break;
	            case 84:
	               j = 16;
	               break;
	            case 85:
	               j = 48;
	               break;
	            case 86:
	               j = 78;
	               break;
	            case 87:
	               j = 51;
	               break;
	            case 88:
	               j = 100;
	               break;
	            case 89:
	               j = 145;
	               break;
	            case 90:
	               j = 63;
	               break;
	            case 91:
	               j = 31;
	               break;
	            case 92:
	               j = 47;
	               break;
	            case 93:
	               j = 132;
	               break;
	            case 94:
	               j = 17;
	               break;
	            case 95:
	               j = 6;
	               break;
	            case 96:
	               j = 153;
	               break;
	            case 97:
	               j = 95;
	               break;
	            case 98:
	               j = 106;
	               break;
	            case 99:
	               j = 247;
	               break;
	            case 100:
	               j = 62;
	               break;
	            case 101:
	               j = 15;
	               break;
	            case 102:
	               j = 113;
	               break;
	            case 103:
	               j = 198;
	               break;
	            case 104:
	               j = 183;
	               break;
	            case 105:
	               j = 30;
	               break;
	            case 106:
	               j = 2;
	               break;
	            case 107:
	               j = 27;
	               break;
	            case 108:
	               j = 127;
	               break;
	            case 109:
	               j = 241;
	               break;
	            case 110:
	               j = 101;
	               break;
	            case 111:
	               j = 173;
	               break;
	            case 112:
	               j = 83;
	               break;
	            case 113:
	               j = 90;
	               break;
	            case 114:
	               j = 122;
	               break;
	            case 115:
	               j = 74;
	               break;
	            case 116:
	               j = 61;
	               break;
	            case 117:
	               j = 185;
	               break;
	            case 118:
	               j = 147;
	               break;
	            case 119:
	               j = 235;
	               break;
	            case 120:
	               j = 86;
	               break;
	            case 121:
	               j = 208;
	               break;
	            case 122:
	               j = 248;
	               break;
	            case 123:
	               j = 211;
	               break;
	            case 124:
	               j = 88;
	               break;
	            case 125:
	               j = 228;
	               break;
	            case 126:
	               j = 142;
	               break;
	            case 127:
	               j = 41;
	               break;
	            case 128:
	               j = 196;
	               break;
	            case 129:
	               j = 203;
	               break;
	            case 130:
	               j = 134;
	               break;
	            case 131:
	               j = 169;
	               break;
	            case 132:
	               j = 66;
	               break;
	            case 133:
	               j = 193;
	               break;
	            case 134:
	               j = 107;
	               break;
	            case 135:
	               j = 13;
	               break;
	            case 136:
	               j = 128;
	               break;
	            case 137:
	               j = 80;
	               break;
	            case 138:
	               j = 12;
	               break;
	            case 139:
	               j = 126;
	               break;
	            case 140:
	               j = 178;
	               break;
	            case 141:
	               j = 244;
	               break;
	            case 142:
	               j = 131;
	               break;
	            case 143:
	               j = 215;
	               break;
	            case 144:
	               j = 60;
	               break;
	            case 145:
	               j = 230;
	               break;
	            case 146:
	               j = 82;
	               break;
	            case 147:
	               j = 170;
	               break;
	            case 148:
	               j = 233;
	               break;
	            case 149:
	               j = 111;
	               break;
	            case 150:
	               j = 190;
	               break;
	            case 151:
	               j = 85;
	               break;
	            case 152:
	               j = 144;
	               break;
	            case 153:
	               j = 222;
	               break;
	            case 154:
	               j = 254;
	               break;
	            case 155:
	               j = 143;
	               break;
	            case 156:
	               j = 199;
	               break;
	            case 157:
	               j = 70;
	               break;
	            case 158:
	               j = 34;
	               break;
	            case 159:
	               j = 109;
	               break;
	            case 160:
	               j = 205;
	               break;
	            case 161:
	               j = 216;
	               break;
	            case 162:
	               j = 159;
	               break;
	            case 163:
	               j = 234;
	               break;
	            case 164:
	               j = 68;
	               break;
	            case 165:
	               j = 251;
	               break;
	            case 166:
	               j = 64;
	               break;
	            case 167:
	               j = 207;
	               break;
	            case 168:
	               j = 221;
	               break;
	            case 169:
	               j = 184;
	               break;
	            case 170:
	               j = 115;
	               break;
	            case 171:
	               j = 65;
	               break;
	            case 172:
	               j = 200;
	               break;
	            case 173:
	               j = 229;
	               break;
	            case 174:
	               j = 28;
	               break;
	            case 175:
	               j = 38;
	               break;
	            case 176:
	               j = 69;
	               break;
	            case 177:
	               j = 188;
	               break;
	            case 178:
	               j = 55;
	               break;
	            case 179:
	               j = 56;
	               break;
	            case 180:
	               j = 19;
	               break;
	            case 181:
	               j = 20;
	               break;
	            case 182:
	               j = 150;
	               break;
	            case 183:
	               j = 97;
	               break;
	            case 184:
	               j = 102;
	               break;
	            case 185:
	               j = 18;
	               break;
	            case 186:
	               j = 172;
	               break;
	            case 187:
	               j = 217;
	               break;
	            case 188:
	               j = 158;
	               break;
	            case 189:
	               j = 204;
	               break;
	            case 190:
	               j = 137;
	               break;
	            case 191:
	               j = 118;
	               break;
	            case 192:
	               j = 239;
	               break;
	            case 193:
	               j = 187;
	               break;
	            case 194:
	               j = 202;
	               break;
	            case 195:
	               j = 253;
	               break;
	            case 196:
	               j = 152;
	               break;
	            case 197:
	               j = 164;
	               break;
	            case 198:
	               j = 148;
	               break;
	            case 199:
	               j = 156;
	               break;
	            case 200:
	               j = 93;
	               break;
	            case 201:
	               j = 7;
	               break;
	            case 202:
	               j = 91;
	               break;
	            case 203:
	               j = 32;
	               break;
	            case 204:
	               j = 43;
	               break;
	            case 205:
	               j = 117;
	               break;
	            case 206:
	               j = 195;
	               break;
	            case 207:
	               j = 26;
	               break;
	            case 208:
	               j = 5;
	               break;
	            case 209:
	               j = 10;
	               break;
	            case 210:
	               j = 46;
	               break;
	            case 211:
	               j = 155;
	               break;
	            case 212:
	               j = 165;
	               break;
	            case 213:
	               j = 44;
	               break;
	            case 214:
	               j = 120;
	               break;
	            case 215:
	               j = 99;
	               break;
	            case 216:
	               j = 14;
	               break;
	            case 217:
	               j = 59;
	               break;
	            case 218:
	               j = 212;
	               break;
	            case 219:
	               j = 249;
	               break;
	            case 220:
	               j = 181;
	               break;
	            case 221:
	               j = 186;
	               break;
	            case 222:
	               j = 189;
	               break;
	            case 223:
	               j = 245;
	               break;
	            case 224:
	               j = 119;
	               break;
	            case 225:
	               j = 206;
	               break;
	            case 226:
	               j = 84;
	               break;
	            case 227:
	               j = 114;
	               break;
	            case 228:
	               j = 197;
	               break;
	            case 229:
	               j = 236;
	               break;
	            case 230:
	               j = 129;
	               break;
	            case 231:
	               j = 162;
	               break;
	            case 232:
	               j = 73;
	               break;
	            case 233:
	               j = 210;
	               break;
	            case 234:
	               j = 35;
	               break;
	            case 235:
	               j = 242;
	               break;
	            case 236:
	               j = 104;
	               break;
	            case 237:
	               j = 0;
	               break;
	            case 238:
	               j = 89;
	               break;
	            case 239:
	               j = 8;
	               break;
	            case 240:
	               j = 21;
	               break;
	            case 241:
	               j = 138;
	               break;
	            case 242:
	               j = 53;
	               break;
	            case 243:
	               j = 3;
	               break;
	            case 244:
	               j = 96;
	               break;
	            case 245:
	               j = 57;
	               break;
	            case 246:
	               j = 201;
	               break;
	            case 247:
	               j = 255;
	               break;
	            case 248:
	               j = 124;
	               break;
	            case 249:
	               j = 108;
	               break;
	            case 250:
	               j = 174;
	               break;
	            case 251:
	               j = 42;
	               break;
	            case 252:
	               j = 23;
	               break;
	            case 253:
	               j = 191;
	               break;
	            case 254:
	               j = 92;
	               break;
	            default:
	               j = 58;
	         }
	         // k comes from the low byte of secondid and l from the next byte, each minus j modulo
	         // 256. With secondid 0x0305 and j 1, k is 4 and l is 2. A negative secondid is masked
	         // to 16 bits first, so -1 gives 255 for both bytes.
	         k = (secondid & 255) - j;
	         if ( k < 0 ) k += 256;
	         l = ((secondid & 65535) >>> 8) - j;
	         if ( l < 0 ) l += 256;
	         for ( int i = 0; i < chars.length; i++ )
	         {
	            // Even positions are XORed with k and odd positions with l. After each step the
	            // key is rotated right by 3 within 8 bits and XORed with the character just
	            // produced, so each result depends on all earlier characters of the same parity.
	            if (i % 2 == 0)
	            {
	               chars[i] ^= k;
	               k = (k >>> 3 | k << 5) ^ chars[i];
	               k &= 255;
	            }
	            else
	            {
	               chars[i] ^= l;
	               l = (l >>> 3 | l << 5) ^ chars[i];
	               l &= 255;
	            }
	         }
	         // Interned before caching, so repeated calls return the same String instance.
	         decodedStrings[id] = new String(chars).intern();
	      }
	      return decodedStrings[id];
	   }
	
}
