/*
 * Binds the eight TextView fields of WifiAdapter.ViewHolder to views looked up by id inside a row
 * view, and clears them again on unbind; the constructor fills every field and keeps the holder,
 * while unbind drops that reference before nulling the fields, so a second unbind throws instead
 * of running twice.
 */
package com.pelvobex.wifi.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvobex.keyun.R;

public class WifiAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WifiAdapter.ViewHolder target;

  @UiThread
  public WifiAdapter$ViewHolder_ViewBinding(WifiAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when source lacks the id, so a layout
    // missing any of these ids fails when the row is first bound.
    target.vName = Utils.findRequiredViewAsType(source, R.id.wifi_main_item_name, "field 'vName'", TextView.class);
    target.vGetType = Utils.findRequiredViewAsType(source, R.id.wifi_main_item_getType, "field 'vGetType'", TextView.class);
    target.vGetTypePose = Utils.findRequiredViewAsType(source, R.id.wifi_main_item_getType_post, "field 'vGetTypePose'", TextView.class);
    target.vTime = Utils.findRequiredViewAsType(source, R.id.wifi_main_item_time, "field 'vTime'", TextView.class);
    target.vSupplier = Utils.findRequiredViewAsType(source, R.id.wifi_main_item_supplier, "field 'vSupplier'", TextView.class);
    target.vPrice = Utils.findRequiredViewAsType(source, R.id.wifi_main_item_price, "field 'vPrice'", TextView.class);
    target.vSure = Utils.findRequiredViewAsType(source, R.id.wifi_main_item_sure, "field 'vSure'", TextView.class);
    target.vUnit = Utils.findRequiredViewAsType(source, R.id.wifi_main_item_unit, "field 'vUnit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiAdapter.ViewHolder target = this.target;
    // The holder reference doubles as the bound flag: it is null only after a previous unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vName = null;
    target.vGetType = null;
    target.vGetTypePose = null;
    target.vTime = null;
    target.vSupplier = null;
    target.vPrice = null;
    target.vSure = null;
    target.vUnit = null;
  }
}
