/*
 * Null-safe string checks built on isNullOrEmpty, plus email validation with Android's
 * Patterns.EMAIL_ADDRESS.
 */
package app.util;

import android.text.TextUtils;
import android.util.Patterns;

public class StringUtils
{

  /**
   * Returns false when either side is null or empty, so two empty strings are not equal here.
   */
  public static boolean equalsIgnoreCaseSafe(String a, String b) {
    if (isNullOrEmpty(a) || isNullOrEmpty(b)) {
      return false;
    }
    return a.equalsIgnoreCase(b);
  }

    /**
     * Checks the object's toString text, so an empty StringBuilder counts as empty while a
     * zero-length array does not.
     */
    public static <T> boolean isEmptyObject(T aStr) {
      if (aStr == null) {
        return true;
      }
      String tempStr = aStr.toString();
      if(tempStr.isEmpty())
      {
          return true;
      }
      if(tempStr.length() == 0)
      {
          return true;
      }
      return false;
    }
    
    public static boolean isNullOrEmpty(String aStr)
    {
        if(aStr == null)
        {
            return true;
        }
        
        if(aStr.isEmpty())
        {
            return true;
        }
        
        return false;
    } 


  public static boolean isValidEmail(CharSequence target) {
    if (TextUtils.isEmpty(target)) {
      return false;
    } else {
      return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
  }

  public static boolean isNotEmpty(String aStr) {
    return !isNullOrEmpty(aStr);
  }
}
