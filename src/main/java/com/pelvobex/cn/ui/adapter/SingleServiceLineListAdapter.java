/*
 * Builds the day-by-day itinerary list for a single-service line: each entry of dataList becomes
 * one expandable group, and its morning, afternoon and night item lists are flattened into typed
 * child rows. AnalyseView walks dataList once and caches, per day, an ordered list of ViewType
 * descriptors; getChildrenCount, getChildType and getChildView then read only that cache and use
 * each descriptor's period and index to fetch the matching item back out of dataList. The cache
 * and dataList must therefore stay in step, so AnalyseView has to run again whenever dataList
 * changes. Child rows bind traffic, sight, hotel and navigation data and wire click handlers that
 * open booking, detail, map and web screens, some of which look up city and scenery records in the
 * local xUtils database.
 */
package com.pelvobex.cn.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelvobex.airticket.activity.TesseraDetailActivity;
import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.common.widget.ChooseMapDialog;
import com.pelvobex.cn.entity.HLCity;
import com.pelvobex.cn.entity.HLScenery;
import com.pelvobex.cn.model.SingleServiceDataModel;
import com.pelvobex.cn.model.entity.SingleService.VoRouteOnway;
import com.pelvobex.cn.model.entity.SingleService.VoRouteOnwayDetail;
import com.pelvobex.cn.model.entity.SingleService.VoTimeLine;
import com.pelvobex.cn.model.entity.line.VoConfirmHotel;
import com.pelvobex.cn.model.entity.line.VoRouteSight;
import com.pelvobex.cn.ui.activity.LineService.FenDuanBaoCheActivity;
import com.pelvobex.cn.ui.activity.WebViewActivity;
import com.pelvobex.cn.ui.activity.hotel.HotelWebDetailActivity;
import com.pelvobex.cn.ui.activity.line.SceneryDetailWebActivity;
import com.pelvobex.cn.ui.activity.line.TravelFrameworkWebActivity;
import com.pelvobex.cn.ui.widget.StarLevel;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.pelvobex.keyun.activity.ChooseJeiSongActivity;
import com.pelvobex.keyun.activity.ChooseOrderActivity;
import com.pelvobex.keyun.bean.SearchInfo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * Expandable adapter whose groups are travel days and whose children are the rows AnalyseView
 * derives for each day; every child is non-selectable, so all interaction goes through the
 * listeners set inside the rows.
 */
public class SingleServiceLineListAdapter extends BaseExpandableListAdapter {

    /**
     * Child row type codes returned by getChildType. They must stay distinct and within 0 to 6,
     * because getChildTypeCount reports 7 and the list view uses these codes as indexes into its
     * recycled view pools.
     */
    private static final int GO_TO_DETAIL = 6;
    private static final int HOTEL_VIEW = 5;
    private static final int AM_PM_EV_VIEW = 0;
    private static final int TRAFFIC_VIEW = 1;
    private static final int VIEW_TYPE_SCENERY = 2;
    private static final int VIEW_TYPE_DAY_AND_DATE = 3;
    private static final int TRAFFIC_PLANE_VIEW = 4;
    private Context context;
    private List<VoRouteOnway> dataList;
    /**
     * Local database handle used only in the click handlers, to turn city ids into names and
     * coordinates and to turn a sight id into its city id.
     */
    private DbManager dbManager;

    /**
     * One descriptor per day, in the same order as dataList; only the size of this list is read,
     * as the group count.
     */
    private List<ViewType> groupViewType = new ArrayList<>();
    /**
     * Parallel to groupViewType: entry i holds the ordered row descriptors for day i, and its size
     * is that day's child count.
     */
    private List<List<ViewType>> childViewType = new ArrayList<>();


    /**
     * Builds the row cache right away, so the counts are valid before the list first asks for
     * them; dataList must be non-null and each day's three period lists must be non-null.
     */
    public SingleServiceLineListAdapter(Context context, List<VoRouteOnway> dataList) {
        this.context = context;
        this.dataList = dataList;
        dbManager = x.getDb(PelvoBexApplication.getDaoConfig());
        AnalyseView();
    }

