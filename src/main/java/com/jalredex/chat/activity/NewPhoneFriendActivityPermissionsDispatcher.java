/*
 * Wraps NewPhoneFriendActivity's contact load in a READ_CONTACTS check: it runs the load at once
 * when the permission is held, otherwise it asks the system using request code 9 and runs the load
 * from the result callback only if every result was granted.
 */
package com.jalredex.chat.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class NewPhoneFriendActivityPermissionsDispatcher {
    private static final String[] PERMISSION_GETPHONENUMBERTOJSONARRAY = new String[] {"android.permission.READ_CONTACTS"};

    private static final int REQUEST_GETPHONENUMBERTOJSONARRAY = 9;

    private NewPhoneFriendActivityPermissionsDispatcher() {
    }

    static void getPhoneNumberToJSONArrayWithCheck(NewPhoneFriendActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETPHONENUMBERTOJSONARRAY)) {
            target.getPhoneNumberToJSONArray();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETPHONENUMBERTOJSONARRAY, REQUEST_GETPHONENUMBERTOJSONARRAY);
        }
    }

    static void onRequestPermissionsResult(NewPhoneFriendActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GETPHONENUMBERTOJSONARRAY:
                // A denial, or any other request code, does nothing, so the list stays empty.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getPhoneNumberToJSONArray();
                }
                break;
            default:
                break;
        }
    }
}
