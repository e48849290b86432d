/*
 * Static helpers that read and change the selected site held in SiteConfig, build settings rows
 * from stored Site records, and read older site maps cached in memory and in a legacy object
 * store. When the class loads and no SiteConfig exists yet, it asks the application to set up the
 * selected site, because most helpers read SiteConfig.instance directly. saveSelectedSite and
 * setCookie write into that shared instance and save it to preferences. clearSitePreferences
 * removes the stored keys and clears the instance's fields.
 */
package zentalio.kajabiapp.misc;

import static app.util.StringUtils.isNullOrEmpty;

import app.adapters.SettingsAdapter;

import android.content.Context;

import com.kj119039.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import items.AdapterItem;

import zentalio.kajabiapp.customutils.ZentalioUtilities;
import zentalio.kajabiapp.customutils.UrlPatterns;
import zentalio.kajabiapp.datamodels.SettingsAdapterObject;
import zentalio.kajabiapp.datamodels.SitesResponseBody;
import zentalio.kajabiapp.datamodels.dbmodels.Site;
import zentalio.kajabiapp.persistence.SiteRepository;
import zentalio.kajabiapp.utilities.AppUtils;

import app.util.GeneralUtils;
import app.util.NumberUtils;
import app.util.StringUtils;
import app.util.ToastUtils;

/**
 * Utils class that deals with sites data. Please use these shorthand methods
 * frequently for concise sites data retrieval.
 */
public class SiteUtils {

    public static final int DEFAULT_INDEX = 0;

    static {
        // Runs only once, when the class is first initialised.
        if (SiteConfig.instance == null) {
            MyApplication.getInstance().initSelectedSite();
        }
    }

    @Deprecated
    public static void saveAvailableSites(final List<SitesResponseBody.SitesData> sitesList) {
        if (GeneralUtils.isListEmpty(sitesList)) {
            return;
        }
        Map<Long, SitesResponseBody.SitesData> sitesMap = getAvailableSitesMap();
        if (sitesMap == null) {
            sitesMap = new HashMap<>();
        }
        for (SitesResponseBody.SitesData siteData : sitesList) {
            if (siteData != null && siteData.getId() != null) {
                sitesMap.put(siteData.getId(), siteData);
            }
        }
        MyApplication.getDatabaseInstanceOLD().saveObject(Constants.sitesDataMapType, sitesMap, "-available");
        MyApplication.setAvailableSitesMapOLD(sitesMap);
    }

    public static void clearSitePreferences() {
        AppUtils sp = MyApplication.getSharedPrefsInstance();
        // Each key listed in Constants.preferenceKeys is removed and committed one at a time.
        // After that, the shared SiteConfig fields are cleared in memory.
        String[] prefsArray = (String[]) Constants.preferenceKeys.toArray(new String[Constants.preferenceKeys.size()]);
        if (!GeneralUtils.isArrayEmpty(prefsArray)) {
            sp.openEditor();
            for (String key : prefsArray) {
                if (sp.isEncrypted) {
                    sp.editor.remove(key);
                } else {
                    sp.editor.remove(key);
                }
                sp.editor.commit();
            }
        }
        SiteConfig.instance.clear();
    }

