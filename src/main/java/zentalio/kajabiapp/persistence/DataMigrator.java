package zentalio.kajabiapp.persistence;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.ErrorReporter;
import app.persistence.dao.EmailTokenDao;
import app.persistence.dao.SiteDao;
import app.util.GeneralUtils;
import app.util.StringUtils;
import zentalio.kajabiapp.customutils.ZentalioUtilities;
import zentalio.kajabiapp.datamodels.SitesResponseBody.SitesData;
import zentalio.kajabiapp.datamodels.dbmodels.EmailTokenCombo;
import zentalio.kajabiapp.datamodels.dbmodels.Site;
import zentalio.kajabiapp.misc.Constants;

/**
 * Copies site and email-token data from the old Realm store into Room. Old keys are removed only
 * after an insert succeeds or when the counts already match, so a failed run leaves them in place
 * for another attempt.
 */
public class DataMigrator {

    /**
     * Do the site migration from the older realm db.
     *
     * @return True if migration worked, false otherwise.
     */
    public static boolean migrateSites(DatabaseUtilities databaseUtilities, SiteRepository siteRepository, SiteDao uiSiteDao) {

        // If any are null, return false and exit
        if (databaseUtilities == null || uiSiteDao == null || siteRepository == null) {
            return false;
        }

        // Get the old data
        Map<String, SitesData> available = databaseUtilities.get(Constants.sitesDataMapType, "-available");
        Map<String, SitesData> chosen = databaseUtilities.get(Constants.sitesDataMapType, "-chosen");
        Map<String, SitesData> notChosen = databaseUtilities.get(Constants.sitesDataMapType, "-notchosen");

        // If realm data was cleaned up, exit here--no migration.
        if (GeneralUtils.isMapEmpty(available)) {
            return false;
        }

        // If the old data holds as many sites as room already has,
        // just remove the old data and do no migration.
        if (available.size() == siteRepository.getSiteCount()) {
            // Equal counts are taken to mean the copy already happened. The sites themselves are
            // not compared, and false is returned even though cleanup ran.
            databaseUtilities.remove(Constants.sitesDataMapType, "-available");
            databaseUtilities.remove(Constants.sitesDataMapType, "-chosen");
            databaseUtilities.remove(Constants.sitesDataMapType, "-notchosen");
            return false;
        }

        // The time to use for dates
        long currTime = System.currentTimeMillis();

        // List for room site objects
        List<Site> migratedSites = new ArrayList<>();

        // Do the copy
        for (Map.Entry<String, SitesData> entry : available.entrySet()) {

            // If the entry is null, skip it.
            if (entry == null) {
                continue;
            }

            // Grab the site data
            SitesData sitesData = entry.getValue();

            // If site data null, its just skippable essentially
            if (sitesData == null) {
                continue;
            }

            // Determine whether the site is either chosen or not chosen by user.
            boolean isSelected = !GeneralUtils.isMapEmpty(chosen) && chosen.containsKey(sitesData.getId());
            boolean isUnselected = !GeneralUtils.isMapEmpty(notChosen) && notChosen.containsKey(sitesData.getId());

            // Make sure the site ends up being one or the other
            if ((!isSelected) && (!isUnselected)) {
                // A site in neither map is logged and defaults to selected; a site in both keeps
                // both flags set.
                HashMap<String, Object> debugInfo = new HashMap<>();
                Gson gsonTest = new Gson();
                debugInfo.put(String.valueOf(sitesData.getId()), gsonTest.toJson(sitesData, SitesData.class));
                ErrorReporter.log(ErrorReporter.LogLevel.WARN, "Migrating sites, site is false on both selected and unselected!", null, debugInfo);
                isSelected = true;
            }

            // Set values
            sitesData.setSelected(isSelected);
            sitesData.setUnselected(isUnselected);
            sitesData.setAvailable(true);
            // Every migrated site gets the same timestamp, taken once before the loop.
            sitesData.setDateCreated(currTime);
            sitesData.setDateUpdated(currTime);
            String[] urls = ZentalioUtilities.EMPTY_STRING_ARRAY;

            // Now add a site room object to the list
            Site migratedSite = new Site();
            migratedSite.setBearerToken(sitesData.getBearerToken());
            migratedSite.setCookie(sitesData.getCookie());
            migratedSite.setId(sitesData.getId());
            migratedSite.setSelected(sitesData.isSelected());
            migratedSite.setUnselected(sitesData.isUnselected());
            migratedSite.setAvailable(sitesData.isAvailable());
            migratedSite.setDateCreated(sitesData.getDateCreated());
            migratedSite.setDateUpdated(sitesData.getDateUpdated());
            migratedSite.setImageUrl(sitesData.getImage_url());
            migratedSite.setSiteUrl(sitesData.getBase_url());
            migratedSite.setMemberEmail(sitesData.getMember_email());
            migratedSite.setSettings(sitesData.getSettings());
            migratedSite.setTitle(sitesData.getTitle());

            // A site with no stored bearer token takes the one the repository holds for its member
            // email; without an email the token stays empty.
            if ((StringUtils.isNullOrEmpty(migratedSite.getBearerToken()))) {
                if (!StringUtils.isNullOrEmpty(migratedSite.getMemberEmail())) {
                    String token = siteRepository.getBearerTokenFor(migratedSite.getMemberEmail());
                    migratedSite.setBearerToken(token);
                }
            }

            migratedSites.add(migratedSite);
        }

        try {
            // One batch insert; any exception returns false before the old maps are removed.
            uiSiteDao.insertOrReplaceSites(migratedSites.toArray(new Site[]{}));
        } catch (Exception ignored) {
            return false;
        }

        // Now finally--remove the old data
        databaseUtilities.remove(Constants.sitesDataMapType, "-available");
        databaseUtilities.remove(Constants.sitesDataMapType, "-chosen");
        databaseUtilities.remove(Constants.sitesDataMapType, "-notchosen");

        return true;
    }

