/*
 * Connects Traveler2RelateTravelerActivity to its layout. Each view field is looked up by id and
 * cast to its declared type, and five clickable views get DebouncingOnClickListener instances that
 * call the matching activity handler. The clickable views are also held in this object's own
 * fields so that unbind can clear their listeners. unbind nulls each view field in the activity
 * and detaches the listeners; calling it a second time throws IllegalStateException.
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
import com.jalredex.chat.widget.RefreshListView;
import com.jalredex.percent.PercentRelativeLayout;

public class Traveler2RelateTravelerActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private Traveler2RelateTravelerActivity target;

  private View view2131559632;

  private View view2131559634;

  private View view2131559635;

  private View view2131558755;

  private View view2131559631;

  @UiThread
  public Traveler2RelateTravelerActivity_ViewBinding(Traveler2RelateTravelerActivity target) {
    // Without an explicit root view, views are searched from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Traveler2RelateTravelerActivity_ViewBinding(final Traveler2RelateTravelerActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent, and the description string names the field and
    // method for that error.
    view = Utils.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onTvFinishClicked'");
    target.tvFinish = Utils.castView(view, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    view2131559632 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap on finish does not
    // set the result twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvFinishClicked();
      }
    });
    // vSlider is used only as a plain View, so it needs no cast.
    target.vSlider = Utils.findRequiredView(source, R.id.v_slider, "field 'vSlider'");
    view = Utils.findRequiredView(source, R.id.tv_my_traveler, "field 'tvMyTraveler' and method 'onTvMyTravelerClicked'");
    target.tvMyTraveler = Utils.castView(view, R.id.tv_my_traveler, "field 'tvMyTraveler'", TextView.class);
    view2131559634 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvMyTravelerClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_other_traveler, "field 'tvOtherTraveler' and method 'onTvOtherTravelerClicked'");
    target.tvOtherTraveler = Utils.castView(view, R.id.tv_other_traveler, "field 'tvOtherTraveler'", TextView.class);
    view2131559635 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvOtherTravelerClicked();
      }
    });
    target.lvMyTraveler = Utils.findRequiredViewAsType(source, R.id.lv_my_traveler, "field 'lvMyTraveler'", RefreshListView.class);
    target.lvOtherTraveler = Utils.findRequiredViewAsType(source, R.id.lv_other_traveler, "field 'lvOtherTraveler'", RefreshListView.class);
    target.prlSearchEmpty = Utils.findRequiredViewAsType(source, R.id.prl_search_empty, "field 'prlSearchEmpty'", PercentRelativeLayout.class);
    // iv_back and iv_search have no field in the activity; they are bound only for their click
    // handlers.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onIvBackClicked'");
    view2131558755 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onSearchClicked'");
    view2131559631 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Traveler2RelateTravelerActivity target = this.target;
    // unbind is single-use because target is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFinish = null;
    target.vSlider = null;
    target.tvMyTraveler = null;
    target.tvOtherTraveler = null;
    target.lvMyTraveler = null;
    target.lvOtherTraveler = null;
    target.prlSearchEmpty = null;

    // Removing the listeners means the views no longer reach the activity through them.
    view2131559632.setOnClickListener(null);
    view2131559632 = null;
    view2131559634.setOnClickListener(null);
    view2131559634 = null;
    view2131559635.setOnClickListener(null);
    view2131559635 = null;
    view2131558755.setOnClickListener(null);
    view2131558755 = null;
    view2131559631.setOnClickListener(null);
    view2131559631 = null;
  }
}
