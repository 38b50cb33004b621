/*
 * Adapts a list of FileInfo entries to ListView rows, showing each entry's time, name, path and
 * size. The icon and name colour depend on whether the entry is a directory. Rows are recycled:
 * each inflated view keeps a ViewHolder in its tag, so the child lookups run once per row view.
 * The list given to the constructor is kept as is, not copied, so the caller's changes show
 * whenever rows are rebound.
 */
package com.jalredex.chat.widget.appfileview;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalredex.chat.R;

import java.util.ArrayList;

public class FileViewAdapter extends BaseAdapter {
	private Activity mActivity;
	private ArrayList<FileInfo> mDataList;

	public FileViewAdapter(Activity activity, ArrayList<FileInfo> dataList) {
		this.mActivity = activity;
		this.mDataList = dataList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row.
		return null == mDataList ? 0 : mDataList.size();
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
		ViewHolder holder = null;
		// Only a fresh row is inflated and given a holder; a recycled row brings its holder in its
		// tag.
		if (convertView == null) {
			convertView = View.inflate(mActivity, R.layout.main_listview_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		FileInfo fileInfo = mDataList.get(position);

		//set data
		holder.time.setText(fileInfo.time);
		holder.name.setText(fileInfo.name);
		holder.path.setText(fileInfo.path);
		// One flag picks both the icon and the name colour, so folders and files differ in both.
		holder.ico.setImageResource(fileInfo.isDir ? R.mipmap.folder : R.mipmap.file);
		holder.name.setTextColor(fileInfo.isDir ? Color.parseColor("#017AFF") : Color.parseColor("#46C5A2"));
		holder.size.setText(fileInfo.size + "");
		return convertView;
	}

	private static class ViewHolder {
		ImageView ico;
		TextView path;
		TextView name;
		TextView size;
		TextView time;

		public ViewHolder(View view) {
			ico = (ImageView) view.findViewById(R.id.list_item_ico);
			name = (TextView) view.findViewById(R.id.list_item_name);
			path = (TextView) view.findViewById(R.id.list_item_path);
			time = (TextView) view.findViewById(R.id.list_item_time);
			size = (TextView) view.findViewById(R.id.list_item_size);
		}
	}
}
