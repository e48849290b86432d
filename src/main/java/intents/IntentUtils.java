/*
 * Builds intents that open an address in whichever installed app handles it, and holds the test
 * confirmation address.
 */
package intents;

import android.content.Intent;
import android.net.Uri;

/**
 * Intent helpers.
 */
public class IntentUtils {

    /**
     * The confirmation page the test screen opens. Its server comes from the system property
     * "app.test.url" (read once, when this class loads); the default is a port on this machine.
     */
    public static final String TEST_CONFIRMATION_URL =
            System.getProperty("app.test.url", "http://127.0.0.1:8000/") + "api/confirmation";

    /**
     * An ACTION_VIEW intent for the given address.
     */
    public static Intent createViewIntent(String url) {
        // Uri.parse does no checking; starting the intent throws ActivityNotFoundException when no
        // app handles the address.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
}
