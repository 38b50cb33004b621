package com.pelvobex.basicpage.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pelvobex.basicpage.R;
import com.pelvobex.basicpage.adapter.LoginRegPagerAdapter;
import com.jalredex.chat.bean.BeventBusDismissLogin;
import com.jalredex.chat.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 登录/注册: two pages, log in with mobile and password (page 0) or register (page 1), picked by
 * the tabs at the top. A login answers the caller with RESULT_OK and the user's fields (see
 * LoginRegPagerAdapter.LoginSucceSS) and sends the LoginSuccess broadcast. "注册新账号" opens the
 * step-by-step registration (RegisterActivity). The screen also closes when a login finishes
 * elsewhere (BeventBusDismissLogin).
 */
public class LoginRegActivity extends BaseActivity {

    /** ForgetActivity hands back the mobile and the new password under this request code. */
    private static final int REQUEST_FORGET = 16001;

    public ViewPager mViewPager;
    /** Opened after a password reset: a login then goes on to the home screen. */
    public boolean fromResetPwd;
    private LoginRegPagerAdapter mAdapter;
    private TextView mTabLogin;
    private TextView mTabReg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_reg);
        fromResetPwd = getIntent().getBooleanExtra("fromResetPwd", false);

        mTabLogin = (TextView) findViewById(R.id.login_reg_tab_login);
        mTabReg = (TextView) findViewById(R.id.login_reg_tab_reg);
        mTabLogin.setOnClickListener(this);
        mTabReg.setOnClickListener(this);
        findViewById(R.id.login_reg_back).setOnClickListener(this);
        findViewById(R.id.login_reg_register).setOnClickListener(this);

        mViewPager = (ViewPager) findViewById(R.id.login_reg_pager);
        mAdapter = new LoginRegPagerAdapter(this);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTab(position);
                if (position == 1) {
                    mAdapter.setRegMobile();
                }
            }
        });
        setTab(0);
        EventBus.getDefault().register(this);
    }

    private void setTab(int position) {
        mTabLogin.setTextColor(position == 0 ? Color.parseColor("#7A68F0") : Color.parseColor("#999999"));
        mTabReg.setTextColor(position == 1 ? Color.parseColor("#7A68F0") : Color.parseColor("#999999"));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_reg_back) {
            finish();
        } else if (id == R.id.login_reg_tab_login) {
            mViewPager.setCurrentItem(0);
        } else if (id == R.id.login_reg_tab_reg) {
            mViewPager.setCurrentItem(1);
        } else if (id == R.id.login_reg_register) {
            startActivity(new Intent(this, RegisterActivity.class));
        }
    }

    @Subscribe
    public void onEvent(BeventBusDismissLogin event) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FORGET && resultCode == RESULT_OK && data != null) {
            mViewPager.setCurrentItem(0);
            mAdapter.setData(data.getStringExtra("mobile"), data.getStringExtra("password"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // A later expired session may ask for the login again (Utils.reLogin).
        Utils.isCanRelogin = true;
    }
}
