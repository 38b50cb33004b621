/*
 * Connects TravelerSelectDestination's annotated fields to views and click handlers, then releases
 * them on unbind. The constructor looks up each required view in source and assigns it to its
 * field. Clicks on the clear icon, the cancel text and the city search icon go to onViewClicked
 * through debouncing listeners. Those three views are kept so unbind can remove their listeners;
 * unbind works once, and a second call throws.
 */
package com.pelvobex.traveler2.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.widget.FlowLayout;
import com.jalredex.percent.PercentLinearLayout;
import com.jalredex.percent.PercentRelativeLayout;

public class TravelerSelectDestination_ViewBinding implements Unbinder {
  private TravelerSelectDestination target;

  private View ivClearView;
  private View tvCancelView;
  private View ivCitySearchView;

  @UiThread
  public TravelerSelectDestination_ViewBinding(TravelerSelectDestination target) {
    // Binds against the activity's decor view, so setContentView must have run first or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TravelerSelectDestination_ViewBinding(final TravelerSelectDestination target, View source) {
    this.target = target;

    View view;
    target.etSearchKey = Utils.findRequiredViewAsType(source, R.id.et_search_key, "field 'etSearchKey'", EditText.class);
    // The clear icon is both a field and a click target, so it is found once, cast to ImageView,
    // and its view kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_search_clear, "field 'ivClear' and method 'onViewClicked'");
    target.ivClear = Utils.castView(view, R.id.iv_search_clear, "field 'ivClear'", ImageView.class);
    ivClearView = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.flRecommend = Utils.findRequiredViewAsType(source, R.id.fl_recommend, "field 'flRecommend'", FlowLayout.class);
    target.pllRecommend = Utils.findRequiredViewAsType(source, R.id.pll_recommend, "field 'pllRecommend'", PercentLinearLayout.class);
    target.lvDestination = Utils.findRequiredViewAsType(source, R.id.lv_destination, "field 'lvDestination'", ListView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.etSearchCity = Utils.findRequiredViewAsType(source, R.id.et_search_city, "field 'etSearchCity'", EditText.class);
    target.tvNoCityMatch = Utils.findRequiredViewAsType(source, R.id.tv_no_city_match, "field 'tvNoCityMatch'", TextView.class);
    target.lvCity = Utils.findRequiredViewAsType(source, R.id.lv_city, "field 'lvCity'", ListView.class);
    target.pllNoMatch = Utils.findRequiredViewAsType(source, R.id.pll_no_match, "field 'pllNoMatch'", PercentLinearLayout.class);
    target.prlDestination = Utils.findRequiredViewAsType(source, R.id.prl_destination, "field 'prlDestination'", PercentRelativeLayout.class);
    // Cancel and city search have click bindings but no fields, so only their views are stored.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_city_search, "method 'onViewClicked'");
    ivCitySearchView = view;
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
    TravelerSelectDestination target = this.target;
    // Nulling target before clearing makes a second unbind throw rather than touch the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the field references leaves the activity holding none of the bound views.
    target.etSearchKey = null;
    target.ivClear = null;
    target.flRecommend = null;
    target.pllRecommend = null;
    target.lvDestination = null;
    target.tvHint = null;
    target.etSearchCity = null;
    target.tvNoCityMatch = null;
    target.lvCity = null;
    target.pllNoMatch = null;
    target.prlDestination = null;

    // Each listener captures target, so it is detached from its kept view before that view
    // reference is dropped.
    ivClearView.setOnClickListener(null);
    ivClearView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    ivCitySearchView.setOnClickListener(null);
    ivCitySearchView = null;
  }
}
