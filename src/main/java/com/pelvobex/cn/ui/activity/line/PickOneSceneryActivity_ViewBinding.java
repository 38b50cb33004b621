/*
 * Binds PickOneSceneryActivity's views for ButterKnife. It finds each required view under a root
 * view, stores it in the activity's fields, and sends clicks on the back and confirm buttons to
 * target.onClick through DebouncingOnClickListener. unbind undoes all of this by clearing the
 * fields and the click listeners, and it can succeed only once.
 */
package com.pelvobex.cn.ui.activity.line;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.cn.R;

public class PickOneSceneryActivity_ViewBinding implements Unbinder {
  private PickOneSceneryActivity target;

  /**
   * The back button view, kept so unbind can remove its click listener; view2131691805 does the
   * same for the confirm button.
   */
  private View view2131691798;

  private View view2131691805;

  @UiThread
  public PickOneSceneryActivity_ViewBinding(PickOneSceneryActivity target) {
    // Searches the window's decor view for the ids, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PickOneSceneryActivity_ViewBinding(final PickOneSceneryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.ib_back_to_map, "field 'ibBackToMap' and method 'onClick'");
    target.ibBackToMap = Utils.castView(view, R.id.ib_back_to_map, "field 'ibBackToMap'", ImageButton.class);
    view2131691798 = view;
    // The debouncing listener filters rapid repeated clicks before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lvCity = Utils.findRequiredViewAsType(source, R.id.lv_city, "field 'lvCity'", ListView.class);
    target.lvScenic = Utils.findRequiredViewAsType(source, R.id.lv_scenic, "field 'lvScenic'", ListView.class);
    view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'btNext' and method 'onClick'");
    target.btNext = Utils.castView(view, R.id.bt_confirm, "field 'btNext'", Button.class);
    view2131691805 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PickOneSceneryActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibBackToMap = null;
    target.lvCity = null;
    target.lvScenic = null;
    target.btNext = null;

    view2131691798.setOnClickListener(null);
    view2131691798 = null;
    view2131691805.setOnClickListener(null);
    view2131691805 = null;
  }
}
