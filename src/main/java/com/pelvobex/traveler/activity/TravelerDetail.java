/*
 * Shows the detail screen for one traveler post: a header view with cover, author and counters
 * sits above a list that mixes content blocks, a single reward row and paged message rows.
 * onCreate needs a nonzero recId extra, then initView builds the list and adapter and init clears
 * the shared mDataList, adds the reward placeholder and starts four requests. Three of them
 * (detail, rewards, first message page) each end in checkCompleted, and only the third call
 * refreshes the adapter and hides the loading dialog. Scrolling fades in the top bar and swaps its
 * icon set, while click handlers send signed-out users to login before favorite, praise, message
 * or reward actions.
 */
package com.pelvobex.traveler.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.cn.entitys.ShareWH;
import com.pelvobex.traveler.R;
import com.pelvobex.traveler.adapter.TravelerDetailAdapter;
import com.pelvobex.traveler.bean.TravelerDetailData;
import com.pelvobex.traveler.bean.TravelerDetailInfo;
import com.pelvobex.traveler.bean.TravelerGiveInfo;
import com.pelvobex.traveler.bean.TravelerLeaveMsgInfo;
import com.pelvobex.traveler.http.ToHttp;
import com.pelvobex.traveler.widget.DialogGiveMoney;
import com.pelvobex.traveler.widget.DialogLeaveMsg;
import com.pelvobex.traveler.widget.RecordUtilsTraveler;
import com.jalredex.chat.bean.EventBusInvert;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.RefreshListView;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class TravelerDetail extends Activity implements View.OnClickListener, RefreshListView.OnRefreshListener, RefreshListView.OnRefreshScrollListener {

    /**
     * Post id read from the launching intent; every request and the adapter use it, and 0 means
     * the extra was missing.
     */
    private int mRecId;
    private RefreshListView mListView;
    /**
     * Single backing list shared with mAdapter; changes only show after notifyDataSetChanged,
     * which happens in checkCompleted, addMsgItem (when flagged) and onLoadingMore.
     */
    private ArrayList<TravelerDetailData> mDataList;
    private TravelerDetailAdapter mAdapter;
    private TextView mTitle, mSee, mPraise, mMsgNum, mDate, mName;
    private ImageView mBackImage, mBackBtn, mFavoriteBtn, mSharedBtn;
    private ImageView mSex, mIco;
    private View mHeadBackground, mPraiseBtn;
    private ImageView mPraiseImage;
    private TextView mTitleText;
    private LoadingDialogRios mLoading;
    /**
     * mCompleted counts finished startup requests (target 3); mCurrentLeaveMsg is the 1-based
     * message page last requested.
     */
    private int mCompleted, mCurrentLeaveMsg;
    /**
     * isLow05 is true while the top bar alpha is at most 0.5 and white icons are shown;
     * mRefeshMsgList and isSmoothScrollToMsg are one-shot flags set after a message is posted.
     */
    private boolean isLow05 = true, mRefeshMsgList, isSmoothScrollToMsg;
    private String mImgUrl, mNikeName;
    /**
     * Static, so it keeps the author id of the most recently loaded post even after this screen is
     * gone; set in setHead.
     */
    public static String mTravelerUserId;
    private String mUserId;
    /**
     * Server favorite state; setBtnWhite and setBtnBlack read it to pick a filled or outline star.
     */
    private boolean isFavorite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.traveler_activity_detail);

        mRecId = getIntent().getIntExtra("recId", 0);
        // An id of 0 shows a toast and finishes before any view or request is set up, so the
        // fields stay null on that path.
        if (mRecId == 0) {
            Utils.toast(this, "id无效");
            finish();
        } else {
            initView();
            init();
        }
    }

    private void testListItem() {
        for (int i = 0; i < 4; i++) {
            testSetData(i);
        }
    }

    /**
     * Inserts at index 0, so testListItem with types 0..3 leaves them at the front in order 3, 2,
     * 1, 0.
     */
    private void testSetData(int type) {
        TravelerDetailData travelerDetailData = new TravelerDetailData();
        travelerDetailData.typeItem = type;
        this.mDataList.add(0, travelerDetailData);
    }

    /**
     * Builds one sample message with three replies and appends it without removing existing
     * message rows, then refreshes.
     */
    private void testMsg() {
        ArrayList<TravelerLeaveMsgInfo.TravelerMsgData> list = new ArrayList<>();

        TravelerLeaveMsgInfo tlm = new TravelerLeaveMsgInfo();
        TravelerLeaveMsgInfo.TravelerMsgData tmd = tlm.creatData();
        tmd.addTime = "2017-11-12";
        tmd.nickname = "王五";
        tmd.content = "好好好";
        tmd.revertList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            TravelerLeaveMsgInfo.TravelerMsgRevert tmr = tlm.creatRevert();
            tmr.nickname = "赵六";
            tmr.content = "负担付款老地方快递费";
            tmd.revertList.add(tmr);
        }

        list.add(tmd);

        addMsgItem(list, false);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Must run after initView because it uses mDataList, mLoading and the list. mCompleted is
     * reset before the requests start so that any callback counts from zero, and initFavorite is
     * not counted toward the three.
     */
    public void init() {
        mDataList.clear();
        addGiveItem();
        mCompleted = 0;
        mLoading.show();
        initList();
        initGive();
        initLeaveMsg();
        initFavorite();
    }

    /**
     * Only marks the post favorited when isCollection is true; a false result or a failure leaves
     * the star unchanged. The filled star matches the current bar state: white while isLow05,
     * yellow otherwise.
     */
    private void initFavorite() {
        ToHttp.getInstance().getFavorite(TravelerDetail.this, 0, "" + mRecId, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("getFavorite:" + json);
                JSONObject jsonObject = new JSONObject(json);
                String retcode = jsonObject.getString("retcode");
                JSONObject data = jsonObject.getJSONObject("data");
                if (TextUtils.equals("0", retcode) && data != null) {
                    boolean isCollection = data.getBoolean("isCollection");
                    if (isCollection) {
                        isFavorite = true;
                        mFavoriteBtn.setImageResource(isLow05 ? R.mipmap.traveler_star_white_favorite : R.mipmap.traveler_star_yellow_favorite);
                    } else {
                        isFavorite = false;
                    }
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }
        });
    }

    /**
     * Uses == 3, not >=, so later calls push the counter to 4 and beyond and do nothing. The
     * reload after posting a message is one such call, so that path refreshes through
     * mRefeshMsgList instead.
     */
    private void checkCompleted() {
        mCompleted++;
        if (mCompleted == 3) {
            setItemType();
            LogUtils.d("setItemType:" + GsonUtils.toJson(mDataList));
            mAdapter.notifyDataSetChanged();
            mLoading.dismiss();
        }
    }

    /**
     * Maps the server type string onto the adapter's row type, but only for rows still at
     * Type_text with a non-empty type. For example, type "Help" becomes Type_together and "Images"
     * becomes Type_image, while an unknown string keeps Type_text. Rows given another typeItem
     * earlier are left as they are.
     */
    private void setItemType() {
        for (int i = 0; i < mDataList.size(); i++) {//设置item类型:0：文字，1：图片，2：结伴/帮忙，3：语音
            TravelerDetailData tdd = mDataList.get(i);
            if (tdd.typeItem == TravelerDetailData.Type_text && !TextUtils.isEmpty(tdd.type)) {
                if (TextUtils.equals(tdd.type, "Together") || TextUtils.equals(tdd.type, "Help")) {
                    tdd.typeItem = TravelerDetailData.Type_together;
                } else if (TextUtils.equals(tdd.type, "Voice")) {
                    tdd.typeItem = TravelerDetailData.Type_voice;
                } else if (TextUtils.equals(tdd.type, "Character")) {
                    tdd.typeItem = TravelerDetailData.Type_text;
                } else if (TextUtils.equals(tdd.type, "Images")) {
                    tdd.typeItem = TravelerDetailData.Type_image;
                }
            }
        }
    }

    /**
     * Always reloads from page 1 with a page size of 10; on success addMsgItem is told to drop
     * existing message rows first, so the reload replaces them rather than duplicating them.
     */
    private void initLeaveMsg() {
        mCurrentLeaveMsg = 1;
        ToHttp.getInstance().getMsgList(TravelerDetail.this, 0, mRecId, mCurrentLeaveMsg, 10, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("initList:getMsgList:" + json);
                TravelerLeaveMsgInfo tlmi = GsonUtils.fromJson(json, TravelerLeaveMsgInfo.class);
                if (tlmi != null && TextUtils.equals(tlmi.retcode, "0") && tlmi.data != null) {
                    addMsgItem(tlmi.data.dataList, true);
                    setFooter(tlmi);
                    if (isSmoothScrollToMsg) {
                        isSmoothScrollToMsg = false;
                        // Clamped so that an empty list selects position 0 rather than -1.
                        int postion = mDataList.size() - 1;
                        mListView.setSelection(postion < 0 ? 0 : postion);
                    }
                } else {
                    Utils.toast(TravelerDetail.this, "查询留言失败,请稍后再试");
                }
                checkCompleted();
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Utils.toast(TravelerDetail.this, "查询留言失败,请稍后再试");
                checkCompleted();
            }
        });
    }

    /**
     * A page of exactly 10 is taken to mean more may exist, so the footer allows loading more; 7
     * rows, an empty page or a null list end paging.
     */
    private void setFooter(TravelerLeaveMsgInfo tlmi) {
        if (tlmi.data != null && tlmi.data.dataList != null && tlmi.data.dataList.size() == 10) {
            mListView.completeFootViewNoToast(true);
        } else {
            mListView.completeFootViewNoToast(false);
        }
    }

    /**
     * Requests page 1 with up to 100 reward records. On any failure the placeholder row stays
     * empty, but the request still counts toward completion so the loading dialog can close.
     */
    private void initGive() {
        ToHttp.getInstance().getGiveList(TravelerDetail.this, 0, mRecId, 1, 100, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("initList:getGiveList:" + json);
                TravelerGiveInfo tgi = GsonUtils.fromJson(json, TravelerGiveInfo.class);
                if (tgi != null && TextUtils.equals(tgi.retcode, "0") && tgi.data != null && tgi.data.detailList != null) {
                    setGiveItem(tgi.data);
                }

                checkCompleted();
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                checkCompleted();
            }
        });
    }

    /**
     * Both a status of "delete" and a retcode of "2" close the screen; checkCompleted still runs
     * afterwards so the counter stays consistent.
     */
    private void initList() {
        ToHttp.getInstance().getDetailList(TravelerDetail.this, 0, mRecId, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("initList:getDetailList:1:" + json);
                TravelerDetailInfo tdi = GsonUtils.fromJson(json, TravelerDetailInfo.class);
                LogUtils.d("initList:getDetailList:2:" + GsonUtils.toJson(tdi));
                if (tdi != null && TextUtils.equals(tdi.retcode, "0") && tdi.data != null) {
                    if (!TextUtils.isEmpty(tdi.data.status) && TextUtils.equals("delete", tdi.data.status)) {//帖子已经被删除
                        Utils.toast(TravelerDetail.this, "该旅咖说已被删除");
                        finish();
                    } else {
                        setHead(tdi);
                        ArrayList<TravelerDetailData> pil = tdi.data.productInfoList;
                        if (pil != null) {
                            // Inserting at index 0 puts content above the reward placeholder and
                            // any messages, whichever response arrives first.
                            mDataList.addAll(0, pil);
                        }
                    }
                } else {
                    if (tdi != null && TextUtils.equals(tdi.retcode, "2")) {
                        Utils.toast(TravelerDetail.this, "该旅咖说已被删除");
                        finish();
                    } else {
                        Utils.toast(TravelerDetail.this, "查询列表失败,请稍后再试");
                    }
                }
                checkCompleted();
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Utils.toast(TravelerDetail.this, "查询列表失败,请稍后再试");
                checkCompleted();
            }
        });
    }

    /**
     * addHeadItem runs before setAdapter, as older ListView versions need header views added
     * before an adapter is set. The header occupies list position 0, so data row n sits at
     * position n + 1.
     */
    private void initView() {
        mListView = (RefreshListView) findViewById(R.id.traveler_detail_listvist);
        addHeadItem();
        // The list is created here and handed to the adapter, so init and every callback mutate
        // this same instance rather than replacing it.
        mDataList = new ArrayList<>();
        mAdapter = new TravelerDetailAdapter(this, mDataList, mRecId);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(this);
        mListView.setOnRefreshScollListener(this);

        mBackBtn = (ImageView) findViewById(R.id.traveler_detail_head_back);
        View giveBtn = findViewById(R.id.travler_detail_btn_give);
        View msgBtn = findViewById(R.id.travler_detail_btn_msg);
        mHeadBackground = findViewById(R.id.traveler_detail_head_background);
        mTitleText = (TextView) findViewById(R.id.traveler_detail_title_text);
        mPraiseBtn = findViewById(R.id.travler_detail_btn_praise);

        mSharedBtn = (ImageView) findViewById(R.id.traveler_detail_head_shared);
        mFavoriteBtn = (ImageView) findViewById(R.id.traveler_detail_head_favorite);

        mPraiseImage = (ImageView) findViewById(R.id.travler_detail_btn_praise_image);


        mSharedBtn.setOnClickListener(this);
        mFavoriteBtn.setOnClickListener(this);
        giveBtn.setOnClickListener(this);
        msgBtn.setOnClickListener(this);
        mPraiseBtn.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);

        mLoading = new LoadingDialogRios(this);
    }

    /**
     * The inflated header's views are kept as fields; setHead fills them, and the praise and
     * message handlers later edit the counters in place.
     */
    private void addHeadItem() {
        View inflate = View.inflate(this, R.layout.traveler_detail_listview_head, null);

        mTitle = (TextView) inflate.findViewById(R.id.traveler_detail_head_title);
        mName = (TextView) inflate.findViewById(R.id.traveler_detail_head_name);
        mDate = (TextView) inflate.findViewById(R.id.traveler_detail_head_date);
        mSee = (TextView) inflate.findViewById(R.id.traveler_detail_head_see);
        mPraise = (TextView) inflate.findViewById(R.id.traveler_detail_head_praise);
        mMsgNum = (TextView) inflate.findViewById(R.id.traveler_detail_head_msg);
        mBackImage = (ImageView) inflate.findViewById(R.id.traveler_detail_head_image);

        mIco = (ImageView) inflate.findViewById(R.id.traveler_detail_head_ico);
        mSex = (ImageView) inflate.findViewById(R.id.traveler_detail_head_sex);
        mListView.addHeaderView(inflate);
    }

    /**
     * Adds one empty reward row up front so that setGiveItem has a row to fill whenever its
     * response arrives.
     */
    private void addGiveItem() {
        TravelerDetailData tdd = new TravelerDetailData();
        tdd.typeItem = TravelerDetailData.Type_give;
        mDataList.add(tdd);
    }

    /**
     * Fills only the first Type_give row and stops there; if no such row exists the data is
     * dropped.
     */
    private void setGiveItem(TravelerGiveInfo.TravelerGiveData data) {
        for (int i = 0; i < mDataList.size(); i++) {
            TravelerDetailData tdd = mDataList.get(i);
            if (tdd.typeItem == TravelerDetailData.Type_give) {
                tdd.giveCount = data.countReward;
                tdd.giveList = data.detailList;
                break;
            }
        }
    }

    /**
     * Turns each server message into a Type_msg row by copying its fields and flattening its
     * replies through buildRevert. A null list does nothing at all, not even the removal of old
     * rows. New rows are appended, so they follow the content and reward rows.
     */
    private void addMsgItem(ArrayList<TravelerLeaveMsgInfo.TravelerMsgData> list, boolean removeOle) {
        if (list != null) {
            if (removeOle) {
                removeOldMsg();
            }
            for (int i = 0; i < list.size(); i++) {
                TravelerLeaveMsgInfo.TravelerMsgData tmd = list.get(i);

                TravelerDetailData tdd = new TravelerDetailData();

                tdd.contentMsg = tmd.content;
                tdd.sexMsg = tmd.sex;
                tdd.userIdMsg = tmd.userId;
                tdd.nicknameMsg = tmd.nickname;
                tdd.picImgMsg = tmd.picImg;
                tdd.addTimeMsg = tmd.addTime;
                tdd.recId = tmd.recId;
                // revertMsg is always non-null, an empty list when there are no replies.
                tdd.revertMsg = new ArrayList<>();
                if (tmd.revertList != null && tmd.revertList.size() > 0) {
                    for (int j = 0; j < tmd.revertList.size(); j++) {
                        TravelerLeaveMsgInfo.TravelerMsgRevert tmdRe = tmd.revertList.get(j);
                        tdd.revertMsg.add(tdd.buildRevert(tmdRe.nickname, tmdRe.content));
                    }
                }

                tdd.typeItem = TravelerDetailData.Type_msg;
                mDataList.add(tdd);
            }

            // Set by the message dialog callback. Because of the header, the position
            // mDataList.size() is the last data row: with 5 rows they sit at positions 1 to 5.
            if (mRefeshMsgList) {
                mRefeshMsgList = false;
                mAdapter.notifyDataSetChanged();
                mListView.smoothScrollToPosition(mDataList.size());
            }
        }
    }

    /**
     * Stepping i back after a removal re-checks the slot the next item shifted into. For [give,
     * msgA, msgB], removing msgA at i=1 sets i to 0, and the loop then finds msgB at i=1.
     */
    private void removeOldMsg() {
        if (mDataList != null) {
            for (int i = 0; i < mDataList.size(); i++) {
                TravelerDetailData tdd = mDataList.get(i);
                if (tdd.typeItem == TravelerDetailData.Type_msg) {
                    mDataList.remove(i);
                    i = i - 1;
                }
            }
        }
    }

    /**
     * Caches the cover URL, author nickname and author id for sharing and the reward dialog;
     * before this runs they are null. A sex of "0" or "FEMALE" picks the woman icon and anything
     * else, including null, picks the man icon.
     */
    private void setHead(TravelerDetailInfo tdi) {
        mImgUrl = tdi.data.imgUrl;
        mNikeName = tdi.data.userInfo == null ? null : tdi.data.userInfo.nickname;
        mUserId = tdi.data.userInfo == null ? null : tdi.data.userInfo.userId;
        x.image().bind(mBackImage, mImgUrl);
        if (tdi.data.userInfo != null) {
            x.image().bind(mIco, tdi.data.userInfo.picImg, Utils.getXimageOptionCircular());
        }

        mTitle.setText(tdi.data.title);
        mName.setText(mNikeName);
        mDate.setText(tdi.data.updatetime);
        mSee.setText(tdi.data.readCount + "");
        mPraise.setText(tdi.data.praiseCount + "");
        mMsgNum.setText(tdi.data.leaveCount + "");
        if (tdi.data.userInfo != null) {
            mSex.setImageResource(TextUtils.equals(tdi.data.userInfo.sex, "0") || TextUtils.equals(tdi.data.userInfo.sex, "FEMALE") ?
                    R.mipmap.traveler_detail_woman : R.mipmap.traveler_detail_man);
            mTravelerUserId = tdi.data.userInfo.userId;
        }

        mPraiseImage.setImageResource(tdi.data.praise ? R.mipmap.traveler_detail_heart_2 : R.mipmap.traveler_detail_heart);

        // Avatar taps need login and then open the author's profile with the cached mUserId.
        mIco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AiyouUtils.isLogin()) {
                    AiyouUtils.openLogin(TravelerDetail.this);
                } else {
                    AiyouUtils.openMeInfo(TravelerDetail.this, mUserId + "");
                }
            }
        });
    }

    /**
     * Dispatches on view id. Back and share work signed out, while favorite, praise, message and
     * reward first check login.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.traveler_detail_head_back) {
            finish();

        } else if (i == R.id.traveler_detail_head_favorite) {
            if (!AiyouUtils.isLogin()) {
                AiyouUtils.openLogin(this);
            } else {
                favorite();
            }
        } else if (i == R.id.traveler_detail_head_shared) {
            shared();
        } else if (i == R.id.travler_detail_btn_praise) {
            if (!AiyouUtils.isLogin()) {
                AiyouUtils.openLogin(this);
            } else {
                praise();
            }
        } else if (i == R.id.travler_detail_btn_msg) {
            if (!AiyouUtils.isLogin()) {
                AiyouUtils.openLogin(this);
            } else {
                // After the dialog's callback fires, the header count is bumped by one locally,
                // and page 1 is reloaded with both flags set so that the reload refreshes the
                // adapter and moves to the newest message.
                DialogLeaveMsg dialogLeaveMsg = new DialogLeaveMsg(TravelerDetail.this, mRecId, Utils.getNickName(TravelerDetail.this),null,null);
                dialogLeaveMsg.setCallBack(new DialogLeaveMsg.CallBack() {
                    @Override
                    public void callback(boolean isSuccess, String text) {
                        mRefeshMsgList = true;
                        isSmoothScrollToMsg = true;
                        mMsgNum.setText((Utils.parseInt(mMsgNum.getText().toString()) + 1) + "");
                        initLeaveMsg();
                    }
                });
                dialogLeaveMsg.show(TravelerDetail.this.getFragmentManager(), "DialogLeaveMsg");
            }
        } else if (i == R.id.travler_detail_btn_give) {
            if (!AiyouUtils.isLogin()) {
                AiyouUtils.openLogin(this);
            } else {
                // Passes the author id, nickname and cover URL cached by setHead, so these are
                // null if the detail has not loaded.
                DialogGiveMoney dialogGiveMoney = new DialogGiveMoney(TravelerDetail.this, mRecId, mUserId, mNikeName,mImgUrl);
                dialogGiveMoney.show(TravelerDetail.this.getFragmentManager(), "giveMoney");
            }
        }

    }

    /**
     * Builds the share payload around the web page link for this recId and posts it on the default
     * EventBus; this method only posts the event. The title text comes from the header, so it is
     * empty until the detail loads.
     */
    private void shared() {
        String url = "https://admin.travel.example:18811/web_app/webApp/view/myTourSay/detail.html?recId=" + mRecId;
        ShareWH shareWH = new ShareWH();
        shareWH.title = "你的朋友" + (TextUtils.isEmpty(Utils.getNickName(this)) ? "" : Utils.getNickName(this)) + "向你分享了一条旅咖说,点击查看详情";
        shareWH.titleUrl = url;
        shareWH.text = mTitle.getText().toString();
        shareWH.url = url;
        shareWH.comment = mTitle.getText().toString();
        shareWH.site = mTitle.getText().toString();
        shareWH.siteUrl = url;
        shareWH.imageUrl = mImgUrl;

        EventBusInvert eventBusInvert = new EventBusInvert();
        eventBusInvert.travelerId = mRecId;
        eventBusInvert.json = GsonUtils.getGson().toJson(shareWH);
        EventBus.getDefault().post(eventBusInvert);
    }

    /**
     * Returns silently when Utils.getChatActivityId is empty. The server toggles the state, and
     * cancelOrCollect "1" means the post is now favorited. Either icon is chosen from the pair
     * that matches isLow05.
     */
    private void favorite() {
        if (TextUtils.isEmpty(Utils.getChatActivityId(this))) {
            return;
        }
        ToHttp.getInstance().setFavorite(TravelerDetail.this, 0, "" + mRecId, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("setFavorite:" + json);
                JSONObject jsonObject = new JSONObject(json);
                String retcode = jsonObject.getString("retcode");
                JSONObject data = jsonObject.getJSONObject("data");
                if (TextUtils.equals("0", retcode) && data != null) {
                    String cancelOrCollect = data.getString("cancelOrCollect");
                    if (TextUtils.equals("1", cancelOrCollect)) {//收藏
                        mFavoriteBtn.setImageResource(isLow05 ? R.mipmap.traveler_star_white_favorite : R.mipmap.traveler_star_yellow_favorite);
                        isFavorite = true;
                        Utils.toast(TravelerDetail.this, "收藏成功");
                    } else {
                        isFavorite = false;
                        mFavoriteBtn.setImageResource(isLow05 ? R.mipmap.traveler_star_white : R.mipmap.traveler_star_black);
                        Utils.toast(TravelerDetail.this, "收藏取消");
                    }
                } else {
                    Utils.toast(TravelerDetail.this, "收藏失败");
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Utils.toast(TravelerDetail.this, "收藏失败");
            }
        });
    }

    /**
     * Stops any voice playback started through the shared RecordUtilsTraveler instance when the
     * screen loses focus.
     */
    @Override
    protected void onPause() {
        super.onPause();
        RecordUtilsTraveler.getInstance(this).stopPlay();
    }

    /**
     * Greys out and disables the button for the request so repeated taps cannot send overlapping
     * toggles; both callbacks restore it. A "Yes" or "No" result moves the displayed count by plus
     * or minus 1 instead of reloading, and a nonzero retcode only re-enables the button.
     */
    private void praise() {
        mPraiseBtn.setBackgroundColor(ContextCompat.getColor(TravelerDetail.this, R.color.gray));
        mPraiseBtn.setEnabled(false);
        ToHttp.getInstance().savePraise(TravelerDetail.this, 0, "" + mRecId, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("savePraise:" + json);
                JSONObject jsonObject = new JSONObject(json);
                String retcode = jsonObject.optString("retcode");
                if (TextUtils.equals("0", retcode)) {
                    String isPraise = jsonObject.getJSONObject("data").getString("isPraise");
                    if (TextUtils.equals(isPraise, "Yes")) {
                        Utils.toast(TravelerDetail.this, "点赞成功");
                        mPraise.setText((Utils.parseInt(mPraise.getText().toString()) + 1) + "");

                        mPraiseImage.setImageResource(R.mipmap.traveler_detail_heart_2);
                    } else if (TextUtils.equals(isPraise, "No")) {
                        Utils.toast(TravelerDetail.this, "点赞取消");
                        mPraise.setText((Utils.parseInt(mPraise.getText().toString()) - 1) + "");

                        mPraiseImage.setImageResource(R.mipmap.traveler_detail_heart);
                    }
                }
                mPraiseBtn.setBackgroundColor(ContextCompat.getColor(TravelerDetail.this, R.color.tran));
                mPraiseBtn.setEnabled(true);
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Utils.toast(TravelerDetail.this, "点赞失败,请稍后再试");
                mPraiseBtn.setBackgroundColor(ContextCompat.getColor(TravelerDetail.this, R.color.tran));
                mPraiseBtn.setEnabled(true);
            }
        });
    }

    /**
     * Pull-to-refresh is accepted but does nothing.
     */
    @Override
    public void onPullRefresh() {
    }

    /**
     * Pre-increments the page before sending; both failure paths decrement it so the next attempt
     * asks for the same page again. For example, after page 1 it requests 2, and a failure sets it
     * back to 1. New rows are appended without removing older ones, and this path refreshes the
     * adapter itself because it is not counted by checkCompleted.
     */
    @Override
    public void onLoadingMore() {
        ToHttp.getInstance().getMsgList(TravelerDetail.this, 0, mRecId, ++mCurrentLeaveMsg, 10, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("initList:getMsgList:" + json);
                TravelerLeaveMsgInfo tlmi = GsonUtils.fromJson(json, TravelerLeaveMsgInfo.class);
                if (tlmi != null && TextUtils.equals(tlmi.retcode, "0") && tlmi.data != null) {
                    addMsgItem(tlmi.data.dataList, false);
                    mAdapter.notifyDataSetChanged();
                    setFooter(tlmi);
                } else {
                    mCurrentLeaveMsg--;
                    Utils.toast(TravelerDetail.this, "查询留言失败,请稍后再试");
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                mCurrentLeaveMsg--;
                Utils.toast(TravelerDetail.this, "查询留言失败,请稍后再试");
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Works only when position 1, the first data row, is the topmost visible item, meaning the
     * header has scrolled off.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem == 1 && mListView.getChildCount() > 0) {
            View child = mListView.getChildAt(0);
            if (child != null) {
                float top = child.getTop();
                // getHeight() / 2 is integer division, so a height of 401 gives 200. With a height
                // of 400, a top of -100 gives alpha 0.5 and keeps white icons, while -150 gives
                // 0.75 and switches to dark.
                float height = child.getHeight() / 2;
                float alpha = top / height * -1;
                LogUtils.d("scrollYTop:" + top + "  height:" + height + "  alpha:" + alpha);
                mHeadBackground.setAlpha(alpha);
                // isLow05 makes each icon swap run once per crossing of 0.5 rather than on every
                // scroll event.
                if (alpha > 0.5 && isLow05) {
                    isLow05 = false;
                    setBtnBlack();
                } else if (alpha <= 0.5 && !isLow05) {
                    isLow05 = true;
                    setBtnWhite();
                }
            }
        }
    }

    /**
     * Light icons for the see-through bar; the title text is cleared, and the star follows
     * isFavorite.
     */
    private void setBtnWhite() {
        mTitleText.setTextColor(ContextCompat.getColor(this, R.color.white));
        mBackBtn.setImageResource(R.mipmap.traveler_toleft_white);
        mSharedBtn.setImageResource(R.mipmap.traveler_detail_shared);
        if (isFavorite) {
            mFavoriteBtn.setImageResource(R.mipmap.traveler_star_white_favorite);
        }else {
            mFavoriteBtn.setImageResource(R.mipmap.traveler_star_white);
        }

        mTitleText.setText("");
    }

    /**
     * Dark icons and a title for the opaque bar; a favorited post shows the yellow star here
     * instead of the white one.
     */
    private void setBtnBlack() {
        mTitleText.setText("旅咖说");
        mTitleText.setTextColor(ContextCompat.getColor(this, R.color.aiyou_text_color_gray_blank));
        mBackBtn.setImageResource(R.mipmap.traveler_toleft_black);

        mSharedBtn.setImageResource(R.mipmap.traveler_shared_black);
        if (isFavorite) {
            mFavoriteBtn.setImageResource(R.mipmap.traveler_star_yellow_favorite);
        }else {
            mFavoriteBtn.setImageResource(R.mipmap.traveler_star_black);
        }
    }
}
