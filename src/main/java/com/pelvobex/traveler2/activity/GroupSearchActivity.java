/*
 * Searches groups by keyword in pages of 20 and, when a result is tapped, shows that group's
 * ranking in place of the list. Two request ids share onSucceed: 0 for search pages, which advance
 * pageNo, and 10086 for one group's ranking. The search key, search button and pull-to-refresh
 * restart at page 1, while load-more requests the current pageNo. A ranking reply hides the result
 * list and shows rankInfo, and the next successful search hides rankInfo again.
 */
package com.pelvobex.traveler2.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.adapter.GroupSearchListAdapter;
import com.pelvobex.traveler2.bean.GroupVoList;
import com.pelvobex.traveler2.bean.SearchGroupBean;
import com.pelvobex.traveler2.http.ToNetTraveler2;
import com.pelvobex.traveler2.widget.GroupRankListItemView;
import com.pelvobex.traveler2.widget.LinearLayoutLikeListView;
import com.pelvobex.tribe.weekend.ui.widget.MyRefreshListView;
import com.pelvobex.tribe.weekend.util.KeyboardUtil;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.percent.PercentRelativeLayout;
import com.yolanda.nohttp.rest.Response;

import java.util.List;

import org.json.JSONException;

/**
 * <p>
 * 族群排行点击搜索跳转至此
 * </p>
 */

public class GroupSearchActivity extends BaseActivity implements HttpListener<String>, AdapterView.OnItemClickListener, MyRefreshListView.OnRefreshListener {

    /**
     * Sent to the server as the string "20".
     */
    private static final int pageSize = 20;

    private EditText etSearch;
    private MyRefreshListView groupInfoList;
    private GroupSearchListAdapter groupSearchListAdapter;
    private ImageView ivClear;
    private PercentRelativeLayout rankInfo;             //选中某个族群之后的排行展示父布局
    private LinearLayoutLikeListView groupRankInfo;     //选中某个族群之后的排行展示
    private PercentRelativeLayout empty;                //空数据界面
    private TextView groupVoName;                       //选中某个族群之后的排行展示中的族群名称

