/*
 * Builds a bottom navigation bar with two sets of four tabs, a product set and a community set,
 * and shows one set at a time according to productMode. The constructor inflates the layout,
 * caches each tab's container, icon view and label, and tints an inactive and an active drawable
 * per tab. It makes this view the click listener of all eight containers and ends in product mode.
 * A click is mapped to a NavItem, repainted by setActiveIconNoCallback (reset all tabs through
 * refreshTabs, then highlight one) and reported to the ResultCallback as an integer code.
 * currentItem is the shared state, and updateVisibility re-applies it when show or hide switches
 * sets.
 */
package zentalio.kajabiapp.customui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kj119039.app.R;

import zentalio.kajabiapp.customutils.ZentalioUtilities;

import app.util.ResultCallback;

/**
 * Acts as its own OnClickListener, so all tab containers route into onClick and are told apart
 * only by their view ids.
 */
public class ZentalioBottomNavBar extends LinearLayout implements View.OnClickListener {

    public static final int DEFAULT_INDEX = 0;

    //*************************************************************************
    //************  Member Data ***********************************************
    //*************************************************************************

    public Context context;
    public LinearLayout updatesLayout;
    public LinearLayout favoritesLayout;
    public LinearLayout productLayout;
    public LinearLayout searchLayout;
    public LinearLayout updatesCommunityLayout;
    public LinearLayout productCommunityLayout;
    public LinearLayout searchCommunityLayout;
    public LinearLayout membersCommunityLayout;
    public Drawable updatesIcon;
    public Drawable updatesActiveIcon;
    public Drawable productIcon;
    public Drawable productActiveIcon;
    public Drawable favoritesIcon;
    public Drawable favoritesActiveIcon;
    public Drawable searchIcon;
    public Drawable searchActiveIcon;
    public Drawable updatesCommunityIcon;
    public Drawable updatesCommunityActiveIcon;
    public Drawable searchCommunityIcon;
    public Drawable searchCommunityActiveIcon;
    public Drawable membersCommunityIcon;
    public Drawable membersCommunityActiveIcon;
    /**
     * Resource colors read once in the constructor; activeTextColor and inactiveTextColor start as
     * copies of these and do the painting, while inactiveColor is also the fallback color in
     * refreshTabs.
     */
    public int activeColor;
    public int inactiveColor;
    public int activeTextColor;
    public int inactiveTextColor;
    /**
     * The active color the bar was built with; the fallback when an accent color cannot be used.
     */
    public int defaultActiveColor;
    /**
     * True shows the product set of tabs and false the community set; show and hide set it and
     * updateVisibility reads it.
     */
    public boolean productMode;
    /**
     * Label texts read from string resources in the constructor; a change here reaches the screen
     * only on the next setLabels or refreshTabs call.
     */
    public String productText;
    public String updatesText;
    public String favoritesText;
    public String searchText;
    public String updatesCommunityText;
    public String productCommunityText;
    public String membersText;
    public TextView updatesLabel;
    public TextView favoritesLabel;
    public TextView productLabel;
    public TextView searchLabel;
    public TextView updatesCommunityLabel;
    public TextView productCommunityLabel;
    public TextView membersCommunityLabel;
    public TextView searchCommunityLabel;
    public ImageView updatesImageView;
    public ImageView productImageView;
    public ImageView favoritesImageView;
    public ImageView searchImageView;
    public ImageView updatesCommunityImageView;
    public ImageView productCommunityImageView;
    public ImageView membersCommunityImageView;
    public ImageView searchCommunityImageView;
    public RelativeLayout productTopLevelLayout;
    public RelativeLayout communityTopLevelLayout;
    /**
     * The highlighted tab, which may belong to either set; after show or hide switches sets it can
     * name a tab that is now hidden, and then no visible tab is highlighted.
     */
    public NavItem currentItem;
    /**
     * Receives a code for each tab chosen through setActiveIcon; while null, selections are only
     * painted.
     */
    public ResultCallback localListener;

