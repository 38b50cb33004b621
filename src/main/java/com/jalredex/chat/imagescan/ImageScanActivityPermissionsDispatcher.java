/*
 * Gates ImageScanActivity.getImages behind the external-storage write permission.
 * getImagesWithCheck runs it at once when the permission is granted. Otherwise it either lets the
 * activity show a rationale with a request object or asks the system directly. The activity must
 * forward its permission result here, so a grant runs getImages and a refusal reaches
 * onStorageNeverAskAgain or onStorageDenied.
 */
package com.jalredex.chat.imagescan;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ImageScanActivityPermissionsDispatcher {

  /**
   * Request code that ties the system callback back to this permission request.
   */
  private static final int REQUEST_GETIMAGES = 10;

  private static final String[] PERMISSION_GETIMAGES = new String[] {
      "android.permission.WRITE_EXTERNAL_STORAGE" };

  private ImageScanActivityPermissionsDispatcher() {
  }

  static void getImagesWithCheck(ImageScanActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETIMAGES)) {
      target.getImages();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETIMAGES)) {
        target.showRationaleForImage(new GetImagesPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_GETIMAGES, REQUEST_GETIMAGES);
      }
    }
  }

  /**
   * Handles the result of the request for permission.
   *
   * @param requestCode  request code received by the permission result callback
   * @param grantResults grant results received by the permission result callback
   */
  static void onRequestPermissionsResult(ImageScanActivity target, int requestCode,
      int[] grantResults) {
    // Results carrying any other request code are ignored.
    switch (requestCode) {
      case REQUEST_GETIMAGES:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.getImages();
        } else {
          // If no rationale should be shown after a refusal, the user has chosen not to be asked
          // again.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETIMAGES)) {
            target.onStorageNeverAskAgain();
          } else {
            target.onStorageDenied();
          }
        }
        break;
    }
  }

  private static final class GetImagesPermissionRequest implements PermissionRequest {

    /**
     * Weak, so a pending rationale prompt does not keep a finished activity alive; once the
     * activity is collected, proceed and cancel do nothing.
     */
    private final WeakReference<ImageScanActivity> weakTarget;

    private GetImagesPermissionRequest(ImageScanActivity target) {
      this.weakTarget = new WeakReference<ImageScanActivity>(target);
    }

    @Override
    public void proceed() {
      ImageScanActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_GETIMAGES, REQUEST_GETIMAGES);
    }

    @Override
    public void cancel() {
      ImageScanActivity target = weakTarget.get();
      if (target == null) return;
      target.onStorageDenied();
    }
  }
}
