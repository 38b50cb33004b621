/*
 * Builds the first emoji tab. It splits EmjoyData.emjoysStr into pages of 18 icons, creates one
 * six-column GridView per page up front, and draws one indicator dot per page. Tapping an icon
 * wraps its string in a SpannableString that shows the matching EmjoyData.resId image, then passes
 * it to the OnAddEmjoy callback if one is set. The page views live in gridViewList and are reused;
 * the pager only attaches and detaches them.
 */
package com.jalredex.chat.emjoy;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalredex.chat.R;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;

public class EmjoyPagerAdapter extends PagerAdapter implements
		AdapterView.OnItemClickListener {

	private Activity mActivity;
	private ViewPager mViewPager;

	private LinearLayout mPointLayout;
	private ArrayList<GridView> gridViewList;

	private OnAddEmjoy mOnAddEmjoy;

	public EmjoyPagerAdapter(Activity activity, ViewPager viewPager,
			LinearLayout pointLayout) {
		this.mActivity = activity;
		this.mViewPager = viewPager;
		this.mPointLayout = pointLayout;
		// initPoint must run second. It calls getCount, which reads gridViewList.size(), and
		// gridViewList is still null until initGridViewList has run.
		initGridViewList();
		initPoint();
	}

	private void initGridViewList() {

		gridViewList = new ArrayList<GridView>();

		// The page count rounds up. For example, 40 strings give 40 / 18 = 2.22, so 3 pages.
		float ceil = EmjoyData.emjoysStr.length / 18f;

		int size = (int) Math.ceil(ceil);

		for (int i = 0; i < size; i++) {
			GridView gridView = new GridView(mActivity);

			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			gridView.setLayoutParams(params);

			gridView.setBackgroundColor(Color.TRANSPARENT);
			gridView.setHorizontalSpacing(1);
			gridView.setVerticalSpacing(1);
			gridView.setCacheColorHint(0);
			gridView.setNumColumns(6);
			gridView.setGravity(Gravity.CENTER);

			gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

			EmjoyAdapter adapter = new EmjoyAdapter(i);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(this);

			gridViewList.add(gridView);
		}

		LogUtils.d("gridViewList:" + gridViewList.size() + "  size:" + size);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// getItemId returns the overall index, pagerPosition * 18 + position, so the same index
		// selects the image in resId. Cell 3 on page 1 gives index 21.
		String emoji = (String) parent.getAdapter().getItem(position);
		int pos = (int) parent.getAdapter().getItemId(position);

		int resid = EmjoyData.resId[pos];

		SpannableString spanString = new SpannableString(emoji);

		Drawable drawable = mActivity.getResources().getDrawable(resid);
		float density = Utils.getDensity(mActivity);
		// The image inside the text is a 25dp square, so at density 2 the bounds are 50 by 50
		// pixels.
		int widht = (int) (25 * density);

		drawable.setBounds(0, 0, widht, widht);
		ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
		// The span covers the whole emoji string, so the text keeps the string while it shows the
		// image.
		spanString.setSpan(span, 0, emoji.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (mOnAddEmjoy != null) {
			mOnAddEmjoy.addEmjoy(spanString);
		}
	}

	public void setOnAddEmjoy(OnAddEmjoy onAddEmjoy) {
		this.mOnAddEmjoy = onAddEmjoy;
	}

	@Override
	public int getCount() {
		return gridViewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The GridView is both the attached view and the returned key, so isViewFromObject can
		// match them by identity.
		container.addView(gridViewList.get(position));
		return gridViewList.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((GridView) object);
	}

	private void initPoint() {
		int count = getCount();
		float density = Utils.getDensity(mActivity);
		mPointLayout.removeAllViews();

		for (int i = 0; i < count; i++) {
			View pointView = new TextView(mActivity);
			int width = (int) (5 * density);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					width, width);
			if (i > 0) {
				// Each dot is 5dp square with a 5dp gap before it. The first dot gets the pink
				// shape to mark the starting page.
				params.leftMargin = width;
			}
			pointView.setLayoutParams(params);
			pointView.setBackgroundResource(i == 0 ? R.drawable.shape_viewpager_point_pink : R.drawable.shape_viewpager_point);

			mPointLayout.addView(pointView);
		}
	}

	class EmjoyAdapter extends BaseAdapter {
		private int pagerPosition;

		public EmjoyAdapter(int pagerPosition) {
			this.pagerPosition = pagerPosition;
		}

		@Override
		public int getCount() {
			// Page index 2 reports 2 cells and every other page reports 18. These counts must
			// match the lengths of emjoysStr and resId, or getItem and getView index past the
			// arrays.
			return pagerPosition != 2 ? 18 : 2;
		}

		@Override
		public long getItemId(int position) {
			return pagerPosition * 18 + position;
		}

		@Override
		public Object getItem(int position) {
			return EmjoyData.emjoysStr[pagerPosition * 18 + position];
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is ignored and a new ImageView is made for each cell: 35dp square with
			// 4dp padding, which is 70 pixels with 8-pixel padding at density 2.
			ImageView imageView = new ImageView(mActivity);

			float density = Utils.getDensity(mActivity);

			int widht = (int) (35 * density);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					widht, widht);

			int padding = (int) (4 * density);
			imageView.setPadding(padding, padding, padding, padding);
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView
					.setImageResource(EmjoyData.resId[pagerPosition * 18
							+ position]);
			return imageView;
		}
	}

}
