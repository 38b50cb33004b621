/*
 * Presents a menu of single travel products with a rotating advertisement banner above it.
 * onCreate wires each product tile to this activity's onClick, which starts the matching product
 * activity without finishing this one. It then asks for the ads in the "store" slot. When ads
 * arrive, RollPagerAdapter shows one image page per ad, and a click on a page is routed through
 * RouterUtils. With no ads, the default background view takes the banner's place.
 */
package com.pelvobex.cn.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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

public class SingleProActivity extends BaseActivity {

    private RollPagerView rplProAd;
    /**
     * The field is static, so it is shared by every instance; each onCreate replaces it with one
     * bound to the newest activity before getADS uses it.
     */
    private static IBaseBiz baseBiz;

    private View ivDefaultBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_single_pro);

        // Shown in place of the banner whenever the ad list is missing or empty.
        ivDefaultBg = findViewById(R.id.iv_defaultPic);

        LinearLayout llPlane = (LinearLayout) findViewById(R.id.ll_plane_pro);
        llPlane.setOnClickListener(this);

        LinearLayout llHotel = (LinearLayout) findViewById(R.id.ll_hotel_pro);
        llHotel.setOnClickListener(this);

        LinearLayout llCar = (LinearLayout) findViewById(R.id.ll_car_pro);
        llCar.setOnClickListener(this);

        LinearLayout llPickCar = (LinearLayout) findViewById(R.id.ll_pick_car_pro);
        llPickCar.setOnClickListener(this);

        LinearLayout llTicket = (LinearLayout) findViewById(R.id.ll_ticket_pro);
        llTicket.setOnClickListener(this);

        findViewById(R.id.ll_wifi_pro).setOnClickListener(this);

        LinearLayout llTWIDCard = (LinearLayout) findViewById(R.id.ll_tw_id_card_pro);
        llTWIDCard.setOnClickListener(this);

        LinearLayout llTWRailway = (LinearLayout) findViewById(R.id.ll_tw_railway_pro);
        llTWRailway.setOnClickListener(this);

        LinearLayout llTWTopical = (LinearLayout) findViewById(R.id.ll_tw_topical_pro);
        llTWTopical.setOnClickListener(this);

        View iv_back = findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);

        rplProAd = (RollPagerView) findViewById(R.id.rpv_pro_ad);
        // The two dot colours are opaque white and white at about half alpha (127 of 255), which
        // separates the current page's dot from the others.
        int color = Color.argb(255, 255, 255, 255);
        int color2 = Color.argb(127, 255, 255, 255);
        rplProAd.setHintView(new ColorPointHintView(this, color, color2));

        // Must be assigned before getADS, which calls through it immediately.
        baseBiz = new BaseBizImpl(this);
        getADS();
    }

    /**
     * Requests the ads for the "store" slot and switches between the banner and the default
     * background depending on whether any came back.
     */
    public void getADS() {

        baseBiz.findSysAdvertList("store", new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                ADModel model = (ADModel) obj[1];
                // A missing level at any point, or an empty list, falls to the else branch, which
                // hides the banner and shows the default image instead.
                if (model != null && model.getData() != null && model.getData().getSysAdvertList() != null && !model.getData().getSysAdvertList().isEmpty()) {
                    rplProAd.setVisibility(View.VISIBLE);
                    ivDefaultBg.setVisibility(View.GONE);
                    rplProAd.setAdapter(new RollPagerAdapter(model.getData().getSysAdvertList()));
                } else {
                    rplProAd.setVisibility(View.GONE);
                    ivDefaultBg.setVisibility(View.VISIBLE);
                }

            }

            // A failed request changes neither view, so both keep the visibility set in the
            // layout.
            @Override
            public void onFailed(int resultCode, String message) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each tile branch opens a new activity and leaves this one on the back stack; only the
        // back arrow leaves the screen.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_tw_topical_pro:
                startActivity(new Intent(this, ZhuTiMainActivity.class));
                break;
            case R.id.ll_plane_pro:  //机票
                startActivity(new Intent(this, TicketPathActivity.class));
                break;
            case R.id.ll_hotel_pro: //商旅美宿
                startActivity(new Intent(this, HotelMainActivity.class));
                break;
            case R.id.ll_car_pro:    //包车
                Intent intentBaoChe = new Intent(this, BaoCheSearchActivity.class);
                startActivity(intentBaoChe);
                break;
            case R.id.ll_pick_car_pro:  //接送
                Intent intentJeiSong = new Intent(this, ChooseJeiSongActivity.class);
                startActivity(intentJeiSong);
                break;
            case R.id.ll_ticket_pro:  //门票
                startActivity(new Intent(this, TesseraActivity.class));
                break;
            case R.id.ll_wifi_pro:  //wifi
                startActivity(new Intent(this, WifiActivity.class));
                break;
            case R.id.ll_tw_id_card_pro:  //入台证
                startActivity(new Intent(this, VisaActivity.class));
                break;
            case R.id.ll_tw_railway_pro:  //台湾铁路
                startActivity(new Intent(this, TrainActivity.class));
                break;
        }
    }

    /**
     * Builds one banner page per AD from the list handed to the constructor, which replaces the
     * empty default list.
     */
    private class RollPagerAdapter extends StaticPagerAdapter {

        private List<AD> ads = new ArrayList<>();

        public RollPagerAdapter(List<AD> ads) {
            this.ads = ads;
        }

        @Override
        public View getView(ViewGroup container, final int position) {
            // Each call inflates a fresh page and hands the trimmed picUrl to the xUtils image
            // loader for its image view.
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_image_view_pager2, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.riv_image_view_pager);

            x.image().bind(imageView, ads.get(position).getPicUrl().trim());
            // position is final so the click listener can later read the same ad's targetUrl and
            // extra.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouterUtils.getInstance().jumpRouter(getActivity(), ads.get(position).getTargetUrl(),ads.get(position).getExtra());
                }
            });


            return view;
        }

        @Override
        public int getCount() {
            // The page count equals the number of ads, so getView is asked only for positions
            // within the list.
            return ads.size();
        }
    }

}
