/*
 * Drives several screens from LiveData results through a single Observer. Each constructor binds
 * one target and fixes kind, and onChanged casts both the target and the emitted value according
 * to that kind. Kinds 0 to 6 read a Resource's status, then toggle progress bars and navigate,
 * show errors or log. Kind 7 instead wraps raw values in a Resource and writes them into a
 * NetworkBoundResource's result. A new screen needs a constructor, a kind and a matching case,
 * since a kind that does not match the target's class fails at the cast.
 */
package app.listeners;

import android.content.Intent;

import androidx.lifecycle.Observer;

import com.kj119039.app.R;

import java.util.List;

import app.login.SiteSelectionCallback;
import app.resource.NetworkBoundResource;
import app.resource.Resource;
import app.util.DialogManager;
import app.util.GeneralUtils;
import app.util.StringUtils;
import app.util.ToastUtils;
import zentalio.kajabiapp.activities.EmailConfirmationActivity;
import zentalio.kajabiapp.activities.EmailConfirmedActivity;
import zentalio.kajabiapp.activities.EmailPWLoginActivity;
import zentalio.kajabiapp.activities.PostLauncherActivity;
import zentalio.kajabiapp.activities.SelectSitesActivity;
import zentalio.kajabiapp.customutils.ZentalioUtilities;
import zentalio.kajabiapp.datamodels.dbmodels.Podcast;
import zentalio.kajabiapp.datamodels.dbmodels.Site;
import zentalio.kajabiapp.datamodels.dbmodels.VersionObject;
import zentalio.kajabiapp.fragments.misc.FragmentType;
import zentalio.kajabiapp.fragments.v2fragments.PodcastFragment;
import zentalio.kajabiapp.fragments.v2fragments.PostsOutlineFragmentV1;
import zentalio.kajabiapp.fragments.v2fragments.PostsOutlineFragmentV2;
import zentalio.kajabiapp.misc.AnalyticsEvents;
import zentalio.kajabiapp.misc.MyApplication;
import zentalio.kajabiapp.networking.v2.responses.AuthMagicLinkResponse;

public final class ScreenResultObserver implements Observer {
    /**
     * Selects the branch in onChanged. Only the constructors set it, and it must agree with the
     * runtime class of target.
     */
    public final int kind;
    public final Object target;

    /**
     * Each constructor fixes the kind for its target: 0 email confirmation, 1 email confirmed, 2
     * email-and-password login, 3 launcher, 4 podcast, 5 and 6 the two posts outlines, 7 a
     * NetworkBoundResource.
     */
    public ScreenResultObserver(EmailPWLoginActivity emailPWLoginActivity){
        kind = 2;
        this.target = emailPWLoginActivity;
    }

    public ScreenResultObserver(EmailConfirmedActivity emailConfirmedActivity){
        kind = 1;
        this.target = emailConfirmedActivity;
    }

    public ScreenResultObserver(EmailConfirmationActivity emailConfirmationActivity){
        kind = 0;
        this.target = emailConfirmationActivity;
    }

    public ScreenResultObserver(PostLauncherActivity postLauncherActivity){
        kind = 3;
        this.target = postLauncherActivity;
    }

    public ScreenResultObserver(NetworkBoundResource networkBoundResource) {
        kind = 7;
        this.target = networkBoundResource;
    }

    public ScreenResultObserver(PostsOutlineFragmentV2 postsOutlineFragmentV2) {
        kind = 6;
        this.target = postsOutlineFragmentV2;
    }

    public ScreenResultObserver(PodcastFragment podcastFragment){
        kind = 4;
        this.target = podcastFragment;
    }

