/*
 * Shows a screen of groups built from three requests that share one HttpListener: a list of type
 * attributes, a random group list and a paged main group list. The listener tells the responses
 * apart by their WhatType code and fills lists that the adapters already hold. The random groups
 * appear as up to six floating tags at fixed positions, redrawn every five seconds by tagsHandler
 * between onResume and onStop, moving through pages of six. The next list page loads when a touch
 * ends with the ScrollView at its bottom. An EventBus refresh event makes the next onResume reload
 * page one and the random list.
 */
package com.pelvobex.tribe.ethnic.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.ethnic.adapter.EthnicListAdapter;
import com.pelvobex.tribe.ethnic.adapter.EthnicTypeAdapter;
import com.pelvobex.tribe.ethnic.bean.EthnicDataModel;
import com.pelvobex.tribe.ethnic.bean.EthnicListItem;
import com.pelvobex.tribe.ethnic.bean.EthnicRdListItem;
import com.pelvobex.tribe.ethnic.bean.EthnicTypeList;
import com.pelvobex.tribe.ethnic.bean.EthnicVo;
import com.pelvobex.tribe.ethnic.http.ToNetEthnic;
import com.pelvobex.tribe.weekend.base.BaseActivity;
import com.pelvobex.tribe.weekend.util.AnimateUtils;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.EventBusRefreshEthnicList;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.xutils.x;

public class EthnicMainActivity extends BaseActivity {

    @BindView(R.id.gv_group_type)
    GridView gvGroupType;
    @BindView(R.id.lv_group_list)
    ListView lvGroupList;
    @BindView(R.id.sv_main)
    ScrollView svMain;
    @BindView(R.id.prl_float_tags)
    RelativeLayout prlFloatTags;
    @BindView(R.id.pll_main)
    LinearLayout pllMain;

    int screenWidth;
    /**
     * Set true in onResume and false in onStop; initFloatTags clears the tags but draws none while
     * this is false.
     */
    boolean isActive = false;
    /**
     * Zero-based index of the next block of six random groups to draw; it wraps back to 0 after
     * the last block.
     */
    int tagPage = 0;
    /**
     * Left and top margins for tag slots 0 to 5, in units of a 750-wide design; get750Px scales
     * them to the real screen width.
     */
    int[][] locationArr = new int[][]{{90, 22}, {420, 20}, {20, 160}, {320, 146}, {120, 280}, {430, 250}};

    List<EthnicTypeList.EthnicTypeVo> attrValueList = new ArrayList<>();
    EthnicTypeAdapter mEthnicTypeAdapter;

    public List<EthnicVo> dataList = new ArrayList<>();
    EthnicListAdapter mEthnicListAdapter;
    public List<EthnicVo> randomList = new ArrayList<>();
    /**
     * Stays true only while the last page came back holding exactly pageSize items.
     */
    boolean hasMoreData = true;
    /**
     * Starts false, so paging cannot begin until the first page arrives; it is cleared while a
     * page request is in flight so one scroll cannot send two requests.
     */
    boolean loadFinish = false;
    /**
     * Set by onEvent and read and reset by the next onResume.
     */
    boolean refresh = false;

    /**
     * One-based; the scroll listener raises it before requesting, and onFailed lowers it again if
     * that page fails.
     */
    int pageNo = 1;
    int pageSize = 15;

