/*
 * Looks up the icon, label and name views of RaceManageGridAdapter_1's ViewHolder in an item view,
 * and later clears them. The constructor fills the three fields through type-checked lookups that
 * fail if an id is missing. unbind sets the fields to null. Calling unbind a second time throws
 * because target is already null.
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

public class RaceManageGridAdapter_1$ViewHolder_ViewBinding implements Unbinder {
  private RaceManageGridAdapter_1.ViewHolder target;

  @UiThread
  public RaceManageGridAdapter_1$ViewHolder_ViewBinding(RaceManageGridAdapter_1.ViewHolder target,
      View source) {
    this.target = target;

    target.vIco = Utils.findRequiredViewAsType(source, R.id.race_manage_item1_ico, "field 'vIco'", ImageView.class);
    target.vLabel = Utils.findRequiredViewAsType(source, R.id.race_manage_item1_label, "field 'vLabel'", TextView.class);
    target.vName = Utils.findRequiredViewAsType(source, R.id.race_manage_item1_name, "field 'vName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RaceManageGridAdapter_1.ViewHolder target = this.target;
    // target == null means this binding was already released; each binding allows only one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vIco = null;
    target.vLabel = null;
    target.vName = null;
  }
}
