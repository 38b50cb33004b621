/*
 * Lets the user pick a nationality or issuing place from a list read from a bundled JSON asset,
 * and hands the chosen entry back to the caller as an activity result. onCreate binds the views
 * first, then initData reads the caller's type extra, loads and sorts the list, pins four entries
 * at the top and attaches the adapter, and initEvent wires the index bar, scroll header, search
 * box and row clicks. Those listeners share nations (the full display list), allnations (the
 * search source) and resultData (current matches), and isSercher tells which list is on screen.
 */
package com.pelvobex.newpro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.pelvobex.airticket.bean.NationalityInfo;
import com.pelvobex.cn.R;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.newpro.Constants;
import com.pelvobex.newpro.adapter.NationAdapter;
import com.pelvobex.newpro.ui.view.QuickIndexBar;
import com.pelvobex.newpro.util.InputUtils;
import com.pelvobex.newpro.util.PinyinUtils;
import com.pelvobex.newpro.util.StringUtil;
import com.jalredex.chat.utils.AssetsUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SelectNationActivity extends BaseActivity {


    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.iv_clearsearch)
    ImageView ivClearsearch;
    @BindView(R.id.et_search_nation)
    EditText etSearchNation;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.quick_index_bar)
    QuickIndexBar quickIndexBar;
    @BindView(R.id.tv_init_letter)
    TextView tvInitLetter;
    @BindView(R.id.tv_catelog)
    TextView letter;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_catelog0)
    TextView letter0;


    /**
     * Display list: the entries parsed from the asset, sorted, with the four pinned rows at
     * indices 0 to 3.
     */
    private List<NationalityInfo> nations = new ArrayList<>();
    /**
     * Search source. It is copied before the pinned rows are inserted, so search never returns
     * them.
     */
    private List<NationalityInfo> allnations = new ArrayList<>();
    private List<NationalityInfo> hotnations = new ArrayList<>();
    /**
     * Current search matches. The item-click handler reads from this list whenever it is
     * non-empty, so it must be cleared when the search ends.
     */
    private List<NationalityInfo> resultData = new ArrayList<>();
    private NationAdapter nationAdapter ;
    private String title = "选择国籍";
    private String hottitle = "热门国籍";
    private String type;
    /**
     * True while the search box holds text. The scroll and index-bar listeners use it to choose
     * which list and headers apply.
     */
    public boolean isSercher = false;
    /**
     * Sent back with setResult. initData overwrites it from the type extra, so callers can tell a
     * nationality pick from an issuing-place pick.
     */
    private int responseCode = Constants.NATION_TYPE_NATION_CODE;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because ButterKnife.bind fills the view fields that initData and
        // initEvent use.
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        quickIndexBar.setTextView(tvInitLetter);
        quickIndexBar.setOnLetterSelectedListener(new QuickIndexBar.OnLetterSelectedListener() {

            @Override
            public void onLetterSelected(String letterStr) {
                // Indexes into the list currently shown, so the position passed to setSelection
                // matches the adapter's rows.
                List<NationalityInfo> shown = isSercher ? resultData : nations;
                for(int i =0; i< shown.size();i++){
                    NationalityInfo bean = shown.get(i);
                        // Pinned rows are skipped so a letter jumps to the alphabetical section
                        // rather than to the top block.
                        if  (bean.isHot){
                            continue;
                        }
                         // The letter matches in either case against the entry's first letter, so
                         // the index bar works whether getENFirstLetter returns upper or lower
                         // case.
                         if(letterStr.toUpperCase().equals(PinyinUtils.getENFirstLetter(bean.pingyinHead))
                            ||  letterStr.toLowerCase().equals(PinyinUtils.getENFirstLetter(bean.pingyinHead))){
                        if (nationAdapter!= null) listView.setAdapter(nationAdapter);
                        listView.setSelection(i);
                        break;
                    }
                }

            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Uses firstVisibleItem as an index into nations, so the header follows the full
                // list's order.
                NationalityInfo nation = nations.get(firstVisibleItem);
                // While a pinned row is at the top, the hot heading is shown in letter0 and the
                // letter header is hidden.
                if (nation.isHot){
                    letter.setVisibility(View.GONE);
                    letter0.setVisibility(View.VISIBLE);
                    letter.setText(hottitle);
                }else{
                    letter0.setVisibility(View.GONE);
                    letter.setVisibility(View.VISIBLE);
                }
                // In search mode both headers stay hidden, whatever the checks above set.
                if (isSercher) {
                    letter.setVisibility(View.GONE);
                    letter0.setVisibility(View.GONE);
                }
                // Past the second row, the section label inside the top row's own view is hidden,
                // so it does not appear alongside the floating header.
                if (firstVisibleItem > 1) {
                    if (null != nationAdapter) {
                        View itemview = nationAdapter.getItemView(firstVisibleItem);
                        if (itemview != null) {
                            TextView tv = (TextView) itemview.findViewById(R.id.tv_catelog);
                            tv.setVisibility(View.GONE);
                        }
                    }
                }
                // The header text changes only when the first letter differs, for example from "A"
                // to "B" as the first B entry reaches the top.
                if (!nation.isHot && !PinyinUtils.getENFirstLetter(nation.pingyinHead).equals(letter.getText().toString())){
                    letter.setText(PinyinUtils.getENFirstLetter(nation.pingyinHead).toUpperCase());
                }
            }
        });

        InputUtils.setSearchInputLisener(etSearchNation, ivClearsearch, new InputUtils.SearchInputListener() {
            @Override
            public void inputTextOperator(String text) {
                // Set before the filtering, so the other listeners switch to resultData straight
                // away.
                isSercher = true;
                if (null != listView && allnations != null && allnations.size() > 0) {
                    resultData.clear();
                    letter0.setVisibility(View.GONE);
                    String qString = text;
                    // Input made only of letters goes through getUperLetter; other input, such as
                    // Chinese text, is matched unchanged.
                    if (StringUtil.isAllLetter(text)) {
                        qString = StringUtil.getUperLetter(text);
                    }
                    letter.setVisibility(View.GONE);

                    // An entry matches if the query appears in its Chinese name, in its pinyin in
                    // either case, or in its English name ignoring case. For example, "chi"
                    // matches the English name "China", because "CHINA" contains "CHI".
                    for (NationalityInfo cInfo : allnations) {
                            if (cInfo.nameCn.contains(qString)
                                    || cInfo.pingyin.toLowerCase().contains(qString)
                                    || cInfo.pingyin.toUpperCase().contains(qString)
                                    || cInfo.nameEn.toUpperCase().contains(qString.toUpperCase())
                                    ) {
                                resultData.add(cInfo);
                            }
                    }
                    // A query with no matches gives an empty list here, which the item-click
                    // handler then treats like no search.
                    nationAdapter.setDatas(resultData);
                }
            }
            @Override
            public void inputEmptyOperator() {
                // Clearing the search restores the full list and both headers; resultData is
                // emptied so row clicks index into nations again.
                isSercher = false;
                if (nationAdapter != null) {
                    letter0.setVisibility(View.VISIBLE);
                    nationAdapter.setDatas(nations);
                    letter.setVisibility(View.VISIBLE);
                    resultData.clear();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // This bound is checked against nations even when a search is active.
                if (null != nations && nations.size() > position) {
                    NationalityInfo nationBean ;
                    // An empty resultData means no active search, so the row position indexes
                    // nations.
                    if (resultData.size() == 0) {
                        nationBean = nations.get(position);
                    } else {
                        nationBean = resultData.get(position);
                    }
                    Intent inte = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(Constants.NATION_KEY, nationBean);
                    inte.putExtras(bundle);
                    // The result carries the entry as a Serializable extra under NATION_KEY, and
                    // finish returns it to the caller at once.
                    setResult(responseCode, inte);
                    finish();
                }
            }
        });
    }

    private void initView() {
        // With ADJUST_PAN, the window pans to keep the focused search box in view when the
        // keyboard opens, instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
       setContentView(R.layout.activity_select_nation);
        ButterKnife.bind(this);
    }

    private void initData() {
        Intent intent = getIntent();
        if(null!=intent) {
            type = intent.getStringExtra(Constants.NATION_TYPE);
            // A missing or unknown type keeps the nationality defaults set in the field
            // initializers.
            if (!TextUtils.isEmpty(type)) {
                switch (type) {
                    case Constants.NATION_TYPE_NATION:
                        title = "选择国籍";
                        hottitle = "热门国籍";
                        responseCode = Constants.NATION_TYPE_NATION_CODE;
                        break;
                    case Constants.NATION_TYPE_PLACE:
                        title = "选择签发地";
                        hottitle = "热门签发地";
                        responseCode = Constants.NATION_TYPE_PLACE_CODE;
                        break;
                }
            }
        }
        tvTitle.setText(title);
        letter.setText(hottitle);
        // If the asset cannot be read or parsed, no adapter is created and nationAdapter stays
        // null, so the listeners that check for null do nothing.
        String json = AssetsUtils.getStringFromAssetsBig("nationality.json", this);
        if(null!=json) {
            LogUtils.d("nationality:"+json);
            nations = GsonUtils.fromJson(json, new TypeToken<ArrayList<NationalityInfo>>() {
            }.getType());
            if (null != nations) {
                    // Sorts by pingyinHead with String.compareTo, which compares by character code
                    // and is case-sensitive.
                    Collections.sort(nations, new Comparator<NationalityInfo>() {
                        @Override
                        public int compare(NationalityInfo lhs, NationalityInfo rhs) {
                            return lhs.pingyinHead.compareTo(rhs.pingyinHead);
                        }
                    });
                    // Copied after sorting but before the pinned rows are added, so search results
                    // stay alphabetical and exclude the pinned block.
                    allnations.addAll(nations);
                    //热门国籍
                    NationalityInfo  hot1 = new NationalityInfo("CN","中国", "China", "zhongguoaa","zg", "TC3", "SEA", "86");
                    NationalityInfo  hot2 = new NationalityInfo("HK","中国香港","Hong Kong","zhongguoaaxianggang",  "xg", "TC3", "SEA", "852");
                    NationalityInfo  hot3 = new NationalityInfo("MO","中国澳门", "Macau", "zhongguoaaaomen", "am","TC3", "SEA", "853");
                    NationalityInfo  hot4 = new NationalityInfo("TW","中国台湾", "Taiwan", "zhongguoaataiwan","tw", "TC3", "SEA", "886");
                    hot1.isHot = true;
                    hot2.isHot = true;
                    hot3.isHot = true;
                    hot4.isHot = true;
                    // Each insert goes to index 0, so inserting in reverse leaves hot1, hot2,
                    // hot3, hot4 at positions 0 to 3.
                    nations.add(0,hot4);
                    nations.add(0,hot3);
                    nations.add(0,hot2);
                    nations.add(0,hot1);
                // The adapter gets the same list object, so later inserts into nations would show
                // without recreating it; setDatas swaps it during search.
                nationAdapter = new NationAdapter(this, nations, listView);
                listView.setAdapter(nationAdapter);
            }
        }
    }



    /**
     * The back button closes the screen without calling setResult.
     */
    @OnClick(R.id.ib_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
        }
    }
}
