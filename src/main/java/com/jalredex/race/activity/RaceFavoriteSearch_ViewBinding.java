/*
 * Connects RaceFavoriteSearch's annotated fields and click handlers to the views of a layout, and
 * undoes that in unbind. The one-argument constructor uses the activity window's decor view as the
 * root. The two-argument constructor looks up each id, assigns the fields, and sets debouncing
 * listeners that forward clicks to onBtnClicked or onSearchClicked. The clickable views are kept
 * in fields only so that unbind can remove their listeners. unbind may run once: a second call
 * throws.
 */
package com.jalredex.race.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalredex.chat.R;
import com.jalredex.chat.widget.AutoLineView;
import com.jalredex.chat.widget.RefreshListView;
import com.jalredex.percent.PercentLinearLayout;

public class RaceFavoriteSearch_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses that to detect a repeated call.
   */
  private RaceFavoriteSearch target;

  /**
   * Clean button, stored so unbind can remove its listener.
   */
  private View view2131558934;

  /**
   * Cancel/search button, stored for unbind.
   */
  private View view2131558935;

  /**
   * The four type buttons (image, voice, text, traveler) follow in this order and are stored only
   * for unbind.
   */
  private View view2131558938;

  private View view2131558939;

  private View view2131558940;

  private View view2131558941;

  @UiThread
  public RaceFavoriteSearch_ViewBinding(RaceFavoriteSearch target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RaceFavoriteSearch_ViewBinding(final RaceFavoriteSearch target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is absent from the layout or the view has the wrong
    // type, so the layout must contain every id bound here.
    target.vEdit = Utils.findRequiredViewAsType(source, R.id.race_favorite_search_edit, "field 'vEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.race_favorite_search_btn_clean, "field 'vBtnClean' and method 'onBtnClicked'");
    target.vBtnClean = Utils.castView(view, R.id.race_favorite_search_btn_clean, "field 'vBtnClean'", ImageView.class);
    view2131558934 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // quick double tap triggers the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.race_favorite_search_btn_cancel, "field 'vBtnCancel' and method 'onBtnClicked'");
    target.vBtnCancel = Utils.castView(view, R.id.race_favorite_search_btn_cancel, "field 'vBtnCancel'", TextView.class);
    view2131558935 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClicked(p0);
      }
    });
    target.vListView = Utils.findRequiredViewAsType(source, R.id.race_favorite_search_listView, "field 'vListView'", RefreshListView.class);
    target.vNoList = Utils.findRequiredViewAsType(source, R.id.race_favorite_search_no_list, "field 'vNoList'", PercentLinearLayout.class);
    target.vBtnLayout = Utils.findRequiredViewAsType(source, R.id.race_favorite_search_btn_layout, "field 'vBtnLayout'", PercentLinearLayout.class);
    target.mAutoLine = Utils.findRequiredViewAsType(source, R.id.race_favorite_search_autoline, "field 'mAutoLine'", AutoLineView.class);
    // The four type buttons get only a listener, no field, and all of them share onSearchClicked,
    // which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.race_favorite_search_image, "method 'onSearchClicked'");
    view2131558938 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.race_favorite_search_voice, "method 'onSearchClicked'");
    view2131558939 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.race_favorite_search_text, "method 'onSearchClicked'");
    view2131558940 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.race_favorite_search_traveler, "method 'onSearchClicked'");
    view2131558941 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RaceFavoriteSearch target = this.target;
    // Guard against a second unbind, since target and the views are already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's fields so it no longer holds the views.
    target.vEdit = null;
    target.vBtnClean = null;
    target.vBtnCancel = null;
    target.vListView = null;
    target.vNoList = null;
    target.vBtnLayout = null;
    target.mAutoLine = null;

    // Removing the listeners drops the anonymous listeners' references to the activity held by the
    // views.
    view2131558934.setOnClickListener(null);
    view2131558934 = null;
    view2131558935.setOnClickListener(null);
    view2131558935 = null;
    view2131558938.setOnClickListener(null);
    view2131558938 = null;
    view2131558939.setOnClickListener(null);
    view2131558939 = null;
    view2131558940.setOnClickListener(null);
    view2131558940 = null;
    view2131558941.setOnClickListener(null);
    view2131558941 = null;
  }
}
