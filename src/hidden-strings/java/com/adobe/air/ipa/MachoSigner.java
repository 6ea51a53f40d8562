/*
 * Embeds a Mach-O code signature into an executable file in place. Callers first supply the key,
 * certificate, chain, identifiers, Info.plist and resource hashes and entitlements through the
 * setters, then call prepareToSign or prepareToSignFramework, which append chain certificates from
 * a class-path resource, check that the required state is present and derive the team identifier
 * and issuing certificate. sign(File,int) then walks the load commands and builds requirements,
 * entitlements, SHA-1 and SHA-256 code directories and a CMS signature over them. It resizes the
 * signature segment, adds or reuses the signature load command and writes a SuperBlob at the code
 * limit. Every literal string comes from decodeString, backed by tables the static initializer
 * fills.
 */
package com.adobe.air.ipa;

import com.adobe.air.ADTException;
import com.adobe.air.Base64Util;
import com.adobe.air.DebugFile;
import com.adobe.air.Plist;
import com.adobe.ucf.ISigner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.security.auth.x500.X500Principal;

import sun.security.pkcs.ContentInfo;
import sun.security.pkcs.PKCS7;
import sun.security.pkcs.PKCS9Attribute;
import sun.security.pkcs.PKCS9Attributes;
import sun.security.pkcs.SignerInfo;
import sun.security.util.DerEncoder;
import sun.security.util.DerOutputStream;
import sun.security.util.DerValue;
import sun.security.util.ObjectIdentifier;
import sun.security.x509.AlgorithmId;
import sun.security.x509.X500Name;

/**
 * Applies to the class: it relies on sun.security.pkcs, sun.security.util and sun.security.x509
 * internals, which this suppression keeps from raising access-restriction warnings.
 */
@SuppressWarnings("restriction")

public class MachoSigner implements ISigner {
	
	private static final String SHA1_WITH_RSA;
	private static final String SHA256_WITH_RSA;
	
	private static final String SHA1;
	
	private static final String SHA256;
	
	/**
	 * Written as the hash-type byte of a code directory; newCodeDirectoryBlob also uses it to pick
	 * a 20-byte digest.
	 */
	private static final byte SHA1_HASH_TYPE = 0x1;
	/**
	 * Selects the 32-byte digest and the alternate code directory that sign stores in the 0x1000
	 * slot.
	 */
	private static final byte SHA256_HASH_TYPE = 0x2;
	
	/**
	 * Code directories hash the file in pages of this size (their header records log2 = 12), and
	 * the segment vmsize is rounded up to whole pages of it.
	 */
	private static final int PAGE_SIZE = 4096;
	
	private static final String CHAIN_RESOURCE_PATH;
	private static final String GET_TASK_ENTITLEMENT;
	private static final String BETA_REPORTS_ACTIVE;
	
	/**
	 * Set only after a prepare call finishes without an exception; sign runs prepareToSign only
	 * while it is false, and the prepare methods skip loadCertificatesDetails once it is true.
	 */
	private boolean ready = false;
	
	/**
	 * Read only in the entitlement builders, and only for release certificates, to decide whether
	 * one extra boolean entitlement is added.
	 */
	private String m_configType;
	private boolean m_isDistProvisioningProfile = false;
	/**
	 * When set, application signing takes precedence: the framework identifier is used only while
	 * this stays null.
	 */
	private String applicationIdentifier = null;
	private String frameworkIdentifier = null;
	private PrivateKey signingKey = null;
	private Certificate signingCert = null;
	/**
	 * Filled by loadCertificatesDetails with the chain entry whose subject equals the signing
	 * certificate's issuer; it stays null there until a match is found.
	 */
	private Certificate issuingCert = null;
	/**
	 * Kept as a growable list because loadCertificateChain and loadSigningCert append to it after
	 * a chain has been set.
	 */
	private List<Certificate> signingChain = new ArrayList<Certificate>();
	/**
	 * Taken from a subject RDN in loadCertificatesDetails; newCodeDirectoryBlob refuses to build a
	 * directory while it is null.
	 */
	private String teamIdentifier = null;
	/**
	 * Each pair holds a SHA-1 value then a SHA-256 value, copied verbatim into the matching
	 * special slot; the directory length reserves exactly 20 or 32 bytes per slot, so the lengths
	 * must agree.
	 */
	private byte[] hashInfoPlist = null;
	private byte[] hashInfoPlist2 = null;
	private byte[] hashCodeResources = null;
	private byte[] hashCodeResources2 = null;
	private byte[] hashFrameworkInfoPlist = null;
	private byte[] hashFrameworkInfoPlist2 = null;
	private byte[] hashFrameworkCodeResources = null;
	private byte[] hashFrameworkCodeResources2 = null;
	/**
	 * Application entitlements; when both plists are set, the entitlement builders use this one.
	 */
	private EntitlementsPlist entitlementsPlist = null;
	private EntitlementsPlist frameworkEntitlementsPlist = null;
	
	/**
	 * Not public, so instances come from subclasses or classes in this package, which also reach
	 * the protected hash and identifier setters.
	 */
	protected MachoSigner() {
		
	}
	
	/**
	 * Probes whether the internal X500Name class can be used by constructing one from six decoded
	 * strings.
	 */
	public static boolean supportsCodeSigning() {
        boolean result = true;
        
		try {
		    new X500Name(
		    		decodeString(-7671, -12746),
		    		decodeString(-7649, 29879),
		    		decodeString(-7619, -5651),
		    		decodeString(-7560, -27186),
		    		decodeString(-7576, -2487),
		    		decodeString(-7667, -17319));
		} catch (IllegalAccessError ex) {
		    // An IllegalAccessError means the internal classes cannot be reached, so code signing
		    // is reported as unsupported.
		    result = false;
		} catch (IOException ioe) {
		    
		}
		
		// An IOException from the constructor leaves the result true; only an access error turns
		// it false.
		return result;
	}

	@Override
	public void setPrivateKey(PrivateKey key) {
		this.signingKey = key;

	}

	@Override
	public void setSignerCertificate(Certificate cert) {
		this.signingCert = cert;
	}

	@Override
	public void setCertificateChain(Certificate[] chain) {
		// Copied into a new ArrayList because Arrays.asList gives a fixed-size view, and the later
		// add calls would throw on it.
		this.signingChain = new ArrayList<Certificate>(Arrays.asList(chain));

	}
	
	public void setConfig(String configType) {
		this.m_configType = configType;
	}
	
	public void setIsDistProvisioningProfile(boolean isDistProvisioningProfile) {
		this.m_isDistProvisioningProfile = isDistProvisioningProfile;
	}

	/**
	 * Timestamping and a separate output file are not part of this signer, since the signature is
	 * written straight into the file passed to sign.
	 */
	@Override
	public void setAlsoIncludeOldStyleTimestamp() {
		throw new UnsupportedOperationException(decodeString(-7628, 27017));
	}

	@Override
	public void setTimestampURL(String URL) {
		throw new UnsupportedOperationException(decodeString(-7680, -11791));
		
	}

	@Override
	public void setOutput(File outputFile) {
		throw new UnsupportedOperationException(decodeString(-7557, 14179));
	}

	/**
	 * Opens the file with a decoded mode string and signs it through the RandomAccessFile
	 * overload; the file is changed in place.
	 */
	public void sign(File file, int iMachOMode) throws IOException, CertificateNotYetValidException,
			CertificateExpiredException, GeneralSecurityException {
		RandomAccessFile rfile = null;
        
        try {
            rfile = new RandomAccessFile(file, decodeString(-7650, 20216));
            sign(rfile, iMachOMode);
        } catch (Throwable throwable) {
            if (rfile != null)
                try {
                    rfile.close();
                } catch (IOException e) {
                    throw sneakyPassThrough(e);
                }
            rfile = null;
            // Rethrowing the caught Throwable compiles because the parameter is effectively final,
            // so Java only lets through the checked types that the try body declares.
            throw throwable;
        }
        
        // Normal path: the file is closed only after the whole SuperBlob has been written.
        if (rfile != null)
            rfile.close();
        rfile = null;

	}
	
	public void setEntitlementsPlist(EntitlementsPlist entPlist) {
		entitlementsPlist = entPlist;
	}

	public EntitlementsPlist getEntitlementsPlist() {
		return entitlementsPlist;
	}

	public void setFrameworkEntitlementsPlist(EntitlementsPlist entPlist) {
		frameworkEntitlementsPlist = entPlist;
	}
	
	/**
	 * Loads the resource certificates first so that the chain-size check counts them; the checks
	 * run in a fixed order and the first missing item decides the message.
	 */
	public void prepareToSign() throws IOException, CertificateNotYetValidException, CertificateExpiredException, GeneralSecurityException {
		
		try {
			// Runs on every call; certificates already in signingChain are not added again, so
			// repeated calls do not grow the list.
			loadCertificateChain();
			if (null != applicationIdentifier) {
				if (null == entitlementsPlist) {
					throw new java.lang.IllegalStateException(decodeString(-7617, 21140));
				} else if (null == hashCodeResources) {
					throw new java.lang.IllegalStateException(decodeString(-7646, -11936));
				} else if (null == hashInfoPlist) {
					throw new java.lang.IllegalStateException(decodeString(-7676, -31451));
				} else if (null == signingCert) {
					throw new java.lang.IllegalStateException(decodeString(-7666, 5597));
				} else if (null == signingKey) {
					throw new java.lang.IllegalStateException(decodeString(-7577, -8921));
				} else if (0 == signingChain.size()) {
					throw new java.lang.IllegalStateException(decodeString(-7647, -13630));
				} else if (!(signingCert instanceof X509Certificate)) {
					throw new CertificateException(decodeString(-7553, 4151));
				} else {
					// Certificate validity, team identifier and issuing certificate are computed
					// once; later calls reuse them.
					if (!ready) {
						loadCertificatesDetails();
					}
				}
			} else {
				throw new java.lang.IllegalStateException(decodeString(-7623, -14344));
			}
		} catch (IOException e) {
			// sneakyPassThrough returns the same IOException, so it propagates unchanged.
			throw sneakyPassThrough(e);
		}
		
		// Reached only when every check passed, which lets sign skip preparation later.
		ready = true;
	}
	
