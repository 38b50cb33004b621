/*
 * Shows the device's pictures from the media store in a grid and returns the chosen file paths to
 * the caller as a string list under INTENT_RESULT. A caller starts it through startActivity, which
 * puts the config in Constant.config. onCreate reads that config, sets up the title bar and grid,
 * and then loads the images. In multi-select mode the selection lives in Constant.imageList, which
 * is shared across launches unless rememberSelected is false. Camera and crop run as
 * sub-activities, and their results come back through onActivityResult, which ends at finishWith.
 */
package com.pelvobex.cn.ImagePicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvobex.cn.ImagePicker.bean.Image;
import com.pelvobex.cn.ImagePicker.common.Constant;
import com.pelvobex.cn.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片选择: the device's pictures in a grid, newest first, with a camera cell when the config asks
 * for one. Single choice returns the picture at once (cropped first when needCrop); multiple
 * choice collects up to maxNum and returns them with 确定. The paths come back in the result
 * extra "result".
 */
public class ImgSelActivity extends Activity implements View.OnClickListener {

    /**
     * Key of the string-list extra that finishWith puts on the result intent; callers read the
     * returned paths under it.
     */
    public static final String INTENT_RESULT = "result";
    /**
     * Request codes that let onActivityResult tell a camera return (5) from a crop return (6).
     */
    private static final int REQUEST_CAMERA = 5;
    private static final int REQUEST_CROP = 6;

    /**
     * Read from Constant.config in onCreate; when none was set, it falls back to a Builder with
     * default values and no loader.
     */
    private ImgSelConfig config;
    /**
     * Pictures shown in the grid, newest added first; with needCamera, grid position p maps to
     * index p - 1 because cell 0 is the camera.
     */
    private final ArrayList<Image> mImages = new ArrayList<Image>();
    private ImageAdapter mAdapter;
    private TextView mSubmit;
    /**
     * Target file handed to the camera app; its path is saved in onSaveInstanceState so the photo
     * can still be found if the activity is recreated while the camera is in front.
     */
    private File mCameraFile;
    /**
     * Output file of the crop sub-activity, returned as the single result on REQUEST_CROP.
     */
    private File mCropFile;

    /**
     * The config travels through the static Constant.config rather than the intent, so it is set
     * before the new activity's onCreate reads it; the caller gets the paths in its own
     * onActivityResult under requestCode.
     */
    public static void startActivity(Activity activity, ImgSelConfig config, int requestCode) {
        Constant.config = config;
        activity.startActivityForResult(new Intent(activity, ImgSelActivity.class), requestCode);
    }

    /**
     * Same as the Activity form, but the result is delivered to the fragment.
     */
    public static void startActivity(Fragment fragment, ImgSelConfig config, int requestCode) {
        Constant.config = config;
        fragment.startActivityForResult(new Intent(fragment.getActivity(), ImgSelActivity.class), requestCode);
    }

