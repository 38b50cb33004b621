/*
 * Wires a DialogMedalDetail to its inflated layout with Butter Knife. The constructor looks up
 * each required child of source, stores it in the target's fields and hooks the edit and cancel
 * views to the target's click method. unbind reverses all of it, using the two stored views to
 * detach exactly the listeners it added.
 */
package com.jalredex.race.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalredex.chat.R;

public class DialogMedalDetail_ViewBinding implements Unbinder {
  private DialogMedalDetail target;

  private View view2131559487;

  private View view2131559490;

  @UiThread
  public DialogMedalDetail_ViewBinding(final DialogMedalDetail target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type, and the quoted
    // text names the field in that error.
    target.vImage = Utils.findRequiredViewAsType(source, R.id.dialog_medal_detail_image, "field 'vImage'", ImageView.class);
    target.vState = Utils.findRequiredViewAsType(source, R.id.dialog_medal_detail_state, "field 'vState'", TextView.class);
    target.vName = Utils.findRequiredViewAsType(source, R.id.dialog_medal_detail_name, "field 'vName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_medal_detail_edit, "field 'vEdit' and method 'onViewClicked'");
    target.vEdit = Utils.castView(view, R.id.dialog_medal_detail_edit, "field 'vEdit'", ImageView.class);
    view2131559487 = view;
    // Edit and cancel both call the same onViewClicked, which receives the clicked view and must
    // tell them apart by its id. The debouncing listener ignores rapid repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vExplain = Utils.findRequiredViewAsType(source, R.id.dialog_medal_detail_explain, "field 'vExplain'", TextView.class);
    target.vRecycler = Utils.findRequiredViewAsType(source, R.id.dialog_medal_detail_recycler, "field 'vRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.dialog_medal_detail_cancel, "method 'onViewClicked'");
    view2131559490 = view;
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
    DialogMedalDetail target = this.target;
    // Clearing target before anything else makes a second unbind fail here instead of touching
    // fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vImage = null;
    target.vState = null;
    target.vName = null;
    target.vEdit = null;
    target.vExplain = null;
    target.vRecycler = null;

    // Detaching the listeners drops the anonymous classes' hold on target.
    view2131559487.setOnClickListener(null);
    view2131559487 = null;
    view2131559490.setOnClickListener(null);
    view2131559490 = null;
  }
}
