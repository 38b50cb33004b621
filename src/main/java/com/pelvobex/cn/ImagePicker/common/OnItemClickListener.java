/*
 * Tells a plain image tap apart from a check-box tap; the check-box handler returns an int to its
 * caller.
 */
package com.pelvobex.cn.ImagePicker.common;

import com.pelvobex.cn.ImagePicker.bean.Image;

/**
 * 解决问题：图片点击与选中的回调
 */
public interface OnItemClickListener {
    void onImageClick(int position, Image image);

    int onCheckedClick(int position, Image image);
}
