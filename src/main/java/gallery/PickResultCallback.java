/*
 * Turns an activity result from a content picker into a file URI and hands it to the picker's
 * upload callback. onResult resolves the returned URI to a filesystem path by document authority
 * or URI scheme, using UriPathResolver for provider queries. It then wraps the path as a file URI,
 * falling back to the original URI when no path is found. After delivery it clears the picker's
 * selection and removes the picker.
 */
package gallery;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import result.ResultCallback;

import app.util.uri.UriPathResolver;

import java.io.File;

public class PickResultCallback implements ResultCallback {

    public final BasePicker picker;

    public PickResultCallback(BasePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onResult(int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, leaving the picker in place.
        if (resultCode == Activity.RESULT_OK) {
            final Uri contentUri = data.getData();
            if (contentUri == null) {
                // A result with no URI is passed on as null, and the picker is not removed here.
                picker.deliverUri(null);
                return;
            }

            FragmentActivity activity = picker.getActivity();
            String filePath = null;

            if (DocumentsContract.isDocumentUri(activity, contentUri)) {
                if ("com.android.externalstorage.documents".equals(contentUri.getAuthority())) {
                    //ExternalStorageProvider
                    final String docId = DocumentsContract.getDocumentId(contentUri);
                    // A document ID such as "primary:DCIM/a.jpg" gives type "primary" and the path
                    // external storage + "/DCIM/a.jpg"; other volumes leave filePath null.
                    final String[] split = docId.split(":");
                    final String type = split[0];
                    if ("primary".equalsIgnoreCase(type)) {
                        filePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                } else if ("com.android.providers.downloads.documents".equals(contentUri.getAuthority())) {
                    //DownloadsProvider
                    String id = DocumentsContract.getDocumentId(contentUri);
                    try {
                        // The document ID is parsed as a long and appended to the public downloads
                        // URI, so an ID of "12" yields .../public_downloads/12.
                        Uri downloadsContentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                        filePath = UriPathResolver.getDataPath(activity, downloadsContentUri, null, null);
                    } catch (NumberFormatException e) {
                        // Non-numeric IDs leave filePath null.
                    }

                } else if ("com.android.providers.media.documents".equals(contentUri.getAuthority())) {
                    //MediaProvider
                    final String docId = DocumentsContract.getDocumentId(contentUri);
                    // An ID such as "image:42" selects the images table and queries _id=42; a type
                    // other than image, video or audio leaves mediaUri null.
                    final String[] split = docId.split(":");
                    final String type = split[0];
                    Uri mediaUri = null;
                    if ("image".equals(type)) {
                        mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    String selection = "_id=?";
                    String[] selectionArgs = new String[]{
                        split[1]
                    };
                    filePath = UriPathResolver.getDataPath(activity, mediaUri, selection, selectionArgs);
                }
            } else if ("content".equalsIgnoreCase(contentUri.getScheme())) {
                if ("com.google.android.apps.photos.content".equals(contentUri.getAuthority())) {
                    // For this authority the last path segment is used directly as the path.
                    filePath = contentUri.getLastPathSegment();
                } else {
                    //MediaStore (and general)
                    filePath = UriPathResolver.getDataPath(activity, contentUri, null, null);
                }
            } else if ("file".equalsIgnoreCase(contentUri.getScheme())) {
                filePath = contentUri.getPath();
            }
            Uri uri = null;
            try {
                // A null filePath makes the File constructor throw, so the catch falls back to the
                // original content URI.
                File file = new File(filePath);
                uri = Uri.fromFile(file);

            } catch (Exception e) {
                uri = filePath != null ? Uri.parse(filePath) : contentUri;
            }
            picker.clearSelection();
            // The callback receives the URI before removeSelf runs.
            picker.builder.callback.onUriSelected(uri);
            picker.removeSelf();
        }
    }

}
