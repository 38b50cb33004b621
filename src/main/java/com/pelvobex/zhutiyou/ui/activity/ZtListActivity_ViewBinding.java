/*
 * Finds the activity's views by id under one root view, stores them in the activity's fields, and
 * wires five clickable views to the activity's handler methods through debouncing click listeners.
 * The one-argument constructor uses the window's decor view as that root, so the content view must
 * already be set when it runs. Each clicked view is also kept in a field of its own so unbind can
 * detach its listener later. unbind nulls every bound field and listener and works once per
 * binding; a second call throws.
 */
package com.pelvobex.zhutiyou.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.highttrain.ui.widget.MyRefreshListView;
import com.pelvobex.zhutiyou.R;
import com.jalredex.percent.PercentLinearLayout;

public class ZtListActivity_ViewBinding implements Unbinder {
  private ZtListActivity target;

  /**
   * Each of these view fields holds one clicked view for unbind; the numeric names are used as
   * they stand.
   */
  private View view2131558523;

  private View view2131558840;

  private View view2131558842;

  private View view2131558845;

  private View view2131558848;

  @UiThread
  public ZtListActivity_ViewBinding(ZtListActivity target) {
    // Uses the whole window as the search root, so any view id in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZtListActivity_ViewBinding(final ZtListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the field when the id is absent; the
    // AsType variant also fails if the view has another class.
    target.titleMap = Utils.findRequiredView(source, R.id.title_map, "field 'titleMap'");
    target.rvThemeType = Utils.findRequiredViewAsType(source, R.id.rv_theme_type, "field 'rvThemeType'", RecyclerView.class);
    target.tv01 = Utils.findRequiredViewAsType(source, R.id.tv_01, "field 'tv01'", TextView.class);
    target.tv02 = Utils.findRequiredViewAsType(source, R.id.tv_02, "field 'tv02'", TextView.class);
    target.tv03 = Utils.findRequiredViewAsType(source, R.id.tv_03, "field 'tv03'", TextView.class);
    target.pll_tag = Utils.findRequiredViewAsType(source, R.id.pll_tag, "field 'pll_tag'", PercentLinearLayout.class);
    target.div_line = Utils.findRequiredView(source, R.id.div_line, "field 'div_line'");
    target.pllPanel = Utils.findRequiredViewAsType(source, R.id.pll_panel, "field 'pllPanel'", PercentLinearLayout.class);
    target.iv_03 = Utils.findRequiredViewAsType(source, R.id.iv_03, "field 'iv_03'", ImageView.class);
    target.iv_02 = Utils.findRequiredViewAsType(source, R.id.iv_02, "field 'iv_02'", ImageView.class);
    target.iv_01 = Utils.findRequiredViewAsType(source, R.id.iv_01, "field 'iv_01'", ImageView.class);
    target.vThemeSearchEmpty = Utils.findRequiredView(source, R.id.prl_theme_search_empty, "field 'vThemeSearchEmpty'");
    target.zhutiListview = Utils.findRequiredViewAsType(source, R.id.rlv_zhuti_listview, "field 'zhutiListview'", MyRefreshListView.class);
    // The description names the handler method, so a missing id is reported against that method.
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onBackClick'");
    view2131558523 = view;
    // Butter Knife's debouncing listener ignores further clicks on any debounced view until the
    // main thread re-enables clicks, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_search, "method 'onSearchClick'");
    view2131558840 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.prl_01, "method 'onPrl1Click'");
    view2131558842 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrl1Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.prl_02, "method 'onPrl2Click'");
    view2131558845 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrl2Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.prl_03, "method 'onPrl3Click'");
    view2131558848 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrl3Click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ZtListActivity target = this.target;
    // A cleared target means unbind already ran, so a second call fails here instead of touching
    // nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest makes any later unbind call hit the guard above.
    this.target = null;

    target.titleMap = null;
    target.rvThemeType = null;
    target.tv01 = null;
    target.tv02 = null;
    target.tv03 = null;
    target.pll_tag = null;
    target.div_line = null;
    target.pllPanel = null;
    target.iv_03 = null;
    target.iv_02 = null;
    target.iv_01 = null;
    target.vThemeSearchEmpty = null;
    target.zhutiListview = null;

    // The anonymous listeners hold the activity as target, so removing them lets the views stop
    // referencing it.
    view2131558523.setOnClickListener(null);
    view2131558523 = null;
    view2131558840.setOnClickListener(null);
    view2131558840 = null;
    view2131558842.setOnClickListener(null);
    view2131558842 = null;
    view2131558845.setOnClickListener(null);
    view2131558845 = null;
    view2131558848.setOnClickListener(null);
    view2131558848 = null;
  }
}
