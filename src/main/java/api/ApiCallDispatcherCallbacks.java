package api;

/**
 * The test screen's request helper; the screen keeps a field of this type and calls nothing on
 * it.
 */
public interface ApiCallDispatcherCallbacks {
}
