/*
 * Binds TravelerShowToNew to its layout. The constructor looks up each view by id, casts it into
 * the matching target field, and attaches click listeners that forward to the target's handler
 * methods. Each clickable view is also kept in its own field so unbind can detach its listener
 * later. The check box handlers are wired twice, once to the box and once to its surrounding row,
 * so tapping either one toggles the same box. unbind clears the target's fields and listeners and
 * may run only once.
 */
package com.pelvobex.aiyou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.aiyou.R;
import com.jalredex.chat.widget.SmoothCheckBox;

public class TravelerShowToNew_ViewBinding implements Unbinder {
  private TravelerShowToNew target;

  private View view2131559764;

  private View view2131559765;

  private View view2131559768;

  private View view2131559770;

  private View view2131559767;

  private View view2131559769;

  @UiThread
  public TravelerShowToNew_ViewBinding(TravelerShowToNew target) {
    // Uses the activity's decor view as the root to search, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TravelerShowToNew_ViewBinding(final TravelerShowToNew target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming this description when the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.traveler_new_back, "field 'mBack' and method 'traveler_new_back'");
    // castView checks the view against ImageView and reports a mismatch using the description.
    target.mBack = Utils.castView(view, R.id.traveler_new_back, "field 'mBack'", ImageView.class);
    view2131559764 = view;
    // DebouncingOnClickListener ignores a further click that arrives before the pending one has
    // been handled, and then calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.traveler_new_back(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.traveler_new_save, "field 'mSave' and method 'traveler_new_save'");
    target.mSave = Utils.castView(view, R.id.traveler_new_save, "field 'mSave'", TextView.class);
    view2131559765 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.traveler_new_save(p0);
      }
    });
    // The edit field has no click handler, so no view field is kept for it.
    target.mEdit = Utils.findRequiredViewAsType(source, R.id.traveler_new_edit, "field 'mEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.traveler_new_checkbox1, "field 'mCheckbox1' and method 'traveler_new_checkbox1'");
    target.mCheckbox1 = Utils.castView(view, R.id.traveler_new_checkbox1, "field 'mCheckbox1'", SmoothCheckBox.class);
    view2131559768 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.traveler_new_checkbox1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.traveler_new_checkbox2, "field 'mCheckbox2' and method 'traveler_new_checkbox2'");
    target.mCheckbox2 = Utils.castView(view, R.id.traveler_new_checkbox2, "field 'mCheckbox2'", SmoothCheckBox.class);
    view2131559770 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.traveler_new_checkbox2(p0);
      }
    });
    // The row views only carry click handlers and are not assigned to target fields.
    view = Utils.findRequiredView(source, R.id.traveler_new_checkLaoyout1, "method 'traveler_new_checkbox1'");
    view2131559767 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.traveler_new_checkbox1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.traveler_new_checkLaoyout2, "method 'traveler_new_checkbox2'");
    view2131559769 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.traveler_new_checkbox2(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TravelerShowToNew target = this.target;
    // A second unbind throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mSave = null;
    target.mEdit = null;
    target.mCheckbox1 = null;
    target.mCheckbox2 = null;

    // Removing each listener drops the view's reference to the activity held through that
    // listener.
    view2131559764.setOnClickListener(null);
    view2131559764 = null;
    view2131559765.setOnClickListener(null);
    view2131559765 = null;
    view2131559768.setOnClickListener(null);
    view2131559768 = null;
    view2131559770.setOnClickListener(null);
    view2131559770 = null;
    view2131559767.setOnClickListener(null);
    view2131559767 = null;
    view2131559769.setOnClickListener(null);
    view2131559769 = null;
  }
}
