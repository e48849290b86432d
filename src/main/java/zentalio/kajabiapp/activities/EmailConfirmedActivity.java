/*
 * Handles an email sign-in link: onCreate reads the "magic_link" extra and asks the connection
 * view model to verify it. Results come back through two LiveData observers, one on the login
 * result and one on the member's sites, registered before verification starts. A missing intent or
 * an empty link sends the user to the email entry screen in a fresh task. The back button is
 * absorbed, so the user can't step back out of the verification.
 */
package zentalio.kajabiapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kj119039.app.R;

import java.util.ArrayList;

import app.listeners.ActivityObserver;
import app.listeners.ClickActionListener;
import app.listeners.ScreenResultObserver;
import app.util.ResultCallback;
import app.util.StringUtils;

import zentalio.kajabiapp.misc.AnalyticsEvents;
import zentalio.kajabiapp.misc.MyApplication;

import mellemex.kajabiui.customui.ZentalioButtonBlue;

public class EmailConfirmedActivity extends OnboardingParentActivity {
    public static final String ACTIVITY_NAME_TAG = "EmailConfirmedActivity";

    public RelativeLayout rootView;
    public Intent intent;

    public String loginOrigin;
    public String pendingEmail;
    public String emailLinkState;
    public ZentalioButtonBlue continueButton;

    /**
     * Opens the email entry screen with origin "Onboarding" and then leaves this one.
     */
    public final void goToEnterEmail() {
        Intent emailIntent = new Intent(EmailConfirmedActivity.this, EnterEmailOnboardingActivity.class);
        emailIntent.putExtra("origin", "Onboarding");
        // NEW_TASK with CLEAR_TASK empties the back stack, so no earlier screen can be returned to
        // from email entry.
        emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Connectivity listeners are dropped before the new task starts, and exitActivity then
        // ends this screen.
        MyApplication.removeAllConnectivityListeners();
        startActivity(emailIntent);
        exitActivity();
    }

    @Override
    public boolean isSettingsDialogShowing() {
        // This screen never reports a settings dialog as open.
        return false;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so a back press only logs the event and the screen stays open.
        AnalyticsEvents.logNativeBackEvent(this.firebaseAnalytics, this.connectivityListenerKey);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.email_confirmed_activity);
        new ArrayList<>();
        this.intent = getIntent();
        // The view setup in the parent is keyed by this screen's name.
        initializeViews("EmailConfirmedActivity");
        this.continueButton = (ZentalioButtonBlue) findViewById(R.id.email_confirmed_activity_button_blue);
        TextView titleTV = (TextView) findViewById(R.id.email_confirmed_activity_tv_to_confirm);
        ImageView emailIV = (ImageView) findViewById(R.id.email_confirmed_activity_email_iv);
        TextView bottomMessageTV = (TextView) findViewById(R.id.email_confirmed_activity_tv_check_email);
        this.rootView = (RelativeLayout) findViewById(R.id.rootview_email_confirmed_activity);
        this.continueButton.setText(getString(R.string.select_your_sites));
        // A null transformation shows the label exactly as written, without the all-caps styling
        // buttons otherwise apply.
        this.continueButton.setTransformationMethod(null);
        this.continueButton.setOnClickListener(new ClickActionListener(this));
        // Both the button and the root layout start disabled and hidden; the observer of the
        // member's sites enables and shows them.
        this.continueButton.setEnabled(false);
        this.rootView.setVisibility(View.GONE);
        // Both observers are attached before verifyMagicLink runs, so its outcome reaches them.
        this.connectionViewModel.loginResult.observe(this, new ScreenResultObserver(this));
        this.navigationViewModel.sitesLiveData.observe(this, new ActivityObserver(this));
        // The intent is read a second time only if the first read gave null.
        if (this.intent == null) {
            this.intent = getIntent();
        }
        if (this.intent != null) {
            String magicLink = this.intent.getStringExtra("magic_link");
            if (!StringUtils.isNullOrEmpty(magicLink)) {
                // A non-empty link is verified; the result arrives through the login result
                // observer above.
                this.connectionViewModel.verifyMagicLink(magicLink, null, null, 0);
            } else {
                // A null or empty link has nothing to verify, so the flow starts over at email
                // entry.
                goToEnterEmail();
            }
        } else {
            goToEnterEmail();
        }
    }

    @Override
    public void showSettingsDialog(boolean showDebugMode) {
    }

    @Override
    public void showSettingsDialog(boolean showLoginAgain, boolean allowClosing, ResultCallback resultCallback) {
    }

    @Override
    public boolean isProgressBarDialogShowing() {
        // This screen never reports the progress dialog as showing.
        return false;
    }

}
