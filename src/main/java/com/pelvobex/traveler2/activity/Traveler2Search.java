/*
 * Provides a search screen that runs in one of three modes picked by the "type" intent extra:
 * home, article or destination. While the query is empty, the list shows a grid adapter over
 * mGridList. In home and destination modes, mGridList holds a saved history block plus hot-list
 * blocks loaded over the network. Each non-empty text change swaps in a result adapter for the
 * current mode, and clearing the text swaps the grid back. History is stored per mode, holds at
 * most eight names with the newest first, and gets the typed text on the keyboard search action
 * and when the screen finishes. In home mode, results are flattened into rows in mHomeList, and
 * four tab buttons rebuild those rows from the data kept in mHomeAdapter.
 */
package com.pelvobex.traveler2.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.adapter.Traveler2SearchAdapter;
import com.pelvobex.traveler2.adapter.Traveler2SearchAdapter2;
import com.pelvobex.traveler2.adapter.Traveler2SearchArticleAdapter;
import com.pelvobex.traveler2.adapter.Traveler2SearchHomeAdapter;
import com.pelvobex.traveler2.bean.Traveler2HomeSearchAdapterInfo;
import com.pelvobex.traveler2.bean.Traveler2HomeSearchInfo;
import com.pelvobex.traveler2.bean.Traveler2ListItem;
import com.pelvobex.traveler2.bean.Traveler2SearchInfo;
import com.pelvobex.traveler2.http.ToNetTraveler2;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.percent.PercentLinearLayout;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class Traveler2Search extends Activity {

    @BindView(R.id.traveler2_search_btn_layout)
    View vBtnLayout;
    @BindView(R.id.traveler2_search_btn_1)
    TextView vBtn1;
    @BindView(R.id.traveler2_search_btn_1_line)
    TextView vBtn1Line;
    @BindView(R.id.traveler2_search_btn_2)
    TextView vBtn2;
    @BindView(R.id.traveler2_search_btn_2_line)
    TextView vBtn2Line;
    @BindView(R.id.traveler2_search_btn_3)
    TextView vBtn3;
    @BindView(R.id.traveler2_search_btn_3_line)
    TextView vBtn3Line;
    @BindView(R.id.traveler2_search_btn_4)
    TextView vBtn4;
    @BindView(R.id.traveler2_search_btn_4_line)
    TextView vBtn4Line;
    @BindView(R.id.traveler2_search_edit)
    EditText vEdit;
    @BindView(R.id.traveler2_search_edit_clean)
    View vEditClean;
    @BindView(R.id.traveler2_list)
    ListView vListView;
    @BindView(R.id.traveler2_no_list)
    PercentLinearLayout vNolist;
    @BindView(R.id.traveler2_no_list_text)
    TextView vNolistText;

    /**
     * Prefix of the storage key for history; the mode is appended, so home history is saved under
     * "Traveler2SearchInfohome" and never mixes with another mode's history.
     */
    public final String mTraveler2SearchInfo = "Traveler2SearchInfo";
    /**
     * Prefix of the per-mode storage key for the flag that records whether the default history
     * entry has already been seeded.
     */
    public final String mFirstLaunchTravelerSearchPath = "FirstLaunchTravelerSearch";
    /**
     * Mode from the "type" intent extra; the code branches on "home", "article" and "destination",
     * and any other value gets no hint, hot lists or searching.
     */
    private String mType;
    private List<Traveler2ListItem.Data.Traveler2ListVo> mDataListArticle;
    private Traveler2SearchArticleAdapter mAdapterArticle;
    private LoadingDialogRios mLoading;
    private ArrayList<Traveler2SearchInfo.List> mDataList2;
    private Traveler2SearchAdapter2 mDestinationAdapter2;
    private int mDestinationCode;
    private int mDestinationLevel;
    /**
     * Blocks shown by the grid adapter while the query is empty; the history block, when present,
     * is kept at index 0, and clearHistory relies on that.
     */
    private ArrayList<Traveler2SearchInfo.Data> mGridList;
    private Traveler2SearchAdapter mGridViewAdapter;
    /**
     * History block; after clearHistory it stays non-null with an empty list, so addHistory puts
     * it back into mGridList by checking the title at index 0.
     */
    private Traveler2SearchInfo.Data mHistoryData;
    private Traveler2SearchInfo.FirstLaunchTravelerSearch mFirstLaunchTravelerSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.traveler2_search);
        ButterKnife.bind(this);

        // initView must run first: it reads mType and creates mGridList and the grid adapter that
        // initHistory and the hot-list callbacks write into.
        initView();

        initHistory();

        if (TextUtils.equals(mType, "home")) {
            setBtnColor(0);
            initListHome();
            vEdit.setHint("目的地 / 旅咖 / 旅咖说");
            vNolistText.setText("亲，没查到您要的内容");
        } else if (TextUtils.equals(mType, "article")) {
            vEdit.setHint("搜索旅咖说");
            mDestinationCode = getIntent().getIntExtra("destinationCode", 0);
            mDestinationLevel = getIntent().getIntExtra("destinationLevel", 0);
            vNolistText.setText("亲，没有查询到您要的旅咖说！");
        } else if (TextUtils.equals(mType, "destination")) {
            vEdit.setHint("搜索目的地");
            vNolistText.setText("亲，没有找到符合条件的目的地");
            // Destination mode reads the "destinationLevel" extra as a string and later passes it
            // to queryDestination, while article mode reads the same key as an int.
            mDestinationLevelString = getIntent().getStringExtra("destinationLevel");
            initListDestination();
        }
    }

    private void initListHome() {
        mLoading.show();
        // One request through the shared listener, which titles a response whose what is neither 1
        // nor 0 as 大家都在看 and dismisses the loading dialog either way.
        ToNetTraveler2.getInstance().getHomeHotDestination(this, 2, mHttpListener);
    }

    /**
     * Called on every non-empty text change in home mode, so several requests can be in flight at
     * once; each callback keeps its own key.
     */
    private void searchHome(final String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        ToNetTraveler2.getInstance().getHomeSearch(this, key, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String result = response.get();
                LogUtils.d("getHomeSearch:" + result);
                // The user may have cleared the field while the request was in flight;
                // afterTextChanged has then already restored the grid adapter, and a late result
                // would replace it.
                if (TextUtils.isEmpty(vEdit.getText().toString())) {
                    return;
                }
                Traveler2HomeSearchInfo j = GsonUtils.fromJson(result, Traveler2HomeSearchInfo.class);

                if (j != null && j.data != null) {

                    // Tags the result data with the query that produced it before the data is
                    // handed to the adapter.
                    j.data.searchContent = key;

                    final ListAdapter adapter = vListView.getAdapter();

                    LogUtils.d("getHomeSearch:adapter:" + (adapter instanceof Traveler2SearchHomeAdapter));

                    // Reuse the home adapter and its row list when it is already showing;
                    // otherwise, for example after the grid was restored, build a new row list and
                    // adapter. Either path rebuilds the rows as the combined tab (type 0), which
                    // also resets the tab highlight.
                    if (adapter instanceof Traveler2SearchHomeAdapter) {

                        mHomeAdapter.setData(j.data);
                        setList(0, mHomeList, j.data);
                        setRemarkName(j.data.superUser);
                        mHomeAdapter.notifyDataSetChanged();

                    } else {

                        mHomeList = new ArrayList<>();

                        setList(0, mHomeList, j.data);

                        setRemarkName(j.data.superUser);

                        mHomeAdapter = new Traveler2SearchHomeAdapter(Traveler2Search.this, mHomeList);
                        mHomeAdapter.setData(j.data);
                        vListView.setAdapter(mHomeAdapter);
                    }

                    // Only null sections count as absent; a section that comes back as an empty
                    // list keeps the list view shown.
                    if (j.data.destinationInfo == null && j.data.superDetail == null && j.data.superUser == null) {
                        showNoList(true);
                    } else {
                        showNoList(false);
                    }

                } else {
                    showNoList(true);
                }
            }

            // Fills remarkName on each super user from AiyouUtils, keyed by the userId turned into
            // a string; a null or empty list is left alone.
            private void setRemarkName(ArrayList<Traveler2HomeSearchInfo.SuperUser> superUser) {
                if (superUser == null || superUser.size() == 0) {
                    return;
                }
                for (int i = 0; i < superUser.size(); i++) {
                    Traveler2HomeSearchInfo.SuperUser user = superUser.get(i);
                    user.remarkName = AiyouUtils.getRemarkName(user.userId + "");
                }
            }

            // A failed home search leaves the current list and the no-result view as they are.
            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }
        });
    }

    /**
     * Section header row; seeMore is 1 when the list holds more than three entries, which matches
     * addType showing at most three rows. For example, five destinations give seeMore 1 and rows
     * for positions 0, 1 and 2.
     */
    public Traveler2HomeSearchAdapterInfo itemTitle(String text, ArrayList list) {
        Traveler2HomeSearchAdapterInfo a = new Traveler2HomeSearchAdapterInfo();
        a.type = Traveler2SearchHomeAdapter.Type_title;
        a.title = text;
        a.seeMore = list != null && list.size() > 3 ? 1 : 0;
        return a;
    }

    /**
     * A data row holds only the section type and an index into the matching list of the search
     * data, not the entry itself.
     */
    private Traveler2HomeSearchAdapterInfo addItem(int type, int i) {
        Traveler2HomeSearchAdapterInfo a = new Traveler2HomeSearchAdapterInfo();
        a.type = type;
        a.position = i;
        return a;
    }

    /**
     * Adds a header plus up to three rows for a non-empty list, because the loop stops after index
     * 2. A null or empty list adds nothing, so that section disappears.
     */
    private void addType(String typeName, int type, ArrayList<Traveler2HomeSearchAdapterInfo> mHomeList, ArrayList list) {
        if (mHomeList != null && list != null) {
            if (list.size() > 0 && list != null) {
                mHomeList.add(itemTitle(typeName, list));
                for (int i = 0; i < list.size(); i++) {
                    mHomeList.add(addItem(type, i));
                    if (i == 2) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Adds one row per entry with no header; the single-section tabs use this.
     */
    private void addType2(int type, ArrayList<Traveler2HomeSearchAdapterInfo> mHomeList, ArrayList list) {
        if (mHomeList != null && list != null) {
            if (list.size() > 0 && list != null) {
                for (int i = 0; i < list.size(); i++) {
                    mHomeList.add(addItem(type, i));
                }
            }
        }
    }

    /**
     * Clears and refills the row list for a tab. Type 0 shows destinations (row type 1), super
     * users (2) and articles (3) in that order, each capped at three rows; types 1 to 3 show one
     * section in full. It also highlights the matching button, and it does nothing when data or
     * the row list is null.
     */
    private void setList(int type, ArrayList<Traveler2HomeSearchAdapterInfo> mHomeList, Traveler2HomeSearchInfo.Data data) {
        if (data != null && mHomeList != null) {
            mHomeList.clear();
            if (type == 0) {
                setBtnColor(0);
                addType("目的地", 1, mHomeList, data.destinationInfo);
                addType("旅咖", 2, mHomeList, data.superUser);
                addType("旅咖说", 3, mHomeList, data.superDetail);
            } else if (type == 1) {
                setBtnColor(1);
                addType2(1, mHomeList, data.destinationInfo);
            } else if (type == 2) {
                setBtnColor(2);
                addType2(2, mHomeList, data.superUser);
            } else if (type == 3) {
                setBtnColor(3);
                addType2(3, mHomeList, data.superDetail);
            }
        }
    }

    /**
     * Loads this mode's saved history into the grid. When none is saved, the first run for a mode
     * seeds one default entry; later runs leave the grid without a history block.
     */
    private void initHistory() {

        // When Utils.getChatActivityId returns empty, no history is loaded or seeded.
        if (TextUtils.isEmpty(Utils.getChatActivityId(this))) {
            return;
        }

        mHistoryData = Utils.readObject(this, mTraveler2SearchInfo + mType, Traveler2SearchInfo.Data.class);

        if (mHistoryData == null || mHistoryData.list == null || mHistoryData.list.size() == 0) {

            mFirstLaunchTravelerSearch = Utils.readObject(this, mFirstLaunchTravelerSearchPath + mType, Traveler2SearchInfo.FirstLaunchTravelerSearch.class);

            // A missing flag counts as a first launch. The flag is written as false before
            // seeding, so later runs with an empty history skip the default entry.
            if (mFirstLaunchTravelerSearch == null || mFirstLaunchTravelerSearch.isFirstLaunchTravelerSearch) {
                Traveler2SearchInfo.FirstLaunchTravelerSearch f = new Traveler2SearchInfo.FirstLaunchTravelerSearch();
                f.isFirstLaunchTravelerSearch = false;
                Utils.saveObject(this, f, mFirstLaunchTravelerSearchPath + mType);

                // Default entry with destination code 100000 and level 0; addHistory also puts the
                // history block into mGridList and saves it.
                Traveler2SearchInfo.List data = new Traveler2SearchInfo().createList();
                data.destinationCode = 100000;
                data.destinationLevel = 0;
                data.destinationName = "中国";
                data.countryName = "中国";
                addHistory(data);
            }

        } else {
            // The saved block goes through addData, and mGridList is still empty at this point, so
            // it lands at index 0.
            mHistoryData.title = "历史记录";
            addData(mHistoryData);
        }
    }

    /**
     * Empties the history, removes index 0 of mGridList, where the history block is expected, and
     * saves the emptied list.
     */
    public void clearHistory() {
        if (mHistoryData != null && mHistoryData.list != null) {
            mHistoryData.list.clear();
            mGridList.remove(0);
            mGridViewAdapter.notifyDataSetChanged();
            saveToDisk();
        }
    }

    /**
     * Moves an existing name to the front or inserts a new one there, keeps at most eight entries,
     * makes sure the history block comes first in the grid, and saves.
     */
    public void addHistory(Traveler2SearchInfo.List data) {

        LogUtils.d("addHistory:" + GsonUtils.toJson(data));

        // Empty or whitespace-only names are dropped, so finish and the search action add nothing
        // for a blank field.
        if (data == null || TextUtils.isEmpty(data.destinationName.trim())) {
            return;
        }

        // First history entry of this run: the new block goes straight to the front of the grid,
        // so the title check below finds it and does not add it twice.
        if (mHistoryData == null) {
            mHistoryData = new Traveler2SearchInfo().createData();
            mHistoryData.title = "历史记录";
            mGridList.add(0, mHistoryData);
        }

        if (mHistoryData.list == null) {
            mHistoryData.list = new ArrayList<>();
        }

        // Duplicates are matched by name only. A match is moved to the front, for example [A, B,
        // C] plus B gives [B, A, C], and the method returns without trimming because the size did
        // not grow.
        for (int i = 0; i < mHistoryData.list.size(); i++) {
            Traveler2SearchInfo.List d2 = mHistoryData.list.get(i);
            if (TextUtils.equals(d2.destinationName, data.destinationName)) {
                d2 = mHistoryData.list.remove(i);
                mHistoryData.list.add(0, d2);
                mGridViewAdapter.notifyDataSetChanged();
                saveToDisk();
                return;
            }
        }

        // New names go in front; for example, eight names plus a new one make nine, and the loop
        // below drops the last, oldest entry.
        mHistoryData.list.add(0, data);

        //保留8条记录
        while (mHistoryData.list.size() > 8) {
            int indexLast = mHistoryData.list.size() - 1;
            mHistoryData.list.remove(indexLast);
        }

        // Re-inserts the block when the grid is empty or starts with another block, as happens
        // after clearHistory removed it.
        if (mGridList.size() == 0 || !TextUtils.equals(mGridList.get(0).title, "历史记录")) {
            mGridList.add(0, mHistoryData);//添加到第一个位置
        }

        mGridViewAdapter.notifyDataSetChanged();


        saveToDisk();
    }

    /**
     * Round-trips the history through JSON so that a separate copy is saved under the per-mode
     * key.
     */
    private void saveToDisk() {
        String json = GsonUtils.toJson(mHistoryData);
        Traveler2SearchInfo.Data infoNew = GsonUtils.fromJson(json, Traveler2SearchInfo.Data.class);
        Utils.saveObject(this, infoNew, mTraveler2SearchInfo + mType);
    }

    /**
     * Two hot-list requests share mHttpListener. Each response dismisses the loading dialog once,
     * and addData puts the blocks in order whichever one arrives first.
     */
    private void initListDestination() {
        mLoading.show(2);
        ToNetTraveler2.getInstance().getHotCity(this, 1, mHttpListener);
        ToNetTraveler2.getInstance().getHotCity(this, 0, mHttpListener);
    }

    /**
     * Handles hot-list responses in both home and destination modes. A response is added only when
     * retcode is "0" and data is present; the loading dialog is dismissed on success, on a
     * rejected response and on failure.
     */
    private HttpListener<String> mHttpListener = new HttpListener<String>() {

        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            String result = response.get();

            LogUtils.d("getHotCity:" + result);

            Traveler2SearchInfo j = GsonUtils.fromJson(result, Traveler2SearchInfo.class);
            if (j != null && TextUtils.equals(j.retcode, "0") && j.data != null) {

                // The title comes from what: 1 gives 国内热门, 0 gives 国外热门, and anything else gives
                // 大家都在看. addData orders blocks by these titles.
                j.data.title = what == 1 ? "国内热门" : (what == 0 ? "国外热门" : "大家都在看");
                addData(j.data);
            }

            mLoading.dismiss();
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception e, int responseCode, long networkMillis) {
            mLoading.dismiss();
        }
    };

    private String mDestinationLevelString;

    /**
     * Appends a block, then moves blocks so that 国内热门 comes before 国外热门. Without history, [国外]
     * plus 国内 gives [国外, 国内], and moving index 0 to the end yields [国内, 国外]. With history, [历史,
     * 国外, 国内] moves index 1 to the end, yielding [历史, 国内, 国外]. If 国内 arrives first, nothing moves.
     */
    private synchronized void addData(Traveler2SearchInfo.Data data) {

        mGridList.add(data);

        if (mGridList.size() == 2 && TextUtils.equals("国外热门", mGridList.get(0).title)) {
            Traveler2SearchInfo.Data rem = mGridList.remove(0);
            mGridList.add(rem);
        } else if (mGridList.size() == 3 && TextUtils.equals("国内热门", data.title)) {
            Traveler2SearchInfo.Data dataRemove = mGridList.remove(1);
            mGridList.add(dataRemove);
        }

        mGridViewAdapter.notifyDataSetChanged();
    }

    public Traveler2SearchHomeAdapter mHomeAdapter;
    private ArrayList<Traveler2HomeSearchAdapterInfo> mHomeList;

    /**
     * Reads the mode and sets up the default grid, touch handling, the loading dialog and the text
     * listeners; the list view starts on the grid adapter with the tab bar hidden.
     */
    private void initView() {
        mType = getIntent().getStringExtra("type");

        showNoList(false);
        vBtnLayout.setVisibility(View.GONE);

        mGridList = new ArrayList<>();
        mGridViewAdapter = new Traveler2SearchAdapter(this, mGridList);
        vListView.setAdapter(mGridViewAdapter);

        vListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                LogUtils.d("event.getAction():" + motionEvent.getAction());

                // Hides the keyboard on touch down and up; returning false lets the list still
                // scroll and handle item clicks.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN || motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    Utils.hideSoftKeyboard(Traveler2Search.this, vEdit);
                }
                return false;
            }
        });

        vNolist.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    Utils.hideSoftKeyboard(Traveler2Search.this, vEdit);
                }
                return false;
            }
        });

        vNolist.setVisibility(View.GONE);

        mLoading = new LoadingDialogRios(this);

        vEditClean.setVisibility(View.INVISIBLE);

        vEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the field returns to the grid and hides the tabs; it does not cancel
                // requests already in flight, which is why searchHome checks the field again.
                if (TextUtils.isEmpty(editable.toString())) {
                    vEditClean.setVisibility(View.INVISIBLE);
                    vBtnLayout.setVisibility(View.GONE);

                    if (mGridViewAdapter != null) {
                        vListView.setAdapter(mGridViewAdapter);
                        showNoList(false);
                    }

                } else {
                    // Any non-empty text, on every change, starts a search for the current mode;
                    // only home mode shows the tab buttons.
                    vEditClean.setVisibility(View.VISIBLE);

                    if (TextUtils.equals(mType, "article")) {
                        searchArticle(editable.toString());
                    } else if (TextUtils.equals(mType, "home")) {
                        vBtnLayout.setVisibility(View.VISIBLE);
                        searchHome(editable.toString());
                    } else if (TextUtils.equals(mType, "destination")) {
                        searchDestination(editable.toString());
                    }

                }


            }
        });
        vEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // The keyboard search action adds the typed text to history; returning false
                // leaves the default IME handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.hideSoftKeyboard(Traveler2Search.this, textView);
                    Traveler2SearchInfo.List data = new Traveler2SearchInfo().createList();
                    data.destinationName = vEdit.getText().toString();
                    addHistory(data);
                }
                return false;
            }
        });

    }

    /**
     * After finishing, the text still in the field is added to history, so the cancel button
     * records it too; blank text is ignored by addHistory.
     */
    @Override
    public void finish() {
        super.finish();

        Traveler2SearchInfo.List data = new Traveler2SearchInfo().createList();
        data.destinationName = vEdit.getText().toString();
        addHistory(data);
    }

    private void searchArticle(final String key) {

        if (TextUtils.isEmpty(key)) {
            return;
        }

        // Only a non-empty dataList shows results; a null result, an empty list or a failed
        // request shows the no-result view.
        ToNetTraveler2.getInstance().queryUserOrSupersKey(this, 1, 1, 20, key, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String result = response.get();
                LogUtils.d("getRecommendSuper:" + result);
                Traveler2ListItem j = GsonUtils.fromJson(response.get(), Traveler2ListItem.class);
                if (j != null && j.data != null && j.data.dataList != null && j.data.dataList.size() > 0) {

                    final ListAdapter adapter = vListView.getAdapter();

                    // Reuse the article adapter when it is showing; otherwise build a new one,
                    // because the grid or another adapter may be in place.
                    if (adapter instanceof Traveler2SearchArticleAdapter) {

                        mDataListArticle.clear();
                        mDataListArticle.addAll(j.data.dataList);
                        mAdapterArticle.notifyDataSetChanged();

                    } else {

                        mDataListArticle = new ArrayList<>();

                        mDataListArticle.addAll(j.data.dataList);

                        mAdapterArticle = new Traveler2SearchArticleAdapter(Traveler2Search.this, mDataListArticle);
                        vListView.setAdapter(mAdapterArticle);
                    }

                    showNoList(false);

                } else {
                    showNoList(true);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception e, int responseCode, long networkMillis) {

                showNoList(true);

            }
        });
    }

    public String getEdit() {
        return vEdit.getText().toString();
    }

    /**
     * Setting the text fires afterTextChanged, so a non-empty value also starts a search.
     */
    public void setEdit(String text) {
        vEdit.setText(text);
    }

    private void searchDestination(final String key) {

        if (TextUtils.isEmpty(key)) {
            return;
        }

        // Searches within the destination level read from the intent. A null data block, an empty
        // destinations list or a failed request shows the no-result view.
        ToNetTraveler2.getInstance().queryDestination(this, 0, mDestinationLevelString, key, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String result = response.get();
                LogUtils.d("queryDestination:" + result);
                Traveler2SearchInfo j = GsonUtils.fromJson(result, Traveler2SearchInfo.class);
                if (j != null && j.data != null) {
                    if (j.data.destinations == null || j.data.destinations.size() == 0) {
                        showNoList(true);
                    } else {
                        final ArrayList<Traveler2SearchInfo.List> destinations = j.data.destinations;
                        final ListAdapter adapter = vListView.getAdapter();
                        LogUtils.d("queryDestination:adapter instanceof Traveler2SearchAdapter2:" + (adapter instanceof Traveler2SearchAdapter2));

                        // Reuse the destination adapter and its list when it is showing; otherwise
                        // replace whatever adapter is in place.
                        if (adapter instanceof Traveler2SearchAdapter2) {
                            mDataList2.clear();
                            mDataList2.addAll(destinations);
                            mDestinationAdapter2.notifyDataSetChanged();
                        } else {
                            mDataList2 = new ArrayList<>();
                            mDataList2.addAll(destinations);
                            mDestinationAdapter2 = new Traveler2SearchAdapter2(Traveler2Search.this, mDataList2);
                            vListView.setAdapter(mDestinationAdapter2);
                        }

                        showNoList(false);
                    }
                } else {
                    showNoList(true);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception e, int responseCode, long networkMillis) {

                showNoList(true);

            }
        });
    }

    /**
     * true hides the list and shows the no-result message; false does the reverse.
     */
    private void showNoList(boolean b) {
        vListView.setVisibility(b ? View.GONE : View.VISIBLE);
        vNolist.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.traveler2_search_edit_clean, R.id.traveler2_search_cancel})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.traveler2_search_edit_clean) {
            // Clearing goes through afterTextChanged, which restores the grid.
            vEdit.setText("");
        } else if (id == R.id.traveler2_search_cancel) {
            // finish also records the typed text in history.
            finish();
        }
    }

    /**
     * Buttons 1 to 4 map to tab types 0 to 3 in refreshDate.
     */
    @OnClick({R.id.traveler2_search_btn_1, R.id.traveler2_search_btn_2, R.id.traveler2_search_btn_3, R.id.traveler2_search_btn_4})
    public void onClickBtn(View view) {

        int id = view.getId();

        if (id == R.id.traveler2_search_btn_1) {
            refreshDate(0);
        } else if (id == R.id.traveler2_search_btn_2) {
            refreshDate(1);
        } else if (id == R.id.traveler2_search_btn_3) {
            refreshDate(2);
        } else if (id == R.id.traveler2_search_btn_4) {
            refreshDate(3);
        }

        Utils.hideSoftInput2(vEdit);
    }

    /**
     * Rebuilds the rows for the chosen tab from the data kept in mHomeAdapter. Before the first
     * home search the adapter is null and nothing happens.
     */
    public void refreshDate(int type) {
        if (mHomeAdapter != null) {

            if (type == 0) {
                setList(0, mHomeList, mHomeAdapter.getData());
            } else if (type == 1) {
                setList(1, mHomeList, mHomeAdapter.getData());

            } else if (type == 2) {
                setList(2, mHomeList, mHomeAdapter.getData());
            } else if (type == 3) {
                setList(3, mHomeList, mHomeAdapter.getData());
            }

            mHomeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The chosen tab gets purple text and a visible underline. The other tabs get gray text and an
     * INVISIBLE line, which keeps its space so the layout does not shift.
     */
    private void setBtnColor(int type) {
        int actionBarBackground = ContextCompat.getColor(this, R.color.aiyou_purple);
        int gray = ContextCompat.getColor(this, R.color.aiyou_text_color_gray_333333);

        vBtn1.setTextColor(type == 0 ? actionBarBackground : gray);
        vBtn1Line.setVisibility(type == 0 ? View.VISIBLE : View.INVISIBLE);

        vBtn2.setTextColor(type == 1 ? actionBarBackground : gray);
        vBtn2Line.setVisibility(type == 1 ? View.VISIBLE : View.INVISIBLE);

        vBtn3.setTextColor(type == 2 ? actionBarBackground : gray);
        vBtn3Line.setVisibility(type == 2 ? View.VISIBLE : View.INVISIBLE);

        vBtn4.setTextColor(type == 3 ? actionBarBackground : gray);
        vBtn4Line.setVisibility(type == 3 ? View.VISIBLE : View.INVISIBLE);

    }

}
