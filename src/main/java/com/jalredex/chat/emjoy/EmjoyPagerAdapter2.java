/*
 * Builds the second emoji tab: two fixed pages, each a grid inflated from emjoy_pager_item, with
 * image-and-caption cells. Page 0 uses png0 and png0Name, and page 1 uses png1 and png1Name; each
 * image array and its name array are paired by index. Tapping a cell does not edit the text field.
 * Instead it sends the cell's name plus the suffix 动画 through the activity's
 * sendImageGifToService. The constructor redraws two indicator dots in the shared point layout.
 */
package com.jalredex.chat.emjoy;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalredex.chat.R;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.utils.Utils;

public class EmjoyPagerAdapter2 extends PagerAdapter {

	private int[] png0 = { R.mipmap.emjoy_png_1, R.mipmap.emjoy_png_2,
			R.mipmap.emjoy_png_3, R.mipmap.emjoy_png_4, R.mipmap.emjoy_png_5,
			R.mipmap.emjoy_png_6, R.mipmap.emjoy_png_7, R.mipmap.emjoy_png_8,
			R.mipmap.emjoy_png_9, R.mipmap.emjoy_png_10, };

	private String[] png0Name = { "开心", "献花", "抛媚眼", "睡觉", "哭", "哭晕", "你好",
			"拜拜", "ok", "反对" };

	/**
	 * Entries are paired by index, not by resource number. Index 3 holds emjoy_png2_10 and index 9
	 * holds emjoy_png2_4, which pair with 最右 and 点赞. Reordering either array changes which name is
	 * sent for an image.
	 */
	private int[] png1 = { R.mipmap.emjoy_png2_1, R.mipmap.emjoy_png2_2,
			R.mipmap.emjoy_png2_3, R.mipmap.emjoy_png2_10,
			R.mipmap.emjoy_png2_5, R.mipmap.emjoy_png2_6,
			R.mipmap.emjoy_png2_7, R.mipmap.emjoy_png2_8,
			R.mipmap.emjoy_png2_9, R.mipmap.emjoy_png2_4 };

	private String[] png1Name = { "翻白眼", "困", "疑问", "最右", "斜眼笑", "流汗", "晕",
			"色", "眨眼", "点赞" };

	private final ChatActivity mActivity;
	private final ViewPager mViewPager;
	private final LinearLayout mPointLayout;

	public EmjoyPagerAdapter2(ChatActivity activity, ViewPager viewPager,
			LinearLayout pointLayout) {
		mActivity = activity;
		mViewPager = viewPager;
		mPointLayout = pointLayout;

		initPoint();
	}

	/**
	 * Same dot layout as the other tabs: 5dp dots with a 5dp gap and the first one pink. The count
	 * is fixed at 2 by getCount.
	 */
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
				params.leftMargin = width;
			}
			pointView.setLayoutParams(params);
			pointView.setBackgroundResource(i == 0 ? R.drawable.shape_viewpager_point_pink
					: R.drawable.shape_viewpager_point);

			mPointLayout.addView(pointView);
		}
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		// The page is inflated fresh each time the pager asks for it. Its root is the key that
		// isViewFromObject matches and destroyItem removes.
		View inflate = View.inflate(mActivity, R.layout.emjoy_pager_item, null);

		GridView gridView = (GridView) inflate
				.findViewById(R.id.emjoy_pager_item_gridview);

		ItemAdapter itemAdapter = new ItemAdapter(position);
		gridView.setAdapter(itemAdapter);

		container.addView(inflate);

		gridView.setOnItemClickListener(new GridClick(position));

		return inflate;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		container.removeView((View) object);
	}

	class ItemAdapter extends BaseAdapter {

		private final int[] mPng;
		private final String[] mPngName;

		/**
		 * Position 0 picks the png0 set and any other position picks png1.
		 */
		public ItemAdapter(int position) {
			if (position == 0) {
				mPng = png0;
				mPngName = png0Name;
			} else {
				mPng = png1;
				mPngName = png1Name;
			}
		}

		@Override
		public int getCount() {
			return mPng.length;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return mPngName[position];
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is ignored, so each cell is inflated anew.
			View inflate = View.inflate(mActivity,
					R.layout.emjoy_pager_gridview_item, null);

			ImageView image = (ImageView) inflate
					.findViewById(R.id.emjoy_gridview_item_image);
			TextView text = (TextView) inflate
					.findViewById(R.id.emjoy_gridview_item_text);

			image.setImageResource(mPng[position]);
			text.setText(mPngName[position]);

			return inflate;
		}

	}

	class GridClick implements AdapterView.OnItemClickListener {
		private final int[] mPng;
		private final String[] mPngName;

		public GridClick(int position) {

			if (position == 0) {
				mPng = png0;
				mPngName = png0Name;
			} else {
				mPng = png1;
				mPngName = png1Name;
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// For example, tapping the third cell on page 0 sends "抛媚眼动画".
			mActivity.sendImageGifToService(mPngName[position] + "动画");

		}
	}
}
