/*
 * Shows a centered, title-less dialog when a message's type is "Freedom" or "Gift", and that type
 * picks which texts and views initView shows. "Freedom" shows a button row. "Gift" shows a
 * two-page pager of twelve images, with two dots tracking the page. Sharing builds a link and a
 * share payload and posts them on the default EventBus for a subscriber to act on. The details
 * views open a screen loaded by class name.
 */
package com.jalredex.race.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvobex.cn.entitys.ShareWH;
import com.jalredex.chat.R;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.EventBusInvert;
import com.jalredex.chat.bean.MessageInfo;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.Utils;

import org.greenrobot.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * <pre>
 * 小O有惊喜,接收到星球加入成功或赠送礼包时的弹出框
 *
 * </pre>
 */
public class DialogOpenGift extends DialogFragment implements View.OnClickListener {
  
  /**
   * Set only by the one-argument constructor and not restored when the dialog is recreated.
   * onCreateDialog needs it to be non-null.
   */
  private MessageInfo messageInfo;
  /**
   * Captured in onAttach and used as the dialog's context, to launch the details screen and to
   * read the user id and nickname.
   */
  Activity mActivity;
  private TextView vTitel;
  private TextView vContent;
  private TextView vDetail;
  private View vBtnLayout;
  private ViewPager vViewPager;
  private LinearLayout vDotLayout;
  
  public DialogOpenGift() {
    // Used when the system recreates the dialog; the message is not kept, so onCreateDialog closes it.
  }

