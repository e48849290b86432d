package tint;

import android.content.res.ColorStateList;
import android.widget.ImageView;

import androidx.core.widget.ImageViewCompat;

public final class ImageTintUtils {

    private ImageTintUtils() {
    }

    public static void setImageTint(ImageView imageView, ColorStateList tint) {
        ImageViewCompat.setImageTintList(imageView, tint);
    }
}
