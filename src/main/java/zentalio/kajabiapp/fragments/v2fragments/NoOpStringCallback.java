/*
 * WebView value callback that casts each received value to String and otherwise ignores it; one
 * shared INSTANCE is built in the static initializer.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import android.webkit.ValueCallback;

public final class NoOpStringCallback implements ValueCallback {
    public static final NoOpStringCallback INSTANCE;

    @Override
    public final void onReceiveValue(Object it) {
        final String str = (String)it;
    }

    static {
        NoOpStringCallback callback = new NoOpStringCallback();
        INSTANCE = callback;
    }
}
