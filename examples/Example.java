/*
 * Parses a response-file text into arguments and prints each one, then runs MD5 and SHA-1 over the
 * same bytes through the common init, update and final calls and prints each digest in hex.
 */
import com.adobe.air.ipa.ResponseFileParser;
import com.rsa.jsafe.JA_AlgaeDigest;
import com.rsa.jsafe.JA_MD5;
import com.rsa.jsafe.JA_SHA1;
import com.rsa.ssl.common.DebugFormatter;
import java.io.BufferedReader;
import java.io.StringReader;

/** Splits a response-file text into arguments, then prints MD5 and SHA-1 digests of a string. */
public class Example {
  public static void main(String[] args) throws Exception {
    String text = "-package -target ipa\nmy\\ app.ipa\n";
    for (String arg : ResponseFileParser.parse(new BufferedReader(new StringReader(text)))) {
      System.out.println("argument: " + arg);
    }
    byte[] data = "abc".getBytes("US-ASCII");
    for (JA_AlgaeDigest digest : new JA_AlgaeDigest[] {new JA_MD5(), new JA_SHA1()}) {
      digest.digestInit();
      digest.digestUpdate(data, 0, data.length);
      // The buffer is sized from the digest so that digestFinal, writing at offset 0, fits
      // exactly.
      byte[] out = new byte[digest.getDigestSize()];
      digest.digestFinal(out, 0);
      // Any line breaks from the hex formatter are removed so each digest prints on one line.
      System.out.println(digest.getAlgorithm() + "(abc) = " + DebugFormatter.byteArrayToHexString(out).replace("\n", ""));
    }
  }
}
