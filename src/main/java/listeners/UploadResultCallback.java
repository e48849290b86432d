package listeners;

import app.util.ResultCallback;

/**
 * A callback that follows an upload: told 7445 with TRUE when it starts and the upload's results
 * after.
 */
public interface UploadResultCallback extends ResultCallback {
}
