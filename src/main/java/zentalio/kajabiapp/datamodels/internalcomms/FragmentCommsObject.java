/*
 * Carries one message between fragments: an action saying what happened, plus whichever payload
 * fields that action needs. The constructor sets only the action, so every other field starts
 * null, or 0 for aRandomInt, until the sender fills it in, and receivers must check for null
 * before reading a payload. The Gson names let the whole message be written to or read back from
 * JSON.
 */
package zentalio.kajabiapp.datamodels.internalcomms;

import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;
import zentalio.kajabiapp.datamodels.dbmodels.ProductAnnouncement;
import zentalio.kajabiapp.datamodels.dbmodels.Topic;
import zentalio.kajabiapp.fragments.v2fragments.CommunityFeedFragment;

import com.google.gson.annotations.SerializedName;

public class FragmentCommsObject {

    /**
     * Gson writes and reads these constants by name, so renaming one breaks any JSON already made
     * with the old name.
     */
    public enum FragmentCommsActions {
        PassOneCommunityPost,
        PassOneCommunityComment,

        // remove collection items
        RemoveCommunityPost,
        RemoveCommunityComment,

        // Add collection items
        AddCommunityPost,
        AddCommunityPostPing,
        AddCommunityCommentPing,

        // Update collection items
        UpdateCommunityPostPing,
        UpdateCommunityCommentPing,

        // remove all of the following
        RemoveCommunityPosts,
        RemoveCommunityComments,

        UpdateCommunityPost,
        UpdateCommunityComment,

        AddCommunityComment,

        UpdateTopic,
        UpdateAnnouncement,
        ReloadProduct,
        ReloadPost,
        RefreshAllValues,
        ReloadColors,
        Error,

        // favorites removed, and a comment paired with a newly created post
        UnfavoriteCommunityPost,
        UnfavoriteCommunityComment,
        UpdateCreatePostTypePairedComment
    }

    @SerializedName("action")
    public FragmentCommsActions action;

    @SerializedName("aRandomInt")
    public int aRandomInt;

    @SerializedName("communityPostObj")
    public CommunityPost communityPostObj;

    @SerializedName("communityCommentObj")
    public CommunityComment communityCommentObj;

    @SerializedName("productAnnouncement")
    public ProductAnnouncement productAnnouncement;

    @SerializedName("topic")
    public Topic topic;

    /**
     * Boxed, so null (never set) stays distinct from false.
     */
    @SerializedName("shouldRefreshAllValues")
    public Boolean shouldRefreshAllValues;

    @SerializedName("singleCommunityPostIdToPass")
    public Long singleCommunityPostIdToPass;

    @SerializedName("singlePostIdToPass")
    public Long singlePostIdToPass;

    @SerializedName("singleCommunityCommentIdToPass")
    public Long singleCommunityCommentIdToPass;

    @SerializedName("dynamicObj")
    public Object dynamicObj;

    /**
     * An error text can come two ways: as a ready string here, or as the string resource id below,
     * which stays null when unused.
     */
    @SerializedName("toastError")
    public String toastError;

    @SerializedName("toastErrorStringResId")
    public Integer toastErrorStringResId;

    /**
     * The compose mode type is nested in CommunityFeedFragment, so this data class depends on that
     * fragment class.
     */
    @SerializedName("createPostType")
    public CommunityFeedFragment.ComposeMode createPostType;

    @SerializedName("createPostTypePairedComment")
    public CommunityComment createPostTypePairedComment;

    @SerializedName("createPostTypePairedPost")
    public CommunityPost createPostTypePairedPost;

    public FragmentCommsObject(FragmentCommsActions action) {
        this.action = action;
    }
}
