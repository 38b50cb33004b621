/*
 * Binds a ThemeInfoActivity to its layout through ButterKnife. The two-argument constructor looks
 * up each required view by id under a source view and stores it in a field of the activity. Where
 * the activity has a click handler for a view, the constructor also attaches a debouncing click
 * listener that forwards the click to that handler. Every view given a listener is also kept in a
 * field of this object, so unbind can detach the listener later. unbind nulls the activity's view
 * fields and those listeners, and may succeed only once; a second call throws.
 */
package com.pelvobex.zhutiyou.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.ui.view.MyListView;
import com.jude.rollviewpager.RollPagerView;
import com.jalredex.chat.widget.ChatScrollView;
import com.jalredex.percent.PercentLinearLayout;
import com.jalredex.percent.PercentRelativeLayout;

/**
 * The target field is the activity bound here; it stays non-null from construction until unbind,
 * and a null value means the bindings were already cleared.
 */
public class ThemeInfoActivity_ViewBinding implements Unbinder {
  private ThemeInfoActivity target;

  /**
   * Each view2131... field below holds one view that got a click listener, so unbind can remove
   * it. Some of these views, such as prl_like or ib_back, have no field in the activity and are
   * reachable only through these fields.
   */
  private View view2131559562;

  private View view2131559563;

  private View view2131559564;

  private View view2131559565;

  private View view2131559551;

  private View view2131559555;

  private View view2131559569;

  private View view2131559567;

  private View view2131559545;

  private View view2131559550;

  private View view2131559572;

  private View view2131559559;

  private View view2131558831;

  private View view2131558523;

