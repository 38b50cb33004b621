/*
 * Shows the draft's product list for the second publish step in a vertical RecyclerView. The list
 * is publishVo.productInfoList itself, so the adapter's edits change the draft. A hint view and
 * the activity's sort switch follow the list size, which the adapter reports through
 * ItemSizeListener. Activity results go to the adapter, and the draft is then saved as JSON under
 * CACHE_PUBLISH_ITEM.
 */
package com.pelvobex.traveler2.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.activity.TravelerPublishActivity;
import com.pelvobex.traveler2.adapter.Traveler2PublishAdapter;
import com.pelvobex.traveler2.bean.ProductInfo;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class TravelerPublishTwo extends Fragment {

    /**
     * This becomes the draft's own productInfoList in init; it stays this empty list when no
     * activity is attached.
     */
    public List<ProductInfo> mData = new ArrayList<>();
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.v_hint)
    View vHint;
    TravelerPublishActivity mActivity;
    public Traveler2PublishAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_img_text_publish_two, null);
        ButterKnife.bind(this, view);
        init();
        // Runs after init, so it uses the draft list's size, or 0 when init returned early.
        setHintVisibility(mData.size());
        return view;
    }

    /**
     * At size 0 the hint is shown. At size 1 the hint is hidden and sorting is off. From size 2 up
     * sorting is enabled.
     */
    private void setHintVisibility(int size) {
        vHint.setVisibility(size > 0 ? View.GONE : View.VISIBLE);
        if (mActivity != null) {
            mActivity.setSortEnable(size > 1);
        }
    }

    private void init() {
        mActivity = (TravelerPublishActivity) getActivity();
        if (mActivity == null) {
            // Returning here leaves mAdapter null, which onStop and onActivityResult check.
            return;
        }
        mData = TravelerPublishActivity.publishItem.publishVo.productInfoList;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(linearLayoutManager);
        // The size listener keeps the hint and sort state in step as items are added or removed.
        mAdapter = new Traveler2PublishAdapter(this, rvList, mData, 201, new Traveler2PublishAdapter.ItemSizeListener() {
            @Override
            public void onSizeChange(int size) {
                setHintVisibility(size);
            }
        });
        rvList.setAdapter(mAdapter);
    }

    @Override
    public void onStop() {
        if (mAdapter != null) {
            mAdapter.clearVoiceCacheMap();
        }
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mAdapter != null) {
            // The adapter handles every request and result code, and the draft is saved right
            // after it, whatever the code was.
            mAdapter.onActivityResult(requestCode, resultCode, data);
            Utils.saveObject(mActivity, GsonUtils.toJson(TravelerPublishActivity.publishItem), TravelerPublishActivity.CACHE_PUBLISH_ITEM);
        }
    }
}
