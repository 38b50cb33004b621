/*
 * Shows a group's favorites, loaded 15 per page through ToNetRace, and lets the user open, copy,
 * forward, pin, delete or batch-select entries. onCreate binds the views, reads the group id and
 * manager flag from the intent into static fields, then loads page 1. Scrolling to the end appends
 * later pages to the same mDataList that the adapter renders. Long-pressing an approved entry
 * opens a popup run by LongClick, which records the row's position and recId for its later
 * actions. Choose mode, switched by setChooseView, turns taps into selection toggles used by batch
 * share and batch delete, while EventBus events post a new favorite, reload the list or update
 * tags.
 */
package com.jalredex.race.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalredex.chat.R;
import com.jalredex.chat.activity.ShareToAiyouActivity;
import com.jalredex.chat.bean.EventBusOpenTraveler2Dialog;
import com.jalredex.chat.bean.MessageInfo;
import com.jalredex.chat.bean.RaceAppFavoritePost;
import com.jalredex.chat.bean.ResultInfo;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.ChatMsgItem;
import com.jalredex.chat.widget.RefreshListView;
import com.jalredex.race.adapter.RaceFavoriteHomeAdapter;
import com.jalredex.race.bean.EventBusCollect;
import com.jalredex.race.bean.EventBusFavoriteTag;
import com.jalredex.race.bean.EventBusTravelerPublishSuccess;
import com.jalredex.race.bean.RaceFavoriteHomeInfo;
import com.jalredex.race.bean.RaceTakeInfo;
import com.jalredex.race.widget.DialogFavoriteHint;
import com.jalredex.race.widget.DialogFavoriteTraveler;
import com.jalredex.race.widget.DialogHint;
import com.jalredex.race.widget.ToNetRace;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

/**
 * Implements the RefreshListView listener itself, so the list's load-more callback lands in
 * onLoadingMore here.
 */
public class RaceFavoriteHome extends Activity implements RefreshListView.OnRefreshListener {

    /**
     * Injected by ButterKnife.bind in onCreate, so these views are null until that call.
     */
    @BindView(R.id.race_favorite_home_list)
    RefreshListView vListview;
    @BindView(R.id.race_favorite_home_add)
    View vBtnAdd;
    /**
     * The batch action bar and its divider are hidden at start and shown only while choose mode is
     * on.
     */
    @BindView(R.id.race_file_selected_layout)
    View vBtnLayout;
    @BindView(R.id.race_favorite_home_line)
    View vBtnLine;
    /**
     * Set to this in initView; anonymous listeners and toasts use it as their Context.
     */
    private RaceFavoriteHome mActivity;
    /**
     * The adapter holds this same list, so code fills it in place and calls notifyDataSetChanged.
     * After initView it is only reassigned if found null.
     */
    private ArrayList<RaceFavoriteHomeInfo.DataList> mDataList;
    private RaceFavoriteHomeAdapter mAdapter;
    /**
     * These are static, so every instance shares them and other classes can read them; initIntent
     * overwrites all three on each create. An isManager value of 0 means non-manager, which drives
     * filtering in remove and the long-press menu.
     */
    public static int mGroupInfoId;
    public static int isManager;
    public static boolean isShowChoose;
    /**
     * Last requested page; initList resets it to 1 and onLoadingMore increments it before each
     * request.
     */
    private int mPage;
    /**
     * Row to scroll to after the next initList load; it is applied only when between 1 and 13,
     * then reset to 0.
     */
    public int mGotoPosition = 0;

