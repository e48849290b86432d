/*
 * Builds ZentalioButtonBlue directly and checks that setEnabled is passed to its inner button,
 * with grey text while disabled and white when enabled. Also checks that a click on the inner
 * button reaches the listener set on the outer view.
 */
package mellemex.kajabiui.customui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.kj119039.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Disabling the button turns off its inner button and greys its text; enabling undoes both. */
@RunWith(RobolectricTestRunner.class)
public class ZentalioButtonBlueTest {

    @Test
    public void enabledStateReachesTheInnerButton() {
        Context context = RuntimeEnvironment.getApplication();
        // The theme is set before the view is built, because the view resolves theme attributes as
        // it is created.
        context.setTheme(R.style.AppTheme);
        ZentalioButtonBlue view = new ZentalioButtonBlue(context, null);
        // A one-element array lets the lambda count clicks, since a lambda can only capture
        // effectively final locals.
        int[] clicks = {0};
        view.setOnClickListener(v -> clicks[0]++);

        view.setEnabled(false);
        assertFalse(view.button.isEnabled());
        assertEquals(ContextCompat.getColor(context, R.color.LightGrey), view.button.getCurrentTextColor());

        view.setEnabled(true);
        assertTrue(view.button.isEnabled());
        assertEquals(ContextCompat.getColor(context, R.color.white), view.button.getCurrentTextColor());
        view.button.performClick();
        // Exactly one click shows that the inner button forwards its click to the outer listener.
        assertEquals(1, clicks[0]);
    }
}
