/*
 * Robolectric tests that sign a member in with Member.signIn and then build the settings
 * activities directly, reading the intents each click starts from the activity's shadow. They
 * cover the screens that show the member's email and sites, a notification toggle and the autoplay
 * switch, whose values are read back by building a fresh activity, reset device and sign-out,
 * which clear the stored tokens and data and start LaunchActivity, and the browser intents, where
 * the site cookie travels as a header only with the site's own link.
 */
package zentalio.kajabiapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.kj119039.app.R;

import app.util.StringUtils;
import testing.Member;
import zentalio.kajabiapp.misc.MyApplication;
import zentalio.kajabiapp.misc.SiteConfig;

/** The settings screens after sign-in, through the real screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsShowTheMembersEmailAndSites() throws Exception {
        // The intent returned by Member.signIn starts the home screen here.
        PreMainActivityWL home = Robolectric.buildActivity(PreMainActivityWL.class, Member.signIn()).setup().get();
        home.rightPlaceholder.performClick();
        Intent settings = shadowOf(home).getNextStartedActivity();
        SettingsActivityWL wl = Robolectric.buildActivity(SettingsActivityWL.class, settings).setup().get();
        assertEquals("member@example.com", wl.emailView.getText().toString());

        SettingsActivity all = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The top list's titles: the email row first, then one row for the member's site.
        List<String> rows = all.topAdapter.items.stream().map(o -> o.getTitle()).collect(Collectors.toList());
        assertEquals(List.of("member@example.com", "Example Academy"), rows);

        // the member's selected site offers no "Add": its row opens the site's settings
        all.topRecyclerView.measure(0, 0);
        all.topRecyclerView.layout(0, 0, 1000, 1000);
        View site = all.topRecyclerView.findViewHolderForAdapterPosition(1).itemView;
        // Position 1 is the site row; its button is hidden.
        assertEquals(View.GONE, site.findViewById(R.id.settings_sites_email_adapter_item_button).getVisibility());
        site.performClick();
        Intent next = shadowOf(all).getNextStartedActivity();
        assertEquals(SettingsSiteActivity.class.getName(), next.getComponent().getClassName());
        SettingsSiteActivity siteSettings = Robolectric.buildActivity(SettingsSiteActivity.class, next).setup().get();
        // The site settings screen was opened for site 1001.
        assertEquals(1001L, siteSettings.siteId);
    }

    @Test
    public void aNotificationSettingAndAPlaybackOptionAreReadBack() throws Exception {
        Member.signIn();
        SettingsSiteNotificationsActivity notifications =
                Robolectric.buildActivity(SettingsSiteNotificationsActivity.class).setup().get();
        // The first toggle starts checked.
        assertTrue(notifications.notificationToggles.get(0).isChecked());
        notifications.notificationToggles.get(0).performClick();
        // A new activity is built to read the stored value back; it would still show checked if
        // the click had not been saved.
        notifications = Robolectric.buildActivity(SettingsSiteNotificationsActivity.class).setup().get();
        assertFalse(notifications.notificationToggles.get(0).isChecked());

        PlaybackOptionsActivity playback = Robolectric.buildActivity(PlaybackOptionsActivity.class).setup().get();
        // The autoplay switch is read back the same way.
        assertTrue(playback.playback_options_activity_autoplay_switch.isChecked());
        playback.playback_options_activity_autoplay_switch.performClick();
        playback = Robolectric.buildActivity(PlaybackOptionsActivity.class).setup().get();
        assertFalse(playback.playback_options_activity_autoplay_switch.isChecked());
    }

    @Test
    public void resetDeviceRemovesThisAppsDataAndReturnsToTheLauncher() throws Exception {
        PreMainActivityWL home = Robolectric.buildActivity(PreMainActivityWL.class, Member.signIn()).setup().get();
        // Waits until product 3001 is stored locally, so the reset has data to remove.
        assertTrue(Member.until(() -> home.repository.getProduct2(3001L) != null));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.bottomRecyclerView.measure(0, 0);
        settings.bottomRecyclerView.layout(0, 0, 1000, 1000);
        // The last row of the bottom list opens the reset screen.
        settings.bottomRecyclerView.findViewHolderForAdapterPosition(settings.bottomAdapter.getItemCount() - 1).itemView.performClick();
        Intent resetScreen = shadowOf(settings).getNextStartedActivity();
        assertEquals(ResetDeviceActivity.class.getName(), resetScreen.getComponent().getClassName());
        ResetDeviceActivity reset = Robolectric.buildActivity(ResetDeviceActivity.class, resetScreen).setup().get();
        // The sign-out button shows a confirmation dialog; its positive button confirms, and the
        // main looper is idled so the reset completes before the checks.
        reset.signOutButton.performClick();
        reset.alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(LaunchActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
        // Tokens, sites and the stored product are all gone afterwards.
        assertTrue(reset.repository.emailTokenDao.getAllBearerTokens().isEmpty());
        assertTrue(reset.repository.getAllSites().isEmpty());
        assertNull(reset.repository.getProduct2(3001L));
    }

    @Test
    public void signOutClearsTheTokenAndReturnsToTheLauncher() throws Exception {
        Member.signIn();
        SettingsActivityWL settings = Robolectric.buildActivity(SettingsActivityWL.class).setup().get();
        // Exactly one token is stored before logging out.
        assertEquals(1, settings.repository.emailTokenDao.getAllBearerTokens().size());
        settings.logoutButton.performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(settings.repository.emailTokenDao.getAllBearerTokens().isEmpty());
        assertNull(settings.repository.getBearerTokenFor("member@example.com"));
    }

    @Test
    public void theSiteCookieGoesOnlyWithTheSitesOwnLinks() throws Exception {
        CourseScreens.openCourse(); // the course screen opens the site's web session
        // Opening the course sets the site cookie; the test waits until it is non-empty.
        assertTrue(Member.until(() -> !StringUtils.isNullOrEmpty(SiteConfig.instance.cookie)));
        SettingsActivityWL settings = Robolectric.buildActivity(SettingsActivityWL.class).setup().get();
        settings.tosView.performClick();
        Intent terms = shadowOf(settings).getNextStartedActivity();
        assertEquals(settings.getString(R.string.wl_tos_link), terms.getDataString());
        // The site's terms link carries the cookie in the browser headers bundle.
        assertEquals(SiteConfig.instance.cookie, terms.getBundleExtra("com.android.browser.headers").getString("Cookie"));

        // A link to another host carries either no headers bundle or one without a Cookie.
        settings.openUrlInBrowser("https://elsewhere.example/page");
        Bundle headers = shadowOf(settings).getNextStartedActivity().getBundleExtra("com.android.browser.headers");
        assertTrue(headers == null || headers.getString("Cookie") == null);
    }
}
