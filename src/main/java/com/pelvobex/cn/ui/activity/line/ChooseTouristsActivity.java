/*
 * Lets the signed-in user choose, from their saved travellers, who travels on the line order being
 * built, and keeps the adult and child counts within what the line requires. Travellers are
 * fetched ten per page into dataList. One of two adapters renders them: with a flight each
 * traveller's identity documents are listed and one is picked, without a flight the whole
 * traveller row is toggled. Picks are held in SelectMap, keyed by traveller recId, and recounted
 * after every tap. The add button writes SelectMap and the counts into LineDataModel, while
 * pull-refresh, load-more, a login broadcast and onResume re-query the list.
 */
package com.pelvobex.cn.ui.activity.line;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvobex.Constants;
import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.UserModel.ComTravellerListModel;
import com.pelvobex.cn.model.biz.IUserBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.UserBizImpl;
import com.pelvobex.cn.model.entity.line.VoOrderItem;
import com.pelvobex.cn.model.entity.line.VoRouteCustomer;
import com.pelvobex.tribe.weekend.bean.VoComTraveller;
import com.pelvobex.tribe.weekend.bean.VoComTravellerIdentify;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.ui.activity.LoginRegisterActivity;
import com.pelvobex.cn.ui.widget.CityPicker.utils.ToastUtils;
import com.pelvobex.cn.ui.widget.MyRefreshListView;
import com.pelvobex.cn.ui.widget.SmoothCheckBox;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.pelvobex.cn.utils.BaseUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订购->选择游客
 */
public class ChooseTouristsActivity extends BaseActivity {
    private Button btAdd;
    private TextView tvConfirm;
    private IUserBiz userBiz;
    private MyRefreshListView lvTourist;
    /**
     * Backing list shared by both adapters. The first-page load in queryComTraveller replaces its
     * contents. Refresh and load-more append only entries that List.contains does not already
     * find, so duplicate detection depends on VoComTraveller.equals.
     */
    private List<VoComTraveller> dataList = new ArrayList<>();
    private TextView tvPlaneTips; // 选择登机人的提示
    private LoginReciver loginReciver;
    private TextView tvAdultNum;
    private TextView tvChildNum;
    private TextView tvACNum;
    /**
     * Holds at most one selected VoRouteCustomer per traveller, because the key is the traveller
     * recId (stored via setRedId). With a flight, choosing another document of the same traveller
     * replaces the entry instead of adding a second one.
     */
    private Map<Integer, VoRouteCustomer> SelectMap; // SelectMap<redId, 已选出行人>
    /**
     * Static, and reassigned in every onCreate from LineDataModel. The add button reads it to
     * decide whether the duplicate mobile check runs.
     */
    public static boolean isHasPlane;
    /**
     * Required adult count, read from the line's base requirement in initSelectMap. Toggles that
     * would push the selected adult count above it are undone.
     */
    private int adultNum;
    private int childNum;
    /**
     * Counts of currently selected adults and children. The add button copies them into
     * LineDataModel on commit.
     */
    private int choosedAdultNum;
    private int choosedChildNum;
    /**
     * Becomes true only after a successful first-page load. Because of this, the onResume that
     * follows onCreate does not start a second query unless the first one has already succeeded.
     */
    private boolean hasToReload; // 标志是否需要重新刷新数据;

