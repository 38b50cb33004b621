/*
 * Lets the user set extra preferences for a line plan: sights to skip, one destination to pin, a
 * number of days for it and a start date. All choices live in the VoLineMoreSetting held by the
 * LineDataModel singleton. onCreate builds the list of destinations that can be pinned,
 * initDateToView and onResume copy the stored values into the views, and onClick writes the user's
 * picks back. Confirming needs a user from getUser_2(), otherwise login opens with request 3.
 * After that the steps run in a fixed order: saveRequireMore, then CalculateTraffic, then
 * CalculateRoute, then the dialog's finish listener, then the handler, which opens
 * TravelFrameworkActivity.
 */
package com.pelvobex.cn.ui.activity.line;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.common.widget.CalPlaneDialog;
import com.pelvobex.cn.model.CalculateTrafficModel;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.biz.IVoLineBaseBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.VoLineBaseImpl;
import com.pelvobex.cn.model.entity.line.VoLineMoreSetting;
import com.pelvobex.cn.model.entity.line.VoNameValue;
import com.pelvobex.cn.model.entity.line.VoRequireDestination;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.ui.activity.LoginRegisterActivity;
import com.pelvobex.cn.ui.widget.OptionPicker;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.pelvobex.cn.utils.MyDateUtils;
import com.jalredex.chat.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * 确认选择 - 更多选择
 */

public class MoreSettingActivity extends BaseActivity {

    private LinearLayout chooseUngoScenery;
    private RelativeLayout chooseAssignScenery;
    private TextView tvUnGoScenery;
    private ImageView daysCut, daysAdd;
    private TextView assignDate;
    private RelativeLayout chooseAssignDate;

