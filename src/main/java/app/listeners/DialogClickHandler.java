/*
 * Handles the confirm button of four different dialogs. The constructor overload picks kind 0 to 3
 * from the type of owner passed in, and onClick casts target back to that type. Kind 0 logs an
 * email sign-out and logs out the activity's email. Kind 1 dismisses an upload dialog. Kind 2
 * clears user and site data and restarts at the launch screen. Kind 3 discards a comment draft.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import zentalio.kajabiapp.activities.EmailSettingsActivity;
import zentalio.kajabiapp.activities.LaunchActivity;
import zentalio.kajabiapp.activities.ParentActivity;
import zentalio.kajabiapp.activities.ResetDeviceActivity;
import zentalio.kajabiapp.customutils.ZentalioUtilities;
import zentalio.kajabiapp.fragments.v2fragments.CommentFragmentBase;
import zentalio.kajabiapp.misc.AnalyticsEvents;
import zentalio.kajabiapp.misc.SiteUtils;

public final class DialogClickHandler implements DialogInterface.OnClickListener {

  public final int kind;
  public final Object target;

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    switch (kind) {
      case 0:
        EmailSettingsActivity analyticsactivity = (EmailSettingsActivity) target;
        AnalyticsEvents.logEvent(analyticsactivity.analytics, "user_confirmed_emailSignout");
        analyticsactivity.logoutEmail(analyticsactivity.email);
        break;
      case 1:
        ParentActivity parentactivity = (ParentActivity) target;
        parentactivity.uploadDialog.dismiss();
        break;
      case 2:
        ResetDeviceActivity activity = (ResetDeviceActivity) target;
        activity.showProgressBar(true);
        ZentalioUtilities.clearAllUserData(activity.repository, activity.appUtils, activity.databaseUtilities);
        SiteUtils.clearSitePreferences();
        Intent intent = new Intent(activity, LaunchActivity.class);
        // NEW_TASK combined with CLEAR_TASK removes every existing activity in the task, so the
        // launch screen starts on an empty back stack and back cannot return to the reset screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.showProgressBar(false);
        activity.startActivity(intent);
        // The result code 99 is set before closing so that it is the result delivered to whoever
        // started this activity.
        activity.setResult(99);
        activity.closeActivity();
        AnalyticsEvents.logEvent(activity.analytics, "user_confirmed_deviceReset");
        break;
      case 3:
      default:
        CommentFragmentBase fragment = ((CommentFragmentBase) target);
        try {
          fragment.discardDialog.dismiss();
          fragment.clearInput();
          fragment.mode = CommentFragmentBase.CommentMode.Unknown;
        } catch (Exception ignored) { }
        AnalyticsEvents.logPostEvent(fragment.mFirebaseAnalytics, "user_canceled_newProductComment",
                fragment.currentPost, null);
        break;
    } 
  }

  public DialogClickHandler(EmailSettingsActivity analyticsActivity) {
    this.kind = 0;
    this.target = analyticsActivity;
  }

  public DialogClickHandler(ParentActivity parentactivity) {
    this.kind = 1;
    this.target = parentactivity;
  }

  public DialogClickHandler(ResetDeviceActivity resetdeviceactivity) {
    this.kind = 2;
    this.target = resetdeviceactivity;
  }

  public DialogClickHandler(CommentFragmentBase fragment) {
    this.kind = 3;
    this.target = fragment;
  }
}
