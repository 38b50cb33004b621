/*
 * Binds the views of WifiDetailActivity's layout into that activity's fields and wires six
 * clickable views to its single onViewClicked handler. The constructor looks up every view under a
 * root view, and unbind later reverses the work by nulling the activity's fields and detaching
 * each listener. The six clickable views are also kept in this object's own fields, because four
 * of them have no field on the activity and unbind still has to reach them. A binding is meant to
 * be unbound once; a second unbind throws.
 */
package com.pelvobex.wifi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.keyun.R;
import com.pelvobex.visa.widget.WifiIndicator;
import com.jalredex.chat.widget.ChatScrollView;
import com.jalredex.percent.PercentLinearLayout;

public class WifiDetailActivity_ViewBinding implements Unbinder {
    /**
     * The activity that receives the views; unbind sets it to null, and that null is how a
     * repeated unbind is detected.
     */
    private WifiDetailActivity target;
    /**
     * The views below are held only so unbind can remove their click listeners.
     */
    private View seeMoreView;
    private View foregiftExplainView;
    private View backView;
    private View sharedView;
    private View messageView;
    private View buyView;

    /**
     * Uses the window's decor view as the root, so every id is searched across the whole window;
     * the activity's content view must already be set, or the required lookups fail.
     */
    @UiThread
    public WifiDetailActivity_ViewBinding(WifiDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WifiDetailActivity_ViewBinding(WifiDetailActivity target, View source) {
        // The target is stored first so the click listeners created below can call back into it.
        this.target = target;

        // Each findRequiredViewAsType throws if the id is absent or the view is not of the given
        // class, and the quoted text names the field in that error message.
        target.vBarAddress = Utils.findRequiredViewAsType(source, R.id.wifi_detail_bar_address, "field 'vBarAddress'", TextView.class);
        target.vBarDescribe = Utils.findRequiredViewAsType(source, R.id.wifi_detail_bar_describe, "field 'vBarDescribe'", TextView.class);
        target.vBarExplain = Utils.findRequiredViewAsType(source, R.id.wifi_detail_bar_explain, "field 'vBarExplain'", TextView.class);
        target.vBarRefund = Utils.findRequiredViewAsType(source, R.id.wifi_detail_bar_refund, "field 'vBarRefund'", TextView.class);
        target.vAddressLayout = Utils.findRequiredViewAsType(source, R.id.wifi_detail_address_layout, "field 'vAddressLayout'", PercentLinearLayout.class);
        target.vLabelLayout = Utils.findRequiredViewAsType(source, R.id.wifi_detail_label_layout, "field 'vLabelLayout'", PercentLinearLayout.class);
        target.vScrollView = Utils.findRequiredViewAsType(source, R.id.wifi_detail_scrollview, "field 'vScrollView'", ChatScrollView.class);
        // These six are bound as plain View with no type check, so any view kind in the layout is
        // accepted.
        target.vDescribe = Utils.findRequiredView(source, R.id.wifi_detail_describe_title, "field 'vDescribe'");
        target.vBookNotify = Utils.findRequiredView(source, R.id.wifi_detail_explain_title, "field 'vBookNotify'");
        target.vRefund = Utils.findRequiredView(source, R.id.wifi_detail_refund_title, "field 'vRefund'");
        target.vRefundLayout = Utils.findRequiredView(source, R.id.wifi_detail_refund_title_layout, "field 'vRefundLayout'");
        target.vDescribeLayout = Utils.findRequiredView(source, R.id.wifi_detail_describe_title_layout, "field 'vDescribeLayout'");
        target.vExplainLayout = Utils.findRequiredView(source, R.id.wifi_detail_explain_title_layout, "field 'vExplainLayout'");
        target.vName = Utils.findRequiredViewAsType(source, R.id.wifi_detail_name, "field 'vName'", TextView.class);
        target.vPrice = Utils.findRequiredViewAsType(source, R.id.wifi_detail_price, "field 'vPrice'", TextView.class);
        target.vPriveForegift = Utils.findRequiredViewAsType(source, R.id.wifi_detail_price_foregift, "field 'vPriveForegift'", TextView.class);
        target.vLabel1 = Utils.findRequiredViewAsType(source, R.id.wifi_detail_label_1, "field 'vLabel1'", TextView.class);
        target.vLabel2 = Utils.findRequiredViewAsType(source, R.id.wifi_detail_label_2, "field 'vLabel2'", TextView.class);
        target.vLabel3 = Utils.findRequiredViewAsType(source, R.id.wifi_detail_label_3, "field 'vLabel3'", TextView.class);
        target.vLabel4 = Utils.findRequiredViewAsType(source, R.id.wifi_detail_label_4, "field 'vLabel4'", TextView.class);
        target.vProvider = Utils.findRequiredViewAsType(source, R.id.wifi_detail_provider, "field 'vProvider'", TextView.class);
        target.vArea = Utils.findRequiredViewAsType(source, R.id.wifi_detail_area, "field 'vArea'", TextView.class);
        target.vDescribeText = Utils.findRequiredViewAsType(source, R.id.wifi_detail_describe_text, "field 'vDescribeText'", WebView.class);
        target.vBookNotifyText = Utils.findRequiredViewAsType(source, R.id.wifi_detail_explain_text, "field 'vBookNotifyText'", TextView.class);
        target.vRefundText = Utils.findRequiredViewAsType(source, R.id.wifi_detail_refund_text, "field 'vRefundText'", TextView.class);
        // One lookup serves both the field and the click method, which is why the description
        // names both; the view is then cast separately for the field.
        View view = Utils.findRequiredView(source, R.id.wifi_detail_address_seemore, "field 'vSeeMore' and method 'onViewClicked'");
        target.vSeeMore = Utils.castView(view, R.id.wifi_detail_address_seemore, "field 'vSeeMore'", TextView.class);
        seeMoreView = view;
        // ButterKnife's debouncing listener drops a click that follows another too quickly and
        // forwards the rest; every clickable view passes itself, so onViewClicked tells them apart
        // by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.vImage = Utils.findRequiredViewAsType(source, R.id.wifi_detail_image, "field 'vImage'", ImageView.class);
        target.vBarLayout2 = Utils.findRequiredViewAsType(source, R.id.wifi_detail_barLayout2, "field 'vBarLayout2'", WifiIndicator.class);
        target.vBarLayout = Utils.findRequiredViewAsType(source, R.id.wifi_detail_barLayout, "field 'vBarLayout'", WifiIndicator.class);
        target.vForegiftSign1 = Utils.findRequiredView(source, R.id.wifi_detail_price_sign_1, "field 'vForegiftSign1'");
        target.vForegiftSign2 = Utils.findRequiredView(source, R.id.wifi_detail_price_sign_2, "field 'vForegiftSign2'");
        target.vForegiftUnit = Utils.findRequiredView(source, R.id.wifi_detail_price_foregift_unit, "field 'vForegiftUnit'");
        // The foregift explain view is stored uncast as a View, unlike the see-more view above.
        view = Utils.findRequiredView(source, R.id.wifi_detail_pay_explain, "field 'vForegiftExplain' and method 'onViewClicked'");
        target.vForegiftExplain = view;
        foregiftExplainView = view;
        // Same forwarding as the see-more view, into the same onViewClicked method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.vPriceUnit = Utils.findRequiredViewAsType(source, R.id.wifi_detail_price_unit, "field 'vPriceUnit'", TextView.class);
        // Back, shared, message and buy are bound only for their clicks: no activity field is set,
        // so this object's field is the only reference that unbind can use.
        view = Utils.findRequiredView(source, R.id.wifi_detail_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.wifi_detail_shared, "method 'onViewClicked'");
        sharedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.wifi_detail_message, "method 'onViewClicked'");
        messageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Buy is the last binding, so a missing id here fails only after all earlier fields are
        // already assigned.
        view = Utils.findRequiredView(source, R.id.wifi_detail_buy, "method 'onViewClicked'");
        buyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied into a local before the field is cleared, so the nulling below can
        // still reach the activity.
        WifiDetailActivity target = this.target;
        // Calling unbind a second time, or on a cleared binding, ends here with an exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every field lets the activity drop its references to the view tree; code that
        // reads these fields after unbind gets null.
        target.vBarAddress = null;
        target.vBarDescribe = null;
        target.vBarExplain = null;
        target.vBarRefund = null;
        target.vAddressLayout = null;
        target.vLabelLayout = null;
        target.vScrollView = null;
        target.vDescribe = null;
        target.vBookNotify = null;
        target.vRefund = null;
        target.vRefundLayout = null;
        target.vDescribeLayout = null;
        target.vExplainLayout = null;
        target.vName = null;
        target.vPrice = null;
        target.vPriveForegift = null;
        target.vLabel1 = null;
        target.vLabel2 = null;
        target.vLabel3 = null;
        target.vLabel4 = null;
        target.vProvider = null;
        target.vArea = null;
        target.vDescribeText = null;
        target.vBookNotifyText = null;
        target.vRefundText = null;
        target.vSeeMore = null;
        target.vImage = null;
        target.vBarLayout2 = null;
        target.vBarLayout = null;
        target.vForegiftSign1 = null;
        target.vForegiftSign2 = null;
        target.vForegiftUnit = null;
        target.vForegiftExplain = null;
        target.vPriceUnit = null;

        // Listeners are removed so the views can no longer call into the activity; each view
        // reference is then dropped as well.
        seeMoreView.setOnClickListener(null);
        seeMoreView = null;
        foregiftExplainView.setOnClickListener(null);
        foregiftExplainView = null;
        backView.setOnClickListener(null);
        backView = null;
        sharedView.setOnClickListener(null);
        sharedView = null;
        messageView.setOnClickListener(null);
        messageView = null;
        buyView.setOnClickListener(null);
        buyView = null;
    }
}
