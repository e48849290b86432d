/*
 * The onboarding tests walk through the real sign-in activities under Robolectric, building each
 * screen from the intent the previous one started, which Member.next returns within a time limit.
 * Confirmation codes and sign-in links are read over HTTP from StandInServer's outbox for the
 * email used. A system property selects the launcher flow, and it is cleared after every test. The
 * magic-link tests share openTheEmailedLink, which requests the link, opens it as a VIEW intent
 * and waits for the member's sites.
 */
package zentalio.kajabiapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kj119039.app.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import callbacks.EmailConfirmedErrorCallback;
import testing.LiveResources;
import testing.Member;
import testing.StandInServer;
import zentalio.kajabiapp.customui.VerificationCodeEditText;
import zentalio.kajabiapp.customutils.ZentalioUtilities;
import zentalio.kajabiapp.misc.MyApplication;

/** The onboarding by email (app.launcher=onboarding), through the real activities against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    /**
     * Clearing the property after each test keeps one test's launcher choice from reaching later
     * tests in the same JVM.
     */
    @After
    public void clearLauncher() {
        System.clearProperty(LaunchActivity.LAUNCHER_PROPERTY);
    }

    /**
     * Fetches the outbox entry for the email as a JSON object, and try-with-resources closes the
     * stream.
     */
    private static JsonObject outbox(String email) throws Exception {
        try (InputStream in = new URL(StandInServer.baseUrl() + "outbox/" + email).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    @Test
    public void theEmailedCodeSignsInAndOpensHome() throws Exception {
        // Must be set before LaunchActivity is built so that it takes the onboarding path.
        System.setProperty(LaunchActivity.LAUNCHER_PROPERTY, "onboarding");
        Robolectric.buildActivity(LaunchActivity.class).setup();
        Intent launcher = Member.next(2000);
        assertEquals(PostLauncherActivity.class.getName(), launcher.getComponent().getClassName());
        Robolectric.buildActivity(PostLauncherActivity.class, launcher).setup();
        Intent tutorial = Member.next(5000);
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());

        TutorialActivity start = Robolectric.buildActivity(TutorialActivity.class, tutorial).setup().get();
        start.findViewById(R.id.tutorial_activity_start_button).performClick();
        Intent enterEmail = Member.next(2000);
        assertEquals(EnterEmailOnboardingActivity.class.getName(), enterEmail.getComponent().getClassName());

        EnterEmailOnboardingActivity entry = Robolectric.buildActivity(EnterEmailOnboardingActivity.class, enterEmail)
                .setup().get();
        entry.emailInput.getEditText().setText("robin@example.com");
        entry.nextButton.performClick();
        Intent confirm = Member.next(5000);
        assertEquals(EmailConfirmationActivity.class.getName(), confirm.getComponent().getClassName());

        EmailConfirmationActivity confirmation = Robolectric.buildActivity(EmailConfirmationActivity.class, confirm)
                .setup().get();
        // The code the server mailed is typed into the PIN field. Filling it is expected to start
        // verification, with no button pressed.
        String code = outbox("robin@example.com").get("confirmation_code").getAsString();
        ((VerificationCodeEditText) confirmation.findViewById(R.id.email_confirmation_activity_pin_code_et)).setText(code);
        Intent sites = Member.next(8000);
        assertEquals(SelectSitesActivity.class.getName(), sites.getComponent().getClassName());

        SelectSitesActivity select = Robolectric.buildActivity(SelectSitesActivity.class, sites).setup().get();
        select.findViewById(R.id.select_sites_activity_next_tv).performClick(); // the member's one site is preselected
        Intent home = Member.next(8000);
        assertEquals(PreMainActivity.class.getName(), home.getComponent().getClassName());
        Robolectric.buildActivity(PreMainActivity.class, home).setup();
    }

    /** Asks the server for a sign-in link, opens it and returns the confirmed-email screen once the member's sites are in. */
    private static EmailConfirmedActivity openTheEmailedLink() throws Exception {
        // Requests a sign-in link by POSTing a JSON body with the email. The 200 check confirms
        // the server accepted it before the outbox is read.
        HttpURLConnection post = (HttpURLConnection) new URL(StandInServer.baseUrl() + "api/mobile/v2/login_links").openConnection();
        post.setRequestMethod("POST");
        post.setRequestProperty("Content-Type", "application/json");
        post.setDoOutput(true);
        post.getOutputStream().write("{\"email\":\"member@example.com\"}".getBytes(StandardCharsets.UTF_8));
        assertEquals(200, post.getResponseCode());
        String link = outbox("member@example.com").get("link").getAsString();

        // The link opens as a VIEW intent, as it would when tapped in a mail app.
        Robolectric.buildActivity(DeepLinkingActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        Intent confirmed = Member.next(2000);
        assertEquals(EmailConfirmedActivity.class.getName(), confirmed.getComponent().getClassName());
        EmailConfirmedActivity landing = Robolectric.buildActivity(EmailConfirmedActivity.class, confirmed).setup().get();
        LiveResources.await(landing.navigationViewModel.sitesLiveData); // the member's sites, with the link's token
        return landing;
    }

    @Test
    public void theMagicLinkSignsIn() throws Exception {
        EmailConfirmedActivity landing = openTheEmailedLink();
        // A visible root view means the screen loaded and did not show an error.
        assertEquals(View.VISIBLE, landing.rootView.getVisibility());
        landing.continueButton.button.performClick();
        Intent sites = Member.next(2000);
        assertEquals(SelectSitesActivity.class.getName(), sites.getComponent().getClassName());
        // The email is passed on to site selection as an intent extra.
        assertEquals("member@example.com", sites.getStringExtra("intent_email"));
        // Signing in through the link stores a bearer token for the email.
        assertFalse(MyApplication.getInstance().component.siteRepository().getBearerTokenFor("member@example.com").isEmpty());
    }

    @Test
    public void theKeyboardsActionKeySendsTheEmail() throws Exception {
        EnterEmailOnboardingActivity entry = Robolectric.buildActivity(EnterEmailOnboardingActivity.class).setup().get();
        entry.emailInput.getEditText().setText("robin@example.com");
        entry.emailInput.getEditText().onEditorAction(EditorInfo.IME_ACTION_DONE); // a soft keyboard sends no key event
        Intent confirm = Member.next(5000);
        assertEquals(EmailConfirmationActivity.class.getName(), confirm.getComponent().getClassName());
    }

    @Test
    public void cancellingTheRetryOnTheConfirmedScreenShowsTheFailureAndGoesBackToTheEmail() throws Exception {
        EmailConfirmedActivity landing = openTheEmailedLink();
        // Cancelling is expected to reach the callback's failure branch, which shows the
        // unknown-error message and then goes back to email entry.
        landing.showRetryDialog(new EmailConfirmedErrorCallback(landing));
        landing.currentDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs the UI work the callback posted, so the error dialog exists before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ZentalioUtilities.getUnknownErrorMessage(),
                ((TextView) landing.currentDialog.findViewById(android.R.id.message)).getText().toString());
        // The next started activity must be email entry.
        assertEquals(EnterEmailOnboardingActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
    }
}
