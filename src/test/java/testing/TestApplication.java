/*
 * Order matters in both callbacks. onCreate resets the server's data, turns off the crash reporter
 * and clears the static singletons before super.onCreate runs, so the app's own startup sees them
 * empty. onTerminate removes every window root before super.onTerminate runs.
 */
package testing;

import android.view.WindowManagerGlobal;

import app.dialog.VideoOptionsSheet;
import zentalio.kajabiapp.misc.MyApplication;
import zentalio.kajabiapp.misc.SiteConfig;
import zentalio.kajabiapp.persistence.CoreDB;

/**
 * The application of the Robolectric tests (robolectric.properties): the app itself, pointed at the
 * stand-in server before anything reads the API address, and without the crash reporter, which ends
 * the process. Like a new process, it starts with no selected site, no open database and no video options sheet in
 * memory (a test's sign-in would otherwise stay in the static SiteConfig and CoreDB for the next test, and its post
 * screen's sheet in VideoOptionsSheet.instance), and the
 * stand-in server's state is as seeded. At its end (onTerminate) a test's windows are closed, so a late answer from
 * a background thread lays out none of its screens on the next test's main looper.
 */
public class TestApplication extends MyApplication {
    @Override
    public void onCreate() {
        // server() also starts the server on its first call. It returns null only when the address
        // was preset, and then there is nothing here to reset.
        if (StandInServer.server() != null) {
            StandInServer.server().reset();
        }
        // The property is set before super.onCreate, so it is already in place when the app's own
        // startup runs.
        System.setProperty(CRASH_REPORTER_SETTING, "false");
        CoreDB.instance = null;
        SiteConfig.instance = null;
        VideoOptionsSheet.instance = null;
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // Every root view known to WindowManagerGlobal is removed, not only the current
        // activity's. The true argument asks for immediate removal rather than removal on a later
        // looper pass.
        for (String name : windows.getViewRootNames()) {
            windows.removeView(windows.getRootView(name), true);
        }
        super.onTerminate();
    }
}
