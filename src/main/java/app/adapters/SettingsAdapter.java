/*
 * Renders a settings list of SettingsAdapterObject rows in a RecyclerView. Each object's
 * SettingsRowType selects both the row layout and the way the row is bound: site rows with an Add
 * button, a plain email line, an email chevron row, an another-email row, playback options and
 * reset device. The type's typeIntValue serves as the RecyclerView view type, and parseType maps
 * it back when holders are created. When a listener is set, taps are forwarded through
 * SettingsClickListener with a per-type code from 0 to 4. A one-shot row animation is requested
 * with animatePending and selectedPosition; the first matching bind plays it, and clearPending
 * resets both fields.
 */
package app.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AnimationUtils;
import app.util.GeneralUtils;
import app.util.HtmlTextUtils;
import app.util.ResultCallback;
import app.util.StringUtils;

import com.daimajia.androidanimations.library.Techniques;
import com.kj119039.app.R;

import tasks.ImageLoadTask;

import androidx.core.content.ContextCompat;

import java.util.List;

import zentalio.kajabiapp.customutils.ZentalioUtilities;
import zentalio.kajabiapp.customutils.UrlPatterns;
import zentalio.kajabiapp.datamodels.SettingsAdapterObject;
import zentalio.kajabiapp.datamodels.dbmodels.Site;

import mellemex.kajabiui.customui.ZentalioButtonBlue;

