/*
 * Screen for searching a group's favorites by typed keyword, by content type, or by a tag picked
 * from a server-supplied tag list. onCreate binds the views, initView wires the listeners, and
 * initList fetches the tags for RaceFavoriteHome.mGroupInfoId and shows them as clickable labels.
 * Each new query goes through search, which stores the key, type and tag id and resets paging to
 * page 1. Loading more calls loadMord with those stored criteria, so later pages match the first.
 * Three views share the screen: the result list, the empty-result layout and the type-button
 * layout, and each callback chooses which one is visible.
 */
package com.jalredex.race.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.jalredex.chat.R;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.AutoLineView;
import com.jalredex.chat.widget.RefreshListView;
import com.jalredex.percent.PercentLinearLayout;
import com.jalredex.race.adapter.RaceFavoriteHomeAdapter;
import com.jalredex.race.bean.RaceFavoriteHomeInfo;
import com.jalredex.race.bean.RaceTagInfo;
import com.jalredex.race.widget.ToNetRace;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.json.JSONException;

public class RaceFavoriteSearch extends Activity {

    @BindView(R.id.race_favorite_search_edit)
    EditText vEdit;
    @BindView(R.id.race_favorite_search_btn_clean)
    ImageView vBtnClean;
    @BindView(R.id.race_favorite_search_btn_cancel)
    TextView vBtnCancel;
    @BindView(R.id.race_favorite_search_listView)
    RefreshListView vListView;
    @BindView(R.id.race_favorite_search_no_list)
    PercentLinearLayout vNoList;
    @BindView(R.id.race_favorite_search_btn_layout)
    PercentLinearLayout vBtnLayout;
    @BindView(R.id.race_favorite_search_autoline)
    AutoLineView mAutoLine;

    private LoadingDialogRios mLoading;

    private RaceFavoriteHomeAdapter mAdapter;
    /**
     * This is the same list instance given to the adapter in initView, so it is changed in place
     * with clear and addAll. Assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<RaceFavoriteHomeInfo.DataList> mDataList;

    /**
     * The criteria of the last accepted search, kept so loadMord can request further pages with
     * the same key, type and tag.
     */
    private String mSearchKey;
    private String mSearchType;
    private int mSearchTagId;
    /**
     * The 1-based page number most recently requested. search sets it to 1 and loadMord increments
     * it.
     */
    private int mPage;
    /**
     * Page size sent with every request. It is also used to decide whether more pages may exist: a
     * full page of 15 keeps load-more open, and a shorter page ends it.
     */
    private final int mSize = 15;

