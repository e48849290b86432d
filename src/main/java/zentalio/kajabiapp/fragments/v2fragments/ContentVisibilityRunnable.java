/*
 * Posted by PostsOutlineFragmentV2.switchContentView so that one of the fragment's two content
 * views appears on a later UI pass; afterwards the optional callback receives onResult(null, 0).
 */
package zentalio.kajabiapp.fragments.v2fragments;

import android.view.View;

import app.util.ResultCallback;

public final class ContentVisibilityRunnable
        implements Runnable
{
    public ContentVisibilityRunnable(final PostsOutlineFragmentV2 fragment, final ResultCallback  callback, final int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                fragment.listView.setVisibility(View.VISIBLE);
                if(callback != null)
                    callback.onResult(null, 0);
            } break;

            default: {
                fragment.recyclerView.setVisibility(View.VISIBLE);
                if(callback != null)
                    callback.onResult(null, 0);
            }
        }


    }

    public final PostsOutlineFragmentV2 fragment;
    public final ResultCallback  callback;
    /**
     * 0 shows listView; every other value shows recyclerView.
     */
    public final int mode;
}
