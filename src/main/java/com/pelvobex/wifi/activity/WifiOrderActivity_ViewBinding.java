/*
 * Looks up the order screen's views by resource id inside a root view, stores them in the
 * activity's fields, and sends clicks from chosen views to one of four activity handlers. The
 * constructor does every lookup and listener registration in one pass. unbind() reverses that
 * pass: it clears the activity's fields, then removes each listener through views this object kept
 * for itself. After construction, unbind may run only once, because the cleared target makes a
 * second call throw.
 */
package com.pelvobex.wifi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.keyun.R;

/**
 * Implements the Unbinder contract, so the owner keeps the instance returned at bind time and
 * calls unbind() when its views should be released.
 */
public class WifiOrderActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bindings; set to null by unbind(), which is how a repeated unbind
   * is detected.
   */
  private WifiOrderActivity target;

  /**
   * Each of these holds a view that was given a click listener, so unbind() can detach it later.
   * Back, get date, price show, take address, book low, book add, sure and the second area number
   * view get no activity field, so these fields are the only references this class keeps to them.
   */
  private View takeSelfView;
  private View takeMailView;
  private View payCashView;
  private View payOnlineView;
  private View contactAreaNumberView;
  private View retureAddressLayoutView;
  private View retureDateLayoutView;
  private View priceDetailBackgroudView;
  private View backView;
  private View getDateLayoutView;
  private View priceShowView;
  private View takeAddressLayoutView;
  private View bookLowView;
  private View bookAddView;
  private View sureView;
  private View contactAreaNumberVView;

  @UiThread
  public WifiOrderActivity_ViewBinding(WifiOrderActivity target) {
    // Uses the window's decor view as the search root, so the lookups cover the whole content
    // view; the layout must already be set, or the required-view lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WifiOrderActivity_ViewBinding(final WifiOrderActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has the wrong type; the quoted
    // description only feeds that error message.
    target.vName = Utils.findRequiredViewAsType(source, R.id.wifi_order_name, "field 'vName'", TextView.class);
    target.vGetDateText = Utils.findRequiredViewAsType(source, R.id.wifi_order_get_date_text, "field 'vGetDateText'", TextView.class);
    target.vReturnDateText = Utils.findRequiredViewAsType(source, R.id.wifi_order_return_date_text, "field 'vReturnDateText'", TextView.class);
    target.vReturnDateNum = Utils.findRequiredViewAsType(source, R.id.wifi_order_return_date_num, "field 'vReturnDateNum'", TextView.class);
    target.vBookNum = Utils.findRequiredViewAsType(source, R.id.wifi_order_book_num, "field 'vBookNum'", TextView.class);
    // A view that needs both a field and a listener is fetched once as a plain View and then cast.
    // The field and the listener therefore refer to the same instance.
    View view = Utils.findRequiredView(source, R.id.wifi_order_take_self, "field 'vTakeSelf' and method 'onViewClicked3'");
    target.vTakeSelf = Utils.castView(view, R.id.wifi_order_take_self, "field 'vTakeSelf'", TextView.class);
    takeSelfView = view;
    // The debouncing listener drops further clicks until the main thread resets it, so a fast
    // double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through. That is how one handler serves take self, take mail,
        // pay cash and pay online and can tell them apart.
        target.onViewClicked3(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wifi_order_take_mail, "field 'vTakeMail' and method 'onViewClicked3'");
    target.vTakeMail = Utils.castView(view, R.id.wifi_order_take_mail, "field 'vTakeMail'", TextView.class);
    takeMailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked3(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wifi_order_pay_cash, "field 'vPayCash' and method 'onViewClicked3'");
    target.vPayCash = Utils.castView(view, R.id.wifi_order_pay_cash, "field 'vPayCash'", TextView.class);
    payCashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked3(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wifi_order_pay_online, "field 'vPayOnline' and method 'onViewClicked3'");
    target.vPayOnline = Utils.castView(view, R.id.wifi_order_pay_online, "field 'vPayOnline'", TextView.class);
    payOnlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked3(p0);
      }
    });
    // The views from here on are display or input only; they are stored but get no listener.
    target.vPayExplain = Utils.findRequiredViewAsType(source, R.id.wifi_order_pay_explain, "field 'vPayExplain'", TextView.class);
    target.vContactsName = Utils.findRequiredViewAsType(source, R.id.wifi_order_contacts_name, "field 'vContactsName'", EditText.class);
    // The area number text routes to onViewClicked4, as do the price detail background and the
    // second area number view bound near the end.
    view = Utils.findRequiredView(source, R.id.wifi_order_contact_area_number, "field 'vContactAreaNumber' and method 'onViewClicked4'");
    target.vContactAreaNumber = Utils.castView(view, R.id.wifi_order_contact_area_number, "field 'vContactAreaNumber'", TextView.class);
    contactAreaNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked4(p0);
      }
    });
    target.vPriceRent = Utils.findRequiredViewAsType(source, R.id.wifi_order_price_rent, "field 'vPriceRent'", TextView.class);
    target.vPriceForegift = Utils.findRequiredViewAsType(source, R.id.wifi_order_price_foregift, "field 'vPriceForegift'", TextView.class);
    target.vPriceExpress = Utils.findRequiredViewAsType(source, R.id.wifi_order_price_express, "field 'vPriceExpress'", TextView.class);
    target.vPriceAll = Utils.findRequiredViewAsType(source, R.id.wifi_order_price_all, "field 'vPriceAll'", TextView.class);
    target.vTakeAddress = Utils.findRequiredViewAsType(source, R.id.wifi_order_take_address_text, "field 'vTakeAddress'", TextView.class);
    target.vReturnAddress = Utils.findRequiredViewAsType(source, R.id.wifi_order_return_address_text, "field 'vReturnAddress'", TextView.class);
    target.vContactsPhone = Utils.findRequiredViewAsType(source, R.id.wifi_order_contacts_phone, "field 'vContactsPhone'", EditText.class);
    target.vContactsEmail = Utils.findRequiredViewAsType(source, R.id.wifi_order_contacts_email, "field 'vContactsEmail'", EditText.class);
    // These layouts and divider lines are bound as plain View with no cast, so the matching fields
    // accept any View.
    target.vPriceDetailLayout = Utils.findRequiredView(source, R.id.choose_order_price_detail, "field 'vPriceDetailLayout'");
    target.vExpressLayout = Utils.findRequiredView(source, R.id.wifi_order_price_express_layout, "field 'vExpressLayout'");
    target.vExpressLine = Utils.findRequiredView(source, R.id.wifi_order_price_express_line, "field 'vExpressLine'");
    target.vPayDepositLayout = Utils.findRequiredView(source, R.id.wifi_order_pay_deposit_layout, "field 'vPayDepositLayout'");
    target.vPayDepositLayoutLine = Utils.findRequiredView(source, R.id.wifi_order_pay_deposit_layout_line, "field 'vPayDepositLayoutLine'");
    // The field is assigned the found View directly without castView, and the same view also
    // triggers onViewClickedDateAddress.
    view = Utils.findRequiredView(source, R.id.wifi_order_return_address_layout, "field 'vRetureAddressLayout' and method 'onViewClickedDateAddress'");
    target.vRetureAddressLayout = view;
    retureAddressLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedDateAddress(p0);
      }
    });
    target.vRetureAddressLayoutLine = Utils.findRequiredView(source, R.id.wifi_order_return_address_layout_line, "field 'vRetureAddressLayoutLine'");
    view = Utils.findRequiredView(source, R.id.wifi_order_return_date_layout, "field 'vRetureDateLayout' and method 'onViewClickedDateAddress'");
    target.vRetureDateLayout = view;
    retureDateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedDateAddress(p0);
      }
    });
    target.vRetureDateLayoutLine = Utils.findRequiredView(source, R.id.wifi_order_return_date_line, "field 'vRetureDateLayoutLine'");
    target.vDetailForegiftLayoutLine = Utils.findRequiredView(source, R.id.wifi_order_price_foregift_layout_line, "field 'vDetailForegiftLayoutLine'");
    target.vDetailForegiftLayout = Utils.findRequiredView(source, R.id.wifi_order_price_foregift_layout, "field 'vDetailForegiftLayout'");
    target.vTakeAddressLabel = Utils.findRequiredViewAsType(source, R.id.wifi_order_take_address_label, "field 'vTakeAddressLabel'", TextView.class);
    target.vPriceDetailForegift = Utils.findRequiredViewAsType(source, R.id.wifi_order_price_detail_foregift, "field 'vPriceDetailForegift'", TextView.class);
    // The price detail background is both stored as a TextView field and made clickable. Clicks on
    // it reach onViewClicked4, as area number clicks do.
    view = Utils.findRequiredView(source, R.id.wifi_order_price_detail_backgroud, "field 'vPriceDetailBackgroud' and method 'onViewClicked4'");
    target.vPriceDetailBackgroud = Utils.castView(view, R.id.wifi_order_price_detail_backgroud, "field 'vPriceDetailBackgroud'", TextView.class);
    priceDetailBackgroudView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked4(p0);
      }
    });
    // The back view has only a listener and no field; its description names only the method. Its
    // clicks share onViewClickedDateAddress with the date and address layouts.
    view = Utils.findRequiredView(source, R.id.wifi_order_back, "method 'onViewClickedDateAddress'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedDateAddress(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wifi_order_get_date_layout, "method 'onViewClickedDateAddress'");
    getDateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedDateAddress(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wifi_order_price_show, "method 'onViewClickedDateAddress'");
    priceShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedDateAddress(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wifi_order_take_address_layout, "method 'onViewClickedDateAddress'");
    takeAddressLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedDateAddress(p0);
      }
    });
    // Book low, book add and sure all reach onViewClicked2, which receives the clicked view to
    // tell them apart.
    view = Utils.findRequiredView(source, R.id.wifi_order_book_low, "method 'onViewClicked2'");
    bookLowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked2(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wifi_order_book_add, "method 'onViewClicked2'");
    bookAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked2(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wifi_order_sure, "method 'onViewClicked2'");
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked2(p0);
      }
    });
    // A second view tied to area number selection, bound only for its click; it also goes to
    // onViewClicked4.
    view = Utils.findRequiredView(source, R.id.wifi_order_contact_area_number_v, "method 'onViewClicked4'");
    contactAreaNumberVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked4(p0);
      }
    });
  }

  /**
   * Must be called on an instance that has not been unbound yet; subclasses overriding it are
   * required to call super because of CallSuper.
   */
  @Override
  @CallSuper
  public void unbind() {
    WifiOrderActivity target = this.target;
    // A second call finds target already null and throws, rather than running the clearing steps
    // again on fields already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a call that fails midway still counts as unbound.
    this.target = null;

    // Nulls every activity field set in the constructor, so the activity stops holding views after
    // its layout is released.
    target.vName = null;
    target.vGetDateText = null;
    target.vReturnDateText = null;
    target.vReturnDateNum = null;
    target.vBookNum = null;
    target.vTakeSelf = null;
    target.vTakeMail = null;
    target.vPayCash = null;
    target.vPayOnline = null;
    target.vPayExplain = null;
    target.vContactsName = null;
    target.vContactAreaNumber = null;
    target.vPriceRent = null;
    target.vPriceForegift = null;
    target.vPriceExpress = null;
    target.vPriceAll = null;
    target.vTakeAddress = null;
    target.vReturnAddress = null;
    target.vContactsPhone = null;
    target.vContactsEmail = null;
    target.vPriceDetailLayout = null;
    target.vExpressLayout = null;
    target.vExpressLine = null;
    target.vPayDepositLayout = null;
    target.vPayDepositLayoutLine = null;
    target.vRetureAddressLayout = null;
    target.vRetureAddressLayoutLine = null;
    target.vRetureDateLayout = null;
    target.vRetureDateLayoutLine = null;
    target.vDetailForegiftLayoutLine = null;
    target.vDetailForegiftLayout = null;
    target.vTakeAddressLabel = null;
    target.vPriceDetailForegift = null;
    target.vPriceDetailBackgroud = null;

    // Each listener removed here captured the activity as target. Removing it drops the view's
    // path back to the activity, and each saved view field is then cleared.
    takeSelfView.setOnClickListener(null);
    takeSelfView = null;
    takeMailView.setOnClickListener(null);
    takeMailView = null;
    payCashView.setOnClickListener(null);
    payCashView = null;
    payOnlineView.setOnClickListener(null);
    payOnlineView = null;
    contactAreaNumberView.setOnClickListener(null);
    contactAreaNumberView = null;
    retureAddressLayoutView.setOnClickListener(null);
    retureAddressLayoutView = null;
    retureDateLayoutView.setOnClickListener(null);
    retureDateLayoutView = null;
    priceDetailBackgroudView.setOnClickListener(null);
    priceDetailBackgroudView = null;
    backView.setOnClickListener(null);
    backView = null;
    getDateLayoutView.setOnClickListener(null);
    getDateLayoutView = null;
    priceShowView.setOnClickListener(null);
    priceShowView = null;
    takeAddressLayoutView.setOnClickListener(null);
    takeAddressLayoutView = null;
    bookLowView.setOnClickListener(null);
    bookLowView = null;
    bookAddView.setOnClickListener(null);
    bookAddView = null;
    sureView.setOnClickListener(null);
    sureView = null;
    contactAreaNumberVView.setOnClickListener(null);
    contactAreaNumberVView = null;

  }
}
