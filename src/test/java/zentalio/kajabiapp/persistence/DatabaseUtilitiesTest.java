package zentalio.kajabiapp.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import zentalio.kajabiapp.datamodels.SitesResponseBody.SitesData;
import zentalio.kajabiapp.misc.Constants;

/** The old key-value store: an object saved under its type and a suffix is read back, by that pair only, until removed. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseUtilitiesTest {

    @Test
    public void savedMapIsReadBackUntilRemoved() {
        DatabaseUtilities store = new DatabaseUtilities(RuntimeEnvironment.getApplication());
        SitesData site = new SitesData();
        site.setId(5L);
        site.setTitle("Old site");
        Map<Long, SitesData> sites = new HashMap<>();
        sites.put(5L, site);

        store.saveObject(Constants.sitesDataMapType, sites, "-available");
        store.saveObject(Constants.stringMapType, Collections.singletonMap("ann@example.com", "token-a"), "-email_token_map");

        Map<Long, SitesData> available = store.get(Constants.sitesDataMapType, "-available");
        assertEquals("Old site", available.get(5L).getTitle());
        assertNull(store.get(Constants.sitesDataMapType, "-chosen"));
        // a second instance reads the same store
        Map<String, String> tokens = new DatabaseUtilities(RuntimeEnvironment.getApplication()).get(Constants.stringMapType, "-email_token_map");
        assertEquals("token-a", tokens.get("ann@example.com"));

        store.remove(Constants.sitesDataMapType, "-available");
        assertNull(store.get(Constants.sitesDataMapType, "-available"));
    }
}
