/*
 * Binds community posts into RecyclerView rows. Each bind fills the author, an HTML body, a
 * relative date, like and comment counts, follow and pinned state, a topic tag, a nested list of
 * recent comments and an optional media embed. The posts field holds the rows. addPost, addPosts,
 * setPosts and updatePost also hand their change to base-class methods, then send the matching
 * RecyclerView notification so only the affected rows rebind. hiddenRepliesPositions is read on
 * every bind and reset by setPosts, and it decides per position whether replies show. Taps leave
 * as numbered actions through listener objects, wired only when the base listener is set.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.kj119039.app.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.dispatch.CallbackDispatcher;
import app.listeners.ClickListener;
import app.ui.callbacks.CommentActionListener;
import app.util.GeneralUtils;
import app.util.HtmlTextUtils;
import app.util.ResultCallback;
import app.util.StringUtils;
import zentalio.kajabiapp.customui.ZentalioEdgeColoredRoundedViewSmall;
import zentalio.kajabiapp.customui.MaxHeightView;
import zentalio.kajabiapp.customutils.ZentalioUtilities;
import zentalio.kajabiapp.datamodels.ForStaticClasses;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;
import zentalio.kajabiapp.utilities.ImageLoader;

public class CommunityPostAdapter extends BasePostAdapter {

  public List<CommunityPost> posts;
  /**
   * Positions whose reply list is collapsed. onBindViewHolder hides replies for any position in
   * this set, and setPosts swaps in an empty set because positions from an earlier list no longer
   * apply.
   */
  public Set<Integer> hiddenRepliesPositions = new HashSet<>();
  /**
   * Handed to every nested comment adapter and also stored on playerObj, so comment actions and
   * the media player report to the same object.
   */
  public CommentActionListener commentsListener;
  public FirebaseAnalytics analytics;

  /**
   * The image geometry goes to the base class. initPlayer is called before playerObj is touched
   * here, then commentsListener is kept both on this adapter and as playerObj's
   * anchoredExoplayersLink.
   */
  public CommunityPostAdapter(Context context,
      int activity_id,
      ResultCallback listener,
      float imagePadding,
      float imageRadius,
      float imageSpacing,
      CommentActionListener commentsListener,
      FirebaseAnalytics analytics) {
    super(context, activity_id, listener, imagePadding, imageRadius, imageSpacing);
    initPlayer();
    this.commentsListener = commentsListener;
    playerObj.anchoredExoplayersLink = commentsListener;
    this.analytics = analytics;
  }

  @Override public int getItemCount() {
    // A null or empty posts list counts as zero rows.
    return GeneralUtils.isListEmpty(posts) ? 0 : posts.size();
  }

  /**
   * Rebuilds the row from posts[position], and most branches set both states of a view so a
   * recycled holder does not show an earlier post. An invalid index or a null post returns early
   * and leaves the holder as it was.
   */
  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (!GeneralUtils.isValidIndex(posts, position)) {
      return;
    }
    PostViewHolder postViewHolder = (PostViewHolder) holder;
    CommunityPost post = posts.get(position);
    if (post == null) {
      return;
    }
    if (!GeneralUtils.isValidIndex(posts, position)) {
      return;
    }
    CommunityPost mPost = posts.get(position);

    String stringAccessDate = ZentalioUtilities.formatRelativeTime(mPost.getPostedAt());
    ForStaticClasses.Member author = mPost.getAuthor();

    // Defaults for a missing author: the name falls back to deletedText, and a null URL is passed
    // to ImageLoader together with the null_image_user resource.
    String name = "";
    String imageUrl = null;
    String body = mPost.getBody();
    if (author != null) {
      imageUrl = author.getAvatarUrl();
      name = author.getName();
    }

    ImageLoader.loadImage(imageUrl, postViewHolder.avatarImage, R.mipmap.null_image_user);

    postViewHolder.nameText.setText(StringUtils.isNullOrEmpty(name) ? deletedText : name);

    // Mentions are formatted and newlines are turned into br tags before the text is set as HTML,
    // since HTML rendering would otherwise collapse the line breaks.
    body = ZentalioUtilities.formatMentions(body);
    body = ZentalioUtilities.convertNewlinesToBr(body);

    HtmlTextUtils.setHtmlText(postViewHolder.bodyText, body, false);

    // The date line is postedText and the relative time joined by one space, formatted with the
    // adapter's locale.
    postViewHolder.dateText.setText(String.format(locale, "%s %s", postedText, stringAccessDate));

    // Wording follows the count: 1 uses likeText, and any other non-negative value such as 3 uses
    // likesText. A negative count shows as 0 with likesText.
    if (mPost.getLikesCount() >= 0) {
      if (mPost.getLikesCount() == 1) {
        postViewHolder.likesCountText.setText(String.format(locale, "%d %s", 1, likeText));
      } else {
        postViewHolder.likesCountText.setText(
            String.format(locale, "%d %s", mPost.getLikesCount(), likesText));
      }
    } else {
      postViewHolder.likesCountText.setText(String.format(locale, "%d %s", 0, likesText));
    }

    // Same rule as likes: 1 gives commentText, 5 gives commentsText, and -1 shows as 0 with
    // commentsText.
    if (mPost.getCommentsCount() >= 0) {
      if (mPost.getCommentsCount() == 1) {
        postViewHolder.commentsCountText.setText(String.format(locale, "%d %s", 1, commentText));
      } else {
        postViewHolder.commentsCountText.setText(
            String.format(locale, "%d %s", mPost.getCommentsCount(), commentsText));
      }
    } else {
      postViewHolder.commentsCountText.setText(String.format(locale, "%d %s", 0, commentsText));
    }

    if (mPost.isLiked()) {
      postViewHolder.likeIcon.setImageDrawable(heartSelectedIcon);
    } else {
      postViewHolder.likeIcon.setImageDrawable(heartUnselectedIcon);
    }

    // The check icon appears only for a followed post; otherwise the icon is hidden and the label
    // switches to followText.
    if (mPost.isFollowed()) {
      postViewHolder.followIcon.setVisibility(View.VISIBLE);
      postViewHolder.followIcon.setImageDrawable(checkIcon);
      postViewHolder.followText.setText(followingText);
    } else {
      postViewHolder.followIcon.setVisibility(View.GONE);
      postViewHolder.followText.setText(followText);
    }

    if (mPost.getIsPinned()) {
      postViewHolder.pinnedIcon.setVisibility(View.VISIBLE);
    } else {
      postViewHolder.pinnedIcon.setVisibility(View.GONE);
    }

    // For any non-null topic the tag is filled and made visible, then hidden again below unless
    // both its color and title are non-empty. So a topic with a title but no color shows nothing,
    // and a null topic is always hidden.
    boolean showTopic = false;
    if (mPost.getTopic() != null) {
      if (!StringUtils.isNullOrEmpty(mPost.getTopic().getColor()) && !StringUtils.isNullOrEmpty(
          mPost.getTopic().getTitle())) {
        showTopic = true;
      }
      postViewHolder.topicIcon.setVisibility(View.VISIBLE);
      postViewHolder.topicIcon.setText(mPost.getTopic().getTitle());
      postViewHolder.topicIcon.setLeftColor(mPost.getTopic().getColor());
      if (listener != null) {
        // Action 0 reports a tap on this post's topic.
        postViewHolder.topicIcon.setClickListener(new CommunityPostActionListener(this, mPost, 0));
      }
    }

    if (!showTopic) {
      postViewHolder.topicIcon.setVisibility(View.GONE);
    }

    boolean showComments;
    List<CommunityComment> comments = mPost.getRecentComments();
    // A post with no recent comments shows no replies. The nested adapter and layout manager are
    // cleared so a recycled holder shows no comments left over from an earlier post.
    if (GeneralUtils.isListEmpty(comments)) {
      postViewHolder.repliesRecyclerView.setAdapter(null);
      postViewHolder.repliesRecyclerView.setLayoutManager(null);
      postViewHolder.viewAllCommentsText.setVisibility(View.GONE);
      showComments = false;
    } else {
      // Each bind attaches a fresh comment adapter and a fresh layout manager, then feeds them
      // this post's recent comments along with the post id.
      CommunityCommentAdapter commentsAdapter =
          new CommunityCommentAdapter(context, accentColor, new CallbackDispatcher(this), imageSize,
              imagePadding, imageRadius, commentsListener);

      postViewHolder.repliesRecyclerView.setAdapter(commentsAdapter);
      postViewHolder.repliesRecyclerView.setLayoutManager(new LinearLayoutManager(context));

      commentsAdapter.setComments(comments, mPost.getId());
      showComments = true;
    }

    // Replies are collapsed when the post has no comments or its position is in
    // hiddenRepliesPositions.
    if (!showComments || hiddenRepliesPositions.contains(position)) {
      postViewHolder.repliesRecyclerView.setVisibility(View.GONE);
      postViewHolder.viewAllCommentsText.setVisibility(View.GONE);
    } else {
      postViewHolder.repliesRecyclerView.setVisibility(View.VISIBLE);
      postViewHolder.viewAllCommentsText.setVisibility(View.VISIBLE);
    }

    // The media click is cleared first so a recycled card never keeps the previous post's handler.
    // It is set again only for status 7433 with a listener present.
    postViewHolder.mediaCardView.setOnClickListener(null);

    if (mPost.getMediaEmbed() != null) {
      ForStaticClasses.MediaEmbed mediaEmbed = mPost.getMediaEmbed();
      // renderMediaEmbed fills dynamicFrame using the shared playerObj and returns a status code,
      // and the branches below use that code for the card's visibility and click.
      int viewStatus = ZentalioUtilities.renderMediaEmbed(mediaEmbed, postViewHolder.dynamicFrame,
          imageSize, postViewHolder.mediaCardView, playerObj,
          new dispatch.CallbackDispatcher(this, postViewHolder));
      // 7432 hides the media card, 7433 makes it clickable
      if (viewStatus == 7432) {
        postViewHolder.mediaCardView.setVisibility(View.GONE);
      } else {
        postViewHolder.mediaCardView.setVisibility(View.VISIBLE);
        if (viewStatus == 7433 && listener != null) {
          // A tap on the media card sends the embed to the listener with code 7434.
          postViewHolder.mediaCardView.setOnClickListener(
              v -> listener.onResult(mediaEmbed, 7434));
        }
      }
    } else {
      postViewHolder.mediaCardView.setVisibility(View.GONE);
    }

    // Row actions are wired only when a listener exists: likes 1, view all comments 2, follow 3,
    // comment 4 and the whole row 5, each carrying this post.
    if (listener != null) {
      postViewHolder.likesLayout.setOnClickListener(
          new CommunityPostActionListener(this, post, 1));
      postViewHolder.viewAllCommentsText.setOnClickListener(
          new CommunityPostActionListener(this, post, 2));
      postViewHolder.followLayout.setOnClickListener(
          new CommunityPostActionListener(this, post, 3));
      postViewHolder.commentLayout.setOnClickListener(
          new CommunityPostActionListener(this, post, 4));
      postViewHolder.rootView.setOnClickListener(
          new CommunityPostActionListener(this, post, 5));

      // The comment count gets showComments, the holder and the position, so its handler can act
      // on this exact row.
      postViewHolder.commentsCountText.setOnClickListener(
          new CommentToggleClickListener(this, showComments, postViewHolder, position, post));

      // The options menu is built from the author, so posts without one hide the options icon.
      if (author != null) {
        postViewHolder.optionsIcon.setVisibility(View.VISIBLE);
        postViewHolder.optionsIcon.setOnClickListener(
            new PostMenuClickListener(this, postViewHolder, author, post));
      } else {
        postViewHolder.optionsIcon.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
    // layout params.
    View view = inflater.inflate(R.layout.community_post_cell, parent, false);
    return new PostViewHolder(view);
  }

  /**
   * Looks up the cell's views once per inflated row. Only the views that onBindViewHolder changes
   * are kept as fields.
   */
  public class PostViewHolder extends RecyclerView.ViewHolder {

    public RecyclerView repliesRecyclerView;
    public ZentalioEdgeColoredRoundedViewSmall topicIcon;
    public AppCompatTextView viewAllCommentsText;
    public AppCompatTextView commentsCountText;
    public RelativeLayout commentLayout;
    public AppCompatImageView pinnedIcon;
    public AppCompatImageView followIcon;
    public AppCompatTextView followText;
    public RelativeLayout followLayout;
    public AppCompatTextView likesCountText;
    public RelativeLayout likesLayout;
    public AppCompatImageView likeIcon;
    public RelativeLayout rootView;
    public AppCompatImageView optionsIcon;
    public MaxHeightView dynamicFrame;
    public CardView mediaCardView;
    public AppCompatTextView nameText;
    public AppCompatTextView dateText;
    public AppCompatTextView bodyText;
    public AppCompatImageView avatarImage;

    public PostViewHolder(View view) {
      super(view);

      repliesRecyclerView =
          (RecyclerView) view.findViewById(R.id.community_post_item_replies_recyclerview);

      topicIcon = (ZentalioEdgeColoredRoundedViewSmall) view.findViewById(
          R.id.community_post_item_small_topic_icon);

      FrameLayout recyclerLayout = (FrameLayout) view.findViewById(R.id.community_post_item_recycler_layout);

      viewAllCommentsText = (AppCompatTextView) view.findViewById(R.id.community_post_item_view_all_comments_tv);

      AppCompatTextView repliesText = (AppCompatTextView) view.findViewById(R.id.community_post_item_replies_tv);

      AppCompatImageView repliesIcon = (AppCompatImageView) view.findViewById(R.id.community_post_item_replies_iv);

      commentLayout = (RelativeLayout) view.findViewById(R.id.community_post_item_comment_layout);

      pinnedIcon = (AppCompatImageView) view.findViewById(R.id.community_post_item_pinned_iv);

      followIcon = (AppCompatImageView) view.findViewById(R.id.community_post_item_replies_follow_iv);

      followText = (AppCompatTextView) view.findViewById(R.id.community_post_item_replies_follow_tv);

      followLayout = (RelativeLayout) view.findViewById(R.id.community_post_item_follow_layout);

      AppCompatTextView repliesLikesText = (AppCompatTextView) view.findViewById(R.id.community_post_item_replies_likes_tv);

      likeIcon = (AppCompatImageView) view.findViewById(R.id.community_post_item_likes_heart_icon);

      likesLayout = (RelativeLayout) view.findViewById(R.id.community_post_item_likes_layout);

      LinearLayout actionsLayout = (LinearLayout) view.findViewById(
          R.id.community_post_item_like_follow_comment_layout);

      rootView = (RelativeLayout) view.findViewById(R.id.rootview_community_post_cell);

      RelativeLayout postLayout = (RelativeLayout) view.findViewById(R.id.community_post_item_image_name_options_layout);

      dynamicFrame = (MaxHeightView) view.findViewById(
          R.id.community_post_item_multimedia_dynamic_frame);

      AppCompatImageView multimediaIcon = (AppCompatImageView) view.findViewById(
          R.id.community_post_item_multimedia_iv);

      mediaCardView =
          (CardView) view.findViewById(R.id.community_post_item_multimedia_cardview);

      avatarImage = (AppCompatImageView) view.findViewById(R.id.community_post_item_iv);

      nameText = (AppCompatTextView) view.findViewById(R.id.community_post_item_name_tv);

      optionsIcon = (AppCompatImageView) view.findViewById(R.id.community_post_item_options_iv);

      RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.community_post_item_date_layout);

      dateText = (AppCompatTextView) view.findViewById(R.id.community_post_item_date_tv);

      RelativeLayout relativeLayout2 =
          (RelativeLayout) view.findViewById(R.id.community_post_item_text_body_layout);

      bodyText = (AppCompatTextView) view.findViewById(R.id.community_post_item_body_tv);

      LinearLayout likesCommentsLayout = (LinearLayout) view.findViewById(
          R.id.community_post_item_likes_comments_layout);

      likesCountText = (AppCompatTextView) view.findViewById(R.id.community_post_item_num_likes_tv);

      commentsCountText = (AppCompatTextView) view.findViewById(R.id.community_post_item_num_comments_tv);

      View view2 = view.findViewById(R.id.community_post_item_separator1);

      View view3 = view.findViewById(R.id.community_post_item_separator2);

      if (imageRadius > 0) {
        dynamicFrame.setMaxHeight(imageRadius);
      }
    }
  }

  /**
   * Inserts one post at position and notifies a single inserted row. A null post is ignored and a
   * missing list is created first. List.add accepts 0 up to the current size, so position 2 in a
   * three-post list puts the post third.
   */
  public void addPost(CommunityPost post, int position) {
    if (post == null) {
      return;
    }
    if (posts == null) {
      posts = new ArrayList<>();
    }
    posts.add(position, post);
    moveItem(position, post);
    int insertPosition = Math.max(0, position);
    notifyItemRangeInserted(insertPosition, 1);
  }

  /**
   * Appends to the end. The insert position is read before addAll, so with 10 posts and 5 new ones
   * the notification covers rows 10 to 14.
   */
  public void addPosts(List<CommunityPost> posts) {
    if (this.posts == null) {
      this.posts = new ArrayList<>();
    }
    int insertPosition = getItemCount();
    this.posts.addAll(posts);
    addItems(posts);
    int itemCount = posts.size();
    notifyItemRangeInserted(insertPosition, itemCount);
  }

  /**
   * Returns null for a negative or out-of-range position instead of throwing.
   */
  public CommunityPost getPost(int position) {
    if (position < 0) {
      return null;
    }
    return GeneralUtils.isValidIndex(posts, position) ? posts.get(position) : null;
  }

  /**
   * Replaces the whole list, with null or empty input becoming a new empty list. Collapsed-reply
   * positions are dropped because they referred to the old rows, and notifyDataSetChanged then
   * rebinds every row.
   */
  public void setPosts(List<CommunityPost> posts) {
    this.posts = GeneralUtils.isListEmpty(posts) ? new ArrayList<>() : posts;
    hiddenRepliesPositions = new HashSet<>();
    setItems(posts);
    notifyDataSetChanged();
  }

  /**
   * Replaces one post and rebinds only that row; an invalid position changes nothing.
   */
  public void updatePost(int position, CommunityPost post) {
    if (GeneralUtils.isValidIndex(posts, position)) {
      posts.set(position, post);
      updateItem(position, post);
      notifyItemRangeChanged(position, 1);
    }
  }

  /**
   * Stores the post returned by addCommentToPost for post and updatedComment, then rebinds that
   * single row. An invalid position changes nothing.
   */
  public void updatePostWithComment(int position, CommunityPost post, CommunityComment updatedComment) {
    if (GeneralUtils.isValidIndex(posts, position)) {
      CommunityPost updatedPost = ZentalioUtilities.addCommentToPost(post, updatedComment, false);
      posts.set(position, updatedPost);
      notifyItemRangeChanged(position, 1);
    }
  }

  /**
   * Set by the feed while more posts load; no row is refreshed by setting it.
   */
  public boolean showProgress;

}
