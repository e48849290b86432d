/*
 * Shows the email confirmation step of onboarding, asking the user to open the magic link or type
 * the code that was sent to them. onCreate builds an HTML message from the email passed in the
 * intent. It then wires the button, the back arrow and the code field to handler objects that call
 * back into this activity. Login and site results are observed only between onResume and onStop.
 * Authorization errors surface through a dialog that onStop also dismisses.
 */
package zentalio.kajabiapp.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;

import com.kj119039.app.R;

import java.util.List;
import java.util.Locale;

import zentalio.kajabiapp.customui.VerificationCodeEditText;
import zentalio.kajabiapp.datamodels.dbmodels.Site;
import zentalio.kajabiapp.misc.AnalyticsEvents;
import zentalio.kajabiapp.networking.v2.responses.AuthMagicLinkResponse;

import app.listeners.ActivityObserver;
import app.listeners.ClickActionListener;
import app.listeners.ConfirmationCodeHandler;
import app.listeners.DialogClickListener;
import app.listeners.ScreenResultObserver;
import app.listeners.ViewClickHandler;

import mellemex.kajabiui.customui.ZentalioButtonWhite;

import app.resource.Resource;

import app.util.HtmlTextUtils;
import app.util.ResultCallback;
import app.util.StringUtils;

public class EmailConfirmationActivity extends OnboardingParentActivity {

	public final static String ACTIVITY_NAME_TAG = "EmailConfirmationActivity";

	//Assets
	public RelativeLayout rootLayout;
	public ZentalioButtonWhite openEmailButton;
	public ImageView backButton;
	public AppCompatTextView orText;
	public TextView confirmText;
	public VerificationCodeEditText pinCodeInput;
	public AlertDialog errorDialog;

	//Misc
	public String confirmMessage, confirmMessageHtml, userEmail;
	public String unusedText;
	/**
	 * Once this is true, showAuthorizationError returns without showing anything.
	 */
	public boolean errorShown;

	public Observer<Resource<AuthMagicLinkResponse>> observer = new ActivityObserver(this);
	public Observer<Resource<List<Site>>> sitesObs = new ScreenResultObserver(this);

	//Start observers here
	@Override
	public void onResume() {
		super.onResume();
		// observe ignores an observer that is already added for this owner, so resuming after a
		// pause without a stop does not register it twice.
		connectionViewModel.loginResult.observe(this, observer);
		//Site observer
		navigationViewModel.sitesLiveData.observe(this, sitesObs);
	}

