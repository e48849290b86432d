/*
 * Binds a list of expandable category cards, each showing the category title, a completed/total
 * count with a progress bar, a badge for dripped or locked states, and a nested RecyclerView of
 * that category's posts. The posts come from postsByCategory, looked up by category id, and a new
 * PostsAdapter is built on every bind. selectedPosition is the shared state: only the row whose
 * position equals it shows its posts and has its arrow image rotated open. setSelectedPosition
 * changes it, rebinds every row and then reports the choice through the listener. A failure while
 * binding is reported once through the listener, and a plain card is returned instead.
 */
package app.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kj119039.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import actions.CategoryClickAction;
import androidx.core.content.ContextCompat;
import sizing.OverallSize;
import app.util.ColorUtils;
import app.util.GeneralUtils;
import app.util.ResultCallback;
import app.util.StringUtils;
import zentalio.kajabiapp.customui.ZentalioRoundedEdgeLayoutWithIconSwitched2;
import zentalio.kajabiapp.customutils.ZentalioUtilities;
import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.datamodels.dbmodels.PostCategory;
import zentalio.kajabiapp.datamodels.miscenums.PublishedState;
import zentalio.kajabiapp.misc.SiteUtils;

public class ProductCategoryAdapter extends ArrayAdapter<PostCategory> {

    // Fields
    public int textColor, dimmedTextColor, accentColor;

    public Context context;
    public ResultCallback listener;
    /**
     * -100 means no custom tint has been set, so the progress bar uses accentColor.
     */
    public int progressTint = -100;
    public List<PostCategory> categories;
    /**
     * Maps a category id to its posts; while this is null, getView returns rows without binding
     * anything.
     */
    public Map<Long, List<Post>> postsByCategory;
    /**
     * -1 expands no row, since no adapter position equals it.
     */
    public int selectedPosition = -1;
    /**
     * Set on the first reported getView failure so that later failures are not sent to the
     * listener again.
     */
    public boolean errorReported;


    // Constructor
    public ProductCategoryAdapter(Context context, List<PostCategory> categories, ResultCallback listener, Map<Long, List<Post>> postsByCategory) {
        // Passing 0 as the resource is harmless because getView inflates its own layout rather
        // than relying on the ArrayAdapter default.
        super(context, 0, categories);
        this.postsByCategory = postsByCategory;
        this.errorReported = false;

        // Any exception here is swallowed, leaving the colours at 0 until they are set; the list
        // and listener are assigned before the colour lookups, so they are already in place.
        try {
            this.context = context;


            this.categories = categories;
            this.listener = listener;

            String baseColor = SiteUtils.getBaseColor(this.context);

            textColor = ContextCompat.getColor(this.context, R.color.black);
            dimmedTextColor = ContextCompat.getColor(this.context, R.color.zentalioLightGrey3);
            accentColor = ContextCompat.getColor(this.context, R.color.zentalioBlue);
            ColorUtils.parseColor(baseColor);

        } catch (Exception ex) {
        }
    }


    // Public methods
    public void setProgressTint(int progressTint) {
        // Passing the -100 sentinel leaves the current tint unchanged, so this method cannot
        // switch back to the accent colour.
        if (progressTint != -100) {
            this.progressTint = progressTint;
            notifyDataSetChanged();
        }
    }

    public void setSelectedPosition (int selectedPosition) {
        // An index that GeneralUtils.isValidIndex rejects leaves the selection unchanged and
        // triggers no rebind or callback.
        if (!GeneralUtils.isValidIndex(categories, selectedPosition)) {
            return;
        }
        
        this.selectedPosition = selectedPosition;
        // Rebinding every row collapses the previously selected card and expands the new one,
        // because each row compares its position with selectedPosition.
        notifyDataSetChanged();

        if (this.selectedPosition >= 0 && GeneralUtils.isValidIndex(categories, this.selectedPosition)) {
            if (this.listener != null) {
                // The listener receives the new index with code 7488, after the rebind has been
                // requested.
                this.listener.onResult(this.selectedPosition, 7488);
            }
        }
    }