    /**
     * Request codes passed as "what" so the shared mHttpListener knows which response it is
     * handling.
     */
    interface WhatType {
        int Type = 1;
        int List = 2;
        int RdList = 3;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ethnic_main);
        // Views must be bound before initListView and initEvent use them.
        ButterKnife.bind(this);
        screenWidth = Utils.getScreenWidth(getContext());
        initListView();
        initData();
        initEvent();
        // Registered until onDestroy, so refresh events that arrive while the screen is stopped
        // still set the flag.
        EventBus.getDefault().register(this);
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, EthnicMainActivity.class);
        context.startActivity(intent);
    }

    private void initData() {
        ToNetEthnic.getInstance().queryAttrValueList(getContext(), WhatType.Type, mHttpListener);
        ToNetEthnic.getInstance().randomEthnicGroupList(getContext(), Utils.getChatActivityId(getContext()), WhatType.RdList, mHttpListener);
        loadListData(true);
    }

    private void loadListData(boolean showLoading) {
        if (showLoading) {
            showLoadingDialog();
        }
        String chatActivityId = Utils.getChatActivityId(this);
        // Responses are appended to dataList, so any caller that resets pageNo to 1 must clear
        // dataList first, as onResume does.
        ToNetEthnic.getInstance().selectEthnicGroupList(getContext(), WhatType.List, 0, chatActivityId, "", 2, pageNo, pageSize, 1, mHttpListener);
    }

    private void initListView() {
        // The adapters keep these same list instances, so the listener changes them in place and
        // calls notifyDataSetChanged; reassigning the fields would detach the adapters.
        mEthnicTypeAdapter = new EthnicTypeAdapter(getContext(), attrValueList);
        gvGroupType.setAdapter(mEthnicTypeAdapter);
        mEthnicListAdapter = new EthnicListAdapter(getActivity(), dataList);
        lvGroupList.setAdapter(mEthnicListAdapter);
    }

    private void initFloatTags() {
        // With no random data the old tags are left as they are.
        if (randomList == null || randomList.isEmpty()) return;
        prlFloatTags.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (isActive) {
            for (int i = 0; i < 6; i++) {
                // Skips slots past the end of the list; padding in the RdList response normally
                // makes every block full.
                if (tagPage * 6 + i < randomList.size()) {
                    View view = inflater.inflate(R.layout.item_float_tag, null);
                    int[] loca = locationArr[i];
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(get750Px(loca[0]), get750Px(loca[1]), 0, 0);
                    view.setLayoutParams(lp);
                    TextView tvTag = (TextView) view.findViewById(R.id.tv_tag);
                    ImageView ivTag = (ImageView) view.findViewById(R.id.iv_icon);
                    final EthnicVo tagItem = randomList.get(tagPage * 6 + i);
                    String tag = "";
                    if (tagItem.groupTag != null && !tagItem.groupTag.isEmpty()) {
                        // Picks one of the group's tags at random on each redraw, so the label can
                        // change every five seconds.
                        Random random = new Random();
                        tag = tagItem.groupTag.get(random.nextInt(tagItem.groupTag.size()));
                    }
                    tvTag.setText(tag);
                    if (!TextUtils.isEmpty(tagItem.image)) {
                        x.image().bind(ivTag, tagItem.image);
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A joined group opens the chat with groupName and race 1; otherwise,
                            // if visiting is allowed, it opens with name and race 2; if neither
                            // holds, the tap does nothing.
                            if (tagItem.isJoin > 0) {
                                Intent intent = new Intent(getContext(), ChatActivity.class);
                                intent.putExtra("receiver", tagItem.groupId);
                                intent.putExtra("name", tagItem.groupName);
                                intent.putExtra("type", "活动");
                                intent.putExtra("Creator", false);
                                intent.putExtra("typeEvent", 5);
                                intent.putExtra("race", 1);
                                startActivity(intent);
                            } else if (tagItem.isAllowVisit > 0) {
                                Intent intent = new Intent(getContext(), ChatActivity.class);
                                intent.putExtra("receiver", tagItem.groupId);
                                intent.putExtra("name", tagItem.name);
                                intent.putExtra("type", "活动");
                                intent.putExtra("Creator", false);
                                intent.putExtra("typeEvent", 5);
                                intent.putExtra("race", 2);
                                startActivity(intent);
                            }
                        }
                    });
                    prlFloatTags.addView(view);
                    // Each tag grows from its bottom centre over 400 ms, starting 100 ms later per
                    // slot, so the six appear one after another.
                    AnimateUtils.scale0To1(view, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f, 100 * i, 400);
                }
            }
            // Example with 18 items: blocks 0, 1 and 2 are shown; after block 2, (2+1)*6 = 18 >=
            // 18, so it wraps to 0.
            tagPage = (tagPage + 1) * 6 >= randomList.size() ? 0 : tagPage + 1;
        }
    }

    private int get750Px(int px) {
        // Integer math; for example, on a 1080-wide screen a margin of 420 gives 1080*420/750 =
        // 604.
        return screenWidth * px / 750;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
        if (randomList != null && !randomList.isEmpty()) {
            // Drops any pending tick so that the send below does not start a second five-second
            // loop.
            tagsHandler.removeMessages(0);
        }
        //刷新部分数据
        if (refresh) {
            refresh = false;
            // Paging restarts from page one; the list is emptied first because responses append to
            // it.
            pageNo = 1;
            dataList.clear();
            mEthnicListAdapter.notifyDataSetChanged();
            loadListData(true);
            ToNetEthnic.getInstance().randomEthnicGroupList(getContext(), Utils.getChatActivityId(getContext()), WhatType.RdList, mHttpListener);
        } else {
            // Redraws the tags at once and starts the five-second loop again after onStop stopped
            // it.
            tagsHandler.sendEmptyMessage(0);
        }
    }

    @Subscribe
    public void onEvent(EventBusRefreshEthnicList refreshEthnicList) {
        refresh = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActive = false;
        // Clears the tags and stops the loop so that nothing is redrawn while the screen is not
        // visible.
        prlFloatTags.removeAllViews();
        tagsHandler.removeMessages(0);
    }

    private void initEvent() {
        svMain.setOnTouchListener(new View.OnTouchListener() {
            private int lastY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The view is at its bottom when scrollY equals the content height minus the
                    // viewport height; any other position does nothing.
                    lastY = svMain.getScrollY();
                    if (lastY == (pllMain.getHeight() - svMain.getHeight())) {
                        if (hasMoreData && loadFinish) {
                            pageNo++;
                            loadFinish = false;
                            loadListData(true);
                        }
                    }
                }
                // Returning false lets the ScrollView still handle the touch and scroll normally.
                return false;
            }
        });
    }

    @OnClick({R.id.ib_back, R.id.prl_search, R.id.tv_create_group})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.prl_search:
                EthnicSearchActivity.startActivity(getContext());
                break;
            case R.id.tv_create_group:
                // isLogin shows a prompt and opens the login screen when there is no user id, so
                // creation only starts for a logged-in user.
                if (isLogin()) {
                    EthnicCreateActivity.startActivity(getContext());
                }
                break;
        }
    }

    @Override
    public boolean isLogin() {
        String userId = Utils.getChatActivityId(this);
        if (TextUtils.isEmpty(userId)) {
            showToast("请先登录");
            AiyouUtils.openLogin(this);
            return false;
        }
        return true;
    }

    /**
     * Message 0 redraws the tags and then posts itself again after 5000 ms; the loop runs until
     * removeMessages(0) is called.
     */
    private Handler tagsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                initFloatTags();
                tagsHandler.sendEmptyMessageDelayed(0, 5000);
            }
        }
    };

    private HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            LogUtils.d("请求结果:", response.get());
            try {
                EthnicTypeList item;
                if (WhatType.Type == what) {
                    item = GsonUtils.fromJson(response.get(), EthnicTypeList.class);
                    if (item != null && item.getDataBean() != null && item.getDataBean().getAttrValueList() != null && !item.getDataBean().getAttrValueList().isEmpty()) {
                        attrValueList.clear();
                        // The types are also stored in the shared EthnicDataModel, where other
                        // screens can read them.
                        EthnicDataModel.getInstance().ethnicTypeList = item.getDataBean().getAttrValueList();
                        attrValueList.addAll(item.getDataBean().getAttrValueList());
                        mEthnicTypeAdapter.notifyDataSetChanged();
                    } else {
                        onError(false);
                    }
                } else if (WhatType.List == what) {
                    dismissLoadingDialog();
                    EthnicListItem mItem = GsonUtils.fromJson(response.get(), EthnicListItem.class);
                    if (mItem != null && mItem.getDataBean() != null && mItem.getDataBean().dataList != null && !mItem.getDataBean().dataList.isEmpty()) {
                        // With pageSize 15, a page of 15 items keeps paging on, and a page of 9
                        // turns it off.
                        hasMoreData = mItem.getDataBean().dataList.size() == pageSize;
                        if (!mItem.getDataBean().dataList.isEmpty()) {
                            dataList.addAll(mItem.getDataBean().dataList);
                            mEthnicListAdapter.notifyDataSetChanged();
                            if (pageNo > 1) {
                                // After a later page is appended, jumps to the bottom so the new
                                // rows come into view.
                                svMain.fullScroll(View.FOCUS_DOWN);
                            }
                        }
                        loadFinish = true;
                    } else {
                        // An empty page goes to onError without setting loadFinish, so the scroll
                        // listener sends no further page requests.
                        onError(false);
                    }
                } else if (WhatType.RdList == what) {
                    EthnicRdListItem mItem = GsonUtils.fromJson(response.get(), EthnicRdListItem.class);
                    if (mItem != null && mItem.data != null) {
                        randomList.clear();
                        randomList.addAll(mItem.data.list);
                        // Pads the list to a multiple of six with repeats. Example with 14 items:
                        // rest 2, page 3, so four items are copied and the list becomes 18, three
                        // full blocks.
                        int rest = randomList.size() % 6;
                        double page = Math.ceil(randomList.size() / 6f);
                        if (rest != 0 && page > 1) {
                            Set<Integer> positionSet = new HashSet<>();
                            while (positionSet.size() < 6 - rest) {
                                Random random = new Random();
                                // Indices are drawn only from the full blocks, here 0 to 11; the
                                // set keeps them distinct until 6 - rest are found.
                                positionSet.add(random.nextInt(((int) page - 1) * 6));
                            }
                            for (Integer integer : positionSet) {
                                randomList.add(randomList.get(integer));
                            }
                        }
                        tagsHandler.removeMessages(0);
                        // The first redraw comes 2 s after the data arrives; each later one comes
                        // 5 s after the last.
                        tagsHandler.sendEmptyMessageDelayed(0, 2000);
                    }
                }
            } catch (Exception e) {
                LogUtils.d("testlog", e.getMessage());
                onError(false);
            }

        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            dismissLoadingDialog();
            LogUtils.d("请求错误:", exception.getMessage());
            // A failed later page rolls pageNo back and allows paging again; if page one fails,
            // loadFinish is left as it was.
            if (WhatType.List == what && pageNo > 1) {
                pageNo--;
                loadFinish = true;
            }
            onError(true);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
