/*
 * Attaches VisaDocument's views and click handlers. The constructor looks up the name text and
 * item layout by id into the activity's fields. It also wires the back and phone views to
 * onViewClicked and onClickedPhone through debouncing listeners. unbind reverses this by nulling
 * the fields and detaching the listeners. It may run only once, because a second call finds target
 * null and throws.
 */
package com.pelvobex.visa.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.keyun.R;
import com.jalredex.percent.PercentLinearLayout;

public class VisaDocument_ViewBinding implements Unbinder {
  private VisaDocument target;

  /**
   * Held only so unbind can detach the listener later.
   */
  private View view2131627309;

  private View view2131627311;

  @UiThread
  public VisaDocument_ViewBinding(VisaDocument target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VisaDocument_ViewBinding(final VisaDocument target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or of another type; the quoted string names the field in that
    // error.
    target.mName = Utils.findRequiredViewAsType(source, R.id.visa_document_name, "field 'mName'", TextView.class);
    target.mItemLayout = Utils.findRequiredViewAsType(source, R.id.visa_document_layout, "field 'mItemLayout'", PercentLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.visa_document_back, "method 'onViewClicked'");
    view2131627309 = view;
    // The debouncing listener drops rapid repeat clicks before calling the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.visa_document_phone, "method 'onClickedPhone'");
    view2131627311 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedPhone();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VisaDocument target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mItemLayout = null;

    // Detaching the listeners drops their captured references to the activity.
    view2131627309.setOnClickListener(null);
    view2131627309 = null;
    view2131627311.setOnClickListener(null);
    view2131627311 = null;
  }
}