	/**
	 * Same sequence for framework signing; hasRootFile drops the need for a framework
	 * code-resources hash, whose slot newCodeDirectoryBlob then fills with zeros.
	 */
	public void prepareToSignFramework(boolean hasRootFile) throws IOException, CertificateNotYetValidException, CertificateExpiredException, GeneralSecurityException {
		
		try {
			loadCertificateChain();
			
			if (null != frameworkIdentifier) {
				if (null == frameworkEntitlementsPlist) {
					throw new java.lang.IllegalStateException(decodeString(-7581, -12873));
				} else if (!hasRootFile && null == hashFrameworkCodeResources) {
					throw new java.lang.IllegalStateException(decodeString(-7669, 14609));
				} else if (null == hashFrameworkInfoPlist) {
					throw new java.lang.IllegalStateException(decodeString(-7578, 24213));
				} else if (null == signingCert) {
					throw new java.lang.IllegalStateException(decodeString(-7655, -2848));
				} else if (null == signingKey) {
					throw new java.lang.IllegalStateException(decodeString(-7663, 6668));
				} else if (0 == signingChain.size()) {
					throw new java.lang.IllegalStateException(decodeString(-7674, -1665));
				} else if (!(signingCert instanceof X509Certificate)) {
					throw new CertificateException(decodeString(-7572, 6954));
				} else {
					if (!ready) {
						loadCertificatesDetails();
					}
				}
			} else {
				throw new java.lang.IllegalStateException(decodeString(-7658, 13547));
			}
		} catch (IOException e) {
			throw sneakyPassThrough(e);
		}
		
		ready = true;
	}

