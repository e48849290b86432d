/*
 * Holds process-wide state in one singleton: a replaceable handler, an initialization flag, a
 * concurrent template map, a config held in an atomic reference, and a request-id counter starting
 * at zero.
 */
package app.state

import config.AppConfig
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

object AppState {
    var handler: AppHandler = DefaultAppHandler()
    val initialized = AtomicBoolean(false)
    private val templateRegistry: MutableMap<String, Any> =
        ConcurrentHashMap()
    var config: AtomicReference<AppConfig> =
        AtomicReference(AppConfig())
    private val nextRequestId: AtomicLong = AtomicLong(0)
}
