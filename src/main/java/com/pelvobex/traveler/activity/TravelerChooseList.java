/*
 * Choice list screen: a plain ListView backed by TravelerChooseListAdapter, with a back control
 * that closes the screen and a search control that opens TravelerSearch2.
 */
package com.pelvobex.traveler.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler.adapter.TravelerChooseListAdapter;

public class TravelerChooseList extends Activity implements View.OnClickListener {

    private ListView vListView;
    private TravelerChooseListAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.traveler_activity_choose_list);

        initView();

    }

    private void initView() {
        findViewById(R.id.traveler_choose_list_back).setOnClickListener(this);
        findViewById(R.id.traveler_choose_list_search).setOnClickListener(this);
        vListView = (ListView) findViewById(R.id.traveler_choose_list_listvist);

        // The adapter gets only this activity; no data is passed to it here.
        mAdapter = new TravelerChooseListAdapter(this);
        vListView.setAdapter(mAdapter);


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back finishes with no result; search opens TravelerSearch2 on top of this screen.
        if (id == R.id.traveler_choose_list_back) {
            // 返回
            finish();
        } else if (id == R.id.traveler_choose_list_search) {
            // 进入搜索
            startActivity(new Intent(this,TravelerSearch2.class));

        }
    }
}
