/*
 * Feeds a list that mixes content rows and a footer row, picking the row kind from each data
 * entry's itemType. Content rows show a cover image, title, author block, read and comment counts,
 * and ordered category labels. Their video controls are handed to Traveler2VideoAdapter.setVideo
 * through a holder that extends Traveler2VideoHolder. Footer rows are only inflated and never
 * bound. Views are recycled per type, with each holder kept in the row's tag.
 */
package com.pelvobex.traveler2.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.bean.Traveler2ClassSearchInfo;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.xutils.x;

public class Traveler2TouristAdapter extends BaseAdapter
{
	/**
	 * These values must match each entry's itemType. getViewTypeCount returns Type_count, which is
	 * 2, so the list keeps a separate recycle pool for item rows (0) and footer rows (1).
	 */
	public static final int Type_item = 0;
	public static final int Type_footer = Type_item + 1;
	public static final int Type_count = Type_footer + 1;

	private Activity mActivity;
	private ArrayList<Traveler2ClassSearchInfo.DataList> mDataList;

	public Traveler2TouristAdapter(Activity activity, ArrayList<Traveler2ClassSearchInfo.DataList> homeList)
	{
		mActivity = activity;
		mDataList = homeList;
	}

	@Override
	public int getCount()
	{
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mDataList.get(position);
	}
	@Override
	public int getItemViewType(int position)
	{
		// The list needs this value to lie in 0 to Type_count - 1, so entries must carry 0 or 1.
		return mDataList.get(position).itemType;
	}

	@Override
	public int getViewTypeCount()
	{
		return Type_count;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// The type chosen here is the one the list used to pick convertView, so each branch
		// receives a view of its own layout or null.
		int type = getItemViewType(position);
		switch(type)
		{
			case Type_item:
				convertView = getItemView(position, convertView);
				break;
			case Type_footer:
				convertView = getFooterView(position, convertView);
				break;
		}
		return convertView;
	}
	/**
	 * The footer has no data to bind, so it is inflated once and handed back unchanged when
	 * recycled.
	 */
	private View getFooterView(int position, View convertView)
	{
		HolderBottom holder;
		if(convertView == null)
		{
			convertView = View.inflate(mActivity, R.layout.traveler2_home_item_bottom, null);

			holder = new HolderBottom(convertView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (HolderBottom) convertView.getTag();
		}
		return convertView;
	}
	/**
	 * Empty holder that only marks a footer view through its tag.
	 */
	private static class HolderBottom
	{
		public HolderBottom(View convertView)
		{

		}
	}
	private View getItemView(int position, View convertView)
	{
		HolderList holder;
		if(convertView == null)
		{
			convertView = View.inflate(mActivity, R.layout.traveler2_home_item_new_item, null);

			holder = new HolderList(convertView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (HolderList) convertView.getTag();
		}

		// The three marks are set visible on every bind, so any row reused from the pool shows
		// them.
		holder.vMark1.setVisibility(View.VISIBLE);
		holder.vMark3.setVisibility(View.VISIBLE);
		holder.vMark4.setVisibility(View.VISIBLE);

		final Traveler2ClassSearchInfo.DataList dataList = mDataList.get(position);
		x.image().bind(holder.vImage, dataList.imgUrl, Utils.getXimageOption_180());

		holder.vContent.setText(dataList.title);

		// With no user info the else branch clears the author views and removes the avatar click,
		// so a recycled row shows nothing of the previous author.
		if(dataList.userInfo != null)
		{
			x.image().bind(holder.vIco, dataList.userInfo.headPic, Utils.getXimageOptionCircular());
			holder.vName.setText(AiyouUtils.getRemarkName("" + dataList.userInfo.userId, dataList.userInfo.nickName));
			// Only the exact string "MALE" gives the male icon; any other value, null included,
			// gives the female icon.
			holder.vSex.setImageResource(TextUtils.equals("MALE", dataList.userInfo.sex) ? R.mipmap.traveler2_home_sex_man : R.mipmap.traveler2_home_sex_woman);
			// Same level-to-badge mapping as the trip list: COMMON 1, SILVER 2, GOLD 3, SENIOR 4,
			// anything else badge 1.
			holder.vGrade.setImageResource(
					TextUtils.equals("COMMON", dataList.userInfo.grade) ? R.mipmap.traveler2_home_grade_1 :
							TextUtils.equals("SILVER", dataList.userInfo.grade) ? R.mipmap.traveler2_home_grade_2 :
									TextUtils.equals("GOLD", dataList.userInfo.grade) ? R.mipmap.traveler2_home_grade_3 :
											TextUtils.equals("SENIOR", dataList.userInfo.grade) ? R.mipmap.traveler2_home_grade_4 :
													R.mipmap.traveler2_home_grade_1);

			// Only the avatar opens the user's profile; a tap elsewhere on the row falls through
			// to the row listener below.
			holder.vIco.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					AiyouUtils.openMeInfo(mActivity, "" + dataList.userInfo.userId);
				}
			});
		}
		else
		{
			holder.vIco.setImageResource(R.mipmap.chat_default_ico_circle);
			holder.vName.setText("");
			holder.vSex.setImageDrawable(null);
			holder.vGrade.setImageDrawable(null);
			holder.vIco.setOnClickListener(null);
		}

		holder.vRead.setText(AiyouUtils.getNumberUnit(dataList.readCount));
		holder.vCommnet.setText(AiyouUtils.getNumberUnit(dataList.leaveCount));

