/*
 * Lists the device's videos in a three-column grid and hands on the one the user taps. initView
 * reads the intent extras, wires the adapter to mDataList, and asks the generated permission
 * dispatcher to run getVideo once storage permission is held. getVideo queries MediaStore on a
 * worker thread, gives each video a cached JPEG thumbnail, and sorts the results by modification
 * time. It then replaces the contents of mDataList on the UI thread. A tap either returns the
 * video and thumbnail paths as the activity result, or opens the publish screen with those paths
 * and the pass-through extras; the activity finishes in both cases.
 */
package com.pelvobex.traveler2.widget.videoscan;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.traveler2.activity.TravelerPublishActivity;
import com.jalredex.chat.R;
import com.jalredex.chat.imagescan.ImageBean;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.recycler.RecyclerMarginTopItemDecoration;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 视频扫描
 */
@RuntimePermissions
public class VideoScanActivity extends FragmentActivity {
    private List<ImageBean> list = new ArrayList<>();
    private boolean forResult;
    private RecyclerView vRecycler;
    private VideoScanAdapter mAdapter;
    /**
     * This is the same list object the adapter reads. It is only refilled in place, so the adapter
     * never holds a stale copy.
     */
    private List<EntityVideo> mDataList;
    private Random mRandom;
    private LoadingDialogRios mLoading;
    /**
     * relaIsOpen and relaModularId are read from the intent with a default of 0. They are only
     * passed on to TravelerPublishActivity.
     */
    int relaIsOpen ;
    int relaModularId;
    private boolean isOpenForTravelerHome;
    /**
     * An inner, non-static class, so each instance is tied to this activity; the adapter refers to
     * it as VideoScanActivity.EntityVideo. duration comes from MediaStore's DURATION column in
     * milliseconds, and modifyTime from DATE_MODIFIED in seconds.
     */
    class EntityVideo {
        String path;
        String thumbPath;
        int duration;
        long modifyTime;

        /**
         * Sets all four fields and returns this, so a row can be built in a single expression as
         * in getListVideo2.
         */
        public EntityVideo build(String path, String thumbPath, int duration, long modifyTime) {
            this.path = path;
            this.thumbPath = thumbPath;
            this.duration = duration;
            this.modifyTime = modifyTime;
            return this;
        }

        public long getModifyTime() {
            return modifyTime;
        }

        public void setModifyTime(long modifyTime) {
            this.modifyTime = modifyTime;
        }

        public String getThumbPath() {
            return thumbPath;
        }

        public void setThumbPath(String thumbPath) {
            this.thumbPath = thumbPath;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }
    }

    static class MediaBean {
        private String video;
        private String path;
        private String thumbPath;
        private int duration;
        private long size;
        private String displayName;
        public static String Video = "video";
        public MediaBean build(String video, String path, String thumbPath, int duration, long size, String displayName) {
            this.video = video;
            this.path = path;
            this.thumbPath = thumbPath;
            this.duration = duration;
            this.size = size;
            this.displayName = displayName;
            return this;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_scan_activity_main);
        initView();
    }

