/*
 * Connects ZhuTiActivity's annotated fields and click handler to its views. The constructor finds
 * each required view under a root view, casts it to the field's type and stores it on the target.
 * It also attaches debounced click listeners to ib_search and ib_back, and both call back().
 * unbind clears the fields and listeners and drops the target; it can run only once.
 */
package com.pelvobex.zhutiyou.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.ui.view.PagerSlidingTabStrip;

public class ZhuTiActivity_ViewBinding implements Unbinder {
  private ZhuTiActivity target;

  /**
   * Holds the ib_search view so unbind can remove its listener.
   */
  private View view2131558840;

  /**
   * Holds the ib_back view, which has no field on the target and only a click method.
   */
  private View view2131558523;

  @UiThread
  public ZhuTiActivity_ViewBinding(ZhuTiActivity target) {
    // Uses the window's decor view as the root, so setContentView has to run before this.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZhuTiActivity_ViewBinding(final ZhuTiActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing; the description names the field and method for
    // the error message.
    view = Utils.findRequiredView(source, R.id.ib_search, "field 'ibSearch' and method 'back'");
    target.ibSearch = Utils.castView(view, R.id.ib_search, "field 'ibSearch'", ImageView.class);
    view2131558840 = view;
    // The debouncing listener ignores a click that arrives before an earlier click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.ivClear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    target.etKey = Utils.findRequiredViewAsType(source, R.id.et_key, "field 'etKey'", EditText.class);
    target.lvHomelist = Utils.findRequiredViewAsType(source, R.id.lv_homelist, "field 'lvHomelist'", ListView.class);
    target.pstsThemeTypeTitle = Utils.findRequiredViewAsType(source, R.id.psts_theme_type_title, "field 'pstsThemeTypeTitle'", PagerSlidingTabStrip.class);
    target.vpThemeNull = Utils.findRequiredViewAsType(source, R.id.vp_theme_null, "field 'vpThemeNull'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'back'");
    view2131558523 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    ZhuTiActivity target = this.target;
    // A second call fails here because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibSearch = null;
    target.ivClear = null;
    target.etKey = null;
    target.lvHomelist = null;
    target.pstsThemeTypeTitle = null;
    target.vpThemeNull = null;

    // Removing the listeners stops the views from holding references to the activity after
    // unbinding.
    view2131558840.setOnClickListener(null);
    view2131558840 = null;
    view2131558523.setOnClickListener(null);
    view2131558523 = null;
  }
}
