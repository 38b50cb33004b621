/*
 * Lets the user pick a place in a city and hands it back to the calling screen as an activity
 * result. On create, the views are wired up and a city-picker fragment is put into a hidden frame.
 * Then either a search runs at once for the stored static city, or a one-shot AMap location fix
 * finds the city name, looks it up in the local xUtils database and searches there. Every untyped
 * query reports to mHttpListener, and typed queries reach it through latestTypedListener. It
 * refills the single mAddressInfo list that the adapter draws. Clicks and focus changes switch
 * between the city picker and the address list, animating the city box's width. Tapping a row
 * returns its address, coordinates and city, then finishes.
 */
package com.pelvobex.keyun.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.keyun.R;
import com.pelvobex.keyun.adapter.ChooseAddressAdapter;
import com.pelvobex.keyun.bean.AddressInfo;
import com.pelvobex.keyun.http.ToNetKeYun;
import com.pelvobex.keyun.widget.HLCityPicker.ChooseCityFragment;
import com.pelvobex.cn.entity.HLCity;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.nohttp.HttpListener;
import org.json.JSONException;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.SharedPFUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.utils.UtilsLocation;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * @describe 选择目的地
 *          Activity：1、一个activity包含了一个用户能够操作的界面。
 */
public class ChooseAddressActivity2 extends Activity implements TextWatcher, TextView.OnEditorActionListener, View.OnClickListener, AdapterView.OnItemClickListener {

