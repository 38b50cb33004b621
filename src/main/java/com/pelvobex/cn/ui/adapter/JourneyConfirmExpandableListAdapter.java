/*
 * Shows a trip confirmation as an expandable list built from the day models held in the
 * LineDataModel singleton. AnalyseView turns each day into a day-header group and, when it
 * applies, a hotel or no-hotel group. The day header's children are period headers and route rows.
 * The list ends with two empty groups. The view callbacks read these ViewType descriptors and
 * fetch the data from the singleton by modelPosition. Deleting a hotel or room calls the business
 * layer, refetches the affected day and its neighbours one after another, writes each result back
 * into the singleton, and rebuilds the descriptors through notifyDataSetChanged.
 */
package com.pelvobex.cn.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.cn.common.widget.LoadingDialog;
import com.pelvobex.cn.model.ConfirmRouteModel;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.LineRouteModel;
import com.pelvobex.cn.model.biz.IVoLineBaseBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.VoLineBaseImpl;
import com.pelvobex.cn.model.entity.line.VoConfirmHotel;
import com.pelvobex.cn.model.entity.line.VoConfirmHotelRoom;
import com.pelvobex.cn.model.entity.line.VoConfirmLine;
import com.pelvobex.cn.model.entity.line.VoLineConfirm;
import com.pelvobex.cn.model.entity.line.VoRouteTraffic;
import com.pelvobex.cn.ui.activity.line.ChangeHotelActivity;
import com.pelvobex.cn.ui.activity.line.HotelDetailActivity;
import com.pelvobex.cn.ui.dialog.NormalDialog;
import com.pelvobex.cn.ui.widget.StarLevel;
import com.pelvobex.cn.utils.BaseUtils;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.jalredex.chat.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Groups and children are ViewType descriptors, not data objects. Both position spaces come from
 * the two parallel lists below, and every layout reads the real data again from the singleton.
 */
public class JourneyConfirmExpandableListAdapter extends BaseExpandableListAdapter {
    private Context mContext;

    /**
     * Group view type values must stay inside 0 to getGroupTypeCount()-1. Here that is 0 to 3, so
     * NO_HOTEL_VIEW takes 3 and VIEW_TYPE_EMPTY takes 2.
     */
    private static final int DAY_DATA_VIEW = 0;
    private static final int HOTEL_VIEW = 1;
    private static final int NO_HOTEL_VIEW = 3;
    private static final int VIEW_TYPE_EMPTY = 2;

    /**
     * Child view types must stay inside 0 to getChildTypeCount()-1, which is 0 or 1.
     */
    private static final int AM_PM_EV_VIEW = 0;
    private static final int TRAFFIC_VIEW = 1;

    /**
     * Index i of groupViewType pairs with index i of childViewType. AnalyseView adds to both lists
     * together, so groups without rows still get an empty child list.
     */
    private List<ViewType> groupViewType = new ArrayList<>();
    private List<List<ViewType>> childViewType = new ArrayList<>();

    /**
     * Arrow icons for the day header: index 0 is drawn while collapsed and index 1 while expanded.
     */
    int[] group_state_array = {R.mipmap.down_green2, R.mipmap.up_green};

    /**
     * Overscroll limit in pixels, set by initBounceListView as MAX_Y_OVERSCROLL_DISTANCE times
     * screen density. For example, 200 at density 2.0 gives 400.
     */
    private int mMaxYOverscrollDistance;
    private static final int MAX_Y_OVERSCROLL_DISTANCE = 200;

