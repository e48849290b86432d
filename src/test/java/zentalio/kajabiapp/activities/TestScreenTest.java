/*
 * Exercises TestActivity's two requests in order: the default choice calls getVersion and logs the
 * version reported, then index 1 of apiSpinner calls getMagicLink and opens the confirmation page
 * in a VIEW intent.
 */
package zentalio.kajabiapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Member;

/** The test screen sends the chosen request, logs the answer, and opens the test server's confirmation page. */
@RunWith(RobolectricTestRunner.class)
public class TestScreenTest {

    @Test
    public void theTestScreenLogsTheVersionAndOpensTheConfirmationPage() throws Exception {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        activity.sendButton.performClick();
        assertTrue(Member.until(() -> activity.logView.getText().toString().contains("SUCCESS HIT VIA getVersion")));
        assertTrue(activity.logView.getText().toString().contains("VERSION == 2.3.0"));

        activity.apiSpinner.setSelection(1);
        // The send waits until selectedIndex reads 1, so the click uses the getMagicLink choice.
        assertTrue(Member.until(() -> activity.selectedIndex == 1));
        activity.sendButton.performClick();
        Intent page = Member.next(5000);
        assertTrue(activity.logView.getText().toString().contains("SUCCESS HIT VIA getMagicLink"));
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The expected page is the app.test.url system property, or the local address when that is
        // unset, followed by api/confirmation.
        assertEquals(System.getProperty("app.test.url", "http://127.0.0.1:8000/") + "api/confirmation",
                page.getDataString());
    }
}
