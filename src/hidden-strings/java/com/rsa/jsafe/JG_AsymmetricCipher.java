/*
 * Runs asymmetric encryption and decryption one block at a time by driving the engine held in
 * field a and the padding object held in field b. An init method records the key kind l, gets the
 * block sizes f and g from the engine, allocates the one-block buffer i, sets the limit h, and
 * moves the state k to encrypt-ready or decrypt-ready. Update calls pass whole blocks to the
 * engine and keep any remainder of j bytes in i. The final call has the padding object complete or
 * strip the last block. Key wrap and unwrap either go straight to the engine or run through the
 * same update and final steps. Serialization detaches the SecureRandom into an algorithm name and
 * state bytes, and deserialization rebuilds it from them.
 */
package com.rsa.jsafe;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.SecureRandom;

/**
 * Implementation of the JSAFE_AsymmetricCipher class.  This class supports
 * multiple asymmetric ciphers, as determined by the (t) and
 * (z) instances being wrapped.
 *
 */
public final class JG_AsymmetricCipher extends JSAFE_AsymmetricCipher implements Cloneable, Serializable {

    /** The cipher engine. */
    private t a;

    /** The padding scheme. */
    private z b;

    /** A SecureRandom */
    private SecureRandom c;

    /** Stored random state, held while the SecureRandom is detached */
    private byte[] d;
    
    /** Stored Random Algorithm */
    private String e;
    
    /** Input Block Size **/
    private int f;

    /** Output Block Size **/
    private int g;

    /** Maximum message size (-1 = no limit) */
    private int h;

    /** The input buffer used to buffer partial blocks */
    private byte[] i;

    /** The number of bytes currently in the input buffer  */
    private int j;

    /** Current cipher state. */
    private int k;

    /** The current key kind, PUBLIC_KEY or PRIVATE_KEY */
    private int l;

    /** Public key kind. */
    private static final int PUBLIC_KEY = 1;

    /** Private key kind. */
    private static final int PRIVATE_KEY = 2;

    /** The Cipher is ready for some function. */
    private static final int STATE_READY = 1;

    /** The Cipher is ready to encrypt. */
    private static final int STATE_ENCRYPT_READY = 2;

    /** encryptUpdate is in progress. */
    private static final int STATE_ENCRYPT_UPDATE = 3;

    /** The final step of an operation has completed. */
    private static final int STATE_FINISHED = 4;

    /** The Cipher is ready to decrypt. */
    private static final int STATE_DECRYPT_READY = 5;

    /** decryptUpdate is in progress. */
    private static final int STATE_DECRYPT_UPDATE = 6;

    /** decryptFinal has completed. */
    private static final int STATE_DECRYPT_FINISHED = 7;

    /** No limit on the input length. */
    private static final int NO_LIMIT = -1;

    /** Encoded string table. */
    private static final String[] y;

    /** Decoded string cache. */
    private static final String[] z;
    
    /**
     * Constructor.
     */
    public JG_AsymmetricCipher(t engine, z padding) {
        // The cipher starts in STATE_READY with no key, buffer or block sizes. Every update or
        // final call throws until one of the init methods has run.
        this.a     = engine;
        this.b     = padding;
        this.k     = STATE_READY;
    }

        
    /**
     * Used by the clone() method.
     */
    private JG_AsymmetricCipher() {
        // Leaves every field at its default, so k is 0, which is not a valid state. The object is
        // usable only after clone() has copied the fields in.
        super();
    }

    public void setOAEPParameters(byte[] source,
                                  int sourceOffset,
                                  int sourceLength) {

        // Only takes effect when the padding object is an instance of y. With any other padding
        // the call does nothing and raises no error.
        if (b instanceof y) {
            ((y)b).a(source, sourceOffset, sourceLength);
        }
    }
    
    public byte[] getOAEPParameters() {
        
        if (b instanceof y) {
            return ((y)b).j();
        }
        
        return null;
    }
    
    
    public String getEncryptionAlgorithm() { return a.d(); }


    protected void b(byte[] buffer, int offset) throws
    JSAFE_UnimplementedException, JSAFE_InvalidParameterException {
        a.a(buffer, offset);
    }

    public byte[] c()
    throws JSAFE_UnimplementedException {
        return a.a(b);
    }

    public String getPaddingScheme() { return b.d(); }
    
    public String getOAEPDigestAlgorithm() {
        
        // Like the other OAEP getters below, this returns null unless the padding object is an
        // instance of y.
        if (b instanceof y) {
            return ((y)b).f(); 
        }
        
        return null;
    }
    
    public String getOAEPMaskGeneratingFunction() {
        
        if (b instanceof y) {
            return ((y)b).g();
        }
        
        return null;
    }
    
    public String getOAEPMaskUnderlyingAlgorithm() {
        
        if (b instanceof y) {
            return ((y)b).h();
        }

        return null;
    }

    public String getOAEPParameterSource() {
        
        if (b instanceof y) {
            return ((y)b).i();
        }
        
        return null;
    }
    
    protected int d() { return a.b(b); }

    protected int e() { return f; }

    protected int f() { return g; }

    public int[] getAlgorithmParameters() { return a.c(); }

    protected int a(int inputLen) {
        // The size counts the bytes already buffered from earlier updates, then adds whatever the
        // padding object reports for that total at block size f. For example, with j = 3 and
        // inputLen = 10, inSize is 13 and the result is 13 + b.a(13, f).
        int inSize = inputLen + j;
        int outLen = inSize + b.a(inSize, f);
        return outLen;
    }

    public void setBlinding(int level) {
        // With no engine held, setBlinding does nothing and getBlinding reports 0.
        if (a != null) {
            a.a(level);
        }
    }

    public int getBlinding() {
        if (a != null) {
            return a.j();
        } else {
            return 0;
        }
    }