    public ScreenResultObserver(PostsOutlineFragmentV1 postsOutlineFragmentV1) {
        kind = 5;
        this.target = postsOutlineFragmentV1;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onChanged(Object res) {
        switch (kind) {
            case 0:
                {
                    EmailConfirmationActivity activity = (EmailConfirmationActivity) target;
                    Resource resource = (Resource) res;
                    // A null emission leaves the screen unchanged.
                    if (resource != null) {
                        Resource.Status status = resource.status;
                        // LOADING shows the progress bar; SUCCESS and ERROR hide it before acting
                        // on the result.
                        if (status == Resource.Status.LOADING) {
                            activity.showProgressBar(true);
                        } else if (status == Resource.Status.SUCCESS) {
                            activity.showProgressBar(false);
                            // Only a non-empty site list lets the user continue to site selection;
                            // an empty list is reported as an authorization error.
                            if (GeneralUtils.isListEmpty((List) resource.data)) {
                                activity.showAuthorizationError();
                            } else {
                                AnalyticsEvents.logEvent(activity.firebaseAnalytics, "user_tapped_moveToSelectSitesPage");
                                Intent intent = new Intent(activity, SelectSitesActivity.class);
                                intent.setFlags(268468224);
                                // The confirmed email travels to the site selection screen under
                                // the "intent_email" extra.
                                intent.putExtra("intent_email", activity.userEmail);
                                activity.startActivity(intent);
                            }
                        } else if (status == Resource.Status.ERROR) {
                            activity.showProgressBar(false);
                            // Code 7352 offers a retry dialog. Its ConfirmationCodeHandler, with
                            // variant 0, shows the authorization error when the dialog reports
                            // reason -1 and otherwise fetches sites again with the activity's
                            // stored values.
                            if (resource.code == 7352) {
                                activity.showRetryDialog(new ConfirmationCodeHandler(activity, 0));
                            } else {
                                activity.showAuthorizationError();
                            }
                        }
                    }
                    break;
                }
            case 1:
                {
                    EmailConfirmedActivity activity = (EmailConfirmedActivity) target;
                    Resource resource = (Resource) res;
                    if (resource != null) {
                        Resource.Status status = resource.status;
                        // LOADING and any other status fall to default, so this screen only reacts
                        // to ERROR and SUCCESS.
                        switch (status) {
                            case ERROR:
                                {
                                    String message = resource.message;
                                    // A blank server message falls back to the generic
                                    // unknown-error text; either way, the user is sent back to
                                    // email entry.
                                    if (StringUtils.isNullOrEmpty(message)) {
                                        ToastUtils.showShortToast(activity, ZentalioUtilities.getUnknownErrorMessage());
                                    } else {
                                        ToastUtils.showShortToast(activity, message);
                                    }
                                    activity.goToEnterEmail();
                                    break;
                                }
                            case SUCCESS:
                                {
                                    String errorMessage = ZentalioUtilities.getUnknownErrorMessage();
                                    // The success payload is an AuthMagicLinkResponse; a null body
                                    // is handled like an unknown error.
                                    AuthMagicLinkResponse response = (AuthMagicLinkResponse) resource.data;
                                    if (response == null) {
                                        ToastUtils.showShortToast(activity, errorMessage);
                                        activity.goToEnterEmail();
                                        break;
                                    }
                                    String bearerToken = response.getBearerToken();
                                    String email = response.getEmail();
                                    // Both the bearer token and the email must be non-empty. If
                                    // either is missing, the flow ends as it does for a null body,
                                    // with a toast and a return to email entry.
                                    if (!StringUtils.isNullOrEmpty(bearerToken) && !StringUtils.isNullOrEmpty(email)) {
                                        MyApplication.getSharedPrefsInstance().putString("email", email);
                                        // The progress bar is switched on through runOnUiThread
                                        // before the sites fetch starts.
                                        activity.runOnUiThread(() -> activity.showProgressBar(true));
                                        // The email and token are kept on the activity. fetchSites
                                        // then receives the token with null as its second
                                        // argument.
                                        activity.loginOrigin = email;
                                        activity.emailLinkState = bearerToken;
                                        activity.navigationViewModel.fetchSites(bearerToken, null, false, true, 0);
                                        break;
                                    }
                                    ToastUtils.showShortToast(activity, errorMessage);
                                    activity.goToEnterEmail();
                                    break;
                                }
                            default:
                                break;
                        }
                    }
                    break;
                }
            case 2:
                {
                    EmailPWLoginActivity activity = (EmailPWLoginActivity) target;
                    Resource resource = (Resource) res;
                    if (resource != null) {
                        Resource.Status status = resource.status;
                        // LOADING only shows the progress bar. A SUCCESS that carries a site
                        // leaves the bar on while the site info is fetched.
                        if (status == Resource.Status.LOADING) {
                            activity.showProgressBar(true);
                        } else if (status == Resource.Status.SUCCESS) {
                            // A success without a site hides the progress bar and shows the
                            // no-sites message. Otherwise, the site's info is fetched, and a
                            // SiteSelectionCallback holding the site, the base colour hex and the
                            // app label receives the result.
                            Site site = (Site) resource.data;
                            if (site == null) {
                                activity.showProgressBar(false);
                                activity.showErrorOnUiThread(activity.getString(R.string.no_sites_associated_with_email));
                            } else {
                                String appLabel = ZentalioUtilities.getAppLabel(activity);
                                String baseColor = ZentalioUtilities.getColorHex(activity, R.color.wlColorBase);
                                activity.sessionViewModel.fetchSiteInfo(new SiteSelectionCallback(activity, site, baseColor, appLabel),
                                        site.getSiteUrl(), activity.emailAddress);
                            }
                        } else if (status == Resource.Status.ERROR) {
                            // 403 shows the wl_pay_yo_bills text filled with the site title and
                            // support email, and 401 shows the invalid-credentials message. Any
                            // other code, for example 500, hides the progress bar and shows the
                            // generic error.
                            int code = resource.code;
                            if (code == 403) {
                                activity.showLoginFailure(String.format(activity.getString(R.string.wl_pay_yo_bills),
                                        activity.getString(R.string.wl_site_title),
                                        activity.getString(R.string.wl_hero_support_email)));
                            } else if (code == 401) {
                                activity.showLoginFailure(activity.getString(R.string.invalid_email_or_password));
                            } else {
                                activity.showProgressBar(false);
                                activity.showErrorOnUiThread(ZentalioUtilities.getUnknownErrorMessage());
                            }
                        }
                    }
                    break;
                }
            case 3:
                {
                    PostLauncherActivity activity = (PostLauncherActivity) target;
                    Resource resource = (Resource) res;
                    if (resource != null) {
                        Resource.Status status = resource.status;
                        switch (status) {
                            case ERROR:
                                // Code 7352 goes to the activity's own error dialog with handler
                                // variant 0. Any other error first dismisses whatever
                                // DialogManager dialog is open, then shows the generic error
                                // dialog with a LauncherFinishCallback. LOADING has no effect on
                                // this screen.
                                if (resource.code == 7352) {
                                    activity.showErrorDialog(new LauncherDialogResultHandler(activity, 0));
                                    break;
                                }
                                DialogManager.dismissAlertDialog();
                                DialogManager.showErrorDialog(activity, new LauncherFinishCallback(activity, 0));
                                break;
                            case SUCCESS:
                                {
                                    VersionObject versionObject = (VersionObject) resource.data;
                                    if (versionObject != null) {
                                        String androidVersion = versionObject.getAndroid();
                                        if (!StringUtils.isNullOrEmpty(androidVersion)) {
                                            int comparison = ZentalioUtilities.compareVersions("2.3.10.2", androidVersion);
                                            if (comparison != 0 && comparison != 1) {
                                                activity.navigateToStep(2);
                                                break;
                                            }
                                            activity.routeToNextScreen();
                                            break;
                                        }
                                    }
                                    // A null version object or an empty Android version falls
                                    // through to the error dialog with handler variant 1.
                                    activity.showErrorDialog(new LauncherDialogResultHandler(activity, 1));
                                    break;
                                }
                            default:
                                break;
                        }
                    }
                    break;
                }
            case 4:
                {
                    PodcastFragment fragment = (PodcastFragment) target;
                    Resource resource = (Resource) res;
                    // Every status except LOADING hides the progress bar. ERROR passes null to
                    // showPodcast, and SUCCESS passes the received podcast.
                    Resource.Status status = resource.status;
                    switch (status) {
                        case LOADING:
                            fragment.fullScreenDialogHost.showProgressBar(true);
                            break;
                        case ERROR:
                            fragment.fullScreenDialogHost.showProgressBar(false);
                            fragment.showPodcast(null);
                            break;
                        case SUCCESS:
                            fragment.fullScreenDialogHost.showProgressBar(false);
                            fragment.showPodcast((Podcast) resource.data);
                            break;
                        default:
                            break;
                    }
                    break;
                }
            case 5:
                {
                    PostsOutlineFragmentV1 fragment = (PostsOutlineFragmentV1) target;
                    Resource resource = (Resource) res;
                    if (resource != null) {
                        Resource.Status status = resource.status;
                        if (status == Resource.Status.LOADING) {
                            fragment.fullScreenDialogHost.showProgressBar(true, FragmentType.PostsOutlineFragment);
                        } else {
                            Resource.Status success = Resource.Status.SUCCESS;
                            // Both SUCCESS and ERROR hide the progress bar. On SUCCESS, only an
                            // empty episode list logs the warning.
                            if (status == success || status == Resource.Status.ERROR) {
                                fragment.fullScreenDialogHost.showProgressBar(false, FragmentType.PostsOutlineFragment);
                                if (resource.status == success) {
                                    if (GeneralUtils.isListEmpty((List) resource.data)) {
                                        ToastUtils.logWarning("Podcast episodes data was null");
                                    }
                                } else if (GeneralUtils.isListEmpty(null)) {
                                    ToastUtils.logWarning("Podcast episodes data was null");
                                }
                            }
                        }
                    }
                    break;
                }
            case 6:
                {
                    PostsOutlineFragmentV2 fragment = (PostsOutlineFragmentV2) target;
                    Resource resource = (Resource) res;
                    if (resource != null) {
                        Resource.Status status = resource.status;
                        if (status == Resource.Status.LOADING) {
                            fragment.fullScreenDialogHost.showProgressBar(true, FragmentType.PostsOutlineFragment);
                        } else {
                            Resource.Status success = Resource.Status.SUCCESS;
                            // Unlike kind 5, the episode list itself is handed to
                            // logPodcastEpisodes on SUCCESS, and null on ERROR. LOADING only shows
                            // the progress bar.
                            if (status == success || status == Resource.Status.ERROR) {
                                fragment.fullScreenDialogHost.showProgressBar(false, FragmentType.PostsOutlineFragment);
                                if (resource.status == success) {
                                    fragment.logPodcastEpisodes((List) resource.data);
                                } else {
                                    fragment.logPodcastEpisodes(null);
                                }
                            }
                        }
                    }
                    break;
                }
            default:
                {
                    NetworkBoundResource networkBoundResource = (NetworkBoundResource) target;
                    // A null value becomes an ERROR Resource with the message "null return" and
                    // code -2. Any other value becomes a SUCCESS Resource carrying it with code
                    // 200. The new Resource is then set as the result's value.
                    if (res == null) {
                        Resource resource = new Resource<>(Resource.Status.ERROR, res, null, null, "null return", -2);
                        if (networkBoundResource.result.getValue() != resource) {
                            networkBoundResource.result.setValue(resource);
                        }
                    } else {
                        Resource resource = new Resource<>(Resource.Status.SUCCESS, res, null, null, null, 200);
                        if (networkBoundResource.result.getValue() != resource) {
                            networkBoundResource.result.setValue(resource);
                        }
                    }
                    break;
                }
        }
    }
}
