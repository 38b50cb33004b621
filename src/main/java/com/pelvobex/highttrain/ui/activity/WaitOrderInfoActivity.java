/*
 * Shows an order's details screen and its collapsible list of tourists. After initView sets the
 * layout and ButterKnife binds the annotated fields, initData builds the tourist list, counts
 * adults and children, and draws a collapsed list of the first two tourists. Tapping the open row
 * flips isshowAll and switches between the collapsed and full lists, and the back row finishes the
 * activity. beanlist, the two counters and isshowAll are shared by initData, the two list
 * renderers and the click handler. initData relies on initView having run first, because it writes
 * into views that ButterKnife.bind fills.
 */
package com.pelvobex.highttrain.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.R;
import com.pelvobex.highttrain.base.BaseActivity;
import com.pelvobex.highttrain.bean.TouristBean;
import com.pelvobex.zhutiyou.util.UIUtils;
import com.jalredex.percent.PercentLinearLayout;
import com.jalredex.percent.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class WaitOrderInfoActivity extends BaseActivity {


    @BindView(R.id.tv_orderinfo_childrennum)
    TextView tvOrderinfoChildrennum;
    @BindView(R.id.iv_orderinfo_detial)
    ImageView ivOrderinfoDetial;
    @BindView(R.id.rll_orderinfo_tourist_container)
    PercentLinearLayout rllOrderinfoTouristContainer;
    @BindView(R.id.prl_orderinfo_open)
    PercentRelativeLayout prlOrderinfoOpen;
    @BindView(R.id.tv_orderinfo_mymoney)
    TextView tvOrderinfoMymoney;
    @BindView(R.id.tv_orderinfo_paymoney)
    TextView tvOrderinfoPaymoney;
    @BindView(R.id.tv_orderinfo_ordertime)
    TextView tvOrderinfoOrdertime;
    @BindView(R.id.tv_orderinfo_orderday)
    TextView tvOrderinfoOrderday;
    @BindView(R.id.tv_refundorder_ensure)
    TextView tvRefundorderEnsure;
    /**
     * Tourists shown in the container, filled by initData. The collapsed view reads indexes 0 and
     * 1, and the expanded view adds index 2 onward.
     */
    private List<TouristBean> beanlist = new ArrayList<>();


    @BindView(R.color.group_bg)
    ImageView iv;

    @BindView(R.id.pll_write_paydes)
    PercentLinearLayout pllWritePaydes;

    @BindView(R.id.tv_write_orderstate)
    TextView tvWriteOrderstate;

    @BindView(R.id.tv_write_paytime)
    TextView tvWritePaytime;

    @BindView(R.id.prlv_write_back)
    PercentRelativeLayout prlvWriteBack;


    @BindView(R.id.iv_write_contact)
    ImageView ivWriteContact;


    @BindView(R.id.tv_write_title)
    TextView tvWriteTitle;


    @BindView(R.id.tv_write_titleline)
    View tvWriteTitleline;


    @BindView(R.id.tv_write_titlestation)
    TextView tvWriteTitlestation;


    @BindView(R.id.prl_write_backrule)
    PercentRelativeLayout prlWriteBackrule;


    @BindView(R.id.tv_write_show_paytime)
    TextView tvWriteShowPaytime;


    @BindView(R.id.tv_write_show_paytime_day)
    TextView tvWriteShowPaytimeDay;


    @BindView(R.id.tv_write_show_paytime_time)
    TextView tvWriteShowPaytimeTime;

    @BindView(R.id.tv_refundnum_title)
    TextView tvRefundnumTitle;

    @BindView(R.id.tv_refundnum)
    TextView tvRefundnum;

    @BindView(R.id.tv_time_title)
    TextView tvTimeTitle;

    @BindView(R.id.tv_day)
    TextView tvDay;

    @BindView(R.id.tv_refund_state)
    TextView tvRefundState;


    @BindView(R.id.tv_name_title)
    TextView tvNameTitle;
    @BindView(R.id.tv_name)
    TextView tvName;


    @BindView(R.id.tv_idtype_title)
    TextView tvIdtypeTitle;
    @BindView(R.id.tv_idnum)
    TextView tvIdnum;

    @BindView(R.id.tv_refund_state2)
    TextView tvRefundState2;

    @BindView(R.id.tv_orderinfo_aultnum)
    TextView tvOrderinfoAultnum;


    @BindView(R.id.tv_orderinfo_open)
    TextView tvOrderinfoOpen;


    @BindView(R.id.prl_orderinfo_price_detial)
    PercentRelativeLayout prlOrderinfoPriceDetial;


    @BindView(R.id.tv_orderinfo_ordernum)
    TextView tvOrderinfoOrdernum;


    @BindView(R.id.tv_orderinfo_orderprice)
    TextView tvOrderinfoOrderprice;



    @BindView(R.id.tv_orderinfo_lyb)
    TextView tvOrderinfoLyb;


    @BindView(R.id.tv_orderinfo_youhuiquan)
    TextView tvOrderinfoYouhuiquan;


    /**
     * Both counters start at zero and are only incremented, in initData, from the type of each
     * entry in beanlist.
     */
    private int aultNum = 0;
    private int childrenNum = 0;
    /**
     * True while the full list is shown. It starts false to match the collapsed list that initData
     * draws.
     */
    private boolean isshowAll = false;

    @Override
    public void initView() {
        // The layout must be set before bind, because ButterKnife looks the annotated ids up in
        // the content view and throws when a required id is absent.
        setContentView(com.pelvobex.zhutiyou.R.layout.activity_wait_order_info);
        ButterKnife.bind(this);
    }


    @Override
    public void initData() {


        // Fills beanlist with five tourists whose type is "0", so with this data the counts come
        // out as five adults and zero children.
        for (int i = 0; i < 5; i++) {

            TouristBean tourist = new TouristBean();
            tourist.name = "测试" + i;
            tourist.idType = "护照";
            tourist.idNum = "xxxx" + i;
            tourist.type = "0";
            beanlist.add(tourist);

        }

        // With fewer than two tourists nothing is counted or drawn, so the count views keep their
        // layout text and the container stays empty.
        if (beanlist == null || beanlist.size() < 2)
            return;

        // Type "0" counts as an adult. Any other value, including null, counts as a child, the
        // same rule the renderers use for the type label.
        for (int i = 0; i < beanlist.size(); i++) {
            TouristBean bean = beanlist.get(i);
            if (bean.type != null && bean.type.equals("0")) {
                aultNum++;

            } else {
                childrenNum++;

            }

        }

        // Draws the collapsed list and sets the toggle text, matching isshowAll being false.
        closeAllTourist();


        // Appending "" turns the int into a String, so setText shows the number instead of
        // treating it as a resource id.
        tvOrderinfoAultnum.setText(aultNum + "");
        tvOrderinfoChildrennum.setText(childrenNum + "");


    }

    @Override
    public void initEvent() {

    }



    /**
     * Appends rows for tourists from index 2 onward below the two rows closeAllTourist already
     * placed, without clearing the container. With five tourists the container ends with five
     * rows. The toggle label is set first, even when the list is too short to add anything.
     */
    private void showAllTourist() {
        tvOrderinfoOpen.setText("显示部分");

        if (beanlist == null || beanlist.size() < 2)
            return;


        // Starting at 2 skips the two tourists already shown, so no row is duplicated.
        for (int i = 2; i < beanlist.size(); i++) {
            TouristBean bean = beanlist.get(i);
            // Each tourist gets a freshly inflated item view. The ids found below are looked up
            // inside that item, not among the activity's own bound tv_name and tv_idnum fields.
            View view = UIUtils.inflate(com.pelvobex.zhutiyou.R.layout.view_orderinfo_touristitem);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_idtype = (TextView) view.findViewById(R.id.tv_idtype);
            TextView tv_idnum = (TextView) view.findViewById(R.id.tv_idnum);
            TextView tv_type = (TextView) view.findViewById(R.id.tv_type);
            tv_name.setText(bean.name);
            tv_idtype.setText(bean.idType);
            tv_idnum.setText(bean.idNum);

            // Same rule as initData: "0" gives the adult label 成人, and anything else, null
            // included, gives 儿童.
            if (bean.type != null && bean.type.equals("0")) {
                tv_type.setText("成人");


            } else {
                tv_type.setText("儿童");

            }

            rllOrderinfoTouristContainer.addView(view);


        }


    }

    /**
     * Rebuilds the collapsed list from scratch. It clears every row, including any added by
     * showAllTourist, then adds rows for exactly the first two tourists.
     */
    private void closeAllTourist() {
        tvOrderinfoOpen.setText("展开全部");
        rllOrderinfoTouristContainer.removeAllViews();

        if (beanlist == null || beanlist.size() < 2) {
            return;

        }


        // The size check above guarantees that indexes 0 and 1 exist.
        for (int i = 0; i < 2; i++) {
            TouristBean bean = beanlist.get(i);
            View view = UIUtils.inflate(com.pelvobex.zhutiyou.R.layout.view_orderinfo_touristitem);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_idtype = (TextView) view.findViewById(R.id.tv_idtype);
            TextView tv_idnum = (TextView) view.findViewById(R.id.tv_idnum);
            TextView tv_type = (TextView) view.findViewById(R.id.tv_type);
            tv_name.setText(bean.name);
            tv_idtype.setText(bean.idType);
            tv_idnum.setText(bean.idNum);

            if (bean.type != null && bean.type.equals("0")) {
                tv_type.setText("成人");


            } else {
                tv_type.setText("儿童");

            }

            rllOrderinfoTouristContainer.addView(view);


        }

    }


    private void applyRefundMoney() {



    }


    /**
     * The binding class routes clicks from the listed views here, and the switch dispatches on the
     * clicked view's id.
     */
    @OnClick({R.id.prlv_write_back, R.id.iv_write_contact, R.id.prl_orderinfo_open, R.id.prl_write_backrule, R.id.prl_orderinfo_price_detial,R.id.tv_refundorder_ensure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.prlv_write_back:

                finish();

                break;
            case R.id.prl_orderinfo_open:
                // The flag is flipped before redrawing, so isshowAll always describes what the
                // container currently shows.
                if (isshowAll) {
                    isshowAll = false;
                    closeAllTourist();

                } else {
                    isshowAll = true;
                    showAllTourist();
                }

                break;

            case R.id.tv_refundorder_ensure:

                applyRefundMoney();
                break;


        }
    }
}
