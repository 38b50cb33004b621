/*
 * Fills each row of an order list with one order's type, title, status, amount, description lines
 * and action buttons, choosing the text and layout from the order's type and refund state. getView
 * binds a recycled row through a ViewHolder and calls setDescription, setBtn and setTogetherBtn,
 * then attaches click handlers. A click on the main button either starts payment through gotoPay
 * or opens the order's refund or detail page. Two fields carry the clicked order's extra view data
 * from the click handler into gotoPay and are cleared after a successful start. A confirm button
 * on recharge orders posts a JSON body through sureOrder and redraws the list when the server
 * reports success.
 */
package com.pelvobex.huzhu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvobex.huzhu.R;
import com.pelvobex.huzhu.activity.me.MeOrderActivity;
import com.pelvobex.huzhu.bean.OrderListInfo;
import com.pelvobex.huzhu.bean.SureOrderInfo;
import com.pelvobex.huzhu.http.ToNetHuZhu;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows are bound from mDataList by position; the list is read live on every call, so changes to it
 * show only after notifyDataSetChanged.
 */
public class OrderDetail1Adapter extends BaseAdapter {
    /**
     * Numeric order type codes sent as the "orderType" extra to the payment screen; gotoPay also
     * tests 12, 13 and 18 as plain literals, so those values must match OrderTypeWeb,
     * OrderTypeReward and OrderTypeRechargeCard.
     */
    public static final int OrderTypeRoute = 1;
    public static final int OrderTypeCar = 2;
    public static final int OrderTypeHotel = 3;
    public static final int OrderTypeWeekend = 4;
    public static final int OrderTypePlane = 5;
    public static final int OrderTypeTicket = 6;
    public static final int OrderTypeWeb = 12;
    public static final int OrderTypeReward = 13;
    public static final int OrderTypeHighTrain = 14;
    public static final int OrderTypeVisa = 15;
    public static final int OrderTypeWifi = 16;
    public static final int OrderTypeZhuti = 17;
    public static final int OrderTypeRechargeCard = 18;
    public static final int OrderTypePartner = 38;

    private Activity mActivity;
    private ArrayList<OrderListInfo.DataList> mDataList;
    /**
     * Set only when an INTELL order waiting for payment is clicked, and read by gotoPay to add
     * lineId and dayNum to the payment intent.
     */
    private OrderListInfo.AppOrderListIntellView mCurrentIntellView;

    /**
     * Set only when a HIGH order waiting for payment is clicked, and read by gotoPay to build the
     * highOrderName extra.
     */
    private OrderListInfo.AppOrderListHighView mCurrentHighView;

    /**
     * The list is kept by reference, not copied, so the caller and this adapter share the same
     * list.
     */
    public OrderDetail1Adapter(Activity fragment, ArrayList<OrderListInfo.DataList> dataLists) {
        mActivity = fragment;
        mDataList = dataLists;
    }

