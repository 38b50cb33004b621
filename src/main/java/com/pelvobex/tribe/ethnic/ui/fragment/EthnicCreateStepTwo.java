/*
 * Holds the second step of a creation form, where the user picks group types in a grid and a tag
 * list edited in a separate activity. Type options come from the EthnicDataModel singleton cache
 * when it has entries; otherwise a request with what 101 is sent, and its success fills the cache
 * and the adapter's list and then calls initViews. Tags live in mActivity.reqVo.groupTag, are
 * replaced by the tag activity's result and are rendered into the FlowLayout. validate calls
 * setData to copy the selected type ids into reqVo.groupType, then requires both types and tags to
 * be non-empty.
 */
package com.pelvobex.tribe.ethnic.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.ethnic.adapter.EthnicSelectTypeAdapter;
import com.pelvobex.tribe.ethnic.bean.EthnicDataModel;
import com.pelvobex.tribe.ethnic.bean.EthnicTypeList;
import com.pelvobex.tribe.ethnic.http.ToNetEthnic;
import com.pelvobex.tribe.ethnic.ui.activity.EthnicCreateActivity;
import com.pelvobex.tribe.ethnic.ui.activity.EthnicTagActivity;
import com.pelvobex.tribe.weekend.ui.view.FlowLayout;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.yolanda.nohttp.rest.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class EthnicCreateStepTwo extends Fragment {

    @BindView(R.id.gv_group_type)
    GridView gvGroupType;
    @BindView(R.id.pll_tag_empty)
    View pllTagEmpty;
    @BindView(R.id.fl_tags)
    FlowLayout flTags;
    @BindView(R.id.prl_tag)
    View prlTag;
    EthnicSelectTypeAdapter selectTypeAdapter;

    /**
     * The same list instance is handed to the adapter, so it is refilled in place with clear and
     * addAll and never reassigned.
     */
    List<EthnicTypeList.EthnicTypeVo> attrValueList = new ArrayList<>();

    EthnicCreateActivity mActivity;

    /**
     * Request code for the tag activity, matched in onActivityResult; 10001 fits within the lower
     * 16 bits that support-library fragments allow for request codes.
     */
    static int ADD_TAG_REQ_CODE = 10001;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ethnic_create_2, null);
        ButterKnife.bind(this, view);
        mActivity = (EthnicCreateActivity) getActivity();
        initData();
        return view;
    }

    private void initData() {
        // The adapter is attached before any data arrives, so the grid exists, empty, while the
        // request is in flight.
        selectTypeAdapter = new EthnicSelectTypeAdapter(mActivity, attrValueList);
        gvGroupType.setAdapter(selectTypeAdapter);
        // Cache hit: fill the list and render at once, with no request and no loading dialog.
        if (EthnicDataModel.getInstance().ethnicTypeList != null && !EthnicDataModel.getInstance().ethnicTypeList.isEmpty()) { //如果已经请求到数据
            attrValueList.clear();
            attrValueList.addAll(EthnicDataModel.getInstance().ethnicTypeList);
            initViews();
        } else
        { //如果没有请求到数据，那么先请求数据
            // The loading dialog is dismissed in both listener callbacks, on success before the
            // response is parsed.
            mActivity.showLoadingDialog();
            // 101 is the request's what value, and the listener's switch acts only on that value.
            ToNetEthnic.getInstance().queryAttrValueList(getContext(), 101, mHttpListener);
        }
    }

    @OnClick(R.id.prl_add_tag)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.prl_add_tag: //添加群组标签
                Intent intent = new Intent(getContext(), EthnicTagActivity.class);
                // The tag screen gets the current tags to edit, and a null list is passed as a
                // null extra.
                intent.putExtra("tags", (Serializable) mActivity.reqVo.groupTag);
                intent.putExtra("colorStyle", 0);
                startActivityForResult(intent, ADD_TAG_REQ_CODE);
                break;
        }
    }

    private void initViews() {
        // An existing selection is restored through the adapter; otherwise the grid is only
        // refreshed so the newly filled list shows.
        if (mActivity.reqVo.groupType != null) {
            selectTypeAdapter.setSelectedIds(mActivity.reqVo.groupType);
        } else {
            selectTypeAdapter.notifyDataSetChanged();
        }
        initFlowTags();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the tag request is handled; a result that is not a List leaves the
        // current tags unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ADD_TAG_REQ_CODE) {
                Serializable tagList = data.getSerializableExtra("tags");
                if (tagList != null) {
                    if (tagList instanceof List) {
                        mActivity.reqVo.groupTag = (ArrayList<String>) tagList;
                        initFlowTags();
                    }
                }
            }
        }
    }

    /**
     * Clears the FlowLayout before inflating one view per tag, so repeated calls never duplicate
     * tags. A null or empty list shows the empty placeholder instead.
     */
    private void initFlowTags() {
        if (mActivity.reqVo.groupTag != null && !mActivity.reqVo.groupTag.isEmpty()) { // 如果有tag数据
            pllTagEmpty.setVisibility(View.GONE);
            prlTag.setVisibility(View.VISIBLE);
            flTags.removeAllViews();
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            for (int i = 0; i < mActivity.reqVo.groupTag.size(); i++) {
                View tagView = layoutInflater.inflate(R.layout.item_tag_in_flow, null);
                TextView tvTag = (TextView) tagView.findViewById(R.id.tv_tag);
                tvTag.setText(mActivity.reqVo.groupTag.get(i));
                flTags.addView(tagView);
            }
        } else { //如果没有tag数据
            pllTagEmpty.setVisibility(View.VISIBLE);
            prlTag.setVisibility(View.GONE);
        }
    }

    /**
     * Reports only one message: when both types and tags are missing, only the type message is
     * shown.
     */
    public boolean validate() {
        setData();
        String error = "";
        if (mActivity.reqVo.groupType == null || mActivity.reqVo.groupType.isEmpty()) {
            error = "请选择族群分类";
        } else {
            if (mActivity.reqVo.groupTag == null || mActivity.reqVo.groupTag.isEmpty()) {
                error = "请添加族群标签";
            }
        }
        if (!TextUtils.isEmpty(error)) {
            mActivity.showToast(error);
            return false;
        }
        return true;
    }

    /**
     * Copies only the selected type ids; tags are already written to reqVo in onActivityResult.
     */
    public void setData() {
        if (mActivity != null) {
            if (mActivity.reqVo != null) {
                if (mActivity.reqVo.detail != null) {
                    mActivity.reqVo.groupType = selectTypeAdapter.getSelectedIds();
                }
            }
        }
    }

    /**
     * The listener is created with the fragment and reads mActivity only when a response arrives,
     * which is after onCreateView has set it.
     */
    private HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            LogUtils.d("请求结果:", response.get());
            switch (what) {
                case 101:
                    try {
                        mActivity.dismissLoadingDialog();
                        EthnicTypeList list = GsonUtils.fromJson(response.get(), EthnicTypeList.class);
                        if (list != null) {
                            if (list.getDataBean() != null) {
                                if (list.getDataBean().getAttrValueList() != null) {
                                    if (!list.getDataBean().getAttrValueList().isEmpty()) {
                                        // Storing the list in the singleton lets later instances
                                        // of this fragment take the cache path in initData.
                                        EthnicDataModel.getInstance().ethnicTypeList = list.getDataBean().getAttrValueList();
                                        attrValueList.clear();
                                        attrValueList.addAll(list.getDataBean().getAttrValueList());
                                        initViews();
                                        return;
                                    }
                                }
                            }
                        }
                        // Reached when the parsed result is null or any level down to the
                        // attribute list is null or empty.
                        mActivity.onError(true);
                    } catch (Exception e) {
                        LogUtils.d("testlog", e.getMessage());
                        mActivity.onError(true);
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // Without the host activity this failure is dropped: the dialog is not dismissed and
            // no error is reported.
            if (mActivity != null) {
                mActivity.dismissLoadingDialog();
                LogUtils.d("请求错误:", exception.getMessage());
                mActivity.onError(true);
            }
        }
    };

}
