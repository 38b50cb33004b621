/*
 * Connects RaceJoinAuthAdapter's ViewHolder to the views in an inflated row and releases them
 * again. The constructor looks up each of the five views by id and assigns it to the matching
 * holder field. unbind sets the same five fields to null. unbind works once; a second call finds
 * target already cleared and throws.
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

public class RaceJoinAuthAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RaceJoinAuthAdapter.ViewHolder target;

  @UiThread
  public RaceJoinAuthAdapter$ViewHolder_ViewBinding(RaceJoinAuthAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if source has no view with this id or the view has another
    // type; the quoted text names the field in that error.
    target.vImage = Utils.findRequiredViewAsType(source, R.id.race_join_auth_item_image, "field 'vImage'", ImageView.class);
    target.vName = Utils.findRequiredViewAsType(source, R.id.race_join_auth_item_name, "field 'vName'", TextView.class);
    target.vState = Utils.findRequiredViewAsType(source, R.id.race_join_auth_item_state, "field 'vState'", TextView.class);
    target.vTime = Utils.findRequiredViewAsType(source, R.id.race_join_auth_item_time, "field 'vTime'", TextView.class);
    target.vReason = Utils.findRequiredViewAsType(source, R.id.race_join_auth_item_reason, "field 'vReason'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RaceJoinAuthAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what marks this binding as released for the check
    // above.
    this.target = null;

    target.vImage = null;
    target.vName = null;
    target.vState = null;
    target.vTime = null;
    target.vReason = null;
  }
}
