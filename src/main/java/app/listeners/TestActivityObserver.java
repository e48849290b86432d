/*
 * Reacts to LiveData emissions for the test screen's single-item requests, using the same
 * reporting path as the list observer: null goes to logError, LOADING is ignored, ERROR or a
 * missing body goes to logFailure, and a usable body is logged before logSuccess. responseType,
 * fixed at construction, picks the payload type and the request tag. A successful item lookup
 * copies the item's id into the activity, overwriting any value the list observer stored there,
 * and the magic-link request opens a confirmation page after success.
 */
package app.listeners;

import androidx.lifecycle.Observer;

import intents.IntentUtils;
import zentalio.kajabiapp.activities.TestActivity;
import zentalio.kajabiapp.datamodels.dbmodels.Comment;
import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.datamodels.dbmodels.Product;
import zentalio.kajabiapp.datamodels.dbmodels.Site;
import zentalio.kajabiapp.datamodels.dbmodels.VersionObject;
import zentalio.kajabiapp.networking.v2.responses.SimpleSuccessModel;
import app.resource.Resource;
import app.util.StringUtils;

/**
 * Like its list counterpart this is a raw Observer, so every cast below is unchecked and depends
 * on responseType matching the observed LiveData.
 */
public final class TestActivityObserver implements Observer {

    /**
     * 0 version, 1 comment, 2 announcements, 3 magic-link request, 4 site, 5 product, and any
     * other value post.
     */
    public final int responseType;
    public final TestActivity activity;

