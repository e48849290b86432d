package util;

import app.util.ToastUtils;

/** Other name of ToastUtils used by ResponseObserver and ProductObserver (logIfThrowable). */
public class Logger extends ToastUtils {
}
