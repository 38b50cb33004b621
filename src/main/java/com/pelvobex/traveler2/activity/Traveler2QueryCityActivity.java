/*
 * Lets the user type a destination keyword and pick one of the matching results, returning the
 * chosen DestinationInfo to the caller under the "item" extra with RESULT_OK, or RESULT_CANCELED
 * on cancel. Each text change in the search box calls search, which either queries the network or
 * shows the empty view directly. Successful responses are written into queryCityList, the same
 * list instance the adapter was built with, and then notifyDataSetChanged redraws it. initEvents
 * and initViews must run after ButterKnife.bind, since both use the bound views.
 */
package com.pelvobex.traveler2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.adapter.TravelerDestinationAdapter;
import com.pelvobex.traveler2.bean.DestinationInfo;
import com.pelvobex.traveler2.bean.DestinationListItem;
import com.pelvobex.traveler2.http.ToNetTraveler2;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.percent.PercentRelativeLayout;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

/**
 * Desc  : 城市搜索界面
 */

public class Traveler2QueryCityActivity extends BaseActivity {

    @BindView(R.id.et_search_key)
    EditText etSearchKey;
    @BindView(R.id.iv_search_clear)
    ImageView ivClear;
    @BindView(R.id.lv_list)
    ListView lvList;
    @BindView(R.id.prl_search_empty)
    PercentRelativeLayout prlSearchEmpty;

    TravelerDestinationAdapter mAdapter;

    /**
     * Filled in place with clear and addAll rather than reassigned, so the reference handed to
     * mAdapter stays the one being updated.
     */
    List<DestinationInfo> queryCityList = new ArrayList<>();

    /**
     * Queries containing any of these keys as a substring skip the network call and show the empty
     * view; the set starts empty and is only read in search.
     */
    Set<String> noMatchKey = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traveler2_query_city);
        // Opens the soft keyboard with the window; together with requestFocus at the end of
        // onCreate, the user can type straight away.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // Must come before initEvents and initViews, which dereference the bound views.
        ButterKnife.bind(this);

        initEvents();

        initViews();

        etSearchKey.requestFocus();
    }

    private void initEvents() {
        // Input goes through the emoji filter before the watcher sees it, so filtered characters
        // never reach a search.
        InputFilter[] filters = {Utils.getEmojiFilter(getActivity())};
        etSearchKey.setFilters(filters);
        etSearchKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including each single keystroke, sends a new search; an emptied box
                // instead hides the clear icon and shows the list again with whatever results it
                // last held.
                if (!TextUtils.isEmpty(s.toString())) {//有输入
                    ivClear.setVisibility(View.VISIBLE);
                    search(s.toString());//搜索
                } else {//没有输入
                    ivClear.setVisibility(View.INVISIBLE);
                    lvList.setVisibility(View.VISIBLE);
                    prlSearchEmpty.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initViews() {
        mAdapter = new TravelerDestinationAdapter(getContext(), queryCityList);
        lvList.setAdapter(mAdapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DestinationInfo info = queryCityList.get(position);
                // putExtra only accepts an object like this through its Serializable or Parcelable
                // overloads, so DestinationInfo must be one of them.
                setResult(RESULT_OK, new Intent().putExtra("item", info));
                finish();
            }
        });
    }

    private void search(final String s) {
        boolean net = true;
        // Substring test: with "ab" in the set, the query "xaby" contains it, so net becomes false
        // and no request is sent.
        for (String no : noMatchKey) {
            if (s.contains(no)) {
                net = false;
                break;
            }
        }
        if (net) {
            // s is final so the callback can compare it with the text in the box when the response
            // arrives.
            ToNetTraveler2.getInstance().queryDestination(getContext(), 1, "1,2", s, new HttpListener<String>() {

                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    LogUtils.d("请求结果:", response.get());
                    // Drops stale responses; if a request for "be" returns after the box already
                    // reads "bei", showing it would list results for the wrong text.
                    if (!s.equals(etSearchKey.getText().toString())) {
                        return;
                    }
                    DestinationListItem listItem = GsonUtils.fromJson(response.get(), DestinationListItem.class);
                    if (listItem != null && listItem.data != null && listItem.data.destinations != null) {
                        List<DestinationInfo> data = listItem.data.destinations;
                        // An empty result only swaps visibility and leaves queryCityList as it
                        // was, so clearing the box later shows the previous results again.
                        if (data.isEmpty()) {
                            prlSearchEmpty.setVisibility(View.VISIBLE);
                            lvList.setVisibility(View.GONE);
                        } else {
                            queryCityList.clear();
                            queryCityList.addAll(data);
                            mAdapter.notifyDataSetChanged();
                            lvList.setVisibility(View.VISIBLE);
                            prlSearchEmpty.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    // A failure is only logged; the list and the empty view keep their current
                    // state.
                    LogUtils.d("请求错误:", exception.toString());
                }
            });
        } else {
            prlSearchEmpty.setVisibility(View.VISIBLE);
            lvList.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.iv_search_clear, R.id.tv_cancel})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.iv_search_clear) {
            // Setting empty text fires afterTextChanged, which hides the clear icon and resets
            // visibility, so nothing else is needed here.
            etSearchKey.setText("");
        } else if (i == R.id.tv_cancel) {//取消
            setResult(RESULT_CANCELED, null);
            finish();
        }
    }
}
