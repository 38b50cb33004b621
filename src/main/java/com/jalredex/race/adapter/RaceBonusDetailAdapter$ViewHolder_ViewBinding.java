/*
 * Fills a RaceBonusDetailAdapter.ViewHolder's view fields from an inflated row and clears them
 * again on unbind. The constructor looks up each view by id and casts it to the field's type.
 * unbind drops its reference to the holder before nulling the holder's fields.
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

public class RaceBonusDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RaceBonusDetailAdapter.ViewHolder target;

  @UiThread
  public RaceBonusDetailAdapter$ViewHolder_ViewBinding(RaceBonusDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws instead of leaving
    // the field null.
    target.vImage = Utils.findRequiredViewAsType(source, R.id.race_bonus_detail_item_image, "field 'vImage'", ImageView.class);
    target.vSex = Utils.findRequiredViewAsType(source, R.id.race_bonus_detail_item_sex, "field 'vSex'", ImageView.class);
    target.vName = Utils.findRequiredViewAsType(source, R.id.race_bonus_detail_item_name, "field 'vName'", TextView.class);
    target.vTime = Utils.findRequiredViewAsType(source, R.id.race_bonus_detail_item_time, "field 'vTime'", TextView.class);
    target.vMoney = Utils.findRequiredViewAsType(source, R.id.race_bonus_detail_item_money, "field 'vMoney'", TextView.class);
    target.vBest2 = Utils.findRequiredViewAsType(source, R.id.race_bonus_detail_item_best_2, "field 'vBest2'", TextView.class);
    target.vBest1 = Utils.findRequiredViewAsType(source, R.id.race_bonus_detail_item_best_1, "field 'vBest1'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RaceBonusDetailAdapter.ViewHolder target = this.target;
    // Calling unbind a second time throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vImage = null;
    target.vSex = null;
    target.vName = null;
    target.vTime = null;
    target.vMoney = null;
    target.vBest2 = null;
    target.vBest1 = null;
  }
}
