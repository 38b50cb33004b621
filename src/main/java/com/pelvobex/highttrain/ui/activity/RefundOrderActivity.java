/*
 * Shows an order's tourists and lets the user pick which ones to refund, either one row at a time
 * or all at once. initData fills beanlist; initEvent counts adults and children, applies the
 * select-all flag to every tourist, and draws the collapsed list. closeAllTourist and
 * showAllTourist build tourist rows into rllOrderinfoTouristContainer, and each row's tap toggles
 * that tourist's isselected flag and adds it to or removes it from refundlist. The select-all and
 * open taps in onViewClicked drive isSelectedAll and isshowAll. ensure reports the current
 * refundlist.
 */
package com.pelvobex.highttrain.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.R;
import com.pelvobex.highttrain.base.BaseActivity;
import com.pelvobex.highttrain.bean.TouristBean;
import com.pelvobex.highttrain.util.ToastUtil;
import com.pelvobex.zhutiyou.util.UIUtils;
import com.jalredex.percent.PercentLinearLayout;
import com.jalredex.percent.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class RefundOrderActivity extends BaseActivity {
    @BindView(R.color.group_bg)
    ImageView iv;
    @BindView(R.id.prlv_refundorder_back)
    PercentRelativeLayout prlvRefundorderBack;
    @BindView(R.id.iv_refundorder_contact)
    ImageView ivRefundorderContact;
    @BindView(R.id.tv_orderinfo_aultnum)
    TextView tvOrderinfoAultnum;
    @BindView(R.id.tv_orderinfo_childrennum)
    TextView tvOrderinfoChildrennum;
    @BindView(R.id.prl_orderinfo_open)
    PercentRelativeLayout prlOrderinfoOpen;
    @BindView(R.id.tv_orderinfo_open)
    TextView tvOrderinfoOpen;
    @BindView(R.id.prl_orderinfo_price_detial)
    PercentRelativeLayout prlOrderinfoPriceDetial;
    @BindView(R.id.iv_orderinfo_detial)
    ImageView ivOrderinfoDetial;
    @BindView(R.id.tv_orderinfo_ordernum)
    TextView tvOrderinfoOrdernum;
    @BindView(R.id.tv_orderinfo_orderprice)
    TextView tvOrderinfoOrderprice;

    @BindView(R.id.pll_refundorder_paydes)
    PercentLinearLayout pllRefundorderPaydes;
    @BindView(R.id.tv_refundorder_orderstate)
    TextView tvRefundorderOrderstate;
    @BindView(R.id.tv_refundorder_paytime)
    TextView tvRefundorderPaytime;
    @BindView(R.id.tv_refundorder_title)
    TextView tvRefundorderTitle;
    @BindView(R.id.tv_refundorder_titleline)
    View tvRefundorderTitleline;
    @BindView(R.id.tv_refundorder_titlestation)
    TextView tvRefundorderTitlestation;
    @BindView(R.id.tv_refundorder_ShowPaytime)
    TextView tvRefundorderShowPaytime;
    @BindView(R.id.tv_refundorder_ShowPaytimeDay)
    TextView tvRefundorderShowPaytimeDay;
    @BindView(R.id.tv_refundorder_ShowPaytimeTime)
    TextView tvRefundorderShowPaytimeTime;
    @BindView(R.id.prl_refundorder_backrule)
    PercentRelativeLayout prlRefundorderBackrule;
    @BindView(R.id.iv_refundorder_all)
    ImageView ivAll;
    @BindView(R.id.prl_refundorder_all)
    PercentRelativeLayout prlRefundorderAll;
    @BindView(R.id.tv_refundorder_ensure)
    TextView tvRefundorderEnsure;

    /**
     * Tourists currently marked for refund; kept in step with each bean's isselected flag by the
     * row listeners and rebuilt by initEvent. Holds each tourist at most once because every add
     * checks contains first.
     */
    private List<TouristBean> refundlist = new ArrayList<>();
    /**
     * 所有的游客
     */
    private List<TouristBean> beanlist = new ArrayList<>();
    /**
     * Counts of adult and child tourists from the last initEvent pass; type "0" counts as adult,
     * and any other or null type counts as a child.
     */
    private int aultNum = 0;
    private int childrenNum = 0;

    /**
     * 是否显示所有的游客
     */
    private boolean isshowAll = false;
    /**
     * 是否选中了全部
     */
    private boolean isSelectedAll = false;

    /**
     * The content view is set before binding, because ButterKnife looks up the annotated ids in
     * the layout that is already set.
     */
    @Override
    public void initView() {
        setContentView(com.pelvobex.zhutiyou.R.layout.activity_refund_order);
        ButterKnife.bind(this);

    }

    @Override
    public void initData() {
        for (int i = 0; i < 5; i++) {
            TouristBean bean = new TouristBean();
            bean.name = "测试" + i;
            bean.idType = "护照";
            bean.idNum = "xxxx" + i;
            bean.type = "0";
            bean.code = "xxxxxxxxx" + i;
            beanlist.add(bean);
        }
    }


    /**
     * Recounts adults and children, resets every tourist's selection to match isSelectedAll, and
     * redraws the collapsed list. With fewer than two tourists in beanlist it does nothing, so the
     * counts and views stay as they were.
     */
    @Override
    public void initEvent() {
        if (beanlist != null && beanlist.size() >= 2) {
            aultNum = 0;
            childrenNum = 0;
            for (int i = 0; i < beanlist.size(); i++) {
                TouristBean bean = beanlist.get(i);
                // The null check comes first so a missing type does not throw; such a tourist
                // falls to the else branch and counts as a child.
                if (bean.type != null && bean.type.equals("0")) {
                    aultNum++;
                } else {
                    childrenNum++;
                }
                //如果选中了全部
                if (isSelectedAll) {
                    bean.isselected = true;
                } else {
                    bean.isselected = false;
                }
            }
            // refundlist is rebuilt to match the flags: all tourists when select-all is on, none
            // when it is off. With initData's tourists, turning it on gives five entries.
            if (isSelectedAll) {
                refundlist.clear();
                refundlist.addAll(beanlist);
            } else {
                refundlist.clear();
            }
            // Redrawing the collapsed rows after the flags change makes each row's icon show the
            // new state; the caller has to set isshowAll to false to match.
            closeAllTourist();
            // Prefixing an empty string turns the int into text; passing the int straight to
            // setText would be read as a string resource id.
            tvOrderinfoAultnum.setText("" + aultNum);
            tvOrderinfoChildrennum.setText("" + childrenNum);
        }

    }

    @OnClick({R.id.prlv_refundorder_back, R.id.iv_refundorder_contact,
            R.id.prl_refundorder_backrule, R.id.prl_orderinfo_open,
            R.id.prl_orderinfo_price_detial, R.id.prl_refundorder_all,
            R.id.tv_refundorder_ensure})
    public void onViewClicked(View view) {
        // Dispatches every bound click by view id; ids with no matching case are ignored.
        switch (view.getId()) {
            case R.id.prlv_refundorder_back:
                finish();
                break;
            case R.id.iv_refundorder_contact:
                break;
            case R.id.prl_refundorder_backrule:
                break;
            // Toggles between the full list and the first two tourists; isshowAll records which
            // one is on screen, so the next tap does the opposite.
            case R.id.prl_orderinfo_open:
                if (isshowAll) {
                    isshowAll = false;
                    closeAllTourist();
                } else {
                    isshowAll = true;
                    showAllTourist();
                }
                break;
            case R.id.prl_orderinfo_price_detial:
                break;
            // Flips select-all and its icon, then initEvent reapplies the selection to every
            // tourist and collapses the list. isshowAll is set false first so the next open tap
            // expands again instead of collapsing.
            case R.id.prl_refundorder_all:
                isSelectedAll = !isSelectedAll;
                if (isSelectedAll) {
                    ivAll.setImageResource(com.pelvobex.zhutiyou.R.drawable.checked0);
                } else {
                    ivAll.setImageResource(com.pelvobex.zhutiyou.R.drawable.nuchecked0);
                }
                isshowAll = false;
                initEvent();
                break;
            case R.id.tv_refundorder_ensure:
                ensure();
                break;
        }
    }

    /**
     * Shows a toast with the number of tourists in refundlist and logs each one's name; refundlist
     * itself is left unchanged.
     */
    private void ensure() {
        ToastUtil.show(this, "退订的人数为" + refundlist.size());
        for (int i = 0; i < refundlist.size(); i++) {
            TouristBean touristBean = refundlist.get(i);
            Log.d("ddd000e", "  退订的人  " + touristBean.name);
        }
    }

    /**
     * 显示所有的旅客
     */
    private void showAllTourist() {
        tvOrderinfoOpen.setText("显示部分");
        if (beanlist != null && beanlist.size() >= 2) {
            for (int i = 2; i < beanlist.size(); i++) {
                final TouristBean bean = beanlist.get(i);
                // Each row is built from a fresh inflation of the tourist item layout and filled
                // from the bean. The selection icon reflects the bean's isselected flag at draw
                // time.
                View view = UIUtils.inflate(com.pelvobex.zhutiyou.R.layout.view_refundorder_touristitem);
                TextView tv_name = view.findViewById(com.pelvobex.zhutiyou.R.id.tv_refundorder_name);
                final ImageView iv_selected = view.findViewById(com.pelvobex.zhutiyou.R.id.iv_refundorder_selected);
                TextView tv_idtype = view.findViewById(com.pelvobex.zhutiyou.R.id.tv_refundorder_idtype);
                TextView tv_idnum = view.findViewById(com.pelvobex.zhutiyou.R.id.tv_refundorder_idnum);
                TextView tv_type = view.findViewById(com.pelvobex.zhutiyou.R.id.tv_refundorder_type);
                TextView tv_code_num = view.findViewById(com.pelvobex.zhutiyou.R.id.tv_refundorder_code);

                tv_name.setText(bean.name);
                tv_idtype.setText(bean.idType);
                tv_idnum.setText(bean.idNum);
                tv_code_num.setText(bean.code);
                if (bean.isselected) {
                    iv_selected.setImageResource(com.pelvobex.zhutiyou.R.drawable.checked0);
                } else {
                    iv_selected.setImageResource(com.pelvobex.zhutiyou.R.drawable.nuchecked0);
                }
                // Toggles the captured bean's flag and keeps refundlist in step. It leaves
                // isSelectedAll and the select-all icon unchanged, so those can differ from the
                // rows after single taps.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bean.isselected = !bean.isselected;
                        if (bean.isselected) {
                            iv_selected.setImageResource(com.pelvobex.zhutiyou.R.drawable.checked0);
                            // The contains checks before add and remove keep each tourist in
                            // refundlist at most once.
                            if (!refundlist.contains(bean)) {
                                refundlist.add(bean);
                            }
                        } else {
                            iv_selected.setImageResource(com.pelvobex.zhutiyou.R.drawable.nuchecked0);
                            if (refundlist.contains(bean)) {
                                refundlist.remove(bean);
                            }
                        }
                    }
                });
                // Type "0" is labelled adult and anything else, including null, is labelled child,
                // matching how initEvent counts them.
                if (bean.type != null && bean.type.equals("0")) {
                    tv_type.setText("成人");
                } else {
                    tv_type.setText("儿童");
                }
                rllOrderinfoTouristContainer.addView(view);
            }
        }
    }

    /**
     * 收起部分旅客
     */
    private void closeAllTourist() {
        tvOrderinfoOpen.setText("展开全部");
        rllOrderinfoTouristContainer.removeAllViews();
        if (beanlist != null && beanlist.size() >= 2) {
            for (int i = 0; i < 2; i++) {
                final TouristBean bean = beanlist.get(i);
                View view = UIUtils.inflate(com.pelvobex.zhutiyou.R.layout.view_refundorder_touristitem);
                TextView tv_name = view.findViewById(com.pelvobex.zhutiyou.R.id.tv_refundorder_name);
                TextView tv_idtype = view.findViewById(com.pelvobex.zhutiyou.R.id.tv_refundorder_idtype);
                TextView tv_idnum = view.findViewById(com.pelvobex.zhutiyou.R.id.tv_refundorder_idnum);
                TextView tv_type = view.findViewById(com.pelvobex.zhutiyou.R.id.tv_refundorder_type);
                final ImageView iv_selected = view.findViewById(com.pelvobex.zhutiyou.R.id.iv_refundorder_selected);
                TextView tv_code_num = view.findViewById(com.pelvobex.zhutiyou.R.id.tv_refundorder_code);

                tv_name.setText(bean.name);
                tv_idtype.setText(bean.idType);
                tv_idnum.setText(bean.idNum);
                tv_code_num.setText(bean.code);
                if (bean.isselected) {
                    iv_selected.setImageResource(com.pelvobex.zhutiyou.R.drawable.checked0);
                } else {
                    iv_selected.setImageResource(com.pelvobex.zhutiyou.R.drawable.nuchecked0);
                }
                // Same toggle as in showAllTourist, so a tourist's selection and refundlist stay
                // consistent whichever list drew its row.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bean.isselected = !bean.isselected;
                        if (bean.isselected) {
                            iv_selected.setImageResource(com.pelvobex.zhutiyou.R.drawable.checked0);
                            if (!refundlist.contains(bean)) {
                                refundlist.add(bean);
                            }
                        } else {
                            iv_selected.setImageResource(com.pelvobex.zhutiyou.R.drawable.nuchecked0);
                            if (refundlist.contains(bean)) {
                                refundlist.remove(bean);
                            }
                        }
                    }
                });
                if (bean.type != null && bean.type.equals("0")) {
                    tv_type.setText("成人");
                } else {
                    tv_type.setText("儿童");
                }
                rllOrderinfoTouristContainer.addView(view);
            }
        }
    }


    /**
     * Holds the tourist rows; closeAllTourist empties it and adds the first two, and
     * showAllTourist appends the rest.
     */
    @BindView(R.id.rll_orderinfo_touristContainer)
    PercentLinearLayout rllOrderinfoTouristContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

}
