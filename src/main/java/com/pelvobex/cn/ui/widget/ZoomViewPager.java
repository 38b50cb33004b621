/*
 * A ViewPager whose pages come from a list of ZoomItem objects and which shrinks and fades page
 * contents while swiping. initList stores the items, and the lazily built adapter adds and removes
 * each item's root view. A delegate listener, registered through setOnPageChangeListenerDelegate,
 * interpolates a pixel value from the scroll offset. executeAnimator turns that value into
 * margins, alpha, text sizes, star padding and check-box size on the leaving and arriving pages.
 */
package com.pelvobex.cn.ui.widget;

import android.animation.TypeEvaluator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelvobex.cn.utils.PelvoBexLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个Viewpager 可以在左右切换视图时候动画
 * 
 */
public class ZoomViewPager extends ViewPager {

	public Context mContext;
	/**
	 * Two less than the list size once initList runs, e.g. 5 items give 3; -1 before that.
	 */
	public int realSize = -1;
	public List<ZoomItem> list = new ArrayList<ZoomItem>();
	private ArrayList<Fragment> fragmentList;

	public ZoomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public ZoomViewPager(Context context) {
		super(context);
		mContext = context;
	}

	// 将视图绑定到viewPager上
	public void initList(List<ZoomItem> list) {
		// The adapter reads this field on each call, so it sees the new list.
		this.list = list;
		realSize = list.size() - 2;
	}

	private CutomPagerAdapter mAdapterDefault = null;

	public CutomPagerAdapter getAdapterDefault() {
		// Built once, then the same instance is returned on each call.
		if (mAdapterDefault == null) {
			mAdapterDefault = new CutomPagerAdapter();
		}
		return mAdapterDefault;
	}

	public void setOnPageChangeListenerDelegate(
			OnPageChangeListenerDelegate listener) {
		// Only a delegate listener can be registered here, which ties the zoom animation to page
		// scrolling.
		super.setOnPageChangeListener(listener);
	}

	protected class CutomPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the root view itself as the page key, so an identity check
			// matches them.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = null;
			// With an empty list no view is added and null is returned.
			if (list != null && list.size() != 0) {
				view = list.get(position).getRootView();
				container.addView(view);
			}
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			if (list != null && list.size() != 0) {
				container.removeView(list.get(position).getRootView());
			}
		}

	}

	/**
	 * dp转px的工具
	 */
	public int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adds 0.5 before truncating to round, e.g. 20dp at density 3.0 gives 60.5, then 60 px.
		return (int) (dipValue * scale + 0.5);
	}

	/** The changed px. */
	public int getChangePx(int dp) {
		return dip2px(mContext, dp);
	}

	/**
	 * 这个类主要是控制切换动画的
	 */
	public class OnPageChangeListenerDelegate implements OnPageChangeListener {

		private FloatEvaluator floatEvaluator = new FloatEvaluator();

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public void onPageSelected(int arg0) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffSetPixels) {
			
			ZoomItem view = null;
			
			PelvoBexLog.sout(position+"");
			// position is the page on the left of the scroll; the page to its right is animated
			// too unless position is the last index.
			if(position!=list.size()-1){
				view = list.get(position+1);
			}
			
			ZoomItem preView = list.get(position);

			// At density 2.0 the full change is 40 px. Offset 0.25 gives -30 here, used as 30, and
			// 10 below, so the arriving page moves from a 40 px margin toward 0 while the leaving
			// page moves from 0 toward 40.
			float currentChangeValue = floatEvaluator.evaluate(positionOffset,
					-getChangePx(20), 0);

			float preCurrentChangeValue = floatEvaluator.evaluate(
					positionOffset, 0, getChangePx(20));
			if(position!=list.size()-1){
				executeAnimator(view, Math.abs(currentChangeValue));
			}
			executeAnimator(preView, preCurrentChangeValue);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	}

	/**
	 * 在API11以上才可以进行动画
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void executeAnimator(ZoomItem view, float currentChangeValue) {
		
		// A new LayoutParams on each call replaces the header's previous ones, so the margin set
		// here is absolute, not added.
		android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		
		int marginsValue = (int) (currentChangeValue);
		
		// Alpha falls linearly from 1 at value 0 to 0.5 at the full 20dp change.
		float alpha = 1 - (currentChangeValue / getChangePx(20) / 2);
		
		PelvoBexLog.sout("alpha ----> " + alpha);
		
		params.setMargins(marginsValue, marginsValue, marginsValue, marginsValue);
		
		view.getAnimationView().setLayoutParams(params);
		
		view.getAnimationView().requestLayout();
		
		view.getAnimationView().setAlpha(alpha);
		
		PelvoBexLog.sout((20 + (currentChangeValue / 10)) + "");
		PelvoBexLog.d((20 + (currentChangeValue / 10)) + "");
		
		// A tenth of the px value is taken off sizes given in scaled pixels, e.g. at density 2.0
		// the full 40 px turns level 18 into 14 and scores 14 into 10.
		view.getHotelLevel().setTextSize(18 - (currentChangeValue / 10));
		
		view.getUp().setTextSize(14 - (currentChangeValue / 10));
		
		view.getDown().setTextSize(14 - (currentChangeValue / 10));
		
		// Star padding is an eighth of the margin, e.g. 40 px gives 5 px on each side.
		view.getStar1().setPadding(marginsValue / 8, marginsValue / 8, marginsValue / 8 , marginsValue / 8);
		view.getStar2().setPadding(marginsValue / 8, marginsValue / 8, marginsValue / 8 , marginsValue / 8);
		view.getStar3().setPadding(marginsValue / 8, marginsValue / 8, marginsValue / 8 , marginsValue / 8);
		view.getStar4().setPadding(marginsValue / 8, marginsValue / 8, marginsValue / 8 , marginsValue / 8);
		view.getStar5().setPadding(marginsValue / 8, marginsValue / 8, marginsValue / 8 , marginsValue / 8);
		
		// Both check boxes share one square size of 20dp minus a tenth of the value, e.g. 40 − 4 =
		// 36 px at density 2.0.
		android.widget.LinearLayout.LayoutParams scbParams  = new LinearLayout.LayoutParams((int) (getChangePx(20) - (currentChangeValue / 10)), (int)(getChangePx(20) - (currentChangeValue / 10)));
		view.getSmoothCheckBoxUp().setLayoutParams(scbParams);
		view.getSmoothCheckBoxDown().setLayoutParams(scbParams);
		
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static class FloatEvaluator implements TypeEvaluator<Number> {

		@Override
		public Float evaluate(float fraction, Number startValue,
				Number endValue) {
			// Linear interpolation: start plus fraction times the distance to end, e.g. fraction
			// 0.25 from -40 to 0 gives -30.
			float startFloat = startValue.floatValue();
			return startFloat + fraction
					* (endValue.floatValue() - startFloat);
		}
	}

}
