package zentalio.kajabiapp.misc;

/**
 * Screens named in analytics events.
 */
public enum AnalyticsScreen {
    COMMUNITY("community"),
    POST("post");

    public final String screenName;

    AnalyticsScreen(String screenName) {
        this.screenName = screenName;
    }
}