    //*************************************************************************
    //************  Enums *****************************************************
    //*************************************************************************

    public enum NavItem {
        /**
         * The first four belong to the product set and the last four to the community set;
         * b_outline is the course tab, b_feed the feed tab (productCommunityLayout), b_topics the
         * topics tab (updatesCommunityLayout) and b_community_search the community search tab.
         */
        b_outline, b_updates, b_favorites, b_search,
        b_feed, b_topics, b_members, b_community_search
    }

    /**
     * The two-argument form is the one the layout inflater calls when the bar appears in an XML
     * layout.
     */
    public ZentalioBottomNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.activeColor = ContextCompat.getColor(this.context, R.color.zentalioBlue);
        this.inactiveColor = ContextCompat.getColor(this.context, R.color.LightGrey);
        // Starting on b_outline makes the first updateVisibility, run by show at the end of this
        // constructor, highlight the course tab.
        this.currentItem = NavItem.b_outline;
        this.productMode = true;

        // Inflate the BottomNavBar Interface
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // With attachToRoot true, inflate returns this bar itself, so each findViewById below
        // searches the freshly inflated children.
        View view = inflater.inflate(R.layout.bottom_nav_bar_custom_v2_short, this, true);

        // Resources initialization
        RelativeLayout bottomNavLayout = (RelativeLayout) view.findViewById(R.id.bottom_nav_bar_bottom_layout);

        // The layout must define each id used here, because the fields are dereferenced later
        // without null checks; only the two top-level layouts are checked, in updateVisibility.
        this.updatesLayout = (LinearLayout) view.findViewById(R.id.bottom_nav_bar_bottom_updates);
        this.productLabel = (TextView) view.findViewById(R.id.bottom_nav_bar_bottom_product_tv);
        this.favoritesLabel = (TextView) view.findViewById(R.id.bottom_nav_bar_bottom_favorites_tv);
        this.searchLabel = (TextView) view.findViewById(R.id.bottom_nav_bar_bottom_search_tv);

        BottomNavBarNotificationIcon updatesNotificationIcon = (BottomNavBarNotificationIcon) view.findViewById(R.id.bottom_nav_bar_bottom_updates_notif);
        BottomNavBarNotificationIcon productNotificationIcon = (BottomNavBarNotificationIcon) view.findViewById(R.id.bottom_nav_bar_bottom_product_notif);
        BottomNavBarNotificationIcon favoritestNotificationIcon = (BottomNavBarNotificationIcon) view.findViewById(R.id.bottom_nav_bar_bottom_favorites_notif);
        BottomNavBarNotificationIcon searchNotificationIcon = (BottomNavBarNotificationIcon) view.findViewById(R.id.bottom_nav_bar_bottom_search_notif);

        this.productTopLevelLayout = (RelativeLayout) view.findViewById(R.id.bottom_nav_bar_product_top_level_layout);

        this.updatesLabel = (TextView) view.findViewById(R.id.bottom_nav_bar_bottom_updates_tv);
        this.searchImageView = (ImageView) view.findViewById(R.id.bottom_nav_bar_bottom_search_iv);
        this.favoritesImageView = (ImageView) view.findViewById(R.id.bottom_nav_bar_bottom_favorites_iv);
        this.productImageView = (ImageView) view.findViewById(R.id.bottom_nav_bar_bottom_product_iv);
        this.updatesImageView = (ImageView) view.findViewById(R.id.bottom_nav_bar_bottom_updates_iv);

        LinearLayout bottomBarLayout = (LinearLayout) view.findViewById(R.id.bottom_nav_bar_bottom_bar);

        this.searchLayout = (LinearLayout) view.findViewById(R.id.bottom_nav_bar_bottom_search);
        this.favoritesLayout = (LinearLayout) view.findViewById(R.id.bottom_nav_bar_bottom_favorites);
        this.productLayout = (LinearLayout) view.findViewById(R.id.bottom_nav_bar_bottom_product);

