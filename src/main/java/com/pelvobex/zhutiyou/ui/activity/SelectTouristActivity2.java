/*
 * Shows a paged list of the user's saved travellers, each with its identity documents, and lets
 * the user pick one document per traveller for either the adult or the child slot of a theme-trip
 * order. initData fills selectMap from the shared ThemeDataModel list for that slot, then loadData
 * fetches page 1. Each response is appended to dataList after dropping travellers already picked
 * for the other slot. TouristAdapter draws each traveller with a nested IdentifyAdapter, whose
 * check boxes add, remove or swap entries in selectMap while removeOrAdd enforces the adult or
 * child maximum through ThemeDataModel's counters. Submitting copies selectMap back to the shared
 * list and closes the page.
 */
package com.pelvobex.zhutiyou.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.tribe.weekend.bean.ComTravellerListModel;
import com.pelvobex.tribe.weekend.bean.VoComTraveller;
import com.pelvobex.tribe.weekend.bean.VoComTravellerIdentify;
import com.pelvobex.highttrain.network.ToNetHighttrain;
import com.pelvobex.highttrain.ui.activity.AddTouristSidActivity;
import com.pelvobex.highttrain.ui.widget.MyRefreshListView;
import com.pelvobex.highttrain.util.ToastUtil;
import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.base.BaseActivity;
import com.pelvobex.zhutiyou.entity.CustomerAx;
import com.pelvobex.zhutiyou.entity.ThemeDataModel;
import com.pelvobex.zhutiyou.ui.view.ThemeOrderPersonItemView;
import com.pelvobex.zhutiyou.util.SetList;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.SmoothCheckBox;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

//选择旅客页
public class SelectTouristActivity2 extends BaseActivity {

    /**
     * Pull-to-refresh list of travellers; its refresh and load-more callbacks go to
     * mOnRefreshListener.
     */
    @BindView(R.id.iv_editTourist_theme)
    MyRefreshListView lvTourist;
    private TouristAdapter mAdapter;

    /**
     * Next page to request. It is incremented only after a successful response, so a failed
     * request is retried with the same page number.
     */
    private int pageNo = 1;
    /**
     * Stays true until the first successful response and is set again after an add or edit; while
     * true, a page-1 response does not call completeRefreshShowToast.
     */
    private boolean firstLoad = true;

    /**
     * Both maxima come from the launching intent and default to 0, in which case removeOrAdd
     * refuses every selection.
     */
    int adultNum;//最大成人数
    int childNum;//最大儿童数
    private String type;

    private String userId;


