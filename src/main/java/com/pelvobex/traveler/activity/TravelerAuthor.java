/*
 * Author list screen: a RefreshListView backed by TravelerAuthorAdapter, with a back control that
 * closes the screen and a search control that opens TravelerAuthorSearch.
 */
package com.pelvobex.traveler.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler.adapter.TravelerAuthorAdapter;
import com.jalredex.chat.widget.RefreshListView;

public class TravelerAuthor extends Activity implements View.OnClickListener {

    private RefreshListView vListView;
    private TravelerAuthorAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.traveler_activity_author);

        initView();

    }

    private void initView() {
        findViewById(R.id.traveler_list_back).setOnClickListener(this);
        findViewById(R.id.traveler_list_search).setOnClickListener(this);
        vListView = (RefreshListView) findViewById(R.id.traveler_list_listvist);

        // The adapter is built with only this activity; no list data is passed to it here.
        mAdapter = new TravelerAuthorAdapter(this);
        vListView.setAdapter(mAdapter);


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back finishes without setting a result; search opens the search screen on top, so this
        // list stays underneath.
        if (id == R.id.traveler_list_back) {
            // 返回
            finish();
        } else if (id == R.id.traveler_list_search) {
            // 进入搜索
            startActivity(new Intent(this,TravelerAuthorSearch.class));

        }
    }
}
