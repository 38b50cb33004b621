/*
 * Binds the nine view fields of a Traveler2VisitListAdapter.ViewHolder to child views of one
 * inflated row, and later clears them. The constructor looks up each id under the given source
 * view and casts it, so it must run after the row layout is inflated. unbind reverses this once by
 * nulling the same fields and dropping the held target.
 */
package com.pelvobex.traveler2.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvobex.traveler.R;
import com.jalredex.percent.PercentRelativeLayout;

public class Traveler2VisitListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private Traveler2VisitListAdapter.ViewHolder target;

  @UiThread
  public Traveler2VisitListAdapter$ViewHolder_ViewBinding(Traveler2VisitListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is absent or the view is not of
    // the given class. A layout change that renames or retypes one of these ids therefore breaks
    // row creation at once.
    target.tvVisitTime = Utils.findRequiredViewAsType(source, R.id.tv_visit_time, "field 'tvVisitTime'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.prlAvatar = Utils.findRequiredViewAsType(source, R.id.prl_avatar, "field 'prlAvatar'", PercentRelativeLayout.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nickName, "field 'tvNickName'", TextView.class);
    target.ivGrade = Utils.findRequiredViewAsType(source, R.id.iv_grade, "field 'ivGrade'", ImageView.class);
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tvIntro'", TextView.class);
    target.tvAddFriend = Utils.findRequiredViewAsType(source, R.id.tv_add_friend, "field 'tvAddFriend'", TextView.class);
    target.pllCard = Utils.findRequiredViewAsType(source, R.id.pll_card, "field 'pllCard'", PercentRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Traveler2VisitListAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVisitTime = null;
    target.ivAvatar = null;
    target.ivSex = null;
    target.prlAvatar = null;
    target.tvNickName = null;
    target.ivGrade = null;
    target.tvIntro = null;
    target.tvAddFriend = null;
    target.pllCard = null;
  }
}
