/*
 * A trampoline: it picks the next activity, forwards the launch extras, starts it and finishes, so
 * it does not stay on the back stack.
 */
package zentalio.kajabiapp.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher. This white-label build goes on to PostLauncherActivityWL; the system property
 * {@code app.launcher} set to {@code onboarding} leads to PostLauncherActivity (the onboarding
 * flow) instead. The incoming extras (shortcut or push flags) are passed on.
 */
public class LaunchActivity extends AppCompatActivity {

    public static final String ACTIVITY_NAME_TAG = "LaunchActivity";
    public static final String LAUNCHER_PROPERTY = "app.launcher";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // System.getProperty gives null when unset and "onboarding".equals(null) is false, so any
        // value other than exactly "onboarding" picks PostLauncherActivityWL.
        Class<?> next = "onboarding".equals(System.getProperty(LAUNCHER_PROPERTY))
                ? PostLauncherActivity.class : PostLauncherActivityWL.class;
        Intent intent = new Intent(this, next);
        if (getIntent() != null && getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        // Finishing right after startActivity removes this screen, so back from the next screen
        // does not return here.
        finish();
    }
}
