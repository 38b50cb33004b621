/*
 * Lists a group's members for removal, built from a JSON member list passed in the intent. After
 * parsing, it drops the current user if they are the creator, fills in each member's remark and
 * sorts the list by createTime. It then hands the list, together with the event type, group ID and
 * user ID, to GroupDelAdapter. The back button returns RESULT_OK with ok=11.
 */
package com.jalredex.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jalredex.chat.R;
import com.jalredex.chat.adapter.GroupDelAdapter;
import com.jalredex.chat.bean.UserInfo;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class GroupDelActivity extends Activity implements View.OnClickListener{

    private ArrayList<UserInfo> mUserInfos;
    public String groupId;
    public String userId;
    private boolean mCreator;
    private int mTypeEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_listview);
        initView();
    }

    private void initView() {
        ListView listView = (ListView) findViewById(R.id.chat_group_listview);
        ImageView mBack = (ImageView) findViewById(R.id.chat_group_back);
        TextView mSure = (TextView) findViewById(R.id.chat_group_sure);
        ((TextView) findViewById(R.id.chat_group_title)).setText("移除成员");
        // The shared layout's confirm button is hidden, so back is the only button this screen
        // wires up.
        mSure.setVisibility(View.GONE);
        mBack.setOnClickListener(this);

        String json = getIntent().getStringExtra("json");
        userId = getIntent().getStringExtra("userId");
        groupId = getIntent().getStringExtra("groupId");
        mCreator = getIntent().getBooleanExtra("Creator",false);
        mTypeEvent = getIntent().getIntExtra("typeEvent",0);

        // When parsing yields null, no adapter is set and the list stays empty.
        mUserInfos = GsonUtils.fromJson(json, new TypeToken<ArrayList<UserInfo>>() {}.getType());
        if (mUserInfos!=null){

            // the creator cannot remove themselves
            if (mCreator) {
                for (int i = 0; i <mUserInfos.size() ; i++) {
                    // Compares against the static ChatActivity.userId, not the userId extra; only
                    // the first match is removed.
                    if (TextUtils.equals(ChatActivity.userId,mUserInfos.get(i).userId)){
                        mUserInfos.remove(i);
                        break;
                    }
                }
            }

            for (int i = 0; i <mUserInfos.size() ; i++) {
                UserInfo userInfo = mUserInfos.get(i);
                // Replaces any remark carried in the JSON with the value AiyouUtils.getRemarkName
                // returns for that user ID.
                userInfo.remark= AiyouUtils.getRemarkName(userInfo.userId);
            }

            sort();
            LogUtils.d("mUserInfos:",mUserInfos);

            GroupDelAdapter mAdapter = new GroupDelAdapter(this, mUserInfos,mTypeEvent,groupId,userId);
            listView.setAdapter(mAdapter);

        }
    }

    private void sort() {
        Collections.sort(this.mUserInfos, new Comparator<UserInfo>() {
            @Override
            public int compare(UserInfo lhs, UserInfo rhs) {
                // Sorts by ascending createTime, so 100 comes before 250 and the earliest members
                // come first. Equal times return 0, and because Collections.sort is stable they
                // keep their parsed order.
                return lhs.createTime < rhs.createTime ? -1 : (lhs.createTime == rhs.createTime ? 0 : 1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.chat_group_back) {
            // Pressing this button always reports RESULT_OK with ok=11, whether or not any member
            // was removed.
            Intent intent = new Intent();
            intent.putExtra("ok",11);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
