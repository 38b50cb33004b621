/*
 * Wires SmallQuoteActivity's views: it looks up tv_cancel and ib_back under the given root, stores
 * the TextView in tvCancel, and routes clicks on each view to cancelClick and backClick through
 * debouncing listeners. unbind undoes this and may run only once.
 */
package com.pelvobex.zhutiyou.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.zhutiyou.R;

public class SmallQuoteActivity_ViewBinding implements Unbinder {
  private SmallQuoteActivity target;

  private View view2131559464;

  private View view2131558523;

  @UiThread
  public SmallQuoteActivity_ViewBinding(SmallQuoteActivity target) {
    // Uses the window's decor view as the search root, so both views must exist once
    // setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmallQuoteActivity_ViewBinding(final SmallQuoteActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the message names the field and method.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'cancelClick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    // Kept so that unbind can remove the click listener later.
    view2131559464 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'backClick'");
    view2131558523 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SmallQuoteActivity target = this.target;
    // A second call throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancel = null;

    // Detaching the listener drops the view's reference back to the activity.
    view2131559464.setOnClickListener(null);
    view2131559464 = null;
    view2131558523.setOnClickListener(null);
    view2131558523 = null;
  }
}
