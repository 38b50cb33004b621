/*
 * Connects VisaContactAddActivity's annotated fields and click handler to views in its layout, and
 * later releases them. The one-argument constructor searches from the window's decor view, and the
 * two-argument one looks up each view by id, failing if one is missing or of the wrong type. It
 * keeps the four clickable views so unbind can detach their listeners. unbind clears everything
 * once and rejects a second call.
 */
package com.pelvobex.visa.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.keyun.R;

public class VisaContactAddActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private VisaContactAddActivity target;

  /**
   * Kept only so unbind can remove the listeners from these four views.
   */
  private View view2131627245;
  private View view2131627251;
  private View view2131627254;
  private View view2131627260;

  @UiThread
  public VisaContactAddActivity_ViewBinding(VisaContactAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VisaContactAddActivity_ViewBinding(final VisaContactAddActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.visa_contact_title, "field 'mTitle'", TextView.class);
    target.mEditName1 = Utils.findRequiredViewAsType(source, R.id.visa_contactAdd_edit_name1, "field 'mEditName1'", EditText.class);
    target.mEditName2 = Utils.findRequiredViewAsType(source, R.id.visa_contactAdd_edit_name2, "field 'mEditName2'", EditText.class);
    target.mEditName3 = Utils.findRequiredViewAsType(source, R.id.visa_contactAdd_edit_name3, "field 'mEditName3'", EditText.class);
    target.mEditName4 = Utils.findRequiredViewAsType(source, R.id.visa_contactAdd_edit_name4, "field 'mEditName4'", EditText.class);
    target.mCert = Utils.findRequiredViewAsType(source, R.id.visa_contactAdd_cert, "field 'mCert'", TextView.class);
    target.mCertNumber = Utils.findRequiredViewAsType(source, R.id.visa_contactAdd_cert_number, "field 'mCertNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.visa_contact_back, "method 'onViewClicked'");
    view2131627245 = view;
    // Each of the four listeners forwards to the same onViewClicked, which branches on the view
    // id. The debouncing base class drops rapid repeat taps, which limits double submits from the
    // confirm button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.visa_contact_sure, "method 'onViewClicked'");
    view2131627251 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.visa_contactAdd_explain, "method 'onViewClicked'");
    view2131627254 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.visa_contactAdd_cert_layout, "method 'onViewClicked'");
    view2131627260 = view;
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
    VisaContactAddActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mEditName1 = null;
    target.mEditName2 = null;
    target.mEditName3 = null;
    target.mEditName4 = null;
    target.mCert = null;
    target.mCertNumber = null;

    // Detaching the listeners stops later clicks from reaching an activity whose fields are
    // already null.
    view2131627245.setOnClickListener(null);
    view2131627245 = null;
    view2131627251.setOnClickListener(null);
    view2131627251 = null;
    view2131627254.setOnClickListener(null);
    view2131627254 = null;
    view2131627260.setOnClickListener(null);
    view2131627260 = null;
  }
}
