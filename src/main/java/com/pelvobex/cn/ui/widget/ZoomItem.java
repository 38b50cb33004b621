/*
 * Holds the views of one page that ZoomViewPager animates while swiping: the page root, the
 * animated header, a level text, two score texts, five star images and two check boxes. The fields
 * are public and also reachable through getters and setters.
 */
package com.pelvobex.cn.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ZoomItem {
	
	/**
	 * 动画头部布局
	 */
	public RelativeLayout animationView;
	
	/**
	 * 等级显示
	 */
	public TextView hotelLevel;
	
	/**
	 * 主客打分显示 控件
	 */
	public TextView up,down;
	
	/**
	 * 主客打分显示 控件
	 */
	public ImageView star1,star2,star3,star4,star5;
	
	/**
	 * 主客BTN控件
	 */
	public SmoothCheckBox smoothCheckBoxUp,smoothCheckBoxDown;
	
	/**
	 * The view the pager's adapter adds and removes. During scrolling ZoomViewPager reads every
	 * other field through its getter, so each must be set before the page is swiped.
	 */
	public View rootView;

	public RelativeLayout getAnimationView() {
		return animationView;
	}

	public void setAnimationView(RelativeLayout animationView) {
		this.animationView = animationView;
	}

	public TextView getHotelLevel() {
		return hotelLevel;
	}

	public TextView getUp() {
		return up;
	}

	public TextView getDown() {
		return down;
	}

	public ImageView getStar1() {
		return star1;
	}

	public ImageView getStar2() {
		return star2;
	}

	public ImageView getStar3() {
		return star3;
	}

	public ImageView getStar4() {
		return star4;
	}

	public ImageView getStar5() {
		return star5;
	}

	public SmoothCheckBox getSmoothCheckBoxUp() {
		return smoothCheckBoxUp;
	}

	public SmoothCheckBox getSmoothCheckBoxDown() {
		return smoothCheckBoxDown;
	}

	public void setHotelLevel(TextView hotelLevel) {
		this.hotelLevel = hotelLevel;
	}

	public void setUp(TextView up) {
		this.up = up;
	}

	public void setDown(TextView down) {
		this.down = down;
	}

	public void setStar1(ImageView star1) {
		this.star1 = star1;
	}

	public void setStar2(ImageView star2) {
		this.star2 = star2;
	}

	public void setStar3(ImageView star3) {
		this.star3 = star3;
	}

	public void setStar4(ImageView star4) {
		this.star4 = star4;
	}

	public void setStar5(ImageView star5) {
		this.star5 = star5;
	}

	public void setSmoothCheckBoxUp(SmoothCheckBox smoothCheckBoxUp) {
		this.smoothCheckBoxUp = smoothCheckBoxUp;
	}

	public void setSmoothCheckBoxDown(SmoothCheckBox smoothCheckBoxDown) {
		this.smoothCheckBoxDown = smoothCheckBoxDown;
	}

	public View getRootView() {
		return rootView;
	}

	public void setRootView(View rootView) {
		this.rootView = rootView;
	}
	
	
}
