package com.jalredex.chat.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalredex.chat.R;
import com.jalredex.chat.bean.GroupNoticeNoReadInfo;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongGroupMessage;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告未读成员: the members of a group (extra groupInfoId) who have not read a notice (extra
 * noticeId), from the chat server's notReadNoticeMemberList.
 */
public class GroupNotifyNoRead extends Activity implements View.OnClickListener {

    private TextView mTitle;
    private final List<String> mNames = new ArrayList<String>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_notify_no_read);
        mTitle = (TextView) findViewById(R.id.group_notify_no_read_title);
        findViewById(R.id.group_notify_no_read_back).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.group_notify_no_read_list);
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mNames);
        listView.setAdapter(mAdapter);

        Bundle extras = getIntent().getExtras();
        String groupInfoId = extras == null ? "" : String.valueOf(extras.get("groupInfoId"));
        String noticeId = extras == null ? "" : String.valueOf(extras.get("noticeId"));
        RongGroupMessage.getInstance().getNoReadNotice(this, groupInfoId, noticeId, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                GroupNoticeNoReadInfo info = GsonUtils.fromJson(response.get(), GroupNoticeNoReadInfo.class);
                if (info == null || info.data == null) {
                    Utils.toast(GroupNotifyNoRead.this, "获取数据失败,请稍后再试");
                    return;
                }
                mNames.clear();
                if (info.data.list != null) {
                    for (GroupNoticeNoReadInfo.List member : info.data.list) {
                        mNames.add(TextUtils.isEmpty(member.nickName) ? Utils.setText(member.name) : member.nickName);
                    }
                }
                mTitle.setText("未读成员(" + info.data.notReadCount + ")");
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Utils.toast(GroupNotifyNoRead.this, "获取数据失败,请稍后再试");
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.group_notify_no_read_back) {
            finish();
        }
    }
}
