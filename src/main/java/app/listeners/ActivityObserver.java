/*
 * Routes LiveData Resource updates to one of nine screens. Each constructor stores its screen with
 * a fixed type tag, and onChanged switches on that tag to cast both the stored screen and the
 * emitted value back to concrete types. It then drives progress bars, error messages, navigation
 * and follow-up fetches from the Resource status and code. One instance serves one screen, so the
 * constructor chosen fixes which branch every later update takes. Each branch casts target without
 * checking, so the tag and the stored object's class must stay matched.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.lifecycle.Observer;

import com.kj119039.app.R;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import callbacks.EmailConfirmedErrorCallback;
import dispatch.OnboardingErrorCallback;
import zentalio.kajabiapp.activities.DeepLinkingActivity;
import zentalio.kajabiapp.activities.EmailConfirmationActivity;
import zentalio.kajabiapp.activities.EmailConfirmedActivity;
import zentalio.kajabiapp.activities.EmailPWLoginActivity;
import zentalio.kajabiapp.activities.EnterEmailOnboardingActivity;
import zentalio.kajabiapp.activities.PostLauncherActivityWL;
import zentalio.kajabiapp.activities.SettingsActivity;
import zentalio.kajabiapp.customutils.ZentalioUtilities;
import zentalio.kajabiapp.datamodels.dbmodels.Podcast;
import zentalio.kajabiapp.datamodels.dbmodels.VersionObject;
import zentalio.kajabiapp.fragments.misc.FragmentType;
import zentalio.kajabiapp.fragments.v2fragments.PodcastFragment;
import zentalio.kajabiapp.fragments.v2fragments.PostsOutlineFragmentV1;
import zentalio.kajabiapp.fragments.v2fragments.PostsOutlineFragmentV2;
import zentalio.kajabiapp.misc.MyApplication;
import zentalio.kajabiapp.networking.v2.responses.AuthMagicLinkResponse;
import zentalio.kajabiapp.networking.v2.responses.SimpleSuccessModel;
import app.resource.Resource;
import app.util.DialogManager;
import app.util.GeneralUtils;
import app.util.NumberUtils;
import app.util.StringUtils;
import app.util.ToastUtils;

/**
 * Single Observer type shared by several screens; tags 0 to 8 map one-to-one to the constructors,
 * with tag 8 handled by the default branch.
 */
public final class ActivityObserver implements Observer {

    /**
     * Screen that receives the updates; it is stored as Object and cast back in onChanged
     * according to type.
     */
    public final Object target;
    /**
     * Set only by the constructor. Tags 6, 7 and 8 belong to the fragments, and any value not
     * matched by an explicit case falls to the PostsOutlineFragmentV2 branch.
     */
    public final int type;

    /**
     * Overloads resolve by the argument's static type, so passing a screen through its own class
     * picks the matching tag.
     */
    public ActivityObserver(EmailConfirmationActivity obj) {
        this.target = obj;
        this.type = 0;
    }

    public ActivityObserver(EmailConfirmedActivity obj) {
        this.target = obj;
        this.type = 1;
    }

    public ActivityObserver(EmailPWLoginActivity obj) {
        this.target = obj;
        this.type = 2;
    }

    public ActivityObserver(EnterEmailOnboardingActivity obj) {
        this.target = obj;
        this.type = 3;
    }

    public ActivityObserver(PostLauncherActivityWL obj) {
        this.target = obj;
        this.type = 4;
    }

    public ActivityObserver(SettingsActivity obj) {
        this.target = obj;
        this.type = 5;
    }

    public ActivityObserver(PostsOutlineFragmentV2 obj) {
        this.target = obj;
        this.type = 8;
    }

    public ActivityObserver(PodcastFragment obj) {
        this.target = obj;
        this.type = 6;
    }

    public ActivityObserver(PostsOutlineFragmentV1 obj) {
        this.target = obj;
        this.type = 7;
    }

