/*
 * Handles button presses in dialogs shown by several screens through one
 * DialogInterface.OnClickListener. A constructor overload stores the target and a type code, and
 * onClick casts the target back by that code. Most cases dismiss the dialog and may log a cancel
 * event. ParentActivity's case instead starts a gallery pick or a camera capture, and the
 * ResultCallback case forwards the press as result code 1.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.util.ResultCallback;
import gallery.BasePicker;
import zentalio.kajabiapp.activities.EmailConfirmationActivity;
import zentalio.kajabiapp.activities.EmailSettingsActivity;
import zentalio.kajabiapp.activities.OnboardingParentActivity;
import zentalio.kajabiapp.activities.ParentActivity;
import zentalio.kajabiapp.activities.ResetDeviceActivity;
import zentalio.kajabiapp.fragments.v2fragments.CommentFragmentBase;
import zentalio.kajabiapp.fragments.v2fragments.CommunityFeedFragment;
import zentalio.kajabiapp.misc.AnalyticsEvents;
import zentalio.kajabiapp.misc.SiteConfig;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Object target;

    /**
     * Codes are not in constructor order: CommunityFeedFragment gets 6 and CommentFragmentBase
     * gets 5. ResultCallback gets 7, which is handled by the default case.
     */
    public DialogClickListener(EmailConfirmationActivity target) {
        this.type = 0;
        this.target = target;
    }

    public DialogClickListener(EmailSettingsActivity target) {
        this.type = 1;
        this.target = target;
    }

    public DialogClickListener(OnboardingParentActivity target) {
        this.type = 2;
        this.target = target;
    }

    public DialogClickListener(ParentActivity target) {
        this.type = 3;
        this.target = target;
    }

    public DialogClickListener(ResetDeviceActivity target) {
        this.type = 4;
        this.target = target;
    }

    public DialogClickListener(CommunityFeedFragment target) {
        this.type = 6;
        this.target = target;
    }

    public DialogClickListener(CommentFragmentBase target) {
        this.type = 5;
        this.target = target;
    }

    public DialogClickListener(ResultCallback target) {
        this.type = 7;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Intent intent;
        switch (type) {
            case 0: {
                EmailConfirmationActivity activity = (EmailConfirmationActivity) target;
                activity.dismissDialog();
                break;
            }
            case 1: {
                EmailSettingsActivity activity = (EmailSettingsActivity) target;
                activity.dismissSignOutDialog();
                AnalyticsEvents.logEvent(activity.analytics, "user_canceled_emailSignout");
                break;
            }
            case 2: {
                OnboardingParentActivity activity = (OnboardingParentActivity) target;
                activity.currentDialog.dismiss();
                break;
            }
            case 3: {
                ParentActivity activity = (ParentActivity) target;

                // For ParentActivity, which = 0 picks from the device image gallery. Any other
                // button or item index opens the camera.
                if (i == 0) {
                    intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    try {
                        activity.startActivityForResult(intent, BasePicker.REQUEST_GALLERY);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                } else {
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera branch runs only when some activity can handle the capture
                    // intent; otherwise the press does nothing.
                    if(intent.resolveActivity(activity.getPackageManager()) != null) {
                        // generate image file
                        String fileName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + '_';
                        // The timestamped name is only a prefix. createTempFile adds a unique part
                        // and the .jpg suffix inside the app's external Pictures folder.
                        File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

                        File image;
                        try {
                            image = File.createTempFile(fileName, ".jpg", storageDir);
                        } catch (IOException ioException) {
                            ioException.printStackTrace();
                            // If the temp file cannot be created, a path is built from the folder
                            // and prefix so a path can still be recorded and passed on.
                            image = new File(storageDir + fileName + ".jpg");
                        }

                        // The path is stored on the activity before the camera starts, since the
                        // capture intent only carries a content URI.
                        activity.pendingFilePath = image.getAbsolutePath();
                        try {
                            // The URI comes from the FileProvider whose authority is the package
                            // name plus ".provider", and the camera writes the photo there. A
                            // failure to get the URI or start the camera is printed and nothing
                            // starts.
                            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", image);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            activity.startActivityForResult(intent, BasePicker.REQUEST_CAMERA);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                }

                break;
            }
            case 4: {
                ResetDeviceActivity activity = (ResetDeviceActivity) target;
                activity.dismissDialog();
                AnalyticsEvents.logEvent(activity.analytics, "user_canceled_deviceReset");
                break;
            }
            case 5: {
                CommentFragmentBase fragment = (CommentFragmentBase) target;
                fragment.discardDialog.dismiss();
                break;
            }
            case 6: {
                CommunityFeedFragment fragment = (CommunityFeedFragment) target;
                // All four steps share one try, so if logging throws, the dialog stays open and
                // the composer keeps its text and mode.
                try {
                    AnalyticsEvents.logEventWithIds(fragment.mFirebaseAnalytics, "user_canceled_newPost", SiteConfig.instance.siteId, String.valueOf(fragment.communityId), String.valueOf(fragment.communityId), String.valueOf(fragment.productId), "Community", fragment.getScreenName());
                    fragment.dialog.dismiss();
                    fragment.clearComposer();
                    fragment.composeMode = CommunityFeedFragment.ComposeMode.Unknown;
                } catch (Exception ignore) {}
                break;
            }
            default: {
                ((ResultCallback)target).onResult(null, 1);
            }
        }
    }
}