	/**
	 * Runs in two passes: it first builds every blob to learn the SuperBlob size and patches the
	 * header, then rebuilds the code directories over the patched file and writes the final blobs.
	 */
	private void sign(RandomAccessFile file, int iMachOMode) throws IOException, CertificateNotYetValidException, CertificateExpiredException, GeneralSecurityException {
		if (!ready) {
			try {
				// Falling back to application preparation means a caller signing a framework must
				// call prepareToSignFramework beforehand.
				prepareToSign();
			} catch (IOException e) {
				throw sneakyPassThrough(e);
			}
		}
		
		// iMachOMode 64 expects the 64-bit header magic; any other value is treated as 32-bit.
		int MH_MAGIC_PLATFORM_DEPENDENT = 0;
		
		if (64 == iMachOMode) {
			MH_MAGIC_PLATFORM_DEPENDENT = 0xfeedfacf;
		} else { 
			MH_MAGIC_PLATFORM_DEPENDENT = 0xfeedface;
		}
		
		// Mach-O headers are read little-endian
		try {
			// The first four bytes are read little-endian, so a 64-bit file starting CF FA ED FE
			// yields 0xfeedfacf and passes.
			if (readIntLE(file) != MH_MAGIC_PLATFORM_DEPENDENT) {
				throw new IOException(decodeString(-7645, -11207));
			}
		} catch (IOException e) {
			throw sneakyPassThrough(e);
		}
		
		// The default code limit is the file length rounded up to 16, for example 1000 bytes gives
		// 1008; an existing signature command later replaces it with its data offset.
		int fileLength = (int)file.length();
		
		// round the code limit up to a multiple of 16
		int codeLimit = ((fileLength + 15) / 16) * 16;
		
		// first determine the number of load commands
		file.seek(0x10);
		// Offset 0x10 follows the magic, CPU type, CPU subtype and file type words, each four
		// bytes.
		int ncmds = readIntLE(file);
		
		int header_size = 0, LC_SEGMENT = 0;
		long codeSize = 0;
		// Command type of the 16-byte linkedit data command that points at the signature data.
		int LC_CODE_SIGNATURE = 0x1d;
	
		if (64 == iMachOMode) {
			// The 64-bit header has one extra reserved word, so load commands start at 32 rather
			// than 28; the segment command type differs likewise (25 versus 1).
			header_size = 32;	// sizeof (struct mach_header_64)
			LC_SEGMENT = 25;
		} else {
			header_size = 28;
			LC_SEGMENT = 1;
		}
		
		// now locate the segment holding the signature and the current code signature
		boolean existingSignature = false;
		int signatureSegmentOffset = 0, signatureSize = 0, datasize_here = 0;

		file.seek(header_size);
		// Each load command begins with its type and total size, so the walk can skip any command
		// it does not understand.
		for (int i = 0; i < ncmds; i++) {
			int here = (int)file.getFilePointer();
			int cmd = readIntLE(file);
			int cmdsize = readIntLE(file);
			if (cmd == LC_SEGMENT) {
				byte [] signature = new byte[] {};
				byte [] oldsignature = new byte[] {};
				byte [] seg = new byte[16];
				// Reads the 16-byte segment name that follows cmd and cmdsize.
				file.read(seg);
				// A match with the first name records this command as the segment to grow; a match
				// with the second reads that segment's file size as the executable code size.
				if (Arrays.equals(seg, signature)) {
					signatureSegmentOffset = here;
				} else if (Arrays.equals(seg, oldsignature)) {
					if (64 == iMachOMode) {
						// skip vmaddr
						readLongLE(file);
						// skip vmsize
						readLongLE(file);
						
						// skip fileoff
						readLongLE(file);
						
						// In a 64-bit segment command vmaddr, vmsize and fileoff are eight bytes
						// each, so the fourth value read is filesize.
						codeSize = readLongLE(file);
					} else {
						// skip vmaddr
						readIntLE(file);
						// skip vmsize
						readIntLE(file);
						
						// skip fileoff
						readIntLE(file);
						
						// The 32-bit layout uses four-byte fields in the same order.
						codeSize = readIntLE(file);
					}
				}
			} else if (cmd == LC_CODE_SIGNATURE) {
				// dataoff
				codeLimit = readIntLE(file);
				// datasize
				datasize_here = (int)file.getFilePointer();
				// signatureSize is the old datasize, used below both for the size comparison and
				// to strip the old signature from the segment size.
				signatureSize = readIntLE(file);
				// Also decides later that no new load command is appended and no zero padding is
				// written.
				existingSignature = true;
			}
			
			// Seeking from the command start instead of from the current position keeps the walk
			// aligned however many fields were read.
			file.seek(here + cmdsize);
		}
		
		// A distribution certificate turns off the boolean entitlement the builders add and leaves
		// the dev-code flag out of the directory flags.
		boolean releaseCert = isDistributionCert();
		
		// make a new requirements blob
		byte[] requirements = newRequirementsBlob();
		byte[] entitlements = null;
		byte[] derEntitlements = null;
		// Entitlement blobs are built only for application signing; framework signing has none,
		// which also removes their special slots and index entries.
		if (applicationIdentifier != null) {
			entitlements = newEntitlementBlob(releaseCert);
			derEntitlements = newEntitlementDerBlob(releaseCert);
		}
		
		// make a new code slot directory to carry signing details
		byte[] codeDirectory = null;
		byte[] codeDirectory256 = null;
		// First-pass directories are used only for their lengths in the layout below; their hashes
		// still cover the unpatched header.
		if ((frameworkIdentifier != null) && (applicationIdentifier == null)) {
			codeDirectory = newCodeDirectoryBlob(file, codeLimit, frameworkIdentifier, entitlements, derEntitlements, requirements, true, SHA1_HASH_TYPE, codeSize);
			codeDirectory256 = newCodeDirectoryBlob(file, codeLimit, frameworkIdentifier, entitlements, derEntitlements, requirements, true, SHA256_HASH_TYPE, codeSize);
		}
		
		if (applicationIdentifier != null) {
			codeDirectory = newCodeDirectoryBlob(file, codeLimit, applicationIdentifier, entitlements, derEntitlements, requirements, false, SHA1_HASH_TYPE, codeSize);
			codeDirectory256 = newCodeDirectoryBlob(file, codeLimit, applicationIdentifier, entitlements, derEntitlements, requirements, false, SHA256_HASH_TYPE, codeSize);
		}
		
		// make a CMS signature (part of a SuperBlob of its own)
		byte[] cms = newCMSBlob(codeDirectory, codeDirectory256);
		
		// layout of the SuperBlob holding all of the blobs
		int superBlobHeaderSize = 12;
		// Four fixed index entries (code directory, requirements, alternate code directory, CMS)
		// at eight bytes each, plus eight per entitlements blob.
		int indexSize = 32 + (entitlements != null ? 8 : 0) + (derEntitlements != null ? 8 : 0);
		// Blobs follow the index in the order they are written at the end; without entitlements
		// the code directory starts at 12 + 32 = 44.
		int codeDirectoryOffset = superBlobHeaderSize + indexSize;
		int requirementOffset = codeDirectoryOffset + codeDirectory.length;
		int entitlementsOffset = requirementOffset + requirements.length;
		int derEntitlementsOffset = entitlementsOffset + (entitlements != null ? entitlements.length : 0);
		int codeDirectory256Offset = derEntitlementsOffset + (derEntitlements != null ? derEntitlements.length : 0);
		int cmsOffset = codeDirectory256Offset + codeDirectory256.length;
		// Rounded to 16, for example a CMS blob ending at 9010 gives 9024.
		int superBlobSize = ((cmsOffset + cms.length + 15) / 16) * 16;
		
		// check new signing header size is <= the old one (we can't move the linkedit section again)
		if (existingSignature) {
			DebugFile.log(decodeString(-7648, -27049) + codeLimit + decodeString(-7567, -24836) + signatureSize + decodeString(-7656, 14902) + superBlobSize + decodeString(-7653, -13617) + file.length() + '\n');
			if (superBlobSize > signatureSize) {
				// For example codeLimit 50000 with an old size of 9000 in a 59000-byte file passes
				// this check.
				if (codeLimit + signatureSize == file.length()){
					// the signature is at the end of the file: drop it and grow its datasize
					file.setLength(codeLimit);
					file.seek(datasize_here);
					writeIntLE(file, superBlobSize);
				} else {
					throw new ADTException(decodeString(-7580, -8357), 12);
				}
			} else {
				// Keeping the old size leaves datasize, the segment sizes and the file length
				// consistent with the existing header.
				superBlobSize = signatureSize;
			}
		}
		
		// Without the target segment there is no place to account for the signature, so signing
		// stops here.
		if (signatureSegmentOffset == 0) {
			throw new IOException(decodeString(-7661, 7260));
		}
		
		int fileSizeFieldOffset = 0;
		int vmSizeFieldOffset = 0;
		
		// 64-bit segment_command: cmd 4, cmdsize 4, segname 16, then eight-byte vmaddr, vmsize,
		// fileoff and filesize, so vmsize is at +32 and filesize at +48.
		if (64 == iMachOMode) {
			// vmsize field of the segment command
			vmSizeFieldOffset = signatureSegmentOffset + 12 + 16;
			vmSizeFieldOffset += 4;
			// filesize field of the segment command
			fileSizeFieldOffset = signatureSegmentOffset + 20 + 16 + 12;
		} else {
			// vmsize field of the segment command
			vmSizeFieldOffset = signatureSegmentOffset + 12 + 16;
			// filesize field of the segment command
			fileSizeFieldOffset = signatureSegmentOffset + 20 + 16;
		}
	
		file.seek(fileSizeFieldOffset);
		// Only the low four bytes of the segment size are read and rewritten, which is enough for
		// the little-endian layout.
		int segsize = readIntLE(file);
		// Removes the old signature, rounds the rest to 16 and adds the new SuperBlob: segsize
		// 20000 with no old signature and 9024 new bytes gives 29024.
		int segend = ((segsize - signatureSize + 15) / 16) * 16 + superBlobSize;
		
		// the vmsize is rounded up to whole pages
		int segendPages = (segend + PAGE_SIZE - 1) / PAGE_SIZE; 
		int vmsize = segendPages * PAGE_SIZE;
		
		// set LC_SEGMENT filesize
		file.seek(fileSizeFieldOffset);
		writeIntLE(file, segend);
		file.seek(vmSizeFieldOffset);
		
		// set LC_SEGMENT vmsize
		writeIntLE(file, vmsize);
	
		// A new 16-byte command is appended after the existing ones; this relies on free space
		// between the load commands and the first section.
		if (!existingSignature) {
			// add LC_CODE_SIGNATURE load command
			// fixup number of load commands and commands size
			
			int cmdsoffset = 16;
			file.seek(cmdsoffset);
			// ncmds sits at offset 16 and sizeofcmds at offset 20 in both header forms.
			writeIntLE(file, ncmds + 1);
			cmdsoffset += 4;
			file.seek(cmdsoffset);
			int cmdssize = readIntLE(file);
			file.seek(cmdsoffset);
			writeIntLE(file, cmdssize + 16);
		
			// store the location of the new load command and initialize its data
			int machHeaderSize = 0;
			if (64 == iMachOMode) {
				machHeaderSize = 32;
			} else {
				machHeaderSize = 28;
			}
			
			// The commands end at header size plus the old sizeofcmds, which is where the new
			// command goes.
			cmdsoffset = cmdssize + machHeaderSize;
			file.seek(cmdsoffset);
		
			// Fields of the new command: type, size 16, the signature's data offset and its size.
			writeIntLE(file,LC_CODE_SIGNATURE); 
			// cmdsize
			writeIntLE(file, 16);
			// dataoff
			writeIntLE(file, codeLimit);
			// datasize
			writeIntLE(file, superBlobSize);
			
			// pad the code with zeros up to the signature
			file.seek(fileLength);
			for (int i = fileLength; i < codeLimit; ++i) {
				file.write(0);
			}
			
		}
		
		// build the code directories again over the updated file
		byte[] codeDirectory1 = null;
		byte[] codeDirectory2 = null;
		
		if ((frameworkIdentifier != null) && (applicationIdentifier == null)) {
			codeDirectory1 = newCodeDirectoryBlob(file, codeLimit, frameworkIdentifier, entitlements, derEntitlements, requirements, true, SHA1_HASH_TYPE, codeSize);
			codeDirectory2 = newCodeDirectoryBlob(file, codeLimit, frameworkIdentifier, entitlements, derEntitlements, requirements, true, SHA256_HASH_TYPE, codeSize);
		}
		
		if (applicationIdentifier != null) {
			codeDirectory1 = newCodeDirectoryBlob(file, codeLimit, applicationIdentifier, entitlements, derEntitlements, requirements, false, SHA1_HASH_TYPE, codeSize);
			codeDirectory2 = newCodeDirectoryBlob(file, codeLimit, applicationIdentifier, entitlements, derEntitlements, requirements, false, SHA256_HASH_TYPE, codeSize);
		}

		// SuperBlob fields are written with RandomAccessFile.writeInt, which is big-endian, unlike
		// the little-endian Mach-O header fields.
		int CSMAGIC_EMBEDDED_SIGNATURE = 0xfade0cc0;
		
		byte[] signatureBlob = newCMSBlob(codeDirectory1, codeDirectory2);
	
		// write a SuperBlob
		file.seek(codeLimit);
		file.writeInt(CSMAGIC_EMBEDDED_SIGNATURE);
		// The recorded length uses the final CMS blob, which is written last.
		file.writeInt(cmsOffset + signatureBlob.length);
		// Matches the four fixed entries counted in indexSize plus one per entitlements blob.
		int reqSlots = 4;
		if (entitlements != null) {
			reqSlots++;
		}
		
		if (derEntitlements != null) {
			reqSlots++;
		}
		
		file.writeInt(reqSlots);
		
		// code directory slot
		file.writeInt(0);
		file.writeInt(codeDirectoryOffset);
		
		// requirements slot
		file.writeInt(2);
		file.writeInt(requirementOffset);
		
		if (entitlements != null) {
			file.writeInt(5);
			file.writeInt(entitlementsOffset);
		}
		
		if (derEntitlements != null) {
			file.writeInt(7);
			file.writeInt(derEntitlementsOffset);
		}
		
		int CSSLOT_ALTERNATE_CODEDIRECTORIES = 0x1000;
		// store the second code directory in another slot
		file.writeInt(CSSLOT_ALTERNATE_CODEDIRECTORIES);
		file.writeInt(codeDirectory256Offset);
		
		int CSSLOT_CMS_SIGNATURE = 0x10000;
		file.writeInt(CSSLOT_CMS_SIGNATURE);
		file.writeInt(cmsOffset);
	
		// write all the blobs in index order
		file.write(codeDirectory1);
		file.write(requirements);
		if (entitlements != null) {
			file.write(entitlements);
		}
		if (derEntitlements != null) {
			file.write(derEntitlements);
		}
		file.write(codeDirectory2);
		file.write(signatureBlob);
	
		// zero the rest of the superblob
		while (file.getFilePointer() < (codeLimit + superBlobSize)) {
			file.write(0);			
		}
	}

