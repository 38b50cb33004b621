/*
 * Binds a HightBean to one list row. onCreateView inflates item_hight_home and caches its child
 * views in fields, so onRefreshView only writes data into them. The adult price is split into a
 * whole part and a two-digit fraction suffix ending in 元. The bean's isSelected flag chooses
 * between the cheng and lan backgrounds and their name colours. Both constructors cast the context
 * to TrainActivity, so the holder can only be built from that activity.
 */
package com.pelvobex.highttrain.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvobex.highttrain.base.BaseHolder;
import com.pelvobex.highttrain.base.ListViewBaseAdapter;
import com.pelvobex.highttrain.bean.HightBean;
import com.pelvobex.highttrain.ui.activity.TrainActivity;
import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.util.UIUtils;
import com.jalredex.percent.PercentLinearLayout;
import com.jalredex.percent.PercentRelativeLayout;

public class HightStationHomeHolder extends BaseHolder<HightBean> {
    private TextView name;
    private TextView des;
    private TextView price;
    private TextView priceSubffix;
    private TextView order;
    private PercentLinearLayout pllPice;
    private TrainActivity trainActivity;
    private PercentRelativeLayout bg;

    public HightStationHomeHolder(Context context, ViewGroup parent, ListViewBaseAdapter<HightBean> adapter, int position, HightBean bean) {
        super(context, parent, adapter, position, bean);
        // Throws ClassCastException if the adapter's context is not a TrainActivity.
        trainActivity = (TrainActivity) context;

    }

    /**
     * isfoot is ignored, so this constructor behaves exactly like the one above.
     */
    public HightStationHomeHolder(Context context, ViewGroup parent, ListViewBaseAdapter<HightBean> adapter, int position, HightBean bean, boolean isfoot) {
        super(context, parent, adapter, position, bean);
        trainActivity = (TrainActivity) context;

    }

    @Override
    public View onCreateView(Context context, ViewGroup parent, int position, HightBean bean) {
        // Lookups run once per inflated view, and later refreshes reuse the cached fields.
        View view = UIUtils.inflate(R.layout.item_hight_home);
        bg = (PercentRelativeLayout) view.findViewById(R.id.prl_bg);
        name = (TextView) view.findViewById(R.id.tv_hight_home_name);
        des = (TextView) view.findViewById(R.id.tv_hight_home_des);
        pllPice = (PercentLinearLayout) view.findViewById(R.id.pll_price);
        price = (TextView) view.findViewById(R.id.tv_hight_home_price);
        priceSubffix = (TextView) view.findViewById(R.id.tv_hight_home_price_suffix);
        order = (TextView) view.findViewById(R.id.tv_hight_home_order);

        return view;
    }


    @Override
    protected void onRefreshView(HightBean bean, int position) {
        // A null bean leaves every view showing whatever the previous bean set.
        if (bean != null) {
            name.setText(bean.ticketTypeName);
            des.setText(bean.ticketName);

            // A null or empty price hides the price block with INVISIBLE, which keeps its space in
            // the row.
            if (!TextUtils.isEmpty(bean.adultPrice)) {
                // Default suffix for whole prices: "120" shows as "120" and ".00元".
                String subffix = ".00元";
                pllPice.setVisibility(View.VISIBLE);
                if (bean.adultPrice.contains(".")) {
                    // Limit 2 keeps any later dots inside the second part; "12." yields ["12", ""]
                    // because a positive limit keeps trailing empty strings.
                    String[] priceArr = bean.adultPrice.split("\\.", 2);
                    price.setText(priceArr[0]);
                    int length = priceArr[1].length();
                    // The fraction is padded or cut to two digits: "12.5" gives ".50元", "12.345"
                    // gives ".34元" (truncated, not rounded), and an empty fraction keeps ".00元".
                    switch (length) {
                        case 0:
                            break;
                        case 1:
                            subffix = "." + priceArr[1] + "0元";
                            break;
                        case 2:
                            subffix = "." + priceArr[1] + "元";
                            break;
                        default:
                            subffix = "." + priceArr[1].substring(0,2) + "元";
                    }
                } else {
                    price.setText(bean.adultPrice);
                }
                priceSubffix.setText(subffix);
            } else {
                pllPice.setVisibility(View.INVISIBLE);
            }

            // Both branches set the background and colour, so recycled rows never keep a stale
            // highlight.
            if (bean.isSelected) {
                bg.setBackgroundResource(R.drawable.cheng);
                name.setTextColor(Color.parseColor("#f79f34"));
            } else {
                bg.setBackgroundResource(R.drawable.lan);
                name.setTextColor(Color.parseColor("#2e81cc"));
            }
        }


    }
}
