/*
 * Shows a bottom-anchored dialog with camera, gallery and cancel options, and hands the chosen
 * image paths, after compression, to a registered CallBack. The camera option goes through the
 * permission dispatcher to camera(). camera() stores the capture target in the static fileUri and
 * starts the capture intent from the host activity. The gallery option starts ImageScanActivity
 * with a count limit. onActivityResult re-adds the fragment if needed, then sends camera results
 * to resultForLuban and gallery results to compressForLuban, each behind a storage-permission
 * check; both compress asynchronously, reporting through callBack while mProgressDialog is shown.
 */
package com.jalredex.chat.widget;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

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

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 调用相机 相册
 */
@RuntimePermissions
public class DialogCamera extends DialogFragment implements View.OnClickListener {

    /**
     * Receives the final list of local image paths; onActivityResult delivers an empty list when
     * handling throws.
     */
    public interface CallBack {
        void callback(ArrayList<String> images);
    }

    /**
     * Target file of the latest capture; static so it is still set when onActivityResult runs,
     * which falls back to it when the returned intent carries no "path" extra.
     */
    public static Uri fileUri;
    /**
     * Type codes accepted by getOutputMediaFile; any other value makes it return null.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;
    public static int callParent = 2;
    /**
     * Passed to mActivity.startActivityForResult and compared in onActivityResult to choose
     * gallery or camera handling.
     */
    public final static int imageRequest = 16331;  // 请求相册
    public final static int cameraRequest = 16332;  // 请求相机
    /**
     * Host activity, set in onAttach; static, so it is shared by every instance and still
     * reachable when onActivityResult finds the fragment detached.
     */
    public static FragmentActivity mActivity;
    private LoadingDialogRios mProgressDialog;

    /**
     * Limits handed unchanged to Luban's setMaxWidth, setMaxHeight and setMaxSize in both Luban
     * paths.
     */
    private static final int mSizeWidth = 1080;
    private static final int mSizeHeight = 1920;
    private static final int mSizeImage = 300;


