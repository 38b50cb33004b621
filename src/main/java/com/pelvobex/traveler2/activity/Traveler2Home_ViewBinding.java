/*
 * Binds a Traveler2Home's views to its fields and routes their clicks. The list is bound as a
 * RefreshListView. Back and search go to onViewClicked; the add button, the shadow, the three
 * image/text pairs, the fourth text and the close view go to onViewAdd. The twelve clickable views
 * are remembered in private fields so unbind can remove their listeners. After nulling the
 * target's bound fields and these references, unbind refuses any further call.
 */
package com.pelvobex.traveler2.activity;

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

public class Traveler2Home_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value means the binding is already
   * cleared.
   */
  private Traveler2Home target;

  /**
   * Clickable views are held only so their listeners can be removed later. Views bound purely as
   * fields are not stored here.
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
   * Searches from the window's decor view, which needs the content layout set first, or every
   * required lookup fails.
   */
  @UiThread
  public Traveler2Home_ViewBinding(Traveler2Home target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Traveler2Home_ViewBinding(final Traveler2Home target, View source) {
    this.target = target;

    View view;
    // Fails if the id is missing or the view is not a RefreshListView; the quoted description
    // names the field in that failure.
    target.vListView = Utils.findRequiredViewAsType(source, R.id.traveler2_home_listView, "field 'vListView'", RefreshListView.class);
    // One view serves as both field and click target. It is looked up once, cast to TextView for
    // the field, and kept for the listener.
    view = Utils.findRequiredView(source, R.id.traveler2_home_add_text_4, "field 'vAddText4' and method 'onViewAdd'");
    target.vAddText4 = Utils.castView(view, R.id.traveler2_home_add_text_4, "field 'vAddText4'", TextView.class);
    view2131560481 = view;
    // The debouncing listener drops a second click until the first is processed, so onViewAdd is
    // not run twice by a fast double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewAdd(p0);
      }
    });
    target.vAddLayout = Utils.findRequiredViewAsType(source, R.id.traveler2_home_add_layout, "field 'vAddLayout'", PercentRelativeLayout.class);
    target.vUploadLayout = Utils.findRequiredViewAsType(source, R.id.traveler2_home_upload_layout, "field 'vUploadLayout'", UplaodLayout.class);
    view = Utils.findRequiredView(source, R.id.traveler2_home_add, "field 'vAddBtn' and method 'onViewAdd'");
    target.vAddBtn = view;
    view2131560471 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewAdd(p0);
      }
    });
    // Back and search both call onViewClicked, which distinguishes them by the view passed in.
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
    // The shadow, the image/text pairs and the close view all route to onViewAdd, so that handler
    // must branch on the view argument to tell which control of the add panel was tapped.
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

  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local before nulling the field, so the target's fields can still be
    // cleared; calling unbind again throws IllegalStateException.
    Traveler2Home target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the target's view fields so the activity no longer holds views once unbound.
    target.vListView = null;
    target.vAddText4 = null;
    target.vAddLayout = null;
    target.vUploadLayout = null;
    target.vAddBtn = null;

    // Listeners are detached before the references are dropped, so no view can call into the
    // unbound target afterwards.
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
