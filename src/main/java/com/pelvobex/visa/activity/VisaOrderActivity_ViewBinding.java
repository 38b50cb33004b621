/*
 * Copies the views of the visa order screen into fields of VisaOrderActivity, attaches click
 * handlers to some of them, and later clears both. The one-argument constructor takes the window's
 * decor view as the search root and passes it to the two-argument one. That constructor looks up
 * each id under the root and stores the result on the target. Views that take clicks are also kept
 * in fields of this class, so that unbind can remove their listeners. Each click goes through a
 * DebouncingOnClickListener to one of four target methods: onViewClicked, onViewClicked2,
 * onViewClicked3 or makeSure. unbind may run only once per binding.
 */
package com.pelvobex.visa.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.keyun.R;
import com.jalredex.percent.PercentLinearLayout;

public class VisaOrderActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled first in unbind; a null value here marks this binding as
   * already cleared.
   */
  private VisaOrderActivity target;

  /**
   * These fields each hold one view that received a click listener. They exist only so that unbind
   * can detach that listener; nothing else reads them.
   */
  private View contactAreaNumberView;

  private View backView;

  private View lowView;

  private View addView;

  private View low2View;

  private View add2View;

  private View enterDateLayoutView;

  private View leaveDateLayoutView;

  private View itemAddView;

  private View sureView;

  private View contactAreaNumberVView;

  private View useePriceShowView;

  @UiThread
  public VisaOrderActivity_ViewBinding(VisaOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VisaOrderActivity_ViewBinding(final VisaOrderActivity target, View source) {
    this.target = target;

    View view;
    target.mPeopleNum = Utils.findRequiredViewAsType(source, R.id.visa_order_people_num, "field 'mPeopleNum'", TextView.class);
    target.mQuickNum = Utils.findRequiredViewAsType(source, R.id.visa_order_quick_num, "field 'mQuickNum'", TextView.class);
    target.mEnterDateText = Utils.findRequiredViewAsType(source, R.id.visa_order_enter_date_text, "field 'mEnterDateText'", TextView.class);
    target.mLeaveDateText = Utils.findRequiredViewAsType(source, R.id.visa_order_leave_date_text, "field 'mLeaveDateText'", TextView.class);
    target.mContactsName = Utils.findRequiredViewAsType(source, R.id.visa_order_contacts_name, "field 'mContactsName'", EditText.class);
    // This view is both a field and a click target, so it is found first as a plain View and then
    // cast to TextView. The uncast reference is kept for the listener.
    view = Utils.findRequiredView(source, R.id.visa_order_contact_area_number, "field 'mContactAreaNumber' and method 'onViewClicked'");
    target.mContactAreaNumber = Utils.castView(view, R.id.visa_order_contact_area_number, "field 'mContactAreaNumber'", TextView.class);
    contactAreaNumberView = view;
    // The debouncing listener drops a repeat click that arrives before its brief block on clicks
    // is lifted. This guards against a quick double tap running the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mPriceDetail1 = Utils.findRequiredViewAsType(source, R.id.choose_order_price_detail_1, "field 'mPriceDetail1'", TextView.class);
    target.mPriceDetail2 = Utils.findRequiredViewAsType(source, R.id.choose_order_price_detail_2, "field 'mPriceDetail2'", TextView.class);
    target.mPriceAll = Utils.findRequiredViewAsType(source, R.id.visa_order_all_price, "field 'mPriceAll'", TextView.class);
    target.mItemTitle = Utils.findRequiredViewAsType(source, R.id.visa_order_item_title, "field 'mItemTitle'", TextView.class);
    target.mContactsPhone = Utils.findRequiredViewAsType(source, R.id.visa_order_contacts_phone, "field 'mContactsPhone'", EditText.class);
    target.mContactsEmail = Utils.findRequiredViewAsType(source, R.id.visa_order_contacts_email, "field 'mContactsEmail'", EditText.class);
    // mPriceDetail, mQuickDay and the two quick-detail views are stored as plain Views, so no cast
    // is made and any view class is accepted.
    target.mPriceDetail = Utils.findRequiredView(source, R.id.choose_order_price_detail, "field 'mPriceDetail'");
    target.mItemLayout = Utils.findRequiredViewAsType(source, R.id.visa_order_item_layout, "field 'mItemLayout'", PercentLinearLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.visa_order_scrollview, "field 'mScrollView'", ScrollView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.visa_order_name, "field 'mTvName'", TextView.class);
    target.mQuickDay = Utils.findRequiredView(source, R.id.visa_order_quickDay_layout, "field 'mQuickDay'");
    target.vQuickDetailLine = Utils.findRequiredView(source, R.id.choose_order_price_detail_2_line, "field 'vQuickDetailLine'");
    target.vQuickDetailLayout = Utils.findRequiredView(source, R.id.choose_order_price_detail_2_layout, "field 'vQuickDetailLayout'");
    // The back, low, add, low_2 and add_2 views all call the same onViewClicked3. The target has
    // to tell them apart by the id of the view it receives.
    view = Utils.findRequiredView(source, R.id.visa_order_back, "method 'onViewClicked3'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked3(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.visa_order_low, "method 'onViewClicked3'");
    lowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked3(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.visa_order_add, "method 'onViewClicked3'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked3(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.visa_order_low_2, "method 'onViewClicked3'");
    low2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked3(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.visa_order_add_2, "method 'onViewClicked3'");
    add2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked3(p0);
      }
    });
    // The enter-date layout, the leave-date layout and item-add all share onViewClicked2.
    view = Utils.findRequiredView(source, R.id.visa_order_enter_date_layout, "method 'onViewClicked2'");
    enterDateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked2(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.visa_order_leave_date_layout, "method 'onViewClicked2'");
    leaveDateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked2(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.visa_order_item_add, "method 'onViewClicked2'");
    itemAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked2(p0);
      }
    });
    // makeSure is the only handler with a single view attached to it.
    view = Utils.findRequiredView(source, R.id.visa_order_sure, "method 'makeSure'");
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.makeSure(p0);
      }
    });
    // This view and choose_order_use_price_show call onViewClicked, the same handler as
    // mContactAreaNumber, so three views share it.
    view = Utils.findRequiredView(source, R.id.visa_order_contact_area_number_v, "method 'onViewClicked'");
    contactAreaNumberVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_order_use_price_show, "method 'onViewClicked'");
    useePriceShowView = view;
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
    VisaOrderActivity target = this.target;
    // A second call to unbind fails here rather than acting twice on views that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before any other work, so the guard above holds even if a later step
    // throws.
    this.target = null;

    target.mPeopleNum = null;
    target.mQuickNum = null;
    target.mEnterDateText = null;
    target.mLeaveDateText = null;
    target.mContactsName = null;
    target.mContactAreaNumber = null;
    target.mPriceDetail1 = null;
    target.mPriceDetail2 = null;
    target.mPriceAll = null;
    target.mItemTitle = null;
    target.mContactsPhone = null;
    target.mContactsEmail = null;
    target.mPriceDetail = null;
    target.mItemLayout = null;
    target.mScrollView = null;
    target.mTvName = null;
    target.mQuickDay = null;
    target.vQuickDetailLine = null;
    target.vQuickDetailLayout = null;

    // Each anonymous listener holds the activity. Removing the listeners means the views no longer
    // keep the activity reachable through them.
    contactAreaNumberView.setOnClickListener(null);
    contactAreaNumberView = null;
    backView.setOnClickListener(null);
    backView = null;
    lowView.setOnClickListener(null);
    lowView = null;
    addView.setOnClickListener(null);
    addView = null;
    low2View.setOnClickListener(null);
    low2View = null;
    add2View.setOnClickListener(null);
    add2View = null;
    enterDateLayoutView.setOnClickListener(null);
    enterDateLayoutView = null;
    leaveDateLayoutView.setOnClickListener(null);
    leaveDateLayoutView = null;
    itemAddView.setOnClickListener(null);
    itemAddView = null;
    sureView.setOnClickListener(null);
    sureView = null;
    contactAreaNumberVView.setOnClickListener(null);
    contactAreaNumberVView = null;
    useePriceShowView.setOnClickListener(null);
    useePriceShowView = null;
  }
}
