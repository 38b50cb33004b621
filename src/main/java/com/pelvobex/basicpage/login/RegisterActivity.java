/*
 * Runs registration as two fragment pages in a pager, with a "(n/2)" step label updated on each
 * page change. The back button steps back a page and finishes only from the first page. SMS
 * countdown events, which RegHelper posts each second, arrive through EventBus in onEvent and
 * restyle step one's next button and step two's resend button. The "tag" extra is handed to step
 * two before the pager is set up.
 */
package com.pelvobex.basicpage.login;

import android.os.Bundle;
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
import com.pelvobex.basicpage.fragment.RegStepOne;
import com.pelvobex.basicpage.fragment.RegStepTwo;
import com.pelvobex.cn.widget.NoScrollViewPager;
import com.jalredex.chat.bean.EventBusSmsSecond;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 注册: step one checks the mobile and sends the SMS code (RegStepOne), step two takes the code
 * and a password and registers (RegStepTwo, M register), then logs in. The "tag" extra marks a
 * registration started from a product, which changes where the welcome dialog leads.
 */
public class RegisterActivity extends BaseActivity {

    @BindView(R.id.tv_step)
    TextView tvStep;
    @BindView(R.id.vp_main)
    public NoScrollViewPager vpMain;
    /**
     * Holds the pages in order, and the adapter reads from it: index 0 is step one, index 1 is
     * step two.
     */
    List<Fragment> fragmentList = new ArrayList<>();
    public RegStepOne fmOne;
    public RegStepTwo fmTwo;
    RegFmAdapter mFmAdapter;
    /**
     * This class never assigns these fields; they start null and are public so other code can set
     * them.
     */
    public String mPhone;
    public String mCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        initFragments();
        // Registration comes after initFragments, so an event never reaches setTextBySecond before
        // mFmAdapter exists.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(EventBusSmsSecond eventBusData) {
        setTextBySecond(eventBusData.second);
    }

    /**
     * Back steps to the previous page and finishes only from the first page.
     */
    @OnClick(R.id.ib_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                // On the second page, back animates to the first page instead of closing the
                // screen.
                if (vpMain.getCurrentItem() > 0) {
                    vpMain.setCurrentItem(vpMain.getCurrentItem() - 1, true);
                } else {
                    finish();
                }
                break;
        }
    }

    private void initFragments() {
        fmOne = new RegStepOne();
        fmTwo = new RegStepTwo();
        fragmentList.add(fmOne);
        fragmentList.add(fmTwo);
        // The flag is set on step two before the adapter is attached, so it is in place before the
        // pager creates that fragment.
        fmTwo.setProduct(getIntent().getBooleanExtra("tag", false));
        mFmAdapter = new RegFmAdapter(getSupportFragmentManager());
        vpMain.setAdapter(mFmAdapter);
        vpMain.setCurrentItem(0);
        vpMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Shows the step as position plus one over the page count: selecting page 1 gives
                // "(2/2)".
                tvStep.setText("(" + (position + 1) + "/" + fragmentList.size() + ")");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * A positive second shows the countdown in grey; zero or less restores the idle texts, step
     * one violet only when its number is valid.
     */
    public void setTextBySecond(int second) {
        if (second > 0) {
            // Each fragment and its view are null-checked because an event can come before the
            // fragment's views are bound.
            if (fmOne != null && fmOne.tv_next != null) {
                // With 42 seconds left, step one reads "下一步，验证手机号（42S）" on a grey background.
                fmOne.tv_next.setText("下一步，验证手机号（" + second + "S）");
                fmOne.tv_next.setBackgroundResource(R.drawable.gray_shape_5dp_corners_solid);
            }
            if (fmTwo != null && fmTwo.tv_sendSmsCode != null) {
                // With 42 seconds left, step two reads "42S后重发" in grey.
                fmTwo.tv_sendSmsCode.setText(second + "S后重发");
                fmTwo.tv_sendSmsCode.setBackgroundResource(R.drawable.gray_shape_100dp_corners_solid);
            }
        } else {
            if (fmOne != null && fmOne.tv_next != null) {
                fmOne.tv_next.setText("下一步，验证手机号");
                // Once the countdown ends, step one turns violet only if isValidated is true and
                // stays grey otherwise; step two always turns violet.
                fmOne.tv_next.setBackgroundResource(fmOne.isValidated ? R.drawable.violet_shape_5dp_corners_solid : R.drawable.gray_shape_5dp_corners_solid);
            }
            if (fmTwo != null && fmTwo.tv_sendSmsCode != null) {
                fmTwo.tv_sendSmsCode.setText("重发验证码");
                fmTwo.tv_sendSmsCode.setBackgroundResource(R.drawable.violet_shape_100dp_corners_solid);
            }
        }
        // Asks the pager adapter to refresh after the buttons change.
        mFmAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters, matching the registration in onCreate, so the finished activity no longer
        // receives countdown events.
        EventBus.getDefault().unregister(this);
    }

    public class RegFmAdapter extends FragmentPagerAdapter {
        public RegFmAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null, and getCount returns 0, when fragmentList is null.
            return fragmentList == null ? null : fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList == null ? 0 : fragmentList.size();
        }
    }
}
