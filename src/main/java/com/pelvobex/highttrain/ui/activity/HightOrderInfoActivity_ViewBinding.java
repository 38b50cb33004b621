/*
 * Wires each view of HightOrderInfoActivity's layout to a field on that activity and routes taps
 * on eight of them to its handler methods. The constructor looks every view up by id in a source
 * view, casts it to the field's type, and stores it on the target. For clickable views it also
 * attaches a debounced listener that forwards the tapped view to the matching on…Clicked method.
 * The constructor must run after the layout is in place. unbind must run at most once; it undoes
 * all of this by nulling the fields and detaching the listeners.
 */
package com.pelvobex.highttrain.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.zhutiyou.R;
import com.jalredex.percent.PercentLinearLayout;
import com.jalredex.percent.PercentRelativeLayout;

/**
 * Keeps the bound activity and every view that received a click listener, so unbind can release
 * both.
 */
public class HightOrderInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null afterward marks the binding as released,
   * which unbind checks before doing anything.
   */
  private HightOrderInfoActivity target;

  /**
   * Each of these eight view fields keeps one clickable view so unbind can remove its listener;
   * the listeners capture the activity, so leaving them attached would keep it reachable from the
   * views.
   */
  private View view2131558801;

  private View view2131558805;

  private View view2131558806;

  private View view2131558811;

  private View view2131558813;

  private View view2131558819;

  private View view2131558821;

  private View view2131558822;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's window can be
   * found; the content layout must already be set or the required lookups below throw.
   */
  @UiThread
  public HightOrderInfoActivity_ViewBinding(HightOrderInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds fields in a fixed order; each required lookup throws if the id is absent from source,
   * and the quoted text names the field and handler in that error. A failure part way leaves the
   * earlier fields already set on the target.
   */
  @UiThread
  public HightOrderInfoActivity_ViewBinding(final HightOrderInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView then castView is used where one view both fills a field and gets a handler;
    // castView throws if the view found is not a PercentRelativeLayout.
    view = Utils.findRequiredView(source, R.id.prlv_info_back, "field 'back' and method 'onBackClicked'");
    target.back = Utils.castView(view, R.id.prlv_info_back, "field 'back'", PercentRelativeLayout.class);
    view2131558801 = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks on any such listener until
    // its re-enable post has run, so a fast double tap calls onBackClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start, "field 'tvSingleShowStart' and method 'onStartClicked'");
    target.tvSingleShowStart = Utils.castView(view, R.id.tv_start, "field 'tvSingleShowStart'", TextView.class);
    view2131558805 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end, "field 'tvSingleShowEnd' and method 'onEndClicked'");
    target.tvSingleShowEnd = Utils.castView(view, R.id.tv_end, "field 'tvSingleShowEnd'", TextView.class);
    view2131558806 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEndClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_single_delet0, "field 'tvSingleDelet0' and method 'onSingle0DelClicked'");
    target.tvSingleDelet0 = Utils.castView(view, R.id.tv_single_delet0, "field 'tvSingleDelet0'", TextView.class);
    view2131558811 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSingle0DelClicked(p0);
      }
    });
    // Views with no handler use findRequiredViewAsType, which does the lookup and type check in
    // one call and keeps no extra reference for unbind.
    target.tvSingleNum0 = Utils.findRequiredViewAsType(source, R.id.tv_single_num0, "field 'tvSingleNum0'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_single_add0, "field 'tvSingleAdd0' and method 'onSingle0AddClicked'");
    target.tvSingleAdd0 = Utils.castView(view, R.id.tv_single_add0, "field 'tvSingleAdd0'", TextView.class);
    view2131558813 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSingle0AddClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_single_delet1, "field 'tvSingleDelet1' and method 'onSingle1DelClicked'");
    target.tvSingleDelet1 = Utils.castView(view, R.id.tv_single_delet1, "field 'tvSingleDelet1'", TextView.class);
    view2131558819 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSingle1DelClicked(p0);
      }
    });
    target.tvSingleNum1 = Utils.findRequiredViewAsType(source, R.id.tv_single_num1, "field 'tvSingleNum1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_single_add1, "field 'tvSingleAdd1' and method 'onSingle1AddClicked'");
    target.tvSingleAdd1 = Utils.castView(view, R.id.tv_single_add1, "field 'tvSingleAdd1'", TextView.class);
    view2131558821 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSingle1AddClicked(p0);
      }
    });
    target.tvSingleDes1 = Utils.findRequiredViewAsType(source, R.id.tv_single_des1, "field 'tvSingleDes1'", TextView.class);
    target.tvSingleDes2 = Utils.findRequiredViewAsType(source, R.id.tv_single_des2, "field 'tvSingleDes2'", TextView.class);
    // The order button follows the same pattern; its listener is the last of the eight that unbind
    // detaches.
    view = Utils.findRequiredView(source, R.id.tv_single_order, "field 'tvSingleOrder' and method 'onOrderClicked'");
    target.tvSingleOrder = Utils.castView(view, R.id.tv_single_order, "field 'tvSingleOrder'", TextView.class);
    view2131558822 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrderClicked(p0);
      }
    });
    // The remaining views are display-only, bound without listeners and with no saved reference
    // here.
    target.tvHightTypename = Utils.findRequiredViewAsType(source, R.id.tv_hight_typename, "field 'tvHightTypename'", TextView.class);
    target.pllTitle = Utils.findRequiredViewAsType(source, R.id.pll_title, "field 'pllTitle'", PercentRelativeLayout.class);
    target.tvInfoMale = Utils.findRequiredViewAsType(source, R.id.tv_info_male, "field 'tvInfoMale'", TextView.class);
    target.pllAdultPrice = Utils.findRequiredViewAsType(source, R.id.pll_adultprice, "field 'pllAdultPrice'", PercentLinearLayout.class);
    target.pllChildPrice = Utils.findRequiredViewAsType(source, R.id.pll_childprice, "field 'pllChildPrice'", PercentLinearLayout.class);
    target.tvInfoMaleprice = Utils.findRequiredViewAsType(source, R.id.tv_info_maleprice, "field 'tvInfoMaleprice'", TextView.class);
    target.tvInfoMalepriceSubffix = Utils.findRequiredViewAsType(source, R.id.tv_info_maleprice_subffix, "field 'tvInfoMalepriceSubffix'", TextView.class);
    target.tvInfoChild = Utils.findRequiredViewAsType(source, R.id.tv_info_child, "field 'tvInfoChild'", TextView.class);
    target.tvInfoChildprice = Utils.findRequiredViewAsType(source, R.id.tv_info_childprice, "field 'tvInfoChildprice'", TextView.class);
    target.tvInfoChildpriceSubffix = Utils.findRequiredViewAsType(source, R.id.tv_info_childprice_subffix, "field 'tvInfoChildpriceSubffix'", TextView.class);
    target.tvInfoChilddes = Utils.findRequiredViewAsType(source, R.id.tv_info_childdes, "field 'tvInfoChilddes'", TextView.class);
    target.tvProdes = Utils.findRequiredViewAsType(source, R.id.tv_prodes, "field 'tvProdes'", TextView.class);
    target.tvOrdermess = Utils.findRequiredViewAsType(source, R.id.tv_ordermess, "field 'tvOrdermess'", TextView.class);
    target.tvRule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'tvRule'", TextView.class);
    target.pllTicketInfo = Utils.findRequiredViewAsType(source, R.id.pll_ticket_info, "field 'pllTicketInfo'", PercentLinearLayout.class);
    target.prlChooseStation = Utils.findRequiredViewAsType(source, R.id.prl_choose_station, "field 'prlChooseStation'", PercentRelativeLayout.class);
  }

  /**
   * Releases the activity's views; a second call throws IllegalStateException because target is
   * already null by then. Subclasses overriding it must call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    HightOrderInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are touched, so the binding counts as released even if a later
    // step throws.
    this.target = null;

    // Nulling every bound field lets the views be collected while the activity object lives on;
    // any later use of these fields in the activity sees null.
    target.back = null;
    target.tvSingleShowStart = null;
    target.tvSingleShowEnd = null;
    target.tvSingleDelet0 = null;
    target.tvSingleNum0 = null;
    target.tvSingleAdd0 = null;
    target.tvSingleDelet1 = null;
    target.tvSingleNum1 = null;
    target.tvSingleAdd1 = null;
    target.tvSingleDes1 = null;
    target.tvSingleDes2 = null;
    target.tvSingleOrder = null;
    target.tvHightTypename = null;
    target.pllTitle = null;
    target.tvInfoMale = null;
    target.pllAdultPrice = null;
    target.pllChildPrice = null;
    target.tvInfoMaleprice = null;
    target.tvInfoMalepriceSubffix = null;
    target.tvInfoChild = null;
    target.tvInfoChildprice = null;
    target.tvInfoChildpriceSubffix = null;
    target.tvInfoChilddes = null;
    target.tvProdes = null;
    target.tvOrdermess = null;
    target.tvRule = null;
    target.pllTicketInfo = null;
    target.prlChooseStation = null;

    // Listeners are removed through the saved references because the matching target fields were
    // just nulled; each reference is nulled after its listener so the binding holds no views.
    view2131558801.setOnClickListener(null);
    view2131558801 = null;
    view2131558805.setOnClickListener(null);
    view2131558805 = null;
    view2131558806.setOnClickListener(null);
    view2131558806 = null;
    view2131558811.setOnClickListener(null);
    view2131558811 = null;
    view2131558813.setOnClickListener(null);
    view2131558813 = null;
    view2131558819.setOnClickListener(null);
    view2131558819 = null;
    view2131558821.setOnClickListener(null);
    view2131558821 = null;
    view2131558822.setOnClickListener(null);
    view2131558822 = null;
  }
}