    /**
     * Rebuilds both caches from scratch out of the current dataList. Row order per day is the date
     * row, then the morning header with its items, then afternoon, then night, then the detail
     * row. Example: morning holds a type-1 item with a sight and a type-2 item without one,
     * afternoon is empty, and night holds one type-3 item with a sight and a hotel. The rows
     * become date, morning header, plane, sight, traffic, night header, traffic, sight, hotel,
     * detail, which is 10 children.
     */
    public void AnalyseView() {
        // Clearing first makes the method safe to call again after dataList changes; without it
        // the rows of earlier calls would pile up.
        groupViewType.clear();
        childViewType.clear();
        //先解析每天的子项类型
        PelvoBexLog.d(dataList.toString());
        for (int i = 0; i < dataList.size(); i++) {
            // Only the day index is meaningful here; the group descriptor is never used to bind a
            // view.
            groupViewType.add(new ViewType(0, 0, 0, i));
            // The date row gets period 0, so it never matches a period branch in getChildView and
            // reads only the day's own fields.
            List<ViewType> child = new ArrayList<>();
            //date
            child.add(new ViewType(VIEW_TYPE_DAY_AND_DATE, 0, 0, 0));

            //上午
            if (dataList.get(i).getMorningList().size() > 0) {
                // A period header is added only when that period has items; each item below it
                // records its index k, and the period code 1 (morning), 2 (afternoon) or 3
                // (night), for later lookup.
                child.add(new ViewType(AM_PM_EV_VIEW, 0, 1, i));
                for (int k = 0; k < dataList.get(i).getMorningList().size(); k++) {
                    // Item type 1 maps to the plane layout, and types 2 and 3 share the plain
                    // traffic layout; any other type adds no traffic row, although a sight on that
                    // item still gets a sight row.
                    switch (dataList.get(i).getMorningList().get(k).getType()) {
                        case 1:
                            child.add(new ViewType(TRAFFIC_PLANE_VIEW, k, 1, i));
                            break;
                        case 2:
                            child.add(new ViewType(TRAFFIC_VIEW, k, 1, i));
                            break;
                        case 3:
                            child.add(new ViewType(TRAFFIC_VIEW, k, 1, i));
                            break;
                    }
                    // A sight row follows its item's traffic row and reuses the same index k, so
                    // both rows resolve to the same VoRouteOnwayDetail.
                    if (dataList.get(i).getMorningList().get(k).getSight() != null) {
                        child.add(new ViewType(VIEW_TYPE_SCENERY, k, 1, i));
                    }
                }
            }
            //下午
            if (dataList.get(i).getAfternoonList().size() > 0) {
                // Same expansion as the morning block, tagged with period 2 so getChildView
                // resolves indexes against the afternoon list.
                child.add(new ViewType(AM_PM_EV_VIEW, 0, 2, i));
                for (int k = 0; k < dataList.get(i).getAfternoonList().size(); k++) {
                    switch (dataList.get(i).getAfternoonList().get(k).getType()) {
                        case 1:
                            child.add(new ViewType(TRAFFIC_PLANE_VIEW, k, 2, i));
                            break;
                        case 2:
                            child.add(new ViewType(TRAFFIC_VIEW, k, 2, i));
                            break;
                        case 3:
                            child.add(new ViewType(TRAFFIC_VIEW, k, 2, i));
                            break;
                    }
                    if (dataList.get(i).getAfternoonList().get(k).getSight() != null) {
                        child.add(new ViewType(VIEW_TYPE_SCENERY, k, 2, i));
                    }
                }
            }
            //晚上
            if (dataList.get(i).getNightList().size() > 0) {
                // Night items are expanded like the other periods, with one addition: only night
                // items can produce a hotel row.
                child.add(new ViewType(AM_PM_EV_VIEW, 0, 3, i));
                for (int k = 0; k < dataList.get(i).getNightList().size(); k++) {
                    switch (dataList.get(i).getNightList().get(k).getType()) {
                        case 1:
                            child.add(new ViewType(TRAFFIC_PLANE_VIEW, k, 3, i));
                            break;
                        case 2:
                            child.add(new ViewType(TRAFFIC_VIEW, k, 3, i));
                            break;
                        case 3:
                            child.add(new ViewType(TRAFFIC_VIEW, k, 3, i));
                            break;
                    }
                    if (dataList.get(i).getNightList().get(k).getSight() != null) {
                        child.add(new ViewType(VIEW_TYPE_SCENERY, k, 3, i));
                    }
                    // Hotel rows exist only in the night block, which is why the hotel branch of
                    // getChildView reads the night list without checking the period.
                    if (dataList.get(i).getNightList().get(k).getHotel() != null) {
                        child.add(new ViewType(HOTEL_VIEW, k, 3, i));
                    }
                }
            }
            //跳转至行程详情
            child.add(new ViewType(GO_TO_DETAIL, 0, 0, i));
            // Every day gets at least two rows, the date row and the detail row, even when all
            // three period lists are empty.
            childViewType.add(child);
        }
        PelvoBexLog.d(childViewType.toString());
    }

    @Override
    public int getGroupCount() {
        // Reads the cached descriptors rather than dataList, so it reflects dataList only as of
        // the last AnalyseView call.
        return groupViewType.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The group position indexes straight into the per-day cache, so it must be below
        // getGroupCount.
        return childViewType.get(groupPosition).size();
    }

    @Override
    public ViewType getGroup(int groupPosition) {
        // getGroupView reads dataList directly by position and does not call this method.
        return null;
    }

    @Override
    public ViewType getChild(int groupPosition, int childPosition) {
        // Returns the cached row descriptor; getChildView uses it for the period code and the
        // index within that period.
        return childViewType.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are unique only inside one group, and hasStableIds returns false, so the list does
        // not rely on them across data changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // The value is one of the seven row constants and picks both the layout and the holder
        // class used in getChildView.
        return childViewType.get(groupPosition).get(childPosition).getType();
    }

    @Override
    public int getChildTypeCount() {
        // Must equal the number of distinct row constants, 0 through 6; a smaller value would put
        // some row types out of range for view recycling.
        return 7;
    }

