/*
 * Runs an email and password sign-in form. Two text watchers watch the fields and an eye icon sits
 * beside them. updateLoginButton enables the sign-in button only when the trimmed email is valid
 * and the trimmed password is non-empty. The sign-in button and the forgot-password link share one
 * listener class, told apart by an int. Sign-in results arrive through an observer on the
 * connection view model's login result, and a site observer is also attached. A refused sign-in
 * ends in showLoginFailure.
 */
package zentalio.kajabiapp.activities;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.kj119039.app.R;

import app.listeners.ActivityObserver;
import app.listeners.ClickActionListener;
import app.listeners.EmailPwTextWatcher;
import app.listeners.LoginButtonListener;
import app.listeners.LoginTextWatcher;
import app.listeners.ScreenResultObserver;
import app.util.ResultCallback;
import app.util.StringUtils;

import zentalio.kajabiapp.customui.ZentalioDynamicButton;
import zentalio.kajabiapp.misc.MyApplication;

public class EmailPWLoginActivity extends OnboardingParentActivity {
    public static final String ACTIVITY_NAME_TAG = "EmailPWLoginActivity";

    public EditText emailField;
    public String emailAddress;
    public EditText passwordField;
    public ZentalioDynamicButton loginButton;
    public ImageView emailIcon;
    public ImageView eyeIcon;
    public TextView forgotPasswordView;
    public String loginOrigin;
    public TextView titleView;
    public boolean passwordVisible = false;

    public static void updateLoginButton(EmailPWLoginActivity emailPWLoginActivity) {
        try {
            boolean z = true;
            // z2 is true when the trimmed email fails validation.
            boolean z2 = !StringUtils.isValidEmail(emailPWLoginActivity.emailField.getText().toString().trim());
            if (StringUtils.isNullOrEmpty(emailPWLoginActivity.passwordField.getText().toString().trim())) {
                z = false;
            }
            emailPWLoginActivity.loginButton.setEnabled(!z2 && z);
        } catch (Exception e) {
            emailPWLoginActivity.loginButton.setEnabled(false);
        }
    }


    @Override
    public void showSettingsDialog(boolean showDebugMode) {
    }

    @Override
    public void showSettingsDialog(boolean showLoginAgain, boolean allowClosing, ResultCallback resultCallback) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_email_pw_login);
        this.emailIcon = (ImageView) findViewById(R.id.activity_email_pw_email_iv);
        this.eyeIcon = (ImageView) findViewById(R.id.activity_email_pw_eye_iv);
        this.titleView = (TextView) findViewById(R.id.activity_email_pw_email_title);
        this.forgotPasswordView = (TextView) findViewById(R.id.activity_email_pw_forgot_password_tv);
        this.passwordField = (EditText) findViewById(R.id.activity_email_pw_pw_et);
        this.emailField = (EditText) findViewById(R.id.activity_email_pw_email_et);
        this.loginButton = (ZentalioDynamicButton) findViewById(R.id.activity_email_pw_button);
        initializeViews("EmailPWLoginActivity");

        this.titleView.setText(getString(R.string.wl_site_title));
        this.emailIcon.setImageResource(R.drawable.wl_logo);
        String fPW = getString(R.string.forgot_password);
        // Appends a question mark to the localized string, e.g. "Forgot password" becomes "Forgot
        // password?".
        this.forgotPasswordView.setText(String.format("%s?", new Object[]{fPW}));
        // 0 marks the forgot-password use of LoginButtonListener and 1 marks the sign-in button
        // use below.
        this.forgotPasswordView.setOnClickListener(new LoginButtonListener(this,0));
        this.eyeIcon.setOnClickListener(new ClickActionListener(this));
        this.emailField.addTextChangedListener(new LoginTextWatcher(this));
        this.passwordField.addTextChangedListener(new EmailPwTextWatcher(this));
        this.loginButton.setTransformationMethod(null);
        // The button starts disabled, since both fields are empty on creation.
        this.loginButton.setEnabled(false);
        this.loginButton.setOnClickListener(new LoginButtonListener(this,1));
        // A disabled button is drawn at half opacity.
        this.loginButton.setDisabledAlpha(0.5f);
        // Datadog is told the user is not signed in while this form is shown.
        MyApplication.initDatadogUserSignedIn(false);
        this.connectionViewModel.loginResult.observe(this, new ActivityObserver(this));
        this.navigationViewModel.siteLiveData.observe(this, new ScreenResultObserver(this));
    }


    /** A refused sign-in: the progress goes and the message shows. */
    public void showLoginFailure(String message) {
        // The progress indicator is hidden first so it doesn't cover the error.
        showProgressBar(false);
        showErrorOnUiThread(message);
    }
}
