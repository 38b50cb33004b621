/*
 * Turns one day of a route (a VoRouteOnway) into the rows of a ListView: one date row, then, for
 * each non-empty period (morning, afternoon, night), a header row followed by one row per leg of
 * type 1, 2 or 3. The constructor runs AnalyseView, which builds the flat viewTypes list once;
 * getCount, getItemViewType and getView then only read it, and each ViewType points back into its
 * period list by period number and index. While building rows, AnalyseView also records the day's
 * start and end points in public static fields, so the adapter built last decides what other
 * classes read there. Each header's button builds a half-day charter request from that period's
 * first leg, serializes it with Gson and opens BaoChePartActivity.
 */
package com.pelvobex.cn.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelvobex.cn.R;
import com.pelvobex.cn.entitys.BusLineRequireVo;
import com.pelvobex.cn.model.entity.SingleService.VoRouteOnway;
import com.pelvobex.cn.model.entity.SingleService.VoRouteOnwayDetail;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.pelvobex.keyun.activity.BaoChePartActivity;
import com.pelvobex.keyun.activity.ChooseOrderActivity;
import com.jalredex.chat.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class FenDuanBaoCheAdapter extends BaseAdapter {
    /**
     * Flat row model rebuilt by AnalyseView. A ListView position equals an index in this list, so
     * getCount, getItem and getItemViewType all read it directly.
     */
    private List<ViewType> viewTypes = new ArrayList<>();

    /**
     * Row kinds stored in ViewType.type and returned by getItemViewType. AnalyseView only adds
     * AM_PM_EV_VIEW, TRAFFIC_VIEW and VIEW_TYPE_DAY_AND_DATE rows, and getView handles just those
     * three.
     */
    private final static int AM_PM_EV_VIEW = 0;
    private final static int TRAFFIC_VIEW = 1;
    private final static int VIEW_TYPE_SCENERY = 2;
    private final static int VIEW_TYPE_DAY_AND_DATE = 3;
    private final static int TRAFFIC_PLANE_VIEW = 4;

    /**
     * Used both to inflate every row layout and to start BaoChePartActivity from a header button.
     */
    private Context mContext;

    /**
     * The single day being shown. AnalyseView and getView call size() on its morning, afternoon,
     * night and location lists without a null check, so those lists must be non-null.
     */
    private VoRouteOnway routeOnway;
    /**
     * These are static, so one value is shared by every instance: each AnalyseView run overwrites
     * them. Start fields and startAddr normally come from the first leg of the earliest non-empty
     * period. End fields and endAddr come from the last leg of the latest period whose last leg
     * has type 1 to 3.
     */
    public static double StartLattitude;
    public static double StartLongtitude;
    public static String startAddr;
    public static double EndLattitude;
    public static double EndLongtitude;
    public static String endAddr;
    /**
     * First and last leg coordinates for each period, set in AnalyseView alongside the shared
     * Start and End fields. Being static, they are shared by all instances, and a period that is
     * empty in the current route leaves its values as an earlier call set them.
     */
    private static double amStartLattitude;
    private static double amStartLongtitude;
    private static double amEndLattitude;
    private static double amEndLongtitude;
    private static double pmStartLattitude;
    private static double pmStartLongtitude;
    private static double pmEndLattitude;
    private static double pmEndLongtitude;
    private static double evStartLattitude;
    private static double evStartLongtitude;
    private static double evEndLattitude;
    private static double evEndLongtitude;

    /**
     * Builds the row list at once, so the static Start and End fields change as soon as an adapter
     * is constructed, before any row is drawn.
     */
    public FenDuanBaoCheAdapter(Context context, VoRouteOnway routeOnway) {
        mContext = context;
        this.routeOnway = routeOnway;
        AnalyseView();
    }
    /**
     * Rebuilds viewTypes and the static start and end fields from routeOnway. Example: two morning
     * legs, an empty afternoon and one night leg, all of type 1 to 3, give the rows date, morning
     * header, leg 0, leg 1, night header, leg 0, so getCount() returns 6. Calling it again on a
     * live adapter changes the rows without telling the ListView; BaseAdapter.notifyDataSetChanged
     * is what makes the list redraw.
     */
    public void AnalyseView(){
        // Cleared first, so a repeated call replaces the rows instead of appending to them.
        viewTypes.clear();
        // Cleared so that a later period of this route, not an earlier adapter, fills an empty start.
        startAddr = null;
        // The date row always comes first, even when all three periods are empty, so getCount() is
        // never below 1. It carries period 0 and index 0 because getView reads only routeOnway for
        // it.
        viewTypes.add(new ViewType(VIEW_TYPE_DAY_AND_DATE,0,0,0));
        // A header row is added only for a non-empty period, and it goes in before that period's
        // legs, so the list reads header, then legs.
        if (routeOnway.getMorningList().size() >0){
            viewTypes.add(new ViewType(AM_PM_EV_VIEW,0,1,0));
                for (int k = 0; k < routeOnway.getMorningList().size(); k++){
                    // Only leg types 1, 2 and 3 get a row, and the three cases run the same steps.
                    // A leg of any other type gets no row and, if it is first or last, does not
                    // update the start or end fields either. The stored k is the index in
                    // getMorningList, not a row count, so getView fetches the right detail even
                    // when some legs are skipped.
                    switch (routeOnway.getMorningList().get(k).getType()){
                        case 1:
                            viewTypes.add(new ViewType(TRAFFIC_VIEW,k,1,0));
                            // Unlike the afternoon and night branches, the morning writes the
                            // shared start here without checking startAddr, since the morning is
                            // the first period processed.
                            if (k == 0){
                                amStartLattitude = routeOnway.getMorningList().get(k).getLattitude();
                                amStartLongtitude = routeOnway.getMorningList().get(k).getLongtitude();
                                StartLattitude = routeOnway.getMorningList().get(k).getLattitude();
                                StartLongtitude = routeOnway.getMorningList().get(k).getLongtitude();
                                startAddr = routeOnway.getMorningList().get(k).getStartPlace();
                            }
                            // With a one-leg list both checks pass for k = 0, so that single leg
                            // supplies both start and end. The end coordinates come from
                            // getLattitude and getLongtitude of the leg, and the place comes from
                            // getArrivePlace.
                            if (k == routeOnway.getMorningList().size() -1){
                                amEndLattitude = routeOnway.getMorningList().get(k).getLattitude();
                                amEndLongtitude = routeOnway.getMorningList().get(k).getLongtitude();
                                EndLattitude = routeOnway.getMorningList().get(k).getLattitude();
                                EndLongtitude = routeOnway.getMorningList().get(k).getLongtitude();
                                endAddr = routeOnway.getMorningList().get(k).getArrivePlace();
                            }
                            break;
                        case 2:
                            viewTypes.add(new ViewType(TRAFFIC_VIEW,k,1,0));
                            if (k == 0){
                                amStartLattitude = routeOnway.getMorningList().get(k).getLattitude();
                                amStartLongtitude = routeOnway.getMorningList().get(k).getLongtitude();
                                StartLattitude = routeOnway.getMorningList().get(k).getLattitude();
                                StartLongtitude = routeOnway.getMorningList().get(k).getLongtitude();
                                startAddr = routeOnway.getMorningList().get(k).getStartPlace();
                            }
                            if (k == routeOnway.getMorningList().size() -1){
                                amEndLattitude = routeOnway.getMorningList().get(k).getLattitude();
                                amEndLongtitude = routeOnway.getMorningList().get(k).getLongtitude();
                                EndLattitude = routeOnway.getMorningList().get(k).getLattitude();
                                EndLongtitude = routeOnway.getMorningList().get(k).getLongtitude();
                                endAddr = routeOnway.getMorningList().get(k).getArrivePlace();
                            }
                            break;
                        case 3:
                            viewTypes.add(new ViewType(TRAFFIC_VIEW,k,1,0));
                            if (k == 0){
                                amStartLattitude = routeOnway.getMorningList().get(k).getLattitude();
                                amStartLongtitude = routeOnway.getMorningList().get(k).getLongtitude();
                                StartLattitude = routeOnway.getMorningList().get(k).getLattitude();
                                StartLongtitude = routeOnway.getMorningList().get(k).getLongtitude();
                                startAddr = routeOnway.getMorningList().get(k).getStartPlace();
                           }
                            if (k == routeOnway.getMorningList().size() -1){
                                amEndLattitude = routeOnway.getMorningList().get(k).getLattitude();
                                amEndLongtitude = routeOnway.getMorningList().get(k).getLongtitude();
                                EndLattitude = routeOnway.getMorningList().get(k).getLattitude();
                                EndLongtitude = routeOnway.getMorningList().get(k).getLongtitude();
                                endAddr = routeOnway.getMorningList().get(k).getArrivePlace();
                            }
                            break;

                    }
                }
        }
        // Same row pattern as the morning, but each ViewType carries period 2, so getView looks
        // these legs up in getAfternoonList.
        if (routeOnway.getAfternoonList().size() > 0){
            viewTypes.add(new ViewType(AM_PM_EV_VIEW,0,2,0));
            for (int k = 0; k < routeOnway.getAfternoonList().size(); k++){
                switch (routeOnway.getAfternoonList().get(k).getType()){
                    case 1:
                        viewTypes.add(new ViewType(TRAFFIC_VIEW,k,2,0));
                        if (k == 0){
                            pmStartLattitude = routeOnway.getAfternoonList().get(k).getLattitude();
                            pmStartLongtitude = routeOnway.getAfternoonList().get(k).getLongtitude();
                            // The afternoon may set the shared start point only while startAddr is
                            // empty. startAddr is cleared at the top of this method, so only a value
                            // set by this route's morning leaves the Start fields unchanged.
                            if (TextUtils.isEmpty(startAddr)){
                                StartLattitude = routeOnway.getAfternoonList().get(k).getLattitude();
                                StartLongtitude = routeOnway.getAfternoonList().get(k).getLongtitude();
                                startAddr = routeOnway.getAfternoonList().get(k).getStartPlace();
                            }
                        }
                        // This overwrites any end the morning set. With a non-empty afternoon and
                        // an empty night, the day's end is therefore the afternoon's last leg.
                        if (k == routeOnway.getAfternoonList().size() -1){
                            pmEndLattitude = routeOnway.getAfternoonList().get(k).getLattitude();
                            pmEndLongtitude = routeOnway.getAfternoonList().get(k).getLongtitude();
                            EndLattitude = routeOnway.getAfternoonList().get(k).getLattitude();
                            EndLongtitude = routeOnway.getAfternoonList().get(k).getLongtitude();
                            endAddr = routeOnway.getAfternoonList().get(k).getArrivePlace();
                        }
                        break;
                    case 2:
                        viewTypes.add(new ViewType(TRAFFIC_VIEW,k,2,0));
                        if (k == 0){
                            pmStartLattitude = routeOnway.getAfternoonList().get(k).getLattitude();
                            pmStartLongtitude = routeOnway.getAfternoonList().get(k).getLongtitude();
                            if (TextUtils.isEmpty(startAddr)){
                                StartLattitude = routeOnway.getAfternoonList().get(k).getLattitude();
                                StartLongtitude = routeOnway.getAfternoonList().get(k).getLongtitude();
                                startAddr = routeOnway.getAfternoonList().get(k).getStartPlace();
                            }
                        }
                        if (k == routeOnway.getAfternoonList().size() -1){
                            pmEndLattitude = routeOnway.getAfternoonList().get(k).getLattitude();
                            pmEndLongtitude = routeOnway.getAfternoonList().get(k).getLongtitude();
                            EndLattitude = routeOnway.getAfternoonList().get(k).getLattitude();
                            EndLongtitude = routeOnway.getAfternoonList().get(k).getLongtitude();
                            endAddr = routeOnway.getAfternoonList().get(k).getArrivePlace();
                        }
                        break;
                    case 3:
                        viewTypes.add(new ViewType(TRAFFIC_VIEW,k,2,0));
                        if (k == 0){
                            pmStartLattitude = routeOnway.getAfternoonList().get(k).getLattitude();
                            pmStartLongtitude = routeOnway.getAfternoonList().get(k).getLongtitude();
                            if (TextUtils.isEmpty(startAddr)){
                                StartLattitude = routeOnway.getAfternoonList().get(k).getLattitude();
                                StartLongtitude = routeOnway.getAfternoonList().get(k).getLongtitude();
                                startAddr = routeOnway.getAfternoonList().get(k).getStartPlace();
                             }
                        }
                        if (k == routeOnway.getAfternoonList().size() -1){
                            pmEndLattitude = routeOnway.getAfternoonList().get(k).getLattitude();
                            pmEndLongtitude = routeOnway.getAfternoonList().get(k).getLongtitude();
                            EndLattitude = routeOnway.getAfternoonList().get(k).getLattitude();
                            EndLongtitude = routeOnway.getAfternoonList().get(k).getLongtitude();
                            endAddr = routeOnway.getAfternoonList().get(k).getArrivePlace();
                        }
                        break;
                }
            }
        }
        // Night rows carry period 3. Night is the last period processed, so a night last leg of
        // type 1 to 3 always has the final say on the End fields and endAddr.
        if (routeOnway.getNightList().size()>0){
            viewTypes.add(new ViewType(AM_PM_EV_VIEW,0,3,0));
            for (int k = 0; k < routeOnway.getNightList().size(); k++){
                switch (routeOnway.getNightList().get(k).getType()){
                    case 1:
                        viewTypes.add(new ViewType(TRAFFIC_VIEW,k,3,0));
                        if (k == 0){
                            evStartLattitude = routeOnway.getNightList().get(k).getLattitude();
                            evStartLongtitude = routeOnway.getNightList().get(k).getLongtitude();
                            // Reached with an empty startAddr, for example on a day whose only
                            // legs are at night; the night's first leg then becomes the shared
                            // start.
                            if (TextUtils.isEmpty(startAddr)){
                                StartLattitude = routeOnway.getNightList().get(k).getLattitude();
                                StartLongtitude = routeOnway.getNightList().get(k).getLongtitude();
                                startAddr = routeOnway.getNightList().get(k).getStartPlace();
                            }
                        }
                        if (k == routeOnway.getNightList().size() -1){
                            evEndLattitude = routeOnway.getNightList().get(k).getLattitude();
                            evEndLongtitude = routeOnway.getNightList().get(k).getLongtitude();
                            EndLattitude = routeOnway.getNightList().get(k).getLattitude();
                            EndLongtitude = routeOnway.getNightList().get(k).getLongtitude();
                            endAddr = routeOnway.getNightList().get(k).getArrivePlace();
                        }
                        break;
                    case 2:
                        viewTypes.add(new ViewType(TRAFFIC_VIEW,k,3,0));
                        if (k == 0){
                            evStartLattitude = routeOnway.getNightList().get(k).getLattitude();
                            evStartLongtitude = routeOnway.getNightList().get(k).getLongtitude();
                            if (TextUtils.isEmpty(startAddr)){
                                StartLattitude = routeOnway.getNightList().get(k).getLattitude();
                                StartLongtitude = routeOnway.getNightList().get(k).getLongtitude();
                                startAddr = routeOnway.getNightList().get(k).getStartPlace();
                            }
                        }
                        if (k == routeOnway.getNightList().size() -1){
                            evEndLattitude = routeOnway.getNightList().get(k).getLattitude();
                            evEndLongtitude = routeOnway.getNightList().get(k).getLongtitude();
                            EndLattitude = routeOnway.getNightList().get(k).getLattitude();
                            EndLongtitude = routeOnway.getNightList().get(k).getLongtitude();
                            endAddr = routeOnway.getNightList().get(k).getArrivePlace();
                        }
                        break;
                    case 3:
                        viewTypes.add(new ViewType(TRAFFIC_VIEW,k,3,0));
                        if (k == 0){
                            evStartLattitude = routeOnway.getNightList().get(k).getLattitude();
                            evStartLongtitude = routeOnway.getNightList().get(k).getLongtitude();
                            if (TextUtils.isEmpty(startAddr)){
                                StartLattitude = routeOnway.getNightList().get(k).getLattitude();
                                StartLongtitude = routeOnway.getNightList().get(k).getLongtitude();
                                startAddr = routeOnway.getNightList().get(k).getStartPlace();
                            }
                        }
                        if (k == routeOnway.getNightList().size() -1){
                            evEndLattitude = routeOnway.getNightList().get(k).getLattitude();
                            evEndLongtitude = routeOnway.getNightList().get(k).getLongtitude();
                            EndLattitude = routeOnway.getNightList().get(k).getLattitude();
                            EndLongtitude = routeOnway.getNightList().get(k).getLongtitude();
                            endAddr = routeOnway.getNightList().get(k).getArrivePlace();
                        }
                        break;
                }
            }
        }
    }


    @Override
    public int getCount() {
        return viewTypes.size();
    }
    @Override
    public ViewType getItem(int position) {
        return viewTypes.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The row position serves as its id.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView sizes its view recycler from this count and expects every getItemViewType
        // result to be below it. The rows built here use types 0, 1 and 3, which fit under 4.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the row's kind. The ListView recycler therefore hands getView only a convertView
        // from a row of the same kind, so that view's tag can be cast to that kind's holder.
        return viewTypes.get(position).getType();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each branch inflates its layout only when convertView is null and otherwise reuses the
        // holder stored in the tag. It then rebinds each field it shows, because a recycled view
        // still holds the previous row's text and visibility.
        switch (getItemViewType(position)){
            case AM_PM_EV_VIEW:
                AmPmEvViewHolder amPmEvViewHolder;
                if (convertView == null){
                    amPmEvViewHolder = new AmPmEvViewHolder();
                    // Inflated with a null parent, so layout params on the layout's root element
                    // are not applied.
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fen_duan_bao_che_am_pm_ev,null);
                    amPmEvViewHolder.amPmEv = (TextView) convertView.findViewById(R.id.tv_am_pm_ev);
                    amPmEvViewHolder.btBanTianBaoChe = (Button) convertView.findViewById(R.id.bt_ban_tian_bao_che);
                    convertView.setTag(amPmEvViewHolder);
                }else {
                    amPmEvViewHolder = (AmPmEvViewHolder) convertView.getTag();
                }
                // a_p_n picks the period: 1 is morning, 2 afternoon, 3 night. Each case returns
                // straight away. A header with any other value would fall through unbound to the
                // shared return, but AnalyseView never creates one.
                switch (viewTypes.get(position).getA_p_n()){
                    case 1:
                        // The half-day charter button is hidden when hasDuLun finds a matching leg
                        // in the period, and shown otherwise. Both branches are needed because a
                        // recycled header may carry the last row's visibility.
                        if(hasDuLun(routeOnway.getMorningList())){
                            amPmEvViewHolder.btBanTianBaoChe.setVisibility(View.GONE);
                        }else {
                            amPmEvViewHolder.btBanTianBaoChe.setVisibility(View.VISIBLE);
                        }
                        amPmEvViewHolder.amPmEv.setText("上午");
                        // A new listener is set on every bind, so a recycled header button
                        // launches the request for the period it now shows, not the one it showed
                        // before.
                        amPmEvViewHolder.btBanTianBaoChe.setOnClickListener(new View.OnClickListener() {//半天包车
                            @Override
                            public void onClick(View v) {
                                LogUtils.d("routeOnway:",routeOnway);
                                BusLineRequireVo pmVo = new BusLineRequireVo();
                                pmVo.setLineId(routeOnway.getLineId());
                                pmVo.setType("HALF_HIRE");
                                // Morning and afternoon requests send charterType 2, and night
                                // sends 3; all three send type HALF_HIRE and the day's datetime as
                                // the use date.
                                pmVo.setCharterType(2);
                                pmVo.setUseDate(routeOnway.getDatetime());
                                // Start city, address and coordinates come from the period's first
                                // leg only; this check keeps get(0) from failing on an empty list.
                                // The coordinates here come from getSlattitude and getSlongtitude,
                                // while AnalyseView reads getLattitude and getLongtitude for the
                                // static fields.
                                if (routeOnway.getMorningList() != null && routeOnway.getMorningList().size() != 0){
                                    LogUtils.d("getMorningList:",routeOnway.getMorningList());
                                    // Only the first id in cityIdList becomes the start city. A
                                    // null or empty list leaves startCityId unset on the request.
                                    List<Integer> cityIdList = routeOnway.getMorningList().get(0).getCityIdList();
                                    if (cityIdList != null && cityIdList.size() != 0){
                                        pmVo.setStartCityId(cityIdList.get(0));
                                    }
                                    pmVo.setStartAddress(routeOnway.getMorningList().get(0).getStartPlace());
                                    pmVo.setStartLatitude(routeOnway.getMorningList().get(0).getSlattitude());
                                    pmVo.setStartLongitude(routeOnway.getMorningList().get(0).getSlongtitude());
                                }
                                PelvoBexLog.d(pmVo.toString());
                            Intent intent = new Intent(mContext, BaoChePartActivity.class);
                            // The request travels as a Gson JSON string under the json extra, and
                            // the period label shown on the header goes under startTime.
                            intent.putExtra("json",new Gson().toJson(pmVo));
                                // The line id is also written to a static field of
                                // ChooseOrderActivity. Since this happens before startActivity,
                                // the value is already current when the started screen runs.
                                ChooseOrderActivity.lineId = routeOnway.getLineId();
                                intent.putExtra("startTime","上午");
                                mContext.startActivity(intent);
                            }
                        });
                        return convertView;
                    case 2:
                        if (hasDuLun(routeOnway.getAfternoonList())){
                            amPmEvViewHolder.btBanTianBaoChe.setVisibility(View.GONE);
                        }else {
                            amPmEvViewHolder.btBanTianBaoChe.setVisibility(View.VISIBLE);
                        }
                        amPmEvViewHolder.amPmEv.setText("下午");
                        // Same request as the morning button, but built from getAfternoonList and
                        // sent with the afternoon label as startTime.
                        amPmEvViewHolder.btBanTianBaoChe.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BusLineRequireVo pmVo = new BusLineRequireVo();
                                pmVo.setLineId(routeOnway.getLineId());
                                pmVo.setType("HALF_HIRE");
                                pmVo.setCharterType(2);
                                pmVo.setUseDate(routeOnway.getDatetime());
                                if (routeOnway.getAfternoonList() != null && routeOnway.getAfternoonList().size() != 0){
                                    LogUtils.d("getAfternoonList:",routeOnway.getAfternoonList());
                                    List<Integer> cityIdList = routeOnway.getAfternoonList().get(0).getCityIdList();
                                    if (cityIdList != null && cityIdList.size() != 0){
                                        pmVo.setStartCityId(cityIdList.get(0));
                                    }
                                    pmVo.setStartAddress(routeOnway.getAfternoonList().get(0).getStartPlace());
                                    pmVo.setStartLatitude(routeOnway.getAfternoonList().get(0).getSlattitude());
                                    pmVo.setStartLongitude(routeOnway.getAfternoonList().get(0).getSlongtitude());
                                }
                                PelvoBexLog.d(pmVo.toString());
                                Intent intent = new Intent(mContext, BaoChePartActivity.class);
                                intent.putExtra("json",new Gson().toJson(pmVo));
                                intent.putExtra("startTime","下午");
                                ChooseOrderActivity.lineId = routeOnway.getLineId();

                                mContext.startActivity(intent);
                            }
                        });
                        return convertView;
                    case 3:
                        if (hasDuLun(routeOnway.getNightList())){
                            amPmEvViewHolder.btBanTianBaoChe.setVisibility(View.GONE);
                        }else {
                            amPmEvViewHolder.btBanTianBaoChe.setVisibility(View.VISIBLE);
                        }
                        amPmEvViewHolder.amPmEv.setText("晚上");
                        // Same request again, built from getNightList and sent with the night
                        // label as startTime.
                        amPmEvViewHolder.btBanTianBaoChe.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BusLineRequireVo pmVo = new BusLineRequireVo();
                                pmVo.setLineId(routeOnway.getLineId());
                                pmVo.setType("HALF_HIRE");
                                // Night is the only period that sends charterType 3.
                                pmVo.setCharterType(3);
                                pmVo.setUseDate(routeOnway.getDatetime());
                                if (routeOnway.getNightList() != null && routeOnway.getNightList().size() != 0){
                                    LogUtils.d("getNightList:",routeOnway.getNightList());
                                    List<Integer> cityIdList = routeOnway.getNightList().get(0).getCityIdList();
                                    if (cityIdList != null && cityIdList.size() != 0){
                                        pmVo.setStartCityId(cityIdList.get(0));
                                    }
                                    pmVo.setStartAddress(routeOnway.getNightList().get(0).getStartPlace());
                                    pmVo.setStartLatitude(routeOnway.getNightList().get(0).getSlattitude());
                                    pmVo.setStartLongitude(routeOnway.getNightList().get(0).getSlongtitude());
                                }
                                PelvoBexLog.d(pmVo.toString());
                                Intent intent = new Intent(mContext, BaoChePartActivity.class);
                                intent.putExtra("json",new Gson().toJson(pmVo));
                                intent.putExtra("startTime","晚上");
                                ChooseOrderActivity.lineId = routeOnway.getLineId();
                                mContext.startActivity(intent);
                            }
                        });
                        return convertView;
                }
                // Reached only when a header's period is outside 1 to 3; the row is then returned
                // with whatever the view already held.
                break;
            case TRAFFIC_VIEW:
                TrafficViewHolder trafficViewHolder;
                if (convertView == null){
                    trafficViewHolder = new TrafficViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fen_duan_bao_che_list_traffic,null);
                    trafficViewHolder.startPoint = (TextView) convertView.findViewById(R.id.tv_start_point_item_confirm_journey_traffic);
                    trafficViewHolder.trafficType = (TextView) convertView.findViewById(R.id.tv_traffic_type_item_confirm_journey_traffic);
                    trafficViewHolder.trafficTime = (TextView) convertView.findViewById(R.id.tv_traffic_time_item_confirm_journey_traffic);
                    trafficViewHolder.arrivePoint = (TextView) convertView.findViewById(R.id.tv_arrive_point_item_confirm_journey_traffic);
                    trafficViewHolder.action = (TextView) convertView.findViewById(R.id.tv_action_item_confirm_journey_traffic);
                    trafficViewHolder.fill = convertView.findViewById(R.id.view_fill);
                    convertView.setTag(trafficViewHolder);
                }else {
                    trafficViewHolder = (TrafficViewHolder) convertView.getTag();
                }
                // The ViewType's period selects the list, and its stored index picks the leg
                // within it. That index matches the original list even when legs of other types
                // were skipped.
                VoRouteOnwayDetail detail = null;
                switch (viewTypes.get(position).getA_p_n()){
                    case 1:detail = routeOnway.getMorningList().get(viewTypes.get(position).getPosition());
                        break;
                    case 2:detail = routeOnway.getAfternoonList().get(viewTypes.get(position).getPosition());
                        break;
                    case 3:detail = routeOnway.getNightList().get(viewTypes.get(position).getPosition());
                        break;
                }
                // detail stays null only for a period outside 1 to 3; the row then keeps its
                // earlier text.
                if (detail != null){
                    trafficViewHolder.startPoint.setText(detail.getStartPlace());
                    trafficViewHolder.arrivePoint.setText(detail.getArrivePlace());
                    // The third check below runs after these two and sets the text that stays.
                    // When both distance and trafficTime are present, for example 12km and 40min,
                    // the text is "12km  40min" with two spaces; if either is empty, the field is
                    // blank.
                    if (!TextUtils.isEmpty(detail.getDistance())){
                        trafficViewHolder.trafficTime.setText(detail.getDistance());
                    }else {
                        trafficViewHolder.trafficTime.setText("");
                    }
                    if (!TextUtils.isEmpty(detail.getTrafficTime())){
                        trafficViewHolder.trafficTime.setText(detail.getTrafficTime());
                    }else {
                        trafficViewHolder.trafficTime.setText("");
                    }
                    if (!TextUtils.isEmpty(detail.getDistance()) && !TextUtils.isEmpty(detail.getTrafficTime())){
                        trafficViewHolder.trafficTime.setText(detail.getDistance()+"  "+detail.getTrafficTime());
                    }else {
                        trafficViewHolder.trafficTime.setText("");
                    }
                    trafficViewHolder.trafficType.setText(detail.getTrafficType());
                }
                break;
            case VIEW_TYPE_DAY_AND_DATE:
                DayAndDateViewHolder dayAndDateViewHolder;
                if (convertView == null){
                    dayAndDateViewHolder = new DayAndDateViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_day_and_date,null);
                    dayAndDateViewHolder.dayNum = (Button) convertView.findViewById(R.id.bt_day_num_day_and_date);
                    dayAndDateViewHolder.scenerys = (TextView) convertView.findViewById(R.id.tv_scenery_day_and_date);
                    dayAndDateViewHolder.dateWeek = (TextView) convertView.findViewById(R.id.tv_date_week_day_and_date);
                    convertView.setTag(dayAndDateViewHolder);
                }else {
                    dayAndDateViewHolder = (DayAndDateViewHolder) convertView.getTag();
                }
                // dateNo gets a D prefix, so day 3 shows D3.
                dayAndDateViewHolder.dayNum.setText("D" + routeOnway.getDateNo());
                dayAndDateViewHolder.dateWeek.setText(routeOnway.getDatetime());
                // Only the first location name is shown. An empty list gives a blank, so a
                // recycled row does not keep the previous text.
                if (routeOnway.getLocationList().size() > 0){
                    dayAndDateViewHolder.scenerys.setText(routeOnway.getLocationList().get(0));
                }else {
                    dayAndDateViewHolder.scenerys.setText("");
                }
                break;

        }
        // Traffic and date rows reach this return after binding, because their branches break
        // instead of returning.
        return convertView;
    }

    /**
     * Scans the period's legs and returns true at the first whose trafficType equals either of the
     * two fixed strings. TextUtils.equals treats a null trafficType as no match, and a null or
     * empty list returns false. getView hides the half-day charter button when this returns true.
     */
    private boolean hasDuLun(List<VoRouteOnwayDetail> traffics){
        if (traffics != null && traffics.size()>0){
            for (int i = 0; i < traffics.size(); i ++){
                VoRouteOnwayDetail traffic = traffics.get(i);
                if (TextUtils.equals(traffic.getTrafficType(),"渡轮") ||
                        TextUtils.equals(traffic.getTrafficType(),"轮渡")){
                    return true;
                }
            }
        }
        return false;
    }

    /** 早中晚容器 */
    private static class AmPmEvViewHolder {
        /**
         * Views of a period header row, looked up once when the layout is inflated and kept in the
         * view's tag.
         */
        TextView amPmEv;
        Button btBanTianBaoChe;

    }
    /** 日期容器 */
    private static class DayAndDateViewHolder {
        /**
         * Views of the date row: the day number button, the first location name and the date text.
         */
        Button dayNum;
        TextView scenerys;
        TextView dateWeek;

    }
    /** 交通容器 */
    private static class TrafficViewHolder {

        /**
         * Views of a traffic leg row; getView binds the start place, arrive place, traffic time
         * and traffic type.
         */
        TextView startPoint;
        TextView trafficType;
        TextView playTime;
        TextView trafficTime;

        TextView arrivePoint;

        TextView action;
        View fill;
    }

    /**
     * Describes one list row: its kind, the index of its leg within the period list, and the
     * period number (0 for the date row, 1 to 3 for morning, afternoon and night). Its place in
     * viewTypes is a ListView position, while the stored index is a position in routeOnway's
     * period list.
     */
    private class ViewType{
        private int type;
        private int position;
        private int a_p_n;
        /**
         * Each ViewType built in AnalyseView passes 0 for this.
         */
        private int modelPosition;
        /**
         * p is the leg index k from AnalyseView, or 0 for header and date rows, where getView does
         * not read it.
         */
        public ViewType(int type,int p,int a_p_n,int modelPosition){
            this.type = type;
            this.position = p;
            this.a_p_n = a_p_n;
            this.modelPosition = modelPosition;
        }

        public int getModelPosition() {
            return modelPosition;
        }

        public void setModelPosition(int modelPosition) {
            this.modelPosition = modelPosition;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getA_p_n() {
            return a_p_n;
        }

        public void setA_p_n(int a_p_n) {
            this.a_p_n = a_p_n;
        }

        @Override
        public String toString() {
            // Debug text listing all four fields.
            return "ViewType{" +
                    "type=" + type +
                    ", position=" + position +
                    ", a_p_n=" + a_p_n +
                    ", modelPosition=" + modelPosition +
                    '}';
        }
    }
}
