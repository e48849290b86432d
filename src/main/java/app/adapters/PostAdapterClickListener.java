/*
 * Turns a tap on a post row into a report to the adapter's listener. The three branches differ
 * only in the code they send. Each branch reads the adapter's ready flag and listener when the
 * click happens, not when the listener is built, so a later change to either takes effect at once.
 */
package app.adapters;

import android.view.View;

import app.util.ResultCallback;
import zentalio.kajabiapp.datamodels.dbmodels.Post;

/**
 * Click handler for a post. actionId 0 reports 7371, 1 reports 7373, and every other id reports
 * 7354. A code is sent only while adapter.ready is false; once ready, the click does nothing.
 */
public final class PostAdapterClickListener implements View.OnClickListener {
    /**
     * Fixed for the listener's life; it only selects which code the click sends.
     */
    public final int actionId;
    public final PostAdapter adapter;
    public final Post post;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                PostAdapter postAdapter = this.adapter;
                Post post = this.post;
                // A null listener drops the click without any effect.
                if (!postAdapter.ready) {
                    ResultCallback resultCallback = postAdapter.listener;
                    if (resultCallback != null) {
                        resultCallback.onResult(post, 7371);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                PostAdapter postAdapter2 = this.adapter;
                Post post2 = this.post;
                // Same gate as case 0: nothing is sent while ready is true or while the listener
                // is null.
                if (!postAdapter2.ready) {
                    ResultCallback resultCallback2 = postAdapter2.listener;
                    if (resultCallback2 != null) {
                        resultCallback2.onResult(post2, 7373);
                        return;
                    }
                    return;
                }
                return;
            // Any other actionId, including negative ones, lands here; for example 2 and -1 both
            // report 7354.
            default:
                PostAdapter postAdapter3 = this.adapter;
                Post post3 = this.post;
                if (!postAdapter3.ready) {
                    ResultCallback resultCallback3 = postAdapter3.listener;
                    if (resultCallback3 != null) {
                        resultCallback3.onResult(post3, 7354);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    /**
     * The int comes last in the arguments but is stored as actionId; for example (adapter, post,
     * 1) builds a listener that reports 7373.
     */
    public PostAdapterClickListener(PostAdapter postAdapter, Post post, int i) {
        this.actionId = i;
        this.adapter = postAdapter;
        this.post = post;
    }
}
