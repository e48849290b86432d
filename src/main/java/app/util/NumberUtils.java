/*
 * Provides null-safe unboxing to zero, long parsing with a fallback, and decimal rounding.
 */
package app.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberUtils
{
  public static int unboxInt(Integer aNum) {
    return aNum == null ? 0 : aNum;
  }

  public static long unboxLong(Long aNum) {
    return aNum == null ? 0L : aNum;
  }

  /**
   * A null or malformed string makes parseLong throw NumberFormatException, which yields the
   * default.
   */
  public static long parseLongOrDefault(String aStr, long defaultNum) {
    try {
      return Long.parseLong(aStr);
    } catch (NumberFormatException e) {
      return defaultNum;
    }
  }

  public static double roundTo(double value, int numberOfDecimalPlaces) {
    if (numberOfDecimalPlaces < 0) {
      throw new IllegalArgumentException();
    }

    // valueOf uses the double's shortest decimal text, so roundTo(2.345, 2) rounds 2.345 half up
    // to 2.35. Negative places throw.
    BigDecimal bd = BigDecimal.valueOf(value);
    bd = bd.setScale(numberOfDecimalPlaces, RoundingMode.HALF_UP);
    return bd.doubleValue();
  }

}
