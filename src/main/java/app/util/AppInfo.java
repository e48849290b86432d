/*
 * Finds the app's package name by first asking PackageManager for a fixed bundle name. When that
 * lookup throws or yields an empty name, it falls back to the context's own package name, and
 * returns null only if both attempts fail.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfo
{

  public static String getAppPackageName(Context context) {
    String appPackageName = null;
    try {
      PackageManager manager = context.getPackageManager();
      String appBundleName = null;
      try {
        appBundleName = "zentalio.kajabiapp";
      } catch (Exception getAppB) {
        // never mind, we'll try a different technique
      }
      appPackageName = manager.getPackageInfo(appBundleName, 0).packageName;
      if (!StringUtils.isNullOrEmpty(appPackageName)) {
        return appPackageName;
      }
    } catch (Exception e) {
      // never mind, we'll try another different technique
    }

    try {
      appPackageName = context.getPackageName();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return appPackageName;
  }

}