    @Override
    public final void onChanged(Object o) {
        switch (responseType) {
            // Version check: success needs both a body and a non-empty Android version string.
            case 0: {
                Resource<VersionObject> resource = (Resource<VersionObject>) o;
                String tag = TestActivity.ACTIVITY_NAME_TAG;
                if (resource == null) {
                    // A null emission is reported separately from failure, through logError.
                    activity.logError(TestActivity.RequestTags.getVersion.tag);
                } else {
                    Resource.Status status = resource.status;
                    // Only terminal statuses are handled; a LOADING emission leaves the log
                    // untouched.
                    if (status != Resource.Status.LOADING) {
                        if (status == Resource.Status.ERROR) {
                            // ERROR reports failure without reading data, so a body attached to an
                            // error is ignored.
                            activity.logFailure(TestActivity.RequestTags.getVersion.tag);
                        } else {
                            VersionObject version = resource.data;
                            if (version == null) {
                                activity.logFailure(TestActivity.RequestTags.getVersion.tag);
                            } else if (StringUtils.isNullOrEmpty(version.getAndroid())) {
                                activity.appendLog("getVersion Object == null");
                                activity.logFailure(TestActivity.RequestTags.getVersion.tag);
                            } else {
                                activity.appendLog("VERSION == " + version.getAndroid());
                                activity.logSuccess(TestActivity.RequestTags.getVersion.tag);
                            }
                        }
                    }
                }
                break;
            }
            // Single comment: on success commentId takes this comment's id.
            case 1: {
                Resource<Comment> resource = (Resource<Comment>) o;
                String tag = TestActivity.ACTIVITY_NAME_TAG;
                if (resource == null) {
                    activity.logError(TestActivity.RequestTags.getComment.tag);
                } else {
                    Resource.Status status = resource.status;
                    if (status != Resource.Status.LOADING) {
                        if (status == Resource.Status.ERROR) {
                            activity.logFailure(TestActivity.RequestTags.getComment.tag);
                        } else {
                            Comment comment = resource.data;
                            if (comment == null) {
                                activity.logFailure(TestActivity.RequestTags.getComment.tag);
                            } else {
                                activity.appendLog("Success! Retrieved Comment");
                                // The id is stored before logSuccess runs, so anything that call
                                // starts already reads the new commentId.
                                activity.commentId = comment.getId();
                                activity.appendLog("Post == " + activity.gson.toJson(comment, Comment.class));
                                activity.logSuccess(TestActivity.RequestTags.getComment.tag);
                            }
                        }
                    }
                }
                break;
            }
            case 2: {
                Resource<?> resource = (Resource<?>) o;
                String tag = TestActivity.ACTIVITY_NAME_TAG;
                if (resource == null) {
                    activity.logError(TestActivity.RequestTags.getAnnouncements.tag);
                }
                break;
            }
            // Magic-link request: only the presence of a body is checked, not any of its fields.
            case 3: {
                Resource<SimpleSuccessModel> resource = (Resource<SimpleSuccessModel>) o;
                String tag = TestActivity.ACTIVITY_NAME_TAG;
                if (resource == null) {
                    activity.logError(TestActivity.RequestTags.getMagicLink.tag);
                } else {
                    Resource.Status status = resource.status;
                    if (status != Resource.Status.LOADING) {
                        if (status == Resource.Status.ERROR) {
                            activity.logFailure(TestActivity.RequestTags.getMagicLink.tag);
                        } else if (resource.data == null) {
                            activity.logFailure(TestActivity.RequestTags.getMagicLink.tag);
                        } else {
                            activity.appendLog("Success on getMagicLink");
                            activity.logSuccess(TestActivity.RequestTags.getMagicLink.tag);
                            // The confirmation page opens only on this path, after logSuccess has
                            // already run; errors and empty bodies never open it.
                            activity.startActivity(IntentUtils.createViewIntent(IntentUtils.TEST_CONFIRMATION_URL));
                        }
                    }
                }
                break;
            }
            // Single site: siteId is replaced with this site's id, the same field that the sites
            // branch of the list observer writes.
            case 4: {
                Resource<Site> resource = (Resource<Site>) o;
                String tag = TestActivity.ACTIVITY_NAME_TAG;
                if (resource == null) {
                    activity.logError(TestActivity.RequestTags.getSite.tag);
                } else {
                    Resource.Status status = resource.status;
                    if (status != Resource.Status.LOADING) {
                        if (status == Resource.Status.ERROR) {
                            activity.logFailure(TestActivity.RequestTags.getSite.tag);
                        } else {
                            Site site = resource.data;
                            // Without a site body siteId is untouched, so any earlier value stays
                            // in use.
                            if (site == null) {
                                activity.logFailure(TestActivity.RequestTags.getSite.tag);
                            } else {
                                activity.appendLog("Success! Retrieved Sites Array!");
                                activity.siteId = site.getId();
                                activity.appendLog("Site Data == " + activity.gson.toJson(site, Site.class));
                                activity.logSuccess(TestActivity.RequestTags.getSite.tag);
                            }
                        }
                    }
                }
                break;
            }
            // Single product: on success productId takes this product's id.
            case 5: {
                Resource<Product> resource = (Resource<Product>) o;
                String tag = TestActivity.ACTIVITY_NAME_TAG;
                if (resource == null) {
                    activity.logError(TestActivity.RequestTags.getProduct.tag);
                } else {
                    Resource.Status status = resource.status;
                    if (status != Resource.Status.LOADING) {
                        if (status == Resource.Status.ERROR) {
                            activity.logFailure(TestActivity.RequestTags.getProduct.tag);
                        } else {
                            Product product = resource.data;
                            // A non-error status with no product leaves productId unchanged.
                            if (product == null) {
                                activity.logFailure(TestActivity.RequestTags.getProduct.tag);
                            } else {
                                activity.appendLog("Success! Retrieved Product!");
                                // The product id is stored before logSuccess, as in the other
                                // cases.
                                activity.productId = product.getId();
                                activity.appendLog("Product == " + activity.gson.toJson(product, Product.class));
                                activity.logSuccess(TestActivity.RequestTags.getProduct.tag);
                            }
                        }
                    }
                }
                break;
            }
            // Any responseType not listed above, such as 6 or -1, treats the emission as a single
            // post and sets postId.
            default: {
                Resource<Post> resource = (Resource<Post>) o;
                String tag = TestActivity.ACTIVITY_NAME_TAG;
                if (resource == null) {
                    activity.logError(TestActivity.RequestTags.getPost.tag);
                } else {
                    Resource.Status status = resource.status;
                    if (status != Resource.Status.LOADING) {
                        if (status == Resource.Status.ERROR) {
                            activity.logFailure(TestActivity.RequestTags.getPost.tag);
                        } else {
                            Post post = resource.data;
                            // A non-error status without a post leaves postId at whatever an
                            // earlier response set.
                            if (post == null) {
                                activity.logFailure(TestActivity.RequestTags.getPost.tag);
                            } else {
                                activity.appendLog("Success! Retrieved Post!");
                                // postId is set before the JSON is logged and before logSuccess,
                                // so anything started from logSuccess reads the new id.
                                activity.postId = post.getId();
                                activity.appendLog("Product == " + activity.gson.toJson(post, Post.class));
                                activity.logSuccess(TestActivity.RequestTags.getPost.tag);
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * The type cannot change after construction, so each request needs its own observer.
     */
    public TestActivityObserver(TestActivity activity, int responseType) {
        this.responseType = responseType;
        switch (responseType) {
            default:
                this.activity = activity;
        }
    }
}
