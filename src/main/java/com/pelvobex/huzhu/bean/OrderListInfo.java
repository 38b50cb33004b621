/*
 * Maps an order-list reply: retcode, retmsg and data.dataList, where each DataList row carries
 * common order fields, refund fields, one typed view object per order kind and a reward view.
 * AppRefundListView repeats the refund fields with a smaller set of views. Every nested class is
 * an inner class, so creating one by hand needs an enclosing OrderListInfo instance, as in
 * outer.new Data().
 */
package com.pelvobex.huzhu.bean;

import java.util.ArrayList;
import java.util.List;

public class OrderListInfo {
    public static final String OrderState_wait_pay = "WAIT_PAY";
    public static final String OrderState_wait_go = "WAIT_GO";
    /**
     * String comparison is case-sensitive, so this value matches only the exact spelling Refund.
     */
    public static final String OrderState_Refund = "Refund";
    public static final String OrderState_All = "";

    public String retcode;
    public String retmsg;
    public Data data;

    /**
     * Holds only the row list; unlike OrderInfo.Data it has no paging fields such as currentPage
     * or totalCount.
     */
    public class Data {
        public List<DataList> dataList;

    }

    /**
     * Amounts are doubles, so sums of them can carry binary rounding, e.g. 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    public class DataList {
        public String createTime;        //下单日期
        public String orderType;         //订单类型
        public String orderStatus;       //订单状态
        public int orderId;         //订单id

        public String orderTypeName;
        public String productName;  // 订单标题
        public String orderStatusName;
        public String orderNo;  // 订单号
        public double amount; //  订单总金额

        /**
         * Primitive fields such as refundId and the amounts stay 0 when the key is absent, so a 0
         * cannot be told apart from a missing value.
         */
        public double actualRefundAmount;//退款金额，退款完成后才有值
        public String applyTime;
        public String modifyTime;
        public double applyRefundAmount;//申请退款金额
        public int refundId;
        public String refundStatus;
        public String refundStatusName;

        public AppOrderListIntellView intellView; // 订单类型为智能定制时有值，其他为空
        public AppOrderListAirView airView;            // 订单类型为机票时有值，其他为空
        public AppOrderListHotelView hotelView;        // 订单类型为酒店时有值，其他为空
        public AppOrderListHighView highView;          // 订单类型为高铁时有值，其他为空
        public AppOrderListTransportView transportView; // 订单类型为租车时有值，其他为空
        public AppOrderListTicketView ticketView;       // 订单类型为门票时有值，其他为空
        public AppOrderListWifiView wifiView;           // 订单类型为WiFi时有值，其他为空
        public AppOrderListVisaView visaView;           // 订单类型为签证时有值，其他为空
        public AppOrderListWeekendView weekendView;     // 订单类型为周边游时有值，其他为空
        public AppOrderListRechargeCardView rechargecardView;
        public AppOrderListThemeView themeView;

        public AppOrderListTogetherView togetherView;//恰巧约订单



        /**
         * 优惠券对象，如果没有用优惠券，值为空
         */
        public AppOrderListRewardView rewardView;
    }

    /**
     * A refund row with the same refund fields as DataList but only six views: air, hotel, ticket,
     * together, transport and weekend. It has no intell, high, wifi, visa, recharge card or theme
     * view, so code moving between the two types must handle those kinds separately.
     */
    public class AppRefundListView {
        public double actualRefundAmount;
        public AppOrderListAirView airView;
        public double applyRefundAmount;
        public AppOrderListHotelView hotelView;
        public int orderId;
        public String orderNo;
        public String orderType;
        public String orderTypeName;
        public String productName;
        public int refundId;
        public String refundStatus;
        public String refundStatusName;
        public AppOrderListTicketView ticketView;
        public AppOrderListTogetherView togetherView;
        public AppOrderListTransportView transportView;
        public AppOrderListWeekendView weekendView;
    }

    public class AppOrderListIntellView {
        public int lineId;                      //行程ID
        public String lineName;                 //订单名称
        public String startTime;                //开始时间
        public int dayNum;                      //天数
        public String content;                  //内容
        public int adultNum;                    //成人
        public int childNum;                    //儿童
        public String productType;               //产品类型（含服务类型）
        public String productTypeName;
        public ArrayList<RefundInfo> subInfoList;
        public int refundSize; // 计时退款成功条目，前端用于判断是否要全部退款
    }

    public class RefundInfo {
        public String productType;
        /**
         * A count held as a String, so numeric use needs parsing, e.g. Integer.parseInt on "2".
         */
        public String num; // 仅在退款成功状态下有值 退款成功条目
    }

    public class AppOrderListAirView {
        public int isAround;                     //是否往返
        public String airName;                   //机票名称
        public String goStartTime;               //往程时间
        public String backStartTime;             //返程时间
        public int airSize;                      //机票条目
    }

    public class AppOrderListHotelView {
        public String startTime;                 //入住时间
        public String roomName;                  //房型
        public int roomSize;                     //房间数量
        public String hotelName;                 //酒店名称
        public String content;                   //内容
        public String endTime;                   //退房时间
    }

    public class AppOrderListHighView {
        public String highSection;               //高铁区间
        public String ticketType;
        public String ticketTypeName;           //票务类型
        /**
         * adultNum and childNum are Strings here but ints in AppOrderListIntellView, so code
         * shared by both views must convert.
         */
        public String adultNum;                  //成人
        public String childNum;                  //儿童
    }

    public class AppOrderListTransportView {
        public String startCity;                 //目的地
        public String startTime;                 //开始时间
        public String startAddress;              //地址
        public int carSize;                      //数量
        public String rentType;
        public String rentTypeName;             //类型
        public int dayNum;                       //天数
    }

    public class AppOrderListTogetherView {
        public String productName;                // 产品名称
    }


    public class AppOrderListTicketView {
        public String startTime;                 //开始时间
        public String ticketName;                //名称
        public int ticketSize;                   //数量
    }

    public class AppOrderListWifiView {
        public int productNum;                   //产品数量
        public String startTime;                 //开始时间
        public String endTime;                   //结束时间
    }

    public class AppOrderListVisaView {
        public String visaTypeName;              //签证类型
        public String visaEnterDate;             //入境时间
        public String visaXeaveDate;             //离境时间
        public String visaAreaName;              //所属区域
        /**
         * A count held as a String, like the high-speed view's passenger counts.
         */
        public String visaPeopleNum;             //数量
        public String visaSmallType;
    }

    public class AppOrderListWeekendView {
        public String startTime;
        public String productName;
        public String boStatus;
        public String boStatusName;
        public String outOrderId;
    }

    public class AppOrderListRechargeCardView {
        public String cardName;              //卡名称
        public double price;                 //卡支付价格
        public int cardNum;                 //卡数量
        public String boStatusCode;                 //卡的状态代码
        public double denominatio;                 //面额
        public String denominatioName;                 //面额名字
    }

    public class AppOrderListThemeView {
        public String title;
        public String startDate;
        public String endDate;
        public int singleRoom;
        public int adult;
        public int child;
        public int car;
        /**
         * Boxed Integer, unlike the other int fields, so it stays null when absent and unboxing it
         * then throws NullPointerException.
         */
        public Integer isSmall;
        public String tourWay;
        public String tourWayName;
    }

    /**
     * The coupon arrives only as display text; no amount field exists to compute a discount from.
     */
    public class AppOrderListRewardView {
        public String title;         // "满400减50"  订店使用的优惠券的标题
    }

}
