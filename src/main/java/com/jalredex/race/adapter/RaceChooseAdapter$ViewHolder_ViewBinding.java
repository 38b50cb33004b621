/*
 * Fills a RaceChooseAdapter.ViewHolder's view fields from an inflated member row and clears them
 * on unbind. All nine fields are looked up by id, and every one except vLine is also cast to its
 * declared type. unbind drops the holder reference first, so a second call fails.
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
import com.jalredex.chat.widget.SmoothCheckBox;

public class RaceChooseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RaceChooseAdapter.ViewHolder target;

  @UiThread
  public RaceChooseAdapter$ViewHolder_ViewBinding(RaceChooseAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.vTitleLine = Utils.findRequiredViewAsType(source, R.id.race_del_item_index_title_line, "field 'vTitleLine'", TextView.class);
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.race_del_item_index_title, "field 'vTitle'", TextView.class);
    target.vIndex = Utils.findRequiredViewAsType(source, R.id.race_del_item_index, "field 'vIndex'", TextView.class);
    // vLine is only required to exist, with no type check, since its field is a plain View.
    target.vLine = Utils.findRequiredView(source, R.id.race_del_item_line, "field 'vLine'");
    target.vCheckbox = Utils.findRequiredViewAsType(source, R.id.race_del_item_checkbox, "field 'vCheckbox'", SmoothCheckBox.class);
    target.vIco = Utils.findRequiredViewAsType(source, R.id.race_del_item_ico, "field 'vIco'", ImageView.class);
    target.vName = Utils.findRequiredViewAsType(source, R.id.race_del_item_name, "field 'vName'", TextView.class);
    target.vRole = Utils.findRequiredViewAsType(source, R.id.race_del_item_office, "field 'vRole'", TextView.class);
    target.vDel = Utils.findRequiredViewAsType(source, R.id.race_del_item_del, "field 'vDel'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RaceChooseAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, and this is reported as an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vTitleLine = null;
    target.vTitle = null;
    target.vIndex = null;
    target.vLine = null;
    target.vCheckbox = null;
    target.vIco = null;
    target.vName = null;
    target.vRole = null;
    target.vDel = null;
  }
}
