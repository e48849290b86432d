/*
 * Runs compareVersions on fixed pairs, with the app's version always first and one pair for each
 * possible result.
 */
package zentalio.kajabiapp.customutils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The forced-update check compares the app's version 2.3.10.2 with the server's: 0 (same) and 1
 * (app newer) let the app start, anything else asks for an update.
 */
@RunWith(RobolectricTestRunner.class)
public class ZentalioUtilitiesTest {

    @Test
    public void compareVersionsAgainstTheAppVersion() {
        assertEquals(0, ZentalioUtilities.compareVersions("2.3.10.2", "2.3.10.2"));
        // The third parts are compared as numbers, not text: 10 is above 9, so the app is newer
        // and 1 comes back.
        assertEquals(1, ZentalioUtilities.compareVersions("2.3.10.2", "2.3.9"));
        assertEquals(2, ZentalioUtilities.compareVersions("2.3.10.2", "2.3.11"));
        assertEquals(-1, ZentalioUtilities.compareVersions("2.3.10.2", ""));
    }
}
