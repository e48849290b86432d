/*
 * Null fails; otherwise the whole text, not a substring, must match Patterns.WEB_URL.
 */
package zentalio.kajabiapp.customutils;

import android.util.Patterns;

public final class UrlValidator {

    private UrlValidator() {
    }

    public static boolean isWebUrl(String text) {
        return text != null && Patterns.WEB_URL.matcher(text).matches();
    }
}
