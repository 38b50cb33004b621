/*
 * Binds the views of the travel home screen onto a Traveler2HomeFragment and wires their clicks to
 * the fragment's handlers, using ButterKnife's Unbinder contract. The constructor looks up each
 * view in the inflated source and stores seven of them in the fragment's fields. It attaches
 * debouncing click listeners that forward to onViewAdd (ten views) or onViewClicked (two views),
 * and keeps each clicked view in a private field. unbind() reverses this: it nulls the fragment
 * fields, detaches every listener and drops the view references. It may be called only once per
 * binding.
 */
package com.pelvobex.traveler2.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.widget.UplaodLayout;
import com.jalredex.chat.widget.RefreshListView;
import com.jalredex.percent.PercentRelativeLayout;

/**
 * Holds the fragment until unbind(); a null target marks the binding as already cleared.
 */
public class Traveler2HomeFragment_ViewBinding implements Unbinder {
  private Traveler2HomeFragment target;

  /**
   * Each view fields holds one view that got a click listener, so unbind() can detach that
   * listener later. This applies even to views that have no field on the fragment.
   */
  private View view2131560481;

  private View view2131560471;

  private View view2131560467;

  private View view2131560468;

  private View view2131560474;

  private View view2131560475;

  private View view2131560476;

  private View view2131560477;

  private View view2131560478;

  private View view2131560479;

  private View view2131560480;

  private View view2131560482;

  /**
   * Every lookup is required: ButterKnife's Utils throws IllegalStateException when an id is
   * missing from source, and the quoted description names the field or method in that error. A
   * layout that lacks any of these twelve clickable views, or the other bound views, fails here at
   * bind time rather than later on click.
   */
  @UiThread
  public Traveler2HomeFragment_ViewBinding(final Traveler2HomeFragment target, View source) {
    this.target = target;

    View view;
    // Looks up the view and casts it in one step. A view of the wrong class fails here, naming
    // 'vListView'.
    target.vListView = Utils.findRequiredViewAsType(source, R.id.traveler2_home_listView, "field 'vListView'", RefreshListView.class);
    view = Utils.findRequiredView(source, R.id.traveler2_home_add_text_4, "field 'vAddText4' and method 'onViewAdd'");
    // vAddText4 is both a fragment field and a click target, so the view is found once, cast for
    // the field, and reused for the listener.
    target.vAddText4 = Utils.castView(view, R.id.traveler2_home_add_text_4, "field 'vAddText4'", TextView.class);
    view2131560481 = view;
    // DebouncingOnClickListener from ButterKnife drops clicks that arrive in quick succession
    // before delegating. A double tap on an add control therefore reaches onViewAdd once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewAdd(p0);
      }
    });
    target.vAddLayout = Utils.findRequiredViewAsType(source, R.id.traveler2_home_add_layout, "field 'vAddLayout'", PercentRelativeLayout.class);
    target.vUploadLayout = Utils.findRequiredViewAsType(source, R.id.traveler2_home_upload_layout, "field 'vUploadLayout'", UplaodLayout.class);
    view = Utils.findRequiredView(source, R.id.traveler2_home_add, "field 'vAddBtn' and method 'onViewAdd'");
    // vAddBtn is stored as a plain View, so no cast is needed.
    target.vAddBtn = view;
    view2131560471 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewAdd(p0);
      }
    });
    target.traveler2_home_title_layout = Utils.findRequiredView(source, R.id.traveler2_home_title_layout, "field 'traveler2_home_title_layout'");
    target.traveler2_home_line = Utils.findRequiredView(source, R.id.traveler2_home_line, "field 'traveler2_home_line'");
    // The back button and the search layout are the only two views routed to onViewClicked. The
    // fragment tells them apart by the id of the view passed in.
    view = Utils.findRequiredView(source, R.id.traveler2_home_back, "method 'onViewClicked'");
    view2131560467 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.traveler2_home_search_layout, "method 'onViewClicked'");
    view2131560468 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The shadow, the three image/text pairs and the close button all go to onViewAdd. That
    // handler must branch on the clicked view's id to tell these actions apart.
    view = Utils.findRequiredView(source, R.id.traveler2_home_shadow, "method 'onViewAdd'");
    view2131560474 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewAdd(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.traveler2_home_add_image_1, "method 'onViewAdd'");
    view2131560475 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewAdd(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.traveler2_home_add_text_1, "method 'onViewAdd'");
    view2131560476 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewAdd(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.traveler2_home_add_image_2, "method 'onViewAdd'");
    view2131560477 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewAdd(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.traveler2_home_add_text_2, "method 'onViewAdd'");
    view2131560478 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewAdd(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.traveler2_home_add_image_3, "method 'onViewAdd'");
    view2131560479 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewAdd(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.traveler2_home_add_text_3, "method 'onViewAdd'");
    view2131560480 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewAdd(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.traveler2_home_close, "method 'onViewAdd'");
    view2131560482 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewAdd(p0);
      }
    });
  }

  /**
   * Calling this a second time throws, because target is set to null first. The fragment fields
   * are cleared before the listeners, and each stored view is nulled only after its listener is
   * removed.
   */
  @Override
  @CallSuper
  public void unbind() {
    Traveler2HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vListView = null;
    target.vAddText4 = null;
    target.vAddLayout = null;
    target.vUploadLayout = null;
    target.vAddBtn = null;
    target.traveler2_home_title_layout = null;
    target.traveler2_home_line = null;

    // Removing the listeners breaks the link from each view back to the fragment through the
    // anonymous listener, which captures target.
    view2131560481.setOnClickListener(null);
    view2131560481 = null;
    view2131560471.setOnClickListener(null);
    view2131560471 = null;
    view2131560467.setOnClickListener(null);
    view2131560467 = null;
    view2131560468.setOnClickListener(null);
    view2131560468 = null;
    view2131560474.setOnClickListener(null);
    view2131560474 = null;
    view2131560475.setOnClickListener(null);
    view2131560475 = null;
    view2131560476.setOnClickListener(null);
    view2131560476 = null;
    view2131560477.setOnClickListener(null);
    view2131560477 = null;
    view2131560478.setOnClickListener(null);
    view2131560478 = null;
    view2131560479.setOnClickListener(null);
    view2131560479 = null;
    view2131560480.setOnClickListener(null);
    view2131560480 = null;
    view2131560482.setOnClickListener(null);
    view2131560482 = null;
  }
}
