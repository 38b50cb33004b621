/*
 * Link span drawn in the given color string, or in the paint's link color when that string is
 * empty, and always without an underline.
 */
package com.jalredex.chat.utils;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.URLSpan;

@SuppressLint("ParcelCreator")
public class IoURLSpan extends URLSpan {
	String color;
	public IoURLSpan(String url,String color) {
		super(url);
		this.color=color;
	}
	@Override
	public void updateDrawState(TextPaint ds) {
		if (ds!=null) {
			// A non-empty color must be in a format Color.parseColor accepts, such as "#RRGGBB",
			// or this call throws.
			ds.setColor(TextUtils.isEmpty(color)?ds.linkColor:Color.parseColor(color));
			ds.setUnderlineText(false);
		}
	}
}
