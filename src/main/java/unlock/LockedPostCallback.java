/*
 * Writes straight into the post fragment's public views, so it must run on the UI thread while
 * those views exist. The fragment, icon and locked post are captured when the request is made.
 */
package unlock;

import android.view.View;

import com.kj119039.app.R;

import app.util.ResultCallback;
import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.fragments.v2fragments.PostFragment;
import zentalio.kajabiapp.fragments.v2fragments.PostNavigationClickListener;

/**
 * The post that unlocks a locked post, fetched when it is not stored locally. 7450 brings it and
 * the locked screen then names it and offers to open it, as for a locally stored one. The progress
 * bar is hidden either way.
 */
public final class LockedPostCallback implements ResultCallback {
    public final PostFragment fragment;
    public final int iconRes;
    public final Post lockedPost;

    public LockedPostCallback(PostFragment fragment, int iconRes, Post lockedPost) {
        this.fragment = fragment;
        this.iconRes = iconRes;
        this.lockedPost = lockedPost;
    }

    @Override
    public void onResult(Object result, int code) {
        // Hidden before any check, so a failed or unexpected reply does not leave the spinner
        // showing.
        fragment.fullScreenDialogHost.showProgressBar(false);
        // Any other code, or a result that is not a Post (null included), leaves the screen as it
        // was apart from the progress bar.
        if (code != 7450 || !(result instanceof Post)) {
            return;
        }
        Post unlockPost = (Post) result;
        fragment.hasDataLayout.setVisibility(View.GONE);
        fragment.noDataLayout.setVisibility(View.VISIBLE);
        fragment.noDataTopIcon.setImageResource(iconRes);
        fragment.noDataLockedText.setText(fragment.context.getString(R.string.locked_post));
        // Gives the gain-access text, one space, then the title; a null title is printed as
        // "null".
        fragment.noDataCenterText.setText(String.format("%s %s",
                fragment.context.getString(R.string.gain_post_access), unlockPost.getTitle()));
        fragment.noDataBottomButton.setText(fragment.context.getString(R.string.view_post));
        fragment.noDataBottomButton.setEnabled(true);
        // The listener gets the fragment, the locked post, the unlocking post's id and the
        // constant 4.
        fragment.noDataBottomButton.setOnClickListener(new PostNavigationClickListener(fragment, lockedPost, unlockPost.getId(), 4));
    }
}
