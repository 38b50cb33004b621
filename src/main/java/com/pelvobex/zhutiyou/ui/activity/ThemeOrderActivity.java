/*
 * Order-form screen for booking a themed tour. One of three static starters packs a request object
 * and its prices into the Intent. getData reads them, prefills the contact fields, and then either
 * takes the theme already held by the shared ThemeDataModel or fetches it by id. The total is
 * rebuilt from the request counts and the room counter's text each time something changes.
 * Submitting first validates the travellers kept in ThemeDataModel's lists and the contact fields,
 * then writes them into the request and sends it. One listener handles both requests, told apart
 * by request code 1 for saving and 2 for fetching the theme.
 */
package com.pelvobex.zhutiyou.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.highttrain.ui.widget.swipemenulistview.SwipeMenu;
import com.pelvobex.highttrain.ui.widget.swipemenulistview.SwipeMenuCreator;
import com.pelvobex.highttrain.ui.widget.swipemenulistview.SwipeMenuItem;
import com.pelvobex.highttrain.ui.widget.swipemenulistview.SwipeMenuListView;
import com.pelvobex.highttrain.util.BaseUtils;
import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.adapter.PassengerListAdapter;
import com.pelvobex.zhutiyou.adapter.PriceAdapter;
import com.pelvobex.zhutiyou.base.BaseActivity;
import com.pelvobex.zhutiyou.entity.CustomerAx;
import com.pelvobex.zhutiyou.entity.PriceDetailItem;
import com.pelvobex.zhutiyou.entity.ThemeDataModel;
import com.pelvobex.zhutiyou.entity.ThemeOrderReqVo;
import com.pelvobex.zhutiyou.entity.ThemeOrderResult;
import com.pelvobex.zhutiyou.entity.ThemeVo;
import com.pelvobex.zhutiyou.http.ToNetZhuTi;
import com.pelvobex.zhutiyou.listener.OnBtnDelClick;
import com.pelvobex.zhutiyou.ui.view.DialogConfirm;
import com.pelvobex.zhutiyou.ui.view.ThemeOrderPersonItemView;
import com.pelvobex.zhutiyou.util.CheckUtil;
import com.pelvobex.zhutiyou.util.Tags;
import com.pelvobex.zhutiyou.util.ToastUtil;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.race.widget.GlobalCodeDialog;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ThemeOrderActivity extends BaseActivity implements ThemeOrderPersonItemView.OperationInterface {
    @BindView(R.id.tv_theme_title)
    TextView tvThemeTitle;
    @BindView(R.color.gradientCenter)
    TextView tvDate;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.swipemenulistview)
    SwipeMenuListView menuListView;
    @BindView(R.id.view_divider)
    View vTourist;

    @BindView(R.id.rl_add_tourist)
    RelativeLayout rlAddTourist;
    @BindView(R.id.view_add)
    RelativeLayout rlAddTourist2;
    @BindView(R.id.person_item_view_adult)
    ThemeOrderPersonItemView adultView;
    @BindView(R.id.person_item_view_child)
    ThemeOrderPersonItemView childView;
    //EditText views
    @BindView(R.id.tv_tourist_contactername)
    EditText tvTouristContactername;
    @BindView(R.id.tv_prenum)
    TextView tvPrenum;
    @BindView(R.id.tv_tourist_contacterphone)
    EditText tvTouristContacterphone;
    @BindView(R.id.tv_tourist_contacteremil)
    EditText tvTouristContacteremil;
    //Room views
    @BindView(R.id.view_room_count)
    View vRoomCount;
    @BindView(R.id.tv_room_num)
    TextView tvRoomNum;

    @BindView(R.id.view_title)
    View vTitle;
    //Price views
    @BindView(R.id.tv_allprice)
    TextView tvAllprice;
    @BindView(R.id.iv_total_price)
    ImageView ivTotalPrice;
    private PopupWindow priceWindow = null;
    private PriceAdapter mPriceAdapter;
    private List<PriceDetailItem> priceDetailItems = new ArrayList<>();

    private PassengerListAdapter mAdapter;

    /**
     * Unit prices and the seats per car come from the Intent extras. Any extra a starter did not
     * put in stays 0.
     */
    float adultPrice;
    float childPrice;
    float carPrice;
    float roomPrice;
    float smallPrice;
    int carSeat;

    ThemeVo mTheme;
    ThemeOrderReqVo reqVo;
    DialogConfirm mDialogConfirm;


    /**
     * Removes a swiped traveller from whichever shared list holds it. The adult list is checked
     * first and the child list is the fallback. The current count is then reset to that list's new
     * size, so validation compares against what is actually left.
     */
    private OnBtnDelClick mBtnDelClick = new OnBtnDelClick() {
        @Override
        public void onDelBtnClickListener(int position, CustomerAx item) {
            if (ThemeDataModel.getInstance().cusList.contains(item)) {
                ThemeDataModel.getInstance().cusList.remove(item);
                ThemeDataModel.getInstance().setCurAdultNum(ThemeDataModel.getInstance().cusList.size());
                adultView.notifyDataChange();
            } else {
                ThemeDataModel.getInstance().cusListChild.remove(item);
                ThemeDataModel.getInstance().setCurChildNum(ThemeDataModel.getInstance().cusListChild.size());
                childView.notifyDataChange();
            }
        }
    };
    /**
     * Builds the single red delete button shown when a passenger row is swiped, 70dp wide.
     */
    private SwipeMenuCreator deleteCreator = new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu) {
            //右侧删除
            SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
            deleteItem.setBackground(new ColorDrawable(Color.parseColor("#f2613f")));
            deleteItem.setWidth(dp2px(70));
            deleteItem.setHeight(-1);
            deleteItem.setTitle("删除");
            deleteItem.setTitleSize(18);
            deleteItem.setTitleColor(Color.WHITE);
            menu.addMenuItem(deleteItem);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode keeps the focused contact field visible above the keyboard without resizing the
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_theme_order);
        // Views must be bound before getData, because getData prefills and configures them right
        // away.
        ButterKnife.bind(this);
        getData();
    }

    /**
     * Starter for a small-group order. Only the small-group total is passed, so calPrice later
     * uses it unchanged.
     */
    public static void startActivity(Context context, float smallPrice, ThemeOrderReqVo reqVo) {
        Intent intent = new Intent(context, ThemeOrderActivity.class);
        intent.putExtra("reqVo", reqVo);
        intent.putExtra("smallPrice", smallPrice);
        context.startActivity(intent);
    }

    /**
     * Starter for a chartered-car trip. The car price, seats per car and room price are passed,
     * and the adult and child prices default to 0.
     */
    public static void startActivity(Context context, ThemeOrderReqVo reqVo, float carPrice, int carSeat, float roomPrice) {
        Intent intent = new Intent(context, ThemeOrderActivity.class);
        intent.putExtra("reqVo", reqVo);
        intent.putExtra("carPrice", carPrice);
        intent.putExtra("carSeat", carSeat);
        intent.putExtra("roomPrice", roomPrice);
        context.startActivity(intent);
    }

    /**
     * Starter for a per-person trip. The adult, child and room prices are passed, and the car
     * extras default to 0.
     */
    public static void startActivity(Context context, ThemeOrderReqVo reqVo, float adultPrice, float childPrice, float roomPrice) {
        Intent intent = new Intent(context, ThemeOrderActivity.class);
        intent.putExtra("reqVo", reqVo);
        intent.putExtra("adultPrice", adultPrice);
        intent.putExtra("childPrice", childPrice);
        intent.putExtra("roomPrice", roomPrice);
        context.startActivity(intent);
    }

    /**
     * reqVo is read before initFormData, because the person views are sized from its adult and
     * child counts.
     */
    private void getData() {
        reqVo = (ThemeOrderReqVo) getIntent().getSerializableExtra("reqVo");
        adultPrice = getIntent().getFloatExtra("adultPrice", .0f);
        childPrice = getIntent().getFloatExtra("childPrice", .0f);
        carPrice = getIntent().getFloatExtra("carPrice", .0f);
        roomPrice = getIntent().getFloatExtra("roomPrice", .0f);
        smallPrice = getIntent().getFloatExtra("smallPrice", .0f);
        carSeat = getIntent().getIntExtra("carSeat", 0);
        mTheme = ThemeDataModel.getInstance().theme;
        this.initFormData();
        // The cached theme is used only when its id matches the requested one. Otherwise the theme
        // is fetched with request code 2, and pricing and view setup wait for that response.
        if (mTheme != null && TextUtils.equals(reqVo.themeId, mTheme.themeId)) {
            calPrice();
            initViews();
        } else {
            if (TextUtils.isEmpty(reqVo.themeId)) onError(true);
            showLoadingDialog();
            ToNetZhuTi.getInstance().queryThemeById(ThemeOrderActivity.this, 2, reqVo.themeId, mHttpListener);
        }
    }

    /**
     * Fills in the title, date and count rows. It needs mTheme, so it runs only after the theme is
     * known.
     */
    private void initViews() {
        String flag;
        // A smallConsultId of "0" means a normal trip. Any other value adds a small-group tag in
        // front of the type name, and the whole bracketed prefix is drawn in orange.
        if ("0".equals(reqVo.smallConsultId)) {
            flag = "【" + mTheme.themeTypeVo.typeName + "】";
        } else {
            flag = "【小包团】【" + mTheme.themeTypeVo.typeName + "】";
        }
        String s = flag + mTheme.themeTitle;
        tvThemeTitle.setText(Utils.setTextColorInText(s, flag, Color.parseColor("#F36040")));
        tvDate.setText("出发时间：" + reqVo.startTime);
        // For a chartered-car trip, the number of cars is shown and the traveller section is
        // hidden. Otherwise the adult and child counts are listed, and a count of zero is left
        // out.
        if ("BUS".equals(mTheme.tourWay)) {
            tvCount.setText("车辆数量 X " + reqVo.carNum);
            vTourist.setVisibility(View.GONE);
        } else {
            String tmp = "";
            if (reqVo.adultNum > 0) tmp += "成人 X " + reqVo.adultNum;
            if (reqVo.childNum > 0) {
                tmp += "  儿童 X " + reqVo.childNum;
            }
            tvCount.setText(tmp);
            vTourist.setVisibility(View.VISIBLE);
        }
        // The extra-room row is shown only when the trip has nights, a nonzero room price, is not
        // a small group, and is not children only. For example, 0 adults and 2 children hides it.
        if (!(mTheme.nightNum == 0 || roomPrice == 0f) && "0".equals(reqVo.smallConsultId) && !(reqVo.childNum > 0 && reqVo.adultNum == 0)) {
            vRoomCount.setVisibility(View.VISIBLE);
        } else {
            vRoomCount.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the total and also shows it. A small group uses its fixed total. Otherwise the unit
     * prices are multiplied by the counts, plus the rooms read from the counter text. Example: 2
     * adults at 100, 1 child at 50 and 1 room at 80 give 330.
     */
    private float calPrice() {
        float price;
        if (!"0".equals(reqVo.smallConsultId)) {//小包团
            price = smallPrice;
        } else {//通程
            if ("BUS".equals(mTheme.tourWay)) {
                int roomNum = Integer.parseInt(tvRoomNum.getText().toString());
                price = reqVo.carNum * carPrice + roomNum * roomPrice;
            } else {
                int roomNum = Integer.parseInt(tvRoomNum.getText().toString());
                price = reqVo.adultNum * adultPrice
                        + reqVo.childNum * childPrice + roomNum * roomPrice;
            }
        }
        // Formats to two decimals, so 330 shows as ¥330.00.
        tvAllprice.setText("¥" + String.format("%.2f", price));
        return price;
    }

    /**
     * Prefills the contact fields from the stored profile, leaving a field untouched when its
     * value is empty. It then wires both person views to this screen.
     */
    private void initFormData() {
        final String phone = Utils.getMobile(this);
        if (!TextUtils.isEmpty(phone))
            tvTouristContacterphone.setText(phone);
        String userName = Utils.getRealName(this);
        if (!TextUtils.isEmpty(userName))
            tvTouristContactername.setText(userName);
        String e = Utils.getEmail(this);
        if (!TextUtils.isEmpty(e))
            tvTouristContacteremil.setText(e);
        String globalCode=Utils.getNationalCode(this);
        if (!TextUtils.isEmpty(globalCode))
        {
            tvPrenum.setText(globalCode);
            // Mainland numbers ("+86") are capped at 11 digits, and every other code at 15.
            int length=TextUtils.equals(globalCode,"+86")?11:15;
            tvTouristContacterphone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});//设置EditText的显示长度
        }

        // Each person view gets its expected count, the shared delete handler and its type. The
        // adult and child views differ only in TYPE_ADULT and TYPE_CHILD.
        adultView.setNum(reqVo.adultNum);
        adultView.setBtnDelClick(this, mBtnDelClick,ThemeOrderPersonItemView.TYPE_ADULT);
        adultView.setOperationInterface(this);
        adultView.setType(ThemeOrderPersonItemView.TYPE_ADULT);

        childView.setNum(reqVo.childNum);
        childView.setBtnDelClick(this, mBtnDelClick,ThemeOrderPersonItemView.TYPE_CHILD);
        childView.setOperationInterface(this);
        childView.setType(ThemeOrderPersonItemView.TYPE_CHILD);
    }


    /**
     * Returns true only when every check passes. In that case it also writes the travellers, the
     * contact person and the amount into reqVo, ready for saving. The first failing check shows a
     * dialog and returns false.
     */
    private boolean formValidate() {
        boolean res = false;
        String text = "";
        // Travellers are checked only when the trip is not chartered by car. Both lists empty is
        // one error. Otherwise adults are compared first, then children. Example: 2 adults
        // expected and 1 filled shows the adult-count message.
        if (!"BUS".equals(mTheme.tourWay)) {//不是包车
            if ((ThemeDataModel.getInstance().cusList == null || ThemeDataModel.getInstance().cusList.isEmpty())
                    && (ThemeDataModel.getInstance().cusListChild == null || ThemeDataModel.getInstance().cusListChild.isEmpty())) {
                text = "请填写完整的出游人信息!";
            } else if (ThemeDataModel.getInstance().getCurAdultNum() < reqVo.adultNum) {
                text = "请填写完整的出游人信息:该行程成人数为" + reqVo.adultNum;
            } else if (ThemeDataModel.getInstance().getCurChildNum() < reqVo.childNum) {
                text = "请填写完整的出游人信息:该行程儿童数为" + reqVo.childNum;
            }
            if (!TextUtils.isEmpty(text)) {
                showHintDialog(text);
                return res;
            }

        }
        final String email = tvTouristContacteremil.getText().toString().trim();
        final String phone = tvTouristContacterphone.getText().toString().trim();
        final String cName = tvTouristContactername.getText().toString().trim();
        final String globalCode=tvPrenum.getText().toString().trim();
        // The contact checks run in order: name, phone present, phone valid for the selected
        // country code, then email. Email may be blank but must be well formed when given.
        if (TextUtils.isEmpty(cName)) {
            text = "姓名不准为空";
        } else if (TextUtils.isEmpty(phone)) {
            // An empty phone reuses the field's hint as the message.
            text = tvTouristContacterphone.getHint().toString();
        } else if (!Utils.checkMobile(globalCode, phone)) {
            text = "请填写正确的手机号";
        } else if (!TextUtils.isEmpty(email) && !BaseUtils.isEMail(email)) { //如果email不为空并且格式不对
            text = "请填写正确的邮箱";
        }

        if (!TextUtils.isEmpty(text)) {
            showHintDialog(text);
            return res;
        } else {
            // Adults come before children in the merged list handed to the request.
            if (!"BUS".equals(mTheme.tourWay)) {//不是包车
                ArrayList<CustomerAx> allCustomers = new ArrayList<>();
                if (ThemeDataModel.getInstance().cusList != null)
                    allCustomers.addAll(ThemeDataModel.getInstance().cusList);
                if (ThemeDataModel.getInstance().cusListChild != null)
                    allCustomers.addAll(ThemeDataModel.getInstance().cusListChild);
                reqVo.customerList = reqVo.setCustomerListFromAx(allCustomers);
            }
            reqVo.linkManList = reqVo.setSingleLinkman(email, cName, globalCode,phone);
            // The amount is recomputed here rather than cached, so it matches the room counter at
            // the moment of submission.
            reqVo.amount = calPrice();
            res = true;
        }
        return res;
    }


    /**
     * A single dialog is reused, with only its text replaced. Empty text shows nothing.
     */
    private void showHintDialog(String text) {
        if (TextUtils.isEmpty(text)) return;
        if (mDialogConfirm == null)
            mDialogConfirm = new DialogConfirm(this, "提示", text, "知道了");
        else
            mDialogConfirm.setContent(text);
        mDialogConfirm.show();
    }

    //展示价格收费详情
    private void showPriceWindow(View v) {
        // The rows are rebuilt first. The adapter holds the same priceDetailItems list, which is
        // cleared and refilled in place, so a later call only needs to notify it.
        initPriceDetails();
        // The popup is built once and covers the whole screen. Tapping its background dismisses
        // it, and dismissing flips the arrow back down.
        if (this.priceWindow == null) {
            priceWindow = new PopupWindow();
            View layout = LayoutInflater.from(this).inflate(R.layout.view_order_detail, null);
            priceWindow.setFocusable(true);
            priceWindow.setTouchable(true);
            priceWindow.setOutsideTouchable(true);
            /*
             * 设置弹窗的大小 PopupWindow 生成需要设成 MATCH_PARENT 或者是具体的高，才能充满
			 */
            priceWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            priceWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            ListView lv_price = (ListView) layout.findViewById(R.id.lv_price);
            mPriceAdapter = new PriceAdapter(this, priceDetailItems);
            lv_price.setAdapter(mPriceAdapter);
            priceWindow.setContentView(layout);

            /*
             * 设置弹窗隐藏时要改变的
             */

            priceWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ivTotalPrice.setImageResource(R.mipmap.down_gray2);
                }
            });

            layout.measure(0, 0);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    priceWindow.dismiss();
                }
            });

        } else {
            mPriceAdapter.notifyDataSetChanged();
        }

        ivTotalPrice.setImageResource(R.drawable.up);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // The arrow turns up while the popup is showing. The popup is anchored at the screen's
        // top-left because it fills the screen.
        priceWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Mirrors calPrice as display rows. A small group gets one row with count 0. A car trip gets
     * cars plus rooms. A per-person trip gets adults and children, each listed only when its count
     * is above 0. Rooms are listed only when the counter is above 0.
     */
    private void initPriceDetails() {
        priceDetailItems.clear();
        List<PriceDetailItem> list = new ArrayList<>();
        if (!"0".equals(reqVo.smallConsultId)) {//小包团
            PriceDetailItem item = new PriceDetailItem();
            item.name = "小包团总价";
            item.price = smallPrice;
            item.count = 0;
            item.unit = "";
            list.add(item);
        } else {//通程
            if ("BUS".equals(mTheme.tourWay)) {
                PriceDetailItem item = new PriceDetailItem();
                item.name = "车辆数量";
                item.price = carPrice;
                item.count = reqVo.carNum;
                item.unit = "辆";
                list.add(item);

                PriceDetailItem item3;
                int roomNum = Integer.parseInt(tvRoomNum.getText().toString());
                if (roomNum > 0) {
                    item3 = new PriceDetailItem();
                    item3.name = "单房差";
                    item3.price = roomPrice;
                    item3.count = roomNum;
                    item3.unit = "人";
                    list.add(item3);
                }
            } else {

                if (reqVo.adultNum > 0) {
                    PriceDetailItem item = new PriceDetailItem();
                    item.name = "成人";
                    item.price = adultPrice;
                    item.count = reqVo.adultNum;
                    item.unit = "人";
                    list.add(item);
                }
                if (reqVo.childNum > 0) {
                    PriceDetailItem item = new PriceDetailItem();
                    item.name = "儿童";
                    item.price = childPrice;
                    item.count = reqVo.childNum;
                    item.unit = "人";
                    list.add(item);
                }

                PriceDetailItem item;
                int roomNum = Integer.parseInt(tvRoomNum.getText().toString());
                if (roomNum > 0) {
                    item = new PriceDetailItem();
                    item.name = "单房差";
                    item.price = roomPrice;
                    item.count = roomNum;
                    item.unit = "人";
                    list.add(item);
                }
            }
        }
        priceDetailItems.addAll(list);
    }


    /**
     * Runs on every resume, so the person views are redrawn from the shared data each time this
     * screen returns to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        showTourist();
    }

    /**
     * Hides the adult or child block when the request has none of that kind.
     */
    public void showTourist() {
        adultView.setVisibility(reqVo.adultNum > 0 ? View.VISIBLE : View.GONE);
        childView.setVisibility(reqVo.childNum <= 0 ? View.GONE : View.VISIBLE);
        adultView.notifyDataChange();
        childView.notifyDataChange();
    }

    /**
     * Opens the country-code picker with the current code selected. A non-null choice replaces the
     * code and resets the phone length cap with the same 11/15 rule as initFormData.
     */
    @OnClick(2131558902)
    public void onPrenumClick(View v) {
        String prenum=tvPrenum.getText().toString();
        final GlobalCodeDialog globalCodeDialog = new GlobalCodeDialog(this, prenum, new GlobalCodeDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(String result) {
                if (result != null) {
                    tvPrenum.setText(result);
                    int length=TextUtils.equals(result,"+86")?11:15;
                    tvTouristContacterphone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});//设置EditText的显示长度
                }
            }
        });
        globalCodeDialog.show();
    }


    /**
     * Shows the price breakdown popup over the title bar.
     */
    @OnClick(2131558907)
    public void onPriceClick(View v) {
        showPriceWindow(vTitle);
    }

    /**
     * Lowers the extra-room count without going below 0. It then recolours the counter, refreshes
     * the total and stores the count in reqVo.
     */
    @OnClick(R.id.iv_sub)
    public void roomMinus(View v) {
        int num = Integer.parseInt(tvRoomNum.getText().toString().trim());
        if (num >= 1) {
            num--;
            changeColor(num, tvRoomNum);
            tvRoomNum.setText(String.valueOf(num));
            calPrice();
            reqVo.singleRoomNum = num;
        }
    }

    /**
     * The room count is capped at seats times cars for a car trip, and at the adult count
     * otherwise. Example: 7 seats and 2 cars allow up to 14 rooms. At the cap, a toast is shown
     * instead.
     */
    @OnClick(R.id.iv_add)
    public void roomAdd(View v) {
        int num = Integer.parseInt(tvRoomNum.getText().toString().trim());
        int perNum;
        if ("BUS".equals(mTheme.tourWay))
            perNum = carSeat * reqVo.carNum;
        else
            perNum = reqVo.adultNum;
        if (num < perNum) {
            num++;
            changeColor(num, tvRoomNum);
            tvRoomNum.setText(String.valueOf(num));
            calPrice();
            reqVo.singleRoomNum = num;
        } else {
            ToastUtil.showMid(this, "亲，不能再加啦");
        }
    }

    @OnClick(R.id.iv_back)
    public void onBackClick(View v) {
        finish();
    }

    @OnClick(R.id.view_add)
    public void onAddEtyClick(View v) {
    }

    @OnClick(R.id.rl_add_tourist)
    public void onAddClick(View v) {
    }


    /**
     * Sends the order with request code 1 only after formValidate has filled reqVo.
     */
    @OnClick(R.id.tv_submit)
    public void onSubmit(View v) {
        if (formValidate()) {
            showLoadingDialog();
            ToNetZhuTi.getInstance().saveThemeOrder(ThemeOrderActivity.this, 1, reqVo, mHttpListener);
        }
    }

    /**
     * A counter above 0 gets a green background with white text. At 0 it gets white with dark
     * text.
     */
    private void changeColor(int num, TextView tvNum) {
        tvNum.setBackgroundColor(num > 0 ? Color.parseColor("#23b990") : Color.WHITE);
        tvNum.setTextColor(num <= 0 ? Color.parseColor("#333333") : Color.WHITE);
    }


    /**
     * Code 1 is the order save. A resultCode of 0 means the order was rejected and its message is
     * shown. Any other code opens the order-info action with the order id, number, type and
     * amount, then closes this screen. Code 2 is the theme fetch, and it finishes the setup that
     * getData put off.
     */
    HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            dismissLoadingDialog();
            LogUtils.d("请求结果:", response.get());
            if (what == 1) {
                ThemeOrderResult result = GsonUtils.fromJson(response.get(), ThemeOrderResult.class);
                if (result != null && result.data != null) {
                    if (result.data.resultCode == 0) {
                        ToastUtil.show(ThemeOrderActivity.this, TextUtils.isEmpty(result.data.resultMessage) ? "数据异常，请稍后再试" : result.data.resultMessage);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("open.orderinfo.action");
                        intent.putExtra("orderId", result.data.orderId);
                        intent.putExtra("orderNo", result.data.orderNo);
                        intent.putExtra("orderType", Tags.OrderTypeZhuTi);
                        intent.putExtra("totalPrice", result.data.amount);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    ToastUtil.show(ThemeOrderActivity.this, "网络异常，请稍后再试");
                }
            } else if (what == 2) {
                // An unparsable theme goes to the error handling, and the screen is never priced
                // or filled.
                mTheme = GsonUtils.fromJson(response.get(), ThemeVo.class);
                if (mTheme == null) {
                    CheckUtil.onError(true, ThemeOrderActivity.this);
                } else {
                    calPrice();
                    initViews();
                }
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // On failure the loading dialog is closed and the error is logged. A failed theme query
            // runs the error handling. The form stays as it was, so the user can submit again.
            dismissLoadingDialog();
            LogUtils.d("请求错误:", exception.getMessage());
            if (what == 2) {
                CheckUtil.onError(true, ThemeOrderActivity.this);
            }
        }
    };

    //dp px 转化
    private int dp2px(int dp) {
        // Converts density-independent pixels to pixels for the current screen. For example, 70dp
        // becomes 140px at density 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Both callbacks open the traveller picker with the expected adult and child counts and the
     * requested type.
     */
    @Override
    public void jump(View view, String type) {
        SelectTouristActivity2.startActivity(this, reqVo.adultNum, reqVo.childNum, type);
    }

    /**
     * Identical to jump, so adding and editing lead to the same picker.
     */
    @Override
    public void add(View view, String type) {
        SelectTouristActivity2.startActivity(this, reqVo.adultNum, reqVo.childNum, type);
    }
}
