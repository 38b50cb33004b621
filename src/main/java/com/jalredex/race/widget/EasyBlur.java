package com.jalredex.race.widget;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap: EasyBlur.with(context).bitmap(b).radius(3).scale(4).policy(BlurPolicy.FAST_BLUR).blur().
 * The picture is first shrunk by scale, then each pixel takes the mean of its neighbours within
 * radius (a box blur, run across the rows and then down the columns). The source stays untouched.
 */
public class EasyBlur {

    public enum BlurPolicy {
        FAST_BLUR
    }

    private Bitmap mBitmap;
    private int mRadius = 1;
    private int mScale = 1;

    private EasyBlur() {
    }

    public static EasyBlur with(Context context) {
        return new EasyBlur();
    }

    public EasyBlur bitmap(Bitmap bitmap) {
        this.mBitmap = bitmap;
        return this;
    }

    public EasyBlur radius(int radius) {
        this.mRadius = radius;
        return this;
    }

    public EasyBlur scale(int scale) {
        this.mScale = scale;
        return this;
    }

    /**
     * FAST_BLUR, the box blur below, is the one policy.
     */
    public EasyBlur policy(BlurPolicy policy) {
        return this;
    }

    public Bitmap blur() {
        if (mBitmap == null) {
            return null;
        }
        int scale = Math.max(1, mScale);
        int width = Math.max(1, mBitmap.getWidth() / scale);
        int height = Math.max(1, mBitmap.getHeight() / scale);
        Bitmap out = Bitmap.createScaledBitmap(mBitmap, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        if (mRadius < 1) {
            return out;
        }
        int[] pixels = new int[width * height];
        out.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] temp = new int[pixels.length];
        boxBlur(pixels, temp, width, height, mRadius, true);
        boxBlur(temp, pixels, width, height, mRadius, false);
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }

    /**
     * One pass of the box blur, along the rows (horizontal) or down the columns; the window is cut
     * at the picture's edges.
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = horizontal ? in[line * width + k] : in[k * width + line];
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    count++;
                }
                int index = horizontal ? line * width + i : i * width + line;
                out[index] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
    }
}
