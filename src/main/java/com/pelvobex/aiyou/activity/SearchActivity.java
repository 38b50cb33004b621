/*
 * Searches the user's contacts, groups, event groups and stored chat messages for the text in the
 * search box, and shows at most three hits per section. Each text change, search-key press or
 * search-button tap calls initSearch, which raises mSearchSeq and starts a worker thread. The
 * worker builds the four section lists under the activity lock and posts them to the UI thread,
 * where addList merges them into mSearchInfos for the adapter. Group data is loaded from a disk
 * cache, then refreshed over the network by initData at most once an hour. Tapping a row opens a
 * chat or a profile, chosen by the row's type.
 */
package com.pelvobex.aiyou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvobex.aiyou.R;
import com.pelvobex.aiyou.adapter.SearchBaseAdapter;
import com.pelvobex.aiyou.bean.EventButFinishSearch;
import com.pelvobex.aiyou.bean.SearchInfo;
import com.pelvobex.aiyou.fragment.AiYouFragment;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.AllGroupInfo;
import com.jalredex.chat.bean.ContactsTable;
import com.jalredex.chat.bean.Conversa;
import com.jalredex.chat.bean.EventListInfo;
import com.jalredex.chat.bean.MessageInfo;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongGroupMessage;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.appfileview.FileViewActivity;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;

/**
 * 搜索界面
 */
public class SearchActivity extends FragmentActivity implements TextView.OnEditorActionListener, View.OnTouchListener, View.OnClickListener, AdapterView.OnItemClickListener {

    private EditText mSearchEdit;
    private ListView mListView;
    private View vClean;
    private SearchBaseAdapter mAdapter;

