package zentalio.kajabiapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.NavDrawerAdapter;
import androidx.core.content.ContextCompat;
import app.dispatch.CallbackDispatcher;
import items.AdapterItem;
import app.util.GeneralUtils;
import app.util.NumberUtils;
import app.util.ResultCallback;
import app.util.StringUtils;

import com.daimajia.androidanimations.library.Techniques;
import com.kj119039.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import zentalio.kajabiapp.datamodels.dbmodels.Site;
import zentalio.kajabiapp.misc.AnalyticsEvents;
import zentalio.kajabiapp.misc.MyApplication;
import zentalio.kajabiapp.misc.SiteUtils;
import zentalio.kajabiapp.customutils.UrlPatterns;

public class SelectSitesActivity extends OnboardingParentActivity implements View.OnClickListener {

    public static final String ACTIVITY_NAME = "SelectSitesActivity";

    public List<AdapterItem> siteItems; //all items that are available to this email in the DB
    public NavDrawerAdapter adapter; //the adapter to use for the main master recycler view of sites to choose from

    public String email; //email passed in through the intent

    public Map<Long, AdapterItem> selectedItems; //items that the user has chosen in the recycler view
    public TextView cancelTextView;
    public TextView nextTextView;
    public RecyclerView sitesRecyclerView;

    public int totalCount;
    public int selectedCount;

    /**
     * Show an error and exit the activity
     */
    public final void showError(String errorMessage) {
        //Show message on UI thread
        showInfoOnUiThread(StringUtils.isNullOrEmpty(errorMessage) ? getString(R.string.unknown_error) : errorMessage);
        //Close activity
        exitActivity();
    }

    /**
     * Process cancel button click to return to email entry
     */
    public final void cancelSelection() {
        // Clearing the task when going back to email entry means this screen is not left on the
        // back stack.
        AnalyticsEvents.logEvent(firebaseAnalytics, "user_canceled_selectSites");
        if (!StringUtils.isNullOrEmpty(email)) {
            siteRepository.hasAccount(email);
        }
        Intent intent = new Intent(SelectSitesActivity.this, EnterEmailOnboardingActivity.class);
        intent.putExtra("origin", "Onboarding");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        exitActivity();
    }

    /**
     * Process toggle of a site in the recycler view
     */
    public final void toggleSite(AdapterItem item) {
        //Ensure values are valid
        if (item == null || item.selected == null) {
            return;
        }
        int position = item.index;
        // Ids that do not parse fall back to -1 and are ignored, so such a row can never be
        // toggled or sent on.
        long siteId = NumberUtils.parseLongOrDefault(item.id, -1L);
        if (siteId == -1L) {
            return;
        }
        //Put item in map for tracking
        AdapterItem myItem = siteItems.get(position);
        if (item.selected) {
            myItem.selected = false;
            if (selectedItems.containsKey(siteId)) {
                selectedItems.remove(siteId);
            }
        } else {
            myItem.selected = true;
            selectedItems.put(siteId, myItem);
        }
        //Set item in adapter items and notify
        if (GeneralUtils.isValidIndex(siteItems, position)) {
            siteItems.set(position, myItem);
            adapter.updateItemAt(myItem, position);
        }
        //Fix the button
        boolean enableButton = !GeneralUtils.isMapEmpty(selectedItems);
        nextTextView.setEnabled(enableButton);
        if (enableButton) {
            nextTextView.setTextColor(ContextCompat.getColor(SelectSitesActivity.this, R.color.zentalioBlue));
        } else {
            nextTextView.setTextColor(ContextCompat.getColor(SelectSitesActivity.this, R.color.zentalioIconsGrey));
        }
    }

    /**
     * Override of back button to process through custom processing
     */
    @Override
    public void onBackPressed() {
        // Back goes through the same path as the cancel button, so it always returns to email
        // entry rather than the previous screen.
        cancelSelection();
    }

