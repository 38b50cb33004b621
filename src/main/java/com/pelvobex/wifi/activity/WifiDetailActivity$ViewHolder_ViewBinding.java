/*
 * Binds the six address-item TextViews of a WifiDetailActivity.ViewHolder to the views with
 * matching ids inside a source view, and unbind clears them again.
 */
package com.pelvobex.wifi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvobex.keyun.R;

public class WifiDetailActivity$ViewHolder_ViewBinding implements Unbinder {
  private WifiDetailActivity.ViewHolder target;

  /**
   * Each lookup is required, so a missing id or a view of the wrong type makes
   * Utils.findRequiredViewAsType fail, and the quoted field name identifies the failing field.
   */
  @UiThread
  public WifiDetailActivity$ViewHolder_ViewBinding(WifiDetailActivity.ViewHolder target, View source) {
    this.target = target;

    target.vTitle = Utils.findRequiredViewAsType(source, R.id.wifi_detail_address_title, "field 'vTitle'", TextView.class);
    target.vArea = Utils.findRequiredViewAsType(source, R.id.wifi_detail_address_area, "field 'vArea'", TextView.class);
    target.vLocation = Utils.findRequiredViewAsType(source, R.id.wifi_detail_address_location, "field 'vLocation'", TextView.class);
    target.vPhone = Utils.findRequiredViewAsType(source, R.id.wifi_detail_address_phone, "field 'vPhone'", TextView.class);
    target.vContacts = Utils.findRequiredViewAsType(source, R.id.wifi_detail_address_contacts, "field 'vContacts'", TextView.class);
    target.vTime = Utils.findRequiredViewAsType(source, R.id.wifi_detail_address_time, "field 'vTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiDetailActivity.ViewHolder target = this.target;
    // The target reference is nulled on the first call, so a second unbind throws. Nulling the six
    // fields afterwards means the holder no longer references the item views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vTitle = null;
    target.vArea = null;
    target.vLocation = null;
    target.vPhone = null;
    target.vContacts = null;
    target.vTime = null;
  }
}
