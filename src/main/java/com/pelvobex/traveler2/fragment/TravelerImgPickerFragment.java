/*
 * Shows the device's pictures in a four-column grid and keeps the shared selection in
 * Constant.imageList as file paths. onViewCreated wires the adapter, whose check callback goes to
 * checkedImage, and then starts loadImages. loadImages queries the media store on a worker thread
 * and hands the finished list back on the main thread. The limit comes from
 * TravelerImgPicker.getMaxNum, and a TravelerImgPicker host is told after each accepted change.
 */
package com.pelvobex.traveler2.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvobex.cn.ImagePicker.bean.Image;
import com.pelvobex.cn.ImagePicker.common.Constant;
import com.pelvobex.cn.ImagePicker.common.OnItemClickListener;
import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.activity.TravelerImgPicker;
import com.pelvobex.traveler2.adapter.TravelerImageListAdapter;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;

import java.io.File;
import java.util.ArrayList;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * The note picker's grid: every image of the device's media store, newest first, four to a row.
 * Ticking adds the path to Constant.imageList (in tick order) and unticking removes it.
 */
public class TravelerImgPickerFragment extends Fragment {

    @BindView(R.id.rvImageList)
    RecyclerView rvImageList;

    private final ArrayList<Image> mImages = new ArrayList<>();
    private TravelerImageListAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The grid is built in code rather than inflated. Giving it the rvImageList id lets
        // ButterKnife bind the field, since findViewById on a view also matches the view itself.
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setId(R.id.rvImageList);
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ButterKnife.bind(this, recyclerView);
        return recyclerView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvImageList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // The adapter keeps a reference to mImages, so loadImages refills this same list instead
        // of replacing it.
        mAdapter = new TravelerImageListAdapter(getActivity(), mImages, Constant.config);
        mAdapter.setMutiSelect(true);
        mAdapter.setShowCamera(false);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onImageClick(int position, Image image) {
            }

            @Override
            public int onCheckedClick(int position, Image image) {
                return checkedImage(image);
            }
        });
        rvImageList.setAdapter(mAdapter);
        loadImages();
    }

    /**
     * Returns 1 when the tick changed, 0 when a new tick was refused because the most allowed are
     * already chosen.
     */
    private int checkedImage(Image image) {
        // Say the limit is 9 and nine paths are chosen. Tapping a new picture shows the limit
        // toast and returns 0 with the list unchanged, while tapping one of the nine removes it.
        // The remove branch is tested first, so a full list can always shrink.
        int max = TravelerImgPicker.getMaxNum();
        if (Constant.imageList.contains(image.path)) {
            Constant.imageList.remove(image.path);
        } else if (Constant.imageList.size() >= max) {
            Utils.toast(getActivity(), "最多只能选择" + max + "张图片");
            return 0;
        } else {
            Constant.imageList.add(image.path);
        }
        // Only a TravelerImgPicker host is notified; under another activity the selection still
        // changes, but nothing is told.
        if (getActivity() instanceof TravelerImgPicker) {
            ((TravelerImgPicker) getActivity()).onSelectChanged();
        }
        return 1;
    }

    /**
     * Reads the media store off the main thread; paths whose file is gone are skipped.
     */
    private void loadImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<Image> images = new ArrayList<>();
                Cursor cursor = null;
                try {
                    // The projection order fixes the column indexes read below (0 path, 1 display
                    // name, 2 date added), and DATE_ADDED DESC puts the newest first.
                    cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED},
                            null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
                    while (cursor != null && cursor.moveToNext()) {
                        String path = cursor.getString(0);
                        // Media store rows can outlive their files, so only paths that exist on
                        // disk become grid items.
                        if (path != null && new File(path).exists()) {
                            Image image = new Image();
                            image.path = path;
                            image.name = cursor.getString(1);
                            image.time = cursor.getLong(2);
                            images.add(image);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e("TravelerImgPickerFragment:" + e.getMessage());
                } finally {
                    // The cursor is closed whether the loop ends normally or throws.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // The fragment may have left its activity while the query ran; in that case the
                // result is dropped.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The clear, the refill and the notify run together on the main
                            // thread, so the adapter never sees a half-filled list.
                            mImages.clear();
                            mImages.addAll(images);
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }).start();
    }
}
