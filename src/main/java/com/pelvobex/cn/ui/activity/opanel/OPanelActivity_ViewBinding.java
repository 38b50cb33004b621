/*
 * Connects the views of an OPanelActivity's layout to the activity's fields and sends clicks on
 * six of them to the activity's single onClick(View). The constructor looks up each view by
 * resource id under a root view, casting where the field has a specific type, and keeps its own
 * references to the clickable views. unbind reverses this once: it nulls the target's view fields
 * and removes those listeners, and a second call throws IllegalStateException.
 */
package com.pelvobex.cn.ui.activity.opanel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.cn.R;

public class OPanelActivity_ViewBinding implements Unbinder {
  private OPanelActivity target;

  /**
   * Separate references to the clickable views, so unbind can remove their listeners after the
   * target's fields are cleared; iv_close is held only here because the target has no field for
   * it.
   */
  private View tvXcView;
  private View tvTqView;
  private View lyChangeView;
  private View ivDzView;
  private View rlLovedataView;
  private View ivCloseView;

  @UiThread
  public OPanelActivity_ViewBinding(OPanelActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OPanelActivity_ViewBinding(final OPanelActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found untyped once so the same instance can be cast
    // into the field, stored above and given its listener.
    View view;
    target.tv_hello = Utils.findRequiredViewAsType(source, R.id.tv_hello, "field 'tv_hello'", TextView.class);
    target.ly_xc = Utils.findRequiredViewAsType(source, R.id.ly_xc, "field 'ly_xc'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_xc, "field 'tv_xc' and method 'onClick'");
    target.tv_xc = Utils.castView(view, R.id.tv_xc, "field 'tv_xc'", TextView.class);
    tvXcView = view;
    // Every listener calls the same target.onClick, so the activity must tell the views apart by
    // their id; the debouncing listener drops further taps until the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tq, "field 'tv_tq' and method 'onClick'");
    target.tv_tq = Utils.castView(view, R.id.tv_tq, "field 'tv_tq'", TextView.class);
    tvTqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Stored as a plain View with no cast, so the field needs no specific widget type.
    target.ly_tq = Utils.findRequiredView(source, R.id.ly_tq, "field 'ly_tq'");
    target.iv_tq_icon1 = Utils.findRequiredViewAsType(source, R.id.iv_tq_icon1, "field 'iv_tq_icon1'", ImageView.class);
    target.tv_tq_date1 = Utils.findRequiredViewAsType(source, R.id.tv_tq_date1, "field 'tv_tq_date1'", TextView.class);
    target.tv_tq_wendu1 = Utils.findRequiredViewAsType(source, R.id.tv_tq_wendu1, "field 'tv_tq_wendu1'", TextView.class);
    target.iv_tq_icon2 = Utils.findRequiredViewAsType(source, R.id.iv_tq_icon2, "field 'iv_tq_icon2'", ImageView.class);
    target.tv_tq_date2 = Utils.findRequiredViewAsType(source, R.id.tv_tq_date2, "field 'tv_tq_date2'", TextView.class);
    target.tv_tq_wendu2 = Utils.findRequiredViewAsType(source, R.id.tv_tq_wendu2, "field 'tv_tq_wendu2'", TextView.class);
    target.iv_tq_icon3 = Utils.findRequiredViewAsType(source, R.id.iv_tq_icon3, "field 'iv_tq_icon3'", ImageView.class);
    target.tv_tq_date3 = Utils.findRequiredViewAsType(source, R.id.tv_tq_date3, "field 'tv_tq_date3'", TextView.class);
    target.tv_tq_wendu3 = Utils.findRequiredViewAsType(source, R.id.tv_tq_wendu3, "field 'tv_tq_wendu3'", TextView.class);
    target.tv_tj = Utils.findRequiredViewAsType(source, R.id.tv_tj, "field 'tv_tj'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_change, "field 'ly_change' and method 'onClick'");
    target.ly_change = view;
    lyChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rv_recommend = Utils.findRequiredViewAsType(source, R.id.rv_recommend, "field 'rv_recommend'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_dz, "field 'iv_dz' and method 'onClick'");
    target.iv_dz = Utils.castView(view, R.id.iv_dz, "field 'iv_dz'", ImageView.class);
    ivDzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_lovedata, "field 'rl_lovedata' and method 'onClick'");
    target.rl_lovedata = view;
    rlLovedataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_lovedata = Utils.findRequiredViewAsType(source, R.id.tv_lovedata, "field 'tv_lovedata'", TextView.class);
    target.rl_tj = Utils.findRequiredView(source, R.id.rl_tj, "field 'rl_tj'");
    // Found only to attach the click handler; the message names just the method, because nothing
    // on the target stores this view.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled first, so a repeated unbind hits the
    // null check and throws instead of clearing twice.
    OPanelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding on to views after unbind.
    target.tv_hello = null;
    target.ly_xc = null;
    target.tv_xc = null;
    target.tv_tq = null;
    target.ly_tq = null;
    target.iv_tq_icon1 = null;
    target.tv_tq_date1 = null;
    target.tv_tq_wendu1 = null;
    target.iv_tq_icon2 = null;
    target.tv_tq_date2 = null;
    target.tv_tq_wendu2 = null;
    target.iv_tq_icon3 = null;
    target.tv_tq_date3 = null;
    target.tv_tq_wendu3 = null;
    target.tv_tj = null;
    target.ly_change = null;
    target.rv_recommend = null;
    target.iv_dz = null;
    target.rl_lovedata = null;
    target.tv_lovedata = null;
    target.rl_tj = null;

    // The anonymous listeners capture target, so removing them also drops the views' hold on the
    // activity.
    tvXcView.setOnClickListener(null);
    tvXcView = null;
    tvTqView.setOnClickListener(null);
    tvTqView = null;
    lyChangeView.setOnClickListener(null);
    lyChangeView = null;
    ivDzView.setOnClickListener(null);
    ivDzView = null;
    rlLovedataView.setOnClickListener(null);
    rlLovedataView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
