/*
 * Binds the views of a user profile layout to fields of UserIndexActivity, and sends clicks on
 * seventeen views to that activity's single onViewClicked method. The constructor looks up each
 * required view under a root view and casts it where the field has a concrete type. It keeps every
 * clickable view in its own field so that unbind can later remove that view's listener. unbind
 * sets the activity's view fields and these listeners to null and drops the target, so it works
 * only once after construction. A second call throws.
 */
package com.pelvobex.cn.ui.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.cn.R;
import com.pelvobex.cn.ui.widget.MyListView;
import com.jalredex.percent.PercentLinearLayout;

public class UserIndexActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. The constructor sets it and unbind sets it to null, and unbind uses
   * that null to detect that it has already run.
   */
  private UserIndexActivity target;

  /**
   * Each of the seventeen view… fields below holds one view that was given a click listener. The
   * fields exist so that unbind can reach the view again to remove the listener, including views
   * the activity keeps no field for.
   */
  private View view2131690623;

  private View view2131690965;

  private View view2131692147;

  private View view2131692160;

  private View view2131692161;

  private View view2131692166;

  private View view2131692153;

  private View view2131689654;

  private View view2131689771;

  private View view2131692155;

  private View view2131692157;

  private View view2131692162;

  private View view2131692168;

  private View view2131692170;

  private View view2131692172;

  private View view2131692174;

  private View view2131692179;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs. Otherwise every required lookup fails.
   */
  @UiThread
  public UserIndexActivity_ViewBinding(UserIndexActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each Utils lookup throws IllegalStateException, quoting the description string, when the id is
   * missing under source. castView and findRequiredViewAsType also throw when the view has a
   * different type. A layout that lacks or changes any of these views therefore fails here, not
   * later with a NullPointerException in the activity.
   */
  @UiThread
  public UserIndexActivity_ViewBinding(final UserIndexActivity target, View source) {
    this.target = target;

    // Reused for every clickable view, so it holds the untyped view long enough to be stored in
    // both the activity field and the listener field.
    View view;
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    // iv_more serves both as a field and as a click source, so it is looked up untyped once and
    // then cast. The same View instance goes to the activity and to view2131690623.
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'iv_more' and method 'onViewClicked'");
    target.iv_more = Utils.castView(view, R.id.iv_more, "field 'iv_more'", ImageView.class);
    view2131690623 = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending. Every listener here forwards the clicked view to the same onViewClicked, so
    // that method must tell the sources apart from the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // mScrollView and mLinearLayout are only looked up and cast; they get no listener.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.pll_main, "field 'mLinearLayout'", PercentLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.pll_tag, "field 'pllTags' and method 'onViewClicked'");
    target.pllTags = Utils.castView(view, R.id.pll_tag, "field 'pllTags'", PercentLinearLayout.class);
    view2131690965 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pll_tags = Utils.findRequiredViewAsType(source, R.id.pll_tags, "field 'pll_tags'", PercentLinearLayout.class);
    target.tv_nickName = Utils.findRequiredViewAsType(source, R.id.tv_nickName, "field 'tv_nickName'", TextView.class);
    target.tv_remarkName = Utils.findRequiredViewAsType(source, R.id.tv_remarkName, "field 'tv_remarkName'", TextView.class);
    // prl_bg and prlTitle are stored as plain View with no cast, so any view type under these ids
    // is accepted.
    target.prl_bg = Utils.findRequiredView(source, R.id.prl_bg, "field 'prl_bg'");
    target.prlTitle = Utils.findRequiredView(source, R.id.prl_title, "field 'prlTitle'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tv_city = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tv_city'", TextView.class);
    target.tv_userIntro = Utils.findRequiredViewAsType(source, R.id.tv_userIntro, "field 'tv_userIntro'", TextView.class);
    target.tv_realNameState = Utils.findRequiredViewAsType(source, R.id.tv_realNameState, "field 'tv_realNameState'", TextView.class);
    target.tv_focus = Utils.findRequiredViewAsType(source, R.id.tv_focus, "field 'tv_focus'", TextView.class);
    target.tv_fans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tv_fans'", TextView.class);
    target.tv_lvka_count = Utils.findRequiredViewAsType(source, R.id.tv_lvka_count, "field 'tv_lvka_count'", TextView.class);
    target.tv_together_count = Utils.findRequiredViewAsType(source, R.id.tv_together_count, "field 'tv_together_count'", TextView.class);
    target.tv_huzhu_count = Utils.findRequiredViewAsType(source, R.id.tv_huzhu_count, "field 'tv_huzhu_count'", TextView.class);
    target.tv_ethnic_count = Utils.findRequiredViewAsType(source, R.id.tv_ethnic_count, "field 'tv_ethnic_count'", TextView.class);
    // tv_change_memoName, tv_add_focus, tv_add_friend and iv_editIntroIcon below follow the same
    // pattern as iv_more: an untyped lookup, a cast for the activity field, a stored view and a
    // forwarding listener.
    view = Utils.findRequiredView(source, R.id.tv_change_memoName, "field 'tv_change_memoName' and method 'onViewClicked'");
    target.tv_change_memoName = Utils.castView(view, R.id.tv_change_memoName, "field 'tv_change_memoName'", TextView.class);
    view2131692147 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_tag_empty_hint = Utils.findRequiredViewAsType(source, R.id.tv_tag_empty_hint, "field 'tv_tag_empty_hint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_focus, "field 'tv_add_focus' and method 'onViewClicked'");
    target.tv_add_focus = Utils.castView(view, R.id.tv_add_focus, "field 'tv_add_focus'", TextView.class);
    view2131692160 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_friend, "field 'tv_add_friend' and method 'onViewClicked'");
    target.tv_add_friend = Utils.castView(view, R.id.tv_add_friend, "field 'tv_add_friend'", TextView.class);
    view2131692161 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pll_add_friend = Utils.findRequiredView(source, R.id.pll_add_friend, "field 'pll_add_friend'");
    // pll_freedom is assigned without castView because its field only needs a View, yet it is
    // still kept for listener removal.
    view = Utils.findRequiredView(source, R.id.pll_freedom, "field 'pll_freedom' and method 'onViewClicked'");
    target.pll_freedom = view;
    view2131692166 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pll_freedom_noble = Utils.findRequiredView(source, R.id.pll_freedom_noble, "field 'pll_freedom_noble'");
    target.pll_no_data = Utils.findRequiredView(source, R.id.pll_no_data, "field 'pll_no_data'");
    target.iv_me_bg = Utils.findRequiredViewAsType(source, R.id.iv_me_bg, "field 'iv_me_bg'", ImageView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.iv_user_sex = Utils.findRequiredViewAsType(source, R.id.iv_user_sex, "field 'iv_user_sex'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_editIntroIcon, "field 'iv_editIntroIcon' and method 'onViewClicked'");
    target.iv_editIntroIcon = Utils.castView(view, R.id.iv_editIntroIcon, "field 'iv_editIntroIcon'", ImageView.class);
    view2131692153 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.iv_level = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'iv_level'", ImageView.class);
    target.iv_tribe = Utils.findRequiredViewAsType(source, R.id.iv_tribe, "field 'iv_tribe'", ImageView.class);
    target.lvYouyouxiu = Utils.findRequiredViewAsType(source, R.id.lv_yyx, "field 'lvYouyouxiu'", MyListView.class);
    // These views are stored as plain View fields with no listener; only their presence in the
    // layout is required.
    target.tv_noMore = Utils.findRequiredView(source, R.id.tv_noMore, "field 'tv_noMore'");
    target.tv_yyx_not_friend = Utils.findRequiredView(source, R.id.tv_yyx_not_friend, "field 'tv_yyx_not_friend'");
    target.pll_error = Utils.findRequiredView(source, R.id.pll_error, "field 'pll_error'");
    // From here on the views only get click handlers and have no activity field. The view… fields
    // are the only references this class keeps to them.
    view = Utils.findRequiredView(source, R.id.prl_back, "method 'onViewClicked'");
    view2131689654 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.prl_avatar, "method 'onViewClicked'");
    view2131689771 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pll_focus, "method 'onViewClicked'");
    view2131692155 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pll_fans, "method 'onViewClicked'");
    view2131692157 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pll_realName, "method 'onViewClicked'");
    view2131692162 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pll_lvka, "method 'onViewClicked'");
    view2131692168 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pll_together, "method 'onViewClicked'");
    view2131692170 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pll_huzhu, "method 'onViewClicked'");
    view2131692172 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pll_ethnic, "method 'onViewClicked'");
    view2131692174 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_reLoad is the last clickable view; all seventeen click sources have been wired once this
    // listener is set.
    view = Utils.findRequiredView(source, R.id.tv_reLoad, "method 'onViewClicked'");
    view2131692179 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Must run before the activity's views are discarded. Setting the fields to null stops the
   * activity from holding the old view hierarchy through them.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and this.target is cleared before anything else. A repeated
    // call then throws at the next line without touching the views or listeners twice.
    UserIndexActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this block, any activity code that reads these view fields gets null, so view access
    // must not happen after unbind.
    target.iv_back = null;
    target.iv_more = null;
    target.mScrollView = null;
    target.mLinearLayout = null;
    target.pllTags = null;
    target.pll_tags = null;
    target.tv_nickName = null;
    target.tv_remarkName = null;
    target.prl_bg = null;
    target.prlTitle = null;
    target.tvTitle = null;
    target.tv_city = null;
    target.tv_userIntro = null;
    target.tv_realNameState = null;
    target.tv_focus = null;
    target.tv_fans = null;
    target.tv_lvka_count = null;
    target.tv_together_count = null;
    target.tv_huzhu_count = null;
    target.tv_ethnic_count = null;
    target.tv_change_memoName = null;
    target.tv_tag_empty_hint = null;
    target.tv_add_focus = null;
    target.tv_add_friend = null;
    target.pll_add_friend = null;
    target.pll_freedom = null;
    target.pll_freedom_noble = null;
    target.pll_no_data = null;
    target.iv_me_bg = null;
    target.iv_avatar = null;
    target.iv_user_sex = null;
    target.iv_editIntroIcon = null;
    target.iv_level = null;
    target.iv_tribe = null;
    target.lvYouyouxiu = null;
    target.tv_noMore = null;
    target.tv_yyx_not_friend = null;
    target.pll_error = null;

    // Setting each listener to null removes the anonymous listener, which captures target, from
    // its view. Setting the field to null then releases the view itself. If any of these views
    // were missing, the constructor would already have thrown, so none of them is null here.
    view2131690623.setOnClickListener(null);
    view2131690623 = null;
    view2131690965.setOnClickListener(null);
    view2131690965 = null;
    view2131692147.setOnClickListener(null);
    view2131692147 = null;
    view2131692160.setOnClickListener(null);
    view2131692160 = null;
    view2131692161.setOnClickListener(null);
    view2131692161 = null;
    view2131692166.setOnClickListener(null);
    view2131692166 = null;
    view2131692153.setOnClickListener(null);
    view2131692153 = null;
    view2131689654.setOnClickListener(null);
    view2131689654 = null;
    view2131689771.setOnClickListener(null);
    view2131689771 = null;
    view2131692155.setOnClickListener(null);
    view2131692155 = null;
    view2131692157.setOnClickListener(null);
    view2131692157 = null;
    view2131692162.setOnClickListener(null);
    view2131692162 = null;
    view2131692168.setOnClickListener(null);
    view2131692168 = null;
    view2131692170.setOnClickListener(null);
    view2131692170 = null;
    view2131692172.setOnClickListener(null);
    view2131692172 = null;
    view2131692174.setOnClickListener(null);
    view2131692174 = null;
    view2131692179.setOnClickListener(null);
    view2131692179 = null;
  }
}
