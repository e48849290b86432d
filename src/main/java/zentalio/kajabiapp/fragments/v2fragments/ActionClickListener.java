/*
 * Handles a click on a PostFragment control, choosing what to do from the action code fixed at
 * construction. Code 0 clicks the fragment's media route button and, if that throws, switches the
 * background audio service to the ExoPlayer with the current media URL, post and product. Code 1
 * opens the options dialog. Any other code opens the post's quiz URL through the host when it is
 * non-empty.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import android.view.View;

import zentalio.kajabiapp.customutils.ZentalioUtilities;
import app.player.VideoPlayerManager;
import app.util.StringUtils;

public final class ActionClickListener implements View.OnClickListener
{
    public final int actionType;
    public final PostFragment fragment;

    @Override
    public final void onClick( View v )
    {
        // Any action code other than 0 or 1, negatives included, falls into the default quiz
        // branch.
        switch ( this.actionType )
        {
            case 0:
            {
                PostFragment fragment = this.fragment;
                try
                {
                    // Any exception from this click starts the ExoPlayer fallback; with no
                    // background audio service the click then does nothing.
                    fragment.mediaRouteButton.performClick();
                }
                catch ( Exception e )
                {
                    // fall back to the local player
                    if ( fragment.communityHost.getBackgroundAudioService() != null )
                    {
                        fragment.communityHost.getBackgroundAudioService().setCurrentPlayer( VideoPlayerManager.PlayerType.Exoplayer, fragment.currentMediaUrl, fragment.currentPost, fragment.product );
                    }
                }
                return;
            }
            case 1:
            {
                PostFragment fragment = this.fragment;
                try
                {
                    // An exception from the dialog is swallowed, so a failing dialog leaves the
                    // screen unchanged.
                    fragment.showOptionsDialog( true );
                }
                catch ( Exception e )
                {
                }
                return;
            }
            default:
            {
                PostFragment fragment = this.fragment;
                String url = ZentalioUtilities.getQuizUrl( fragment.currentPost );
                // A null or empty URL makes the click do nothing.
                if ( !StringUtils.isNullOrEmpty( url ) )
                {
                    fragment.communityHost.openUrl( url );
                }
                return;
            }
        }
    }

    public ActionClickListener( PostFragment fragment, int actionType )
    {
        this.actionType = actionType;
        this.fragment = fragment;
    }
}
