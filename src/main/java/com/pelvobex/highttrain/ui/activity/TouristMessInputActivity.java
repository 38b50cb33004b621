/*
 * Collects the travellers and contact details for a ticket order, shows the total price, and
 * submits the order. The static starters pack counts, prices, the ticket id and, for the single
 * type, the route into the Intent. initView binds the views, getIntentData stores the counts in
 * the shared HightDataModel singleton, and initFormData pre-fills the contact fields. The
 * traveller list lives in HightDataModel's customer list, which showTourist re-reads on every
 * resume, for example after returning from SelectTouristActivity. submit checks the form, sends
 * the request, and mhHttpListener opens the order screen through an implicit action.
 */
package com.pelvobex.highttrain.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.highttrain.adapter.PassengerListAdapter;
import com.pelvobex.highttrain.base.BaseActivity;
import com.pelvobex.zhutiyou.entity.CustomerAx;
import com.pelvobex.highttrain.bean.request.HightOrderRequest;
import com.pelvobex.highttrain.bean.request.HightOrderResult;
import com.pelvobex.highttrain.constant.HightTypeConstant;
import com.pelvobex.highttrain.listener.OnBtnDelClick;
import com.pelvobex.highttrain.model.HightDataModel;
import com.pelvobex.highttrain.network.ToNetHighttrain;
import com.pelvobex.highttrain.ui.widget.swipemenulistview.SwipeMenu;
import com.pelvobex.highttrain.ui.widget.swipemenulistview.SwipeMenuCreator;
import com.pelvobex.highttrain.ui.widget.swipemenulistview.SwipeMenuItem;
import com.pelvobex.highttrain.ui.widget.swipemenulistview.SwipeMenuListView;
import com.pelvobex.highttrain.util.BaseUtils;
import com.pelvobex.zhutiyou.R;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.percent.PercentLinearLayout;
import com.jalredex.percent.PercentRelativeLayout;
import com.jalredex.race.widget.GlobalCodeDialog;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;

/**
 * 游客信息
 */
public class TouristMessInputActivity extends BaseActivity {


    @BindView(R.id.tvTourist)
    TextView tvTourist;

    @BindView(R.id.pllTourist)
    PercentLinearLayout pllTourist;

    /**
     * Shown only when some, but not all, required travellers are chosen; rlAddTourist2 is the add
     * row for an empty list.
     */
    @BindView(R.id.rlAddTourist)
    RelativeLayout rlAddTourist;

    @BindView(R.id.tvTouristInputAdd)
    TextView tvTouristInputAdd;

    @BindView(R.id.tvTouristContacteremil)//联系人邮箱
            EditText tvTouristContacteremil;

    @BindView(R.id.tvTouristContactername)//联系人名字
            EditText tvTouristContactername;

    @BindView(R.id.tvTouristContacterphone)//联系人电话
            EditText tvTouristContacterphone;
    @BindView(R.id.tvPhone)//手机号码
            TextView tvPhone;
    @BindView(R.id.tvPrenum)//前辍
            TextView tvPrenum;

    /**
     * Sum of adult and child fares set once in getIntentData; shown in tvAllprice and sent as
     * totalPrice after a successful order.
     */
    private float allPrice;
    private float adultPrice;
    private float childPrice;
    /**
     * Compared with HightTypeConstant.HIGHT_TYPE_SINGLE to decide whether the route, station codes
     * and route name are used.
     */
    private String ticketType;
    private String ticketTypeName;
    private String ticketId;

    /**
     * The route fields are read only for the single ticket type and stay null otherwise; submit
     * and the success handler use them only under that same check.
     */
    private String startCode;
    private String endCode;
    private String startCity;
    private String endCity;

    @BindView(R.id.pllTouristContacter)
    PercentLinearLayout pllTouristContacter;

    @BindView(R.id.pllAllprice)
    PercentLinearLayout pllAllprice;

    @BindView(R.id.ivPrenum)
    ImageView ivPrenum;

    @BindView(R.id.prlPrenum)
    PercentRelativeLayout prlPrenum;

    @BindView(R.id.tvAllprice)
    TextView tvAllprice;

    @BindView(R.id.ivTotalPrice)
    ImageView ivTotalPrice;

    @BindView(R.id.tvOrder)
    TextView tvOrder;

    @BindView(R.id.menuListView)
    SwipeMenuListView menuListView;

    @BindView(R.id.rlAddTourist2)
    RelativeLayout rlAddTourist2;

