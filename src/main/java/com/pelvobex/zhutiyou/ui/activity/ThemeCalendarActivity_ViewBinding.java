/*
 * Connects ThemeCalendarActivity to its layout. Sixteen activity fields are filled from the root
 * view. Ten views get debouncing click listeners that call the matching activity handler, covering
 * the city choice, the total price row, the adult, child and bus counters, back, and ordering.
 * Each of those ten views is kept in its own field so unbind can remove its listener. unbind nulls
 * target first, then clears every field and listener, and it throws if called again.
 */
package com.pelvobex.zhutiyou.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.astuetz.PagerSlidingTabStrip;
import com.pelvobex.cn.ImagePicker.widget.AutoHeightViewPager;
import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.ui.view.FlowLayout;

public class ThemeCalendarActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. A null value means the bindings are already
   * cleared.
   */
  private ThemeCalendarActivity target;

  /**
   * Each of these ten fields holds one view that received a click listener, so that unbind can
   * detach it.
   */
  private View view2131559524;

  private View view2131558907;

  private View view2131559499;

  private View view2131559500;

  private View view2131559502;

  private View view2131559503;

  private View view2131559531;

  private View view2131559532;

  private View view2131559518;

  private View view2131558910;

  @UiThread
  public ThemeCalendarActivity_ViewBinding(ThemeCalendarActivity target) {
    // Delegates with the window's decor view, so every id must exist once the layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThemeCalendarActivity_ViewBinding(final ThemeCalendarActivity target, View source) {
    this.target = target;

    View view;
    // Views bound with findRequiredView stay plain View fields. findRequiredViewAsType also checks
    // the class and throws on a mismatch.
    target.vTitle = Utils.findRequiredView(source, R.id.prl_title, "field 'vTitle'");
    target.vSetType = Utils.findRequiredView(source, R.id.pll_set_type, "field 'vSetType'");
    // The layout must supply an AutoHeightViewPager and a PagerSlidingTabStrip for these ids, or
    // binding fails here.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_calendar, "field 'mViewPager'", AutoHeightViewPager.class);
    target.mTabStrip = Utils.findRequiredViewAsType(source, R.id.psts_selected_date, "field 'mTabStrip'", PagerSlidingTabStrip.class);
    target.flSetType = Utils.findRequiredViewAsType(source, R.id.fl_set_type, "field 'flSetType'", FlowLayout.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.vAdultNum = Utils.findRequiredView(source, R.id.prl_adult_price, "field 'vAdultNum'");
    target.vChildNum = Utils.findRequiredView(source, R.id.prl_child_price, "field 'vChildNum'");
    target.vBusNum = Utils.findRequiredView(source, R.id.prl_bus_price, "field 'vBusNum'");
    target.tvAdultNum = Utils.findRequiredViewAsType(source, R.id.tv_adult_num, "field 'tvAdultNum'", TextView.class);
    target.tvChildNum = Utils.findRequiredViewAsType(source, R.id.tv_child_num, "field 'tvChildNum'", TextView.class);
    target.tvBusNum = Utils.findRequiredViewAsType(source, R.id.tv_bus_num, "field 'tvBusNum'", TextView.class);
    target.pllSoldOut = Utils.findRequiredView(source, R.id.pll_sold_out, "field 'pllSoldOut'");
    target.pllCalendar = Utils.findRequiredView(source, R.id.pll_calendar, "field 'pllCalendar'");
    target.tvAllprice = Utils.findRequiredViewAsType(source, R.id.tv_allprice, "field 'tvAllprice'", TextView.class);
    target.ivTotalPrice = Utils.findRequiredViewAsType(source, R.id.ivTotalPrice, "field 'ivTotalPrice'", ImageView.class);
    // From here on, the views are not stored on the activity. Each view only gets a listener and
    // is kept in a local field for unbind.
    view = Utils.findRequiredView(source, R.id.prl_choose_city, "method 'onCityClick'");
    view2131559524 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCityClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pll_allprice, "method 'onPriceClick'");
    view2131558907 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPriceClick(p0);
      }
    });
    // The six counter buttons follow the same pattern, each calling its own minus or add handler.
    view = Utils.findRequiredView(source, R.id.iv_adult_minus, "method 'adultMinus'");
    view2131559499 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.adultMinus(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_adult_add, "method 'adultAdd'");
    view2131559500 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.adultAdd(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_child_minus, "method 'childMinus'");
    view2131559502 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.childMinus(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_child_add, "method 'childAdd'");
    view2131559503 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.childAdd(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bus_minus, "method 'busMinus'");
    view2131559531 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.busMinus(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bus_add, "method 'busAdd'");
    view2131559532 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.busAdd(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.prlv_back, "method 'onBack'");
    view2131559518 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
    // The order button is bound last. As with the others, a missing tv_order view aborts binding
    // with an exception.
    view = Utils.findRequiredView(source, R.id.tv_order, "method 'toOrderClick'");
    view2131558910 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toOrderClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeCalendarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so a second call fails at the check above.
    this.target = null;

    // Clearing these fields drops the activity's references to its views.
    target.vTitle = null;
    target.vSetType = null;
    target.mViewPager = null;
    target.mTabStrip = null;
    target.flSetType = null;
    target.tvCity = null;
    target.vAdultNum = null;
    target.vChildNum = null;
    target.vBusNum = null;
    target.tvAdultNum = null;
    target.tvChildNum = null;
    target.tvBusNum = null;
    target.pllSoldOut = null;
    target.pllCalendar = null;
    target.tvAllprice = null;
    target.ivTotalPrice = null;

    // Each listener is removed before its field is nulled. The pairs are independent, so their
    // order does not matter.
    view2131559524.setOnClickListener(null);
    view2131559524 = null;
    view2131558907.setOnClickListener(null);
    view2131558907 = null;
    view2131559499.setOnClickListener(null);
    view2131559499 = null;
    view2131559500.setOnClickListener(null);
    view2131559500 = null;
    view2131559502.setOnClickListener(null);
    view2131559502 = null;
    view2131559503.setOnClickListener(null);
    view2131559503 = null;
    view2131559531.setOnClickListener(null);
    view2131559531 = null;
    view2131559532.setOnClickListener(null);
    view2131559532 = null;
    view2131559518.setOnClickListener(null);
    view2131559518 = null;
    view2131558910.setOnClickListener(null);
    view2131558910 = null;
  }
}
