/*
 * Shows a paged, searchable list of groups that can be filtered by type and sorted, inside an
 * activity that reloads when login state or group data changes. onCreate reads the launch extras
 * and wires the views. It then loads the type list, from the cached singleton or from the network,
 * before the first list request. Both requests report to one listener, which tells them apart by
 * the WhatType code. pageNo always holds the next page to fetch, and a page-1 response replaces
 * dataList. One mask view holds either the sort panel or the type grid, never both at once.
 */
package com.pelvobex.tribe.ethnic.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.ethnic.adapter.EthnicListAdapter;
import com.pelvobex.tribe.ethnic.adapter.EthnicSingleSelectTypeAdapter;
import com.pelvobex.tribe.ethnic.bean.EthnicDataModel;
import com.pelvobex.tribe.ethnic.bean.EthnicListItem;
import com.pelvobex.tribe.ethnic.bean.EthnicTypeList;
import com.pelvobex.tribe.ethnic.bean.EthnicVo;
import com.pelvobex.tribe.ethnic.http.ToNetEthnic;
import com.pelvobex.tribe.weekend.base.BaseActivity;
import com.pelvobex.tribe.weekend.ui.widget.MyRefreshListView;
import com.jalredex.chat.bean.EventBusGroupOperate;
import com.jalredex.chat.bean.EventBusRefreshEthnicList;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import com.pelvobex.cn.utils.BaseUtils;

/**
 * 部落列表
 */
public class EthnicListActivity extends BaseActivity implements MyRefreshListView.OnRefreshListener {

    /**
     * The trimmed text of this field is read at every list request, so the query always follows
     * what is on screen, not the keyword extra.
     */
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    /**
     * The sort panel and gvType share vMask: showing one hides the other.
     */
    @BindView(R.id.pll_sort)
    View pll_sort;
    @BindView(R.id.tv_sort)
    TextView tvSort;
    @BindView(R.id.tv_filter)
    TextView tvFilter;
    @BindView(R.id.lv_ethnic_list)
    MyRefreshListView lvEthnicList;
    @BindView(R.id.v_type)
    GridView gvType;
    @BindView(R.id.v_mask)
    View vMask;
    @BindView(R.id.v_search_empty)
    View vSearchEmpty;

    private View vSort;
    private View vType;

    LoginLogoutReceiver mReceiver;
    /**
     * Set by the login broadcasts and by EventBusRefreshEthnicList, and consumed in onResume.
     * Changes that arrive while the screen is hidden are applied when it is shown again.
     */
    boolean refresh = false;

    /**
     * 部落类型
     */
    int typeId;
    /**
     * Shown in tvFilter when typeId is not 0; otherwise the all-categories label is shown.
     */
    String typeName;
    /**
     * Used only to fill the search field at start.
     */
    String keyword;

    /**
     * 排序类型
     */
    int sort = 2;

    /**
     * The server's types, plus a synthetic all-categories entry with value 0 appended last. The
     * adapter holds this same list, so it is changed in place and then notified.
     */
    List<EthnicTypeList.EthnicTypeVo> attrValueList = new ArrayList<>();
    EthnicSingleSelectTypeAdapter selectTypeAdapter;

    EthnicListAdapter mEthnicListAdapter;
    /**
     * Shared with mEthnicListAdapter. Rows from each page are appended, and the list is cleared
     * when a page-1 response arrives.
     */
    List<EthnicVo> dataList = new ArrayList<>();
    /**
     * The next page to request. It grows only after a successful non-empty page: after page 1
     * returns 15 rows it becomes 2, and load-more then asks for page 2.
     */
    int pageNo = 1;
    /**
     * A page with fewer rows than this marks the end of the list.
     */
    int pageSize = 15;
    /**
     * True while a request that shows the loading dialog is in flight. It stops the page-1
     * response from showing the refresh toast.
     */
    boolean firstLoad = true;

    /**
     * Built on first use in showPopupWindow and reused after that.
     */
    private PopupWindow popupWindow;

