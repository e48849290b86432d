/*
 * Blocks a test until a LiveData of Resource emits SUCCESS or ERROR, turning Robolectric's main
 * looper so that posted values reach a forever-observer. Every emitted value is kept in a list and
 * scanned in arrival order. The first non-LOADING value wins, even if later values follow it.
 */
package testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

import app.resource.Resource;

/** Waits for a request's LiveData to publish SUCCESS or ERROR, running the main looper meanwhile. */
public final class LiveResources {

    private LiveResources() {
    }

    public static <T> Resource<T> await(LiveData<Resource<T>> live) {
        List<Resource<T>> seen = new ArrayList<>();
        // The list gathers every value the observer receives, so a result delivered during any
        // idle round is still found on a later scan.
        Observer<Resource<T>> observer = seen::add;
        live.observeForever(observer);
        try {
            // The deadline is wall-clock time. With 10 ms pauses, the loop idles the looper about
            // 1,500 times before it gives up.
            long end = System.currentTimeMillis() + 15_000;
            while (System.currentTimeMillis() < end) {
                // Idling runs the tasks queued on the main looper, which is where the LiveData
                // delivers its values. Without this step the observer would never be called.
                shadowOf(Looper.getMainLooper()).idle();
                for (Resource<T> r : seen) {
                    if (r != null && r.status != Resource.Status.LOADING) {
                        return r;
                    }
                }
                Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            // The interrupt flag is restored, and control falls through to the AssertionError once
            // the finally block has run.
            Thread.currentThread().interrupt();
        } finally {
            // Removing the observer in finally, on every exit path, keeps it from receiving values
            // after this call has returned or thrown.
            live.removeObserver(observer);
        }
        throw new AssertionError("no SUCCESS or ERROR within 15 s");
    }
}
