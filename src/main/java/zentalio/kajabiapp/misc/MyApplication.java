/*
 * Sets up the app's shared state when the process starts. It sets the static instance and
 * preference wrapper, lets DaggerApplication build and inject the AppComponent, and installs the
 * crash handler. It then loads the selected site into SiteConfig, registers the image loader and
 * requests a push token. The static helpers the rest of the app calls depend on that order: most
 * read instance or sharedPrefs, and several fail or return null before onCreate has run. The class
 * also keeps process-wide mutable state: the last viewed ids, the site maps, the media cache and
 * the connectivity listeners.
 */
package zentalio.kajabiapp.misc;

import android.content.Context;
import android.content.pm.ShortcutManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;

import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.gms.cast.framework.CastContext;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.squareup.picasso.Picasso;

import java.io.File;

import java.util.Map;
import java.util.UUID;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication;
import di.AppComponent;
import di.DaggerAppComponent;
import zentalio.kajabiapp.datamodels.SitesResponseBody;
import zentalio.kajabiapp.persistence.DatabaseUtilities;
import zentalio.kajabiapp.utilities.AppUtils;
import zentalio.kajabiapp.utilities.PGConnectivityReceiver;

/**
 * The Application: the root of the Dagger graph (AppComponent), which injects the activities,
 * fragments and services; it also holds the shared preferences, the selected site and the crash log,
 * and offers them to the rest of the app through static helpers.
 */
public class MyApplication extends DaggerApplication {

    /**
     * Set to "false" (system property "app.crash.reporter") to leave the default uncaught-exception
     * handler in place; tests do so, because CrashReporter ends the process.
     */
    public static final String CRASH_REPORTER_SETTING = "app.crash.reporter";

    /** Part of the key of the hidden strings; they are not decoded here, so it stays empty. */
    public static final byte[] encryptionKeyPartA = new byte[0];

    public static MyApplication instance;
    public static AppUtils sharedPrefs;

    public static long lastViewedProductId;
    public static long lastViewedPostId;

    public static Map<Long, SitesResponseBody.SitesData> availableSitesMap;
    public static Map<Long, SitesResponseBody.SitesData> selectedSitesMap;
    public static Map<Long, SitesResponseBody.SitesData> unselectedSitesMap;

    /** The player's disk cache of media, made on first use. */
    public static Cache exoplayerCache;

    /** The object graph, built in onCreate. */
    public AppComponent component;

