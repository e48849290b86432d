/*
 * RecyclerView adapter that shows a list of Post objects as three kinds of rows: regular posts,
 * title headers and result-count headers. getItemViewType derives each row's kind from the post's
 * own flags, and onCreateViewHolder inflates the matching layout and holder. onBindViewHolder
 * fills the holder from the post and attaches a PostClickListener to the first two kinds. setPosts
 * is how new data enters: it swaps the list and makes the RecyclerView rebind everything.
 */
package app.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.util.GeneralUtils;
import app.util.HtmlTextUtils;
import app.util.ResultCallback;
import app.util.StringUtils;

import com.kj119039.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.datamodels.miscenums.PublishedState;

public class PostsAdapter extends BasePostAdapter
{

    /**
     * Null until setPosts runs; setPosts stores a fresh ArrayList when isListEmpty reports its
     * input empty, so after that call the field is non-null.
     */
    public List<Post> posts;
    /**
     * This holds the type of the most recent onCreateViewHolder call, not a per-row type.
     * onBindViewHolder branches on each row's own type from getItemViewType instead.
     */
    public int viewType;

    /**
     * The inflater, context, colours and result strings used below are not declared here and come
     * from BasePostAdapter.
     */
    public PostsAdapter( Context context, int maxNumPerRow, ResultCallback listener )
    {

        super( context, maxNumPerRow, listener );
    }

    /**
     * Holder for regular post rows; each field is looked up by id in the inflated posts layout,
     * and binding assumes all four exist.
     */
    public class PostViewHolder extends RecyclerView.ViewHolder
    {

        public RelativeLayout rootLayout;
        public AppCompatTextView titleText;
        public ImageView imageView;
        public View separator;

        public PostViewHolder( View itemView )
        {

            super( itemView );

            imageView = itemView.findViewById( R.id.posts_adapter_iv );
            rootLayout = itemView.findViewById( R.id.rootview_posts_adapter_layout );
            titleText = itemView.findViewById( R.id.posts_adapter_tv );
            separator = itemView.findViewById( R.id.posts_adapter_separator );

            RelativeLayout container = itemView.findViewById( R.id.posts_adapter_rel_layout );
        }
    }

    /**
     * Holder for title header rows, built from the sub-category header layout.
     */
    public class SubCategoryHeaderHolder extends RecyclerView.ViewHolder
    {

        public AppCompatTextView titleText;
        public AppCompatTextView subtitleText;
        public RelativeLayout rootLayout;

        public SubCategoryHeaderHolder( View itemView )
        {

            super( itemView );

            titleText = itemView.findViewById( R.id.sub_category_header_adapter_tv1 );
            subtitleText = itemView.findViewById( R.id.sub_category_header_adapter_tv2 );
            rootLayout = itemView.findViewById( R.id.rootview_sub_category_header_adapter_layout );
        }
    }

    /**
     * Holder for the result-count header; only its text view is kept.
     */
    public class NumberResultsHolder extends RecyclerView.ViewHolder
    {

        public AppCompatTextView numResultsText;

        public NumberResultsHolder( View itemView )
        {

            super( itemView );

            RelativeLayout rootLayout = itemView
                    .findViewById( R.id.rootview_number_results_header_adapter_layout );
            numResultsText = itemView.findViewById( R.id.number_results_header_adapter_tv );
        }
    }

    @Override
    public int getItemCount()
    {

        // Both branches compute the same value, so the count is posts.size(), or 0 for an empty
        // list, whatever viewType holds.
        int count = 0;

        if( viewType == 1 || viewType == 2 )
        {
            count = !GeneralUtils.isListEmpty( posts ) ? posts.size() : 0;
        }
        else
        {
            count = !GeneralUtils.isListEmpty( posts ) ? posts.size() : 0;
        }
        return count;
    }

    @Override
    public int getItemViewType( int position )
    {

        // Positions outside the list and null posts fall through to 0. The title header flag is
        // checked first, so a post flagged as both title and number header gets type 1.
        if( GeneralUtils.isValidIndex( posts, position ) )
        {
            Post post = posts.get( position );

            if( post != null )
            {
                if( post.isTitleHeader() )
                {
                    return 1;
                }
                else if( post.isNumberHeader() )
                {
                    return 2;
                }
            }
        }

        return 0;
    }

