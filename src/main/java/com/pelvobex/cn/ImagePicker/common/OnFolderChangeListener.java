/*
 * One-method callback, implemented by whatever reacts to a folder switch.
 */
package com.pelvobex.cn.ImagePicker.common;

import com.pelvobex.cn.ImagePicker.bean.Folder;

/**
 * 解决问题：文件夹切换回调，传递选中的文件夹和文件夹的下标索引
 */
public interface OnFolderChangeListener {
    void onChange(int position, Folder folder);
}
