/*
 * Fills FragmentMyTogether's list and empty-state fields from its inflated layout in the
 * constructor, throwing if either id is missing or the view has the wrong type, and nulls both
 * fields in unbind.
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

public class FragmentMyTogether_ViewBinding implements Unbinder {
  private FragmentMyTogether target;

  @UiThread
  public FragmentMyTogether_ViewBinding(FragmentMyTogether target, View source) {
    this.target = target;

    target.lvTogether = Utils.findRequiredViewAsType(source, R.id.lv_together, "field 'lvTogether'", RefreshListView.class);
    target.prlTogetherSearchEmpty = Utils.findRequiredViewAsType(source, R.id.prl_together_search_empty, "field 'prlTogetherSearchEmpty'", PercentRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentMyTogether target = this.target;
    // Unbinding twice throws, because the first call clears target before nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvTogether = null;
    target.prlTogetherSearchEmpty = null;
  }
}
