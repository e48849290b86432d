/*
 * Reports a long press on a post row to the owning PostAdapter's listener with code 7372. The
 * listener is read at press time rather than when this object is built.
 */
package app.adapters;

import android.view.View;

import app.util.ResultCallback;
import zentalio.kajabiapp.datamodels.dbmodels.Post;

public final class PostLongClickListener implements View.OnLongClickListener {
    public final PostAdapter adapter;
    public final Post post;

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        PostAdapter postAdapter = this.adapter;
        Post post = this.post;
        ResultCallback resultCallback = postAdapter.listener;
        if (resultCallback != null) {
            resultCallback.onResult(post, 7372);
        }
        // Returns true even when no listener is set, so the long press counts as handled and no
        // click follows it.
        return true;
    }

    public PostLongClickListener(PostAdapter postAdapter, Post post) {
        this.adapter = postAdapter;
        this.post = post;
    }
}
