/*
 * Lists groups as rows with a type label, a highlighted name, an icon and an alphabetical letter
 * header. It reads the owning GroupActivity's mColorText: when it is null, headers come from the
 * public mLetterIndexes map; when it is set, the name gets highlighted and headers are derived
 * from each entry's pinyin against the row above. getLetterPosition uses the same map to find the
 * row to jump to for a letter.
 */
package com.pelvobex.aiyou.adapter;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.aiyou.activity.GroupActivity;
import com.jalredex.chat.R;
import com.jalredex.chat.bean.EventListInfo;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xutils.x;

/***
 *群列表适配器
 *
 */
public class GroupAdapter extends BaseAdapter {
    private GroupActivity mActivity;
    private ArrayList<EventListInfo>  mEventList;
    /**
     * Maps a header letter to the first row position of that letter; it is filled from outside and
     * read by isShowIndex and getLetterPosition.
     */
    public HashMap<String, Integer> mLetterIndexes;

    int[] backs = new int[]{
            R.drawable.shape_aiyou_item_label_green,
            R.drawable.shape_aiyou_item_label_blue,
            R.drawable.shape_aiyou_item_label_yellow,
            R.drawable.shape_aiyou_item_label_reg
    };

    public GroupAdapter(GroupActivity activity, ArrayList<EventListInfo> eventList) {
        this.mActivity = activity;
        this.mEventList = eventList;
        mLetterIndexes = new HashMap<>();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, but getItem and getView still index the list directly.
        return mEventList == null ? 0 : mEventList.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike the other adapters here, this one returns the real entry, and its position serves
        // as the row id.
        return mEventList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.choose_group_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        EventListInfo eventListInfo = mEventList.get(position);
        //添加标签
        int type = eventListInfo.getType();
        // Types 1 to 5 choose a background; any other type leaves the recycled background in
        // place, but the label is hidden below when the type name is empty.
        if (type == 2) {
            holder.label.setBackgroundResource(backs[1]);
        } else if (type == 1) {
            holder.label.setBackgroundResource(backs[2]);
        } else if (type ==5){
            holder.label.setBackgroundResource(backs[3]);
        }else if (type == 3 || type == 4){
            holder.label.setBackgroundResource(backs[0]);
        }
        // Visibility of the label depends on whether AiyouUtils returns a name for the type, not
        // on the type's sign.
        String typeTxt = AiyouUtils.getGroupTypeName(type);
        if (TextUtils.isEmpty(typeTxt)){
            holder.label.setVisibility(View.GONE);
        }else {
            holder.label.setVisibility(View.VISIBLE);
            holder.label.setText(typeTxt);
        }

        //名称
        if (TextUtils.isEmpty(eventListInfo.getCity())){
            // The text goes through getColorText, so any part matching the activity's mColorText
            // can be highlighted.
            holder.name.setText(getColorText(eventListInfo.getName()));
        }else {
            holder.name.setText(getColorText(eventListInfo.getCity()+"-"+eventListInfo.getName()));
        }
        //头像
        if (TextUtils.isEmpty(eventListInfo.getImage())){
            holder.ico.setImageResource(R.mipmap.chat_default_ico);
        }else{
            x.image().bind(holder.ico, eventListInfo.getImage(), Utils.getXimageOption2());
        }
        //首字母设置
        final String index = isShowIndex(position);
        if (index != null){
            holder.index.setVisibility(View.VISIBLE);
            holder.index.setText(index);
            holder.line.setVisibility(View.GONE);
        }else{
            holder.index.setVisibility(View.GONE);
            holder.line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /***
     * 加入高亮功能
     * @param name
     * @return
     */
    private SpannableStringBuilder getColorText(String name){
        // Passes the activity's current mColorText to Utils.setTextColorInText to highlight
        // matching text in the name.
        return Utils.setTextColorInText(name, mActivity.mColorText);
    }

    /**
     * 根据当前位置（帅选之后先保留字母正常显示）
     * 获取该列表lv中显示的首字母
     *
     * @return 不显示首字母时为null
     */
    private String isShowIndex(int position){
        // Without highlight text, the header comes from the map as in an unfiltered list. With
        // highlight text, the rows are filtered, so the map positions no longer apply, and the
        // header is worked out from pinyin instead.
        String index = null;
        if(mActivity.mColorText == null){
            Iterator<Map.Entry<String, Integer>> iter = mLetterIndexes.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Integer> entry = iter.next();
                String key = entry.getKey();
                int val = entry.getValue();
                if (val == position){
                    return key;
                }
            }
            return index;
        }
        //去除匹配项.获取名字拼音
        EventListInfo eli = mEventList.get(position);
        String pinying = eli.getPinying();
        // The first row shows the upper-cased first pinyin letter, for example "zhang" gives "Z";
        // an empty pinyin gives no header.
        if (position == 0){
            if (!TextUtils.isEmpty(pinying)){
                return pinying.substring(0,1).toUpperCase();
            }
        }else if (position>=0){
            EventListInfo eli0  = mEventList.get(position - 1);
            String pinying0 = eli0.getPinying();
            // A missing pinyin on this row or the one above suppresses the header.
            if (TextUtils.isEmpty(pinying0) || TextUtils.isEmpty(pinying)){
                return index;
            }else if (!TextUtils.equals(pinying.substring(0, 1).toUpperCase(), pinying0.substring(0, 1).toUpperCase())) {
                return pinying.substring(0, 1).toUpperCase();
            }
        }
        return index;
    }
    /**
     * Returns the stored start row for a letter, or -1 for an empty letter or one with no entry in
     * the map.
     */
    public int getLetterPosition(String letter) {
        int position = -1;
        if (!TextUtils.isEmpty(letter)) {
            Integer integer = mLetterIndexes.get(letter);
            position = integer == null ? -1 : integer;
        }
        return position;
    }

    private static class ViewHolder {
        TextView index;
        View line;
        ImageView ico;
        TextView name;
        TextView label;
        public ViewHolder(View convertView) {
            index = (TextView) convertView.findViewById(R.id.choose_group_item_index);
            line = convertView.findViewById(R.id.choose_group_item_line);
            ico = (ImageView) convertView.findViewById(R.id.choose_group_item_ico);
            name = (TextView) convertView.findViewById(R.id.choose_group_item_name);
            label = (TextView) convertView.findViewById(R.id.choose_group_item_label);
        }
    }
}
