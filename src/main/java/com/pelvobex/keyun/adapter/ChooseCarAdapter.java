/*
 * Shows the available vehicles as rows with the transport name, seat count, price and a driver
 * marker, each with its own confirm button. Tapping confirm without a login opens the login
 * screen, tagged by booking type from the host activity's "DateType" extra. With a login, it shows
 * the activity's progress dialog and submits the chosen car through ToNetKeYun. A non-empty reply
 * opens ChooseOrderActivity, passing the reply JSON, the car serialized with Gson and the
 * passed-through "DateType" and "SearchInfo" extras, and adds the host to
 * ChooseOrderActivity.mActivitieList when that list exists. A failure or an empty reply dismisses
 * the dialog and shows a toast instead.
 */
package com.pelvobex.keyun.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvobex.keyun.R;
import com.pelvobex.keyun.activity.ChooseCarActivity;
import com.pelvobex.keyun.activity.ChooseOrderActivity;
import com.pelvobex.keyun.bean.CarInfo;
import com.pelvobex.keyun.http.ToNetKeYun;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

public class ChooseCarAdapter extends BaseAdapter {

    private ChooseCarActivity mActivity;
    /**
     * Held by reference, not copied, so the rows always reflect the caller's current list contents
     * and getCount reads its size on each call.
     */
    private ArrayList<CarInfo.DataList> mCarInfoDataList;

    public ChooseCarAdapter(ChooseCarActivity activity, ArrayList<CarInfo.DataList> carInfoDataList) {
        mActivity = activity;
        mCarInfoDataList = carInfoDataList;
    }

    @Override
    public int getCount() {
        return mCarInfoDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.choose_car_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CarInfo.DataList carInfo = mCarInfoDataList.get(position);
        holder.transportName.setText(carInfo.transport);
        // The driver marker shows only for a positive driverGuidePrice; zero or a negative value
        // hides it.
        if (carInfo.driverGuidePrice > 0) {
            holder.driver.setVisibility(View.VISIBLE);
        } else {
            holder.driver.setVisibility(View.GONE);
        }
        holder.seat.setText("x" + carInfo.seat);
        holder.price.setText(carInfo.price + "");


        // The price label is hidden only for "baoche" bookings. Any other value, or a missing
        // extra (TextUtils.equals accepts null), shows it.
        if (TextUtils.equals("baoche",
                mActivity.getIntent().getStringExtra("DateType"))) {
            holder.priceLabel.setVisibility(View.GONE);
        } else {
            holder.priceLabel.setVisibility(View.VISIBLE);
        }

        // A fresh listener is set on every bind. A recycled row's button therefore submits the car
        // captured as carInfo for its current position, not the one it showed before.
        holder.sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AiyouUtils.isLogin()) {
                    if (TextUtils.equals("baoche",
                            mActivity.getIntent().getStringExtra("DateType"))) {
                        // The login tag depends on the booking type: "BaocChe" for "baoche" and
                        // "JieSong" for everything else, including a missing extra.
                        AiyouUtils.openLogin(mActivity, "BaocChe");
                    } else {
                        AiyouUtils.openLogin(mActivity, "JieSong");
                    }
                } else {
                    // The dialog is shown before the request, and both callbacks below dismiss it,
                    // whichever way the request ends.
                    mActivity.mProgressDialog.show();
                    // Passes 0 as the request code; neither callback checks the what value.
                    ToNetKeYun.getInstance().getCommitCarInfo(mActivity, 0, carInfo, mHttpListener);
                }
            }

            // A field of the anonymous click listener, so each bind creates a new HttpListener
            // bound to that row's carInfo.
            private HttpListener<String> mHttpListener = new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    LogUtils.d("-----------------", "getCommitCarInfo: " + response.get());
                    String json = response.get();
                    mActivity.mProgressDialog.dismiss();
                    // A null or empty body counts as a server data error, so a toast is shown and
                    // no navigation happens.
                    if (json == null || json.length() == 0) {
                        Utils.toast(mActivity, "服务器数据异常!");
                    } else {
                        Intent intent = new Intent(mActivity, ChooseOrderActivity.class);
                        intent.putExtra("json", json);
                        LogUtils.d("carInfo:" + GsonUtils.toJson(carInfo));
                        // The car is sent as a Gson JSON string, so the next screen receives text,
                        // not a CarInfo.DataList object.
                        intent.putExtra("carInfo", GsonUtils.toJson(carInfo));
                        intent.putExtra("DateType", mActivity.getIntent().getStringExtra("DateType"));
                        intent.putExtra("SearchInfo", mActivity.getIntent().getStringExtra("SearchInfo"));
                        mActivity.startActivity(intent);

                        // Adds the host activity to the static list only when that list has been
                        // created; otherwise the host is not tracked.
                        if (ChooseOrderActivity.mActivitieList != null) {
                            ChooseOrderActivity.mActivitieList.add(mActivity);
                        }
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    LogUtils.d("-----------------", "onFailed: " + exception.getMessage());
                    // Dismissing the dialog here keeps the screen usable after a network failure
                    // before the toast is shown.
                    mActivity.mProgressDialog.dismiss();
                    Utils.toast(mActivity, "连接服务器失败,请稍后再试!");
                }
            };
        });

        return convertView;
    }

    /**
     * Caches the row's six views on the recycled row through setTag, so lookups happen once per
     * inflated row.
     */
    private static class ViewHolder {
        TextView transportName;
        TextView price;
        TextView sure;
        TextView seat;
        View priceLabel;
        View driver;

        public ViewHolder(View view) {
            transportName = (TextView) view.findViewById(R.id.choose_car_item_transport);
            price = (TextView) view.findViewById(R.id.choose_car_item_price);
            sure = (TextView) view.findViewById(R.id.choose_car_item_sure_btn);
            seat = (TextView) view.findViewById(R.id.choose_car_item_seat);
            driver = view.findViewById(R.id.choose_car_item_driver);
            priceLabel = view.findViewById(R.id.choose_car_item_price_ykj);
        }
    }
}
