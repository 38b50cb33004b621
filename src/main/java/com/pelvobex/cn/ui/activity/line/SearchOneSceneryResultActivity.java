/*
 * Queries the local xUtils database once in onCreate for sights whose name or pinyin contains the
 * "keyword" extra and lists their names. Tapping one returns its sightId with RESULT_OK. Names and
 * entities share list positions, so a tapped position maps straight back to sceneryList.
 */
package com.pelvobex.cn.ui.activity.line;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.entity.HLScenery;
import com.pelvobex.cn.ui.activity.BaseActivity;

import org.xutils.ex.DbException;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 按关键字在本地景点库里查景点，点选一个后把 sightId 交回
 */
public class SearchOneSceneryResultActivity extends BaseActivity {
    /**
     * Filled once; its order matches the adapter's names, and onItemClick relies on that.
     */
    private final List<HLScenery> sceneryList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String keyword = getIntent().getStringExtra("keyword");
        try {
            // A match in either column is enough; for example, the keyword "la" matches any sight
            // with "la" anywhere in its name or pinyin. A database error is only printed and
            // leaves the list empty.
            List<HLScenery> found = x.getDb(PelvoBexApplication.getDaoConfig()).selector(HLScenery.class)
                    .where("sightName", "LIKE", "%" + keyword + "%")
                    .or("pinyin", "LIKE", "%" + keyword + "%")
                    .findAll();
            if (found != null) {
                sceneryList.addAll(found);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        List<String> names = new ArrayList<>();
        for (HLScenery scenery : sceneryList) {
            names.add(scenery.getSightName());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("sightId", sceneryList.get(position).getSightId());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        setContentView(listView);
    }
}
