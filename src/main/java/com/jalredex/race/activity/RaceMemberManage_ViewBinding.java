/*
 * Binds the RaceMemberManage activity to its layout with ButterKnife. The constructor finds each
 * required view by id, stores it in the activity's fields, and attaches click handlers that
 * forward to the activity's methods. Views that have a click handler are also kept in this
 * object's own fields so that unbind can detach their listeners later. The constructor must run
 * after the activity has set its content view. unbind may run only once: it clears the activity's
 * view fields and listeners and drops the target.
 */
package com.jalredex.race.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalredex.chat.R;
import com.jalredex.chat.widget.NoScrollGridView;

public class RaceMemberManage_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; unbind treats a null value here as a sign that it
   * has already run.
   */
  private RaceMemberManage target;

  /**
   * These references exist only so unbind can remove the listeners. The back button has no field
   * in the activity, so backView is the only reference to it.
   */
  private View detailView;
  private View info1View;
  private View medalSeeMoreView;
  private View info2View;
  private View info2TextView;
  private View memberSeeMoreView;
  private View backView;

  @UiThread
  public RaceMemberManage_ViewBinding(RaceMemberManage target) {
    // Uses the window's decor view as the search root, so every id below is looked up across the
    // whole activity layout; setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RaceMemberManage_ViewBinding(final RaceMemberManage target, View source) {
    this.target = target;

    // Each findRequired call throws when the id is missing or the view has the wrong type, and
    // uses the quoted description in the message. A layout change therefore fails at bind time
    // instead of leaving a null field.
    target.vNumber = Utils.findRequiredViewAsType(source, R.id.race_member_manage_number, "field 'vNumber'", TextView.class);
    // When a view has both a field and a click method, it is fetched once untyped, then cast for
    // the field and kept for listener removal.
    View view = Utils.findRequiredView(source, R.id.race_member_manage_detail, "field 'vDetail' and method 'onClickedDetail'");
    target.vDetail = Utils.castView(view, R.id.race_member_manage_detail, "field 'vDetail'", TextView.class);
    detailView = view;
    // The debouncing listener drops taps that follow an earlier bound click too closely, so a
    // quick double tap does not call onClickedDetail twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.race_member_manage_info_1, "field 'vInfo1' and method 'onClickedInfo'");
    target.vInfo1 = Utils.castView(view, R.id.race_member_manage_info_1, "field 'vInfo1'", ImageView.class);
    info1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedInfo();
      }
    });
    target.vGridview1 = Utils.findRequiredViewAsType(source, R.id.race_member_manage_gridview_1, "field 'vGridview1'", GridView.class);
    target.vMsg = Utils.findRequiredViewAsType(source, R.id.race_member_manage_msg, "field 'vMsg'", TextView.class);
    target.vHint = Utils.findRequiredViewAsType(source, R.id.race_member_manage_hint, "field 'vHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.race_member_manage_medal_seemore, "field 'vMedalSeeMore' and method 'onClickedSeeMore'");
    target.vMedalSeeMore = Utils.castView(view, R.id.race_member_manage_medal_seemore, "field 'vMedalSeeMore'", TextView.class);
    medalSeeMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedSeeMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.race_member_manage_info_2, "field 'vInfo2' and method 'onClickedInfo2'");
    target.vInfo2 = Utils.castView(view, R.id.race_member_manage_info_2, "field 'vInfo2'", ImageView.class);
    info2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedInfo2();
      }
    });
    // Both the icon and its caption call onClickedInfo2, so either one works as the tap target for
    // that action.
    view = Utils.findRequiredView(source, R.id.race_member_manage_info_2_text, "field 'vInfo2Text' and method 'onClickedInfo2'");
    target.vInfo2Text = Utils.castView(view, R.id.race_member_manage_info_2_text, "field 'vInfo2Text'", TextView.class);
    info2TextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedInfo2();
      }
    });
    target.vGridview2 = Utils.findRequiredViewAsType(source, R.id.race_member_manage_gridview_2, "field 'vGridview2'", NoScrollGridView.class);
    target.vLine = Utils.findRequiredView(source, R.id.race_member_manage_line, "field 'vLine'");
    // No cast is made for this view; the field receives the view exactly as it was found.
    view = Utils.findRequiredView(source, R.id.race_member_manage_member_seemore, "field 'vMemberSeeMore' and method 'onClickedMemberSeemore'");
    target.vMemberSeeMore = view;
    memberSeeMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedMemberSeemore();
      }
    });
    target.vScrollView = Utils.findRequiredViewAsType(source, R.id.race_member_manage_ScrollView, "field 'vScrollView'", ScrollView.class);
    target.ivEmptyMedal = Utils.findRequiredViewAsType(source, R.id.iv_empty_medal, "field 'ivEmptyMedal'", ImageView.class);
    // The back control has a click method but no field, so it is fetched only to attach the
    // listener.
    view = Utils.findRequiredView(source, R.id.race_member_manage_back, "method 'onClickedBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RaceMemberManage target = this.target;
    // A second call fails fast here instead of working on an activity that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the activity's references to the views it no longer shows.
    target.vNumber = null;
    target.vDetail = null;
    target.vInfo1 = null;
    target.vGridview1 = null;
    target.vMsg = null;
    target.vHint = null;
    target.vMedalSeeMore = null;
    target.vInfo2 = null;
    target.vInfo2Text = null;
    target.vGridview2 = null;
    target.vLine = null;
    target.vMemberSeeMore = null;
    target.vScrollView = null;
    target.ivEmptyMedal = null;

    // Each anonymous handler captures the target, so removing the listeners ends that hold. After
    // this, taps on these views do nothing.
    detailView.setOnClickListener(null);
    detailView = null;
    info1View.setOnClickListener(null);
    info1View = null;
    medalSeeMoreView.setOnClickListener(null);
    medalSeeMoreView = null;
    info2View.setOnClickListener(null);
    info2View = null;
    info2TextView.setOnClickListener(null);
    info2TextView = null;
    memberSeeMoreView.setOnClickListener(null);
    memberSeeMoreView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
