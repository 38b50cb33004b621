/*
 * Wires the order screen's widgets and click handlers into a ThemeOrderActivity and later releases
 * them. The main constructor looks up each widget under a root view and stores it in the
 * activity's fields. For each clickable widget it attaches a debouncing listener that forwards the
 * click to an activity method, and it keeps that widget in a private field. unbind uses those
 * private fields to detach every listener and clears the activity's fields; it may run only once
 * per binding.
 */
package com.pelvobex.zhutiyou.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.highttrain.ui.widget.swipemenulistview.SwipeMenuListView;
import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.ui.view.ThemeOrderPersonItemView;

public class ThemeOrderActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it stays set until unbind, and null marks the binding as already
   * cleared.
   */
  private ThemeOrderActivity target;

  /**
   * Widgets that received click listeners, kept only so unbind can remove those listeners again;
   * some of them are stored nowhere else.
   */
  private View view2131558897;
  private View view2131559582;
  private View view2131558902;
  private View view2131558907;
  private View view2131559579;
  private View view2131559580;
  private View view2131559518;
  private View view2131558910;

  /**
   * Uses the window's decor view as the lookup root, so the activity's layout must already be set
   * or the required lookups fail.
   */
  @UiThread
  public ThemeOrderActivity_ViewBinding(ThemeOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup here is required, so the first widget missing from the layout aborts binding, and
   * later fields and listeners are never set.
   */
  @UiThread
  public ThemeOrderActivity_ViewBinding(final ThemeOrderActivity target, View source) {
    this.target = target;

    // Scratch reference, reused for each widget that needs both a field and a click handler or
    // only a click handler.
    View view;
    target.vTitle = Utils.findRequiredView(source, R.id.prl_title, "field 'vTitle'");
    target.tvThemeTitle = Utils.findRequiredViewAsType(source, R.id.tv_theme_titlte, "field 'tvThemeTitle'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.vRoomCount = Utils.findRequiredView(source, R.id.prl_room_count, "field 'vRoomCount'");
    target.vTourist = Utils.findRequiredView(source, R.id.pll_tourist, "field 'vTourist'");
    target.menuListView = Utils.findRequiredViewAsType(source, R.id.lv_menu_listview, "field 'menuListView'", SwipeMenuListView.class);
    // The description names both the field and the method, so an error about a missing widget
    // shows every binding that depends on it.
    view = Utils.findRequiredView(source, R.id.rl_add_tourist, "field 'rlAddTourist' and method 'onAddClick'");
    target.rlAddTourist = Utils.castView(view, R.id.rl_add_tourist, "field 'rlAddTourist'", RelativeLayout.class);
    view2131558897 = view;
    // The debouncing listener drops rapid repeat clicks before forwarding a click to the activity,
    // which helps guard against double adds or double submits.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_add_touristempty, "field 'rlAddTourist2' and method 'onAddEtyClick'");
    target.rlAddTourist2 = Utils.castView(view, R.id.rl_add_touristempty, "field 'rlAddTourist2'", RelativeLayout.class);
    view2131559582 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddEtyClick(p0);
      }
    });
    target.tvRoomNum = Utils.findRequiredViewAsType(source, R.id.tv_room_num, "field 'tvRoomNum'", TextView.class);
    target.tvAllprice = Utils.findRequiredViewAsType(source, R.id.tv_allprice, "field 'tvAllprice'", TextView.class);
    target.ivTotalPrice = Utils.findRequiredViewAsType(source, R.id.ivTotalPrice, "field 'ivTotalPrice'", ImageView.class);
    target.tvPrenum = Utils.findRequiredViewAsType(source, R.id.tv_prenum, "field 'tvPrenum'", TextView.class);
    target.tvTouristContactername = Utils.findRequiredViewAsType(source, R.id.tv_tourist_contactername, "field 'tvTouristContactername'", EditText.class);
    target.tvTouristContacterphone = Utils.findRequiredViewAsType(source, R.id.tv_tourist_contacterphone, "field 'tvTouristContacterphone'", EditText.class);
    target.tvTouristContacteremil = Utils.findRequiredViewAsType(source, R.id.tv_tourist_contacteremil, "field 'tvTouristContacteremil'", EditText.class);
    target.adultView = Utils.findRequiredViewAsType(source, R.id.topiv_adult, "field 'adultView'", ThemeOrderPersonItemView.class);
    target.childView = Utils.findRequiredViewAsType(source, R.id.topiv_child, "field 'childView'", ThemeOrderPersonItemView.class);
    // This widget only triggers a method and has no field on the activity, so the private field is
    // its only stored reference.
    view = Utils.findRequiredView(source, R.id.prl_prenum, "method 'onPrenumClick'");
    view2131558902 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrenumClick(p0);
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
    view = Utils.findRequiredView(source, R.id.iv_room_minus, "method 'roomMinus'");
    view2131559579 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.roomMinus(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_room_add, "method 'roomAdd'");
    view2131559580 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.roomAdd(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.prlv_back, "method 'onBackClick'");
    view2131559518 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_order, "method 'onSubmit'");
    view2131558910 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit(p0);
      }
    });
  }

  /**
   * Subclasses that override this must call through, because all listener removal happens here.
   */
  @Override
  @CallSuper
  public void unbind() {
    ThemeOrderActivity target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vTitle = null;
    target.tvThemeTitle = null;
    target.tvDate = null;
    target.tvCount = null;
    target.vRoomCount = null;
    target.vTourist = null;
    target.menuListView = null;
    target.rlAddTourist = null;
    target.rlAddTourist2 = null;
    target.tvRoomNum = null;
    target.tvAllprice = null;
    target.ivTotalPrice = null;
    target.tvPrenum = null;
    target.tvTouristContactername = null;
    target.tvTouristContacterphone = null;
    target.tvTouristContacteremil = null;
    target.adultView = null;
    target.childView = null;

    // Each anonymous listener captures the activity, so it is detached here to stop the widgets
    // from keeping the activity reachable.
    view2131558897.setOnClickListener(null);
    view2131558897 = null;
    view2131559582.setOnClickListener(null);
    view2131559582 = null;
    view2131558902.setOnClickListener(null);
    view2131558902 = null;
    view2131558907.setOnClickListener(null);
    view2131558907 = null;
    view2131559579.setOnClickListener(null);
    view2131559579 = null;
    view2131559580.setOnClickListener(null);
    view2131559580 = null;
    view2131559518.setOnClickListener(null);
    view2131559518 = null;
    view2131558910.setOnClickListener(null);
    view2131558910 = null;
  }
}
