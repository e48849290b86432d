/*
 * Shows a screen that requires the user to update the app. The screen has one button whose clicks
 * go to ViewClickHandler. It logs that the screen was presented each time onCreate runs. The
 * analytics field is injected by DaggerAppCompatActivity during super.onCreate, so it is set
 * before the log call.
 */
package zentalio.kajabiapp.activities;

import javax.inject.Inject;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.kj119039.app.R;

import dagger.android.support.DaggerAppCompatActivity;

import mellemex.kajabiui.customui.ZentalioButtonBlue;

import app.listeners.ViewClickHandler;

import zentalio.kajabiapp.misc.AnalyticsEvents;

public class ForcedUpdateActivity extends DaggerAppCompatActivity {
    public static final String ACTIVITY_NAME_TAG = "ForcedUpdateActivity";

    @Inject
    public FirebaseAnalytics analytics;
    public ZentalioButtonBlue updateButton;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.forced_update_activity_wl);
        this.updateButton = (ZentalioButtonBlue) this.findViewById(R.id.forced_update_activity_button);
        this.updateButton.setOnClickListener(new ViewClickHandler(this));
        String updateString = this.getString(R.string.update_app);
        // A null transformation keeps the button label as written rather than upper-casing it.
        this.updateButton.setTransformationMethod(null);
        // Runs on every creation, including recreation after a configuration change, so one visit
        // can be logged more than once.
        AnalyticsEvents.logEvent(this.analytics, "user_presented_forcedUpdate");
    }
}
