/*
 * Asks for audio-recording permission before running TravelerVoice2.setOnTouch, and sends the
 * answer back to that activity. setOnTouchWithCheck runs the action at once if the permission is
 * already granted. Otherwise it either hands the activity a PermissionRequest so it can show its
 * rationale first, or asks the system directly. onRequestPermissionsResult must be called from the
 * activity's own result callback so that request code 2 ends in setOnTouch, onRecordDenied or
 * onRecordNeverAskAgain.
 */
package com.pelvobex.traveler2.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class TravelerVoice2PermissionsDispatcher {

    private static final String[] PERMISSION_SETONTOUCH;
    /**
     * Request code that onRequestPermissionsResult uses to recognise replies to this dispatcher's
     * own permission prompt.
     */
    private static final int REQUEST_SETONTOUCH = 2;
    static {
        PERMISSION_SETONTOUCH = new String[]{"android.permission.RECORD_AUDIO"};
    }

    private TravelerVoice2PermissionsDispatcher() {
    }

    static void setOnTouchWithCheck(TravelerVoice2 target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SETONTOUCH)) {
            target.setOnTouch();
        } else {
            // When the system says a rationale should be shown, the activity decides through
            // proceed or cancel whether the prompt appears at all.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SETONTOUCH)) {
                target.showRationaleForRecord(new TravelerVoice2PermissionsDispatcher.SetOnTouchPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_SETONTOUCH, REQUEST_SETONTOUCH);
            }
        }
    }

    static void onRequestPermissionsResult(TravelerVoice2 target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SETONTOUCH:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.setOnTouch();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SETONTOUCH)) {
                    target.onRecordNeverAskAgain();
                } else {
                    target.onRecordDenied();
                }
            default:
        }
    }

    /**
     * Holds the activity weakly, so that a rationale dialog left open does not keep a finished
     * activity alive; both callbacks do nothing once it has been collected.
     */
    private static final class SetOnTouchPermissionRequest implements PermissionRequest {
        private final WeakReference<TravelerVoice2> weakTarget;

        private SetOnTouchPermissionRequest(TravelerVoice2 target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            TravelerVoice2 target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, TravelerVoice2PermissionsDispatcher.PERMISSION_SETONTOUCH, REQUEST_SETONTOUCH);
            }

        }

        @Override
        public void cancel() {
            TravelerVoice2 target = this.weakTarget.get();
            if (target != null) {
                target.onRecordDenied();
            }

        }
    }
}
