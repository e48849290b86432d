/*
 * Shows one community post or one root comment as a header, with its comments or replies in a list
 * below, and keeps counts, likes and follow state in step with results from the view models.
 * initState builds the list adapter and the media player, takes the current post or comment from
 * the host, and derives parentPostId. onCreateView attaches that adapter, so initState needs to
 * have run first. onStart loads comments when nothing is bound yet; bindPost and bindComment fill
 * the header and may start a refetch whose result feeds back through the result callbacks.
 * isReplyingToComment decides whether new entries change the post's comment count or the root
 * comment's reply count.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.MediatorLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.kj119039.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.adapters.CommunityCommentAdapter;
import app.adapters.OptionsClickListener;
import zentalio.kajabiapp.customui.EditTextInputViewWithRoundedEdges;
import zentalio.kajabiapp.customui.ZentalioCommentSpeechBubble;
import zentalio.kajabiapp.customui.ZentalioEdgeColoredRoundedViewSmall;
import zentalio.kajabiapp.customui.MaxHeightView;
import zentalio.kajabiapp.customutils.ZentalioUtilities;
import zentalio.kajabiapp.datamodels.ForStaticClasses;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;
import zentalio.kajabiapp.datamodels.internalcomms.FragmentCommsObject;
import zentalio.kajabiapp.datamodels.misc.PortableExoPlayerObj;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.SiteConfig;
import zentalio.kajabiapp.misc.SiteUtils;
import zentalio.kajabiapp.networking.v2.apicore.CommunityCommentsRequest;
import zentalio.kajabiapp.networking.v2.apicore.CoreRepository;
import zentalio.kajabiapp.networking.v2.apicore.GetCommentRequest;
import zentalio.kajabiapp.networking.v2.apicore.GetCommunityPostRequest;
import zentalio.kajabiapp.networking.v2.apicore.NestedCommentsRequest;
import zentalio.kajabiapp.stackmanagement.StackState;
import zentalio.kajabiapp.utilities.ImageLoader;
import app.listeners.ClickListener;
import menus.CommentOptionsListener;
import app.util.GeneralUtils;
import app.util.HtmlTextUtils;
import app.util.StringUtils;
import app.community.observers.CommunityRequestObserver;

/*
Base fragment for the Community Drill-down mode
 */

public abstract class AbstractCommunityDrillDownFragment extends CommunityFeedFragment {

    public static final int FLAG_NONE = 0;

    /**
     * Built in initState with a data source factory and a player, then handed to renderMediaEmbed
     * by both bindPost and bindComment, so post and comment media share one player.
     */
    public PortableExoPlayerObj exoPlayerObj;

    //Post data
    public CommunityPost currentPost;
    /**
     * Chooses the mode. When true, new entries raise the post header's comment count, loadComments
     * asks for the post's comments, and an open composer hides the post header. When false, the
     * root comment header is the one counted, loaded and hidden.
     */
    public boolean isReplyingToComment = false;

    //Comment data
    public CommunityComment currentComment;
    /**
     * Post that owns the listed entries, passed to commentsAdapter.setComments. It is the current
     * post's id, or the root comment's parent post id, and 0 when initState finds neither.
     */
    public long parentPostId;

    //UI
    public StackState stackState;
    /**
     * The screen's code, set by the subclasses in initState under these names (see getFragmentId).
     */
    public int fragmentId, requestCode, DEFAULT_STATE;
    /**
     * The topic of a topic drill-down, from the host's current topic.
     */
    public long topicId;
    /**
     * Tag the drill-down's requests carry into their results (Resource.sequence).
     */
    public int requestSource;
    /**
     * Set when the shown post or comment must be bound again; cleared by bindPost and bindComment.
     */
    public boolean needsRebind;
    // paging state of the comments list, reset by a pull to refresh (RefreshListener)
    public int page = 1;
    public int commentsOffset, repliesOffset, totalCount, lastPage;
    public boolean endReached;
    /**
     * List under the header; its adapter is commentsAdapter, attached in onCreateView with a
     * vertical LinearLayoutManager.
     */
    public RecyclerView commentsRecyclerView;//comments
    public CommunityCommentAdapter commentsAdapter;
    public RelativeLayout commentLayout;//comment
    public RelativeLayout postLayout;//post
    public SwipeRefreshLayout swipeRefreshLayout;
    public FrameLayout loadingLayout;
    public RelativeLayout rootLayout;
    public EditTextInputViewWithRoundedEdges addCommentEditText;

    //Comment UI
    public CardView commentMultimediaCard;
    public MaxHeightView commentMultimediaFrame;
    public AppCompatImageView commentAvatar;//main avatar
    public ZentalioCommentSpeechBubble commentSpeechBubble;//main name, body, posted date
    public RelativeLayout commentLikesLayout;
    public RelativeLayout commentRepliesLayout;
    public RelativeLayout commentReplyLayout;
    public AppCompatImageView commentLikeIcon;
    public AppCompatTextView commentRepliesCountText;
    public AppCompatTextView commentLikesText;
    public View commentLikesSeparator;
    public View commentRepliesSeparator;

    //Post UI
    public CardView postMultimediaCard;
    public MaxHeightView postMultimediaFrame;
    public AppCompatImageView postAvatar;
    public AppCompatTextView postAuthorName;
    public AppCompatImageView postOptionsIcon;
    public AppCompatTextView postDate;
    public AppCompatTextView postBody;
    public AppCompatTextView postLikesCount;
    public AppCompatTextView postCommentsCount;
    public RelativeLayout postLikesLayout;
    public AppCompatImageView postLikeIcon;
    public AppCompatTextView postLikeText;
    public RelativeLayout postFollowLayout;
    public AppCompatTextView postFollowText;
    public AppCompatImageView postFollowIcon;
    public RelativeLayout postCommentLayout;
    public AppCompatTextView postViewAllCommentsText;

    /**
     * Shown by bindPost only when the post's topic has both a colour and a title; otherwise
     * hidden.
     */
    public ZentalioEdgeColoredRoundedViewSmall postTopicIcon;//title

    /**
     * Copied from displayUtils in initState and used as the width for the adapter and for every
     * media embed the header renders.
     */
    public int screenWidth;

    /**
     * Mirrors setRefreshing; while true, a tap on the root comment's likes layout is ignored (see
     * the end of bindComment).
     */
    public boolean refreshing = false;
    public long commentRequestTime = -1;
    public long postRequestTime = -1;

