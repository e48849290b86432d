/*
 * Receives asynchronous results for the main activity and routes them by kind. Kind 0 tracks a
 * file download, kind 1 shows a fetched CommunityPost in its own fragment, kind 2 offers to open a
 * completed download, and any other kind handles image upload outcomes for the floating text
 * input. Inner branches then switch on the numeric result code that the caller passes.
 */
package app.listeners;

import com.kj119039.app.R;

import app.downloads.DownloadResult;
import app.util.NumberUtils;
import app.util.StringUtils;
import listeners.UploadResultCallback;
import zentalio.kajabiapp.activities.MainActivity;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;
import zentalio.kajabiapp.fragments.misc.FragmentType;

public final class MainActivityResultHandler implements UploadResultCallback {


  public final int kind;
  public final MainActivity target;

  @Override
  public final void onResult(Object result, int r1) {
    switch (kind) {
      case 0:
        MainActivity activity = target;
        switch (r1) {
          case 7452:
            activity.showSimpleDeterminateProgressBar(false);
            // The file is opened only while downloadTask is still set; a result that is not a
            // DownloadResult, or that lacks a uri, is ignored.
            if (activity.downloadTask != null) {
              try {
                DownloadResult download = (DownloadResult) result;
                if (download != null && download.uri != null) {
                  activity.openFileWithChooser(download.uri);
                }
              } catch (Exception ignored) {
              }
            }
            break;
          case 7455:
            try {
              // Code 7455 carries progress as an Integer; a result of the wrong type throws and
              // the update is skipped.
              activity.setSimpleDeterminateProgress(NumberUtils.unboxInt((Integer) result));
            } catch (Exception ignored1) {
            }
            break;
          case 7453:
            activity.showSimpleDeterminateProgressBar(false);
            activity.showShortToast(activity.getString(R.string.download_unsuccessful));
            break;
          // Any other code only hides the progress bar.
          default:
            activity.showSimpleDeterminateProgressBar(false);
        }
        break;
      case 1:
        MainActivity mainActivity = target;
        // The bar is hidden for every result; the steps below run only for a non-null post.
        mainActivity.showProgressBar(false);
        CommunityPost post = (CommunityPost) result;
        if (post != null) {
          mainActivity.setCurrentCommunityPost(post);
          mainActivity.moveToFragment(FragmentType.DrillDPushNotificationPostFragment);
          mainActivity.setIsDrillDPost(true);
          mainActivity.communityPostViewModel.updateCommunityPost(post);
          mainActivity.showProgressBar(true, 5000L, true, null);
        }
        break;
      case 2:
        MainActivity activity2 = target;
        if (r1 == 7493) {
          activity2.showDynamicSnackbar(true, activity2.getString(R.string.exo_download_completed), "Open",
                  new MainActivityClickListener(activity2, 3));
        }
        break;
      default:
        MainActivity activity3 = target;
        if (r1 == 7445) {
          // A null or non-Boolean result leaves result1 false, so the upload flag is cleared just
          // as for an explicit false.
          boolean result1 = false;
          try {
            result1 = (Boolean) result;
          } catch (Exception ignored) {
          }
          if (!result1) {
            activity3.floatingEditText.isUploadingImage = false;
          }
        } else if (r1 == 7446) {
          activity3.floatingEditText.isUploadingImage = false;
        } else if (r1 == 7334) {
          activity3.showToast(activity3.getString(R.string.photo_upload_fail));
          activity3.floatingEditText.resetInput();
        } else if (r1 == 7301) {
          try {
            activity3.floatingEditText.resetInput();
            // For code 7301 the input is reset first. A non-empty String result is shown as the
            // message, and otherwise the generic upload failure text is shown; a non-String result
            // throws and nothing is shown.
            String err = (String) result;
            if (!StringUtils.isNullOrEmpty(err)) {
              activity3.showToast(err);
            } else {
              activity3.showToast(activity3.getString(R.string.photo_upload_fail));
            }
          }
          catch (Exception ignored) {
          }
        }
        break;
    }
  }

  public MainActivityResultHandler(MainActivity activity, int kind) {
    this.kind = kind;
    this.target = activity;
  }
}