	// write a entitlements plist
	private byte[] newEntitlementBlob(boolean isRelease) throws GeneralSecurityException, IOException {
		// Returns magic, total length and plist XML; ByteBuffer writes big-endian, so 300 bytes of
		// XML give a 308-byte blob.
		int CSMAGIC_ENTITLEMENTS = 0xfade7171;
		
		Plist.DictionaryNode dict = null;
		if (null == entitlementsPlist && null == frameworkEntitlementsPlist) {
			throw new GeneralSecurityException(decodeString(-7637, 8331));
		} else {
			// When both plists exist the application dictionary overwrites the framework one
			// chosen just before.
			if (null != frameworkEntitlementsPlist) {
				dict = frameworkEntitlementsPlist.getRootDictionary();
			}
			
			if (null != entitlementsPlist) {
				dict = entitlementsPlist.getRootDictionary();
			}
		}
		
		// If a decoded key is absent, a boolean set to the opposite of isRelease is added; a
		// release signing with a matching config and a distribution profile adds one more boolean.
		if (null == dict.getNode(decodeString(-7634, -37))) {
			// This changes the shared plist, so the XML and DER built afterwards include the added
			// entries.
			dict.putBoolean(decodeString(-7584, -16702), !isRelease);
			if (isRelease) {
				if (m_configType.equals(decodeString(-7660, -18316))) {
					if (m_isDistProvisioningProfile) {
						dict.putBoolean(decodeString(-7568, -23342), true);
					}
				}
			}
		}
		
		String xmlString = null;
		// Framework-only signing uses fixed decoded text as its XML instead of serializing a
		// plist.
		if (null != frameworkEntitlementsPlist && null == entitlementsPlist) {
			xmlString = decodeString(-7630, 5770);
		}
		
		// create XML plist
		if (null != entitlementsPlist) {
			// Carriage returns become spaces, keeping the serialized byte count unchanged.
			xmlString = entitlementsPlist.getXMLString().replace('\r', ' ');
		}
		
		// The XML length is taken after encoding, so multi-byte characters are counted as bytes.
		byte[] xmlBytes = xmlString.getBytes(decodeString(-7570, -31319));
		int length = 8 + xmlBytes.length;	
		ByteBuffer blob = ByteBuffer.allocate( length );
		blob.putInt(CSMAGIC_ENTITLEMENTS);
		blob.putInt(length);
		blob.put(xmlBytes);
			
		return blob.array();
	}
	
	// write a DER encoded entitlements blob
	private byte[] newEntitlementDerBlob(boolean isRelease) throws GeneralSecurityException, IOException {
		// The same entitlements in DER, stored in its own special slot and index entry.
		int CSMAGIC_EMBEDDED_ENTITLEMENTS = 0xfade7172;
		
		Plist.DictionaryNode dict = null;
		if (null == entitlementsPlist && null == frameworkEntitlementsPlist) {
			throw new GeneralSecurityException(decodeString(-7582, -7033));
		} else if (null != frameworkEntitlementsPlist && null == entitlementsPlist) {
			// Framework-only signing gets an empty SEQUENCE: 8 header bytes plus 0x30 0x00 make 10
			// bytes.
			int length = 8 + 2 /* ASN.1 - length */;
			ByteBuffer blob = ByteBuffer.allocate( length );
			blob.putInt(CSMAGIC_EMBEDDED_ENTITLEMENTS);
			blob.putInt(length);
			// 0x30 = ASN.1 Sequence; 0x00 = Number of element inside
			blob.put((byte) 0x30);
			blob.put((byte) 0x00);
			return blob.array();
		} else {
			dict = entitlementsPlist.getRootDictionary();
			
			// Added only while the key is absent, so a key put in earlier is left as is.
			if (null == dict.getNode(decodeString(-7584, -16702))) {
				dict.putBoolean(decodeString(-7584, -16702), !isRelease);
				if (isRelease) {
					if (m_configType.equals(decodeString(-7621, 9552))) {
						if (m_isDistProvisioningProfile) {
							dict.putBoolean(decodeString(-7579, -15933), true);	
						}
					}
				}
			}
			
			Set<String> keys = dict.keySet();
			
			List<DerOutputStream> entitlementDictionary = new ArrayList<DerOutputStream>(keys.size());
			
			// Each entry becomes SEQUENCE { UTF8String key, value }; strings map to UTF8String,
			// booleans to a one-byte BOOLEAN, arrays to a SEQUENCE of UTF8String.
			for (String key : keys) {
				DerOutputStream entitlementStream = new DerOutputStream();
				DerValue entitlement[] = new DerValue[2];
				entitlement[0] = new DerValue(DerValue.tag_UTF8String, key);
				Plist.PlistNode value_node = dict.getNode(key);
				if(value_node instanceof Plist.StringNode) {
					entitlement[1] = new DerValue(DerValue.tag_UTF8String, (String)value_node.getValue());
				} else if(value_node instanceof Plist.BooleanNode) {
					byte [] boolValue = new byte[1];
					boolValue[0] = (byte) ((boolean)value_node.getValue() ? 0x01 : 0x00);
					entitlement[1] = new DerValue(DerValue.tag_Boolean, boolValue);
				} else if(value_node instanceof Plist.ArrayNode) {
					List<?> arrayListNode = (List<?>) value_node.getValue();
					DerValue [] derValueArray = new DerValue [arrayListNode.size()];
					for (int i = 0; i < arrayListNode.size(); i++) {
						if (arrayListNode.get(i) instanceof Plist.StringNode) {
							derValueArray[i] = new DerValue(DerValue.tag_UTF8String, (String)((Plist.PlistNode)arrayListNode.get(i)).getValue());
						} else {
							// A non-string array element is reported on standard error and
							// replaced by a decoded placeholder string, so the array keeps its
							// size.
							System.err.println(decodeString(-7643, 1733) + key + decodeString(-7644, -2124) + i);
							derValueArray[i] = new DerValue(DerValue.tag_UTF8String, decodeString(-7662, -20439));
						}
					}
					
					DerOutputStream arrayStream = new DerOutputStream();
					arrayStream.putSequence(derValueArray);
					
					entitlement[1] = new DerValue(arrayStream.toByteArray());
				} else {
					// Value types other than string, boolean and array also get a placeholder
					// after a message.
					System.err.println(decodeString(-7622, -17263) + key + "");
					entitlement[1] = new DerValue(DerValue.tag_UTF8String, decodeString(-7639, 27624));
				}
				
				entitlementStream.putSequence(entitlement);
				entitlementDictionary.add(entitlementStream);
			}
			
			DerOutputStream fullStream = new DerOutputStream();
			// putOrderedSetOf sorts the encoded entries, so the result does not depend on the
			// dictionary's key iteration order.
			fullStream.putOrderedSetOf(DerValue.tag_Set, entitlementDictionary.toArray(new DerEncoder[entitlementDictionary.size()]));
			byte []derAfterEncoding = fullStream.toByteArray();
			
			// The blob length counts the eight-byte header; a 100-byte DER set gives 108.
			int length = 8 + derAfterEncoding.length;	
			ByteBuffer blob = ByteBuffer.allocate( length );
			blob.putInt(CSMAGIC_EMBEDDED_ENTITLEMENTS);
			blob.putInt(length);
			blob.put(derAfterEncoding);
			
			return blob.array();
		}
	}

	/**
	 * Builds a requirements set holding one requirement: a length-prefixed identifier, a decoded
	 * literal, the subject common name and issuer OID bytes, each padded to four bytes.
	 */
	private byte[] newRequirementsBlob() throws IOException {
	    int CSMAGIC_REQUIREMENTS = 0xfade0c01;
		
	    // Written as count 1, type 3 and offset 20, so the single requirement starts right after
	    // this 20-byte header.
	    int RequirementTag[] = { 0x1, 0x3, 0x14 };
	    int CSMAGIC_REQUIREMENT = 0xfade0c00;
		
	    X500Name x50name = new X500Name(
	    		((X509Certificate)signingCert).getSubjectX500Principal().getName());
	    // The common name comes from the signing certificate's subject.
	    String CN_VALUE = x50name.getCommonName();
		
		byte [] issuerOid = getIssuerOID();
		
	    byte[] identifier = null;
	    // Uses the same identifier choice as sign; the prepare methods make sure one of the two is
	    // set.
	    if (frameworkIdentifier != null && applicationIdentifier == null) {
	            identifier = frameworkIdentifier.getBytes(decodeString(-7565, -6556));
	    } else if (applicationIdentifier != null) {
	            identifier = applicationIdentifier.getBytes(decodeString(-7565, -6556));
	    }
	    final int PV_LENGTH = identifier.length;
	    // Rounds up to a multiple of four: 13 bytes become 16 and 16 stays 16.
	    final int IPV_LENGTH = PV_LENGTH + 3 & 0xFFFFFFFC;
	    
	    decodeString(-7563, 9828);
	    final int CV_LENGTH = CN_VALUE.getBytes(decodeString(-7565, -6556)).length;
		final int ICV_LENGTH = CV_LENGTH + 3 & 0xFFFFFFFC;
		
		final int IOID_LENGTH = issuerOid.length;
		final int IIOID_LENGTH = IOID_LENGTH + 3 & 0xFFFFFFFC;
		
		// 72 bytes of fixed words and literal fields, plus 12 more, plus each padded variable
		// field; LENGTH adds the 20-byte set header.
		int BODY_LENGTH = 72;
		BODY_LENGTH += IPV_LENGTH;
		BODY_LENGTH += 12;
		BODY_LENGTH += ICV_LENGTH;
		BODY_LENGTH += IIOID_LENGTH;
	    int LENGTH = 20 + BODY_LENGTH;

	    ByteBuffer blob = ByteBuffer.allocate (LENGTH);
	    blob.putInt(CSMAGIC_REQUIREMENTS);
	    blob.putInt(LENGTH);
	    blob.putInt(RequirementTag[0]);
	    blob.putInt(RequirementTag[1]);
	    blob.putInt(RequirementTag[2]);
	    blob.putInt(CSMAGIC_REQUIREMENT);
	    blob.putInt(BODY_LENGTH);
	    blob.putInt(1);
	    blob.putInt(6);
	    blob.putInt(2);
	    blob.putInt(PV_LENGTH);
	    // Identifier bytes are followed by zeros up to IPV_LENGTH, keeping the next opcode word
	    // aligned.
	    blob.put(identifier);
	    for (int i = PV_LENGTH; i < IPV_LENGTH; i++) {
	            blob.put((byte) 0);
	    }
	    blob.putInt(6);
	    blob.putInt(15);
	    blob.putInt(6);
	    blob.putInt(11);
	    blob.putInt(0);
	    blob.putInt(decodeString(-7571, -21455).getBytes(decodeString(-7565, -6556)).length);
	    blob.put(decodeString(-7571, -21455).getBytes(decodeString(-7565, -6556)));
	    blob.put((byte) 0);
	    blob.put((byte) 0);
	    blob.putInt(1);
	    blob.putInt(CV_LENGTH);
	    // Same pattern for the common name: length word, bytes, then zero padding to ICV_LENGTH.
	    blob.put(CN_VALUE.getBytes(decodeString(-7565, -6556)));
	    for (int i = CV_LENGTH; i < ICV_LENGTH; i++) {
	            blob.put((byte) 0);
	    }
	    blob.putInt(14);
	    blob.putInt(1);
	    blob.putInt(IOID_LENGTH);
	    // The encoded OID bytes are stored raw without a DER tag or length, then padded to
	    // IIOID_LENGTH.
	    blob.put(issuerOid);
	    // add some padding here
	    for (int i = IOID_LENGTH; i < IIOID_LENGTH; i++) {
	    	blob.put((byte) 0);
	    }
	    // The final zero word is counted within the 72 fixed bytes.
	    blob.putInt(0);
	    return blob.array();
	}
	