    private DbManager dbManager;
    private IVoLineBaseBiz lineBaseBiz;
    private List<VoNameValue> nameValues = new ArrayList<>();
    /**
     * Set true at the end of onCreate and never reset, so every onResume after creation reloads
     * the skipped-sight list.
     */
    private boolean isOnCreate;
    private TextView assignPlace;
    private TextView dayNum;
    private LinearLayout llAssign;
    private LinearLayout llAssignText;
    /**
     * Created at the end of onCreate and shown through the traffic and route steps, where setState
     * moves it between states before it is dismissed.
     */
    private CalPlaneDialog calPlaneDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_setting);

        title = (TextView) findViewById(R.id.tv_title);
        title.setText(R.string.moreRequite);

        dbManager = x.getDb(PelvoBexApplication.getDaoConfig());
        chooseUngoScenery = (LinearLayout) findViewById(R.id.ll_choose_ungo_scenery_more_setting);
        chooseUngoScenery.setOnClickListener(this);
        chooseAssignScenery = (RelativeLayout) findViewById(R.id.rl_choose_assign_scenery_more_setting);
        chooseAssignScenery.setOnClickListener(this);
        tvUnGoScenery = (TextView) findViewById(R.id.tv_un_go_scenery_more_setting);
        daysAdd = (ImageView) findViewById(R.id.iv_days_add_more_setting);
        daysAdd.setOnClickListener(this);
        daysCut = (ImageView) findViewById(R.id.iv_days_cut_more_setting);
        daysCut.setOnClickListener(this);
        assignDate = (TextView) findViewById(R.id.tv_assign_date);
        chooseAssignDate = (RelativeLayout) findViewById(R.id.rl_choose_assign_date_more_setting);
        chooseAssignDate.setOnClickListener(this);
        assignPlace = (TextView) findViewById(R.id.tv_assign_place);
        dayNum = (TextView) findViewById(R.id.tv_days_num);
        llAssign = (LinearLayout) findViewById(R.id.ll_assign_singe);
        llAssignText = (LinearLayout) findViewById(R.id.ll_assign_singe_text);

        // Create the setting object before any getter below or in initDateToView dereferences it.
        if (LineDataModel.getInstance().getVoLineMoreSetting() == null)
            LineDataModel.getInstance().setVoLineMoreSetting(new VoLineMoreSetting());


        // Tie the setting to the current line id, so saveRequireMore stores it against this line.
        LineDataModel.getInstance().getVoLineMoreSetting().setLineId(LineDataModel.getInstance().getLineId());

        lineBaseBiz = new VoLineBaseImpl(this);

        next = (Button) findViewById(R.id.bt_confirm_more_setting);
        next.setOnClickListener(this);
        back = (ImageButton) findViewById(R.id.ib_back);
        back.setOnClickListener(this);


        // 去掉类型为 1 和 3 的目的地，剩下的才可指定景区
        tempList.addAll(LineDataModel.getInstance().getVoRequireDestinations());
        // Loop over the shared list while removing from the tempList copy, so the list being
        // iterated is never modified. For example, three destinations where two have type 1 or 3
        // leave one in tempList.
        for (VoRequireDestination bean : LineDataModel.getInstance().getVoRequireDestinations()) {
            if (bean.getType() == 1 ||
                    bean.getType() == 3) {
                tempList.remove(bean);
            }
        }
        // With fewer than two destinations left, both the pin control and its text are hidden. In
        // the three-destination example only one remains, so the section is hidden.
        if (tempList.size() < 2) {
            llAssign.setVisibility(View.GONE);
            llAssignText.setVisibility(View.GONE);
        }

        // Must run after the setting object exists above, since it reads the sight name, day count
        // and start date.
        initDateToView();

        isOnCreate = true;
        if (calPlaneDialog == null) {
            calPlaneDialog = new CalPlaneDialog(this);
        }
    }


    private void initDateToView() {
        // 填充值
        if (LineDataModel.getInstance().getDisListDestinations().size() > 0) {
            nameValues.clear();
            for (VoRequireDestination bean : LineDataModel.getInstance().getDisListDestinations()) {
                VoNameValue voNameValue = new VoNameValue();
                voNameValue.setId(bean.getSightId());
                voNameValue.setName(bean.getSightName());
                nameValues.add(voNameValue);
            }

            LineDataModel.getInstance().getVoLineMoreSetting().setDislikeSightList(nameValues);

            // Several names are joined with commas, the trailing comma is cut, and anything over
            // 10 characters is shortened. For example "AB","CD" gives "AB,CD," and then "AB,CD"; a
            // 14-character join keeps its first 10 characters plus "...".
            if (nameValues.size() > 1) {
                String nameStrs = "";
                for (VoNameValue data : nameValues) {
                    nameStrs += data.getName() + ",";
                }
                if (nameStrs.length() > 1) {
                    nameStrs = nameStrs.substring(0, nameStrs.length() - 1);
                }
                if (nameStrs.length() > 10) {
                    nameStrs = nameStrs.substring(0, 10) + "...";
                }
                tvUnGoScenery.setText(nameStrs);
            } else {
                tvUnGoScenery.setText(nameValues.get(0).getName());
            }
        } else {
            tvUnGoScenery.setText("请选择");
        }

        if (!TextUtils.isEmpty(LineDataModel.getInstance().getVoLineMoreSetting().getSightName())) {
            assignPlace.setText(LineDataModel.getInstance().getVoLineMoreSetting().getSightName());
        } else {
            assignPlace.setText("请选择");
        }


        dayNum.setText(LineDataModel.getInstance().getVoLineMoreSetting().getDateCount() + "");

        // The last day is the start plus dateCount − 1 days, so a start with a count of 3 ends two
        // days later and shows as "start至end". If getDateAfter returns an empty string, only the
        // start date is shown.
        if (!TextUtils.isEmpty(LineDataModel.getInstance().getVoLineMoreSetting().getStartDate())) {
            String lastDateStr = MyDateUtils.getDateAfter(LineDataModel.getInstance().getVoLineMoreSetting().getStartDate(),
                    LineDataModel.getInstance().getVoLineMoreSetting().getDateCount() - 1);
            if (TextUtils.isEmpty(lastDateStr)) {
                assignDate.setText(LineDataModel.getInstance().getVoLineMoreSetting().getStartDate());
            } else {
                assignDate.setText(LineDataModel.getInstance().getVoLineMoreSetting().getStartDate() + "至" + lastDateStr);
            }
        }
    }

    /**
     * Holds the destinations that can be pinned, filled in onCreate. Picker positions index
     * straight into this list.
     */
    private List<VoRequireDestination> tempList = new ArrayList<>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                // Back opens ConfirmChooseActivity explicitly instead of only finishing this
                // screen.
                Intent intent1 = new Intent(this, ConfirmChooseActivity.class);
                startActivity(intent1);
                this.finish();
                break;
            case R.id.ll_choose_ungo_scenery_more_setting:
                // Opens the sight search with the isDisLike flag. The chosen sights come back
                // through LineDataModel's skipped list, which onResume reads again.
                Intent intent = new Intent(this, SearchSceneryActivity.class);
                intent.putExtra("isDisLike", true);
                startActivity(intent);
                break;
            case R.id.rl_choose_assign_scenery_more_setting:
                // Labels are built in tempList order so that the position returned by the picker
                // selects the matching tempList entry.
                String tempStrs[] = new String[tempList.size()];
                for (int i = 0; i < tempList.size(); i++) {
                    tempStrs[i] = tempList.get(i).getSightName();
                }
                OptionPicker picker = new OptionPicker(this, tempStrs);
                picker.setOffset(2);
                // Index 1 exists whenever this row can be clicked, because the row is hidden
                // unless tempList holds at least two entries.
                picker.setSelectedIndex(1);
                picker.setTextSize(11);
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(String option, int position) {
                        // Copy the picked destination's type, sight and city into the setting. A
                        // nonzero sightId later makes saveRequireMore require a start date.
                        LineDataModel.getInstance().getVoLineMoreSetting().setType(tempList.get(position).getType());
                        LineDataModel.getInstance().getVoLineMoreSetting().setSightName(tempList.get(position).getSightName());
                        LineDataModel.getInstance().getVoLineMoreSetting().setSightId(tempList.get(position).getSightId());
                        LineDataModel.getInstance().getVoLineMoreSetting().setCityId(tempList.get(position).getCityId());
                        LineDataModel.getInstance().getVoLineMoreSetting().setCityName(tempList.get(position).getCityName());

                        assignPlace.setText(option);
                    }
                });
                picker.show();
                break;
            case R.id.iv_days_add_more_setting:
                // Add one day, capped at the base requirement's day count; with a base of 5 and a
                // current count of 5 it stays 5. The start date is cleared because the old start
                // may no longer fit the new length.
                LineDataModel.getInstance().getVoLineMoreSetting().setDateCount(LineDataModel.getInstance().getVoLineMoreSetting().getDateCount() < LineDataModel.getInstance().getVoLineBaseRequire().getDateCount() ? LineDataModel.getInstance().getVoLineMoreSetting().getDateCount() + 1 : LineDataModel.getInstance().getVoLineBaseRequire().getDateCount());
                dayNum.setText(LineDataModel.getInstance().getVoLineMoreSetting().getDateCount() + "");
                assignDate.setText("请选择日期");
                LineDataModel.getInstance().getVoLineMoreSetting().setStartDate(null);
                break;
            case R.id.iv_days_cut_more_setting:
                // Subtract one day, never going below 1. The start date is cleared for the same
                // reason as when adding a day.
                LineDataModel.getInstance().getVoLineMoreSetting().setDateCount(LineDataModel.getInstance().getVoLineMoreSetting().getDateCount() > 1 ? LineDataModel.getInstance().getVoLineMoreSetting().getDateCount() - 1 : 1);
                dayNum.setText(LineDataModel.getInstance().getVoLineMoreSetting().getDateCount() + "");
                assignDate.setText("请选择日期");
                LineDataModel.getInstance().getVoLineMoreSetting().setStartDate(null);
                break;
            case R.id.rl_choose_assign_date_more_setting:
                String[] datestemp = null;
                try {
                    // Lists every date from the base requirement's start to its end. A
                    // ParseException leaves the array null, and the picker is then skipped.
                    datestemp = MyDateUtils.getDatesInTow(LineDataModel.getInstance().getVoLineBaseRequire().getStartDate(), LineDataModel.getInstance().getVoLineBaseRequire().getEndDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (datestemp == null || datestemp.length == 0) {
                    return;
                }

                // 只保留能容纳指定天数的开始日期
                String[] dates = new String[datestemp.length - LineDataModel.getInstance().getVoLineMoreSetting().getDateCount() + 1];

                System.arraycopy(datestemp, 0, dates, 0, datestemp.length - LineDataModel.getInstance().getVoLineMoreSetting().getDateCount() + 1);

                if (dates == null || dates.length == 0) {
                    return;
                }

                OptionPicker picker1 = new OptionPicker(this, dates);
                picker1.setOffset(3);
                picker1.setSelectedIndex(0);
                picker1.setTextSize(11);
                picker1.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(String option, int position) {
                        // Store the picked start and show its end date computed the same way as in
                        // initDateToView.
                        LineDataModel.getInstance().getVoLineMoreSetting().setStartDate(option);
                        String lastDateStr = MyDateUtils.getDateAfter(option,
                                LineDataModel.getInstance().getVoLineMoreSetting().getDateCount() - 1);
                        if (TextUtils.isEmpty(lastDateStr)) {
                            assignDate.setText(option);
                        } else {
                            assignDate.setText(option + "至" + lastDateStr);
                        }
                    }
                });
                picker1.show();
                break;
            case R.id.bt_confirm_more_setting:
                // Without a user, login opens for request 3. onActivityResult resumes saving on
                // RESULT_OK, so confirming is not lost.
                if (PelvoBexApplication.getUser_2() == null) {
                    Intent intent3 = new Intent(this, LoginRegisterActivity.class);
                    startActivityForResult(intent3, 3);
                } else {
                    saveRequireMore();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 计算交通
     */
    private void CalculateTraffic() {
        // The loading dialog opened by saveRequireMore is closed here and replaced by
        // calPlaneDialog. Traffic types 1 and 3 set state 1; any other type shows the dialog
        // without setting a state.
        dismissLoadingDialog();
        if (LineDataModel.getInstance().getVoLineRequireTraffic().getTrafficType() == 1) {
            if (!calPlaneDialog.isShowing()) {
                calPlaneDialog.show();
                calPlaneDialog.setState(1);
            }
        } else if (LineDataModel.getInstance().getVoLineRequireTraffic().getTrafficType() == 3) {
            if (!calPlaneDialog.isShowing()) {
                calPlaneDialog.show();
                calPlaneDialog.setState(1);
            }
        } else {
            if (!calPlaneDialog.isShowing()) {
                calPlaneDialog.show();
            }
        }
        // The user id comes from getUser_2(), which the confirm branch checked before saving.
        lineBaseBiz.getCalculateTraffic(LineDataModel.getInstance().getLineId(), PelvoBexApplication.getUser_2().getUserId(), new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                // The traffic result is read from index 1 of the callback arguments.
                CalculateTrafficModel model = (CalculateTrafficModel) obj[1];
                PelvoBexLog.d(model.toString());

                // 按计算结果记录方案并计算线路框架
                switch (model.getData().getCalculateResult()) {
                    case 1:
                        CalculateRoute();
                        LineDataModel.getInstance().setPlaneModel(1);
                        break;
                    case 2:
                        CalculateRoute();
                        LineDataModel.getInstance().setPlaneModel(2);
                        break;
                    case 3:
                        CalculateRoute();
                        LineDataModel.getInstance().setPlaneModel(3);
                        break;
                    case 4:
                        CalculateRoute();
                        LineDataModel.getInstance().setPlaneModel(4);
                        break;
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                // On failure the dialog is closed so the user can press confirm again.
                PelvoBexApplication.ShowToast("亲，服务器刚刚忙晕了，请再尝试一次！");
                if (calPlaneDialog.isShowing())
                    calPlaneDialog.dismiss();
            }
        });
    }

    /**
     * 计算线路框架
     */
    private void CalculateRoute() {

        //切换到计算路由页面
        if (LineDataModel.getInstance().getVoLineRequireTraffic().getTrafficType() == 1) {
            if (calPlaneDialog.isShowing())
                calPlaneDialog.setState(1);
        } else {
            if (calPlaneDialog.isShowing())
                calPlaneDialog.setState(2);
        }

        lineBaseBiz.calculateRoute(LineDataModel.getInstance().getLineId(), new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                // A new calculation throws away the old route framework and the confirmed routes,
                // so the next screen rebuilds them. Framework form 1 is then set.
                if (LineDataModel.getInstance().getLineRouteModels() != null) {
                    LineDataModel.getInstance().getLineRouteModels().clear();
                    PelvoBexLog.d("重新计算，清空行程框架");
                }
                if (LineDataModel.getInstance().getConfirmRouteModelList() != null) {
                    LineDataModel.getInstance().getConfirmRouteModelList().clear();
                    PelvoBexLog.d("重新计算，清空行程确认");
                }
                LineDataModel.getInstance().setTravelFrameworkForm(1);
                // The finish listener is installed before the dialog switches to state 3. When the
                // dialog reports finishing, handler message 0 moves on to the next screen.
                calPlaneDialog.setListener(new CalPlaneDialog.OnFinishListener() {
                    @Override
                    public void onFinish() {
                        handler.sendEmptyMessage(0);
                    }
                });

                if (calPlaneDialog.isShowing())
                    calPlaneDialog.setState(3);
            }

            @Override
            public void onFailed(int resultCode, String message) {
                // Unlike the traffic failure, this one shows a long Toast bound to this activity,
                // then closes the dialog.
                Toast.makeText(MoreSettingActivity.this, "亲，服务器刚刚忙晕了，请再尝试一次！", Toast.LENGTH_LONG).show();

                if (calPlaneDialog.isShowing())
                    calPlaneDialog.dismiss();
            }
        });
    }

    /**
     * Runs on the main thread: it closes the dialog, opens TravelFrameworkActivity and finishes
     * this screen, so back does not return here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (calPlaneDialog.isShowing())
                calPlaneDialog.dismiss();
            Intent intent = new Intent(MoreSettingActivity.this, TravelFrameworkActivity.class);
            startActivity(intent);
            finish();
        }
    };

    /**
     * 保存更多选择数据
     */
    private void saveRequireMore() {
        // A pinned sight (nonzero sightId) requires a start date. Changing the day count clears
        // the start date, so the user must pick it again before saving.
        if (LineDataModel.getInstance().getVoLineMoreSetting().getSightId() != 0 && LineDataModel.getInstance().getVoLineMoreSetting().getStartDate() == null) {
            PelvoBexApplication.ShowToast("请选择指定游玩日期");
            return;
        }

        // This loading dialog is closed either on failure below or at the start of
        // CalculateTraffic on success.
        showLoadingDialog();

        lineBaseBiz.saveRequireMore(LineDataModel.getInstance().getVoLineMoreSetting(), new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                CalculateTraffic();
            }

            @Override
            public void onFailed(int resultCode, String message) {
                PelvoBexApplication.ShowToast("亲，服务器刚刚忙晕了，请再尝试一次！");
                dismissLoadingDialog();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Refreshes the skipped sights after returning from the search screen. Unlike
        // initDateToView, an empty list is handled here, showing the placeholder.
        if (isOnCreate) {
            // 填充值
            nameValues.clear();
            for (VoRequireDestination bean : LineDataModel.getInstance().getDisListDestinations()) {
                VoNameValue voNameValue = new VoNameValue();
                voNameValue.setId(bean.getSightId());
                voNameValue.setName(bean.getSightName());
                nameValues.add(voNameValue);
            }
            LineDataModel.getInstance().getVoLineMoreSetting().setDislikeSightList(nameValues);

            if (nameValues.isEmpty()) {
                tvUnGoScenery.setText("请选择");
            } else if (nameValues.size() > 1) {
                String nameStrs = "";
                for (VoNameValue voNameValue : nameValues) {
                    nameStrs += voNameValue.getName() + ",";
                }
                if (nameStrs.length() > 1) {
                    nameStrs = nameStrs.substring(0, nameStrs.length() - 1);
                }
                if (nameStrs.length() > 10) {
                    nameStrs = nameStrs.substring(0, 10) + "...";
                }
                tvUnGoScenery.setText(nameStrs);
            } else {
                tvUnGoScenery.setText(nameValues.get(0).getName());
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2 stores only the returned "startDate" extra and shows it without an end date.
        // Request 3 follows a successful login and retries the save.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2:
                    LineDataModel.getInstance().getVoLineMoreSetting().setStartDate(data.getStringExtra("startDate"));
                    assignDate.setText(LineDataModel.getInstance().getVoLineMoreSetting().getStartDate());

                    break;
                case 3:
                    saveRequireMore();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing is wrapped in try so a failure while the dialog's window is torn down is only
        // logged and does not stop onDestroy.
        try {
            calPlaneDialog.dismiss();
        } catch (Exception e) {
            LogUtils.d("calPlaneDialog取消失败！");
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics pause, paired with the MobclickAgent.onResume call in onResume.
        MobclickAgent.onPause(this);
    }
}
