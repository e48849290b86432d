/*
 * Runs the follow-up of a post action for the community feed, logging an analytics event under the
 * fragment's screen name before acting. An actionType of 0 deletes the post and any other value
 * reports it.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import java.util.Objects;

import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;
import zentalio.kajabiapp.misc.AnalyticsEvents;
import zentalio.kajabiapp.misc.SiteConfig;
import zentalio.kajabiapp.misc.SiteUtils;
import app.util.ResultCallback;

public final class PostActionCallback implements ResultCallback {
  public final int actionType;
  public final CommunityFeedFragment fragment;
  public final CommunityPost post;

  @Override
  public final void onResult(Object obj, int i) {
    switch (actionType) {
      // The site and product ids are stamped on the post before it is logged and deleted;
      // requireNonNull throws if no fragment was given.
      case 0:
        {
          CommunityFeedFragment fragment = this.fragment;
          CommunityPost post = this.post;
          Objects.requireNonNull(fragment);
          post.setSiteId(SiteUtils.getSelectedSiteId());
          post.setProductId(fragment.productId);
          AnalyticsEvents.logPostEventWithOrigin(fragment.mFirebaseAnalytics, "user_deleted_post", post, fragment.getScreenName());
          fragment.deletePost(post, false);
          return;
        }
      default:
        {
          CommunityFeedFragment fragment = this.fragment;
          CommunityPost post = this.post;
          AnalyticsEvents.logPostEventWithOrigin(fragment.mFirebaseAnalytics, "user_reported_post", post, fragment.getScreenName());
          // The report goes through the fragment's dispatcher with the bearer token held in the
          // shared SiteConfig instance.
          fragment.communityObserverViewModel.reportPost(fragment.dispatcher, SiteConfig.instance.bearerToken, post);
          return;
        }
    }
  }

  public PostActionCallback(CommunityFeedFragment fragment, CommunityPost post, int i) {
    this.actionType = i;
    this.fragment = fragment;
    this.post = post;
  }
}
