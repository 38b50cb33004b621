/*
 * Collects a trip's basic requirements (departure and return city, travel dates, number of days,
 * adults and children), saves them through the line business layer, and then opens the next
 * booking screen. onCreate restores the requirement held by the LineDataModel singleton, or builds
 * a new one prefilled from the current location, and wires three number pickers whose listeners
 * write straight into that object. The city and date rows launch picker activities with request
 * codes 0, 1 and 2, and onActivityResult applies their results to both the labels and the
 * requirement. The next button checks that the three labels are non-empty before
 * SaveLineBaseRequire posts the data; on success it updates the singleton and picks the follow-up
 * activity from the server's cityWide value. A holiday lookup for the chosen destinations runs
 * once at the end of onCreate.
 */
package com.pelvobex.cn.ui.activity.line;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.entity.HLCity;
import com.pelvobex.cn.model.BaseDataModel;
import com.pelvobex.cn.model.BaseModel.SceneryHolidayModel;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.SaveLineRequireModel;
import com.pelvobex.cn.model.VoLineBaseRequireModel;
import com.pelvobex.cn.model.biz.IBaseBiz;
import com.pelvobex.cn.model.biz.IVoLineBaseBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.BaseBizImpl;
import com.pelvobex.cn.model.biz.implment.VoLineBaseImpl;
import com.pelvobex.cn.model.entity.base.QueryDestData;
import com.pelvobex.cn.model.entity.line.VoLineBaseRequire;
import com.pelvobex.cn.model.entity.line.VoLineHotelRoom;
import com.pelvobex.cn.model.entity.line.VoRequireDestination;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.ui.widget.HLCityPicker.HLCityPickerActivity;
import com.pelvobex.cn.ui.widget.NumberPickerView;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.pelvobex.cn.utils.MyDateUtils;
import com.pelvobex.cn.view.IBasicRequirementView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.x;

public class BasicRequirementActivity extends BaseActivity implements IBasicRequirementView {

    // TextView
    /**
     * 出发城市
     */
    private TextView startCity;
    /**
     * 回程城市
     */
    private TextView arriveCity;
    /**
     * 出游日期
     */
    private TextView startDate;

    private TextView textViewTitle;

    // RelativeLayout
    private RelativeLayout relativeLayoutChooseStartCity;
    private RelativeLayout relativeLayoutChooseBackCity;
    private RelativeLayout relativeLayoutChooseStartDate;

    // 浏览天数
    private NumberPickerView playDays;

    // 成人数
    private NumberPickerView adultNumber;

    // 儿童数
    private NumberPickerView childNumber;

    private Button buttonNext;

    /**
     * Backing lists for the three pickers; a picker's selected index points into its list, so the
     * index arithmetic in onCreate depends on each list's starting value.
     */
    private List<String> playDaysStr = new ArrayList<String>();
    private List<String> adultNumberStr = new ArrayList<String>();
    private List<String> childNumberStr = new ArrayList<String>();

    // 行程实体类
    private VoLineBaseRequire baseRequire;

    // 业务方法
    private IVoLineBaseBiz voLineBaseBiz;
    private IBaseBiz baseBiz;

