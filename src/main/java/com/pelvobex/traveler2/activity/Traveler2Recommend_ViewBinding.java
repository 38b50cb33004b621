/*
 * Connects a Traveler2Recommend screen to its layout through ButterKnife. The constructor looks up
 * the list and empty-state views by id into the target's fields. It also gives the back and search
 * views debounced click listeners that call the target's handler methods. unbind clears those
 * fields and listeners and drops the target, so a second call throws.
 */
package com.pelvobex.traveler2.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.traveler.R;
import com.jalredex.chat.widget.RefreshListView;
import com.jalredex.percent.PercentLinearLayout;

public class Traveler2Recommend_ViewBinding implements Unbinder {
  private Traveler2Recommend target;

  private View backView;
  private View searchView;

  @UiThread
  public Traveler2Recommend_ViewBinding(Traveler2Recommend target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Traveler2Recommend_ViewBinding(final Traveler2Recommend target, View source) {
    this.target = target;

    // These lookups fail with the quoted field or method name when the id is missing or the view
    // has the wrong type.
    target.vListView = Utils.findRequiredViewAsType(source, R.id.traveler2_recommend_listView, "field 'vListView'", RefreshListView.class);
    target.vNolist = Utils.findRequiredViewAsType(source, R.id.traveler2_recommend_nolist, "field 'vNolist'", PercentLinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.traveler2_recommend_back, "method 'onViewClickedBack'");
    // The clicked views are kept so unbind can remove their listeners.
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.traveler2_recommend_search, "method 'onViewClickedSearch'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Traveler2Recommend target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vListView = null;
    target.vNolist = null;

    backView.setOnClickListener(null);
    backView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
