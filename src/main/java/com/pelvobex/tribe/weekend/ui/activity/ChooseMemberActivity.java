/*
 * Lets the user pick travellers from a paged server list and hands the picks back through the
 * shared WeekendDataModel customer list. On create, the cap is computed from the intent extras and
 * any earlier picks are copied into cusMap, keyed by traveller id. Because onCreate raises the
 * static needToRefresh flag, the first onResume loads page one. Each response appends to dataList,
 * which the single MemberAdapter wraps, and advances pageNo for the next load-more. Tapping a row
 * that has an ID card toggles its CustomerAx in cusMap within the cap; the order button writes
 * cusMap back, while back discards the changes.
 */
package com.pelvobex.tribe.weekend.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.weekend.base.BaseActivity;
import com.pelvobex.tribe.weekend.bean.ComTravellerListModel;
import com.pelvobex.tribe.weekend.bean.CustomerAx;
import com.pelvobex.tribe.weekend.bean.VoComTraveller;
import com.pelvobex.tribe.weekend.bean.VoComTravellerIdentify;
import com.pelvobex.tribe.weekend.bean.WeekendDataModel;
import com.pelvobex.tribe.weekend.http.ToNetWeekend;
import com.pelvobex.tribe.weekend.ui.view.DialogConfirm;
import com.pelvobex.tribe.weekend.ui.widget.MyRefreshListView;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.SmoothCheckBox;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class ChooseMemberActivity extends BaseActivity {

    @BindView(R.id.lv_member)
    MyRefreshListView lvMember;
    @BindView(R.id.tv_max_count)
    TextView tvMaxCount;
    @BindView(R.id.tv_count)
    TextView tvCount;
    /**
     * Next page to request, starting at 1; it advances only after a successful response with a
     * list, so a failed load-more asks for the same page again.
     */
    private int pageNo = 1;
    /**
     * Stays true until the first successful list arrives, so the refresh toast is not shown for
     * the initial load.
     */
    private boolean firstLoad = true;
    private List<VoComTraveller> dataList = new ArrayList<>();
    /**
     * Chosen travellers keyed by traveller rec id; the linked map keeps pick order, which is the
     * order written back to the shared list. Its size is what tvCount shows and what is checked
     * against max.
     */
    LinkedHashMap<Integer, CustomerAx> cusMap = new LinkedHashMap<>();
    MemberAdapter mAdapter;
    private int setSize;
    private int pricePeople;
    /**
     * Selection cap, setSize times pricePeople; for example 2 sets for 3 people give 6. If either
     * extra is missing it is 0, and no row can then be selected.
     */
    private int max;
    /**
     * Public and static so any code can ask this screen to reload on its next resume; onResume
     * clears it before loading, so a plain return does not reload.
     */
    public static boolean needToRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_member);
        ButterKnife.bind(this);
        // Must follow bind, since it writes to tvMaxCount and tvCount.
        setTopNumber();
        needToRefresh = true;
        lvMember.setOnRefreshListener(refreshListener);
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (needToRefresh) {
            needToRefresh = false;
            // Resetting to 1 makes onSucceed clear dataList instead of appending, so the list is
            // rebuilt from the first page.
            pageNo = 1;
            loadData(true);
        }
    }

    public static void startActivity(Context context, int setSize, int pricePeople) {
        Intent intent = new Intent(context, ChooseMemberActivity.class);
        intent.putExtra("setSize", setSize);
        intent.putExtra("pricePeople", pricePeople);
        context.startActivity(intent);
    }

    @OnClick({R.id.ib_back, R.id.tv_add_new, R.id.tv_order})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.ib_back) {
            finish();
        } else if (id == R.id.tv_add_new) {
            CreateMemberActivity.startActivity(getContext());
        } else if (id == R.id.tv_order) {
            // Replaces the shared list wholesale with the current picks in pick order, so a
            // traveller unpicked here is removed from the shared list too.
            WeekendDataModel.getInstance().cusList.clear();
            WeekendDataModel.getInstance().cusList.addAll(cusMap.values());
            finish();
        }
    }

    private void loadData(boolean showLoading) {
        if (showLoading)
            showLoadingDialog();
        // The what code 1 is the only one onSucceed accepts, and the page size of 10 matches its
        // last-page check.
        ToNetWeekend.getInstance().queryComTravellerList(getContext(), 1, pageNo,
                10, "", "WEEKEND", mHttpListener);
    }

    private void setTopNumber() {
        setSize = getIntent().getIntExtra("setSize", 0);
        pricePeople = getIntent().getIntExtra("pricePeople", 0);
        max = setSize * pricePeople;
        tvMaxCount.setText(max + "");
        // Seeds the selection from picks made on an earlier visit; if two entries share an id, the
        // first one is kept.
        for (int i = 0; i < WeekendDataModel.getInstance().cusList.size(); i++) {
            CustomerAx temp = WeekendDataModel.getInstance().cusList.get(i);
            if (!cusMap.containsKey(temp.getIds())) {
                cusMap.put(temp.getIds(), temp);
            }
        }
        tvCount.setText(cusMap.size() + "");
    }

    /**
     * Reads dataList directly, so rows appear as soon as onSucceed appends and notifies; selection
     * state comes from cusMap, not from the row data.
     */
    public class MemberAdapter extends BaseAdapter {
        List<VoComTraveller> mData;
        Context mContext;

        public MemberAdapter(List<VoComTraveller> mData) {
            this.mData = mData;
            mContext = ChooseMemberActivity.this.getContext();
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_member, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final VoComTraveller comTraveller = mData.get(position);
            holder.tvName.setText(getName(comTraveller));
            // Only the first identity of type ID_CARD counts; a traveller with only other document
            // types gets the hint row and cannot be selected.
            VoComTravellerIdentify identify = null;
            if (comTraveller.getIdentifyList() != null) {
                for (int i = 0; i < comTraveller.getIdentifyList().size(); i++) {
                    VoComTravellerIdentify temp = comTraveller.getIdentifyList().get(i);
                    if (TextUtils.equals(temp.getIdentifyTypeId(), "ID_CARD")) {
                        identify = temp;
                        break;
                    }
                }
            }
            // Edit opens the member editor for this traveller whether or not it has an ID card.
            holder.prlEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CreateMemberActivity.startActivity(mContext, comTraveller.getRecId());
                }
            });
            // Rows without an ID card code show a hint instead of the checkbox, and this branch
            // clears any row click listener left on a reused view.
            if (identify == null || TextUtils.isEmpty(identify.getIdentifyCode())) {//无身份证的出现
                convertView.setOnClickListener(null);
                holder.tvHint.setVisibility(View.VISIBLE);
                holder.prlCb.setVisibility(View.GONE);
                holder.tvPhone.setVisibility(View.GONE);
                holder.tvIdentify.setVisibility(View.GONE);
            } else {//有身份证的出现
                holder.tvIdentify.setVisibility(View.VISIBLE);
                holder.tvHint.setVisibility(View.GONE);
                holder.prlCb.setVisibility(View.VISIBLE);
                // Masks the code to its first four and last three characters around eight
                // asterisks; for example ABCDEFGHIJ becomes ABCD********HIJ.
                String identifyCode = "身份证: " + identify.getIdentifyCode().substring(0, 4) + "********" + identify.getIdentifyCode().substring(
                        identify.getIdentifyCode().length() - 3, identify.getIdentifyCode().length());
                holder.tvIdentify.setText(identifyCode);
                if (TextUtils.isEmpty(comTraveller.getMobile())) {
                    holder.tvPhone.setVisibility(View.GONE);
                } else {
                    holder.tvPhone.setVisibility(View.VISIBLE);
                    holder.tvPhone.setText("手机号：" + comTraveller.getAreaCode() + " " + Utils.phoneFormat(comTraveller.getMobile()));
                }
                // Checkbox and bold text are recomputed from cusMap on every bind, so a recycled
                // view does not keep another row's state.
                boolean isSelected = cusMap.containsKey(comTraveller.getRecId());
                holder.scbCheck.setChecked(isSelected, false);
                holder.tvIdentify.setTypeface(Typeface.defaultFromStyle(isSelected ? Typeface.BOLD : Typeface.NORMAL));
                holder.tvPhone.setTypeface(Typeface.defaultFromStyle(isSelected ? Typeface.BOLD : Typeface.NORMAL));
                // Effectively final copy so the click listener below can capture it.
                final VoComTravellerIdentify finalIdentify = identify;
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the map again at click time rather than using the value from
                        // binding, since picks may have changed since the row was drawn.
                        boolean isSelected = cusMap.containsKey(comTraveller.getRecId());
                        if (isSelected) {
                            cusMap.remove(comTraveller.getRecId());
                        } else {
                            // Adding is refused once the count would pass max; with max 6 and six
                            // picked, a seventh tap shows the dialog and leaves the map unchanged.
                            // Removing is never limited.
                            if (cusMap.keySet().size() + 1 > max) {
                                DialogConfirm dialogConfirm = new DialogConfirm(getContext(), "你最多只能添加" + max
                                        + "名参与者", "", "知道了");
                                dialogConfirm.show();
                                return;
                            }
                            cusMap.put(comTraveller.getRecId(), newCustomer(comTraveller, finalIdentify));
                        }
                        tvCount.setText(cusMap.size() + "");
                        // Redraws every row so checkbox and bold state follow the new map.
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
            return convertView;
        }

        /**
         * Prefers the Chinese surname plus given name; only when both are empty does it fall back
         * to English, surname then a space and the given name. For example LI and MING give LI
         * MING, while a lone given name MING gives a leading space before MING.
         */
        public String getName(VoComTraveller item) {
            StringBuilder sbName = new StringBuilder();
            sbName.append(TextUtils.isEmpty(item.getCnSurname()) ? "" : item.getCnSurname());
            sbName.append(TextUtils.isEmpty(item.getCnName()) ? "" : item.getCnName());
            if (sbName.length() == 0) {
                sbName.append(TextUtils.isEmpty(item.getEnSurname()) ? "" : item.getEnSurname());
                sbName.append(TextUtils.isEmpty(item.getEnName()) ? "" : " " + item.getEnName());
            }
            return sbName.toString();
        }

        public class ViewHolder {
            private View prlEdit;
            private TextView tvName;
            private TextView tvHint;
            private TextView tvIdentify;
            private TextView tvPhone;
            private View prlCb;
            private SmoothCheckBox scbCheck;

            public ViewHolder(View view) {
                prlEdit = view.findViewById(R.id.prl_edit);
                tvName = (TextView) view.findViewById(R.id.tv_name);
                tvHint = (TextView) view.findViewById(R.id.tv_hint);
                tvIdentify = (TextView) view.findViewById(R.id.tv_identify);
                tvPhone = (TextView) view.findViewById(R.id.tv_phone);
                prlCb = view.findViewById(R.id.prl_cb);
                scbCheck = (SmoothCheckBox) view.findViewById(R.id.scb_check);
            }
        }
    }

    /**
     * Pull-to-refresh restarts at page 1, while load-more requests the current pageNo, which the
     * last success already moved past the pages loaded so far. Neither path shows the loading
     * dialog.
     */
    MyRefreshListView.OnRefreshListener refreshListener = new MyRefreshListView.OnRefreshListener() {

        public void onPullRefresh() {
            pageNo = 1;
            ToNetWeekend.getInstance().queryComTravellerList(getContext(), 1, pageNo,
                    10, "", "WEEKEND", mHttpListener);
        }

        public void onLoadingMore() {
            ToNetWeekend.getInstance().queryComTravellerList(getContext(), 1, pageNo,
                    10, "", "WEEKEND", mHttpListener);
        }
    };
    private HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            LogUtils.d("请求结果:", response.get());
            try {
                // Any what code other than the 1 used by every request here goes to onError.
                if (what == 1) {
                    dismissLoadingDialog();
                    ComTravellerListModel model = GsonUtils.fromJson(response.get(), ComTravellerListModel.class);
                    // A null model or list leaves the screen as it was, with the dialog already
                    // dismissed and pageNo unchanged.
                    if (model != null && model.getList() != null) {

                        if (pageNo == 1) {//当请求第一页数据时清空原容器，
                            dataList.clear();

                            if (!firstLoad)
                                lvMember.completeRefreshShowToast();
                        } else {//添加footview
                            lvMember.completeFootView();
                        }

                        // A page shorter than 10 is taken as the last, so the footer stops
                        // offering more; a full page of 10 keeps it on even if nothing follows.
                        if (model.getList().size() != 10) {
                            lvMember.setFooterTextState(false);
                        } else {
                            lvMember.setFooterTextState(true);
                        }

                        // The next load-more will ask for the page after the one just appended.
                        pageNo++;
                        firstLoad = false;
                        dataList.addAll(model.getList());
                        // Created once around dataList itself, so later pages reach it through
                        // addAll and the notify below.
                        if (mAdapter == null) {
                            mAdapter = new MemberAdapter(dataList);
                            lvMember.setAdapter(mAdapter);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    onError(true);
                }
            } catch (Exception e) {
                LogUtils.d("testlog", e.getMessage());
                onError(true);
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // The loading dialog is dismissed here as well, so a failed load does not leave it on
            // screen.
            dismissLoadingDialog();
            LogUtils.d("请求错误:", exception.getMessage());
            onError(true);
        }
    };

    /**
     * Builds the order-side customer from a traveller and its ID card identity. Its ids is the
     * traveller rec id, the same key cusMap uses, so picks written back and read again in
     * setTopNumber match the same rows.
     */
    private CustomerAx newCustomer(VoComTraveller item, VoComTravellerIdentify identify) {
        CustomerAx customer = new CustomerAx();
        customer.setIds(item.getRecId());
        customer.setBirthday(item.getBirthday());
        customer.setCertNo(identify.getIdentifyCode());
        customer.setIdentifyRicId(identify.getRecId());
        customer.setCertType(identify.getIdentifyTypeId());
        customer.setCertTypeName(identify.getIdentifyTypeName());
        // A surname stored as the text null counts as absent, and the English surname and given
        // name joined by a space are used instead.
        if (!TextUtils.isEmpty(item.getCnSurname()) && !"null".equals(item.getCnSurname())) {
            customer.setCustomerName(item.getCnSurname() + item.getCnName());
        } else {
            customer.setCustomerName(item.getEnSurname() + " " + item.getEnName());
        }

        // Age grade, English names and sex are copied upper-cased and only when non-empty, so
        // empty values leave those customer fields unset.
        if (!TextUtils.isEmpty(item.getAgeGrades())) {
            customer.setCustomerType(item.getAgeGrades().toUpperCase());
        }
        if (!TextUtils.isEmpty(item.getEnSurname()))
            customer.setFamilySpell(item.getEnSurname().toUpperCase());
        if (!TextUtils.isEmpty(item.getEnName()))
            customer.setGevenSpell(item.getEnName().toUpperCase());
        if (!TextUtils.isEmpty(item.getSex()))
            customer.setSex(item.getSex().toUpperCase().toUpperCase());
        // The combined spelling is set only when both English parts exist, for example LI and Ming
        // give LI MING.
        if (!TextUtils.isEmpty(item.getEnSurname()) && !TextUtils.isEmpty(item.getEnName()))
            customer.setSpell(item.getEnSurname().toUpperCase() + " " + item.getEnName().toUpperCase());
        customer.setMobile(item.getMobile());
        customer.setGlobalCode(item.getAreaCode());
        customer.setNationality(item.getNationalityCode());
        customer.setAgeGradesName(item.getAgeGradesName());
        return customer;
    }
}