    /**
     * Runs for each emitted value. res is cast to Resource without a check, and the payload type
     * is taken on trust per branch. A null res is skipped by the branches that test for it.
     */
    @Override
    public final void onChanged(final Object res) {
        switch (type) {
            case 0: {
                final EmailConfirmationActivity activity = (EmailConfirmationActivity) this.target;
                final Resource<AuthMagicLinkResponse> r = (Resource) res;

                if (r != null) {
                    switch (r.status) {
                        // ERROR and SUCCESS both hide the progress bar; LOADING falls to default
                        // and leaves the bar as it is.
                        case ERROR:
                            activity.showProgressBar(false);
                            activity.showAuthorizationError();
                            break;

                        case SUCCESS:
                            activity.showProgressBar(false);
                            // The generic message is fetched up front so both the null-data path
                            // and the missing-token path can show it.
                            final String message = ZentalioUtilities.getUnknownErrorMessage();
                            final AuthMagicLinkResponse authMagicLinkResponse = r.data;
                            if (authMagicLinkResponse == null) {
                                ToastUtils.showShortToast(activity, message);
                                break;
                            }
                            // The token is kept on the activity field, and that same field is
                            // passed to fetchSites below.
                            activity.unusedText = authMagicLinkResponse.getBearerToken();
                            final String email = authMagicLinkResponse.getEmail();
                            // Both token and email must be non-empty; otherwise the user gets the
                            // generic toast followed by the authorization error.
                            if (!StringUtils.isNullOrEmpty(activity.unusedText) && !StringUtils.isNullOrEmpty(email)) {
                                // The email is saved under the "email" key before the site fetch
                                // is started.
                                MyApplication.getSharedPrefsInstance().putString("email", email);
                                // Shows the progress bar again, posted to the UI thread, since a
                                // second request is now running with the new token.
                                activity.runOnUiThread(() -> activity.showProgressBar(true));
                                activity.navigationViewModel.fetchSites(activity.unusedText, null, false, true, 0);
                                break;
                            }
                            ToastUtils.showShortToast(activity, message);
                            activity.showAuthorizationError();
                            break;

                        default:
                            break;
                    }
                }
                break;
            }
            case 1: {
                final EmailConfirmedActivity activity = (EmailConfirmedActivity) this.target;
                // The product list is a raw List; only its emptiness and size are read here.
                final Resource<List> r = (Resource) res;

                if (r != null) {
                    if (r.status == Resource.Status.LOADING) {
                        activity.showProgressBar(true);
                    } else if (r.status == Resource.Status.SUCCESS) {
                        activity.showProgressBar(false);
                        final List products = r.data;
                        // An empty or missing product list shows the generic error and sends the
                        // user back to email entry.
                        if (GeneralUtils.isListEmpty(products)) {
                            final String message = ZentalioUtilities.getUnknownErrorMessage();
                            activity.showErrorOnUiThread(message);
                            activity.goToEnterEmail();
                        } else {
                            final int numberOfChecks = products.size();
                            final AtomicInteger totalChecks = new AtomicInteger(numberOfChecks);
                            // A non-empty list copies loginOrigin into pendingEmail, then reveals
                            // the content with the continue button enabled.
                            activity.pendingEmail = activity.loginOrigin;
                            activity.showProgressBar(false);
                            activity.continueButton.setEnabled(true);
                            activity.rootView.setVisibility(View.VISIBLE);
                        }
                    } else if (r.status == Resource.Status.ERROR) {
                        activity.showProgressBar(false);
                        // Code 7352 gets a dialog with a callback. Every other error code goes to
                        // goToEnterEmail.
                        if (r.code == 7352) {
                            activity.showRetryDialog(new EmailConfirmedErrorCallback(activity));
                        } else {
                            activity.goToEnterEmail();
                        }
                    }
                }
                break;
            }
            case 2: {
                final EmailPWLoginActivity activity = (EmailPWLoginActivity) this.target;
                final Resource<AuthMagicLinkResponse> r = (Resource) res;

                // Generic message used as the fallback on the SUCCESS paths; the ERROR branch may
                // replace it with r.message.
                String message = ZentalioUtilities.getUnknownErrorMessage();  //generic error
                if (r != null) {
                    switch (r.status) {
                        case ERROR:
                            activity.showProgressBar(false);
                            // 403 shows a message formatted from the site title and support email
                            // resources. 401 shows the invalid-credentials string. Any other code
                            // toasts the server message, or the generic one when that message is
                            // empty.
                            if (r.code == 403) {
                                activity.showErrorOnUiThread(
                                        String.format(
                                                activity.getString(R.string.wl_pay_yo_bills),
                                                activity.getString(R.string.wl_site_title),
                                                activity.getString(R.string.wl_hero_support_email)
                                        )
                                );
                            } else if (r.code == 401) {
                                activity.showErrorOnUiThread(activity.getString(R.string.invalid_email_or_password));
                            } else {
                                message = r.message;
                                if (StringUtils.isNullOrEmpty(message)) {
                                    ToastUtils.showShortToast(activity, ZentalioUtilities.getUnknownErrorMessage());
                                } else {
                                    ToastUtils.showShortToast(activity, message);
                                }
                            }
                            break;

                        case SUCCESS:
                            final AuthMagicLinkResponse response = r.data;
                            if (response != null) {
                                final String bearerToken = response.getBearerToken();
                                final String email = response.getEmail();
                                // With both values present they are persisted under "email" and
                                // "site_save_token", mirrored onto the activity, and passed to
                                // fetchSite. The site id comes from the wl_site_id resource via
                                // parseLongOrDefault, with 0L as the default.
                                if (!StringUtils.isNullOrEmpty(bearerToken) && !StringUtils.isNullOrEmpty(email)) {
                                    MyApplication.getSharedPrefsInstance().putString("email", email);
                                    MyApplication.getSharedPrefsInstance().putString("site_save_token", bearerToken);
                                    activity.emailAddress = email;
                                    activity.loginOrigin = bearerToken;
                                    // The progress bar stays up on this path because another
                                    // request starts; every failure path below hides it.
                                    activity.showProgressBar(true);
                                    activity.navigationViewModel.fetchSite(bearerToken, email, NumberUtils.parseLongOrDefault(activity.getString(R.string.wl_site_id), 0L), false, false, 0);
                                } else {
                                    activity.showProgressBar(false);
                                    ToastUtils.showShortToast(activity, message);
                                }
                            } else {
                                activity.showProgressBar(false);
                                ToastUtils.showShortToast(activity, message);
                            }
                            break;

                        default:
                            break;
                    }
                }
                break;
            }

            case 3: {
                final EnterEmailOnboardingActivity activity = (EnterEmailOnboardingActivity) this.target;
                final Resource<SimpleSuccessModel> r = (Resource) res;
                final String message;
                if (r != null) {
                    switch (r.status) {
                        case LOADING:
                            activity.showProgressBar(true);
                            break;

                        case ERROR:
                            activity.showProgressBar(false);
                            // 7352 opens a retry dialog wired to OnboardingErrorCallback. Other
                            // errors toast the server message or the generic fallback.
                            if (r.code == 7352) {
                                activity.showRetryDialog(new OnboardingErrorCallback(activity));
                            } else {
                                message = r.message;
                                if (StringUtils.isNullOrEmpty(message)) {
                                    ToastUtils.showShortToast(activity, ZentalioUtilities.getUnknownErrorMessage());
                                } else {
                                    ToastUtils.showShortToast(activity, message);
                                }
                            }
                            break;

                        case SUCCESS:
                            activity.showProgressBar(false);
                            final SimpleSuccessModel response = r.data;
                            if (response != null && !StringUtils.isNullOrEmpty(response.getMagicToken())) {
                                final String uri = String.format("exampleapp://authenticate?magictoken=%s", response.getMagicToken());
                                final Intent intent = new Intent(activity, DeepLinkingActivity.class);
                                intent.setData(Uri.parse(uri));
                                activity.startActivity(intent);
                                activity.exitActivity();
                            } else if (StringUtils.isNotEmpty(activity.email)) {
                                Intent confirmationIntent = new Intent(activity, EmailConfirmationActivity.class);
                                confirmationIntent.putExtra("intent_onboard_email", activity.email);
                                activity.startActivity(confirmationIntent);
                            }
                            break;

                        default:
                            break;
                    }

                }
                break;
            }

            case 4: {

                final PostLauncherActivityWL activity = (PostLauncherActivityWL) this.target;
                final Resource<VersionObject> r = (Resource) res;
                if (r != null) {
                    switch (r.status) {
                        case ERROR:
                            // A 403 does not block startup; it routes onward the same way a
                            // passing version check does.
                            if (r.code == 403) {
                                activity.routeNextScreen();
                            } else {
                                // 7352 offers a retry through handler mode 0. Any other error
                                // first dismisses the current alert, then shows an error dialog
                                // whose callback uses mode 0.
                                if (r.code == 7352) {
                                    activity.showRetryDialog(new LauncherDialogWLResultHandler(activity, 0));
                                } else {
                                    DialogManager.dismissAlertDialog();
                                    DialogManager.showErrorDialog(activity, new LauncherFinishWLCallback(activity, 0));
                                }
                            }
                            break;

                        case SUCCESS:
                            final VersionObject versionObject = r.data;
                            if (versionObject != null) {
                                final String playStoreVersion = versionObject.getAndroid();
                                if (!StringUtils.isNullOrEmpty(playStoreVersion)) {
                                    // Compares the built-in version string with the store's
                                    // android version. A result of 0 or 1 continues to
                                    // routeNextScreen; any other result calls navigateTo(2).
                                    final int compare = ZentalioUtilities.compareVersions("2.3.10.2", playStoreVersion);
                                    if (compare == 0 || compare == 1) {
                                        activity.routeNextScreen();
                                    } else {
                                        activity.navigateTo(2);
                                    }
                                } else {
                                    // Missing version data and an empty android field both offer a
                                    // retry with handler mode 1, which is distinct from mode 0 on
                                    // the error path.
                                    activity.showRetryDialog(new LauncherDialogWLResultHandler(activity, 1));
                                }
                            } else {
                                activity.showRetryDialog(new LauncherDialogWLResultHandler(activity, 1));
                            }
                            break;

                        default:
                            break;
                    }
                }
                break;
            }

            case 5: {
                final SettingsActivity activity = (SettingsActivity) this.target;
                // Raw Resource: only status is read, so the payload type does not matter here.
                final Resource r = (Resource) res;

                if (r != null) {
                    if (r.status == Resource.Status.LOADING) {
                        activity.showProgressBar(true);
                    } else if (r.status == Resource.Status.ERROR || r.status == Resource.Status.SUCCESS) {
                        activity.showProgressBar(false);
                        activity.loadSettingsList();
                    }
                }
                break;
            }

            case 6: {
                final PodcastFragment frag = (PodcastFragment) this.target;
                final Resource<List> res2 = (Resource) res;
                // ERROR calls showEpisodes with null, the same value SUCCESS passes on when the
                // list itself is absent.
                switch (res2.status) {
                    case LOADING:
                        frag.fullScreenDialogHost.showProgressBar(true);
                        break;
                    case ERROR:
                        frag.fullScreenDialogHost.showProgressBar(false);
                        frag.showEpisodes(null);
                        break;
                    case SUCCESS:
                        frag.fullScreenDialogHost.showProgressBar(false);
                        frag.showEpisodes(res2.data);
                        break;
                    default:
                        break;
                }
                break;
            }

            case 7: {
                final PostsOutlineFragmentV1 frag = (PostsOutlineFragmentV1) this.target;
                final Resource<Podcast> r = (Resource) res;
                if (r != null) {
                    if (r.status == Resource.Status.LOADING) {
                        frag.fullScreenDialogHost.showProgressBar(true, FragmentType.PostsOutlineFragment);
                    } else {
                        // Only SUCCESS and ERROR hide the bar. A non-null podcast on SUCCESS leads
                        // to no further action here, while null data or ERROR logs the same
                        // message.
                        if (r.status == Resource.Status.SUCCESS || r.status == Resource.Status.ERROR) {
                            frag.fullScreenDialogHost.showProgressBar(false, FragmentType.PostsOutlineFragment);
                            if (r.status == Resource.Status.SUCCESS) {
                                final Podcast podcast = r.data;
                                if (podcast == null) {
                                    ToastUtils.logIfThrowable("Podcast data was null");
                                }
                            } else {
                                ToastUtils.logIfThrowable("Podcast data was null");
                            }
                        }
                    }
                }

                break;
            }

            // Tag 8, and any tag without its own case, lands here and casts target to
            // PostsOutlineFragmentV2.
            default://8

                final PostsOutlineFragmentV2 frag = (PostsOutlineFragmentV2) this.target;
                final Resource<Podcast> r = (Resource) res;
                if (r != null) {
                    if (r.status == Resource.Status.LOADING) {
                        frag.fullScreenDialogHost.showProgressBar(true, FragmentType.PostsOutlineFragment);
                    } else {
                        if (r.status == Resource.Status.SUCCESS || r.status == Resource.Status.ERROR) {
                            frag.fullScreenDialogHost.showProgressBar(false, FragmentType.PostsOutlineFragment);
                            // Unlike the V1 branch, logPodcast is called after both SUCCESS and
                            // ERROR, with null passed for the error case.
                            if (r.status == Resource.Status.SUCCESS) {
                                final Podcast podcast = r.data;
                                frag.logPodcast(podcast);
                            } else {
                                frag.logPodcast(null);
                            }
                        }
                    }
                }

                break;
        }
    }
}
