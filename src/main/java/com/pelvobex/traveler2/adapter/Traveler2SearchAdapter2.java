/*
 * Lists destination search suggestions as two-line rows: a region name chosen by destination
 * level, then the destination's own name. Tapping a row returns the item to the caller as JSON,
 * stores it in history under the typed search text, and closes the activity.
 */
package com.pelvobex.traveler2.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.activity.Traveler2Search;
import com.pelvobex.traveler2.bean.Traveler2SearchInfo;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;

public class Traveler2SearchAdapter2 extends BaseAdapter {

    private Traveler2Search mActivity;
    private ArrayList<Traveler2SearchInfo.List> mDataList;

    public Traveler2SearchAdapter2(Traveler2Search activity, ArrayList<Traveler2SearchInfo.List> mDataList) {
        this.mActivity = activity;
        this.mDataList = mDataList;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderList holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.traveler2_search_item_list, null);
            holder = new HolderList(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HolderList) convertView.getTag();
        }

        final Traveler2SearchInfo.List info = mDataList.get(position);
        String name1 = "";

        // Pick the most specific non-empty region name for the destination level
        if (info.destinationLevel == 1) {
            if (!TextUtils.isEmpty(info.countryName)) {
                name1 = info.countryName;
            }
        } else if (info.destinationLevel == 2) {
            if (!TextUtils.isEmpty(info.provinceName)) {
                name1 = info.provinceName;
            } else if (!TextUtils.isEmpty(info.countryName)) {
                name1 = info.countryName;
            }
        } else if (info.destinationLevel == 8) {
            if (!TextUtils.isEmpty(info.cityName)) {
                name1 = info.cityName;
            } else if (!TextUtils.isEmpty(info.provinceName)) {
                name1 = info.provinceName;
            } else if (!TextUtils.isEmpty(info.countryName)) {
                name1 = info.countryName;
            }
        }

        holder.vText1.setText(name1);
        holder.vText2.setText(Utils.setText(info.destinationName));

        // The listener is replaced on every bind so it captures this row's info.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The JSON is built before destinationName is overwritten. So the result keeps the
                // item's own name, while the history entry gets the search box text.
                intent.putExtra("json", GsonUtils.toJson(info));
                mActivity.setResult(Activity.RESULT_OK, intent);

                // This changes the same object held in mDataList, so the list item itself now
                // carries the typed text.
                info.destinationName = mActivity.getEdit();
                mActivity.addHistory(info);
                mActivity.finish();
            }
        });

        return convertView;
    }

    /**
     * Holds the two text views, found once per inflated row.
     */
    private static class HolderList {
        private TextView vText1;
        private TextView vText2;

        public HolderList(View convertView) {
            this.vText1 = (TextView) convertView.findViewById(R.id.traveler2_search_item_list_text_1);
            this.vText2 = (TextView) convertView.findViewById(R.id.traveler2_search_item_list_text_2);
        }
    }
}
