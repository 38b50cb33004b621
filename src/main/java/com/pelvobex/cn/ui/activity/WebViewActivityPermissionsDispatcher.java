/*
 * Guards two WebViewActivity actions, placing a call and saving a file, behind Android runtime
 * permission checks. Each WithCheck method runs its action at once when the permission is held.
 * Otherwise it stores a pending request in a static field and either asks the activity to show its
 * rationale or requests the permission directly. The activity must forward its permission results
 * to onRequestPermissionsResult, which matches the request code, grants the pending request or
 * reports a denial, and then clears the pending field.
 */
package com.pelvobex.cn.ui.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class WebViewActivityPermissionsDispatcher {
    /**
     * The two request codes must differ, since onRequestPermissionsResult uses them alone to tell
     * which pending action a result belongs to.
     */
    private static final int REQUEST_CALLPHONE = 1;
    private static final String[] PERMISSION_CALLPHONE = {"android.permission.CALL_PHONE"};
    /**
     * The pending fields hold the number or url between a request and its result; a second request
     * of the same kind before the result arrives overwrites the first.
     */
    private static GrantableRequest PENDING_CALLPHONE;
    private static final int REQUEST_SAVEFILE = 2;
    private static final String[] PERMISSION_SAVEFILE = {"android.permission.WRITE_EXTERNAL_STORAGE"};
    private static GrantableRequest PENDING_SAVEFILE;
    private WebViewActivityPermissionsDispatcher() {
    }

    /**
     * Calls callPhone(number) immediately if CALL_PHONE is held; on the rationale path, the
     * activity receives the pending request, and its proceed or cancel continues the flow.
     */
    static void callPhoneWithCheck(WebViewActivity target, String number) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CALLPHONE)) {
            target.callPhone(number);
        } else {
            PENDING_CALLPHONE = new CallPhonePermissionRequest(target, number);
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALLPHONE)) {
                target.showRationaleForCamera(PENDING_CALLPHONE);
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_CALLPHONE, REQUEST_CALLPHONE);
            }
        }
    }

    /**
     * Mirrors callPhoneWithCheck for WRITE_EXTERNAL_STORAGE, with saveFile(url) as the action.
     */
    static void saveFileWithCheck(WebViewActivity target, String url) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SAVEFILE)) {
            target.saveFile(url);
        } else {
            PENDING_SAVEFILE = new SaveFilePermissionRequest(target, url);
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SAVEFILE)) {
                target.showRationaleForWrite(PENDING_SAVEFILE);
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_SAVEFILE, REQUEST_SAVEFILE);
            }
        }
    }

    /**
     * On a grant, runs the stored action. On a denial, if the rationale is no longer to be shown,
     * the user chose never to ask again, so the never-ask callback is used instead of the plain
     * denial one.
     */
    static void onRequestPermissionsResult(WebViewActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALLPHONE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_CALLPHONE != null) {
                        PENDING_CALLPHONE.grant();
                    }
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALLPHONE)) {
                        target.onCameraNeverAskAgain();
                    } else {
                        target.onCameraDenied();
                    }
                }
                // Cleared on every outcome so that a later result cannot replay an old number.
                PENDING_CALLPHONE = null;
                break;
            case REQUEST_SAVEFILE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_SAVEFILE != null) {
                        PENDING_SAVEFILE.grant();
                    }
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SAVEFILE)) {
                        target.onWriteNeverAskAgain();
                    } else {
                        target.onWriteDenied();
                    }
                }
                PENDING_SAVEFILE = null;
                break;
            // Unknown codes are ignored, and both pending fields keep their values.
            default:
                break;
        }
    }

    /**
     * Holds the activity through a weak reference so the static pending field does not keep a
     * finished activity alive; each callback returns silently once the activity has been
     * collected.
     */
    private static final class CallPhonePermissionRequest implements GrantableRequest {

        private final WeakReference<WebViewActivity> weakTarget;

        private final String number;

        private CallPhonePermissionRequest(WebViewActivity target, String number) {
            this.weakTarget = new WeakReference<WebViewActivity>(target);
            this.number = number;
        }

        /**
         * Used after the rationale is accepted; it issues the actual system permission request.
         */
        @Override
        public void proceed() {
            WebViewActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_CALLPHONE, REQUEST_CALLPHONE);
        }

        /**
         * Reports a plain denial, the same callback used when the user refuses without choosing
         * never to ask again.
         */
        @Override
        public void cancel() {
            WebViewActivity target = weakTarget.get();
            if (target == null) return;
            target.onCameraDenied();
        }

        @Override
        public void grant() {
            WebViewActivity target = weakTarget.get();
            if (target == null) return;
            target.callPhone(number);
        }
    }

    /**
     * Same flow as the call request, but it carries the url to save and uses the write-permission
     * callbacks.
     */
    private static final class SaveFilePermissionRequest implements GrantableRequest {

        private final WeakReference<WebViewActivity> weakTarget;

        private final String url;

        private SaveFilePermissionRequest(WebViewActivity target, String url) {
            this.weakTarget = new WeakReference<WebViewActivity>(target);
            this.url = url;
        }

        @Override
        public void proceed() {
            WebViewActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_SAVEFILE, REQUEST_SAVEFILE);
        }

        @Override
        public void cancel() {
            WebViewActivity target = weakTarget.get();
            if (target == null) return;
            target.onWriteDenied();
        }

        @Override
        public void grant() {
            WebViewActivity target = weakTarget.get();
            if (target == null) return;
            target.saveFile(url);
        }
    }
}
