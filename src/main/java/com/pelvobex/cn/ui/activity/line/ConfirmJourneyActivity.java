/*
 * Shows the day-by-day itinerary of the current custom line, checks it, and sends the user on to
 * order confirmation. It works on route data held in the shared LineDataModel singleton.
 * findConfirmRoute starts one loader thread per day. Each thread writes its day into a slot of the
 * shared route list and counts finished loads in LoadNum. A Handler then refreshes the expandable
 * list and updates the loading dialog. The "next" button checks hotel rules and calls
 * saveConfirmRoute, which opens ConfirmOrderActivity once the save succeeds.
 */
package com.pelvobex.cn.ui.activity.line;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.common.widget.CalHotelDialog;
import com.pelvobex.cn.model.ConfirmRouteModel;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.biz.IVoLineBaseBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.VoLineBaseImpl;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.ui.activity.yiqiyou.PublishYiQiYouActivity;
import com.pelvobex.cn.ui.adapter.JourneyConfirmExpandableListAdapter;
import com.pelvobex.cn.ui.dialog.AlreadySaveRouteDialog;
import com.pelvobex.cn.ui.dialog.ChooseHotelDialog;
import com.pelvobex.cn.utils.BaseUtils;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.pelvobex.cn.utils.ShareSDKUtils;
import com.pelvobex.cn.utils.Tags;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Every button on the screen uses this activity as its click listener, so all actions go through
 * the single onClick switch.
 */
public class ConfirmJourneyActivity extends BaseActivity {

    private JourneyConfirmExpandableListAdapter adapter;

    private ImageButton btBackToHome;// 返回首页

    private ExpandableListView listView;

    /**
     * Loading dialog shown while the per-day routes load. Handler messages 2 and 3 close it out.
     */
    private CalHotelDialog calHotelDialog;

    /**
     * Insurance choice read from the shared bus requirement, handed back to the previous screen
     * when the user goes back.
     */
    private boolean isSelected = false;

    private IVoLineBaseBiz lineBaseBiz;

    private Button shareYQY;

    private ImageButton btShare;