    /**
     * Initialize encryption with a public key.
     */
    protected String a(JSAFE_PublicKey publicKey, SecureRandom rng,
    JSAFE_Session[] sessions, int[] statusHolder) {

        // The status is set to 3 before any checks, so a state error or a missing-random error
        // comes back with 3. It becomes 1 only just before engine init, so errors from the engine
        // report 1.
        statusHolder[0] = 3;
        // The key kind is recorded before the state check, so a call that the switch rejects still
        // changes l.
        l = PUBLIC_KEY;
        String err;

        // Every state except the two in-progress update states (and the uninitialised 0) allows a
        // re-init. A re-init in the middle of a stream returns an error string and throws nothing.
        switch (k) {
        case STATE_READY:
        case STATE_ENCRYPT_READY:
        case STATE_FINISHED:
        case STATE_DECRYPT_READY:
        case STATE_DECRYPT_FINISHED:
            // A null rng keeps whatever random was stored earlier, so the cipher can be re-keyed
            // without supplying one again.
            if( rng != null ) {
                c = rng;
            }

            // If the padding object's e() reports true and no random has ever been stored, init
            // fails here with an error string. The engine is never touched in that case.
            if (b.e() && c == null) {
                return b(-17988, 27524);
            }
            statusHolder[0] = 1;
            // The engine receives the rng argument exactly as passed, which may be null even when
            // c holds an earlier random. A non-null error string is returned unchanged, and k
            // keeps its previous value.
            err = a.a(publicKey, b, rng, sessions);
            if (err == null) {
                a.k();
            } else {
                return err;
            }
            // The buffer holds exactly one input block, and h comes from the padding object for
            // that block size. When h is NO_LIMIT, updates skip the length check.
            f = a.f();
            g = a.g();
            i = new byte[f];

            h  = b.a(f);
            
            // Any bytes still buffered from an earlier operation are discarded.
            j = 0;
            k = STATE_ENCRYPT_READY;
            return null;
        default:
            return b(-18000, 19650);  // invalid state.
        }
    }

    /**
     * Initialize encryption with a private key.
     */
    protected String a(JSAFE_PrivateKey privateKey, SecureRandom rng,
    JSAFE_Session[] sessions, int[] statusHolder) {

        // Follows the same steps as the public-key encrypt init. The only difference is that it
        // records PRIVATE_KEY, so each block goes through the engine's b(...) block call instead
        // of a(...).
        statusHolder[0] = 3;
        l = PRIVATE_KEY;
        String err;

        switch (k) {
        case STATE_READY:
        case STATE_ENCRYPT_READY:
        case STATE_FINISHED:
        case STATE_DECRYPT_READY:
        case STATE_DECRYPT_FINISHED:
            if( rng != null ) {
                c = rng;
            }

            if (b.e() && c == null) {
                return b(-17993, -22433);
            }
            statusHolder[0] = 1;
            err = a.a(privateKey, b, rng, sessions);
            if (err == null) {
                a.k();
            } else {
                return err;
            }
            f = a.f();
            g = a.g();
            i = new byte[f];
            
            h  = b.a(f);
            
            j = 0;
            k = STATE_ENCRYPT_READY;
            return null;

        default:
            return b(-18000, 19650);  // invalid state.
        }
    }


    protected void g() throws JSAFE_InvalidUseException {

        // Restarts encryption under the current key by dropping buffered bytes, without re-running
        // engine init. STATE_READY falls into the default branch and throws, because no key has
        // been set.
        switch (k) {
        case STATE_ENCRYPT_READY:
        case STATE_ENCRYPT_UPDATE:
        case STATE_FINISHED:
            j = 0;
            k = STATE_ENCRYPT_READY;
            return;
        case STATE_DECRYPT_READY:
        case STATE_DECRYPT_UPDATE:
        case STATE_DECRYPT_FINISHED:
            throw new JSAFE_InvalidUseException(b(-18012, -29013)); 
        default:
            throw new JSAFE_InvalidUseException(b(-18016, -31812));  // bad state
        }
    }


    protected byte[] a(JSAFE_SecretKey key, boolean pkcs8)
    throws JSAFE_InvalidUseException {
        byte[] encoded = null;
        int elen = 0;
        // Wrapping needs exactly STATE_ENCRYPT_READY. After any update or a finished operation,
        // g() or a re-init must come first.
        if (k != STATE_ENCRYPT_READY) {
            throw new JSAFE_InvalidUseException(b(-17995, 3410));
        }

        if (pkcs8) {
            try {
                // In PKCS#8 mode the encoded algorithm ID is required. A null ID or an
                // unimplemented one is turned into a usage error before any encryption takes
                // place.
                encoded = getDERAlgorithmID();
                if (encoded == null) {
                    throw new JSAFE_InvalidUseException(b(-17994, 28494));
                }
                elen = encoded.length;
            } catch (JSAFE_UnimplementedException e) {
                // If the AlgorithmID is not implemented this is a fatal usage
                // error...the user should not use pkcs8 wrapping...
                throw new JSAFE_InvalidUseException(b(-18015, -27142));
            }
        }

        byte[] result = null;
        int len;
        // When the engine reports that it wraps this format itself, the result comes back in one
        // call and the state moves to FINISHED. Otherwise the raw key bytes go through this
        // object's own encryptUpdate and encryptFinal.
        if (a.a(pkcs8)) {
            result = a.a(key, pkcs8, b);
            k = STATE_FINISHED;
            len = result.length;
        } else {
            byte[] keyData = null;
            try {
                // The key bytes extracted here are overwritten in the finally block, even when
                // encryption throws. Checked cipher exceptions are all rethrown as usage errors
                // carrying the same message.
                keyData = key.getSecretKeyData(key.getKeyWrappingFormat(pkcs8));
                // The buffer is sized by the output estimate, but the bytes actually written (len)
                // can be fewer. The trim below copies out only the first len bytes.
                result = new byte[getOutputBufferSize(keyData.length)];
                int ucount = encryptUpdate(keyData, 0, keyData.length, result, 0);
                int fcount = encryptFinal(result, ucount);
                len = ucount + fcount;
            } catch (JSAFE_InputException inputException) {
                throw new JSAFE_InvalidUseException(inputException.getMessage());
            } catch (JSAFE_UnimplementedException cipherException) {
                throw new JSAFE_InvalidUseException(cipherException.getMessage());
            } catch (JSAFE_PaddingException paddingException) {
                throw new JSAFE_InvalidUseException(paddingException.getMessage());
            } finally {
                if (keyData != null) {
                    overwrite(keyData);
                }
            }
        }
        if (pkcs8) {
            // The PKCS#8 result combines all elen bytes of the algorithm ID with the first len
            // bytes of ciphertext.
            return JA_PKCS8.a(encoded, 0, elen, result, 0, len);
        } else {
            if (len != result.length) {
                byte[] newResult = new byte[len];
                System.arraycopy(result, 0, newResult, 0, len);
                result = newResult;
            }
            return result;
        }
    }


