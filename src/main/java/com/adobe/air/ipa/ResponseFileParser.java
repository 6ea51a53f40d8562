package com.adobe.air.ipa;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*****************************
 *****************************
 * Parses a response file to split it into arguments as per correct escaping.
 * This is based upon the recommended scheme for Unix-like shell with support
 * for backslash (\) character as an escape.
*/
public final class ResponseFileParser {
  
  // Map that contains mapping for all escape characters.
  private static Map<Character,Character> escapeMap;
  
  // Set that contains all separator characters.
  private static Set<Character> tokenSeparatorSet;

  // Message of the error raised for an invalid escape sequence.
  private static final String escapeErrorMessage;

  static {
    // The message is stored encoded and decoded with a rotating XOR key.
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 7) {
        case 0:
          key = 22;
          break;
        case 1:
          key = 88;
          break;
        case 2:
          key = 92;
          break;
        case 3:
          key = 110;
          break;
        case 4:
          key = 6;
          break;
        case 5:
          key = 3;
          break;
        default:
          key = 16;
          break;
      }
      chars[i] = (char) (chars[i] ^ (115 ^ key));
    }
    escapeErrorMessage = new String(chars).intern();

    escapeMap = generateEscapeMap();
    tokenSeparatorSet = generateTokenSeparatorSet();
  }
  
  
  public static String[] parse(BufferedReader responseFileReader) throws IOException {
    List<String> arrList = new ArrayList<String>();
    StringBuffer sb = new StringBuffer();
    
    boolean currentEscapeMode = false;
    int ch = responseFileReader.read();
    Character specialCharVal;
    
    while (ch != -1) {
      if (!currentEscapeMode && tokenSeparatorSet.contains((char)ch)) {
        String tok = sb.toString();
        arrList.add(tok);
        sb.setLength(0);
        
        // Skip any further consecutive separators
        while ((ch = responseFileReader.read()) != -1) {
          if (!tokenSeparatorSet.contains((char)ch)) {
            break;
          }
        }
        
        continue;
      }
      
      if (!currentEscapeMode && ch == '\\') {
        currentEscapeMode = true;
        ch = responseFileReader.read();
        continue;
      }
      
      if (currentEscapeMode) {
        currentEscapeMode = false;
        specialCharVal = escapeMap.get((char)ch);
        if (specialCharVal != null) {
          ch = specialCharVal;
          sb.append((char)ch);
          ch = responseFileReader.read();
          continue;
        }
        
        if (ch <= 0xFF) {
          if ((Character.isLetterOrDigit(ch))) {
            throw new Error(escapeErrorMessage);
          }
        }
        
        // An escaped line break is a line continuation and is dropped
        if (ch == '\r') {
          ch = responseFileReader.read();
          
          if (ch == '\n') {
            ch = responseFileReader.read();
            continue;
          }
          continue;
        } else if (ch == '\n') {
           ch = responseFileReader.read();
          continue;
        }
        
        sb.append((char)ch);
        ch = responseFileReader.read();        
        
        continue;
      }
      
      sb.append((char)ch);
      ch = responseFileReader.read();
    }
    // The last argument need not be followed by a separator
    if (sb.length() > 0) {
      arrList.add(sb.toString());
    }
    
    String[] arrTokens = arrList.toArray(new String[0]);
    return arrTokens;
  }
  
  
  
  private static Map<Character,Character> generateEscapeMap() {
    Map<Character,Character> escapeMap = new HashMap<Character, Character>();
    
    escapeMap.put('\\', '\\');
    escapeMap.put('#', '#');
    escapeMap.put('"', '"');
    escapeMap.put('\'', '\'');
    
    escapeMap.put('|', '|');
    escapeMap.put('&', '&');
    escapeMap.put(';', ';');
    escapeMap.put('(', '(');
    escapeMap.put(')', ')');
    escapeMap.put('<', '<');
    escapeMap.put('$', '$');
    escapeMap.put('`', '`');
    
    escapeMap.put('!', '!');
    escapeMap.put(' ', ' ');
    
    escapeMap.put('n', '\n');
    escapeMap.put('r', '\r');
    escapeMap.put('t', '\t');
    
    return escapeMap;
  }


  private static Set<Character> generateTokenSeparatorSet() {
    Set<Character> tokenSeparatorSet = new HashSet<Character>();
    
    tokenSeparatorSet.add('\n');
    tokenSeparatorSet.add(' ');
    tokenSeparatorSet.add('\r');
    
    return tokenSeparatorSet;
  }
}