	//Kill or suspend observers here
	@Override
	public void onStop() {
		super.onStop();
		// Dismissed here so an open error dialog does not outlast the visible activity.
		dismissDialog();
		connectionViewModel.loginResult.removeObserver(observer);
		navigationViewModel.sitesLiveData.removeObserver(sitesObs);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, which look up views in it.
		setContentView(R.layout.email_confirmation_activity);
		Intent intent = getIntent();
		confirmMessage = confirmMessageHtml = null;
		userEmail = null;

		if (intent != null) {
			String s = intent.getStringExtra("intent_onboard_email");
			if (!StringUtils.isNullOrEmpty(s)) {
				// Wraps the email in white bold HTML, with a space before the closing tags. Both
				// message strings start from this same value.
				confirmMessageHtml = confirmMessage = "<font color='#FFFFFF'><b>" + s + " </b></font>";
				userEmail = s;
			}
		}
		// A missing or empty email extra falls back to a generic bold phrase.
		if (confirmMessage == null) {
			confirmMessage = "<font color='#FFFFFF'><b>Your email</b></font>";
			confirmMessageHtml = "<font color='#FFFFFF'><b>Your email</b></font>";
		}
		confirmMessage = String.format(Locale.getDefault(), getString(R.string.to_confirm_email_continued),
				confirmMessage);
		confirmMessageHtml = String.format(Locale.getDefault(), getString(R.string.or_enter_the_6_digit_code_sent_to),
				confirmMessageHtml);
		// Trims whitespace from both ends of the formatted text before adding the full stop, so a
		// template ending in spaces still gets exactly one '.' right after its last non-space
		// character.
		confirmMessage = confirmMessage.trim() + ".";
		confirmMessageHtml = confirmMessageHtml.trim() + ".";

		//Setup views
		initializeViews(ACTIVITY_NAME_TAG);
		openEmailButton = findViewById(R.id.email_confirmation_activity_button_white);
		backButton = findViewById(R.id.email_confirmation_activity_back_iv);
		confirmText = findViewById(R.id.email_confirmation_activity_tv_to_confirm);
		ImageView emailImage = findViewById(R.id.email_confirmation_activity_email_iv);
		TextView checkEmail = findViewById(R.id.email_confirmation_activity_tv_check_email);
		orText = findViewById(R.id.email_confirmation_activity_or_tv);
		pinCodeInput = findViewById(R.id.email_confirmation_activity_pin_code_et);
		rootLayout = findViewById(R.id.rootview_email_confirmation_activity);

		//Other view configs
		openEmailButton.setText(R.string.open_email_app);
		// Clears any transformation, such as upper-casing, so the label shows as written.
		openEmailButton.setTransformationMethod(null);
		openEmailButton.setOnClickListener(new ClickActionListener(this));
		confirmText.setText(getString(R.string.click_on_the_magic_link));
		// Only the HTML version is shown, in orText; confirmText gets the fixed magic link prompt.
		HtmlTextUtils.setHtmlText(orText, confirmMessageHtml, Boolean.FALSE);
		backButton.setOnClickListener(new ViewClickHandler(this));
		pinCodeInput.setTextColor(Color.WHITE);
		pinCodeInput.setOnCompleteListener(new ConfirmationCodeHandler(this, 1));
		openEmailButton.setEnabled(true);

	}

	/**
	 * Does nothing when no dialog has been created or the dialog is already hidden.
	 */
	public final void dismissDialog() {
		if (errorDialog != null && errorDialog.isShowing()) {
			errorDialog.dismiss();
		}
	}

	/**
	 * Alerts user about pin code not working, only one time; not constantly
	 */
	public final void showAuthorizationError() {
		if (errorShown) {
			return;
		}
		// Set before the dialog is built, so it stays true even if show throws.
		errorShown = true;
		dismissDialog();
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(R.string.authorization_error);
		dialog.setMessage(R.string.try_validation_code_again);
		dialog.setPositiveButton(R.string.ok, new DialogClickListener(this));

		errorDialog = dialog.create();
		// Any exception from show is swallowed, so a dialog that fails to appear does not crash
		// the screen.
		try {
			errorDialog.show();
		}catch (Exception e){
		}
	}

	/**
	 * On back button clicked
	 */
	public static void onBackButtonClicked(EmailConfirmationActivity cls, View view) {
		// Takes the path that skips the back-event logging in onBackPressed, so the on-screen
		// arrow is not logged as a native back press.
		cls.superOnBackPressed();
	}

	@Override
	public boolean isProgressBarDialogShowing() {
		return false;
	}

	@Override
	public void showSettingsDialog(boolean setToDark, boolean makeCancelable,
	                               ResultCallback callback) {
		// n/a for this screen
	}

	@Override
	public void showSettingsDialog(boolean setToDark) {
		// n/a for this screen
	}

	@Override
	public boolean isSettingsDialogShowing() {
		return false;
	}

	@Override
	public void onBackPressed() {
		// Logged before super, so the event is recorded before super can finish the activity.
		AnalyticsEvents.logNativeBackEvent(firebaseAnalytics, connectivityListenerKey);
		super.onBackPressed();
	}

	// Goes back without logging the back event
	private void superOnBackPressed() {
		super.onBackPressed();
	}

}
