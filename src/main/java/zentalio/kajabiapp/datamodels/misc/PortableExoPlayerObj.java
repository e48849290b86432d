/*
 * Bundles an ExoPlayer instance, its PlayerView, its DataSource.Factory and a
 * CommentActionListener in public fields. areFieldsValid checks only the first three, so the
 * listener may still be null.
 */
package zentalio.kajabiapp.datamodels.misc;

import com.google.android.exoplayer2.ui.PlayerView;

import app.ui.callbacks.CommentActionListener;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.upstream.DataSource;

public class PortableExoPlayerObj {

    public CommentActionListener anchoredExoplayersLink;
    public DataSource.Factory dataSourceFactory;
    public PlayerView playerView;
    public SimpleExoPlayer simpleExoPlayer;

    public boolean areFieldsValid() {
        return simpleExoPlayer != null && dataSourceFactory != null && playerView != null;
    }
}
