/*
 * Fills the group-picking list, one row per EventListInfo. Each row has a coloured type label, a
 * name that highlights the activity's search text, an icon and an optional letter header. getView
 * builds each row from the shared list and asks isShowIndex whether that row starts a new letter
 * section. The activity's mColorText switches header mode: when it is null, headers come from
 * mLetterIndexes; when it is set, each row's pinyin is compared with the row above.
 * getLetterPosition lets a letter sidebar jump to a section through the same map.
 */
package com.jalredex.chat.adapter;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalredex.chat.R;
import com.jalredex.chat.activity.ChooseGroupActivity;
import com.jalredex.chat.bean.EventListInfo;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xutils.x;

public class ChooseGroupAdapter extends BaseAdapter {

    private ChooseGroupActivity mActivity;
    /**
     * Held by reference, not copied, so changes the caller makes show after notifyDataSetChanged;
     * a null list gives an empty adapter through getCount.
     */
    private ArrayList<EventListInfo> mEventList;

    /**
     * Maps a section letter to the row where that section begins; this class only reads it, in
     * isShowIndex and getLetterPosition.
     */
    public HashMap<String, Integer> mLetterIndexes;

    public ChooseGroupAdapter(ChooseGroupActivity activity, ArrayList<EventListInfo> eventList) {
        mActivity = activity;
        mEventList = eventList;
        mLetterIndexes = new HashMap<>();
    }

    @Override
    public int getCount() {
        return mEventList == null ? 0 : mEventList.size();
    }

    @Override
    public Object getItem(int position) {
        return mEventList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so it does not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // View recycling: a row is inflated and its child views looked up once, then reused
        // through the view's tag.
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.choose_group_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        EventListInfo eventListInfo = mEventList.get(position);
        int type = eventListInfo.getType();
        // Picks a background from backs by group type: 2 blue, 1 yellow, 5 the last entry, 3 or 4
        // green. Any other type sets nothing, so a recycled row keeps its earlier background.
        if (type == 2) {
            holder.label.setBackgroundResource(backs[1]);
        } else if (type == 1) {
            holder.label.setBackgroundResource(backs[2]);
        } else if (type == 5) {
            holder.label.setBackgroundResource(backs[3]);
        } else if (type == 3 || type == 4) {
            holder.label.setBackgroundResource(backs[0]);
        }

        String typeTxt = AiyouUtils.getGroupTypeName(type);
        // An empty name from AiyouUtils.getGroupTypeName hides the label entirely rather than
        // showing an empty badge.
        if (TextUtils.isEmpty(typeTxt)) {
            holder.label.setVisibility(View.GONE);
        } else {
            holder.label.setVisibility(View.VISIBLE);
            holder.label.setText(typeTxt);
        }

        // With a city the row reads city, a dash, then the name, e.g. "CityA-Club". The whole
        // string is highlighted, so the search text can match in either part.
        if (TextUtils.isEmpty(eventListInfo.getCity())) {
            holder.name.setText(getColorText(eventListInfo.getName()));
        } else {
            holder.name.setText(getColorText(eventListInfo.getCity() + "-" + eventListInfo.getName()));
        }

        LogUtils.d("eventListInfo:", eventListInfo);

        // Types zero or below get a composite image from ChatListAdapter.setImageGroup; positive
        // types load a single image through xUtils. INVISIBLE rather than GONE keeps the hidden
        // view's space in the layout.
        if (eventListInfo.getType() <= 0) {
            holder.ico.setVisibility(View.INVISIBLE);
            holder.icoLayout.setVisibility(View.VISIBLE);
            ChatListAdapter.setImageGroup(mActivity, holder.icoLayout, eventListInfo.getImage());
        } else {
            holder.ico.setVisibility(View.VISIBLE);
            holder.icoLayout.setVisibility(View.INVISIBLE);
            x.image().bind(holder.ico, eventListInfo.getImage(),
                    Utils.getXimageOption2());
        }

        String showIndex = isShowIndex(position);
        // A row that starts a section shows the letter header and hides the divider line; other
        // rows show the divider.
        if (showIndex != null) {
            holder.index.setVisibility(View.VISIBLE);
            holder.index.setText(showIndex);
            holder.line.setVisibility(View.GONE);
        } else {
            holder.index.setVisibility(View.GONE);
            holder.line.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    private SpannableStringBuilder getColorText(String text) {
        return Utils.setTextColorInText(text, mActivity.mColorText);
    }

    /**
     * Returns the header letter for a row, or null when the row continues the section above.
     */
    private String isShowIndex(int position) {
        // Without search text, the header comes from mLetterIndexes, by scanning for an entry
        // whose value equals this position. If two letters map to the same row, whichever the
        // HashMap yields first wins.
        if (mActivity.mColorText == null) {
            Iterator<Map.Entry<String, Integer>> iter = mLetterIndexes.entrySet()
                    .iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Integer> entry = iter.next();
                String key = entry.getKey();
                int value = entry.getValue();
                if (value == position) {
                    return key;
                }
            }
            return null;
        }
        EventListInfo eli = mEventList.get(position);
        String pinying = eli.getPinying();
        // With search text the letter is the upper-cased first character of the pinyin. The first
        // row shows its own letter, and a later row shows its letter only when it differs from the
        // row above. For example "bei" after "an" gives "B", while "bao" after "bei" gives null.
        // Empty pinyin on either row gives no header.
        if (position == 0) {
            if (!TextUtils.isEmpty(pinying)) {
                return pinying.substring(0, 1).toUpperCase();
            }
            return null;
        } else if (position >= 0) {
            EventListInfo eli0 = mEventList.get(position - 1);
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

    /**
     * Returns the row for a section letter, or -1 for an empty or unmapped letter; the lookup is
     * an exact, case-sensitive key match.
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

    private static class ViewHolder {
        TextView index;
        View line;

        ImageView ico;
        RelativeLayout icoLayout;

        TextView name;
        TextView label;

        public ViewHolder(View view) {
            index = (TextView) view.findViewById(R.id.choose_group_item_index);
            line = view.findViewById(R.id.choose_group_item_line);

            ico = (ImageView) view.findViewById(R.id.choose_group_item_ico);
            icoLayout = (RelativeLayout) view.findViewById(R.id.choose_group_item_ico_layout);

            name = (TextView) view.findViewById(R.id.choose_group_item_name);
            label = (TextView) view.findViewById(R.id.choose_group_item_label);
        }
    }

    /**
     * Label backgrounds, indexed by the type checks in getView; reordering this array changes
     * which colour each group type gets.
     */
    int[] backs = {R.drawable.shape_aiyou_item_label_green,
            R.drawable.shape_aiyou_item_label_blue,
            R.drawable.shape_aiyou_item_label_yellow,
            R.drawable.shape_aiyou_item_label_reg,
    };

}
