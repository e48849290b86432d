/*
 * TimerTask fired on the Timer's thread after the fragment's debounce delay. It posts
 * performSearch to the main looper so the search runs on the main thread.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

public class ProductSearchTask extends TimerTask {

    public final ProductSearchFragment fragment;

    public ProductSearchTask(ProductSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {

        Handler mainHandler = new Handler(Looper.getMainLooper());

        // Run the search on the main thread
        mainHandler.post(() -> ProductSearchFragment.performSearch(fragment));
    }
}
