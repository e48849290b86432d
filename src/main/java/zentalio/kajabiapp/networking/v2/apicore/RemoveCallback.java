/*
 * Runs after a remote delete. It removes the local row with id from the community post table when
 * request is 0, or from the community comment table for any other request value, and then tells
 * the wrapped callback how the delete went.
 */
package zentalio.kajabiapp.networking.v2.apicore;

import app.util.ResultCallback;

public final class RemoveCallback implements ResultCallback {
    public final CoreRepository repository;
    public final long id;
    public final ResultCallback callback;
    public final int request;

    public RemoveCallback(CoreRepository repository, long id, ResultCallback callback, int request) {
        this.request = request;
        this.repository = repository;
        this.id = id;
        this.callback = callback;
    }

    @Override
    public final void onResult(Object result, int status) {
        switch (this.request) {
            case 0: {
                CoreRepository repository = this.repository;
                long postId = this.id;
                ResultCallback listener = this.callback;
                // A failed local delete is swallowed so the listener still hears back, and the row
                // is dropped whatever status arrived.
                try {
                    repository.communityPostDao.deleteById(postId);
                } catch (Exception ignored) {
                }
                if (listener != null) {
                    // Status 1 forwards the result with code 7416, and any other status forwards
                    // null with 7417. A null listener is told nothing.
                    if (status == 1) {
                        listener.onResult(result, 7416);
                        return;
                    }
                    listener.onResult(null, 7417);
                    return;
                }
                return;
            }
            default: {
                CoreRepository repository = this.repository;
                long commentId = this.id;
                ResultCallback listener = this.callback;
                // Same steps as the post case, run against the comment table.
                try {
                    repository.communityCommentDao.deleteById(commentId);
                } catch (Exception ignored) {
                }
                if (listener != null) {
                    if (status == 1) {
                        listener.onResult(result, 7416);
                        return;
                    }
                    listener.onResult(null, 7417);
                    return;
                }
                return;
            }
        }
    }
}
