/*
 * Sends app log entries to Datadog through one lazily built Logger and tags each entry with app
 * and user state. Callers use log, or logWithView for view-related warnings. log drops the entry
 * for the NPM server environment or when the SDK is not initialized, fills the attribute map, then
 * hands it to getLogger(). getLogger builds the shared logger on first use and resets the Datadog
 * user id on every call. Exceptions thrown while gathering attributes or while logging are
 * swallowed and not passed back to the caller.
 */
package analytics;

import android.os.Build;
import android.view.View;

import com.datadog.android.Datadog;
import com.datadog.android.log.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import zentalio.kajabiapp.misc.Constants;
import zentalio.kajabiapp.misc.MyApplication;
import zentalio.kajabiapp.misc.SiteUtils;

import app.util.GeneralUtils;
import app.util.StringUtils;

public class ErrorReporter {

  public static Logger logger;

  /**
   * Maps each level to the matching android.util.Log priority; log passes errorLevelInt straight
   * to Logger.log.
   */
  public enum LogLevel {
    ASSERT(android.util.Log.ASSERT),
    ERROR(android.util.Log.ERROR),
    WARN(android.util.Log.WARN),
    INFO(android.util.Log.INFO),
    DEBUG(android.util.Log.DEBUG); // highest to lowest
    public int errorLevelInt;
    LogLevel(int errorLevelInt) {
      this.errorLevelInt = errorLevelInt;
    }
  }

  public static Logger getLogger() {
    if (logger == null) {
      String environmentName;
      // Only STAGING and QA7 get their own service name; every other environment falls through to
      // the production name.
      switch (Constants.currentEnvironment) {
        case STAGING:
          environmentName = "mobile-brandedapp-staging";
          break;
        case QA7:
          environmentName = "mobile-brandedapp-qa";
          break;
        case PRODUCTION:
        default:
          environmentName = "mobile-brandedapp-production";
      }

      // If the SDK is not initialized, the builder warns and returns a logger that drops its
      // entries, so logger is still set and never null afterwards.
      logger = new Logger.Builder().setServiceName(environmentName).setLoggerName("BrandedApp")
              .setNetworkInfoEnabled(true).setBundleWithTraceEnabled(true).setBundleWithRumEnabled(true)
              .setSampleRate(1.0F).build();

      // Null values are kept as null attributes, so each of these tag keys is always present.
      logger.addAttribute("environment", Constants.ServerEnvironment.getBuildTypeString(Constants.currentEnvironment));
      // get some default data to tag onto each log
      logger.addAttribute("osVersion", Build.VERSION.RELEASE);
      // isDebug is set to false for every build type.
      logger.addAttribute("isDebug", false);
      logger.addAttribute("apiLevel", Build.VERSION.SDK_INT);
    }
    // Runs on every call, not just the first, so Datadog's user info is reset to the current
    // analytics user id each time.
    String userId = MyApplication.getOrGenerateAnalyticsUserId();
    Datadog.setUserInfo(userId, null, null, Collections.emptyMap());
    return logger;
  }

  public static void log(LogLevel level, String message, Throwable t, Map<String, Object> attrs) {
    // no logging against the NPM server environment
    if (Constants.currentEnvironment == Constants.ServerEnvironment.NPM_SERVER) {
      return;
    }
    if (!Datadog.isInitialized()) {
      // Datadog has not been initialized
      MyApplication.getInstance();
      return;
    }
    // A null map is replaced with a fresh one, but a map passed in is filled in place, so the
    // caller's own map gains these keys.
    if (attrs == null) {
      attrs = new HashMap<>();
    }
    // If any read or put throws, including put on an unmodifiable map, the remaining keys are
    // skipped and the entry is still logged with what was gathered.
    try {
      attrs.put("roomdb-version", 13);
      attrs.put("app-version", "2.3.10.2");
      attrs.put("site-utils-data", SiteUtils.getSelectedSiteDetails());
      // Prefers site_save_email2 and falls back to email2 when that is null or empty; for example,
      // an empty site_save_email2 with email2 set yields the email2 value.
      String lastSelectedEmail = StringUtils.isNullOrEmpty(MyApplication.getSharedPrefsInstance().getString("site_save_email2", null)) ?
              MyApplication.getSharedPrefsInstance().getString("email2", null) :
              MyApplication.getSharedPrefsInstance().getString("site_save_email2", null);
      attrs.put("last-selected-siteId", MyApplication.getSharedPrefsInstance().getString("site_save_site_id2", null));
      attrs.put("last-viewed-productId", MyApplication.getLastViewedProductId());
      attrs.put("last-viewed-postId", MyApplication.getLastViewedPostId());
      attrs.put("last-selected-email", lastSelectedEmail);
    } catch (Exception ignored) {
    }
    try {
      // When GeneralUtils.isMapEmpty reports the map empty, a new HashMap is passed in place of
      // attrs.
      getLogger().log(level.errorLevelInt, message, t, GeneralUtils.isMapEmpty(attrs) ? new HashMap<>() : attrs);
    } catch (Exception ignored) {
    }
  }

  public static void logWithView(String message, Throwable t, String imageUrl, View view) {
    Map<String, Object> attrs = new HashMap<>();
    if (!StringUtils.isNullOrEmpty(imageUrl)) {
      attrs.put("image-url", imageUrl);
    }
    // View.getAccessibilityClassName exists only from API 23, so on older devices the entry is
    // logged without view-name.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (view != null && view.getAccessibilityClassName() != null) {
        attrs.put("view-name", view.getAccessibilityClassName());
      }
    }
    log(LogLevel.WARN, message, t, attrs);
  }
}