    /**
     * Static flag set by the confirm button before the add screen opens. The next onResume
     * consumes it once to copy edited traveller fields into the matching SelectMap entries.
     */
    public static boolean updateSelectMap = false;    //标识修改游客后，是否需要更新SelectMap

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_tourists);
        // Decides once whether the flight hint is shown. The adapters choose the flight or
        // no-flight layout later, by asking LineDataModel again when each response arrives.
        isHasPlane = LineDataModel.getInstance().isHavePlane(); // 判断有否机票
        tvPlaneTips = (TextView) findViewById(R.id.tv_plane_tips);
        if (isHasPlane)
            tvPlaneTips.setVisibility(View.VISIBLE);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm_add_tourist);
        tvConfirm.setOnClickListener(this);
        btAdd = (Button) findViewById(R.id.bt_add_tourist);
        btAdd.setOnClickListener(this);
        back = (ImageButton) findViewById(R.id.ib_back);
        back.setOnClickListener(this);
        tvACNum = (TextView) findViewById(R.id.tv_adult_child_num);
        lvTourist = (MyRefreshListView) findViewById(R.id.lv_add_tourist);
        lvTourist.setOnRefreshListener(onRefreshListener);
        tvAdultNum = (TextView) findViewById(R.id.tv_adult_num);
        tvChildNum = (TextView) findViewById(R.id.tv_child_num);
        userBiz = new UserBizImpl(this);
        loginReciver = new LoginReciver(); // ：注册广播
        // Runs after the count TextViews are found because it writes to them. It also runs before
        // the first query, so SelectMap is ready when the adapters decide which rows start
        // checked.
        initSelectMap();
        IntentFilter loginFilter = new IntentFilter();
        // The receiver checks this same action string before reloading.
        loginFilter.addAction("com.pelvobex.LoginSuccess");
        BaseUtils.registerAppReceiver(this, loginReciver, loginFilter);
        // Starts the first page load. If no user is signed in, the login screen opens instead, and
        // the login broadcast later repeats this call.
        queryComTraveller();
    }

    /**
     * 根据本地数据初始化SelectMap,即已选的出行人
     */
    private void initSelectMap() {
        if (SelectMap == null)
            SelectMap = new HashMap<>();
        // 用作保存已选人员信息;
        SelectMap.clear();
        for (VoRouteCustomer customer : LineDataModel.getInstance().getVoRouteCustomerList()) {
            PelvoBexLog.d(customer.toString());
            SelectMap.put(customer.getRedId(), customer);
        }
        PelvoBexLog.d(SelectMap.toString());
        int adultCount = 0;
        int childCount = 0;
        // isAdult 0 counts as a child and 1 as an adult. Any other value, such as the -1 the
        // adapters give babies, is left out of both counts.
        for (VoRouteCustomer cu : SelectMap.values()) {
            switch (cu.getIsAdult()) {
                case 0: // 孩子
                    childCount++;
                    break;
                case 1: // 成人
                    adultCount++;
                    break;
                default:
                    break;
            }
        }
        tvAdultNum.setText(adultCount + "");
        tvChildNum.setText(childCount + "");
        choosedAdultNum = adultCount;
        choosedChildNum = childCount;
        adultNum = LineDataModel.getInstance().getVoLineBaseRequire().getAdultNum();
        childNum = LineDataModel.getInstance().getVoLineBaseRequire().getChildNum();
        String text = "";
        // Each part of the progress label appears only when its required count is above zero.
        // Example: 2 adults and 1 child required, 2 and 0 selected, gives "成人：2名（完成 2/2）
        // 儿童：1名（完成0/1）". With both required counts at zero the label is empty.
        if (adultNum > 0)
            text = text + "成人：" + adultNum + "名（完成 " + adultCount + "/" + adultNum + "）";
        if (childNum > 0)
            text = text + "   儿童：" + childNum + "名（完成" + childCount + "/" + childNum + "）";
        tvACNum.setText(text);
    }

    /**
     * 查询出行人
     */
    public void queryComTraveller() {
        showLoadingDialog();
        // With no signed-in user the dialog is closed at once and the login screen opens. No
        // request is made.
        if (PelvoBexApplication.getUser_2() == null) {
            dismissLoadingDialog();
            startActivity(new Intent(this, LoginRegisterActivity.class));
        } else {
            userBiz.queryComTravellerList(PelvoBexApplication.getUser_2().getUserId(), 1, 10,
                    LineDataModel.getInstance().getVoLineBaseRequire().getStartDate(), "INTELL", new OnBizListener() {
                        @Override
                        public void onSuccess(Object... obj) {
                            dismissLoadingDialog();
                            // The result model is read from obj[1]. Any exception from the cast or
                            // the copy is caught and printed, which leaves the list as it was.
                            try {
                                ComTravellerListModel model = (ComTravellerListModel) obj[1];
                                if (model != null && model.getData() != null) {
                                    // Set only on this success path, so later onResume calls
                                    // re-query only once a load has worked.
                                    hasToReload = true;
                                    dataList.clear();
                                    dataList.addAll(model.getData().getDataList());
                                    // Message 0 only turns the footer text state on. It does not
                                    // end a refresh or load-more.
                                    handler.sendEmptyMessage(0);
                                    // A new adapter is created on every successful first-page
                                    // load. Its type is chosen by whether the order currently
                                    // includes a flight.
                                    if (LineDataModel.getInstance().isHavePlane()) {
                                        adapter = new TouristAdapter();
                                        lvTourist.setAdapter(adapter);
                                    } else {
                                        noIDCardAdapter = new NoIDCardAdapter();
                                        lvTourist.setAdapter(noIDCardAdapter);
                                    }
                                    // Page 1 is now loaded, so the next load-more asks for page 2.
                                    pageNum = 2;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed(int resultCode, String message) {
                            dismissLoadingDialog();
                            PelvoBexLog.d(message);
                            handler.sendEmptyMessage(0);
                        }
                    });
        }
    }

    /**
     * 加载更多
     */
    private void getMoreDate() {
        if (PelvoBexApplication.getUser_2() == null) {
            startActivity(new Intent(this, LoginRegisterActivity.class));
        } else {
            userBiz.queryComTravellerList(PelvoBexApplication.getUser_2().getUserId(), pageNum, 10, LineDataModel.getInstance().getVoLineBaseRequire()
                    .getStartDate(), "INTELL", new OnBizListener() {
                @Override
                public void onSuccess(Object... obj) {
                    ComTravellerListModel model = (ComTravellerListModel) obj[1];
                    if (model != null) {
                        for (VoComTraveller traveller : model.getData().getDataList())
                            if (!dataList.contains(traveller))
                                dataList.add(traveller);
                        // Example: pages 1 and 2 are loaded, so pageNum is 3. If page 3 returns 4
                        // travellers, message 2 is sent and pageNum becomes 4.
                        if (model.getData().getDataList().size() == 10) {
                            handler.sendEmptyMessage(1);
                        } else {
                            handler.sendEmptyMessage(2);
                        }
                        // When the first page failed, queryComTraveller created no adapter, so the
                        // one that matches the flight mode is set here.
                        if (LineDataModel.getInstance().isHavePlane()) {
                            if (adapter == null)
                                lvTourist.setAdapter(adapter = new TouristAdapter());
                            adapter.notifyDataSetChanged();
                        } else {
                            if (noIDCardAdapter == null)
                                lvTourist.setAdapter(noIDCardAdapter = new NoIDCardAdapter());
                            noIDCardAdapter.notifyDataSetChanged();
                        }
                        // pageNum advances only on success, so a failed page is requested again on
                        // the next load-more.
                        pageNum++;
                    }
                }

                @Override
                public void onFailed(int resultCode, String message) {
                    // On failure the footer is completed and re-enabled, and pageNum stays
                    // unchanged.
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    /**
     * Pull-to-refresh handler. It requests page 1 again but merges new travellers into dataList
     * instead of replacing it, and it leaves pageNum as it was. Both success and failure send
     * message 3 to end the refresh.
     */
    private void getFirstDate() {
        if (PelvoBexApplication.getUser_2() == null) {
            startActivity(new Intent(this, LoginRegisterActivity.class));
        } else {
            userBiz.queryComTravellerList(PelvoBexApplication.getUser_2().getUserId(), 1, 10, LineDataModel.getInstance().getVoLineBaseRequire()
                    .getStartDate(), "INTELL", new OnBizListener() {
                @Override
                public void onSuccess(Object... obj) {
                    dismissLoadingDialog();
                    ComTravellerListModel model = (ComTravellerListModel) obj[1];
                    if (model != null) {
                        for (VoComTraveller traveller : model.getData().getDataList())
                            if (!dataList.contains(traveller))
                                dataList.add(traveller);
                        handler.sendEmptyMessage(3);
                        // If no adapter of the needed type exists yet, one is created and
                        // attached. Otherwise the existing one is told the data changed.
                        if (LineDataModel.getInstance().isHavePlane()) {
                            if (adapter == null)
                                lvTourist.setAdapter(adapter = new TouristAdapter());
                            adapter.notifyDataSetChanged();
                        } else {
                            if (noIDCardAdapter == null)
                                lvTourist.setAdapter(noIDCardAdapter = new NoIDCardAdapter());
                            noIDCardAdapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onFailed(int resultCode, String message) {
                    dismissLoadingDialog();
                    PelvoBexLog.d(message);
                    handler.sendEmptyMessage(3);
                }
            });
        }
    }

    /**
     * Maps message codes to footer states. 0 turns the footer text on. 1 completes the footer and
     * keeps it on. 2 completes the footer and turns it off, because no more pages are expected. 3
     * ends a pull refresh and turns the footer text on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    lvTourist.setFooterTextState(true);
                    break;
                case 1:
                    lvTourist.completeFootView();
                    lvTourist.setFooterTextState(true);
                    break;
                case 2:
                    lvTourist.completeFootView();
                    lvTourist.setFooterTextState(false);
                    break;
                case 3:
                    lvTourist.completeRefreshShowToast();
                    lvTourist.setFooterTextState(true);
                    break;
            }
        }
    };
    /**
     * Next page number for load-more. It starts at 2 because page 1 comes from queryComTraveller
     * or a refresh.
     */
    private int pageNum = 2;
    private MyRefreshListView.OnRefreshListener onRefreshListener = new MyRefreshListView.OnRefreshListener() {
        @Override
        public void onPullRefresh() {
            getFirstDate();
        }

        @Override
        public void onLoadingMore() {
            getMoreDate();
        }
    };
    private NoIDCardAdapter noIDCardAdapter;

    /**
     * Flight-mode adapter. Each traveller row holds one nested view per identity document, and the
     * user taps a document row to select that traveller with that document.
     */
    private class TouristAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public VoComTraveller getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // This holder is the activity-level field, not a local variable. It is reassigned on
            // every getView call.
            holder = null;
            if (convertView == null) {
                holder = new TouristViewHolder();
                convertView = LayoutInflater.from(ChooseTouristsActivity.this).inflate(R.layout.item_add_tourist_list, null);
                holder.ivEdit = (ImageView) convertView.findViewById(R.id.iv_edit_tourist);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_name_tourist);
                holder.tvUnSelect = (TextView) convertView.findViewById(R.id.tv_un_select);
                holder.llIDCards = (LinearLayout) convertView.findViewById(R.id.ll_id_cards);
                convertView.setTag(holder);
            } else {
                holder = (TouristViewHolder) convertView.getTag();
            }
            // Opens the edit screen for this traveller. The recId goes through the intent, while
            // the document list goes through LineDataModel.
            holder.ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ChooseTouristsActivity.this, AddTouristActivity.class);
                    intent.putExtra("recId", getItem(position).getRecId());
                    List<VoComTravellerIdentify> voList = getItem(position).getIdentifyList();
                    // Only logs each document's type name and code. Nothing here changes what is
                    // passed to the edit screen.
                    if (voList != null) {
                        for (VoComTravellerIdentify voIdentify : voList) {
                            String identifyTypeName = voIdentify.getIdentifyTypeName();
                            LogUtils.d("测试", "identifyTypeName = " + identifyTypeName + " ; code = " + voIdentify.getIdentifyCode());
                        }
                    }
                    LineDataModel.getInstance().setIdentifyList(getItem(position).getIdentifyList());
                    intent.putExtra(Constants.TOURISTS_TYPE, Constants.TOURISTS_TYPE_ORDER);
                    intent.putExtra(Constants.OPERATOR_TYPE, Constants.OPERATOR_TYPE_EDIT);
                    startActivity(intent);
                }
            });
            // 添加中英文名和年龄段
            String name = "";
            if (!TextUtils.isEmpty(getItem(position).getCnSurname()))
                name = name + getItem(position).getCnSurname();
            if (!TextUtils.isEmpty(getItem(position).getCnName()))
                name = name + getItem(position).getCnName();
            if (!TextUtils.isEmpty(getItem(position).getEnSurname()))
                name = name + "  " + getItem(position).getEnSurname();
            if (!TextUtils.isEmpty(getItem(position).getEnName()))
                name = name + "/" + getItem(position).getEnName();
            if (!TextUtils.isEmpty(getItem(position).getAgeGradesName()))
                name = name + "  (" + getItem(position).getAgeGradesName() + ")";
            holder.tvName.setText(name);
            // A recycled row still holds the previous traveller's document views, so they must be
            // cleared before new ones are added.
            holder.llIDCards.removeAllViews();

            // 宝宝不可选并显示
            if (!TextUtils.isEmpty(getItem(position).getAgeGrades()) && getItem(position).getAgeGrades().equals("Baby")) {
                holder.tvUnSelect.setText("不可选择");
                holder.tvUnSelect.setVisibility(View.VISIBLE);
            } else if (getItem(position).getIdentifyList() != null && !getItem(position).getIdentifyList().isEmpty() && !TextUtils.isEmpty(getItem(position).getMobile())) {
                // 证件存在、手机号不为空且不为宝宝
                holder.tvUnSelect.setText("");
                holder.tvUnSelect.setVisibility(View.GONE);
                // Builds one selectable view per document. Each view carries its own
                // VoRouteCustomer made from the traveller's fields plus that document's type,
                // code, place and effective date.
                for (int i = 0; i < getItem(position).getIdentifyList().size(); i++) {
                    final VoComTravellerIdentify identify = getItem(position).getIdentifyList().get(i);
                    View view = LayoutInflater.from(ChooseTouristsActivity.this).inflate(R.layout.item_id_card, null);
                    TextView tvType = (TextView) view.findViewById(R.id.tv_id_card_type);
                    tvType.setText(identify.getIdentifyTypeName());
                    TextView tvNum = (TextView) view.findViewById(R.id.tv_id_card_num);
                    if (!TextUtils.isEmpty(identify.getIdentifyTypeName()) && identify.getIdentifyTypeName().contains("身份证")) {
                        tvNum.setText(identify.getIdentifyCode());
                    } else {
                        tvNum.setText(identify.getIdentifyCode());
                    }
                    final VoRouteCustomer customer = new VoRouteCustomer();
                    if (!TextUtils.isEmpty(getItem(position).getSex())) {
                        switch (getItem(position).getSex()) {
                            case "Male":
                                customer.setIsMale(1);
                                break;
                            case "Female":
                                customer.setIsMale(0);
                                break;
                            default:
                                break;
                        }
                    }
                    customer.setIndentifyType(identify.getIdentifyTypeId());
                    customer.setIndentifyCode(identify.getIdentifyCode());
                    customer.setIndentifyName(identify.getIdentifyTypeName());
                    customer.setAreaCode(getItem(position).getAreaCode());
                    customer.setBirthday(getItem(position).getBirthday());
                    customer.setMobile(getItem(position).getMobile());
                    customer.setIdentifyPlaceCode(identify.getIdentifyPlaceCode());
                    customer.setIdentifyPlaceName(identify.getIdentifyPlaceName());
                    customer.setIdentifyEffectiveDate(identify.getIdentifyEffectiveDate());
                    LogUtils.d("getIdentifyTypeId:" + identify.getIdentifyTypeId());
                    // The document type decides which name fills the customer: ID_CARD and OFFICER
                    // use the Chinese name, while PASSPORT, TAIWAN and PERMIT use the English
                    // name. firstName takes the surname and lastName the given name. A name is set
                    // only when both parts are non-empty, and other types leave the names unset.
                    if ("ID_CARD".equals(identify.getIdentifyTypeId())) {// 身份证
                        if (!TextUtils.isEmpty(getItem(position).getCnSurname()) && !TextUtils.isEmpty(getItem(position).getCnName())) {// 中文名
                            customer.setFirstName(getItem(position).getCnSurname());
                            customer.setLastName(getItem(position).getCnName());
                        }
                    } else if ("PASSPORT".equals(identify.getIdentifyTypeId())) {// 护照
                        if (!TextUtils.isEmpty(getItem(position).getEnSurname()) && !TextUtils.isEmpty(getItem(position).getEnName())) {// 英文名
                            customer.setFirstName(getItem(position).getEnSurname());
                            customer.setLastName(getItem(position).getEnName());
                        }
                    } else if ("OFFICER".equals(identify.getIdentifyTypeId())) {// 军官证
                        if (!TextUtils.isEmpty(getItem(position).getCnSurname()) && !TextUtils.isEmpty(getItem(position).getCnName())) {// 中文名
                            customer.setFirstName(getItem(position).getCnSurname());
                            customer.setLastName(getItem(position).getCnName());
                        }
                    } else if ("TAIWAN".equals(identify.getIdentifyTypeId())) {
                        if (!TextUtils.isEmpty(getItem(position).getEnSurname()) && !TextUtils.isEmpty(getItem(position).getEnName())) {// 英文名
                            customer.setFirstName(getItem(position).getEnSurname());
                            customer.setLastName(getItem(position).getEnName());
                        }
                    } else if ("PERMIT".equals(identify.getIdentifyTypeId())) {
                        if (!TextUtils.isEmpty(getItem(position).getEnSurname()) && !TextUtils.isEmpty(getItem(position).getEnName())) {// 英文名
                            customer.setFirstName(getItem(position).getEnSurname());
                            customer.setLastName(getItem(position).getEnName());
                        }
                    }
                    // The traveller's recId becomes the customer's redId, which is the SelectMap
                    // key.
                    customer.setRedId(getItem(position).getRecId());
                    // Adult maps to 1, Child to 0 and Baby to -1. Any other age grade leaves
                    // isAdult at its default.
                    if (!TextUtils.isEmpty(getItem(position).getAgeGrades())) {
                        switch (getItem(position).getAgeGrades()) {
                            case "Adult":
                                customer.setIsAdult(1);
                                break;
                            case "Child":
                                customer.setIsAdult(0);
                                break;
                            case "Baby":
                                customer.setIsAdult(-1);
                                break;
                            default:
                                break;
                        }
                    }
                    // The click handler reads the customer back from this tag instead of
                    // rebuilding it.
                    view.setTag(customer);
                    SmoothCheckBox tb = (SmoothCheckBox) view.findViewById(R.id.tb_id_card);

                    // The checkbox ignores touches, so every tap reaches the document row's own
                    // listener below.
                    tb.setClickable(false); // 此处不接收其他事件
                    // 预先填好左侧框框
                    if (SelectMap.containsKey(customer.getRedId())) {
                        if (TextUtils.equals(SelectMap.get(customer.getRedId()).getIndentifyType(), identify.getIdentifyTypeId())) {
                            tb.setChecked(true, false);// 无动画
                        } else {
                            tb.setChecked(false, false);
                        }
                    } else {
                        tb.setChecked(false, false);
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TextView tvType = (TextView) v.findViewById(R.id.tv_id_card_type);
                            TextView tv_01 = (TextView) v.findViewById(R.id.tv_1);
                            String type = tvType.getText().toString();
                            //如果是国际航班，身份证不能选
                            if (LineDataModel.getInstance().isInternationalFlight() && !TextUtils.isEmpty(type) && type.startsWith("身份证")) {
                                ToastUtils.showToast(ChooseTouristsActivity.this, "国际航班的旅客证件不能是身份证");
                            } else {
                                final VoRouteCustomer customer = (VoRouteCustomer) view.getTag();
                                // The flag on LineDataModel is set true when the order's selected
                                // list has exactly one item of type 2. This file never clears it.
                                List<VoOrderItem> selectedList = LineDataModel.getInstance().getOrderConfirmModel().getData().getSelectedList();
                                if (selectedList != null) {
                                    if (selectedList.size() == 1) {
                                        if (selectedList.get(0).getType() == 2) {// 如果是只包含单项酒店
                                            LineDataModel.getInstance().isOnlyContainJiuDian = true;
                                        }
                                    }
                                }

                                // For documents other than those starting with "身份证", and unless
                                // that flag is set, the place code, place name, effective date and
                                // both names must be present. If any is missing, the tv_1 hint
                                // appears and the tap is ignored.
                                if (!TextUtils.isEmpty(type) && !type.startsWith("身份证") && !LineDataModel.getInstance().isOnlyContainJiuDian) {
                                    if (TextUtils.isEmpty(customer.getIdentifyPlaceCode())
                                            || TextUtils.isEmpty(customer.getIdentifyPlaceName())
                                            || TextUtils.isEmpty(customer.getIdentifyEffectiveDate())) {
                                        tv_01.setVisibility(View.VISIBLE);
                                        return;
                                    } else {
                                        tv_01.setVisibility(View.GONE);
                                    }
                                    if (customer != null) {
                                        if (TextUtils.isEmpty(customer.getFirstName()) || TextUtils.isEmpty(customer.getLastName())) {
                                            tv_01.setVisibility(View.VISIBLE);
                                            return;
                                        } else {
                                            tv_01.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    holder.tvUnSelect.setVisibility(View.GONE);
                                }
                                // cus and customer are the same tagged object, read twice.
                                VoRouteCustomer cus = (VoRouteCustomer) view.getTag();
                                // Toggle rules. Tapping the selected document again deselects the
                                // traveller. Tapping another document of a selected traveller
                                // swaps it in. Tapping a document of an unselected traveller
                                // selects it. The LineDataModel list is updated in step, and its
                                // removals use List.remove(Object), so matching depends on
                                // VoRouteCustomer.equals.
                                if (SelectMap.containsKey(customer.getRedId())) {
                                    if (TextUtils.equals(SelectMap.get(customer.getRedId()).getIndentifyType(), cus.getIndentifyType())) {
                                        // 再次点击同一证件，取消选择
                                        LineDataModel.getInstance().getVoRouteCustomerList().remove(customer);
                                        SelectMap.remove(cus.getRedId());
                                    } else {
                                        // 换用同一旅客的其他证件，替换
                                        LineDataModel.getInstance().getVoRouteCustomerList().remove(SelectMap.get(cus.getRedId()));
                                        LineDataModel.getInstance().getVoRouteCustomerList().add(customer);
                                        SelectMap.put(cus.getRedId(), cus);
                                    }
                                } else {
                                    LineDataModel.getInstance().getVoRouteCustomerList().add(customer);
                                    SelectMap.put(cus.getRedId(), cus);
                                }
                                // 更改联系人加减数目
                                // 加完之后统计一下加后的数目
                                PelvoBexLog.d(SelectMap.toString());
                                // Recounts adults and children from the whole map after the change
                                // instead of adjusting the old counts.
                                int adultCount = 0;
                                int childCount = 0;
                                for (VoRouteCustomer cu : SelectMap.values()) {
                                    switch (cu.getIsAdult()) {
                                        case 0: // 孩子
                                            childCount++;
                                            break;
                                        case 1: // 成人
                                            adultCount++;
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                // 根据行程人数判断是否可加人
                                switch (cus.getIsAdult()) {
                                    case 0: // 儿童
                                        if (childCount > childNum) {
                                            childCount--;
                                            SelectMap.remove(cus.getRedId());
                                            LineDataModel.getInstance().getVoRouteCustomerList().remove(cus);
                                            showToast("该行程成儿童为" + childNum);
                                            TouristAdapter.this.notifyDataSetChanged();
                                            return;
                                        }
                                        break;
                                    case 1: // 成人
                                        if (adultCount > adultNum) {
                                            adultCount--;
                                            SelectMap.remove(cus.getRedId());
                                            LineDataModel.getInstance().getVoRouteCustomerList().remove(cus);
                                            showToast("该行程成人数为" + adultNum);
                                            TouristAdapter.this.notifyDataSetChanged();
                                            return;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                tvAdultNum.setText(adultCount + "");
                                tvChildNum.setText(childCount + "");

                                String text = "";
                                if (ChooseTouristsActivity.this.adultNum > 0)
                                    text = text + "成人：" + ChooseTouristsActivity.this.adultNum + "名（完成 " + adultCount + "/" + ChooseTouristsActivity.this.adultNum + "）";
                                if (childNum > 0)
                                    text = text + "   儿童：" + childNum + "名（完成" + childCount + "/" + childNum + "）";
                                tvACNum.setText(text);
                                // Stored so the add button can write the final counts to
                                // LineDataModel.
                                choosedAdultNum = adultCount;
                                choosedChildNum = childCount;
                                // Redraws every row so the checkboxes reflect the new SelectMap,
                                // including the one that may have lost its selection in a swap.
                                TouristAdapter.this.notifyDataSetChanged();
                            }
                        }
                    });
                    holder.llIDCards.addView(view);
                }
            } else {
                // Travellers without documents or without a mobile number are shown as incomplete
                // and cannot be selected.
                holder.tvUnSelect.setText("资料不全,需补全");
                holder.tvUnSelect.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        private class TouristViewHolder {
            ImageView ivEdit;
            TextView tvName;
            LinearLayout llIDCards;
            TextView tvUnSelect;
        }
    }

    /**
     * Created by queryComTraveller, or lazily by the refresh and load-more callbacks when it is
     * still null.
     */
    private TouristAdapter adapter;
    private TouristAdapter.TouristViewHolder holder;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_confirm_add_tourist:
                // Set before leaving, so the next onResume copies any edited fields into
                // SelectMap.
                updateSelectMap = true;
                if (LineDataModel.getInstance().isHavePlane()) {
                    startActivity(new Intent(ChooseTouristsActivity.this, AddTouristActivity.class).putExtra(Constants.TOURISTS_TYPE, Constants.TOURISTS_TYPE_ORDER).putExtra(
                            Constants.OPERATOR_TYPE, Constants.OPERATOR_TYPE_ADD));
                } else {
                    startActivity(new Intent(ChooseTouristsActivity.this, AddTouristNoIdenActivity.class).putExtra(Constants.TOURISTS_TYPE, Constants.TOURISTS_TYPE_ORDER));
                }
                break;
            case R.id.bt_add_tourist:
                /**
                 * 增加手机号码校验
                 * 2名成人或2名儿童的手机号不能相同
                 */
                if (isHasPlane) {
                    //相同手机号
                    Map<String, List<String>> mobiles = new HashMap<>();
                    // Records each mobile once, the first time it is seen, so each group is
                    // checked only once.
                    List<String> mobileKeys = new ArrayList<>();
                    for (VoRouteCustomer customer : SelectMap.values()) {
                        if (mobiles.containsKey(customer.getMobile())) {
                            List<String> temp = mobiles.get(customer.getMobile());
                            temp.add(customer.getIsAdult() + customer.getFirstName() + customer.getLastName());
                            mobiles.put(customer.getMobile(), temp);
                        } else {
                            mobileKeys.add(customer.getMobile());
                            List<String> mobileTips = new ArrayList<>();
                            mobileTips.add(customer.getIsAdult() + customer.getFirstName() + customer.getLastName());
                            mobiles.put(customer.getMobile(), mobileTips);
                        }
                    }

                    for (String mobileKey : mobileKeys) {
                        List<String> sameMobiles = mobiles.get(mobileKey);
                        if (sameMobiles != null && sameMobiles.size() > 1) {
                            StringBuilder sbAdult = new StringBuilder();
                            StringBuilder sbChlid = new StringBuilder();
                            // These locals shadow the activity's required-count fields and count
                            // only within one mobile group.
                            int adultNum = 0;
                            int childNum = 0;
                            for (String mobileTip : sameMobiles) {
                                if (mobileTip.startsWith("0")) {//child
                                    childNum++;
                                    sbChlid.append(mobileTip.substring(1)).append("、");
                                } else {//adult
                                    adultNum++;
                                    sbAdult.append(mobileTip.substring(1)).append("、");
                                }
                            }
                            // Example: two adults AB and CD share a mobile. The entries are "1AB"
                            // and "1CD", the builder holds "AB、CD、", the trailing separator is
                            // cut, and a toast shows. Nothing is committed. One adult and one
                            // child sharing a mobile pass this check.
                            if (sbAdult.length() > 0 && adultNum >= 2) {
                                Utils.toast(this, sbAdult.substring(0, sbAdult.length() - 1) + "不能使用同一个手机号，请您输入其他手机号。");
                                return;
                            }
                            if (sbChlid.length() > 0 && childNum >= 2) {
                                Utils.toast(this, sbChlid.substring(0, sbChlid.length() - 1) + "不能使用同一个手机号，请您输入其他手机号。");
                                return;
                            }
                        }
                    }
                }

                // Replaces the model's customer list with SelectMap's values, in the map's
                // iteration order, then stores the chosen counts and closes the screen.
                LineDataModel.getInstance().getVoRouteCustomerList().clear();
                LineDataModel.getInstance().getVoRouteCustomerList().addAll(SelectMap.values());
                LineDataModel.getInstance().setChoosedAdult(choosedAdultNum);
                LineDataModel.getInstance().setChoosedChild(choosedChildNum);
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (dataList != null && hasToReload)
            queryComTraveller();
        if (updateSelectMap) {
            // Cleared first so the copy below runs once per confirm-button visit.
            updateSelectMap = false;
            if (SelectMap != null) {
                for (int i = 0; i < LineDataModel.getInstance().getVoRouteCustomerList().size(); i++) {
                    VoRouteCustomer cus = LineDataModel.getInstance().getVoRouteCustomerList().get(i);
                    // Copies name, sex, age group, area code, mobile and birthday from each model
                    // customer into the SelectMap entry with the same redId. The document name and
                    // code are copied only when the document type matches and the new value is
                    // non-empty.
                    if (SelectMap.containsKey(cus.getRedId())) {//只对相同旅客更新处理
                        VoRouteCustomer smCus = SelectMap.get(cus.getRedId());
                        smCus.setFirstName(cus.getFirstName());
                        smCus.setLastName(cus.getLastName());
                        smCus.setIsMale(cus.getIsMale());
                        smCus.setIsAdult(cus.getIsAdult());
                        smCus.setAreaCode(cus.getAreaCode());
                        smCus.setMobile(cus.getMobile());
                        smCus.setBirthday(cus.getBirthday());
                        if (TextUtils.equals(smCus.getIndentifyType(), cus.getIndentifyType())) {
                            if (!TextUtils.isEmpty(cus.getIndentifyName())) {
                                smCus.setIndentifyName(cus.getIndentifyName());
                            }
                            if (!TextUtils.isEmpty(cus.getIndentifyCode())) {
                                smCus.setIndentifyCode(cus.getIndentifyCode());
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreate.
        unregisterReceiver(loginReciver);
    }

    /**
     * Reloads the traveller list when a successful-login broadcast arrives. This completes the
     * flow in which queryComTraveller sent a signed-out user to the login screen.
     */
    private class LoginReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.pelvobex.LoginSuccess"))
                queryComTraveller();
        }
    }

    /**
     * 无证件出行人列表适配器
     */
    private class NoIDCardAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public VoComTraveller getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Unlike TouristAdapter, this adapter uses a local holder.
            NoIDCardViewHolder holder = null;
            if (convertView == null) {
                holder = new NoIDCardViewHolder();
                convertView = LayoutInflater.from(ChooseTouristsActivity.this).inflate(R.layout.item_add_tourist_no_id_card_list, null);
                holder.ivEdit = (ImageView) convertView.findViewById(R.id.iv_edit_tourist);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_name_tourist);
                holder.tvUnSelect = (TextView) convertView.findViewById(R.id.tv_un_select);
                holder.tvPhone = (TextView) convertView.findViewById(R.id.tv_phone_no_id_card_tourist);
                holder.scb = (SmoothCheckBox) convertView.findViewById(R.id.tb_id_card);
                holder.llChoose = (LinearLayout) convertView.findViewById(R.id.ll_choose_tourist_no_id);
                convertView.setTag(holder);
            } else {
                holder = (NoIDCardViewHolder) convertView.getTag();
            }
            // Opens the edit screen for travellers without documents, passing only the recId.
            holder.ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(ChooseTouristsActivity.this, AddTouristNoIdenActivity.class).putExtra("recId", getItem(position).getRecId()));
                }
            });
            String name = "";
            if (!TextUtils.isEmpty(getItem(position).getCnSurname()))
                name = name + getItem(position).getCnSurname();
            if (!TextUtils.isEmpty(getItem(position).getCnName()))
                name = name + getItem(position).getCnName();
            if (!TextUtils.isEmpty(getItem(position).getEnSurname()))
                name = name + "  " + getItem(position).getEnSurname();
            if (!TextUtils.isEmpty(getItem(position).getEnName()))
                name = name + "/" + getItem(position).getEnName();
            if (!TextUtils.isEmpty(getItem(position).getAgeGradesName()))
                name = name + "  (" + getItem(position).getAgeGradesName() + ")";
            holder.tvName.setText(name);
            // Hidden by default. The phone line is shown only for selectable travellers that have
            // a mobile number.
            holder.tvPhone.setVisibility(View.GONE);
            // Babies, and travellers without a birthday, get a hint instead of a checkbox.
            if (!TextUtils.isEmpty(getItem(position).getAgeGrades()) && getItem(position).getAgeGrades().equals("Baby")) {// 宝宝不能选择
                holder.tvUnSelect.setText("不可选择");
                holder.tvUnSelect.setVisibility(View.VISIBLE);
                holder.scb.setVisibility(View.GONE);
            } else if (TextUtils.isEmpty(getItem(position).getBirthday())) {// 如果没有出生日期，更改为资料不全
                holder.tvUnSelect.setText("资料不全,需补全");
                holder.tvUnSelect.setVisibility(View.VISIBLE);
                holder.scb.setVisibility(View.GONE);
            } else {
                holder.scb.setVisibility(View.VISIBLE);
                holder.tvUnSelect.setText("");
                holder.tvUnSelect.setVisibility(View.GONE);
                // Example: area code 86 and mobile 123 are shown as "手机号：86 123".
                if (!TextUtils.isEmpty(getItem(position).getMobile())) {
                    holder.tvPhone.setText("手机号：" + getItem(position).getAreaCode() + " " + getItem(position).getMobile());
                    holder.tvPhone.setVisibility(View.VISIBLE);
                } else {
                    holder.tvPhone.setText("");
                    holder.tvPhone.setVisibility(View.GONE);
                }
                // A new customer object is built on every bind, so the checked state below depends
                // on VoRouteCustomer.equals matching the instance stored in SelectMap.
                final VoRouteCustomer customer = new VoRouteCustomer();
                if (!TextUtils.isEmpty(getItem(position).getSex()))
                    switch (getItem(position).getSex()) {
                        case "Male":
                            customer.setIsMale(1);
                            break;
                        case "Female":
                            customer.setIsMale(0);
                            break;
                        default:
                            break;
                    }
                customer.setAreaCode(getItem(position).getAreaCode());
                customer.setBirthday(getItem(position).getBirthday());
                customer.setMobile(getItem(position).getMobile());
                // Chinese names are used only when both parts are non-empty and neither is the
                // literal text "null". Otherwise the English surname goes to firstName and the
                // English given name to lastName.
                if (!TextUtils.isEmpty(getItem(position).getCnSurname()) && !TextUtils.isEmpty(getItem(position).getCnName()) && !getItem(position).getCnSurname().equals("null") && !getItem(
                        position).getCnName().equals("null")) {

                    customer.setLastName(getItem(position).getCnName());
                    customer.setFirstName(getItem(position).getCnSurname());
                } else {

                    customer.setLastName(getItem(position).getEnName());
                    customer.setFirstName(getItem(position).getEnSurname());
                }
                customer.setRedId(getItem(position).getRecId());
                if (!TextUtils.isEmpty(getItem(position).getAgeGrades()))
                    switch (getItem(position).getAgeGrades()) {
                        case "Adult":
                            customer.setIsAdult(1);
                            break;
                        case "Child":
                            customer.setIsAdult(0);
                            break;
                        case "Baby":
                            customer.setIsAdult(-1);
                            break;
                        default:
                            break;
                    }
                // The tag on the tappable row carries the customer to the click listener.
                holder.llChoose.setTag(customer);
                holder.scb.setClickable(false); // 此处不接收其他事件
                if (SelectMap.containsValue(customer)) {
                    holder.scb.setChecked(true, false);// 无动画
                } else {
                    holder.scb.setChecked(false, false);
                }
                holder.llChoose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selection here touches only SelectMap. The model's customer list is
                        // replaced from SelectMap only when the add button commits.
                        final VoRouteCustomer cus = (VoRouteCustomer) v.getTag();
                        if (SelectMap.containsValue(cus)) {
                            SelectMap.remove(cus.getRedId());
                        } else {
                            SelectMap.put(cus.getRedId(), cus);
                        }
                        PelvoBexLog.d(SelectMap.toString());
                        int adultCount = 0;
                        int childCount = 0;
                        for (VoRouteCustomer cu : SelectMap.values()) {
                            switch (cu.getIsAdult()) {
                                case 0: // 孩子
                                    childCount++;
                                    break;
                                case 1: // 成人
                                    adultCount++;
                                    break;
                                default:
                                    break;
                            }
                        }
                        // 根据行程人数判断是否可加人
                        switch (cus.getIsAdult()) {
                            case 0: // 儿童
                                if (childCount > childNum) {
                                    childCount--;
                                    SelectMap.remove(cus.getRedId());
                                    showToast("该行程成儿童为" + childNum);
                                    notifyDataSetChanged();
                                    return;
                                }
                                break;
                            case 1: // 成人
                                if (adultCount > adultNum) {
                                    adultCount--;
                                    SelectMap.remove(cus.getRedId());
                                    showToast("该行程成人数为" + adultNum);
                                    notifyDataSetChanged();
                                    return;
                                }
                                break;
                            default:
                                break;
                        }
                        // Updates the labels and stored chosen counts, then redraws so the
                        // checkboxes match SelectMap.
                        tvAdultNum.setText(adultCount + "");
                        tvChildNum.setText(childCount + "");
                        String text = "";
                        if (ChooseTouristsActivity.this.adultNum > 0)
                            text = text + "成人：" + ChooseTouristsActivity.this.adultNum + "名（完成 " + adultCount + "/" + ChooseTouristsActivity.this.adultNum + "）";
                        if (childNum > 0)
                            text = text + "   儿童：" + childNum + "名（完成" + childCount + "/" + childNum + "）";
                        tvACNum.setText(text);
                        choosedAdultNum = adultCount;
                        choosedChildNum = childCount;
                        notifyDataSetChanged();
                    }
                });
            }
            return convertView;
        }

        private class NoIDCardViewHolder {
            ImageView ivEdit;
            TextView tvName;
            TextView tvPhone;
            TextView tvUnSelect;
            SmoothCheckBox scb;
            LinearLayout llChoose;
        }
    }
}
