/*
 * Wraps the injected DAOs behind one repository object: the constructor stores each DAO in a
 * public field, and most methods forward a single call to one of them. The site-writing methods
 * share one pattern. A DAO update stamped with the current time returns a row count, and only when
 * that count is zero is the Site object filled in and written with insertOrReplaceSite. Several
 * boolean methods report whether a DAO delete removed any row. Bearer token lookup falls back from
 * SiteConfig to stored and saved emails before querying emailTokenDao.
 */
package zentalio.kajabiapp.persistence;

import java.util.ArrayList;
import java.util.List;

import analytics.ErrorReporter;
import app.persistence.dao.CacheDao;
import app.persistence.dao.CommentDao;
import app.persistence.dao.CommunityCommentDao;
import app.persistence.dao.CommunityPostDao;
import app.persistence.dao.EmailTokenDao;
import app.persistence.dao.OfflineImageDao;
import app.persistence.dao.PodcastDao;
import app.persistence.dao.PodcastDao2;
import app.persistence.dao.PostCategoryDao;
import app.persistence.dao.PostDao;
import app.persistence.dao.PostVideoResumeDao;
import app.persistence.dao.ProductAnnouncementDao;
import app.persistence.dao.ProductDao;
import app.persistence.dao.PushNotificationDao;
import app.persistence.dao.SiteDao;
import app.persistence.dao.TopicDao;
import app.persistence.dao.VersionDao;
import app.util.GeneralUtils;
import app.util.StringUtils;
import zentalio.kajabiapp.datamodels.dbmodels.Comment;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;
import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.datamodels.dbmodels.Product;
import zentalio.kajabiapp.datamodels.dbmodels.Podcast;
import zentalio.kajabiapp.datamodels.dbmodels.ProductAnnouncement;
import zentalio.kajabiapp.datamodels.dbmodels.Site;
import zentalio.kajabiapp.misc.MyApplication;
import zentalio.kajabiapp.misc.SiteConfig;
import zentalio.kajabiapp.misc.SiteUtils;

/**
 * Thin pass-through over the DAOs. Each field holds the DAO of its declared type (eventDao holds
 * the PodcastDao, as podcastDao is the lookup below), and the constructor does not keep the
 * version argument.
 */
public class SiteRepository {

    /**
     * Every DAO field is public and is assigned once in the constructor with no null check, so a
     * missing DAO shows up only when a method that uses it runs.
     */
    public TopicDao topicDao;
    public CommentDao commentDao;
    public VersionDao versionDao;
    public PostDao postDao;
    public SiteDao siteDao;
    public EmailTokenDao emailTokenDao;
    public ProductDao productDao;
    public PostCategoryDao postCategoryDao;
    public OfflineImageDao offlineImageDao;
    public CommunityPostDao communityPostDao;
    public PushNotificationDao pushNotificationDao;
    public PostVideoResumeDao postVideoResumeDao;
    public CacheDao cacheDao;
    public CommunityCommentDao communityCommentDao;
    public ProductAnnouncementDao productAnnouncementDao;
    public PodcastDao2 podcastDao2;
    public PodcastDao eventDao;

    /** Single lookups under the DAO names the product screen uses. */
    public interface PodcastLookup {
        Podcast getPodcast(long id);
    }

    public interface AnnouncementLookup {
        ProductAnnouncement getProductAnnouncement(long id);
    }

    /**
     * Both lambdas reach their DAO through this at call time. Field initializers run before the
     * constructor body assigns eventDao and productAnnouncementDao, but lookups made after
     * construction still use the injected DAOs.
     */
    public PodcastLookup podcastDao = id -> eventDao.getPodcastNow(id);
    public AnnouncementLookup announcementDao = id -> productAnnouncementDao.getById(id);

    public SiteRepository(EmailTokenDao emailTokenDao, VersionDao versionDao, SiteDao siteDao, ProductDao productDao, ProductAnnouncementDao productAnnouncementDao, PostDao postDao, CommentDao commentDao, PushNotificationDao pushNotificationDao, PostCategoryDao postCategoryDao, OfflineImageDao offlineImageDao, CommunityPostDao communityPostDao, PostVideoResumeDao postVideoResumeDao, CommunityCommentDao communityCommentDao, CacheDao cacheDao,TopicDao topicDao, PodcastDao2 podcastDao2, PodcastDao eventDao, long version) {
        this.versionDao = versionDao;
        this.siteDao = siteDao;
        this.postDao = postDao;
        this.topicDao = topicDao;
        this.productDao = productDao;
        this.commentDao = commentDao;
        this.emailTokenDao = emailTokenDao;
        this.postCategoryDao = postCategoryDao;
        this.offlineImageDao = offlineImageDao;
        this.communityPostDao = communityPostDao;
        this.postVideoResumeDao = postVideoResumeDao;
        this.cacheDao = cacheDao;
        this.communityCommentDao = communityCommentDao;
        this.pushNotificationDao = pushNotificationDao;
        this.productAnnouncementDao = productAnnouncementDao;
        this.podcastDao2 = podcastDao2;
        this.eventDao = eventDao;
    }