  @UiThread
  public ThemeInfoActivity_ViewBinding(ThemeInfoActivity target) {
    // Uses the window's decor view as the search root, so every lookup covers the whole window.
    // The activity's content must already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThemeInfoActivity_ViewBinding(final ThemeInfoActivity target, View source) {
    this.target = target;

    // Reused for each view that needs a listener; it carries the found view through the field
    // cast, the bookkeeping field and setOnClickListener.
    View view;
    // findRequiredViewAsType throws if the id is absent under source or the view is not of the
    // given class. The quoted text names the field in that error.
    target.prlAd = Utils.findRequiredViewAsType(source, R.id.prl_ad, "field 'prlAd'", PercentRelativeLayout.class);
    target.prlTitle = Utils.findRequiredViewAsType(source, R.id.prl_title, "field 'prlTitle'", PercentRelativeLayout.class);
    // findRequiredView returns a plain View, used where the activity field needs no narrower type.
    target.vTitleLine = Utils.findRequiredView(source, R.id.title_line, "field 'vTitleLine'");
    target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTopTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
    target.rpvBanner = Utils.findRequiredViewAsType(source, R.id.rpv_zt_detail_ad, "field 'rpvBanner'", RollPagerView.class);
    target.pll_date_price = Utils.findRequiredView(source, R.id.pll_date_price, "field 'pll_date_price'");
    target.rvDatePrice = Utils.findRequiredViewAsType(source, R.id.rv_date_price, "field 'rvDatePrice'", RecyclerView.class);
    // Found once as a plain View and then cast, so the same instance goes into tvTab0, into
    // view2131559562 and receives the listener. The description names both the field and the
    // handler for the error text.
    view = Utils.findRequiredView(source, R.id.tv_tab0, "field 'tvTab0' and method 'onTab0Click'");
    target.tvTab0 = Utils.castView(view, R.id.tv_tab0, "field 'tvTab0'", TextView.class);
    view2131559562 = view;
    // The anonymous listener captures target, which is why the parameter is final. It is also why
    // unbind must detach the listener to release the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTab0Click(p0);
      }
    });
    // The tabs tv_tab1 to tv_tab3 follow the same pattern, each with its own handler and
    // bookkeeping field.
    view = Utils.findRequiredView(source, R.id.tv_tab1, "field 'tvTab1' and method 'onTab1Click'");
    target.tvTab1 = Utils.castView(view, R.id.tv_tab1, "field 'tvTab1'", TextView.class);
    view2131559563 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTab1Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tab2, "field 'tvTab2' and method 'onTab2Click'");
    target.tvTab2 = Utils.castView(view, R.id.tv_tab2, "field 'tvTab2'", TextView.class);
    view2131559564 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTab2Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tab3, "field 'tvTab3' and method 'onTab3Click'");
    target.tvTab3 = Utils.castView(view, R.id.tv_tab3, "field 'tvTab3'", TextView.class);
    view2131559565 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTab3Click(p0);
      }
    });
    target.vUnderLine = Utils.findRequiredView(source, R.id.v_under_line, "field 'vUnderLine'");
    target.tvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'tvLikeNum'", TextView.class);
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'ivLike'", ImageView.class);
    target.tvViewNum = Utils.findRequiredViewAsType(source, R.id.tv_want_to_go, "field 'tvViewNum'", TextView.class);
    target.tvPriceSuffix = Utils.findRequiredViewAsType(source, R.id.tv_price_suffix, "field 'tvPriceSuffix'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvTourWay = Utils.findRequiredViewAsType(source, R.id.tv_label_type, "field 'tvTourWay'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_theme_title, "field 'tvTitle'", TextView.class);
    target.tvThemeType = Utils.findRequiredViewAsType(source, R.id.tv_theme_type, "field 'tvThemeType'", TextView.class);
    // vXiaobaotuan is assigned without castView, so any View type under this id is accepted.
    view = Utils.findRequiredView(source, R.id.pll_xiaobaotuan, "field 'vXiaobaotuan' and method 'onSmallLayoutClick'");
    target.vXiaobaotuan = view;
    view2131559551 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSmallLayoutClick(p0);
      }
    });
    // The TextView tv_xiaobaotuan is bound separately from the clickable pll_xiaobaotuan container
    // above, and gets no listener of its own.
    target.tvXiaobaotuan = Utils.findRequiredViewAsType(source, R.id.tv_xiaobaotuan, "field 'tvXiaobaotuan'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_quote, "field 'tvQuote' and method 'onQuoteClick'");
    target.tvQuote = Utils.castView(view, R.id.tv_quote, "field 'tvQuote'", TextView.class);
    view2131559555 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQuoteClick(p0);
      }
    });
    target.tvSmallTitlte = Utils.findRequiredViewAsType(source, R.id.tv_small_title, "field 'tvSmallTitlte'", TextView.class);
    target.ivSmall = Utils.findRequiredViewAsType(source, R.id.iv_small, "field 'ivSmall'", ImageView.class);
    target.tvStartAddress = Utils.findRequiredViewAsType(source, R.id.tv_start_address, "field 'tvStartAddress'", TextView.class);
    target.tvDestination = Utils.findRequiredViewAsType(source, R.id.tv_destination, "field 'tvDestination'", TextView.class);
    // The activity's scroll view field is typed as ChatScrollView, so the view under scroll_view
    // must be that class or the lookup throws.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ChatScrollView.class);
    target.vFloatSpace = Utils.findRequiredView(source, R.id.v_float_space, "field 'vFloatSpace'");
    target.pllFloatTitle = Utils.findRequiredViewAsType(source, R.id.pll_float_title, "field 'pllFloatTitle'", PercentLinearLayout.class);
    target.mlvRoute = Utils.findRequiredViewAsType(source, R.id.mlv_route, "field 'mlvRoute'", MyListView.class);
    target.ivDefaultBg = Utils.findRequiredViewAsType(source, R.id.iv_theme_default_bg, "field 'ivDefaultBg'", ImageView.class);
    target.vMain = Utils.findRequiredView(source, R.id.prl_main, "field 'vMain'");
    target.vNoData = Utils.findRequiredView(source, R.id.prl_search_empty, "field 'vNoData'");
    // The description names only the method because the activity keeps no field for this view. The
    // listener stored through view2131559569 is its only binding.
    view = Utils.findRequiredView(source, R.id.prl_like, "method 'onLikeClick'");
    view2131559569 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLikeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.prl_online_ask, "method 'onAskClick'");
    view2131559567 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAskClick(p0);
      }
    });
    // iv_question, tv_calendar_text, tv_buy and prl_share likewise get handler-only bindings, with
    // no activity field.
    view = Utils.findRequiredView(source, R.id.iv_question, "method 'onQuestionClick'");
    view2131559545 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQuestionClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_calendar_text, "method 'onTextClick'");
    view2131559550 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTextClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_buy, "method 'onBuyClick'");
    view2131559572 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.prl_share, "method 'onShare'");
    view2131559559 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShare(p0);
      }
    });
    // prl_back and ib_back forward to separate handlers, onBack and onBack2. Both back controls
    // stay wired, and each is released in unbind.
    view = Utils.findRequiredView(source, R.id.prl_back, "method 'onBack'");
    view2131558831 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onBack2'");
    view2131558523 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack2(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeInfoActivity target = this.target;
    // A second call finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are touched, so this binding stops referring to the activity. The
    // remaining steps work through the local copy.
    this.target = null;

    // Nulling the view fields drops the activity's references into the view tree. Any activity
    // code that reads these fields after unbind gets null.
    target.prlAd = null;
    target.prlTitle = null;
    target.vTitleLine = null;
    target.tvTopTitle = null;
    target.ivBack = null;
    target.ivShare = null;
    target.rpvBanner = null;
    target.pll_date_price = null;
    target.rvDatePrice = null;
    target.tvTab0 = null;
    target.tvTab1 = null;
    target.tvTab2 = null;
    target.tvTab3 = null;
    target.vUnderLine = null;
    target.tvLikeNum = null;
    target.ivLike = null;
    target.tvViewNum = null;
    target.tvPriceSuffix = null;
    target.tvPrice = null;
    target.tvTourWay = null;
    target.tvTitle = null;
    target.tvThemeType = null;
    target.vXiaobaotuan = null;
    target.tvXiaobaotuan = null;
    target.tvQuote = null;
    target.tvSmallTitlte = null;
    target.ivSmall = null;
    target.tvStartAddress = null;
    target.tvDestination = null;
    target.mScrollView = null;
    target.vFloatSpace = null;
    target.pllFloatTitle = null;
    target.mlvRoute = null;
    target.ivDefaultBg = null;
    target.vMain = null;
    target.vNoData = null;

    // Removing each listener drops the anonymous object that captured the activity, so the views
    // no longer hold the activity; the field is then nulled. On the first call none of these
    // fields is null, because the constructor assigns all of them or throws.
    view2131559562.setOnClickListener(null);
    view2131559562 = null;
    view2131559563.setOnClickListener(null);
    view2131559563 = null;
    view2131559564.setOnClickListener(null);
    view2131559564 = null;
    view2131559565.setOnClickListener(null);
    view2131559565 = null;
    view2131559551.setOnClickListener(null);
    view2131559551 = null;
    view2131559555.setOnClickListener(null);
    view2131559555 = null;
    view2131559569.setOnClickListener(null);
    view2131559569 = null;
    view2131559567.setOnClickListener(null);
    view2131559567 = null;
    view2131559545.setOnClickListener(null);
    view2131559545 = null;
    view2131559550.setOnClickListener(null);
    view2131559550 = null;
    view2131559572.setOnClickListener(null);
    view2131559572 = null;
    view2131559559.setOnClickListener(null);
    view2131559559 = null;
    view2131558831.setOnClickListener(null);
    view2131558831 = null;
    // This is the last listener; the number of listeners cleared here matches the number attached
    // in the constructor.
    view2131558523.setOnClickListener(null);
    view2131558523 = null;
  }
}
