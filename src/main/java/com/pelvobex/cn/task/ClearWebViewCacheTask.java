/*
 * Holds a user business object, context and database manager supplied by the caller; its one
 * method asks the user business layer to check the cache tag, with a listener that does nothing on
 * success or failure.
 */
package com.pelvobex.cn.task;

import android.content.Context;

import com.pelvobex.cn.model.biz.IUserBiz;
import com.pelvobex.cn.model.biz.OnBizListener;

import org.xutils.DbManager;

public class ClearWebViewCacheTask
{
    private IUserBiz userBiz;
    private Context context;
    private DbManager dbManager;
    public ClearWebViewCacheTask(IUserBiz userBiz,Context context,DbManager dbManager)
    {
        this.userBiz = userBiz;
        this.context = context;
        this.dbManager = dbManager;
    }

    private void checkCacheTag(){
        userBiz.checkCacheTag(new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
            }

            @Override
            public void onFailed(int resultCode, String message) {

            }
        });
    }
}
