/*
 * Backs the main pick list of the share screen: one row per entry of mStartChatInfos with a
 * checkbox, a name with search matches highlighted, a type label, an icon and an optional letter
 * header. It reads state owned by ShareToAiyouActivity directly, namely the search box text on
 * every bind and each entry's choose flag for the checkbox. Rows only reflect a new search or
 * selection after a redraw. Letter headers come from mLetterIndexes, which maps a letter to the
 * position where its group starts; this adapter only reads it.
 */
package com.jalredex.chat.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalredex.chat.R;
import com.jalredex.chat.activity.ShareToAiyouActivity;
import com.jalredex.chat.bean.ContactsTable;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.SmoothCheckBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xutils.x;

public class ShareToAiyouAdapter extends BaseAdapter {

    public ShareToAiyouActivity mActivity;
    public ArrayList<ContactsTable> mStartChatInfos;
    public ArrayList<ContactsTable> mChooseInfos;
    private ShareAiyouRecyclerAdapter mStartRecyclerAdapter;
    public CheckListener mCheckListener;
    public HashMap<String, Integer> mLetterIndexes;
    /**
     * Label backgrounds by index: 0 for types 3, 4 and any unmatched type, 1 for type 2, 2 for
     * type 1 and 3 for type 5.
     */
    int backs[] = new int[]{
            R.drawable.shape_aiyou_item_label_green,
            R.drawable.shape_aiyou_item_label_blue,
            R.drawable.shape_aiyou_item_label_yellow,
            R.drawable.shape_aiyou_item_label_reg
    };

    public ShareToAiyouAdapter(ShareToAiyouActivity activity, ArrayList<ContactsTable> startChatInfos, ArrayList<ContactsTable> chooseInfos, ShareAiyouRecyclerAdapter startRecyclerAdapter) {
        mActivity = activity;
        mStartChatInfos = startChatInfos;
        mChooseInfos = chooseInfos;
        mStartRecyclerAdapter = startRecyclerAdapter;
        mCheckListener = new CheckListener();
        mLetterIndexes = new HashMap<String, Integer>();
    }

    @Override
    public int getCount() {
        return mStartChatInfos.size();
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
            convertView = View.inflate(mActivity, R.layout.share_to_aiyou_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ContactsTable contactsTable = mStartChatInfos.get(position);
        // The checkbox simply mirrors the entry's choose flag, so toggling selection elsewhere
        // needs notifyDataSetChanged to show here.
        holder.checkbox.setChecked(contactsTable.isChoose());
        // The search key is read fresh from the activity's edit text on each bind, and matches are
        // coloured with aiyou_red.
        String colorKey = mActivity.mEditText.getText().toString();
        int color1 = ContextCompat.getColor(mActivity, R.color.aiyou_red);
        // Name rules: with no remark name, the nickname is shown with matches highlighted and the
        // second line is hidden. With a remark but no search key, the remark is shown plain. With
        // both, the remark is highlighted and a nickname line appears only if the nickname
        // contains the key. Example: remark "Bob", nickname "Robert", key "Rob" shows both lines,
        // with "Rob" coloured in the second.
        if (TextUtils.isEmpty(contactsTable.remarkName)) {
            holder.name.setText(Utils.setTextColorInText(Utils.setText(contactsTable.getName()), colorKey, color1));
            holder.name2.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(colorKey)) {
            holder.name.setText(Utils.setText(contactsTable.remarkName));
            holder.name2.setVisibility(View.GONE);
        } else {
            holder.name.setText(Utils.setTextColorInText(contactsTable.remarkName, colorKey, color1));
            //搜索昵称
            String name = contactsTable.getName();
            if (!TextUtils.isEmpty(name) && colorKey != null && name.contains(colorKey)) {
                holder.name2.setText(Utils.setTextColorInText("昵称: " + Utils.setText(contactsTable.getName()), colorKey, color1));
                holder.name2.setVisibility(View.VISIBLE);
            } else {
                holder.name2.setVisibility(View.GONE);
            }
        }
        // Background and text are set for every type, but the label is hidden when type is zero or
        // below.
        int type = contactsTable.getType();
        if (type == 2) {
            holder.label.setBackgroundResource(backs[1]);
        } else if (type == 1) {
            holder.label.setBackgroundResource(backs[2]);
        } else if (type == 5) {
            holder.label.setBackgroundResource(backs[3]);
        } else if (type == 3 || type == 4) {
            holder.label.setBackgroundResource(backs[0]);
        } else {
            holder.label.setBackgroundResource(backs[0]);
        }

        holder.label.setText(AiyouUtils.getGroupTypeName(type));
        holder.label.setVisibility(type > 0 ? View.VISIBLE : View.GONE);

        // Same icon choice as the chosen-contacts strip: a composite group image for types zero or
        // below, a single bound image otherwise.
        if (contactsTable.getType() <= 0) {
            holder.ico.setVisibility(View.INVISIBLE);
            holder.icoLayout.setVisibility(View.VISIBLE);
            ChatListAdapter.setImageGroup(mActivity, holder.icoLayout, contactsTable.getIco_path());
        } else {
            holder.ico.setVisibility(View.VISIBLE);
            holder.icoLayout.setVisibility(View.INVISIBLE);
            x.image().bind(holder.ico, contactsTable.getIco_path(), Utils.getXimageOption2());
        }

        String showIndex = isShowIndex(position);
        if (showIndex != null) {
            holder.vIndex.setVisibility(View.VISIBLE);
            holder.vIndex.setText(showIndex);
        } else {
            holder.vIndex.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Linear scan of the letter map for an entry whose value equals position, returning its letter
     * or null. Example: {"A": 0, "B": 3} gives "B" at position 3 and null at position 1, so the
     * header shows only on each group's first row.
     */
    private String isShowIndex(int position) {
        Iterator<Map.Entry<String, Integer>> iter = mLetterIndexes.entrySet().iterator();
        String key;
        Integer val;
        while (iter.hasNext()) {
            Map.Entry<String, Integer> entry = iter.next();
            key = entry.getKey();
            val = entry.getValue();
            if (val == position) {
                return key;
            }
        }
        return null;
    }

    /**
     * Caches the row's child views once per inflated row, so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        SmoothCheckBox checkbox;
        TextView name;
        TextView label;
        TextView name2;
        ImageView ico;
        RelativeLayout icoLayout;
        TextView vIndex;

        public ViewHolder(View convertView) {
            checkbox = (SmoothCheckBox) convertView.findViewById(R.id.share_to_item_checkbox);
            name = (TextView) convertView.findViewById(R.id.share_to_item_name);
            label = (TextView) convertView.findViewById(R.id.share_to_item_label);
            name2 = (TextView) convertView.findViewById(R.id.share_to_item_name_2);
            ico = (ImageView) convertView.findViewById(R.id.share_to_item_ico);
            icoLayout = (RelativeLayout) convertView.findViewById(R.id.share_to_item_ico_layout);
            vIndex = (TextView) convertView.findViewById(R.id.start_chat_item_index);
        }
    }

    private class CheckListener implements SmoothCheckBox.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
        }
    }
}
