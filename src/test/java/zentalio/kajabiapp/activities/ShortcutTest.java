/*
 * Simulates a launcher shortcut: ShortcutBaseActivity receives the shortcut's JSON under
 * pb_xtra_data_key and starts LaunchActivity flagged as preset from a shortcut, and
 * Member.throughLauncher follows the launcher on to MainActivity. The ids in the JSON must match
 * what the launcher then stores in shared preferences.
 */
package zentalio.kajabiapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.Member;
import zentalio.kajabiapp.misc.MyApplication;

/** A launcher shortcut goes through the launcher to home, which opens the shortcut's product. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutTest {

    @Test
    public void aShortcutOpensItsProductThroughTheLauncher() throws Exception {
        Member.signIn();
        // productId in the JSON is 3002, the value later expected under first_product_id.
        Intent shortcut = new Intent(RuntimeEnvironment.getApplication(), ShortcutBaseActivity.class)
                .putExtra("pb_xtra_data_key", "{\"url\":\"https://example.academy/products/3002\","
                        + "\"productId\":\"3002\",\"siteId\":\"1001\",\"isProduct\":\"true\"}");
        Robolectric.buildActivity(ShortcutBaseActivity.class, shortcut).setup();
        Intent launch = Member.next(2000);
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(launch.getBooleanExtra("presetFromShortcutOrPushNotif", false));

        Intent product = Member.throughLauncher(launch);
        assertEquals(MainActivity.class.getName(), product.getComponent().getClassName());
        // The -1 default would show nothing was stored, so reading 3002 proves the shortcut's JSON
        // reached the preferences.
        assertEquals(3002L, MyApplication.getSharedPrefsInstance().getLong("first_product_id", -1L));
        assertTrue(MyApplication.getSharedPrefsInstance().getBoolean("is_shortcut_cl", false));
    }
}
