package zentalio.kajabiapp.activities;

import app.adapters.SettingsAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.dispatch.CallbackDispatcher;
import app.intents.IntentFactory;
import app.listeners.ActivityObserver;
import app.listeners.SettingsLongClickListener;
import app.listeners.SettingsRefreshListener;
import app.listeners.ViewClickHandler;
import app.tasks.DelayedItemTask;
import app.util.GeneralUtils;
import app.util.HtmlTextUtils;
import app.util.StringComparator;
import app.util.StringUtils;

import com.daimajia.androidanimations.library.Techniques;
import com.kj119039.app.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import zentalio.kajabiapp.datamodels.SettingsAdapterObject;
import zentalio.kajabiapp.datamodels.dbmodels.Site;
import zentalio.kajabiapp.datamodels.misc.DeepLinkingPojoSimple;
import zentalio.kajabiapp.misc.AnalyticsEvents;
import zentalio.kajabiapp.misc.Constants;
import zentalio.kajabiapp.misc.SiteConfig;
import zentalio.kajabiapp.misc.SiteUtils;

public class SettingsActivity extends ToolbarToParentActivity implements View.OnClickListener {

    public static final String ACTIVITY_NAME_TAG = "SettingsActivity";

    public RecyclerView topRecyclerView;
    public RecyclerView bottomRecyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public SettingsAdapter topAdapter;
    public SettingsAdapter bottomAdapter;
    /** Long presses counted by SettingsLongClickListener. */
    public int pendingIndex;

    public RelativeLayout noMoreSitesLayout;
    public FrameLayout siteListLayout;

    public TextView rateUsTextView;
    public TextView copyrightTextView;

    /**
     * Set only by onBackPressed, so finishWithResult can tell a system back press from a toolbar
     * back press.
     */
    public boolean backPressed;
    /**
     * One-shot flag read from the "Pulse-addemail" extra and cleared by the first loadSettingsList
     * call that uses it.
     */
    public boolean shouldAddEmail;

    public List<SettingsAdapterObject> siteAdapterObjects = new ArrayList<>();
    public List<SettingsAdapterObject> emailAdapterObjects = new ArrayList<>();

    public String copyrightText;
    public String versionName;
    public TextView secondaryTextView;
    public TextView primaryTextView;

    /**
     * option to finish activity and send new data or nothing back to main activity
     */
    public final void finishWithResult() {
        //Log event if back press
        if (backPressed) {
            // Cleared before logging so a second call without a new back press logs no second
            // event; toolbar back never sets it, so toolbar exits log nothing here.
            backPressed = false;
            AnalyticsEvents.logNativeBackEvent(analytics, shortcutUrl);
        }
        //return result code
        setResult(Activity.RESULT_OK);
        closeActivity();
    }

