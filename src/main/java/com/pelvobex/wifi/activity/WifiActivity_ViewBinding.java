/*
 * Connects WifiActivity to its layout. The constructor looks up each required view by id and
 * stores it in the activity's fields. It also attaches debouncing click listeners that forward to
 * onClickedPage, onViewClicked or onClickedHeadBtn. Each clickable view is also kept in a field
 * here so unbind can detach its listener later.
 */
package com.pelvobex.wifi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.keyun.R;
import com.jalredex.chat.widget.AutoLinearVisa;

public class WifiActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and used as the marker that the bindings were already cleared.
   */
  private WifiActivity target;

  private View view2131627401;

  private View view2131627396;

  private View view2131627464;

  private View view2131627465;

  private View view2131627398;

  private View view2131627467;

  private View view2131627469;

  private View view2131627471;

  /**
   * Binds against the window's decor view, so setContentView must already have run, as
   * WifiActivity.onCreate does before it binds.
   */
  @UiThread
  public WifiActivity_ViewBinding(WifiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup fails with a message naming the field or method if its id is missing from
   * source.
   */
  @UiThread
  public WifiActivity_ViewBinding(final WifiActivity target, View source) {
    this.target = target;

    View view;
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.wifi_act_title, "field 'vTitle'", TextView.class);
    target.vHeadLine = Utils.findRequiredViewAsType(source, R.id.wifi_home_head_line, "field 'vHeadLine'", TextView.class);
    target.vViewPager = Utils.findRequiredViewAsType(source, R.id.wifi_act_ViewPager, "field 'vViewPager'", ViewPager.class);
    target.vAreaText = Utils.findRequiredViewAsType(source, R.id.wifi_home_head_area_text, "field 'vAreaText'", TextView.class);
    target.vStyleText = Utils.findRequiredViewAsType(source, R.id.wifi_home_head_style_text, "field 'vStyleText'", TextView.class);
    target.vBookText = Utils.findRequiredViewAsType(source, R.id.wifi_home_head_book_text, "field 'vBookText'", TextView.class);
    // The backdrop is both a field and a click target, so it is looked up once and then cast,
    // sharing one view for both uses.
    view = Utils.findRequiredView(source, R.id.wifi_act_autoLine_backgroud, "field 'vAutoLineBackgroud' and method 'onClickedPage'");
    target.vAutoLineBackgroud = Utils.castView(view, R.id.wifi_act_autoLine_backgroud, "field 'vAutoLineBackgroud'", TextView.class);
    // Kept so unbind can remove this listener. Each clickable view below is stored the same way.
    view2131627401 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedPage(p0);
      }
    });
    target.vAutoLine = Utils.findRequiredViewAsType(source, R.id.wifi_act_autoLine, "field 'vAutoLine'", AutoLinearVisa.class);
    // The back button and the other click-only views are not stored in activity fields, only in
    // this binding.
    view = Utils.findRequiredView(source, R.id.wifi_act_back, "method 'onViewClicked'");
    view2131627396 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.wifi_home_head_page1, "method 'onClickedPage'");
    view2131627464 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedPage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wifi_home_head_page2, "method 'onClickedPage'");
    view2131627465 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedPage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wifi_act_image, "method 'onClickedPage'");
    view2131627398 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedPage(p0);
      }
    });
    // All three header buttons forward to one handler, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.wifi_home_head_area, "method 'onClickedHeadBtn'");
    view2131627467 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedHeadBtn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wifi_home_head_style, "method 'onClickedHeadBtn'");
    view2131627469 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedHeadBtn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wifi_home_head_book, "method 'onClickedHeadBtn'");
    view2131627471 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedHeadBtn(p0);
      }
    });
  }

  /**
   * Clears the activity's view fields and detaches every listener set in the constructor, dropping
   * the references between views, activity and binding.
   */
  @Override
  @CallSuper
  public void unbind() {
    WifiActivity target = this.target;
    // A second call throws instead of failing on the already cleared view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vTitle = null;
    target.vHeadLine = null;
    target.vViewPager = null;
    target.vAreaText = null;
    target.vStyleText = null;
    target.vBookText = null;
    target.vAutoLineBackgroud = null;
    target.vAutoLine = null;

    // Each listener is removed before its field is cleared, because the field is the only
    // reference used to reach that view here.
    view2131627401.setOnClickListener(null);
    view2131627401 = null;
    view2131627396.setOnClickListener(null);
    view2131627396 = null;
    view2131627464.setOnClickListener(null);
    view2131627464 = null;
    view2131627465.setOnClickListener(null);
    view2131627465 = null;
    view2131627398.setOnClickListener(null);
    view2131627398 = null;
    view2131627467.setOnClickListener(null);
    view2131627467 = null;
    view2131627469.setOnClickListener(null);
    view2131627469 = null;
    view2131627471.setOnClickListener(null);
    view2131627471 = null;
  }
}
