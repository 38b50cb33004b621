/*
 * Shows local images in a grid picker, loading each at a quarter of the screen width, with
 * optional numbered multi-selection. The selection lives in the static Constant.imageList of image
 * paths, and its order gives each picked image its number. The OnItemClickListener decides whether
 * a tap on the check area counts; this adapter only redraws from that list. When the selection
 * reaches config.maxNum, the unselected images get a mask.
 */
package com.pelvobex.traveler2.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.pelvobex.cn.ImagePicker.ImgSelConfig;
import com.pelvobex.cn.ImagePicker.bean.Image;
import com.pelvobex.cn.ImagePicker.common.Constant;
import com.pelvobex.cn.ImagePicker.common.OnItemClickListener;
import com.pelvobex.cn.easyadapter.recyclerview.EasyRVAdapter;
import com.pelvobex.cn.easyadapter.recyclerview.EasyRVHolder;
import com.pelvobex.traveler.R;
import com.jalredex.chat.utils.Utils;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class TravelerImageListAdapter extends EasyRVAdapter<Image> {

    private OnItemClickListener listener;

    private Context context;
    private boolean showCamera;
    private boolean mutiSelect;
    private ImgSelConfig config;
    private ImageOptions imageOptions;

    public TravelerImageListAdapter(Context context, List<Image> list, ImgSelConfig config) {
        super(context, list, R.layout.item_traveler_list);
        this.context = context;
        this.config = config;
        // On a 1080-pixel-wide screen each image is decoded at 270 by 270, and RGB_565 uses two
        // bytes per pixel instead of four.
        int imageWidth = Utils.getScreenWidth(context) / 4;
        imageOptions = new ImageOptions.Builder()
                .setConfig(Bitmap.Config.RGB_565)
                .setUseMemCache(true)
                .setSize(imageWidth, imageWidth)
                .build();
    }

    @Override
    protected void onBindData(final EasyRVHolder viewHolder, final int position, final Image item) {
        // The check-area listener is set only in multi-select mode, so setMutiSelect must be
        // called before binding to take effect.
        if (mutiSelect) {
            viewHolder.getView(R.id.prl_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // A return of 1 means the listener changed the selection. Any other value
                        // leaves the cell as it is.
                        int ret = listener.onCheckedClick(position, item);
                        if (ret == 1) {
                            //仅在多选中用到
                            if (Constant.imageList.contains(item.path)) {
                                if (Constant.imageList.size() < config.maxNum) {
                                    viewHolder.setText(R.id.ivPhotoCheaked, "" + (Constant.imageList.indexOf(item.path) + 1));
                                    viewHolder.setVisible(R.id.ivPhotoCheaked, true);
                                    viewHolder.setVisible(R.id.ivPhotoUnCheaked, false);
                                } else {
                                    TravelerImageListAdapter.this.notifyDataSetChanged();
                                }
                            } else {
                                TravelerImageListAdapter.this.notifyDataSetChanged();
                            }
                        }
                    }
                }
            });
        }
        viewHolder.setOnItemViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClick(position, item);
                }
            }
        });
        ImageView iv = viewHolder.getView(R.id.ivImage);
        x.image().bind(iv, item.path, imageOptions);
        if (mutiSelect) {
            viewHolder.setVisible(R.id.ivPhotoCheaked, true);
            // The number is the path's index in Constant.imageList plus one, so the display
            // follows pick order, not grid position.
            if (Constant.imageList.contains(item.path)) {
                viewHolder.setVisible(R.id.ivPhotoCheaked, true);
                viewHolder.setVisible(R.id.ivPhotoUnCheaked, false);
                Constant.imageList.indexOf(item.path);
                viewHolder.setText(R.id.ivPhotoCheaked, "" + (Constant.imageList.indexOf(item.path) + 1));
            } else {
                viewHolder.setVisible(R.id.ivPhotoCheaked, false);
                viewHolder.setVisible(R.id.ivPhotoUnCheaked, true);
            }
            // With maxNum 9 and nine paths selected, every unselected image is masked. The check
            // uses ==, so the mask shows only at exactly the limit.
            if (Constant.imageList.size() == config.maxNum && !Constant.imageList.contains(item.path)) {
                viewHolder.setVisible(R.id.v_mask, true);
            } else {
                viewHolder.setVisible(R.id.v_mask, false);
            }
        } else {
            // Single-select mode hides both check marks, while the whole-item click still reports
            // onImageClick.
            viewHolder.setVisible(R.id.ivPhotoUnCheaked, false);
            viewHolder.setVisible(R.id.ivPhotoCheaked, false);
        }
    }

    public void setShowCamera(boolean b) {
        showCamera = b;
    }

    public void setMutiSelect(boolean b) {
        mutiSelect = b;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gets type 1 only when showCamera is set; every other position is type 0.
        return position == 0 && showCamera ? 1 : 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;

    }
}
