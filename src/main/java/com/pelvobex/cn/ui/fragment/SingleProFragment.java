/*
 * Shows a rolling ad banner above a set of product entries and opens the matching screen for each
 * tapped entry. onAttach stores the host activity. onCreateView makes this fragment the click
 * listener of every entry, sets the banner's point indicator, and then asks the ad service for the
 * "store" list. getADS shows the banner when that list has items and the default image when it
 * does not. RollPagerAdapter builds one page per ad, and tapping a page passes that ad's target
 * URL and extra data to RouterUtils.
 */
package com.pelvobex.cn.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelvobex.airticket.activity.TesseraActivity;
import com.pelvobex.airticket.activity.TicketPathActivity;
import com.pelvobex.cn.R;
import com.pelvobex.cn.model.BaseModel.ADModel;
import com.pelvobex.cn.model.biz.IBaseBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.BaseBizImpl;
import com.pelvobex.cn.model.entity.base.AD;
import com.pelvobex.cn.ui.activity.hotel.HotelMainActivity;
import com.pelvobex.cn.utils.RouterUtils;
import com.pelvobex.highttrain.ui.activity.TrainActivity;
import com.pelvobex.keyun.activity.BaoCheSearchActivity;
import com.pelvobex.keyun.activity.ChooseJeiSongActivity;
import com.pelvobex.visa.activity.VisaActivity;
import com.pelvobex.wifi.activity.WifiActivity;
import com.pelvobex.zhutiyou.ui.activity.ZhuTiMainActivity;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * Home fragment with a rolling ad banner and a set of entries that each open a product screen. Each
 * instance keeps its own views and the activity it was attached to.
 */
public class SingleProFragment extends Fragment implements View.OnClickListener {
    /**
     * Host activity saved in onAttach and used as the Intent source; the banner tap handler
     * reassigns it from getActivity() when it finds it null.
     */
    private Activity context;
    private RollPagerView rplProAd;//滚动广告
    private IBaseBiz baseBiz;//广告业务类
    /**
     * Shown in place of the banner when the ad request returns no usable items.
     */
    private View ivDefaultBg;//默认广告图片