    /**
     * Copies the flag into the adapter's ready field when an adapter exists, and always keeps it
     * here for the like-tap guard.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        if (commentsAdapter != null) {
            commentsAdapter.ready = refreshing;
        }
        this.refreshing = refreshing;
    }

    /**
     * A comment matching the root is rebound into the header without a refetch. Any other comment
     * replaces its list entry but keeps that entry's like and reply counts, because those counts
     * are kept locally by the update methods below. Example: entry shows 4 likes, incoming copy
     * says 0, and the list still shows 4.
     */
    @Override
    public void updateCommentInFeed(CommunityComment communityComment, boolean hardBind) {
        if (communityComment == null) return;
        //Check to see if the CommunityComment refers to the root Comment
        if (currentComment != null) {
            if (currentComment.getId() == communityComment.getId()) {
                bindComment(communityComment, false);

                return;
            }
        }
        //Update the CommunityComment contained in the list
        int position = commentsAdapter.indexOfId(communityComment.getId());

        // -1 means the id is not in the list, so there is nothing to replace.
        if (position == -1) return;

        CommunityComment oldCommunityComment = commentsAdapter.getComment(position);

        if (oldCommunityComment == null) return;

        communityComment.setLikesCount(oldCommunityComment.getLikesCount());
        communityComment.setRepliesCount(oldCommunityComment.getRepliesCount());

        commentsAdapter.updateComment(position, communityComment);
    }

    /**
     * Inserts at the top of the list (index 0). The root comment is skipped because it already
     * appears in the header, and nothing happens before the adapter exists.
     */
    public void addComment(CommunityComment communityComment) {
        //The root CommunityComment is not added to the list
        if (currentComment != null && currentComment.getId() == communityComment.getId()) return;

        if (commentsAdapter == null) return;

        commentsAdapter.addComment(communityComment, 0);
    }

    /**
     * Rebinds without a refetch, so a live result does not start another request for the same
     * post.
     */
    @Override
    public void refreshPost(CommunityPost post) {
        if (post == null) return;
        bindPost(post, false);
    }

