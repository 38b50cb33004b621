/*
 * Connects RaceMemberLevelExplain's rules text view and back-button click to the views of its
 * layout, and clears both on unbind.
 */
package com.jalredex.race.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalredex.chat.R;

public class RaceMemberLevelExplain_ViewBinding implements Unbinder {
  private RaceMemberLevelExplain target;

  private View backView;

  @UiThread
  public RaceMemberLevelExplain_ViewBinding(RaceMemberLevelExplain target) {
    // Uses the window's decor view as the root, so the lookups search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RaceMemberLevelExplain_ViewBinding(final RaceMemberLevelExplain target, View source) {
    this.target = target;

    // A required lookup throws when the id is missing or the view has the wrong type, instead of
    // leaving the field null.
    target.tv_score_explain = Utils.findRequiredViewAsType(source, R.id.tv_score_explain, "field 'tv_score_explain'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.activity_pay_order_back, "method 'clickBack'");
    backView = view;
    // A debouncing listener ignores a click that arrives while an earlier click is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RaceMemberLevelExplain target = this.target;
    // A second call to unbind throws, because the target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_score_explain = null;

    // Removing the listener drops the click handler's reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
