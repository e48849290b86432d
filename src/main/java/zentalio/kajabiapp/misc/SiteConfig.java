/*
 * Holds the selected site's URLs, title, id, member email, cookie, token and theme values in one
 * shared instance, and mirrors them into shared preferences. getOrCreate builds the instance once
 * and takes the API URL from the current environment; the constructor saves at once. Callers that
 * change fields later must call saveToPreferences again, both to store the new values and to
 * refresh the two validity flags.
 */
package zentalio.kajabiapp.misc;

import static app.util.StringUtils.isNullOrEmpty;

/**
 * Singleton class containing information about
 * the currently selected site. Fields are saved
 * to shared preferences.
 */
public class SiteConfig {

    public String siteUrl;
    public String siteTitle;
    public String apiUrl;
    public String siteId;
    public String associatedEmail;
    public String cookie;
    public String bearerToken;
    public String primaryColor;
    public String accentColor;
    public String imageUrl;
    public static SiteConfig instance;

    /**
     * Flag that indicates that all required fields and the cookie are set
     */
    public boolean areFieldsValid;
    /**
     * True when the site id and all five of site URL, title, API URL, email and bearer token are
     * non-empty. Unlike areFieldsValid, it does not look at the cookie.
     */
    public boolean areRequiredFieldsValid;

    public SiteConfig(String siteId, String siteUrl, String apiUrl, String associatedEmail, String siteTitle,
                      String cookie, String bearerToken, String primaryColor, String accentColor, String imageUrl) {
        this.siteId = siteId;
        this.siteUrl = siteUrl;
        this.apiUrl = apiUrl;
        this.associatedEmail = associatedEmail;
        this.cookie = cookie;
        this.primaryColor = primaryColor;
        this.accentColor = accentColor;
        this.bearerToken = bearerToken;
        this.imageUrl = imageUrl;
        this.siteTitle = siteTitle;
        saveToPreferences();
    }


    /**
     * When an instance already exists, the arguments are ignored and the existing object is
     * returned unchanged.
     */
    public static SiteConfig getOrCreate(String siteId, String siteUrl, String associatedEmail, String siteTitle,
                                  String cookie, String bearerToken, String primaryColor, String accentColor, String imageUrl) {
        if (instance == null) {
            instance = new SiteConfig(siteId, siteUrl, Constants.currentEnvironment.apiUrl, associatedEmail, siteTitle, cookie, bearerToken, primaryColor, accentColor, imageUrl);
        }
        return instance;
    }

    /**
     * Resets only the in-memory fields. The cookie and areRequiredFieldsValid keep their values,
     * and nothing is removed from shared preferences.
     */
    public void clear() {
        siteId = null;
        siteUrl = null;
        apiUrl = null;
        associatedEmail = null;
        bearerToken = null;
        this.siteTitle = null;
        areFieldsValid = false;
        this.primaryColor = null;
        this.accentColor = null;
        this.imageUrl = null;
    }


    /**
     * Save the fields to a Shared preference
     */
    public final void saveToPreferences() {

        /**
         * validator1 tracks the savings operations
         */
        int validator1 = 0;
        if (!isNullOrEmpty(siteId)) {
            MyApplication.getSharedPrefsInstance().putString("site_save_site_id2", siteId);
            validator1++;
        }
        /**
         * validator2 tracks saving operations
         */
        int validator2 = 0;
        /**
         * validator3 checks that a cookie is present
         */
        boolean validator3 = !isNullOrEmpty(cookie);
        if (!isNullOrEmpty(siteUrl)) {
            MyApplication.getSharedPrefsInstance().putString("site_save_site_url2", siteUrl);
            validator2++;
        }

        if (!isNullOrEmpty(siteTitle)) {
            MyApplication.getSharedPrefsInstance().putString("site_save_site_title2", siteTitle);
            validator2++;
        }

        if (!isNullOrEmpty(apiUrl)) {
            MyApplication.getSharedPrefsInstance().putString("site_save_api_url2", apiUrl);
            validator2++;
        }

        if (!isNullOrEmpty(primaryColor)) {
            MyApplication.getSharedPrefsInstance().putString("site_save_prim_color2", primaryColor);
        }

        if (!isNullOrEmpty(accentColor)) {
            MyApplication.getSharedPrefsInstance().putString("site_save_accent_color2", accentColor);
        }

        if (!isNullOrEmpty(imageUrl)) {
            MyApplication.getSharedPrefsInstance().putString("mobileIconUrl", imageUrl);
        }

        if (!isNullOrEmpty(associatedEmail)) {
            MyApplication.getSharedPrefsInstance().putString("site_save_email2", associatedEmail);
            // The email is written under two keys but counted only once.
            MyApplication.getSharedPrefsInstance().putString("email2", associatedEmail);
            validator2++;
        }

        if (!isNullOrEmpty(bearerToken)) {
            MyApplication.getSharedPrefsInstance().putString("site_save_token2", bearerToken);
            validator2++;
        }

        // For example, with id, URL, title, API URL and email set but no token, validator2 is 4
        // and both flags are false. Adding the token with an empty cookie makes only
        // areRequiredFieldsValid true.
        areFieldsValid = validator1 == 1 && validator2 == 5 && validator3;
        areRequiredFieldsValid = validator1 == 1 && validator2 == 5;
    }
}
