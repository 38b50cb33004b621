/*
 * Lets the user search for other users by keyword, shows the results in a list, and opens a user's
 * profile when a row is tapped. A search starts from the search button or the keyboard's search
 * action. It shows a loading dialog, stores the keyword in mKey and sends a request whose reply
 * arrives in mHttpListener. The listener drops the current user and filters on openId, then
 * refills mServiceUserInfo, the list the adapter was built on. Because mKey keeps the last
 * keyword, the search runs again on resume and whenever an EventBus refresh event names a user in
 * the current results.
 */
package com.pelvobex.aiyou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvobex.aiyou.R;
import com.pelvobex.aiyou.adapter.AddFriendAdapter;
import com.pelvobex.aiyou.bean.ServiceUserInfo;
import com.pelvobex.aiyou.bean.UserSearchInfo;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.activity.NewPhoneFriendActivity;
import com.jalredex.chat.bean.EventButRefreshAddFriend;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongUser;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AddFriendActivity extends FragmentActivity implements View.OnClickListener
        , TextView.OnEditorActionListener {

    private EditText mSearchEdit;

    private LoadingDialogRios mProgressDialog;

    /**
     * Last keyword passed to searchList. It stays null until the first search, and onResume relies
     * on that to skip searching.
     */
    private String mKey;

    /**
     * Handed to mAdapter in initView and only changed in place after that, so row positions and
     * list indexes refer to the same entries.
     */
    private ArrayList<ServiceUserInfo> mServiceUserInfo;
    private AddFriendAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        initView();
        // Registered after initView so onEvent always finds mServiceUserInfo created; onDestroy
        // unregisters so the bus stops delivering to a finished activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EventButRefreshAddFriend event) {
        LogUtils.d("EventButRefreshAddFriend:", event);
        if (this.mServiceUserInfo != null) {
            for (int i = 0; i < mServiceUserInfo.size(); i++) {
                if (TextUtils.equals(mServiceUserInfo.get(i).userId, event.receiverId)) {
                    this.searchList(mKey);//刷新列表
                    break;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes results when coming back, for example from a profile opened from the list.
        if (!TextUtils.isEmpty(mKey))
            this.searchList(mKey);
    }

    private void initView() {
        RelativeLayout mInviteFriend = (RelativeLayout) findViewById(R.id.contacts_invite_friend);
        RelativeLayout mAddPhoneFriend = (RelativeLayout) findViewById(R.id.contacts_add_phone_friend);
        ImageView mBack = (ImageView) findViewById(R.id.add_friend_back);
        ImageView mSearchBtn = (ImageView) findViewById(R.id.add_friend_search_btn);
        mSearchEdit = (EditText) findViewById(R.id.add_friend_search_edit);
        ListView mListview = (ListView) findViewById(R.id.contacts_add_friend_listview);
        mServiceUserInfo = new ArrayList<>();
        mAdapter = new AddFriendAdapter(this, mServiceUserInfo);
        mListview.setAdapter(mAdapter);

        mBack.setOnClickListener(this);
        mInviteFriend.setOnClickListener(this);
        mAddPhoneFriend.setOnClickListener(this);
        mSearchEdit.setOnEditorActionListener(this);
        mSearchBtn.setOnClickListener(this);

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is used directly as an index into mServiceUserInfo, the same list the
                // adapter draws rows from.
                ServiceUserInfo serviceUserInfo = mServiceUserInfo.get(position);
                AiyouUtils.openMeInfo(AddFriendActivity.this, serviceUserInfo.userId);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.contacts_invite_friend) {
            // The invite page gets the current user's id and nickname as query parameters.
            AiyouUtils.openWebUrl(this, "https://web.example:18811/web_app/webApp/view/myorder/invitationDiscount.html?" +
                    "appFrom=android&userId=" + Utils.getChatActivityId(this) + "&nickName=" + Utils.getNickName(this));
        } else if (id == R.id.contacts_add_phone_friend) {
            Intent intent = new Intent(this, NewPhoneFriendActivity.class);
            startActivity(intent);
        } else if (id == R.id.add_friend_back) {
            finish();
        } else if (id == R.id.add_friend_search_btn) {
            String search = mSearchEdit.getText().toString();
            // Empty input only shows a toast: no request is sent and mKey keeps its old value.
            if (TextUtils.isEmpty(search)) {
                Utils.toast(this, "请输入搜索内容");
            } else {
                searchList(search);
                Utils.hideSoftKeyboard(this, v);
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String search = v.getText().toString();
            if (TextUtils.isEmpty(search)) {
                Utils.toast(this, "请输入搜索内容");
            } else {
                searchList(search);
                Utils.hideSoftKeyboard(this, v);
            }
            // Returning true consumes the search action; any other action returns false and gets
            // the default handling.
            return true;
        }
        return false;
    }


    /**
     * Receives the reply to every request sent by searchList and runs on it before the dialog is
     * dismissed.
     */
    private HttpListener<String> mHttpListener = new HttpListener<String>() {

        @Override
        public void onSucceed(int what, Response<String> response) {

            LogUtils.d("-----------------", "getSearchUser: " + response.get());

            UserSearchInfo userSearchInfo = GsonUtils.fromJson(response.get(), UserSearchInfo.class);
            if (userSearchInfo != null && userSearchInfo.list != null) {
                ArrayList<ServiceUserInfo> list = userSearchInfo.list;
                //剔除自己
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).userId.equals(ChatActivity.userId)) {
                        list.remove(i);
                        break;
                    }
                }
                // 只保留 openId 为空或为 "0" 的用户
                ArrayList<ServiceUserInfo> listTemp = new ArrayList<>();
                // Keeps an entry when openId is null, empty or "0". For example, null and "0" are
                // kept, while "123" is dropped.
                for (int i = 0; i < list.size(); i++) {
                    ServiceUserInfo serviceUserInfo = list.get(i);
                    if (!TextUtils.isEmpty(serviceUserInfo.openId) && "0".equals(serviceUserInfo.openId))
                        listTemp.add(serviceUserInfo);
                    else if (TextUtils.isEmpty(serviceUserInfo.openId))
                        listTemp.add(serviceUserInfo);
                }
                // Cleared and refilled instead of reassigned, so the adapter keeps reading the
                // same list object.
                mServiceUserInfo.clear();
                mServiceUserInfo.addAll(listTemp);
                mAdapter.notifyDataSetChanged();
                mProgressDialog.dismiss();
                if (mServiceUserInfo.size() == 0) {
                    Utils.toast(AddFriendActivity.this, "没有匹配的游友");
                }
            } else {
                // When parsing gives nothing or has no list, the previous results stay on screen
                // and only the dialog closes.
                mProgressDialog.dismiss();
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            LogUtils.d("-----------------", "onFailed: " + exception.getMessage());
            // A failed request also leaves earlier results unchanged.
            mProgressDialog.dismiss();
        }
    };

    private void searchList(String key) {
        // Closes any earlier dialog before a new one is made, so back-to-back searches (resume
        // plus an event) never stack dialogs.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = new LoadingDialogRios(this);
        mProgressDialog.setTitle("请稍后,搜索中...");
        mProgressDialog.show();
        // Stored before the request, so onResume and onEvent repeat this keyword even if the
        // request fails.
        mKey = key;
        // Sent with request code 0 and the current user's id; the reply comes back on
        // mHttpListener.
        RongUser.getInstance().getSearchUser(this, 0, mHttpListener, key, ChatActivity.userId);
    }

    public void addTestData() {
        // Appends one entry built from a fixed id and the current user's icon straight into the
        // shared list, with no adapter notification.
        ServiceUserInfo serviceUserInfo = new ServiceUserInfo();
        String testUserId = "255410";
        serviceUserInfo.name = testUserId;
        serviceUserInfo.pic = ChatActivity.userIco;
        serviceUserInfo.userId = testUserId;
        mServiceUserInfo.add(serviceUserInfo);
    }


}
