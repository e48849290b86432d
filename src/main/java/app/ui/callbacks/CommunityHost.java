/*
 * Declares what a host offers community screens: the current post, community post, comment, topic
 * and announcement; mention lookup data; toasts, the rounded-edge banner and the app bar;
 * navigation, file upload and download, podcast and URL opening; and connectivity and orientation
 * queries. Implementations hold the selection state, and the interface only names the calls.
 */
package app.ui.callbacks;

import java.util.List;

import app.util.ResultCallback;
import zentalio.kajabiapp.activities.MainActivity;
import zentalio.kajabiapp.customutils.ViewHolder;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;
import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.datamodels.dbmodels.ProductAnnouncement;
import zentalio.kajabiapp.datamodels.dbmodels.Topic;
import zentalio.kajabiapp.fragments.misc.FragmentType;
import zentalio.kajabiapp.misc.Constants;
import zentalio.kajabiapp.networking.v2.requests.TUSPickerPojo;
import zentalio.kajabiapp.networking.v2.responses.MentionablesResponse;
import zentalio.kajabiapp.services.BackgroundAudioService;

public interface CommunityHost {
    void backHit();

    MainActivity getTheActivity();

    void setCurrentPost(Post post);

    Post getCurrentPost();

    void setCurrentCommunityPost(CommunityPost community);

    void setCurrentTopic(Topic location);

    Topic getCurrentTopic();

    void setCurrentUpdate(ProductAnnouncement collect);

    BackgroundAudioService getBackgroundAudioService();

    /**
     * Mention names map to ids in both directions, and a Guava BiMap requires each id to be unique
     * as well as each name.
     */
    com.google.common.collect.BiMap<String, String> getMentionablesNameToGIDMAp();

    void setMentionablesList(List<MentionablesResponse> mentionableGroupsList);

    /**
     * Differs from the next method only in the case of its first letter; both take one string.
     */
    void ToastPassthrough(String string);

    void toastPassthrough(String string);

    void setRoundedEdgeBackgroundColor(int color);

    void setRoundedEdgeLayoutText(String str);

    void showRoundedEdgeLayout(boolean scroll);

    void expandAppBar(boolean b);

    void setCurrentCommunityComment(CommunityComment communityComment);

    CommunityComment getCurrentCommunityComment();

    void moveToFragment(FragmentType fragmentType);

    void userNavigatedToPost(long postId);

    /**
     * Overloaded with the TUSPickerPojo form below, and the static argument type picks which one
     * runs.
     */
    void fileUploadTriggered(ViewHolder view);

    /**
     * The outcome comes back through resultCallback, since the method returns nothing.
     */
    void downloadFile(String url, String fileName, ResultCallback resultCallback);

    void openPodcast(String text);

    void openUrl(String text);

    long getPostId();

    long getUpdateId();

    boolean getIsDrillDPost();

    void setIsDrillDPost(boolean isDrillDPost);

    CommunityPost getCurrentCommunityPost();

    long getCurrentCommunityPostId();

    long getCurrentCommunityCommentId();

    boolean isConnectedToWifi();

    long getProductId();

    void rotateScreen(Constants.ScreenOrientation screenOrientation);

    void fileUploadTriggered (TUSPickerPojo tusPickerPojo);
}
