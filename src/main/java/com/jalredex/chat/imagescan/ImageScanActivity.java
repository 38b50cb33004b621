package com.jalredex.chat.imagescan;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalredex.chat.R;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.x;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * Local images grouped by folder. A folder opens ShowImageActivity with its paths ("data") and the
 * "count" limit this screen was given; the paths chosen there come back as "path" and are handed
 * on unchanged to this screen's caller (DialogCamera, DialogCameraActivity).
 */
@RuntimePermissions
public class ImageScanActivity extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final int REQUEST_SHOW_IMAGE = 1;

    /**
     * Folder name to the paths in it, newest first.
     */
    private HashMap<String, List<String>> mGruopMap = new HashMap<>();
    private final List<ImageBean> list = new ArrayList<>();
    private GroupAdapter adapter;
    private int mCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_image_show_image_activity);
        mCount = getIntent().getIntExtra("count", 9);

        ImageView mBack = (ImageView) findViewById(R.id.chat_image_back);
        TextView mSend = (TextView) findViewById(R.id.chat_image_send);
        mSend.setVisibility(View.GONE);
        mBack.setOnClickListener(this);

        GridView mGroupGridView = (GridView) findViewById(R.id.child_grid);
        adapter = new GroupAdapter();
        mGroupGridView.setAdapter(adapter);
        mGroupGridView.setOnItemClickListener(this);

        ImageScanActivityPermissionsDispatcher.getImagesWithCheck(this);
    }

    /**
     * 利用ContentProvider扫描手机中的图片，此方法在运行在子线程中
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void getImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final HashMap<String, List<String>> groupMap = new HashMap<>();
                Cursor cursor = null;
                try {
                    cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media.DATA}, null, null,
                            MediaStore.Images.Media.DATE_MODIFIED + " DESC");
                    while (cursor != null && cursor.moveToNext()) {
                        String path = cursor.getString(0);
                        if (path == null) {
                            continue;
                        }
                        File parent = new File(path).getParentFile();
                        String parentName = parent == null ? "" : parent.getName();
                        List<String> paths = groupMap.get(parentName);
                        if (paths == null) {
                            paths = new ArrayList<>();
                            groupMap.put(parentName, paths);
                        }
                        paths.add(path);
                    }
                } catch (Exception e) {
                    LogUtils.e("getImages:" + e.getMessage());
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mGruopMap = groupMap;
                        list.clear();
                        list.addAll(subGroupOfImage(groupMap));
                        if (list.isEmpty()) {
                            Utils.toast(ImageScanActivity.this, "暂无图片");
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    /**
     * One ImageBean per folder, its cover being the folder's first (newest) path.
     */
    private List<ImageBean> subGroupOfImage(HashMap<String, List<String>> groupMap) {
        List<ImageBean> beans = new ArrayList<>();
        for (String key : groupMap.keySet()) {
            List<String> value = groupMap.get(key);
            ImageBean imageBean = new ImageBean();
            imageBean.setFolderName(key);
            imageBean.setImageCounts(value.size());
            imageBean.setTopImagePath(value.get(0));
            beans.add(imageBean);
        }
        return beans;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<String> childList = mGruopMap.get(list.get(position).getFolderName());
        Intent intent = new Intent(this, ShowImageActivity.class);
        // ShowImageActivity reverses the list it gets, so it is passed oldest first here.
        ArrayList<String> data = new ArrayList<>(childList);
        java.util.Collections.reverse(data);
        intent.putStringArrayListExtra("data", data);
        intent.putExtra("count", mCount);
        startActivityForResult(intent, REQUEST_SHOW_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SHOW_IMAGE && resultCode == RESULT_OK && data != null) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("path", data.getStringArrayListExtra("path"));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.chat_image_back) {
            finish();
        }
    }

    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showRationaleForImage(final PermissionRequest request) {
        request.proceed();
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onStorageDenied() {
        Utils.toast(this, "没有权限,请先到设置里打开");
        finish();
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onStorageNeverAskAgain() {
        Utils.toast(this, "没有权限,请先到设置里打开");
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ImageScanActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * A folder cell: its cover, then "name(count)".
     */
    private class GroupAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout cell;
            ImageView image;
            TextView name;
            if (convertView == null) {
                cell = new LinearLayout(ImageScanActivity.this);
                cell.setOrientation(LinearLayout.VERTICAL);
                cell.setGravity(Gravity.CENTER_HORIZONTAL);
                int size = Utils.getScreenWidth(ImageScanActivity.this) / 3;
                image = new ImageView(ImageScanActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new LinearLayout.LayoutParams(size, size));
                name = new TextView(ImageScanActivity.this);
                name.setTextColor(Color.BLACK);
                name.setGravity(Gravity.CENTER);
                cell.addView(name);
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                cell = (LinearLayout) convertView;
                image = (ImageView) cell.getChildAt(0);
                name = (TextView) cell.getChildAt(1);
            }
            ImageBean bean = list.get(position);
            name.setText(bean.getFolderName() + "(" + bean.getImageCounts() + ")");
            x.image().bind(image, bean.getTopImagePath(), Utils.getXimageOption());
            return cell;
        }
    }
}
