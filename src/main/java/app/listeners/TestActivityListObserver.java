/*
 * Reacts to LiveData emissions for the test screen's list requests and its magic-link sign-in, and
 * writes the results to the activity's log. One responseType, fixed at construction, picks both
 * the payload type and the request tag. Each branch follows the same path: a null emission goes to
 * logError, LOADING is ignored, and ERROR or an empty result goes to logFailure. A usable result
 * is logged item by item before logSuccess. Along the way it updates ids and the bearer token held
 * by the activity, which later requests read, so the order in which responses arrive decides the
 * values those requests use.
 */
package app.listeners;

import androidx.lifecycle.Observer;

import java.util.List;

import zentalio.kajabiapp.activities.TestActivity;
import zentalio.kajabiapp.datamodels.dbmodels.Comment;
import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.datamodels.dbmodels.Product;
import zentalio.kajabiapp.datamodels.dbmodels.ProductAnnouncement;
import zentalio.kajabiapp.datamodels.dbmodels.Site;
import zentalio.kajabiapp.networking.v2.responses.AuthMagicLinkResponse;
import app.resource.Resource;
import app.util.GeneralUtils;
import app.util.StringUtils;
import app.util.ToastUtils;

/**
 * The raw Observer makes each cast in onChanged unchecked, so only the pairing of responseType
 * with the matching LiveData keeps the element types right; a mismatch surfaces later, where items
 * are read as Post, Comment and so on.
 */
public final class TestActivityListObserver implements Observer {

    /**
     * Selects the branch: 0 posts, 1 comments, 2 product announcements, 3 magic-link
     * authentication, 4 sites, and any other value products.
     */
    public final int responseType;
    public final TestActivity activity;

