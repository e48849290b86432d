/*
 * Runs the home screen, which shows the selected site's products, a recently viewed shortcut and a
 * navigation drawer listing every stored site. onCreate binds the views and builds the library
 * adapter, listeners and questionnaire observer, then fills the drawer through refreshDrawerSites
 * and starts reloadAllSites. showProducts renders a product list and decides which product the
 * single-item cell and the recently viewed panel open, storing it in selectedProduct. Taps on
 * those views, drawer rows and toolbar buttons lead to onProductSelected, refreshSiteData or the
 * settings screen launched with request code 99, and a cancelled result from that screen closes
 * the activity. The sites field is a lazily filled cache shared by the drawer refresh and
 * onCreate, and the settings dialog lives in the static DialogHolder slot.
 */
package zentalio.kajabiapp.activities;

import app.adapters.NavDrawerAdapter;
import app.adapters.ProductsAdapter;
import app.dialog.DialogHolder;
import app.dialog.SettingsDialog;
import app.dispatch.CallbackDispatcher;
import app.listeners.PreMainObserver;
import app.listeners.PreMainRefreshListener;
import app.listeners.PreMainRunnable;
import app.listeners.PreMainSiteObserver;
import app.listeners.PreMainTask;
import app.listeners.SilentObserver;
import app.resource.Resource;
import app.ui.callbacks.DrawerListener;
import app.util.GeneralUtils;
import app.util.NumberUtils;
import app.util.ResultCallback;
import app.util.StringUtils;
import app.util.ToastUtils;

import android.app.Activity;
import android.content.Intent;
import android.database.CursorWindow;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import analytics.ErrorReporter;

import items.AdapterItem;

import com.kj119039.app.R;

import decorations.GridSpacingItemDecoration;

import tasks.ImageLoadTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import zentalio.kajabiapp.customutils.ZentalioUtilities;
import zentalio.kajabiapp.customutils.UrlPatterns;
import zentalio.kajabiapp.datamodels.dbmodels.Product;
import zentalio.kajabiapp.datamodels.dbmodels.Site;
import zentalio.kajabiapp.datamodels.misc.DeepLinkingPojoSimple;
import zentalio.kajabiapp.datamodels.miscenums.KnowledgeProductType;
import zentalio.kajabiapp.fragments.misc.FragmentDrawer;
import zentalio.kajabiapp.misc.AnalyticsEvents;
import zentalio.kajabiapp.misc.Constants;
import zentalio.kajabiapp.misc.MyApplication;
import zentalio.kajabiapp.misc.SiteConfig;
import zentalio.kajabiapp.misc.SiteUtils;
import zentalio.kajabiapp.utilities.StorageUtils;

import posts.PostType;

public class PreMainActivity extends ToolbarToParentActivityWithDrawer implements DrawerListener, View.OnClickListener {

    /**
     * Passed to setupToolbar in onCreate.
     */
    public static final String ACTIVITY_NAME_TAG = "PreMainActivityV2";
    public CoordinatorLayout rootLayout;

    public RelativeLayout noDataLayout, libraryLayout, recentlyViewedLayout;
    public LinearLayout singleItemLayout, multiProductLayout;
    public AppCompatTextView recentlyViewedTitle, recentlyViewedTopText, productTitleText;
    public ImageView recentlyViewedImage, productImage;
    public NestedScrollView scrollView;

    /**
     * Cache of stored sites, filled from the repository by ensureSitesLoaded when null or empty,
     * and set to null by a background drawer refresh so that the next load rereads it.
     */
    public List<Site> sites;
    public FragmentDrawer navigationDrawer;
    public ProductsAdapter libraryAdapter;
    public ResultCallback settingsListener;
    /**
     * Built in onCreate, registered on the questionnaire LiveData in setupObservers and removed
     * again in onDestroy.
     */
    public Observer<Resource<Map<String, String>>> siteObserver;
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView libraryRecyclerView;
    public GridLayoutManager gridLayoutManager;
    /**
     * Product opened by the single-item cell, the single-item layout and the recently viewed
     * panel; showProducts sets it to the only product, then replaces it with the recently viewed
     * match when one is found.
     */
    public Product selectedProduct;
    public RelativeLayout singleItemCell;
    /**
     * Copied into fromRecentlyViewed when the recently viewed panel is tapped; after showProducts
     * it is true only when the filtered list has exactly one product and either no recently viewed
     * map is stored or that product is null.
     */
    public boolean hasProducts = false;
    public boolean notificationPermissionRequested = false; // Ensures we only request once

    /**
     * Load sites if not already initialized.
     */
    public final void ensureSitesLoaded () {
        // Checked on every call, so repeated calls reuse the cached list and only an empty or
        // cleared cache reaches the repository.
        if (GeneralUtils.isListEmpty(this.sites)) {
            this.sites = this.repository.getAllSites();
        }
    }

