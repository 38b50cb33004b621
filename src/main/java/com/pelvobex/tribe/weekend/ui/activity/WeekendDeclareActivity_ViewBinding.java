/*
 * Attaches WeekendDeclareActivity's back-button click to onViewClicked. The constructor looks up
 * ib_back as a required view in the source, which is the window's decor view in the one-argument
 * form, and installs a debouncing listener. No fields are bound. unbind drops the target and
 * removes the listener, and a second call throws IllegalStateException.
 */
package com.pelvobex.tribe.weekend.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.tribe.R;

public class WeekendDeclareActivity_ViewBinding implements Unbinder {
  private WeekendDeclareActivity target;

  /**
   * Kept only so unbind can detach the listener it set.
   */
  private View view2131558524;

  @UiThread
  public WeekendDeclareActivity_ViewBinding(WeekendDeclareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeekendDeclareActivity_ViewBinding(final WeekendDeclareActivity target, View source) {
    this.target = target;

    View view;
    // A missing ib_back fails here at bind time rather than on a later click.
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onViewClicked'");
    view2131558524 = view;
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
    WeekendDeclareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131558524.setOnClickListener(null);
    view2131558524 = null;
  }
}
