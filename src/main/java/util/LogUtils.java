package util;

import app.util.ToastUtils;

/**
 * Debug log lines of the community screens.
 */
public final class LogUtils {
    private LogUtils() {
    }

    public static void log(String message) {
        ToastUtils.logIfThrowable(message);
    }
}
