/*
 * Connects a Traveler2Search screen's views and click handlers, and later disconnects them. The
 * constructor looks up each required view by id in source and assigns it to the matching field on
 * target. Clickable views are also kept in private fields and given DebouncingOnClickListeners
 * that forward to onViewClicked or onClickBtn. unbind nulls the target's fields and removes those
 * listeners; it works once, and a second call throws IllegalStateException.
 */
package com.pelvobex.traveler2.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.traveler.R;
import com.jalredex.percent.PercentLinearLayout;

public class Traveler2Search_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, which is how a repeated unbind is detected.
   */
  private Traveler2Search target;

  /**
   * These fields hold every view that got a click listener, so unbind can detach the listeners
   * even for views with no target field.
   */
  private View view2131560637;

  private View view2131560640;

  private View view2131560642;

  private View view2131560644;

  private View view2131560646;

  private View view2131560638;

  @UiThread
  public Traveler2Search_ViewBinding(Traveler2Search target) {
    // Defaults to the window's decor view, so the whole activity hierarchy is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Traveler2Search_ViewBinding(final Traveler2Search target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredViewAsType throws if the id is absent or the view has another
    // type; the description string names the field in that error.
    target.vEdit = Utils.findRequiredViewAsType(source, R.id.traveler2_search_edit, "field 'vEdit'", EditText.class);
    target.vListView = Utils.findRequiredViewAsType(source, R.id.traveler2_search_listView, "field 'vListView'", ListView.class);
    // The clear view serves both as a field (typed as plain View) and as a click source for
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.traveler2_search_edit_clean, "field 'vEditClean' and method 'onViewClicked'");
    target.vEditClean = view;
    view2131560637 = view;
    // The debouncing listener drops a click that arrives before the previous one's reset, so rapid
    // taps reach the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vNolist = Utils.findRequiredViewAsType(source, R.id.traveler2_search_nolist, "field 'vNolist'", PercentLinearLayout.class);
    target.vNolistText = Utils.findRequiredViewAsType(source, R.id.traveler2_search_nolist_text, "field 'vNolistText'", TextView.class);
    // The view is found once, then cast for the field and reused for the listener, so field and
    // click source are the same object.
    view = Utils.findRequiredView(source, R.id.traveler2_search_btn_1, "field 'vBtn1' and method 'onClickBtn'");
    target.vBtn1 = Utils.castView(view, R.id.traveler2_search_btn_1, "field 'vBtn1'", TextView.class);
    view2131560640 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtn(p0);
      }
    });
    target.vBtn1Line = Utils.findRequiredViewAsType(source, R.id.traveler2_search_btn_1_line, "field 'vBtn1Line'", TextView.class);
    view = Utils.findRequiredView(source, R.id.traveler2_search_btn_2, "field 'vBtn2' and method 'onClickBtn'");
    target.vBtn2 = Utils.castView(view, R.id.traveler2_search_btn_2, "field 'vBtn2'", TextView.class);
    view2131560642 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtn(p0);
      }
    });
    target.vBtn2Line = Utils.findRequiredViewAsType(source, R.id.traveler2_search_btn_2_line, "field 'vBtn2Line'", TextView.class);
    view = Utils.findRequiredView(source, R.id.traveler2_search_btn_3, "field 'vBtn3' and method 'onClickBtn'");
    target.vBtn3 = Utils.castView(view, R.id.traveler2_search_btn_3, "field 'vBtn3'", TextView.class);
    view2131560644 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtn(p0);
      }
    });
    target.vBtn3Line = Utils.findRequiredViewAsType(source, R.id.traveler2_search_btn_3_line, "field 'vBtn3Line'", TextView.class);
    view = Utils.findRequiredView(source, R.id.traveler2_search_btn_4, "field 'vBtn4' and method 'onClickBtn'");
    target.vBtn4 = Utils.castView(view, R.id.traveler2_search_btn_4, "field 'vBtn4'", TextView.class);
    view2131560646 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtn(p0);
      }
    });
    target.vBtn4Line = Utils.findRequiredViewAsType(source, R.id.traveler2_search_btn_4_line, "field 'vBtn4Line'", TextView.class);
    target.vBtnLayout = Utils.findRequiredView(source, R.id.traveler2_search_btn_layout, "field 'vBtnLayout'");
    // Cancel is bound only for its click, so the private field is its only reference.
    view = Utils.findRequiredView(source, R.id.traveler2_search_cancel, "method 'onViewClicked'");
    view2131560638 = view;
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
    Traveler2Search target = this.target;
    // Guards against a second unbind, when the fields and listeners are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference first, so any later unbind fails at the check above.
    this.target = null;

    target.vEdit = null;
    target.vListView = null;
    target.vEditClean = null;
    target.vNolist = null;
    target.vNolistText = null;
    target.vBtn1 = null;
    target.vBtn1Line = null;
    target.vBtn2 = null;
    target.vBtn2Line = null;
    target.vBtn3 = null;
    target.vBtn3Line = null;
    target.vBtn4 = null;
    target.vBtn4Line = null;
    target.vBtnLayout = null;

    // Removing listeners stops the views from holding the target through the forwarding listeners.
    view2131560637.setOnClickListener(null);
    view2131560637 = null;
    view2131560640.setOnClickListener(null);
    view2131560640 = null;
    view2131560642.setOnClickListener(null);
    view2131560642 = null;
    view2131560644.setOnClickListener(null);
    view2131560644 = null;
    view2131560646.setOnClickListener(null);
    view2131560646 = null;
    view2131560638.setOnClickListener(null);
    view2131560638 = null;
  }
}
