/*
 * Lets the user pick contacts from the local database and add them to an existing group. onCreate
 * builds the view and initList fills mUserInfos, which the adapter then shows, so selecting a
 * contact only needs its choose flag flipped and notifyDataSetChanged called. Pressing confirm
 * runs joinGroup, which gathers the chosen receiver IDs and sends them with the group ID and name
 * taken from the launching intent. mHttpListener then closes the screen, and when the reply has no
 * errors it hands a result back to the caller.
 */
package com.jalredex.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.jalredex.chat.R;
import com.jalredex.chat.adapter.GroupAddAdapter;
import com.jalredex.chat.bean.ContactsTable;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongGroupMessage;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupAddActivity extends Activity implements View.OnClickListener{

    /**
     * Shared with the adapter: the adapter reads it, the item click listener flips each entry's
     * choose flag, and joinGroup reads those flags back.
     */
    private ArrayList<ContactsTable> mUserInfos;
    private GroupAddAdapter mAdapter;
    private LoadingDialogRios mProgressDialog;
    private String groupName;
    private String groupId;
    private String userId;
    private JSONArray userIDs;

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
        mBack.setOnClickListener(this);
        mSure.setOnClickListener(this);

        groupName = getIntent().getStringExtra("groupName");
        groupId = getIntent().getStringExtra("groupId");
        userId = getIntent().getStringExtra("userId");

        mUserInfos = new ArrayList<>();
        // initList must fill mUserInfos before the adapter is built, so the first draw already
        // shows the contacts.
        initList();
        mAdapter = new GroupAddAdapter(this,mUserInfos);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContactsTable contactsTable = mUserInfos.get(position);
                contactsTable.setChoose(!contactsTable.isChoose());
                mAdapter.notifyDataSetChanged();
            }
        });
        mProgressDialog = new LoadingDialogRios(this);
        mProgressDialog.setTitle("创建中...");
    }

    private void initList(){
        // Contacts are keyed by the static ChatActivity.userId, not by the userId extra read in
        // initView; a null result leaves the list empty.
        List<ContactsTable> contactsTables = DbMessage.getInstance(this).getEntityList(ChatActivity.userId, ContactsTable.class);
        if (contactsTables != null) {
            // leave the built-in assistant contact out of the selectable list
            for (int i = 0; i < contactsTables.size(); i++) {
                ContactsTable contactsTable = contactsTables.get(i);
                // Both the name and the receiver ID must match. The break removes only the first
                // such entry, so the index shift caused by remove never matters.
                if (TextUtils.equals(contactsTable.getName(),"IO小秘书") && TextUtils.equals(contactsTable.getReceiver_id(),"iotour")) {
                    contactsTables.remove(i);
                    break;
                }
            }
            mUserInfos.clear();
            mUserInfos.addAll(contactsTables);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chat_group_back) {
            finish();
        } else if (id == R.id.chat_group_sure) {
            joinGroup();
        }
    }

    private void joinGroup() {
        mProgressDialog.show();
        userIDs = new JSONArray();
        // For example, with three contacts where the first and third are chosen, the result is a
        // two-element array of their receiver IDs, in list order.
        for (int i = 0; i < mUserInfos.size(); i++) {
            ContactsTable contactsTable = mUserInfos.get(i);
            if (contactsTable.isChoose()) {
                userIDs.put(contactsTable.getReceiver_id());
            }
        }
        // With nothing chosen no request is sent, and the dialog shown at the start of joinGroup
        // is dismissed here instead.
        if (userIDs.length() == 0 ){
            mProgressDialog.dismiss();
            Utils.toast(this,"请选择成员");
        }else {
            // The 10 is passed on as the request's what value, which mHttpListener does not check.
            RongGroupMessage.getInstance().joinGroup(this, 10, mHttpListener, userIDs, groupId, groupName);
        }
    }

    private HttpListener<String> mHttpListener = new HttpListener<String>() {

        // Sets RESULT_OK with ok=11 only when the body is non-empty and carries no errors text.
        // When there is errors text it is shown, but the screen still finishes without a result,
        // so the caller gets RESULT_CANCELED; an empty body finishes the same way.
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            String data = response.get();
            LogUtils.d("-----------------","joinGroup---: "+data);
            if (!TextUtils.isEmpty(data)){
                JSONObject jsonObject = new JSONObject(data);
                String errors = jsonObject.optString("errors");
                if (!TextUtils.isEmpty(errors)){
                    Utils.toast(GroupAddActivity.this,errors);
                }else {
                    Intent intent = new Intent();
                    intent.putExtra("ok",11);
                    setResult(Activity.RESULT_OK, intent);
                }
            }
            mProgressDialog.dismiss();
            finish();
        }

        // On a network failure only the dialog is dismissed and the screen stays open, so confirm
        // can be pressed again.
        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            LogUtils.d("-----------------","onFailed: "+exception.getMessage());
            mProgressDialog.dismiss();
        }
    };

}
