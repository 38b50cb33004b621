/*
 * A screen for picking friends to start a group chat or to add to an existing group, with a delete
 * mode that only relabels the screen. It loads the friend list from the local message store, sorts
 * it by pinyin and builds a letter-to-position index for the side letter bar. Search text filters
 * a copy of the full list. Taps on rows fill a horizontal strip of selected contacts and slide it
 * in or out. The confirm button sends a create or join request whose reply returns through one
 * shared HttpListener. That listener tells the two requests apart by the codes 11 and 10.
 */
package com.pelvobex.aiyou.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pelvobex.aiyou.R;
import com.pelvobex.aiyou.adapter.StartGroupChatAdapter;
import com.pelvobex.aiyou.adapter.StartRecyclerAdapter;
import com.pelvobex.aiyou.widget.SmoothCheckBox;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.ContactsTable;
import com.jalredex.chat.bean.CreateGroupMessageData;
import com.jalredex.chat.bean.EventBusRefreshEventList;
import com.jalredex.chat.bean.EventBusUpdateGroupIco;
import com.jalredex.chat.bean.MessageInfo;
import com.jalredex.chat.bean.UserInfo;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongGroupMessage;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.ChatMsgItem;
import com.jalredex.chat.widget.ChooseGroupLetterBar;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the list's item-click listener and as the click listener for the confirm and back
 * buttons. Which branch runs is set by mType, read once from the launching Intent.
 */
public class StartGroupChatActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener
{
    private ListView mListview;
    /**
     * Rows the ListView shows right now, either all friends or the current search matches. The row
     * adapter is built over this list instance, so it is refilled in place and never reassigned.
     */
    private ArrayList<ContactsTable> mStartChatInfos;
    private StartGroupChatAdapter mStartChatAdapter;
    private RecyclerView mRecyclerView;
    private TextView mSure;
    /**
     * Contacts picked so far. The row adapter and the horizontal strip adapter both hold this same
     * list, so changes here show in both after a notify call.
     */
    private ArrayList<ContactsTable> mChooseInfos;
    private StartRecyclerAdapter mStartRecyclerAdapter;
    private TextView mTitle;
    private LinearLayout mSearchLayout;
    private EditText mEditText;
    private ImageView mEditClean;

    private static final int ADD = 0;
    private static final int CREATE = 1;
    private static final int DEL = 2;
    /**
     * 0添加群成员  1创建群   2删除群好友
     */
    private int mType = ADD;
    /**
     * Full sorted friend list kept for search, holding the same ContactsTable objects as
     * mStartChatInfos. It stays null until initList runs, so search and setDataAll do nothing in
     * delete mode.
     */
    private ArrayList<ContactsTable> mDataAll;
    private ImageView mSearchBtn;
    private View mListviewLayout;
    private int mMeasuredHeight;
    private String groupName = "";
    private String groupId = "";
    private LoadingDialogRios mProgressDialog;
    /**
     * Current group members parsed from the "json" extra in add mode. initList uses it to mark
     * friends who are already in the group.
     */
    private ArrayList<UserInfo> mUserInfo;
    /**
     * Creation message built by saveMessageInfo before the create request is sent. It is reused
     * when the success reply writes the conversation entry.
     */
    private MessageInfo mTempMessageInfo;

