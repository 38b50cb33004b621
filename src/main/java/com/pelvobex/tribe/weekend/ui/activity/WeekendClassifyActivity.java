/*
 * Shows one tab page per weekend type and opens on the page whose attrName equals the "typeName"
 * extra. The type list comes from the shared WeekendDataModel singleton. When that list is null or
 * empty, it is fetched with queryAttrValueList and written back to the model, so later launches
 * skip the request. initIndicator runs only once both typeList and selectedType are set, whether
 * from the cache or from the response.
 */
package com.pelvobex.tribe.weekend.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.weekend.adapter.WeekendClassifyPagerAdapter;
import com.pelvobex.tribe.weekend.base.BaseActivity;
import com.pelvobex.tribe.weekend.bean.WeekendDataModel;
import com.pelvobex.tribe.weekend.bean.WeekendTypeList;
import com.pelvobex.tribe.weekend.http.ToNetWeekend;
import com.pelvobex.tribe.weekend.ui.fragment.WeekendClassifyFragment;
import com.pelvobex.cn.widget.NoScrollViewPager;
import com.pelvobex.tribe.weekend.ui.view.TabPagerIndicator;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class WeekendClassifyActivity extends BaseActivity {

    @BindView(R.id.vp_classify)
    NoScrollViewPager viewPager;

    @BindView(R.id.indicator)
    TabPagerIndicator indicator;

    /**
     * Never null once initIndicator runs, because initData returns early on an empty value.
     */
    private String selectedType;
    private List<WeekendTypeList.WeekendTypeVo> typeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekend_classify);
        ButterKnife.bind(this);
        initData();
    }

    public static void startActivity(Context context, String typeName){
        Intent intent = new Intent(context, WeekendClassifyActivity.class);
        intent.putExtra("typeName", typeName);
        context.startActivity(intent);
    }

    private void initData(){
        typeList = WeekendDataModel.getInstance().weekendTypeList;
        selectedType = getIntent().getStringExtra("typeName");
        // Without a type name nothing loads, and the activity stays open with an empty pager after
        // the toast.
        if(TextUtils.isEmpty(selectedType)){
            showToast("数据异常");
            return;
        }
        if(typeList == null || typeList.isEmpty()){
            showLoadingDialog();
            // The request tag 1 is not checked in this listener.
            ToNetWeekend.getInstance().queryAttrValueList(this, 1, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    dismissLoadingDialog();
                    try {
                        WeekendTypeList item = GsonUtils.fromJson(response.get(), WeekendTypeList.class);
                        if(item != null && item.attrValueList != null && !item.attrValueList.isEmpty()){
                            // Storing the list in the singleton lets other screens and later
                            // launches reuse it without a request.
                            WeekendDataModel.getInstance().weekendTypeList = item.attrValueList;
                            typeList = item.attrValueList;
                            initIndicator();
                        }else{
                            // An empty list is treated like a network failure, and no pages are
                            // built.
                            showToast("网络异常，请稍后再试");
                        }
                    } catch (Exception e) {
                        // Parse errors are printed and reported like a network error. The loading
                        // dialog is already gone, so the pager stays empty.
                        e.printStackTrace();
                        showToast("网络异常，请稍后再试");
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    dismissLoadingDialog();
                    showToast("网络异常，请稍后再试");
                }
            });
        }else{
            initIndicator();
        }
    }

    private void initIndicator(){
        List<WeekendClassifyFragment> fragments = new ArrayList<>();
        int position = 0;
        for (int i = 0; i < typeList.size(); i++) {
            // The loop does not stop at a match, so if two types share a name the later one is
            // chosen; with no match the first page opens.
            if(selectedType.equals(typeList.get(i).attrName)){
                position = i;
            }
            // Every type gets a fragment in list order, so page positions match typeList indexes,
            // and the adapter receives the same list.
            fragments.add(WeekendClassifyFragment.getInstance(typeList.get(i).attrName));
        }
        WeekendClassifyPagerAdapter pagerAdapter = new WeekendClassifyPagerAdapter(getSupportFragmentManager(), fragments, typeList);
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
        // Passing false jumps straight to the chosen page without a scroll animation.
        viewPager.setCurrentItem(position, false);
    }

    @OnClick({R.id.ib_back})
    public void onViewClicked(View view) {
        // Only the back button is bound to this method, and it closes the screen.
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
        }
    }
}