    /**
     * Order matters here. Views must be bound before initView and initIntent touch them, and
     * initIntent must set mGroupInfoId before initList requests that group's first page.
     * Registration enables the three onEvent handlers until onDestroy unregisters them.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_race_favorite_home);
        ButterKnife.bind(this);
        initView();
        initIntent();
        initList();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * After a traveler post is published, it is saved to this group as a SUPER favorite, with the
     * post's recId as objectId and its image URL as content. Nothing is sent when either recId or
     * mGroupInfoId is 0 or less.
     */
    @Subscribe
    public void onEvent(EventBusTravelerPublishSuccess event) {
        LogUtils.d("EventBusTravelerPublishSuccess:"  ,event);
        if (event != null && event.recId > 0 && mGroupInfoId > 0){
            RaceAppFavoritePost post = new RaceAppFavoritePost();
            post.senderId = Utils.getChatActivityId(mActivity);
            post.groupInfoId = "" + mGroupInfoId;
            post.collectType = "SUPER";
            post.title = event.title;
            post.content = event.mImgUrl;
            post.objectId = event.recId + "";
            favoriteToNet(post);
        }
    }

    /**
     * A successful collect elsewhere clears the list and reloads page 1; unsuccessful events are
     * ignored.
     */
    @Subscribe
    public void onEvent(EventBusCollect eventBusCollect) {
        if (eventBusCollect != null && eventBusCollect.isCollectSuccess){
            if (mDataList != null){
                mDataList.clear();
            }
            initList();
        }
    }

