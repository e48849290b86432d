/*
 * Shows the replies under one comment as RecyclerView rows. Each row has the commenter's avatar, a
 * speech bubble with name and body, and a tappable replies area. The caller fills the public
 * comments list; until then the adapter reports zero rows. A tap on a row's replies area goes
 * through ReplyClickListener, which uses this adapter's parentId together with the ready flag and
 * listener it inherits from BasePostAdapter. Only comments whose author object reports isAuthor()
 * get an options menu on their bubble.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.kj119039.app.R;

import java.util.List;

import app.util.GeneralUtils;
import app.util.ResultCallback;
import zentalio.kajabiapp.customui.ZentalioCommentSpeechBubble;
import zentalio.kajabiapp.datamodels.dbmodels.Comment;
import zentalio.kajabiapp.utilities.ImageLoader;

public class CommentRepliesAdapter extends BasePostAdapter {

    /**
     * Rows to display, assigned from outside; a null or empty list gives zero rows.
     */
    public List<Comment> comments;
    /**
     * Id of the comment these replies belong to; ReplyClickListener sends it as firstId, with the
     * tapped reply's id as secondId.
     */
    public long parentId;

    /**
     * Context and listener go to the base adapter and only parentId is kept here, so no rows
     * appear until comments is assigned.
     */
    public CommentRepliesAdapter(Context context, ResultCallback listener,
                          int limit, long parentId) {
        super(context, listener);
        this.parentId = parentId;
    }

    @Override
    public int getItemCount() {
        return GeneralUtils.isListEmpty(comments) ? 0 : comments.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mViewHolder, int position) {
        // An out-of-range position or a null entry returns early, so the recycled row keeps
        // whatever it was last bound to.
        if (!GeneralUtils.isValidIndex(comments, position)){
            return;
        }
        // The cast holds because onCreateViewHolder only ever builds CommentViewHolder.
        CommentViewHolder holder = (CommentViewHolder)mViewHolder;
        Comment comment = comments.get(position);
        if (comment == null){
            return;
        }

        // False when the comment has no author object; otherwise it is whatever isAuthor()
        // reports.
        boolean authorIsUserIsAdmin = comment.getAuthor() != null &&
                comment.getAuthor().isAuthor();

        /**AVATAR LOGIC*/
        ImageLoader.loadAvatar(comment.getCommenterImageUrl(), holder.avatar, R.mipmap.null_image_user);

        /**SPEECH BUBBLE LOGIC*/
        String name = comment.getCommenterName();
        String content = comment.getBody();
        holder.speechBubble.setNameAndBody(name, content);
        // Rows are recycled, so the non-author branch clears the listener explicitly; otherwise a
        // bubble reused from an author's comment would keep that comment's menu.
        if (authorIsUserIsAdmin){
            holder.speechBubble.setOptionsCallbackListener(new CommentMenuListener(this, holder,
                    authorIsUserIsAdmin, comment));
        } else {
            holder.speechBubble.setOptionsCallbackListener(null);
        }

        /**REPLIES LOGIC*/
        holder.repliesLayout.setOnClickListener(new ReplyClickListener(this, comment, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = this.inflater.inflate(R.layout.adapter_comments_reply_item, parent, false);
        return new CommentViewHolder(v);
    }

    /**
     * Keeps the avatar, bubble and replies area so that each bind can update them without another
     * findViewById.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {

        public AppCompatImageView avatar;
        public ZentalioCommentSpeechBubble speechBubble;
        public RelativeLayout repliesLayout;

        public CommentViewHolder(View v) {
            super(v);

            RelativeLayout rootView = (RelativeLayout)v.findViewById(R.id.rootview_adapter_comments_reply_item);
            RelativeLayout dataLayout = (RelativeLayout)v.findViewById(R.id.adapter_comments_reply_item_data_layout);
            this.avatar = (AppCompatImageView)v.findViewById(R.id.adapter_comments_reply_item_iv);
            this.speechBubble = (ZentalioCommentSpeechBubble)v.findViewById(R.id.adapter_comments_reply_item_tv);
            this.repliesLayout = (RelativeLayout)v.findViewById(R.id.adapter_comments_reply_item_replies_layout);
            AppCompatImageView repliesImage = (AppCompatImageView)v.findViewById(R.id.adapter_comments_reply_item_replies_iv);
            AppCompatTextView repliesTextView = (AppCompatTextView)v.findViewById(R.id.adapter_comments_reply_item_replies_tv);

        }
    }

}
