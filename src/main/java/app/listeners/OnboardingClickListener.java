/*
 * Click handler for two buttons on the email onboarding screen. Kind 0 runs validateAndSubmit. Any
 * other kind logs that the privacy policy was opened from onboarding and then opens the policy
 * page through openUrl.
 */
package app.listeners;

import android.view.View;

import zentalio.kajabiapp.activities.EnterEmailOnboardingActivity;
import zentalio.kajabiapp.activities.OnboardingParentActivity;
import zentalio.kajabiapp.misc.AnalyticsEvents;

public final class OnboardingClickListener implements View.OnClickListener {

  public final int kind;
  public final EnterEmailOnboardingActivity target;

  @Override
  public final void onClick(View view) {
    switch(kind) {
      case 0:
        EnterEmailOnboardingActivity enteremailonboardingactivity1 = (EnterEmailOnboardingActivity) target;
        enteremailonboardingactivity1.validateAndSubmit();
        break;
      default:
        // The target is used through its OnboardingParentActivity type, which holds
        // firebaseAnalytics and openUrl.
        OnboardingParentActivity parent = target;
        AnalyticsEvents.logEventFromScreen(parent.firebaseAnalytics, "user_opened_sitePrivacyPolicy", "Onboarding");
        parent.openUrl("https://platform.example/policies/");
        break;
    }
  }

  public OnboardingClickListener(EnterEmailOnboardingActivity target, int kind) {
    this.kind = kind;
    this.target = target;
  }
}