    /**
     * Binds the day header: the day's line name, an arrow that reflects the expanded state, and a
     * cover image that shows only while the group is collapsed. The cover comes from the day's
     * picture URL when one is set, otherwise from a bundled placeholder.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        // Standard holder pattern: inflate and look up the views once, keep them in the tag, and
        // reuse them when the list hands back a recycled header.
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_single_line_list_group, null);
            groupViewHolder.tvName = convertView.findViewById(R.id.tv_name_single_line_list_group);
            groupViewHolder.ivUpAndDown = convertView.findViewById(R.id.iv_up_and_down_single_line_list_group);
            groupViewHolder.ivScenery = convertView.findViewById(R.id.iv_scenery_image_single_line_list);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        // Expanding hides the cover image, because the child rows carry their own pictures.
        if (isExpanded) {
            groupViewHolder.ivUpAndDown.setImageResource(R.mipmap.gray_up);
            groupViewHolder.ivScenery.setVisibility(View.GONE);
        } else {
            groupViewHolder.ivUpAndDown.setImageResource(R.mipmap.gray_down);
            groupViewHolder.ivScenery.setVisibility(View.VISIBLE);
        }
        groupViewHolder.tvName.setText(dataList.get(groupPosition).getLineName());
        // An empty or null URL falls back to the bundled image, so a recycled header never keeps
        // the previous day's picture.
        if (!TextUtils.isEmpty(dataList.get(groupPosition).getPicUrl())) {
            x.image().bind(groupViewHolder.ivScenery, dataList.get(groupPosition).getPicUrl());
        } else {
            Picasso.with(context).load(R.mipmap.scenery_def).into(groupViewHolder.ivScenery);
        }
        return convertView;
    }

    /**
     * Binds one child row chosen by its cached type. For item rows, the descriptor's period code
     * picks the morning, afternoon or night list, and its index picks the item; a recycled
     * convertView is assumed to come from the same row type, since the list recycles per type.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
        // Each case sets the texts, visibility and click listeners again on every bind, because
        // recycled rows keep whatever state the previous row left on them.
        switch (getChildType(groupPosition, childPosition)) {
            case AM_PM_EV_VIEW:
                AmPmEvViewHolder amPmEvViewHolder;
                if (convertView == null) {
                    amPmEvViewHolder = new AmPmEvViewHolder();
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_single_am_pm_ev, null);
                    amPmEvViewHolder.amPmEv = convertView.findViewById(R.id.tv_am_pm_ev);
                    convertView.setTag(amPmEvViewHolder);
                } else {
                    amPmEvViewHolder = (AmPmEvViewHolder) convertView.getTag();
                }
                // The period code decides the label: 1 is morning, 2 is afternoon, 3 is night.
                switch (getChild(groupPosition, childPosition).getA_p_n()) {
                    case 1:
                        amPmEvViewHolder.amPmEv.setText("上午");
                        break;
                    case 2:
                        amPmEvViewHolder.amPmEv.setText("下午");
                        break;
                    case 3:
                        amPmEvViewHolder.amPmEv.setText("晚上");
                        break;
                }
                break;
            // Plain traffic row: start, end, distance, travel time and traffic type, plus a
            // booking link that leads either to airport transfer booking or to car charter
            // booking.
            case TRAFFIC_VIEW:
                TrafficViewHolder trafficViewHolder;
                if (convertView == null) {
                    trafficViewHolder = new TrafficViewHolder();
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_single_list_traffic, null);
                    trafficViewHolder.startPoint = convertView.findViewById(R.id.tv_start_point_item_confirm_journey_traffic);
                    trafficViewHolder.trafficType = convertView.findViewById(R.id.tv_traffic_type_item_confirm_journey_traffic);
                    trafficViewHolder.trafficTime = convertView.findViewById(R.id.tv_traffic_time_item_confirm_journey_traffic);
                    trafficViewHolder.tvDistance = convertView.findViewById(R.id.tv_traffic_distance_item_single_list_traffic);
                    trafficViewHolder.arrivePoint = convertView.findViewById(R.id.tv_arrive_point_item_confirm_journey_traffic);
                    trafficViewHolder.action = convertView.findViewById(R.id.tv_action_item_confirm_journey_traffic);
                    trafficViewHolder.fill = convertView.findViewById(R.id.view_fill);


                    trafficViewHolder.llYuDindBaoChe = convertView.findViewById(R.id.ll_yu_ding_bao_che);
                    trafficViewHolder.tvCarPlane = convertView.findViewById(R.id.tv_car_plane);

                    convertView.setTag(trafficViewHolder);
                } else {
                    trafficViewHolder = (TrafficViewHolder) convertView.getTag();
                }

                // Resolves the item from the period list named by the descriptor; the descriptor's
                // index is valid only as long as dataList is unchanged since AnalyseView ran.
                VoRouteOnwayDetail bean = null;
                switch (getChild(groupPosition, childPosition).getA_p_n()) {
                    case 1:
                        bean = dataList.get(groupPosition).getMorningList().get(getChild(groupPosition, childPosition).getPosition());
                        break;
                    case 2:
                        bean = dataList.get(groupPosition).getAfternoonList().get(getChild(groupPosition, childPosition).getPosition());
                        break;
                    case 3:
                        bean = dataList.get(groupPosition).getNightList().get(getChild(groupPosition, childPosition).getPosition());
                        break;
                }
                // The filler view below the row is made visible only for the day's last child.
                if (isLastChild) {
                    trafficViewHolder.fill.setVisibility(View.VISIBLE);
                }
                if (bean != null) {
                    trafficViewHolder.startPoint.setText(bean.getStartPlace());
                    trafficViewHolder.arrivePoint.setText(bean.getArrivePlace());
                    // Distance and time are blanked when empty so the text of a recycled row does
                    // not carry over.
                    if (!TextUtils.isEmpty(bean.getDistance())) {
                        trafficViewHolder.tvDistance.setText(bean.getDistance());
                    } else {
                        trafficViewHolder.tvDistance.setText("");
                    }
                    if (!TextUtils.isEmpty(bean.getTrafficTime())) {
                        trafficViewHolder.trafficTime.setText(bean.getTrafficTime());
                    } else {
                        trafficViewHolder.trafficTime.setText("");
                    }
                    trafficViewHolder.trafficType.setText(bean.getTrafficType());
                    // When the traffic type already names a chartered car, the booking link is
                    // hidden.
                    if (bean.getTrafficType().contains("包车")) {
                        trafficViewHolder.llYuDindBaoChe.setVisibility(View.GONE);
                    } else {
                        trafficViewHolder.llYuDindBaoChe.setVisibility(View.VISIBLE);
                    }
                }

                // An isAirport value of 1 switches the link to transfer booking; any other value
                // leads to charter booking.
                if (bean.getIsAirport() == 1) {
                    trafficViewHolder.tvCarPlane.setText("预订接送机");
                    //预订接送机
                    trafficViewHolder.llYuDindBaoChe.setTag(bean);
                    trafficViewHolder.llYuDindBaoChe.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Nothing happens on click when no user is signed in.
                            if (PelvoBexApplication.getUser_2() != null) {
                                VoRouteOnwayDetail plane = (VoRouteOnwayDetail) v.getTag();
                                // The line id is handed over through a static field on
                                // ChooseOrderActivity rather than the intent, so it has to be set
                                // before the screen starts.
                                ChooseOrderActivity.lineId = dataList.get(groupPosition).getLineId();
                                Intent intentJeiSong = new Intent(context, ChooseJeiSongActivity.class);
                                intentJeiSong.putExtra("userId", PelvoBexApplication.getUser_2().getUserId());

                                if (plane != null) {
                                    PelvoBexLog.d(parent.toString());
                                    SearchInfo searchInfo = new SearchInfo();
                                    // Copies the item into a SearchInfo. The start coordinates
                                    // come from the S-prefixed getters and the end coordinates
                                    // from the plain ones, and the use date is the day's datetime.
                                    searchInfo.type = plane.getRoundTrafficType();
                                    searchInfo.flightNo = plane.getFlightNo();
                                    searchInfo.startAddress = plane.getStartPlace();
                                    searchInfo.startLongitude = plane.getSlongtitude();
                                    searchInfo.startLatitude = plane.getSlattitude();

                                    searchInfo.endAddress = plane.getArrivePlace();
                                    searchInfo.endLongitude = plane.getLongtitude();
                                    searchInfo.endLatitude = plane.getLattitude();
                                    searchInfo.useDate = dataList.get(groupPosition).getDatetime();

                                    // The first city id is the start city and the last is the end
                                    // city. For example, the list [A, B, C] gives start A and end
                                    // C, and a single entry makes both the same; an empty list
                                    // leaves every city field unset.
                                    if (plane.getCityIdList().size() > 0) {
                                        searchInfo.startCityId = plane.getCityIdList().get(0);
                                        HLCity startCity = null;
                                        try {
                                            // A database error is only printed, and a missing
                                            // record leaves the city name unset; the booking
                                            // screen still opens with the ids.
                                            startCity = dbManager.findById(HLCity.class, searchInfo.startCityId);
                                        } catch (DbException e) {
                                            e.printStackTrace();
                                        }
                                        if (startCity != null) {
                                            searchInfo.startCity = startCity.getCityName();
                                        }
                                        searchInfo.endCityId = plane.getCityIdList().get(plane.getCityIdList().size() - 1);
                                        HLCity endCity = null;
                                        try {
                                            endCity = dbManager.findById(HLCity.class,
                                                    searchInfo.endCityId);
                                        } catch (DbException e) {
                                            e.printStackTrace();
                                        }
                                        if (endCity != null) {
                                            searchInfo.endCity = endCity.getCityName();
                                        }

                                    }

                                    PelvoBexLog.d(searchInfo.toString());
                                    // The whole search is passed as one Gson JSON string under the
                                    // "json" key.
                                    intentJeiSong.putExtra("json", new Gson().toJson(searchInfo));
                                }
                                context.startActivity(intentJeiSong);
                            }
                        }
                    });
                } else {
                    //预定包车
                    trafficViewHolder.tvCarPlane.setText("预订包车");
                    // Charter booking passes only the day: the day index is stored in the shared
                    // SingleServiceDataModel before FenDuanBaoCheActivity starts.
                    trafficViewHolder.llYuDindBaoChe.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // groupPosition is the zero-based day index, so the first day is
                            // stored as 0.
                            SingleServiceDataModel.getInstance().setDayNo(groupPosition);
                            context.startActivity(new Intent(context, FenDuanBaoCheActivity.class));
                        }
                    });
                }
                break;
            // Sight row: name, first type tag, star level, comment count, play time, image,
            // description, a ticket button, and links for map navigation and sight details.
            case VIEW_TYPE_SCENERY:
                SceneryViewHolder sceneryViewHolder;
                if (convertView == null) {
                    sceneryViewHolder = new SceneryViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_single_scenery, null);
                    sceneryViewHolder.addScenery = convertView.findViewById(R.id.ll_add_scenery_item_scenery);
                    sceneryViewHolder.changeScenery = convertView.findViewById(R.id.ll_change_scenery_item_scenery);
                    sceneryViewHolder.deleteScenery = convertView.findViewById(R.id.ll_delete_scenery_item_scenery);

                    sceneryViewHolder.name = convertView.findViewById(R.id.tv_scenery_name_item_scenery);
                    sceneryViewHolder.type = convertView.findViewById(R.id.tv_scenery_type_item_scenery);
                    sceneryViewHolder.star = convertView.findViewById(R.id.sl_startlevel_item_scenery);
                    sceneryViewHolder.commentNum = convertView.findViewById(R.id.tv_comment_num_item_scenery);
                    sceneryViewHolder.playTime = convertView.findViewById(R.id.tv_play_time_item_scenery);
                    sceneryViewHolder.description = convertView.findViewById(R.id.tv_description_item_scenery);
                    sceneryViewHolder.image = convertView.findViewById(R.id.iv_scenery_image_item_scenery);

                    sceneryViewHolder.lllocation = convertView.findViewById(R.id.ll_locations_item_scenery);
                    sceneryViewHolder.locations = convertView.findViewById(R.id.gv_locations);
                    sceneryViewHolder.btGoToBuyTicket = convertView.findViewById(R.id.tv_goto_buy_ticket);
                    sceneryViewHolder.llDaoHang = convertView.findViewById(R.id.ll_dao_hang_item_scenery);

                    convertView.setTag(sceneryViewHolder);
                } else {
                    sceneryViewHolder = (SceneryViewHolder) convertView.getTag();
                }
                // Resolved the same way as the traffic row; the sight row shares its item index
                // with the traffic row just above it.
                VoRouteOnwayDetail bean2 = null;
                VoRouteOnwayDetail finalSightDetail;
                switch (getChild(groupPosition, childPosition).getA_p_n()) {
                    case 1:
                        bean2 = dataList.get(groupPosition).getMorningList().get(getChild(groupPosition, childPosition).getPosition());
                        break;
                    case 2:
                        bean2 = dataList.get(groupPosition).getAfternoonList().get(getChild(groupPosition, childPosition).getPosition());
                        break;
                    case 3:
                        bean2 = dataList.get(groupPosition).getNightList().get(getChild(groupPosition, childPosition).getPosition());
                        break;
                }
                if (bean2 != null) {
                    final VoRouteSight sight = bean2.getSight();
                    if (sight != null) {
                        sceneryViewHolder.name.setText(sight.getSightName());
                        // Only the first sight type is shown; a null type list blanks the field.
                        if (sight.getSightType() != null) {
                            sceneryViewHolder.type.setText(sight.getSightType().get(0));
                        } else {
                            sceneryViewHolder.type.setText("");
                        }
                        sceneryViewHolder.star.setLevel(sight.getSightLevel());
                        // A count above 0 is shown with a suffix, so 12 becomes "12条评论"; 0 or less
                        // blanks the field.
                        if (sight.getCommentNum() > 0) {
                            sceneryViewHolder.commentNum.setText(sight.getCommentNum() + "条评论");
                        } else {
                            sceneryViewHolder.commentNum.setText("");
                        }
                        sceneryViewHolder.playTime.setText("游玩时间： " + sight.getTakeTime());
                        // Same fallback as the group header: a bound URL image, or the bundled
                        // placeholder when the URL is empty.
                        if (!TextUtils.isEmpty(sight.getImageUrl())) {
                            x.image().bind(sceneryViewHolder.image, sight.getImageUrl());
                        } else {
                            Picasso.with(context).load(R.mipmap.scenery_def).into(sceneryViewHolder.image);
                        }
                        // An empty description hides the text view so it takes no space.
                        if (sight.getDescriptions().equals("")) {
                            sceneryViewHolder.description.setVisibility(View.GONE);
                        } else {
                            sceneryViewHolder.description.setVisibility(View.VISIBLE);
                            sceneryViewHolder.description.setText(sight.getDescriptions());
                        }

                        //是否需要去购票
                        if (!TextUtils.isEmpty(sight.getIsRepertory())) {
                            // The ticket button shows for "Yes" and hides for "No" or an empty
                            // value; any other text leaves the visibility as the recycled row had
                            // it.
                            switch (sight.getIsRepertory()) {
                                case "Yes":
                                    sceneryViewHolder.btGoToBuyTicket.setVisibility(View.VISIBLE);
                                    break;
                                case "No":
                                    sceneryViewHolder.btGoToBuyTicket.setVisibility(View.GONE);
                                    break;
                            }
                        } else {
                            sceneryViewHolder.btGoToBuyTicket.setVisibility(View.GONE);
                        }
                        // The ticket screen gets the sight's external scenery id and a date read
                        // from the shared SingleServiceDataModel, at its selected date index,
                        // rather than from this row's day.
                        sceneryViewHolder.btGoToBuyTicket.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, TesseraDetailActivity.class);
                                intent.putExtra("id", sight.getTcSceneryID());
                                // getDateNo must be a valid index into getTimeList when the button
                                // is clicked.
                                intent.putExtra("date", SingleServiceDataModel.getInstance().getTimeList().get(SingleServiceDataModel.getInstance().getDateNo()).getDatetime());
                                PelvoBexLog.d("id : " + sight.getTcSceneryID() + "  date : " + SingleServiceDataModel.getInstance().getTimeList().get(SingleServiceDataModel.getInstance().getDateNo()).getDatetime());
                                context.startActivity(intent);
                            }
                        });
                    }
                    // Copied to a variable that is not reassigned afterwards, so the anonymous
                    // listeners below can capture it.
                    finalSightDetail = bean2;
                    // Opens the map chooser with the item's coordinates and the sight's name as
                    // the place label.
                    sceneryViewHolder.llDaoHang.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChooseMapDialog cmd = new ChooseMapDialog(context,
                                    finalSightDetail.getLongtitude(), finalSightDetail.getLattitude(),
                                    finalSightDetail.getSight().getSightName(), "");
                            cmd.show();
                        }
                    });
                    sceneryViewHolder.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, SceneryDetailWebActivity.class);
                            // The numeric sight id is passed as a string extra.
                            intent.putExtra("sightId", "" + finalSightDetail.getSight().getSightId());
                            context.startActivity(intent);
                        }
                    });
                }
                break;
            // Date row: "D" plus the day's date number, so date number 3 shows "D3", then the
            // day's datetime and the first entry of its location list, or blank when that list is
            // empty.
            case VIEW_TYPE_DAY_AND_DATE:
                DayAndDateViewHolder dayAndDateViewHolder;
                if (convertView == null) {
                    dayAndDateViewHolder = new DayAndDateViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_day_and_date, null);
                    dayAndDateViewHolder.dayNum = convertView.findViewById(R.id.bt_day_num_day_and_date);
                    dayAndDateViewHolder.scenerys = convertView.findViewById(R.id.tv_scenery_day_and_date);
                    dayAndDateViewHolder.dateWeek = convertView.findViewById(R.id.tv_date_week_day_and_date);
                    convertView.setTag(dayAndDateViewHolder);
                } else {
                    dayAndDateViewHolder = (DayAndDateViewHolder) convertView.getTag();
                }
                dayAndDateViewHolder.dayNum.setText("D" + dataList.get(groupPosition).getDateNo());
                dayAndDateViewHolder.dateWeek.setText(dataList.get(groupPosition).getDatetime());
                if (dataList.get(groupPosition).getLocationList().size() > 0) {
                    dayAndDateViewHolder.scenerys.setText(dataList.get(groupPosition).getLocationList().get(0));
                } else {
                    dayAndDateViewHolder.scenerys.setText("");
                }
                break;
            // Plane row: the same route fields as the traffic row, a map link, and a transfer
            // booking link whose option block is hidden when the item has no round traffic type.
            case TRAFFIC_PLANE_VIEW:
                TrafficPlaneViewHolder trafficPlaneViewHolder;
                if (convertView == null) {
                    trafficPlaneViewHolder = new TrafficPlaneViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_single_list_traffic_plane, null);
                    trafficPlaneViewHolder.startPoint = convertView.findViewById(R.id.tv_start_point_item_confirm_journey_traffic);
                    trafficPlaneViewHolder.trafficType = convertView.findViewById(R.id.tv_traffic_type_item_confirm_journey_traffic);
                    trafficPlaneViewHolder.trafficTime = convertView.findViewById(R.id.tv_traffic_time_item_confirm_journey_traffic);
                    trafficPlaneViewHolder.arrivePoint = convertView.findViewById(R.id.tv_arrive_point_item_confirm_journey_traffic);
                    trafficPlaneViewHolder.action = convertView.findViewById(R.id.tv_action_item_confirm_journey_traffic);
                    trafficPlaneViewHolder.fill = convertView.findViewById(R.id.view_fill);
                    trafficPlaneViewHolder.llJieSongJi = convertView.findViewById(R.id.ll_jie_song_ji);
                    trafficPlaneViewHolder.llDaoHang = convertView.findViewById(R.id.ll_dao_hang_plane);
                    trafficPlaneViewHolder.tvDistance = (TextView) convertView.findViewById(R.id.tv_traffic_distance_item_single_list_traffic_plane);
                    trafficPlaneViewHolder.llPlaneOption = convertView.findViewById(R.id.ll_plane_options);
                    convertView.setTag(trafficPlaneViewHolder);
                } else {
                    trafficPlaneViewHolder = (TrafficPlaneViewHolder) convertView.getTag();
                }

                if (isLastChild) {
                    trafficPlaneViewHolder.fill.setVisibility(View.VISIBLE);
                }

                // Resolved by period code and index, like the other item rows.
                VoRouteOnwayDetail plane = null;
                switch (getChild(groupPosition, childPosition).getA_p_n()) {
                    case 1:
                        plane = dataList.get(groupPosition).getMorningList().get(getChild(groupPosition, childPosition).getPosition());
                        break;
                    case 2:
                        plane = dataList.get(groupPosition).getAfternoonList().get(getChild(groupPosition, childPosition).getPosition());
                        break;
                    case 3:
                        plane = dataList.get(groupPosition).getNightList().get(getChild(groupPosition, childPosition).getPosition());
                        break;
                }
                if (plane != null) {
                    trafficPlaneViewHolder.startPoint.setText(plane.getStartPlace());
                    trafficPlaneViewHolder.arrivePoint.setText(plane.getArrivePlace());
                    if (!TextUtils.isEmpty(plane.getDistance())) {
                        trafficPlaneViewHolder.tvDistance.setText(plane.getDistance());
                    } else {
                        trafficPlaneViewHolder.tvDistance.setText("");
                    }
                    if (!TextUtils.isEmpty(plane.getTrafficTime())) {
                        trafficPlaneViewHolder.trafficTime.setText(plane.getTrafficTime());
                    } else {
                        trafficPlaneViewHolder.trafficTime.setText("");
                    }
                    trafficPlaneViewHolder.trafficType.setText(plane.getTrafficType());

                    // Copied so the map listener can capture it; the listener uses the item's
                    // plain longitude and latitude, with the start place as the label.
                    final VoRouteOnwayDetail finalPlane = plane;
                    trafficPlaneViewHolder.llDaoHang.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChooseMapDialog cmd = new ChooseMapDialog(context,
                                    finalPlane.getLongtitude(), finalPlane.getLattitude(),
                                    finalPlane.getStartPlace(), "");
                            cmd.show();
                        }
                    });
                    // An empty round traffic type hides the transfer option block, since
                    // SearchInfo.type is filled from this value when booking.
                    if (TextUtils.isEmpty(plane.getRoundTrafficType())) {
                        //没有接送类型时隐藏接送机选项
                        trafficPlaneViewHolder.llPlaneOption.setVisibility(View.GONE);
                    } else {
                        trafficPlaneViewHolder.llPlaneOption.setVisibility(View.VISIBLE);
                    }
                }

                // The tag is set even when plane is null; the listener then opens the booking
                // screen with only the user id and no "json" extra.
                trafficPlaneViewHolder.llJieSongJi.setTag(plane);
                trafficPlaneViewHolder.llJieSongJi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same transfer booking flow as in the traffic row: sign-in check, static
                        // line id, SearchInfo built from the item, and city names looked up by the
                        // first and last city ids.
                        if (PelvoBexApplication.getUser_2() != null) {
                            VoRouteOnwayDetail plane = (VoRouteOnwayDetail) v.getTag();
                            ChooseOrderActivity.lineId = dataList.get(groupPosition).getLineId();
                            Intent intentJeiSong = new Intent(context, ChooseJeiSongActivity.class);
                            intentJeiSong.putExtra("userId", PelvoBexApplication.getUser_2().getUserId());
                            if (plane != null) {
                                PelvoBexLog.d(parent.toString());
                                SearchInfo searchInfo = new SearchInfo();
                                searchInfo.type = plane.getRoundTrafficType();
                                searchInfo.flightNo = plane.getFlightNo();
                                searchInfo.startAddress = plane.getStartPlace();
                                searchInfo.startLongitude = plane.getSlongtitude();
                                searchInfo.startLatitude = plane.getSlattitude();

                                searchInfo.endAddress = plane.getArrivePlace();
                                searchInfo.endLongitude = plane.getLongtitude();
                                searchInfo.endLatitude = plane.getLattitude();
                                searchInfo.useDate = dataList.get(groupPosition).getDatetime();
                                // Start city is the first id and end city the last; an empty list
                                // skips both lookups.
                                if (plane.getCityIdList().size() > 0) {
                                    searchInfo.startCityId = plane.getCityIdList().get(0);
                                    HLCity startCity = null;
                                    try {
                                        startCity = dbManager.findById(HLCity.class, searchInfo.startCityId);
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }
                                    if (startCity != null) {
                                        searchInfo.startCity = startCity.getCityName();
                                    }
                                    searchInfo.endCityId = plane.getCityIdList().get(plane.getCityIdList().size() - 1);
                                    HLCity endCity = null;
                                    try {
                                        endCity = dbManager.findById(HLCity.class, searchInfo.endCityId);
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }
                                    if (endCity != null) {
                                        searchInfo.endCity = endCity.getCityName();
                                    }
                                }

                                PelvoBexLog.d(searchInfo.toString());
                                intentJeiSong.putExtra("json", new Gson().toJson(searchInfo));
                            }
                            context.startActivity(intentJeiSong);
                        }
                    }
                });

                break;
            // Hotel row: the hotel's name and image, with a tap on the image opening the hotel
            // detail page.
            case HOTEL_VIEW:
                HotelViewHolder hotelViewHolder;
                if (convertView == null) {
                    hotelViewHolder = new HotelViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_single_list_hotel, null);
                    hotelViewHolder.tvName = convertView.findViewById(R.id.tv_hotel_name_single_list);
                    hotelViewHolder.ivImage = convertView.findViewById(R.id.iv_hotel_image_single_list);
                    convertView.setTag(hotelViewHolder);
                } else {
                    hotelViewHolder = (HotelViewHolder) convertView.getTag();
                }
                // Reads the night list without checking the period code, because AnalyseView
                // creates hotel rows only from night items.
                final VoConfirmHotel hotel = dataList.get(groupPosition).getNightList().get(getChild(groupPosition, childPosition).getPosition()).getHotel();
                if (hotel != null) {
                    hotelViewHolder.tvName.setText(hotel.getHotelName());
                    // Unlike the sight and group images, this bind has no fallback to the bundled
                    // placeholder.
                    x.image().bind(hotelViewHolder.ivImage, hotel.getImageUrl());
                    hotelViewHolder.ivImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The hotel id is passed as a string, and the hotel name is passed
                            // along with it.
                            context.startActivity(new Intent(context, HotelWebDetailActivity.class)
                                    .putExtra("hotelId", "" + hotel.getHotelId())
                                    .putExtra("hotelName", hotel.getHotelName()));
                        }
                    });
                }
                break;
            // Last row of every day: one link to the line's full itinerary and one link to a web
            // travel help page for a city chosen from the day's data.
            case GO_TO_DETAIL:
                GotoDetailViewHolder gotoDetailViewHolder;
                if (convertView == null) {
                    gotoDetailViewHolder = new GotoDetailViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_go_to_route_detail, null);
                    gotoDetailViewHolder.llGotoDetail = convertView.findViewById(R.id.ll_go_to_route_detail);
                    gotoDetailViewHolder.llFind = convertView.findViewById(R.id.ll_go_to_yqy);
                    convertView.setTag(gotoDetailViewHolder);
                } else {
                    gotoDetailViewHolder = (GotoDetailViewHolder) convertView.getTag();
                }
                gotoDetailViewHolder.llGotoDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent travelIntent = new Intent(context, TravelFrameworkWebActivity.class);
                        travelIntent.putExtra("lineId", dataList.get(groupPosition).getLineId());
                        // dayNum carries the line's total day count from getDateCount, not this
                        // day's index.
                        travelIntent.putExtra("dayNum", dataList.get(groupPosition).getDateCount());
                        context.startActivity(travelIntent);
                    }
                });
                // Picks a city id for the help page. If the day has a type-3 item with a sight,
                // the sight's city from the local scenery table wins, then the first id in
                // dayCityList; with no such sight, the last id in dayCityList is used. Example:
                // with dayCityList [10, 20], a sight stored under city 7 gives 7, a sight id
                // missing from the table gives 10, and no sight gives 20.
                gotoDetailViewHolder.llFind.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent travelIntent = new Intent(context, WebViewActivity.class);
                        // Stays 0 when none of the branches finds a city.
                        int cId = 0;
                        // getDayFirstSceneryId returns 0 when there is no match, so only positive
                        // ids are looked up.
                        if (getDayFirstSceneryId(groupPosition) > 0) {
                            try {
                                HLScenery scenery = dbManager.findById(HLScenery.class, getDayFirstSceneryId(groupPosition));
                                if (scenery != null) {
                                    cId = scenery.getCityId();
                                } else if (!dataList.get(groupPosition).getDayCityList().isEmpty()) {
                                    cId = dataList.get(groupPosition).getDayCityList().get(0);
                                }
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (!dataList.get(groupPosition).getDayCityList().isEmpty()) {
                                cId = dataList.get(groupPosition).getDayCityList().get(dataList.get(groupPosition).getDayCityList().size() - 1);
                            }
                        }
                        // The city lookup fills the page with that city's name and coordinates.
                        try {
                            HLCity city = dbManager.findById(HLCity.class, cId);
                            if (city != null) {
                                travelIntent.putExtra("url", "https://travel.example:18811/pelvobex_web_app/webApp/view/travelHelp/travel-help-index.html?appFrom=android&serviceCity=" + city.getCityName()
                                        + "&destLng=" + city.getLongitude() + "&destLat=" + city.getLatitude());
                            } else {
                                // With no matching city record, a fixed URL with a preset city and
                                // preset coordinates is used instead.
                                travelIntent.putExtra("url", "https://travel.example:18811/pelvobex_web_app/webApp/view/travelHelp/travel-help-index.html?appFrom=android&serviceCity=广州市&destLng=113.280637&destLat=23.125178");
                            }
                            context.startActivity(travelIntent);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }

                    }
                });
                break;
        }
        return convertView;
    }

    /**
     * With children non-selectable, each row's own listeners handle clicks, not a child click
     * listener on the list.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Scans morning, then afternoon, then night, and returns the sight id of the first item whose
     * type is 3 and that carries a sight. Returns 0 when no such item exists.
     */
    private int getDayFirstSceneryId(int dayP) {
        // Stays 0 when none of the three lists matches, and the caller treats 0 as "no sight
        // found".
        int sid = 0;
        for (VoRouteOnwayDetail det : dataList.get(dayP).getMorningList()) {
            if (det.getType() == 3 && det.getSight() != null) {
                sid = det.getSight().getSightId();
                return sid;
            }
        }
        for (VoRouteOnwayDetail det : dataList.get(dayP).getAfternoonList()) {
            if (det.getType() == 3 && det.getSight() != null) {
                sid = det.getSight().getSightId();
                return sid;
            }
        }
        for (VoRouteOnwayDetail det : dataList.get(dayP).getNightList()) {
            if (det.getType() == 3 && det.getSight() != null) {
                sid = det.getSight().getSightId();
                return sid;
            }
        }
        // Also reached when all three lists are empty.
        return sid;
    }

