/*
 * Binds the views of a Traveler2Article screen from a view tree into the activity's fields and
 * routes clicks on fourteen views to three handlers: onViewClickedBack, onViewClickedBtnContent
 * and onViewClickedBtnArticle. The constructor looks up each id under the given root, writes ten
 * views straight into the activity, and keeps each clickable view in a private field of its own.
 * unbind later uses those private fields to detach the listeners and clears the activity's fields.
 * A binding is meant to be unbound at most once, since a second call throws.
 */
package com.pelvobex.traveler2.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.traveler.R;
import com.jalredex.chat.widget.RefreshListView;
import com.jalredex.percent.PercentLinearLayout;

public class Traveler2Article_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private Traveler2Article target;

  /**
   * Each of these fields holds a view that was given a click listener, kept only so unbind can
   * remove that listener; the dialog background is also stored on the activity as
   * vDialogLayoutBack.
   */
  private View dialogLayoutBackView;
  private View btnSearchLayoutView;
  private View backView;
  private View chooseView;
  private View chooseImageView;
  private View contentBtn2View;
  private View contentBtn1View;
  private View dialogSureView;
  private View articleBtn1View;
  private View articleBtn2View;
  private View articleBtn3View;
  private View articleBtn4View;
  private View articleBtn5View;
  private View articleBtn6View;

  /**
   * Uses the window's decor view as the root, so every id is searched across the whole window; the
   * activity's content view must already be set.
   */
  @UiThread
  public Traveler2Article_ViewBinding(Traveler2Article target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Traveler2Article_ViewBinding(final Traveler2Article target, View source) {
    // Every findRequiredView call fails with an exception that includes its description string
    // when the id is absent under source, so the layout must contain all the ids listed below.
    this.target = target;

    // Scratch reference reused for each clickable view before it is copied into its own field.
    View view;
    target.vScrollview = Utils.findRequiredViewAsType(source, R.id.traveler2_tourist_btn_scrollview, "field 'vScrollview'", HorizontalScrollView.class);
    target.vBtnLayout = Utils.findRequiredViewAsType(source, R.id.traveler2_tourist_btn_layout, "field 'vBtnLayout'", PercentLinearLayout.class);
    target.vListView = Utils.findRequiredViewAsType(source, R.id.traveler2_tourist_listView, "field 'vListView'", RefreshListView.class);
    target.vNolist = Utils.findRequiredViewAsType(source, R.id.traveler2_tourist_nolist, "field 'vNolist'", PercentLinearLayout.class);
    target.vDialogLayout = Utils.findRequiredView(source, R.id.traveler2_tourist_dialog_layout, "field 'vDialogLayout'");
    // The description names both a field and a method because this single view is both stored on
    // the activity and given a click handler.
    view = Utils.findRequiredView(source, R.id.traveler2_tourist_dialog_layout_background, "field 'vDialogLayoutBack' and method 'onViewClickedBack'");
    target.vDialogLayoutBack = view;
    dialogLayoutBackView = view;
    // Butter Knife's debouncing listener drops a click that arrives before an earlier one has
    // finished being dispatched, so quick double taps do not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedBack(p0);
      }
    });
    target.vContentImage1 = Utils.findRequiredView(source, R.id.traveler2_tourist_content_btn_1_image, "field 'vContentImage1'");
    target.vContentImage2 = Utils.findRequiredView(source, R.id.traveler2_tourist_content_btn_2_image, "field 'vContentImage2'");
    target.vDialogLayout1 = Utils.findRequiredViewAsType(source, R.id.traveler2_tourist_dialog_layout_1, "field 'vDialogLayout1'", RelativeLayout.class);
    target.vDialogLayout2 = Utils.findRequiredViewAsType(source, R.id.traveler2_tourist_dialog_layout_2, "field 'vDialogLayout2'", RelativeLayout.class);
    // The search layout, back, choose and choose-image views share onViewClickedBack with the
    // dialog background, so the handler must tell them apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.traveler2_tourist_btn_search_layout, "method 'onViewClickedBack'");
    btnSearchLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.traveler2_tourist_back, "method 'onViewClickedBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.traveler2_tourist_choose, "method 'onViewClickedBack'");
    chooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.traveler2_tourist_choose_image, "method 'onViewClickedBack'");
    chooseImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedBack(p0);
      }
    });
    // Both content buttons call the same handler, each passing itself as the argument.
    view = Utils.findRequiredView(source, R.id.traveler2_tourist_content_btn_2, "method 'onViewClickedBtnContent'");
    contentBtn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedBtnContent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.traveler2_tourist_content_btn_1, "method 'onViewClickedBtnContent'");
    contentBtn1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedBtnContent(p0);
      }
    });
    // The dialog's confirm button shares onViewClickedBtnArticle with the six article buttons.
    view = Utils.findRequiredView(source, R.id.traveler2_tourist_dialog_sure, "method 'onViewClickedBtnArticle'");
    dialogSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedBtnArticle(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.traveler2_tourist_article_btn_1, "method 'onViewClickedBtnArticle'");
    articleBtn1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedBtnArticle(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.traveler2_tourist_article_btn_2, "method 'onViewClickedBtnArticle'");
    articleBtn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedBtnArticle(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.traveler2_tourist_article_btn_3, "method 'onViewClickedBtnArticle'");
    articleBtn3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedBtnArticle(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.traveler2_tourist_article_btn_4, "method 'onViewClickedBtnArticle'");
    articleBtn4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedBtnArticle(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.traveler2_tourist_article_btn_5, "method 'onViewClickedBtnArticle'");
    articleBtn5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedBtnArticle(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.traveler2_tourist_article_btn_6, "method 'onViewClickedBtnArticle'");
    articleBtn6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedBtnArticle(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Traveler2Article target = this.target;
    // Reading target into a local first lets the field be cleared right away while the fields are
    // still nulled through the local.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to the ten views that were assigned directly to it.
    target.vScrollview = null;
    target.vBtnLayout = null;
    target.vListView = null;
    target.vNolist = null;
    target.vDialogLayout = null;
    target.vDialogLayoutBack = null;
    target.vContentImage1 = null;
    target.vContentImage2 = null;
    target.vDialogLayout1 = null;
    target.vDialogLayout2 = null;

    // Each anonymous listener captures target, so removing the listeners stops the views from
    // keeping the activity reachable after unbinding.
    dialogLayoutBackView.setOnClickListener(null);
    dialogLayoutBackView = null;
    btnSearchLayoutView.setOnClickListener(null);
    btnSearchLayoutView = null;
    backView.setOnClickListener(null);
    backView = null;
    chooseView.setOnClickListener(null);
    chooseView = null;
    chooseImageView.setOnClickListener(null);
    chooseImageView = null;
    contentBtn2View.setOnClickListener(null);
    contentBtn2View = null;
    contentBtn1View.setOnClickListener(null);
    contentBtn1View = null;
    dialogSureView.setOnClickListener(null);
    dialogSureView = null;
    articleBtn1View.setOnClickListener(null);
    articleBtn1View = null;
    articleBtn2View.setOnClickListener(null);
    articleBtn2View = null;
    articleBtn3View.setOnClickListener(null);
    articleBtn3View = null;
    articleBtn4View.setOnClickListener(null);
    articleBtn4View = null;
    articleBtn5View.setOnClickListener(null);
    articleBtn5View = null;
    articleBtn6View.setOnClickListener(null);
    articleBtn6View = null;
  }
}
