/*
 * Folds many small callbacks into one ResultCallback: each constructor fixes a kind from 0 to 9
 * together with a target and a payload, and onResult casts those two back according to the kind.
 * Most kinds react to a FragmentCommsObject broadcast by reloading, recolouring or patching one
 * fragment's list. Kind 0 opens a favourite post only when neither it nor its category is locked
 * or dripped. Kind 8 wraps another callback for the background audio service, and kind 9 collects
 * two responses into the view model's combined object before forwarding it. The casts are
 * unchecked, so only the constructor that set the kind decides which casts succeed.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import android.content.Context;

import java.util.Objects;

import app.adapters.CommunityPostAdapter;
import app.adapters.ProductCategoryAdapter;
import app.community.observers.CommunityViewModel;
import zentalio.kajabiapp.customutils.ZentalioUtilities;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;
import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.datamodels.dbmodels.ProductAnnouncement;
import zentalio.kajabiapp.datamodels.dbmodels.Topic;
import zentalio.kajabiapp.datamodels.internalcomms.FragmentCommsObject;
import zentalio.kajabiapp.datamodels.misc.MultiplePNObjectsPojo;
import zentalio.kajabiapp.datamodels.miscenums.PublishedState;
import zentalio.kajabiapp.fragments.misc.FragmentType;
import zentalio.kajabiapp.misc.SiteUtils;
import zentalio.kajabiapp.services.BackgroundAudioService;
import app.util.ColorUtils;
import app.util.ResultCallback;

/**
 * Instances are immutable; all the state they touch lives on the target object.
 */
public final class ResultDispatcher implements ResultCallback {
    /**
     * The object acted on; its runtime type depends on kind and must match the cast in that kind's
     * case.
     */
    public final Object target;
    /**
     * Either the broadcast being handled, a fallback Post, or the callback that receives forwarded
     * results.
     */
    public final Object payload;
    /**
     * Each constructor sets one fixed value from 0 to 9; the default branch is the one that
     * handles 9.
     */
    public final int kind;

