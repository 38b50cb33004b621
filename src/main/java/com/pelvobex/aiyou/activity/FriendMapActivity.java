/*
 * Shows where the user's friends are on a map of China. At start it resolves the logged-in user
 * id, or opens a login screen and closes; otherwise it requests friend location data. The response
 * fills a header with three numbers: the first-friend count, the friend total and a percentage. It
 * also fills a ranked city list under that header, and a map where each province with friends
 * fades in its overlay and drops a pin showing its count. Tapping a city filters the loaded
 * friends by place, and tapping the first-friend area fetches a separate list; both results go to
 * FriendMapFirstActivity as JSON extras.
 */
package com.pelvobex.aiyou.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvobex.aiyou.R;
import com.pelvobex.aiyou.adapter.FriendMapAdapter;
import com.pelvobex.aiyou.bean.FirstFriendInfo;
import com.pelvobex.aiyou.bean.MapInfo;
import com.pelvobex.aiyou.http.ToNet;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.nineoldandroids.animation.ObjectAnimator;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.FriendInfo;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.SharedPFUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;

public class FriendMapActivity extends Activity implements View.OnClickListener{
    private FriendMapAdapter mCityFriendAdapter;
    private TextView mHeaderHasNum;
    private TextView mHeaderHasFriend;
    private TextView mHeaderHasPercent;
    /**
     * Backing list for the adapter; each response refills it in place, so the adapter keeps
     * holding the same object.
     */
    private ArrayList<MapInfo.CityList> mCityList;
    private LoadingDialogRios mLoading;
    private ViewGroup mHeaderMapLayout;
    private ImageView mHeaderChina;
    /**
     * Last parsed response, read by the city click handler; while it is null, taps on the list do
     * nothing.
     */
    private MapInfo mMapInfo;

