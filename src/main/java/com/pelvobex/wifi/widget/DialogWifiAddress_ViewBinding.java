/*
 * Fills the dialog's title and address-container fields from its inflated layout, and throws if
 * either id is missing or has another view type. Both fields are cleared on unbind.
 */
package com.pelvobex.wifi.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvobex.keyun.R;

public class DialogWifiAddress_ViewBinding implements Unbinder {
  private DialogWifiAddress target;

  @UiThread
  public DialogWifiAddress_ViewBinding(DialogWifiAddress target, View source) {
    this.target = target;

    target.vTitle = Utils.findRequiredViewAsType(source, R.id.wifi_dialog_title, "field 'vTitle'", TextView.class);
    target.vLayout = Utils.findRequiredViewAsType(source, R.id.wifi_dialog_address_layout, "field 'vLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogWifiAddress target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind throws at the null check above.
    this.target = null;

    target.vTitle = null;
    target.vLayout = null;
  }
}