    protected int a(byte[] content, int inOffset, int inputLen,
    byte[] output, int outOffset)
    throws JSAFE_InvalidUseException, JSAFE_InputException {
        int finalLen = 0;
        int len = 0;
        int needed = 0;
        

        // An input length of zero or less still moves the state to ENCRYPT_UPDATE. It consumes
        // nothing and returns 0.
        switch (k) {
        case STATE_DECRYPT_READY:
        case STATE_DECRYPT_UPDATE:
        case STATE_DECRYPT_FINISHED:
            throw new JSAFE_InvalidUseException(b(-17991, 8166));  // bad state
        case STATE_ENCRYPT_READY:
        case STATE_ENCRYPT_UPDATE:
            if (inputLen <= 0) {
                k = STATE_ENCRYPT_UPDATE;
                return 0;
            }
            break;
        default:
            throw new JSAFE_InvalidUseException(b(-17999, -27339));
        }

        // The limit check covers only the bytes still buffered plus this call's input. Blocks
        // already encrypted in earlier calls do not count toward h.
        needed = j + inputLen;  // needed keeps track of total #
        // of bytes to be consumed by
        // this update.
        
        if (h != NO_LIMIT) {
            if (needed > h) {
                throw new JSAFE_InputException(b(-18014, -9388));
            }
        }
        
        // Example with f = 16: j = 5 and inputLen = 20 give needed = 25. The buffer is topped up
        // with 11 bytes and encrypted, needed drops to 9, the loop below does not run, and those 9
        // bytes are buffered.
        if (j > 0) {
            //
            //There are previously buffered bytes that must be consumed
            //first.
            //
            if (needed >= f) {
                //
                //We will have enough bytes to do at least one more
                //engine update, so top off buffer, then does the
                //engine update.
                //
                for (int pos=j; pos<f; pos++) {
                    // This advances inOffset, so the whole-block loop below starts at the first
                    // byte that was not used to fill the buffer.
                    i[pos] = content[inOffset++];
                }
            } else {
                //
                //We don't have enough bytes to do an engine
                //update...just copy the additional bytes to the buffer.
                //
                for (int pos=j; pos<needed; pos++) {
                    i[pos] = content[inOffset++];
                }
                // Fewer than one block is available in total, so nothing reaches the engine. The
                // new bytes are only appended.
                j = needed;
                k = STATE_ENCRYPT_UPDATE;
                return 0;
            }
            //
            //Now do the engine update...
            //
            if (!a.b(i, 0)) {
                // A false result from the engine's b(block, offset) check is reported as bad
                // input, and nothing is written to output.
                throw new JSAFE_InputException(b(-18003, -29832));
            }
            a.l();
            
            // The key kind chosen at init selects the engine call: PUBLIC_KEY uses a(...) and
            // PRIVATE_KEY uses b(...). Any other value is a usage error.
            if (l == PUBLIC_KEY) {
                len = a.a(i, 0, output, outOffset);
            } else if (l == PRIVATE_KEY) {
                len = a.b(i, 0, output, outOffset);
            } else {
                throw new JSAFE_InvalidUseException(b(-18008, 28752));
            }
            finalLen += len;

            if (len == 0) {
                // A block that produces no output bytes is treated as a usage error rather than
                // being skipped.
                throw new JSAFE_InvalidUseException(b(-18033, 26836)); 
            }
            // The output offset always advances by the full output block size g, while finalLen
            // adds the actual len. The caller's array therefore needs g bytes per block from
            // outOffset, for example 256 bytes for two blocks when g is 128.
            outOffset += g;
            
            needed -= f;  // subtract off # of bytes consumed.
            j = 0;
        }

        
        //
        //Deal with any remaining full blocks in the input (now that there
        //are not any buffered bytes to consume)
        //
        while (needed >= f) {
            // Whole blocks are encrypted in place from content, without being copied into the
            // buffer. Each block passes the same engine check first.
            if (!a.b(content, inOffset)) {
                throw new JSAFE_InputException(b(-18013, -27876));
            }
            a.l();
            
            if (l == PUBLIC_KEY) {
                len = a.a(content, inOffset, output, outOffset);
            } else if (l == PRIVATE_KEY) {
                len = a.b(content, inOffset, output, outOffset);
            } else {
                throw new JSAFE_InvalidUseException(b(-18008, 28752));
            }
            finalLen += len;

            if (len == 0) {
                throw new JSAFE_InvalidUseException(b(-18033, 26836)); 
            }
            inOffset += f;
            outOffset += g;
            needed -= f;
        }           
        // Called once after the whole batch, whether or not any block was processed. This matches
        // the a.l()/a.k() bracketing used around single blocks elsewhere.
        a.k();


        //
        //Finished processing the update, restore any remaining bytes to
        //the buffer
        //
        j = needed;
        
        // The leftover count is always below f here, so it fits into the buffer starting at
        // position 0.
        if (j > 0) {
            for (int pos=0; pos<j; pos++) {
                i[pos] = content[inOffset++];
            }
        }
        k = STATE_ENCRYPT_UPDATE;
        return finalLen;
    }


    protected int c(byte[] output, int outOffset)
    throws JSAFE_InvalidUseException, JSAFE_InputException,
    JSAFE_PaddingException {

        int len = 0;
        // Calling final a second time finds STATE_FINISHED and throws. g() or a re-init is
        // required before the next message.
        switch (k) {
        case STATE_ENCRYPT_READY:
        case STATE_ENCRYPT_UPDATE:
            break;
        case STATE_DECRYPT_READY:
        case STATE_DECRYPT_UPDATE:
            throw new JSAFE_InvalidUseException(b(-17996, -11029));
        default:
            throw new JSAFE_InvalidUseException(b(-18010, -8031));
        }

        //
        //Pad, then do the final computation, if appropriate.
        //
        int pcount = b.a(i, 0, j, f, null, c);
        j += pcount;
        // With nothing buffered and no padding added, the operation ends with no output and no
        // engine call.
        if (j == 0) {
            k = STATE_FINISHED;
            return 0;
        }
        if (j != f) {
            // Example with f = 16: 10 buffered bytes plus 6 padding bytes give 16, and encryption
            // goes ahead. If the padding adds 0, j stays at 10 and this exception is raised, with
            // f inserted into the message.
            throw new JSAFE_InputException(b(-17990, -23019) +
            f +
            b(-17986, 29160)); 
        }

        if (!a.b(i, 0)) {
            throw new JSAFE_InputException(b(-18011, -3355));
        }
        a.l();
        
        if (l == PUBLIC_KEY) {
            len = a.a(i, 0, output, outOffset);
        } else if (l == PRIVATE_KEY) {
            len = a.b(i, 0, output, outOffset);
        } else {
            throw new JSAFE_InvalidUseException(b(-18008, 28752));
        }

        if (len == 0) {
            throw new JSAFE_InvalidUseException(b(-18006, 30011)); 
        }
        // The buffer is emptied only after the block has been produced successfully. On a failure
        // above, j still counts the padded bytes.
        j = 0;
        
        a.k();

        k = STATE_FINISHED;
        return len;         // actual number of bytes produced
    }


