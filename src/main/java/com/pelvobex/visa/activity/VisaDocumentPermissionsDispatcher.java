/*
 * Runs the storage-dependent download only once the external-storage write permission is held.
 * downloadWithCheck calls VisaDocument.download at once if the permission is granted. Otherwise it
 * stores the arguments in a static pending request, then either shows the activity's rationale or
 * asks the system directly. The activity must forward its permission result to
 * onRequestPermissionsResult. That method replays the pending download on success, reports denial
 * or "never ask again" otherwise, and clears the pending slot in both cases.
 */
package com.pelvobex.visa.activity;

import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.TextView;

import com.pelvobex.visa.bean.VisaDocumentInfo;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class VisaDocumentPermissionsDispatcher {
    private static final int REQUEST_DOWNLOAD = 0;

    private static final String[] PERMISSION_DOWNLOAD = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Single shared slot: a second check made before the first result arrives overwrites the
     * earlier pending request.
     */
    private static GrantableRequest PENDING_DOWNLOAD;

    private VisaDocumentPermissionsDispatcher() {
    }

    static void downloadWithCheck(
            VisaDocument target, VisaDocumentInfo.FileList info, TextView downlaod, View progress) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DOWNLOAD)) {
            target.download(info, downlaod, progress);
        } else {
            // Stored before either branch so that both the rationale path and the system result
            // can reach the same request.
            PENDING_DOWNLOAD = new DownloadPermissionRequest(target, info, downlaod, progress);
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOWNLOAD)) {
                // The rationale UI gets the request so it can call proceed to ask again or cancel
                // to report denial.
                target.showRationaleForImage(PENDING_DOWNLOAD);
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_DOWNLOAD, REQUEST_DOWNLOAD);
            }
        }
    }

    static void onRequestPermissionsResult(VisaDocument target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_DOWNLOAD:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_DOWNLOAD != null) {
                        PENDING_DOWNLOAD.grant();
                    }
                } else {
                    // After a refusal, a false rationale flag means the user chose not to be asked
                    // again, so that case gets its own handler.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOWNLOAD)) {
                        target.onStorageNeverAskAgain();
                    } else {
                        target.onStorageDenied();
                    }
                }
                // Cleared so a later result cannot replay a stale download.
                PENDING_DOWNLOAD = null;
                break;
            default:
                break;
        }
    }

    private static final class DownloadPermissionRequest implements GrantableRequest {

        /**
         * Only the activity is held weakly, so a destroyed activity makes each callback return
         * without acting; the views and file info are held strongly.
         */
        private final WeakReference<VisaDocument> weakTarget;
        private final VisaDocumentInfo.FileList info;
        private final TextView downlaod;
        private final View progress;

        private DownloadPermissionRequest(VisaDocument target, VisaDocumentInfo.FileList info, TextView downlaod, View progress) {
            this.weakTarget = new WeakReference<VisaDocument>(target);
            this.info = info;
            this.downlaod = downlaod;
            this.progress = progress;
        }

        @Override
        public void proceed() {
            VisaDocument target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(
                    target, PERMISSION_DOWNLOAD, REQUEST_DOWNLOAD);
        }

        @Override
        public void cancel() {
            VisaDocument target = weakTarget.get();
            if (target == null) return;
            target.onStorageDenied();
        }

        @Override
        public void grant() {
            VisaDocument target = weakTarget.get();
            if (target == null) return;
            target.download(info, downlaod, progress);
        }
    }
}
