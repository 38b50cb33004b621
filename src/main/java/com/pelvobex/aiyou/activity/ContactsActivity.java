/*
 * Shows a contacts fragment inside its own container. A back control finishes the activity, and a
 * search control opens SearchActivity.
 */
package com.pelvobex.aiyou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pelvobex.aiyou.R;
import com.pelvobex.aiyou.fragment.FragmentContacts;

public class ContactsActivity extends FragmentActivity implements View.OnClickListener{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_aiyou2_contacts);
        initFragment();
        initView();
    }

    // Fragment
    private void initFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction bt = fm.beginTransaction();
        // replace swaps out whatever fragment the container already holds, so running onCreate
        // again leaves only one FragmentContacts there.
        bt.replace(R.id.fragment_aiyou2_fcontacts, new FragmentContacts());
        bt.commit();
    }
    private void initView() {
        // 返回
        findViewById(R.id.fragment_aiyou2_contact_back).setOnClickListener(this);
        // 搜索
        findViewById(R.id.fragment_aiyou2_contact_search).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fragment_aiyou2_contact_back) {
            // 返回
            finish();
        } else if (id == R.id.fragment_aiyou2_contact_search) {
            // 搜索
            Intent intent = new Intent(this, SearchActivity.class);
            // Opens the search screen on top; this activity stays underneath and is shown again
            // when search is closed.
            startActivity(intent);
        }
    }
}
