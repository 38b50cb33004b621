/*
 * Lets the user pick a travel destination and hands it back to the caller as the "destination"
 * extra with RESULT_OK. On start it requests recommended destinations and shows them as tappable
 * chips. Every edit in the key box fires a destination query, and the search action in the city
 * box fires a city query. All three requests share mHttpListener, which dispatches on request code
 * 1, 2 or 3 and refills destinationList or queryCityList, the lists the two adapters read. When a
 * key finds nothing, the user can pick a city instead, and a new destination named after the key
 * is built from it.
 */
package com.pelvobex.traveler2.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.adapter.TravelerCityAdapter;
import com.pelvobex.traveler2.adapter.TravelerDestinationAdapter;
import com.pelvobex.traveler2.bean.DestinationInfo;
import com.pelvobex.traveler2.bean.DestinationListItem;
import com.pelvobex.traveler2.http.ToNetTraveler2;
import com.pelvobex.traveler2.widget.FlowLayout;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.percent.PercentLinearLayout;
import com.jalredex.percent.PercentRelativeLayout;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

public class TravelerSelectDestination extends BaseActivity {
    @BindView(R.id.et_search_key)
    EditText etSearchKey;
    @BindView(R.id.iv_search_clear)
    ImageView ivClear;
    @BindView(R.id.fl_recommend)
    FlowLayout flRecommend;
    @BindView(R.id.pll_recommend)
    PercentLinearLayout pllRecommend;
    @BindView(R.id.lv_destination)
    ListView lvDestination;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.et_search_city)
    EditText etSearchCity;
    @BindView(R.id.tv_no_city_match)
    TextView tvNoCityMatch;
    @BindView(R.id.lv_city)
    ListView lvCity;
    @BindView(R.id.pll_no_match)
    PercentLinearLayout pllNoMatch;
    @BindView(R.id.prl_destination)
    PercentRelativeLayout prlDestination;
    TravelerDestinationAdapter destinationAdapter;
    TravelerCityAdapter cityAdapter;

    /**
     * Keys checked before each destination query: any new key that contains one of them skips the
     * network call and goes straight to the no-result panel.
     */
    Set<String> noMatchKey = new HashSet<>();
    /**
     * Both lists are shared with their adapters and are only cleared and refilled in place, never
     * reassigned, so each adapter keeps reading the same instance.
     */
    List<DestinationInfo> destinationList = new ArrayList<>();
    List<DestinationInfo> queryCityList = new ArrayList<>();
    /**
     * Last non-empty search key, used as the name of a destination built from a picked city and
     * quoted in the no-result hint.
     */
    String mKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traveler_select_destination);
        ButterKnife.bind(this);

        initData();
        initEvents();
        initViews();
    }

    /**
     * Shows the loading dialog and asks for recommended destinations; the 3 passed here matches
     * case 3 in mHttpListener, which builds the chips and dismisses the dialog.
     */
    private void initData() {
        showLoadingDialog();
        ToNetTraveler2.getInstance().queryDestinationCountTop(getContext(), 3, mHttpListener);
    }

    private void initEvents() {
        // One emoji-blocking filter array is shared by both search boxes.
        InputFilter[] filters = new InputFilter[]{Utils.getEmojiFilter(getActivity())};
        etSearchKey.setFilters(filters);
        etSearchCity.setFilters(filters);

        etSearchKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each non-empty edit shows the clear icon and queries again, so typing "abc" can
                // send three requests. Emptying the box hides the icon and the no-match panel but
                // leaves the last results in the list.
                if (!TextUtils.isEmpty(s.toString())) {
                    ivClear.setVisibility(View.VISIBLE);
                    queryDestination();
                } else {
                    ivClear.setVisibility(View.INVISIBLE);
                    pllNoMatch.setVisibility(View.GONE);
                }
            }
        });
        // Search key on the keyboard triggers the city query
        etSearchCity.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Accepts both the keyboard's search action and a hardware search key; returning
                // true marks the event as consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
                    queryCity();
                    handled = true;
                }
                return handled;
            }
        });
    }

    private void initViews() {
        destinationAdapter = new TravelerDestinationAdapter(getContext(), destinationList);
        lvDestination.setAdapter(destinationAdapter);
        lvDestination.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The size check ignores a click whose position lies past the current list.
                if (destinationList.size() > position) {
                    setResult(RESULT_OK, new Intent().putExtra("destination", destinationList.get(position)));
                    finish();
                }
            }
        });

        cityAdapter = new TravelerCityAdapter(getContext(), queryCityList);
        lvCity.setAdapter(cityAdapter);
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A city pick needs a key typed earlier, because mKey becomes the new
                // destination's name; otherwise a toast is shown and nothing is returned.
                if (queryCityList.size() > position && !TextUtils.isEmpty(mKey)) {
                    DestinationInfo city = queryCityList.get(position);
                    DestinationInfo newItem = new DestinationInfo();
                    // Only the country, province and city codes and names come from the picked
                    // city; destinationName and sightName both take mKey, and the level is fixed
                    // at 8.
                    newItem.destinationLevel = 8;
                    newItem.countryCode = city.countryCode;
                    newItem.countryName = city.countryName;
                    newItem.provinceCode = city.provinceCode;
                    newItem.provinceName = city.provinceName;
                    newItem.cityCode = city.cityCode;
                    newItem.cityName = city.cityName;
                    newItem.destinationName = mKey;
                    newItem.sightName = mKey;
                    setResult(RESULT_OK, new Intent().putExtra("destination", newItem));
                    finish();
                } else {
                    showToast("数据异常，请稍后再试");
                }
            }
        });
    }

    private void queryDestination() {
        String text = etSearchKey.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            // mKey is updated before the no-match check so that showNoResult quotes the current
            // text.
            mKey = text;
            boolean canSearch = true;
            // This is a substring test: if "par" is in noMatchKey, then "paris" is blocked as
            // well, because "paris".contains("par") is true.
            for (String noMatch : noMatchKey) {
                if (text.contains(noMatch)) {
                    canSearch = false;
                    break;
                }
            }

            if (canSearch) {
                // The 1 here lines up with case 1 in mHttpListener, which fills destinationList.
                // Starting a new key search also resets the city panel, clearing its box, its list
                // and the no-city-match label.
                ToNetTraveler2.getInstance().queryDestination(getContext(), 1, -1, mKey, mHttpListener);
                etSearchCity.setText("");
                if (!queryCityList.isEmpty()) {
                    queryCityList.clear();
                    cityAdapter.notifyDataSetChanged();
                }
                tvNoCityMatch.setVisibility(View.GONE);
            } else {
                showNoResult();
            }
        }
    }

    private void queryCity() {
        String key = etSearchCity.getText().toString();
        if (!TextUtils.isEmpty(key)) {
            showLoadingDialog();
            // The 2 lines up with case 2 in mHttpListener, which fills queryCityList and dismisses
            // the loading dialog shown here.
            ToNetTraveler2.getInstance().queryDestination(getContext(), 2, "1,2", key, mHttpListener);
        }
    }

    private void showNoResult() {
        pllNoMatch.setVisibility(View.VISIBLE);
        // The key is wrapped in quotation marks and that quoted substring is coloured inside the
        // hint, so for the key Lake the coloured part is “Lake”.
        String sub = "“" + mKey + "”";
        String title = "您可以手动将  " + sub + "  直接创建为目的地，请选择所属城市";
        tvHint.setText(Utils.setTextColorInText(title, sub, Color.parseColor("#b87cfd")));
    }

    /**
     * Returns data.destinations, or null after a toast when the parse gives null or that list is
     * absent. Callers treat null as leaving the screen unchanged.
     */
    private List<DestinationInfo> jsonToList(String json) {
        List<DestinationInfo> list = null;
        DestinationListItem listItem = GsonUtils.fromJson(json, DestinationListItem.class);
        if (listItem != null) {
            if (listItem.data != null && listItem.data.destinations != null) {
                list = listItem.data.destinations;
            } else {
                showToast(TextUtils.isEmpty(listItem.retmsg) ? "" : listItem.retmsg);
            }
        } else {
            showToast("网络异常，请稍后再试");
        }
        return list;
    }

    /**
     * Same as jsonToList, but reads data.list, the field the recommendation reply in case 3 uses.
     */
    private List<DestinationInfo> jsonToList2(String json) {
        List<DestinationInfo> list = null;
        DestinationListItem listItem = GsonUtils.fromJson(json, DestinationListItem.class);
        if (listItem != null) {
            if (listItem.data != null && listItem.data.list != null) {
                list = listItem.data.list;
            } else {
                showToast(TextUtils.isEmpty(listItem.retmsg) ? "" : listItem.retmsg);
            }
        } else {
            showToast("网络异常，请稍后再试");
        }
        return list;
    }

    HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            // The dialog is dismissed first for every request code, whichever call opened it.
            dismissLoadingDialog();
            LogUtils.d("请求结果:", response.get());
            switch (what) {
                case 1:
                    List<DestinationInfo> list = jsonToList(response.get());
                    if (list != null) {
                        // Any non-null result swaps the recommendation panel for the result list,
                        // even an empty one.
                        prlDestination.setVisibility(View.VISIBLE);
                        pllRecommend.setVisibility(View.GONE);

                        // Cleared before the empty check so an empty reply also wipes old results;
                        // setSelection(0) then scrolls back to the top of new ones.
                        destinationList.clear();
                        if (list.isEmpty()) {
                            showNoResult();
                        } else {
                            pllNoMatch.setVisibility(View.GONE);
                            destinationList.addAll(list);
                        }
                        destinationAdapter.notifyDataSetChanged();
                        if (!destinationList.isEmpty()) {
                            lvDestination.setSelection(0);
                        }
                    }
                    break;
                case 2:
                    // A null parse leaves the previous city list on screen; an empty one shows the
                    // no-city-match label.
                    List<DestinationInfo> list2 = jsonToList(response.get());
                    if (list2 != null) {
                        queryCityList.clear();
                        if (list2.isEmpty()) {
                            tvNoCityMatch.setVisibility(View.VISIBLE);
                        } else {
                            tvNoCityMatch.setVisibility(View.GONE);
                            queryCityList.addAll(list2);
                        }
                        cityAdapter.notifyDataSetChanged();
                        if (!queryCityList.isEmpty()) {
                            lvCity.setSelection(0);
                        }
                    }
                    break;
                case 3:
                    List<DestinationInfo> list3 = jsonToList2(response.get());
                    if (list3 != null) {
                        if (list3.isEmpty()) {
                            pllRecommend.setVisibility(View.GONE);
                        } else {
                            pllRecommend.setVisibility(View.VISIBLE);
                            // Old chips are removed first so a repeated reply does not add
                            // duplicates; each chip's listener captures its own item and returns
                            // it on tap.
                            flRecommend.removeAllViews();
                            for (int i=0; i<list3.size(); i++) {
                                final DestinationInfo item = list3.get(i);
                                View view = View.inflate(getContext(), R.layout.item_traveler2_destination_flow, null);
                                ((TextView) view.findViewById(R.id.tv_name)).setText(item.destinationName);
                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        setResult(RESULT_OK, new Intent().putExtra("destination", item));
                                        finish();
                                    }
                                });
                                flRecommend.addView(view);
                            }
                        }
                    }
                    break;
            }
        }

        // A failure on any request code only closes the dialog and shows a toast; lists and panels
        // keep their previous state.
        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            dismissLoadingDialog();
            LogUtils.d("请求错误:", exception.toString());
            showToast("网络异常，请稍后再试");
        }
    };

    @OnClick({R.id.iv_search_clear, R.id.tv_cancel, R.id.iv_city_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_search_clear:
                // Clearing the box fires afterTextChanged with empty text, which hides the clear
                // icon and the no-match panel.
                etSearchKey.setText("");
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.iv_city_search:
                queryCity();
                break;
        }
    }
}
