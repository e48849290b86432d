/*
 * Button setup is a no-op here.
 */
package com.google.android.gms.cast.framework;

import android.content.Context;

import androidx.mediarouter.app.MediaRouteButton;

/**
 * Stand-in for the Cast SDK's CastButtonFactory (play-services-cast-framework is not served).
 * There is no Cast device here, so no route selector is set and the button stays as it is.
 */
public final class CastButtonFactory
{
    private CastButtonFactory()
    {
    }

    public static void setUpMediaRouteButton(Context context, MediaRouteButton mediaRouteButton)
    {
    }
}
