/*
 * Binds a Traveler2HomeRec's views to its fields and wires their clicks. The back button and the
 * search layout call onViewClicked. The add button, the shadow, the three image/text pairs, the
 * fourth text and the close view all call onViewAdd. Each of the twelve clickable views is kept in
 * a private field so unbind can detach its listener. unbind nulls the target's bound fields and
 * those references, and may be called only once.
 */
package com.pelvobex.traveler2.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.cn.widget.RefreshRecyclerView;
import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.widget.UplaodLayout;
import com.jalredex.percent.PercentRelativeLayout;

public class Traveler2HomeRec_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the binding as already cleared.
   */
  private Traveler2HomeRec target;

  /**
   * These view fields hold only clickable views, so unbind can remove their listeners. Views bound
   * purely as fields (the list, add layout and upload layout) are not kept here.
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
   * Uses the window's decor view as the search root, so the layout must already be set. Otherwise
   * the required-view lookups fail.
   */
  @UiThread
  public Traveler2HomeRec_ViewBinding(Traveler2HomeRec target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Traveler2HomeRec_ViewBinding(final Traveler2HomeRec target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent or the view is not a RefreshRecyclerView;
    // the quoted text names the field in that error.
    target.vRecyclerView = Utils.findRequiredViewAsType(source, R.id.traveler2_home_listView, "field 'vRecyclerView'", RefreshRecyclerView.class);
    // This view is both a field and a click target, so it is found once, then cast and stored. The
    // same instance also gets the listener.
    view = Utils.findRequiredView(source, R.id.traveler2_home_add_text_4, "field 'vAddText4' and method 'onViewAdd'");
    target.vAddText4 = Utils.castView(view, R.id.traveler2_home_add_text_4, "field 'vAddText4'", TextView.class);
    view2131560481 = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a quick double tap does not call onViewAdd twice.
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
    // Back and search share onViewClicked, which must tell them apart by the view it receives.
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
    // The shadow, the image/text pairs and the close view all route to onViewAdd. The same handler
    // therefore serves every control of the add panel and has to branch on the view passed.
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
    // The target is read into a local before the field is nulled, so its bound fields can still be
    // cleared. A second call finds null and throws.
    Traveler2HomeRec target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the target's view references so the activity no longer points at views after
    // unbinding.
    target.vRecyclerView = null;
    target.vAddText4 = null;
    target.vAddLayout = null;
    target.vUploadLayout = null;
    target.vAddBtn = null;

    // Each listener is removed before the reference is dropped, so the views can no longer call
    // back into the unbound target.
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