    /**
     * Returns the stored sites whose ids appear in ids, in the order of ids. Null ids and ids with
     * no stored site are skipped, and a repeated id adds its site twice. If loading from the
     * repository throws, the result is empty. Example: ids [3, null, 7, 3] with sites 3 and 5
     * stored gives [site 3, site 3].
     */
    public static List<Site> getSitesByIds(List<Long> ids, SiteRepository repo) {
        List<Site> result = new ArrayList<>();
        if (GeneralUtils.isListEmpty(ids)) {
            return result;
        }
        Map<Long, Site> sitesMap = new HashMap<>();
        try {
            List<Site> dbSites = repo.getAllSites();
            if (!GeneralUtils.isListEmpty(dbSites)) {
                for (Site site : dbSites) {
                    sitesMap.put(site.getId(), site);
                }
            }
        } catch (Exception ignored) {
        }
        for (Long id : ids) {
            if (id == null) {
                continue;
            }
            Site site = null;
            try {
                site = sitesMap.get(id);
                if (site != null) {
                    result.add(site);
                }
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    /**
     * Produces settings rows grouped by member email. After sorting by email, it inserts a header
     * row whenever the email changes, then one item row for each site.
     */
    public static List<SettingsAdapterObject> buildSettingsItems(List<Site> siteList) {
        List<SettingsAdapterObject> result = new ArrayList<>();
        if (!GeneralUtils.isListEmpty(siteList)) {
            // sort by member email so sites of the same member are grouped together
            GeneralUtils.sortByField(siteList, "memberEmail", true);
            String configEmail = "";
            String siteEmail;
            for (Site site : siteList) {
                if (site == null) {
                    continue;
                }
                siteEmail = site.getMemberEmail();
                // create the header rows for grouping
                if (isNullOrEmpty(siteEmail) || isNullOrEmpty(configEmail) || !siteEmail.equals(configEmail)) {
                    try {
                        configEmail = siteEmail;
                        SettingsAdapterObject headerObj = new SettingsAdapterObject();
                        headerObj.setEmail(siteEmail);
                        headerObj.setTitle(siteEmail);
                        headerObj.setConfirmed(true);
                        headerObj.setType(SettingsAdapter.SettingsRowType.TYPE_EMAIL_TEXT);
                        result.add(headerObj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                SettingsAdapterObject settingsAdapterObject = new SettingsAdapterObject();
                settingsAdapterObject.setSite(site);
                String value = site.getImageUrl();
                settingsAdapterObject.setImageUrl(value);
                value = site.getTitle();
                settingsAdapterObject.setTitle(value);
                settingsAdapterObject.setEmail(siteEmail);
                // The Long id is unboxed before the comparison, so the numeric values are
                // compared, not the objects.
                boolean isConfirmed = site.getId() != null && site.getId() == getSelectedSiteId();
                // The selected site's row is confirmed (it opens the site's settings); another
                // site's row is not (it offers "Add").
                settingsAdapterObject.setConfirmed(isConfirmed);
                String siteUrl = site.getSiteUrl();
                // The row shows the site URL without its scheme.
                value = UrlPatterns.stripScheme(siteUrl);
                settingsAdapterObject.setSiteUrl(value);
                SettingsAdapter.SettingsRowType type = SettingsAdapter.SettingsRowType.TYPE_ITEM;
                settingsAdapterObject.setType(type);
                result.add(settingsAdapterObject);
            }
        }
        return result;
    }

    /**
     * Returns the sites that belong to the member email passed as website, leaving out those whose
     * ids are in idList. An empty email or no matching site gives an empty list, and an empty
     * idList returns the repository list itself. Sites that are null or have no id are dropped
     * while filtering.
     */
    public static List<Site> getSitesExcluding(String website, Set<Long> idList, SiteRepository repo) {
        List<Site> result = new ArrayList<>();
        if (isNullOrEmpty(website)){
            return result;
        }
        List<Site> dbSiteList;
        if (isNullOrEmpty(website)) {
            dbSiteList = new ArrayList<>();
        } else if (StringUtils.isNotEmpty(website)) {
            dbSiteList = repo.siteDao.getSitesByMemberEmail(website);
        } else {
            dbSiteList = new ArrayList<>();
        }
        // The lists from getAllSites and getAllSitesOrdered are loaded only for logging and do not
        // affect the result.
        ZentalioUtilities.logCollectionItems(dbSiteList);
        List<Site> sitesList = repo.getAllSites();
        ZentalioUtilities.logCollectionItems(sitesList);
        List<Site> allSitesList = repo.getAllSitesOrdered();
        ZentalioUtilities.logCollectionItems(allSitesList);

        if (GeneralUtils.isListEmpty(dbSiteList)) {
            return result;
        }
        if (GeneralUtils.isSetEmpty(idList)) {
            return dbSiteList;
        }

        for (Site site : dbSiteList) {
            long targetId = 0L;
            if (site == null) {
                continue;
            } else if (site.getId() != null) {
                targetId = site.getId();
            }
            // Example: sites 4 and 9 plus one with no id, with idList {9}, leave only site 4.
            if (targetId == 0L || idList.contains(targetId)) {
                continue;
            }
            result.add(site);
        }
        return result;
    }

    @Deprecated
    public static SitesResponseBody.SitesData getAvailableSiteById(long id) {
        List<SitesResponseBody.SitesData> sitesList = new ArrayList<>();
        try {
            Map<Long, SitesResponseBody.SitesData> sitesMap = getAvailableSitesMap();
            for (Map.Entry<Long, SitesResponseBody.SitesData> entry : sitesMap.entrySet()) {
                sitesList.add(entry.getValue());
            }
        } catch (Exception ignored) {
        }
        for (SitesResponseBody.SitesData site : sitesList) {
            if (site != null && site.getId() != null && site.getId() == id) {
                return site;
            }
        }
        return null;
    }

    @Deprecated
    public static Map<Long, SitesResponseBody.SitesData> getAvailableSitesMap() {
        Map<Long, SitesResponseBody.SitesData> samples = new HashMap<>();
        try {
            samples = MyApplication.getAvailableSitesMapOLD();
            if (GeneralUtils.isMapEmpty(samples)) {
                samples = (Map<Long, SitesResponseBody.SitesData>) MyApplication.getDatabaseInstanceOLD().get(Constants.sitesDataMapType, "-available");
                MyApplication.setAvailableSitesMapOLD(samples);
            }
            if (GeneralUtils.isMapEmpty(samples)) {
                samples = new HashMap<>();
            }
        } catch (Exception ignored) {
        }
        return samples;
    }

    public static String getBaseColor(Context ctx) {
        return ZentalioUtilities.getColorHex(ctx, R.color.wlColorBase);
    }

    @Deprecated
    public static SitesResponseBody.SitesData getSelectedSiteById(long id) {
        List<SitesResponseBody.SitesData> sitesList = new ArrayList<>();
        try {
            Map<Long, SitesResponseBody.SitesData> sitesMap = getSelectedSitesMap();
            for (Map.Entry<Long, SitesResponseBody.SitesData> entry : sitesMap.entrySet()) {
                sitesList.add(entry.getValue());
            }
        } catch (Exception e) {
        }
        for (SitesResponseBody.SitesData site : sitesList) {
            if (site != null && site.getId() != null && site.getId() == id) {
                return site;
            }
        }
        return null;
    }

    @Deprecated
    public static Map<Long, SitesResponseBody.SitesData> getSelectedSitesMap() {
        Map<Long, SitesResponseBody.SitesData> samples = new HashMap<>();
        try {
            samples = MyApplication.getSelectedSitesMapOLD();
            if (GeneralUtils.isMapEmpty(samples)) {
                samples = (Map<Long, SitesResponseBody.SitesData>) MyApplication.getDatabaseInstanceOLD().get(Constants.sitesDataMapType, "-chosen");
                MyApplication.setSelectedSitesMapOLD(samples);
            }
            if (GeneralUtils.isMapEmpty(samples)) {
                samples = new HashMap<>();
            }
        } catch (Exception ignored) {

        }
        return samples;
    }

    /**
     * Parses the siteId string of the shared SiteConfig, so it needs SiteConfig.instance to be
     * set.
     */
    public static long getSelectedSiteId() {
        // -1 is the fallback passed to NumberUtils.parseLongOrDefault for the stored siteId string.
        return NumberUtils.parseLongOrDefault(SiteConfig.instance.siteId, -1L);
    }

    @Deprecated
    public static SitesResponseBody.SitesData getUnselectedSiteById(long id) {
        List<SitesResponseBody.SitesData> sitesList = new ArrayList<>();
        try {
            Map<Long, SitesResponseBody.SitesData> sitesMap = new HashMap<>();
            try {
                sitesMap = MyApplication.getUnselectedSitesMapOLD();
                if (GeneralUtils.isMapEmpty(sitesMap)) {
                    sitesMap = (Map<Long, SitesResponseBody.SitesData>) MyApplication.getDatabaseInstanceOLD().get(Constants.sitesDataMapType, "-notchosen");
                }
                if (GeneralUtils.isMapEmpty(sitesMap)) {
                    sitesMap = new HashMap<>();
                }
            } catch (Exception ignored) {
            }
            for (Map.Entry<Long, SitesResponseBody.SitesData> entry : sitesMap.entrySet()) {
                sitesList.add(entry.getValue());
            }
        } catch (Exception ignored) {
        }
        for (SitesResponseBody.SitesData site : sitesList) {
            if (site != null && site.getId() != null && site.getId() == id) {
                return site;
            }
        }
        return null;
    }

    /**
     * Builds a multi-line summary of the SiteConfig fields and logs each line as it goes; the
     * token and cookie show as "[redacted]" when set. Each field passes through
     * LogBuilderHelper.appendAndLog, which logs "siteUrl == <value>" and returns a builder holding
     * "siteUrl == ". The value and a newline are then appended to that builder, giving "siteUrl ==
     * <value>\n".
     */
    public static String getSelectedSiteDetails() {
        SiteConfig config = SiteConfig.instance;

        String msg = "Selected Site Details:\n";
        StringBuilder sb = new StringBuilder();
        ToastUtils.logIfThrowable(msg);
        sb.append(msg);
        msg = "siteUrl == ";
        sb.append(LogBuilderHelper.appendAndLog(new StringBuilder().append(msg), config.siteUrl, msg)
                .append(config.siteUrl).append("\n").toString());
        msg = "apiUrl == ";
        sb.append(LogBuilderHelper.appendAndLog(new StringBuilder().append(msg), config.apiUrl, msg)
                .append(config.apiUrl).append("\n").toString());
        msg = "siteId == ";
        sb.append(LogBuilderHelper.appendAndLog(new StringBuilder().append(msg), config.siteId, msg)
                .append(config.siteId).append("\n").toString());
        msg = "siteTitle == ";
        sb.append(LogBuilderHelper.appendAndLog(new StringBuilder().append(msg), config.siteTitle, msg)
                .append(config.siteTitle).append("\n").toString());
        msg = "associatedEmail == ";
        sb.append(LogBuilderHelper.appendAndLog(new StringBuilder().append(msg), config.associatedEmail, msg)
                .append(config.associatedEmail).append("\n").toString());
        msg = "bearerToken == ";
        // the token itself is kept out of the logs
        String maskedToken = isNullOrEmpty(config.bearerToken) ? config.bearerToken : "[redacted]";
        sb.append(LogBuilderHelper.appendAndLog(new StringBuilder().append(msg), maskedToken, msg)
                .append(maskedToken).append("\n").toString());
        msg = "cookie == ";
        // As with the token, a null or empty cookie is shown as it is, so the line reveals only
        // whether a cookie exists.
        String maskedCookie = isNullOrEmpty(config.cookie) ? config.cookie : "[redacted]";
        sb.append(LogBuilderHelper.appendAndLog(new StringBuilder().append(msg), maskedCookie, msg)
                .append(maskedCookie).append("\n").toString());
        msg = "Primary Hex Color == ";
        sb.append(LogBuilderHelper.appendAndLog(new StringBuilder().append(msg), config.primaryColor, msg)
                .append(config.primaryColor).append("\n").toString());
        msg = "Accent Hex Color == ";
        sb.append(LogBuilderHelper.appendAndLog(new StringBuilder().append(msg), config.accentColor, msg)
                .append(config.accentColor).append("\n").toString());
        msg = "ImageUrl == ";
        sb.append(LogBuilderHelper.appendAndLog(new StringBuilder().append(msg), config.imageUrl, msg)
                .append(config.imageUrl).append("\n").toString());
        msg = "areFieldsValid == ";
        ToastUtils.logIfThrowable(new StringBuilder().append(msg).append(config.areFieldsValid).toString());
        // The validity flag is logged and appended directly, without going through appendAndLog.
        return sb.append(msg + config.areFieldsValid + "\n").toString();
    }

    /**
     * Gives each item an index of 0, 1, 2 and so on, following the list's order after it has been
     * sorted by title. The same list object is returned.
     */
    public static List<AdapterItem> assignIndexes(List<AdapterItem> valuesList) {
       // sort by title
        GeneralUtils.sortByField(valuesList, "title", true);

        // map of keys to their new indexes
        Map<Object, Integer> selectionIndexes = new HashMap<>();

        for (int i = 0; i< valuesList.size(); i++){
            // set up index
            AdapterItem value = valuesList.get(i);
            value.index = i;
            selectionIndexes.put(valuesList.get(i).key, i);
        }
        return valuesList;
    }

    /**
     * Ignores a null or empty cookie. Otherwise it stores the cookie in the shared SiteConfig and
     * saves, which also recomputes areFieldsValid.
     */
    public static void setCookie(String cookie) {
        if (StringUtils.isNullOrEmpty(cookie)) {
            return;
        }
        SiteConfig config = SiteConfig.instance;
        if (!isNullOrEmpty(cookie)) {
            config.cookie = cookie;
            config.saveToPreferences();
        }
    }

    /**
     * Copies a Site into the shared SiteConfig and saves it. The colors and the icon URL come from
     * the site's settings map; when that map is empty, all three stay null.
     */
    public static void saveSelectedSite(Site site, SiteRepository repo) {
        if (site == null) {
            return;
        }
        String primColor = null;
        String accentColor = null;
        String imgUrl = null;
        Map<String, String> settings = site.getSettings();
        if (!GeneralUtils.isMapEmpty(settings)) {
            primColor = settings.get("primaryColor");
            accentColor = settings.get("accentColor");
            imgUrl = settings.get("mobileIconUrl");
        }

        // attempt to get the bearer token from the model
        String bearerToken = site.getBearerToken();
        // fallback on repository bearer token
        if (repo != null) {
            // get by user first, then fallback
            if (StringUtils.isNullOrEmpty(bearerToken)) {
                bearerToken = repo.getBearerTokenFor(site.getMemberEmail());
            }
            if (StringUtils.isNullOrEmpty(bearerToken)) {
                bearerToken = repo.getBearerToken2();
            }
        }
        SiteConfig config = SiteConfig.instance;
        config.siteId = "" + site.getId();
        config.siteUrl = site.getSiteUrl();
        // The API URL always comes from the current environment, not from the site.
        config.apiUrl = Constants.currentEnvironment.apiUrl;
        config.associatedEmail = site.getMemberEmail();
        config.bearerToken = bearerToken;
        config.siteTitle = site.getTitle();
        // The cookie is taken from the site even when it is null, which replaces any cookie set
        // earlier through setCookie.
        config.cookie = site.getCookie();
        config.primaryColor = primColor;
        config.accentColor = accentColor;
        config.imageUrl = imgUrl;
        config.saveToPreferences();
    }

}