    /**
     * Set only through setCallBack; compressForLuban, compressForImage and the onActivityResult
     * error path skip it when null.
     */
    private CallBack callBack;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a FragmentActivity; any other context throws
        // ClassCastException here.
        mActivity = (FragmentActivity) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Relies on mActivity from onAttach, which runs before onCreateDialog.
        Dialog dialog = new Dialog(mActivity, R.style.dialog_comment);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏title
        View v = View.inflate(getActivity(), R.layout.dialog_camera, null);
        initView(v);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);  // 设置点击Dialog外部任意区域关闭Dialog
        LogUtils.d("onon onCreateDialog");
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() has a window here because onCreateDialog has already run; the width is set
        // to the full screen width reported by the display metrics.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();  // 获取对话框当前的参数值
        p.width = dm.widthPixels;    // 设置dialog宽度为屏幕宽度
        p.gravity = Gravity.BOTTOM;   // 底部展示
        getDialog().getWindow().setAttributes(p);
    }

    /**
     * Routes all three option rows to onClick and creates mProgressDialog, which stays null until
     * this runs and is used by every compression method.
     */
    private void initView(View v) {
        TextView tv_camera = (TextView) v.findViewById(R.id.show_publish_camera);
        TextView tv_image = (TextView) v.findViewById(R.id.show_publish_image);
        TextView tv_cancel = (TextView) v.findViewById(R.id.show_publish_cancel);
        tv_camera.setOnClickListener(this);
        tv_image.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        mProgressDialog = new LoadingDialogRios(mActivity);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.show_publish_camera) {  // 调用相机
            // camera() needs CAMERA and WRITE_EXTERNAL_STORAGE; when they are missing the
            // dispatcher requests them and runs camera() only after they are granted.
            DialogCameraPermissionsDispatcher.cameraWithCheck(this, cameraRequest);

        } else if (i == R.id.show_publish_image) {  //调用相册
            Intent intent = new Intent(mActivity, ImageScanActivity.class);
            // The picker limit comes from the "count" argument; with arguments present but no such
            // key getInt yields 0, and with no arguments the limit is 9.
            Bundle bundle = getArguments();
            if (bundle != null) {
                int count = bundle.getInt("count");
                intent.putExtra("count", count);
            } else {
                intent.putExtra("count", 9);
            }
            // Started from the activity rather than the fragment, so the result arrives at the
            // activity's onActivityResult, not this fragment's directly.
            mActivity.startActivityForResult(intent, imageRequest);

        } else if (i == R.id.show_publish_cancel) {
            dismiss();

        }
    }

    /**
     * Asks the camera to write the full-size image to a new file via EXTRA_OUTPUT; if no file can
     * be created, a toast is shown and nothing is started.
     */
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void camera(int requestCode) {
        LogUtils.d("camera 1:" + requestCode);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Kept in the static field because the camera may return no path, and onActivityResult
        // then uses this Uri.
        fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE); // create a file to save the image
        if (fileUri == null) {
            Utils.toast(mActivity, "打开图片失败");
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri); // set the image file name
            mActivity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Create a file Uri for saving an image or video
     */
    public static Uri getOutputMediaFileUri(int type) {
        // Returns null when getOutputMediaFile gives no file (directory creation failed or unknown
        // type); otherwise a file Uri for that path.
        File file = getOutputMediaFile(type);
        if (file == null) {
            return null;
        }
        return Uri.fromFile(file);
    }

    /**
     * Create a File for saving an image or video
     */
    public static File getOutputMediaFile(int type) {
        // Files go in the "ioyou" folder under public Pictures and are named IMG_ or VID_ plus a
        // yyyyMMdd_HHmmss stamp, so two calls in the same second get the same name.
        File mediaStorageDir = null;
        try {
            mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), "ioyou");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This location works best if you want the created images to be shared
        // between applications and persist after your app has been uninstalled.
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // A failed mkdirs returns null, which camera() turns into a toast.
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile = null;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        } else if (type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
        } else {
            return null;
        }
        return mediaFile;
    }

    /**
     * Runs the result of either request; whichever branch is taken, the dialog is dismissed, while
     * compression continues and reports through callBack.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d("camera 4:" + requestCode);
        LogUtils.d("onon isAdded:" + isAdded());
        try {
            // A detached fragment is added back under tag "ddd" and committed synchronously so
            // isAdded, requestPermissions and dismissAllowingStateLoss work; state loss is allowed
            // because this can run after the activity saved its state.
            if (!isAdded()) {
                if (mActivity != null && this != null) {
                    mActivity.getSupportFragmentManager().beginTransaction().add(this, "ddd").commitNowAllowingStateLoss();
                } else {
                    return;
                }
            }
            LogUtils.d("onon isAdded2:" + isAdded());
            FragmentActivity activity = mActivity;
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == imageRequest) {
                    // Expects the picker to return its selection in "path"; a null data here
                    // throws into the catch, which delivers an empty list.
                    ArrayList<String> filePath = data.getStringArrayListExtra("path");
                    LogUtils.d("getStringArrayListExtra:", filePath);
                    DialogCameraPermissionsDispatcher.compressForLubanWithCheck(this, filePath);
                } else if (requestCode == cameraRequest) {
                    // 图片路径
                    if (data != null) {
                        // A path in the result intent wins; otherwise the file at fileUri is used,
                        // and an empty string (no fileUri) makes resultForLuban do nothing.
                        String path = data.getStringExtra("path");
                        if (!TextUtils.isEmpty(path)) {
                            cameraCompress(path);
                        } else {
                            cameraCompress(fileUri != null ? fileUri.getPath() : "");
                        }
                    } else { // 如果  data  是空, 取出全局的  fileUri
                        cameraCompress(fileUri != null ? fileUri.getPath() : "");
                    }
                }
            } else {
                activity = mActivity;
            }
            // Closed before compression finishes; results are delivered later through callBack.
            dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            // Delivering an empty list lets the caller stop waiting after a failure.
            if (callBack != null) {
                callBack.callback(new ArrayList<String>());
            }
            if (isAdded()) {
                dismissAllowingStateLoss();
            }
        }
    }

    private void cameraCompress(String path) {
        DialogCameraPermissionsDispatcher.resultForLubanWithCheck(this, path);
    }

    /**
     * Decodes a downsampled bitmap (sample size from BitmapOptUtils with 550), re-encodes it as
     * JPEG quality 100 into the app's internal files directory, and delivers that single path.
     */
    public void result(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            int simpleSize = BitmapOptUtils.getSimpleSize(filePath, 550);
            Bitmap bitmap = BitmapOptUtils.getMinBitmap(filePath, simpleSize);
            // When external storage is not mounted only a toast is shown and callBack is not
            // called.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                try {
                    String DATA_PATH = mActivity.getFilesDir().getAbsolutePath();
                    File folder = new File(DATA_PATH);
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                    File dir = new File(DATA_PATH, timeStamp + ".jpg");
                    FileOutputStream out = new FileOutputStream(dir);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } finally {
                        out.close();
                    }
                    LogUtils.d("-----------------", " CAMERA:file1.length():" + FileSizeUtils.getAutoFileOrFilesSize(dir.getAbsolutePath()));
                    ArrayList<String> list = new ArrayList<String>();
                    list.add(dir.getAbsolutePath());
                    // Called with no null check, so setCallBack must have run first.
                    callBack.callback(list);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Utils.toast(mActivity, "存储卡不能读写");
            }
        }
    }

    /**
     * Compresses one file with Luban while the progress dialog shows; success delivers a one-path
     * list, failure shows a toast and delivers nothing. An empty path skips everything, including
     * the progress dialog.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void resultForLuban(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {

            mProgressDialog.show();

            File file = new File(filePath);
            LogUtils.d("Luban:源文件:" + "  " + FileSizeUtils.fileSizeKB(file.length()) + "  " + file.getAbsolutePath());
            Luban.compress(mActivity, file)
                    .setMaxSize(mSizeImage)
                    .setMaxHeight(mSizeHeight)
                    .setMaxWidth(mSizeWidth)
                    .putGear(4)
                    .launch(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file1) {
                            LogUtils.d("Luban:  file:" + FileSizeUtils.fileSizeKB(file1.length()) + "  " + file1.getAbsolutePath());
                            mProgressDialog.dismiss();
                            ArrayList<String> list = new ArrayList<String>();
                            list.add(file1.getAbsolutePath());
                            callBack.callback(list);
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.d("压缩图片错误:" + e.getMessage());
                            Utils.toast(mActivity, "压缩图片错误");
                            mProgressDialog.dismiss();
                        }
                    });
        }
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void compressForLuban(final ArrayList<String> paths) {
        mProgressDialog.setTitle("压缩图片...");
        mProgressDialog.show();
        Thread thread = new Thread(new Runnable() {
            // State shared across the chained callbacks: successful output paths, total count,
            // failure count and the index of the next file.
            private ArrayList<String> list;
            private int size;
            private int error;
            private int i;

            @Override
            public void run() {
                size = paths.size();
                list = new ArrayList<>();
                compress();

            }

            // 逐张压缩, 成功与失败数之和达到总数后回调
            private void compress() {

                if (list.size() == size - error) {
                    // Delivery and dismissal are posted to the UI thread because compress() can
                    // run on the worker thread or in a Luban callback.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack != null) {
                                callBack.callback(list);
                            }
                            mProgressDialog.dismiss();
                        }
                    });
                } else {
                    // The index advances before the launch so the next compress() call picks the
                    // following file.
                    File file = new File(paths.get(i++));
                    LogUtils.d("Luban:源文件:" + list.size() + "  " + FileSizeUtils.fileSizeKB(file.length()) + "  " + file.getAbsolutePath());
                    Luban.compress(mActivity, file)
                            .setMaxSize(mSizeImage)
                            .setMaxHeight(mSizeHeight)
                            .setMaxWidth(mSizeWidth)
                            .putGear(4)
                            .launch(new OnCompressListener() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(File file) {
                                    LogUtils.d("Luban:" + list.size() + "    allSize:" + size + "  error:" + error + "  file:" + FileSizeUtils.fileSizeKB(file.length()) + "  " + file.getAbsolutePath());
                                    list.add(file.getAbsolutePath());
                                    compress();

                                }

                                @Override
                                public void onError(Throwable e) {
                                    error++;
                                    compress();
                                }
                            });
                }
            }
        });
        thread.start();
    }


    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void compressForImage(final ArrayList<String> paths) {
        mProgressDialog.setTitle("压缩图片...");
        mProgressDialog.show();
        // Captured once so the worker uses the activity current at launch even if the static
        // mActivity changes.
        final Activity activity = mActivity;
        Thread thread = new Thread(new Runnable() {
            private ArrayList<String> mNewPaths;

            @Override
            public void run() {
                mNewPaths = new ArrayList<>();
                for (int j = 0; j < paths.size(); j++) {
                    int simpleSize = BitmapOptUtils.getSimpleSize(paths.get(j), 550);
                    Bitmap bitmap = BitmapOptUtils.getMinBitmap(paths.get(j), simpleSize);
                    if (bitmap != null) {

                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            try {
                                String DATA_PATH = activity.getFilesDir().getAbsolutePath();
                                File folder = new File(DATA_PATH);
                                if (!folder.exists()) {
                                    folder.mkdirs();
                                }
                                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                                // The loop index is appended to the timestamp so files written
                                // within the same second get distinct names.
                                File dir = new File(DATA_PATH, timeStamp + j + ".jpg");
                                FileOutputStream out = new FileOutputStream(dir);
                                try {
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                } finally {
                                    out.close();
                                }
                                LogUtils.d("-----------------", " Image:file1.length():" + FileSizeUtils.getAutoFileOrFilesSize(dir.getAbsolutePath()) + "  simpleSize:" + simpleSize);

                                mNewPaths.add(dir.getAbsolutePath());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Utils.toast(mActivity, "存储卡不能读写");
                        }


                    }
                }
                // Posted to the UI thread after the loop, so the callback runs even when every
                // file was skipped.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.callback(mNewPaths);
                        }
                        mProgressDialog.dismiss();
                    }
                });
            }
        });
        thread.start();
    }


    /**
     * Must be called before a camera result arrives, because result and resultForLuban call the
     * callback directly.
     */
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * The rationale handlers proceed at once, re-requesting the permissions without showing any
     * explanation.
     */
    @OnShowRationale({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showRationaleForCamera(final PermissionRequest request) {
        request.proceed();
    }

    /**
     * Denial only shows a toast; the pending action is dropped.
     */
    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onCameraDenied() {
        Toast.makeText(mActivity, "拒绝后不能打开相机", Toast.LENGTH_SHORT).show();
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onCameraNeverAskAgain() {
        Toast.makeText(mActivity, "请先打开权限", Toast.LENGTH_SHORT).show();
    }

    @OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showRationaleForImage(final PermissionRequest request) {
        request.proceed();
    }

    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onStorageDenied() {
        Toast.makeText(mActivity, "拒绝后不能打开相册", Toast.LENGTH_SHORT).show();
    }

    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onStorageNeverAskAgain() {
        Toast.makeText(mActivity, "请先打开权限", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets the dispatcher run the stored action when every requested permission was granted.
        DialogCameraPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

}
