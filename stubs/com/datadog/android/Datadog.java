/*
 * Always reports the SDK uninitialized; setUserInfo discards its arguments.
 */
package com.datadog.android;

import java.util.Map;

/**
 * Stand-in for the Datadog SDK entry point, which is not served: only the members the app calls.
 * The app never initializes it (it has no credentials), so isInitialized stays false and loggers
 * built while it is not initialized drop their entries, as the real SDK does.
 */
public final class Datadog {

    private Datadog() {
    }

    public static boolean isInitialized() {
        return false;
    }

    /** The SDK is not initialized, so the user info goes nowhere. */
    public static void setUserInfo(String id, String name, String email, Map<String, Object> extraInfo) {
    }
}