    /**
     * Refresh the drawer adapter items.
     */
    public final void refreshDrawerSites (boolean isBackgroundSiteRefresh) {

        // Clearing the cache makes ensureSitesLoaded below reread every site from the repository,
        // and the selected site's products are requested again at the same time.
        if (isBackgroundSiteRefresh) {
            this.sites = null;
            this.postViewModel.getProducts(SiteConfig.instance.bearerToken, SiteUtils.getSelectedSiteId(), true, 0);
        }

        this.ensureSitesLoaded();

        //Mark the current site.
        final String currentSiteIdString = SiteConfig.instance.siteId;
        // Holds only the current site id; an unparseable id becomes 0, which marks no row unless a
        // stored site really has id 0.
        final HashSet<Long> sites = new HashSet<>();
        sites.add(NumberUtils.parseLongOrDefault(currentSiteIdString, 0));
        final List<Site> fSites = this.sites;
        NavDrawerAdapter.ItemType fItemType = NavDrawerAdapter.ItemType.TYPE_ITEM;

        // Incremented only for non-null sites, so skipped nulls leave no gaps between item
        // indexes.
        int index = 0;
        final List<AdapterItem> newItems = new ArrayList<>();

        //Generate items.
        if (!GeneralUtils.isListEmpty(fSites)) {

            for (Site f : fSites) {

                //Null check, just in case.
                if (f == null) {
                    continue;
                }

                //Get the image.
                String imageUrl = f.getImageUrl();

                //If there is a mobile icon set, it must be used instead.
                final Map<String, String> fSettings = f.getSettings();
                if (!GeneralUtils.isMapEmpty(fSettings) && !StringUtils.isNullOrEmpty(fSettings.get("mobileIconUrl"))) {
                    imageUrl = fSettings.get("mobileIconUrl");
                }

                //Create an item.
                final Long fSiteId = f.getId();
                final AdapterItem newItem = new AdapterItem(index, fItemType);
                newItem.selected = Boolean.FALSE;
                if (fSiteId != null && sites.contains(fSiteId)) {
                    newItem.selected = Boolean.TRUE;
                }
                newItem.imageUrl = imageUrl;
                newItem.title = f.getTitle();
                // String concatenation turns a missing id into "null"; itemClicked parses that
                // with a default of -1 and ignores the tap.
                newItem.id = "" + fSiteId;
                newItem.text = UrlPatterns.stripScheme(f.getSiteUrl());
                newItems.add(newItem);
                ++index;
            }
            SiteUtils.assignIndexes(newItems);
        }

        //Nav drawer is not available yet.
        if (this.navigationDrawer == null) {
            // The items built above are not stored in this branch; a later refresh rebuilds them
            // from the cache.
            this.handleMissingDrawer();
        } else {
            this.navigationDrawer.adapter.setItems(newItems);
        }
    }

    /**
     * Routes a product by its type, trimmed and compared case-insensitively: COMMUNITY, PRODUCT
     * and PODCAST show the progress bar and call openProduct with pendingPostId and the matching
     * KnowledgeProductType; VIBELY-ACCESSGROUP logs the tap and opens its redirect URL in the
     * browser; a missing or other type does nothing. showProducts filters by the same four names
     * without trimming.
     */
    public final void onProductSelected(Product product) {
        if(product == null)
            return;

        long productId = product.getId();
        String productType = product.getProductType();

        if(!StringUtils.isNullOrEmpty(productType)) {

            if(productType.trim().equalsIgnoreCase("COMMUNITY")) {
                showProgressBar(true);
                openProduct(productId, pendingPostId, KnowledgeProductType.Community);
            }
            else if(productType.trim().equalsIgnoreCase("PRODUCT")) {
                showProgressBar(true);
                openProduct(productId, pendingPostId, KnowledgeProductType.Course);
            }
            else if(productType.trim().equalsIgnoreCase("PODCAST")) {
                showProgressBar(true);
                openProduct(productId, pendingPostId, KnowledgeProductType.Podcast);
            }
            else if(productType.trim().equalsIgnoreCase("VIBELY-ACCESSGROUP")) {

                // No in-app screen opens for this type, so the progress bar is hidden rather than
                // shown.
                showProgressBar(false);

                String redirectUrl = product.getRedirectUrl();

                ToastUtils.logIfThrowable("USER CLICKED ON REDIRECT URL FOR VIBELY COMMUNITY. URL == " + redirectUrl);
                String selectedSiteId = SiteUtils.getSelectedSiteId() + "";
                String productIdString = product.getId() + "";

                //Log the user event.
                AnalyticsEvents.logEventWithIds(this.analytics, "user_tapped_vibelyAccessGroup", selectedSiteId, productIdString, null, null, null, null);

                // An empty redirect URL still logs the analytics event but opens nothing.
                if(!StringUtils.isNullOrEmpty(redirectUrl)) {
                    openUrlInBrowser(redirectUrl);
                }

            }
        }

    }