    /**
     * Load the items from DB into adapterObjects and then load into recycler view adapter
     */
    public final void loadSettingsList() {
        //Clear previous items to prepare full list for setting
        siteAdapterObjects = new ArrayList<>();
        // Both fields get fresh lists before any early return, so values from an earlier load are
        // dropped even when nothing new is built.
        emailAdapterObjects = new ArrayList<>();
        //Get email items from repository
        List<String> emails = repository.getAccountEmails();

        //Empty email list
        if (GeneralUtils.isListEmpty(emails)) {
            // With no emails this returns before touching either adapter or either layout, so both
            // lists keep whatever they showed before.
            return;
        }

        //Get all sites to determine if site list is empty
        List<Site> sites = repository.getAllSites();
        if (GeneralUtils.isListEmpty(sites)) {
            // With no sites the upper adapter gets the empty list and the site list is swapped for
            // the no-more-sites layout.
            topAdapter.setItems(siteAdapterObjects);
            siteListLayout.setVisibility(View.GONE);
            noMoreSitesLayout.setVisibility(View.VISIBLE);
        }
        //Site list must contain items
        else {
            //Build site adapter items
            siteAdapterObjects = SiteUtils.buildSettingsItems(sites);
            //Check list again for empty and set adapter
            if (!GeneralUtils.isListEmpty(siteAdapterObjects)) {
                // If building returns no rows the upper adapter is left unchanged, yet the site
                // list layout below is still made visible.
                topAdapter.setItems(siteAdapterObjects);
            }
            siteListLayout.setVisibility(View.VISIBLE);
            noMoreSitesLayout.setVisibility(View.GONE);
        }
        //Build bottom list
        List<SettingsAdapterObject> settingsAdapterObjects = new ArrayList<>();
        // Always true here because of the early return above, so the three fixed rows are always
        // added after the email rows.
        if (!GeneralUtils.isListEmpty(emails)) {
            //Sort by email
            if (!GeneralUtils.isListEmpty(emails)) {
                // Sorts the list returned by the repository in place before rows are built from
                // it.
                Collections.sort(emails, new StringComparator(true));
            }
            for (String email : emails) {
                // Null or empty emails get no row, so the row count can be lower than the number
                // of stored emails.
                if (StringUtils.isNullOrEmpty(email)) {
                    continue;
                }
                SettingsAdapterObject settingsAdapterObject = new SettingsAdapterObject();
                settingsAdapterObject.setEmail(email);
                settingsAdapterObject.setTitle(email);
                settingsAdapterObject.setConfirmed(true);
                settingsAdapterObject.setType(SettingsAdapter.SettingsRowType.TYPE_EMAIL_WITH_CHEVRON_AND_LINE_UNDERNEATH);
                settingsAdapterObjects.add(settingsAdapterObject);
            }
            //Add account row
            SettingsAdapterObject settingsAdapterObject = new SettingsAdapterObject();
            settingsAdapterObject.setType(SettingsAdapter.SettingsRowType.TYPE_USE_ANOTHER_EMAIL_WITH_CHEVRON);
            settingsAdapterObject.setEmail("");
            settingsAdapterObject.setTitle("");
            settingsAdapterObject.setConfirmed(true);
            settingsAdapterObjects.add(settingsAdapterObject);
            //Add Playback row
            settingsAdapterObject = new SettingsAdapterObject();
            settingsAdapterObject.setType(SettingsAdapter.SettingsRowType.TYPE_PLAYBACK_OPTIONS);
            settingsAdapterObject.setEmail("");
            settingsAdapterObject.setTitle("");
            settingsAdapterObject.setConfirmed(false);
            settingsAdapterObjects.add(settingsAdapterObject);
            //Add reset row
            settingsAdapterObject = new SettingsAdapterObject();
            settingsAdapterObject.setType(SettingsAdapter.SettingsRowType.TYPE_RESET_DEVICE);
            settingsAdapterObject.setEmail("");
            settingsAdapterObject.setTitle("");
            settingsAdapterObject.setConfirmed(false);
            settingsAdapterObjects.add(settingsAdapterObject);
        }
        // Example: two valid emails give two email rows plus the three fixed rows, five rows in
        // all, with the reset row at index 4.
        emailAdapterObjects = settingsAdapterObjects;
        //Check list again for empty and set adapter
        if (!GeneralUtils.isListEmpty(emailAdapterObjects)) {
            bottomAdapter.setItems(emailAdapterObjects);
        }
        //Post the last row after a delay
        if (shouldAddEmail) {
            // Reset first so later onResume reloads do not post the task again.
            shouldAddEmail = false;
            // The list holds at least the three fixed rows at this point, so the index is never
            // negative and picks the reset row appended last; with two emails it is 4.
            final int pos = emailAdapterObjects.size() - 1;
            final SettingsAdapterObject md = emailAdapterObjects.get(pos);
            // Runs on the main thread 500 ms after the rows are handed to the lower adapter.
            new Handler(Looper.getMainLooper()).postDelayed(new DelayedItemTask(SettingsActivity.this, pos, md), 500);
        }
    }

    @Override
    public void adjustCustomColorSettings() {
        // White toolbar with black status bar, black title and a dark back chevron.
        setToolbarColor(colorWhite);
        applyStatusBarColor(colorBlack);
        titleView.setTextColor(colorBlack);
        backButton.setImageDrawable(chevronLeftDarkIcon);
    }

    @Override
    public void loadPushNotificationIntoActivity(DeepLinkingPojoSimple deepLinkingPojo) {
        // Push notifications and shortcut clicks take the same path and open the deep link.
        openDeepLink(deepLinkingPojo);
    }

    @Override
    public void loadShortcutClickIntoActivity(DeepLinkingPojoSimple deepLinkingPojo) {
        openDeepLink(deepLinkingPojo);
    }

    /**
     * The toolbar title and right icon callbacks, like the file upload and orientation callbacks
     * below, do nothing on this screen.
     */
    @Override
    public void rightIVHit() {
        //nothing
    }

    @Override
    public void rightIVLongPressed() {
        //nothing
    }

    @Override
    public void titleHit() {
        //nothing
    }

    @Override
    public void titleLongPressed() {
        //nothing
    }

    @Override
    public void onBackPressed() {
        // Marks the exit as a system back press so finishWithResult logs the back event.
        backPressed = true;
        finishWithResult();
    }

