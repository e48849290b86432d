/*
 * Wraps text as a char array behind CharSequence, where null or empty input gives a zero-length
 * array. isValid decides whether toString and toStringOrNull hand out the text, while charAt and
 * length read the raw array regardless.
 */
package app.util;

import java.util.Arrays;

public class SecureString implements CharSequence
{
  public final transient char[] chars;

  public SecureString(String aStr)
  {
    if(!StringUtils.isNullOrEmpty((aStr))) {
      chars = aStr.toCharArray();
    } else {
      char[] array = new char[0];
      chars = array;
    }
  }
  
  public String toStringOrNull() {
    if(isValid()) {
      return new String(chars);
    }
    
    return null;
  }


  public boolean isValid() {
    try {
      // chars[0] is read first, so an empty array throws and the catch returns false. A NUL as the
      // first or last character also counts as invalid.
      if (chars[0] == (char) 0 || chars.length <= 0 || chars[chars.length - 1] == (char) 0) {
        return false;
      } else {
        return true;
      }
    } catch (Exception e) {
      return false;
    }
  }

  @Override
  public char charAt(int index) {
    return this.chars[index];
  }

  @Override
  public int hashCode() {
    return 31 + Arrays.hashCode(this.chars);
  }

  @Override
  public int length() {
    return this.chars == null ? 0 : this.chars.length;
  }

  @Override
  public CharSequence subSequence(int start, int end) {
    CharSequence result = "";
    // Works on toString, so an invalid value or out-of-range bounds give an empty sequence. For
    // example, "ab" with (1, 2) gives "b".
    String seq = this.toString();
    try {
      result = seq.subSequence(start, end);
    } catch (Exception e) {
      result = "";
      e.printStackTrace();
    }
    return result;
  }

  @Override
  public String toString() {
    if (this.isValid()) {
      try {
        return new String(this.chars);
      } catch (Exception interestingQuirk) {
        interestingQuirk.printStackTrace();
      }
    }
    return "";
  }
}
