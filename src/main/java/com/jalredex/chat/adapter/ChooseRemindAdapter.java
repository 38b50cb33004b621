/*
 * Shows a searchable contact list with checkboxes for choosing whom to remind. Each row has an
 * avatar, a name or remark name highlighted against the activity's search box, and an optional
 * letter header. The checkbox mirrors each contact's choose flag; ChooseRemindRecyclerAdapter
 * clears that flag when a chosen icon is tapped, then refreshes the activity's adapter. Section
 * headers follow the same two modes as ChooseGroupAdapter, switched by the activity's mColorText,
 * and getLetterPosition maps a sidebar letter to a row through mLetterIndexes.
 */
package com.jalredex.chat.adapter;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalredex.chat.R;
import com.jalredex.chat.activity.ChooseRemindActivity;
import com.jalredex.chat.bean.ContactsTable;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.SmoothCheckBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xutils.x;

public class ChooseRemindAdapter extends BaseAdapter {

    private ChooseRemindRecyclerAdapter mStartRecyclerAdapter;

    public ArrayList<ContactsTable> mStartChatInfos;
    public ArrayList<ContactsTable> mChooseInfos;

    public ChooseRemindActivity mActivity;

    public CheckListener mCheckListener;

    /**
     * Section letter to the first row of that section; read here only by isShowIndex and
     * getLetterPosition.
     */
    public HashMap<String, Integer> mLetterIndexes;

    public ChooseRemindAdapter(ChooseRemindActivity activity, ArrayList<ContactsTable> startChatInfos,
                               ArrayList<ContactsTable> chooseInfos, ChooseRemindRecyclerAdapter startRecyclerAdapter) {
        mActivity = activity;
        mStartChatInfos = startChatInfos;
        mChooseInfos = chooseInfos;
        mStartRecyclerAdapter = startRecyclerAdapter;
        mCheckListener = new CheckListener();
        mLetterIndexes = new HashMap<>();
    }

    /**
     * -1 means the letter is empty or has no entry; keys must match exactly, case included.
     */
    public int getLetterPosition(String letter) {
        int position = -1;
        if (!TextUtils.isEmpty(letter)) {
            Integer letterIndex = mLetterIndexes.get(letter);
            if (letterIndex != null) {
                position = letterIndex;
            }
        }
        return position;
    }

    @Override
    public int getCount() {
        // The list must be non-null; each row is one contact from mStartChatInfos.
        return mStartChatInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, and getItemId always 0, so row data has to be read from mStartChatInfos by
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.choose_remind_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ContactsTable contactsTable = mStartChatInfos.get(position);
        // The checkbox only reflects the model's choose flag. It is set on every bind so a reused
        // row does not keep another contact's state.
        holder.checkbox.setChecked(contactsTable.isChoose());

        // The live search box text is read fresh on each bind and used as the highlight key.
        String colorKey = mActivity.mEditText.getText().toString();

        // Three cases. With no remark name, the highlighted nickname shows alone. With a remark
        // name and no search, the remark name shows plain. With a remark name during a search, it
        // is highlighted, plus a second prefixed nickname line only when the nickname itself
        // contains the search text.
        if (TextUtils.isEmpty(contactsTable.remarkName)) {
            holder.name.setText(Utils.setTextColorInText(Utils.setText(contactsTable.getName()), colorKey));
            holder.name2.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(colorKey)) {
                holder.name.setText(Utils.setText(contactsTable.remarkName));
                holder.name2.setVisibility(View.GONE);
            } else {
                holder.name.setText(Utils.setTextColorInText(contactsTable.remarkName, colorKey));
                String name = contactsTable.getName();
                // contains is case-sensitive, so the search "Li" does not reveal the nickname
                // "lily".
                if (!TextUtils.isEmpty(name) && colorKey != null && name.contains(colorKey)) {
                    holder.name2.setText(Utils.setTextColorInText("昵称: " + Utils.setText(contactsTable.getName()), colorKey));
                    holder.name2.setVisibility(View.VISIBLE);
                } else {
                    holder.name2.setVisibility(View.GONE);
                }
            }
        }
        x.image().bind(holder.ico, contactsTable.getIco_path(),
                Utils.getXimageOption());

        // Rows that start a section show the letter; unlike ChooseGroupAdapter there is no divider
        // to toggle.
        String showIndex = isShowIndex(position);
        if (showIndex != null) {
            holder.index.setVisibility(View.VISIBLE);
            holder.index.setText(showIndex);
        } else {
            holder.index.setVisibility(View.GONE);
        }


        return convertView;
    }

    /**
     * Same rule as ChooseGroupAdapter.isShowIndex. Without mColorText, the header comes from the
     * map entry whose value is this position. Otherwise the upper-cased first pinyin letter is
     * compared with the previous row's, and the result is null when either pinyin is empty.
     */
    private String isShowIndex(int position) {
        if (mActivity.mColorText == null) {
            Iterator<Map.Entry<String, Integer>> iter = mLetterIndexes.entrySet()
                    .iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Integer> entry = iter.next();
                String key = entry.getKey();
                int value = (int) entry.getValue();
                if (value == position) {
                    return key;
                }
            }
            return null;
        }
        ContactsTable eli = mStartChatInfos.get(position);
        String pinying = eli.getPinying();
        if (position == 0) {
            if (!TextUtils.isEmpty(pinying)) {
                return pinying.substring(0, 1).toUpperCase();
            }
            return null;
        } else if (position >= 0) {
            ContactsTable eli0 = mStartChatInfos.get(position - 1);
            String pinying0 = eli0.getPinying();
            if (!TextUtils.isEmpty(pinying0) && !TextUtils.isEmpty(pinying)) {

                if (TextUtils.equals(pinying.substring(0, 1).toUpperCase(), pinying0.substring(0, 1).toUpperCase())) {
                    return null;
                } else {
                    return pinying.substring(0, 1).toUpperCase();
                }

            } else {
                return null;
            }
        }
        return null;
    }

    private SpannableStringBuilder getColorText(String text) {
        return Utils.setTextColorInText(text, mActivity.mColorText);
    }

    private static class ViewHolder {
        TextView index;
        SmoothCheckBox checkbox;

        ImageView ico;
        TextView name;
        TextView name2;

        public ViewHolder(View view) {
            index = (TextView) view.findViewById(R.id.choose_remind_index);
            checkbox = (SmoothCheckBox) view.findViewById(R.id.share_to_item_checkbox);
            name = (TextView) view.findViewById(R.id.choose_remind_item_name);
            name2 = (TextView) view.findViewById(R.id.choose_remind_item_name_2);
            ico = (ImageView) view.findViewById(R.id.share_to_item_ico);
        }
    }

    private class CheckListener implements com.jalredex.chat.widget.SmoothCheckBox.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
        }
    }

}
