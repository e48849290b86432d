/*
 * Supplies one shared pair of executors. One runs tasks one at a time, in the order they are
 * submitted, on a single background thread. The other hands each task to the Android main thread
 * by posting it to a Handler bound to the main Looper. getInstance creates the pair on its first
 * call and returns the same object after that.
 */
package zentalio.kajabiapp.misc;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppExecutors {

    public static AppExecutors instance;

    public final Executor backgroundExecutor;
    public final Executor mainThreadExecutor;

    public AppExecutors() {
        backgroundExecutor = Executors.newSingleThreadExecutor();
        mainThreadExecutor = new MainThreadExecutor();
    }

    public static AppExecutors getInstance() {

        if (instance == null) {
            instance = new AppExecutors();
        }
        return instance;
    }

    public static class MainThreadExecutor implements Executor {

        public Handler mainHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            mainHandler.post(command);
        }
    }
}
