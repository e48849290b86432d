/*
 * Defines six fixed constants whose ordinals follow the order listed.
 */
package app.state

enum class LogSource {
    NETWORK,
    SOURCE,
    CONSOLE,
    LOGGER,
    AGENT,
    WEBVIEW
}
