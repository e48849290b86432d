/*
 * Shows a list of Post objects as either post rows or title-header rows, using the base class's
 * icons, colors and callback. getItemViewType returns 1 for posts flagged as title headers and 0
 * otherwise; onCreateViewHolder inflates the matching layout and onBindViewHolder fills it. The
 * star gets a PostAdapterClickListener created with code 0 and the row one created with code 1,
 * and a header row gets one with code 2. Post rows also get a PostLongClickListener.
 */
package app.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.kj119039.app.R;

import java.util.List;

import app.util.GeneralUtils;
import app.util.HtmlTextUtils;
import app.util.ResultCallback;
import app.util.StringUtils;
import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.datamodels.miscenums.PublishedState;

//adapter for a list of posts
//with optional title headers
public class PostAdapter extends BasePostAdapter {


    /**
     * Assigned directly by callers; when it is null or empty the adapter reports no rows.
     */
    public List<Post> posts;

    public PostAdapter(@NonNull Context context, @ColorInt int accentColor, @NonNull ResultCallback listener) {
        super(context, accentColor, listener);
    }


    @Override
    public int getItemCount() {
        return (GeneralUtils.isListEmpty(this.posts)) ? 0 : this.posts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An out-of-range position reports type 0, the post row.
        return (GeneralUtils.isValidIndex(this.posts, position)) ?
                ((this.posts.get(position).isTitleHeader()) ? 1 : 0) : 0;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // A negative view type falls back to the post row layout.
        if (viewType < 0) viewType = 0;

       View view;
        switch (viewType) {
            case 0:
                view = this.inflater.inflate(R.layout.favorites_adapter_layout, viewGroup, false);
                return new PostViewHolder(view);
            case 1:
                view = this.inflater.inflate(R.layout.sub_category_header_adapter_layout, viewGroup, false);
                return new TitleHeaderViewHolder(view);
            case 2:
                //no layout is set for this type
                view = this.inflater.inflate(0, viewGroup, false);
                return new PostViewHolder(view);
            default:
                view = this.inflater.inflate(R.layout.favorites_adapter_layout, viewGroup, false);

                return new PostViewHolder(view);
        }
    }

    //onbind view holder
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The view type is checked again for each position, and a holder of the wrong class is
        // caught by the cast below and left unbound.
        if (getItemViewType(position) == 0) {

            //null checks
            if (!GeneralUtils.isValidIndex(this.posts, position))
                return;
            //cast the holder
            PostViewHolder postViewHolder;
            try {
                postViewHolder = (PostViewHolder) viewHolder;
            } catch (Exception ignore) {
                //holder is incorrect
                return;
            }
            //get the corresponding post
            Post post = this.posts.get(position);
            if (post == null) return;

            //set the icon
            Drawable icon = getPostIcon(post);
            // Title headers return no icon. The icon is hidden with INVISIBLE rather than GONE, so
            // the title keeps its place in the row.
            if (icon == null) {
                postViewHolder.imageView.setVisibility(View.INVISIBLE);
            } else {
                postViewHolder.imageView.setVisibility(View.VISIBLE);
                postViewHolder.imageView.setImageDrawable(icon);
            }

            //set the star
            postViewHolder.starView.setImageDrawable(this.starSelectedIcon);
            //set the title
            postViewHolder.titleView.setText(post.getTitle());
            // Dripped and locked titles are greyed out, while other states and a missing state use
            // black. The color is set on every bind because holders are recycled.
            PublishedState publishedState = post.getState();
            if (publishedState != null) {
                switch (publishedState) {
                    case dripped:
                    case locked:
                        postViewHolder.titleView.setTextColor(this.iconGreyColor);
                        break;
                    default:
                        postViewHolder.titleView.setTextColor(this.blackColor);
                        break;
                }
            } else
                postViewHolder.titleView.setTextColor(this.blackColor);
            //set the content description
            postViewHolder.rootView.setContentDescription(post.getTitle());
            //set the listener for the star
            postViewHolder.starView.setOnClickListener(new PostAdapterClickListener(this, post, 0));
            //create the selection listener
            postViewHolder.rootView.setOnClickListener(new PostAdapterClickListener(this, post, 1));
            //create the long click listener
            postViewHolder.rootView.setOnLongClickListener(new PostLongClickListener(this, post));
            // The separator is hidden only when the post asks for it, and it is made visible again
            // otherwise.
            postViewHolder.separatorView.setVisibility(post.isShouldHideBottomViewSeparator() ? View.GONE : View.VISIBLE);
        }
        // The header branch mirrors the post branch, but checks the index before the cast.
        if (getItemViewType(position) == 1) {
            //null checks
            if (!GeneralUtils.isValidIndex(this.posts, position))
                return;
            //get the corresponding header
            Post header = this.posts.get(position);
            if (header == null)
                return;
            //cast the holder
            TitleHeaderViewHolder headerViewHolder;
            try {
                headerViewHolder = (TitleHeaderViewHolder) viewHolder;
            } catch (Exception ignore) {
                return;
            }

            headerViewHolder.titleView.setText(header.getTitleHeaderText());
            // The subtitle is shown and rendered as HTML only when it is non-empty; otherwise it
            // is removed from the layout.
            if (!StringUtils.isNullOrEmpty(header.getTitleHeaderSubText())) {
                headerViewHolder.subtitleView.setVisibility(View.VISIBLE);
                HtmlTextUtils.setHtmlText(
                        headerViewHolder.subtitleView,
                        header.getTitleHeaderSubText(),
                        false);
            } else {
                headerViewHolder.subtitleView.setVisibility(View.GONE);
            }
            //add a listener to the rootview
            headerViewHolder.rootView.setOnClickListener(new PostAdapterClickListener(this, header, 2));
        }
    }

    //the header holder for sub category header
    public class TitleHeaderViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootView;
        public AppCompatTextView titleView;
        public AppCompatTextView subtitleView;

        /**
         * Looks up the header's root, title and subtitle views in the sub-category header layout.
         */
        public TitleHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView.findViewById(R.id.rootview_sub_category_header_adapter_layout);
            this.subtitleView = itemView.findViewById(R.id.sub_category_header_adapter_tv2);
            this.titleView = itemView.findViewById(R.id.sub_category_header_adapter_tv1);
        }
    }

    //holder for a single post row
    public class PostViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView imageView;
        public AppCompatImageView starView;
        public AppCompatTextView titleView;
        public View separatorView;
        public RelativeLayout rootView;

        /**
         * Looks up the icon, star, root, title and separator views in the favorites row layout.
         */
        public PostViewHolder(@NonNull View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.favorites_adapter_iv);
            this.starView = itemView.findViewById(R.id.favorites_adapter_star_iv);
            this.rootView = itemView.findViewById(R.id.rootview_favorites_adapter_layout);
            this.titleView = itemView.findViewById(R.id.favorites_adapter_tv);
            this.separatorView = itemView.findViewById(R.id.favorites_adapter_separator);
            RelativeLayout relativeLayout = itemView.findViewById(R.id.favorites_adapter_rel_layout);
        }
    }
}
