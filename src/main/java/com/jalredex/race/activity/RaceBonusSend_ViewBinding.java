/*
 * Connects the views of a RaceBonusSend activity to its fields and routes their clicks to it, then
 * undoes both on unbind. The constructor looks up each view by id under the given root and casts
 * it to the declared widget type. It keeps every clickable view in a private field so unbind can
 * detach its listener later. Seven views send clicks to the single onViewClicked(View) method,
 * which has to tell them apart by the view it receives. unbind can succeed only once per object; a
 * second call throws.
 */
package com.jalredex.race.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalredex.chat.R;
import com.jalredex.chat.widget.SmoothCheckBox;

public class RaceBonusSend_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards; that null is how a repeated unbind call is detected.
   */
  private RaceBonusSend target;

  private View view2131558811;

  private View view2131558817;

  private View view2131558802;

  private View view2131558804;

  private View view2131558801;

  private View view2131558803;

  private View view2131558805;

  @UiThread
  public RaceBonusSend_ViewBinding(RaceBonusSend target) {
    // Uses the activity window's decor view as the lookup root, so the content view must already
    // be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RaceBonusSend_ViewBinding(final RaceBonusSend target, View source) {
    this.target = target;

    // Reused temporary for each view that needs both a field on the target and a click listener.
    View view;
    target.vMoneyLabel = Utils.findRequiredViewAsType(source, R.id.race_bonus_money_label, "field 'vMoneyLabel'", TextView.class);
    target.vMoneyIco = Utils.findRequiredViewAsType(source, R.id.race_bonus_money_ico, "field 'vMoneyIco'", TextView.class);
    target.vEditMoney = Utils.findRequiredViewAsType(source, R.id.race_bonus_edit_money, "field 'vEditMoney'", EditText.class);
    target.vMoneyUnit = Utils.findRequiredViewAsType(source, R.id.race_bonus_money_unit, "field 'vMoneyUnit'", TextView.class);
    target.vExplain = Utils.findRequiredViewAsType(source, R.id.race_bonus_explain, "field 'vExplain'", TextView.class);
    // findRequiredView followed by castView is used here instead of findRequiredViewAsType because
    // the uncast View is also kept for its listener; the quoted description only feeds the error
    // message when the view is missing or of the wrong type.
    view = Utils.findRequiredView(source, R.id.race_bonus_explain_btn, "field 'vExplainBtn' and method 'onViewClicked'");
    target.vExplainBtn = Utils.castView(view, R.id.race_bonus_explain_btn, "field 'vExplainBtn'", TextView.class);
    view2131558811 = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread re-enables it, so
    // a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vEditNumber = Utils.findRequiredViewAsType(source, R.id.race_bonus_edit_number, "field 'vEditNumber'", EditText.class);
    target.vPeopleNum = Utils.findRequiredViewAsType(source, R.id.race_bonus_people_num, "field 'vPeopleNum'", TextView.class);
    target.vEditMessage = Utils.findRequiredViewAsType(source, R.id.race_bonus_edit_message, "field 'vEditMessage'", EditText.class);
    target.vEditMoneyAll = Utils.findRequiredViewAsType(source, R.id.race_bonus_edit_money_all, "field 'vEditMoneyAll'", TextView.class);
    target.vEditMoneyAllUnit = Utils.findRequiredViewAsType(source, R.id.race_bonus_edit_money_all_unit, "field 'vEditMoneyAllUnit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.race_bonus_sure, "field 'vSure' and method 'onViewClicked'");
    target.vSure = Utils.castView(view, R.id.race_bonus_sure, "field 'vSure'", TextView.class);
    view2131558817 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.race_bonus_checkbox_1, "field 'vCheckBox1' and method 'onViewClicked'");
    target.vCheckBox1 = Utils.castView(view, R.id.race_bonus_checkbox_1, "field 'vCheckBox1'", SmoothCheckBox.class);
    view2131558802 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.race_bonus_checkbox_2, "field 'vCheckBox2' and method 'onViewClicked'");
    target.vCheckBox2 = Utils.castView(view, R.id.race_bonus_checkbox_2, "field 'vCheckBox2'", SmoothCheckBox.class);
    view2131558804 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back view and the two checkbox labels have no field on the target; only the view
    // reference is kept so unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.race_bonus_back, "method 'onViewClicked'");
    view2131558801 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.race_bonus_checkbox_1_label, "method 'onViewClicked'");
    view2131558803 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.race_bonus_checkbox_2_label, "method 'onViewClicked'");
    view2131558805 = view;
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
    // Copies target and nulls the field before any clearing, so a repeated call hits the
    // IllegalStateException instead of clearing a second time.
    RaceBonusSend target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields drops its references into the view tree.
    target.vMoneyLabel = null;
    target.vMoneyIco = null;
    target.vEditMoney = null;
    target.vMoneyUnit = null;
    target.vExplain = null;
    target.vExplainBtn = null;
    target.vEditNumber = null;
    target.vPeopleNum = null;
    target.vEditMessage = null;
    target.vEditMoneyAll = null;
    target.vEditMoneyAllUnit = null;
    target.vSure = null;
    target.vCheckBox1 = null;
    target.vCheckBox2 = null;

    // Each listener is removed before its reference is dropped, so these views no longer hold
    // callbacks into the activity.
    view2131558811.setOnClickListener(null);
    view2131558811 = null;
    view2131558817.setOnClickListener(null);
    view2131558817 = null;
    view2131558802.setOnClickListener(null);
    view2131558802 = null;
    view2131558804.setOnClickListener(null);
    view2131558804 = null;
    view2131558801.setOnClickListener(null);
    view2131558801 = null;
    view2131558803.setOnClickListener(null);
    view2131558803 = null;
    view2131558805.setOnClickListener(null);
    view2131558805 = null;
  }
}
