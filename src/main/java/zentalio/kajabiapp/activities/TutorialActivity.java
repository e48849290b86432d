package zentalio.kajabiapp.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.kj119039.app.R;

import app.adapters.OnboardingPagerAdapter;
import app.dispatch.CallbackDispatcher;
import app.listeners.ClickActionListener;

/**
 * The first screen of the onboarding flow: a pager of intro pages and a start button. The pager
 * reports the page shown through app.dispatch.CallbackDispatcher kind 22 (currentPage); the
 * button (ClickActionListener kind 6) logs the page and opens EnterEmailOnboardingActivity.
 */
public class TutorialActivity extends AppCompatActivity {

    public static final String ACTIVITY_NAME_TAG = "TutorialActivity";

    public FirebaseAnalytics firebaseAnalytics;
    public int currentPage;
    public ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorial_activity);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        final CallbackDispatcher pageCallback = new CallbackDispatcher(this);
        viewPager = findViewById(R.id.tutorial_activity_viewpager);
        viewPager.setAdapter(new OnboardingPagerAdapter(this, pageCallback));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pageCallback.onResult(position, 0);
            }
        });
        findViewById(R.id.tutorial_activity_start_button).setOnClickListener(new ClickActionListener(this));
    }
}
