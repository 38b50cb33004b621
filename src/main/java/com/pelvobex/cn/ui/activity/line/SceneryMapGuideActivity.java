package com.pelvobex.cn.ui.activity.line;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.utils.BitmapUtil;
import com.umeng.analytics.MobclickAgent;

public class SceneryMapGuideActivity extends BaseActivity {

    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.ll_i_know)
    LinearLayout llIKnow;
    @BindView(R.id.iv_do_not_show_again)
    ImageView ivDoNotShowAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenery_guide);
        ButterKnife.bind(this);
        try {
            // If setting the resource throws an Exception, the bitmap is decoded directly and
            // passed through BitmapUtil.compressBmpToFile before being shown.
            ivBg.setImageResource(R.mipmap.map_guide_bg);
        } catch (Exception e) {
            ivBg.setImageBitmap(BitmapUtil.compressBmpToFile(BitmapFactory.decodeResource(getResources(), R.mipmap.map_guide_bg)));
        }
    }

    @OnClick({R.id.ll_i_know, R.id.iv_do_not_show_again})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_i_know:
                finish();
                break;
            case R.id.iv_do_not_show_again:
                // Any value other than 1 counts as unchecked, so a tap from 0 or from any other
                // value sets option2 to 1.
                if (PelvoBexApplication.getConfig().getOption2() == 1) {
                    // Only the tap updates the image; onCreate does not set it from the saved
                    // option.
                    ivDoNotShowAgain.setImageDrawable(getResources().getDrawable(R.mipmap.checkbox_unselect));
                    PelvoBexApplication.getConfig().setOption2(0);
                    PelvoBexApplication.saveConfig();
                } else {
                    ivDoNotShowAgain.setImageDrawable(getResources().getDrawable(R.mipmap.checkbox_select));
                    PelvoBexApplication.getConfig().setOption2(1);
                    PelvoBexApplication.saveConfig();
                }
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the background drawable's callback and clears the image so the drawable cannot
        // keep this destroyed activity in memory.
        Drawable drawable = ivBg.getDrawable();
        if (drawable != null) {
            drawable.setCallback(null);
        }
        ivBg.setImageDrawable(null);
    }
}
