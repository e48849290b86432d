/*
 * Eager singleton; null exceptions are skipped, others logged as warnings.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Stand-in for Firebase Crashlytics, which is not served: only the members the app calls. It sends
 * nothing; messages and exceptions go to the Android log.
 */
public final class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.i("Crashlytics", String.valueOf(message));
    }

    public void recordException(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        Log.w("Crashlytics", "recorded", throwable);
    }
}
