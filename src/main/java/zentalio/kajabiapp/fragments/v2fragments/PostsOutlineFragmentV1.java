/*
 * Shows a product's post categories in a ListView, or an empty-state layout when there are none,
 * and prepares the host's rounded-edge layout with a resume target. loadPosts asks postViewModel
 * for the posts, categoriesObserver receives each Resource, and populateAdapter builds
 * per-category post lists, a fresh adapter, the accent tints and resumePostId. onPause saves the
 * list's scroll state and selected row, and onResume restores them or reloads when nothing was
 * saved. onBackPressed opens the post in resumePostId, and comms events are passed on through
 * ResultDispatcher, scheduled with DelayedCallback.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.kj119039.app.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.adapters.ProductCategoryAdapter;
import zentalio.kajabiapp.customutils.ZentalioUtilities;
import zentalio.kajabiapp.datamodels.dbmodels.Podcast;
import zentalio.kajabiapp.datamodels.dbmodels.PodcastEpisode;
import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.datamodels.dbmodels.PostCategory;
import zentalio.kajabiapp.datamodels.dbmodels.Product;
import zentalio.kajabiapp.datamodels.internalcomms.FragmentCommsObject;
import zentalio.kajabiapp.fragments.misc.FragmentType;
import zentalio.kajabiapp.misc.AnalyticsEvents;
import zentalio.kajabiapp.misc.SiteConfig;
import zentalio.kajabiapp.misc.SiteUtils;
import app.listeners.ActivityObserver;
import app.listeners.ScreenResultObserver;
import app.resource.Resource;
import app.util.ColorUtils;
import app.util.DelayedCallback;
import app.util.GeneralUtils;
import app.util.ResultCallback;
import app.util.StringUtils;

public class PostsOutlineFragmentV1 extends BaseAnnouncementFragment {
  public static final int MODE_NONE = 0;

  public SwipeRefreshLayout noDataRefreshLayout;
  public SwipeRefreshLayout refreshLayout;

  public ListView postsList;
  public Product currentProduct;
  public ProductCategoryAdapter adapter;

  /**
   * Incremented by each loadPosts call and reset to 0 only when populateAdapter gets a non-empty
   * list; empty or failed results leave it counting.
   */
  public int requestCount = 0;

  /**
   * -1 means there is no row to reselect. onPause copies the adapter's selectedPosition here, and
   * populateAdapter and onResume reselect any value of 0 or more.
   */
  public int savedPosition = -1;
  /**
   * Scroll state saved in onPause; while it is null, onResume reloads the posts instead of
   * restoring.
   */
  public Parcelable listState;

  /**
   * Set from findNextIncompletePost's hasCompletedPosts; it chooses the Resume or Get started text
   * and is logged with the resume event.
   */
  public boolean resumeAvailable;
  /**
   * Starts at -1, for which onBackPressed does nothing; populateAdapter replaces it with the id
   * that findNextIncompletePost returns.
   */
  public long resumePostId = -1L;

  public ResultCallback loadCallback;

  /**
   * Makes repeated startObserving calls register commentsObserver only once. It is reset in
   * onDestroy, where that observer is removed, not in stopObserving.
   */
  public boolean observing = false;

  /**
   * Handed to buildPostListWithHeaders for every category; it belongs to the fragment, so it
   * outlasts each rebuild of the adapter.
   */
  public Set<Long> expandedIds = new HashSet<>();

  public Observer<Resource<List<PostCategory>>> categoriesObserver = new Observer<Resource<List<PostCategory>>>() {
    @Override
    public void onChanged(Resource<List<PostCategory>> resource) {
      if (null == resource) {
        return;
      }

      // LOADING shows the progress bar. SUCCESS passes the data and ERROR passes null, so an error
      // ends in populateAdapter's empty-state branch. Any other status is ignored.
      Resource.Status status = resource.status;
      if (status == Resource.Status.LOADING) {
        fullScreenDialogHost.showProgressBar(true, FragmentType.PostsOutlineFragment);
      } else if (status == Resource.Status.SUCCESS || status == Resource.Status.ERROR) {

        if (status == Resource.Status.SUCCESS) {
          populateAdapter(PostsOutlineFragmentV1.this, resource.data, false);
        } else {
          populateAdapter(PostsOutlineFragmentV1.this, null, false);
        }
      }
    }
  };

  @Override
  public void startObserving() {

    // These three are registered on every call because stopObserving removes them; they use the
    // activity as lifecycle owner, not the fragment.
    postViewModel.postCategories.observe(requireActivity(), categoriesObserver);
    podcastViewModel.podcastLiveData.observe(requireActivity(), podcastObserver);
    podcastViewModel.episodesLiveData.observe(requireActivity(), episodesObserver);

    if (!observing) {
      communityViewModel.fragmentComms.observe(requireActivity(), commentsObserver);
      observing = true;
    }
  }

  @Override
  public void stopObserving() {
    postViewModel.postCategories.removeObserver(categoriesObserver);
    podcastViewModel.podcastLiveData.removeObserver(podcastObserver);
    podcastViewModel.episodesLiveData.removeObserver(episodesObserver);
  }

  public Observer<Resource<List<PodcastEpisode>>> episodesObserver = new ScreenResultObserver(this);

  public Observer<Resource<Podcast>> podcastObserver = new ActivityObserver(this);

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Created once and handed to every ProductCategoryAdapter that populateAdapter builds.
    loadCallback = new CategoryRefreshListener(this, 0);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    View mainView = inflater.inflate(R.layout.posts_outline_fragment, container, false);

    TextView noDataMsg = mainView.findViewById(R.id.posts_fragment_no_data_tv2);
    TextView placeholderText = mainView.findViewById(R.id.posts_fragment_no_data_tv1);
    ImageView placeholderImage = mainView.findViewById(R.id.posts_fragment_no_data_iv1);
    RelativeLayout noDataLayout = mainView.findViewById(R.id.posts_fragment_no_data_view);

    noDataRefreshLayout = mainView.findViewById(R.id.posts_fragment_swipe_refresh_no_data_layout);

    refreshLayout = mainView.findViewById(R.id.posts_fragment_swipe_refresh_layout);
    postsList = mainView.findViewById(R.id.posts_fragment_listview);

    LinearLayout dataLayout = mainView.findViewById(R.id.posts_fragment_data_layout);

    RelativeLayout backdrop = mainView.findViewById(R.id.rootview_posts_outline_fragment);

    refreshLayout.setOnRefreshListener(new PostListRefreshListener(this));
    noDataRefreshLayout.setOnRefreshListener(new CategoryRefreshListener(this, 1));

    // Both layouts get the same swipe distance, since populateAdapter shows either one or the
    // other.
    setSwipeDistance(refreshLayout);

    setSwipeDistance(noDataRefreshLayout);

    return mainView;
  }

  @Override
  public void onDestroy() {
    communityViewModel.fragmentComms.removeObserver(commentsObserver);
    observing = false;

    super.onDestroy();
  }

  @Override
  public void onPause() {
    super.onPause();

    try {
      // Nothing is saved before the first adapter exists; an exception while saving is ignored and
      // keeps the earlier values.
      if (null != adapter) {
        savedPosition = adapter.selectedPosition;
        listState = postsList.onSaveInstanceState();
      }
    } catch (Exception ex) {

    }
  }

  @Override
  public void onResume() {

    int selectedPos = savedPosition;
    Parcelable list = listState;

    // A saved list state is restored without a reload. With no saved state, or an exception during
    // restore, loadPosts(false) is called instead.
    try {
      if (null == list) {
        loadPosts(false);
      } else {
        postsList.onRestoreInstanceState(list);

        if (selectedPos >= 0) {
          try {
            adapter.setSelectedPosition(selectedPos);
          } catch (Exception ex) {

          }
        }
      }
    } catch (Exception ex) {
      loadPosts(false);
    }

    super.onResume();
  }

  @Override
  public FragmentType getFragmentType() {
    return FragmentType.PostsOutlineFragment;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    currentProduct = database.getProduct2(productId);
  }

  @Override
  public void onBackPressed() {

    // Navigation needs both a known resume id and a post with that id in the database; otherwise
    // nothing happens.
    if (resumePostId != -1L) {
      Post post = database.getPost2(resumePostId);
      if (null != post) {
        AnalyticsEvents.logPostResumeEvent(mFirebaseAnalytics, currentProduct, resumeAvailable);

        communityHost.setCurrentPost(post);

        AnalyticsEvents.logPostEvent(mFirebaseAnalytics, "user_visited_post", post, null);
        communityHost.moveToFragment(FragmentType.PostFragment);
      }
    }
  }

  public final void loadPosts(final boolean pullToRefresh) {
    // The progress bar shown here is hidden in either branch of populateAdapter.
    fullScreenDialogHost.showProgressBar(true, FragmentType.PostsOutlineFragment);
    requestCount = requestCount + 1;
    postViewModel.getPosts(SiteConfig.instance.bearerToken,
        SiteUtils.getSelectedSiteId(), communityHost.getProductId(), pullToRefresh, 0);
  }

  public static void populateAdapter(PostsOutlineFragmentV1 F, List<PostCategory> postCategories,
      boolean isFromNewPost) {

    // A null or empty list shows the no-data layout and hides the list, leaving the adapter and
    // resume fields as they were.
    if (GeneralUtils.isListEmpty(postCategories)) {
      F.fullScreenDialogHost.showProgressBar(false);

      F.noDataRefreshLayout.setVisibility(View.VISIBLE);
      F.refreshLayout.setVisibility(View.GONE);
    } else {
      F.requestCount = 0;

      F.noDataRefreshLayout.setVisibility(View.GONE);
      F.refreshLayout.setVisibility(View.VISIBLE);

      HashMap<Long, List<Post>> map = new HashMap<>();
      // Null categories get no map entry but stay in postCategories, which the adapter receives as
      // is.
      for (PostCategory category : postCategories) {
        if (null != category) {
          long catId = category.getId();
          List<Post> posts = ZentalioUtilities.buildPostListWithHeaders(
              category, F.context, F.database, F.expandedIds);

          map.put(catId, posts);
        }
      }

      // A new adapter replaces the old one on every non-empty result.
      F.adapter = new ProductCategoryAdapter(F.context, postCategories,
          F.loadCallback, map);

      // -100 marks an accent color that could not be parsed.
      String accentColor = ZentalioUtilities.getAccentColorHex(F.context);
      // When the accent color is missing or cannot be parsed, the adapter keeps its default
      // progress tint.
      if (!StringUtils.isNullOrEmpty(accentColor)) {
        int progressTint = ColorUtils.parseColorOrDefault(accentColor);
        if (progressTint != -100) {
          F.adapter.setProgressTint(progressTint);
        }
      }

      F.postsList.setAnimationCacheEnabled(false);
      F.postsList.setScrollingCacheEnabled(false);

      F.postsList.setAdapter(F.adapter);

      F.fullScreenDialogHost.showProgressBar(false);

      F.communityHost.showRoundedEdgeLayout(true);
      // An accent color that cannot be parsed (-100) falls back to zentalioBlue for the rounded edge
      // background.
      int resolvedColor = ColorUtils.parseColor(ZentalioUtilities.getAccentColorHex(F.context));
      F.communityHost.setRoundedEdgeBackgroundColor(resolvedColor == -100
          ? ContextCompat.getColor(F.context, R.color.zentalioBlue) : resolvedColor);

      ZentalioUtilities.NextPostResult nextObject =
          ZentalioUtilities.findNextIncompletePost(postCategories);
      F.resumePostId = nextObject.postId;
      F.resumeAvailable = nextObject.hasCompletedPosts;
      // The host's label becomes Resume when completed posts exist and Get started otherwise.
      F.communityHost.setRoundedEdgeLayoutText(F.resumeAvailable ?
          F.context.getString(R.string.resume) : F.context.getString(R.string.get_started));

      int tempPos = F.savedPosition;

      // A row selected before a pause is selected again and scrolled to; exceptions from either
      // call are ignored.
      if (tempPos >= 0) {
        try {
          F.adapter.setSelectedPosition(tempPos);

          F.postsList.smoothScrollToPosition(tempPos);
        } catch (Exception ex) {
        }
      }
    }
  }

  @Override
  public void setScrollOffset(float offset) {
    // Nothing changes until onCreateView has assigned both layouts; for example, an offset of 12.5
    // disables both, and 0 enables both again.
    if (null != refreshLayout && null != noDataRefreshLayout) {

      if (offset == 0) {
        // refreshing is only allowed while the list is not scrolled.
        refreshLayout.setEnabled(true);
        noDataRefreshLayout.setEnabled(true);
      } else {
        // disable the refresh layout.
        refreshLayout.setEnabled(false);
        noDataRefreshLayout.setEnabled(false);
      }
    }
  }

  public Observer<FragmentCommsObject> commentsObserver = new Observer() {
    @Override
    public void onChanged(Object data) {
      FragmentCommsObject commsObject = (FragmentCommsObject) data;
      if (null == commsObject || null == commsObject.action) {
        return;
      }

      // Each comms object is wrapped with a CommentsObserver pointing at this fragment and run
      // through DelayedCallback with 5L, not inside onChanged.
      ResultDispatcher runnable = new ResultDispatcher(new CommentsObserver(PostsOutlineFragmentV1.this), commsObject);
      DelayedCallback.schedule(runnable, 5L);
    }
  };

    /**
     * The comms observer's link back to this screen, as ResultDispatcher reads it.
     */
    public static final class CommentsObserver {
        public final PostsOutlineFragmentV1 outer;

        public CommentsObserver(PostsOutlineFragmentV1 outer) {
            this.outer = outer;
        }
    }
}