    /**
     * One timestamp is taken for the whole batch, so every site written by a single call gets the
     * same dateUpdated. A site whose dateCreated is 0 also gets that timestamp as dateCreated,
     * while one already holding, say, 1000 keeps 1000.
     */
    public void updateSites(List<Site> sites){
        if(GeneralUtils.isListEmpty(sites))return;

        long dateTime = System.currentTimeMillis();
        for (Site site : sites){
            // Null entries are skipped so that one bad element does not stop the rest of the
            // batch.
            if(site == null) continue;

            // The site is stamped and inserted only when setAvailable reports zero affected rows.
            // Any nonzero count skips the insert for that site.
            int deleted = siteDao.setAvailable(site.getId(), dateTime);
            if(deleted == 0){
                site.setDateUpdated(dateTime);
                if(site.getDateCreated() == 0){
                    site.setDateCreated(dateTime);
                }
                site.setAvailable(true);
                siteDao.insertOrReplaceSite(site);
            }
        }
    }

    public void selectSite(Site site){
        if(site ==null) return;
        long timestamp = System.currentTimeMillis();

        // This follows the same rule as updateSites, but keyed on the setSelected count. Only on
        // zero is the site inserted, and then as selected and not unselected.
        int updated = siteDao.setSelected(site.getId(), timestamp);
        if(updated == 0){
            site.setDateUpdated(timestamp);
            if(site.getDateCreated() == 0){
                site.setDateCreated(timestamp);
            }
            site.setAvailable(true);
            site.setSelected(true);
            site.setUnselected(false);
            siteDao.insertOrReplaceSite(site);
        }

    }