    @BindView(R.id.tvTouristInputTitle)//业务类型标题
    TextView tvTouristInputTitle;

    @BindView(R.id.tvTouristInputStation)//出发站
    TextView tvTouristInputStation;

    @BindView(R.id.tvTouristInputPromot)//提示
            TextView tvTouristInputPromot;

    @BindView(R.id.ivGaosingleBack)
    PercentRelativeLayout ivGaosingleBack;

    @BindView(R.id.tvTouristInputLine)
    View tvTouristInputLine;

    /**
     * Starter without route data; getIntentData reads the station extras only when ticketType is
     * the single type.
     */
    public static void startActivity(Context context, int personNum, int childNum, String ticketType, String ticketTypeName, float adultPrice,
                                     float childPrice, String ticketId) {
        Intent intent = new Intent(context, TouristMessInputActivity.class);
        intent.putExtra("personNum", personNum);
        intent.putExtra("childNum", childNum);
        intent.putExtra("ticketType", ticketType);
        intent.putExtra("ticketTypeName", ticketTypeName);
        intent.putExtra("adultPrice", adultPrice);
        intent.putExtra("childPrice", childPrice);
        intent.putExtra("ticketId", ticketId);
        context.startActivity(intent);
    }

    /**
     * Starter that also passes city names and station codes, which are shown in the header and
     * sent as start and end station ids.
     */
    public static void startActivity(Context context, int personNum, int childNum, String ticketType, String ticketTypeName, float adultPrice,
                                     float childPrice, String ticketId, String startCity, String endCity, String startCode, String endCode) {
        Intent intent = new Intent(context, TouristMessInputActivity.class);
        intent.putExtra("personNum", personNum);
        intent.putExtra("childNum", childNum);
        intent.putExtra("ticketType", ticketType);
        intent.putExtra("ticketTypeName", ticketTypeName);
        intent.putExtra("adultPrice", adultPrice);
        intent.putExtra("childPrice", childPrice);
        intent.putExtra("ticketId", ticketId);
        intent.putExtra("startCity", startCity);
        intent.putExtra("endCity", endCity);
        intent.putExtra("startCode", startCode);
        intent.putExtra("endCode", endCode);
        context.startActivity(intent);
    }