	/**
	 * Turns a dotted OID string into DER content octets without the tag or length; fewer than two
	 * arcs raise an IOException.
	 */
	private byte[] getIssuerOID() throws IOException {	
		decodeString(-7555, -27530);
	    String ISSUER_OID = decodeString(-7575, 13808);
	    
		final String[] parts = ISSUER_OID.split(decodeString(-7652, -12328));
		if (parts.length < 2) {
			throw new IOException(decodeString(-7679, 14384));
		}
		
		int i, byteCount = 0;
		// get the size of resulting byte array
		int oidInteger = 0;
		int size = 1;
		// First pass counts the base-128 digits per arc to size the array; one extra byte holds
		// the first two arcs.
		for (i = 2; i < parts.length; ++i) {
			oidInteger = Integer.parseInt(parts[i]);
			byteCount = 0;
			while (oidInteger != 0) {
				++byteCount;
				oidInteger >>= 7;
			}
			size += byteCount;
		}
		
		byte[] oidByteArray = new byte[size];
		// The first two arcs share one byte as 40 * first + second, so 1.2 gives 42.
		oidByteArray[0] = (byte)((40 * Integer.parseInt(parts[0])) + 
					Integer.parseInt(parts[1]));
		
		int offset = 0;

	    // second element or more
		for (i = 2; i < parts.length; ++i) {
			oidInteger = Integer.parseInt(parts[i]);
			byteCount = 0;
			while (oidInteger != 0) {
				++byteCount;
				oidInteger >>= 7;
			}
			
			oidInteger = Integer.parseInt(parts[i]);
			// encode from least significant bit
			for (int n = byteCount; n > 0; --n) {
				
				// offset + n starts at index 1, since index 0 holds the combined first byte.
				oidByteArray[offset + n] = (byte)(oidInteger & 0x7f);
				if (n < byteCount) {
					oidByteArray[offset + n] = (byte)(oidByteArray[offset + n] | 0x80);
				}
				
				oidInteger >>= 7;
			}
			
			offset += byteCount;
		}
		
		return oidByteArray;
	}


	/**
	 * Builds a version 0x20400 code directory: an 88-byte header, the identifier and team
	 * identifier strings, special-slot hashes and one hash per page up to codeLimit.
	 */
	private byte[] newCodeDirectoryBlob(RandomAccessFile file, int codeLimit, String identifier, byte[] entitlements, byte[] derEntitlements, byte[] requirements, boolean isFrameworkSigning, byte type, long codeSize) throws IOException, NoSuchAlgorithmException {
		
		int CSMAGIC_CODEDIRECTORY = 0xfade0c02;
		int CDV_VERSION = 0x20400;
		int CDV_FLAGS = 0;
		int hashSize = 0;
	
		// Relies on callers rounding codeLimit to 16 as sign does.
		assert (0 == codeLimit % 16);
		
		MessageDigest sha = null;
		
		switch (type) {
			case SHA1_HASH_TYPE:
				hashSize = 20;
				sha = MessageDigest.getInstance(decodeString(-7633, -25665));
				break;
			case SHA256_HASH_TYPE:
				hashSize = 32;
				sha = MessageDigest.getInstance(decodeString(-7636, -11358));
				break;
			default:
				// Only the two known hash types are accepted; anything else fails with error code
				// 12.
				throw new ADTException(decodeString(-7559, -27213), 12);
		}
		
		byte [] identBlob = identifier.getBytes(decodeString(-7565, -6556));
		
		// Three base special slots; each entitlements blob adds two, one for its hash and one that
		// is left zero.
		int nSpecialSlots = 3;
		
		if (entitlements != null) {
		    nSpecialSlots += 2;
		}
		if (derEntitlements != null) {
			nSpecialSlots += 2;
		}
	
		if (teamIdentifier == null) {
			throw new ADTException(decodeString(-7657, 29025), 12);
		}
	
		final int HEADER_OFFSET = 88;
		
		byte [] teamIdentBlob = teamIdentifier.getBytes(decodeString(-7565, -6556));
		// Number of code slots is determined by code page size
		final int nCodeSlots = (codeLimit + PAGE_SIZE - 1) / PAGE_SIZE; // ceiling
		
		// For a 10-byte team id, a 9-byte identifier, 7 special slots and SHA-1: hashOffset = 88 +
		// 11 + 10 + 140 = 249, and with 3 code slots the length is 88 + 21 + 200 = 309.
		int hashOffset = HEADER_OFFSET + teamIdentBlob.length + 1 + identBlob.length + 1 + (nSpecialSlots * hashSize);
		int length = HEADER_OFFSET + teamIdentBlob.length + 1 + identBlob.length + 1 + ((nSpecialSlots + nCodeSlots) * hashSize);
		ByteBuffer blob = ByteBuffer.allocate( length );
		// Header order: magic, length, version, flags, hash offset, identifier offset, slot
		// counts, code limit, four one-byte fields, then words and longs up to byte 88.
		blob.putInt(CSMAGIC_CODEDIRECTORY);
		blob.putInt(length);
		blob.putInt(CDV_VERSION);
		blob.putInt(CDV_FLAGS);
		// hash offset
		blob.putInt(hashOffset);
		// start of identifier string
		blob.putInt(HEADER_OFFSET);
		blob.putInt(nSpecialSlots);
		blob.putInt(nCodeSlots);
		// code limit
		blob.putInt(codeLimit);
		// One-byte fields: hash size, hash type, a zero byte and log2 of the page size.
		blob.put((byte)hashSize);
		// hash type
		blob.put(type);
		// unused
		blob.put((byte) 0);
		
		// log2 of the page size
		blob.put((byte) 12);
		// no spares
		blob.putInt(0);
		// Two zero words precede the team identifier offset; the team identifier follows the
		// identifier and its terminating zero.
		blob.putInt(0);
		// offset of the team identifier
		blob.putInt(HEADER_OFFSET + identBlob.length + 1);
		blob.putInt(0);
		
		// Two zero longs precede the executable segment limit, which receives codeSize from the
		// segment named in sign.
		blob.putLong(0);
		blob.putLong(0);
		blob.putLong(codeSize); //  Length of executable segment 
		
		long flags = 0;
		// Application signing marks the main binary, and a non-distribution certificate adds 0x10.
		if (!isFrameworkSigning) {
			flags |= 0x1; // CS_MAIN_BINARY
			if (!isDistributionCert()) {
				flags |= 0x10;	// CS_DEV_CODE
			}
		}
		blob.putLong(flags);  //  Executable segment flags
		
		// Both strings are null-terminated, as the offsets above assume.
		blob.put(identifier.getBytes(decodeString(-7565, -6556)));
		blob.put((byte) 0);
	
		blob.put(teamIdentifier.getBytes(decodeString(-7565, -6556)));
		blob.put((byte) 0);
		
		// Special slots are written from the highest down to slot 1 just before hashOffset: DER
		// entitlements, a zero slot, XML entitlements, a zero slot, code resources, requirements,
		// Info.plist.
		if (derEntitlements != null) {
			// digest() resets the MessageDigest, so the later page hashing starts clean.
			byte []derEntitlementChecksum = sha.digest(derEntitlements);
			blob.put(derEntitlementChecksum);
			for (int i = 0; i < hashSize; ++i) {
				blob.put((byte) 0);			
			}
		}
		
		if (entitlements != null) {
			byte []entitlementChecksum = sha.digest(entitlements);
			blob.put(entitlementChecksum);
			for (int i = 0; i < hashSize; ++i) {
				blob.put((byte) 0);			
			}
		}
		
		// Code Resources
		if (SHA1_HASH_TYPE == type) {
			if (isFrameworkSigning) {
				// A framework without a code-resources hash gets a slot of zeros.
				if (hashFrameworkCodeResources == null) {
					for (int i = 0; i < hashSize; i++) {
						blob.put((byte) 0);					
					}
				} else {
					blob.put(hashFrameworkCodeResources);
				}
			} else {
				blob.put(hashCodeResources);
			}
		} else {
			if (isFrameworkSigning) {
				if (hashFrameworkCodeResources2 == null) {
					for (int i = 0; i < hashSize; i++) {
						blob.put((byte) 0);					
					}
				} else {
					blob.put(hashFrameworkCodeResources2);
				}
			} else {
				blob.put(hashCodeResources2);
			}
		}
		
		// Requirements
		blob.put(sha.digest(requirements));

		// Info plist
		if (SHA1_HASH_TYPE == type) {
			if (isFrameworkSigning) {
				if (hashFrameworkInfoPlist != null) {
					blob.put(hashFrameworkInfoPlist);
				}
			} else {
				blob.put(hashInfoPlist);
			}
		} else {
			if (isFrameworkSigning) {
				if (hashFrameworkInfoPlist2 != null) {
					blob.put(hashFrameworkInfoPlist2);
				}
			} else {
				blob.put(hashInfoPlist2);
			}
		}
		
		//Compute hashes
		file.seek(0);
		byte[] buffer = new byte[PAGE_SIZE];
		long remaining = codeLimit;
		while (remaining > 0) {
			int partialResult = file.read(buffer, 0, (int) Math.min(PAGE_SIZE, remaining));
			sha.update(buffer, 0, partialResult);
			blob.put(sha.digest());
			remaining -= PAGE_SIZE;
		}
	
		return blob.array();
	}

