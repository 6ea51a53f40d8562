/*
 * Builds a native-extension package, either from a library archive plus extension and per-platform
 * descriptors, or by re-wrapping an unsigned package made earlier. Callers register the SWC,
 * descriptors and per-platform files through the setters. Each add also records its platform name
 * in a shared set. createPackage then extracts the SWC to a temp directory and registers the
 * extracted files as sources. When m_validate is set it cross-checks the sources against the
 * descriptors, then writes everything to an AIROutputStream, optionally signs, closes and renames
 * the output. All literal text comes from the lazily decoded table behind decryptString.
 */
package com.adobe.air;

import com.adobe.air.apk.AndroidExtensionDescriptor;
import com.adobe.air.ipa.IPAUtils;
import com.adobe.air.ipa.IosExtensionDescriptor;
import com.adobe.air.validator.DescriptorValidationException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ANEPackager extends ADTPackager
{
	/**
	 * Inclusive lower bound on SWF version, applied both to the main library SWF and to every
	 * per-platform SWF in validate.
	 */
	protected static final int MIN_SWF_VERSION = 10;
	
	/**
	 * This and the two constants below are assigned at the end of the static block, only after the
	 * string tables exist.
	 */
	protected static final String PATH_CATALOG;
	
	protected static final String PATH_LIBRARY_SWF;
	
	public static final String PATH_PLATFORM_OPTIONS;

	/**
	 * Source archive that createPackage extracts when no intermediate package has been set.
	 */
	private File m_swcFile;
	
	private File m_extensionDescriptorFile;

	/**
	 * When non-null, createPackage skips extraction and validation entirely and copies this
	 * package's zip contents instead.
	 */
	private File m_unsignedAneFile;

	/**
	 * Every platform name passed to any add/set method for extension files; a set, so repeated
	 * adds of one platform count once.
	 */
	private HashSet<String> m_implementedPlatformNames = new HashSet<String>();

	/**
	 * Fourteen accepted platform names, consulted only by isSupportedPlatform and
	 * supportedPlatforms.
	 */
	private LinkedList<String> m_supportedPlatforms = new LinkedList<String>( Arrays.asList(decryptString(28210, -17727) , decryptString(28174, -22863) , decryptString(28219, 15576) , decryptString(28195, -20290), decryptString(28183, 6039), decryptString(28186, 29370), decryptString(28200, -19594), decryptString(28188, 7313), decryptString(28268, 11953), decryptString(28187, 21318), decryptString(28193, 25257), decryptString(28213, 5611), decryptString(28269, -23186), decryptString(28184, 21002)));

	/**
	 * Installs an AIROutputStream as the stream, which getStream later casts back to.
	 */
	public ANEPackager()
	{
		super( decryptString(28208, 6960) );
		
		AIROutputStream stream = new AIROutputStream();
		setStream(stream);
		
		return;
	}
	
	/**
	 * Set only in validatePlatformExtensionDescriptor from an iOS descriptor's SDK major version.
	 * It suppresses the universal-binary checks and keeps its last value across platforms and
	 * calls.
	 */
	private boolean isIOSElevenAndAbove = false;

	/**
	 * Runs inside createPackage after the SWC has been extracted and registered as sources; input
	 * is the library SWF from that extraction. Each failed rule throws InvalidInputException, so
	 * the first problem found stops packaging.
	 */
	protected void validate( File input ) throws InvalidInputException, IOException
	{
		// Fresh parse of the extension descriptor on each call, so setExtensionDescriptor must
		// have been called first.
		ExtensionDescriptor extensionDescriptor = new ExtensionDescriptor( m_extensionDescriptorFile, true );
		
		// Check the SWC contains its required entries
		Map<String, File> sources = getSources();

		// Two fixed entries must exist among the extracted sources; the error names the SWC's
		// canonical path.
		if( !sources.containsKey(decryptString(28202, 28746)) || !sources.containsKey(decryptString(28205, -6003)) )
		{
			throw new InvalidInputException( decryptString(28206, -16564) + m_swcFile.getCanonicalPath() );
		}
		
		// Accepted range is MIN_SWF_VERSION through the descriptor's maxSWFVersion inclusive; e.g.
		// with a maximum of 14, versions 10 to 14 pass and 15 fails.
		int swfVersion = Utils.getSWFVersion( input );

		if( swfVersion < MIN_SWF_VERSION)
		{
			throw new InvalidInputException( decryptString(28179, 10728) );
		}
		
		int swfMaxVersion = extensionDescriptor.maxSWFVersion();
		
		if( swfVersion > swfMaxVersion )
		{
			throw new InvalidInputException( decryptString(28218, -27577) + swfMaxVersion + decryptString(28258, 1793) );
		}

		// Validate the Platforms Names
		
		Map<String, ExtensionDescriptor.Platform> applicationDeployedPlatforms = extensionDescriptor.applicationDeployedPlatforms();
		
		Set<String> applicationDeployedPlatformNames = applicationDeployedPlatforms.keySet();
		
		// Namespace versions below 24 do not allow this platform
		String namespaceURI = extensionDescriptor.getNamespaceURI();
		
		// Splits the namespace URI on a fixed pattern and parses the sixth piece as a float. Fewer
		// than six pieces throws ArrayIndexOutOfBoundsException, and a non-numeric piece throws
		// NumberFormatException.
		if( Float.valueOf(namespaceURI.split(decryptString(28167, -15271))[5]) < 24f 
				&& applicationDeployedPlatformNames.contains(decryptString(28188, 7313)) )
		{
			throw new InvalidInputException( decryptString(28185, 20290) );
		}
		
		// Check all implemented platforms are listed
		
		LinkedList<String> implementedPlatformNames = new LinkedList<String>( m_implementedPlatformNames );
		
		// Set difference in both directions. For example, implemented {A, B} with deployed {A}
		// fails here naming B, while implemented {A} with deployed {A, B} fails below naming B.
		// Only the first leftover name is reported.
		implementedPlatformNames.removeAll(applicationDeployedPlatformNames);
		
		if( implementedPlatformNames.size() > 0 )
		{
			throw new InvalidInputException( decryptString(28263, 6861) + implementedPlatformNames.getFirst());
		}
		
		// Check all deployed platforms are implemented
		
		LinkedList<String> expectedPlatformNames = new LinkedList<String>( applicationDeployedPlatformNames );
		
		expectedPlatformNames.removeAll(m_implementedPlatformNames);
		
		if( expectedPlatformNames.size() > 0 )
		{
			throw new InvalidInputException( decryptString(28203, 25338) + expectedPlatformNames.getFirst() );
		}

		// Verify platform content
		
		for(ExtensionDescriptor.Platform platform : applicationDeployedPlatforms.values() )
		{
			// Per-platform entries share a common prefix followed by the platform name; the same
			// prefix is used for the descriptor and native library keys below.
			String swfKey = decryptString(28190, -12397) + platform.name + decryptString(28181, -15194) ;

			if( !sources.containsKey(swfKey) )
			{
				throw new InvalidInputException( decryptString(28161, -12397) + platform.name );
			}
			
			// Same inclusive range as the main SWF, checked separately for each deployed platform.
			int platformSWFVersion = Utils.getSWFVersion( sources.get(swfKey) );
			
			if( platformSWFVersion < MIN_SWF_VERSION)
			{
				throw new InvalidInputException( decryptString(28201, -22474) + platform.name + decryptString(28176, -29874) + MIN_SWF_VERSION + decryptString(28198, 26925) );
			}
			
			if( platformSWFVersion > swfMaxVersion )
			{
				throw new InvalidInputException( decryptString(28282, 7779) + platform.name + decryptString(28222, 25848) + swfMaxVersion + decryptString(28165, -23772) );
			}

			String platformTargetFileName =  decryptString(28190, -12397) + platform.name + "" + decryptString(28194, 1348);
			
			// A platform descriptor is optional; when present its check runs before the
			// native-library checks. It may update isIOSElevenAndAbove, which the universal-binary
			// test just below reads.
			if( sources.containsKey( platformTargetFileName ) )
			{
				File file = sources.get( platformTargetFileName );
				validatePlatformExtensionDescriptor( file.getAbsoluteFile(), platform.name, extensionDescriptor );
			}

			// Key and display name start equal and are extended together below, so error text
			// follows the key actually looked up.
			String nativeLibraryKey =  decryptString(28190, -12397) + platform.name + "" + platform.nativeLibrary;
			String nativeLibraryName = platform.nativeLibrary;

			// The native library must be a universal binary
            if(platform.name.equals(decryptString(28186, 29370)) && platform.nativeLibrary != null && !isIOSElevenAndAbove) {
                if(getSources().get(nativeLibraryKey) != null) {
                    if(!IPAUtils.hasUniversalIOSBinary(getSources().get(nativeLibraryKey).getAbsolutePath())) {
                        throw new InvalidInputException(decryptString(28168, -17477) + getSources().get(nativeLibraryKey).getName() + decryptString(28192, -19109));
                    } 
                }
            }
			// Case-insensitive match here, unlike the exact equals used for the iOS check above.
			if( decryptString(28178, 13963).equalsIgnoreCase(platform.name) || decryptString(28170, 19980).equalsIgnoreCase(platform.name) )
			{
				if( platform.nativeLibrary != null)
				{
					// The library name must contain a fixed separator. The text before its last
					// occurrence is appended to both key and name; e.g. a library "abcSdef" with
					// separator S appends "abc".
					int index = platform.nativeLibrary.lastIndexOf( decryptString(28180, 4990) );
					
					if( index == -1 )
					{
						throw new InvalidInputException( decryptString(28189, 10580) + nativeLibraryName + decryptString(28220, 20171) + platform.name + decryptString(28164, -28355) );
					}
					
					String libraryName = platform.nativeLibrary.substring(0, index);
					
					nativeLibraryKey  += "" + libraryName;
					nativeLibraryName += "" + libraryName;
				}
			}

			// A declared native library must exist as a source under the key built above;
			// platforms without one skip this.
			if( platform.nativeLibrary != null)
			{
				if( !sources.containsKey(nativeLibraryKey) )
				{
					throw new InvalidInputException( decryptString(28215, 25264) + nativeLibraryName + decryptString(28262, -29840)  + platform.name );
				}
			}
		}
			
		return;
	}
	
	
	/**
	 * Picks a parser by platform name and requires the platform descriptor to use the main
	 * descriptor's namespace. It then checks that every dependency it lists exists among the
	 * sources, and records the iOS SDK major version in isIOSElevenAndAbove as a side effect.
	 */
	private void validatePlatformExtensionDescriptor( File platformDescriptor, String platform, ExtensionDescriptor extensionDescriptor ) throws DescriptorValidationException, InvalidInputException, IOException
	{
		if( !platformDescriptor.exists() )
		{
			throw new InvalidInputException( decryptString(28267, 31183) + platformDescriptor.getAbsolutePath() );
		}
		
		PlatformExtensionDescriptor descriptor;
		
		// Four platform names use the iOS parser and four others the Android parser; any other
		// name is rejected before parsing.
		if( platform.equals( decryptString(28177, 19699) ) || platform.equals(decryptString(28209, -26730)) 
				|| platform.equals(decryptString(28259, -14049)) || platform.equals( decryptString(28223, 27994) ) )
		{
			descriptor = new IosExtensionDescriptor( platformDescriptor );

			// Check sdk version for IOS
			String sdkVersion = ((IosExtensionDescriptor)descriptor).sdkVersion();
			if(sdkVersion != null)
			{
				// The first piece of the SDK version, split on a fixed pattern, decides the flag;
				// e.g. a first piece "12" gives true and "9" gives false. A non-numeric piece
				// throws NumberFormatException, and a null version leaves the flag unchanged.
				String[] parts =  sdkVersion.split(decryptString(28163, -19261));
				
				if(parts != null && parts.length > 0)
				{
					isIOSElevenAndAbove = Integer.parseInt(parts[0]) >= 11;
				}
			}
		}
		else if( platform.equals(decryptString(28266, 30049))  || platform.equals(decryptString(28270, -26339)) || platform.equals( decryptString(28265, 20324) ) || platform.equals(decryptString(28207, 14257)) )
		{
			descriptor = new AndroidExtensionDescriptor( platformDescriptor );
		}
		else
		{
			throw new InvalidInputException( decryptString(28197, 1714) + platform);
		}
		
		// Exact string comparison of the two namespace URIs; the error names only the platform
		// descriptor file.
		if( !descriptor.getNamespaceURI().equals(extensionDescriptor.getNamespaceURI()))
		{
			throw new InvalidInputException( decryptString(28175, 6571) + platformDescriptor.getName() + decryptString(28221,  -28012) );
		}
		
		if( descriptor instanceof IosExtensionDescriptor )
		{
			IosExtensionDescriptor d = (IosExtensionDescriptor)descriptor;
			
			List<String> deps = d.dependencies();
			
			if( deps != null && deps.size() > 0 )
			{
				Map<String, File> sources = getSources();
				
				// iOS dependency keys use a different prefix from the per-platform keys in
				// validate and from the Android branch.
				String frameworkBase = decryptString(28260, 32450) + platform + "" ;
				
				String path = null;
				
				for( String dependency : deps )
				{
					if( isFramework(dependency) )
					{
						String fileName = new File(dependency).getName();
						// A framework is looked up by the binary inside it, named after its file
						// name minus the last extension; e.g. dependency a/B.c gives base +
						// "a/B.c/B".
						path = frameworkBase + dependency + '/' + fileName.substring(0, fileName.lastIndexOf('.'));
					}
					else
					{
						path = frameworkBase + dependency;
					}
					
					if( !sources.containsKey(path) )
					{
						throw new InvalidInputException( decryptString(28204, -1680) + dependency + decryptString(28166, 3750) + platform );
					}
					
					// The universal-binary rule applies only to one platform name and, like the
					// native-library check, is skipped once the SDK flag is true.
					if( platform.equals( decryptString(28186, 29370)) )
					{
						// The dependency must be a universal binary
		                if(getSources().get(path) != null && !isIOSElevenAndAbove) {
		                    if(!IPAUtils.hasUniversalIOSBinary(getSources().get(path).getAbsolutePath())) {
		                        throw new InvalidInputException(decryptString(28160, -9785) + getSources().get(path).getName() + decryptString(28199, -17));
		                    } 
		                }
					}
				}
			}
		}
		else if( descriptor instanceof AndroidExtensionDescriptor )
		{
			Map<String, File> sources = getSources();
			
			AndroidExtensionDescriptor d = (AndroidExtensionDescriptor)descriptor;
			
			String frameworkBase = decryptString(28190, -12397) + platform + "";

			// Android dependencies must match a source key exactly.
			for( String dependency : d.dependencies() )
			{
				String path = frameworkBase + dependency;
				
				if( !sources.containsKey(path) )
				{
					throw new InvalidInputException( decryptString(28256, -1313) + dependency + decryptString(28173, -29181) + platform );
				}
			}
			
			// A resource folder counts as present if any source key begins with base + folder, so
			// a folder needs at least one file under it in the sources.
			for( String folder : d.resourceFolders() )
			{
				String path = frameworkBase + folder + "";
				
				boolean found = false;
				
				for( String name : sources.keySet() )
				{
					if( name.startsWith(path) )
					{
						found = true;
						break;
					}
				}
				
				if( !found )
				{
					throw new InvalidInputException( decryptString(28264, 6601) + folder + decryptString(28173,  -29181) + platform );
				}
			}
		}
		return;
	}
	
	/**
	 * Two paths: re-wrap an unsigned intermediate package, or extract, optionally validate and
	 * write the SWC contents plus special files. Both end by optionally finalizing the signature,
	 * closing the stream and renaming the output.
	 */
	@Override
	public void createPackage() throws IOException, GeneralSecurityException
	{
		if( m_unsignedAneFile != null )
		{
			getStream().addANEFile(ANEFile.getZipFile(m_unsignedAneFile), false);
		}
		else
		{
			// Extract source swc
			File tempDir = Utils.createTempDirectory(getOutput().getAbsoluteFile().getParentFile());
			
			addFileForCleanup(tempDir);

			try
			{
				// Any extraction failure becomes InvalidInputException naming the SWC, and the
				// original exception is not kept.
				Utils.extractZipFile(m_swcFile, tempDir, "");
			}
			catch( Exception e )
			{
				throw new InvalidInputException( decryptString(28214, 13668) + (( m_swcFile == null) ? "" : m_swcFile.getCanonicalPath()) );
			}

			// Registers the extracted tree as sources with tempDir as base; validate reads these
			// through getSources, so this must precede it.
			addSourceFileOrDir( tempDir, tempDir );
			
			if( m_validate )
			{
				validate( new File(tempDir, decryptString(28191, -22039) ) );
			}
			
			if( getOutput() == null )
			{
				throw new IllegalStateException(decryptString(28271, 29413) );
			}

			// Mimetype and extension descriptor reach the stream before any source entry.
			addSpecialFiles();
			
			Set<String> keys = getSources().keySet();
			
			// Each registered source goes to the stream under its key, signed only when m_sign is
			// set.
			for( String source : keys )
			{
				File file = getSources().get(source);
				getStream().addFile( file, source, m_sign);
			}
		}
		
		// The signature is finalized before close, because close ends writing to the stream.
		if( m_sign )
		{
			getStream().finalizeSig();
		}

		// Closing before renameOutput lets the rename act on the finished temp file that setOutput
		// prepared.
		getStream().close();
		
		renameOutput();

		return;
	}
	
	/**
	 * Produces an unsigned package by clearing m_sign and reusing createPackage. m_sign stays
	 * false afterwards.
	 */
	@Override
	public void createIntermediate() throws IOException
	{
		m_sign = false;
		
		// Without signing no GeneralSecurityException is expected, so one is rethrown unchecked
		// with a fixed message and no cause.
		try
		{
			createPackage();
		}
		catch (GeneralSecurityException e)
		{
			throw new RuntimeException(decryptString(28169, -5860));
		}
		
		return;
	}
	
	/**
	 * Prepares a temp file after the base class records the output; createPackage later writes
	 * there and renames it into place.
	 */
	@Override
	public void setOutput(File file) throws FileNotFoundException, IOException
	{
		super.setOutput(file);
		
		initTempFile(decryptString(28171, -19318));
		
		return;
	}
	
	/**
	 * Requires m_extensionDescriptorFile to be set; it is stored under a fixed entry name, not its
	 * own file name.
	 */
	protected void addSpecialFiles() throws IOException
	{
		getStream().addMimeTypeFile( decryptString(28162, 26725) , m_sign );

		getStream().addFile(m_extensionDescriptorFile, decryptString(28172, -43) , m_sign);
		
		return;
	}
	
	/**
	 * Always replaces the timestamp URL with a fixed one, so a URL set before this call is
	 * overwritten.
	 */
	@Override
	public void setPrivateKey(PrivateKey privateKey)
	{
		super.setPrivateKey(privateKey);
		
		setTimestampURL( decryptString(28217, -28689) );
	}
	
	/**
	 * The chain is checked first, so a rejected chain throws and is never passed to the base
	 * class.
	 */
	@Override
	public void setCertificateChain(Certificate[] chain) throws CertificateException
	{
		validateSigningCertificate( chain );
		
		super.setCertificateChain( chain );
		
		return;
	}
	
	public void setSWC( File swc )
	{
		m_swcFile = swc;
		
		return;
	}
	
	/**
	 * Choosing an intermediate file makes createPackage ignore the SWC and skip validation.
	 */
	@Override
	public void setIntermediateFile( File aneFile )
	{
		m_unsignedAneFile = aneFile;
		
		return;
	}
	
	
	public void setExtensionDescriptor( File file )
	{
		m_extensionDescriptorFile = file;
		
		return;
	}
	
	/**
	 * Stores the descriptor under a fixed relative path and marks the platform as implemented.
	 */
	public void setPlatformExtensionDescriptor( File file, String platform )
	{
		addExtensionFileWithPath( file, platform, decryptString(28212, 18713) );
		return;
	}
	
	/**
	 * Recording the platform is what makes validate require it to be deployed in the extension
	 * descriptor.
	 */
	public void addExtensionFileOrDir( File baseDir, File toAdd, String platform )
	{
		m_implementedPlatformNames.add(platform);
		
		super.addMetaFileOrDir( baseDir, toAdd, platform );
	}

	
	public void addExtensionFileWithPath( File file, String platform, String path )
	{
		// Unicode normalization is applied before the path is checked and used as part of the
		// source key.
		String target = Utils.performPlatformUnicodePathNormalization(path);
		
		if( target.startsWith("") || target.length() == 0 )
		{
			throw new IllegalArgumentException( decryptString(28257, -2134) + path + decryptString(28216, -25509) + file.getPath() );
		}
		
		m_implementedPlatformNames.add(platform);
		
		// The source key is the platform name followed by the normalized target.
		super.addMetaWithPath( file, platform + "" + target);
		
		return;
	}

	/**
	 * The cast holds because the constructor installs an AIROutputStream.
	 */
	@Override
	protected AIROutputStream getStream()
	{
		return (AIROutputStream)super.getStream();
	}
	
	/**
	 * Exact, case-sensitive match against the fourteen names in m_supportedPlatforms.
	 */
	public boolean isSupportedPlatform( String platform )
	{
		return m_supportedPlatforms.contains(platform);
	}


	/**
	 * Uses the list's standard toString, giving a bracketed, comma-separated list in declaration
	 * order.
	 */
	public String supportedPlatforms()
	{
		return m_supportedPlatforms.toString();
	}
	
	/**
	 * Pure suffix test on the path; the path is not checked on disk.
	 */
	private boolean isFramework( String path )
	{
		return path.endsWith(decryptString(28182, -5430));
	}
	private static Exception returnException(Exception e) {
		return e;
	}
	/**
	 * Filled once by the static block; each entry is decoded on first request.
	 */
	private static final String[] encodedStrings;
	/**
	 * Cache parallel to encodedStrings with the same 81 slots; a null slot means not yet decoded.
	 */
	private static final String[] decodedStrings;

	/**
	 * Returns a decoded, interned table entry, decoding it at most once per slot and caching the
	 * result. The index must map below 81 or the array access throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static String decryptString(int index, int key) {
		// The slot is the argument XOR 0x6e2a, kept to 16 bits; e.g. an argument equal to 0x6e2a
		// selects slot 0, and 0x6e2a ^ 5 selects slot 5.
		index = (index ^ 0x6e2a); index = index & 0xffff;
		if (decodedStrings[index] == null) {
			char chars[] = encodedStrings[index].toCharArray();
			int i;
			// The low byte of the first encoded char picks an offset i from a fixed 256-way table;
			// the default arm covers only 255.
			switch (chars[0] & 0xff) {
				case 0:
					i = 35;
					break;
				case 1:
					i = 205;
					break;
				case 2:
					i = 233;
					break;
				case 3:
					i = 255;
					break;
				case 4:
					i = 186;
					break;
				case 5:
					i = 123;
					break;
				case 6:
					i = 169;
					break;
				case 7:
					i = 207;
					break;
				case 8:
					i = 252;
					break;
				case 9:
					i = 218;
					break;
				case 10:
					i = 144;
					break;
				case 11:
					i = 195;
					break;
				case 12:
					i = 160;
					break;
				case 13:
					i = 157;
					break;
				case 14:
					i = 232;
					break;
				case 15:
					i = 55;
					break;
				case 16:
					i = 131;
					break;
				case 17:
					i = 230;
					break;
				case 18:
					i = 182;
					break;
				case 19:
					i = 36;
					break;
				case 20:
					i = 154;
					break;
				case 21:
					i = 65;
					break;
				case 22:
					i = 125;
					break;
				case 23:
					i = 176;
					break;
				case 24:
					i = 86;
					break;
				case 25:
					i = 32;
					break;
				case 26:
					i = 249;
					break;
				case 27:
					i = 239;
					break;
				case 28:
					i = 5;
					break;
				case 29:
					i = 59;
					break;
				case 30:
					i = 217;
					break;
				case 31:
					i = 19;
					break;
				case 32:
					i = 92;
					break;
				case 33:
					i = 51;
					break;
				case 34:
					i = 171;
					break;
				case 35:
					i = 216;
					break;
				case 36:
					i = 101;
					break;
				case 37:
					i = 97;
					break;
				case 38:
					i = 166;
					break;
				case 39:
					i = 153;
					break;
				case 40:
					i = 128;
					break;
				case 41:
					i = 245;
					break;
				case 42:
					i = 143;
					break;
				case 43:
					i = 64;
					break;
				case 44:
					i = 126;
					break;
				case 45:
					i = 240;
					break;
				case 46:
					i = 77;
					break;
				case 47:
					i = 172;
					break;
				case 48:
					i = 129;
					break;
				case 49:
					i = 39;
					break;
				case 50:
					i = 40;
					break;
				case 51:
					i = 151;
					break;
				case 52:
					i = 244;
					break;
				case 53:
					i = 95;
					break;
				case 54:
					i = 200;
					break;
				case 55:
					i = 203;
					break;
				case 56:
					i = 248;
					break;
				case 57:
					i = 102;
					break;
				case 58:
					i = 20;
					break;
				case 59:
					i = 34;
					break;
				case 60:
					i = 221;
					break;
				case 61:
					i = 16;
					break;
				case 62:
					i = 225;
					break;
				case 63:
					i = 25;
					break;
				case 64:
					i = 181;
					break;
				case 65:
					i = 236;
					break;
				case 66:
					i = 66;
					break;
				case 67:
					i = 134;
					break;
				case 68:
					i = 161;
					break;
				case 69:
					i = 196;
					break;
				case 70:
					i = 60;
					break;
				case 71:
					i = 3;
					break;
				case 72:
					i = 145;
					break;
				case 73:
					i = 231;
					break;
				case 74:
					i = 33;
					break;
				case 75:
					i = 12;
					break;
				case 76:
					i = 17;
					break;
				case 77:
					i = 149;
					break;
				case 78:
					i = 4;
					break;
				case 79:
					i = 108;
					break;
				case 80:
					i = 190;
					break;
				case 81:
					i = 41;
					break;
				case 82:
					i = 106;
					break;
				case 83:
					i = 72;
					break;
				case 84:
					i = 253;
					break;
				case 85:
					i = 156;
					break;
				case 86:
					i = 83;
					break;
				case 87:
					i = 212;
					break;
				case 88:
					i = 168;
					break;
				case 89:
					i = 56;
					break;
				case 90:
					i = 75;
					break;
				case 91:
					i = 43;
					break;
				case 92:
					i = 136;
					break;
				case 93:
					i = 98;
					break;
				case 94:
					i = 192;
					break;
				case 95:
					i = 15;
					break;
				case 96:
					i = 220;
					break;
				case 97:
					i = 70;
					break;
				case 98:
					i = 49;
					break;
				case 99:
					i = 6;
					break;
				case 100:
					i = 107;
					break;
				case 101:
					i = 29;
					break;
				case 102:
					i = 45;
					break;
				case 103:
					i = 188;
					break;
				case 104:
					i = 111;
					break;
				case 105:
					i = 120;
					break;
				case 106:
					i = 61;
					break;
				case 107:
					i = 147;
					break;
				case 108:
					i = 89;
					break;
				case 109:
					i = 146;
					break;
				case 110:
					i = 222;
					break;
				case 111:
					i = 194;
					break;
				case 112:
					i = 46;
					break;
				case 113:
					i = 10;
					break;
				case 114:
					i = 47;
					break;
				case 115:
					i = 127;
					break;
				case 116:
					i = 109;
					break;
				case 117:
					i = 211;
					break;
				case 118:
					i = 112;
					break;
				case 119:
					i = 117;
					break;
				case 120:
					i = 197;
					break;
				case 121:
					i = 81;
					break;
				case 122:
					i = 58;
					break;
				case 123:
					i = 187;
					break;
				case 124:
					i = 246;
					break;
				case 125:
					i = 247;
					break;
				case 126:
					i = 139;
					break;
				case 127:
					i = 202;
					break;
				case 128:
					i = 27;
					break;
				case 129:
					i = 87;
					break;
				case 130:
					i = 82;
					break;
				case 131:
					i = 99;
					break;
				case 132:
					i = 224;
					break;
				case 133:
					i = 68;
					break;
				case 134:
					i = 79;
					break;
				case 135:
					i = 38;
					break;
				case 136:
					i = 189;
					break;
				case 137:
					i = 150;
					break;
				case 138:
					i = 204;
					break;
				case 139:
					i = 26;
					break;
				case 140:
					i = 13;
					break;
				case 141:
					i = 114;
					break;
				case 142:
					i = 185;
					break;
				case 143:
					i = 254;
					break;
				case 144:
					i = 177;
					break;
				case 145:
					i = 94;
					break;
				case 146:
					i = 73;
					break;
				case 147:
					i = 223;
					break;
				case 148:
					i = 80;
					break;
				case 149:
					i = 242;
					break;
				case 150:
					i = 85;
					break;
				case 151:
					i = 74;
					break;
				case 152:
					i = 100;
					break;
				case 153:
					i = 118;
					break;
				case 154:
					i = 158;
					break;
				case 155:
					i = 8;
					break;
				case 156:
					i = 88;
					break;
				case 157:
					i = 84;
					break;
				case 158:
					i = 163;
					break;
				case 159:
					i = 1;
					break;
				case 160:
					i = 206;
					break;
				case 161:
					i = 191;
					break;
				case 162:
					i = 63;
					break;
				case 163:
					i = 174;
					break;
				case 164:
					i = 44;
					break;
				case 165:
					i = 57;
					break;
				case 166:
					i = 193;
					break;
				case 167:
					i = 142;
					break;
				case 168:
					i = 31;
					break;
				case 169:
					i = 116;
					break;
				case 170:
					i = 198;
					break;
				case 171:
					i = 175;
					break;
				case 172:
					i = 53;
					break;
				case 173:
					i = 137;
					break;
				case 174:
					i = 135;
					break;
				case 175:
					i = 23;
					break;
				case 176:
					i = 210;
					break;
				case 177:
					i = 48;
					break;
				case 178:
					i = 104;
					break;
				case 179:
					i = 215;
					break;
				case 180:
					i = 214;
					break;
				case 181:
					i = 138;
					break;
				case 182:
					i = 91;
					break;
				case 183:
					i = 14;
					break;
				case 184:
					i = 162;
					break;
				case 185:
					i = 227;
					break;
				case 186:
					i = 159;
					break;
				case 187:
					i = 103;
					break;
				case 188:
					i = 67;
					break;
				case 189:
					i = 184;
					break;
				case 190:
					i = 7;
					break;
				case 191:
					i = 115;
					break;
				case 192:
					i = 237;
					break;
				case 193:
					i = 228;
					break;
				case 194:
					i = 178;
					break;
				case 195:
					i = 201;
					break;
				case 196:
					i = 11;
					break;
				case 197:
					i = 110;
					break;
				case 198:
					i = 71;
					break;
				case 199:
					i = 235;
					break;
				case 200:
					i = 78;
					break;
				case 201:
					i = 124;
					break;
				case 202:
					i = 122;
					break;
				case 203:
					i = 229;
					break;
				case 204:
					i = 21;
					break;
				case 205:
					i = 208;
					break;
				case 206:
					i = 213;
					break;
				case 207:
					i = 219;
					break;
				case 208:
					i = 37;
					break;
				case 209:
					i = 170;
					break;
				case 210:
					i = 130;
					break;
				case 211:
					i = 24;
					break;
				case 212:
					i = 173;
					break;
				case 213:
					i = 132;
					break;
				case 214:
					i = 251;
					break;
				case 215:
					i = 22;
					break;
				case 216:
					i = 113;
					break;
				case 217:
					i = 164;
					break;
				case 218:
					i = 209;
					break;
				case 219:
					i = 179;
					break;
				case 220:
					i = 148;
					break;
				case 221:
					i = 69;
					break;
				case 222:
					i = 0;
					break;
				case 223:
					i = 140;
					break;
				case 224:
					i = 52;
					break;
				case 225:
					i = 93;
					break;
				case 226:
					i = 243;
					break;
				case 227:
					i = 76;
					break;
				case 228:
					i = 121;
					break;
				case 229:
					i = 141;
					break;
				case 230:
					i = 241;
					break;
				case 231:
					i = 28;
					break;
				case 232:
					i = 238;
					break;
				case 233:
					i = 234;
					break;
				case 234:
					i = 30;
					break;
				case 235:
					i = 105;
					break;
				case 236:
					i = 183;
					break;
				case 237:
					i = 9;
					break;
				case 238:
					i = 2;
					break;
				case 239:
					i = 42;
					break;
				case 240:
					i = 50;
					break;
				case 241:
					i = 119;
					break;
				case 242:
					i = 62;
					break;
				case 243:
					i = 96;
					break;
				case 244:
					i = 155;
					break;
				case 245:
					i = 165;
					break;
				case 246:
					i = 250;
					break;
				case 247:
					i = 167;
					break;
				case 248:
					i = 54;
					break;
				case 249:
					i = 180;
					break;
				case 250:
					i = 199;
					break;
				case 251:
					i = 90;
					break;
				case 252:
					i = 133;
					break;
				case 253:
					i = 226;
					break;
				case 254:
					i = 18;
					break;
				default:
					i = 152;
					break;
			}
			
			// Two starting masks come from the key's low and high bytes, each minus i and wrapped
			// into 0..255. For example, with key 0x0102 and i = 1, m1 = 1 and m2 = 0. A negative
			// key is reduced to 16 bits first, so -1 gives 255 for both.
			int m1 = key & 0xff;
			m1 -= i;
			if (m1 < 0){
				m1 += 256;
			}
			int m2 = (key & 0xffff) >>> 8;
			m2 -= i;
			if (m2 < 0){
				m2 += 256;
			}
			// Even positions use m1 and odd positions use m2, starting at position 0, so the char
			// that chose i is decoded as well.
			for(int b = 0; b < chars.length; b++)
			{
				if((b % 2) == 0) 
				{
					chars[b] ^= m1;
					int tmp = chars[b] & 0xff;
					// After each char the mask is rotated right by 3 within 8 bits, then XORed
					// with the decoded byte, so every char depends on all earlier ones. For
					// example, m1 = 1 rotates to 0x20 before the XOR.
					m1 = m1 >>> 3 | m1 << 5;
					m1 ^= tmp;
					m1 = m1 & 0xff;
				}
				else 
				{
					chars[b] ^= m2;
					int tmp = chars[b] & 0xff;
					m2 = m2 >>> 3 | m2 << 5;
					m2 ^= tmp;
					m2 = m2 & 0xff;
				}
			}
			// Interned so repeated lookups return one instance.
			decodedStrings[index] = new String(chars).intern();
		}
		return decodedStrings[index];
	}

	static {
		// Splits the packed data into at most 81 chunks, each XOR-decoded into one table entry. A
		// second data pass with a different mask follows the first, and then the loop stops.
		String[] strings = new String[81];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		// The first chunk length is fixed at 11; later lengths come from the char just before each
		// chunk, which the pos++ at the loop head skips.
		int chunkLength = 11;
		int pos = -1;
		int mask = 106;
		boolean secondPart = false;
		for (;;) {
			pos++;
			char c[] = data.substring(pos, pos + chunkLength).toCharArray();
			int n = 0;
			do {
				int k;
				// The per-char key is mask ^ k, with k cycling through seven values by position
				// within the chunk. For n = 0 with the first mask, 106 ^ 72 = 34.
				switch (n % 7) {
					case 0:
						k = 72;
						break;
					case 1:
						k = 70;
						break;
					case 2:
						k = 14;
						break;
					case 3:
						k = 25;
						break;
					case 4:
						k = 118;
						break;
					case 5:
						k = 31;
						break;
					default:
						k = 43;
				}
				c[n] ^= mask ^ k;
				n++;
			} while (n < c.length);
			strings[count++] = new String(c).intern();
			pos += chunkLength;
			if (pos < dataLength) {
				// the next chunk's length is stored in front of it
				chunkLength = data.charAt(pos);
				continue;
			}
			// Reaching the end of the second pass's data ends decoding; reaching the end of the
			// first switches to the second data and resets position and length.
			if (secondPart) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = 11;
			pos = -1;
			mask = 87;
			secondPart = true;
		}
		// Both arrays must be assigned before the constants below, because decryptString reads
		// them and would fail on null otherwise.
		encodedStrings = strings;
		decodedStrings = new String[81];
		PATH_CATALOG = decryptString(28211, -30521) ;
		PATH_LIBRARY_SWF = decryptString(28261, -28651) ;
		PATH_PLATFORM_OPTIONS = decryptString(28196, 26094) ;
	}
}
