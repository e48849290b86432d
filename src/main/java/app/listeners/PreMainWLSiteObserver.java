/*
 * Observes two site requests of PreMainActivityWL through one class, with the mode fixed at
 * construction, and lets each Resource status pick the next step. In mode 0, a successful fetch
 * saves the site and starts the product request without hiding progress. In mode 1, the site list
 * is reread from the repository. Null emissions return before the mode is read.
 */
package app.listeners;

import androidx.lifecycle.Observer;

import java.util.List;

import app.resource.Resource;
import zentalio.kajabiapp.activities.PreMainActivityWL;
import zentalio.kajabiapp.datamodels.dbmodels.Site;
import zentalio.kajabiapp.misc.SiteConfig;
import zentalio.kajabiapp.misc.SiteUtils;

/**
 * Site results of the white-label library screen. Mode 0: a fetched site is saved and its
 * products are loaded (progress while loading). Mode 1: after the site list refresh the stored
 * sites are read again; an error only hides the progress.
 */
public final class PreMainWLSiteObserver implements Observer {

    public final PreMainActivityWL activity;
    public final int mode;

    public PreMainWLSiteObserver(PreMainActivityWL activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onChanged(Object obj) {
        Resource resource = (Resource) obj;
        if (resource == null) {
            return;
        }
        switch (mode) {
            case 0:
                if (resource.status == Resource.Status.LOADING) {
                    activity.showProgressBar(true);
                } else if (resource.status == Resource.Status.SUCCESS && resource.data != null) {
                    Site site = (Site) resource.data;
                    SiteUtils.saveSelectedSite(site, activity.repository);
                    // Products are requested with the saved site's id and the bearer token
                    // currently held in SiteConfig, and progress stays visible.
                    activity.postViewModel.getProducts(SiteConfig.instance.bearerToken, site.getId(), false, 0);
                } else {
                    activity.showProgressBar(false);
                }
                return;
            default:
                // In mode 1, LOADING changes nothing, and SUCCESS reloads the site list without
                // hiding progress.
                if (resource.status == Resource.Status.SUCCESS) {
                    activity.sites = activity.repository.getAllSites();
                } else if (resource.status == Resource.Status.ERROR) {
                    activity.showProgressBar(false);
                }
        }
    }
}
