/*
 * Links WeekendSearchActivity's bound fields to views found in a root view and routes taps on the
 * clear icon, theme search button and cancel text to onViewClicked. The constructor fills the
 * fields and keeps the three clickable views, and unbind must be called at most once to null the
 * fields and drop those listeners.
 */
package com.pelvobex.tribe.weekend.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.weekend.ui.view.FlowLayout;
import com.pelvobex.tribe.weekend.ui.widget.MyRefreshListView;

public class WeekendSearchActivity_ViewBinding implements Unbinder {
  private WeekendSearchActivity target;

  /**
   * Each of these three fields keeps a clickable view so unbind can remove its listener.
   */
  private View view2131558898;

  private View view2131558923;

  private View view2131558896;

  @UiThread
  public WeekendSearchActivity_ViewBinding(WeekendSearchActivity target) {
    // Without an explicit root, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeekendSearchActivity_ViewBinding(final WeekendSearchActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the field when the view is absent or has the wrong
    // type.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search_key, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_search_clear, "field 'ivClear' and method 'onViewClicked'");
    target.ivClear = Utils.castView(view, R.id.iv_search_clear, "field 'ivClear'", ImageView.class);
    view2131558898 = view;
    // Taps go through a debouncing listener before reaching onViewClicked, which tells the views
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.fvType = Utils.findRequiredViewAsType(source, R.id.fv_type, "field 'fvType'", FlowLayout.class);
    target.vType = Utils.findRequiredView(source, R.id.pll_type, "field 'vType'");
    target.lvSearchList = Utils.findRequiredViewAsType(source, R.id.lv_search_list, "field 'lvSearchList'", MyRefreshListView.class);
    target.vSearchEmpty = Utils.findRequiredView(source, R.id.prl_weekend_search_empty, "field 'vSearchEmpty'");
    view = Utils.findRequiredView(source, R.id.ib_theme_search, "method 'onViewClicked'");
    view2131558896 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    view2131558923 = view;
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
    WeekendSearchActivity target = this.target;
    // A second call finds target already null and throws, so unbind is a one-time operation.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.ivClear = null;
    target.fvType = null;
    target.vType = null;
    target.lvSearchList = null;
    target.vSearchEmpty = null;

    // Clearing the listeners stops these views from keeping a reference to the activity after
    // unbinding.
    view2131558898.setOnClickListener(null);
    view2131558898 = null;
    view2131558896.setOnClickListener(null);
    view2131558896 = null;
    view2131558923.setOnClickListener(null);
    view2131558923 = null;
  }
}
