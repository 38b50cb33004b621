/*
 * Shows theme types in a grid, taking them from the cached list on the ThemeDataModel singleton
 * when it holds a non-empty one, and otherwise fetching them over the network. The fetched JSON is
 * parsed into ThemeTypeVo and stored back on the singleton, so later opens of this screen reuse
 * it. Both paths append to mList, which the adapter shares, and then call notifyDataSetChanged.
 * Tapping any grid item or the back button closes the activity.
 */
package com.pelvobex.zhutiyou.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.adapter.ThemeTypeAdapter;
import com.pelvobex.zhutiyou.base.BaseActivity;
import com.pelvobex.zhutiyou.entity.ThemeDataModel;
import com.pelvobex.zhutiyou.entity.ThemeTypeVo;
import com.pelvobex.zhutiyou.http.ToNetZhuTi;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class ThemeTypeActivity extends BaseActivity {
    @BindView(R.id.gv_theme_type)
    GridView mGridView;

    ThemeTypeAdapter mAdapter;
    /**
     * The adapter is given this same list object, so appending to it and calling
     * notifyDataSetChanged refreshes the grid without building a new adapter.
     */
    List<ThemeTypeVo.ThemeTypeItem> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_type);
        ButterKnife.bind(this);
        // initView must run first because the cached path in initData calls
        // mAdapter.notifyDataSetChanged, and mAdapter is created in initView.
        initView();
        initData();
    }

    private void initView() {
        mAdapter = new ThemeTypeAdapter(this,mList);
        mAdapter.setOnItemClick(new ThemeTypeAdapter.ItemClickListener() {
            @Override
            public void onItemClick() {
                finish();
            }
        });
        mGridView.setAdapter(mAdapter);
    }

    private void initData(){
        // A missing cache, a null list or an empty list all trigger a fresh request, so an empty
        // cached result is fetched again next time.
        if (ThemeDataModel.getInstance().themeType == null
                || ThemeDataModel.getInstance().themeType.list == null
                || ThemeDataModel.getInstance().themeType.list.isEmpty()) {
            showLoadingDialog();
            // Request code 1 must match the what check in onSucceed, or the response is ignored.
            ToNetZhuTi.getInstance().getThemeType(this, 1, mHttpListener);
        } else {
            mList.addAll(ThemeDataModel.getInstance().themeType.list);
            mAdapter.notifyDataSetChanged();
        }
    }

    HttpListener<String>mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            dismissLoadingDialog();
            // Responses with any other request code are dropped after the loading dialog is
            // dismissed.
            if (what == 1){
                try {
                    // A parse exception reports the error through onError(true) and returns before
                    // the list is touched; the singleton field keeps its earlier value because the
                    // assignment never completed.
                    ThemeDataModel.getInstance().themeType = GsonUtils.fromJson(response.get(), ThemeTypeVo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(true);
                    return;
                }

                // A parsed object with a null list is reported as an error, while an empty list
                // passes and simply adds nothing.
                if (ThemeDataModel.getInstance().themeType != null && ThemeDataModel.getInstance().themeType.list != null) {
                    mList.addAll(ThemeDataModel.getInstance().themeType.list);
                    mAdapter.notifyDataSetChanged();
                }else {
                    onError(true);
                }
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            dismissLoadingDialog();
            LogUtils.d("请求错误:",exception.getMessage());
            onError(true);
        }
    };

    @OnClick(R.id.ib_back)
    public void onBackClick(View view){
        finish();
    }
}
