/*
 * Lists scenery entries for one city, fetched from the server through TicketToNet, and lets the
 * user reorder them, change city, or open the search and detail screens. The starting city comes
 * from the "city" extra, then the stored location's city, then a fixed default. search and the
 * city-picker result both trim the name to two characters and call initList, which replaces
 * mDataList with the response. Sorting reorders the loaded list locally. Before opening the detail
 * or search screen, the activity adds itself to the static TesseraOrderActivity.mActivitieList,
 * creating that list if it is null.
 */
package com.pelvobex.airticket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvobex.airticket.R;
import com.pelvobex.airticket.adapter.TesseraAdapter;
import com.pelvobex.airticket.bean.tessera.SceneryInfo;
import com.pelvobex.airticket.bean.tessera.VoSceneryList;
import com.pelvobex.airticket.bean.tessera.VoSceneryPrm;
import com.pelvobex.airticket.fragment.DialogTesseraSort;
import com.pelvobex.airticket.http.TicketToNet;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.keyun.widget.HLCityPicker.ChooseCityActivityNew;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;

public class TesseraActivity extends Activity implements View.OnClickListener {

    private ListView mListview;
    /**
     * Passed to the adapter in initView and only cleared, refilled or sorted in place afterwards,
     * so notifyDataSetChanged shows each change.
     */
    private List<VoSceneryList> mDataList;
    private TesseraAdapter mAdapter;
    /**
     * Shown before each request and dismissed in both the success and failure callbacks.
     */
    private LoadingDialogRios mLoading;
    private TextView mCityText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tessera_activity_list);
        // initView must run before search, which uses mCityText, and before initList, which uses
        // mLoading and the adapter.
        initView();
        String city = getIntent().getStringExtra("city");
        LogUtils.d("city:" + city);
        if (TextUtils.isEmpty(city)) {
            if (ContentUrl.aMapLocation != null) {
                // The location's city is used as is; an empty value is passed through search
                // untrimmed and sent as the city name.
                city = ContentUrl.aMapLocation.getCity();
                search(city);
            } else {
                search("北京");
            }
        } else {
            search(city);
        }
    }

    private void search(String city) {
        mCityText.setText(city);
        // The label above already shows the full name; only the request uses the trimmed one, e.g.
        // "北京市" is sent as "北京", and names of two characters or fewer are sent whole.
        if (!TextUtils.isEmpty(city) && city.length() > 2) {
            city = city.substring(0, 2);
        }
        initList(city);
    }

    private void initList(String city) {
        mLoading.show();
        VoSceneryPrm voSceneryPrm = new VoSceneryPrm();
        voSceneryPrm.cityName = city;
        // Sort hints sent to the server: "min" for price and "max" for star rating.
        voSceneryPrm.priceSortType = "min";
        voSceneryPrm.starSortType = "max";
        voSceneryPrm.currentPage = 1;
        // Only page 1 with up to 200 entries is requested; nothing in this class asks for further
        // pages.
        voSceneryPrm.pageSize = 200;
        TicketToNet.getInstance().querySceneryList(this, 0, GsonUtils.getGson().toJson(voSceneryPrm), new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                // Dismissed first, so the dialog closes even when the response cannot be used.
                mLoading.dismiss();
                String json = response.get();
                LogUtils.d("querySceneryList:" + json);
                if (!TextUtils.isEmpty(json)) {
                    SceneryInfo info = GsonUtils.fromJson(json, SceneryInfo.class);
                    if (info != null) {
                        // The data is used whenever retcode is non-empty, whatever its value.
                        if (!TextUtils.isEmpty(info.retcode)) {
                            if (info.data != null) {
                                if (info.data.dataList != null) {
                                    mDataList.clear();
                                    mDataList.addAll(info.data.dataList);
                                    mAdapter.notifyDataSetChanged();
                                    // An empty result hides the list view entirely; a later
                                    // non-empty result shows it again.
                                    mListview.setVisibility(mDataList.size() == 0 ? View.GONE : View.VISIBLE);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // On failure only the dialog is closed; the previously loaded list stays on
                // screen.
                mLoading.dismiss();
            }
        });
    }

    private void initView() {
        mListview = (ListView) findViewById(R.id.tessera_home_listview);
        mDataList = new ArrayList<>();
        mAdapter = new TesseraAdapter(this, mDataList);
        mListview.setAdapter(mAdapter);
        LinearLayout mSearch = (LinearLayout) findViewById(R.id.tessera_home_search_layout);
        LinearLayout mCity = (LinearLayout) findViewById(R.id.tessera_home_city_layout);
        ImageView mSort = (ImageView) findViewById(R.id.tessera_home_sort);
        ImageView mBack = (ImageView) findViewById(R.id.tessera_home_back);
        mCityText = (TextView) findViewById(R.id.act_choose_address_city);
        mSearch.setOnClickListener(this);
        mSort.setOnClickListener(this);
        mCity.setOnClickListener(this);
        mBack.setOnClickListener(this);

        mLoading = new LoadingDialogRios(this);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VoSceneryList info = mDataList.get(position);
                // The shared static list is created on first use; the search button path below
                // does the same before adding this activity.
                if (TesseraOrderActivity.mActivitieList == null) {
                    TesseraOrderActivity.mActivitieList = new ArrayList<>();
                }
                TesseraOrderActivity.mActivitieList.add(TesseraActivity.this);
                Intent intent = new Intent(TesseraActivity.this, TesseraDetailActivity.class);
                // The detail screen receives the entry's sceneryID under the "id" extra.
                intent.putExtra("id", info.sceneryID);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tessera_home_search_layout) {
            if (TesseraOrderActivity.mActivitieList == null) {
                TesseraOrderActivity.mActivitieList = new ArrayList<>();
            }
            TesseraOrderActivity.mActivitieList.add(TesseraActivity.this);
            Intent intent = new Intent(TesseraActivity.this, TesseraSearchActivity.class);
            startActivity(intent);

        } else if (i == R.id.tessera_home_sort) {
            DialogTesseraSort dialogTesseraSort = new DialogTesseraSort();
            dialogTesseraSort.setCallBack(new DialogTesseraSort.CallBack() {
                @Override
                public void callback(int selected) {
                    // The index chosen in the dialog goes straight to sort, which acts only on 0,
                    // 1 or 2.
                    sort(selected);
                }
            });
            dialogTesseraSort.show(getFragmentManager(), "DialogTesseraSort");

        } else if (i == R.id.tessera_home_city_layout) {
            Intent intent = new Intent(this, ChooseCityActivityNew.class);
            // The chosen city comes back in onActivityResult under this request code.
            startActivityForResult(intent, RequestCode_ChooseCity);

        } else if (i == R.id.tessera_home_back) {
            finish();

        }
    }

    /**
     * Values 0 and 1 both order by sceneryGrade, highest first: for grades 3 and 5, compare(3, 5)
     * returns 5 - 3 = 2, so 5 is placed first. Value 2 orders by minPrice, lowest first. Any other
     * value leaves the list unchanged. Collections.sort is stable, so equal entries keep their
     * previous order.
     */
    private void sort(int p) {
        if (p == 0) {
            Collections.sort(mDataList, new Comparator<VoSceneryList>() {
                @Override
                public int compare(VoSceneryList lhs, VoSceneryList rhs) {
                    return rhs.sceneryGrade - lhs.sceneryGrade;
                }
            });
            mAdapter.notifyDataSetChanged();
        } else if (p == 1) {
            Collections.sort(mDataList, new Comparator<VoSceneryList>() {
                @Override
                public int compare(VoSceneryList lhs, VoSceneryList rhs) {
                    return rhs.sceneryGrade - lhs.sceneryGrade;
                }
            });
            mAdapter.notifyDataSetChanged();
        } else if (p == 2) {
            Collections.sort(mDataList, new Comparator<VoSceneryList>() {
                @Override
                public int compare(VoSceneryList lhs, VoSceneryList rhs) {
                    // The prices are compared exactly, including any fractional part.
                    return Double.compare(lhs.minPrice, rhs.minPrice);
                }
            });
            mAdapter.notifyDataSetChanged();
        }

    }

    public static final int RequestCode_ChooseCity = 7970;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the city label and list as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RequestCode_ChooseCity:
                    // The picker returns the city under "addressCityName", and the label shows it
                    // in full.
                    String mCityName = data.getStringExtra("addressCityName");
                    mCityText.setText(mCityName);
                    // Like search(), only the first two characters are sent; shorter names are
                    // sent whole.
                    if (!TextUtils.isEmpty(mCityName) && mCityName.length() > 2) {
                        initList(mCityName.substring(0, 2));
                    } else {
                        initList(mCityName);
                    }
                    break;

            }
        }
    }
}
