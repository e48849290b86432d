/*
 * Walks the white-label start through real activities against StandInServer: LaunchActivity hands
 * over to PostLauncherActivityWL, whose version check leads either to sign-in or to a forced
 * update, and a stored site missing a field also falls back to sign-in. Each step builds the next
 * activity from the intent Member.next returns. The version test changes server state and restores
 * it in finally. message reads the error text from whichever dialog is showing.
 */
package zentalio.kajabiapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.kj119039.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testing.Member;
import testing.StandInServer;
import zentalio.kajabiapp.misc.MyApplication;
import zentalio.kajabiapp.utilities.AppUtils;

/** The white-label start, through the real activities against the stand-in server: version check, then sign-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void startShowsSignInAndTheRightPasswordOpensHome() throws Exception {
        Robolectric.buildActivity(LaunchActivity.class).setup();
        // Member.next returns the next started intent, and checking its component confirms the
        // chain took the expected turn.
        Intent launcher = Member.next(2000);
        assertEquals(PostLauncherActivityWL.class.getName(), launcher.getComponent().getClassName());
        Robolectric.buildActivity(PostLauncherActivityWL.class, launcher).setup();
        Intent login = Member.next(5000);
        assertEquals(EmailPWLoginActivity.class.getName(), login.getComponent().getClassName());

        EmailPWLoginActivity activity = Robolectric.buildActivity(EmailPWLoginActivity.class, login).setup().get();
        EditText email = activity.findViewById(R.id.activity_email_pw_email_et);
        EditText password = activity.findViewById(R.id.activity_email_pw_pw_et);
        email.setText("member@example.com");
        assertFalse(activity.findViewById(R.id.activity_email_pw_button).isEnabled()); // empty password refused
        password.setText("secret123");
        assertTrue(activity.findViewById(R.id.activity_email_pw_button).isEnabled());
        // With both fields filled, the click signs in and home follows.
        activity.findViewById(R.id.activity_email_pw_button).performClick();
        Intent home = Member.next(8000);
        assertEquals(PreMainActivityWL.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void aNewerServerVersionOpensTheForcedUpdateWhoseButtonOpensTheStoreListing() throws Exception {
        // setAndroidVersion returns the previous version, which is kept for the finally block, and
        // the expectations below treat 2.4.0 as newer.
        String before = StandInServer.server().setAndroidVersion("2.4.0");
        try {
            Robolectric.buildActivity(PostLauncherActivityWL.class).setup();
            Intent update = Member.next(5000);
            assertEquals(ForcedUpdateActivity.class.getName(), update.getComponent().getClassName());
            ForcedUpdateActivity activity = Robolectric.buildActivity(ForcedUpdateActivity.class, update).setup().get();
            // updateButton is a wrapper whose inner button takes the click.
            activity.updateButton.button.performClick();
            Intent store = Member.next(1000);
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=zentalio.kajabiapp", store.getDataString());
        } finally {
            // Restoring the version in finally keeps the change from reaching other tests even
            // when an assertion above fails.
            StandInServer.server().setAndroidVersion(before);
        }
    }

    @Test
    public void aStoredSiteMissingARequiredFieldStartsOnTheSignInScreen() throws Exception {
        Member.signIn();
        AppUtils prefs = MyApplication.getSharedPrefsInstance();
        // openEditor must run before editor is used.
        prefs.openEditor();
        // Removing site_save_site_title2 leaves the stored site incomplete, and commit writes the
        // change before the reload reads it.
        prefs.editor.remove("site_save_site_title2").commit();
        MyApplication.getInstance().killSelectedSiteSingletonAndReload(); // the next start reads the stored site
        Robolectric.buildActivity(PostLauncherActivityWL.class).setup();
        Intent login = Member.next(5000);
        assertEquals(EmailPWLoginActivity.class.getName(), login.getComponent().getClassName());
    }

    private static TextView message() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog exists or the latest one is not showing, so the wait below
        // goes on until an error dialog is actually on screen.
        return dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(android.R.id.message);
    }

    @Test
    public void aWrongPasswordShowsTheError() throws Exception {
        // The sign-in screen is built directly, without the launch chain, because only the
        // wrong-password answer is under test.
        EmailPWLoginActivity activity = Robolectric.buildActivity(EmailPWLoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.activity_email_pw_email_et)).setText("member@example.com");
        ((EditText) activity.findViewById(R.id.activity_email_pw_pw_et)).setText("wrong-password");
        activity.findViewById(R.id.activity_email_pw_button).performClick();
        Member.until(() -> message() != null);
        assertEquals(activity.getString(R.string.invalid_email_or_password),
                message().getText().toString());
        assertNull(Member.next(500)); // stays on the sign-in screen
    }
}
