package zentalio.kajabiapp.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher: hands over at once to the start screen of one of the two start flows, with the
 * extras it was started with, and closes. The flow is a setting, the system property
 * "app.launcher": "onboarding" starts PostLauncherActivity (tutorial, email onboarding, site
 * selection); anything else, and no value, starts this white-label build's
 * PostLauncherActivityWL.
 */
public class LaunchActivity extends AppCompatActivity {

    public static final String ACTIVITY_NAME_TAG = "LaunchActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<?> next = "onboarding".equals(System.getProperty("app.launcher"))
                ? PostLauncherActivity.class : PostLauncherActivityWL.class;
        Intent intent = new Intent(this, next);
        if (getIntent() != null && getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }
}