    /**
     * Accumulated travellers across pages, shown by TouristAdapter; cleared whenever page 1
     * arrives.
     */
    private List<VoComTraveller> dataList = new ArrayList<>();
    /**
     * Current picks keyed by traveller record id, so each traveller holds at most one chosen
     * document; a later pick for the same traveller replaces the earlier one.
     */
    private Map<Integer, CustomerAx> selectMap = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    /**
     * The extra keys written here are the ones initData reads back.
     */
    public static void startActivity(Context context,int adultNum,int childNum,String type) {
        Intent intent = new Intent(context, SelectTouristActivity2.class);
        intent.putExtra("adultNum", adultNum);
        intent.putExtra("childNum", childNum);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public void initView(){
        setContentView(R.layout.activity_select_tourist2);
        ButterKnife.bind(this);
        lvTourist.setOnRefreshListener(mOnRefreshListener);
    }

    /**
     * An empty or TYPE_ADULT type selects the adult slot and any other value the child slot; the
     * same test is repeated in onSucceed, onSubmitClick and removeOrAdd.
     */
    public void initData(){
        ThemeDataModel.getInstance().reCount();

        adultNum = getIntent().getIntExtra("adultNum",0);
        childNum = getIntent().getIntExtra("childNum",0);
        type = getIntent().getStringExtra("type");

        userId = Utils.getChatActivityId(this);

        // Rebuilds the picks from the slot's shared list so earlier selections show as checked; a
        // null or empty list leaves no picks.
        selectMap.clear();
        List<CustomerAx> cusList;
        if(TextUtils.isEmpty(type) ||TextUtils.equals(type, ThemeOrderPersonItemView.TYPE_ADULT)){
            cusList = ThemeDataModel.getInstance().cusList;
        }else{
            cusList = ThemeDataModel.getInstance().cusListChild;
        }
        if(cusList!=null && !cusList.isEmpty()){
            for (int i = 0; i < cusList.size(); i++) {
                selectMap.put(cusList.get(i).getIds(),cusList.get(i));
            }
        }

        loadData();
    }



    /**
     * Requests pages of 10 travellers with the current pageNo. Pull refresh and load more call the
     * same query without the loading dialog.
     */
    private void loadData() {
        showLoadingDialog();
        ToNetHighttrain.getInstance().queryComTravellerList(this, 1, pageNo, 10, "", "THEME", mHttpListener);
    }





    private HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            dismissLoadingDialog();
            LogUtils.d("请求结果:", response.get());

            // Only responses for request what 1, the value every query here passes, are handled.
            if (what == 1) {
                ComTravellerListModel model = GsonUtils.fromJson(response.get(), ComTravellerListModel.class);
                if (model != null) {
                    // Page 1 means a first load, a pull refresh or a reload after add or edit, so
                    // old rows are dropped before the new ones are appended.
                    if (pageNo == 1) {
                        //刷新的情况
                        dataList.clear();
                        if(!firstLoad) {
                            lvTourist.completeRefreshShowToast();
                        }
                    } else {
                        lvTourist.completeFootView();
                    }

                    // Only a full page of exactly 10 rows lets the footer offer more; for example
                    // 7 rows, or no list, mark the end.
                    if (model.getList() == null || model.getList().size() != 10) {
                        lvTourist.setFooterTextState(false);
                    } else {
                        lvTourist.setFooterTextState(true);
                    }

                    pageNo++;
                    firstLoad = false;

                    List<VoComTraveller> list = model.getList();
                    // Filters against the other slot's list: when picking adults the child list is
                    // checked, and the reverse, so one traveller cannot fill both slots. A match
                    // is judged by CustomerAx equality on a customer built from each document in
                    // turn.
                    if(list!=null){
                        List<CustomerAx> cusList;
                        if(TextUtils.isEmpty(type) ||TextUtils.equals(type, ThemeOrderPersonItemView.TYPE_ADULT)){
                            cusList = ThemeDataModel.getInstance().cusListChild;
                        }else{
                            cusList = ThemeDataModel.getInstance().cusList;
                        }
                        VoComTraveller voComTraveller;
                        for (int i = 0; i < list.size(); i++) {
                            voComTraveller = list.get(i);
                            for (int j = 0; voComTraveller.getIdentifyList() != null && j < voComTraveller.getIdentifyList().size(); j++) {
                                CustomerAx customerAx = newCustomer(voComTraveller,voComTraveller.getIdentifyList().get(j));
                                if(cusList.contains(customerAx)){
                                    // Removing shifts later rows down by one, so i is stepped back
                                    // to examine the row that moved into this index, and break
                                    // stops checking this traveller's remaining documents.
                                    list.remove(i);
                                    i--;
                                    break;
                                }
                            }

                        }
                        dataList.addAll(list);
                    }


                    // The adapter is created once and reads dataList directly, so later pages only
                    // need notifyDataSetChanged.
                    if (mAdapter == null) {
                        mAdapter = new TouristAdapter(SelectTouristActivity2.this);
                        lvTourist.setAdapter(mAdapter);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            dismissLoadingDialog();
            // Closes whichever loading indicator started the request: the pull-refresh header for
            // page 1 after the first load, or the footer for later pages.
            if (pageNo == 1) {
                if (!firstLoad) {
                    lvTourist.completeRefreshShowToast();
                }
            } else {
                lvTourist.completeFootView();
            }
            LogUtils.d("请求错误:", exception.getMessage());
        }
    };


    MyRefreshListView.OnRefreshListener mOnRefreshListener = new MyRefreshListView.OnRefreshListener() {
        @Override
        public void onPullRefresh() {
            // Resets to page 1 so onSucceed clears dataList before adding the fresh rows.
            pageNo = 1;
            ToNetHighttrain.getInstance().queryComTravellerList(SelectTouristActivity2.this, 1, pageNo, 10, "", "THEME", mHttpListener);
        }

        @Override
        public void onLoadingMore() {
            // pageNo already points past the last loaded page because onSucceed incremented it.
            ToNetHighttrain.getInstance().queryComTravellerList(SelectTouristActivity2.this, 1, pageNo, 10, "", "THEME", mHttpListener);
        }
    };

    @OnClick(R.id.tv_submit_tourist)
    public void onSubmitClick(View v) {
        // Replaces the shared list for the slot with the current picks and sets the slot's count
        // to the number of picks. HashMap values come out in no fixed order.
        if(TextUtils.isEmpty(type) ||TextUtils.equals(type, ThemeOrderPersonItemView.TYPE_ADULT)){
            ThemeDataModel.getInstance().cusList.clear();
            ThemeDataModel.getInstance().cusList.addAll(selectMap.values());
            ThemeDataModel.getInstance().setCurAdultNum(ThemeDataModel.getInstance().cusList.size());
        }else{
            ThemeDataModel.getInstance().cusListChild.clear();
            ThemeDataModel.getInstance().cusListChild.addAll(selectMap.values());
            ThemeDataModel.getInstance().setCurChildNum(ThemeDataModel.getInstance().cusListChild.size());
        }

        finish();
    }

    @OnClick(R.id.rl_back_tourist)
    public void onBackClick(View v) {
        finish();
    }

    @OnClick(R.id.tv_addTourist_theme)
    public void onViewClicked(View view) {
        // Opens the add-traveller page with id 0; a RESULT_OK return is handled in
        // onActivityResult.
        AddTouristSidActivity.startActivityForResult(SelectTouristActivity2.this, 0, false, REQ_CODE_ADD);
    }


    public static final int REQ_CODE_ADD = 301;
    public static final int REQ_CODE_EDIT = 302;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a traveller is added or edited, the list reloads from page 1 with firstLoad set,
        // so rows are replaced and no refresh toast is shown.
        if ((requestCode == REQ_CODE_ADD || requestCode == REQ_CODE_EDIT) && resultCode == Activity.RESULT_OK) {
            pageNo = 1;
            firstLoad = true;
            loadData();
        }


    }


    /**
     * 适配器
     */

    public class TouristAdapter extends BaseAdapter {
        private Context mContext;
        int screenWidth = 0;

        public TouristAdapter(Context context) {
            mContext = context;
            // Screen width is read once and used to scale margins from a 750-unit design width.
            screenWidth = Utils.getScreenWidth(mContext);
        }

        @Override
        public int getCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList == null ? null : dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the view holder when the row is recycled, but builds a new IdentifyAdapter on
         * every bind so the nested list always reflects the current traveller.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TouristViewHolder holder;
            if (convertView == null) {
                holder = new TouristViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tourist_theme, null);
                holder.ivEdit = (ImageView) convertView.findViewById(R.id.iv_edit_tourist);
                holder.lvIdentify = (ListView) convertView.findViewById(R.id.lv_identify);
                holder.pll_name_no_data = convertView.findViewById(R.id.pll_name_no_data);
                holder.tv_tourist_name_no_data = (TextView) convertView.findViewById(R.id.tv_tourist_name_no_data);
                holder.tv_hint = (TextView) convertView.findViewById(R.id.tv_hint);

                convertView.setTag(holder);
            } else {
                holder = (TouristViewHolder) convertView.getTag();
            }

            final VoComTraveller item = dataList.get(position);

            // Fresh layout params on every bind keep the edit icon centred horizontally with a top
            // margin that depends on which layout is visible.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            if (item.getIdentifyList() != null && !item.getIdentifyList().isEmpty()) {
                holder.pll_name_no_data.setVisibility(View.GONE);
                holder.lvIdentify.setVisibility(View.VISIBLE);

                IdentifyAdapter identifyAdapter = new IdentifyAdapter(mContext, item);
                holder.lvIdentify.setAdapter(identifyAdapter);
                // Top margin is 50 of 750 design units; on a 1080-pixel-wide screen 50*1080/750
                // gives 72 pixels.
                lp.setMargins(0, 50 * screenWidth / 750, 0, 0);
            } else {
                holder.pll_name_no_data.setVisibility(View.VISIBLE);
                holder.lvIdentify.setVisibility(View.GONE);

                // A traveller with no documents shows only its name, with a notice that the
                // profile needs completing when the age grade is empty.
                holder.tv_tourist_name_no_data.setText(getName(item));
                holder.tv_hint.setText(TextUtils.isEmpty(item.getAgeGrades()) ? "(资料不全，需补全)" : "");

                // 20 units with integer division; on a 1080-pixel screen 20*1080/750 = 28.8,
                // truncated to 28 pixels.
                lp.setMargins(0, 20 * screenWidth / 750, 0, 0);
            }

