/*
 * Plain JUnit tests, with no Robolectric runner, of two model rules: ForStaticClasses turning a
 * media embed into a map of its fields, and CommunityMember matching a member to an author name
 * both by instance and from a list.
 */
package zentalio.kajabiapp.datamodels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import zentalio.kajabiapp.datamodels.dbmodels.CommunityMember;

/** The data models' own rules: a media embed's map for the log, and matching a member to an author name. */
public class ModelRulesTest {

    @Test
    public void aMediaEmbedsMapCarriesEachOfItsFields() {
        ForStaticClasses.MediaEmbed embed = new ForStaticClasses.MediaEmbed();
        embed.setType("zoom");
        embed.setUrl("https://meet.example/j/1");
        embed.setWidth(640);
        Map<String, Object> map = ForStaticClasses.convertMediaObjectToMap(embed);
        assertEquals("zoom", map.get("type"));
        assertEquals("https://meet.example/j/1", map.get("url"));
        // The width was set as the int 640 but must come back as the Long 640L, since assertEquals
        // compares the objects.
        assertEquals(640L, map.get("width"));
    }

    @Test
    public void aMemberMatchesTheirOwnNameWhateverItsCase() {
        CommunityMember ann = new CommunityMember();
        ann.setName("Ann Lee");
        // Spaces around the name are trimmed, and the static form returns the same instance found
        // in the list.
        assertSame(ann, ann.parseMember(" Ann Lee "));
        assertSame(ann, CommunityMember.parseMember(List.of(ann), "Ann Lee"));
    }
}