    String[] mInitLabels = new String[]{"萝莉萝莉萝莉萝莉萝莉", "御姐御姐", "宅男", "活泼", "开朗", "御姐御姐御姐御姐", "御姐御姐", "喜动"};
    /**
     * Tag entries in the same order as the labels built by initAutoLine, so a label's click
     * position indexes straight into this list to get its recId.
     */
    private ArrayList<RaceTagInfo.List> mLabelsList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_race_favorite_search);
        ButterKnife.bind(this);
        initView();
        initList();
    }

    private void initList() {
        // With a group id of 0 no tag request is sent, and the label area keeps whatever the
        // layout shows.
        if (RaceFavoriteHome.mGroupInfoId != 0) {
            ToNetRace.getInstance().getTag(this, RaceFavoriteHome.mGroupInfoId, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    String result = response.get();
                    LogUtils.d("getTag:" + result);
                    RaceTagInfo mInfo = GsonUtils.fromJson(result, RaceTagInfo.class);
                    // A result that fails to parse or has no list leaves the labels unchanged.
                    // onFailed below does nothing either.
                    if (mInfo != null && mInfo.data != null && mInfo.data.list != null) {
                        mLabelsList = mInfo.data.list;
                        String[] labels = new String[mLabelsList.size()];
                        for (int j = 0; j < mLabelsList.size(); j++) {
                            labels[j] = mLabelsList.get(j).collectTagName;
                        }
                        initAutoLine(labels);
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                }
            });
        }
    }

    private void initView() {
        mLoading = new LoadingDialogRios(this);

        // Switches the cancel button's label so one button either submits a search or closes the
        // screen. onBtnClicked reads the label back to decide which.
        vEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text sets the label to "搜索", which onBtnClicked treats as a search
                // request. Empty text restores "取消".
                String s = editable.toString();
                if (!TextUtils.isEmpty(s) && s.length() > 0)
                    vBtnCancel.setText("搜索");
                else
                    vBtnCancel.setText("取消");
            }
        });

        mDataList = new ArrayList<>();
        mAdapter = new RaceFavoriteHomeAdapter(this, mDataList);
        vListView.setAdapter(mAdapter);
        vListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                RaceFavoriteHomeInfo.DataList bean = mDataList.get(position);
                // "SUPER" rows open the traveler detail by objectId. Every other row is passed
                // whole as the "bean" extra to RaceFavoriteDetail.
                if (TextUtils.equals(bean.collectType, "SUPER")) {
                    LogUtils.d("openTravelerDetail:" + bean.objectId);
                    AiyouUtils.openTravelerDetail(RaceFavoriteSearch.this, "" + bean.objectId);
                } else {
                    Intent intent = new Intent(RaceFavoriteSearch.this, RaceFavoriteDetail.class);
                    intent.putExtra("bean", bean);
                    startActivity(intent);
                }
            }
        });

        vListView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onPullRefresh() {

            }

            @Override
            public void onLoadingMore() {
                loadMord(mSearchKey, mSearchType, mSearchTagId);
            }
        });

        mAutoLine.setOnItemClickListener(new AutoLineView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String text) {
                LogUtils.d("setOnItemClickListener:" + position + "  mLabelsList:" + GsonUtils.toJson(mLabelsList));
                // Guards against a click before the tag list has arrived, or a position beyond it.
                if (mLabelsList != null && mLabelsList.size() > position) {
                    int tagid = mLabelsList.get(position).recId;
                    // Setting the text fires the watcher, so the button label switches to search
                    // as well.
                    vEdit.setText(Utils.setText(mLabelsList.get(position).collectTagName));
                    // Tag searches send no key or type. If recId is 0, search ignores the call.
                    search(null, null, tagid);
                }
            }
        });
    }


    private void initAutoLine(String[] labels) {
        // All sizes are scaled by screen density. For example, at density 2.0 the horizontal
        // padding is 20px, the vertical padding 10px, and the margins 40px left and 20px top.
        float den = Utils.getDensity(this);
        int padding1 = (int) (10 * den);
        int padding2 = (int) (5 * den);
        int marginLeft = (int) (20 * den);
        int marginTop = (int) (10 * den);
        mAutoLine.marginLeft = marginLeft;
        mAutoLine.marginTop = marginTop;

        // Clears the old labels first, so a second call replaces them rather than appending.
        mAutoLine.removeAllViews();
        for (int i = 0; i < labels.length; i++) {
            TextView vTag = new TextView(RaceFavoriteSearch.this);
            vTag.setText(labels[i]);
            vTag.setPadding(padding1, padding2, padding1, padding2);
            vTag.setTextSize(14);
            vTag.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            vTag.setTextColor(ContextCompat.getColor(RaceFavoriteSearch.this, R.color.aiyou_text_color_gray_333333));
            vTag.setBackgroundResource(R.drawable.shape_btn_gray_0_stoke);
            mAutoLine.addView(vTag);
        }
        LogUtils.d("label:" + mAutoLine.getChildCount());
    }

    @OnClick({R.id.race_favorite_search_btn_clean, R.id.race_favorite_search_btn_cancel})
    public void onBtnClicked(View view) {
        int id = view.getId();
        if (id == R.id.race_favorite_search_btn_clean) {//清空
            // Clearing the text also flips the button label back to cancel through the watcher.
            // The screen then returns to the type buttons.
            vEdit.setText("");
            vListView.setVisibility(View.GONE);
            vNoList.setVisibility(View.GONE);
            vBtnLayout.setVisibility(View.VISIBLE);
        } else if (id == R.id.race_favorite_search_btn_cancel) {//取消/搜索
            // Compares against the label the text watcher sets, so a non-empty query searches and
            // an empty one closes the screen.
            if (TextUtils.equals(vBtnCancel.getText().toString(), "搜索"))
                search(vEdit.getText().toString(), null, 0);
            else {
                finish();
            }
        }
    }

    /**
     * Each fetched page is appended to the rows shown. An empty page only updates the footer and leaves
     * the list as it was.
     */
    private void loadMord(String key, String type, int tagId) {
        // The page is incremented before the request. After a search for page 1, the first
        // load-more asks for page 2.
        mPage++;
        ToNetRace.getInstance().getSearchFavorite(this, tagId, key, type, RaceFavoriteHome.mGroupInfoId, mPage + "", mSize + "", new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String result = response.get();
                LogUtils.d("getSearchFavorite:" + result);
                RaceFavoriteHomeInfo mInfo = GsonUtils.fromJson(result, RaceFavoriteHomeInfo.class);
                if (mInfo != null && mInfo.data != null && mInfo.data.dataList != null) {
                    if (mInfo.data.dataList.size() == 0) {
                        vListView.completeFootViewNoToast(false);
                    } else {
                        if (mDataList == null) mDataList = new ArrayList<>();
                        mDataList.addAll(mInfo.data.dataList);
                        mAdapter.notifyDataSetChanged();
                        vListView.setVisibility(View.VISIBLE);
                        vNoList.setVisibility(View.GONE);
                        vBtnLayout.setVisibility(View.GONE);
                        // A full page keeps load-more available. For example, 15 rows means there
                        // may be more, while 9 rows marks the end.
                        vListView.completeFootViewNoToast(mInfo.data.dataList.size() == mSize);
                    }
                } else {
                    Utils.toast(RaceFavoriteSearch.this, "搜索失败,请稍后在试！");
                    vListView.completeFootViewNoToast(false);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Utils.toast(RaceFavoriteSearch.this, "搜索失败,请稍后在试！");
                vListView.completeFootViewNoToast(false);
            }
        });
    }

    private void search(String key, String type, int tagId) {
        // At least one criterion is required. An empty key with a null type and tag 0 returns
        // without a request and leaves the stored criteria unchanged.
        if (!TextUtils.isEmpty(key) || !TextUtils.isEmpty(type) || tagId != 0) {
            mSearchKey = key;
            mSearchType = type;
            mSearchTagId = tagId;

            // A new search always restarts at page 1 and shows the loading dialog until a callback
            // dismisses it.
            mPage = 1;
            mLoading.show();
            ToNetRace.getInstance().getSearchFavorite(this, tagId, key, type, RaceFavoriteHome.mGroupInfoId, mPage + "", mSize + "", new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    String result = response.get();
                    LogUtils.d("getSearchFavorite:" + result);
                    RaceFavoriteHomeInfo mInfo = GsonUtils.fromJson(result, RaceFavoriteHomeInfo.class);
                    mLoading.dismiss();
                    if (mInfo != null && mInfo.data != null && mInfo.data.dataList != null) {
                        if (mInfo.data.dataList.size() == 0) {
                            vListView.setVisibility(View.GONE);
                            vNoList.setVisibility(View.VISIBLE);
                            vBtnLayout.setVisibility(View.GONE);
                        } else {
                            if (mDataList == null) mDataList = new ArrayList<>();
                            // Replaces the previous search's rows instead of adding to them.
                            mDataList.clear();
                            mDataList.addAll(mInfo.data.dataList);
                            mAdapter.notifyDataSetChanged();
                            vListView.setVisibility(View.VISIBLE);
                            vNoList.setVisibility(View.GONE);
                            vBtnLayout.setVisibility(View.GONE);
                            // Right after clear and addAll, the list size equals this page's size,
                            // so this is the same full-page test used in loadMord.
                            vListView.completeFootViewNoToast(mDataList.size() == mSize);
                        }
                    } else {
                        // A missing or unparseable result is shown the same way as an empty one.
                        vListView.setVisibility(View.GONE);
                        vNoList.setVisibility(View.VISIBLE);
                        vBtnLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    vListView.setVisibility(View.GONE);
                    vNoList.setVisibility(View.VISIBLE);
                    vBtnLayout.setVisibility(View.GONE);
                    mLoading.dismiss();
                }
            });
        }
    }

    @OnClick({R.id.race_favorite_search_image, R.id.race_favorite_search_voice, R.id.race_favorite_search_text, R.id.race_favorite_search_traveler})
    public void onSearchClicked(View view) {
        int id = view.getId();
        // An id matching no branch leaves type null, and search("", null, 0) then does nothing.
        String type = null;
        if (id == R.id.race_favorite_search_image) {//图片
            type = "IMG";
        } else if (id == R.id.race_favorite_search_voice) {//语音
            type = "VC";
        } else if (id == R.id.race_favorite_search_text) {//文字
            type = "TXT";
        } else if (id == R.id.race_favorite_search_traveler) {//达人
            type = "SUPER";
        }
        // Type searches send an empty key and tag 0, so the type alone passes the check in search.
        search("", type, 0);
    }
}
