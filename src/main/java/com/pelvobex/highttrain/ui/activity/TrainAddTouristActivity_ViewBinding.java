/*
 * Binds the add-tourist form of TrainAddTouristActivity to its fields: its name, ID, nationality,
 * birthday and sex inputs. It also sends clicks on nine views to the activity's handlers, and
 * unbind undoes all of it. Four clickable views are kept both in an activity field and in a
 * private field: nation, birthday and the two sex check boxes. Five others have no activity field
 * and are kept only privately, for unbind: the two name-rule icons, back, confirm and ID type.
 * Each lookup throws when its id is missing, so the layout must be set first. unbind works only
 * once.
 */
package com.pelvobex.highttrain.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.zhutiyou.R;
import com.jalredex.chat.widget.SmoothCheckBox;

public class TrainAddTouristActivity_ViewBinding implements Unbinder {
  private TrainAddTouristActivity target;

  /**
   * The nine saved views are used only by unbind to remove listeners; their declaration order does
   * not matter, since each is paired with its own listener.
   */
  private View view2131558889;

  private View view2131558890;

  private View view2131558893;

  private View view2131558894;

  private View view2131558898;

  private View view2131558902;

  private View view2131558905;

  private View view2131558906;

  private View view2131558895;

  @UiThread
  public TrainAddTouristActivity_ViewBinding(TrainAddTouristActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrainAddTouristActivity_ViewBinding(final TrainAddTouristActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // vCnName, vEnName and vSex are plain Views, so they get no type check.
    target.vCnName = Utils.findRequiredView(source, R.id.ll_cn_name, "field 'vCnName'");
    target.vEnName = Utils.findRequiredView(source, R.id.ll_en_name, "field 'vEnName'");
    view = Utils.findRequiredView(source, R.id.ll_selected_nation, "field 'vNation' and method 'onNationClick'");
    // vNation needs no cast, because its field is a plain View.
    target.vNation = view;
    view2131558906 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNationClick(p0);
      }
    });
    target.vSex = Utils.findRequiredView(source, R.id.ll_sex, "field 'vSex'");
    view = Utils.findRequiredView(source, R.id.ll_birthday, "field 'vBirthday' and method 'onBirthdayClick'");
    target.vBirthday = view;
    view2131558905 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBirthdayClick(p0);
      }
    });
    target.tvBirthdayAddTourist = Utils.findRequiredViewAsType(source, R.id.tv_birthday_add_tourist, "field 'tvBirthdayAddTourist'", TextView.class);
    target.tvNation = Utils.findRequiredViewAsType(source, R.id.tv_nation, "field 'tvNation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.scb_male, "field 'scbMale' and method 'onMaleClick'");
    // scbMale must be a SmoothCheckBox; its clicks go to onMaleClick through an ordinary click
    // listener.
    target.scbMale = Utils.castView(view, R.id.scb_male, "field 'scbMale'", SmoothCheckBox.class);
    view2131558890 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMaleClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scb_female, "field 'scbFemale' and method 'onFemaleClick'");
    // scbFemale is bound the same way and sends its clicks to onFemaleClick.
    target.scbFemale = Utils.castView(view, R.id.scb_female, "field 'scbFemale'", SmoothCheckBox.class);
    view2131558889 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFemaleClick(p0);
      }
    });
    target.etCfName = Utils.findRequiredViewAsType(source, R.id.et_cf_name, "field 'etCfName'", EditText.class);
    target.etClName = Utils.findRequiredViewAsType(source, R.id.et_cl_name, "field 'etClName'", EditText.class);
    target.etEnFname = Utils.findRequiredViewAsType(source, R.id.et_en_fname, "field 'etEnFname'", EditText.class);
    target.etEnName = Utils.findRequiredViewAsType(source, R.id.et_en_name, "field 'etEnName'", EditText.class);
    // The ID-number input uses id et_idnum, but the field it fills is etIdentifyCode.
    target.etIdentifyCode = Utils.findRequiredViewAsType(source, R.id.et_idnum, "field 'etIdentifyCode'", EditText.class);
    target.tvPrompt = Utils.findRequiredViewAsType(source, R.id.tv_tourist_prompt, "field 'tvPrompt'", TextView.class);
    target.tvIdType = Utils.findRequiredViewAsType(source, R.id.tvt_idtype, "field 'tvIdType'", TextView.class);
    // The description names only the method, because this icon has no activity field; the view is
    // still saved so unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.iv_name_rule, "method 'onNameRuleClick'");
    view2131558893 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNameRuleClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_enname_rule, "method 'onEnNameRuleClick'");
    view2131558894 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEnNameRuleClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onBackClick'");
    view2131558895 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
    // onConfirm receives the confirm view itself as its argument.
    view = Utils.findRequiredView(source, R.id.tv_confirm_add_tourist, "method 'onConfirm'");
    view2131558898 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirm(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_idtype, "method 'onIdTypeClick'");
    view2131558902 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIdTypeClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TrainAddTouristActivity target = this.target;
    // A second unbind call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only views that have activity fields are nulled here; the handler-only views are released
    // through their saved references below.
    target.tvTitle = null;
    target.vCnName = null;
    target.vEnName = null;
    target.vNation = null;
    target.vSex = null;
    target.vBirthday = null;
    target.tvBirthdayAddTourist = null;
    target.tvNation = null;
    target.scbMale = null;
    target.scbFemale = null;
    target.etCfName = null;
    target.etClName = null;
    target.etEnFname = null;
    target.etEnName = null;
    target.etIdentifyCode = null;
    target.tvPrompt = null;
    target.tvIdType = null;

    // All nine saved views lose their listeners, including the five that have no field in the
    // activity.
    view2131558906.setOnClickListener(null);
    view2131558906 = null;
    view2131558905.setOnClickListener(null);
    view2131558905 = null;
    view2131558890.setOnClickListener(null);
    view2131558890 = null;
    view2131558889.setOnClickListener(null);
    view2131558889 = null;
    view2131558893.setOnClickListener(null);
    view2131558893 = null;
    view2131558894.setOnClickListener(null);
    view2131558894 = null;
    view2131558895.setOnClickListener(null);
    view2131558895 = null;
    view2131558898.setOnClickListener(null);
    view2131558898 = null;
    view2131558902.setOnClickListener(null);
    view2131558902 = null;
  }
}