    @Override
    public void setProgressVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        loadingLayout.setVisibility(visibility);
    }

    /**
     * The mode argument is not read; the switch reads the composeMode field. When the composer
     * opens for a comment reply or edit, one header is hidden to make room: the post header in
     * post-reply mode, else the comment header only when the list has entries. Hiding the composer
     * restores the same header in either case.
     */
    @Override
    public void setVisibilityMode(boolean visible, int mode) {
        if (visible) {//Writer is visible
            switch (composeMode) {
                case CommentReply:
                case CommentEdit:
                    if (isReplyingToComment) {
                        postLayout.setVisibility(View.GONE);
                    } else {
                        if (commentsAdapter.getItemCount() > 0) {
                            commentLayout.setVisibility(View.GONE);
                        }
                    }
                    break;
                default:
                    break;
            }
        } else {//Writer is hidden
            if (isReplyingToComment) {
                postLayout.setVisibility(View.VISIBLE);
            } else {
                commentLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Empty here; subclasses can override it to react when the root comment is deleted.
     */
    public void onCurrentCommentDeleted() {
    }

    /**
     * Sends a like delta to the root comment header when the id matches, else to the matching list
     * entry; postId is not read. Unknown ids (negative position) change nothing.
     */
    @Override
    public void updateCommentLikes(int likesCount, long postId, long commentId) {
        //Check to see if the CommunityComment matches the root CommunityComment
        if (currentComment != null && currentComment.getId() == commentId) {
            updateCommentLikes(currentComment, likesCount);

            return;
        }
        //Update the CommunityComment contained in the list
        int position = commentsAdapter.indexOfId(commentId);
        if (position < 0) return;

        CommunityComment communityComment = commentsAdapter.getComment(position);
        if (communityComment == null) return;

        updateCommentLikes(communityComment, likesCount);
    }

    /**
     * Always applies the delta to currentPost, whatever postId says.
     */
    @Override
    public void updatePostLikes(int likesCount, long postId) {
        updatePostLikes(currentPost, likesCount);
    }

    /**
     * Both delete and report for comments go through CommentMenuListener; the last argument is 0
     * here and 1 in confirmReportComment, which picks the action after confirmation.
     */
    @Override
    public void confirmDeleteComment(CommunityComment communityComment) {
        if (communityComment == null) return;

        showConfirmDialog(context.getString(R.string.confirm_delete_comment),
                context.getString(R.string.yes), context.getString(R.string.no), new CommentMenuListener(this, communityComment, 0));
    }

    @Override
    public void confirmDeletePost(CommunityPost post) {
        showConfirmDialog(context.getString(R.string.confirm_delete_post),
                context.getString(R.string.yes), context.getString(R.string.no), new PostMenuListener(this, post, 0));
    }

    /**
     * Missing (non-positive) site and product ids are filled from the selected site and this
     * screen's productId before the report is confirmed, so the request built from the comment
     * carries both.
     */
    @Override
    public void confirmReportComment(CommunityComment communityComment) {
        if (communityComment == null) return;

        if (communityComment.getSiteId() <= 0) {
            //Set the CommunityComment with the site ID
            communityComment.setSiteId(SiteUtils.getSelectedSiteId());
        }

        if (communityComment.getProductId() <= 0) {
            //Set the CommunityComment with the product ID
            communityComment.setProductId(productId);
        }

        showConfirmDialog(context.getString(R.string.confirm_report_comment),
                context.getString(R.string.yes), context.getString(R.string.no), new CommentMenuListener(this, communityComment, 1));
    }

    @Override
    public void confirmReportPost(CommunityPost post) {
        if (post == null) return;

        showConfirmDialog(context.getString(R.string.confirm_report_post),
                context.getString(R.string.yes), context.getString(R.string.no), new PostMenuListener(this, post, 1));
    }

    /**
     * previousPost and type are ignored; the post is only rebound, with no fetch.
     */
    @Override
    public void onPostLiveResult(CommunityPost post, CommunityPost previousPost, int type) {
        refreshPost(post);
    }

    public void onReset() {

    }

    /**
     * Binds with fetch set, so besides rebinding it registers a GetCommunityPostRequest for a
     * fresh copy of the post.
     */
    @Override
    public void onPostUpdatedFromResult(CommunityPost refreshedPost, CommunityPost communityPost, int type) {
        bindPost(refreshedPost, true);
    }

    /**
     * Marks the entry with type 2, inserts it at the top, and adds 1 to the post's comment count
     * in post-reply mode, otherwise to the root comment's reply count. The scroll is wrapped
     * because a missing or non-linear layout manager would throw on the cast or call; such
     * failures are swallowed and the list just stays where it is.
     */
    @Override
    public void insertCommentFromResult(CommunityComment communityComment, CommunityComment communityComment2, int requestSource) {
        if (communityComment == null) return;

        //Set the CommunityComment type
        communityComment.setTypePostOrComment(2);

        //Add the CommunityComment
        commentsAdapter.addComment(communityComment, 0);

        if (isReplyingToComment) {
            updatePostComments(currentPost, 1);
        } else {
            updateCommentReplies(currentComment, 1);
        }

        try {
            ZentalioUtilities.scrollToPosition(commentsRecyclerView, ((LinearLayoutManager) (commentsRecyclerView.getLayoutManager())).findFirstVisibleItemPosition(), 0);
        } catch (Exception ignored) {
        }
    }

    /**
     * An updated comment result is handled exactly like a new one: it is inserted at the top and
     * the header count is raised by 1.
     */
    @Override
    public void updateCommentFromResult(CommunityComment communityComment, CommunityComment communityComment2, int requestSource) {
        insertCommentFromResult(communityComment, communityComment2, requestSource);
    }

    @Override
    public void onCommentUpdatedFromResult(CommunityComment communityComment, CommunityComment communityComment2, int requestSource) {
        updateCommentInFeed(communityComment, false);
    }

    /**
     * For a followed post the view model's refreshPost is called and currentPost is marked
     * unfollowed; otherwise loadPost is called and it is marked followed. bindPost then reads
     * communityPost's flag, so the header flips at once only when communityPost is the same object
     * as currentPost.
     */
    @Override
    public void toggleFollow(final CommunityPost communityPost) {
        if (communityPost == null) return;

        //Check if the CommunityPost is already followed

        if (communityPost.isFollowed()) {
            communityViewModel.refreshPost(SiteConfig.instance.bearerToken, communityPost, 0);
            currentPost.setFollowed(false);
        } else {
            communityViewModel.loadPost(SiteConfig.instance.bearerToken, communityPost, 0);
            currentPost.setFollowed(true);
        }

        //Rebind the CommunityPost
        bindPost(communityPost, false);
    }

    /**
     * Collapses the host's app bar and replaces the whole list with the loaded entries under
     * parentPostId.
     */
    @Override
    public void onCommentsLoaded(List<CommunityComment> replies, int requestSource) {
        communityHost.expandAppBar(false);
        commentsAdapter.setComments(replies, parentPostId);
    }

    @Override
    public void onPostRemoved(int position, long postId) {
    }

    @Override
    public void onCommentRemoved(int position, long postId, long commentId) {
    }

    /**
     * Marks the incoming reply with type 2 before it is counted or inserted. In post-reply mode
     * the reply is not inserted; only its parent's count grows. A parent id of zero or less stops
     * here.
     */
    @Override
    public void onCommentLiveResult(CommunityComment reply, CommunityComment singleComment, int requestSource) {
        if (reply == null) return;

        //Set the CommunityComment type
        reply.setTypePostOrComment(2);

        if (isReplyingToComment) {
            //Get the parent ID
            long parentId = reply.getParent_id();

            if (parentId <= 0) return;

            //Increase the reply count of the parent post
            if (currentPost != null && currentPost.getId() == parentId) {
                // The parent is the post itself, so the header's comment count goes up by one, for
                // example from 4 to "5 comments".
                updatePostComments(currentPost, 1);

                return;
            }

            //Increase the reply count of the parent CommunityComment
            if (currentComment != null && currentComment.getId() == parentId) {
                // With isReplyingToComment true, updateCommentReplies skips the header branch and
                // looks the root comment up in the list instead.
                updateCommentReplies(currentComment, 1);

                return;
            }

            //Get the parent CommunityComment
            int position = commentsAdapter.indexOfId(parentId);

            if (position < 0) return;

            CommunityComment parent = commentsAdapter.getComment(position);

            if (parent == null) return;

            //Increase the reply count and update the CommunityComment
            parent.setRepliesCount(Math.max(0, parent.getRepliesCount() + 1));

            commentsAdapter.updateComment(position, parent);
        } else {
            // In comment mode the list is made visible before the checks below, so the branch at
            // the next check reads the visibility just set here.
            commentsRecyclerView.setVisibility(View.VISIBLE);

            //check if current comment is parent
            if (currentComment != null && currentComment.getId() == reply.getParent_id()) {
                // A direct reply to the root goes to the top of the list, and the header's reply
                // count is raised by one.
                commentsAdapter.addComment(reply, 0);
                updateCommentReplies(currentComment, 1);
                return;
            }

            //Check to see if the adapter has comments
            if (commentsRecyclerView.getVisibility() == View.VISIBLE || commentsAdapter.getItemCount() > 0) {
                commentsAdapter.addComment(reply, 0);
            } else {
                //Construct the list
                ArrayList<CommunityComment> list = new ArrayList<>();
                list.add(reply);

                communityHost.expandAppBar(false);
                commentsAdapter.setComments(list, parentPostId);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the shared drill-down layout that holds both the post header and the comment
        // header; which one is visible is decided later by bindPost or bindComment.
        final View rootView = inflater.inflate(R.layout.community_drill_down_fragment, container, false);

        commentMultimediaCard = rootView.findViewById(R.id.community_comment_item_multimedia_cardview);
        AppCompatImageView commentMultimediaImageView = rootView.findViewById(R.id.community_comment_item_multimedia_iv);
        commentMultimediaFrame = rootView.findViewById(R.id.community_comment_item_multimedia_dynamic_frame);
        //main CommunityComment
        RelativeLayout commentBody = rootView.findViewById(R.id.community_comment_item_data_layout);
        commentAvatar = rootView.findViewById(R.id.community_comment_item_iv);
        commentSpeechBubble = rootView.findViewById(R.id.community_comment_item_tv);
        LinearLayout repliesLayout = rootView.findViewById(R.id.community_comment_item_replies_layout);
        commentLikesLayout = rootView.findViewById(R.id.community_comment_item_likes_layout);
        commentRepliesLayout = rootView.findViewById(R.id.community_comment_item_replies_layout2);
        commentReplyLayout = rootView.findViewById(R.id.community_comment_item_reply_layout);
        commentLikeIcon = rootView.findViewById(R.id.community_comment_item_likes_heart_icon);
        commentLikesText = rootView.findViewById(R.id.community_comment_item_replies_likes_tv);
        commentLikesSeparator = rootView.findViewById(R.id.community_comment_item_replies_number_of_likes_tv_separator);
        commentRepliesCountText = rootView.findViewById(R.id.community_comment_item_replies_num_replies_tv);
        commentRepliesSeparator = rootView.findViewById(R.id.community_comment_item_replies_num_replies_tv_separator);
        AppCompatImageView commentRepliesIconImageView = rootView.findViewById(R.id.community_comment_item_replies_iv);
        AppCompatTextView repliesLayoutTV = rootView.findViewById(R.id.community_comment_item_replies_tv);
        FrameLayout replyTypeLayout = rootView.findViewById(R.id.community_comment_item_type_reply_layout);
        RecyclerView repliesRecyclerView = rootView.findViewById(R.id.community_comment_item_replies_recyclerview);
        loadingLayout = rootView.findViewById(R.id.feed_mini_loading_icon_layout);

        View postViewDemarcator = rootView.findViewById(R.id.community_drill_down_post_view);
        Space bottomSpace = rootView.findViewById(R.id.bottomAnchor);

        commentLayout = rootView.findViewById(R.id.community_drill_down_comment_layout);
        postLayout = rootView.findViewById(R.id.community_drill_down_post_layout);
        LinearLayout communityLayout = rootView.findViewById(R.id.community_drill_down_main_layout);
        swipeRefreshLayout = rootView.findViewById(R.id.community_drill_down_swipe_refresh_layout);

        RelativeLayout rellayInfo = rootView.findViewById(R.id.community_post_item_image_name_options_layout);
        postMultimediaFrame = rootView.findViewById(R.id.community_post_item_multimedia_dynamic_frame);
        AppCompatImageView multimediaImageView = rootView.findViewById(R.id.community_post_item_multimedia_iv);
        postMultimediaCard = rootView.findViewById(R.id.community_post_item_multimedia_cardview);
        postAvatar = rootView.findViewById(R.id.community_post_item_iv);
        postAuthorName = rootView.findViewById(R.id.community_post_item_name_tv);
        postOptionsIcon = rootView.findViewById(R.id.community_post_item_options_iv);
        RelativeLayout rellayDate = rootView.findViewById(R.id.community_post_item_date_layout);
        postDate = rootView.findViewById(R.id.community_post_item_date_tv);
        RelativeLayout rellayPost = rootView.findViewById(R.id.community_post_item_text_body_layout);
        postBody = rootView.findViewById(R.id.community_post_item_body_tv);
        LinearLayout buttonsLayout = rootView.findViewById(R.id.community_post_item_likes_comments_layout);
        postLikesCount = rootView.findViewById(R.id.community_post_item_num_likes_tv);
        postCommentsCount = rootView.findViewById(R.id.community_post_item_num_comments_tv);
        View separator1 = rootView.findViewById(R.id.community_post_item_separator1);
        View separator2 = rootView.findViewById(R.id.community_post_item_separator2);
        LinearLayout buttonsLayoutRow2 = rootView.findViewById(R.id.community_post_item_like_follow_comment_layout);
        postLikesLayout = rootView.findViewById(R.id.community_post_item_likes_layout);
        postLikeIcon = rootView.findViewById(R.id.community_post_item_likes_heart_icon);
        postLikeText = rootView.findViewById(R.id.community_post_item_replies_likes_tv);
        postFollowLayout = rootView.findViewById(R.id.community_post_item_follow_layout);
        postFollowText = rootView.findViewById(R.id.community_post_item_replies_follow_tv);
        postFollowIcon = rootView.findViewById(R.id.community_post_item_replies_follow_iv);
        postCommentLayout = rootView.findViewById(R.id.community_post_item_comment_layout);
        AppCompatImageView commentIconImageView = rootView.findViewById(R.id.community_post_item_replies_iv);
        AppCompatTextView commentsTV = rootView.findViewById(R.id.community_post_item_replies_tv);
        postViewAllCommentsText = rootView.findViewById(R.id.community_post_item_view_all_comments_tv);
        FrameLayout viewRecyclerLayout = rootView.findViewById(R.id.community_post_item_recycler_layout);

        postTopicIcon = rootView.findViewById(R.id.community_post_item_small_topic_icon);

        RecyclerView recyclerView = rootView.findViewById(R.id.community_post_item_replies_recyclerview);
        View viewDemarcator = rootView.findViewById(R.id.community_drill_down_comment_view);
        RelativeLayout addCommentLayout = rootView.findViewById(R.id.community_drill_down_fragment_add_a_comment_section_rellay);
        AppCompatImageView addCommentIcon = rootView.findViewById(R.id.community_drill_down_fragment_add_a_comment_iv);
        addCommentEditText = rootView.findViewById(R.id.community_drill_down_fragment_add_a_comment_et);

        RelativeLayout commentsLayout = rootView.findViewById(R.id.community_drill_down_comments_layout);
        NestedScrollView scrollView = rootView.findViewById(R.id.community_drill_down_scrollview);
        commentsRecyclerView = rootView.findViewById(R.id.community_drill_down_comments_recyclerview);
        rootLayout = rootView.findViewById(R.id.rootview_community_drill_down_fragment);

        // Pull to refresh goes to RefreshListener in mode 0; the same class is used in mode 1 as
        // the media callback for comments in bindComment.
        swipeRefreshLayout.setOnRefreshListener(new RefreshListener(this, 0));
        setSwipeDistance(swipeRefreshLayout);
        commentsRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Attaches the adapter built in initState; if initState had not run yet, this would attach
        // null and later calls on commentsAdapter would fail.
        commentsRecyclerView.setAdapter(commentsAdapter);
        // Caps both media frames at the screen height so a tall embed cannot grow past one screen.
        commentMultimediaFrame.setMaxHeight((int) (float) displayUtils.screenHeight);
        postMultimediaFrame.setMaxHeight((int) (float) displayUtils.screenHeight);

        commentsRecyclerView.addOnScrollListener(new NoOpScrollListener(this));

        int screenHeight = displayUtils.screenHeight;
        addCommentEditText.getEditText().setTextColor(blackColor);
        addCommentEditText.setLeftSideButtonEnabled(false);
        addCommentEditText.getEditText().setHintTextColor(lightGrey3Color);
        addCommentEditText.setETHint(context.getString(R.string.add_a_reply));
        // The inline field does not take typing directly here; its faux mode routes interaction to
        // OutlineCommentCallback in mode 1.
        addCommentEditText.setFauxEditTextMode(new OutlineCommentCallback(this, 1));

        return rootView;
    }

    /**
     * Replying to the root comment is handed to replyToThread. Any other comment still sets the
     * root comment as the one being replied to, and only adds the tapped comment's author as a
     * mention after the composer is shown. Nothing happens without an editor or while it is
     * already open.
     */
    public void showReplyToComment(final CommunityComment communityComment) {
        if (currentComment != null && communityComment.getId() == currentComment.getId()) {
            replyToThread();

            return;
        }

        if (floatingEditor == null) return;
        if (floatingEditor.isFloatingETVisible()) return;

        //In case the thread (root CommunityComment) is not set
        editingComment = currentComment;
        editingPost = null;
        composeMode = ComposeMode.CommentReply;

        if (floatingEditor != null) {
            floatingEditor.setFloatingETHintText(R.string.add_a_reply);
        }

        setComposerVisible(true);

        insertMention(communityComment);
    }

    /**
     * Needs a comment with an author whose name is non-empty; otherwise no mention is inserted.
     */
    public final void insertMention(CommunityComment communityComment) {
        if (communityComment == null) return;

        ForStaticClasses.Member author = communityComment.getAuthor();

        if (author == null) return;

        String userName = author.getName();

        if (StringUtils.isNullOrEmpty(userName)) return;

        floatingEditor.insertUserAsMention(userName);
    }

    /**
     * Same setup as showReplyToComment but with the "add a comment" hint, and the root comment's
     * author is inserted as a mention before the composer is shown.
     */
    public void replyToThread() {
        if (floatingEditor == null) return;
        if (floatingEditor.isFloatingETVisible()) return;

        //In case the thread (root CommunityComment) is not set
        editingComment = currentComment;
        editingPost = null;
        composeMode = ComposeMode.CommentReply;

        if (floatingEditor != null) {
            floatingEditor.setFloatingETHintText(R.string.add_a_comment);
        }

        insertMention(currentComment);

        setComposerVisible(true);
    }

    /**
     * New count is the stored count plus the delta, floored at 0: 2 with +1 gives 3, and 0 with -1
     * gives 0. Comments without a positive id are left alone. For the root, the header text
     * becomes "1 like" or "N likes", and the heart follows the delta's sign, or the comment's own
     * liked flag when the delta is 0.
     */
    public final void updateCommentLikes(CommunityComment communityComment, int likesCount) {
        if (communityComment == null) return;

        int likes = Math.max(0, communityComment.getLikesCount() + likesCount);
        long commentId = communityComment.getId();

        if (commentId <= 0) return;

        //Check to see if the CommunityComment refers to the root CommunityComment
        if (currentComment != null && currentComment.getId() == communityComment.getId()) {
            currentComment.setLikesCount(likes);
            currentComment.setLiked(communityComment.isLiked());

            String feedText;

            if (likes >= 0) {
                if (likes == 1) {
                    feedText = String.format(Locale.getDefault(), "%d %s", 1, context.getString(R.string.like));
                } else {
                    feedText = String.format(Locale.getDefault(), "%d %s", likes, context.getString(R.string.likes));
                }
            } else {
                feedText = String.format(Locale.getDefault(), "%s", context.getString(R.string.like));
            }

            commentLikesText.setText(feedText);

            if (likesCount == 0) {
                if (communityComment.isLiked()) {
                    commentLikeIcon.setImageDrawable(heartSelectedIcon);
                } else {
                    commentLikeIcon.setImageDrawable(heartUnselectedIcon);
                }
            } else if (likesCount > 0) {
                commentLikeIcon.setImageDrawable(heartSelectedIcon);
            } else {
                commentLikeIcon.setImageDrawable(heartUnselectedIcon);
            }

            return;
        }

        //Get the CommunityComment by its ID
        int position = commentsAdapter.indexOfId(commentId);

        if (position == -1) return;

        CommunityComment comment = commentsAdapter.getComment(position);

        if (comment == null) return;

        //Update the CommunityComment likes and like state
        comment.setLikesCount(likes);

        if (likesCount == 0) {
            comment.setLiked(communityComment.isLiked());
        } else {
            comment.setLiked(likesCount > 0);
        }

        commentsAdapter.updateComment(position, comment);
    }

    /**
     * The header is updated only outside post-reply mode. There, 0 plus 1 shows "1 reply" and 3
     * plus 0 shows "3 replies". In every other case the comment is looked up in the list, and its
     * own stored count is incremented.
     */
    public final void updateCommentReplies(CommunityComment communityComment, int repliesCount) {
        if (communityComment == null) return;

        int replies = Math.max(0, communityComment.getRepliesCount() + repliesCount);

        //Check to see if the CommunityComment refers to the root CommunityComment
        if (!isReplyingToComment && currentComment != null && currentComment.getId() == communityComment.getId()) {
            currentComment.setRepliesCount(replies);

            String feedText;

            if (replies >= 0) {
                if (replies == 1) {
                    feedText = String.format(Locale.getDefault(), "%d %s", 1, context.getString(R.string.reply));
                } else {
                    feedText = String.format(Locale.getDefault(), "%d %s", replies, context.getString(R.string.replies));
                }
            } else {
                feedText = String.format(Locale.getDefault(), "%d %s", 0, context.getString(R.string.replies));
            }

            commentRepliesCountText.setText(feedText);

            return;
        }

        //Get the CommunityComment by its ID
        int position = commentsAdapter.indexOfId(communityComment.getId());

        if (position < 0) return;

        CommunityComment comment = commentsAdapter.getComment(position);

        if (comment == null) return;

        //Update the CommunityComment replies
        comment.setRepliesCount(Math.max(0, comment.getRepliesCount() + repliesCount));

        commentsAdapter.updateComment(position, comment);
    }

    /**
     * Text comes from the given post's count plus the delta, floored at 0, but the result is
     * stored on currentPost. bindPost calls this right after assigning currentPost, so there both
     * are the same object. Example: 4 plus 1 shows "5 comments".
     */
    public final void updatePostComments(CommunityPost post, int commentsCount) {
        if (post == null) return;

        int count = Math.max(0, post.getCommentsCount() + commentsCount);
        String feedText;

        if (count >= 0) {
            if (count == 1) {
                feedText = String.format(Locale.getDefault(), "%d %s", 1, context.getString(R.string.comment));
            } else {
                feedText = String.format(Locale.getDefault(), "%d %s", count, context.getString(R.string.comments));
            }
        } else {
            feedText = String.format(Locale.getDefault(), "%d %s", 0, context.getString(R.string.comments));
        }

        postCommentsCount.setText(feedText);

        //Update the current post
        currentPost.setCommentsCount(count);
    }

    /**
     * The heart and the "Like"/"Liked" label follow the delta's sign, or the post's liked flag
     * when the delta is 0. The count is the post's count plus the delta floored at 0, for example
     * 1 plus -1 giving "0 likes". It is then written to currentPost together with the post's liked
     * flag.
     */
    public final void updatePostLikes(CommunityPost post, int likesCount) {
        if (post == null) return;

        if (likesCount == 0) {
            if (post.isLiked()) {
                postLikeIcon.setImageDrawable(heartSelectedIcon);
                postLikeText.setText(context.getString(R.string.liked));
            } else {
                postLikeIcon.setImageDrawable(heartUnselectedIcon);
                postLikeText.setText(context.getString(R.string.like));
            }
        } else {
            if (likesCount > 0) {
                postLikeIcon.setImageDrawable(heartSelectedIcon);
                postLikeText.setText(context.getString(R.string.liked));
            } else {
                postLikeIcon.setImageDrawable(heartUnselectedIcon);
                postLikeText.setText(context.getString(R.string.like));
            }
        }

        int count = Math.max(0, post.getLikesCount() + likesCount);
        String feedText;

        //Handle the likes count
        if (count >= 0) {
            if (count == 1) {
                feedText = String.format(Locale.getDefault(), "%d %s", 1, context.getString(R.string.like));
            } else {
                feedText = String.format(Locale.getDefault(), "%d %s", count, context.getString(R.string.likes));
            }
        } else {
            feedText = String.format(Locale.getDefault(), "%d %s", 0, context.getString(R.string.like));
        }

        postLikesCount.setText(feedText);

        //Update the current post
        currentPost.setLikesCount(count);
        currentPost.setLiked(post.isLiked());
    }

    /**
     * Guards against a missing comment, a missing editor or an already open editor, then routes
     * the root comment to replyToThread and any other comment to showReplyToComment.
     */
    @Override
    public void replyToComment(CommunityComment communityComment) {
        if (communityComment == null) return;
        if (floatingEditor == null) return;
        if (floatingEditor.isFloatingETVisible()) return;

        if (currentComment != null && communityComment.getId() == currentComment.getId()) {
            replyToThread();

            return;
        }

        showReplyToComment(communityComment);
    }

    /**
     * The argument only has to be non-null. The composer always targets currentPost, which is also
     * pushed to the host as its current post, and the comment being edited is cleared.
     */
    @Override
    public void replyToPost(CommunityPost communityPost) {
        if (communityPost == null) return;
        if (floatingEditor == null) return;
        if (floatingEditor.isFloatingETVisible()) return;

        if (floatingEditor != null && !floatingEditor.isFloatingETVisible()) {
            editingPost = currentPost;
            communityHost.setCurrentCommunityPost(currentPost);
            editingComment = null;
            composeMode = ComposeMode.PostReply;

            if (floatingEditor != null) {
                floatingEditor.setFloatingETHintText(R.string.add_a_reply);
            }

            setComposerVisible(true);
        }
    }

    /**
     * prepareStackState runs first so the stack state exists whenever an item is already held.
     * Loading is skipped when a post or comment is bound (its id is not -1). Otherwise the post id
     * comes from the host's current post id, then from getPostId. With neither positive, the user
     * sees an error toast and the screen goes back.
     */
    @Override
    public void onStart() {
        super.onStart();

        prepareStackState();

        final long itemId = getCurrentItemId();

        if (itemId != -1 && (currentComment != null || currentPost != null)) return;

        long postId = communityHost.getCurrentCommunityPostId();

        if (postId <= 0) {
            postId = communityHost.getPostId();
        }

        if (postId <= 0) {
            communityHost.toastPassthrough(context.getString(R.string.unknown_error));
            communityHost.backHit();

            return;
        }

        // Loads through the view model with OutlineCommentCallback in mode 0, passing the host's
        // current comment id along with the post id.
        communityViewModel.loadComments(new OutlineCommentCallback(this, 0),
                SiteConfig.instance.bearerToken, SiteUtils.getSelectedSiteId(), productId, postId, communityHost.getCurrentCommunityCommentId());
    }

    /**
     * Prefers the post over the comment; -1 means neither is held.
     */
    public final long getCurrentItemId() {
        if (currentPost != null) {
            return currentPost.getId();
        } else if (currentComment != null) {
            return currentComment.getId();
        }

        return -1;
    }

    @Override
    public void initState() {
        super.initState();

        float screenHeight = displayUtils.screenHeight;
        screenWidth = displayUtils.screenWidth;

        // Media inside list entries is limited to 45% of the screen height, for example 900 pixels
        // on a 2000-pixel screen.
        commentsAdapter = new CommunityCommentAdapter(context, accentColor, callback, screenWidth, screenHeight, (int) (screenHeight * 0.45f), this);
        currentPost = communityHost.getCurrentCommunityPost();
        currentComment = communityHost.getCurrentCommunityComment();

        // parentPostId comes from the root comment's parent post when a comment is held, else from
        // the post, else 0.
        if (currentComment == null) {
            parentPostId = currentPost == null ? 0 : currentPost.getId();
        } else {
            parentPostId = currentComment.getParentCommunityPostId();
        }

        exoPlayerObj = new PortableExoPlayerObj();
        exoPlayerObj.dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "Zentalio"));

        //Prepare player
        PortableExoPlayerObj player = exoPlayerObj;

        player.simpleExoPlayer = new SimpleExoPlayer.Builder(context).build();
    }

    /**
     * Runs only once, and only when a held item has a positive id, so calling it before initState
     * has taken the post or comment from the host does nothing.
     */
    public final void prepareStackState() {
        if (stackState != null) return;

        if (getCurrentItemId() <= 0) return;

        StackState.Builder builder = new StackState.Builder(getCurrentItemId());
        builder.seekSequentially = false;
        builder.seekToFront = false;

        stackState = new StackState(builder, null);
    }

    /**
     * Messages with no type or the Unknown type are ignored. A comment reply opens at once. A post
     * reply opens after 500 ms on the main thread, but its hint is set immediately, before the
     * composer is shown.
     */
    public void handleCommsObject(FragmentCommsObject commsObject) {
        if (commsObject.createPostType == null) return;

        if (commsObject.createPostType == ComposeMode.Unknown) return;

        switch (commsObject.createPostType) {
            case CommentReply:
                if (commsObject.createPostTypePairedComment != null) {
                    replyToComment(commsObject.createPostTypePairedComment);

                    if (floatingEditor != null) {
                        floatingEditor.setFloatingETHintText(R.string.add_a_reply);
                    }
                }

                break;
            case PostReply:
                if (commsObject.createPostTypePairedPost != null) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(() -> replyToPost(commsObject.createPostTypePairedPost), 500);

                    if (floatingEditor != null) {
                        floatingEditor.setFloatingETHintText(R.string.add_a_reply);
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Each call adds a new source to feedViewModel.commentsLiveData, tagged with requestSource so
     * the results can be matched to this screen.
     */
    public void loadComments(boolean reload) {

        // In post-reply mode the post's comments are requested (observer type 3). Otherwise the
        // root comment's nested replies are requested (type 5). With neither a post nor a comment,
        // nothing is requested.
        if (isReplyingToComment && currentPost != null) {
            if (reload) {
                // Only a reload shows the full-screen progress bar; a plain load stays silent.
                fullScreenDialogHost.showProgressBar(true);
            }

            long postId = currentPost.getId();
            long siteId = SiteUtils.getSelectedSiteId();

            // The fetch time is recorded on the view model before the request is built.
            communityViewModel.lastPostCommentsFetchTime = System.currentTimeMillis();
            CoreRepository repository = communityViewModel.repository;
            MediatorLiveData liveData = new CommunityCommentsRequest(repository, AppExecutors.getInstance(),
                    postId, productId, siteId, reload, SiteConfig.instance.bearerToken).result;
            feedViewModel.commentsLiveData.addSource(liveData, new CommunityRequestObserver(feedViewModel, liveData, requestSource, 3));

        } else if (currentComment != null) {

            if (reload) {
                fullScreenDialogHost.showProgressBar(true);
            }

            long postId = currentComment.getParentCommunityPostId();
            long commentId = currentComment.getId();
            long siteId = SiteUtils.getSelectedSiteId();

            communityViewModel.lastRepliesFetchTime = System.currentTimeMillis();
            CoreRepository repository = communityViewModel.repository;
            MediatorLiveData liveData = new NestedCommentsRequest(repository, AppExecutors.getInstance(),
                    postId, productId, siteId, reload, commentId, SiteConfig.instance.bearerToken).result;
            feedViewModel.commentsLiveData.addSource(liveData, new CommunityRequestObserver(feedViewModel, liveData, requestSource, 5));
        }
    }

    /**
     * needsRebind is cleared even when the post is null. Like and comment counts are carried over
     * from the previous currentPost, so a fresh copy cannot reset the counts kept locally: old 3
     * likes with incoming 5 still shows 3. The post header is shown and the comment header hidden.
     */
    public final void bindPost(final CommunityPost post, boolean fetch) {
        needsRebind = false;

        if (post == null) return;

        CommunityPost oldPost = currentPost;

        if (oldPost != null) {
            post.setLikesCount(oldPost.getLikesCount());
            post.setCommentsCount(oldPost.getCommentsCount());
        }

        currentPost = post;
        parentPostId = post.getId();

        //Navigate to the CommunityComment
        commentLayout.setVisibility(View.GONE);
        //Navigate to the post
        postLayout.setVisibility(View.VISIBLE);

        String relativeTime = ZentalioUtilities.formatRelativeTime(post.getPostedAt());
        ForStaticClasses.Member author = post.getAuthor();
        String bodyText = post.getBody();
        String name = "";
        String avatarUrl = null;

        if (author != null) {
            avatarUrl = author.getAvatarUrl();
            name = author.getName();
        }

        //Load the avatar
        ImageLoader.loadImage(avatarUrl, postAvatar, R.mipmap.null_image_user);

        //Set the name
        postAuthorName.setText(StringUtils.isNullOrEmpty(name) ? context.getString(R.string.deleted) : name);

        //Update the body of the post
        bodyText = ZentalioUtilities.formatMentions(bodyText);
        HtmlTextUtils.setHtmlText(postBody, bodyText, false);

        //Set the date
        postDate.setText(String.format(Locale.getDefault(), "%s %s", context.getString(R.string.posted), relativeTime));

        // This text is written again by updatePostLikes below with a zero delta, which also floors
        // a negative count to "0 likes".
        if (post.getLikesCount() >= 0) {
            if (post.getLikesCount() == 1) {
                postLikesCount.setText(String.format(Locale.getDefault(), "%d %s", 1, context.getString(R.string.like)));
            } else {
                postLikesCount.setText(String.format(Locale.getDefault(), "%d %s", post.getLikesCount(), context.getString(R.string.likes)));
            }
        } else {
            postLikesCount.setText(String.format(Locale.getDefault(), "%d %s", 0, context.getString(R.string.likes)));
        }

        updatePostComments(post, 0);
        updatePostLikes(post, 0);

        //Check follow state
        if (post.isFollowed()) {
            postFollowIcon.setVisibility(View.VISIBLE);
            postFollowIcon.setImageDrawable(checkIcon);
            postFollowText.setText(context.getString(R.string.following));
        } else {
            postFollowIcon.setVisibility(View.GONE);
            postFollowText.setText(context.getString(R.string.follow));
        }

        boolean topicVisible = false;

        // The topic chip is filled whenever a topic exists, but it stays visible only when both
        // colour and title are non-empty; otherwise it is hidden again below.
        if (post.getTopic() != null) {
            if (!StringUtils.isNullOrEmpty(post.getTopic().getColor()) && !StringUtils.isNullOrEmpty(post.getTopic().getTitle())) {
                topicVisible = true;
            }

            postTopicIcon.setVisibility(View.VISIBLE);
            postTopicIcon.setText(post.getTopic().getTitle());
            postTopicIcon.setLeftColor(post.getTopic().getColor());
            postTopicIcon.setClickListener(NoOpClickListener.INSTANCE);
        }

        if (!topicVisible) {
            postTopicIcon.setVisibility(View.GONE);
        }

        //Check to see if the CommunityPost has comments and add them to the adapter
        List<CommunityComment> comments = post.getRecentComments();

        // The post's recent comments seed the list only while it is empty, so a rebind does not
        // wipe entries already loaded or inserted.
        if (!GeneralUtils.isListEmpty(comments) && commentsAdapter.getItemCount() <= 0) {
            commentsAdapter.setComments(comments, parentPostId);
        }

        if (fetch) {
            long postId = post.getId();
            long siteId = SiteUtils.getSelectedSiteId();

            communityViewModel.lastItemFetchTime = System.currentTimeMillis();
            CoreRepository repository = communityViewModel.repository;
            MediatorLiveData liveData = new GetCommunityPostRequest(repository, AppExecutors.getInstance(),
                    productId, siteId, true, postId, SiteConfig.instance.bearerToken).result;
            // Observer type 1 handles the post refetch; bindComment uses type 0 for a comment.
            feedViewModel.singlePostLiveData.addSource(liveData, new CommunityRequestObserver(feedViewModel, liveData, requestSource, 1));
        }

        if (post.getMediaEmbed() != null) {
            ForStaticClasses.MediaEmbed embed = post.getMediaEmbed();
            int multimediaType = ZentalioUtilities.renderMediaEmbed(embed, postMultimediaFrame, screenWidth, postMultimediaCard,
                    exoPlayerObj, new OutlineCommentCallback(this, 2));

            // renderMediaEmbed returns a code: 7432 hides the card, any other code shows it, and
            // 7433 also makes the card clickable.
            if (multimediaType != 7432) {
                postMultimediaCard.setVisibility(View.VISIBLE);

                if (multimediaType == 7433) {
                    //Set the click listener
                    postMultimediaCard.setOnClickListener(new MediaEmbedClickListener(this, embed, 1));
                }
            } else {
                postMultimediaCard.setVisibility(View.GONE);
            }
        } else {
            postMultimediaCard.setVisibility(View.GONE);
        }

        // The same listener class serves likes (0), follow (1) and comment (2); these are built
        // with the post just bound, not with later copies.
        postLikesLayout.setOnClickListener(new CommunityPostClickListener(this, post, 0));
        postViewAllCommentsText.setOnClickListener(NoOpClickListener.INSTANCE);
        postFollowLayout.setOnClickListener(new CommunityPostClickListener(this, post, 1));
        postCommentLayout.setOnClickListener(new CommunityPostClickListener(this, post, 2));
        rootLayout.setOnClickListener(NoOpClickListener.INSTANCE);

        // Post options are offered only when the post has an author, since the options listener
        // needs one.
        if (author != null) {
            postOptionsIcon.setVisibility(View.VISIBLE);
            postOptionsIcon.setOnClickListener(new OptionsClickListener(this, author, post));
        } else {
            postOptionsIcon.setVisibility(View.GONE);
        }
    }

    /**
     * needsRebind is cleared even when the comment is null. Reply and like counts are carried over
     * from the previous root comment, the comment header is shown, and the post header is hidden.
     * The per-comment reply button and its separator are always hidden in this header.
     */
    public final void bindComment(final CommunityComment communityComment, boolean fetch) {
        needsRebind = false;

        if (communityComment == null) return;

        CommunityComment oldCommunityComment = currentComment;

        if (oldCommunityComment != null) {
            communityComment.setRepliesCount(oldCommunityComment.getRepliesCount());
            communityComment.setLikesCount(oldCommunityComment.getLikesCount());
        }

        currentComment = communityComment;
        parentPostId = communityComment.getParentCommunityPostId();

        GradientDrawable drawable = ZentalioUtilities.createCircleDrawable(
                ContextCompat.getColor(context, R.color.zentalioLightGrey3)
        );

        String relativeTime = ZentalioUtilities.formatRelativeTime(communityComment.getPostedAt());
        ForStaticClasses.Member author = communityComment.getAuthor();
        String name;
        String avatarUrl = null;
        String body = communityComment.getBody();

        commentLayout.setVisibility(View.VISIBLE);
        postLayout.setVisibility(View.GONE);

        commentReplyLayout.setVisibility(View.GONE);
        commentRepliesSeparator.setVisibility(View.GONE);

        // With no author, the name becomes the "deleted" label and the avatar falls back to the
        // placeholder image.
        if (author != null) {
            avatarUrl = author.getAvatarUrl();
            name = author.getName();
        } else {
            name = context.getString(R.string.deleted);
            avatarUrl = null;
        }

        // Both separators share one light grey circle drawable built above.
        commentLikesSeparator.setBackground(drawable);
        commentRepliesSeparator.setBackground(drawable);

        //Load the avatar
        ImageLoader.loadImage(avatarUrl, commentAvatar, R.mipmap.null_image_user);

        //Set name, body and date
        commentSpeechBubble.setNameBodyAndDate(name, body, relativeTime);

        //Show replies layout
        commentRepliesLayout.setVisibility(View.VISIBLE);

        // Zero deltas only redraw the reply and like text and the heart from the counts carried
        // over above.
        updateCommentReplies(communityComment, 0);
        updateCommentLikes(communityComment, 0);

        // Clears any earlier click handler first, so media without code 7433 does not keep the
        // previous comment's handler.
        commentMultimediaCard.setOnClickListener(null);

        if (communityComment.getMediaEmbed() != null) {
            ForStaticClasses.MediaEmbed embed = communityComment.getMediaEmbed();
            int multimediaType = ZentalioUtilities.renderMediaEmbed(embed, commentMultimediaFrame, screenWidth, commentMultimediaCard,
                    exoPlayerObj, new RefreshListener(this, 1));

            if (multimediaType != 7432) {
                commentMultimediaCard.setVisibility(View.VISIBLE);

                if (multimediaType == 7433) {
                    //Set the click listener
                    commentMultimediaCard.setOnClickListener(new MediaEmbedClickListener(this, embed, 0));
                }
            } else {
                commentMultimediaCard.setVisibility(View.GONE);
            }
        } else {
            commentMultimediaCard.setVisibility(View.GONE);
        }

        // A refetch uses GetCommentRequest on the single-comment live data with observer type 0,
        // and its result is matched by requestSource.
        if (fetch) {
            long postId = parentPostId;
            long commentId = currentComment.getId();
            long siteId = SiteUtils.getSelectedSiteId();

            communityViewModel.lastItemFetchTime = System.currentTimeMillis();
            CoreRepository repository = communityViewModel.repository;
            MediatorLiveData liveData = new GetCommentRequest(repository, AppExecutors.getInstance(),
                    postId, productId, siteId, true, commentId, SiteConfig.instance.bearerToken).result;
            feedViewModel.singleCommentLiveData.addSource(liveData, new CommunityRequestObserver(feedViewModel, liveData, requestSource, 0));
        }

        // The options menu needs an author; without one the name is set to the "deleted" label
        // again, and no options listener is attached.
        if (author != null) {
            //Enable options layout
            commentSpeechBubble.setVisibility(View.VISIBLE);
            commentSpeechBubble.setOptionsCallbackListener(new CommentOptionsListener(this, author, communityComment));
        } else {
            commentSpeechBubble.setTVName(context.getString(R.string.deleted));
        }

        commentRepliesLayout.setOnClickListener(NoOpClickListener.INSTANCE);
        // The like tap uses the comment bound here and is ignored while refreshing is true.
        commentLikesLayout.setOnClickListener(v -> { if (!refreshing) toggleCommentLike(communityComment); });
    }
}