    /**
     * Order matters. Views are bound before getIntentData writes to them, and typeId is read
     * before initViews hands it to the type adapter. selectTypeAdapter must exist before loadData
     * notifies it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ethnic_list);
        ButterKnife.bind(this);
        getIntentData();
        initViews();
        loadData();
        initReceiver();
        // Unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Deferred reload from page 1 with the loading dialog, so the toast is skipped.
        if (refresh) {
            refresh = false;
            pageNo = 1;
            loadListData(true);
        }
    }

    /**
     * Listens for login and logout. The receiver is unregistered in onDestroy.
     */
    private void initReceiver() {
        IntentFilter offIntentFilter = new IntentFilter();
        offIntentFilter.addAction("com.pelvobex.LoginSuccess");
        offIntentFilter.addAction("com.pelvobex.LoginOut");
        mReceiver = new LoginLogoutReceiver();
        BaseUtils.registerAppReceiver(this, mReceiver, offIntentFilter);
    }

    class LoginLogoutReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.pelvobex.LoginSuccess".equals(action) || "com.pelvobex.LoginOut".equals(action)) {
                //登录或退出后刷新
                LogUtils.d("testlog", "onReceive,action:" + action);
                // Only marks the list stale; the request runs in onResume.
                refresh = true;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    /**
     * No thread mode is set, so this runs on the posting thread, and it only sets the flag.
     */
    @Subscribe
    public void onEvent(EventBusRefreshEthnicList event) {
        refresh = true;
    }

    /**
     * Applies a group membership change to the loaded rows without a new request. Quit clears the
     * joined and applied flags, and Dismiss drops the row. Delivered on the main thread, so the
     * list is changed there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusGroupOperate event) {
        LogUtils.d("testlog", event.groupId);
        if (event != null && dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                // Rows are matched by groupId. TextUtils.equals treats two nulls as equal.
                if (TextUtils.equals(dataList.get(i).groupId, event.groupId)) {
                    if (TextUtils.equals(event.type, "Quit")) {
                        dataList.get(i).isJoin = 0;
                        dataList.get(i).isApply = 0;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mEthnicListAdapter.notifyDataSetChanged();
                            }
                        });
                    } else if (TextUtils.equals(event.type, "Dismiss")) {
                        dataList.remove(i);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mEthnicListAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Reloads page 1 without the dialog. If an earlier page succeeded, firstLoad is false, so the
     * response shows the refresh toast.
     */
    @Override
    public void onPullRefresh() {
        pageNo = 1;
        loadListData(false);
    }

    /**
     * pageNo already points at the next page, so it is not changed here.
     */
    @Override
    public void onLoadingMore() {
        loadListData(false);
    }

    /**
     * The extra keys must match those read in getIntentData. A typeId of 0 means all categories.
     */
    public static void startActivity(Context context, int typeId, String typeName, String keyword) {
        Intent intent = new Intent(context, EthnicListActivity.class);
        intent.putExtra("groupType", typeId);
        intent.putExtra("typeName", typeName);
        intent.putExtra("keyword", keyword);
        context.startActivity(intent);
    }

    private void getIntentData() {
        // A missing extra defaults to 0, which selects the all-categories label.
        typeId = getIntent().getIntExtra("groupType", 0);
        typeName = getIntent().getStringExtra("typeName");

        keyword = getIntent().getStringExtra("keyword");

        tvFilter.setText(typeId == 0 ? "全部分类" : typeName);
        etSearch.setText(keyword);
        ivClear.setVisibility(TextUtils.isEmpty(keyword) ? View.GONE : View.VISIBLE);

    }

