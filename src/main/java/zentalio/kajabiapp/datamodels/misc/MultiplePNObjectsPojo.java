/*
 * A plain holder with no logic: three ids and the two loaded objects, which other code fills and
 * reads through the public fields.
 */
package zentalio.kajabiapp.datamodels.misc;

import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;

/**
 * The community post and comment a push notification points at, loaded together by
 * CommunityViewModel.loadComments before the notification's screen opens.
 */
public class MultiplePNObjectsPojo {
    /**
     * The ids are primitive longs, so an unset one reads as 0 rather than null.
     */
    public long productId;
    public long communityPostId;
    public long communityCommentId;
    public CommunityPost communityPost;
    public CommunityComment communityComment;
}