    /**
     * The wipe runs only when destroyed is true and clear is false. (true, false) clears the
     * tables and returns true, while (true, true) and (false, either) return false at once without
     * touching the database.
     */
    public boolean resetData(boolean destroyed, boolean clear) {

        if (!destroyed || clear) {
            return false;
        }
        try {

            // Deletes run in this order without a transaction here. An exception partway leaves
            // the earlier tables cleared and the later ones intact, and the method returns false.
            siteDao.deleteAll();
            productDao.deleteAll();
            productAnnouncementDao.deleteAll();
            commentDao.deleteAll();
            postCategoryDao.deleteAll();
            emailTokenDao.deleteAll();
            postDao.deleteAll();
            // Only the version row named "/v2" is removed. The community, cache, topic, video
            // resume and podcast DAOs are not cleared in this sequence.
            versionDao.deleteByName("/v2");
            offlineImageDao.deleteAll();
            pushNotificationDao.deleteAll();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Counts available sites, while countSites counts selected ones, so the two can give different
     * numbers for the same data.
     */
    public int getSiteCount() {
        return siteDao.countAvailableSites();
    }

    public CommunityComment getCommunityComment(long id){
        return communityCommentDao.getCommunityCommentById(id);
    }

    public CommunityPost getCommunityPost(long id) {
        return communityPostDao.getById(id);
    }

    public int getAccountCount() {
        return emailTokenDao.count();
    }

    /**
     * A DAO exception is reported through ErrorReporter and becomes null, so callers receive
     * either the DAO's result or null, never an exception.
     */
    public Post getPost2(long postId) {
        Post post;
        try{
            post = postDao.getPostById(postId);
        }catch(Exception ex) {
            ErrorReporter.log(ErrorReporter.LogLevel.ERROR, "error retrieving post using synchronousDBWrapper.", ex, null);
            return null;
        }
        return post;
    }

    /** stores a comment (insert or replace) */
    public void saveComment(Comment comment) {
        commentDao.insert(comment);
    }

    public Product getProduct2(long productId) {
        return productDao.getProductById(productId);
    }

    public List<Site> getAllSites() {
        return siteDao.getAvailableSites();
    }

    public int countSites() {
        return siteDao.countSelectedSites();
    }

    public Site getSelectedSite() {
        return siteDao.getSelectedSite();
    }

    /**
     * this method may be used without a try catch block
     */
    public String getEmail2() {
        // A null from getFirst makes getEmail throw NullPointerException, which the catch turns
        // into null along with any DAO failure.
        try {
            return emailTokenDao.getFirst().getEmail();
        } catch (Exception ex) {
            return null;
        }
    }

    public Site getSite(long siteId) {
        return siteDao.getSiteById(siteId);
    }

    /**
     * Only input that StringUtils.isValidEmail accepts is queried, by member email. Null, empty or
     * any other string returns a fresh empty list without a database call.
     */
    public List<Site> getSitesForName(String uuid) {
        if(StringUtils.isNullOrEmpty(uuid)) return new ArrayList<>();

        List<Site> sites;
        if(StringUtils.isValidEmail(uuid)){
            sites = siteDao.getSitesByMemberEmail(uuid);
        }else{
            sites = new ArrayList<>();
        }
        return sites;
    }

    /**
     * Sources are tried in this order. A non-empty SiteConfig.instance.bearerToken is returned
     * directly; otherwise the email comes from getEmail2, then the "site_save_email" preference,
     * then the "email" preference, and the token stored for that email is returned. Any exception,
     * including the one raised when getByEmail returns null, yields null.
     */
    public String getBearerToken2() {
        String email;

        try {
            if (!StringUtils.isNullOrEmpty(SiteConfig.instance.bearerToken))
                return SiteConfig.instance.bearerToken;

            email = getEmail2();

            if (StringUtils.isNullOrEmpty(email))
                email = MyApplication.getSharedPrefsInstance().getString("site_save_email", null);

            if (StringUtils.isNullOrEmpty(email))
                email = MyApplication.getSharedPrefsInstance().getString("email", null);


            return emailTokenDao.getByEmail(email).getBearerToken();
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Looks up only the given email, with none of the fallbacks of getBearerToken2. A missing row
     * or a DAO failure yields null.
     */
    public String getBearerTokenFor(String email) {
        try{
            return emailTokenDao.getByEmail(email).getBearerToken();
        }catch(Exception ignored) {
            return null;
        }
    }

    public List<String> getAccountEmails() {
        List<String> emails = new ArrayList<>();
        // The empty list made above is replaced at once by the DAO result. A null result becomes a
        // new empty list, so callers never receive null.
        emails = emailTokenDao.getAllEmails();
        return emails == null ? new ArrayList<>() : emails;
    }

    public List<Site> getAllSitesOrdered() {
        return siteDao.getAvailableSites();
    }

    public void selectSitesByName(String uuid) {
        // Sites come from getSitesForName, so a uuid that is not a valid email makes this a no-op.
        List<Site> sites = getSitesForName(uuid);
        if(GeneralUtils.isListEmpty(sites)) return;

        long dateTime = System.currentTimeMillis();
        for (Site site : sites){
            if(site == null) continue;

            // This uses the same insert-on-zero rule as updateSites, with setUnavailable deciding per
            // site.
            int deleted = siteDao.setUnavailable(site.getId(), dateTime);
            if(deleted == 0){
                site.setDateUpdated(dateTime);

                if(site.getDateCreated() == 0){
                    site.setDateCreated(dateTime);
                }
                site.setAvailable(true);
                siteDao.insertOrReplaceSite(site);
            }
        }
    }

    /**
     * Null and -1 return false before any DAO call. Otherwise the site row is deleted by id and
     * site preferences are cleared whether or not a row went. The result is true only for a
     * nonzero delete count.
     */
    public boolean isSiteSaved(Long siteId) {
        if(siteId == null) return false;
        if(siteId == -1) return false;

        long deleted = siteDao.deleteById(siteId);

        SiteUtils.clearSitePreferences();
        return deleted != 0;
    }

    public boolean isSiteNameTaken(String uuid) {
        if(StringUtils.isNullOrEmpty(uuid)) return false;

        // True only when deleteByMemberEmail affected at least one row.
        int deleted = siteDao.deleteByMemberEmail(uuid);
        return deleted != 0;
    }

    /**
     * see {@link #isSiteNameTaken(String)}
     * see {@link #isSiteSaved}
     */
    public boolean hasAccount(String email) {
        // Deletes the token rows for this email and reports whether any went. A DAO exception
        // gives false, the same answer as no matching row.
        if(StringUtils.isNullOrEmpty(email)) return false;

        try {
            int deleted = emailTokenDao.deleteByEmail(email);
            return deleted != 0;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Each site goes through selectSite, so nulls are skipped there and each site gets its own
     * timestamp, unlike updateSites, which shares one across the batch.
     */
    public void selectAdditionalSites(List<Site> sites) {
        if (GeneralUtils.isListEmpty(sites)) return;
        for (Site site : sites) {
            selectSite(site);
        }
    }

}
