/*
 * Wires the tourist-selection activity to its layout: it looks up the list view and three
 * clickable views, and routes each click through a debouncing listener to a method of the
 * activity. It keeps those views so that unbind can detach their listeners and clear the
 * activity's reference.
 */
package com.pelvobex.zhutiyou.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.highttrain.ui.widget.MyRefreshListView;
import com.pelvobex.zhutiyou.R;

public class SelectTouristActivity2_ViewBinding implements Unbinder {
  private SelectTouristActivity2 target;

  private View tvOrderView;
  private View prlSelectBackView;
  private View tvAddTouristView;

  @UiThread
  public SelectTouristActivity2_ViewBinding(SelectTouristActivity2 target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectTouristActivity2_ViewBinding(final SelectTouristActivity2 target, View source) {
    this.target = target;

    View view;
    // The required lookups throw when an id is missing from source, so a layout lacking any of
    // these views fails at binding time.
    target.lvTourist = Utils.findRequiredViewAsType(source, R.id.lv_tourist, "field 'lvTourist'", MyRefreshListView.class);
    view = Utils.findRequiredView(source, R.id.tv_order, "method 'onSubmitClick'");
    tvOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.prl_select_back, "method 'onBackClick'");
    prlSelectBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_tourist, "method 'onViewClicked'");
    tvAddTouristView = view;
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
    SelectTouristActivity2 target = this.target;
    // A second unbind call finds target already null and throws instead of silently repeating the
    // cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvTourist = null;

    tvOrderView.setOnClickListener(null);
    tvOrderView = null;
    prlSelectBackView.setOnClickListener(null);
    prlSelectBackView = null;
    tvAddTouristView.setOnClickListener(null);
    tvAddTouristView = null;
  }
}
