/*
 * Shows the signed-in user's saved travellers of type "HOTEL" in a pull-to-refresh list and lets
 * the user tick up to a capped number of them as hotel guests. queryComTraveller does a full
 * reload of page 1 into dataList. Pull-refresh merges page 1 again, and load-more appends page
 * pageNum. The handler turns message codes into footer and refresh states of the list.
 * GuestAdapter builds a HotelCustomer per row, and tapping a row toggles it in customerList;
 * bt_add_guest then copies that selection into SingleHotelModel's customer list and closes the
 * screen.
 */
package com.pelvobex.cn.ui.activity.hotel;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.model.UserModel.ComTravellerListModel;
import com.pelvobex.cn.model.biz.IUserBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.UserBizImpl;
import com.pelvobex.cn.model.entity.hotel.HotelCustomer;
import com.pelvobex.tribe.weekend.bean.VoComTraveller;
import com.pelvobex.cn.model.hotelModel.SingleHotelModel;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.ui.activity.LoginRegisterActivity;
import com.pelvobex.cn.ui.widget.MyRefreshListView;
import com.pelvobex.cn.ui.widget.SmoothCheckBox;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.pelvobex.cn.utils.BaseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择同行人
 */
public class ChooseGuestActivity extends BaseActivity {

    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_guest)
    MyRefreshListView lvGuest;
    @BindView(R.id.tv_confirm_choose_guest)
    TextView tvConfirmChooseGuest;
    @BindView(R.id.tv_choose_num)
    TextView tvChooseNum;
    @BindView(R.id.tv_max_num)
    TextView tvMaxNum;
    @BindView(R.id.bt_add_guest)
    Button btAddGuest;
    /**
     * Created in onCreate; every query passes the user id, a page number, page size 200, an empty
     * string and the type "HOTEL".
     */
    private IUserBiz userBiz;
    /**
     * Backing list of the adapter: emptied and refilled on a full reload, only added to on refresh
     * or load-more, where duplicates are skipped through contains, that is VoComTraveller.equals.
     */
    private List<VoComTraveller> dataList = new ArrayList<>();
    private GuestAdapter adapter;

    /**
     * Ticked guests in tick order; a row shows as checked only when contains finds an equal
     * HotelCustomer, because getView builds a fresh instance on every bind.
     */
    private List<HotelCustomer> customerList = new ArrayList<>();
    /**
     * Maximum number of guests that can be ticked, from the "stock" extra and never above 15.
     */
    private int stock;
    private LoginReciver loginReciver;
    // 是否在onResume中刷新列表
    private boolean hasToReload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_guest);
        ButterKnife.bind(this);
        lvGuest.setOnRefreshListener(onRefreshListener);
        adapter = new GuestAdapter();
        lvGuest.setAdapter(adapter);
        userBiz = new UserBizImpl(this);
        customerList.clear();
        // Falls back to 1 when the extra is absent; an extra of 20 becomes 15 after the cap below.
        stock = getIntent().getIntExtra("stock", 1);
        // 最多不超过15个
        stock = stock <= 15 ? stock : 15;
        tvMaxNum.setText(stock + "");
        // Selection counter, e.g. "0/15" at start.
        tvChooseNum.setText(customerList.size() + "/" + stock);
        loginReciver = new LoginReciver();
        IntentFilter loginFilter = new IntentFilter();
        loginFilter.addAction("com.pelvobex.LoginSuccess");
        // Lets a successful login, after the user was sent to LoginRegisterActivity, load the list
        // without reopening the screen.
        BaseUtils.registerAppReceiver(this, loginReciver, loginFilter);
        queryComTraveller();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // hasToReload turns true only after a successful full load, so later resumes (e.g. back
        // from AddGuestActivity) query again and show added or edited travellers.
        if (dataList != null && hasToReload) {
            queryComTraveller();
        }
    }

    /**
     * Message codes: 0 passes true to setFooterTextState; 1 completes the footer and passes true;
     * 2 completes it and passes false; 3 ends the pull refresh with its toast and passes true.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    lvGuest.setFooterTextState(true);
                    break;
                case 1:
                    lvGuest.completeFootView();
                    lvGuest.setFooterTextState(true);
                    break;
                case 2:
                    lvGuest.completeFootView();
                    lvGuest.setFooterTextState(false);
                    break;
                case 3:
                    lvGuest.completeRefreshShowToast();
                    lvGuest.setFooterTextState(true);
                    break;
            }
        }
    };
    /**
     * Next page for load-more; page 1 always comes from a full reload or pull-refresh, so it
     * starts at 2 and is reset to 2 after each full reload.
     */
    private int pageNum = 2;

    /**
     * Without a user it only opens the login screen; otherwise it shows the loading dialog and
     * replaces the list with page 1.
     */
    public void queryComTraveller() {
        if (PelvoBexApplication.getUser_2() == null) {
            startActivity(new Intent(this, LoginRegisterActivity.class));
        } else {
            showLoadingDialog();
            userBiz.queryComTravellerList(PelvoBexApplication.getUser_2().getUserId(), 1, 200, "", "HOTEL", new OnBizListener() {
                @Override
                public void onSuccess(Object... obj) {
                    dismissLoadingDialog();
                    // The result model is read from index 1 of the callback arguments.
                    ComTravellerListModel model = (ComTravellerListModel) obj[1];
                    if (model != null) {
                        hasToReload = true;
                        dataList.clear();
                        // Cleared and refilled in place, so the adapter, which reads dataList
                        // directly, sees the new rows.
                        dataList.addAll(model.getData().getDataList());
                        handler.sendEmptyMessage(0);
                        adapter = new GuestAdapter();
                        lvGuest.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        pageNum = 2;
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


    private MyRefreshListView.OnRefreshListener onRefreshListener = new MyRefreshListView.OnRefreshListener() {
        @Override
        public void onPullRefresh() {
            if (PelvoBexApplication.getUser_2() == null) {
                startActivity(new Intent(ChooseGuestActivity.this, LoginRegisterActivity.class));
            } else {
                userBiz.queryComTravellerList(PelvoBexApplication.getUser_2().getUserId(), 1, 200, "", "HOTEL", new OnBizListener() {
                    @Override
                    public void onSuccess(Object... obj) {
                        ChooseGuestActivity.this.dismissLoadingDialog();
                        ComTravellerListModel model = (ComTravellerListModel) obj[1];
                        if (model != null) {
                            // dataList is not cleared here, so entries missing from the new
                            // response stay in the list until a full reload.
                            for (VoComTraveller traveller : model.getData().getDataList()) {
                                if (!dataList.contains(traveller)) {
                                    dataList.add(traveller);
                                }
                            }
                            handler.sendEmptyMessage(3);
                            adapter.notifyDataSetChanged();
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

        @Override
        public void onLoadingMore() {
            if (PelvoBexApplication.getUser_2() == null) {
                startActivity(new Intent(ChooseGuestActivity.this, LoginRegisterActivity.class));
            } else {
                // Requests pageNum, which starts at 2 after a reload and grows by one per
                // successful page.
                userBiz.queryComTravellerList(PelvoBexApplication.getUser_2().getUserId(), pageNum, 200, "", "HOTEL", new OnBizListener() {
                    @Override
                    public void onSuccess(Object... obj) {
                        ComTravellerListModel model = (ComTravellerListModel) obj[1];
                        if (model != null) {
                            for (VoComTraveller traveller : model.getData().getDataList()) {
                                if (!dataList.contains(traveller)) {
                                    dataList.add(traveller);
                                    PelvoBexLog.d("onLoadingMore ---> " + traveller.toString());
                                    PelvoBexLog.d("onLoadingMore dataList size --->" + dataList.size());
                                }
                            }
                            // A page of exactly 200 entries keeps load-more open (message 1); any
                            // other size closes it (message 2).
                            if (model.getData().getDataList().size() == 200) {
                                handler.sendEmptyMessage(1);
                            } else {
                                handler.sendEmptyMessage(2);
                            }
                            adapter.notifyDataSetChanged();
                            // Advanced only after a non-null result; a failure sends message 1 and
                            // leaves pageNum alone, so the next load-more asks for the same page.
                            pageNum += 1;
                        }
                    }

                    @Override
                    public void onFailed(int resultCode, String message) {
                        handler.sendEmptyMessage(1);
                    }
                });
            }
        }
    };

    /**
     * The three bound views share this handler, and their ids choose the action.
     */
    @OnClick({R.id.ib_back, R.id.tv_confirm_choose_guest, R.id.bt_add_guest})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_confirm_choose_guest:
                // Opens AddGuestActivity without a "recId" extra, unlike the row's edit icon,
                // which passes the traveller's recId.
                startActivity(new Intent(this, AddGuestActivity.class));
                break;
            case R.id.bt_add_guest:
                // First puts a fresh HotelCustomer in every slot of the shared list, keeping its
                // size, then overwrites the first slots in tick order. With 3 slots and guests a
                // and b ticked, the result is [a, b, empty]; the shared list needs at least
                // customerList.size() slots for set to succeed.
                for (int i = 0; i < SingleHotelModel.getInstance().getHotelCustomerList().size(); i++) {
                    SingleHotelModel.getInstance().getHotelCustomerList().set(i, new HotelCustomer());
                }
                for (int i = 0; i < customerList.size(); i++) {
                    SingleHotelModel.getInstance().getHotelCustomerList().set(i, customerList.get(i));
                }
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(loginReciver);
    }

    /**
     * Lists dataList, one row per traveller, with item id equal to position.
     */
    private class GuestAdapter extends BaseAdapter {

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
            GuestViewHolder viewHolder;
            // Inflates and caches the row's views once, then reuses them through the tag when the
            // view is recycled.
            if (convertView == null) {
                viewHolder = new GuestViewHolder();
                convertView = LayoutInflater.from(ChooseGuestActivity.this).inflate(R.layout.item_choose_guest_list, null);
                viewHolder.ivEdit = (ImageView) convertView.findViewById(R.id.iv_edit_guest);
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name_guest);
                viewHolder.tvPhone = (TextView) convertView.findViewById(R.id.tv_phone_guest);
                viewHolder.scbChoose = (SmoothCheckBox) convertView.findViewById(R.id.scb_choose_guest);
                viewHolder.llChoose = (LinearLayout) convertView.findViewById(R.id.ll__choose_guest);
                viewHolder.phone = (LinearLayout) convertView.findViewById(R.id.ll_phone);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (GuestViewHolder) convertView.getTag();
            }

            // Listeners are set again on every bind because recycled views would otherwise keep
            // the position of an earlier row.
            viewHolder.ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(ChooseGuestActivity.this, AddGuestActivity.class).putExtra("recId", getItem(position).getRecId()));
                }
            });
            // Display name: Chinese surname and name joined, then two spaces and the English
            // surname, then "/" and the English name, each part only if non-empty. With "Li",
            // "Lei", "LI", "LEI" it gives "LiLei  LI/LEI".
            String name = "";
            if (!TextUtils.isEmpty(getItem(position).getCnSurname())) {
                name += getItem(position).getCnSurname();
            }
            if (!TextUtils.isEmpty(getItem(position).getCnName())) {
                name += getItem(position).getCnName();
            }
            if (!TextUtils.isEmpty(getItem(position).getEnSurname())) {
                name += "  " + getItem(position).getEnSurname();
            }
            if (!TextUtils.isEmpty(getItem(position).getEnName())) {
                name += "/" + getItem(position).getEnName();
            }
            viewHolder.tvName.setText(name);
            viewHolder.phone.setVisibility(View.GONE);
            // Selection key for this row; the display name set on it is overwritten by the branch
            // below.
            HotelCustomer customer = new HotelCustomer();
            customer.setRecId(getItem(position).getRecId());
            customer.setMobile(getItem(position).getMobile());
            customer.setCustomerName(name);
            // Uses English surname plus name when the Chinese surname is empty or the literal text
            // "null", else Chinese surname plus name, with no separator: "LI", "LEI" gives
            // "LILEI".
            if (TextUtils.isEmpty(getItem(position).getCnSurname())) {
                customer.setCustomerName(getItem(position).getEnSurname() + getItem(position).getEnName());
            } else if (getItem(position).getCnSurname().equals("null")) {
                customer.setCustomerName(getItem(position).getEnSurname() + getItem(position).getEnName());
            } else {
                customer.setCustomerName(getItem(position).getCnSurname() + getItem(position).getCnName());
            }
            if (customerList.contains(customer)) {
                viewHolder.scbChoose.setChecked(true, false);
            } else {
                viewHolder.scbChoose.setChecked(false, false);
            }
            viewHolder.llChoose.setTag(customer);
            // Taps go to llChoose instead of the checkbox, so customerList stays the only source
            // of the checked state.
            viewHolder.scbChoose.setClickable(false);
            viewHolder.llChoose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the customer from the tag set during the last bind of this row.
                    HotelCustomer customer = (HotelCustomer) v.getTag();
                    PelvoBexLog.d(customer.toString());
                    PelvoBexLog.d(getItem(position).toString());
                    // Toggles membership, then undoes an add that passes stock. With stock 2 and
                    // two ticked, a third tap makes size 3, so it is removed again and the counter
                    // stays "2/2".
                    if (customerList.contains(customer)) {
                        customerList.remove(customer);
                    } else {
                        customerList.add(customer);
                    }
                    if (customerList.size() > stock) {
                        customerList.remove(customer);
                    }
                    tvChooseNum.setText(customerList.size() + "/" + stock);
                    // Binds every row again so that each checkbox matches customerList.
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        /**
         * Caches the row's views; the phone row is hidden on every bind.
         */
        private class GuestViewHolder {
            ImageView ivEdit;
            TextView tvName;
            TextView tvPhone;
            SmoothCheckBox scbChoose;
            LinearLayout llChoose, phone;
        }
    }

    /**
     * 登录成功广播
     * action : com.pelvobex.LoginSuccess
     */
    private class LoginReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads the full list only for the login-success action that the filter registers.
            if (intent.getAction().equals("com.pelvobex.LoginSuccess")) {
                queryComTraveller();
            }
        }
    }

}
