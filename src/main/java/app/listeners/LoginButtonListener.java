/*
 * Handles the buttons of the email-and-password login screen, chosen by the id given at
 * construction: id 0 opens the forgot-password link, and any other id reads both fields and starts
 * a login request. The request's live result becomes a source of the view model's loginResult
 * mediator, so observers of loginResult receive the outcome. Any exception while building the
 * request hides the progress bar again and shows the generic unknown-error message instead.
 */
package app.listeners;

import android.view.View;

import androidx.lifecycle.MediatorLiveData;

import com.kj119039.app.R;

import java.util.Objects;

import app.community.observers.AuthResultObserver;
import app.community.observers.AuthViewModel;
import app.util.NumberUtils;
import zentalio.kajabiapp.activities.EmailPWLoginActivity;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.networking.v2.apicore.CoreRepository;
import zentalio.kajabiapp.networking.v2.apicore.LoginWithEmailPasswordRequest;

public final class LoginButtonListener implements View.OnClickListener {
    public final int id;
    public final EmailPWLoginActivity activity;

    public LoginButtonListener(EmailPWLoginActivity activity, int id) {
        this.id = id;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch(this.id) {
            case 0:
                activity.openUrl(activity.getString(R.string.wl_forgot_password_link));
                break;
            default:
                try {
                    // Both fields are trimmed, so a password with leading or trailing spaces is
                    // sent without them.
                    String email = activity.emailField.getText().toString().trim();
                    String password = activity.passwordField.getText().toString().trim();
                    activity.showProgressBar(true);
                    AuthViewModel viewModel = activity.connectionViewModel;
                    // A site id string that cannot be parsed ends up as 0L, the default passed
                    // here.
                    long siteId = NumberUtils.parseLongOrDefault(activity.getString(R.string.wl_site_id), 0L);
                    Objects.requireNonNull(viewModel);
                    // The request time is stamped on the view model before the request is created.
                    viewModel.lastRequestTime = System.currentTimeMillis();
                    CoreRepository repository = viewModel.repository;
                    Objects.requireNonNull(repository);
                    MediatorLiveData loginSource = new LoginWithEmailPasswordRequest(repository,
                            AppExecutors.getInstance(), email, password, siteId).result;
                    viewModel.loginResult.addSource(loginSource, new AuthResultObserver(viewModel, loginSource, 0, 1));
                } catch (Exception e) {
                    activity.showProgressBar(false);
                    activity.showErrorOnUiThread(activity.getString(R.string.unknown_error));
                }
                break;
        }
    }
}
