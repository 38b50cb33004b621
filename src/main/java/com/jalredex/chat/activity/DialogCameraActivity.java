/*
 * Lets the user choose a photo source, camera or gallery, from a small screen, re-encodes the
 * chosen images as JPEGs in the app's files directory, and passes their paths to a static
 * listener. The camera path runs through the permission dispatcher into camera(). camera()
 * reserves a timestamped file under the public Pictures folder and keeps its URI in the static
 * fileUri, and onActivityResult then calls result() to decode a reduced bitmap and save the copy.
 * The gallery path opens ImageScanActivity with a selection limit. Its returned paths go through
 * the dispatcher into compressForImage, which re-encodes each one on a worker thread and reports
 * back on the UI thread. Callers must register callBack through setCallBack before launching,
 * because it is cleared after each delivery.
 */
package com.jalredex.chat.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.jalredex.chat.R;
import com.jalredex.chat.imagescan.ImageScanActivity;
import com.jalredex.chat.utils.BitmapOptUtils;
import com.jalredex.chat.utils.FileSizeUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * @scene 判断调用的是相机还是相册
 */

@RuntimePermissions
public class DialogCameraActivity extends Activity implements View.OnClickListener {

    private LoadingDialogRios mProgressDialog;
    //  调用相机拍照
    public static final int cameraRequest = 16332;

    //  调用系统相册选择图片
    public static final int imageRequest = 16331;


    /**
     * Type codes accepted by getOutputMediaFile; any other value makes it return null.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;
    /**
     * Replaced on the worker thread at the start of each compressForImage run, and handed to
     * callBack only after every path has been tried.
     */
    private ArrayList<String> mNewPaths;
    /**
     * Target file of the camera capture. It is static and also written to the saved state, so
     * result() can still find the photo if the activity is recreated while the camera app is in
     * front.
     */
    public static Uri fileUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restore only when the static copy has been lost, for example after the process was
        // restarted; otherwise the value set by camera() is kept.
        if (savedInstanceState != null && fileUri == null) {
            fileUri = savedInstanceState.getParcelable("fileUri");
        }
        setContentView(R.layout.dialog_camera);
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onCreate.
        outState.putParcelable("fileUri", fileUri);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher resumes the pending camera or compress call only when every requested
        // permission was granted.
        DialogCameraActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private void initView() {
        TextView mCamera = (TextView) findViewById(R.id.show_publish_camera);
        TextView mImage = (TextView) findViewById(R.id.show_publish_image);
        TextView mCancel = (TextView) findViewById(R.id.show_publish_cancel);
        mCamera.setOnClickListener(this);
        mImage.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mProgressDialog = new LoadingDialogRios(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.show_publish_camera) {
            // 调用相机
            DialogCameraActivityPermissionsDispatcher.cameraWithCheck(this, cameraRequest);
        } else if (id == R.id.show_publish_image) {
            // 调用系统相册选择图片
            Intent intent = new Intent(this, ImageScanActivity.class);
            // A caller may pass the selection limit as "count" inside a "bundle" extra. Without
            // the bundle the picker gets 9; a bundle that lacks "count" yields 0 from getInt.
            Bundle bundle = getIntent().getBundleExtra("bundle");
            if (bundle != null) {
                int count = bundle.getInt("count");
                intent.putExtra("count", count);
            } else {
                intent.putExtra("count", 9);
            }
            // The picker's answer comes back in onActivityResult under imageRequest.
            startActivityForResult(intent, imageRequest);
        } else if (id == R.id.show_publish_cancel) {
            finish();
        }
    }

    /**
     * 调用相机
     *
     * @param requestCode 请求码
     */
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void camera(int requestCode) {
        LogUtils.d("requestCode:" + requestCode);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Reserve the output file first; if the storage folder can't be created there is no URI
        // and the camera is not started.
        fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
        if (fileUri == null) {
            return;
        }
        // With EXTRA_OUTPUT set, the camera app writes the photo into this file, so result() reads
        // it from fileUri and not from the returned Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri); // set the image file name

        // onClick passes cameraRequest here, which onActivityResult routes to result().
        startActivityForResult(intent, requestCode);
    }


    /**
     * create a file Uri for saving an image or video
     */
    public static Uri getOutputMediaFileUri(int type) {
        File file = getOutputMediaFile(type);
        // A null file gives a null URI, and camera() checks for that.
        return file == null ? null : Uri.fromFile(file);
    }