    @Override
    public void onCreate() {
        // instance and sharedPrefs are set before super.onCreate, which builds the graph through
        // applicationInjector and injects it. Anything injected at that point can already use the
        // static helpers.
        instance = this;
        sharedPrefs = new AppUtils(this);
        super.onCreate();
        // Any value other than the exact string "false", including no property at all, installs
        // CrashReporter, which is given the previously installed handler.
        if (!"false".equals(System.getProperty(CRASH_REPORTER_SETTING))) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(Thread.getDefaultUncaughtExceptionHandler()));
        }
        initSelectedSite();
        // Picasso.get() takes its context from Picasso's own provider, which only a merged manifest
        // declares; the singleton is set here instead, once per process.
        try {
            // setSingletonInstance throws IllegalStateException once a singleton exists, and the
            // empty catch leaves that first instance in place.
            Picasso.setSingletonInstance(new Picasso.Builder(this).build());
        } catch (IllegalStateException alreadySet) {
        }
        // The push token, stored by CallbackAdapter as "firebase_token" (getFCMID). Firebase starts
        // only with the app's Firebase project values (google_app_id, ...), which this build lacks.
        if (firebase() != null) {
            // firebase() is called twice here: the first call may initialize the app, and the
            // second then finds the existing one. The instance id is fetched asynchronously, and
            // CallbackAdapter gets the result when the task completes.
            FirebaseInstanceId.getInstance(firebase()).getInstanceId().addOnCompleteListener(new CallbackAdapter(null, 0));
        }
    }

    /** The default FirebaseApp (what Firebase's own provider starts in a merged manifest), or null. */
    public FirebaseApp firebase() {
        // When no app exists yet, initializeApp returns null if the project values cannot be read,
        // which is why callers test for null. Once an app exists, getInstance returns it.
        return FirebaseApp.getApps(this).isEmpty() ? FirebaseApp.initializeApp(this) : FirebaseApp.getInstance();
    }

    @Override
    protected AndroidInjector<? extends DaggerApplication> applicationInjector() {
        // DaggerApplication calls this during super.onCreate. Keeping the component is what lets
        // getDatabaseInstanceOLD reach it later.
        component = DaggerAppComponent.factory().create(this);
        return component;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static AppUtils getSharedPrefsInstance() {
        // Builds the wrapper lazily if it is asked for before onCreate has set it, and returns
        // null if there is no instance yet either.
        if (sharedPrefs == null && instance != null) {
            sharedPrefs = new AppUtils(instance);
        }
        return sharedPrefs;
    }

    /**
     * The client id and secret are hidden in the app and looked up by key. They are not decoded
     * here: every key gives an empty string.
     */
    public static String getSecretInfo(String key) {
        return "";
    }

    /** Loads the selected site from the preferences into SiteConfig, once. */
    public void initSelectedSite() {
        AppUtils prefs = getSharedPrefsInstance();
        SiteConfig.getOrCreate(
                prefs.getString("site_save_site_id2", null),
                prefs.getString("site_save_site_url2", null),
                prefs.getString("site_save_email2", null),
                prefs.getString("site_save_site_title2", null),
                null,
                prefs.getString("site_save_token2", null),
                prefs.getString("site_save_prim_color2", null),
                prefs.getString("site_save_accent_color2", null),
                prefs.getString("mobileIconUrl", null));
    }

    /** Drops the selected site from memory and loads it again from the preferences. */
    public void killSelectedSiteSingletonAndReload() {
        // Clearing the instance first makes getOrCreate build a new one from the current
        // preferences instead of returning the old one.
        SiteConfig.instance = null;
        initSelectedSite();
    }

    public static void logCrash(Throwable t) {
        FirebaseCrashlytics.getInstance().recordException(t);
    }

    public static void logCrashString(String message) {
        FirebaseCrashlytics.getInstance().log(message);
    }

    /** The push token stored when it was last fetched, or null. */
    public static String getFCMID() {
        return getSharedPrefsInstance().getString("firebase_token", null);
    }

    /** Forgets the stored push token, and Firebase's instance id with it. */
    public static boolean clearFCMID() {
        // instance must already be set here. The refresher runs on its own thread, so this method
        // returns before that work is done; the stored token is removed at once, and the method
        // always returns true.
        if (instance.firebase() != null) {
            new Thread(FirebaseTokenRefresher.INSTANCE).start();
        }
        getSharedPrefsInstance().remove("firebase_token");
        return true;
    }

    /** A random id for this installation, made on first use and kept in the preferences. */
    public static String getOrGenerateAnalyticsUserId() {
        AppUtils prefs = getSharedPrefsInstance();
        String id = prefs.getString("analytics_user_id", null);
        // The first call stores a new UUID string, and every later call returns that same string
        // until the preference is removed.
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.putString("analytics_user_id", id);
        }
        return id;
    }

    /** Tags crash and error reports with the installation's id while a member is signed in. */
    public static void initDatadogUserSignedIn(boolean signedIn) {
        // Signing out passes a null id, which removes the id from the user info attached to
        // reports.
        com.datadog.android.Datadog.setUserInfo(signedIn ? getOrGenerateAnalyticsUserId() : null, null, null,
                java.util.Collections.emptyMap());
    }

    public static long getLastViewedProductId() {
        return lastViewedProductId;
    }

    public static void setLastViewedProductId(long productId) {
        lastViewedProductId = productId;
    }

    public static long getLastViewedPostId() {
        return lastViewedPostId;
    }

    public static void setLastViewedPostId(long postId) {
        lastViewedPostId = postId;
    }

    /** Removes the launcher shortcuts the app added. */
    public static void removeAllShortcuts() {
        // Dynamic shortcuts need API 25 (N_MR1), so on older devices, or before onCreate, this
        // does nothing. Only dynamic shortcuts are removed; pinned ones stay.
        if (instance != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager manager = instance.getSystemService(ShortcutManager.class);
            if (manager != null) {
                manager.removeAllDynamicShortcuts();
            }
        }
    }

    /** Downstream bandwidth of the active network in kbit/s, or -1 when it is not known. */
    public static float getNetworkSpeeds() {
        // getActiveNetwork needs API 23, so below that, or before onCreate, the result is -1. A
        // link of 10000 kbit/s is returned as 10000.0.
        if (instance == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return -1;
        }
        ConnectivityManager manager = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = manager == null ? null : manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities == null ? -1 : capabilities.getLinkDownstreamBandwidthKbps();
    }

    /** The player's media cache: up to 100 MB under the app's cache folder, least recently used dropped first. */
    public static synchronized Cache getExoplayerCache() {
        // synchronized because SimpleCache refuses a second instance on the same folder, so one
        // lazily built cache is shared. The limit 100L*1024*1024 is 104857600 bytes. The method
        // returns null before onCreate.
        if (exoplayerCache == null && instance != null) {
            exoplayerCache = new SimpleCache(new File(instance.getCacheDir(), "media"),
                    new LeastRecentlyUsedCacheEvictor(100L * 1024 * 1024), new ExoDatabaseProvider(instance));
        }
        return exoplayerCache;
    }

    /** The Cast session context: none, as there is no Cast device here, so the player never casts. */
    public static CastContext getCastContext() {
        return null;
    }

    /** The old key-value store of site maps and other objects. */
    public static DatabaseUtilities getDatabaseInstanceOLD() {
        // Requires onCreate to have run, since instance and component are used without a null
        // check.
        return instance.component.databaseUtilities();
    }

    public static Map<Long, SitesResponseBody.SitesData> getAvailableSitesMapOLD() {
        return availableSitesMap;
    }

    public static void setAvailableSitesMapOLD(Map<Long, SitesResponseBody.SitesData> map) {
        // Stores the caller's map by reference, so later changes the caller makes to it show
        // through here.
        availableSitesMap = map;
    }

    public static Map<Long, SitesResponseBody.SitesData> getSelectedSitesMapOLD() {
        return selectedSitesMap;
    }

    public static void setSelectedSitesMapOLD(Map<Long, SitesResponseBody.SitesData> map) {
        selectedSitesMap = map;
    }

    public static Map<Long, SitesResponseBody.SitesData> getUnselectedSitesMapOLD() {
        return unselectedSitesMap;
    }

    /** The screens told about connectivity changes, by the key each registered with. */
    public static final Map<String, PGConnectivityReceiver.ConnectivityListener> connectivityListeners =
            new java.util.concurrent.ConcurrentHashMap<>();

    /** A null key or listener is ignored; a key registered again replaces its listener. */
    public static void setConnectivityListener(String key, PGConnectivityReceiver.ConnectivityListener listener) {
        if (key != null && listener != null) {
            connectivityListeners.put(key, listener);
        }
    }

    public static void removeConnectivityListener(String key) {
        if (key != null) {
            connectivityListeners.remove(key);
        }
    }

    public static void removeAllConnectivityListeners() {
        connectivityListeners.clear();
    }

    public static void notifyConnectivityListeners(boolean connected, boolean wifi) {
        // Iterating a ConcurrentHashMap tolerates listeners adding or removing entries during the
        // loop. Each listener gets the connected flag and then the wifi flag, and the order across
        // listeners is not fixed.
        for (PGConnectivityReceiver.ConnectivityListener listener : connectivityListeners.values()) {
            listener.onNetworkConnectionChanged(connected);
            listener.isWifiConnected(wifi);
        }
    }
}
