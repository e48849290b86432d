/*
 * Wraps a URL string in an ACTION_VIEW intent, which the caller must start itself.
 */
package app.intents;

import android.content.Intent;
import android.net.Uri;

/**
 * Intents that open a web address in the browser.
 */
public class IntentFactory {

    public static Intent viewUrl(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
}
