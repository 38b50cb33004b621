/*
 * Lets the user search places within one city and return one of them to the caller. The static
 * addressCity supplies the city id for each search and the city label; while it is null no search
 * is sent. Each text change queries the server, and replies that still match the box refill the
 * static mAddressInfo list shown by the adapter. Tapping an entry returns its address, coordinates
 * and name with RESULT_OK; the back arrow and the city row finish without a result.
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

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.keyun.R;
import com.pelvobex.keyun.adapter.ChooseAddressAdapter;
import com.pelvobex.keyun.bean.AddressInfo;
import com.pelvobex.keyun.http.ToNetKeYun;
import com.pelvobex.cn.entity.HLCity;
import com.jalredex.chat.nohttp.HttpListener;
import org.json.JSONException;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

public class ChooseAddressActivity extends Activity implements TextWatcher, TextView.OnEditorActionListener, View.OnClickListener, AdapterView.OnItemClickListener{

    /**
     * Static and shared. The adapter is built on this object and replies refill its dataList in
     * place, so entries from an earlier visit stay until the next successful search.
     */
    public static AddressInfo mAddressInfo = new AddressInfo();

    /**
     * While null, no search is sent and the city label keeps its layout text.
     */
    public static HLCity addressCity = null;

    private EditText mSearchEdit;
    private LoadingDialogRios mProgressDialog;
    private TextView mNoFind;
    private ChooseAddressAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keyun_act_choose_address);
        initView();
    }



    private void initView() {

        ListView listView = (ListView) findViewById(R.id.act_choose_address_listview);
        mSearchEdit = (EditText) findViewById(R.id.act_choose_address_search);
        ImageView mBack = (ImageView) findViewById(R.id.act_choose_address_back);
        ImageView mEditDel = (ImageView) findViewById(R.id.act_choose_address_edit_del);
        LinearLayout mAddressLayout = (LinearLayout) findViewById(R.id.act_choose_address_city_layout);
        TextView mCity = (TextView) findViewById(R.id.act_choose_address_city);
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
        mAdapter = new ChooseAddressAdapter(this,mAddressInfo);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);

        mProgressDialog = new LoadingDialogRios(this);
        mProgressDialog.setTitle("查询中...");


        if (addressCity != null){
            mCity.setText(addressCity.getCityName());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // 监听前境 改变
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 数据变化时
    }



    /**
     * Gets only replies that afterTextChanged has already filtered. A null reply or null dataList
     * leaves the list as it is. Otherwise the contents are replaced, and the "no result" text
     * shows only for an empty list.
     */
    private HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            LogUtils.d("-----------------","getAddressList: " + response.get());
            AddressInfo addressInfo = GsonUtils.fromJson(response.get(),AddressInfo.class);

            if (addressInfo != null && addressInfo.dataList != null){
                // Clears and refills the list rather than assigning a new one, so the object
                // handed to the adapter is the one updated.
                mAddressInfo.dataList.clear();
                mAddressInfo.dataList.addAll(addressInfo.dataList);
                mNoFind.setVisibility(addressInfo.dataList.size() == 0 ? View.VISIBLE : View.GONE);
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // A failure only logs, and the previous list stays on screen.
            LogUtils.d("-----------------","onFailed: " + exception.getMessage());
        }
    };

    //查询地址
    @Override
    public void afterTextChanged(Editable s) {
        //监听 输入值  变化
        // query
        if (addressCity != null){
            // Every edit sends a request, including clearing with the delete button. Only a reply
            // for the text still in the search box replaces the list.
            final String query = mSearchEdit.getText().toString();
            // The query is sent with the city id, using what = 0.
            ToNetKeYun.getInstance().getAddressList(this, 0, addressCity.getCityId(), query, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    if (query.equals(mSearchEdit.getText().toString())) {
                        mHttpListener.onSucceed(what, response);
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    mHttpListener.onFailed(what, url, tag, exception, responseCode, networkMillis);
                }
            });
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false lets the editor action's default handling go ahead; searches come only
        // from text changes.
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back arrow and the city row both just close the screen without setResult, so the
        // caller does not see RESULT_OK.
        if (id == R.id.act_choose_address_back || id == R.id.act_choose_address_city_layout) {
            //返回
            Utils.hideSoftKeyboard(this,v);
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position indexes straight into the shared list the adapter shows.
        AddressInfo.Data data = mAddressInfo.dataList.get(position);

        Intent intent = new Intent();
        intent.putExtra("addressAddress",data.address);
        intent.putExtra("addressLatitude",data.latitude);
        intent.putExtra("addressLongtitude",data.longtitude);
        intent.putExtra("addressName",data.name);

        LogUtils.d("datadatadata:" + data.toString());

        // The "Activity" and "StartOrEnd" extras only change what is logged; every caller gets the
        // same result intent.
        String activity = getIntent().getStringExtra("Activity");

        if (TextUtils.isEmpty(activity)){
            LogUtils.d("activity:ChooseJeiSongActivity" + activity);
        }

        if ("BaoChe".equals(activity)){

            LogUtils.d("activity:BaoCheSearchActivity:" + activity);

            int startOrEnd = getIntent().getIntExtra("StartOrEnd",0);

            LogUtils.d("activity:BaoCheSearchActivity:StartOrEnd::" + startOrEnd);

            if(startOrEnd == 1){
                LogUtils.d("activity:BaoCheSearchActivity::addressEndCity:" + activity);
            }

        }else if ("JeiSong".equals(activity)){
            LogUtils.d("activity:ChooseJeiSongActivity:JeiSong:" + activity);
        }

        // Always returns RESULT_OK with the four extras set above.
        setResult(RESULT_OK,intent);
        finish();
    }
}