        // Community mode
        this.updatesCommunityLayout = (LinearLayout) view.findViewById(R.id.bottom_nav_bar_bottom_updates_community);
        this.productCommunityLayout = (LinearLayout) view.findViewById(R.id.bottom_nav_bar_bottom_product_community);
        this.searchCommunityLayout = (LinearLayout) view.findViewById(R.id.bottom_nav_bar_bottom_search_community);
        this.membersCommunityLayout = (LinearLayout) view.findViewById(R.id.bottom_nav_bar_bottom_members_community);

        this.updatesCommunityImageView = (ImageView) view.findViewById(R.id.bottom_nav_bar_bottom_updates_iv_community);
        this.productCommunityImageView = (ImageView) view.findViewById(R.id.bottom_nav_bar_bottom_product_iv_community);
        this.searchCommunityImageView = (ImageView) view.findViewById(R.id.bottom_nav_bar_bottom_search_iv_community);
        this.membersCommunityImageView = (ImageView) view.findViewById(R.id.bottom_nav_bar_bottom_members_iv_community);

        this.updatesCommunityLabel = (TextView) view.findViewById(R.id.bottom_nav_bar_bottom_updates_tv_community);
        this.productCommunityLabel = (TextView) view.findViewById(R.id.bottom_nav_bar_bottom_product_tv_community);
        this.searchCommunityLabel = (TextView) view.findViewById(R.id.bottom_nav_bar_bottom_search_tv_community);
        this.membersCommunityLabel = (TextView) view.findViewById(R.id.bottom_nav_bar_bottom_members_tv_community);

        this.communityTopLevelLayout = (RelativeLayout) view.findViewById(R.id.bottom_nav_bar_community_top_level_layout);

        BottomNavBarNotificationIcon membersCommunityNotificationIcon = (BottomNavBarNotificationIcon) view.findViewById(R.id.bottom_nav_bar_bottom_members_notif_community);
        BottomNavBarNotificationIcon searchCommunityNotificationIcon = (BottomNavBarNotificationIcon) view.findViewById(R.id.bottom_nav_bar_bottom_search_notif_community);
        BottomNavBarNotificationIcon productCommunityNotificationIcon = (BottomNavBarNotificationIcon) view.findViewById(R.id.bottom_nav_bar_bottom_product_notif_community);
        BottomNavBarNotificationIcon updatesCommunityNotificationIcon = (BottomNavBarNotificationIcon) view.findViewById(R.id.bottom_nav_bar_bottom_updates_notif_community);

        // Set text colors
        activeTextColor = this.activeColor;
        // These text color fields must be set before loadIcons runs, because each drawable is
        // tinted with the values they hold at that moment.
        defaultActiveColor = this.activeColor;
        inactiveTextColor = this.inactiveColor;

        // Set labels of each tab from the string resources
        this.context.getString(R.string.outline);
        // The feed string goes to the product community label and the topics string to the updates
        // community label, matching the feed and topics icons that refreshTabs puts on those tabs.
        this.productText = this.context.getString(R.string.course);
        this.productCommunityText = this.context.getString(R.string.feed);
        this.updatesText = this.context.getString(R.string.updates);
        this.updatesCommunityText = this.context.getString(R.string.topics);
        this.favoritesText = this.context.getString(R.string.favorites);
        this.membersText = this.context.getString(R.string.members);
        this.searchText = this.context.getString(R.string.search);

        // Get icons
        this.loadIcons();

        // Set listeners
        this.updatesLayout.setOnClickListener(this);
        this.productLayout.setOnClickListener(this);
        this.searchLayout.setOnClickListener(this);
        this.favoritesLayout.setOnClickListener(this);

        // Set listeners Community mode
        this.updatesCommunityLayout.setOnClickListener(this);
        // Both sets are wired here even though only one is visible; a container inside the GONE
        // top-level layout receives no clicks.
        this.productCommunityLayout.setOnClickListener(this);
        this.searchCommunityLayout.setOnClickListener(this);
        this.membersCommunityLayout.setOnClickListener(this);

        // Set tab labels
        this.setLabels();

