/*
 * Renders usable vouchers through DataBindBaseAdapter and marks at most one as selected, by
 * voucher id, in a static field that setSelete toggles and every getView reads.
 */
package com.pelvobex.cn.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.cn.model.entity.order.UsableVoucher;
import com.pelvobex.cn.ui.widget.SmoothCheckBox;

import java.text.DecimalFormat;
import java.util.List;

public class CouponListAdapter extends DataBindBaseAdapter {
    /**
     * Voucher id of the selected coupon, or -1 for none; because it is static, the constructor
     * resets it for each new adapter.
     */
    public static int seleteP = -1;

    private SmoothCheckBox scb;

    private View foot;
    private TextView tvCouponValue;

    public CouponListAdapter(Context context, int layoutId, List data, int brId) {
        super(context, layoutId, data, brId);
        seleteP = -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        scb = (SmoothCheckBox) view.findViewById(R.id.scb_coupon);
        // Not clickable, so the checkbox only mirrors seleteP.
        scb.setClickable(false);
        foot = view.findViewById(R.id.foot_view);
        tvCouponValue = (TextView) view.findViewById(R.id.tv_coupon_value);

        UsableVoucher voucher = (UsableVoucher) getItem(position);
        if (voucher.getVoucherType().equals("POINT")){
            // The discount is shown in tenths with ".0" removed: 0.85 gives 8.5折, and 0.8 gives
            // 8.0 and then 8折.
            DecimalFormat df = new DecimalFormat("######0.0");
            String format = df.format(voucher.getVoucherVal()*10.0);
            format = format.replace(".0", "");
            tvCouponValue.setText(format + "折");
        }else {
            DecimalFormat df = new DecimalFormat("######0");
            // Other types show a whole-yuan amount, so 20.0 shows as ¥20.
            tvCouponValue.setText("¥" + df.format(voucher.getVoucherVal()));

        }
        if (voucher.getVoucherId() == seleteP) {
            scb.setChecked(true, true);
        } else {
            scb.setChecked(false, false);
        }
        if (position == getCount() - 1) {
            foot.setVisibility(View.VISIBLE);
        } else {
            foot.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Passing the selected id again clears the choice and returns false; any other id becomes
     * selected and returns true.
     */
    public boolean setSelete(int p) {
        if (seleteP == p) {
            notifyDataSetChanged();
            seleteP = -1;
            return false;
        }
        seleteP = p;
        notifyDataSetChanged();
        return true;
    }
}