    /**
     * Order matters here: config and selection are settled before updateSubmit and the adapter
     * read them, and the adapter exists before loadImages calls notifyDataSetChanged on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_sel);
        config = Constant.config;
        if (config == null) {
            config = new ImgSelConfig.Builder(this, null).build();
        }
        // Restores the camera target after recreation, so a photo taken while the activity was
        // gone is still picked up in onActivityResult.
        if (savedInstanceState != null && savedInstanceState.getString("cameraFile") != null) {
            mCameraFile = new File(savedInstanceState.getString("cameraFile"));
        }
        // Without rememberSelected each launch starts with an empty selection; with it, paths
        // picked in earlier launches stay ticked.
        if (!config.rememberSelected) {
            Constant.imageList.clear();
        }

        View titleBar = findViewById(R.id.img_sel_title_bar);
        titleBar.setBackgroundColor(config.titleBgColor);
        TextView title = (TextView) findViewById(R.id.img_sel_title);
        title.setText(config.title);
        title.setTextColor(config.titleColor);
        ImageView back = (ImageView) findViewById(R.id.img_sel_back);
        // Only a positive resource id replaces the layout's back icon; the Builder default of -1
        // keeps it.
        if (config.backResId > 0) {
            back.setImageResource(config.backResId);
        }
        back.setOnClickListener(this);
        mSubmit = (TextView) findViewById(R.id.img_sel_submit);
        mSubmit.setTextColor(config.btnTextColor);
        mSubmit.setBackgroundColor(config.btnBgColor);
        // The submit button is shown only in multi-select mode, because single choice returns as
        // soon as a picture is tapped.
        mSubmit.setVisibility(config.multiSelect ? View.VISIBLE : View.GONE);
        mSubmit.setOnClickListener(this);
        updateSubmit();

        GridView grid = (GridView) findViewById(R.id.img_sel_grid);
        mAdapter = new ImageAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example with needCamera: position 0 opens the camera and position 3 opens
                // mImages.get(2); without the camera cell, position 3 opens mImages.get(3).
                if (config.needCamera && position == 0) {
                    openCamera();
                } else {
                    onImageClick(mImages.get(config.needCamera ? position - 1 : position));
                }
            }
        });
        loadImages();
        // Runs only on first creation, so recreation (for example while the camera is in front)
        // does not launch the camera a second time.
        if (config.takePhotoFirst && savedInstanceState == null) {
            openCamera();
        }
    }

    /**
     * Only the camera path is saved; the selection lives in Constant.imageList and the picture
     * list is reloaded in onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCameraFile != null) {
            outState.putString("cameraFile", mCameraFile.getAbsolutePath());
        }
    }

    /**
     * Queries external images newest first by DATE_ADDED and reads columns by index in projection
     * order (0 path, 1 name, 2 date). Rows with an empty path or a file that no longer exists are
     * skipped, and a null cursor counts as no rows. A missing read permission shows a toast and
     * leaves the grid empty; the cursor is closed in every case.
     */
    private void loadImages() {
        mImages.clear();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                Image image = new Image();
                image.path = cursor.getString(0);
                image.name = cursor.getString(1);
                image.time = cursor.getLong(2);
                if (!TextUtils.isEmpty(image.path) && new File(image.path).exists()) {
                    mImages.add(image);
                }
            }
        } catch (SecurityException e) {
            Toast.makeText(this, "没有读取图片的权限", Toast.LENGTH_SHORT).show();
        } finally {
            if (cursor != null) cursor.close();
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * In single mode the tapped picture is returned at once. In multi mode its path is toggled in
     * Constant.imageList, and adding is refused past maxNum. Example with maxNum 9: with 9 paths
     * chosen, a tenth picture only shows the limit toast, while tapping a chosen one removes it
     * and frees a slot.
     */
    private void onImageClick(Image image) {
        if (!config.multiSelect) {
            onPicked(image.path);
            return;
        }
        if (Constant.imageList.contains(image.path)) {
            Constant.imageList.remove(image.path);
        } else if (Constant.imageList.size() >= config.maxNum) {
            Toast.makeText(this, "最多选择" + config.maxNum + "张图片", Toast.LENGTH_SHORT).show();
        } else {
            Constant.imageList.add(image.path);
        }
        updateSubmit();
        // Redraws the grid so every check number, which comes from list order, shifts after a
        // removal.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A single picture chosen or shot: cropped first when the config asks for it.
     */
    private void onPicked(String path) {
        if (config.needCrop) {
            crop(path);
        } else {
            ArrayList<String> result = new ArrayList<String>();
            result.add(path);
            finishWith(result);
        }
    }

    private void updateSubmit() {
        // Shows count and limit, for example 确定(3/9) with three chosen and maxNum 9.
        mSubmit.setText("确定(" + Constant.imageList.size() + "/" + config.maxNum + ")");
    }

    /**
     * Names the photo by the current time as a jpg under the app's external camera dir, or the
     * internal files dir when external storage gives null. If no camera app can be started, a
     * toast is shown instead of a crash.
     */
    private void openCamera() {
        File dir = getExternalFilesDir("camera");
        if (dir == null) dir = getFilesDir();
        dir.mkdirs();
        mCameraFile = new File(dir, System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the picture to a crop activity with the config's ratio and output size and asks it to
     * write to mCropFile; the result arrives as REQUEST_CROP.
     */
    private void crop(String path) {
        File dir = getExternalFilesDir("crop");
        if (dir == null) dir = getFilesDir();
        dir.mkdirs();
        mCropFile = new File(dir, System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", config.aspectX);
        intent.putExtra("aspectY", config.aspectY);
        intent.putExtra("outputX", config.outputX);
        intent.putExtra("outputY", config.outputY);
        // With return-data false the bitmap is not put in the result intent; the cropped picture
        // is read from the EXTRA_OUTPUT file instead.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCropFile));
        try {
            startActivityForResult(intent, REQUEST_CROP);
        } catch (Exception e) {
            Toast.makeText(this, "无法裁剪图片", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Cancelled or failed sub-activities are ignored and the grid stays open. A camera photo is
     * first announced to the media scanner. In multi mode it is then appended and the whole
     * selection is returned at once, or refused with a toast when maxNum is already reached. In
     * single mode it goes through onPicked and may be cropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        // mCameraFile is null when no capture was started in this instance or restored from saved
        // state.
        if (requestCode == REQUEST_CAMERA && mCameraFile != null) {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(mCameraFile)));
            if (config.multiSelect) {
                if (Constant.imageList.size() >= config.maxNum) {
                    Toast.makeText(this, "最多选择" + config.maxNum + "张图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                Constant.imageList.add(mCameraFile.getAbsolutePath());
                finishWith(new ArrayList<String>(Constant.imageList));
            } else {
                onPicked(mCameraFile.getAbsolutePath());
            }
        } else if (requestCode == REQUEST_CROP && mCropFile != null) {
            ArrayList<String> result = new ArrayList<String>();
            result.add(mCropFile.getAbsolutePath());
            finishWith(result);
        }
    }

    /**
     * Only exit that sets RESULT_OK; the shared selection is cleared after the result is set,
     * unless rememberSelected is true.
     */
    private void finishWith(ArrayList<String> result) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra(INTENT_RESULT, result);
        setResult(RESULT_OK, intent);
        if (!config.rememberSelected) {
            Constant.imageList.clear();
        }
        finish();
    }

    /**
     * Back finishes without setting a result, so the caller sees a cancel. Submit returns the
     * selection, or asks for a picture when it is empty.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_sel_back) {
            finish();
        } else if (id == R.id.img_sel_submit) {
            if (Constant.imageList.isEmpty()) {
                Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
            } else {
                // A copy is passed so the result is not the same list object that finishWith may
                // clear.
                finishWith(new ArrayList<String>(Constant.imageList));
            }
        }
    }

    /**
     * Grid adapter over mImages, with an extra leading camera cell when needCamera is true;
     * getItem returns only the position, since taps are handled by the grid's click listener.
     */
    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mImages.size() + (config.needCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(ImgSelActivity.this, R.layout.item_img_sel, null);
            }
            ImageView iv = (ImageView) convertView.findViewById(R.id.img_sel_item_image);
            TextView check = (TextView) convertView.findViewById(R.id.img_sel_item_check);
            // The camera cell reuses the check label as its caption and clears the drawable,
            // because a recycled view may still show a photo.
            if (config.needCamera && position == 0) {
                iv.setImageDrawable(null);
                iv.setBackgroundColor(Color.DKGRAY);
                check.setVisibility(View.VISIBLE);
                check.setText("拍照");
                return convertView;
            }
            Image image = mImages.get(config.needCamera ? position - 1 : position);
            iv.setBackgroundColor(Color.LTGRAY);
            // A loader from the config draws the picture when one is set; otherwise xUtils binds
            // it.
            if (config.loader != null) {
                config.loader.displayImage(ImgSelActivity.this, image.path, iv);
            } else {
                org.xutils.x.image().bind(iv, image.path);
            }
            // The check shows the 1-based order in the selection, so the third path chosen shows
            // 3. It is hidden for unselected pictures and in single mode, which also resets a
            // recycled camera cell.
            int index = Constant.imageList.indexOf(image.path);
            check.setVisibility(config.multiSelect && index >= 0 ? View.VISIBLE : View.GONE);
            check.setText(String.valueOf(index + 1));
            return convertView;
        }
    }
}
