/*
 * Butter Knife binding that fills WeekendClassifyFragment's list and empty-view fields from a
 * view, and clears them on unbind.
 */
package com.pelvobex.tribe.weekend.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.weekend.ui.widget.MyRefreshListView;

public class WeekendClassifyFragment_ViewBinding implements Unbinder {
  private WeekendClassifyFragment target;

  @UiThread
  public WeekendClassifyFragment_ViewBinding(WeekendClassifyFragment target, View source) {
    this.target = target;

    // A required lookup: a missing id or wrong view type throws, naming the field in the message.
    target.lvSearchList = Utils.findRequiredViewAsType(source, R.id.lv_search_list, "field 'lvSearchList'", MyRefreshListView.class);
    target.vSearchEmpty = Utils.findRequiredView(source, R.id.prl_weekend_search_empty, "field 'vSearchEmpty'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WeekendClassifyFragment target = this.target;
    // A second unbind throws because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvSearchList = null;
    target.vSearchEmpty = null;
  }
}
