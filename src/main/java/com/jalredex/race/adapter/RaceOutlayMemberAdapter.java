/*
 * Shows a member's group fee records in a list, one row per record, with name, price, explanation,
 * times and an unread marker, and turns the row button into a pay or a refund action. getView
 * reuses rows through a ViewHolder kept in the view tag. It fills the texts, then setShowBtn sets
 * up expand and collapse of the explanation, and setPayBtn picks the button label, background and
 * click action. Paying posts a RaceOrderGroupFee through ToNetRace and, when the response has a
 * positive orderId, opens an order screen looked up by class name. Refunding opens
 * RaceOutlayRefund.
 */
package com.jalredex.race.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalredex.chat.R;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.race.activity.RaceOutlayRefund;
import com.jalredex.race.bean.OrderRetureInfo;
import com.jalredex.race.bean.RaceOrderGroupFee;
import com.jalredex.race.bean.RaceOutlayGenearchInfo;
import com.jalredex.race.widget.ToNetRace;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.json.JSONException;

public class RaceOutlayMemberAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so changes the caller makes show up after
     * notifyDataSetChanged.
     */
    private ArrayList<RaceOutlayGenearchInfo.DataList> mDataList;
    private Activity mActivity;

    public RaceOutlayMemberAdapter(Activity activity, ArrayList<RaceOutlayGenearchInfo.DataList> dataList) {
        this.mActivity = activity;
        this.mDataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list never asks getItem or getView for a row.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled row already carries its holder in the tag, which skips the view lookups.
        if (view == null) {
            view = View.inflate(mActivity, R.layout.activity_race_outlay_member_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final RaceOutlayGenearchInfo.DataList data = mDataList.get(i);
        // Concatenating with "" turns numbers into text and turns a null field into the literal
        // "null".
        holder.vName.setText(data.groupFeeVo.feeName + "");
        holder.vPrice.setText(data.groupFeeVo.fee + "");
        holder.vExplain.setText(data.groupFeeVo.feeExplain + "");
        holder.vTimeCreate.setText("发起于" + data.groupFeeVo.createTime);
        // INVISIBLE keeps the marker's space, so the row layout does not shift between read and
        // unread records.
        holder.vNew.setVisibility(data.isRead == 0 ? View.VISIBLE : View.INVISIBLE);

        // Must run after vExplain gets its text, because setShowBtn measures that text's length.
        setShowBtn(holder);
        setPayBtn(holder,data);
        return view;
    }

    /**
     * Static, so every adapter instance shares it. Each pay attempt overwrites it with that row's
     * groupFeeVo.groupFeeId.
     */
    public static int feeRecordId;//成员参赛费用Id
    private void payMenoy(final TextView vBtn,RaceOutlayGenearchInfo.DataList data){
        // Disabled until the request answers, so repeated taps cannot submit duplicate orders.
        // Both callbacks enable it again.
        vBtn.setEnabled(false);
        final RaceOrderGroupFee fee = new RaceOrderGroupFee();
        fee.amount = data.groupFeeVo.fee;
        fee.feeRecordId = data.feeRecordId;
        fee.feeType = data.groupFeeVo.feeType;
        fee.groupFeeId = data.groupFeeVo.groupFeeId;
        fee.groupInfoId = data.groupFeeVo.groupInfoId;
        fee.orderSource = "APP_ANDROID";
        feeRecordId = data.groupFeeVo.groupFeeId;
        // The request body is the fee object serialized to JSON with GsonUtils.
        ToNetRace.getInstance().saveOrderGroupFee(mActivity,GsonUtils.toJson(fee), new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String result = response.get();
                LogUtils.d("saveOrderGroupFee:" + result);
                vBtn.setEnabled(true);
                OrderRetureInfo data = GsonUtils.fromJson(result,OrderRetureInfo.class);
                // An order counts as created only when the response parses, has a data part and
                // has an orderId above 0. Anything else shows the failure toast.
                if (data != null &&data.data != null&&data.data.orderId > 0){
                    try {
                        // The order screen is resolved by name at run time. If the class is
                        // absent, the exception is only printed and the user sees nothing.
                        Class<?> mClass = Class.forName("com.pelvobex.cn.ui.activity.OrderInfoActivity");
                        Intent intent = new Intent(mActivity, mClass);
                        intent.putExtra("orderId", data.data.orderId + "");
                        intent.putExtra("orderType", 12);
                        intent.putExtra("finish", true);
                        intent.putExtra("isNeedCoupon", false);
                        intent.putExtra("isNeedDiKou", false);
                        intent.putExtra("isNeedCash", true);
                        // Request code 11 lets the hosting activity recognise this result in
                        // onActivityResult.
                        mActivity.startActivityForResult(intent,11);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }else {
                    Utils.toast(mActivity,"提交订单失败");
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Utils.toast(mActivity,"提交订单失败");
                vBtn.setEnabled(true);
            }
        });
    }

    private void setPayBtn(final ViewHolder holder,final RaceOutlayGenearchInfo.DataList data){
        // The server's status name is the default label, and the branches below may replace it.
        holder.vBtn.setText(data.recordStatusName);
        holder.vTimeEnd.setText(data.groupFeeVo.expireTime);

        // A refund time takes priority over a pay time. For example, an empty refundTime with
        // payTime "t" gives the pay label plus "t", and two empty values give a blank.
        holder.vTimePay.setText(TextUtils.isEmpty(data.refundTime)?
                TextUtils.isEmpty(data.payTime)?"":
                        "支付于"+data.payTime
                :"退款于"+data.refundTime);
        // Only WAIT_PAY with isCanPay 1 becomes a red pay button, and only PAYED with isCanRefund
        // 1 becomes a green refund button. Every other row keeps the server label on gray.
        if (TextUtils.equals("WAIT_PAY",data.recordStatus) && data.isCanPay == 1){
            holder.vBtn.setText("付款");
            holder.vBtn.setBackgroundResource(R.drawable.shape_new_friend_btn_red);
        }else if (TextUtils.equals("PAYED",data.recordStatus) && data.isCanRefund == 1){
            holder.vBtn.setText("我要退款");
            holder.vBtn.setBackgroundResource(R.drawable.shape_new_friend_btn_green);
        }else {
            holder.vBtn.setBackgroundResource(R.drawable.shape_new_friend_btn_gray);
        }
        // Set again on every bind, so a recycled row acts on its current record and not on the one
        // it showed before.
        holder.vBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is chosen from the label set above, and the flag checks then repeat
                // the conditions behind that label.
                String btn = holder.vBtn.getText().toString();
                if (TextUtils.equals(btn,"付款"))
                {
                    if (data.isCanPay == 1){
                        payMenoy(holder.vBtn,data);
                    }
                }
                else if (TextUtils.equals(btn,"我要退款"))
                {
                    if (data.isCanRefund == 1){
                        if (data == null ||data.groupFeeVo == null)return;
                        Intent intent = new Intent(mActivity, RaceOutlayRefund.class);
                        // Passes the record's feeRecordId and the fee name to the refund screen.
                        intent.putExtra("feeId", data.feeRecordId);//参赛费用Id
                        intent.putExtra("feeName", data.groupFeeVo.feeName);//参赛费用名称
                        mActivity.startActivity(intent);
                    }
                }
            }
        });
    }

    private void setShowBtn(final ViewHolder holder) {
        // Resets to collapsed on every bind, because the row may be recycled from an expanded one.
        // Expansion is not remembered per position.
        holder.vOpen.setText("展开 ∨");
        holder.vExplain.setMaxLines(3);
        // Compares characters, not rendered lines. For example, 70 characters hide the toggle and
        // 71 show it.
        if (holder.vExplain.getText().length() > 70) {
            holder.vOpen.setVisibility(View.VISIBLE);
        } else {
            holder.vOpen.setVisibility(View.GONE);
        }
        holder.vOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current state is read back from the toggle's own label.
                if (TextUtils.equals(holder.vOpen.getText().toString(), "展开 ∨")) {
                    holder.vOpen.setText("收起 ∧");
                    holder.vExplain.setMaxLines(30);
                } else {
                    holder.vOpen.setText("展开 ∨");
                    holder.vExplain.setMaxLines(3);
                }
            }
        });
    }

    /**
     * Its fields stay package-private so the binding class can assign them during
     * ButterKnife.bind.
     */
    static class ViewHolder {
        @BindView(R.id.race_outlay_member_item_name)
        TextView vName;
        @BindView(R.id.race_outlay_member_item_new)
        TextView vNew;
        @BindView(R.id.race_outlay_member_item_btn)
        TextView vBtn;
        @BindView(R.id.race_outlay_member_item_price)
        TextView vPrice;
        @BindView(R.id.race_outlay_member_item_time_1)
        TextView vTimeEnd;
        @BindView(R.id.race_outlay_member_item_explain)
        TextView vExplain;
        @BindView(R.id.race_outlay_member_item_open)
        TextView vOpen;
        @BindView(R.id.race_outlay_member_item_time_2)
        TextView vTimeCreate;
        @BindView(R.id.race_outlay_member_item_time_3)
        TextView vTimePay;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
