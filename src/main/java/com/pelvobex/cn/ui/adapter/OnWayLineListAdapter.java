/*
 * Turns a list of day-by-day route records into one ListView of mixed rows and binds each kind of
 * row, with clicks that open booking and detail screens. AnalyseView walks each day's morning,
 * afternoon and night lists and adds ViewType entries for the date header, period header, traffic,
 * scenery, hotel and footer rows. Each entry keeps the row kind, the item index inside its period
 * list, the period code 1–3 and the day index. getView switches on the kind and reads the model
 * back through those indexes. The rows are rebuilt in the constructor and on every
 * notifyDataSetChanged, which also refreshes the static positionList and may set the static
 * firstSceneryImage. setDateStrs must supply one date per day before traffic, scenery or footer
 * rows are bound, because those rows index dateStrs by day.
 */
package com.pelvobex.cn.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelvobex.airticket.activity.TesseraDetailActivity;
import com.pelvobex.airticket.activity.TicketPathActivity;
import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.entity.HLCity;
import com.pelvobex.cn.model.SingleServiceDataModel;
import com.pelvobex.cn.model.entity.SingleService.VoRouteOnway;
import com.pelvobex.cn.model.entity.SingleService.VoRouteOnwayDetail;
import com.pelvobex.cn.model.entity.line.VoConfirmHotel;
import com.pelvobex.cn.model.entity.line.VoRouteSight;
import com.pelvobex.cn.ui.activity.LineService.FenDuanBaoCheActivity;
import com.pelvobex.cn.ui.activity.WebViewActivity;
import com.pelvobex.cn.ui.activity.hotel.HotelMainActivity;
import com.pelvobex.cn.ui.activity.hotel.HotelWebDetailActivity;
import com.pelvobex.cn.ui.activity.line.SceneryDetailWebActivity;
import com.pelvobex.cn.ui.activity.line.TravelFrameworkWebActivity;
import com.pelvobex.cn.ui.widget.StarLevel;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.pelvobex.cn.utils.MyDateUtils;
import com.pelvobex.keyun.activity.ChooseJeiSongActivity;
import com.pelvobex.keyun.activity.ChooseOrderActivity;
import com.pelvobex.keyun.bean.SearchInfo;
import com.pelvobex.newpro.util.DateUtil;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * BaseAdapter whose items are ViewType descriptors rather than model objects. getCount, getItem
 * and getItemViewType all read the flattened viewType list, and the model is reached only through
 * each descriptor's day, period and index fields.
 */
public class OnWayLineListAdapter extends BaseAdapter {
    /**
     * Row kind ids returned by getItemViewType. ListView hands a recycled view only to rows of the
     * same kind, which is what lets each setXxxView cast the recycled tag to its own holder class.
     */
    private static final int AM_PM_EV_VIEW = 0;//早中晚行
    private static final int TRAFFIC_VIEW = 1;//交通行
    private static final int VIEW_TYPE_SCENERY = 2;//景点行
    private static final int VIEW_TYPE_DAY_AND_DATE = 3;//day + date
    private static final int TRAFFIC_PLANE_VIEW = 4;//飞机行
    private static final int HOTEL_VIEW = 5;//酒店行
    private static final int GO_TO_DETAIL = 6;//查看完整行程和找一千游
    private Context context;
    /**
     * Day records. AnalyseView reads them and also writes each day's hotelInfo, so the list passed
     * to the constructor is changed in place as well as read.
     */
    private List<VoRouteOnway> dataList;
    /**
     * Static index of each day's date row within viewType, one entry per day in day order.
     * AnalyseView rebuilds it, and every instance of this adapter shares it. Example: a first day
     * that spans five rows gives 0, then 5 for the next day.
     */
    public static List<Integer> positionList = new ArrayList<>();
    /**
     * Flattened row descriptors. Its size is getCount and its order is the display order.
     */
    private List<ViewType> viewType = new ArrayList<>();

    /**
     * Holds the leg most recently resolved by setTrafficView. Each traffic bind overwrites it, so
     * it reflects the last bound row, not any particular one.
     */
    private VoRouteOnwayDetail detail;
    /**
     * xUtils database handle used to look up HLCity rows by id.
     */
    private DbManager dbManager;
    /**
     * One date string per day, indexed by day position. It starts empty, so binding a traffic,
     * scenery or footer row before setDateStrs supplies enough entries would index past its end.
     */
    private String[] dateStrs = new String[]{};
    /**
     * Image url of the first type-3 item that AnalyseView meets. It is written only while empty
     * and nothing here clears it, so it keeps the first value seen by any instance.
     */
    public static String firstSceneryImage = "";//记住第一个景点的图片

    /**
     * Opens the database from the application's config and builds the rows at once. dataList and
     * every day's three period lists must therefore be non-null at construction.
     */
    public OnWayLineListAdapter(Context context, List<VoRouteOnway> dataList) {
        this.context = context;
        this.dataList = dataList;
        dbManager = x.getDb(PelvoBexApplication.getDaoConfig());
        AnalyseView();
    }

    /**
     * Rebuilds the row list before the base class notifies observers, so the ListView's next
     * getCount and getView calls see the new layout. Changes to dataList only show up through this
     * call.
     */
    @Override
    public void notifyDataSetChanged() {
        AnalyseView();
        super.notifyDataSetChanged();
    }

    /**
     * Stores the array as given. Its length must be at least the number of days, because rows
     * index it by day position.
     */
    public void setDateStrs(String[] dateStrs) {
        this.dateStrs = dateStrs;
    }

