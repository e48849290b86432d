/*
 * Decides after a site lookup whether the stored site state is still usable, then moves the
 * launcher on with routeToNextScreen in every case.
 */
package app.listeners;

import java.util.List;

import app.util.GeneralUtils;
import app.util.ResultCallback;
import zentalio.kajabiapp.activities.PostLauncherActivity;
import zentalio.kajabiapp.misc.MyApplication;
import zentalio.kajabiapp.misc.SiteConfig;

public class LauncherSiteResultHandler implements ResultCallback {

    public final PostLauncherActivity activity;

    public LauncherSiteResultHandler(PostLauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object o, int i) {
        // Stays false unless the code is 7487 and the result is a non-empty list. A non-list
        // result throws ClassCastException, which the empty catch swallows, so it also counts as
        // no sites.
        boolean isContentOfSitePresent = false;
        try {
            if (i == 7487) {
                List sites = (List) o;
                if (!GeneralUtils.isListEmpty(sites)) {
                    isContentOfSitePresent = true;
                }
            }
        } catch (Exception e) {}

        if (!isContentOfSitePresent) {
            // No sites came back: reset the stored site data and reload
            activity.siteRepository.selectSitesByName(SiteConfig.instance.associatedEmail);
            activity.siteRepository.hasAccount(SiteConfig.instance.associatedEmail);
            activity.siteManager.putBoolean("reload_sites", true);
            MyApplication.getInstance().killSelectedSiteSingletonAndReload();
        }

        // Reached on both paths, after any reset above has been started.
        activity.routeToNextScreen();
    }

}
