/*
 * Captures the display density and pixel size when injected, and converts with that density in
 * both directions.
 */
package zentalio.kajabiapp.utilities;

import android.content.Context;
import android.util.DisplayMetrics;

import javax.inject.Inject;

/**
 * Converts between dp and pixels with the display's density; holds the screen size in pixels.
 */
public class DpConverter {

    public final float density;
    public int screenWidth;
    public int screenHeight;

    @Inject
    public DpConverter(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        this.density = metrics.density;
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
    }

    public float toPx(float dp) {
        return dp * density;
    }

    public float convertPixelsToDp(float px) {
        // The inverse of toPx: at density 3.0, 48 px gives 16 dp.
        return px / density;
    }
}
