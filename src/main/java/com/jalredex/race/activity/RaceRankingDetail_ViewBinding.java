/*
 * Connects RaceRankingDetail's annotated fields and click handlers to views found in a source view
 * hierarchy, and undoes that on unbind. The constructor looks up each view by id and stores it in
 * the target's field. For the four clickable views it also attaches a debouncing listener that
 * forwards the tap to the matching target method. Those clickable views are kept here so that
 * unbind can detach their listeners after clearing every target field. A binding can be unbound
 * only once.
 */
package com.jalredex.race.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalredex.chat.R;
import com.jalredex.percent.PercentLinearLayout;
import com.jalredex.percent.PercentRelativeLayout;
import com.jalredex.race.widget.ScrollNumberView;

public class RaceRankingDetail_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private RaceRankingDetail target;

  /**
   * Views that received click listeners, held only so that unbind can remove those listeners.
   */
  private View rlError;
  private View ivTopRight;
  private View pllGoRankDetail;
  private View activityPayOrderBack;

  @UiThread
  public RaceRankingDetail_ViewBinding(RaceRankingDetail target) {
    // Binding an activity searches its whole window, starting at the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RaceRankingDetail_ViewBinding(final RaceRankingDetail target, View source) {
    this.target = target;

    View view;
    // Each lookup requires the view to exist with the given type; the quoted text names the field
    // or method in the error raised when it does not.
    target.tvTilte = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'tvTilte'", TextView.class);
    target.refreshListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'refreshListView'", ListView.class);
    target.prlListview = Utils.findRequiredView(source, R.id.prl_listview, "field 'prlListview'");
    target.tvTotalGroup = Utils.findRequiredViewAsType(source, R.id.tv_total_group, "field 'tvTotalGroup'", TextView.class);
    target.svContent = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'svContent'", ScrollView.class);
    // rl_error is both a field and a click target: tapping it calls loadData, which retries the
    // network request.
    view = Utils.findRequiredView(source, R.id.rl_error, "field 'rlError' and method 'loadData'");
    target.rlError = view;
    rlError = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has finished
    // being dispatched, so a rapid double tap does not fire the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loadData();
      }
    });
    target.tvNameRank1 = Utils.findRequiredViewAsType(source, R.id.tv_name_rank1, "field 'tvNameRank1'", TextView.class);
    target.tvNameRank2 = Utils.findRequiredViewAsType(source, R.id.tv_name_rank2, "field 'tvNameRank2'", TextView.class);
    target.tvNameRank3 = Utils.findRequiredViewAsType(source, R.id.tv_name_rank3, "field 'tvNameRank3'", TextView.class);
    target.tvNameRank4 = Utils.findRequiredViewAsType(source, R.id.tv_name_rank4, "field 'tvNameRank4'", TextView.class);
    target.tvRank1 = Utils.findRequiredViewAsType(source, R.id.tv_rank1, "field 'tvRank1'", TextView.class);
    target.tvRank2 = Utils.findRequiredViewAsType(source, R.id.tv_rank2, "field 'tvRank2'", TextView.class);
    target.snvAdd = Utils.findRequiredViewAsType(source, R.id.snv_add, "field 'snvAdd'", ScrollNumberView.class);
    target.snvSub = Utils.findRequiredViewAsType(source, R.id.snv_sub, "field 'snvSub'", ScrollNumberView.class);
    target.pllRankingHalfBottom = Utils.findRequiredViewAsType(source, R.id.pll_ranking_half_bottom, "field 'pllRankingHalfBottom'", PercentLinearLayout.class);
    target.prlRankingCell3 = Utils.findRequiredViewAsType(source, R.id.prl_ranking_cell3, "field 'prlRankingCell3'", PercentRelativeLayout.class);
    target.prlRankingCell4 = Utils.findRequiredViewAsType(source, R.id.prl_ranking_cell4, "field 'prlRankingCell4'", PercentRelativeLayout.class);
    target.ivRank3Icon = Utils.findRequiredViewAsType(source, R.id.iv_rank3_icon, "field 'ivRank3Icon'", ImageView.class);
    target.tvRank3Title = Utils.findRequiredViewAsType(source, R.id.tv_rank3_title, "field 'tvRank3Title'", TextView.class);
    // These three views have no field in the target; they exist only to route clicks to
    // toNavRight, toGoRankingHome and clickBack.
    view = Utils.findRequiredView(source, R.id.iv_top_right, "method 'toNavRight'");
    ivTopRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toNavRight(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pll_go_rank_detail, "method 'toGoRankingHome'");
    pllGoRankDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toGoRankingHome(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_pay_order_back, "method 'clickBack'");
    activityPayOrderBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RaceRankingDetail target = this.target;
    // Copying the target to a local and setting the field to null first makes a repeated unbind
    // throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Field references are dropped so the activity no longer holds its views after unbinding.
    target.tvTilte = null;
    target.refreshListView = null;
    target.prlListview = null;
    target.tvTotalGroup = null;
    target.svContent = null;
    target.rlError = null;
    target.tvNameRank1 = null;
    target.tvNameRank2 = null;
    target.tvNameRank3 = null;
    target.tvNameRank4 = null;
    target.tvRank1 = null;
    target.tvRank2 = null;
    target.snvAdd = null;
    target.snvSub = null;
    target.pllRankingHalfBottom = null;
    target.prlRankingCell3 = null;
    target.prlRankingCell4 = null;
    target.ivRank3Icon = null;
    target.tvRank3Title = null;

    // Listeners are removed because they hold the target; otherwise the views would still route
    // taps into an activity whose view fields are now null.
    rlError.setOnClickListener(null);
    rlError = null;
    ivTopRight.setOnClickListener(null);
    ivTopRight = null;
    pllGoRankDetail.setOnClickListener(null);
    pllGoRankDetail = null;
    activityPayOrderBack.setOnClickListener(null);
    activityPayOrderBack = null;
  }
}
