/*
 * Looks up the image, name and button views of RaceManageGridAdapter_2's ViewHolder in an item
 * view and clears them again. The constructor assigns the three fields through lookups that
 * require each id to exist with the expected view type. unbind sets them to null and throws if the
 * bindings were already cleared.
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

public class RaceManageGridAdapter_2$ViewHolder_ViewBinding implements Unbinder {
  private RaceManageGridAdapter_2.ViewHolder target;

  @UiThread
  public RaceManageGridAdapter_2$ViewHolder_ViewBinding(RaceManageGridAdapter_2.ViewHolder target,
      View source) {
    this.target = target;

    target.vImage = Utils.findRequiredViewAsType(source, R.id.race_manage_item2_image, "field 'vImage'", ImageView.class);
    target.vName = Utils.findRequiredViewAsType(source, R.id.race_manage_item2_name, "field 'vName'", TextView.class);
    target.vBtn = Utils.findRequiredViewAsType(source, R.id.race_manage_item2_btn, "field 'vBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RaceManageGridAdapter_2.ViewHolder target = this.target;
    // A null target means unbind already ran for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vImage = null;
    target.vName = null;
    target.vBtn = null;
  }
}
