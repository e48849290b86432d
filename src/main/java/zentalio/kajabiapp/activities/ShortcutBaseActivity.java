/*
 * Handles launches from app shortcuts. It clears the selected-site singleton, reads a JSON object
 * of string pairs from the pb_xtra_data_key extra, and, when it holds a non-empty url, stores the
 * url, site id, product id and product flag in preferences. If the site id matches a stored site,
 * that site is saved as selected and a resume analytics event is logged. It then either just
 * finishes, when it is not the task root, or starts LaunchActivity in a fresh task with
 * presetFromShortcutOrPushNotif set. Parsing and lookup failures are caught, so a bad payload
 * still reaches that final routing step.
 */
package zentalio.kajabiapp.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import app.util.GeneralUtils;
import app.util.GsonHolder;
import app.util.NumberUtils;
import app.util.StringUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.kj119039.app.R;

import dagger.android.support.DaggerAppCompatActivity;

import java.lang.reflect.Type;
import java.util.Map;

import javax.inject.Inject;

import zentalio.kajabiapp.datamodels.dbmodels.Site;
import zentalio.kajabiapp.misc.AnalyticsEvents;
import zentalio.kajabiapp.misc.Constants;
import zentalio.kajabiapp.misc.MyApplication;
import zentalio.kajabiapp.misc.SiteUtils;
import zentalio.kajabiapp.persistence.SiteRepository;
import zentalio.kajabiapp.utilities.AppUtils;

/**
 * Intercepts shortcut launches and interprets their instructions.
 */
public class ShortcutBaseActivity extends DaggerAppCompatActivity {

    /**Tag representing this class*/
    public static final String ACTIVITY_NAME_TAG = "ShortcutBaseActivity";

    /**
     * These fields are filled by Dagger injection inside super.onCreate, so they can only be used
     * after that call.
     */
    @Inject
    public SiteRepository database;
    @Inject
    public AppUtils preferences;
    @Inject
    public FirebaseAnalytics analytics;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.empty_layout);
        // Runs before the payload is read, so any site saved below is selected after this reload.
        MyApplication.getInstance().killSelectedSiteSingletonAndReload();
        Intent i = getIntent();

        // The extra is read up to two ways: the direct getter first, then the extras bundle. An
        // empty result or an exception in the second read leaves data null, and a null intent
        // makes both reads fail with data left null.
        String data = null;
        try{
            data = i.getStringExtra("pb_xtra_data_key");
            if(StringUtils.isNullOrEmpty(data)){
                throw new Exception("A nullpointer");
            }
        } catch (Exception e){
            try{
                Bundle bundle = i.getExtras();
                data = bundle.getString("pb_xtra_data_key");
                if(StringUtils.isNullOrEmpty(data)){
                    data = null;
                }
            } catch (Exception ignored){}
        }
        if(!StringUtils.isNullOrEmpty(data)) {
            try {
                Type type = Constants.stringMapType.getType();
                Gson gson = GsonHolder.gson;
                Map<String, String> map = null;
                try{
                    // Malformed JSON is printed and leaves map null.
                    map = GsonHolder.gson.fromJson(data, type);
                } catch(Exception e){
                    e.printStackTrace();
                }
                if(!GeneralUtils.isMapEmpty(map)) {
                    String url = map.get("url");
                    // Nothing is stored unless the url is non-empty. The other entries may be
                    // absent, and whatever the map holds for them, null included, is what gets
                    // stored.
                    if (!StringUtils.isNullOrEmpty(url)) {
                        String pId = map.get("productId");
                        String cId = map.get("communityId");
                        String siteId = map.get("siteId");
                        // parseBoolean returns true only for "true" in any letter case. A missing
                        // or any other value gives false.
                        Boolean isPro = Boolean.parseBoolean(map.get("isProduct"));
                        if(isPro == null){
                            isPro = false;
                        }
                        preferences.putBoolean("sp_shortcut_click",
                                true);
                        preferences.putString("sp_shortcut_url",
                                url);
                        preferences.putString("sp_shortcut_siteid",
                                siteId);
                        preferences.putString("sp_shortcut_pId",
                                pId);
                        preferences.putBoolean("sp_shortcut_isPro",
                                isPro);
                        preferences.putBoolean("reload_sites", true);
                        try{
                            // A missing or non-numeric site id parses to 0. The site is saved as
                            // selected only when the repository returns one for that id, and any
                            // exception in this block is swallowed.
                            Site site = database.getSite(NumberUtils.parseLongOrDefault(siteId, 0L));
                            if(site != null){
                                SiteUtils.saveSelectedSite(site, database);
                            }
                            AnalyticsEvents.logPostTypeEvent(analytics, "user_deepPressed_resume", "",
                                    siteId, pId, cId, null, null, null);
                        } catch(Exception e){}
                    }
                }
            } catch(Exception e){
                e.printStackTrace();
            }
        }

        // When other activities sit below this one in the task, it just finishes and leaves them
        // in place. Otherwise it starts LaunchActivity with NEW_TASK and CLEAR_TASK, replacing
        // this task, with presetFromShortcutOrPushNotif set to true.
        if(!isTaskRoot()) {
            finish();
        } else {
            Intent l = new Intent(this, LaunchActivity.class);
            l.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            l.putExtra("presetFromShortcutOrPushNotif", true);
            startActivity(l);
            finish();
        }
    }
}
