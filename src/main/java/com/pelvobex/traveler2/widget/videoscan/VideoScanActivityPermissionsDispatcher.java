/*
 * Runs VideoScanActivity's storage permission flow for getVideo. getVideoWithCheck calls getVideo
 * at once if the permission is already granted. Otherwise it hands a request object to
 * showRationaleForImage, or asks the system directly with request code 3.
 * onRequestPermissionsResult then calls getVideo, onStorageNeverAskAgain or onStorageDenied.
 */
package com.pelvobex.traveler2.widget.videoscan;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class VideoScanActivityPermissionsDispatcher {
  private static final String[] PERMISSION_GETVIDEO = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final int REQUEST_GETVIDEO = 3;

  private VideoScanActivityPermissionsDispatcher() {
  }

  static void getVideoWithCheck(VideoScanActivity target) {
  if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETVIDEO)) {
        target.getVideo();
      } else {
        if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETVIDEO)) {
          target.showRationaleForImage(new GetVideoPermissionRequest(target));
        } else {
          ActivityCompat.requestPermissions(target, PERMISSION_GETVIDEO, REQUEST_GETVIDEO);
        }
      }
  }

  static void onRequestPermissionsResult(VideoScanActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GETVIDEO:
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.getVideo();
        } else {
          // A denial with no rationale wanted is handled as the "never ask again" case; a denial
          // where a rationale is still wanted is treated as a plain denial.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETVIDEO)) {
            target.onStorageNeverAskAgain();
          } else {
            target.onStorageDenied();
          }
        }
      break;
      default:
      break;
    }
  }

  private static final class GetVideoPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending request does not keep a finished activity alive. Once the activity
     * is collected, proceed and cancel do nothing.
     */
    private final WeakReference<VideoScanActivity> weakTarget;

    private GetVideoPermissionRequest(VideoScanActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      VideoScanActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_GETVIDEO, REQUEST_GETVIDEO);
    }

    @Override
    public void cancel() {
      VideoScanActivity target = weakTarget.get();
      if (target == null) return;
      target.onStorageDenied();
    }
  }
}
