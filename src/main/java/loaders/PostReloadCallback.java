/*
 * Routes the result of fetching a post again to its screen: the post is loaded on success and an
 * error is shown otherwise.
 */
package loaders;

import app.util.ResultCallback;
import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.fragments.v2fragments.PostFragment;

/**
 * The post fetched again after a pause: 7450 brings the post, which the screen loads; any other
 * code is a failed load.
 */
public final class PostReloadCallback implements ResultCallback {
    public final PostFragment fragment;
    public final boolean forceRefresh;

    public PostReloadCallback(PostFragment fragment, boolean forceRefresh) {
        this.fragment = fragment;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void onResult(Object result, int code) {
        // Both checks must pass; code 7450 with a result that is not a Post, including null, also
        // counts as a failure.
        if (code == 7450 && result instanceof Post) {
            fragment.loadPost((Post) result);
        } else {
            // No exception or message is passed on.
            fragment.onLoadError(null, null);
        }
    }
}
