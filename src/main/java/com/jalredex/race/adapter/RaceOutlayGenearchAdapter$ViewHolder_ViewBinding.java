/*
 * Finds each view of one fee summary row by its id inside the given root view and stores it in the
 * matching field of a RaceOutlayGenearchAdapter.ViewHolder. The constructor fills all eight
 * fields. unbind sets them and the held target back to null and refuses a second call.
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

public class RaceOutlayGenearchAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RaceOutlayGenearchAdapter.ViewHolder target;

  @UiThread
  public RaceOutlayGenearchAdapter$ViewHolder_ViewBinding(RaceOutlayGenearchAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // If an id is missing or its view has another type, ButterKnife reports the quoted field name
    // in its error.
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.race_outlay_genearch_item_title, "field 'vTitle'", TextView.class);
    target.vImage = Utils.findRequiredViewAsType(source, R.id.race_outlay_genearch_item_image, "field 'vImage'", ImageView.class);
    target.vPeople = Utils.findRequiredViewAsType(source, R.id.race_outlay_genearch_item_people, "field 'vPeople'", TextView.class);
    target.vPrice = Utils.findRequiredViewAsType(source, R.id.race_outlay_genearch_item_price, "field 'vPrice'", TextView.class);
    target.vTimeLimit = Utils.findRequiredViewAsType(source, R.id.race_outlay_genearch_item_time_limit, "field 'vTimeLimit'", TextView.class);
    // vStateLabel is bound as an ImageView because the adapter sets its image resource to show the
    // state.
    target.vStateLabel = Utils.findRequiredViewAsType(source, R.id.race_outlay_genearch_item_label, "field 'vStateLabel'", ImageView.class);
    target.vState = Utils.findRequiredViewAsType(source, R.id.race_outlay_genearch_item_state, "field 'vState'", TextView.class);
    target.vTime = Utils.findRequiredViewAsType(source, R.id.race_outlay_genearch_item_time, "field 'vTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RaceOutlayGenearchAdapter.ViewHolder target = this.target;
    // A null target means the bindings were already cleared, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vTitle = null;
    target.vImage = null;
    target.vPeople = null;
    target.vPrice = null;
    target.vTimeLimit = null;
    target.vStateLabel = null;
    target.vState = null;
    target.vTime = null;
  }
}