    public String a(JSAFE_PrivateKey privateKey,
    JSAFE_Session[] sessions, int[] statusHolder) {
        // Decrypt init reports status the same way as the encrypt inits. The engine is initialised
        // through b(...) with a null random.
        statusHolder[0] = 3;
        l = PRIVATE_KEY;
        String err;

        switch (k) {
        case STATE_READY:
        case STATE_ENCRYPT_READY:
        case STATE_FINISHED:
        case STATE_DECRYPT_READY:
        case STATE_DECRYPT_FINISHED:
            statusHolder[0] = 1;

            err = a.b(privateKey, b, null, sessions);
            if (err == null) {
                a.k();
            } else {
                return err;
            }
            // The decrypt direction takes its sizes from h() and i() instead of f() and g(), so f
            // is the ciphertext block size here.
            f = a.h();
            g = a.i();
            i = new byte[f];
            
            h = b.a(f);
            // Any finite limit from the padding object is replaced by one block. With f = 128,
            // buffered plus new bytes may not exceed 128 in a single update.
            if (h != NO_LIMIT) {
                h = f;
            }
            
            j = 0;
            k = STATE_DECRYPT_READY;

            return null;

        default:
            return b(-17998, -5801);  // invalid state.
        }
    }


    public String a(JSAFE_PublicKey publicKey,
    JSAFE_Session[] sessions,
    int[] statusHolder) {

        // This is the public-key counterpart of the decrypt init above. It records PUBLIC_KEY, so
        // each block goes through the engine's a(...) call.
        statusHolder[0] = 3;
        l = PUBLIC_KEY;
        String err;

        switch (k) {
        case STATE_READY:
        case STATE_ENCRYPT_READY:
        case STATE_FINISHED:
        case STATE_DECRYPT_READY:
        case STATE_DECRYPT_FINISHED:
            statusHolder[0] = 1;

            err = a.b(publicKey, b, null, sessions);
            if (err == null) {
                a.k();
            } else {
                return err;
            }
            f = a.h();
            g = a.i();
            i = new byte[f];

            h = b.a(f);
            if (h != NO_LIMIT) {
                h = f;
            }
            
            j = 0;
            k = STATE_DECRYPT_READY;
            return null;

        default:
            return b(-18000, 19650);  // invalid state.
        }
    }


    protected void h() throws JSAFE_InvalidUseException {

        // Mirrors g() for decryption. Encrypt states are rejected, and STATE_READY falls into the
        // default branch because no key exists yet.
        switch (k) {
        case STATE_ENCRYPT_READY:
        case STATE_ENCRYPT_UPDATE:
        case STATE_FINISHED:
            throw new JSAFE_InvalidUseException(b(-17992, 27336));  // bad input
        case STATE_DECRYPT_READY:
        case STATE_DECRYPT_UPDATE:
        case STATE_DECRYPT_FINISHED:
            j = 0;
            k = STATE_DECRYPT_READY;
            return;
        default:
            throw new JSAFE_InvalidUseException(b(-17989, -11483));  // bad state
        }
    }


    public JSAFE_SecretKey a(byte[] buffer, int offset, int length,
    boolean key_is_pkcs8, String algorithm,
    String id)
    throws JSAFE_InvalidUseException {
        // Unwrapping needs exactly STATE_DECRYPT_READY, so a reset or re-init is required after
        // any decrypt update or final. A null id falls back to this cipher's device.
        if (k != STATE_DECRYPT_READY) {
            throw new JSAFE_InvalidUseException(b(-17985, 31682));
        }
        if (id == null) {
            id = getDevice();
        }

        int encLen = 0;
        if (key_is_pkcs8) {
            // For PKCS#8 input, offset and length are replaced by the two values this helper
            // returns for the same buffer and offset.
            int[] idhelp = JA_PKCS8.a(buffer, offset);
            int keyOffset = idhelp[0];
            encLen = idhelp[1];
            offset = keyOffset;
            length = encLen;
        }
        byte[] decrypted = null;
        JSAFE_SecretKey outputKey = null;


        // When the engine unwraps this format itself, the state is set to FINISHED and the engine
        // builds the key directly. Otherwise the bytes go through this object's decryptUpdate and
        // decryptFinal.
        if (a.a(key_is_pkcs8)) {
            k = STATE_FINISHED;
            return a.a(buffer, offset, length, key_is_pkcs8, b, id);
        } else {
            try {
                decrypted = new byte[getOutputBufferSize(length)];
                int ucount = decryptUpdate(buffer, offset, length, decrypted, 0);
                int fcount = decryptFinal(decrypted, ucount);
                length = ucount + fcount;
                if (key_is_pkcs8) {
                    // A PKCS#8 key is parsed from the decrypted bytes. Otherwise a key of the
                    // named algorithm is created and filled with the first length bytes.
                    outputKey = JSAFE_SecretKey.a(decrypted, 0, id);
                } else {
                    outputKey = JSAFE_SecretKey.getInstance(algorithm, id);
                    outputKey.setSecretKeyData(decrypted, 0, length);
                }
            } catch (JSAFE_UnimplementedException cipherException) {
                throw new JSAFE_InvalidUseException(b(-18009, -30732));
            } catch (JSAFE_InvalidKeyException invalidKeyException) {
                throw new JSAFE_InvalidUseException(invalidKeyException.getMessage());
            } catch (JSAFE_InputException inputException) {
                throw new JSAFE_InvalidUseException(inputException.getMessage());
            } catch (JSAFE_PaddingException paddingException) {
                throw new JSAFE_InvalidUseException(paddingException.getMessage());
            } finally {
                if (decrypted != null) {
                    // The plaintext buffer is overwritten once the key object has been built, and
                    // also when decryption fails.
                    overwrite(decrypted);
                }
            }
            return outputKey;
        }
    }

