/*
 * Binds a post's comments into RecyclerView rows. Each row shows the author's avatar and name, a
 * mention-formatted body, relative time, reply and like counts with singular or plural labels, and
 * an optional media embed. Taps go to CommentActionListener and option-menu taps to
 * CommentOptionsCallback; both report through the inherited result callback. Media players use the
 * inherited playerObj, whose anchor link is the same playerHost that CommentPlayerAttachListener
 * casts to the feed fragment. The list methods change the local comments list, call the base
 * class's matching item method, and then notify RecyclerView.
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
import androidx.recyclerview.widget.RecyclerView;

import com.kj119039.app.R;

import java.util.ArrayList;
import java.util.List;

import app.util.GeneralUtils;
import app.util.ResultCallback;
import app.util.StringUtils;
import app.listeners.ClickListener;
import callbacks.CommentOptionsCallback;
import dispatch.CallbackDispatcher;
import zentalio.kajabiapp.customui.ZentalioCommentSpeechBubble;
import zentalio.kajabiapp.customui.MaxHeightView;
import zentalio.kajabiapp.customutils.ZentalioUtilities;
import zentalio.kajabiapp.datamodels.ForStaticClasses;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;
import zentalio.kajabiapp.utilities.ImageLoader;

public class CommunityCommentAdapter extends BasePostAdapter {
    /**
     * May be null until setComments or addComment runs. getItemCount, getComment and
     * onBindViewHolder all treat a null list as having no rows.
     */
    public List<CommunityComment> comments;
    /**
     * The parent post id, written onto each comment as it is bound.
     */
    public long postId;

    /**
     * Host for comment players. CommentPlayerAttachListener casts it to CommunityFeedFragment, so
     * it must be that fragment or null.
     */
    public app.ui.callbacks.CommentActionListener playerHost;

    /**
     * Looks up the row's views once when the layout is inflated, so binding only reads the stored
     * fields.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView repliesText;
        public View repliesSeparator;

        public RelativeLayout repliesLayout;
        public RelativeLayout likesLayout;

        public View likesSeparator;
        public AppCompatTextView likesText;

        public RelativeLayout rootLayout;
        public AppCompatImageView likeIcon;
        public AppCompatImageView avatar;
        public ZentalioCommentSpeechBubble bubble;
        public CardView multimediaCard;
        public MaxHeightView multimediaFrame;
        public RelativeLayout replyLayout;

        public CommentViewHolder(View v) {
            super(v);
            this.rootLayout = v.findViewById(R.id.rootview_community_comment_cell);
            this.multimediaCard = v.findViewById(R.id.community_comment_item_multimedia_cardview);
            AppCompatImageView multimediaImage = v.findViewById(R.id.community_comment_item_multimedia_iv);
            this.multimediaFrame = v.findViewById(R.id.community_comment_item_multimedia_dynamic_frame);
            RelativeLayout data = v.findViewById(R.id.community_comment_item_data_layout);
            this.avatar = v.findViewById(R.id.community_comment_item_iv);
            this.bubble = v.findViewById(R.id.community_comment_item_tv);

            LinearLayout containerLayout = v.findViewById(R.id.community_comment_item_replies_layout);
            this.likesLayout = v.findViewById(R.id.community_comment_item_likes_layout);
            this.repliesLayout = v.findViewById(R.id.community_comment_item_replies_layout2);
            this.replyLayout = v.findViewById(R.id.community_comment_item_reply_layout);
            this.likeIcon = v.findViewById(R.id.community_comment_item_likes_heart_icon);
            this.likesText = v.findViewById(R.id.community_comment_item_replies_likes_tv);
            this.likesSeparator = v.findViewById(R.id.community_comment_item_replies_number_of_likes_tv_separator);
            this.repliesText = v.findViewById(R.id.community_comment_item_replies_num_replies_tv);
            this.repliesSeparator = v.findViewById(R.id.community_comment_item_replies_num_replies_tv_separator);
            AppCompatImageView replyIcon = v.findViewById(R.id.community_comment_item_replies_iv);
            AppCompatTextView replyText = v.findViewById(R.id.community_comment_item_replies_tv);
            FrameLayout replyTypeLayout = v.findViewById(R.id.community_comment_item_type_reply_layout);
            RecyclerView reviewsRecycler = v.findViewById(R.id.community_comment_item_replies_recyclerview);

            // Only a positive imageRadius is applied, as the media frame's maximum height; zero or
            // negative leaves the frame's own limit.
            if (CommunityCommentAdapter.this.imageRadius > 0) {
                this.multimediaFrame.setMaxHeight(CommunityCommentAdapter.this.imageRadius);
            }
        }
    }

    public CommunityCommentAdapter(Context context,
                                   int imageSize,
                                   ResultCallback listener,
                                   float safePadding,
                                   float safeToPlay,
                                   float radius,
                                   app.ui.callbacks.CommentActionListener playerHost) {
        super(context, imageSize, listener, safePadding, safeToPlay, radius);

        // Runs the base class's player setup before playerObj is written on the next lines.
        initPlayer();

        this.playerHost = playerHost;
        // playerObj gets the same host as its anchoredExoplayersLink, so the players it creates
        // and the attach listeners point at one host.
        this.playerObj.anchoredExoplayersLink = playerHost;
    }

    @Override
    public int getItemCount() {
        return GeneralUtils.isListEmpty(this.comments) ? 0 : this.comments.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Out-of-range positions and null entries bind nothing, so a recycled row keeps whatever
        // it showed before.
        if (!GeneralUtils.isValidIndex(this.comments, position)) {
            return;
        }
        // The cast holds because onCreateViewHolder only creates CommentViewHolder instances.
        CommentViewHolder holder = (CommentViewHolder) viewHolder;
        CommunityComment comment = this.comments.get(position);
        if (comment == null) {
            return;
        }
        if (!GeneralUtils.isValidIndex(this.comments, position)) {
            return;
        }
        CommunityComment communityComment = this.comments.get(position);
        String dateAndTime = ZentalioUtilities.formatRelativeTime(communityComment.getPostedAt());
        ForStaticClasses.Member member = communityComment.getAuthor();
        String msgBody = communityComment.getBody();
        // The name defaults to empty and the avatar URL to null. A comment with no author
        // therefore shows deletedText as its name and the null_image_user resource as its picture.
        String postBodyData = "";
        String avatarUrl = null;
        if (member != null) {
            avatarUrl = member.getAvatarUrl();
            postBodyData = member.getName();
        }
        holder.likesSeparator.setBackground(this.gradientBackground);
        holder.repliesSeparator.setBackground(this.gradientBackground);
        ImageLoader.loadImage(avatarUrl, holder.avatar, R.mipmap.null_image_user);
        // Mentions are rewritten first; newlines are then turned into br tags before the body goes
        // to the bubble with the name and time.
        msgBody = ZentalioUtilities.formatMentions(msgBody);
        msgBody = ZentalioUtilities.convertNewlinesToBr(msgBody);
        holder.bubble.setNameBodyAndDate(StringUtils.isNullOrEmpty(postBodyData) ? this.deletedText : postBodyData, msgBody, dateAndTime);
        String repliesCountStr;
        // A positive count shows the replies layout with a label: 1 gives "1 " plus replyText, and
        // 5 gives "5 " plus repliesText. Zero clears the text and hides the layout.
        if (communityComment.getRepliesCount() > 0) {
            if (communityComment.getRepliesCount() == 1) {
                repliesCountStr = String.format(locale, "%d %s", 1, this.replyText);
                holder.repliesText.setText(repliesCountStr);
            } else {
                repliesCountStr = String.format(locale, "%d %s", communityComment.getRepliesCount(), this.repliesText);
                holder.repliesText.setText(repliesCountStr);
            }
            holder.repliesLayout.setVisibility(View.VISIBLE);
        } else {
            holder.repliesText.setText("");
            holder.repliesLayout.setVisibility(View.GONE);
        }
        String likesCountStr;
        // A likes label is always shown: 1 gives "1 " plus likeText, 3 gives "3 " plus likesText,
        // and zero shows likeText with no number. Here this.likesText is the adapter's label
        // string, not the holder's view of the same name.
        if (communityComment.getLikesCount() > 0) {
            if (communityComment.getLikesCount() == 1) {
                likesCountStr = String.format(locale, "%d %s", 1, this.likeText);
            } else {
                likesCountStr = String.format(locale, "%d %s", communityComment.getLikesCount(), this.likesText);
            }
        } else {
            likesCountStr = String.format(locale, "%s", this.likeText);
        }
        holder.likesText.setText(likesCountStr);
        // Both icon states are set explicitly, so a recycled row never keeps the previous
        // comment's heart.
        if (communityComment.isLiked()) {
            holder.likeIcon.setImageDrawable(this.heartSelectedIcon);
        } else {
            holder.likeIcon.setImageDrawable(this.heartUnselectedIcon);
        }
        // Changes the comment object held in the list, so its parent post id follows this.postId
        // at the time of binding.
        comment.setParentCommunityPostId(this.postId);
        // Clears any click handler left from an earlier bind before the embed decides whether to
        // set a new one.
        holder.multimediaCard.setOnClickListener(null);
        if (communityComment.getMediaEmbed() != null) {
            ForStaticClasses.MediaEmbed embedded = communityComment.getMediaEmbed();
            // renderMediaEmbed fills the frame and returns a status. 7432 hides the card; 7433
            // shows it and makes a tap report the embed with code 7434; any other value only shows
            // the card.
            int embedStatus = ZentalioUtilities.renderMediaEmbed(embedded,
                    holder.multimediaFrame,
                    CommunityCommentAdapter.this.imageSize,
                    holder.multimediaCard,
                    playerObj,
                    new CallbackDispatcher(this, holder));
            if (embedStatus == 7432) {
                holder.multimediaCard.setVisibility(View.GONE);
            } else {
                holder.multimediaCard.setVisibility(View.VISIBLE);
                if (embedStatus == 7433) {
                    if (this.listener != null)
                        holder.multimediaCard.setOnClickListener(v -> listener.onResult(embedded, 7434));
                }
            }
        } else {
            holder.multimediaCard.setVisibility(View.GONE);
        }
        // All row click handlers below are set only when a result callback exists.
        if (this.listener != null) {
            // With an author, the bubble's options menu gets a callback carrying the member and
            // comment. Without one, the menu callback is removed and the name is set to
            // deletedText.
            if (member != null) {
                holder.bubble.setOptionsCallbackListener(new CommentOptionsCallback(this, holder, member, comment));
            } else {
                holder.bubble.setOptionsCallbackListener(null);
                holder.bubble.setTVName(this.deletedText);
            }
            // Each tappable area gets its own listener with type 0 to 3. CommentActionListener
            // turns that type into a result code.
            holder.repliesLayout.setOnClickListener(new CommentActionListener(this, comment, 0));
            holder.likesLayout.setOnClickListener(new CommentActionListener(this, comment, 1));
            holder.replyLayout.setOnClickListener(new CommentActionListener(this, comment, 2));
            holder.rootLayout.setOnClickListener(new CommentActionListener(this, comment, 3));
        }
    }

    /**
     * Inflates community_comment_cell without attaching it, since RecyclerView attaches rows
     * itself; viewGroup only supplies layout params.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Create a new view, which defines the UI of the list item
        View view = this.inflater.inflate(R.layout.community_comment_cell, viewGroup, false);
        return new CommunityCommentAdapter.CommentViewHolder(view);
    }

    /**
     * insertPosition must lie in 0 to the current size, or List.add throws before any notify. The
     * same index goes to moveItem, and the insert is announced as one item at that position.
     */
    public void addComment(CommunityComment communityComment, int insertPosition) {
        if (this.comments == null) {
            this.comments = new ArrayList<>();
        }
        this.comments.add(insertPosition, communityComment);
        moveItem(insertPosition, communityComment);
        notifyItemRangeInserted(Math.max(0, insertPosition), 1);
    }

    /**
     * Returns null for negative or out-of-range positions and for an unset list, instead of
     * throwing.
     */
    public CommunityComment getComment(int position) {
        if (position < 0) {
            return null;
        }
        return GeneralUtils.isValidIndex(this.comments, position) ? this.comments.get(position) : null;
    }

    /**
     * A null or empty argument is stored as a new empty list, while setItems receives the argument
     * as passed. notifyDataSetChanged then rebinds every row, which also stamps the new postId
     * onto the shown comments.
     */
    public void setComments(List<CommunityComment> comments, long postId) {
        this.postId = postId;
        this.comments = !GeneralUtils.isListEmpty(comments) ? comments : new ArrayList<>();
        setItems(comments);
        notifyDataSetChanged();
    }

    /**
     * Positions outside the list are ignored. Otherwise the entry is replaced here and through
     * updateItem, and only that one row is rebound.
     */
    public void updateComment(int position, CommunityComment communityComment) {
        if (!GeneralUtils.isValidIndex(this.comments, position)) {
            return;
        }
        this.comments.set(position, communityComment);
        updateItem(position, communityComment);
        notifyItemRangeChanged(position, 1);
    }
}
