package analytics;

import android.os.Build;
import android.view.View;

import f5.d_2;
import f5.f_2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import zentalio.kajabiapp.misc.Constants;
import zentalio.kajabiapp.misc.MyApplication;
import zentalio.kajabiapp.misc.SiteUtils;

import app.util.GeneralUtils;
import app.util.StringUtils;

import wf.l_2;

import z4.c_2;

/**
 * Sends app logs to Datadog with device and session attributes attached to each entry.
 */
public class ErrorReporter {

  public static c5.a_2 logger;

  /**
   * errorLevelInt holds the matching android.util.Log priority passed on with each entry.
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

  /**
   * The logger is built on the first call and reused after that; the analytics user id is passed
   * on every call.
   */
  public static c5.a_2 getLogger() {
    if (logger == null) {
      String environmentName;
      // Environments not listed, PRODUCTION included, report under the production name.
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

      h4.b_2 coreState = d5.a_2.h;
      d_2 datadogCore;
      // If the SDK is not initialized, a different core is built, so logger is still set and never
      // null afterwards.
      if (!((AtomicBoolean) coreState.a).get()) {
        c5.a_2.b(c_2.b,
                "Datadog has not been initialized.\nPlease add the following code in your application's onCreate() method:\nval credentials = Credentials(\"<CLIENT_TOKEN>\", \"<ENVIRONMENT>\", \"<VARIANT>\", \"<APPLICATION_ID>\")\nDatadog.initialize(context, credentials, configuration, trackingConsent);",
                null, null, 6);
        datadogCore = new f_2();
      } else {
        datadogCore = new f5.c_2(new e5.c_2(environmentName, "BrandedApp", h4.a_2.f, h4.a_2.j, h4.a_2.s, h4.a_2.o),
                ((m4.f_2) coreState.c).a(), true, true, new w4.a_2(1.0F));
      }
      logger = new c5.a_2(datadogCore);

      Object env = Constants.ServerEnvironment.getBuildTypeString(Constants.currentEnvironment);
      // Null values are replaced before the put, so each of these tag keys is always present.
      if (env == null) {
        env = z4.a_2.a;
      }
      logger.a.put("environment", env);
      // get some default data to tag onto each log
      Object osVersion = Build.VERSION.RELEASE;
      if (osVersion == null) {
        osVersion = z4.a_2.a;
      }
      logger.a.put("osVersion", osVersion);
      // isDebug is always sent as false.
      logger.a.put("isDebug", false);
      logger.a.put("apiLevel", Build.VERSION.SDK_INT);
    }
    String userId = MyApplication.getOrGenerateAnalyticsUserId();
    h4.a_2.j.b(new h5.d_2(userId, null, null, l_2.h));
    return logger;
  }

  public static void log(LogLevel level, String message, Throwable t, Map<String, Object> attrs) {
    // no logging against the NPM server environment
    if (Constants.currentEnvironment == Constants.ServerEnvironment.NPM_SERVER) {
      return;
    }
    if (!f4.c_2.a.get()) {
      // Datadog has not been initialized
      MyApplication.getInstance();
      return;
    }
    // The caller's map is modified in place, so the keys below appear in it after the call.
    if (attrs == null) {
      attrs = new HashMap<>();
    }
    // A failure reading preferences or site data skips the attributes after it, but the entry is
    // still logged.
    try {
      attrs.put("roomdb-version", 13);
      attrs.put("app-version", "2.3.10.2");
      attrs.put("site-utils-data", SiteUtils.getSiteUtilsData());
      // Uses the site-saved email and falls back to email2 when that is null or empty.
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
      // Logging failures are swallowed, so reporting never throws into the caller.
      c5.a_2.d(getLogger(), level.errorLevelInt, message, t, GeneralUtils.isMapEmpty(attrs) ? new HashMap<>() : attrs, null, 16);
    } catch (Exception ignored) {
    }
  }

  /**
   * Logs at WARN. The view's class name needs API 23 (M) for getAccessibilityClassName and is left
   * out on older devices.
   */
  public static void logWithView(String message, Throwable t, String imageUrl, View view) {
    Map<String, Object> attrs = new HashMap<>();
    if (!StringUtils.isNullOrEmpty(imageUrl)) {
      attrs.put("image-url", imageUrl);
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (view != null && view.getAccessibilityClassName() != null) {
        attrs.put("view-name", view.getAccessibilityClassName());
      }
    }
    log(LogLevel.WARN, message, t, attrs);
  }
}