        // Start in product mode
        this.show();
    }

    /**
     * Paints a label with the active color. If that throws, it falls back to the zentalioBlue
     * resource color.
     */
    private void setTVToSelected(TextView tv) {
        try {
            tv.setTextColor(activeTextColor);
        } catch (Exception e) {
            e.printStackTrace();
            tv.setTextColor(ContextCompat.getColor(context, R.color.zentalioBlue));
        }
    }

    /**
     * Rebuilds the whole bar: resets all tabs, re-highlights currentItem and then shows exactly
     * one top-level layout; if either top-level layout is missing, visibility is left as it is but
     * the highlight is still refreshed.
     */
    public final void updateVisibility() {
        this.refreshTabs();
        // No callback fires here, so switching sets with show or hide does not notify
        // localListener.
        setActiveIconNoCallback(currentItem);

        if (productTopLevelLayout != null && communityTopLevelLayout != null) {
            productTopLevelLayout.setVisibility(productMode ? VISIBLE : GONE);
            communityTopLevelLayout.setVisibility(!productMode ? VISIBLE : GONE);
        }
    }

    /**
     * Builds each inactive and active drawable pair by tinting a mipmap with inactiveTextColor or
     * activeTextColor. The colors are passed by value, so after those fields change, loadIcons
     * must run again, followed by refreshTabs or updateVisibility, before the new colors appear.
     */
    public final void loadIcons() {
        this.updatesIcon = null;
        this.updatesIcon = ZentalioUtilities.getTintedDrawable(context, R.mipmap.announcement, inactiveTextColor);
        this.updatesActiveIcon = null;
        this.updatesActiveIcon = ZentalioUtilities.getTintedDrawable(context, R.mipmap.announcement_active, activeTextColor);

        this.favoritesIcon = null;
        this.favoritesIcon = ZentalioUtilities.getTintedDrawable(context, R.mipmap.star_gray, inactiveTextColor);
        this.favoritesActiveIcon = null;
        this.favoritesActiveIcon = ZentalioUtilities.getTintedDrawable(context, R.mipmap.star_default_blue, activeTextColor);

        this.updatesCommunityIcon = null;
        // The updatesCommunity pair uses the feed images and is shown on
        // productCommunityImageView, the feed tab, by refreshTabs and setActiveIconNoCallback.
        this.updatesCommunityIcon = ZentalioUtilities.getTintedDrawable(context, R.mipmap.feed, inactiveTextColor);
        this.updatesCommunityActiveIcon = null;
        this.updatesCommunityActiveIcon = ZentalioUtilities.getTintedDrawable(context, R.mipmap.feed_active, activeTextColor);

        ZentalioUtilities.getTintedDrawable(context, R.mipmap.outline, inactiveTextColor);
        // Get tinted version of the outline selected icon
        ZentalioUtilities.getTintedDrawable(context, R.mipmap.outline_selected, activeTextColor);

        this.productIcon = null;
        this.productIcon = ZentalioUtilities.getTintedDrawable(context, R.mipmap.course, inactiveTextColor);

        this.productActiveIcon = null;
        // The course tab uses one image for both states, told apart only by tint.
        this.productActiveIcon = ZentalioUtilities.getTintedDrawable(context, R.mipmap.course, activeTextColor);

        this.searchCommunityIcon = null;
        // The searchCommunity pair uses the topics images and is shown on
        // updatesCommunityImageView, the topics tab; the community search tab reuses searchIcon
        // and searchActiveIcon instead.
        this.searchCommunityIcon = ZentalioUtilities.getTintedDrawable(context, R.mipmap.topics, inactiveTextColor);
        this.searchCommunityActiveIcon = null;
        this.searchCommunityActiveIcon = ZentalioUtilities.getTintedDrawable(context, R.mipmap.topics_active, activeTextColor);

        this.membersCommunityIcon = null;
        this.membersCommunityIcon = ZentalioUtilities.getTintedDrawable(context, R.mipmap.member_gray, inactiveTextColor);
        this.membersCommunityActiveIcon = null;
        this.membersCommunityActiveIcon = ZentalioUtilities.getTintedDrawable(context, R.mipmap.member_deafult_primary, activeTextColor);

        this.searchIcon = null;
        this.searchIcon = ZentalioUtilities.getTintedDrawable(context, R.mipmap.search, inactiveTextColor);
        this.searchActiveIcon = null;
        this.searchActiveIcon = ZentalioUtilities.getTintedDrawable(context, R.mipmap.search_active, activeTextColor);
    }

    /**
     * Pushes the cached texts into the eight labels; the product and community search labels both
     * get searchText, and no text depends on the current selection.
     */
    public final void setLabels() {
        this.productLabel.setText(this.productText);
        this.productCommunityLabel.setText(this.productCommunityText);
        this.updatesLabel.setText(this.updatesText);
        this.updatesCommunityLabel.setText(this.updatesCommunityText);
        this.favoritesLabel.setText(this.favoritesText);
        this.membersCommunityLabel.setText(this.membersText);
        this.searchLabel.setText(this.searchText);
        this.searchCommunityLabel.setText(this.searchText);
    }

    /**
     * Resets every tab of both sets to its inactive icon and inactiveTextColor, whichever set is
     * visible; callers highlight one tab afterwards, so calling this alone leaves nothing
     * highlighted.
     */
    public final void refreshTabs() {
        this.setLabels();

        // Set inactive images
        this.productImageView.setImageDrawable(productIcon);
        this.productCommunityImageView.setImageDrawable(updatesCommunityIcon);
        this.updatesImageView.setImageDrawable(updatesIcon);
        this.updatesCommunityImageView.setImageDrawable(searchCommunityIcon);
        this.favoritesImageView.setImageDrawable(favoritesIcon);
        this.membersCommunityImageView.setImageDrawable(membersCommunityIcon);
        this.searchImageView.setImageDrawable(searchIcon);
        // The community search tab shares searchIcon with the product search tab.
        this.searchCommunityImageView.setImageDrawable(searchIcon);

        // Set inactive  label colors
        try {
            this.productLabel.setTextColor(inactiveTextColor);
            this.updatesLabel.setTextColor(inactiveTextColor);
            this.favoritesLabel.setTextColor(inactiveTextColor);
            this.searchLabel.setTextColor(inactiveTextColor);

            productCommunityLabel.setTextColor(inactiveTextColor);
            this.updatesCommunityLabel.setTextColor(inactiveTextColor);
            this.membersCommunityLabel.setTextColor(inactiveTextColor);
            this.searchCommunityLabel.setTextColor(inactiveTextColor);
        } catch (Exception e) {
            // Reached when any setTextColor above throws; all eight labels are then repainted with
            // inactiveColor, including those already set.
            this.productLabel.setTextColor(inactiveColor);
            this.updatesLabel.setTextColor(inactiveColor);
            this.favoritesLabel.setTextColor(inactiveColor);
            this.searchLabel.setTextColor(inactiveColor);

            productCommunityLabel.setTextColor(inactiveColor);
            this.updatesCommunityLabel.setTextColor(inactiveColor);
            this.membersCommunityLabel.setTextColor(inactiveColor);
            this.searchCommunityLabel.setTextColor(inactiveColor);
        }


    }

    /**
     * Switches to the community set; currentItem is kept, so a product tab can remain the current
     * item while its set is hidden.
     */
    public void hide() {
        productMode = false;
        updateVisibility();
    }

    /**
     * Switches to the product set; the constructor calls this as its last step.
     */
    public void show() {
        productMode = true;
        updateVisibility();
    }

    @Override
    public void onClick(View view) {
        // Maps the clicked container's id to its NavItem and selects it with the callback; any
        // other id falls through and does nothing.
        int id = view.getId();

        // Product
        if (id == R.id.bottom_nav_bar_bottom_product) {
            setActiveIcon(NavItem.b_outline);
        } else if (id == R.id.bottom_nav_bar_bottom_product_community) {
            setActiveIcon(NavItem.b_feed);
        } else if (id == R.id.bottom_nav_bar_bottom_updates) {
            setActiveIcon(NavItem.b_updates);
        } else if (id == R.id.bottom_nav_bar_bottom_updates_community) {
            setActiveIcon(NavItem.b_topics);
        } else if (id == R.id.bottom_nav_bar_bottom_favorites) {
            setActiveIcon(NavItem.b_favorites);
        } else if (id == R.id.bottom_nav_bar_bottom_members_community) {
            setActiveIcon(NavItem.b_members);
        } else if (id == R.id.bottom_nav_bar_bottom_search) {
            setActiveIcon(NavItem.b_search);
        } else if (id == R.id.bottom_nav_bar_bottom_search_community) {
            setActiveIcon(NavItem.b_community_search);
        }
    }

    /**
     * Painting happens first through setActiveIconNoCallback, so currentItem already equals
     * navItem when the listener runs. Each item has its own fixed code, passed as the second
     * argument with null as the first; choosing the members tab, for example, calls onResult(null,
     * 7351).
     */
    public void setActiveIcon(NavItem navItem) {
        this.setActiveIconNoCallback(navItem);
        // Callback with the location code of the selected tab
        if (localListener != null) {
            switch (navItem) {
                case b_favorites:
                    localListener.onResult(null, 7340);
                    break;
                case b_members:
                    localListener.onResult(null, 7351);
                    break;
                case b_updates:
                    localListener.onResult(null, 7312);
                    break;
                case b_search:
                    localListener.onResult(null, 7314);
                    break;
                case b_topics:
                    localListener.onResult(null, 7317);
                    break;
                case b_outline:
                    localListener.onResult(null, 7313);
                    break;
                case b_feed:
                    localListener.onResult(null, 7316);
                    break;
                case b_community_search:
                    localListener.onResult(null, 7315);
                    break;
                default:
                    break;
            }
        }
        this.currentItem = navItem;
    }

    /**
     * Repaints without notifying localListener. A null item returns at once and changes nothing;
     * otherwise refreshTabs resets every tab, only navItem's tab gets its active icon and active
     * label color, and currentItem is updated. For b_topics, updatesCommunityImageView gets
     * searchCommunityActiveIcon and updatesCommunityLabel is colored.
     */
    public void setActiveIconNoCallback(NavItem navItem) {
        if (navItem == null)
            return;
        this.refreshTabs();
        switch (navItem) {

            // Product
            case b_outline:
                this.productImageView.setImageDrawable(this.productActiveIcon);
                setTVToSelected(productLabel);
                break;
            case b_updates:
                this.updatesImageView.setImageDrawable(this.updatesActiveIcon);
                setTVToSelected(updatesLabel);
                break;
            case b_favorites:
                this.favoritesImageView.setImageDrawable(this.favoritesActiveIcon);
                setTVToSelected(favoritesLabel);
                break;
            case b_search:
                this.searchImageView.setImageDrawable(this.searchActiveIcon);
                setTVToSelected(searchLabel);
                break;

            // Community
            case b_feed:
                this.productCommunityImageView.setImageDrawable(this.updatesCommunityActiveIcon);
                setTVToSelected(productCommunityLabel);
                break;
            case b_topics:
                this.updatesCommunityImageView.setImageDrawable(this.searchCommunityActiveIcon);
                setTVToSelected(updatesCommunityLabel);
                break;
            case b_members:
                this.membersCommunityImageView.setImageDrawable(this.membersCommunityActiveIcon);
                setTVToSelected(membersCommunityLabel);
                break;
            case b_community_search:
                // The community search tab uses the product search tab's active icon.
                this.searchCommunityImageView.setImageDrawable(this.searchActiveIcon);
                setTVToSelected(searchCommunityLabel);
                break;
            default:
                break;
        }
        this.currentItem = navItem;
    }

    /**
     * Replaces any earlier listener; passing null stops the codes sent by setActiveIcon.
     */
    public void setLocalListener(ResultCallback listener) {
        localListener = listener;
    }
}
