/*
 * Connects the views of the publish screen's layout to fields of PublishYiQiYouActivity and sends
 * clicks on sixteen of them to the activity's single onClick(View) method. The constructor finds
 * each view by id under the given root, casts it to the field's type and stores it on the target.
 * Clickable views are also kept in private fields here so that unbind can detach their listeners
 * later. Construction must happen after the layout is inflated, because every lookup is required
 * and throws for a missing id or a wrong type. unbind reverses the work exactly once: it nulls
 * every target field, clears each stored listener and rejects a second call.
 */
package com.pelvobex.cn.ui.activity.yiqiyou;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.cn.R;
import com.pelvobex.cn.ui.widget.MyGridView;
import com.pelvobex.cn.ui.widget.SmoothCheckBox;

public class PublishYiQiYouActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and a null value is how a repeated unbind is
   * detected.
   */
  private PublishYiQiYouActivity target;

  /**
   * Views that received a click listener, kept so that unbind can remove the listener from each
   * one. Views bound without a handler need no such field.
   */
  private View ibBackView;
  private View btNextView;
  private View scbAllPeopleView;
  private View scbFriendsView;
  private View btInputView;
  private View btChooseView;
  private View ivDeleteInputView;
  private View tvPlayDateView;
  private View tvStartCityView;
  private View tvEndCityView;
  private View llAddRouteItemView;
  private View ivAddRouteView;
  private View llAddRouteView;
  private View ivAddRouteItemView;
  private View ivDeleteChooseView;
  private View llLineInfoView;

  /**
   * Runs on the main thread, like any access to views.
   */
  @UiThread
  public PublishYiQiYouActivity_ViewBinding(PublishYiQiYouActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set before this is constructed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishYiQiYouActivity_ViewBinding(final PublishYiQiYouActivity target, View source) {
    this.target = target;

    // Reused holder. Each clickable view is first fetched untyped so that the same reference can
    // be cast into the target field, remembered here and given a listener.
    View view;
    // The description string only feeds the message of the exception thrown when the id is not
    // found or the cast fails.
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'ibBack' and method 'onClick'");
    target.ibBack = Utils.castView(view, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    ibBackView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // has handled a re-enable that it posts. As a result, a rapid double tap reaches
    // target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener passes on the clicked view, so the activity's onClick must tell the views
        // apart by their id.
        target.onClick(p0);
      }
    });
    // A view with no click handler is found and cast in one call and is not stored in this class.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onClick'");
    target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
    btNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.gvImages = Utils.findRequiredViewAsType(source, R.id.gv_images, "field 'gvImages'", MyGridView.class);
    // The two SmoothCheckBox views are wired the same way as the buttons, so their clicks reach
    // the same onClick.
    view = Utils.findRequiredView(source, R.id.scb_all_people, "field 'scbAllPeople' and method 'onClick'");
    target.scbAllPeople = Utils.castView(view, R.id.scb_all_people, "field 'scbAllPeople'", SmoothCheckBox.class);
    scbAllPeopleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scb_friends, "field 'scbFriends' and method 'onClick'");
    target.scbFriends = Utils.castView(view, R.id.scb_friends, "field 'scbFriends'", SmoothCheckBox.class);
    scbFriendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_input, "field 'btInput' and method 'onClick'");
    target.btInput = Utils.castView(view, R.id.bt_input, "field 'btInput'", Button.class);
    btInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_choose, "field 'btChoose' and method 'onClick'");
    target.btChoose = Utils.castView(view, R.id.bt_choose, "field 'btChoose'", Button.class);
    btChooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete_input, "field 'ivDeleteInput' and method 'onClick'");
    target.ivDeleteInput = Utils.castView(view, R.id.iv_delete_input, "field 'ivDeleteInput'", ImageView.class);
    ivDeleteInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etRouteTitle = Utils.findRequiredViewAsType(source, R.id.et_route_title, "field 'etRouteTitle'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_play_date, "field 'tvPlayDate' and method 'onClick'");
    target.tvPlayDate = Utils.castView(view, R.id.tv_play_date, "field 'tvPlayDate'", TextView.class);
    tvPlayDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start_city, "field 'tvStartCity' and method 'onClick'");
    target.tvStartCity = Utils.castView(view, R.id.tv_start_city, "field 'tvStartCity'", TextView.class);
    tvStartCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_city, "field 'tvEndCity' and method 'onClick'");
    target.tvEndCity = Utils.castView(view, R.id.tv_end_city, "field 'tvEndCity'", TextView.class);
    tvEndCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Container layouts such as this LinearLayout get the same click wiring as buttons, so a tap
    // anywhere in the area is passed to onClick.
    view = Utils.findRequiredView(source, R.id.ll_add_route_item, "field 'llAddRouteItem' and method 'onClick'");
    target.llAddRouteItem = Utils.castView(view, R.id.ll_add_route_item, "field 'llAddRouteItem'", LinearLayout.class);
    llAddRouteItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llYiqiyouInputView = Utils.findRequiredViewAsType(source, R.id.ll_yiqiyou_input_view, "field 'llYiqiyouInputView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_add_route, "field 'ivAddRoute' and method 'onClick'");
    target.ivAddRoute = Utils.castView(view, R.id.iv_add_route, "field 'ivAddRoute'", ImageView.class);
    ivAddRouteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_route, "field 'llAddRoute' and method 'onClick'");
    target.llAddRoute = Utils.castView(view, R.id.ll_add_route, "field 'llAddRoute'", LinearLayout.class);
    llAddRouteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llYiqiyouDiyChooseView = Utils.findRequiredViewAsType(source, R.id.ll_yiqiyou_diy_choose_view, "field 'llYiqiyouDiyChooseView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_add_route_item, "field 'ivAddRouteItem' and method 'onClick'");
    target.ivAddRouteItem = Utils.castView(view, R.id.iv_add_route_item, "field 'ivAddRouteItem'", ImageView.class);
    ivAddRouteItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llRouteItems = Utils.findRequiredViewAsType(source, R.id.ll_route_items, "field 'llRouteItems'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_delete_choose, "field 'ivDeleteChoose' and method 'onClick'");
    target.ivDeleteChoose = Utils.castView(view, R.id.iv_delete_choose, "field 'ivDeleteChoose'", ImageView.class);
    ivDeleteChooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_line_info, "field 'llLineInfo' and method 'onClick'");
    target.llLineInfo = Utils.castView(view, R.id.ll_line_info, "field 'llLineInfo'", LinearLayout.class);
    llLineInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining lookups only assign fields. A missing id here still throws and stops
    // construction.
    target.llLineWarpper = Utils.findRequiredViewAsType(source, R.id.ll_line_warpper, "field 'llLineWarpper'", LinearLayout.class);
    target.rlTitleYiqiyouPub = Utils.findRequiredViewAsType(source, R.id.rl_title_yiqiyou_pub, "field 'rlTitleYiqiyouPub'", RelativeLayout.class);
    target.tvAme = Utils.findRequiredViewAsType(source, R.id.tv_ame, "field 'tvAme'", TextView.class);
    target.tvScity = Utils.findRequiredViewAsType(source, R.id.tv_scity, "field 'tvScity'", TextView.class);
    target.tvBcity = Utils.findRequiredViewAsType(source, R.id.tv_bcity, "field 'tvBcity'", TextView.class);
    target.tvSdata = Utils.findRequiredViewAsType(source, R.id.tv_sdata, "field 'tvSdata'", TextView.class);
    target.tvBdata = Utils.findRequiredViewAsType(source, R.id.tv_bdata, "field 'tvBdata'", TextView.class);
    target.tvAnum = Utils.findRequiredViewAsType(source, R.id.tv_anum, "field 'tvAnum'", TextView.class);
    target.tvCnum = Utils.findRequiredViewAsType(source, R.id.tv_cnum, "field 'tvCnum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishYiQiYouActivity target = this.target;
    // The first unbind nulls target, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before any field is touched, so the guard above holds for every later
    // call.
    this.target = null;

    // Nulling the activity's fields drops its references into the view tree.
    target.ibBack = null;
    target.tvTitle = null;
    target.btNext = null;
    target.etTitle = null;
    target.etContent = null;
    target.gvImages = null;
    target.scbAllPeople = null;
    target.scbFriends = null;
    target.btInput = null;
    target.btChoose = null;
    target.ivDeleteInput = null;
    target.etRouteTitle = null;
    target.tvPlayDate = null;
    target.tvStartCity = null;
    target.tvEndCity = null;
    target.llAddRouteItem = null;
    target.llYiqiyouInputView = null;
    target.ivAddRoute = null;
    target.llAddRoute = null;
    target.llYiqiyouDiyChooseView = null;
    target.ivAddRouteItem = null;
    target.llRouteItems = null;
    target.ivDeleteChoose = null;
    target.llLineInfo = null;
    target.llLineWarpper = null;
    target.rlTitleYiqiyouPub = null;
    target.tvAme = null;
    target.tvScity = null;
    target.tvBcity = null;
    target.tvSdata = null;
    target.tvBdata = null;
    target.tvAnum = null;
    target.tvCnum = null;

    // Each anonymous listener holds the target activity. Removing the listeners stops the views
    // from keeping the activity reachable.
    ibBackView.setOnClickListener(null);
    ibBackView = null;
    btNextView.setOnClickListener(null);
    btNextView = null;
    scbAllPeopleView.setOnClickListener(null);
    scbAllPeopleView = null;
    scbFriendsView.setOnClickListener(null);
    scbFriendsView = null;
    btInputView.setOnClickListener(null);
    btInputView = null;
    btChooseView.setOnClickListener(null);
    btChooseView = null;
    ivDeleteInputView.setOnClickListener(null);
    ivDeleteInputView = null;
    tvPlayDateView.setOnClickListener(null);
    tvPlayDateView = null;
    tvStartCityView.setOnClickListener(null);
    tvStartCityView = null;
    tvEndCityView.setOnClickListener(null);
    tvEndCityView = null;
    llAddRouteItemView.setOnClickListener(null);
    llAddRouteItemView = null;
    ivAddRouteView.setOnClickListener(null);
    ivAddRouteView = null;
    llAddRouteView.setOnClickListener(null);
    llAddRouteView = null;
    ivAddRouteItemView.setOnClickListener(null);
    ivAddRouteItemView = null;
    ivDeleteChooseView.setOnClickListener(null);
    ivDeleteChooseView = null;
    llLineInfoView.setOnClickListener(null);
    llLineInfoView = null;
  }
}
