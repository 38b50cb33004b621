package com.jalredex.chat.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Opens the camera app for a full-size photo. The photo goes to fileUri, which the caller reads in
 * onActivityResult because the camera returns no data intent (see ChatActivity request code 100).
 */
public class CameraUtils {

    /**
     * Where the last photo asked for is written; null until camera() has run.
     */
    public static Uri fileUri;

    private static CameraUtils sCameraUtils;

    private CameraUtils() {
    }

    public static CameraUtils getInstance() {
        if (sCameraUtils == null) {
            sCameraUtils = new CameraUtils();
        }
        return sCameraUtils;
    }

    /**
     * 调用相机
     *
     * @param requestCode 请求码
     */
    public void camera(Activity activity, int requestCode) {
        LogUtils.d("camera:" + requestCode);
        File file = getOutputMediaFile(activity);
        if (file == null) {
            Utils.toast(activity, "打开相机失败");
            return;
        }
        fileUri = Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * IMG_yyyyMMdd_HHmmss.jpg in Pictures/ioyou. Null when external storage is not mounted,
     * since the camera app cannot write into the app's files directory, or when the directory
     * cannot be made.
     */
    private static File getOutputMediaFile(Activity activity) {
        File dir;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ioyou");
        } else {
            return null;
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return new File(dir, "IMG_" + timeStamp + ".jpg");
    }
}
