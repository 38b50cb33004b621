/*
 * Shows the current day's route in a list and, on confirm, turns that route plus the addresses and
 * coordinates held by the adapter into a hire request for BaoChePartActivity. The day's route is
 * looked up in the SingleServiceDataModel singleton: its route list is indexed by its day number.
 * The request travels as a Gson JSON string in the intent extra "json". Before that screen starts,
 * the route's line id is also written to the static ChooseOrderActivity.lineId.
 */
package com.pelvobex.cn.ui.activity.LineService;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelvobex.cn.R;
import com.pelvobex.cn.entitys.BusLineRequireVo;
import com.pelvobex.cn.model.SingleServiceDataModel;
import com.pelvobex.cn.model.entity.SingleService.VoRouteOnway;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.ui.adapter.FenDuanBaoCheAdapter;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.pelvobex.keyun.activity.BaoChePartActivity;
import com.pelvobex.keyun.activity.ChooseOrderActivity;
import com.jalredex.chat.utils.LogUtils;

/**
 * 选择分段包车界面
 */

public class FenDuanBaoCheActivity extends BaseActivity {

    /**
     * These belong to this activity. onCreate sets them, and the confirm handler reads the
     * addresses from this activity's adapter.
     */
    private ListView listView;
    private FenDuanBaoCheAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fen_duan_bao_che);

        listView = (ListView)findViewById(R.id.lv_fen_duan_bao_che);

        // The day number is used directly as a list index, so it must point at an existing route
        // before this screen opens.
        VoRouteOnway voRouteOnway = SingleServiceDataModel.getInstance().getRouteList().get(SingleServiceDataModel.getInstance().getDayNo());
        LogUtils.d("VoRouteOnway:",voRouteOnway);
        PelvoBexLog.d(voRouteOnway.toString());
        adapter = new FenDuanBaoCheAdapter(this,voRouteOnway);
        listView.setAdapter(adapter);

        title = (TextView) findViewById(R.id.tv_title);
        title.setText("选择分段包车");
        back = (ImageButton) findViewById(R.id.ib_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        next = (Button)findViewById(R.id.bt_confirm_fen_duan_bao_che);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The route is looked up again at click time instead of reusing the one from
                // onCreate, so the request follows whatever day number the model holds when the
                // button is pressed.
                VoRouteOnway voRouteOnway = SingleServiceDataModel.getInstance().getRouteList().get(SingleServiceDataModel.getInstance().getDayNo());
                PelvoBexLog.d(voRouteOnway.toString());
                BusLineRequireVo pmVo = new BusLineRequireVo();
                pmVo.setLineId(voRouteOnway.getLineId());
                pmVo.setType("HIRE");
                pmVo.setCharterType(4);
                pmVo.setUseDate(voRouteOnway.getDatetime());
                // With an empty day city list the start and end city ids are left unset; with a
                // single city both ids are that same city.
                if(voRouteOnway.getDayCityList().size() != 0){
                    pmVo.setStartCityId(voRouteOnway.getDayCityList().get(0));
                    pmVo.setEndCityId(voRouteOnway.getDayCityList().get(voRouteOnway.getDayCityList().size()-1));
                }
                // Addresses and coordinates are read from the adapter's public fields as they
                // stand at click time, so the request carries whatever the adapter holds then,
                // chosen or not.
                pmVo.setStartAddress(adapter.startAddr);
                pmVo.setEndAddress(adapter.endAddr);
                pmVo.setStartLatitude(adapter.StartLattitude);
                pmVo.setStartLongitude(adapter.StartLongtitude);
                pmVo.setEndLatitude(adapter.EndLattitude);
                pmVo.setEndLongitude(adapter.EndLongtitude);
                PelvoBexLog.d(pmVo.toString());
                Intent intent = new Intent(FenDuanBaoCheActivity.this,BaoChePartActivity.class);
                // The receiving screen must parse this JSON back; the key "json" is the contract
                // between the two activities.
                intent.putExtra("json",new Gson().toJson(pmVo));
                // Set before startActivity so the static line id is already in place when the next
                // screens run.
                ChooseOrderActivity.lineId = voRouteOnway.getLineId();
                startActivity(intent);
            }
        });
    }
}
