/*
 * Lets the user pick travel types, travel themes and wished-for destinations, then sends them to
 * the server. On create it reads the preference object cached under "collects_net_lc_info", marks
 * the four type icons and three theme slots from it, rebuilds the chosen-destination chips and
 * requests suggested destinations with request code 1. Taps toggle the boolean arrays isTypeChecks
 * and isThemeChecks, and move entries between the suggestion list and wannaChooseList. The finish
 * button saves through ToNet with request code 0 or 10086, and onSucceed writes the result back
 * into the cached object. The back button, the back key, the hint dialog and the points popup all
 * leave through back().
 */
package com.pelvobex.smallo.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.vod.common.utils.ToastUtil;
import com.google.android.flexbox.FlexboxLayout;
import com.pelvobex.cn.R;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.cn.ui.widget.SmoothCheckBox;
import com.pelvobex.smallo.adapter.ThemeTypeAdapter;
import com.pelvobex.smallo.entity.net.request.CollectInfoBean;
import com.pelvobex.smallo.entity.net.response.BaseResponse;
import com.pelvobex.smallo.entity.net.response.QueryLoveBean;
import com.pelvobex.smallo.entity.net.response.SightList;
import com.pelvobex.smallo.implement.DeleteDestination;
import com.pelvobex.smallo.net.ToNet;
import com.pelvobex.smallo.ui.customview.AutoLinearLayout;
import com.pelvobex.smallo.ui.customview.ChoosedDestinationItemView;
import com.pelvobex.smallo.ui.customview.GivePointPopupwindow;
import com.pelvobex.smallo.utils.DisplayUtils;
import com.pelvobex.traveler2.activity.Traveler2Search;
import com.pelvobex.traveler2.bean.Traveler2SearchInfo;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.percent.PercentLinearLayout;
import com.jalredex.race.widget.DialogHint;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * A single instance serves as click listener, hint-dialog callback, listener for every ToNet
 * request (told apart by the what code 1, 0 or 10086), chip delete callback and popup dismiss
 * listener.
 */
