/*
 * Gates GuideActivity's location setup on the fine and coarse location permissions.
 * initLocationWithCheck runs initLocation directly when both are already held. When the system
 * asks for a rationale, it lets the activity show one; otherwise it requests the permissions. The
 * activity must pass its permission result to onRequestPermissionsResult with request code 0, so
 * the outcome reaches initLocation, onLocationDenied or onLocationNeverAskAgain.
 */
package com.pelvobex.cn.ui.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class GuideActivityPermissionsDispatcher {
    private static final int REQUEST_INITLOCATION = 0;

    private static final String[] PERMISSION_INITLOCATION = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    private GuideActivityPermissionsDispatcher() {
    }

    static void initLocationWithCheck(GuideActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_INITLOCATION)) {
            target.initLocation();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_INITLOCATION)) {
            // The request object lets the rationale UI either go on to the system prompt or report
            // a denial.
            target.showLocation(new GuideActivityPermissionsDispatcher.InitLocationPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_INITLOCATION, 0);
        }

    }

    static void onRequestPermissionsResult(GuideActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // verifyPermissions needs every entry to be granted. If the system no longer
                // offers a rationale after a denial, the user chose not to be asked again.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.initLocation();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_INITLOCATION)) {
                    target.onLocationNeverAskAgain();
                } else {
                    target.onLocationDenied();
                }
            default:
        }
    }

    private static final class InitLocationPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a rationale dialog that outlives the activity does not keep it in memory.
         * Both callbacks do nothing once the activity is collected.
         */
        private final WeakReference<GuideActivity> weakTarget;

        private InitLocationPermissionRequest(GuideActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            GuideActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, GuideActivityPermissionsDispatcher.PERMISSION_INITLOCATION, 0);
            }

        }

        @Override
        public void cancel() {
            GuideActivity target = this.weakTarget.get();
            if (target != null) {
                target.onLocationDenied();
            }

        }
    }
}