    /**
     * Shows the given products in the library and the recently viewed section.
     */
    public final void showProducts(List<Product> product_list) {

        //Clean data.
        if(GeneralUtils.isListEmpty(product_list)) {
            // An empty input hides the scroll area behind the no-data layout and collapses the app
            // bar; the recently viewed block below then hides its panel and sets hasProducts to
            // false.
            noDataLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);

            collapseAppBar();
        } else {

            // Keeps only the four types onProductSelected handles, matched case-insensitively but
            // without trimming; null products and null types are dropped, so a non-empty input can
            // end up empty here.
            List<Product> temp_product_list = new ArrayList<Product>();
            for (Product product: product_list) {
                if(product != null && product.getProductType() != null && (product.getProductType().equalsIgnoreCase("COMMUNITY") || product.getProductType().equalsIgnoreCase("PRODUCT")
                        || product.getProductType().equalsIgnoreCase("PODCAST") || product.getProductType().equalsIgnoreCase("VIBELY-ACCESSGROUP"))) {
                    temp_product_list.add(product);
                }
            }

            product_list = temp_product_list;

            noDataLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);

            final ProductsAdapter adapter = this.libraryAdapter;
            // The adapter is created in onCreate, so this throws only when showProducts runs
            // before onCreate has built it.
            Objects.requireNonNull(adapter);

