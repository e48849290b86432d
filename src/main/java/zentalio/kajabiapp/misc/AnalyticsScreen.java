package zentalio.kajabiapp.misc;

/**
 * Screen names sent with analytics events.
 */
public enum AnalyticsScreen {
    COMMUNITY("Community"),
    POST("Post");

    public final String screenName;

    AnalyticsScreen(String screenName) {
        this.screenName = screenName;
    }
}
