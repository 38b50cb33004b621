/*
 * Shows a list of waiting-to-depart orders, filled with twenty locally built sample entries, and a
 * type-filter panel toggled from the header. The onCreate order matters: initView inflates and
 * binds the views, initData fills waitOrderList, and initEvent hands that list and the bound
 * ListView to the adapter. The isOpened flag tracks whether the panel pllContainer and the overlay
 * vBg are shown. showType flips it, and touching the overlay resets it. The panel's chips are
 * built only on the first open and then reused. Each chip tap adds its label to selectedType or
 * removes it, and flips the chip's selected state.
 */
package com.pelvobex.zhutiyou.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.adapter.WaitOrderAdapter;
import com.pelvobex.zhutiyou.base.BaseActivity;
import com.pelvobex.zhutiyou.entity.WaitOrderBean;
import com.pelvobex.zhutiyou.util.UIUtils;
import com.jalredex.percent.PercentLinearLayout;
import com.jalredex.percent.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe  待发车订单
 */
public class WaitStartOrderActivity extends BaseActivity {

    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.tv_wait_title)
    TextView tvWaitTitle;
    @BindView(R.id.tv_wait_showtype)
    PercentRelativeLayout tvWaitShowtype;
    @BindView(R.id.title_map)
    PercentRelativeLayout titleMap;
    @BindView(R.id.pll_container)
    PercentLinearLayout pllContainer;
    @BindView(R.id.lv_list)
    ListView lvList;
    @BindView(R.id.v_bg)
    View vBg;
    @BindView(R.id.pll_other)
    PercentRelativeLayout pllOther;
    private TextView tv;
    /**
     * True while pllContainer and vBg are visible. Every change of visibility must keep this flag
     * in step, or the next header tap shows or hides the wrong state.
     */
    private boolean isOpened = false;
    /**
     * Labels of the currently selected chips. Membership is checked with equals, so two chips with
     * the same label would share one entry.
     */
    private List<String> selectedType = new ArrayList<>();

    private WaitOrderAdapter waitOrderAdapter;
    private String type;
    /**
     * Filled by initData before initEvent passes it to the adapter.
     */
    private List<WaitOrderBean> waitOrderList = new ArrayList<WaitOrderBean>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must come before initEvent, which reads lvList and vBg; those fields are null
        // until ButterKnife.bind runs.
        initView();
        initData();
        initEvent();
    }

    private void initData() {
        // For i = 3 this yields price 203, playChildNum 8, playAultNum 6, applyChildNum 53 and
        // applyAultNum 103. Entry 5 and entries 7 and 12 override the default status string.
        for (int i = 0; i < 20; i++) {
            WaitOrderBean waitOrderBean = new WaitOrderBean();
            waitOrderBean.typename = "酒店" + i;
            waitOrderBean.price = i + 200;
            waitOrderBean.des = "香港+澳门2日1晚跟团游。测试" + i;
            waitOrderBean.ordertype = "已完成";
            waitOrderBean.playChildNum = i + 5;
            waitOrderBean.playAultNum = i + 3;
            waitOrderBean.applyChildNum = i + 50;
            waitOrderBean.applyAultNum = i + 100;
            waitOrderBean.startDate = "2017-06-21";
            waitOrderBean.endDate = "2017-06-27";

            if (i == 5) {
                waitOrderBean.ordertype = "全部退订";
            }
            if (i == 7 || i == 12) {
                waitOrderBean.ordertype = "待付款";
            }
            waitOrderList.add(waitOrderBean);
        }
    }

    private void initEvent() {
        // The adapter receives the ListView as well as the data list.
        waitOrderAdapter = new WaitOrderAdapter(this, waitOrderList, lvList);
        lvList.setAdapter(waitOrderAdapter);

        vBg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A touch on the overlay closes the panel only when it is open. Returning false
                // leaves the event unconsumed, so the view's own touch handling still runs.
                if (isOpened) {
                    vBg.setVisibility(View.GONE);
                    pllContainer.setVisibility(View.GONE);
                    isOpened = false;
                }
                return false;
            }
        });

    }

    private void initView() {
        setContentView(R.layout.activity_wait_start_order);
        ButterKnife.bind(this);
    }


    @OnClick({R.id.ib_back, R.id.tv_wait_showtype})
    public void onViewClicked(View view) {
        // Both ids are wired to this method by the generated binding. Any other id falls through
        // the switch and does nothing.
        switch (view.getId()) {
            case R.id.ib_back:
                this.finish();
                break;
            case R.id.tv_wait_showtype:
                showType();
                break;
        }
    }


    //显示类别
    private void showType() {
        // Closing hides both views here, and the flip at the end of the method sets isOpened to
        // false.
        if (isOpened) {
            pllContainer.setVisibility(View.GONE);
            vBg.setVisibility(View.GONE);
        } else {
            pllContainer.setVisibility(View.VISIBLE);
            vBg.setVisibility(View.VISIBLE);

            //如果已经有了数据，就不在实例化了。
            if (pllContainer.getChildCount() > 0) {
                isOpened = !isOpened;
                return;
            }
            // Seven sample labels, so the check that follows always passes.
            List<String> cityList = new ArrayList<String>();
            for (int i = 0; i < 7; i++) {
                String mess = "杭州" + i;
                cityList.add(mess);
            }

            if (cityList != null && cityList.size() > 0) {

                //获取屏幕宽高
                int[] screenArr = UIUtils.getPhoneWidthAndHeight(WaitStartOrderActivity.this);

                View childView = UIUtils.inflate(R.layout.view_show_ordertype);

                PercentLinearLayout pllChildlView1 = (PercentLinearLayout) childView.findViewById(R.id.pll_childview1);
                PercentLinearLayout pllChildlView2 = (PercentLinearLayout) childView.findViewById(R.id.pll_childview2);
                PercentLinearLayout pllChildlView3 = (PercentLinearLayout) childView.findViewById(R.id.pll_childview3);
                PercentLinearLayout pllChildlView4 = (PercentLinearLayout) childView.findViewById(R.id.pll_childview4);

                // Labels fill rows of four: indexes 0 to 3 go to row 1, 4 to 7 to row 2, 8 to 11
                // to row 3 and 12 to 15 to row 4. An index of 16 or more matches no branch and is
                // dropped. With seven labels, row 1 gets four chips and row 2 gets three, and rows
                // 3 and 4 keep whatever visibility the layout gives them.
                for (int i = 0; i < cityList.size(); i++) {
                    if (i < 4) {
                        pllChildlView1.setVisibility(View.VISIBLE);
                        View childSubView = UIUtils.inflate(R.layout.view_text_city);
                        TextView tv = (TextView) childSubView.findViewById(R.id.tv_item);
                        String mess = cityList.get(i);
                        tv.setText(mess);

                        // Each chip's width is (screen width − dip2px(45)) / 4, using integer
                        // division. For a 1080 px screen where dip2px(45) returns 135, that is 945
                        // / 4 = 236 px.
                        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) tv.getLayoutParams();
                        //获取控件宽度，使控件宽度为所有子view，并且保持边距
                        layoutParam.width = (screenArr[0] - UIUtils.dip2px(45)) / 4;
                        layoutParam.setMargins(0, 0, UIUtils.dip2px(5), 0);
                        tv.setLayoutParams(layoutParam);
                        // The listener is attached before the chip is added, so every chip in the
                        // panel responds to taps.
                        setOrderTypeListener(tv, mess);
                        pllChildlView1.addView(childSubView);

                    } else if (i < 8) {

                        pllChildlView2.setVisibility(View.VISIBLE);
                        View childSubView = UIUtils.inflate(R.layout.view_text_city);
                        TextView tv = (TextView) childSubView.findViewById(R.id.tv_item);
                        String mess = cityList.get(i);
                        tv.setText(mess);

                        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) tv.getLayoutParams();
                        layoutParam.width = (screenArr[0] - UIUtils.dip2px(45)) / 4;
                        layoutParam.setMargins(0, 0, UIUtils.dip2px(5), 0);
                        tv.setLayoutParams(layoutParam);
                        setOrderTypeListener(tv, mess);
                        pllChildlView2.addView(childSubView);

                    } else if (i < 12) {

                        pllChildlView3.setVisibility(View.VISIBLE);
                        View childSubView = UIUtils.inflate(R.layout.view_text_city);
                        TextView tv = (TextView) childSubView.findViewById(R.id.tv_item);
                        String mess = cityList.get(i);
                        tv.setText(mess);

                        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) tv.getLayoutParams();
                        layoutParam.width = (screenArr[0] - UIUtils.dip2px(45)) / 4;
                        layoutParam.setMargins(0, 0, UIUtils.dip2px(5), 0);
                        tv.setLayoutParams(layoutParam);

                        setOrderTypeListener(tv, mess);
                        pllChildlView3.addView(childSubView);

                    } else if (i < 16) {

                        pllChildlView4.setVisibility(View.VISIBLE);
                        View childSubView = UIUtils.inflate(R.layout.view_text_city);
                        TextView tv = (TextView) childSubView.findViewById(R.id.tv_item);
                        String mess = cityList.get(i);
                        tv.setText(mess);

                        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) tv.getLayoutParams();
                        layoutParam.width = (screenArr[0] - UIUtils.dip2px(45)) / 4;
                        layoutParam.setMargins(0, 0, UIUtils.dip2px(5), 0);
                        tv.setLayoutParams(layoutParam);

                        setOrderTypeListener(tv, mess);
                        pllChildlView4.addView(childSubView);
                    }
                }


                // The panel is added only once. The getChildCount check above relies on this to
                // skip rebuilding.
                pllContainer.addView(childView);
            }

        }
        // Reached after closing or after a first-time build, so isOpened ends up matching the new
        // visibility.
        isOpened = !isOpened;
    }


    //子view 监听
    private void setOrderTypeListener(TextView tv, final String mess) {
        // A null view or an empty label gets no listener, so that chip cannot be selected.
        if (tv != null && !TextUtils.isEmpty(mess)) {
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TextView tv = (TextView) view;
                    // Each tap toggles membership, so two taps leave the list and the chip's
                    // selected state as they were.
                    if (selectedType.contains(mess)) {
                        selectedType.remove(mess);
                        tv.setSelected(false);
                    } else {
                        selectedType.add(mess);
                        tv.setSelected(true);
                    }
                }
            });

        }
    }


}
