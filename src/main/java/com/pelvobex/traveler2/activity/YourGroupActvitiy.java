/*
 * Shows the user's tribe summary: a count taken from the "count" intent extra, plus either an
 * empty-state panel or a paged list of the user's groups. initView builds the layout and sends the
 * request tagged with what 0. onSucceed then parses the reply into MyGroupInfo and switches
 * between the two panels. A blank reply or a non-"0" retcode leaves both panels as the layout
 * defines them. Network failure only shows a toast. Clicks are routed to onClick, which opens
 * tribe creation or the strategy list, or closes the screen.
 */
package com.pelvobex.traveler2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.adapter.MyGroupRankViewPagerAdapter;
import com.pelvobex.traveler2.bean.MyGroupInfo;
import com.pelvobex.traveler2.http.ToNetTraveler2;
import com.pelvobex.traveler2.widget.DotView;
import com.pelvobex.tribe.ethnic.ui.activity.EthnicCreateActivity;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.percent.PercentRelativeLayout;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;

public class YourGroupActvitiy extends BaseActivity implements HttpListener<String> {

    private ViewPager myGroupList;
    private DotView dotView;
    private PercentRelativeLayout empty;
    private PercentRelativeLayout groupContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setContentView(R.layout.activity_your_group);
        // The activity itself is passed as the click listener, so these three ids are handled by
        // onClick below.
        findViewById(R.id.tv_create_group_now).setOnClickListener(this);
        findViewById(R.id.iv_white_back).setOnClickListener(this);//返回
        findViewById(R.id.iv_book).setOnClickListener(this);//书籍
        findViewById(R.id.iv_user_info).setVisibility(View.GONE);
        findViewById(R.id.iv_rank_search).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title_content)).setText("你的信息");
        empty = ((PercentRelativeLayout) findViewById(R.id.prl_empty_group));
        groupContent = ((PercentRelativeLayout) findViewById(R.id.prl_group_content_info));
        TextView groupCount = ((TextView) findViewById(R.id.tv_group_count_num));
        // The count text comes from the caller's extra, not from the network reply; a missing
        // extra gives null text.
        groupCount.setText(getIntent().getStringExtra("count"));
        //网络请求
        ToNetTraveler2.getInstance().getMyGroupInfo(this, 0, this);
        myGroupList = ((ViewPager) findViewById(R.id.vp_your_group_content));
        dotView = ((DotView) findViewById(R.id.dv_info_count));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_create_group_now) {
            //跳转到创建部落
            startActivity(new Intent(this, EthnicCreateActivity.class));
        } else if (id == R.id.iv_book) {
            //跳转部落攻略列表
            startActivity(new Intent(this, GroupPointStrategyActvitiy.class));
        } else if (id == R.id.iv_white_back) {
            this.finish();
        }
    }

    @Override
    public void onSucceed(int what, Response<String> response) throws JSONException {
        String result = response.get();
        // Empty bodies are ignored, leaving the screen in its layout-defined state.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        switch (what) {
            case 0:
                //你的信息
                MyGroupInfo myGroupInfo = GsonUtils.fromJson(result, MyGroupInfo.class);
                // retcode is compared case-insensitively with "0"; any other code is ignored
                // silently with no toast.
                if (myGroupInfo != null && myGroupInfo.getRetcode().equalsIgnoreCase("0")) {
                    MyGroupInfo.DataBean data = myGroupInfo.getData();
                    // An amount of 0 means the user has no tribe, so the empty panel with the
                    // create button is shown instead of the pager.
                    if (data.getAmount() == 0) {
                        //没有部落
                        empty.setVisibility(View.VISIBLE);
                        groupContent.setVisibility(View.GONE);
                    } else {
                        //有部落
                        empty.setVisibility(View.GONE);
                        groupContent.setVisibility(View.VISIBLE);
                        //获取列表信息
                        MyGroupRankViewPagerAdapter adapter = new MyGroupRankViewPagerAdapter(this, data.getList());
                        myGroupList.setAdapter(adapter);
                        // The dot indicator is bound after the adapter is set, so that it can read
                        // the pager's page count.
                        dotView.bindViewPager(myGroupList);
                    }
                }
                break;
        }
    }

    @Override
    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
        showToast("老铁，网络出现异常。请确认网络正常后重新再试");
    }
}
