/*
 * Plain data holder for one image folder: its name, path, cover image and image list, plus a flag
 * marking the combined all-images entry. Folders compare equal by path, ignoring case.
 */
package com.pelvobex.cn.ImagePicker.bean;

import java.util.List;

public class Folder {
    public String name;  //当前文件夹的名字
    public String path;  //当前文件夹的路径
    public Image cover;  //当前文件夹需要要显示的缩略图文件
    public List<Image> images; //当前文件夹下所有图片的集合
    public boolean isAll = false; //这个文件夹下是否全部图片的集合

    public Folder() { }

    public Folder(boolean isAll) { this.isAll = isAll; }

    /**
     * 只要文件夹的路径相同（忽略大小写），就认为是相同的文件夹
     */
    @Override
    public boolean equals(Object o) {
        // A non-Folder argument fails the cast, prints the trace, and falls back to identity
        // comparison.
        try {
            Folder other = (Folder) o;
            return this.path.equalsIgnoreCase(other.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }
}
