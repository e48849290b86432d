/*
 * A singleton that fills two listener roles, where PROGRESS_LISTENER is the same object as
 * INSTANCE typed as OnProgressBarListener.
 */
package app.model;

import com.daimajia.numberprogressbar.OnProgressBarListener;

import app.util.ResultCallback;

/**
 * The listener for callers that want no answer: results and progress changes are dropped.
 */
public final class NoOpListener implements ResultCallback, OnProgressBarListener {

    public static final NoOpListener INSTANCE = new NoOpListener();

    public static final OnProgressBarListener PROGRESS_LISTENER = INSTANCE;

    /**
     * Private so that INSTANCE stays the only object.
     */
    private NoOpListener() {
    }

    @Override
    public void onResult(Object theResult, int requestCode) {
    }

    @Override
    public void onProgressChange(int current, int max) {
    }
}
