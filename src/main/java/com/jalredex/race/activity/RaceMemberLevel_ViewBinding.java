/*
 * Connects the views of a RaceMemberLevel screen to that screen's fields and routes clicks on nine
 * views to its handler methods. The constructor looks up each id under the source view. For the
 * view fields it writes the found views into the target, and for the click views it stores them
 * locally and attaches listeners. The unbind method then reverses both steps: it nulls the
 * target's view fields and detaches every listener. It may run only once per binding; a second
 * call throws.
 */
package com.jalredex.race.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.cn.widget.SwitchButton;
import com.jalredex.chat.R;

public class RaceMemberLevel_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind, so a null value marks a binding that has
   * already been released.
   */
  private RaceMemberLevel target;

  /**
   * The target has no fields for the nine click views, so they are kept here only to let unbind
   * remove their listeners.
   */
  private View viewSaveLevel;

  private View viewNavBack;

  private View viewLevelExplain;

  private View viewEdit1;

  private View viewEdit2;

  private View viewEdit3;

  private View viewEdit4;

  private View viewEdit5;

  private View viewEdit6;

  @UiThread
  public RaceMemberLevel_ViewBinding(RaceMemberLevel target) {
    // Uses the window's decor view as the lookup root, so the layout must already be set on the
    // activity; otherwise the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RaceMemberLevel_ViewBinding(final RaceMemberLevel target, View source) {
    this.target = target;

    // One local is reused for each click view because every view is copied into its own field
    // right after the lookup.
    View view;
    // The description string appears only in the exception thrown when the id is absent or the
    // view has a different type, so a layout change surfaces here at once.
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.etLevel1 = Utils.findRequiredViewAsType(source, R.id.et_level1, "field 'etLevel1'", EditText.class);
    target.etLevel2 = Utils.findRequiredViewAsType(source, R.id.et_level2, "field 'etLevel2'", EditText.class);
    target.etLevel3 = Utils.findRequiredViewAsType(source, R.id.et_level3, "field 'etLevel3'", EditText.class);
    target.etLevel4 = Utils.findRequiredViewAsType(source, R.id.et_level4, "field 'etLevel4'", EditText.class);
    target.etLevel5 = Utils.findRequiredViewAsType(source, R.id.et_level5, "field 'etLevel5'", EditText.class);
    target.etLevel6 = Utils.findRequiredViewAsType(source, R.id.et_level6, "field 'etLevel6'", EditText.class);
    target.tvLevel1 = Utils.findRequiredViewAsType(source, R.id.tv_level1, "field 'tvLevel1'", TextView.class);
    target.tvLevel2 = Utils.findRequiredViewAsType(source, R.id.tv_level2, "field 'tvLevel2'", TextView.class);
    target.tvLevel3 = Utils.findRequiredViewAsType(source, R.id.tv_level3, "field 'tvLevel3'", TextView.class);
    target.tvLevel4 = Utils.findRequiredViewAsType(source, R.id.tv_level4, "field 'tvLevel4'", TextView.class);
    target.tvLevel5 = Utils.findRequiredViewAsType(source, R.id.tv_level5, "field 'tvLevel5'", TextView.class);
    target.tvLevel6 = Utils.findRequiredViewAsType(source, R.id.tv_level6, "field 'tvLevel6'", TextView.class);
    target.tvScore1 = Utils.findRequiredViewAsType(source, R.id.tv_score1, "field 'tvScore1'", TextView.class);
    target.tvScore2 = Utils.findRequiredViewAsType(source, R.id.tv_score2, "field 'tvScore2'", TextView.class);
    target.tvScore3 = Utils.findRequiredViewAsType(source, R.id.tv_score3, "field 'tvScore3'", TextView.class);
    target.tvScore4 = Utils.findRequiredViewAsType(source, R.id.tv_score4, "field 'tvScore4'", TextView.class);
    target.tvScore5 = Utils.findRequiredViewAsType(source, R.id.tv_score5, "field 'tvScore5'", TextView.class);
    target.tvScore6 = Utils.findRequiredViewAsType(source, R.id.tv_score6, "field 'tvScore6'", TextView.class);
    // The layout id does not match the field name, so renaming either one means editing this line.
    target.switchButtonShowLevelName = Utils.findRequiredViewAsType(source, R.id.race_informa_switch, "field 'switchButtonShowLevelName'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.btn_save_level, "method 'clickSaveBtn'");
    viewSaveLevel = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // been dispatched, which keeps the save action from firing twice on a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSaveBtn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_nav_back, "method 'clickBack'");
    viewNavBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_race_level_explain, "method 'clickNavRight'");
    viewLevelExplain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNavRight(p0);
      }
    });
    // All six edit rows share one handler, which receives the clicked row as p0 to tell them
    // apart; adding a seventh row needs its own lookup, field and unbind lines.
    view = Utils.findRequiredView(source, R.id.prl_edit1, "method 'onEditTextLayoutClick'");
    viewEdit1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditTextLayoutClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.prl_edit2, "method 'onEditTextLayoutClick'");
    viewEdit2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditTextLayoutClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.prl_edit3, "method 'onEditTextLayoutClick'");
    viewEdit3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditTextLayoutClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.prl_edit4, "method 'onEditTextLayoutClick'");
    viewEdit4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditTextLayoutClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.prl_edit5, "method 'onEditTextLayoutClick'");
    viewEdit5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditTextLayoutClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.prl_edit6, "method 'onEditTextLayoutClick'");
    viewEdit6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditTextLayoutClick(p0);
      }
    });
  }

  /**
   * Subclasses that override unbind must call this version so the fields and listeners below are
   * still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The field is nulled before any clearing is done, so a repeated call reaches the check on
    // this path and throws instead of hitting the already-nulled view fields.
    RaceMemberLevel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the target's view fields read as null, so code in the activity that runs
    // after unbind must not touch them.
    target.listview = null;
    target.etLevel1 = null;
    target.etLevel2 = null;
    target.etLevel3 = null;
    target.etLevel4 = null;
    target.etLevel5 = null;
    target.etLevel6 = null;
    target.tvLevel1 = null;
    target.tvLevel2 = null;
    target.tvLevel3 = null;
    target.tvLevel4 = null;
    target.tvLevel5 = null;
    target.tvLevel6 = null;
    target.tvScore1 = null;
    target.tvScore2 = null;
    target.tvScore3 = null;
    target.tvScore4 = null;
    target.tvScore5 = null;
    target.tvScore6 = null;
    target.switchButtonShowLevelName = null;

    // Each listener captures the target, so removing them stops stray clicks from reaching a
    // released screen; each field is then nulled so this binding drops its references to the
    // views.
    viewSaveLevel.setOnClickListener(null);
    viewSaveLevel = null;
    viewNavBack.setOnClickListener(null);
    viewNavBack = null;
    viewLevelExplain.setOnClickListener(null);
    viewLevelExplain = null;
    viewEdit1.setOnClickListener(null);
    viewEdit1 = null;
    viewEdit2.setOnClickListener(null);
    viewEdit2 = null;
    viewEdit3.setOnClickListener(null);
    viewEdit3 = null;
    viewEdit4.setOnClickListener(null);
    viewEdit4 = null;
    viewEdit5.setOnClickListener(null);
    viewEdit5 = null;
    viewEdit6.setOnClickListener(null);
    viewEdit6 = null;
  }
}
