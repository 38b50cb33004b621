/*
 * Binds RaceMemberSet's list view and back button by id with ButterKnife, and forwards a back tap
 * to onClickedFinish through a debouncing listener. unbind clears the list field, detaches the
 * back listener and throws if called a second time.
 */
package com.jalredex.race.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalredex.chat.R;

public class RaceMemberSet_ViewBinding implements Unbinder {
  private RaceMemberSet target;

  /**
   * Kept only so unbind can remove the back listener, since the activity has no field for this
   * view.
   */
  private View backView;

  @UiThread
  public RaceMemberSet_ViewBinding(RaceMemberSet target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RaceMemberSet_ViewBinding(final RaceMemberSet target, View source) {
    this.target = target;

    target.vListview = Utils.findRequiredViewAsType(source, R.id.race_member_listview, "field 'vListview'", ListView.class);
    // Throws at bind time if the layout has no race_member_back view.
    View view = Utils.findRequiredView(source, R.id.race_member_back, "method 'onClickedFinish'");
    backView = view;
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
    RaceMemberSet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vListview = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
