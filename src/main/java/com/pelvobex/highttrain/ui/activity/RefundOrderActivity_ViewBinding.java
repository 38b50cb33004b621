/*
 * Binds the views of a refund-order layout to fields of a RefundOrderActivity and routes clicks
 * from seven of them to the activity's single onViewClicked method. The constructor finds each
 * view by its R.id inside a source view and casts it to the field's declared type. For each
 * clickable view it also keeps the view in a private field and attaches a debouncing listener.
 * unbind reverses this by clearing the target's fields, detaching every listener and dropping the
 * stored views. Construction belongs on the UI thread, and all the ids must already be present
 * under the source view or the lookups fail.
 */
package com.pelvobex.highttrain.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.zhutiyou.R;
import com.jalredex.percent.PercentLinearLayout;
import com.jalredex.percent.PercentRelativeLayout;

public class RefundOrderActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null here is how unbind detects that the
     * bindings were already cleared.
     */
    private RefundOrderActivity target;

    /**
     * Each of these seven fields holds one clickable view so that unbind can still remove its
     * listener after the matching field on the target has been set to null.
     */
    private View view2131559445;
    private View view2131559446;
    private View view2131559453;
    private View view2131558931;
    private View view2131558933;
    private View view2131559459;
    private View view2131559457;

    @UiThread
    public RefundOrderActivity_ViewBinding(RefundOrderActivity target) {
        // Searches from the window's decor view, so every bound id must be somewhere in the
        // activity's window hierarchy once its content has been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RefundOrderActivity_ViewBinding(final RefundOrderActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the id is missing, and the error names the field and method
        // given in this string, which tells a maintainer which binding broke.
        view = Utils.findRequiredView(source, R.id.prlv_refundorder_back, "field 'prlvRefundorderBack' and method 'onViewClicked'");
        // castView checks that the found view really is a PercentRelativeLayout; a layout change
        // to another view type fails here rather than later in the activity.
        target.prlvRefundorderBack = Utils.castView(view, R.id.prlv_refundorder_back, "field 'prlvRefundorderBack'", PercentRelativeLayout.class);
        // Kept in this binding as well as on the target, because unbind nulls the target's field
        // before it detaches the listener.
        view2131559445 = view;
        // DebouncingOnClickListener drops a click that arrives before the previous click's reset
        // has run, so a fast double tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All seven clickable views call this same method and pass the clicked view as p0,
                // so the activity must tell them apart from that view.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_refundorder_contact, "field 'ivRefundorderContact' and method 'onViewClicked'");
        target.ivRefundorderContact = Utils.castView(view, R.id.iv_refundorder_contact, "field 'ivRefundorderContact'", ImageView.class);
        view2131559446 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views that need no click handling use findRequiredViewAsType, which does the lookup and
        // the type check in one call and keeps no extra reference here.
        target.tvRefundorderOrderstate = Utils.findRequiredViewAsType(source, R.id.tv_refundorder_orderstate, "field 'tvRefundorderOrderstate'", TextView.class);
        target.tvRefundorderPaytime = Utils.findRequiredViewAsType(source, R.id.tv_refundorder_paytime, "field 'tvRefundorderPaytime'", TextView.class);
        target.pllRefundorderPaydes = Utils.findRequiredViewAsType(source, R.id.pll_refundorder_paydes, "field 'pllRefundorderPaydes'", PercentLinearLayout.class);
        target.tvRefundorderTitle = Utils.findRequiredViewAsType(source, R.id.tv_refundorder_title, "field 'tvRefundorderTitle'", TextView.class);
        // Bound as a plain View with no cast, so any view type in the layout under this id is
        // accepted.
        target.tvRefundorderTitleline = Utils.findRequiredView(source, R.id.tv_refundorder_titleline, "field 'tvRefundorderTitleline'");
        target.tvRefundorderTitlestation = Utils.findRequiredViewAsType(source, R.id.tv_refundorder_titlestation, "field 'tvRefundorderTitlestation'", TextView.class);
        target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
        // Same four steps as the back view: look up, cast, remember for unbind, attach the shared
        // debounced handler.
        view = Utils.findRequiredView(source, R.id.prl_refundorder_backrule, "field 'prlRefundorderBackrule' and method 'onViewClicked'");
        target.prlRefundorderBackrule = Utils.castView(view, R.id.prl_refundorder_backrule, "field 'prlRefundorderBackrule'", PercentRelativeLayout.class);
        view2131559453 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvRefundorderShowPaytime = Utils.findRequiredViewAsType(source, R.id.tv_refundorder_show_paytime, "field 'tvRefundorderShowPaytime'", TextView.class);
        target.tvRefundorderShowPaytimeDay = Utils.findRequiredViewAsType(source, R.id.tv_refundorder_show_paytime_day, "field 'tvRefundorderShowPaytimeDay'", TextView.class);
        target.tvRefundorderShowPaytimeTime = Utils.findRequiredViewAsType(source, R.id.tv_refundorder_show_paytime_time, "field 'tvRefundorderShowPaytimeTime'", TextView.class);
        target.tvOrderinfoAultnum = Utils.findRequiredViewAsType(source, R.id.tv_orderinfo_aultnum, "field 'tvOrderinfoAultnum'", TextView.class);
        target.tvOrderinfoChildrennum = Utils.findRequiredViewAsType(source, R.id.tv_orderinfo_childrennum, "field 'tvOrderinfoChildrennum'", TextView.class);
        target.rllOrderinfoTouristContainer = Utils.findRequiredViewAsType(source, R.id.rll_orderinfo_tourist_container, "field 'rllOrderinfoTouristContainer'", PercentLinearLayout.class);
        target.tvOrderinfoOpen = Utils.findRequiredViewAsType(source, R.id.tv_orderinfo_open, "field 'tvOrderinfoOpen'", TextView.class);
        view = Utils.findRequiredView(source, R.id.prl_orderinfo_open, "field 'prlOrderinfoOpen' and method 'onViewClicked'");
        target.prlOrderinfoOpen = Utils.castView(view, R.id.prl_orderinfo_open, "field 'prlOrderinfoOpen'", PercentRelativeLayout.class);
        view2131558931 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivOrderinfoDetial = Utils.findRequiredViewAsType(source, R.id.iv_orderinfo_detial, "field 'ivOrderinfoDetial'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.prl_orderinfo_price_detial, "field 'prlOrderinfoPriceDetial' and method 'onViewClicked'");
        target.prlOrderinfoPriceDetial = Utils.castView(view, R.id.prl_orderinfo_price_detial, "field 'prlOrderinfoPriceDetial'", PercentRelativeLayout.class);
        view2131558933 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvOrderinfoOrdernum = Utils.findRequiredViewAsType(source, R.id.tv_orderinfo_ordernum, "field 'tvOrderinfoOrdernum'", TextView.class);
        target.tvOrderinfoOrderprice = Utils.findRequiredViewAsType(source, R.id.tv_orderinfo_orderprice, "field 'tvOrderinfoOrderprice'", TextView.class);
        // Bound as a TextView that also takes clicks, so it is both read through the field and
        // routed to onViewClicked.
        view = Utils.findRequiredView(source, R.id.tv_refundorder_ensure, "field 'tvRefundorderEnsure' and method 'onViewClicked'");
        target.tvRefundorderEnsure = Utils.castView(view, R.id.tv_refundorder_ensure, "field 'tvRefundorderEnsure'", TextView.class);
        view2131559459 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivAll = Utils.findRequiredViewAsType(source, R.id.iv_all, "field 'ivAll'", ImageView.class);
        // The last of the seven clickable views; any new clickable view needs its own stored field
        // here and matching cleanup in unbind.
        view = Utils.findRequiredView(source, R.id.prl_refundorder_all, "field 'prlRefundorderAll' and method 'onViewClicked'");
        target.prlRefundorderAll = Utils.castView(view, R.id.prl_refundorder_all, "field 'prlRefundorderAll'", PercentRelativeLayout.class);
        view2131559457 = view;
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
        // Copied to a local before the field is nulled, so the rest of this method can still reach
        // the activity's fields.
        RefundOrderActivity target = this.target;
        // A second call throws instead of silently doing nothing, because the first call already
        // left this.target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments the activity no longer refers to any of the views, and any later
        // use of these fields in the activity throws NullPointerException.
        target.prlvRefundorderBack = null;
        target.ivRefundorderContact = null;
        target.tvRefundorderOrderstate = null;
        target.tvRefundorderPaytime = null;
        target.pllRefundorderPaydes = null;
        target.tvRefundorderTitle = null;
        target.tvRefundorderTitleline = null;
        target.tvRefundorderTitlestation = null;
        target.iv = null;
        target.prlRefundorderBackrule = null;
        target.tvRefundorderShowPaytime = null;
        target.tvRefundorderShowPaytimeDay = null;
        target.tvRefundorderShowPaytimeTime = null;
        target.tvOrderinfoAultnum = null;
        target.tvOrderinfoChildrennum = null;
        target.rllOrderinfoTouristContainer = null;
        target.tvOrderinfoOpen = null;
        target.prlOrderinfoOpen = null;
        target.ivOrderinfoDetial = null;
        target.prlOrderinfoPriceDetial = null;
        target.tvOrderinfoOrdernum = null;
        target.tvOrderinfoOrderprice = null;
        target.tvRefundorderEnsure = null;
        target.ivAll = null;
        target.prlRefundorderAll = null;

        // Listeners are removed through the stored views because the target's fields are already
        // null. Each anonymous listener holds the target, so a listener left attached would keep
        // the activity reachable from its view.
        view2131559445.setOnClickListener(null);
        view2131559445 = null;
        view2131559446.setOnClickListener(null);
        view2131559446 = null;
        view2131559453.setOnClickListener(null);
        view2131559453 = null;
        view2131558931.setOnClickListener(null);
        view2131558931 = null;
        view2131558933.setOnClickListener(null);
        view2131558933 = null;
        view2131559459.setOnClickListener(null);
        view2131559459 = null;
        view2131559457.setOnClickListener(null);
        view2131559457 = null;
    }
}
