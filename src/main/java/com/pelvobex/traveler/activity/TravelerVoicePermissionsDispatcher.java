/*
 * Handles the RECORD_AUDIO check for TravelerVoice and calls its annotated callbacks.
 * setOnTouchWithCheck attaches the touch listener right away if the permission is held. Otherwise
 * it offers the rationale or asks the system directly. The activity forwards the system's answer
 * to onRequestPermissionsResult, which calls grant, denied or never-ask-again based on the results
 * and on whether a rationale is still allowed.
 */
package com.pelvobex.traveler.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class TravelerVoicePermissionsDispatcher {

    /**
     * Requests with any other code are ignored in onRequestPermissionsResult.
     */
    private static final int REQUEST_SETONTOUCH = 1;

    private static final String[] PERMISSION_SETONTOUCH = new String[]{"android.permission.RECORD_AUDIO"};

    private TravelerVoicePermissionsDispatcher() {
    }

    static void setOnTouchWithCheck(TravelerVoice target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SETONTOUCH)) {
            target.setOnTouch();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SETONTOUCH)) {
            target.showRationaleForRecord(new SetOnTouchPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SETONTOUCH, REQUEST_SETONTOUCH);
        }
    }

    static void onRequestPermissionsResult(TravelerVoice target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SETONTOUCH:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.setOnTouch();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SETONTOUCH)) {
                    target.onRecordNeverAskAgain();
                } else {
                    target.onRecordDenied();
                }
                break;
            default:
                break;
        }
    }

    private static final class SetOnTouchPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so that a pending rationale request does not keep the activity alive.
         * proceed and cancel do nothing once it has been collected.
         */
        private final WeakReference<TravelerVoice> weakTarget;

        private SetOnTouchPermissionRequest(TravelerVoice target) {
            this.weakTarget = new WeakReference<TravelerVoice>(target);
        }

        @Override
        public void proceed() {
            TravelerVoice target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_SETONTOUCH, REQUEST_SETONTOUCH);
        }

        @Override
        public void cancel() {
            TravelerVoice target = weakTarget.get();
            if (target == null) return;
            target.onRecordDenied();
        }
    }
}
