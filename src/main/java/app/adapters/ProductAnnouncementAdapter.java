/*
 * Shows product announcements as RecyclerView cards with a short date, a title, an HTML short body
 * and an optional read-more label. Taps on the card and on read-more go through
 * AnnouncementActionListener to the inherited result callback, with action 0 and 1 respectively.
 * The items list is read directly and may be null, which counts as no rows.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.kj119039.app.R;

import java.util.List;

import app.util.GeneralUtils;
import app.util.HtmlTextUtils;
import app.util.ResultCallback;
import zentalio.kajabiapp.customutils.ZentalioUtilities;
import zentalio.kajabiapp.datamodels.dbmodels.ProductAnnouncement;

public class ProductAnnouncementAdapter extends BasePostAdapter {
    /**
     * Assigned from outside. getItemCount treats null and empty alike as zero rows, and
     * onBindViewHolder checks each index against it.
     */
    public List<ProductAnnouncement> items;

    public class AnnouncementViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootLayout;
        public AppCompatTextView dateText, titleText, bodyText, readMoreText;

        public AnnouncementViewHolder(View v) {
            super(v);
            CardView cardView = v.findViewById(R.id.updates_adapter_card_view_cardview);
            this.rootLayout = v.findViewById(R.id.rootview_updates);
            this.dateText = v.findViewById(R.id.updates_adapter_date_tv);
            this.titleText = v.findViewById(R.id.updates_adapter_title_tv);
            this.bodyText = v.findViewById(R.id.updates_adapter_body_tv);
            this.readMoreText = v.findViewById(R.id.updates_adapter_read_more_tv);
        }
    }

    public ProductAnnouncementAdapter(Context context, ResultCallback listener) {
        super(context, listener);
    }

    @Override
    public int getItemCount() {
        return GeneralUtils.isListEmpty(this.items) ? 0 : this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Out-of-range positions and null entries return early, so the recycled card keeps its
        // previous content.
        if (!GeneralUtils.isValidIndex(this.items, position)) {
            return;
        }
        AnnouncementViewHolder holder = (AnnouncementViewHolder) viewHolder;
        ProductAnnouncement announcement = this.items.get(position);
        if (announcement == null) {
            return;
        }
        // The date is formatted in short form before display.
        String dateText = ZentalioUtilities.formatDateShort(announcement.getDate());
        holder.dateText.setText(dateText);
        holder.titleText.setText(announcement.getTitle());
        HtmlTextUtils.setHtmlText(holder.bodyText, announcement.getShortBody(), null);
        // Both visibilities are set, so a recycled card never keeps read-more from a previous
        // announcement.
        if (announcement.isShouldShowMore()) { // If we could not get the whole body!
            holder.readMoreText.setVisibility(View.VISIBLE);
        } else {
            holder.readMoreText.setVisibility(View.GONE);
        }
        // Listeners are attached only when a result callback exists. The whole card gets action 0
        // and read-more gets action 1, which AnnouncementActionListener turns into its two codes.
        if (this.listener != null) {
            holder.rootLayout.setOnClickListener(new AnnouncementActionListener(this, announcement, 0));
            holder.readMoreText.setOnClickListener(new AnnouncementActionListener(this, announcement, 1));
        }
    }

    /**
     * Inflates adapter_updates without attaching it, since RecyclerView attaches rows itself;
     * viewGroup only supplies layout params.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        // Create a new view, which defines the UI of the list item
        View view = this.inflater.inflate(R.layout.adapter_updates, viewGroup, false);
        return new ProductAnnouncementAdapter.AnnouncementViewHolder(view);
    }
}
