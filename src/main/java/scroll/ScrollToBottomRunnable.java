/*
 * Holds the fragment and the new margin and, when run, scrolls the fragment's scroll view to the
 * bottom of its content.
 */
package scroll;

import android.view.View;

import zentalio.kajabiapp.fragments.v2fragments.PostFragment;

/**
 * Posted by PostFragment.setBottomMargin once the bottom margin has grown: scrolls the post to its
 * end.
 */
public final class ScrollToBottomRunnable implements Runnable {
    public final PostFragment fragment;
    public final int margin;

    public ScrollToBottomRunnable(PostFragment fragment, int margin) {
        this.fragment = fragment;
        this.margin = margin;
    }

    @Override
    public void run() {
        // fullScroll with FOCUS_DOWN jumps to the end of the child and can also move focus to the
        // bottom-most focusable view.
        fragment.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
