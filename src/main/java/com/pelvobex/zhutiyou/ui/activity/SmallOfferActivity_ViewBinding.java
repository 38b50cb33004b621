/*
 * Connects SmallOfferActivity's annotated fields and click methods to the views in source, which
 * defaults to the window's decor view. The constructor looks up each view by ID, assigns the
 * matching field and installs a DebouncingOnClickListener that forwards clicks to the activity
 * method. Every clicked view is kept in its own view field so unbind can later detach its
 * listener. unbind clears target, each field and each listener, and may run only once.
 */
package com.pelvobex.zhutiyou.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.zhutiyou.R;

public class SmallOfferActivity_ViewBinding implements Unbinder {
  private SmallOfferActivity target;

  /**
   * Views with click listeners, kept so unbind can clear them; the last four are held only here,
   * not on the activity.
   */
  private View view2131559499;
  private View view2131559500;
  private View view2131559502;
  private View view2131559503;
  private View view2131559504;
  private View view2131558560;
  private View view2131558523;
  private View view2131559512;

  @UiThread
  public SmallOfferActivity_ViewBinding(SmallOfferActivity target) {
    // Searches the whole window, so it must run after setContentView, as ButterKnife.bind(this)
    // does in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmallOfferActivity_ViewBinding(final SmallOfferActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description when the ID is absent or of another
    // type, so a layout change shows up at bind time.
    target.tvSmallTitle = Utils.findRequiredViewAsType(source, R.id.tv_small_title, "field 'tvSmallTitle'", TextView.class);
    target.tvSmallHint = Utils.findRequiredViewAsType(source, R.id.tv_small_hint, "field 'tvSmallHint'", TextView.class);
    // A view that is both a field and a click target is found once, and its description names
    // both.
    view = Utils.findRequiredView(source, R.id.iv_adult_minus, "field 'vAdultMinus' and method 'adultMinus'");
    target.vAdultMinus = view;
    view2131559499 = view;
    // The debouncing wrapper ignores further clicks on bound views until its posted re-enable step
    // runs, so a fast double tap usually counts once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.adultMinus(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_adult_add, "field 'vAdultAdd' and method 'adultAdd'");
    target.vAdultAdd = view;
    view2131559500 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.adultAdd(p0);
      }
    });
    target.tvAdultNum = Utils.findRequiredViewAsType(source, R.id.tv_adult_num, "field 'tvAdultNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_child_minus, "field 'vChlidMinus' and method 'childMinus'");
    target.vChlidMinus = view;
    view2131559502 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.childMinus(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_child_add, "field 'vChildAdd' and method 'childAdd'");
    target.vChildAdd = view;
    view2131559503 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.childAdd(p0);
      }
    });
    target.tvChildNum = Utils.findRequiredViewAsType(source, R.id.tv_child_num, "field 'tvChildNum'", TextView.class);
    target.etRequire = Utils.findRequiredViewAsType(source, R.id.et_require, "field 'etRequire'", EditText.class);
    target.tvInputLength = Utils.findRequiredViewAsType(source, R.id.tv_input_length, "field 'tvInputLength'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_starttime, "field 'tvStartTime'", TextView.class);
    target.tvPhoneCode = Utils.findRequiredViewAsType(source, R.id.tv_phone_code, "field 'tvPhoneCode'", TextView.class);
    target.tvMinNum = Utils.findRequiredViewAsType(source, R.id.tv_min_num, "field 'tvMinNum'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    // Click-only targets: these views get no field on the activity.
    view = Utils.findRequiredView(source, R.id.prl_choose_date, "method 'chooseDate'");
    view2131559504 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseDate(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.prl_phone_zoom, "method 'phoneZoomClick'");
    view2131558560 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phoneZoomClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onBackClick'");
    view2131558523 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
    // Debouncing here keeps a fast double tap from usually sending saveSmallQuote twice.
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onSubitClick'");
    view2131559512 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubitClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SmallOfferActivity target = this.target;
    // target is cleared before the fields, so a second unbind hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSmallTitle = null;
    target.tvSmallHint = null;
    target.vAdultMinus = null;
    target.vAdultAdd = null;
    target.tvAdultNum = null;
    target.vChlidMinus = null;
    target.vChildAdd = null;
    target.tvChildNum = null;
    target.etRequire = null;
    target.tvInputLength = null;
    target.tvStartTime = null;
    target.tvPhoneCode = null;
    target.tvMinNum = null;
    target.etName = null;
    target.etPhone = null;

    // Each listener is removed before its reference is dropped, so the views stop pointing back to
    // the activity through the wrapped click.
    view2131559499.setOnClickListener(null);
    view2131559499 = null;
    view2131559500.setOnClickListener(null);
    view2131559500 = null;
    view2131559502.setOnClickListener(null);
    view2131559502 = null;
    view2131559503.setOnClickListener(null);
    view2131559503 = null;
    view2131559504.setOnClickListener(null);
    view2131559504 = null;
    view2131558560.setOnClickListener(null);
    view2131558560 = null;
    view2131558523.setOnClickListener(null);
    view2131558523 = null;
    view2131559512.setOnClickListener(null);
    view2131559512 = null;
  }
}