  public DialogOpenGift(MessageInfo messageInfo) {
    this.messageInfo = messageInfo;
  }
  
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    mActivity = activity;
  }
  
  @Override
  public void onStart() {
    super.onStart();
    DisplayMetrics dm = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
    WindowManager.LayoutParams params =
        getDialog().getWindow().getAttributes();
    // The width is 80% of the display width, so 1080 px gives 864 px. This is set in onStart, once
    // the dialog's window exists.
    params.width = (int) (dm.widthPixels * 0.8F);
    params.gravity = Gravity.CENTER;
    getDialog().getWindow().setAttributes(params);
  }
  
  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Without a message there is nothing to show, so the fragment dismisses itself and returns a
    // plain default dialog.
    if (messageInfo == null) {
      dismiss();
      return super.onCreateDialog(savedInstanceState);
    }
    Dialog dialog = new Dialog(mActivity, R.style.dialog_comment);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    View content = View.inflate(getActivity(), R.layout.dialog_open_gift_1, null);
    initView(content);
    dialog.setContentView(content);
    dialog.setCanceledOnTouchOutside(false);
    return dialog;
  }
  
  private void initView(View content) {
    vTitel = (TextView) content.findViewById(R.id.dialog_open_gift_title);
    vContent = (TextView) content.findViewById(R.id.dialog_open_gift_content);
    vDetail = (TextView) content.findViewById(R.id.dialog_open_gift_detail);
    vBtnLayout = content.findViewById(R.id.dialog_open_gift_btn_layout);
    vViewPager = (ViewPager) content.findViewById(R.id.dialog_open_gift_viewPager);
    vDotLayout = (LinearLayout) content.findViewById(R.id.dialog_open_gift_dotLayout);
    vDetail.setOnClickListener(this);
    content.findViewById(R.id.dialog_open_gift_sure).setOnClickListener(this);
    content.findViewById(R.id.dialog_open_gift_cancel).setOnClickListener(this);
    content.findViewById(R.id.dialog_open_gift_detail_toright).setOnClickListener(this);
    
    // The adapter is attached in both variants, and for "Freedom" the pager is only hidden. Any
    // other type leaves the layout's default texts and visibilities.
    vViewPager.setAdapter(new GiftAdapter());
    //判断是成为成员还是礼物
    if (TextUtils.equals("Freedom", messageInfo.getRaceStarType())) {
      vTitel.setText("欢迎加入");
      vContent.setText("恭喜你点亮了以下成员特权");
      vDetail.setText("查看特权详情");
      vBtnLayout.setVisibility(View.VISIBLE);
      vViewPager.setVisibility(View.GONE);
      vDotLayout.setVisibility(View.GONE);
    } else if (TextUtils.equals("Gift", messageInfo.getRaceStarType())) {
      vTitel.setText("小O献上");
      vContent.setText("IO游友星球成员专属500元大礼包");
      vDetail.setText("查看优惠详情");
      vBtnLayout.setVisibility(View.GONE);
      vViewPager.setVisibility(View.VISIBLE);
      vDotLayout.setVisibility(View.VISIBLE);
    }
    
    vViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
      }
      
      @Override
      public void onPageSelected(int position) {
        // The dots are recoloured only when the layout holds exactly two, one for each of the
        // adapter's pages. Selecting page 1 makes the second dot white and the first gray.
        if (vDotLayout.getChildCount() == 2) {
          vDotLayout.getChildAt(0).setBackgroundResource(position == 0 ?
              R.drawable.shape_white_circle : R.drawable.shape_gray_circle);
          vDotLayout.getChildAt(1).setBackgroundResource(position == 1 ?
              R.drawable.shape_white_circle : R.drawable.shape_gray_circle);
        }
      }
      
      @Override
      public void onPageScrollStateChanged(int state) {
        
      }
    });
  }
  
  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.dialog_open_gift_sure) {//分享
      sharedGift();
    } else if (id == R.id.dialog_open_gift_detail || id == R.id.dialog_open_gift_detail_toright) {//详情
      try {
        String clzssName = "com.pelvobex.cn.ui.activity.me.StarMedalActivity";
        Class<?> aClass = Class.forName(clzssName);
        Intent intent = new Intent(mActivity, aClass);
        intent.putExtra("userId", Utils.getChatActivityId(mActivity));
        mActivity.startActivity(intent);
      } catch (ClassNotFoundException e) {
        e.printStackTrace();
      }
    } else if (id == R.id.dialog_open_gift_cancel) {//取消
      dismiss();
    }
  }
  
  /**
   * 分享礼券链接
   */
  private void sharedGift() {
    // sex is empty when ContentUrl.userAllInfo is null; the nickname, which the user types, is
    // URL-encoded (a space as %20); the other values are appended as returned.
    String shareUrl = "https://share.example:18811" +
        "/web_app/webApp/view/myorder/groupsShareDetail.html?" + "groupInfoId=" +
        "&code=" + messageInfo.getShareRedId() +
        "&userId=" + Utils.getChatActivityId(mActivity) +
        "&sex=" + (ContentUrl.userAllInfo == null ? "" : ContentUrl.userAllInfo.sex) +
        "&nickName=" + encodeQueryValue(Utils.getNickName(mActivity)) +
        "&portraitUrl=" + ChatActivity.userIco;

    // The same link is used as the title, page and site URL, and the body text is reused as the
    // comment and site text.
    ShareWH shareWH = new ShareWH();
    String titel = Utils.getNickName(mActivity) + "向你炫耀了他的IO游友星球成员特权";
    shareWH.title = titel;
    shareWH.titleUrl = shareUrl;
    shareWH.text = "加入IO游友星球，获得IO游友星球的成员特权，包含500元礼包券";
    shareWH.url = shareUrl;
    shareWH.comment = shareWH.text;
    shareWH.site = shareWH.text;
    shareWH.siteUrl = shareUrl;
    shareWH.imageUrl = "https://share.example:18811/web_app/webApp/view/assets/appImg/freedom.jpg";

    // The dialog shares nothing itself: it posts this event, and a subscriber of the default
    // EventBus must handle its type and JSON payload. recId is the current user id parsed to an
    // int.
    EventBusInvert eventBus = new EventBusInvert();
    eventBus.recId = Utils.parseInt(Utils.getChatActivityId(mActivity));
    eventBus.type = "FreedomOrGift";
    eventBus.json = GsonUtils.getGson().toJson(shareWH);
    EventBus.getDefault().post(eventBus);
  }
  
  /**
   * Encodes one query value as UTF-8, and String.valueOf turns null into the text "null".
   * URLEncoder writes a space as '+', which is then rewritten as %20, so "a b" becomes "a%20b". A
   * literal plus is already "%2B" before the replace, so it is unaffected.
   */
  private static String encodeQueryValue(Object value) {
    String text = String.valueOf(value);
    try {
      return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
    } catch (UnsupportedEncodingException e) {
      return text;
    }
  }
  
  /**
   * Two fixed pages of six images each: page 0 uses images0 and page 1 uses images1.
   */
  class GiftAdapter extends PagerAdapter {
    
    private int[] images0 = {
        R.mipmap.race_star_gifi_price_1,
        R.mipmap.race_star_gifi_price_2,
        R.mipmap.race_star_gifi_price_3,
        R.mipmap.race_star_gifi_price_4,
        R.mipmap.race_star_gifi_price_5,
        R.mipmap.race_star_gifi_price_6,
    };
    private int[] images1 = {
        R.mipmap.race_star_gifi_price_7,
        R.mipmap.race_star_gifi_price_8,
        R.mipmap.race_star_gifi_price_9,
        R.mipmap.race_star_gifi_price_10,
        R.mipmap.race_star_gifi_price_11,
        R.mipmap.race_star_gifi_price_12,
    };
    
    @Override
    public int getCount() {
      return 2;
    }
    
    @Override
    public boolean isViewFromObject(View view, Object o) {
      // Each page is keyed by its inflated view, which instantiateItem returns.
      return view == o;
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      
      // The item layout must have at least six direct children, and each child gets one image as
      // its background.
      ViewGroup view = (ViewGroup) View.inflate(mActivity, R.layout.dialog_open_gift_item, null);
      for (int i = 0; i < 6; i++) {
        View childAt = view.getChildAt(i);
        childAt.setBackgroundResource(position == 0 ? images0[i] : images1[i]);
      }
      container.addView(view);
      return view;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      // Removes the page view that instantiateItem added to the container.
      container.removeView((View) object);
    }
  }
}
