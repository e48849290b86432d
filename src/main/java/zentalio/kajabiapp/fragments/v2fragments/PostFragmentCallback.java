package zentalio.kajabiapp.fragments.v2fragments;

import app.util.ResultCallback;

/**
 * PostFragmentListener under the name the full-screen button uses for the dialog's dismiss
 * callback.
 */
public final class PostFragmentCallback implements ResultCallback {
    public final PostFragmentListener listener;

    public PostFragmentCallback(PostFragment fragment, int kind) {
        this.listener = new PostFragmentListener(fragment, kind);
    }

    @Override
    public void onResult(Object result, int code) {
        listener.onResult(result, code);
    }
}
