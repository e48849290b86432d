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
    
    long insert(Site site);
    
    long[] insertAll(Site... sites);
    
    long[] insertOrReplaceAll(Site... sites);
    
    Site getById(long id);
    
    /**
     * Observable counterpart of getById.
     */
    LiveData<Site> observeById(long id);
    
    /**
     * Returns a list, so the signature allows several sites for one UUID.
     */
    List<Site> getByUuidList(String siteUuid);
    
    List<Site> getByName(String name);
    
    List<Site> getAllOrdered();
    
    List<Site> getAll();
    
    LiveData<List<Site>> observeAll();
    
    int count();
    
    int countByPair(long userId, long countryCode);
    
    int countDistinct();
    
    int deleteById(long id);
    
    int deleteByUuid(String uuid);
    
    List<Site> getAllSites();
    
    int countAll();
    
    Site getFirst();
    
    int updateStatus(long id, long status);
    
    /** Update settings, name, and updated_at for a site by id. */
    int updateById(long id, Map<String, String> settings, String name, long updatedAt);
    
    /** Update multiple fields for a site. */
    int update(long id, String name, String domain, Map<String, String> settings, String title, String subdomain, String timeZone, String locale, long updatedAt);
    
    /**
     * Returns a list, so the signature allows several sites for one key.
     */
    List<Site> getByKey(String site_id);
    
    int deleteByPair(long userId, long siteId);
    
    int deleteByIds(long userId, long siteId);
}
