/*
 * DIY list screen: a plain ListView backed by TravelerDiyAdapter, whose back control closes the
 * screen.
 */
package com.pelvobex.traveler.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler.adapter.TravelerDiyAdapter;

public class TravelerDiy extends Activity implements View.OnClickListener {

    private ListView vListView;
    private TravelerDiyAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.traveler_activity_diy);

        initView();

    }

    private void initView() {
        // Only the back control gets a click listener in this screen's setup.
        findViewById(R.id.traveler_diy_back).setOnClickListener(this);
        vListView = (ListView) findViewById(R.id.traveler_diy_listvist);

        // The adapter gets only this activity; no list data is passed to it here.
        mAdapter = new TravelerDiyAdapter(this);
        vListView.setAdapter(mAdapter);


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.traveler_diy_back) {
            // 返回
            finish();
        } else if (id == R.id.traveler_choose_list_search) {
            // 进入搜索
            startActivity(new Intent(this,TravelerSearch2.class));
        }
    }

}
