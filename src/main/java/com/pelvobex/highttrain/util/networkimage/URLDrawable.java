package com.pelvobex.highttrain.util.networkimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

/**
 * The drawable URLImageParser hands to Html at once; it draws bitmap once the image has loaded.
 */
@SuppressWarnings("deprecation")
public class URLDrawable extends BitmapDrawable {
    public Bitmap bitmap;

    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, getPaint());
        }
    }
}