    public int b(byte[] content, int inOffset, int inLength,
    byte[] output, int outOffset)
    throws JSAFE_InvalidUseException, JSAFE_InputException {
        int len;
        int finalLen = 0;                    // total bytes of output produced
        int bufferNeeds;
        int needed;

        switch (k) {
        case STATE_ENCRYPT_READY:
        case STATE_ENCRYPT_UPDATE:
        case STATE_FINISHED:
            throw new JSAFE_InvalidUseException(b(-18001, -13717));  // bad input
        case STATE_DECRYPT_READY:
        case STATE_DECRYPT_UPDATE:
            // As with encryption, an input length of zero or less only moves the state to
            // DECRYPT_UPDATE.
            if (inLength <= 0) {
                k = STATE_DECRYPT_UPDATE;
                return 0;
            }
            break;
        default:
            throw new JSAFE_InvalidUseException(b(-17999, -27339));
        }

        //
        // "needed" is initially the total number of bytes you've
        // given so far--both those we've been buffering, and those
        // just arrived.
        //

        needed = inLength + this.j;
        // Counts how many more bytes the buffer needs to hold one whole block. A value of f means
        // the buffer is empty, and 0 means it is full.
        bufferNeeds = f - this.j;

        if (h != NO_LIMIT) {
            if (needed > h) {
                throw new JSAFE_InputException(b(-18034, 6557));
            }
        }
        
        //
        // The most bytes held back in the buffer for the final step.
        //
        int trailingPadBytes;
         
        // If the padding object reports 0 for zero input at block size f, at most f - 1 bytes are
        // held back. Otherwise a whole block is held back, so the last full ciphertext block is
        // decrypted by the final call.
        if (b.a(0, f) == 0) {
            trailingPadBytes = f - 1;
        } else {
            trailingPadBytes = f;
        }
        

        // Example with NO_LIMIT, f = 128 and a hold-back of 128: a first update of 256 bytes skips
        // this branch, decrypts one block in the loop, and leaves 128 bytes buffered for
        // decryptFinal.
        if (bufferNeeds == f) {
            //
            // Nothing is buffered yet.
            //
            if (needed <= trailingPadBytes) {
                //
                // If there are not enough bytes to decrypt anything,
                // buffer them and go home.
                //
                for (int pos=0; pos<needed; pos++) {
                    // All input fits within the hold-back, so it is only buffered and the engine
                    // is not called.
                    this.i[pos] = content[inOffset++];
                }
                this.j = needed;
                k = STATE_DECRYPT_UPDATE;
                return 0;
            }
        } else if (bufferNeeds == 0) {
            //
            // The buffer holds a whole block: decrypt it first.
            //
            a.l();
            
            // The buffer already holds a full block from an earlier call, and it is decrypted
            // before any new input is used. This path has no block check before the engine call.
            if (l == PRIVATE_KEY) {
                len = a.b(this.i, 0, output, outOffset);
            } else if (l == PUBLIC_KEY) {
                len = a.a(this.i, 0, output, outOffset);
            } else {
                throw new JSAFE_InvalidUseException(b(-18008, 28752));
            }
            finalLen += len;
            outOffset += g;
            needed -= f;
            this.j = 0;
        } else {
            // The buffer is partly filled. If the new bytes still stay within the hold-back, they
            // are appended and no decryption happens.
            if (needed <= trailingPadBytes) {
                //
                // Still not enough bytes; just add them to the buffer.
                //
                for (int pos=this.j; pos<needed; pos++) {
                    this.i[pos] = content[inOffset++];
                }
                this.j = needed;
                k = STATE_DECRYPT_UPDATE;
                return 0;
            }
            //
            // Fill up the buffer to one whole block and decrypt it.
            //
            for (int pos=this.j; pos<f ; pos++) {
                // Topping up uses the first f - j input bytes, and inOffset moves past them before
                // the loop reads whole blocks.
                this.i[pos] = content[inOffset++];
            }

            a.l();
            
            if (l == PRIVATE_KEY) {
                len = a.b(this.i, 0, output, outOffset);
            } else if (l == PUBLIC_KEY) {
                len = a.a(this.i, 0, output, outOffset);
            } else {
                throw new JSAFE_InvalidUseException(b(-18008, 28752));
            }
            finalLen += len;
            outOffset += g;
            needed -= f;
            this.j = 0;
        }

        //
        // Decrypt whole blocks straight from the input, holding back
        // at most trailingPadBytes.
        //
        a.l();
        // The loop uses a strictly-greater test, so up to trailingPadBytes bytes, possibly a whole
        // block, stay behind for the buffer and final.
        while (needed > trailingPadBytes) {
            if (l == PRIVATE_KEY) {
                len = a.b(content, inOffset, output, outOffset);
            } else if (l == PUBLIC_KEY) {
                len = a.a(content, inOffset, output, outOffset);
            } else {
                throw new JSAFE_InvalidUseException(b(-18008, 28752));
            }
            // As in the encrypt path, outOffset advances by g per block, while finalLen sums the
            // lengths the engine actually returned.
            finalLen += len;
            inOffset += f;
            outOffset += g;
            needed -= f;
        }
        
        
        a.k();
        
        // The remaining bytes are copied to the start of the buffer, and j records their count for
        // the next update or for final.
        this.j = needed;
        if (needed > 0) {
            for (int pos=0; pos<this.j; pos++) {
                this.i[pos] = content[inOffset++];
            }
        }
        k = STATE_DECRYPT_UPDATE;
        return finalLen;
    }


    public int d(byte[] output, int outOffset)
    throws JSAFE_InvalidUseException, JSAFE_InputException,
    JSAFE_PaddingException {

        int len;

        byte[] decryptbuffer = null;
        switch (k) {
        case STATE_ENCRYPT_READY:
        case STATE_ENCRYPT_UPDATE:
        case STATE_FINISHED:
            throw new JSAFE_InvalidUseException(b(-18007, 27));  // bad input

        case STATE_DECRYPT_READY:
        case STATE_DECRYPT_UPDATE:
            // With nothing buffered, final writes nothing and still ends in DECRYPT_FINISHED.
            if (this.j == 0) {
                len = 0;
                break;
            }
            // Final needs exactly one full block in the buffer. Example with f = 128: 100 leftover
            // bytes raise an input exception, with f inserted into the message.
            if (this.j != f) {
                throw new JSAFE_InputException(b(-18002, -23174) +
                f +
                b(-17987, -23076)); 
            }
            // The last block is decrypted into a temporary array of g bytes rather than straight
            // into output. The padding object then decides how many bytes are real data.
            decryptbuffer = new byte[g];
            a.l();
            
            if (l == PRIVATE_KEY) {
                len = a.b(this.i, 0, decryptbuffer, 0);
            } else if (l == PUBLIC_KEY) {
                len = a.a(this.i, 0, decryptbuffer, 0);
            } else {
                throw new JSAFE_InvalidUseException(b(-18004, 5051));
            }
            a.k();
            
            // The value returned here replaces the engine's length, and only that many leading
            // bytes are copied out. A result of zero or less copies nothing, and the temporary
            // array is overwritten either way.
            len = b.a(decryptbuffer, 0, g, null);

            if ( len > 0 ) {
                for (int pos=0; pos<len; pos++) {
                    output[outOffset++] = decryptbuffer[pos];
                }
            }
            overwrite(decryptbuffer);
            break;

        default:
            throw new JSAFE_InvalidUseException(b(-18005, 5703));
        }

        //
        // We are done.
        //
        k = STATE_DECRYPT_FINISHED;

        return len;          // actual length
    }


