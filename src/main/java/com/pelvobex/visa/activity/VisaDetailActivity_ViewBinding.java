/*
 * Connects VisaDetailActivity's view fields and click handlers to views found under one root view,
 * and undoes this on unbind. The constructor looks up each required view by id, casts it to the
 * field's type and assigns it straight into the activity's fields, then attaches debounced click
 * listeners that forward to onViewClicked or onViewClickedTitle. Every view given a listener is
 * also kept in a field of this class so unbind can detach it later. The layout must already be
 * inflated before construction, and unbind may run only once.
 */
package com.pelvobex.visa.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.keyun.R;
import com.jalredex.chat.widget.ChatScrollView;
import com.jalredex.percent.PercentLinearLayout;

public class VisaDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private VisaDetailActivity target;

  /**
   * Each view2131627… field holds one view that received a click listener, kept only so unbind can
   * clear that listener; views bound without a listener are not stored in this class.
   */
  private View view2131627294;

  private View view2131627263;

  private View view2131627290;

  private View view2131627308;

  private View view2131627307;

  private View view2131627264;

  private View view2131627279;

  private View view2131627280;

  private View view2131627281;

  private View view2131627282;

  private View view2131627302;

  private View view2131627303;

  private View view2131627304;

  private View view2131627305;

  /**
   * Binds against the activity's window decor view, so setContentView must already have run or the
   * required lookups below fail.
   */
  @UiThread
  public VisaDetailActivity_ViewBinding(VisaDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The required lookups throw IllegalStateException when an id is absent under source or the view
   * has another type, and the quoted description goes into that message; binding stops at the
   * first missing view, with earlier fields already assigned.
   */
  @UiThread
  public VisaDetailActivity_ViewBinding(final VisaDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.visa_detail_viewPager, "field 'mViewPager'", ViewPager.class);
    target.mScrollview = Utils.findRequiredViewAsType(source, R.id.visa_detail_scrollview, "field 'mScrollview'", ChatScrollView.class);
    target.mScrollMeta = Utils.findRequiredViewAsType(source, R.id.visa_detail_material_scrollview, "field 'mScrollMeta'", HorizontalScrollView.class);
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.visa_detail_title, "field 'mTitleLayout'", PercentLinearLayout.class);
    target.mUpProess = Utils.findRequiredViewAsType(source, R.id.visa_detail_up_proess, "field 'mUpProess'", TextView.class);
    target.mUpNotice = Utils.findRequiredViewAsType(source, R.id.visa_detail_up_notice, "field 'mUpNotice'", TextView.class);
    target.mUpLine = Utils.findRequiredViewAsType(source, R.id.visa_detail_up_line, "field 'mUpLine'", TextView.class);
    target.mUpTitle = Utils.findRequiredViewAsType(source, R.id.visa_detail_up_title, "field 'mUpTitle'", PercentLinearLayout.class);
    target.mUpMeta = Utils.findRequiredViewAsType(source, R.id.visa_detail_up_meta, "field 'mUpMeta'", PercentLinearLayout.class);
    target.mMateTitleLayout = Utils.findRequiredViewAsType(source, R.id.visa_detail_material_title_layout, "field 'mMateTitleLayout'", PercentLinearLayout.class);
    target.mTvNoticeText = Utils.findRequiredViewAsType(source, R.id.visa_detail_notice_text, "field 'mTvNoticeText'", TextView.class);
    // mSeeMore is both a field and a click target, so it is looked up once as a plain View, cast
    // separately for the field, and that same View receives the listener.
    view = Utils.findRequiredView(source, R.id.visa_detail_seemore, "field 'mSeeMore' and method 'onViewClicked'");
    target.mSeeMore = Utils.castView(view, R.id.visa_detail_seemore, "field 'mSeeMore'", TextView.class);
    view2131627294 = view;
    // DebouncingOnClickListener drops repeated clicks that arrive before the main thread
    // re-enables it, so a rapid double tap reaches the handler once; the clicked View is passed on
    // so the activity can tell the sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mProessLayout = Utils.findRequiredViewAsType(source, R.id.visa_detail_up_proess_layout, "field 'mProessLayout'", PercentLinearLayout.class);
    target.mProessText = Utils.findRequiredViewAsType(source, R.id.visa_detail_up_proess_text, "field 'mProessText'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.visa_detail_name, "field 'mTvName'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.visa_detail_price, "field 'mTvPrice'", TextView.class);
    target.mTvPrice2 = Utils.findRequiredViewAsType(source, R.id.visa_detail_price2, "field 'mTvPrice2'", TextView.class);
    target.mTvCreateOrgName = Utils.findRequiredViewAsType(source, R.id.visa_detail_provider, "field 'mTvCreateOrgName'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.visa_detail_address, "field 'mTvAddress'", TextView.class);
    target.mTvInsureName = Utils.findRequiredViewAsType(source, R.id.visa_detail_insurance, "field 'mTvInsureName'", TextView.class);
    target.mTvCanQuick = Utils.findRequiredViewAsType(source, R.id.visa_detail_jiaji, "field 'mTvCanQuick'", TextView.class);
    target.mTvTemp = Utils.findRequiredViewAsType(source, R.id.visa_detail_temp, "field 'mTvTemp'", TextView.class);
    target.mTvBaseTimes = Utils.findRequiredViewAsType(source, R.id.visa_detail_base_times, "field 'mTvBaseTimes'", TextView.class);
    target.mTvBaseStopDay = Utils.findRequiredViewAsType(source, R.id.visa_detail_base_stopDay, "field 'mTvBaseStopDay'", TextView.class);
    target.mTvBaseValidDay = Utils.findRequiredViewAsType(source, R.id.visa_detail_base_validDay, "field 'mTvBaseValidDay'", TextView.class);
    target.mTvBaseDuration = Utils.findRequiredViewAsType(source, R.id.visa_detail_base_duration, "field 'mTvBaseDuration'", TextView.class);
    target.mTvAcceptRange = Utils.findRequiredViewAsType(source, R.id.visa_detail_accept, "field 'mTvAcceptRange'", TextView.class);
    target.mImageTitle = Utils.findRequiredViewAsType(source, R.id.visa_detail_image, "field 'mImageTitle'", ImageView.class);
    // vQuickLaoyout is taken as a plain View, so no cast is done and any view type under that id
    // is accepted.
    target.vQuickLaoyout = Utils.findRequiredView(source, R.id.visa_detail_quick_layout, "field 'vQuickLaoyout'");
    // From here on, views are looked up only to receive listeners: back, email, buy, message and
    // shared all share onViewClicked with mSeeMore, six sources for one handler.
    view = Utils.findRequiredView(source, R.id.visa_detail_back, "method 'onViewClicked'");
    view2131627263 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.visa_detail_email, "method 'onViewClicked'");
    view2131627290 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.visa_detail_buy, "method 'onViewClicked'");
    view2131627308 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.visa_detail_message, "method 'onViewClicked'");
    view2131627307 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.visa_detail_shared, "method 'onViewClicked'");
    view2131627264 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The four title views and the four up_label views below all call onViewClickedTitle, eight
    // sources for one handler, so the passed view is the only thing that tells them apart.
    view = Utils.findRequiredView(source, R.id.visa_detail_title_1, "method 'onViewClickedTitle'");
    view2131627279 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedTitle(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.visa_detail_title_2, "method 'onViewClickedTitle'");
    view2131627280 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedTitle(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.visa_detail_title_3, "method 'onViewClickedTitle'");
    view2131627281 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedTitle(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.visa_detail_title_4, "method 'onViewClickedTitle'");
    view2131627282 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedTitle(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.visa_detail_up_label_1, "method 'onViewClickedTitle'");
    view2131627302 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedTitle(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.visa_detail_up_label_2, "method 'onViewClickedTitle'");
    view2131627303 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedTitle(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.visa_detail_up_label_3, "method 'onViewClickedTitle'");
    view2131627304 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedTitle(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.visa_detail_up_label_4, "method 'onViewClickedTitle'");
    view2131627305 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedTitle(p0);
      }
    });
  }

  /**
   * Releases the bindings in three steps: detach the target, null every bound field in the
   * activity, then remove each click listener, whose anonymous class holds a reference to the
   * activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    VisaDetailActivity target = this.target;
    // A second call finds target null and fails here, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so even if a later step throws, the binding already counts
    // as released and a retry fails at the check above.
    this.target = null;

    // Nulling the activity's view fields lets the view tree be collected while the activity object
    // lives on; code that reads these fields after unbind gets null.
    target.mViewPager = null;
    target.mScrollview = null;
    target.mScrollMeta = null;
    target.mTitleLayout = null;
    target.mUpProess = null;
    target.mUpNotice = null;
    target.mUpLine = null;
    target.mUpTitle = null;
    target.mUpMeta = null;
    target.mMateTitleLayout = null;
    target.mTvNoticeText = null;
    target.mSeeMore = null;
    target.mProessLayout = null;
    target.mProessText = null;
    target.mTvName = null;
    target.mTvPrice = null;
    target.mTvPrice2 = null;
    target.mTvCreateOrgName = null;
    target.mTvAddress = null;
    target.mTvInsureName = null;
    target.mTvCanQuick = null;
    target.mTvTemp = null;
    target.mTvBaseTimes = null;
    target.mTvBaseStopDay = null;
    target.mTvBaseValidDay = null;
    target.mTvBaseDuration = null;
    target.mTvAcceptRange = null;
    target.mImageTitle = null;
    target.vQuickLaoyout = null;

    // Removing each listener drops the path from the view back to the activity through the
    // anonymous class; the stored view field is then cleared as well.
    view2131627294.setOnClickListener(null);
    view2131627294 = null;
    view2131627263.setOnClickListener(null);
    view2131627263 = null;
    view2131627290.setOnClickListener(null);
    view2131627290 = null;
    view2131627308.setOnClickListener(null);
    view2131627308 = null;
    view2131627307.setOnClickListener(null);
    view2131627307 = null;
    view2131627264.setOnClickListener(null);
    view2131627264 = null;
    view2131627279.setOnClickListener(null);
    view2131627279 = null;
    view2131627280.setOnClickListener(null);
    view2131627280 = null;
    view2131627281.setOnClickListener(null);
    view2131627281 = null;
    view2131627282.setOnClickListener(null);
    view2131627282 = null;
    view2131627302.setOnClickListener(null);
    view2131627302 = null;
    view2131627303.setOnClickListener(null);
    view2131627303 = null;
    view2131627304.setOnClickListener(null);
    view2131627304 = null;
    view2131627305.setOnClickListener(null);
    view2131627305 = null;
  }
}
