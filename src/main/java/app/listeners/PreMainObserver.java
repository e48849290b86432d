/*
 * Observes LiveData Resource updates for PreMainActivity, with mode selecting the stream. Mode 0
 * handles the selected site: a load in progress shows the progress bar, while a returned site is
 * saved, used as the toolbar title, has its products requested and refreshes the drawer. Mode 1
 * only saves a successfully loaded site. Any other mode handles a product list, hiding the
 * progress bar once loading ends and passing the data to showProducts.
 */
package app.listeners;

import androidx.lifecycle.Observer;

import java.util.List;

import app.resource.Resource;
import zentalio.kajabiapp.activities.PreMainActivity;
import zentalio.kajabiapp.datamodels.dbmodels.Site;
import zentalio.kajabiapp.misc.SiteConfig;
import zentalio.kajabiapp.misc.SiteUtils;

public final class PreMainObserver implements Observer {
    public final int mode;
    public final PreMainActivity activity;

    public PreMainObserver(PreMainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        boolean z = true;
        switch (mode) {
            case 0:
                Resource resource = (Resource) obj;
                String str2 = PreMainActivity.ACTIVITY_NAME_TAG;
                // A null resource is ignored, and so is any status other than the three checked
                // here.
                if (resource != null) {
                    if (resource.status == Resource.Status.LOADING) {
                        activity.showProgressBar(true);
                    } else if (resource.status == Resource.Status.SUCCESS) {
                        // On this path the progress bar is not hidden; here only a success without
                        // data or an error hides it.
                        if (resource.data != null) {
                            SiteUtils.saveSelectedSite((Site) resource.data, activity.repository);
                            activity.setCollapsingTitle(((Site) resource.data).getTitle());
                            activity.postViewModel.getProducts(SiteConfig.instance.bearerToken, ((Site) resource.data).getId(), false, 0);
                            activity.refreshDrawerSites(true);
                        } else {
                            activity.showProgressBar(false);
                        }
                    } else if (resource.status == Resource.Status.ERROR) {
                        activity.showProgressBar(false);
                    }
                }
                return;
            case 1:
                Resource resource2 = (Resource) obj;
                String str3 = PreMainActivity.ACTIVITY_NAME_TAG;
                // Null resources and any status other than SUCCESS are ignored, as is a success
                // without data.
                if (resource2 == null || resource2.status != Resource.Status.SUCCESS) {
                    z = false;
                }
                if (z && resource2.data != null) {
                    SiteUtils.saveSelectedSite((Site) resource2.data, activity.repository);
                    return;
                }
                return;
            default:
                Resource resource3 = (Resource) obj;
                String str4 = PreMainActivity.ACTIVITY_NAME_TAG;
                if (resource3 == null) {
                    z = false;
                }
                if (z) {
                    // Any status other than LOADING, ERROR included, hides the bar and passes the
                    // data to showProducts.
                    if (resource3.status == Resource.Status.LOADING) {
                        activity.showProgressBar(true);
                        return;
                    }
                    activity.showProgressBar(false);
                    try {
                        // If data is not a List, the cast throws and showProducts receives null
                        // instead.
                        activity.showProducts((List) resource3.data);
                        return;
                    } catch (Exception e) {
                        activity.showProducts(null);
                        return;
                    }
                }
                return;
        }
    }
}