    /**
     * Backing list handed to SearchBaseAdapter in initView; onItemClick indexes it by list
     * position, so it must hold exactly the rows the adapter shows.
     */
    private ArrayList<SearchInfo> mSearchInfos;
    /**
     * Static, so it is shared by every instance of this screen: a second instance opened within
     * the hour skips the network refresh if it already has cached group data.
     */
    public static long mInitDataTime;
    private View mNoList;
    public ArrayList<SearchInfo> mContactsLists;
    /**
     * Group and event-group records; filled from the disk cache by readAllGroupInfo or from the
     * server by initData, and read by the search worker and setIcoAndNameForGroup.
     */
    private ArrayList<AllGroupInfo.List> mAllGroupInfo;
    public ArrayList<SearchInfo> mGroupLists;
    public ArrayList<SearchInfo> mEventLists;
    public ArrayList<SearchInfo> mMsgList;
    /**
     * Search generation number, raised on the UI thread for each search; worker threads compare
     * their captured value against it to drop results from searches that have since been
     * superseded.
     */
    private volatile int mSearchSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aiyouf_search);
        initView();
        // Runs before initData so the cached list is already in mAllGroupInfo when initData
        // decides whether a network refresh is needed.
        readAllGroupInfo();
        initData();
        // Lets another screen close this one by posting EventButFinishSearch; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EventButFinishSearch ss) {
        finish();
    }
    public void initData() {
        long now = System.currentTimeMillis();
        // Refreshes when there is no group data yet or when 3,600,000 ms (one hour) have passed
        // since the last refresh; for example, a second opening 30 minutes later with a valid
        // cache makes no request.
        if (mAllGroupInfo == null || (now - mInitDataTime) >= (60 * 60 * 1000)) {
            // The timestamp is set before the request is sent, so the hour is counted from the
            // attempt and not from a successful response.
            mInitDataTime = now;
            String chatActivityId = Utils.getChatActivityId(this);
            if (!TextUtils.isEmpty(chatActivityId)) {
                RongGroupMessage.getInstance().getAllGroupInfo(SearchActivity.this, 0, chatActivityId, new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) throws JSONException {
                        String json = response.get();
                        LogUtils.d("getAllGroupInfo:" + json);
                        AllGroupInfo allGroupInfo = GsonUtils.fromJson(json, AllGroupInfo.class);
                        if (allGroupInfo != null) {
                            if (allGroupInfo.data != null) {
                                if (allGroupInfo.data.list != null) {
                                    // Saves under the same "allGroupInfo" storage key that
                                    // readAllGroupInfo reads, so the next launch can start from
                                    // this list without waiting for the network.
                                    String storageObject = ContentUrl.getStorageObject(SearchActivity.this, "allGroupInfo");
                                    String storageObjectDir = ContentUrl.getStorageObjectDir(SearchActivity.this);
                                    // The field is replaced only when every level of the response
                                    // is non-null; otherwise the cached list stays in use.
                                    mAllGroupInfo = allGroupInfo.data.list;
                                    Utils.saveObject(SearchActivity.this, allGroupInfo.data.list, storageObject, storageObjectDir);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {


                    }
                });
            }
        }
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.search_listview);
        mListView.setVisibility(View.GONE);
        mSearchEdit = (EditText) findViewById(R.id.search_edit);
        View mBack = findViewById(R.id.search_back);
        vClean = findViewById(R.id.aiyou_search_edit_clean);

        vClean.setVisibility(View.INVISIBLE);
        View mHint = findViewById(R.id.aiyou_search_hint);
        mNoList = findViewById(R.id.aiyou_search_nolist);
        mNoList.setVisibility(View.GONE);
        ImageView mSearchGo = (ImageView) findViewById(R.id.search_btn_search);
        mBack.setOnClickListener(this);
        mSearchGo.setOnClickListener(this);
        mSearchEdit.setOnEditorActionListener(this);
        mSearchInfos = new ArrayList<>();
        mAdapter = new SearchBaseAdapter(this, mSearchInfos);
        mListView.setAdapter(mAdapter);
        // The touch listener returns false, so hiding the keyboard on touch does not stop
        // scrolling or item clicks.
        mListView.setOnTouchListener(this);
        mListView.setOnItemClickListener(this);
        vClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchEdit.setText("");
            }
        });
        mHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideSoftKeyboard(SearchActivity.this, v);
            }
        });
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box hides both the results and the empty-state view, and no search
                // runs; any non-empty text starts a new search at once, so each keystroke launches
                // a worker.
                if (TextUtils.isEmpty(s.toString())) {
                    vClean.setVisibility(View.INVISIBLE);
                    mNoList.setVisibility(View.GONE);
                    mListView.setVisibility(View.GONE);
                } else {
                    vClean.setVisibility(View.VISIBLE);
                    //搜索
                    initSearch(s.toString());
                }
            }
        });
    }

    /**
     * Restores the group list saved by initData; this runs only when a chat account id is present,
     * and only an ArrayList is accepted, with its elements assumed to be AllGroupInfo.List.
     */
    private void readAllGroupInfo() {
        String chatActivityId = Utils.getChatActivityId(this);
        if (!TextUtils.isEmpty(chatActivityId)) {
            String object = ContentUrl.getStorageObject(this, "allGroupInfo");
            Object o = Utils.readObject(object);
            LogUtils.d("readList:readAllGroupInfo:", object + "  read:" + GsonUtils.toJson(o));
            if (o != null) {
                if (o instanceof ArrayList<?>) {
                    mAllGroupInfo = ((ArrayList<AllGroupInfo.List>) o);
                }
            }
        }
    }

    /**
     * Runs the search off the UI thread. Example: typing "a", "ab", "abc" quickly gives seq 1, 2,
     * 3; if worker 1 holds the lock, workers 2 and 3 wait, worker 2 then sees 2 != 3 and quits,
     * worker 3 runs, and worker 1's posted result is dropped on the UI thread because 1 != 3.
     */
    public void initSearch(final String colorText) {
        final SearchActivity activity = this;
        // The increment happens on the calling thread before the worker starts, so a search
        // started later always carries a higher number.
        final int seq = ++mSearchSeq;
        new Thread(new Runnable() {


            @Override
            public void run() {
                if (TextUtils.isEmpty(colorText)) {
                    return;
                } else {
                    // Exact matches of a hidden command run that command instead of searching;
                    // this happens before the lock and the sequence check.
                    if (searchHide(colorText)) {
                        return;
                    }
                }

                // Workers are serialized on the activity so only one at a time rebuilds the shared
                // section fields; the check just inside lets a worker that waited drop out once a
                // newer search exists.
                synchronized (activity) {
                if (seq != mSearchSeq) {
                    return;
                }
                try {
                    // 搜索联系人
                    if (!TextUtils.isEmpty(ChatActivity.userId) && !TextUtils.isEmpty(colorText)) {
                        mContactsLists = new ArrayList<SearchInfo>();
                        List<ContactsTable> contactsTables = DbMessage.getInstance(activity).getMananger().selector(ContactsTable.class).where("user_id", "=", Utils.getChatActivityId(activity)).findAll();
                        ArrayList<ContactsTable> contactsTablesNew = new ArrayList<>();
                        if (contactsTables != null) {
                            if (contactsTables.size() > 0) {
                                for (int i = 0; i < contactsTables.size(); i++) {
                                    ContactsTable contactsTable = contactsTables.get(i);
                                    // Contains-matching is case-sensitive. A contact matches on
                                    // its name first; only if the name misses is its remark name
                                    // checked, and in both cases the remark name is stored on the
                                    // row for the adapter.
                                    if (contactsTable != null && contactsTable.getName() != null && contactsTable.getName().contains(colorText)) {
                                        String remarkName = AiyouUtils.getRemarkName(contactsTable.getReceiver_id());
                                        contactsTable.remarkName = remarkName;
                                        contactsTablesNew.add(contactsTable);
                                    } else {
                                        String remarkName = AiyouUtils.getRemarkName(contactsTable.getReceiver_id());
                                        if (!TextUtils.isEmpty(remarkName) && remarkName.contains(colorText)) {
                                            contactsTable.remarkName = remarkName;
                                            contactsTablesNew.add(contactsTable);
                                        }
                                    }
                                }
                            }
                        }
                        if (contactsTablesNew != null) {
                            if (contactsTablesNew.size() > 0) {
                                for (int i = 0; i < contactsTablesNew.size(); i++) {
                                    SearchInfo searchInfo = new SearchInfo();
                                    // Only the first row of a section carries the section title,
                                    // so the adapter can draw one header per section.
                                    if (i == 0) {
                                        searchInfo.title = "联系人";
                                    }
                                    searchInfo.type = 1;
                                    // Contact rows use their receiver id as groupId too;
                                    // onItemClick opens contacts by receiverId only.
                                    searchInfo.typeEvent = 10000;
                                    ContactsTable contactsTable = contactsTablesNew.get(i);
                                    searchInfo.remarkName = contactsTable.remarkName;
                                    searchInfo.icoPath = contactsTable.getIco_path();
                                    searchInfo.name = contactsTable.getName();
                                    searchInfo.receiverId = contactsTable.getReceiver_id();
                                    searchInfo.groupId = contactsTable.getReceiver_id();
                                    mContactsLists.add(searchInfo);
                                }
                            }
                        }
                        // Marks the divider on the last row that addList will show: the last row
                        // when there are three or fewer, otherwise the third row (index 2).
                        // Example: five contacts show rows 0–2, with the divider on row 2.
                        if (mContactsLists.size() > 0) {
                            if (mContactsLists.size() <= 3) {
                                SearchInfo searchInfo = mContactsLists.get(mContactsLists.size() - 1);
                                searchInfo.showCutLine = true;
                            } else {
                                SearchInfo searchInfo = mContactsLists.get(2);
                                searchInfo.showCutLine = true;
                            }
                        }
                        // 搜索群/活动组
                        if (mAllGroupInfo != null) {
                            ArrayList<AllGroupInfo.List> list = activity.mAllGroupInfo;
                            mGroupLists = new ArrayList<SearchInfo>();
                            mEventLists = new ArrayList<SearchInfo>();
                            // setNum is called for every group before the match test, so a group
                            // whose name and city both miss can still match through its members.
                            for (int i = 0; i < list.size(); i++) {
                                AllGroupInfo.List allGroupInfo = list.get(i);
                                String groupName = allGroupInfo.name;
                                String city = allGroupInfo.city;
                                SearchInfo searchInfo = new SearchInfo();
                                int num = setNum(colorText, allGroupInfo, searchInfo);
                                // Because && binds tighter than ||, this reads (name contains
                                // text) OR (city non-empty and contains text) OR (at least one
                                // member matched).
                                if (groupName != null && groupName.contains(colorText) || (!TextUtils.isEmpty(city) && city.contains(colorText)) || num > 0) {
                                    // A raw type of zero or below becomes row type 4 (plain
                                    // group); anything above becomes row type 2 (event group). The
                                    // raw value is kept in typeEvent for the chat screen.
                                    searchInfo.type = allGroupInfo.type <= 0 ? 4 : 2;
                                    searchInfo.typeEvent = allGroupInfo.type;
                                    searchInfo.name = allGroupInfo.name;
                                    searchInfo.receiverId = allGroupInfo.groupId;
                                    searchInfo.groupId = allGroupInfo.groupId;
                                    searchInfo.eventCreator = allGroupInfo.userId;
                                    searchInfo.typeTxt = allGroupInfo.typeTxt;
                                    searchInfo.city = allGroupInfo.city;
                                    searchInfo.time = allGroupInfo.createTime;
                                    searchInfo.groupMembers = allGroupInfo.groupMembers;
                                    if (allGroupInfo.type <= 0) {
                                        searchInfo.icoPaths = new ArrayList<String>();
                                        ArrayList<AllGroupInfo.GroupMembers> groupMembers = allGroupInfo.groupMembers;
                                        // Collects at most nine member portraits: the break comes
                                        // after adding index 8, so a 12-member group yields 9
                                        // URIs.
                                        for (int j = 0; j < groupMembers.size(); j++) {
                                            searchInfo.icoPaths.add(groupMembers.get(j).portraitUri);
                                            if (j >= 8) {
                                                break;
                                            }
                                        }
                                    } else {
                                        searchInfo.icoPath = allGroupInfo.image;
                                    }
                                    if (allGroupInfo.type <= 0) {
                                        mGroupLists.add(searchInfo);
                                    } else {
                                        mEventLists.add(searchInfo);
                                    }
                                }
                            }
                            // Titles and dividers follow the same three-row rule used for
                            // contacts, applied separately to groups and event groups.
                            if (mGroupLists.size() > 0) {
                                SearchInfo firstinfo = mGroupLists.get(0);
                                firstinfo.title = "群";
                                if (mGroupLists.size() <= 3) {
                                    SearchInfo scearInfos = mGroupLists.get(mGroupLists.size() - 1);
                                    scearInfos.showCutLine = true;
                                } else {
                                    SearchInfo scearInfos = mGroupLists.get(2);
                                    scearInfos.showCutLine = true;
                                }
                            }
                            if (mEventLists.size() > 0) {
                                SearchInfo firstinfo = mEventLists.get(0);
                                firstinfo.title = "活动组";
                                if (mEventLists.size() <= 3) {
                                    SearchInfo eventInfos = mEventLists.get(mEventLists.size() - 1);
                                    eventInfos.showCutLine = true;
                                } else {
                                    SearchInfo eventInfos = mEventLists.get(2);
                                    eventInfos.showCutLine = true;
                                }
                            }
                        }
                        // 搜索消息
                        List<MessageInfo> messageInfos = DbMessage.getInstance(activity).getMananger()
                                .selector(MessageInfo.class).where("text", "LIKE", "%"
                                        + colorText + "%").and("user_id", "=", Utils.getChatActivityId(activity)).findAll();
                        LogUtils.d("messageInfos:", messageInfos);
                        mMsgList = new ArrayList<SearchInfo>();
                        if (messageInfos != null) {
                            if (messageInfos.size() > 0) {
                                for (int i = 0; i < messageInfos.size(); i++) {
                                    MessageInfo messageInfo = messageInfos.get(i);
                                    // Only message types 0 and 1 go on; every other type is
                                    // skipped.
                                    if (messageInfo.getMessage_type() == 0) {
                                    } else if (messageInfo.getMessage_type() == 1) {
                                    } else {
                                        continue;
                                    }
                                    SearchInfo searchInfo = new SearchInfo();
                                    searchInfo.type = 3;
                                    searchInfo.icoPath = messageInfo.getIco_path();
                                    searchInfo.explain = messageInfo.getText();
                                    searchInfo.coverasionType = messageInfo.getConversation_type();
                                    searchInfo.groupId = messageInfo.getGroup_id();
                                    // For conversation type 3 the group id is the key, otherwise
                                    // the receiver id; the merge loop below groups messages by
                                    // this key.
                                    searchInfo.receiverId = searchInfo.coverasionType == 3
                                            ? messageInfo.getGroup_id() : messageInfo.getReceiver_id();
                                    searchInfo.name = messageInfo.getReceiver_name();
                                    searchInfo.time = messageInfo.getSend_time();
                                    // Starts each hit at one so that merging counts the messages
                                    // in each conversation.
                                    searchInfo.num = 1;
                                    if (messageInfo.getConversation_type() == 1) {
                                        if (TextUtils.isEmpty(searchInfo.icoPath)) {
                                            // One-to-one hits missing an icon or name get them
                                            // from the local database by receiver id.
                                            searchInfo.icoPath = DbMessage.getInstance(activity).getIcoPahtForDb(searchInfo.receiverId);
                                        }
                                        if (TextUtils.isEmpty(searchInfo.name)) {
                                            searchInfo.name = DbMessage.getInstance(activity).getNameForDb(searchInfo.receiverId);
                                        }
                                    } else if (messageInfo.getConversation_type() == 3) {
                                        // A group message is kept only if its group is found in
                                        // mAllGroupInfo; when that list is null, every type-3
                                        // message is dropped.
                                        boolean groupFound = setIcoAndNameForGroup(searchInfo);
                                        if (!groupFound) continue;
                                    }
                                    mMsgList.add(searchInfo);
                                }
                            }
                        }
                        // 同一会话的消息合并为一条并计数
                        for (int i = 0; i < mMsgList.size(); i++) {
                            SearchInfo searchInfo = mMsgList.get(i);
                            for (int j = i + 1; j < mMsgList.size(); j++) {
                                SearchInfo searchInfo1 = mMsgList.get(j);
                                if (TextUtils.equals(searchInfo.receiverId, searchInfo1.receiverId)) {
                                    searchInfo.num++;
                                    searchInfo.time = searchInfo1.time;
                                    mMsgList.remove(j);
                                    j--;
                                }
                            }
                        }
                        if (mMsgList.size() > 0) {
                            SearchInfo firstinfo = mMsgList.get(0);
                            firstinfo.title = "聊天记录";
                            // The divider goes on the last merged message row, whatever the count.
                            firstinfo = mMsgList.get(mMsgList.size() - 1);
                            firstinfo.showCutLine = true;
                        }
                        // Copies the field references into locals so the UI runnable publishes
                        // this worker's lists even if a later worker reassigns the fields.
                        final ArrayList<SearchInfo> contactsLists = mContactsLists;
                        final ArrayList<SearchInfo> groupLists = mGroupLists;
                        final ArrayList<SearchInfo> eventLists = mEventLists;
                        final ArrayList<SearchInfo> msgList = mMsgList;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again on the UI thread because a newer search may have
                                // started while this result was queued.
                                if (seq != mSearchSeq) {
                                    return;
                                }
                                // Passes the search text to the adapter along with the rows.
                                mAdapter.colorText = colorText;
                                if (mSearchInfos == null) {
                                    mSearchInfos = new ArrayList<>();
                                }
                                // The list is cleared and refilled in place, so the object handed
                                // to the adapter in initView keeps holding the current results.
                                mSearchInfos.clear();
                                addList(contactsLists, "查看更多联系人");
                                addList(groupLists, "查看更多群");
                                addList(eventLists, "查看更多活动组");
                                addList(msgList, "查看更多聊天记录");
                                mAdapter.notifyDataSetChanged();
                                // Exactly one of the empty-state view and the list is visible,
                                // depending on whether any section produced rows.
                                mNoList.setVisibility((mSearchInfos.size() == 0) ? View.VISIBLE : View.GONE);
                                mListView.setVisibility((mSearchInfos.size() != 0) ? View.VISIBLE : View.GONE);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                }
            }
        }).start();
    }

    /**
     * Appends at most the first three rows of a section (the loop breaks after index 2). When the
     * section has more than three, the third appended row gets the "see more" label passed in. A
     * null or empty section adds nothing.
     */
    private void addList(ArrayList<SearchInfo> searchInfos, String showSearch) {
        if (searchInfos == null || mSearchInfos == null) {
            return;
        }
        if (searchInfos.size() > 0) {
            for (int i = 0; i < searchInfos.size(); i++) {
                SearchInfo searchInfo = searchInfos.get(i);
                mSearchInfos.add(searchInfo);
                if (i >= 2) {
                    break;
                }
            }
            if (searchInfos.size() > 3) {
                if (mSearchInfos.size() > 0) {
                    SearchInfo info = mSearchInfos.get(mSearchInfos.size() - 1);
                    info.showSearch = showSearch;
                }
            }
        }
    }


    /**
     * Adds one to searchInfo.num for each member whose tag contains the text, or whose remark name
     * does if the tag misses, so each member counts at most once. It returns the total. It also
     * writes each member's remark name into the cached group data.
     */
    private int setNum(String colorText, AllGroupInfo.List allGroupInfo, SearchInfo searchInfo) {
        ArrayList<AllGroupInfo.GroupMembers> groupMembers = allGroupInfo.groupMembers;
        for (int j = 0; j < groupMembers.size(); j++) {
            AllGroupInfo.GroupMembers groupMember = groupMembers.get(j);
            String remarkName = AiyouUtils.getRemarkName(groupMember.userId);
            groupMember.remarkName = remarkName;
            if (!TextUtils.isEmpty(groupMember.tag) && colorText != null && groupMember.tag.contains(colorText)) {
                searchInfo.num++;
            } else if (!TextUtils.isEmpty(groupMember.remarkName) && colorText != null && groupMember.remarkName.contains(colorText)) {
                searchInfo.num++;
            }
        }
        return searchInfo.num;
    }

    /**
     * Fetches a user's details for one result row and stores the returned portraitUri as that
     * row's icon, then refreshes the list.
     */
    class GetUserInfo {
        private SearchInfo searchInfo;

        public GetUserInfo(SearchInfo searchInfo) {
            this.searchInfo = searchInfo;
            // mHttpListener is a field initializer, and field initializers run before the
            // constructor body, so it is already set when passed here; the request id 1 is what
            // onSucceed switches on.
            RongGroupMessage.getInstance().getUeserDetail(SearchActivity.this, 1, mHttpListener, searchInfo.receiverId);
        }

        private HttpListener<String> mHttpListener = new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                LogUtils.d("-----------------", "SearchActivity:getUeserDetail:: " + response.get());
                switch (what) {
                    case 1:
                        JSONObject jsonObject = new JSONObject(response.get());
                        // optString returns an empty string instead of throwing when the key is
                        // absent, so a reply without a portrait clears the icon.
                        searchInfo.icoPath = jsonObject.optString("portraitUri");
                        mAdapter.notifyDataSetChanged();
                        break;
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                LogUtils.d("-----------------", "onFailed: " + exception.getMessage());
            }
        };
    }

    /**
     * Copies the image and name of the first AiYouFragment event entry whose group id equals the
     * row's receiverId; if no entry matches, the row is left unchanged.
     */
    private void setIcoAndNameForSingle(SearchInfo searchInfo) {
        ArrayList<EventListInfo> mEventList = AiYouFragment.mEventList;
        if (mEventList != null) {
            for (int i = 0; i < mEventList.size(); i++) {
                EventListInfo eventListInfo = mEventList.get(i);
                if (TextUtils.equals(eventListInfo.getGroupId(), searchInfo.receiverId)) {
                    searchInfo.icoPath = eventListInfo.getImage();
                    searchInfo.name = eventListInfo.getName();
                    break;
                }
            }
        }
    }

    /**
     * Fills a message row's icon, name and type text from the cached group with the same groupId.
     * Plain groups get up to nine member portraits and event groups get a single image. Returns
     * false when no group matches, which makes the caller drop the message.
     */
    private boolean setIcoAndNameForGroup(SearchInfo searchInfo) {
        if (mAllGroupInfo != null) {
            for (int i = 0; i < mAllGroupInfo.size(); i++) {
                AllGroupInfo.List allGroupInfo = mAllGroupInfo.get(i);
                if (TextUtils.equals(allGroupInfo.groupId, searchInfo.groupId)) {
                    if (allGroupInfo.type <= 0) {
                        searchInfo.icoPaths = new ArrayList<String>();
                        ArrayList<AllGroupInfo.GroupMembers> groupMembers = allGroupInfo.groupMembers;
                        for (int j = 0; j < groupMembers.size(); j++) {
                            searchInfo.icoPaths.add(groupMembers.get(j).portraitUri);
                            if (j >= 8) {
                                break;
                            }
                        }
                    } else {
                        searchInfo.icoPath = allGroupInfo.image;
                    }
                    searchInfo.name = allGroupInfo.name;
                    searchInfo.typeTxt = allGroupInfo.typeTxt;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the icon of the first stored conversation whose receiver_id equals the given id, or
     * null when none exists or the query fails.
     */
    private String getIcoForConversa(String group_id) {
        try {
            Conversa first = DbMessage.getInstance(this).getMananger().selector(Conversa.class).
                    where("receiver_id", "=", group_id).findFirst();
            if (first != null) {
                return first.getIco_path();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps straight into mSearchInfos because the adapter draws that list row for
        // row.
        SearchInfo searchInfo = mSearchInfos.get(position);
        if (searchInfo.type == 2) {
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("receiver", searchInfo.groupId);
            intent.putExtra("name", searchInfo.name);
            intent.putExtra("type", "活动");
            // The creator flag is true only when the event's creator id equals the signed-in
            // user's id.
            intent.putExtra("Creator", TextUtils.equals(searchInfo.eventCreator, ChatActivity.userId));
            intent.putExtra("typeEvent", searchInfo.typeEvent);
            startActivity(intent);
        } else if (searchInfo.type == 4) {
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("type", "群聊");
            intent.putExtra("name", searchInfo.name);
            intent.putExtra("receiver", searchInfo.groupId);
            startActivity(intent);
        } else if (searchInfo.type == 1) {
            // Contact rows open the person's profile rather than a chat.
            AiyouUtils.openMeInfo(this, searchInfo.receiverId);
        } else if (searchInfo.type == 3) {
            if (searchInfo.coverasionType == 1) {
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("type", "单聊");
                intent.putExtra("receiver", searchInfo.receiverId);
                intent.putExtra("name", searchInfo.name);
                startActivity(intent);
            } else if (searchInfo.coverasionType == 3) {
                // For group-conversation messages the id prefix picks the chat mode: "travel"
                // opens an event chat with typeEvent 2, "group" a plain group chat, "together" an
                // event chat typed by the id's last character, and any other prefix an event chat
                // with typeEvent 1.
                if (searchInfo.groupId.startsWith("travel")) {
                    Intent intent = new Intent(this, ChatActivity.class);
                    intent.putExtra("receiver", searchInfo.groupId);
                    intent.putExtra("name", searchInfo.name);
                    intent.putExtra("type", "活动");
                    intent.putExtra("Creator", false);
                    intent.putExtra("typeEvent", 2);
                    startActivity(intent);
                } else if (searchInfo.groupId.startsWith("group")) {
                    Intent intent = new Intent(this, ChatActivity.class);
                    intent.putExtra("type", "群聊");
                    intent.putExtra("name", searchInfo.name);
                    intent.putExtra("receiver", searchInfo.groupId);
                    startActivity(intent);
                } else if (searchInfo.groupId.startsWith("together")) {
                    // 群 id 的最后一位即活动类型
                    String typeText = searchInfo.groupId.substring(searchInfo.groupId.length() - 1, searchInfo.groupId.length());
                    Intent intent = new Intent(this, ChatActivity.class);
                    intent.putExtra("receiver", searchInfo.groupId);
                    intent.putExtra("name", searchInfo.name);
                    intent.putExtra("type", "活动");
                    intent.putExtra("Creator", false);
                    intent.putExtra("typeEvent", Utils.parseInt(typeText));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, ChatActivity.class);
                    intent.putExtra("receiver", searchInfo.groupId);
                    intent.putExtra("name", searchInfo.name);
                    intent.putExtra("type", "活动");
                    intent.putExtra("Creator", false);
                    intent.putExtra("typeEvent", 1);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is consumed; returning false for other actions leaves
        // them to the default editor handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Text changes already start searches, so this starts another one for the same text;
            // the newer sequence number replaces the earlier result.
            initSearch(v.getText().toString());
            mAdapter.notifyDataSetChanged();
            Utils.hideSoftKeyboard(SearchActivity.this, v);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Hides the keyboard when a touch starts on the list; returning false lets the list still
        // scroll and handle clicks.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Utils.hideSoftKeyboard(SearchActivity.this, v);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_back) {
            finish();
        } else if (v.getId() == R.id.search_btn_search) {
            // Works like the keyboard search action: it reruns the search for the current text and
            // hides the keyboard.
            initSearch(mSearchEdit.getText().toString());
            mAdapter.notifyDataSetChanged();
            Utils.hideSoftKeyboard(SearchActivity.this, v);
        }
    }

    // 隐藏指令，命中时不做普通搜索
    private boolean searchHide(String colorText) {
        // Three exact command strings are recognized; any other text returns false and the normal
        // search runs. This is called from the worker thread in initSearch.
        boolean matched = false;
        if (TextUtils.equals("#渠道", colorText)) {
            matched = true;
            String channel = Utils.getChannelData(this);
            Utils.dailog(this, channel);
        } else if (TextUtils.equals("#https", colorText)) {
            matched = true;
            Utils.dailog(this, "单向");
        } else if (TextUtils.equals("#file", colorText)) {
            matched = true;
            Intent intent = new Intent(this, FileViewActivity.class);
            startActivity(intent);
        }
        return matched;
    }

}