    /**
     * Province names returned by the city picker for the start (request 0) and return (request 1)
     * selections.
     */
    private String startProvinceName;
    private String backProvinceName;
    /**
     * Taken from the launching intent; when true, the date picker is told about it and
     * LineDataModel.isContainTaiWan is set before the date picker opens.
     */
    private boolean isContainTaiwan = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_requirement);

        // Read before any view is built, so the date row's click handler can forward it.
        isContainTaiwan = getIntent().getBooleanExtra("isContainTaiwan", false);

        textViewTitle = (TextView) findViewById(R.id.tv_title);
        textViewTitle.setText(R.string.input_basic_requirement);

        relativeLayoutChooseStartCity = (RelativeLayout) findViewById(R.id.rl_choose_start_city);
        relativeLayoutChooseStartCity.setOnClickListener(this);

        relativeLayoutChooseBackCity = (RelativeLayout) findViewById(R.id.rl_choose_back_city);
        relativeLayoutChooseBackCity.setOnClickListener(this);

        relativeLayoutChooseStartDate = (RelativeLayout) findViewById(R.id.rl_choose_start_date);
        relativeLayoutChooseStartDate.setOnClickListener(this);

        buttonNext = (Button) findViewById(R.id.bt_next_basic_requirement);
        buttonNext.setOnClickListener(this);

        back = (ImageButton) findViewById(R.id.ib_back);
        back.setOnClickListener(this);

        playDays = (NumberPickerView) findViewById(R.id.npv_travel_days);
        adultNumber = (NumberPickerView) findViewById(R.id.npv_adult_number);
        childNumber = (NumberPickerView) findViewById(R.id.npv_children_number);

        // 查询行程模型
        baseRequire = LineDataModel.getInstance().getVoLineBaseRequire();

        // With no saved requirement a new one is created; if a location is known, its city name is
        // looked up in the local xUtils city table and the match fills both departure and return
        // city, so a return trip defaults to the starting city.
        if (baseRequire == null) {
            baseRequire = new VoLineBaseRequire();
            // 获取当前定位
            if (PelvoBexApplication.location != null) {
                HLCity locaCity = null;
                // A DbException or a name with no match leaves locaCity null and both cities
                // unset, which leaves their labels empty and blocks the next button until the user
                // picks a city.
                try {
                    locaCity = x.getDb(PelvoBexApplication.getDaoConfig()).selector(HLCity.class).where("cityName", "=", PelvoBexApplication.location.getCity()).findFirst();
                } catch (DbException e) {
                    e.printStackTrace();
                }
                if (locaCity != null) {
                    baseRequire.setStartCityName(locaCity.getCityName());
                    baseRequire.setStartCityId(locaCity.getCityId());
                    baseRequire.setBackCityName(locaCity.getCityName());
                    baseRequire.setBackCityId(locaCity.getCityId());
                }
            }
        }

        // 出发城市
        startCity = (TextView) findViewById(R.id.tv_star_city_basic_requirement);
        startCity.setText(baseRequire.getStartCityName() != null ? baseRequire.getStartCityName() : "");

        // 到达城市
        arriveCity = (TextView) findViewById(R.id.tv_arrive_city_basic_requirement);
        arriveCity.setText(baseRequire.getBackCityName() != null ? baseRequire.getBackCityName() : "");

        // 出发日期
        startDate = (TextView) findViewById(R.id.tv_start_date_basic_require);

        // Null dates are turned into empty strings and written back to the model, so later reads
        // of getStartDate/getEndDate see "" instead of null.
        String sDDate = (baseRequire.getStartDate() != null) ? baseRequire.getStartDate() : "";

        String eDate = (baseRequire.getEndDate() != null) ? baseRequire.getEndDate() : "";

        baseRequire.setStartDate(sDDate);
        baseRequire.setEndDate(eDate);

        // Labels show only month and day: a value in year-month-day form such as Y-MM-DD splits
        // into three parts and becomes MM-DD; any other shape is shown unchanged.
        if(!TextUtils.isEmpty(sDDate)){
            String[] strings = sDDate.split("-");
            if(strings.length == 3){
                sDDate = strings[1] +"-"+strings[2];
            }
        }
        if(!TextUtils.isEmpty(eDate)){
            String[] strings = eDate.split("-");
            if(strings.length == 3){
                eDate = strings[1] +"-"+strings[2];
            }
        }

        // The label stays blank only when both dates are empty; if just one is set it still shows
        // with the dash, for example "MM-DD—".
        if (!TextUtils.isEmpty(sDDate+eDate)) {
            startDate.setText(sDDate + "—" + eDate);
        } else {
            startDate.setText("");
        }

        // 行程天数
        playDaysStr = addNumber(3, 30);
        // 成人数
        adultNumberStr = addNumber(1, 9);
        // 儿童数
        childNumberStr = addNumber(0, 9 - baseRequire.getAdultNum());

        // 行程天数
        playDays.setData(playDaysStr);
        // The day list starts at 3, so a saved count of 7 selects index 4 ("7"); a count of 0
        // means nothing saved and selects index 2, which shows "5".
        playDays.setSelected(baseRequire.getDateCount() != 0 ? (baseRequire.getDateCount() - 3) : 2);
        playDays.setOnSelectListener(new NumberPickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // Changing the day count clears the date label, because the picked range no longer
                // matches the length; the next button then refuses to continue until a new date is
                // chosen.
                baseRequire.setDateCount(Integer.valueOf(text));
                // 浏览天数改变，就清空浏览日期
                startDate.setText("");
            }
        });
        // 成人数
        adultNumber.setData(adultNumberStr);
        // The adult list starts at 1, so a saved count of 4 selects index 3; with 0 saved, index 1
        // is shown, which is "2".
        adultNumber.setSelected(baseRequire.getAdultNum() != 0 ? (baseRequire.getAdultNum() - 1) : 1);
        adultNumber.setOnSelectListener(new NumberPickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // Each adult change rebuilds the child list to keep the total at 9 or fewer and
                // resets children to 0 in both picker and model; for example 3 adults allow 0..6
                // children.
                childNumberStr = addNumber(0, 9 - Integer.valueOf(text));
                childNumber.setData(childNumberStr);
                childNumber.setSelected(0);
                baseRequire.setAdultNum(Integer.valueOf(text));
                baseRequire.setChildNum(0);
            }
        });
        // 儿童数
        childNumber.setData(childNumberStr);
        // The child list starts at 0, so the saved child count is its own index.
        childNumber.setSelected(baseRequire.getChildNum() != 0 ? (baseRequire.getChildNum()) : 0);
        childNumber.setOnSelectListener(new NumberPickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                baseRequire.setChildNum(Integer.valueOf(text));
            }
        });

        // 业务类
        voLineBaseBiz = new VoLineBaseImpl(this);
        baseBiz = new BaseBizImpl(this);

        // 查询节假日
        queryHoliday();
    }

    /**
     * 产生从min到max的数字
     */
    private List<String> addNumber(int min, int Max) {
        List<String> numbers = new ArrayList<String>();
        for (int i = min; i <= Max; i++) {
            numbers.add(i + "");
        }
        return numbers;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                // Back does not just pop this screen: it starts SelectSceneryActivity explicitly
                // and finishes this one.
                Intent targIntent = new Intent(this, SelectSceneryActivity.class);
                startActivity(targIntent);
                finish();
                break;
            case R.id.rl_choose_start_city:
                // 选择城市
                Intent start = new Intent(this, HLCityPickerActivity.class);
                // The request codes 0, 1 and 2 used here are the cases onActivityResult switches
                // on to decide which field to update.
                startActivityForResult(start, 0);
                break;
            case R.id.rl_choose_back_city:
                // 选择城市
                Intent arrive = new Intent(this, HLCityPickerActivity.class);
                startActivityForResult(arrive, 1);
                break;
            case R.id.rl_choose_start_date:
                // 选择出游日期
                Intent startDateIntent = new Intent(this, PickDateActivity.class);
                // The date picker receives the bargain flag, the Taiwan flag and the current day
                // count, so it can offer ranges of the chosen length.
                if (LineDataModel.getInstance().isBargain()) {
                    startDateIntent.putExtra("isBargain", true);
                }
                if (isContainTaiwan) {
                    LineDataModel.getInstance().isContainTaiWan = true;
                    startDateIntent.putExtra("isContainTaiwan", true);
                }
                startDateIntent.putExtra("dateCount", baseRequire.getDateCount());
                startActivityForResult(startDateIntent, 2);
                break;
            case R.id.bt_next_basic_requirement:
                // Validation reads the labels rather than the model, so clearing the date label
                // when the day count changes is enough to block saving.
                if (startCity.getText().toString().equals("")) {
                    Toast.makeText(this, "请选择出发城市!", Toast.LENGTH_LONG).show();
                } else if (arriveCity.getText().toString().equals("")) {
                    Toast.makeText(this, "请选择返回城市!", Toast.LENGTH_LONG).show();
                } else if (startDate.getText().toString().equals("")) {
                    Toast.makeText(this, "请选择出游日期!", Toast.LENGTH_LONG).show();
                } else {
                    SaveLineBaseRequire();
                }
                break;
        }
    }

    /***
     * 保存基本需求
     */
    public void SaveLineBaseRequire() {
        if (LineDataModel.getInstance().isOnlyContainTaiWan) {
        }
        // The user id is stored as a String and parsed with Integer.valueOf, so a non-numeric id
        // would throw NumberFormatException here.
        if (PelvoBexApplication.getUser_2() != null) {
            baseRequire.setUserId(Integer.valueOf(PelvoBexApplication.getUser_2().getUserId()));
        }

        // A line id of -1 is treated as no saved line, and then no id is set on the requirement
        // before it is sent.
        if (LineDataModel.getInstance().getLineId() != -1) {
            baseRequire.setLineId(LineDataModel.getInstance().getLineId());
        }

        // The total is derived here from the picker values, so it always equals adults plus
        // children at the moment of saving.
        baseRequire.setTotalPerson(baseRequire.getAdultNum() + baseRequire.getChildNum());
        baseRequire.setDestinationList(LineDataModel.getInstance().getVoRequireDestinations());

        if (LineDataModel.getInstance().isBargain()) {
            baseRequire.setIsBargainLine(1);
        } else {
            baseRequire.setIsBargainLine(0);
        }
        // The business layer reports its result through the listener, and the server model is read
        // from index 1 of the callback arguments.
        voLineBaseBiz.saveLineBaseRequire(baseRequire, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                final SaveLineRequireModel model = (SaveLineRequireModel) obj[1];
                // The server's line id and the saved requirement go into the singleton first,
                // because the line name and later screens read them back from there.
                LineDataModel.getInstance().setLineId(model.getData().getLineId());
                LineDataModel.getInstance().setVoLineBaseRequire(baseRequire);
                LineDataModel.getInstance().setSaveLineRequireModel(model);

                // 只要改变基本需求行程，之前组合过的酒店信息必须清除
                if (LineDataModel.getInstance().getQueryHotelRequireModel() != null && LineDataModel.getInstance().getQueryHotelRequireModel().getData() != null && !LineDataModel.getInstance().getQueryHotelRequireModel().getData().getRoomList().isEmpty()) {
                    for (VoLineHotelRoom room : LineDataModel.getInstance().getQueryHotelRequireModel().getData().getRoomList()) {
                        room.setBookNum(0);
                    }
                }

                // Builds the line name from the distinct province names in destination order,
                // joined by "、"; for provinces A, B, A with 7 days the text is "A、B" and the name
                // becomes "A、B7 日游".
                List<String> Provinces = new ArrayList<String>();
                String pStr = "";
                for (VoRequireDestination destination : LineDataModel.getInstance().getVoRequireDestinations()) {
                    if (!Provinces.contains(destination.getProvinceName())) {
                        Provinces.add(destination.getProvinceName());
                        pStr = pStr + destination.getProvinceName() + "、";
                    }
                }
                // Drops the trailing "、" added after the last province.
                pStr = pStr.substring(0, pStr.length() - 1);
                LineDataModel.getInstance().setLineName(pStr + LineDataModel.getInstance().getVoLineBaseRequire().getDateCount() + " 日游");
                Intent intent = new Intent();
                // 按城市范围决定下一步页面
                switch (model.getData().getCityWide()) {
                    case 1:
                        intent.setClass(BasicRequirementActivity.this, ChooseHotelActivity.class);
                        break;
                    case 2:
                        intent.setClass(BasicRequirementActivity.this, ChooseHotelActivity.class);
                        break;
                    case 3:
                        intent.setClass(BasicRequirementActivity.this, ChooseHotelActivity.class);
                        break;
                    case 4:
                        // The comparison is strict, so 9 days leads to the Tibet traffic screen
                        // while exactly 8 goes to hotels.
                        if (baseRequire.getDateCount() > 8) {
                            intent.setClass(BasicRequirementActivity.this, ChooseXIZangTrafficActivity.class);
                        } else {
                            intent.setClass(BasicRequirementActivity.this, ChooseHotelActivity.class);
                        }

                        break;
                    case 5:
                        if (baseRequire.getDateCount() > 8) {
                            intent.setClass(BasicRequirementActivity.this, ChooseXIZangTrafficActivity.class);
                        } else {
                            intent.setClass(BasicRequirementActivity.this, ChooseHotelActivity.class);
                        }
                        break;
                    case 6:
                        if (model.getData().getIsHaveTibet() == 1 && baseRequire.getDateCount() > 8) {//有跨西藏
                            // The Tibet flag is set in the singleton only on the paths that open
                            // the Tibet traffic menu.
                            LineDataModel.getInstance().setHaveTibet(true);
                            intent.setClass(BasicRequirementActivity.this, ChooseXiZangTrafficMenuActivity.class);
                        } else {
                            intent.setClass(BasicRequirementActivity.this, ChooseHotelActivity.class);
                        }
                        break;
                    case 7:
                        //8天以上需要选择
                        if (model.getData().getIsHaveTibet() == 1 && baseRequire.getDateCount() > 8) {//有跨西藏
                            LineDataModel.getInstance().setHaveTibet(true);
                            intent.setClass(BasicRequirementActivity.this, ChooseXiZangTrafficMenuActivity.class);
                        } else {
                            intent.setClass(BasicRequirementActivity.this, ChooseHotelActivity.class);
                        }
                        break;
                    default:
                        //8天以上需要选择
                        if (model.getData().getIsHaveTibet() == 1 && baseRequire.getDateCount() > 8) {//有跨西藏
                            LineDataModel.getInstance().setHaveTibet(true);
                            intent.setClass(BasicRequirementActivity.this, ChooseXiZangTrafficMenuActivity.class);
                        } else {
                            // Unlike the numbered cases, other cityWide values fall back to the
                            // general traffic screen instead of hotel selection.
                            intent.setClass(BasicRequirementActivity.this, ChooseTrafficActivity.class);
                        }
                        break;
                }
                startActivity(intent);
                // This screen is finished once the next one starts, so returning to it means
                // recreating it from the singleton's saved requirement.
                finish();
            }

            @Override
            public void onFailed(int resultCode, String message) {
                // On failure the user only sees the server message; the requirement and singleton
                // stay unchanged, so the user can retry.
                showToast(message);
            }
        });
    }

    /***
     * 查询已经保存过的行程基本需求
     */
    public void QueryLineBaseRequire() {
        // Loads the requirement saved under the current line id and replaces the singleton's copy;
        // it does not update this screen's views or the baseRequire field.
        voLineBaseBiz.queryLineBaseRequire(LineDataModel.getInstance().getLineId(), new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                VoLineBaseRequireModel model = (VoLineBaseRequireModel) obj[1];
                LineDataModel.getInstance().setVoLineBaseRequire(model.getData().getVoLineBaseRequire());
                PelvoBexLog.d(model.getData().toString());
            }

            @Override
            public void onFailed(int resultCode, String message) {
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers return another result code and change nothing; a missing city id extra
        // falls back to 0.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0://修改出发城市
                    startProvinceName = data.getStringExtra("key_provincename_name");
                    startCity.setText(data.getStringExtra("picked_city_name"));
                    baseRequire.setStartCityId(data.getIntExtra("picked_city_id", 0));
                    baseRequire.setStartCityName(data.getStringExtra("picked_city_name"));
                    // Choosing a departure city also fills the return city, but only while the
                    // return label is still empty, so an explicit return choice is never
                    // overwritten.
                    if (arriveCity.getText().toString().equals("")) {
                        arriveCity.setText(data.getStringExtra("picked_city_name"));
                        baseRequire.setBackCityId(data.getIntExtra("picked_city_id", 0));
                        baseRequire.setBackCityName(data.getStringExtra("picked_city_name"));
                    }
                    break;
                case 1://修改返回城市
                    backProvinceName = data.getStringExtra("key_provincename_name");
                    arriveCity.setText(data.getStringExtra("picked_city_name"));
                    baseRequire.setBackCityId(data.getIntExtra("picked_city_id", 0));
                    baseRequire.setBackCityName(data.getStringExtra("picked_city_name"));
                    break;
                case 2://修改出发日期
                    // The model keeps the full date strings, while the label gets the same
                    // month-day shortening as in onCreate.
                    String startDateStr = data.getStringExtra("startDate");
                    String endDateStr = data.getStringExtra("endDate");
                    baseRequire.setStartDate(startDateStr);
                    baseRequire.setEndDate(endDateStr);
                    if(!TextUtils.isEmpty(startDateStr)){
                        String[] strings = startDateStr.split("-");
                        if(strings.length == 3){
                            startDateStr = strings[1] +"-"+strings[2];
                        }
                    }
                    if(!TextUtils.isEmpty(endDateStr)){
                        String[] strings = endDateStr.split("-");
                        if(strings.length == 3){
                            endDateStr = strings[1] +"-"+strings[2];
                        }
                    }
                    // Unlike onCreate, the dash is always written, even if both returned dates are
                    // empty.
                    startDate.setText(startDateStr + "—" + endDateStr);
                    break;
            }
        }
    }

    @Override
    public int getAdultNumber() {
        return 0;
    }

    @Override
    public int getChildNumber() {
        return 0;
    }

    @Override
    public int getPlayDays() {
        return 0;
    }

    @Override
    public String getStarDate() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics session tracking needs each onResume call paired with the onPause call
        // below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public String getStartCity() {
        return null;
    }

    @Override
    public void setStartCity(String s) {

    }

    @Override
    public String getArriveCity() {
        return null;
    }

    @Override
    public void setArriveCity(String s) {

    }

    @Override
    public void setPlayDays(int i) {

    }

    /*
     * 目的地查询节假日
     */
    private void queryHoliday() {
        // Builds one query entry per chosen destination from the singleton's list, so a screen
        // opened with no destinations skips the request.
        List<QueryDestData> destDataList = new ArrayList<>();
        for (VoRequireDestination destination : LineDataModel.getInstance().getVoRequireDestinations()) {
            QueryDestData destData = new QueryDestData();
            // An automatically added destination is always queried as a province; otherwise types
            // 1, 2 and 3 map to city, sight and group, and any other type leaves the destination
            // type unset.
            if (destination.getIsAuto() == 1) {
                destData.setDestinationType("PROVINCE");
            } else {
                switch (destination.getType()) {
                    case 1:
                        destData.setDestinationType("CITY");
                        break;
                    case 2:
                        destData.setDestinationType("SIGHT");
                        break;
                    case 3:
                        destData.setDestinationType("GROUP");
                        break;
                    default:
                        break;
                }
            }

            // The id is sent as a string built from getSightId, whatever the destination type.
            destData.setDestinationId("" + destination.getSightId());
            destDataList.add(destData);
        }

        // The query covers the single month returned by MyDateUtils.getCYearMonth.
        String month = MyDateUtils.getCYearMonth();

        if (!destDataList.isEmpty()) {
            // The loading dialog is shown only when a request is actually sent and is dismissed in
            // both success and failure callbacks.
            showLoadingDialog();
            Log.d("测试", "开始查询目的地节假日");
            baseBiz.queryDestHoliday(destDataList, month, new OnBizListener() {
                @Override
                public void onSuccess(Object... obj) {
                    SceneryHolidayModel model = (SceneryHolidayModel) obj[1];
                    if (model != null) {
                        // A non-null result is stored in the BaseDataModel singleton, where it
                        // stays for other screens to read; a failure keeps any holiday data stored
                        // earlier.
                        BaseDataModel.getInstance().setHolidayModel(model);
                    }
                    Log.d("测试", "查询目的地节假日成功");
                    dismissLoadingDialog();
                }

                @Override
                public void onFailed(int resultCode, String message) {
                    Log.d("测试", "查询目的地节假日失败");
                    dismissLoadingDialog();
                }
            });
        } else {
            Log.d("测试", "查询目的地空了");
        }
    }
}
