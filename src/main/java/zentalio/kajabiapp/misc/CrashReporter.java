/*
 * Handles an uncaught exception by gathering the current site and user state into a report. It
 * sends that report to the error reporter and to the application's crash log, passes the exception
 * on to the previously installed handler, and then ends the process. The report text holds the
 * time, a fixed app version string, the last selected site id and the exception message. A map
 * carries the ids of the last viewed product and post, the member email and a summary of the
 * selected site.
 */
package zentalio.kajabiapp.misc;

import android.database.sqlite.SQLiteBlobTooBigException;

import java.util.Date;
import java.util.HashMap;

import analytics.ErrorReporter;

import app.util.StringUtils;

/**
 * Global Exception Handler / Crash Reporter.
 */

public final class CrashReporter implements Thread.UncaughtExceptionHandler {
    public final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashReporter(Thread.UncaughtExceptionHandler handler) {
        super();
        this.defaultHandler = handler;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        Thread.UncaughtExceptionHandler defhandler = defaultHandler;
        byte[] keyPart = MyApplication.encryptionKeyPartA;
        if (throwable != null) {
            if (!(throwable instanceof SQLiteBlobTooBigException)) {
                String.valueOf(throwable.getMessage()).contains("Exception while computing database live data");
            }
        }
        HashMap<String, Object> hMap = new HashMap<String, Object>();
        StringBuilder text = new StringBuilder().append(" Exception caught in " +
                "GlobalException Handler on "
                + new Date().toString()).append(", \nApp Version: 2.3.10.2");
        // The site-specific saved email is used first; when it is null or empty, the general
        // "email2" value is used instead.
        String email = StringUtils.isNullOrEmpty(MyApplication.getSharedPrefsInstance().getString("site_save_email2", null)) ?
                MyApplication.getSharedPrefsInstance().getString("email2", null) :
                MyApplication.getSharedPrefsInstance().getString("site_save_email2", null);
        hMap.put("last-selected-siteId", MyApplication.getSharedPrefsInstance().getString("site_save_site_id2", null));
        hMap.put("last-viewed-productId", MyApplication.lastViewedProductId);
        hMap.put("last-viewed-postId", MyApplication.lastViewedPostId);
        hMap.put("last-selected-email", email);
        text.append(", \nLast Selected SiteId: " + MyApplication.getSharedPrefsInstance().getString("site_save_site_id2", null));
        hMap.put("roomdb-version", 13);
        // getSelectedSiteDetails reads SiteConfig.instance, so it is called only when that
        // instance exists.
        hMap.put("site-utils-data", SiteConfig.instance == null ? null : SiteUtils.getSelectedSiteDetails());
        // the token itself is kept out of the report
        String bearerToken = SiteConfig.instance == null ? null : SiteConfig.instance.bearerToken;
        // A null or empty token is stored as it is, so the report shows whether a token existed
        // without showing its value.
        hMap.put("bearer-token", StringUtils.isNullOrEmpty(bearerToken) ? bearerToken : "[redacted]");
        String details = text.append(", \nException Message: " + throwable.getMessage()).toString();
        // The new Throwable's message is the original exception message followed directly by the
        // full report text.
        Throwable te = new Throwable(new StringBuilder().append(throwable.getMessage())
                .append(StringUtils.isNullOrEmpty(details) ? "" : details).toString());
        try {
            // If sending the report fails, that failure is recorded through logCrash, so the
            // handler still reaches the default handler and the exit.
            ErrorReporter.log(ErrorReporter.LogLevel.ERROR, " Exception caught in Global Exception Handler. ", te, hMap);
        } catch (Exception e) {
            MyApplication.logCrash(e);
        }
        MyApplication.logCrash(te);
        if (defhandler != null) {
            defhandler.uncaughtException(thread, throwable);
        }
        // The process ends with status 1 even after the default handler returns.
        System.exit(1);
    }
}
