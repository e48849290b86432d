/*
 * Drives a navigation-drawer RecyclerView built from AdapterItem rows, where each item's ItemType
 * selects one of seven layouts and view holders. getItemViewType returns the type's integer code.
 * onCreateViewHolder turns that code back into an ItemType with parseType and inflates its layout.
 * onBindViewHolder fills in text, images and selection icons, and wires ItemClickListener only
 * when a ResultCallback is set. Setting shouldAnimate and animatedPosition makes the next bind of
 * that one position play the configured animation, and resetAnimation then clears the request.
 * When drag or swipe is enabled, setup builds an ItemTouchHelper; rows in edit mode then show a
 * drag handle and get a touch listener.
 */
package app.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.kj119039.app.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.AnimationUtils;
import app.util.GeneralUtils;
import app.util.ResultCallback;
import app.util.ToastUtils;
import items.AdapterItem;
import recyclerhelpers.ItemTouchAdapter;
import recyclerhelpers.ItemTouchCallback;
import app.helpers.BooleanUtil;
import androidx.core.content.ContextCompat;
import zentalio.kajabiapp.utilities.ImageLoader;
import mellemex.kajabiui.customui.ZentalioSearchView;

public class NavDrawerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchAdapter {

    /**
     * Created once from the context in each constructor and reused for every onCreateViewHolder
     * call.
     */
    public LayoutInflater inflater;
    public Context context;
    /**
     * Backing rows. setItems stores the caller's list itself, so later changes to that list show
     * up here once the adapter is notified.
     */
    public List<AdapterItem> items;
    public Map<Integer, Drawable> drawableCache;
    public ResultCallback listener;
    /**
     * Null unless drag or swipe was enabled when setup last ran. Binding checks it to decide
     * whether edit-mode rows get an ItemTouchListener.
     */
    public ItemTouchHelper touchHelper;
    public Techniques animation;
    /**
     * Passed straight to ItemTouchCallback in setup. Changing them later has no effect until setup
     * is called again.
     */
    public boolean swipeEnabled, dragEnabled, removeEnabled;
    /**
     * backgroundColor holds -101 as a "none given" marker until setup replaces it; defaultColor is
     * reloaded from resources on every setup call.
     */
    public int backgroundColor, defaultColor;
    /**
     * inEditMode swaps click handling for drag handling on item rows; setup resets both inEditMode
     * and dirty to false.
     */
    public boolean inEditMode, dirty, shouldAnimate;
    /**
     * The one position that should animate on its next bind while shouldAnimate is true;
     * resetAnimation sets it to -1 so it matches no row.
     */
    public int animatedPosition;

    /**
     * Each constant pairs the integer RecyclerView uses as a view type with the layout inflated
     * for it. The codes do not follow declaration order: TYPE_ITEM_SELECT_MULTIPLE is declared
     * second but has code 6.
     */
    public enum ItemType {
        TYPE_ITEM(0, R.layout.adapter_nav_drawer_item),
        TYPE_ITEM_SELECT_MULTIPLE(6, R.layout.adapter_nav_drawer_item_select_multiple),
        TYPE_HEADER(1, R.layout.adapter_nav_drawer_header),
        TYPE_TITLE(2, R.layout.adapter_nav_drawer_title),
        TYPE_TEXT_ONLY(3, R.layout.adapter_nav_drawer_text_only),
        TYPE_ADD_NEW(4, R.layout.adapter_nav_drawer_add_new),
        TYPE_SEARCH_BAR(5, R.layout.adapter_nav_drawer_search_bar);

        public int typeIntValue, layoutInt;

        /**
         * Inverse of typeIntValue. Any other code, such as 7 or -1, falls back to TYPE_ITEM, so
         * onCreateViewHolder always gets a type to inflate.
         */
        public static ItemType parseType(int type) {
            switch (type) {
                case 6:
                    return TYPE_ITEM_SELECT_MULTIPLE;
                case 0:
                    return TYPE_ITEM;
                case 1:
                    return TYPE_HEADER;
                case 2:
                    return TYPE_TITLE;
                case 3:
                    return TYPE_TEXT_ONLY;
                case 4:
                    return TYPE_ADD_NEW;
                case 5:
                    return TYPE_SEARCH_BAR;
                default:
                    return TYPE_ITEM;
            }
        }

        ItemType(int typeIntValue, int layoutInt) {
            this.typeIntValue = typeIntValue;
            this.layoutInt = layoutInt;
        }
    }



