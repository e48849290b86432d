/*
 * Binds a flat list of category cards from the v2 layout, each showing the title, a
 * completed/total count with a progress bar, and a dripped or locked badge, following the same
 * state rules as the expandable card adapter. There are no nested posts and no selection state. A
 * tap anywhere on the card passes the category itself to the listener with code 7355. The first
 * failure while binding is reported once through the listener, and an unbound card is returned.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.kj119039.app.R;

import java.util.List;
import java.util.Locale;

import androidx.core.content.ContextCompat;
import app.listeners.ClickListener;
import sizing.OverallSize;
import app.util.ColorUtils;
import app.util.ResultCallback;
import app.util.StringUtils;
import zentalio.kajabiapp.customui.ZentalioRoundedEdgeLayoutWithIconSwitched2;
import zentalio.kajabiapp.customutils.ZentalioUtilities;
import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.datamodels.dbmodels.PostCategory;
import zentalio.kajabiapp.datamodels.miscenums.PublishedState;
import zentalio.kajabiapp.misc.SiteUtils;

public class SimpleProductCategoryAdapter extends ArrayAdapter<PostCategory> {

    // Fields
    public int textColor, dimmedTextColor, accentColor;

    public Context context;
    public ResultCallback listener;
    /**
     * -100 means no custom tint, so the bar falls back to accentColor. No setter exists here, so a
     * caller must assign the field and refresh the list to change it.
     */
    public int progressTint = -100;
    public List<PostCategory> categories;
    /**
     * Makes sure only the first getView failure reaches the listener.
     */
    public boolean errorReported = false;


    // Constructor
    public SimpleProductCategoryAdapter(Context context, List<PostCategory> categories, ResultCallback listener) {
        super(context, 0, categories);

        // Exceptions are swallowed, leaving the colours at 0, while the list and listener assigned
        // before them stay set.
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


    // Overrides
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            // Get or create view
            View view = convertView;
            if (view == null) {
                // This uses the v2 card layout; the fallback at the end of getView inflates the
                // same layout.
                view = LayoutInflater.from(context).inflate(R.layout.zentalio_products_card_view_v2, null);
            }


            // Initialize vars and widgets
            PostCategory category = getItem(position);

            // A null item returns the view unbound, so a recycled view still shows its previous
            // row.
            if (category == null) {
                return view;
            }

            final FrameLayout rootview_zentalio_products_card_view = view.findViewById(R.id.rootview_zentalio_products_card_view);

            final CardView zentalio_products_card_view_cardview = view.findViewById(R.id.zentalio_products_card_view_cardview);
            final RelativeLayout zentalio_products_card_view_top_layout = view.findViewById(R.id.zentalio_products_card_view_top_layout);
            final TextView zentalio_products_card_view_title_tv = view.findViewById(R.id.zentalio_products_card_view_title_tv);
            final TextView zentalio_products_card_view_progress_tv = view.findViewById(R.id.zentalio_products_card_view_progress_tv);
            final ProgressBar zentalio_products_card_view_progress_bar = view.findViewById(R.id.zentalio_products_card_view_progress_bar);

            final ZentalioRoundedEdgeLayoutWithIconSwitched2 zentalio_products_card_view_rounded_edge_layout_switched = view.findViewById(R.id.zentalio_products_card_view_rounded_edge_layout_switched);
            final RelativeLayout zentalio_products_card_view_unavailable_layout = view.findViewById(R.id.zentalio_products_card_view_unavailable_layout);


            // Click Listeners
            zentalio_products_card_view_progress_tv.setOnClickListener(null);


            // The -100 sentinel falls back to the accent colour; any other value tints the bar
            // directly.
            zentalio_products_card_view_progress_bar.setProgressTintList(ColorStateList.valueOf(progressTint == -100 ? accentColor : progressTint));


            // Register click listener for the card
            zentalio_products_card_view_cardview.setOnClickListener(v -> listener.onResult(category, 7355));


            // Set title
            String title = StringUtils.isNullOrEmpty(category.getCategoryTitle()) ? "" : category.getCategoryTitle();
            // A null title becomes empty, then HTML tags are stripped and the result trimmed.
            zentalio_products_card_view_title_tv.setText(ZentalioUtilities.stripHtmlTags(StringUtils.isNullOrEmpty(title) ? "" : title).trim());
            // The colour is reset on every bind because the dripped and locked branches dim it on
            // recycled views.
            zentalio_products_card_view_title_tv.setTextColor(textColor);

            long numComplete = category.getNumCompletedPosts();
            long numTotal = category.getNumPosts();

            // Set progress text
            zentalio_products_card_view_progress_tv.setText(numComplete + "/" + numTotal + " " + context.getString(R.string.completed));

            // Set progress indicator
            int progress = (int) (((float) numComplete / numTotal) * 100);
            // For example, 5 of 10 done gives 50. A total of 0 yields NaN or Infinity from the
            // float division, which casts to 0 or Integer.MAX_VALUE rather than throwing. The
            // two-argument setProgress, with its animation turned off, is only called on API 24
            // and above.
            if (Build.VERSION.SDK_INT >= 24) {
                zentalio_products_card_view_progress_bar.setProgress(progress, false);
            } else {
                zentalio_products_card_view_progress_bar.setProgress(progress);
            }


            PublishedState state = category.getState();
            if (state == null) {
                // A category without a state is shown as published.
                state = PublishedState.published;
            }

            // Decide what to show based on state
            switch (state) {
                // A dripped category replaces its count with the coming-soon text, shows the
                // dripped badge and dims the title.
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

                case locked:
                    // Hide the progress
                    zentalio_products_card_view_progress_bar.setVisibility(View.GONE);


                    Post lockedByPost = category.getLockedByPost();

                    // A missing locking post, or one with a null or empty title, results in an
                    // empty progress text.
                    String lockedByPostTitle = lockedByPost == null ? "" : lockedByPost.getTitle();
                    if (StringUtils.isNullOrEmpty(lockedByPostTitle)) {
                        lockedByPostTitle = "";
                    }


                    // Show "complete Unlock Post" instead
                    if (StringUtils.isNullOrEmpty(lockedByPostTitle)) {
                        zentalio_products_card_view_progress_tv.setText("");

                    } else {
                        // Unlike the expandable card, this text gets no click listener, and the
                        // one cleared earlier stays cleared.
                        zentalio_products_card_view_progress_tv.setText(String.format(Locale.getDefault(), context.getString(R.string.to_access_please_complete), lockedByPostTitle));

                    }


                    // Show the unavailable stuff
                    zentalio_products_card_view_unavailable_layout.setVisibility(View.VISIBLE);

                    zentalio_products_card_view_rounded_edge_layout_switched.setText(context.getString(R.string.locked));
                    zentalio_products_card_view_rounded_edge_layout_switched.setImage(R.mipmap.locked_white);

                    // Dim the text
                    zentalio_products_card_view_title_tv.setTextColor(dimmedTextColor);

                    break;

                // Visibility is restored here because a recycled view may last have shown a
                // dripped or locked card.
                default:
                    // Show the progress
                    zentalio_products_card_view_progress_bar.setVisibility(View.VISIBLE);

                    // Hide the unavailable stuff
                    zentalio_products_card_view_unavailable_layout.setVisibility(View.GONE);

                    break;
            }

            // Set the size of the rect
            zentalio_products_card_view_rounded_edge_layout_switched.setOverallSize(OverallSize.XSmall);


            return view;

        } catch (Exception ex) {
            // Only the first failure is sent, with true and code 7379, and only when a listener
            // exists.
            if (!errorReported) {
                if (this.listener != null) {
                    errorReported = true;

                    this.listener.onResult(true, 7379);
                }
            }
        }


        // After a failure, the recycled view or a freshly inflated, unbound v2 card is returned.
        return convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.zentalio_products_card_view_v2, null);
    }


}
