/*
 * Provides the shared behaviour for onboarding screens: view models, connectivity snackbars,
 * alert, retry and loading dialogs, and the bug report lens. A subclass sets its layout and then
 * calls initializeViews with a key, which looks up the views, caches colours and stores the key.
 * onResume registers this activity with MyApplication as the connectivity listener under that key,
 * and onStop or exitActivity removes it. While registered, network changes arrive at
 * onNetworkConnectionChanged, which switches between a persistent "lost" snackbar and a short
 * "connected" one. The alert and retry dialogs share currentDialog, so opening either one
 * dismisses the one still showing.
 */
package zentalio.kajabiapp.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.kj119039.app.R;
import com.mattprecious.telescope.TelescopeLayout;

import javax.inject.Inject;

import dagger.android.support.DaggerAppCompatActivity;

import injection.Injector;

import bugreport.BugReportLens;

import app.ui.callbacks.FullScreenDialogHost;
import di.AppViewModelFactory;
import app.community.observers.AppConfigViewModel;
import app.community.observers.AuthViewModel;
import app.community.observers.SiteViewModel;
import app.listeners.ClickActionListener;
import app.listeners.DialogClickListener;
import app.listeners.DialogClickListener2;
import app.util.DialogManager;
import app.util.ResultCallback;
import app.util.StringUtils;

import zentalio.kajabiapp.customutils.ZentalioUtilities;
import zentalio.kajabiapp.fragments.misc.FragmentType;
import zentalio.kajabiapp.misc.Constants;
import zentalio.kajabiapp.misc.MyApplication;
import zentalio.kajabiapp.persistence.SiteRepository;
import zentalio.kajabiapp.utilities.ConnectivityWatcher;
import zentalio.kajabiapp.utilities.PGConnectivityReceiver;

/**
 * Subclasses must supply both showSettingsDialog variants; the other host callbacks have empty or
 * false-returning bodies here that a subclass can override.
 */
