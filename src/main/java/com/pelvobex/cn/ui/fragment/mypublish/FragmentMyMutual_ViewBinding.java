/*
 * Fills FragmentMyMutual's list and empty-state fields from its inflated layout in the constructor
 * and nulls them again in unbind. Construction fails if either id is missing or the view has the
 * wrong type.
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

public class FragmentMyMutual_ViewBinding implements Unbinder {
  private FragmentMyMutual target;

  @UiThread
  public FragmentMyMutual_ViewBinding(FragmentMyMutual target, View source) {
    this.target = target;

    // The description string is used only in the exception message when the lookup fails.
    target.lvMutual = Utils.findRequiredViewAsType(source, R.id.lv_mutual, "field 'lvMutual'", RefreshListView.class);
    target.prlMutualSearchEmpty = Utils.findRequiredViewAsType(source, R.id.prl_mutual_search_empty, "field 'prlMutualSearchEmpty'", PercentRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentMyMutual target = this.target;
    // A second unbind throws, because the first call clears target before nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvMutual = null;
    target.prlMutualSearchEmpty = null;
  }
}
