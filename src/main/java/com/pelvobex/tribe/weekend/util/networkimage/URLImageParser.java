/*
 * Supplies drawables for Html image tags. Each source gets an empty URLDrawable returned at once
 * while the Universal Image Loader singleton fetches the bitmap in the background. When loading
 * completes, the bitmap is stored in that same drawable with matching bounds, optionally scaled to
 * the TextView's width. The TextView's text is then set again so the layout picks up the new size.
 */
package com.pelvobex.tribe.weekend.util.networkimage;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

@SuppressWarnings("deprecation")
public class URLImageParser implements Html.ImageGetter {
	TextView mTextView;
	boolean isFullWidth=false;

	public URLImageParser(TextView t) {
		this.mTextView = t;
	}

	public URLImageParser(TextView t,boolean isFullWidth){
		this.mTextView = t;
		this.isFullWidth = isFullWidth;
	}


	@Override
	public Drawable getDrawable(final String source) {
		final URLDrawable urlDrawable = new URLDrawable();
		ImageLoader.getInstance().loadImage(source, new SimpleImageLoadingListener() {

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if(isFullWidth){
					Matrix matrix = new Matrix();
					// One scale factor for both axes, so the width matches the view. For example,
					// a 720-pixel-wide TextView and a 360x200 image give 2.0 and a 720x400 bitmap.
					float num = (float) mTextView.getWidth() / loadedImage.getWidth();
					matrix.postScale(num,num);

					Bitmap resizeBitmap = Bitmap.createBitmap(loadedImage,0,0,loadedImage.getWidth(),loadedImage.getHeight(),matrix,true);
					urlDrawable.bitmap = resizeBitmap;
					urlDrawable.setBounds(0, 0, resizeBitmap.getWidth(), resizeBitmap.getHeight());
				} else {
					urlDrawable.bitmap = loadedImage;
					urlDrawable.setBounds(0, 0, loadedImage.getWidth(), loadedImage.getHeight());
				}

				mTextView.invalidate();
				mTextView.setText(mTextView.getText());
			}

		});
		return urlDrawable;
	}
}