		// The holder is passed so the shared video helper can drive the play button, seek bar,
		// durations and texture layout set up in HolderList.
		Traveler2VideoAdapter.setVideo(mActivity, holder, dataList.type, dataList.videoTime, dataList.videoUrl, true);

		// A tap on the row opens the detail screen, keyed by the entry's type and superId.
		convertView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AiyouUtils.openNewTravelerDetail(mActivity, dataList.type, dataList.superId);
			}
		});

		addLabel(holder.vLabelLayout, dataList.classifys);

		return convertView;
	}
	/**
	 * Rebuilds the label row. It clears the old labels first because the layout is reused, then
	 * sorts the caller's list in place and adds one text view per category.
	 */
	private void addLabel(LinearLayout vLabelLayout, ArrayList<Traveler2ClassSearchInfo.Classifys> classifys)
	{
		vLabelLayout.removeAllViews();

		if(classifys == null)
			return;

		Collections.sort(classifys, new Comparator<Traveler2ClassSearchInfo.Classifys>()
		{
			@Override
			public int compare(Traveler2ClassSearchInfo.Classifys o1, Traveler2ClassSearchInfo.Classifys o2)
			{
				// Ranks run from 0 to 6, so the subtraction cannot overflow. For names ranked 5, 1
				// and 6, the sort yields the rank-1 name, then rank 5, then rank 6; unlisted names
				// all share rank 6 and keep their order, since the sort is stable.
				return getPostion(o1.name) - getPostion(o2.name);
			}
			private int getPostion(String label)
			{
				// Labels rank in the order listed here, and any name not listed ranks last with 6.
				return TextUtils.equals("游", label) ? 0 :
						TextUtils.equals("吃", label) ? 1 :
								TextUtils.equals("走", label) ? 2 :
										TextUtils.equals("买", label) ? 3 :
												TextUtils.equals("住", label) ? 4 :
														TextUtils.equals("其它", label) ? 5 :
																6;
			}
		});
		for(int i = 0; i < classifys.size(); i++)
		{
			Traveler2ClassSearchInfo.Classifys classify = classifys.get(i);
			// Passing vLabelLayout as the root attaches the inflated label and returns
			// vLabelLayout itself, so the new label is its last child.
			LinearLayout view = (LinearLayout) View.inflate(mActivity, R.layout.traveler2_home_item_new_item_textview,
					vLabelLayout);

			TextView tv = (TextView) view.getChildAt(view.getChildCount() - 1);
			String label = Utils.setText(classify.name);
			tv.setText(label);

		}
	}

	/**
	 * Besides its own fields, this fills the video fields and vLabelLayout inherited from
	 * Traveler2VideoHolder, which setVideo and addLabel use.
	 */
	class HolderList extends Traveler2VideoHolder
	{
		private ImageView vImage;
		private ImageView vIco;
		private ImageView vSex;
		private ImageView vGrade;
		private TextView vContent;
		private TextView vMark1;
		private TextView vMark3;
		private TextView vMark4;
		private TextView vRead;
		private TextView vCommnet;
		private TextView vName;

		public HolderList(View convertView)
		{
			vImage = (ImageView) convertView.findViewById(R.id.traveler2_home_item_new_item_image);
			vIco = (ImageView) convertView.findViewById(R.id.traveler2_home_item_new_item_ico);
			vSex = (ImageView) convertView.findViewById(R.id.traveler2_home_item_new_item_sex);
			vGrade = (ImageView) convertView.findViewById(R.id.traveler2_home_item_new_item_grade);
			vContent = (TextView) convertView.findViewById(R.id.traveler2_home_item_new_item_content);
			vMark1 = (TextView) convertView.findViewById(R.id.traveler2_home_item_new_item_mark1);
			vMark3 = (TextView) convertView.findViewById(R.id.traveler2_home_item_new_item_mark3);
			vMark4 = (TextView) convertView.findViewById(R.id.traveler2_home_item_new_item_mark4);
			vRead = (TextView) convertView.findViewById(R.id.traveler2_home_item_new_item_read);
			vCommnet = (TextView) convertView.findViewById(R.id.traveler2_home_item_new_item_comment);
			vName = (TextView) convertView.findViewById(R.id.traveler2_home_item_new_item_name);

			vPlay = (ImageView) convertView.findViewById(R.id.traveler2_home_item_new_item_play);
			vSeekLayout = convertView.findViewById(R.id.traveler2_home_item_new_item_seek_layout);
			// The seek controls start hidden when the holder is built; after that, only setVideo
			// can show them.
			vSeekLayout.setVisibility(View.GONE);
			vTextureViewLayout = (RelativeLayout) convertView.findViewById(R.id.traveler2_home_item_new_item_SurfaceView);

			vDuration0 = (TextView) convertView.findViewById(R.id.traveler2_home_item_new_item_duration_0);
			vDuration1 = (TextView) convertView.findViewById(R.id.traveler2_home_item_new_item_duration_1);
			vDuration = (TextView) convertView.findViewById(R.id.traveler2_home_item_new_item_duration);
			vSeekBar = (SeekBar) convertView.findViewById(R.id.traveler2_home_item_new_item_seekBar);

			vLabelLayout = (LinearLayout) convertView.findViewById(R.id.traveler2_home_item_new_item_label_layout);
		}
	}
}
