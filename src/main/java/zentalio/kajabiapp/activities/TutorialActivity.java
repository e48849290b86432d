/*
 * Builds the pager around one CallbackDispatcher shared by the adapter and the page listener, so
 * page changes and adapter events reach the same handler. The start button and the top layout each
 * get their own click listener object holding this activity. The two settings-dialog overrides do
 * nothing on this screen.
 */
package zentalio.kajabiapp.activities;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.kj119039.app.R;

import app.adapters.OnboardingPagerAdapter;
import app.dispatch.CallbackDispatcher;
import app.listeners.ClickActionListener;
import app.listeners.ViewClickHandler;
import app.util.ResultCallback;

/**
 * The onboarding pager (four screens). The page shown is kept in currentPage through the pager's
 * callback; the start button leads to EnterEmailOnboardingActivity with origin "Onboarding".
 */
public class TutorialActivity extends OnboardingParentActivity {

    public static final String ACTIVITY_NAME_TAG = "TutorialActivity";

    /**
     * Starts at 0, the first page; this class never reads the pager's position back into it.
     */
    public int currentPage = 0;
    public ViewPager viewPager;
    public OnboardingPagerAdapter pagerAdapter;
    public ResultCallback pageCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorial_activity);
        initializeViews(ACTIVITY_NAME_TAG);

        // Created before the adapter so the adapter and the page listener below share this one
        // instance.
        pageCallback = new CallbackDispatcher(this);
        pagerAdapter = new OnboardingPagerAdapter(this, pageCallback);

        viewPager = findViewById(R.id.tutorial_activity_viewpager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The page index is boxed as the result and sent with request code 0 for the
                // dispatcher to handle.
                pageCallback.onResult(position, 0);
            }
        });

        View startButton = findViewById(R.id.tutorial_activity_start_button);
        startButton.setOnClickListener(new ClickActionListener(this));
        findViewById(R.id.tutorial_activity_top_layout).setOnClickListener(new ViewClickHandler(this));
    }

    @Override
    public void showSettingsDialog(boolean showDialog) {
    }

    @Override
    public void showSettingsDialog(boolean showDialog, boolean cancelable, ResultCallback resultCallback) {
    }
}
