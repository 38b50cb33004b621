/*
 * Turns a list of per-day route models into the flat row list behind a ListView that shows a
 * multi-day itinerary: day headers, period headers, sights, transport legs, distance rows,
 * free-time placeholders and spacers. AnalyseView walks the models day by day and period by
 * period, appending ViewType records (row kind, index inside the period list, period code, day
 * index), then merges period-distance pairs. getView reads each record back to find its data and
 * bind the matching layout. The rebuild runs from the constructor and from every
 * notifyDataSetChanged, and it resets the static ferry counter, the static dayPositions list and
 * the traffic map held by the LineDataModel singleton. Click handlers start other activities with
 * intent extras, or call biz objects whose success callbacks replace a day in LineDataModel and
 * trigger another rebuild.
 */
package com.pelvobex.cn.ui.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvobex.cn.R;
import com.pelvobex.cn.common.widget.LoadingDialog;
import com.pelvobex.cn.entity.events.ReLoadRouteEvent;
import com.pelvobex.cn.model.BaseModel.FindHolidayModel;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.LineRouteModel;
import com.pelvobex.cn.model.biz.IBaseBiz;
import com.pelvobex.cn.model.biz.IVoLineBaseBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.BaseBizImpl;
import com.pelvobex.cn.model.biz.implment.VoLineBaseImpl;
import com.pelvobex.cn.model.entity.line.CustomerTrafficTwo;
import com.pelvobex.cn.model.entity.line.VoRouteAround;
import com.pelvobex.cn.model.entity.line.VoRouteDetail;
import com.pelvobex.cn.model.entity.line.VoRouteSight;
import com.pelvobex.cn.model.entity.line.VoRouteTraffic;
import com.pelvobex.cn.ui.activity.line.AddSceneryActivity;
import com.pelvobex.cn.ui.activity.line.ChangeSceneryActivity;
import com.pelvobex.cn.ui.activity.line.ChoosePlaneTicket;
import com.pelvobex.cn.ui.activity.line.SceneryDetailWebActivity;
import com.pelvobex.cn.ui.activity.line.TravelFrameworkActivity;
import com.pelvobex.cn.ui.dialog.ChangeTrafficDialog;
import com.pelvobex.cn.ui.dialog.NormalDialog;
import com.pelvobex.cn.ui.dialog.SceneryHolidayDialog;
import com.pelvobex.cn.ui.widget.StarLevel;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.jalredex.chat.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.x;

/**
 * List adapter with one row per ViewType record rather than one row per model. It also serves as
 * the click listener for the two-button row, so its onClick method handles clicks from inflated
 * child views, not from the list itself.
 */