public abstract class OnboardingParentActivity extends DaggerAppCompatActivity implements
        PGConnectivityReceiver.ConnectivityListener, FullScreenDialogHost {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Shared by showAlertDialog and showRetryDialog, so at most one of their dialogs is tracked at
     * a time.
     */
    public AlertDialog currentDialog;
    public AppConfigViewModel sessionViewModel;

    public SiteViewModel navigationViewModel;
    public AuthViewModel connectionViewModel;


    /**
     * Holds whichever connection snackbar was built last, since both show methods overwrite it;
     * hiding through either method dismisses that current one, whatever its kind.
     */
    public Snackbar connectionSnackbar;
    /**
     * Stays null until initializeViews runs, and onResume, onStop and exitActivity all use it as
     * the registration key in MyApplication.
     */
    public String connectivityListenerKey;

    /**
     * Set only when the "lost" snackbar is actually shown and cleared on the next reconnect, so
     * "connected" appears once after each loss rather than on every connected callback.
     */
    public boolean reconnectPending;

    public CoordinatorLayout coordinatorLayout;

    public TelescopeLayout telescopeLayout;


    /**
     * Filled by initializeViews and read by the snackbar methods; they stay 0 if a snackbar is
     * built before initializeViews runs.
     */
    public int blackColor;
    public int redColor;
    public int lightBlueColor;

    /**
     * The Dagger fields are injected during DaggerAppCompatActivity.onCreate, so they are usable
     * once super.onCreate has returned; initializeViews needs viewModelFactory.
     */
    @Inject
    public AppViewModelFactory viewModelFactory;
    @Inject
    public FirebaseAnalytics firebaseAnalytics;

    @Inject
    public SiteRepository siteRepository;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*
         * changes the statusbar color
         */
        try {
            // A failure to colour the status bar is swallowed so that activity creation still
            // completes.
            ZentalioUtilities.setStatusBarColor(this, ContextCompat.getColor(this, R.color.black));
        } catch (Exception e) {

        }

    }

    @Override
    public void onDestroy() {

        try {
            // Runs before super.onDestroy while the activity is still intact; any exception is
            // ignored so destruction always continues.
            TelescopeLayout.cleanUp(this);
        } catch (Exception e) {

        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        // register connection status listener
        try {
            // Registration happens on every resume and removal on every stop, so the activity only
            // receives connectivity callbacks between those two points.
            MyApplication.setConnectivityListener(connectivityListenerKey, this);
        } catch (Exception handler) {
            handler.printStackTrace();
        }

        super.onResume();
    }

    @Override
    public void onStop() {
        try {
            MyApplication.removeConnectivityListener(connectivityListenerKey);
        } catch (Exception handler) {
            handler.printStackTrace();
        }
        super.onStop();
    }


    /**
     * Removes the listener before finishing so no callback reaches the activity while it waits to
     * be stopped.
     */
    public void exitActivity(){

        try {
            MyApplication.removeConnectivityListener(connectivityListenerKey);
        } catch (Exception handler) {
            handler.printStackTrace();
        }

        this.finish();
    }



    /**
     * Must be called after setContentView, because findViewById needs the layout; the
     * ViewModelProvider scoped to this activity returns the same view model instances across
     * configuration changes.
     */
    public void initializeViews(final String key){

        navigationViewModel = new ViewModelProvider(this, viewModelFactory).get(SiteViewModel.class);

        connectionViewModel = new ViewModelProvider(this, viewModelFactory).get(AuthViewModel.class);

        sessionViewModel = new ViewModelProvider(this, viewModelFactory).get(AppConfigViewModel.class);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_layout);

        telescopeLayout = (TelescopeLayout) findViewById(R.id.telescope);

        blackColor = ContextCompat.getColor(this, R.color.black);
        redColor = ContextCompat.getColor(this, R.color.red);
        ContextCompat.getColor(this, R.color.Orange);
        ContextCompat.getColor(this, R.color.white);
        ContextCompat.getColor(this, R.color.zentalioBlue);
        ContextCompat.getColor(this, R.color.zentalioBlueStatusBar);
        lightBlueColor = ContextCompat.getColor(this, R.color.zentalioBlueLight);
        ContextCompat.getColor(this, R.color.zentalioBlueLightStatusBar);
        ContextCompat.getColor(this, R.color.zentalioDarkerBlue);
        ContextCompat.getColor(this, R.color.zentalioDarkerBlueStatusBar);
        ContextCompat.getColor(this, R.color.zentalioDarkestBlue);
        ContextCompat.getColor(this, R.color.zentalioDarkestBlueStatusBar);

        new ConnectivityWatcher(this);
        /*
         * Setting the connectivity listener key to trackback to a  particular activity
         */
        connectivityListenerKey = key;
        // A layout without the telescope id gives null here, and the bug report lens is then
        // skipped; setup errors are printed and ignored.
        if (telescopeLayout != null) {
            try {
                // The lens report subject carries the app version, the body gets the device info
                // report, and it is addressed to Constants.supportEmail.
                telescopeLayout.setLens(
                        new BugReportLens(
                                this,
                                "Android Bug Report - " + Injector.getAppVersion(),
                                ZentalioUtilities.buildDeviceInfoReport(
                                        this),
                                Constants.supportEmail
                        )
                );
            } catch (Exception handler) {
                handler.printStackTrace();
            }
        }
    }

    public abstract void showSettingsDialog(boolean showDialog);

    public abstract void showSettingsDialog(boolean showDialog, boolean cancelable, ResultCallback resultCallback);

    /**
     * Intentionally left empty; only the single-argument overload shows a dialog.
     */
    @Override
    public void showProgressBar(boolean show, FragmentType fragmentType) {

    }

    /**
     * Show a simple progress bar dialog
     */
    @Override
    public void showProgressBar(final boolean show) {

        // For show, it does nothing while the activity is finishing or while DialogManager's
        // shared loading dialog is already showing, which prevents stacked dialogs. Both showing
        // and dismissing are posted with runOnUiThread, so callers on background threads are fine.
        try {
            if (show) {
                if (!isFinishing()) {
                    if (DialogManager.loadingDialog == null || !DialogManager.loadingDialog.isShowing()) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // Passes 0L and no callback where the longer overload passes its
                                // timeInMillis and resultCallback.
                                DialogManager.showLoadingDialog(OnboardingParentActivity.this, 0L, false, null);
                            }
                        });
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            } else {
                runOnUiThread(new Runnable() {
                    public void run() {
                        DialogManager.dismissLoadingDialog();
                    }
                });
            }
        } catch (Exception handler) {

        }

    }

    /**
     * Show a simple progress bar dialog
     */
    public void showProgressBar(final boolean show, final long timeInMillis, final boolean cancelable, final ResultCallback resultCallback) {

        // Unlike the single-argument overload, this does not check isFinishing or an already
        // showing loading dialog before posting the show.
        try {
            if (show) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        DialogManager.showLoadingDialog(OnboardingParentActivity.this, timeInMillis, false, resultCallback);
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    public void run() {
                        DialogManager.dismissLoadingDialog();
                    }
                });
            }
        } catch (Exception handler) {

        }

    }


    /**
     * These base versions report false unconditionally, so they say nothing about what is really
     * on screen.
     */
    public boolean isProgressBarDialogShowing() {
        return false;
    }

    public boolean isSettingsDialogShowing() {
        return false;
    }

    /**
     * Must run on the UI thread because it builds and shows the dialog directly;
     * showErrorOnUiThread and showInfoOnUiThread wrap it. Null or empty messages produce no
     * dialog.
     */
    public void showAlertDialog(String message) {
        if (StringUtils.isNullOrEmpty(message)) {
            return;
        }
        /*
         * check if it exist and is active.
         */
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
            currentDialog = null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Non-cancelable, so back presses and outside taps do nothing; only the dismiss button,
        // handled by DialogClickListener, closes it.
        builder.setCancelable(false);

        builder.setMessage(message);

        builder.setNegativeButton(com.kj119039.app.R.string.dismiss, new DialogClickListener(this));

        currentDialog = builder.create();
        // show it
        try {
            // show can throw if the activity window is already gone; the exception is reported via
            // logCrash instead of crashing the app.
            currentDialog.show();
        } catch (Exception handler) {
            MyApplication.logCrash(handler);
        }

    }

    /**
     * Method to display an any error, in a dialog.
     */
    public void showErrorOnUiThread(final String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Empty strings fall into the empty branch and nothing is shown, matching the
                // check inside showAlertDialog.
                if (TextUtils.isEmpty(error)) {

                } else {
                    showAlertDialog(error);
                }
            }
        });
    }

    /**
     * Method to display an informational message, in a dialog.
     */
    public void showInfoOnUiThread(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(message)) {

                } else {
                    showAlertDialog(message);
                }
            }
        });
    }


    public void showDynamicSnackbar(boolean show, String snackMessage, String buttonText, ResultCallback resultCallback) {

    }

    @Override
    public void showFullScreenDynamicDialog(boolean showDialog, boolean cancellable, boolean showButtonText, ResultCallback result, View view, Constants.ScreenOrientation screenOrientation) {

    }

    @Override
    public boolean isFullScreenDynamicDialogShowing() {
        return false;
    }


    public void setSimpleDeterminateProgress(int progress) {

    }

    public boolean isSimpleDeterminateProgressBarShowing() {
        return false;
    }


    public void showSimpleDeterminateProgressBar(boolean show) {

    }

    /**
     * Both buttons share retryCallback, and the last argument tells DialogClickListener2 which was
     * pressed: 0 for try again, 1 for cancel.
     */
    public void showRetryDialog(final ResultCallback retryCallback) {

        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
            currentDialog = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);

        builder.setMessage(R.string.internet_connection_unreachable);
        builder.setPositiveButton(R.string.try_again,
                new DialogClickListener2(this, retryCallback, 0));

        builder.setNegativeButton(R.string.cancel,
                new DialogClickListener2(this, retryCallback, 1));

        currentDialog = builder.create();
        // show it
        try {
            currentDialog.show();
        } catch (Exception handler) {
            MyApplication.logCrash(handler);
        }
    }

    /**
     * Open a link in external browser
     */
    public void openUrl(String url) {
        // Null or empty URLs are ignored; any loading dialog is hidden first so it is not left
        // over when the user comes back from the browser.
        if (StringUtils.isNullOrEmpty(url)) {
            return;
        }
        showProgressBar(false);
        // Open the link in the external browser
        Intent tabletIntent = new Intent(Intent.ACTION_VIEW);
        // ACTION_VIEW with the parsed URI lets the system pick the app that handles the link,
        // normally a browser for http or https URLs.
        tabletIntent.setData(Uri.parse(url));
        startActivity(tabletIntent);


    }

    /**
     * Shows a short-lived "connected" message, light blue text on black, with an OK action that
     * dismisses it early; false only dismisses the current snackbar.
     */
    public void showConnectedSnackbar(boolean show) {
        if (show) {

            /*
             * Without the coordinatorLayout there is nothing to show the snackbar on
             */
            if (coordinatorLayout == null) {
                return;
            }
            /**
             * Show a disappearing snackbar using coordinatorLayout that dismisses itself after a short duration
             */
            // prepare snackbar
            connectionSnackbar = Snackbar.make(this.coordinatorLayout, getString(R.string.connected_to_internet),
                    Snackbar.LENGTH_SHORT);
            connectionSnackbar.setAction(getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // remove snackbar from view
                    connectionSnackbar.dismiss();
                }
            });

            connectionSnackbar.setActionTextColor(lightBlueColor);

            View view = connectionSnackbar.getView();
            TextView tv = view.findViewById(R.id.snackbar_text);
            if(tv != null){
                tv.setTextColor(lightBlueColor);
                // Allowing up to 10 lines lets long translated messages wrap instead of being cut
                // off at the snackbar's default line limit.
                tv.setMaxLines(10);
            }
            view.setBackgroundColor(blackColor);
            view.bringToFront();
            // Raising both the snackbar view and its coordinator keeps the message drawn above
            // sibling views in the layout.
            coordinatorLayout.bringToFront();
            // show snackbar
            connectionSnackbar.show();
        } else {
            // hide snackbar
            if (connectionSnackbar != null) {
                connectionSnackbar.dismiss();
            }
        }
    }

    public void showDisconnectedSnackbar(boolean show) {
        if (show) {
            /*
             * Without the coordinatorLayout there is nothing to show the snackbar on
             */
            if (coordinatorLayout == null) {
                return;
            }
            // Set only after the coordinator check, so a screen without coordinator_layout never
            // later gets the "connected" snackbar.
            reconnectPending = true;
            /**
             * Show a persistent snackbar with information about disconnection,
             * if an internet connection is not availabe
             */
            // prepare snackbar
            connectionSnackbar = Snackbar.make(this.coordinatorLayout, getString(R.string.internet_connection_lost),
                    Snackbar.LENGTH_INDEFINITE);
            // With LENGTH_INDEFINITE the snackbar stays until this dismiss action, a hide call or
            // a newer snackbar replaces it.
            connectionSnackbar.setAction(getString(R.string.dismiss), new ClickActionListener(this));
            connectionSnackbar.setActionTextColor(redColor);

            View view = connectionSnackbar.getView();
            TextView tv = (TextView) view.findViewById(R.id.snackbar_text);
            if(tv != null){
                tv.setTextColor(redColor);
                tv.setMaxLines(10);
            }
            view.setBackgroundColor(blackColor);
            view.bringToFront();
            coordinatorLayout.bringToFront();
            // show snackbar
            connectionSnackbar.show();
        } else {
            // hide snackbar
            try {
                // Dismiss errors are ignored so a hide request never interrupts the caller.
                if (connectionSnackbar != null) {
                    connectionSnackbar.dismiss();
                }
            } catch (Exception handler) {

            }
        }
    }

    /**
     * Wi-Fi state callbacks are ignored here.
     */
    @Override
    public void isWifiConnected(boolean wifiConnected) {

    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Example: a disconnect shows "lost" and sets reconnectPending; the next connect clears
        // the flag and shows "connected". A second connect with no loss in between shows nothing.
        // Each further disconnect builds a fresh "lost" snackbar.
        if (isConnected) {

            if (reconnectPending) {
                reconnectPending = false;
                showConnectedSnackbar(true);
            }
        } else {
            // show snackbar
            showDisconnectedSnackbar(true);
        }
    }
}
