/*
 * Reads the display metrics once at construction; later size or rotation changes are not seen by
 * this instance.
 */
package zentalio.kajabiapp.utilities;

import android.content.Context;
import android.util.DisplayMetrics;

import javax.inject.Inject;

/**
 * Screen size in pixels and dp conversion for the app's context.
 */
public class DisplayUtils {
    public final int screenWidth;
    public final int screenHeight;
    public final float density;

    @Inject
    public DisplayUtils(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
    }

    public float dpToPx(float dp) {
        // At density 2.0, 16 dp gives 32 px.
        return dp * density;
    }
}