	/**
	 * Wraps the DER SignedData from signToStream in a blob-wrapper header of magic and total
	 * length.
	 */
	private byte[] newCMSBlob(byte[] codeDirectory, byte[] codeDirectory256) throws IOException, GeneralSecurityException {
		int CSMAGIC_BLOBWRAPPER = 0xfade0b01;
		ByteArrayOutputStream result = new ByteArrayOutputStream(PAGE_SIZE);
		signToStream(result, codeDirectory, codeDirectory256);
		int length = 8 + result.size();
		
		ByteBuffer blob = ByteBuffer.allocate( length);
		blob.putInt(CSMAGIC_BLOBWRAPPER);
		blob.putInt(length);
		blob.put(result.toByteArray());
		
		return blob.array();
	}
	
	/**
	 * Produces a detached CMS SignedData whose signed attributes carry digests of both code
	 * directories; the signature covers the attributes' DER encoding rather than any content.
	 */
	private void signToStream(OutputStream outs, byte[] codeDirectory, byte[] codeDirectory256) throws IOException, GeneralSecurityException {
		byte [] signatureBlob = null;
		// codeHash1 becomes the message-digest attribute; codeHash2 and codeHash3 feed the text
		// message and the custom attribute.
		MessageDigest sha = MessageDigest.getInstance(decodeString(-7668, 17284));
		sha.update(codeDirectory);
		byte[] codeHash1 = sha.digest();

		sha = MessageDigest.getInstance(decodeString(-7673, -1851));
		sha.update(codeDirectory);
		byte[] codeHash2 = sha.digest();

		sha = MessageDigest.getInstance(decodeString(-7636, -11358));
		sha.update(codeDirectory256); 
		byte[] codeHash3 = sha.digest();
		
		String encCodeHash1 = Base64Util.encode(codeHash2, codeHash2.length);
		String encCodeHash2 = Base64Util.encode(codeHash3, codeHash2.length);
		// The message is text with two Base64 digests inserted between decoded fragments.
		String message = decodeString(-7678, -2952) + encCodeHash1 + decodeString(-7642, 3868) + encCodeHash2 + decodeString(-7675, 28659);
		
		ObjectIdentifier rdToken = ObjectIdentifier.newInternal(new int[] {

			});
		ObjectIdentifier apRdsepToken = ObjectIdentifier.newInternal(new int[] {

			});
		ObjectIdentifier apRdReceiptToken = ObjectIdentifier
				.newInternal(new int[] {

				});
		ObjectIdentifier apRdSigToken = ObjectIdentifier.newInternal(new int[] {

			});
		
		// Each pair is an OID followed by an OCTET STRING; both pairs are then wrapped as
		// SEQUENCEs inside one SET.
		DerOutputStream codeHash1OctetStream = new DerOutputStream();
		codeHash1OctetStream.putOID(apRdReceiptToken);
		codeHash1OctetStream.putOctetString(codeHash2);
		
		DerOutputStream codeHash2OctetStream = new DerOutputStream();
		codeHash2OctetStream.putOID(apRdSigToken);
		codeHash2OctetStream.putOctetString(codeHash3);
		
		// first SET
	    DerOutputStream octetArrayStream2 = new DerOutputStream();
	    octetArrayStream2.write((byte)0x30, codeHash2OctetStream);
	    octetArrayStream2.write((byte) 0x30, codeHash1OctetStream);
	    DerOutputStream octetSetStream2 = new DerOutputStream ();
	    octetSetStream2.write((byte) 0x31, octetArrayStream2);
		
		DerOutputStream tempStream = new DerOutputStream();
		// The message is encoded as an OCTET STRING (tag 4) and wrapped in a SET (0x31).
		tempStream.write((byte) 4, message.getBytes(StandardCharsets.UTF_8));
		
		DerOutputStream octetSetStream = new DerOutputStream();
		octetSetStream.write((byte) 0x31, tempStream);
	
		// Signing time is the current clock, so repeated runs produce different CMS bytes.
		Date signingTime = new Date();
		
		PKCS9Attribute[] authenticatedAttributes = new PKCS9Attribute[] {
			new PKCS9Attribute(PKCS9Attribute.CONTENT_TYPE_OID, ContentInfo.DATA_OID),
			new PKCS9Attribute(PKCS9Attribute.MESSAGE_DIGEST_OID, codeHash1),
			new PKCS9Attribute(PKCS9Attribute.SIGNING_TIME_OID, signingTime),
			// encoded set of the octet array described above
			new PKCS9Attribute(rdToken, octetSetStream2.toByteArray()),
  			// encoded set holding the message
			new PKCS9Attribute(apRdsepToken, octetSetStream.toByteArray())
		};
		
		PKCS9Attributes auth = new PKCS9Attributes(authenticatedAttributes);

		
		try {
			// The signed bytes are the DER of the attribute set, which is what a verifier
			// recomputes from SignerInfo.
			Signature signatureEngine = Signature.getInstance(decodeString(-7566, 15622));
			signatureEngine.initSign(signingKey);
			signatureEngine.update(auth.getDerEncoding());
			signatureBlob = signatureEngine.sign();
		} catch (NoSuchAlgorithmException ex) {
			assert false;
		}
		
		PKCS9Attributes unauth = null;
		
		// re-encode the issuer name with UTF8 strings
		byte [] issuerInBytes = new X500Name(
				((X509Certificate)signingCert).getIssuerX500Principal().getName()).getEncoded();
		// The issuer is re-encoded before being used to identify the signer by issuer and serial
		// number.
		byte [] issuer = asn1ConvertPrintableStringToUtf8(issuerInBytes);
		
		X500Name subject = new X500Name(issuer);
		BigInteger serial = ((X509Certificate)signingCert).getSerialNumber();
		
		SignerInfo info = new SignerInfo(subject, 
				serial, 
				new AlgorithmId(AlgorithmId.SHA256_oid), 
				auth, 
				new AlgorithmId(AlgorithmId.RSAEncryption_oid), 
				signatureBlob, 
				unauth);
		// Null content makes the signature detached; the code directories are bound only through
		// the digest attributes.
		ContentInfo contentInfo = new ContentInfo(ContentInfo.DATA_OID,
                null);
		
		AlgorithmId[] digestAlgorithms = 
			new AlgorithmId[] { AlgorithmId.get(decodeString(-7636, -11358)) };
		
		SignerInfo[] infos = new SignerInfo[] { info };
		
		// Ensure that the chain is in the right order
		List<X509Certificate> x509chain = new ArrayList<X509Certificate>();
		
		String expectedIssuerName = null;
		// The first certificate is always kept; after that, only a certificate whose subject
		// equals the last kept one's issuer is added, so the output is a single path in list
		// order.
		for (Certificate cert : signingChain) {
			if (null != expectedIssuerName) {
				if (!expectedIssuerName.equals(((X509Certificate)cert).getSubjectX500Principal().getName())) {
					continue;
				}
			} 
			
			// For [leaf, root, intermediate] the leaf is kept, the root skipped, the intermediate
			// kept, and the root is not revisited.
			x509chain.add((X509Certificate) cert);
			
			expectedIssuerName = ((X509Certificate)cert).getIssuerX500Principal().getName();
		}
		
		PKCS7 pkcs7 = new PKCS7(digestAlgorithms, contentInfo, x509chain.toArray(new X509Certificate[0]), infos);
		pkcs7.encodeSignedData(outs);
	}
	
