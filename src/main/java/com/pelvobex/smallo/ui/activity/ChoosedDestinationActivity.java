/*
 * Loads the user's wanted destinations from the network when created, tagging the request with id
 * 1, and keeps them in a list. A successful reply replaces the list only if it carries a non-empty
 * region list, while a failure shows a network-error toast. Destinations returned from another
 * screen under request code 10086 are appended one at a time. Both paths then call
 * notifyDataChange, passing false after a full reload and true after a single addition.
 */
package com.pelvobex.smallo.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.aliyun.vod.common.utils.ToastUtil;
import com.pelvobex.cn.R;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.smallo.entity.net.response.QueryLoveBean;
import com.pelvobex.smallo.net.ToNet;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.yolanda.nohttp.rest.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ChoosedDestinationActivity extends BaseActivity implements HttpListener<String> {
    private List<QueryLoveBean.DataBean.UserLikeInfoBean.WannaRegionListBean> wannaRegionList = new ArrayList<>();
    private LoadingDialogRios loadingDialogRios;
    /**
     * Only results carrying this request code are read in onActivityResult.
     */
    private static final int REQUEST_CODE = 10086;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_destination_info);
        // The what value 1 is how onSucceed and onFailed recognise the reply to this request.
        ToNet.getInstance().getLoveDatas(ChoosedDestinationActivity.this, 1, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            // A destination is taken only when it comes back with Activity.RESULT_OK.
            if (resultCode == Activity.RESULT_OK) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    Serializable destination = extras.getSerializable("destination");
                    // The instanceof check also rejects a missing extra, since null is never an
                    // instance of any type.
                    if (destination instanceof QueryLoveBean.DataBean.UserLikeInfoBean.WannaRegionListBean) {
                        QueryLoveBean.DataBean.UserLikeInfoBean.WannaRegionListBean bean = (QueryLoveBean.DataBean.UserLikeInfoBean.WannaRegionListBean) destination;
                        wannaRegionList.add(bean);
                        notifyDataChange(true);
                    }
                }
            }
        }
    }

    private void notifyDataChange(boolean newAdd) {
    }

    @Override
    public void onSucceed(int what, Response<String> response) throws JSONException {
        dismissDialog();
        if (what == 1) {
            QueryLoveBean queryLoveBean = GsonUtils.fromJson(response.get(), QueryLoveBean.class);
            // Any level of the parsed reply may be null, and an empty region list leaves the
            // current list as it was.
            if (queryLoveBean.getData() != null && queryLoveBean.getData().getUserLikeInfo() != null) {
                if (queryLoveBean.getData().getUserLikeInfo().getWannaRegionList() != null && queryLoveBean.getData().getUserLikeInfo().getWannaRegionList().size() > 0) {
                    // The list is replaced, not merged, so destinations appended earlier are
                    // dropped.
                    wannaRegionList = queryLoveBean.getData().getUserLikeInfo().getWannaRegionList();
                    notifyDataChange(false);
                }
            }
        }
    }

    @Override
    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
        dismissDialog();
        if (what == 1) {
            ToastUtil.showToast(this, "获取目的地失败,请检查网络");
        }
    }

    /**
     * Does nothing when no loading dialog exists or it is already hidden, so every reply can call
     * it.
     */
    private void dismissDialog() {
        if (loadingDialogRios != null && loadingDialogRios.isShowing()) {
            loadingDialogRios.dismiss();
        }
    }
}
