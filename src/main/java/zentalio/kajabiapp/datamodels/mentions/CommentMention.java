/*
 * Holds a comment's text together with the MentionItem entries found in it, and prints both fields
 * in short-prefix style through reflection.
 */
package zentalio.kajabiapp.datamodels.mentions;

import mention.MentionItem;

import java.util.List;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class CommentMention {

    private String comment;

    /**
     * The list is stored and returned as the same reference, and it stays null until setMentions
     * is called.
     */
    private List<MentionItem> mentions;

    public String getComment() {
        return comment;
    }

    public List<MentionItem> getMentions() {
        return mentions;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setMentions(List<MentionItem> mentions) {
        this.mentions = mentions;
    }

    @Override
    public String toString() {
        return ReflectionToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
