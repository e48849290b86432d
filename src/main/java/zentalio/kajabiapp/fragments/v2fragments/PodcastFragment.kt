/*
 * Shows a podcast's author, title, HTML description and thumbnail, keeps its episode list, and
 * lets the user copy its feed link. fetchPodcastData wires a GetPodcastRequest result into the
 * view model's podcastLiveData. The observers built in onCreate are attached in startObserving and
 * hand each Resource to showPodcast or showEpisodes. The order of setup matters: the observers
 * must exist before startObserving runs. The views must be bound in onCreateView before any
 * observer fires.
 */
package zentalio.kajabiapp.fragments.v2fragments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.kj119039.app.R
import zentalio.kajabiapp.customutils.ZentalioUtilities
import zentalio.kajabiapp.datamodels.dbmodels.Podcast
import zentalio.kajabiapp.datamodels.dbmodels.PodcastEpisode
import zentalio.kajabiapp.fragments.misc.FragmentType
import zentalio.kajabiapp.misc.AppExecutors
import zentalio.kajabiapp.misc.SiteConfig
import zentalio.kajabiapp.misc.SiteUtils
import zentalio.kajabiapp.networking.v2.apicore.GetPodcastRequest
import mellemex.kajabiui.customui.ZentalioButtonBlueSquare
import app.listeners.ClickActionListener
import app.resource.Resource
import app.util.AppInfo
import app.util.GeneralUtils
import app.util.HtmlTextUtils
import util.err

class PodcastFragment : BaseAnnouncementFragment() {
    private var isObserving = false
    /**
     * Holds the last podcast shown, or null after a result without data. onTopRightOptionsHit
     * reads its feed URL from here.
     */
    @JvmField var podcast: Podcast? = null
    private var episodes: List<PodcastEpisode>? = null

    override fun getFragmentType(): FragmentType =
        FragmentType.PodcastFragment

    private val layoutId = R.layout.podcast_fragment
    /**
     * Observing with viewLifecycleOwner ties both observers to the view's lifecycle. Calling
     * observe again with the same observer and owner has no effect in LiveData.
     */
    override fun startObserving() {
        if (!isObserving) {
            isObserving = true
        }
        podcastViewModel.podcastLiveData.observe(viewLifecycleOwner, podcastObserver)
        podcastViewModel.episodesLiveData.observe(viewLifecycleOwner, podcastEpisodeObserver)
    }

    /**
     * LiveData ignores removing an observer that was never added, so this can run before
     * startObserving.
     */
    override fun stopObserving() {
        podcastViewModel.podcastLiveData.removeObserver(podcastObserver)
        podcastViewModel.episodesLiveData.removeObserver(podcastEpisodeObserver)
    }
    /**
     * These are lateinit and assigned in onCreate. startObserving and stopObserving therefore must
     * not run before onCreate.
     */
    lateinit var podcastObserver: Observer<Resource<Podcast>>
    lateinit var podcastEpisodeObserver: Observer<Resource<List<PodcastEpisode>>>

    lateinit var rootview_podcast_fragment: SwipeRefreshLayout
    lateinit var podcast_fragment_main_view: RelativeLayout
    lateinit var podcast_fragment_scrollview: ScrollView
    lateinit var podcast_fragment_description_tv: AppCompatTextView
    lateinit var podcast_fragment_author_tv: AppCompatTextView
    lateinit var podcast_fragment_title_tv: AppCompatTextView
    lateinit var podcast_fragment_listen_button: ZentalioButtonBlueSquare
    lateinit var podcast_fragment_iv: AppCompatImageView
    /**
     * Set in onCreateView to 30% of the screen width. For example, a 1080 px wide screen gives
     * 324, which is used for both thumbnail dimensions.
     */
    private var thumbnailSize = 0

    fun fetchPodcastData(handleErrors: Boolean) {
        // Stamps the fetch time on the view model before the request is built.
        podcastViewModel.lastFetchTime = System.currentTimeMillis()
        val podcastSource = GetPodcastRequest(
            podcastViewModel.coreRepository,
            AppExecutors.getInstance(),
            SiteUtils.getSelectedSiteId(),
            productId,
            handleErrors,
            SiteConfig.instance.bearerToken
        ).result
        // Every Resource the request emits, LOADING ones included, is copied into podcastLiveData
        // and reaches podcastObserver.
        podcastViewModel.podcastLiveData.addSource(podcastSource) { result ->
            podcastViewModel.podcastLiveData.value = result
        }
    }

