/*
 * Runs one image pick as a fragment with no view. The builder sets the public builder field and
 * adds the fragment. onCreate then either starts the gallery at once or first asks whether to use
 * the camera. Both pickers are started through the activity, so the activity must pass
 * onActivityResult on to this fragment. A non-OK result ends the pick; a camera result goes to
 * ScanResultCallback and a gallery result to PickResultCallback. Every path ends in removeSelf,
 * which does nothing once the fragment is no longer added.
 */
package gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.kj119039.app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A fragment without a view that the builder adds to the activity: it starts the camera or the
 * gallery once (request codes 7330 and 7329, through the activity), is handed the result by the
 * activity, passes it to ScanResultCallback or PickResultCallback and then removes itself.
 */
public class BasePicker extends Fragment {

    public static final String TAG = "gallery_picker";
    /**
     * These are the request codes the activity's onActivityResult must route back to this
     * fragment.
     */
    public static final int REQUEST_GALLERY = 7329;
    public static final int REQUEST_CAMERA = 7330;

    /**
     * The image the picker hands to its callback.
     */
    public interface UploadCallback {
        void onUriSelected(Uri uri);
    }

    /**
     * Set by the builder right after construction. It is null when the system recreates the
     * fragment, because the system uses the no-argument constructor.
     */
    public BasePickerBuilder<?> builder;
    public final List<Uri> selected = new ArrayList<>();
    /**
     * The file the camera writes its photo to.
     */
    public Uri resultUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A picker recreated by the system has lost its builder and callback.
        if (builder == null) {
            removeSelf();
            return;
        }
        // Only the first creation starts a picker; otherwise a restored fragment would open the
        // gallery or the dialog a second time.
        if (savedInstanceState == null) {
            // Dialog item 0 starts the gallery and item 1 the camera. Cancelling the dialog
            // removes the picker; choosing an item leaves removal to the started picker's result.
            if (builder.useCamera) {
                // The camera is offered beside the gallery, as the activity's upload picker offers
                // both; dismissing the choice ends the pick.
                new AlertDialog.Builder(requireActivity())
                        .setTitle(R.string.upload_a_photo)
                        .setItems(new CharSequence[]{getString(R.string.choose_from_gallery), getString(R.string.take_a_photo)},
                                (dialog, which) -> { if (which == 0) startGallery(); else startCamera(); })
                        .setOnCancelListener(dialog -> removeSelf())
                        .show();
            } else {
                startGallery();
            }
        }
    }

    /**
     * Started through the activity, whose onActivityResult hands the result back to this picker.
     */
    private void startGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        requireActivity().startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * The photo goes to outputUri's path, or to a new file when that path is a directory. The
     * camera writes through the app's FileProvider ("<package>.provider").
     */
    private void startCamera() {
        try {
            Context context = requireContext();
            // A null outputUri, or a path the FileProvider is not configured for, throws here or
            // below and ends up in the catch.
            File file = new File(builder.outputUri.getPath());
            if (file.isDirectory()) {
                // The new file is named from the current time in milliseconds followed by
                // "_community_photo.jpg", so each photo taken into a directory gets its own name.
                file = new File(file, System.currentTimeMillis() + "_community_photo.jpg");
            }
            resultUri = Uri.fromFile(file);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file));
            // Without this write grant, the camera app cannot write to the content Uri.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            requireActivity().startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            if (builder.errorCallback != null) {
                builder.errorCallback.dispatchError(e, -7880);
            }
            removeSelf();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This covers the user backing out of the gallery or camera; nothing is delivered.
        if (resultCode != Activity.RESULT_OK) {
            removeSelf();
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            new ScanResultCallback(this).onResult(resultCode, data);
        } else if (requestCode == REQUEST_GALLERY) {
            new PickResultCallback(this).onResult(resultCode, data);
        }
    }

    /**
     * Ends the pick with uri: a non-null uri goes to the callback; the picker is removed either
     * way.
     */
    public void deliverUri(Uri uri) {
        // A null uri ends the pick without telling the callback.
        if (uri != null) {
            clearSelection();
            builder.callback.onUriSelected(uri);
        }
        removeSelf();
    }

    /**
     * Called just before the result goes to the callback: clears the selection.
     */
    public void clearSelection() {
        selected.clear();
    }

    /**
     * Removes the picker from its activity.
     */
    public void removeSelf() {
        if (isAdded()) {
            // commitAllowingStateLoss lets the removal go through even when the result arrives
            // after the activity has saved its state.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
