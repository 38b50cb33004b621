/*
 * Runs each permission-guarded DialogCamera action at once when the permissions are already held,
 * or after a runtime request otherwise. Each of the four actions has its own request code,
 * permission array and static pending request holding its arguments. A *WithCheck method stores
 * the pending request and calls target.requestPermissions; DialogCamera.onRequestPermissionsResult
 * forwards the result here, and the stored action runs only if all permissions were granted, then
 * is cleared.
 */
package com.jalredex.chat.widget;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class DialogCameraPermissionsDispatcher {
    /**
     * Each action has a distinct code so onRequestPermissionsResult can find the matching pending
     * request.
     */
    private static final int REQUEST_CAMERA = 12;

    /**
     * Holds one pending request per action; a second call before the result arrives replaces the
     * first, so only the latest arguments run.
     */
    private static GrantableRequest PENDING_CAMERA;

    private static final String[] PERMISSION_CAMERA = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final int REQUEST_RESULTFORLUBAN = 13;

    private static GrantableRequest PENDING_RESULTFORLUBAN;

    private static final String[] PERMISSION_RESULTFORLUBAN = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final int REQUEST_COMPRESSFORLUBAN = 14;

    private static GrantableRequest PENDING_COMPRESSFORLUBAN;

    private static final String[] PERMISSION_COMPRESSFORLUBAN = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final int REQUEST_COMPRESSFORIMAGE = 15;

    private static GrantableRequest PENDING_COMPRESSFORIMAGE;

    private static final String[] PERMISSION_COMPRESSFORIMAGE = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    private DialogCameraPermissionsDispatcher() {
    }

    /**
     * Permissions are requested on the fragment, so the result comes back through
     * DialogCamera.onRequestPermissionsResult.
     */
    static void cameraWithCheck(DialogCamera target, int requestCode) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_CAMERA)) {
            target.camera(requestCode);
        } else {
            PENDING_CAMERA = new CameraPermissionRequest(target, requestCode);
            target.requestPermissions(PERMISSION_CAMERA, REQUEST_CAMERA);
        }
    }

    /**
     * Same pattern as cameraWithCheck, checking only write-storage before resultForLuban.
     */
    static void resultForLubanWithCheck(DialogCamera target, String filePath) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_RESULTFORLUBAN)) {
            target.resultForLuban(filePath);
        } else {
            PENDING_RESULTFORLUBAN = new ResultForLubanPermissionRequest(target, filePath);
            target.requestPermissions(PERMISSION_RESULTFORLUBAN, REQUEST_RESULTFORLUBAN);
        }
    }

    /**
     * Same pattern, keeping the path list until the permission result arrives.
     */
    static void compressForLubanWithCheck(DialogCamera target, ArrayList<String> paths) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_COMPRESSFORLUBAN)) {
            target.compressForLuban(paths);
        } else {
            PENDING_COMPRESSFORLUBAN = new CompressForLubanPermissionRequest(target, paths);
            target.requestPermissions(PERMISSION_COMPRESSFORLUBAN, REQUEST_COMPRESSFORLUBAN);
        }
    }

    /**
     * Same pattern for compressForImage.
     */
    static void compressForImageWithCheck(DialogCamera target, ArrayList<String> paths) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_COMPRESSFORIMAGE)) {
            target.compressForImage(paths);
        } else {
            PENDING_COMPRESSFORIMAGE = new CompressForImagePermissionRequest(target, paths);
            target.requestPermissions(PERMISSION_COMPRESSFORIMAGE, REQUEST_COMPRESSFORIMAGE);
        }
    }

    /**
     * Unknown codes are ignored; for a known code the stored action runs only when
     * verifyPermissions reports every result as granted.
     */
    static void onRequestPermissionsResult(DialogCamera target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_CAMERA != null) {
                        PENDING_CAMERA.grant();
                    }

                }
                // Cleared whether granted or not, so a stale request cannot run on a later result.
                PENDING_CAMERA = null;
                break;
            case REQUEST_RESULTFORLUBAN:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_RESULTFORLUBAN != null) {
                        PENDING_RESULTFORLUBAN.grant();
                    }

                }
                PENDING_RESULTFORLUBAN = null;
                break;
            case REQUEST_COMPRESSFORLUBAN:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_COMPRESSFORLUBAN != null) {
                        PENDING_COMPRESSFORLUBAN.grant();
                    }

                }
                PENDING_COMPRESSFORLUBAN = null;
                break;
            case REQUEST_COMPRESSFORIMAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_COMPRESSFORIMAGE != null) {
                        PENDING_COMPRESSFORIMAGE.grant();
                    }

                }
                PENDING_COMPRESSFORIMAGE = null;
                break;
            default:
                break;
        }
    }

    /**
     * Holds the arguments of a deferred camera() call; proceed re-requests the permissions for the
     * rationale handler, grant runs the action and cancel does nothing.
     */
    private static final class CameraPermissionRequest implements GrantableRequest {
        /**
         * Weak so the static pending field does not keep the fragment alive; once it is collected,
         * proceed and grant return without effect.
         */
        private final WeakReference<DialogCamera> weakTarget;

        private final int requestCode;

        private CameraPermissionRequest(DialogCamera target, int requestCode) {
            this.weakTarget = new WeakReference<DialogCamera>(target);

            this.requestCode = requestCode;
        }

        @Override
        public void proceed() {
            DialogCamera target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_CAMERA, REQUEST_CAMERA);
        }

        @Override
        public void cancel() {
        }

        @Override
        public void grant() {
            DialogCamera target = weakTarget.get();
            if (target == null) return;
            target.camera(requestCode);
        }
    }

    /**
     * Deferred resultForLuban call carrying the single file path.
     */
    private static final class ResultForLubanPermissionRequest implements GrantableRequest {
        private final WeakReference<DialogCamera> weakTarget;

        private final String filePath;

        private ResultForLubanPermissionRequest(DialogCamera target, String filePath) {
            this.weakTarget = new WeakReference<DialogCamera>(target);

            this.filePath = filePath;
        }

        @Override
        public void proceed() {
            DialogCamera target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_RESULTFORLUBAN, REQUEST_RESULTFORLUBAN);
        }

        @Override
        public void cancel() {
        }

        @Override
        public void grant() {
            DialogCamera target = weakTarget.get();
            if (target == null) return;
            target.resultForLuban(filePath);
        }
    }

    /**
     * Deferred compressForLuban call; keeps the same list object passed in.
     */
    private static final class CompressForLubanPermissionRequest implements GrantableRequest {
        private final WeakReference<DialogCamera> weakTarget;

        private final ArrayList<String> paths;

        private CompressForLubanPermissionRequest(DialogCamera target, ArrayList<String> paths) {
            this.weakTarget = new WeakReference<DialogCamera>(target);

            this.paths = paths;
        }

        @Override
        public void proceed() {
            DialogCamera target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_COMPRESSFORLUBAN, REQUEST_COMPRESSFORLUBAN);
        }

        @Override
        public void cancel() {
        }

        @Override
        public void grant() {
            DialogCamera target = weakTarget.get();
            if (target == null) return;
            target.compressForLuban(paths);
        }
    }

    /**
     * Deferred compressForImage call; keeps the same list object passed in.
     */
    private static final class CompressForImagePermissionRequest implements GrantableRequest {
        private final WeakReference<DialogCamera> weakTarget;

        private final ArrayList<String> paths;

        private CompressForImagePermissionRequest(DialogCamera target, ArrayList<String> paths) {
            this.weakTarget = new WeakReference<DialogCamera>(target);

            this.paths = paths;
        }

        @Override
        public void proceed() {
            DialogCamera target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_COMPRESSFORIMAGE, REQUEST_COMPRESSFORIMAGE);
        }

        @Override
        public void cancel() {
        }

        @Override
        public void grant() {
            DialogCamera target = weakTarget.get();
            if (target == null) return;
            target.compressForImage(paths);
        }
    }
}