    /**
     * Process button clicks
     */
    @Override
    public void onClick(View view) {
        //Cancel click
        if (view.getId() == R.id.select_sites_activity_cancel_tv) {
            cancelSelection();
        }
        //Next click
        else if (view.getId() == R.id.select_sites_activity_next_tv &&
                !GeneralUtils.isMapEmpty(selectedItems)) {
            //Show progress bar
            showProgressBar(true);
            //Figure out items
            List<Site> sites;
            //Get sites in the DB by SITE_ID
            List<Long> ids = new ArrayList<>();
            if (!GeneralUtils.isMapEmpty(selectedItems)) {
                for (Map.Entry<Long, AdapterItem> entry : selectedItems.entrySet()) {
                    if (entry == null) {
                        continue;
                    }
                    Long item = entry.getKey();
                    if (item != null) {
                        ids.add(item);
                    }
                }
            }
            // Sites are looked up by the ids the user kept. If none are found, the sites for this
            // email are re-read once; if any of them are unavailable, they are written back
            // through updateSites before the lookup is retried.
            sites = SiteUtils.getSitesByIds(ids, siteRepository);
            List<Site> offSiteList = buildOffList();
            //Double check that sites are populated.
            if (GeneralUtils.isListEmpty(sites)) {
                //Get sites for email from DB
                List<Site> repositorySites = siteRepository.getSitesForName(email);
                //Check for sites that are not available
                boolean sitesUpdated = false;
                for (Site site : repositorySites) {
                    if (site != null && !site.isAvailable()) {
                        sitesUpdated = true;
                    }
                }
                if (sitesUpdated) {
                    siteRepository.updateSites(repositorySites);
                }
                //Try to get site items again
                sites = SiteUtils.getSitesByIds(ids, siteRepository);

            }
            if (GeneralUtils.isListEmpty(sites)) {
                showErrorOnUiThread(getString(R.string.must_select_one));
                showProgressBar(false);
            }
            //Register the push token with each selected site
            else {
                // Each site uses its own bearer token, falling back to the token stored for the
                // email. Sites with no token from either source, or with an id of 0, are skipped.
                String fcmToken = MyApplication.getFCMID();
                for (Site site : sites) {
                    if (site != null) {
                        String bearerToken = site.getBearerToken();
                        if (StringUtils.isNullOrEmpty(bearerToken)) {
                            bearerToken = siteRepository.getBearerTokenFor(email);
                        }
                        if (StringUtils.isNullOrEmpty(bearerToken)) {
                            continue;
                        }
                        if (NumberUtils.unboxLong(site.getId()) == 0) {
                            continue;
                        }
                        sessionViewModel.updateFcmToken(fcmToken, bearerToken, site.getId(), 0);
                    }
                }
                // The timestamp is saved even if no token was sent.
                MyApplication.getSharedPrefsInstance().putLong("last_time_loop_fcmid_update", System.currentTimeMillis());
                //Sync with DB
                siteRepository.selectAdditionalSites(sites);
                // totalCount covers both the kept sites and the ones left out. For example, 2 kept
                // and 3 left out gives 2/5.
                selectedCount = GeneralUtils.isListEmpty(sites) ? 0 : sites.size();
                totalCount = (GeneralUtils.isListEmpty(offSiteList) ? 0 : offSiteList.size()) + selectedCount;
                //Save the first site as the selected one
                SiteUtils.saveSelectedSite(sites.get(0), siteRepository);
                //Log selection data
                calculateAndLogSelection();
                //Flag sites for reload
                MyApplication.getSharedPrefsInstance().putBoolean("reload_sites", true);
                //Move to next screen
                Intent intent = new Intent(SelectSitesActivity.this, PreMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                exitActivity();
            }
        }
    }

    /**
     * Lists this email's sites that are not in selectedItems. When selectedItems is null, nothing
     * is excluded and every site for the email is returned.
     */
    private List<Site> buildOffList() {
        List<Site> offSiteList;
        if (selectedItems == null) {
            offSiteList = SiteUtils.getSitesExcluding(email, new HashSet<Long>(), siteRepository);
        } else {
            Set<Long> ids = new HashSet<>();
            for (Map.Entry<Long, AdapterItem> entry : selectedItems.entrySet()) {
                if (entry == null) {
                    continue;
                }
                Long item = entry.getKey();
                if (item != null) {
                    ids.add(item);
                }
            }
            offSiteList = SiteUtils.getSitesExcluding(email, ids, siteRepository);
        }
        return offSiteList;
    }

    private void calculateAndLogSelection() {
        float percentage = 0.0f;
        try {
            // The two factors of 100 cancel, leaving selected/total*100. For example, 2 of 5 gives
            // 200/500*100 = 40.
            percentage = (float) selectedCount * 100.0f / ((float) totalCount * 100.0f) * 100.0f;
        } catch (Exception e) {
            //doNothing
        }
        // Logged as "selected/total", for example "2/5".
        String total = String.valueOf(selectedCount) + "/" + String.valueOf(totalCount);
        AnalyticsEvents.logSelectSitesEvent(firebaseAnalytics, percentage, total);
    }

    /**
     * Setup view for activity
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_sites_activity);
        //Get intent to load data
        Intent intent = getIntent();
        //Setup items
        if (intent == null) {
            showError(getString(R.string.no_sites_associated_with_email));
        } else {
            //Init items
            email = intent.getStringExtra("intent_email");
            if (StringUtils.isNullOrEmpty(email)) {
                showError(getString(R.string.no_sites_associated_with_email));
            } else {
                // Every site with a parseable id starts in selectedItems, so all sites begin
                // selected and Next can be used without toggling anything.
                selectedItems = new HashMap<>();
                //Get sites in the DB for this email
                List<Site> sites = siteRepository.getSitesForName(email);
                if (GeneralUtils.isListEmpty(sites)) {
                    showError(getString(R.string.no_sites_associated_with_email));
                } else {
                    //Get site items for these sites
                    siteItems = buildAdapterItems(sites, NavDrawerAdapter.ItemType.TYPE_ITEM_SELECT_MULTIPLE);
                    for (AdapterItem item : siteItems) {
                        if (item == null) {
                            continue;
                        }
                        //Parse site id
                        long itemId = NumberUtils.parseLongOrDefault(item.id, -1L);
                        if (itemId == -1L) {
                            continue;
                        }
                        //Add to selected items
                        selectedItems.put(itemId, item);
                    }
                    //Prepare adapter if needed
                    if (GeneralUtils.isListEmpty(siteItems)) {
                        showError(getString(R.string.no_sites_associated_with_email));
                    } else {
                        //Prep adapter for use
                        adapter = new NavDrawerAdapter(SelectSitesActivity.this, new CallbackDispatcher(SelectSitesActivity.this), Techniques.Pulse);
                    }
                }
            }
        }
        //Prep views
        initializeViews(ACTIVITY_NAME);
        sitesRecyclerView = findViewById(R.id.select_sites_activity_select_sites_recyclerview);
        TextView selectSitesTextView = findViewById(R.id.select_sites_activity_select_sites_tv);
        TextView welcomeTextView = findViewById(R.id.select_sites_activity_welcome_tv);
        nextTextView = findViewById(R.id.select_sites_activity_next_tv);
        cancelTextView = findViewById(R.id.select_sites_activity_cancel_tv);
        RelativeLayout topLayout = findViewById(R.id.select_sites_activity_top_layout);
        RelativeLayout rootViewhLayout = findViewById(R.id.rootview_select_sites_activity);
        //Set listeners
        cancelTextView.setOnClickListener(SelectSitesActivity.this);
        nextTextView.setOnClickListener(SelectSitesActivity.this);
        //Make the list
        sitesRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        sitesRecyclerView.setAdapter(adapter);
        // adapter stays null on every error path above, so items are set only when sites were
        // found.
        if (adapter != null) {
            adapter.setItems(siteItems);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Both settings dialog overloads are left empty so that no dialog appears on this onboarding
     * screen.
     */
    @Override
    public void showSettingsDialog(boolean setForWrongSite) {
        //Prevent dialog from being shown here.
    }

    @Override
    public void showSettingsDialog(boolean setForWrongSite, boolean dismissOnTouchOutside, ResultCallback dialogDismissListener) {
        //Prevent dialog from being shown here.
    }

    /**
     * One selected row per site: its id, title, address without scheme and icon (the mobile icon
     * when the site sets one). Rows are numbered in list order.
     */
    public static List<AdapterItem> buildAdapterItems(List<Site> sites, NavDrawerAdapter.ItemType itemType) {
        List<AdapterItem> items = new ArrayList<>();
        if (GeneralUtils.isListEmpty(sites)) {
            return items;
        }
        for (Site site : sites) {
            if (site == null) {
                continue;
            }
            String imageUrl = site.getImageUrl();
            Map<String, String> settings = site.getSettings();
            if (settings != null && !StringUtils.isNullOrEmpty(settings.get("mobileIconUrl"))) {
                imageUrl = settings.get("mobileIconUrl");
            }
            AdapterItem item = new AdapterItem(items.size(), itemType);
            item.id = "" + site.getId();
            item.title = site.getTitle();
            item.text = UrlPatterns.stripScheme(site.getSiteUrl());
            item.imageUrl = imageUrl;
            item.selected = Boolean.TRUE;
            items.add(item);
        }
        return items;
    }
}
