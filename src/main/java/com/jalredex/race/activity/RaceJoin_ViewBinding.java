/*
 * Wires a RaceJoin activity's view fields and click handlers to the views in its layout, and
 * undoes that wiring in unbind. The one-argument constructor searches the window's decor view. The
 * two-argument constructor looks up fourteen typed views into the target's fields. It then finds
 * nine clickable views, keeps each in a field of this class, and gives each a debouncing listener
 * that forwards to onViewClicked (back and confirm) or onBoxClicked (seven box layouts). unbind
 * clears the target's fields and every listener, and works only once: a second call finds target
 * null and throws.
 */
package com.jalredex.race.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalredex.chat.R;
import com.jalredex.chat.widget.SmoothCheckBox;
import com.jalredex.chat.widget.SmoothSquareBox;
import com.jalredex.percent.PercentLinearLayout;

public class RaceJoin_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null here marks the bindings as already cleared.
   */
  private RaceJoin target;

  /**
   * These nine fields keep the clickable views so that unbind can remove their listeners later.
   */
  private View view2131559051;
  private View view2131559052;
  private View view2131559053;
  private View view2131559055;
  private View view2131559058;
  private View view2131559060;
  private View view2131559065;
  private View view2131559067;
  private View view2131559071;

  @UiThread
  public RaceJoin_ViewBinding(RaceJoin target) {
    // The decor view is the search root, so the activity's content view must already be set before
    // binding or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RaceJoin_ViewBinding(final RaceJoin target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is not found under source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.vCheckbox1 = Utils.findRequiredViewAsType(source, R.id.race_condition_checkbox_1, "field 'vCheckbox1'", SmoothCheckBox.class);
    target.vCheckbox2 = Utils.findRequiredViewAsType(source, R.id.race_condition_checkbox_2, "field 'vCheckbox2'", SmoothCheckBox.class);
    target.vSquareBox1 = Utils.findRequiredViewAsType(source, R.id.race_condition_SquareBox_1, "field 'vSquareBox1'", SmoothSquareBox.class);
    target.vSquareBox3 = Utils.findRequiredViewAsType(source, R.id.race_condition_SquareBox_3, "field 'vSquareBox3'", SmoothSquareBox.class);
    target.vFee = Utils.findRequiredViewAsType(source, R.id.race_condition_fee, "field 'vFee'", EditText.class);
    target.vFeeExplain = Utils.findRequiredViewAsType(source, R.id.race_condition_feeExplain, "field 'vFeeExplain'", EditText.class);
    target.vAuth = Utils.findRequiredViewAsType(source, R.id.race_condition_auth, "field 'vAuth'", TextView.class);
    target.vHide1 = Utils.findRequiredViewAsType(source, R.id.race_condition_hide_1, "field 'vHide1'", PercentLinearLayout.class);
    target.vCheckbox3 = Utils.findRequiredViewAsType(source, R.id.race_condition_checkbox_3, "field 'vCheckbox3'", SmoothCheckBox.class);
    target.vCheckbox4 = Utils.findRequiredViewAsType(source, R.id.race_condition_checkbox_4, "field 'vCheckbox4'", SmoothCheckBox.class);
    target.vHide2 = Utils.findRequiredViewAsType(source, R.id.race_condition_hide_2, "field 'vHide2'", TextView.class);
    target.vSquareBox4 = Utils.findRequiredViewAsType(source, R.id.race_condition_SquareBox_4, "field 'vSquareBox4'", SmoothSquareBox.class);
    target.vNeedCondition = Utils.findRequiredViewAsType(source, R.id.race_condition_needCondition, "field 'vNeedCondition'", EditText.class);
    target.vHide3 = Utils.findRequiredViewAsType(source, R.id.race_condition_hide_3, "field 'vHide3'", PercentLinearLayout.class);
    // The same local is reused for each click target, so each view is saved to its own field
    // before the next lookup replaces it.
    view = Utils.findRequiredView(source, R.id.race_condition_back, "method 'onViewClicked'");
    view2131559051 = view;
    // The debouncing listener drops a click that arrives before the previous click's reset has
    // run, so a rapid double tap runs the handler once; the clicked view is passed on so the
    // handler can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.race_condition_sure, "method 'onViewClicked'");
    view2131559052 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The layouts around the boxes take the clicks, not the boxes themselves, and all seven go to
    // onBoxClicked, which must tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.race_condition_checkbox_1_Layout, "method 'onBoxClicked'");
    view2131559053 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBoxClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.race_condition_checkbox_2_Layout, "method 'onBoxClicked'");
    view2131559055 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBoxClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.race_condition_SquareBox_1L, "method 'onBoxClicked'");
    view2131559058 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBoxClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.race_condition_SquareBox_3L, "method 'onBoxClicked'");
    view2131559060 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBoxClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.race_condition_checkbox_3_Layout, "method 'onBoxClicked'");
    view2131559065 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBoxClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.race_condition_checkbox_4_Layout, "method 'onBoxClicked'");
    view2131559067 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBoxClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.race_condition_SquareBox_4L, "method 'onBoxClicked'");
    view2131559071 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBoxClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RaceJoin target = this.target;
    // Calling unbind a second time fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity must not read these view fields, since they are all null until it is
    // bound again.
    target.vCheckbox1 = null;
    target.vCheckbox2 = null;
    target.vSquareBox1 = null;
    target.vSquareBox3 = null;
    target.vFee = null;
    target.vFeeExplain = null;
    target.vAuth = null;
    target.vHide1 = null;
    target.vCheckbox3 = null;
    target.vCheckbox4 = null;
    target.vHide2 = null;
    target.vSquareBox4 = null;
    target.vNeedCondition = null;
    target.vHide3 = null;

    // The listeners capture target, so clearing them removes the views' references back to the
    // activity.
    view2131559051.setOnClickListener(null);
    view2131559051 = null;
    view2131559052.setOnClickListener(null);
    view2131559052 = null;
    view2131559053.setOnClickListener(null);
    view2131559053 = null;
    view2131559055.setOnClickListener(null);
    view2131559055 = null;
    view2131559058.setOnClickListener(null);
    view2131559058 = null;
    view2131559060.setOnClickListener(null);
    view2131559060 = null;
    view2131559065.setOnClickListener(null);
    view2131559065 = null;
    view2131559067.setOnClickListener(null);
    view2131559067 = null;
    view2131559071.setOnClickListener(null);
    view2131559071 = null;
  }
}
