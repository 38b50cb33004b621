package com.jalredex.chat.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件大小: sizes of files and folders, as text or in a given unit.
 */
public class FileSizeUtils {
    /** 获取文件大小单位为B */
    public static final int SIZETYPE_B = 1;
    /** 获取文件大小单位为KB */
    public static final int SIZETYPE_KB = 2;
    /** 获取文件大小单位为MB */
    public static final int SIZETYPE_MB = 3;
    /** 获取文件大小单位为GB */
    public static final int SIZETYPE_GB = 4;

    /**
     * Size of a file, or of everything in a folder, as text ("1.25MB"); "0B" when missing.
     */
    public static String getAutoFileOrFilesSize(String filePath) {
        File file = new File(filePath);
        long size = file.isDirectory() ? getFileSizes(file) : file.length();
        return FormetFileSize(size);
    }

    private static long getFileSizes(File dir) {
        long size = 0;
        File[] list = dir.listFiles();
        if (list == null) return 0;
        for (File f : list) {
            size += f.isDirectory() ? getFileSizes(f) : f.length();
        }
        return size;
    }

    /**
     * 1023 → "1023B", 2048 → "2.00KB", 3 MB → "3.00MB".
     */
    public static String FormetFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#.00");
        if (fileS == 0) {
            return "0B";
        }
        if (fileS < 1024) {
            return fileS + "B";
        } else if (fileS < 1048576) {
            return df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            return df.format((double) fileS / 1048576) + "MB";
        } else {
            return df.format((double) fileS / 1073741824) + "GB";
        }
    }

    /**
     * The size in the unit sizeType (SIZETYPE_B … SIZETYPE_GB), two decimals.
     */
    public static double FormetFileSize(long fileS, int sizeType) {
        double value;
        switch (sizeType) {
            case SIZETYPE_KB:
                value = (double) fileS / 1024;
                break;
            case SIZETYPE_MB:
                value = (double) fileS / 1048576;
                break;
            case SIZETYPE_GB:
                value = (double) fileS / 1073741824;
                break;
            default:
                value = fileS;
                break;
        }
        return Math.round(value * 100) / 100.0;
    }

    /**
     * Bytes as KB text ("12.50KB").
     */
    public static String fileSizeKB(long fileS) {
        return new DecimalFormat("0.00").format((double) fileS / 1024) + "KB";
    }
}
