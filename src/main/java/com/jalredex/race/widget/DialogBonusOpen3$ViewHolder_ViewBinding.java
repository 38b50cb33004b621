/*
 * Binds the ten views of the bonus-open dialog's holder from an inflated layout and releases them
 * again. The constructor looks up each view by id in the source view, casts it and stores it in
 * the holder. unbind sets every field back to null along with the stored holder, so a second
 * unbind call fails.
 */
package com.jalredex.race.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalredex.chat.R;
import com.jalredex.percent.PercentLinearLayout;

public class DialogBonusOpen3$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled in; it is set to null by unbind, and that null is how a
   * repeated unbind is detected.
   */
  private DialogBonusOpen3.ViewHolder target;

  @UiThread
  public DialogBonusOpen3$ViewHolder_ViewBinding(DialogBonusOpen3.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the source view or the view is not
    // of the given type, and the field name in quotes appears in that error.
    target.vX = Utils.findRequiredViewAsType(source, R.id.race_bonus_open_x, "field 'vX'", ImageView.class);
    target.vImage = Utils.findRequiredViewAsType(source, R.id.race_bonus_open_image, "field 'vImage'", ImageView.class);
    target.vName = Utils.findRequiredViewAsType(source, R.id.race_bonus_open_name, "field 'vName'", TextView.class);
    target.vExplain = Utils.findRequiredViewAsType(source, R.id.race_bonus_open_explain, "field 'vExplain'", TextView.class);
    target.vLayout = Utils.findRequiredViewAsType(source, R.id.pll_open_layout, "field 'vLayout'", PercentLinearLayout.class);
    target.vSay = Utils.findRequiredViewAsType(source, R.id.race_bonus_open_say, "field 'vSay'", TextView.class);
    target.vAmount = Utils.findRequiredViewAsType(source, R.id.race_bonus_open_amount, "field 'vAmount'", TextView.class);
    target.vTips = Utils.findRequiredViewAsType(source, R.id.race_bonus_open_tips, "field 'vTips'", TextView.class);
    target.vBtn = Utils.findRequiredViewAsType(source, R.id.race_bonus_open_btn, "field 'vBtn'", ImageView.class);
    target.vDetail = Utils.findRequiredViewAsType(source, R.id.race_bonus_open_detail, "field 'vDetail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogBonusOpen3.ViewHolder target = this.target;
    // The holder is read and then cleared before the fields are nulled, so the second of two
    // unbind calls stops here with an exception instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vX = null;
    target.vImage = null;
    target.vName = null;
    target.vExplain = null;
    target.vLayout = null;
    target.vSay = null;
    target.vAmount = null;
    target.vTips = null;
    target.vBtn = null;
    target.vDetail = null;
  }
}
