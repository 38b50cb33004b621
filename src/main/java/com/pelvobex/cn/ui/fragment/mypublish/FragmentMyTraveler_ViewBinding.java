/*
 * Binds the fragment's two views for ButterKnife. The constructor finds each view in source and
 * assigns it to the matching field, failing if a view is missing or has the wrong type. unbind
 * drops the target and nulls both fields.
 */
package com.pelvobex.cn.ui.fragment.mypublish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvobex.cn.R;
import com.jalredex.chat.widget.RefreshListView;
import com.jalredex.percent.PercentRelativeLayout;

public class FragmentMyTraveler_ViewBinding implements Unbinder {
  private FragmentMyTraveler target;

  @UiThread
  public FragmentMyTraveler_ViewBinding(FragmentMyTraveler target, View source) {
    this.target = target;

    target.lvTraveler = Utils.findRequiredViewAsType(source, R.id.lv_traveler, "field 'lvTraveler'", RefreshListView.class);
    target.prlTravelerSearchEmpty = Utils.findRequiredViewAsType(source, R.id.prl_traveler_search_empty, "field 'prlTravelerSearchEmpty'", PercentRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentMyTraveler target = this.target;
    // Clearing target first means a second unbind call throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvTraveler = null;
    target.prlTravelerSearchEmpty = null;
  }
}
