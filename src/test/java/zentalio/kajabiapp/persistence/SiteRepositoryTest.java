/*
 * Checks SiteRepository and DataMigrator against the database the application's component
 * provides. Sites are built in memory with only an id, email and title, then passed through
 * selectSite, updateSites and selectSitesByName, and the selected site and counts are read back
 * after each step. Another test looks up bearer tokens by email. The last writes data into the
 * older DatabaseUtilities store and migrates it twice, expecting the second run to change nothing.
 */
package zentalio.kajabiapp.persistence;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import zentalio.kajabiapp.datamodels.SitesResponseBody.SitesData;
import zentalio.kajabiapp.datamodels.dbmodels.EmailTokenCombo;
import zentalio.kajabiapp.datamodels.dbmodels.Site;
import zentalio.kajabiapp.misc.Constants;
import zentalio.kajabiapp.misc.MyApplication;
import zentalio.kajabiapp.misc.SiteConfig;

@RunWith(RobolectricTestRunner.class)
public class SiteRepositoryTest {
    CoreDB db; SiteRepository repo; Context context;

    @Before public void setUp() {
        context = RuntimeEnvironment.getApplication();
        db = ((MyApplication) context).component.coreDB();
        repo = ((MyApplication) context).component.siteRepository();
    }
    /**
     * Closes the component's database and clears the static CoreDB.instance so the next test's
     * application opens its own.
     */
    @After public void tearDown() { db.close(); CoreDB.instance = null; }

    /**
     * Minimal Site with an id, an email and a title made from the id, so site 2 is titled S2.
     */
    static Site site(long id, String email) { Site s = new Site(); s.setId(id); s.setMemberEmail(email); s.setTitle("S" + id); return s; }

    @Test public void selectedSite() {
        repo.selectSite(site(1, "ann@example.com"));        // new: inserted as selected
        assertEquals(Long.valueOf(1), repo.getSelectedSite().getId());
        repo.updateSites(Arrays.asList(site(1, "ann@example.com"), site(2, "ann@example.com"))); // 1 is made available (unselected), 2 inserted
        // Now no site is selected, yet getSiteCount gives 2 while countSites gives 0, so the two
        // counts measure different sets.
        assertNull(repo.getSelectedSite());
        assertEquals(2, repo.getSiteCount());
        assertEquals(0, repo.countSites());
        repo.selectSite(site(2, "ann@example.com"));
        assertEquals(Long.valueOf(2), repo.getSelectedSite().getId());
        assertEquals(1, repo.countSites());
        // Both sites share one email, so looking it up gives 2; an unknown string gives an empty
        // list, not null.
        assertEquals(2, repo.getSitesForName("ann@example.com").size());
        assertTrue(repo.getSitesForName("not-an-email").isEmpty());
        repo.selectSitesByName("ann@example.com");          // log out of the email: its sites become unavailable
        assertNull(repo.getSelectedSite());
        // getSiteCount drops from 2 to 0, while isSiteNameTaken still finds the email and
        // isSiteSaved(2L) is false.
        assertEquals(0, repo.getSiteCount());
        assertTrue(repo.isSiteNameTaken("ann@example.com"));
        assertFalse(repo.isSiteSaved(2L));
    }

    @Test public void bearerTokenOfAnEmail() {
        db.emailTokenDao().insertAll(new EmailTokenCombo("ann@example.com", "token-a"));
        assertEquals("token-a", repo.getBearerTokenFor("ann@example.com"));
        assertNull(repo.getBearerTokenFor("bob@example.com"));
        // getBearerToken2 is expected to prefer SiteConfig.instance.bearerToken when it is set and
        // otherwise use the stored account's token.
        SiteConfig.instance.bearerToken = null;
        assertEquals("token-a", repo.getBearerToken2());   // from the first account
        SiteConfig.instance.bearerToken = "config-token";
        assertEquals("config-token", repo.getBearerToken2());
        // Cleared again because SiteConfig.instance is shared and would carry the test token into
        // later calls.
        SiteConfig.instance.bearerToken = null;
        assertEquals(Collections.singletonList("ann@example.com"), repo.getAccountEmails());
        assertTrue(repo.hasAccount("ann@example.com"));
        assertNull(repo.getBearerToken2());
        assertEquals(0, repo.getAccountCount());
    }

    @Test public void migratorMovesOnce() {
        DatabaseUtilities old = new DatabaseUtilities(context);
        SitesData a = new SitesData(); a.setId(1L); a.setTitle("A"); a.setMember_email("ann@example.com");
        SitesData b = new SitesData(); b.setId(2L); b.setTitle("B"); b.setMember_email("ann@example.com");
        Map<Long, SitesData> available = new HashMap<>(); available.put(1L, a); available.put(2L, b);
        // Each map is saved under its suffix key: -available holds both sites, -chosen holds site
        // 1, -notchosen holds site 2, and -email_token_map holds the token for the shared email.
        old.saveObject(Constants.sitesDataMapType, available, "-available");
        old.saveObject(Constants.sitesDataMapType, Collections.singletonMap(1L, a), "-chosen");
        old.saveObject(Constants.sitesDataMapType, Collections.singletonMap(2L, b), "-notchosen");
        old.saveObject(Constants.stringMapType, Collections.singletonMap("ann@example.com", "token-a"), "-email_token_map");

        assertTrue(DataMigrator.shouldSkipMigration(old, repo));
        assertTrue(DataMigrator.migrateEmailTokens(old, repo, db.emailTokenDao()));
        // Site 1, saved under -chosen, comes back selected, and site 2 gets the token stored for
        // its email.
        assertTrue(DataMigrator.migrateSites(old, repo, db.siteDao()));
        assertEquals(Long.valueOf(1), repo.getSelectedSite().getId());
        assertEquals("token-a", db.siteDao().getSiteById(2).getBearerToken());
        assertEquals("token-a", repo.getBearerTokenFor("ann@example.com"));

        // On a second run every step returns false, and the counts show no duplicate sites or
        // accounts.
        assertFalse(DataMigrator.shouldSkipMigration(old, repo));
        assertFalse(DataMigrator.migrateSites(old, repo, db.siteDao()));
        assertFalse(DataMigrator.migrateEmailTokens(old, repo, db.emailTokenDao()));
        assertEquals(2, db.siteDao().getAvailableSites().size());
        assertEquals(1, repo.getAccountCount());
    }
}
