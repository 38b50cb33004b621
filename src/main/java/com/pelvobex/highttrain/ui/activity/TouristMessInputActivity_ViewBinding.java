/*
 * Looks up the views of the tourist-information screen under a root view, stores each one in its
 * field on TouristMessInputActivity, and forwards clicks on six of them to the activity's handler
 * methods. The constructor finds each view, checks its type, and assigns it. For each clickable
 * view it also keeps the view in a private field, so that unbind can later remove the listener.
 * Every lookup is required, so the activity's layout must be in place before binding. unbind can
 * run only once; after it, this binding holds no reference to the activity or its views.
 */
package com.pelvobex.highttrain.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.highttrain.ui.widget.swipemenulistview.SwipeMenuListView;
import com.pelvobex.zhutiyou.R;
import com.jalredex.percent.PercentLinearLayout;
import com.jalredex.percent.PercentRelativeLayout;

public class TouristMessInputActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value means the bindings are already
   * cleared, which is how a second unbind call is detected.
   */
  private TouristMessInputActivity target;

  /**
   * These six view fields are read only by unbind, to detach the click listeners that the
   * constructor attached to the same views.
   */
  private View view2131558994;

  private View view2131559014;

  private View view2131559021;

  private View view2131559023;

  private View view2131559024;

  private View view2131559026;

  @UiThread
  public TouristMessInputActivity_ViewBinding(TouristMessInputActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TouristMessInputActivity_ViewBinding(final TouristMessInputActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing under source; the quoted text names the field
    // and the method so the error says what the lookup was for.
    view = Utils.findRequiredView(source, R.id.prlv_order_back, "field 'ivGaosingleBack' and method 'onBackClick'");
    // castView checks that the found view really is a PercentRelativeLayout before assigning it,
    // and fails with the field name if it is not.
    target.ivGaosingleBack = Utils.castView(view, R.id.prlv_order_back, "field 'ivGaosingleBack'", PercentRelativeLayout.class);
    view2131558994 = view;
    // ButterKnife's debouncing listener ignores a click that arrives while an earlier one is still
    // being debounced, so a quick double tap calls onBackClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
    // Views with no click handler use findRequiredViewAsType, which does the lookup and the type
    // check in one call.
    target.tvTouristInputTitle = Utils.findRequiredViewAsType(source, R.id.tv_tourist_input_title, "field 'tvTouristInputTitle'", TextView.class);
    target.tvTouristInputPromot = Utils.findRequiredViewAsType(source, R.id.tv_tourist_input_promot, "field 'tvTouristInputPromot'", TextView.class);
    target.tvTourist = Utils.findRequiredViewAsType(source, R.id.tv_tourist, "field 'tvTourist'", TextView.class);
    target.tvTouristInputAdd = Utils.findRequiredViewAsType(source, R.id.tv_tourist_input_add, "field 'tvTouristInputAdd'", TextView.class);
    target.pllTourist = Utils.findRequiredViewAsType(source, R.id.pll_tourist, "field 'pllTourist'", PercentLinearLayout.class);
    target.tvTouristContactername = Utils.findRequiredViewAsType(source, R.id.tv_tourist_contactername, "field 'tvTouristContactername'", EditText.class);
    target.tvTouristContacterphone = Utils.findRequiredViewAsType(source, R.id.tv_tourist_contacterphone, "field 'tvTouristContacterphone'", EditText.class);
    target.tvTouristContacteremil = Utils.findRequiredViewAsType(source, R.id.tv_tourist_contacteremil, "field 'tvTouristContacteremil'", EditText.class);
    target.pllTouristContacter = Utils.findRequiredViewAsType(source, R.id.pll_tourist_contacter, "field 'pllTouristContacter'", PercentLinearLayout.class);
    target.tvAllprice = Utils.findRequiredViewAsType(source, R.id.tv_allprice, "field 'tvAllprice'", TextView.class);
    // pllAllprice is both kept in its field and wired to onPriceClicked; the raw view is also
    // saved for unbind.
    view = Utils.findRequiredView(source, R.id.pll_allprice, "field 'pllAllprice' and method 'onPriceClicked'");
    target.pllAllprice = Utils.castView(view, R.id.pll_allprice, "field 'pllAllprice'", PercentLinearLayout.class);
    view2131559014 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPriceClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_order, "field 'tvOrder' and method 'onOrderClick'");
    target.tvOrder = Utils.castView(view, R.id.tv_order, "field 'tvOrder'", TextView.class);
    view2131559021 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrderClick(p0);
      }
    });
    // tvTouristInputLine is taken as a plain View, so no type check is made for it.
    target.tvTouristInputLine = Utils.findRequiredView(source, R.id.tv_tourist_input_line, "field 'tvTouristInputLine'");
    target.tvTouristInputStation = Utils.findRequiredViewAsType(source, R.id.tv_tourist_input_station, "field 'tvTouristInputStation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_add_tourist, "field 'rlAddTourist' and method 'onAddClick'");
    target.rlAddTourist = Utils.castView(view, R.id.rl_add_tourist, "field 'rlAddTourist'", RelativeLayout.class);
    view2131559023 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClick(p0);
      }
    });
    // rlAddTourist2 has its own id and its own handler, onAddEtyClick, separate from rlAddTourist
    // and onAddClick.
    view = Utils.findRequiredView(source, R.id.rl_add_touristempty, "field 'rlAddTourist2' and method 'onAddEtyClick'");
    target.rlAddTourist2 = Utils.castView(view, R.id.rl_add_touristempty, "field 'rlAddTourist2'", RelativeLayout.class);
    view2131559024 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddEtyClick(p0);
      }
    });
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvPrenum = Utils.findRequiredViewAsType(source, R.id.tv_prenum, "field 'tvPrenum'", TextView.class);
    target.ivPrenum = Utils.findRequiredViewAsType(source, R.id.iv_prenum, "field 'ivPrenum'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.prl_prenum, "field 'prlPrenum' and method 'onPrenumClick'");
    target.prlPrenum = Utils.castView(view, R.id.prl_prenum, "field 'prlPrenum'", PercentRelativeLayout.class);
    view2131559026 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrenumClick(p0);
      }
    });
    // The list must be a SwipeMenuListView; any other list class fails the cast check.
    target.menuListView = Utils.findRequiredViewAsType(source, R.id.lv_menu_listview, "field 'menuListView'", SwipeMenuListView.class);
    target.ivTotalPrice = Utils.findRequiredViewAsType(source, R.id.ivTotalPrice, "field 'ivTotalPrice'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TouristMessInputActivity target = this.target;
    // A second unbind call throws here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The activity reference is dropped first, so the binding stops holding the activity no matter
    // what happens in the steps below.
    this.target = null;

    // Nulling each field lets the views be released with the activity; code that reads these
    // fields after unbind sees null.
    target.ivGaosingleBack = null;
    target.tvTouristInputTitle = null;
    target.tvTouristInputPromot = null;
    target.tvTourist = null;
    target.tvTouristInputAdd = null;
    target.pllTourist = null;
    target.tvTouristContactername = null;
    target.tvTouristContacterphone = null;
    target.tvTouristContacteremil = null;
    target.pllTouristContacter = null;
    target.tvAllprice = null;
    target.pllAllprice = null;
    target.tvOrder = null;
    target.tvTouristInputLine = null;
    target.tvTouristInputStation = null;
    target.rlAddTourist = null;
    target.rlAddTourist2 = null;
    target.tvPhone = null;
    target.tvPrenum = null;
    target.ivPrenum = null;
    target.prlPrenum = null;
    target.menuListView = null;
    target.ivTotalPrice = null;

    // The saved views lose their listeners here, because each anonymous listener holds the
    // activity through target.
    view2131558994.setOnClickListener(null);
    view2131558994 = null;
    view2131559014.setOnClickListener(null);
    view2131559014 = null;
    view2131559021.setOnClickListener(null);
    view2131559021 = null;
    view2131559023.setOnClickListener(null);
    view2131559023 = null;
    view2131559024.setOnClickListener(null);
    view2131559024 = null;
    view2131559026.setOnClickListener(null);
    view2131559026 = null;
  }
}
