/*
 * Finishes a sign-in on EmailPWLoginActivity once the site info callback arrives. The site passed
 * at construction, not the result object, is the one saved, and resultCode is never read. On
 * success, the progress bar is hidden and PreMainActivityWL starts as the only screen in a fresh
 * task.
 */
package app.login;

import android.content.Intent;

import app.util.ResultCallback;
import zentalio.kajabiapp.activities.EmailPWLoginActivity;
import zentalio.kajabiapp.activities.PreMainActivityWL;
import zentalio.kajabiapp.customutils.ZentalioUtilities;
import zentalio.kajabiapp.datamodels.dbmodels.Site;
import zentalio.kajabiapp.misc.MyApplication;
import zentalio.kajabiapp.misc.SiteUtils;

/**
 * Receives the site info fetched after a sign-in. Any result object means the site loaded: the
 * signed-in site becomes the selected one and the home screen opens in a new task. A null result
 * hides the progress bar and shows the default error. The base colour and app label are kept for
 * the caller's site info request.
 */
public final class SiteSelectionCallback implements ResultCallback {
    public final EmailPWLoginActivity activity;
    public final Site site;
    public final String baseColor;
    public final String appLabel;

    public SiteSelectionCallback(EmailPWLoginActivity activity, Site site, String baseColor, String appLabel) {
        this.activity = activity;
        this.site = site;
        this.baseColor = baseColor;
        this.appLabel = appLabel;
    }

    @Override
    public void onResult(Object result, int resultCode) {
        if (result == null) {
            activity.showProgressBar(false);
            activity.showErrorOnUiThread(ZentalioUtilities.getUnknownErrorMessage());
            return;
        }
        // Saved before the intent starts, so the selection is stored by the time the new screen is
        // launched.
        SiteUtils.saveSelectedSite(site, MyApplication.getInstance().component.siteRepository());
        activity.showProgressBar(false);
        Intent intent = new Intent(activity, PreMainActivityWL.class);
        // CLEAR_TASK only works together with NEW_TASK; combined, they finish every activity in
        // the current task, so Back cannot return to the login screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
