/*
 * Lets the user pick travellers from a paged list of saved travellers and writes the choice back
 * to the shared HightDataModel singleton when confirmed. initData first fills selectMap from the
 * model's customer list, then loads page 1. mHttpListener appends each page to dataList, and
 * TouristAdapter renders one row per traveller, with up to two document lines. Tapping a document
 * line adds the traveller, switches the document or removes the traveller in selectMap, and
 * removeOrAdd keeps the model's adult and child counters within the model's limits. onSubmitClick
 * copies selectMap into the model's customer list, while the counters are written to the model on
 * every tap.
 */
package com.pelvobex.highttrain.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.highttrain.base.BaseActivity;
import com.pelvobex.zhutiyou.entity.CustomerAx;
import com.pelvobex.tribe.weekend.bean.ComTravellerListModel;
import com.pelvobex.tribe.weekend.bean.VoComTraveller;
import com.pelvobex.tribe.weekend.bean.VoComTravellerIdentify;
import com.pelvobex.highttrain.model.HightDataModel;
import com.pelvobex.highttrain.network.ToNetHighttrain;
import com.pelvobex.highttrain.ui.widget.MyRefreshListView;
import com.pelvobex.highttrain.util.ToastUtil;
import com.pelvobex.zhutiyou.R;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.SmoothCheckBox;
import com.jalredex.percent.PercentRelativeLayout;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @描 述：选择游客
 */
