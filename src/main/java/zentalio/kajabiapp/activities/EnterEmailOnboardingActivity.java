package zentalio.kajabiapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.kj119039.app.R;

import javax.inject.Inject;

import mellemex.kajabiui.customui.ZentalioEditText;

import app.listeners.ActivityObserver;
import app.listeners.ClickActionListener;
import app.listeners.EditorActionListener;
import app.listeners.EmailTextWatcher;
import app.listeners.OnboardingClickListener;
import app.util.HtmlTextUtils;
import app.util.KeyboardUtils;
import app.util.ResultCallback;
import app.util.StringUtils;
import app.community.observers.AuthViewModel;

import di.AppViewModelFactory;

import zentalio.kajabiapp.misc.AnalyticsEvents;

/**
 * Collects the user's email and submits it for checking through AuthViewModel.
 */
public class EnterEmailOnboardingActivity extends OnboardingParentActivity {
    public static final String ACTIVITY_NAME_TAG = "EnterEmailOnboardingActivity";
    public ImageView closeButton;
    public ZentalioEditText emailInput;
    public TextView tosTextView;
    public String email;
    public String origin;
    /**
     * When true, the next back press skips the analytics log; onBackPressed resets it after each
     * press.
     */
    public boolean skipOriginLog;
    public TextView nextButton;
    /**
     * Built in onCreate from the injected factory; emailCheckResult delivers the check outcome to
     * ActivityObserver.
     */
    public AuthViewModel viewModel;

    @Inject
    public AppViewModelFactory viewModelFactory2;


    public final void updateNextButton() {
        this.nextButton.setEnabled(false);
        this.nextButton.setAlpha(0.3f);
        String emailInputStr = this.emailInput.getText().toString();
        if (StringUtils.isNullOrEmpty(emailInputStr)) {
            return;
        }
        emailInputStr = emailInputStr.trim();
        if (StringUtils.isValidEmail(emailInputStr)) {
            this.nextButton.setEnabled(true);
            this.nextButton.setAlpha(1.0f);
        }
    }

    /**
     * The keyboard is hidden before checking. Empty or invalid input returns silently, without the
     * error that submitEmail shows.
     */
    public final void validateAndSubmit() {
        KeyboardUtils.hideKeyboard(this);
        String emailInputStr = this.emailInput.getText().toString();
        if (StringUtils.isNullOrEmpty(emailInputStr)) {
            return;
        }
        emailInputStr = emailInputStr.trim();
        if (!StringUtils.isValidEmail(emailInputStr)) {
            return;
        }
        this.email = emailInputStr;
        submitEmail();
    }

    /**
     * Empty or invalid emails show the invalid-email error; a valid one is logged with its origin
     * and passed to checkEmail.
     */
    public final void submitEmail() {
        if (StringUtils.isNullOrEmpty(this.email)) {
            showErrorOnUiThread(getString(R.string.invalid_email));
            return;
        } else if (StringUtils.isValidEmail(this.email)) {
            AnalyticsEvents.logEventWithOrigin(this.firebaseAnalytics, "user_submitted_email", this.origin);
            this.viewModel.checkEmail(this.email, 0);
            return;
        } else {
            showErrorOnUiThread(getString(R.string.invalid_email));
            return;
        }
    }

    @Override
    public void showSettingsDialog(boolean showDebugMode) {
    }

    @Override
    public void showSettingsDialog(boolean showLoginAgain, boolean allowClosing, ResultCallback resultCallback) {
    }

    @Override
    public boolean isSettingsDialogShowing() {
        return false;
    }

