/*
 * Connects RaceMedalAdapter.ViewHolder to the row views inside one inflated layout and later
 * disconnects it. The constructor looks up three views by id and stores them in the holder's
 * fields. unbind() clears those fields and may be called only once.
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

public class RaceMedalAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RaceMedalAdapter.ViewHolder target;

  @UiThread
  public RaceMedalAdapter$ViewHolder_ViewBinding(RaceMedalAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent from the source
    // view or its view has another type.
    target.vImage = Utils.findRequiredViewAsType(source, R.id.race_medal_image, "field 'vImage'", ImageView.class);
    target.vName = Utils.findRequiredViewAsType(source, R.id.race_medal_name, "field 'vName'", TextView.class);
    target.vAward = Utils.findRequiredViewAsType(source, R.id.race_medal_award, "field 'vAward'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RaceMedalAdapter.ViewHolder target = this.target;
    // A second unbind() reaches this check with target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vImage = null;
    target.vName = null;
    target.vAward = null;
  }
}
