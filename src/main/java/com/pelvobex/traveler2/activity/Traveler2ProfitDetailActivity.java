/*
 * Shows a paged breakdown of golden-egg rewards for one item, which is identified by the superId
 * extra and titled with the title extra. onCreate reads the extras, sets up the list and calls
 * loadData, and each onLoadingMore raises pageNo before calling loadData again. loadData requests
 * one page of ten rows, puts the totals from the first page into tvSum and appends each page to
 * mList. If a later page fails, pageNo is rolled back.
 */
package com.pelvobex.traveler2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.R;
import com.pelvobex.traveler2.adapter.ProfitDetailAdapter;
import com.pelvobex.traveler2.bean.Traveler2ProfitItem;
import com.pelvobex.traveler2.http.ToNetTraveler2;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.widget.RefreshListView;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

//金蛋明细
public class Traveler2ProfitDetailActivity extends BaseActivity {
    @BindView(R.color.abc_search_url_text)
    TextView tvTitle;//标题
    @BindView(R.id.tv_sum)
    TextView tvSum;//总计
    @BindView(R.id.lv_list)
    RefreshListView lvList;//列表

    ProfitDetailAdapter mAdapter;//列表适配器
    /**
     * Starts at 1. onLoadingMore raises it, and onFailed lowers it again when that page fails.
     */
    int pageNo = 1;//页数
    int pageSize = 10;//每页条数
    int superId;//详情id
    String mTitle;//标题
    List<Traveler2ProfitItem.Data.DetailList> mList = new ArrayList<>();
    boolean firstLoad = true;//第一次加载时有loadingDialog

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.pelvobex.traveler.R.layout.activity_traveler2_profit_detail);
        ButterKnife.bind(this);

        getIntentData();
        initViews();
        loadData();
    }

    /**
     * The extras must use the keys read in getIntentData; if superId is missing there, it defaults
     * to 0.
     */
    public static void startActivity(Context context, int superId, String title) {
        context.startActivity(new Intent(context, Traveler2ProfitDetailActivity.class)
                .putExtra("superId", superId)
                .putExtra("title", title));
    }

    private void getIntentData() {
        superId = getIntent().getIntExtra("superId", 0);
        mTitle = getIntent().getStringExtra("title");
    }

    private void initViews() {
        tvTitle.setText("旅咖说：" + mTitle);
        mAdapter = new ProfitDetailAdapter(getActivity(), mList);
        lvList.setAdapter(mAdapter);
        lvList.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onPullRefresh() {

            }

            @Override
            public void onLoadingMore() {
                pageNo++;
                loadData();
            }
        });
    }

    //请求数据
    private void loadData() {
        // firstLoad stays true until a page is parsed, so after a failed first request the dialog
        // can appear again on the next call.
        if (firstLoad) {
            showLoadingDialog();
        }
        ToNetTraveler2.getInstance().queryRewardDetail(getContext(), 1,
                "" + superId, "SuperDetail", pageNo, pageSize,
                new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) throws JSONException {
                        LogUtils.d("请求结果:", response.get());
                        dismissLoadingDialog();
                        Traveler2ProfitItem info = GsonUtils.fromJson(response.get(), Traveler2ProfitItem.class);
                        if (info != null && info.data != null && info.data.detailList != null) {
                            // With pageSize 10, ten rows keep loading enabled, while nine or fewer
                            // end it.
                            boolean hasNext = info.data.detailList.size() >= pageSize;
                            // Page 1 replaces the list instead of adding to it, and the refresh
                            // toast is shown only when this is not the initial load.
                            if (pageNo == 1) {
                                mList.clear();
                                if (!firstLoad) {
                                    lvList.completeRefreshShowToast();
                                }
                                // The casts print whole numbers, so the line reads like
                                // "12个金蛋/3元".
                                tvSum.setText((int) info.data.sumEggs + "个金蛋/" + (int) info.data.sumMoney + "元");
                            }
                            lvList.completeFootViewNoToast(hasNext);
                            // Cleared only here, after a successful parse, which is what limits
                            // the dialog and the missing refresh toast to the first load.
                            firstLoad = false;
                            mList.addAll(info.data.detailList);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // A response without a detail list shows the server's retmsg when
                            // there is one, else a default network-error text. pageNo is not
                            // rolled back in this case.
                            String msg = "网络异常，请稍后再试";
                            if (info != null && !TextUtils.isEmpty(info.retmsg)) {
                                msg = info.retmsg;
                            }
                            showToast(msg);
                        }
                    }

                    @Override
                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                        LogUtils.d("请求错误:", exception.toString());
                        dismissLoadingDialog();
                        // Rolls back the increment from onLoadingMore and re-enables loading so
                        // the page can be requested again; a failed first page only dismisses the
                        // dialog.
                        if (pageNo > 1) {
                            pageNo--;
                            lvList.completeFootViewNoToast(true);
                        }
                    }
                });
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
