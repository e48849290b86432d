/*
 * Implements MentionItem with three plain fields: the mentioned name, where it starts in the text,
 * and how long it is. The interface getters and the offset and length setters read and write those
 * fields directly, and setMentionName is the one setter that does not override the interface.
 */
package zentalio.kajabiapp.datamodels.mentions;

import mention.MentionItem;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class Mention implements MentionItem {

    private int length;
    private String mentionName;
    /**
     * The offset and length are unchecked ints that read 0 until they are set, so a negative or
     * out-of-range pair passes through unchanged.
     */
    private int offset;

    @Override
    public int getMentionLength() {
        return length;
    }

    @Override
    public String getMentionName() {
        return mentionName;
    }

    @Override
    public int getMentionOffset() {
        return offset;
    }

    @Override
    public void setMentionLength(int length) {
        this.length = length;
    }

    public void setMentionName(String mentionName) {
        this.mentionName = mentionName;
    }

    @Override
    public void setMentionOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public String toString() {
        return ReflectionToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