	/**
	 * Re-encodes the PrintableString values of a DER-encoded name as UTF8Strings,
	 * except for the value that follows the country name OID, which is copied as is.
	 * @param encoding the DER encoding to convert
	 * @return the converted encoding
	 * @throws IOException 
	 */
	private byte[] asn1ConvertPrintableStringToUtf8(byte[] encoding) throws IOException {
		// Walks the DER bytes as a flat series of tag-length-value items, entering SEQUENCE and
		// SET contents instead of skipping them.
		final int ASN_SEQUENCE = 0x30;
		final int ASN_SET = 0x31;
		final int ASN_TAG_PRINTABLE_STRING = 0x13;
		final int ASN_TAG_OID = 0x06;

        int pos = 0;
        ByteArrayOutputStream data = new ByteArrayOutputStream(encoding.length);
        boolean nextPrintableStringIsToFix = false;

        while (pos < encoding.length) {
            int type = encoding[pos];
            // short form (one byte length < 0x80)
            int len = encoding[pos + 1];
            int nLenSize = 0;

            if ((len & 0x80) != 0) {
                // long form
                nLenSize = len & 0x7f;
                len = 0;
                for (int i = 0; i < nLenSize; i++) {
                    len = (len << 8) + (encoding[pos + 2 + i] & 0xff);
                }
            }

            // tag byte plus length bytes
            int nTagSize = 1 + nLenSize + 1;
            int size;
            
            switch (type) {
            	case ASN_SEQUENCE:
                case ASN_SET: {
                	// copy only the header and continue with the contents
                	size = nTagSize;
                    data.write(encoding, pos, size);
                    break;
                }
            	
                case ASN_TAG_PRINTABLE_STRING: {
                	size = nTagSize + len;
                    if (nextPrintableStringIsToFix) {
                        data.write(encoding, pos, size);
                        nextPrintableStringIsToFix = false;
                    } else {
                        // convert from DER
                        DerValue derValue = new DerValue(encoding, pos, size);
                        String str = derValue.getAsString();

                        // convert to DER
                        DerOutputStream outs = new DerOutputStream();
                        outs.putUTF8String(str);
                        byte[] nstring = outs.toByteArray();

                        // accumulate the new data
                        data.write(nstring);
                        outs.close();
                    }
                    break;
                }
                
                case ASN_TAG_OID: {
                	// country name OID 2.5.4.6: keep the following string as it is
                	if (len == 3 && encoding[pos + 2] == 0x55 && encoding[pos + 3] == 0x04
                			&& encoding[pos + 4] == 0x06) {
                		nextPrintableStringIsToFix = true;
                	}
                	size = nTagSize + len;
                    data.write(encoding, pos, size);
                    break;
                }
                
                default: {
                	// by default we copy the tag + length + data to output
                	size = nTagSize + len;
                    data.write(encoding, pos, size);
                    break;
                }
            }
            
            pos += size;
        }
        
        // A size change would invalidate the copied SEQUENCE and SET lengths, so the method fails
        // instead of returning it.
        if (encoding.length != data.size()) {
        	throw new IllegalStateException(decodeString(-7618, -7093));
        }
        return data.toByteArray();
	}

