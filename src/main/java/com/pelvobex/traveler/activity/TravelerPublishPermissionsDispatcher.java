/*
 * Runs image compression on a TravelerPublish screen only once the storage-write permission is
 * held. If the permission is already granted, compressForImage runs at once. Otherwise the call
 * and its paths are saved as a pending request and the system is asked. The screen must forward
 * its permission result with request code 0 to onRequestPermissionsResult, which runs the saved
 * request or reports the denial.
 */
package com.pelvobex.traveler.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class TravelerPublishPermissionsDispatcher {

    private static final int REQUEST_COMPRESSFORIMAGE = 0;

    private static final String[] PERMISSION_COMPRESSFORIMAGE = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * A single static slot: a second request made before the result arrives replaces the first
     * one's paths.
     */
    private static GrantableRequest PENDING_COMPRESSFORIMAGE;

    private TravelerPublishPermissionsDispatcher() {
    }

    static void compressForImageWithCheck(TravelerPublish target, ArrayList<String> paths) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_COMPRESSFORIMAGE)) {
            target.compressForImage(paths);
        } else {
            PENDING_COMPRESSFORIMAGE = new CompressForImagePermissionRequest(target, paths);
            ActivityCompat.requestPermissions(target, PERMISSION_COMPRESSFORIMAGE, REQUEST_COMPRESSFORIMAGE);
        }
    }

    static void onRequestPermissionsResult(TravelerPublish target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_COMPRESSFORIMAGE:
                // Runs only if every requested permission was granted. The pending call is dropped
                // either way, so a denial never runs it later; a denial goes to the screen's
                // denied or never-ask-again handler.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_COMPRESSFORIMAGE != null) {
                        PENDING_COMPRESSFORIMAGE.grant();
                    }
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_COMPRESSFORIMAGE)) {
                    target.onStorageNeverAskAgain();
                } else {
                    target.onStorageDenied();
                }
                PENDING_COMPRESSFORIMAGE = null;
                break;
            default:
                break;
        }
    }

    private static final class CompressForImagePermissionRequest implements GrantableRequest {

        /**
         * Held weakly so the pending request does not keep a destroyed screen alive; grant and
         * proceed do nothing once it has been collected.
         */
        private final WeakReference<TravelerPublish> weakTarget;

        private final ArrayList<String> paths;

        private CompressForImagePermissionRequest(TravelerPublish target, ArrayList<String> paths) {
            weakTarget = new WeakReference<TravelerPublish>(target);
            this.paths = paths;
        }

        @Override
        public void grant() {
            TravelerPublish target = weakTarget.get();
            if (target == null) return;
            target.compressForImage(paths);
        }

        @Override
        public void proceed() {
            TravelerPublish target = weakTarget.get();
            if (target == null) return;
            // Asks again with the same code, so the answer returns through the same case.
            ActivityCompat.requestPermissions(target, PERMISSION_COMPRESSFORIMAGE, REQUEST_COMPRESSFORIMAGE);
        }

        @Override
        public void cancel() {
        }
    }
}
