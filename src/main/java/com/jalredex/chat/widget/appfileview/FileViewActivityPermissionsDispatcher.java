/*
 * Lets FileViewActivity list a directory only once the storage write permission is held.
 * fileListPermissionWithCheck lists the directory at once if the permission is already present.
 * Otherwise it parks a pending request for that directory in a static slot, then either hands it
 * to the activity's rationale callback or asks the system directly. The activity must forward its
 * permission results to onRequestPermissionsResult, which grants the pending request or reports
 * the denial, then clears the slot.
 */
package com.jalredex.chat.widget.appfileview;

import android.support.v4.app.ActivityCompat;

import java.io.File;
import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class FileViewActivityPermissionsDispatcher {

  /**
   * The same code is sent with every request and matched when the result comes back; results under
   * any other code are ignored.
   */
  private static final int REQUEST_FILELISTPERMISSION = 11;

  private static final String[] PERMISSION_FILELISTPERMISSION = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * One shared slot: a second check before the result arrives replaces the first, so only the
   * latest directory gets listed on grant.
   */
  private static GrantableRequest PENDING_FILELISTPERMISSION;

  private FileViewActivityPermissionsDispatcher() {
  }

  static void fileListPermissionWithCheck(FileViewActivity target, File dir) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_FILELISTPERMISSION)) {
      target.fileListPermission(dir);
    } else {
      PENDING_FILELISTPERMISSION = new FileListPermissionPermissionRequest(target, dir);
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_FILELISTPERMISSION)) {
        target.showRationaleForImage(PENDING_FILELISTPERMISSION);
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_FILELISTPERMISSION, REQUEST_FILELISTPERMISSION);
      }
    }
  }

  static void onRequestPermissionsResult(FileViewActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_FILELISTPERMISSION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (PENDING_FILELISTPERMISSION != null) {
            PENDING_FILELISTPERMISSION.grant();
          }
        } else {
          // A denial after which the system no longer wants a rationale means the user chose
          // never-ask-again, which gets its own callback.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_FILELISTPERMISSION)) {
            target.onStorageNeverAskAgain();
          } else {
            target.onStorageDenied();
          }
        }
        PENDING_FILELISTPERMISSION = null;
        break;
    }
  }

  private static final class FileListPermissionPermissionRequest implements GrantableRequest {

    /**
     * Held weakly so the static pending slot does not keep the activity alive; each callback
     * quietly does nothing once the activity is gone.
     */
    private final WeakReference<FileViewActivity> weakTarget;
    private final File dir;

    private FileListPermissionPermissionRequest(FileViewActivity target, File dir) {
      this.weakTarget = new WeakReference<>(target);
      this.dir = dir;
    }

    @Override
    public void proceed() {
      FileViewActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_FILELISTPERMISSION, REQUEST_FILELISTPERMISSION);
    }

    @Override
    public void cancel() {
      FileViewActivity target = weakTarget.get();
      if (target == null) return;
      target.onStorageDenied();
    }

    @Override
    public void grant() {
      FileViewActivity target = weakTarget.get();
      if (target == null) return;
      target.fileListPermission(dir);
    }
  }
}