    private void writeObject(ObjectOutputStream stream)
    throws IOException {
        // The random is detached before default serialization, so the algorithm name and state are
        // written in place of it when j() accepts it. When j() returns null, c stays attached and
        // is written as usual.
        JSAFE_SecureRandom jsrandom = j();
        stream.defaultWriteObject();
        // Restores the live random and zeroes the state bytes, so the object is unchanged after it
        // has been written.
        a(jsrandom);
    }

    private void readObject(ObjectInputStream stream)
    throws IOException {
        try {
            stream.defaultReadObject();
        } catch (Exception exception) {
            // Any failure in default reading is rethrown as an IOException with no message or
            // cause.
            throw new IOException();
        }
        // Rebuilds c from the deserialized algorithm and state, if any were stored.
        k();
    }

    /**
     * Detaches the SecureRandom before serialization, keeping its
     * algorithm and state so that it can be rebuilt.
     */
    private JSAFE_SecureRandom j() {
        // Only a JSAFE_SecureRandom whose device equals one entry of the string table is detached.
        // For any other random, nothing is stored and c stays in place.
        if (c == null) {
            return null;
        }       
        if (!(c instanceof JSAFE_SecureRandom)) {
            return null;
        }
        JSAFE_SecureRandom jsrandom = (JSAFE_SecureRandom) c;
        String device = jsrandom.getDevice();
        if (device.compareTo(b(-17997, -4534)) != 0) {
            return null;
        }
        e = jsrandom.getAlgorithm();
        d = jsrandom.d();
        jsrandom = (JSAFE_SecureRandom)c;
        c = null;
        return jsrandom;
    }
    
    /**
     * Clears the stored random state and reattaches the given SecureRandom.
     */
    private void a(JSAFE_SecureRandom rng) {
        // Does nothing when no state was stored, which leaves the current c alone. Otherwise it
        // zeroes the state bytes before dropping them and then reattaches rng.
        if (d == null) {
            return;
        }
         for (int index=0; index<d.length; index++) {
             d[index] = 0;
         }
         d = null;
         e = null;
         c = rng;
    }
    
    /**
     * Rebuilds the SecureRandom from the stored state after deserialization.
     */
    private void k() {
        if (d == null) {
            return;
        }
        // The random is rebuilt from the stored algorithm name and state, and the state bytes are
        // zeroed afterwards.
        c = JSAFE_SecureRandom.a(e, d);
        for (int index=0; index<d.length; index++) {
            d[index] = 0;
        }
        d = null;
        e = null;
    }
    
    public Object clone()
    throws CloneNotSupportedException {

        JG_AsymmetricCipher clone = new JG_AsymmetricCipher();

        if (a != null) {
            // The engine and padding objects are cloned, and the buffer array is copied. The
            // SecureRandom in c is shared by reference between the original and the clone.
            clone.a = (t)a.clone();
        }

        if (b != null) {
            clone.b = (z)b.clone();
        }

        clone.c = c;
        clone.f = f;
        clone.g = g;
        clone.h = h;
        if (i != null) {
            clone.i = i.clone();
        }
    
        clone.j = j;
        clone.k = k;
        clone.l = l;
        
        clone.a(this);

        return clone;
    }


    public void clearSensitiveData() {
        super.clearSensitiveData();
    }
    
    /**
     * Clears the engine and the buffer and returns the cipher to its
     * initial state.
     */ 
    protected void i() {
        // Clears the engine and buffer. Returning to STATE_READY means any update or final call
        // throws until the cipher is initialised again.
        if(a != null){
            a.clearSensitiveData();
        }
        
        overwrite(i);
        k = STATE_READY;
    }

    
    protected void finalize() {
        clearSensitiveData();
    }
    
    
    private static Exception a(Exception e) {
        return e;
    }

    //
    // Obfuscated string table.
    //
    static {
        // Fills the 34-entry table y from two packed literals. Each chunk's characters are XORed
        // with a key that repeats every seven positions, and the character that follows a chunk
        // gives the length of the next one. Cache z starts empty and is filled lazily by b(int,
        // int).
        String[] table = new String[34];
        int count = 0;

        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 34;
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                case 0: key = 100; break;
                case 1: key = 8; break;
                case 2: key = 37; break;
                case 3: key = 108; break;
                case 4: key = 8; break;
                case 5: key = 41; break;
                default: key = 92; break;
                }
                chars[index] = (char)(chars[index] ^ (20 ^ key));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();

            pos += chunkLength;
            if (pos >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }

