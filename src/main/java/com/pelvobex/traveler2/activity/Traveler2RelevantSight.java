/*
 * Lists the sights passed in by the caller, with the search keyword highlighted in each sight
 * name, and opens a detail screen for a tapped sight. The keyword and the list come from the
 * Intent extras "key" and "list"; when the list is absent, no subtitle or adapter is set. The
 * detail screen class is looked up by name at tap time, so if it cannot be found, the tap only
 * prints a stack trace.
 */
package com.pelvobex.traveler2.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.bean.DestinationInfo;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class Traveler2RelevantSight extends BaseActivity {

    @BindView(R.id.tv_subTitle)
    TextView tvSubTitle;
    @BindView(R.id.lv_list)
    ListView lvList;
    //搜索关键字
    String mKey;
    /**
     * Replaced by the Intent's list in getIntentData, which can leave it null.
     */
    List<DestinationInfo> mData = new ArrayList<>();
    SightAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traveler2_relevant_sight);
        ButterKnife.bind(this);
        getIntentData();
        initViews();
    }

    private void getIntentData() {
        // Must run before initViews, which reads both fields.
        mKey = getIntent().getStringExtra("key");
        mData = (List<DestinationInfo>) getIntent().getSerializableExtra("list");
    }

    private void initViews() {
        if (mData != null) {
            // The subtitle shows the keyword and the count; e.g. a list of 3 sights ends with
            // "（3个）".
            tvSubTitle.setText("与 “ " + mKey + " ” 相关的景点如下 （" + mData.size() + "个）");
            mAdapter = new SightAdapter();
            lvList.setAdapter(mAdapter);
            lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The destination code is sent as a String extra "sightId".
                    int sightId = mData.get(position).destinationCode;
                    Class mClass = null;
                    String str = "com.pelvobex.cn.ui.activity.line.SceneryDetailWebActivity";

                    try {
                        // Loaded by name on each tap; if the class is not found, nothing opens.
                        mClass = Class.forName(str);
                        startActivity(new Intent(getContext(), mClass)
                                .putExtra("sightId", "" + sightId));

                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    class SightAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Gives zero rows when no list was passed.
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (null == convertView) {
                // Rows are inflated once and then reused, and the ViewHolder kept in the tag
                // avoids repeated findViewById calls.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_relevant_sight, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            DestinationInfo sight = mData.get(position);
            holder.tvCity.setText(sight.cityName);
            // The parts of the sight name that match mKey are coloured by
            // Utils.setTextColorInText.
            holder.tvSight.setText(Utils.setTextColorInText(sight.destinationName, mKey, Color.parseColor("#b87cfd")));
            return convertView;
        }

        class ViewHolder {
            TextView tvCity;
            TextView tvSight;

            public ViewHolder(View v) {
                tvCity = (TextView) v.findViewById(R.id.tv_city);
                tvSight = (TextView) v.findViewById(R.id.tv_sight);
            }
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
