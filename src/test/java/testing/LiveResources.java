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
        return await(live, null);
    }

    /**
     * The same for a view model's LiveData, which many requests share: waits for the SUCCESS or
     * ERROR stamped with the request's sequence (tag), so an earlier answer held by the LiveData
     * does not count.
     */
    public static <T> Resource<T> await(LiveData<Resource<T>> live, int sequence) {
        return await(live, (Integer) sequence);
    }

    private static <T> Resource<T> await(LiveData<Resource<T>> live, Integer sequence) {
        List<Resource<T>> seen = new ArrayList<>();
        Observer<Resource<T>> observer = seen::add;
        live.observeForever(observer);
        try {
            long end = System.currentTimeMillis() + 15_000;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                for (Resource<T> r : seen) {
                    if (r != null && r.status != Resource.Status.LOADING && (sequence == null || r.sequence == sequence)) {
                        return r;
                    }
                }
                Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            live.removeObserver(observer);
        }
        throw new AssertionError("no SUCCESS or ERROR within 15 s");
    }
}