    /**
     * Shared options for hotel thumbnails: decoded at 50x40 dp, center-cropped, with the default
     * hotel picture shown while loading and when loading fails.
     */
    ImageOptions imageOptions = new ImageOptions.Builder().setSize(DensityUtil.dip2px(50),
            DensityUtil.dip2px(40)).setImageScaleType(ImageView.ScaleType.CENTER_CROP).setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP).setLoadingDrawableId(R.mipmap.hotel_list_default).setFailureDrawableId(R.mipmap.hotel_list_default).build();

    private IVoLineBaseBiz lineBaseBiz;
    /**
     * Holds the popup shown most recently, either the change/delete menu or the reason popup.
     * Dismissals go through this field, so they close whichever popup was assigned last.
     */
    private PopupWindow popupWindow;
    /**
     * One loading dialog is shared by room deletion, hotel deletion and the refetch chain. Each
     * path checks isShowing before showing or dismissing it.
     */
    private LoadingDialog loadingDialog;


    /**
     * Builds the descriptors at once so getGroupCount is valid before the list first asks for
     * views.
     */
    public JourneyConfirmExpandableListAdapter(Context mContext) {
        this.mContext = mContext;

        lineBaseBiz = new VoLineBaseImpl(mContext);
        loadingDialog = new LoadingDialog(mContext);

        AnalyseView();
    }

    public void SetModels(List<ConfirmRouteModel> models) {
        AnalyseView();
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the descriptors before the base notification. The list's next calls to
     * getGroupCount, getChild and the view methods then see positions that match the current
     * singleton data.
     */
    @Override
    public void notifyDataSetChanged() {
        AnalyseView();
        super.notifyDataSetChanged();
    }

    /**
     * Walks the confirm route list in order and skips null days. Day i adds a DAY_DATA_VIEW group
     * whose children are a period header plus one TRAFFIC_VIEW row per entry, for each non-null
     * period list. The third ViewType argument is the period code (1 morning, 2 afternoon, 3
     * night, 4 daytime), and modelPosition is i.
     */
    public void AnalyseView() {
        groupViewType.clear();
        childViewType.clear();

        for (int i = 0; i < LineDataModel.getInstance().getConfirmRouteModelList().size(); i++) {
            if (LineDataModel.getInstance().getConfirmRouteModelList().get(i) != null) {
                ConfirmRouteModel model = LineDataModel.getInstance().getConfirmRouteModelList().get(i);

                // The group is added before its children are collected. The child list is appended
                // at the end of the day so both lists keep the same index.
                groupViewType.add(new ViewType(DAY_DATA_VIEW, 0, 0, i));
                List<ViewType> child = new ArrayList<>();



                if (model.getData().getMorningList() != null) {
                    // A morning sightseeing flag of 1 makes the morning header period 4, and the
                    // afternoon header below is left out. Morning and afternoon rows then sit
                    // under one heading.
                    if(model.getData().getMornSightSeeing() == 1){
                        child.add(new ViewType(AM_PM_EV_VIEW, 0, 4, i));
                    }else{
                        child.add(new ViewType(AM_PM_EV_VIEW, 0, 1, i));
                    }

                    // Each row's position t indexes the matching period list in getChildView.
                    // Example: with flag 0, two morning entries, one afternoon entry and no night
                    // list, the children are header 1, row t0/1, row t1/1, header 2, row t0/2.
                    for (int t = 0; t < model.getData().getMorningList().size(); t++) {
                        child.add(new ViewType(TRAFFIC_VIEW, t, 1, i));
                    }
                }
                if (model.getData().getAfternoonList() != null) {
                    if(model.getData().getMornSightSeeing() != 1){
                        child.add(new ViewType(AM_PM_EV_VIEW, 0, 2, i));
                    }

                    for (int t = 0; t < model.getData().getAfternoonList().size(); t++) {
                        // Afternoon rows keep period 2 even when their header was left out, so
                        // getChildView still reads them from the afternoon list.
                        child.add(new ViewType(TRAFFIC_VIEW, t, 2, i));
                    }
                }

                if (model.getData().getNightList() != null) {
                    child.add(new ViewType(AM_PM_EV_VIEW, 0, 3, i));
                    for (int t = 0; t < model.getData().getNightList().size(); t++) {
                        child.add(new ViewType(TRAFFIC_VIEW, t, 3, i));
                    }
                }

                childViewType.add(child);

                // A day with a hotel gets a HOTEL_VIEW group with no children. A day without one
                // gets a NO_HOTEL_VIEW group with an add action, except when i+1 equals the trip's
                // date count. That final day gets no hotel group at all.
                if (model.getData().getHotel() != null) {
                    groupViewType.add(new ViewType(HOTEL_VIEW, 0, 0, i));
                    List<ViewType> c = new ArrayList<>();
                    childViewType.add(c);
                } else {
                    if (LineDataModel.getInstance().getVoLineBaseRequire().getDateCount() == (i + 1)) {
                        PelvoBexLog.d(model.getData().getDateNo() + " --- > 最后一天，不添加酒店");
                    } else {
                        groupViewType.add(new ViewType(NO_HOTEL_VIEW, 0, 0, i));
                        List<ViewType> c = new ArrayList<>();
                        childViewType.add(c);
                    }
                }
            }
        }

        // Two trailing empty groups with no children end the list. They point at model 0 but their
        // views read no data.
        List<ViewType> child = new ArrayList<>();
        List<ViewType> child2 = new ArrayList<>();
        groupViewType.add(new ViewType(VIEW_TYPE_EMPTY, 0, 0, 0));
        childViewType.add(child);
        groupViewType.add(new ViewType(VIEW_TYPE_EMPTY, 0, 0, 0));
        childViewType.add(child2);
    }

    @Override
    public int getGroupCount() {
        return groupViewType == null ? 0 : groupViewType.size();
    }

    @Override
    public ViewType getGroup(int groupPosition) {
        // A negative position is read as the first group.
        return groupViewType.get(groupPosition < 0 ? 0 : groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, for groups and for children.
        return groupPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childViewType.get(groupPosition).size();
    }

    @Override
    public ViewType getChild(int groupPosition, int childPosition) {
        return childViewType.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getGroupType(int groupPosition) {
        return groupViewType.get(groupPosition).getType();
    }

    @Override
    public int getGroupTypeCount() {
        // Must cover every group type value; the highest in use is NO_HOTEL_VIEW = 3.
        return 4;
    }

    @Override
    public int getChildTypeCount() {
        // Two child layouts: period header and route row.
        return 2;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        return childViewType.get(groupPosition).get(childPosition).getType();
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        switch (getGroupType(groupPosition)) {
            case DAY_DATA_VIEW:
                DayDateViewHolder dayDateViewHolder;
                if (convertView == null) {
                    dayDateViewHolder = new DayDateViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_confirm_journey_group_day_city_time, null);

                    dayDateViewHolder.day = (TextView) convertView.findViewById(R.id.tv_day_confirm_journey_group_day_city_time);
                    dayDateViewHolder.city = (TextView) convertView.findViewById(R.id.tv_city_confirm_journey_group_day_city_time);
                    dayDateViewHolder.date = (TextView) convertView.findViewById(R.id.tv_date_confirm_journey_group_day_city_time);
                    dayDateViewHolder.details = (TextView) convertView.findViewById(R.id.tv_details_confirm_journey_group_day_city_time);
                    dayDateViewHolder.upAndDown = (ImageView) convertView.findViewById(R.id.iv_up_down_confirm_journey_group_day_city_time);

                    convertView.setTag(dayDateViewHolder);
                } else {
                    dayDateViewHolder = (DayDateViewHolder) convertView.getTag();
                }

                // While expanded, the arrow points up and the details line is hidden. While
                // collapsed, the details line is shown.
                if (isExpanded) {
                    dayDateViewHolder.upAndDown.setImageResource(group_state_array[1]);
                    dayDateViewHolder.details.setVisibility(View.GONE);
                } else {
                    dayDateViewHolder.upAndDown.setImageResource(group_state_array[0]);
                    dayDateViewHolder.details.setVisibility(View.VISIBLE);
                }

                // The header shows D followed by the day number, e.g. dateNo 3 gives "D3".
                dayDateViewHolder.day.setText("D" + LineDataModel.getInstance().getConfirmRouteModelList().get(getGroup(groupPosition).getModelPosition()).getData().getDateNo());


                String cities = LineDataModel.getInstance().getConfirmRouteModelList().get(getGroup(groupPosition).getModelPosition()).getData().getCityName();
                if (!TextUtils.isEmpty(cities)) {
                    // Every literal "null" inside the joined city names is removed, e.g. "A-null"
                    // becomes "A-". An empty value clears the text so a recycled row shows nothing
                    // stale.
                    if (cities.contains("null")) {
                        cities = cities.replaceAll("null", "");
                    }
                    dayDateViewHolder.city.setText(cities);
                } else {
                    dayDateViewHolder.city.setText("");
                }

                dayDateViewHolder.date.setText(LineDataModel.getInstance().getConfirmRouteModelList().get(getGroup(groupPosition).getModelPosition()).getData().getDatetime());
                break;
            case HOTEL_VIEW:
                HotelViewHolder hotelViewHolder;
                if (convertView == null) {
                    hotelViewHolder = new HotelViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_confirm_journey_group_hotel, null);

                    hotelViewHolder.hotelImage = (ImageView) convertView.findViewById(R.id.iv_hotel_image_item_confirm_journey_group_hotel);
                    hotelViewHolder.location = (TextView) convertView.findViewById(R.id.tv_location_item_confirm_journey_group_hotel);
                    hotelViewHolder.changeHotel = (ImageView) convertView.findViewById(R.id.iv_change_hotel_item_confirm_journey_group_hotel);
                    hotelViewHolder.CheckInTime = (TextView) convertView.findViewById(R.id.tv_time_item_confirm_journey_group_hotel);
                    hotelViewHolder.hotelName = (TextView) convertView.findViewById(R.id.tv_hotel_name_item_confirm_journey_group_hotel);
                    hotelViewHolder.distance = (TextView) convertView.findViewById(R.id.tv_distance_item_confirm_journey_group_hotel);
                    hotelViewHolder.hotelStarLevel = (StarLevel) convertView.findViewById(R.id.starlevel_item_confirm_journey_group_hotel);
                    hotelViewHolder.roomList = (ListView) convertView.findViewById(R.id.lv_room_list_confirm_journey_group_hotel);
                    hotelViewHolder.text = (TextView) convertView.findViewById(R.id.tv_hotel_level_one);
                    hotelViewHolder.llHotelInfo = (LinearLayout) convertView.findViewById(R.id.ll_hotel_info_confirm_journey);
                    hotelViewHolder.tishi= (TextView) convertView.findViewById(R.id.tv_go_to_choose_room_tishi);
                    hotelViewHolder.tvShowReason= (TextView) convertView.findViewById(R.id.tv_show_reason);
                    hotelViewHolder.ll_time= (LinearLayout) convertView.findViewById(R.id.ll_time);
                    convertView.setTag(hotelViewHolder);
                } else {
                    hotelViewHolder = (HotelViewHolder) convertView.getTag();
                }

                // The hotel is read again from the singleton by modelPosition, not taken from the
                // descriptor, so it reflects the latest refetch.
                final VoConfirmHotel hotel = LineDataModel.getInstance().getConfirmRouteModelList().get(getGroup(groupPosition).getModelPosition()).getData().getHotel();

                if (hotel != null) {
                    if (!TextUtils.isEmpty(hotel.getImageUrl())) {

                        // Only URLs that start with http are loaded through xUtils. Any other
                        // value, including an empty one, shows the default hotel picture.
                        if (hotel.getImageUrl().startsWith("http")) {
                            x.image().bind(hotelViewHolder.hotelImage, hotel.getImageUrl(), imageOptions);
                        } else {
                            hotelViewHolder.hotelImage.setImageResource(R.mipmap.hotel_list_default);
                        }

                    } else {
                        hotelViewHolder.hotelImage.setImageResource(R.mipmap.hotel_list_default);
                    }
                    hotelViewHolder.location.setText(hotel.getAddress());
                    // The check-in text is set before the check. When the time is empty, the row
                    // becomes INVISIBLE, which keeps its space in the layout.
                    hotelViewHolder.CheckInTime.setText("入住时间：（" + hotel.getCheckinTime() + "）");
                    if(TextUtils.isEmpty(hotel.getCheckinTime())){
                        hotelViewHolder.ll_time.setVisibility(View.INVISIBLE);
                    }else{
                        hotelViewHolder.ll_time.setVisibility(View.VISIBLE);
                    }
                    hotelViewHolder.hotelName.setText(hotel.getHotelName());
                    hotelViewHolder.distance.setText(hotel.getDistance());
                    hotelViewHolder.hotelStarLevel.setShowGrayStar(false);
                    // Levels 0 to 2 share one economy label, and 3, 4 and 5 each have their own
                    // label. Any other value leaves the text as it was.
                    switch (hotel.getStarLevel()) {
                        case 0:
                            hotelViewHolder.text.setText("经济型");
                            break;
                        case 1:
                            hotelViewHolder.text.setText("经济型");
                            break;
                        case 2:
                            hotelViewHolder.text.setText("经济型");
                            break;
                        case 3:
                            hotelViewHolder.text.setText("三星级/舒适型");
                            break;
                        case 4:
                            hotelViewHolder.text.setText("四星级/高档型");
                            break;
                        case 5:
                            hotelViewHolder.text.setText("五星级/豪华型");
                            break;
                    }

                    // Tapping the hotel block opens the hotel detail screen with the same extras
                    // as the choose-room prompt below: day number, hotel id, isSelected 1 and from
                    // 3.
                    hotelViewHolder.llHotelInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, HotelDetailActivity.class);
                            intent.putExtra("dateNo", LineDataModel.getInstance().getConfirmRouteModelList().get(getGroup(groupPosition).getModelPosition()).getData().getDateNo());
                            intent.putExtra("hotelId",hotel.getHotelId());
                            intent.putExtra("isSelected", 1);
                            intent.putExtra("from", 3);
                            mContext.startActivity(intent);
                        }
                    });


                    // Listeners are set again on every bind. Each one captures this bind's
                    // groupPosition and hotel, so a recycled view acts on the group it is showing
                    // now.
                    hotelViewHolder.changeHotel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            View contentView = LayoutInflater.from(mContext).inflate(R.layout.popwindow_add_delete_hotel, null);

                            LinearLayout change = (LinearLayout) contentView.findViewById(R.id.ll_change_hotel_popwindow);
                            change.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // At click time the field refers to this menu, which is
                                    // assigned further down, unless another popup has been shown
                                    // since.
                                    popupWindow.dismiss();
                                    Intent intent = new Intent(mContext, ChangeHotelActivity.class);
                                    intent.putExtra("dateNo", LineDataModel.getInstance().getConfirmRouteModelList().get(getGroup(groupPosition).getModelPosition()).getData().getDateNo());
                                    intent.putExtra("cityId", hotel.getCityId());
                                    intent.putExtra("cityName", hotel.getCityName());
                                    mContext.startActivity(intent);
                                }
                            });

                            LinearLayout delete = (LinearLayout) contentView.findViewById(R.id.ll_delete_hotel_popwindow);
                            delete.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindow.dismiss();

                                    NormalDialog.Builder builder = new NormalDialog.Builder(mContext);
                                    builder.setMessage("是否确定删除酒店");
                                    builder.setTitle("提示");
                                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // The hotel is deleted only after the positive button
                                            // is tapped; the negative button just closes the
                                            // dialog.
                                            deleteHotel(groupPosition);
                                        }
                                    });

                                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.create().show();
                                }
                            });

                            // The fourth argument makes the popup focusable, so it takes key
                            // events such as back while it is shown.
                            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

                            popupWindow.setTouchable(true);
                            // Returning false lets each touch continue to the popup's own handling
                            // instead of being consumed here.
                            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    return false;
                                }
                            });

                            popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.transparent));
                            // The menu opens directly below the change icon that was tapped.
                            popupWindow.showAsDropDown(v);

                        }
                    });

                    // A new room adapter is made on each bind. It gets the hotel's rooms and the
                    // day number that room deletion sends to the server.
                    hotelViewHolder.roomList.setAdapter(new RoomListAdapter(hotel.getRoomList(), LineDataModel.getInstance().getConfirmRouteModelList().get(getGroup(groupPosition).getModelPosition()).getData().getDateNo()));

                    // The prompt to choose a room type appears only when the hotel has no rooms.
                    if (hotel.getRoomList().size() > 0) {
                        hotelViewHolder.tishi.setVisibility(View.GONE);
                    } else {
                        hotelViewHolder.tishi.setVisibility(View.VISIBLE);
                    }
                    hotelViewHolder.tishi.setOnClickListener(new View.OnClickListener() {//选择房型
                        @Override
                        public void onClick(View view) {
                            Intent hotelDetailIntent = new Intent(mContext, HotelDetailActivity.class);
                            hotelDetailIntent.putExtra("dateNo",LineDataModel.getInstance().getConfirmRouteModelList().get(getGroup(groupPosition).getModelPosition()).getData().getDateNo());
                            hotelDetailIntent.putExtra("hotelId",hotel.getHotelId());
                            hotelDetailIntent.putExtra("isSelected",1);
                            hotelDetailIntent.putExtra("from",3);//酒店确认点击进入酒店详情
                            mContext.startActivity(hotelDetailIntent);
                        }
                    });
                }

                // "Yes" shows a reason link that opens showPop with the hotel's explanation. "No"
                // or an empty value hides it, and any other value leaves the visibility unchanged.
                if(!TextUtils.isEmpty(hotel.getIsAptitude())){
                    switch (hotel.getIsAptitude()){
                        case "Yes":
                            hotelViewHolder.tvShowReason.setVisibility(View.VISIBLE);
                            hotelViewHolder.tvShowReason.setOnClickListener(new View.OnClickListener(){
                                @Override
                                public void onClick(View view) {
                                    showPop(view,hotel.getExplain());
                                }
                            });
                            break;
                        case "No":
                            hotelViewHolder.tvShowReason.setVisibility(View.GONE);
                            break;
                    }
                }else{
                    hotelViewHolder.tvShowReason.setVisibility(View.GONE);
                }

                break;
            case VIEW_TYPE_EMPTY:
                if (convertView == null) {
                    // The empty group only needs its layout inflated once; it binds no data.
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_listview_empty, null);
                }
                break;
            case NO_HOTEL_VIEW:
                NoHotelViewHolder noHotelViewHolder;
                if (convertView == null) {
                    noHotelViewHolder = new NoHotelViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_confirm_journey_group_no_hotel, null);

                    noHotelViewHolder.action = (TextView) convertView.findViewById(R.id.tv_action_item_confirm_group_no_hotel);
                    noHotelViewHolder.add = (LinearLayout)convertView.findViewById(R.id.ll_add_hotel_confirm_journey_group_no_hotel);
                    convertView.setTag(noHotelViewHolder);
                } else {
                    noHotelViewHolder = (NoHotelViewHolder) convertView.getTag();
                }


                // The add action opens the hotel change screen for this day and city. Its city
                // name is the last '-' segment of the day's city names, e.g. "A-B-C" gives "C". A
                // name without '-' splits into a single element and is passed whole.
                noHotelViewHolder.add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ChangeHotelActivity.class);
                        intent.putExtra("dateNo", LineDataModel.getInstance().getConfirmRouteModelList().get(getGroup(groupPosition).getModelPosition()).getData().getDateNo());
                        intent.putExtra("cityId", LineDataModel.getInstance().getConfirmRouteModelList().get(getGroup(groupPosition).getModelPosition()).getData().getCityId());

                        String cityName = LineDataModel.getInstance().getConfirmRouteModelList().get(getGroup(groupPosition).getModelPosition()).getData().getCityName();
                        if (!TextUtils.isEmpty(cityName)) {
                            String[] citys = cityName.split("-");
                            if (citys != null && citys.length >= 1) {
                                cityName = citys[citys.length - 1];
                            }
                        }

                        PelvoBexLog.d("Hotel cityName : " + cityName);

                        intent.putExtra("cityName", cityName);
                        mContext.startActivity(intent);
                    }
                });

                break;
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // Child layouts are picked by descriptor type. Period headers show a label, and route rows
        // show one entry of that period's list.
        switch (getChildType(groupPosition, childPosition)) {
            case AM_PM_EV_VIEW:
                AmPmEvViewHolder amPmEvViewHolder;

                if (convertView == null) {
                    amPmEvViewHolder = new AmPmEvViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_am_pm_ev, null);

                    amPmEvViewHolder.amPmEv = (TextView) convertView.findViewById(R.id.tv_am_pm_ev);

                    convertView.setTag(amPmEvViewHolder);
                } else {
                    amPmEvViewHolder = (AmPmEvViewHolder) convertView.getTag();
                }

                // Period code to label: 1 morning, 2 afternoon, 3 evening, 4 daytime. Other codes
                // leave the recycled text.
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
                    case 4:
                        amPmEvViewHolder.amPmEv.setText("白天");
                        break;
                }
                break;
            case TRAFFIC_VIEW:
                TrafficViewHolder trafficViewHolder;
                if (convertView == null) {
                    trafficViewHolder = new TrafficViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_confirm_journey_traffic, null);

                    trafficViewHolder.trafficType = (TextView) convertView.findViewById(R.id.tv_traffic_type_item_confirm_journey_traffic);
                    trafficViewHolder.startPoint = (TextView) convertView.findViewById(R.id.tv_start_point_item_confirm_journey_traffic);
                    trafficViewHolder.trafficTime = (TextView) convertView.findViewById(R.id.tv_traffic_time_item_confirm_journey_traffic);
                    trafficViewHolder.startTime = (TextView) convertView.findViewById(R.id.tv_starttime);
                    trafficViewHolder.arriveTime = (TextView) convertView.findViewById(R.id.tv_arrivetime);
                    trafficViewHolder.arrivePoint = (TextView) convertView.findViewById(R.id.tv_arrive_point_item_confirm_journey_traffic);
                    trafficViewHolder.action = (TextView) convertView.findViewById(R.id.tv_action_item_confirm_journey_traffic);
                    trafficViewHolder.distance = (TextView) convertView.findViewById(R.id.tv_traffic_distance_item_confirm_journey_traffic);
                    trafficViewHolder.fill = convertView.findViewById(R.id.view_fill);

                    convertView.setTag(trafficViewHolder);
                } else {
                    trafficViewHolder = (TrafficViewHolder) convertView.getTag();
                }

                // The filler view is shown only under the last child of a group.
                if (isLastChild) {
                    trafficViewHolder.fill.setVisibility(View.VISIBLE);
                } else {
                    trafficViewHolder.fill.setVisibility(View.GONE);
                }

                VoRouteTraffic traffic = null;
                VoConfirmLine line = null;
                // The row's entry comes from the confirm model's list for that period, at the
                // descriptor's position. The fallback traffic is the first entry of the same
                // period in the LineRouteModel at the same modelPosition, so every row in a period
                // shares one fallback.
                switch (getChild(groupPosition, childPosition).getA_p_n()) {
                    case 1:
                        ConfirmRouteModel mode = LineDataModel.getInstance().getConfirmRouteModelList().get(getGroup(groupPosition).getModelPosition());
                        line = mode.getData().getMorningList().get(getChild(groupPosition, childPosition).getPosition());
                        LineRouteModel lineRouteModel = LineDataModel.getInstance().getLineRouteModels().get(getGroup(groupPosition).getModelPosition());
                        if (lineRouteModel.getData().getMorning() != null) {
                            traffic = lineRouteModel.getData().getMorning().get(0).getTraffic();
                        }
                        break;
                    case 2:
                        LineRouteModel mode2 = LineDataModel.getInstance().getLineRouteModels().get(getGroup(groupPosition).getModelPosition());
                        if (mode2.getData().getAfternoon() != null) {
                            traffic = mode2.getData().getAfternoon().get(0).getTraffic();
                        }

                        VoLineConfirm data = LineDataModel.getInstance().getConfirmRouteModelList().get(getGroup(groupPosition).getModelPosition()).getData();

                        LogUtils.d("测试4:1:",data);
                        line = LineDataModel.getInstance().getConfirmRouteModelList().get(getGroup(groupPosition).getModelPosition()).getData().getAfternoonList().get(getChild(groupPosition, childPosition).getPosition());
                        break;
                    case 3:

                        LineRouteModel mode3 = LineDataModel.getInstance().getLineRouteModels().get(getGroup(groupPosition).getModelPosition());
                        if (mode3.getData().getNight() != null) {
                            traffic = mode3.getData().getNight().get(0).getTraffic();
                        }
                        line = LineDataModel.getInstance().getConfirmRouteModelList().get(getGroup(groupPosition).getModelPosition()).getData().getNightList().get(getChild(groupPosition, childPosition).getPosition());
                        break;
                }
                LogUtils.d("测试4:2:",line);
                LogUtils.d("测试4:3:",getChild(groupPosition, childPosition).getA_p_n());


                if (line != null) {

                    // Start and arrival times are shown only when the travel type is empty, starts
                    // with the flight-number prefix, or equals the plane label. Other types clear
                    // both fields.
                    if (TextUtils.isEmpty(line.getTravelType()) || line.getTravelType().startsWith("航班号") || line.getTravelType().equals("飞机")) {
                        String starttime = line.getStartTime();
                        String arrivetime = line.getEndTime();

                        LogUtils.d("测试4","00    starttime = " + starttime + " ; arrivetime = " + arrivetime);
                        // The entry's own times come first, and the traffic times fill only
                        // blanks. E.g. an empty start with a traffic start of 08:00 shows 08:00.
                        if (traffic != null) {
                            if(TextUtils.isEmpty(starttime)){
                                starttime = traffic.getStartTime();
                            }

                            if(TextUtils.isEmpty(arrivetime)){
                                arrivetime = traffic.getArriveTime();
                            }


                        }

                        LogUtils.d("测试4","11    starttime = " + starttime + " ; arrivetime = " + arrivetime);

                        trafficViewHolder.startTime.setText(starttime);
                        trafficViewHolder.arriveTime.setText(arrivetime);

                    }else{
                        trafficViewHolder.startTime.setText("");
                        trafficViewHolder.arriveTime.setText("");
                    }


                    // A travel type that contains "null" anywhere is shown as empty text.
                    if (!TextUtils.isEmpty(line.getTravelType()) && !line.getTravelType().contains("null")) {
                        trafficViewHolder.trafficType.setText(line.getTravelType());
                    }else{
                        trafficViewHolder.trafficType.setText("");
                    }

                    // An empty start place shows nothing.
                    if(!TextUtils.isEmpty(line.getStartPlace())){
                        trafficViewHolder.startPoint.setText(line.getStartPlace());
                    }else{
                        trafficViewHolder.startPoint.setText("");
                    }

                    trafficViewHolder.arrivePoint.setText(line.getEndPlace());

                    if (!TextUtils.isEmpty(line.getTravelTime())) {
                        trafficViewHolder.trafficTime.setText(line.getTravelTime());
                    }else{
                        trafficViewHolder.trafficTime.setText("");
                    }

                    if (!TextUtils.isEmpty(line.getTravelDistance())) {
                        trafficViewHolder.distance.setText(line.getTravelDistance());
                    } else {
                        trafficViewHolder.distance.setText("");
                    }

                    // The action label is made visible first and then set by entry type: 1 shows
                    // the arrival label, 4 shows the check-in label. Other types keep whatever
                    // text the recycled view had.
                    trafficViewHolder.action.setVisibility(View.VISIBLE);
                    switch (line.getType()) {
                        case 1:
                            trafficViewHolder.action.setText("到达");
                            break;
                        case 3:
                        {
                            // For type 3, a null or empty travel time hides the label. Otherwise
                            // the label shows the tour time built from takeTime.
                            if(line.getTravelTime() == null){
                                trafficViewHolder.action.setVisibility(View.GONE);
                            }else{
                                if(line.getTravelTime().equals("")){
                                    trafficViewHolder.action.setVisibility(View.GONE);
                                }else{
                                    trafficViewHolder.action.setText("游览时间："+line.getTakeTime());
                                }
                            }

                            break;
                        }
                        case 4:{
                            trafficViewHolder.action.setText("办理入住");
                            break;
                        }
                    }
                }
                break;
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Views of the day header layout, kept in the view's tag for reuse.
     */
    private static class DayDateViewHolder {
        TextView day;
        TextView city;
        TextView date;
        TextView details;
        ImageView upAndDown;
    }

    /**
     * Views of the hotel group layout; tishi is the choose-room prompt shown when the room list is
     * empty.
     */
    private static class HotelViewHolder {
        ImageView hotelImage;
        TextView location;
        ImageView changeHotel;
        TextView CheckInTime;
        TextView hotelName;
        TextView distance;
        StarLevel hotelStarLevel;
        ListView roomList;
        TextView text;
        LinearLayout llHotelInfo;
        TextView tishi;
        TextView tvShowReason;
        LinearLayout ll_time;
    }

    /**
     * Views of one route row; fill is the spacer shown only under a group's last child.
     */
    private static class TrafficViewHolder {
        TextView trafficType;
        TextView startPoint;
        TextView arrivePoint;
        TextView trafficTime;
        TextView action;
        TextView distance;
        TextView playTime;
        TextView startTime;
        TextView arriveTime;
        View fill;
    }

    private static class AmPmEvViewHolder {
        TextView amPmEv;
    }

    private static class NoHotelViewHolder {
        TextView action;
        LinearLayout add;
    }


    /**
     * Inner, non-static adapter, so room deletion can use the outer context, business object,
     * loading dialog and refetch chain.
     */
    private class RoomListAdapter extends BaseAdapter {
        private List<VoConfirmHotelRoom> roomList;
        private int dateNo;

        public RoomListAdapter(List<VoConfirmHotelRoom> roomList,int dateNo) {
            this.roomList = roomList;
            this.dateNo = dateNo;
        }

        @Override
        public int getCount() {
            // The room list passed in from the hotel is read directly for count and items.
            return roomList.size();
        }

        @Override
        public VoConfirmHotelRoom getItem(int position) {
            return roomList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            roomListViewHolder holder;

            if (convertView == null) {
                holder = new roomListViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_room_list_confirm_journey, null);

                holder.name = (TextView) convertView.findViewById(R.id.tv_room_name_room_list_confirm_journey);
                holder.price = (TextView) convertView.findViewById(R.id.tv_price_room_list_confirm_journey);
                holder.cancel = (TextView) convertView.findViewById(R.id.tv_cancel_room_list_confirm_journey);
                holder.delete = (TextView) convertView.findViewById(R.id.tv_delete_room_list_confirm_journey);
                holder.num = (TextView) convertView.findViewById(R.id.tv_room_num_room_list_confirm_journey);

                convertView.setTag(holder);
            } else {
                holder = (roomListViewHolder) convertView.getTag();
            }

            holder.name.setText(getItem(position).getRoomName());
            // The price is shown after a yuan sign, e.g. 299 becomes "¥299".
            holder.price.setText("¥" + getItem(position).getPrice());
            holder.cancel.setText(getItem(position).getCancelTitle());
            // Concatenating with an empty string turns the numeric count into text for setText.
            holder.num.setText("" + getItem(position).getNum());
            // A new delete listener is set on every bind, capturing this row's position.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    NormalDialog.Builder builder = new NormalDialog.Builder(mContext);
                    builder.setTitle("提示");
                    builder.setMessage("是否确定删除房型");
                    builder.setPositiveButton("确实", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            if (!loadingDialog.isShowing()) {
                                loadingDialog.show();
                            }

                            // Deletes the room by its id for the current line and this adapter's
                            // day number. Success refetches that day and its neighbours.
                            lineBaseBiz.deleteHotelRoom(getItem(position).getRoomId(), LineDataModel.getInstance().getLineId(),dateNo, new OnBizListener() {
                                @Override
                                public void onSuccess(Object... obj) {

                                    // Day 1 refetches days 1 and 2, and the final day refetches
                                    // the day before it and itself. Any other day refetches three
                                    // days, e.g. day 3 of 5 refetches 2, 3 and 4.
                                    if(dateNo == 1){
                                        findConfirmRoute(1,2);
                                    }else if(dateNo == LineDataModel.getInstance().getVoLineBaseRequire().getDateCount()){
                                        findConfirmRoute(dateNo - 1,dateNo);
                                    }else{
                                        findConfirmRoute(dateNo - 1,dateNo,dateNo + 1);
                                    }
                                }

                                @Override
                                public void onFailed(int resultCode, String message) {
                                    BaseUtils.showToast(mContext, message);
                                    // On failure the list is not refreshed; only the message is
                                    // shown and loading is dismissed.
                                    if (loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                }
                            });
                        }
                    });

                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            });

            return convertView;
        }
    }

    private static class roomListViewHolder {
        TextView name;
        TextView price;
        TextView cancel;
        TextView delete;
        TextView num;
    }

    /**
     * Descriptor for one group or child row. It holds the layout type, the index inside its period
     * list, the period code and the index of its day in the singleton's confirm list.
     */
    public class ViewType {
        private int type;
        private int position;
        private int period;
        private int modelPosition;

        /**
         * The a_p_n argument is stored as the period field and read back through getA_p_n.
         */
        public ViewType(int type, int position, int a_p_n, int modelPosition) {
            this.type = type;
            this.position = position;
            this.period = a_p_n;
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
            return period;
        }

        public void setA_p_n(int a_p_n) {
            this.period = a_p_n;
        }


        @Override
        public String toString() {
            return "ViewType{" +
                    "type=" + type +
                    ", position=" + position +
                    ", a_p_n=" + period +
                    ", modelPosition=" + modelPosition +
                    '}';
        }
    }

    /**
     * First step of a sequential refresh. Each day is fetched only after the previous one
     * succeeds, and the last step rebuilds the list. A failure at any step ends the chain,
     * dismisses loading and rebuilds the list from what was stored so far.
     */
    private void findConfirmRoute(final int a,final int b,final int c) {
        lineBaseBiz.findConfirmRoute(LineDataModel.getInstance().getLineId(), a, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                // The fetched model is the second callback argument. A null model leaves the
                // stored day unchanged, and the chain still moves on.
                ConfirmRouteModel model = (ConfirmRouteModel) obj[1];

                if (model != null) {
                    // Day numbers start at 1, so day a goes into index a-1 of the confirm list.
                    LineDataModel.getInstance().getConfirmRouteModelList().set(a - 1, model);
                }

                findConfirmRoute(b,c);
            }

            @Override
            public void onFailed(int resultCode, String message) {
                onRefreshFailed(message);
            }
        });
    }

    /**
     * Second step of the chain; it is also the entry point when only two days need refetching.
     */
    private void findConfirmRoute(final int b,final int c) {
        lineBaseBiz.findConfirmRoute(LineDataModel.getInstance().getLineId(), b, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                ConfirmRouteModel model = (ConfirmRouteModel) obj[1];

                if (model != null) {
                    LineDataModel.getInstance().getConfirmRouteModelList().set(b - 1, model);
                }
                // Moves to the final step only after this day's result is stored, so the days are
                // fetched one at a time in order.
                findConfirmRoute(c);
            }

            @Override
            public void onFailed(int resultCode, String message) {
                onRefreshFailed(message);
            }
        });
    }

    /**
     * Final step: stores the day, dismisses loading and rebuilds the descriptors so the list
     * matches the refreshed days.
     */
    private void findConfirmRoute(final int c) {
        lineBaseBiz.findConfirmRoute(LineDataModel.getInstance().getLineId(), c, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                ConfirmRouteModel model = (ConfirmRouteModel) obj[1];

                if (model != null) {
                    LineDataModel.getInstance().getConfirmRouteModelList().set(c - 1, model);
                }

                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                AnalyseView();
                notifyDataSetChanged();
            }

            @Override
            public void onFailed(int resultCode, String message) {
                onRefreshFailed(message);
            }
        });
    }

    /**
     * Ends a failed chain. Days stored by earlier steps stay in the singleton, and
     * notifyDataSetChanged rebuilds the descriptors from them.
     */
    private void onRefreshFailed(String message) {
        BaseUtils.showToast(mContext, message);
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        notifyDataSetChanged();
    }

    /**
     * Shows loading, closes the popup held in the field, and deletes the hotel for the group's day
     * number. groupPosition must still point at the same day when the callback runs, because it is
     * used again there.
     */
    private void deleteHotel(final int groupPosition) {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        popupWindow.dismiss();

        lineBaseBiz.deleteHotel(LineDataModel.getInstance().getLineId(), LineDataModel.getInstance().getConfirmRouteModelList().get(getGroup(groupPosition).getModelPosition()).getData().getDateNo(), new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                // The day number is read again from the singleton at callback time and picks the
                // same neighbour rule as room deletion: day 1 gives 1 and 2, the final day gives
                // the previous day and itself, and others give three days.
                int dateNo = LineDataModel.getInstance().getConfirmRouteModelList().get(getGroup(groupPosition).getModelPosition()).getData().getDateNo();
                if(dateNo == 1){
                    findConfirmRoute(1,2);
                }else if(dateNo == LineDataModel.getInstance().getVoLineBaseRequire().getDateCount()){
                    findConfirmRoute(dateNo - 1,dateNo);
                }else{
                    findConfirmRoute(dateNo - 1,dateNo,dateNo + 1);
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                // On failure the list is not refreshed; only the message is shown and loading is
                // dismissed.
                BaseUtils.showToast(mContext, message);
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });

    }

    private void initBounceListView() {
        //get the density of the screen and do some maths with it on the max overscroll distance
        //variable so that you get similar behaviors no matter what the screen size
        final DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        final float density = metrics.density;

        // Converts the dp-style limit to pixels, e.g. 200 at density 1.5 gives 300.
        mMaxYOverscrollDistance = (int) (MAX_Y_OVERSCROLL_DISTANCE * density);
    }

    /**
     * Shows the explanation text in a popup below the tapped view and replaces the popupWindow
     * field with this popup. Later dismissals through the field close this popup.
     */
    private void showPop(View v,String text){
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.popwindow_show_reason, null);
        TextView reason = (TextView) contentView.findViewById(R.id.tv_reason);
        reason.setText(text);

        // Focusable like the change/delete menu, so it takes key events such as back while shown.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.transparent));
        popupWindow.showAsDropDown(v);
    }
}