    @Override
    public int getCount() {
        // A null list gives an empty list view instead of an exception.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Only called for positions below getCount, so a null list is never reached here.
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a new row is inflated and its views are looked up once, and a reused
        // row gets its holder back from the tag.
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.me_order_list_item_1, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listeners created below can reach this row's order.
        final OrderListInfo.DataList dataList = mDataList.get(position);

        holder.nameType.setText(dataList.orderTypeName);

        // The title depends on the order type; HIGH and THEME rows with a null view object keep
        // whatever title the recycled row had before.
        if (TextUtils.equals(dataList.orderType, "TRANSPORT")) {
            String title = (Utils.setText(dataList.transportView.startCity) + "  "
                    + Utils.setText(dataList.transportView.rentTypeName)).trim();
            holder.title.setText(title);
        } else if (TextUtils.equals(dataList.orderType, "HIGH")) {
            if (dataList.highView != null) {

                // The ticket type name and section are joined with one space, for example "A" and
                // "B" give "A B", while an empty section gives just "A".
                String productName = dataList.highView.ticketTypeName + (TextUtils.isEmpty(dataList.highView.highSection) ? "" : (" " + dataList.highView.highSection));
                holder.title.setText(Utils.setText(productName));
            }
        } else if (TextUtils.equals(dataList.orderType, "THEME")) {
            if (dataList.themeView != null){
                // Small-group theme orders get a prefix tag in front of the product name, and only
                // the tag is drawn in the accent color.
                if (dataList.themeView.isSmall != null && dataList.themeView.isSmall.equals(1)) {
                    String TAG_SMALL_TEAM = "【小包团】";
                    String s = TAG_SMALL_TEAM + dataList.productName;
                    holder.title.setText(Utils.setTextColorInText(s, TAG_SMALL_TEAM, Color.parseColor("#F36040")));
                } else {
                    holder.title.setText(dataList.productName);
                }
            }
        }else if(TextUtils.equals(dataList.orderType, "WEEKEND")){
            holder.title.setText(dataList.productName);
            // A weekend order waiting to be used shows the verification code button, which opens
            // the code page for this order id.
            if(dataList.weekendView != null && !TextUtils.isEmpty(dataList.weekendView.boStatus) && "WEEK_WAIT_CONSUMER".equals(dataList.weekendView.boStatus)){
                holder.tv_verification_code.setVisibility(View.VISIBLE);
                holder.tv_verification_code.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MeOrderActivity.openWeekCode(mActivity, dataList.orderId);
                    }
                });
            }
        }else {
            holder.title.setText(dataList.productName);
        }

        // A refund status name, when present, takes the place of the order status name.
        holder.state.setText(TextUtils.isEmpty(dataList.refundStatusName) ? dataList.orderStatusName : dataList.refundStatusName);
        holder.orderId.setText(dataList.orderNo);

        setDescription(holder, dataList);

        // A nonzero refundId marks an order with a refund request: a successful refund shows the
        // actual refunded amount, any other refund status shows the requested amount, and orders
        // without refunds show the order amount.
        if (dataList.refundId != 0) {   // 申退款.
            if (TextUtils.equals("REFUND_SUCESS", dataList.refundStatus)) {     // 退款成功显示  实际退款金额.
                holder.money.setText("¥" + dataList.actualRefundAmount);
            } else {
                holder.money.setText("¥" + dataList.applyRefundAmount);
            }
        } else {
            holder.money.setText("¥" + dataList.amount);
        }
        // setBtn sets the label and background from the order status, then setTogetherBtn may hide
        // the same button; the order matters because setTogetherBtn is the one that decides
        // visibility.
        setBtn(holder.button, dataList.orderStatus);
        setTogetherBtn(holder.button, dataList);

        // The top divider is hidden on the first row, and the bottom divider shows only on the
        // last row.
        holder.line1.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        holder.line2.setVisibility(position == mDataList.size() - 1 ? View.VISIBLE : View.GONE);

        // Waiting-for-payment orders go to payment with the numeric code for their type; types not
        // listed here do nothing on click.
        holder.button.setOnClickListener(new View.OnClickListener() {    // 待支付时跳支付页面，否则查看详情.
            @Override
            public void onClick(View arg0) {
                if (TextUtils.equals(dataList.orderStatus, "WAIT_PAY")) {
                    if (TextUtils.equals(dataList.orderType, "INTELL")) {
                        mCurrentIntellView = dataList.intellView;
                        gotoPay(dataList.orderId, OrderTypeRoute);
                    } else if (TextUtils.equals(dataList.orderType, "HOTEL")) {
                        gotoPay(dataList.orderId, OrderTypeHotel);
                    } else if (TextUtils.equals(dataList.orderType, "TICKET")) {
                        gotoPay(dataList.orderId, OrderTypeTicket);
                    } else if (TextUtils.equals(dataList.orderType, "AIR")) {
                        gotoPay(dataList.orderId, OrderTypePlane);
                    } else if (TextUtils.equals(dataList.orderType, "WEEKEND")) {
                        gotoPay(dataList.orderId, OrderTypeWeekend);
                    } else if (TextUtils.equals(dataList.orderType, "TRANSPORT")) {
                        gotoPay(dataList.orderId, OrderTypeCar);
                    } else if (TextUtils.equals(dataList.orderType, "TOGETHER")) {
                        gotoPay(dataList.orderId, OrderTypeWeb);
                    } else if (TextUtils.equals(dataList.orderType, "REWARD")) {
                        gotoPay(dataList.orderId, OrderTypeReward);
                    } else if (TextUtils.equals(dataList.orderType, "HIGH")) {
                        mCurrentHighView = dataList.highView;
                        gotoPay(dataList.orderId, OrderTypeHighTrain);
                    } else if (TextUtils.equals(dataList.orderType, "VISA")) {
                        gotoPay(dataList.orderId, OrderTypeVisa);
                    } else if (TextUtils.equals(dataList.orderType, "WIFI")) {
                        gotoPay(dataList.orderId, OrderTypeWifi);
                    } else if (TextUtils.equals(dataList.orderType, "THEME")) {
                        gotoPay(dataList.orderId, OrderTypeZhuti);
                    } else if (TextUtils.equals(dataList.orderType, "RECHARGE")) {
                        gotoPay(dataList.orderId, OrderTypeRechargeCard);
                    }else if (TextUtils.equals(dataList.orderType, "PARTNER")) {
                        gotoPay(dataList.orderId, OrderTypePartner);
                    }

                } else{
                    // Orders with a refund request open the refund detail page, others open the
                    // general detail page.
                    if (dataList.refundId != 0) {       // 申退款
                        openRefundDetail(mActivity, dataList);
                    } else {
                        MeOrderActivity.openWebDetail(mActivity, dataList);
                    }
                }
            }
        });

        // Tapping anywhere on the row always opens details, even for orders waiting for payment.
        holder.background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataList.refundId != 0) {       // 申退款
                    openRefundDetail(mActivity, dataList);
                } else {
                    MeOrderActivity.openWebDetail(mActivity, dataList);
                }
            }
        });

        // Runs for every row, so the else branch must hide the button again on recycled rows that
        // showed it for a previous order.
        if(dataList.weekendView != null && !TextUtils.isEmpty(dataList.weekendView.boStatus) && "WEEK_WAIT_CONSUMER".equals(dataList.weekendView.boStatus)){
            holder.tv_verification_code.setVisibility(View.VISIBLE);
            holder.tv_verification_code.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MeOrderActivity.openWeekCode(mActivity, dataList.orderId);
                }
            });
        }else{
            holder.tv_verification_code.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * A TOGETHER order with a refund request keeps its button space but hides it, so row layout
     * does not shift; every other row makes the button visible again.
     */
    private void setTogetherBtn(TextView button, OrderListInfo.DataList dataList) {
        boolean bShowTogetherButton = TextUtils.equals(dataList.orderType, "TOGETHER") && dataList.refundId != 0;
        button.setVisibility(bShowTogetherButton ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * TOGETHER orders open nothing here; other types open a web page with the order id, refund id
     * and a type value in the query string.
     */
    private void openRefundDetail(Activity mActivity, OrderListInfo.DataList dataList) {
        if (!TextUtils.equals(dataList.orderType, "TOGETHER")) {
            String openUrl;
            // INTELL orders send the product type from their intellView as orderType, while other
            // types send the list order type itself.
            if (TextUtils.equals(dataList.orderType, "INTELL") && dataList.intellView != null) {
                openUrl = "https://admin.orders.example:18811/web_app/webApp/view/myorder/unsubscribeDetail.html?appFrom=android&isRefund=true&orderId="+dataList.orderId+"&refundId="+dataList.refundId+"&orderType="+dataList.intellView.productType;
            } else if (TextUtils.equals(dataList.orderType, "THEME")) {
                openUrl = "https://admin.orders.example:18811/web_app/webApp/view/myorder/unsubscribeDetail.html?appFrom=android&isRefund=true&orderId="+dataList.orderId+"&refundId="+dataList.refundId+"&orderType="+dataList.orderType;

            } else {
                openUrl = "https://admin.orders.example:18811/web_app/webApp/view/myorder/unsubscribeDetail.html?appFrom=android&isRefund=true&orderId="+dataList.orderId+"&refundId="+dataList.refundId+"&orderType="+dataList.orderType;
            }
            AiyouUtils.openWebUrl(mActivity, openUrl);
        }
    }

    /**
     * The payment activity is loaded by class name at run time; if that class is absent, the
     * exception is printed and no screen opens.
     */
    private void gotoPay(int recId, int orderTyper) {

        try {
            String className = "com.pelvobex.cn.ui.activity.OrderInfoActivity";
            Class clazz = Class.forName(className);
            Intent intent = new Intent(mActivity, clazz);
            // The id is sent as a string, for example 57 becomes "57".
            intent.putExtra("orderId", recId + "");
            // Route details are added only when the clicked order filled mCurrentIntellView before
            // this call.
            if (mCurrentIntellView != null) {
                intent.putExtra("lineId", mCurrentIntellView.lineId);
                intent.putExtra("dayNum", mCurrentIntellView.dayNum);
            }

            intent.putExtra("orderType", orderTyper);
            // Codes 12 and 13 are TOGETHER and REWARD payments, which turn off coupons and
            // deductions.
            if (orderTyper == 12 || orderTyper == 13) {
                intent.putExtra("isNeedCoupon", false);
                intent.putExtra("isNeedDiKou", false);
            }
            // Recharge card payments also turn off cash, and put the same order type code again.
            if (orderTyper == 18) {
                intent.putExtra("isNeedCoupon", false);
                intent.putExtra("isNeedDiKou", false);
                intent.putExtra("isNeedCash", false);
                intent.putExtra("orderType", OrderTypeRechargeCard);
            }
            // Same joined name as the row title, for example "A" and "B" give "A B".
            if (mCurrentHighView != null) {
                String productName = mCurrentHighView.ticketTypeName + (TextUtils.isEmpty(mCurrentHighView.highSection) ? "" : (" " + mCurrentHighView.highSection));
                intent.putExtra("highOrderName", productName);
            }

            mActivity.startActivity(intent);
            // Cleared only after a successful start so lineId, dayNum and highOrderName don't carry
            // over to the next payment of another order type.
            mCurrentIntellView = null;
            mCurrentHighView = null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called with the order status, not the order type, despite the parameter name: WAIT_PAY gets
     * a pay label on a red background, and any other status gets a details label on a green one.
     */
    private void setBtn(TextView btn, String orderType) {
        if (TextUtils.equals(orderType, "WAIT_PAY")) {
            btn.setText("立即支付");
            btn.setBackgroundResource(R.drawable.shape_new_friend_btn_red);
        } else {
            btn.setText("查看详情");
            btn.setBackgroundResource(R.drawable.shape_new_friend_btn_green);
        }
    }

    /**
     * Fills up to three description lines by order type and decides which are visible through
     * setVisiable; the confirm button is hidden first so recycled rows do not keep it.
     */
    private void setDescription(ViewHolder holder, OrderListInfo.DataList dataList) {
        holder.buttonSure.setVisibility(View.GONE);
        if (TextUtils.equals(dataList.orderType, "INTELL")) {
            String startTime = "";
            if (!TextUtils.isEmpty(dataList.intellView.startTime)) {
                // Only the first 10 characters are kept, so a 19-character timestamp is cut down
                // to its date part, while shorter values are kept whole.
                startTime = dataList.intellView.startTime.length() > 10 ? dataList.intellView.startTime.substring(0, 10) : dataList.intellView.startTime;
            }

            // A full refund is checked before a pending refund status, so a REFUND_ALL order shows
            // only the travel time line.
            if (TextUtils.equals("REFUND_ALL", dataList.orderStatus)) {
                holder.description2.setText("出游时间:  " + startTime);
                setVisiable(holder, View.GONE, View.VISIBLE, View.GONE);
            } else if (!TextUtils.isEmpty(dataList.refundStatus)) {
                holder.description1.setText("申退信息:  " + Utils.setText(dataList.intellView.content));
                holder.description2.setText("出游时间:  " + startTime);
                setVisiable(holder, View.VISIBLE, View.VISIBLE, View.GONE);
            } else {

                // The child count is added only when it is nonzero, for example 2 adults and 1
                // child list both counts, while 2 adults and 0 children list only the adults.
                if (dataList.intellView.childNum == 0) {
                    holder.description1.setText("出游人数:  " + dataList.intellView.adultNum + "成人");
                } else {
                    holder.description1.setText("出游人数:  " + dataList.intellView.adultNum + "成人," + dataList.intellView.childNum + "儿童");
                }

                holder.description2.setText("出游时间:  " + startTime);
                setVisiable(holder, View.VISIBLE, View.VISIBLE, View.GONE);
            }

        } else if (TextUtils.equals(dataList.orderType, "HOTEL")) {
            if (TextUtils.equals("REFUND_ALL", dataList.orderStatus)) {
                holder.description1.setText(dataList.hotelView.roomName);
                holder.description2.setText("申退数量:  " + dataList.hotelView.roomSize + "间");
            } else if (!TextUtils.isEmpty(dataList.refundStatus)) {
                holder.description1.setText(dataList.hotelView.roomName);
                holder.description2.setText("退房信息:  " + Utils.setText(dataList.hotelView.content));
            } else {
                holder.description1.setText(dataList.hotelView.roomName + "        " + dataList.hotelView.roomSize + "间");
                holder.description2.setText(dataList.hotelView.startTime + " 至 " + dataList.hotelView.endTime);
            }
            // Every hotel case shows two lines and hides the third.
            setVisiable(holder, View.VISIBLE, View.VISIBLE, View.GONE);
        } else if (TextUtils.equals(dataList.orderType, "TICKET")) {
            // Ticket and air rows share setRefundFont, which picks the quantity label from the
            // refund state.
            setRefundFont(dataList, holder.description1, dataList.ticketView.ticketSize);
            holder.description2.setText("游玩日期:  " + dataList.ticketView.startTime);
            setVisiable(holder, View.VISIBLE, View.VISIBLE, View.GONE);
        } else if (TextUtils.equals(dataList.orderType, "AIR")) {
            setRefundFont(dataList, holder.description1, dataList.airView.airSize);
            // isAround 0 is a one-way flight with its date on line two; 1 shows both legs on line
            // three, one per line; any other value leaves the visibility from the previous bind.
            if (dataList.airView.isAround == 0) {
                holder.description2.setText("起飞日期:  " + dataList.airView.goStartTime);
                setVisiable(holder, View.VISIBLE, View.VISIBLE, View.GONE);
            } else if (dataList.airView.isAround == 1) {
                holder.description2.setText("起飞日期:  ");
                holder.description3.setText("去程:" + dataList.airView.goStartTime + "\n返程:" + dataList.airView.backStartTime);
                setVisiable(holder, View.VISIBLE, View.VISIBLE, View.VISIBLE);
            }
        } else if (TextUtils.equals(dataList.orderType, "WEEKEND")) {
            holder.description1.setText("活动时间:  " + dataList.weekendView.startTime);
            setVisiable(holder, View.VISIBLE, View.GONE, View.GONE);
        } else if (TextUtils.equals(dataList.orderType, "TRANSPORT")) {
            if (TextUtils.equals("REFUND_ALL", dataList.orderStatus)) {
                holder.description1.setText("用车时间:  " + dataList.transportView.startTime + "  申退数量: " + dataList.transportView.carSize + "辆");
                setVisiable(holder, View.VISIBLE, View.GONE, View.GONE);
            } else if (!TextUtils.isEmpty(dataList.refundStatus)) {
                holder.description1.setText("用车时间:  " + dataList.transportView.startTime);
                // On a pending refund, only the product named as a daily car hire adds its number
                // of days on line two.
                if (TextUtils.equals("按天包车", dataList.productName)) {
                    holder.description2.setText("用车天数:  " + dataList.transportView.dayNum);
                    setVisiable(holder, View.VISIBLE, View.VISIBLE, View.GONE);
                } else {
                    setVisiable(holder, View.VISIBLE, View.GONE, View.GONE);
                }

            } else {
                holder.description1.setText("上车地点:  " + dataList.transportView.startAddress);
                holder.description2.setText("用车时间:  " + dataList.transportView.startTime + "  数量: " + dataList.transportView.carSize + "辆");
                setVisiable(holder, View.VISIBLE, View.VISIBLE, View.GONE);
            }
        } else if (TextUtils.equals(dataList.orderType, "REWARD")) {
            holder.description1.setText(dataList.rewardView.title);
            setVisiable(holder, View.VISIBLE, View.GONE, View.GONE);
        } else if (TextUtils.equals(dataList.orderType, "VISA")) {
            // Here a pending refund status is checked before REFUND_ALL, so an order with both
            // shows the application time and not the entry and exit dates.
            if (!TextUtils.isEmpty(dataList.refundStatus)) {
                holder.description1.setText("退订数量: " + dataList.visaView.visaPeopleNum);
                holder.description2.setText("申请时间: " + dataList.applyTime);
            } else if (TextUtils.equals("REFUND_ALL", dataList.orderStatus)) {
                holder.description1.setText("退订数量: " + dataList.visaView.visaPeopleNum);
                holder.description2.setText("预计入境日期: " + dataList.visaView.visaEnterDate + "\n预计离境日期: " + dataList.visaView.visaXeaveDate);
            } else {
                holder.description1.setText("数量: " + dataList.visaView.visaPeopleNum);
                holder.description2.setText("预计入境日期: " + dataList.visaView.visaEnterDate + "\n预计离境日期: " + dataList.visaView.visaXeaveDate);
            }
            setVisiable(holder, View.VISIBLE, View.VISIBLE, View.GONE);
        } else if (TextUtils.equals(dataList.orderType, "WIFI")) {
            // A product name containing the phone card word switches the unit from devices to
            // cards, and phone cards show only a start date instead of a date range.
            boolean isPhone = dataList.productName != null && dataList.productName.contains("电话卡");
            if (!TextUtils.isEmpty(dataList.refundStatus) || TextUtils.equals("REFUND_ALL", dataList.orderStatus)) {
                holder.description1.setText("申退数量: " + dataList.wifiView.productNum + (isPhone ? "张" : "台"));
                holder.description2.setText("使用日期: " + dataList.wifiView.startTime);
            } else {
                if (isPhone) {
                    holder.description1.setText("数量: " + dataList.wifiView.productNum + "张");
                    holder.description2.setText("使用日期: " + dataList.wifiView.startTime);
                } else {
                    holder.description1.setText("数量: " + dataList.wifiView.productNum + "台");
                    holder.description2.setText("使用日期: " + dataList.wifiView.startTime + " 至 " + dataList.wifiView.endTime);
                }
            }
            setVisiable(holder, View.VISIBLE, View.VISIBLE, View.GONE);
        } else if (TextUtils.equals(dataList.orderType, "RECHARGE")) {
            // Recharge rows show the face value name, the amount in yuan and the card count on one
            // line.
            holder.description1.setText(dataList.rechargecardView.denominatioName + dataList.rechargecardView.denominatio + "元 " + dataList.rechargecardView.cardNum + "张");
            setVisiable(holder, View.VISIBLE, View.GONE, View.GONE);
            // Only orders waiting for delivery confirmation show the confirm button, which posts
            // the confirmation through sureOrder.
            if (TextUtils.equals(dataList.rechargecardView.boStatusCode, "RECHARGE_WAIT_SEND_OK")) {    // 充值卡待确认.
                holder.buttonSure.setVisibility(View.VISIBLE);
                holder.buttonSure.setOnClickListener(new View.OnClickListener() {        // 充值卡确认订单.
                    @Override
                    public void onClick(View arg0) {
                        sureOrder(dataList);
                    }
                });
            }
        } else if (TextUtils.equals(dataList.orderType, "HIGH")) {

            StringBuilder dsc = new StringBuilder();
            // Counts arrive as strings and are left out when they equal "0", for example adults
            // "2" and children "0" give only the adult part.
            if (!"0".equals(dataList.highView.adultNum)){
                dsc.append("成人：" + dataList.highView.adultNum + "    ");
            }
            if (!"0".equals(dataList.highView.childNum)){
                dsc.append("儿童：" + dataList.highView.childNum);
            }
            // Without a refund status and without a full refund, the order time is shown;
            // otherwise the modify time is preferred, then the create time, then an empty line.
            if (TextUtils.isEmpty(dataList.refundStatus) && !TextUtils.equals("REFUND_ALL", dataList.orderStatus)){
                holder.description1.setText(dsc.toString());
                holder.description2.setText("下单时间: " + dataList.createTime);
            }else{
                holder.description1.setText("退订数量：" + dsc.toString());
                if (!TextUtils.isEmpty(dataList.modifyTime)){
                    holder.description2.setText("申请时间: " + dataList.modifyTime);
                }else if(!TextUtils.isEmpty(dataList.createTime)){
                    holder.description2.setText("下单时间: " + dataList.createTime);
                }else{
                    holder.description2.setText("");
                }
            }
            setVisiable(holder, View.VISIBLE, View.VISIBLE, View.GONE);
        } else if (TextUtils.equals(dataList.orderType, "THEME")) {
            // Orders by bus count cars; others count travellers, for example 2 adults and 1 child
            // give both counts joined, while 0 adults show only the child count, even when that is
            // 0.
            boolean isCar = TextUtils.equals(dataList.themeView.tourWay, "BUS");
            StringBuilder builder = new StringBuilder();
            if (isCar) {
                builder.append(dataList.themeView.car + "辆");
            }else{
                if (dataList.themeView.adult > 0){
                    builder.append(dataList.themeView.adult + "成人");
                    builder.append(dataList.themeView.child == 0 ? "" : ("、" + dataList.themeView.child + "儿童"));
                }else{
                    builder.append(dataList.themeView.child + "儿童");
                }
            }
            // The same count text is used for line one in both cases; the refund case repeats it
            // on line two as the refund quantity.
            if (TextUtils.isEmpty(dataList.refundStatus) && !TextUtils.equals("REFUND_ALL", dataList.orderStatus)){
                holder.description1.setText((isCar ? "车辆数量: " : "出游人数: ") + builder.toString());
                if(!TextUtils.isEmpty(dataList.themeView.startDate) && !TextUtils.isEmpty(dataList.themeView.endDate)){
                    // Both dates are cut to their first 10 characters when longer, and line two
                    // stays empty unless both are present.
                    String start = dataList.themeView.startDate.length() > 10 ? dataList.themeView.startDate.substring(0, 10) : dataList.themeView.startDate;
                    String end = dataList.themeView.endDate.length() > 10 ? dataList.themeView.endDate.substring(0, 10) : dataList.themeView.endDate;

                    holder.description2.setText(start + " 至 " + end);
                } else {
                    holder.description2.setText("");
                }
            }else{
                holder.description1.setText((isCar ? "车辆数量: " : "出游人数: ") + builder.toString());
                holder.description2.setText("申退数量: " + builder.toString());
            }
            setVisiable(holder, View.VISIBLE, View.VISIBLE, View.GONE);
        } else {
            // Unknown order types hide all three description lines.
            setVisiable(holder, View.GONE, View.GONE, View.GONE);
        }
    }

    /**
     * Builds a confirmation record from the recharge order, serializes it with Gson and posts it;
     * the row changes only after the server reply.
     */
    private void sureOrder(final OrderListInfo.DataList dataList) {
        SureOrderInfo info = new SureOrderInfo();
        // The face value is sent as the amount due, and the order amount as the amount paid.
        info.amount = dataList.rechargecardView.denominatio;       // 应收款.
        // The creator id is parsed from a stored id string read through the activity.
        info.creatorId = Utils.parseInt(Utils.getChatActivityId(mActivity));
        info.orderStatus = dataList.orderStatus;
        info.orderType = dataList.orderType;
        info.payedAmount = dataList.amount;                        // 实际收款.
        info.productName = dataList.productName;
        info.recId = dataList.orderId;

        String postJson = GsonUtils.toJson(info);
        LogUtils.d("SureOrderInfo:" + postJson);
        ToNetHuZhu.getInstance().sureRechargeOrder(mActivity, 0, postJson, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String result = response.get();
                LogUtils.d("sureRechargeOrder:" + result);
                JSONObject retObj = new JSONObject(result);
                // A retcode of "0" means success: the local status code changes and
                // notifyDataSetChanged rebinds the row, so setDescription no longer shows the
                // confirm button.
                if (TextUtils.equals(retObj.optString("retcode"), "0")) {
                    Utils.toast(mActivity, "确认收货成功!");
                    dataList.rechargecardView.boStatusCode = "RECHARGE_COMPLETE";
                    notifyDataSetChanged();
                } else {
                    // On a failure reply the server message is shown, or a default message when it
                    // is empty.
                    String errString = retObj.optString("retmsg");
                    Utils.toast(mActivity, TextUtils.isEmpty(errString) ? "确认失败!" : errString);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // Network failures show the default failure message and leave the order unchanged.
                Utils.toast(mActivity, "确认失败!");
            }
        });
    }

    /**
     * Caches the row's views so recycled rows skip repeated findViewById lookups.
     */
    private static class ViewHolder {

        TextView button;
        TextView buttonSure;
        TextView title;
        TextView nameType;
        TextView tv_verification_code;
        TextView state;
        TextView money;
        TextView orderId;
        TextView description1;
        TextView description2;
        TextView description3;
        View line1;
        View line2;
        View background;

        public ViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.order_list_item_title);
            nameType = (TextView) view.findViewById(R.id.order_list_item_type);
            tv_verification_code = (TextView) view.findViewById(R.id.tv_verification_code);
            state = (TextView) view.findViewById(R.id.order_list_item_state);
            money = (TextView) view.findViewById(R.id.order_list_item_amount);
            orderId = (TextView) view.findViewById(R.id.order_list_item_orderId);
            description1 = (TextView) view.findViewById(R.id.order_list_item_description1);
            description2 = (TextView) view.findViewById(R.id.order_list_item_description2);
            description3 = (TextView) view.findViewById(R.id.order_list_item_description3);
            button = (TextView) view.findViewById(R.id.order_list_item_button);
            buttonSure = (TextView) view.findViewById(R.id.order_list_item_sure);
            line1 = view.findViewById(R.id.order_list_item_line1);
            // The bottom divider is bound to the layout id order_list_item_line.
            line2 = view.findViewById(R.id.order_list_item_line);
            background = view.findViewById(R.id.order_list_item_background);
        }
    }

    /**
     * Maps a product type code to its display label; any other code, or null, gives an empty
     * string.
     */
    private String getProductTypeName(String productType) {
        return TextUtils.equals(productType, "AIR") ? "机票" : TextUtils.equals(productType, "HOTEL") ? "酒店"
                : TextUtils.equals(productType, "TICKET") ? "门票" : TextUtils.equals(productType, "TRANSPORT") ? "客运"
                : TextUtils.equals(productType, "INSURE") ? "保险" : "";
    }

    /**
     * Maps a product type code to its counting unit as a String typed as Object; unknown codes
     * give an empty string.
     */
    private Object getUnit(String productType) {
        return TextUtils.equals(productType, "AIR") ? "张" : TextUtils.equals(productType, "HOTEL") ? "间"
                : TextUtils.equals(productType, "TICKET") ? "张" : TextUtils.equals(productType, "TRANSPORT") ? "辆"
                : TextUtils.equals(productType, "INSURE") ? "份" : "";
    }

    /**
     * The label switches to refund quantity when a refund status exists or the order is fully
     * refunded; the unit is always the same, whatever the size.
     */
    private void setRefundFont(OrderListInfo.DataList dataList, TextView textView, int size) {
        if (!TextUtils.isEmpty(dataList.refundStatus) || TextUtils.equals("REFUND_ALL", dataList.orderStatus)) {
            textView.setText("申退数量:  " + size + "张");
        } else {
            textView.setText("数量:  " + size + "张");
        }
    }

    /**
     * Sets the three description lines in order, so each caller passes one visibility value per
     * line.
     */
    private void setVisiable(ViewHolder holder, int v1, int v2, int v3) {
        holder.description1.setVisibility(v1);
        holder.description2.setVisibility(v2);
        holder.description3.setVisibility(v3);
    }


}
