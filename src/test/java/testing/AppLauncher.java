/*
 * Drives the app from its launcher entry inside Robolectric. start resolves the manifest's
 * launcher activity and hands it to follow, which builds each activity started in turn and returns
 * the last one. When an email property is set and the sign-in field exists, start fills in and
 * submits the form, then follows again. Finally print walks the last screen's views, and the decor
 * view is drawn into a PNG.
 */
package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app the way its host does. It starts the stand-in API server (TestApplication),
 * launches the MAIN/LAUNCHER activity of the manifest, follows every activity the app starts until the
 * screen settles, prints the screen's view tree (ids and texts) and writes target/screenshots/launch.png.
 * With -Dstart.email and -Dstart.password it signs in on the sign-in screen and follows the app on.
 * Not run by the test command (surefire's default includes do not match it):
 * mvn -B -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Asks the package manager for the activities in this package that match MAIN and
        // LAUNCHER; the first match is taken, and an empty list throws.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Sets an explicit component so follow can load the class by name.
        main.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
        Activity activity = follow(main);

        String email = System.getProperty("start.email");
        EditText emailField = find(activity, "activity_email_pw_email_et");
        // Signs in only when an email is given and the current screen has the email field; the
        // password defaults to an empty string.
        if (email != null && emailField != null) {
            emailField.setText(email);
            ((EditText) find(activity, "activity_email_pw_pw_et")).setText(System.getProperty("start.password", ""));
            System.out.println("=== signing in as " + email);
            find(activity, "activity_email_pw_button").performClick();
            Activity next = follow(null);
            // follow returns null when the click started no activity, and then the current screen
            // is kept.
            activity = next != null ? next : activity;
        }
        System.out.println("=== screen " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "");
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; at w360dp and xhdpi the width is 720
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/launch.png");
        // Creates target/screenshots if it is missing.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== screenshot " + png);
    }

    /** Launches the given intent (if any), then each activity started after it, until none is started for a while. */
    private static Activity follow(Intent intent) throws InterruptedException {
        Activity current = null;
        // The quiet period counts from the start and restarts at every launch: a splash that
        // starts the next screen after one second ends the loop about three seconds after that
        // launch.
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 3000) {
            if (intent != null) {
                System.out.println("=== launching " + intent.getComponent().getClassName());
                // setup takes the activity through create, start, resume and visible, so its first
                // layout is done.
                current = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
                quietSince = System.currentTimeMillis();
            }
            // Runs what the app queued on the main looper; the short sleep gives background
            // threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            // Takes and consumes the next intent the app started, or null when there is none, so
            // this pass launches nothing.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // The last launched activity, or null if no intent was launched.
        return current;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Loads the activity class named in the intent's component; an unknown name fails the
            // run.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(Activity activity, String idName) {
        // getIdentifier gives 0 for an unknown id name, so find returns null instead of throwing.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return id == 0 ? null : (T) activity.findViewById(id);
    }

    private static void print(View view, String indent) {
        // Invisible and gone views are left out together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // Ids without a resource entry name are left unnamed.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException ignored) {
            }
        }
        // Only non-empty text is printed, in quotes after the class name and id.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level of nesting adds two spaces of indent.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
