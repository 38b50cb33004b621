/*
 * Runs the order form for a weekend activity: it reads an activity id and a JSON price entry from
 * the launch intent, requests the activity detail, pre-fills the contact fields and lets the user
 * choose a set count and participants before submitting. Both network calls share mHttpListener
 * and are told apart by their request codes (1 for the detail, 2 for the order). Participants live
 * in the singleton WeekendDataModel cusList, which is cleared in onCreate, filled by
 * ChooseMemberActivity, shown through OrderMemberAdapter and read back in onResume. setNum,
 * mPriceVo.pricePeople and mPriceVo.leftStocks together set how many participants are needed and
 * how many sets can be ordered. A keyboard listener and the delay Handler scroll the page so the
 * remarks field stays visible while typing.
 */
package com.pelvobex.tribe.weekend.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.weekend.adapter.OrderMemberAdapter;
import com.pelvobex.tribe.weekend.base.BaseActivity;
import com.pelvobex.tribe.weekend.bean.CustomerAx;
import com.pelvobex.tribe.weekend.bean.StockPriceVo;
import com.pelvobex.tribe.weekend.bean.WeekendDataModel;
import com.pelvobex.tribe.weekend.bean.WeekendModel;
import com.pelvobex.tribe.weekend.bean.WeekendOrderReturnVo;
import com.pelvobex.tribe.weekend.bean.req.WeekendOrderReqVo;
import com.pelvobex.tribe.weekend.http.ToNetWeekend;
import com.pelvobex.tribe.weekend.ui.view.DialogConfirm;
import com.pelvobex.highttrain.ui.widget.swipemenulistview.SwipeMenu;
import com.pelvobex.highttrain.ui.widget.swipemenulistview.SwipeMenuCreator;
import com.pelvobex.highttrain.ui.widget.swipemenulistview.SwipeMenuItem;
import com.pelvobex.highttrain.ui.widget.swipemenulistview.SwipeMenuListView;
import com.pelvobex.tribe.weekend.util.CharLengthFilter;
import com.pelvobex.tribe.weekend.util.DateUtil;
import com.pelvobex.tribe.weekend.util.KeyboardUtil;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.race.widget.GlobalCodeDialog;
import com.yolanda.nohttp.rest.Response;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WeekendOrderActivity extends BaseActivity {

    @BindView(R.id.tv_actitiy_title)
    TextView tvActivityTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_merchant)
    TextView tvMerchant;
    @BindView(R.id.tv_place)
    TextView tvPlace;
    @BindView(R.id.tv_setnum)
    TextView tvSetNum;

    @BindView(R.id.et_tourist_contacterphone)
    EditText tvTouristContacterphone;
    @BindView(R.id.et_tourist_contactername)
    EditText tvTouristContactername;
    @BindView(R.id.listview)
    SwipeMenuListView lvMember;
    @BindView(R.id.prl_add_tourist_empty)
    View vAddTouristEmpty;
    @BindView(R.id.prl_add_tourist)
    View vAddTourist;

    @BindView(R.id.v_title)
    View vTitle;
    @BindView(R.id.prl_add_tourist_button)
    View vAddTouristButton;

    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_allprice)
    TextView tvAllPrice;
    @BindView(R.id.iv_total_price)
    ImageView ivTotalPrice;

    @BindView(R.id.tv_prenum)
    TextView tvPrenum;
    @BindView(R.id.tv_order_count)
    TextView tvMemberCount;
    @BindView(R.id.et_words)
    EditText etWords;
    @BindView(R.id.tv_words_count)
    TextView tvWordsCount;
    @BindView(R.id.sv_main)
    ScrollView sv_main;
    @BindView(R.id.v_padding_bottom)
    View v_padding_bottom;
    @BindView(R.id.prl_order_bar)
    View prl_order_bar;

    /**
     * Stays null until the detail response (code 1) arrives, so showButtonLayout and validate
     * check it before using it.
     */
    WeekendModel.ActivityVo mActivityVo;
    /**
     * Parsed from the launch intent; its price, pricePeople (participants per set), leftStocks and
     * priceId drive the totals, limits and the order request.
     */
    StockPriceVo mPriceVo;
    int activityId;
    /**
     * Set by onViewTouched; it stays 0 until a field is touched, and the Handler only acts when it
     * matches the remarks field.
     */
    int currentEtId;            //当前获取焦点的输入框

    int preId = 1;
    /**
     * Number of sets ordered, starting at 1; it is copied into tvSetNum and tvCount on each
     * change, and showButtonLayout reads it back from tvSetNum.
     */
    int setNum = 1;
    /**
     * Created only in initSwipeMenu, which runs only when the activity needs participants, so
     * other code must allow for it being null.
     */
    OrderMemberAdapter mAdapter;
    /**
     * Three-step chain started when the keyboard shows: message 0 checks whether the remarks field
     * was touched last, shows the bottom padding and hides the order bar. Message 1 follows 50 ms
     * later and scrolls to the bottom, and message 2 follows another 50 ms later and focuses the
     * field again. The delays give the layout time to apply the visibility change before each
     * step.
     */
    Handler delay = new Handler(){
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            if(msg.what == 0){
                if(currentEtId != 0){
                    if(currentEtId == etWords.getId()){
                        v_padding_bottom.setVisibility(View.VISIBLE);
                        prl_order_bar.setVisibility(View.GONE);
                        delay.sendEmptyMessageDelayed(1, 50);
                    }
                }
            }else if(msg.what == 1){
                sv_main.fullScroll(View.FOCUS_DOWN);
                if(currentEtId == etWords.getId()){
                    delay.sendEmptyMessageDelayed(2, 50);
                }

            }else{
                etWords.requestFocus();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekend_order);
        ButterKnife.bind(this);
        // The list is shared through a singleton, so it is cleared here to keep participants from
        // an earlier order out of this one; the adapter later wraps this same list object.
        WeekendDataModel.getInstance().cusList.clear();
        getIntentData();
        KeyboardUtil.getInstance().setListener(this, new KeyboardUtil.OnKeyboardListener() {
            @Override
            public void onKeyboardShow(int height) {
                delay.sendEmptyMessageDelayed(0, 0);
            }

            @Override
            public void onKeyboardHide(int height) {
                // Undoes the layout change made by message 0, whichever field had focus.
                v_padding_bottom.setVisibility(View.GONE);
                prl_order_bar.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every resume, because ChooseMemberActivity changes the shared participant
        // list while this screen is paused.
        initViews();
    }

    private SwipeMenuCreator deleteCreator = new SwipeMenuCreator() {

        // Adds one red delete item to each row's swipe menu, 70 dp wide and as tall as the row.
        @Override
        public void create(SwipeMenu menu) {
            // create "delete" item
            SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
            // set item background
            deleteItem.setBackground(new ColorDrawable(Color.parseColor("#f2613f")));
            // set item width
            deleteItem.setWidth(dp2px(70));
            deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            deleteItem.setTitle("删除");
            deleteItem.setTitleSize(18);
            deleteItem.setTitleColor(Color.WHITE);
            // add to menu
            menu.addMenuItem(deleteItem);
        }
    };

    /**
     * The adapter wraps the same list object held by WeekendDataModel, so removing from that list
     * and calling notifyDataSetChanged is enough to update the rows. The row's delete button only
     * opens the swipe menu; the actual removal happens in the menu item click.
     */
    private void initSwipeMenu() {
        // step 1. create a MenuCreator
        lvMember.setMenuCreator(deleteCreator);
        mAdapter = new OrderMemberAdapter(getContext(), WeekendDataModel.getInstance().cusList, new OrderMemberAdapter.OnBtnDelClick() {
            @Override
            public void onDelBtnClickListener(int position, CustomerAx bean) {
                lvMember.smoothOpenMenu(position);// open
            }
        });
        // step 2. listener item click event
        lvMember.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Bounds check so a stale position cannot remove the wrong entry or throw.
                if (WeekendDataModel.getInstance().cusList.size() > position) {
                    WeekendDataModel.getInstance().cusList.remove(position);
                    mAdapter.notifyDataSetChanged();
                    // Shows the add button again and updates the count label after a removal.
                    showButtonLayout();
                }
            }
        });
        lvMember.setAdapter(mAdapter);
    }

    private void initViews() {
        showButtonLayout();
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    /**
     * Hides both participant areas when the detail or price is missing or no participants are
     * needed. Otherwise the required count is setNum times pricePeople: with 2 sets of 3 people it
     * is 6, the add button hides at exactly 6 members, and the label reads "(已添加4/6)" with 4
     * members.
     */
    private void showButtonLayout() {
        if (mActivityVo == null || mPriceVo == null || mActivityVo.isNeed == 0) {
            vAddTouristEmpty.setVisibility(View.GONE);
            vAddTourist.setVisibility(View.GONE);
        } else {
            int size = WeekendDataModel.getInstance().cusList.size();
            // tvSetNum must always hold a plain integer, or parseInt throws; the minus and plus
            // handlers keep it in sync with setNum.
            setNum = Integer.parseInt(tvSetNum.getText().toString().trim());
            vAddTouristEmpty.setVisibility(size == 0 ? View.VISIBLE : View.GONE);
            vAddTourist.setVisibility(size != 0 ? View.VISIBLE : View.GONE);
            vAddTouristButton.setVisibility(size == (setNum * mPriceVo.pricePeople) ? View.GONE : View.VISIBLE);
            tvMemberCount.setText(" (已添加" + size + "/" + setNum * mPriceVo.pricePeople + ")");
        }
    }

    //价格变化点击显示小窗
    private PopupWindow priceWindow = null;
    private TextView tvPrice;
    /**
     * The window is built once and reused; later calls only rewrite the price line, because setNum
     * may have changed since it was built.
     */
    private void showPriceWindow(View view) {
        if (priceWindow == null) {
            priceWindow = new PopupWindow();
            View contentView = LayoutInflater.from(this).inflate(R.layout.view_weekend_order_detail, null);
            TextView tvName = (TextView) contentView.findViewById(R.id.tv_name);
            tvPrice = (TextView) contentView.findViewById(R.id.tv_price);
            if (mPriceVo != null) {
                tvName.setText(mPriceVo.priceName);
                // For example, a price of 88.5 with setNum 2 shows "¥88.50 X 2".
                tvPrice.setText("¥" + new DecimalFormat("#0.00").format(mPriceVo.price) + " X " + setNum);
            }
            priceWindow.setFocusable(true);
            priceWindow.setTouchable(true);
            priceWindow.setOutsideTouchable(true);
            priceWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            priceWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            priceWindow.setContentView(contentView);
            priceWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Puts back the down arrow, pairing with the up arrow that is set just before
                    // the window shows.
                    ivTotalPrice.setImageResource(R.mipmap.down_gray2);
                }
            });
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The content fills the screen, so a tap anywhere on it closes the window.
                    priceWindow.dismiss();
                }
            });
        } else {
            if (mPriceVo != null) {
                tvPrice.setText("¥" + new DecimalFormat("#0.00").format(mPriceVo.price) + " X " + setNum);
            }
        }
        ivTotalPrice.setImageResource(R.mipmap.up);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Shown full screen at the top-left corner over the given view's window.
        priceWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
    }


    /**
     * Converts density-independent pixels to whole pixels, dropping the fraction: for example, 70
     * dp at density 2.0 gives 140.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * priceVoJson must be a serialized StockPriceVo; the extra keys must match those read in
     * getIntentData.
     */
    public static void startActivity(Context context,int activityId,String priceVoJson){
        Intent orderIntent = new Intent(context,WeekendOrderActivity.class);
        orderIntent.putExtra("activityId",activityId);
        orderIntent.putExtra("priceVo",priceVoJson);
        context.startActivity(orderIntent);
    }

    private void getIntentData(){
        // Defaults to -1, so a missing id fails the positive check below.
        activityId = getIntent().getIntExtra("activityId",-1);
        String json = getIntent().getStringExtra("priceVo");
        mPriceVo = GsonUtils.fromJson(json, StockPriceVo.class);
        // Only a positive id and a price JSON that parses lead to the detail request and form
        // setup; anything else goes to onError with the data-error message.
        if(activityId > 0 && mPriceVo != null){
            loadData();
            initFormData();
        }else {
            onError(true,"数据异常");
        }
    }

    private void loadData(){
        showLoadingDialog();
        // Request code 1 sends this response to the detail branch of mHttpListener.
        ToNetWeekend.getInstance().getActivityDetail(getContext(),activityId,"",1,mHttpListener);
    }

    /**
     * Pre-fills the contact fields from stored user data and sets the input limits. setFilters
     * replaces any earlier filters, so the phone field keeps only its length filter, and the
     * remarks field allows 100 characters, with CharLengthFilter updating tvWordsCount.
     */
    private void initFormData(){
        InputFilter emojiFilter = Utils.getEmojiFilter(getActivity());
        String mobile = Utils.getMobile(this);
        if (!TextUtils.isEmpty(mobile))
            tvTouristContacterphone.setText(mobile);
        String userName = Utils.getRealName(this);
        if (!TextUtils.isEmpty(userName))
            tvTouristContactername.setText(userName);
        String nationalCode = Utils.getNationalCode(this);
        if (!TextUtils.isEmpty(nationalCode)) {
            tvPrenum.setText(nationalCode);
            // A +86 prefix allows 11 digits and any other prefix allows 15, the same rule the
            // country picker applies.
            int length = TextUtils.equals(nationalCode,"+86")?11:15;
            tvTouristContacterphone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        }
        tvTouristContactername.setFilters(new InputFilter[]{emojiFilter});
        etWords.setFilters(new InputFilter[]{emojiFilter, new CharLengthFilter(getContext(), 100, tvWordsCount)});
    }

    /**
     * Runs only after the detail response has set mActivityVo. actimeType 2 shows the price date
     * with optional open and end times (for example "date 09:00 - 17:00"), 1 shows "opentime 至
     * endtime", and 0 shows setTimeStr; any other value leaves tvTime as it is.
     */
    private void bindData(){
        tvActivityTitle.setText(mPriceVo.priceName);
        if(mActivityVo.actimeType == 2){
            String date = DateUtil.getShowDateWithYear(mPriceVo.priceDate);
            if(date == null){
                // StringBuffer cannot be built from a null String, so a date that fails to format
                // becomes empty.
                date = "";
            }
            StringBuffer buffer = new StringBuffer(date);
            if(!TextUtils.isEmpty(mActivityVo.cycOpenTime)){
                buffer.append(" " + mActivityVo.cycOpenTime);
            }
            if(!TextUtils.isEmpty(mActivityVo.cycEndTime)){
                // The dash is added only when both times are present, so an end time alone appears
                // without a separator.
                if(!TextUtils.isEmpty(mActivityVo.cycOpenTime)){
                    buffer.append(" - ");
                }
                buffer.append(mActivityVo.cycEndTime);
            }
            tvTime.setText(buffer.toString());
        }else if(mActivityVo.actimeType == 1){
            tvTime.setText(mActivityVo.opentime + " 至 " + mActivityVo.endtime);
        }else if(mActivityVo.actimeType == 0){
            tvTime.setText(mActivityVo.setTimeStr);
        }
        tvMerchant.setText(mActivityVo.merchantName);
        tvPlace.setText(mActivityVo.cityName + mActivityVo.areaName + mActivityVo.address);
        // Only activities that need participants get the list and adapter; without this, mAdapter
        // stays null.
        if(mActivityVo.isNeed == 1){
            initSwipeMenu();
            vAddTouristEmpty.setVisibility(View.VISIBLE);
        }
    }

    @OnTouch({R.id.et_words,R.id.et_tourist_contactername,R.id.et_tourist_contacterphone})
    public boolean onViewTouched(View view){
        // Returning false lets the touch carry on as usual, so the field still gets focus and its
        // click.
        currentEtId = view.getId();
        return false;
    }

    @OnClick({R.id.ib_back,R.id.tv_declare,R.id.iv_minus,R.id.iv_add, R.id.prl_add_tourist_button, R.id.prl_add_tourist_empty_button,
            R.id.prl_prenum, R.id.pll_allprice,R.id.tv_order
    ,R.id.et_words, R.id.et_tourist_contactername, R.id.et_tourist_contacterphone})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.ib_back) {
            finish();
        }else if (i == R.id.tv_declare) {
            WeekendDeclareActivity.startActivity(getContext());
        } else if (i == R.id.iv_minus) {
            // The count never drops below 1. If members now exceed the new capacity, only the
            // first ones are kept: with 2 people per set, going from 3 sets to 2 with 5 members
            // keeps the first 4.
            if(setNum>1){
                setNum--;
                tvSetNum.setText(String.valueOf(setNum));
                tvCount.setText(String.valueOf(setNum));
                int memberSize = WeekendDataModel.getInstance().cusList.size();
                if(memberSize > setNum*mPriceVo.pricePeople){
                    List<CustomerAx> cusList = new ArrayList<>();
                    // subList is a view backed by the shared list, so it is copied before that
                    // list is cleared and refilled.
                    cusList.addAll(WeekendDataModel.getInstance().cusList.subList(0,setNum*mPriceVo.pricePeople));
                    WeekendDataModel.getInstance().cusList.clear();
                    WeekendDataModel.getInstance().cusList.addAll(cusList);
                    mAdapter.notifyDataSetChanged();
                }
                showButtonLayout();
                showOrderPrice();
            }
        } else if (i == R.id.iv_add) {
            //判读库存
            if(mPriceVo.leftStocks > setNum){
                setNum++;
                tvSetNum.setText(String.valueOf(setNum));
                tvCount.setText(String.valueOf(setNum));
                showButtonLayout();
                showOrderPrice();
            }else {
                showToast("不能再加了");
            }
        } else if (i == R.id.prl_add_tourist_button || i == R.id.prl_add_tourist_empty_button) {
            // Passes the set count and people per set so the chooser knows how many participants
            // are needed; its choices come back through the shared list, which onResume picks up.
            ChooseMemberActivity.startActivity(getContext(),setNum,mPriceVo.pricePeople);
        } else if (i == R.id.prl_prenum) {
            String code = tvPrenum.getText().toString();
            final GlobalCodeDialog globalCodeDialog = new GlobalCodeDialog(this, code, new GlobalCodeDialog.ButtonClickListener() {
                @Override
                public void onButtonClick(String country) {
                    // Only a non-null choice changes the prefix and the phone length limit.
                    if (country != null) {
                        tvPrenum.setText(country);
                        int length = TextUtils.equals(country,"+86")?11:15;
                        tvTouristContacterphone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
                    }
                }
            });
            globalCodeDialog.show();
        } else if(i == R.id.pll_allprice){//显示套餐详情
            // Opened against vTitle, though the window fills the screen.
            showPriceWindow(vTitle);
        } else if (i == R.id.tv_order) {
            // validate returns null after showing a dialog for any failed check, so no request is
            // sent in that case.
            WeekendOrderReqVo vo = validate();
            if(vo != null){
                showLoadingDialog();
                ToNetWeekend.getInstance().saveWeekOrder(getContext(), 2, vo, mHttpListener);
            }
        }

    }

    /**
     * Checks, in order: the detail is loaded, the contact name is non-empty, the phone is
     * non-empty and valid for the selected prefix, and, when participants are needed, there are
     * enough members. If the detail is not loaded it returns null without any dialog.
     */
    private WeekendOrderReqVo validate(){
        WeekendOrderReqVo vo = null;
        if(mActivityVo != null){
            String contactername = tvTouristContactername.getText().toString().trim();
            if (TextUtils.isEmpty(contactername)) {
                new DialogConfirm(getContext(),"提示","请输入联系人姓名","知道了").show();
            } else {
                String phone = tvTouristContacterphone.getText().toString().trim();
                String code = tvPrenum.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    new DialogConfirm(getContext(),"提示","请输入联系人手机号","知道了").show();
                } else if (!Utils.checkMobile(code, phone)) {
                    new DialogConfirm(getContext(),"提示","手机号格式有误","知道了").show();
                } else {
                    if(mActivityVo.isNeed == 1){
                        int memberSize = WeekendDataModel.getInstance().cusList.size();
                        // Only a shortfall is rejected here, since the minus handler trims any
                        // excess. With 2 sets of 3 people and 4 members, the alert says 6 are
                        // needed and 2 are missing.
                        if(memberSize < setNum*mPriceVo.pricePeople){
                            String alert = "您总共添加"+setNum+"份套餐，需添加"+setNum*mPriceVo.pricePeople+"个参与人，目前还差"+(setNum*mPriceVo.pricePeople - memberSize)+"人";
                            new DialogConfirm(getContext(),"提示",alert,"知道了").show();
                            return vo;
                        }
                    }
                    vo = new WeekendOrderReqVo();
                    vo.eventId = activityId;
                    vo.linkManList = vo.setSingleLinkman("",contactername,code,phone);
                    vo.customerList = vo.setCustomerListFromAx(WeekendDataModel.getInstance().cusList);
                    vo.remark = etWords.getText().toString().trim();
                    vo.priceId = mPriceVo.priceId;
                    // isNeed is sent as a string, while the count and ids are sent as numbers.
                    vo.isNeed = ""+mActivityVo.isNeed;
                    vo.num = setNum;
                    vo.priceDate = mPriceVo.priceDate;
                }
            }
        }
        return vo;
    }



    /**
     * Handles both requests by code: 1 binds the activity detail, 2 handles the saved order. An
     * exception thrown while handling either one is logged and reported with onError(false).
     */
    private HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException{
            LogUtils.d("请求结果:",response.get());
            try {
                if (what == 1) {
                    dismissLoadingDialog();
                    WeekendModel model = GsonUtils.fromJson(response.get(),WeekendModel.class);
                    if (model != null && model.activityVo != null) {
                        mActivityVo = model.activityVo;
                        bindData();
                        showOrderPrice();
                    } else {
                        String msg = "";
                        // When the body does not parse into a usable activity, the message shown
                        // comes from the raw JSON's retmsg field.
                        JSONObject jo = new JSONObject(response.get());
                        if (jo != null) {
                            msg = jo.optString("retmsg");
                        }
                        onError(false, msg);
                    }
                }else if(what == 2){
                    dismissLoadingDialog();
                    WeekendOrderReturnVo model = GsonUtils.fromJson(response.get(),WeekendOrderReturnVo.class);
                    // Success is recognised only by retmsg being exactly "success".
                    if(model != null && TextUtils.equals(model.retmsg,"success")){
                        // A zero or negative price skips payment: the success screen is loaded by
                        // class name, and if that fails the error is only printed. Any positive
                        // price opens the order-info screen through an implicit action, passing
                        // the order id, order number, type 22 and amount.
                        if(mPriceVo.price <= 0){//零元支付
                            try{
                                String clzssName = "com.pelvobex.cn.ui.activity.PaySuccessActivity";
                                Class<?> aClass = Class.forName(clzssName);
                                Intent intent = new Intent(WeekendOrderActivity.this, aClass);
                                intent.putExtra("orderId",model.data.orderId );
                                intent.putExtra("orderType", 22);
                                startActivity(intent);
                            }catch(Exception e){
                               e.printStackTrace();
                            }
                        }else{
                            Intent intent = new Intent();
                            intent.setAction("open.orderinfo.action");
                            intent.putExtra("orderId",model.data.orderId);
                            intent.putExtra("orderNo",model.data.orderNo);
                            intent.putExtra("orderType",22);
                            intent.putExtra("totalPrice",model.data.amount);
                            startActivity(intent);
                        }
                        // The form closes after any successful save, whichever screen was opened.
                        finish();
                    }else{
                        onError(false,model.retmsg);
                    }
                }
            } catch (Exception e) {
                LogUtils.d("testlog", e.getMessage());
                onError(false);
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // Shared by both requests, so the loading dialog is dismissed here before the error is
            // reported.
            dismissLoadingDialog();
            LogUtils.d("请求错误:", exception.getMessage());
            onError(true);
        }
    };

    private void showOrderPrice(){
        if(mPriceVo != null){
            // The total is the unit price times setNum, formatted to two decimals: 88.5 times 3
            // shows "¥265.50".
            String priceStr = "¥" + new DecimalFormat("#0.00").format(mPriceVo.price*setNum);
            tvAllPrice.setText(priceStr);
        }
    }
}
