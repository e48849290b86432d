package zentalio.kajabiapp.misc;

/**
 * Shared analytics settings.
 */
public final class AnalyticsParams {

    public static int flag;

    private AnalyticsParams() {
    }
}
