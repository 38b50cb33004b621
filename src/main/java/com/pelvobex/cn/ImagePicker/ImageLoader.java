package com.pelvobex.cn.ImagePicker;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * 解决问题：加载图片
 * 注意事项：图片加载需要自定义实现
 */
public interface ImageLoader extends Serializable {
    /**
     * @param context 上下文
     * @param path 图片路径
     * @param imageView 需要加载图片的 ImageView
     */
    void displayImage(Context context, String path, ImageView imageView);
}
