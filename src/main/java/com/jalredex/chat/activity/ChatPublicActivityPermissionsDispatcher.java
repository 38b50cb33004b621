/*
 * Runs ChatPublicActivity's image compression behind the storage write permission. With the
 * permission it compresses at once. Otherwise it keeps the paths in a static pending request and
 * asks the system, and onRequestPermissionsResult runs the compression only if the permission was
 * granted. There is no rationale step, and a denial has no callback.
 */
package com.jalredex.chat.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class ChatPublicActivityPermissionsDispatcher {
  /**
   * Code 5 stays clear of the 0 to 4 used by ChatActivityPermissionsDispatcher.
   */
  private static final int REQUEST_COMPRESSFORIMAGE = 5;

  private static final String[] PERMISSION_COMPRESSFORIMAGE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * Only one pending request exists; a second call before the answer replaces the earlier paths.
   */
  private static GrantableRequest PENDING_COMPRESSFORIMAGE;

  private ChatPublicActivityPermissionsDispatcher() {
  }

  static void compressForImageWithCheck(ChatPublicActivity target, ArrayList<String> paths) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_COMPRESSFORIMAGE)) {
      target.compressForImage(paths);
    } else {
      PENDING_COMPRESSFORIMAGE = new CompressForImagePermissionRequest(target, paths);
      ActivityCompat.requestPermissions(target, PERMISSION_COMPRESSFORIMAGE, REQUEST_COMPRESSFORIMAGE);
    }
  }

  static void onRequestPermissionsResult(ChatPublicActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_COMPRESSFORIMAGE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (PENDING_COMPRESSFORIMAGE != null) {
            PENDING_COMPRESSFORIMAGE.grant();
          }
        }
        // Reset after granted and denied results alike, so the same paths are never compressed by
        // a later result.
        PENDING_COMPRESSFORIMAGE = null;
        break;
      default:
        break;
    }
  }

  private static final class CompressForImagePermissionRequest implements GrantableRequest {
    private final ArrayList<String> paths;

    private CompressForImagePermissionRequest(ChatPublicActivity target, ArrayList<String> paths) {
      this.weakTarget = new WeakReference<ChatPublicActivity>(target);
      this.paths = paths;
    }

    /**
     * Weak so the pending request does not keep the activity alive; grant and proceed do nothing
     * once it is gone.
     */
    private final WeakReference<ChatPublicActivity> weakTarget;

    @Override
    public void proceed() {
      ChatPublicActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_COMPRESSFORIMAGE, REQUEST_COMPRESSFORIMAGE);
    }

    @Override
    public void cancel() {
    }

    @Override
    public void grant() {
      ChatPublicActivity target = weakTarget.get();
      if (target == null) return;
      target.compressForImage(paths);
    }
  }
}
