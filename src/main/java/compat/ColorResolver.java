package compat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * The app's name for ContextCompat: getColor, getDrawable and the other static helpers are
 * ContextCompat's own.
 */
public class ColorResolver extends ContextCompat {

    /**
     * The lock of ContextCompat's drawable lookup, which callers with that lookup written out read
     * first.
     */
    public static final Object lock = new Object();

    protected ColorResolver() {
    }

    /**
     * ContextCompat's drawable lookup as written out at its callers.
     */
    public static class DrawableHelper {

        public static Drawable getDrawable(Context context, int id) {
            return ContextCompat.getDrawable(context, id);
        }
    }

    public static int resolve(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    /**
     * The drawable lookup as the screens reach it: {@code ColorResolver.drawables.getDrawable}.
     */
    public static final DrawableHelper drawables = new DrawableHelper();

    /**
     * getColor under the name the toolbar code uses.
     */
    public static int resolveColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    public static class DrawableResolver {

        public static Drawable resolveDrawable(Context context, int id) {
            return ContextCompat.getDrawable(context, id);
        }
    }

    /**
     * ContextCompat's startActivity as written out at its callers.
     */
    public static class ActivityStarter {

        public static void startActivity(Context context, Intent intent, Bundle options) {
            ContextCompat.startActivity(context, intent, options);
        }
    }
}
