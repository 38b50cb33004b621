/*
 * Wires TravelerPublishThree's view fields and click handlers to the views of its inflated layout
 * through ButterKnife, and undoes that wiring in unbind. Each clickable view is also kept in its
 * own field here, so unbind can detach its listener after clearing the target's fields. Every
 * click goes through a DebouncingOnClickListener before it calls the fragment's handler.
 */
package com.pelvobex.traveler2.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.widget.FlowLayout;
import com.jalredex.percent.PercentLinearLayout;

public class TravelerPublishThree_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a later unbind checks it and throws instead of clearing twice.
   */
  private TravelerPublishThree target;

  private View view2131560122;

  private View view2131560123;

  private View view2131560124;

  private View view2131560125;

  private View view2131559670;

  private View view2131560119;

  @UiThread
  public TravelerPublishThree_ViewBinding(final TravelerPublishThree target, View source) {
    this.target = target;

    View view;
    // The required lookups throw when the id is missing from the layout or the view has the wrong
    // type, so a layout mismatch fails at bind time.
    target.rvType = Utils.findRequiredViewAsType(source, R.id.rv_type, "field 'rvType'", RecyclerView.class);
    target.tvDestination = Utils.findRequiredViewAsType(source, R.id.tv_destination, "field 'tvDestination'", TextView.class);
    target.flTags = Utils.findRequiredViewAsType(source, R.id.fl_tags, "field 'flTags'", FlowLayout.class);
    // A view that is both a field and a click target is looked up once, cast for the field and
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_spring, "field 'tvSpring' and method 'onTvSpringClicked'");
    target.tvSpring = Utils.castView(view, R.id.tv_spring, "field 'tvSpring'", TextView.class);
    view2131560122 = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap toggles a
    // season only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvSpringClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_summer, "field 'tvSummer' and method 'onTvSummerClicked'");
    target.tvSummer = Utils.castView(view, R.id.tv_summer, "field 'tvSummer'", TextView.class);
    view2131560123 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvSummerClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_autumn, "field 'tvAutumn' and method 'onTvAutumnClicked'");
    target.tvAutumn = Utils.castView(view, R.id.tv_autumn, "field 'tvAutumn'", TextView.class);
    view2131560124 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvAutumnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_winter, "field 'tvWinter' and method 'onTvWinterClicked'");
    target.tvWinter = Utils.castView(view, R.id.tv_winter, "field 'tvWinter'", TextView.class);
    view2131560125 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvWinterClicked();
      }
    });
    target.pllSeason = Utils.findRequiredViewAsType(source, R.id.pll_season, "field 'pllSeason'", PercentLinearLayout.class);
    target.vTagHint = Utils.findRequiredView(source, R.id.tv_tag_hint, "field 'vTagHint'");
    // prl_destination and pll_tags have only click handlers and no target field, so only this
    // class keeps them.
    view = Utils.findRequiredView(source, R.id.prl_destination, "method 'onPrlDestinationClicked'");
    view2131559670 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrlDestinationClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.pll_tags, "method 'onTagsClicked'");
    view2131560119 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTagsClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TravelerPublishThree target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields stops it from holding views after its view is destroyed.
    target.rvType = null;
    target.tvDestination = null;
    target.flTags = null;
    target.tvSpring = null;
    target.tvSummer = null;
    target.tvAutumn = null;
    target.tvWinter = null;
    target.pllSeason = null;
    target.vTagHint = null;

    // Removing each listener drops the anonymous listener's reference to the fragment.
    view2131560122.setOnClickListener(null);
    view2131560122 = null;
    view2131560123.setOnClickListener(null);
    view2131560123 = null;
    view2131560124.setOnClickListener(null);
    view2131560124 = null;
    view2131560125.setOnClickListener(null);
    view2131560125 = null;
    view2131559670.setOnClickListener(null);
    view2131559670 = null;
    view2131560119.setOnClickListener(null);
    view2131560119 = null;
  }
}
