package injection;

/**
 * Text for the bug report subject: the app version.
 */
public class Injector {

    public static final String APP_VERSION = "2.3.10.2";

    public static String getAppVersion() {
        return APP_VERSION;
    }

    public static String getTitleSuffix() {
        return APP_VERSION;
    }
}
