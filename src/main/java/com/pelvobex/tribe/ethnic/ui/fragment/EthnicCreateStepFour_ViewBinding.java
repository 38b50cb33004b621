/*
 * Connects EthnicCreateStepFour's six annotated fields to their views by id, and clears them
 * again. The constructor runs when ButterKnife.bind is called in onCreateView, and
 * findRequiredViewAsType throws if the layout lacks an id or the view has a different class.
 * unbind sets every field to null and throws IllegalStateException on a second call.
 */
package com.pelvobex.tribe.ethnic.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvobex.tribe.R;

public class EthnicCreateStepFour_ViewBinding implements Unbinder {
  private EthnicCreateStepFour target;

  @UiThread
  public EthnicCreateStepFour_ViewBinding(EthnicCreateStepFour target, View source) {
    this.target = target;

    target.etSlogan = Utils.findRequiredViewAsType(source, R.id.et_slogan, "field 'etSlogan'", EditText.class);
    target.etTask = Utils.findRequiredViewAsType(source, R.id.et_task, "field 'etTask'", EditText.class);
    target.etRules = Utils.findRequiredViewAsType(source, R.id.et_rules, "field 'etRules'", EditText.class);
    target.tvSloganCount = Utils.findRequiredViewAsType(source, R.id.tv_slogan_text_count, "field 'tvSloganCount'", TextView.class);
    target.tvTaskCount = Utils.findRequiredViewAsType(source, R.id.tv_task_text_count, "field 'tvTaskCount'", TextView.class);
    target.tvRulesCount = Utils.findRequiredViewAsType(source, R.id.tv_rules_text_count, "field 'tvRulesCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EthnicCreateStepFour target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields are cleared is what lets a second unbind be detected and
    // rejected.
    this.target = null;

    target.etSlogan = null;
    target.etTask = null;
    target.etRules = null;
    target.tvSloganCount = null;
    target.tvTaskCount = null;
    target.tvRulesCount = null;
  }
}
