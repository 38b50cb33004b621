/*
 * Wires the activity's views and click handlers to the layout and undoes that on unbind. The
 * constructors look up the list and the empty panel by id into the activity's fields, and attach
 * debouncing click listeners to the back and finish views that call onIvBackClicked and
 * onTvFinishClicked. The clicked views are kept in fields so unbind can detach their listeners.
 */
package com.pelvobex.traveler2.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.traveler.R;
import com.jalredex.chat.widget.RefreshListView;
import com.jalredex.percent.PercentRelativeLayout;

public class TravelerRelateLineActivity_ViewBinding implements Unbinder {
  private TravelerRelateLineActivity target;

  private View view2131558755;

  private View view2131559632;

  @UiThread
  public TravelerRelateLineActivity_ViewBinding(TravelerRelateLineActivity target) {
    // With no explicit root the window's decor view is searched, so every id must be in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TravelerRelateLineActivity_ViewBinding(final TravelerRelateLineActivity target,
      View source) {
    this.target = target;

    View view;
    target.lvMainList = Utils.findRequiredViewAsType(source, R.id.lv_main_list, "field 'lvMainList'", RefreshListView.class);
    target.prlSearchEmpty = Utils.findRequiredViewAsType(source, R.id.prl_search_empty, "field 'prlSearchEmpty'", PercentRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onIvBackClicked'");
    view2131558755 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finish, "method 'onTvFinishClicked'");
    view2131559632 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvFinishClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TravelerRelateLineActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvMainList = null;
    target.prlSearchEmpty = null;

    // Removing the listeners stops a later click from calling back into the activity.
    view2131558755.setOnClickListener(null);
    view2131558755 = null;
    view2131559632.setOnClickListener(null);
    view2131559632 = null;
  }
}