    private void initViews() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text hides the clear button but sends no request. The next request
                // then searches with an empty query.
                if (!TextUtils.isEmpty(s.toString())) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.INVISIBLE);
                }
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME search action, or the hardware search key. The event is null for IME
                // actions, hence the check. Starts again from page 1.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
                    pageNo = 1;
                    loadListData(true);
                    return true;
                }
                return false;
            }
        });
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
            }
        });

        // The adapter is given the starting typeId as its selection. A pick sets the new type and
        // label, reloads page 1 with the dialog, and closes the mask.
        selectTypeAdapter = new EthnicSingleSelectTypeAdapter(getContext(), attrValueList, typeId, new EthnicSingleSelectTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(EthnicTypeList.EthnicTypeVo data) {
                pageNo = 1;
                typeId = data.attrValue;
                typeName = data.attrName;
                tvFilter.setText(typeName);
                loadListData(true);
                if (vMask != null) {
                    vMask.setVisibility(View.GONE);
                }
            }
        });
        gvType.setAdapter(selectTypeAdapter);

        // Holds dataList itself, so notifying after a change to dataList is enough.
        mEthnicListAdapter = new EthnicListAdapter(getActivity(), dataList);
        lvEthnicList.setAdapter(mEthnicListAdapter);
        lvEthnicList.setOnRefreshListener(this); // 设置上下滑的监听
    }

    /**
     * A non-empty type list cached in EthnicDataModel skips the type request, and the list loads
     * at once with the dialog. Otherwise the dialog is shown here and the type response starts the
     * list request with loadListData(false). That keeps a single dialog, and firstLoad keeps its
     * initial true.
     */
    private void loadData() {
        if (EthnicDataModel.getInstance().ethnicTypeList != null && !EthnicDataModel.getInstance().ethnicTypeList.isEmpty()) {
            attrValueList.addAll(EthnicDataModel.getInstance().ethnicTypeList);
            attrValueList.add(getTypeAll());
            selectTypeAdapter.notifyDataSetChanged();

            loadListData(true);
        } else {
            showLoadingDialog();
            ToNetEthnic.getInstance().queryAttrValueList(getContext(), WhatType.Type, mHttpListener);
        }
    }

    /**
     * A synthetic entry with value 0 and the same label used for typeId 0 in getIntentData.
     */
    private EthnicTypeList.EthnicTypeVo getTypeAll() {
        EthnicTypeList.EthnicTypeVo typeAll = new EthnicTypeList.EthnicTypeVo();
        typeAll.attrValue = 0;
        typeAll.attrName = "全部分类";
        return typeAll;
    }

    /**
     * Request codes sent with each call and handed back as what to mHttpListener, which branches
     * on them.
     */
    interface WhatType {
        int Type = 1;
        int List = 2;
    }

    /**
     * Passing true marks firstLoad so the page-1 response skips the refresh toast. Filter, search
     * text, sort and paging are all read from the current fields.
     */
    private void loadListData(boolean showLoading) {
        if (showLoading) {
            firstLoad = true;
            showLoadingDialog();
        }
        String chatActivityId = Utils.getChatActivityId(this);
        String query = etSearch.getText().toString().trim();
        ToNetEthnic.getInstance().selectEthnicGroupList(getContext(), WhatType.List, typeId, chatActivityId, query, sort, pageNo, pageSize, 0, mHttpListener);

    }

    private HttpListener<String> mHttpListener = new HttpListener<String>() {

        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            LogUtils.d("请求结果:", response.get());
            try {
                // An unparseable or empty type list goes to onError(true). Otherwise the list is
                // rebuilt, stored in the singleton so later loadData calls skip the request, given
                // the all-categories entry, and the first list page is requested.
                if (WhatType.Type == what) {
                    EthnicTypeList item = GsonUtils.fromJson(response.get(), EthnicTypeList.class);
                    if (item == null || item.getDataBean() == null
                            || item.getDataBean().getAttrValueList() == null
                            || item.getDataBean().getAttrValueList().isEmpty()) {
                        onError(true);
                    } else {
                        attrValueList.clear();

                        EthnicDataModel.getInstance().ethnicTypeList = item.getDataBean().getAttrValueList();

                        attrValueList.addAll(item.getDataBean().getAttrValueList());
                        attrValueList.add(getTypeAll());
                        selectTypeAdapter.notifyDataSetChanged();
                        loadListData(false);
                    }
                } else if (WhatType.List == what) {
                    // The dialog is dismissed for every list response, before parsing.
                    dismissLoadingDialog();
                    EthnicListItem item = GsonUtils.fromJson(response.get(), EthnicListItem.class);
                    if (item == null || item.getDataBean() == null || item.getDataBean().dataList == null) {
                        onError(true);
                    } else {
                        // Page 1 replaces the rows. The refresh toast is shown only when no
                        // loading dialog was used, such as for a pull refresh.
                        if (pageNo == 1) {
                            dataList.clear();
                            mEthnicListAdapter.notifyDataSetChanged();
                            if (!firstLoad) {
                                lvEthnicList.completeRefreshShowToast();
                            }
                        } else {
                            lvEthnicList.completeFootView();
                        }

                        // The empty view shows only when the first page is empty. An empty later
                        // page takes the else branch: 0 differs from pageSize, so the footer ends,
                        // pageNo still grows, and no rows are added.
                        if (item.getDataBean().dataList.isEmpty() && pageNo == 1) {
                            vSearchEmpty.setVisibility(View.VISIBLE);
                            lvEthnicList.setVisibility(View.GONE);
                        } else {
                            lvEthnicList.setVisibility(View.VISIBLE);
                            vSearchEmpty.setVisibility(View.GONE);
                            // A full page of 15 rows leaves the footer able to load more. A page
                            // of 7 rows marks the end.
                            if (item.getDataBean().dataList.size() != pageSize) {
                                lvEthnicList.setFooterTextState(false);
                            } else {
                                lvEthnicList.setFooterTextState(true);
                            }
                            pageNo++;
                            firstLoad = false;

                            dataList.addAll(item.getDataBean().dataList);
                            mEthnicListAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure while parsing or updating ends in onError(true).
                LogUtils.d("testlog", e.getMessage());
                onError(true);
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // The dialog is dismissed for both request kinds. Refresh and footer states are reset
            // only for list requests.
            dismissLoadingDialog();
            LogUtils.d("请求错误:", exception.getMessage());
            onError(true);
            if (WhatType.List == what) {
                lvEthnicList.completeNoToastRefresh();
                lvEthnicList.completeFootViewNoToast(false);
            }
        }
    };

    @OnClick({R.id.ib_back, R.id.prl_filter, R.id.prl_sort, R.id.v_mask,
            R.id.v_blank, R.id.tv_join_num, R.id.tv_time_asc, R.id.tv_time_desc})
    public void onViewClicked(View v) {
        // v_mask is bound but has no case, so a click on it does nothing here. v_blank closes the
        // panel.
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.prl_sort:
                showSortView();
                break;
            case R.id.prl_filter:
                showTypeView();
                break;
            case R.id.tv_join_num:
                onSortClick(2, v);
                break;
            case R.id.tv_time_asc:
                onSortClick(1, v);
                break;
            case R.id.tv_time_desc:
                onSortClick(0, v);
                break;
            case R.id.v_blank:
                vMask.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * The sort codes are join count 2, time ascending 1 and time descending 0. The clicked
     * TextView's text becomes the sort label, then page 1 reloads with the dialog and the mask
     * closes.
     */
    private void onSortClick(int sortValue, View v) {
        sort = sortValue;
        TextView temp = (TextView) v;
        tvSort.setText(temp.getText().toString().trim());
        pageNo = 1;
        loadListData(true);
        vMask.setVisibility(View.GONE);
    }


    /**
     * Uses the same code mapping as onSortClick. It closes popupWindow rather than the mask, and
     * checks the view type before copying its label.
     */
    View.OnClickListener onSortClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_join_num) {
                sort = 2;
            } else if (v.getId() == R.id.tv_time_asc) {
                sort = 1;
            } else if (v.getId() == R.id.tv_time_desc) {
                sort = 0;
            }
            if (v instanceof TextView) {
                TextView temp = (TextView) v;
                tvSort.setText(temp.getText().toString().trim());
            }
            pageNo = 1;
            loadListData(true);

            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    };

    /**
     * 显示筛选窗体
     *
     * @param view 显示的视图
     */
    private void showPopupWindow(View view) {
        // Built once. Later calls only swap the content view.
        if (popupWindow == null) {
            // 创建一个PopuWidow对象
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setTouchable(true);
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // 这里如果返回true的话，touch事件将被拦截
                    // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                    return false;
                }
            });

            // Keeps the mask in step with the popup. However the popup is dismissed, the mask
            // hides.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    vMask.setVisibility(View.GONE);
                }
            });

        } else {
            popupWindow.setContentView(view);
        }
        // The mask is shown before the popup, which opens anchored below the list.
        vMask.setVisibility(View.VISIBLE);
        // 在列表下方显示popupWindow
        popupWindow.showAsDropDown(lvEthnicList);
    }

    /**
     * If the mask is open, this closes it whichever panel it held. For example, with the type grid
     * open, the first tap on sort closes the grid and a second tap opens the sort panel.
     */
    private void showSortView() {
        if (vMask.getVisibility() == View.VISIBLE) {
            vMask.setVisibility(View.GONE);
        } else {
            vMask.setVisibility(View.VISIBLE);
            gvType.setVisibility(View.GONE);
            pll_sort.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Mirrors showSortView, but opens the type grid and hides the sort panel.
     */
    private void showTypeView() {
        if (vMask.getVisibility() == View.VISIBLE) {
            vMask.setVisibility(View.GONE);
        } else {
            vMask.setVisibility(View.VISIBLE);
            pll_sort.setVisibility(View.GONE);
            gvType.setVisibility(View.VISIBLE);
        }
    }

}
