package testing;

import zentalio.kajabiapp.misc.MyApplication;

/**
 * The application of the Robolectric tests (robolectric.properties): the app itself, pointed at the
 * stand-in server before anything reads the API address, and without the crash reporter, which ends
 * the process.
 */
public class TestApplication extends MyApplication {
    @Override
    public void onCreate() {
        StandInServer.baseUrl();
        System.setProperty(CRASH_REPORTER_SETTING, "false");
        super.onCreate();
    }
}
