/*
 * Gates WeekendActivity's phone-call and location actions behind runtime permissions. Each
 * WithCheck method runs the action at once when the permission is already held. Otherwise it
 * stores a pending request holding the argument, then either passes that request to the activity's
 * rationale method or asks the system directly. The activity must forward its permission results
 * to onRequestPermissionsResult. That method matches the request code, runs the stored action on a
 * grant or calls the activity's denied or never-ask-again handler, and then clears the pending
 * request.
 */
package com.pelvobex.cn.ui.activity.weekend;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class WeekendActivityPermissionsDispatcher {
    /**
     * Request codes come back in onRequestPermissionsResult; each code pairs with one permission
     * array below.
     */
    private static final int REQUEST_CALLPHONE = 3;
    private static final int REQUEST_SHOWLOCATION = 4;

    private static final String[] PERMISSION_CALLPHONE = new String[]{"android.permission.CALL_PHONE"};
    private static final String[] PERMISSION_SHOWLOCATION = new String[]{"android.permission.ACCESS_FINE_LOCATION"};

    /**
     * One pending request per permission, kept in static fields so the result callback can reach
     * the saved argument. A second call before the result arrives replaces the earlier request.
     */
    private static GrantableRequest PENDING_CALLPHONE;
    private static GrantableRequest PENDING_SHOWLOCATION;

    private WeekendActivityPermissionsDispatcher() {
    }

    static void callPhoneWithCheck(WeekendActivity target, String number) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CALLPHONE)) {
            target.callPhone(number);
        } else {
            // Created before asking, so the number survives until the result arrives.
            PENDING_CALLPHONE = new CallPhonePermissionRequest(target, number);
            // When a rationale is due, the activity receives the request and decides by calling
            // proceed, which asks for the permission, or cancel, which reports a denial.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALLPHONE)) {
                target.showRationaleForCamera(PENDING_CALLPHONE);
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_CALLPHONE, REQUEST_CALLPHONE);
            }
        }
    }

    static void showLocationWithCheck(WeekendActivity target, String jsonjs) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWLOCATION)) {
            target.showLocation(jsonjs);
        } else {
            PENDING_SHOWLOCATION = new ShowLocationPermissionRequest(target, jsonjs);
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWLOCATION)) {
                target.showRationaleForLocation(PENDING_SHOWLOCATION);
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWLOCATION, REQUEST_SHOWLOCATION);
            }
        }
    }

    /**
     * verifyPermissions checks the grant results. On a denial, the rationale check separates a
     * plain refusal from one where the user chose never to be asked again, since the system then
     * stops offering a rationale.
     */
    static void onRequestPermissionsResult(WeekendActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALLPHONE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_CALLPHONE != null) {
                        PENDING_CALLPHONE.grant();
                    }
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALLPHONE)) {
                    target.onCameraNeverAskAgain();
                } else {
                    target.onCameraDenied();
                }
                // Cleared after every result, so a later result with the same code cannot replay
                // the old action.
                PENDING_CALLPHONE = null;
                break;
            case REQUEST_SHOWLOCATION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_SHOWLOCATION != null) {
                        PENDING_SHOWLOCATION.grant();
                    }
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWLOCATION)) {
                    target.onLocationNeverAskAgain();
                } else {
                    target.onLocationDenied();
                }
                PENDING_SHOWLOCATION = null;
                break;
            // Codes from the activity's other permission requests are ignored here.
            default:
                break;
        }
    }

    private static final class CallPhonePermissionRequest implements GrantableRequest {
        /**
         * A weak reference, so the static pending request does not keep a finished activity alive;
         * each method below does nothing once the activity has been collected.
         */
        private final WeakReference<WeekendActivity> weakTarget;

        private final String number;

        private CallPhonePermissionRequest(WeekendActivity target, String number) {
            this.weakTarget = new WeakReference<>(target);
            this.number=number;
        }

        @Override
        public void proceed() {
            WeekendActivity target = weakTarget.get();
            if (target == null) return;
            // Asks with the same request code, so the answer comes back through
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(target, PERMISSION_CALLPHONE, REQUEST_CALLPHONE);
        }

        @Override
        public void cancel() {
            WeekendActivity target = weakTarget.get();
            if (target == null) return;
            target.onCameraDenied();
        }

        @Override
        public void grant() {
            WeekendActivity target = weakTarget.get();
            if (target == null) return;
            // Runs the action with the number captured when the request was created.
            target.callPhone(number);
        }
    }

    /**
     * Same shape as CallPhonePermissionRequest: it carries the jsonjs string to showLocation and
     * reports cancel through onLocationDenied.
     */
    private static final class ShowLocationPermissionRequest implements GrantableRequest {
        private final WeakReference<WeekendActivity> weakTarget;

        private final String jsonjs;

        private ShowLocationPermissionRequest(WeekendActivity target, String jsonjs) {
            this.weakTarget = new WeakReference<>(target);
            this.jsonjs=jsonjs;
        }

        @Override
        public void proceed() {
            WeekendActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWLOCATION, REQUEST_SHOWLOCATION);
        }

        @Override
        public void cancel() {
            WeekendActivity target = weakTarget.get();
            if (target == null) return;
            target.onLocationDenied();
        }

        @Override
        public void grant() {
            WeekendActivity target = weakTarget.get();
            if (target == null) return;
            target.showLocation(jsonjs);
        }
    }
}
