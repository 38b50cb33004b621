/*
 * Lists articles for a destination in pages of 5 fetched with getClassSearch, filtered by a
 * content type (video or image-text) and by classifications. onCreate reads the filters from the
 * intent, builds mPost through buildJson, marks the matching dialog button and loads the first
 * page through initList. Scrolling to the end raises mPost.currentPage and appends the next page
 * through moseList. Filter dialog buttons toggle by the visibility of their first child, and
 * makeSure reads those markers back to build a new mPost and reload. mPost, mDataList and the
 * label row vBtnLayout are shared by these paths.
 */
package com.pelvobex.traveler2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.adapter.Traveler2TouristAdapter;
import com.pelvobex.traveler2.bean.Traveler2ClassSearchInfo;
import com.pelvobex.traveler2.bean.Traveler2ClassSearchPost;
import com.pelvobex.traveler2.http.ToNetTraveler2;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.widget.RefreshListView;
import com.jalredex.percent.PercentLinearLayout;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.json.JSONException;

public class Traveler2Article extends Activity {


    @BindView(R.id.traveler2_tourist_scrollview)
    HorizontalScrollView vScrollview;
    @BindView(R.id.traveler2_tourist_listview)
    RefreshListView vListView;
    @BindView(R.id.traveler2_tourist_nolist)
    PercentLinearLayout vNolist;
    @BindView(R.id.traveler2_tourist_btn_list_layout)
    PercentLinearLayout vBtnLayout;
    @BindView(R.id.traveler2_tourist_dialog_layout_background)
    View vDialogLayoutBack;
    @BindView(R.id.traveler2_tourist_dialog_layout)
    View vDialogLayout;
    @BindView(R.id.traveler2_tourist_content_btn_1)
    View vContentImage1;
    @BindView(R.id.traveler2_tourist_content_btn_2)
    View vContentImage2;
    @BindView(R.id.traveler2_tourist_dialog_layout_1)
    RelativeLayout vDialogLayout1;
    @BindView(R.id.traveler2_tourist_dialog_layout_2)
    RelativeLayout vDialogLayout2;