            // When filtering removed every product the adapter keeps the list it held before,
            // while the recently viewed block below tests the filtered list and hides its panel.
            if (!GeneralUtils.isListEmpty(product_list)) {
                //Replace the list.
                adapter.products = product_list;

                //Inform the adapter.
                adapter.notifyDataSetChanged();
            }
        }

        //Show the top layout.
        recentlyViewed:
        if(GeneralUtils.isListEmpty(product_list)) {

            hasProducts = false;
            recentlyViewedLayout.setVisibility(View.GONE);
        } else {
            hasProducts = true;
            // Cleared first so that values from an earlier list do not remain when no recently
            // viewed match sets new ones.
            recentlyViewedTitle.setText("");
            recentlyViewedImage.setImageDrawable(null);
            recentlyViewedLayout.setVisibility(View.VISIBLE);


            recentlyViewedTopText.setVisibility(View.VISIBLE);
            libraryLayout.setVisibility(View.VISIBLE);

            // Exactly one product shows the single-item layout with its title and image and
            // becomes selectedProduct; two or more show the grid layout instead.
            if (product_list.size() == 1) {
                singleItemLayout.setVisibility(View.VISIBLE);
                multiProductLayout.setVisibility(View.GONE);

                Product p = product_list.get(0);
                if(p == null) {
                    // Leaves the labelled block at once, so the recently viewed lookup below is
                    // skipped and hasProducts stays true.
                    break recentlyViewed;
                }

                selectedProduct = p;

                productTitleText.setText(p.getTitle());
                try {
                    // The image load is posted to the view and runs later on the UI thread rather
                    // than inline; an exception from posting is swallowed.
                    productImage.post(new ImageLoadTask(this, p));
                } catch (Exception ignored) {}

            }
            else {
                singleItemLayout.setVisibility(View.GONE);
                multiProductLayout.setVisibility(View.VISIBLE);
            }

            // Map read from the database under the "-sites_favs" key, then looked up below with
            // the selected site id to get the stored product id.
            final Map<String, Long> recent_vies_products_map = (Map<String, Long>) this.databaseUtilities.get(Constants.longMapType, "-sites_favs");

            // With no stored map a single product keeps its panel visible, while a list of two or
            // more hides it.
            if(GeneralUtils.isMapEmpty(recent_vies_products_map)) {
                if (product_list.size() > 1) {
                    hasProducts = false;
                    recentlyViewedLayout.setVisibility(View.GONE);
                }
            } else {

                Long recently_viewed_product = recent_vies_products_map.get(SiteUtils.getSelectedSiteId());
                if (recently_viewed_product != null) {
                    Product products_temp = null;
                    // Scans the whole list and keeps the last product whose id equals the stored
                    // id.
                    for (Product p : product_list) {
                        if (p == null) {
                            continue;
                        }

                        if (p.getId() == recently_viewed_product) {
                            products_temp = p;
                        }
                    }

                    if(products_temp == null) {
                        hasProducts = false;
                        recentlyViewedLayout.setVisibility(View.GONE);
                    } else {
                        selectedProduct = products_temp;
                        // A shown match still sets hasProducts to false, so a tap on this panel
                        // records fromRecentlyViewed as false.
                        hasProducts = false;
                        recentlyViewedTitle.setText(products_temp.getTitle());

                        try {
                            recentlyViewedImage.post(new PreMainTask(this, 2));
                        } catch (Exception ignored) {}
                    }
                } else {
                    hasProducts = false;
                    recentlyViewedLayout.setVisibility(View.GONE);
                }
            }
        }

        // Request notification permission once if notifications are disabled (API 33+)
        if (!notificationPermissionRequested &&
                !androidx.core.app.NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            // Set before the version check, so on any API level only the first showProducts call
            // in this activity instance that finds notifications disabled gets past the outer
            // test.
            notificationPermissionRequested = true;

            // POST_NOTIFICATIONS is a runtime permission only from API 33, so nothing is requested
            // below that; the result comes back under request code 701 in
            // onRequestPermissionsResult.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requestPermissions(
                        new String[]{android.Manifest.permission.POST_NOTIFICATIONS},
                        701
                );
            }
        }

    }

    @Override
    public void showSettingsDialog(boolean show) {
        // Delegates with the dialog cancellable and with settingsListener, the CallbackDispatcher
        // built in onCreate; both take effect only when this call creates the shared dialog.
        this.showSettingsDialog(show, true, this.settingsListener);
    }

    @Override
    public void drawerPullToRefreshTriggered() {
        AnalyticsEvents.logEvent(this.analytics, "user_ptr_drawer");
        // The drawer refresh clears the site cache and requests products before reloadAllSites
        // runs.
        this.refreshDrawerSites(true);
        this.reloadAllSites(true);
    }

    public void drawerToolbarCenterTextHit() {
        //Not used.
    }

    @Override
    public void drawerToolbarLeftImageHit() {
        //Close the drawer.
        DrawerLayout r2 = null;
        try {
            // findViewById returns null when the layout has no drawer; the NullPointerException
            // from closeDrawer is then caught and the settings screen still opens.
            r2 = this.findViewById(R.id.drawer_layout);
        } catch (Exception ignored) {}
        try {
            r2.closeDrawer(GravityCompat.START);
        } catch (NullPointerException exception) {
        }

        //Open account settings.
        AnalyticsEvents.logEvent(this.analytics, "user_opened_accountSettings");
        final Intent intent = new Intent(this, SettingsActivity.class);
        // Request code 99 is matched in onActivityResult, where a cancelled result closes this
        // activity.
        this.startActivityForResult(intent, 99);
    }

    @Override
    public void onDrawerSlide(float slideOffset) {
    }

    @Override
    public void setupObservers() {

        //Observe changes
        this.syncViewModel.siteLiveData.observe(this, new PreMainObserver(this, 0));
        // Every observer is bound to this activity's lifecycle, so LiveData delivers only while
        // the activity is active and drops them when it is destroyed; siteLiveData gets three
        // observers and sitesLiveData two.
        this.syncViewModel.siteLiveData.observe(this, new PreMainSiteObserver(this, 0));
        this.syncViewModel.siteLiveData.observe(this, new PreMainObserver(this, 1));
        this.syncViewModel.sitesLiveData.observe(this, new PreMainSiteObserver(this, 1));
        this.syncViewModel.sitesLiveData.observe(this, SilentObserver.INSTANCE);

        this.postViewModel.products.observe(this, new PreMainObserver(this, 2));
        // siteObserver is the instance created in onCreate, so it must be assigned before this
        // runs.
        this.siteViewModel.questionnaireLiveData.observe(this, this.siteObserver);
    }

    @Override
    public void drawerToolbarRightTextHit() {
        //Not used.
    }

    @Override
    public void itemClicked(AdapterItem adapterItem, int position) {
        // The drawer is closed for every position; a missing drawer layout ends in a caught
        // NullPointerException.
        DrawerLayout r11 = null;
        try {
            r11 = this.findViewById(R.id.drawer_layout);
        } catch (Exception ignored) {}
        try {
            r11.closeDrawer(GravityCompat.START);
        } catch (NullPointerException exception) {
        }
        // Position 4 opens settings with the Pulse-addemail extra set to true, position 0 handles
        // site rows, and every other position only closes the drawer.
        if (position == 4) {
            //Settings item. Launch the settings activity.
            AnalyticsEvents.logEvent(this.analytics, "user_opened_accountSettings");
            final Intent intent = new Intent(this, SettingsActivity.class);
            intent.putExtra("Pulse-addemail", true);
            this.startActivityForResult(intent, 99);
        } else if (position == 0) {

            //Site being selected. Make sure that it is not the current one.
            if (adapterItem == null) {
                return;
            }
            // A non-numeric or "null" id gives -1, which the next check rejects.
            final long selectedSiteLong = NumberUtils.parseLongOrDefault(adapterItem.id, -1);

            //If this is the currently selected site, do not take any action.
            if (selectedSiteLong < 0) {
                return;
            } else if (selectedSiteLong == NumberUtils.unboxLong(SiteUtils.getSelectedSiteId())) {
                return;
            }

            //Get the site.
            final Site site = this.repository.getSite(selectedSiteLong);
            // A site still listed in the drawer but gone from the repository triggers a background
            // drawer refresh and a redirect check instead of a switch.
            if (site == null) {
                this.refreshDrawerSites(true);
                this.redirectIfNoSite(false, true);
            } else {
                //Log the tap.
                AnalyticsEvents.logSiteEvent(this.analytics, "user_tapped_drawerSite",
                        "" + site.getId());

                String bearerToken = site.getBearerToken();
                // Falls back to the current session token; the fallback feeds only
                // trackSiteAction, while refreshSiteData below receives the site's own token.
                if (StringUtils.isNullOrEmpty(bearerToken)) {
                    bearerToken = SiteConfig.instance.bearerToken;
                }
                this.trackSiteAction(bearerToken, site.getId(), MyApplication.getFCMID());

                this.refreshSiteData(site.getBearerToken(), site.getId(), false, false);
            }
        }

    }

    @Override
    public void showTopRightButton(boolean show) {
        //Not used.
    }

    @Override
    public void rightIVHit() {
        this.showSettingsDialog(true);
    }

    @Override
    public void rightIVLongPressed() {
        //Not used.
    }

    @Override
    public void onDrawerClosed() {
        // Assumes navigationDrawer is set; onCreate closes the activity when the drawer fragment
        // is missing.
        this.navigationDrawer.updateChangesOnDrawerCloseIfNecessary();
    }

    @Override
    public void onDrawerOpened() {
        AnalyticsEvents.logEvent(this.analytics, "user_opened_drawer");
    }

    @Override
    public void toolbarBackHit() {
        try {
            // Opens the drawer from the start edge; a missing drawer layout is ignored.
            this.drawerLayout.openDrawer(GravityCompat.START);
        } catch (Exception ignored) {}
    }

    @Override
    public void toolbarBackLongPressed() {
        //No op.
    }

    @Override
    public void loadPushNotificationIntoActivity(DeepLinkingPojoSimple deepLinkingPojo) {
        // Push notifications and shortcut taps both go through openDeepLink with the same payload.
        this.openDeepLink(deepLinkingPojo);
    }

    @Override
    public void loadShortcutClickIntoActivity(DeepLinkingPojoSimple deepLinkingPojo) {
        this.openDeepLink(deepLinkingPojo);
    }

    @Override
    public void appBarMoving(float verticalOffset) {
        //Not used.
    }

    @Override
    public void appBarExpanded() {
        //Not used.
    }

    @Override
    public void appBarContracted() {
        //Not used.
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both settings launches use request code 99, so a cancelled result from settings closes
        // this activity; every other result goes to the parent.
        if (requestCode == 99
                && resultCode == Activity.RESULT_CANCELED) {
            this.closeActivity();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDrawerLayoutFinishedLoading() {
        //Not used.
    }

    @Override
    public void fileUploadResult(boolean success, String message) {
        //Not used.
    }

    @Override
    public void onBackPressed() {
        // While a progress dialog is showing and back is not set to be ignored for it, back only
        // hides the dialog; otherwise normal back handling runs.
        if (!ignoreBackForProgress && this.isProgressBarDialogShowing()) {
            this.showProgressBar(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void fileUploadResult(boolean success, String filePathLocalOrURI, String originalFileName, String fileId, String mimeType, String originalFileSize) {
        //Not used.
    }

    @Override
    public void showSettingsDialog(boolean show, boolean cancellable, ResultCallback callback) {

        // The dialog is one shared instance kept in DialogHolder; cancellable and callback are
        // used only when it is created here, so a dialog left by an earlier call keeps its first
        // settings.
        if (show) {

            //Log the analytics
            AnalyticsEvents.logEvent(this.analytics, "user_opened_siteSettings");

            //Hide the progress bar.
            this.showProgressBar(false);

            try {

                //Create the dialog if necessary.
                if (DialogHolder.sharedDialog == null) {
                    DialogHolder.sharedDialog = new SettingsDialog (this, cancellable, callback, PostType.DEFAULT);
                }

                //Show the dialog if it is not already visible.
                try {
                    //If the dialog is not visible, show it.
                    if (!DialogHolder.sharedDialog.isShowing()) {
                        DialogHolder.sharedDialog.show();
                    }
                } catch (Exception exception) {
                    // When showing fails the dialog is dismissed but stays in the holder, so the
                    // next call reuses it instead of building a new one.
                    exception.printStackTrace();

                    //Dismiss the dialog.
                    try {
                        if (DialogHolder.sharedDialog != null) {
                            DialogHolder.sharedDialog.dismiss();
                        }
                    } catch (Exception exception2) {
                        exception2.printStackTrace();
                    }
                }
            } catch (Exception exception) {
            }
        }
        //Otherwise, destroy the previous dialog, if any.
        else {
            try {
                //Dismiss the dialog.
                try {
                    // Only a dialog that is showing is dismissed and released; one that exists but
                    // is hidden stays in the holder for reuse.
                    if (DialogHolder.sharedDialog != null && DialogHolder.sharedDialog.isShowing()) {
                        DialogHolder.sharedDialog.dismiss();
                        DialogHolder.sharedDialog = null;
                    }
                } catch (Exception exception2) {
                    exception2.printStackTrace();
                }

            } catch (Exception exception) {
            }
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        isProductOpening = false;

        // The reload_sites flag is consumed as soon as it is read, so only the first resume after
        // it is set does a background drawer refresh.
        boolean refreshSites = appUtils.getBoolean("reload_sites", false);
        if (refreshSites) {
            appUtils.remove("reload_sites");
        }

        //Refresh the sites if necessary.
        if (refreshSites) {
            this.refreshDrawerSites(true);
            this.redirectIfNoSite(false, true);
        } else {
            this.redirectIfNoSite(true, false);
        }

        // With invalid required fields, an empty site table or an empty account table shows an
        // error and restarts; invalid fields with both tables filled fall through with no action.
        if (!SiteConfig.instance.areRequiredFieldsValid) {

            int sitesCount = this.repository.getSiteCount();
            if (sitesCount == 0) {
                this.showErrorAndRestart(this.getString(R.string.unknown_error));
            } else {

                int memberCount = this.repository.getAccountCount();
                if (memberCount == 0) {
                    this.showErrorAndRestart(this.getString(R.string.unknown_error));
                }
            }
        }

        // The first resume on this install stores open_drawer1st and posts task 0 on the main
        // looper 500 ms later; later resumes skip it.
        if (!MyApplication.getSharedPrefsInstance().getBoolean("open_drawer1st", false)) {
            MyApplication.getSharedPrefsInstance().putBoolean("open_drawer1st", true);
            (new Handler(Looper.getMainLooper())).postDelayed(new PreMainTask(this, 0), 500L);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, and the adapter, settings listener
        // and siteObserver are built before the views and observers that use them.
        this.setContentView(R.layout.activity_pre_mainv2);

        // Fills the cache early; the second call before the token loop then reuses it.
        this.ensureSitesLoaded();

        // Two-column vertical grid; the spacing decoration below is also built for two columns.
        gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        libraryAdapter = new ProductsAdapter(this, 0, this.dpConverter.screenWidth, new PreMainRefreshListener(this, 1));
        settingsListener = new CallbackDispatcher(PreMainActivity.this);
        siteObserver = new PreMainSiteObserver(this, 2);

        this.setupToolbar(ACTIVITY_NAME_TAG);

        swipeRefreshLayout = this.findViewById(R.id.pre_mainv2_swipe_refresh_layout);
        libraryRecyclerView = this.findViewById(R.id.pre_mainv2_library_recyclerview);
        AppCompatTextView libraryTopText = this.findViewById(R.id.pre_mainv2_library_top_tv);
        libraryLayout = this.findViewById(R.id.pre_mainv2_library);
        recentlyViewedImage = this.findViewById(R.id.pre_mainv2_recently_viewed_iv);
        productImage = this.findViewById(R.id.products_adapter_iv);
        recentlyViewedTitle = this.findViewById(R.id.pre_mainv2_recently_viewed_tv_title);
        RelativeLayout recentlyViewedTitleLayout = this.findViewById(R.id.pre_mainv2_recently_viewed_title_layout);
        productTitleText = this.findViewById(R.id.products_adapter_tv);
        recentlyViewedTopText = this.findViewById(R.id.pre_mainv2_recently_viewed_top_tv);
        recentlyViewedLayout = this.findViewById(R.id.pre_mainv2_recently_viewed);
        AppCompatTextView nodataText3 = this.findViewById(R.id.pre_mainv2_no_data_tv3);
        AppCompatTextView nodataTex2 = this.findViewById(R.id.pre_mainv2_no_data_tv2);
        AppCompatTextView nodataText1 = this.findViewById(R.id.pre_mainv2_no_data_tv1);
        AppCompatTextView singleItemTopText = this.findViewById(R.id.pre_mainv2_library_single_item_top_tv);
        noDataLayout = this.findViewById(R.id.pre_mainv2_nested_scrollview_no_data_layout);
        singleItemLayout = this.findViewById(R.id.pre_mainv2_nested_scrollview_layout_single_item);
        multiProductLayout = this.findViewById(R.id.pre_mainv2_nested_scrollview_layout);
        scrollView = this.findViewById(R.id.pre_mainv2_nested_scrollview);
        rootLayout = this.findViewById(R.id.pre_mainv2_primary_layout_root);
        singleItemCell = this.findViewById(R.id.pre_mainv2_library_single_item_cell);
        RelativeLayout primary_main_layout = this.findViewById(R.id.pre_mainv2_primary_layout);

        // The four_dp dimension is converted by dpConverter before being passed as the grid
        // spacing.
        libraryRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, (int) this.dpConverter.convertPixelsToDp(this.getResources().getDimension(R.dimen.four_dp)), false));
        libraryRecyclerView.setLayoutManager(gridLayoutManager);
        libraryRecyclerView.setAdapter(libraryAdapter);

        // set click listeners
        singleItemCell.setOnClickListener(this);
        recentlyViewedLayout.setOnClickListener(this);
        singleItemLayout.setOnClickListener(this);

        //Set style for the activity.
        this.applyStatusBarColor(this.colorBlack);

        //Set toolbar colors.
        this.toolbar.setBackgroundColor(this.colorWhite);
        this.collapsingToolbar.setCollapsedTitleTextColor(this.colorBlack);
        this.collapsingToolbar.setExpandedTitleTextColor(ZentalioUtilities.createColorStateList(this.colorBlack));
        this.collapsingView.setBackgroundColor(this.colorWhite);

        //Set image views.
        try {
            //Left.
            this.backButton.setImageDrawable(this.menuGrayIcon);
        } catch (Exception exception) {
        }
        try {
            //Right.
            this.rightPlaceholder.setImageDrawable(this.toggleMenuIcon);
        } catch (Exception exception) {
        }

        //Set title.
        this.setCollapsingTitle(SiteConfig.instance.siteTitle);

        //Set listeners
        swipeRefreshLayout.setOnRefreshListener(new PreMainRefreshListener(this, 0));

        //Init drawer.
        ToastUtils.logIfThrowable("Init Nav Drawer hit");

        // If the drawer fragment is absent the activity is closed, yet onCreate still runs the
        // rest of its setup.
        this.navigationDrawer = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.activity_main2_fragment_layout);
        if(this.navigationDrawer == null) {
            this.closeActivity();
        } else {
            // setUp receives the drawer layout, the toolbar, the screen height and this activity
            // as the DrawerListener.
            this.navigationDrawer.setUp(this.drawerLayout, this.toolbar, this.dpConverter.screenHeight, this);
            this.navigationDrawer.drawerLayout.post(new ImageLoadTask(this.navigationDrawer, this));
            this.rootLayout.post(new PreMainTask(this, 1));
        }

        //Set user data if something exists.
        this.ensureSitesLoaded();
        if (!GeneralUtils.isListEmpty(this.sites)) {
            final String fcmID = MyApplication.getFCMID();
            // Each site's token comes from the site itself, else from the account stored for its
            // member email; sites with neither are skipped before tracking and icon fetching.
            for (Site site : this.sites) {
                String bearerToken = site.getBearerToken();
                if (StringUtils.isNullOrEmpty(bearerToken)) {
                    String memberEmail = site.getMemberEmail();
                    if(!StringUtils.isNullOrEmpty(memberEmail)) {
                        bearerToken = repository.getBearerTokenFor(memberEmail);
                    }
                }

                if (StringUtils.isNullOrEmpty(bearerToken)) {
                    continue;
                }
                this.trackSiteAction(bearerToken, site.getId(), fcmID);

                String iconUrl = site.getImageUrl();
                if(!StringUtils.isNullOrEmpty(iconUrl)) {
                    // Passes the icon URL to courseViewModel.fetchUrl with a null second argument.
                    this.courseViewModel.fetchUrl(iconUrl, null);
                }
            }
        }

        //Track the review prompt timing.
        long installedApp = MyApplication.getSharedPrefsInstance().getLong("installed_app", -1);
        // -1 means no install time is stored yet: that launch records the current time and starts
        // the open counter at 1.
        if(installedApp == -1) {
            MyApplication.getSharedPrefsInstance().putLong("installed_app", System.currentTimeMillis());
            appUtils.putInt("num_times_open", 1);
        } else {

            // Every later launch increments num_times_open, whether or not a review step runs.
            int times_open = appUtils.getInt("num_times_open", 0);
            times_open = times_open + 1;
            appUtils.putInt("num_times_open", times_open);

            final long now = System.currentTimeMillis();

            if(!MyApplication.getSharedPrefsInstance().getBoolean("stopReviewDialog", false)) {

                // 432,000,000 ms is 5 × 24 × 3600 × 1000, so this passes once five days have gone
                // by since the stored install time.
                if(now - installedApp >= 432000000) {

                    //Day 5
                    if(!MyApplication.getSharedPrefsInstance().getBoolean("askedReview1", false)) {
                        // The first launch past day five only sets askedReview1 and logs the 5 Day
                        // event; the seven-day step waits for a later launch.
                        MyApplication.getSharedPrefsInstance().putBoolean("askedReview1", true);
                        AnalyticsEvents.logEventWithIds(analytics, "user_presented_reviewPopup", SiteConfig.instance.siteId, null, null, null, null, "5 Day");
                    } else {

                        // 604,800,000 ms is seven days. Example: launches on days 6, 6.5, 8 and 9
                        // log 5 Day, do nothing, log 7 Day, then set stopReviewDialog, after which
                        // this whole block is skipped.
                        if(now - installedApp >= 604800000) {
                            if(!MyApplication.getSharedPrefsInstance().getBoolean("askedReview2", false)) {
                                AnalyticsEvents.logEventWithIds(analytics, "user_presented_reviewPopup", SiteConfig.instance.siteId, null, null, null, null, "7 Day");
                                MyApplication.getSharedPrefsInstance().putBoolean("askedReview2", true);
                            } else {
                                MyApplication.getSharedPrefsInstance().putBoolean("stopReviewDialog", true);
                            }
                        }

                    }

                }

            }

        }

        //Refresh the drawer data.
        this.refreshDrawerSites(false);

        //Refresh the site data.
        this.reloadAllSites(true);

        //Update Datadog user.
        MyApplication.initDatadogUserSignedIn(true);

        // A Handler built without a looper uses the calling thread's looper, here the main thread,
        // and runs runnable case 0 two seconds later.
        new Handler().postDelayed(new PreMainRunnable(this, 0), 2000L);

        //Try and increase the CursorWindow size.
        try {
            // Uses reflection to raise the private static CursorWindow size field to 104,857,600
            // bytes (100 × 1024 × 1024); where the platform restricts hidden fields, the lookup or
            // the set throws and the catch below runs.
            Field field = CursorWindow.class.getDeclaredField("sCursorWindowSize");
            field.setAccessible(true);
            field.set(null, 100 * 1024 * 1024); //the 100MB is the new size
        } catch (Exception e) {
            final HashMap<String, String> keyPairs = new HashMap<>();
            final String siteId = SiteConfig.instance.siteId;
            keyPairs.put("siteId", siteId);

            try {
                final String internalSpace = StorageUtils.getAvailableInternalSpace();
                keyPairs.put("available-internal-space", internalSpace);

                final String externalSpace = StorageUtils.getAvailableExternalSpace();
                keyPairs.put("available-external-space", externalSpace);

            } catch (Exception ignored) {}

            // Reported at INFO level with the exception and the attempted size; onCreate then
            // finishes normally.
            ErrorReporter.log(ErrorReporter.LogLevel.INFO, "Failed to set sCursorWindowSize. Attempted size: " + (100 * 1024 * 1024), e,null);
        }
    }

    @Override
    public void onClick(View v) {

        // Only the recently viewed panel updates fromRecentlyViewed; the other two views leave its
        // earlier value.
        if(v.getId() == R.id.pre_mainv2_recently_viewed) {
            fromRecentlyViewed = hasProducts;
        }

        // All three views open the same selectedProduct, which showProducts sets; before any
        // product list is shown it is null and taps do nothing.
        if(v.getId() == R.id.pre_mainv2_recently_viewed || v.getId() == R.id.pre_mainv2_library_single_item_cell || v.getId() == R.id.pre_mainv2_nested_scrollview_layout_single_item) {
            if(selectedProduct != null) {
                onProductSelected(selectedProduct);
            }
        }
    }

    @Override
    public void onDestroy() {

        //Stop observing.
        try {
            // Removed explicitly because the observer instance lives in a field; a failure here is
            // ignored so super.onDestroy still runs.
            this.siteViewModel.questionnaireLiveData.removeObserver(this.siteObserver);
        } catch (Exception ignored) {}

        super.onDestroy();
    }

    @Override
    public void onOrientationChanged(Constants.ScreenOrientation orientation) {
        //Not used.
    }

}
