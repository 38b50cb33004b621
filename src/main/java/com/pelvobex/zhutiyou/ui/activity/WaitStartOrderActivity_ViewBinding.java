/*
 * Butter Knife binding for WaitStartOrderActivity: finds each annotated view under a root, casts
 * it to the field's type and assigns it, and wires the back button and the type header to
 * onViewClicked through debouncing listeners. unbind reverses this by nulling every field and
 * detaching both listeners. A required view that is missing from the layout makes the lookup fail
 * during binding instead of leaving a null field.
 */
package com.pelvobex.zhutiyou.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.zhutiyou.R;
import com.jalredex.percent.PercentLinearLayout;
import com.jalredex.percent.PercentRelativeLayout;

public class WaitStartOrderActivity_ViewBinding implements Unbinder {
  private WaitStartOrderActivity target;

  /**
   * The back button, kept so that unbind can remove its click listener.
   */
  private View view2131558523;

  /**
   * The type header, kept for the same purpose.
   */
  private View view2131559630;

  @UiThread
  public WaitStartOrderActivity_ViewBinding(WaitStartOrderActivity target) {
    // Uses the window's decor view as the root, so these lookups must happen after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WaitStartOrderActivity_ViewBinding(final WaitStartOrderActivity target, View source) {
    this.target = target;

    View view;
    // This view serves both as the ibBack field and as a click source, so it is looked up once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'ibBack' and method 'onViewClicked'");
    target.ibBack = Utils.castView(view, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    view2131558523 = view;
    // Clicks go through a debouncing listener, so a rapid second tap does not call onViewClicked
    // again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWaitTitle = Utils.findRequiredViewAsType(source, R.id.tv_wait_title, "field 'tvWaitTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_wait_showtype, "field 'tvWaitShowtype' and method 'onViewClicked'");
    // The header is bound as a PercentRelativeLayout, which matches the field type in the
    // activity.
    target.tvWaitShowtype = Utils.castView(view, R.id.tv_wait_showtype, "field 'tvWaitShowtype'", PercentRelativeLayout.class);
    view2131559630 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleMap = Utils.findRequiredViewAsType(source, R.id.title_map, "field 'titleMap'", PercentRelativeLayout.class);
    target.pllContainer = Utils.findRequiredViewAsType(source, R.id.pll_container, "field 'pllContainer'", PercentLinearLayout.class);
    target.lvList = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lvList'", ListView.class);
    // vBg is declared as a plain View, so it needs no cast.
    target.vBg = Utils.findRequiredView(source, R.id.v_bg, "field 'vBg'");
    target.pllOther = Utils.findRequiredViewAsType(source, R.id.pll_other, "field 'pllOther'", PercentRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WaitStartOrderActivity target = this.target;
    // Calling unbind a second time throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibBack = null;
    target.tvWaitTitle = null;
    target.tvWaitShowtype = null;
    target.titleMap = null;
    target.pllContainer = null;
    target.lvList = null;
    target.vBg = null;
    target.pllOther = null;

    // Detaching the listeners drops their references to the activity held through target.
    view2131558523.setOnClickListener(null);
    view2131558523 = null;
    view2131559630.setOnClickListener(null);
    view2131559630 = null;
  }
}
