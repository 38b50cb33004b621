/*
 * Builds the third emoji tab: two pages of stickers, ten on page 0 and five on page 1, each cell
 * showing an image and a caption. Tapping a cell sends its bare name, with no suffix, through the
 * activity's sendImageGifToService. The image and name arrays are public static, so every instance
 * and any other class share them, and they stay paired by index. The constructor redraws two
 * indicator dots in the shared point layout.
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

public class EmjoyPagerAdapter3 extends PagerAdapter {

	/**
	 * Because these arrays are public static, a change made anywhere affects every instance. Each
	 * image array must keep the same length as its name array.
	 */
	public static int[] png0 = { R.mipmap.emjoy_jpg_1, R.mipmap.emjoy_jpg_2,
			R.mipmap.emjoy_jpg_3, R.mipmap.emjoy_jpg_4, R.mipmap.emjoy_jpg_5,
			R.mipmap.emjoy_jpg_6, R.mipmap.emjoy_jpg_7, R.mipmap.emjoy_jpg_8,
			R.mipmap.emjoy_jpg_9, R.mipmap.emjoy_jpg_10, };

	public static String[] png0Name = { "一般", "闭眼", "垂头丧气", "愤怒", "疑惑", "大眼",
			"诱惑", "斜眼笑", "星星", "钱" };

	public static int[] png1 = { R.mipmap.emjoy_jpg2_1, R.mipmap.emjoy_jpg2_2,
			R.mipmap.emjoy_jpg2_3, R.mipmap.emjoy_jpg2_4, R.mipmap.emjoy_jpg2_5 };

	/**
	 * Five names for the five png1 images, in the same order.
	 */
	public static String[] png1Name = { "开心", "不要", "苍蝇", "没眼看", "ok" };

	private final ChatActivity mActivity;
	private final ViewPager mViewPager;
	private final LinearLayout mPointLayout;

	public EmjoyPagerAdapter3(ChatActivity activity, ViewPager viewPager,
			LinearLayout pointLayout) {
		mActivity = activity;
		mViewPager = viewPager;
		mPointLayout = pointLayout;

		initPoint();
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
		View inflate = View.inflate(mActivity, R.layout.emjoy_pager_item, null);

		GridView gridView = (GridView) inflate
				.findViewById(R.id.emjoy_pager_item_gridview);

		// The grid adapter and the click listener get the same position, so the images shown and
		// the names sent come from the same pair of arrays.
		ItemAdapter itemAdapter = new ItemAdapter(position);
		gridView.setAdapter(itemAdapter);
		gridView.setOnItemClickListener(new GridClick(position));

		container.addView(inflate);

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
		 * Position 0 picks png0 and any other position picks png1.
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

			// For example, the third cell on page 1 sends "苍蝇". Unlike the second tab, no 动画
			// suffix is added.
			mActivity.sendImageGifToService(mPngName[position]);

		}
	}
}
