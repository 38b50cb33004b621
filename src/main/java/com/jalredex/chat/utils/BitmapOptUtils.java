package com.jalredex.chat.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片压缩: decode a picture at a reduced size.
 */
public class BitmapOptUtils {

    /**
     * The power-of-two sample size that brings the longer side of the picture down to about
     * maxSize pixels (1 when it is already smaller or cannot be read).
     */
    public static int getSimpleSize(String path, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        int simpleSize = 1;
        while (longSide / (simpleSize * 2) >= maxSize) {
            simpleSize *= 2;
        }
        return simpleSize;
    }

    /**
     * Decodes the picture at 1/simpleSize of its size; null when it cannot be read.
     */
    public static Bitmap getMinBitmap(String path, int simpleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = simpleSize < 1 ? 1 : simpleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
