/*
 * Shows a home screen with one fixed banner image and a list of ticket entries fetched from the
 * network. Tapping an entry highlights it and opens HightOrderInfoActivity with that entry's
 * ticket type. initView sets the layout and binds the views, and initData starts the request.
 * mHttpListener then fills or refreshes the list adapter from the parsed response. list,
 * selectedView and selectedBean are shared by the listener and the item-click handler, so a tap
 * relies on list having been loaded.
 */
package com.pelvobex.highttrain.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.highttrain.adapter.HightStationHomeAdapter;
import com.pelvobex.highttrain.adapter.MyViewPageAdapter;
import com.pelvobex.highttrain.base.BaseActivity;
import com.pelvobex.highttrain.bean.HightBean;
import com.pelvobex.highttrain.bean.HightTicketList;
import com.pelvobex.highttrain.constant.HightTypeConstant;
import com.pelvobex.highttrain.network.ToNetHighttrain;
import com.pelvobex.zhutiyou.R;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.percent.PercentRelativeLayout;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class TrainActivity extends BaseActivity{

    @BindView(R.id.prlv_gaohome_back)
    PercentRelativeLayout homeBack;
    @BindView(R.id.vp_gaohome)
    ViewPager vpGaohome;
    @BindView(R.id.lv_gaohome)
    ListView lvGaohome;
    /**
     * Banner pages for the pager; initView adds a single image.
     */
    private List<ImageView> imglist = new ArrayList<>();
    private List<HightBean> list;
    /**
     * The last tapped row and its bean are kept so that the next tap can undo their highlight and
     * isSelected flag.
     */
    private View selectedView;
    private HightBean selectedBean;

    private HightStationHomeAdapter homeAdapter;

    private Handler handle = new Handler();
    private Runnable runnable;

    @Override
    public void initView() {
        setContentView(R.layout.activity_main2);
        // Binding has to follow setContentView, so that the @BindView lookups find vpGaohome and
        // lvGaohome in the new layout.
        ButterKnife.bind(this);
        ImageView img = new ImageView(this);
        img.setImageResource(R.drawable.titleapp);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imglist.add(img);
        vpGaohome.setAdapter(new MyViewPageAdapter(imglist));
        // swallow touches so the banner cannot be swiped
        vpGaohome.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public void startMove() {
        // Posts runnable after 2500 ms only when one has been set; with runnable null this does
        // nothing.
        if (runnable != null)
            handle.postDelayed(runnable, 2500);
    }

    @Override
    public void initData() {
        // Both onSucceed and onFailed dismiss this dialog, so every finished request closes it.
        showLoaddingDialog();
        // The 1 here is the request code that comes back as what; onSucceed acts only on case 1.
        ToNetHighttrain.getInstance().getTicketHome(this,1, mHttpListener);
    }

    HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            TrainActivity.this.dismissLoaddingDialog();
            LogUtils.d("请求结果:", response.get());
            switch (what) {
                case 1:
                    // A null parse result or a null highTicketList goes to onError(true), the same
                    // path as a failed request.
                    HightTicketList listItem = GsonUtils.fromJson(response.get(),HightTicketList.class);
                    if(listItem!=null  && listItem.highTicketList!=null){
                        list = listItem.highTicketList;
                        // The adapter is created on the first successful load; later loads swap
                        // its data and notify it, rather than setting a new adapter on the
                        // ListView.
                        if (homeAdapter == null) {
                            homeAdapter = new HightStationHomeAdapter(TrainActivity.this, list, lvGaohome);
                            lvGaohome.setAdapter(homeAdapter);
                        } else {
                            homeAdapter.setDatas(list);
                            homeAdapter.notifyDataSetChanged();
                        }
                    }else
                        TrainActivity.this.onError(true);
                    break;
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            TrainActivity.this.dismissLoaddingDialog();
            LogUtils.d("请求错误:", exception.getMessage());
            TrainActivity.this.onError(true);
        }
    };

    @Override
    public void initEvent() {

        lvGaohome.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes list, the same list that was handed to the adapter.
                HightBean bean = list.get(position);
                if (selectedBean != null) {
                    selectedBean.isSelected = false;
                }

                // The previous row is set back to the lan background and #2f81cd text before the
                // tapped row gets the cheng background and #f8b059 text.
                if (selectedView != null) {
                    PercentRelativeLayout prl = (PercentRelativeLayout) selectedView.findViewById(R.id.prl_bg);
                    TextView tv = (TextView) selectedView.findViewById(R.id.tv_hight_home_name);
                    prl.setBackgroundResource(R.drawable.lan);
                    tv.setTextColor(Color.parseColor("#2f81cd"));
                }

                PercentRelativeLayout prl = (PercentRelativeLayout) view.findViewById(R.id.prl_bg);
                TextView tv = (TextView) view.findViewById(R.id.tv_hight_home_name);
                prl.setBackgroundResource(R.drawable.cheng);
                tv.setTextColor(Color.parseColor("#f8b059"));
                selectedView = view;

                bean.isSelected = true;
                selectedBean = bean;
                // A null or empty ticketType falls back to HIGHT_TYPE_SINGLE, so
                // HightOrderInfoActivity always receives a type.
                String type=bean.ticketType;
                if(type==null|| TextUtils.isEmpty(type)){
                    type=HightTypeConstant.HIGHT_TYPE_SINGLE;
                }
                Intent it = new Intent(TrainActivity.this, HightOrderInfoActivity.class);
                it.putExtra(HightTypeConstant.HIGHT_TYPE, type);
                startActivity(it);
            }
        });

    }

    @OnClick(R.id.prlv_gaohome_back)
    public void onViewClicked() {
        // The back control closes this screen.
        finish();
    }
}