    /**
     * initView must run first, because initIntent writes to mTitle and mSure and calls initList,
     * which needs the adapters and lists built there.
     */
    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_chat);
        initView();
        initIntent();
        initListener();
    }

    private void initListener()
    {
        //listview 触摸事件
        mListview.setOnTouchListener(new View.OnTouchListener()
        {
            // Hides the soft keyboard when a finger touches the list. Returning false leaves the
            // event to the ListView, so scrolling and item clicks still work.
            @Override public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    Utils.hideSoftKeyboard(StartGroupChatActivity.this,v);
                }
                return false;
            }
        });
        //清除
        mEditClean.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View view)
            {
                mEditText.setText("");
            }
        });
        //监听输入框
        mEditText.addTextChangedListener(new TextWatcher()
        {
            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override public void afterTextChanged(Editable editable)
            {
                // Every edit, including clearing the box with the clean button, re-runs the
                // filter. The clean button shows only while there is text.
                String key = editable.toString();
                if (TextUtils.isEmpty(key) || key.length() <= 0)
                {
                    mEditClean.setVisibility(View.GONE);
                }else {
                    mEditClean.setVisibility(View.VISIBLE);
                }
                searchName(key);
                LogUtils.e("afterTextChanged:"+key);
            }


        });
    }

    /**
     * Rebuilds the shown rows from mDataAll. An empty key restores every friend. Otherwise the
     * rows are the friends whose name contains the key, with the name "IO小秘书" excluded from name
     * matching, or whose remarkName contains it. The letter index is rebuilt after each refill
     * because positions change.
     */
    private void searchName(String key)
    {
        if (mDataAll != null)
        {
            // The key is stored on the adapter as colorKey before the notify call, so rows are
            // redrawn with the new key.
            mStartChatAdapter.colorKey = key;
            if (TextUtils.isEmpty(key))
            {
                mStartChatInfos.clear();
                mStartChatInfos.addAll(mDataAll);
                setLetterBar();
                mStartChatAdapter.notifyDataSetChanged();
            }else {
                mStartChatAdapter.colorKey = key;
                ArrayList<ContactsTable> tempList = new ArrayList<>();
                for (int i = 0; i < mDataAll.size(); i++)
                {
                    ContactsTable contactsTable = mDataAll.get(i);
                    String name = contactsTable.getName();
                    // Matching is a case-sensitive substring test, and the name check comes first.
                    // A contact is added at most once even when both the name and the remark
                    // match.
                    if (!TextUtils.isEmpty(name) && !TextUtils.equals(name,"IO小秘书") && name.contains(key))
                    {
                        tempList.add(contactsTable);
                    }else if (!TextUtils.isEmpty(contactsTable.remarkName) && contactsTable.remarkName.contains(key))
                    {
                        tempList.add(contactsTable);
                    }
                }
                mStartChatInfos.clear();
                mStartChatInfos.addAll(tempList);
                setLetterBar();
                mStartChatAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initIntent()
    {
        Intent intent = getIntent();
        // With no "type" extra the screen falls back to CREATE, not to the field's initial ADD.
        mType = intent.getIntExtra("type", CREATE);
        if (mType == ADD)//添加群成员
        {
            mTitle.setText("选择游友");
            groupName = intent.getStringExtra("groupName");
            groupId = intent.getStringExtra("groupId");
            String json = intent.getStringExtra("json");
            if (!TextUtils.isEmpty(json))
            {
               // Only in add mode are existing members parsed, before initList, which needs them
               // to flag rows. If no JSON arrives, mUserInfo stays null and the add-mode list
               // comes out empty.
               mUserInfo= (ArrayList<UserInfo>) GsonUtils.fromJson(json, new TypeToken<ArrayList<UserInfo>>() {
                }.getType());
            }
            initList();
        } else if (mType == CREATE)//发起群聊
        {
            mTitle.setText("选择游友");
            mSearchLayout.setVisibility(View.VISIBLE);
            initList();
        } else if (mType == DEL)//删除群好友
        {
            mSure.setText("删除");
            mTitle.setText("删除游友");
            mSearchLayout.setVisibility(View.VISIBLE);
            groupName = intent.getStringExtra("groupName");
            groupId = intent.getStringExtra("groupId");
        }
    }

    private void initView()
    {
        mListview = (ListView) findViewById(R.id.start_chat_listview);
        mListviewLayout = findViewById(R.id.start_chat_listview_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.start_chat_recyclerview);
        mSure = (TextView) findViewById(R.id.start_chat_sure);
        mTitle = (TextView) findViewById(R.id.start_chat_title);
        ImageView mBack = (ImageView) findViewById(R.id.start_chat_back);
        mSearchBtn = (ImageView) findViewById(R.id.start_chat_search_btn);
        mSearchLayout = (LinearLayout) findViewById(R.id.start_chat_search_layout);
        mEditText = (EditText) findViewById(R.id.start_chat_friend_search_edit);
        mEditClean = (ImageView) findViewById(R.id.start_chat_friend_search_clean);
        mEditClean.setVisibility(View.INVISIBLE);
        mStartChatInfos = new ArrayList<>();
        mChooseInfos = new ArrayList<>();
        // The selection strip scrolls horizontally. Its adapter is built over mChooseInfos before
        // the row adapter, which receives it so that row actions can refresh the strip.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mStartRecyclerAdapter = new StartRecyclerAdapter(this, mChooseInfos);
        mRecyclerView.setAdapter(mStartRecyclerAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mStartChatAdapter = new StartGroupChatAdapter(this, mStartChatInfos, mChooseInfos, mStartRecyclerAdapter);
        mListview.setAdapter(mStartChatAdapter);
        mListview.setOnItemClickListener(this);
        mSure.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mProgressDialog = new LoadingDialogRios(this);
        mProgressDialog.setTitle("创建中...");

        ChooseGroupLetterBar vLetterBar = (ChooseGroupLetterBar) findViewById(R.id.choose_group_letter_bar);
        // Touching a letter on the side bar jumps the list to the first row whose pinyin starts
        // with that letter, looked up in the index that setLetterBar builds.
        vLetterBar.setOnLetterChangedListener(new ChooseGroupLetterBar.OnLetterChangedListener()
        {
            @Override
            public void onLetterChanged(String letter)
            {
                int letterPosition = getLetterPosition(letter);
                mListview.setSelection(letterPosition);
            }
        });
    }

    /**
     * 根据传入的字母返回当前字母在列表的位置
     */
    public int getLetterPosition(String mLetter)
    {
        // Returns -1 both for an empty letter and for a letter that no current row starts with.
        if(!TextUtils.isEmpty(mLetter))
        {
            Integer position = mStartChatAdapter.mLetterIndexes.get(mLetter);
            if (position == null) {
                return -1;
            } else {
                return position;
            }
        }
        return -1;
    }
    /**
     * Fills mLetterIndexes with each first pinyin letter mapped to the row where that letter first
     * appears. It relies on mStartChatInfos being sorted, so that equal letters sit next to each
     * other. For example, pinyin "li", "liu", "wang" gives {l:0, w:2}.
     */
    public void setLetterBar()
    {
        if(mStartChatAdapter.mLetterIndexes == null)
        {
            mStartChatAdapter.mLetterIndexes = new HashMap<>();
        }else {
            mStartChatAdapter.mLetterIndexes.clear();
        }
        for(int i = 0;i<mStartChatInfos.size();i++)
        {
            ContactsTable current = mStartChatInfos.get(i);
            String pingying = current.getPinying();
            if(!TextUtils.isEmpty(pingying) && pingying.length() > 0)
            {

                // Row 0 always starts a group. A later row is recorded only when its first letter
                // differs from the previous row's, so runs of the same letter keep the index of
                // their first row.
                if(i == 0)
                {
                    String letter = pingying.substring(0,1);
                    mStartChatAdapter.mLetterIndexes.put(letter,i);
                } else if(i > 0)
                {
                    ContactsTable previous = mStartChatInfos.get(i - 1);
                    String pingyingup =  previous.getPinying();
                    //防止拼音数据为空时出错
                    if(!TextUtils.isEmpty(pingyingup) && pingyingup.length() > 0)
                    {
                        String letter = pingying.substring(0,1);
                        String letterup = pingyingup.substring(0,1);
                        if(!TextUtils.equals(letter,letterup))
                        {
                            mStartChatAdapter.mLetterIndexes.put(letter,i);
                        }
                    }

                }
            }
        }
        LogUtils.d("mLetterIndexes:",mStartChatAdapter.mLetterIndexes);
    }
    /**
     * Loads friends for the current account, drops the one helper contact, and flags existing
     * members in add mode. It attaches remark names, sorts the list, shows it, clears any
     * selection and snapshots the result into mDataAll.
     */
    private void initList()
    {

        List<ContactsTable> friendList = DbMessage.getInstance(this).getEntityList(Utils.getChatActivityId(this), ContactsTable.class);
        if (friendList != null)
        {
            //去除IO小秘书
            for (int i = 0; i < friendList.size(); i++)
            {
                ContactsTable contactsTable = friendList.get(i);
                String name = contactsTable.getName();
                String receiver_id = contactsTable.getReceiver_id();
                // Both the name and the receiver id must match. Only the first such entry is
                // removed, and the loop breaks at once so the index shift caused by remove does
                // not matter.
                if (TextUtils.equals(name, "IO小秘书") && TextUtils.equals(receiver_id, "iotour"))
                {
                    friendList.remove(i);
                    break;
                }
            }
            ArrayList<ContactsTable> tempList = new ArrayList<>();
            if (mType == ADD)
            {
                if (mUserInfo != null)
                {
                    for (int i = 0; i < friendList.size(); i++)
                    {
                        ContactsTable contactsTable = friendList.get(i);
                        String receiver_id = contactsTable.getReceiver_id();
                        for (int j = 0; j < mUserInfo.size(); j++)
                        {
                            if (TextUtils.equals(receiver_id,mUserInfo.get(j).userId))
                            {
                                // Type 1 marks a friend who is already in the group. onItemClick
                                // ignores taps on such rows.
                                contactsTable.setType(1);
                                break;
                            }
                        }
                        // remarkName is filled here so that both search and the row adapter can
                        // use it without another lookup.
                        contactsTable.remarkName = AiyouUtils.getRemarkName(contactsTable.getReceiver_id());
                        tempList.add(contactsTable);
                    }
                }
            }else {
                for (int i = 0; i < friendList.size(); i++)
                {
                    ContactsTable contactsTable = friendList.get(i);
                    contactsTable.remarkName = AiyouUtils.getRemarkName(contactsTable.getReceiver_id());
                    tempList.add(contactsTable);
                }
            }
            //需要先进行排序
            sort(tempList);
            mStartChatInfos.clear();
            mStartChatInfos.addAll(tempList);
            mChooseInfos.clear();
            mStartRecyclerAdapter.notifyDataSetChanged();
            setLetterBar();
            mStartChatAdapter.notifyDataSetChanged();
            // addAll copies references, so mDataAll and mStartChatInfos share ContactsTable
            // objects. A flag set on a shown row is already visible in mDataAll.
            mDataAll = new ArrayList<>();
            mDataAll.addAll(mStartChatInfos);
        }
    }

    private void sort(final ArrayList<ContactsTable> result)
    {
        Collections.sort(result, new Comparator<ContactsTable>()
            {
                // Contacts whose firstChar is an uppercase A–Z come before all others and are
                // ordered among themselves by full pinyin. For example, 'B' against '#' returns
                // -1, so B comes first. If either side or its pinyin is null, the pair counts as
                // equal.
                @Override public int compare(ContactsTable lhs, ContactsTable rhs)
                {
                    if (lhs != null && lhs.getPinying() != null && rhs != null && rhs.getPinying() != null)
                    {
                        boolean lhsNotLetter = lhs.firstChar < 'A' || lhs.firstChar > 'Z';
                        boolean rhsNotLetter = rhs.firstChar < 'A' || rhs.firstChar > 'Z';
                        //都不是字母
                        if (lhsNotLetter && rhsNotLetter)
                        {
                            // When neither side starts with a letter, the order is by the
                            // character code of firstChar.
                            return lhs.firstChar - rhs.firstChar;
                        }else if (!lhsNotLetter) //是字母排在前面，都是字母则按拼音比较
                        {
                            return rhsNotLetter ? -1 : lhs.getPinying().compareTo(rhs.getPinying());
                        }else
                        {
                            return 1;
                        }
                    }else
                    {
                        return 0;
                    }
                }
            }
        );
    }

    /**
     * 取消选中
     */
    public void setChoose(final ContactsTable mDeleteInfo)
    {
        // Clears the given contact's chosen flag and copies it into mDataAll and into the matching
        // shown row by receiver id. It does not remove the contact from mChooseInfos, so the count
        // in the button is whatever that list holds when this runs.
        mDeleteInfo.setChoose(false);
        setDataAll(mDeleteInfo);
        mSure.setText("确定(" + mChooseInfos.size() + ")");
        if (mStartChatInfos != null)
        {
            for (int i = 0; i < mStartChatInfos.size(); i++)
            {
                ContactsTable contactsTable = mStartChatInfos.get(i);
                if (TextUtils.equals(contactsTable.getReceiver_id(), mDeleteInfo.getReceiver_id()))
                {
                    contactsTable.setChoose(mDeleteInfo.isChoose());
                    mStartChatAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        // This local holds the strip's current height and hides the field of the same name. The
        // list layout slides up by this amount when the strip disappears.
        int mMeasuredHeight = mRecyclerView.getHeight();
        int time = 300;
        // The strip is hidden only once nothing is left selected.
        if (mChooseInfos != null && mChooseInfos.size() == 0)
        {
            //隐藏
            ScaleAnimation mRecyclerLayoutAnim = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f);
            mRecyclerLayoutAnim.setDuration(time);
            mRecyclerView.clearAnimation();
            mRecyclerView.setAnimation(mRecyclerLayoutAnim);
            mRecyclerLayoutAnim.startNow();
            mRecyclerView.setVisibility(View.GONE);
            mListview.setEnabled(false);

            // The list layout starts offset down by the old strip height and slides to 0, which
            // smooths the jump after the strip goes GONE. The list stays disabled until
            // AnimListener re-enables it.
            TranslateAnimation mListviewLayoutAnim = new TranslateAnimation(0, 0, mMeasuredHeight, 0);
            mListviewLayoutAnim.setDuration(time);
            mListviewLayoutAnim.setAnimationListener(new AnimListener(View.GONE));
            mListviewLayout.clearAnimation();
            mListviewLayout.setAnimation(mListviewLayoutAnim);
            mListviewLayoutAnim.startNow();
        }
    }

    /**
     * Toggles the tapped friend in and out of the selection. It caps the selection at 9, updates
     * the count shown on the confirm button, and animates the strip in on the first pick and out
     * when the last pick is removed.
     */
    @Override public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
    {
        ContactsTable contactsTable = mStartChatInfos.get(position);
        // getType() == 1 marks rows already in the group, so a tap on them does nothing.
        if (contactsTable.getType() != 1)//已在群中的成员不可选
        {
            SmoothCheckBox checkBox = (SmoothCheckBox) view.findViewById(R.id.start_chat_item_checkbox);
            int startSize = mChooseInfos.size();
            if (checkBox.isChecked())
            {
                mChooseInfos.remove(contactsTable);
                contactsTable.setChoose(false);
            }else
            {
                // startSize is checked before adding, so the 10th pick is refused with a toast.
                // Deselecting still works at 9.
                if (startSize >= 9)//限制只能聊9个人
                {
                    Utils.toast(this, "每次只能选择9个");
                    return;
                }
                contactsTable.setChoose(true);
                mChooseInfos.add(contactsTable);
            }
            // The selection state is copied into the full list so that it survives a change in the
            // search filter.
            setDataAll(contactsTable);
            mStartRecyclerAdapter.notifyDataSetChanged();
            mSure.setText("确定(" + mChooseInfos.size() + ")");
            // The checkbox in the tapped row view is toggled directly. The flag is then set again
            // from the checkbox's new state, which keeps the data and the view in agreement.
            checkBox.toggle();
            contactsTable.setChoose(checkBox.isChecked());
            if (mChooseInfos.size() > 0)
            {
                mRecyclerView.smoothScrollToPosition(mChooseInfos.size() - 1);
            }
            int endSize = mChooseInfos.size();
            int mMeasuredHeight = mRecyclerView.getHeight();
            int time = 300;
            // Animations run only on the change between 0 and 1 selected items. For example, going
            // from 2 to 1 leaves the strip as it is.
            if (startSize == 1 && endSize == 0)
            {
                //隐藏
                ScaleAnimation mRecyclerLayoutAnim = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f);
                mRecyclerLayoutAnim.setDuration(time);
                mRecyclerView.clearAnimation();
                mRecyclerView.setAnimation(mRecyclerLayoutAnim);
                mRecyclerLayoutAnim.startNow();
                mRecyclerView.setVisibility(View.GONE);
                mListview.setEnabled(false);

                TranslateAnimation mListviewLayoutAnim = new TranslateAnimation(0, 0, mMeasuredHeight, 0);
                mListviewLayoutAnim.setDuration(time);
                mListviewLayoutAnim.setAnimationListener(new AnimListener(View.GONE));
                mListviewLayout.clearAnimation();
                mListviewLayout.setAnimation(mListviewLayoutAnim);
                mListviewLayoutAnim.startNow();
            }else if (startSize == 0 && endSize == 1)
            {
                //显示
                mRecyclerView.setVisibility(View.VISIBLE);
                mListview.setEnabled(false);
                // When the strip has just become VISIBLE it has not been measured yet, so its
                // height is taken as 70dp. For example, at density 3.0 that gives 210 px.
                if (mMeasuredHeight == 0)
                {
                    mMeasuredHeight = (int) (70 * Utils.getDensity(this));
                }
                // Starting the list layout 70dp higher and sliding it to 0 makes the list appear
                // to move down as the strip appears above it.
                TranslateAnimation mListviewLayoutAnim = new TranslateAnimation(0, 0, -mMeasuredHeight, 0);
                mListviewLayoutAnim.setDuration(time);
                mListviewLayoutAnim.setAnimationListener(new AnimListener(View.VISIBLE));
                mListviewLayout.clearAnimation();
                mListviewLayout.setAnimation(mListviewLayoutAnim);
                mListviewLayoutAnim.startNow();
            }
        }
    }

    /**
     * Ends the list-layout slide. The constructor stores a visibility value, and the end callback
     * clears the animation and re-enables list taps that were disabled when the slide began.
     */
    class AnimListener implements Animation.AnimationListener
    {
        private int setVisible;

        public AnimListener(int setVisible)
        {
            this.setVisible = setVisible;
        }

        @Override public void onAnimationStart(Animation animation)
        {
        }

        /**
         * Without this step the ListView would stay disabled after each show or hide animation.
         */
        @Override public void onAnimationEnd(Animation animation)
        {
            mListviewLayout.clearAnimation();
            mListview.setEnabled(true);

        }

        @Override public void onAnimationRepeat(Animation animation)
        {
        }
    }

    /**
     * 设置原数据的状态
     */
    public void setDataAll(final ContactsTable mCheckInfo)
    {
        // Updates the matching entry in mDataAll, matched by receiver id, on a new background
        // thread. The loop stops at the first match.
        if (mDataAll != null)
        {
            new Thread(new Runnable()
            {
                @Override public void run()
                {
                    for (int i = 0; i < mDataAll.size(); i++)
                    {
                        ContactsTable contactsTable = mDataAll.get(i);
                        if (TextUtils.equals(contactsTable.getReceiver_id(), mCheckInfo.getReceiver_id()))
                        {
                            contactsTable.setChoose(mCheckInfo.isChoose());
                            break;
                        }
                    }
                }
            }).start();
        }
    }

    @Override public void onClick(View view)
    {
        int id = view.getId();
        if (id == R.id.start_chat_sure)
        {
            // An empty selection shows a dialog and sends no request.
            if (mChooseInfos.size() == 0)
            {
                Utils.dailog(this, "亲，你还没选择聊天对象呢！");
            }else
            {
                if (mType == CREATE)//发起群聊
                {
                    mProgressDialog.show();
                    // The group name is the user's nickname followed by up to two picked names,
                    // each joined with "、", with " 等" added after the second. For example, with
                    // nickname A and picks B, C, D the name is "A、B、C 等". With only B picked it is
                    // "A、B".
                    groupName = Utils.getNickName(this);
                    for (int i = 0; i < mChooseInfos.size(); i++)
                    {
                        ContactsTable contactsTable = mChooseInfos.get(i);
                        String remarkName = AiyouUtils.getRemarkName(contactsTable.getReceiver_id(), contactsTable.getName());
                        groupName = groupName + "、" + remarkName;
                        if (i == 1)
                        {
                            groupName = groupName + " 等";
                            break;
                        }
                    }
                    if (TextUtils.isEmpty(groupName))
                    {
                        mProgressDialog.dismiss();
                        return;
                    }
                    // The group id is built as "group" + userId + "time" + current millis. For
                    // example, user u1 at 1000 ms gives "groupu1time1000".
                    groupId = "group" + ChatActivity.userId + "time" + System.currentTimeMillis();
                    JSONArray array = new JSONArray();
                    array.put(ChatActivity.userId);
                    String imagePlace = "";

                    // The avatar list starts with the user's own head picture, or with an empty
                    // string if none is known.
                    if (ContentUrl.userAllInfo != null && ContentUrl.userAllInfo.headPic != null)
                    {
                        imagePlace = ContentUrl.userAllInfo.headPic;
                    }
                    // Every picked id goes into the member array after the creator's id. Each icon
                    // path is appended after a comma. For example, head "h" with icons p1 and p2
                    // gives "h,p1,p2", and with no head it gives ",p1,p2".
                    for (int i = 0; i < mChooseInfos.size(); i++)
                    {
                        ContactsTable contactsTable = mChooseInfos.get(i);
                        array.put(contactsTable.getReceiver_id());
                        if (i < 9)//群头像最多取9个成员的头像
                        {
                            imagePlace = imagePlace + ",";
                            String ico_path = contactsTable.getIco_path();
                            imagePlace = imagePlace + ico_path;
                        }
                    }
                    // This must run before the request, because the success reply reads
                    // mTempMessageInfo, and it depends on groupId and groupName set just above.
                    // The request tag 11 is the code that mHttpListener checks.
                    saveMessageInfo();
                    //发起群聊
                    RongGroupMessage.getInstance().creatGroupForUserIds(this, 11, mHttpListener, ChatActivity.userId, groupId, groupName, array, imagePlace);
                } else if (mType == ADD)//添加群成员
                {
                    joinGroup();
                }else if (mType == DEL)//删除群成员
                {
                }
            }
        } else if (id == R.id.start_chat_back)
        {
            finish();
        }
    }

    /**
     * Sends the picked receiver ids to the existing group named by groupId and groupName from the
     * Intent. The request code is 10, which routes the reply to the join branch of mHttpListener.
     */
    private void joinGroup()
    {
        JSONArray array = new JSONArray();
        for (int i = 0; i < mChooseInfos.size(); i++)
        {
            ContactsTable contactsTable = mChooseInfos.get(i);
            array.put(contactsTable.getReceiver_id());
        }
        mProgressDialog.show();
        RongGroupMessage.getInstance().joinGroup(this,10,mHttpListener,array,groupId,groupName);
    }

    /**
     * Handles replies to both requests, told apart by `what`: 11 for create and 10 for join. Any
     * JSONException from parsing the body is thrown out of onSucceed, which the declared throws
     * clause allows.
     */
    private HttpListener<String> mHttpListener = new HttpListener<String>()
    {
        @Override public void onSucceed(int what, Response<String> response) throws JSONException
        {
            if (what == 11)//创建群组
            {
                String reponse = response.get();
                LogUtils.d("-----------------", "creatGroupForUserIds:: " + reponse);
                JSONObject jsonObject = new JSONObject(reponse);
                String retcode = jsonObject.getString("retcode");
                // Only a retcode of "0" counts as success. Any other code just closes the progress
                // dialog, and the screen stays open with the current selection.
                if (TextUtils.equals(retcode,"0"))
                {
                    Intent intent = new Intent(StartGroupChatActivity.this, ChatActivity.class);
                    intent.putExtra("type", "群聊");
                    intent.putExtra("name", groupName);
                    intent.putExtra("receiver", groupId);
                    startActivity(intent);
                    // Writes the conversation entry from the message saved before the request. The
                    // refresh event then prompts subscribers to reload their lists before this
                    // screen finishes.
                    ChatMsgItem.saveConversa(StartGroupChatActivity.this, 0, mTempMessageInfo,"", "你创建了群组");
                    EventBus.getDefault().post(new EventBusRefreshEventList());
                    mProgressDialog.dismiss();
                    finish();
                }else
                {
                    mProgressDialog.dismiss();
                }

            }else if (what == 10)
            {
                String reponse = response.get();
                LogUtils.d("-----------------", "joinGroup---: "+reponse);
                // joinGroup queues through add: a success hands over only "data" (often ""), a
                // refusal the whole body with its non-zero retcode.
                JSONObject joinObject = TextUtils.isEmpty(reponse) ? new JSONObject() : new JSONObject(reponse);
                // A missing retcode defaults to "0", so an empty or retcode-less body is treated
                // as a successful join.
                if (TextUtils.equals(joinObject.optString("retcode", "0"),"0"))
                {
                    finish();
                    if (mType ==ADD)
                    {
                        Utils.toast(StartGroupChatActivity.this,"添加成功");
                        EventBus.getDefault().post(new EventBusUpdateGroupIco().build(0,groupId));
                    }
                }
                mProgressDialog.dismiss();
            }
        }

        // Any network failure for either request only logs the message and closes the progress
        // dialog. The selection stays in place so the user can try again.
        @Override public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis)
        {
            LogUtils.d("-----------------", "onFailed: "+exception.getMessage());
            mProgressDialog.dismiss();
        }
    };

    /**
     * Builds the "创建了群组" message for the new group, attributed to "你", and stores it in the local
     * message store. The result is kept in mTempMessageInfo for the success handler.
     */
    private void saveMessageInfo()
    {
        CreateGroupMessageData data = new CreateGroupMessageData();
        data.content = "创建了群组";
        data.nickName = "你";
        data.type = "create";
        data.groupId = groupId;
        data.handlerUserId = Utils.getChatActivityId(this);
        // Values in this call come from the data object just filled, along with the fixed numeric
        // arguments as they stand. The uuid and target fields are whatever CreateGroupMessageData
        // sets by default.
        mTempMessageInfo = ChatMsgItem.addCreateGroupMessage(17, 3, 0, Utils.getChatActivityId(this), groupName, "", groupId, data.groupId, data.content, data.nickName, data.handlerUserId, data.type, 1, data.uuid, data.targetUserId, data.targetNickName);
        DbMessage.getInstance(this).save(mTempMessageInfo);
    }
}
