/*
 * Connects RaceOutlayMember's three view fields and its back-button click to the layout, and
 * releases them again on unbind. The one-argument constructor uses the activity's decor view as
 * the root for all lookups. The back button is kept in a field so that unbind can remove its
 * listener. The click listener debounces rapid repeated taps before calling onViewClicked.
 */
package com.jalredex.race.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalredex.chat.R;

public class RaceOutlayMember_ViewBinding implements Unbinder {
  private RaceOutlayMember target;

  private View view2131559249;

  @UiThread
  public RaceOutlayMember_ViewBinding(RaceOutlayMember target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RaceOutlayMember_ViewBinding(final RaceOutlayMember target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the view is missing or has the wrong type, and the quoted field name
    // appears in that error message.
    target.vHint = Utils.findRequiredViewAsType(source, R.id.race_outlay_member_hint, "field 'vHint'", TextView.class);
    target.vNoList = Utils.findRequiredViewAsType(source, R.id.race_outlay_member_noList, "field 'vNoList'", TextView.class);
    target.vListview = Utils.findRequiredViewAsType(source, R.id.race_outlay_member_listview, "field 'vListview'", ListView.class);
    view = Utils.findRequiredView(source, R.id.race_outlay_member_back, "method 'onViewClicked'");
    view2131559249 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RaceOutlayMember target = this.target;
    // A second call to unbind throws here, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vHint = null;
    target.vNoList = null;
    target.vListview = null;

    // Removing the listener releases the anonymous class that holds a reference to the activity.
    view2131559249.setOnClickListener(null);
    view2131559249 = null;
  }
}
