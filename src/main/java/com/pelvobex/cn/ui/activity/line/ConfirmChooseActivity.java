/*
 * Shows a read-only summary of the trip requirements held in the LineDataModel singleton: cities,
 * dates, day count, adult and child counts, and the chosen destinations. When a logged-in user
 * taps the start button, it runs two server calculations in sequence. CalculateTraffic sends the
 * line id and user id, and on a result code of 1 to 4 hands off to CalculateRoute. CalculateRoute
 * clears the previously stored route and confirmation lists and moves the CalPlaneDialog to state
 * 3. When the dialog reports that it has finished, a message to the handler closes it, opens
 * TravelFrameworkActivity and finishes this screen.
 */
package com.pelvobex.cn.ui.activity.line;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.common.widget.CalPlaneDialog;
import com.pelvobex.cn.model.CalculateTrafficModel;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.biz.IVoLineBaseBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.VoLineBaseImpl;
import com.pelvobex.cn.model.entity.line.VoRequireDestination;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.ui.widget.SceneryPoint;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ConfirmChooseActivity extends BaseActivity {

    @BindView(R.id.tv_start_city_more_preference) TextView tvStartCityMorePreference;
    @BindView(R.id.tv_end_city_more_preference) TextView tvEndCityMorePreference;
    @BindView(R.id.tv_check_more_confirm_choose) TextView tvCheckMoreConfirmChoose;
    @BindView(R.id.tv_start_date) TextView tvStartDate;
    @BindView(R.id.tv_end_date) TextView tvEndDate;
    @BindView(R.id.tv_person_count_confirm_choose) TextView tvPersonCountConfirmChoose;
    @BindView(R.id.tv_adult_num) TextView tvAdultNum;
    @BindView(R.id.tv_children_num) TextView tvChildrenNum;
    @BindView(R.id.bt_more_setting) Button btMoreSetting;
    @BindView(R.id.bt_start_diy) Button btStartDiy;
    @BindView(R.id.tv_date_count_confirm_choose) TextView tvDateCountConfirmChoose;
    /**
     * Row container for the destination grid; every rebuild removes all its children before adding
     * one inflated scenery_point_view per grid row.
     */
    private LinearLayout llSceneryGroup;
    private CalPlaneDialog calPlaneDialog;

    /**
     * Local copy of the model's destinations, filled once by addSceneryPoint and read again by the
     * expand and collapse listeners, so later additions to or removals from the model's own list
     * are not reflected here.
     */
    private List<VoRequireDestination> voRequireDestinationList = new ArrayList<>();

    private IVoLineBaseBiz lineBaseBiz;
    /**
     * True from the start of a traffic request until its success or failure callback, so repeated
     * taps on the start button send at most one traffic request at a time.
     */
    private boolean isCalculateing;

    /**
     * Collapse link, made visible when the grid is expanded and hidden again when it is collapsed.
     */
    private TextView tvPickUp;

    /**
     * Created while the activity is constructed, so handleMessage runs on that thread's looper;
     * the only sender shown is the dialog's finish listener in CalculateRoute, and the message
     * content is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog may already be closed, so it is dismissed only while showing, before the
            // screen is left.
            if (calPlaneDialog.isShowing()) {
                calPlaneDialog.dismiss();
            }
            startActivity(new Intent(ConfirmChooseActivity.this, TravelFrameworkActivity.class));
            finish();
        }
    };

    /**
     * Same view as the bound btStartDiy, looked up again so that its listener can be reset in
     * onCreate.
     */
    private Button buttonStartDIY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without base requirements in the model there is nothing to summarise, so the activity
        // finishes before inflating the layout, and every later step, including creating the
        // dialog, is skipped.
        if(LineDataModel.getInstance().getVoLineBaseRequire() == null) {
            finish();
        } else {
            setContentView(R.layout.activity_confirm_choose);
            // Binding must follow setContentView; it fills the @BindView fields used below and
            // installs debounced click listeners, some of which are replaced further down.
            ButterKnife.bind(this);
            // title and back are fields inherited from BaseActivity.
            title = (TextView) findViewById(R.id.tv_title);
            title.setText("确认你的选择");

            lineBaseBiz = new VoLineBaseImpl(this);

            buttonStartDIY = (Button) findViewById(R.id.bt_start_diy);
            // Replaces the listener that bind installed on this button, so taps reach onClick
            // directly; this activity must therefore itself be a View.OnClickListener.
            buttonStartDIY.setOnClickListener(this);

            back = (ImageButton) findViewById(R.id.ib_back);
            // Same replacement of the bound listener for the back button.
            back.setOnClickListener(this);

            tvPickUp = (TextView) findViewById(R.id.tv_pick_up_confirm_choose);

            llSceneryGroup = (LinearLayout) findViewById(R.id.ll_scenery_point_group);

            tvStartCityMorePreference.setText(LineDataModel.getInstance().getVoLineBaseRequire().getStartCityName());
            tvEndCityMorePreference.setText(LineDataModel.getInstance().getVoLineBaseRequire().getBackCityName());
            // Numbers are concatenated with an empty string because setText(int) would treat the
            // value as a string resource id.
            tvDateCountConfirmChoose.setText(LineDataModel.getInstance().getVoLineBaseRequire().getDateCount() + "");
            tvStartDate.setText(LineDataModel.getInstance().getVoLineBaseRequire().getStartDate());
            tvEndDate.setText(LineDataModel.getInstance().getVoLineBaseRequire().getEndDate());
            tvPersonCountConfirmChoose.setText(LineDataModel.getInstance().getVoLineBaseRequire().getTotalPerson()+ "");
            tvAdultNum.setText(LineDataModel.getInstance().getVoLineBaseRequire().getAdultNum() + "");
            tvChildrenNum.setText(LineDataModel.getInstance().getVoLineBaseRequire().getChildNum() + "");

            // Must run after the bind and the findViewById calls, because it uses
            // tvCheckMoreConfirmChoose, llSceneryGroup and tvPickUp.
            addSceneryPoint();

            if (calPlaneDialog == null) {
                calPlaneDialog = new CalPlaneDialog(this);
            }
        }
    }

    /**
     * Copies the model's destinations and lays them out four per row, with one SceneryPoint per
     * row. With eight or fewer destinations all of them are shown. With more, only the first eight
     * are shown, and the check-more and pick-up links switch between the full grid and those
     * eight.
     */
    private void addSceneryPoint() {
        voRequireDestinationList.addAll(LineDataModel.getInstance().getVoRequireDestinations());


            if (voRequireDestinationList.size() <= 8) {
                tvCheckMoreConfirmChoose.setVisibility(View.GONE);
                int j = -1;
                // Integer division plus one gives the row count: 6 destinations make 6 / 4 + 1 = 2
                // rows, filled as [0][0..3] and [1][0..1], with [1][2] and [1][3] left null; an
                // empty list yields one row of four nulls.
                String[][] sceneryGrid = new String[voRequireDestinationList.size() / 4 + 1][4];

                for (int i = 0; i < voRequireDestinationList.size(); i++) {
                    // j starts at -1 and advances at indices 0, 4 and 8, so index i lands in row i
                    // / 4, column i % 4.
                    if (i % 4 == 0) {
                        j++;
                    }

                    // isAuto 为 1 时显示省份名，否则显示景点名
                    if (voRequireDestinationList.get(i).getIsAuto() == 1) {
                        sceneryGrid[j][i % 4] = voRequireDestinationList.get(i).getProvinceName();
                    } else {
                        sceneryGrid[j][i % 4] = voRequireDestinationList.get(i).getSightName();
                    }
                }

                // Cleared first so that a rebuild never stacks new rows under an earlier grid.
                llSceneryGroup.removeAllViews();

                for (String[] sceneryGrid1 : sceneryGrid) {
                    // Inflated with a null parent, so layout parameters declared on the layout's
                    // root are not applied before addView.
                    View v = LayoutInflater.from(this).inflate(R.layout.scenery_point_view, null);            
                    SceneryPoint sceneryPoint = (SceneryPoint) v.findViewById(R.id.sp_scenery_point);
                    sceneryPoint.setScenerys(sceneryGrid1);
                    llSceneryGroup.addView(v);
                }
            } else {
                tvCheckMoreConfirmChoose.setVisibility(View.VISIBLE);
                int j = -1;
                // Three rows are allocated; the loop below fills rows 0 and 1 with indices 0 to 7.
                String[][] sceneryGrid = new String[3][4];
    
                // Bounded at 8 rather than the list size; this branch guarantees more than eight
                // entries, so get(i) stays in range.
                for (int i = 0; i < 8; i++) {
                    if (i % 4 == 0) {
                        j++;
                    }
                    // isAuto 为 1 时显示省份名，否则显示景点名
                    if (voRequireDestinationList.get(i).getIsAuto() == 1) {
                        sceneryGrid[j][i % 4] = voRequireDestinationList.get(i).getProvinceName();
                    } else {
                        sceneryGrid[j][i % 4] = voRequireDestinationList.get(i).getSightName();
                    }
                }
    
                llSceneryGroup.removeAllViews();
    
    
                for (String[] sceneryGrid1 : sceneryGrid) {
                    View v = LayoutInflater.from(this).inflate(R.layout.scenery_point_view, null);            
                    SceneryPoint sceneryPoint = (SceneryPoint) v.findViewById(R.id.sp_scenery_point);
                    sceneryPoint.setScenerys(sceneryGrid1);
                    llSceneryGroup.addView(v);
                }
                // Replaces the debounced listener that bind put on this view. Expanding rebuilds
                // the grid from the whole list with the same row arithmetic as the eight-or-fewer
                // branch, and swaps the check-more link for the pick-up link.
                tvCheckMoreConfirmChoose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvCheckMoreConfirmChoose.setVisibility(View.GONE);
                        tvPickUp.setVisibility(View.VISIBLE);
                        int l = -1;
                        String[][] sceneryGrid = new String[voRequireDestinationList.size() / 4 + 1][4];
    
                        for (int i = 0; i < voRequireDestinationList.size(); i++) {
                            if (i % 4 == 0) {
                                l++;
                            }
                            
                            if (voRequireDestinationList.get(i).getIsAuto() == 1) {
                                sceneryGrid[l][i % 4] = voRequireDestinationList.get(i).getProvinceName();
                            } else {
                                sceneryGrid[l][i % 4] = voRequireDestinationList.get(i).getSightName();
                            }
                        }
    
                        llSceneryGroup.removeAllViews();
                        for (String[] sceneryGrid1 : sceneryGrid) {
                            View view = LayoutInflater.from(ConfirmChooseActivity.this).inflate(R.layout.scenery_point_view, null);            
                            SceneryPoint sceneryPoint = (SceneryPoint) view.findViewById(R.id.sp_scenery_point);
                            sceneryPoint.setScenerys(sceneryGrid1);
                            llSceneryGroup.addView(view);
                        }
                    }
                });
    
                // Collapsing restores the eight-entry grid and swaps the links back; this listener
                // is set only in this branch, so with eight or fewer destinations this method
                // gives tvPickUp none.
                tvPickUp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvCheckMoreConfirmChoose.setVisibility(View.VISIBLE);
                        tvPickUp.setVisibility(View.GONE);
                        int l = -1;
                        String[][] sceneryGrid = new String[3][4];
    
                        for (int i = 0; i < 8; i++) {
                            if (i % 4 == 0) {
                                l++;
                            }
                            
                            if (voRequireDestinationList.get(i).getIsAuto() == 1) {
                                sceneryGrid[l][i % 4] = voRequireDestinationList.get(i).getProvinceName();
                            } else {
                                sceneryGrid[l][i % 4] = voRequireDestinationList.get(i).getSightName();
                            }
                        }
    
                        llSceneryGroup.removeAllViews();
                        for (String[] sceneryGrid1 : sceneryGrid) {
                            View view = LayoutInflater.from(ConfirmChooseActivity.this).inflate(R.layout.scenery_point_view, null);            
                            SceneryPoint sceneryPoint = (SceneryPoint) view.findViewById(R.id.sp_scenery_point);
                            sceneryPoint.setScenerys(sceneryGrid1);
                            llSceneryGroup.addView(view);
                        }
                    }
                });
            }
    }

    /**
     * 计算交通
     */
    private void CalculateTraffic() {
        // A tap during an outstanding request is ignored entirely.
        if (!isCalculateing) {
            isCalculateing = true;
            // Traffic types 1 and 3 show the dialog in state 1, and any other type shows it
            // without setting a state; the isShowing checks leave a dialog that is already visible
            // untouched.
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
            // getUser_2() must be non-null here; onClick checks it before calling, and the other
            // caller is onActivityResult.
            lineBaseBiz.getCalculateTraffic(LineDataModel.getInstance().getLineId(), PelvoBexApplication.getUser_2().getUserId(), new OnBizListener() {
                @Override
                public void onSuccess(Object... obj) {
                    isCalculateing = false;
                    // The listener receives its result at index 1 of the varargs, cast to
                    // CalculateTrafficModel; a different type there throws ClassCastException.
                    CalculateTrafficModel calculateTrafficModel = (CalculateTrafficModel) obj[1];
                    PelvoBexLog.d(calculateTrafficModel.toString());

                    // Results 1 to 4 each start the route calculation and store the same code as
                    // the plane model; any other value matches no case, so nothing more happens in
                    // this callback.
                    switch (calculateTrafficModel.getData().getCalculateResult()) {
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
                    showToast("亲，服务器刚刚忙晕了，请再尝试一次！");
                    // Clearing the flag lets the user retry with another tap.
                    isCalculateing = false;
                    if (calPlaneDialog.isShowing()) {
                        calPlaneDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * 计算行程框架
     */
    private void CalculateRoute() {

        // Type 1 keeps the dialog at state 1 during the route step, and every other type moves it
        // to state 2; neither call reopens a dialog that has been dismissed.
        if (LineDataModel.getInstance().getVoLineRequireTraffic().getTrafficType() == 1) {
            if (calPlaneDialog.isShowing()) {
                calPlaneDialog.setState(1);
            }
        } else {
            if (calPlaneDialog.isShowing()) {
                calPlaneDialog.setState(2);
            }
        }

        lineBaseBiz.calculateRoute(LineDataModel.getInstance().getLineId(), new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                // 如果之前计算过一次行程框架，并修改了再重新计算，此时要清空以前生成的行程框架
                if (LineDataModel.getInstance().getLineRouteModels() != null) {
                    LineDataModel.getInstance().getLineRouteModels().clear();
                    PelvoBexLog.d("重新计算，清空行程框架");
                }
                if (LineDataModel.getInstance().getConfirmRouteModelList() != null) {
                    LineDataModel.getInstance().getConfirmRouteModelList().clear();
                    PelvoBexLog.d("重新计算，清空行程确认");
                }
                LineDataModel.getInstance().setTravelFrameworkForm(2);
                // Registered before state 3 is set, so it is attached by the time the dialog
                // reaches that state; its onFinish goes through the handler to leave the screen.
                calPlaneDialog.setListener(new CalPlaneDialog.OnFinishListener() {
                    @Override
                    public void onFinish() {
                        handler.sendEmptyMessage(0);
                    }
                });

                if (calPlaneDialog.isShowing()) {
                    calPlaneDialog.setState(3);
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                // isCalculateing was already cleared when the traffic result arrived, so after
                // this failure a tap on the start button runs both steps again.
                Toast.makeText(ConfirmChooseActivity.this, "亲，服务器刚刚忙晕了，请再尝试一次！", Toast.LENGTH_LONG).show();
                if (calPlaneDialog.isShowing()) {
                    calPlaneDialog.dismiss();
                }
            }
        });
    }

    @Override
    @OnClick({R.id.tv_check_more_confirm_choose,R.id.tv_pick_up_confirm_choose, R.id.bt_more_setting, R.id.bt_start_diy, R.id.ib_back})
    public void onClick(View v) {

        // Only the back, more-setting and start ids have cases; the check-more and pick-up ids
        // listed in @OnClick fall through with no action.
        switch (v.getId()) {
            case R.id.ib_back:
                // Back starts SceneryPreferenceActivity and finishes this one, instead of only
                // returning to whatever lies below it on the stack.
                startActivity(new Intent(this, SceneryPreferenceActivity.class));
                finish();
                break;
            case R.id.bt_more_setting:
                startActivity(new Intent(this, MoreSettingActivity.class));
                finish();
                break;
            case R.id.bt_start_diy:
                // Without a logged-in user, control passes to AiyouUtils.openLogin with "Diy"
                // instead of starting the calculation.
                if(PelvoBexApplication.getUser_2() == null) {
                    AiyouUtils.openLogin(this, "Diy");
                } else {
                    CalculateTraffic();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request code 1 starts the traffic calculation; other codes and
        // non-OK results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    CalculateTraffic();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // calPlaneDialog is still null when onCreate finished early, so the exception from dismiss
        // is logged and swallowed so that super.onDestroy still runs.
        try {
            calPlaneDialog.dismiss();
        } catch (Exception e) {
            LogUtils.d("calPlaneDialog取消失败！");
        }
        super.onDestroy();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Reports the page resume to the Umeng analytics agent, paired with the onPause call
        // below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