    /**
     * Do the email token migration from the older realm db.
     *
     * @return True if migration worked, false otherwise.
     */
    public static boolean migrateEmailTokens(DatabaseUtilities databaseUtilities, SiteRepository siteRepository, EmailTokenDao emailTokenDao) {

        // If any are null, return false and exit
        if (databaseUtilities == null || emailTokenDao == null || siteRepository == null) {
            return false;
        }

        // Get the old data
        Map<String, String> availableEmailTokenMap = databaseUtilities.get(Constants.stringMapType, "-email_token_map");

        // If realm data was cleaned up, exit here--no migration.
        if (GeneralUtils.isMapEmpty(availableEmailTokenMap)) {
            return false;
        }

        // If the map size is the same as the account count
        // just remove the mapping data and do nothing.
        if (availableEmailTokenMap.size() == siteRepository.getAccountCount()) {
            // This check uses the account count rather than the site count. Equal sizes mean
            // nothing is copied and the old map is dropped.
            databaseUtilities.remove(Constants.stringMapType, "-email_token_map");
            return false;
        }

        // List for room email token objects
        List<EmailTokenCombo> migratedEmailTokens = new ArrayList<>();

        for (Map.Entry<String, String> entry : availableEmailTokenMap.entrySet()) {
            if (entry == null) {
                continue;
            }

            String email = entry.getKey();
            String token = entry.getValue();

            // Pairs with a null or empty email or token are dropped rather than inserted.
            if (StringUtils.isNullOrEmpty(email) || StringUtils.isNullOrEmpty(token)) {
                continue;
            }

            migratedEmailTokens.add(new EmailTokenCombo(email, token));
        }

        try {
            // On failure the old map stays, so the next call tries again.
            emailTokenDao.insertAll(migratedEmailTokens.toArray(new EmailTokenCombo[]{}));
        } catch (Exception ignored) {
            return false;
        }

        // Now finally remove the old token data.
        databaseUtilities.remove(Constants.stringMapType, "-email_token_map");

        return true;
    }

    /**
     * Returns true if there are no accounts or no sites,
     * or if old available site data is still present.
     */
    public static boolean shouldSkipMigration(DatabaseUtilities databaseUtilities, SiteRepository siteRepository) {

        // No room accounts or sites
        if (siteRepository.getAccountCount() <= 0) {
            return true;
        }
        if (siteRepository.getSiteCount() <= 0) {
            return true;
        }

        // Grab available site data
        Map<String, SitesData> available = databaseUtilities.get(Constants.sitesDataMapType, "-available");

        // A null or empty map counts as no leftover data.
        return !GeneralUtils.isMapEmpty(available);
    }
}
