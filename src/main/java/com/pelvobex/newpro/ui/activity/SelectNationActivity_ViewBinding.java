/*
 * Connects the activity's annotated fields to its layout views and removes those links again. The
 * constructor looks up each required view by id in the source view and assigns it to the target's
 * field, routing back-button clicks through a debouncing listener to onViewClicked. unbind nulls
 * each field and detaches that listener, and throws if called a second time.
 */
package com.pelvobex.newpro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.cn.R;
import com.pelvobex.newpro.ui.view.QuickIndexBar;

public class SelectNationActivity_ViewBinding implements Unbinder {
  private SelectNationActivity target;

  private View ibBackView;

  @UiThread
  public SelectNationActivity_ViewBinding(SelectNationActivity target) {
    // With no source given, views are looked up from the activity window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectNationActivity_ViewBinding(final SelectNationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, using the description string to name the
    // field and method in the error.
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'ibBack' and method 'onViewClicked'");
    target.ibBack = Utils.castView(view, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    // Kept so unbind can remove the click listener later.
    ibBackView = view;
    // The debouncing listener drops taps that come in quick succession, so one back press calls
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivClearsearch = Utils.findRequiredViewAsType(source, R.id.iv_clearsearch, "field 'ivClearsearch'", ImageView.class);
    target.etSearchNation = Utils.findRequiredViewAsType(source, R.id.et_search_nation, "field 'etSearchNation'", EditText.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.quickIndexBar = Utils.findRequiredViewAsType(source, R.id.quick_index_bar, "field 'quickIndexBar'", QuickIndexBar.class);
    target.tvInitLetter = Utils.findRequiredViewAsType(source, R.id.tv_init_letter, "field 'tvInitLetter'", TextView.class);
    target.letter = Utils.findRequiredViewAsType(source, R.id.tv_catelog, "field 'letter'", TextView.class);
    target.letter0 = Utils.findRequiredViewAsType(source, R.id.tv_catelog0, "field 'letter0'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectNationActivity target = this.target;
    // Clearing target first makes a second call fail here instead of touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibBack = null;
    target.tvTitle = null;
    target.ivClearsearch = null;
    target.etSearchNation = null;
    target.listView = null;
    target.quickIndexBar = null;
    target.tvInitLetter = null;
    target.letter = null;
    target.letter0 = null;

    ibBackView.setOnClickListener(null);
    ibBackView = null;
  }
}
