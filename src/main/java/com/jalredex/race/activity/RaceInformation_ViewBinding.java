/*
 * Binds the views of a RaceInformation screen to its fields and sends clicks to three handlers:
 * onViewClicked for most, goRankingList for the ranking detail area and onViewClicked2 for the
 * clear layout. The constructor looks up every required view by id under a root view, checks its
 * type, writes it into the target, and for each clickable view attaches a debounced listener and
 * keeps the view in a private field. unbind reverses the constructor, nulling every target field
 * it set and detaching all thirteen listeners, and may run only once. Both steps are marked for
 * the UI thread, and the target's fields must be reachable from this package.
 */
package com.jalredex.race.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.cn.widget.SwitchButton;
import com.jalredex.chat.R;
import com.jalredex.percent.PercentLinearLayout;
import com.jalredex.percent.PercentRelativeLayout;
import com.jalredex.race.widget.ScrollNumberView;

public class RaceInformation_ViewBinding implements Unbinder {
  /**
   * The bound screen, set by the constructor and nulled by unbind; null means the bindings are
   * gone.
   */
  private RaceInformation target;

  /**
   * Thirteen views kept only so unbind can clear their listeners; several are the same objects as
   * target fields, such as viewNoRead and target.vNoRead.
   */
  private View viewNoRead;
  private View viewQuit;
  private View viewEditBtn;
  private View viewNotifyEditBtn;
  private View viewSeeMore;
  private View viewFreedomLayout;
  private View viewRankingDetail;
  private View viewClearLayout;
  private View viewSeeDec;
  private View viewBack;
  private View viewShared;
  private View viewRuleLayout;
  private View viewNickNameLayout;

