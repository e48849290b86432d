package compat;

import androidx.core.content.ContextCompat;

/**
 * The app's name for ContextCompat: getColor, getDrawable and the other static helpers are
 * ContextCompat's own.
 */
public class ColorResolver extends ContextCompat {

    protected ColorResolver() {
    }
}
