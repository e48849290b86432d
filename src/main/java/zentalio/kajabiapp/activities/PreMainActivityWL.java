/*
 * Shows the library of products for the selected site and opens the product the user taps.
 * onCreate wires the grid, click targets, toolbar colours and refresh listener, then refreshes
 * every stored site that has a bearer token, updates open-count and review-prompt flags, requests
 * the product list and raises the cursor window size. showProducts filters a product list,
 * switches between the no-data, single-item and grid layouts, and chooses the product held in
 * currentProduct2. onClick hands that product to openProduct, which routes by product type either
 * to a deep link or to a browser URL. Settings is started with request code 99, and a result code
 * of 0 from it closes this screen.
 */
package zentalio.kajabiapp.activities;

import app.adapters.ProductsAdapter;
import app.callbacks2.CallbackDispatcher;
import app.listeners.PreMainWLObserver;
import app.listeners.PreMainWLRefreshListener;
import app.listeners.PreMainWLSiteObserver;
import app.resource.Resource;
import app.util.GeneralUtils;
import app.util.StringUtils;
import app.util.ToastUtils;

import analytics.ErrorReporter;

import android.content.Intent;
import android.database.CursorWindow;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.kj119039.app.R;

import tasks.ImageLoadTask;
import zentalio.kajabiapp.utilities.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zentalio.kajabiapp.customutils.ZentalioUtilities;
import zentalio.kajabiapp.datamodels.dbmodels.Product;
import zentalio.kajabiapp.datamodels.dbmodels.Site;
import zentalio.kajabiapp.datamodels.misc.DeepLinkingPojoSimple;
import zentalio.kajabiapp.datamodels.miscenums.KnowledgeProductType;
import zentalio.kajabiapp.misc.AnalyticsEvents;
import zentalio.kajabiapp.misc.Constants;
import zentalio.kajabiapp.misc.MyApplication;
import zentalio.kajabiapp.misc.SiteConfig;
import zentalio.kajabiapp.misc.SiteUtils;
import zentalio.kajabiapp.utilities.StorageUtils;

import decorations.GridSpacingItemDecoration;

/**
 * Shared state links the callbacks. showProducts writes currentProduct2 and hasProducts, onClick
 * reads both, and sitesObserver is attached in observeViewModels and removed in onDestroy.
 */
public class PreMainActivityWL extends ToolbarToParentActivityWithOutDrawer implements View.OnClickListener {

    /**
     * Passed to setupToolbar as this screen's name.
     */
    public static final String ACTIVITY_NAME_TAG = "PreMainActivityV2";

