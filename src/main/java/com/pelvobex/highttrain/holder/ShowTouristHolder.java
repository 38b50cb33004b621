/*
 * One list row per tourist, showing up to two identity numbers taken from idMap under "id0" and
 * "id1". When both numbers exist, two tappable rows show masked numbers labelled 入台证 and 护照.
 * Otherwise only the second row is shown, carrying the name. Taps set the bean's isTaiselected and
 * isHuzhaoselected flags. showSelectedImg turns those flags into check images, the bean's idType
 * and idNum, and membership in selectedlist0, a list supplied by the caller and shared across
 * rows.
 */
package com.pelvobex.highttrain.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.highttrain.base.BaseHolder;
import com.pelvobex.highttrain.base.ListViewBaseAdapter;
import com.pelvobex.highttrain.bean.TouristBean;
import com.pelvobex.highttrain.ui.activity.SelectTouristActivity;
import com.pelvobex.highttrain.util.StringUtil;
import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.util.UIUtils;
import com.jalredex.percent.PercentLinearLayout;
import com.jalredex.percent.PercentRelativeLayout;

import java.util.List;

public class ShowTouristHolder extends BaseHolder<TouristBean> {


    /**
     * Set by casting the context, so this holder requires a SelectTouristActivity.
     */
    private SelectTouristActivity selectActivity;

    @BindView(R.id.iv_tourist_pic)
    ImageView ivTouristPic;
    @BindView(R.id.iv_tourist_name)
    TextView ivTouristName;
    @BindView(R.id.tv_tourist_id1)
    TextView tvTouristId1;
    @BindView(R.id.pll_click_id1)
    PercentLinearLayout pllClickId1;
    @BindView(R.id.iv_tourist_id1)
    ImageView ivTouristId1;
    @BindView(R.id.prl_id1)
    PercentRelativeLayout prlId1;
    @BindView(R.id.tv_tourist_id2)
    TextView tvTouristId2;
    @BindView(R.id.iv_tourist_id2)
    ImageView ivTouristId2;
    @BindView(R.id.pll_click_id2)
    PercentRelativeLayout pllClickId2;
    @BindView(R.id.v_line)
    View line;
    /**
     * Raw, unmasked numbers from the last refresh; click handling and showSelectedImg read them.
     */
    private String idnumb0;
    private String idnumb1;
    /**
     * The caller's list, not a copy. This holder adds and removes its bean in it directly.
     */
    private List<TouristBean> selectedlist0;
    @BindView(R.id.tv_other)
    TextView tv_other;

    public ShowTouristHolder(Context context, ViewGroup parent, ListViewBaseAdapter<TouristBean> adapter, int position, TouristBean bean, List<TouristBean> selectedlist) {
        super(context, parent, adapter, position, bean);
        selectActivity = (SelectTouristActivity) context;
        selectedlist0 = selectedlist;
    }

    public ShowTouristHolder(Context context, ViewGroup parent, ListViewBaseAdapter<TouristBean> adapter, int position, TouristBean bean, boolean isfoot, List<TouristBean> selectedlist) {
        super(context, parent, adapter, position, bean);
        selectActivity = (SelectTouristActivity) context;
        selectedlist0 = selectedlist;
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent, int position, TouristBean bean) {
        View view = UIUtils.inflate(R.layout.item_show_tourist);
        // Fills the @BindView fields and wires the @OnClick handler through
        // ShowTouristHolder_ViewBinding.
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    protected void onRefreshView(TouristBean bean, int position) {
        // A null bean or idMap skips everything, leaving the views and idnumb fields as the
        // previous bean left them.
        if (bean != null&&bean.idMap!=null) {

            idnumb0 = bean.idMap.get("id0");
            idnumb1 = bean.idMap.get("id1");
            if (!TextUtils.isEmpty(idnumb0)&&!TextUtils.isEmpty(idnumb1)){
                // Runs before the texts are set so the check images and selected list match the
                // bean's stored flags on every rebind.
                showSelectedImg();
                // Numbers are masked only for display; idNum later receives the raw value.
                String hideNum0 = StringUtil.getHideNum(idnumb0,3,1,4,"*");
                String hideNum1 = StringUtil.getHideNum(idnumb1,3,1,4,"*");

                pllClickId2.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                tvTouristId1.setVisibility(View.VISIBLE);
                tv_other.setVisibility(View.GONE);
                ivTouristName.setText(bean.name);
                tvTouristId1.setText("入台证："+hideNum0);
                tvTouristId2.setText("护照："+hideNum1);
            }else{
                pllClickId2.setVisibility(View.VISIBLE);
                line.setVisibility(View.GONE);
                tvTouristId1.setVisibility(View.GONE);
                tv_other.setVisibility(View.VISIBLE);
                // In the single-number case the second row shows the name instead of a number, and
                // tv_other is shown in place of the first row.
                tvTouristId2.setText(bean.name);
                showSelectedImg();
            }


        }
    }

    @OnClick({R.id.pll_click_id1, R.id.pll_click_id2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pll_click_id1:
                // The first row only toggles when both numbers exist, because its view is hidden
                // otherwise.
                if (!TextUtils.isEmpty(idnumb0)&&!TextUtils.isEmpty(idnumb1)){
                    bean.isTaiselected = !bean.isTaiselected;
                    // Choosing one document clears the other flag, so at most one flag is true.
                    bean.isHuzhaoselected = false;
                    showSelectedImg();
                }
                break;
            case R.id.pll_click_id2:
                // The second row always toggles. In the single-number case, selecting it gives
                // idNum the value of idnumb1, which may be empty.
                bean.isHuzhaoselected = !bean.isHuzhaoselected;
                bean.isTaiselected = false;
                showSelectedImg();
                break;
        }
    }

    private void showSelectedImg() {
        // isHuzhaoselected is checked first, though the click handlers never leave both flags
        // true.
        if (bean.isHuzhaoselected) {
            ivTouristId2.setImageResource(R.drawable.check_on);
            ivTouristId1.setImageResource(R.drawable.check_off);
            // Remove then add keeps a single entry for the bean and moves it to the end of the
            // list.
            selectedlist0.remove(bean);
            selectedlist0.add(bean);
            // idType and idNum record which document the tourist will use.
            bean.idType = "护照";
            bean.idNum = idnumb1;
        } else if (bean.isTaiselected) {
            ivTouristId1.setImageResource(R.drawable.check_on);
            ivTouristId2.setImageResource(R.drawable.check_off);
            selectedlist0.remove(bean);
            selectedlist0.add(bean);
            bean.idType = "入台证";
            bean.idNum = idnumb0;
        } else {
            ivTouristId1.setImageResource(R.drawable.check_off);
            ivTouristId2.setImageResource(R.drawable.check_off);
            // With neither flag set the bean leaves the list; this does nothing if the bean was
            // not in it.
            selectedlist0.remove(bean);
        }


        if (selectActivity != null) {

        }
    }


}
