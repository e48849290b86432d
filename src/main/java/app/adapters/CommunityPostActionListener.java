/*
 * Reports a tap on part of a post row to the post adapter's result callback, with a code chosen by
 * the action number given at construction. Action 0 reports 7393 even while the adapter's ready
 * flag is true. Every other action is skipped while ready is true.
 */
package app.adapters;

import android.view.View;

import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;

public final class CommunityPostActionListener implements View.OnClickListener {
    public final int action;
    public final CommunityPostAdapter adapter;
    public final CommunityPost post;
    
    public CommunityPostActionListener(final CommunityPostAdapter adapter, final CommunityPost post, final int action) {
        this.action = action;
        this.adapter = adapter;
        this.post = post;
    }
    
    @Override
    public final void onClick(final View view) {
        // Actions 1 to 4 map to 7398, 7402, 7399 and 7400. Any other value, including a negative
        // one, reports 7401.
        switch (this.action) {
            case 0: {
                this.adapter.listener.onResult(this.post, 7393);
                break;
            }
            case 1: {
                if (!this.adapter.ready) {
                    this.adapter.listener.onResult(this.post, 7398);
                }
                break;
            }
            case 2: {
                if (!this.adapter.ready) {
                    this.adapter.listener.onResult(this.post, 7402);
                }
                break;
            }
            case 3: {
                if (!this.adapter.ready) {
                    this.adapter.listener.onResult(this.post, 7399);
                }
                break;
            }
            case 4: {
                if (!this.adapter.ready) {
                    this.adapter.listener.onResult(this.post, 7400);
                }
                break;
            }
            default: {
                if (!this.adapter.ready) {
                    this.adapter.listener.onResult(this.post, 7401);
                }
                break;
            }
        }
    }
}