public class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    public Context context;
    public android.view.LayoutInflater inflater;
    /**
     * May be null, which gives zero rows; setItems replaces it and redraws the whole list.
     */
    public List<SettingsAdapterObject> items;
    public ResultCallback listener;
    /**
     * All three values are resolved once in the constructor. highlightColor tints the
     * another-email row while its animation plays, and iconSize is the square width and height
     * passed to the site image loader.
     */
    public int whiteColor, highlightColor, iconSize;
    public Techniques animation;
    /**
     * These two fields work together. A bind animates its row only while animatePending is true
     * and selectedPosition equals that row's position, and the animation then clears both fields.
     */
    public boolean animatePending;
    /**
     * Fixed labels read once from string resources: the site row button text, the reset row text
     * and the playback row text.
     */
    public String addText, resetText, playbackText;
    public int selectedPosition;

    public SettingsAdapter(Context context,
                           ResultCallback listener,
                           Techniques animation){
        this.context = context;
        this.listener = listener;
        this.inflater = android.view.LayoutInflater.from(context);

        // A null technique is replaced by Pulse, so AnimationUtils always receives a non-null
        // animation.
        if(animation == null) {
            animation = Techniques.Pulse;
        }
        this.animation = animation;
        this.addText = context.getString(R.string.add);
        ContextCompat.getColor(context, R.color.zentalioBlue);
        this.highlightColor = ContextCompat.getColor(context, R.color.zentalioBlueSemiTransparent5);
        ContextCompat.getColor(context, R.color.zentalioLightGrey);
        this.whiteColor = ContextCompat.getColor(context, R.color.white);
        this.resetText = context.getString(R.string.reset_device);
        this.playbackText = context.getString(R.string.playback_options);

        // getDimension returns pixels as a float, and the cast drops the fraction.
        this.iconSize = (int) context.getResources().getDimension(R.dimen.square_image_sizing);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getItemCount() {
        return (GeneralUtils.isListEmpty(items)) ? 0 : items.size();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getItemViewType(int position) {
        //Falls back to the item layout id; parseType maps unknown values to TYPE_ITEM
        if(!GeneralUtils.isValidIndex(items, position)){
            // An out-of-range position returns a layout resource id rather than a typeIntValue;
            // onCreateViewHolder then falls through to TYPE_ITEM, as the existing note says.
            return SettingsRowType.TYPE_ITEM.layoutInt;
        }
        SettingsAdapterObject obj = items.get(position);
        if(obj == null){
            return SettingsRowType.TYPE_ITEM.layoutInt;
        }
        // For a present object the view type is the type's own number; for example, a playback row
        // yields 44, which parseType turns back into TYPE_PLAYBACK_OPTIONS.
        return obj.getType().typeIntValue;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(!GeneralUtils.isValidIndex(items, position)){
            return;
        }
        final SettingsAdapterObject itemAt = items.get(position);
        // The last row hides its bottom separator in each chevron-style case, so no line is drawn
        // under the end of the list.
        final boolean isLastItem = position == getItemCount() - 1;

        if(itemAt == null){
            return;
        }

        itemAt.getSitesDataOLD();
        Site item = itemAt.getSite();
        String email = itemAt.getEmail();
        final boolean isConfirmed = itemAt.isConfirmed();

        final SettingsRowType type = itemAt.getType();
        // The switch follows the object's type rather than the holder's view type. Each case casts
        // the holder and catches the failure, so a mismatched holder is logged and left as it was.
        switch (type){
            case TYPE_EMAIL_TEXT:
                try{
                    EmailTextViewHolder vh = (EmailTextViewHolder) holder;
                    // INVISIBLE, unlike GONE, keeps the row's height when there is no email.
                    if(StringUtils.isNullOrEmpty(email)){
                        vh.emailText.setVisibility(View.INVISIBLE);
                    } else {
                        vh.emailText.setVisibility(View.VISIBLE);
                        // toUpperCase() without arguments uses the device's default locale.
                        String s = email.toUpperCase();
                        HtmlTextUtils.setHtmlText(vh.emailText, s, false);
                    }

                    if(animatePending && selectedPosition == position){
                        // Clearing before starting makes the animation run once, even if the row
                        // is bound again while it plays.
                        clearPending();
                        AnimationUtils.startAnimation(vh.rootView, 500L, animation);
                    }

                } catch (ClassCastException e){
                    e.printStackTrace();
                }
                break;


            case TYPE_USE_ANOTHER_EMAIL_WITH_CHEVRON:
                try{
                    AddEmailViewHolder vh = (AddEmailViewHolder) holder;

                    // When the listener is null, no handler is set here, so the row keeps whatever
                    // click handler its view already had.
                    if(listener != null) {
                        // Code 1 marks the another-email row for SettingsClickListener. The other
                        // rows use 0 for sites, 2 for the email chevron, 3 for playback and 4 for
                        // reset.
                        vh.rootView.setOnClickListener(new SettingsClickListener(this, itemAt, type, 1));
                    }

                    if (isLastItem) {
                        vh.bottomSeparator.setVisibility(View.INVISIBLE);
                    } else {
                        vh.bottomSeparator.setVisibility(View.VISIBLE);
                    }

                    if(animatePending && selectedPosition == position){
                        clearPending();
                        // The row is tinted with highlightColor and animated for 400 ms. An
                        // ImageLoadTask holding this adapter and the holder is posted on the main
                        // looper to run after the same 400 ms.
                        final Handler handler = new Handler(Looper.getMainLooper());
                        vh.rootView.setBackgroundColor(highlightColor);
                        AnimationUtils.startAnimation(vh.rootView, 400L, animation);
                        handler.postDelayed(new ImageLoadTask(this, vh), 400L);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
                break;



            case TYPE_EMAIL_WITH_CHEVRON_AND_LINE_UNDERNEATH:
                try{
                    EmailChevronViewHolder vh = (EmailChevronViewHolder) holder;
                    // When the object has no email of its own, the site's member email is used. If
                    // both are empty, the text is set to an empty string, so a recycled row never
                    // shows a stale address.
                    if(StringUtils.isNullOrEmpty(email)){
                        if(item != null){
                            email = item.getMemberEmail();
                        }
                    }
                    String s = (StringUtils.isNullOrEmpty(email)) ? "" : email;
                    vh.centerText.setText(s);

                    if(listener != null) {
                        vh.rootView.setOnClickListener(new SettingsClickListener(this, itemAt, type, 2));
                    }

                    if (isLastItem) {
                        vh.bottomSeparator.setVisibility(View.INVISIBLE);
                    } else {
                        vh.bottomSeparator.setVisibility(View.VISIBLE);
                    }

                    if(animatePending && selectedPosition == position){
                        clearPending();
                        AnimationUtils.startAnimation(vh.rootView, 500L, animation);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
                break;


            case TYPE_PLAYBACK_OPTIONS:
                try{
                    PlaybackOptionsViewHolder vh = (PlaybackOptionsViewHolder) holder;
                    // The label is the fixed playback text from the constructor, not anything
                    // taken from the item.
                    vh.centerText.setText(playbackText);

                    if(listener != null) {
                        vh.rootView.setOnClickListener(new SettingsClickListener(this, itemAt, type, 3));
                    }

                    if (isLastItem) {
                        vh.bottomSeparator.setVisibility(View.INVISIBLE);
                    } else {
                        vh.bottomSeparator.setVisibility(View.VISIBLE);
                    }

                    if(animatePending && selectedPosition == position){
                        clearPending();
                        AnimationUtils.startAnimation(vh.rootView, 500L, animation);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
                break;


            case TYPE_RESET_DEVICE:
                try{
                    ResetDeviceViewHolder vh = (ResetDeviceViewHolder) holder;
                    // The label is the fixed reset text from the constructor; this row has no data
                    // of its own.
                    vh.centerText.setText(resetText);

                    if(listener != null) {
                        vh.rootView.setOnClickListener(new SettingsClickListener(this, itemAt, type, 4));
                    }

                    if (isLastItem) {
                        vh.bottomSeparator.setVisibility(View.INVISIBLE);
                    } else {
                        vh.bottomSeparator.setVisibility(View.VISIBLE);
                    }

                    if(animatePending && selectedPosition == position){
                        clearPending();
                        AnimationUtils.startAnimation(vh.rootView, 500L, animation);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
                break;


            case TYPE_ITEM:
            default:
                // Site rows need a Site object; without one the bind returns early and the
                // recycled row keeps its previous content.
                if(item == null){
                    return;
                }
                try{
                    SettingsItemViewHolder vh = (SettingsItemViewHolder) holder;
                    String imageURL = item.getImageUrl();
                    String titleText = item.getTitle();
                    String bodyText = item.getSiteUrl();
                    // The site URL passes through UrlPatterns.stripScheme before it becomes the
                    // subtitle.
                    bodyText = UrlPatterns.stripScheme(bodyText);

                    vh.titleText.setText(titleText);
                    vh.subtitleText.setText(bodyText);
                    //Load ImageURL
                    ZentalioUtilities.loadImageWithPicasso(imageURL, vh.siteImage, R.mipmap.zentalio_icon, iconSize, iconSize);

                    vh.actionButton.setText(addText);
                    // A null transformation method removes any text transformation the button
                    // style applies, such as all-caps, so addText shows exactly as written.
                    vh.actionButton.setTransformationMethod(null);
                    // A selected site's row has no "Add": tapping the row opens the site's settings.
                    vh.actionButton.setVisibility(isConfirmed ? View.GONE : View.VISIBLE);
                    // Re-enabled on every bind, so a recycled button never keeps an earlier
                    // disabled state.
                    vh.actionButton.setEnabled(true);

                    if(listener != null){
                        vh.actionButton.setOnClickListener(new SettingsClickListener(this, itemAt, type, 0));
                        // Both handlers send code 0. For unconfirmed sites the row handler is
                        // cleared to null, so taps on those rows go only through the Add button.
                        vh.rootView.setOnClickListener(isConfirmed ? new SettingsClickListener(this, itemAt, type, 0) : null);
                    }

                    // Unlike the other cases, this one tests the two conditions in nested ifs, but
                    // the effect is the same.
                    if(animatePending){
                        if(selectedPosition == position){
                            clearPending();
                            AnimationUtils.startAnimation(vh.rootView, 500L, animation);
                        }
                    }

                } catch (ClassCastException e){
                    e.printStackTrace();
                }
                break;
        }


    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the typeIntValue from getItemViewType, or a layout id for a missing row,
        // which parseType turns into TYPE_ITEM.
        SettingsRowType type = SettingsRowType.parseType(viewType);
        switch (type){
            case TYPE_EMAIL_TEXT:
                // v is declared in this case and reused by the later ones, because all the cases
                // share the switch's scope.
                View v = inflater.inflate(type.layoutInt, parent, false);
                return new EmailTextViewHolder(v);


            case TYPE_USE_ANOTHER_EMAIL_WITH_CHEVRON:
                v = inflater.inflate(type.layoutInt, parent, false);
                return new AddEmailViewHolder(v);


            case TYPE_EMAIL_WITH_CHEVRON_AND_LINE_UNDERNEATH:
                v = inflater.inflate(type.layoutInt, parent, false);
                return new EmailChevronViewHolder(v);


            case TYPE_RESET_DEVICE:
                v = inflater.inflate(type.layoutInt, parent, false);
                return new ResetDeviceViewHolder(v);


            case TYPE_PLAYBACK_OPTIONS:
                v = inflater.inflate(type.layoutInt, parent, false);
                return new PlaybackOptionsViewHolder(v);


            case TYPE_ITEM:
            default:
                v = inflater.inflate(type.layoutInt, parent, false);
                return new SettingsItemViewHolder(v);
        }
    }

    /**
     * Each constant pairs a view-type number with its row layout. The numbers are not consecutive
     * (none uses 2), but each must be distinct and have a matching case in parseType.
     */
    public enum SettingsRowType{
        TYPE_ITEM(0, R.layout.settings_sites_email_adapter_item),
        TYPE_EMAIL_TEXT(1, R.layout.settings_sites_email_adapter_email_text),
        TYPE_USE_ANOTHER_EMAIL_WITH_CHEVRON(3, R.layout.settings_sites_email_adapter_another_email),
        TYPE_EMAIL_WITH_CHEVRON_AND_LINE_UNDERNEATH(4, R.layout.settings_sites_email_adapter_email_with_chevron),
        TYPE_PLAYBACK_OPTIONS(44, R.layout.settings_sites_email_adapter_playback_options),
        TYPE_RESET_DEVICE(5, R.layout.settings_sites_reset_device),

        ;

        /**
         * typeIntValue is what getItemViewType returns for a row of this type, and layoutInt is
         * the layout that onCreateViewHolder inflates for it.
         */
        public int typeIntValue, layoutInt;

        SettingsRowType(int typeIntValue, int layoutInt){
            this.typeIntValue = typeIntValue;
            this.layoutInt = layoutInt;
        }

        /**
         * Takes a typeIntValue, not the enum's position. Example: 44 returns
         * TYPE_PLAYBACK_OPTIONS, while 2 or any layout id returns TYPE_ITEM. A new constant needs
         * its own case here, or its rows get the TYPE_ITEM layout and holder.
         */
        public static SettingsRowType parseType(int ordinal){
            switch (ordinal){

                case 1:
                    return TYPE_EMAIL_TEXT;
                case 3:
                    return TYPE_USE_ANOTHER_EMAIL_WITH_CHEVRON;
                case 4:
                    return TYPE_EMAIL_WITH_CHEVRON_AND_LINE_UNDERNEATH;
                case 44:
                    return TYPE_PLAYBACK_OPTIONS;
                case 5:
                    return TYPE_RESET_DEVICE;
                case 0:
                default:
                    return TYPE_ITEM;
            }
        }


    }

    /**
     * Holds the root view, which is both the click and animation target, plus the email text and
     * separator that onBindViewHolder updates. The other views are looked up only as locals.
     */
    public class EmailChevronViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rootView; //main layout
        public TextView centerText;
        public View bottomSeparator;
        public EmailChevronViewHolder(View itemView) {
            super(itemView);

            this.rootView = (RelativeLayout) itemView.findViewById(R.id.rootview);
            this.bottomSeparator = itemView.findViewById(R.id.bottom_separator);
            RelativeLayout emailWithChevronRow = (RelativeLayout) itemView.findViewById(R.id.settings_sites_email_adapter_email_with_chevron_layout); //email with Chevron row
            ImageView leftImageView = (ImageView) itemView.findViewById(R.id.settings_sites_email_adapter_email_with_chevron_left_iv);
            ImageView rightImageView = (ImageView) itemView.findViewById(R.id.settings_sites_email_adapter_email_with_chevron_right_iv);
            this.centerText = (TextView) itemView.findViewById(R.id.settings_sites_email_adapter_email_with_chevron_center_tv);


        }

    }

    /**
     * The root view here is cast to LinearLayout, while the other row layouts use a RelativeLayout
     * root, so the cast has to match this layout's XML.
     */
    public class EmailTextViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout rootView;
        public TextView emailText;

        public EmailTextViewHolder(View itemView) {
            super(itemView);

            this.rootView = (LinearLayout) itemView.findViewById(R.id.rootview);
            this.emailText = (TextView) itemView.findViewById(R.id.settings_sites_email_adapter_email_text_tv1);
        }

    }

    /**
     * The site row holder: the Add button, the title and subtitle, the site image, and the root
     * view that is clicked and animated.
     */
    public class SettingsItemViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rootView;
        public ZentalioButtonBlue actionButton;
        public TextView titleText, subtitleText;
        public ImageView siteImage;

        public SettingsItemViewHolder(View itemView) {
            super(itemView);

            this.rootView = (RelativeLayout) itemView.findViewById(R.id.rootview);
            this.actionButton = (ZentalioButtonBlue) itemView.findViewById(R.id.settings_sites_email_adapter_item_button);
            this.titleText = (TextView) itemView.findViewById(R.id.settings_sites_email_adapter_item_tv1);
            this.subtitleText = (TextView) itemView.findViewById(R.id.settings_sites_email_adapter_item_tv2);
            LinearLayout parentLinlay = (LinearLayout) itemView.findViewById(R.id.settings_sites_email_adapter_item_linlay);
            this.siteImage = (ImageView) itemView.findViewById(R.id.settings_sites_email_adapter_item_iv);
        }

    }

    /**
     * Only the root view and bottom separator are kept, because this row's text and icons come
     * from its layout and are never changed on bind.
     */
    public class AddEmailViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rootView;
        public View bottomSeparator;

        public AddEmailViewHolder(View itemView) {
            super(itemView);

            this.rootView = (RelativeLayout) itemView.findViewById(R.id.rootview);
            this.bottomSeparator = itemView.findViewById(R.id.bottom_separator);
            RelativeLayout addAnotherEmailRow = (RelativeLayout) itemView.findViewById(R.id.settings_sites_email_adapter_email_add_another_email_layout);
            final ImageView leftImageView = (ImageView) itemView.findViewById(R.id.settings_sites_email_adapter_email_add_another_email_left_iv);
            final ImageView rightImageView = (ImageView) itemView.findViewById(R.id.settings_sites_email_adapter_email_add_another_email_right_iv);
            final TextView centerText = (TextView) itemView.findViewById(R.id.settings_sites_email_adapter_email_add_another_email_center_tv);

        }
    }

    /**
     * The reset row keeps its root for clicks and animation, its separator for the last-row rule,
     * and its label text.
     */
    public class ResetDeviceViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rootView;
        public View bottomSeparator;
        public TextView centerText;

        public ResetDeviceViewHolder(View itemView) {
            super(itemView);

            this.rootView = (RelativeLayout) itemView.findViewById(R.id.rootview);
            this.bottomSeparator = itemView.findViewById(R.id.bottom_separator);
            RelativeLayout resetDeviceRow = (RelativeLayout) itemView.findViewById(R.id.settings_sites_reset_device_layout);
            final ImageView leftImageView = (ImageView) itemView.findViewById(R.id.settings_sites_reset_device_right_iv);
            final ImageView rightImageView = (ImageView) itemView.findViewById(R.id.settings_sites_email_adapter_email_with_chevron_right_iv);
            this.centerText = (TextView) itemView.findViewById(R.id.settings_sites_reset_device_center_tv);

        }
    }

    /**
     * Same shape as the reset holder, but built from the playback layout's ids.
     */
    public class PlaybackOptionsViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rootView;
        public View bottomSeparator;
        public TextView centerText;

        public PlaybackOptionsViewHolder(View itemView) {
            super(itemView);

            this.rootView = (RelativeLayout) itemView.findViewById(R.id.rootview);
            this.bottomSeparator = itemView.findViewById(R.id.bottom_separator);
            RelativeLayout playbackOptionsRow = (RelativeLayout) itemView.findViewById(R.id.settings_sites_email_adapter_playback_options_layout);
            final ImageView leftImageView = (ImageView) itemView.findViewById(R.id.settings_sites_email_adapter_playback_options_left_iv);
            final ImageView rightImageView = (ImageView) itemView.findViewById(R.id.settings_sites_email_adapter_playback_options_right_iv);
            this.centerText = (TextView) itemView.findViewById(R.id.settings_sites_email_adapter_playback_options_center_tv);

        }
    }

    /**Clear the boolean for if an animation is pending*/
    public final void clearPending(){
        // A position of -1 never matches a bound row, so no row animates until both fields are set
        // again.
        selectedPosition = -1;
        animatePending = false;
    }

    /**
     * Replaces the list reference and redraws every row; a null list simply shows nothing.
     */
    public void setItems(List<SettingsAdapterObject> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
