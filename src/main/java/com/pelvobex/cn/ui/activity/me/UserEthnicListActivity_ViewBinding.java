/*
 * Connects UserEthnicListActivity to its layout by finding each required view in a source view,
 * storing it in the activity's fields, and sending back-button clicks through a debouncing
 * listener to onViewClicked. unbind clears those fields and the listener, and works only once.
 */
package com.pelvobex.cn.ui.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.cn.R;
import com.pelvobex.cn.ui.widget.MyRefreshListView;

public class UserEthnicListActivity_ViewBinding implements Unbinder {
  private UserEthnicListActivity target;

  private View backView;

  @UiThread
  public UserEthnicListActivity_ViewBinding(UserEthnicListActivity target) {
    // With no source given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserEthnicListActivity_ViewBinding(final UserEthnicListActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tv_title'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_ethnic, "field 'mListView'", MyRefreshListView.class);
    target.pll_no_data = Utils.findRequiredView(source, R.id.pll_no_data, "field 'pll_no_data'");
    target.tv_noDataHint = Utils.findRequiredViewAsType(source, R.id.tv_noDataHint, "field 'tv_noDataHint'", TextView.class);
    // The back button is kept in backView so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onViewClicked'");
    backView = view;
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
    UserEthnicListActivity target = this.target;
    // A null target means unbind has already run, so a second call throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.mListView = null;
    target.pll_no_data = null;
    target.tv_noDataHint = null;

    // Removing the listener stops a late click from calling into the activity after unbinding.
    backView.setOnClickListener(null);
    backView = null;
  }
}