    private void initView() {
        // Missing extras default to false or 0. With forResult false, a tap opens the publish
        // screen instead of returning a result.
        forResult = getIntent().getBooleanExtra("forResult", false);
        relaIsOpen = getIntent().getIntExtra("relaIsOpen",0);
        relaModularId = getIntent().getIntExtra("relaModularId",0);
        isOpenForTravelerHome = getIntent().getBooleanExtra("isOpenForTravelerHome",false);
        mRandom = new Random();
        mLoading = new LoadingDialogRios(this);
        vRecycler = (RecyclerView) findViewById(R.id.video_scan_activity_main_recycler);
        mDataList = new ArrayList<>();
        mAdapter = new VideoScanAdapter(this, mDataList);
        vRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        RecyclerMarginTopItemDecoration mItemDecoration = new RecyclerMarginTopItemDecoration(this);
        vRecycler.addItemDecoration(mItemDecoration);
        vRecycler.setAdapter(mAdapter);
        // If permission is already granted, getVideo runs now. Otherwise the result arrives later
        // through onRequestPermissionsResult. Either way the list fills in asynchronously, so
        // setting the click listener after this call is in time.
        VideoScanActivityPermissionsDispatcher.getVideoWithCheck(this);
        mAdapter.setOnItemClickListener(new VideoScanAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position is the adapter position captured at bind time and is used as an index
                // into mDataList.
                if (forResult) {
                    Intent intent = new Intent();
                    intent.putExtra("videoUrl", mDataList.get(position).getPath());
                    intent.putExtra("videoImg", mDataList.get(position).getThumbPath());
                    // The caller receives RESULT_OK with the extras "videoUrl" and "videoImg"; the
                    // thumbnail may be null if extraction failed.
                    setResult(RESULT_OK, intent);
                } else {
                    TravelerPublishActivity.startActivity(VideoScanActivity.this, mDataList.get(position).getPath(), mDataList.get(position).getThumbPath(),
                            relaIsOpen,relaModularId,isOpenForTravelerHome);
                }
                finish();
            }
        });
        findViewById(R.id.video_scan_activity_main_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void getVideo() {
        // Without mounted external storage there is nothing to scan. The method shows a toast and
        // returns, and the grid stays empty.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }
        mLoading.show();
        // Querying MediaStore and extracting frames can be slow, so they run off the main thread.
        // The loading dialog stays up until the UI-thread callback dismisses it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // listVideo is built entirely on the worker thread. It is copied into mDataList
                // only inside runOnUiThread, so the adapter's list is changed only on the UI
                // thread.
                final List<EntityVideo> listVideo = getListVideo();
                sort(listVideo);
                LogUtils.d("listVideo:", listVideo);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoading.dismiss();
                        if (list == null) {
                            Utils.toast(VideoScanActivity.this, "无法打开相册,请确保相册有内容");
                            finish();
                        } else {
                            if (mDataList == null) {
                                mDataList = new ArrayList<EntityVideo>();
                            }
                            // Cleared and refilled rather than replaced, because the adapter keeps
                            // a reference to this exact list. notifyDataSetChanged then redraws
                            // the whole grid.
                            mDataList.clear();
                            mDataList.addAll(listVideo);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Sorts in ascending order, oldest first. For example, times 1500 and 1000 give a difference
     * of 500, so the entry with 1000 is placed first. Because the times are in seconds, the long
     * difference fits in an int.
     */
    private void sort(List<EntityVideo> listVideo) {
        Collections.sort(listVideo, new Comparator<EntityVideo>() {
            @Override
            public int compare(EntityVideo l, EntityVideo r) {
                return (int)((l.getModifyTime()) - (r.getModifyTime()));
            }
        });
    }

    /**
     * Reads every row of the external video table with no filter and no sort order. It returns an
     * empty list when the query yields no cursor or no rows.
     */
    public List<EntityVideo> getListVideo() {
        List<EntityVideo> sysVideoList = new ArrayList<>();
        String[] ss = {MediaStore.Video.Media.DATA, MediaStore.Video.Thumbnails.VIDEO_ID};
        String[] STORE_VIDEO = { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_MODIFIED};

        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, STORE_VIDEO, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    EntityVideo info = new EntityVideo();
                    info.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                    info.setDuration(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
                    info.setModifyTime(cursor.getLong(cursor.getColumnIndexOrThrow( MediaStore.Video.Media.DATE_MODIFIED)));
                    // A fresh EntityVideo has no thumbnail, so each row goes through
                    // getVideoThumbnail. That call reuses a cached file when one exists and may
                    // store null on failure.
                    if (TextUtils.isEmpty(info.getThumbPath())) {
                        String getVideoThumbnail = getVideoThumbnail(info.getPath());
                        LogUtils.d("getVideoThumbnail:" + getVideoThumbnail);
                        info.setThumbPath(getVideoThumbnail);
                    }
                    sysVideoList.add(info);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return sysVideoList;
    }

    /**
     * Unlike getListVideo, this keeps only video/mp4 rows, newest first. It takes the thumbnail
     * path from MediaStore's thumbnails table instead of extracting a frame itself.
     */
    public List<EntityVideo> getListVideo2() {
        List<EntityVideo> sysVideoList = new ArrayList<>();
        Uri mImageUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] proj = { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATE_MODIFIED};
        String selection = MediaStore.Video.Media.MIME_TYPE + "=?";
        String[] selectionArgs = { "video/mp4"};// 视频格式
        String sortOrder = MediaStore.Video.Media.DATE_MODIFIED + " desc";
        Cursor mCursor = getContentResolver().query(mImageUri, proj, selection, selectionArgs, sortOrder);
        if(mCursor != null){
            while(mCursor.moveToNext()){
                int videoId = mCursor.getInt(mCursor.getColumnIndex(MediaStore.Images.Media._ID));
                String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA)); //路径
                int duration = mCursor.getInt(mCursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                // Converts bytes to whole kilobytes with integer division, so 2047 bytes becomes
                // 1.
                long size =mCursor.getLong(mCursor.getColumnIndex(MediaStore.Video.Media.SIZE)) / 1024;
                long modifyTime =mCursor.getLong(mCursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED));

                //获取视频缩略图
                MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(),
                        videoId, MediaStore.Video.Thumbnails.MICRO_KIND, null);

                //获取视频缩略图路径
                String [] projection = {MediaStore.Video.Thumbnails._ID, MediaStore.Video.Thumbnails.DATA};
                Cursor cursor = getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, projection,
                        MediaStore.Video.Thumbnails.VIDEO_ID + "=?", new String[]{videoId + ""}, null);
                String thumbPath = "";
                // If several thumbnail rows match the video id, the last one wins. If none match,
                // thumbPath stays an empty string.
                while (cursor.moveToNext()){
                    thumbPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
                }
                cursor.close();
                sysVideoList.add(new EntityVideo().build(path, thumbPath, duration, modifyTime));
            }
            mCursor.close();
        }
        return sysVideoList;
    }

    /**
     * Caches one JPEG per video in the app's internal files directory, named after the video's
     * file name plus a hex hash of its full path, so videos with the same file name in different
     * folders get separate cache files. Returns null for an empty path,
     * when storage is not mounted, or when extraction throws.
     */
    public String getVideoThumbnail(String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {
            return null;
        }
        String path = getFilesDir().getAbsolutePath();
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        // One cache file per distinct video path. For /a/clip.mp4 the name is clip.mp4, then the
        // hex of the full path's hashCode, then rios.jpg.
        file = new File(path, new File(videoPath).getName() + Integer.toHexString(videoPath.hashCode()) + "rios.jpg");
        // A cache hit returns without opening the video, so a video replaced at the same path
        // keeps its old thumbnail.
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                retriever.setDataSource(videoPath);
                bitmap = retriever.getFrameAtTime();
                if (bitmap == null) {
                    return null;
                }
                FileOutputStream out = new FileOutputStream(file);
                boolean saved;
                try {
                    saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } finally {
                    out.close();
                }
                if (saved) {
                    return file.getAbsolutePath();
                }
                // A failed compress leaves an incomplete file. Deleting it stops the cache check
                // above from returning it on a later call.
                file.delete();
            }
        } catch (Exception e) {
            file.delete();
            e.printStackTrace();
        } finally {
            try{
                // The retriever is released on every path, including the early return for a null
                // frame. An error from release is only logged.
                retriever.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showRationaleForImage(PermissionRequest request) {
        // Skips any explanation and goes straight back to the system permission request.
        request.proceed();
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onStorageDenied() {
        // After a denial no scan runs, so the grid stays empty.
        Toast.makeText(this, "拒绝后不能打开相册", Toast.LENGTH_SHORT).show();
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onStorageNeverAskAgain() {
        Toast.makeText(this, "请先打开权限", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to the dispatcher, which matches request code 3 and calls getVideo or
        // one of the denial handlers.
        VideoScanActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