    /**
     * 1-based number of the next page to request. It is raised after each non-empty result and
     * reset to 1 by pull-to-refresh and by a new search.
     */
    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_search);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        ivClear = (ImageView) findViewById(R.id.iv_search_clear);
        ivClear.setOnClickListener(this);
        findViewById(R.id.ib_theme_search).setOnClickListener(this);
        etSearch = (EditText) findViewById(R.id.et_search_key);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the clear icon's space, so the field does not
                // shift while typing.
                if (!TextUtils.isEmpty(s.toString())){
                    ivClear.setVisibility(View.VISIBLE);
                }else{
                    ivClear.setVisibility(View.INVISIBLE);
                }
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Accepts both the keyboard's search action and a hardware search key. event is
                // null for plain IME actions, hence the null check, and returning true consumes
                // the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
                    pageNo = 1;
                    loadListData();
                    handled = true;
                }
                return handled;
            }
        });
        groupInfoList = (MyRefreshListView) findViewById(R.id.lv_search_result_list);
        groupInfoList.setOnItemClickListener(this);
        groupInfoList.setOnRefreshListener(this);
        groupSearchListAdapter = new GroupSearchListAdapter(this);
        groupInfoList.setAdapter(groupSearchListAdapter);

        rankInfo = (PercentRelativeLayout) findViewById(R.id.prl_one_group_info);
        groupRankInfo = (LinearLayoutLikeListView) findViewById(R.id.llllv_group_rank_info);

        empty = (PercentRelativeLayout) findViewById(R.id.prl_empty_search);
        groupVoName = (TextView) findViewById(R.id.tv_group_title_des);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            finish();
        } else if (id == R.id.iv_search_clear) {
            // Clearing the text hides the clear icon through the watcher, but the shown results
            // are left as they are.
            etSearch.setText("");
        } else if (id == R.id.ib_theme_search) {
            pageNo = 1;
            loadListData();
        }
    }

    @Override
    public void onSucceed(int what, Response<String> response) throws JSONException {
        // Runs for every reply, matching the loading dialog opened by loadListData and
        // onItemClick.
        dismissLoadingDialog();
        String result = response.get();
        if (!TextUtils.isEmpty(result)) {
            // 10086 is the id onItemClick uses for one group's ranking.
            if (what == 10086) {
                GroupVoList groupVoList = GsonUtils.fromJson(result, GroupVoList.class);
                //排行点击

                if (groupVoList != null && groupVoList.getRetcode().equalsIgnoreCase("0")) {
                    List<GroupVoList.DataBean.ListBean> list = groupVoList.getData().getList();
                    // An empty ranking leaves the current view unchanged.
                    if (list != null && list.size() > 0) {
                        rankInfo.setVisibility(View.VISIBLE);
                        groupInfoList.setVisibility(View.GONE);
                        showRank(list);
                    }
                }
            } else if (what == 0) {
                //搜索
                SearchGroupBean searchGroupBean = GsonUtils.fromJson(result, SearchGroupBean.class);
                if (searchGroupBean != null && searchGroupBean.getRetcode().equalsIgnoreCase("0")) {
                    rankInfo.setVisibility(View.GONE);
                    int totalCount = searchGroupBean.getData().getTotalCount();
                    // Zero matches shows the empty view and leaves pageNo and the adapter's items
                    // untouched.
                    if (totalCount == 0) {
                        empty.setVisibility(View.VISIBLE);
                        groupInfoList.setVisibility(View.GONE);
                    } else {
                        // Page 1 clears earlier items so a new search or a refresh replaces them;
                        // the null check covers an adapter that holds no list yet.
                        if (pageNo == 1 && groupSearchListAdapter.getDataListBeans() != null) {
                            groupSearchListAdapter.getDataListBeans().clear();
                        }
                        // pageNo is raised before the last-page test. With totalPage 3, loading
                        // page 2 makes pageNo 3 and 3 < 3 is false, so the state is true. Loading
                        // page 3 makes pageNo 4, so the state becomes false.
                        pageNo++;
                        empty.setVisibility(View.GONE);
                        groupInfoList.setVisibility(View.VISIBLE);
                        // Taken from the field as it is now, untrimmed, while loadListData sent
                        // the trimmed key.
                        groupSearchListAdapter.setSearchName(etSearch.getText().toString());
                        // Results of later pages are appended to the adapter; page 1 replaces
                        // what it already holds.
                        groupSearchListAdapter.addDatas(searchGroupBean.getData().getDataList());
                        groupInfoList.completeFootView();
                        if (searchGroupBean.getData().getTotalPage() < pageNo) {
                            groupInfoList.setFooterTextState(false);
                        } else {
                            groupInfoList.setFooterTextState(true);
                        }
                        groupInfoList.completeRefreshShowToast();
                    }
                }
            }

        }
    }

    @Override
    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
        dismissLoadingDialog();
        // Only search failures reset the list's footer and refresh states; a failed ranking
        // request just shows the toast.
        if (what == 0) {
            groupInfoList.completeFootView();
            groupInfoList.completeRefreshShowToast();
        }
        showToast("老铁，网络出现异常。请确认网络正常后重新再试");
    }

    private void showRank(List<GroupVoList.DataBean.ListBean> list) {
        int size = list.size();
        // Row 0 is the header, with a null bean, and rows 1..size hold list[i - 1], so size + 1
        // rows are bound. Views are created only while the container has at most one child. After
        // that, existing children are reused by index, missing rows are added and extra rows removed.
        if (groupRankInfo.getChildCount() <= 1) {
            groupRankInfo.setOrientation(LinearLayout.VERTICAL);
            // Runs size + 1 times because row 0 is the header.
            for (int i = 0; i <= size; i++) {
                GroupVoList.DataBean.ListBean goodsImgListBean = null;
                if (i != 0) {
                    goodsImgListBean = list.get(i - 1);
                }
                GroupRankListItemView groupRankListItemView = new GroupRankListItemView(this);
                groupRankListItemView.setGroupRankInfo(i, goodsImgListBean);
                groupRankInfo.bindView(groupRankListItemView, i);
            }
        } else {
            groupRankInfo.setOrientation(LinearLayout.VERTICAL);
            for (int i = 0; i <= size; i++) {
                GroupVoList.DataBean.ListBean goodsImgListBean = null;
                if (i != 0) {
                    goodsImgListBean = list.get(i - 1);
                }
                // getChildAt returns null past the last child, so rows beyond the current count
                // are created and bound here.
                GroupRankListItemView groupRankListItemView = (GroupRankListItemView) groupRankInfo.getChildAt(i);
                if (groupRankListItemView == null) {
                    groupRankListItemView = new GroupRankListItemView(this);
                    groupRankInfo.bindView(groupRankListItemView, i);
                }
                groupRankListItemView.setGroupRankInfo(i, goodsImgListBean);
            }
            // With 5 earlier groups (6 children) and 3 new ones, size + 1 is 4, so 2 children are
            // removed starting at index 4.
            if (groupRankInfo.getChildCount() > size + 1) {
                groupRankInfo.removeViews(size + 1, groupRankInfo.getChildCount() - size - 1);
            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showLoadingDialog();
        // The name is shown at once. The ranking itself arrives later under request 10086, keyed
        // by the same item's group id.
        groupVoName.setText(groupSearchListAdapter.getDataListBeans().get(position).getGroupName());
        ToNetTraveler2.getInstance().getRankInfo(this, 10086, groupSearchListAdapter.getDataListBeans().get(position).getGroupInfoId(), this);
    }

    @Override
    public void onPullRefresh() {
        // Restarts at page 1, and onSucceed then clears the old items.
        pageNo = 1;
        loadListData();
    }

    @Override
    public void onLoadingMore() {
        // Uses pageNo as already raised by the previous successful page.
        loadListData();
    }

    private void loadListData() {
        String searchKey = etSearch.getText().toString().trim();
        // An empty or whitespace-only key sends nothing and opens no dialog.
        if (TextUtils.isEmpty(searchKey)) return;
        showLoadingDialog();
        KeyboardUtil.closeInputKeyboard(this);
        // Page number and size travel as strings, under request id 0.
        ToNetTraveler2.getInstance().searchGroup(this, 0, pageNo + "", pageSize + "", searchKey, this);
    }
}
