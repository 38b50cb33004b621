package com.jalredex.chat.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import com.jalredex.chat.R;
import com.jalredex.chat.bean.ContactsTable;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.SmoothCheckBox;
import java.util.ArrayList;
import org.xutils.x;

/**
 * Contacts that can be added to a group. The check mark shows each contact's choose flag, which
 * GroupAddActivity flips on a tap and reads when it sends the join request.
 */
public class GroupAddAdapter extends BaseAdapter {
    private Activity mActivity;
    private ArrayList<ContactsTable> mContactsTables;

    public GroupAddAdapter(Activity activity, ArrayList<ContactsTable> contactsTables) {
        mActivity = activity;
        mContactsTables = contactsTables;
    }

    @Override
    public int getCount() {
        return mContactsTables == null ? 0 : mContactsTables.size();
    }

    @Override
    public Object getItem(int position) {
        return mContactsTables.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.chat_introduction_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ContactsTable contactsTable = mContactsTables.get(position);
        holder.checkbox.setChecked(contactsTable.isChoose());
        holder.name.setText(TextUtils.isEmpty(contactsTable.remarkName) ? Utils.setText(contactsTable.getName()) : contactsTable.remarkName);
        holder.name2.setVisibility(View.GONE);
        holder.vIndex.setVisibility(View.GONE);
        x.image().bind(holder.ico, contactsTable.getIco_path(), Utils.getXimageOption());
        return convertView;
    }

    private static class ViewHolder {
        private SmoothCheckBox checkbox;
        private TextView name, name2, vIndex;
        private ImageView ico;

        public ViewHolder(View convertView) {
            checkbox = (SmoothCheckBox) convertView.findViewById(R.id.chat_introduction_item_checkbox);
            name = (TextView) convertView.findViewById(R.id.chat_introduction_item_name);
            name2 = (TextView) convertView.findViewById(R.id.chat_introduction_item_name_2);
            ico = (ImageView) convertView.findViewById(R.id.chat_introduction_item_ico);
            vIndex = (TextView) convertView.findViewById(R.id.start_chat_item_index);
        }
    }
}
