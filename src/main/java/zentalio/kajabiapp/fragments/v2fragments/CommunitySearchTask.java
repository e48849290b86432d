/*
 * TimerTask that the fragment schedules 200 ms after a query change. It runs on the Timer's own
 * thread, so it posts performSearch to the main looper, where the view model and views are used.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

public class CommunitySearchTask extends TimerTask {

            public final CommunitySearchFragment fragment;

            public CommunitySearchTask(CommunitySearchFragment fragment) {
                this.fragment = fragment;
            }

    @Override
    public void run() {

        Handler mainHandler = new Handler(Looper.getMainLooper());

        // Run the search on the main thread
        mainHandler.post(
                () -> {
                    // Perform actual search
                    CommunitySearchFragment.performSearch(fragment);
                }
        );
    }
}