            holder.ivEdit.setLayoutParams(lp);

            holder.ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Edit opens the same add page with the traveller's record id and
                    // REQ_CODE_EDIT, so a RESULT_OK return also reloads the list.
                    AddTouristSidActivity.startActivityForResult(SelectTouristActivity2.this, item.getRecId(), false, REQ_CODE_EDIT);


                }
            });


            return convertView;
        }

        private class TouristViewHolder {
            ImageView ivEdit;
            ListView lvIdentify;
            View pll_name_no_data;
            TextView tv_tourist_name_no_data;
            TextView tv_hint;
        }
    }


    /**
     * Concatenates the Chinese surname and given name with no separator, then the English surname
     * after two spaces and the English given name after one; empty parts are skipped, so a
     * traveller with only English names yields a string starting with two spaces.
     */
    public String getName(VoComTraveller item){
        StringBuilder sbName = new StringBuilder();
        sbName.append(TextUtils.isEmpty(item.getCnSurname()) ? "" : item.getCnSurname());
        sbName.append(TextUtils.isEmpty(item.getCnName()) ? "" : item.getCnName());
        sbName.append(TextUtils.isEmpty(item.getEnSurname()) ? "" : ("  " + item.getEnSurname()));
        sbName.append(TextUtils.isEmpty(item.getEnName()) ? "" : (" " + item.getEnName()));
        return sbName.toString();
    }


    /**
     * Lists one traveller's documents as check rows; all rows share the traveller's single entry
     * in selectMap.
     */
    public class IdentifyAdapter extends BaseAdapter {
        private Context mContext;
        VoComTraveller mData;
        /**
         * Collects every check box bound by this adapter so a document swap can uncheck the others
         * before checking the new one.
         */
        SetList<SmoothCheckBox> checkBoxes = new SetList<>();

        public IdentifyAdapter(Context context, VoComTraveller item) {
            mContext = context;
            mData = item;
        }

        @Override
        public int getCount() {
            return mData.getIdentifyList().size();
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
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tourist_child, null);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Views are looked up on every bind, even when the holder came from a recycled view.
            holder.pll_name = convertView.findViewById(R.id.pll_name);
            holder.tv_tourist_name = (TextView) convertView.findViewById(R.id.tv_tourist_name);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_identify_inside = (TextView) convertView.findViewById(R.id.tv_identify_inside);

            holder.tv_identify = (TextView) convertView.findViewById(R.id.tv_identify);
            holder.prl_cb = convertView.findViewById(R.id.prl_cb);
            holder.scb_check = (SmoothCheckBox) convertView.findViewById(R.id.scb_check);
            final VoComTravellerIdentify item = mData.getIdentifyList().get(position);

            // 证件展示字段（号码中间部分打码）

            String identify = "";
            // Masking by type: an ID card longer than 14 characters keeps the first 4 and last 3
            // around 8 stars, so an 18-character number shows 7 real characters. Passport and
            // TAIWAN codes longer than 4, and PERMIT codes of 4 or more, keep the first and last 2
            // around 6 stars.
            if ("ID_CARD".equals(item.getIdentifyTypeId())) {
                if (item.getIdentifyCode() != null && item.getIdentifyCode().length() > 14) {
                    identify = ("身份证: " + item.getIdentifyCode().substring(0, 4) + "********" + item.getIdentifyCode().substring(item.getIdentifyCode().length() - 3, item.getIdentifyCode().length()));
                }
            } else if ("PASSPORT".equals(item.getIdentifyTypeId())) {
                if (item.getIdentifyCode() != null && item.getIdentifyCode().length() > 4) {
                    identify = ("护照: " + item.getIdentifyCode().substring(0, 2) + "******" + item.getIdentifyCode().substring(item.getIdentifyCode().length() - 2, item.getIdentifyCode().length()));
                }
            } else if ("PERMIT".equals(item.getIdentifyTypeId())) {
                if (item.getIdentifyCode() != null && item.getIdentifyCode().length() >= 4) {
                    identify = ("台湾通行证 : " + item.getIdentifyCode().substring(0, 2) + "******" + item.getIdentifyCode().substring(item.getIdentifyCode().length() - 2, item.getIdentifyCode().length()));
                } else if (item.getIdentifyCode() != null && item.getIdentifyCode().length() < 4 && item.getIdentifyCode().length() > 0) {
                    identify = ("台湾通行证 : " + item.getIdentifyCode());
                }
            } else if ("TAIWAN".equals(item.getIdentifyTypeId())) {
                if (item.getIdentifyCode() != null && item.getIdentifyCode().length() > 4) {
                    identify = ("台胞证: " + item.getIdentifyCode().substring(0, 2) + "******" + item.getIdentifyCode().substring(item.getIdentifyCode().length() - 2, item.getIdentifyCode().length()));
                }
            }
            // When no label was built, because the type is unknown or the code is too short, the
            // text views are left as they are.
            if (!TextUtils.isEmpty(identify)) {
                holder.tv_identify_inside.setText(identify);
                holder.tv_identify.setText(identify);
            }
            // The first document row carries the traveller's name block; later rows hide it and
            // show the document line on its own.
            if (position == 0) {
                holder.pll_name.setVisibility(View.VISIBLE);
                holder.tv_identify.setVisibility(View.GONE);

                holder.tv_tourist_name.setText(getName(mData));
            } else {
                holder.pll_name.setVisibility(View.GONE);
                holder.tv_identify.setVisibility(View.VISIBLE);
            }

            // A row is marked checked only when this traveller is picked and the stored
            // certificate type equals this document's type; rows of unpicked travellers are not
            // touched here.
            if (selectMap.containsKey(mData.getRecId())) {
                holder.scb_check.setChecked(TextUtils.equals(selectMap.get(mData.getRecId()).getCertType(), item.getIdentifyTypeId()));
            }
            checkBoxes.add(holder.scb_check);
            final ViewHolder finalHolder = holder;
            holder.prl_cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Three cases: an unpicked traveller is added only if removeOrAdd allows one
                    // more in the slot; tapping the picked document removes it and lowers the
                    // count; tapping a different document of a picked traveller swaps the stored
                    // document without changing any count.
                    if (!selectMap.containsKey(mData.getRecId())) {
                        if (removeOrAdd(true,mData.getAgeGrades())) {
                            selectMap.put(mData.getRecId(), newCustomer(mData,item));
                            finalHolder.scb_check.setChecked(true, true);
                        }
                    } else {
                        if (TextUtils.equals(selectMap.get(mData.getRecId()).getCertType(), item.getIdentifyTypeId())) {
                            if (removeOrAdd(false,mData.getAgeGrades())) {
                                finalHolder.scb_check.setChecked(false, false);
                                selectMap.remove(mData.getRecId());
                            }
                        } else {
                            selectMap.put(mData.getRecId(),newCustomer(mData,item));
                            // Unchecks every box this adapter has bound, then checks the tapped
                            // one, so only the new document shows as picked.
                            for (int i = 0; i < checkBoxes.size(); i++) {
                                checkBoxes.get(i).setChecked(false);
                            }finalHolder.scb_check.setChecked(true, true);
                        }
                    }


                }
            });


            return convertView;


        }
        private class ViewHolder {
        View pll_name;
        TextView tv_tourist_name;
        TextView tv_type;
        TextView tv_identify_inside;

        TextView tv_identify;
        View prl_cb;
        SmoothCheckBox scb_check;
    }
    }


    /**
     * Adjusts the shared adult or child counter chosen by type, not by the traveller's own age
     * grade. Adding succeeds only below the maximum; for example with adultNum 2 and two adults
     * already counted it shows a toast with the count 2 and returns false. Removing succeeds while
     * the counter is above 0 and never shows a toast.
     */
    private boolean removeOrAdd(boolean isAdd,String ageGrades) {
        String toastMsg = "";
        int curAdultNum = ThemeDataModel.getInstance().getCurAdultNum();
        int curChildNum = ThemeDataModel.getInstance().getCurChildNum();
        if(isAdd){
            if(!TextUtils.isEmpty(type) && !TextUtils.equals(type, ThemeOrderPersonItemView.TYPE_ADULT)){ //要新增儿童
                if(curChildNum<childNum){
                    ++curChildNum;
                    ThemeDataModel.getInstance().setCurChildNum(curChildNum);
                    return true;
                }else{
                    toastMsg = "该行程儿童数为" + childNum;
                }
            }else {
                if(curAdultNum<adultNum){
                    ++curAdultNum;
                    ThemeDataModel.getInstance().setCurAdultNum(curAdultNum);
                    return true;
                }else{
                    toastMsg = "该行程成人数为" + adultNum;
                }
            }
        }else{
            if(!TextUtils.isEmpty(type) && !TextUtils.equals(type, ThemeOrderPersonItemView.TYPE_ADULT)){ //要移除儿童
                if (curChildNum > 0) {
                    --curChildNum;
                    ThemeDataModel.getInstance().setCurChildNum(curChildNum);
                    return true;
                }
            }else {
                if (curAdultNum > 0) {
                    --curAdultNum;
                    ThemeDataModel.getInstance().setCurAdultNum(curAdultNum);
                    return true;
                }
            }
        }
        if(!TextUtils.isEmpty(toastMsg)){
            ToastUtil.show(this, toastMsg);
        }

        return false;
    }



    /**
     * Builds the order customer from a traveller and one of its documents; the traveller record id
     * becomes the key that selectMap and initData use.
     */
    private CustomerAx newCustomer(VoComTraveller item,VoComTravellerIdentify identify){
        CustomerAx customer = new CustomerAx();
        customer.setIds(item.getRecId());
        customer.setBirthday(item.getBirthday());
        customer.setCertNo(identify.getIdentifyCode());
        customer.setIdentifyRicId(identify.getRecId());
        customer.setCertType(identify.getIdentifyTypeId());
        customer.setCertTypeName(identify.getIdentifyTypeName());
        // The Chinese name is used when the surname is neither empty nor the literal text null;
        // otherwise the English surname and given name are joined by a space.
        if (!TextUtils.isEmpty(item.getCnSurname()) && !"null".equals(item.getCnSurname())) {
            customer.setCustomerName(item.getCnSurname() + item.getCnName());
        } else {
            customer.setCustomerName(item.getEnSurname() + " " + item.getEnName());
        }
        if (!TextUtils.isEmpty(item.getAgeGrades())) {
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
        // The full upper-case spelling is set only when both English parts are present.
        if (!TextUtils.isEmpty(item.getEnSurname()) && !TextUtils.isEmpty(item.getEnName())) {
            customer.setSpell(item.getEnSurname().toUpperCase() + " " + item.getEnName().toUpperCase());
        }
        customer.setMobile(item.getMobile());
        customer.setNationality(item.getNationalityCode());
        customer.setAgeGradesName(item.getAgeGradesName());
        return customer;

    }



}