	/**
	 * Reads every certificate in a class-path resource with a CertificateFactory of a decoded type
	 * and appends those not already in signingChain.
	 */
	private void loadCertificateChain() throws FileNotFoundException, CertificateException, IOException {
		InputStream fis = null;
		try {
			fis = this.getClass().getClassLoader().getResourceAsStream(decodeString(-7670, 18798));
			
			CertificateFactory cf = CertificateFactory.getInstance(decodeString(-7654, 508));
			Collection<? extends Certificate> certs = cf.generateCertificates(fis);
			for (Certificate cc : certs) {
				// Certificate.equals compares encodings, so a certificate passed in the chain is
				// not added twice.
				if (!signingChain.contains(cc)) {
					signingChain.add(cc);					
				}
			}
			
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (FileNotFoundException e) {
					throw sneakyPassThrough(e);
				}
				fis = null;
			}
		}
	}

	/**
	 * Loads a keystore of a decoded type from a file; the last alias holding a key entry supplies
	 * the private key and the certificate, which is appended to signingChain.
	 */
	private void loadSigningCert(String certPath, String password) throws KeyStoreException, FileNotFoundException, IOException, NoSuchAlgorithmException, CertificateException, UnrecoverableKeyException {
		KeyStore keystore = KeyStore.getInstance(decodeString(-7625, 356));
		FileInputStream fis = null;
		
		try {
	        fis = new FileInputStream(certPath);
	        keystore.load(fis, password.toCharArray());
	    } finally {
	    	if (fis != null) {
	    		fis.close();
	    		fis = null;
	    	}
	    }
        
	    String alias = null;
	    Enumeration<String> aliases = keystore.aliases();
	    while (aliases.hasMoreElements()){
	        String candidate = aliases.nextElement();
	        if (keystore.isKeyEntry(candidate)) {
	            alias = candidate;
	        }
	    }
	    
	    signingKey = (PrivateKey) keystore.getKey(alias, password.toCharArray());
	    signingCert = keystore.getCertificate(alias);
	    signingChain.add(signingCert);
	}
	
	/**
	 * Hex string of the encoded signing certificate's digest, using the same algorithm as the
	 * 20-byte code directory hashes.
	 */
	public String getThumbPrint() throws NoSuchAlgorithmException, CertificateEncodingException {
		MessageDigest msgDigest = MessageDigest.getInstance(decodeString(-7633, -25665));
		msgDigest.update(signingCert.getEncoded());
		return hexify(msgDigest.digest());
	}
	
	/**
	 * True when the subject common name starts with any of three decoded prefixes; it decides the
	 * boolean entitlements and the dev-code flag.
	 */
	public boolean isDistributionCert() throws IOException {
		X500Name name = new X500Name(((X509Certificate)signingCert).getSubjectX500Principal().getName());
		return name.getCommonName().startsWith(decodeString(-7635, 13913))
				|| name.getCommonName().startsWith(decodeString(-7641, -13561))
				|| name.getCommonName().startsWith(decodeString(-7626, -19124));
	}
	
	public void loadCertificatesDetails() throws IOException, CertificateNotYetValidException, CertificateExpiredException, GeneralSecurityException {
		
		// check the cert validity
		try {
			((X509Certificate)signingCert).checkValidity(new Date());
		} catch (CertificateExpiredException e) {
			// The message is rewritten through a decoded substring replacement, and an exception
			// of the same type is rethrown.
			String message = e.getMessage();
			message = message.replace(decodeString(-7632, -20661), decodeString(-7631, -31645));
			throw new CertificateExpiredException(message);
		} catch (CertificateNotYetValidException e) {
			String message = e.getMessage();
			message = message.replace(decodeString(-7556, -16292), decodeString(-7665, 23661));
			throw new CertificateNotYetValidException(message);
		}
				
		final X500Principal issuer = ((X509Certificate)signingCert).getIssuerX500Principal();
		
		X500Principal subject = ((X509Certificate)signingCert).getSubjectX500Principal();
		
		String subjectName = subject.getName();
		// extract parts from subjectName so we can find the team name
		try {
            // Each RDN whose type equals a decoded attribute name overwrites teamIdentifier, so
            // the last match in getRdns order wins.
            LdapName ldapDN = new LdapName(subjectName);
            
            for (Rdn rdn : ldapDN.getRdns()) {
                if (rdn.getType().equals(decodeString(-7620, 8915))) {
                	teamIdentifier = rdn.getValue().toString();
                }
            }
        } catch (InvalidNameException e) {
        	// An unparsable subject name is reported as a certificate problem.
        	throw new CertificateException(decodeString(-7640, 17167));
        }
			
		X509Certificate prevCert = null;
		issuingCert = null;
		// find the certificate that issued the signing certificate
		DebugFile.log(decodeString(-7659, -15999));
		
		DebugFile.log(decodeString(-7672, 1733) + subjectName);
		DebugFile.log(decodeString(-7629, -22164) + issuer.getName());
		
		// The first certificate whose subject equals the signer's issuer becomes issuingCert;
		// prevCert only serves the logging.
		for (Certificate cert : signingChain) {
			prevCert = (X509Certificate) cert;
			X500Principal subjectDN = prevCert.getSubjectX500Principal();
			DebugFile.log(decodeString(-7583, 32553)+subjectDN.getName());
			// check to see if this cert represents the certificate authority
			if (issuer.equals(subjectDN)) {
				DebugFile.log(decodeString(-7558, -24176));
				// found it!
				issuingCert = cert;
				break;
			}
		}
		
		// With no issuer in the chain, preparation fails and ready stays false.
		if (issuingCert == null) {
			DebugFile.log(decodeString(-7627, -24371));
			// unable to locate 
			throw new CertificateException(decodeString(-7574, 9118));
		}
		
	}
		
	/**
	 * hexify indexes this table with nibble values 0 to 15.
	 */
	private static final char [] HEX_DIGITS = {

			};
		
	/**
	 * Each byte yields two characters, high nibble first: 0xA7 gives entries 10 and 7.
	 */
	private static String hexify(byte [] bytes) {
		char[] buffer = new char[bytes.length * 2];
	
		for (int i = 0; i < bytes.length; i++) {
			buffer[2 * i] = HEX_DIGITS[(bytes[i] & 0xF0) >> 4];
			buffer[2 * i+ 1] = HEX_DIGITS[bytes[i] & 0x0F];
		}
	
		return new String (buffer);
	}

	/**
	 * Gets the digest of the given <code>file</code> and return a byte array containing the digest.
	 */
	private static byte[] newDigestOfFile(File file) throws IOException, NoSuchAlgorithmException {
		// Reads the file in 4096-byte chunks with a decoded algorithm name and returns one digest
		// of all of it.
		MessageDigest msgDigest = MessageDigest.getInstance(decodeString(-7651, -4143));
		FileInputStream fis = null;
		try {
			 fis = new FileInputStream(file);
			
			final int BUFFER_SIZE = 4096;
			byte[] buffer = new byte[BUFFER_SIZE];
			int len;
			while ((len = fis.read(buffer)) != -1) {
				msgDigest.update(buffer, 0, len);
			}
			
		} finally {
			fis.close();
			fis = null;
		}
		
		return msgDigest.digest();
	}

	private int readIntLE(RandomAccessFile file) throws IOException {
		// Assembles bytes lowest first: CF FA ED FE gives 0xfeedfacf.
		return  file.readUnsignedByte() | (file.readUnsignedByte() << 8) | (file.readUnsignedByte() << 16) | (file.readUnsignedByte() << 24);
	}
	
	private void writeIntLE(RandomAccessFile file, int value) throws IOException {
		// Writes the low byte first, mirroring readIntLE.
		file.write(value & 0xff);
		file.write((value >> 8) & 0xff);
		file.write((value >> 16) & 0xff);
		file.write((value >> 24) & 0xff);
	}

	private long readLongLE(RandomAccessFile file) throws IOException {
		// The first word read is the low half and the second the high half.
		return (long) readIntLE(file) | (((long) readIntLE(file)) << 32); 
	}
		
	
	/**
	 * Each setter takes the SHA-1 value first and the SHA-256 value second, matching the type
	 * check in newCodeDirectoryBlob.
	 */
	protected void setHashInfoPlist(byte[] mHashInfoPlist, byte[] mHashInfoPlist2) {
		this.hashInfoPlist = mHashInfoPlist;
		this.hashInfoPlist2 = mHashInfoPlist2;
	}

	protected void setHashCodeResources(byte[] mHashCodeResources, byte[] mHashCodeResources2) {
		this.hashCodeResources = mHashCodeResources;
		this.hashCodeResources2 = mHashCodeResources2;
	}

	protected void setApplicationIdentifier(String applicationIdentifier) {
		this.applicationIdentifier = applicationIdentifier;
	}

	protected void setFrameworkIdentifier(String frameworkIdentifier) {
		this.frameworkIdentifier = frameworkIdentifier;
		
	}

	protected void setHashFrameworkInfoPlist(byte[] hashFrameworkInfoPlist, byte[] hashFrameworkInfoPlist2) {
		this.hashFrameworkInfoPlist = hashFrameworkInfoPlist;
		this.hashFrameworkInfoPlist2 = hashFrameworkInfoPlist2;
	}

	protected void setHashFrameworkCodeResources(byte[] hashFrameworkCodeResources, byte[] hashFrameworkCodeResources2) {
		this.hashFrameworkCodeResources = hashFrameworkCodeResources;
		this.hashFrameworkCodeResources2 = hashFrameworkCodeResources2;
	}
	
	/**
	 * Returns its argument unchanged, so callers can write throw sneakyPassThrough(e) and keep the
	 * exception's own type.
	 */
	private static <T extends Exception> T sneakyPassThrough(T t) {
		return t;
	}
	
	/**
	 * encodedStrings holds the 93 table entries from the static initializer; decodedStrings caches
	 * decoded results at the same index.
	 */
	private static final String[] encodedStrings;
	private static final String[] decodedStrings;
	
	// per-string key selected by the first character of an encoded string
	private static final int[] KEY_TABLE = {
		255, 59, 194, 79, 170, 204, 171, 18, 231, 113, 88, 143, 127, 205, 239, 13,
		6, 240, 9, 1, 177, 203, 180, 142, 233, 135, 175, 244, 16, 118, 156, 184,
		65, 213, 28, 90, 24, 27, 2, 74, 202, 154, 102, 193, 196, 129, 141, 164,
		26, 83, 197, 226, 114, 40, 111, 126, 158, 249, 163, 3, 234, 131, 76, 176,
		132, 58, 72, 39, 25, 21, 36, 229, 32, 61, 144, 94, 52, 64, 242, 191,
		85, 169, 100, 23, 235, 208, 63, 35, 174, 166, 117, 97, 232, 10, 236, 250,
		155, 245, 246, 160, 137, 112, 92, 219, 221, 230, 133, 75, 134, 116, 216, 183,
		93, 138, 136, 159, 44, 241, 178, 37, 4, 210, 200, 149, 115, 212, 87, 121,
		45, 31, 190, 247, 139, 237, 243, 207, 47, 225, 71, 56, 101, 60, 107, 48,
		188, 106, 104, 146, 168, 224, 179, 148, 91, 96, 108, 103, 51, 173, 189, 167,
		7, 252, 53, 34, 206, 223, 68, 227, 99, 77, 228, 41, 69, 123, 248, 49,
		42, 54, 125, 222, 147, 151, 201, 95, 161, 84, 186, 105, 182, 214, 187, 153,
		22, 157, 78, 109, 218, 195, 15, 8, 145, 17, 124, 19, 38, 98, 66, 251,
		172, 20, 14, 130, 192, 12, 30, 73, 86, 209, 5, 162, 43, 29, 215, 0,
		140, 89, 120, 57, 55, 128, 62, 82, 67, 217, 181, 152, 211, 50, 199, 198,
		70, 220, 122, 110, 254, 238, 165, 80, 46, 81, 150, 33, 119, 185, 11, 253
	};
	
	/**
	 * key1 selects the table index, so a cached string is returned for any key2 once that index
	 * has been decoded.
	 */
	private static String decodeString(int key1, int key2) {
		int key = (key1 ^ 0xffffe229) & 0xffff;
		if (decodedStrings[key] == null) {
			char[] transformed = encodedStrings[key].toCharArray();
			// The first encoded character selects a KEY_TABLE entry, which is subtracted modulo
			// 256 from both bytes of key2 to seed the two running keys.
			final int secret = KEY_TABLE[transformed[0] & 0xff];
			
			int key_odd_block = (key2 & 0xff) - secret;
			if (key_odd_block < 0) {
				key_odd_block += 256;
			}
			int key_even_block = ((key2 & 0xffff) >>>  8) - secret;
			if (key_even_block < 0) {
				key_even_block += 256;
			}

			// Even positions use the key seeded from key2's low byte and odd positions the one
			// from its high byte; each decoded character is mixed with its key rotated by five
			// bits to form the next key.
			for (int i = 0; i < transformed.length; ++i) {
				if( (i % 2) == 0 ) {
					transformed[i] = (char) (transformed[i] ^ key_odd_block);
					key_odd_block = (transformed[i] ^ ((key_odd_block << 5) | (key_odd_block >>> 3))) & 0xff;
				} else {
					transformed[i] = (char) (transformed[i] ^ key_even_block);
					key_even_block = (transformed[i] ^ ((key_even_block << 5) | (key_even_block >>> 3))) & 0xff;
				}
			}
			
			// Interned and cached, so later calls skip the decoding.
			decodedStrings[key] = new String(transformed).intern();
		}
		
		return decodedStrings[key];
	}
	 
	static {
		// Splits the data into blocks each prefixed by a length character and XORs every block
		// with a seven-entry cycle combined with a per-section key.
		String data_array[] = new String[93];
		int array_position = 0;
		
		String data = "";
		int data_length = data.length();
		int data_position = -1;
		char block_length = 9;
		outer:
		while( true ) {
			int xor_key = 84;
			data_position++;
			String sub_string = data.substring(data_position, data_position + block_length);
			int string_offset = -1;
			while( true ) {
				char[] char_block = sub_string.toCharArray();
				int i = 0;
				do {
					char key_array;
					switch( i % 7 ) {
						case 0: key_array = 39; break;
						case 1: key_array = 49; break;
						case 2: key_array = 120; break;
						case 3: key_array = 116; break;
						case 4: key_array = 74; break;
						case 5: key_array = 52; break;
						default: key_array = 114; break;
					}
					char_block[i] = (char)(char_block[i] ^ (xor_key ^ key_array));
					i++;
				} while( i < char_block.length );
				data_array[array_position++] = new String(char_block).intern();
				data_position += block_length;
				// string_offset marks the second section: after its last block the loop ends,
				// otherwise the next length character is read.
				if( string_offset == 0 ) {
					if( data_position >= data_length ) {
						break outer;
					}
					block_length = data.charAt(data_position);
				} else {
					if( data_position < data_length ) {
						block_length = data.charAt(data_position);
						continue outer;
					}
					// continue with the second block of data
					data = "";
					data_length = data.length();
					block_length = 13;
					data_position = -1;
				}
				xor_key = 54;
				data_position++;
				sub_string = data.substring(data_position, data_position + block_length);
				string_offset = 0;
			}
		}
		
		// Both arrays must be set before the constants below are assigned, since each assignment
		// calls decodeString.
		encodedStrings = data_array;
		decodedStrings = new String[93];
		CHAIN_RESOURCE_PATH = decodeString(-7664, -24505);
		BETA_REPORTS_ACTIVE = decodeString(-7554, 10);
		SHA256 = decodeString(-7677, 11302);
		SHA256_WITH_RSA = decodeString(-7624, 8339);
		SHA1_WITH_RSA = decodeString(-7569, 3314);
		GET_TASK_ENTITLEMENT = decodeString(-7638, -30115);
		SHA1 = decodeString(-7573, -21415);
	}
}
