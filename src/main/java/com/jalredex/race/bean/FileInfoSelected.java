/*
 * Mutable record for one file entry. It keeps raw values such as the byte size and the
 * modification time beside their formatted display strings, along with a directory flag and a
 * selection flag. Nothing in the class keeps the raw and formatted values consistent.
 */
package com.jalredex.race.bean;

public class FileInfoSelected {
    /**
     * 文件名
     */
    public String fileName;

    /**
     * 文件路径
     */
    public String filePath;
    /**
     * 文件大小
     */
    public long fileSize;
    /**
     * 格式化之后的文件大小
     */
    public String fileSizeF;
    
    /**
     * 是否文件夹
     */
    public boolean isDirectory;

    /**
     * 文件修改时间
     */
    public long lastModified;

    /**
     * 文件类型
     */
    public String suffix;

    /**
     * 时间格式化
     */
    public String time;

    public String type;
    
    /**
     * 是否选中
     */
    public boolean isChecked;
}