    // Overrides
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            // Get or create view
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.zentalio_products_card_view, null);
            }


            // Initialize vars and widgets
            PostCategory category = getItem(position);
            // Built before the null checks, so a fresh PostsAdapter exists even for rows that
            // return early.
            PostsAdapter adapter = new PostsAdapter(context, progressTint, listener);

            if (this.postsByCategory == null) {
                return view;
            }

            // The early returns hand back the view as is, so a recycled convertView keeps the
            // content of whatever row it showed before.
            if (category == null) {
                return view;
            }

            final FrameLayout rootview_zentalio_products_card_view = view.findViewById(R.id.rootview_zentalio_products_card_view);

            final CardView zentalio_products_card_view_cardview = view.findViewById(R.id.zentalio_products_card_view_cardview);
            final RelativeLayout zentalio_products_card_view_top_layout = view.findViewById(R.id.zentalio_products_card_view_top_layout);
            final TextView zentalio_products_card_view_title_tv = view.findViewById(R.id.zentalio_products_card_view_title_tv);
            final TextView zentalio_products_card_view_progress_tv = view.findViewById(R.id.zentalio_products_card_view_progress_tv);
            final ImageView zentalio_products_card_view_iv = view.findViewById(R.id.zentalio_products_card_view_iv);
            final ProgressBar zentalio_products_card_view_progress_bar = view.findViewById(R.id.zentalio_products_card_view_progress_bar);

            final RecyclerView zentalio_products_card_view_recyclerview = view.findViewById(R.id.zentalio_products_card_view_recyclerview);
            final ZentalioRoundedEdgeLayoutWithIconSwitched2 zentalio_products_card_view_rounded_edge_layout_switched = view.findViewById(R.id.zentalio_products_card_view_rounded_edge_layout_switched);
            final RelativeLayout zentalio_products_card_view_unavailable_layout = view.findViewById(R.id.zentalio_products_card_view_unavailable_layout);


            // Click Listeners
            zentalio_products_card_view_progress_tv.setOnClickListener(null);


            // Applied on every bind, so a recycled view picks up a tint change made by
            // setProgressTint.
            zentalio_products_card_view_progress_bar.setProgressTintList(ColorStateList.valueOf(progressTint == -100 ? accentColor : progressTint));


            // One action instance is shared by every listener on this row; the number passed
            // alongside it selects which variant runs.
            CategoryClickAction clickAction = new CategoryClickAction(this, category, position);

            // Register click listener for the top views; the number selects the action variant
            if (listener != null) {
                // The top area and the title use variant 0, the progress text and bar use variant
                // 1, and the arrow image uses variant 2.
                zentalio_products_card_view_top_layout.setOnClickListener(new CardClickListener(clickAction, 0));
                zentalio_products_card_view_title_tv.setOnClickListener(new CardClickListener(clickAction, 0));
                zentalio_products_card_view_progress_tv.setOnClickListener(new CardClickListener(clickAction, 1));
                zentalio_products_card_view_progress_bar.setOnClickListener(new CardClickListener(clickAction, 1));
                zentalio_products_card_view_iv.setOnClickListener(new CardClickListener(clickAction, 2));
            }


            // Set title
            String title = StringUtils.isNullOrEmpty(category.getCategoryTitle()) ? "" : category.getCategoryTitle();
            // A null title becomes empty; HTML tags are then stripped and surrounding whitespace
            // trimmed before display.
            zentalio_products_card_view_title_tv.setText(ZentalioUtilities.stripHtmlTags(StringUtils.isNullOrEmpty(title) ? "" : title).trim());
            // The colour is reset here on every bind because the dripped and locked branches below
            // dim it on recycled views.
            zentalio_products_card_view_title_tv.setTextColor(textColor);

            long numComplete = category.getNumCompletedPosts();
            long numTotal = category.getNumPosts();

            // Set progress text
            zentalio_products_card_view_progress_tv.setText(numComplete + "/" + numTotal + " " + context.getString(R.string.completed));

            // Set progress indicator
            int progress = (int) (((float) numComplete / numTotal) * 100);
            // For example, 3 of 8 done gives 0.375 × 100 = 37.5, truncated to 37. With numTotal 0
            // the float division does not throw: 0/0 is NaN, which casts to 0, and 3/0 is
            // Infinity, which casts to Integer.MAX_VALUE. The two-argument setProgress exists from
            // API 24, and false turns off the animation.
            if (Build.VERSION.SDK_INT >= 24) {
                zentalio_products_card_view_progress_bar.setProgress(progress, false);
            } else {
                zentalio_products_card_view_progress_bar.setProgress(progress);
            }


            // Set adapter for recyclerview
            zentalio_products_card_view_recyclerview.setAdapter(adapter);


            // Set recyclerview layout manager
            zentalio_products_card_view_recyclerview.setLayoutManager(new LinearLayoutManager(context));


            // Set the list of posts
            List<Post> posts = postsByCategory.get(category.getId());
            // A missing or empty entry is replaced by a new empty list, so the posts adapter never
            // receives null.
            adapter.setPosts(GeneralUtils.isListEmpty(posts) ? new ArrayList<Post>() : posts);


            PublishedState state = category.getState();
            if (state == null) {
                // A category without a state is shown as published, so it goes through the default
                // branch.
                state = PublishedState.published;
            }

            // Decide what to show based on state
            switch (state) {
                // A dripped category swaps its count for the coming-soon text and shows the
                // unavailable layout with the dripped badge.
                case dripped:
                    // Hide the progress
                    zentalio_products_card_view_progress_bar.setVisibility(View.GONE);

                    // Show "Coming soon" instead
                    zentalio_products_card_view_progress_tv.setText(R.string.coming_soon);

                    // Show the unavailable stuff
                    zentalio_products_card_view_unavailable_layout.setVisibility(View.VISIBLE);

                    zentalio_products_card_view_rounded_edge_layout_switched.setText(context.getString(R.string.coming_soon));
                    zentalio_products_card_view_rounded_edge_layout_switched.setImage(R.mipmap.dripped_white);

                    // Dim the text
                    zentalio_products_card_view_title_tv.setTextColor(dimmedTextColor);

                    break;

                // A locked category hides the progress bar and points the user to the post that
                // unlocks it, if that post has a title.
                case locked:
                    // Hide the progress
                    zentalio_products_card_view_progress_bar.setVisibility(View.GONE);


                    Post lockedByPost = category.getLockedByPost();

                    // A missing locking post, or one with a null or empty title, yields an empty
                    // string, which blanks the progress text.
                    String lockedByPostTitle = lockedByPost == null ? "" : lockedByPost.getTitle();
                    if (StringUtils.isNullOrEmpty(lockedByPostTitle)) {
                        lockedByPostTitle = "";
                    }


                    // Show "complete Unlock Post" instead
                    if (StringUtils.isNullOrEmpty(lockedByPostTitle)) {
                        zentalio_products_card_view_progress_tv.setText("");

                    } else {
                        // The unlock post's title fills the format string's placeholder, and
                        // tapping the text then runs the same variant 2 as the arrow image.
                        zentalio_products_card_view_progress_tv.setText(String.format(Locale.getDefault(), context.getString(R.string.to_access_please_complete), lockedByPostTitle));

                        // Set listener
                        zentalio_products_card_view_progress_tv.setOnClickListener(new CardClickListener(clickAction, 2));
                    }


                    // Show the unavailable stuff
                    zentalio_products_card_view_unavailable_layout.setVisibility(View.VISIBLE);

                    zentalio_products_card_view_rounded_edge_layout_switched.setText(context.getString(R.string.locked));
                    zentalio_products_card_view_rounded_edge_layout_switched.setImage(R.mipmap.locked_white);

                    // Dim the text
                    zentalio_products_card_view_title_tv.setTextColor(dimmedTextColor);

                    break;

                // This branch resets the visibility that the dripped and locked branches change,
                // which matters when a recycled view last showed one of those states.
                default:
                    // Show the progress
                    zentalio_products_card_view_progress_bar.setVisibility(View.VISIBLE);

                    // Hide the unavailable stuff
                    zentalio_products_card_view_unavailable_layout.setVisibility(View.GONE);

                    break;
            }

            // Set the size of the rect
            zentalio_products_card_view_rounded_edge_layout_switched.setOverallSize(OverallSize.XSmall);


            // Set the visibility of the recyclerview and turn the tab to match
            if (selectedPosition == position) {
                // Only the selected row shows its posts; every other row hides them.
                zentalio_products_card_view_recyclerview.setVisibility(View.VISIBLE);

                try {
                    // Animate the tab open
                    if (zentalio_products_card_view_iv.getRotation() == 360 || zentalio_products_card_view_iv.getRotation() == 0) {
                        // A rotation of 0 or 360 means the arrow is closed, so it turns to 180
                        // over 250 ms; an arrow already at 180 is left alone, so rebinding does
                        // not restart the animation.
                        zentalio_products_card_view_iv.animate().setDuration(250).rotation(180).start();
                    }
                } catch (Exception ex) {

                }
            } else {
                zentalio_products_card_view_recyclerview.setVisibility(View.GONE);

                try {
                    // Animate the tab back
                    if (zentalio_products_card_view_iv.getRotation() != 360 && zentalio_products_card_view_iv.getRotation() != 0) {
                        // The arrow closes by continuing on to 360 instead of returning to 0, so
                        // the closed state can be either value, and both are checked above.
                        zentalio_products_card_view_iv.animate().setDuration(250).rotation(360).start();
                    }
                } catch (Exception ex) {

                }
            }


            return view;

        } catch (Exception ex) {
            // Only the first failure is reported, with true and code 7379. If the listener is
            // null, the flag stays false and nothing is sent.
            if (!errorReported) {
                if (this.listener != null) {
                    errorReported = true;

                    this.listener.onResult(true, 7379);
                }
            }
        }


        // After a failure, the recycled view is returned as is, or a fresh unbound card is
        // inflated so the list still gets a view.
        return convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.zentalio_products_card_view, null);
    }


}
