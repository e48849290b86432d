package app.util;

import com.google.gson.g_2;

public class GsonHolder
{
  /**
   * Public and not final, so other code can replace it after class loading.
   */
  public static g_2 gson;

  static {
    if (gson == null) {
      gson = new g_2();
    }
  }

}
