/*
 * Shows the user's trip services in a list with a weather panel, and keeps the data in the
 * process-wide SingleServiceDataModel singleton. LoadData is the entry point. When no load is
 * running, it refreshes the list and fetches weather, and then querySingleData fetches the
 * timeline if it is empty or marked for reload. queryTimeLine then chains into queryRouteList for
 * the first date. The model's loadFinish flag is set false as each request starts and set back to
 * true by the callbacks that end a chain, so a later LoadData call can tell whether a load is
 * still running. The model is saved as a JSON string in onSaveInstanceState and restored in
 * onCreate and onCreateView. When the adapter calls onChanage, a city picker opens, and
 * onActivityResult fetches weather for the picked city.
 */
package com.pelvobex.cn.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.common.widget.LoadingDialog;
import com.pelvobex.cn.model.SingleModel.RouteOnWayModel;
import com.pelvobex.cn.model.SingleModel.TimeLineModel;
import com.pelvobex.cn.model.SingleModel.WeatherModel;
import com.pelvobex.cn.model.SingleServiceDataModel;
import com.pelvobex.cn.model.biz.ISingleListBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.SingleListBizImpl;
import com.pelvobex.cn.model.entity.SingleService.VoTimeLine;
import com.pelvobex.cn.ui.adapter.SingleServiceListAdapter;
import com.pelvobex.cn.ui.widget.HLCityPicker.HLCityPickerActivity;
import com.pelvobex.cn.utils.BaseUtils;
import com.pelvobex.cn.utils.PelvoBexLog;

import java.util.ArrayList;

public class SingleServiceFragment extends Fragment implements SingleServiceListAdapter.ChangeCityListener {
    /**
     * Host context from onAttach. The dialog and toast code checks it for null before use.
     */
    private Context context;
    private ListView listView;//单品服务列表
    private ISingleListBiz singleListBiz;//业务类
    private SingleServiceListAdapter adapter;//适配器
    private LoadingDialog loadingDialog;//加载框
    /**
     * Latest weather result; both weather callbacks write to it.
     */
    private WeatherModel weatherModel;//天气


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilds the shared model from the JSON string that onSaveInstanceState saved. If the
        // string is absent or empty, the singleton keeps whatever it already holds.
        if (savedInstanceState != null && !TextUtils.isEmpty(savedInstanceState.getString("SingleServiceDataModel"))) {
            SingleServiceDataModel.reSet(savedInstanceState.getString("SingleServiceDataModel"));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Repeats the restore from onCreate with the same saved string.
        if (savedInstanceState != null && !TextUtils.isEmpty(savedInstanceState.getString("SingleServiceDataModel"))) {
            SingleServiceDataModel.reSet(savedInstanceState.getString("SingleServiceDataModel"));
        }

        View view = inflater.inflate(R.layout.fragment_single_service, null);
        listView = (ListView) view.findViewById(R.id.lv_single_service);
        // Passing this fragment as the ChangeCityListener lets the adapter's city control call
        // onChanage.
        adapter = new SingleServiceListAdapter(context, this);
        listView.setAdapter(adapter);
        return view;
    }

    /**
     * Creates the biz on first use, from getContext() at that moment, and reuses it for every
     * later request.
     */
    private ISingleListBiz getSingleListBiz() {
        if (singleListBiz == null) {
            singleListBiz = new SingleListBizImpl(getContext());
        }
        return singleListBiz;
    }

    /**
     * Does nothing without a context. The dialog is created once and shown only if it is hidden,
     * so repeated calls never open a second one.
     */
    private void showLoadingDialog() {
        if (context != null) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(context);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the whole shared model as JSON, so onCreate and onCreateView can rebuild it when
        // the fragment is recreated.
        outState.putString("SingleServiceDataModel", SingleServiceDataModel.getJsonStr());
    }

    /**
     * 加载数据渲染
     */
    public void LoadData() {
        //判断是否需要加载天气和业务数据
        PelvoBexLog.d("isLoadFinish -- > " + SingleServiceDataModel.getInstance().isLoadFinish());
        // The list refresh and the weather fetch run only when no load is in progress and the view
        // has been built. querySingleData runs either way and decides for itself whether to fetch.
        if (SingleServiceDataModel.getInstance().isLoadFinish() && adapter != null) {
            adapter.notifyDataSetChanged();
            queryWeather();
        }

        querySingleData();
    }


    /**
     * 通知列表刷新
     */
    public void Notify() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取天气
     */
    public void queryWeather() {
        // Marks a load as in progress. The success callback below clears this flag only in one
        // case, so the timeline chain settles it otherwise.
        SingleServiceDataModel.getInstance().setLoadFinish(false);
        String city = "";
        // The city falls back to "广州" when no location is known or the location has an empty city.
        if (PelvoBexApplication.location != null) {
            city = PelvoBexApplication.location.getCity();
        } else {
            city = "广州";
        }
        if (TextUtils.isEmpty(city)) {
            city = "广州";
        }


        getSingleListBiz().queryWeather(city, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {

                // The result is read from obj[1]. A null model or null data leaves the adapter's
                // previous weather in place and shows a toast instead.
                weatherModel = (WeatherModel) obj[1];
                if (weatherModel != null && weatherModel.getData() != null) {
                    adapter.setWeather(weatherModel);
                } else {
                    if (context != null) {
                        BaseUtils.showToast(context, "该城市无近期天气预报");
                    }
                }
                // With, for example, 3 timeline entries and no pending reload, the flag becomes
                // true. With 0 entries, or with a reload pending, it stays false for
                // querySingleData's chain to settle.
                if (SingleServiceDataModel.getInstance().getTimeList().size() != 0 && !SingleServiceDataModel.getInstance().isHaveToReLoad()) {
                    //判断是否需要循环加载，如果不需要则加载完成
                    SingleServiceDataModel.getInstance().setLoadFinish(true);
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                // A failed weather request ends this part of the load, so the flag is set true
                // whatever the timeline state.
                SingleServiceDataModel.getInstance().setLoadFinish(true);
                if (context != null) {
                    BaseUtils.showToast(context, message);

                }
            }
        });
    }

