/*
 * Connects ZhuTiMainActivity to its layout: the constructor looks up each required view in the
 * source view by id, assigns it to the matching activity field, and registers three click
 * listeners that forward to the activity's click methods. unbind reverses this: it clears those
 * fields and detaches the listeners. The click views are held in fields so that unbind can reach
 * them again. A second call to unbind throws, because the target reference is cleared on the first
 * call.
 */
package com.pelvobex.zhutiyou.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.ui.view.MyGridView;
import com.jude.rollviewpager.RollPagerView;
import com.jalredex.percent.PercentLinearLayout;
import com.jalredex.percent.PercentRelativeLayout;

public class ZhuTiMainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses its null value to detect a repeated call.
   */
  private ZhuTiMainActivity target;

  /**
   * Kept only so unbind can remove their click listeners later.
   */
  private View prlBackView;
  private View rcmAllThemeView;
  private View searchLayoutView;

  @UiThread
  public ZhuTiMainActivity_ViewBinding(ZhuTiMainActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZhuTiMainActivity_ViewBinding(final ZhuTiMainActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or wrong view type fails at bind time, and the quoted
    // text names the field in that error.
    target.prlAd = Utils.findRequiredViewAsType(source, R.id.prl_ad, "field 'prlAd'", PercentRelativeLayout.class);
    target.prlTitle = Utils.findRequiredViewAsType(source, R.id.prl_title, "field 'prlTitle'", PercentRelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.vTitleLine = Utils.findRequiredView(source, R.id.title_line, "field 'vTitleLine'");
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.sv_zhuti_main, "field 'mScrollView'", ScrollView.class);
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.pll_zhuti_main, "field 'mLinearLayout'", PercentLinearLayout.class);
    target.mGridViewThemeType = Utils.findRequiredViewAsType(source, R.id.mgv_theme_type, "field 'mGridViewThemeType'", MyGridView.class);
    target.rvHotTheme = Utils.findRequiredViewAsType(source, R.id.rv_hot_theme, "field 'rvHotTheme'", RecyclerView.class);
    target.rpvAd = Utils.findRequiredViewAsType(source, R.id.rpv_zhuti_ad, "field 'rpvAd'", RollPagerView.class);
    target.rvCitites = Utils.findRequiredViewAsType(source, R.id.rv_cities, "field 'rvCitites'", RecyclerView.class);
    target.rvRcmTheme = Utils.findRequiredViewAsType(source, R.id.rv_recommond_theme, "field 'rvRcmTheme'", RecyclerView.class);
    target.ivDefaultBg = Utils.findRequiredViewAsType(source, R.id.iv_theme_default_bg, "field 'ivDefaultBg'", ImageView.class);
    target.ivLoadding = Utils.findRequiredViewAsType(source, R.id.iv_loadding_anim, "field 'ivLoadding'", ImageView.class);
    target.tvNoMore = Utils.findRequiredViewAsType(source, R.id.tv_no_more, "field 'tvNoMore'", TextView.class);

    View view;
    view = Utils.findRequiredView(source, R.id.prl_back, "method 'onBackClick'");
    prlBackView = view;
    // The debouncing listener drops a repeat tap that arrives while an earlier click is still
    // being handled, so a quick double tap calls onBackClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pll_rcm_all_theme, "method 'onRcmAllThemeClick'");
    rcmAllThemeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRcmAllThemeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.prl_search_layout, "method 'onSearchClick'");
    searchLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ZhuTiMainActivity target = this.target;
    // Reading target into a local before nulling the field lets the method clear the activity's
    // fields while still guarding against a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.prlAd = null;
    target.prlTitle = null;
    target.tvTitle = null;
    target.vTitleLine = null;
    target.mScrollView = null;
    target.mLinearLayout = null;
    target.mGridViewThemeType = null;
    target.rvHotTheme = null;
    target.rpvAd = null;
    target.rvCitites = null;
    target.rvRcmTheme = null;
    target.ivDefaultBg = null;
    target.ivLoadding = null;
    target.tvNoMore = null;

    // Listeners are removed before the view references are dropped, so later taps on those views
    // no longer reach the activity.
    prlBackView.setOnClickListener(null);
    prlBackView = null;
    rcmAllThemeView.setOnClickListener(null);
    rcmAllThemeView = null;
    searchLayoutView.setOnClickListener(null);
    searchLayoutView = null;
  }
}
