/*
 * Shows one product announcement. onStart calls loadAnnouncement, which adds a
 * GetProductAnnouncementsRequest result as a source of updatesViewModel.announcement, built from
 * the bearer token, selected site, productId and announcementId. loadObserver toggles the host's
 * progress bar and, on SUCCESS or ERROR, calls bindAnnouncement. bindAnnouncement fills the date,
 * title and body, showing the body in the WebView or falling back to the TextView. When there is
 * no announcement or no body, it shows an error toast and goes back. A separate observer on
 * communityViewModel.update passes messages on through ResultDispatcher.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.kj119039.app.R;

import zentalio.kajabiapp.customutils.ZentalioUtilities;
import zentalio.kajabiapp.datamodels.dbmodels.ProductAnnouncement;
import zentalio.kajabiapp.datamodels.internalcomms.FragmentCommsObject;
import zentalio.kajabiapp.fragments.misc.FragmentType;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.SiteConfig;
import zentalio.kajabiapp.misc.SiteUtils;
import zentalio.kajabiapp.networking.v2.apicore.GetProductAnnouncementsRequest;
import zentalio.kajabiapp.networking.v2.apicore.CoreRepository;
import app.resource.Resource;
import app.util.DelayedCallback;
import app.util.HtmlTextUtils;
import app.util.StringUtils;
import app.community.observers.ApiSourceAdapter;
import app.community.observers.UpdatesViewModel;

public class UpdateDetailFragment extends BaseAnnouncementFragment {

    /**
     * Holds the last announcement that came with data. A SUCCESS with null data leaves the
     * previous value in place.
     */
    public ProductAnnouncement announcement;
    /**
     * Guards only the commsObserver registration. loadObserver is attached on every startObserving
     * and removed in stopObserving.
     */
    public boolean observerRegistered = false;
    public WebView bodyWebView;
    public AppCompatTextView dateTv;
    public AppCompatTextView titleTv;
    public AppCompatTextView bodyTv;

    @Override
    public FragmentType getFragmentType() {
        return FragmentType.UpdateFragment;
    }

    @Override
    public void startObserving() {
        // LiveData ignores re-adding the same observer under the same owner, so this unguarded
        // call does not register loadObserver twice.
        updatesViewModel.announcement.observe(getViewLifecycleOwner(), loadObserver);
        if (!observerRegistered) {

            communityViewModel.update.observe(getViewLifecycleOwner(), commsObserver);
            observerRegistered = true;
        }
    }

    @Override
    public void stopObserving() {
        updatesViewModel.announcement.removeObserver(loadObserver);
    }

    public final void loadAnnouncement(final boolean isAsc) {
        UpdatesViewModel viewModel = updatesViewModel;
        String token = SiteConfig.instance.bearerToken;
        long siteId = SiteUtils.getSelectedSiteId();
        long productId = this.productId;
        long announcementId = this.announcementId;
        // Marks the view model active and not stopped, and stamps the request time, before the
        // request is built. onStop later sets stopped only when active is set.
        viewModel.lastRequestTime = System.currentTimeMillis();
        viewModel.active = true;
        viewModel.stopped = false;
        CoreRepository repository = viewModel.repository;
        // Each call creates a new request and adds its result as another source of the
        // announcement LiveData.
        MediatorLiveData source = new GetProductAnnouncementsRequest(repository, AppExecutors.getInstance(), siteId, productId,
                isAsc, announcementId, token).result;
        viewModel.announcement.addSource(source, new ApiSourceAdapter(viewModel, source, 0, 1));
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.update_fragment,container,false);
         RelativeLayout rootLayout = (RelativeLayout) v.findViewById(R.id.rootview_update_fragment);
        this.dateTv = (AppCompatTextView) v.findViewById(R.id.update_fragment_date_tv);
        this.bodyTv = (AppCompatTextView) v.findViewById(R.id.update_fragment_body_tv);
        this.titleTv = (AppCompatTextView) v.findViewById(R.id.update_fragment_title_tv);
        this.bodyWebView = (WebView) v.findViewById(R.id.update_fragment_body_webview);

        try {
            // Sets a wide viewport and single-column layout. Any failure here is ignored and
            // leaves the WebView defaults.
            WebSettings settings = this.bodyWebView.getSettings();
            settings.setUseWideViewPort(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        } catch (Exception e) {
            //Ignore
        }

        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        communityViewModel.update.removeObserver(commsObserver);
        observerRegistered = false;
        paused = true;
    }

    @Override
    public void onStart() {
        // The request starts before super.onStart runs.
        loadAnnouncement(true);
        super.onStart();
    }

    @Override
    public boolean canGoBack() {
        if (!super.canGoBack()) {
            return false;
        }
        return true;
    }

    public Observer<FragmentCommsObject> commsObserver = new Observer<FragmentCommsObject>() {
        @Override
        public void onChanged(FragmentCommsObject fragComms2) {
            if (fragComms2 == null || fragComms2.action == null) {
                return;
            }
            FragmentCommsObject fragComms = fragComms2;
            // Messages are passed on after a delay of 5, with LoadObserver holding the link back
            // to this fragment. No host-mode check applies here.
            DelayedCallback.schedule(new ResultDispatcher(new LoadObserver(UpdateDetailFragment.this), fragComms), 5L);
        }
    };

    @Override
    public void onStop() {
        try {
            UpdatesViewModel viewModel = updatesViewModel;
            // Sets stopped only on a view model that loadAnnouncement marked active. Any exception
            // is ignored so super.onStop still runs.
            if (viewModel.active) {
                viewModel.stopped = true;
            }
        } catch (Exception e) {
            //Ignore
        }
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public Observer<Resource<ProductAnnouncement>> loadObserver = new Observer<Resource<ProductAnnouncement>>() {
        @Override
        public void onChanged(Resource<ProductAnnouncement> resource) {
            if (resource == null) {
                return;
            }
            if (resource.status == Resource.Status.LOADING) {
                //Show loading progress bar
                fullScreenDialogHost.showProgressBar(true);
            } else if (resource.status == Resource.Status.ERROR || resource.status == Resource.Status.SUCCESS) {
                //Stop loading progress bar
                bodyWebView.loadUrl("about:blank");
                fullScreenDialogHost.showProgressBar(false);
                // ERROR binds whatever announcement is already held, so earlier data stays on
                // screen. With none, bindAnnouncement shows a toast and goes back.
                if (resource.status == Resource.Status.ERROR) {
                    //Bind UI
                    bindAnnouncement(UpdateDetailFragment.this);
                } else if (resource.status == Resource.Status.SUCCESS) {
                    if (resource.data != null) {
                        announcement = resource.data;
                    }
                    //Bind UI
                    bindAnnouncement(UpdateDetailFragment.this);
                }
            }
        }
    };

    public static void bindAnnouncement(UpdateDetailFragment fragment) {
        // No announcement means an error toast and back navigation.
        if (fragment.announcement == null) {
            fragment.communityHost.ToastPassthrough(fragment.context.getString(R.string.unknown_error));
            fragment.communityHost.backHit();
        } else {
            String dateString = ZentalioUtilities.formatDateShort(fragment.announcement.getDate());
            String title = fragment.announcement.getTitle();
            String body = fragment.announcement.getBodyLong();
            // The body falls back from getBodyLong to getBody to getShortBody, each taken only
            // when the previous one is null or empty. For example, an empty long body and a
            // non-empty body uses the body.
            if (StringUtils.isNullOrEmpty(body)) {
                body = fragment.announcement.getBody();
            }
            if (StringUtils.isNullOrEmpty(body)) {
                body = fragment.announcement.getShortBody();
            }
            if (StringUtils.isNullOrEmpty(body)) {
                fragment.communityHost.ToastPassthrough(fragment.context.getString(R.string.unknown_error));
                fragment.communityHost.backHit();
            } else {
                HtmlTextUtils.setHtmlText(fragment.dateTv, dateString, false);
                HtmlTextUtils.setHtmlText(fragment.titleTv, title, false);
                // The converted body feeds both the TextView and the WebView HTML.
                body = ZentalioUtilities.convertNewlinesToBr(body);
                HtmlTextUtils.setHtmlText(fragment.bodyTv, body, false);
                try {
                    //Try to represent using Web View
                    String bodyHtml = ZentalioUtilities.wrapHtmlForWebView(body);
                    // Loads with a null base URL as UTF-8 HTML. On success the WebView shows and
                    // the TextView hides. Any exception swaps them, and the TextView already holds
                    // the body.
                    fragment.bodyWebView.loadDataWithBaseURL(null, bodyHtml, "text/html", "utf-8", null);
                    fragment.bodyWebView.setVisibility(View.VISIBLE);
                    fragment.bodyTv.setVisibility(View.GONE);
                } catch (Exception e) {
                    //Display using TextView
                    fragment.bodyWebView.setVisibility(View.GONE);
                    fragment.bodyTv.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The comms observer's link back to this screen, as ResultDispatcher reads it.
     */
    public static final class LoadObserver {
        public final UpdateDetailFragment outer;

        public LoadObserver(UpdateDetailFragment outer) {
            this.outer = outer;
        }
    }
}
