/*
 * Handles one broadcast that carries a screen capture result code and data Intent. It unregisters
 * the receiver held in layout.n, asks layout.h for a MediaProjection, and on null calls layout.f()
 * and stops. Otherwise it passes the projection to TelescopeLayout.b, either directly or 500 ms
 * later when the sender reports that a prompt was shown.
 */
package app.telescope;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;

import com.mattprecious.telescope.TelescopeLayout;

public class ProjectionResultReceiver extends BroadcastReceiver {
    public final TelescopeLayout layout;

    public ProjectionResultReceiver(TelescopeLayout layout) {
        this.layout = layout;
    }

    /**
     * MediaProjection exists only from API 21, which is why the method is marked for that level.
     */
    @Override
    @TargetApi(21)
    public void onReceive(Context context, Intent intent) {
        // Unregistering happens first, before either return path, so the receiver is removed
        // whether or not a projection is obtained.
        layout.getContext().unregisterReceiver(layout.n);

        // A missing "code" extra reads as 0.
        int resultCode = intent.getIntExtra("code", 0);
        Intent data = intent.getParcelableExtra("data");

        final MediaProjection projection =
                layout.h.getMediaProjection(resultCode, data);
        if (projection == null) {
            layout.f();
            return;
        }

        // A missing extra counts as true, so the delayed path is taken unless the sender
        // explicitly passes false.
        boolean promptShown = intent.getBooleanExtra("prompt-shown", true);
        if (promptShown) {
            // Wait 500 ms before continuing when the prompt was shown.
            layout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TelescopeLayout.b(layout, projection);
                }
            }, 500);
        } else {
            TelescopeLayout.b(layout, projection);
        }
    }
}
