/*
 * Butter Knife binding for ThemeTypeActivity: looks up the grid and the back button under a root
 * view, puts the grid into the activity's field, and routes back-button clicks to onBackClick
 * through a debouncing listener. unbind clears the field and the listener.
 */
package com.pelvobex.zhutiyou.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.zhutiyou.R;

public class ThemeTypeActivity_ViewBinding implements Unbinder {
  private ThemeTypeActivity target;

  /**
   * Kept so that unbind can detach the click listener from the back button.
   */
  private View view2131558523;

  @UiThread
  public ThemeTypeActivity_ViewBinding(ThemeTypeActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThemeTypeActivity_ViewBinding(final ThemeTypeActivity target, View source) {
    this.target = target;

    View view;
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gv_theme_type, "field 'mGridView'", GridView.class);
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onBackClick'");
    view2131558523 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeTypeActivity target = this.target;
    // A second call to unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridView = null;

    view2131558523.setOnClickListener(null);
    view2131558523 = null;
  }
}
