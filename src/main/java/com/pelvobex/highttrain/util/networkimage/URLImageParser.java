/*
 * Supplies images for Html.fromHtml: getDrawable returns an empty URLDrawable at once and asks
 * Universal Image Loader's singleton to fetch the source. When loading completes, the bitmap and
 * its bounds go into that same drawable, and the TextView's text is set again so it is laid out
 * with the real size. With isFullWidth the bitmap is first scaled to the TextView's width.
 */
package com.pelvobex.highttrain.util.networkimage;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Html.fromHtml 的图片加载器，图片加载完成后刷新 TextView
 */
public class URLImageParser implements Html.ImageGetter {
    TextView mTextView;
    boolean isFullWidth = false;


    public URLImageParser(TextView t) {
        this.mTextView = t;
    }

    public URLImageParser(TextView t, boolean isFullWidth) {
        this.mTextView = t;
        this.isFullWidth = isFullWidth;
    }

    @Override
    public Drawable getDrawable(String source) {
        final URLDrawable urlDrawable = new URLDrawable();

        ImageLoader.getInstance().loadImage(source, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
                if (isFullWidth) {
                    // 按 TextView 宽度等比缩放图片
                    Matrix matrix = new Matrix();
                    // The scale factor is TextView width divided by image width: a 1080-pixel view
                    // and a 540-pixel image give 2.0, keeping the aspect ratio.
                    float num = (float) mTextView.getWidth() / loadedImage.getWidth();
                    matrix.postScale(num, num);
                    Bitmap resizeBitmap = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(), loadedImage.getHeight(), matrix, true);
                    urlDrawable.bitmap = resizeBitmap;
                    urlDrawable.setBounds(0, 0, resizeBitmap.getWidth(), resizeBitmap.getHeight());
                } else {
                    urlDrawable.bitmap = loadedImage;
                    urlDrawable.setBounds(0, 0, loadedImage.getWidth(), loadedImage.getHeight());
                }

                URLImageParser.this.mTextView.invalidate();
                // Setting the same text again makes the TextView lay out anew with the updated
                // drawable bounds, which invalidate alone only redraws.
                URLImageParser.this.mTextView.setText(URLImageParser.this.mTextView.getText());
            }
        });

        return urlDrawable;
    }
}
