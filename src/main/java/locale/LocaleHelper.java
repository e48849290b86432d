/*
 * Builds the Accept-Language value from the device's language list; before Android 7.0 it gives
 * null.
 */
package locale;

import android.os.Build;
import android.os.LocaleList;

/**
 * The device's preferred languages as a language tag list, for the Accept-Language header.
 */
public class LocaleHelper {

    public static String getDefaultLocale() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList locales = LocaleList.getAdjustedDefault();
            // For English followed by French, the result reads like "en-US,fr-FR".
            return locales.size() > 0 ? locales.toLanguageTags() : null;
        }
        return null;
    }
}