    private LinearLayout llTicket;//飞机票
    private LinearLayout llHotel;//酒店
    private LinearLayout llPlane;//旅游机票
    private LinearLayout llCar;//包车/接送机
    private LinearLayout llPickCar;//接送机
    private LinearLayout llTWIDCard;//台湾一签多行
    private LinearLayout llTWRailway;//高铁
    private LinearLayout llTWTopical;//台湾主题自由行


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast expects an Activity host; any other Context would throw ClassCastException
        // here.
        this.context = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_single_pro, null);



        ivDefaultBg = view.findViewById(R.id.iv_defaultPic);
        llPlane = (LinearLayout) view.findViewById(R.id.ll_plane_pro);
        llPlane.setOnClickListener(this);
        llHotel = (LinearLayout) view.findViewById(R.id.ll_hotel_pro);
        llHotel.setOnClickListener(this);
        llCar = (LinearLayout) view.findViewById(R.id.ll_car_pro);
        llCar.setOnClickListener(this);
        llPickCar = (LinearLayout) view.findViewById(R.id.ll_pick_car_pro);
        llPickCar.setOnClickListener(this);
        llTicket = (LinearLayout) view.findViewById(R.id.ll_ticket_pro);
        llTicket.setOnClickListener(this);
        // The wifi entry is not kept in a field because only its click listener is needed.
        view.findViewById(R.id.ll_wifi_pro).setOnClickListener(this);
        llTWIDCard = (LinearLayout) view.findViewById(R.id.ll_tw_id_card_pro);
        llTWIDCard.setOnClickListener(this);
        llTWRailway = (LinearLayout) view.findViewById(R.id.ll_tw_railway_pro);
        llTWRailway.setOnClickListener(this);
        llTWTopical = (LinearLayout) view.findViewById(R.id.ll_tw_topical_pro);
        llTWTopical.setOnClickListener(this);



        rplProAd = (RollPagerView) view.findViewById(R.id.rpv_pro_ad);
        //设置两个点图片作为轮播图指示器
        int color = Color.argb(255, 255, 255, 255);//底环的颜色
        // Both colors are white and differ only in alpha: 255 is fully opaque and 127 is about
        // half transparent, so the two indicator states differ by opacity.
        int colors = Color.argb(127, 255, 255, 255);//顶部环的颜色
        rplProAd.setHintView(new ColorPointHintView(context, color, colors));
        //设置广告
        baseBiz = new BaseBizImpl(context);
        // baseBiz must be created before this call because getADS uses it directly, and the views
        // it toggles have already been found above.
        getADS();

        return view;
    }


    /**
     * 获取顶部广告
     */
    public void getADS() {
        // Requests the ad list stored under the "store" key; the result comes back through this
        // listener.
        baseBiz.findSysAdvertList("store", new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                // The model arrives in the second vararg slot, obj[1], and is cast to ADModel.
                ADModel adModel = (ADModel) obj[1];
                // Each level is null-checked before the list is read, so a missing model, data
                // object or list, or an empty list, all lead to the default image.
                if (adModel != null && adModel.getData() != null && adModel.getData().getSysAdvertList() != null && !adModel.getData().getSysAdvertList().isEmpty()) {
                    rplProAd.setVisibility(View.VISIBLE);
                    ivDefaultBg.setVisibility(View.GONE);
                    rplProAd.setAdapter(new RollPagerAdapter(adModel.getData().getSysAdvertList()));
                } else {
                    rplProAd.setVisibility(View.GONE);
                    ivDefaultBg.setVisibility(View.VISIBLE);
                }
            }

            // On failure neither view is changed, so both keep the visibility they have in the
            // layout.
            @Override
            public void onFailed(int resultCode, String message) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each case matches an entry id bound in onCreateView. Some cases call the fragment's
        // startActivity and others the host activity's; either way the named screen opens from the
        // host.
        switch (v.getId()) {
            case R.id.ll_tw_topical_pro:
                startActivity(new Intent(context, ZhuTiMainActivity.class));
                break;
            case R.id.ll_plane_pro:
                context.startActivity(new Intent(context, TicketPathActivity.class));
                break;
            case R.id.ll_hotel_pro:
                context.startActivity(new Intent(context, HotelMainActivity.class));
                break;
            case R.id.ll_car_pro:
                Intent intentBaoChe = new Intent(context, BaoCheSearchActivity.class);
                context.startActivity(intentBaoChe);
                break;
            case R.id.ll_pick_car_pro:
                Intent intentJeiSong = new Intent(context, ChooseJeiSongActivity.class);
                context.startActivity(intentJeiSong);
                break;
            case R.id.ll_ticket_pro:
                context.startActivity(new Intent(context, TesseraActivity.class));
                break;
            //去往wifi
            case R.id.ll_wifi_pro:
                startActivity(new Intent(context, WifiActivity.class));
                break;
            case R.id.ll_tw_id_card_pro:
                startActivity(new Intent(context, VisaActivity.class));
                break;
            case R.id.ll_tw_railway_pro:
                startActivity(new Intent(context, TrainActivity.class));
                break;
        }
    }

    /**
     * 广告轮播适配器
     */
    private class RollPagerAdapter extends StaticPagerAdapter {
        /**
         * The constructor replaces this list with the one passed in, so the adapter reads the
         * model's own list object.
         */
        private List<AD> ads = new ArrayList<>();

        public RollPagerAdapter(List<AD> ads) {
            this.ads = ads;
        }

        @Override
        public View getView(ViewGroup container, int position) {
            // Each page inflates its own item view. The URL is trimmed before xUtils binds it, so
            // leading or trailing spaces from the service are dropped.
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_image_view_pager2, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.riv_image_view_pager);
            x.image().bind(imageView, ads.get(position).getPicUrl().trim());
            // The tap looks up the ad by this page's position at click time, reading both the
            // target URL and the extra from the same item.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context can be null. Fall back to the current host, and skip the
                    // jump if the fragment is not attached.
                    if (context == null || getActivity() == null) {
                        context = getActivity();
                        if (context == null){
                            return;
                        }

                    }
                    // getActivity() cannot be null here. If context was null and an activity is
                    // attached, context is set from it and the jump goes ahead. If no activity is
                    // attached, the handler returns before reaching this line.
                    RouterUtils.getInstance().jumpRouter(getActivity(), ads.get(position).getTargetUrl(), ads.get(position).getExtra());
                }
            });
            return view;
        }

        @Override
        public int getCount() {
            // Page count equals ad count; getADS only creates this adapter with a non-empty list.
            return ads.size();
        }

    }

}
