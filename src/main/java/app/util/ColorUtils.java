package app.util;

import android.graphics.Color;

public class ColorUtils
{
  public static int parseColor(String rgbColor) {
    try {
      return Color.parseColor(rgbColor);
    } catch (Exception e) {
      e.printStackTrace();
      return -100;
    }
  }

  public static int parseColorOrDefault(String rgbColor) {
    try {
      return Color.parseColor(rgbColor);
    } catch (Exception e) {
      e.printStackTrace();
      return -100;
    }
  }

  /**
   * Works in HSL so that lightness drops by percentage points. For example, pure red is HSL (0, 1,
   * 0.5). With 20, lightness becomes 0.3, and the result converts back to HSV (0, 1, 0.6).
   */
  public static int darken(int color, int percentage) {
    float[] hsv = new float[3];
    Color.colorToHSV(color, hsv);
    float hue = hsv[0];
    float sat = hsv[1];
    float val = hsv[2];

    //This block converts the color to hsl
    float lightness = ((2.0f - sat) * val);
    sat *= val;
    sat /= (lightness <= 1.0f) ? lightness : 2.0f - lightness;
    val = lightness / 2.0f;
    float[] hsl = {hue, sat > 1 ? 1 : sat, val};

    //Make it darker
    hsl[2] -= percentage / 100.0f;
    // Lightness is clamped at 0, so any percentage of 100 or more gives black.
    if (hsl[2] < 0) hsl[2] = 0;

    //This block converts it back to hsv
    float[] hsl2hsv = new float[3];
    float h = hsl[0];
    float s = hsl[1];
    float l = hsl[2];
    float t = s * (l < 0.5 ? l : 1.0f - l);
    hsl2hsv[0] = h;
    hsl2hsv[1] = 2f * t / (l + t);
    hsl2hsv[2] = l + t;
    return Color.HSVToColor(hsl2hsv);
  }

  public static boolean isDark(int colorStr)
  {
    // Weighted brightness in 0..1. White gives 1.0 and is not dark. Black gives 0 and is dark.
    // Brightness of 0.5 or less counts as dark.
    double y = (0.299 * Color.red(colorStr) + 0.587 * Color.green(colorStr) + 0.114 * Color.blue(colorStr)) / 255;
    if (1.0 - y >= 0.5) {
      return true;
    }
    return false;
  }
}
