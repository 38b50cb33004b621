/*
 * Connects TravelerPublishTagsActivity to its layout. It looks up each required view by id, stores
 * it in the activity's fields, and wires the finish, add-tag and back views to the activity's
 * click methods through debouncing listeners. unbind reverses this by nulling the fields and
 * listeners. The clickable views are kept here so their listeners can be detached later.
 */
package com.pelvobex.traveler2.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.widget.FlowLayout;

public class TravelerPublishTagsActivity_ViewBinding implements Unbinder {
  private TravelerPublishTagsActivity target;

  private View tvFinishView;

  private View addTagView;

  private View backView;

  @UiThread
  public TravelerPublishTagsActivity_ViewBinding(TravelerPublishTagsActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set, as
    // onCreate does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TravelerPublishTagsActivity_ViewBinding(final TravelerPublishTagsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onTvFinishClicked'");
    target.tvFinish = Utils.castView(view, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    tvFinishView = view;
    // The debouncing listener drops rapid repeat taps, so one tap runs onTvFinishClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvFinishClicked();
      }
    });
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.etTag = Utils.findRequiredViewAsType(source, R.id.et_tag, "field 'etTag'", EditText.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.flTags = Utils.findRequiredViewAsType(source, R.id.fl_tags, "field 'flTags'", FlowLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_add_tag, "field 'tv_add_tag' and method 'onTvAddTagClicked'");
    target.tv_add_tag = view;
    addTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvAddTagClicked();
      }
    });
    // The back view has no field in the activity. It is held here only so its listener can be
    // removed on unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onIvBackClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvBackClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TravelerPublishTagsActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFinish = null;
    target.rvList = null;
    target.etTag = null;
    target.tvHint = null;
    target.flTags = null;
    target.tv_add_tag = null;

    tvFinishView.setOnClickListener(null);
    tvFinishView = null;
    addTagView.setOnClickListener(null);
    addTagView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
