/*
 * Wires TravelerPublishSortActivity to its layout. It fills rvList and prlMask, and attaches click
 * listeners to the back, finish and mask-dismiss views that call the matching activity methods.
 * Each clicked view is kept in a field so unbind can remove its listener. unbind clears the
 * activity's fields and those listeners; a second call throws IllegalStateException because target
 * is already null.
 */
package com.pelvobex.traveler2.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.traveler.R;
import com.jalredex.percent.PercentRelativeLayout;

public class TravelerPublishSortActivity_ViewBinding implements Unbinder {
  private TravelerPublishSortActivity target;

  private View view2131558755;

  private View view2131559632;

  private View view2131559651;

  @UiThread
  public TravelerPublishSortActivity_ViewBinding(TravelerPublishSortActivity target) {
    // Uses the window's decor view as the root, so views anywhere in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TravelerPublishSortActivity_ViewBinding(final TravelerPublishSortActivity target,
      View source) {
    this.target = target;

    View view;
    // The quoted description is what the thrown error names when the required view is absent or of
    // another type.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.prlMask = Utils.findRequiredViewAsType(source, R.id.prl_mask, "field 'prlMask'", PercentRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onIvBackClicked'");
    view2131558755 = view;
    // The debouncing listener drops further clicks until the current one has been handled, so one
    // quick double tap cannot run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finish, "method 'onTvFinishClicked'");
    view2131559632 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvFinishClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_i_know, "method 'onIvIKnowClicked'");
    view2131559651 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvIKnowClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TravelerPublishSortActivity target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call to unbind hits the check above.
    this.target = null;

    target.rvList = null;
    target.prlMask = null;

    // Removing the listeners stops these views from keeping the activity reachable through the
    // listener objects.
    view2131558755.setOnClickListener(null);
    view2131558755 = null;
    view2131559632.setOnClickListener(null);
    view2131559632 = null;
    view2131559651.setOnClickListener(null);
    view2131559651 = null;
  }
}
