/*
 * Builds a tribe home list: a header with an ad image and three shortcut buttons, then rows of
 * three kinds kept in one shared list (type 0 together entries, type 1 a single help row, type 2
 * weekend entries) that one adapter renders. initList sends one request per section plus one for
 * the ad, picking login or no-login endpoints, and each success callback parses its JSON, inserts
 * or updates its rows in mDataList and then notifies the adapter. Responses can arrive in any
 * order, so each setter first finds its section with getItmeIndex and then either inserts new rows
 * or overwrites the existing ones in place. Failed requests are ignored, so rows from earlier
 * responses stay as they were.
 */
package com.pelvobex.basicpage.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.pelvobex.basicpage.R;
import com.pelvobex.basicpage.adapter.TribeAdapter;
import com.pelvobex.basicpage.bean.TribeAdInfo;
import com.pelvobex.basicpage.bean.TribeInfo;
import com.pelvobex.basicpage.bean.TribeInfoHelp;
import com.pelvobex.basicpage.bean.TribeInfoTogether;
import com.pelvobex.basicpage.bean.TribeWeekend;
import com.pelvobex.basicpage.utils.TribeHttp;
import com.pelvobex.tribe.ethnic.ui.activity.ArrangementListActivity;
import com.pelvobex.tribe.ethnic.ui.activity.EthnicActivityListActivity;
import com.pelvobex.tribe.ethnic.ui.activity.EthnicMainActivity;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.x;

public class TribeFragment extends Fragment implements View.OnClickListener {
    private View mBtnTogether,mBtnHelp,mBtnWeekend;

    private ImageView mHeadImage;
    /**
     * Set from the first ad entry; onClick reads the target URL and type when the header image is
     * tapped.
     */
    private String mHeadTargetUrl,mHeadWebType,mHeadPicUrl;

    private Activity mActivity;

