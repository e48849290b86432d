/*
 * Routes many small callbacks through one class. Each constructor records a target object, an
 * argument and an integer kind, and onResult or onMenuItemClick switches on that kind to cast both
 * fields back to the types that constructor took and run the matching body. Activity kinds 12 to
 * 15 turn upload settings, announcements and push-notification lookups into screen changes or
 * progress updates. Adapter kinds 16 to 21 forward player creation and popup-menu choices to the
 * adapter's listener with a request code. Observer kinds 22 to 30 react to a FragmentCommsObject
 * action by refreshing a fragment's post, comments or search. All three fields are final, so the
 * kind chosen by the constructor fixes which branch runs for the object's whole life.
 */
package dispatch;

import app.adapters.CommentPlayerAttachListener;
import app.adapters.CommentRepliesAdapter;
import app.adapters.CommentsAdapter;
import app.adapters.CommunityCommentAdapter;
import app.adapters.CommunityPostAdapter;
import app.adapters.PostPlayerAttachListener;
import app.community.viewmodel.CommunityViewModel;
import app.listeners.MainActivityResultHandler;
import app.util.ResultCallback;
import app.util.StringUtils;
import app.util.ToastUtils;

import analytics.ErrorReporter;

import android.net.Uri;
import android.util.SparseArray;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.kj119039.app.R;

import java.util.Map;
import java.util.Objects;

import zentalio.kajabiapp.activities.MainActivity;
import zentalio.kajabiapp.activities.ParentActivity;
import zentalio.kajabiapp.customutils.ZentalioUtilities;
import zentalio.kajabiapp.datamodels.dbmodels.Comment;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;
import zentalio.kajabiapp.datamodels.dbmodels.Product;
import zentalio.kajabiapp.datamodels.dbmodels.ProductAnnouncement;
import zentalio.kajabiapp.datamodels.internalcomms.FragmentCommsObject;
import zentalio.kajabiapp.datamodels.misc.MultiplePNObjectsPojo;
import zentalio.kajabiapp.fragments.v2fragments.AbstractCommunityDrillDownFragment;
import zentalio.kajabiapp.fragments.v2fragments.CommentDetailFragment;
import zentalio.kajabiapp.fragments.v2fragments.CommentEditFragment;
import zentalio.kajabiapp.fragments.v2fragments.CommentReplyFragment;
import zentalio.kajabiapp.fragments.v2fragments.CommunitySearchFragment;
import zentalio.kajabiapp.fragments.v2fragments.FeedPostDrillFragment;
import zentalio.kajabiapp.fragments.v2fragments.PushNotificationPostFragment;
import zentalio.kajabiapp.fragments.v2fragments.SearchPostFragment;
import zentalio.kajabiapp.fragments.v2fragments.TopicPostFragment;
import zentalio.kajabiapp.fragments.misc.FragmentType;
import zentalio.kajabiapp.misc.Constants;
import zentalio.kajabiapp.misc.SiteUtils;
import zentalio.kajabiapp.networking.v2.requests.TUSPickerPojo;
import zentalio.kajabiapp.networking.v2.responses.TUSMediaInfo;


/**
 * One object serves as either a ResultCallback or a popup-menu listener. Kinds 16, 18, 20 and 21
 * are handled only in onMenuItemClick, and the remaining kinds only in onResult, so an instance
 * must be handed to the interface that matches the constructor used.
 */
