/*
 * Shows each contact in the shared mChooseInfos list as a tile with its display name and avatar,
 * and removes a contact when its tile is tapped. The list is held by reference, so a removal here
 * changes the caller's list directly. The removed contact is then handed back to the host activity
 * through setChoose.
 */
package com.pelvobex.aiyou.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.aiyou.R;
import com.pelvobex.aiyou.activity.RemindWhoActivity;
import com.pelvobex.aiyou.activity.StartGroupChatActivity;
import com.jalredex.chat.bean.ContactsTable;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;

import org.xutils.x;

public class StartRecyclerAdapter extends RecyclerView.Adapter<StartRecyclerAdapter.ViewHolder> {
	private Activity mStartGroupChatActivity;
	private ArrayList<ContactsTable> mChooseInfos;

	public StartRecyclerAdapter(Activity startGroupChatActivity, ArrayList<ContactsTable> chooseInfos) {
		mStartGroupChatActivity = startGroupChatActivity;
		mChooseInfos = chooseInfos;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = View.inflate(mStartGroupChatActivity, R.layout.start_recycler_item, null);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		ContactsTable contactsTable = mChooseInfos.get(position);
		// The display name comes from AiyouUtils.getRemarkName, called with the receiver id and
		// the stored name.
		holder.name.setText(AiyouUtils.getRemarkName(contactsTable.getReceiver_id(), contactsTable.getName()));
		holder.ico.setTag(position);
		Utils.getDensity(mStartGroupChatActivity);
		x.image().bind(holder.ico, contactsTable.getIco_path(), Utils.getXimageOption());
		// The handler captures the position at bind time. notifyDataSetChanged after each removal
		// rebinds the visible tiles, which gives every handler its new position.
		holder.view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mStartGroupChatActivity instanceof StartGroupChatActivity) {
					StartGroupChatActivity startGroupsendLinkActivity = (StartGroupChatActivity) mStartGroupChatActivity;
					// The item is removed and the adapter refreshed before setChoose runs, so the
					// host sees a list that no longer holds the contact. If the host is neither of
					// the two activity types, a tap does nothing.
					ContactsTable contactsTable = mChooseInfos.remove(position);
					notifyDataSetChanged();
					startGroupsendLinkActivity.setChoose(contactsTable);
				} else if (mStartGroupChatActivity instanceof RemindWhoActivity) {
					RemindWhoActivity startGroupsendLinkActivity = (RemindWhoActivity) mStartGroupChatActivity;
					ContactsTable contactsTable = mChooseInfos.remove(position);
					notifyDataSetChanged();
					startGroupsendLinkActivity.setChoose(contactsTable);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return mChooseInfos.size();
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		TextView name;
		ImageView ico;
		View view;

		public ViewHolder(View view) {
			super(view);
			this.name = (TextView) view.findViewById(R.id.start_recycler_name);
			this.ico = (ImageView) view.findViewById(R.id.start_recycler_ico);
			this.view = view;
		}

	}

}
