/*
 * Handles a dialog button press by dismissing the owner's dialog and reporting the choice to a
 * ResultCallback with a null payload. Modes 0 and 1 serve an OnboardingParentActivity and report 1
 * and -1. Mode 2 is set only by the fragment constructor and serves a CommunityFeedFragment.
 */
package app.listeners;

import android.content.DialogInterface;

import app.util.ResultCallback;
import zentalio.kajabiapp.activities.OnboardingParentActivity;
import zentalio.kajabiapp.fragments.v2fragments.CommunityFeedFragment;

public final class DialogClickListener2 implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object target;
    public final ResultCallback listener;

    /**
     * The caller chooses mode 0, which reports 1, or mode 1, which reports -1; onClick treats any
     * other value as the fragment case.
     */
    public DialogClickListener2(OnboardingParentActivity target, ResultCallback listener, int mode) {
        this.mode = mode;
        this.target = target;
        this.listener = listener;
    }

    public DialogClickListener2(CommunityFeedFragment target, ResultCallback listener) {
        this.mode = 2;
        this.target = target;
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                OnboardingParentActivity activity = (OnboardingParentActivity) target;
                // These branches make no null checks, so currentDialog and listener must already
                // be set when the click arrives.
                activity.currentDialog.dismiss();
                ResultCallback resultCallback2 = listener;
                resultCallback2.onResult(null, 1);
                return;
            case 1:
                OnboardingParentActivity activity2 = (OnboardingParentActivity) target;
                activity2.currentDialog.dismiss();
                ResultCallback resultCallback = listener;
                resultCallback.onResult(null, -1);
                return;
            default:
                CommunityFeedFragment communityFeedFragment = (CommunityFeedFragment) target;
                // The fragment branch tolerates a missing dialog or callback, and it reports 1
                // only when a callback exists.
                if (communityFeedFragment.dialog != null) {
                    communityFeedFragment.dialog.dismiss();
                }
                ResultCallback resultCallback3 = listener;
                if (resultCallback3 != null) {
                    resultCallback3.onResult(null, 1);
                    return;
                }
                return;
        }
    }
}
