/*
 * Shows a sorted list of chat entries taken from the shared list ContentUrl.mEventList_all,
 * keeping only entries whose type is in the int array passed as the "type" argument. initList
 * filters and sorts that list into a snapshot. checkboxClick then narrows the snapshot into the
 * list the adapter displays, and setLetterBar records where each initial letter starts so the side
 * letter bar can scroll there. The list is rebuilt on resume and on EventBus refresh and
 * role-update events, and tapping a row opens the matching chat screen through gotoChat.
 */
package com.pelvobex.aiyou.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvobex.aiyou.R;
import com.pelvobex.aiyou.adapter.AiyouContacts2BaseAdapter;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.activity.ChatPublicActivity;
import com.jalredex.chat.bean.EventBusRefreshGroup;
import com.jalredex.chat.bean.EventBusSecurityHint;
import com.jalredex.chat.bean.EventBusUpdateRole;
import com.jalredex.chat.bean.EventListInfo;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.ChooseGroupLetterBar;
import com.jalredex.chat.widget.SmoothCheckBox;
import com.jalredex.race.activity.RaceJoinAuth;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registers itself with EventBus for the life of its view, so both onEvent handlers only run
 * between onCreateView and onDestroyView.
 */
public class FragmentContacts2 extends AiyouBaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    private ListView vListView;
    /**
     * The adapter is given this same instance in iniView, so the code refills it in place with
     * clear and add, then calls notifyDataSetChanged.
     */
    private ArrayList<EventListInfo> mDataList; // 数据
    /**
     * Type-filtered, sorted snapshot rebuilt by each initList; checkboxClick filters from it and
     * does nothing while it is still null, that is, before the first initList.
     */
    private ArrayList<EventListInfo> mDataListAll; // 数据
    private AiyouContacts2BaseAdapter mAdapter; // 适配器
    private Context mActivity;
    /**
     * An entry is listed only if its type equals one of these codes; when this is null or empty,
     * initList returns without touching the list.
     */
    private int[] types;
    private TextView vMsgDot;
    private SmoothCheckBox vCheckBox;
    /**
     * True when the first type code is 5; it switches the checkbox filter from "created by me" to
     * the "族长" role and shows the message row.
     */
    private boolean isEthnic;

    @Override
    public void onAttach(Context context) {
        mActivity = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_aiyou_contacts_2, null);
        Bundle args = getArguments();
        // Types must be read before iniView, because isEthnic and the checkbox label are derived
        // from them there.
        if (args != null) {
            types = args.getIntArray("type");
        }
        iniView(view);
        EventBus.getDefault().register(this);
        return view;
    }

    @Subscribe
    public void onEvent(EventBusRefreshGroup event) {
        // The view's handler runs the delayed rebuild on the main thread 700 ms later; the null
        // check skips events that arrive before the view exists.
        if (vListView != null) {
            vListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initList();
                }
            }, 700);
        }
    }

    @Subscribe
    public void onEvent(EventBusUpdateRole event) {
        if (event != null
                && !TextUtils.isEmpty(event.groupId)
                && !TextUtils.isEmpty(event.role)) {
            // Sets the role on the first shared entry with a matching groupId; initList rebuilds
            // from these same objects, so the "族长" filter sees the new role.
            if(ContentUrl.mEventList_all!=null){
                for (int i = 0; i < ContentUrl.mEventList_all.size(); i++) {
                    EventListInfo eventListInfo = ContentUrl.mEventList_all.get(i);
                    if (TextUtils.equals(eventListInfo.getGroupId(), event.groupId)) {
                        eventListInfo.setRoles(event.role);
                        break;
                    }
                }
            }
            ((Activity) mActivity).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initList();
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on every resume picks up changes made to the shared list while another screen
        // was in front.
        initList();
    }

    private void iniView(View view) {
        vListView = (ListView) view.findViewById(R.id.aiyou_contacts_2_listview);
        mDataList = new ArrayList<>();
        mAdapter = new AiyouContacts2BaseAdapter(getActivity(), mDataList);
        vListView.setAdapter(mAdapter);
        vListView.setOnItemClickListener(this);

        ChooseGroupLetterBar vLetterBar = (ChooseGroupLetterBar) view.findViewById(R.id.choose_group_letter_bar);
        TextView overlay = (TextView) view.findViewById(R.id.choose_group_overlay);
        vLetterBar.setOverlay(overlay);
        vLetterBar.setOnLetterChangedListener(new ChooseGroupLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String s) {
                int position = getLetterPosition(s);
                vListView.setSelection(position);
            }
        });

        View vCheckLayout = view.findViewById(R.id.aiyou_fragemeng_contact_checkbox_layout);
        View vMsgLayout = view.findViewById(R.id.aiyou_fragemeng_contact_msg_layout);
        TextView vCheckText = (TextView) view.findViewById(R.id.aiyou_fragemeng_contact_checkbox_text);
        View vLine = view.findViewById(R.id.aiyou_fragemeng_contact_line);
        isEthnic = types!=null && types.length>0 && types[0]==5;
        vCheckText.setText(isEthnic?"我是族长":"我创建的");
        vCheckLayout.setVisibility(View.VISIBLE);
        vMsgLayout.setVisibility(isEthnic?View.VISIBLE:View.GONE);
        vLine.setVisibility(isEthnic?View.VISIBLE:View.GONE);

        vCheckLayout.setOnClickListener(this);
        vMsgLayout.setOnClickListener(this);

        vMsgDot = (TextView) view.findViewById(R.id.aiyou_fragemeng_contact_msg_dot);
        vCheckBox = (SmoothCheckBox) view.findViewById(R.id.aiyou_fragemeng_contact_checkbox);
    }

    /**
     * Maps each first character to the index where a run of that character starts in mDataList,
     * comparing each entry with the one before it. Example: pinyin "an","bo","bu","ce" gives a→0,
     * b→1, c→3. An entry is skipped when its own pinyin or the previous one is empty, so a run
     * that follows an empty entry gets no index. If a character appears in two separate runs, the
     * later run's index replaces the earlier one.
     */
    public void setLetterBar() {
        mAdapter.mLetterIndexes.clear();
        for (int i = 0; i < mDataList.size(); i++) {
            EventListInfo eventListInfo = mDataList.get(i);
            String pingyin = eventListInfo.getPinying();
            if (TextUtils.isEmpty(pingyin) || pingyin.length() <= 0)
                continue;
            if (i == 0) {
                pingyin = pingyin.substring(0, 1);
                mAdapter.mLetterIndexes.put(pingyin, i);
                LogUtils.d("第一个................" + pingyin);
            } else if (i > 0) {
                EventListInfo eventListInfo1 = mDataList.get(i - 1);
                String pingyin1 = eventListInfo1.getPinying();
                if (TextUtils.isEmpty(pingyin1) || pingyin1.length() <= 0)
                    continue;
                String letter = pingyin.substring(0, 1);
                String letter1 = pingyin1.substring(0, 1);
                if (!TextUtils.equals(letter, letter1)) {
                    LogUtils.d("第" + i + "个................" + pingyin);
                    mAdapter.mLetterIndexes.put(letter, i);
                }
            }
        }
        LogUtils.d("mLetterIndexes:", mAdapter.mLetterIndexes);
    }

    /**
     * Returns the stored start index for the letter, or -1 when the letter is empty or has no
     * entries; the letter bar listener passes this straight to setSelection.
     */
    public int getLetterPosition(String s) {
        if (!TextUtils.isEmpty(s)) {
            Integer integer = mAdapter.mLetterIndexes.get(s);
            return integer != null ? integer : -1;
        }
        return -1;
    }

    /**
     * Rebuilds the display in a fixed order: filter by type, sort, copy the result to
     * mDataListAll, then apply the checkbox filter. The letter index is built last because it
     * holds positions in the final mDataList. It returns early when ChatActivity.userId is empty
     * or the shared list or types are missing. It needs vCheckBox, so it must run after iniView.
     */
    public void initList() {
        if (TextUtils.isEmpty(ChatActivity.userId))
            return;
        if (ContentUrl.mEventList_all == null || types == null || types.length == 0)
            return;
        if (mDataList == null)
            mDataList = new ArrayList<>();
        mDataList.clear();

        for (int i = 0; i < ContentUrl.mEventList_all.size(); i++) {
            EventListInfo eventListInfo = ContentUrl.mEventList_all.get(i);
            if (isShow(eventListInfo.getType(), types)) {
                mDataList.add(eventListInfo);
            }
        }
        sort(mDataList);

        mDataListAll = new ArrayList<>(); // 数据
        mDataListAll.addAll(mDataList);

        // checkboxClick itself rebuilds the letter index and notifies the adapter, so the else
        // branch only covers the unfiltered case.
        if (vCheckBox.isChecked()) {
            checkboxClick();
        } else {
            setLetterBar();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Linear scan of the allowed codes; for example, types {5} accepts type 5 and rejects type
     * 10000.
     */
    private boolean isShow(int type, int[] types) {
        for (int i = 0; i < types.length; i++) {
            if (type == types[i])
                return true;
        }
        return false;
    }

    private void sort(ArrayList<EventListInfo> result) {
        // Entries whose firstChar lies outside 'A'..'Z' go after all others and are ordered by
        // that char among themselves; the rest are ordered by full pinyin. Example: firstChar 'B'
        // comes before '#'. Entries with null or empty pinyin go after all others.
        Collections.sort(result, new Comparator<EventListInfo>() {
            @Override
            public int compare(EventListInfo o1, EventListInfo o2) {
                boolean o1Empty = o1 == null || TextUtils.isEmpty(o1.getPinying());
                boolean o2Empty = o2 == null || TextUtils.isEmpty(o2.getPinying());
                if (o1Empty || o2Empty) {
                    return o1Empty == o2Empty ? 0 : (o1Empty ? 1 : -1);
                } else {
                    boolean o1NotLetter = o1.firstChar < 'A' || o1.firstChar > 'Z';
                    boolean o2NotLetter = o2.firstChar < 'A' || o2.firstChar > 'Z';
                    if (o1NotLetter && o2NotLetter) {
                        // Both operands are chars in 0..65535, so the difference fits in an int
                        // and gives their ascending order.
                        return o1.firstChar - o2.firstChar;
                    } else if (o1NotLetter) {
                        return 1;
                    } else if (o2NotLetter) {
                        return -1;
                    } else {
                        // String.compareTo compares UTF-16 code units, so it is case-sensitive and
                        // uppercase sorts before lowercase.
                        return o1.getPinying().compareTo(o2.getPinying());
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        gotoChat(position);
    }

    /**
     * The position is used directly as an index into mDataList, the list the adapter shows. The
     * unread count is cleared before any branch, so it is zeroed even for a shielded entry. A
     * shielded status only posts a security hint and opens nothing. Type 10000 is tested before
     * the type > 0 branch; otherwise one-to-one chats would open as events.
     */
    public void gotoChat(int position) {
        EventListInfo eli = mDataList.get(position);
        eli.setNoRead(0); // 累计未读数 0
        mAdapter.notifyDataSetChanged();

        LogUtils.d("onItemClick:eli:", eli);
        Intent intent;
        int type = eli.getType();
        if (TextUtils.equals(eli.getStatus(), "屏蔽") || TextUtils.equals(eli.getStatus(), "SHIELD")) {
            EventBus.getDefault().post(new EventBusSecurityHint().set(mActivity));
        } else if (type == 10000) { // 单聊
            // The groupId "iotour" is routed to ChatPublicActivity with a fixed name instead of
            // the normal one-to-one chat screen.
            if (TextUtils.equals(eli.getGroupId(), "iotour")) {
                //1.IO小秘书系统消息
                intent = new Intent(mActivity, ChatPublicActivity.class);
                intent.putExtra("receiver", eli.getGroupId());
                intent.putExtra("type", "iotour");
                intent.putExtra("name", "IO小秘书");
                intent.putExtra("ico", eli.getImage());
                mActivity.startActivity(intent);
            } else {
                intent = new Intent(mActivity, ChatActivity.class);
                intent.putExtra("receiver", eli.getGroupId());
                intent.putExtra("name", eli.getName());
                intent.putExtra("type", "单聊");
                intent.putExtra("updateTime", false);
                mActivity.startActivity(intent);
            }
        } else if (type <= 0) { // 群聊
            intent = new Intent(mActivity, ChatActivity.class);
            intent.putExtra("receiver", eli.getGroupId());
            intent.putExtra("name", eli.getName());
            intent.putExtra("type", "群聊");
            intent.putExtra("updateTime", false);
            mActivity.startActivity(intent);
        } else if (type > 0) { // 活动
            intent = new Intent(getActivity(), ChatActivity.class);
            intent.putExtra("receiver", eli.getGroupId());
            intent.putExtra("name", eli.getName());
            intent.putExtra("ico", eli.getImage());
            intent.putExtra("type", "活动");
            intent.putExtra("updateTime", false);
            // Appending "" turns the creator id into a string, so it can be compared with the id
            // returned by Utils.getChatActivityId; the Creator extra is added only on a match.
            String creatorId = eli.getCreatorId() + "";
            LogUtils.d("创建者:" + creatorId);
            if (TextUtils.equals(creatorId, Utils.getChatActivityId(mActivity))) {
                intent.putExtra("Creator", true);
            }
            intent.putExtra("typeEvent", type);
            intent.putExtra("recId", eli.getGroupInfoId());
            // Type 5 entries also carry race=1, the same code that makes isEthnic true.
            if (type == 5) {
                intent.putExtra("race", 1);
            }
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The message row opens RaceJoinAuth; the checkbox row flips the checkbox and then
        // refilters, so the filter always reads the new state.
        if (id == R.id.aiyou_fragemeng_contact_msg_layout) { // 消息
            Intent msgIntent = new Intent(mActivity, RaceJoinAuth.class);
            startActivity(msgIntent);
        } else if (id == R.id.aiyou_fragemeng_contact_checkbox_layout) { // 筛选开关
            vCheckBox.setChecked(!vCheckBox.isChecked());
            checkboxClick();
        }
    }

    /**
     * Refills mDataList from the sorted snapshot, so the filtered list keeps its order. When
     * checked, it keeps entries with role "族长" if isEthnic, or else entries whose creator id
     * matches the current chat id; when unchecked, it keeps everything. The letter index is then
     * rebuilt, because positions change with the filter.
     */
    private void checkboxClick() {
        if (mDataListAll != null) {
            mDataList.clear();
            if (vCheckBox.isChecked()) {
                if (isEthnic) {
                    for (int i = 0; i < mDataListAll.size(); i++) {
                        EventListInfo eventListInfo = mDataListAll.get(i);
                        if (TextUtils.equals("族长", eventListInfo.getRoles())) {
                            mDataList.add(eventListInfo);
                        }
                    }
                } else {
                    for (int i = 0; i < mDataListAll.size(); i++) {
                        EventListInfo eventListInfo = mDataListAll.get(i);
                        if (TextUtils.equals(eventListInfo.getCreatorId() + "", Utils.getChatActivityId(mActivity))) {
                            mDataList.add(eventListInfo);
                        }
                    }
                }

            } else {
                mDataList.addAll(mDataListAll);
            }
            setLetterBar();
            mAdapter.notifyDataSetChanged();
        }
    }
}
