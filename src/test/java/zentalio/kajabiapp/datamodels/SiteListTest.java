package zentalio.kajabiapp.datamodels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
        String json = "[{\"id\":2,\"title\":\"B\",\"memberEmail\":\"zoe@example.com\",\"bearerToken\":\"t2\","
                + "\"settings\":{\"primaryColor\":\"#112233\"}},"
                + "{\"id\":1,\"title\":\"A\",\"memberEmail\":\"\",\"isAvailable\":false},"
                + "{\"id\":3,\"title\":\"C\",\"memberEmail\":\"ann@example.com\",\"isSelected\":true}]";
        List<Site> sites = GsonHolder.gson.fromJson(json, new TypeToken<List<Site>>() {}.getType());

        GeneralUtils.sortByField(sites, "memberEmail", true);

        assertEquals(Long.valueOf(3), sites.get(0).getId());
        assertEquals(Long.valueOf(2), sites.get(1).getId());
        assertEquals(Long.valueOf(1), sites.get(2).getId()); // no email sorts last
        assertEquals("t2", sites.get(1).getBearerToken());
        assertEquals("#112233", sites.get(1).getSettings().get("primaryColor"));
        assertTrue(sites.get(0).isSelected());
        assertFalse(sites.get(2).isAvailable());

        assertEquals(KnowledgeProductType.Course, KnowledgeProductType.Companion.parseType("product"));
        assertEquals(KnowledgeProductType.Unknown, KnowledgeProductType.Companion.parseType("webinar"));
        assertFalse(KnowledgeProductType.Companion.isProduct(KnowledgeProductType.Community));
    }
}