    /**
     * Called once per emission; it returns nothing and reports only through the activity's
     * logError, logFailure, appendLog and logSuccess.
     */
    @Override
    public final void onChanged(Object o) {
        switch (responseType) {
            // Posts list: each post is logged as JSON, and its id is copied to activity.postId.
            case 0: {
                Resource<List<Post>> resource = (Resource<List<Post>>) o;
                String tag = TestActivity.ACTIVITY_NAME_TAG;
                if (resource == null) {
                    activity.logError(TestActivity.RequestTags.getPosts.tag);
                } else {
                    Resource.Status status = resource.status;
                    // LOADING emissions fall through with no log at all, so a request reports once
                    // it ends, not when it starts.
                    if (status != Resource.Status.LOADING) {
                        if (status == Resource.Status.ERROR) {
                            activity.logFailure(TestActivity.RequestTags.getPosts.tag);
                        } else {
                            List<Post> posts = resource.data;
                            // A non-error response with no posts is still reported as a failure of
                            // getPosts.
                            if (GeneralUtils.isListEmpty(posts)) {
                                activity.logFailure(TestActivity.RequestTags.getPosts.tag);
                            } else {
                                activity.appendLog("Success! Retrieved Post List!");
                                // Each pass overwrites postId, so the last post in the list wins:
                                // ids 7, 9 and 12 leave postId at 12.
                                for (Post post : posts) {
                                    activity.appendLog("Post == " + activity.gson.toJson(post, Post.class));
                                    activity.postId = post.getId();
                                }
                                activity.logSuccess(TestActivity.RequestTags.getPosts.tag);
                            }
                        }
                    }
                }
                break;
            }
            // Comments list: on success commentId is updated, and a 404 error first shifts all
            // stored ids before the failure is reported.
            case 1: {
                Resource<List<Comment>> resource = (Resource<List<Comment>>) o;
                String tag = TestActivity.ACTIVITY_NAME_TAG;
                if (resource == null) {
                    activity.logError(TestActivity.RequestTags.getComments.tag);
                } else {
                    Resource.Status status = resource.status;
                    if (status != Resource.Status.LOADING) {
                        if (status == Resource.Status.ERROR) {
                            // Only code 404 triggers the adjustment; any other error code goes
                            // straight to logFailure.
                            if (resource.code == 404) {
                                ToastUtils.logIfThrowable("404 retrieved, subbing one for testing purposes");
                                // Shift each stored id down by one, keeping it at least 1
                                long siteId = activity.siteId;
                                // Worked example: siteId 5 becomes 4; siteId 1 stays 1 because
                                // neither check matches; siteId 0 passes the first check unchanged
                                // and the second raises it to 1. The same two steps repeat for
                                // productId, postId and commentId.
                                if (siteId >= 2L) {
                                    activity.siteId = siteId - 1L;
                                }
                                // The second check reads the field again, not the local copy, so
                                // it sees the result of the first step.
                                long siteIdAfter = activity.siteId;
                                if (siteIdAfter <= 0L) {
                                    activity.siteId = siteIdAfter + 1L;
                                }
                                long productId = activity.productId;
                                if (productId >= 2L) {
                                    activity.productId = productId - 1L;
                                }
                                long productIdAfter = activity.productId;
                                if (productIdAfter <= 0L) {
                                    activity.productId = productIdAfter + 1L;
                                }
                                long postId = activity.postId;
                                if (postId >= 2L) {
                                    activity.postId = postId - 1L;
                                }
                                long postIdAfter = activity.postId;
                                if (postIdAfter <= 0L) {
                                    activity.postId = postIdAfter + 1L;
                                }
                                long commentId = activity.commentId;
                                if (commentId >= 2L) {
                                    activity.commentId = commentId - 1L;
                                }
                                long commentIdAfter = activity.commentId;
                                if (commentIdAfter <= 0L) {
                                    activity.commentId = commentIdAfter + 1L;
                                }
                            }
                            // Failure is reported even after the ids were shifted; the new ids
                            // only matter to requests made afterwards.
                            activity.logFailure(TestActivity.RequestTags.getComments.tag);
                        } else {
                            List<Comment> comments = resource.data;
                            if (GeneralUtils.isListEmpty(comments)) {
                                activity.logFailure(TestActivity.RequestTags.getComments.tag);
                            } else {
                                activity.appendLog("Success! Retrieved Comment list!");
                                for (Comment comment : comments) {
                                    activity.appendLog("c == " + activity.gson.toJson(comment, Comment.class));
                                    // As with posts, commentId ends as the id of the last comment
                                    // in the list.
                                    activity.commentId = comment.getId();
                                }
                                activity.logSuccess(TestActivity.RequestTags.getComments.tag);
                            }
                        }
                    }
                }
                break;
            }
            // Announcements: the same flow and the same 404 id shift as comments, but success
            // changes no id, and items are logged with toString rather than Gson.
            case 2: {
                Resource<List<ProductAnnouncement>> resource = (Resource<List<ProductAnnouncement>>) o;
                String tag = TestActivity.ACTIVITY_NAME_TAG;
                if (resource == null) {
                    activity.logError(TestActivity.RequestTags.getAnnouncements.tag);
                } else {
                    Resource.Status status = resource.status;
                    if (status != Resource.Status.LOADING) {
                        if (status == Resource.Status.ERROR) {
                            // Identical to the comments branch: all four ids, not just the ones
                            // tied to announcements, are stepped down.
                            if (resource.code == 404) {
                                ToastUtils.logIfThrowable("404 retrieved, subbing one for testing purposes");
                                // Shift each stored id down by one, keeping it at least 1
                                long siteId = activity.siteId;
                                if (siteId >= 2L) {
                                    activity.siteId = siteId - 1L;
                                }
                                long siteIdAfter = activity.siteId;
                                if (siteIdAfter <= 0L) {
                                    activity.siteId = siteIdAfter + 1L;
                                }
                                long productId = activity.productId;
                                if (productId >= 2L) {
                                    activity.productId = productId - 1L;
                                }
                                long productIdAfter = activity.productId;
                                if (productIdAfter <= 0L) {
                                    activity.productId = productIdAfter + 1L;
                                }
                                long postId = activity.postId;
                                if (postId >= 2L) {
                                    activity.postId = postId - 1L;
                                }
                                long postIdAfter = activity.postId;
                                if (postIdAfter <= 0L) {
                                    activity.postId = postIdAfter + 1L;
                                }
                                long commentId = activity.commentId;
                                if (commentId >= 2L) {
                                    activity.commentId = commentId - 1L;
                                }
                                long commentIdAfter = activity.commentId;
                                if (commentIdAfter <= 0L) {
                                    activity.commentId = commentIdAfter + 1L;
                                }
                            }
                            activity.logFailure(TestActivity.RequestTags.getAnnouncements.tag);
                        } else {
                            List<ProductAnnouncement> announcements = resource.data;
                            if (GeneralUtils.isListEmpty(announcements)) {
                                activity.logFailure(TestActivity.RequestTags.getAnnouncements.tag);
                            } else {
                                activity.appendLog("Success! Retrieved Announcements announcements");
                                for (ProductAnnouncement announcement : announcements) {
                                    // Null entries are skipped so toString is never called on
                                    // null; they do not affect success, which depends only on the
                                    // list being non-empty.
                                    if (announcement == null) {
                                        continue;
                                    }
                                    activity.appendLog("P == " + announcement.toString());
                                }
                                activity.logSuccess(TestActivity.RequestTags.getAnnouncements.tag);
                            }
                        }
                    }
                }
                break;
            }
            // Magic-link authentication: success swaps in the returned bearer token, and an error
            // restores originalBearerToken.
            case 3: {
                Resource<AuthMagicLinkResponse> resource = (Resource<AuthMagicLinkResponse>) o;
                String tag = TestActivity.ACTIVITY_NAME_TAG;
                if (resource == null) {
                    activity.logError(TestActivity.RequestTags.authMagicLink.tag);
                } else {
                    Resource.Status status = resource.status;
                    if (status != Resource.Status.LOADING) {
                        if (status == Resource.Status.ERROR) {
                            // Copying originalBearerToken back means requests after a failed
                            // sign-in use the original token again.
                            activity.bearerToken = activity.originalBearerToken;
                            activity.logFailure(TestActivity.RequestTags.authMagicLink.tag);
                        } else {
                            AuthMagicLinkResponse response = resource.data;
                            if (response == null) {
                                activity.logFailure(TestActivity.RequestTags.authMagicLink.tag);
                            } else {
                                String bearerToken = response.getBearerToken();
                                String email = response.getEmail();
                                // Both the token and the email must pass the isNullOrEmpty check;
                                // if either fails, the token is left as it was and failure is
                                // logged.
                                if (!StringUtils.isNullOrEmpty(bearerToken) && !StringUtils.isNullOrEmpty(email)) {
                                    // The new token is set before logSuccess runs, so later
                                    // calls use it.
                                    activity.bearerToken = bearerToken;
                                    activity.appendLog("Success, email = " + email);
                                    activity.logSuccess(TestActivity.RequestTags.authMagicLink.tag);
                                } else {
                                    activity.appendLog("Auth Magic Link Object == null");
                                    activity.logFailure(TestActivity.RequestTags.authMagicLink.tag);
                                }
                            }
                        }
                    }
                }
                break;
            }
            // Sites list: each site is logged as JSON, and siteId ends as the id of the last site.
            case 4: {
                Resource<List<Site>> resource = (Resource<List<Site>>) o;
                String tag = TestActivity.ACTIVITY_NAME_TAG;
                if (resource == null) {
                    activity.logError(TestActivity.RequestTags.getSites.tag);
                } else {
                    Resource.Status status = resource.status;
                    if (status != Resource.Status.LOADING) {
                        if (status == Resource.Status.ERROR) {
                            activity.logFailure(TestActivity.RequestTags.getSites.tag);
                        } else {
                            List<Site> sites = resource.data;
                            if (GeneralUtils.isListEmpty(sites)) {
                                activity.logFailure(TestActivity.RequestTags.getSites.tag);
                            } else {
                                activity.appendLog("Success! Retrieved Sites Array!");
                                for (Site site : sites) {
                                    activity.appendLog("Site Data == " + activity.gson.toJson(site, Site.class));
                                    activity.siteId = site.getId();
                                }
                                activity.logSuccess(TestActivity.RequestTags.getSites.tag);
                            }
                        }
                    }
                }
                break;
            }
            // Any responseType other than 0 to 4 lands here and treats the emission as a product
            // list.
            default: {
                Resource<List<Product>> resource = (Resource<List<Product>>) o;
                String tag = TestActivity.ACTIVITY_NAME_TAG;
                if (resource == null) {
                    activity.logError(TestActivity.RequestTags.getProducts.tag);
                } else {
                    Resource.Status status = resource.status;
                    if (status != Resource.Status.LOADING) {
                        if (status == Resource.Status.ERROR) {
                            activity.logFailure(TestActivity.RequestTags.getProducts.tag);
                        } else {
                            List<Product> products = resource.data;
                            if (GeneralUtils.isListEmpty(products)) {
                                activity.logFailure(TestActivity.RequestTags.getProducts.tag);
                            } else {
                                activity.appendLog("Success! Retrieved Product list!");
                                for (Product product : products) {
                                    activity.appendLog("Product == " + activity.gson.toJson(product, Product.class));
                                    // productId ends as the id of the last product; for example,
                                    // ids 3 then 8 leave 8.
                                    activity.productId = product.getId();
                                }
                                activity.logSuccess(TestActivity.RequestTags.getProducts.tag);
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Neither field can change later, so one observer serves exactly one request type; each
     * LiveData needs its own instance.
     */
    public TestActivityListObserver(TestActivity activity, int responseType) {
        this.responseType = responseType;
        this.activity = activity;
    }
}