    private EditText mSearchEdit, mCityEdit;
    /**
     * Current city, static so it outlives this instance; initSearch reads it, initData and setCity
     * write it, and typed search and row selection both require it to be non-null.
     */
    public static HLCity mHLiCty;
    /**
     * initView replaces this instance with one holding an empty list, and the adapter is bound to
     * that replacement, so results must be copied into its list in place rather than assigned.
     */
    public AddressInfo mAddressInfo = new AddressInfo();
    private FrameLayout mFrame;
    private DbManager dbManager;
    private TextView mNoFind;
    private LoadingDialogRios mProgressDialog;
    private LinearLayout mCityLayout,mSearchLayout;
    private ChooseAddressAdapter mAdapter;
    private ViewGroup.LayoutParams mAddressLayoutLp;
    /**
     * Width of the search bar, read when each animation starts; the city box is sized as a
     * fraction of it.
     */
    private int mWidthAll;
    private AMapLocationClient mLocationClient;
    /**
     * City name put back into the city field when results arrive or the picker closes.
     */
    private String mCity;
    private ChooseCityFragment mChooseCityFragment;
    /**
     * Every address query reports here. The list is cleared and refilled in place, so the adapter
     * built around mAddressInfo sees the change. Responses are applied in the order they arrive;
     * a typed query's reply gets here only while that query is the newest (latestTypedListener).
     */
    private HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            mProgressDialog.dismiss();
            LogUtils.d("-----------------", "getAddressList: " + response.get());
            AddressInfo info = GsonUtils.fromJson(response.get(),AddressInfo.class);
            if(info != null && info.dataList != null){
                mAddressInfo.dataList.clear();
                mAddressInfo.dataList.addAll(info.dataList);
                mNoFind.setVisibility(info.dataList.size() == 0 ? View.VISIBLE : View.GONE);//没有搜索到
                mAdapter.notifyDataSetChanged();
                // After a failed fix the field first shows the failure text, then this overwrites
                // it with the fallback city once its results arrive.
                mCityEdit.setText(mCity);
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // The list keeps whatever it showed before; only the dialog is closed.
            mProgressDialog.dismiss();
            LogUtils.d("-----------------", "onFailed: " + exception.getMessage());

        }
    };
    /**
     * Only a result with this request code and RESULT_OK is treated as a chosen city in
     * onActivityResult.
     */
    public static final int RequestCode_ChooseCity = 7870;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.keyun_act_choose_address_2);
        // initView must run first, because initFragment needs mCityEdit and initIntent needs
        // mSearchEdit and mProgressDialog.
        initView();
        initFragment();
        initIntent();
    }


    private void initIntent() {
        Intent intent = getIntent();
        int type = intent.getIntExtra("type", 0);
        boolean location = intent.getBooleanExtra("location", false);
        // A true extra skips positioning and searches in the city already stored in the static
        // field; otherwise the device is located first.
        if(location){
            initSearch();
        }else {
            initLocation();
        }
        // Type 2 gives a boarding-point prompt and type 1 a destination prompt; any other value
        // keeps the layout's own hint.
        if(type == 2){
            mSearchEdit.setHint("您在哪儿上车?");
        }else if(type == 1){
            mSearchEdit.setHint("您要到哪里去？");
        }

    }

    private void initSearch() {
        // With no stored city, an empty name is shown and city id 0 is sent.
        mCity = mHLiCty == null ? "" : mHLiCty.getCityName();
        LogUtils.d("mHLiCty:" + GsonUtils.toJson(mHLiCty));
        // Starts with the fixed keyword 酒店 so the list is filled before the user types.
        ToNetKeYun.getInstance().getAddressList(this, 0, mHLiCty == null ? 0 : mHLiCty.getCityId(), "酒店", mHttpListener);
    }

    private void initView() {


        ListView listView = (ListView) findViewById(R.id.act_choose_address_listview);
         mSearchEdit = (EditText) findViewById(R.id.act_choose_address_search);
        mFrame = (FrameLayout) findViewById(R.id.act_choose_address_frame);
        // The picker frame starts hidden, so the address list is what shows first.
        mFrame.setVisibility(View.GONE);
        TextView mBack = (TextView) findViewById(R.id.act_choose_address_cancel);
        ImageView mEditDel = (ImageView) findViewById(R.id.act_choose_address_edit_del);
        mCityLayout = (LinearLayout) findViewById(R.id.act_choose_address_city_layout);
        mSearchLayout = (LinearLayout) findViewById(R.id.aiyou_contacts_search_layout);
        mCityEdit = (EditText) findViewById(R.id.act_choose_address_city);
        mNoFind = (TextView) findViewById(R.id.act_choose_address_no_find);
        mBack.setOnClickListener(this);
        mSearchEdit.addTextChangedListener(this);  //注册一个回调（ callbacks），当 TextView 中的文本被改变时，此回调将会被调用（去更改内容的过程中，会去一遍遍地调用这个回调，实现“动态更改”功能）
        mSearchEdit.setOnEditorActionListener(this); //当点击软键盘的按钮，设置点击回调的事件
        mEditDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchEdit.setText("");
            }
        });
        mCityLayout.setOnClickListener(this);
        mSearchEdit.setOnClickListener(this);
        mCityEdit.setOnClickListener(this);
        // This list is the one the adapter shows and onItemClick indexes, so it must never be
        // reassigned.
        mAddressInfo = new AddressInfo();
        mAddressInfo.dataList = new ArrayList<>();
        mAdapter = new ChooseAddressAdapter(this, mAddressInfo);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        mProgressDialog = new LoadingDialogRios(this);
        mProgressDialog.setTitle("定位...");
        // Lets the back key close the dialog, so a location fix that never arrives does not trap
        // the user.
        mProgressDialog.setBackKeyToDismiss(true);
        dbManager = x.getDb(Utils.getDaoConfig()); //x xUtils 中写的一个方法
        mSearchEdit.requestFocus();                //这行代码能让EditText处于可编辑状态(获取焦点)
        // Focusing the city field opens the picker, and focusing the search field closes it; the
        // two listeners together give the toggle.
        mCityEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showCity(v);
                }
            }
        });
        mSearchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showAddress();
                }
            }
        });

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false after hiding the keyboard, so the list still scrolls and gets item
                // clicks.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    Utils.hideSoftKeyboard(ChooseAddressActivity2.this, v);
                }
                return false;
            }
        });
    }

    public void hideSoftKeyboard(){
        Utils.hideSoftKeyboard(this,mCityEdit);
    }

    private void initFragment() {
        mChooseCityFragment = new ChooseCityFragment();
        // The fragment is given the city field before it is committed into the hidden frame.
        mChooseCityFragment.setSearchListener(mCityEdit);
        FragmentManager fm = getFragmentManager(); //FragmentManager: 用以操作fragment
        /**
         * FragmentTransaction 可以让我们在 Activity 中添加,删除或替换 Fragment 到一个 Activty 的布局(layout)中
         * FragmentTransaction？它们仍然需要commit()进去执行
         */
        FragmentTransaction ft = fm.beginTransaction().replace(R.id.act_choose_address_frame, mChooseCityFragment);
        ft.commit();
    }

    /**
     * Stores the current list together with the city field's text at a storage path keyed by the
     * name mAddressInfo; readList is the reverse.
     */
    private void saveToFile(){
        String path = ContentUrl.getStorageObject(this, "mAddressInfo");
        String dir = ContentUrl.getStorageObjectDir(this);
        mAddressInfo.city = mCityEdit.getText().toString();
        Utils.saveObject(this,this.mAddressInfo,path,dir);
    }

    private void readList(){
        // Restores only when a chat user id is set and the stored object is an AddressInfo;
        // otherwise the list is left alone.
        if(!TextUtils.isEmpty(ChatActivity.userId)){
            String path = ContentUrl.getStorageObject(this, "mAddressInfo");
            Object read = Utils.readObject(path);
            LogUtils.d("readList:path:",path + "  read:" + GsonUtils.toJson(read));
            if(read != null){
                if(read instanceof AddressInfo){
                    AddressInfo info = (AddressInfo) read;
                    if(info != null && info.dataList != null && mAddressInfo.dataList != null){
                        mAddressInfo.dataList.clear();
                        mAddressInfo.dataList.addAll(info.dataList);
                        mAdapter.notifyDataSetChanged();
                        mCityEdit.setText(info.city);
                    }

                }
            }
        }
    }

    private void initLocation() {
        // The dialog is closed only inside mHttpListener, once the address query that follows the
        // fix returns.
        mProgressDialog.show(); //显示出进度条
        LogUtils.d("开始定位..-----------------------");
        mLocationClient = new AMapLocationClient(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);//低功耗
        // One fix only, so the listener runs once and sends a single query.
        option.setOnceLocation(true);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(final  AMapLocation aMapLocation) {
                String location = UtilsLocation.getLocationStr(aMapLocation);
                LogUtils.d(location);
                mCity = aMapLocation.getCity();
                double latitude = aMapLocation.getLatitude();//获取纬度
                double longitude = aMapLocation.getLongitude();//获取经度
                SharedPFUtils manager = SharedPFUtils.getInstance(ChooseAddressActivity2.this);
                mProgressDialog.setTitle("查询...");
                // An empty city name counts as failure: the query falls back to the fixed city
                // 广州市, while the field shows the failure text.
                if (TextUtils.isEmpty(mCity)) {
                    mCity = "广州市";
                    mCityEdit.setText("定位失败");
                }
                // initData also writes the static mHLiCty, so later typed searches and row taps
                // use the located city; a name not in the database leaves it null and sends city
                // id 0.
                HLCity locatedCity = initData(mCity);
                ToNetKeYun.getInstance().getAddressList(ChooseAddressActivity2.this, 0, locatedCity == null ? 0 : locatedCity.getCityId(), "酒店", mHttpListener);
            }
        });
        mLocationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and releases the location client; nulling it keeps a second teardown from touching
        // a released client.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    /**
     * The parameter hides the field mCity and the local hides the static mHLiCty; the chained
     * assignment still writes the static, even with null when no row matches.
     */
    private HLCity initData(String mCity) {
        HLCity mHLiCty = null;
        try {
            mHLiCty =  ChooseAddressActivity2.mHLiCty = dbManager.selector(HLCity.class).where("cityName", "=", mCity).findFirst();
            if (mHLiCty != null) {
                 LogUtils.d("mHLiCty:" + GsonUtils.getGson().toJson(mHLiCty));
            }
        } catch (DbException e) {
            // On a database error the static keeps its earlier value, but this method still
            // returns null.
            e.printStackTrace();
        }
        return mHLiCty;
    }

    /**
     * Counts typed queries; each new one makes all earlier typed replies stale.
     */
    private int mTypedQuerySeq;

    private HttpListener<String> latestTypedListener() {
        // Typing "a" then "ab" issues seq 1 then 2; if reply 1 arrives after that, 1 != 2 and it
        // is dropped, so older text never overwrites newer results.
        final int seq = ++mTypedQuerySeq;
        return new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                if (seq == mTypedQuerySeq) {
                    mHttpListener.onSucceed(what, response);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // Failures pass through whatever their age, which only closes the dialog and logs.
                mHttpListener.onFailed(what, url, tag, exception, responseCode, networkMillis);
            }
        };
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String s1 = mSearchEdit.getText().toString();
        // Searches on every edit, but only with a known city and non-empty text; clearing the
        // field sends nothing and keeps the last results.
        if(mHLiCty != null && s1 != null && s1.length() > 0){
            ToNetKeYun.getInstance().getAddressList(this, 0,mHLiCty.getCityId(), mSearchEdit.getText().toString(), latestTypedListener());
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) { //当点击软键盘的按钮，设置点击回调的事件
        // Returning false leaves the keyboard action to the default handling.
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel returns no result, so the caller sees the default cancelled result.
        if (id == R.id.act_choose_address_cancel) {
            Utils.hideSoftKeyboard(this,v);
            finish();
        } else if (id == R.id.act_choose_address_search) {
            showAddress();
        } else if (id == R.id.act_choose_address_city_layout || id == R.id.act_choose_address_city) {
            showCity(v);
        }
    }

    private void showAddress() {
        // Acts only while the picker is open, so repeated focus or clicks on the search field do
        // not rerun the animation.
        if (mFrame.getVisibility() == View.VISIBLE) {
            if(!TextUtils.isEmpty(mCity)){
                mCityEdit.setText(mCity);
            }
            animShowAddress();
        }
    }

    private void animShowAddress() {
        mFrame.setVisibility(View.GONE);
        mAddressLayoutLp = mCityLayout.getLayoutParams();
        mWidthAll = mSearchLayout.getWidth();
        // Shrinks the city box from 38.8% to 25.2% of the bar; a 1000 px bar animates from 388 to
        // 252 px.
        int w1 = (int) (mWidthAll * 0.388f);
        int w2 = (int) (mWidthAll * 0.252f);
        anim(w1,w2);
    }

    private void showCity(View v) {
        // Acts only while the picker is hidden; it hides the keyboard, opens the frame and widens
        // the box, the reverse of animShowAddress.
        if (mFrame.getVisibility() != View.VISIBLE) {
            Utils.hideSoftKeyboard(this, v);
            mFrame.setVisibility(View.VISIBLE);
            // The field is emptied when the picker opens, and showAddress or a search reply puts
            // the city name back.
            mCityEdit.setText("");
            mAddressLayoutLp = mCityLayout.getLayoutParams();
            mWidthAll = mSearchLayout.getWidth();
            int w1 = (int) (mWidthAll * 0.252f);
            int w2 = (int) (mWidthAll * 0.388f);
            anim(w1,w2);
        }
    }

    public  void anim(int w1,int w2) {
        // Runs for 300 ms and sets the same LayoutParams object on each frame, so its width is
        // what changes.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(w1,w2).setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAddressLayoutLp.width = (Integer) animation.getAnimatedValue();
                 mCityLayout.setLayoutParams(mAddressLayoutLp);
            }
        });
        valueAnimator.start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Utils.hideSoftKeyboard(this,mSearchEdit);
        // The position indexes the shared list the adapter draws, so it matches the tapped row.
        AddressInfo.Data data = mAddressInfo.dataList.get(position);
        Intent intent = new Intent();
        intent.putExtra("addressAddress",data.address);
        intent.putExtra("addressLatitude",data.latitude);
        intent.putExtra("addressLongtitude",data.longtitude);
        intent.putExtra("addressName",data.name);
        // Without a city no result is set and the screen stays open behind a toast.
        if(mHLiCty == null){
            Utils.toast(this, "内存读取错误,请重新打开");
        }else {
            intent.putExtra("cityId",mHLiCty.getCityId());
            intent.putExtra("cityName",mHLiCty.getCityName());
            setResult(Activity.RESULT_OK,intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or a cancelled result is ignored.
        if(resultCode == Activity.RESULT_OK && requestCode == RequestCode_ChooseCity){
            setCity(data);
        }
    }

    public void setCity(Intent data) {
        // A missing id extra gives 0; the name extras may be null.
        String mCityName = data.getStringExtra("addressCityName");
        String mCityNameShort = data.getStringExtra("addressCityNameShort");
        int mCityId = data.getIntExtra("addressCityId", 0);
        // Creates the static city on first use, then overwrites its id, name and short name.
        if(mHLiCty == null)
            mHLiCty = new HLCity();
        mHLiCty.setCityId(mCityId);
        mHLiCty.setCityName(mCityName);
        mHLiCty.setShortName(mCityNameShort);
        mCity = mCityName;
        // The static is non-null here, so only the name decides; an empty name skips the query but
        // the picker still closes below.
        if (mHLiCty != null && !TextUtils.isEmpty(mCityName)) {
            mProgressDialog.show();
            ToNetKeYun.getInstance().getAddressList(ChooseAddressActivity2.this, 0, mHLiCty.getCityId(), "酒店", mHttpListener);
        }
        animShowAddress();
    }
}
