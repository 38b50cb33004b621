/*
 * Shows the pickup and return addresses passed in its Intent as a list of inflated rows appended
 * to one layout. onCreate sets the layout and binds views before initView reads the two lists.
 * Each list goes through addView, which caps the number of rows and lets only the first row of a
 * group show a title. addAddress fills each row through WifiDetailActivity's ViewHolder. A click
 * on the annotated id closes the screen.
 */
package com.pelvobex.wifi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.keyun.R;
import com.pelvobex.wifi.bean.WifiDetailInfo;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.utils.UtilsException;

import java.util.ArrayList;

public class WifiDetailAddress extends Activity {

    /**
     * Rows are appended here; ButterKnife.bind must run before initView, or this is still null.
     */
    @BindView(R.id.wifi_detail_address_layout)
    LinearLayout vLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_detail_address);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        // The extras are read under the keys "pickup" and "reture"; a missing extra gives null,
        // which addView skips.
        ArrayList<WifiDetailInfo.AddressList> pickupAddresses = (ArrayList<WifiDetailInfo.AddressList>) intent.getSerializableExtra("pickup");
        ArrayList<WifiDetailInfo.AddressList> returnAddresses = (ArrayList<WifiDetailInfo.AddressList>) intent.getSerializableExtra("reture");
        // Pickup rows are added before return rows, and the screen follows that order.
        addView("取件", pickupAddresses);
        addView("还件", returnAddresses);
    }

    private void addView(String str, ArrayList<WifiDetailInfo.AddressList> vo) {
        // A null or empty list adds nothing, not even its group title.
        if (vo == null || vo.size() <= 0) return;
        // Caps a group at 20 rows: 25 entries give rows for indices 0 to 19, while 3 entries give
        // 3 rows, and only index 0 receives the title.
        for (int i = 0; i < vo.size() && i != 20; i++) {
            addAddress(i == 0 ? str : null, vo.get(i));
        }
    }

    private void addAddress(String str, WifiDetailInfo.AddressList vo) {

        // Each row is inflated with no parent and attached only at the end, once it is filled.
        View inflate = View.inflate(this, R.layout.wifi_detail_itme, null);
        WifiDetailActivity.ViewHolder holder = new WifiDetailActivity.ViewHolder(inflate);
        // A null title hides the title view, so later rows in a group show only their details.
        if (str == null) {
            holder.vTitle.setVisibility(View.GONE);
        } else {
            holder.vTitle.setText(str);
        }
        // The area line joins province, city and county with hyphens, e.g. "A-B-C", before passing
        // it through fromHtml.
        holder.vArea.setText(UtilsException.fromHtml(vo.provinceName + "-" + vo.cityName + "-" + vo.countyName));
        holder.vLocation.setText(UtilsException.fromHtml(Utils.setText(vo.address)));
        holder.vPhone.setText("联系电话: " + UtilsException.fromHtml(Utils.setText(vo.linkMobile)));
        holder.vContacts.setText("联系人: " + UtilsException.fromHtml(Utils.setText(vo.linkMan)));
        holder.vTime.setText("服务时间: " + UtilsException.fromHtml(Utils.setText(vo.serverTime)));
        vLayout.addView(inflate);
    }

    /**
     * Closes the activity without setting a result.
     */
    @OnClick(2131627445)
    public void onViewClicked() {
        finish();
    }
}
