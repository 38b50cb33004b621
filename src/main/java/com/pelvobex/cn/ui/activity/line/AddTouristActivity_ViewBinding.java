/*
 * Connects the views of AddTouristActivity's layout to that activity's fields, sends clicks on
 * eleven of those views to its single onClick method, and undoes both in unbind. The constructor
 * looks up each id under a root view, casts it to the field's declared type and assigns it
 * directly. So the layout must already be inflated, and the fields must be reachable from this
 * package. The clickable views are also kept here, because unbind needs them to detach their
 * listeners after it has nulled the activity's fields. unbind may run only once per binding; a
 * second call throws.
 */
package com.pelvobex.cn.ui.activity.line;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.cn.R;
import com.pelvobex.cn.ui.widget.SmoothCheckBox;
import com.jalredex.percent.PercentRelativeLayout;

/**
 * Implements ButterKnife's Unbinder, so whoever holds this object can release the views through
 * unbind.
 */
public class AddTouristActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields get filled in. unbind sets this to null, which is also how a
   * repeated unbind is detected.
   */
  private AddTouristActivity target;

  /**
   * Each of these eleven fields holds one clickable view, stored only so that unbind can remove
   * its listener. The field's name has no effect on behavior.
   */
  private View view2131689670;
  private View view2131689671;
  private View view2131689718;
  private View view2131689674;
  private View view2131689707;
  private View view2131689713;
  private View view2131689716;
  private View view2131689726;
  private View view2131689722;
  private View view2131689705;
  private View view2131689729;

  @UiThread
  public AddTouristActivity_ViewBinding(AddTouristActivity target) {
    // Searches the whole window from the decor view down. If the activity has not yet set its
    // content view, the first required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against any root view. Every lookup below is required, so one missing id or wrong view
   * class stops construction with an exception that names the field from its description string.
   */
  @UiThread
  public AddTouristActivity_ViewBinding(final AddTouristActivity target, View source) {
    this.target = target;

    // Reused for each view that also gets a listener, because the same view is both cast into a
    // field and kept for unbind.
    View view;
    // findRequiredView fails if ib_back is absent. The message names both the field and onClick,
    // so the error shows what needs the view.
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'ibBack' and method 'onClick'");
    // castView checks the class. For example, if ib_back were a TextView in the layout, binding
    // would fail here rather than at the first use of ibBack.
    target.ibBack = Utils.castView(view, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    view2131689670 = view;
    // DebouncingOnClickListener ignores clicks that arrive just after one it has handled, until
    // the main thread re-enables clicks, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener here forwards the clicked view unchanged, so AddTouristActivity.onClick
        // receives all eleven kinds of click and must tell them apart by the view it gets. Because
        // target is captured here, a view holding this listener keeps the activity reachable until
        // unbind clears it.
        target.onClick(p0);
      }
    });
    // Views without an onClick binding are found and cast in one call and are not kept in this
    // class. For them, unbind only has to null the activity's field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm_add_tourist, "field 'tvConfirmAddTourist' and method 'onClick'");
    target.tvConfirmAddTourist = Utils.castView(view, R.id.tv_confirm_add_tourist, "field 'tvConfirmAddTourist'", TextView.class);
    view2131689671 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etCfName = Utils.findRequiredViewAsType(source, R.id.et_cf_name, "field 'etCfName'", EditText.class);
    target.etClName = Utils.findRequiredViewAsType(source, R.id.et_cl_name, "field 'etClName'", EditText.class);
    target.etEfName = Utils.findRequiredViewAsType(source, R.id.et_ef_name, "field 'etEfName'", EditText.class);
    target.etElName = Utils.findRequiredViewAsType(source, R.id.et_el_name, "field 'etElName'", EditText.class);
    target.tvBirthdayAddTourist = Utils.findRequiredViewAsType(source, R.id.tv_birthday_add_tourist, "field 'tvBirthdayAddTourist'", TextView.class);
    target.ivDatePicker = Utils.findRequiredViewAsType(source, R.id.iv_date_picker, "field 'ivDatePicker'", ImageView.class);
    target.tvPhoneZoom = Utils.findRequiredViewAsType(source, R.id.tv_phone_zoom, "field 'tvPhoneZoom'", TextView.class);
    target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etPhoneNum'", EditText.class);
    target.llIdCardsInput = Utils.findRequiredViewAsType(source, R.id.ll_id_cards_input, "field 'llIdCardsInput'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_add_id_card, "field 'llAddIdCard' and method 'onClick'");
    target.llAddIdCard = Utils.castView(view, R.id.ll_add_id_card, "field 'llAddIdCard'", LinearLayout.class);
    view2131689718 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both gender boxes are cast to SmoothCheckBox, so the layout must declare that widget class
    // for scb_male and scb_female, or construction fails here.
    target.scbMale = Utils.findRequiredViewAsType(source, R.id.scb_male, "field 'scbMale'", SmoothCheckBox.class);
    target.scbFemale = Utils.findRequiredViewAsType(source, R.id.scb_female, "field 'scbFemale'", SmoothCheckBox.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_name_rule, "field 'ivNameRule' and method 'onClick'");
    target.ivNameRule = Utils.castView(view, R.id.iv_name_rule, "field 'ivNameRule'", ImageView.class);
    view2131689674 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvtIdtype = Utils.findRequiredViewAsType(source, R.id.tvt_idtype, "field 'tvtIdtype'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_idtype, "field 'rlIdtype' and method 'onClick'");
    target.rlIdtype = Utils.castView(view, R.id.rl_idtype, "field 'rlIdtype'", RelativeLayout.class);
    view2131689707 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etIdnum = Utils.findRequiredViewAsType(source, R.id.et_idnum, "field 'etIdnum'", EditText.class);
    target.tvIdLimiteddate = Utils.findRequiredViewAsType(source, R.id.tv_id_limiteddate, "field 'tvIdLimiteddate'", TextView.class);
    target.tvIdLimiteddateShow = Utils.findRequiredViewAsType(source, R.id.tv_id_limiteddate_show, "field 'tvIdLimiteddateShow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_tv_id_limiteddate, "field 'rlTvIdLimiteddate' and method 'onClick'");
    target.rlTvIdLimiteddate = Utils.castView(view, R.id.rl_tv_id_limiteddate, "field 'rlTvIdLimiteddate'", RelativeLayout.class);
    view2131689713 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvIdCity = Utils.findRequiredViewAsType(source, R.id.tv_id_city, "field 'tvIdCity'", TextView.class);
    target.tvIdCitytShow = Utils.findRequiredViewAsType(source, R.id.tv_id_cityt_show, "field 'tvIdCitytShow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_tv_id_city, "field 'rlTvIdCity' and method 'onClick'");
    target.rlTvIdCity = Utils.castView(view, R.id.rl_tv_id_city, "field 'rlTvIdCity'", RelativeLayout.class);
    view2131689716 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llIdOther = Utils.findRequiredViewAsType(source, R.id.ll_id_other, "field 'llIdOther'", LinearLayout.class);
    target.tvNation = Utils.findRequiredViewAsType(source, R.id.tv_nation, "field 'tvNation'", TextView.class);
    target.ivNation = Utils.findRequiredViewAsType(source, R.id.iv_nation, "field 'ivNation'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_selected_nation, "field 'llSelectedNation' and method 'onClick'");
    target.llSelectedNation = Utils.castView(view, R.id.ll_selected_nation, "field 'llSelectedNation'", LinearLayout.class);
    view2131689726 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Binding matches only an id to a field. Renaming a field here means changing both its
    // assignment in this constructor and its clearing in unbind.
    target.ll_sex = Utils.findRequiredViewAsType(source, R.id.ll_sex, "field 'll_sex'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_birthday, "field 'll_birthday' and method 'onClick'");
    target.ll_birthday = Utils.castView(view, R.id.ll_birthday, "field 'll_birthday'", LinearLayout.class);
    view2131689722 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_tourist_prompt = Utils.findRequiredViewAsType(source, R.id.tv_tourist_prompt, "field 'tv_tourist_prompt'", TextView.class);
    target.iv_selectIdType = Utils.findRequiredViewAsType(source, R.id.iv_selectIdType, "field 'iv_selectIdType'", ImageView.class);
    target.tv_cn_fname = Utils.findRequiredViewAsType(source, R.id.tv_cn_fname, "field 'tv_cn_fname'", TextView.class);
    target.tv_cn_name = Utils.findRequiredViewAsType(source, R.id.tv_cn_name, "field 'tv_cn_name'", TextView.class);
    target.llCnName = Utils.findRequiredViewAsType(source, R.id.ll_cn_name, "field 'llCnName'", LinearLayout.class);
    target.tvEnFname = Utils.findRequiredViewAsType(source, R.id.tv_en_fname, "field 'tvEnFname'", TextView.class);
    target.etEnFname = Utils.findRequiredViewAsType(source, R.id.et_en_fname, "field 'etEnFname'", EditText.class);
    target.tvEnName = Utils.findRequiredViewAsType(source, R.id.tv_en_name, "field 'tvEnName'", TextView.class);
    target.etEnName = Utils.findRequiredViewAsType(source, R.id.et_en_name, "field 'etEnName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_enname_rule, "field 'ivEnnameRule' and method 'onClick'");
    target.ivEnnameRule = Utils.castView(view, R.id.iv_enname_rule, "field 'ivEnnameRule'", ImageView.class);
    view2131689705 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llEnName = Utils.findRequiredViewAsType(source, R.id.ll_en_name, "field 'llEnName'", LinearLayout.class);
    target.textView10 = Utils.findRequiredViewAsType(source, R.id.textView10, "field 'textView10'", TextView.class);
    view = Utils.findRequiredView(source, R.id.prl_phone_zoom, "field 'prlPhoneZoom' and method 'onClick'");
    // prl_phone_zoom must be a PercentRelativeLayout in the layout. Its clicks go to the same
    // onClick as the other ten.
    target.prlPhoneZoom = Utils.castView(view, R.id.prl_phone_zoom, "field 'prlPhoneZoom'", PercentRelativeLayout.class);
    view2131689729 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the activity's fields can still be cleared after this.target is nulled.
    AddTouristActivity target = this.target;
    // The first unbind leaves target null, so any later call ends here without touching views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding stops referring to the activity even if a later
    // step throws.
    this.target = null;

    // Nulling every bound field lets the views be collected once nothing else holds them. Activity
    // code that reads these fields after unbind gets null.
    target.ibBack = null;
    target.tvTitle = null;
    target.tvConfirmAddTourist = null;
    target.etCfName = null;
    target.etClName = null;
    target.etEfName = null;
    target.etElName = null;
    target.tvBirthdayAddTourist = null;
    target.ivDatePicker = null;
    target.tvPhoneZoom = null;
    target.etPhoneNum = null;
    target.llIdCardsInput = null;
    target.llAddIdCard = null;
    target.scbMale = null;
    target.scbFemale = null;
    target.etEmail = null;
    target.ivNameRule = null;
    target.tvtIdtype = null;
    target.rlIdtype = null;
    target.etIdnum = null;
    target.tvIdLimiteddate = null;
    target.tvIdLimiteddateShow = null;
    target.rlTvIdLimiteddate = null;
    target.tvIdCity = null;
    target.tvIdCitytShow = null;
    target.rlTvIdCity = null;
    target.llIdOther = null;
    target.tvNation = null;
    target.ivNation = null;
    target.llSelectedNation = null;
    target.ll_sex = null;
    target.ll_birthday = null;
    target.tv_tourist_prompt = null;
    target.iv_selectIdType = null;
    target.tv_cn_fname = null;
    target.tv_cn_name = null;
    target.llCnName = null;
    target.tvEnFname = null;
    target.etEnFname = null;
    target.tvEnName = null;
    target.etEnName = null;
    target.ivEnnameRule = null;
    target.llEnName = null;
    target.textView10 = null;
    target.prlPhoneZoom = null;

    // Each listener captures the activity, so it is removed before the reference to its view is
    // dropped. Otherwise a view that outlives this binding would keep the activity reachable.
    view2131689670.setOnClickListener(null);
    view2131689670 = null;
    view2131689671.setOnClickListener(null);
    view2131689671 = null;
    view2131689718.setOnClickListener(null);
    view2131689718 = null;
    view2131689674.setOnClickListener(null);
    view2131689674 = null;
    view2131689707.setOnClickListener(null);
    view2131689707 = null;
    view2131689713.setOnClickListener(null);
    view2131689713 = null;
    view2131689716.setOnClickListener(null);
    view2131689716 = null;
    view2131689726.setOnClickListener(null);
    view2131689726 = null;
    view2131689722.setOnClickListener(null);
    view2131689722 = null;
    view2131689705.setOnClickListener(null);
    view2131689705 = null;
    // Last of the eleven. Any clickable view added to the constructor needs a matching pair here,
    // or its listener stays attached after unbind.
    view2131689729.setOnClickListener(null);
    view2131689729 = null;
  }
}
