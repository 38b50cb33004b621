/*
 * Lets the user pick a place from a server-side address list for one city and returns the chosen
 * entry to the calling screen. On creation it shows a loading dialog, takes a single low-power
 * location fix, looks the city name up in a local xUtils database and asks the server for places
 * matching a fixed keyword in that city. Typing in the search box or coming back from the city
 * picker sends the request again, and every reply reaches mHttpListener, either directly or
 * through a wrapper, which refills the list in place. The static mHLiCty holds the city used for
 * searches and for the returned result; because it is static, it can keep a value from an earlier
 * instance of this screen.
 */
package com.pelvobex.keyun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.pelvobex.keyun.widget.HLCityPicker.ChooseCityActivityNew;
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
 * 选择地址
 */

public class ChooseAddressActivityNew extends Activity implements TextWatcher, TextView.OnEditorActionListener,
        View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Bound to mAddressInfo, so replies copy into that object's dataList in place and then call
     * notifyDataSetChanged instead of swapping the object.
     */
    private ChooseAddressAdapter mAdapter;
    private DbManager dbManager;
    /**
     * Set by initData on a database match or by onActivityResult; while it is null, typing sends
     * no search and tapping a row cannot finish the screen.
     */
    private static HLCity mHLiCty;
    /**
     * City name written to the label after each successful reply, so it must be set before a
     * request is sent.
     */
    private String mCity;
    /**
     * Replaced in initView before the adapter is built; the adapter keeps that second instance, so
     * this field must not be reassigned afterwards.
     */
    public AddressInfo mAddressInfo = new AddressInfo();
    private TextView mNoFind;
    private EditText mSearchEdit;
    private TextView mCityLabel;
    /**
     * Shown while locating and after a city change, and dismissed by both callbacks of
     * mHttpListener.
     */
    private LoadingDialogRios mProgressDialog;
    private AMapLocationClient mLocationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keyun_act_choose_address);
        // Must come before initLocation, which shows mProgressDialog and later writes to views
        // that initView finds.
        initView();
        initLocation();

    }

    private void initView() {
        ListView listView = (ListView) findViewById(R.id.act_choose_address_listview);
        mSearchEdit = (EditText) findViewById(R.id.act_choose_address_search);
        ImageView mBack = (ImageView) findViewById(R.id.act_choose_address_back);
        ImageView mEditDel = (ImageView) findViewById(R.id.act_choose_address_edit_del);
        LinearLayout mAddressLayout = (LinearLayout) findViewById(R.id.act_choose_address_city_layout);
        mCityLabel = (TextView) findViewById(R.id.act_choose_address_city);
        mNoFind = (TextView) findViewById(R.id.act_choose_address_no_find);
        mBack.setOnClickListener(this);
        mAddressLayout.setOnClickListener(this);
        mSearchEdit.addTextChangedListener(this);
        mSearchEdit.setOnEditorActionListener(this);
        mEditDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchEdit.setText("");
            }
        });
        mAddressInfo = new AddressInfo();
        // Starts empty so mHttpListener can call clear and addAll on it without a null check.
        mAddressInfo.dataList = new ArrayList<>();
        mAdapter = new ChooseAddressAdapter(this, mAddressInfo);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        mProgressDialog = new LoadingDialogRios(this);
        mProgressDialog.setTitle("定位...");
        mProgressDialog.setBackKeyToDismiss(true);
        // Database handle used by initData to map a city name to its stored row.
        dbManager = x.getDb(Utils.getDaoConfig());
    }

    /**
     * Writes the current list together with the label text as its city to the object file named
     * "mAddressInfo".
     */
    private void saveToFile() {
        String path = ContentUrl.getStorageObject(this, "mAddressInfo");
        String dir = ContentUrl.getStorageObjectDir(this);
        mAddressInfo.city = mCityLabel.getText().toString();
        Utils.saveObject(this, mAddressInfo, path, dir);
    }

    /**
     * Reads that file only when a chat user id is set, and copies the entries into the existing
     * list so the adapter sees them.
     */
    private void readList() {
        if (!TextUtils.isEmpty(ChatActivity.userId)) {
            String path = ContentUrl.getStorageObject(this, "mAddressInfo");
            Object read = Utils.readObject(path);
            LogUtils.d("readList:path:", path + "  read:" + GsonUtils.toJson(read));
            if (read != null && read instanceof AddressInfo) {
                AddressInfo addressInfo = (AddressInfo) read;
                if (addressInfo != null && addressInfo.dataList != null) {
                    if (mAddressInfo.dataList != null) {
                        mAddressInfo.dataList.clear();
                        mAddressInfo.dataList.addAll(addressInfo.dataList);
                        mAdapter.notifyDataSetChanged();
                        mCityLabel.setText(addressInfo.city);
                    }
                }
            }
        }
    }


    private void initLocation() {
        mProgressDialog.show();
        mLocationClient = new AMapLocationClient(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // A one-shot request, so the listener below runs once per startLocation call.
        option.setOnceLocation(true);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                String s = UtilsLocation.getLocationStr(aMapLocation);
                LogUtils.d(s);
                mCity = aMapLocation.getCity();
                double latitude = aMapLocation.getLatitude();
                double longitude = aMapLocation.getLongitude();
                SharedPFUtils sp = SharedPFUtils.getInstance(ChooseAddressActivityNew.this);
                // The dialog stays up with a new title until mHttpListener dismisses it.
                mProgressDialog.setTitle("查询...");
                // With no city from the fix, the query falls back to a fixed city name; a later
                // successful reply overwrites the failure label with that fallback name through
                // mCity.
                if (TextUtils.isEmpty(mCity)) {
                    mCity = "广州市";
                    mCityLabel.setText("定位失败");
                }
                // initData also stores the match in mHLiCty; with no match, city id 0 is sent.
                HLCity hlCity = initData(mCity);
                ToNetKeYun.getInstance().getAddressList(ChooseAddressActivityNew.this, 0, hlCity == null ? 0 : hlCity
                        .getCityId(), "酒店", mHttpListener);
            }
        });
        mLocationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and frees the location client; clearing the field makes the block run at most
        // once.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }

    }

    /**
     * 按城市名查询城市，并保存到 mHLiCty
     */
    private HLCity initData(String name) {
        HLCity hlCity = null;
        try {
            // findFirst yields the first matching row or null. If it throws, mHLiCty keeps its
            // earlier value while this method still returns null.
            mHLiCty = dbManager.selector(HLCity.class).where("cityName", "=", name).findFirst();
            if (mHLiCty != null) {
                LogUtils.d("mHLiCty:11:" + GsonUtils.toJson(mHLiCty));
            }
            hlCity = mHLiCty;

        } catch (DbException e) {
            e.printStackTrace();
        }
        return hlCity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // No search runs until a city is known, either from the location lookup or from the city
        // picker. Each edit sends a request, including an empty keyword after the text is cleared.
        // Only a reply for the text still in the search box replaces the list.
        if (mHLiCty != null) {
            final String query = mSearchEdit.getText().toString();
            // The text is read and captured here so the reply can be compared with the box content
            // at the time it arrives.
            ToNetKeYun.getInstance().getAddressList(this, 0, mHLiCty.getCityId(), query, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    if (query.equals(mSearchEdit.getText().toString())) {
                        mHttpListener.onSucceed(what, response);
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long
                        networkMillis) {
                    // Failures are forwarded whatever the query was, so a stale request still
                    // dismisses the dialog.
                    mHttpListener.onFailed(what, url, tag, exception, responseCode, networkMillis);
                }
            });
        }

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the keyboard action to the default handling.
        return false;
    }

    /**
     * Shared by the location lookup, the city picker result and, through a wrapper, the search
     * box.
     */
    private HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            mProgressDialog.dismiss();
            AddressInfo addressInfo = null;
            LogUtils.d("-----------------", "getAddressList: " + response.get());
            // If parsing gives null or a null dataList, the list and label stay unchanged, though
            // the dialog is already dismissed.
            addressInfo = GsonUtils.fromJson(response.get(), AddressInfo.class);
            if (addressInfo != null) {
                if (addressInfo.dataList != null) {
                    mAddressInfo.dataList.clear();
                    mAddressInfo.dataList.addAll(addressInfo.dataList);
                    // An empty list shows the not-found text, and any non-empty list hides it.
                    mNoFind.setVisibility(addressInfo.dataList.size() == 0 ? View.VISIBLE : View.GONE);
                    mAdapter.notifyDataSetChanged();
                    mCityLabel.setText(mCity);
                }
            }

        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long
                networkMillis) {
            mProgressDialog.dismiss();
            LogUtils.d("-----------------", "onFailed: " + exception.getMessage());

        }
    };
    /**
     * Tags the city picker request so onActivityResult can recognise its reply.
     */
    public static final int RequestCode_ChooseCity = 7870;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.act_choose_address_city_layout) {// 城市
            // Hides the keyboard before opening the picker so it does not stay open over the next
            // screen.
            Utils.hideSoftKeyboard(this, v);
            Intent intent = new Intent(ChooseAddressActivityNew.this, ChooseCityActivityNew.class);
            startActivityForResult(intent, RequestCode_ChooseCity);
        } else if (id == R.id.act_choose_address_back) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Utils.hideSoftKeyboard(this, mSearchEdit);
        // The row position indexes dataList directly, which matches the adapter because both use
        // the same list.
        AddressInfo.Data data = mAddressInfo.dataList.get(position);
        Intent intent = new Intent();
        intent.putExtra("addressAddress", data.address);
        intent.putExtra("addressLatitude", data.latitude);
        intent.putExtra("addressLongtitude", data.longtitude);
        intent.putExtra("addressName", data.name);
        // Without a known city the screen stays open and no result is set.
        if (mHLiCty == null) {
            Utils.toast(this, "内存读取错误,请重新打开");
        } else {
            // The city sent back comes from mHLiCty, not from the list entry, so it is the city
            // that was last searched or picked.
            intent.putExtra("cityId", mHLiCty.getCityId());
            intent.putExtra("cityName", mHLiCty.getCityName());
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == RequestCode_ChooseCity) {
            // A missing city id comes back as 0.
            String mCityName = data.getStringExtra("addressCityName");
            String mCityNameShort = data.getStringExtra("addressCityNameShort");
            int mCityId = data.getIntExtra("addressCityId", 0);
            // Creates a city only when none is held; otherwise the shared static object is changed
            // in place.
            if (mHLiCty == null)
                mHLiCty = new HLCity();
            mHLiCty.setCityId(mCityId);
            mHLiCty.setCityName(mCityName);
            mHLiCty.setShortName(mCityNameShort);
            // Updated so the label shows the picked name once the reply arrives.
            mCity = mCityName;
            // The city picker may return an empty name. In that case the city fields are still
            // stored, but no search is sent and no loading dialog is shown.
            if (mHLiCty != null && !TextUtils.isEmpty(mCityName)) {
                mProgressDialog.show();
                ToNetKeYun.getInstance().getAddressList(this, 0, mHLiCty.getCityId(), "酒店", mHttpListener);
            }
        }
    }
}
