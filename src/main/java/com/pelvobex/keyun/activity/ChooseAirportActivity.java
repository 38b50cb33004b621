/*
 * Shows a list of airports to pick from and returns the chosen one to the caller as the activity
 * result. A cached list from storage fills the screen first. A network reply then replaces it with
 * a fresh list: a location placeholder row, then up to three history entries, then airports sorted
 * by the first letter of their pinyin. After each load, setLocationAndIndex records where each
 * letter or title group starts for the letter bar, starts a one-shot location request and copies
 * the shown list into mDataListTemp, the full list that search filters from. The location callback
 * swaps the placeholder for airports in the located city, or marks the placeholder as failed.
 * Tapping a row saves it into the history held in SharedPFUtils and hands its fields back through
 * an Intent.
 */
package com.pelvobex.keyun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.reflect.TypeToken;
import com.pelvobex.aiyou.bean.AirInfoData;
import com.pelvobex.keyun.R;
import com.pelvobex.keyun.adapter.ChooseAirportAdapter;
import com.pelvobex.keyun.bean.AirInfo;
import com.pelvobex.keyun.http.ToNetKeYun;
import com.pelvobex.keyun.widget.CityPicker.view.KeyunLetterBar;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.SharedPFUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.utils.UtilsLocation;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;

public class ChooseAirportActivity extends Activity
{
    private ChooseAirportAdapter mAdapter;
    private ListView mListView;
    /**
     * The list the adapter draws, the same instance passed to it in initView, so every change here
     * must be followed by notifyDataSetChanged.
     */
    private ArrayList<AirInfoData> mDataList;
    /**
     * Full copy of the last loaded list; search filters this so that each keystroke starts from
     * all rows instead of from the previous results.
     */
    private ArrayList<AirInfoData> mDataListTemp;
    /**
     * Airports whose city matched the located city, rebuilt on every successful location callback.
     */
    private ArrayList<AirInfoData> mAirInfoLocation;
    private KeyunLetterBar mLetterBar;
    private EditText mEdit;
    private TextView mNoAir;
    /**
     * Created once by initLocation and reused on later starts; released and cleared in onDestroy.
     */
    private AMapLocationClient mLocationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_airport);

        // Must run before the loads, because initView creates mDataList, mDataListTemp and the
        // adapter that both loads fill.
        initView();

        readList();//读取本地
        initList();//网络最新数据源
    }

    private void initList()
    {
        ToNetKeYun.getInstance().getAirListAll(this, 1, 0, "", 1, 1000, new HttpListener<String>()
        {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException
            {
                String json = response.get();
                LogUtils.d("-----------------", "getAirListAll:1616: " + json);

                AirInfo airInfo = GsonUtils.fromJson(json, AirInfo.class);
                if (airInfo != null)
                {
                    if (airInfo.dataList != null)
                    {
                        if (airInfo.dataList.size() == 0)
                        {
                            Utils.toast(ChooseAirportActivity.this, "找不到机场");
                        } else
                        {
                            // The reply's list is filtered in place; rows left in it must have a
                            // non-empty pinyin, which the comparator below needs for substring(0,
                            // 1).
                            ArrayList<AirInfoData> dataList = airInfo.dataList;
                            //去除不带字母的
                            for (int i = 0; i < dataList.size(); i++)
                            {
                                AirInfoData airInfoData = dataList.get(i);
                                String pingyin = airInfoData.getPingyin();
                                if (TextUtils.isEmpty(pingyin))
                                {
                                    dataList.remove(i);
                                    // Stepping back keeps the element that slid into slot i from
                                    // being skipped: removing index 2 from [a, b, "", d] sets i to
                                    // 1, and the loop's increment then checks d at index 2.
                                    i = i - 1;
                                }
                            }

                            // Only the first character is compared, so airports with the same
                            // initial keep their reply order, since Collections.sort is stable.
                            // The comparison is case-sensitive, so "a" sorts after every uppercase
                            // letter.
                            Collections.sort(dataList, new Comparator<AirInfoData>()
                            {
                                @Override
                                public int compare(AirInfoData o1, AirInfoData o2)
                                {
                                    String pingyin1 = o1.getPingyin().substring(0, 1);
                                    String pingyin2 = o2.getPingyin().substring(0, 1);
                                    return pingyin1.compareTo(pingyin2);
                                }
                            });

                            // The order matters. The placeholder comes first at index 0, then the
                            // history entries, then the sorted airports. The location callback in
                            // initLocation replaces index 0 when it is the placeholder.
                            mDataList.clear();
                            // insertHead appends to the cleared mDataList, so the placeholder and
                            // history rows come before the sorted airports.
                            insertHead();
                            mDataList.addAll(dataList);
                            mAdapter.notifyDataSetChanged();

                            setLocationAndIndex();

                            // The whole list as shown is saved, including the placeholder and the
                            // history rows; readList strips the placeholder when it loads this
                            // file again.
                            saveToFile();
                        }
                    }
                }

            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis)
            {
                Utils.toast(ChooseAirportActivity.this, "网络请求失败");
            }
        });
    }

    private void saveToFile()
    {
        String path = ContentUrl.getStorageObject(this, "mAirportDataList");
        String dir = ContentUrl.getStorageObjectDir(this);
        Utils.saveObject(this, mDataList, path, dir);
    }

    private void readList()
    {
        // The cache is read only when ChatActivity.userId is set; otherwise the screen stays empty
        // until the network reply arrives.
        if (!TextUtils.isEmpty(ChatActivity.userId))
        {
            String path = ContentUrl.getStorageObject(this, "mAirportDataList");
            Object read = Utils.readObject(path);

            LogUtils.d("readList:path:", path + "  read:" + read);

            if (read != null)
            {
                if (read instanceof ArrayList)
                {
                    // The cast is unchecked; the element type is assumed from what saveToFile
                    // wrote under the same storage name.
                    ArrayList<AirInfoData> list = (ArrayList<AirInfoData>) read;
                    if (list != null && mDataList != null)
                    {
                        // With the placeholder gone, index 0 of the cached list is not "定位中...",
                        // so the location callback leaves this list unchanged.
                        removeLocation(list);
                        mDataList.clear();
                        mDataList.addAll(list);
                        mAdapter.notifyDataSetChanged();

                        setLocationAndIndex();
                    }
                }
            }
        }
    }

    /**
     * Removes only the first row whose cityShortName is "定位中..." and stops there; a list without
     * one is left as it is.
     */
    private void removeLocation(ArrayList<AirInfoData> list)
    {
        if (list != null)
        {
            for (int i = 0; i < list.size(); i++)
            {
                AirInfoData infoData = list.get(i);
                if (TextUtils.equals(infoData.cityShortName, "定位中..."))
                {
                    list.remove(i);
                    LogUtils.d("remove定位中");
                    break;
                }
            }
        }
    }

    /**
     * Fills mAdapter.mLetterIndexes with the first row of each group. Row 0 is keyed by its title
     * if it has one, else by its first pinyin letter. A later row adds an entry under its first
     * letter when that letter differs from the previous row's, or when the letters match but the
     * titles differ. For example, pinyins "baotou" then "beijing" with the same title add nothing
     * for the second row. A row is skipped when it or the row before it has an empty pinyin.
     */
    private void setLocationAndIndex()
    {
        try
        {
            for (int i = 0; i < mDataList.size(); i++)
            {
                AirInfoData ai = mDataList.get(i);
                String pingyin_i = ai.getPingyin();
                if (i == 0)
                {//第一个，按标题或字母分类
                    if (!TextUtils.isEmpty(ai.title))
                    {
                        mAdapter.mLetterIndexes.put(ai.title, i);
                    } else if (pingyin_i != null && pingyin_i.length() > 0)
                    {
                        String ci = pingyin_i.substring(0, 1);
                        mAdapter.mLetterIndexes.put(ci, i);
                    }
                } else if (i > 0 && !TextUtils.isEmpty(pingyin_i) && pingyin_i.length() > 0)
                {//之后，只有拼音不一样，才进行分类
                    AirInfoData a0 = mDataList.get(i - 1);
                    String pingyin0 = a0.getPingyin();//代表上一个
                    if (!TextUtils.isEmpty(pingyin0) && pingyin0.length() > 0 && !TextUtils.isEmpty(pingyin_i) && pingyin_i.length() > 0)
                    {
                        String ci = pingyin_i.substring(0, 1);
                        String c0 = pingyin0.substring(0, 1);

                        if (!TextUtils.equals(ci, c0))
                        {
                            mAdapter.mLetterIndexes.put(ci, i);
                        } else if (!TextUtils.equals(a0.title, ai.title))
                        {
                            mAdapter.mLetterIndexes.put(ci, i);
                        }
                    }
                }
            }

            // Location is started before mDataListTemp is copied. When a list begins with the
            // placeholder, the callback replaces index 0 in it.
            initLocation();

            // The copy is taken after indexing, so search filters the list as it was loaded. A
            // later location replacement edits this copy separately in the callback.
            mDataListTemp.clear();
            mDataListTemp.addAll(mDataList);

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 插入本地、历史
     */
    private void insertHead()
    {
        AirInfoData data01 = new AirInfoData();
        data01.setTitle("本地");
        data01.cityShortName = "定位中...";

        mDataList.add(data01);
        //历史SharedPrefernces
        String airHistoryJson = SharedPFUtils.getInstance(this).read("AirHistory");
        LogUtils.d("read airHistoryJson:");
        if (!TextUtils.isEmpty(airHistoryJson))
        {
            ArrayList<AirInfoData> historyAirs = (ArrayList<AirInfoData>) GsonUtils.fromJson(airHistoryJson, new TypeToken<ArrayList<AirInfoData>>()
            {
            }.getType());
            mDataList.addAll(historyAirs);
        }
    }

    private void initView()
    {
        ImageView mEditDel = (ImageView) findViewById(R.id.kuyun_choose_airport_edit_del);
        mEdit = (EditText) findViewById(R.id.kuyun_choose_airport_search_edit);
        TextView overlay = (TextView) findViewById(R.id.kuyun_choose_airport__letter_overlay);
        mNoAir = (TextView) findViewById(R.id.kuyun_choose_airport_no);
        mListView = (ListView) findViewById(R.id.kuyun_choose_airport_listview);
        mLetterBar = (KeyunLetterBar) findViewById(R.id.kuyun_choose_airport_letter_bar);

        mEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Runs on every edit, including the clear done by the delete button, so emptying
                // the field restores the full list.
                search(s);
            }
        });

        mEditDel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mEdit.setText("");
            }
        });

        mDataList = new ArrayList<>();
        mDataListTemp = new ArrayList<>();
        mAdapter = new ChooseAirportAdapter(this, mDataList);
        mListView.setAdapter(mAdapter);

        findViewById(R.id.kuyun_choose_airport_back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        mLetterBar.setOverlay(overlay);
        mLetterBar.setOnLetterChangedListener(new KeyunLetterBar.OnLetterChangedListener()
        {
            @Override
            public void onLetterChanged(String letter)
            {
                // The position from the adapter is only scrolled to; mLetterIndexes is filled by
                // setLocationAndIndex after each load.
                int position = mAdapter.getLetterPosition(letter);
                mListView.setSelection(position);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The position indexes mDataList, which holds the filtered rows during a search,
                // so it matches what the adapter draws.
                AirInfoData airInfoData = mDataList.get(position);
                // Only the "定位中..." placeholder is ignored; any other row is returned.
                if(!TextUtils.equals(airInfoData.cityShortName,"定位中...")){
                    //历史SharedPrefernces
                    String airHistoryJson = SharedPFUtils.getInstance(ChooseAirportActivity.this).read("AirHistory");
                    if (!TextUtils.isEmpty(airHistoryJson))
                    {
                        ArrayList<AirInfoData> historyAirs = (ArrayList<AirInfoData>) GsonUtils.fromJson(airHistoryJson, new TypeToken<ArrayList<AirInfoData>>()
                        {
                        }.getType());
                        //判断从列表中选中的机场是否存在于历史记录中，如果不存在，加入历史记录
                        boolean has = false;
                        for (int i = 0; i < historyAirs.size(); i++)
                        {
                            // Duplicates are detected by airport name only.
                            if (TextUtils.equals(historyAirs.get(i).name, airInfoData.name))
                            {
                                has = true;
                                break;
                            }
                        }
                        if (!has)
                        {
                            // setTitle changes the same object that mDataList holds. The "历史"
                            // title is what later makes the location matching skip history rows.
                            airInfoData.setTitle("历史");
                            // The newest entry goes first, and the list is trimmed to three: [A,
                            // B, C] plus D becomes [D, A, B, C], and C is then dropped.
                            historyAirs.add(0, airInfoData);
                            while (historyAirs.size() > 3)
                            {
                                historyAirs.remove(historyAirs.size() - 1);
                            }
                            SharedPFUtils.getInstance(ChooseAirportActivity.this).save("AirHistory", GsonUtils.getGson().toJson(historyAirs));
                        }
                    } else
                    {
                        // With no stored history, a one-entry list is saved; the three-entry cap
                        // only applies on the path above.
                        ArrayList<AirInfoData> historyAirs = new ArrayList<>();
                        airInfoData.setTitle("历史");
                        historyAirs.add(airInfoData);
                        SharedPFUtils.getInstance(ChooseAirportActivity.this).save("AirHistory", GsonUtils.getGson().toJson(historyAirs));
                    }

                    LogUtils.d("airInfoData:" + GsonUtils.getGson().toJson(airInfoData));

                    // The caller reads these extras after RESULT_OK; "3code" carries the airport's
                    // code field.
                    Intent intent = new Intent();
                    intent.putExtra("airName", airInfoData.name);
                    intent.putExtra("airCity", airInfoData.cityName);
                    intent.putExtra("airCityShort", airInfoData.cityShortName);
                    intent.putExtra("latitude", airInfoData.latitude);
                    intent.putExtra("longitude", airInfoData.longitude);
                    intent.putExtra("cityId", airInfoData.cityId);
                    intent.putExtra("3code", airInfoData.code);

                    setResult(Activity.RESULT_OK, intent);

                    Utils.hideSoftKeyboard(ChooseAirportActivity.this,mEdit);
                    finish();
                }
            }
        });
    }

    private void search(Editable s)
    {
        String text = s.toString();
        // TextUtils.isEmpty already covers a zero length, so the second test never changes the
        // outcome.
        if (!TextUtils.isEmpty(text) && text.length() != 0)
        {
            ArrayList<AirInfoData> airInfoDatas = new ArrayList<>();
            //在完整列表中查找，避免在已筛选的结果上继续筛选
            for (int i = 0; i < mDataListTemp.size(); i++)
            {
                AirInfoData airInfoData = mDataListTemp.get(i);
                // A row matches only when both name and cityName are non-empty and either one
                // contains the text, compared case-sensitively as plain substrings.
                if (!TextUtils.isEmpty(airInfoData.name) &&
                        !TextUtils.isEmpty(airInfoData.cityName) &&
                        (airInfoData.name.contains(text) || airInfoData.cityName.contains(text)))
                {
                    airInfoDatas.add(airInfoData);
                }
            }

            // With no matches, the notice is shown but mDataList keeps whatever rows were shown
            // before.
            if (airInfoDatas.size() == 0)
            {
                mNoAir.setVisibility(View.VISIBLE);
            } else
            {
                mNoAir.setVisibility(View.GONE);

                mDataList.clear();
                mDataList.addAll(airInfoDatas);
                mAdapter.notifyDataSetChanged();
                mLetterBar.setVisibility(View.GONE);
            }
        } else
        {
            // Restores the full list and the letter bar that a non-empty search hid.
            mDataList.clear();
            mDataList.addAll(mDataListTemp);
            mLetterBar.setVisibility(View.VISIBLE);
            mNoAir.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
        }

    }

    private void initLocation()
    {
        // setLocationAndIndex can run twice during onCreate, once for the cache and once for the
        // network reply. An existing client is started again; otherwise this check decides
        // whether a new client is created and started.
        if (mLocationClient != null)
        {
            mLocationClient.startLocation();
            return;
        }
        // A client is built only when Utils.clickableForTime() returns true; otherwise no location
        // runs and the placeholder row keeps "定位中...".
        if (Utils.clickableForTime())
        {
            LogUtils.d("开始定位..-----------------------");
            mLocationClient = new AMapLocationClient(ChooseAirportActivity.this);
            AMapLocationClientOption option = new AMapLocationClientOption();
             /*设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式*/
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // One fix per start, so each call to startLocation produces at most one callback.
            option.setOnceLocation(true);//仅定位一次
            mLocationClient.setLocationOption(option);

            mLocationClient.setLocationListener(new AMapLocationListener()
            {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation)
                {
                    String result = UtilsLocation.getLocationStr(aMapLocation);
                    LogUtils.d(result);
                    if (aMapLocation != null)
                    {
                        if (aMapLocation.getErrorCode() == 0)
                        {
                            String city = aMapLocation.getCity();
                            aMapLocation.getDistrict();

                            mAirInfoLocation = new ArrayList<>();
                            for (int i = 0; i < mDataList.size(); i++)
                            {
                                AirInfoData airInfoData = mDataList.get(i);
                                String cityName = airInfoData.cityName;
                                // Rows titled "本地" or "历史" are skipped, so location rows that were
                                // already inserted and history entries are not matched again. The
                                // match is a substring test of the list city name against the
                                // located city.
                                if (!TextUtils.isEmpty(cityName) &&
                                        !TextUtils.equals(airInfoData.getTitle(), "本地") &&
                                        !TextUtils.equals(airInfoData.getTitle(), "历史") &&
                                        cityName.contains(city))
                                {
                                    mAirInfoLocation.add(airInfoData);
                                    // The matched object is the same one that stays in the sorted
                                    // section, so that airport appears twice and both rows now
                                    // carry the "本地" title.
                                    mAirInfoLocation.get(mAirInfoLocation.size() - 1).setTitle("本地");
                                }
                            }

                            if(mAirInfoLocation.size()>0){
                                // Replaces the placeholder at index 0, where present, with the
                                // matched airports in each list, so search also shows them.
                                if (!mDataList.isEmpty() && TextUtils.equals(mDataList.get(0).cityShortName, "定位中..."))
                                {
                                    mDataList.remove(0);
                                    mDataList.addAll(0, mAirInfoLocation);
                                    mAdapter.notifyDataSetChanged();
                                }

                                // mDataListTemp holds the same objects as mDataList, copied by
                                // reference, so both lists get the same matched rows at their
                                // head.
                                if (!mDataListTemp.isEmpty() && TextUtils.equals(mDataListTemp.get(0).cityShortName, "定位中..."))
                                {
                                    mDataListTemp.remove(0);
                                    mDataListTemp.addAll(0,mAirInfoLocation);
                                }
                            }

                        } else
                        {
                            // When index 0 is still the placeholder, the failure text replaces
                            // "定位中..." on the header row.
                            if (!mDataList.isEmpty() && TextUtils.equals(mDataList.get(0).cityShortName, "定位中..."))
                            {
                                // The placeholder object is shared with mDataListTemp, so a search
                                // restore also shows "定位失败".
                                mDataList.get(0).cityShortName = "定位失败";
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
            mLocationClient.startLocation();
        }

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stops any pending request and releases the client; clearing the field lets initLocation
        // build a fresh client if it runs again.
        if (mLocationClient != null)
        {
            mLocationClient.stopLocation();//停止定位
            mLocationClient.onDestroy();//销毁定位客户端
            mLocationClient = null;
        }
    }
}
