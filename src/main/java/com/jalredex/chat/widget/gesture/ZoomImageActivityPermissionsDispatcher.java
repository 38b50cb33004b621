/*
 * Shared static state ties the two calls together: a withCheck method either runs the action at
 * once or stores it as a pending request, and onRequestPermissionsResult later grants or drops
 * that stored request. This flow needs the activity to pass its permission results to
 * onRequestPermissionsResult, since the stored action runs only from there. Each flow keeps its
 * own request code and pending slot, so a copy and a download can wait at the same time without
 * mixing up.
 */
package com.jalredex.chat.widget.gesture;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Runtime-permission flow for ZoomImageActivity: saving the shown image and downloading the
 * original one both need write access to external storage. Each runs at once when the permission
 * is held; otherwise it waits while the permission is requested.
 */
final class ZoomImageActivityPermissionsDispatcher {
    /**
     * Codes 0 and 1 are how onRequestPermissionsResult tells the two flows apart, even though both
     * ask for the same single permission.
     */
    private static final int REQUEST_COPYTOFILE = 0;
    private static final String[] PERMISSION_COPYTOFILE = {"android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * One slot per flow: calling copyToFileWithCheck again before the result arrives replaces the
     * earlier request, so only the latest one is granted.
     */
    private static GrantableRequest PENDING_COPYTOFILE;
    private static final int REQUEST_DOWNLOADFILE = 1;
    private static final String[] PERMISSION_DOWNLOADFILE = {"android.permission.WRITE_EXTERNAL_STORAGE"};
    private static GrantableRequest PENDING_DOWNLOADFILE;

    private ZoomImageActivityPermissionsDispatcher() {
    }

    static void copyToFileWithCheck(ZoomImageActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_COPYTOFILE)) {
            target.copyToFile();
        } else {
            PENDING_COPYTOFILE = new CopyToFilePermissionRequest(target);
            // With a rationale due, the activity gets the pending request and the system dialog
            // waits until it calls proceed (which asks with the same code) or cancel (which
            // reports a denial).
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_COPYTOFILE)) {
                target.showRationaleForImage(PENDING_COPYTOFILE);
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_COPYTOFILE, REQUEST_COPYTOFILE);
            }
        }
    }

    static void downloadFileWithCheck(ZoomImageActivity target, String path, int position) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DOWNLOADFILE)) {
            target.downloadFile(path, position);
        } else {
            // Path and position are stored in the request so the download runs with the same
            // arguments once the permission is granted.
            PENDING_DOWNLOADFILE = new DownloadFilePermissionRequest(target, path, position);
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOWNLOADFILE)) {
                target.showRationaleForImage(PENDING_DOWNLOADFILE);
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_DOWNLOADFILE, REQUEST_DOWNLOADFILE);
            }
        }
    }

    static void onRequestPermissionsResult(ZoomImageActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_COPYTOFILE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_COPYTOFILE != null) {
                        PENDING_COPYTOFILE.grant();
                    }
                } else {
                    // A denial with no rationale due is treated as "never ask again", so the
                    // activity gets onStorageNeverAskAgain instead of onStorageDenied.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_COPYTOFILE)) {
                        target.onStorageNeverAskAgain();
                    } else {
                        target.onStorageDenied();
                    }
                }
                // The slot is cleared after both outcomes, so a later result for this code cannot
                // run an old action again.
                PENDING_COPYTOFILE = null;
                break;
            case REQUEST_DOWNLOADFILE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_DOWNLOADFILE != null) {
                        PENDING_DOWNLOADFILE.grant();
                    }
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOWNLOADFILE)) {
                        target.onStorageNeverAskAgain();
                    } else {
                        target.onStorageDenied();
                    }
                }
                PENDING_DOWNLOADFILE = null;
                break;
            // Request codes other than 0 and 1 are ignored and leave both pending slots as they
            // are.
            default:
                break;
        }
    }

    private static final class CopyToFilePermissionRequest implements GrantableRequest {

        /**
         * The request is held in a static field, so the activity is kept weakly; once it has been
         * collected, each of the three methods returns without doing anything.
         */
        private final WeakReference<ZoomImageActivity> weakTarget;

        private CopyToFilePermissionRequest(ZoomImageActivity target) {
            this.weakTarget = new WeakReference<ZoomImageActivity>(target);
        }

        @Override
        public void proceed() {
            ZoomImageActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_COPYTOFILE, REQUEST_COPYTOFILE);
        }

        @Override
        public void cancel() {
            ZoomImageActivity target = weakTarget.get();
            if (target == null) return;
            target.onStorageDenied();
        }

        @Override
        public void grant() {
            ZoomImageActivity target = weakTarget.get();
            if (target == null) return;
            target.copyToFile();
        }
    }

    private static final class DownloadFilePermissionRequest implements GrantableRequest {

        private final WeakReference<ZoomImageActivity> weakTarget;

        private final String path;

        private final int position;

        private DownloadFilePermissionRequest(ZoomImageActivity target, String path, int position) {
            this.weakTarget = new WeakReference<ZoomImageActivity>(target);
            this.path = path;
            this.position = position;
        }

        @Override
        public void proceed() {
            ZoomImageActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_DOWNLOADFILE, REQUEST_DOWNLOADFILE);
        }

        @Override
        public void cancel() {
            ZoomImageActivity target = weakTarget.get();
            if (target == null) return;
            target.onStorageDenied();
        }

        @Override
        public void grant() {
            ZoomImageActivity target = weakTarget.get();
            if (target == null) return;
            // The path and position captured when the request was made are passed on unchanged.
            target.downloadFile(path, position);
        }
    }
}
