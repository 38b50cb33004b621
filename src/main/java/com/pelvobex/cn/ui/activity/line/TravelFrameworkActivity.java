/*
 * Shows a trip as a day-by-day list with a strip of day buttons (D1, D2, …) above it. Both views
 * read and write the route list held by the LineDataModel singleton. When the cached days don't
 * match the required day count, every day is reloaded on its own thread. Each result is posted to
 * a main-thread handler, which adds that day's button and refreshes the adapter. The next button
 * checks that the middle days have content, then saves either the framework or the adjusted route
 * and opens ChooseServiceOfLineActivity. EventBus events can trigger a server-side recalculation
 * or a plain reload.
 */
package com.pelvobex.cn.ui.activity.line;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.common.widget.RecaluteLoadingDialog;
import com.pelvobex.cn.entity.events.ReCalculateRouteEvent;
import com.pelvobex.cn.entity.events.ReLoadRouteEvent;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.LineRouteModel;
import com.pelvobex.cn.model.biz.IVoLineBaseBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.VoLineBaseImpl;
import com.pelvobex.cn.model.entity.line.VoLineBaseRequire;
import com.pelvobex.cn.model.entity.line.VoLineRoute;
import com.pelvobex.cn.model.entity.line.VoRequireDestination;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.ui.adapter.TravelFrameworkAdapter;
import com.pelvobex.cn.ui.dialog.AlreadySaveRouteDialog;
import com.pelvobex.cn.ui.dialog.ReCalculateRouteDialog;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.pelvobex.cn.utils.ShareSDKUtils;
import com.pelvobex.cn.utils.Tags;
import com.pelvobex.newpro.util.ListUtils;
import com.jalredex.chat.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.DbManager;
import org.xutils.db.sqlite.SqlInfo;
import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * Listens to the adapter as its DataChangeListener, so edits made in list rows are written back
 * into the shared route list, and a change of visible day highlights the matching day button.
 */
public class TravelFrameworkActivity extends BaseActivity implements TravelFrameworkAdapter.DataChangeListener {

