/*
 * Wires RaceInfomationRename to its layout. The confirm and back views get debounced listeners
 * that call onClickedSure and onClickedFinish, and the edit field and clear icon are stored in the
 * activity's fields. unbind clears those fields and removes both listeners, and it throws if the
 * binding was already cleared.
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

public class RaceInfomationRename_ViewBinding implements Unbinder {
  private RaceInfomationRename target;

  private View viewRaceRenameSure;

  private View viewRaceRenameBack;

  @UiThread
  public RaceInfomationRename_ViewBinding(RaceInfomationRename target) {
    // Searches the window's decor view when no source is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RaceInfomationRename_ViewBinding(final RaceInfomationRename target, View source) {
    this.target = target;

    View view;
    // The confirm view is both the vSure field and a click source; a missing id makes the bind
    // fail with an exception naming them.
    view = Utils.findRequiredView(source, R.id.race_rename_sure, "field 'vSure' and method 'onClickedSure'");
    target.vSure = Utils.castView(view, R.id.race_rename_sure, "field 'vSure'", TextView.class);
    viewRaceRenameSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedSure();
      }
    });
    target.vEdit = Utils.findRequiredViewAsType(source, R.id.race_rename_edit, "field 'vEdit'", EditText.class);
    target.vClear = Utils.findRequiredViewAsType(source, R.id.race_rename_clear, "field 'vClear'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.race_rename_back, "method 'onClickedFinish'");
    viewRaceRenameBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedFinish();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RaceInfomationRename target = this.target;
    // Throws on a second unbind, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vSure = null;
    target.vEdit = null;
    target.vClear = null;

    // Each listener refers to the activity, so detaching it drops that reference from the view.
    viewRaceRenameSure.setOnClickListener(null);
    viewRaceRenameSure = null;
    viewRaceRenameBack.setOnClickListener(null);
    viewRaceRenameBack = null;
  }
}
