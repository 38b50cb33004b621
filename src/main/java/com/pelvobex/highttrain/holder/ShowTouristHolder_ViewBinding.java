/*
 * ButterKnife binding for ShowTouristHolder. The constructor finds each required view by id in the
 * inflated row and assigns it to the holder's package-private fields. The two click rows get
 * debouncing listeners that forward to onViewClicked. unbind nulls every field and detaches both
 * listeners, and it may be called only once.
 */
package com.pelvobex.highttrain.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.zhutiyou.R;
import com.jalredex.percent.PercentLinearLayout;
import com.jalredex.percent.PercentRelativeLayout;

public class ShowTouristHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind is detected.
   */
  private ShowTouristHolder target;

  /**
   * Kept only so unbind can remove the click listeners from these views.
   */
  private View pllClickId1View;
  private View pllClickId2View;

  @UiThread
  public ShowTouristHolder_ViewBinding(final ShowTouristHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the field if the id is absent
    // from the layout or the view has the wrong type.
    target.ivTouristPic = Utils.findRequiredViewAsType(source, R.id.iv_tourist_pic, "field 'ivTouristPic'", ImageView.class);
    target.ivTouristName = Utils.findRequiredViewAsType(source, R.id.iv_tourist_name, "field 'ivTouristName'", TextView.class);
    target.tvTouristId1 = Utils.findRequiredViewAsType(source, R.id.tv_tourist_id1, "field 'tvTouristId1'", TextView.class);
    // One lookup serves both the field and the click handler, as the description string says.
    view = Utils.findRequiredView(source, R.id.pll_click_id1, "field 'pllClickId1' and method 'onViewClicked'");
    target.pllClickId1 = Utils.castView(view, R.id.pll_click_id1, "field 'pllClickId1'", PercentLinearLayout.class);
    pllClickId1View = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not toggle the
    // selection twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivTouristId1 = Utils.findRequiredViewAsType(source, R.id.iv_tourist_id1, "field 'ivTouristId1'", ImageView.class);
    target.prlId1 = Utils.findRequiredViewAsType(source, R.id.prl_id1, "field 'prlId1'", PercentRelativeLayout.class);
    target.tvTouristId2 = Utils.findRequiredViewAsType(source, R.id.tv_tourist_id2, "field 'tvTouristId2'", TextView.class);
    target.ivTouristId2 = Utils.findRequiredViewAsType(source, R.id.iv_tourist_id2, "field 'ivTouristId2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.pll_click_id2, "field 'pllClickId2' and method 'onViewClicked'");
    // The second click row is cast to PercentRelativeLayout, while the first is a
    // PercentLinearLayout; the layout must match both types.
    target.pllClickId2 = Utils.castView(view, R.id.pll_click_id2, "field 'pllClickId2'", PercentRelativeLayout.class);
    pllClickId2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_other = Utils.findRequiredViewAsType(source, R.id.tv_other, "field 'tv_other'", TextView.class);
    // Bound as a plain View with no cast, since only its visibility is changed.
    target.line = Utils.findRequiredView(source, R.id.v_line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowTouristHolder target = this.target;
    // A second call fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the guard above catches any repeated call.
    this.target = null;

    target.ivTouristPic = null;
    target.ivTouristName = null;
    target.tvTouristId1 = null;
    target.pllClickId1 = null;
    target.ivTouristId1 = null;
    target.prlId1 = null;
    target.tvTouristId2 = null;
    target.ivTouristId2 = null;
    target.pllClickId2 = null;
    target.tv_other = null;
    target.line = null;

    // Removing the listeners stops taps on these views from calling back into a holder whose
    // fields are now null.
    pllClickId1View.setOnClickListener(null);
    pllClickId1View = null;
    pllClickId2View.setOnClickListener(null);
    pllClickId2View = null;
  }
}
