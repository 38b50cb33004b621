/*
 * Fills the view fields of one RaceMemberAdapter.ViewHolder from a row view, and later clears
 * them. The constructor looks up each field's view by resource id inside source and assigns it;
 * unbind then nulls every field it set. The two calls are paired: unbind needs target to still be
 * set, so a second unbind throws instead of doing nothing.
 */
package com.jalredex.race.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalredex.chat.R;
import com.jalredex.chat.widget.SmoothCheckBox;
import com.jalredex.percent.PercentLinearLayout;

public class RaceMemberAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are bound. unbind sets it to null, and that null is how an already-cleared
   * binding is detected.
   */
  private RaceMemberAdapter.ViewHolder target;

  @UiThread
  public RaceMemberAdapter$ViewHolder_ViewBinding(RaceMemberAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: it throws if source has no view with this id or the view is not of
    // the given class. The quoted text names the field in that error.
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.race_member_title, "field 'vTitle'", TextView.class);
    target.vTitleLine = Utils.findRequiredViewAsType(source, R.id.race_member_title_line, "field 'vTitleLine'", TextView.class);
    target.vIco = Utils.findRequiredViewAsType(source, R.id.race_member_ico, "field 'vIco'", ImageView.class);
    target.vSex = Utils.findRequiredViewAsType(source, R.id.race_member_sex, "field 'vSex'", ImageView.class);
    target.vName = Utils.findRequiredViewAsType(source, R.id.race_member_name, "field 'vName'", TextView.class);
    target.vAuth = Utils.findRequiredViewAsType(source, R.id.race_member_auth, "field 'vAuth'", ImageView.class);
    target.vBtn1 = Utils.findRequiredViewAsType(source, R.id.race_member_btn_1, "field 'vBtn1'", TextView.class);
    target.vBtn2 = Utils.findRequiredViewAsType(source, R.id.race_member_btn_2, "field 'vBtn2'", TextView.class);
    target.vStateName = Utils.findRequiredViewAsType(source, R.id.race_member_state_name, "field 'vStateName'", TextView.class);
    target.vStateDetail = Utils.findRequiredViewAsType(source, R.id.race_member_state_detail, "field 'vStateDetail'", TextView.class);
    target.vSay = Utils.findRequiredViewAsType(source, R.id.race_member_say, "field 'vSay'", TextView.class);
    target.vCheckbox = Utils.findRequiredViewAsType(source, R.id.race_member_checkbox, "field 'vCheckbox'", SmoothCheckBox.class);
    target.vCheckboxLabel = Utils.findRequiredViewAsType(source, R.id.race_member_checkbox_label, "field 'vCheckboxLabel'", TextView.class);
    target.vBossLayout = Utils.findRequiredViewAsType(source, R.id.race_member_boss_layout, "field 'vBossLayout'", PercentLinearLayout.class);
    target.vImageLayout = Utils.findRequiredViewAsType(source, R.id.race_member_image_layout, "field 'vImageLayout'", LinearLayout.class);
    target.vTime = Utils.findRequiredViewAsType(source, R.id.race_member_time, "field 'vTime'", TextView.class);
  }

  /**
   * CallSuper obliges any subclass that overrides unbind to call this version, so these fields are
   * still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    RaceMemberAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind fails the check above.
    this.target = null;

    // Nulling each reference stops the holder from keeping the row's views reachable after
    // unbinding.
    target.vTitle = null;
    target.vTitleLine = null;
    target.vIco = null;
    target.vSex = null;
    target.vName = null;
    target.vAuth = null;
    target.vBtn1 = null;
    target.vBtn2 = null;
    target.vStateName = null;
    target.vStateDetail = null;
    target.vSay = null;
    target.vCheckbox = null;
    target.vCheckboxLabel = null;
    target.vBossLayout = null;
    target.vImageLayout = null;
    target.vTime = null;
  }
}
