/*
 * Wires the views of one member fee row into a RaceOutlayMemberAdapter.ViewHolder, following the
 * Butter Knife binding pattern that ButterKnife.bind uses for the holder's @BindView fields. The
 * constructor looks up nine TextViews by id in the inflated row and stores each one on the holder.
 * unbind clears them and may run only once.
 */
package com.jalredex.race.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalredex.chat.R;

public class RaceOutlayMemberAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RaceOutlayMemberAdapter.ViewHolder target;

  @UiThread
  public RaceOutlayMemberAdapter$ViewHolder_ViewBinding(RaceOutlayMemberAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the row or is not a TextView, and the
    // quoted field name goes into that error message.
    target.vName = Utils.findRequiredViewAsType(source, R.id.race_outlay_member_item_name, "field 'vName'", TextView.class);
    target.vNew = Utils.findRequiredViewAsType(source, R.id.race_outlay_member_item_new, "field 'vNew'", TextView.class);
    target.vBtn = Utils.findRequiredViewAsType(source, R.id.race_outlay_member_item_btn, "field 'vBtn'", TextView.class);
    target.vPrice = Utils.findRequiredViewAsType(source, R.id.race_outlay_member_item_price, "field 'vPrice'", TextView.class);
    // The numbered ids map to time fields out of name order: time_1 is vTimeEnd, time_2 is
    // vTimeCreate and time_3 is vTimePay.
    target.vTimeEnd = Utils.findRequiredViewAsType(source, R.id.race_outlay_member_item_time_1, "field 'vTimeEnd'", TextView.class);
    target.vExplain = Utils.findRequiredViewAsType(source, R.id.race_outlay_member_item_explain, "field 'vExplain'", TextView.class);
    target.vOpen = Utils.findRequiredViewAsType(source, R.id.race_outlay_member_item_open, "field 'vOpen'", TextView.class);
    target.vTimeCreate = Utils.findRequiredViewAsType(source, R.id.race_outlay_member_item_time_2, "field 'vTimeCreate'", TextView.class);
    target.vTimePay = Utils.findRequiredViewAsType(source, R.id.race_outlay_member_item_time_3, "field 'vTimePay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RaceOutlayMemberAdapter.ViewHolder target = this.target;
    // A second call throws. The binding drops its own reference before nulling the holder's
    // fields, so the holder's views can be released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vName = null;
    target.vNew = null;
    target.vBtn = null;
    target.vPrice = null;
    target.vTimeEnd = null;
    target.vExplain = null;
    target.vOpen = null;
    target.vTimeCreate = null;
    target.vTimePay = null;
  }
}
