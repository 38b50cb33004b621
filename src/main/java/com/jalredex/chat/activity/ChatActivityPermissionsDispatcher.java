/*
 * Wraps five ChatActivity actions in Android runtime permission checks. Each *WithCheck method
 * runs its action at once when every listed permission is already granted, and otherwise asks the
 * system. onRequestPermissionsResult later maps the request code back to the action. The two
 * actions that take arguments keep them in a static pending request until the result arrives,
 * while the others just call the activity again. Storage-only actions may first show a rationale
 * through showRationaleForWrite, which receives a request whose proceed or cancel the activity is
 * expected to call.
 */
package com.jalredex.chat.activity;

import android.support.v4.app.ActivityCompat;

import com.jalredex.chat.bean.EventBusAddMessageInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ChatActivityPermissionsDispatcher {
  /**
   * Request codes 0 to 4 are distinct so the result switch can tell the actions apart;
   * ChatPublicActivityPermissionsDispatcher uses 5.
   */
  private static final int REQUEST_ADDEVENBUSMESSAGE = 0;

  private static final String[] PERMISSION_ADDEVENBUSMESSAGE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * Holds the arguments of the one outstanding request for adding a message; a second call before
   * the result arrives replaces it, so only the latest message is added on grant.
   */
  private static GrantableRequest PENDING_ADDEVENBUSMESSAGE;

  private static final int REQUEST_COMPRESSFORIMAGE = 1;

  private static final String[] PERMISSION_COMPRESSFORIMAGE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private static GrantableRequest PENDING_COMPRESSFORIMAGE;

  private static final int REQUEST_GOTORECORD = 2;

  /**
   * Both permissions must be granted before recording runs; a partial grant counts as a denial.
   */
  private static final String[] PERMISSION_GOTORECORD = new String[] {"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final int REQUEST_OPENCAMERA = 3;

  private static final String[] PERMISSION_OPENCAMERA = new String[] {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final int REQUEST_SHOWPERMISSION = 4;

  private static final String[] PERMISSION_SHOWPERMISSION = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private ChatActivityPermissionsDispatcher() {
  }

  static void addEvenBusMessageWithCheck(ChatActivity target, EventBusAddMessageInfo mi) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ADDEVENBUSMESSAGE)) {
      target.addEvenBusMessage(mi);
    } else {
      // Stored before asking so the result callback, or the rationale's proceed, can still reach
      // the message once the user answers.
      PENDING_ADDEVENBUSMESSAGE = new AddEvenBusMessagePermissionRequest(target, mi);
      // Android reports true here after an earlier denial without never ask again, so the activity
      // explains first instead of prompting directly.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ADDEVENBUSMESSAGE)) {
        target.showRationaleForWrite(PENDING_ADDEVENBUSMESSAGE);
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_ADDEVENBUSMESSAGE, REQUEST_ADDEVENBUSMESSAGE);
      }
    }
  }

  static void compressForImageWithCheck(ChatActivity target, ArrayList<String> paths) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_COMPRESSFORIMAGE)) {
      target.compressForImage(paths);
    } else {
      PENDING_COMPRESSFORIMAGE = new CompressForImagePermissionRequest(target, paths);
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_COMPRESSFORIMAGE)) {
        target.showRationaleForWrite(PENDING_COMPRESSFORIMAGE);
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_COMPRESSFORIMAGE, REQUEST_COMPRESSFORIMAGE);
      }
    }
  }

  static void gotoRecordWithCheck(ChatActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GOTORECORD)) {
      target.gotoRecord();
    } else {
      // No rationale or denial callback for recording: if the user refuses, the dispatcher does
      // nothing further.
      ActivityCompat.requestPermissions(target, PERMISSION_GOTORECORD, REQUEST_GOTORECORD);
    }
  }

  static void openCameraWithCheck(ChatActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENCAMERA)) {
      target.openCamera();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_OPENCAMERA, REQUEST_OPENCAMERA);
    }
  }

  static void showPermissionWithCheck(ChatActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWPERMISSION)) {
      target.showPermission();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWPERMISSION)) {
        // The request is built fresh and not kept, because granting needs no arguments and the
        // result branch calls showPermission directly.
        target.showRationaleForWrite(new ShowPermissionPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWPERMISSION, REQUEST_SHOWPERMISSION);
      }
    }
  }

  /**
   * Expects the request code and grant results the activity receives from the system; unknown
   * codes fall through to default and are ignored.
   */
  static void onRequestPermissionsResult(ChatActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ADDEVENBUSMESSAGE:
        // True only when every entry in grantResults is granted.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (PENDING_ADDEVENBUSMESSAGE != null) {
            PENDING_ADDEVENBUSMESSAGE.grant();
          }
        } else  {
          // After a denial, no rationale being due means the user chose never ask again, so the
          // activity is told the prompt can no longer appear; otherwise it is treated as a plain
          // denial.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ADDEVENBUSMESSAGE)) {
            target.onStorageNeverAskAgain();
          } else {
            target.onStorageDenied();
          }
        }
        // Cleared whatever the outcome, so a stale message can't be added by a later result.
        PENDING_ADDEVENBUSMESSAGE = null;
        break;
      case REQUEST_COMPRESSFORIMAGE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (PENDING_COMPRESSFORIMAGE != null) {
            PENDING_COMPRESSFORIMAGE.grant();
          }
        } else  {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_COMPRESSFORIMAGE)) {
            target.onStorageNeverAskAgain();
          } else {
            target.onStorageDenied();
          }
        }
        PENDING_COMPRESSFORIMAGE = null;
        break;
      case REQUEST_GOTORECORD:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.gotoRecord();
        }
        break;
      case REQUEST_OPENCAMERA:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.openCamera();
        }
        break;
      case REQUEST_SHOWPERMISSION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.showPermission();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWPERMISSION)) {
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

  /**
   * Keeps only a weak reference to the activity so a pending request does not hold it in memory;
   * every callback returns silently once the activity has been collected.
   */
  private static final class AddEvenBusMessagePermissionRequest implements GrantableRequest {
    private final EventBusAddMessageInfo mi;

    private AddEvenBusMessagePermissionRequest(ChatActivity target, EventBusAddMessageInfo mi) {
      this.weakTarget = new WeakReference<ChatActivity>(target);
      this.mi = mi;
    }

    private final WeakReference<ChatActivity> weakTarget;

    @Override
    public void proceed() {
      ChatActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_ADDEVENBUSMESSAGE, REQUEST_ADDEVENBUSMESSAGE);
    }

    @Override
    public void cancel() {
      ChatActivity target = weakTarget.get();
      if (target == null) return;
      // Declining the rationale is reported the same way as a denial in the system dialog.
      target.onStorageDenied();
    }

    @Override
    public void grant() {
      ChatActivity target = weakTarget.get();
      if (target == null) return;
      target.addEvenBusMessage(mi);
    }
  }

  private static final class CompressForImagePermissionRequest implements GrantableRequest {
    private final ArrayList<String> paths;

    private CompressForImagePermissionRequest(ChatActivity target, ArrayList<String> paths) {
      this.weakTarget = new WeakReference<ChatActivity>(target);
      this.paths = paths;
    }

    private final WeakReference<ChatActivity> weakTarget;

    @Override
    public void proceed() {
      ChatActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_COMPRESSFORIMAGE, REQUEST_COMPRESSFORIMAGE);
    }

    @Override
    public void cancel() {
      ChatActivity target = weakTarget.get();
      if (target == null) return;
      target.onStorageDenied();
    }

    @Override
    public void grant() {
      ChatActivity target = weakTarget.get();
      if (target == null) return;
      target.compressForImage(paths);
    }
  }

  /**
   * Plain request without grant, since the result branch reruns showPermission itself.
   */
  private static final class ShowPermissionPermissionRequest implements PermissionRequest {
    private ShowPermissionPermissionRequest(ChatActivity target) {
      this.weakTarget = new WeakReference<ChatActivity>(target);
    }

    private final WeakReference<ChatActivity> weakTarget;

    @Override
    public void proceed() {
      ChatActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWPERMISSION, REQUEST_SHOWPERMISSION);
    }

    @Override
    public void cancel() {
      ChatActivity target = weakTarget.get();
      if (target == null) return;
      target.onStorageDenied();
    }
  }
}
