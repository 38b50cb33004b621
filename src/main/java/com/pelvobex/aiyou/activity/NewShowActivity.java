package com.pelvobex.aiyou.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelvobex.aiyou.R;
import com.pelvobex.aiyou.adapter.NewShowAdapter;
import com.pelvobex.aiyou.bean.NewShowDataList;
import com.pelvobex.aiyou.bean.NewShowInfo;
import com.pelvobex.aiyou.http.ToNet;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class NewShowActivity extends Activity {

    private int mLaunchNum = 0;
    private NewShowAdapter mAdapter;
    private List<NewShowDataList> mDataList;
    private LoadingDialogRios mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_show);
        initView();
        initList();
    }

    private void initList() {
        // retried from onFailed, at most a few times
        if (mLaunchNum > 3) {
            return;
        } else {
            ++mLaunchNum;
        }
        mProgressDialog.show();

        ToNet.getInstance().noReadShowList(this, 0, Utils.getChatActivityId(this), "1/30", new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                LogUtils.d("noReadShowList:" + response.get());
                NewShowInfo newShowInfos = GsonUtils.fromJson(response.get(), NewShowInfo.class);
                if (TextUtils.equals(newShowInfos.retcode, "0") && newShowInfos.data != null && newShowInfos.data.dataList != null && mDataList != null) {
                    mDataList.clear();
                    mDataList.addAll(newShowInfos.data.dataList);
                    mAdapter.notifyDataSetChanged();
                }
                mProgressDialog.dismiss();
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                initList();
            }
        });

    }

    private void initView() {
        ListView mListview = findViewById(R.id.new_show_listview);
        mDataList = new ArrayList<NewShowDataList>();
        mAdapter = new NewShowAdapter(this, mDataList);
        mListview.setAdapter(mAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NewShowActivity.this, ShowDetailActivity.class);
                intent.putExtra("showId", mDataList.get(position).showId);
                startActivity(intent);
            }
        });
        findViewById(R.id.new_show_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mProgressDialog = new LoadingDialogRios(this);
    }
}
