/*
 * Lets the user pick a hotel star level and how many rooms of each type to book for a custom line,
 * then submits the choice. onCreate binds the views and then either builds the level and room data
 * from a built-in JSON string or reuses data already held in the LineDataModel singleton,
 * restoring the saved level. Cover-flow selections and adapter callbacks write the level id, value
 * and type into the shared SaveHotelRequireModel. The plus and minus buttons write counts straight
 * onto the room entries of queryHotelRequireModel. Next copies those rooms into the save model and
 * posts them through the hotel biz, while back chooses a previous screen from the saved city-wide
 * value.
 */
package com.pelvobex.cn.ui.activity.line;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pelvobex.cn.R;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.QueryHotelRequireModel;
import com.pelvobex.cn.model.SaveHotelRequireModel;
import com.pelvobex.cn.model.biz.IVoLineHotelBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.VolineHotelImpl;
import com.pelvobex.cn.model.entity.line.VoLineHotelLevel;
import com.pelvobex.cn.model.entity.line.VoLineHotelRoom;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.ui.adapter.HotelStarLevelFancyCoverFlowAdapter;
import com.pelvobex.cn.ui.widget.FancyCoverFlow.FancyCoverFlow;
import com.pelvobex.cn.ui.widget.SmoothCheckBox;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 定制Line 选择酒店
 */
public class ChooseHotelActivity extends BaseActivity {

    /**酒店等级布局*/
    private FancyCoverFlow fancyCoverFlow;
    /**无限制单选框*/
    private SmoothCheckBox unlimit;
    /**是否不限房型*/
    private boolean isUnlimit=false;
    /**房间数量展示*/
    private LinearLayout roomTypes;
    /**下一步按钮*/
    private Button next;
    /**标题*/
    private TextView title;
    /**标签Adapter*/
    private HotelStarLevelFancyCoverFlowAdapter adapter;
    /**查询酒店需求信息*/
    private QueryHotelRequireModel queryHotelRequireModel;
    /**保存酒店需求信息*/
    private SaveHotelRequireModel model;
    /**网络Biz层*/
    private IVoLineHotelBiz hotelBiz;
    /**其他房型按钮*/
    private TextView textViewShowOtherRoomType;
    /**其他房型容器*/
    private LinearLayout linearLayoutOtherRoomTypes;
    /**ScrollView*/
    private ScrollView scrollView;
    /**Handler*/
    private Handler handler;
    /**显示更多房型后滚动到酒店等级布局下方*/
    private Runnable runnable = new Runnable() {
        // Posted through handler from the "other room types" click, so it runs on the main thread
        // after the delay and after the click handler has added the extra rows.
        @Override
        public void run() {
            // Scrolls down by the cover flow's measured height so the area below the level picker,
            // where the room rows are, comes into view.
            scrollView.scrollTo(0,fancyCoverFlow.getMeasuredHeight());
        }
    };
    /**酒店等级实体集合*/
    private List<VoLineHotelLevel> voLineHotelLevels = new ArrayList<>();

