/*
 * Routes input-method content, swipe-to-refresh and result events to the screen or widget that
 * registered for them, using one class for all three listener interfaces. Each constructor records
 * a numeric kind and the owner object. onResult and onCommitContent switch on that kind, cast the
 * owner back to its type and call into it, while onRefresh serves only the podcast owner. Result
 * events carry an int type that picks the action and an Object payload cast to whatever that
 * action expects, so a sender must pair each type with the matching payload class. Instances hold
 * no other state: every change lands on the owners and their shared view models.
 */
package app.callbacks2;

import android.app.Activity;
import android.content.ClipData;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.CommentsAdapter;


import com.google.firebase.analytics.FirebaseAnalytics;
import com.kj119039.app.R;

import app.dialog.VideoOptionsSheet;


import java.util.Map;


import zentalio.kajabiapp.activities.EmailConfirmedActivity;
import zentalio.kajabiapp.activities.ParentActivity;
import zentalio.kajabiapp.activities.PreMainActivityWL;
import zentalio.kajabiapp.customui.EditTextInputViewWithRoundedEdges;
import zentalio.kajabiapp.customui.EditTextWithContentMimeTypes;
import zentalio.kajabiapp.customutils.ZentalioUtilities;
import zentalio.kajabiapp.datamodels.ForStaticClasses;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;
import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.datamodels.dbmodels.Product;
import zentalio.kajabiapp.datamodels.dbmodels.ProductAnnouncement;
import zentalio.kajabiapp.datamodels.dbmodels.Topic;
import zentalio.kajabiapp.datamodels.internalcomms.FragmentCommsObject;
import zentalio.kajabiapp.fragments.misc.FragmentDrawer;
import zentalio.kajabiapp.fragments.misc.FragmentType;
import zentalio.kajabiapp.fragments.v2fragments.CommunityFeedFragment;
import zentalio.kajabiapp.fragments.v2fragments.CommunitySearchFragment;
import zentalio.kajabiapp.fragments.v2fragments.TopicsFragment;
import zentalio.kajabiapp.fragments.v2fragments.PodcastFragment;
import zentalio.kajabiapp.fragments.v2fragments.UpdatesListFragment;
import zentalio.kajabiapp.fragments.v2fragments.ProductSearchFragment;
import zentalio.kajabiapp.fragments.v2fragments.FavoritesFragment;
import zentalio.kajabiapp.fragments.v2fragments.ResultDispatcher;
import zentalio.kajabiapp.misc.AnalyticsEvents;
import zentalio.kajabiapp.misc.SiteConfig;
import zentalio.kajabiapp.misc.SiteUtils;

import kotlin.jvm.internal.Intrinsics;

import items.AdapterItem;


import app.community.observers.PostViewModel;


import app.util.StringUtils;
import app.util.KeyboardUtils;
import app.util.ToastUtils;
import app.util.ResultCallback;

import app.community.viewmodel.CommunityViewModel;


/**
 * One callback object shared by many owners; {@link #kind} selects which body runs
 * and {@link #target} holds the owner it acts on.
 */
