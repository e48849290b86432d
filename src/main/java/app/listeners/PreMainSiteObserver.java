/*
 * Observes Resource updates for PreMainActivity's site flow, with mode choosing the behaviour.
 * Mode 0 saves a successfully loaded site, uses its title for the toolbar and refreshes the
 * drawer. Mode 1 acts on a successful site-list load: it caches all sites from the repository and,
 * when a site is selected, starts a fresh fetch of that site and feeds the result into the view
 * model's siteLiveData through a LiveDataSourceObserver. Any other mode reads the surveyUrl entry
 * from a successful, non-empty map result.
 */
package app.listeners;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.Map;

import app.community.observers.LiveDataSourceObserver;
import app.community.observers.SiteViewModel;
import app.resource.Resource;
import app.util.GeneralUtils;
import zentalio.kajabiapp.activities.PreMainActivity;
import zentalio.kajabiapp.datamodels.dbmodels.Site;
import zentalio.kajabiapp.misc.SiteConfig;
import zentalio.kajabiapp.misc.SiteUtils;

public final class PreMainSiteObserver implements Observer {
    public final int mode;
    public final PreMainActivity activity;

    public PreMainSiteObserver(PreMainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onChanged(Object obj) {
        boolean z = true;
        switch (mode) {
            case 0:
                Resource resource = (Resource) obj;
                String str = PreMainActivity.ACTIVITY_NAME_TAG;
                // Null resources, any status other than SUCCESS, and a success without data all
                // leave the activity unchanged.
                if (resource == null || resource.status != Resource.Status.SUCCESS) {
                    z = false;
                }
                if (z && resource.data != null) {
                    SiteUtils.saveSelectedSite((Site) resource.data, activity.repository);
                    activity.setCollapsingTitle(((Site) resource.data).getTitle());
                    activity.refreshDrawerSites(true);
                    return;
                }
                return;
            case 1:
                Resource resource2 = (Resource) obj;
                String str2 = PreMainActivity.ACTIVITY_NAME_TAG;
                if (resource2 != null) {
                    // LOADING returns early, and other non-success states fall through without
                    // action.
                    if (resource2.status == Resource.Status.LOADING) {
                        return;
                    }
                    if (resource2.status == Resource.Status.SUCCESS) {
                        // The site list is read again from the repository instead of being taken
                        // from the resource data.
                        activity.sites = activity.repository.getAllSites();
                        long selectedSiteId = SiteUtils.getSelectedSiteId();
                        // A selected-site id of zero or below skips the fetch.
                        if (selectedSiteId > 0) {
                            SiteViewModel siteViewModel = activity.syncViewModel;
                            String c = SiteConfig.instance.bearerToken;

                            // The fetch time is stamped before the load starts. The trailing true
                            // is passed to getSite on every reload.
                            siteViewModel.lastFetchTime = System.currentTimeMillis();
                            LiveData source = siteViewModel.repository.getSite(c, null, selectedSiteId, true);
                            // siteLiveData merges the fetched source through a
                            // LiveDataSourceObserver that is built with the view model, that same
                            // source, 0 and 4.
                            siteViewModel.siteLiveData.addSource(source, new LiveDataSourceObserver(siteViewModel, source, 0, 4));
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                Resource resource3 = (Resource) obj;
                String str3 = PreMainActivity.ACTIVITY_NAME_TAG;
                if (resource3 != null) {
                    switch (resource3.status) {
                        case SUCCESS:
                            // The map is read only on SUCCESS; null data or an empty map skips the
                            // lookup.
                            if (resource3.data != null && !GeneralUtils.isMapEmpty((Map<String, String>) resource3.data)) {
                                String s = (String) ((Map<String, String>) resource3.data).get("surveyUrl");
                            }
                            break;
                        default:
                            break;
                    }
                }
                return;
        }
    }
}
