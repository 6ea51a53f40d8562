/*
 * Builds an application package through the stream supplied by the ADTPackager base, from either a
 * descriptor plus source files or an existing AIR or AIRI archive. createPackage drives the run:
 * it parses and validates the descriptor, picks the required native extensions from registered
 * directories, checks their signatures with an external SDK tool, and writes the descriptor,
 * extensions and sources. It then signs, closes, renames and reports. For some target platforms
 * the source loop also works as a state machine, grouping each framework directory's files so that
 * framework's signature is finalized once its files end. Constant strings come from a table that
 * decode fills lazily and interns.
 */
package com.adobe.air;

import com.adobe.air.apk.APKOutputStream;
import com.adobe.air.ipa.IPAOutputStream;
import com.adobe.air.ipa.IPAUtils;
import com.adobe.air.validator.DescriptorValidationException;
import com.adobe.ucf.Utils.OutputEater;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Subclasses supply getValidationParams and may override the no-op hooks (getMimetype,
 * validateAssetFile and the configuration setters) to fit one output format. Callers set inputs
 * and extension directories first, then call createPackage.
 */
public abstract class ApplicationPackager extends ADTPackager {
    /**
     * Receives progress as a value out of 100. setListener also forwards it to the stream.
     */
    protected Listener m_listener;

    protected File m_applicationDescriptorFile;
    protected ApplicationDescriptor m_applicationDescriptor = null;
    /**
     * Archive inputs for the repackaging branch of createPackage. The setters refuse them once
     * sources exist.
     */
    protected File m_airiFile;
    protected File m_airFile;
    protected boolean m_debug = false;
    /**
     * Set only inside the platform-specific source loop, when a target equals one particular entry
     * name. Read after packaging to decide whether to print a notice for one IPA configuration
     * type.
     */
    protected boolean m_assetsCar = false;

    protected static final boolean ALLOW_APP_BUNDLED_EXTENSIONS = true;
    protected static final boolean ALLOW_DEVICE_BUNDLED_EXTENSIONS = true;

    /**
     * When set, it is passed to the external signature-check tool. When null, the runtime bundled
     * with the SDK must exist instead.
     */
    protected File m_runtimeDir = null;

    /**
     * Every candidate extension file found in registered directories, in the order found. Entries
     * are not de-duplicated.
     */
    private List<File> m_availableExtensions = new LinkedList<File>();
    /**
     * Extensions actually selected, at most one per required id. processExtensions fills it;
     * validateExtensionSignatures and addExtensions consume it in the same order.
     */
    private List<ANEFile> m_extensions = new LinkedList<ANEFile>();

    /**
     * Both flags are passed to each supportsPlatform call. If both are false and the descriptor
     * requires any extension, processExtensions fails.
     */
    private boolean m_allowAppBundledExtensions;
    private boolean m_allowDeviceBundledExtensions;

    /**
     * Only a default; the constructor always overwrites it with its argument or the IPAUtils
     * override.
     */
    protected String m_targetPlatform = decode(18552, -9497);

    /**
     * Framework-tracking state shared across iterations of the source loop in createPackage. It
     * holds the pending framework binary's path and file, whether the loop is inside a framework
     * directory, and the path component naming that directory. Each call to finalizeFrameworkSig
     * consumes these values, and the code clears them afterwards.
     */
    protected String m_frameworkBinaryPath = null;
    protected File m_frameworkBinaryFile = null;
    protected boolean m_isFrameworkDirectory = false;
    protected String m_currentFrameworkDirectory = null;

    /**
     * A field that is never reset. Once any framework in this run sets it, the text fallback that
     * reads the identifier is skipped for later frameworks.
     */
    private String frameworkId = null;

