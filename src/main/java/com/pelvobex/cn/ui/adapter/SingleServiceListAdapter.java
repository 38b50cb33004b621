/*
 * Feeds a list screen with a fixed sequence of row kinds: a weather card, a pair of shortcut
 * buttons, a row of date buttons with an expandable route list under it, and a bottom grid of
 * service tiles. Row kinds are stored as integers in viewTypeList, which AnalyseView rebuilds from
 * the shared SingleServiceDataModel singleton when the adapter is built and on every
 * notifyDataSetChanged. Routes for each date are cached in that singleton. Tapping a date either
 * shows the cached routes through setPosition, or fetches them with queryRouteList, which stores
 * the result and then calls setPosition. Weather comes in through setWeather and is drawn either
 * straight into the last bound weather row or on that row's next bind. Most other taps start
 * activities through the adapter's context.
 */
package com.pelvobex.cn.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvobex.airticket.activity.TesseraActivity;
import com.pelvobex.airticket.activity.TicketPathActivity;
import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.common.widget.LoadingDialog;
import com.pelvobex.cn.model.SingleModel.RouteOnWayModel;
import com.pelvobex.cn.model.SingleModel.WeatherModel;
import com.pelvobex.cn.model.SingleServiceDataModel;
import com.pelvobex.cn.model.biz.ISingleListBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.SingleListBizImpl;
import com.pelvobex.cn.model.entity.SingleService.VoRouteOnway;
import com.pelvobex.cn.model.entity.SingleService.VoTimeLine;
import com.pelvobex.cn.ui.activity.hotel.HotelMainActivity;
import com.pelvobex.cn.utils.Constants;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.pelvobex.cn.utils.Tags;
import com.pelvobex.huzhu.activity.HuZhuActivity;
import com.pelvobex.keyun.activity.BaoCheSearchActivity;
import com.pelvobex.keyun.activity.ChooseJeiSongActivity;
import com.pelvobex.keyun.activity.ScheduleActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class SingleServiceListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Routes of the selected date. setPosition changes this list in place, so it stays the same
     * list object that the constructor handed to lineAdapter.
     */
    private List<VoRouteOnway> wayList = new ArrayList<>();
    private SingleServiceLineListAdapter lineAdapter;
    private ChangeCityListener changeCityListener;
    /**
     * Ordered row kinds, one entry per row. getCount, getItem and getItemViewType all read this
     * list, so it has to be rebuilt before the list view asks for counts again.
     */
    private List<Integer> viewTypeList = new ArrayList<>();
    private String noLineStr;
    /**
     * Buttons of the date row as it was last bound. The list is cleared and refilled each time
     * that row binds, so its indexes line up with the singleton's time list.
     */
    private List<Button> dateButtonList = new ArrayList<>();
    /**
     * Index of the highlighted date button. As an int field it starts at 0, so the first date is
     * highlighted until another one is chosen.
     */
    private int dateButtonPosition;
    private ISingleListBiz singleListBiz;
    private LoadingDialog loadingDialog;
    /**
     * Last weather passed to setWeather. Every bind of the weather row redraws from this value.
     */
    private WeatherModel weatherModel;
    /**
     * Holder of the most recently bound weather row, or null until that row is first bound.
     * setWeather draws into it directly.
     */
    private Weater weater = null;

    /**
     * The row list is built once here, before the list view first asks for a count. lineAdapter
     * receives wayList, which stays empty until setPosition fills it.
     */
    public SingleServiceListAdapter(Context context, ChangeCityListener changeCityListener) {
        this.context = context;
        lineAdapter = new SingleServiceLineListAdapter(context, wayList);
        this.changeCityListener = changeCityListener;
        singleListBiz = new SingleListBizImpl(context);
        loadingDialog = new LoadingDialog(context);
        AnalyseView();
    }

    @Override
    public void notifyDataSetChanged() {
        // Row kinds are rebuilt before the base call so that getCount matches the current time
        // list. For example, if the time list becomes empty, the adapter drops from five rows to
        // three.
        AnalyseView();
        super.notifyDataSetChanged();
    }

    /**
     * Row order is weather, then the shortcut buttons, then the date row and route list only when
     * the singleton holds dates, then the bottom grid. With dates present the list is [1, 0, 2, 3,
     * 5], which is five rows; with none it is [1, 0, 5], which is three rows.
     */
    private void AnalyseView() {
        viewTypeList.clear();
        viewTypeList.add(1);//天气
        viewTypeList.add(0);//二个按钮
        if (SingleServiceDataModel.getInstance().getTimeList().size() != 0) {

            viewTypeList.add(2);//顶部时间
            viewTypeList.add(3);//List
        }

        viewTypeList.add(5);//底部view
    }

    /**
     * Draws at once only when a weather row has already been bound and the forecast has exactly
     * four days. Otherwise the model is only stored, and getView draws it the next time row kind 1
     * binds. With any other day count the visible row stays as it was.
     */
    public void setWeather(WeatherModel weatherModel) {
        this.weatherModel = weatherModel;
        if (weatherModel != null && weater != null && weatherModel.getData() != null && weatherModel.getData().getDayList() != null && weatherModel.getData().getDayList().size() == 4) {
            weater.tvNoWearther.setVisibility(View.GONE);
            weater.date.setText(weatherModel.getData().getDatetime());
            // The city name is written only when the application has a location. Otherwise the
            // city text keeps whatever it showed before.
            if (PelvoBexApplication.location != null) {
                weater.city.setText(weatherModel.getData().getCityName());
            }
            weater.todayTemp.setText(weatherModel.getData().getTemperature() + "℃");
            weater.macMinTemp.setText(weatherModel.getData().getMinTemperature() + "℃/" + weatherModel.getData().getMaxTemperature() + "℃");
            Tags.getWebServerUrl();
            // Each icon URL is the icon server base, then a fixed path, then the condition code
            // followed by .png. For example, a condition of 7 loads .../weather_icon/7.png.
            x.image().bind(weater.cond, Tags.getWebIocnServerUrl() + "/pelvobex_web_app/webApp/view/assets/appImg/weather_icon/" + weatherModel.getData().getCond() + ".png");
            weater.date1.setText(weatherModel.getData().getDayList().get(0).getDatetime());
            weater.date2.setText(weatherModel.getData().getDayList().get(1).getDatetime());
            weater.date3.setText(weatherModel.getData().getDayList().get(2).getDatetime());
            weater.date4.setText(weatherModel.getData().getDayList().get(3).getDatetime());
            x.image().bind(weater.cond1, Tags.getWebIocnServerUrl() + "/pelvobex_web_app/webApp/view/assets/appImg/weather_icon/" + weatherModel.getData().getDayList().get(0).getCond() + ".png");
            x.image().bind(weater.cond2, Tags.getWebIocnServerUrl() + "/pelvobex_web_app/webApp/view/assets/appImg/weather_icon/" + weatherModel.getData().getDayList().get(1).getCond() + ".png");
            x.image().bind(weater.cond3, Tags.getWebIocnServerUrl() + "/pelvobex_web_app/webApp/view/assets/appImg/weather_icon/" + weatherModel.getData().getDayList().get(2).getCond() + ".png");
            x.image().bind(weater.cond4, Tags.getWebIocnServerUrl() + "/pelvobex_web_app/webApp/view/assets/appImg/weather_icon/" + weatherModel.getData().getDayList().get(3).getCond() + ".png");

            // The first condition group that matches picks the card's background gradient. A
            // condition that is in none of the groups falls back to the plain deep blue colour.
            // Appending an empty string turns the condition code into the String the checks take.
            if (Constants.isBluePop(weatherModel.getData().getCond() + "")) {
                weater.llWeaters.setBackgroundResource(R.drawable.gradient_shape_blue_pop);
            } else if (Constants.isLightBlue(weatherModel.getData().getCond() + "")) {
                weater.llWeaters.setBackgroundResource(R.drawable.gradient_shape_light_blue);
            } else if (Constants.isGray(weatherModel.getData().getCond() + "")) {
                weater.llWeaters.setBackgroundResource(R.drawable.gradient_shape_gray);
            } else if (Constants.isSkyBlue(weatherModel.getData().getCond() + "")) {
                weater.llWeaters.setBackgroundResource(R.drawable.gradient_shape_blue);
            } else if (Constants.isPinkPop(weatherModel.getData().getCond() + "")) {
                weater.llWeaters.setBackgroundResource(R.drawable.gradient_shape_pink_pop);
            } else if (Constants.isYellow(weatherModel.getData().getCond() + "")) {
                weater.llWeaters.setBackgroundResource(R.drawable.gradient_shape_yellow);
            } else {
                weater.llWeaters.setBackgroundResource(R.color.deep_blue);
            }
        }


    }

    /**
     * Records the date index in the singleton, copies that date's cached routes into wayList, and
     * then has lineAdapter rebuild and redraw its rows. The index must be valid for the
     * singleton's route list, or get throws IndexOutOfBoundsException.
     */
    public void setPosition(int position) {
        SingleServiceDataModel.getInstance().setDateNo(position);
        wayList.clear();
        wayList.addAll(SingleServiceDataModel.getInstance().getRouteOnwayList().get(position));
        PelvoBexLog.d(wayList.toString());
        lineAdapter.AnalyseView();
        lineAdapter.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return viewTypeList.size();
    }

    /**
     * Returns the row kind rather than a data object. For example, position 0 returns 1, the
     * weather card.
     */
    @Override
    public Integer getItem(int position) {
        return viewTypeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every row kind uses the view-holder pattern: a recycled convertView carries its holder in
     * its tag. Because getItemViewType keeps the kinds apart, a recycled view always belongs to
     * the kind being bound. Click listeners are set on every bind and replace the ones set before.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case 0:
                TwoButton twoButton;
                if (convertView == null) {
                    twoButton = new TwoButton();
                    // Because the parent passed to inflate is null, the layout parameters on the
                    // item layout's root are not applied.
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_single_button_two, null);
                    twoButton.llYiYuDing = (LinearLayout) convertView.findViewById(R.id.ll_single_yiyudingfuwu);
                    twoButton.llLvYouHuZhu = (LinearLayout) convertView.findViewById(R.id.ll_single_luyouhuzhu);

                    convertView.setTag(twoButton);
                } else {
                    twoButton = (TwoButton) convertView.getTag();
                }
                twoButton.llYiYuDing.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intentSchedule = new Intent(context, ScheduleActivity.class);
                        context.startActivity(intentSchedule);
                    }
                });
                twoButton.llLvYouHuZhu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, HuZhuActivity.class));
                    }
                });
                break;
            case 1:
                // The weather holder is saved in the field on every bind, whether the view is new
                // or recycled, so setWeather reaches the row that is currently on screen.
                if (convertView == null) {
                    weater = new Weater();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_single_service_weather, null);
                    weater.date = (TextView) convertView.findViewById(R.id.tv_date_weather);
                    weater.city = (TextView) convertView.findViewById(R.id.tv_city_weather);
                    weater.todayTemp = (TextView) convertView.findViewById(R.id.tv_temp_weather);
                    weater.macMinTemp = (TextView) convertView.findViewById(R.id.tv_temp_min_max_weather);
                    weater.airQuality = (TextView) convertView.findViewById(R.id.tv_air_weather);
                    weater.tvNoWearther = (TextView) convertView.findViewById(R.id.tv_no_weather);

                    weater.cond = (ImageView) convertView.findViewById(R.id.iv_weather);
                    weater.date1 = (TextView) convertView.findViewById(R.id.tv_date_1_weather);
                    weater.date2 = (TextView) convertView.findViewById(R.id.tv_date_2_weather);
                    weater.date3 = (TextView) convertView.findViewById(R.id.tv_date_3_weather);
                    weater.date4 = (TextView) convertView.findViewById(R.id.tv_date_4_weather);

                    weater.cond1 = (ImageView) convertView.findViewById(R.id.iv_1_weather);
                    weater.cond2 = (ImageView) convertView.findViewById(R.id.iv_2_weather);
                    weater.cond3 = (ImageView) convertView.findViewById(R.id.iv_3_weather);
                    weater.cond4 = (ImageView) convertView.findViewById(R.id.iv_4_weather);
                    weater.llWeaters = (LinearLayout) convertView.findViewById(R.id.ll_weaters);
                    convertView.setTag(weater);

                } else {
                    weater = (Weater) convertView.getTag();
                }
                if (SingleServiceDataModel.getInstance().getTimeList().size() == 0) {
                }
                // The four-day forecast is read by index 0 to 3, so it is drawn only when the
                // day list has exactly four entries.
                if (weatherModel != null && weatherModel.getData() != null && weatherModel.getData().getDayList() != null && weatherModel.getData().getDayList().size() == 4) {
                    weater.tvNoWearther.setVisibility(View.GONE);
                    weater.date.setText(weatherModel.getData().getDatetime());
                    if (PelvoBexApplication.location != null) {
                        weater.city.setText(weatherModel.getData().getCityName());
                    }
                    weater.todayTemp.setText(weatherModel.getData().getTemperature() + "℃");
                    weater.macMinTemp.setText(weatherModel.getData().getMinTemperature() + "℃/" + weatherModel.getData().getMaxTemperature() + "℃");
                    x.image().bind(weater.cond, Tags.getWebIocnServerUrl() + "/pelvobex_web_app/webApp/view/assets/appImg/weather_icon/" + weatherModel.getData().getCond() + ".png");
                    weater.date1.setText(weatherModel.getData().getDayList().get(0).getDatetime());
                    weater.date2.setText(weatherModel.getData().getDayList().get(1).getDatetime());
                    weater.date3.setText(weatherModel.getData().getDayList().get(2).getDatetime());
                    weater.date4.setText(weatherModel.getData().getDayList().get(3).getDatetime());

                    x.image().bind(weater.cond1, Tags.getWebIocnServerUrl() + "/pelvobex_web_app/webApp/view/assets/appImg/weather_icon/" + weatherModel.getData().getDayList().get(0).getCond() + ".png");
                    x.image().bind(weater.cond2, Tags.getWebIocnServerUrl() + "/pelvobex_web_app/webApp/view/assets/appImg/weather_icon/" + weatherModel.getData().getDayList().get(1).getCond() + ".png");
                    x.image().bind(weater.cond3, Tags.getWebIocnServerUrl() + "/pelvobex_web_app/webApp/view/assets/appImg/weather_icon/" + weatherModel.getData().getDayList().get(2).getCond() + ".png");
                    x.image().bind(weater.cond4, Tags.getWebIocnServerUrl() + "/pelvobex_web_app/webApp/view/assets/appImg/weather_icon/" + weatherModel.getData().getDayList().get(3).getCond() + ".png");

                    if (Constants.isBluePop(weatherModel.getData().getCond() + "")) {
                        weater.llWeaters.setBackgroundResource(R.drawable.gradient_shape_blue_pop);
                        PelvoBexLog.d(weatherModel.getData().getCond() + "  isBluePop");
                    } else if (Constants.isLightBlue(weatherModel.getData().getCond() + "")) {
                        weater.llWeaters.setBackgroundResource(R.drawable.gradient_shape_light_blue);
                        PelvoBexLog.d(weatherModel.getData().getCond() + "  isLightBlue");
                    } else if (Constants.isGray(weatherModel.getData().getCond() + "")) {
                        weater.llWeaters.setBackgroundResource(R.drawable.gradient_shape_gray);
                        PelvoBexLog.d(weatherModel.getData().getCond() + "  isGray");
                    } else if (Constants.isSkyBlue(weatherModel.getData().getCond() + "")) {
                        weater.llWeaters.setBackgroundResource(R.drawable.gradient_shape_blue);
                        PelvoBexLog.d(weatherModel.getData().getCond() + "  isSkyBlue");
                    } else if (Constants.isPinkPop(weatherModel.getData().getCond() + "")) {
                        weater.llWeaters.setBackgroundResource(R.drawable.gradient_shape_pink_pop);
                        PelvoBexLog.d(weatherModel.getData().getCond() + "  isPinkPop");
                    } else if (Constants.isYellow(weatherModel.getData().getCond() + "")) {
                        weater.llWeaters.setBackgroundResource(R.drawable.gradient_shape_yellow);
                        PelvoBexLog.d(weatherModel.getData().getCond() + "  isYellow");
                    } else {
                        weater.llWeaters.setBackgroundResource(R.color.deep_blue);
                        PelvoBexLog.d(weatherModel.getData().getCond() + "");
                    }
                }

                // A tap on the city name goes to the listener given to the constructor. That
                // listener must be non-null by the time the row is tapped.
                weater.city.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeCityListener.onChanage();
                    }
                });
                break;
            case 2:
                DateView dateView;
                if (convertView == null) {
                    dateView = new DateView();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_single_service_date, null);
                    dateView.dates = (LinearLayout) convertView.findViewById(R.id.ll_single_service_date);
                    convertView.setTag(dateView);
                } else {
                    dateView = (DateView) convertView.getTag();
                }
                // The date row is rebuilt from scratch on each bind. Old buttons are removed from
                // the layout and from dateButtonList before one new button is inflated per time
                // entry.
                dateView.dates.removeAllViews();
                dateButtonList.clear();
                if (SingleServiceDataModel.getInstance().getTimeList().size() != 0) {


                    for (int i = 0; i < SingleServiceDataModel.getInstance().getTimeList().size(); i++) {
                        final VoTimeLine timeLine = SingleServiceDataModel.getInstance().getTimeList().get(i);

                        View view = LayoutInflater.from(context).inflate(R.layout.date_button, null);
                        final Button button = (Button) view.findViewById(R.id.bt_date);
                        dateButtonList.add(button);
                        // The today flag is checked before the tomorrow flag. For example, an
                        // entry with isToday 0 and isTomorrow 1 shows 明天, and an entry with both
                        // flags 0 shows its short date.
                        if (timeLine.getIsToday() == 1) {
                            button.setText("今天");
                        } else {
                            if (timeLine.getIsTomorrow() == 1) {
                                button.setText("明天");
                            } else {
                                button.setText(timeLine.getShortDate());
                            }
                        }
                        // The loop index is copied into a final local so that each click listener
                        // keeps its own button's date index.
                        final int finalI = i;
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PelvoBexLog.d("onClick --->" + finalI);
                                // An empty cached list is treated as not yet loaded, so a query
                                // runs and the handler returns early. As a result, a date whose
                                // query came back with no routes is queried again on every tap.
                                if (SingleServiceDataModel.getInstance().getRouteOnwayList().get(finalI).size() == 0) {//请求
                                    queryRouteList(finalI, timeLine.getDatetime());
                                    return;
                                } else {
                                    setPosition(finalI);
                                }
                                // For a cached date the highlight moves at once; a queried date
                                // is highlighted only when its query succeeds.
                                dateButtonPosition = finalI;
                                SetButtonBackground();
                                SingleServiceDataModel.getInstance().setDateNo(finalI);

                            }
                        });

                        dateView.dates.addView(view);
                        // Highlighting runs after each button is added. After the last pass every
                        // button has been painted, and the one at dateButtonPosition is blue.
                        SetButtonBackground();
                    }
                }
                break;
            case 3:
                LineListView lineListView;
                if (convertView == null) {
                    lineListView = new LineListView();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_single_service_list, null);
                    lineListView.list = (ExpandableListView) convertView.findViewById(R.id.elv_single_service_list);
                    convertView.setTag(lineListView);
                } else {
                    lineListView = (LineListView) convertView.getTag();
                }
                // The same lineAdapter is attached on every bind, so the expandable list shows
                // whichever routes setPosition loaded last.
                lineListView.list.setAdapter(lineAdapter);
                // Setting the group indicator to null removes the default expand arrow from every
                // group.
                lineListView.list.setGroupIndicator(null);
                break;
            case 4:
                NoLine noLine;
                if (convertView == null) {
                    noLine = new NoLine();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_single_service_no_route_text, null);
                    noLine.noLine = (TextView) convertView.findViewById(R.id.tv_no_line);
                    convertView.setTag(noLine);
                } else {
                    noLine = (NoLine) convertView.getTag();
                }
                noLine.noLine.setText("你" + noLineStr + "没有出行行程");

                break;
            case 5:
                BottonViewHolder bottonViewHolder;
                if (convertView == null) {
                    bottonViewHolder = new BottonViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_single_service_bottom, null);
                    bottonViewHolder.book = (Button) convertView.findViewById(R.id.bt_already_book_single);
                    bottonViewHolder.pick = (Button) convertView.findViewById(R.id.bt_pick_single);
                    bottonViewHolder.help = (Button) convertView.findViewById(R.id.bt_help_single);

                    bottonViewHolder.plane = (LinearLayout) convertView.findViewById(R.id.ll_single_plane);
                    bottonViewHolder.hotel = (LinearLayout) convertView.findViewById(R.id.ll_single_hotle);
                    bottonViewHolder.ticket = (LinearLayout) convertView.findViewById(R.id.ll_single_tick);
                    bottonViewHolder.transfer = (LinearLayout) convertView.findViewById(R.id.ll_single_transfer);
                    bottonViewHolder.car = (LinearLayout) convertView.findViewById(R.id.ll_single_car);
                    bottonViewHolder.food = (LinearLayout) convertView.findViewById(R.id.ll_single_food);

                    convertView.setTag(bottonViewHolder);
                } else {
                    bottonViewHolder = (BottonViewHolder) convertView.getTag();
                }
                // Each tile starts its own activity from the adapter's context, and the whole grid
                // is wired again on every bind.
                bottonViewHolder.hotel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, HotelMainActivity.class));//国内的酒店

                    }
                });
                bottonViewHolder.transfer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The transfer and charter tiles need a signed-in user. When getUser_2()
                        // returns null the tap does nothing; otherwise the user's id is sent as
                        // the userId extra.
                        if(PelvoBexApplication.getUser_2() != null){
                            Intent intentJeiSong = new Intent(context, ChooseJeiSongActivity.class);
                            intentJeiSong.putExtra("userId",PelvoBexApplication.getUser_2().getUserId());
                            context.startActivity(intentJeiSong);//接送服务

                        }

                    }
                });
                bottonViewHolder.car.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(PelvoBexApplication.getUser_2() != null){
                            Intent intentBaoChe = new Intent(context, BaoCheSearchActivity.class);
                            intentBaoChe.putExtra("userId",PelvoBexApplication.getUser_2().getUserId());
                            context.startActivity(intentBaoChe);//包车
                        }

                    }
                });
                bottonViewHolder.help.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, HuZhuActivity.class));//旅游互助
                    }
                });
                bottonViewHolder.plane.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, TicketPathActivity.class));//机票

                    }
                });
                bottonViewHolder.ticket.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, TesseraActivity.class));//门票

                    }
                });
                break;
        }
        return convertView;
    }

    /**
     * Kinds are the raw values 0 to 5 stored in viewTypeList. ListView requires every value
     * returned here to be below getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        return viewTypeList.get(position);
    }

    /**
     * Reports six kinds, 0 through 5. ListView keeps a separate pool of recycled views for each
     * kind, which is why a convertView always matches the kind being bound.
     */
    @Override
    public int getViewTypeCount() {
        return 6;
    }

    /**
     * Loads routes for one date from the business layer under the current user's id, with the
     * loading dialog shown while it runs. The dialog is shown only if it is not already up, so
     * quick repeated taps do not stack it. position is the date's index in the singleton, and date
     * is the string sent with the request.
     */
    private void queryRouteList(final int position, final String date) {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        singleListBiz.queryRouteList(PelvoBexApplication.getUser_2().getUserId(), date, new OnBizListener() {
                    @Override
                    public void onSuccess(Object... obj) {
                        // The route model is read from the second callback argument; this callback
                        // does not use the first.
                        RouteOnWayModel model = (RouteOnWayModel) obj[1];

                        // The result fills the empty slot in the singleton's cache, so later taps
                        // on this date skip the query and go straight to setPosition.
                        SingleServiceDataModel.getInstance().getRouteOnwayList().set(position, model.getData().getDataList());
                        // Once the cache is filled, these steps show the date and highlight its
                        // button, the same steps a tap on an already cached date takes.
                        setPosition(position);
                        dateButtonPosition = position;
                        SetButtonBackground();
                        SingleServiceDataModel.getInstance().setDateNo(position);
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }

                        PelvoBexLog.d(SingleServiceDataModel.getInstance().getRouteOnwayList().toString());

                    }

                    @Override
                    public void onFailed(int resultCode, String message) {
                        // On failure the dialog is closed and the message shown; the slot stays
                        // empty, so the next tap on that date retries.
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    /**
     * Paints the button at dateButtonPosition blue and every other button gray. If that index is
     * beyond the current buttons, all of them stay gray. For example, with four buttons and
     * position 2, buttons 0, 1 and 3 are gray.
     */
    private void SetButtonBackground() {
        for (int i = 0; i < dateButtonList.size(); i++) {
            if (i == dateButtonPosition) {
                dateButtonList.get(i).setBackgroundResource(R.drawable.blue_circle_shape);
            } else {
                dateButtonList.get(i).setBackgroundResource(R.drawable.gray_circle_shape);
            }
        }
    }

    /**
     * Holder for the row with the two shortcut panels.
     */
    private static class TwoButton {
        LinearLayout llYiYuDing;
        LinearLayout llLvYouHuZhu;


    }

    /**
     * Holder for the bottom grid of service tiles and buttons. Its view references are looked up
     * once, when the row is first inflated.
     */
    private static class BottonViewHolder {
        LinearLayout hotel;
        LinearLayout food;
        LinearLayout car;
        LinearLayout transfer;
        LinearLayout shopping;
        Button book;
        LinearLayout ticket;
        Button help;
        Button pick;
        LinearLayout plane;
    }

    private static class DateView {
        LinearLayout dates;
    }

    private static class LineListView {
        ExpandableListView list;
    }

    private static class NoLine {
        TextView noLine;
    }

    /**
     * Holder for the weather card. It covers today's date, city, temperatures and icon, four
     * forecast days that each have a date and an icon, the gradient container, and the placeholder
     * text that is hidden once weather is drawn.
     */
    private static class Weater {
        TextView date;
        TextView city;
        TextView todayTemp;
        TextView macMinTemp;
        TextView airQuality;

        ImageView cond;

        TextView date1;
        TextView date2;
        TextView date3;
        TextView date4;

        ImageView cond1;
        ImageView cond2;
        ImageView cond3;
        ImageView cond4;
        LinearLayout llWeaters;
        TextView tvNoWearther;

    }

    /**
     * Callback run each time the weather card's city name is tapped. On that tap the adapter does
     * nothing besides calling it.
     */
    public interface ChangeCityListener {
        public void onChanage();
    }
}
