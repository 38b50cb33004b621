/*
 * Binds the views of an EthnicActivityDetailActivity layout to that activity's fields, routes
 * clicks to the activity, and later releases both. The constructor looks up each view by resource
 * id under a root view, checks or casts it to the field's type, and stores it on the target.
 * Twelve of those views also get a DebouncingOnClickListener that forwards to
 * target.onViewClicked. Each of these twelve is kept in this object's own fields, so unbind can
 * detach the listeners. Build the binding on the UI thread once the layout exists. unbind then
 * clears everything, and it may run only once.
 */
package com.pelvobex.tribe.ethnic.ui.activity;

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

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.weekend.ui.view.FlowLayout;
import com.jude.rollviewpager.RollPagerView;

/**
 * Holds the activity only between construction and unbind; the view fields below exist only so
 * unbind can undo the click wiring.
 */
public class EthnicActivityDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value also means the bindings are already cleared.
   */
  private EthnicActivityDetailActivity target;

  /**
   * This field and the eleven like it each keep one view that got a click listener. Some of those
   * views, such as ib_back, tv_refuse and tv_agree, have no field on the target, so this is their
   * only reference.
   */
  private View view2131558839;

  private View view2131558840;

  private View view2131558530;

  private View view2131558528;

  private View view2131558843;

  private View view2131558816;

  private View view2131558796;

  private View view2131558804;

  private View view2131558827;

  private View view2131558524;

  private View view2131558541;

  private View view2131558540;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set or every required lookup fails.
   */
  @UiThread
  public EthnicActivityDetailActivity_ViewBinding(EthnicActivityDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lets the caller pass any root view; every id below must exist under source.
   */
  @UiThread
  public EthnicActivityDetailActivity_ViewBinding(final EthnicActivityDetailActivity target,
      View source) {
    this.target = target;

    // Temporary reused for each view that needs both a field and a click listener.
    View view;
    // findRequiredViewAsType fails if the id is missing or the view is not of the given class; the
    // quoted description names the field in that error.
    target.rvWantToGo = Utils.findRequiredViewAsType(source, R.id.rv_wantToGo, "field 'rvWantToGo'", RecyclerView.class);
    target.rvEnroll = Utils.findRequiredViewAsType(source, R.id.rv_enroll, "field 'rvEnroll'", RecyclerView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.sv_main, "field 'mScrollView'", ScrollView.class);
    // titleMap, pll_audit, pll_join and prlAd are stored as plain View, so no cast is applied and
    // any view type is accepted.
    target.titleMap = Utils.findRequiredView(source, R.id.title_map, "field 'titleMap'");
    target.tvTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tvTitleText'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.tv_publishDate = Utils.findRequiredViewAsType(source, R.id.tv_publishDate, "field 'tv_publishDate'", TextView.class);
    target.tv_activityDate = Utils.findRequiredViewAsType(source, R.id.tv_activityDate, "field 'tv_activityDate'", TextView.class);
    target.tv_notice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tv_notice'", TextView.class);
    target.tv_enroll = Utils.findRequiredViewAsType(source, R.id.tv_enroll, "field 'tv_enroll'", TextView.class);
    target.tv_wantToGo = Utils.findRequiredViewAsType(source, R.id.tv_wantToGo, "field 'tv_wantToGo'", TextView.class);
    target.tv_noWantGo = Utils.findRequiredViewAsType(source, R.id.tv_noWantGo, "field 'tv_noWantGo'", TextView.class);
    // The lookup and the cast are separate steps because the same uncast view is needed for
    // setOnClickListener; the description names both the field and the handler in case of failure.
    view = Utils.findRequiredView(source, R.id.tv_wantJoin, "field 'tv_wantJoin' and method 'onViewClicked'");
    target.tv_wantJoin = Utils.castView(view, R.id.tv_wantJoin, "field 'tv_wantJoin'", TextView.class);
    // Remembered so unbind can remove this listener; without it the view would keep the listener,
    // and through it the activity.
    view2131558839 = view;
    // A DebouncingOnClickListener drops a click that arrives before the previous one has been
    // dispatched, and that guard is shared by all these listeners, so a fast tap on a second view
    // can be ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in this constructor calls the same method, so onViewClicked has to tell
        // the views apart by p0's id.
        target.onViewClicked(p0);
      }
    });
    // tv_sign is wired the same way as tv_wantJoin: field, saved reference, and shared click
    // handler.
    view = Utils.findRequiredView(source, R.id.tv_sign, "field 'tv_sign' and method 'onViewClicked'");
    target.tv_sign = Utils.castView(view, R.id.tv_sign, "field 'tv_sign'", TextView.class);
    view2131558840 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_noEnroll = Utils.findRequiredViewAsType(source, R.id.tv_noEnroll, "field 'tv_noEnroll'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_nickName, "field 'tv_nickName' and method 'onViewClicked'");
    target.tv_nickName = Utils.castView(view, R.id.tv_nickName, "field 'tv_nickName'", TextView.class);
    view2131558530 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // iv_avatar and tv_nickName both route to onViewClicked, so a tap on either reaches the same
    // handler with a different view.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'iv_avatar' and method 'onViewClicked'");
    target.iv_avatar = Utils.castView(view, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    view2131558528 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_relate_type = Utils.findRequiredViewAsType(source, R.id.tv_relate_type, "field 'tv_relate_type'", TextView.class);
    // iv_back is only bound as a field with no listener; the back click is wired separately
    // through ib_back below.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // ivMore is the only clickable view in the title area besides ib_back.
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onViewClicked'");
    target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
    view2131558843 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rpvBanner must be a RollPagerView at the rpv_detail_ad id.
    target.rpvBanner = Utils.findRequiredViewAsType(source, R.id.rpv_detail_ad, "field 'rpvBanner'", RollPagerView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.pll_audit = Utils.findRequiredView(source, R.id.pll_audit, "field 'pll_audit'");
    target.pll_join = Utils.findRequiredView(source, R.id.pll_join, "field 'pll_join'");
    target.ivWeekend = Utils.findRequiredViewAsType(source, R.id.tribe_item_weekend_image, "field 'ivWeekend'", ImageView.class);
    target.prlAd = Utils.findRequiredView(source, R.id.prl_ad, "field 'prlAd'");
    // vHuZhu, vWeek, vTogether and vTheme are whole clickable layouts stored as plain View, so
    // taps anywhere inside them reach onViewClicked.
    view = Utils.findRequiredView(source, R.id.huZhu_layout, "field 'vHuZhu' and method 'onViewClicked'");
    target.vHuZhu = view;
    view2131558816 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.weekend_layout, "field 'vWeek' and method 'onViewClicked'");
    target.vWeek = view;
    view2131558796 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.togetherLayout, "field 'vTogether' and method 'onViewClicked'");
    target.vTogether = view;
    view2131558804 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.theme_layout, "field 'vTheme' and method 'onViewClicked'");
    target.vTheme = view;
    view2131558827 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The together, huZhu and theme detail views below are bound as fields only and have no
    // listeners of their own.
    target.ivTogetherPic = Utils.findRequiredViewAsType(source, R.id.iv_togetherPic, "field 'ivTogetherPic'", ImageView.class);
    target.tv_weekend_type = Utils.findRequiredViewAsType(source, R.id.tv_weekend_type, "field 'tv_weekend_type'", TextView.class);
    target.tv_activity_title = Utils.findRequiredViewAsType(source, R.id.tv_activity_title, "field 'tv_activity_title'", TextView.class);
    target.tribe_item_weekend_number = Utils.findRequiredViewAsType(source, R.id.tribe_item_weekend_number, "field 'tribe_item_weekend_number'", TextView.class);
    target.tribe_item_weekend_title = Utils.findRequiredViewAsType(source, R.id.tribe_item_weekend_title, "field 'tribe_item_weekend_title'", TextView.class);
    target.tribe_item_weekend_description = Utils.findRequiredViewAsType(source, R.id.tribe_item_weekend_description, "field 'tribe_item_weekend_description'", TextView.class);
    target.tribe_item_weekend_date = Utils.findRequiredViewAsType(source, R.id.tribe_item_weekend_date, "field 'tribe_item_weekend_date'", TextView.class);
    target.tribe_item_weekend_wantGo = Utils.findRequiredViewAsType(source, R.id.tribe_item_weekend_wantGo, "field 'tribe_item_weekend_wantGo'", TextView.class);
    target.iv_togetherAvatar = Utils.findRequiredViewAsType(source, R.id.iv_togetherAvatar, "field 'iv_togetherAvatar'", ImageView.class);
    target.iv_togetherSex = Utils.findRequiredViewAsType(source, R.id.iv_togetherSex, "field 'iv_togetherSex'", ImageView.class);
    target.tv_togetherNickName = Utils.findRequiredViewAsType(source, R.id.tv_togetherNickName, "field 'tv_togetherNickName'", TextView.class);
    // fl_togetherTags and fl_huZhuTags must be the project's FlowLayout, not the Android one.
    target.fl_togetherTags = Utils.findRequiredViewAsType(source, R.id.fl_togetherTags, "field 'fl_togetherTags'", FlowLayout.class);
    target.tv_togetherTitle = Utils.findRequiredViewAsType(source, R.id.tv_togetherTitle, "field 'tv_togetherTitle'", TextView.class);
    target.tv_togetherIntro = Utils.findRequiredViewAsType(source, R.id.tv_togetherIntro, "field 'tv_togetherIntro'", TextView.class);
    target.tv_togetherVisit = Utils.findRequiredViewAsType(source, R.id.tv_togetherVisit, "field 'tv_togetherVisit'", TextView.class);
    target.tv_togetherLike = Utils.findRequiredViewAsType(source, R.id.tv_togetherLike, "field 'tv_togetherLike'", TextView.class);
    target.tv_togetherDate = Utils.findRequiredViewAsType(source, R.id.tv_togetherDate, "field 'tv_togetherDate'", TextView.class);
    target.iv_huZhuPic = Utils.findRequiredViewAsType(source, R.id.iv_huZhuPic, "field 'iv_huZhuPic'", ImageView.class);
    target.iv_huZHuAvatar = Utils.findRequiredViewAsType(source, R.id.iv_huZHuAvatar, "field 'iv_huZHuAvatar'", ImageView.class);
    target.iv_huZHuSex = Utils.findRequiredViewAsType(source, R.id.iv_huZHuSex, "field 'iv_huZHuSex'", ImageView.class);
    target.tv_huZhuNickName = Utils.findRequiredViewAsType(source, R.id.tv_huZhuNickName, "field 'tv_huZhuNickName'", TextView.class);
    target.tv_huZhuTitle = Utils.findRequiredViewAsType(source, R.id.tv_huZhuTitle, "field 'tv_huZhuTitle'", TextView.class);
    target.tv_huzhuContent = Utils.findRequiredViewAsType(source, R.id.tv_huzhuContent, "field 'tv_huzhuContent'", TextView.class);
    target.fl_huZhuTags = Utils.findRequiredViewAsType(source, R.id.fl_huZhuTags, "field 'fl_huZhuTags'", FlowLayout.class);
    target.tv_huZhuVisit = Utils.findRequiredViewAsType(source, R.id.tv_huZhuVisit, "field 'tv_huZhuVisit'", TextView.class);
    target.tv_huZhuLike = Utils.findRequiredViewAsType(source, R.id.tv_huZhuLike, "field 'tv_huZhuLike'", TextView.class);
    target.tv_huZhuDate = Utils.findRequiredViewAsType(source, R.id.tv_huZhuDate, "field 'tv_huZhuDate'", TextView.class);
    target.iv_themePic = Utils.findRequiredViewAsType(source, R.id.iv_themePic, "field 'iv_themePic'", ImageView.class);
    target.tv_theme_type = Utils.findRequiredViewAsType(source, R.id.tv_theme_type, "field 'tv_theme_type'", TextView.class);
    target.tv_theme_price = Utils.findRequiredViewAsType(source, R.id.tv_theme_price, "field 'tv_theme_price'", TextView.class);
    target.tv_theme_title = Utils.findRequiredViewAsType(source, R.id.tv_theme_title, "field 'tv_theme_title'", TextView.class);
    // ib_back has no target field, only the method binding, so view2131558524 is its sole
    // reference here.
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onViewClicked'");
    view2131558524 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_refuse and tv_agree are click-only bindings like ib_back; they also have no field on the
    // target.
    view = Utils.findRequiredView(source, R.id.tv_refuse, "method 'onViewClicked'");
    view2131558541 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agree, "method 'onViewClicked'");
    view2131558540 = view;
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
    EthnicActivityDetailActivity target = this.target;
    // A second call throws instead of silently doing nothing, because target was cleared by the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the bindings count as released even if a later step
    // throws.
    this.target = null;

    // After this, any code in the activity that touches a bound field, for example a late network
    // callback, sees null and must check for it.
    target.rvWantToGo = null;
    target.rvEnroll = null;
    target.mScrollView = null;
    target.titleMap = null;
    target.tvTitleText = null;
    target.tv_type = null;
    target.tv_publishDate = null;
    target.tv_activityDate = null;
    target.tv_notice = null;
    target.tv_enroll = null;
    target.tv_wantToGo = null;
    target.tv_noWantGo = null;
    target.tv_wantJoin = null;
    target.tv_sign = null;
    target.tv_noEnroll = null;
    target.tv_nickName = null;
    target.iv_avatar = null;
    target.tv_relate_type = null;
    target.ivBack = null;
    target.ivMore = null;
    target.rpvBanner = null;
    target.tv_status = null;
    target.pll_audit = null;
    target.pll_join = null;
    target.ivWeekend = null;
    target.prlAd = null;
    target.vHuZhu = null;
    target.vWeek = null;
    target.vTogether = null;
    target.vTheme = null;
    target.ivTogetherPic = null;
    target.tv_weekend_type = null;
    target.tv_activity_title = null;
    target.tribe_item_weekend_number = null;
    target.tribe_item_weekend_title = null;
    target.tribe_item_weekend_description = null;
    target.tribe_item_weekend_date = null;
    target.tribe_item_weekend_wantGo = null;
    target.iv_togetherAvatar = null;
    target.iv_togetherSex = null;
    target.tv_togetherNickName = null;
    target.fl_togetherTags = null;
    target.tv_togetherTitle = null;
    target.tv_togetherIntro = null;
    target.tv_togetherVisit = null;
    target.tv_togetherLike = null;
    target.tv_togetherDate = null;
    target.iv_huZhuPic = null;
    target.iv_huZHuAvatar = null;
    target.iv_huZHuSex = null;
    target.tv_huZhuNickName = null;
    target.tv_huZhuTitle = null;
    target.tv_huzhuContent = null;
    target.fl_huZhuTags = null;
    target.tv_huZhuVisit = null;
    target.tv_huZhuLike = null;
    target.tv_huZhuDate = null;
    target.iv_themePic = null;
    target.tv_theme_type = null;
    target.tv_theme_price = null;
    target.tv_theme_title = null;

    // Each listener keeps the final target captured by the constructor, so removing it breaks the
    // link from the view back to the activity; the field is then nulled so this object no longer
    // holds the view.
    view2131558839.setOnClickListener(null);
    view2131558839 = null;
    view2131558840.setOnClickListener(null);
    view2131558840 = null;
    view2131558530.setOnClickListener(null);
    view2131558530 = null;
    view2131558528.setOnClickListener(null);
    view2131558528 = null;
    view2131558843.setOnClickListener(null);
    view2131558843 = null;
    view2131558816.setOnClickListener(null);
    view2131558816 = null;
    view2131558796.setOnClickListener(null);
    view2131558796 = null;
    view2131558804.setOnClickListener(null);
    view2131558804 = null;
    view2131558827.setOnClickListener(null);
    view2131558827 = null;
    // The last three views have no field on the target, so this is the only place their listeners
    // are removed.
    view2131558524.setOnClickListener(null);
    view2131558524 = null;
    view2131558541.setOnClickListener(null);
    view2131558541 = null;
    view2131558540.setOnClickListener(null);
    view2131558540 = null;
  }
}
