/*
 * Detects single taps on a RecyclerView's rows without consuming the touches, and reports the
 * tapped row's adapter position.
 */
package recycler;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ResultCallback;

/**
 * Sends a single tap on a RecyclerView row to the callback: the row's adapter position, code 0.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public final ResultCallback callback;
    public final GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, ResultCallback callback) {
        this.callback = callback;
        // Only onSingleTapUp returns true, so the detector reports a tap when the finger lifts,
        // not on press, scroll or fling.
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
        // A null child means the touch landed between rows; a null callback turns reporting off.
        if (child != null && callback != null && gestureDetector.onTouchEvent(event)) {
            // The position arrives boxed as an Integer and may be RecyclerView.NO_POSITION (-1)
            // while the row is being removed.
            callback.onResult(recyclerView.getChildAdapterPosition(child), 0);
        }
        // Always returns false, so the list still scrolls and rows still get their own clicks.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
