/*
 * Binds TrainActivity's back control, banner pager and ticket list to its fields, and forwards
 * clicks on the back control to onViewClicked. The back view is also kept privately so that unbind
 * can detach its listener. Every lookup is required, so the layout must be set before binding.
 * unbind clears the three fields and may run only once.
 */
package com.pelvobex.highttrain.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.zhutiyou.R;
import com.jalredex.percent.PercentRelativeLayout;

public class TrainActivity_ViewBinding implements Unbinder {
  private TrainActivity target;

  private View view2131558862;

  @UiThread
  public TrainActivity_ViewBinding(TrainActivity target) {
    // The decor view is the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrainActivity_ViewBinding(final TrainActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing; the text names the field and the handler for the error message.
    view = Utils.findRequiredView(source, R.id.prlv_gaohome_back, "field 'homeBack' and method 'onViewClicked'");
    target.homeBack = Utils.castView(view, R.id.prlv_gaohome_back, "field 'homeBack'", PercentRelativeLayout.class);
    view2131558862 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.vpGaohome = Utils.findRequiredViewAsType(source, R.id.vp_gaohome, "field 'vpGaohome'", ViewPager.class);
    target.lvGaohome = Utils.findRequiredViewAsType(source, R.id.lv_gaohome, "field 'lvGaohome'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrainActivity target = this.target;
    // A second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeBack = null;
    target.vpGaohome = null;
    target.lvGaohome = null;

    view2131558862.setOnClickListener(null);
    view2131558862 = null;
  }
}
