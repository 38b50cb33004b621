/*
 * Drives the location permission flow for WelcomeActivity. initLocationWithCheck calls
 * initLocation at once when both location permissions are held, passes a request object to
 * showLocation when a rationale is due, and otherwise asks the system directly.
 * onRequestPermissionsResult handles only its own request code and maps the outcome to
 * initLocation, onLocationNeverAskAgain or onLocationDenied.
 */
package com.pelvobex.cn.ui.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class WelcomeActivityPermissionsDispatcher {
  /**
   * The same code is used when requesting and when matching results; results with any other code
   * are ignored.
   */
  private static final int REQUEST_INITLOCATION = 5;

  private static final String[] PERMISSION_INITLOCATION = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

  private WelcomeActivityPermissionsDispatcher() {
  }

  static void initLocationWithCheck(WelcomeActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_INITLOCATION)) {
      target.initLocation();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_INITLOCATION)) {
      target.showLocation(new InitLocationPermissionRequest(target));
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_INITLOCATION, REQUEST_INITLOCATION);
    }
  }

  static void onRequestPermissionsResult(WelcomeActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_INITLOCATION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.initLocation();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_INITLOCATION)) {
          target.onLocationNeverAskAgain();
        } else {
          target.onLocationDenied();
        }
        break;
      default:
        break;
    }
  }

  private static final class InitLocationPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending request does not keep a destroyed activity alive; proceed and
     * cancel do nothing once it has been collected.
     */
    private final WeakReference<WelcomeActivity> weakTarget;

    private InitLocationPermissionRequest(WelcomeActivity target) {
      this.weakTarget = new WeakReference<WelcomeActivity>(target);
    }

    @Override
    public void proceed() {
      WelcomeActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_INITLOCATION, REQUEST_INITLOCATION);
    }

    @Override
    public void cancel() {
      WelcomeActivity target = weakTarget.get();
      if (target == null) return;
      target.onLocationDenied();
    }
  }
}
