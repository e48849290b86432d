/*
 * Queries the _data column for a content URI through the ContentResolver and returns its value
 * from the first row. It returns null when the query gives no cursor or no rows.
 */
package app.util.uri;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class UriPathResolver {
    public static String getDataPath(Context context, Uri aUri,
                                     String aSelection, String[] aSelectionArgs) {
        Cursor mCursor = null;
        String[] mProjection = {"_data"};
        try {
            mCursor = context.getContentResolver().query(aUri,
                    mProjection, aSelection, aSelectionArgs, null);
            // moveToFirst is false for an empty result, which falls through to the null return.
            if (mCursor != null && mCursor.moveToFirst()) {
                return mCursor.getString(mCursor
                        .getColumnIndexOrThrow("_data"));
            }
        } finally {
            // Closes the cursor on the return path and also on exceptions, such as
            // getColumnIndexOrThrow failing when the column is absent.
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return null;
    }

}
