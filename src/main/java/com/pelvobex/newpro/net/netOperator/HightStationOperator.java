/*
 * Posts an empty parameter map to the high-station query URL through the shared HttpManager and
 * relays the outcome to the caller's OnBizListener. The response is parsed into a HotProvinceModel
 * instance passed as the last argument. On success the result array is forwarded unchanged, and on
 * failure the code and message are forwarded.
 */
package com.pelvobex.newpro.net.netOperator;

import android.content.Context;

import com.pelvobex.cn.listener.OnGetDataListener;
import com.pelvobex.cn.model.BaseModel.HotProvinceModel;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.network.http.HttpManager;
import com.pelvobex.newpro.net.urlConstants.UrlBaseConstants;

import java.util.HashMap;
import java.util.Map;

public class HightStationOperator {

    private Context context;

    public HightStationOperator(Context mContext) {
        this.context=mContext;
    }

    public void getHightStation(final OnBizListener bizListener) {

        Map<String, String> map = new HashMap<>();
        HttpManager.getInstance(context).NoHttpStringPost(true, UrlBaseConstants.getqueryHighStation(), map, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                bizListener.onSuccess(result);
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                bizListener.onFailed(resultCode,errorMessage);
            }
        }, new HotProvinceModel());

    }

}
