/*
 * Shares one stateless instance that ignores whatever result it is given.
 */
package app.util;

/**
 * A callback for results nobody needs: it does nothing.
 */
public final class NoOpCallback implements ResultCallback {
    public static final NoOpCallback INSTANCE = new NoOpCallback();

    @Override
    public void onResult(Object theResult, int requestCode) {
    }
}
