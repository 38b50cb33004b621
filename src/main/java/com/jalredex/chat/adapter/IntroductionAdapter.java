/*
 * Binds a contact list in which each row has a selection checkbox, an avatar, a name with the
 * search text highlighted, an optional nickname line, and an optional letter header. The caller
 * sets the public fields colorKey and mLetterIndexes, and getView reads them on every bind, so a
 * change shows only after the rows rebind. The header for a row comes from isShowIndex, which
 * scans mLetterIndexes for an entry whose value equals that row's position.
 */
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

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class IntroductionAdapter extends BaseAdapter {
    private Activity mActivity;
    private List<ContactsTable> mContactsTables;
    /**
     * Maps a header letter to the position whose row shows that letter.
     */
    public HashMap<String, Integer> mLetterIndexes;
    /**
     * Text to highlight in names; when it is null or empty, a row with a remark shows that remark
     * unhighlighted.
     */
    public String colorKey;

    public IntroductionAdapter(Activity activity, List<ContactsTable> contactsTables) {
        mActivity = activity;
        mContactsTables = contactsTables;
        mLetterIndexes=new HashMap<>();
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return mContactsTables == null ? 0 : mContactsTables.size();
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
            convertView = View.inflate(mActivity, R.layout.chat_introduction_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ContactsTable contactsTable = mContactsTables.get(position);
        // Set on every bind so a recycled view never keeps another contact's check state.
        holder.checkbox.setChecked(contactsTable.isChoose());
        // Without a remark, the name is shown highlighted with no second line. With a remark, the
        // remark is shown, and the nickname line appears only when colorKey is set and occurs in
        // the name. Example: remark "Bob", name "Robert", key "Rob" gives a highlighted "Bob" plus
        // a line with the nickname label and "Robert".
        if(TextUtils.isEmpty(contactsTable.remarkName)){
            holder.name.setText(Utils.setTextColorInText(Utils.setText(contactsTable.getName()),colorKey));
            holder.name2.setVisibility(View.GONE);
        }else if(TextUtils.isEmpty(colorKey))
        {
            holder.name.setText(Utils.setText(contactsTable.remarkName));
            holder.name2.setVisibility(View.GONE);
        }
        else{
            holder.name.setText(Utils.setTextColorInText(contactsTable.remarkName,colorKey));
            String name=contactsTable.getName();
            if(!TextUtils.isEmpty(name)){
                if(colorKey!=null&&name.contains(colorKey))
                {
                    holder.name2.setText(Utils.setTextColorInText("昵称: "+ Utils.setText(contactsTable.getName()),colorKey));
                    holder.name2.setVisibility(View.VISIBLE);
                }else holder.name2.setVisibility(View.GONE);
            }else
                holder.name2.setVisibility(View.GONE);
        }
        x.image().bind(holder.ico, contactsTable.getIco_path(), Utils.getXimageOption());
        String indexStr=isShowIndex(position);
        // null means no letter maps to this row, so the header is hidden.
        if (indexStr!=null){
            holder.vIndex.setVisibility(View.VISIBLE);
            holder.vIndex.setText(indexStr);
        }else
            holder.vIndex.setVisibility(View.GONE);
        return convertView;
    }
    /**
     * A linear scan over all entries on each bind; if two letters map to the same position, which
     * one is returned depends on HashMap iteration order.
     */
    private String isShowIndex(int pos) {
        Iterator<Map.Entry<String, Integer>> iter = mLetterIndexes.entrySet().iterator();
        String letter=null;
        Map.Entry<String, Integer> entry ;
        while (iter.hasNext()) {
             entry = iter.next();
             letter = entry.getKey();
            int position = entry.getValue();
            if(position==pos)
               return letter;
        }
           return null;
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
