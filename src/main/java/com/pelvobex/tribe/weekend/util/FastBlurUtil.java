package com.pelvobex.tribe.weekend.util;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap for the frosted backgrounds behind the weekend panels.
 */
public class FastBlurUtil {

    /**
     * Returns a blurred copy of bitmap at 1/scale of its size (the view stretches it back): the
     * copy is box-blurred with a 3-pixel radius, once across and once down.
     */
    public static Bitmap toBlur(Bitmap bitmap, int scale) {
        int w = Math.max(1, bitmap.getWidth() / scale);
        int h = Math.max(1, bitmap.getHeight() / scale);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pix = new int[w * h];
        small.getPixels(pix, 0, w, 0, 0, w, h);
        boxBlur(pix, w, h, 3, true);
        boxBlur(pix, w, h, 3, false);
        small.setPixels(pix, 0, w, 0, 0, w, h);
        return small;
    }

    private static void boxBlur(int[] pix, int w, int h, int radius, boolean across) {
        int lines = across ? h : w;
        int len = across ? w : h;
        int[] line = new int[len];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < len; i++) {
                line[i] = pix[across ? l * w + i : i * w + l];
            }
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
                    int c = line[k];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                pix[across ? l * w + i : i * w + l] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