    @Override
    public final void onResult(Object value, int id) {
        switch (kind) {
            case 0: {
                FavoritesFragment fragment = (FavoritesFragment) target;
                Post post = (Post) payload;
                Post loadedPost = null;
                // The progress bar is hidden before the result is examined, so it is hidden on
                // every outcome.
                fragment.fullScreenDialogHost.showProgressBar(false);
                // 7450 delivers a freshly loaded post; otherwise the stored one is used
                if (id == 7450) {
                    loadedPost = (Post) value;
                }
                // A null value, or any id other than 7450, leaves the post passed in at
                // construction in use.
                if (loadedPost != null) {
                    post = loadedPost;
                }
                PublishedState publishedState = post.getState();
                PublishedState postCategoryPublishedState = post.getCategoryPublishedStatus();
                // A missing state on the post or on its category is treated as published.
                if (publishedState == null) {
                    publishedState = PublishedState.published;
                }
                if (postCategoryPublishedState == null) {
                    postCategoryPublishedState = PublishedState.published;
                }
                // Opens the post only if neither the post nor its category is dripped or locked
                // and no locked_by is set; for example, published with a null category state and
                // no locked_by opens it, and any other case returns without feedback.
                if (publishedState != PublishedState.dripped && publishedState != PublishedState.locked && postCategoryPublishedState != PublishedState.dripped && postCategoryPublishedState != PublishedState.locked && post.getLocked_by() == null) {
                    fragment.communityHost.setCurrentPost(post);
                    fragment.communityHost.moveToFragment(FragmentType.PostFragment);
                    return;
                }
                return;
            }
            case 1: {
                FavoritesFragment.CommsObserver commsObserver = (FavoritesFragment.CommsObserver) target;
                FragmentCommsObject commsObject = (FragmentCommsObject) payload;
                Objects.requireNonNull(commsObserver);
                switch (commsObject.action) {
                    case ReloadColors:
                        // Only a ReloadColors action with an existing adapter does anything; the
                        // adapter is recoloured with the current accent.
                        if (commsObserver.outer.adapter != null) {
                            FavoritesFragment outer = commsObserver.outer;
                            Context context = outer.context;
                            commsObserver.outer.adapter.setAccentColor(ColorUtils.parseColor(ZentalioUtilities.getAccentColorHex(context)));
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
            case 2: {
                PostFragment.CommsObserver commsObserver = (PostFragment.CommsObserver) target;
                FragmentCommsObject commsObject = (FragmentCommsObject) payload;
                Objects.requireNonNull(commsObserver);
                switch (commsObject.action) {
                    case ReloadPost:
                        Long postId = commsObject.singlePostIdToPass;
                        // Only a positive post id is accepted; it is stored on the fragment and a
                        // reload is forced with loadPostData(true).
                        if (postId != null && postId > 0) {
                            commsObserver.outer.postId = postId;
                            PostFragment postFragment = commsObserver.outer;
                            postFragment.loadPostData(true);
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
            case 3: {
                PostsOutlineFragmentV1.CommentsObserver commentsObserver = (PostsOutlineFragmentV1.CommentsObserver) target;
                FragmentCommsObject commsObject = (FragmentCommsObject) payload;
                Objects.requireNonNull(commentsObserver);
                Long postId = commsObject.singlePostIdToPass;
                // If the broadcast names an id in the expanded set, the posts reload at once,
                // without checking or setting reloadHandled.
                if (postId != null && commentsObserver.outer.expandedIds.contains(postId)) {
                    commentsObserver.outer.loadPosts(true);
                    return;
                }
                Boolean refreshAll = commsObject.shouldRefreshAllValues;
                // A refresh-all request also reloads without touching reloadHandled.
                if (refreshAll != null && refreshAll) {
                    PostsOutlineFragmentV1 outlineFragment = commentsObserver.outer;
                    outlineFragment.loadPosts(true);
                    return;
                }
                BaseAnnouncementFragment baseFragment = commentsObserver.outer;
                // Once reloadHandled is true, later broadcasts that reach this point are ignored;
                // it is set before the switch, so even an unhandled action marks it.
                if (baseFragment.reloadHandled) {
                    return;
                }
                baseFragment.reloadHandled = true;
                switch (commsObject.action) {
                    case ReloadPost:
                        PostsOutlineFragmentV1 postReloadFragment = commentsObserver.outer;
                        postReloadFragment.loadPosts(true);
                        return;
                    case ReloadColors:
                        String baseColor = SiteUtils.getBaseColor(commentsObserver.outer.context);
                        String accentColor = ZentalioUtilities.getAccentColorHex(commentsObserver.outer.context);
                        // The adapter's progress tint becomes the accent colour, and the adapter
                        // is redrawn unless its tint equals -100.
                        commentsObserver.outer.adapter.setProgressTint(ColorUtils.parseColor(accentColor));
                        ProductCategoryAdapter productCategoryAdapter = commentsObserver.outer.adapter;
                        ColorUtils.parseColor(baseColor);
                        if (productCategoryAdapter.progressTint != -100) {
                            productCategoryAdapter.notifyDataSetChanged();
                            return;
                        }
                        return;
                    case ReloadProduct:
                        PostsOutlineFragmentV1 productReloadFragment = commentsObserver.outer;
                        productReloadFragment.loadPosts(true);
                        return;
                    default:
                        return;
                }
            }
            case 4: {
                PostsOutlineFragmentV2.CommsObserver commsObserver = (PostsOutlineFragmentV2.CommsObserver) target;
                FragmentCommsObject commsObject = (FragmentCommsObject) payload;
                Objects.requireNonNull(commsObserver);
                Long postId = commsObject.singlePostIdToPass;
                // The broadcast's post id is checked against the expanded category ids; a match
                // reloads at once and skips the reloadHandled gate.
                if (postId != null && commsObserver.outer.expandedCategoryIds.contains(postId)) {
                    commsObserver.outer.loadPosts(true);
                    return;
                }
                Boolean refreshAll = commsObject.shouldRefreshAllValues;
                if (refreshAll != null && refreshAll) {
                    PostsOutlineFragmentV2 outlineFragment = commsObserver.outer;
                    outlineFragment.loadPosts(true);
                    return;
                }
                BaseAnnouncementFragment baseFragment = commsObserver.outer;
                // Uses the same one-shot gate as the V1 outline handler: the first gated broadcast
                // sets the flag and every later one returns here.
                if (baseFragment.reloadHandled) {
                    return;
                }
                baseFragment.reloadHandled = true;
                switch (commsObject.action) {
                    case ReloadPost:
                        PostsOutlineFragmentV2 postReloadFragment = commsObserver.outer;
                        postReloadFragment.loadPosts(true);
                        return;
                    case ReloadColors:
                        SiteUtils.getBaseColor(commsObserver.outer.context);
                        PostsOutlineFragmentV2 colorFragment = commsObserver.outer;
                        // Stores the accent hex as the fragment's theme colour; no list redraw is
                        // triggered from this branch.
                        colorFragment.themeColor = ZentalioUtilities.getAccentColorHex(colorFragment.context);
                        Objects.requireNonNull(commsObserver.outer);
                        ColorUtils.parseColor(commsObserver.outer.themeColor);
                        return;
                    case ReloadProduct:
                        PostsOutlineFragmentV2 productReloadFragment = commsObserver.outer;
                        productReloadFragment.loadPosts(true);
                        return;
                    default:
                        return;
                }
            }
            case 5: {
                ProductSearchFragment.ProductObserver productObserver = (ProductSearchFragment.ProductObserver) target;
                FragmentCommsObject commsObject = (FragmentCommsObject) payload;
                Objects.requireNonNull(productObserver);
                switch (commsObject.action) {
                    case ReloadColors:
                        // Recolours the product adapter with the accent only when the adapter
                        // exists.
                        if (productObserver.outer.productAdapter != null) {
                            ProductSearchFragment productSearchFragment = productObserver.outer;
                            Context context = productSearchFragment.context;
                            productObserver.outer.productAdapter.setAccentColor(ColorUtils.parseColor(ZentalioUtilities.getAccentColorHex(context)));
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
            case 6: {
                TopicFragment.CommsObserver commsObserver = (TopicFragment.CommsObserver) target;
                FragmentCommsObject commsObject = (FragmentCommsObject) payload;
                Objects.requireNonNull(commsObserver);
                switch (commsObject.action) {
                    case AddCommunityPost:
                        Long newPostId = commsObject.singleCommunityPostIdToPass;
                        // A missing or non-positive id is ignored before any database read.
                        if (newPostId == null || newPostId <= 0) {
                            return;
                        }
                        // The new post is read from the local database by id, so it has to be
                        // stored there before this broadcast arrives.
                        CommunityPost commPostObj = commsObserver.outer.database.getCommunityPost(commsObject.singleCommunityPostIdToPass);
                        if (commPostObj != null) {
                            // The post is first passed to updatePostInFeed and then inserted at
                            // position 0 of the adapter when one exists.
                            commsObserver.outer.updatePostInFeed(commPostObj);
                            CommunityPostAdapter adapter = commsObserver.outer.adapter;
                            if (adapter != null) {
                                adapter.addPost(commPostObj, 0);
                                return;
                            }
                            return;
                        }
                        return;
                    case AddCommunityComment:
                        Long newCommentId = commsObject.singleCommunityCommentIdToPass;
                        if (newCommentId != null) {
                            // The comment is read from the local database; if it is not found,
                            // nothing happens.
                            CommunityComment newComment = commsObserver.outer.database.getCommunityComment(newCommentId);
                            if (newComment != null) {
                                commsObserver.outer.updateCommentInFeed(newComment, false);
                                return;
                            }
                            return;
                        }
                        return;
                    case UpdateTopic:
                        Topic topic = commsObject.topic;
                        if (topic != null) {
                            // The topic id is switched before posts are requested, so the request
                            // targets the new topic.
                            commsObserver.outer.topicId = topic.getId();
                            TopicFragment topicFragment = commsObserver.outer;
                            topicFragment.requestPosts();
                            return;
                        }
                        return;
                    case RefreshAllValues:
                        TopicFragment refreshFragment = commsObserver.outer;
                        refreshFragment.requestPosts();
                        return;
                    case RemoveCommunityPost:
                        CommunityPost removedPost = commsObject.communityPostObj;
                        if (removedPost != null) {
                            // A removed post or comment must be carried in the broadcast itself;
                            // there is no lookup by id for removals.
                            commsObserver.outer.deletePost(removedPost, true);
                            return;
                        }
                        return;
                    case RemoveCommunityComment:
                        CommunityComment removedComment = commsObject.communityCommentObj;
                        if (removedComment != null) {
                            commsObserver.outer.deleteComment(removedComment, true);
                            return;
                        }
                        return;
                    case UpdateCommunityPost:
                        CommunityPost updatedPost = commsObject.communityPostObj;
                        // An object carried in the broadcast is preferred; otherwise a positive id
                        // is resolved through the database.
                        if (updatedPost != null) {
                            commsObserver.outer.updatePostInFeed(updatedPost);
                            return;
                        }
                        Long updatedPostId = commsObject.singleCommunityPostIdToPass;
                        if (updatedPostId != null && updatedPostId > 0) {
                            CommunityPost storedPost = commsObserver.outer.database.getCommunityPost(commsObject.singleCommunityPostIdToPass);
                            if (storedPost != null) {
                                commsObserver.outer.updatePostInFeed(storedPost);
                                return;
                            }
                            return;
                        }
                        return;
                    case UpdateCommunityComment:
                        CommunityComment updatedComment = commsObject.communityCommentObj;
                        if (updatedComment != null) {
                            commsObserver.outer.updateCommentInFeed(updatedComment, false);
                            return;
                        }
                        Long updatedCommentId = commsObject.singleCommunityCommentIdToPass;
                        if (updatedCommentId == null || updatedCommentId <= 0) {
                            return;
                        }
                        CommunityComment storedComment = commsObserver.outer.database.getCommunityComment(commsObject.singleCommunityCommentIdToPass);
                        // A comment loaded by id is applied only when it belongs to a post with a
                        // positive id.
                        if (storedComment != null && storedComment.getParentCommunityPostId() > 0) {
                            commsObserver.outer.updateCommentInFeed(storedComment, false);
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
            case 7: {
                UpdateDetailFragment.LoadObserver loadObserver = (UpdateDetailFragment.LoadObserver) target;
                FragmentCommsObject commsObject = (FragmentCommsObject) payload;
                Objects.requireNonNull(loadObserver);
                switch (commsObject.action) {
                    case UpdateAnnouncement:
                        ProductAnnouncement productAnnouncement = commsObject.productAnnouncement;
                        if (productAnnouncement != null) {
                            // Both the id and the object are stored before loadAnnouncement(true)
                            // runs.
                            loadObserver.outer.announcementId = productAnnouncement.getId();
                            loadObserver.outer.announcement = productAnnouncement;
                            loadObserver.outer.loadAnnouncement(true);
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
            case 8: {
                BackgroundAudioService backgroundAudioService = (BackgroundAudioService) target;
                ResultCallback resultCallback = (ResultCallback) payload;
                Objects.requireNonNull(backgroundAudioService);
                // Id 7485 is handled here and is never forwarded; every other id goes to the
                // wrapped callback unchanged.
                if (id != 7485) {
                    resultCallback.onResult(value, id);
                    return;
                } else {
                    // stopForeground(true) takes the service out of the foreground and removes its
                    // notification.
                    backgroundAudioService.stopForeground(true);
                    return;
                }
            }
            default: {
                CommunityViewModel communityViewModel = (CommunityViewModel) target;
                ResultCallback resultCallback = (ResultCallback) payload;
                // Id 7418 stores a CommunityPost and 7419 a CommunityComment; any other id stores
                // nothing but still counts as a response.
                if (id == 7418) {
                    MultiplePNObjectsPojo pojo = communityViewModel.multiplePnObjects;
                    CommunityPost communityPost = (CommunityPost) value;
                    // A null value clears the stored object but leaves the id from the earlier
                    // response.
                    pojo.communityPost = communityPost;
                    if (communityPost != null) {
                        pojo.communityPostId = communityPost.getId();
                    }
                } else if (id == 7419) {
                    MultiplePNObjectsPojo pojo = communityViewModel.multiplePnObjects;
                    CommunityComment communityComment = (CommunityComment) value;
                    pojo.communityComment = communityComment;
                    if (communityComment != null) {
                        pojo.communityCommentId = communityComment.getId();
                    }
                }
                // the combined objects are forwarded once two responses have arrived
                int responseCount = communityViewModel.pageIndex + 1;
                communityViewModel.pageIndex = responseCount;
                if (responseCount >= 2) {
                    // The combined object is forwarded under id 7448 rather than the id of the
                    // response that completed it.
                    resultCallback.onResult(communityViewModel.multiplePnObjects, 7448);
                    return;
                }
                return;
            }
        }
    }

    /**
     * Kind 4: the target reloads or recolours a PostsOutlineFragmentV2 when the broadcast arrives.
     */
    public ResultDispatcher(PostsOutlineFragmentV2.CommsObserver commsObserver, FragmentCommsObject fragmentCommsObject) {
        this.kind = 4;
        this.target = commsObserver;
        this.payload = fragmentCommsObject;
    }

    public ResultDispatcher(ProductSearchFragment.ProductObserver productObserver, FragmentCommsObject fragmentCommsObject) {
        this.kind = 5;
        this.target = productObserver;
        this.payload = fragmentCommsObject;
    }

    public ResultDispatcher(TopicFragment.CommsObserver commsObserver, FragmentCommsObject fragmentCommsObject) {
        this.kind = 6;
        this.target = commsObserver;
        this.payload = fragmentCommsObject;
    }

    public ResultDispatcher(UpdateDetailFragment.LoadObserver loadObserver, FragmentCommsObject fragmentCommsObject) {
        this.kind = 7;
        this.target = loadObserver;
        this.payload = fragmentCommsObject;
    }

    public ResultDispatcher(FavoritesFragment.CommsObserver commsObserver, FragmentCommsObject fragmentCommsObject) {
        this.kind = 1;
        this.target = commsObserver;
        this.payload = fragmentCommsObject;
    }

    /**
     * Kind 0: the post is the fallback used when the result does not carry a freshly loaded one.
     */
    public ResultDispatcher(FavoritesFragment fragment, Post post) {
        this.kind = 0;
        this.target = fragment;
        this.payload = post;
    }

    public ResultDispatcher(PostFragment.CommsObserver commsObserver, FragmentCommsObject fragmentCommsObject) {
        this.kind = 2;
        this.target = commsObserver;
        this.payload = fragmentCommsObject;
    }

    public ResultDispatcher(PostsOutlineFragmentV1.CommentsObserver commentsObserver, FragmentCommsObject fragmentCommsObject) {
        this.kind = 3;
        this.target = commentsObserver;
        this.payload = fragmentCommsObject;
    }

    /**
     * Kind 8: the wrapped callback receives every result except id 7485, which stops the service's
     * foreground state.
     */
    public ResultDispatcher(BackgroundAudioService backgroundAudioService, ResultCallback resultCallback) {
        this.kind = 8;
        this.target = backgroundAudioService;
        this.payload = resultCallback;
    }

    /**
     * Kind 9: the wrapped callback receives the view model's combined object once the counter
     * reaches two.
     */
    public ResultDispatcher(CommunityViewModel communityViewModel, ResultCallback resultCallback) {
        this.kind = 9;
        this.target = communityViewModel;
        this.payload = resultCallback;
    }
}
