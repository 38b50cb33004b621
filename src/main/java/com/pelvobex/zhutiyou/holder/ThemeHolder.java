/*
 * Turns one ThemeData into a list row holding three theme cards inflated into a container. Each
 * card shows a title, an optional tour-way label and a price prefixed with "¥ ". The cards are
 * created during refresh rather than in onCreateView, and are added straight into the container
 * that onCreateView looked up.
 */
package com.pelvobex.zhutiyou.holder;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.adapter.ThemeItemAdapter;
import com.pelvobex.zhutiyou.base.BaseHolder;
import com.pelvobex.zhutiyou.base.ListViewBaseAdapter;
import com.pelvobex.zhutiyou.net.response.ThemeData;
import com.pelvobex.zhutiyou.net.response.ZhuTiResponse;
import com.pelvobex.zhutiyou.ui.activity.ZhuTiActivity;
import com.pelvobex.zhutiyou.util.UIUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.percent.PercentLinearLayout;
import com.jalredex.percent.PercentRelativeLayout;

import java.util.List;

public class ThemeHolder extends BaseHolder<ThemeData> {
    private ViewPager vpTitle;
    private TextView tv_des, tv_price, tv_tag2, tv_ziyouxing;
    private ImageView iv_icon;
    private ZhuTiActivity activity;
    private ThemeItemAdapter themeItemAdapter;
    private PercentLinearLayout container;
    private PercentRelativeLayout more;


    public ThemeHolder(Context context, ViewGroup parent, ListViewBaseAdapter<ThemeData> adapter, int position, ThemeData bean) {
        super(context, parent, adapter, position, bean);
        // Needs a ZhuTiActivity as the context; any other context makes this cast throw
        // ClassCastException.
        activity = (ZhuTiActivity) context;
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent, int position, ThemeData bean) {
        View view = UIUtils.inflate(R.layout.view_item_them);

        vpTitle = (ViewPager) view.findViewById(R.id.vp_item_title);
        container = (PercentLinearLayout) view.findViewById(R.id.pll_container);
        more = (PercentRelativeLayout) view.findViewById(R.id.prl_more);
        return view;
    }

    @Override
    protected void onRefreshView(ThemeData bean, int position) {
        if (bean != null) {
            List<ZhuTiResponse.DataBean.DataListBean> listData = bean.getListData();
            // A null or empty list skips building the cards entirely.
            if (listData != null && listData.size() > 0) {
                LogUtils.d("测试","进来 "+position);
                // 只在尚未填充三个子项时添加
                if (container.getChildCount()!=3){
                    // Exactly three items are read, at indexes 0 to 2, so the list is expected to
                    // hold at least three entries.
                    for (int i = 0; i < 3; i++) {
                        ZhuTiResponse.DataBean.DataListBean dataListBean = listData.get(i);
                        View view = UIUtils.inflate(R.layout.view_item_theme_item);
                        // These fields are reassigned on every pass, so after the loop they point
                        // at the third card's views.
                        iv_icon = (ImageView) view.findViewById(R.id.iv_01);
                        tv_des = (TextView) view.findViewById(R.id.tv_des);
                        tv_ziyouxing = (TextView) view.findViewById(R.id.tv_ziyouxing);
                        tv_price = (TextView) view.findViewById(R.id.tv_price);
                        // A null entry still gets a card added, showing only the layout's default
                        // texts.
                        if (dataListBean != null) {
                            tv_des.setText(dataListBean.getThemeTitle());

                            // A null or empty tour-way name leaves the label's layout text in
                            // place.
                            if (!TextUtils.isEmpty(dataListBean.getTourWayName())) {
                                tv_ziyouxing.setText(dataListBean.getTourWayName());
                            }
                            // String concatenation gives, for a price of 199, the text "¥ 199".
                            tv_price.setText("¥ " + dataListBean.getPrice());
                        }
                        LogUtils.d("测试","********  进来 "+position + "###"+i);
                        container.addView(view);
                    }
                }
            }
        }
    }
}
