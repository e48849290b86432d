/*
 * Drives the app's sign-in and launch screens under Robolectric and polls the main looper for the
 * activities they start. signIn fills in and submits the sign-in form. throughLauncher builds each
 * screen from the intent the previous one started. Both rely on next, which captures the
 * application's next started-activity intent. until is the shared polling loop: idle the looper,
 * test the condition, pause 20 ms, and repeat until a wall-clock deadline.
 */
package testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.kj119039.app.R;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import zentalio.kajabiapp.activities.EmailPWLoginActivity;
import zentalio.kajabiapp.activities.LaunchActivity;
import zentalio.kajabiapp.activities.PostLauncherActivityWL;
import zentalio.kajabiapp.activities.PreMainActivityWL;

/** The seeded member's session for the screen tests: signs in on the sign-in screen, waits on the main looper. */
public final class Member {

    private Member() {
    }

    /** Signs member@example.com in on the sign-in screen; returns the intent of the screen it opens (home). */
    public static Intent signIn() throws InterruptedException {
        // setup() runs the create, start and resume steps, so the form's views exist before
        // findViewById looks them up.
        EmailPWLoginActivity login = Robolectric.buildActivity(EmailPWLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.activity_email_pw_email_et)).setText("member@example.com");
        ((EditText) login.findViewById(R.id.activity_email_pw_pw_et)).setText("secret123");
        // The click only starts the sign-in. The home intent appears after the replies are handled
        // on the main looper, hence the 10 s wait.
        login.findViewById(R.id.activity_email_pw_button).performClick();
        return next(10_000);
    }

    /** Follows LaunchActivity's intent through the version check and home; returns the intent home starts next. */
    public static Intent throughLauncher(Intent launch) throws InterruptedException {
        // Each screen is built only so that its lifecycle runs. The intent it starts is taken by
        // next and handed to the next build, so this order must follow the app's own chain. If
        // next times out, the following build receives null.
        Robolectric.buildActivity(LaunchActivity.class, launch).setup();
        Robolectric.buildActivity(PostLauncherActivityWL.class, next(2000)).setup();
        Robolectric.buildActivity(PreMainActivityWL.class, next(5000)).setup();
        return next(5000);
    }

    /** Runs the main looper until the app starts an activity (at most millis); returns its intent, or null. */
    public static Intent next(long millis) throws InterruptedException {
        // The one-element array lets the lambda store the intent it polled. getNextStartedActivity
        // removes that intent from the application's queue, so the captured value is the only copy
        // left.
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, millis);
        return next[0];
    }

    /** Runs the main looper until the condition holds (at most 10 s); returns whether it held. */
    public static boolean until(BooleanSupplier condition) throws InterruptedException {
        return until(condition, 10_000);
    }

    /**
     * The condition is tested after each idle, so even a condition that already holds costs one
     * idle round. With 20 ms pauses, a 2,000 ms wait is about 100 rounds. On timeout this returns
     * false rather than throwing, so callers wrap it in assertTrue where it must hold.
     */
    public static boolean until(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            // The pause lets other threads make progress before the next idle, so their results
            // can be delivered.
            Thread.sleep(20);
        }
        return false;
    }
}
