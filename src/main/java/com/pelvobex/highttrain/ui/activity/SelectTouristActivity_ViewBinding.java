/*
 * ButterKnife binding for SelectTouristActivity: the constructor looks up each bound view, assigns
 * it to the activity's field and wires three views to the activity's click handlers. unbind clears
 * those fields and listeners and can run only once per binding.
 */
package com.pelvobex.highttrain.ui.activity;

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

public class SelectTouristActivity_ViewBinding implements Unbinder {
  private SelectTouristActivity target;

  /**
   * Kept so unbind can remove the click listeners from the same views.
   */
  private View view2131559468;

  private View view2131559469;

  private View view2131558910;

  @UiThread
  public SelectTouristActivity_ViewBinding(SelectTouristActivity target) {
    // Uses the window's decor view as the root to search for the bound ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectTouristActivity_ViewBinding(final SelectTouristActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout; the text names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.prl_select_back, "field 'ivSelectBack' and method 'onBackClick'");
    target.ivSelectBack = Utils.castView(view, R.id.prl_select_back, "field 'ivSelectBack'", PercentRelativeLayout.class);
    view2131559468 = view;
    // The debouncing listener ignores repeated clicks that arrive in quick succession before
    // calling onBackClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_tourist, "field 'tvAddTourist' and method 'onViewClicked'");
    target.tvAddTourist = Utils.castView(view, R.id.tv_add_tourist, "field 'tvAddTourist'", TextView.class);
    view2131559469 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views are looked up and cast in a single call.
    target.tvAdultAddnum = Utils.findRequiredViewAsType(source, R.id.tv_adult_addnum, "field 'tvAdultAddnum'", TextView.class);
    target.tvChildrenAddnum = Utils.findRequiredViewAsType(source, R.id.tv_children_addnum, "field 'tvChildrenAddnum'", TextView.class);
    target.tvAdultAddedNum = Utils.findRequiredViewAsType(source, R.id.tv_adult_added_num, "field 'tvAdultAddedNum'", TextView.class);
    target.tvChildrenAddedNum = Utils.findRequiredViewAsType(source, R.id.tv_children_added_num, "field 'tvChildrenAddedNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_order, "field 'tvOrder' and method 'onSubmitClick'");
    target.tvOrder = Utils.castView(view, R.id.tv_order, "field 'tvOrder'", TextView.class);
    view2131558910 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick(p0);
      }
    });
    target.lvTourist = Utils.findRequiredViewAsType(source, R.id.lv_tourist, "field 'lvTourist'", MyRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectTouristActivity target = this.target;
    // target is cleared below, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSelectBack = null;
    target.tvAddTourist = null;
    target.tvAdultAddnum = null;
    target.tvChildrenAddnum = null;
    target.tvAdultAddedNum = null;
    target.tvChildrenAddedNum = null;
    target.tvOrder = null;
    target.lvTourist = null;

    // Detaching the listeners drops their references to the activity.
    view2131559468.setOnClickListener(null);
    view2131559468 = null;
    view2131559469.setOnClickListener(null);
    view2131559469 = null;
    view2131558910.setOnClickListener(null);
    view2131558910 = null;
  }
}
