/*
 * Checks both home screens after sign-in. PreMainActivityWL is started with the intent
 * Member.signIn returns and must list products 3001 and 3002 but not 3003. It must store the
 * tapped product in shared preferences and, when built again, show that product as recently
 * viewed. PreMainActivity, built without an intent, must list all three and pick up a product
 * added on the server once it is refreshed.
 */
package zentalio.kajabiapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import testing.Member;
import testing.StandInServer;
import zentalio.kajabiapp.datamodels.dbmodels.Product;
import zentalio.kajabiapp.misc.MyApplication;

/** Home after sign-in, through the real screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * A product list that is still null counts as empty, so the conditions handed to Member.until
     * can be evaluated before the adapter has loaded anything.
     */
    private static List<Long> ids(List<Product> products) {
        return products == null ? List.of() : products.stream().map(Product::getId).collect(Collectors.toList());
    }

    @Test
    public void homeListsTheProductsOpensOneAndShowsItAsRecentlyViewed() throws Exception {
        Intent home = Member.signIn();
        // The sign-in intent must already target the white-label home.
        assertEquals(PreMainActivityWL.class.getName(), home.getComponent().getClassName());
        PreMainActivityWL activity = Robolectric.buildActivity(PreMainActivityWL.class, home).setup().get();
        // the white-label home lists courses and podcasts (its own rule leaves communities out)
        assertTrue(Member.until(() -> ids(activity.adapter.products).containsAll(List.of(3001L, 3002L))));
        assertFalse(ids(activity.adapter.products).contains(3003L));

        // Position 0 is product 3001, the Course. Its id and type are what the tap writes to
        // shared preferences, alongside the MainActivity intent it starts.
        activity.libraryRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent product = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(3001L, MyApplication.getSharedPrefsInstance().getLong("first_product_id", -1L));
        assertEquals("Course", MyApplication.getSharedPrefsInstance().getString("kproduct_type", null));

        // A second instance built from the same intent must read what the first tap stored and
        // show that product's title.
        PreMainActivityWL again = Robolectric.buildActivity(PreMainActivityWL.class, home).setup().get();
        assertTrue(Member.until(() -> "Getting Started Course".equals(again.recentlyViewedTitleText.getText().toString())));
    }

    @Test
    public void theDrawerHomeListsEveryProductAndRefreshShowsANewOne() throws Exception {
        Member.signIn();
        PreMainActivity activity = Robolectric.buildActivity(PreMainActivity.class).setup().get();
        assertTrue(Member.until(() -> ids(activity.libraryAdapter.products).containsAll(List.of(3001L, 3002L, 3003L))));

        StandInServer.server().addProduct(3901L, 1001L, "New Course", "PRODUCT");
        // SwipeRefreshLayout keeps its listener in the private field mListener and offers no
        // getter. The field is read by reflection and called the way a pull would call it, so a
        // rename of that field in the library breaks this line.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(activity.swipeRefreshLayout, "mListener");
        pull.onRefresh();
        assertTrue(Member.until(() -> ids(activity.libraryAdapter.products).contains(3901L)));
    }
}