public final class CallbackDispatcher
    implements InputConnectionCompat.OnCommitContentListener,
    ResultCallback,
    SwipeRefreshLayout.OnRefreshListener {

  /**
   * Fixed by the constructor and never reassigned; it is the only thing that decides which branch
   * of onResult or onCommitContent runs. Values in use are 0 and 11 through 24.
   */
  public final int kind;
  /**
   * The owner the callback acts on, stored as Object and cast back in each branch. The cast
   * matches only because each constructor pairs one owner type with one kind.
   */
  public final Object target;

  /**
   * Ignores kind and always casts target to PodcastFragment, so only the instance built from a
   * PodcastFragment should be registered as a refresh listener.
   */
  @Override
  public void onRefresh() {
    PodcastFragment podcastFragment = (PodcastFragment) target;
    SwipeRefreshLayout swipeRefreshLayout = podcastFragment.rootview_podcast_fragment;
    // The property behaves like a Kotlin lateinit: reading it before assignment raises
    // UninitializedPropertyAccessException. The throw null after the call is never reached and
    // only satisfies Java's flow analysis.
    if (swipeRefreshLayout == null) {
      Intrinsics.throwUninitializedPropertyAccessException("rootview_podcast_fragment");
      throw null;
    }
    // The spinner is stopped before the fetch starts, so the fragment's own loading UI, not the
    // pull gesture, shows progress for the forced reload that passes true.
    swipeRefreshLayout.setRefreshing(false);
    podcastFragment.fetchPodcastData(true);
  }

  @Override
  public void onResult(Object data, int type) {
    // The outer switch picks the owner by kind and the inner checks pick the action by type. Kinds
    // with no case of their own fall to the default branch, which treats target as an
    // UpdatesListFragment.
    switch (kind) {
      case 11: {
        EmailConfirmedActivity emailConfirmedActivity = (EmailConfirmedActivity) target;
        // RESULT_OK sends the user to the email entry step. Any other code retries by fetching
        // sites with the stored email link state, passing null, false, true and 0 for the
        // remaining arguments.
        if (type == Activity.RESULT_OK) {
          emailConfirmedActivity.goToEnterEmail();
        } else {
          String result_string = emailConfirmedActivity.emailLinkState;
          emailConfirmedActivity.loginOrigin = emailConfirmedActivity.loginOrigin;
          emailConfirmedActivity.emailLinkState = result_string;
          emailConfirmedActivity.navigationViewModel.fetchSites(result_string, null, false, true, 0);
        }
        break;
      }
      case 12: {
        ParentActivity parentActivity = (ParentActivity) target;
        // Upload progress protocol: the types that end an upload clear isUploading and hide the
        // progress bar before reporting, so the owner is idle again when fileUploadResult runs.
        switch (type) {
          case 7301:
            parentActivity.isUploading = false;
            parentActivity.showProgressBar(false);
            // The cast sits inside the try, so a payload that is not a String is swallowed without
            // a toast, while null or empty text falls back to the generic photo-upload-failure
            // message. Failure is reported after the try either way.
            try {
              String result_string = (String) data;
              if (!StringUtils.isNullOrEmpty(result_string)) {
                parentActivity.showToast(result_string);
              } else {
                parentActivity.showToast(parentActivity.getString(R.string.photo_upload_fail));
              }
            } catch (Exception unused) {
            }
            parentActivity.fileUploadResult(false, null, null, null, null, null);
            break;
          case 7333:
            parentActivity.isUploading = false;
            parentActivity.showProgressBar(false);
            ZentalioUtilities.UploadResult uploadResult = (ZentalioUtilities.UploadResult) data;
            // Three outcomes: a result with a non-empty key reports success with that key; a
            // result with a null or empty key reports failure; a null result only shows a long
            // toast and never calls fileUploadResult.
            if (uploadResult != null) {
              String key = uploadResult.key;
              if (!StringUtils.isNullOrEmpty(key)) {
                parentActivity.fileUploadResult(true, key);
                break;
              } else {
                parentActivity.fileUploadResult(false, null, null, null, null, null);
                break;
              }
            } else {
              ToastUtils.showLongToast(parentActivity, parentActivity.getString(R.string.photo_upload_fail));
              break;
            }
          case 7334:
            parentActivity.isUploading = false;
            parentActivity.showProgressBar(false);
            String str = (String) data;
            parentActivity.fileUploadResult(false, null, null, null, null, null);
            break;
          // Unlike the finishing types, the progress-only types 7335 and 7428 leave isUploading
          // untouched. Any unlisted type just hides the progress bar.
          case 7335:
            parentActivity.showProgressBar(true);
            break;
          case 7336:
            parentActivity.isUploading = false;
            parentActivity.showProgressBar(false);
            break;
          case 7428:
            parentActivity.showProgressBar(true);
            break;
          default:
            parentActivity.showProgressBar(false);
            break;
        }
        return;
      }
      case 13: {
        PreMainActivityWL preMainActivityWL = (PreMainActivityWL) target;
        if (type == 0) {
          // The instanceof test covers both a null payload and a payload of another class, so
          // either leaves the screen unchanged.
          if (data instanceof Product) {
            preMainActivityWL.openProduct((Product) data);
          }
        }
        break;
      }
      case 14: {
        // Relays the event unchanged to whatever listener the adapter holds. With no listener the
        // event is dropped.
        ResultCallback resultCallback = ((CommentsAdapter) target).listener;
        if (resultCallback != null) {
          resultCallback.onResult(data, type);
          break;
        }
        break;
      }
      case 16: {
        VideoOptionsSheet videoOptionsSheet = (VideoOptionsSheet) target;
        // Only type 908 with a non-null option selects it, passing false as the second argument.
        // Every other type is ignored.
        if (type == 908) {
          VideoOptionsSheet.PlaybackOption playbackOption = (VideoOptionsSheet.PlaybackOption) data;
          if (playbackOption != null) {
            videoOptionsSheet.selectItem(playbackOption, false);
          }
        }
        break;
      }
      case 17: {
        FragmentDrawer fragmentDrawer = (FragmentDrawer) target;
        // Types 0, 4 and 6 are forwarded with the same code so the drawer can tell the click kinds
        // apart. Any other type is dropped.
        switch (type) {
          case 0:
            fragmentDrawer.dispatchItemClicked((AdapterItem) data, 0);
            break;
          case 4:
            fragmentDrawer.dispatchItemClicked((AdapterItem) data, 4);
            break;
          case 6:
            fragmentDrawer.dispatchItemClicked((AdapterItem) data, 6);
            break;
          default:
            break;
        }
        break;
      }
      case 18: {
        CommunitySearchFragment communitySearchFragment = (CommunitySearchFragment) target;
        // 7374 updates the query, 7375 updates it and hides the keyboard, and 7376 resets the
        // search.
        switch (type) {
          case 7374:
            communitySearchFragment.onQueryChanged((String) data);
            break;
          case 7375:
            communitySearchFragment.onQueryChanged((String) data);
            KeyboardUtils.hideKeyboard(communitySearchFragment.getHostActivity());
            break;
          case 7376:
            // The reset cancels the pending debounce before clearing results and turning off
            // loading, so the search ends empty and idle. Other types are ignored.
            KeyboardUtils.hideKeyboard(communitySearchFragment.getHostActivity());
            communitySearchFragment.debounceTimer.cancel();
            communitySearchFragment.showResults(null);
            communitySearchFragment.setLoading(false);
            break;
        }
        return;
      }
      case 19: {
        FavoritesFragment favoritesFragment = (FavoritesFragment) target;
        switch (type) {
          // Both 7371 and 7372 open the same remove dialog for the post, passing true.
          case 7371:
          case 7372:
            favoritesFragment.showRemoveDialog(true, (Post) data);
            break;
          case 7373: {
            Post post = (Post) data;
            if (post != null) {
              // Shows progress on the full-screen host, then reloads the post through the view
              // model. The ResultDispatcher built around the fragment and post receives the
              // answer.
              favoritesFragment.fullScreenDialogHost.showProgressBar(true);
              PostViewModel postViewModel = favoritesFragment.postViewModel;
              ResultDispatcher mResultDispatcher = new ResultDispatcher(favoritesFragment, post);
              String mAccessToken = SiteConfig.instance.bearerToken;
              long mSiteId = SiteUtils.getSelectedSiteId();
              // A post without its own product falls back to the fragment's product. For example,
              // a post product id of 0 with fragment productId 42 queries product 42, while a post
              // product id of 7 queries 7.
              long mProductId = post.getProductId() <= 0 ? favoritesFragment.productId : post.getProductId();
              long mPostId = post.getId();
              postViewModel.fetchWithCallback(mResultDispatcher, mAccessToken, mSiteId, mProductId, mPostId);
            }
            break;
          }
          default:
            break;
        }
        break;
      }
      case 20: {
        CommunityFeedFragment communityFeedFragment = (CommunityFeedFragment) target;
        switch (type) {
          case 7391:
            // Both 7391 and 7401 only cast the payload and do nothing else. A payload of the wrong
            // class would still throw at the cast.
            Object arg = (CommunityComment) data;
            break;
          case 7393: {
            CommunityPost communityPost = (CommunityPost) data;
            if (communityPost == null) break;
            FirebaseAnalytics firebaseAnalytics = communityFeedFragment.mFirebaseAnalytics;
            // The tap is logged before any navigation check, so it is recorded even when the post
            // has no usable topic.
            AnalyticsEvents.logPostEventWithOrigin(firebaseAnalytics, "user_tapped_topicTag", communityPost, communityFeedFragment.getScreenName());
            // Prefers the post's own topic id and falls back to its Topic object. For example,
            // topic_id 0 with a topic whose id is 5 gives 5 and navigates; topic_id 0 with no
            // topic stays 0 and does nothing further.
            long i9 = communityPost.getTopic_id();
            if (i9 <= 0 && communityPost.getTopic() != null) {
              i9 = communityPost.getTopic().getId();
            }
            if (i9 > 0) {
              communityFeedFragment.communityHost.setCurrentTopic(communityPost.getTopic());
              CommunityViewModel communityViewModel = communityFeedFragment.communityViewModel.shared;
              Topic topic = communityPost.getTopic();
              if (topic != null) {
                FragmentCommsObject commsObject = new FragmentCommsObject(FragmentCommsObject.FragmentCommsActions.UpdateTopic);
                commsObject.topic = topic;
                // postValue hands the update to the main thread asynchronously, so it may reach
                // observers after moveToFragment has already run. The update is skipped when the
                // post carries no Topic object.
                communityViewModel.topicLiveData.postValue(commsObject);
              }
              communityFeedFragment.communityHost.moveToFragment(FragmentType.TopicFragment);
            }
            break;
          }
          case 7394:
            communityFeedFragment.onCommentSelected((CommunityComment) data);
            break;
          case 7395:
            communityFeedFragment.replyToComment((CommunityComment) data);
            break;
          case 7396:
            communityFeedFragment.toggleCommentLike((CommunityComment) data);
            break;
          // Post and comment actions 7398 to 7408 are handled in this nested switch. Both 7400 and
          // 7402 open the post's comments, and an unlisted type falls out without action.
          default:
            switch (type) {
              case 7398:
                communityFeedFragment.togglePostLike((CommunityPost) data);
                break;
              case 7399:
                communityFeedFragment.toggleFollow((CommunityPost) data);
                break;
              case 7400:
                communityFeedFragment.openPostComments((CommunityPost) data);
                break;
              case 7401: {
                CommunityPost communityPost = (CommunityPost) data;
                break;
              }
              case 7402:
                communityFeedFragment.openPostComments((CommunityPost) data);
                break;
              case 7403:
                communityFeedFragment.confirmReportPost((CommunityPost) data);
                break;
              case 7404:
                communityFeedFragment.editPost((CommunityPost) data);
                break;
              case 7405:
                communityFeedFragment.confirmDeletePost((CommunityPost) data);
                break;
              case 7406:
                communityFeedFragment.confirmReportComment((CommunityComment) data);
                break;
              case 7407:
                communityFeedFragment.editComment((CommunityComment) data);
                break;
              case 7408:
                communityFeedFragment.confirmDeleteComment((CommunityComment) data);
                break;
            }
            break;
          case 7434:
            communityFeedFragment.openMediaEmbed((ForStaticClasses.MediaEmbed) data);
            break;
          case 7456:
            communityFeedFragment.communityHost.openUrl((String) data);
            break;
        }
        return;
      }
      case 22: {
        ProductSearchFragment productSearchFragment = (ProductSearchFragment) target;
        switch (type) {
          case 7374:
            FirebaseAnalytics firebaseAnalytics = productSearchFragment.mFirebaseAnalytics;
            // The cancel event is logged with the site alias and the fragment's product id before
            // the query is applied, then the branch behaves like the community search.
            String siteAlias = SiteConfig.instance.siteId;
            String product_id = String.valueOf(productSearchFragment.productId);
            if (!StringUtils.isNullOrEmpty("user_canceled_productSearch")) {
              AnalyticsEvents.logEventWithIds(firebaseAnalytics,
                  "user_canceled_productSearch", siteAlias, product_id, null, null, null, "ProductSearch");
            }

            productSearchFragment.onQueryChanged((String) data);
            break;
          case 7375:
            productSearchFragment.onQueryChanged((String) data);
            KeyboardUtils.hideKeyboard(productSearchFragment.getHostActivity());
            break;
          case 7376:
            KeyboardUtils.hideKeyboard(productSearchFragment.getHostActivity());
            productSearchFragment.debounceTimer.cancel();
            productSearchFragment.showResults(null);
            productSearchFragment.setLoading(false);
            break;
        }
        return;
      }
      case 23: {
        TopicsFragment topicsFragment = (TopicsFragment) target;
        // Only type 7380 with a non-null Topic navigates. Every other type, or a null topic,
        // leaves the screen as it is.
        if (type == 7380) {
          Topic topic = (Topic) data;
          {
            if (topic == null) break;
            FirebaseAnalytics firebaseAnalytics = topicsFragment.mFirebaseAnalytics;
            String kind_of_event = "user_tapped_topic";
            if (!StringUtils.isNullOrEmpty(kind_of_event)) {
              // Analytics failures are caught and printed, so a logging error never blocks the
              // navigation that follows.
              try {
                Bundle eventParams = AnalyticsEvents.createBaseParams();
                eventParams.putString("ProductId", String.valueOf(topic.getProductId()));
                eventParams.putString("TopicId", String.valueOf(topic.getId()));
                // The event always sends the literal group CommunityId plus the topic's product
                // id, topic id and configured site id. No Origin key is ever added, because origin
                // stays null.
                eventParams.putString("Group", "CommunityId");
                eventParams.putString("SiteId", SiteConfig.instance.siteId);
                String origin = null;
                if (!StringUtils.isNullOrEmpty(origin)) {
                  eventParams.putString("Origin", origin);
                }
                AnalyticsEvents.sendEvent(firebaseAnalytics, kind_of_event, eventParams);
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
            topicsFragment.communityHost.setCurrentTopic(topic);
            // The fragment publishes the selected topic through the shared view model and the host
            // before switching to the topic fragment, the same sequence the feed's topic-tag tap
            // uses.
            CommunityViewModel communityViewModel = topicsFragment.communityViewModel.shared;
            FragmentCommsObject commsObject = new FragmentCommsObject(FragmentCommsObject.FragmentCommsActions.UpdateTopic);
            commsObject.topic = topic;
            communityViewModel.topicLiveData.postValue(commsObject);
            topicsFragment.communityHost.moveToFragment(FragmentType.TopicFragment);
            break;
          }
        }
        break;
      }
      default: {
        UpdatesListFragment updatesListFragment = (UpdatesListFragment) target;
        // Type 7366 is ignored. Type 7367 opens an announcement only while the list is not
        // refreshing, so taps during a refresh are dropped.
        if (type != 7366) {
          if (type == 7367 && !updatesListFragment.refreshing) {
            ProductAnnouncement productAnnouncement = (ProductAnnouncement) data;
            {
              if (productAnnouncement == null) break;
              FirebaseAnalytics firebaseAnalytics = updatesListFragment.mFirebaseAnalytics;
              String kind_of_event = "user_tapped_updateReadMore";
              if (!StringUtils.isNullOrEmpty(kind_of_event)) {
                try {
                  Bundle eventParams = AnalyticsEvents.createBaseParams();
                  eventParams.putString("ProductId", String.valueOf(productAnnouncement.getProductId()));
                  eventParams.putString("UpdateId", String.valueOf(productAnnouncement.getId()));
                  eventParams.putString("Group", "Product");
                  // Unlike the topic event, the site id here comes from the announcement itself
                  // rather than the global site config.
                  eventParams.putString("SiteId", String.valueOf(productAnnouncement.getSiteId()));
                  AnalyticsEvents.sendEvent(firebaseAnalytics, kind_of_event, eventParams);
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
              CommunityViewModel communityViewModel = updatesListFragment.communityViewModel.shared;
              FragmentCommsObject commsObject = new FragmentCommsObject(FragmentCommsObject.FragmentCommsActions.UpdateAnnouncement);
              commsObject.productAnnouncement = productAnnouncement;
              // setValue delivers the announcement to observers synchronously, so it is in place
              // before the host records the current update and switches to the update fragment. It
              // must therefore run on the main thread.
              communityViewModel.announcementLiveData.setValue(commsObject);
              updatesListFragment.communityHost.setCurrentUpdate(productAnnouncement);
              updatesListFragment.communityHost.moveToFragment(FragmentType.UpdateFragment);
              break;
            }
          }
        }
        return;
      }
    }
  }


  @Override
  public boolean onCommitContent(InputContentInfoCompat inputContentInfo, int flags, Bundle opts) {
    // The method returns true only when the content was accepted. Each early return on a
    // permission failure returns false.
    boolean success = false;
    switch (kind) {
      case 0: {
        View view = (View) target;
        // The read permission is requested only on API 25 and later, and only when the input
        // method sets the grant flag. On older versions or without the flag, the content is passed
        // on without that request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1
            && (flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
          try {
            inputContentInfo.requestPermission();  // Throws: SecurityException
          } catch (Exception e) {
            Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
            return success;
          }
          InputContentInfo inputContentInfo2 = (InputContentInfo) inputContentInfo.unwrap();
          // A fresh Bundle is built, copying the caller's opts when present, so adding the
          // platform content info never changes the caller's bundle.
          if (opts == null) {
            opts = new Bundle();
          } else {
            opts = new Bundle(opts);
          }
          opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo2);
        }
        ClipData clipData = new ClipData(inputContentInfo.getDescription(), new ClipData.Item(inputContentInfo.getContentUri()));
        // Source 2 is ContentInfoCompat's input-method source. The link URI and extras travel with
        // the clip so a receiver can reach the original content info.
        ContentInfoCompat.Builder builder = new ContentInfoCompat.Builder(clipData, 2);
        builder.setLinkUri(inputContentInfo.getLinkUri());
        builder.setExtras(opts);
        // performReceiveContent returns whatever part of the content the view did not consume, so
        // null means everything was taken and counts as success.
        if (ViewCompat.performReceiveContent(view, builder.build()) == null) {
          success = true;
        }
        return success;
      }

      default: {
        // Used by kind 15 and by every other kind except 0. Unlike the view branch, a permission
        // failure here returns false without logging.
        EditTextWithContentMimeTypes editText = (EditTextWithContentMimeTypes) target;
        // api 25
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1
            && (flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
          try {
            inputContentInfo.requestPermission();
          } catch (Exception e2) {
            return success;
          }
        }
        boolean isSupported = false;
        String[] strArr = editText.mimeTypes;
        // The content is accepted as soon as its description matches any one configured MIME type.
        // A null or empty list accepts nothing and returns false.
        if (strArr != null && strArr.length > 0) {
          int length = strArr.length;
          for (int i3 = 0; i3 < length; i3++) {
            if (inputContentInfo.getDescription().hasMimeType(strArr[i3])) {
              isSupported = true;
              break;
            }
          }
        }
        if (isSupported) {
          EditTextWithContentMimeTypes.KeyboardInputCallback callback = editText.callback;
          if (callback != null) {
            // Assumes the keyboard callback is an EditTextInputViewWithRoundedEdges. The URI goes
            // to its upload handler as result type 7397, the same ResultCallback interface this
            // class implements.
            EditTextInputViewWithRoundedEdges zentalioInputViewWithRoundedEdges = (EditTextInputViewWithRoundedEdges) callback;
            if (inputContentInfo != null && zentalioInputViewWithRoundedEdges.uploadHandler != null) {
              Uri contentUri = inputContentInfo.getContentUri();
              if (contentUri != null) {
                zentalioInputViewWithRoundedEdges.uploadHandler.onResult(contentUri, 7397);
              }
            }
          }
          // Success is reported whenever the MIME type matches, even when no callback or handler
          // was there to take the URI.
          success = true;
        }
        return success;
      }
    }
  }

  /**
   * Each constructor binds one owner type to one kind, and that pairing is what keeps the casts in
   * the dispatch methods valid.
   */
  public CallbackDispatcher(CommentsAdapter target) {
    this.kind = 14;
    this.target = target;
  }

  /**
   * Kind 0 selects the view branch of onCommitContent, which hands committed content to the view's
   * receive-content handling.
   */
  public CallbackDispatcher(View target) {
    this.kind = 0;
    this.target = target;
  }

  public CallbackDispatcher(VideoOptionsSheet target) {
    this.kind = 16;
    this.target = target;
  }

  public CallbackDispatcher(EmailConfirmedActivity target) {
    this.kind = 11;
    this.target = target;
  }

  public CallbackDispatcher(ParentActivity target) {
    this.kind = 12;
    this.target = target;
  }

  public CallbackDispatcher(PreMainActivityWL target) {
    this.kind = 13;
    this.target = target;
  }

  /**
   * Kind 15 has no case in onCommitContent and reaches its default branch, which filters by the
   * edit text's MIME types.
   */
  public CallbackDispatcher(EditTextWithContentMimeTypes target) {
    this.kind = 15;
    this.target = target;
  }

  public CallbackDispatcher(FragmentDrawer target) {
    this.kind = 17;
    this.target = target;
  }

  public CallbackDispatcher(CommunitySearchFragment target) {
    this.kind = 18;
    this.target = target;
  }

  public CallbackDispatcher(ProductSearchFragment target) {
    this.kind = 22;
    this.target = target;
  }

  public CallbackDispatcher(CommunityFeedFragment target) {
    this.kind = 20;
    this.target = target;
  }

  public CallbackDispatcher(TopicsFragment target) {
    this.kind = 23;
    this.target = target;
  }

  /**
   * Kind 21 has no onResult case of its own; this instance exists for onRefresh, which reads
   * target directly.
   */
  public CallbackDispatcher(PodcastFragment target) {
    this.kind = 21;
    this.target = target;
  }

  /**
   * Kind 24 is served by the default branch of onResult, which is written for UpdatesListFragment.
   */
  public CallbackDispatcher(UpdatesListFragment target) {
    this.kind = 24;
    this.target = target;
  }

  public CallbackDispatcher(FavoritesFragment target) {
    this.kind = 19;
    this.target = target;
  }
}
