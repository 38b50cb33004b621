/*
 * Connects the views of a RaceInformationEdit screen to that screen's fields and sends their
 * clicks to its onViewClicked and onViewClickedEdit methods. The constructor finds each view by id
 * under a root view, checks its type, stores it on the target and, for clickable views, attaches a
 * debounced listener while keeping the view in this object. unbind undoes all of it, nulling the
 * target's fields and detaching every listener, and works only once per binding. Both steps are
 * marked for the UI thread.
 */
package com.jalredex.race.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalredex.chat.R;
import com.jalredex.chat.widget.NoScrollGridView;

public class RaceInformationEdit_ViewBinding implements Unbinder {
  /**
   * Holds the bound screen until unbind; a null here is how unbind knows the bindings were already
   * cleared.
   */
  private RaceInformationEdit target;

  /**
   * Each clickable view is kept here only so unbind can detach its listener; viewImage is the same
   * object stored in target.vImage.
   */
  private View viewImage;
  private View viewBack;
  private View viewRule;
  private View viewSave;
  private View viewIntroduction;
  private View viewLabel;
  private View viewSlogan;
  private View viewPlan;

  /**
   * Uses the window's decor view as the search root, so the screen's layout must already be in the
   * window or the first required lookup throws.
   */
  @UiThread
  public RaceInformationEdit_ViewBinding(RaceInformationEdit target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any ancestor of the bound views can serve as source, and the target's fields are written
   * directly, so they must not be private.
   */
  @UiThread
  public RaceInformationEdit_ViewBinding(final RaceInformationEdit target, View source) {
    this.target = target;

    View view;
    // ButterKnife throws IllegalStateException when the id is absent or the view has another type,
    // and the quoted text names the field in that message; an earlier failure leaves the fields
    // set before it assigned.
    target.vName = Utils.findRequiredViewAsType(source, R.id.race_informa_edit_name, "field 'vName'", EditText.class);
    // A single lookup feeds both the field and the click listener, with castView checking the type
    // before the field is set.
    view = Utils.findRequiredView(source, R.id.race_informa_edit_image, "field 'vImage' and method 'onViewClicked'");
    target.vImage = Utils.castView(view, R.id.race_informa_edit_image, "field 'vImage'", ImageView.class);
    viewImage = view;
    // DebouncingOnClickListener drops a click that comes too soon after one already accepted; the
    // clicked view is passed on so the handler can tell sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vIntroductionText = Utils.findRequiredViewAsType(source, R.id.race_informa_edit_introduction_text, "field 'vIntroductionText'", EditText.class);
    target.vGridview = Utils.findRequiredViewAsType(source, R.id.race_informa_edit_gridview, "field 'vGridview'", NoScrollGridView.class);
    target.vLabelText = Utils.findRequiredViewAsType(source, R.id.race_informa_edit_label_text, "field 'vLabelText'", TextView.class);
    target.vSloganText = Utils.findRequiredViewAsType(source, R.id.race_informa_edit_slogan_text, "field 'vSloganText'", EditText.class);
    target.vPlanText = Utils.findRequiredViewAsType(source, R.id.race_informa_edit_plan_text, "field 'vPlanText'", TextView.class);
    target.vIsStarLayout = Utils.findRequiredView(source, R.id.race_informa_edit_isStar_layout, "field 'vIsStarLayout'");
    // Back, rule and save have no field here and share onViewClicked with the image, so that
    // method must branch on the view's id.
    view = Utils.findRequiredView(source, R.id.race_informa_edit_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.race_informa_edit_rule, "method 'onViewClicked'");
    viewRule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.race_informa_edit_save, "method 'onViewClicked'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Introduction, label, slogan and plan all go to onViewClickedEdit, which must likewise branch
    // on the id.
    view = Utils.findRequiredView(source, R.id.race_informa_edit_introduction, "method 'onViewClickedEdit'");
    viewIntroduction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedEdit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.race_informa_edit_label, "method 'onViewClickedEdit'");
    viewLabel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedEdit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.race_informa_edit_slogan, "method 'onViewClickedEdit'");
    viewSlogan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedEdit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.race_informa_edit_plan, "method 'onViewClickedEdit'");
    viewPlan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedEdit(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RaceInformationEdit target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the screen holds no bound view, so code that reads these fields after unbind gets
    // null.
    target.vName = null;
    target.vImage = null;
    target.vIntroductionText = null;
    target.vGridview = null;
    target.vLabelText = null;
    target.vSloganText = null;
    target.vPlanText = null;
    target.vIsStarLayout = null;

    // Removing the listeners matters because each one holds the target screen, which would
    // otherwise stay reachable from the views.
    viewImage.setOnClickListener(null);
    viewImage = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewRule.setOnClickListener(null);
    viewRule = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewIntroduction.setOnClickListener(null);
    viewIntroduction = null;
    viewLabel.setOnClickListener(null);
    viewLabel = null;
    viewSlogan.setOnClickListener(null);
    viewSlogan = null;
    viewPlan.setOnClickListener(null);
    viewPlan = null;
  }
}
