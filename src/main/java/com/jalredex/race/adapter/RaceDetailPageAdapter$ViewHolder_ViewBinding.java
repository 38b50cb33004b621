/*
 * Fills the view fields of a RaceDetailPageAdapter.ViewHolder from an inflated page layout, and
 * later clears them. The constructor looks up each field by its resource id under the given root
 * view. unbind nulls the same eighteen fields and drops the held target, so it can succeed only
 * once per binding.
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

public class RaceDetailPageAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are written here. unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private RaceDetailPageAdapter.ViewHolder target;

  @UiThread
  public RaceDetailPageAdapter$ViewHolder_ViewBinding(RaceDetailPageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is absent under source or
    // the view found is not of the given class, so the layout must contain every one of these ids.
    target.vIco = Utils.findRequiredViewAsType(source, R.id.race_detail_item_ico, "field 'vIco'", ImageView.class);
    target.vSex = Utils.findRequiredViewAsType(source, R.id.race_detail_item_sex, "field 'vSex'", ImageView.class);
    target.vName = Utils.findRequiredViewAsType(source, R.id.race_detail_item_name, "field 'vName'", TextView.class);
    target.vGroupName = Utils.findRequiredViewAsType(source, R.id.race_detail_item_groupName, "field 'vGroupName'", TextView.class);
    target.vInfo = Utils.findRequiredViewAsType(source, R.id.race_detail_item_info, "field 'vInfo'", ImageView.class);
    target.vAddress = Utils.findRequiredViewAsType(source, R.id.race_detail_item_address, "field 'vAddress'", TextView.class);
    target.vBtnAddFriend = Utils.findRequiredViewAsType(source, R.id.race_detail_item_btn_addFriend, "field 'vBtnAddFriend'", TextView.class);
    target.vBtnAtei = Utils.findRequiredViewAsType(source, R.id.race_detail_item_btn_atei, "field 'vBtnAtei'", TextView.class);
    target.vDescribe = Utils.findRequiredViewAsType(source, R.id.race_detail_item_describe, "field 'vDescribe'", TextView.class);
    target.vPublish1 = Utils.findRequiredViewAsType(source, R.id.race_detail_item_publish_1, "field 'vPublish1'", TextView.class);
    target.vPublish2 = Utils.findRequiredViewAsType(source, R.id.race_detail_item_publish_2, "field 'vPublish2'", TextView.class);
    target.vPublish3 = Utils.findRequiredViewAsType(source, R.id.race_detail_item_publish_3, "field 'vPublish3'", TextView.class);
    target.vPublish4 = Utils.findRequiredViewAsType(source, R.id.race_detail_item_publish_4, "field 'vPublish4'", TextView.class);
    target.vLabel = Utils.findRequiredViewAsType(source, R.id.race_detail_item_label, "field 'vLabel'", TextView.class);
    // Bound as a plain View because the adapter only changes its visibility.
    target.vPrivilegeLayout = Utils.findRequiredView(source, R.id.race_detail_item_privilege_layout, "field 'vPrivilegeLayout'");
    target.vPrivilege4 = Utils.findRequiredViewAsType(source, R.id.race_detail_item_privilege_4, "field 'vPrivilege4'", ImageView.class);
    target.vPrivilege5 = Utils.findRequiredViewAsType(source, R.id.race_detail_item_privilege_5, "field 'vPrivilege5'", ImageView.class);
    target.vOffice = Utils.findRequiredViewAsType(source, R.id.race_detail_item_office, "field 'vOffice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RaceDetailPageAdapter.ViewHolder target = this.target;
    // A second unbind throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These are the same eighteen fields the constructor sets, so a field added there must also be
    // cleared here.
    target.vIco = null;
    target.vSex = null;
    target.vName = null;
    target.vGroupName = null;
    target.vInfo = null;
    target.vAddress = null;
    target.vBtnAddFriend = null;
    target.vBtnAtei = null;
    target.vDescribe = null;
    target.vPublish1 = null;
    target.vPublish2 = null;
    target.vPublish3 = null;
    target.vPublish4 = null;
    target.vLabel = null;
    target.vPrivilegeLayout = null;
    target.vPrivilege4 = null;
    target.vPrivilege5 = null;
    target.vOffice = null;
  }
}
