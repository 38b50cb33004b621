/*
 * Fills the ten view fields of a VisaAdapter.ViewHolder from one inflated list row, and can later
 * set them back to null. The constructor looks up each id under the row view it is given, and each
 * lookup is required. A missing id, or a view that is not the field's class, raises an exception
 * that names the field. No click listeners are attached here; VisaAdapter sets those itself in
 * getView. unbind works only once, because it clears its reference to the holder before nulling
 * the fields.
 */
package com.pelvobex.visa.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvobex.keyun.R;

public class VisaAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VisaAdapter.ViewHolder target;

  @UiThread
  public VisaAdapter$ViewHolder_ViewBinding(VisaAdapter.ViewHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.visa_list_item_name, "field 'name'", TextView.class);
    target.unit = Utils.findRequiredViewAsType(source, R.id.visa_list_item_unit, "field 'unit'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.visa_list_item_price, "field 'price'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.visa_list_item_image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.visa_list_item_title, "field 'title'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.visa_list_item_address, "field 'address'", TextView.class);
    target.sure = Utils.findRequiredViewAsType(source, R.id.visa_list_item_sure, "field 'sure'", TextView.class);
    target.label1 = Utils.findRequiredViewAsType(source, R.id.visa_list_item_label1, "field 'label1'", TextView.class);
    target.label2 = Utils.findRequiredViewAsType(source, R.id.visa_list_item_label2, "field 'label2'", TextView.class);
    target.label3 = Utils.findRequiredViewAsType(source, R.id.visa_list_item_label3, "field 'label3'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisaAdapter.ViewHolder target = this.target;
    // A repeat call fails here, since the first call nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.unit = null;
    target.price = null;
    target.image = null;
    target.title = null;
    target.address = null;
    target.sure = null;
    target.label1 = null;
    target.label2 = null;
    target.label3 = null;
  }
}
