/*
 * Binds a list of Comment objects to RecyclerView rows. Each row shows the commenter's avatar and
 * the name and body in a speech bubble, attaches an author options menu, and nests a
 * CommentRepliesAdapter in the row's own RecyclerView when the comment has replies. The public
 * fields comments and items refer to the same list, and syncItems reconciles them before every
 * count, bind and update so that a newly assigned reference in either one is picked up. Click
 * listeners for the reply count and the reply area are rebuilt on each bind from that row's state.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks2.CallbackDispatcher;
import app.util.GeneralUtils;
import app.util.ResultCallback;

import com.kj119039.app.R;

import java.util.List;

import zentalio.kajabiapp.customui.ZentalioCommentSpeechBubble;
import zentalio.kajabiapp.datamodels.dbmodels.Comment;
import zentalio.kajabiapp.utilities.ImageLoader;

public class CommentsAdapter extends BasePostAdapter {

  /**
   * Kept in step with items by syncItems; a null or empty list counts as zero rows.
   */
  public List<Comment> comments;

  public CommentsAdapter(Context context, ResultCallback listener) {
    super(context, listener);
  }

  @SuppressWarnings("Duplicates")
  @Override
  public int getItemCount() {
    // RecyclerView asks for the count before binding, so syncing here lets a list newly assigned
    // to items be counted at once.
    syncItems();
    return (GeneralUtils.isListEmpty(comments)) ? 0 : comments.size();
  }

  @SuppressWarnings({"Duplicates", "ConstantConditions"})
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    syncItems();
    // Skips positions that fall outside the list after it was swapped or emptied, and also covers
    // a null list.
    if (!GeneralUtils.isValidIndex(comments, position)) {
      return;
    }

    CommentViewHolder vh = (CommentViewHolder) holder;
    Comment comment = comments.get(position);
    if (comment == null) {
      return;
    }

    String thumb = comment.getCommenterImageUrl();
    ImageLoader.loadImage(thumb, vh.avatar,
        R.mipmap.null_image_user);

    String name = comment.getCommenterName();
    String text = comment.getBody();
    // A comment without an author object is handled as not written by the author, so it gets no
    // options menu.
    boolean isAuthor = false;
    if (comment.getAuthor() != null) {
      isAuthor = comment.getAuthor().isAuthor();
    }

    vh.speechBubble.setNameAndBody(name, text);

    if (isAuthor) {
      vh.speechBubble.setOptionsCallbackListener(new CommentMenuListener(this, vh, isAuthor, comment));
    } else {
      // The listener is cleared explicitly because rows are recycled; otherwise a non-author row
      // could keep the menu listener of the comment it showed before.
      vh.speechBubble.setOptionsCallbackListener(null);
    }

    //Get and check replies
    String replies;
    List<Comment> repliesList = comment.getReplies();
    boolean shouldShowRepliesOption = true;

    // With no replies, the nested list is hidden and detached from its adapter and layout manager,
    // and the count label and separator are hidden further down. Detaching matters because a
    // recycled view may come from a row that had replies.
    if (GeneralUtils.isListEmpty(repliesList)) {
      replies = replyText;
      vh.repliesList.setVisibility(View.GONE);
      vh.repliesList.setAdapter(null);
      vh.repliesList.setLayoutManager(null);
      shouldShowRepliesOption = false;
    } else {
      // A new replies adapter is made on every bind and is given this row's position and comment
      // id. Its callbacks reach this adapter through a CallbackDispatcher.
      CommentRepliesAdapter repliesAdapter = new CommentRepliesAdapter(context, new CallbackDispatcher(this),
          position,
          comment.getId());

      // Example: one reply gives "1 " followed by replyText, and three replies give "3 " followed
      // by repliesText, both formatted with the adapter's locale.
      if (repliesList.size() == 1) {
        replies = String.format(locale, "%d %s", 1, replyText);
      } else {
        replies = String.format(locale, "%d %s", repliesList.size(), repliesText);
      }

      vh.repliesList.setAdapter(repliesAdapter);
      vh.repliesList.setLayoutManager(new LinearLayoutManager(context));

      if (!GeneralUtils.isListEmpty(repliesList)) {
        // The nested adapter shares the comment's own replies list rather than a copy.
        repliesAdapter.comments = repliesList;
        repliesAdapter.notifyDataSetChanged();
      }

    }

    vh.repliesCountLabel.setText(replies);
    vh.repliesSeparator.setBackground(gradientBackground);

    // The count label and separator are shown or hidden together, depending on whether any replies
    // exist.
    vh.repliesCountLabel.setVisibility((shouldShowRepliesOption) ? View.VISIBLE : View.GONE);
    vh.repliesSeparator.setVisibility((!shouldShowRepliesOption) ? View.GONE : View.VISIBLE);

    vh.repliesLabel.setText(replyText);

    // The count label's listener receives the formatted count text, and the reply area's listener
    // receives the comment and its position.
    OptionsClickListener optionsClickListener = new OptionsClickListener(this, vh, replies);
    ReplyClickListener replyClickListener = new ReplyClickListener(this, comment, position);

    vh.repliesCountLabel.setOnClickListener(optionsClickListener);
    vh.repliesLayout.setOnClickListener(replyClickListener);
  }

  @SuppressWarnings("ConstantConditions")
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = inflater.inflate(R.layout.adapter_comments_item, parent, false);
    return new CommentViewHolder(view);
  }

  /**
   * Replaces the comment at one position and redraws only that row, then passes the same position
   * and comment to updateItem. An invalid position is ignored, and nothing is notified.
   */
  public void updateComment(int position, Comment comment) {
    syncItems();
    if (GeneralUtils.isValidIndex(comments, position)) {
      comments.set(position, comment);
      // A range of length 1 starting at position refreshes just this single row.
      notifyItemRangeChanged(position, 1);
      updateItem(position, comment);
    }
  }

  /**
   * Looks up a row's views once. Only the fields below are kept, because they are the views
   * onBindViewHolder updates.
   */
  public class CommentViewHolder extends RecyclerView.ViewHolder {

    public RecyclerView repliesList;
    public AppCompatTextView repliesLabel, repliesCountLabel;
    public AppCompatImageView avatar;
    public ZentalioCommentSpeechBubble speechBubble;
    public RelativeLayout repliesLayout;
    public View repliesSeparator;

    public CommentViewHolder(View itemView) {
      super(itemView);

      RelativeLayout rootView = (RelativeLayout) itemView.findViewById(R.id.rootview_adapter_comments_item);
      RelativeLayout dataLayout = (RelativeLayout) itemView.findViewById(R.id.adapter_comments_item_data_layout);
      this.avatar = (AppCompatImageView) itemView.findViewById(R.id.adapter_comments_item_iv);
      this.speechBubble = (ZentalioCommentSpeechBubble) itemView.findViewById(R.id.adapter_comments_item_tv);
      this.repliesLayout = (RelativeLayout) itemView.findViewById(R.id.adapter_comments_item_replies_layout);
      AppCompatImageView repliesImage = (AppCompatImageView) itemView.findViewById(R.id.adapter_comments_item_replies_iv);
      this.repliesLabel = (AppCompatTextView) itemView.findViewById(R.id.adapter_comments_item_replies_tv);
      this.repliesCountLabel = (AppCompatTextView) itemView.findViewById(R.id.adapter_comments_item_replies_num_replies_tv);
      this.repliesSeparator = itemView.findViewById(R.id.adapter_comments_item_replies_num_replies_tv_separator);
      FrameLayout repliesLayout = (FrameLayout) itemView.findViewById(R.id.adapter_comments_item_type_reply_layout);
      this.repliesList = (RecyclerView) itemView.findViewById(R.id.adapter_comments_item_replies_recyclerview);

    }
  }

  /**
   * A plain holder of two ids and a label, with no behaviour of its own.
   */
  public static class CommentIds {
    public Long firstId, secondId;
    public String label;
  }

  /**
   * The ids of a comment or reply the user taps to answer (the same object as CommentIds).
   */
  public static class CommentureGlueObject extends CommentIds {
  }

  /**
   * The fragments' name for the comment list: callers set either items or comments, and the
   * one assigned last is the list shown.
   */
  public List<Comment> items;
  /**
   * The list reference that both fields held after the last sync. Comparing each field with it
   * shows which field has been reassigned since then.
   */
  private List<Comment> syncedList;

  /**
   * Example: comments and items both hold M, and syncedList is M. If a caller sets items = L, then
   * items != syncedList, so comments becomes L. If instead comments = L was set, items still
   * equals syncedList, so items becomes L. If both were reassigned between syncs, items wins. In
   * every case syncedList ends up as the reference both fields now share.
   */
  private void syncItems() {
    if (items != syncedList) {
      comments = items;
    } else if (comments != syncedList) {
      items = comments;
    }
    syncedList = comments;
  }
}