    private HorizontalScrollView mHorizontalScrollView;
    // 行程框架
    private ListView listViewTravelFramework;
    private TravelFrameworkAdapter frameworkAdapter;
    /**
     * Static flag that is reset to false after a full reload in onCreate and by either choice in
     * the next-button dialog; when it is true at the next button, the user must choose between
     * recalculating and confirming the route.
     */
    public static boolean isChangeFramework = false;
    private boolean isLoadDataFinish;
    /**
     * Day numbers that already have a button, kept sorted so buttons appear in day order even
     * though load threads finish in any order.
     */
    private List<Integer> DayNoList = new ArrayList<>();
    /**
     * Threads started by the latest queryLineRoute; onDestroy interrupts the ones still alive.
     */
    private List<LoadDataThread> threadList = new ArrayList<>();
    /**
     * Buttons in the same order as DayNoList; setButtonBackground indexes into it, so index i is
     * day i+1 only once every day has loaded.
     */
    private List<Button> buttonList = new ArrayList<>();
    private LinearLayout DayNums;
    private IVoLineBaseBiz lineBaseBiz;
    private ImageButton btBackToHome, btShare;
    private ShareSDKUtils shareSDKUtils;
    int i = 1;
    private RecaluteLoadingDialog recaluteLoadingDialog;
    private int ModelPosiTion;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_framework);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("行程框架");
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.hsv_day_indicator);
        listViewTravelFramework = (ListView) findViewById(R.id.lv_travel_framework);
        DayNums = (LinearLayout) findViewById(R.id.ll_day_nums_framework);
        back = (ImageButton) findViewById(R.id.ib_back);
        back.setOnClickListener(this);
        lineBaseBiz = new VoLineBaseImpl(this);
        // The adapter receives this same list instance, so the list must exist before the adapter
        // is built.
        if (LineDataModel.getInstance().getLineRouteModels() == null) {
            LineDataModel.getInstance().setLineRouteModels(new ArrayList<LineRouteModel>());
        }

        frameworkAdapter = new TravelFrameworkAdapter(this, LineDataModel.getInstance().getLineRouteModels());
        listViewTravelFramework.setAdapter(frameworkAdapter);
        next = (Button) findViewById(R.id.bt_next_travel_framework);
        next.setOnClickListener(this);
        btBackToHome = (ImageButton) findViewById(R.id.ib_back_to_home);
        btBackToHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LineDataModel.getInstance().ClearFirstStageData();
                AlreadySaveRouteDialog dialog = new AlreadySaveRouteDialog(TravelFrameworkActivity.this);
                dialog.setDismissListener(new AlreadySaveRouteDialog.DismissListener() {
                    @Override
                    public void onDismiss() {
                        finish();
                    }
                });
                dialog.show();
            }
        });

        // Recomputes the Taiwan flags from the current requirement before deciding whether to
        // reload.
        VoLineBaseRequire lbr = LineDataModel.getInstance().getVoLineBaseRequire();
        if (lbr != null) {
            LineDataModel.getInstance().isOnlyContainTaiWan = isOnlyTaiwan(lbr);
            LineDataModel.getInstance().isContainTaiWan = isContainTaiwan(lbr);
        }
        // A reload happens only when a requirement exists and the cached route count differs from
        // its day count. For example, 5 cached models against 7 required days clears the list and
        // fetches all 7 days. Otherwise the buttons D1..Dn are rebuilt from the cached models
        // without any query.
        if (lbr != null && LineDataModel.getInstance().getLineRouteModels().size() != lbr.getDateCount()) {
            LineDataModel.getInstance().setCalculateRoute(true);
            LineDataModel.getInstance().getLineRouteModels().clear();
            queryLineRoute();
            isChangeFramework = false;
        } else {
            for (int i=0;i< LineDataModel.getInstance().getLineRouteModels().size();i++){
                addButton(i+1);
            }
        }
        // 分享
        btShare = (ImageButton) findViewById(R.id.ib_share);
        btShare.setOnClickListener(this);
        shareSDKUtils = new ShareSDKUtils(this);
        // Subscribes to ReCalculateRouteEvent and ReLoadRouteEvent; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * 是否是只有去台湾的需求
     */
    private boolean isOnlyTaiwan(VoLineBaseRequire lbr) {
        // Returns false at the first destination whose province is not "台湾", so [台湾, 福建] gives
        // false. A null or empty list gives true.
        List<VoRequireDestination> destinationList = lbr.getDestinationList();
        if (destinationList != null && destinationList.size() > 0) {
            for (VoRequireDestination vo : destinationList) {
                if (!vo.getProvinceName().equals("台湾")) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    private boolean isContainTaiwan(VoLineBaseRequire lbr) {
        // Returns true at the first destination in "台湾". A null or empty list gives false, so on
        // an empty list this disagrees with isOnlyTaiwan, which returns true.
        List<VoRequireDestination> destinationList = lbr.getDestinationList();
        if (destinationList != null && destinationList.size() > 0) {
            for (VoRequireDestination vo : destinationList) {
                if (vo.getProvinceName().equals("台湾")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否是只有去台湾的路线
     */
    private boolean isOnlyContainTaiwan() throws DbException {
        List<LineRouteModel> lineRouteModels = LineDataModel.getInstance().getLineRouteModels();
        if (lineRouteModels != null && lineRouteModels.size() > 0) {
            DbManager dbManager = x.getDb(PelvoBexApplication.getDaoConfig());
            if (dbManager != null) {
                List<DbModel> dbModelAll = dbManager.findDbModelAll(new SqlInfo("select * from hlscenery where provinceName =='台湾'"));
                List<String> allCities = new ArrayList<>();
                if (dbModelAll != null) {
                    for (DbModel model : dbModelAll) {
                        String sightName = model.getString("sightName");
                        allCities.add(sightName);
                    }
                }
                for (LineRouteModel lineModle : lineRouteModels) {
                    VoLineRoute data = lineModle.getData();
                    if (data != null && allCities != null && allCities.size() > 0) {
                        List<String> citys = data.getCitys();
                        for (String city : citys) {
                            if (!ListUtils.hasContain(allCities, city)) {
                                return false;
                            }
                        }
                    }
                }
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * 在顶部的日期框那添加按钮
     */
    private void addButton(int buttonP) {
        // Appends the day and sorts, then rebuilds the whole row from DayNoList. For example, if
        // days arrive in the order 3, 1, 2, the row shows [D3], then [D1, D3], then [D1, D2, D3].
        DayNoList.add(buttonP);
        Collections.sort(DayNoList);
        DayNums.removeAllViews();
        buttonList.clear();
        for (final Integer p : DayNoList) {
            View view = LayoutInflater.from(this).inflate(R.layout.date_button, null);
            final Button button = (Button) view.findViewById(R.id.bt_date);
            button.setText("D" + p);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Highlights button p-1, then scrolls the list to the row where that day
                    // starts. The row comes from the adapter's static dayPositions list, which
                    // maps day index to row position.
                    setButtonBackground(p.intValue() - 1);
                    int i1 = p.intValue() - 1;
                    int targetDayNum;
                    // 如果点击的按钮超过了，那么就跳转到最后一个
                    if (i1 >= TravelFrameworkAdapter.dayPositions.size()) {
                        targetDayNum = TravelFrameworkAdapter.dayPositions.get(TravelFrameworkAdapter.dayPositions.size() - 1);
                    } else {
                        targetDayNum = TravelFrameworkAdapter.dayPositions.get(p.intValue() - 1);
                    }
                    if (targetDayNum >= frameworkAdapter.getCount()) {
                        targetDayNum = frameworkAdapter.getCount() - 1;
                    }
                    listViewTravelFramework.setSelection(targetDayNum);
                }
            });
            DayNums.addView(view);
            buttonList.add(button);
        }
    }

    /**
     * 指定一个Button成为橙色
     */
    private void setButtonBackground(int position) {
        // Assumes buttons of equal width: the scroll offset is row width divided by button count,
        // times position. For example, width 600 with 6 buttons gives 100 per button, so position
        // 3 scrolls to 300.
        int dayNumsWidth = DayNums.getWidth();
        int itemWidth = dayNumsWidth / buttonList.size();
        mHorizontalScrollView.scrollTo(itemWidth * position, 0);
        for (int i = 0; i < buttonList.size(); i++) {
            if (i == position) {
                buttonList.get(i).setBackgroundResource(R.drawable.orange_circle_shape);
            } else {
                buttonList.get(i).setBackgroundResource(R.drawable.gray_circle_shape);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                // The back target depends on travelFrameworkForm. Form 1 goes to
                // MoreSettingActivity. Form 2 opens ConfirmChooseActivity only when a requirement
                // exists. Any other value opens ConfirmChooseActivity. The activity finishes in
                // every case.
                switch (LineDataModel.getInstance().getTravelFrameworkForm()) {
                    case 1:
                        startActivity(new Intent(this, MoreSettingActivity.class));
                        finish();
                        break;
                    case 2:
                        if (LineDataModel.getInstance().getVoLineBaseRequire() != null) {
                            startActivity(new Intent(this, ConfirmChooseActivity.class));
                        }
                        finish();
                        break;
                    default:
                        startActivity(new Intent(this, ConfirmChooseActivity.class));
                        finish();
                }
                break;
            case R.id.bt_next_travel_framework:
                // Null slots and models without data are skipped. A day with no morning, afternoon
                // or night content blocks moving on and shows a toast with its day number. The
                // first day and the last day (dateNo equal to the day count) are exempt. In a
                // 4-day trip an empty day 3 blocks, while an empty day 1 or day 4 passes.
                for (LineRouteModel model : LineDataModel.getInstance().getLineRouteModels()) {
                    if (model == null || model.getData() == null) {
                        continue;
                    }
                    if (model.getData().getMorning() == null && model.getData().getAfternoon() == null && model.getData().getNight() == null) {
                        if (model.getData().getDateNo() != 1 && model.getData().getDateNo() != LineDataModel.getInstance().getVoLineBaseRequire().getDateCount()) {
                            showToast("请为第" + model.getData().getDateNo() + "天添加景点");
                            return;
                        }
                    }
                }
                // Both dialog choices clear the flag before acting. Recalculating asks the server
                // to rebuild the route and then reloads every day; confirming saves the adjusted
                // route as it stands. When the flag is false, only the framework is saved.
                if (isChangeFramework) {
                    ReCalculateRouteDialog.Builder builder = new ReCalculateRouteDialog.Builder(TravelFrameworkActivity.this);
                    builder.setMessage("这个就是自定义的提示框");
                    builder.setTitle("提示");
                    builder.setPositiveButton("重新计算", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            isChangeFramework = false;
                            reCalculateRoute(false);
                        }
                    });
                    builder.setNegativeButton("确认本行程", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            isChangeFramework = false;
                            saveAdjustRoute();
                        }
                    });
                    builder.create().show();
                } else
                    savaRouteFrame();
                break;

            case R.id.ib_share:
                // Sharing requires a logged-in user; without one the app goes to re-login with a
                // message.
                if (PelvoBexApplication.getUser_2()==null){
                    Utils.reLogin(TravelFrameworkActivity.this,"你的账号已在其他设备登录");
                    return;
                }
                // One share URL is built from the web server URL, line id, total day count and
                // isAck=0, and is passed for several share fields; the icon comes from the same
                // server.
                shareSDKUtils.share(LineDataModel.getInstance().getLineName(), Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/app/tripShare.html?lineId=" + LineDataModel.getInstance().getLineId() + "&totalDays=" + LineDataModel.getInstance().getVoLineBaseRequire().getDateCount()+ "&isAck=0",
                        "点击查看智能定制线路详情",
                        Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/app/tripShare.html?lineId=" + LineDataModel.getInstance().getLineId() + "&totalDays=" + LineDataModel.getInstance().getVoLineBaseRequire().getDateCount() + "&isAck=0",
                        "智能定制线路", "IO定制游",
                        Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/app/tripShare.html?lineId=" + LineDataModel.getInstance().getLineId() + "&totalDays=" + LineDataModel.getInstance().getVoLineBaseRequire().getDateCount() + "&isAck=0",
                        Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/assets/appImg/share-icon.jpg",
                        "DZ",
                        "" + LineDataModel.getInstance().getLineId());
                break;
            default:
                break;
        }
    }

    /**
     * 保存整个路线
     */
    private void saveAdjustRoute() {
        // On success opens ChooseServiceOfLineActivity with isSelected false and finishes. On
        // failure it shows a toast and stays on this screen.
        showLoadingDialog();
        lineBaseBiz.saveAdjustRoute(LineDataModel.getInstance().getLineId(), new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                startActivity(new Intent(TravelFrameworkActivity.this, ChooseServiceOfLineActivity.class).putExtra("isSelected", false));
                finish();
                dismissLoadingDialog();
            }

            @Override
            public void onFailed(int resultCode, String message) {
                Toast.makeText(TravelFrameworkActivity.this, R.string.save_fail, Toast.LENGTH_SHORT).show();
                dismissLoadingDialog();
            }
        });
    }

    private void reCalculateRoute(boolean isLands) {
        // Closes the normal loading dialog before showing the recalculation dialog, which is
        // created once and reused, so only one spinner is visible.
        dismissLoadingDialog();
        if (recaluteLoadingDialog == null) {
            recaluteLoadingDialog = new RecaluteLoadingDialog(this);
        }
        if (!recaluteLoadingDialog.isShowing()) {
            recaluteLoadingDialog.show();
        }
        lineBaseBiz.reCalculateRoute(LineDataModel.getInstance().getLineId(), new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                // After a successful recalculation, the list and the button row are emptied right
                // away so stale buttons vanish before the first day reloads. queryLineRoute then
                // shows the normal loading dialog for the reload.
                i = 1;
                LineDataModel.getInstance().getLineRouteModels().clear();
                if (recaluteLoadingDialog != null) {
                    recaluteLoadingDialog.dismiss();
                }
                DayNums.removeAllViews();
                buttonList.clear();
                queryLineRoute();
            }

            @Override
            public void onFailed(int resultCode, String message) {
                // On failure the server message is shown and both dialogs are closed; the existing
                // list and buttons stay as they were.
                showToast(message);
                setLoadingText("");
                if (recaluteLoadingDialog != null) {
                    recaluteLoadingDialog.dismiss();
                }
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 保存路线框架
     */
    private void savaRouteFrame() {
        // Same success and failure path as saveAdjustRoute, but it saves only the framework
        // through saveRouteFrame.
        showLoadingDialog();
        lineBaseBiz.saveRouteFrame(LineDataModel.getInstance().getLineId(), new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                startActivity(new Intent(TravelFrameworkActivity.this, ChooseServiceOfLineActivity.class).putExtra("isSelected", false));
                finish();
                dismissLoadingDialog();
            }

            @Override
            public void onFailed(int resultCode, String message) {
                Toast.makeText(TravelFrameworkActivity.this, R.string.save_fail, Toast.LENGTH_SHORT).show();
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Resets the day numbers, threads and list, then starts one thread per day from 1 to the day
     * count.
     */
    private void queryLineRoute() {
        showLoadingDialog();
        DayNoList.clear();
        threadList.clear();
        LineDataModel.getInstance().getLineRouteModels().clear();
        for (int dateNo = 1; dateNo <= LineDataModel.getInstance().getVoLineBaseRequire().getDateCount(); dateNo++) {
            // Each day gets a null placeholder so its thread can set() into slot dateNo-1 whatever
            // the order of arrival; set() needs the index to exist. For example, 3 days give
            // [null, null, null] and threads for days 1, 2 and 3.
            LineDataModel.getInstance().getLineRouteModels().add(null);
            LoadDataThread thread = new LoadDataThread(dateNo);
            thread.start();
            threadList.add(thread);
        }
    }

    /**
     * Runs one route query for its own day and reports through the handler, so all view changes
     * happen on the main thread where the handler was created.
     */
    private class LoadDataThread extends Thread {

        int dateNo = 1;

        public LoadDataThread(int dateNo) {
            this.dateNo = dateNo;
        }

        @Override
        public void run() {
            super.run();
            lineBaseBiz.queryLineRoute(LineDataModel.getInstance().getLineId(), dateNo, new OnBizListener() {
                @Override
                public void onSuccess(Object... obj) {
                    // The route model is taken from the second callback argument and stored in
                    // this day's slot.
                    LineRouteModel model = (LineRouteModel) obj[1];
                    PelvoBexLog.d(model.toString());
                    LineDataModel.getInstance().getLineRouteModels().set(dateNo - 1, model);
                    // LoadNum counts completed days, successes and failures alike, across all
                    // threads. When it reaches the day count the message becomes 2, which closes
                    // the dialogs, and the counter is reset. arg1 carries dateNo so the handler
                    // adds the right button.
                    LoadNum++;
                    Message message = new Message();
                    if (LoadNum == LineDataModel.getInstance().getVoLineBaseRequire().getDateCount()) {
                        message.what = 2;
                        LoadNum = 0;
                    } else {
                        message.what = 1;
                    }
                    message.arg1 = dateNo;
                    handler.sendMessage(message);
                }

                @Override
                public void onFailed(int resultCode, String message) {
                    // A failure still counts toward completion but sends 3, which only closes the
                    // loading dialog. The failed day keeps its null slot and gets no button.
                    LoadNum++;
                    if (LoadNum == LineDataModel.getInstance().getVoLineBaseRequire().getDateCount()) {
                        LoadNum = 0;
                    }
                    handler.sendEmptyMessage(3);
                }
            });
        }
    }

    private class RouteComparator implements Comparator<LineRouteModel> {

        @Override
        public int compare(LineRouteModel a, LineRouteModel b) {
            return (a.getData().getDateNo() > b.getData().getDateNo()) ? 1
                    : (a.getData().getDateNo() == b.getData().getDateNo() ? 0
                    : -1);
        }

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 adds the day's button and pushes the list to the adapter. Message 2 does
            // the same and also closes the recalculation and loading dialogs. Message 3 only
            // clears the loading text and closes the loading dialog.
            switch (msg.what) {
                case 1:
                    addButton(msg.arg1);
                    frameworkAdapter.SetModel(LineDataModel.getInstance().getLineRouteModels());
                    break;
                case 2:
                    addButton(msg.arg1);
                    frameworkAdapter.SetModel(LineDataModel.getInstance().getLineRouteModels());
                    setLoadingText("");
                    if (recaluteLoadingDialog != null) {
                        recaluteLoadingDialog.dismiss();
                    }
                    dismissLoadingDialog();
                    break;
                case 3:
                    setLoadingText("");
                    dismissLoadingDialog();
            }
        }
    };
    /**
     * Shared completion counter for the load threads; it returns to 0 when it reaches the day
     * count, so the next reload starts from zero.
     */
    private int LoadNum = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled pick changes nothing. A successful
        // save does nothing here; onResume, which runs afterwards, refreshes the adapter from the
        // shared list.
        if (resultCode == RESULT_OK) {
            int lineId = 0;
            switch (requestCode) {
                // Request 1 saves a chosen sight. Missing extras default to 0, and a failed save
                // shows a toast.
                case 1:
                    lineBaseBiz.saveRouteSight(data.getIntExtra("lineId", lineId), data.getIntExtra("dateNo", 0), data.getIntExtra("period", 0),
                            data.getIntExtra("productId", 0), data.getIntExtra("isAfter", 0), data.getIntExtra("sightId", 0),
                            new OnBizListener() {
                                @Override
                                public void onSuccess(Object... obj) {

                                }

                                @Override
                                public void onFailed(int resultCode, String message) {
                                    Toast.makeText(TravelFrameworkActivity.this, R.string.save_fail, Toast.LENGTH_SHORT).show();
                                }
                            }
                    );
                    break;
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Pushes the shared route list to the adapter on every resume, which picks up changes
        // other screens made to the singleton. The analytics call here is paired with the one in
        // onPause.
        if (frameworkAdapter != null) {
            frameworkAdapter.SetModel(LineDataModel.getInstance().getLineRouteModels());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void OnChange(int dayNo, LineRouteModel model) {
        // The adapter's dayNo is used directly as a 0-based index that replaces that slot, so
        // dayNo 0 is the first day.
        LineDataModel.getInstance().getLineRouteModels().set(dayNo, model);
    }

    @Override
    public void OnDayChange(int dayPosition) {
        PelvoBexLog.d("dayPosition ---> " + dayPosition);
        // Highlights and scrolls to the button at the position the adapter reports as visible.
        setButtonBackground(dayPosition);
    }

    private void ScrllingChangeBG(int position) {
        for (Integer i : frameworkAdapter.dayPositions) {
            if (i == position) {
                setButtonBackground(frameworkAdapter.getItem(i).getModelPosition());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupts only threads that are still alive and not yet interrupted. EventBus is
        // unregistered afterwards, matching the register in onCreate.
        for (LoadDataThread thread : threadList) {
            if (thread != null && thread.isAlive() && !thread.isInterrupted()) {
                thread.interrupt();
            }
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void OnBackKey() {
        super.OnBackKey();

    }

    @Subscribe
    public void onEventMainThread(ReCalculateRouteEvent enevn) {
        // A ReCalculateRouteEvent runs the same server recalculation and full reload as the
        // dialog's recalculate choice.
        reCalculateRoute(true);
    }

    @Subscribe
    public void onEventMainThread(ReLoadRouteEvent enevn) {
        reLoadRoute();
    }

    /**
     * Reloads every day from the server without recalculating. It clears the list and the button
     * row first, just like a successful recalculation.
     */
    private void reLoadRoute() {
        i = 1;
        LineDataModel.getInstance().getLineRouteModels().clear();
        DayNums.removeAllViews();
        buttonList.clear();
        queryLineRoute();
    }
}