    /**
     * 获取节点数据
     */
    private void querySingleData() {
        //设置未加载完数据
        SingleServiceDataModel.getInstance().setLoadFinish(false);
        PelvoBexLog.d("TimeList ---> " + SingleServiceDataModel.getInstance().getTimeList().size());
        // Without a logged-in user no request starts here, and the flag is set back to true.
        if (PelvoBexApplication.getUser_2() != null) {
            // The timeline is fetched when empty or when a reload is requested. The reload flag is
            // cleared only when the request succeeds.
            if (SingleServiceDataModel.getInstance().getTimeList().size() == 0) {
                queryTimeLine();
            } else if (SingleServiceDataModel.getInstance().isHaveToReLoad()) {
                queryTimeLine();
            }
        } else {
            SingleServiceDataModel.getInstance().setLoadFinish(true);
        }
    }

    /**
     * 获取日期点数据
     */
    private void queryTimeLine() {
        // The dialog stays open across both requests. It closes when queryRouteList finishes or
        // when the timeline step ends early.
        showLoadingDialog();
        getSingleListBiz().queryTimeLine(PelvoBexApplication.getUser_2().getUserId(), new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                TimeLineModel timeLineModel = (TimeLineModel) obj[1];
                // Replaces the contents of the shared list in place rather than swapping in a new
                // list object.
                SingleServiceDataModel.getInstance().getTimeList().clear();
                SingleServiceDataModel.getInstance().getTimeList().addAll(timeLineModel.getData().getDataList());
                SingleServiceDataModel.getInstance().setHaveToReLoad(false);
                if (SingleServiceDataModel.getInstance().getTimeList().size() > 0) {
                    // Builds one empty route slot per timeline entry, so routeOnwayList matches
                    // timeList in size. For example, 4 dates give 4 empty lists, and only index 0
                    // is then filled by queryRouteList for the first date.
                    SingleServiceDataModel.getInstance().getRouteOnwayList().clear();
                    for (VoTimeLine voTimeLine : SingleServiceDataModel.getInstance().getTimeList()) {
                        SingleServiceDataModel.getInstance().getRouteOnwayList().add(new ArrayList());

                    }
                    queryRouteList(SingleServiceDataModel.getInstance().getTimeList().get(0).getDatetime());
                } else {
                    dismissLoadingDialog();
                    SingleServiceDataModel.getInstance().setLoadFinish(true);
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                dismissLoadingDialog();
                SingleServiceDataModel.getInstance().setLoadFinish(true);
            }
        });
    }

    /**
     * 获取行程点数据
     *
     * @param datetime 查询时间
     */
    private void queryRouteList(String datetime) {
        getSingleListBiz().queryRouteList(PelvoBexApplication.getUser_2().getUserId(), datetime, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                RouteOnWayModel routeOnwayList = (RouteOnWayModel) obj[1];
                // Index 0 holds the routes for the first timeline date, the one passed in. The set
                // call depends on the slots built in queryTimeLine; with no slots it would throw
                // IndexOutOfBoundsException.
                SingleServiceDataModel.getInstance().getRouteOnwayList().set(0, routeOnwayList.getData().getDataList());
                if (adapter != null) {

                    adapter.notifyDataSetChanged();
                    // Position 0 matches the slot that was just filled.
                    adapter.setPosition(0);
                }
                dismissLoadingDialog();
                PelvoBexLog.d(SingleServiceDataModel.getInstance().getRouteOnwayList().toString());
                // Records which user the cached data belongs to, and does so only after a
                // successful route load.
                SingleServiceDataModel.getInstance().setUserId(PelvoBexApplication.getUser_2().getUserId());
                SingleServiceDataModel.getInstance().setLoadFinish(true);
            }

            @Override
            public void onFailed(int resultCode, String message) {
                dismissLoadingDialog();
                SingleServiceDataModel.getInstance().setLoadFinish(true);
            }
        });
    }

    /**
     * 切换城市
     */
    @Override
    public void onChanage() {
        // Request code 1 is the only code onActivityResult handles.
        startActivityForResult(new Intent(context, HLCityPickerActivity.class), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled pick leaves the weather as it was. The picked
        // city is read from the "picked_city_name" extra.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    String city = data.getStringExtra("picked_city_name");
                    // This request does not touch loadFinish. After setting the weather, it
                    // refreshes the list itself.
                    getSingleListBiz().queryWeather(city, new OnBizListener() {
                        @Override
                        public void onSuccess(Object... obj) {
                            weatherModel = (WeatherModel) obj[1];
                            if (weatherModel != null && weatherModel.getData() != null) {
                                adapter.setWeather(weatherModel);
                                adapter.notifyDataSetChanged();
                            } else {
                                if (context != null) {
                                    BaseUtils.showToast(context, "该城市无近期天气预报");
                                }

                            }
                        }

                        @Override
                        public void onFailed(int resultCode, String message) {
                            dismissLoadingDialog();
                            if (context != null) {
                                BaseUtils.showToast(context, message);
                            }

                        }
                    });
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a dialog still left open by an unfinished request when the fragment is destroyed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
