/*
 * Builds colour state-list backgrounds and shrinks bitmaps by re-encoding them as JPEG.
 * getStateListDrawableColor is called on a lazily created shared instance, while compressBmpToFile
 * is static and needs no instance.
 */
package com.pelvobex.cn.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具
 */
public class BitmapUtil {

    /**
     * Created on the first getInstance call. The class holds no other state.
     */
    private static BitmapUtil instance;

    public static BitmapUtil getInstance() {
        if (instance == null) {
            instance = new BitmapUtil();
        }
        return instance;
    }

    /**
     * 按状态取颜色的背景：按下、获得焦点、不可用、普通
     */
    public StateListDrawable getStateListDrawableColor(int normal, int pressed, int focused, int unable) {
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first state set that matches, so pressed wins over focused.
        // The empty set added last catches every remaining state.
        drawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, new ColorDrawable(pressed));
        drawable.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_enabled}, new ColorDrawable(focused));
        drawable.addState(new int[]{-android.R.attr.state_enabled}, new ColorDrawable(unable));
        drawable.addState(new int[]{}, new ColorDrawable(normal));
        return drawable;
    }

    /**
     * 压缩图片（JPEG 质量逐步降低，直到不超过 100KB 或质量降到 10），返回压缩后的图片
     */
    public static Bitmap compressBmpToFile(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 80;
        bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Quality steps 80, 70 and so on down to 10, which is at most eight encodes. The size
        // check uses integer division, so a 103,000-byte result counts as 100 KB and ends the
        // loop.
        while (baos.toByteArray().length / 1024 > 100 && options > 10) {
            baos.reset();
            options -= 10;
            bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        byte[] bytes = baos.toByteArray();
        // Returns a new Bitmap decoded from the compressed JPEG bytes. Nothing is written to a
        // file.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
