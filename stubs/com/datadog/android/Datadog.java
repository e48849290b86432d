package com.datadog.android;

import java.util.Map;

/**
 * Stand-in for the Datadog SDK entry point, which is not served: only the members the app calls.
 * The app never initializes it (it has no credentials), so isInitialized stays false and loggers
 * built while it is not initialized drop their entries, as the real SDK does.
 */
public final class Datadog {

    private static String userId;

    private Datadog() {
    }

    public static boolean isInitialized() {
        return false;
    }

    /** Keeps the user id in memory; the name, email and extra info are not used. */
    public static void setUserInfo(String id, String name, String email, Map<String, Object> extraInfo) {
        userId = id;
    }
}
