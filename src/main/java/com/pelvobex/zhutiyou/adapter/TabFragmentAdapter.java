/*
 * Builds a pager of fragment pages together with their tab views. Each addClassAndTab call
 * inflates a tab, sizes its underline and may show it, adds the tab to a PagerSlidingTabStrip, and
 * appends the fragment class and its argument Bundle to two parallel lists. getItem later creates
 * a fresh fragment from the class and bundle at the same position, so both lists grow together in
 * tab order. The bundle's "index" value also places the tab view in tabViewList, where getTabView
 * reads it back.
 */
package com.pelvobex.zhutiyou.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.ui.view.PagerSlidingTabStrip;
import com.pelvobex.zhutiyou.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentAdapter extends FragmentStatePagerAdapter {

	List<Class<? extends Fragment>> framclazzList = new ArrayList<Class<? extends Fragment>>();
	List<Bundle> bundleList = new ArrayList<Bundle>();
	List<View> tabViewList = new ArrayList<View>();
	/**
	 * With -1, the tab whose bundle index is 0 gets the visible underline. Otherwise it is the tab
	 * whose index equals this value.
	 */
	int selected = -1;//默认选择
	Context context = null;
	
	public TabFragmentAdapter(FragmentManager fm,Context context) {
		super(fm);
		this.context = context;
	}
	
	public TabFragmentAdapter(FragmentManager fm,Context context,int selected) {
		super(fm);
		this.context = context;
		this.selected = selected;
	}

	public void addFragmentClazz(Class<? extends Fragment> f) {
		framclazzList.add(f);
	}
	
	public void addBundle(Bundle b) {
		bundleList.add(b);
	}

	
	@SuppressWarnings("deprecation")
	@Override
	public Fragment getItem(int position) {
		// Creates a new fragment by class name with the stored bundle as its arguments. bundleList
		// needs an entry at the same position, which addClassAndTab keeps by adding one bundle per
		// class.
		return Fragment.instantiate(context, framclazzList.get(position).getName(),bundleList.get(position));
	}

	@Override
	public int getCount() {
		// Counts fragment classes, including any added through addFragmentClazz alone without a
		// matching bundle.
		return framclazzList.size();
	}

	public void addClassAndTab(String tabtitle,
			Class<? extends Fragment> fclazz,Bundle bundle,PagerSlidingTabStrip pageSlidingTagStrip,int num){
		// A missing "index" key means 0. tabViewList.add(index, ...) needs index no larger than
		// the list's current size, so indexes are normally given as 0, 1, 2 in call order.
		int index = bundle.getInt("index",0);
		View tabV = UIUtils.inflate(R.layout.view_theme_place_toptab);
		View v_line = tabV.findViewById(R.id.v_tabline);
		TextView tv_title = (TextView)tabV.findViewById(R.id.tv_top_title);
		if (context != null && v_line != null) {
			LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) v_line.getLayoutParams();
			Activity act = (Activity)context;
			Display display = act.getWindowManager().getDefaultDisplay(); 
			int viewWidth  = display.getWidth();
			// A positive num sizes the underline as 25dp in pixels times num, so num 4 gives
			// 100dp. Otherwise it takes a quarter of the display width, for example 270 px on a
			// 1080 px display.
			if (num > 0) {
				layoutParams.width = UIUtils.dip2px(25)*num;
			}else {
				layoutParams.width = viewWidth/4;
			}
			v_line.setLayoutParams(layoutParams);
		}
		// The underline is made visible only when num is negative. With num 0 or positive, it
		// keeps the visibility set in the layout.
		if (selected == -1 && index == 0 && num < 0) {
			v_line.setVisibility(View.VISIBLE);
		}else if (selected != -1 && index == selected && num < 0) {
			v_line.setVisibility(View.VISIBLE);
		}
		tv_title.setText(tabtitle);
		tabViewList.add(index, tabV);
		pageSlidingTagStrip.addTab(tabV);
		this.addFragmentClazz(fclazz);
		this.addBundle(bundle);
	}
	
	/**
	 * Same as the overload above with two differences. A positive num divides the display width by
	 * num, so 3 on 1080 px gives 360 px. The underline visibility also ignores num.
	 */
	public void addClassAndTab(String tabtitle,
			Class<? extends Fragment> fclazz,Bundle bundle,PagerSlidingTabStrip pageSlidingTagStrip,int num,int type){
		int index = bundle.getInt("index",0);
		View tabV = UIUtils.inflate(R.layout.view_theme_place_toptab);
		View v_line = tabV.findViewById(R.id.v_tabline);
		TextView tv_title = (TextView)tabV.findViewById(R.id.tv_top_title);
		if (context != null && v_line != null) {
			LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) v_line.getLayoutParams();
			Activity act = (Activity)context;
			Display display = act.getWindowManager().getDefaultDisplay(); 
			int viewWidth  = display.getWidth();
			if (num > 0) {
				layoutParams.width = viewWidth/num;
			}else {
				layoutParams.width = viewWidth/4;
			}
			v_line.setLayoutParams(layoutParams);
		}
		if (selected == -1 && index == 0) {
			v_line.setVisibility(View.VISIBLE);
		}else if (selected != -1 && index == selected) {
			v_line.setVisibility(View.VISIBLE);
		}
		tv_title.setText(tabtitle);
		tabViewList.add(index, tabV);
		pageSlidingTagStrip.addTab(tabV);
		this.addFragmentClazz(fclazz);
		this.addBundle(bundle);
	}
	
	/**
	 * Returns null for an empty list or an index outside 0 to size minus 1, not throwing.
	 */
	public View getTabView(int index){
		if (tabViewList != null && tabViewList.size() > 0 && index >= 0 && index < tabViewList.size()) {
			return tabViewList.get(index);
		}
		return null;
	}
	
	/**
	 * Builds a one-key Bundle, such as getBundle("index", 2), suited to passing as the bundle to
	 * addClassAndTab.
	 */
	public Bundle getBundle(String key,int value){
		Bundle b = new Bundle();
		b.putInt(key,value);
		return b;
	}
	
}
