/*
 * Binds a list of EventListInfo entries to contact rows, each showing a name, an avatar, a colored
 * type label and an optional letter header. The type value drives both the avatar path and the
 * label, and the letter header comes from the public mLetterIndexes map, which callers fill with
 * letter-to-row positions. The list and the map are held by reference, so callers change them and
 * then refresh the adapter.
 */
package com.pelvobex.aiyou.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvobex.aiyou.R;
import com.jalredex.chat.adapter.ChatListAdapter;
import com.jalredex.chat.bean.EventListInfo;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xutils.x;

/****
 * 伴游-联系人adapter
 *
 */
public class AiyouContacts2BaseAdapter  extends BaseAdapter {
    private Activity mActivity;
    private ArrayList<EventListInfo>  mDataList;
    /**
     * Maps a header letter to the row position where that letter's section starts; it is created
     * empty here and filled from outside.
     */
    public HashMap<String, Integer> mLetterIndexes;


    /**
     * Label backgrounds chosen by type in getView: index 1 for type 2, 2 for type 1, 3 for type 5,
     * and 0 for types 3 and 4.
     */
    int[] backs = new int[]{
            R.drawable.shape_aiyou_item_label_green,
            R.drawable.shape_aiyou_item_label_blue,
            R.drawable.shape_aiyou_item_label_yellow,
            R.drawable.shape_aiyou_item_label_reg
    };

    public AiyouContacts2BaseAdapter(Activity activity, ArrayList<EventListInfo> datalist) {
        this.mActivity = activity;
        this.mDataList = datalist;
        mLetterIndexes = new HashMap<>();
    }

    @Override
    public int getCount() {
        // Row count follows the shared list directly, so the list must not be null.
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Scans every map entry and returns the first letter whose stored position equals this row, or
     * null when none does; for example {"A":0, "B":3} gives "B" at position 3 and null at position
     * 2.
     */
    private String isShowIndex(int position){
        String index = null;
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.fragment_aiyou_contacts_1_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        EventListInfo eventListInfo = mDataList.get(position);
        holder.name.setText(eventListInfo.getName());
        //设置头像
        if (eventListInfo.getType()<=0){
            // Type zero or below shows the composite image layout built by
            // ChatListAdapter.setImageGroup in place of the single image view; both views get an
            // explicit visibility, because a recycled row may have been set the other way.
            holder.ico.setVisibility(View.INVISIBLE);
            holder.icoLayout.setVisibility(View.VISIBLE);
            ChatListAdapter.setImageGroup(mActivity,holder.icoLayout,eventListInfo.getImage());
        }else {
            holder.ico.setVisibility(View.VISIBLE);
            holder.icoLayout.setVisibility(View.INVISIBLE);
            x.image().bind(holder.ico, eventListInfo.getImage(), Utils.getXimageOption2());
        }

        //设置标签
        int type = eventListInfo.getType();
        // Types outside 1 to 5 fall through all branches here, so the label keeps whatever
        // background it already had.
        if (type == 2) {
            holder.label.setBackgroundResource(backs[1]);
        } else if (type == 1) {
            holder.label.setBackgroundResource(backs[2]);
        } else if (type ==5){
            holder.label.setBackgroundResource(backs[3]);
        }else if (type == 3 || type == 4){
            holder.label.setBackgroundResource(backs[0]);
        }
        //隐藏显示
        holder.label.setText(Utils.setText(AiyouUtils.getGroupTypeName(type)));
        // The label text is always set, but it is only shown for positive types, so types zero and
        // below hide it.
        holder.label.setVisibility(type > 0 ? View.VISIBLE : View.GONE);
        // A row gets a visible letter header only when the map records it as the start of a
        // section; every other row hides the header.
        String index = isShowIndex(position);
        if (index != null){
            holder.vIndex.setVisibility(View.VISIBLE);
            holder.vIndex.setText(index);
        }else{
            holder.vIndex.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView name;
        ImageView ico;
        TextView label;
        TextView vIndex;
        RelativeLayout icoLayout;
        public ViewHolder(View convertView) {
            name = (TextView) convertView.findViewById(R.id.aiyou_contact_1_name);
            ico = (ImageView) convertView.findViewById(R.id.aiyou_contact_1_ico);
            label = (TextView) convertView.findViewById(R.id.aiyou_contact_1_label);
            vIndex = (TextView) convertView.findViewById(R.id.aiyou_contact_1_index);
            icoLayout = (RelativeLayout) convertView.findViewById(R.id.aiyou_contact_1_ico_layout);
        }
    }
}
