/*
 * Shows an empty layout and ends at once. If it is the only activity in its task, it first starts
 * LaunchActivity so the app opens normally.
 */
package zentalio.kajabiapp.activities;

import android.content.Intent;
import android.os.Bundle;

import com.kj119039.app.R;

import app.util.ResultCallback;

public class EmptyActivity extends OnboardingParentActivity {


    @Override
    public void showSettingsDialog(boolean showDebugMode) {
    }

    @Override
    public void showSettingsDialog(boolean showLoginAgain, boolean allowClosing, ResultCallback resultCallback) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.empty_layout);

        // Task root means no other activity sits below this one.
        if (isTaskRoot()) {
            startActivity(new Intent(this, LaunchActivity.class));
        }

        exitActivity();
    }
}