    /**
     * create a File for saving an image or video
     */
    public static File getOutputMediaFile(int type) {
        File mediaStorageDir = null;
        File mediaFile = null;
        try {
            // Subfolder "ioyou" of the shared Pictures directory.
            mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), "ioyou");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This location works best if you want the created images to be shared
        // between applications and persist after your app has been uninstalled.

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // A failed mkdirs yields null, and camera() treats that as an abort.
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // Names follow "IMG_" plus a yyyyMMdd_HHmmss stamp plus ".jpg", so two calls in the same
        // second produce the same file name.
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        } else if (type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
        } else {
            return null;
        }

        return mediaFile;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d("-----------------", " DialogCamera-requestCode:" + requestCode);
        // Only RESULT_OK is acted on; a cancel or any other code falls straight through to
        // finish().
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == imageRequest) {
                    //  返回压缩处理
                    ArrayList<String> paths = data.getStringArrayListExtra("path");
                    // Goes through the dispatcher so the storage permission is checked before the
                    // picked files are read.
                    DialogCameraActivityPermissionsDispatcher.compressForImageWithCheck(this,paths);
                } else if (requestCode == cameraRequest) {
                    result();
                }
                break;
        }
        // The screen closes in every case; gallery compression keeps running on its own thread and
        // reports through callBack.
        finish();
    }

    /**
     * 回传照片
     */
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void result() {
        // fileUri was set by camera() or restored in onCreate.
        String filePath = fileUri.getPath();

        // Compute a sample size for the photo with 550 as the size argument, then decode a reduced
        // bitmap with it; this reduced bitmap is what gets saved.
        int simpleSize = BitmapOptUtils.getSimpleSize(filePath, 550);
        Bitmap bitmap = BitmapOptUtils.getMinBitmap(filePath, simpleSize);
        // 仅在存储卡可读写时保存图片
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                // 创建父路径
                String Path = getFilesDir().getAbsolutePath();
                // The copy goes to the app's own files directory, not next to the camera original.
                File dirFile = new File(Path);
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                //  文件名
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                // 文件
                File file = new File(Path, timeStamp + ".jpg");
                //  将bitmap压缩为文件file
                saveJpeg(bitmap, file);
                LogUtils.d("-----------------", " CAMERA:file1.length():" + FileSizeUtils.getAutoFileOrFilesSize(file.getAbsolutePath()));
                // A one-element list, so camera and gallery results share the callback signature.
                ArrayList<String> paths = new ArrayList<>();
                paths.add(file.getAbsolutePath());
                // Deliver once, then clear the static listener; with no listener set, the file is
                // still written but nobody is told.
                if (callBack != null) {
                    callBack.callback(paths);
                    callBack = null;
                }
            } catch (FileNotFoundException e) {
                // saveJpeg throws this when the file can't be opened, and the callback is then
                // skipped.
                e.printStackTrace();
            }

        } else {
            Utils.toast(this, "存储卡不能读写");
        }
    }

    /**
     * 压缩相册选择的图片
     *
     * @param paths 选中的图片路径
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void compressForImage(final ArrayList<String> paths) {
        // 异步无阻塞加载
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 数组重置
                mNewPaths = new ArrayList<>();

                // Paths are processed in order. Index i is appended to the second-resolution stamp
                // so that files written in the same second stay distinct: stamp T gives T0.jpg,
                // T1.jpg, T2.jpg.
                for (int i = 0; i < paths.size(); i++) {
                    int simpleSize = BitmapOptUtils.getSimpleSize(paths.get(i), 550);
                    Bitmap bitmap = BitmapOptUtils.getMinBitmap(paths.get(i), simpleSize);
                    // 仅在存储卡可读写时保存图片
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        try {
                            // 创建父路径
                            String Path = getFilesDir().getAbsolutePath();
                            File dirFile = new File(Path);
                            if (!dirFile.exists()) {
                                dirFile.mkdirs();
                            }
                            //  文件名
                            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                            // 文件
                            File file = new File(Path, timeStamp + i + ".jpg");
                            // 将bitmap压缩为文件file
                            saveJpeg(bitmap, file);
                            LogUtils.d("-----------------", " Image:file1.length():" + FileSizeUtils.getAutoFileOrFilesSize(file.getAbsolutePath()) + "  simpleSize:" + simpleSize);
                            // 数组中添加路径
                            mNewPaths.add(file.getAbsolutePath());
                        } catch (FileNotFoundException e) {
                            // A failed item is left out, so the delivered list can be shorter than
                            // the input.
                            e.printStackTrace();
                        }
                    } else {
                        Utils.toast(DialogCameraActivity.this, "存储卡不能读写");
                    }
                }
                // 更新UI
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread after the loop, with whatever paths succeeded,
                        // then clears the listener.
                        if (callBack != null) {
                            callBack.callback(mNewPaths);
                            callBack = null;
                        }
                    }
                });
            }
        }).start();


    }

    /**
     * Single static receiver shared by both paths; it must be set again before each launch because
     * delivery clears it.
     */
    public static CallBack callBack;

    /**
     * Receives absolute paths of the re-encoded JPEGs: one for the camera, up to one per picked
     * image for the gallery.
     */
    public interface CallBack {
        void callback(ArrayList<String> paths);
    }

    /**
     * Replaces any previously registered listener.
     */
    public static void setCallBack(CallBack backs) {
        callBack = backs;
    }

    /**
     * Writes at JPEG quality 100 and replaces any existing file. The stream is closed in finally
     * even if compress throws, and a close failure is only logged.
     */
    private static void saveJpeg(Bitmap bitmap, File file) throws FileNotFoundException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    void showRationaleForCamera(final PermissionRequest request) {
        // No explanation is shown; proceeding at once re-issues the system permission request.
        request.proceed();
    }

    @OnShowRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
    void showRationaleForImage(final PermissionRequest request) {
        request.proceed();
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraDenied() {
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void onCameraNeverAskAgain() {
    }
}