    private Traveler2TouristAdapter mAdapter;
    private ArrayList<Traveler2ClassSearchInfo.DataList> mDataList;
    private LoadingDialogRios mLoading;
    private Traveler2ClassSearchPost mPost;
    /**
     * Classification index from the intent, or -1 when there is none. Values 0 to 5 map to the
     * labels in getClassifysText.
     */
    private int mType;
    /**
     * Content type from the intent: 0 means none, 1 means "Video" and any other value means
     * "Image" (see buildJson).
     */
    private int mClass;
    private int mDestinationCode;
    private int mDestinationLevel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.traveler2_tourist);
        ButterKnife.bind(this);
        // initView must run first because it creates mAdapter and mLoading, which initList uses.
        initView();
        initIntent();
        // buildJson also stores the request in mPost, so post and mPost are the same object here,
        // and setDialogStyle reads it.
        Traveler2ClassSearchPost post = buildJson();
        ArrayList<Integer> integers = new ArrayList<>();
        // With the default of -1, no classification label is added.
        if (mType >= 0) integers.add(mType);
        setDialogStyle();
        initList(post, integers);
    }

    /**
     * setBtnStyle toggles the child at the given index of the passed view's parent, so passing
     * child 0 of a dialog row selects the button at index i in that row. For example, mType 2 with
     * no content type marks the third button of vDialogLayout2.
     */
    private void setDialogStyle() {
        if (mPost != null) {
            // A content type takes precedence: when one is set, no classification button is marked
            // here.
            if (TextUtils.equals(mPost.type, "Video")) {
                setBtnStyle(0, vDialogLayout1.getChildAt(0));
            } else if (TextUtils.equals(mPost.type, "Image")) {
                setBtnStyle(1, vDialogLayout1.getChildAt(0));
            } else if (mType >= 0) setBtnStyle(mType, vDialogLayout2.getChildAt(0));
        }
    }

    /**
     * Shows either the list or the empty-state layout, never both.
     */
    public void showNoList(boolean show) {
        vListView.setVisibility(show ? View.GONE : View.VISIBLE);
        vNolist.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void initIntent() {
        Intent intent = getIntent();
        mType = intent.getIntExtra("type", -1);
        mClass = intent.getIntExtra("class", 0);
        mDestinationCode = intent.getIntExtra("destinationCode", 0);
        mDestinationLevel = intent.getIntExtra("destinationLevel", 0);

    }

    /**
     * Does nothing when either argument is null.
     */
    private void initList(Traveler2ClassSearchPost post, ArrayList<Integer> integers) {
        if (post != null && integers != null) {
            // Labels are built before "All" is turned into null, so "All" still shows both content
            // labels while the request carries no type.
            addTypeBtnList(post, integers);
            if (TextUtils.equals("All", post.type)) post.type = null;
            // The label row is hidden only when the current mPost has no type and no
            // classification was chosen.
            vScrollview.setVisibility((mPost != null && mPost.type == null && integers.size() == 0) ? View.GONE : View.VISIBLE);
            mLoading.show();
            String jsonPost = GsonUtils.toJson(post);
            LogUtils.d("getClassSearch:json:" + jsonPost);
            ToNetTraveler2.getInstance().getClassSearch(Traveler2Article.this, jsonPost, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    String json = response.get();
                    LogUtils.d("getClassSearch:" + json);
                    Traveler2ClassSearchInfo bean = GsonUtils.fromJson(json, Traveler2ClassSearchInfo.class);
                    if (bean != null && bean.data != null && bean.data.dataList != null) {
                        // Scrolls to the top and replaces the whole list, because each call to
                        // initList loads a new first page.
                        vListView.setSelection(0);
                        if (mDataList == null) mDataList = new ArrayList<>();
                        mDataList.clear();
                        mDataList.addAll(bean.data.dataList);
                        mAdapter.notifyDataSetChanged();
                        // A full page of 5 means more may follow. A shorter page ends paging, and
                        // completeList appends the end item.
                        completeList(bean.data.dataList.size() == 5);
                        // Runs after completeList, so an empty result still hides the list even
                        // though completeList has just appended its end item.
                        showNoList(bean.data.dataList.size() == 0);
                    } else {
                        completeList(false);
                        showNoList(true);
                    }
                    mLoading.dismiss();
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception e, int responseCode, long networkMillis) {
                    mLoading.dismiss();
                    vListView.completeFootViewNoToast(false);
                    showNoList(true);
                }
            });
        }
    }

    /**
     * Rebuilds the label row from scratch, with content-type labels first and then one label per
     * classification index. Indices outside 0 to 5 give null and are skipped.
     */
    private void addTypeBtnList(Traveler2ClassSearchPost post, ArrayList<Integer> integers) {
        if (post != null && integers != null) {
            vBtnLayout.removeAllViews();
            if (TextUtils.equals("All", post.type)) {
                addLabel("视频");
                addLabel("图文");
            } else if (TextUtils.equals("Video", post.type)) {
                addLabel("视频");
            } else if (TextUtils.equals("Image", post.type)) {
                addLabel("图文");
            }
            for (int i = 0; i < integers.size(); i++) {
                String s = getClassifysText(integers.get(i));
                if (s != null) addLabel(s);
            }
        }
    }

    /**
     * Returns null for values outside 0 to 5.
     */
    public String getClassifysText(int i) {
        String s =
                i == 0 ? "游" :
                        i == 1 ? "吃" :
                                i == 2 ? "走" :
                                        i == 3 ? "买" :
                                                i == 4 ? "住" :
                                                        i == 5 ? "其他" : null;
        return s;
    }

    private void addLabel(String s) {
        //添加标签
        View.inflate(this, R.layout.traveler2_tourist_type_item, vBtnLayout);
        LinearLayout child = (LinearLayout) vBtnLayout.getChildAt(vBtnLayout.getChildCount() - 1);
        if (child != null) {
            // The item layout holds its text view at child index 1.
            TextView textView = (TextView) child.getChildAt(1);
            textView.setText(s);
        }
    }

    /**
     * Loads the next page for the current mPost and appends it, unlike initList, which replaces
     * the list and shows the loading dialog.
     */
    private void moseList(String jsonPost) {
        LogUtils.d("moseList:json:" + jsonPost);
        ToNetTraveler2.getInstance().getClassSearch(Traveler2Article.this, jsonPost, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("getClassSearch:moseList:" + json);
                Traveler2ClassSearchInfo bean = GsonUtils.fromJson(json, Traveler2ClassSearchInfo.class);
                if (bean != null && bean.data != null && bean.data.dataList != null) {
                    if (mDataList == null) mDataList = new ArrayList<>();
                    mDataList.addAll(bean.data.dataList);
                    mAdapter.notifyDataSetChanged();
                    // Uses the same rule as initList: exactly 5 items keeps paging open.
                    completeList(bean.data.dataList.size() == 5);
                } else {
                    completeList(false);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception e, int responseCode, long networkMillis) {
                vListView.completeFootViewNoToast(false);
            }
        });
    }

    /**
     * Called with true when a full page arrived. With false it also appends a DataList with
     * itemType 1, which the adapter receives as an item after the articles.
     */
    private void completeList(boolean b) {
        vListView.completeFootViewNoToast(b);
        if (!b) {
            Traveler2ClassSearchInfo.DataList data = new Traveler2ClassSearchInfo().createData();
            data.itemType = 1;
            mDataList.add(data);
            mAdapter.notifyDataSetChanged();
        }
    }


    private void setBtnLayout(int i) {
        if (vBtnLayout != null && vBtnLayout.getChildCount() > i) {
            vBtnLayout.getChildAt(i).setVisibility(View.VISIBLE);
        }
    }

    private Traveler2ClassSearchPost buildJson() {
        mPost = new Traveler2ClassSearchPost();
        mPost.classifys = mPost.getClassifys(mType);
        mPost.currentPage = 1;
        mPost.destinationCode = mDestinationCode;
        // destinationLevel is sent as a string, so level 2 becomes "2".
        mPost.destinationLevel = "" + mDestinationLevel;
        // The page size of 5 matches the size checks passed to completeList.
        mPost.pageSize = 5;
        // For example, mClass 1 gives "Video" and mClass 2 gives "Image".
        mPost.type = mClass == 0 ? null : mClass == 1 ? "Video" : "Image";
        return mPost;
    }


    private void initView() {
        // The filter dialog starts hidden, and setDialogLayout toggles it.
        vDialogLayout.setVisibility(View.GONE);
        mDataList = new ArrayList<>();
        mAdapter = new Traveler2TouristAdapter(this, mDataList);
        vListView.setAdapter(mAdapter);
        mLoading = new LoadingDialogRios(this);
        vListView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onPullRefresh() {

            }

            @Override
            public void onLoadingMore() {
                // The page number lives in mPost, so a new filter from makeSure restarts paging at
                // page 1.
                if (mPost != null) {
                    mPost.currentPage++;
                    moseList(GsonUtils.toJson(mPost));
                }
            }
        });
    }

    @OnClick({R.id.traveler2_tourist_choose,
            R.id.traveler2_tourist_choose_image,
            R.id.traveler2_tourist_back,
            R.id.traveler2_tourist_btn_search_layout,
            R.id.traveler2_tourist_dialog_layout_background})
    public void onViewClickedBack(View view) {
        switch (view.getId()) {
            case R.id.traveler2_tourist_choose:
            case R.id.traveler2_tourist_choose_image:
            // Both choose buttons and a tap on the dimmed background toggle the dialog.
            case R.id.traveler2_tourist_dialog_layout_background:
                setDialogLayout();
                break;
            case R.id.traveler2_tourist_btn_search_layout:
                Intent intent = new Intent(this, Traveler2Search.class);
                // Passes "article" as the type along with this screen's destination code and
                // level.
                intent.putExtra("type", "article");
                intent.putExtra("destinationCode", mDestinationCode);
                intent.putExtra("destinationLevel", mDestinationLevel);
                startActivity(intent);
                break;
            case R.id.traveler2_tourist_back:
                finish();
                break;
        }
    }

    private void setDialogLayout() {
        // The background line must come first because both lines read vDialogLayout's visibility,
        // and once the dialog has been toggled the background would get the opposite state. For
        // example, with the dialog hidden, the background becomes visible and then the dialog
        // does.
        vDialogLayoutBack.setVisibility(vDialogLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        vDialogLayout.setVisibility(vDialogLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }


    @OnClick({R.id.traveler2_tourist_content_btn_1,
            R.id.traveler2_tourist_content_btn_2})
    public void onViewClickedBtnContent(View view) {
        switch (view.getId()) {
            case R.id.traveler2_tourist_content_btn_1:
                setBtnStyle(0, view);
                break;
            case R.id.traveler2_tourist_content_btn_2:
                setBtnStyle(1, view);
                break;
        }
    }


    @OnClick({R.id.traveler2_tourist_article_btn_1,
            R.id.traveler2_tourist_article_btn_2,
            R.id.traveler2_tourist_article_btn_3,
            R.id.traveler2_tourist_article_btn_4,
            R.id.traveler2_tourist_article_btn_5,
            R.id.traveler2_tourist_article_btn_6,
            R.id.traveler2_tourist_dialog_sure,})
    public void onViewClickedBtnArticle(View view) {
        // Article buttons 1 to 6 toggle classification indices 0 to 5, and the confirm button
        // applies the filters.
        switch (view.getId()) {
            case R.id.traveler2_tourist_article_btn_1:
                setBtnStyle(0, view);
                break;
            case R.id.traveler2_tourist_article_btn_2:
                setBtnStyle(1, view);
                break;
            case R.id.traveler2_tourist_article_btn_3:
                setBtnStyle(2, view);
                break;
            case R.id.traveler2_tourist_article_btn_4:
                setBtnStyle(3, view);
                break;
            case R.id.traveler2_tourist_article_btn_5:
                setBtnStyle(4, view);
                break;
            case R.id.traveler2_tourist_article_btn_6:
                setBtnStyle(5, view);
                break;
            case R.id.traveler2_tourist_dialog_sure:
                makeSure();
                break;
        }
    }

    /**
     * Builds a fresh request on page 1 from the dialog state alone; the intent's mType is not used
     * here.
     */
    private void makeSure() {
        mPost = new Traveler2ClassSearchPost();
        mPost.currentPage = 1;
        mPost.destinationCode = mDestinationCode;
        mPost.destinationLevel = "" + mDestinationLevel;
        mPost.pageSize = 5;
        mPost.type = null;
        // Both content buttons selected (marker child visible) gives "All", one gives that type,
        // and none leaves the type null.
        if (((ViewGroup) vContentImage1).getChildAt(0).getVisibility() == View.VISIBLE && ((ViewGroup) vContentImage2).getChildAt(0).getVisibility() == View.VISIBLE) {
            mPost.type = "All";
        } else if (((ViewGroup) vContentImage1).getChildAt(0).getVisibility() == View.VISIBLE) {
            mPost.type = "Video";
        } else if (((ViewGroup) vContentImage2).getChildAt(0).getVisibility() == View.VISIBLE) {
            mPost.type = "Image";
        }
        // Each child of vDialogLayout2 whose first child (the marker) is visible adds its index
        // and the value getClassifys gives for it. For example, markers visible at 1 and 4 give
        // integers [1, 4].
        mPost.classifyss = new ArrayList<>();
        ArrayList<Integer> integers = new ArrayList<>();
        if (vDialogLayout2 != null) {
            for (int i = 0; i < vDialogLayout2.getChildCount(); i++) {
                LinearLayout child = (LinearLayout) vDialogLayout2.getChildAt(i);
                View tag = child.getChildAt(0);
                if (tag.getVisibility() == View.VISIBLE) {
                    String classifys = mPost.getClassifys(i);
                    integers.add(i);
                    mPost.classifyss.add(classifys);
                }
            }
        }
        setDialogLayout();
        vBtnLayout.setVisibility((mPost.type == null && integers.size() == 0) ? View.GONE : View.VISIBLE);
        initList(mPost, integers);
    }

    /**
     * Toggles a single button. A visible marker means selected, so the marker is hidden, the
     * button is tagged 0 and gets the gray background and dark text. Otherwise the marker is
     * shown, the button is tagged 1 and gets the purple outline and text. makeSure reads the
     * marker's visibility, not the tag.
     */
    private void setBtnStyle(int i, View view) {
        ViewGroup child = (ViewGroup) view.getParent();
        ViewGroup child1 = (ViewGroup) child.getChildAt(i);
        int color = ContextCompat.getColor(this, R.color.aiyou_purple_traveler);
        int color1 = ContextCompat.getColor(this, R.color.aiyou_text_color_gray_333333);
        View childAt = child1.getChildAt(0);
        if (childAt.getVisibility() == View.VISIBLE) {
            child1.setTag(0);
            child1.setBackgroundResource(R.drawable.shape_gray_btn_3);
            childAt.setVisibility(View.GONE);
            TextView textView1 = (TextView) child1.getChildAt(1);
            textView1.setTextColor(color1);
        } else {
            child1.setTag(1);
            child1.setBackgroundResource(R.drawable.shape_btn_purple_stroke);
            childAt.setVisibility(View.VISIBLE);
            TextView textView = (TextView) child1.getChildAt(1);
            textView.setTextColor(color);
        }
    }

}