public final class CallbackDispatcher
        implements ResultCallback,
        PopupMenu.OnMenuItemClickListener {

	/**
	 * The object the callback acts on: an activity, an adapter, a fragment observer or a fragment.
	 * Its concrete type is fixed by the constructor and recovered by a cast in each branch.
	 */
	public final Object target;
	/**
	 * Extra value captured when the callback is built and read back, with a cast, when it fires.
	 * For kind 15 it may be null, which selects the activity's own progress bar instead of a
	 * forwarded callback.
	 */
	public final Object argument;
	// Selects which callback body runs; set by each constructor.
	public final int kind;

	/**
	 * data is the payload and requestCode says which event produced it. Kind-specific branches
	 * cast data only after checking the code where a code matters. Kind 29 has no case label and
	 * runs the default branch.
	 */
	@Override
	public void onResult(Object data, int requestCode) {
		switch (this.kind) {
			// Kind 12 turns upload settings into a TUSPickerPojo and starts uploading the Uri
			// captured at construction. Only request code 7435 with a non-null TUSMediaInfo does
			// this; any other code, or a null payload, ends in the unknown-error toast below.
			case 12: {
				MainActivity mainActivity = (MainActivity) this.target;
				Uri downloadUri = (Uri) this.argument;
				if (requestCode == 7435) {
					TUSMediaInfo mediaInfo = (TUSMediaInfo) data;
					if (mediaInfo != null) {
						TUSPickerPojo pojo = new TUSPickerPojo();
						pojo.setTusd_url(mediaInfo.getTusd_url());
						// Prefers getMaxsize and uses getMax_size only when the first is null. If
						// evaluating this throws, the exception is swallowed and maxsize is left
						// unset while the rest of the pojo is still filled.
						try {
							pojo.setMaxsize(String.valueOf(mediaInfo.getMaxsize() == null
									? mediaInfo.getMax_size()
									: mediaInfo.getMaxsize()));
						} catch (Exception e_0) {
						}
						pojo.setMultiple(mediaInfo.getMultiple());
						pojo.setSignature(mediaInfo.getSignature());
						pojo.setBaseUrl(mediaInfo.getBucket_url());
						pojo.setStore_access(mediaInfo.getStore_access());
						pojo.setPath(mediaInfo.getPath());
						// Same fallback rule as maxsize: getServices is used only when getSources
						// returns null.
						pojo.setSources(mediaInfo.getSources() == null
								? mediaInfo.getServices()
								: mediaInfo.getSources());
						pojo.setBucket(mediaInfo.getBucket());
						pojo.setMimetype(mediaInfo.getMimetype());
						// The pojo is stored on the activity before the upload call. The upload of
						// the captured Uri then reports back through a MainActivityResultHandler
						// built with kind 3.
						mainActivity.uploadPojo = pojo;
						mainActivity.uploadFileWithCallback(
							downloadUri,
							new MainActivityResultHandler(mainActivity, 3)
						);
						// Returning here is what keeps the successful path from also showing the
						// error toast below.
						return;
					}
				}
				// Reached for every request code other than 7435, and for 7435 with a null
				// payload.
				mainActivity.showToast(mainActivity.getString(R.string.unknown_error));
				break;
			}
			// Kind 13: the progress bar is hidden first, whether or not an announcement arrived.
			// With a non-null announcement, both the update and the product captured at
			// construction are set on the activity before UpdateFragment is shown.
			case 13: {
				MainActivity mainActivity = (MainActivity) this.target;
				Product product = (Product) this.argument;
				mainActivity.showProgressBar(false);
				ProductAnnouncement announcement = (ProductAnnouncement) data;
				if (announcement != null) {
					mainActivity.setCurrentUpdate(announcement);
					mainActivity.setCurrentProduct(product);
					mainActivity.showFragmentFromRight(FragmentType.UpdateFragment);
				}
				break;
			}
			// Kind 14 turns a fetched post/comment pair into a drill-down screen. A null payload
			// does nothing. Otherwise both objects are written to the activity fields before any
			// test, so even the warning path leaves those fields holding what arrived, including
			// nulls.
			case 14: {
				MainActivity mainActivity = (MainActivity) this.target;
				Constants.PushNotificationType type = (Constants.PushNotificationType) this.argument;
				MultiplePNObjectsPojo objectsPojo = (MultiplePNObjectsPojo) data;
				if (objectsPojo != null) {
					CommunityPost post = objectsPojo.communityPost;
					mainActivity.currentCommunityPost = post;
					CommunityComment comment = objectsPojo.communityComment;
					mainActivity.currentComment = comment;
					// The outer else below runs only when post and comment are both present and
					// commentParentId <= 0; it opens the post screen. Example: both present with
					// commentParentId 0 opens the post screen; with commentParentId 42 it takes
					// the first inner branch and opens the comment screen. With only a post it
					// opens the post screen; with no post it logs a warning.
					if (post == null || comment == null || mainActivity.commentParentId > 0L) {
						if (post != null && comment != null) {
							ZentalioUtilities.applySiteAndProductIds(
								comment,
								SiteUtils.getSelectedSiteId(),
								mainActivity.productId
							);
							ZentalioUtilities.applySiteAndProductIds(
								mainActivity.currentCommunityPost,
								SiteUtils.getSelectedSiteId(),
								mainActivity.productId
							);
							mainActivity.setCurrentCommunityPost(mainActivity.currentCommunityPost);
							// A comment with no parent post id gets one before it is published. On
							// this path commentParentId is positive, because the both-present case
							// enters here only when commentParentId > 0, so the comment takes that
							// id.
							if (mainActivity.currentComment.getParentCommunityPostId() == 0L) {
								CommunityComment parentlessComment = mainActivity.currentComment;
								long commentParentId = mainActivity.commentParentId;
								parentlessComment.setParentCommunityPostId(
									commentParentId <= 0L ? mainActivity.defaultParentPostId : commentParentId
								);
							}
							mainActivity.setCurrentCommunityComment(mainActivity.currentComment);
							mainActivity.moveToFragment(FragmentType.DrillDPushNotificationCommentFragment);
							mainActivity.setIsDrillDPost(false);
							// Wraps the comment in an UpdateCommunityComment comms object and
							// posts it to the view model's pushNotificationPosts, which is how the
							// comment screen opened above receives it.
							CommunityViewModel viewModel = mainActivity.communityPostViewModel;
							CommunityComment commentToSend = mainActivity.currentComment;
							if (commentToSend != null) {
								FragmentCommsObject comms = new FragmentCommsObject(
									FragmentCommsObject.FragmentCommsActions.UpdateCommunityComment
								);
								comms.communityCommentObj = commentToSend;
								viewModel.pushNotificationPosts.postValue(comms);
							}
							mainActivity.showProgressBar(true, 5000L, true, null);
						} else if (post != null) {
							ZentalioUtilities.applySiteAndProductIds(
								post,
								SiteUtils.getSelectedSiteId(),
								mainActivity.productId
							);
							mainActivity.setCurrentCommunityPost(mainActivity.currentCommunityPost);
							mainActivity.moveToFragment(FragmentType.DrillDPushNotificationPostFragment);
							mainActivity.setIsDrillDPost(true);
							mainActivity.communityPostViewModel.updateCommunityPost(mainActivity.currentCommunityPost);
							mainActivity.showProgressBar(true, 5000L, true, null);
						} else {
							// Reached only when the payload carried no post, whatever the comment
							// was. The notification type captured at construction goes into the
							// warning text.
							String msg = "Push Notification Type was " + type
								+ ", but nested getCommunityCommentAndPost hit else statement!";
							ErrorReporter.log(ErrorReporter.LogLevel.WARN, msg, null, null);
						}
					} else {
						// Both objects are present and commentParentId <= 0, so the pair is shown
						// as a post drill-down rather than a comment drill-down.
						ZentalioUtilities.applySiteAndProductIds(
							comment,
							SiteUtils.getSelectedSiteId(),
							mainActivity.productId
						);
						ZentalioUtilities.applySiteAndProductIds(
							mainActivity.currentCommunityPost,
							SiteUtils.getSelectedSiteId(),
							mainActivity.productId
						);
						mainActivity.setCurrentCommunityPost(mainActivity.currentCommunityPost);
						mainActivity.moveToFragment(FragmentType.DrillDPushNotificationPostFragment);
						mainActivity.setIsDrillDPost(true);
						mainActivity.communityPostViewModel.updateCommunityPost(mainActivity.currentCommunityPost);
						mainActivity.showProgressBar(true, 5000L, true, null);
					}
				}
				break;
			}
			// Kind 15 relays upload progress. With no loading callback captured, the activity's
			// own progress bar is shown or hidden. Otherwise the callback gets Boolean.TRUE or
			// FALSE with request code 7445. Codes 7335 and 7428 report TRUE; every other code
			// reports FALSE. isUploading is cleared only for 7333, 7334 and 7336.
			case 15: {
				ParentActivity parentActivity = (ParentActivity) this.target;
				ResultCallback loadingCallback = (ResultCallback) this.argument;
				switch (requestCode) {
					case 7333: {
						parentActivity.isUploading = false;
						if (loadingCallback == null) {
							parentActivity.showProgressBar(false);
						} else {
							loadingCallback.onResult(Boolean.FALSE, 7445);
						}
						// The outcome depends on two checks. A null result, or a missing
						// uploadPojo, shows the failure toast. A non-empty key reports success
						// with that key. An empty or null key reports failure with null details.
						ZentalioUtilities.UploadResult result = (ZentalioUtilities.UploadResult) data;
						if (result == null) {
							ToastUtils.showLongToast(parentActivity, parentActivity.getString(R.string.photo_upload_fail));
						} else {
							String key = result.key;
							if (parentActivity.uploadPojo == null) {
								ToastUtils.showLongToast(parentActivity, parentActivity.getString(R.string.photo_upload_fail));
								return;
							} else if (!StringUtils.isNullOrEmpty(key)) {
								parentActivity.fileUploadResult(true, key);
							} else {
								parentActivity.fileUploadResult(false, null, null, null, null, null);
							}
						}
						return;
					}
					case 7334: {
						parentActivity.isUploading = false;
						if (loadingCallback == null) {
							parentActivity.showProgressBar(false);
						} else {
							loadingCallback.onResult(Boolean.FALSE, 7445);
						}
						ToastUtils.showLongToast(parentActivity, parentActivity.getString(R.string.photo_upload_fail));
						return;
					}
					case 7335: {
						if (loadingCallback == null) {
							parentActivity.showProgressBar(true);
						} else {
							loadingCallback.onResult(Boolean.TRUE, 7445);
						}
						return;
					}
					case 7336: {
						parentActivity.isUploading = false;
						if (loadingCallback == null) {
							parentActivity.showProgressBar(false);
						} else {
							loadingCallback.onResult(Boolean.FALSE, 7445);
						}
						return;
					}
					case 7428: {
						if (loadingCallback == null) {
							parentActivity.showProgressBar(true);
						} else {
							loadingCallback.onResult(Boolean.TRUE, 7445);
						}
						return;
					}
					default: {
						if (loadingCallback == null) {
							parentActivity.showProgressBar(false);
						} else {
							loadingCallback.onResult(Boolean.FALSE, 7445);
						}
						return;
					}
				}
			}
			// Kind 17: code 7456 is passed unchanged to the adapter's listener. Code 7447 with a
			// non-null player attaches a CommentPlayerAttachListener to the holder's root layout,
			// which ties the player to that view's attach and detach events. Other codes are
			// ignored.
			case 17: {
				CommunityCommentAdapter adapter = (CommunityCommentAdapter) this.target;
				CommunityCommentAdapter.CommentViewHolder holder = (CommunityCommentAdapter.CommentViewHolder) this.argument;
				if (requestCode == 7456) {
					adapter.listener.onResult(data, requestCode);
				} else if (requestCode == 7447) {
					SimpleExoPlayer player = (SimpleExoPlayer) data;
					if (player != null) {
						holder.rootLayout.addOnAttachStateChangeListener(new CommentPlayerAttachListener(adapter, player));
					}
				}
				break;
			}
			// Kind 19 applies the kind 17 rules to post rows, attaching a PostPlayerAttachListener
			// to the holder's rootView.
			case 19: {
				CommunityPostAdapter adapter = (CommunityPostAdapter) this.target;
				CommunityPostAdapter.PostViewHolder holder = (CommunityPostAdapter.PostViewHolder) this.argument;
				if (requestCode == 7456) {
					adapter.listener.onResult(data, requestCode);
				} else if (requestCode == 7447) {
					SimpleExoPlayer player = (SimpleExoPlayer) data;
					if (player != null) {
						holder.rootView.addOnAttachStateChangeListener(new PostPlayerAttachListener(adapter, player));
					}
				}
				break;
			}
			// Kind 22: any update or removal of a post or comment reruns the current search on the
			// observed fragment. Every other action is ignored.
			case 22: {
				CommunitySearchFragment.CommsObserver observer = (CommunitySearchFragment.CommsObserver) this.target;
				FragmentCommsObject comms = (FragmentCommsObject) this.argument;
				FragmentCommsObject.FragmentCommsActions action = comms.action;
				switch (action) {
					case UpdateCommunityComment:
					case UpdateCommunityPost:
					case RemoveCommunityPost:
					case RemoveCommunityComment:
						CommunitySearchFragment.performSearch(observer.fragment);
						break;
					default:
						break;
				}
				break;
			}
			// Kind 23 reloads the comment detail when the host's current comment changes.
			// handleCommsObject runs for every UpdateCommunityComment, whether or not a reload
			// happened.
			case 23: {
				CommentDetailFragment.CommsObserver observer = (CommentDetailFragment.CommsObserver) this.target;
				FragmentCommsObject comms = (FragmentCommsObject) this.argument;
				switch (comms.action) {
					case UpdateCommunityComment: {
						CommunityComment updatedComment = observer.fragment.communityHost.getCurrentCommunityComment();
						// postRequestTime holds the id of the last comment loaded here, so the
						// same comment arriving twice reloads once. Example: stored 10 and host id
						// 10 skips the reload; host id 11 stores 11, adopts that comment's parent
						// post id and reloads.
						if (updatedComment != null && updatedComment.getId() != observer.fragment.postRequestTime) {
							observer.fragment.postRequestTime = updatedComment.getId();
							observer.fragment.currentComment = updatedComment;
							observer.fragment.parentPostId = updatedComment.getParentCommunityPostId();
							observer.fragment.loadComments(true);
						}
						observer.fragment.handleCommsObject(comms);
						break;
					}
					default:
						break;
				}
				break;
			}
			// Kind 24, a post drill-down. Comment updates and additions are read from the local
			// database by id, and only positive ids are looked up. Updates also need the fragment
			// to have a positive parentPostId. Other actions are ignored.
			case 24: {
				SearchPostFragment.CommsObserver observer = (SearchPostFragment.CommsObserver) this.target;
				FragmentCommsObject comms = (FragmentCommsObject) this.argument;
				switch (comms.action) {
					case AddCommunityPost:
						if (comms.singleCommunityPostIdToPass != null) {
							Long postId = comms.singleCommunityPostIdToPass;
						}
						break;
					case UpdateCommunityComment: {
						if (comms.singleCommunityCommentIdToPass != null && comms.singleCommunityCommentIdToPass > 0L
							&& observer.fragment.parentPostId > 0L) {
							CommunityComment updatedComment = observer.fragment.database.getCommunityComment(comms.singleCommunityCommentIdToPass);
							if (updatedComment != null) {
								observer.fragment.updateCommentInFeed(updatedComment, false);
							}
						}
						break;
					}
					case UpdateCommunityPost: {
						// The host's current post takes priority. Only when the host has none is
						// the post reloaded from the database by the id in the comms object and
						// refreshed. handleCommsObject runs in every case.
						CommunityPost updatedPost = observer.fragment.communityHost.getCurrentCommunityPost();
						if (updatedPost != null) {
							// commentRequestTime holds the id of the last post bound, so the post
							// is rebound and its comments reloaded only when the id changes.
							// Example: stored 5 and host id 5 does nothing here; host id 6 stores
							// 6, rebinds and reloads.
							if (updatedPost.getId() != observer.fragment.commentRequestTime) {
								observer.fragment.commentRequestTime = updatedPost.getId();
								observer.fragment.bindPost(updatedPost, false);
								observer.fragment.loadComments(false);
							}
						} else if (comms.singleCommunityPostIdToPass != null && comms.singleCommunityPostIdToPass > 0L) {
							CommunityPost refreshedPost = observer.fragment.database.getCommunityPost(comms.singleCommunityPostIdToPass);
							if (refreshedPost != null) {
								observer.fragment.refreshPost(refreshedPost);
							}
						}
						observer.fragment.handleCommsObject(comms);
						break;
					}
					case AddCommunityComment: {
						if (comms.singleCommunityCommentIdToPass != null && comms.singleCommunityCommentIdToPass > 0L) {
							CommunityComment newComment = observer.fragment.database.getCommunityComment(comms.singleCommunityCommentIdToPass);
							if (newComment != null) {
								observer.fragment.addComment(newComment);
							}
						}
						break;
					}
					default:
						break;
				}
				break;
			}
			// Kind 25 follows the kind 24 rules for the feed post drill-down: comment update and
			// add by database id, and post update preferring the host's current post.
			case 25: {
				FeedPostDrillFragment.CommsObserver observer = (FeedPostDrillFragment.CommsObserver) this.target;
				FragmentCommsObject comms = (FragmentCommsObject) this.argument;
				switch (comms.action) {
					case AddCommunityPost:
						if (comms.singleCommunityPostIdToPass != null) {
							Long postId = comms.singleCommunityPostIdToPass;
						}
						break;
					case UpdateCommunityComment: {
						if (comms.singleCommunityCommentIdToPass != null && comms.singleCommunityCommentIdToPass > 0L
							&& observer.fragment.parentPostId > 0L) {
							CommunityComment updatedComment = observer.fragment.database.getCommunityComment(comms.singleCommunityCommentIdToPass);
							if (updatedComment != null) {
								observer.fragment.updateCommentInFeed(updatedComment, false);
							}
						}
						break;
					}
					case UpdateCommunityPost: {
						CommunityPost updatedPost = observer.fragment.communityHost.getCurrentCommunityPost();
						if (updatedPost != null) {
							if (updatedPost.getId() != observer.fragment.commentRequestTime) {
								observer.fragment.commentRequestTime = updatedPost.getId();
								observer.fragment.bindPost(updatedPost, false);
								observer.fragment.loadComments(false);
							}
						} else if (comms.singleCommunityPostIdToPass != null && comms.singleCommunityPostIdToPass > 0L) {
							CommunityPost refreshedPost = observer.fragment.database.getCommunityPost(comms.singleCommunityPostIdToPass);
							if (refreshedPost != null) {
								observer.fragment.refreshPost(refreshedPost);
							}
						}
						observer.fragment.handleCommsObject(comms);
						break;
					}
					case AddCommunityComment: {
						if (comms.singleCommunityCommentIdToPass != null && comms.singleCommunityCommentIdToPass > 0L) {
							CommunityComment newComment = observer.fragment.database.getCommunityComment(comms.singleCommunityCommentIdToPass);
							if (newComment != null) {
								observer.fragment.addComment(newComment);
							}
						}
						break;
					}
					default:
						break;
				}
				break;
			}
			case 26: {
				// Kind 26 follows the kind 23 rules for the reply screen: it reloads only when the
				// host's comment id differs from postRequestTime, then always calls
				// handleCommsObject.
				CommentReplyFragment.CommsObserver observer = (CommentReplyFragment.CommsObserver) this.target;
				FragmentCommsObject comms = (FragmentCommsObject) this.argument;
				switch (comms.action) {
					case UpdateCommunityComment: {
						CommunityComment updatedComment = observer.fragment.communityHost.getCurrentCommunityComment();
						if (updatedComment != null && updatedComment.getId() != observer.fragment.postRequestTime) {
							observer.fragment.postRequestTime = updatedComment.getId();
							observer.fragment.currentComment = updatedComment;
							observer.fragment.parentPostId = updatedComment.getParentCommunityPostId();
							observer.fragment.loadComments(true);
						}
						observer.fragment.handleCommsObject(comms);
						break;
					}
					default:
						break;
				}
				break;
			}
			// Kind 27 follows the kind 24 rules for the push-notification post screen.
			case 27: {
				PushNotificationPostFragment.CommsObserver observer = (PushNotificationPostFragment.CommsObserver) this.target;
				FragmentCommsObject comms = (FragmentCommsObject) this.argument;
				switch (comms.action) {
					case AddCommunityPost:
						if (comms.singleCommunityPostIdToPass != null) {
							Long postId = comms.singleCommunityPostIdToPass;
						}
						break;
					case UpdateCommunityComment: {
						if (comms.singleCommunityCommentIdToPass != null && comms.singleCommunityCommentIdToPass > 0L
							&& observer.fragment.parentPostId > 0L) {
							CommunityComment updatedComment = observer.fragment.database.getCommunityComment(comms.singleCommunityCommentIdToPass);
							if (updatedComment != null) {
								observer.fragment.updateCommentInFeed(updatedComment, false);
							}
						}
						break;
					}
					case UpdateCommunityPost: {
						CommunityPost updatedPost = observer.fragment.communityHost.getCurrentCommunityPost();
						if (updatedPost != null) {
							if (updatedPost.getId() != observer.fragment.commentRequestTime) {
								observer.fragment.commentRequestTime = updatedPost.getId();
								observer.fragment.bindPost(updatedPost, false);
								observer.fragment.loadComments(false);
							}
						} else if (comms.singleCommunityPostIdToPass != null && comms.singleCommunityPostIdToPass > 0L) {
							CommunityPost refreshedPost = observer.fragment.database.getCommunityPost(comms.singleCommunityPostIdToPass);
							if (refreshedPost != null) {
								observer.fragment.refreshPost(refreshedPost);
							}
						}
						observer.fragment.handleCommsObject(comms);
						break;
					}
					case AddCommunityComment: {
						if (comms.singleCommunityCommentIdToPass != null && comms.singleCommunityCommentIdToPass > 0L) {
							CommunityComment newComment = observer.fragment.database.getCommunityComment(comms.singleCommunityCommentIdToPass);
							if (newComment != null) {
								observer.fragment.addComment(newComment);
							}
						}
						break;
					}
					default:
						break;
				}
				break;
			}
			case 28: {
				// Kind 28 follows the kind 23 rules for the comment edit screen.
				CommentEditFragment.CommsObserver observer = (CommentEditFragment.CommsObserver) this.target;
				FragmentCommsObject comms = (FragmentCommsObject) this.argument;
				switch (comms.action) {
					case UpdateCommunityComment: {
						CommunityComment updatedComment = observer.fragment.communityHost.getCurrentCommunityComment();
						if (updatedComment != null && updatedComment.getId() != observer.fragment.postRequestTime) {
							observer.fragment.postRequestTime = updatedComment.getId();
							observer.fragment.currentComment = updatedComment;
							observer.fragment.parentPostId = updatedComment.getParentCommunityPostId();
							observer.fragment.loadComments(true);
						}
						observer.fragment.handleCommsObject(comms);
						break;
					}
					default:
						break;
				}
				break;
			}
			case 30: {
				// The comment drill-downs without an observer class of their own (topic and push
				// notification comments): same rules as kind 23.
				AbstractCommunityDrillDownFragment fragment = (AbstractCommunityDrillDownFragment) this.target;
				FragmentCommsObject comms = (FragmentCommsObject) this.argument;
				switch (comms.action) {
					case UpdateCommunityComment: {
						CommunityComment updatedComment = fragment.communityHost.getCurrentCommunityComment();
						if (updatedComment != null && updatedComment.getId() != fragment.postRequestTime) {
							fragment.postRequestTime = updatedComment.getId();
							fragment.currentComment = updatedComment;
							fragment.parentPostId = updatedComment.getParentCommunityPostId();
							fragment.loadComments(true);
						}
						fragment.handleCommsObject(comms);
						break;
					}
					default:
						break;
				}
				break;
			}
			// Serves kind 29, the topic post screen, with the kind 24 rules. Any other kind
			// arriving here would fail the cast, so onResult must only be called on dispatchers
			// built for a result kind.
			default: {
				TopicPostFragment.CommsObserver observer = (TopicPostFragment.CommsObserver) this.target;
				FragmentCommsObject comms = (FragmentCommsObject) this.argument;
				switch (comms.action) {
					case AddCommunityPost:
						if (comms.singleCommunityPostIdToPass != null) {
							Long postId = comms.singleCommunityPostIdToPass;
						}
						break;
					case UpdateCommunityComment: {
						if (comms.singleCommunityCommentIdToPass != null && comms.singleCommunityCommentIdToPass > 0L
							&& observer.fragment.parentPostId > 0L) {
							CommunityComment updatedComment = observer.fragment.database.getCommunityComment(comms.singleCommunityCommentIdToPass);
							if (updatedComment != null) {
								observer.fragment.updateCommentInFeed(updatedComment, false);
							}
						}
						break;
					}
					case UpdateCommunityPost: {
						CommunityPost updatedPost = observer.fragment.communityHost.getCurrentCommunityPost();
						if (updatedPost != null) {
							if (updatedPost.getId() != observer.fragment.commentRequestTime) {
								observer.fragment.commentRequestTime = updatedPost.getId();
								observer.fragment.bindPost(updatedPost, false);
								observer.fragment.loadComments(false);
							}
						} else if (comms.singleCommunityPostIdToPass != null && comms.singleCommunityPostIdToPass > 0L) {
							CommunityPost refreshedPost = observer.fragment.database.getCommunityPost(comms.singleCommunityPostIdToPass);
							if (refreshedPost != null) {
								observer.fragment.refreshPost(refreshedPost);
							}
						}
						observer.fragment.handleCommsObject(comms);
						break;
					}
					case AddCommunityComment: {
						if (comms.singleCommunityCommentIdToPass != null && comms.singleCommunityCommentIdToPass > 0L) {
							CommunityComment newComment = observer.fragment.database.getCommunityComment(comms.singleCommunityCommentIdToPass);
							if (newComment != null) {
								observer.fragment.addComment(newComment);
							}
						}
						break;
					}
					default:
						break;
				}
				break;
			}
		}
	}

	/**
	 * Maps the three popup items (edit, delete, report) to request codes. Each choice goes, with
	 * the captured comment or post, to the adapter's listener. The method returns true when one of
	 * them was chosen and false for any other item.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (this.kind) {
			// Kind 16 sends codes 7438 for edit, 7439 for delete and 7437 for report.
			case 16: {
				CommentsAdapter adapter = (CommentsAdapter) this.target;
				Comment comment = (Comment) this.argument;
				if (item.getItemId() == R.id.action_edit_comment) {
					adapter.listener.onResult(comment, 7438);
					return true;
				} else if (item.getItemId() == R.id.action_delete_comment) {
					adapter.listener.onResult(comment, 7439);
					return true;
				} else if (item.getItemId() == R.id.action_report_comment) {
					adapter.listener.onResult(comment, 7437);
					return true;
				}
				return false;
			}
			// Kind 18 sends codes 7407 for edit, 7408 for delete and 7406 for report.
			case 18: {
				CommunityCommentAdapter adapter = (CommunityCommentAdapter) this.target;
				CommunityComment comment = (CommunityComment) this.argument;
				if (item.getItemId() == R.id.action_edit_comment) {
					adapter.listener.onResult(comment, 7407);
					return true;
				} else if (item.getItemId() == R.id.action_delete_comment) {
					adapter.listener.onResult(comment, 7408);
					return true;
				} else if (item.getItemId() == R.id.action_report_comment) {
					adapter.listener.onResult(comment, 7406);
					return true;
				}
				return false;
			}
			// Kind 20 uses the same comment menu ids for posts but sends its own codes: 7404 for
			// edit, 7405 for delete and 7403 for report.
			case 20: {
				CommunityPostAdapter adapter = (CommunityPostAdapter) this.target;
				CommunityPost post = (CommunityPost) this.argument;
				if (item.getItemId() == R.id.action_edit_comment) {
					adapter.listener.onResult(post, 7404);
					return true;
				} else if (item.getItemId() == R.id.action_delete_comment) {
					adapter.listener.onResult(post, 7405);
					return true;
				} else if (item.getItemId() == R.id.action_report_comment) {
					adapter.listener.onResult(post, 7403);
					return true;
				}
				return false;
			}
			// Serves kind 21, replies, with the same three codes as kind 16. Any other kind
			// reaching here would fail the cast to CommentRepliesAdapter.
			default: {
				CommentRepliesAdapter adapter = (CommentRepliesAdapter) this.target;
				Comment reply = (Comment) this.argument;
				if (item.getItemId() == R.id.action_edit_comment) {
					adapter.listener.onResult(reply, 7438);
					return true;
				} else if (item.getItemId() == R.id.action_delete_comment) {
					adapter.listener.onResult(reply, 7439);
					return true;
				} else if (item.getItemId() == R.id.action_report_comment) {
					adapter.listener.onResult(reply, 7437);
					return true;
				}
				return false;
			}
		}
	}

	/**
	 * Every constructor takes a distinct pair of parameter types, so overload resolution alone
	 * picks the kind. Here the Uri is the file uploaded once kind 12 receives upload settings.
	 */
	public CallbackDispatcher(MainActivity target, Uri argument) {
		this.kind = 12;
		this.target = target;
		this.argument = argument;
	}

	public CallbackDispatcher(MainActivity target, Product argument) {
		this.kind = 13;
		this.target = target;
		this.argument = argument;
	}

	public CallbackDispatcher(MainActivity target, Constants.PushNotificationType argument) {
		this.kind = 14;
		this.target = target;
		this.argument = argument;
	}

	/**
	 * A null ResultCallback is allowed and makes kind 15 drive the activity's own progress bar.
	 */
	public CallbackDispatcher(ParentActivity target, ResultCallback argument) {
		this.kind = 15;
		this.target = target;
		this.argument = argument;
	}

	public CallbackDispatcher(CommentsAdapter target, Comment argument) {
		this.kind = 16;
		this.target = target;
		this.argument = argument;
	}

	/**
	 * Kind 17 is built per comment row holder and used through onResult.
	 */
	public CallbackDispatcher(CommunityCommentAdapter target, CommunityCommentAdapter.CommentViewHolder argument) {
		this.kind = 17;
		this.target = target;
		this.argument = argument;
	}

	/**
	 * Kind 18 captures one comment and is used as that row's popup-menu listener.
	 */
	public CallbackDispatcher(CommunityCommentAdapter target, CommunityComment argument) {
		this.kind = 18;
		this.target = target;
		this.argument = argument;
	}

	public CallbackDispatcher(CommunityPostAdapter target, CommunityPostAdapter.PostViewHolder argument) {
		this.kind = 19;
		this.target = target;
		this.argument = argument;
	}

	public CallbackDispatcher(CommunityPostAdapter target, CommunityPost argument) {
		this.kind = 20;
		this.target = target;
		this.argument = argument;
	}

	/**
	 * Kind 21 has no case label and is handled by the default branch of onMenuItemClick.
	 */
	public CallbackDispatcher(CommentRepliesAdapter target, Comment argument) {
		this.kind = 21;
		this.target = target;
		this.argument = argument;
	}

	public CallbackDispatcher(CommunitySearchFragment.CommsObserver target, FragmentCommsObject argument) {
		this.kind = 22;
		this.target = target;
		this.argument = argument;
	}

	public CallbackDispatcher(CommentDetailFragment.CommsObserver target, FragmentCommsObject argument) {
		this.kind = 23;
		this.target = target;
		this.argument = argument;
	}

	public CallbackDispatcher(SearchPostFragment.CommsObserver target, FragmentCommsObject argument) {
		this.kind = 24;
		this.target = target;
		this.argument = argument;
	}

	public CallbackDispatcher(FeedPostDrillFragment.CommsObserver target, FragmentCommsObject argument) {
		this.kind = 25;
		this.target = target;
		this.argument = argument;
	}

	public CallbackDispatcher(CommentReplyFragment.CommsObserver target, FragmentCommsObject argument) {
		this.kind = 26;
		this.target = target;
		this.argument = argument;
	}

	public CallbackDispatcher(PushNotificationPostFragment.CommsObserver target, FragmentCommsObject argument) {
		this.kind = 27;
		this.target = target;
		this.argument = argument;
	}

	public CallbackDispatcher(CommentEditFragment.CommsObserver target, FragmentCommsObject argument) {
		this.kind = 28;
		this.target = target;
		this.argument = argument;
	}

	/**
	 * Kind 29 has no case label and is handled by the default branch of onResult.
	 */
	public CallbackDispatcher(TopicPostFragment.CommsObserver target, FragmentCommsObject argument) {
		this.kind = 29;
		this.target = target;
		this.argument = argument;
	}

	/**
	 * Takes the fragment itself rather than an observer, so kind 30 reads the fragment's fields
	 * directly.
	 */
	public CallbackDispatcher(AbstractCommunityDrillDownFragment target, FragmentCommsObject argument) {
		this.kind = 30;
		this.target = target;
		this.argument = argument;
	}
}
