/*
 * Binds WaitOrderInfoActivity's fields to views in its layout, wires six clickable views to its
 * onViewClicked method, and undoes all of this on unbind. The constructor looks each id up under
 * the source view, checks the view's type and assigns it to the matching activity field. For
 * clickable ids it also installs a debouncing listener and keeps the view in a private field.
 * unbind nulls the activity fields, detaches those listeners and refuses to run twice.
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

public class WaitOrderInfoActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that null marks the bindings as cleared.
   */
  private WaitOrderInfoActivity target;

  /**
   * The six views that received click listeners, kept only so unbind can detach each listener and
   * drop the reference.
   */
  private View view2131559608;
  private View view2131559609;
  private View view2131559616;
  private View view2131558931;
  private View view2131558933;
  private View view2131559459;

  @UiThread
  public WaitOrderInfoActivity_ViewBinding(WaitOrderInfoActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole window's
    // view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WaitOrderInfoActivity_ViewBinding(final WaitOrderInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent. The description text names the field and
    // method so that error points at the missing binding.
    view = Utils.findRequiredView(source, R.id.prlv_write_back, "field 'prlvWriteBack' and method 'onViewClicked'");
    // castView throws when the found view is not of the field's declared type, instead of leaving
    // a wrongly typed field.
    target.prlvWriteBack = Utils.castView(view, R.id.prlv_write_back, "field 'prlvWriteBack'", PercentRelativeLayout.class);
    view2131559608 = view;
    // Forwards the click to onViewClicked with the clicked view, whose id picks the branch there.
    // The debouncing base class drops rapid repeat clicks, so a double tap on back or on the
    // toggle acts once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_write_contact, "field 'ivWriteContact' and method 'onViewClicked'");
    target.ivWriteContact = Utils.castView(view, R.id.iv_write_contact, "field 'ivWriteContact'", ImageView.class);
    view2131559609 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Fields with no click method are found and type-checked in a single call, and no view
    // reference is kept for them.
    target.tvWriteOrderstate = Utils.findRequiredViewAsType(source, R.id.tv_write_orderstate, "field 'tvWriteOrderstate'", TextView.class);
    target.tvWritePaytime = Utils.findRequiredViewAsType(source, R.id.tv_write_paytime, "field 'tvWritePaytime'", TextView.class);
    target.pllWritePaydes = Utils.findRequiredViewAsType(source, R.id.pll_write_paydes, "field 'pllWritePaydes'", PercentLinearLayout.class);
    target.tvWriteTitle = Utils.findRequiredViewAsType(source, R.id.tv_write_title, "field 'tvWriteTitle'", TextView.class);
    // tvWriteTitleline is declared as a plain View, so it is assigned without a type cast.
    target.tvWriteTitleline = Utils.findRequiredView(source, R.id.tv_write_titleline, "field 'tvWriteTitleline'");
    target.tvWriteTitlestation = Utils.findRequiredViewAsType(source, R.id.tv_write_titlestation, "field 'tvWriteTitlestation'", TextView.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.prl_write_backrule, "field 'prlWriteBackrule' and method 'onViewClicked'");
    target.prlWriteBackrule = Utils.castView(view, R.id.prl_write_backrule, "field 'prlWriteBackrule'", PercentRelativeLayout.class);
    view2131559616 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWriteShowPaytime = Utils.findRequiredViewAsType(source, R.id.tv_write_show_paytime, "field 'tvWriteShowPaytime'", TextView.class);
    target.tvWriteShowPaytimeDay = Utils.findRequiredViewAsType(source, R.id.tv_write_show_paytime_day, "field 'tvWriteShowPaytimeDay'", TextView.class);
    target.tvWriteShowPaytimeTime = Utils.findRequiredViewAsType(source, R.id.tv_write_show_paytime_time, "field 'tvWriteShowPaytimeTime'", TextView.class);
    target.tvRefundnumTitle = Utils.findRequiredViewAsType(source, R.id.tv_refundnum_title, "field 'tvRefundnumTitle'", TextView.class);
    target.tvRefundnum = Utils.findRequiredViewAsType(source, R.id.tv_refundnum, "field 'tvRefundnum'", TextView.class);
    target.tvTimeTitle = Utils.findRequiredViewAsType(source, R.id.tv_time_title, "field 'tvTimeTitle'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    target.tvRefundState = Utils.findRequiredViewAsType(source, R.id.tv_refund_state, "field 'tvRefundState'", TextView.class);
    target.tvNameTitle = Utils.findRequiredViewAsType(source, R.id.tv_name_title, "field 'tvNameTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvIdtypeTitle = Utils.findRequiredViewAsType(source, R.id.tv_idtype_title, "field 'tvIdtypeTitle'", TextView.class);
    target.tvIdnum = Utils.findRequiredViewAsType(source, R.id.tv_idnum, "field 'tvIdnum'", TextView.class);
    target.tvRefundState2 = Utils.findRequiredViewAsType(source, R.id.tv_refund_state2, "field 'tvRefundState2'", TextView.class);
    target.tvOrderinfoAultnum = Utils.findRequiredViewAsType(source, R.id.tv_orderinfo_aultnum, "field 'tvOrderinfoAultnum'", TextView.class);
    target.tvOrderinfoChildrennum = Utils.findRequiredViewAsType(source, R.id.tv_orderinfo_childrennum, "field 'tvOrderinfoChildrennum'", TextView.class);
    // The container into which the activity's list renderers add and remove tourist rows. It must
    // be a PercentLinearLayout, or the cast check fails.
    target.rllOrderinfoTouristContainer = Utils.findRequiredViewAsType(source, R.id.rll_orderinfo_tourist_container, "field 'rllOrderinfoTouristContainer'", PercentLinearLayout.class);
    target.tvOrderinfoOpen = Utils.findRequiredViewAsType(source, R.id.tv_orderinfo_open, "field 'tvOrderinfoOpen'", TextView.class);
    // The toggle row. Each click here makes the activity switch between the collapsed and full
    // tourist lists.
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
    target.tvOrderinfoLyb = Utils.findRequiredViewAsType(source, R.id.tv_orderinfo_lyb, "field 'tvOrderinfoLyb'", TextView.class);
    target.tvOrderinfoYouhuiquan = Utils.findRequiredViewAsType(source, R.id.tv_orderinfo_youhuiquan, "field 'tvOrderinfoYouhuiquan'", TextView.class);
    target.tvOrderinfoMymoney = Utils.findRequiredViewAsType(source, R.id.tv_orderinfo_mymoney, "field 'tvOrderinfoMymoney'", TextView.class);
    target.tvOrderinfoPaymoney = Utils.findRequiredViewAsType(source, R.id.tv_orderinfo_paymoney, "field 'tvOrderinfoPaymoney'", TextView.class);
    target.tvOrderinfoOrdertime = Utils.findRequiredViewAsType(source, R.id.tv_orderinfo_ordertime, "field 'tvOrderinfoOrdertime'", TextView.class);
    target.tvOrderinfoOrderday = Utils.findRequiredViewAsType(source, R.id.tv_orderinfo_orderday, "field 'tvOrderinfoOrderday'", TextView.class);
    // The last clickable view. Like the others, it is both assigned to its field and stored for
    // listener removal.
    view = Utils.findRequiredView(source, R.id.tv_refundorder_ensure, "field 'tvRefundorderEnsure' and method 'onViewClicked'");
    target.tvRefundorderEnsure = Utils.castView(view, R.id.tv_refundorder_ensure, "field 'tvRefundorderEnsure'", TextView.class);
    view2131559459 = view;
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
    WaitOrderInfoActivity target = this.target;
    // A second unbind fails fast with IllegalStateException, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else means a later unbind always hits the check above, even
    // if this call stops partway.
    this.target = null;

    // Nulls every bound field, so the activity no longer refers to the views after unbinding.
    target.prlvWriteBack = null;
    target.ivWriteContact = null;
    target.tvWriteOrderstate = null;
    target.tvWritePaytime = null;
    target.pllWritePaydes = null;
    target.tvWriteTitle = null;
    target.tvWriteTitleline = null;
    target.tvWriteTitlestation = null;
    target.iv = null;
    target.prlWriteBackrule = null;
    target.tvWriteShowPaytime = null;
    target.tvWriteShowPaytimeDay = null;
    target.tvWriteShowPaytimeTime = null;
    target.tvRefundnumTitle = null;
    target.tvRefundnum = null;
    target.tvTimeTitle = null;
    target.tvDay = null;
    target.tvRefundState = null;
    target.tvNameTitle = null;
    target.tvName = null;
    target.tvIdtypeTitle = null;
    target.tvIdnum = null;
    target.tvRefundState2 = null;
    target.tvOrderinfoAultnum = null;
    target.tvOrderinfoChildrennum = null;
    target.rllOrderinfoTouristContainer = null;
    target.tvOrderinfoOpen = null;
    target.prlOrderinfoOpen = null;
    target.ivOrderinfoDetial = null;
    target.prlOrderinfoPriceDetial = null;
    target.tvOrderinfoOrdernum = null;
    target.tvOrderinfoOrderprice = null;
    target.tvOrderinfoLyb = null;
    target.tvOrderinfoYouhuiquan = null;
    target.tvOrderinfoMymoney = null;
    target.tvOrderinfoPaymoney = null;
    target.tvOrderinfoOrdertime = null;
    target.tvOrderinfoOrderday = null;
    target.tvRefundorderEnsure = null;

    // Detaches each stored listener, because those anonymous listeners hold a reference to the
    // activity, then drops the view reference.
    view2131559608.setOnClickListener(null);
    view2131559608 = null;
    view2131559609.setOnClickListener(null);
    view2131559609 = null;
    view2131559616.setOnClickListener(null);
    view2131559616 = null;
    view2131558931.setOnClickListener(null);
    view2131558931 = null;
    view2131558933.setOnClickListener(null);
    view2131558933 = null;
    view2131559459.setOnClickListener(null);
    view2131559459 = null;
  }
}
