/*
 * Lists NewShowDataList entries, each with the author's remark name or nickname, a formatted time,
 * an avatar and the first image of its showUri. The entry's type decides whether the row shows the
 * comment text, a heart icon or an egg icon. The adapter keeps the caller's list by reference, so
 * the caller changes that list and then calls notifyDataSetChanged.
 */
package com.pelvobex.aiyou.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.aiyou.R;
import com.pelvobex.aiyou.bean.NewShowDataList;
import com.jalredex.chat.emjoy.EmjoyUtils;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.Utils;

import java.util.List;

import org.xutils.x;

public class NewShowAdapter extends BaseAdapter {

	private Activity mActivity;
	private List<NewShowDataList> mNewShowDataList;

	public NewShowAdapter(Activity activity,List<NewShowDataList> newShowDataList) {
		mActivity = activity;
		mNewShowDataList = newShowDataList;
	}

	@Override
	public int getCount() {
		return mNewShowDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mActivity, R.layout.new_show_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NewShowDataList newShowDataList = mNewShowDataList.get(position);

		holder.name.setText(AiyouUtils.getRemarkName(newShowDataList.userId,newShowDataList.nickName));
		holder.time.setText(Utils.getSimpleTime(newShowDataList.createTime));
		x.image().bind(holder.ico, newShowDataList.portraitUri, Utils.getXimageOption());

		// String.split drops trailing empty strings. An empty showUri gives one empty element, and
		// only a value made entirely of commas, such as ",", gives length 0 and the default icon.
		String[] showUris = newShowDataList.showUri.split(",");
		if (showUris.length > 0) {
			x.image().bind(holder.showImage, showUris[0], Utils.getXimageOption());
		} else {
			holder.showImage.setImageResource(R.mipmap.chat_default_ico);
		}

		// Type 1 shows the comment converted by EmjoyUtils, or a blank if it is empty; type 2
		// shows the heart and type 3 the egg. Any other value changes no visibility, so the row
		// keeps the setup of the recycled view.
		switch (newShowDataList.type) {
		case 1:
			holder.say.setText(TextUtils.isEmpty(newShowDataList.comment) ? "" : EmjoyUtils.textToEmjoy(mActivity, newShowDataList.comment, 20));
			holder.say.setVisibility(View.VISIBLE);
			holder.heart.setVisibility(View.GONE);
			holder.egg.setVisibility(View.GONE);
			break;
		case 2:
			holder.say.setVisibility(View.GONE);
			holder.heart.setVisibility(View.VISIBLE);
			holder.egg.setVisibility(View.GONE);
			break;
		case 3:
			holder.say.setVisibility(View.GONE);
			holder.heart.setVisibility(View.GONE);
			holder.egg.setVisibility(View.VISIBLE);
			break;
		}
		return convertView;
	}

	/**
	 * Static, so it holds no reference to the adapter; it caches the seven child views of one
	 * new_show_item row.
	 */
	private static class ViewHolder {

		TextView name, say;
		ImageView ico, heart, egg;
		TextView time;
		ImageView showImage;

		public ViewHolder(View convertView) {
			name = (TextView) convertView.findViewById(R.id.new_show_item_name);
			say = (TextView) convertView.findViewById(R.id.new_show_item_say);
			time = (TextView) convertView.findViewById(R.id.new_show_item_time);
			ico = (ImageView) convertView.findViewById(R.id.new_show_item_ico);
			heart = (ImageView) convertView.findViewById(R.id.new_show_item_heart);
			egg = (ImageView) convertView.findViewById(R.id.new_show_item_egg);
			showImage = (ImageView) convertView.findViewById(R.id.new_show_item_image);
		}
	}
}