    /**
     * For each day, adds one date row. Then, for each non-empty period, it adds a header row and,
     * for each item, an optional traffic row, scenery row and hotel row in that order. A footer
     * row closes the day. Example: a day whose morning holds one type-3 item with a sight gives
     * date, morning header, traffic, scenery and footer, at indexes 0–4.
     */
    public void AnalyseView() {
        // Both lists are cleared first, so repeated calls rebuild the rows instead of appending
        // duplicates.
        viewType.clear();
        positionList.clear();
        for (int i = 0; i < dataList.size(); i++) {
            //先添加 日期 行
            viewType.add(new ViewType(VIEW_TYPE_DAY_AND_DATE, 0, 0, i));
            // Records the index of the date row just added, which is the last element at this
            // point.
            positionList.add(viewType.size() - 1);
            //再添加 早中晚行
            //根据List的size去决定 需要添加的行
            //上午
            if (dataList.get(i).getMorningList().size() > 0) {
                viewType.add(new ViewType(AM_PM_EV_VIEW, 0, 1, i));
                for (int k = 0; k < dataList.get(i).getMorningList().size(); k ++) {
                    //判断 type 来决定 需要添加的行
                    switch (dataList.get(i).getMorningList().get(k).getType()) {
                        //交通
                        case 1:
                            viewType.add(new ViewType(TRAFFIC_VIEW ,k ,1 ,i));
                            break;
                        //飞机
                        case 2:
                            viewType.add(new ViewType(TRAFFIC_VIEW ,k ,1 ,i));
                            break;
                        //景点
                        case 3:
                            viewType.add(new ViewType(TRAFFIC_VIEW ,k ,1 ,i));
                            // A type-3 item also supplies the shared image the first time
                            // firstSceneryImage is empty. This reads getSight() without a null
                            // check, so a type-3 item is expected to carry a sight.
                            if(TextUtils.isEmpty(firstSceneryImage)){
                                firstSceneryImage = dataList.get(i).getMorningList().get(k).getSight().getImageUrl();
                            }
                            break;
                        default:
                            break;
                    }
                    //景点行
                    if (dataList.get(i).getMorningList().get(k).getSight() != null) {
                        viewType.add(new ViewType(VIEW_TYPE_SCENERY, k, 1, i));
                    }
                    //酒店行 没有传 hotel 就不显示
                    if (dataList.get(i).getMorningList().get(k).getHotel() != null) {
                        viewType.add(new ViewType(HOTEL_VIEW ,k ,1 ,i));
                        dataList.get(i).hotelInfo = dataList.get(i).getMorningList().get(k).getHotel();
                    }
                }
            }
            //下午
            if (dataList.get(i).getAfternoonList().size() > 0) {
                viewType.add(new ViewType(AM_PM_EV_VIEW, 0, 2, i));
                for (int k = 0; k < dataList.get(i).getAfternoonList().size(); k ++) {
                    //判断 type 来决定 需要添加的行
                    switch (dataList.get(i).getAfternoonList().get(k).getType()) {
                        //交通
                        case 1:
                            viewType.add(new ViewType(TRAFFIC_VIEW, k, 2, i));
                            break;
                        //飞机
                        case 2:
                            viewType.add(new ViewType(TRAFFIC_VIEW, k, 2, i));
                            break;
                        //景点
                        case 3:
                            viewType.add(new ViewType(TRAFFIC_VIEW, k, 2, i));
                            if(TextUtils.isEmpty(firstSceneryImage)){
                                firstSceneryImage = dataList.get(i).getAfternoonList().get(k).getSight().getImageUrl();
                            }
                            break;
                        default:
                            break;
                    }
                    //景点行
                    if (dataList.get(i).getAfternoonList().get(k).getSight() != null) {
                        viewType.add(new ViewType(VIEW_TYPE_SCENERY, k, 2, i));
                    }
                    //酒店行 没有传 hotel 就不显示
                    if (dataList.get(i).getAfternoonList().get(k).getHotel() != null) {
                        viewType.add(new ViewType(HOTEL_VIEW ,k ,2 ,i));
                        dataList.get(i).hotelInfo = dataList.get(i).getAfternoonList().get(k).getHotel();
                    }
                }
            }
            //晚上
            if (dataList.get(i).getNightList().size() > 0) {
                viewType.add(new ViewType(AM_PM_EV_VIEW, 0, 3, i));
                for (int k = 0; k < dataList.get(i).getNightList().size(); k ++) {
                    //判断 type 来决定 需要添加的行
                    switch (dataList.get(i).getNightList().get(k).getType()) {
                        //交通
                        case 1:
                            viewType.add(new ViewType(TRAFFIC_VIEW, k, 3, i));
                            break;
                        //飞机
                        case 2:
                            viewType.add(new ViewType(TRAFFIC_VIEW, k, 3, i));
                            break;
                        //景点
                        case 3:
                            viewType.add(new ViewType(TRAFFIC_VIEW, k, 3, i));
                            if(TextUtils.isEmpty(firstSceneryImage)){
                                firstSceneryImage = dataList.get(i).getNightList().get(k).getSight().getImageUrl();
                            }
                            break;
                        default:
                            break;
                    }
                    //景点行
                    if (dataList.get(i).getNightList().get(k).getSight() != null) {
                        viewType.add(new ViewType(VIEW_TYPE_SCENERY, k, 3, i));
                    }
                    //酒店行 没有传 hotel 就不显示
                    if (dataList.get(i).getNightList().get(k).getHotel() != null) {
                        viewType.add(new ViewType(HOTEL_VIEW ,k ,3 ,i));
                        dataList.get(i).hotelInfo = dataList.get(i).getNightList().get(k).getHotel();
                    }
                }
            }
            //查看完整行程和找一千游
            viewType.add(new ViewType(GO_TO_DETAIL, 0, 0, i));
        }
        PelvoBexLog.d(viewType.toString());
    }

    /**
     * Optional observer told which day a date row belongs to whenever one is bound. It may stay
     * null.
     */
    private DataChangeListener listener;

