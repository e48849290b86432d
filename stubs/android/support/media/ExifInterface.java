/*
 * Forwards construction and getAttributeInt to AndroidX's ExifInterface.
 */
package android.support.media;

import java.io.IOException;

/**
 * Stand-in for the support library's ExifInterface (com.android.support:exifinterface, not served),
 * which Picasso 2.71828 reads a file's orientation with; an AndroidX build gets Picasso's reference
 * renamed to androidx.exifinterface by Jetifier, which this build does not run. Only the members
 * Picasso calls, over androidx's ExifInterface.
 */
public class ExifInterface {

    private final androidx.exifinterface.media.ExifInterface exif;

    public ExifInterface(String filename) throws IOException {
        exif = new androidx.exifinterface.media.ExifInterface(filename);
    }

    public int getAttributeInt(String tag, int defaultValue) {
        return exif.getAttributeInt(tag, defaultValue);
    }
}
