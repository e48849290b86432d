/*
 * One Observer class is registered on three LiveData sources of PreMainActivityWL, each with its
 * own mode. Every emission is a Resource whose status decides what happens. Null emissions are
 * dropped before the mode is read, so no branch ever sees a null resource.
 */
package app.listeners;

import androidx.lifecycle.Observer;

import java.util.List;

import app.resource.Resource;
import zentalio.kajabiapp.activities.PreMainActivityWL;
import zentalio.kajabiapp.datamodels.dbmodels.Product;
import zentalio.kajabiapp.datamodels.dbmodels.Site;
import zentalio.kajabiapp.misc.SiteUtils;

/**
 * Results of the white-label library screen. Mode 0: the site settings (nothing on screen
 * changes). Mode 1: the refreshed site list; the selected site is saved again. Mode 2: the
 * products, shown once loaded (progress while loading).
 */
public final class PreMainWLObserver implements Observer {

    public final PreMainActivityWL activity;
    public final int mode;

    public PreMainWLObserver(PreMainActivityWL activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onChanged(Object obj) {
        Resource resource = (Resource) obj;
        if (resource == null) {
            return;
        }
        switch (mode) {
            case 0:
                // A settings result of any status returns without touching the screen.
                return;
            case 1:
                if (resource.status == Resource.Status.SUCCESS) {
                    Site selected = activity.repository.getSelectedSite();
                    if (selected != null) {
                        // After a successful refresh, the repository's current selection is saved
                        // again; LOADING and ERROR results skip this step.
                        SiteUtils.saveSelectedSite(selected, activity.repository);
                    }
                }
                return;
            default:
                if (resource.status == Resource.Status.LOADING) {
                    activity.showProgressBar(true);
                    return;
                }
                // Every status other than LOADING, including ERROR, hides progress and passes data
                // on, so showProducts may receive null.
                activity.showProgressBar(false);
                activity.showProducts((List<Product>) resource.data);
        }
    }
}
