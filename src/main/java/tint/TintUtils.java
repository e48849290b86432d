package tint;

import android.content.res.ColorStateList;
import android.widget.ImageView;

import androidx.core.widget.ImageViewCompat;

public final class TintUtils {

    private TintUtils() {
    }

    public static void tintImage(ImageView imageView, ColorStateList tint) {
        ImageViewCompat.setImageTintList(imageView, tint);
    }
}
