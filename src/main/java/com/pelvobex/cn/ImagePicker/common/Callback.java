/*
 * Listener for picker events: selecting or unselecting an image, a pick in single mode, the file
 * from a camera shot, and preview page changes.
 */
package com.pelvobex.cn.ImagePicker.common;

import java.io.File;
import java.io.Serializable;

/**
 * 解决问题：对图片处理一系列监听
 */
public interface Callback extends Serializable {

    // 选中了某张图片
    void onImageSelected(String path);
    // 取消选中某张图片
    void onImageUnselected(String path);

    // 单选模式下选中了某张图片
    void onSingleImageSelected(String path);

    // 拍照后回调图片文件
    void onCameraShot(File imageFile);

    void onPreviewChanged(int position, int total, boolean isSelected);

}
