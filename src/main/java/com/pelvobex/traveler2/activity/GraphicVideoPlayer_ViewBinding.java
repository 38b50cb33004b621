/*
 * Connects GraphicVideoPlayer's view fields to the views under a root and sends clicks on eight
 * views to its onViewClicked. The one-argument constructor uses the activity window's decor view
 * as the root, so the layout must already be set. Each click target is also kept in a field of its
 * own, so unbind can detach its listener after the activity's fields are cleared. unbind nulls
 * every bound field and may be called only once per instance.
 */
package com.pelvobex.traveler2.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.widget.CircleImageView;
import com.jalredex.percent.PercentLinearLayout;
import com.jalredex.percent.PercentRelativeLayout;

public class GraphicVideoPlayer_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second call is detected.
   */
  private GraphicVideoPlayer target;

  private View view2131560215;
  private View view2131560219;
  private View view2131560222;
  private View view2131560221;
  private View view2131560223;
  private View view2131560220;
  private View view2131560211;
  private View view2131560213;

  @UiThread
  public GraphicVideoPlayer_ViewBinding(GraphicVideoPlayer target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GraphicVideoPlayer_ViewBinding(GraphicVideoPlayer target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks the view up by id and casts it, throwing with the quoted field
    // name in the message if the id is absent or the type does not match.
    target.vSurfaceView = Utils.findRequiredViewAsType(source, R.id.traveler2_home_item_new_item_SurfaceView, "field 'vSurfaceView'", PercentRelativeLayout.class);
    target.vBackgroundImage = Utils.findRequiredViewAsType(source, R.id.traveler2_home_item_new_item_image, "field 'vBackgroundImage'", ImageView.class);
    target.vShadow1 = Utils.findRequiredViewAsType(source, R.id.graphic_video_player_shadow_1, "field 'vShadow1'", ImageView.class);
    target.vShadow2 = Utils.findRequiredViewAsType(source, R.id.graphic_video_player_shadow_2, "field 'vShadow2'", ImageView.class);
    target.vPlay = Utils.findRequiredViewAsType(source, R.id.traveler2_home_item_new_item_play, "field 'vPlay'", ImageView.class);
    target.vDuration0 = Utils.findRequiredViewAsType(source, R.id.traveler2_home_item_new_item_duration_0, "field 'vDuration0'", TextView.class);
    target.vSeekBar = Utils.findRequiredViewAsType(source, R.id.traveler2_home_item_new_item_seekBar, "field 'vSeekBar'", SeekBar.class);
    target.vDuration1 = Utils.findRequiredViewAsType(source, R.id.traveler2_home_item_new_item_duration_1, "field 'vDuration1'", TextView.class);
    target.vSeekLayout = Utils.findRequiredViewAsType(source, R.id.traveler2_home_item_new_item_seek_layout, "field 'vSeekLayout'", PercentRelativeLayout.class);
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.graphic_video_player_title, "field 'vTitle'", TextView.class);
    // For a view that is both a field and a click target, the lookup happens once: the view is
    // cast for the field, stored for unbind, and then given its listener.
    view = Utils.findRequiredView(source, R.id.graphic_video_player_ico, "field 'vIco' and method 'onViewClicked'");
    target.vIco = Utils.castView(view, R.id.graphic_video_player_ico, "field 'vIco'", CircleImageView.class);
    view2131560215 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding to doClick, so a quick
    // double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vSex = Utils.findRequiredViewAsType(source, R.id.graphic_video_player_sex, "field 'vSex'", ImageView.class);
    target.vNickName = Utils.findRequiredViewAsType(source, R.id.graphic_video_player_nickName, "field 'vNickName'", TextView.class);
    target.vGrade = Utils.findRequiredViewAsType(source, R.id.graphic_video_player_grade, "field 'vGrade'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.graphic_video_player_addFriend, "field 'vAddFriend' and method 'onViewClicked'");
    // vAddFriend is declared as a plain View, so it is assigned without a cast.
    target.vAddFriend = view;
    view2131560219 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.graphic_video_player_share, "field 'vShare' and method 'onViewClicked'");
    target.vShare = Utils.castView(view, R.id.graphic_video_player_share, "field 'vShare'", ImageView.class);
    view2131560222 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.graphic_video_player_praise, "field 'vPraise' and method 'onViewClicked'");
    target.vPraise = Utils.castView(view, R.id.graphic_video_player_praise, "field 'vPraise'", ImageView.class);
    view2131560221 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.graphic_video_player_reward, "field 'vReward' and method 'onViewClicked'");
    target.vReward = Utils.castView(view, R.id.graphic_video_player_reward, "field 'vReward'", ImageView.class);
    view2131560223 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.graphic_video_player_lock, "field 'vLock' and method 'onViewClicked'");
    target.vLock = Utils.castView(view, R.id.graphic_video_player_lock, "field 'vLock'", ImageView.class);
    view2131560220 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vTitleLayout = Utils.findRequiredViewAsType(source, R.id.graphic_video_player_title_layout, "field 'vTitleLayout'", PercentLinearLayout.class);
    // Smallscreen and back are bound only for clicks and are never assigned to an activity field.
    view = Utils.findRequiredView(source, R.id.graphic_video_player_smallscreen, "method 'onViewClicked'");
    view2131560211 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.graphic_video_player_back, "method 'onViewClicked'");
    view2131560213 = view;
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
    GraphicVideoPlayer target = this.target;
    // A second unbind fails here rather than touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's reference is dropped first, then the activity's fields are cleared through the
    // local copy.
    this.target = null;

    target.vSurfaceView = null;
    target.vBackgroundImage = null;
    target.vShadow1 = null;
    target.vShadow2 = null;
    target.vPlay = null;
    target.vDuration0 = null;
    target.vSeekBar = null;
    target.vDuration1 = null;
    target.vSeekLayout = null;
    target.vTitle = null;
    target.vIco = null;
    target.vSex = null;
    target.vNickName = null;
    target.vGrade = null;
    target.vAddFriend = null;
    target.vShare = null;
    target.vPraise = null;
    target.vReward = null;
    target.vLock = null;
    target.vTitleLayout = null;

    // Removing each listener stops the views from holding callbacks that reference the activity.
    // The stored fields are then nulled too.
    view2131560215.setOnClickListener(null);
    view2131560215 = null;
    view2131560219.setOnClickListener(null);
    view2131560219 = null;
    view2131560222.setOnClickListener(null);
    view2131560222 = null;
    view2131560221.setOnClickListener(null);
    view2131560221 = null;
    view2131560223.setOnClickListener(null);
    view2131560223 = null;
    view2131560220.setOnClickListener(null);
    view2131560220 = null;
    view2131560211.setOnClickListener(null);
    view2131560211 = null;
    view2131560213.setOnClickListener(null);
    view2131560213 = null;
  }
}
