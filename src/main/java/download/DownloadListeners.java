/*
 * Holds a shared no-op ResultCallback; the private constructor stops the class from being
 * instantiated.
 */
package download;

import app.util.ResultCallback;

/**
 * Listeners for CommunityHost.downloadFile. DEFAULT ignores the outcome: the screen has already
 * told the user the download started.
 */
public final class DownloadListeners {

    public static final ResultCallback DEFAULT = (result, code) -> {};

    private DownloadListeners() {}
}