    private ShareSDKUtils shareSDKUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_journey);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("行程确认");

        // The dialog is created only once per activity instance, so reloads from onResume reuse
        // it.
        if (null == calHotelDialog) {
            calHotelDialog = new CalHotelDialog(this);
        }

        int i = LineDataModel.getInstance().getVoBusRequire().getIsInsure();
        // An isInsure value of 1 gives true, and any other value gives false.
        isSelected = i == 1 ? true : false;

        lineBaseBiz = new VoLineBaseImpl(this);

        listView = (ExpandableListView) findViewById(R.id.elv_confirm_journey);

        // Makes sure the shared list exists before size(), clear() and add() are called on it
        // below and in findConfirmRoute.
        if (LineDataModel.getInstance().getConfirmRouteModelList() == null) {
            LineDataModel.getInstance().setConfirmRouteModelList(new ArrayList<ConfirmRouteModel>());
        }

        // Clears the shared isContainPlane flag each time this screen is created.
        LineDataModel.getInstance().isContainPlane = false;

        adapter = new JourneyConfirmExpandableListAdapter(this);

        listView.setAdapter(adapter);

        listView.setGroupIndicator(null);
        adapter.notifyDataSetChanged();

        next = (Button) findViewById(R.id.bt_next_confirm_journey);
        next.setOnClickListener(this);

        shareYQY = (Button) findViewById(R.id.bt_share_to_pick_people_travel_framework);
        shareYQY.setOnClickListener(this);
        //闪购不允许发布【一起游】功能
        if (LineDataModel.getInstance().isBargain()) {
            shareYQY.setVisibility(View.GONE);
        } else {
            shareYQY.setVisibility(View.VISIBLE);
        }

        back = (ImageButton) findViewById(R.id.ib_back);
        back.setOnClickListener(this);

        // The route list is expected to hold exactly one entry per day. When its size differs from
        // the line's day count, for example 3 cached entries for a 5-day line, every day is
        // reloaded. onResume can also start a reload when isHaveToLoad is set.
        if (LineDataModel.getInstance().getConfirmRouteModelList().size() != LineDataModel.getInstance().getVoLineBaseRequire().getDateCount()) {
            LineDataModel.getInstance().getConfirmRouteModelList().clear();
            findConfirmRoute();
        }

        btBackToHome = (ImageButton) findViewById(R.id.ib_back_to_home);
        btBackToHome.setOnClickListener(this);

        btShare = (ImageButton) findViewById(R.id.ib_share);
        btShare.setOnClickListener(this);

        shareSDKUtils = new ShareSDKUtils(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:

                // Going back opens ChooseServiceOfLineActivity explicitly with the insurance flag,
                // then closes this screen, instead of just returning through the back stack.
                Intent intent = new Intent(ConfirmJourneyActivity.this, ChooseServiceOfLineActivity.class);
                intent.putExtra("isSelected", isSelected);
                startActivity(intent);
                LogUtils.d("测试", "confim界面  isSelected = " + isSelected);
                finish();
                break;
            case R.id.ib_share:
                // With no second user object, the user is sent to log in again and nothing is
                // shared.
                if (PelvoBexApplication.getUser_2()==null) {
                    Utils.reLogin(this, "你的账号已在其他设备登录");
                }else {
                    // The same share page URL is built three times from the line id, totalDays set
                    // to the day count, and isAck=1. It is passed with a fixed image URL, the tag
                    // "DZ" and the line id as a string.
                    shareSDKUtils.share(
                            LineDataModel.getInstance().getLineName(),
                            Tags.getWebServerUrl()
                                    + "/pelvobex_web_app/webApp/view/app/tripShare.html?lineId=" +
                                    LineDataModel.getInstance().getLineId() + "&totalDays=" +
                                    LineDataModel.getInstance().getVoLineBaseRequire().getDateCount() +
                                    "&isAck=1",
                            "点击查看智能定制线路详情",
                            Tags.getWebServerUrl()
                                    + "/pelvobex_web_app/webApp/view/app/tripShare.html?lineId=" +
                                    LineDataModel.getInstance().getLineId() + "&totalDays=" +
                                    LineDataModel.getInstance().getVoLineBaseRequire().getDateCount() +
                                    "&isAck=1",
                            "智能定制线路", "IO定制游",
                            Tags.getWebServerUrl()
                                    + "/pelvobex_web_app/webApp/view/app/tripShare.html?lineId=" +
                                    LineDataModel.getInstance().getLineId() + "&totalDays=" +
                                    LineDataModel.getInstance().getVoLineBaseRequire().getDateCount() +
                                    "&isAck=1",
                            Tags.getWebServerUrl()
                                    + "/pelvobex_web_app/webApp/view/assets/appImg/share-icon.jpg",
                            "DZ", LineDataModel.getInstance().getLineId() + "");
                }

                break;
            case R.id.ib_back_to_home:
                // The activity finishes only when the confirmation dialog reports it was
                // dismissed, not when the dialog is shown.
                AlreadySaveRouteDialog dialog = new AlreadySaveRouteDialog(this);
                dialog.setDismissListener(new AlreadySaveRouteDialog.DismissListener() {
                    @Override
                    public void onDismiss() {
                        finish();
                    }
                });
                dialog.show();
                break;
            case R.id.bt_share_to_pick_people_travel_framework:
                Intent intent1 = new Intent();
                intent1.setClass(ConfirmJourneyActivity.this, PublishYiQiYouActivity.class);
                intent1.putExtra("lineId", LineDataModel.getInstance().getLineId());
                intent1.putExtra("name", LineDataModel.getInstance().getLineName());
                intent1.putExtra("startCityName", LineDataModel.getInstance().getVoLineBaseRequire().getStartCityName());
                intent1.putExtra("backCityName", LineDataModel.getInstance().getVoLineBaseRequire().getBackCityName());
                intent1.putExtra("startDate", LineDataModel.getInstance().getVoLineBaseRequire().getStartDate());
                intent1.putExtra("endDate", LineDataModel.getInstance().getVoLineBaseRequire().getEndDate());
                intent1.putExtra("adultNum", LineDataModel.getInstance().getVoLineBaseRequire().getAdultNum());
                intent1.putExtra("childNum", LineDataModel.getInstance().getVoLineBaseRequire().getChildNum());
                // lineStartTime carries the same start date as the startDate extra.
                intent1.putExtra("lineStartTime", LineDataModel.getInstance().getVoLineBaseRequire().getStartDate());
                startActivity(intent1);
                // This screen closes once the publish screen has started.
                finish();
                break;
            case R.id.bt_next_confirm_journey:

                // For bus type "2", the first day and the day at index dateCount - 2 must both
                // have a hotel. For example, with 5 days that is index 3, which is day 4. With a
                // day count of 1, index 0 is used. A day that did not load counts as no hotel.
                if (LineDataModel.getInstance().getVoBusRequire().getBusType().equals("2")) {
                    // Both lookups read slots that findConfirmRoute filled in order of day number,
                    // so index 0 always means day 1.
                    ConfirmRouteModel firstDay = LineDataModel.getInstance().getConfirmRouteModelList().get(0);
                    ConfirmRouteModel hotelDay = LineDataModel.getInstance().getConfirmRouteModelList().get(Math.max(0, LineDataModel.getInstance().getVoLineBaseRequire().getDateCount() - 2));
                    if (firstDay != null && firstDay.getData().getHotel() != null &&
                            hotelDay != null && hotelDay.getData().getHotel() != null) {
                        saveConfirmRoute();
                    }else{
                        ChooseHotelDialog.Builder builder = new ChooseHotelDialog.Builder(this);
                        builder.setPositiveButton("添加酒店", new DialogInterface.OnClickListener() {
                            @RequiresApi(api = Build.VERSION_CODES.FROYO)
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // "Add hotel" only closes the dialog and scrolls the list to its
                                // top, where the user can add a hotel. Nothing is saved.
                                listView.smoothScrollToPosition(0);
                            }
                        });
                        builder.setNegativeButton("不要接送机", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // "No airport pickup" removes the pickup on the server first. The
                                // route is saved only if that removal succeeds.
                                removeAirportPick();
                            }
                        });
                        builder.create().show();
                    }
                } else {
                    if (LineDataModel.getInstance().getConfirmRouteModelList() != null) {
                        // Days that never loaded (null slots) and days without a hotel are
                        // skipped. The first day with a hotel but no rooms blocks saving and names
                        // its dateNo in the toast.
                        for (ConfirmRouteModel model : LineDataModel.getInstance().getConfirmRouteModelList()) {
                            if (model != null && model.getData().getHotel() != null && model.getData().getHotel().getRoomList().size() == 0) {//此处获取的房型集合数量为选择的添加房型
                                showToast("请为第" + model.getData().getDateNo() + "天的酒店添加房型");
                                return;
                            }
                        }
                    }
                    saveConfirmRoute();
                }
                break;
        }
    }

    /**
     * Orders routes by ascending dateNo. For example, day 2 compared with day 5 returns -1, and
     * two entries for the same day return 0. Both arguments must have non-null data.
     */
    private class RouteComparator implements Comparator<ConfirmRouteModel> {

        @Override
        public int compare(ConfirmRouteModel o1, ConfirmRouteModel o2) {
            if (o1.getData().getDateNo() > o2.getData().getDateNo()) {
                return 1;
            }
            if (o1.getData().getDateNo() == o2.getData().getDateNo()) {
                return 0;
            } else {
                return -1;
            }
        }
    }

    /**
     * Threads started by the latest findConfirmRoute call. The list is cleared on each reload and
     * walked in onDestroy.
     */
    private List<LoadDataThread> threadList = new ArrayList<>();

    /**
     * Loads the route of one day. dateNo is 1-based and matches the loop counter in
     * findConfirmRoute.
     */
    private class LoadDataThread extends Thread {
        private int dateNo;

        public LoadDataThread(int dateNo) {
            this.dateNo = dateNo;
        }

        @Override
        public void run() {
            super.run();
            lineBaseBiz.findConfirmRoute(LineDataModel.getInstance().getLineId(), dateNo, new OnBizListener() {
                @Override
                public void onSuccess(Object... obj) {
                    LogUtils.d("测试4", " 000###  obj[1] = " + obj[1]);
                    ConfirmRouteModel model = (ConfirmRouteModel) obj[1];
                    // Writes into the placeholder slot for this day, so day 1 goes to index 0 and
                    // day 3 to index 2. This needs findConfirmRoute to have added a null slot for
                    // every day, or set() would fail on a short list.
                    LineDataModel.getInstance().getConfirmRouteModelList().set(dateNo - 1, model);
                    PelvoBexLog.d(model.toString());
                    LogUtils.d("测试4", " ###  model.toString() = " + model.toString());
                    // LoadNum counts finished days from all loader threads, so success and failure
                    // callbacks both add to it.
                    LoadNum++;
                    // Reaching the day count means this was the last day to finish. Message 2
                    // closes out the loading, and the counter goes back to zero for the next
                    // reload.
                    if (LoadNum == LineDataModel.getInstance().getVoLineBaseRequire().getDateCount()) {
                        handler.sendEmptyMessage(2);
                        LoadNum = 0;
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onFailed(int resultCode, String message) {
                    // A failed day is told and closes the loading with message 3, so the load is
                    // not shown as complete.
                    showToast(message);
                    // A failure still counts as a finished day, so the counter resets after the
                    // last day just as it does on success.
                    LoadNum++;
                    if (LoadNum == LineDataModel.getInstance().getVoLineBaseRequire().getDateCount()) {
                        LoadNum = 0;
                    }
                    handler.sendEmptyMessage(3);
                }
            });
        }
    }

    /**
     * Starts a full reload: it shows the loading dialog and starts one thread per day. The threads
     * can finish in any order, because each writes to its own index.
     */
    private void findConfirmRoute() {
        if (!calHotelDialog.isShowing()) {
            calHotelDialog.show();
        }

        // Clearing first and then adding one null per day keeps the list size equal to the day
        // count. With 4 days the list becomes four nulls before any thread reports.
        LineDataModel.getInstance().getConfirmRouteModelList().clear();
        threadList.clear();
        // 每一天单独加载，结果按天序号放入列表
        for (int i = 1; i <= LineDataModel.getInstance().getVoLineBaseRequire().getDateCount(); i++) {
            LineDataModel.getInstance().getConfirmRouteModelList().add(null);
            LoadDataThread thread = new LoadDataThread(i);
            thread.start();
            threadList.add(thread);
        }
    }

    int i = 1;

    /**
     * Created with the no-argument constructor, so its messages run on the thread that built the
     * activity. Adapter refreshes and dialog changes are posted here instead of running in the
     * loader callbacks.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://加载迭加
                    adapter.notifyDataSetChanged();
                    break;
                case 2://在最后一次加载完成的情况下列表更新
                    adapter.notifyDataSetChanged();
                    i = 1;
                    LineDataModel.getInstance().setIsHaveToLoad(false);
                    if (calHotelDialog.isShowing()) {
                        // After a complete load, the dialog is switched to state 1 instead of
                        // being dismissed.
                        calHotelDialog.setState(1);
                    }
                    break;
                case 3:
                    // Message 3 clears isHaveToLoad as message 2 does, but it dismisses the dialog
                    // outright.
                    LineDataModel.getInstance().setIsHaveToLoad(false);
                    if (calHotelDialog.isShowing()) {
                        calHotelDialog.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * Asks the server to drop the airport pickup for this line. On success it continues straight
     * into saveConfirmRoute, and on failure it only shows the server message.
     */
    private void removeAirportPick() {
        showLoadingDialog();
        lineBaseBiz.removeAirportPick(LineDataModel.getInstance().getLineId(), new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                dismissLoadingDialog();
                saveConfirmRoute();
            }

            @Override
            public void onFailed(int resultCode, String message) {
                dismissLoadingDialog();
                BaseUtils.showToast(ConfirmJourneyActivity.this, message);
            }
        });
    }

    /**
     * Saves the confirmed route for the current line id. Only a successful save moves on to
     * ConfirmOrderActivity and closes this screen. A failure shows the message and keeps the user
     * here.
     */
    private void saveConfirmRoute() {
        showLoadingDialog();
        lineBaseBiz.saveConfirmRoute(LineDataModel.getInstance().getLineId(), new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                dismissLoadingDialog();
                startActivity(new Intent(ConfirmJourneyActivity.this, ConfirmOrderActivity.class));
                finish();
            }

            @Override
            public void onFailed(int resultCode, String message) {
                showToast(message);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Shared completion counter for the loader callbacks, compared with the day count to find the
     * last day.
     */
    private int LoadNum = 0;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The list is refreshed every time the screen returns to the foreground, even when no
        // reload is needed.
        adapter.notifyDataSetChanged();
        if (LineDataModel.getInstance().isHaveToLoad()) {
            // The flag is cleared before the reload starts, so one request to reload causes only
            // one findConfirmRoute call.
            LineDataModel.getInstance().setIsHaveToLoad(false);
            findConfirmRoute();
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissal is wrapped so that an exception here still lets the threads be interrupted and
        // super.onDestroy run.
        try {
            calHotelDialog.dismiss();
        } catch (Exception e) {
            LogUtils.d("calHotelDialog取消失败！");
        }
        for (LoadDataThread thread : threadList) {
            // Only threads that are still running and not yet interrupted are interrupted. Threads
            // that finished or never started are skipped.
            if (thread != null && thread.isAlive() && !thread.isInterrupted()) {
                thread.interrupt();
            }
        }
        super.onDestroy();
    }

    @Override
    protected void OnBackKey() {
        super.OnBackKey();
    }
}