    /**
     * Leaves drag, swipe and remove off and backgroundColor at the -101 marker, so setup picks the
     * default color and builds no touch helper. A null animation becomes Pulse.
     */
    public NavDrawerAdapter(Context context, ResultCallback listener, Techniques animation){

        super();

        this.context = context;
        this.listener = listener;
        this.drawableCache = new HashMap<>();
        this.inflater = LayoutInflater.from(this.context);

        this.animation = animation == null ? Techniques.Pulse : animation;

        this.swipeEnabled = false;
        this.dragEnabled = false;
        this.removeEnabled = false;
        this.backgroundColor = -101;

        this.setup();

    }

    /**
     * Set up an appropriate {@link ItemTouchHelper.Callback} for the requested
     * drag and drop behavior
     */
    public final void setup() {

        // Resets edit and dirty state and drops any earlier helper, so calling setup again after
        // changing the flags rebuilds from the current values. Both constructors call it last for
        // that reason.
        this.dirty = false;

        this.defaultColor = ContextCompat.getColor(context, R.color.zentalioBlueSemiTransparent3);

        this.inEditMode = false;
        this.touchHelper = null;

        // The three flags are handed to ItemTouchCallback. Nothing here attaches the helper to a
        // RecyclerView, so it has no effect until the owner attaches it.
        if (dragEnabled || swipeEnabled) {
            ItemTouchHelper.Callback touchCallback = new ItemTouchCallback(this, dragEnabled, swipeEnabled, removeEnabled);
            touchHelper = new ItemTouchHelper(touchCallback);
        }

        // -101 means no color was supplied; it becomes the semi-transparent blue default.
        if (this.backgroundColor == -101){
            this.backgroundColor = this.defaultColor;
        }
        // The value is first applied as a color on a throwaway View. If that raises
        // Resources.NotFoundException, it is looked up as a color resource id, and if that lookup
        // also fails, defaultColor is used.
        try {
            new View(this.context).setBackgroundColor(this.backgroundColor);
        } catch (Resources.NotFoundException e){
            try {
                this.backgroundColor = ContextCompat.getColor(this.context, this.backgroundColor);
            } catch (Resources.NotFoundException e2){
                this.backgroundColor = this.defaultColor;
            }
        }


    }

    /**
     * Like the first constructor, but the caller chooses the touch flags and an optional color. A
     * null color becomes -101, so setup substitutes defaultColor. The flags must be assigned
     * before setup runs, since setup reads them.
     */
    public NavDrawerAdapter(Context context, ResultCallback listener, Techniques animation,
                            boolean dragEnabled, boolean swipeEnabled, boolean removeEnabled,
                            Integer backgroundColor){

        super();

        this.context = context;
        this.listener = listener;
        this.drawableCache = new HashMap<>();
        this.inflater = LayoutInflater.from(this.context);

        this.animation = animation == null ? Techniques.Pulse : animation;

        this.dragEnabled = dragEnabled;
        this.removeEnabled = removeEnabled;
        this.swipeEnabled = swipeEnabled;
        this.backgroundColor = backgroundColor == null ? -101 : backgroundColor;

        this.setup();

    }

    @Override
    public int getItemCount() {
        return GeneralUtils.isListEmpty(items) ? 0 : items.size();
    }

