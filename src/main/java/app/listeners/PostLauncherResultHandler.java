/*
 * Decides after a site lookup whether the launcher must rebuild its site state before moving on.
 * Unless flag is 7487 and data is a non-empty list, it reselects site records for the configured
 * email, sets the reload_sites preference and reloads the selected-site singleton. routeNextScreen
 * runs in every case.
 */
package app.listeners;

import java.util.List;

import app.util.GeneralUtils;
import app.util.ResultCallback;
import zentalio.kajabiapp.activities.PostLauncherActivityWL;
import zentalio.kajabiapp.misc.MyApplication;
import zentalio.kajabiapp.misc.SiteConfig;

public class PostLauncherResultHandler implements ResultCallback {
    public final PostLauncherActivityWL activity;

    public PostLauncherResultHandler(PostLauncherActivityWL activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object data, int flag) {
        boolean sitesArrayRetrieved = false;
        if (flag == 7487) {
            try {
                // A cast failure or any other exception leaves the result treated as not
                // retrieved.
                if (!GeneralUtils.isListEmpty((List<Long>) data)) {
                    sitesArrayRetrieved = true;
                }
            } catch (Exception e) {
            }
        }
        if (!sitesArrayRetrieved) {
            activity.siteRepository.selectSitesByName(SiteConfig.instance.associatedEmail);
            activity.siteRepository.hasAccount(SiteConfig.instance.associatedEmail);
            activity.appUtils.putBoolean("reload_sites", true);
            MyApplication.getInstance().killSelectedSiteSingletonAndReload();
        }
        activity.routeNextScreen();
    }
}