    /**
     * Must run after ButterKnife.bind because it writes to bound views. It calls Null() on the
     * shared model before storing the new required counts; missing count extras default to 0.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        HightDataModel.getInstance().Null();
        HightDataModel.getInstance().setPersonNum(intent.getIntExtra("personNum", 0));
        HightDataModel.getInstance().setChildNum(intent.getIntExtra("childNum", 0));
        ticketId = intent.getStringExtra("ticketId");
        ticketType = intent.getStringExtra("ticketType");
        ticketTypeName = intent.getStringExtra("ticketTypeName");
        adultPrice = intent.getFloatExtra("adultPrice", 0);
        childPrice = intent.getFloatExtra("childPrice", 0);

        tvTouristInputTitle.setText(ticketTypeName);

        if (HightTypeConstant.HIGHT_TYPE_SINGLE.equals(ticketType)) {
            startCity = intent.getStringExtra("startCity");
            endCity = intent.getStringExtra("endCity");
            startCode = intent.getStringExtra("startCode");
            endCode = intent.getStringExtra("endCode");

            // Header shows the route as "start-end"; for other types the station text and its
            // divider are hidden but still take up space.
            tvTouristInputStation.setText(startCity + "-" + endCity);
            tvTouristInputStation.setVisibility(View.VISIBLE);
            tvTouristInputLine.setVisibility(View.VISIBLE);
        } else {
            tvTouristInputLine.setVisibility(View.INVISIBLE);
            tvTouristInputStation.setVisibility(View.INVISIBLE);
        }
        // Example: adultPrice 120.5 with 2 adults and childPrice 60 with 1 child gives 241 + 60 =
        // 301, shown as "¥ 301.00".
        allPrice = adultPrice * HightDataModel.getInstance().getPersonNum() + childPrice * HightDataModel.getInstance().getChildNum();
        tvAllprice.setText("¥ " + String.format("%.2f", allPrice));
    }

    @Override
    public void initView() {
        // Pan mode moves the window so the focused contact field stays visible above the keyboard
        // instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_touristmess_input);
        ButterKnife.bind(this);
        getIntentData();
        initFormData();
        // Every row gets the single delete item built by deleteCreator; the click below is the
        // only place a traveller is removed.
        menuListView.setMenuCreator(deleteCreator);
        menuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The position check skips the delete if the list has already shrunk below that
                // row.
                if (HightDataModel.getInstance().getCusList().size() > position) {
                    // Only an age grade name of exactly "成人" lowers the adult counter; any other
                    // value lowers the child counter, which keeps the counters that submit checks
                    // in step with the list.
                    if ("成人".equals(HightDataModel.getInstance().getCusList().get(position).getAgeGradesName())) {
                        HightDataModel.getInstance().minusCurAdultNum(1);
                    } else {
                        HightDataModel.getInstance().minusCurChildNum(1);
                    }

                    HightDataModel.getInstance().getCusList().remove(position);
                    mAdapter.notifyDataSetChanged();
                    // After a removal the list is below the required total, so the add row is
                    // shown again without waiting for showTourist.
                    rlAddTourist.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Pre-fills contact name, phone and email from the values Utils returns for this user; empty
     * values leave a field as it is.
     */
    private void initFormData() {
        String mobile = Utils.getMobile(this);
        if (!TextUtils.isEmpty(mobile)) {
            tvTouristContacterphone.setText(mobile);
        }
        String userName = Utils.getRealName(this);
        if (!TextUtils.isEmpty(userName)) {
            tvTouristContactername.setText(userName);
        }

        String email = Utils.getEmail(this);
        if (!TextUtils.isEmpty(email)) {
            tvTouristContacteremil.setText(email);
        }

        //手机默认国家码
        String nationalCode = Utils.getNationalCode(this);
        if (!TextUtils.isEmpty(nationalCode)) {
            tvPrenum.setText(nationalCode);
            // Phone length limit: 11 digits for "+86", 15 for any other code. The filter is set
            // only when a stored code exists.
            int phonelen = TextUtils.equals(nationalCode, "+86") ? 11 : 15;
            tvTouristContacterphone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(phonelen)});
        }

    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    /**
     * showTourist runs before super.onResume so the list and add rows reflect any travellers
     * chosen in SelectTouristActivity.
     */
    @Override
    protected void onResume() {
        showTourist();
        super.onResume();
    }

    /**
     * Does nothing while the model's list is null, so no adapter is created. Example with 2 adults
     * and 1 child required: 3 chosen hides both add rows, 2 chosen shows rlAddTourist, and 0 shows
     * only rlAddTourist2.
     */
    public void showTourist() {
        if (HightDataModel.getInstance().getCusList() != null) {
            if (HightDataModel.getInstance().getCusList().size() > 0) {
                if (HightDataModel.getInstance().getCusList().size() == (HightDataModel.getInstance().getPersonNum() + HightDataModel.getInstance()
                        .getChildNum())) {
                    rlAddTourist.setVisibility(View.GONE);
                } else {
                    rlAddTourist.setVisibility(View.VISIBLE);
                }
                rlAddTourist2.setVisibility(View.GONE);
            } else {
                rlAddTourist.setVisibility(View.GONE);
                rlAddTourist2.setVisibility(View.VISIBLE);
            }
            // The adapter is built once over the model's list; later calls only notify it, so
            // edits made to that list appear in the rows.
            if (mAdapter == null) {
                mAdapter = new PassengerListAdapter(TouristMessInputActivity.this, HightDataModel.getInstance().getCusList(), mBtnDelClick);
                menuListView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Converts dp to pixels using the screen density and drops the fraction; for example 70 dp at
     * density 2.0 gives 140 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Builds one red "删除" item per row, 70 dp wide and as tall as the row.
     */
    private SwipeMenuCreator deleteCreator = new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
            deleteItem.setBackground(new ColorDrawable(Color.parseColor("#f2613f")));
            // set item width
            deleteItem.setWidth(dp2px(70));
            deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            deleteItem.setTitle("删除");
            deleteItem.setTitleSize(18);
            deleteItem.setTitleColor(Color.WHITE);
            menu.addMenuItem(deleteItem);
        }
    };

    private PassengerListAdapter mAdapter;
    /**
     * The adapter's delete button only slides open the swipe menu for that row; the actual removal
     * happens when the menu item is tapped.
     */
    private OnBtnDelClick mBtnDelClick = new OnBtnDelClick() {

        @Override
        public void onDelBtnClickListener(int pos, CustomerAx passengerBean) {
            menuListView.smoothOpenMenu(pos);// 打开
        }
    };

    @OnClick(R.id.ivGaosingleBack)
    public void onBackClick(View v) {
        finish();
    }

    /**
     * Both add rows open the same picker; this activity sees the result through onResume.
     */
    @OnClick(R.id.rlAddTourist2)
    public void onAddEtyClick(View v) {
        startActivity(new Intent(this, SelectTouristActivity.class));
    }

    @OnClick(R.id.rlAddTourist)
    public void onAddClick(View v) {
        startActivity(new Intent(this, SelectTouristActivity.class));
    }

    /**
     * Opens the country-code dialog with the current prefix. A null choice is ignored; any other
     * choice replaces the prefix and resets the phone length limit with the same 11 or 15 rule as
     * initFormData.
     */
    @OnClick(R.id.prlPrenum)
    public void onPrenumClick(View v) {
        String code = tvPrenum.getText().toString();
        GlobalCodeDialog globalCodeDialog = new GlobalCodeDialog(this, code, new GlobalCodeDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(String globalCode) {
                if (globalCode != null) {
                    tvPrenum.setText(globalCode);
                    int phonelen = TextUtils.equals(globalCode, "+86") ? 11 : 15;
                    tvTouristContacterphone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(phonelen)});
                }
            }
        });
        globalCodeDialog.show();
    }

    @OnClick(R.id.pllAllprice)
    public void onPriceClicked(View view) {
        showPriceWindow(view);
    }

    @OnClick(R.id.tvOrder)
    public void onOrderClick(View v) {
        submit();
    }

    /**
     * Built on first use and reused, so its fare lines reflect the counts and prices at the time
     * it is first built.
     */
    private PopupWindow priceWindow = null;

    /**
     * Fills the fare breakdown rows as "¥ price × count" and hides a row and its divider when that
     * count is 0. Being focusable and outside-touchable lets a tap outside close it.
     */
    private void showPriceWindow(View v) {
        if (priceWindow == null) {
            priceWindow = new PopupWindow();
            View view = LayoutInflater.from(this).inflate(R.layout.view_order_popup_window, null);

            priceWindow.setFocusable(true);
            priceWindow.setTouchable(true); // 设置PopupWindow可触摸
            priceWindow.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
            priceWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            priceWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

            View line1 = view.findViewById(R.id.v_wd_line1);
            View line2 = view.findViewById(R.id.v_wd_line2);
            View pllAudlt = view.findViewById(R.id.pll_wd_adult);
            View pllChild = view.findViewById(R.id.pll_wd_child);
            TextView tvWinAdultPrice = (TextView) view.findViewById(R.id.tvWdAdultPrice);
            TextView tvWinChildPrice = (TextView) view.findViewById(R.id.tvWdChildPrice);

            if (HightDataModel.getInstance().getPersonNum() > 0) {
                line1.setVisibility(View.VISIBLE);
                pllAudlt.setVisibility(View.VISIBLE);
                tvWinAdultPrice.setText("¥ " +
                        String.format("%.2f", adultPrice) + " × " +
                        HightDataModel.getInstance().getPersonNum());
            } else {
                line1.setVisibility(View.GONE);
                pllAudlt.setVisibility(View.GONE);
            }
            if (HightDataModel.getInstance().getChildNum() > 0) {
                line2.setVisibility(View.VISIBLE);
                pllChild.setVisibility(View.VISIBLE);
                tvWinChildPrice.setText("¥ " +
                        String.format("%.2f", childPrice) + " × " +
                        HightDataModel.getInstance().getChildNum());
            } else {
                line2.setVisibility(View.GONE);
                pllChild.setVisibility(View.GONE);
            }

            priceWindow.setContentView(view);
            // Dismissing the popup restores the down arrow set by this method's up arrow.
            priceWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ivTotalPrice.setImageResource(R.mipmap.down_gray2);
                }
            });
            // measure(0, 0) measures with unspecified size so the height is known before the popup
            // is first shown.
            view.measure(0, 0);
        }
        int popupHeight = priceWindow.getContentView().getMeasuredHeight();
        ivTotalPrice.setImageResource(R.drawable.up);

        int[] location = new int[2];
        v.getLocationOnScreen(location);

        // Places the popup's bottom edge at the clicked view's top. Example: a view top at y 1600
        // and a 300 px popup give y 1300.
        priceWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, location[1] - popupHeight);
    }


    /**
     * The checks run in order and only the first failing message is shown. Example: 1 adult chosen
     * when 2 are required gives "请添加2个成人游客". The counters are only checked for falling short, not
     * for exceeding the required counts. Empty name and phone reuse the fields' hint text as the
     * message.
     */
    private void submit() {
        String msg = "";
        String email = tvTouristContacteremil.getText().toString().trim();
        String phone = tvTouristContacterphone.getText().toString().trim();
        String cName = tvTouristContactername.getText().toString().trim();
        String globalCode = tvPrenum.getText().toString();

        if (HightDataModel.getInstance().getCusList() == null || HightDataModel.getInstance().getCusList().isEmpty()) {
            msg = "请选择乘车人";
        } else if (HightDataModel.getInstance().getCurAdultNum() < HightDataModel.getInstance().getPersonNum()) {
            msg = "请添加" + HightDataModel.getInstance().getPersonNum() + "个成人游客";
        } else if (HightDataModel.getInstance().getCurChildNum() < HightDataModel.getInstance().getChildNum()) {
            msg = "请添加" + HightDataModel.getInstance().getChildNum() + "个儿童游客";
        } else if (TextUtils.isEmpty(cName)) {
            msg = tvTouristContactername.getHint().toString();
        } else if (TextUtils.isEmpty(phone)) {
            msg = tvTouristContacterphone.getHint().toString();
        } else if (TextUtils.isEmpty(email)) {
            msg = "请填写联系人的邮箱";
        } else if (!Utils.checkMobile(globalCode, phone)) {
            msg = "请填写正确的手机号";
        } else if (!BaseUtils.isEMail(email)) {
            msg = "请填写正确的邮箱";
        }

        if (!TextUtils.isEmpty(msg)) {
            Utils.toast(this, msg);
        } else {
            HightOrderRequest reqItem = new HightOrderRequest();
            reqItem.setHighTicketId(ticketId);
            reqItem.setAdultPrice(adultPrice);
            reqItem.setChildPrice(childPrice);
            // Station ids are sent only for the single type, matching getIntentData, which is the
            // only place they are read.
            if (HightTypeConstant.HIGHT_TYPE_SINGLE.equals(ticketType)) {
                reqItem.setStartStationId(startCode);
                reqItem.setEndStationId(endCode);
            }
            reqItem.setOrderSource("APP_ANDROID");
            // Builds the contact list from the single set of contact details and the traveller
            // list from the model's customers.
            reqItem.setLinkManList(reqItem.setSingleLinkman(email, cName, phone, globalCode));
            reqItem.setCustomerList(reqItem.setCustomerListFromAx(HightDataModel.getInstance().getCusList()));

            // The loading dialog is closed in both listener callbacks. Request code 1 is the only
            // code onSucceed handles.
            showLoaddingDialog();
            ToNetHighttrain.getInstance().saveHighOrder(this, 1, reqItem, mhHttpListener);
        }
    }


    /**
     * On success, a reply that cannot be parsed or has no data is reported through onError(false).
     * Otherwise the order id, order number, display name, a fixed order type of 14 and the local
     * allPrice are sent with the "open.orderinfo.action" action, and this screen finishes.
     */
    HttpListener<String> mhHttpListener = new HttpListener<String>() {

        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            dismissLoaddingDialog();
            LogUtils.d("请求结果:", response.get());
            if (what == 1) {
                HightOrderResult orderResult;
                try {
                    orderResult = GsonUtils.fromJson(response.get(), HightOrderResult.class);
                } catch (Exception e) {
                    onError(false);
                    e.printStackTrace();
                    return;
                }
                if (orderResult == null || orderResult.data == null) {
                    // 标示数据处理失败
                    onError(false);
                } else {
                    Intent intent = new Intent();
                    intent.setAction("open.orderinfo.action");
                    intent.putExtra("orderId", orderResult.data.orderId);
                    // The display name is the ticket type name, plus " start-end" for the single
                    // type, for example "name A-B".
                    String orderName = ticketTypeName;
                    if (HightTypeConstant.HIGHT_TYPE_SINGLE.equals(ticketType)) {
                        orderName = orderName + " " + startCity + "-" + endCity;
                    }
                    intent.putExtra("highOrderName", orderName);
                    intent.putExtra("orderNo", orderResult.data.orderNo);
                    intent.putExtra("orderType", 14);
                    intent.putExtra("totalPrice", allPrice);
                    startActivity(intent);
                    finish();
                }

            }
        }

        // Network failure closes the dialog, logs the exception message and reports through
        // onError(false); the form stays filled so it can be sent again.
        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // 隐藏进度条
            dismissLoaddingDialog();
            LogUtils.d("请求错误:", exception.getMessage());
            onError(false);
        }
    };


}
