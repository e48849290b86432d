package app.model;

import com.daimajia.numberprogressbar.OnProgressBarListener;

import app.util.ResultCallback;

/**
 * The listener for callers that want no answer: results and progress changes are dropped.
 */
public final class CommentType implements ResultCallback, OnProgressBarListener {

    public static final CommentType INSTANCE = new CommentType();

    public static final OnProgressBarListener PROGRESS_LISTENER = INSTANCE;

    private CommentType() {
    }

    @Override
    public void onResult(Object theResult, int requestCode) {
    }

    @Override
    public void onProgressChange(int current, int max) {
    }
}
