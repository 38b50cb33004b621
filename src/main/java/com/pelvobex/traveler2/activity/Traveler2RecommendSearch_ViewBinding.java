/*
 * Binds the activity's annotated fields and click handler to views under a root view. It looks up
 * each required view by id, casts it to the field's type, and gives the cancel and clear views
 * debounced click listeners that both forward to onViewClicked. unbind nulls the fields and
 * removes the listeners. A second call to unbind throws.
 */
package com.pelvobex.traveler2.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.traveler.R;
import com.jalredex.chat.widget.RefreshListView;
import com.jalredex.percent.PercentLinearLayout;

public class Traveler2RecommendSearch_ViewBinding implements Unbinder {
  private Traveler2RecommendSearch target;

  private View vCancelView;
  private View vEditCleanView;

  @UiThread
  public Traveler2RecommendSearch_ViewBinding(Traveler2RecommendSearch target) {
    // Uses the window's decor view as the root, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Traveler2RecommendSearch_ViewBinding(final Traveler2RecommendSearch target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.traveler2_recomment_search_cancel, "field 'vCancel' and method 'onViewClicked'");
    target.vCancel = Utils.castView(view, R.id.traveler2_recomment_search_cancel, "field 'vCancel'", TextView.class);
    // Kept so that unbind can detach the listener later.
    vCancelView = view;
    // Debouncing suppresses rapid repeat clicks, so a quick double tap will not start two
    // searches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vEdit = Utils.findRequiredViewAsType(source, R.id.traveler2_recomment_search_edit, "field 'vEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.traveler2_recomment_search_edit_clean, "field 'vEditClean' and method 'onViewClicked'");
    target.vEditClean = Utils.castView(view, R.id.traveler2_recomment_search_edit_clean, "field 'vEditClean'", ImageView.class);
    vEditCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vListView = Utils.findRequiredViewAsType(source, R.id.traveler2_recomment_search_listView, "field 'vListView'", RefreshListView.class);
    target.vNolist = Utils.findRequiredViewAsType(source, R.id.traveler2_recomment_search_nolist, "field 'vNolist'", PercentLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Traveler2RecommendSearch target = this.target;
    // The target is nulled on the first call, which is how a repeated unbind is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vCancel = null;
    target.vEdit = null;
    target.vEditClean = null;
    target.vListView = null;
    target.vNolist = null;

    // Removing the listeners stops the views from holding references back to the activity.
    vCancelView.setOnClickListener(null);
    vCancelView = null;
    vEditCleanView.setOnClickListener(null);
    vEditCleanView = null;
  }
}