    /**
     * Replaces the tags of the first entry whose recId matches. If none matches, the data is
     * unchanged but still redrawn. A null event, null tags or a non-positive recId return early.
     */
    @Subscribe
    public void onEvent(EventBusFavoriteTag event){
        LogUtils.d("EventBusFavoriteTag:"  ,event);
        if (event == null || event.recId <= 0 || event.tags == null){
            return;
        }
        for (int i = 0; i < mDataList.size(); i++) {
            RaceFavoriteHomeInfo.DataList dataList = mDataList.get(i);
            if (dataList.recId == event.recId) {
                dataList.groupCollectTags = event.tags;
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the add menu anew on each call, with favorite, publish and upload actions, and each
     * action first closes it through pupDismiss. The window is dimmed to 0.4 alpha while the menu
     * is open and set back to 1 both by pupDismiss and by the dismiss listener, which also covers
     * closing by an outside touch.
     */
    private void showPopupWindow() {
        View view = getLayoutInflater().inflate(R.layout.activity_race_favorite_home_pop, null);
        TextView vFavorit = (TextView) view.findViewById(R.id.activity_race_favorite_home_favorite);
        TextView vPublish = (TextView) view.findViewById(R.id.activity_race_favorite_home_publish);
        TextView vUploadFile = (TextView) view.findViewById(R.id.activity_race_favorite_home_upload_file);
        final PopupWindow mPopupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        vFavorit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pupDismiss(mPopupWindow);
                try {
                    // The target screen is loaded by class name through reflection, so there is no
                    // compile-time dependency on it. If the class is absent, the tap only prints
                    // the stack trace, after the menu has already closed.
                    String clzssName = "com.pelvobex.traveler2.activity.Traveler2SearchForRelate";
                    Class aClass = Class.forName(clzssName);
                    Intent intent = new Intent(RaceFavoriteHome.this, aClass);
                    intent.putExtra("isCollect" ,true);
                    startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        vPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pupDismiss(mPopupWindow);
                DialogFavoriteTraveler dialogFavoriteTraveler = new DialogFavoriteTraveler();
                dialogFavoriteTraveler.setCallBack(new DialogFavoriteTraveler.CallBack() {
                    @Override
                    public void confirm(DialogFavoriteTraveler dialog, int click, boolean isFirst) {
                        // Only click value 1 posts the open-dialog event, carrying isFirst as 1 or
                        // 0 and the current group id; any click closes the dialog.
                        if (click == 1) {
                            EventBus.getDefault().post(new EventBusOpenTraveler2Dialog().setData(RaceFavoriteHome.this ,isFirst ? 1 : 0 ,mGroupInfoId));
                        }
                        dialog.dismiss();
                    }
                });
                dialogFavoriteTraveler.show(getFragmentManager(), "DialogFavoriteTraveler");
            }
        });
        vUploadFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               pupDismiss(mPopupWindow);
                RaceFileSelectedActivity.startActivity(RaceFavoriteHome.this ,1);
            }
        });
        mPopupWindow.setContentView(view);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // The x offset moves the menu left of the add button by 36% of the screen width minus the
        // button width. For example, with a 1080 px screen and a 100 px button: -(1080 * 0.36 -
        // 100) = -288.8, cast to -288 px.
        mPopupWindow.showAsDropDown(vBtnAdd, (int) -(Utils.getScreenWidth(this) * 0.36 - vBtnAdd.getWidth()), 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // Dimming is applied after showing. Alpha stays at 0.4 until one of the dismiss paths
        // resets it to 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
    }

    /**
     * Null-safe. It restores alpha explicitly as well as relying on the dismiss listener.
     */
    private void pupDismiss(PopupWindow mPopupWindow) {
        if (mPopupWindow != null){
            mPopupWindow.dismiss();
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1f;
            getWindow().setAttributes(lp);
        }
    }

    /*请求接口：收藏添加*/
    private void favoriteToNet(RaceAppFavoritePost post) {
        // The post is sent as JSON. retcode "0" counts as success: it toasts retmsg or a default
        // message, then reloads page 1 so the new entry appears. Any other response toasts retmsg
        // when present or a generic failure, and network failure gets the same generic toast.
        ToNetRace.getInstance().applyGroupFavorite(mActivity, GsonUtils.toJson(post), new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("applyGroupFavorite:" + json);
                ResultInfo info = GsonUtils.fromJson(json, ResultInfo.class);
                if (info != null && TextUtils.equals("0", info.retcode)) {
                    Utils.toast(mActivity, TextUtils.isEmpty(info.retmsg) ? "操作成功" : info.retmsg);
                    initList();
                }else if (info != null && !TextUtils.isEmpty(info.retmsg)) {
                    Utils.toast(mActivity, info.retmsg);
                } else {
                    Utils.toast(mActivity, "操作失败！");
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Utils.toast(mActivity, "操作失败！");
            }
        });
    }

    /**
     * Both groupInfoId and isManager default to 0 when missing, and choose mode is always reset.
     * With seeMore, the add button is hidden and its width set to 0, right-aligned, because
     * INVISIBLE alone would still reserve its space in the layout.
     */
    private void initIntent() {
        Intent intent = getIntent();
        isShowChoose = false;
        mGroupInfoId = intent.getIntExtra("groupInfoId", 0);
        isManager = intent.getIntExtra("isManager", 0);
        boolean seeMore = intent.getBooleanExtra("seeMore", false);
        if (seeMore){
            vBtnAdd.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(vBtnAdd.getLayoutParams());
            params.width = 0;
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            vBtnAdd.setLayoutParams(params);
        }
    }

    /**
     * Reloads from page 1 with page size 15 and replaces the list contents instead of appending.
     */
    public void initList() {
        mPage = 1;
        ToNetRace.getInstance().getGroupFavorite(this, mGroupInfoId, mPage, 15, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("getGroupFavorite:" + json);
                RaceFavoriteHomeInfo info = GsonUtils.fromJson(json, RaceFavoriteHomeInfo.class);
                if (info != null && info.data != null && info.data.dataList != null) {
                    if (mDataList == null) {
                        mDataList = new ArrayList<>();
                    }
                    // Filtering runs on the response before it is copied into mDataList, so the
                    // rows shown already follow the non-manager rule.
                    remove(info.data.dataList);
                    mDataList.clear();
                    mDataList.addAll(info.data.dataList);
                    mAdapter.notifyDataSetChanged();
                    // The pending scroll target is used once on fresh data. For example,
                    // mGotoPosition 5 scrolls to row 5 and then resets to 0; values of 0 or of 14
                    // and above are left as they are and not applied.
                    if (mGotoPosition > 0 && mGotoPosition < 14) {
                        vListview.setSelection(mGotoPosition);
                        mGotoPosition = 0;
                    }
                } else if (info != null && !TextUtils.isEmpty(info.retmsg)) {
                    Utils.toast(mActivity, info.retmsg);
                } else {
                    Utils.toast(mActivity, "获取失败,请稍后在试！");
                }
                // The footer allows more pages only when the filtered list holds exactly 15
                // entries. For example, 15 returned with 2 filtered out leaves 13 and stops
                // further loading. This line also runs after a parse failure, using whatever the
                // list already held.
                vListview.completeFootViewNoToast(mDataList != null && mDataList.size() == 15);
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Utils.toast(mActivity, "获取失败,请稍后在试！");
            }
        });
    }
    //非管理员只保留已通过(PASS)或自己创建的收藏
    private void remove(ArrayList<RaceFavoriteHomeInfo.DataList> dataList) {
        // The index steps back after each removal so the element shifted into slot i is also
        // checked. For example, for a user who created none of them, [A PASS, B pending, C
        // pending] drops B at i=1, rechecks i=1 (now C) and drops it, leaving [A]. creatorId is
        // compared as a string. The caller's list is modified in place, and managers get it
        // unchanged.
        if (isManager == 0 && dataList != null){
            for (int i = 0; i < dataList.size(); i++) {
                RaceFavoriteHomeInfo.DataList data = dataList.get(i);
                if (!TextUtils.equals(data.status ,"PASS") && !TextUtils.equals("" + data.creatorId ,Utils.getChatActivityId(this))){
                    dataList.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * Creates the single list and adapter pair, hides the batch bar, and wires item tap, long
     * press and load-more.
     */
    private void initView() {
        vBtnLayout.setVisibility(View.GONE);
        vBtnLine.setVisibility(View.GONE);
        mActivity = this;
        mDataList = new ArrayList<>();
        mAdapter = new RaceFavoriteHomeAdapter(this, mDataList);
        vListview.setAdapter(mAdapter);
        vListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RaceFavoriteHomeInfo.DataList dataList = mDataList.get(position);
                // In choose mode a tap only flips the entry's selection flag. Otherwise SUPER
                // entries open the traveler detail by objectId, and every other type opens
                // RaceFavoriteDetail with the entry as the bean extra.
                if (isShowChoose) {
                    dataList.choosed = !dataList.choosed;
                    mAdapter.notifyDataSetChanged();
                } else {
                    if (TextUtils.equals(dataList.collectType, "SUPER")) {
                        LogUtils.d("openTravelerDetail:" + dataList.objectId);
                        AiyouUtils.openTravelerDetail(mActivity, dataList.objectId + "");
                    } else {
                        Intent intent = new Intent(mActivity, RaceFavoriteDetail.class);
                        intent.putExtra("bean", dataList);
                        startActivity(intent);
                    }
                }
            }
        });
        // One LongClick instance serves every row. It has to be created after mActivity is
        // assigned, because its density field reads mActivity during construction.
        LongClick longClick = new LongClick();
        vListview.setOnItemLongClickListener(longClick);
        vListview.setOnRefreshListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In choose mode back only leaves choose mode and is consumed.
        // Otherwise the activity finishes and the key still goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isShowChoose) {
                setChooseView(false);
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The on-screen back button mirrors the back key: it leaves choose mode first and finishes
     * only when not choosing.
     */
    @OnClick({R.id.race_favorite_home_back, R.id.race_favorite_home_add, R.id.race_favorite_home_search})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.race_favorite_home_back) {
            if (isShowChoose){
                setChooseView(false);
            }else{
                finish();
            }
        } else if (id == R.id.race_favorite_home_add) {
            showPopupWindow();
        } else if (id == R.id.race_favorite_home_search) {
            Intent intent = new Intent(this, RaceFavoriteSearch.class);
            startActivity(intent);
        }
    }

    /**
     * Entering choose mode clears every selection flag so a new batch starts empty. Leaving keeps
     * the flags, and the batch delete callback relies on that: it calls this with false first and
     * then removes the entries still flagged.
     */
    private void setChooseView(boolean isChoose) {

        if (isChoose) {
            vBtnLayout.setVisibility(View.VISIBLE);
            vBtnLine.setVisibility(View.VISIBLE);
            isShowChoose = true;
            for (int i = 0; i < mDataList.size(); i++) {
                mDataList.get(i).choosed = false;
            }
            mAdapter.notifyDataSetChanged();
        } else {
            vBtnLayout.setVisibility(View.GONE);
            vBtnLine.setVisibility(View.GONE);
            isShowChoose = false;
            mAdapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.race_choose_btn_shared, R.id.race_favorite_home_hint, R.id.race_choose_btn_del})
    public void onClickedChoose(View view) {
        int id = view.getId();
        if (id == R.id.race_choose_btn_shared) {
            // A null result means nothing is selected, and then the share screen is not opened.
            String json = createMessageList();
            if (json != null) {
                Intent intent = new Intent(mActivity, ShareToAiyouActivity.class);
                intent.putExtra("json", json);
                intent.putExtra("type", "retransmitList");
                intent.putExtra("title", "选择转发对象");
                startActivity(intent);
            }
        } else if (id == R.id.race_favorite_home_hint) {
            openHintDialog();
        } else if (id == R.id.race_choose_btn_del) {//批量删除
            delMultiItem();
        }
    }

    /*打开提示对话框*/
    private void openHintDialog(){
        DialogFavoriteHint dialogFavoriteHint = new DialogFavoriteHint(this);
        dialogFavoriteHint.show(getFragmentManager(),"DialogFavoriteHint");
    }

    /*批量删除*/
    private void delMultiItem() {
        // Gathers the recIds of every selected entry into one PostDel for the current group. The
        // list changes only after the server answers with retcode "0".
        PostDel postDel = new PostDel();
        postDel.recIds = new ArrayList<>();
        postDel.groupInfoId = mGroupInfoId;
        for (int i = 0; i < mDataList.size(); i++) {
            RaceFavoriteHomeInfo.DataList dataList = mDataList.get(i);
            if (dataList.choosed) {
                postDel.recIds.add(dataList.recId);
            }
        }
        ToNetRace.getInstance().delFavorite(mActivity, postDel, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String json = response.get();
                LogUtils.d("HttpCommon:" + json);
                RaceTakeInfo info = GsonUtils.fromJson(json, RaceTakeInfo.class);
                if (info != null && TextUtils.equals(info.retcode, "0")) {
                    setChooseView(false);
                    // Stepping back after each removal keeps adjacent selected entries from being
                    // skipped, as in remove.
                    for (int i = 0; i < mDataList.size(); i++) {
                        RaceFavoriteHomeInfo.DataList dataList = mDataList.get(i);
                        if (dataList.choosed) {
                            mDataList.remove(i);
                            i--;
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    Utils.toast(mActivity, "删除成功");
                } else if (info != null && !TextUtils.isEmpty(info.retmsg)) {
                    Utils.toast(mActivity, info.retmsg);
                } else {
                    Utils.toast(mActivity, "删除失败,请稍后在试！");
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Utils.toast(mActivity, "删除失败,请稍后在试！");
            }
        });
    }

    /**
     * Each selected entry is converted by createMessageInfo and the result is serialized. An entry
     * of an unrecognized type adds a null element, and with no selection the method returns null.
     */
    private String createMessageList() {
        ArrayList<MessageInfo> msgList = new ArrayList<>();
        if (mDataList != null) {
            for (int i = 0; i < mDataList.size(); i++) {
                RaceFavoriteHomeInfo.DataList dataList = mDataList.get(i);
                if (dataList.choosed) {
                    MessageInfo messageInfo = createMessageInfo(dataList);
                    msgList.add(messageInfo);
                }
            }
        }
        return msgList.size() == 0 ? null : GsonUtils.toJson(msgList);
    }

    @Override
    public void onPullRefresh() {
    }

    /**
     * Appends the next page instead of replacing the list. mPage is incremented before the request
     * is sent.
     */
    @Override
    public void onLoadingMore() {

        mPage++;
        ToNetRace.getInstance().getGroupFavorite(this, mGroupInfoId, mPage, 15, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("getGroupFavorite:" + json);
                RaceFavoriteHomeInfo info = GsonUtils.fromJson(json, RaceFavoriteHomeInfo.class);
                if (info != null && info.data != null && info.data.dataList != null) {
                    if (mDataList == null) {
                        mDataList = new ArrayList<>();
                    }
                    // The count is taken before filtering, so the server's page size decides the
                    // footer. For example, 15 returned with 4 filtered out still appends 11 and
                    // keeps loading enabled.
                    int count = info.data.dataList.size();
                    remove(info.data.dataList);
                    mDataList.addAll(info.data.dataList);
                    mAdapter.notifyDataSetChanged();
                    vListview.completeFootView(count == 15);
                } else {
                    // An empty or unparsable response stops loading without a toast; only network
                    // failure shows one.
                    vListview.completeFootView(false);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Utils.toast(mActivity, "搜索失败,请稍后在试！");
                vListview.completeFootView(false);
            }
        });
    }

    /**
     * Maps collectType TXT, IMG, VC and SUPER to the matching ChatMsgItem builder. The first three
     * use the current chat id as sender and the entry's groupInfoId for both id arguments, and for
     * VC the title is parsed as an int. Any other type returns null.
     */
    private MessageInfo createMessageInfo(RaceFavoriteHomeInfo.DataList dataList) {
        MessageInfo messageInfo = null;
        if (TextUtils.equals(dataList.collectType, "TXT"))
        {
            messageInfo = ChatMsgItem.addTextMessage(Utils.getChatActivityId(mActivity), dataList.content, 0, 1, 0,
                    dataList.groupInfoId + "", dataList.groupInfoId + "", dataList.title, "", null);
        } else if (TextUtils.equals(dataList.collectType, "IMG")) {
            messageInfo = ChatMsgItem.addImageMessage(Utils.getChatActivityId(mActivity), null, dataList.content, 2, 1, 0,
                    dataList.groupInfoId + "", dataList.groupInfoId + "", dataList.title, "", null);
        } else if (TextUtils.equals(dataList.collectType, "VC")) {

            messageInfo = ChatMsgItem.addVoiceMessage(Utils.getChatActivityId(mActivity), 4, 1, 0,
                    dataList.groupInfoId + "", dataList.groupInfoId + "", "", "", dataList.content, Utils.parseInt(dataList.title));
        } else if (TextUtils.equals(dataList.collectType, "SUPER")) {
            messageInfo = ChatMsgItem.addShareTravelerMessage(14, 1, 1, "", ""
                    , "", "", dataList.title, dataList.objectId + "", dataList.title,
                    dataList.content, Utils.getNickName(this), "Traveler", 1, Utils.getUUID());
        }
        LogUtils.d("createMessageInfo:messageInfo:" + GsonUtils.toJson(messageInfo) + "   dataList:" + GsonUtils.toJson(dataList));
        return messageInfo;
    }

    /**
     * Controls the long-press popup and also acts as the click listener for its buttons. position
     * and recId are captured when the popup is built, and every later action reads them, including
     * the delete callback that completes after the network request.
     */
    class LongClick implements View.OnClickListener, AdapterView.OnItemLongClickListener {

        private PopupWindow popupWindow;
        private int recId;
        private int position;
        /**
         * Read once at construction, through mActivity.
         */
        private float density = Utils.getDensity(mActivity);

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

            this.position = position;
            RaceFavoriteHomeInfo.DataList dataList = mDataList.get(position);
            if (TextUtils.equals(dataList.status, "PASS")) {
                float popupHeight = 42 * density;
                setPopup(R.layout.race_favorite_long_click_popup_down);
                popupWindow.showAsDropDown(view, view.getWidth() / 6, (int) -popupHeight);
            }
            return true;
        }

        /**
         * Inflates a new popup each time and records the recId of the entry at position. Copy
         * shows only for TXT entries. Delete, pin and the choose divider show only for managers,
         * while forward and choose stay visible to everyone.
         */
        private void setPopup(int layoutId) {
            View inflate = View.inflate(mActivity, layoutId, null);
            TextView pupCopy = (TextView) inflate.findViewById(R.id.race_favorite_popup_copy);
            TextView pupCopyLine = (TextView) inflate.findViewById(R.id.race_favorite_popup_copy_line);
            TextView pupDel = (TextView) inflate.findViewById(R.id.race_favorite_popup_del);
            TextView pupDelLine = (TextView) inflate.findViewById(R.id.race_favorite_popup_del_line);
            TextView pupForward = (TextView) inflate.findViewById(R.id.race_favorite_popup_forward);
            TextView view = (TextView) inflate.findViewById(R.id.race_favorite_popup_forward_line);
            TextView pupTop = (TextView) inflate.findViewById(R.id.race_favorite_popup_top);
            TextView pupChoose = (TextView) inflate.findViewById(R.id.race_favorite_popup_choose);
            TextView pupChooseLine = (TextView) inflate.findViewById(R.id.race_favorite_popup_choose_line);
            pupCopy.setOnClickListener(this);
            pupDel.setOnClickListener(this);
            pupForward.setOnClickListener(this);
            pupTop.setOnClickListener(this);
            pupChoose.setOnClickListener(this);
            // A focusable popup with a background drawable, so touches outside it and the back key
            // close it.
            popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);
            RaceFavoriteHomeInfo.DataList dataList = mDataList.get(position);
            recId = dataList.recId;
            boolean txt = TextUtils.equals("TXT", dataList.collectType);
            pupCopy.setVisibility(txt ? View.VISIBLE : View.GONE);
            pupCopyLine.setVisibility(txt ? View.VISIBLE : View.GONE);
            boolean isManagerMode = isManager != 0;
            pupDel.setVisibility(isManagerMode ? View.VISIBLE : View.GONE);
            pupDelLine.setVisibility(isManagerMode ? View.VISIBLE : View.GONE);
            pupTop.setVisibility(isManagerMode ? View.VISIBLE : View.GONE);
            pupChooseLine.setVisibility(isManagerMode ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.race_favorite_popup_copy) {//复制
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("race", mDataList.get(position).content);
                cm.setPrimaryClip(mClipData);
                dismiss();
            } else if (id == R.id.race_favorite_popup_del) {//删除
                DialogHint dialogHint = new DialogHint();
                Bundle bundle = new Bundle();
                bundle.putString("content", "确认删除吗?");
                bundle.putString("btn1", "取消");
                bundle.putString("btn2", "删除");
                dialogHint.setArguments(bundle);
                dialogHint.setCallBack(new DialogHint.CallBack() {
                    @Override
                    public void confirm(DialogHint dialog, int click) {
                        // Any click value other than 1 deletes the entry; value 1 only closes the
                        // dialog.
                        if (click != 1) {
                            delItem();
                        }
                        dialog.dismiss();
                    }
                });
                dialogHint.show(getFragmentManager(), "DialogHint");
                dismiss();
            } else if (id == R.id.race_favorite_popup_forward) {//转发
                RaceFavoriteHomeInfo.DataList dataList = mDataList.get(position);
                // Non-SUPER entries are forwarded as one message built by createMessageInfo. SUPER
                // entries instead pass image, objectId, title and sender as separate extras with
                // type Traveler.
                if (!TextUtils.equals(dataList.collectType, "SUPER")) {
                    MessageInfo messageInfo = createMessageInfo(dataList);
                    Intent intent = new Intent(mActivity, ShareToAiyouActivity.class);
                    intent.putExtra("json", GsonUtils.toJson(messageInfo));
                    intent.putExtra("type", "retransmit");
                    intent.putExtra("title", "选择转发对象");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mActivity, ShareToAiyouActivity.class);
                    intent.putExtra("image", dataList.content);
                    intent.putExtra("type", "Traveler");
                    intent.putExtra("recId", dataList.objectId + "");
                    intent.putExtra("title", dataList.title);
                    intent.putExtra("sender", Utils.getChatActivityId(mActivity));
                    startActivity(intent);
                }
                dismiss();
            } else if (id == R.id.race_favorite_popup_top) {//置顶
                toNetTop();
                dismiss();
            } else if (id == R.id.race_favorite_popup_choose) {//批量
                setChooseView(true);
                dismiss();
            }
        }

        /**
         * Pins the entry held in recId. On retcode "0", setTop reorders the local list, with no
         * reload from the server.
         */
        private void toNetTop() {
            ToNetRace.getInstance().topFavorite(mActivity, recId, mGroupInfoId, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    String json = response.get();
                    LogUtils.d("HttpCommon:" + json);
                    RaceTakeInfo info = GsonUtils.fromJson(json, RaceTakeInfo.class);
                    if (info != null && TextUtils.equals(info.retcode, "0")) {
                        Utils.toast(mActivity, "置顶成功");
                        setTop();
                    } else if (info != null && !TextUtils.isEmpty(info.retmsg)) {
                        Utils.toast(mActivity, info.retmsg);
                    } else {
                        Utils.toast(mActivity, "置顶失败,请稍后在试！");
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    Utils.toast(mActivity, "置顶失败,请稍后在试！");
                }
            });
        }

        /**
         * Moves the pinned entry in front of the first PASS entry, so any non-PASS entries stay
         * ahead of it. For example, at position 2 in [X pending, Y PASS, Z PASS], Z is removed, Y
         * is found at index 1, and the list becomes [X, Z, Y]. If no PASS entry remains, the entry
         * goes to the end.
         */
        private void setTop() {
            RaceFavoriteHomeInfo.DataList remove = mDataList.remove(position);
            boolean added = false;
            for (int i = 0; i < mDataList.size(); i++) {
                RaceFavoriteHomeInfo.DataList dataList = mDataList.get(i);
                if (TextUtils.equals(dataList.status, "PASS")) {
                    mDataList.add(i, remove);
                    added = true;
                    break;
                }
            }
            if (!added) {
                mDataList.add(remove);
            }
            mAdapter.notifyDataSetChanged();
        }

        /**
         * Deletes only recId in the current group. On success it leaves choose mode and removes
         * the entry at the stored position.
         */
        private void delItem() {
            PostDel postDel = new PostDel();
            postDel.recIds = new ArrayList<>();
            postDel.groupInfoId = mGroupInfoId;
            postDel.recIds.add(recId);
            ToNetRace.getInstance().delFavorite(mActivity, postDel, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    String json = response.get();
                    LogUtils.d("HttpCommon:" + json);
                    // The popup was closed when the confirm dialog opened, so this finds no window
                    // unless another long press has opened one since.
                    dismiss();
                    RaceTakeInfo info = GsonUtils.fromJson(json, RaceTakeInfo.class);
                    if (info != null && TextUtils.equals(info.retcode, "0")) {
                        setChooseView(false);
                        mDataList.remove(position);
                        mAdapter.notifyDataSetChanged();
                        Utils.toast(mActivity, "删除成功");
                    } else if (info != null && !TextUtils.isEmpty(info.retmsg)) {
                        Utils.toast(mActivity, info.retmsg);
                    } else {
                        Utils.toast(mActivity, "删除失败,请稍后在试！");
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    Utils.toast(mActivity, "删除失败,请稍后在试！");
                    dismiss();
                }
            });
        }

        /**
         * Clearing the field makes repeat calls do nothing until setPopup builds a new window.
         */
        private void dismiss() {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        }

    }

    /**
     * Request body for delFavorite: one group id plus the recIds to delete, holding one id for a
     * single delete and all selected ids for a batch delete.
     */
    public static class PostDel {
        public int groupInfoId;
        public ArrayList<Integer> recIds;
    }
}