    /**
     * Each branch re-checks the index, skips null posts and returns quietly if the holder is not
     * the expected class, leaving the row unbound instead of crashing. Regular rows get a type 0
     * click (code 7353), title headers a type 1 click (code 7354), and the count header gets no
     * listener.
     */
    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position )
    {

        // Uses the per-position type, because the viewType field only records the last holder
        // created.
        int viewType = getItemViewType( position );

        // Non-header.
        if( viewType == 0 )
        {
            if( !GeneralUtils.isValidIndex( posts, position ) ) return;

            PostViewHolder definitiveHolder;

            try
            {
                // A ClassCastException here means the holder was created for a different type, and
                // the row is left as it was.
                definitiveHolder = ( PostViewHolder ) holder;
            }
            catch( Exception ignored )
            {
                return;
            }

            Post post = posts.get( position );
            if( post == null ) return;

            // Icon
            Drawable drawable = getPostIcon( post );

            // INVISIBLE rather than GONE, so the icon keeps its space when getPostIcon returns
            // null.
            if( drawable == null ) definitiveHolder.imageView.setVisibility( View.INVISIBLE );
            else
            {
                definitiveHolder.imageView.setVisibility( View.VISIBLE );
                definitiveHolder.imageView.setImageDrawable( drawable );
            }

            // Title
            definitiveHolder.titleText.setText( post.getTitle() );

            // Title Color
            PublishedState wantedState = post.getState();

            // Locked and dripped posts are drawn in grey; every other state, and a null state, in
            // black.
            if( wantedState != null )
            {
                switch( wantedState )
                {
                    case locked:
                    case dripped:
                    {
                        definitiveHolder.titleText.setTextColor( iconGreyColor );

                        break;
                    }
                    default:
                    {
                        definitiveHolder.titleText.setTextColor( blackColor );

                        break;
                    }
                }
            }
            else definitiveHolder.titleText.setTextColor( blackColor );

            // ContentDesc For Accessibility
            definitiveHolder.rootLayout.setContentDescription( post.getTitle() );

            // Click
            definitiveHolder.rootLayout.setOnClickListener( new PostClickListener( this, post, 0 ) );

            // Separator
            definitiveHolder.separator.setVisibility(
                    post.isShouldHideBottomViewSeparator() ? View.GONE : View.VISIBLE );
        }

        // Title
        if( viewType == 1 )
        {
            if( !GeneralUtils.isValidIndex( posts, position ) ) return;
            Post post = posts.get( position );
            if( post == null ) return;

            SubCategoryHeaderHolder definitiveHolder;

            try
            {
                definitiveHolder = ( SubCategoryHeaderHolder ) holder;
            }
            catch( Exception ignored )
            {
                return;
            }

            // Title
            definitiveHolder.titleText.setText( post.getTitleHeaderText() );

            // Subtitle
            if( !StringUtils.isNullOrEmpty( post.getTitleHeaderSubText() ) )
            {
                // Shown only when the sub text is non-empty, and the text is rendered as HTML;
                // otherwise the view is set to GONE and the header shrinks.
                definitiveHolder.subtitleText.setVisibility( View.VISIBLE );

                HtmlTextUtils.setHtmlText(
                        definitiveHolder.subtitleText, post.getTitleHeaderSubText(), Boolean.FALSE
                );
            }
            else definitiveHolder.subtitleText.setVisibility( View.GONE );

            // Click
            definitiveHolder.rootLayout.setOnClickListener( new PostClickListener( this, post, 1 ) );
        }

        // Number of results
        if( viewType == 2 )
        {
            if( !GeneralUtils.isValidIndex( posts, position ) ) return;
            Post post = posts.get( position );
            if( post == null ) return;

            NumberResultsHolder definitiveHolder;

            try
            {
                definitiveHolder = ( NumberResultsHolder ) holder;
            }
            catch( Exception ignored )
            {
                return;
            }

            // Num results
            int numResults = post.getNumResults();

            // Positive counts print the number, using the singular word only for exactly 1: 1
            // gives "1 " plus resultText, and 12 gives "12 " plus resultsText.
            if( numResults > 0 )
            {
                // The default locale controls how the digits are formatted.
                definitiveHolder.numResultsText.setText( String
                        .format( Locale.getDefault(), "%d %s", numResults, numResults == 1 ?
                                resultText : resultsText ) );
            }
            else
            {
                // Zero or negative counts show the no-results string, then one space, then the
                // query string.
                definitiveHolder.numResultsText.setText( String
                        .format( Locale.getDefault(), "%s %s", context.getString( R.string
                                .no_results_found_for ), post.getNumResultsQueryString() ) );
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType )
    {

        int localViewType;

        localViewType = viewType;

        // Negative types are clamped to 0, and any type other than 1 or 2 also gets the post
        // layout and PostViewHolder.
        if( localViewType < 0 )
        {
            localViewType = 0; // Out of range default.
        }

        // Shared field that every call overwrites, so it only reflects the most recent holder.
        this.viewType = localViewType;

        // attachToRoot is false because RecyclerView adds the view itself; the parent is still
        // passed so the XML layout params apply.
        View view = inflater.inflate(
                localViewType == 1 ? R.layout.sub_category_header_adapter_layout : localViewType ==
                        2 ? R.layout.number_results_header_adapter_layout : R.layout
                        .posts_adapter_layout, parent, false );

        if( this.viewType == 1 )
        {
            return new SubCategoryHeaderHolder( view );
        }
        else if( this.viewType == 2 )
        {
            return new NumberResultsHolder( view );
        }

        return new PostViewHolder( view );
    }

    public void setPosts( List<Post> posts )
    {

        // Replacing an empty input with a new list keeps posts non-null for the later index checks
        // and size calls.
        this.posts = GeneralUtils.isListEmpty( posts ) ? new ArrayList<>() : posts;
        // Full refresh: every visible row is rebound from the new list.
        notifyDataSetChanged();
    }
}
