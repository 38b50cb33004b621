/*
 * Runs the copy-to-file action only after the storage write permission is settled. If the
 * permission is already granted, copyToFile runs at once. If the system says a rationale should be
 * shown, the activity gets a request object it can continue or cancel. Otherwise the system
 * permission dialog is opened. The activity must pass its permission results to
 * onRequestPermissionsResult, which runs copyToFile on a grant and otherwise calls
 * onStorageNeverAskAgain or onStorageDenied.
 */
package com.jalredex.chat.widget.gesture;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ZoomImageAnimActivityPermissionsDispatcher {
  /**
   * The same code is used by the direct request and by the rationale's proceed, so both answers
   * reach the one case in onRequestPermissionsResult; results with any other code are ignored.
   */
  private static final int REQUEST_COPYTOFILE = 18;

  private static final String[] PERMISSION_COPYTOFILE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private ZoomImageAnimActivityPermissionsDispatcher() {
  }

  static void copyToFileWithCheck(ZoomImageAnimActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_COPYTOFILE)) {
      target.copyToFile();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_COPYTOFILE)) {
      target.showRationaleForImage(new CopyToFilePermissionRequest(target));
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_COPYTOFILE, REQUEST_COPYTOFILE);
    }
  }

  static void onRequestPermissionsResult(ZoomImageAnimActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_COPYTOFILE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.copyToFile();
        } else {
          // After a denial, a false rationale answer means the user chose not to be asked again,
          // so copying cannot be retried through a prompt.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_COPYTOFILE)) {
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

  private static final class CopyToFilePermissionRequest implements PermissionRequest {
    /**
     * The rationale request holds the activity weakly so it does not keep a destroyed activity
     * alive; if the activity is gone, proceed and cancel do nothing.
     */
    private final WeakReference<ZoomImageAnimActivity> weakTarget;

    private CopyToFilePermissionRequest(ZoomImageAnimActivity target) {
      this.weakTarget = new WeakReference<ZoomImageAnimActivity>(target);
    }

    @Override
    public void proceed() {
      ZoomImageAnimActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_COPYTOFILE, REQUEST_COPYTOFILE);
    }

    @Override
    public void cancel() {
      ZoomImageAnimActivity target = weakTarget.get();
      if (target == null) return;
      target.onStorageDenied();
    }
  }
}
