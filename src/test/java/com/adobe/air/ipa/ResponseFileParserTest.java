package com.adobe.air.ipa;

import static org.junit.Assert.assertArrayEquals;

import java.io.BufferedReader;
import java.io.StringReader;
import org.junit.Test;

public class ResponseFileParserTest {
  private static String[] parse(String text) throws Exception {
    return ResponseFileParser.parse(new BufferedReader(new StringReader(text)));
  }

  @Test
  public void splitsOnSpacesAndLineBreaks() throws Exception {
    assertArrayEquals(new String[] {"-package", "-target", "ipa", "out.ipa"},
        parse("-package  -target ipa\r\nout.ipa\n"));
    assertArrayEquals(new String[] {"-target", "ipa"}, parse("-target ipa"));
  }

  @Test
  public void escapesAndLineContinuation() throws Exception {
    assertArrayEquals(new String[] {"a b", "x\ty\n", "\"q\"", "joined"},
        parse("a\\ b x\\ty\\n \\\"q\\\" join\\\ned\n"));
  }

  @Test(expected = Error.class)
  public void escapedLetterIsRefused() throws Exception {
    parse("bad\\q\n");
  }
}
