/*
 * A mention's name and its place in the text; offset 4 with length 5 covers characters 4 to 8.
 */
package mention;

/**
 * Offset and length place the mention in the editor text, counted in characters.
 */
public interface MentionItem extends Mentionable {

    String getMentionName();
    void setMentionLength(int mentionLength);
    void setMentionOffset(int mentionOffset);
    int getMentionOffset();
    int getMentionLength();

}
