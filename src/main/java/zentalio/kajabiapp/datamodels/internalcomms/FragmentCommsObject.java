package zentalio.kajabiapp.datamodels.internalcomms;

import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;
import zentalio.kajabiapp.datamodels.dbmodels.ProductAnnouncement;
import zentalio.kajabiapp.datamodels.dbmodels.Topic;
import zentalio.kajabiapp.fragments.v2fragments.CommunityFeedFragment;

import json.JsonKey;

/**
 * One message between fragments. It carries an action plus whichever payload fields that action
 * uses, and the rest stay at their defaults.
 */
public class FragmentCommsObject {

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
        Error
    }

    @JsonKey("action")
    public FragmentCommsActions action;

    @JsonKey("aRandomInt")
    public int aRandomInt;

    @JsonKey("communityPostObj")
    public CommunityPost communityPostObj;

    @JsonKey("communityCommentObj")
    public CommunityComment communityCommentObj;

    @JsonKey("productAnnouncement")
    public ProductAnnouncement productAnnouncement;

    @JsonKey("topic")
    public Topic topic;

    /**
     * Boxed, so null ("not set") is kept apart from false.
     */
    @JsonKey("shouldRefreshAllValues")
    public Boolean shouldRefreshAllValues;

    /**
     * Post and comment ids are boxed Longs, so null means none was passed, not id 0.
     */
    @JsonKey("singleCommunityPostIdToPass")
    public Long singleCommunityPostIdToPass;

    @JsonKey("singlePostIdToPass")
    public Long singlePostIdToPass;

    @JsonKey("singleCommunityCommentIdToPass")
    public Long singleCommunityCommentIdToPass;

    /**
     * Typed as Object, so whoever reads it must know which runtime type the sender put here.
     */
    @JsonKey("dynamicObj")
    public Object dynamicObj;

    /**
     * An error can arrive as ready text, as a string resource id, or as neither. Both fields may
     * be null.
     */
    @JsonKey("toastError")
    public String toastError;

    @JsonKey("toastErrorStringResId")
    public Integer toastErrorStringResId;

    @JsonKey("createPostType")
    public CommunityFeedFragment.ComposeMode createPostType;

    @JsonKey("createPostTypePairedComment")
    public CommunityComment createPostTypePairedComment;

    @JsonKey("createPostTypePairedPost")
    public CommunityPost createPostTypePairedPost;

    /**
     * Only the action is set here. Every other field starts null, or 0 for aRandomInt.
     */
    public FragmentCommsObject(FragmentCommsActions action) {
        this.action = action;
    }
}