    /**
     * Filled once by the static block. decodedStrings is a parallel 80-slot cache that decode
     * fills on demand.
     */
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Unpacks the encoded string table: each chunk is prefixed by its length
    // and XOR-masked with a position-dependent key.
    static {
        // Room for 80 entries. count advances once per chunk across both passes, so the two data
        // blocks together must not produce more than 80 chunks.
        String[] strings = new String[80];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // Only the first chunk's length and the pass key are fixed here. Every later length is
        // read from the data itself.
        int chunkLength = 21;
        int position = -1;
        int key = 8;
        boolean lastPass = false;
        while (true) {
            // position starts at -1 so this increment lands on the first character. Afterwards it
            // steps past the length character that precedes each following chunk.
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles with period seven over the index within the chunk and is
                // combined with the pass key. For example, index 8 gives 8 % 7 = 1, mask 105, and
                // with key 8 that character is XORed with 8 ^ 105 = 97.
                switch (index % 7) {
                    case 0:
                        mask = 45;
                        break;
                    case 1:
                        mask = 105;
                        break;
                    case 2:
                        mask = 113;
                        break;
                    case 3:
                        mask = 81;
                        break;
                    case 4:
                        mask = 63;
                        break;
                    case 5:
                        mask = 78;
                        break;
                    default:
                        mask = 92;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interning makes equal entries share one instance.
            strings[count++] = new String(chars).intern();
            // When data remains, the character right after this chunk gives the next chunk's
            // length. The loop's increment then skips that character.
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // When the first block is used up, the loop makes one more pass over a second block
            // with its own starting length (5) and key (3), then stops.
            if (lastPass) {
                break;
            }
            lastPass = true;
            data = "";
            dataLength = data.length();
            chunkLength = 5;
            position = -1;
            key = 3;
        }
        // Every slot in decodedStrings starts null until decode fills it.
        encodedStrings = strings;
        decodedStrings = new String[80];
    }

    protected ApplicationPackager(String outputFile,
                                  String targetPlatform,
                                  boolean allowAppBundledExtensions,
                                  boolean allowDeviceBundledExtensions) {
        super(outputFile);
        m_allowAppBundledExtensions = allowAppBundledExtensions;
        m_allowDeviceBundledExtensions = allowDeviceBundledExtensions;
        m_targetPlatform = targetPlatform;

        // When IPAUtils reports one particular global target platform, that value replaces the
        // caller's argument. So m_targetPlatform may differ from what was passed in.
        if (IPAUtils.getTargetPlatform().equals(decode(18553, 1949))) {
            m_targetPlatform = decode(18542, 14355);
        }
    }

    /**
     * Preconditions: an output must be set, and there must be either an AIR or AIRI input or both
     * a descriptor file and at least one source. A non-empty source map always takes the source
     * branch, even if an AIR file was also set.
     */
    @Override
    public void createPackage() throws GeneralSecurityException,
            InvalidInputException, IOException {

        PackagingReporter.start();

        // The listener gets 0 here and 100 only after the output has been renamed. No values in
        // between are sent from this method.
        reportProgress(0);

        if (getOutput() == null) {
            throw new IllegalStateException(
                    decode(18535, -10209));
        }
        // For example, a descriptor with no sources fails here, as do sources with no descriptor,
        // unless an AIR or AIRI file is set.
        if (m_airFile == null && m_airiFile == null
                && (m_applicationDescriptorFile == null || getSources()
                        .isEmpty())) {
            throw new IllegalStateException(
                    decode(18496, -8402));
        }
        // The stream is linked to this packager before anything is written to it.
        getADTStream().setPackager(this);

        if (!getSources().isEmpty()) {
            // The order matters. The descriptor must be parsed before processExtensions reads its
            // required extensions, and the descriptor file is written before the extensions.
            // Extension signatures are checked before any extension file is copied, and all of
            // that happens before the sources.
            validateApplicationDescriptor();
            if (getApplicationDescriptor() != null) {
                // Recorded so the final report can name the application.
                PackagingReporter.applicationId = getApplicationDescriptor().id();
            }

            processExtensions();
            addSpecialFiles();
            validateExtensionSignatures();
            addExtensions();
            getStream().setApplicationXmlFile(m_applicationDescriptorFile);

            // The platform test compares references. decode interns each result and string
            // literals are interned too, so an equal value from either source matches.
            if (m_targetPlatform == decode(18498, 18884) ||
                m_targetPlatform == decode(18464, -4026) ||
                m_targetPlatform == decode(18508, -18890) ||
                m_targetPlatform == decode(18465, -28875))
            {
                // Targets are visited in the key order of getSources(). A framework's files must
                // arrive together, because leaving its directory is what finalizes its signature.
                for (String target : getSources().keySet()) {
                    String [] assetPathSplit = target.split("");
                    int assetPathSplitlength = assetPathSplit.length;
                    File source = getSources().get(target);
                    if (target.equals(decode(18467, -28748))) {
                        m_assetsCar = true;
                    }

                    // The branch casts the stream to IPAOutputStream, so it expects that stream
                    // type whenever such a target appears. It only prints a notice; packaging
                    // continues.
                    if (target.contains(decode(18469, 24875))) {
                        if (!target.equals(decode(18469, 24875)) && ((IPAOutputStream)getStream()).getConfigType().equals(decode(18471, 27769))) {
                            System.out.println(decode(18531, 15367));
                        }
                    }

                    // A target matching both markers is handled alone. Any pending framework is
                    // finalized first, then this file is finalized as its own binary and skipped
                    // by addFile.
                    if (target.contains(decode(18505, 22954)) && target.contains(decode(18497, 24096))) {
                        if (null != m_frameworkBinaryFile) {
                            getStream().finalizeFrameworkSig(m_frameworkBinaryPath, m_frameworkBinaryFile, m_currentFrameworkDirectory);
                            m_currentFrameworkDirectory = null;
                            m_isFrameworkDirectory = false;
                        }
                        m_frameworkBinaryFile = source;
                        m_frameworkBinaryPath = target;
                        getStream().finalizeFrameworkSig(m_frameworkBinaryPath, m_frameworkBinaryFile, m_currentFrameworkDirectory);
                        m_frameworkBinaryFile = null;
                        m_frameworkBinaryPath = null;
                        continue;
                    }

                    // Leaving the current framework directory closes it before this target is
                    // classified, so a new framework can begin on this same target.
                    if ((m_currentFrameworkDirectory != null) && !target.contains(m_currentFrameworkDirectory)) {
                        getStream().finalizeFrameworkSig(m_frameworkBinaryPath, m_frameworkBinaryFile, m_currentFrameworkDirectory);
                        m_isFrameworkDirectory = false;
                        m_currentFrameworkDirectory = null;
                    }

                    // On entering a framework, the first path component containing the framework
                    // marker becomes the directory name used by the later contains checks.
                    if (target.contains(decode(18510, 26042)) && !m_isFrameworkDirectory) {
                        m_isFrameworkDirectory = true;
                        String[] frameworkPath = target.split("");
                        for (String oneDirectory: frameworkPath) {
                            if (oneDirectory.contains(decode(18503, -18886))) {
                                m_currentFrameworkDirectory = oneDirectory;
                                break;
                            }
                        }
                    }

                    /*
                     * Once a path outside the current framework directory is
                     * reached, finalize the signature of that framework.
                     */
                    if (m_currentFrameworkDirectory != null) {
                        // When this fires, continue skips addFile for the current target.
                        if (!target.contains(m_currentFrameworkDirectory)) {
                            getStream().finalizeFrameworkSig(m_frameworkBinaryPath, m_frameworkBinaryFile, m_currentFrameworkDirectory);
                            m_isFrameworkDirectory = false;
                            m_currentFrameworkDirectory = null;
                            continue;
                        }
                    }

                    // Inside a framework directory, the binary is the file whose name is contained
                    // in the component before it, and that component must carry the framework
                    // marker. The binary is held back from addFile and handed to
                    // finalizeFrameworkSig later. Paths with fewer than two components are
                    // rejected.
                    if (m_isFrameworkDirectory) {
                        if (assetPathSplitlength < 2) {
                            throw new InvalidInputException(decode(18536, -20445));
                        }
                        if (assetPathSplit[assetPathSplitlength-2].contains(decode(18503, -18886)) &&
                            assetPathSplit[assetPathSplitlength-2].contains(assetPathSplit[assetPathSplitlength-1]) ) {
                            m_frameworkBinaryFile = source;
                            m_frameworkBinaryPath = target;
                            continue;
                        }
                    }

                    // Files matching any of these three names inside the current framework
                    // directory are skipped entirely and never added.
                    if (m_currentFrameworkDirectory != null) {
                        if ((target.contains(decode(18526, 29715))) || (target.contains(decode(18547, 20466))) ||
                            (target.contains(decode(18534, -27881)))) {
                            if (target.contains(m_currentFrameworkDirectory) && m_isFrameworkDirectory) {
                                continue;
                            }
                        }
                    }

                    // Reads the framework identifier from this file and passes it to the stream
                    // before the file itself is added.
                    if (target.contains(decode(18514, -16881)) && m_isFrameworkDirectory) {
                        /*
                         * Read the framework source file to get the
                         * framework identifier.
                         */
                        try
                        {
                            RandomAccessFile raf = new RandomAccessFile(source, "");

                            // Only the first eight bytes decide the format. The file is then read
                            // again in full from offset zero for the parser.
                            byte header[] = new byte[8];
                            raf.read(header);
                            raf.seek(0);
                            byte buffer[] = new byte[(int)raf.length()];
                            raf.readFully(buffer);

                            String headerStr = new String(header);

                            try
                            {
                                raf.close();

                                // When the header matches, PListParser parses the whole buffer and
                                // its static identifier field supplies the id.
                                if (headerStr.startsWith(decode(18520, -29417))) {
                                    PListParser.parse(buffer);
                                    frameworkId = PListParser.identifier;
                                }

                            }
                            catch (Exception e) {
                                throw e;
                            }
                        }
                        catch (Exception e) {
                            // Any read or parse failure, including one rethrown by the inner
                            // block, becomes this single InvalidInputException.
                            throw new InvalidInputException(decode(18530, -6422));
                        }

                        // Text fallback: lines are read until one contains the marker, and part of
                        // the next line becomes the id.
                        if (null == frameworkId) {
                            boolean next = false;
                            BufferedReader br = new BufferedReader(new FileReader(source));
                            try {
                                String line = "";
                                while ((line = br.readLine()) != null) {
                                    if (next) {
                                        String[] name = (line.split(""))[1].split("");
                                        frameworkId = name[0];
                                        break;
                                    }
                                    if (line.contains(decode(18468, -4041))) {
                                        next = true;
                                    }
                                }
                            } finally {
                                br.close();
                            }
                        }
                        // Passes null when neither the header parse nor the text scan produced an
                        // id and no earlier framework set one.
                        getStream().setFrameworkIdentifier(frameworkId);
                    }

                    // Subclass hook; returning false drops the asset without any error.
                    if (!validateAssetFile(getApplicationDescriptor(), target)) {
                        continue;
                    }

                    // Two exact target names are stored in the package under different entry
                    // names.
                    if(target.equals(decode(18555, 14677))) {
                        target = decode(18557, 9465);
                    }

                    if (target.equals(decode(18544, 31621))) {
                        target = decode(18500, -10369);
                    }

                    // m_sign decides whether the file takes part in the package signature.
                    getStream().addFile(source, target, m_sign);
                }
            } else {
                // On other platforms every accepted source is added as-is, with no framework
                // handling.
                for (String target : getSources().keySet()) {
                    File source = getSources().get(target);
                    if (validateAssetFile(getApplicationDescriptor(), target)) {
                        getStream().addFile(source, target, m_sign);
                    }
                }
            }

            // A framework still open when the sources run out is finalized here. Without this
            // step, the last framework in iteration order would never get its signature.
            if (m_currentFrameworkDirectory != null) {
                getStream().finalizeFrameworkSig(m_frameworkBinaryPath, m_frameworkBinaryFile, m_currentFrameworkDirectory);
                m_isFrameworkDirectory = false;
                m_currentFrameworkDirectory = null;
            }
        } else {
            // An AIRI input wins when both archive inputs are set. The chosen archive is copied
            // through addAIRFile, together with the entry name selected here, and is closed even
            // if copying throws.
            ZipFile installer = null;
            String fileName = null;

            if (m_airiFile != null) {
                installer = new ZipFile(m_airiFile);
                fileName = decode(18522, 29734);
            } else if (m_airFile != null) {

                installer = new ZipFile(m_airFile);
                fileName = decode(18470, -6148);
            } else {
                throw new IllegalStateException(
                        decode(18525, 27609));
            }

            try {
                // The mimetype entry goes in before the archive contents. getMimetype returns null
                // unless a subclass overrides it.
                getADTStream().addMimeTypeFile(getMimetype(), true);
                getADTStream().addAIRFile(installer, fileName, m_targetPlatform, null);
                // No descriptor file was parsed on this branch, so the descriptor is taken from
                // what the stream read out of the archive.
                m_applicationDescriptor = getADTStream().getApplicationDescriptor();
                if (getApplicationDescriptor() != null) {
                    PackagingReporter.applicationId = getApplicationDescriptor().id();
                }
            } finally {
                installer.close();
            }
        }

        // m_assetsCar is set only in the platform loop, so on the repackaging branch it stays
        // false. There the notice prints whenever the config type matches.
        if (getStream() instanceof IPAOutputStream) {
            if (((IPAOutputStream)getStream()).getConfigType().equals(decode(18518, -31538))) {
                if (!m_assetsCar) {
                    System.out.println(decode(18507, -30648));
                }
            }

        }

        // The signature is finalized before the stream closes, and the output is renamed only
        // after closing.
        if (m_sign) {
            getStream().finalizeSig();
        }

        getStream().close();
        renameOutput();
        reportProgress(100);

        // Defaults stay empty when the stream has no descriptor.
        String appId = new String("");
        String outputFile = new String("");
        boolean showSuccessUI = true;
        if(getStream() instanceof APKOutputStream) {
            ApplicationDescriptor appDesc = ((APKOutputStream)getStream()).getApplicationDescriptor();
            if (null != appDesc) {
                appId = appDesc.id();
            }
            // For APK output, the reported path is the stream's output directory joined with its
            // file name.
            outputFile = ((APKOutputStream)getStream()).getOutputDirectory();
            outputFile = outputFile + "" + ((APKOutputStream)getStream()).getOutputFileName();
        }
        else if(getStream() instanceof AIROutputStream) {
            ApplicationDescriptor appDesc = ((AIROutputStream)getStream()).getApplicationDescriptor();
            if (null != appDesc) {
                appId = appDesc.id();
            }
            // For AIR output, the report carries a fixed table entry chosen by signing state, not
            // a file path.
            if (m_sign) {
                outputFile = decode(18466, 14397);
            } else {
                outputFile = decode(18513, 538);
            }
        }
        else {
            // Any other stream type skips the success report.
            showSuccessUI = false;
        }
        if(showSuccessUI && !PackagingReporter.isDisabled()) {
            new PackagingReporter().report(appId, outputFile);
        }
    }

    /**
     * The total is always 100. Nothing happens without a listener.
     */
    private void reportProgress(int value) {
        if (m_listener != null) {
            m_listener.progress(value, 100);
        }
    }

    /**
     * When a descriptor file is set, it is parsed again, replacing any descriptor already held.
     * Strict schema checking is on when IPAUtils reports either of two target platforms. Whatever
     * descriptor is held is then validated with the subclass's parameters against the current
     * sources. With neither a file nor an earlier descriptor, nothing happens.
     */
    protected void validateApplicationDescriptor()
            throws DescriptorValidationException {
            boolean strictIPhoneSchema = false;

            if  (IPAUtils.getTargetPlatform().equals(decode(18549, -28505)) || IPAUtils.getTargetPlatform().equals(decode(18472, -13894)) )
            {
                strictIPhoneSchema = true;
            }

            if (m_applicationDescriptorFile != null) {
                m_applicationDescriptor = new ApplicationDescriptor(
                    m_applicationDescriptorFile,
                    m_validate,strictIPhoneSchema);
            }
            if (m_applicationDescriptor != null) {
                getApplicationDescriptor().validate(
                    getValidationParams(m_applicationDescriptor), getSources());
            }
    }

    protected void processExtensions() throws IOException, DescriptorValidationException, InvalidInputException
    {

        // Directories from the environment are appended before the search, after any added earlier
        // through addExtensionDir.
        processAirExtensionPath();

        // Requires a parsed descriptor, which validateApplicationDescriptor provides on the source
        // branch.
        Set<String> requiredExtensions = m_applicationDescriptor.getRequiredExtensions();
        if (( requiredExtensions == null ) || requiredExtensions.size() == 0) {
            //  No extensions required
            return;
        }

        // Reached only when at least one extension is required.
        if (!m_allowAppBundledExtensions && !m_allowDeviceBundledExtensions) {
            throw new InvalidInputException(decode(18517, 6843));
        }

        // Both values are computed once and compared against every selected extension below.
        int rootVersion = m_applicationDescriptor.getApplicationRootSWFVersion(getSources());
        int appLevel = ApplicationDescriptor.GetAPIVersionForNSURI(m_applicationDescriptor.getNamespaceURI());

        //  Ensure that all required extensions have been found

        for (String requiredExtID: requiredExtensions) {
            // Candidates are tried in m_availableExtensions order, each opened as a new ANEFile.
            // The first one with the matching id that passes the checks is used. A candidate
            // skipped by the platform test lets a later file with the same id be tried.
            boolean extensionFound = false;
            for (File extensionFile: m_availableExtensions) {
                ANEFile fANE = new ANEFile(extensionFile);
                if (requiredExtID.equals(fANE.id())) {
                    //  Determine whether extension supports current platform
                    boolean isExtensionForTargetPlatform = fANE.supportsPlatform(m_targetPlatform,
                                                                                 m_allowAppBundledExtensions,
                                                                                 m_allowDeviceBundledExtensions);
                    // Support for the default platform lets an extension without target-specific
                    // files still be accepted.
                    boolean isDefaultSupported = fANE.supportsPlatform(ANEFile.DEFAULT_PLATFORM,
                                                                       m_allowAppBundledExtensions,
                                                                       m_allowDeviceBundledExtensions);

                    // Skip this candidate unless the target platform is the one table value exempt
                    // from this test, or the extension covers the target or the default platform.
                    if ((decode(18527, 10106) != m_targetPlatform) && (!isExtensionForTargetPlatform && !isDefaultSupported) ) {
                        continue;
                    }
                    // Falling back to the default platform is only logged, not treated as an
                    // error.
                    if (!isExtensionForTargetPlatform) {
                        DebugFile.log(decode(18533, -2876) + requiredExtID + decode(18548, -21210));
                    }

                    // The extension's namespace API version must not exceed the application's. A
                    // newer extension namespace than the descriptor's fails here, and this is not
                    // skipped.
                    if (appLevel < fANE.getDescriptor().getAPIVersionForExtensionNS()) {
                        throw new InvalidInputException(decode(18539, -21576)
                                + requiredExtID + decode(18524, 23826)
                                + fANE.getDescriptor().getNamespaceURI() + decode(18551, -3026)
                                + m_applicationDescriptor.getNamespaceURI());
                    }

                    //  Make sure the application's root SWF version supports the extension

                    final String effectivePlatform = isExtensionForTargetPlatform ? m_targetPlatform : ANEFile.DEFAULT_PLATFORM;
                    // For example, an extension needing SWF version 30 with a root SWF of version
                    // 25 is rejected; equal versions pass.
                    int extensionSWFVersion = fANE.getMaxSWFVersion(effectivePlatform);
                    if (extensionSWFVersion  > rootVersion) {
                        throw new InvalidInputException(decode(18509, -29079) + requiredExtID
                                + decode(18512, -29969) + extensionSWFVersion
                                + decode(18504, 17456)
                                + rootVersion);
                    }

                    // The first accepted candidate ends the search for this id.
                    m_extensions.add(fANE);
                    extensionFound = true;
                    break;
                }
            }
            // Every required id must resolve, or packaging stops at the first missing one.
            if (!extensionFound) {
                throw new InvalidInputException(decode(18506, 12518) + requiredExtID + decode(18474, -27435));
            }
        }
    }

    /**
     * Runs only when the base class's validateExtensions() returns true. Each selected extension,
     * in order, must be signed and pass the external tool; the first failure stops the run.
     */
    private void validateExtensionSignatures() throws IOException, InvalidInputException {
        if (!validateExtensions()) {
            //  Just skip.
            return;
        }
        for (ANEFile ane : m_extensions) {
            if (!ane.isSigned()) {
                throw new InvalidInputException(ane.getFile().getCanonicalPath()
                        + decode(18545, 15900));
            }

            //  For the complete native code validation, we shell out to the ANE tool in the SDK
            invokeANESignatureValidation(ane.getFile().getCanonicalPath());
        }
    }

    /**
     * Copies each selected extension's files for its effective platform into the package. It uses
     * the same target-or-default choice as processExtensions, so the files match the version
     * checks made there.
     */
    protected void addExtensions() throws IOException, DescriptorValidationException, InvalidInputException
    {

        for (ANEFile fANE : m_extensions) {
            //  Fall back to the default platform when the extension has no files for the target platform
            boolean isExtensionForTargetPlatform = fANE.supportsPlatform(m_targetPlatform,
                                                                         m_allowAppBundledExtensions,
                                                                         m_allowDeviceBundledExtensions);
            final String effectivePlatform = isExtensionForTargetPlatform ? m_targetPlatform : ANEFile.DEFAULT_PLATFORM;
            ANEFile.ZipEntryIterator ei = fANE.getFilesForPlatform(effectivePlatform);
            java.util.zip.ZipFile src = ei.getZipFile();
            // The central directory reader supplies the stored permission attributes, which
            // java.util.zip.ZipEntry does not expose. Every entry must be found there by name, or
            // the copy fails with an IOException.
            CentralDirectoryReader cdr = new CentralDirectoryReader(src);
            try {
                for (ZipEntry ze : ei) {
                    // Get the permission attributes from the central header for the entry
                    String entryName = ze.getName();
                    if (!cdr.searchHeader(entryName)) {
                        throw new IOException(decode(18540, 31445) + entryName + decode(18538, -11392));
                    }
                    // Each file is placed under a fixed prefix plus the extension id, followed by
                    // its name inside the extension, so extensions land in separate subtrees.
                    getADTStream().addFileFromZipEntry(ze, ei.getZipFile(), decode(18558, 5753) + fANE.id() + "" + ze.getName(), cdr.getPermissions());
                }
            }
            finally
            {
                try
                {
                    if (null != cdr)
                    {
                        cdr.close();
                    }
                }
                catch (IOException e)
                {
                    throw e;
                }
            }
        }

    }

    /**
     * Reads a path list from an environment variable and splits it on the platform path separator.
     * Each entry is trimmed, and entries that do not exist or are not directories are skipped
     * silently. A direct addExtensionDir call throws in that case instead. An unset variable adds
     * nothing.
     */
    private void processAirExtensionPath() throws InvalidInputException
    {
        final String path = System.getenv(decode(18502, 27474));
        if ( path != null ) {
            for ( final String dirname : path.split(File.pathSeparator) ) {
                final File dirf = new File(dirname.trim());
                if ( dirf.exists()) {
                    if ( dirf.isDirectory() ) {
                        addExtensionDir(dirf);
                    }
                }
            }
        }
    }

    /**
     * Runs the SDK's extension-check tool on one ANE and maps its exit code to success or an
     * InvalidInputException. Its output text is attached to the failure message.
     */
    private void invokeANESignatureValidation(final String aneName) throws IOException, SDKDamagedException, InvalidInputException
    {
        // The operating-system name is checked by prefix. On a match, a suffix is added to the
        // tool's file name.
        final boolean isWindows = System.getProperty(decode(18515, -30896)).startsWith(decode(18550, -6533));
        final File anecheckApp;
        anecheckApp = new File(Utils.getSDKLibDir()
                               + File.separator
                               + decode(18541, 22743)
                               + File.separator
                               + decode(18559, 18542)
                               + File.separator
                               + decode(18477, 28331)
                               + (isWindows ? decode(18475, 16274) : ""));
        if (!anecheckApp.exists())
        {
            throw new SDKDamagedException(anecheckApp.getPath());
        }
        // The argument list holds the tool path, an optional runtime-directory option and its
        // value, then one option followed by the ANE path.
        final List<String> anecheckCmdLine = new ArrayList<String>(6);
        anecheckCmdLine.add(anecheckApp.getAbsolutePath());
        // With an explicit runtime directory, the tool receives it as an option and it must exist.
        // Otherwise no option is passed, but the runtime bundled next to the SDK lib directory
        // must exist.
        if (m_runtimeDir != null)
        {
            anecheckCmdLine.add(decode(18554, -7331));
            anecheckCmdLine.add(m_runtimeDir.getAbsolutePath());
            if (!m_runtimeDir.exists())
            {
                throw new InvalidInputException(decode(18473, 32445) + m_runtimeDir.getAbsolutePath());
            }
        }
        else
        {
            final File airSDKRuntimePath = new File(Utils.getSDKLibDir().getParent(), decode(18476, 2390));
            if (!airSDKRuntimePath.exists())
            {
                throw new SDKDamagedException(decode(18523, 15737));
            }
        }
        anecheckCmdLine.add(decode(18543, -21248));
        anecheckCmdLine.add(aneName);
        // When debug logging is on, the full command is logged with each argument preceded by a
        // space.
        if (DebugFile.isLogging())
        {
            final StringBuilder cmd = new StringBuilder();
            for (final String el: anecheckCmdLine)
            {
                cmd.append(" ").append(el);
            }
            DebugFile.log(decode(18499, 3037) + cmd.toString() + "\n");
        }
        try
        {
            final Process anecheckProcess = Utils.execSafely(null, anecheckCmdLine);
            final ByteArrayOutputStream  outStream = new ByteArrayOutputStream(), errStream = new ByteArrayOutputStream();
            // Standard error is drained on its own thread, so a full error pipe cannot stall the check.
            final Thread errEater = new Thread(new OutputEater(anecheckProcess.getErrorStream(), errStream));
            errEater.start();
            (new OutputEater(anecheckProcess.getInputStream(), outStream)).run();
            errEater.join();
            anecheckProcess.waitFor();
            // Output and error text are joined with one space and attached to any failure message.
            final String msgs = outStream.toString(decode(18532, -7987))
                      + " "
                      + errStream.toString(decode(18478, 21188));
            // Exit code 0 passes. Codes 2 and 6 give a message naming the ANE. Any other code also
            // reports the numeric exit value.
            switch (anecheckProcess.exitValue())
            {
            case 0:
                // Everything is fine pass forward
                return;
            case 2:
            case 6:
                throw new InvalidInputException(aneName + decode(18556, 17284) + msgs);
            default:
                throw new InvalidInputException(decode(18529, -7755) + aneName + decode(18521, 11227)
                                                + anecheckProcess.exitValue()
                                                + decode(18501, 21772) + msgs);
            }
        }
        catch (InterruptedException e)
        {
            // An interruption while waiting is turned into an IOException.
            throw new IOException(decode(18519, -11470));
        }
    }

    /**
     * These configuration hooks do nothing here; subclasses for specific outputs override the ones
     * they support.
     */
    protected void setPackageConfiguration(String config) {
        // no op
    }

    protected void setForOutgoingDebuggingConnection(String ip, int port) throws IOException {
        // no op
    }

    protected void setPreloadSWFPath(String preloadFile) {
        // no op
    }

    protected void setForIncomingDebuggerConnection(int port) throws IOException {
        // no op
    }

    /**
     * Writes the parsed descriptor into the stream with the signing flag. It runs after extensions
     * are resolved and before their signatures are checked.
     */
    protected void addSpecialFiles() throws IOException {
        getADTStream().addApplicationDescriptor(m_applicationDescriptor, m_sign);
    }

    public void setDebug(boolean debug) {
        m_debug = debug;
    }

    protected void setRuntimeDir(File runtimeDir) {
        m_runtimeDir = runtimeDir;
    }

    @Override
    public void setIntermediateFile(File inputAIRI) {
        setAIRIFile(inputAIRI);
    }

    /**
     * Together with the check in addSourceWithPath, this keeps an AIRI input and loose sources
     * from being used together, whichever is set first.
     */
    public void setAIRIFile(File inputAIRI) {
        if (!getSources().isEmpty()) {
            throw new IllegalStateException(
                    decode(18516, -1068));
        }
        m_airiFile = inputAIRI;
    }

    /**
     * This checks only one direction: sources added after an AIR file are accepted, and
     * createPackage then takes the source branch.
     */
    public void setAIRFile(File inputAIR) {
        if (!getSources().isEmpty()) {
            throw new IllegalStateException(
                    decode(18528, -598));
        }
        m_airFile = inputAIR;
    }

    @Override
    public void addSourceWithPath(File sourceFile, String path) {
        if (m_airiFile != null) {
            throw new IllegalStateException(
                    decode(18479, 25154));
        }
        if (path.startsWith("")) {
            throw new IllegalArgumentException(
                    decode(18511, 15353));
        }
        path = Utils.performPlatformUnicodePathNormalization(path);
        super.addSourceWithPath(sourceFile, path);
    }

    public void setApplicationDescriptor(File descriptor) {
        this.m_applicationDescriptorFile = descriptor;
    }

    public void setDescriptor(File file) {
        setApplicationDescriptor(file);
    }

    public ApplicationDescriptor getApplicationDescriptor()
    {
        return m_applicationDescriptor;
    }

    /**
     * Null by default. A subclass that needs a mimetype entry in the repackaging branch returns it
     * here.
     */
    protected String getMimetype() {
        return null;
    }

    /**
     * Accepts every asset by default. Overrides may reject an asset with false or fail with
     * InvalidInputException.
     */
    protected boolean validateAssetFile(ApplicationDescriptor desc, String assetName)
            throws InvalidInputException {
        return true;
    }

    protected abstract ApplicationDescriptor.ValidationParams getValidationParams(
            ApplicationDescriptor desc);

    /**
     * Requires the base class's stream to exist already, since the listener is forwarded to it at
     * once.
     */
    public void setListener(Listener listener) {
        m_listener = listener;
        getADTStream().setListener(m_listener);
    }

    /**
     * Not recursive; only direct children whose names end with the extension suffix are kept, and
     * the suffix match is case-sensitive. File.listFiles gives no guaranteed order, so which of
     * two files with the same id is tried first may vary. Repeated calls append duplicates.
     */
    public void addExtensionDir(File dir) throws InvalidInputException {
        if (!dir.exists()
                || !dir.isDirectory()) {
            throw new InvalidInputException(dir.getPath() + decode(18546, -27204));
        }

        for (File file: dir.listFiles()) {
            if (file.getName().endsWith(decode(18537, 16838))) {
                m_availableExtensions.add(file);
            }
        }
    }

    public void setDeviceSDKDirectory(File sdkPath) throws InvalidInputException {
        // no op
    }

    public void setAIRDownloadURL(String airURL) {
        // no op
    }

    public void setArch(String arch) {
        // no op
    }

    /**
     * These flags are read when extensions are resolved and copied, so changes after construction
     * take effect if made before createPackage.
     */
    public void setAllowAppBundledExtensions(boolean allow) {
        m_allowAppBundledExtensions = allow;
    }

    public void setAllowDeviceBundledExtensions(boolean allow) {
        m_allowDeviceBundledExtensions = allow;
    }

    /**
     * Returns the internal list itself, so callers see later additions and can modify it.
     */
    public List<ANEFile> getExtensions()
    {
        return m_extensions;
    }

    // Decodes an entry of the string table on first use and caches it.
    private static String decode(int id, int seed) {
        // The table index is the id XOR 0x4860, kept to 16 bits. For example, 18552 is 0x4878, and
        // 0x4878 ^ 0x4860 = 0x18 = 24.
        int index = (id ^ 0x4860) & 0xffff;
        // Each slot is decoded once; later calls return the cached instance.
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int shift;
            // The low byte of the entry's first character picks a shift. Values 0 through 254 are
            // listed, and 255 falls to the default. That first character is then decoded like the
            // rest.
            switch (chars[0] & 0xff) {
                case 0: shift = 203; break;
                case 1: shift = 160; break;
                case 2: shift = 15; break;
                case 3: shift = 181; break;
                case 4: shift = 57; break;
                case 5: shift = 149; break;
                case 6: shift = 193; break;
                case 7: shift = 86; break;
                case 8: shift = 118; break;
                case 9: shift = 213; break;
                case 10: shift = 190; break;
                case 11: shift = 169; break;
                case 12: shift = 112; break;
                case 13: shift = 175; break;
                case 14: shift = 34; break;
                case 15: shift = 176; break;
                case 16: shift = 219; break;
                case 17: shift = 197; break;
                case 18: shift = 119; break;
                case 19: shift = 152; break;
                case 20: shift = 174; break;
                case 21: shift = 214; break;
                case 22: shift = 67; break;
                case 23: shift = 93; break;
                case 24: shift = 54; break;
                case 25: shift = 89; break;
                case 26: shift = 76; break;
                case 27: shift = 234; break;
                case 28: shift = 246; break;
                case 29: shift = 61; break;
                case 30: shift = 141; break;
                case 31: shift = 212; break;
                case 32: shift = 9; break;
                case 33: shift = 44; break;
                case 34: shift = 82; break;
                case 35: shift = 45; break;
                case 36: shift = 116; break;
                case 37: shift = 216; break;
                case 38: shift = 158; break;
                case 39: shift = 241; break;
                case 40: shift = 124; break;
                case 41: shift = 245; break;
                case 42: shift = 99; break;
                case 43: shift = 74; break;
                case 44: shift = 143; break;
                case 45: shift = 8; break;
                case 46: shift = 25; break;
                case 47: shift = 229; break;
                case 48: shift = 238; break;
                case 49: shift = 232; break;
                case 50: shift = 92; break;
                case 51: shift = 192; break;
                case 52: shift = 84; break;
                case 53: shift = 138; break;
                case 54: shift = 111; break;
                case 55: shift = 77; break;
                case 56: shift = 154; break;
                case 57: shift = 207; break;
                case 58: shift = 129; break;
                case 59: shift = 43; break;
                case 60: shift = 103; break;
                case 61: shift = 171; break;
                case 62: shift = 98; break;
                case 63: shift = 113; break;
                case 64: shift = 240; break;
                case 65: shift = 40; break;
                case 66: shift = 105; break;
                case 67: shift = 41; break;
                case 68: shift = 206; break;
                case 69: shift = 184; break;
                case 70: shift = 100; break;
                case 71: shift = 130; break;
                case 72: shift = 233; break;
                case 73: shift = 27; break;
                case 74: shift = 185; break;
                case 75: shift = 183; break;
                case 76: shift = 126; break;
                case 77: shift = 48; break;
                case 78: shift = 6; break;
                case 79: shift = 217; break;
                case 80: shift = 55; break;
                case 81: shift = 179; break;
                case 82: shift = 224; break;
                case 83: shift = 226; break;
                case 84: shift = 10; break;
                case 85: shift = 94; break;
                case 86: shift = 227; break;
                case 87: shift = 2; break;
                case 88: shift = 68; break;
                case 89: shift = 170; break;
                case 90: shift = 137; break;
                case 91: shift = 70; break;
                case 92: shift = 75; break;
                case 93: shift = 182; break;
                case 94: shift = 79; break;
                case 95: shift = 20; break;
                case 96: shift = 173; break;
                case 97: shift = 63; break;
                case 98: shift = 12; break;
                case 99: shift = 65; break;
                case 100: shift = 145; break;
                case 101: shift = 16; break;
                case 102: shift = 136; break;
                case 103: shift = 201; break;
                case 104: shift = 200; break;
                case 105: shift = 13; break;
                case 106: shift = 208; break;
                case 107: shift = 218; break;
                case 108: shift = 153; break;
                case 109: shift = 142; break;
                case 110: shift = 69; break;
                case 111: shift = 186; break;
                case 112: shift = 155; break;
                case 113: shift = 215; break;
                case 114: shift = 159; break;
                case 115: shift = 191; break;
                case 116: shift = 247; break;
                case 117: shift = 122; break;
                case 118: shift = 24; break;
                case 119: shift = 231; break;
                case 120: shift = 150; break;
                case 121: shift = 180; break;
                case 122: shift = 102; break;
                case 123: shift = 133; break;
                case 124: shift = 107; break;
                case 125: shift = 156; break;
                case 126: shift = 252; break;
                case 127: shift = 23; break;
                case 128: shift = 172; break;
                case 129: shift = 29; break;
                case 130: shift = 26; break;
                case 131: shift = 62; break;
                case 132: shift = 209; break;
                case 133: shift = 78; break;
                case 134: shift = 223; break;
                case 135: shift = 50; break;
                case 136: shift = 248; break;
                case 137: shift = 114; break;
                case 138: shift = 11; break;
                case 139: shift = 123; break;
                case 140: shift = 194; break;
                case 141: shift = 244; break;
                case 142: shift = 162; break;
                case 143: shift = 90; break;
                case 144: shift = 239; break;
                case 145: shift = 147; break;
                case 146: shift = 135; break;
                case 147: shift = 53; break;
                case 148: shift = 189; break;
                case 149: shift = 4; break;
                case 150: shift = 187; break;
                case 151: shift = 108; break;
                case 152: shift = 39; break;
                case 153: shift = 139; break;
                case 154: shift = 177; break;
                case 155: shift = 121; break;
                case 156: shift = 222; break;
                case 157: shift = 49; break;
                case 158: shift = 204; break;
                case 159: shift = 91; break;
                case 160: shift = 14; break;
                case 161: shift = 151; break;
                case 162: shift = 87; break;
                case 163: shift = 237; break;
                case 164: shift = 132; break;
                case 165: shift = 255; break;
                case 166: shift = 7; break;
                case 167: shift = 81; break;
                case 168: shift = 148; break;
                case 169: shift = 72; break;
                case 170: shift = 1; break;
                case 171: shift = 230; break;
                case 172: shift = 35; break;
                case 173: shift = 47; break;
                case 174: shift = 210; break;
                case 175: shift = 131; break;
                case 176: shift = 144; break;
                case 177: shift = 110; break;
                case 178: shift = 235; break;
                case 179: shift = 166; break;
                case 180: shift = 101; break;
                case 181: shift = 243; break;
                case 182: shift = 32; break;
                case 183: shift = 109; break;
                case 184: shift = 253; break;
                case 185: shift = 106; break;
                case 186: shift = 33; break;
                case 187: shift = 83; break;
                case 188: shift = 42; break;
                case 189: shift = 196; break;
                case 190: shift = 104; break;
                case 191: shift = 88; break;
                case 192: shift = 52; break;
                case 193: shift = 188; break;
                case 194: shift = 242; break;
                case 195: shift = 60; break;
                case 196: shift = 254; break;
                case 197: shift = 199; break;
                case 198: shift = 202; break;
                case 199: shift = 125; break;
                case 200: shift = 96; break;
                case 201: shift = 250; break;
                case 202: shift = 165; break;
                case 203: shift = 168; break;
                case 204: shift = 167; break;
                case 205: shift = 164; break;
                case 206: shift = 38; break;
                case 207: shift = 59; break;
                case 208: shift = 117; break;
                case 209: shift = 64; break;
                case 210: shift = 22; break;
                case 211: shift = 5; break;
                case 212: shift = 236; break;
                case 213: shift = 115; break;
                case 214: shift = 31; break;
                case 215: shift = 225; break;
                case 216: shift = 37; break;
                case 217: shift = 56; break;
                case 218: shift = 205; break;
                case 219: shift = 19; break;
                case 220: shift = 66; break;
                case 221: shift = 221; break;
                case 222: shift = 3; break;
                case 223: shift = 249; break;
                case 224: shift = 80; break;
                case 225: shift = 46; break;
                case 226: shift = 51; break;
                case 227: shift = 73; break;
                case 228: shift = 251; break;
                case 229: shift = 198; break;
                case 230: shift = 211; break;
                case 231: shift = 58; break;
                case 232: shift = 95; break;
                case 233: shift = 36; break;
                case 234: shift = 97; break;
                case 235: shift = 128; break;
                case 236: shift = 178; break;
                case 237: shift = 220; break;
                case 238: shift = 163; break;
                case 239: shift = 18; break;
                case 240: shift = 161; break;
                case 241: shift = 140; break;
                case 242: shift = 127; break;
                case 243: shift = 28; break;
                case 244: shift = 30; break;
                case 245: shift = 0; break;
                case 246: shift = 85; break;
                case 247: shift = 17; break;
                case 248: shift = 21; break;
                case 249: shift = 195; break;
                case 250: shift = 120; break;
                case 251: shift = 146; break;
                case 252: shift = 157; break;
                case 253: shift = 228; break;
                case 254: shift = 71; break;
                default: shift = 134; break;
            }
            // Each key is a byte of the seed minus the shift, wrapped into 0..255. For example,
            // seed -9497 is 0xFFFFDAE7, giving bytes 231 and 218; with shift 54 these become 177
            // and 164.
            int lowKey = (seed & 0xff) - shift;
            if (lowKey < 0) {
                lowKey += 256;
            }
            int highKey = ((seed & 0xffff) >>> 8) - shift;
            if (highKey < 0) {
                highKey += 256;
            }
            // Even positions use the low key and odd positions the high key. After each character,
            // its key is rotated right by three bits within a byte and XORed with the character
            // just produced. So each output depends on every earlier character of the same parity.
            for (int j = 0; j < chars.length; j++) {
                if (j % 2 == 0) {
                    chars[j] = (char) (chars[j] ^ lowKey);
                    lowKey = ((lowKey >>> 3 | lowKey << 5) ^ chars[j]) & 0xff;
                } else {
                    chars[j] = (char) (chars[j] ^ highKey);
                    highKey = ((highKey >>> 3 | highKey << 5) ^ chars[j]) & 0xff;
                }
            }
            // Interned so the reference comparisons elsewhere in this class match equal text.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

}
