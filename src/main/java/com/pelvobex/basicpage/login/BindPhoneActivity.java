/*
 * Runs a two-step phone binding flow after a third-party login, with step fragments shown in a
 * NoScrollViewPager that this activity's back button moves backwards. The launcher passes openid,
 * nickName, userIcon, platform and an optional tag as intent extras, and getIntentData copies them
 * into public fields. An EventBus subscription receives SMS countdown seconds and repaints buttons
 * in both fragments. When the pager reaches step two, the activity hands that fragment mCode and
 * mPhone. Registration happens at the end of onCreate and is undone in onDestroy.
 */
package com.pelvobex.basicpage.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.basicpage.R;
import com.pelvobex.basicpage.fragment.BindStepOne;
import com.pelvobex.basicpage.fragment.BindStepTwo;
import com.pelvobex.cn.widget.NoScrollViewPager;
import com.jalredex.chat.bean.EventBusSmsSecond;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 第三方登录绑定手机号页面
 */

public class BindPhoneActivity extends BaseActivity {

    @BindView(R.id.tv_step)
    TextView tvStep;
    @BindView(R.id.vp_main)
    public NoScrollViewPager vpMain;
    /**
     * Page order is fixed: index 0 is fmOne and index 1 is fmTwo, and both the adapter and
     * onPageSelected depend on that order.
     */
    List<Fragment> fragmentList = new ArrayList<>();
    public BindStepOne fmOne;
    public BindStepTwo fmTwo;
    BindFmAdapter mFmAdapter;

    /**
     * Copied from intent extras in getIntentData; each one is null when the launcher omitted it.
     */
    public String openid;
    public String nickName;
    public String userIcon;
    public String platform;

    /**
     * Passed to fmTwo as setPhone(mCode, mPhone) whenever page 1 is selected, so they must hold
     * their values before the pager moves to step two.
     */
    public String mPhone;
    public String mCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        // Binding must come before initFragments, which uses the injected vpMain and whose page
        // listener writes to tvStep.
        ButterKnife.bind(this);
        getIntentData();
        initFragments();
        // Registered last so that no event reaches setTextBySecond before fmOne, fmTwo and
        // mFmAdapter exist; setTextBySecond uses mFmAdapter without a null check.
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus's default thread mode runs this on the posting thread, and the handler changes
     * views, so events must be posted from the main thread.
     */
    @Subscribe
    public void onEvent(EventBusSmsSecond eventBusData) {
        setTextBySecond(eventBusData.second);
    }

    private void initFragments() {
        fmOne = new BindStepOne();
        fmTwo = new BindStepTwo();
        fragmentList.add(fmOne);
        fragmentList.add(fmTwo);
        // The first startActivity overload puts no "tag" extra, so this reads the default false
        // there.
        fmTwo.setProduct(getIntent().getBooleanExtra("tag",false));
        mFmAdapter = new BindFmAdapter(getSupportFragmentManager());
        vpMain.setAdapter(mFmAdapter);
        // The listener is attached after this call, so selecting page 0 here fires no
        // onPageSelected, and tvStep keeps its layout text until the first page change.
        vpMain.setCurrentItem(0);
        vpMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // For position 1 with two fragments, the label reads "(2/2)".
                tvStep.setText("(" + (position + 1) + "/" + fragmentList.size() + ")");

                if (position == 1) {
                    if (fmTwo != null) {
                        // Runs on every selection of page 1, including after going back and
                        // forward again, so step two always gets the current values.
                        fmTwo.setPhone(mCode, mPhone);
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Any value above zero greys out both buttons and shows the seconds; for example, 42 gives
     * "（42S）" on the step-one button and "42S后重发" on step two. Zero or below restores the labels.
     * Each view is null-checked because a fragment's view may not be created yet.
     */
    public void setTextBySecond(int second) {
        if (second > 0) {
            if (fmOne != null && fmOne.tv_next != null) {
                fmOne.tv_next.setText("下一步，验证手机号（" + second + "S）");
                fmOne.tv_next.setBackgroundResource(R.drawable.gray_shape_5dp_corners_solid);
            }
            if (fmTwo != null && fmTwo.tv_sendSmsCode != null) {
                fmTwo.tv_sendSmsCode.setText(second + "S后重发");
                fmTwo.tv_sendSmsCode.setBackgroundResource(R.drawable.gray_shape_100dp_corners_solid);
            }
        } else {
            if (fmOne != null && fmOne.tv_next != null) {
                fmOne.tv_next.setText("下一步，验证手机号");
                // After the countdown, the step-one button turns violet only when fmOne reports
                // its input validated; otherwise it stays grey.
                fmOne.tv_next.setBackgroundResource(fmOne.isValidated ? R.drawable.violet_shape_5dp_corners_solid : R.drawable.gray_shape_5dp_corners_solid);
            }
            if (fmTwo != null && fmTwo.tv_sendSmsCode != null) {
                fmTwo.tv_sendSmsCode.setText("重发验证码");
                fmTwo.tv_sendSmsCode.setBackgroundResource(R.drawable.violet_shape_100dp_corners_solid);

            }
        }
        mFmAdapter.notifyDataSetChanged();
    }

    public static void startActivity(Context context, String openid, String nickName, String userIcon, String platform) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra("openid", openid);
        intent.putExtra("nickName", nickName);
        intent.putExtra("userIcon", userIcon);
        intent.putExtra("platform", platform);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String openid, String nickName, String userIcon, String platform,String tag) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra("openid", openid);
        intent.putExtra("nickName", nickName);
        intent.putExtra("userIcon", userIcon);
        intent.putExtra("platform", platform);
        // Stores a boolean rather than the string: any non-empty tag becomes true, and null or ""
        // become false.
        intent.putExtra("tag", !TextUtils.isEmpty(tag));
        context.startActivity(intent);
    }

    private void getIntentData() {
        openid = getIntent().getStringExtra("openid");
        nickName = getIntent().getStringExtra("nickName");
        userIcon = getIntent().getStringExtra("userIcon");
        platform = getIntent().getStringExtra("platform");
    }

    @OnClick(R.id.ib_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                // Steps one page back with animation; the activity closes only when back is
                // pressed on the first page.
                if (vpMain.getCurrentItem() > 0) {
                    vpMain.setCurrentItem(vpMain.getCurrentItem() - 1,true);
                } else {
                    finish();
                }

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it, EventBus would keep holding the
        // destroyed activity and delivering events to it.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Serves pages straight from the shared fragmentList, so the page count and order follow that
     * list.
     */
    public class BindFmAdapter extends FragmentPagerAdapter {
        public BindFmAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList == null ? null : fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList == null ? 0 : fragmentList.size();
        }
    }
}
