/*
 * Builds a ShareSDK one-key share panel with fixed text, links and image path, adds two extra
 * custom buttons, and shows it in the stored context.
 */
package com.pelvobex.cn.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.pelvobex.cn.R;

public class OneKeyShare {
    private Context mContext;

    public OneKeyShare(Context mContext) {
        this.mContext = mContext;
    }

    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setTitle("");
        oks.setTitleUrl("http://sharesdk.cn");
        oks.setText("我是分享文本");
        oks.setImagePath("/sdcard/test.jpg");
        oks.setUrl("http://sharesdk.cn");
        oks.setComment("我是测试评论文本");
        oks.setSite("");
        oks.setSiteUrl("http://sharesdk.cn");


        // Both custom buttons use the same add_green image. Their click handlers only write a
        // debug log line.
        Bitmap youyouShowBM = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.add_green);
        String youyouShowLabel = "游友秀";
        View.OnClickListener youyouShowlistener = new View.OnClickListener() {
            public void onClick(View v) {
                // 单击事件
                PelvoBexLog.d("share to 游友秀");
            }
        };
        oks.setCustomerLogo(youyouShowBM, youyouShowLabel, youyouShowlistener);

        Bitmap IOBM = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.add_green);
        String IOLabel = "IO圈";
        View.OnClickListener IOListener = new View.OnClickListener() {
            public void onClick(View v) {
                // 单击事件
                PelvoBexLog.d("share to IO圈");
            }
        };
        oks.setCustomerLogo(IOBM, IOLabel, IOListener);
        // show needs the Context passed to the constructor, which also supplies the resources for
        // the bitmaps above.
        oks.show(mContext);
    }

}
