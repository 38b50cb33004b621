/*
 * Connects SmallRefundExplainActivity to its layout: it finds tv_refund_explain as a TextView for
 * tvRefundExplain and sends ib_back clicks to onBackClick through a debouncing listener. unbind
 * clears the field and the listener, and it throws if called a second time.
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

public class SmallRefundExplainActivity_ViewBinding implements Unbinder {
  private SmallRefundExplainActivity target;

  private View view2131558523;

  @UiThread
  public SmallRefundExplainActivity_ViewBinding(SmallRefundExplainActivity target) {
    // Searches the whole decor view of the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmallRefundExplainActivity_ViewBinding(final SmallRefundExplainActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not a TextView.
    target.tvRefundExplain = Utils.findRequiredViewAsType(source, R.id.tv_refund_explain, "field 'tvRefundExplain'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onBackClick'");
    // Held only so that unbind can remove its listener.
    view2131558523 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SmallRefundExplainActivity target = this.target;
    // target is null only after a previous unbind, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRefundExplain = null;

    // Removing the listener drops the view's hold on the activity.
    view2131558523.setOnClickListener(null);
    view2131558523 = null;
  }
}