    public RelativeLayout noDataLayout, recentlyViewedLayout, libraryLayout;
    public LinearLayout scrollLayout, singleItemLayout;
    public RecyclerView libraryRecyclerView;
    public GridLayoutManager gridLayoutManager;
    public SwipeRefreshLayout swipeRefreshLayout;
    public ProductsAdapter adapter;
    /**
     * Holds the product opened by a tap on the single-item cell, the single-item layout or the
     * recently viewed row. It stays null until showProducts picks a product, and until then those
     * taps do nothing.
     */
    public Product currentProduct2;
    public List<Site> sites;
    /**
     * Kept in a field, not created inline, so that onDestroy can remove this same instance from
     * questionnaireLiveData.
     */
    public Observer<Resource<Map<String, String>>> sitesObserver;
    public ImageView recentlyViewedImage, productImage;
    public AppCompatTextView recentlyViewedTitleText, productTitleText, recentlyViewedTopText;
    /**
     * Copied into fromRecentlyViewed only when the recently viewed row is tapped. After
     * showProducts it stays true only when no favourites map is stored and exactly one product
     * survives the filter. Every other non-empty path resets it to false.
     */
    public boolean hasProducts = false;
    public NestedScrollView nestedScrollView;
    public RelativeLayout singleItemCell;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_mainv2);

        // Set sites
        if (GeneralUtils.isListEmpty(sites)) {
            // Sites are read from the repository only when the list is empty. The same check runs
            // again before the per-site refresh further down.
            sites = repository.getAllSites();
        }

        // Initialize layout manager.
        gridLayoutManager = new GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false);

        // Initialize adapter with listener.
        adapter = new ProductsAdapter(this, 0, dpConverter.screenWidth, new CallbackDispatcher(this));

        // Initialize observers.
        sitesObserver = new PreMainWLObserver(this, 0);

        // Setup toolbar.
        setupToolbar(ACTIVITY_NAME_TAG);

        final RelativeLayout primaryLayout = (RelativeLayout) findViewById(R.id.pre_mainv2_primary_layout);
        singleItemCell = (RelativeLayout) findViewById(R.id.pre_mainv2_library_single_item_cell);
        final CoordinatorLayout primaryLayoutRoot = (CoordinatorLayout) findViewById(R.id.pre_mainv2_primary_layout_root);
        nestedScrollView = (NestedScrollView) findViewById(R.id.pre_mainv2_nested_scrollview);
        scrollLayout = (LinearLayout) findViewById(R.id.pre_mainv2_nested_scrollview_layout);
        singleItemLayout = (LinearLayout) findViewById(R.id.pre_mainv2_nested_scrollview_layout_single_item);
        noDataLayout = (RelativeLayout) findViewById(R.id.pre_mainv2_nested_scrollview_no_data_layout);
        final AppCompatTextView singleItemTopText = (AppCompatTextView) findViewById(R.id.pre_mainv2_library_single_item_top_tv);
        final AppCompatTextView noDataText1 = (AppCompatTextView) findViewById(R.id.pre_mainv2_no_data_tv1);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.pre_mainv2_swipe_refresh_layout);
        libraryRecyclerView = (RecyclerView) findViewById(R.id.pre_mainv2_library_recyclerview);
        final AppCompatTextView libraryTopText = (AppCompatTextView) findViewById(R.id.pre_mainv2_library_top_tv);
        libraryLayout = (RelativeLayout) findViewById(R.id.pre_mainv2_library);
        recentlyViewedImage = (ImageView) findViewById(R.id.pre_mainv2_recently_viewed_iv);
        // The product image and title views are looked up in this activity's layout. showProducts
        // fills them when only one product is shown.
        productImage = (ImageView) findViewById(R.id.products_adapter_iv);
        recentlyViewedTitleText = (AppCompatTextView) findViewById(R.id.pre_mainv2_recently_viewed_tv_title);
        final RelativeLayout recentlyViewedTitleLayout = (RelativeLayout) findViewById(R.id.pre_mainv2_recently_viewed_title_layout);
        productTitleText = (AppCompatTextView) findViewById(R.id.products_adapter_tv);
        recentlyViewedTopText = (AppCompatTextView) findViewById(R.id.pre_mainv2_recently_viewed_top_tv);
        recentlyViewedLayout = (RelativeLayout) findViewById(R.id.pre_mainv2_recently_viewed);
        final AppCompatTextView noDataText3 = (AppCompatTextView) findViewById(R.id.pre_mainv2_no_data_tv3);
        final AppCompatTextView noDataText2 = (AppCompatTextView) findViewById(R.id.pre_mainv2_no_data_tv2);

        // Set item decoration for library recycler view.
        final int spacingInDP = (int) dpConverter.convertPixelsToDp(getResources().getDimension(R.dimen.four_dp));
        final GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(2, spacingInDP, false);
        libraryRecyclerView.addItemDecoration(gridSpacingItemDecoration);

        // Set layout manager on library recycler view.
        libraryRecyclerView.setLayoutManager(gridLayoutManager);

        // Set adapter on library recycler view.
        libraryRecyclerView.setAdapter(adapter);

        // Set listeners.
        singleItemCell.setOnClickListener(this);
        // All three single-product targets share onClick, which opens currentProduct2.
        recentlyViewedLayout.setOnClickListener(this);
        singleItemLayout.setOnClickListener(this);

        // Adjust color settings.
        applyStatusBarColor(colorBlack);
        toolbar.setBackgroundColor(colorWhite);
        collapsingToolbar.setCollapsedTitleTextColor(colorBlack);
        collapsingToolbar.setExpandedTitleTextColor(ZentalioUtilities.createColorStateList(colorBlack));
        collapsingView.setBackgroundColor(colorWhite);

        // Set back button image to our own.
        try {
            // Any exception while swapping the drawable is swallowed, so the rest of onCreate
            // still runs.
            backButton.setImageDrawable(wlLogo);
        } catch (Exception ignored) {
        }

        // Set the right place holder image view to settings icon.
        try {
            rightPlaceholder.setImageDrawable(settingsIcon);
        } catch (Exception ignored) {
        }

        // Set collapsing title to app name
        setCollapsingTitle(getString(R.string.app_name));

        // Setup refresh listener.
        swipeRefreshLayout.setOnRefreshListener(new PreMainWLRefreshListener(this, 1));

        // Load the sites again if still empty.
        if (GeneralUtils.isListEmpty(sites)) {
            sites = repository.getAllSites();
        }

        // Refresh all the member data.
        if (!GeneralUtils.isListEmpty(sites)) {
            // The FCM id is read once and reused for every site tracked in the loop.
            final String fcmId = MyApplication.getFCMID();
            for (Site site : sites) {

                // Get bearer token.
                String bearerToken = site.getBearerToken();
                // Fallback: when the site has no stored token, one is looked up by the member
                // email. If the email is also empty, the token stays empty and the site is
                // skipped.
                if (StringUtils.isNullOrEmpty(bearerToken)) {
                    final String email = site.getMemberEmail();
                    if (!StringUtils.isNullOrEmpty(email)) {
                        bearerToken = repository.getBearerTokenFor(email);
                    }
                }

                // Do not progress if no bearer token was found.
                if (StringUtils.isNullOrEmpty(bearerToken)) {
                    // A site without a token gets neither tracking nor an image fetch.
                    continue;
                }

                // Track the site.
                trackSiteAction(bearerToken, site.getId(), fcmId);

                // Load site images.
                final String imageURL = site.getImageUrl();
                if (!StringUtils.isNullOrEmpty(imageURL)) {
                    // Prefetches the site image through the view model. Sites with a null or empty
                    // URL are skipped.
                    courseViewModel.fetchUrl(imageURL, null);
                }
            }
        }

        // Get the installed time
        final long installedTime = MyApplication.getSharedPrefsInstance().getLong("installed_app", -1L);

        // If for some reason it wasn't set, set it here.
        if (installedTime == -1) {
            // -1 means no install time is stored. This launch records the current time as the
            // install time and sets the open count to 1, and the review-prompt checks wait until a
            // later launch.
            MyApplication.getSharedPrefsInstance().putLong("installed_app", System.currentTimeMillis());
            appUtils.putInt("num_times_open", 1);
        } else {

            // Get the number of times app was opened, increment by one and save.
            final int numOpens = appUtils.getInt("num_times_open", 0);
            // Each launch after the first adds one, so the third launch stores 3.
            appUtils.putInt("num_times_open", numOpens + 1);

            final long currentTime = System.currentTimeMillis();
            final boolean stop = MyApplication.getSharedPrefsInstance().getBoolean("stopReviewDialog", false);
            // Once stopReviewDialog is true, none of the review-stage checks run again.
            if (!stop) {

                // 432000000 === 5 days
                if ((currentTime - installedTime) >= 432000000L) {
                    final boolean askedReview1 = MyApplication.getSharedPrefsInstance().getBoolean("askedReview1", false);
                    if (!askedReview1) {
                        // The flag is stored so that this 5-day event is logged only once. Even if
                        // this launch is past 7 days, the 7-day stage waits for the next launch.
                        MyApplication.getSharedPrefsInstance().putBoolean("askedReview1", true);
                        AnalyticsEvents.logEventWithIds(analytics, "user_presented_reviewPopup", SiteConfig.instance.siteId, null,
                                null, null, null, "5 Day");
                    } else {

                        // 604800000 === 7 days
                        if ((currentTime - installedTime) >= 604800000L) {
                            final boolean askedReview2 = MyApplication.getSharedPrefsInstance().getBoolean("askedReview2", false);
                            if (!askedReview2) {
                                AnalyticsEvents.logEventWithIds(analytics, "user_presented_reviewPopup", SiteConfig.instance.siteId, null,
                                        null, null, null, "7 Day");
                                MyApplication.getSharedPrefsInstance().putBoolean("askedReview2", true);
                            } else {
                                // Reached only after both stages have been logged, on a later
                                // launch past 7 days.
                                MyApplication.getSharedPrefsInstance().putBoolean("stopReviewDialog", true);
                            }
                        }
                    }
                }
            }
        }

        // Load the products.
        postViewModel.getProducts(SiteConfig.instance.bearerToken, SiteUtils.getSelectedSiteId(), false, 0);

        // Reload sites.
        reloadAllSites(true);

        // Init datadog as user signed in.
        MyApplication.initDatadogUserSignedIn(true);

        // Raise the CursorWindow size so large rows can be read.
        try {
            // Reflection sets the private static CursorWindow size to 100 × 1024 × 1024 =
            // 104857600 bytes. If this throws, the catch block reports the failure at INFO level
            // and the screen carries on normally.
            final Field field = CursorWindow.class.getDeclaredField("sCursorWindowSize");
            field.setAccessible(true);
            final int newSize = 100 * 1024 * 1024;
            field.set(null, newSize);
        } catch (Exception e) {
            final Map<String, String> errorParams = new HashMap<>();
            errorParams.put("siteId", SiteConfig.instance.siteId);
            try {
                // The storage lookups have their own try, so the error report is still sent when
                // they fail and only the space entries are missing.
                final String availableInternalSpace = StorageUtils.getAvailableInternalSpace();
                errorParams.put("available-internal-space", availableInternalSpace);
                final String availableExternalSpace = StorageUtils.getAvailableExternalSpace();
                errorParams.put("available-external-space", availableExternalSpace);
            } catch (Exception ignored) {
            }

            // Recomputes the same size only so it can be included in the error message.
            final int newSize = 100 * 1024 * 1024;
            final String errorMessage = "Failed to set sCursorWindowSize. Attempted size: " + newSize;
            ErrorReporter.log(ErrorReporter.LogLevel.INFO, errorMessage, e, null);
        }
    }

    @Override
    public void rightIVHit() {
        final Intent intent = new Intent(this, SettingsActivityWL.class);
        // Request code 99 is matched in onActivityResult.
        startActivityForResult(intent, 99);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.pre_mainv2_recently_viewed) {
            // Only a tap on the recently viewed row updates fromRecentlyViewed. Taps on the
            // single-item views leave it as it was.
            fromRecentlyViewed = hasProducts;
        }
        if (view.getId() == R.id.pre_mainv2_library_single_item_cell ||
                view.getId() == R.id.pre_mainv2_nested_scrollview_layout_single_item ||
                view.getId() == R.id.pre_mainv2_recently_viewed) {
            // A tap before showProducts has picked a product is ignored.
            if (currentProduct2 != null) {
                openProduct(currentProduct2);
            }
        }
    }

    /**
     * Drives every visible state from one list. Empty or null input shows the no-data layout.
     * Otherwise the list is filtered, the filtered list replaces the parameter, and all later
     * checks (recently viewed, single item, favourite lookup) run against that filtered list.
     */
    public final void showProducts(List<Product> products) {

        // Check if products list is empty.
        if (GeneralUtils.isListEmpty(products)) {
            noDataLayout.setVisibility(View.VISIBLE);
            nestedScrollView.setVisibility(View.GONE);
            // Empty input also reaches the second empty check below, which hides the recently
            // viewed row.
            collapseAppBar();
        } else {

            // Only want to show the courses, podcasts and vibelyaccessgroup.
            final List<Product> filteredList = new ArrayList<>();
            // Null products and products with a null type are dropped. Types are matched without
            // regard to case, so "podcast" passes while "COMMUNITY" is filtered out.
            for (Product product : products) {
                if (product == null || product.getProductType() == null) {
                    continue;
                }
                if (product.getProductType().equalsIgnoreCase("PRODUCT") ||
                        product.getProductType().equalsIgnoreCase("PODCAST") ||
                        product.getProductType().equalsIgnoreCase("VIBELY-ACCESSGROUP")) {
                    filteredList.add(product);
                }
            }

            // The no-data layout is hidden even when filtering removed everything. The adapter
            // list is replaced only when the filtered list has items, so an all-filtered input
            // leaves the adapter's previous products in place.
            noDataLayout.setVisibility(View.GONE);
            nestedScrollView.setVisibility(View.VISIBLE);
            if (!GeneralUtils.isListEmpty(filteredList)) {
                adapter.products = filteredList;
                adapter.notifyDataSetChanged();
            }
            // For example, an input of three products where one is "COMMUNITY" continues with a
            // filtered list of size 2, which takes the grid branch.
            products = filteredList;
        }

        // Check if empty again because user shouldn't see the recently viewed layout if
        // nothing is here.
        if (GeneralUtils.isListEmpty(products)) {
            hasProducts = false;
            recentlyViewedLayout.setVisibility(View.GONE);
        } else {
            hasProducts = true;
            // The previous title and image are cleared, so the row shows nothing unless a
            // favourite is found below.
            recentlyViewedTitleText.setText("");
            recentlyViewedImage.setImageDrawable(null);

            recentlyViewedLayout.setVisibility(View.VISIBLE);
            recentlyViewedTopText.setVisibility(View.VISIBLE);
            libraryLayout.setVisibility(View.VISIBLE);

            // Check if there is only one product and if so, show the layout.
            if (products.size() == 1) {
                singleItemLayout.setVisibility(View.VISIBLE);
                scrollLayout.setVisibility(View.GONE);
                final Product product = products.get(0);
                if (product == null) {
                    return;
                }
                currentProduct2 = product;
                productTitleText.setText(product.getTitle());

                try {
                    // The image task is posted to the view's message queue, and a failure to post
                    // is ignored.
                    productImage.post(new ImageLoadTask(this, product));
                } catch (Exception ignored) {
                }
            } else {
                singleItemLayout.setVisibility(View.GONE);
                scrollLayout.setVisibility(View.VISIBLE);
            }

            // Show the recently viewed product.
            final Map<String, Long> favs = (Map<String, Long>) databaseUtilities.get(Constants.STORAGE_PREFIX, "-sites_favs");
            if (GeneralUtils.isMapEmpty(favs)) {
                // With no favourites and one product, the row stays visible with an empty title
                // and image, and a tap still opens the single product.
                if (products.size() > 1) {
                    hasProducts = false;
                    recentlyViewedLayout.setVisibility(View.GONE);
                }
            } else {
                final Long favId = favs.get(SiteUtils.getSelectedSiteId());
                if (favId == null) {
                    hasProducts = false;
                    recentlyViewedLayout.setVisibility(View.GONE);
                } else {
                    Product favProduct = null;
                    for (Product product : products) {
                        if (product == null) {
                            continue;
                        }
                        // favId is unboxed for the comparison against the primitive id, so values
                        // are compared. If several products match, the last one wins.
                        if (product.getId() == favId) {
                            favProduct = product;
                        }
                    }
                    if (favProduct == null) {
                        hasProducts = false;
                        recentlyViewedLayout.setVisibility(View.GONE);
                    } else {
                        currentProduct2 = favProduct;
                        // Set to false even when a favourite is found, so tapping this row records
                        // fromRecentlyViewed as false.
                        hasProducts = false;
                        recentlyViewedTitleText.setText(currentProduct2.getTitle());

                        try {
                            // The lambda reads currentProduct2 when it runs, not when it is
                            // posted. The mipmap icon is passed to the loader as the fallback
                            // image.
                            recentlyViewedImage.post(() -> ImageLoader.loadImage(currentProduct2.getImageUrl(),
                                    recentlyViewedImage, R.mipmap.zentalio_icon));
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Routing uses the trimmed type string, matched without regard to case. A null or empty type,
     * or a type not listed here, does nothing. Course, podcast and community products show the
     * progress bar and open through the id-based overload with pendingPostId. Vibely access groups
     * instead hide the progress bar, log the tap and open their redirect URL.
     */
    public final void openProduct(final Product product) {

        // Check input parameters.
        if (product == null) {
            return;
        }

        // Get details of the product.
        final long pid = product.getId();
        final String productType = product.getProductType();

        // Check the product type to deep link in correctly.
        if (!StringUtils.isNullOrEmpty(productType)) {

            if (productType.trim().equalsIgnoreCase("COMMUNITY")) {
                showProgressBar(true);
                openProduct(pid, pendingPostId, KnowledgeProductType.Community);
            } else if (productType.trim().equalsIgnoreCase("PRODUCT")) {
                showProgressBar(true);
                openProduct(pid, pendingPostId, KnowledgeProductType.Course);
            } else if (productType.trim().equalsIgnoreCase("PODCAST")) {
                showProgressBar(true);
                openProduct(pid, pendingPostId, KnowledgeProductType.Podcast);
            } else if (productType.trim().equalsIgnoreCase("VIBELY-ACCESSGROUP")) {

                // Dismiss the progress bar.
                showProgressBar(false);

                // USER CLICKED ON REDIRECT URL FOR VIBELY COMMUNITY.
                final String redirectUrl = product.getRedirectUrl();
                ToastUtils.logIfThrowable("USER CLICKED ON REDIRECT URL FOR VIBELY COMMUNITY. URL == " + redirectUrl);
                // Ids are concatenated with an empty string so they can be passed as strings.
                AnalyticsEvents.logEventWithIds(analytics, "user_tapped_vibelyAccessGroup",
                        SiteUtils.getSelectedSiteId() + "", product.getId() + "", null,
                        null, null, null);

                // Navigate if the redirect URL is set.
                if (!StringUtils.isNullOrEmpty(redirectUrl)) {
                    // A missing redirect URL still logs the tap but opens nothing.
                    openUrlInBrowser(redirectUrl);
                }
            }
        }
    }

    @Override
    public void observeViewModels() {

        // The integer argument selects which case each listener class handles. sitesLiveData gets
        // two observers, one of each class.
        syncViewModel.siteLiveData.observe(this, new PreMainWLSiteObserver(this, 0));
        syncViewModel.sitesLiveData.observe(this, new PreMainWLObserver(this, 1));
        syncViewModel.sitesLiveData.observe(this, new PreMainWLSiteObserver(this, 1));

        // Observer products that load.
        postViewModel.products.observe(this, new PreMainWLObserver(this, 2));

        // Observer sites.
        siteViewModel.questionnaireLiveData.observe(this, sitesObserver);
    }

    @Override
    public void onBackPressed() {
        // If showing progress dialog, cancel it.
        if (!isProgressTimerActive && isProgressBarDialogShowing()) {
            showProgressBar(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 0 is Activity.RESULT_CANCELED, which is also the result when settings
        // finishes without setting one. So leaving settings that way closes this screen too.
        if (requestCode == 99 && resultCode == 0) {
            closeActivity();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reset is product opening flag.
        isProductOpening = false;

        // Check if sites were updated.
        final boolean hasChange = appUtils.getBoolean("reload_sites", false);
        if (hasChange) {
            // The reload flag is removed as soon as it is read, so only the first resume after a
            // change takes the reload branch.
            appUtils.remove("reload_sites");
        }

        // Verify sites.
        if (hasChange) {
            redirectIfNoSite(false, true);
        } else {
            redirectIfNoSite(true, false);
        }

        // Check to see if required fields are valid or not.
        if (!SiteConfig.instance.areRequiredFieldsValid) {
            // Runs only when required fields are invalid. It restarts with an error if there are
            // no sites or no accounts, and does nothing when both counts are non-zero.
            if (repository.getSiteCount() == 0) {
                showErrorAndRestart(getString(R.string.unknown_error));
            } else if (repository.getAccountCount() == 0) {
                showErrorAndRestart(getString(R.string.unknown_error));
            }
        }
    }

    @Override
    public void onDestroy() {

        try {
            // Any exception while detaching is swallowed, so super.onDestroy always runs.
            siteViewModel.questionnaireLiveData.removeObserver(sitesObserver);
        } catch (Exception ignored) {
        }

        super.onDestroy();
    }

    /**
     * Orientation events are ignored on this screen.
     */
    @Override
    public void onEventReceived(Constants.ScreenOrientation screenOrientation) {
    }

    @Override
    public void rightIVLongPressed() {
    }

    @Override
    public void toolbarBackLongPressed() {
    }

    @Override
    public void toolbarBackHit() {
        // Log the back hit event.
        try {
            // Logging is wrapped so a failure cannot disrupt the back tap, which otherwise does
            // nothing here.
            ToastUtils.logIfThrowable("Toolbar back hit!");
        } catch (Exception ignored) {
        }
    }

    @Override
    public void loadPushNotificationIntoActivity(final DeepLinkingPojoSimple dlps) {

        // Launch the appropriate activity based on the url provided in the data.
        openDeepLink(dlps);
    }

    @Override
    public void loadShortcutClickIntoActivity(final DeepLinkingPojoSimple dlps) {

        // Launch the appropriate activity based on the url provided in the data.
        openDeepLink(dlps);
    }

    /**
     * App bar movement, expansion and contraction need no handling on this screen.
     */
    @Override
    public void appBarMoving(float e) {
    }

    @Override
    public void appBarExpanded() {
    }

    @Override
    public void appBarContracted() {
    }

    @Override
    public void showTopRightButton(boolean show) {
    }

    /**
     * Both upload result callbacks are no-ops because nothing on this screen uploads files.
     */
    @Override
    public void fileUploadResult(boolean success, String id) {
    }

    @Override
    public void fileUploadResult(boolean b, String s, String s1, String s2, String s3, String s4) {
    }
}
