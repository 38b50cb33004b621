/*
 * Shows a ten-cell grid of checkable types, seeded from the "isChooseDatas" boolean array in the
 * launching intent, and flips an entry on each tap. Both header buttons and system back call
 * setType, which returns the array as result 100 under the same key, before the activity finishes.
 */
package com.pelvobex.smallo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.smallo.adapter.ThemeTypeAdapter;

public class CollectTravelerTypeInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Ten flags, one per grid cell, all unchecked until the intent supplies an array of the same
     * length.
     */
    private boolean[] isChecks = new boolean[]{false, false, false, false, false, false, false, false, false, false};
    private ThemeTypeAdapter themeTypeAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_traveler_type_info);
        TextView back = (TextView) findViewById(R.id.tv_back_activity);
        back.setOnClickListener(this);
        TextView finish = (TextView) findViewById(R.id.tv_finish_collect_shopping);
        finish.setOnClickListener(this);
        boolean[] isChooseDatases = getIntent().getBooleanArrayExtra("isChooseDatas");
        // An incoming array of any other length is ignored and the defaults are kept.
        if (isChooseDatases.length == isChecks.length) {
            isChecks = getIntent().getBooleanArrayExtra("isChooseDatas");
        }
        GridView type = (GridView) findViewById(R.id.gv_traveler_type);
        themeTypeAdapter = new ThemeTypeAdapter(this, isChecks);
        type.setAdapter(themeTypeAdapter);
        type.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back_activity:
            case R.id.tv_finish_collect_shopping:
                setType();
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Flips the tapped flag, hands the whole array to the adapter and rebinds that cell so its
        // look matches.
        isChecks[position] = !isChecks[position];
        themeTypeAdapter.setCheck(isChecks);
        parent.getAdapter().getView(position, view, parent);

    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity, or the caller
        // would not receive it.
        setType();
        super.onBackPressed();
    }

    private void setType() {
        Intent intent = new Intent(this, CollectTravelerInfoActivity.class);
        // Sends the current flags back under the key onCreate reads them from.
        intent.putExtra("isChooseDatas", isChecks);
        setResult(100, intent);
    }
}
