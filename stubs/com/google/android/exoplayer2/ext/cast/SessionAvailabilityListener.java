/*
 * Cast session start and end callbacks.
 */
package com.google.android.exoplayer2.ext.cast;

/**
 * Stand-in for ExoPlayer's Cast extension listener (extension-cast is not served): told when a
 * Cast session starts or ends. Without a Cast device neither happens.
 */
public interface SessionAvailabilityListener
{
    void onCastSessionAvailable();

    void onCastSessionUnavailable();
}