    fun showPodcast(podcast: Podcast?) {
        communityHost.expandAppBar(false)
        // A result whose data is null clears the stored podcast. The views keep whatever text and
        // image they already show.
        if (podcast == null) {
            this.podcast = null
            return
        }
        this.podcast = podcast
        podcast_fragment_author_tv.text = podcast.author
        podcast_fragment_title_tv.text = podcast.title
        // A null description is passed as an empty string, so the HTML helper always gets text.
        HtmlTextUtils.setHtmlText(podcast_fragment_description_tv, podcast.description ?: "", null)
        ZentalioUtilities.loadImageWithPicasso(
            podcast.getThumbnailUrl(),
            podcast_fragment_iv,
            R.mipmap.null_image_medium,
            thumbnailSize,
            thumbnailSize
        )
    }
    // the name the result observers call

    fun showEpisodes(podcastEpisodes: List<PodcastEpisode>?) {
        communityHost.expandAppBar(false)
        // Null data clears the stored list, the same way showPodcast clears the podcast.
        if (podcastEpisodes == null) {
            episodes = null
            return
        }
        episodes = podcastEpisodes
        // The episode list is serialized to JSON and written through err.
        err("Podcast episode data: " + jsonUtils.toJson(episodes))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        podcastObserver = Observer {
            // Any status other than LOADING, success or error, stops the pull-to-refresh spinner.
            // The data is shown whatever the status.
            if (it.status != Resource.Status.LOADING) {
                rootview_podcast_fragment.isRefreshing = false
            }
            showPodcast(it.data)
        }
        // Episodes get no status handling and are forwarded as they arrive.
        podcastEpisodeObserver = Observer { showEpisodes(it.data) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(layoutId, container, false)
        rootview_podcast_fragment = view.findViewById(R.id.rootview_podcast_fragment)
        podcast_fragment_main_view = view.findViewById(R.id.podcast_fragment_main_view)
        podcast_fragment_scrollview = view.findViewById(R.id.podcast_fragment_scrollview)
        podcast_fragment_description_tv = view.findViewById(R.id.podcast_fragment_description_tv)
        podcast_fragment_author_tv = view.findViewById(R.id.podcast_fragment_author_tv)
        podcast_fragment_title_tv = view.findViewById(R.id.podcast_fragment_title_tv)
        podcast_fragment_listen_button = view.findViewById(R.id.podcast_fragment_listen_button)
        podcast_fragment_iv = view.findViewById(R.id.podcast_fragment_iv)
        thumbnailSize = (displayUtils.screenWidth * 0.30f).toInt()

        // A pull-to-refresh fetches with handleErrors set to true. The first fetch in
        // onViewCreated passes false.
        rootview_podcast_fragment.setOnRefreshListener { fetchPodcastData(true) }
        // Text, button and image are blanked until the first podcast result fills them in.
        podcast_fragment_description_tv.text = ""
        podcast_fragment_author_tv.text = ""
        podcast_fragment_title_tv.text = ""
        podcast_fragment_listen_button.isEnabled = true
        podcast_fragment_listen_button.transformationMethod = null
        podcast_fragment_listen_button.button.setOnClickListener(ClickActionListener(this))
        podcast_fragment_iv.setImageBitmap(null)
        return view
    }


    override fun onPause() {
        isObserving = false
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        val queue: Handler = Handler(Looper.getMainLooper())
        queue.postDelayed({ }, 500)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs only after onCreateView has bound every view, so a quick result cannot reach unset
        // lateinit views.
        fetchPodcastData(false)
    }

    // The top-right RSS icon: copies the podcast feed link to the clipboard and reports the outcome in a toast
    override fun onTopRightOptionsHit(): Boolean {
        // Any exception during the copy is swallowed and leads to the failure toast below. Both
        // paths return false.
        try {
            val link = podcast?.feedUrl
            // Success needs a non-null feed URL and a true result from copyToClipboard. The app's
            // package name is passed along with the link.
            if (link != null && GeneralUtils.copyToClipboard(
                    context,
                    AppInfo.getAppPackageName(context),
                    link
                )
            ) {
                communityHost.ToastPassthrough(getString(R.string.link_copied_to_clipboard))
                return false
            }
        } catch (ignored: Exception) {
        }
        communityHost.ToastPassthrough(getString(R.string.could_not_copy_link))
        return false
    }


    companion object {
        const val DEFAULT_FLAG: Int = 0
    }
}
