/*
 * Lazily created singleton that writes Android log lines under a fixed tag at info, warn, debug
 * and error levels, but only once enabled is true. The formatting variants build the message with
 * String.format in an English locale.
 */
package logging;

import android.util.Log;

import java.util.Locale;

public class PerfLogger {
    public static volatile PerfLogger instance;

    public final LogDelegate delegate;

    /**
     * Starts false, so every logging call does nothing until a caller enables it.
     */
    public boolean enabled = false;

    public PerfLogger() {
        LogDelegate delegate;
        // Holding the LogDelegate.class lock lets only one thread create the shared delegate here.
        synchronized (LogDelegate.class) {
            if (LogDelegate.instance == null) {
                LogDelegate.instance = new LogDelegate(0);
            }
            delegate = LogDelegate.instance;
        }
        this.delegate = delegate;
    }

    public static PerfLogger getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance, and the second check inside the lock stops two threads from both
        // creating one.
        if (instance == null) {
            synchronized (PerfLogger.class) {
                if (instance == null) {
                    instance = new PerfLogger();
                }
            }
        }

        return instance;
    }

    public void info(String message) {
        if (enabled) {
            Log.i("FirebasePerformance", message);
        }
    }

    public void infoFormat(String formatString, Object... params) {
        if (enabled) {
            // Locale.ENGLISH keeps digits and separators independent of the device locale.
            Log.i("FirebasePerformance", String.format(Locale.ENGLISH, formatString, params));
        }
    }

    public void warn(String message) {
        if (enabled) {
            Log.w("FirebasePerformance", message);
        }
    }

    public void warnFormat(String formatString, Object... params) {
        if (enabled) {
            Log.w("FirebasePerformance", String.format(Locale.ENGLISH, formatString, params));
        }
    }

    public void debug(String message) {
        if (enabled) {
            Log.d("FirebasePerformance", message);
        }
    }

    public void debugFormat(String formatString, Object... params) {
        if (enabled) {
            Log.d("FirebasePerformance", String.format(Locale.ENGLISH, formatString, params));
        }
    }

    public void errorFormat(String formatString, Object... params) {
        if (enabled) {
            Log.e("FirebasePerformance", String.format(Locale.ENGLISH, formatString, params));
        }
    }
}
