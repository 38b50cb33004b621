/*
 * Lists friends passed in as JSON through intent extras, and the "title" extra chooses how they
 * are shown. The city title shows the city name and a friend count. The friend-list title hides
 * the city section. Any other title leaves the list empty. initView must run before initIntent,
 * because initIntent fills the list and views that initView sets up.
 */
package com.pelvobex.aiyou.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pelvobex.aiyou.R;
import com.pelvobex.aiyou.adapter.FriendCityAdapter;
import com.jalredex.chat.bean.FriendInfo;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;

import java.util.ArrayList;

public class FriendMapFirstActivity extends Activity implements View.OnClickListener{
    /**
     * Backing list shared with the adapter; it is refilled in place so the adapter sees the new
     * items.
     */
    private ArrayList<FriendInfo> mFriendInfos;
    private FriendCityAdapter mAdapter;
    private View mCityLayout;
    private TextView mTitle;
    private TextView mCity;
    private TextView mNumber;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_map_first);
        initView();
        initIntent();
    }

    private void initView() {
        View back = findViewById(R.id.aiyou_map_first_back);
        mTitle = (TextView)findViewById(R.id.aiyou_map_first_title);
        mCity = (TextView) findViewById(R.id.aiyou_map_first_city);
        mNumber = (TextView) findViewById(R.id.aiyou_map_first_number);
        mCityLayout = findViewById(R.id.aiyou_map_first_city_layout);
        ListView mListView = (ListView) findViewById(R.id.aiyou_map_first_listview);
        mFriendInfos = new ArrayList<>();
        mAdapter = new FriendCityAdapter(this, mFriendInfos);
        mListView.setAdapter(mAdapter);
        back.setOnClickListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header, so position indexes mFriendInfos directly and opens that
                // friend's profile by userId.
                AiyouUtils.openMeInfo(FriendMapFirstActivity.this, mFriendInfos.get(position).userId);
            }
        });
    }

    private void initIntent() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String json = intent.getStringExtra("json");
        LogUtils.d("FriendMapFirstActivity:"+json);
        // The title must match the caller's string exactly; the city mode also reads the "city"
        // extra.
        if (TextUtils.equals("城市好友列表", title)) {
            String city = intent.getStringExtra("city");
            mCity.setText(city);
            mTitle.setText(title);
            ArrayList<FriendInfo> friendInfos = GsonUtils.fromJson(json, new TypeToken<ArrayList<FriendInfo>>() {
            }.getType());
            // If the JSON fails to parse, the list stays empty and the count text keeps its layout
            // default.
            if (friendInfos != null){
                mNumber.setText("游友人数 " + friendInfos.size());
                mFriendInfos.clear();
                mFriendInfos.addAll(friendInfos);
                mAdapter.notifyDataSetChanged();
            }
        } else if (TextUtils.equals("游友列表", title)) {
            mTitle.setText(title);
            ArrayList<FriendInfo> friendInfos = GsonUtils.fromJson(json, new TypeToken<ArrayList<FriendInfo>>() {
            }.getType());
            if (friendInfos != null){
                // The city section is hidden only when parsing succeeds.
                mCityLayout.setVisibility(View.GONE);
                mFriendInfos.clear();
                mFriendInfos.addAll(friendInfos);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.aiyou_map_first_back) {
            finish();
        }
    }
}