public class CollectTravelerInfoActivity extends BaseActivity implements View.OnClickListener, DialogHint.CallBack, HttpListener<String>,
    DeleteDestination, PopupWindow.OnDismissListener {

  /**
   * One flag per theme, indexed like ThemeTypeAdapter.netName, name and bgs; getThemeResult reads
   * exactly ten entries and setThemeView loops over ThemeTypeAdapter.name, so these lengths must
   * agree. The theme picker's result replaces the whole array.
   */
  private boolean[] isThemeChecks = new boolean[]{false, false, false, false, false, false, false, false, false, false};
  /**
   * One flag per travel type, in the same order as typeWays and as the icons selfHelp, together,
   * selfDriving and customization.
   */
  private boolean[] isTypeChecks = new boolean[]{false, false, false, false};
  private ImageView selfHelp;
  private ImageView together;
  private ImageView selfDriving;
  private ImageView customization;
  /**
   * Server codes for the travel types; index i pairs with isTypeChecks[i], so flags
   * {true,false,true,false} serialize as "SELFHELPTOUR,SELFDRIVETOUR".
   */
  private String[] typeWays = {"SELFHELPTOUR", "TOGETHERTOUR", "SELFDRIVETOUR", "CUSTOMTOUR"};
  private ImageView firstIV;
  private SmoothCheckBox firstCheckBox;
  private TextView firstTV;
  private ImageView secondIV;
  private SmoothCheckBox secondCheckBox;
  private TextView secondTV;
  private ImageView thirdIV;
  private SmoothCheckBox thirdCheckBox;
  private TextView thirdTV;
  private LoadingDialogRios loadingDialogRios;
  /**
   * Cached preferences; every use outside the save replies is null-checked, because the cache may
   * not hold a usable object.
   */
  private QueryLoveBean queryLoveBean;
  /**
   * Destinations the user has chosen; element i is shown as child i of choose, and removeChoose
   * deletes both by that shared index.
   */
  private List<QueryLoveBean.DataBean.UserLikeInfoBean.WannaRegionListBean> wannaChooseList = new ArrayList<>();
  private FlexboxLayout choose;
  private AutoLinearLayout advance;
  /**
   * Suggested destinations from request code 1; after filtering, element i is shown as child i of
   * advance, and removeWanna deletes both by that shared index.
   */
  private List<QueryLoveBean.DataBean.UserLikeInfoBean.WannaRegionListBean> wannaRegionList = new ArrayList<>();

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Views are bound by the init methods before any cached data is applied, because setType,
    // setTheme and setAddress write into those views.
    setContentView(R.layout.activity_collect_traveler_info);
    TextView back = (TextView) findViewById(R.id.tv_back_activity);
    TextView finishCollect = (TextView) findViewById(R.id.tv_finish_collect_shopping);
    finishCollect.setOnClickListener(this);
    back.setOnClickListener(this);
    initType();
    initTheme();
    initAddress();
    // The key must match the one back() and the 10086 branch of onSucceed write under.
    String datas = Utils.readObject(this, "collects_net_lc_info", String.class);
    queryLoveBean = GsonUtils.fromJson(datas, QueryLoveBean.class);
    if (queryLoveBean != null
        && queryLoveBean.getData() != null
        && queryLoveBean.getData().getUserLikeInfo() != null) {
      setType();
      setTheme();
      setAddress();

    }
  }

  /**
   * Restores chosen destinations from the cache as chips, then always requests suggestions, even
   * when nothing was cached.
   */
  private void setAddress() {
    if (queryLoveBean.getData().getUserLikeInfo().getWannaRegionList() != null && queryLoveBean
        .getData().getUserLikeInfo().getWannaRegionList().size() > 0) {
      wannaChooseList = queryLoveBean.getData().getUserLikeInfo().getWannaRegionList();
      for (int i = 0; i < wannaChooseList.size(); i++) {
        // Entries with a blank name are dropped and i is stepped back so the element shifted into
        // slot i is checked too; names [A, "", B] become [A, B].
        if (TextUtils.isEmpty(wannaChooseList.get(i).getRegionName())) {
          wannaChooseList.remove(i);
          i--;
        }
      }
      // Chips are added in list order so the shared-index rule with choose holds from the start.
      for (int i = 0; i < wannaChooseList.size(); i++) {
        addChooseView(i);
      }
    }
    // Request code 1 routes the reply to the suggestion branch of onSucceed.
    ToNet.getInstance().getWannaAddress(this, 1, this);
  }

  /**
   * Appends a chip for element i at the end of choose; callers pass the newest index, so chip
   * order follows list order.
   */
  private void addChooseView(int i) {
    FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.rightMargin = DisplayUtils.dpToPx(5, getResources());
    layoutParams.bottomMargin = DisplayUtils.dpToPx(10, getResources());
    layoutParams.leftMargin = DisplayUtils.dpToPx(5, getResources());
    ChoosedDestinationItemView choosedDestinationItemView = new ChoosedDestinationItemView(this);
    choosedDestinationItemView.setDeleteDestination(this);
    choosedDestinationItemView.setDatas(wannaChooseList.get(i).getRegionName());
    choose.addView(choosedDestinationItemView, layoutParams);
  }

  private void initAddress() {
    choose = (FlexboxLayout) findViewById(R.id.fl_choose_address);
    advance = (AutoLinearLayout) findViewById(R.id.all_advance_address);
    TextView addressMore = (TextView) findViewById(R.id.tv_traveler_address_more);
    addressMore.setOnClickListener(this);
  }

  /**
   * The checkboxes are made non-clickable so each whole row takes the tap; each checkbox's tag
   * later holds the theme index shown in its slot.
   */
  private void initTheme() {
    RelativeLayout firstTheme = (RelativeLayout) findViewById(R.id.rl_classic);
    RelativeLayout secondTheme = (RelativeLayout) findViewById(R.id.rl_culture);
    RelativeLayout thirdTheme = (RelativeLayout) findViewById(R.id.rl_nature);
    firstTheme.setOnClickListener(this);
    secondTheme.setOnClickListener(this);
    thirdTheme.setOnClickListener(this);
    TextView themeMore = (TextView) findViewById(R.id.tv_traveler_theme_type_more);
    themeMore.setOnClickListener(this);
    firstIV = (ImageView) findViewById(R.id.iv_classic);
    firstCheckBox = (SmoothCheckBox) findViewById(R.id.scb_classic);
    firstCheckBox.setClickable(false);
    firstTV = (TextView) findViewById(R.id.tv_classic);

    secondIV = (ImageView) findViewById(R.id.iv_culture);
    secondCheckBox = (SmoothCheckBox) findViewById(R.id.scb_culture);
    secondCheckBox.setClickable(false);
    secondTV = (TextView) findViewById(R.id.tv_culture);

    thirdIV = (ImageView) findViewById(R.id.iv_nature);
    thirdCheckBox = (SmoothCheckBox) findViewById(R.id.scb_nature);
    thirdCheckBox.setClickable(false);
    thirdTV = (TextView) findViewById(R.id.tv_nature);
  }

  private void initType() {
    selfHelp = (ImageView) findViewById(R.id.iv_self_help);
    together = (ImageView) findViewById(R.id.iv_together);
    selfDriving = (ImageView) findViewById(R.id.iv_self_driving);
    customization = (ImageView) findViewById(R.id.iv_customization);
    selfHelp.setOnClickListener(this);
    together.setOnClickListener(this);
    selfDriving.setOnClickListener(this);
    customization.setOnClickListener(this);
  }

  /**
   * A type is marked when any cached tour way equals its code, ignoring case; with no cached ways
   * the flags keep their values, and the icons are redrawn either way.
   */
  private void setType() {
    if (queryLoveBean.getData().getUserLikeInfo().getTourWays() != null && queryLoveBean.getData()
        .getUserLikeInfo().getTourWays().size() > 0) {
      List<String> tourWays = queryLoveBean.getData().getUserLikeInfo().getTourWays();
      int length = isTypeChecks.length;
      for (int i = 0; i < length; i++) {
        boolean flag = false;
        for (int j = 0; j < tourWays.size(); j++) {
          if (typeWays[i].equalsIgnoreCase(tourWays.get(j))) {
            flag = true;
            break;
          }
        }
        isTypeChecks[i] = flag;
      }
    }
    selfHelp.setImageResource(isTypeChecks[0] ? R.mipmap.self_help_check : R.mipmap.self_help_uncheck);
    together.setImageResource(isTypeChecks[1] ? R.mipmap.together_traveler_check : R.mipmap.together_traveler_uncheck);
    selfDriving.setImageResource(isTypeChecks[2] ? R.mipmap.self_driving_check : R.mipmap.self_driving_uncheck);
    customization.setImageResource(isTypeChecks[3] ? R.mipmap.customization_check : R.mipmap.customization_uncheck);
  }

  /**
   * Same matching as setType, but against ThemeTypeAdapter.netName; the three slots are redrawn
   * even when no themes were cached.
   */
  private void setTheme() {
    if (queryLoveBean.getData().getUserLikeInfo().getTourThemes() != null && queryLoveBean
        .getData().getUserLikeInfo().getTourThemes().size() > 0) {
      List<String> tourThemes = queryLoveBean.getData().getUserLikeInfo().getTourThemes();
      for (int i = 0; i < isThemeChecks.length; i++) {
        boolean flag = false;
        for (int j = 0; j < tourThemes.size(); j++) {
          if (ThemeTypeAdapter.netName[i].equalsIgnoreCase(tourThemes.get(j))) {
            flag = true;
            break;
          }
        }
        isThemeChecks[i] = flag;
      }
    }
    setThemeView();
  }

  // Shows checked themes first, then fills the remaining slots with unchecked ones
  private void setThemeView() {
    // With only themes 4 and 7 checked, slot one gets 4, slot two gets 7, and the second loop puts
    // theme 0, the first unchecked one, into slot three. With three or more checked, only the
    // first three by index are shown and the second loop is skipped.
    int count = 0;
    for (int i = 0; i < ThemeTypeAdapter.name.length; i++) {
      if (isThemeChecks[i]) {
        switch (count) {
          case 0:
            setFirstThemeView(i);
            count++;
            break;
          case 1:
            setSecondThemeView(i);
            count++;
            break;
          case 2:
            setThirdThemeView(i);
            count++;
            break;
          default:
            break;
        }
      }
    }
    if (count < 3) {
      for (int i = 0; i < ThemeTypeAdapter.name.length; i++) {
        if (!isThemeChecks[i]) {
          switch (count) {
            case 0:
              setFirstThemeView(i);
              count++;
              break;
            case 1:
              setSecondThemeView(i);
              count++;
              break;
            case 2:
              setThirdThemeView(i);
              // Returning here stops after the third slot, so later unchecked themes are not
              // placed.
              return;
            default:
              break;
          }
        }
      }
    }
  }

  /**
   * Stores i in the checkbox tag, which the rl_classic tap reads back to know which theme this
   * slot shows.
   */
  private void setFirstThemeView(int i) {
    firstIV.setImageResource(ThemeTypeAdapter.bgs[i]);
    firstCheckBox.setChecked(isThemeChecks[i],false);
    firstCheckBox.setTag(i);
    firstTV.setText(ThemeTypeAdapter.name[i]);
  }

  private void setSecondThemeView(int i) {
    secondIV.setImageResource(ThemeTypeAdapter.bgs[i]);
    secondCheckBox.setChecked(isThemeChecks[i],false);
    secondCheckBox.setTag(i);
    secondTV.setText(ThemeTypeAdapter.name[i]);
  }

  private void setThirdThemeView(int i) {
    thirdIV.setImageResource(ThemeTypeAdapter.bgs[i]);
    thirdCheckBox.setChecked(isThemeChecks[i],false);
    thirdCheckBox.setTag(i);
    thirdTV.setText(ThemeTypeAdapter.name[i]);
  }

  @Override
  public void onClick(View v) {
    // Suggestion TextViews built in onSucceed have no id case of their own, so their taps reach
    // the default branch.
    switch (v.getId()) {
      case R.id.tv_back_activity:
        back();
        break;
      case R.id.tv_finish_collect_shopping:
        // A positive points flag in the cache means points were already granted: save with code 0,
        // whose success leaves at once without the points popup.
        if (queryLoveBean != null && queryLoveBean.getData() != null
            && queryLoveBean.getData().getUserLikeInfo() != null
            && queryLoveBean.getData().getUserLikeInfo().getIsRecTourWayIntegral() > 0) {
          ToNet.getInstance().updateCollectInfo(this, 0, readyNet(), this);
          return;
        } else {
          // Otherwise save with 10086 only when at least one type, theme or destination is chosen;
          // with nothing chosen, a hint dialog opens and its answer comes back through confirm.
          if (getTypeResult() || getThemeResult() || (wannaChooseList != null
              && wannaChooseList.size() > 0)) {
            ToNet.getInstance().updateCollectInfo(this, 10086, readyNet(), this);
          } else {
            Utils.dialogHint(this,"提示","亲,填写信息可以获得300积分哦!","不了","继续填写",this);
          }
        }
        break;
      case R.id.iv_self_help:
        // Each type icon toggles its own flag and redraws only its own image.
        isTypeChecks[0] = !isTypeChecks[0];
        selfHelp.setImageResource(
            isTypeChecks[0] ? R.mipmap.self_help_check : R.mipmap.self_help_uncheck);
        break;
      case R.id.iv_together:
        isTypeChecks[1] = !isTypeChecks[1];
        together.setImageResource(
            isTypeChecks[1] ? R.mipmap.together_traveler_check : R.mipmap.together_traveler_uncheck);
        break;
      case R.id.iv_self_driving:
        isTypeChecks[2] = !isTypeChecks[2];
        selfDriving.setImageResource(
            isTypeChecks[2] ? R.mipmap.self_driving_check : R.mipmap.self_driving_uncheck);
        break;
      case R.id.iv_customization:
        isTypeChecks[3] = !isTypeChecks[3];
        customization.setImageResource(
            isTypeChecks[3] ? R.mipmap.customization_check : R.mipmap.customization_uncheck);
        break;
      case R.id.tv_traveler_theme_type_more:
        // The theme picker gets the current flags and answers with result code 100 and a new
        // array, handled in onActivityResult.
        Intent intent = new Intent(this, CollectTravelerTypeInfoActivity.class);
        intent.putExtra("isChooseDatas", isThemeChecks);
        startActivityForResult(intent, 0);
        break;
      case R.id.rl_classic:
        // The tag set by setFirstThemeView names the theme this slot shows now, so the tap toggles
        // that theme and redraws the slot.
        int firstIndex = (int) firstCheckBox.getTag();
        isThemeChecks[firstIndex] = !isThemeChecks[firstIndex];
        setFirstThemeView(firstIndex);
        break;
      case R.id.rl_culture:
        int second = (int) secondCheckBox.getTag();
        isThemeChecks[second] = !isThemeChecks[second];
        setSecondThemeView(second);
        break;
      case R.id.rl_nature:
        int thirdIndex = (int) thirdCheckBox.getTag();
        isThemeChecks[thirdIndex] = !isThemeChecks[thirdIndex];
        setThirdThemeView(thirdIndex);
        break;
      case R.id.tv_traveler_address_more:
        // A RESULT_OK reply from the destination search carries the chosen place as JSON under
        // "json".
        Intent addressIntent = new Intent(this, Traveler2Search.class);
        addressIntent.putExtra("type", "destination");
        startActivityForResult(addressIntent, 1000);
        break;
      default:
        if (v instanceof TextView) {
          String content = ((TextView) v).getText().toString();
          if (!TextUtils.isEmpty(content)) {
            // removeWanna also removes the tapped suggestion from the suggestion row; the bean is
            // then added as a chip only if the chosen list does not already contain it.
            QueryLoveBean.DataBean.UserLikeInfoBean.WannaRegionListBean wannaRegionListBean = removeWanna(
                content);
            if (!wannaChooseList.contains(wannaRegionListBean)) {
              wannaChooseList.add(wannaRegionListBean);
              addChooseView(wannaChooseList.size() - 1);
            }
          }
        }

        break;
    }
  }

  @NonNull
  private CollectInfoBean readyNet() {
    CollectInfoBean collectInfoBean = new CollectInfoBean();
    collectInfoBean.tourThemes = getTourThems();
    collectInfoBean.tourWays = getTourWays();
    collectInfoBean.wannaDestinationIds = wannaChooseList;
    loadingDialogRios = new LoadingDialogRios(this);
    loadingDialogRios.show();
    return collectInfoBean;
  }

  /**
   * Removes the first suggestion whose name matches ignoring case, together with the advance child
   * at the same index; when none matches, it returns a new bean with no fields set.
   */
  private QueryLoveBean.DataBean.UserLikeInfoBean.WannaRegionListBean removeWanna(String content) {
    int size = wannaRegionList.size();
    QueryLoveBean.DataBean.UserLikeInfoBean.WannaRegionListBean wannaRegionListBean = new QueryLoveBean.DataBean.UserLikeInfoBean.WannaRegionListBean();
    for (int i = 0; i < size; i++) {
      if (wannaRegionList.get(i).getRegionName().equalsIgnoreCase(content)) {
        wannaRegionListBean = wannaRegionList.remove(i);
        advance.removeViewAt(i);
        break;
      }
    }
    return wannaRegionListBean;
  }

  /**
   * Joins the codes of checked themes with commas; count makes the separator go only between
   * items, so two checked themes give "A,B" and none gives an empty string.
   */
  private String getTourThems() {
    int count = 0;
    StringBuilder stringBuilder = new StringBuilder();
    int length = isThemeChecks.length;
    for (int i = 0; i < length; i++) {
      if (isThemeChecks[i]) {
        if (count != 0) {
          stringBuilder.append(",");
        }
        stringBuilder.append(ThemeTypeAdapter.netName[i]);
        count++;
      }
    }
    return stringBuilder.toString();
  }

  /**
   * Same joining as getTourThems, using typeWays; checking types 0 and 3 gives
   * "SELFHELPTOUR,CUSTOMTOUR".
   */
  private String getTourWays() {
    int count = 0;
    StringBuilder stringBuilder = new StringBuilder();
    int length = isTypeChecks.length;
    for (int i = 0; i < length; i++) {
      if (isTypeChecks[i]) {
        if (count != 0) {
          stringBuilder.append(",");
        }
        stringBuilder.append(typeWays[i]);
        count++;
      }
    }
    return stringBuilder.toString();
  }

  /**
   * True when any of the ten themes is checked; the indexes are fixed, so the array needs at least
   * ten entries.
   */
  private boolean getThemeResult() {
    return isThemeChecks[0] || isThemeChecks[1] || isThemeChecks[2]
        || isThemeChecks[3] || isThemeChecks[4] || isThemeChecks[5]
        || isThemeChecks[6] || isThemeChecks[7] || isThemeChecks[8]
        || isThemeChecks[9];
  }

  private boolean getTypeResult() {
    return isTypeChecks[0] || isTypeChecks[1] || isTypeChecks[2] || isTypeChecks[3];
  }

  /**
   * A click value of 1 leaves without saving; any other value only closes the dialog so the user
   * can keep choosing.
   */
  @Override
  public void confirm(DialogHint dialog,int click) {
    if (click == 1) {
      back();
    } else {
      dialog.dismiss();
    }
  }

  @Override
  public void onBackPressed() {
    back();
  }

  /**
   * Writes queryLoveBean back to the cache, including changes a successful save copied into it,
   * then finishes with result code 4 and no data.
   */
  private void back() {
    Utils.saveObject(this, GsonUtils.toJson(queryLoveBean), "collects_net_lc_info");
    setResult(4, null);
    finish();
  }

  @Override public void onSucceed(int what, Response<String> response) throws JSONException {
    // The loading dialog is dismissed before parsing; only retcode "0" counts as success.
    dismissDialog();
    if (GsonUtils.fromJson(response.get(), BaseResponse.class).getRetcode()
        .equalsIgnoreCase("0")) {
      QueryLoveBean.DataBean.UserLikeInfoBean userLikeInfo;
      switch (what) {
        case 1:
          // Turns the suggestions into region beans, removes those already chosen, and renders the
          // rest as tappable TextViews in advance.
          SightList sightList = GsonUtils.fromJson(response.get(), SightList.class);

          if (sightList != null
              && sightList.getData() != null
              && sightList.getData().getHotDestinationVos() != null
              && sightList.getData().getHotDestinationVos().size() >= 0) {
            List<SightList.Data.SightListBean> sightListDatas = sightList.getData()
                .getHotDestinationVos();
            wannaRegionList = getWannaRegionList(sightListDatas);
            for (QueryLoveBean.DataBean.UserLikeInfoBean.WannaRegionListBean wanna : wannaChooseList) {
              // remove(Object) relies on the beans' equals, so a chosen destination leaves the
              // suggestions only when equal by that method.
              wannaRegionList.remove(wanna);
            }
            advance.removeAllViews();
            for (int i = 0; i < wannaRegionList.size(); i++) {
              //每一条的目的地
              String regionName = wannaRegionList.get(i).getRegionName();
              // Names that are empty or 15 characters and longer are removed rather than shown,
              // with i stepped back, so list index and advance child index stay in step.
              if (!TextUtils.isEmpty(regionName) && regionName.length() < 15) {
                PercentLinearLayout.LayoutParams layoutParams = new PercentLinearLayout.LayoutParams(
                    -2, -2);
                layoutParams.rightMargin = DisplayUtils.dpToPx(5, getResources());
                layoutParams.leftMargin = DisplayUtils.dpToPx(5, getResources());
                layoutParams.bottomMargin = DisplayUtils.dpToPx(8, getResources());
                TextView textView = new TextView(this);
                textView.setPadding(DisplayUtils.dpToPx(15, getResources()),
                    DisplayUtils.dpToPx(7, getResources()),
                    DisplayUtils.dpToPx(15, getResources()),
                    DisplayUtils.dpToPx(7, getResources()));
                textView.setText(regionName);
                textView.setBackgroundResource(R.drawable.wanna_address_bg);
                textView.setTextColor(Color.parseColor("#98a9ce"));
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(14);
                textView.setOnClickListener(this);
                advance.addView(textView, layoutParams);
              } else {
                wannaRegionList.remove(i);
                i--;
              }
            }
            // Keep only the regions that actually fit into the layout
            advance.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
              @Override public void onGlobalLayout() {
                // Runs once: the listener removes itself after the list is cut to the number of
                // children advance holds at that layout pass.
                wannaRegionList = wannaRegionList.subList(0, advance.getChildCount());
                advance.getViewTreeObserver().removeOnGlobalLayoutListener(this);
              }
            });
          }
          break;
        case 0:
          // This path starts only after onClick checked queryLoveBean and its user info. The saved
          // choices are copied in, 300 points are marked as granted, and the activity leaves.
          userLikeInfo = queryLoveBean.getData().getUserLikeInfo();
          userLikeInfo.setTourThemes(getTourThemeList());
          userLikeInfo.setTourWays(getTourWayList());
          userLikeInfo.setWannaRegionList(wannaChooseList);
          userLikeInfo.setIsRecTourWayIntegral(300);
          queryLoveBean.getData().setUserLikeInfo(userLikeInfo);
          back();
          break;
        case 10086:
          // The cache is updated and saved here only when it already exists; the points popup is
          // shown either way, and closing it leaves through onDismiss.
          if (queryLoveBean != null && queryLoveBean.getData() != null
              && queryLoveBean.getData().getUserLikeInfo() != null) {
            userLikeInfo = queryLoveBean.getData().getUserLikeInfo();
            userLikeInfo.setTourThemes(getTourThemeList());
            userLikeInfo.setTourWays(getTourWayList());
            userLikeInfo.setWannaRegionList(wannaChooseList);
            userLikeInfo.setIsRecTourWayIntegral(300);
            queryLoveBean.getData().setUserLikeInfo(userLikeInfo);
            Utils.saveObject(this, GsonUtils.toJson(queryLoveBean), "collects_net_lc_info");
          }
          GivePointPopupwindow givePointPopupwindow = new GivePointPopupwindow(this, R.mipmap.point300_bg);
          givePointPopupwindow.setOnDismissListener(this);
          givePointPopupwindow.show(getWindow().getDecorView());
          break;
        default:
          break;
      }
    } else {
      // Failures show a toast only for the save requests; a failed suggestion fetch gives no
      // message.
      if (what != 1) {
        ToastUtil.showToast(this, "保存失败，请检查你的网络是否正常！");
      }
    }
  }

  /**
   * List form of getTourWays for storing in the cached object, in typeWays order.
   */
  private List<String> getTourWayList() {
    List<String> datas = new ArrayList<>();
    int length = isTypeChecks.length;
    for (int i = 0; i < length; i++) {
      if (isTypeChecks[i]) {
        datas.add(typeWays[i]);
      }
    }
    return datas;
  }

  /**
   * List form of getTourThems, in ThemeTypeAdapter.netName order.
   */
  private List<String> getTourThemeList() {
    List<String> datas = new ArrayList<>();
    int length = isThemeChecks.length;
    for (int i = 0; i < length; i++) {
      if (isThemeChecks[i]) {
        datas.add(ThemeTypeAdapter.netName[i]);
      }
    }
    return datas;
  }

  /**
   * Copies level, id and name of each suggestion into a new region bean, keeping the server's
   * order.
   */
  private List<QueryLoveBean.DataBean.UserLikeInfoBean.WannaRegionListBean> getWannaRegionList(
      List<SightList.Data.SightListBean> sightListDatas) {
    List<QueryLoveBean.DataBean.UserLikeInfoBean.WannaRegionListBean> datas = new ArrayList<>();
    for (int i = 0; i < sightListDatas.size(); i++) {
      QueryLoveBean.DataBean.UserLikeInfoBean.WannaRegionListBean wannaBean = new QueryLoveBean.DataBean.UserLikeInfoBean.WannaRegionListBean();
      SightList.Data.SightListBean sightListBean = sightListDatas.get(i);
      wannaBean.setLevel(sightListBean.getLevel());
      wannaBean.setRegionId(sightListBean.getId());
      wannaBean.setRegionName(sightListBean.getName());
      datas.add(wannaBean);
    }
    return datas;
  }

  @Override public void onFailed(int what, String url, Object tag, Exception exception, int responseCode,
      long networkMillis) {
    // Mirrors the failure branch of onSucceed: the dialog is closed, and only the save requests
    // show a toast.
    dismissDialog();
    if (what == 0 || what == 10086) {
      ToastUtil.showToast(this, "保存失败，请检查你的网络是否正常！");
    }
  }

  private void dismissDialog() {
    if (null != loadingDialogRios && loadingDialogRios.isShowing()) {
      loadingDialogRios.dismiss();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    QueryLoveBean.DataBean.UserLikeInfoBean.WannaRegionListBean bean;
    // Dispatches on the result code rather than the request code: RESULT_OK comes from the
    // destination search and 100 from the theme picker.
    switch (resultCode) {
      case Activity.RESULT_OK:
        String json = data.getStringExtra("json");
        LogUtils.d("onActivityResult:" + json);
        Traveler2SearchInfo.List mDestinationInfo = GsonUtils
            .fromJson(json, Traveler2SearchInfo.List.class);
        if (mDestinationInfo != null) {
          bean = new QueryLoveBean.DataBean.UserLikeInfoBean.WannaRegionListBean();
          bean.setLevel(mDestinationInfo.destinationLevel);
          bean.setRegionName(mDestinationInfo.destinationName);
          bean.setRegionId(mDestinationInfo.destinationCode);
          // The picked destination is appended and its chip added at the same index, keeping the
          // rule removeChoose relies on.
          wannaChooseList.add(bean);
          addChooseView(wannaChooseList.size() - 1);
        }
        break;
      case 100:
        // The returned array replaces isThemeChecks and the three slots are redrawn from it,
        // checked themes first.
        this.isThemeChecks = data.getBooleanArrayExtra("isChooseDatas");
        setThemeView();
        break;
      default:
        break;
    }
  }

  /**
   * Matching is by the chip's text, not by the view passed in.
   */
  @Override public void deleteDesination(View view, String content) {
    removeChoose(content);
  }

  /**
   * Removes the first chosen destination whose name matches ignoring case, and the chip at the
   * same index in choose.
   */
  private void removeChoose(String content) {
    int size = wannaChooseList.size();
    for (int i = 0; i < size; i++) {
      if (wannaChooseList.get(i).getRegionName().equalsIgnoreCase(content)) {
        wannaChooseList.remove(i);
        choose.removeViewAt(i);
        break;
      }
    }
  }

  /**
   * Closing the points popup ends the activity through back(); the 10086 branch has already saved
   * the cache by then.
   */
  @Override public void onDismiss() {
    back();
  }
}
