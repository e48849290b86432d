/*
 * Supplies an AppHandler with no members of its own, used as AppState's starting handler.
 */
package app.state

class DefaultAppHandler : AppHandler
