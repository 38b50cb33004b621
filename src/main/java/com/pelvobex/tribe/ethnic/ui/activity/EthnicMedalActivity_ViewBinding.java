/*
 * Connects the views of an EthnicMedalActivity layout to that activity's fields and sends two
 * clicks to its onViewClicked method. The constructor looks up every view by id and fails if any
 * is absent. It also keeps the two clickable views in its own fields. Later, unbind nulls the
 * activity's fields and detaches those click listeners. Binding must happen after the layout is in
 * place, and unbind may run only once per binding.
 */
package com.pelvobex.tribe.ethnic.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.weekend.ui.view.FlowLayout;

public class EthnicMedalActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; a null here marks the binding as already
   * released.
   */
  private EthnicMedalActivity target;

  /**
   * Kept only so unbind can remove the click listener from the pll_isFree view.
   */
  private View viewIsFree;

  /**
   * Holds the back button view for the same purpose as viewIsFree.
   */
  private View viewSource;

  /**
   * Uses the window's decor view as the lookup root, so the activity must have called
   * setContentView before this runs.
   */
  @UiThread
  public EthnicMedalActivity_ViewBinding(EthnicMedalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EthnicMedalActivity_ViewBinding(final EthnicMedalActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class;
    // the quoted text names the field in that error.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.iv_sex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'iv_sex'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nickName, "field 'tvNickName'", TextView.class);
    target.tvInvite_hint = Utils.findRequiredViewAsType(source, R.id.invite_hint, "field 'tvInvite_hint'", TextView.class);
    target.tv_inviteCode = Utils.findRequiredViewAsType(source, R.id.tv_inviteCode, "field 'tv_inviteCode'", TextView.class);

    target.iv_pic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'iv_pic'", ImageView.class);
    target.fl_type = Utils.findRequiredViewAsType(source, R.id.fl_type, "field 'fl_type'", FlowLayout.class);
    target.tv_group_title = Utils.findRequiredViewAsType(source, R.id.tv_group_title, "field 'tv_group_title'", TextView.class);
    target.iv_avatar_zz = Utils.findRequiredViewAsType(source, R.id.iv_avatar_zz, "field 'iv_avatar_zz'", ImageView.class);
    target.iv_sex_zz = Utils.findRequiredViewAsType(source, R.id.iv_sex_zz, "field 'iv_sex_zz'", ImageView.class);
    // The field ending in _zz is filled from the id tv_nick_name, not from an id with the same
    // suffix.
    target.tv_nick_name_zz = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tv_nick_name_zz'", TextView.class);
    target.tv_tags = Utils.findRequiredViewAsType(source, R.id.tv_tags, "field 'tv_tags'", TextView.class);
    target.tv_join_num = Utils.findRequiredViewAsType(source, R.id.tv_join_num, "field 'tv_join_num'", TextView.class);
    target.tv_intro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tv_intro'", TextView.class);
    target.tv_slogan = Utils.findRequiredViewAsType(source, R.id.tv_slogan, "field 'tv_slogan'", TextView.class);
    target.tv_task = Utils.findRequiredViewAsType(source, R.id.tv_task, "field 'tv_task'", TextView.class);
    target.tv_visit = Utils.findRequiredViewAsType(source, R.id.tv_visit, "field 'tv_visit'", TextView.class);
    target.tv_join = Utils.findRequiredViewAsType(source, R.id.tv_join, "field 'tv_join'", TextView.class);
    target.tv_isManualAudit = Utils.findRequiredViewAsType(source, R.id.tv_isManualAudit, "field 'tv_isManualAudit'", TextView.class);
    target.tv_isCheck = Utils.findRequiredViewAsType(source, R.id.tv_isCheck, "field 'tv_isCheck'", TextView.class);
    target.tv_isFree = Utils.findRequiredViewAsType(source, R.id.tv_isFree, "field 'tv_isFree'", TextView.class);
    // These containers are stored as plain View, so no type check is done.
    target.pll_check_explain = Utils.findRequiredView(source, R.id.pll_check_explain, "field 'pll_check_explain'");
    // The same view is stored on the activity for its own use and in viewIsFree for detaching
    // later.
    View view = Utils.findRequiredView(source, R.id.pll_isFree, "field 'pll_isFree' and method 'onViewClicked'");
    target.pll_isFree = view;
    viewIsFree = view;
    // ButterKnife's debouncing listener drops extra clicks that arrive before the first one is
    // handled, then passes on the clicked view so onViewClicked can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.pll_task = Utils.findRequiredView(source, R.id.pll_task, "field 'pll_task'");
    target.pll_condition = Utils.findRequiredView(source, R.id.pll_condition, "field 'pll_condition'");
    target.pll_one_button = Utils.findRequiredView(source, R.id.pll_one_button, "field 'pll_one_button'");
    target.pll_two_button = Utils.findRequiredView(source, R.id.pll_two_button, "field 'pll_two_button'");
    target.tv_join_full = Utils.findRequiredViewAsType(source, R.id.tv_join_full, "field 'tv_join_full'", TextView.class);

    // The source parameter is reused to hold the back button; every lookup from the root has
    // already run above, so nothing after this depends on the original root.
    source = Utils.findRequiredView(source, R.id.ib_back, "method 'onViewClicked'");
    viewSource = source;
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Subclasses overriding this must call super so these fields and listeners are released.
   */
  @CallSuper
  @Override
  public void unbind() {
    EthnicMedalActivity target = this.target;
    // A second call throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call reaches the exception above.
    this.target = null;

    target.ivAvatar = null;
    target.iv_sex = null;
    target.tvNickName = null;
    target.tvInvite_hint = null;
    target.tv_inviteCode = null;
    target.iv_pic = null;
    target.fl_type = null;
    target.tv_group_title = null;
    target.iv_avatar_zz = null;
    target.iv_sex_zz = null;
    target.tv_nick_name_zz = null;
    target.tv_tags = null;
    target.tv_join_num = null;
    target.tv_intro = null;
    target.tv_slogan = null;
    target.tv_task = null;
    target.tv_visit = null;
    target.tv_join = null;
    target.tv_isManualAudit = null;
    target.tv_isCheck = null;
    target.tv_isFree = null;
    target.pll_check_explain = null;
    target.pll_isFree = null;
    target.pll_task = null;
    target.pll_condition = null;
    target.pll_one_button = null;
    target.pll_two_button = null;
    target.tv_join_full = null;

    // Listeners are removed so the views no longer reference the activity through the anonymous
    // click handlers.
    viewIsFree.setOnClickListener(null);
    viewIsFree = null;
    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
