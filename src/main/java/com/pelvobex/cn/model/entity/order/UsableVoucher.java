/*
 * A voucher the user can apply, plus a static data-binding adapter that loads image URLs into
 * ImageViews.
 */
package com.pelvobex.cn.model.entity.order;

import android.databinding.BindingAdapter;
import android.widget.ImageView;

import org.xutils.x;

/**
 * 可用的优惠券（selectVoucherByState）
 */
public class UsableVoucher {
    private int voucherId;
    private String voucherTitle;
    /**
     * Sets how voucherVal is read: an amount when this is "AMOUNT", otherwise a discount rate.
     */
    private String voucherType;//AMOUNT 满减金额，其他为折扣率
    private double voucherVal;
    private String effectTime;
    private String expireTime;
    private String conditionDesc;
    private String adaptOrderType;//适用订单类型，对应的图标地址
    /**
     * An Integer, so it is null when absent. Check for null before unboxing or comparing with ==.
     */
    private Integer voucherLost;//1 即将过期

    public int getVoucherId() {
        return voucherId;
    }

    public String getVoucherTitle() {
        return voucherTitle;
    }

    public String getVoucherType() {
        return voucherType;
    }

    public double getVoucherVal() {
        return voucherVal;
    }

    public String getEffectTime() {
        return effectTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getConditionDesc() {
        return conditionDesc;
    }

    public String getAdaptOrderType() {
        return adaptOrderType;
    }

    public Integer getVoucherLost() {
        return voucherLost;
    }

    /**
     * Static, as data binding requires for adapters. Any layout that sets imageUrl on an ImageView
     * is routed here, and xUtils binds the URL to the view.
     */
    @BindingAdapter("imageUrl")
    public static void loadInternetImage(ImageView imageView, String url) {
        x.image().bind(imageView, url);
    }
}
