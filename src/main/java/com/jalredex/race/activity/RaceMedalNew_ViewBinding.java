/*
 * Binds RaceMedalNew's views and click handlers by resource id, and releases them in unbind. The
 * constructor fills each annotated field of the activity and gives the back, delete and confirm
 * views a debouncing click listener that forwards to onViewClicked; the delete view is both a
 * field and a click target. The three clickable views are kept in fields so that unbind can detach
 * their listeners.
 */
package com.jalredex.race.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalredex.chat.R;
import com.jalredex.chat.widget.NoScrollGridView;

public class RaceMedalNew_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which marks the binding as cleared.
   */
  private RaceMedalNew target;

  private View view2131559107;

  private View view2131559105;

  private View view2131559115;

  @UiThread
  public RaceMedalNew_ViewBinding(RaceMedalNew target) {
    // Uses the window's decor view as the lookup root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RaceMedalNew_ViewBinding(final RaceMedalNew target, View source) {
    this.target = target;

    View view;
    // The findRequired methods throw if an id is missing or its view has another type, so the
    // layout and the fields must match.
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.race_medal_new_title, "field 'vTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.race_medal_new_del, "field 'vDel' and method 'onViewClicked'");
    target.vDel = Utils.castView(view, R.id.race_medal_new_del, "field 'vDel'", TextView.class);
    view2131559107 = view;
    // DebouncingOnClickListener drops a click that follows another one too closely, which limits
    // duplicate create, edit or delete requests from fast taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vImage = Utils.findRequiredViewAsType(source, R.id.race_medal_new_image, "field 'vImage'", ImageView.class);
    target.vName = Utils.findRequiredViewAsType(source, R.id.race_medal_new_name, "field 'vName'", EditText.class);
    target.vGridView = Utils.findRequiredViewAsType(source, R.id.race_medal_new_gridView, "field 'vGridView'", NoScrollGridView.class);
    target.vExplain = Utils.findRequiredViewAsType(source, R.id.race_medal_new_explain, "field 'vExplain'", EditText.class);
    target.vScrollView = Utils.findRequiredViewAsType(source, R.id.race_medal_new_ScrollView, "field 'vScrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.race_medal_new_back, "method 'onViewClicked'");
    view2131559105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.race_medal_new_sure, "method 'onViewClicked'");
    view2131559115 = view;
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
    RaceMedalNew target = this.target;
    // A second call fails here because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vTitle = null;
    target.vDel = null;
    target.vImage = null;
    target.vName = null;
    target.vGridView = null;
    target.vExplain = null;
    target.vScrollView = null;

    // Removing the listeners stops these views from holding references that lead back to the
    // activity.
    view2131559107.setOnClickListener(null);
    view2131559107 = null;
    view2131559105.setOnClickListener(null);
    view2131559105 = null;
    view2131559115.setOnClickListener(null);
    view2131559115 = null;
  }
}