    /**
     * Holds the header views looked up once per inflated group view and kept in its tag.
     */
    private static class GroupViewHolder {
        TextView tvName;
        ImageView ivUpAndDown;
        ImageView ivScenery;
    }

    private static class AmPmEvViewHolder {
        TextView amPmEv;
    }

    /**
     * Views of the plain traffic row; llYuDindBaoChe is the booking link and tvCarPlane is its
     * label.
     */
    private static class TrafficViewHolder {
        LinearLayout llYuDindBaoChe;
        TextView startPoint;
        TextView trafficType;
        TextView tvCarPlane;
        TextView trafficTime;
        TextView tvDistance;
        TextView arrivePoint;
        TextView playTime;
        TextView action;
        View fill;
    }

    /**
     * Views of the sight row, looked up once and reused each time the row is recycled.
     */
    private static class SceneryViewHolder {

        LinearLayout llDaoHang;
        LinearLayout addScenery;
        LinearLayout changeScenery;
        LinearLayout deleteScenery;
        TextView name;
        TextView type;
        StarLevel star;
        TextView commentNum;
        TextView playTime;
        TextView description;
        ImageView image;
        TextView btGoToBuyTicket;
        GridView locations;
        LinearLayout lllocation;
    }

    /**
     * Views of the plane row; llPlaneOption wraps the transfer options and llJieSongJi is the
     * booking link inside it.
     */
    private static class TrafficPlaneViewHolder {
        TextView startPoint;
        TextView trafficType;
        LinearLayout llJieSongJi;
        LinearLayout llDaoHang;
        TextView trafficTime;
        TextView tvDistance;
        TextView arrivePoint;
        TextView playTime;
        TextView action;
        View fill;
        LinearLayout llPlaneOption;
    }

