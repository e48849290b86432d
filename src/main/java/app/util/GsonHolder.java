/*
 * Holds one shared Gson instance, created when the class is first loaded.
 */
package app.util;

import com.google.gson.Gson;

public class GsonHolder
{
  public static Gson gson;

  static {
    if (gson == null) {
      gson = new Gson();
    }
  }

}
