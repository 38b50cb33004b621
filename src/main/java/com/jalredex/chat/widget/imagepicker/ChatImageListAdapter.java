/*
 * Shows each Image in a grid, loading its path into ivImage through xUtils at a reduced size. In
 * multi-select mode each cell shows either a numbered check badge or an unchecked marker, based on
 * the shared static Constant.imageList of selected paths, which this adapter only reads. A grey
 * mask covers unselected cells once that list reaches config.maxNum. Clicks go to the
 * OnItemClickListener: in multi-select mode onCheckedClick decides the outcome; otherwise
 * onImageClick is called.
 */
package com.jalredex.chat.widget.imagepicker;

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
import com.jalredex.chat.R;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ChatImageListAdapter extends EasyRVAdapter<Image> {

    private Context context;
    private boolean showCamera;

    private boolean mutiSelect;

    private OnItemClickListener listener;

    private ImgSelConfig config;
    private ImageOptions imageOptions;

    public ChatImageListAdapter(Context context, List<Image> list, ImgSelConfig config) {
        super(context, list, R.layout.chat_image_picker_activity_item);
        this.context = context;
        this.config = config;

        // The decode size is a square a quarter of the screen wide; for example, a 1080 px screen
        // gives 270×270. RGB_565 stores 2 bytes per pixel, which keeps memory low.
        int width = Utils.getScreenWidth(context) / 4;


        imageOptions = new ImageOptions.Builder().setConfig(Bitmap.Config.RGB_565).setUseMemCache(true).setSize(width, width).build();

    }

    @Override
    protected void onBindData(final EasyRVHolder viewHolder, final int position, final Image item) {
        viewHolder.setOnItemViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mutiSelect and listener are read when the click happens, not when the cell is
                // bound, so later setter calls also change existing cells.
                if (mutiSelect) {
                    if (listener != null) {
                        int result = listener.onCheckedClick(position, item);
                        // A result of 1 means the selection changed. If the path is now selected
                        // and the list is below the limit, only this cell is updated, with badge
                        // number index+1. Otherwise every cell is rebound, because other numbers
                        // or masks may shift. For example, removing the 2nd of 5 renumbers the
                        // later three.
                        if (result == 1) {
                            if (Constant.imageList.contains(item.path)) {
                                if (Constant.imageList.size() < config.maxNum) {
                                    viewHolder.setText(R.id.ivPhotoCheaked, "" + (Constant.imageList.indexOf(item.path) + 1));
                                    viewHolder.setVisible(R.id.ivPhotoCheaked, true);
                                    viewHolder.setVisible(R.id.ivPhotoUnCheaked, false);
                                } else {
                                    notifyDataSetChanged();
                                }
                            } else {
                                notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onImageClick(position, item);
                    }
                }
            }
        });
        ImageView iv = viewHolder.getView(R.id.ivImage);
        x.image().bind(iv, item.path, imageOptions);
        // The badge number is the path's 1-based position in selection order; for example, the
        // third selected path shows "3".
        if (mutiSelect) {
            viewHolder.setVisible(R.id.ivPhotoCheaked, true);
            if (Constant.imageList.contains(item.path)) {
                viewHolder.setVisible(R.id.ivPhotoCheaked, true);
                viewHolder.setVisible(R.id.ivPhotoUnCheaked, false);
                Constant.imageList.indexOf(item.path);
                viewHolder.setText(R.id.ivPhotoCheaked, "" + (Constant.imageList.indexOf(item.path) + 1));
            } else {
                viewHolder.setVisible(R.id.ivPhotoCheaked, false);
                viewHolder.setVisible(R.id.ivPhotoUnCheaked, true);
            }
            LogUtils.d("imageList:" + Constant.imageList.size() + "  config.maxNum:" + config.maxNum + "  " + GsonUtils.toJson(Constant.imageList) + "  item.path:" + item.path);
            // With maxNum 9 and 9 paths selected, every unselected cell is masked and selected
            // cells stay clear.
            if (Constant.imageList.size() == config.maxNum && !Constant.imageList.contains(item.path)) {
                viewHolder.setVisible(R.id.v_mask_background, true);
            } else {
                viewHolder.setVisible(R.id.v_mask_background, false);
            }
        } else {
            // In single-select mode neither selection marker is shown.
            viewHolder.setVisible(R.id.ivPhotoUnCheaked, false);
            viewHolder.setVisible(R.id.ivPhotoCheaked, false);
        }
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setMutiSelect(boolean mult) {
        mutiSelect = mult;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 only for position 0 when showCamera has been set; every other case returns 0.
        return position == 0 && showCamera ? 1 : 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