    public void setListener(DataChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Callback with the day index of the date row being bound.
     */
    public interface DataChangeListener {
        void OnDayChange(int positionM);
    }

    @Override
    public int getItemViewType(int position) {
        // Valid only while viewType matches dataList, which holds after the constructor and after
        // each notifyDataSetChanged.
        return viewType.get(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        // Returns 8, which is above every kind id from 0 to 6 used here. ListView requires each
        // getItemViewType result to be below this count.
        return 8;
    }

    @Override
    public int getCount() {
        return viewType.size();
    }

    @Override
    public ViewType getItem(int i) {
        // Returns the row descriptor. Callers get the day, period and index from it, not the model
        // item.
        return viewType.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row index doubles as the id, so ids are not stable across rebuilds.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Dispatches on row kind. Each branch inflates a new view when convertView is null and
        // otherwise reuses the holder stored in its tag.
        int type = getItemViewType(i);
        switch (type) {
            case AM_PM_EV_VIEW:
                convertView = setDayTitle(i, convertView);
                break;
            case TRAFFIC_VIEW:
                convertView = setTrafficView(i, convertView, viewGroup);
                break;
            case VIEW_TYPE_SCENERY:
                convertView = setSceneryView(i, convertView);
                break;
            case VIEW_TYPE_DAY_AND_DATE:
                convertView = setDateView(i, convertView);
                break;
            case HOTEL_VIEW:
                convertView = setHotelView(i, convertView);
                break;
            case GO_TO_DETAIL:
                convertView = setDetailView(i, convertView);
                break;
            default:
                break;
        }
        return convertView;
    }

    @NonNull
    private View setDetailView(final int i, View convertView) {
        final GotoDetailViewHolder gotoDetailViewHolder;
        if (convertView == null) {
            gotoDetailViewHolder = new GotoDetailViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_go_to_route_detail, null);
            gotoDetailViewHolder.llGotoDetail = (LinearLayout) convertView.findViewById(R.id.ll_go_to_route_detail);
            gotoDetailViewHolder.llFind = (LinearLayout) convertView.findViewById(R.id.ll_go_to_yqy);
            gotoDetailViewHolder.gotoHotel = (LinearLayout) convertView.findViewById(R.id.ll_go_to__hotel);
            gotoDetailViewHolder.tvFindF = (TextView) convertView.findViewById(R.id.tv_find_f);
            convertView.setTag(gotoDetailViewHolder);
        } else {
            gotoDetailViewHolder = (GotoDetailViewHolder) convertView.getTag();
        }

        // Sends the day's line id and day count to the route web screen.
        gotoDetailViewHolder.llGotoDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //去程详情h5页面
                Intent travelIntent = new Intent(context, TravelFrameworkWebActivity.class);
                travelIntent.putExtra("lineId", dataList.get(getItem(i).getModelPosition()).getLineId());
                travelIntent.putExtra("dayNum", dataList.get(getItem(i).getModelPosition()).getDateCount());
                context.startActivity(travelIntent);
            }
        });

        LogUtils.d("dataList.get(getItem(position).getModelPosition()).hotelInfo:", dataList.get(getItem(i).getModelPosition()).hotelInfo);
        // The hotel link shows only when AnalyseView found a hotel for the day and isShowHotel
        // allows it. Example: hotelInfo is set but isPurchaseHotel is 1, so the link is hidden.
        if (dataList.get(getItem(i).getModelPosition()).hotelInfo == null || !isShowHotel(getItem(i).getModelPosition())) {
            gotoDetailViewHolder.gotoHotel.setVisibility(View.GONE);
        } else {
            gotoDetailViewHolder.gotoHotel.setVisibility(View.VISIBLE);
            gotoDetailViewHolder.gotoHotel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, HotelMainActivity.class);
                    //去程订酒店
                    int cityId = 0;
                    if (!dataList.get(getItem(i).getModelPosition()).getDayCityList().isEmpty()) {
                        int modelPosition = getItem(i).getModelPosition();
                        VoRouteOnway voRouteOnway = dataList.get(modelPosition);
                        List<Integer> dayCityList = voRouteOnway.getDayCityList();
                        int size = dayCityList.size();
                        if (size > 0) {
                            cityId = dayCityList.get(size - 1);
                        }
                    }

                    String datetime = dataList.get(getItem(i).getModelPosition()).getDatetime();
                    intent.putExtra("cityId", (cityId == 0 ? -1 : cityId) + "");
                    intent.putExtra("day", datetime);
                    context.startActivity(intent);
                }
            });
        }

        gotoDetailViewHolder.llFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //旅行助手h5页面 注意参数要正确
                Intent travelIntent = new Intent(context, WebViewActivity.class);
                // Takes the day's last city id when the list holds that day and its city list is
                // non-empty; otherwise 0.
                int cId = 0;
                if (dataList != null
                        && dataList.size() > getItem(i).getModelPosition()
                        && dataList.get(getItem(i).getModelPosition()) != null
                        && !dataList.get(getItem(i).getModelPosition()).getDayCityList().isEmpty()) {
                    cId = dataList.get(getItem(i).getModelPosition()).getDayCityList().get(dataList.get(getItem(i).getModelPosition()).getDayCityList().size() - 1);
                }
                try {
                    // Looks the id up in HLCity and builds the assistant page address with the
                    // city name, longitude and latitude as query values. An id of 0 or an unknown
                    // id finds nothing, so a fixed default city and coordinates are used. A
                    // DbException prints its stack trace and no screen opens.
                    HLCity city = dbManager.findById(HLCity.class, cId);
                    if (city != null) {
                        travelIntent.putExtra("url", "https://admin.trip-help.example:18811/tour_web_app/webApp/view/travelHelp/travel-help-index.html?appFrom=android&serviceCity=" + city.getCityName() + "&destLng=" + city.getLongitude() + "&destLat=" + city.getLatitude());
                    } else {
                        travelIntent.putExtra("url", "https://admin.trip-help.example:18811/tour_web_app/webApp/view/travelHelp/travel-help-index.html?appFrom=android&serviceCity=广州市&destLng=113.280637&destLat=23.125178");
                    }

                    context.startActivity(travelIntent);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        });

        // Past days get a non-clickable, greyed assistant link; other days get it restored, since
        // a recycled footer may carry either state. This runs after setOnClickListener because
        // setting a listener makes a view clickable again.
        if (MyDateUtils.isPastDate(dateStrs[getItem(i).getModelPosition()])) {
            gotoDetailViewHolder.llFind.setClickable(false);
            gotoDetailViewHolder.tvFindF.setTextColor(context.getResources().getColor(R.color.grayE0));
        } else {
            gotoDetailViewHolder.llFind.setClickable(true);
            gotoDetailViewHolder.tvFindF.setTextColor(context.getResources().getColor(R.color.gray6));
        }
        return convertView;
    }

    @NonNull
    private View setHotelView(int i, View convertView) {
        HotelViewHolder hotelViewHolder;
        if (convertView == null) {
            hotelViewHolder = new HotelViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_single_list_hotel, null);
            hotelViewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_hotel_name_single_list);
            hotelViewHolder.ivImage = (ImageView) convertView.findViewById(R.id.iv_hotel_image_single_list);
            convertView.setTag(hotelViewHolder);
        } else {
            hotelViewHolder = (HotelViewHolder) convertView.getTag();
        }
        VoConfirmHotel hotel = null;
        switch (getItem(i).getA_p_n()) {
            case 1:
                hotel = dataList.get(getItem(i).getModelPosition()).getMorningList().get(getItem(i).getPosition()).getHotel();
                break;
            case 2:
                hotel = dataList.get(getItem(i).getModelPosition()).getAfternoonList().get(getItem(i).getPosition()).getHotel();
                break;
            case 3:
                hotel = dataList.get(getItem(i).getModelPosition()).getNightList().get(getItem(i).getPosition()).getHotel();
                break;
            default:
                break;
        }
        final VoConfirmHotel finalHotel = hotel;
        if (finalHotel != null) {
            hotelViewHolder.tvName.setText(finalHotel.getHotelName());
            // Only urls that start with "http", https included, are loaded with imageOptions. An
            // empty or other value shows the bundled default drawable.
            if (!TextUtils.isEmpty(hotel.getImageUrl()) && hotel.getImageUrl().startsWith("http")) {
                x.image().bind(hotelViewHolder.ivImage, hotel.getImageUrl(), imageOptions);
            } else {
                hotelViewHolder.ivImage.setImageResource(R.mipmap.hotel_list_default);
            }
            // Opens the hotel web detail with the hotel id as a string and the hotel name.
            hotelViewHolder.ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, HotelWebDetailActivity.class).putExtra("hotelId", "" + finalHotel.getHotelId())
                            .putExtra("hotelName", finalHotel.getHotelName()));
                }
            });
        }
        return convertView;
    }

    @NonNull
    private View setTrafficView(int i, View convertView, ViewGroup viewGroup) {
        TrafficViewHolder trafficViewHolder;
        if (convertView == null) {
            trafficViewHolder = new TrafficViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_single_list_traffic, null);
            trafficViewHolder.startPoint = (TextView) convertView.findViewById(R.id.tv_start_point_item_confirm_journey_traffic);
            trafficViewHolder.arrivePoint = (TextView) convertView.findViewById(R.id.tv_arrive_point_item_confirm_journey_traffic);
            trafficViewHolder.tvFlightNumCom = (TextView) convertView.findViewById(R.id.tv_flight_num_com);
            trafficViewHolder.action = (TextView) convertView.findViewById(R.id.tv_action_item_confirm_journey_traffic);
            trafficViewHolder.fill = convertView.findViewById(R.id.view_fill);
            trafficViewHolder.llYuDindBaoChe = (LinearLayout) convertView.findViewById(R.id.ll_yu_ding_bao_che);
            trafficViewHolder.tvCarPlane = (TextView) convertView.findViewById(R.id.tv_car_plane);
            trafficViewHolder.bookTicket = convertView.findViewById(R.id.ll_yu_ding_ticket);
            trafficViewHolder.tvBookTicket = (TextView) convertView.findViewById(R.id.tv_yu_ding_ticket);
            trafficViewHolder.tvDelayTime = (TextView) convertView.findViewById(R.id.tv_delay_time_on_way_traffic);
            trafficViewHolder.tvBookHotel = (TextView) convertView.findViewById(R.id.tv_book_hotel);
            trafficViewHolder.llBookHotel = (LinearLayout) convertView.findViewById(R.id.ll_book_hotel);
            trafficViewHolder.ivTraffic = (ImageView) convertView.findViewById(R.id.iv_on_way_line_traffic);
            trafficViewHolder.btnSongji = convertView.findViewById(R.id.ll_yu_ding_songji);
            trafficViewHolder.btnJieji = convertView.findViewById(R.id.ll_yu_ding_jieji);
            trafficViewHolder.tvJieji = (TextView) convertView.findViewById(R.id.ll_yu_ding_jieji_text);
            trafficViewHolder.tvSongji = (TextView) convertView.findViewById(R.id.ll_yu_ding_songji_text);
            convertView.setTag(trafficViewHolder);
        } else {
            trafficViewHolder = (TrafficViewHolder) convertView.getTag();
        }
        // Clears the shared field, then fills it from the period list named by the row's code, at
        // the row's index.
        detail = null;
        switch (getItem(i).getA_p_n()) {
            case 1:
                detail = dataList.get(getItem(i).getModelPosition()).getMorningList().get(getItem(i).getPosition());
                break;
            case 2:
                detail = dataList.get(getItem(i).getModelPosition()).getAfternoonList().get(getItem(i).getPosition());
                break;
            case 3:
                detail = dataList.get(getItem(i).getModelPosition()).getNightList().get(getItem(i).getPosition());
                break;
            default:
                break;
        }
        if (detail != null) {
            // Plane legs show times before the places. The flight line shows "number | company"
            // when both exist and whichever one exists otherwise. It is hidden when both are
            // empty. Example: a number with an empty company shows just the number.
            if (TextUtils.equals(detail.getTrafficType(), "飞机")) {
                trafficViewHolder.startPoint.setText(detail.getStartTime() + "  " + detail.getStartPlace());
                trafficViewHolder.arrivePoint.setText(detail.getArriveTime() + "  " + detail.getArrivePlace());

                trafficViewHolder.tvFlightNumCom.setVisibility(View.VISIBLE);
                StringBuilder flightNoCom = new StringBuilder();
                if (TextUtils.isEmpty(detail.getFlightNo()) && TextUtils.isEmpty(detail.getCompany())) {
                    trafficViewHolder.tvFlightNumCom.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(detail.getFlightNo()) && !TextUtils.isEmpty(detail.getCompany())) {
                        flightNoCom.append(detail.getFlightNo()).append(" | ").append(detail.getCompany());
                    } else {
                        flightNoCom.append(TextUtils.isEmpty(detail.getFlightNo()) ? detail.getCompany() : detail.getFlightNo());
                    }
                    trafficViewHolder.tvFlightNumCom.setText(flightNoCom.toString());
                    trafficViewHolder.tvFlightNumCom.setVisibility(View.VISIBLE);
                }
                trafficViewHolder.tvFlightNumCom.setText(flightNoCom);
            } else {
                // Other types show places only and hide the flight line, so a recycled plane row
                // does not keep it.
                trafficViewHolder.startPoint.setText(detail.getStartPlace());
                trafficViewHolder.arrivePoint.setText(detail.getArrivePlace());
                trafficViewHolder.tvFlightNumCom.setVisibility(View.GONE);
            }

            // The summary joins distance, travel time and a type suffix in brackets. A plane leg
            // with isStop > 0, stopNum > 0 and non-empty stop cities shows the stop cities instead
            // of the type. Example: distance "300km", time "2h" and type "汽车" give "300km  2h
            // (汽车)".
            String info = "";
            if (!TextUtils.isEmpty(detail.getDistance())) {
                info += detail.getDistance();
            }
            if (!TextUtils.isEmpty(detail.getTrafficTime())) {
                info += "  " + detail.getTrafficTime();
            }
            if (!TextUtils.isEmpty(detail.getTrafficType())) {
                if (TextUtils.equals("飞机", detail.getTrafficType()) && detail.getIsStop() > 0 && detail.getStopNum() > 0 && !TextUtils.isEmpty(detail.getStopCityArr())) {
                    info += "(经停 " + detail.getStopCityArr() + ")";
                } else {
                    info += " (" + detail.getTrafficType() + ")";
                }
            }
            trafficViewHolder.tvDelayTime.setText(info);

            // The plane type and the three airport-transfer types use the flight icon, and both
            // ferry spellings use the ship icon. Anything else, including a null type, falls back
            // to the car icon.
            String trafficType = detail.getTrafficType();
            if (TextUtils.equals(trafficType, "飞机") || TextUtils.equals(trafficType, "接机") || TextUtils.equals(trafficType, "送机")
                    || TextUtils.equals(trafficType, "接送机")) {
                trafficViewHolder.ivTraffic.setImageResource(R.mipmap.home_line_flight);
            } else if (TextUtils.equals(trafficType, "渡轮") || TextUtils.equals(trafficType, "轮渡")) {
                trafficViewHolder.ivTraffic.setImageResource(R.mipmap.app_main_line_ship);
            } else {
                trafficViewHolder.ivTraffic.setImageResource(R.mipmap.home_car);
            }

            // The hotel booking link appears only when the arrival place equals the literal "酒店".
            // Otherwise it is hidden, which resets recycled rows.
            if (TextUtils.equals("酒店", detail.getArrivePlace())) {
                trafficViewHolder.llBookHotel.setVisibility(View.VISIBLE);
            } else {
                trafficViewHolder.llBookHotel.setVisibility(View.GONE);
            }

            boolean isFlight = TextUtils.equals(detail.getTrafficType(), "飞机");
            // Ticket booking shows only for a plane leg not yet purchased (isPurchase 0).
            trafficViewHolder.bookTicket.setVisibility((detail.getIsPurchase() == 0 && isFlight) ? View.VISIBLE : View.GONE);

            // The leg is serialised when the row is bound, so a click sends the leg as it was at
            // the last bind, not as the model is at click time.
            final String json = GsonUtils.toJson(detail);
            trafficViewHolder.bookTicket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, TicketPathActivity.class);
                    LogUtils.d("测试", "****** json = " + json);
                    // Sends the day's date and its weekday. The weekday stays empty when the date
                    // is empty, so DateUtil is never given an empty string.
                    String datetime = dataList.get(getItem(i).getModelPosition()).getDatetime();
                    String weekdayByDate = "";
                    if (!TextUtils.isEmpty(datetime)) {
                        weekdayByDate = DateUtil.getWeekdayByDate(datetime);
                    }
                    intent.putExtra("day", datetime);
                    intent.putExtra("weekday", weekdayByDate);
                    intent.putExtra("json", json);
                    context.startActivity(intent);
                }
            });
        }

        // This listener is set even when no leg was resolved. It reads only the day record,
        // through getItem(i).
        trafficViewHolder.llBookHotel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HotelMainActivity.class);
                //交通 中的 去订酒店按钮 是去程订酒店
                int cityId = 0;
                // Start time and city are added only when the day has cities. The start time is
                // the first 10 characters of the datetime, so a non-empty datetime must be at
                // least that long or substring throws. The city id follows the same last-entry,
                // 0-to-"-1" rule as the footer.
                if (!dataList.get(getItem(i).getModelPosition()).getDayCityList().isEmpty()) {
                    int modelPosition = getItem(i).getModelPosition();
                    VoRouteOnway voRouteOnway = dataList.get(modelPosition);
                    if (!TextUtils.isEmpty(voRouteOnway.getDatetime())) {
                        intent.putExtra("startTime", voRouteOnway.getDatetime().substring(0, 10));//取前10位的日期
                    }
                    List<Integer> dayCityList = voRouteOnway.getDayCityList();
                    int size = dayCityList.size();
                    if (size > 0) {
                        cityId = dayCityList.get(size - 1);
                    }
                }

                intent.putExtra("cityId", (cityId == 0 ? -1 : cityId) + "");
                context.startActivity(intent);
            }
        });

        // Passes the leg resolved for this row, so the helper's listeners capture this row's leg
        // rather than later values of the shared field. The helper reads the leg's type at once,
        // so a leg must have been found.
        setBtnBaoChe2(i, trafficViewHolder, detail);

        // Runs after every listener is set, because setOnClickListener makes a view clickable
        // again. For past days it disables and greys the ticket, hotel and charter actions.
        // Otherwise it re-enables them in blue, undoing the state a recycled row might carry.
        if (MyDateUtils.isPastDate(dateStrs[getItem(i).getModelPosition()])) {
            trafficViewHolder.bookTicket.setClickable(false);
            trafficViewHolder.tvBookTicket.setTextColor(context.getResources().getColor(R.color.grayE0));

            trafficViewHolder.llBookHotel.setClickable(false);
            trafficViewHolder.tvBookHotel.setTextColor(context.getResources().getColor(R.color.grayE0));

            trafficViewHolder.llYuDindBaoChe.setClickable(false);
            trafficViewHolder.tvCarPlane.setTextColor(context.getResources().getColor(R.color.grayE0));
        } else {
            trafficViewHolder.bookTicket.setClickable(true);
            trafficViewHolder.tvBookTicket.setTextColor(context.getResources().getColor(R.color.bt_blue));

            trafficViewHolder.llBookHotel.setClickable(true);
            trafficViewHolder.tvBookHotel.setTextColor(context.getResources().getColor(R.color.bt_blue));

            trafficViewHolder.llYuDindBaoChe.setClickable(true);
            trafficViewHolder.tvCarPlane.setTextColor(context.getResources().getColor(R.color.bt_blue));
        }
        return convertView;
    }

    /**
     * Chooses among three booking entries by traffic type. Plane legs show the pick-up and
     * drop-off buttons. The four ground types show the charter button unless the leg itself is a
     * PICK or SEND transfer or the whole day is chartered. Every other type hides all three.
     * Example: type "汽车" with no round type and isWholeBus 0 shows the charter button.
     */
    private void setBtnBaoChe2(final int i, TrafficViewHolder trafficViewHolder, final VoRouteOnwayDetail detail) {
        String trafficType = detail.getTrafficType();
        if (TextUtils.equals(trafficType, "飞机")) {
            trafficViewHolder.btnJieji.setVisibility(View.VISIBLE);
            trafficViewHolder.btnSongji.setVisibility(View.VISIBLE);
            trafficViewHolder.llYuDindBaoChe.setVisibility(View.GONE);
            setBtnName(trafficViewHolder.tvJieji, trafficViewHolder.tvSongji, detail);
            setBtnClick(trafficViewHolder.btnJieji, trafficViewHolder.btnSongji, detail, i);
        } else if (TextUtils.equals("公共交通", trafficType) || TextUtils.equals("包车", trafficType) ||
                TextUtils.equals("汽车", trafficType) || TextUtils.equals("火车", trafficType)
                ) {
            trafficViewHolder.btnJieji.setVisibility(View.GONE);
            trafficViewHolder.btnSongji.setVisibility(View.GONE);
            String roundTrafficType = detail.getRoundTrafficType();
            // The day's isWholeBus of 1 means the whole day is chartered, which hides the per-leg
            // charter entry.
            int isWholeBus = dataList.get(getItem(i).getModelPosition()).getIsWholeBus();
            if (TextUtils.equals("PICK", roundTrafficType) ||
                    TextUtils.equals("SEND", roundTrafficType) ||
                    isWholeBus == 1//是否包车，1是
                    ) {
                trafficViewHolder.llYuDindBaoChe.setVisibility(View.GONE);
            } else {
                trafficViewHolder.llYuDindBaoChe.setVisibility(View.VISIBLE);
                trafficViewHolder.llYuDindBaoChe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int modelPosition = getItem(i).getModelPosition();
                        // Hands the day index to the charter screen through the
                        // SingleServiceDataModel singleton rather than an intent extra, so that
                        // screen reads whatever day was set last.
                        SingleServiceDataModel.getInstance().setDayNo(modelPosition);
                        context.startActivity(new Intent(context, FenDuanBaoCheActivity.class));
                    }
                });
            }
        } else {
            trafficViewHolder.btnJieji.setVisibility(View.GONE);
            trafficViewHolder.btnSongji.setVisibility(View.GONE);
            trafficViewHolder.llYuDindBaoChe.setVisibility(View.GONE);
        }
    }

    /**
     * Both city names are used only when both are non-null. If either is missing, both labels show
     * an empty name between the fixed words.
     */
    private void setBtnName(TextView tvJieji, TextView tvSongji, VoRouteOnwayDetail detail) {
        String name0 = "";
        String name1 = "";
        if (detail.getStartCityName() != null && detail.getArriveCityName() != null){
            name0 = detail.getStartCityName();
            name1 = detail.getArriveCityName();
        }
        tvSongji.setText("预订 " + name0 + " 送机");
        tvJieji.setText("预订 " + name1 + " 接机");
    }

    /**
     * Drop-off (SEND) targets the leg's start place and start coordinates, with the day's first
     * city. Pick-up (PICK) targets the arrival place and arrival coordinates, with the day's
     * second city. Both write the line id into the static ChooseOrderActivity.lineId before
     * starting the screen and send the search as JSON.
     */
    private void setBtnClick(View btnJieji, View btnSongji, final VoRouteOnwayDetail detail, final int i) {
        btnSongji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a logged-in user, a toast asks for a new login and no screen opens.
                if (PelvoBexApplication.getUser_2() != null) {
                    ChooseOrderActivity.lineId = dataList.get(getItem(i).getModelPosition()).getLineId();
                    Intent intentJeiSong = new Intent(context, ChooseJeiSongActivity.class);
                    intentJeiSong.putExtra("userId", PelvoBexApplication.getUser_2().getUserId());
                    if (detail != null) {
                        SearchInfo searchInfo = new SearchInfo();
                        searchInfo.type = "SEND";
                        searchInfo.endAddress = detail.getStartPlace();
                        searchInfo.endLongitude = detail.getSlongtitude();
                        searchInfo.endLatitude = detail.getSlattitude();
                        searchInfo.flightNo = detail.getFlightNo();
                        searchInfo.useDate = dataList.get(getItem(i).getModelPosition()).getDatetime();
                        // endCityId is set only when the day has at least one city; otherwise it
                        // keeps the SearchInfo default.
                        if (dataList.get(getItem(i).getModelPosition()).getDayCityList() != null) {
                            List<Integer> dayCityList = dataList.get(getItem(i).getModelPosition()).getDayCityList();
                            if (dayCityList.size() > 0) {
                                searchInfo.endCityId = dayCityList.get(0);
                            }
                        }

                        searchInfo.endCity = detail.getStartCityName();

                        LogUtils.d("llYuDindBaoChe:", detail);
                        intentJeiSong.putExtra("json", new Gson().toJson(searchInfo));
                    }
                    context.startActivity(intentJeiSong);
                } else {
                    Utils.toast(context, "请重新登录!");
                }
            }
        });
        btnJieji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PelvoBexApplication.getUser_2() != null) {
                    ChooseOrderActivity.lineId = dataList.get(getItem(i).getModelPosition()).getLineId();
                    Intent intentJeiSong = new Intent(context, ChooseJeiSongActivity.class);
                    intentJeiSong.putExtra("userId", PelvoBexApplication.getUser_2().getUserId());
                    if (detail != null) {
                        SearchInfo searchInfo = new SearchInfo();
                        searchInfo.type = "PICK";
                        searchInfo.startAddress = detail.getArrivePlace();
                        searchInfo.startLongitude = detail.getLongtitude();
                        searchInfo.startLatitude = detail.getLattitude();
                        searchInfo.flightNo = detail.getFlightNo();
                        searchInfo.useDate = dataList.get(getItem(i).getModelPosition()).getDatetime();
                        if (dataList.get(getItem(i).getModelPosition()).getDayCityList() != null) {
                            List<Integer> dayCityList = dataList.get(getItem(i).getModelPosition()).getDayCityList();
                            // The second city is needed here, so a day with a single city leaves
                            // startCityId unset for pick-up.
                            if (dayCityList.size() > 1) {
                                searchInfo.startCityId = dayCityList.get(1);
                            }
                        }
                        searchInfo.startCity = detail.getArriveCityName();
                        LogUtils.d("llYuDindBaoChe:", detail);
                        intentJeiSong.putExtra("json", new Gson().toJson(searchInfo));
                    }
                    context.startActivity(intentJeiSong);
                } else {
                    Utils.toast(context, "请重新登录!");
                }
            }
        });
    }

    /**
     * @return 是否展示酒店
     */
    private boolean isShowHotel(int position) {
        boolean show = true;
        if (dataList != null && position < dataList.size()) {
            VoRouteOnway voRouteOnway = dataList.get(position);
            int isPurchaseHotel = voRouteOnway.getIsPurchaseHotel();
            if (isPurchaseHotel == 0) {//1 或 -1 则不展示, 其余展示
                show = true;
            } else if (isPurchaseHotel == 1 || isPurchaseHotel == -1) {
                show = false;
            }
        }
        return show;
    }

    /**
     * Returns true as soon as any item's arrival place equals the hotel marker; a null or empty
     * list gives false.
     */
    private boolean hasHotel(List<VoRouteOnwayDetail> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.equals("酒店", list.get(i).getArrivePlace())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the city's short name, or null when no row has that id or the lookup throws a
     * DbException.
     */
    private String getCityNameForId(int cityId) {
        String cityName = null;
        try {
            HLCity startCity = dbManager.findById(HLCity.class, cityId);
            if (startCity != null) {
                cityName = startCity.getShortName();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return cityName;
    }

    /**
     * Sets the charter or transfer entry from isWholeBus, type, isPurchase and isRoundTraffic. It
     * is hidden and its label cleared for a chartered day, for an unchartered plane leg that is
     * unpurchased or purchased as a return leg, or for a ferry leg. Otherwise, on an unchartered
     * day, ground types get a charter button. Plane and transfer types get a transfer button only
     * when purchased and not a return leg.
     */
    private void setBtnBaoChe(final int i, ViewGroup viewGroup, TrafficViewHolder trafficViewHolder, final VoRouteOnwayDetail detail) {
        if (detail != null) {
            int isRoundTraffic = detail.getIsRoundTraffic();//isRoundTraffic 是否返回交通 0:否 1:是
            int isAirport = detail.getIsAirport();//0:否(不是接送机) 1:是(是接送机)
            int isPurchase = detail.getIsPurchase();//是否预订 0 否 1 是
            String trafficType = detail.getTrafficType();
            int isWholeBus = dataList.get(getItem(i).getModelPosition()).getIsWholeBus();//是否包车 0否1是
            // Example: isWholeBus 0, type "飞机", isPurchase 1 and isRoundTraffic 0 fail every part
            // of this test, so the transfer branch below sets its label and listener.
            if (isWholeBus == 1 || (isWholeBus == 0 && TextUtils.equals(trafficType, "飞机") && (isPurchase == 0 || (isPurchase == 1 && isRoundTraffic == 1)))
                    || (isWholeBus == 0 && (TextUtils.equals(trafficType, "渡轮") || TextUtils.equals(trafficType, "轮渡")))) {
                //整体预定或第一段飞机预定或渡轮接不用显示入口
                trafficViewHolder.llYuDindBaoChe.setVisibility(View.GONE);
                trafficViewHolder.tvCarPlane.setText("");
            } else if (isWholeBus == 0) {
                //分段预定
                String tt = detail.getTrafficType();
                if (TextUtils.equals("公共交通", tt) || TextUtils.equals("包车", tt) ||
                        TextUtils.equals("汽车", tt) || TextUtils.equals("火车", tt)
                        ) {
                    trafficViewHolder.tvCarPlane.setText("预订包车");
                    trafficViewHolder.llYuDindBaoChe.setVisibility(View.VISIBLE);
                    trafficViewHolder.llYuDindBaoChe.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //去分段预定页面
                            int modelPosition = getItem(i).getModelPosition();
                            SingleServiceDataModel.getInstance().setDayNo(modelPosition);
                            context.startActivity(new Intent(context, FenDuanBaoCheActivity.class));
                        }
                    });
                } else if (TextUtils.equals("飞机", tt) || TextUtils.equals("接机", tt) ||
                        TextUtils.equals("送机", tt) || TextUtils.equals("接送机", tt)) {
                    if (isPurchase == 1 && isRoundTraffic == 0) {//是否预订 0 否 1 是
                        trafficViewHolder.tvCarPlane.setText("预订接送机");
                        // The leg rides in the button's tag and is read back on click, so the
                        // click uses the leg bound last to that view.
                        trafficViewHolder.llYuDindBaoChe.setTag(detail);
                        trafficViewHolder.llYuDindBaoChe.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (PelvoBexApplication.getUser_2() != null) {
                                    //去选择接送机
                                    VoRouteOnwayDetail plane = (VoRouteOnwayDetail)v.getTag();
                                    ChooseOrderActivity.lineId = dataList.get(getItem(i).getModelPosition()).getLineId();
                                    Intent intentJeiSong = new Intent(context, ChooseJeiSongActivity.class);
                                    intentJeiSong.putExtra("userId", PelvoBexApplication.getUser_2().getUserId());
                                    if (plane != null) {
                                        LogUtils.d("llYuDindBaoChe:", plane);
                                        SearchInfo searchInfo = new SearchInfo();
                                        // PICK fills the start fields and SEND fills the end
                                        // fields, both from the leg's start place and coordinates.
                                        // Any other value leaves both sides empty, but flight
                                        // number and date are still sent.
                                        if (TextUtils.equals(plane.getRoundTrafficType(), "PICK")) {
                                            searchInfo.type = "PICK";
                                            searchInfo.startAddress = plane.getStartPlace();
                                            searchInfo.startLongitude = plane.getLongtitude();
                                            searchInfo.startLatitude = plane.getLattitude();
                                        } else if (TextUtils.equals(plane.getRoundTrafficType(), "SEND")) {
                                            searchInfo.type = "SEND";
                                            searchInfo.endAddress = plane.getStartPlace();
                                            searchInfo.endLongitude = plane.getLongtitude();
                                            searchInfo.endLatitude = plane.getLattitude();
                                        }
                                        searchInfo.flightNo = plane.getFlightNo();
                                        searchInfo.useDate = dataList.get(getItem(i).getModelPosition()).getDatetime();
                                        // Start and end cities are the first and last entries of
                                        // the leg's own city list, so with one entry both ids are
                                        // the same city. Names come from HLCity and stay unset
                                        // when the row is missing or the lookup throws.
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
                                } else {
                                    Utils.toast(context, "请重新登录!");
                                }
                            }
                        });

                    }
                }
            }
        }

    }

    @NonNull
    private View setDayTitle(int i, View convertView) {
        AmPmEvViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new AmPmEvViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_single_am_pm_ev, null);
            viewHolder.amPmEv = (TextView) convertView.findViewById(R.id.tv_am_pm_ev);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AmPmEvViewHolder) convertView.getTag();
        }
        switch (getItem(i).getA_p_n()) {
            case 1:
                viewHolder.amPmEv.setText("上午");
                break;
            case 2:
                viewHolder.amPmEv.setText("下午");
                break;
            case 3:
                viewHolder.amPmEv.setText("晚上");
                break;
            default:
                break;
        }
        return convertView;
    }

    @NonNull
    private View setDateView(int i, View convertView) {
        DayAndDateViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new DayAndDateViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_day_and_date_on_way, null);
            viewHolder.scenerys = (TextView) convertView.findViewById(R.id.tv_scenery_day_and_date);
            viewHolder.dateWeek = (TextView) convertView.findViewById(R.id.tv_date_week_day_and_date);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DayAndDateViewHolder) convertView.getTag();
        }
        viewHolder.dateWeek.setText(dataList.get(getItem(i).getModelPosition()).getDatetime());
        if (dataList.get(getItem(i).getModelPosition()).getLocationList().size() > 0) {
            viewHolder.scenerys.setText("Day " + dataList.get(getItem(i).getModelPosition()).getDateNo() + " " + dataList.get(getItem(i).getModelPosition()).getLocationList().get(0));
        } else {
            viewHolder.scenerys.setText("Day " + dataList.get(getItem(i).getModelPosition()).getDateNo());
        }
        // Fires on every bind of a date row, including rebinds while scrolling, so the listener
        // can hear the same day many times and in either direction.
        if (listener != null) {
            listener.OnDayChange(getItem(i).getModelPosition());
        }
        return convertView;
    }

    @NonNull
    private View setSceneryView(final int i, View convertView) {
        SceneryViewHolder sceneryViewHolder;
        if (convertView == null) {
            sceneryViewHolder = new SceneryViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_single_scenery, null);
            sceneryViewHolder.addScenery = (LinearLayout) convertView.findViewById(R.id.ll_add_scenery_item_scenery);
            sceneryViewHolder.changeScenery = (LinearLayout) convertView.findViewById(R.id.ll_change_scenery_item_scenery);
            sceneryViewHolder.deleteScenery = (LinearLayout) convertView.findViewById(R.id.ll_delete_scenery_item_scenery);
            sceneryViewHolder.name = (TextView) convertView.findViewById(R.id.tv_scenery_name_item_scenery);
            sceneryViewHolder.type = (TextView) convertView.findViewById(R.id.tv_scenery_type_item_scenery);
            sceneryViewHolder.star = (StarLevel) convertView.findViewById(R.id.sl_startlevel_item_scenery);
            sceneryViewHolder.commentNum = (TextView) convertView.findViewById(R.id.tv_comment_num_item_scenery);
            sceneryViewHolder.playTime = (TextView) convertView.findViewById(R.id.tv_play_time_item_scenery);
            sceneryViewHolder.description = (TextView) convertView.findViewById(R.id.tv_description_item_scenery);
            sceneryViewHolder.image = (ImageView) convertView.findViewById(R.id.iv_scenery_image_item_scenery);
            sceneryViewHolder.lllocation = (LinearLayout) convertView.findViewById(R.id.ll_locations_item_scenery);
            sceneryViewHolder.locations = (GridView) convertView.findViewById(R.id.gv_locations);
            sceneryViewHolder.btGoToBuyTicket = (TextView) convertView.findViewById(R.id.tv_goto_buy_ticket);
            convertView.setTag(sceneryViewHolder);
        } else {
            sceneryViewHolder = (SceneryViewHolder) convertView.getTag();
        }
        VoRouteOnwayDetail sightDetail = null;
        switch (getItem(i).getA_p_n()) {
            case 1:
                sightDetail = dataList.get(getItem(i).getModelPosition()).getMorningList().get(getItem(i).getPosition());
                break;
            case 2:
                sightDetail = dataList.get(getItem(i).getModelPosition()).getAfternoonList().get(getItem(i).getPosition());
                break;
            case 3:
                sightDetail = dataList.get(getItem(i).getModelPosition()).getNightList().get(getItem(i).getPosition());
                break;
            default:
                break;
        }
        if (sightDetail != null) {
            final VoRouteSight sight = sightDetail.getSight();
            if (sight != null) {
                sceneryViewHolder.name.setText(sight.getSightName());
                sceneryViewHolder.star.setLevel(sight.getSightLevel());
                // The comment count is only shown when positive; otherwise the text is cleared.
                if (sight.getCommentNum() > 0) {
                    // Suffix text is appended to the count, for example 12 becomes "12条评论".
                    sceneryViewHolder.commentNum.setText(sight.getCommentNum() + "条评论");
                } else {
                    sceneryViewHolder.commentNum.setText("");
                }
                sceneryViewHolder.playTime.setText("游玩时间： " + sight.getTakeTime());
                // A non-empty url is loaded through xUtils; an empty one shows a bundled drawable
                // through Picasso.
                if (!TextUtils.isEmpty(sight.getImageUrl())) {
                    x.image().bind(sceneryViewHolder.image, sight.getImageUrl());
                } else {
                    Picasso.with(context).load(R.mipmap.scenery_def).into(sceneryViewHolder.image);
                }
                // The description view is always hidden here, whatever the sight holds.
                sceneryViewHolder.description.setVisibility(View.GONE);
                // "Yes" shows the buy-ticket button, and "No" or an empty value hides it. Any
                // other value leaves the visibility the recycled view already had.
                if (!TextUtils.isEmpty(sight.getIsRepertory())) {
                    switch (sight.getIsRepertory()) {
                        case "Yes":
                            sceneryViewHolder.btGoToBuyTicket.setVisibility(View.VISIBLE);
                            break;
                        case "No":
                            sceneryViewHolder.btGoToBuyTicket.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                } else {
                    sceneryViewHolder.btGoToBuyTicket.setVisibility(View.GONE);
                }
                // The ticket screen gets the sight's ticket id and the day's date string, looked
                // up in dateStrs at click time.
                sceneryViewHolder.btGoToBuyTicket.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, TesseraDetailActivity.class);
                        intent.putExtra("id", sight.getTcSceneryID());
                        intent.putExtra("date", dateStrs[getItem(i).getModelPosition()]);
                        PelvoBexLog.d("id : " + sight.getTcSceneryID() + "  date : " + dateStrs[getItem(i).getModelPosition()]);
                        context.startActivity(intent);
                    }
                });
            }
            final VoRouteOnwayDetail finalSightDetail = sightDetail;
            sceneryViewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SceneryDetailWebActivity.class);
                    intent.putExtra("sightId", finalSightDetail.getSight().getSightId() + "");
                    context.startActivity(intent);
                }
            });
            // Placed after the listener for the same clickable-reset reason as the other rows.
            // Past days grey the ticket button with gray9, while future days restore blue text and
            // clicks.
            if (MyDateUtils.isPastDate(dateStrs[getItem(i).getModelPosition()])) {
                sceneryViewHolder.btGoToBuyTicket.setClickable(false);
                sceneryViewHolder.btGoToBuyTicket.setTextColor(context.getResources().getColor(R.color.gray9));
            } else {
                sceneryViewHolder.btGoToBuyTicket.setClickable(true);
                sceneryViewHolder.btGoToBuyTicket.setTextColor(context.getResources().getColor(R.color.bt_blue));
            }
        }
        return convertView;
    }

    /**
     * Returns the sight id of the first type-3 item, searching night, then afternoon, then
     * morning. It returns 0 when none is found or the day index is out of range. Example: an
     * afternoon sight 7 and a morning sight 4 give 7.
     */
    private int getDayFirstSceneryId(int dayP) {
        int sid = 0;
        if (dataList != null && dataList.size() - 1 >= dayP) {
            for (VoRouteOnwayDetail det : dataList.get(dayP).getNightList()) {
                if (det.getType() == 3) {//景点
                    sid = det.getSight().getSightId();
                    return sid;
                }
            }
            for (VoRouteOnwayDetail det : dataList.get(dayP).getAfternoonList()) {
                if (det.getType() == 3) {//景点
                    sid = det.getSight().getSightId();
                    return sid;
                }
            }
            for (VoRouteOnwayDetail det : dataList.get(dayP).getMorningList()) {
                if (det.getType() == 3) {//景点
                    sid = det.getSight().getSightId();
                    return sid;
                }
            }
        }
        return sid;
    }

    /**
     * Holds the period label view; it is stored in the row's tag so recycled rows skip
     * findViewById.
     */
    private static class AmPmEvViewHolder {
        TextView amPmEv;
    }

    /**
     * Holds the day label and date views of a date row.
     */
    private static class DayAndDateViewHolder {
        TextView dateWeek;
        TextView scenerys;
    }

    /**
     * Widgets of a traffic row, including the ticket, hotel, charter, pick-up and drop-off entries
     * that setTrafficView and setBtnBaoChe2 show, hide and enable.
     */
    private static class TrafficViewHolder {
        TextView startPoint;
        TextView arrivePoint;
        TextView tvFlightNumCom;
        TextView action;
        View fill;
        LinearLayout llYuDindBaoChe;
        TextView tvCarPlane;
        TextView tvDelayTime;
        View bookTicket;
        TextView tvBookTicket;
        TextView tvBookHotel;
        LinearLayout llBookHotel;
        ImageView ivTraffic;
        View btnJieji;
        View btnSongji;
        TextView tvJieji;
        TextView tvSongji;
    }

    /**
     * Holder shape with plane-specific containers for transfer, navigation and plane options.
     */
    private static class TrafficPlaneViewHolder {
        TextView startPoint;
        TextView arrivePoint;
        TextView action;
        View fill;
        TextView tvDelayTime;
        LinearLayout llJieSongJi;
        LinearLayout llDaoHang;
        LinearLayout llPlaneOption;
    }

    /**
     * Widgets of a scenery row; setSceneryView fills name, level, comments, play time, image and
     * the ticket button.
     */
    private static class SceneryViewHolder {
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
        GridView locations;
        LinearLayout lllocation;
        TextView btGoToBuyTicket;
    }

    /**
     * Name and image of a hotel row; the image also carries the click to the hotel detail.
     */
    private static class HotelViewHolder {
        TextView tvName;
        ImageView ivImage;
    }

    /**
     * Footer links: full route, travel assistant, and hotel booking, plus the assistant label that
     * is greyed for past days.
     */
    private static class GotoDetailViewHolder {
        LinearLayout llGotoDetail;
        LinearLayout llFind;
        LinearLayout gotoHotel;
        TextView tvFindF;
    }

    /**
     * Hotel image options: centre-crop for image and placeholder, with the default hotel drawable
     * shown while loading and on failure. As an instance field, it is built once per adapter and
     * shared by all hotel rows.
     */
    ImageOptions imageOptions = new ImageOptions.Builder()
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
            .setLoadingDrawableId(R.mipmap.hotel_list_default)
            .setFailureDrawableId(R.mipmap.hotel_list_default)
            .build();

    /**
     * Row descriptor with the kind, the item index inside its period list, the period code and the
     * day index. Date and footer rows use code 0 and index 0. It is an inner, non-static class, so
     * each descriptor keeps a reference to its adapter.
     */
    public class ViewType {
        private int type;
        private int position;
        private int a_p_n;//1:上午 2:下午 3:晚上
        private int modelPosition;//day

        public ViewType(int type, int position, int a_p_n, int modelPosition) {
            this.type = type;
            this.position = position;
            this.a_p_n = a_p_n;
            this.modelPosition = modelPosition;
        }

        public int getModelPosition() {
            return modelPosition;
        }

        /**
         * The setters change a descriptor in place. getView reads these values on each bind, so a
         * change alters which model item the row shows until AnalyseView rebuilds the list.
         */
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
         * Used by AnalyseView's debug log, which prints the whole row list after each rebuild.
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