  /**
   * Searches from the window's decor view, so the screen's content must be in place first or a
   * required lookup throws IllegalStateException.
   */
  @UiThread
  public RaceInformation_ViewBinding(RaceInformation target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source may be any view that contains all the ids below; lookups run in order, so the first
   * missing id aborts the constructor with the fields before it already assigned and no later
   * listener attached.
   */
  @UiThread
  public RaceInformation_ViewBinding(final RaceInformation target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call fails with IllegalStateException if the id is missing or
    // the view is not of the given class; the quoted field name appears in that message.
    target.vBackground = Utils.findRequiredViewAsType(source, R.id.race_informa_background, "field 'vBackground'", RelativeLayout.class);
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.race_informa_title, "field 'vTitle'", TextView.class);
    target.vImage = Utils.findRequiredViewAsType(source, R.id.race_informa_image, "field 'vImage'", ImageView.class);
    target.vName = Utils.findRequiredViewAsType(source, R.id.race_informa_name, "field 'vName'", TextView.class);
    target.vLabel = Utils.findRequiredViewAsType(source, R.id.race_informa_label, "field 'vLabel'", TextView.class);
    target.vRaceType = Utils.findRequiredViewAsType(source, R.id.race_informa_key, "field 'vRaceType'", TextView.class);
    target.vRaceType2 = Utils.findRequiredViewAsType(source, R.id.race_informa_key_2, "field 'vRaceType2'", TextView.class);
    target.vContent = Utils.findRequiredViewAsType(source, R.id.race_informa_content, "field 'vContent'", TextView.class);
    target.vSlogan = Utils.findRequiredViewAsType(source, R.id.race_informa_slogan, "field 'vSlogan'", TextView.class);
    target.vTenet = Utils.findRequiredViewAsType(source, R.id.race_informa_tenet, "field 'vTenet'", TextView.class);
    target.vNotifyContent = Utils.findRequiredViewAsType(source, R.id.race_informa_notify_content, "field 'vNotifyContent'", TextView.class);
    target.vTime = Utils.findRequiredViewAsType(source, R.id.race_informa_time, "field 'vTime'", TextView.class);
    // When a view is both a field and a click source, one lookup is reused: castView checks the
    // type for the field and the same view gets the listener.
    view = Utils.findRequiredView(source, R.id.race_informa_noRead, "field 'vNoRead' and method 'onViewClicked'");
    target.vNoRead = Utils.castView(view, R.id.race_informa_noRead, "field 'vNoRead'", TextView.class);
    viewNoRead = view;
    // The debounced listener ignores a click that arrives before the previously accepted one has
    // reset, and it passes the clicked view so onViewClicked can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.race_informa_quit, "field 'vQuit' and method 'onViewClicked'");
    target.vQuit = Utils.castView(view, R.id.race_informa_quit, "field 'vQuit'", TextView.class);
    viewQuit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vNickName = Utils.findRequiredViewAsType(source, R.id.race_informa_nickName, "field 'vNickName'", TextView.class);
    target.vSeeMode = Utils.findRequiredViewAsType(source, R.id.race_informa_see_layout, "field 'vSeeMode'", PercentLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.race_informa_editBtn, "field 'vEditBtn' and method 'onViewClicked'");
    target.vEditBtn = Utils.castView(view, R.id.race_informa_editBtn, "field 'vEditBtn'", ImageView.class);
    viewEditBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.race_informa_notify_editBtn, "field 'vNotifyEditBtn' and method 'onViewClicked'");
    target.vNotifyEditBtn = Utils.castView(view, R.id.race_informa_notify_editBtn, "field 'vNotifyEditBtn'", ImageView.class);
    viewNotifyEditBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The three SwitchButtons, found under ids switch_1 to switch_3, are only stored; this class
    // attaches no listener to them.
    target.vSwitchMessage = Utils.findRequiredViewAsType(source, R.id.race_informa_switch_1, "field 'vSwitchMessage'", SwitchButton.class);
    target.vSwitchTop = Utils.findRequiredViewAsType(source, R.id.race_informa_switch_2, "field 'vSwitchTop'", SwitchButton.class);
    target.vSwitchSee = Utils.findRequiredViewAsType(source, R.id.race_informa_switch_3, "field 'vSwitchSee'", SwitchButton.class);
    // These are kept as plain View with no type check, so any view type under these ids binds.
    target.vManageLayout = Utils.findRequiredView(source, R.id.race_informa_manage_layout, "field 'vManageLayout'");
    target.vHelpLabel = Utils.findRequiredView(source, R.id.race_informa_planet_label, "field 'vHelpLabel'");
    // See-more is stored uncast both on the target and in viewSeeMore, and it is both a field and
    // a click source.
    view = Utils.findRequiredView(source, R.id.race_informa_notify_seemore, "field 'vSeeMore' and method 'onViewClicked'");
    target.vSeeMore = view;
    viewSeeMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vFreedomLine = Utils.findRequiredView(source, R.id.race_informa_freedom_line, "field 'vFreedomLine'");
    view = Utils.findRequiredView(source, R.id.race_informa_freedom_layout, "field 'vFreedomLayout' and method 'onViewClicked'");
    target.vFreedomLayout = view;
    viewFreedomLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The ranking detail view is the one source routed to goRankingList rather than onViewClicked.
    view = Utils.findRequiredView(source, R.id.pll_ranking_detail, "field 'plRankingDetail' and method 'goRankingList'");
    target.plRankingDetail = view;
    viewRankingDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goRankingList(p0);
      }
    });
    // Ranking display views are bound as fields only, and none gets a listener.
    target.tvCompositeScore = Utils.findRequiredViewAsType(source, R.id.tv_composite_score, "field 'tvCompositeScore'", TextView.class);
    target.tvCompositeRanking = Utils.findRequiredViewAsType(source, R.id.tv_composite_ranking, "field 'tvCompositeRanking'", TextView.class);
    target.tvNameRank1 = Utils.findRequiredViewAsType(source, R.id.tv_name_rank1, "field 'tvNameRank1'", TextView.class);
    target.tvNameRank2 = Utils.findRequiredViewAsType(source, R.id.tv_name_rank2, "field 'tvNameRank2'", TextView.class);
    target.tvNameRank3 = Utils.findRequiredViewAsType(source, R.id.tv_name_rank3, "field 'tvNameRank3'", TextView.class);
    target.tvNameRank4 = Utils.findRequiredViewAsType(source, R.id.tv_name_rank4, "field 'tvNameRank4'", TextView.class);
    target.tvRank1 = Utils.findRequiredViewAsType(source, R.id.tv_rank1, "field 'tvRank1'", TextView.class);
    target.tvRank2 = Utils.findRequiredViewAsType(source, R.id.tv_rank2, "field 'tvRank2'", TextView.class);
    target.snvAdd = Utils.findRequiredViewAsType(source, R.id.snv_add, "field 'snvAdd'", ScrollNumberView.class);
    target.snvSub = Utils.findRequiredViewAsType(source, R.id.snv_sub, "field 'snvSub'", ScrollNumberView.class);
    target.pll_ranking = Utils.findRequiredViewAsType(source, R.id.pll_ranking, "field 'pll_ranking'", PercentLinearLayout.class);
    target.pllRankingHalfBottom = Utils.findRequiredViewAsType(source, R.id.pll_ranking_half_bottom, "field 'pllRankingHalfBottom'", PercentLinearLayout.class);
    target.prlRankingCell3 = Utils.findRequiredViewAsType(source, R.id.prl_ranking_cell3, "field 'prlRankingCell3'", PercentRelativeLayout.class);
    target.prlRankingCell4 = Utils.findRequiredViewAsType(source, R.id.prl_ranking_cell4, "field 'prlRankingCell4'", PercentRelativeLayout.class);
    target.ivRank3Icon = Utils.findRequiredViewAsType(source, R.id.iv_rank3_icon, "field 'ivRank3Icon'", ImageView.class);
    target.tvRank3Title = Utils.findRequiredViewAsType(source, R.id.tv_rank3_title, "field 'tvRank3Title'", TextView.class);
    // The clear layout is the only source routed to onViewClicked2 and has no field of its own.
    view = Utils.findRequiredView(source, R.id.race_informa_clear_layout, "method 'onViewClicked2'");
    viewClearLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked2(p0);
      }
    });
    // These five views are click-only and share onViewClicked with six field-backed views, eleven
    // sources in all, so that method must tell them apart by id.
    view = Utils.findRequiredView(source, R.id.race_informa_see_dec, "method 'onViewClicked'");
    viewSeeDec = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.race_informa_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.race_informa_shared, "method 'onViewClicked'");
    viewShared = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.race_informa_rule_layout, "method 'onViewClicked'");
    viewRuleLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.race_informa_nickName_layout, "method 'onViewClicked'");
    viewNickNameLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RaceInformation target = this.target;
    // A repeated call finds target null and throws rather than running the cleanup again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as spent, so the guard above rejects any later call.
    this.target = null;

    // Nulls every field the constructor assigned on the screen; code that reads them after unbind
    // gets null.
    target.vBackground = null;
    target.vTitle = null;
    target.vImage = null;
    target.vName = null;
    target.vLabel = null;
    target.vRaceType = null;
    target.vRaceType2 = null;
    target.vContent = null;
    target.vSlogan = null;
    target.vTenet = null;
    target.vNotifyContent = null;
    target.vTime = null;
    target.vNoRead = null;
    target.vQuit = null;
    target.vNickName = null;
    target.vSeeMode = null;
    target.vEditBtn = null;
    target.vNotifyEditBtn = null;
    target.vSwitchMessage = null;
    target.vSwitchTop = null;
    target.vSwitchSee = null;
    target.vManageLayout = null;
    target.vHelpLabel = null;
    target.vSeeMore = null;
    target.vFreedomLine = null;
    target.vFreedomLayout = null;
    target.plRankingDetail = null;
    target.tvCompositeScore = null;
    target.tvCompositeRanking = null;
    target.tvNameRank1 = null;
    target.tvNameRank2 = null;
    target.tvNameRank3 = null;
    target.tvNameRank4 = null;
    target.tvRank1 = null;
    target.tvRank2 = null;
    target.snvAdd = null;
    target.snvSub = null;
    target.pll_ranking = null;
    target.pllRankingHalfBottom = null;
    target.prlRankingCell3 = null;
    target.prlRankingCell4 = null;
    target.ivRank3Icon = null;
    target.tvRank3Title = null;

    // Detaching the listeners drops their reference to the target screen, and nulling these fields
    // releases the views held by this object.
    viewNoRead.setOnClickListener(null);
    viewNoRead = null;
    viewQuit.setOnClickListener(null);
    viewQuit = null;
    viewEditBtn.setOnClickListener(null);
    viewEditBtn = null;
    viewNotifyEditBtn.setOnClickListener(null);
    viewNotifyEditBtn = null;
    viewSeeMore.setOnClickListener(null);
    viewSeeMore = null;
    viewFreedomLayout.setOnClickListener(null);
    viewFreedomLayout = null;
    viewRankingDetail.setOnClickListener(null);
    viewRankingDetail = null;
    viewClearLayout.setOnClickListener(null);
    viewClearLayout = null;
    viewSeeDec.setOnClickListener(null);
    viewSeeDec = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewShared.setOnClickListener(null);
    viewShared = null;
    viewRuleLayout.setOnClickListener(null);
    viewRuleLayout = null;
    viewNickNameLayout.setOnClickListener(null);
    viewNickNameLayout = null;
  }
}