    /**
     * For an out-of-range position or a null item this returns TYPE_ITEM's layout id rather than a
     * type code. parseType does not recognise that value, so the row still gets an ItemViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        if (!GeneralUtils.isValidIndex(items, position)){
            return ItemType.TYPE_ITEM.layoutInt;
        }
        AdapterItem item = items.get(position);
        if (item == null){return ItemType.TYPE_ITEM.layoutInt;}
        // Valid items return their type's code; for example, a TYPE_TITLE item gives 2.
        return item.type.typeIntValue;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mHolder, int position) {

        // Out-of-range positions and null entries return early, leaving the recycled row as it
        // was.
        if (!GeneralUtils.isValidIndex(this.items, position)){
            return;
        }
        AdapterItem item = this.items.get(position);
        if (item == null){
            return;
        }
        ItemType itemType = item.type;
        String imageUrl;
        boolean selected;
        // Each case casts mHolder to the holder built for the same type. A ClassCastException is
        // only printed, and that row stays unbound.
        switch(itemType){

            case TYPE_SEARCH_BAR:
                try{
                    SearchBarViewHolder holder = (SearchBarViewHolder)mHolder;

                    // The animation plays once. resetAnimation clears the request before starting
                    // it, so later binds of the same position, for example after scrolling back,
                    // do not replay it.
                    if (this.shouldAnimate && this.animatedPosition == position){
                        this.resetAnimation();
                        AnimationUtils.startAnimation(holder.rootView, 500L, this.animation);
                    }

                } catch (ClassCastException e){
                    e.printStackTrace();
                }
                break;
            case TYPE_ADD_NEW:
                try{
                    AddNewViewHolder holder = (AddNewViewHolder)mHolder;

                    // Each case passes its own trailing constant to ItemClickListener: 0 here,
                    // then 1 to 5 for the text-only, title, header, select-multiple and plain item
                    // rows.
                    if (this.listener != null){
                        holder.rootView.setOnClickListener(new ItemClickListener(this, item, itemType, 0));
                    }

                    if (this.shouldAnimate && this.animatedPosition == position){
                        this.resetAnimation();
                        AnimationUtils.startAnimation(holder.rootView, 500L, this.animation);
                    }

                } catch (ClassCastException e){
                    e.printStackTrace();
                }
                break;
            case TYPE_TEXT_ONLY:
                try{
                    TextOnlyViewHolder holder = (TextOnlyViewHolder)mHolder;

                    String text = item.text;
                    holder.topText.setText(text);

                    if (this.listener != null){
                        holder.rootView.setOnClickListener(new ItemClickListener(this, item, itemType, 1));
                    }

                    if (this.shouldAnimate && this.animatedPosition == position){
                        this.resetAnimation();
                        AnimationUtils.startAnimation(holder.rootView, 500L, this.animation);
                    }

                } catch (ClassCastException e){
                    e.printStackTrace();
                }
                break;
            case TYPE_TITLE:
                try{
                    TitleViewHolder holder = (TitleViewHolder)mHolder;

                    // Title rows show item.title, while text-only and header rows show item.text.
                    String text = item.title;
                    holder.topText.setText(text);

                    if (this.listener != null){
                        holder.rootView.setOnClickListener(new ItemClickListener(this, item, itemType, 2));
                    }

                    if (this.shouldAnimate && this.animatedPosition == position){
                        this.resetAnimation();
                        AnimationUtils.startAnimation(holder.rootView, 500L, this.animation);
                    }

                } catch (ClassCastException e){
                    e.printStackTrace();
                }
                break;
            case TYPE_HEADER:
                try{
                    HeaderViewHolder holder = (HeaderViewHolder)mHolder;

                    String text = item.text;
                    holder.topText.setText(text);

                    if (this.listener != null){
                        holder.rootView.setOnClickListener(new ItemClickListener(this, item, itemType, 3));
                    }

                    if (this.shouldAnimate && this.animatedPosition == position){
                        this.resetAnimation();
                        AnimationUtils.startAnimation(holder.rootView, 500L, this.animation);
                    }

                } catch (ClassCastException e){
                    e.printStackTrace();
                }
                break;
            case TYPE_ITEM_SELECT_MULTIPLE:
                try{
                    SelectMultipleViewHolder holder = (SelectMultipleViewHolder)mHolder;

                    imageUrl = item.imageUrl;
                    String title = item.title;
                    String subtitle = item.text;
                    selected = BooleanUtil.isTrue(item.selected);
                    holder.titleText.setText(title);
                    holder.subtitleText.setText(subtitle);
                    ImageLoader.loadImage(imageUrl, holder.thumbnail, R.mipmap.zentalio_icon);
                    // Unlike plain items, the icon is always visible here. It switches between the
                    // selected and unselected images, so every row shows its state.
                    holder.selectedIcon.setVisibility(View.VISIBLE);
                    if (selected){
                        holder.selectedIcon.setImageResource(R.mipmap.selected);
                    } else {
                        holder.selectedIcon.setImageResource(R.mipmap.unselected);
                    }

                    if (this.listener != null) {
                        // In edit mode the click listener is removed, so tapping a row does not
                        // reach the listener while rows are being rearranged.
                        if (this.inEditMode) {
                            holder.rootView.setOnClickListener(null);
                        } else {
                            holder.rootView.setOnClickListener(new ItemClickListener(this, item, itemType, 4));
                        }
                    }

                    if (this.shouldAnimate && this.animatedPosition == position){
                        this.resetAnimation();
                        AnimationUtils.startAnimation(holder.rootView, 500L, this.animation);
                    }

                    // The drag handle shows only in edit mode. A touch listener is set only when
                    // edit mode is on and a helper exists; in every other case it is cleared, so a
                    // recycled row does not keep one.
                    holder.dragIcon.setVisibility(this.inEditMode ? View.VISIBLE : View.GONE);
                    if (this.inEditMode) {
                        if (this.touchHelper != null) {
                            holder.rootView.setOnTouchListener(new ItemTouchListener(this, holder));
                        } else {
                            holder.rootView.setOnTouchListener(null);
                        }
                    } else {
                        holder.rootView.setOnTouchListener(null);
                    }

                } catch (ClassCastException e){
                    e.printStackTrace();
                }
                break;
            case TYPE_ITEM:
                try {
                    ItemViewHolder holder = (ItemViewHolder)mHolder;

                    imageUrl = item.imageUrl;
                    String title = item.title;
                    String subtitle = item.text;
                    selected = BooleanUtil.isTrue(item.selected);

                    holder.titleText.setText(title);
                    holder.subtitleText.setText(subtitle);

                    ImageLoader.loadImage(imageUrl, holder.thumbnail, R.mipmap.zentalio_icon);

                    //Show the selected icon only for selected items
                    holder.selectedIcon.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);

                    if (this.listener != null) {
                        if (this.inEditMode) {
                            holder.rootView.setOnClickListener(null);
                        } else {
                            holder.rootView.setOnClickListener(new ItemClickListener(this, item, itemType, 5));
                        }
                    }

                    if (this.shouldAnimate && this.animatedPosition == position){
                        this.resetAnimation();
                        AnimationUtils.startAnimation(holder.rootView, 500L, this.animation);
                    }

                    holder.dragIcon.setVisibility(this.inEditMode ? View.VISIBLE : View.GONE);
                    if (this.inEditMode) {
                        if (this.touchHelper != null) {
                            holder.rootView.setOnTouchListener(new ItemTouchListener(this, holder));
                        } else {
                            holder.rootView.setOnTouchListener(null);
                        }
                    } else {
                        holder.rootView.setOnTouchListener(null);
                    }

                } catch (ClassCastException e){
                    e.printStackTrace();
                }
                break;
            default:
                // Every ItemType constant has its own case, so none of them reaches this branch.
                ToastUtils.logIfThrowable("Default hit, no valid holder type!");
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType is the code from getItemViewType, and the enum's layoutInt decides which layout
        // is inflated.
        ItemType type = ItemType.parseType(viewType);
        View v;
        switch(type){

            case TYPE_SEARCH_BAR:
                v = this.inflater.inflate(type.layoutInt, parent, false);
                return new SearchBarViewHolder(v);
            case TYPE_ADD_NEW:
                v = this.inflater.inflate(type.layoutInt, parent, false);
                return new AddNewViewHolder(v);
            case TYPE_TEXT_ONLY:
                v = this.inflater.inflate(type.layoutInt, parent, false);
                return new TextOnlyViewHolder(v);
            case TYPE_TITLE:
                v = this.inflater.inflate(type.layoutInt, parent, false);
                return new TitleViewHolder(v);
            case TYPE_HEADER:
                v = this.inflater.inflate(type.layoutInt, parent, false);
                return new HeaderViewHolder(v);
            case TYPE_ITEM_SELECT_MULTIPLE:
                v = this.inflater.inflate(type.layoutInt, parent, false);
                return new SelectMultipleViewHolder(v);
            // TYPE_ITEM and any type without its own case share the plain item layout and holder.
            case TYPE_ITEM:
            default:
                v = this.inflater.inflate(type.layoutInt, parent, false);
                return new ItemViewHolder(v);

        }
    }

    /**
     * Only the root view is kept, as the target for the bind animation.
     */
    public class SearchBarViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootView;
        public SearchBarViewHolder(View v) {
            super(v);

            ZentalioSearchView zentalioSearchView = (ZentalioSearchView)v.findViewById(
                    R.id.adapter_nav_drawer_search_bar_search_view);

            this.rootView = (RelativeLayout)v.findViewById(R.id.rootview);

        }
    }

    /**
     * The root view is kept as both the click target and the animation target.
     */
    public class AddNewViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout rootView;
        public AddNewViewHolder(View v) {
            super(v);
            this.rootView = (LinearLayout)v.findViewById(R.id.rootview);

            LinearLayout layout = (LinearLayout)v.findViewById(R.id.adapter_nav_drawer_add_new_right_text_linlay);
            ImageView iv = (ImageView)v.findViewById(R.id.adapter_nav_drawer_add_new_left_thumbnail_iv);
            TextView topText = (TextView)v.findViewById(R.id.adapter_nav_drawer_add_new_right_text_tv1);
        }
    }

    public class TextOnlyViewHolder extends RecyclerView.ViewHolder {

        public TextView topText;
        public RelativeLayout rootView;
        public TextOnlyViewHolder(View v) {
            super(v);
            this.topText = (TextView)v.findViewById(R.id.adapter_nav_drawer_text_only_top_tv);
            this.rootView = (RelativeLayout)v.findViewById(R.id.rootview);
        }
    }

    /**
     * Has the same shape as the text-only holder, but reads the title row's text view id.
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder {

        public TextView topText;
        public RelativeLayout rootView;
        public TitleViewHolder(View v) {
            super(v);
            this.topText = (TextView)v.findViewById(R.id.adapter_nav_drawer_title_top_tv);
            v.findViewById(R.id.adapter_nav_drawer_title_top_separator);
            this.rootView = (RelativeLayout)v.findViewById(R.id.rootview);
        }
    }

    /**
     * Has the same shape as the title holder, but reads the header layout's ids.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView topText;
        public RelativeLayout rootView;
        public HeaderViewHolder(View v) {
            super(v);
            this.topText = (TextView)v.findViewById(R.id.adapter_nav_drawer_header_top_tv);
            v.findViewById(R.id.adapter_nav_drawer_header_top_separator);
            this.rootView = (RelativeLayout)v.findViewById(R.id.rootview);
        }
    }

    /**
     * Uses the same view ids as ItemViewHolder except the selected icon, which comes from the
     * right-hand selected image here.
     */
    public class SelectMultipleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText, subtitleText;
        public ImageView thumbnail, selectedIcon, dragIcon;
        public RelativeLayout rootView;
        public SelectMultipleViewHolder(View v) {
            super(v);

            this.rootView = (RelativeLayout)v.findViewById(R.id.rootview);

            LinearLayout layout = (LinearLayout)v.findViewById(R.id.adapter_nav_drawer_item_right_text_linlay);
            this.thumbnail = (ImageView)v.findViewById(R.id.adapter_nav_drawer_item_left_thumbnail_iv);
            this.dragIcon = (ImageView)v.findViewById(R.id.adapter_nav_drawer_drag_icon);
            this.selectedIcon = (ImageView)v.findViewById(R.id.adapter_nav_drawer_item_right_selected_iv);
            this.titleText = (TextView)v.findViewById(R.id.adapter_nav_drawer_item_right_text_tv1);
            this.subtitleText = (TextView)v.findViewById(R.id.adapter_nav_drawer_item_right_text_tv2);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText, subtitleText;
        public ImageView thumbnail, selectedIcon, dragIcon;
        public RelativeLayout rootView;
        public ItemViewHolder(View v) {
            super(v);

            this.rootView = (RelativeLayout)v.findViewById(R.id.rootview);

            LinearLayout layout = (LinearLayout)v.findViewById(R.id.adapter_nav_drawer_item_right_text_linlay);
            // Plain item rows use the left-hand selected image, which binding hides for unselected
            // items.
            this.selectedIcon = (ImageView)v.findViewById(R.id.adapter_nav_drawer_item_left_selected_iv);
            this.dragIcon = (ImageView)v.findViewById(R.id.adapter_nav_drawer_drag_icon);
            this.thumbnail = (ImageView)v.findViewById(R.id.adapter_nav_drawer_item_left_thumbnail_iv);
            this.titleText = (TextView)v.findViewById(R.id.adapter_nav_drawer_item_right_text_tv1);
            this.subtitleText = (TextView)v.findViewById(R.id.adapter_nav_drawer_item_right_text_tv2);
        }
    }

    /**
     * Called just before an animation starts, so it fires on a single bind only.
     */
    public final void resetAnimation(){
        this.animatedPosition = -1;
        this.shouldAnimate = false;
    }

    /**
     * Replaces the whole list and rebinds every row. The list and all its entries must be
     * non-null, because the loops below iterate it and read each entry's position field for
     * logging.
     */
    public void setItems(List<AdapterItem> items){
        this.items = items;
        for (AdapterItem item : items){}
        ToastUtils.logIfThrowable("Iterating list for test @716");
        for (int u = 0; u < this.items.size(); u++) {
            ToastUtils.logIfThrowable("At pos " + u);
            ToastUtils.logIfThrowable("Item pos listed in obj == " + this.items.get(u).position);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns null instead of throwing when the position is outside the list.
     */
    public AdapterItem getItem(int position){
        return GeneralUtils.isValidIndex(this.items, position) ?
                this.items.get(position) : null;
    }

    /**
     * Set by the drawer once touchHelper is attached to its list.
     */
    public boolean touchHelperAttached;

    /**
     * Puts item at position and refreshes that row; positions outside the list are ignored.
     */
    public void updateItemAt(AdapterItem item, int position){
        // Only that row is refreshed. RecyclerView asks getItemViewType again, so a replacement
        // item of another type gets a matching holder.
        if (GeneralUtils.isValidIndex(this.items, position)) {
            this.items.set(position, item);
            notifyItemChanged(position);
        }
    }
}
