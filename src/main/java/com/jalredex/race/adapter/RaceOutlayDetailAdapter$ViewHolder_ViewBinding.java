/*
 * Finds each view of one fee detail row by its id inside the given root view and stores it in the
 * matching field of a RaceOutlayDetailAdapter.ViewHolder. The constructor fills all ten fields at
 * once. unbind later sets them back to null along with the held target, so this binding can be
 * released only once.
 */
package com.jalredex.race.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalredex.chat.R;
import com.jalredex.percent.PercentLinearLayout;

public class RaceOutlayDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RaceOutlayDetailAdapter.ViewHolder target;

  @UiThread
  public RaceOutlayDetailAdapter$ViewHolder_ViewBinding(RaceOutlayDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name is what ButterKnife puts in its error message when the id is missing
    // from the row or the view found there is of another type.
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.race_outlay_detail_item_title, "field 'vTitle'", TextView.class);
    // The two divider lines are bound as plain View with no type check, since the adapter only
    // changes their visibility and layout params.
    target.vTitleLine = Utils.findRequiredView(source, R.id.race_outlay_detail_item_title_line, "field 'vTitleLine'");
    target.vFootLine = Utils.findRequiredView(source, R.id.race_outlay_detail_item_foot_line, "field 'vFootLine'");
    target.vCollection = Utils.findRequiredViewAsType(source, R.id.race_outlay_detail_item_collection, "field 'vCollection'", TextView.class);
    target.vTitleLayout = Utils.findRequiredViewAsType(source, R.id.race_outlay_detail_item_title_layout, "field 'vTitleLayout'", PercentLinearLayout.class);
    target.vIco = Utils.findRequiredViewAsType(source, R.id.race_outlay_detail_item_ico, "field 'vIco'", ImageView.class);
    target.vName = Utils.findRequiredViewAsType(source, R.id.race_outlay_detail_item_name, "field 'vName'", TextView.class);
    target.vTime = Utils.findRequiredViewAsType(source, R.id.race_outlay_detail_item_time, "field 'vTime'", TextView.class);
    target.vSay = Utils.findRequiredViewAsType(source, R.id.race_outlay_detail_item_say, "field 'vSay'", TextView.class);
    target.vSeemore = Utils.findRequiredViewAsType(source, R.id.race_outlay_detail_item_seemore, "field 'vSeemore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RaceOutlayDetailAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, so a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so this binding no longer points at the holder once
    // unbind returns.
    this.target = null;

    target.vTitle = null;
    target.vTitleLine = null;
    target.vFootLine = null;
    target.vCollection = null;
    target.vTitleLayout = null;
    target.vIco = null;
    target.vName = null;
    target.vTime = null;
    target.vSay = null;
    target.vSeemore = null;
  }
}