    /**
     * Views of the date row; the day number is shown on a Button.
     */
    private static class DayAndDateViewHolder {
        Button dayNum;
        TextView scenerys;
        TextView dateWeek;
    }

    /**
     * Views of the hotel row.
     */
    private static class HotelViewHolder {
        TextView tvName;
        ImageView ivImage;
    }


    /**
     * Views of the closing row, holding the itinerary link and the travel help link.
     */
    private static class GotoDetailViewHolder {
        LinearLayout llGotoDetail;
        LinearLayout llFind;
    }

    /**
     * Row descriptor created by AnalyseView: type is one of the adapter's row constants, position
     * is the item index inside its period list, and a_p_n is the period code (1, 2 or 3, or 0 for
     * the date and detail rows).
     */
    public class ViewType {
        /**
         * The type values are the seven row constants declared at the top of the adapter.
         */
        private int type;//类型：行程日期/ 时间上下午晚上/ 交通/ 景点/ 酒店
        private int position;//在自己这个类型中的索引
        private int a_p_n;// 是上午还是下午或者是晚上
        private int modelPosition;//是那一天的行程

        /**
         * The argument order is type, index within the period, period code, and then day.
         */
        public ViewType(int type, int position, int a_p_n, int modelPosition) {
            this.type = type;
            this.position = position;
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

        /**
         * Used in the debug log AnalyseView writes after building the cache.
         */
        @Override
        public String toString() {
            return "ViewType{" +
                    "type=" + type +
                    ", position=" + position +
                    ", a_p_n=" + a_p_n +
                    ", modelPosition=" + modelPosition +
                    '}';
        }
    }
}