public class TravelFrameworkAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * The activity passed to this adapter's constructor.
     */
    private Activity mContext;
    /**
     * Day models indexed by ViewType.modelPosition. Null entries are skipped during the rebuild,
     * so a null day produces no rows. The list must be non-null, because AnalyseView reads its
     * size as soon as the constructor runs.
     */
    private List<LineRouteModel> models;
    /**
     * Flattened rows in display order. getCount, getItem and getItemViewType read it directly, so
     * it has to be rebuilt before the ListView asks for rows again. The overridden
     * notifyDataSetChanged guarantees this.
     */
    private List<ViewType> viewTypeList = new ArrayList<>();

    /**
     * Scratch route id shared by the add, change and delete handlers. Each handler writes it from
     * the clicked row immediately before reading it, so a value left over from an earlier click is
     * never used by that handler.
     */
    private int roudId = 0;
    private int cityId = 0;

    /**
     * Created on the first successful holiday lookup and reused afterwards, so only its contents
     * change between lookups.
     */
    private SceneryHolidayDialog holidayDialog;
    /**
     * Created lazily on the first findHoliday call and kept for later calls.
     */
    private IBaseBiz baseBiz;

    /**
     * Toggled each time a ferry leg is met during the scan, and reset to false by any other leg or
     * a leg without type. Placeholder rows added while it is true get position 0, otherwise
     * position 1; getView combines that with ferryNum to decide whether their add button shows.
     */
    private boolean isFerry = false;
    /**
     * The constructor obtains this by casting the activity, so the activity passed in must
     * implement DataChangeListener or construction throws ClassCastException.
     */
    private DataChangeListener listener;
    /**
     * Static, so one counter is shared by every instance of this adapter. AnalyseView resets it
     * and counts ferry legs over the whole itinerary. getView reads its parity only after the full
     * scan, so it sees the final total, not the count at the row's own place in the list.
     */
    private static int ferryNum = 0;

    /**
     * A new dialog is built on each edit-icon click. It is stored in a field so the save callback
     * can dismiss the dialog it belongs to.
     */
    private ChangeTrafficDialog changeTrafficDialog;
    /**
     * Used for saving a custom traffic leg and for deleting a route sight; both calls report back
     * through OnBizListener callbacks.
     */
    private IVoLineBaseBiz lineBaseBiz;


    //各个View的Type
    private static final int VIEW_TYPE_FLIGHT = 0;
    /**
     * Type codes returned from getItemViewType. Android requires these to lie in the range 0 to
     * getViewTypeCount() - 1, and the largest code here is 12.
     */
    private static final int VIEW_TYPE_SCENERY = 1;
    private static final int VIEW_TYPE_AM_PM_EV = 2;
    private static final int VIEW_TYPE_DAY_AND_DATE = 3;
    private static final int VIEW_TYPE_DISTANCE_TIME = 4;
    private static final int VIEW_TYPE_FREE_ACTION = 5;
    /**
     * Added after every day except the last, so it separates consecutive days.
     */
    private static final int VIEW_TYPE_NEXT_STEP = 6;
    private static final int VIEW_TYPE_TWO_BUTTON = 7;
    /**
     * Two of these are appended after the last day on every rebuild, giving bottom padding to the
     * list.
     */
    private static final int VIEW_TYPE_EMPTY = 8;
    /**
     * Chosen instead of the full sight card when a sight entry has isContinue equal to 1; its row
     * shows only the sight name.
     */
    private static final int VIEW_TYPE_XUWAN = 9;
    /**
     * Only a transient marker: when it is directly followed by a DISTANCE_TIME row, the merge pass
     * removes it and folds its period into that row.
     */
    private static final int VIEW_TYPE_APN_DISTANCE_TIME = 10;
    private static final int VIEW_TYPE_SIGHTSEEING = 11;
    /**
     * A short spacer placed after the first leg of a day with more than one leg. Its position and
     * modelPosition fields are zero and getView does not read them.
     */
    private static final int VIEW_TYPE_EMPTY2 = 12;


    /**
     * Replaced on every showPop call; only the latest popup is held here.
     */
    private PopupWindow popupWindow;
    /**
     * Indices in viewTypeList of the day header rows, in day order. The field is public and
     * static, so every instance shares one list, and each rebuild clears and refills it.
     */
    public static List<Integer> dayPositions = new ArrayList<>();
    /**
     * Created on first use and shared by the traffic save and the holiday lookup.
     */
    private LoadingDialog loadingDialog;

    /**
     * The context must be an Activity that implements DataChangeListener. Rows are built straight
     * away, so the models list has to be ready before the adapter is created.
     */
    public TravelFrameworkAdapter(Activity context, List<LineRouteModel> models) {
        mContext = context;
        this.models = models;
        lineBaseBiz =new VoLineBaseImpl(mContext);
        listener = (DataChangeListener) mContext;
        // Builds viewTypeList now because the ListView may call getCount before any
        // notifyDataSetChanged.
        AnalyseView();
    }


    /**
     * Swaps in a new model list. It relies on the overridden notifyDataSetChanged to rebuild the
     * rows before the ListView refreshes.
     */
    public void SetModel(List<LineRouteModel> model) {
        this.models = model;
        notifyDataSetChanged();
    }

    // 根据数据 在viewTypeList里 按顺序插入需要生成的view的type标识 来表示生成什么样的view
    private void AnalyseView() {
        // Every collection and counter the scan writes to is reset first. Without this, each
        // rebuild would append duplicate rows, extra day indices and inflated ferry counts.
        viewTypeList.clear();
        dayPositions.clear();
        isFerry = false;
        ferryNum = 0;
        // The traffic map in the singleton is refilled during this scan with every leg found, so
        // between rebuilds it holds exactly the legs of the current models.
        LineDataModel.getInstance().getTrafficMap().clear();
        // Per day, rows are appended in a fixed order: day header, optional all-day header,
        // morning, afternoon, night, then a next-step divider.
        for (int modelPosition = 0; modelPosition < models.size(); modelPosition++) {
            if (models.get(modelPosition) != null) {//显示xx日模块
                LineRouteModel model = models.get(modelPosition);

                // The header row uses period code 0 and position 0; only modelPosition matters
                // when it is bound.
                viewTypeList.add(new ViewType(VIEW_TYPE_DAY_AND_DATE, 0, 0, modelPosition));
                // The index is taken right after the add, so it points at the header just
                // appended.
                dayPositions.add(viewTypeList.size() - 1);
                // Days with two or more legs get a single all-day header (period code 4). Every
                // per-period header, the inter-city distance rows of leg entries and the free-time
                // placeholders below are added only when trafficCount is under 2.
                if (model.getData().getTrafficCount() > 1) {//多段交通时显示全天模块
                    viewTypeList.add(new ViewType(VIEW_TYPE_AM_PM_EV, 0, 4, modelPosition));
                }
                // A non-null morning list is walked entry by entry. A null morning produces
                // placeholder rows instead, and these depend on which day this is.
                if (model.getData().getMorning() != null) {//判断上午有无数据
                    if (model.getData().getTrafficCount() < 2) {//如果航班数少于2班 就显示上午模块
                        viewTypeList.add(new ViewType(VIEW_TYPE_AM_PM_EV, 0, 1, modelPosition));
                    }
                    for (int i = 0; i < model.getData().getMorning().size(); i++) {//显示上午中每个行程的view
                        // Entry type 1 is treated as a sight and type 2 as a transport leg; any
                        // other type adds no rows.
                        switch (model.getData().getMorning().get(i).getType()) {
                            case 1://是景点没有交通工具的景点
                                // For sights, the distance row is added whenever a distance string
                                // exists, even on multi-leg days.
                                if (!TextUtils.isEmpty(model.getData().getMorning().get(i).getDistance())) {//并且有距离时 就显示城市间距离
                                    viewTypeList.add(new ViewType(VIEW_TYPE_DISTANCE_TIME, i, 1, modelPosition));
                                }
                                // Each row stores the entry's index i, so getView can go back to
                                // the same entry in the same period list.
                                if (model.getData().getMorning().get(i).getIsContinue() == 1) {
                                    viewTypeList.add(new ViewType(VIEW_TYPE_XUWAN, i, 1, modelPosition));
                                } else {
                                    viewTypeList.add(new ViewType(VIEW_TYPE_SCENERY, i, 1, modelPosition));//并添加该景点或酒店的view
                                }
                                break;
                            case 2://是有交通工具的地点
                                // For a leg, the distance row is shown only on days with fewer
                                // than two legs.
                                if (!TextUtils.isEmpty(model.getData().getMorning().get(i).getDistance())) {
                                    if (model.getData().getTrafficCount() < 2) {//显示当前地点到下一地点的距离
                                        viewTypeList.add(new ViewType(VIEW_TYPE_DISTANCE_TIME, i, 1, modelPosition));
                                    }
                                }
                                // Ferry legs bump the global count and flip isFerry; anything else
                                // clears it. Example: three ferry legs in a row give isFerry true,
                                // false, true and ferryNum 3, while a train leg between them would
                                // reset isFerry to false.
                                if (model.getData().getMorning().get(i).getTraffic() != null) { //交通工具不为空，并且交通工具类型为航运 就获取该船运的的个数
                                    if (model.getData().getMorning().get(i).getTraffic().getTrafficType() != null) {//交通工具类型不为null
                                        if (model.getData().getMorning().get(i).getTraffic().getTrafficType().equals("Ferry")) {//交通工具类型为船运
                                            ferryNum++;
                                            if (isFerry)
                                                isFerry = false;
                                            else isFerry = true;
                                        } else
                                            isFerry = false;
                                    } else
                                        isFerry = false;
                                } else
                                    isFerry = false;

                                // A leg entry always gets a flight row, even when getTraffic() is
                                // null; getView looks the traffic up again when binding.
                                viewTypeList.add(new ViewType(VIEW_TYPE_FLIGHT, i, 1, modelPosition));
                                // The spacer follows the first leg of a multi-leg day, so the
                                // second leg is drawn slightly apart from it.
                                if (model.getData().getTrafficCount() > 1 && model.getData().getMorning().get(i).getTraffic() != null && model.getData().getMorning().get(i).getTraffic().getTrafficIndex() == 1) {
                                    viewTypeList.add(new ViewType(VIEW_TYPE_EMPTY2, 0, 0, 0));
                                }
                                // The key is the day number and leg index joined as text. For
                                // example, dateNo 3 and trafficIndex 1 give the key "31".
                                if (model.getData().getMorning().get(i).getTraffic() != null)
                                    LineDataModel.getInstance().getTrafficMap().put(model.getData().getDateNo() + "" + model.getData().getMorning().get(i).getTraffic().getTrafficIndex(), model.getData().getMorning().get(i).getTraffic());

                            // The leg case has no break, so it falls through to the default
                            // branch, which only breaks.
                            default:
                                break;
                        }
                    }
                } else {//上午没数据->判断是否是开始的一天开始时间的时段
                    // On the first day, an empty morning gets a header and placeholder only when
                    // the trip starts in period 1. Later days always get them when they have fewer
                    // than two legs.
                    if (modelPosition == 0) {
                        if (model.getData().getStartPeriod() == 1) {
                            if (model.getData().getTrafficCount() < 2) {
                                viewTypeList.add(new ViewType(VIEW_TYPE_AM_PM_EV, 0, 1, modelPosition));
                                // mornSightSeeing equal to 1 selects a sightseeing placeholder
                                // instead of a free-action one. Position 0 marks that the ferry
                                // toggle was on at this point in the scan.
                                if (model.getData().getMornSightSeeing() == 1) {
                                    if (isFerry)
                                        viewTypeList.add(new ViewType(VIEW_TYPE_SIGHTSEEING, 0, 1, modelPosition));
                                    else
                                        viewTypeList.add(new ViewType(VIEW_TYPE_SIGHTSEEING, 1, 1, modelPosition));
                                } else {
                                    if (isFerry)
                                        viewTypeList.add(new ViewType(VIEW_TYPE_FREE_ACTION, 0, 1, modelPosition));
                                    else
                                        viewTypeList.add(new ViewType(VIEW_TYPE_FREE_ACTION, 1, 1, modelPosition));
                                }
                            }
                        }
                    } else {
                        // A later day with an empty morning gets the morning header, then a
                        // sightseeing or free-action placeholder depending on mornSightSeeing.
                        if (model.getData().getTrafficCount() < 2) {
                            viewTypeList.add(new ViewType(VIEW_TYPE_AM_PM_EV, 0, 1, modelPosition));//显示上午的模块
                            if (model.getData().getMornSightSeeing() == 1) {
                                if (isFerry)
                                    viewTypeList.add(new ViewType(VIEW_TYPE_SIGHTSEEING, 0, 1, modelPosition));
                                else
                                    viewTypeList.add(new ViewType(VIEW_TYPE_SIGHTSEEING, 1, 1, modelPosition));
                            } else {
                                if (isFerry)
                                    viewTypeList.add(new ViewType(VIEW_TYPE_FREE_ACTION, 0, 1, modelPosition));
                                else
                                    viewTypeList.add(new ViewType(VIEW_TYPE_FREE_ACTION, 1, 1, modelPosition));//显示自由活动模块
                            }
                        }
                    }
                }
                // Reads afternoon item 0, so a non-null afternoon list must hold at least one
                // entry. With no distance, a plain header is added. With a distance, a header
                // carrying the distance is added, and the merge pass may later fold it into the
                // next row.
                if (model.getData().getAfternoon() != null) {//下午不为null
                    //判断 下午是的开始是有 城市间距离 还是没有
                    if (TextUtils.isEmpty(model.getData().getAfternoon().get(0).getDistance())) {
                        if (model.getData().getTrafficCount() < 2) {
                            viewTypeList.add(new ViewType(VIEW_TYPE_AM_PM_EV, 0, 2, modelPosition));//显示下午模块
                        }
                    } else {
                        if (model.getData().getTrafficCount() < 2) {
                            viewTypeList.add(new ViewType(VIEW_TYPE_APN_DISTANCE_TIME, 0, 2, modelPosition));
                        }
                    }
                    // Same per-entry rules as the morning loop, with period code 2 stored in every
                    // row.
                    for (int i = 0; i < model.getData().getAfternoon().size(); i++) {//循环添加下午中的项目
                        switch (model.getData().getAfternoon().get(i).getType()) {
                            case 1://景点
                                if (!TextUtils.isEmpty(model.getData().getAfternoon().get(i).getDistance())) {
                                    viewTypeList.add(new ViewType(VIEW_TYPE_DISTANCE_TIME, i, 2, modelPosition));
                                }
                                if (model.getData().getAfternoon().get(i).getIsContinue() == 1) {
                                    viewTypeList.add(new ViewType(VIEW_TYPE_XUWAN, i, 2, modelPosition));
                                } else {
                                    viewTypeList.add(new ViewType(VIEW_TYPE_SCENERY, i, 2, modelPosition));
                                }
                                break;
                            case 2://地点(上车地点)
                                if (!TextUtils.isEmpty(model.getData().getAfternoon().get(i).getDistance())) {
                                    if (model.getData().getTrafficCount() < 2) {
                                        viewTypeList.add(new ViewType(VIEW_TYPE_DISTANCE_TIME, i, 2, modelPosition));
                                    }
                                }
                                // Ferry toggling continues across periods and days; the scan never
                                // resets it per day.
                                if (model.getData().getAfternoon().get(i).getTraffic() != null) {
                                    if (model.getData().getAfternoon().get(i).getTraffic().getTrafficType() != null) {
                                        if (model.getData().getAfternoon().get(i).getTraffic().getTrafficType().equals("Ferry")) {
                                            ferryNum++;
                                            if (isFerry)
                                                isFerry = false;
                                            else isFerry = true;
                                        } else
                                            isFerry = false;
                                    } else
                                        isFerry = false;

                                } else
                                    isFerry = false;
                                viewTypeList.add(new ViewType(VIEW_TYPE_FLIGHT, i, 2, modelPosition));//添加航班的view
                                if (model.getData().getTrafficCount() > 1 && model.getData().getAfternoon().get(i).getTraffic() != null && model.getData().getAfternoon().get(i).getTraffic().getTrafficIndex() == 1) {
                                    viewTypeList.add(new ViewType(VIEW_TYPE_EMPTY2, 0, 0, 0));
                                }
                                if (model.getData().getAfternoon().get(i).getTraffic() != null)
                                    LineDataModel.getInstance().getTrafficMap().put(model.getData().getDateNo() + "" + model.getData().getAfternoon().get(i).getTraffic().getTrafficIndex(), model.getData().getAfternoon().get(i).getTraffic());
                            default:

                                break;
                        }
                    }
                } else {//下午为null
                    //判断下午的数据是否为空,得情况不是开始那天的下午；不是最后的那天的下午 即可以自由活动
                    if ((modelPosition != 0 || model.getData().getStartPeriod() != 3) && ((modelPosition != models.size() - 1 || model.getData().getEndPeriod() != 1))) {
                        if (model.getData().getTrafficCount() < 2) {
                            viewTypeList.add(new ViewType(VIEW_TYPE_AM_PM_EV, 0, 2, modelPosition));
                            // afterSightSeeing equal to 1 gives a sightseeing placeholder,
                            // otherwise a free-action one. Its position is 0 or 1 from the ferry
                            // toggle, as for the morning.
                            if (model.getData().getAfterSightSeeing() == 1) {
                                if (isFerry)
                                    viewTypeList.add(new ViewType(VIEW_TYPE_SIGHTSEEING, 0, 2, modelPosition));
                                else
                                    viewTypeList.add(new ViewType(VIEW_TYPE_SIGHTSEEING, 1, 2, modelPosition));
                            } else {
                                if (isFerry)
                                    viewTypeList.add(new ViewType(VIEW_TYPE_FREE_ACTION, 0, 2, modelPosition));
                                else
                                    viewTypeList.add(new ViewType(VIEW_TYPE_FREE_ACTION, 1, 2, modelPosition));
                            }
                        }
                    }
                }
                // Night follows the afternoon pattern: item 0 decides between a plain header and a
                // header with distance, and then every entry is walked.
                if (model.getData().getNight() != null) {//晚上不为null
                    if (TextUtils.isEmpty(model.getData().getNight().get(0).getDistance())) {
                        if (model.getData().getTrafficCount() < 2) {
                            viewTypeList.add(new ViewType(VIEW_TYPE_AM_PM_EV, 0, 3, modelPosition));
                        }
                    } else {
                        if (model.getData().getTrafficCount() < 2) {
                            viewTypeList.add(new ViewType(VIEW_TYPE_APN_DISTANCE_TIME, 0, 3, modelPosition));
                        }
                    }
                    // Entry handling matches the other periods, with period code 3.
                    for (int i = 0; i < model.getData().getNight().size(); i++) {
                        switch (model.getData().getNight().get(i).getType()) {
                            case 1:
                                if (!TextUtils.isEmpty(model.getData().getNight().get(i).getDistance())) {
                                    viewTypeList.add(new ViewType(VIEW_TYPE_DISTANCE_TIME, i, 3, modelPosition));
                                }
                                if (model.getData().getNight().get(i).getIsContinue() == 1) {
                                    viewTypeList.add(new ViewType(VIEW_TYPE_XUWAN, i, 3, modelPosition));
                                } else {
                                    viewTypeList.add(new ViewType(VIEW_TYPE_SCENERY, i, 3, modelPosition));
                                }
                                break;
                            case 2:
                                if (!TextUtils.isEmpty(model.getData().getNight().get(i).getDistance())) {
                                    if (model.getData().getTrafficCount() < 2) {
                                        viewTypeList.add(new ViewType(VIEW_TYPE_DISTANCE_TIME, i, 3, modelPosition));
                                    }
                                }
                                if (model.getData().getNight().get(i).getTraffic() != null) {

                                    if (model.getData().getNight().get(i).getTraffic().getTrafficType() != null) {
                                        if (model.getData().getNight().get(i).getTraffic().getTrafficType().equals("Ferry")) {
                                            ferryNum++;
                                            if (isFerry)
                                                isFerry = false;
                                            else isFerry = true;
                                        } else
                                            isFerry = false;
                                    } else
                                        isFerry = false;
                                } else
                                    isFerry = false;
                                viewTypeList.add(new ViewType(VIEW_TYPE_FLIGHT, i, 3, modelPosition));
                                if (model.getData().getTrafficCount() > 1 && model.getData().getNight().get(i).getTraffic() != null && model.getData().getNight().get(i).getTraffic().getTrafficIndex() == 1) {
                                    viewTypeList.add(new ViewType(VIEW_TYPE_EMPTY2, 0, 0, 0));
                                }
                                if (model.getData().getNight().get(i).getTraffic() != null)
                                    LineDataModel.getInstance().getTrafficMap().put(model.getData().getDateNo() + "" + model.getData().getNight().get(i).getTraffic().getTrafficIndex(), model.getData().getNight().get(i).getTraffic());

                            default:
                                break;
                        }
                    }
                } else {
                    // An empty night gets a placeholder except on the last day when endPeriod is
                    // not 3. Night placeholders are always free-action rows, never sightseeing.
                    if ((modelPosition != models.size() - 1 || model.getData().getEndPeriod() == 3)) {
                        if (model.getData().getTrafficCount() < 2) {
                            viewTypeList.add(new ViewType(VIEW_TYPE_AM_PM_EV, 0, 3, modelPosition));
                            if (isFerry)
                                viewTypeList.add(new ViewType(VIEW_TYPE_FREE_ACTION, 0, 3, modelPosition));
                            else
                                viewTypeList.add(new ViewType(VIEW_TYPE_FREE_ACTION, 1, 3, modelPosition));
                        }
                    }
                }

                // No divider after the final day, so the list ends with the two padding rows.
                if (modelPosition != models.size() - 1) {
                    viewTypeList.add(new ViewType(VIEW_TYPE_NEXT_STEP, 0, 0, modelPosition));//添加下一步
                }
            }
        }
        // The two padding rows are added even when models is empty, so getCount is at least 2.
        viewTypeList.add(new ViewType(VIEW_TYPE_EMPTY, 0, 0, 0));
        viewTypeList.add(new ViewType(VIEW_TYPE_EMPTY, 0, 0, 0));

        // When a period header with distance is directly followed by a distance row, the header is
        // dropped and the distance row's period code is raised by 3. Example: rows 7 (APN, code 2)
        // and 8 (DISTANCE, code 2) become a single row with code 5, which getView labels 下午 and
        // reads from the afternoon list.
        List<Integer> removeList = new ArrayList<>();
        // Walking from the end fills removeList in descending index order, so each removal below
        // only shifts rows after it and never moves an index still waiting to be removed.
        for (int i = viewTypeList.size() - 1; i >= 0; i--) {
            // Index 0 has no predecessor, so it is skipped rather than reading index -1.
            if (i > 0) {
                if (viewTypeList.get(i).getType() == VIEW_TYPE_DISTANCE_TIME && viewTypeList.get(i - 1).getType() == VIEW_TYPE_APN_DISTANCE_TIME) {
                    removeList.add(i - 1);
                    viewTypeList.get(i).setA_p_n(viewTypeList.get(i - 1).getA_p_n() + 3);
                    PelvoBexLog.d("change view ---> " + viewTypeList.get(i).toString());
                }
            }
        }

        //view整合 针对 距离view 和 早晚中午晚上 的整合
        for (Integer i : removeList) {
            PelvoBexLog.d("remove view ---> " + viewTypeList.get(i).toString());
            // intValue() selects List.remove(int). Passing the Integer itself would call
            // remove(Object) and look for an equal element instead of removing by index.
            viewTypeList.remove(i.intValue());
        }

    }

    /**
     * Every refresh, including those from biz callbacks, rebuilds rows, day positions, the ferry
     * count and the traffic map first. super is called last so the ListView sees the new rows.
     */
    @Override
    public void notifyDataSetChanged() {
        AnalyseView();//刷新时重新解析一遍数据
        super.notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // Matches the type codes 0 through 12, including the two-button type.
        return 13;
    }

    @Override
    public int getCount() {
        return viewTypeList.size();
    }

    @Override
    public ViewType getItem(int position) {
        // Returns the row record, not a model; callers use its modelPosition, period code and
        // position to reach the data.
        return viewTypeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just row indices, so they change whenever the row list is rebuilt.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return viewTypeList.get(position).getType();
    }

    /**
     * A recycled convertView always comes from a row with the same view type, so each branch can
     * cast its tag to the matching holder. Click listeners are set again on every bind so they
     * capture the current position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {//根据getItemViewType返回的type加载不同的view
            case VIEW_TYPE_FLIGHT://航班信息
                final FlightViewHolder flightViewHolder;
                if (convertView == null) {
                    flightViewHolder = new FlightViewHolder();
                    // Inflating with a null parent drops the layout's root layout params in favour
                    // of the list defaults.
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_flight, null);
                    flightViewHolder.flightItem = (LinearLayout) convertView.findViewById(R.id.ll_item_flight);
                    flightViewHolder.startCity = (TextView) convertView.findViewById(R.id.tv_start_city_item_flight);
                    flightViewHolder.endCity = (TextView) convertView.findViewById(R.id.tv_end_city_item_flight);
                    flightViewHolder.startTime = (TextView) convertView.findViewById(R.id.tv_start_time_item_flight);
                    flightViewHolder.endTime = (TextView) convertView.findViewById(R.id.tv_end_time_item_flight);
                    flightViewHolder.startPort = (TextView) convertView.findViewById(R.id.tv_start_airport_item_flight);
                    flightViewHolder.endPort = (TextView) convertView.findViewById(R.id.tv_end_airport_item_flight);
                    flightViewHolder.planeName = (TextView) convertView.findViewById(R.id.tv_plane_name_item_filght);
                    flightViewHolder.planeNo = (TextView) convertView.findViewById(R.id.tv_plane_no_item_filght);
                    flightViewHolder.planeTime = (TextView) convertView.findViewById(R.id.tv_flight_time_item_filght);
                    flightViewHolder.llWuHangBanTiShi = (LinearLayout) convertView.findViewById(R.id.ll_wu_hang_ban_ti_shi);
                    flightViewHolder.llHangBanXinXi = (LinearLayout) convertView.findViewById(R.id.ll_hang_ban_xin_xi);
                    flightViewHolder.btAddPlane = (Button) convertView.findViewById(R.id.bt_add_plane_flight);
                    flightViewHolder.ivTrafficType = (ImageView) convertView.findViewById(R.id.iv_traffic_type);
                    flightViewHolder.tvShowReason = (TextView) convertView.findViewById(R.id.tv_show_reason);
                    flightViewHolder.tvTrafficIndex = (TextView) convertView.findViewById(R.id.tv_traffic_index);
                    flightViewHolder.tvTiShi = (TextView) convertView.findViewById(R.id.tv_choose_plane_tishi);
                    flightViewHolder.llTiShi = (LinearLayout) convertView.findViewById(R.id.ll_choose_plane_tishi);
                    flightViewHolder.ivTiShi = (ImageView) convertView.findViewById(R.id.iv_choose_plane_tishi);
                    flightViewHolder.tvNoPlaneTiShi = (TextView) convertView.findViewById(R.id.tv_no_plane_tishi);
                    flightViewHolder.ivEditTraffic = (ImageView) convertView.findViewById(R.id.iv_edit_traffic);
                    flightViewHolder.llWharf = (LinearLayout) convertView.findViewById(R.id.ll_wharf);
                    flightViewHolder.tvWharf = (TextView) convertView.findViewById(R.id.tv_around_wharf);
                    flightViewHolder.tvStopCity = (TextView) convertView.findViewById(R.id.tv_stop_city);
                    convertView.setTag(flightViewHolder);
                } else {
                    flightViewHolder = (FlightViewHolder) convertView.getTag();
                }
                //加载航班的数据

                VoRouteTraffic traffic = null;
                // These defaults remain when the period code is not 1, 2 or 3.
                int dayNo = -1;
                int roundId = 0;
                // Period codes 1 to 3 select the morning, afternoon or night list, and the row's
                // position indexes into it. The day number and route id come from that same entry.
                switch (getItem(position).getA_p_n()) {
                    case 1:
                        traffic = models.get(getItem(position).getModelPosition()).getData().getMorning().get(getItem(position).getPosition()).getTraffic();
                        dayNo = models.get(getItem(position).getModelPosition()).getData().getMorning().get(getItem(position).getPosition()).getDateNo();
                        roundId = models.get(getItem(position).getModelPosition()).getData().getMorning().get(getItem(position).getPosition()).getRouteId();
                        break;
                    case 2:
                        traffic = models.get(getItem(position).getModelPosition()).getData().getAfternoon().get(getItem(position).getPosition()).getTraffic();
                        dayNo = models.get(getItem(position).getModelPosition()).getData().getAfternoon().get(getItem(position).getPosition()).getDateNo();
                        roundId = models.get(getItem(position).getModelPosition()).getData().getAfternoon().get(getItem(position).getPosition()).getRouteId();
                        break;
                    case 3:
                        traffic = models.get(getItem(position).getModelPosition()).getData().getNight().get(getItem(position).getPosition()).getTraffic();
                        dayNo = models.get(getItem(position).getModelPosition()).getData().getNight().get(getItem(position).getPosition()).getDateNo();
                        roundId = models.get(getItem(position).getModelPosition()).getData().getNight().get(getItem(position).getPosition()).getRouteId();
                        break;
                }

                if (traffic != null) {
                    flightViewHolder.startCity.setText(traffic.getStartCityName());
                    flightViewHolder.endCity.setText(traffic.getArriveCityName());
                   // Empty times and ports hide their view instead of showing an empty label;
                   // later branches can still change the time views.
                   if (TextUtils.isEmpty(traffic.getStartTime())) {
                        flightViewHolder.startTime.setVisibility(View.GONE);
                    } else {
                        flightViewHolder.startTime.setVisibility(View.VISIBLE);
                        flightViewHolder.startTime.setText(traffic.getStartTime());
                    }
                    if (TextUtils.isEmpty(traffic.getArriveTime())) {
                        flightViewHolder.endTime.setVisibility(View.GONE);
                    } else {
                        flightViewHolder.endTime.setVisibility(View.VISIBLE);
                        flightViewHolder.endTime.setText(traffic.getArriveTime());
                    }
                    if (TextUtils.isEmpty(traffic.getStartPort())) {
                        flightViewHolder.startPort.setVisibility(View.GONE);
                    } else {
                        flightViewHolder.startPort.setVisibility(View.VISIBLE);
                        flightViewHolder.startPort.setText(traffic.getStartPort());
                    }
                    if (TextUtils.isEmpty(traffic.getArrivePort())) {
                        flightViewHolder.endPort.setVisibility(View.GONE);
                    } else {
                        flightViewHolder.endPort.setVisibility(View.VISIBLE);
                        flightViewHolder.endPort.setText(traffic.getArrivePort());
                    }
                    // Name, code and stop-city text are shown only for "Plane" legs and cleared
                    // for every other type, so a recycled row does not keep a previous flight's
                    // text.
                    if (!TextUtils.isEmpty(traffic.getFlightName()) && "Plane".equals(traffic.getTrafficType())) {
                        flightViewHolder.planeName.setText("" + traffic.getFlightName());
                    } else flightViewHolder.planeName.setText("");
                    if (!TextUtils.isEmpty(traffic.getFlightCode()) && "Plane".equals(traffic.getTrafficType())) {
                        flightViewHolder.planeNo.setText("" + traffic.getFlightCode());
                    } else flightViewHolder.planeNo.setText("");
                    // The stop city text is shown only when getIsStop() is positive and a stop
                    // city string is present.
                    if (traffic.getIsStop() > 0 && !TextUtils.isEmpty(traffic.getStopCityArr()) && "Plane".equals(traffic.getTrafficType())) {
                        flightViewHolder.tvStopCity.setText("(经停 " + traffic.getStopCityArr() + ")");
                    } else flightViewHolder.tvStopCity.setText("");
                    // The take time is set without an empty check; an empty value simply shows as
                    // blank.
                    flightViewHolder.planeTime.setText(traffic.getTakeTime());

                    // Each known type string maps to its own icon. An unlisted type or a null type
                    // does not set the drawable.
                    if (traffic.getTrafficType() != null) {
                        if (traffic.getTrafficType().equals("Plane"))
                            flightViewHolder.ivTrafficType.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.route_plane));
                        else if (traffic.getTrafficType().equals("Train"))
                            flightViewHolder.ivTrafficType.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.route_train));
                        else if (traffic.getTrafficType().equals("Car"))
                            flightViewHolder.ivTrafficType.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.route_car));
                        else if (traffic.getTrafficType().equals("Other"))
                            flightViewHolder.ivTrafficType.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.route_other));
                        else if (traffic.getTrafficType().equals("Ferry"))
                            flightViewHolder.ivTrafficType.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ship));

                    }

                    // The wharf block appears only when another wharf name is present.
                    if (!TextUtils.isEmpty(traffic.getOtherWharfName())) {
                        flightViewHolder.llWharf.setVisibility(View.VISIBLE);
                        flightViewHolder.tvWharf.setText(traffic.getOtherWharfName());
                    } else {
                        flightViewHolder.llWharf.setVisibility(View.GONE);
                    }

                }
                // For legs that are not custom, a missing flight code on any day other than the
                // first or the last shows the no-flight prompt instead of flight details. Example:
                // in a 5-day trip, day 3 with an empty code shows the prompt, while days 1 and 5
                // show the details block.
                if (traffic.getIsCustomTraffic() != 1) {
                    if (TextUtils.isEmpty(traffic.getFlightCode()) && dayNo != 1 && dayNo != LineDataModel.getInstance().getVoLineBaseRequire().getDateCount()) {
                        flightViewHolder.llWuHangBanTiShi.setVisibility(View.VISIBLE);
                        flightViewHolder.llHangBanXinXi.setVisibility(View.GONE);
                    } else {
                        flightViewHolder.llWuHangBanTiShi.setVisibility(View.GONE);
                        flightViewHolder.llHangBanXinXi.setVisibility(View.VISIBLE);
                    }
                } else {
                    flightViewHolder.llWuHangBanTiShi.setVisibility(View.GONE);
                }
                // This runs after the block above and overrides it: the details block is hidden
                // whenever name, code and take time are all empty.
                if (traffic != null) {
                    if (TextUtils.isEmpty(traffic.getFlightName()) && TextUtils.isEmpty(traffic.getFlightCode()) && TextUtils.isEmpty(traffic.getTakeTime())) {
                        flightViewHolder.llHangBanXinXi.setVisibility(View.GONE);
                    } else {
                        flightViewHolder.llHangBanXinXi.setVisibility(View.VISIBLE);
                    }
                }


                // The listeners below capture this final copy because the local traffic variable
                // is not final.
                final VoRouteTraffic finalTraffic = traffic;
                // The traffic being changed is stored in the singleton before the activity starts,
                // alongside the line id, day number and traffic id extras. Type 1 is passed as the
                // "type" extra.
                flightViewHolder.tvTiShi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ChoosePlaneTicket.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("lineId", LineDataModel.getInstance().getLineId());
                        intent.putExtra("dateNo", models.get(getItem(position).getModelPosition()).getData().getDateNo());
                        intent.putExtra("trafficId", finalTraffic.getTrafficId());
                        LineDataModel.getInstance().setChangeTrafficTarget(finalTraffic);
                        mContext.startActivity(intent);
                    }
                });

                // Same launch as the prompt text, so both views open the ticket chooser for this
                // leg.
                flightViewHolder.btAddPlane.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ChoosePlaneTicket.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("lineId", LineDataModel.getInstance().getLineId());
                        intent.putExtra("dateNo", models.get(getItem(position).getModelPosition()).getData().getDateNo());
                        intent.putExtra("trafficId", finalTraffic.getTrafficId());
                        LineDataModel.getInstance().setChangeTrafficTarget(finalTraffic);
                        mContext.startActivity(intent);
                    }
                });

                // The second leg of a day hides its type icon, so only the first leg shows one.
                if (traffic.getTrafficIndex() == 2) {
                    flightViewHolder.ivTrafficType.setVisibility(View.GONE);
                } else {
                    flightViewHolder.ivTrafficType.setVisibility(View.VISIBLE);
                }

                // The leg label appears only when getOrtherTrafficTime() is non-empty. The text
                // comes from trafficIndex 1 or 2; other indices leave the recycled text as it was.
                if (TextUtils.isEmpty(traffic.getOrtherTrafficTime())) {
                    flightViewHolder.tvTrafficIndex.setVisibility(View.GONE);
                } else {
                    flightViewHolder.tvTrafficIndex.setVisibility(View.VISIBLE);
                    switch (traffic.getTrafficIndex()) {
                        case 1:
                            flightViewHolder.tvTrafficIndex.setText("航段一");
                            break;
                        case 2:
                            flightViewHolder.tvTrafficIndex.setText("航段二");
                            break;
                    }
                }

                final int finalRoundId = roundId;
                // Editing starts a new CustomerTrafficTwo in the singleton, carrying the route id
                // as a string, and the dialog fills it before save.
                flightViewHolder.ivEditTraffic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeTrafficDialog = new ChangeTrafficDialog(mContext);
                        changeTrafficDialog.setCity(finalTraffic.getStartCityName(), finalTraffic.getArriveCityName());
                        LineDataModel.getInstance().setCustomerTrafficTwo(new CustomerTrafficTwo());
                        LineDataModel.getInstance().getCustomerTrafficTwo().setRouteId(finalRoundId + "");
                        changeTrafficDialog.setSaveListener(new ChangeTrafficDialog.SaveListener() {
                            @Override
                            public void save() {
                                // The loading dialog stays up until either callback runs.
                                showLoadingDialog();
                               lineBaseBiz.saveCustomTrafficTwo(LineDataModel.getInstance().getCustomerTrafficTwo(), new OnBizListener() {
                                    @Override
                                    public void onSuccess(Object... obj) {
                                        dismissLoadingDialog();
                                        changeTrafficDialog.dismiss();
                                        // On success, obj[1] must be the refreshed day model. It
                                        // replaces the day at dateNo - 1 in the singleton list,
                                        // and notifyDataSetChanged then rebuilds the rows from
                                        // this adapter's models.
                                        LineRouteModel m = (LineRouteModel) obj[1];
                                        LineDataModel.getInstance().getLineRouteModels().set(m.getData().getDateNo() - 1, m);
                                        notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onFailed(int resultCode, String message) {
                                        dismissLoadingDialog();
                                        // On failure the edit dialog stays open, so the user can
                                        // retry.
                                        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        });
                        changeTrafficDialog.show();
                    }
                });

                // "Yes" shows a reason trigger that opens a popup with the explain text, and "No"
                // hides it. Any other non-empty value leaves the visibility as it was on the
                // recycled row.
                if (!TextUtils.isEmpty(traffic.getIsAptitude())) {
                    switch (traffic.getIsAptitude()) {
                        case "Yes":
                            flightViewHolder.tvShowReason.setVisibility(View.VISIBLE);
                            final String explain = traffic.getExplain();
                            flightViewHolder.tvShowReason.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showPop(v, explain);
                                }
                            });
                            break;
                        case "No":
                            flightViewHolder.tvShowReason.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    flightViewHolder.tvShowReason.setVisibility(View.GONE);
                }

                // 根据计算类型控制提示和编辑入口的显示
                switch (traffic.getCalculateType()) {
                    // Code -1 hides the no-plane text. For ferries it hides times and the choose
                    // prompt; otherwise it forces them visible, overriding the earlier empty-time
                    // checks. The edit icon shows only when the leg has no positive traffic id.
                    case -1:
                        flightViewHolder.tvNoPlaneTiShi.setVisibility(View.GONE);
                        if (traffic != null && !TextUtils.isEmpty(traffic.getTrafficType()) && traffic.getTrafficType().equals("Ferry")) {
                            flightViewHolder.ivTiShi.setVisibility(View.GONE);
                            flightViewHolder.startTime.setVisibility(View.GONE);
                            flightViewHolder.endTime.setVisibility(View.GONE);
                            flightViewHolder.tvTiShi.setVisibility(View.GONE);
                        } else {
                            flightViewHolder.ivTiShi.setVisibility(View.VISIBLE);
                            flightViewHolder.startTime.setVisibility(View.VISIBLE);
                            flightViewHolder.endTime.setVisibility(View.VISIBLE);
                            flightViewHolder.tvTiShi.setVisibility(View.VISIBLE);
                        }

                        if (traffic != null && traffic.getTrafficId() > 0) {
                            flightViewHolder.ivEditTraffic.setVisibility(View.GONE);
                        } else {
                            flightViewHolder.ivEditTraffic.setVisibility(View.VISIBLE);
                        }
                        break;
                    // Code 0 treats ferries and other legs as -1 does, but always hides the edit
                    // icon.
                    case 0:
                        flightViewHolder.tvNoPlaneTiShi.setVisibility(View.GONE);
                        flightViewHolder.ivEditTraffic.setVisibility(View.GONE);
                        if (traffic != null && !TextUtils.isEmpty(traffic.getTrafficType()) && traffic.getTrafficType().equals("Ferry")) {
                            flightViewHolder.ivTiShi.setVisibility(View.GONE);
                            flightViewHolder.startTime.setVisibility(View.GONE);
                            flightViewHolder.endTime.setVisibility(View.GONE);
                            flightViewHolder.tvTiShi.setVisibility(View.GONE);
                        } else {
                            flightViewHolder.ivTiShi.setVisibility(View.VISIBLE);
                            flightViewHolder.startTime.setVisibility(View.VISIBLE);
                            flightViewHolder.endTime.setVisibility(View.VISIBLE);
                            flightViewHolder.tvTiShi.setVisibility(View.VISIBLE);
                        }

                        break;
                    // Code -2 hides both prompts and shows the edit icon; time visibility is left
                    // as the earlier checks set it.
                    case -2:
                        flightViewHolder.tvNoPlaneTiShi.setVisibility(View.GONE);
                        flightViewHolder.tvTiShi.setVisibility(View.GONE);
                        flightViewHolder.ivEditTraffic.setVisibility(View.VISIBLE);
                        break;
                    // Code -3 shows the explain text as the no-plane message when it exists, hides
                    // the choose prompt and shows the edit icon. Codes other than these four leave
                    // every view as previously set.
                    case -3:
                        if (TextUtils.isEmpty(traffic.getExplain())) {
                            flightViewHolder.tvNoPlaneTiShi.setVisibility(View.GONE);
                        } else {
                            flightViewHolder.tvNoPlaneTiShi.setVisibility(View.VISIBLE);
                            flightViewHolder.tvNoPlaneTiShi.setText(traffic.getExplain());
                        }
                        flightViewHolder.tvTiShi.setVisibility(View.GONE);
                        flightViewHolder.ivEditTraffic.setVisibility(View.VISIBLE);
                        break;
                }
                break;
            case VIEW_TYPE_SCENERY://景点信息
                final SceneryViewHolder sceneryViewHolder;
                if (convertView == null) {
                    sceneryViewHolder = new SceneryViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_scenery, null);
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
                    sceneryViewHolder.llRecomSight = (LinearLayout) convertView.findViewById(R.id.ll_recom_sight);
                    sceneryViewHolder.gvRecomSight = (GridView) convertView.findViewById(R.id.gv_recom_sight);
                    sceneryViewHolder.tvShowReason = (TextView) convertView.findViewById(R.id.tv_show_reason_scenery);
                    sceneryViewHolder.tvSceneryHoliday = (TextView) convertView.findViewById(R.id.tv_scenery_holiday);
                    sceneryViewHolder.llSceneryHolidayWP = (LinearLayout) convertView.findViewById(R.id.ll_scenery_holiday_wp);
                    convertView.setTag(sceneryViewHolder);
                } else {
                    sceneryViewHolder = (SceneryViewHolder) convertView.getTag();
                }
                //加载景点信息
                VoRouteSight sight = null;
                // The sight is found the same way as the traffic: the period code selects the list
                // and the position selects the entry. When sight is null, the recycled row keeps
                // its old contents.
                switch (getItem(position).getA_p_n()) {
                    case 1:
                        sight = models.get(getItem(position).getModelPosition()).getData().getMorning().get(getItem(position).getPosition()).getSight();
                        break;
                    case 2:
                        sight = models.get(getItem(position).getModelPosition()).getData().getAfternoon().get(getItem(position).getPosition()).getSight();
                        break;
                    case 3:
                        sight = models.get(getItem(position).getModelPosition()).getData().getNight().get(getItem(position).getPosition()).getSight();
                        break;
                }

                if (sight != null) {
                    final VoRouteSight finalSight = sight;
                    sceneryViewHolder.name.setText(sight.getSightName());
					// Only the first sight type is shown, and the label is not updated when the
					// type list is null.
					if (sight.getSightType() != null)
						sceneryViewHolder.type.setText(sight.getSightType().get(0));
                    sceneryViewHolder.star.setLevel(sight.getSightLevel());
                    // The comment count text is only set when there is at least one comment, and
                    // cleared otherwise.
                    if (sight.getCommentNum() > 0)
                        sceneryViewHolder.commentNum.setText(sight.getCommentNum() + "条评论");
                    else sceneryViewHolder.commentNum.setText("");
                    // The play time is shown with a fixed prefix even when it is empty.
                    sceneryViewHolder.playTime.setText("游玩时间： " + sight.getTakeTime());
                    LogUtils.d("图片", sight.getSightName() + " ;  url = " + sight.getImageUrl());
                    // An empty URL falls back to the bundled placeholder image, so the recycled
                    // image is replaced either way.
                    if (!TextUtils.isEmpty(sight.getImageUrl())) {
                        x.image().bind(sceneryViewHolder.image, sight.getImageUrl());
                    } else sceneryViewHolder.image.setImageResource(R.mipmap.group_scenery);
                    // The sight id is passed as a string extra to the detail page.
                    sceneryViewHolder.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, SceneryDetailWebActivity.class);
                            intent.putExtra("sightId", finalSight.getSightId() + "");
                            mContext.startActivity(intent);
                        }
                    });
                    // An empty description hides the text view, keeping blank space out of the
                    // card.
                    if (sight.getDescriptions().equals("")) {
                        sceneryViewHolder.description.setVisibility(View.GONE);
                    } else {
                        sceneryViewHolder.description.setVisibility(View.VISIBLE);
                        sceneryViewHolder.description.setText(sight.getDescriptions());
                    }


                    // The around-sights grid gets a fresh adapter on every bind, and
                    // locationAdapter shows at most four names.
                    if (sight.getAroundSight().size() > 0) {
                        sceneryViewHolder.lllocation.setVisibility(View.VISIBLE);
                        locationAdapter adapter = new locationAdapter(sight.getAroundSight());
                        sceneryViewHolder.locations.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        sceneryViewHolder.lllocation.setVisibility(View.GONE);
                    }


                    // Recommended sights are one space-separated string. Example: "A B C D E"
                    // splits into five names, of which RecomSightAdapter shows the first four.
                    if (!TextUtils.isEmpty(sight.getRecomSight()) && sight.getRecomSight().split(" ").length > 0) {
                        sceneryViewHolder.llRecomSight.setVisibility(View.VISIBLE);
                        RecomSightAdapter adapter = new RecomSightAdapter(sight.getRecomSight().split(" "));
                        sceneryViewHolder.gvRecomSight.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        sceneryViewHolder.llRecomSight.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(sight.getIsAptitude())) {
                        switch (sight.getIsAptitude()) {
                            case "Yes":
                                sceneryViewHolder.tvShowReason.setVisibility(View.VISIBLE);
                                final String explains = sight.getExplain();
                                sceneryViewHolder.tvShowReason.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showPop(v, explains);
                                    }
                                });
                                break;
                            case "No":
                                sceneryViewHolder.tvShowReason.setVisibility(View.GONE);
                                break;
                        }
                    } else {
                        sceneryViewHolder.tvShowReason.setVisibility(View.GONE);
                    }

                    // Only the first holiday is shown. Tapping it fetches that holiday's details
                    // by id through findHoliday.
                    if (sight.getHolidayList() == null || sight.getHolidayList().isEmpty()) {
                        sceneryViewHolder.llSceneryHolidayWP.setVisibility(View.GONE);
                        sceneryViewHolder.tvSceneryHoliday.setVisibility(View.GONE);
                    } else {
                        sceneryViewHolder.llSceneryHolidayWP.setVisibility(View.VISIBLE);
                        sceneryViewHolder.tvSceneryHoliday.setVisibility(View.VISIBLE);
                        sceneryViewHolder.tvSceneryHoliday.setText(sight.getHolidayList().get(0).getHolidayName());
                        sceneryViewHolder.tvSceneryHoliday.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                findHoliday(finalSight.getHolidayList().get(0).getHolidayId());
                            }
                        });
                    }

                    // Island sights hide the add button and also hide the around-sights grid,
                    // overriding the visibility set above. Because of this, the grid check must
                    // run before this one.
                    if (sight.getIslands() == 0)
                        sceneryViewHolder.addScenery.setVisibility(View.VISIBLE);
                    else {
                        sceneryViewHolder.lllocation.setVisibility(View.GONE);
                        sceneryViewHolder.addScenery.setVisibility(View.GONE);
                    }

                    // The route id is resolved when the click happens, from the row now at this
                    // position. AddSceneryActivity receives the line id, day number, period code
                    // and the route id under "productId".
                    sceneryViewHolder.addScenery.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (getItem(position).getA_p_n()) {
                                case 1:
                                    roudId = models.get(getItem(position).getModelPosition()).getData().getMorning().get(getItem(position).getPosition()).getRouteId();
                                    cityId = models.get(getItem(position).getModelPosition()).getData().getMorning().get(getItem(position).getPosition()).getCityId();
                                    break;
                                case 2:
                                    roudId = models.get(getItem(position).getModelPosition()).getData().getAfternoon().get(getItem(position).getPosition()).getRouteId();
                                    cityId = models.get(getItem(position).getModelPosition()).getData().getAfternoon().get(getItem(position).getPosition()).getCityId();
                                    break;
                                case 3:
                                    roudId = models.get(getItem(position).getModelPosition()).getData().getNight().get(getItem(position).getPosition()).getRouteId();
                                    cityId = models.get(getItem(position).getModelPosition()).getData().getNight().get(getItem(position).getPosition()).getCityId();
                                    break;
                            }
                            Intent AddIntent = new Intent(mContext, AddSceneryActivity.class);
                            AddIntent.putExtra("lineId", models.get(getItem(position).getModelPosition()).getData().getLineId());
                            AddIntent.putExtra("dateNo", models.get(getItem(position).getModelPosition()).getData().getDateNo());
                            AddIntent.putExtra("period", getItem(position).getA_p_n());
                            AddIntent.putExtra("productId", roudId);
                            mContext.startActivity(AddIntent);
                        }
                    });
                    // ChangeSceneryActivity gets the route id under "roudId", the period code and
                    // the day number. "isLands" is added only for island sights.
                    sceneryViewHolder.changeScenery.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (getItem(position).getA_p_n()) {
                                case 1:
                                    roudId = models.get(getItem(position).getModelPosition()).getData().getMorning().get(getItem(position).getPosition()).getRouteId();
                                    cityId = models.get(getItem(position).getModelPosition()).getData().getMorning().get(getItem(position).getPosition()).getCityId();
                                    break;
                                case 2:
                                    roudId = models.get(getItem(position).getModelPosition()).getData().getAfternoon().get(getItem(position).getPosition()).getRouteId();
                                    cityId = models.get(getItem(position).getModelPosition()).getData().getAfternoon().get(getItem(position).getPosition()).getCityId();
                                    break;
                                case 3:
                                    roudId = models.get(getItem(position).getModelPosition()).getData().getNight().get(getItem(position).getPosition()).getRouteId();
                                    cityId = models.get(getItem(position).getModelPosition()).getData().getNight().get(getItem(position).getPosition()).getCityId();
                                    break;
                            }
                            Intent changeIntent = new Intent(mContext, ChangeSceneryActivity.class);
                            changeIntent.putExtra("roudId", roudId);
                            changeIntent.putExtra("period", getItem(position).getA_p_n());
                            changeIntent.putExtra("dateNo", models.get(getItem(position).getModelPosition()).getData().getDateNo());
                            if (finalSight.getIslands() == 1)
                                changeIntent.putExtra("isLands", true);
                            mContext.startActivity(changeIntent);
                        }
                    });

                    // Deletion first asks for confirmation; the route id is resolved when the
                    // click happens, as in the other handlers.
                    sceneryViewHolder.deleteScenery.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (getItem(position).getA_p_n()) {
                                case 1:
                                    roudId = models.get(getItem(position).getModelPosition()).getData().getMorning().get(getItem(position).getPosition()).getRouteId();
                                    break;
                                case 2:
                                    roudId = models.get(getItem(position).getModelPosition()).getData().getAfternoon().get(getItem(position).getPosition()).getRouteId();
                                    break;
                                case 3:
                                    roudId = models.get(getItem(position).getModelPosition()).getData().getNight().get(getItem(position).getPosition()).getRouteId();
                                    break;
                            }
                            NormalDialog.Builder builder = new NormalDialog.Builder(mContext);
                            builder.setMessage("确定要删除该景点吗?");
                            builder.setTitle("提示");
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                   // The delete call uses the day's line id and day number with
                                   // the resolved route id.
                                   lineBaseBiz.deleteRouteSight(models.get(getItem(position).getModelPosition()).getData().getLineId(), models.get(getItem(position).getModelPosition()).getData().getDateNo(), roudId, new OnBizListener() {
                                        @Override
                                        public void onSuccess(Object... obj) {
                                            // Island sights trigger a full reload through an
                                            // EventBus event. Other sights replace just their day
                                            // from obj[1], set the activity's isChangeFramework
                                            // flag, and rebuild the rows.
                                            if (finalSight.getIslands() == 1)
                                                EventBus.getDefault().post(new ReLoadRouteEvent());
                                            else {
                                                LineRouteModel m = (LineRouteModel) obj[1];
                                                LineDataModel.getInstance().getLineRouteModels().set(m.getData().getDateNo() - 1, m);
                                                TravelFrameworkActivity.isChangeFramework = true;
                                                notifyDataSetChanged();
                                            }

                                        }

                                        @Override
                                        public void onFailed(int resultCode, String message) {
                                            // On failure only a short toast is shown; the rows
                                            // stay unchanged.
                                            Toast.makeText(mContext, R.string.delete_faile, Toast.LENGTH_SHORT).show();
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
                }
                break;

            case VIEW_TYPE_AM_PM_EV://ap_n
                final AmPmEvViewHolder amPmEvViewHolder;
                if (convertView == null) {
                    amPmEvViewHolder = new AmPmEvViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_am_pm_ev, null);
                    amPmEvViewHolder.APN = (TextView) convertView.findViewById(R.id.tv_am_pm_ev);
                    convertView.setTag(amPmEvViewHolder);
                } else {
                    amPmEvViewHolder = (AmPmEvViewHolder) convertView.getTag();
                }
                // Codes 1 to 4 give morning, afternoon, night and all-day labels. Code 4 comes
                // only from the multi-leg header.
                switch (getItem(position).getA_p_n()) {
                    case 1:
                        amPmEvViewHolder.APN.setText("上午");
                        break;
                    case 2:
                        amPmEvViewHolder.APN.setText("下午");
                        break;
                    case 3:
                        amPmEvViewHolder.APN.setText("晚上");
                        break;
                    case 4:
                        amPmEvViewHolder.APN.setText("全天");
                        break;
                }
                break;
            case VIEW_TYPE_DAY_AND_DATE://dayNum,时间,景点的名字组成的xxxx-xxxx-xxx城市
                final DayAndDateViewHolder dayAndDateViewHolder;
                if (convertView == null) {
                    dayAndDateViewHolder = new DayAndDateViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_day_and_date, null);
                    dayAndDateViewHolder.dayNum = (Button) convertView.findViewById(R.id.bt_day_num_day_and_date);
                    dayAndDateViewHolder.scenerys = (TextView) convertView.findViewById(R.id.tv_scenery_day_and_date);
                    dayAndDateViewHolder.dateWeek = (TextView) convertView.findViewById(R.id.tv_date_week_day_and_date);
                    convertView.setTag(dayAndDateViewHolder);
                } else {
                    dayAndDateViewHolder = (DayAndDateViewHolder) convertView.getTag();
                }
                // The day label is "D" followed by the day number, for example "D3".
                dayAndDateViewHolder.dayNum.setText("D" + models.get(getItem(position).getModelPosition()).getData().getDateNo());
                String citys = "";
                // City names are joined with dashes and the trailing dash is cut. Example: ["A",
                // "B"] builds "A-B-" and becomes "A-B". A null or empty list leaves the text
                // empty.
                if (models.get(getItem(position).getModelPosition()).getData().getCitys() != null && models.get(getItem(position).getModelPosition()).getData().getCitys().size() > 0) {
                    for (String city : models.get(getItem(position).getModelPosition()).getData().getCitys()) {
                        citys = citys + city + "-";
                    }
                    if (citys.length() > 0)
                        citys = citys.substring(0, citys.length() - 1);
                }
                dayAndDateViewHolder.scenerys.setText(citys);
                dayAndDateViewHolder.dateWeek.setText(models.get(getItem(position).getModelPosition()).getData().getDatetime() + " (" + models.get(getItem(position).getModelPosition()).getData().getWeek() + ") ");
                // Each time a day header is bound, the activity is told the zero-based day index.
                // For example, dateNo 3 reports 2.
                listener.OnDayChange(models.get(getItem(position).getModelPosition()).getData().getDateNo() - 1);

                break;
            case VIEW_TYPE_DISTANCE_TIME:
                final DistanceTimeViewHolder distanceTimeViewHolder;
                if (convertView == null) {
                    distanceTimeViewHolder = new DistanceTimeViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_distance_time, null);
                    distanceTimeViewHolder.APN = (TextView) convertView.findViewById(R.id.tv_am_pm_ev_item_distance_time);
                    distanceTimeViewHolder.distance = (TextView) convertView.findViewById(R.id.tv_distance_item_distance_time);
                    convertView.setTag(distanceTimeViewHolder);
                } else {
                    distanceTimeViewHolder = (DistanceTimeViewHolder) convertView.getTag();
                }
                VoRouteDetail detailjuli = null;
                // Codes 1 to 3 show no label. Codes 4 to 6 exist only after the merge pass: they
                // are 1 to 3 plus 3, label the period, and read the same morning, afternoon or
                // night list.
                switch (getItem(position).getA_p_n()) {
                    case 1:
                        distanceTimeViewHolder.APN.setText("");
                        detailjuli = models.get(getItem(position).getModelPosition()).getData().getMorning().get(getItem(position).getPosition());
                        break;
                    case 2:
                        distanceTimeViewHolder.APN.setText("");
                        detailjuli = models.get(getItem(position).getModelPosition()).getData().getAfternoon().get(getItem(position).getPosition());
                        break;
                    case 3:
                        distanceTimeViewHolder.APN.setText("");
                        detailjuli = models.get(getItem(position).getModelPosition()).getData().getNight().get(getItem(position).getPosition());
                        break;
                    case 4:
                        distanceTimeViewHolder.APN.setText("上午");
                        detailjuli = models.get(getItem(position).getModelPosition()).getData().getMorning().get(getItem(position).getPosition());
                        break;
                    case 5:
                        distanceTimeViewHolder.APN.setText("下午");
                        detailjuli = models.get(getItem(position).getModelPosition()).getData().getAfternoon().get(getItem(position).getPosition());
                        break;
                    case 6:
                        distanceTimeViewHolder.APN.setText("晚上");
                        detailjuli = models.get(getItem(position).getModelPosition()).getData().getNight().get(getItem(position).getPosition());
                        break;

                }
                if (detailjuli != null) {
                    // The drive time is appended only when a bus time exists, otherwise only the
                    // distance in kilometres is shown.
                    if (TextUtils.isEmpty(detailjuli.getBustime())) {
                        distanceTimeViewHolder.distance.setText("两地距离：" + detailjuli.getDistance() + "公里");
                    } else {
                        distanceTimeViewHolder.distance.setText("两地距离：" + detailjuli.getDistance() + "公里    时间：驾车约" + detailjuli.getBustime());
                    }
                }
                break;
            case VIEW_TYPE_FREE_ACTION://自由活动
                final FreeActionViewHolder freeActionViewHolder;
                if (convertView == null) {
                    freeActionViewHolder = new FreeActionViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_free_action, null);
                    freeActionViewHolder.addScenery = (LinearLayout) convertView.findViewById(R.id.ll_add_scenery_item_free_action);
                    freeActionViewHolder.foodTimeType = (TextView) convertView.findViewById(R.id.tv_food_time_type);
                    freeActionViewHolder.ivFreeAction = (ImageView) convertView.findViewById(R.id.iv_free_action_icon);
                    convertView.setTag(freeActionViewHolder);
                } else {
                    freeActionViewHolder = (FreeActionViewHolder) convertView.getTag();
                }
                // The label names the meal for the period, and the night icon differs from the day
                // icon.
                switch (getItem(position).getA_p_n()) {
                    case 1:
                        freeActionViewHolder.foodTimeType.setText("早餐");
                        freeActionViewHolder.ivFreeAction.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.free_action));
                        break;
                    case 2:
                        freeActionViewHolder.foodTimeType.setText("午餐");
                        freeActionViewHolder.ivFreeAction.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.free_action));
                        break;
                    case 3:
                        freeActionViewHolder.foodTimeType.setText("晚餐");
                        freeActionViewHolder.ivFreeAction.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.free_action_night));
                        break;
                }
                // Unlike the scenery card's add action, this one sends no route id: only line id,
                // day number and period code.
                freeActionViewHolder.addScenery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent AddIntent = new Intent(mContext, AddSceneryActivity.class);

                        AddIntent.putExtra("lineId", models.get(getItem(position).getModelPosition()).getData().getLineId());
                        AddIntent.putExtra("dateNo", models.get(getItem(position).getModelPosition()).getData().getDateNo());
                        AddIntent.putExtra("period", getItem(position).getA_p_n());
                        mContext.startActivity(AddIntent);
                    }
                });

                // The add button is hidden only when the placeholder was added with the ferry
                // toggle on and the itinerary's total ferry count is even. Example: one ferry leg
                // on day 1 and another on day 3 give ferryNum 2, so a day 1 afternoon placeholder
                // with position 0 hides its button.
                if (getItem(position).getPosition() == 0 && ferryNum % 2 == 0) {
                    freeActionViewHolder.addScenery.setVisibility(View.GONE);
                } else {
                    freeActionViewHolder.addScenery.setVisibility(View.VISIBLE);
                }

                break;
            // The divider layout has no bound data; its holder is empty and exists only to keep
            // the tag pattern.
            case VIEW_TYPE_NEXT_STEP://下一天
                final NextStepViewHolder nextStepViewHolder;
                if (convertView == null) {
                    nextStepViewHolder = new NextStepViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_next_step, null);
                    convertView.setTag(nextStepViewHolder);
                } else {
                    nextStepViewHolder = (NextStepViewHolder) convertView.getTag();
                }
                break;
            case VIEW_TYPE_TWO_BUTTON://最后的两个按钮
                final TwoButtonViewHolder twoButtonViewHolder;
                if (convertView == null) {
                    twoButtonViewHolder = new TwoButtonViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_two_button, null);
                    twoButtonViewHolder.share = (Button) convertView.findViewById(R.id.bt_share_to_pick_people_travel_framework);
                    twoButtonViewHolder.next = (Button) convertView.findViewById(R.id.bt_next_travel_framework);
                    convertView.setTag(twoButtonViewHolder);
                } else {
                    twoButtonViewHolder = (TwoButtonViewHolder) convertView.getTag();
                }
                // Both buttons route to this adapter's onClick, which dispatches on the view id.
                twoButtonViewHolder.share.setOnClickListener(this);
                twoButtonViewHolder.next.setOnClickListener(this);
                break;
            // The padding rows inflate once and need no binding.
            case VIEW_TYPE_EMPTY://底部添加empty  防止被遮住
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_listview_empty, null);
                }
                break;
            case VIEW_TYPE_XUWAN:
                final XuWanViewHolder xuWanViewHolder;
                if (convertView == null) {
                    xuWanViewHolder = new XuWanViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_xu_wan, null);
                    xuWanViewHolder.name = (TextView) convertView.findViewById(R.id.tv_scenery_name_xu_wan);
                    convertView.setTag(xuWanViewHolder);
                } else {
                    xuWanViewHolder = (XuWanViewHolder) convertView.getTag();
                }
                // The sight from the model replaces the placeholder object; a null sight keeps the
                // recycled name.
                VoRouteSight sightxuwan = new VoRouteSight();
                switch (getItem(position).getA_p_n()) {
                    case 1:
                        sightxuwan = models.get(getItem(position).getModelPosition()).getData().getMorning().get(getItem(position).getPosition()).getSight();
                        break;
                    case 2:
                        sightxuwan = models.get(getItem(position).getModelPosition()).getData().getAfternoon().get(getItem(position).getPosition()).getSight();
                        break;
                    case 3:
                        sightxuwan = models.get(getItem(position).getModelPosition()).getData().getNight().get(getItem(position).getPosition()).getSight();
                        break;
                }
                if (sightxuwan != null)
                    xuWanViewHolder.name.setText(sightxuwan.getSightName());
                break;
            // This branch shows only headers that the merge pass kept, meaning no distance row
            // followed them. It shares the distance layout and labels the period directly from
            // codes 1 to 3.
            case VIEW_TYPE_APN_DISTANCE_TIME:
                final DistanceTimeViewHolder distanceTimeViewHolder2;
                if (convertView == null) {
                    distanceTimeViewHolder2 = new DistanceTimeViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_distance_time, null);
                    distanceTimeViewHolder2.APN = (TextView) convertView.findViewById(R.id.tv_am_pm_ev_item_distance_time);
                    distanceTimeViewHolder2.distance = (TextView) convertView.findViewById(R.id.tv_distance_item_distance_time);
                    convertView.setTag(distanceTimeViewHolder2);
                } else {
                    distanceTimeViewHolder2 = (DistanceTimeViewHolder) convertView.getTag();
                }
                VoRouteDetail detailjuli2 = null;
                VoRouteDetail detail;
                switch (getItem(position).getA_p_n()) {
                    case 1:
                        distanceTimeViewHolder2.APN.setText("上午");
                        detailjuli2 = models.get(getItem(position).getModelPosition()).getData().getMorning().get(getItem(position).getPosition());
                        break;
                    case 2:
                        distanceTimeViewHolder2.APN.setText("下午");
                        detailjuli2 = models.get(getItem(position).getModelPosition()).getData().getAfternoon().get(getItem(position).getPosition());
                        break;
                    case 3:
                        distanceTimeViewHolder2.APN.setText("晚上");
                        detailjuli2 = models.get(getItem(position).getModelPosition()).getData().getNight().get(getItem(position).getPosition());
                        break;

                }
                if (detailjuli2 != null) {
                    if (TextUtils.isEmpty(detailjuli2.getBustime())) {
                        distanceTimeViewHolder2.distance.setText("两地距离：" + detailjuli2.getDistance() + "公里");
                    } else {
                        distanceTimeViewHolder2.distance.setText("两地距离：" + detailjuli2.getDistance() + "公里   时间：驾车约" + detailjuli2.getBustime());
                    }
                }
                break;
            case VIEW_TYPE_SIGHTSEEING://观光
                final SightseeingViewHolder sightseeingViewHolder;
                if (convertView == null) {
                    sightseeingViewHolder = new SightseeingViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sightseeing, null);
                    sightseeingViewHolder.addScenery = (LinearLayout) convertView.findViewById(R.id.ll_add_scenery_item_sightseeing);
                    convertView.setTag(sightseeingViewHolder);
                } else {
                    sightseeingViewHolder = (SightseeingViewHolder) convertView.getTag();
                }
                sightseeingViewHolder.addScenery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent AddIntent = new Intent(mContext, AddSceneryActivity.class);
                        AddIntent.putExtra("lineId", models.get(getItem(position).getModelPosition()).getData().getLineId());
                        AddIntent.putExtra("dateNo", models.get(getItem(position).getModelPosition()).getData().getDateNo());
                        AddIntent.putExtra("period", getItem(position).getA_p_n());
                        mContext.startActivity(AddIntent);
                    }
                });
                // Uses the same ferry-based rule as the free-action row to hide its add button.
                if (getItem(position).getPosition() == 0 && ferryNum % 2 == 0) {
                    sightseeingViewHolder.addScenery.setVisibility(View.GONE);
                } else {
                    sightseeingViewHolder.addScenery.setVisibility(View.VISIBLE);
                }
                break;
            // The spacer inflates once and needs no binding.
            case VIEW_TYPE_EMPTY2:
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_listview_empty_10dp, null);
                }
                break;

        }
        // The view returned is whatever the matching branch inflated or reused.
        return convertView;
    }

    /**
     * Grid adapter for a sight's around list, capped at four cells.
     */
    private class locationAdapter extends BaseAdapter {
        private List<VoRouteAround> arounds;

        public locationAdapter(List<VoRouteAround> arounds) {
            this.arounds = arounds;
        }

        @Override
        public int getCount() {
            // Returns the smaller of the list size and 4, so for example seven entries show four
            // cells.
            return arounds.size() < 4 ? arounds.size() : 4;
        }

        @Override
        public VoRouteAround getItem(int position) {
            return arounds.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.location_item_scenery, null);
                holder.name = (TextView) convertView.findViewById(R.id.tv_location_name_location_item_scenery);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(getItem(position).getSightName());
            return convertView;
        }

        private class ViewHolder {
            TextView name;
        }
    }

    /**
     * Same layout and cap as locationAdapter, but backed by the split strings.
     */
    private class RecomSightAdapter extends BaseAdapter {
        private String[] arounds;

        public RecomSightAdapter(String[] arounds) {
            this.arounds = arounds;
        }

        @Override
        public int getCount() {
            // Returns the smaller of the array length and 4.
            return arounds.length < 4 ? arounds.length : 4;
        }

        @Override
        public String getItem(int position) {
            return arounds[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.location_item_scenery, null);
                holder.name = (TextView) convertView.findViewById(R.id.tv_location_name_location_item_scenery);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(getItem(position));
            return convertView;
        }

        private class ViewHolder {
            TextView name;
        }
    }


    /**
     * Views of the flight row are looked up once and kept in the row's tag, so rebinding avoids
     * repeated findViewById calls.
     */
    private static class FlightViewHolder {
        LinearLayout flightItem;
        TextView startCity;
        TextView endCity;
        TextView startTime;
        TextView endTime;
        TextView startPort;
        TextView endPort;
        TextView planeName;
        TextView planeNo;
        TextView planeTime;
        LinearLayout llWuHangBanTiShi;
        LinearLayout llHangBanXinXi;
        Button btAddPlane;
        ImageView ivTrafficType;
        TextView tvShowReason;
        TextView tvTrafficIndex;
        TextView tvTiShi;
        LinearLayout llTiShi;
        ImageView ivTiShi;
        TextView tvNoPlaneTiShi;
        ImageView ivEditTraffic;
        LinearLayout llWharf;
        TextView tvWharf;
        TextView tvStopCity;

    }

    /**
     * Holds the scenery card views, including the two grids and the holiday label.
     */
    private static class SceneryViewHolder {
        LinearLayout addScenery, changeScenery, deleteScenery, lllocation;
        TextView name, type, commentNum, playTime, description;
        StarLevel star;
        ImageView image;
        GridView locations;
        LinearLayout llRecomSight;
        GridView gvRecomSight;
        TextView tvShowReason;
        TextView tvSceneryHoliday;
        LinearLayout llSceneryHolidayWP;
    }


    private static class AmPmEvViewHolder {
        TextView APN;
    }

    private static class DayAndDateViewHolder {
        Button dayNum;
        TextView dateWeek;
        TextView scenerys;
    }

    private static class DistanceTimeViewHolder {
        TextView APN, distance;
    }

    private static class FreeActionViewHolder {
        LinearLayout addScenery;
        TextView foodTimeType;
        ImageView ivFreeAction;

    }

    private static class SightseeingViewHolder {
        LinearLayout addScenery;
    }

    private static class NextStepViewHolder {
    }

    private static class TwoButtonViewHolder {
        Button share, next;
    }

    private static class XuWanViewHolder {
        TextView name;
    }


    /**
     * Each matched id starts its activity with no extras. Ids not listed are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_item_flight:
                mContext.startActivity(new Intent(mContext, ChoosePlaneTicket.class));
                break;

            case R.id.ll_add_scenery_item_free_action://添加自由活动
                mContext.startActivity(new Intent(mContext, AddSceneryActivity.class));
                break;
            case R.id.ll_change_scenery_item_scenery://更改景点
                mContext.startActivity(new Intent(mContext, ChangeSceneryActivity.class));
                break;
            case R.id.ll_add_scenery_item_scenery://添加景点
                mContext.startActivity(new Intent(mContext, AddSceneryActivity.class));
                break;

        }
    }


    /**
     * Builds a new popup each time, showing the given text below the tapped view.
     */
    private void showPop(View v, String text) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.popwindow_show_reason, null);
        TextView reason = (TextView) contentView.findViewById(R.id.tv_reason);
        reason.setText(text);
        // The final true makes the popup focusable, so it takes key and touch focus while it is
        // shown.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        // Returning false lets every touch continue to the popup's normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // A background drawable must be set for a PopupWindow to dismiss on outside touches on
        // older Android versions; a transparent color keeps it invisible.
        popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.transparent));
        popupWindow.showAsDropDown(v);
    }

    /**
     * Shows the loading dialog, fetches the holiday by id, then fills and shows the shared holiday
     * dialog. Both callbacks dismiss the loading dialog.
     */
    private void findHoliday(String id) {
        showLoadingDialog();
        if (baseBiz == null) {
            baseBiz = new BaseBizImpl(mContext);
        }
       baseBiz.findHoliday(id, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                dismissLoadingDialog();
                // obj[1] must be a FindHolidayModel. When the model, its data or the holiday is
                // null, nothing is shown.
                FindHolidayModel model = (FindHolidayModel) obj[1];
                if (model != null && model.getData() != null && model.getData().getHoliday() != null) {
                    if (holidayDialog == null) {
                        holidayDialog = new SceneryHolidayDialog(mContext);
                    }
                    holidayDialog.setHoliday(model.getData().getHoliday());
                    // Only the first time range is used. When the formatted start and end match, a
                    // single date is shown; otherwise "start-end" is shown. An empty range list
                    // leaves the date text as set before.
                    if (!model.getData().getHoliday().getHolidayTimeList().isEmpty()) {
                        String d;
                        if (getFromDate(model.getData().getHoliday().getHolidayTimeList().get(0).getStartTime()).equals(getFromDate(model.getData().getHoliday().getHolidayTimeList().get(0).getEndTime()))) {
                            d = getFromDate(model.getData().getHoliday().getHolidayTimeList().get(0).getStartTime());
                        } else
                            d = getFromDate(model.getData().getHoliday().getHolidayTimeList().get(0).getStartTime()) + "-" + getFromDate(model.getData().getHoliday().getHolidayTimeList().get(0).getEndTime());
                        holidayDialog.setDateStr(d);
                    }
                    holidayDialog.show();
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                dismissLoadingDialog();
            }
        });
    }


    /**
     * Reformats a three-part dash string into its second and third parts joined by a slash. For
     * example, "A-B-C" becomes "B/C", and any other number of parts returns the input unchanged.
     */
    private String getFromDate(String date) {
        String[] strings = date.split("-");
        if (strings.length == 3) {
            return strings[1] + "/" + strings[2];
        }
        return date;
    }

    /**
     * The isShowing check keeps overlapping calls from showing the dialog twice.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) loadingDialog = new LoadingDialog(mContext);
        if (!loadingDialog.isShowing())
            loadingDialog.show();
    }

    /**
     * Safe to call before any dialog exists, or after it has already closed.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * One list row: type is the view type code, position the entry index in its period list, a_p_n
     * the period code (1 to 3, 4 for all day, 5 to 6 after merging), and modelPosition the day
     * index.
     */
    public class ViewType {
        private int type;
        private int position;
        private int a_p_n;
        private int modelPosition;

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

        /**
         * The merge pass raises this by 3 on the surviving distance row.
         */
        public void setA_p_n(int a_p_n) {
            this.a_p_n = a_p_n;
        }

        /**
         * Used in the merge pass's log lines.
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

    /**
     * The hosting activity implements this. OnDayChange receives the zero-based day index of each
     * header as it is bound.
     */
    public interface DataChangeListener {
        void OnChange(int dateNo, LineRouteModel model);

        void OnDayChange(int day);
    }
}
