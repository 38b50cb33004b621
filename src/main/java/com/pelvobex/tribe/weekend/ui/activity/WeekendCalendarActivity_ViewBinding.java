/*
 * Connects WeekendCalendarActivity's pager and tab strip fields to their views and sends
 * back-button clicks through a debouncing listener to onBackClick. The one-argument form searches
 * the window's decor view. Each lookup is required, so a missing view fails at bind time. unbind
 * clears the fields and the listener.
 */
package com.pelvobex.tribe.weekend.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.astuetz.PagerSlidingTabStrip;
import com.pelvobex.tribe.R;

public class WeekendCalendarActivity_ViewBinding implements Unbinder {
  private WeekendCalendarActivity target;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View view2131558524;

  @UiThread
  public WeekendCalendarActivity_ViewBinding(WeekendCalendarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeekendCalendarActivity_ViewBinding(final WeekendCalendarActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_calendar, "field 'mViewPager'", ViewPager.class);
    target.mTabStrip = Utils.findRequiredViewAsType(source, R.id.psts_selected_date, "field 'mTabStrip'", PagerSlidingTabStrip.class);
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onBackClick'");
    view2131558524 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WeekendCalendarActivity target = this.target;
    // unbind may run once, because a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabStrip = null;

    view2131558524.setOnClickListener(null);
    view2131558524 = null;
  }
}
