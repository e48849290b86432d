/*
 * Adds nothing to PlayerView but its own type.
 */
package app.widgets;

import android.content.Context;

import com.google.android.exoplayer2.ui.PlayerView;

/**
 * The player view that ZentalioUtilities builds for a video embed: ExoPlayer's PlayerView, made in
 * code with only a context.
 */
public class VideoPlayerView extends PlayerView {

    /**
     * Without a (Context, AttributeSet) constructor, the view cannot be declared in a layout file
     * and has to be built in code.
     */
    public VideoPlayerView(Context context) {
        super(context);
    }
}