    /**
     * Views, click listeners and the biz are bound before either data branch runs, because both
     * branches set adapters on fancyCoverFlow and rebuild rows in roomTypes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_hotel);

        title= (TextView) findViewById(R.id.tv_title);
        title.setText(R.string.hotel_requirement);
        hotelBiz = new VolineHotelImpl(this);

        textViewShowOtherRoomType = (TextView) findViewById(R.id.tv_show_other_room_type);
        textViewShowOtherRoomType.setOnClickListener(this);

        scrollView = (ScrollView) findViewById(R.id.sv_choose_hotel);
        handler = new Handler();

        next = (Button) findViewById(R.id.bt_next_choose_hotel);
        next.setOnClickListener(this);
        fancyCoverFlow = (FancyCoverFlow) findViewById(R.id.fancyCoverFlow);
        roomTypes = (LinearLayout) findViewById(R.id.ll_room_types_choose_hotel);
        back = (ImageButton) findViewById(R.id.ib_back);
        back.setOnClickListener(this);

        unlimit = (SmoothCheckBox) findViewById(R.id.scb_room_type_umlimited);
        unlimit.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                // Checking rebuilds two rows that show 0 and have locked buttons, but the counts
                // stored on the room entries are not reset, so unchecking rebuilds the rows with
                // the earlier counts. Both paths collapse back to two rows. The "other room types"
                // text is shown again but made unclickable while unlimited is on.
                if(isChecked){
                    isUnlimit = true;
                    initAddNumCutView(2);
                    textViewShowOtherRoomType.setVisibility(View.VISIBLE);
                    textViewShowOtherRoomType.setClickable(false);
                }else {
                    isUnlimit = false;
                    initAddNumCutView(2);
                    textViewShowOtherRoomType.setClickable(true);
                }
            }
        });

        // The save model is created once and kept in LineDataModel, so the chosen level survives
        // leaving and re-entering this screen.
        if(LineDataModel.getInstance().getSaveHotelRequireModel()==null){
            LineDataModel.getInstance().setSaveHotelRequireModel(new SaveHotelRequireModel());
        }
        model=LineDataModel.getInstance().getSaveHotelRequireModel();
        // With no stored query model, the built-in data is parsed and stored. Otherwise the stored
        // model is reused, together with its room counts from an earlier visit.
        if(LineDataModel.getInstance().getQueryHotelRequireModel() == null){

            initQueryHotelRequireModel();

        }else{

            queryHotelRequireModel = LineDataModel.getInstance().getQueryHotelRequireModel();
            adapter = new HotelStarLevelFancyCoverFlowAdapter(queryHotelRequireModel.getData().getStarList(), this);
            fancyCoverFlow.setAdapter(adapter);
            // Maps the saved level id back to a cover-flow position. The cases follow the order of
            // the built-in star list: 10002 is its third entry, so it gives position 2. An id not
            // listed leaves the selection unchanged.
            switch (model.getData().getHotelLevelId()){
                case 0:
                    fancyCoverFlow.setSelection(0);
                    break;
                case 10000:
                    fancyCoverFlow.setSelection(1);
                    break;
                case 10002:
                    fancyCoverFlow.setSelection(2);
                    break;
                case 10003:
                    fancyCoverFlow.setSelection(3);
                    break;
                case 10004:
                    fancyCoverFlow.setSelection(4);
                    break;
            }
            // Each selection highlights that item and copies its level id and level value into the
            // save model, which is what SaveHotelRequire sends.
            fancyCoverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    adapter.setSeletePosition(position);
                    adapter.notifyDataSetChanged();
                    model.getData().setHotelLevelId(adapter.getItem(position).getLevelId());
                    model.getData().setHotelLevelValue(adapter.getItem(position).getLevelValue());

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // The level type comes through the adapter's own callback rather than the cover-flow
            // selection, so it is stored separately.
            adapter.setListener(new HotelStarLevelFancyCoverFlowAdapter.OnSeleteListener() {
                @Override
                public void onSelete(int type) {
                    model.getData().setHotelLevelType(type);

                }
            });

            //为标准双人房加上默认数量
            int roomNum = 0;
            for (VoLineHotelRoom room : queryHotelRequireModel.getData().getRoomList()){
                roomNum += room.getBookNum();
            }
            // A default is set only when every room count is zero, so counts from an earlier visit
            // are kept. The standard double room (id 10000) then gets half the total persons
            // rounded up: 5 persons gives 5/2 + 1 = 3 rooms, and 4 persons gives 2.
            if(roomNum == 0) {
                for (VoLineHotelRoom room : queryHotelRequireModel.getData().getRoomList()) {
                    if (room.getRoomId()==10000){
                        if(LineDataModel.getInstance().getVoLineBaseRequire().getTotalPerson() % 2 == 0){
                            room.setBookNum(LineDataModel.getInstance().getVoLineBaseRequire().getTotalPerson()/2);
                        }else{
                            room.setBookNum(LineDataModel.getInstance().getVoLineBaseRequire().getTotalPerson()/2 + 1);
                        }
                    }
                }
            }
            // Clears the unlimited box before the rows are built, so the two default rows show
            // real counts with working buttons.
            unlimit.setChecked(false,false);
            initAddNumCutView(2);

        }

    }

    /**
     * Parses the built-in JSON, which has five star levels and thirteen room types all at count
     * zero. It stores the result in LineDataModel so later visits take the reuse branch in
     * onCreate, then wires the same listeners and the default room count as that branch.
     */
    private void initQueryHotelRequireModel(){
        String data = "{\"retcode\":\"0\",\"retmsg\":\"success\"," +
                "\"data\":{\"starList\":[{\"levelId\":0,\"levelName\":\"不限\",\"levelValue\":0,\"isSelected\":0}," +
                "{\"levelId\":10000,\"levelName\":\"经济型\",\"levelValue\":1,\"isSelected\":0}," +
                "{\"levelId\":10002,\"levelName\":\"三星级/舒适\",\"levelValue\":3,\"isSelected\":0}," +
                "{\"levelId\":10003,\"levelName\":\"四星级/高档\",\"levelValue\":4,\"isSelected\":0}," +
                "{\"levelId\":10004,\"levelName\":\"五星级/奢华\",\"levelValue\":5,\"isSelected\":0}]," +
                "\"isStarup\":0,\"roomList\":[" +
                "{\"roomId\":10000,\"roomName\":\"标准双人房\",\"bookNum\":0,\"sort\":1}," +
                "{\"roomId\":10001,\"roomName\":\"大床双人房\",\"bookNum\":0,\"sort\":2}," +
                "{\"roomId\":10004,\"roomName\":\"单人房\",\"bookNum\":0,\"sort\":3}," +
                "{\"roomId\":10003,\"roomName\":\"三人房\",\"bookNum\":0,\"sort\":4}," +
                "{\"roomId\":10005,\"roomName\":\"四人房\",\"bookNum\":0,\"sort\":5}," +
                "{\"roomId\":10002,\"roomName\":\"五人房\",\"bookNum\":0,\"sort\":6}," +
                "{\"roomId\":10006,\"roomName\":\"六人房\",\"bookNum\":0,\"sort\":7}," +
                "{\"roomId\":10007,\"roomName\":\"二人套房\",\"bookNum\":0,\"sort\":8}," +
                "{\"roomId\":10008,\"roomName\":\"三人套房\",\"bookNum\":0,\"sort\":9}," +
                "{\"roomId\":10009,\"roomName\":\"四人套房\",\"bookNum\":0,\"sort\":10}," +
                "{\"roomId\":10010,\"roomName\":\"五人套房\",\"bookNum\":0,\"sort\":11}," +
                "{\"roomId\":10011,\"roomName\":\"六人套房\",\"bookNum\":0,\"sort\":12}," +
                "{\"roomId\":10012,\"roomName\":\"床位房\",\"bookNum\":0,\"sort\":999}]}}";

        queryHotelRequireModel = new QueryHotelRequireModel();
        Gson gson = new Gson();
        queryHotelRequireModel = gson.fromJson(data, queryHotelRequireModel.getClass());
        LineDataModel.getInstance().setQueryHotelRequireModel(queryHotelRequireModel);
        adapter = new HotelStarLevelFancyCoverFlowAdapter(queryHotelRequireModel.getData().getStarList(), this);
        fancyCoverFlow.setAdapter(adapter);


        // On a first visit, position 2 (the third star entry) is preselected.
        fancyCoverFlow.setSelection(2);
        fancyCoverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSeletePosition(position);
                adapter.notifyDataSetChanged();
                model.getData().setHotelLevelId(adapter.getItem(position).getLevelId());
                model.getData().setHotelLevelValue(adapter.getItem(position).getLevelValue());

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        adapter.setListener(new HotelStarLevelFancyCoverFlowAdapter.OnSeleteListener() {
            @Override
            public void onSelete(int type) {
                model.getData().setHotelLevelType(type);

            }
        });

        //为标准双人房加上默认数量
        int roomNum = 0;
        for (VoLineHotelRoom room : queryHotelRequireModel.getData().getRoomList()){
            roomNum += room.getBookNum();
        }
        if(roomNum == 0) {
            for (VoLineHotelRoom room : queryHotelRequireModel.getData().getRoomList()) {
                if (room.getRoomId()==10000){
                    // Unlike the reuse branch, this one checks for a missing base requirement and
                    // leaves the standard double room at 0 in that case.
                    if(LineDataModel.getInstance().getVoLineBaseRequire()!=null) {

                        if (LineDataModel.getInstance().getVoLineBaseRequire().getTotalPerson() % 2 == 0) {
                            room.setBookNum(LineDataModel.getInstance().getVoLineBaseRequire().getTotalPerson() / 2);
                        } else {
                            room.setBookNum(LineDataModel.getInstance().getVoLineBaseRequire().getTotalPerson() / 2 + 1);
                        }
                    }else{
                        room.setBookNum(0);
                    }
                }
            }
        }
        // Shows only the first two room types until the user asks for the rest.
        initAddNumCutView(2);
        unlimit.setChecked(false,false);
    }

