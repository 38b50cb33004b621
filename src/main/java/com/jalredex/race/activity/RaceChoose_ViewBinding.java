/*
 * Binds RaceChoose's list, title, explanation and checkbox views, and hooks three clickable views
 * to separate target methods. The confirm view calls sure(), the checkbox layout calls
 * onClickedChoose() and the back view calls onClickedFinish(). None of these handlers receives the
 * clicked view. unbind clears the fields and listeners and throws if it is called a second time.
 */
package com.jalredex.race.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalredex.chat.R;
import com.jalredex.chat.widget.SmoothCheckBox;

public class RaceChoose_ViewBinding implements Unbinder {
  private RaceChoose target;

  private View view2131558820;

  private View view2131558698;

  private View view2131558818;

  @UiThread
  public RaceChoose_ViewBinding(RaceChoose target) {
    // Requires the content view to be set already, since every lookup runs against the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RaceChoose_ViewBinding(final RaceChoose target, View source) {
    this.target = target;

    View view;
    target.vListview = Utils.findRequiredViewAsType(source, R.id.race_choose_listview, "field 'vListview'", ListView.class);
    view = Utils.findRequiredView(source, R.id.race_choose_btn_del, "field 'vSure' and method 'sure'");
    target.vSure = Utils.castView(view, R.id.race_choose_btn_del, "field 'vSure'", TextView.class);
    // Kept so unbind can remove this listener; the same is done for the other two clickable views.
    view2131558820 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sure();
      }
    });
    target.vExplain = Utils.findRequiredViewAsType(source, R.id.race_choose_transfer, "field 'vExplain'", TextView.class);
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.race_choose_title, "field 'vTitle'", TextView.class);
    // vCheckbox is only looked up; its taps are handled through the surrounding layout bound next.
    target.vCheckbox = Utils.findRequiredViewAsType(source, R.id.race_choose_item_checkbox, "field 'vCheckbox'", SmoothCheckBox.class);
    view = Utils.findRequiredView(source, R.id.race_choose_item_checkbox_layout, "field 'vChooseAll' and method 'onClickedChoose'");
    // Stored as a plain View with no cast, so the layout's concrete type does not matter.
    target.vChooseAll = view;
    view2131558698 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedChoose();
      }
    });
    view = Utils.findRequiredView(source, R.id.race_choose_back, "method 'onClickedFinish'");
    view2131558818 = view;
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
    RaceChoose target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vListview = null;
    target.vSure = null;
    target.vExplain = null;
    target.vTitle = null;
    target.vCheckbox = null;
    target.vChooseAll = null;

    // Listeners are detached so the held views stop calling into the activity.
    view2131558820.setOnClickListener(null);
    view2131558820 = null;
    view2131558698.setOnClickListener(null);
    view2131558698 = null;
    view2131558818.setOnClickListener(null);
    view2131558818 = null;
  }
}
