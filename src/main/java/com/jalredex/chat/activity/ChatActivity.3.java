package com.jalredex.chat.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.jalredex.chat.R;
import com.jalredex.chat.adapter.ChatListAdapter;
import com.jalredex.chat.adapter.StarListAdapter;
import com.jalredex.chat.bean.ChatHint;
import com.jalredex.chat.bean.MessageInfo;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongUser;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.ChooseGroupLetterBar;
import com.jalredex.chat.widget.VirtualViewPager;
import com.jalredex.percent.PercentRelativeLayout;
import com.jalredex.race.bean.RaceStarListInfo;
import com.jalredex.race.widget.ToNetRace;
import com.yolanda.nohttp.rest.Response;

import io.rong.imlib.model.Conversation;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class ChatActivity extends Activity implements View.OnClickListener, VirtualViewPager.OnPageChangeListener {

    private LinearLayout mIntroduction;

    private LinearLayout mOutlay;
    private LinearLayout mGiveEgg;
    private LinearLayout mIntroduceGroup;
    private LinearLayout mMediaBtn24;
    public int mRaceGroupInfoId;

    public ListView mListView;
    private ListView mStarListView;
    public ChatListAdapter mAdapter;
    private StarListAdapter mStarListAdapter;
    private ArrayList<MessageInfo> mMessageInfos;
    private ArrayList<RaceStarListInfo.DataList> mStarDataList;

    public int mTypeEvent;
    private View mHintHuzhu;
    private ImageView mGroupInfoBtn;

    private View llIndicator;
    private PercentRelativeLayout prlMenu2;

    private void initStarListData() {
        ToNetRace.getInstance().getStarList(this, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String result = response.get();
                LogUtils.d("getStarList:" + result);
                RaceStarListInfo raceStarListInfo = GsonUtils.fromJson(result, RaceStarListInfo.class);
                if (raceStarListInfo != null && raceStarListInfo.data != null && raceStarListInfo.data.dataList != null) {
                    if (mStarDataList == null) {
                        mStarDataList = new ArrayList<RaceStarListInfo.DataList>();
                    }
                    // Only the incoming batch is sorted before it is appended; the letter index
                    // built next treats the whole combined list as one sorted sequence.
                    sort(raceStarListInfo.data.dataList);
                    mStarDataList.addAll(raceStarListInfo.data.dataList);
                    // Runs before notifyDataSetChanged so the adapter already holds the letter
                    // indexes when it redraws.
                    setLetterBar();
                    mStarListAdapter.notifyDataSetChanged();
                } else if (raceStarListInfo != null && !TextUtils.isEmpty(raceStarListInfo.retmsg)) {
                    Utils.toast(ChatActivity.this, raceStarListInfo.retmsg);
                } else {
                    Utils.toast(ChatActivity.this, "不能获取数据,请稍后在试！");
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Utils.toast(ChatActivity.this, "不能获取数据,请稍后在试！");

            }
        });

    }

    private void initStarGroupList() {
        ChooseGroupLetterBar mLetter = (ChooseGroupLetterBar) findViewById(R.id.chat_letter_bar_fit);
        TextView overlay = (TextView) findViewById(R.id.chat_letter_bar_overlay);

        mLetter.setOverlay(overlay);
        mLetter.setOnLetterChangedListener(new ChooseGroupLetterBar.OnLetterChangedListener() {
            public void onLetterChanged(String letter) {
                int position = mStarListAdapter.getLetterPosition(letter);
                // -1 means the letter has no entry in the index; the list is then left where it
                // is.
                if (position != -1) {
                    mStarListView.setSelection(position);
                }
                LogUtils.d("setOnLetterChangedListener:" + letter + "    position:" + position + "   mLetterIndexes:" + GsonUtils.toJson(mStarListAdapter.mLetterIndexes));
            }
        });


        // The adapter keeps this same list instance, so the callback must addAll into it rather
        // than assign a new list, or the adapter would not see the data.
        mStarDataList = new ArrayList<>();

        mStarListView = (ListView) findViewById(R.id.chat_letter_bar_fit_listView);
        mStarListAdapter = new StarListAdapter(this, mStarDataList);
        mStarListView.setAdapter(mStarListAdapter);
    }

    /**
     * Pinyin starting with "#" sorts after every other pinyin, and "#" entries sort among
     * themselves by plain String order. A null item or null pinyin on either side compares as
     * equal, so such items keep no fixed place.
     */
    private void sort(ArrayList<RaceStarListInfo.DataList> result) {
        Collections.sort(result, new Comparator<RaceStarListInfo.DataList>() {
            @Override
            public int compare(RaceStarListInfo.DataList lhs, RaceStarListInfo.DataList rhs) {
                if (lhs != null && rhs != null && lhs.getPinyin() != null & rhs.getPinyin() != null) {
                    boolean l_b = lhs.getPinyin().startsWith("#");
                    boolean r_b = rhs.getPinyin().startsWith("#");
                    if (l_b && r_b) {
                        return lhs.getPinyin().compareTo(rhs.getPinyin());
                    } else if (l_b) {
                        return 1;

                    } else if (r_b) {
                        return -1;
                    } else {
                        return lhs.getPinyin().compareTo(rhs.getPinyin());
                    }
                }
                return 0;
            }
        });
    }

    /**
     * Maps each initial letter to the index of the first item of its run, so it relies on
     * mStarDataList being in sorted order. Example: pinyin "an", "ao", "bei" gives {a=0, b=2}.
     * Each item is compared only with the one directly before it, and an item is indexed only when
     * both it and that predecessor have a non-empty pinyin.
     */
    private void setLetterBar() {
        for (int i = 0; i < mStarDataList.size(); i++) {
            RaceStarListInfo.DataList dataList = mStarDataList.get(i);
            String pinyin_this = dataList.getPinyin();

            if (!TextUtils.isEmpty(pinyin_this) && pinyin_this.length() > 0) {
                if (i == 0) {
                    String letter = pinyin_this.substring(0, 1);
                    // put overwrites, so a letter seen again later in the list moves to its newer
                    // index; keys are never removed between calls.
                    mStarListAdapter.mLetterIndexes.put(letter, i);
                } else if (i > 0) {
                    RaceStarListInfo.DataList dataList_last = mStarDataList.get(i - 1);
                    String pinyin_last = dataList_last.getPinyin();

                    if (!TextUtils.isEmpty(pinyin_last) && pinyin_last.length() > 0) {
                        String letter_this = pinyin_this.substring(0, 1);
                        String letter_last = pinyin_last.substring(0, 1);

                        boolean same_letter = TextUtils.equals(letter_this, letter_last);
                        if (!same_letter) {
                            mStarListAdapter.mLetterIndexes.put(letter_this, i);
                        }
                    }
                }
            }
        }
        LogUtils.d("mLetterIndexes:", mStarListAdapter.mLetterIndexes);
    }

    public static String receiverId = "";
    public static String mChatType;

    /**
     * receiverId is static, so every ChatActivity instance shares it and it must be set before
     * this runs.
     */
    private void initHistoryMessage() {
        RongUser.getInstance().getHistoryMessage(this, 0, receiverId, 1, 50, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String result = response.get();
                LogUtils.ld("getHistoryMessage:" + result);

                if (TextUtils.isEmpty(result)) {
                    return;
                }
                JSONObject ObjJson = new JSONObject(result);
                // org.json's getJSONObject and getJSONArray throw JSONException when the key is
                // missing, so that case leaves onSucceed through the exception instead of reaching
                // the null checks.
                JSONObject dataJsonObject = ObjJson.getJSONObject("data");

                if (dataJsonObject == null) {
                    return;
                }
                JSONArray dataList = dataJsonObject.getJSONArray("dataList");
                if (dataList == null) {
                    return;
                }

                ArrayList<MessageInfo> messageInfos = new ArrayList<>();
                ArrayList<MessageInfo> revokeList = new ArrayList<>();
                for (int i = 0; i < dataList.length(); i++) {
                    JSONObject jsonObject = dataList.getJSONObject(i);
                    mAdapter.setHistoryList(messageInfos, jsonObject, revokeList);
                }

                LogUtils.d("setHistoryList:messageInfos:", messageInfos);

                // With no messages a single type-13 placeholder is appended without clearing the
                // list. Otherwise the list is replaced and its order reversed from the order the
                // server returned.
                if (messageInfos.size() == 0) {
                    MessageInfo messageInfo = new MessageInfo();
                    messageInfo.setMessage_type(13);
                    messageInfo.setText("亲,该活动组没有聊天记录,你来说两句吧!");

                    mMessageInfos.add(messageInfo);

                } else {
                    mMessageInfos.clear();

                    mMessageInfos.addAll(messageInfos);

                    Collections.reverse(mMessageInfos);

                }
                // The stored messages for this group conversation are deleted and replaced with
                // the in-memory list, placeholder included.
                DbMessage dbMessage = DbMessage.getInstance(ChatActivity.this);
                dbMessage.delMessageList(Conversation.ConversationType.GROUP.getValue(), receiverId);
                dbMessage.save(mMessageInfos);
                mAdapter.notifyDataSetChanged();
            }

            // On failure the list and the stored messages are left unchanged.
            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }
        });
    }

    public int getGroupInfoid() {
        return mRaceGroupInfoId;
    }

    private void setRaceMediaBtn(boolean isCreator) {
        if (isCreator) {
            mGroupInfoBtn.setImageResource(R.mipmap.aiyou_chat_info_creator);
        } else {
            mGroupInfoBtn.setImageResource(R.mipmap.aiyou_chat_info_race);
        }
        // The empty last label hides the second menu page and its indicator; its image is still
        // assigned below.
        setMediaBtnName("介绍游友", "派红包", "推荐群聊", "群收款", "文件", "");
        setMediaBtnImage(R.mipmap.media_friend, R.mipmap.race_bonus_package_gray,
                R.mipmap.media_group, R.mipmap.race_chat_btn_qmoney,
                R.drawable.btn_file_selected, R.mipmap.race_chat_btn_qmoney);

    }

    /**
     * An empty label hides the matching button, though its text is still set. Buttons pair with
     * labels as mGiveEgg with page1menu14, mOutlay with page1menu21, mIntroduction with
     * page1menu22, mIntroduceGroup with page1menu23 and mMediaBtn24 with page1menu24.
     */
    private void setMediaBtnName(String page1menu14, String page1menu21, String page1menu22, String page1menu23, String page1menu24, String page2menu11) {
        mGiveEgg.setVisibility(TextUtils.isEmpty(page1menu14) ? View.GONE : View.VISIBLE);
        mOutlay.setVisibility(TextUtils.isEmpty(page1menu21) ? View.GONE : View.VISIBLE);
        mIntroduction.setVisibility(TextUtils.isEmpty(page1menu22) ? View.GONE : View.VISIBLE);
        mIntroduceGroup.setVisibility(TextUtils.isEmpty(page1menu23) ? View.GONE : View.VISIBLE);
        mMediaBtn24.setVisibility(TextUtils.isEmpty(page1menu24) ? View.GONE : View.VISIBLE);

        TextView page1_1_4 = (TextView) findViewById(R.id.media_btn_1row_4_text);
        TextView page1_2_1 = (TextView) findViewById(R.id.media_btn_2row_1_text);
        TextView page1_2_2 = (TextView) findViewById(R.id.media_btn_2row_2_text);
        TextView page1_2_3 = (TextView) findViewById(R.id.media_btn_2row_3_text);
        TextView page1_2_4 = (TextView) findViewById(R.id.media_btn_2row_4_text);

        page1_1_4.setText(page1menu14);
        page1_2_1.setText(page1menu21);
        page1_2_2.setText(page1menu22);
        page1_2_3.setText(page1menu23);
        page1_2_4.setText(page1menu24);

        if (TextUtils.isEmpty(page2menu11)) {
            llIndicator.setVisibility(View.GONE);
            prlMenu2.setVisibility(View.GONE);
        } else {
            llIndicator.setVisibility(View.VISIBLE);
            prlMenu2.setVisibility(View.VISIBLE);
            TextView page2_1_1 = (TextView) findViewById(R.id.tv_2_1_1);
            page2_1_1.setText(page2menu11);

        }
    }

    private void setMediaBtnImage(int page1menu14, int page1menu21, int page1menu22, int page1menu23, int page1menu24, int page2menu11) {
        ImageView page1_1_4 = (ImageView) findViewById(R.id.media_btn_1row_4_image);
        ImageView page1_2_1 = (ImageView) findViewById(R.id.media_btn_2row_1_image);
        ImageView page1_2_2 = (ImageView) findViewById(R.id.media_btn_2row_2_image);
        ImageView page1_2_3 = (ImageView) findViewById(R.id.media_btn_2row_3_image);
        ImageView page1_2_4 = (ImageView) findViewById(R.id.media_btn_2row_4_image);
        ImageView page2_1_1 = (ImageView) findViewById(R.id.iv_2_1_1);

        page1_1_4.setImageResource(page1menu14);
        page1_2_1.setImageResource(page1menu21);
        page1_2_2.setImageResource(page1menu22);
        page1_2_3.setImageResource(page1menu23);
        page1_2_4.setImageResource(page1menu24);
        page2_1_1.setImageResource(page2menu11);

    }

    private void showHint() {
        // The hint shows at most once per group and user, because saveHint stores a record that
        // isShowHint then finds.
        if (TextUtils.equals(mChatType, "活动") && isShowHint() && mTypeEvent != 5 && mTypeEvent != 1) {
            mHintHuzhu.setVisibility(View.VISIBLE);
            saveHint();

            mHandler.sendEmptyMessageDelayed(2, 3500);
        } else {
            mHintHuzhu.setVisibility(View.GONE);
        }
    }

    /**
     * If the save fails the exception is only printed, so the hint can show again on the next
     * visit.
     */
    private void saveHint() {
        ChatHint hint = new ChatHint();
        hint.setGroupId(receiverId);
        hint.setUserId(Utils.getChatActivityId(this));
        try {
            DbMessage.getInstance(this).getMananger().save(hint);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when no record exists for this group and user; a database error counts as already
     * shown and returns false.
     */
    private boolean isShowHint() {
        try {
            ChatHint hint = DbMessage.getInstance(this).getMananger().selector(ChatHint.class).where("groupId", "=", receiverId).and("userId", "=", Utils.getChatActivityId(this)).findFirst();
            if (hint == null) {
                return true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

}
