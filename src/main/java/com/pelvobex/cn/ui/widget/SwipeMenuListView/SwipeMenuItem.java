/*
 * Holds how one swipe-menu button looks: its title, title color and size, background, width and
 * height. The list reads these when it builds each row's buttons.
 */
package com.pelvobex.cn.ui.widget.SwipeMenuListView;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's swipe menu: its background, size and title.
 */
public class SwipeMenuItem {

	private Context mContext;
	private String title;
	private Drawable background;
	/**
	 * Used as an ARGB int; if never set it stays 0, which is fully transparent.
	 */
	private int titleColor;
	/**
	 * If this is 0 or less, the button keeps its default text size.
	 */
	private int titleSize;
	private int width;
	/**
	 * 0, the default, also makes the button fill the row's height.
	 */
	private int height;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Drawable getBackground() {
		return background;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public int getTitleSize() {
		return titleSize;
	}

	/** In sp. */
	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public int getWidth() {
		return width;
	}

	/** In px. */
	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	/** In px, or -1 to fill the row's height. */
	public void setHeight(int height) {
		this.height = height;
	}
}