    @Override
    public boolean isProgressBarDialogShowing() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // A keyboard failure is ignored so back navigation still goes ahead.
        try {
            KeyboardUtils.hideKeyboard(this);
        } catch (Exception e) {
        }
        if (!this.skipOriginLog) {
            AnalyticsEvents.logNativeBackEvent(this.firebaseAnalytics, this.origin);
        }
        // Reset so a skip covers only one back press.
        this.skipOriginLog = false;
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enter_email_onboarding_activity);

        // Fields are reset on each creation so no stale email or flag carries over.
        this.email = null;
        this.origin = null;
        this.skipOriginLog = false;

        Intent intent = getIntent();
        if (intent != null) {
            String i = intent.getStringExtra("origin");
            // The origin is kept only when non-empty; otherwise analytics receive null.
            if (!StringUtils.isNullOrEmpty(i)) {
                this.origin = i;
            }
        }

        // Scoped to this activity, so the same view model survives configuration changes.
        this.viewModel = new ViewModelProvider(this, this.viewModelFactory2).get(AuthViewModel.class);

        initializeViews("EnterEmailOnboardingActivity");

        RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.rootview_enter_email_onboarding_activity);
        RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.enter_email_oboarding_top_rellayout);
        this.closeButton = (ImageView) findViewById(R.id.enter_email_oboarding_close_x);
        this.nextButton = (TextView) findViewById(R.id.enter_email_oboarding_next_tv);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.enter_email_oboarding_linlay);
        this.emailInput = (ZentalioEditText) findViewById(R.id.enter_email_oboarding_et);
        TextView bottomTextView = (TextView) findViewById(R.id.enter_email_oboarding_bottom_tv);
        this.tosTextView = (TextView) findViewById(R.id.enter_email_onboarding_activity_tos_tv);

        this.nextButton.setOnClickListener(new OnboardingClickListener(this,0));
        this.closeButton.setOnClickListener(new ClickActionListener(this));

        this.emailInput.editText.setSingleLine(true);
        // Single line with the Done action (6); the label is replaced below with the send label.
        this.emailInput.editText.setImeActionLabel("Done", 6);
        this.emailInput.editText.setImeOptions(6);
        // 8388611 is Gravity.START, so text starts at the leading edge.
        this.emailInput.editText.setGravity(8388611);
        this.emailInput.setETHintText(getString(R.string.your_email_Address));
        // 33 is a text field with the email address variation, which brings up an email keyboard.
        this.emailInput.getEditText().setInputType(33);
        this.emailInput.setETState(ZentalioEditText.EditTextState.RegularSelected);
        this.emailInput.applyTextViewState(ZentalioEditText.EditTextState.RegularSelected, "");
        this.emailInput.setTextChangeListener(new EmailTextWatcher(this));

        this.emailInput.getEditText().setImeActionLabel(getString(R.string.menu_send), 66);
        this.emailInput.getEditText().setOnEditorActionListener(new EditorActionListener(this));

        if (this.viewModel != null) {
            // The emailCheckResult observer is attached only when the view model exists.
            this.viewModel.emailCheckResult.observe(this, new ActivityObserver(this));
        }

        // Sets the starting state; with an empty field the button is disabled at 0.3 opacity.
        updateNextButton();

        // Posted on the field with a 350 ms delay, so it runs after onCreate has returned.
        this.emailInput.postDelayed(() -> {
            // The field takes the focus and the keyboard opens for it.
            this.emailInput.requestFocus();
            android.view.inputmethod.InputMethodManager keyboard = (android.view.inputmethod.InputMethodManager)
                    getSystemService(INPUT_METHOD_SERVICE);
            if (keyboard != null) {
                keyboard.showSoftInput(this.emailInput, 0);
            }
        }, 350);

        String text = getString(R.string.tos_and_privacy_policy_part_1);
        HtmlTextUtils.setHtmlText(this.tosTextView, text, Boolean.FALSE);
        // The terms text uses the 1 variant of OnboardingClickListener; the next button uses 0.
        this.tosTextView.setOnClickListener(new OnboardingClickListener(this,1));
    }

    /** The settings dialog's result: this screen's dialog does nothing, so neither does this. */
    public void onDialogResult() {
    }
}
