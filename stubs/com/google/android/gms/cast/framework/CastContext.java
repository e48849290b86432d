/*
 * Cannot be created outside itself.
 */
package com.google.android.gms.cast.framework;

/**
 * Stand-in for the Cast SDK's CastContext (play-services-cast-framework is not served). There is
 * no Cast device here, so the app never has one: MyApplication.getCastContext() is null.
 */
public final class CastContext
{
    private CastContext()
    {
    }
}
