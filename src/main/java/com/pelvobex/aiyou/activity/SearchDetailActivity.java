/*
 * Shows a filterable list of search results that arrive as JSON in the launching intent, and opens
 * a chat or a profile for the tapped entry. onCreate builds the list view and adapter first, then
 * initIntent parses and sorts the full list into mListAll and copies it into mList, the list the
 * adapter was built with. Typing in the search box rebuilds mList from the entries of mListAll
 * that match by name, remark name or group member, and clearing the box restores every entry.
 * setNoList hides the list view whenever mList ends up empty.
 */
package com.pelvobex.aiyou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.pelvobex.aiyou.R;
import com.pelvobex.aiyou.adapter.SearchDetailAdapter;
import com.pelvobex.aiyou.bean.EventButFinishSearch;
import com.pelvobex.aiyou.bean.SearchInfo;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.AllGroupInfo;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.EventBus;

public class SearchDetailActivity extends FragmentActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.search_detail_listview)
    ListView mListview;
    @BindView(R.id.search_edit)
    EditText mSearchEdit;
    private SearchDetailAdapter mAdapter;
    /**
     * mList holds the visible entries and is rebuilt by loadAll and search; mListAll keeps every
     * parsed entry in sorted order and is only read after initIntent.
     */
    private ArrayList<SearchInfo> mList;
    private ArrayList<SearchInfo> mListAll;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aiyouf_search_detail);
        ButterKnife.bind(this);

        // initView must run first, because loadAll writes into mList and notifies mAdapter, both
        // created there, and the setText in initIntent only filters because the TextWatcher is
        // already attached.
        initView();
        initIntent();


    }

    private void initIntent() {
        Intent intent = getIntent();
        String json = intent.getStringExtra("json");

        mListAll = GsonUtils.fromJson(json, new TypeToken<ArrayList<SearchInfo>>() {
        }.getType());
        LogUtils.d("mListAll:", mListAll);
        sort();
        loadAll();
        String key = intent.getStringExtra("key");


        // Setting the key fires afterTextChanged, so a non-empty key at once narrows the list
        // loaded just above, while an empty or absent key leaves every entry shown.
        mSearchEdit.setText(key);

    }

    private void sort() {
        if (mListAll != null && mListAll.size() > 0) {
            // The title is read before sorting so it can be moved to the new first entry and
            // cleared on all others; e.g. [A(title "T"), C, B] sorted gives [A, B, C] with only A
            // titled, but if C sorted first, C would carry "T".
            String title = mListAll.get(0).title;
            //将里头的item按照拼音排序
            Collections.sort(mListAll, new Comparator<SearchInfo>() {
                @Override
                public int compare(SearchInfo lhs, SearchInfo rhs) {

                    // Plain String.compareTo on the pinyin, so the order is case-sensitive and by
                    // char value.
                    return lhs.getPingyin().compareTo(rhs.getPingyin());
                }
            });
            for (int i = 0; i < mListAll.size(); i++) {
                if (i == 0) {
                    mListAll.get(i).title = title;
                } else {

                    mListAll.get(i).title = null;

                }
            }

        }
    }

    private void loadAll() {
        if (mListAll != null) {
            mList.clear();
            mList.addAll(mListAll);
            mAdapter.notifyDataSetChanged();
            setNoList();
        }
    }


    private void initView() {
        mList = new ArrayList<>();
        mAdapter = new SearchDetailAdapter(SearchDetailActivity.this, mList);
        mListview.setAdapter(mAdapter);
        mListview.setVisibility(View.VISIBLE);
        mListview.setOnItemClickListener(this);

        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box clears the highlight and shows every entry; otherwise the same text
                // is both the adapter's highlight and the filter.
                if (TextUtils.isEmpty(s.toString())) {
                    mAdapter.colorText = null;
                    loadAll();
                } else {
                    mAdapter.colorText = s.toString();
                    search(s.toString());
                }
            }
        });
    }


    /**
     * Keeps an entry, in mListAll's order, if its name contains the text, else if its remark name
     * does, else if setNum counts at least one matching group member. Matching is case-sensitive
     * String.contains. setNum runs on every kept entry and on every entry reaching the member
     * check, so num is reset there even for dropped entries.
     */
    private void search(String colorText) {

        if (mListAll != null) {
            mList.clear();
            for (int i = 0; i < mListAll.size(); i++) {
                SearchInfo searchInfo = mListAll.get(i);
                if (!TextUtils.isEmpty(searchInfo.name) && searchInfo.name.contains(colorText)) {
                    String remarkName = AiyouUtils.getRemarkName(searchInfo.receiverId);
                    searchInfo.remarkName = remarkName;
                    setNum(colorText, searchInfo.groupMembers, searchInfo);


                    mList.add(searchInfo);

                } else {
                    String remarkName = AiyouUtils.getRemarkName(searchInfo.receiverId);


                    if (!TextUtils.isEmpty(remarkName) && remarkName.contains(colorText)) {
                        searchInfo.remarkName = remarkName;
                        setNum(colorText, searchInfo.groupMembers, searchInfo);
                        mList.add(searchInfo);

                    } else {

                        // Example: text "li", name "Team", no remark name, members tagged "Olivia"
                        // and "Ali": num is 2, so the entry is kept.
                        int num = setNum(colorText, searchInfo.groupMembers, searchInfo);

                        if (num > 0) {
                            searchInfo.remarkName = remarkName;

                            mList.add(searchInfo);
                        }
                    }
                }
            }

            mAdapter.notifyDataSetChanged();
            setNoList();

        }
    }


    /**
     * A member counts if its tag contains the text, or failing that its remark name does, so one
     * matching both counts once. The total is stored in searchInfo.num and returned, and null
     * groupMembers gives 0. Every member's remarkName is refreshed from AiyouUtils along the way,
     * matching or not.
     */
    private int setNum(String colorText, ArrayList<AllGroupInfo.GroupMembers> groupMembers, SearchInfo searchInfo) {
        searchInfo.num = 0;
        if (groupMembers == null || searchInfo == null) {
            return searchInfo.num;
        }

        for (int j = 0; j < groupMembers.size(); j++) {
            AllGroupInfo.GroupMembers member = groupMembers.get(j);

            member.remarkName = AiyouUtils.getRemarkName(member.userId);
            if (!TextUtils.isEmpty(member.tag) && colorText != null && member.tag.contains(colorText)) {
                searchInfo.num++;
            } else if (!TextUtils.isEmpty(member.remarkName) && colorText != null && member.remarkName.contains(colorText)) {
                searchInfo.num++;
            }
        }
        return searchInfo.num;
    }

    private void setNoList() {
        if (mList == null || mList.size() == 0) {
            mListview.setVisibility(View.GONE);
        } else {
            mListview.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.search_detail_back)
    public void search_detail_back() {
        finish();
    }

    @OnClick(R.id.search_back)
    public void search_cancel() {
        // Unlike search_detail_back, this also posts EventButFinishSearch on the default EventBus
        // before finishing, so subscribers to that event are told as well.
        EventBus.getDefault().post(new EventButFinishSearch());
        finish();
    }

    @OnClick(R.id.aiyou_search_edit_clean)
    public void search_edit_clean() {
        // Goes through afterTextChanged, which restores the full list.
        mSearchEdit.setText("");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mList, the filtered list on screen, not mListAll.
        SearchInfo searchInfo = mList.get(position);


        // Type 2 and 4 open ChatActivity directly, 1 opens a profile, 3 routes by coverasionType;
        // any other type does nothing.
        if (searchInfo.type == 2) {
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("receiver", searchInfo.groupId);
            intent.putExtra("name", searchInfo.name);
            intent.putExtra("type", "活动");
            intent.putExtra("Creator", searchInfo.eventCreator == ChatActivity.userId);
            intent.putExtra("typeEvent", searchInfo.typeEvent);
            startActivity(intent);

        } else if (searchInfo.type == 4) {

            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("type", "群聊");
            intent.putExtra("name", searchInfo.name);
            intent.putExtra("receiver", searchInfo.groupId);
            startActivity(intent);
        } else if (searchInfo.type == 1) {

            AiyouUtils.openMeInfo(this, searchInfo.receiverId);
        } else if (searchInfo.type == 3) {

            if (searchInfo.coverasionType == 1) {

                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("type", "单聊");
                intent.putExtra("receiver", searchInfo.receiverId);
                intent.putExtra("name", searchInfo.name);
                startActivity(intent);
            } else if (searchInfo.coverasionType == 3) {

                // The groupId prefix picks the chat: "travel" gives an activity chat with
                // typeEvent 2, "group" a group chat, "together" an activity chat whose typeEvent
                // comes from the id's last character, anything else an activity chat with
                // typeEvent 1.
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
                    // Only the final character is taken, e.g. an id ending in "5" passes "5" to
                    // Utils.parseInt, and a two-digit suffix keeps only its last digit.
                    String type = searchInfo.groupId.substring(searchInfo.groupId.length() - 1, searchInfo.groupId.length());

                    Intent intent = new Intent(this, ChatActivity.class);
                    intent.putExtra("receiver", searchInfo.groupId);
                    intent.putExtra("name", searchInfo.name);
                    intent.putExtra("type", "活动");
                    intent.putExtra("Creator", false);
                    intent.putExtra("typeEvent", Utils.parseInt(type));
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


}
