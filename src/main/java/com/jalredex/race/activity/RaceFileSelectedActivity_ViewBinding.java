/*
 * Connects RaceFileSelectedActivity to its layout. The constructor looks up each required view by
 * id in a source view and stores it in the activity's fields. It also gives five views debounced
 * click listeners that all call the activity's onClick. The views that carry listeners are kept
 * here so unbind can detach them. unbind clears the activity's fields and those listeners, and it
 * may run only once per binding.
 */
package com.jalredex.race.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalredex.chat.R;
import com.jalredex.percent.PercentRelativeLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RaceFileSelectedActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats a null here as a second call.
   */
  private RaceFileSelectedActivity target;

  /**
   * This field and the four below are kept only so unbind can remove the listener set on each
   * view.
   */
  private View viewUploadFile;

  private View viewPrlFileApp;

  private View viewBtnBack;

  private View viewUploadFileBottom;

  private View viewPrlFileAndroid;

  @UiThread
  public RaceFileSelectedActivity_ViewBinding(RaceFileSelectedActivity target) {
    // When no source is given, the activity window's decor view is searched, and it holds the
    // whole content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RaceFileSelectedActivity_ViewBinding(final RaceFileSelectedActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws an exception naming the field when the id is missing or the view
    // has the wrong type, so layout mismatches surface at bind time.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_upload_file, "field 'tvUploadFile' and method 'onClick'");
    target.tvUploadFile = Utils.castView(view, R.id.tv_upload_file, "field 'tvUploadFile'", TextView.class);
    viewUploadFile = view;
    // The debouncing listener drops a rapid repeat click and forwards the clicked view, so onClick
    // can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rvFile = Utils.findRequiredViewAsType(source, R.id.rv_file, "field 'rvFile'", RecyclerView.class);
    target.tvChooseNum = Utils.findRequiredViewAsType(source, R.id.tv_choose_num, "field 'tvChooseNum'", TextView.class);
    target.tvAppTitle = Utils.findRequiredViewAsType(source, R.id.tv_app_title, "field 'tvAppTitle'", TextView.class);
    target.ivAppTitle = Utils.findRequiredViewAsType(source, R.id.iv_app_title, "field 'ivAppTitle'", ImageView.class);
    target.tvAndroidTitle = Utils.findRequiredViewAsType(source, R.id.tv_android_title, "field 'tvAndroidTitle'", TextView.class);
    target.ivAndroidTitle = Utils.findRequiredViewAsType(source, R.id.iv_android_title, "field 'ivAndroidTitle'", ImageView.class);
    target.etSearchFile = Utils.findRequiredViewAsType(source, R.id.et_search_file, "field 'etSearchFile'", EditText.class);
    // The same view becomes the uploadType field and also a click source.
    view = Utils.findRequiredView(source, R.id.prl_file_app, "field 'uploadType' and method 'onClick'");
    target.uploadType = Utils.castView(view, R.id.prl_file_app, "field 'uploadType'", PercentRelativeLayout.class);
    viewPrlFileApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.chooseNum = Utils.findRequiredViewAsType(source, R.id.prl_choose_num, "field 'chooseNum'", PercentRelativeLayout.class);
    // This view and the next two only route clicks; the activity holds no field for them.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_upload_file_bottom, "method 'onClick'");
    viewUploadFileBottom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.prl_file_android, "method 'onClick'");
    viewPrlFileAndroid = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RaceFileSelectedActivity target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so the check above catches any later call.
    this.target = null;

    target.tvTitle = null;
    target.tvUploadFile = null;
    target.refreshLayout = null;
    target.rvFile = null;
    target.tvChooseNum = null;
    target.tvAppTitle = null;
    target.ivAppTitle = null;
    target.tvAndroidTitle = null;
    target.ivAndroidTitle = null;
    target.etSearchFile = null;
    target.uploadType = null;
    target.chooseNum = null;

    // Each listener refers to the activity, so it is removed before the reference is dropped, and
    // the view stops holding the activity.
    viewUploadFile.setOnClickListener(null);
    viewUploadFile = null;
    viewPrlFileApp.setOnClickListener(null);
    viewPrlFileApp = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewUploadFileBottom.setOnClickListener(null);
    viewUploadFileBottom = null;
    viewPrlFileAndroid.setOnClickListener(null);
    viewPrlFileAndroid = null;
  }
}
