package zentalio.kajabiapp.misc.viewmisc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.util.List;

import androidx.core.view.ViewCompat;

public class FixedScrollingViewBehavior extends com.google.android.material.appbar.AppBarLayout.ScrollingViewBehavior {

	public FixedScrollingViewBehavior() {
		super();
	}

	public FixedScrollingViewBehavior(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returns true only when the child was measured here. Returning false leaves the default
	 * measuring to the parent.
	 */
	@Override
	public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
		if (child.getLayoutParams().height == CoordinatorLayout.LayoutParams.MATCH_PARENT) {
			// If the view is set to match parent, we need to fudge the vertical measure spec
			// so that the view doesn't cover the AppBarLayout.

			// First we need to find the AppBarLayout among the dependencies
			List<View> dependencies = parent.getDependencies(child);
			AppBarLayout appBar = null;
			// The first AppBarLayout among the dependencies is used; any later ones are ignored.
			for (int i = 0, size = dependencies.size(); i < size; i++) {
				View view = dependencies.get(i);
				if (view instanceof AppBarLayout) {
					appBar = (AppBarLayout) view;
					break;
				}
			}

			if (appBar != null && ViewCompat.isLaidOut(appBar)) {

				if (ViewCompat.getFitsSystemWindows(appBar)) {
					child.setFitsSystemWindows(true);
				}

				// If we reach here then we have a laid out appBar. In this case,
				// we're only concerned with the appBar's total scroll height
				final int appBarTotalScrollRange = appBar.getTotalScrollRange();
				// Measure the child with the AppBarLayout's total scroll range added to the
				// height left below the app bar
				final int paddingDiff = parent.getHeight() - appBar.getMeasuredHeight();
				// Example: parent 1000, app bar measured 200, scroll range 150, heightUsed 0.
				// paddingDiff is 800, min(150, 1000) is 150, so the child is measured at exactly
				// 950.
				parentHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Math.min(appBarTotalScrollRange,
						parent.getHeight() - heightUsed) + paddingDiff, View.MeasureSpec.EXACTLY);
				parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
				return true;
			}
		}


		return false;
	}
}