    /**
     * Rebuilds the room rows from scratch. It removes every row, then inflates one row for each of
     * the first roomNum entries of the room list, so roomNum must not exceed the list size.
     * Passing 2 shows the first two types, and passing the list size shows them all.
     */
    private void initAddNumCutView(int roomNum){
        roomTypes.removeAllViews();
        for(int i=0; i < roomNum; i++){
            View view = LayoutInflater.from(this).inflate(R.layout.item_room_type_choose_hotel,null);
            final TextView name = (TextView) view.findViewById(R.id.tv_room_name);
            final TextView num= (TextView) view.findViewById(R.id.tv_room_num);
            // In unlimited mode the row only displays 0, and the entry's stored count is left as
            // it was.
            if(isUnlimit) {
                num.setText("0");
            }else{
                num.setText(""+queryHotelRequireModel.getData().getRoomList().get(i).getBookNum());
            }
            ImageView add = (ImageView) view.findViewById(R.id.iv_room_add);
            // Copied into a final local so the click listeners below can use this row's index into
            // the room list.
            final int finalI = i;

            name.setText(queryHotelRequireModel.getData().getRoomList().get(finalI).getRoomName());
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plus raises the count by one, capped at 10: 9 becomes 10 and 10 stays 10.
                    // The value is written onto the room entry itself and then echoed into the
                    // row's text.
                    queryHotelRequireModel.getData().getRoomList().get(finalI).setBookNum(queryHotelRequireModel.getData().getRoomList().get(finalI).getBookNum() < 10 ? queryHotelRequireModel.getData().getRoomList().get(finalI).getBookNum() +1 : 10);
                    num.setText(""+queryHotelRequireModel.getData().getRoomList().get(finalI).getBookNum());
                }
            });
            ImageView cut = (ImageView) view.findViewById(R.id.iv_room_cut);
            cut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Minus lowers the count by one, never below 0: 1 becomes 0 and 0 stays 0.
                    queryHotelRequireModel.getData().getRoomList().get(finalI).setBookNum(queryHotelRequireModel.getData().getRoomList().get(finalI).getBookNum() > 0 ? queryHotelRequireModel.getData().getRoomList().get(finalI).getBookNum() - 1 : 0);
                    num.setText(""+queryHotelRequireModel.getData().getRoomList().get(finalI).getBookNum());
                }
            });
            // Locks both buttons while unlimited is on, matching the 0 shown in the row.
            if(isUnlimit){
                add.setClickable(false);
                cut.setClickable(false);
            }else{
                add.setClickable(true);
                cut.setClickable(true);
            }

            roomTypes.addView(view);
        }

    }

    /**
     * Handles the back button, the "other room types" text and the next button, all registered in
     * onCreate.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.ib_back://返回
                Intent intent = new Intent();
                // Chooses the previous screen from the city-wide value. Values 1 to 3 go to the
                // basic requirement screen. Values 4 and 5 go to the Tibet traffic screen when the
                // trip has more than 8 days. Values 6, 7 and any other value do the same only if
                // Tibet is included as well. For example, value 5 with 9 days opens
                // ChooseXIZangTrafficActivity, while value 8 with no Tibet opens
                // ChooseTrafficActivity.
                switch (LineDataModel.getInstance().getSaveLineRequireModel().getData().getCityWide()){
                    case 1:
                        intent.setClass(this, BasicRequirementActivity.class);
                        break;
                    case 2:
                        intent.setClass(this, BasicRequirementActivity.class);
                        break;
                    case 3:
                        intent.setClass(this, BasicRequirementActivity.class);
                        break;
                    case 4:
                    case 5:
                        if(LineDataModel.getInstance().getVoLineBaseRequire().getDateCount() > 8){
                            intent.setClass(this,ChooseXIZangTrafficActivity.class);
                        }else {
                            intent.setClass(this, BasicRequirementActivity.class);
                        }
                        break;
                    case 6:
                    case 7:
                        if(LineDataModel.getInstance().getHaveTibet() && LineDataModel.getInstance().getVoLineBaseRequire().getDateCount() > 8){
                            intent.setClass(this, ChooseXIZangTrafficActivity.class);
                        }else {
                            intent.setClass(this, BasicRequirementActivity.class);
                        }
                        break;
                    default:
                        if(LineDataModel.getInstance().getHaveTibet() && LineDataModel.getInstance().getVoLineBaseRequire().getDateCount() > 8){
                            intent.setClass(this, ChooseXIZangTrafficActivity.class);
                        }else {
                            intent.setClass(this, ChooseTrafficActivity.class);
                        }
                        break;
                }

                // This screen is finished after starting the previous one, so back works as an
                // explicit replacement rather than popping the stack.
                startActivity(intent);
                finish();
                break;
            case R.id.tv_show_other_room_type://展示其他房型
                // Hides the link and posts the delayed scroll before rebuilding. Because the
                // rebuild runs in this same main-thread call, the rows already exist when the
                // scroll runs. Counts entered so far are kept because the rows read them from the
                // room entries.
                textViewShowOtherRoomType.setVisibility(View.GONE);
                handler.postDelayed(runnable,200);
                initAddNumCutView(queryHotelRequireModel.getData().getRoomList().size());
                break;
            case R.id.bt_next_choose_hotel:
                //保存酒店需求数据
                SaveHotelRequire();
                break;
        }
    }

    /**
     * 查询酒店需求
     */
    private void queryHotelRequire(){
        // Loads the hotel requirement for the current line id from the server. On success it
        // expects the parsed model as the callback's second argument and applies it only when the
        // model, its data and its star list are all present.
        showLoadingDialog();
        hotelBiz.queryHotelRequire(LineDataModel.getInstance().getLineId(), new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                dismissLoadingDialog();
                // Replaces the activity's model before the null checks, so a response without data
                // still overwrites the field even though nothing else is updated.
                queryHotelRequireModel = (QueryHotelRequireModel) obj[1];
                if(queryHotelRequireModel != null && queryHotelRequireModel.getData() != null && queryHotelRequireModel.getData().getStarList() != null){
                    LineDataModel.getInstance().setQueryHotelRequireModel(queryHotelRequireModel);
                    adapter = new HotelStarLevelFancyCoverFlowAdapter(queryHotelRequireModel.getData().getStarList(), ChooseHotelActivity.this);
                    fancyCoverFlow.setAdapter(adapter);


                    // Preselects position 1 here, not the position 2 used for the built-in data.
                    fancyCoverFlow.setSelection(1);
                    fancyCoverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            adapter.setSeletePosition(position);
                            adapter.notifyDataSetChanged();
                            model.getData().setHotelLevelId(adapter.getItem(position).getLevelId());
                            model.getData().setHotelLevelValue(adapter.getItem(position).getLevelValue());

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                    adapter.setListener(new HotelStarLevelFancyCoverFlowAdapter.OnSeleteListener() {
                        @Override
                        public void onSelete(int type) {
                            model.getData().setHotelLevelType(type);

                        }
                    });

                    initAddNumCutView(2);
                    unlimit.setChecked(false,false);
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                // Hides the loading dialog and shows the server's message as a short toast.
                dismissLoadingDialog();
                Toast.makeText(ChooseHotelActivity.this,message,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Submits the current choice. It requires both a non-null room list in the save model and a
     * loaded query model. It copies the edited room entries into the save model and sends the line
     * id, level type, level id, level value and rooms.
     */
    private void SaveHotelRequire(){
        //保存酒店需求信息
        showLoadingDialog();
        if(model.getData().getRoomList() !=null && queryHotelRequireModel !=null) {

            // The counts changed by the plus and minus buttons live on queryHotelRequireModel's
            // rooms, so they must be copied here before sending.
            model.getData().setRoomList(queryHotelRequireModel.getData().getRoomList());
            hotelBiz.saveHotelRequire(LineDataModel.getInstance().getLineId(), model.getData().getHotelLevelType(), model.getData().getHotelLevelId(), model.getData().getHotelLevelValue(), model.getData().getRoomList(), new OnBizListener() {
                @Override
                public void onSuccess(Object... obj) {
                    dismissLoadingDialog();
                    // Stores the model back into the singleton only after the server accepts it,
                    // then moves on to the scenery preference screen and finishes this one.
                    LineDataModel.getInstance().setSaveHotelRequireModel(model);
                    startActivity(new Intent(ChooseHotelActivity.this, SceneryPreferenceActivity.class));
                    finish();
                }

                @Override
                public void onFailed(int resultCode, String message) {
                    dismissLoadingDialog();
                    // The server message is not shown on failure; a fixed retry prompt is shown
                    // instead, and the user stays on this screen.
                    Toast.makeText(ChooseHotelActivity.this, "数据提交失败，请重试！", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onResume() {
        // Paired with the MobclickAgent call in onPause so that the analytics library can track
        // the time spent on this screen.
        super.onResume();
        //友盟基本使用
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        // Ends the analytics page session started in onResume.
        super.onPause();
        //友盟基本使用
        MobclickAgent.onPause(this);
    }
}