public class SelectTouristActivity extends BaseActivity {
    @BindView(R.id.prl_select_back)
    PercentRelativeLayout ivSelectBack;
    @BindView(R.id.tv_add_tourist)
    TextView tvAddTourist;
    @BindView(R.id.tv_adult_addnum)
    TextView tvAdultAddnum;
    @BindView(R.id.tv_children_addnum)
    TextView tvChildrenAddnum;
    @BindView(R.id.tv_adult_added_num)
    TextView tvAdultAddedNum;
    @BindView(R.id.tv_children_added_num)
    TextView tvChildrenAddedNum;
    @BindView(R.id.tv_order)
    TextView tvOrder;
    @BindView(R.id.lv_tourist)
    MyRefreshListView lvTourist;
    /**
     * Request codes passed to TrainAddTouristActivity; onActivityResult reloads from page 1 when
     * either one returns RESULT_OK.
     */
    public static final int REQ_CODE_ADD = 301;
    public static final int REQ_CODE_EDIT = 302;
    /**
     * Next page to request: reset to 1 for a refresh and advanced only after a page is parsed.
     */
    private int pageNo = 1;
    /**
     * Stays true until the first page arrives, so the initial load and reloads after add/edit skip
     * completeRefreshShowToast.
     */
    private boolean firstLoad = true;
    private List<VoComTraveller> dataList = new ArrayList<>();
    private TouristAdapter mAdapter;
    private String userId;
    /**
     * Keyed by traveller record id, so each traveller holds at most one chosen document; the
     * value's cert type records which one.
     */
    private Map<Integer, CustomerAx> selectMap = new HashMap<>();// 确认添加的游客
    /**
     * Handles responses for every list request; what == 1 matches the first argument given to
     * queryComTravellerList.
     */
    private HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            dismissLoaddingDialog();
            LogUtils.d("请求结果:", response.get());
            if (what == 1) {//查询游客列表
                ComTravellerListModel model = null;
                try {
                    // A parse failure leaves model null and is reported through onError(true).
                    model = GsonUtils.fromJson(response.get(), ComTravellerListModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.d("请求结果:", e.getMessage());
                    onError(true);
                }
                if (model != null && model.getList() != null) {
                    // Page 1 replaces the list (initial load, pull refresh or reload after
                    // add/edit); later pages close the footer and append.
                    if (pageNo == 1) {
                        dataList.clear();
                        if (!firstLoad) {
                            lvTourist.completeRefreshShowToast();
                        }
                    } else {
                        lvTourist.completeFootView();
                    }
                    // The page size is 10, so a page of any other size, e.g. 7 items, passes false
                    // to setFooterTextState; exactly 10 passes true even if the next page turns
                    // out empty.
                    if (model.getList().size() != 10) {
                        lvTourist.setFooterTextState(false);
                    } else {
                        lvTourist.setFooterTextState(true);
                    }
                    // pageNo only advances here, so a failed load-more requests the same page
                    // again.
                    pageNo++;
                    firstLoad = false;
                    dataList.addAll(model.getList());
                    // The adapter is created on the first parsed page, so the list has no adapter
                    // until data arrives.
                    if (mAdapter == null) {
                        mAdapter = new TouristAdapter(SelectTouristActivity.this);
                        lvTourist.setAdapter(mAdapter);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    onError(true);
                }
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            dismissLoaddingDialog();
            // Closes the same refresh header or footer as onSucceed, using the same pageNo and
            // firstLoad tests.
            if (pageNo == 1) {
                if (!firstLoad) {
                    lvTourist.completeRefreshShowToast();
                }
            } else {
                lvTourist.completeFootView();
            }
            LogUtils.d("请求错误:", exception.getMessage());
            onError(true);
        }
    };

    @Override
    public void initView() {
        setContentView(R.layout.activity_select_tourist);
        ButterKnife.bind(this);
        // Pull refresh and load-more both request pages through mOnRefreshListener.
        lvTourist.setOnRefreshListener(mOnRefreshListener);
    }

    @Override
    public void initData() {
        userId = Utils.getChatActivityId(this);
        // 初始化已选游客人数
        HightDataModel.getInstance().reCount();
        // Rebuilt from the model's customer list so earlier choices show as checked; getIds holds
        // the record id that newCustomer stores, which matches the getRecId key used by the rows.
        selectMap.clear();
        List<CustomerAx> cusList = HightDataModel.getInstance().getCusList();// 已经选择的游客
        if (cusList != null && !cusList.isEmpty()) {
            for (int i = 0; i < cusList.size(); i++) {
                selectMap.put(cusList.get(i).getIds(), cusList.get(i));
            }
        }
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Arguments are the what code 1 that mHttpListener checks, the current page and a page
        // size of 10.
        showLoaddingDialog();
        ToNetHighttrain.getInstance().queryComTravellerList(this, 1, pageNo, 10,
                "", "HIGH", mHttpListener);
    }

    @Override
    public void initEvent() {
    }

    /**
     * Refreshes the four counters from the model each time the screen shows, including on return
     * from the add/edit screen.
     */
    @Override
    protected void onResume() {
        // 显示出选择条数
        tvAdultAddnum.setText("" + HightDataModel.getInstance().getPersonNum());
        tvChildrenAddnum.setText("" + HightDataModel.getInstance().getChildNum());
        tvAdultAddedNum.setText("" + HightDataModel.getInstance().getCurAdultNum());
        tvChildrenAddedNum.setText("" + HightDataModel.getInstance().getCurChildNum());
        super.onResume();
    }

    @OnClick(R.id.tv_order)
    public void onSubmitClick(View view) {
        // Replaces the model's list with the selected customers; HashMap values come in no fixed
        // order, so list order is not kept.
        HightDataModel.getInstance().getCusList().clear();
        HightDataModel.getInstance().getCusList().addAll(selectMap.values());
        finish();
    }

    @OnClick(R.id.prl_select_back)
    public void onBackClick(View view) {
        // Leaves the model's customer list as it was, although counter changes made by removeOrAdd
        // are already stored in the model.
        finish();
    }

    @OnClick(R.id.tv_add_tourist)
    public void onViewClicked(View view) {
        // Passes 0 where the edit path passes the traveller's record id.
        TrainAddTouristActivity.startActivityForResult(this, 0, false, REQ_CODE_ADD,
                "PERMIT", "PASSPORT");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from page 1 with firstLoad set, so no refresh toast is shown; selectMap keeps
        // its entries.
        if ((requestCode == REQ_CODE_ADD || requestCode == REQ_CODE_EDIT) && resultCode == RESULT_OK) {
            pageNo = 1;
            firstLoad = true;
            loadData();
        }
    }

    /**
     * 添加/移除已选人数
     *
     * @param isAdd 添加还是移除
     * @param ageGrades 游客分类
     * @return 是否完成添加或移除
     */
    private boolean removeOrAdd(boolean isAdd, String ageGrades) {
        int adultNum = HightDataModel.getInstance().getPersonNum();
        int childNum = HightDataModel.getInstance().getChildNum();
        int curAdultNum = HightDataModel.getInstance().getCurAdultNum();
        int curChildNum = HightDataModel.getInstance().getCurChildNum();
        String toastMsg = "";
        if (isAdd) {
            if ("Adult".equals(ageGrades)) {//添加成人
                if (curAdultNum < adultNum) {
                    curAdultNum++;
                    tvAdultAddedNum.setText("" + curAdultNum);
                    HightDataModel.getInstance().setCurAdultNum(curAdultNum);
                    return true;
                } else {
                    toastMsg = "该行程成人数为" + adultNum;
                }
            } else {
                if (curChildNum < childNum) {
                    curChildNum++;
                    tvChildrenAddedNum.setText("" + curChildNum);
                    HightDataModel.getInstance().setCurChildNum(curChildNum);
                    return true;
                } else {
                    toastMsg = "该行程儿童数为" + childNum;
                }
            }
        } else {//移除选择
            if ("Adult".equals(ageGrades)) {//移除成人
                if (curAdultNum > 0) {
                    curAdultNum--;
                    tvAdultAddedNum.setText("" + curAdultNum);
                    HightDataModel.getInstance().setCurAdultNum(curAdultNum);
                } else {
                    return false;
                }
            } else {
                if (curChildNum > 0) {
                    curChildNum--;
                    tvChildrenAddedNum.setText("" + curChildNum);
                    HightDataModel.getInstance().setCurChildNum(curChildNum);
                } else {
                    return false;
                }
            }
            return true;
        }
        if (!TextUtils.isEmpty(toastMsg)) {
            ToastUtil.show(this, toastMsg);
        }
        return false;
    }

    /**
     * Pull refresh resets to page 1 without the loading dialog; load-more sends the pageNo already
     * advanced by the last success.
     */
    MyRefreshListView.OnRefreshListener mOnRefreshListener = new MyRefreshListView.OnRefreshListener() {
        @Override
        public void onPullRefresh() {
            pageNo = 1;
            ToNetHighttrain.getInstance().queryComTravellerList(SelectTouristActivity.this, 1,
                    pageNo, 10, "", "HIGH", mHttpListener);
        }

        @Override
        public void onLoadingMore() {
            ToNetHighttrain.getInstance().queryComTravellerList(SelectTouristActivity.this, 1,
                    pageNo, 10, "", "HIGH", mHttpListener);
        }
    };

    /**
     * 游客列表适配器
     */
    public class TouristAdapter extends BaseAdapter {
        private Context mContext;

        public TouristAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            // Reads the activity's dataList directly, so notifyDataSetChanged is enough after it
            // changes.
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int i) {
            return dataList == null ? null : dataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, since the rows have no stable id.
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            TouristViewHolder holder;
            // Rows are recycled, so setData must reset every view state; it hides both document
            // lines before showing any.
            if (convertView == null) {
                holder = new TouristViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_add_tourist_list_gt, null);
                holder.ivEdit = (ImageView) convertView.findViewById(R.id.iv_edit_tourist);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_name_tourist);
                holder.tvUnSelect = (TextView) convertView.findViewById(R.id.tv_un_select);
                holder.tvHz = (TextView) convertView.findViewById(R.id.tv_hz);
                holder.tvRtz = (TextView) convertView.findViewById(R.id.tv_rtz);
                holder.scbHz = (SmoothCheckBox) convertView.findViewById(R.id.scb_check_hz);
                holder.scbRtz = (SmoothCheckBox) convertView.findViewById(R.id.scb_check_rtz);
                holder.pllHz = (PercentRelativeLayout) convertView.findViewById(R.id.pll_huzhao);
                holder.pllRtz = (PercentRelativeLayout) convertView.findViewById(R.id.pll_ru_tai_zheng);
                holder.vLine = convertView.findViewById(R.id.v_c_line);
                convertView.setTag(holder);
            } else {
                holder = (TouristViewHolder) convertView.getTag();
            }
            final VoComTraveller item = dataList.get(position);
            setData(holder, item);
            // 游客资料编辑
            holder.ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads dataList at click time through the captured position, then opens the
                    // edit screen with that traveller's record id.
                    VoComTraveller item = dataList.get(position);
                    TrainAddTouristActivity.startActivityForResult(SelectTouristActivity.this, item.getRecId(),
                            false, REQ_CODE_EDIT, "PERMIT", "PASSPORT");
                }
            });
            return convertView;
        }

        /**
         * 创建一个客人对象
         */
        private CustomerAx newCustomer(VoComTraveller item, VoComTravellerIdentify identify) {
            // 设置游客信息
            CustomerAx customer = new CustomerAx();
            // newCustomer builds a CustomerAx from the traveller and the document chosen for it;
            // the record id becomes the customer id and the key of selectMap.
            customer.setIds(item.getRecId());
            customer.setBirthday(item.getBirthday());
            customer.setCertNo(identify.getIdentifyCode());
            customer.setCertType(identify.getIdentifyTypeId());
            customer.setCertTypeName(identify.getIdentifyTypeName());
            customer.setIdentifyRicId(identify.getRecId());
            // The Chinese name is used unless the surname is empty or the literal text "null";
            // otherwise the name is "EnSurname EnName" with a single space.
            if (!TextUtils.isEmpty(item.getCnSurname()) && !"null".equals(item.getCnSurname())) {
                customer.setCustomerName(item.getCnSurname() + item.getCnName());
            } else {
                customer.setCustomerName(item.getEnSurname() + " " + item.getEnName());
            }
            if (!TextUtils.isEmpty(item.getAgeGrades())) {
                // Age grade, English name parts and sex are stored in upper case, and only when
                // they are non-empty.
                customer.setCustomerType(item.getAgeGrades().toUpperCase());
            }
            if (!TextUtils.isEmpty(item.getEnSurname())) {
                customer.setFamilySpell(item.getEnSurname().toUpperCase());
            }
            if (!TextUtils.isEmpty(item.getEnName())) {
                customer.setGevenSpell(item.getEnName().toUpperCase());
            }
            if (!TextUtils.isEmpty(item.getSex())) {
                customer.setSex(item.getSex().toUpperCase().toUpperCase());
            }
            // The combined spelling is set only when both English parts exist.
            if (!TextUtils.isEmpty(item.getEnSurname()) && !TextUtils.isEmpty(item.getEnName())) {
                customer.setSpell(item.getEnSurname().toUpperCase() + " " + item.getEnName().toUpperCase());
            }
            customer.setMobile(item.getMobile());
            customer.setNationality(item.getNationalityCode());
            customer.setAgeGradesName(item.getAgeGradesName());
            return customer;
        }

        /**
         * 设置显示数据
         */
        private void setData(final TouristViewHolder holder, final VoComTraveller item) {
            // The display name joins the Chinese parts, then the English parts after two spaces
            // and one space, and adds the age grade name in brackets when an age grade is present.
            StringBuilder sbName = new StringBuilder();
            sbName.append(TextUtils.isEmpty(item.getCnSurname()) ? "" : item.getCnSurname());
            sbName.append(TextUtils.isEmpty(item.getCnName()) ? "" : item.getCnName());
            sbName.append(TextUtils.isEmpty(item.getEnSurname()) ? "" : "  " + item.getEnSurname());
            sbName.append(TextUtils.isEmpty(item.getEnName()) ? "" : " " + item.getEnName());
            if (!TextUtils.isEmpty(item.getAgeGrades())) {
                sbName.append(" (" + item.getAgeGradesName() + ")");
            }
            holder.tvName.setText(sbName.toString());
            holder.pllHz.setVisibility(View.GONE);
            holder.pllRtz.setVisibility(View.GONE);
            // Travellers with no age grade or with "Baby" are listed but can't be picked: their
            // checkboxes are hidden and their document lines are not clickable.
            boolean isBaby = TextUtils.isEmpty(item.getAgeGrades()) || TextUtils.equals("Baby", item.getAgeGrades());
            if (item.getIdentifyList() != null && !item.getIdentifyList().isEmpty()) {
                //适配多证件类，暂时先展示两个
                int valid = 0;//有效证件
                // Only PERMIT and PASSPORT documents get a line and count toward valid; other
                // document types are skipped.
                for (int i = 0; i < item.getIdentifyList().size(); i++) {
                    final VoComTravellerIdentify identify = item.getIdentifyList().get(i);
                    if ("PERMIT".equals(identify.getIdentifyTypeId())) { //台湾通行证
                        holder.pllRtz.setVisibility(View.VISIBLE);
                        holder.tvRtz.setText("台湾通行证：" + identify.getIdentifyCode());
                        holder.pllRtz.setClickable(!isBaby);
                        holder.scbRtz.setVisibility(isBaby ? View.GONE : View.VISIBLE);
                        if (!isBaby) {
                            boolean isSelect = false;
                            // A line is checked only when the stored selection for this traveller
                            // uses this document type.
                            if (selectMap.containsKey(item.getRecId()) && TextUtils.equals(selectMap.get(item.getRecId()).getCertType(), identify.getIdentifyTypeId())) {
                                isSelect = true;
                            }
                            holder.scbRtz.setChecked(isSelect, false);
                            holder.pllRtz.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // A tap on the chosen document deselects the traveller and
                                    // lowers the counter. A tap on the other document swaps the
                                    // stored customer and leaves the counters unchanged. A tap on
                                    // an unselected traveller adds it only while removeOrAdd
                                    // allows it.
                                    if (selectMap.containsKey(item.getRecId())) {
                                        if (TextUtils.equals(selectMap.get(item.getRecId()).getCertType(), identify.getIdentifyTypeId())) {
                                            //移除选择
                                            if (removeOrAdd(false, item.getAgeGrades())) {
                                                selectMap.remove(item.getRecId());
                                                holder.scbRtz.setChecked(false, false);
                                            }
                                        } else {
                                            //替换证件
                                            selectMap.put(item.getRecId(), newCustomer(item, identify));
                                            holder.scbRtz.setChecked(true, true);
                                            holder.scbHz.setChecked(false, false);
                                        }
                                    } else {
                                        //添加游客
                                        if (removeOrAdd(true, item.getAgeGrades())) {
                                            selectMap.put(item.getRecId(), newCustomer(item, identify));
                                            holder.scbRtz.setChecked(true, true);
                                        }
                                    }
                                }
                            });
                        }
                        valid += 1;
                    } else if ("PASSPORT".equals(identify.getIdentifyTypeId())) {//护照
                        holder.pllHz.setVisibility(View.VISIBLE);
                        holder.tvHz.setText("护照：" + identify.getIdentifyCode());
                        holder.pllHz.setClickable(!isBaby);
                        holder.scbHz.setVisibility(isBaby ? View.GONE : View.VISIBLE);
                        if (!isBaby) {
                            boolean isSelect = false;
                            // Same check and tap rules as the PERMIT line, with the two checkboxes
                            // swapped.
                            if (selectMap.containsKey(item.getRecId()) && TextUtils.equals(selectMap.get(item.getRecId()).getCertType(), identify.getIdentifyTypeId())) {
                                isSelect = true;
                            }
                            holder.scbHz.setChecked(isSelect, false);
                            holder.pllHz.setOnClickListener(new View.OnClickListener() {//点击 护照
                                @Override
                                public void onClick(View view) {//客人已经选择
                                    if (selectMap.containsKey(item.getRecId())) {
                                        if (TextUtils.equals(selectMap.get(item.getRecId()).getCertType(), identify.getIdentifyTypeId())) {
                                            //移除选择
                                            if (removeOrAdd(false, item.getAgeGrades())) {
                                                selectMap.remove(item.getRecId());
                                                holder.scbHz.setChecked(false, false);
                                            }
                                        } else {
                                            //替换证件
                                            selectMap.put(item.getRecId(), newCustomer(item, identify));
                                            holder.scbHz.setChecked(true, true);
                                            holder.scbRtz.setChecked(false, false);
                                        }
                                    } else {
                                        //添加游客
                                        if (removeOrAdd(true, item.getAgeGrades())) {
                                            selectMap.put(item.getRecId(), newCustomer(item, identify));
                                            holder.scbHz.setChecked(true, true);
                                        }
                                    }
                                }
                            });
                        }
                        valid += 1;
                    }
                }
                // The "unselectable" label shows when no supported document was found or the
                // traveller is a baby.
                holder.tvUnSelect.setVisibility(valid > 0 && !isBaby ? View.GONE : View.VISIBLE);
                // The divider appears only when valid is 2, which is the case where both document
                // lines are shown.
                holder.vLine.setVisibility(valid == 2 ? View.VISIBLE : View.GONE);
            } else {//没有证件信息，不可选择
                holder.tvUnSelect.setVisibility(View.VISIBLE);
                holder.pllHz.setVisibility(View.GONE);
                holder.pllRtz.setVisibility(View.GONE);
                holder.vLine.setVisibility(View.GONE);
            }
        }

        /**
         * Holds the row's views so a recycled row skips the findViewById lookups.
         */
        private class TouristViewHolder {
            TextView tvName;
            TextView tvHz;
            TextView tvRtz;
            TextView tvUnSelect;
            ImageView ivEdit;
            SmoothCheckBox scbHz;
            SmoothCheckBox scbRtz;
            PercentRelativeLayout pllRtz;
            PercentRelativeLayout pllHz;
            View vLine;
        }
    }
}
