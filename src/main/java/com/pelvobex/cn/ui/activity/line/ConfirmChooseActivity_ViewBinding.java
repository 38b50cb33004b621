/*
 * Connects ConfirmChooseActivity's annotated fields to views in a layout tree and routes taps to
 * its onClick. The constructor finds each required view by id, casting it where a field is
 * assigned. It wraps every click target in a DebouncingOnClickListener that forwards to
 * target.onClick. It keeps references to those clickable views so that unbind can detach their
 * listeners. unbind clears the activity's fields and listeners and may be called only once.
 */
package com.pelvobex.cn.ui.activity.line;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.cn.R;

public class ConfirmChooseActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private ConfirmChooseActivity target;

  /**
   * Kept only so that unbind can remove the click listener from this view; the four fields below
   * serve the same purpose for the other click targets.
   */
  private View view2131690468;

  private View view2131690480;

  private View view2131690481;

  private View view2131690469;

  private View view2131689670;

  @UiThread
  public ConfirmChooseActivity_ViewBinding(ConfirmChooseActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmChooseActivity_ViewBinding(final ConfirmChooseActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent or the view is not a TextView; the quoted
    // text names the field in that error.
    target.tvStartCityMorePreference = Utils.findRequiredViewAsType(source, R.id.tv_start_city_more_preference, "field 'tvStartCityMorePreference'", TextView.class);
    target.tvEndCityMorePreference = Utils.findRequiredViewAsType(source, R.id.tv_end_city_more_preference, "field 'tvEndCityMorePreference'", TextView.class);
    // This view is both a field and a click target, so it is found first, then cast, then given a
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_check_more_confirm_choose, "field 'tvCheckMoreConfirmChoose' and method 'onClick'");
    target.tvCheckMoreConfirmChoose = Utils.castView(view, R.id.tv_check_more_confirm_choose, "field 'tvCheckMoreConfirmChoose'", TextView.class);
    view2131690468 = view;
    // DebouncingOnClickListener drops repeated taps that arrive in quick succession and hands the
    // tapped view to the activity's shared onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.tv_start_date, "field 'tvStartDate'", TextView.class);
    target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'tvEndDate'", TextView.class);
    target.tvPersonCountConfirmChoose = Utils.findRequiredViewAsType(source, R.id.tv_person_count_confirm_choose, "field 'tvPersonCountConfirmChoose'", TextView.class);
    target.tvAdultNum = Utils.findRequiredViewAsType(source, R.id.tv_adult_num, "field 'tvAdultNum'", TextView.class);
    target.tvChildrenNum = Utils.findRequiredViewAsType(source, R.id.tv_children_num, "field 'tvChildrenNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_more_setting, "field 'btMoreSetting' and method 'onClick'");
    target.btMoreSetting = Utils.castView(view, R.id.bt_more_setting, "field 'btMoreSetting'", Button.class);
    view2131690480 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_start_diy, "field 'btStartDiy' and method 'onClick'");
    target.btStartDiy = Utils.castView(view, R.id.bt_start_diy, "field 'btStartDiy'", Button.class);
    view2131690481 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvDateCountConfirmChoose = Utils.findRequiredViewAsType(source, R.id.tv_date_count_confirm_choose, "field 'tvDateCountConfirmChoose'", TextView.class);
    // The pick-up and back views have no bound field, only a listener, so no cast is needed.
    view = Utils.findRequiredView(source, R.id.tv_pick_up_confirm_choose, "method 'onClick'");
    view2131690469 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onClick'");
    view2131689670 = view;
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
    ConfirmChooseActivity target = this.target;
    // A second unbind throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStartCityMorePreference = null;
    target.tvEndCityMorePreference = null;
    target.tvCheckMoreConfirmChoose = null;
    target.tvStartDate = null;
    target.tvEndDate = null;
    target.tvPersonCountConfirmChoose = null;
    target.tvAdultNum = null;
    target.tvChildrenNum = null;
    target.btMoreSetting = null;
    target.btStartDiy = null;
    target.tvDateCountConfirmChoose = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the activity.
    view2131690468.setOnClickListener(null);
    view2131690468 = null;

    view2131690480.setOnClickListener(null);
    view2131690480 = null;

    view2131690481.setOnClickListener(null);
    view2131690481 = null;

    view2131690469.setOnClickListener(null);
    view2131690469 = null;

    view2131689670.setOnClickListener(null);
    view2131689670 = null;
  }
}