    /**
     * Shared by every section setter and the adapter; it is created in initView, so it exists only
     * after onCreateView has run.
     */
    private ArrayList<TribeInfo.List> mDataList;
    private TribeAdapter mAdapter;
    private ListView mListView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = initView(inflater);
        // Resetting to zero makes the initList call below fetch no matter when the previous view
        // last fetched.
        mRunTime = 0;
        initList();
        return view;
    }

    /**
     * Time of the last fetch in milliseconds; initList compares it with the current time to keep
     * fetches at least 5000 ms apart.
     */
    private long mRunTime;
    /**
     * Runs at most once per 5000 ms, except that each new view fetches at once. onResume follows onCreateView within that window, so the
     * first onResume does not fetch a second time. An empty chat activity id selects the no-login
     * endpoints.
     */
    public void initList(){
        if ((System.currentTimeMillis() - mRunTime) >= 5000) {
            LogUtils.d("TribeFragment:initList()");
            mRunTime = System.currentTimeMillis();
            if (TextUtils.isEmpty(Utils.getChatActivityId(mActivity))) {
                getTogetherNoLogin();
                getHelpNoLogin(0);
                getHelpNoLogin(1);
                // The weekend list uses the same request in both branches.
                getWeekend();
            } else {
                getTogether();
                getHelpNeedLogin(0);
                getHelpNeedLogin(1);
                getWeekend();
            }

            initAd();

        }
    }

    /**
     * 广告
     */
    private void initAd(){
        TribeHttp.getAdList(mActivity, 0, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("getAdList:" + json);
                TribeAdInfo tai = GsonUtils.fromJson(json,TribeAdInfo.class);
                // Only the first ad is used; a missing or empty list leaves the header image and
                // its click target unchanged.
                if (tai != null && tai.data != null && tai.data.sysAdvertList != null && tai.data.sysAdvertList.size() > 0){
                    TribeAdInfo.SysAdvertList sysAdvertList = tai.data.sysAdvertList.get(0);
                    mHeadTargetUrl = sysAdvertList.targetUrl;
                    mHeadWebType = sysAdvertList.extra;
                    mHeadPicUrl = sysAdvertList.picUrl;

                    x.image().bind(mHeadImage,mHeadPicUrl, new Callback.CommonCallback<Drawable>() {
                        @Override
                        public void onSuccess(Drawable result) {
                            LogUtils.d("CommonCallback:onSuccess");
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            LogUtils.d("CommonCallback:onError");
                            // If the image fails to load, the header falls back to a bundled image
                            // stretched to fill the view.
                            mHeadImage.setImageResource(R.mipmap.tribe_head_background1);
                            mHeadImage.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {
                            LogUtils.d("CommonCallback:onCancelled");
                        }

                        @Override
                        public void onFinished() {
                            LogUtils.d("CommonCallback:onFinished");
                        }
                    });
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        initList();
    }

    private void getWeekend() {
        TribeHttp.getWeekend(mActivity, 0, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("getWeekend:" + json);
                setWeekend(json);
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            }
        });
    }

    private void setWeekend(String json) {
        ArrayList<TribeWeekend> dataList = GsonUtils.fromJson(json,new TypeToken<ArrayList<TribeWeekend>>(){}.getType());
        // At least two entries are required and only the first two are used: the first becomes the
        // head row (10) and the second the foot row (20), so a single entry adds nothing.
        if (dataList != null && dataList.size() > 1){
            int index = getItmeIndex(2);
            // When no weekend rows exist yet, they are appended at the end, after any together and
            // help rows.
            if (index == -1){
                for (int i = 0;i < dataList.size();i ++){
                    if (i < 2) {
                        TribeInfo.List list = new TribeInfo().createList();
                        list.weekend = dataList.get(i);
                        list.itemType = 2;
                        list.itemType_headOrFoot = (i == 0) ? 10 : 20;

                        mDataList.add(list);
                    }
                }
            }else {
                // Otherwise the two rows starting at the first weekend row are overwritten in
                // place, which relies on the second weekend row coming directly after the first.
                for (int i = 0;i < dataList.size();i ++){
                    if (i < 2) {
                        TribeInfo.List list = mDataList.get(index + i);
                        list.weekend = dataList.get(i);
                        list.itemType = 2;
                        list.itemType_headOrFoot = (i == 0) ? 10 : 20;
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    private void getHelpNeedLogin(final int mutualType){
        // mutualType is passed as both the second and third request argument; the callback keeps
        // it so setHelp knows which page slot to fill.
        TribeHttp.getHelpNeedLogin(mActivity, mutualType,mutualType, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("getHelpNeedLogin:" + json);
                setHelp(mutualType,json);
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            }
        });
    }

    private void setHelp(int mutualType,String json) {
        TribeInfoHelp tih = GsonUtils.fromJson(json,TribeInfoHelp.class);
        // A response is applied only when retcode is "0" and it has at least two entries; the
        // first two entries form one page of the help row.
        if (tih != null && tih.data != null && TextUtils.equals(tih.retcode,"0")){
            if (tih.data.dataList != null && tih.data.dataList.size() > 1){
                List<TribeInfoHelp.DataList> dataList = tih.data.dataList;

                int helpIndex = getItmeIndex(1);
                // A new help row starts with only this response's page, whatever its mutualType.
                if (helpIndex == -1){
                    TribeInfo.List list = new TribeInfo().createList();
                    list.itemType = 1;
                    list.help = new ArrayList<>();

                    TribeInfo.PageList pageList = new TribeInfo().createPageList();
                    pageList.help0 = dataList.get(0);
                    pageList.help1 = dataList.get(1);
                    list.help.add(pageList);
                    int togetherIndex = getItmeIndex(0);
                    // The help row goes first when no together rows exist yet. Otherwise it goes
                    // right after the last together row. Because responses can
                    // arrive in any order, together rows inserted later at the top push it down.
                    if (togetherIndex == -1) {
                        mDataList.add(0, list);
                    }else {
                        int end = togetherIndex;
                        while (end < mDataList.size() && mDataList.get(end).itemType == 0) end++;
                        mDataList.add(end, list);
                    }
                }else {
                    TribeInfo.List list = mDataList.get(helpIndex);
                    list.itemType = 1;

                    TribeInfo.PageList pageList = new TribeInfo().createPageList();
                    pageList.help0 = dataList.get(0);
                    pageList.help1 = dataList.get(1);
                    // Pages end up with type 1 in slot 0 and type 0 in slot 1 whichever arrives
                    // first. Example: type 0 first gives [p0], and type 1 then inserts at 0,
                    // giving [p1, p0]; type 1 first gives [p1], and type 0 then inserts at 1,
                    // giving [p1, p0].
                    if (list.help != null && list.help.size() == 1) {
                        if (mutualType == 1){
                            list.help.add(0,pageList);
                        }else {
                            list.help.add(1,pageList);
                        }
                    }else if (list.help != null && list.help.size() == 2){
                        if (mutualType == 1){
                            list.help.set(0,pageList);
                        }else {
                            list.help.set(1,pageList);
                        }
                    }

                }

                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 根据条目类型获取ItemType的位置
     */
    private int getItmeIndex(int type){
        int index = -1;
        if (mDataList != null) {
         for (int i = 0;i < mDataList.size();i ++){
             TribeInfo.List list = mDataList.get(i);
             if (list.itemType == type){
                 index = i;
                 break;
             }
         }
        }
        return index;
    }

    private void getHelpNoLogin(final int mutualType){
        TribeHttp.getHelpNoLogin(mActivity, mutualType,mutualType, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("getHelpNoLogin:" + json);
                setHelp(mutualType,json);
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            }
        });
    }

    private void getTogether() {
        TribeHttp.getTogetherList(mActivity, 0, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("getTogetherList:" + json);
                setTogether(json);
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            }
        });
    }

    private void getTogetherNoLogin() {
        TribeHttp.getTogetherListNoLogin(mActivity, 0, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("getTogetherListNoLogin:" + json);
                setTogether(json);
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            }
        });
    }

    private void setTogether(String json) {
        TribeInfoTogether tit = GsonUtils.fromJson(json,TribeInfoTogether.class);
        if (tit != null && tit.data != null && TextUtils.equals(tit.retcode,"0")){
            // A response is applied only when retcode is "0" and it has at least two entries.
            if (tit.data.dataList != null && tit.data.dataList.size() > 1) {
                List<TribeInfoTogether.DataList> dataList = tit.data.dataList;

                int index = getItmeIndex(0);
                // On first load every entry is inserted at the top in response order, so three
                // entries become rows 0, 1 and 2 and push existing help and weekend rows down; the
                // first is the head row (10) and the rest are foot rows (20).
                if (index == -1) {
                    int postion = 0;
                    for (int i = 0;i < dataList.size();i ++){
                        TribeInfo.List list = new TribeInfo().createList();
                        list.together = dataList.get(i);
                        list.itemType = 0;
                        list.itemType_headOrFoot = (i == 0) ? 10 : 20;

                        mDataList.add(postion,list);
                        postion += 1;
                    }
                }else {
                    // A refresh rewrites only the first two together rows; any further rows
                    // inserted on first load keep their old data, and a longer response adds no
                    // rows.
                    for (int i = 0;i < dataList.size();i ++){
                        if (i < 2) {
                            TribeInfo.List list = mDataList.get(index + i);
                            list.together = dataList.get(i);
                            list.itemType = 0;
                            list.itemType_headOrFoot = (i == 0) ? 10 : 20;
                        }
                    }
                }



                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.basic_fragment_tribe,null);

        mListView = (ListView) view.findViewById(R.id.basic_fragment_tribe_listview);

        // The header is added before the adapter is set, and ListView counts it as the first
        // position ahead of the adapter's rows.
        addHeader();

        mDataList = new ArrayList<>();


        mAdapter = new TribeAdapter(mActivity,mDataList);
        mListView.setAdapter(mAdapter);

        return view;
    }

    private void addTestData(int type,int headOrFoot){
        TribeInfo.List list = new TribeInfo().createList();
        list.itemType = type;
        list.itemType_headOrFoot = headOrFoot;
        mDataList.add(list);
    }

    private void addHeader(){
        View v = View.inflate(mActivity, R.layout.basic_fragment_tribe_item_head, null);
        mHeadImage = (ImageView) v.findViewById(R.id.tribe_head_item_image);
        RelativeLayout mBtnLayout = (RelativeLayout) v.findViewById(R.id.basic_tribe_head_btn_layout);

        // Buttons are picked by their child order in the layout while onClick dispatches by view
        // id, so both must stay in line with the layout.
        mBtnTogether = mBtnLayout.getChildAt(0);
        mBtnHelp = mBtnLayout.getChildAt(1);
        mBtnWeekend = mBtnLayout.getChildAt(2);
        mBtnTogether.setOnClickListener(this);
        mBtnHelp.setOnClickListener(this);
        mBtnWeekend.setOnClickListener(this);

        mListView.addHeaderView(v);

        mHeadImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.basic_tribe_head_btn_together) {
            EthnicActivityListActivity.startActivity(getContext(), 4764);
        } else if (i == R.id.basic_tribe_head_btn_help) {
            EthnicMainActivity.startActivity(getContext());
        } else if (i == R.id.basic_tribe_head_btn_weekend) {
            // The weekend button runs the helper call and then also opens the arrangement list
            // screen.
            AiyouUtils.openWeekend(mActivity);
            ArrangementListActivity.startActivity(getContext(), 4764);
        } else if (i == R.id.tribe_head_item_image) {
            // The header image responds only after an ad supplied a target URL; "web" uses the
            // helper's default call, "web_external" passes false, and any other type does nothing.
            if (!TextUtils.isEmpty(mHeadTargetUrl)) {
                if (TextUtils.equals(mHeadWebType, "web")) {
                    AiyouUtils.openWebUrl(mActivity, mHeadTargetUrl);
                } else if (TextUtils.equals(mHeadWebType, "web_external")){
                    AiyouUtils.openWebUrl(mActivity, mHeadTargetUrl, false);
                }
            }
        }
    }
}
