/*
 * Binds RaceMedal's grid and count text views by resource id and sends clicks on the back view to
 * its onViewClicked; unbind clears both fields and that listener. The single-argument constructor
 * searches the activity's decor view, so the layout must be set first, and unbind may run only
 * once.
 */
package com.jalredex.race.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalredex.chat.R;

public class RaceMedal_ViewBinding implements Unbinder {
  private RaceMedal target;

  /**
   * Kept so that unbind can remove the back view's click listener.
   */
  private View view2131559090;

  @UiThread
  public RaceMedal_ViewBinding(RaceMedal target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RaceMedal_ViewBinding(final RaceMedal target, View source) {
    this.target = target;

    View view;
    target.vGridView = Utils.findRequiredViewAsType(source, R.id.race_medal_gridView, "field 'vGridView'", GridView.class);
    target.vNumBtn = Utils.findRequiredViewAsType(source, R.id.race_medal_title_num_btn, "field 'vNumBtn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.race_medal_back, "method 'onViewClicked'");
    view2131559090 = view;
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
    RaceMedal target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vGridView = null;
    target.vNumBtn = null;

    view2131559090.setOnClickListener(null);
    view2131559090 = null;
  }
}
