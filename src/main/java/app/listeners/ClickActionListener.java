/*
 * Handles taps on controls of several onboarding, login, settings and podcast screens with one
 * View.OnClickListener. Each constructor overload stores its screen as an untyped target and fixes
 * a type code. onClick switches on that code and casts the target back, so a code and its cast
 * must stay paired. The handlers log analytics events, start activities, toggle password
 * visibility, build a reset confirmation dialog, hand text or events to callbacks, or copy and
 * open a podcast feed URL.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.kj119039.app.R;

import app.util.AppInfo;
import app.util.GeneralUtils;
import app.util.StringUtils;
import app.widgets.InsertLinkDialog;
import zentalio.kajabiapp.activities.EmailConfirmationActivity;
import zentalio.kajabiapp.activities.EmailConfirmedActivity;
import zentalio.kajabiapp.activities.EmailPWLoginActivity;
import zentalio.kajabiapp.activities.EnterEmailOnboardingActivity;
import zentalio.kajabiapp.activities.OnboardingParentActivity;
import zentalio.kajabiapp.activities.ResetDeviceActivity;
import zentalio.kajabiapp.activities.SelectSitesActivity;
import zentalio.kajabiapp.activities.TutorialActivity;
import zentalio.kajabiapp.customui.ZentalioRoundedEdgeLayoutWithIconSwitched2;
import zentalio.kajabiapp.datamodels.dbmodels.Podcast;
import zentalio.kajabiapp.fragments.v2fragments.PodcastFragment;
import zentalio.kajabiapp.misc.AnalyticsEvents;

public final class ClickActionListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    /**
     * Each overload picks the code its case in onClick expects. PodcastFragment gets 9, which
     * falls to the default case, so any new code needs its own case before default.
     */
    public ClickActionListener(InsertLinkDialog target) {
        this.type = 7;
        this.target = target;
    }

    public ClickActionListener(EmailConfirmationActivity target) {
        this.type = 0;
        this.target = target;
    }

    public ClickActionListener(EmailConfirmedActivity target) {
        this.type = 1;
        this.target = target;
    }

    public ClickActionListener(EmailPWLoginActivity target) {
        this.type = 2;
        this.target = target;
    }

    public ClickActionListener(EnterEmailOnboardingActivity target) {
        this.type = 3;
        this.target = target;
    }

    public ClickActionListener(OnboardingParentActivity target) {
        this.type = 4;
        this.target = target;
    }

    public ClickActionListener(ResetDeviceActivity target) {
        this.type = 5;
        this.target = target;
    }

    public ClickActionListener(TutorialActivity target) {
        this.type = 6;
        this.target = target;
    }

    public ClickActionListener(PodcastFragment target) {
        this.type = 9;
        this.target = target;
    }

    public ClickActionListener(ZentalioRoundedEdgeLayoutWithIconSwitched2 target) {
        this.type = 8;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                EmailConfirmationActivity activity = (EmailConfirmationActivity) target;
                AnalyticsEvents.logEvent(activity.firebaseAnalytics, "user_tapped_openEmail");
                // Builds a launcher intent limited to email apps and wraps it in a chooser.
                // Request code 0x353 identifies the result in the activity. A failure to start is
                // printed and the tap then does nothing.
                Intent intent = new Intent("android.intent.action.MAIN", null);
                intent.addCategory("android.intent.category.APP_EMAIL");
                try {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.choose_your_email_provider)), 0x353);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 1: {
                EmailConfirmedActivity activity = (EmailConfirmedActivity) target;
                // Without a pending email the next screen cannot be fed, so the tap shows an
                // unknown-error message and leaves the activity.
                if (StringUtils.isNullOrEmpty(activity.pendingEmail)) {
                    activity.showInfoOnUiThread(activity.getString(R.string.unknown_error));
                    activity.exitActivity();
                } else {
                    AnalyticsEvents.logEvent(activity.firebaseAnalytics, "user_tapped_moveToSelectSitesPage");
                    Intent intent = new Intent(activity, SelectSitesActivity.class);
                    // NEW_TASK plus CLEAR_TASK starts SelectSitesActivity as the root of a fresh
                    // task, so Back cannot return to the confirmation screens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("intent_email", activity.pendingEmail);
                    activity.startActivity(intent);
                }
                break;
            }
            case 2: {
                EmailPWLoginActivity activity = (EmailPWLoginActivity) target;
                // Flips the visibility flag and swaps the field's input type between 129 and 145
                // to match it.
                if (activity.passwordVisible) {
                    activity.passwordVisible = false;
                    activity.passwordField.setInputType(129);
                } else {
                    activity.passwordVisible = true;
                    activity.passwordField.setInputType(145);
                }
                // Changing the input type can move the cursor, so it is put back after the last
                // character. An empty field is skipped.
                if (activity.passwordField.getText().length() > 0) {
                    activity.passwordField.setSelection(activity.passwordField.getText().length());
                }
                break;
            }
            case 3: {
                EnterEmailOnboardingActivity activity = (EnterEmailOnboardingActivity) target;
                AnalyticsEvents.logEventWithOrigin(activity.firebaseAnalytics, "user_canceled_emailSubmission", activity.origin);
                // The flag is set before onBackPressed so it is already true when the back
                // handling runs, after the cancel event with its origin has been logged here.
                activity.skipOriginLog = true;
                activity.onBackPressed();
                break;
            }
            case 4: {
                OnboardingParentActivity activity = (OnboardingParentActivity) target;
                // The snackbar may be absent or already gone; any error from dismiss is ignored.
                try {
                    activity.connectionSnackbar.dismiss();
                } catch (Exception ignore) {}
                break;
            }
            case 5: {
                ResetDeviceActivity activity = (ResetDeviceActivity) target;
                // Any dialog already open is dismissed before a new confirmation replaces
                // activity.alertDialog.
                activity.dismissDialog();

                String message = activity.getString(R.string.reset_device_are_you_sure);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                builder.setTitle(activity.getString(R.string.reset_device));
                builder.setMessage(message);
                builder.setOnCancelListener(new DialogCancelListener(activity));
                builder.setPositiveButton(activity.getString(R.string.yes), new DialogClickHandler(activity));
                // Yes goes to DialogClickHandler. No goes to DialogClickListener type 4, which
                // dismisses the dialog and logs user_canceled_deviceReset.
                builder.setNegativeButton(activity.getString(R.string.no), new DialogClickListener(activity));

                activity.alertDialog = builder.create();

                // user_tapped_deviceReset is logged only when a dialog was built, and before show.
                // A failing show is printed, not thrown.
                if (activity.alertDialog != null) {
                    try {
                        AnalyticsEvents.logEvent(activity.analytics, "user_tapped_deviceReset");
                        activity.alertDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Logged on every tap, whether or not the dialog appeared.
                AnalyticsEvents.logEvent(activity.analytics, "user_tapped_resetApp");
                break;
            }
            case 6: {
                TutorialActivity activity = (TutorialActivity) target;

                FirebaseAnalytics analytics = activity.firebaseAnalytics;
                // Total is the current tutorial page as text, so page 2 logs "2".
                String total = "" + activity.currentPage;
                int percentSelected = 0;
                try {
                    Bundle bundle = AnalyticsEvents.createBaseParams();
                    if (!StringUtils.isNullOrEmpty(null)) {
                        try {
                            percentSelected = Integer.parseInt(null);
                        } catch (NumberFormatException ignore) {}
                        bundle.putInt("PercentSelected", percentSelected);
                    }
                    if (!StringUtils.isNullOrEmpty(total)) {
                        bundle.putString("Total", total);
                    }
                    AnalyticsEvents.logEvent(analytics, "user_tapped_startOnboarding", bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent(activity, EnterEmailOnboardingActivity.class);
                intent.putExtra("origin", "Onboarding");
                activity.startActivity(intent);

                break;
            }
            case 7: {
                InsertLinkDialog dialog = (InsertLinkDialog) target;
                // Text is accepted only if it is non-blank after trimming. "  " sends nothing,
                // while " a.com " sends "a.com" to the listener with code 7442.
                if (dialog.linkEditText.getText() != null && !StringUtils.isNullOrEmpty(dialog.linkEditText.getText().toString()) && !StringUtils.isNullOrEmpty(dialog.linkEditText.getText().toString().trim())) {
                    dialog.listener.onResult(dialog.linkEditText.getText().toString().trim(), 7442);
                }
                break;
            }
            case 8: {
                // The layout may have no listener set, in which case the tap is ignored.
                if(((ZentalioRoundedEdgeLayoutWithIconSwitched2) target).listener != null) {
                    ((ZentalioRoundedEdgeLayoutWithIconSwitched2) target).listener.onResult(null, 0);
                }
                break;
            }
            default: {
                PodcastFragment fragment = (PodcastFragment) target;
                // When the fragment has a podcast with a feed URL, that URL is copied to the
                // clipboard under the app's package name. Any failure while copying is swallowed
                // so the open step below still runs.
                try {
                    Podcast podcast = fragment.podcast;
                    if ((podcast != null ? podcast.getFeedUrl() : null) != null) {
                        Context ctxt = fragment.context;
                        String sPackageName = AppInfo.getAppPackageName(ctxt);
                        String sPodcastUrl = fragment.podcast != null ? fragment.podcast.getFeedUrl() : null;
                        GeneralUtils.copyToClipboard(ctxt, sPackageName, sPodcastUrl);
                    } 
                } catch (Exception ignore) {}

                // The podcast is opened even if copying failed or was skipped, with a null URL
                // when there is no podcast or feed URL.
                Podcast podcast = fragment.podcast;
                fragment.communityHost.openPodcast(podcast != null ? podcast.getFeedUrl() : null);
                break;
            }
        }
    }
}
