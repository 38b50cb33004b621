/*
 * Wires the annotated fields and the back button of HotThemeListActivity to views found by ID, and
 * clears them again on unbind. Each lookup is required, so a missing or wrongly typed view fails
 * at construction. The back button view is kept in prlBackView so that unbind can detach its
 * listener.
 */
package com.pelvobex.zhutiyou.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.highttrain.ui.widget.MyRefreshListView;
import com.pelvobex.zhutiyou.R;
import com.jalredex.percent.PercentRelativeLayout;

public class HotThemeListActivity_ViewBinding implements Unbinder {
  private HotThemeListActivity target;

  private View prlBackView;

  @UiThread
  public HotThemeListActivity_ViewBinding(HotThemeListActivity target) {
    // With no explicit root, views are looked up from the activity window's decor view, so the
    // content view must already be set, as onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HotThemeListActivity_ViewBinding(final HotThemeListActivity target, View source) {
    this.target = target;

    View view;
    target.prlTitle = Utils.findRequiredViewAsType(source, R.id.prl_title, "field 'prlTitle'", PercentRelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.vTitleLine = Utils.findRequiredView(source, R.id.title_line, "field 'vTitleLine'");
    target.mListView = Utils.findRequiredViewAsType(source, R.id.rlv_theme, "field 'mListView'", MyRefreshListView.class);
    view = Utils.findRequiredView(source, R.id.prl_back, "method 'onBackClick'");
    prlBackView = view;
    // The debouncing listener drops clicks that arrive in quick succession before forwarding one
    // to onBackClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HotThemeListActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.prlTitle = null;
    target.tvTitle = null;
    target.vTitleLine = null;
    target.mListView = null;

    prlBackView.setOnClickListener(null);
    prlBackView = null;
  }
}
