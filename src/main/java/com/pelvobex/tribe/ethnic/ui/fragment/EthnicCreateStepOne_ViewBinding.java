/*
 * Connects EthnicCreateStepOne's five annotated fields to their views by id and routes avatar taps
 * to onViewClicked. findRequiredView and findRequiredViewAsType throw if an id is missing, and
 * castView checks that ivAddPic is an ImageView. unbind throws if it is called twice; otherwise it
 * sets every field to null and detaches the click listener.
 */
package com.pelvobex.tribe.ethnic.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.tribe.R;

public class EthnicCreateStepOne_ViewBinding implements Unbinder {
  private EthnicCreateStepOne target;

  private View view2131559882;

  @UiThread
  public EthnicCreateStepOne_ViewBinding(final EthnicCreateStepOne target, View source) {
    this.target = target;

    View view;
    target.etEthnicGroupName = Utils.findRequiredViewAsType(source, R.id.et_group_name, "field 'etEthnicGroupName'", EditText.class);
    target.pllHint = Utils.findRequiredView(source, R.id.pll_hint, "field 'pllHint'");
    view = Utils.findRequiredView(source, R.id.iv_add_pic, "field 'ivAddPic' and method 'onViewClicked'");
    target.ivAddPic = Utils.castView(view, R.id.iv_add_pic, "field 'ivAddPic'", ImageView.class);
    // The tapped view is kept in its own field so that unbind can still detach its listener after
    // the target's fields are cleared.
    view2131559882 = view;
    // DebouncingOnClickListener drops taps that arrive before the previous one has been handled,
    // so a quick double tap leads to a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etWords = Utils.findRequiredViewAsType(source, R.id.et_words, "field 'etWords'", EditText.class);
    target.tvTextCount = Utils.findRequiredViewAsType(source, R.id.tv_text_count, "field 'tvTextCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EthnicCreateStepOne target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etEthnicGroupName = null;
    target.pllHint = null;
    target.ivAddPic = null;
    target.etWords = null;
    target.tvTextCount = null;

    // Detaching the listener stops the view from keeping the fragment reachable through the
    // anonymous listener, which captures target.
    view2131559882.setOnClickListener(null);
    view2131559882 = null;
  }
}
