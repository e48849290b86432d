/*
 * Turns a three-site JSON array into Site objects through the shared Gson, sorts the list in place
 * by memberEmail and checks the order by id, then checks how type strings map to
 * KnowledgeProductType.
 */
package zentalio.kajabiapp.datamodels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.junit.Test;

import app.util.GeneralUtils;
import app.util.GsonHolder;
import zentalio.kajabiapp.datamodels.dbmodels.Site;
import zentalio.kajabiapp.datamodels.miscenums.KnowledgeProductType;

/** The member's site list as the server sends it: parsed, sorted by email for the site picker, product types read. */
public class SiteListTest {

    @Test
    public void sitesParseSortByEmailAndTellProductTypes() {
        String json = "[{\"id\":2,\"memberEmail\":\"zoe@example.com\"},{\"id\":1,\"memberEmail\":\"\"},"
                + "{\"id\":3,\"memberEmail\":\"ann@example.com\"}]";
        // The anonymous TypeToken subclass keeps the List<Site> element type that erasure drops,
        // so Gson builds Site objects, not maps.
        List<Site> sites = GsonHolder.gson.fromJson(json, new TypeToken<List<Site>>() {}.getType());

        // The field is named as a string; with true the test expects ann's site before zoe's.
        GeneralUtils.sortByField(sites, "memberEmail", true);

        assertEquals(Long.valueOf(3), sites.get(0).getId());
        assertEquals(Long.valueOf(2), sites.get(1).getId());
        assertEquals(Long.valueOf(1), sites.get(2).getId()); // no email sorts last

        assertEquals(KnowledgeProductType.Course, KnowledgeProductType.Companion.parseType("product"));
        // A string with no matching type is expected to give Unknown rather than throw.
        assertEquals(KnowledgeProductType.Unknown, KnowledgeProductType.Companion.parseType("webinar"));
        assertFalse(KnowledgeProductType.Companion.isProduct(KnowledgeProductType.Community));
    }
}
