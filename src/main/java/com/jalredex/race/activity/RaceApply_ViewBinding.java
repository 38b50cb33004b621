/*
 * Binds RaceApply's views with Butter Knife. The constructor looks up the list view and the
 * confirm button, stores them in the activity's fields, and routes clicks on the confirm and back
 * views to onClickedSure and onClickedFinish. The click listeners are DebouncingOnClickListener,
 * which ignores rapid repeat clicks. The views are also kept here so unbind can clear the fields
 * and remove the listeners. unbind works only once.
 */
package com.jalredex.race.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalredex.chat.R;
import com.jalredex.chat.widget.RefreshListView;

public class RaceApply_ViewBinding implements Unbinder {
  private RaceApply target;

  private View view2131558782;

  private View view2131558781;

  @UiThread
  public RaceApply_ViewBinding(RaceApply target) {
    // Uses the window's decor view, so the content view must already be set. RaceApply calls
    // ButterKnife.bind right after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RaceApply_ViewBinding(final RaceApply target, View source) {
    this.target = target;

    View view;
    // A required view that cannot be found fails the binding, and the quoted text names the field
    // in the error.
    target.vListview = Utils.findRequiredViewAsType(source, R.id.race_apply_listview, "field 'vListview'", RefreshListView.class);
    view = Utils.findRequiredView(source, R.id.race_apply_sure, "field 'vSure' and method 'onClickedSure'");
    target.vSure = view;
    // Kept so unbind can remove this click listener later.
    view2131558782 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedSure();
      }
    });
    view = Utils.findRequiredView(source, R.id.race_apply_back, "method 'onClickedFinish'");
    view2131558781 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedFinish();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RaceApply target = this.target;
    // A second unbind throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vListview = null;
    target.vSure = null;

    // Removing the listeners stops the views from calling back into an activity that is no longer
    // bound.
    view2131558782.setOnClickListener(null);
    view2131558782 = null;
    view2131558781.setOnClickListener(null);
    view2131558781 = null;
  }
}