        packed = "";
        packedLength = packed.length();
        chunkLength = 32;
        pos = -1;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                case 0: key = 100; break;
                case 1: key = 8; break;
                case 2: key = 37; break;
                case 3: key = 108; break;
                case 4: key = 8; break;
                case 5: key = 41; break;
                default: key = 92; break;
                }
                chars[index] = (char)(chars[index] ^ (27 ^ key));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();

            pos += chunkLength;
            if (pos >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }

        y = table;
        z = new String[34];
    }
    
    private static String b(int index, int seed) {
        // Maps the first argument to a slot in the 16-bit range. The string for that slot is built
        // once and cached in z, and later calls return the cached value whatever seed they pass.
        int slot = (index ^ -0x4651) & 0xffff;
    
        if (z[slot] == null) {
            // Decode the string
            char[] chars = y[slot].toCharArray();
            // The starting mask is picked from a fixed 256-entry table, using the low byte of the
            // entry's first character.
            int mask;

            switch(chars[0] & 0xFF) {
            case 0x0: mask = 0xbf; break;
            case 0x1: mask = 0xcf; break;
            case 0x2: mask = 0x89; break;
            case 0x3: mask = 0x37; break;
            case 0x4: mask = 0xed; break;
            case 0x5: mask = 0xe4; break;
            case 0x6: mask = 0xf8; break;
            case 0x7: mask = 0x9a; break;
            case 0x8: mask = 0xea; break;
            case 0x9: mask = 0x46; break;
            case 0xa: mask = 0x34; break;
            case 0xb: mask = 0x9; break;
            case 0xc: mask = 0x23; break;
            case 0xd: mask = 0x2b; break;
            case 0xe: mask = 0xf5; break;
            case 0xf: mask = 0x6e; break;
            case 0x10: mask = 0xf7; break;
            case 0x11: mask = 0x16; break;
            case 0x12: mask = 0x51; break;
            case 0x13: mask = 0xe8; break;
            case 0x14: mask = 0xb2; break;
            case 0x15: mask = 0x2a; break;
            case 0x16: mask = 0xf4; break;
            case 0x17: mask = 0x70; break;
            case 0x18: mask = 0x94; break;
            case 0x19: mask = 0xa0; break;
            case 0x1a: mask = 0xfd; break;
            case 0x1b: mask = 0xf; break;
            case 0x1c: mask = 0x96; break;
            case 0x1d: mask = 0xb7; break;
            case 0x1e: mask = 0xf3; break;
            case 0x1f: mask = 0x5b; break;
            case 0x20: mask = 0xb1; break;
            case 0x21: mask = 0xd4; break;
            case 0x22: mask = 0xd5; break;
            case 0x23: mask = 0x74; break;
            case 0x24: mask = 0x17; break;
            case 0x25: mask = 0x30; break;
            case 0x26: mask = 0xd6; break;
            case 0x27: mask = 0x80; break;
            case 0x28: mask = 0xf0; break;
            case 0x29: mask = 0x1; break;
            case 0x2a: mask = 0xc5; break;
            case 0x2b: mask = 0xae; break;
            case 0x2c: mask = 0x28; break;
            case 0x2d: mask = 0x93; break;
            case 0x2e: mask = 0x43; break;
            case 0x2f: mask = 0x2f; break;
            case 0x30: mask = 0xa2; break;
            case 0x31: mask = 0x7e; break;
            case 0x32: mask = 0x10; break;
            case 0x33: mask = 0x5; break;
            case 0x34: mask = 0xc6; break;
            case 0x35: mask = 0xfe; break;
            case 0x36: mask = 0x15; break;
            case 0x37: mask = 0x53; break;
            case 0x38: mask = 0x5f; break;
            case 0x39: mask = 0x36; break;
            case 0x3a: mask = 0xc3; break;
            case 0x3b: mask = 0x78; break;
            case 0x3c: mask = 0x2e; break;
            case 0x3d: mask = 0xb3; break;
            case 0x3e: mask = 0x4b; break;
            case 0x3f: mask = 0x6; break;
            case 0x40: mask = 0x12; break;
            case 0x41: mask = 0x5e; break;
            case 0x42: mask = 0x5c; break;
            case 0x43: mask = 0x82; break;
            case 0x44: mask = 0xeb; break;
            case 0x45: mask = 0xfc; break;
            case 0x46: mask = 0x6a; break;
            case 0x47: mask = 0x75; break;
            case 0x48: mask = 0x3c; break;
            case 0x49: mask = 0xd9; break;
            case 0x4a: mask = 0x52; break;
            case 0x4b: mask = 0x7; break;
            case 0x4c: mask = 0x50; break;
            case 0x4d: mask = 0x57; break;
            case 0x4e: mask = 0xa1; break;
            case 0x4f: mask = 0x4; break;
            case 0x50: mask = 0x4e; break;
            case 0x51: mask = 0x85; break;
            case 0x52: mask = 0x3a; break;
            case 0x53: mask = 0xb4; break;
            case 0x54: mask = 0x9d; break;
            case 0x55: mask = 0xf9; break;
            case 0x56: mask = 0x29; break;
            case 0x57: mask = 0xce; break;
            case 0x58: mask = 0x8; break;
            case 0x59: mask = 0x6d; break;
            case 0x5a: mask = 0xf2; break;
            case 0x5b: mask = 0x18; break;
            case 0x5c: mask = 0xca; break;
            case 0x5d: mask = 0x3e; break;
            case 0x5e: mask = 0xb0; break;
            case 0x5f: mask = 0x48; break;
            case 0x60: mask = 0xd; break;
            case 0x61: mask = 0x1c; break;
            case 0x62: mask = 0x24; break;
            case 0x63: mask = 0x6c; break;
            case 0x64: mask = 0x4d; break;
            case 0x65: mask = 0x87; break;
            case 0x66: mask = 0xe; break;
            case 0x67: mask = 0xbb; break;
            case 0x68: mask = 0xbe; break;
            case 0x69: mask = 0x63; break;
            case 0x6a: mask = 0x40; break;
            case 0x6b: mask = 0x56; break;
            case 0x6c: mask = 0x67; break;
            case 0x6d: mask = 0x1e; break;
            case 0x6e: mask = 0x8b; break;
            case 0x6f: mask = 0xc8; break;
            case 0x70: mask = 0xd8; break;
            case 0x71: mask = 0x60; break;
            case 0x72: mask = 0xd1; break;
            case 0x73: mask = 0xa5; break;
            case 0x74: mask = 0x59; break;
            case 0x75: mask = 0x32; break;
            case 0x76: mask = 0xa6; break;
            case 0x77: mask = 0x47; break;
            case 0x78: mask = 0x7f; break;
            case 0x79: mask = 0xc4; break;
            case 0x7a: mask = 0x35; break;
            case 0x7b: mask = 0xef; break;
            case 0x7c: mask = 0x33; break;
            case 0x7d: mask = 0x3d; break;
            case 0x7e: mask = 0xb6; break;
            case 0x7f: mask = 0x11; break;
            case 0x80: mask = 0x21; break;
            case 0x81: mask = 0xff; break;
            case 0x82: mask = 0x9e; break;
            case 0x83: mask = 0x61; break;
            case 0x84: mask = 0xdc; break;
            case 0x85: mask = 0xa7; break;
            case 0x86: mask = 0x19; break;
            case 0x87: mask = 0x8e; break;
            case 0x88: mask = 0x54; break;
            case 0x89: mask = 0x77; break;
            case 0x8a: mask = 0x1a; break;
            case 0x8b: mask = 0x65; break;
            case 0x8c: mask = 0x99; break;
            case 0x8d: mask = 0x9f; break;
            case 0x8e: mask = 0xaa; break;
            case 0x8f: mask = 0x84; break;
            case 0x90: mask = 0xf1; break;
            case 0x91: mask = 0xa8; break;
            case 0x92: mask = 0x38; break;
            case 0x93: mask = 0x6b; break;
            case 0x94: mask = 0xbd; break;
            case 0x95: mask = 0xd0; break;
            case 0x96: mask = 0x7c; break;
            case 0x97: mask = 0x4a; break;
            case 0x98: mask = 0x62; break;
            case 0x99: mask = 0x79; break;
            case 0x9a: mask = 0xa9; break;
            case 0x9b: mask = 0xe1; break;
            case 0x9c: mask = 0x58; break;
            case 0x9d: mask = 0xda; break;
            case 0x9e: mask = 0xad; break;
            case 0x9f: mask = 0x20; break;
            case 0xa0: mask = 0xe7; break;
            case 0xa1: mask = 0x27; break;
            case 0xa2: mask = 0xfb; break;
            case 0xa3: mask = 0xa4; break;
            case 0xa4: mask = 0xc0; break;
            case 0xa5: mask = 0x6f; break;
            case 0xa6: mask = 0x73; break;
            case 0xa7: mask = 0xe6; break;
            case 0xa8: mask = 0xba; break;
            case 0xa9: mask = 0xdf; break;
            case 0xaa: mask = 0x8a; break;
            case 0xab: mask = 0xc1; break;
            case 0xac: mask = 0xb9; break;
            case 0xad: mask = 0x7a; break;
            case 0xae: mask = 0x91; break;
            case 0xaf: mask = 0x42; break;
            case 0xb0: mask = 0x1b; break;
            case 0xb1: mask = 0x4f; break;
            case 0xb2: mask = 0xe9; break;
            case 0xb3: mask = 0x95; break;
            case 0xb4: mask = 0x14; break;
            case 0xb5: mask = 0xe2; break;
            case 0xb6: mask = 0x90; break;
            case 0xb7: mask = 0x66; break;
            case 0xb8: mask = 0x3b; break;
            case 0xb9: mask = 0x1d; break;
            case 0xba: mask = 0xac; break;
            case 0xbb: mask = 0x55; break;
            case 0xbc: mask = 0x39; break;
            case 0xbd: mask = 0x76; break;
            case 0xbe: mask = 0x69; break;
            case 0xbf: mask = 0x68; break;
            case 0xc0: mask = 0xb5; break;
            case 0xc1: mask = 0x3; break;
            case 0xc2: mask = 0xdb; break;
            case 0xc3: mask = 0xc; break;
            case 0xc4: mask = 0x8f; break;
            case 0xc5: mask = 0xd2; break;
            case 0xc6: mask = 0x2; break;
            case 0xc7: mask = 0x25; break;
            case 0xc8: mask = 0xcd; break;
            case 0xc9: mask = 0xe3; break;
            case 0xca: mask = 0xb8; break;
            case 0xcb: mask = 0xe0; break;
            case 0xcc: mask = 0xdd; break;
            case 0xcd: mask = 0xfa; break;
            case 0xce: mask = 0xbc; break;
            case 0xcf: mask = 0x9c; break;
            case 0xd0: mask = 0x86; break;
            case 0xd1: mask = 0xab; break;
            case 0xd2: mask = 0x31; break;
            case 0xd3: mask = 0xcc; break;
            case 0xd4: mask = 0x5d; break;
            case 0xd5: mask = 0xe5; break;
            case 0xd6: mask = 0x2d; break;
            case 0xd7: mask = 0xec; break;
            case 0xd8: mask = 0x45; break;
            case 0xd9: mask = 0x88; break;
            case 0xda: mask = 0x13; break;
            case 0xdb: mask = 0xc2; break;
            case 0xdc: mask = 0xf6; break;
            case 0xdd: mask = 0x83; break;
            case 0xde: mask = 0xaf; break;
            case 0xdf: mask = 0xd7; break;
            case 0xe0: mask = 0x4c; break;
            case 0xe1: mask = 0x7b; break;
            case 0xe2: mask = 0x26; break;
            case 0xe3: mask = 0x22; break;
            case 0xe4: mask = 0xcb; break;
            case 0xe5: mask = 0x71; break;
            case 0xe6: mask = 0x3f; break;
            case 0xe7: mask = 0x97; break;
            case 0xe8: mask = 0x2c; break;
            case 0xe9: mask = 0x8c; break;
            case 0xea: mask = 0x72; break;
            case 0xeb: mask = 0xc7; break;
            case 0xec: mask = 0x44; break;
            case 0xed: mask = 0x8d; break;
            case 0xee: mask = 0xee; break;
            case 0xef: mask = 0x7d; break;
            case 0xf0: mask = 0x1f; break;
            case 0xf1: mask = 0x5a; break;
            case 0xf2: mask = 0x00; break;
            case 0xf3: mask = 0x98; break;
            case 0xf4: mask = 0x49; break;
            case 0xf5: mask = 0xd3; break;
            case 0xf6: mask = 0x0b; break;
            case 0xf7: mask = 0x0a; break;
            case 0xf8: mask = 0x9b; break;
            case 0xf9: mask = 0xc9; break;
            case 0xfa: mask = 0x64; break;
            case 0xfb: mask = 0x81; break;
            case 0xfc: mask = 0xde; break;
            case 0xfd: mask = 0x41; break;
            case 0xfe: mask = 0xa3; break;
            default: mask = 0x92; break;
            }
        
            // The low byte of seed minus the mask, wrapped into 0..255, keys the even positions.
            // For example, 0x10 - 0x20 gives -0x10, which wraps to 0xF0.
            int evenKey = (seed & 0xff) - mask;
            if(evenKey < 0) {
                evenKey += 0x100;
            }
            
            // The high byte of the seed's lower 16 bits, taken the same way, keys the odd
            // positions.
            int oddKey = ((seed & 0xffff) >>> 8) - mask;
            if(oddKey < 0) {
                oddKey += 0x100;
            }
            
            for(int pos = 0;
            pos < chars.length;
            pos++) {
                if(pos % 2 == 0) {
                    chars[pos] = (char)(chars[pos] ^ evenKey);
                    // After each character, the key is rotated right by 3 within 8 bits and XORed
                    // with the decoded character. Each output character therefore depends on the
                    // one before it at the same parity.
                    evenKey = ((((evenKey >>> 3) | (evenKey << 5)) ^ chars[pos]) & 0xff);
                } else {
                    chars[pos] = (char)(chars[pos] ^ oddKey);
                    oddKey = ((((oddKey >>> 3) | (oddKey << 5)) ^ chars[pos]) & 0xff);
                }
            }
            
            // Store the decoded string
            z[slot] = new String(chars).intern();
        }
    
        // Returns the string cached for this slot, which is built on the first call for the slot
        // and reused afterwards.
        return z[slot];
    }
    
}
