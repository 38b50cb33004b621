/*
 * Lets the user set how a trip enters and leaves an area, by plane ("1") or car ("2"), with an
 * optional city for car trips, and stores the choices in the traffic object held by the shared
 * LineDataModel singleton. onCreate binds the views and makes sure a traffic object exists with
 * plane defaults. It then loads three city rows from the local xUtils database for the pickers,
 * and initViewByData paints the screen from the model. Each click in onClick writes straight into
 * that same traffic object. Next sends it through lineBaseBiz, and success moves on to
 * ChooseHotelActivity.
 */
package com.pelvobex.cn.ui.activity.line;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.entity.HLCity;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.biz.IVoLineBaseBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.VoLineBaseImpl;
import com.pelvobex.cn.model.entity.line.VoTibetTraffic;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.ui.widget.OptionPicker;
import com.pelvobex.cn.utils.BaseUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * Registers itself with setOnClickListener(this), so BaseActivity must supply the
 * View.OnClickListener contract; title, back and next are fields inherited from it.
 */
public class ChooseXIZangTrafficActivity extends BaseActivity {
    private TextView tvType;

    /**
     * The four buttons form two pairs, entry and exit; in each pair the chosen one gets the green
     * stroke and text, the other gray.
     */
    private Button InXZPlane;
    private Button INXZCar;
    private Button OutXZPlane;
    private Button OutXZCar;
    /**
     * These rows open the city pickers and are visible only while car is the chosen mode for that
     * direction.
     */
    private LinearLayout InCity;
    private LinearLayout OutCity;
    /**
     * llTiShi is the notice shown for trips under 16 days; llIn and llOut are the entry and exit
     * sections, toggled by the cityWide value.
     */
    private LinearLayout llTiShi,llIn,llOut;
    private TextView tvInCity;
    private TextView tvOutCity;
    private IVoLineBaseBiz lineBaseBiz;
    /**
     * Holds the three cities queried in onCreate, in query order; picker position p above 0 maps
     * to cityList index p - 1.
     */
    private List<HLCity> cityList = new ArrayList<>();
    private DbManager dbManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_xizang_traffic);
        InXZPlane = (Button)findViewById(R.id.bt_plane_in_xizang);
        InXZPlane.setOnClickListener(this);
        INXZCar = (Button)findViewById(R.id.bt_car_in_xizang);
        INXZCar.setOnClickListener(this);
        OutXZPlane = (Button)findViewById(R.id.bt_plane_out_xizang);
        OutXZPlane.setOnClickListener(this);
        OutXZCar = (Button)findViewById(R.id.bt_car_out_xizang);
        OutXZCar.setOnClickListener(this);
        InCity = (LinearLayout)findViewById(R.id.ll_in_xizang_city_xizang);
        InCity.setOnClickListener(this);
        OutCity = (LinearLayout)findViewById(R.id.ll_out_xizang_city);
        OutCity.setOnClickListener(this);

        tvInCity = (TextView)findViewById(R.id.tv_in_city);
        tvOutCity = (TextView)findViewById(R.id.tv_out_city_xizang);
        llTiShi = (LinearLayout)findViewById(R.id.ll_xizang_tishi);
        llIn = (LinearLayout)findViewById(R.id.ll_xizang_traffic_in);
        llOut = (LinearLayout)findViewById(R.id.ll_xizang_traffic_out);

        title = (TextView)findViewById(R.id.tv_title);
        title.setText(R.string.choose_traffic);
        tvType = (TextView)findViewById(R.id.tv_xizang_type);
        back = (ImageButton)findViewById(R.id.ib_back);
        back.setOnClickListener(this);
        next = (Button)findViewById(R.id.bt_next_choose_xizang_traffic);
        next.setOnClickListener(this);


        // Creates the traffic object only when none exists, so returning to this screen keeps and
        // redisplays earlier choices instead of resetting them.
        if(LineDataModel.getInstance().getTibetTraffic() == null){
            LineDataModel.getInstance().setTibetTraffic(new VoTibetTraffic());
            // Ties the traffic object to the line currently being edited in the model.
            LineDataModel.getInstance().getTibetTraffic().setLineId(LineDataModel.getInstance().getLineId());
            LineDataModel.getInstance().getTibetTraffic().setExitType("1");//设置默认中出离西藏为飞机
            LineDataModel.getInstance().getTibetTraffic().setEnterType("1");//设置默认中入离西藏为飞机
        }

        lineBaseBiz = new VoLineBaseImpl(this);
        // Opens the database described by the application's DaoConfig, the source of the picker
        // cities.
        dbManager = x.getDb(PelvoBexApplication.getDaoConfig());
        // Each query takes the first row with the given cityId, and the add order fixes picker
        // order. If a DbException is thrown part-way, only rows read before it stay in the list,
        // the trace is printed and the screen still builds.
        try {
            cityList.add(dbManager.selector(HLCity.class).where("cityId","=","510100").findFirst());
            cityList.add(dbManager.selector(HLCity.class).where("cityId","=","530100").findFirst());
            cityList.add(dbManager.selector(HLCity.class).where("cityId","=","630100").findFirst());
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Runs after the defaults block, so enter and exit types are already set when this reads
        // them.
        initViewByData();

    }

    /**
     * Paints state in stages where later stages overwrite earlier ones, so their order matters.
     * Example: dateCount 10, exitType "2", cityWide 4: the exit block greens the car button, the
     * date check turns it light gray and unclickable, then case 4 makes it clickable and green
     * again while the notice stays visible.
     */
    private void initViewByData() {
        // A value other than "1" or "2" matches neither branch and leaves both buttons and the
        // city row as the layout drew them.
        if(LineDataModel.getInstance().getTibetTraffic().getEnterType().equals("1")){
            InXZPlane.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
            InXZPlane.setTextColor(getResources().getColor(R.color.green));
            INXZCar.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
            INXZCar.setTextColor(getResources().getColor(R.color.gray));
            InCity.setVisibility(View.GONE);
        }else if(LineDataModel.getInstance().getTibetTraffic().getEnterType().equals("2")){
            InXZPlane.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
            InXZPlane.setTextColor(getResources().getColor(R.color.gray));
            INXZCar.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
            INXZCar.setTextColor(getResources().getColor(R.color.green));
            InCity.setVisibility(View.VISIBLE);
        }
        if(LineDataModel.getInstance().getTibetTraffic().getExitType().equals("1")){
            OutXZPlane.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
            OutXZPlane.setTextColor(getResources().getColor(R.color.green));
            OutXZCar.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
            OutXZCar.setTextColor(getResources().getColor(R.color.gray));
            OutCity.setVisibility(View.GONE);
        }else if(LineDataModel.getInstance().getTibetTraffic().getExitType().equals("2")){
            OutXZPlane.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
            OutXZPlane.setTextColor(getResources().getColor(R.color.gray));
            OutXZCar.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
            OutXZCar.setTextColor(getResources().getColor(R.color.green));
            OutCity.setVisibility(View.VISIBLE);
        }
        // A null or empty name shows "不限", matching the empty name the picker stores for its first
        // option.
        if(!TextUtils.isEmpty(LineDataModel.getInstance().getTibetTraffic().getEnterCityName())){
            tvInCity.setText(LineDataModel.getInstance().getTibetTraffic().getEnterCityName());
        }else {
            tvInCity.setText("不限");
        }
        if (!TextUtils.isEmpty(LineDataModel.getInstance().getTibetTraffic().getExitCityName())){
            tvOutCity.setText(LineDataModel.getInstance().getTibetTraffic().getExitCityName());
        }else {
            tvOutCity.setText("不限");
        }

        // Strict comparison: 15 days locks exit by car and shows the notice, 16 unlocks it. The
        // stored exitType is not changed here, only the button's look and clickability.
        if(LineDataModel.getInstance().getVoLineBaseRequire().getDateCount() < 16){
            llTiShi.setVisibility(View.VISIBLE);
            OutXZCar.setClickable(false);
            OutXZCar.setBackgroundResource(R.drawable.white_shape_with_light_gray_stroke1dp);
            OutXZCar.setTextColor(getResources().getColor(R.color.gray2));
        }else {
            llTiShi.setVisibility(View.GONE);
            OutXZCar.setClickable(true);
            OutXZCar.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
            OutXZCar.setTextColor(getResources().getColor(R.color.gray));
            // The gray reset just above wiped the car highlight drawn by the exit block, so it is
            // restored when exit is by car.
            if(LineDataModel.getInstance().getTibetTraffic().getExitType().equals("2")){
                OutXZPlane.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
                OutXZPlane.setTextColor(getResources().getColor(R.color.gray));
                OutXZCar.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
                OutXZCar.setTextColor(getResources().getColor(R.color.green));
                OutCity.setVisibility(View.VISIBLE);
            }
        }

        // 4 shows only the exit section, 5 only the entry section; any other value leaves both
        // sections as laid out. Both cases make exit-by-car clickable again, overriding the
        // under-16 lock.
        switch (LineDataModel.getInstance().getSaveLineRequireModel().getData().getCityWide()){
            case 4:
                tvType.setText("亲，你选择的游玩地中包含了西藏，你可以设定离开西藏的交通方式。");
                llIn.setVisibility(View.GONE);
                llOut.setVisibility(View.VISIBLE);
                OutXZCar.setClickable(true);
                if(LineDataModel.getInstance().getTibetTraffic().getExitType().equals("2")){
                    OutXZPlane.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
                    OutXZPlane.setTextColor(getResources().getColor(R.color.gray));
                    OutXZCar.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
                    OutXZCar.setTextColor(getResources().getColor(R.color.green));
                    OutCity.setVisibility(View.VISIBLE);
                }
                break;
            case 5:
                tvType.setText("亲，你选择的游玩地中包含了西藏，你可以设定进入西藏的交通方式。");
                llIn.setVisibility(View.VISIBLE);
                llOut.setVisibility(View.GONE);
                OutXZCar.setClickable(true);
                // Exit state is restored even though the exit section is hidden in this case.
                if(LineDataModel.getInstance().getTibetTraffic().getExitType().equals("2")){
                    OutXZPlane.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
                    OutXZPlane.setTextColor(getResources().getColor(R.color.gray));
                    OutXZCar.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
                    OutXZCar.setTextColor(getResources().getColor(R.color.green));
                    OutCity.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Back target depends on cityWide: 4 and 5 return to BasicRequirementActivity,
            // anything else to ChooseXiZangTrafficMenuActivity. finish drops this screen, while
            // the choices stay in the singleton.
            case R.id.ib_back:
                Intent intent = new Intent();
                switch (LineDataModel.getInstance().getSaveLineRequireModel().getData().getCityWide()){
                    case 4:
                        intent.setClass(this,BasicRequirementActivity.class);
                        break;
                    case 5:
                        intent.setClass(this,BasicRequirementActivity.class);
                        break;
                    default:
                        intent.setClass(this,ChooseXiZangTrafficMenuActivity.class);
                        break;
                }
                startActivity(intent);
                finish();
                break;
            case R.id.bt_next_choose_xizang_traffic:
                saveTibetTraffic();
                break;
            // Each mode button updates its pair's look and writes the type at once into the model,
            // so Next always sends what is on screen.
            case R.id.bt_plane_in_xizang:
                InXZPlane.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
                InXZPlane.setTextColor(getResources().getColor(R.color.green));
                INXZCar.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
                INXZCar.setTextColor(getResources().getColor(R.color.gray));
                InCity.setVisibility(View.GONE);
                LineDataModel.getInstance().getTibetTraffic().setEnterType("1");
                break;
            case R.id.bt_car_in_xizang:
                InXZPlane.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
                InXZPlane.setTextColor(getResources().getColor(R.color.gray));
                INXZCar.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
                INXZCar.setTextColor(getResources().getColor(R.color.green));
                InCity.setVisibility(View.VISIBLE);
                LineDataModel.getInstance().getTibetTraffic().setEnterType("2");
                break;
            case R.id.bt_plane_out_xizang:
                OutXZPlane.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
                OutXZPlane.setTextColor(getResources().getColor(R.color.green));
                OutXZCar.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
                OutXZCar.setTextColor(getResources().getColor(R.color.gray));
                // Under 16 days the car button is redrawn light gray so it still looks disabled
                // after the plane is chosen.
                if(LineDataModel.getInstance().getVoLineBaseRequire().getDateCount() < 16){
                    OutXZCar.setBackgroundResource(R.drawable.white_shape_with_light_gray_stroke1dp);
                    OutXZCar.setTextColor(getResources().getColor(R.color.gray2));
                }
                OutCity.setVisibility(View.GONE);
                LineDataModel.getInstance().getTibetTraffic().setExitType("1");
                break;
            // Not reached while initViewByData has left the button unclickable.
            case R.id.bt_car_out_xizang:
                OutXZPlane.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
                OutXZPlane.setTextColor(getResources().getColor(R.color.gray));
                OutXZCar.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
                OutXZCar.setTextColor(getResources().getColor(R.color.green));
                OutCity.setVisibility(View.VISIBLE);
                LineDataModel.getInstance().getTibetTraffic().setExitType("2");
                break;
            case R.id.ll_in_xizang_city_xizang:
                // Slot 0 is "不限" and slots 1 to 3 take cityList names in load order; the four
                // slots match the three queried cities.
                String[] options = new String[4];
                options[0] = "不限";
                if(cityList.size() > 0){
                    for(int i = 0;i < cityList.size();i++){
                        options[i+1] = cityList.get(i).getCityName();
                    }
                }
                OptionPicker picker = new OptionPicker(this, options);
                picker.setOffset(3);
                // Starts the picker on index 1, the first loaded city, rather than on "不限".
                picker.setSelectedIndex(1);
                picker.setTextSize(11);
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(String option, int position) {
                        // Position 0 clears the city to id 0 and an empty name, so later redraws
                        // show "不限". Otherwise position 2, for example, stores the second city
                        // queried.
                        if(position == 0){
                            tvInCity.setText(option);
                            LineDataModel.getInstance().getTibetTraffic().setEnterCityId(0);
                            LineDataModel.getInstance().getTibetTraffic().setEnterCityName("");
                        }else {
                            tvInCity.setText(cityList.get(position - 1).getCityName());
                            LineDataModel.getInstance().getTibetTraffic().setEnterCityId(cityList.get(position - 1).getCityId());
                            LineDataModel.getInstance().getTibetTraffic().setEnterCityName(cityList.get(position - 1).getCityName());
                        }

                    }
                });
                picker.show();
                break;
            case R.id.ll_out_xizang_city:
                // Built the same way as the entry picker, but writes the exit city fields.
                String[] optionsex = new String[4];
                optionsex[0] = "不限";
                if(cityList.size() > 0){
                    for(int i = 0;i < cityList.size();i++){
                        optionsex[i+1] = cityList.get(i).getCityName();
                    }
                }
                OptionPicker pickerex = new OptionPicker(this, optionsex);
                pickerex.setOffset(3);
                pickerex.setSelectedIndex(1);
                pickerex.setTextSize(11);
                pickerex.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(String option, int position) {
                        if(position == 0){
                            tvOutCity.setText(option);
                            LineDataModel.getInstance().getTibetTraffic().setExitCityId(0);
                            LineDataModel.getInstance().getTibetTraffic().setExitCityName("");
                        }else {
                            tvOutCity.setText(cityList.get(position - 1).getCityName());
                            LineDataModel.getInstance().getTibetTraffic().setExitCityId(cityList.get(position - 1).getCityId());
                            LineDataModel.getInstance().getTibetTraffic().setExitCityName(cityList.get(position - 1).getCityName());
                        }

                    }
                });
                pickerex.show();
                break;
        }
    }

    /**
     * Shows the loading dialog and sends the shared traffic object; both callbacks dismiss the
     * dialog.
     */
    private void  saveTibetTraffic(){
        showLoadingDialog();
        lineBaseBiz.saveTibetTraffic(LineDataModel.getInstance().getTibetTraffic(), new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                // Only a successful save moves on to hotel choice; this screen is finished so back
                // navigation skips it.
                startActivity(new Intent(ChooseXIZangTrafficActivity.this,ChooseHotelActivity.class));
                finish();
                dismissLoadingDialog();
            }

            @Override
            public void onFailed(int resultCode, String message) {
                // Shows the server message and stays on this screen with the choices intact, so
                // Next can be pressed again.
                BaseUtils.showToast(ChooseXIZangTrafficActivity.this,message);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Takes a picked city for request code 0 (entry) or 1 (exit) from the "picked_city_name" and
     * "picked_city_id" extras, with id 0 when absent. Any result other than RESULT_OK leaves the
     * model unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    tvInCity.setText(data.getStringExtra("picked_city_name"));
                    LineDataModel.getInstance().getTibetTraffic().setEnterCityId(data.getIntExtra("picked_city_id",0));
                    LineDataModel.getInstance().getTibetTraffic().setEnterCityName(data.getStringExtra("picked_city_name"));
                    break;
                case 1:
                    tvOutCity.setText(data.getStringExtra("picked_city_name"));
                    LineDataModel.getInstance().getTibetTraffic().setExitCityId(data.getIntExtra("picked_city_id", 0));
                    LineDataModel.getInstance().getTibetTraffic().setExitCityName(data.getStringExtra("picked_city_name"));
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page to the Umeng analytics agent; this call and the one in onPause must
        // stay paired.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
