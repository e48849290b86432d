/*
 * Turns picked-file references into strings. normalizeUrl adds a file scheme to bare paths.
 * getPathFromUri asks the content provider for the file path behind a Uri and falls back to the
 * Uri's own text.
 */
package zentalio.kajabiapp.utilities;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Paths of picked files.
 */
public class UriUtilities {

    /**
     * A plain file path gets the file scheme; anything that already has a scheme is kept.
     */
    public static String normalizeUrl(String path) {
        if (path == null || path.contains("://")) {
            return path;
        }
        return "file://" + path;
    }

    /**
     * The file path behind a content or file Uri, or the Uri as text when the provider names
     * none.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Asks only for the DATA column, the file path a media provider may hold.
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // The index is -1 when the provider returned no such column.
                if (index >= 0 && cursor.getString(index) != null) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            // Errors such as a refused query are printed, and the method falls through to the Uri
            // text.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached for an empty cursor, a missing path or an error.
        return uri.toString();
    }
}
