/*
 * Gates DialogCameraActivity's camera, result and compressForImage calls behind runtime
 * permissions. Each *WithCheck method runs the target at once if every listed permission is
 * already held. Otherwise it stores a pending request in a static field and asks the system.
 * onRequestPermissionsResult matches the request code, resumes the pending call only if all
 * results were granted, and then clears it. The pending objects hold the activity weakly, so a
 * request whose activity has been collected does nothing.
 */
package com.jalredex.chat.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class DialogCameraActivityPermissionsDispatcher {
  /**
   * One pending slot per kind; a second request before the answer replaces the first.
   */
  private static GrantableRequest PENDING_CAMERA;
  private static GrantableRequest PENDING_COMPRESSFORIMAGE;

  /**
   * Request codes routed back through onRequestPermissionsResult; they must stay distinct from
   * each other.
   */
  private static final int REQUEST_CAMERA = 6;

  private static final int REQUEST_RESULT = 7;

  private static final int REQUEST_COMPRESSFORIMAGE = 8;

  private static final String[] PERMISSION_CAMERA = new String[] {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final String[] PERMISSION_RESULT = new String[] {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final String[] PERMISSION_COMPRESSFORIMAGE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private DialogCameraActivityPermissionsDispatcher() {
  }

  static void cameraWithCheck(DialogCameraActivity target, int requestCode) {
    // True only if every permission in the array is already held.
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CAMERA)) {
      target.camera(requestCode);
    } else {
      // Stored before asking so the answer can resume camera() with the same request code.
      PENDING_CAMERA = new CameraPermissionRequest(target, requestCode);
      ActivityCompat.requestPermissions(target, PERMISSION_CAMERA, REQUEST_CAMERA);
    }
  }

  static void resultWithCheck(DialogCameraActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_RESULT)) {
      target.result();
    } else {
      // No pending object is kept; on grant the result branch calls result() directly.
      ActivityCompat.requestPermissions(target, PERMISSION_RESULT, REQUEST_RESULT);
    }
  }

  static void compressForImageWithCheck(DialogCameraActivity target, ArrayList<String> paths) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_COMPRESSFORIMAGE)) {
      target.compressForImage(paths);
    } else {
      PENDING_COMPRESSFORIMAGE = new CompressForImagePermissionRequest(target, paths);
      ActivityCompat.requestPermissions(target, PERMISSION_COMPRESSFORIMAGE, REQUEST_COMPRESSFORIMAGE);
    }
  }

  static void onRequestPermissionsResult(DialogCameraActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CAMERA:
        // verifyPermissions requires every entry in grantResults to be granted.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (PENDING_CAMERA != null) {
            PENDING_CAMERA.grant();
          }
        }
        // Cleared whether or not permission was granted, so a denial drops the call.
        PENDING_CAMERA = null;
        break;
      case REQUEST_RESULT:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.result();
        }
        break;
      case REQUEST_COMPRESSFORIMAGE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (PENDING_COMPRESSFORIMAGE != null) {
            PENDING_COMPRESSFORIMAGE.grant();
          }
        }
        PENDING_COMPRESSFORIMAGE = null;
        break;
      default:
        break;
    }
  }

  private static final class CameraPermissionRequest implements GrantableRequest {
    /**
     * Lets the activity be collected while the dialog is up; grant and proceed then return without
     * acting.
     */
    private final WeakReference<DialogCameraActivity> weakTarget;

    private final int requestCode;

    private CameraPermissionRequest(DialogCameraActivity target, int requestCode) {
      this.weakTarget = new WeakReference<>(target);
      this.requestCode = requestCode;
    }

    @Override
    public void proceed() {
      DialogCameraActivity target = weakTarget.get();
      if (target == null) return;
      // proceed re-issues the same system request; the activity's rationale handler calls it.
      ActivityCompat.requestPermissions(target, PERMISSION_CAMERA, REQUEST_CAMERA);
    }

    @Override
    public void cancel() {
    }

    @Override
    public void grant() {
      DialogCameraActivity target = weakTarget.get();
      if (target == null) return;
      target.camera(requestCode);
    }
  }

  private static final class CompressForImagePermissionRequest implements GrantableRequest {
    private final WeakReference<DialogCameraActivity> weakTarget;

    /**
     * The picked paths are kept until grant runs compressForImage with them.
     */
    private final ArrayList<String> paths;

    private CompressForImagePermissionRequest(DialogCameraActivity target, ArrayList<String> paths) {
      this.weakTarget = new WeakReference<>(target);
      this.paths = paths;
    }

    @Override
    public void proceed() {
      DialogCameraActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_COMPRESSFORIMAGE, REQUEST_COMPRESSFORIMAGE);
    }

    @Override
    public void cancel() {
    }

    @Override
    public void grant() {
      DialogCameraActivity target = weakTarget.get();
      if (target == null) return;
      target.compressForImage(paths);
    }
  }
}
