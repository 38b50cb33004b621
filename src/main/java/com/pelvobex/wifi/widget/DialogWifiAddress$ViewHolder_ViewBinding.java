/*
 * Fills the six view fields of a DialogWifiAddress row holder from a row view, and clears them
 * again on unbind.
 */
package com.pelvobex.wifi.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvobex.keyun.R;
import com.jalredex.chat.widget.SmoothCheckBox;

public class DialogWifiAddress$ViewHolder_ViewBinding implements Unbinder {
  private DialogWifiAddress.ViewHolder target;

  @UiThread
  public DialogWifiAddress$ViewHolder_ViewBinding(DialogWifiAddress.ViewHolder target, View source) {
    // target is kept so that unbind can later null the fields of this same holder.
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the row layout or the view has
    // another type; the quoted field name appears in that message.
    target.vCheckbox = Utils.findRequiredViewAsType(source, R.id.wifi_detail_address_checkbox, "field 'vCheckbox'", SmoothCheckBox.class);
    target.vArea = Utils.findRequiredViewAsType(source, R.id.wifi_detail_address_area, "field 'vArea'", TextView.class);
    target.vLocation = Utils.findRequiredViewAsType(source, R.id.wifi_detail_address_location, "field 'vLocation'", TextView.class);
    target.vPhone = Utils.findRequiredViewAsType(source, R.id.wifi_detail_address_phone, "field 'vPhone'", TextView.class);
    target.vContacts = Utils.findRequiredViewAsType(source, R.id.wifi_detail_address_contacts, "field 'vContacts'", TextView.class);
    target.vTime = Utils.findRequiredViewAsType(source, R.id.wifi_detail_address_time, "field 'vTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogWifiAddress.ViewHolder target = this.target;
    // target is cleared before the fields, so a second unbind finds null here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vCheckbox = null;
    target.vArea = null;
    target.vLocation = null;
    target.vPhone = null;
    target.vContacts = null;
    target.vTime = null;
  }
}
