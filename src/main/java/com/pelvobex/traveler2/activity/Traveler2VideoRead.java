/*
 * Displays a titled, read-only detail built from a JSON array of ProductInfo passed in the intent.
 * getIntentData reads the title and the JSON string. init then tags each item with a holder type
 * chosen by its businessType and wraps it as RecycleViewItemData. The resulting list goes to a
 * GraphicTextDetailRecycleViewAdapter on a vertical RecyclerView.
 */
package com.pelvobex.traveler2.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.pelvobex.cn.R;
import com.pelvobex.traveler2.adapter.GraphicTextDetailRecycleViewAdapter;
import com.pelvobex.traveler2.bean.ProductInfo;
import com.pelvobex.traveler2.bean.req.RecycleViewItemData;
import com.jalredex.chat.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

public class Traveler2VideoRead extends BaseActivity {
    @BindView(R.color.abc_search_url_text)
    TextView tvTitle;
    @BindView(R.id.rv)
    RecyclerView rv;
    String mTitle;
    private GraphicTextDetailRecycleViewAdapter mAdapter;
    private List<RecycleViewItemData> mDataList;
    private ArrayList<ProductInfo> productInfoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.pelvobex.traveler.R.layout.activity_traveler2_video_read);
        ButterKnife.bind(this);
        getIntentData();
        init();
    }

    private void getIntentData() {
        mTitle = getIntent().getStringExtra("title");
        String json = getIntent().getStringExtra("json");
        // The TypeToken supplies the generic element type, so Gson builds ProductInfo objects
        // rather than maps. init treats a null result as an empty list.
        productInfoList = (ArrayList<ProductInfo>) GsonUtils.fromJson(json, new TypeToken<ArrayList<ProductInfo>>() {

        }.getType());
    }

    private void init() {
        tvTitle.setText(mTitle);
        mDataList = new ArrayList<>();
        // With no items, no adapter is created and the RecyclerView stays empty.
        if (productInfoList == null || productInfoList.isEmpty()) {
            return;
        }
        // "Images", "Character" and "Title" each map to their own holder type, and kept items stay
        // in input order. Null items and any other businessType are dropped, so [Title, Video,
        // Images] gives two rows.
        for (ProductInfo productInfo : productInfoList) {
            if (productInfo != null && "Images".equals(productInfo.businessType)) {
                mDataList.add(new RecycleViewItemData(productInfo, GraphicTextDetailRecycleViewAdapter.HOLDER_TYPE_DETAIL_IMAGES));
            } else if (productInfo != null && "Character".equals(productInfo.businessType)) {
                mDataList.add(new RecycleViewItemData(productInfo, GraphicTextDetailRecycleViewAdapter.HOLDER_TYPE_ITEM_DETAIL_CHARACTER));
            } else if (productInfo != null && "Title".equals(productInfo.businessType)) {
                mDataList.add(new RecycleViewItemData(productInfo, GraphicTextDetailRecycleViewAdapter.HOLDER_TYPE_ITEM_DETAIL_CHARACTER_TITLE));
            }
        }
        mAdapter = new GraphicTextDetailRecycleViewAdapter(this, mDataList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(linearLayoutManager);
        rv.setAdapter(mAdapter);
    }

    @OnClick(2131558755)
    public void onViewClicked() {
        finish();
    }
}