    @Override
    public void onClick(View v) {
        // Only this view id is handled; it opens a fixed web page through an intent from
        // IntentFactory.
        if (v.getId() == R.id.search_webview_fragment_searchview) {
            String url = "https://vendor.example/about-us/";
            startActivity(IntentFactory.viewUrl(url));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        //Get extras
        Intent intent = getIntent();
        //Init items
        backPressed = false;
        // Defaults to false when the activity starts without an intent or without the extra.
        shouldAddEmail = false;
        if (intent != null) {
            shouldAddEmail = intent.getBooleanExtra("Pulse-addemail", false);
        }
        //Set build version
        versionName = "v2.3.10.2";
        //Build copyright text
        Calendar calendar = Calendar.getInstance();
        try {
            copyrightText = "\u00a9 " + getString(R.string.zentalio_titlecase) + " " + calendar.get(Calendar.YEAR);
        } catch (Exception e) {
            copyrightText = "Copyright " + getString(R.string.zentalio_titlecase) + " " + calendar.get(Calendar.YEAR);
        }
        //Setup adapter
        topAdapter = new SettingsAdapter(SettingsActivity.this, new SettingsRefreshListener(SettingsActivity.this, 1), Techniques.Pulse);
        // The upper adapter reports through a SettingsRefreshListener built with 1, the lower
        // adapter through a CallbackDispatcher bound to this activity.
        bottomAdapter = new SettingsAdapter(SettingsActivity.this, new CallbackDispatcher(SettingsActivity.this), Techniques.Pulse);
        //Setup toolbar
        setupToolbar(ACTIVITY_NAME_TAG);
        //Setup card views
        FrameLayout viewLayout = findViewById(R.id.activity_settings_recyclerview_layout2);
        primaryTextView = findViewById(R.id.activity_settings_tv1);
        secondaryTextView = findViewById(R.id.activity_settings_tv2);
        swipeRefreshLayout = findViewById(R.id.activity_settings_swipe_refresh_layout);
        TextView accountSettingsTextView = findViewById(R.id.activity_settings_account_settings_tv);
        bottomRecyclerView = findViewById(R.id.activity_settings_bottom_recyclerview);
        topRecyclerView = findViewById(R.id.activity_settings_top_recyclerview);
        noMoreSitesLayout = findViewById(R.id.activity_settings_no_more_sites_layout);
        siteListLayout = findViewById(R.id.activity_settings_recyclerview_layout);
        LinearLayout rootViewLayout = findViewById(R.id.activity_settings_parent_layout);
        copyrightTextView = findViewById(R.id.activity_settings_copyright_and_version_string);
        NestedScrollView nestedScrollView = findViewById(R.id.activity_settings_scrollview);
        rateUsTextView = findViewById(R.id.activity_settings_rate_us_string);
        //Set page title
        setTitleText(getString(R.string.account_settings));
        setToolbarColor(colorWhite);
        //Setup recyclerViews
        topRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        bottomRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Both lists sit inside a NestedScrollView, so their own nested scrolling is turned off
        // and the enclosing view does the scrolling.
        topRecyclerView.setNestedScrollingEnabled(false);
        bottomRecyclerView.setNestedScrollingEnabled(false);
        topRecyclerView.setAdapter(topAdapter);
        bottomRecyclerView.setAdapter(bottomAdapter);
        //Setup click listener
        rateUsTextView.setOnClickListener(new ViewClickHandler(SettingsActivity.this));
        // The rate-us view gets a click handler but is hidden straight away.
        rateUsTextView.setVisibility(View.GONE);
        copyrightTextView.setOnLongClickListener(new SettingsLongClickListener(SettingsActivity.this));
        //Set text values
        String textToSet = copyrightText + "   " + (versionName);
        copyrightTextView.setText(textToSet);
        // The associated email from SiteConfig is placed between bold tags in the HTML text for
        // the primary view.
        final String emailToUse = SiteConfig.instance.associatedEmail;
        String mainText = getString(R.string.there_are_not_additional_sites)
                + " <b>" + emailToUse + "</b>.";
        //Add secondary text
        String secondaryText = getString(R.string.to_join_another_site);
        //Set data into view and set layout visibility
        HtmlTextUtils.setHtmlText(primaryTextView, mainText, false);
        HtmlTextUtils.setHtmlText(secondaryTextView, secondaryText, false);
        // The primary text is set but the view stays hidden; only the secondary text can show.
        primaryTextView.setVisibility(View.GONE);
        //Prep swipe refresh
        swipeRefreshLayout.setOnRefreshListener(new SettingsRefreshListener(SettingsActivity.this, 0));
    }

    @Override
    public void onResume() {
        super.onResume();
        applyStatusBarColor(colorBlack);
        // Reloading on every resume keeps both lists current after returning from other screens.
        loadSettingsList();
    }

    @Override
    public void toolbarBackHit() {
        // Toolbar back and a long press on it both finish without logging the native back event.
        finishWithResult();
    }

    @Override
    public void toolbarBackLongPressed() {
        finishWithResult();
    }

    @Override
    public void observeViewModel() {
        ActivityObserver observer = new ActivityObserver(SettingsActivity.this);
        //Attach to viewmodel
        syncViewModel.sitesLiveData.observe(SettingsActivity.this, observer);
    }

    @Override
    public void fileUploadResult(boolean success, String filePath) {
        //nothing
    }

    @Override
    public void fileUploadResult(boolean success, String fileUrl, String extension,
                                 String filesize, String filePath, String fileQuota) {
        //nothing
    }

    @Override
    public void onScreenOrientation(Constants.ScreenOrientation orientation) {
        //nothing
    }
}
