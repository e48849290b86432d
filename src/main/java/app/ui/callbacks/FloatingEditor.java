/*
 * Controls a floating text editor: showing it, setting its hint and text, enabling the upload
 * button and inserting mentions. The insert calls report their result as a boolean.
 */
package app.ui.callbacks;

import java.util.List;

import mention.MentionItem;

public interface FloatingEditor {
    void showFloatingET(boolean show);

    void enableFileUploadLeftSideButton(boolean enable);

    void setFloatingETHintText(int hintStringId);

    void setFloatingETText(String text);

    String getText();

    List<MentionItem> getMentionables();
    boolean isFloatingETVisible();
    boolean insertUserAsMention(String groupName);
    boolean insertTextAndUsersAsMentions(String text);
}
