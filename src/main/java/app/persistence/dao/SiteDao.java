package app.persistence.dao;

import androidx.lifecycle.LiveData;

import java.util.List;
import java.util.Map;

import zentalio.kajabiapp.datamodels.dbmodels.Site;

/**
 * Data Access Object for Site entity.
 * Provides CRUD operations for site information.
 */
public interface SiteDao {
    
    long insertOrReplaceSite(Site site);
    
    long[] insertOrReplaceSites(Site... sites);
    
    /**
     * Sites whose id is already stored are kept as they are; their returned id is -1.
     */
    long[] insertOrIgnoreSites(Site... sites);
    
    int updateDetails(long id, String memberEmail, String title, Map<String, String> settings, String imageUrl, String siteUrl, String bearerToken, String cookie, long dateUpdated);
    
    int updateSettings(long id, Map<String, String> settings, String imageUrl, long dateUpdated);
    
    /**
     * Marks the site selected and not unselected; returns the number of rows changed.
     */
    int setSelected(long id, long dateUpdated);
    
    int setUnselected(long id, long dateUpdated);
    
    /**
     * Clears all three flags, so the site no longer counts as available.
     */
    int setUnavailable(long id, long dateUpdated);
    
    /**
     * Marks the site available and neither selected nor unselected.
     */
    int setAvailable(long id, long dateUpdated);
    
    int deleteAll();
    
    int deleteById(long id);
    
    int deleteByMemberEmail(String memberEmail);
    
    /**
     * The first site that is selected, not unselected and available, or null.
     */
    Site getSelectedSite();
    
    Site getSiteById(long id);
    
    LiveData<Site> observeSiteById(long id);
    
    LiveData<List<Site>> observeAllSites();
    
    List<Site> getSelectedSites();
    
    List<Site> getUnselectedSites();
    
    List<Site> getSelectedSitesByMemberEmail(String memberEmail);
    
    List<Site> getAvailableSitesByMemberEmail(String memberEmail);
    
    List<Site> getSitesByMemberEmail(String memberEmail);
    
    int countSelectedSites();
    
    int countAvailableSites();
    
    List<Site> getAvailableSites();

}
