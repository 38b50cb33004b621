/*
 * Reads the device's phone contacts once READ_CONTACTS is granted and keeps those whose numbers
 * pass a mobile-number filter. It sorts them and sends their numbers to the server in pages of 30,
 * then shows the returned entries in a pull-to-refresh list with a letter index bar. The shared
 * mHttpListener handles request code 0 (first load), 1 (pull refresh) and 2 (load more), while the
 * letter and text searches each send one unpaged request with their own listener.
 * mPhoneNetiveInfos holds the local contacts, mJsonArrayPhone holds their numbers in the same
 * order, and mPhoneInfos backs the adapter, so each change to it is followed by
 * notifyDataSetChanged.
 */
package com.jalredex.chat.activity;

import android.Manifest;
import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.jalredex.chat.R;
import com.jalredex.chat.adapter.NewPhoneAdapter;
import com.jalredex.chat.bean.PhoneInfo;
import com.jalredex.chat.bean.PhoneInfos;
import com.jalredex.chat.bean.PhoneNetiveInfo;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongUser;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.RefreshListView;
import com.jalredex.chat.widget.quickindex.QuickIndexBar;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class NewPhoneFriendActivity extends Activity implements View.OnClickListener {

    private TextView mBackgroud;
    private QuickIndexBar mBarIndex;
    private NewPhoneAdapter mAdapter;
    /**
     * Backing list of mAdapter, filled only from server responses: replaced on first load, refresh
     * and searches, and appended to on load more.
     */
    private ArrayList<PhoneInfo> mPhoneInfos;
    private RefreshListView mListview;
    private LoadingDialogRios mProgressDialog;
    /**
     * Every filtered local number in sorted order; getPageJSONArray slices it into pages of 30.
     */
    private JSONArray mJsonArrayPhone;
    /**
     * Filtered local contacts; null until getPhoneNumberToJSONArray runs, which is why both search
     * methods return early on null.
     */
    private ArrayList<PhoneNetiveInfo> mPhoneNetiveInfos;

    private EditText mEditSearch;
    private ImageView mSearchPhone;
    /**
     * Zero-based index of the last requested page: reset to 0 by first load, refresh and searches,
     * raised by load more and lowered again when that request fails.
     */
    private int mCurrentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_phone_friend);
        // initView must run first, because it creates mPhoneInfos, mAdapter and mListview, which
        // the contact load and its callbacks use.
        initView();
        initList();
    }

    private void initList() {
        // The dialog is built before the load is triggered, since the load shows it as soon as it
        // sends a request.
        mProgressDialog = new LoadingDialogRios(this);
        mProgressDialog.setTitle("查询...");
        mProgressDialog.setCanceledOnTouchOutside(false);

        // Runs the load at once if the permission is already held, otherwise after the user
        // answers the system prompt.
        NewPhoneFriendActivityPermissionsDispatcher.getPhoneNumberToJSONArrayWithCheck(this);
    }

    @NeedsPermission(Manifest.permission.READ_CONTACTS)
    public void getPhoneNumberToJSONArray() {
        mJsonArrayPhone = new JSONArray();
        JSONArray jsonArray = new JSONArray();
        mPhoneNetiveInfos = new ArrayList<>();
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        if (cursor == null) {
            Utils.toast(this, "读取错误,稍后再试");
            return;
        }
        while (cursor.moveToNext()) {
            String phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));// 取出手机号码
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));// 取出联系人姓名
            // Spaces are stripped so that a number stored as "138 0000 0000" becomes 11 digits and
            // can pass the length check.
            phone = phone.replaceAll(" ", "");
            // Kept: 11-digit numbers starting 13, 14, 15, 17 or 18, or any number starting with
            // one of the listed + or 00 prefixes (with no length check), except a number equal to
            // ContentUrl.mobile.
            if (!TextUtils.isEmpty(phone)
                    && ((phone.length() == 11 && (phone.startsWith("13") || phone.startsWith("15") || phone.startsWith("18") || phone.startsWith("14") || phone.startsWith("17")))
                    || phone.startsWith("+86") || phone.startsWith("+852") || phone.startsWith("+853") || phone.startsWith("+886")
                    || phone.startsWith("0086") || phone.startsWith("0852") || phone.startsWith("0853") || phone.startsWith("0886"))
                    && !(ContentUrl.mobile != null && phone.equals(ContentUrl.mobile))) {
                PhoneNetiveInfo phoneNetiveInfo = new PhoneNetiveInfo();
                phoneNetiveInfo.name = name;
                phoneNetiveInfo.phone = phone;
                phoneNetiveInfo.setPinyin();
                mPhoneNetiveInfos.add(phoneNetiveInfo);
            }
        }
        cursor.close();
        // Sorting happens before paging, so index i of mJsonArrayPhone is the number of entry i in
        // mPhoneNetiveInfos.
        Collections.sort(mPhoneNetiveInfos);
        LogUtils.d("phoneNetiveInfos:" + mPhoneNetiveInfos.toString());
        PhoneNetiveInfo phoneNetiveInfo = null;
        for (int i = 0; i < mPhoneNetiveInfos.size(); i++) {
            phoneNetiveInfo = mPhoneNetiveInfos.get(i);
            mJsonArrayPhone.put(phoneNetiveInfo.phone);
            // jsonArray keeps only the first 30 numbers, the same slice getPageJSONArray(0)
            // returns.
            if (jsonArray.length() < 30) {
                jsonArray.put(phoneNetiveInfo.phone);
            }
        }
        LogUtils.d("jsonArray.length():" + jsonArray.length());
        // With no filtered contacts nothing is sent and the list stays empty.
        if (mJsonArrayPhone.length() == 0) {
            return;
        }
        mCurrentPage = 0;
        if (jsonArray.length() == 0) {
            Utils.toast(this, "你没有手机联系人");
        } else {
            mProgressDialog.show();
            // Request code 0 tells mHttpListener this is the first load.
            RongUser.getInstance().getPhoneContact(this, 0, mHttpListener, ChatActivity.userId, jsonArray);
            mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    LogUtils.d("onItemClick:" + position);
                }
            });
        }
    }

    /**
     * Returns items page*30 through page*30+29, fewer on the last page and none past the end. With
     * 65 numbers, page 2 starts at index 60 and returns 5; page 3 starts at 90 and returns an
     * empty array, which onLoadingMore treats as no more data.
     */
    private JSONArray getPageJSONArray(int page) {
        JSONArray jsonArray = new JSONArray();
        for (int i = page * 30 + 0; i < mJsonArrayPhone.length(); i++) {
            if (jsonArray.length() != 30) {
                jsonArray.put(mJsonArrayPhone.optString(i));
            } else {
                return jsonArray;
            }
        }
        return jsonArray;
    }

    /**
     * Skips any explanation and goes straight on to the system request.
     */
    @OnShowRationale(Manifest.permission.CAMERA)
    void showRationale(final PermissionRequest request) {
        request.proceed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the dispatcher, which starts the contact load only if access was
        // granted.
        NewPhoneFriendActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * A page of exactly 30 results tells the footer that more may follow; fewer marks the last
     * page.
     */
    private HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            LogUtils.d("-----------------", "getPhoneContact: " + response.get());
            PhoneInfos phoneInfos = GsonUtils.fromJson(response.get(), PhoneInfos.class);
            // An unparseable response, or one without a list, closes the dialog and any running
            // refresh or footer animation, leaving the list as it was.
            if (phoneInfos == null || phoneInfos.list == null) {
                mProgressDialog.dismiss();
                if (what == 1) {
                    mListview.completeNoToastRefresh();
                } else if (what == 2) {
                    mListview.completeFootView();
                }
                return;
            }
            // Codes 0 and 1 replace the list and code 2 appends to it; only code 1 ends the pull
            // refresh and only code 2 ends the footer.
            if (what == 0) {
                mPhoneInfos.clear();
                mPhoneInfos.addAll(phoneInfos.list);
                collectionList();
                mListview.setFooterTextState(phoneInfos.list.size() == 30);
                if (mPhoneInfos.size() == 0) {
                    Utils.toast(NewPhoneFriendActivity.this, "没有匹配的手机号码");
                }
            } else if (what == 1) {
                mPhoneInfos.clear();
                mPhoneInfos.addAll(phoneInfos.list);
                collectionList();
                mListview.setFooterTextState(phoneInfos.list.size() == 30);
                if (mPhoneInfos.size() == 0) {
                    Utils.toast(NewPhoneFriendActivity.this, "没有匹配的手机号码");
                }
                mListview.completeNoToastRefresh();
            } else if (what == 2) {
                mPhoneInfos.addAll(phoneInfos.list);
                collectionList();
                mListview.completeFootViewNoToast(phoneInfos.list.size() == 30);
            }
            mAdapter.notifyDataSetChanged();
            mProgressDialog.dismiss();
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // Code 0 has no animation to end, so only the dialog is closed for it.
            LogUtils.d("-----------------", "onFailed: " + exception.getMessage());
            Utils.toast(NewPhoneFriendActivity.this, "获取数据失败，请稍后再试！");
            mProgressDialog.dismiss();
            if (what == 1) {
                mListview.completeNoToastRefresh();
            } else if (what == 2) {
                // The page index goes back so that the next load more asks for the same page
                // again.
                mCurrentPage--;
                mListview.completeFootView();
            }
        }
    };

    /**
     * Adds ten placeholder entries named 1120 to 1129 without notifying the adapter.
     */
    public void testData() {
        Utils.getPhoneNumber(this);
        for (int i = 0; i < 10; i++) {
            PhoneInfo phoneInfo = new PhoneInfo();
            phoneInfo.setName("112" + i);
            mPhoneInfos.add(phoneInfo);
        }
    }

    /**
     * The letters come from getLetters, so mPhoneInfos should already be sorted by collectionList.
     */
    public void refrushBar() {
        // 刷新右侧字母列表
        mBarIndex.LETTERS = getLetters();
        mBarIndex.setVisibility(View.GONE);
        mBarIndex.setVisibility(View.VISIBLE);
    }

    /**
     * Entries the server returns without a name take the name of the local contact with the same
     * number, then getPinyin is called on each and the list is sorted, which getLetters depends
     * on.
     */
    private void collectionList() {

        PhoneInfo phoneInfo;
        for (int i = 0; i < mPhoneInfos.size(); i++) {
            phoneInfo = mPhoneInfos.get(i);
            if (TextUtils.isEmpty(phoneInfo.name) && (phoneInfo.phoneNum != null)) {
                // 名字为空
                phoneInfo.name = getNameForPhone(phoneInfo.phoneNum);
            }
            phoneInfo.getPinyin();
        }
        Collections.sort(mPhoneInfos);
    }

    /**
     * Linear search for an exact match against the space-stripped local numbers; the first match
     * wins, and an empty string is returned when there is none.
     */
    private String getNameForPhone(String phoneNum) {
        PhoneNetiveInfo phoneNetiveInfo;
        for (int i = 0; i < mPhoneNetiveInfos.size(); i++) {
            phoneNetiveInfo = mPhoneNetiveInfos.get(i);
            if (phoneNetiveInfo.phone != null && phoneNetiveInfo.phone.equals(phoneNum)) {
                return phoneNetiveInfo.name;
            }
        }
        return "";
    }

    private void initView() {
        mBackgroud = ((TextView) findViewById(R.id.quickindex_textview));

        mEditSearch = ((EditText) findViewById(R.id.aiyou_phone_search_edit));
        mSearchPhone = ((ImageView) findViewById(R.id.aiyou_phone_search_btn_search));

        mListview = ((RefreshListView) findViewById(R.id.phone_friend_listview));
        ImageView mBack = ((ImageView) findViewById(R.id.phone_friend_back));
        mBarIndex = ((QuickIndexBar) findViewById(R.id.quickindex_bar));
        mPhoneInfos = new ArrayList<PhoneInfo>();
        mAdapter = new NewPhoneAdapter(this, mPhoneInfos);
        mListview.setAdapter(mAdapter);

        mBack.setOnClickListener(this);

        // Touching a letter both flashes it on screen and sends a search for contacts under that
        // letter.
        mBarIndex.setListener(new QuickIndexBar.OnLetterUpdateListener() {
            @Override
            public void onLetterUpdate(String letter) {
                showLetter(letter);
                searchLetter(letter);
            }
        });
        mListview.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onPullRefresh() {
                // Refresh starts again at page 0 and uses code 1, so the list is replaced and the
                // refresh animation is ended.
                mCurrentPage = 0;
                RongUser.getInstance().getPhoneContact(NewPhoneFriendActivity.this, 1, mHttpListener, ChatActivity.userId, getPageJSONArray(0));
            }

            @Override
            public void onLoadingMore() {
                // The index is raised before the check; when the next page is empty it stays
                // raised and the footer is closed with false.
                mCurrentPage++;
                if (getPageJSONArray(mCurrentPage).length() == 0) {
                    mListview.completeFootView(false);
                } else {
                    RongUser.getInstance().getPhoneContact(NewPhoneFriendActivity.this, 2, mHttpListener, ChatActivity.userId, getPageJSONArray(mCurrentPage));
                }
            }
        });
        mSearchPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchPhone();
            }
        });
        mEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning false for any other
                // action leaves it to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchPhone();
                    Utils.hideSoftKeyboard(NewPhoneFriendActivity.this, v);
                    return true;
                }

                return false;
            }
        });
    }

    /**
     * Sends every contact whose pinyin starts with `letter` in one unpaged request. Contacts with
     * an empty pinyin are skipped.
     */
    private void searchLetter(String letter) {
        if (mPhoneNetiveInfos == null) {
            return;
        }
        mProgressDialog.show();
        JSONArray jsonArray = new JSONArray();
        PhoneNetiveInfo phoneNetiveInfo;
        for (int i = 0; i < mPhoneNetiveInfos.size(); i++) {
            phoneNetiveInfo = mPhoneNetiveInfos.get(i);
            String pinyin = phoneNetiveInfo.getPinyin();
            if (TextUtils.isEmpty(pinyin)) {
                continue;
            }
            // Only the first pinyin character is compared, and the comparison is case-sensitive
            // against the letter the bar reports.
            String l = pinyin.charAt(0) + "";
            if (TextUtils.equals(letter, l)) {
                jsonArray.put(phoneNetiveInfo.phone);
            }
        }
        // With no contacts under the letter, only the dialog is closed and the list keeps its
        // contents.
        if (jsonArray.length() == 0) {
            mProgressDialog.dismiss();
        } else {
            // The footer is switched off because this result is not paged; with mCurrentPage at 0,
            // a later load more asks for page 1 of the full contact list.
            mListview.setFooterTextState(false);
            mCurrentPage = 0;
            // Sent with code 1 but with its own listener, so mHttpListener's refresh handling is
            // not used.
            RongUser.getInstance().getPhoneContact(this, 1, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    PhoneInfos phoneInfos = GsonUtils.fromJson(response.get(), PhoneInfos.class);
                    if (phoneInfos == null || phoneInfos.list == null) {
                        mProgressDialog.dismiss();
                        return;
                    }
                    mPhoneInfos.clear();
                    mPhoneInfos.addAll(phoneInfos.list);
                    collectionList();
                    if(mPhoneInfos.size() == 0){
                        Utils.toast(NewPhoneFriendActivity.this, "没有匹配的手机号码");
                    }
                    mAdapter.notifyDataSetChanged();
                    mProgressDialog.dismiss();
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    Utils.toast(NewPhoneFriendActivity.this, "获取数据失败，请稍后再试！");
                    mProgressDialog.dismiss();
                }
            }, ChatActivity.userId, jsonArray);

        }
    }

    /**
     * Collects local contacts whose number or name contains the trimmed text, plus registered
     * entries in the shown list that match the same way, and sends them in one unpaged request
     * that replaces the list.
     */
    private void searchPhone() {
        if (mPhoneNetiveInfos == null) {
            return;
        }
        String search = mEditSearch.getText().toString();
        if (TextUtils.isEmpty(search)) {
            return;
        }
        search = search.trim();
        if (TextUtils.isEmpty(search)) {
            return;
        }
        mProgressDialog.show();
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < mPhoneNetiveInfos.size(); i++) {
            PhoneNetiveInfo phoneNetiveInfo = mPhoneNetiveInfos.get(i);
            String name = phoneNetiveInfo.name;
            String phone = phoneNetiveInfo.phone;
            // && binds tighter than ||, so each side is its own non-empty-and-contains test.
            if (!TextUtils.isEmpty(phone) && phone.contains(search) || !TextUtils.isEmpty(name) && name.contains(search)) {
                jsonArray.put(phone);
            }
        }
        // Duplicates are checked against this text snapshot taken before the second loop, as a
        // substring: if it is ["13800000000"], a shown entry with that number is not added again.
        String jsonPhone = jsonArray.toString();
        for (int i = 0; i < mPhoneInfos.size(); i++) {
            PhoneInfo phoneInfo = mPhoneInfos.get(i);
            if (phoneInfo.registered) {
                String name = phoneInfo.name;
                String phone = phoneInfo.phoneNum;
                if (!TextUtils.isEmpty(phone) && phone.contains(search) || !TextUtils.isEmpty(name) && name.contains(search)) {
                    if(jsonPhone.contains(phone)){
                        continue;
                    }else {
                        jsonArray.put(phone);
                    }
                }
            }
        }
        // With no matches, only the dialog is closed and the list keeps its contents.
        if (jsonArray.length() == 0) {
            mProgressDialog.dismiss();
        } else {
            mCurrentPage = 0;
            mListview.setFooterTextState(false);
            RongUser.getInstance().getPhoneContact(this, 1, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    PhoneInfos phoneInfos = GsonUtils.fromJson(response.get(), PhoneInfos.class);
                    if (phoneInfos == null || phoneInfos.list == null) {
                        mProgressDialog.dismiss();
                        return;
                    }
                    mPhoneInfos.clear();
                    mPhoneInfos.addAll(phoneInfos.list);
                    collectionList();

                    for (int i = 0; i < mPhoneInfos.size(); i++) {
                    }
                    if(mPhoneInfos.size() == 0){
                        Utils.toast(NewPhoneFriendActivity.this, "没有匹配的手机号码");
                    }
                    mAdapter.notifyDataSetChanged();
                    mProgressDialog.dismiss();
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    Utils.toast(NewPhoneFriendActivity.this, "连接服务器失败");
                    mProgressDialog.dismiss();
                }
            }, ChatActivity.userId, jsonArray);

        }

    }

    // 显示首字母对话框
    private Handler mHandler = new Handler();

    protected void showLetter(String s) {
        mBackgroud.setVisibility(View.VISIBLE);
        mBackgroud.setText(s);
        // Clearing pending callbacks restarts the timer on each new letter, so the overlay hides
        // 500 ms after the last letter shown.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBackgroud.setVisibility(View.GONE);
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.phone_friend_back) {
            finish();
        }
    }

    /**
     * Walks the sorted list and adds a letter each time an entry's first pinyin character differs
     * from the previous entry's; pinyins "an", "ba", "bo", "di" give [a, b, d]. Every pinyin must
     * be non-empty, since charAt(0) is read.
     */
    public String[] getLetters() {
        // 创建集合
        ArrayList<String> ls = new ArrayList<String>();
        for (int i = 0; i < mPhoneInfos.size(); i++) {

            String letter = null;

            PhoneInfo phoneInfo = mPhoneInfos.get(i);
            String currentPinyin = phoneInfo.getPinyin();
            String currentLetter = currentPinyin.charAt(0) + "";
            if (i == 0) {
                letter = currentLetter;
            } else {
                PhoneInfo preInfo = mPhoneInfos.get(i - 1);
                char preSection = preInfo.getPinyin().charAt(0);
                String preLetter = preSection + "";
                if (!TextUtils.equals(preLetter, currentLetter)) {
                    letter = currentLetter;
                }
            }
            if (letter != null) {
                ls.add(letter);
            }
        }

        // 装字符串的数组
        String[] ss = new String[ls.size()];
        ls.toArray(ss);
        return ss;
    }
}