    /**
     * Callback for the location request started in initList; it writes to views that initView
     * creates, so initView must run first.
     */
    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            mLoading.dismiss();
            LogUtils.d("-----------------", "getLbsFriend: "+response.get());
            mMapInfo = GsonUtils.fromJson(response.get(), MapInfo.class);
            // All three lists must be present, or no header, list or map is filled and a
            // no-friends toast shows instead.
            if (mMapInfo != null
                    && mMapInfo.all != null && mMapInfo.cityList != null && mMapInfo.provinceList != null){
                mHeaderHasNum.setText("你成为了 " + mMapInfo.fristFriend + "  人的第一个游友");
                Utils.scrollNum(mHeaderHasFriend, mMapInfo.all.size(), "");
                // The value goes through its decimal string, so 0.29 becomes exactly 29;
                // multiplying the double 0.29 by 100 gives 28.999…, which would truncate to 28.
                // intValue drops any remaining fraction, so 0.256 shows as 25.
                Utils.scrollNum(mHeaderHasPercent, new BigDecimal(String.valueOf(mMapInfo.friendPercentage)).movePointRight(2).intValue(), "%");
                mCityList.clear();
                mCityList.addAll(mMapInfo.cityList);
                // Sorting uses the natural order of CityList; setOrder needs cities with equal
                // counts to sit next to each other.
                Collections.sort(mCityList);
                setOrder();
                mCityFriendAdapter.notifyDataSetChanged();
                setMap(mMapInfo.provinceList);
            }else {
                Utils.toast(FriendMapActivity.this, "你还没有游友");
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            LogUtils.d("-----------------", "onFailed: "+exception.getMessage());
            mLoading.dismiss();
            Utils.toast(FriendMapActivity.this, "获取数据失败，请稍后再试！");
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_map);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        initView();
        initList();
    }

    private void initList() {
        // If the shared static id is empty, it falls back to the id stored under "login", and the
        // fallback is kept in that static field.
        if (TextUtils.isEmpty(ChatActivity.userId)){
            ChatActivity.userId = SharedPFUtils.getInstance(this).read("login");
        }
        if (TextUtils.isEmpty(ChatActivity.userId)){
            // The login screen is looked up by class name at run time; if the class is absent,
            // only a stack trace is printed. The activity closes in both cases.
            Class<?> clazz = null;
            try {
                String className = "com.pelvobex.cn.ui.activity.LoginRegisterActivity";
                clazz = Class.forName(className);
                Intent intent = new Intent(this, clazz);
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            finish();
        }else {
            // mLoading is created only on this branch; initFirstFriend reuses it.
            mLoading = new LoadingDialogRios(this);
            mLoading.show();
            ToNet.getInstance().getLbsFriend(this, 0, ChatActivity.userId, httpListener);
        }
    }

    /**
     * Stacks one overlay image per province with friends over the base map, then one pin per
     * province. Both sets animate one after another with the same step delay.
     */
    private void setMap(ArrayList<MapInfo.ProvinceList> provinceList) {
        if (mHeaderMapLayout != null && provinceList != null && provinceList.size() != 0) {
            mHeaderChina.setImageResource(R.mipmap.aiyou_map_china);
            // Indexed like names, ids, Xs and Ys; index j holds the friend count for names[j], and
            // any province with no match stays 0 and is not drawn.
            int[] nums = new int[32];
            int i;
            for (i = 0; i < provinceList.size(); i++) {
                MapInfo.ProvinceList province = provinceList.get(i);
                String name = province.name;
                for (int j = 0; j < names.length; j++) {
                    // A table entry must contain the server's name, so "广东" matches but "广东省" does
                    // not. The first matching entry wins, and a later province matching the same
                    // entry overwrites its count.
                    if (!TextUtils.isEmpty(name) && names[j].contains(name)){
                        nums[j] = province.num;
                        break;
                    }
                }
            }
            // The layout's right edge is taken as the map width; all pin sizes and positions scale
            // from it.
            float width = mHeaderMapLayout.getRight();
            int size = provinceList.size();
            int delay;
            // The step is 200 ms for up to 5 provinces, 2000/size for 6 to 15 (10 gives 200, 7
            // gives 285), and 2500/size above 15 (25 gives 100). size counts every province
            // received, drawn or not.
            if (size <= 5){
                delay = 200;
            }else if (size > 5 && size <= 15){
                delay = 2000 / size;
            }else{
                delay = 2500 / size;
            }
            LogUtils.d("setMap:delay:"+delay);
            int delayNum = 0;
            for (i = 0; i < nums.length; i++) {
                if (nums[i] > 0){
                    //地图
                    ImageView imageView = new ImageView(this);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    imageView.setImageResource(ids[i]);
                    // Setting alpha to 0 at once keeps the overlay hidden while its delayed
                    // fade-in waits.
                    ObjectAnimator.ofFloat(imageView, "alpha", 0.0f).setDuration(0).start();
                    ObjectAnimator alpha = ObjectAnimator.ofFloat(imageView, "alpha", 0.0f, 1.0f);
                    // delayNum counts only drawn provinces, so the fades follow each other with no
                    // gaps.
                    alpha.setStartDelay(delay * delayNum);
                    delayNum++;
                    alpha.setDuration(500).start();
                    mHeaderMapLayout.addView(imageView);
                }
            }
            int locationDelayNum = 0;
            for (i = 0; i < nums.length; i++) {
                if (nums[i] > 0) {
                    View locationView = View.inflate(this, R.layout.friend_map_location, null);
                    TextView locationNum = (TextView) locationView.findViewById(R.id.friend_map_location_num);
                    locationNum.setText(""+nums[i]);
                    // Pin size is about 5.3% by 8% of the map width, and it falls from 80% of the
                    // width above its point.
                    int w = (int)(width * 0.0533);
                    int h = (int)(width * 0.08);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
                    int dropOffset = (int) (width * 0.8f);
                    // Xs and Ys are in a 750-wide reference space. With width 1080 the scale is
                    // 1.44, so 北京 (550, 230) gives w=57, h=86, drop=864, leftMargin 792−28=764 and
                    // topMargin (int)(331.2−950)=−618. After the drop, the pin's bottom is near y
                    // 332.
                    layoutParams.leftMargin = (int) (width / (float)750 * Xs[i] - w / 2);
                    // The pin's bottom sits on the point, lifted by dropOffset. The translationY below
                    // drops it back by exactly dropOffset.
                    layoutParams.topMargin = (int) (width / (float)750 * Ys[i] - h - dropOffset);
                    locationView.setLayoutParams(layoutParams);

                    ObjectAnimator translationY = ObjectAnimator.ofFloat(locationView, "translationY", 0, dropOffset);
                    translationY.setStartDelay(delay * locationDelayNum);
                    translationY.setDuration(700).start();
                    locationDelayNum++;
                    mHeaderMapLayout.addView(locationView);
                }
            }
        }
    }

    /**
     * Gives equal counts the same rank and moves up by one when the count changes, so counts 9, 9,
     * 5 get orders 1, 1, 2. Counts are compared as text.
     */
    private void setOrder() {
        for (int i = 0; i < mCityList.size(); i++) {
            MapInfo.CityList list = mCityList.get(i);
            if (i == 0){
                list.order = 1;
            }else{
                MapInfo.CityList listPre = mCityList.get(i - 1);
                if (TextUtils.equals(listPre.num, list.num)){
                    list.order = listPre.order;
                }else{
                    list.order = listPre.order + 1;
                }
            }
        }
    }

    private void initView() {
        ListView mListView = (ListView) findViewById(R.id.aiyou_map_listview);
        View mHeaderView = initHeader();
        mListView.addHeaderView(mHeaderView);
        mCityList = new ArrayList<>();
        mCityFriendAdapter = new FriendMapAdapter(this, mCityList);
        mListView.setAdapter(mCityFriendAdapter);
        findViewById(R.id.aiyou_map_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FriendMapActivity.this.finish();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header view, so city rows are offset by one in mCityList.
                if (mMapInfo != null && position != 0){
                    String name = mCityList.get(position - 1).name;
                    // Both the double unknown label and the single one select friends with no
                    // place recorded.
                    if (TextUtils.equals(name, "未知 未知")){
                        name = "未知";
                    }
                    ArrayList<FriendInfo> alls = new ArrayList<>();
                    if (TextUtils.equals(name, "未知")){
                        for (int i = 0; i < mMapInfo.all.size(); i++) {
                            MapInfo.All all = mMapInfo.all.get(i);
                            // description is empty only when province and city are both empty
                            // strings. This step writes description onto the shared response
                            // objects.
                            all.description = all.province + all.city;
                            if (TextUtils.isEmpty(all.description)){
                                alls.add(new FriendInfo(all.nickName, all.portraitUri, all.userId));
                            }
                        }
                    }else{
                        if (name == null){
                            name = "未知";
                        }
                        // Spaces are removed on both sides, so the row "广东 深圳" matches a friend
                        // with province "广东" and city "深圳".
                        String rname = name.replace(" ", "");
                        for (int i = 0; i < mMapInfo.all.size(); i++) {
                            MapInfo.All all = mMapInfo.all.get(i);
                            all.description = all.province + all.city;
                            if (!TextUtils.isEmpty(all.description)){
                                String rdescription = all.description.replace(" ", "");
                                if (TextUtils.equals(rdescription, rname)){
                                    alls.add(new FriendInfo(all.nickName, all.portraitUri, all.userId));
                                }
                                LogUtils.d("replace:rname:"+rname+"  rdescription:"+rdescription);
                            }
                        }
                    }
                    // The title string selects the city mode in FriendMapFirstActivity, which also
                    // shows the city extra.
                    Intent intent = new Intent(FriendMapActivity.this, FriendMapFirstActivity.class);
                    intent.putExtra("json", GsonUtils.toJson(alls));
                    intent.putExtra("title", "城市好友列表");
                    intent.putExtra("city", name);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Inflates the header, keeps its views in fields for the response handlers, and wires the
     * first-friend area to onClick.
     */
    private View initHeader() {
        View mHeaderView = View.inflate(this, R.layout.friend_map_header, null);
        mHeaderChina = (ImageView)mHeaderView.findViewById(R.id.aiyou_map_backgroud_china);
        mHeaderHasNum = (TextView) mHeaderView.findViewById(R.id.aiyou_map_have_number);
        mHeaderHasFriend = (TextView) mHeaderView.findViewById(R.id.aiyou_map_have_friend);
        mHeaderHasPercent = (TextView) mHeaderView.findViewById(R.id.aiyou_map_have_percent);
        mHeaderMapLayout = (ViewGroup) mHeaderView.findViewById(R.id.aiyou_map_backgroud_china_layout);
        View mFirstFriend = mHeaderView.findViewById(R.id.aiyou_map_firstFriend_layout);
        mFirstFriend.setOnClickListener(this);
        return mHeaderView;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.aiyou_map_firstFriend_layout) {
            initFirstFriend();
        }
    }

    /**
     * Asks for the user's first-friend list and opens it in FriendMapFirstActivity under the list
     * title. A response without data.list shows the same failure toast as a network error.
     */
    private void initFirstFriend() {
        mLoading.show();
        ToNet.getInstance().getFirstFriendList(this, 0, Utils.getChatActivityId(this), new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                mLoading.dismiss();
                String json = response.get();
                LogUtils.d("getFirstFriendList:"+json);
                FirstFriendInfo ffi = GsonUtils.fromJson(json, FirstFriendInfo.class);
                if (ffi != null && ffi.data != null && ffi.data.list != null) {
                    ArrayList<FriendInfo> list = ffi.data.list;
                    Intent intent = new Intent(FriendMapActivity.this, FriendMapFirstActivity.class);
                    intent.putExtra("json", GsonUtils.toJson(list));
                    intent.putExtra("title", "游友列表");
                    startActivity(intent);
                }else{
                    Utils.toast(FriendMapActivity.this, "获取数据失败，请稍后再试！");
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                mLoading.dismiss();
                Utils.toast(FriendMapActivity.this, "获取数据失败，请稍后再试！");
            }
        });
    }

    /**
     * Four parallel 32-entry tables indexed by province. Entry i of ids, names, Xs and Ys must
     * describe the same province, and nums in setMap uses the same index.
     */
    private int[] ids = new int[]{
            R.mipmap.aiyou_anhui,
            R.mipmap.aiyou_beijing,
            R.mipmap.aiyou_fujian,
            R.mipmap.aiyou_gansu,
            R.mipmap.aiyou_guangdong,
            R.mipmap.aiyou_guangxi,
            R.mipmap.aiyou_guizhou,
            R.mipmap.aiyou_hainan,
            R.mipmap.aiyou_hebei,
            R.mipmap.aiyou_henang,
            R.mipmap.aiyou_heilongjiang,
            R.mipmap.aiyou_hunan,
            R.mipmap.aiyou_jilin,
            R.mipmap.aiyou_jiangsu,
            R.mipmap.aiyou_jiangxi,
            R.mipmap.aiyou_liaoning,
            R.mipmap.aiyou_neimonggu,
            R.mipmap.aiyou_ningxia,
            R.mipmap.aiyou_qinghai,
            R.mipmap.aiyou_shandong,
            R.mipmap.aiyou_shanxi,
            R.mipmap.aiyou_shanxi_3,
            R.mipmap.aiyou_shanghai,
            R.mipmap.aiyou_sichuan,
            R.mipmap.aiyou_taiwan,
            R.mipmap.aiyou_tianjin,
            R.mipmap.aiyou_xizang,
            R.mipmap.aiyou_xinjiang,
            R.mipmap.aiyou_yunnan,
            R.mipmap.aiyou_zhejiang,
            R.mipmap.aiyou_chongqing,
            R.mipmap.aiyou_hubei
    };
    private String[] names = new String[]{
            "安徽",
            "北京",
            "福建",
            "甘肃",
            "广东",
            "广西",
            "贵州",
            "海南",
            "河北",
            "河南",
            "黑龙江",
            "湖南",
            "吉林",
            "江苏",
            "江西",
            "辽宁",
            "内蒙古",
            "宁夏",
            "青海",
            "山东",
            "山西",
            "陕西",
            "上海",
            "四川",
            "台湾",
            "天津",
            "西藏",
            "新疆",
            "云南",
            "浙江",
            "重庆",
            "湖北"
    };
    /**
     * Pin anchor points in a 750-wide reference space; Xs pairs with Ys by index.
     */
    private int[] Xs = {570, 550, 590, 360, 530, 470, 420, 480, 530, 530, 680, 500, 650, 600, 560, 610, 490, 420, 270, 570, 500, 465, 630, 380, 640, 580, 190, 170, 350, 610, 450, 500};
    private int[] Ys = {370, 230, 470, 270, 500, 510, 460, 580, 280, 350, 120, 440, 160, 330, 440, 200, 200, 290, 320, 300, 300, 320, 370, 420, 490, 240, 370, 220, 500, 410, 410, 380};
}
