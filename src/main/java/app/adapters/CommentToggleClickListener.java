/*
 * Collapses or expands the recent-replies list and the view-all-comments text of a post row. The
 * row position is recorded in, or removed from, the adapter's shared hiddenRepliesPositions
 * collection. Each direction logs its own Firebase Analytics event under the community screen
 * name.
 */
package app.adapters;

import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;
import zentalio.kajabiapp.misc.AnalyticsEvents;
import zentalio.kajabiapp.misc.AnalyticsScreen;

public final class CommentToggleClickListener implements View.OnClickListener {
    public final CommunityPostAdapter adapter;
    public final boolean expanded;
    public final CommunityPostAdapter.PostViewHolder holder;
    public final int position;
    public final CommunityPost post;
    
    public CommentToggleClickListener(final CommunityPostAdapter adapter, final boolean expanded, final CommunityPostAdapter.PostViewHolder holder, final int position, final CommunityPost post) {
        this.adapter = adapter;
        this.expanded = expanded;
        this.holder = holder;
        this.position = position;
        this.post = post;
    }
    
    @Override
    public final void onClick(final View view) {
        // Acts only when the adapter is not ready and the listener was built with expanded true;
        // otherwise the tap does nothing.
        if (!this.adapter.ready && this.expanded) {
            // The replies list's current visibility decides the direction: VISIBLE collapses,
            // while GONE or INVISIBLE expands.
            if (this.holder.repliesRecyclerView.getVisibility() == View.VISIBLE) {
                this.adapter.hiddenRepliesPositions.add(this.position);
                this.holder.repliesRecyclerView.setVisibility(View.GONE);
                this.holder.viewAllCommentsText.setVisibility(View.GONE);
                FirebaseAnalytics analytics = this.adapter.analytics;
                // The product id is passed twice and the post id once. The two branches differ
                // only in event name, position bookkeeping and visibility.
                AnalyticsEvents.logEvent(analytics, "user_collapsed_recentComment", AnalyticsScreen.COMMUNITY.screenName,
                        String.valueOf(this.post.getProductId()), String.valueOf(this.post.getProductId()), String.valueOf(this.post.getId()),
                        null, "Community", null);
            } else {
                this.adapter.hiddenRepliesPositions.remove(this.position);
                this.holder.repliesRecyclerView.setVisibility(View.VISIBLE);
                this.holder.viewAllCommentsText.setVisibility(View.VISIBLE);
                FirebaseAnalytics analytics = this.adapter.analytics;
                AnalyticsEvents.logEvent(analytics, "user_expanded_recentComment", AnalyticsScreen.COMMUNITY.screenName,
                        String.valueOf(this.post.getProductId()), String.valueOf(this.post.getProductId()), String.valueOf(this.post.getId()),
                        null, "Community", null);
            }
        }
    }
}
