/*
 * Click handler for the post screen, where the action code picks one of three behaviours. Action 0
 * toggles the full-screen player. If the dynamic dialog is showing, it logs a close event (only
 * when a background audio service exists), hides the dialog and returns to portrait. Otherwise it
 * opens the dialog with the screen's full-screen content in the video's orientation. Action 1
 * opens the options dialog, and any other action opens the current post's assessment URL when that
 * URL is non-empty.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.misc.AnalyticsEvents;
import zentalio.kajabiapp.misc.Constants;
import zentalio.kajabiapp.misc.SiteConfig;
import app.util.StringUtils;

public final class PlayerClickListener implements View.OnClickListener {
    public final int action;
    public final PostFragment fragment;

    public PlayerClickListener(PostFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        switch(action) {
            case 0: {
                PostFragment fragment = this.fragment;
                if (fragment.fullScreenDialogHost.isFullScreenDynamicDialogShowing()) {
                    if (fragment.communityHost.getBackgroundAudioService() != null) {
                        FirebaseAnalytics analytics = fragment.mFirebaseAnalytics;
                        // Product and category ids go to analytics as strings, and a missing
                        // current post gives an empty post type.
                        String productId = String.valueOf(fragment.productId);
                        String categoryId = String.valueOf(fragment.categoryId);
                        Post post = fragment.currentPost;
                        AnalyticsEvents.logVideoEvent(analytics, "user_tapped_closeFullscreen", SiteConfig.instance.siteId,
                                productId, categoryId, post == null ? "" : post.getPostType(),
                                fragment.getPlaybackPosition(),
                                fragment.communityHost.getBackgroundAudioService().getVideoDurationMilliseconds(), null);
                    }
                    // Closing passes false flags and a null listener, content and orientation,
                    // then forces portrait whatever the video's orientation was.
                    fragment.fullScreenDialogHost.showFullScreenDynamicDialog(false, false, false, null, null, null);
                    fragment.applyOrientation(Constants.Orientation.Portrait);
                } else {
                    // A portrait video stays portrait when enlarged and any other video goes
                    // landscape; the chosen Orientation is mapped onto the matching
                    // ScreenOrientation for the dialog.
                    Constants.Orientation orientation;
                    if (fragment.portraitVideo) {
                        orientation = Constants.Orientation.Portrait;
                    } else {
                        orientation = Constants.Orientation.Landscape;
                    }
                    fragment.fullScreenDialogHost.showFullScreenDynamicDialog(true, true, false,
                            new PostFragmentListener(fragment, 4), fragment.fullScreenContent, orientation == Constants.Orientation.Portrait ? Constants.ScreenOrientation.Portrait : Constants.ScreenOrientation.Landscape);
                    fragment.applyOrientation(orientation);
                }
                return;
            }
            case 1: {
                // Any exception from opening the options dialog is dropped.
                try {
                    fragment.showOptionsDialog(false);
                } catch (Exception e) {}
                return;
            }
            default: {
                // currentPost must be non-null on this path, since it is dereferenced directly.
                String assessmentUrl = fragment.currentPost.getAssessmentUrl();
                if (!StringUtils.isNullOrEmpty(assessmentUrl)) {
                    fragment.communityHost.openUrl(assessmentUrl);
                }
            }
        }
    }
}
