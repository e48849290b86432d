/*
 * A MentionSource that looks up one person by exact full name.
 */
package lists;

import mentionsearch.MentionSource;
import zentalio.kajabiapp.datamodels.mentions.UserMention;

/**
 * The composer's mentionable people.
 */
public class MentionList extends MentionSource {

    public final int kind;

    public MentionList(int kind) {
        this.kind = kind;
    }

    /**
     * The person whose full name is the given name, or null.
     */
    public UserMention findMention(String name) {
        // A list that is not yet loaded, or a null name, finds nobody.
        if (mentions == null || name == null) {
            return null;
        }
        for (Object item : mentions) {
            // Each element is cast to UserMention, so the list must hold only those.
            UserMention mention = (UserMention) item;
            // The comparison is exact and case-sensitive; when names repeat, the first one in list
            // order wins.
            if (name.equals(mention.getFullName())) {
                return mention;
            }
        }
        return null;
    }
}
