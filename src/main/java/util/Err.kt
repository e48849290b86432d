/*
 * Forwards the message unchanged to ToastUtils.logIfThrowable and returns nothing.
 */
package util

import app.util.ToastUtils

/**
 * Debug log line of the Kotlin screens (as ToastUtils.logIfThrowable).
 */
fun err(message: String) {
    ToastUtils.logIfThrowable(message)
}
