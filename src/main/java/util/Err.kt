package util

import app.util.ToastUtils

/**
 * Debug log line of the Kotlin screens (as LogUtils.log).
 */
fun err(message: String) {
    ToastUtils.logIfThrowable(message)
}
