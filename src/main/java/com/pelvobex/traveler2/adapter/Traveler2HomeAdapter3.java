/*
 * Builds every row of the home feed list. getView reads each row's Data.type and passes it to one
 * builder per type. Each builder inflates its layout once, keeps a holder in the view tag, and
 * rebinds that holder for every position the view is reused for. Taps open other screens using the
 * fragment's current destination info, call the fragment's navigation methods, or send praise
 * requests; PraiseListener then updates both the holder and the row's Data. The owning fragment is
 * shared state: its mDestinationInfo is read at tap time, and its isFinish flag stops the
 * choice-page timer and the together-list ticker.
 */
package com.pelvobex.traveler2.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.activity.Traveler2Article;
import com.pelvobex.traveler2.activity.Traveler2MutualListActivity;
import com.pelvobex.traveler2.activity.Traveler2Recommend;
import com.pelvobex.traveler2.activity.Traveler2SeasonListActivity;
import com.pelvobex.traveler2.activity.Traveler2TogetherListActivity;
import com.pelvobex.traveler2.bean.Traveler2HomInfo;
import com.pelvobex.traveler2.bean.Traveler2HomeHelpInfo;
import com.pelvobex.traveler2.bean.Traveler2HomeNewInfo;
import com.pelvobex.traveler2.bean.Traveler2HomeTogetherInfo;
import com.pelvobex.traveler2.bean.Traveler2SearchInfo;
import com.pelvobex.traveler2.bean.Traveler2ThemeInfo;
import com.pelvobex.traveler2.fragment.Traveler2HomeFragment;
import com.pelvobex.traveler2.http.ToNetTraveler2;
import com.pelvobex.traveler2.widget.ProgressColumn;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.RecyclerSpaceItemDecoration;
import com.jalredex.chat.widget.viewpager.ScalePageTransformer;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * The row type is taken straight from Data.type, so every element of mDataList must carry a type
 * from 0 to 10. getViewTypeCount reports All_type, which is 11, and ListView needs each view type
 * to be below that count. If a type has no case in getView, getView returns the convertView it was
 * passed.
 */
public class Traveler2HomeAdapter3 extends BaseAdapter {

    /**
     * 类型
     */
    public static final int Type_number = 0;// 旅人问答
    /**
     * The values from Type_number to Type_bottom are the row kinds that getView dispatches on.
     * They must stay distinct and within 0..10, because they are also the ListView view types, and
     * ListView only recycles a view between rows of the same type.
     */
    public static final int Type_praise = 1;
    public static final int Type_recyeler = 2;
    public static final int Type_image = 3;
    public static final int Type_text = 4;// 用户发布的文章或日记
    public static final int Type_choice = 5;// 小编精选
    public static final int Type_tourist = 6;// 游客推荐
    public static final int Type_together = 7;
    public static final int Type_help = 8;

    public static final int Type_new = 9;// 最新上传
    public static final int Type_bottom = 10;

    // 小类型
    public static final int Type_recyeler_play = 11;
    /**
     * Values 11 to 15 are read from Data.typeChild of a Type_recyeler row. They choose the title,
     * whether the season image shows, and which list the header opens. Any other value falls back
     * to the play title and leaves the header with no click target.
     */
    public static final int Type_recyeler_eat = 12;
    public static final int Type_recyeler_son = 13;
    public static final int Type_recyeler_season = 14;
    public static final int Type_recyeler_new = 15;

    /**
     * When a Type_text row's typeChild is Type_show_title_1, the section header shows above the
     * article; any other value hides it.
     */
    public static final int Type_show_title_1 = 16;
    public static final int Type_show_title_0 = 17;
    public static final int Type_new_title_1 = 18;
    public static final int Type_new_title_0 = 19;

    /**
     * Must equal the number of distinct row types, 0 through 10, because getItemViewType returns
     * them unchanged. Adding a row type means raising this count.
     */
    public static final int All_type = 11;

    /**
     * position
     */
    public static final int Sort_number = 0;
    public static final int Sort_praise = 1;
    public static final int Sort_recyeler_play = 2;
    public static final int Sort_recyeler_eat = 3;
    public static final int Sort_image = 4;
    public static final int Sort_text0 = 5;
    public static final int Sort_text1 = 6;
    public static final int Sort_recyeler_son = 7;
    public static final int Sort_recyeler_season = 8;
    public static final int Sort_choice = 9;
    public static final int Sort_tourist = 10;
    public static final int Sort_together = 11;
    public static final int Sort_help = 12;
    public static final int Sort_recyeler_new = 13;
    public static final int Sort_new = 14;
    public static final int Sort_bottom = 15;


    /**
     * Icon data for the help row, assigned from outside. It is passed to a fresh
     * Traveler2IcoAdapter on every help-row bind, so a new value shows at the next bind.
     */
    public ArrayList<Traveler2HomeHelpInfo.DataList> mHelpIcoList;
    /**
     * Held by reference, not copied. getCount reports 0 when it is null, so the other methods are
     * only reached once it is set.
     */
    private ArrayList<Traveler2HomInfo.Data> mDataList;
    /**
     * Taken once from the fragment in the constructor and used for inflating, toasts and starting
     * activities. The fragment must already be attached when the adapter is built, or getActivity
     * gives null.
     */
    private Activity mActivity;
    /**
     * Read at tap time for mDestinationInfo. Its isFinish flag is checked before the choice pager
     * and the together ticker queue their next step.
     */
    private Traveler2HomeFragment mFragment;
    /**
     * Optional. When it is null, taps on the number row's first destination label do nothing once
     * destination info is present.
     */
    private OnClickProvinceTextListener onClickProvinceTextListener;

    /**
     * May be set or replaced at any time, because the label's listener reads this field when it is
     * tapped.
     */
    public void setOnClickProvinceTextListener(OnClickProvinceTextListener onClickProvinceTextListener) {
        this.onClickProvinceTextListener = onClickProvinceTextListener;
    }


    /**
     * Callers change the list they passed in and then notify the adapter, since the adapter keeps
     * that same list object.
     */
    public Traveler2HomeAdapter3(Traveler2HomeFragment fragment, ArrayList<Traveler2HomInfo.Data> mDataList) {
        this.mFragment = fragment;
        mActivity = fragment.getActivity();
        this.mDataList = mDataList;
    }

    /**
     * Chooses how the number row labels the destination. 0 shows the country only, 1 shows country
     * and province, and 2 (the default) picks the most specific name the destination has. Any
     * other value leaves both labels as an earlier bind set them.
     */
    private int destinationLevel = 2;
    public void setDestinationLevel(int type){
        this.destinationLevel = type;
    }
    public int getDestinationLevel(){
        return destinationLevel;
    }


    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * No bounds or null check; ListView only asks for positions below getCount.
     */
    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Returns the row's own type field; see All_type for the allowed range.
     */
    @Override
    public int getItemViewType(int position) {
        return mDataList.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        return All_type;
    }

    /**
     * ListView only hands over a recycled view from a row of the same type, so its tag holds the
     * holder class that the chosen builder casts it to.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
            case Type_number:
                convertView = getNumberView(position, convertView);
                break;
            case Type_praise:
                convertView = getPraiseView(position, convertView);
                break;
            case Type_recyeler:
                convertView = getRecyclerView(position, convertView);
                break;
            case Type_image:
                convertView = getImageView(position, convertView);
                break;
            case Type_text:
                convertView = getTextView(position, convertView);
                break;
            case Type_choice:
                convertView = getChoiceView(position, convertView);
                break;
            case Type_tourist:
                convertView = getTouristView(position, convertView);
                break;
            case Type_together:
                convertView = getTogetherView(position, convertView);
                break;
            case Type_help:
                convertView = getHelpView(position, convertView);
                break;
            case Type_new:
                convertView = getNewView(position, convertView);
                break;
            case Type_bottom:
                convertView = getBottomView(position, convertView);
                break;
        }
        return convertView;
    }

    // 旅人问答
    private View getNumberView(int position, View convertView) {
        // 1.缓存 xml ->view holder.  快
        HolderNumber holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.traveler2_home_item_number, null);
            holder = new HolderNumber(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HolderNumber) convertView.getTag();
        }
        // 2.获得数据
        final Traveler2HomInfo.Data data = mDataList.get(position);
        // One handler instance is shared by all three destination labels. When destination info is
        // present, the first label's listener is replaced further down by the province callback.
        HomeItemCountOnClick onClick = new HomeItemCountOnClick((FragmentActivity) mActivity);
        holder.vDectination0.setOnClickListener(onClick);
        holder.vDectination1.setOnClickListener(onClick);
        holder.vDectination2.setOnClickListener(onClick);
        // 3.数据设置
        holder.vNoList.setVisibility(data.count == 0 ? View.VISIBLE : View.GONE);
        // The no-list prompt above shows only for a zero count, while the count text is set in
        // every case.
        holder.vCount.setText(Utils.setText("" + data.count));
        // With no destinationInfo, the labels, the address line and the first label's listener
        // keep whatever an earlier binding of this recycled view set.
        if (data.destinationInfo != null) {
            Traveler2SearchInfo.List info = data.destinationInfo;
            holder.vAddress.setText("“" + info.destinationName + "”的首篇旅咖说就是出自您之手啦!");
            // Example for level 2: if info.destinationLevel is 3, cityName is empty and
            // provinceName is "A", the first label shows "A". If destinationName is also "A", the
            // equal-text check below hides the first label.
            switch (destinationLevel) {
                case 0:
                    holder.vDectination1.setText(Utils.setText(info.countryName));
                    holder.vDectination0.setVisibility(View.GONE);
                    holder.vDectination1.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    holder.vDectination0.setText(Utils.setText(info.countryName));
                    holder.vDectination1.setText(Utils.setText(info.provinceName));
                    holder.vDectination0.setVisibility(View.VISIBLE);
                    holder.vDectination1.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    String tv_dectination0 = "";
                    // Goes from finer to coarser names and takes the first one that is not empty.
                    // When all are empty, the first label is given an empty string.
                    if (info.destinationLevel == 1) {
                        if (!TextUtils.isEmpty(info.countryName)) {
                            tv_dectination0 = info.countryName;
                        }
                    } else if (info.destinationLevel == 2) {
                        if (!TextUtils.isEmpty(info.provinceName)) {
                            tv_dectination0 = info.provinceName;
                        } else if (!TextUtils.isEmpty(info.countryName)) {
                            tv_dectination0 = info.countryName;
                        }
                    } else {
                        if (!TextUtils.isEmpty(info.cityName)) {
                            tv_dectination0 = info.cityName;
                        } else if (!TextUtils.isEmpty(info.provinceName)) {
                            tv_dectination0 = info.provinceName;
                        } else if (!TextUtils.isEmpty(info.countryName)) {
                            tv_dectination0 = info.countryName;
                        }
                    }
                    holder.vDectination0.setText(tv_dectination0);
                    holder.vDectination0.setVisibility(info.destinationLevel == 0 ? View.GONE : View.VISIBLE);
                    holder.vDectination1.setText(Utils.setText(info.destinationName));
                    holder.vDectination0.setVisibility(View.VISIBLE);
                    // In case 2 this text comparison has the final say on the first label's
                    // visibility, overriding the setVisibility calls just before it.
                    if (holder.vDectination0.getText().toString().equals(holder.vDectination1.getText().toString())) {
                        holder.vDectination0.setVisibility(View.GONE);
                    } else {
                        holder.vDectination0.setVisibility(View.VISIBLE);
                    }
                    break;
            }
            // Replaces the shared handler only when destination info exists. The callback takes no
            // arguments, so the listener has to read any state it needs by itself.
            holder.vDectination0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onClickProvinceTextListener != null) {
                        onClickProvinceTextListener.onClickProvinceText();
                    }
                }
            });

        }

        // Each child of the button row is wired with its own index, which is sent as the "type"
        // extra. The buttons differ only by that extra and all open Traveler2Article.
        for (int i = 0; i < holder.vBtnLayout.getChildCount(); i++) {
            final int finalI = i;
            holder.vBtnLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (finalI) {
                        case 0:

                            break;
                        case 1:

                            break;
                        case 2:

                            break;
                        case 3:
                            break;
                        case 4:
                            break;
                    }
                    LogUtils.d("getChildAt:" + finalI);
                    //跳转到旅人问答
                    Intent intent = new Intent(mActivity, Traveler2Article.class);
                    intent.putExtra("type", finalI);
                    // When the fragment has no destination, code 100000 and level 0 are sent
                    // instead; both praise-row buttons use the same pair.
                    if(mFragment.mDestinationInfo != null){
                        intent.putExtra("destinationCode",mFragment.mDestinationInfo.destinationCode);
                        intent.putExtra("destinationLevel",mFragment.mDestinationInfo.destinationLevel);
                    }else{
                        intent.putExtra("destinationCode",100000);
                        intent.putExtra("destinationLevel",0);
                    }
                    mActivity.startActivity(intent);
                }
            });
        }

        return convertView;
    }

    /**
     * Binds the image-versus-video praise row. Two buttons open the article list for one class
     * each, two vote icons send praise requests, and two ProgressColumn bars show each side's
     * share of the combined count. Listeners are attached again on every bind so that they capture
     * the current position's Data.
     */
    private View getPraiseView(int position, View convertView) {
        // 1.缓存 xml ->view holder.  快
        HolderPraise holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.traveler2_home_item_praise, null);
            holder = new HolderPraise(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HolderPraise) convertView.getTag();
        }

        // class 2 opens the image list and class 1 opens the video list. Both send the fragment's
        // destination, or the default pair when it has none.
        holder.vBtnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, Traveler2Article.class);
                intent.putExtra("class", 2);
                if(mFragment.mDestinationInfo != null){
                    intent.putExtra("destinationCode",mFragment.mDestinationInfo.destinationCode);
                    intent.putExtra("destinationLevel",mFragment.mDestinationInfo.destinationLevel);
                }else{
                    intent.putExtra("destinationCode",100000);
                    intent.putExtra("destinationLevel",0);
                }
                mActivity.startActivity(intent);
            }
        });
        holder.vBtnVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, Traveler2Article.class);
                intent.putExtra("class", 1);
                if(mFragment.mDestinationInfo != null){
                    intent.putExtra("destinationCode",mFragment.mDestinationInfo.destinationCode);
                    intent.putExtra("destinationLevel",mFragment.mDestinationInfo.destinationLevel);
                }else{
                    intent.putExtra("destinationCode",100000);
                    intent.putExtra("destinationLevel",0);
                }
                mActivity.startActivity(intent);
            }
        });

        // 2.获得数据
        final Traveler2HomInfo.Data data = mDataList.get(position);
        // A single listener per bind serves both vote icons. It keeps this holder and this row's
        // Data, so a reply updates the visible views and also the counts used at the next bind.
        final PraiseListener praiseListener = new PraiseListener(holder, data);
        holder.vPriseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 请求结束前禁止重复点击
                v.setEnabled(false);
                // After a request is sent, the button disabled above is enabled again only by
                // PraiseListener, in onSucceed or onFailed.
                if(AiyouUtils.isLogin()){
                    ToNetTraveler2.getInstance().praiseSave(mActivity, 1, praiseListener);
                }else {
                    v.setEnabled(true);
                    AiyouUtils.openLogin(mActivity);
                }
            }
        });
        // A count of -1 on either side skips the bars and leaves them at their previous progress;
        // the count texts below then show 0 for that side.
        if (data.countImage != -1 && data.countVideo != -1) {


            int countSum = data.countImage + data.countVideo;
            // Shares are truncated, not rounded. 3 images and 1 video give 75 and 25, while 1 and
            // 2 give 33 and 66, which add up to 99. If both counts are 0, each float division
            // gives NaN and the int cast turns it into 0.
            int countImage = (int) (100 * (float) data.countImage / (float) countSum);
            int countVideo = (int) (100 * (float) data.countVideo / (float) countSum);
            holder.mProgressImage.setProgress(countImage);
            holder.mProgressVideo.setProgress(countVideo);
        }
        // Works like the image icon, except that praiseSave is called with 2. The icon stays
        // disabled until PraiseListener answers.
        holder.vPriseVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 请求结束前禁止重复点击
                v.setEnabled(false);
                if(AiyouUtils.isLogin()){
                    ToNetTraveler2.getInstance().praiseSave(mActivity, 2, praiseListener);
                }else{
                    v.setEnabled(true);
                    AiyouUtils.openLogin(mActivity);
                }

            }
        });
        // 3.数据设置
        holder.vCountImage.setText(data.countImage >= 0 ? "" + data.countImage : "0");
        // Negative counts show as 0. A praise flag equal to 1 selects the pressed icon for that
        // side.
        holder.vCountVideo.setText(data.countVideo >= 0 ? "" + data.countVideo : "0");
        holder.vPriseVideo.setImageResource(data.praiseVideo == 1 ? R.drawable.traveler2_home_praise_video_press : R.drawable.traveler2_home_praise_video);
        holder.vPriseImage.setImageResource(data.praiseImage == 1 ? R.drawable.traveler2_home_praise_image_press : R.drawable.traveler2_home_praise_image);

        return convertView;
    }

    /**
     * Handles the reply to a praise request. Both vote icons are enabled again before anything is
     * parsed, so a JSON error later on cannot leave them disabled. With retcode "0", an isPraise
     * of "Yes" marks the side as praised and adds one to its count, "No" clears the mark and takes
     * one away, and any other value changes nothing.
     */
    class PraiseListener implements HttpListener<String> {
        private HolderPraise holder;
        private Traveler2HomInfo.Data mData;

        public PraiseListener(HolderPraise holder, Traveler2HomInfo.Data data) {
            this.holder = holder;
            this.mData = data;
        }

        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            holder.vPriseImage.setEnabled(true);
            holder.vPriseVideo.setEnabled(true);

            // The JSONObject constructor, getJSONObject and getString throw JSONException for
            // malformed text or a missing data object or isPraise, and onSucceed passes that
            // exception on to its caller.
            String json = response.get();
            LogUtils.d("savePraise:" + json);
            JSONObject jsonObject = new JSONObject(json);
            String retcode = jsonObject.optString("retcode");
            // Any retcode other than "0", including a missing one, leaves the counts and icons as
            // they were.
            if (TextUtils.equals("0", retcode)) {
                JSONObject data = jsonObject.getJSONObject("data");
                String isPraise = data.getString("isPraise");
                if (TextUtils.equals(isPraise, "Yes")) {
                    Utils.toast(mActivity, "点赞成功");
                    // what == 1 updates the image side and any other value updates the video side;
                    // the image icon calls praiseSave with 1 and the video icon with 2.
                    if (what == 1) {
                        mData.praiseImage = 1;
                        // The count changes in Data as well as in the TextView, so a rebind after
                        // scrolling shows the new number.
                        mData.countImage++;
                        holder.vCountImage.setText("" + mData.countImage);
                        holder.vPriseImage.setImageResource(R.drawable.traveler2_home_praise_image_press);
                    } else {
                        mData.praiseVideo = 1;
                        mData.countVideo++;
                        holder.vCountVideo.setText("" + mData.countVideo);
                        holder.vPriseVideo.setImageResource(R.drawable.traveler2_home_praise_video_press);
                    }
                } else if (TextUtils.equals(isPraise, "No")) {
                    Utils.toast(mActivity, "点赞取消");
                    if (what == 1) {
                        mData.praiseImage = 0;
                        mData.countImage--;
                        holder.vCountImage.setText("" + mData.countImage);
                        holder.vPriseImage.setImageResource(R.drawable.traveler2_home_praise_image);
                    } else {
                        mData.praiseVideo = 0;
                        mData.countVideo--;
                        holder.vCountVideo.setText("" + mData.countVideo);
                        holder.vPriseVideo.setImageResource(R.drawable.traveler2_home_praise_video);
                    }
                }

            }
        }

        /**
         * On failure nothing changes but the toast and the re-enabling of both icons.
         */
        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            Utils.toast(mActivity, "点赞失败,请稍后再试");
            holder.vPriseImage.setEnabled(true);
            holder.vPriseVideo.setEnabled(true);
        }
    }

    // 展示视图
    private View getRecyclerView(int position, View convertView) {
        // 1.缓存 xml ->view holder.  快
        HolderRecycler holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.traveler2_home_item_recycler, null);
            holder = new HolderRecycler(convertView);
            convertView.setTag(holder);
            // The decoration is added only when the view is first inflated; adding it on every
            // bind would stack one more spacing decoration each time the row is reused. On a
            // screen 1080 px wide the insets come out as 51 px and 27 px.
            int insert_left = (int) (Utils.getScreenWidth(mActivity) * 0.048f);
            int insert_right = (int) (Utils.getScreenWidth(mActivity) * 0.0253f);
            RecyclerSpaceItemDecoration mItemDecoration = new RecyclerSpaceItemDecoration(0, 0, insert_left, insert_right);
            holder.recyclerView.addItemDecoration(mItemDecoration);
        } else {
            holder = (HolderRecycler) convertView.getTag();
        }
        final Traveler2HomInfo.Data data = mDataList.get(position);

        // A new horizontal layout manager and a new Traveler2HomeRecyclerAdapter are created on
        // every bind, so the inner list is rebuilt from data.themeList each time.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(linearLayoutManager);
        Traveler2HomeRecyclerAdapter mRecyclerAdapter = new Traveler2HomeRecyclerAdapter(mActivity, data.themeList);
        holder.recyclerView.setAdapter(mRecyclerAdapter);
        LogUtils.d("data.themeList:", data);

        // Each typeChild sets the title text and which of the describe line and the season image
        // show. The describe line shows only for Type_recyeler_new.
        if (data.typeChild == Type_recyeler_play) {
            holder.vTitle.setText("必玩景点");
            holder.vDescribe.setVisibility(View.GONE);
            holder.vSeason.setVisibility(View.GONE);
        } else if (data.typeChild == Type_recyeler_eat) {
            holder.vTitle.setText("必吃美食");
            holder.vDescribe.setVisibility(View.GONE);
            holder.vSeason.setVisibility(View.GONE);
        } else if (data.typeChild == Type_recyeler_son) {
            holder.vTitle.setText("亲子优选");
            holder.vDescribe.setVisibility(View.GONE);
            holder.vSeason.setVisibility(View.GONE);
        } else if (data.typeChild == Type_recyeler_season) {
            holder.vTitle.setText("当季游玩推荐");
            holder.vDescribe.setVisibility(View.GONE);
            holder.vSeason.setVisibility(View.VISIBLE);
            // A season string other than the four handled here leaves the season image with
            // whatever resource it last had.
            String season = data.getSeason();
            if (TextUtils.equals(season, "spring")) {
                holder.vSeason.setImageResource(R.mipmap.traveler2_home_season_1);
            } else if (TextUtils.equals(season, "summer")) {
                holder.vSeason.setImageResource(R.mipmap.traveler2_home_season_2);
            } else if (TextUtils.equals(season, "autumn")) {
                holder.vSeason.setImageResource(R.mipmap.traveler2_home_season_3);
            } else if (TextUtils.equals(season, "winter")) {
                holder.vSeason.setImageResource(R.mipmap.traveler2_home_season_4);
            }
        } else if (data.typeChild == Type_recyeler_new) {
            holder.vTitle.setText("新晋景点");
            holder.vDescribe.setVisibility(View.VISIBLE);
            holder.vSeason.setVisibility(View.GONE);
        } else {
            holder.vTitle.setText("必玩景点");
            holder.vDescribe.setVisibility(View.GONE);
            holder.vSeason.setVisibility(View.GONE);
        }
        // typeChild is read again when the header is tapped. The season case needs destination
        // info; it takes the season from AiyouUtils.getSeason, not from data.getSeason, and passes
        // the level as a string.
        holder.vTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.typeChild == Type_recyeler_play) {
                    mFragment.gotoClassifyList("play");
                } else if (data.typeChild == Type_recyeler_eat) {
                    mFragment.gotoClassifyList("eat");
                } else if (data.typeChild == Type_recyeler_son) {
                    mFragment.gotoClassifyList("son");
                } else if (data.typeChild == Type_recyeler_season) {
                    if(mFragment.mDestinationInfo != null){
                        Traveler2SeasonListActivity.startActivity(mActivity,
                                AiyouUtils.getSeason(),
                                mFragment.mDestinationInfo.destinationCode,
                                mFragment.mDestinationInfo.destinationLevel+"");
                    }
                } else if (data.typeChild == Type_recyeler_new) {
                    mFragment.gotoClassifyList("newly");
                }
            }
        });
        return convertView;
    }

    // 展示视图2
    private View getImageView(int position, View convertView) {
        // 1.缓存 xml ->view holder.  快
        HolderImage holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.traveler2_home_item_image, null);
            holder = new HolderImage(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HolderImage) convertView.getTag();
        }
        // This row only provides a tap target; it has no data to bind and opens the fragment's
        // "local" list.
        holder.vImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragment.gotoClassifyList("local");
            }
        });
        return convertView;
    }

    private View getTextView(int position, View convertView) {
        // 1.缓存 xml ->view holder.  快
        HolderText holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.traveler2_home_item_text, null);
            holder = new HolderText(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HolderText) convertView.getTag();
        }
        // 2.获得数据
        final Traveler2HomInfo.Data data = mDataList.get(position);
        // 3.设置数据

        holder.vTitleLayout.setVisibility(data.typeChild == Type_show_title_1 ? View.VISIBLE : View.GONE);
        // The header click is attached even while the header is hidden; it opens the fragment's
        // "cheats" list.
        holder.vTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragment.gotoClassifyList("cheats");
            }
        });

        // Only the first entry of themeList is shown. When the list is null or empty, the recycled
        // row keeps the texts, images and content click from its previous binding.
        if (data.themeList != null && data.themeList.size() > 0) {
            final Traveler2ThemeInfo.DataList dataList = data.themeList.get(0);
            // getNumberUnit formats the praise and comment counts. The shown name comes from
            // getRemarkName, keyed by the user id.
            holder.vPraise.setText(AiyouUtils.getNumberUnit(dataList.praiseCount));
            holder.vComment.setText(AiyouUtils.getNumberUnit(dataList.leaveCount));
            holder.vSay.setText(Utils.setText(dataList.title));

            if (dataList.userInfo != null) {
                holder.vName.setText(AiyouUtils.getRemarkName("" + dataList.userInfo.userId, dataList.userInfo.nickName));

                x.image().bind(holder.vIco, dataList.userInfo.headPic, Utils.getXimageOptionCircular());
                // Any sex other than "MALE", null included, gets the female icon. An unknown grade
                // falls back to the first grade icon, the same one "COMMON" uses.
                holder.vSex.setImageResource(TextUtils.equals("MALE", dataList.userInfo.sex) ? R.mipmap.traveler2_home_sex_man : R.mipmap.traveler2_home_sex_woman);
                holder.vGrade.setImageResource(
                        TextUtils.equals("COMMON", dataList.userInfo.grade) ? R.mipmap.traveler2_home_grade_1 :
                                TextUtils.equals("SILVER", dataList.userInfo.grade) ? R.mipmap.traveler2_home_grade_2 :
                                        TextUtils.equals("GOLD", dataList.userInfo.grade) ? R.mipmap.traveler2_home_grade_3 :
                                                TextUtils.equals("SENIOR", dataList.userInfo.grade) ? R.mipmap.traveler2_home_grade_4 : R.mipmap.traveler2_home_grade_1
                );
            }

            // Opens the detail screen with the entry's type and superId.
            holder.vContentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AiyouUtils.openNewTravelerDetail(mActivity, dataList.type, dataList.superId);
                }
            });
        }
        return convertView;
    }

    /**
     * Binds the editor's-pick carousel. A new Traveler2HomeChoicePageAdapter receives the holder's
     * Handler, and the page count goes into the ViewPager tag for that Handler to read. Each bind
     * clears any queued step and starts a fresh 3-second auto-advance.
     */
    private View getChoiceView(int position, View convertView) {
        // 1.缓存 xml ->view holder.  快
        HolderChoice holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.traveler2_home_item_choice, null);
            holder = new HolderChoice(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HolderChoice) convertView.getTag();
        }
        // 2.获得数据
        final Traveler2HomInfo.Data data = mDataList.get(position);
        // 3.设置数据
        Traveler2HomeChoicePageAdapter mPageAdapter = new Traveler2HomeChoicePageAdapter(mActivity, data.themeList, holder.mHandler);
        // The tag must be set before the first message arrives, because handleMessage casts it to
        // int. A null themeList stores 0, which sends every step back to page 0.
        holder.vViewPager.setTag(data.themeList == null ? 0 : data.themeList.size());
        holder.vViewPager.setAdapter(mPageAdapter);
        // The margin is negative, 12% of the screen width, and three pages are kept off-screen, so
        // neighbouring pages overlap the current one for ScalePageTransformer. On a 1080 px screen
        // the margin is -129 px.
        int margin = (int) (Utils.getScreenWidth(mActivity) * 0.12f);

        holder.vViewPager.setOffscreenPageLimit(3);
        holder.vViewPager.setPageMargin(margin * -1);
        holder.vViewPager.setPageTransformer(false, new ScalePageTransformer());
        // Removing first keeps one pending step per holder, even when the same recycled row is
        // bound again and again.
        holder.mHandler.removeMessages(0);
        holder.mHandler.sendEmptyMessageDelayed(0, 3000);
        final HolderChoice finalHolder = holder;
        holder.vViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                finalHolder.mHandler.removeMessages(0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return convertView;
    }

    // 游客推荐
    private View getTouristView(int position, View convertView) {
        // 1.缓存 xml ->view holder.  快
        HolderTourist holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.traveler2_home_item_tourist, null);
            holder = new HolderTourist(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HolderTourist) convertView.getTag();
        }
        // 2.获得数据
        final Traveler2HomInfo.Data data = mDataList.get(position);
        // 3.设置数据
        Traveler2HomeTouristPageAdapter mPageAdapter = new Traveler2HomeTouristPageAdapter(mActivity, data.touristList);
        // A new page adapter is built from data.touristList on every bind. The negative margin of
        // 7.5% of the screen width, 81 px on a 1080 px screen, lets neighbouring pages overlap.
        holder.vViewPager.setAdapter(mPageAdapter);
        int margin = (int) (Utils.getScreenWidth(mActivity) * 0.075f);
        holder.vViewPager.setPageMargin(-margin);
        holder.vViewPager.setOffscreenPageLimit(1);
        // An empty title leaves the previous text in place.
        if (!TextUtils.isEmpty(data.title)) {
            holder.vAddress.setText(data.title);
        }

        // A tap anywhere on the row opens the recommendation screen, but only once the fragment
        // has destination info; otherwise the tap is ignored.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mFragment.mDestinationInfo == null) {
                    return;
                }
                Intent intent = new Intent(mActivity, Traveler2Recommend.class);
                intent.putExtra("destinationCode", mFragment.mDestinationInfo.destinationCode);
                intent.putExtra("destinationLevel", mFragment.mDestinationInfo.destinationLevel);
                mActivity.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Binds the two-tab help row. Data.typeChild holds the selected tab: 0 shows helpList0 and any
     * other value shows helpList1. Tab taps write to it, so the choice survives a rebind. A tab
     * whose list is null is hidden, and each tab shows at most two entries.
     */
    private View getHelpView(int position, View convertView) {
        // 1.缓存 xml ->view holder.  快
        HolderHelp holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.traveler2_home_item_help, null);
            holder = new HolderHelp(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HolderHelp) convertView.getTag();
        }
        // 2.获得数据
        final Traveler2HomInfo.Data data = mDataList.get(position);
        // 3.设置数据
        Traveler2IcoAdapter mIcoAdapter = new Traveler2IcoAdapter();
        // A fresh Traveler2IcoAdapter fills vIcoLayout from mHelpIcoList on every bind.
        mIcoAdapter.setDate(holder.vIcoLayout, mHelpIcoList);

        // The icon strip and the arrow open the same list. The city is passed only when the
        // fragment's destination level is 2, and an empty string otherwise. Without destination
        // info the tap does nothing.
        holder.vIcoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mFragment.mDestinationInfo != null) {
                    String city = "";
                    if (mFragment.mDestinationInfo.destinationLevel == 2) {
                        city = mFragment.mDestinationInfo.destinationName;
                    }
                    Traveler2MutualListActivity.startActivity(mActivity, city, 0);
                }
            }
        });

        holder.vArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFragment.mDestinationInfo != null) {
                    String city = "";
                    if (mFragment.mDestinationInfo.destinationLevel == 2) {
                        city = mFragment.mDestinationInfo.destinationName;
                    }
                    Traveler2MutualListActivity.startActivity(mActivity, city, 0);
                }
            }
        });
        // These visibility calls must run before setBtn. setBtn leaves GONE lines alone and only
        // switches the others between VISIBLE and INVISIBLE.
        if (data.helpList1 == null) {
            holder.vLine2.setVisibility(View.GONE);
            holder.vTitle2.setVisibility(View.GONE);
        } else {
            holder.vLine2.setVisibility(View.VISIBLE);
            holder.vTitle2.setVisibility(View.VISIBLE);
        }
        if (data.helpList0 == null) {
            holder.vLine1.setVisibility(View.GONE);
            holder.vLine3.setVisibility(View.GONE);
            holder.vTitle1.setVisibility(View.GONE);
        } else {
            holder.vLine3.setVisibility(View.VISIBLE);
            holder.vLine1.setVisibility(View.VISIBLE);
            holder.vTitle1.setVisibility(View.VISIBLE);
        }

        setBtn(data.typeChild, holder);
        setBtnOnClick(holder, data);
        // The slots are filled from the list of the selected tab.
        setData(holder, data.typeChild == 0 ? data.helpList0 : data.helpList1);
        gotoHelp(holder, data);
        return convertView;
    }

    /**
     * Shared by the text and image of both entry slots in a help row. It picks the list from
     * data.typeChild at tap time, so it follows tab switches. It then opens the help page for
     * entry 0 or 1, with that entry's mutualType and the city and coordinates from
     * ContentUrl.aMapLocation. With no list, or with too few entries, the tap does nothing.
     */
    class HelpOnClick implements View.OnClickListener {
        private Traveler2HomInfo.Data data;

        public HelpOnClick(Traveler2HomInfo.Data data) {
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            ArrayList<Traveler2HomeHelpInfo.DataList> helpList;
            if (data.typeChild == 0) {
                helpList = data.helpList0;
            } else {
                helpList = data.helpList1;
            }
            if (helpList == null)
                return;
            String url = "";
            // The first slot's text and image map to entry 0 and the second slot's to entry 1,
            // each behind a size check.
            if (id == R.id.traveler2_home_item_help_content_1 || id == R.id.traveler2_home_item_help_image_1) {
                if (helpList.size() > 0) {
                    Traveler2HomeHelpInfo.DataList dataList = helpList.get(0);
                    url = "https://web.example:18811/web_app/webApp/view/travelHelp/travel-help-index.html?appFrom=android&mutualType="
                            + dataList.mutualType
                            + "&serviceCity=" + ContentUrl.aMapLocation.getCity()
                            + "&destLng=" + ContentUrl.aMapLocation.getLongitude()
                            + "&destLat=" + ContentUrl.aMapLocation.getLatitude();
                    AiyouUtils.openHuZhu(mActivity, url);
                }
            } else if (id == R.id.traveler2_home_item_help_content_2 || id == R.id.traveler2_home_item_help_image_2) {
                if (helpList.size() > 1) {
                    Traveler2HomeHelpInfo.DataList dataList = helpList.get(1);
                    url = "https://web.example:18811/web_app/webApp/view/travelHelp/travel-help-index.html?appFrom=android&mutualType="
                            + dataList.mutualType
                            + "&serviceCity=" + ContentUrl.aMapLocation.getCity()
                            + "&destLng=" + ContentUrl.aMapLocation.getLongitude()
                            + "&destLat=" + ContentUrl.aMapLocation.getLatitude();
                    AiyouUtils.openHuZhu(mActivity, url);
                }
            }
        }
    }

    /**
     * One HelpOnClick is made per bind and attached to both slots' text and image, so the
     * listeners always see the current row's Data.
     */
    private void gotoHelp(HolderHelp holder, Traveler2HomInfo.Data data) {
        HelpOnClick helpOnClick = new HelpOnClick(data);
        holder.vContent1.setOnClickListener(helpOnClick);
        holder.vImage1.setOnClickListener(helpOnClick);
        holder.vContent2.setOnClickListener(helpOnClick);
        holder.vImage2.setOnClickListener(helpOnClick);
    }

    /**
     * Wires the tab titles and the two entry layouts. A title tap writes the tab index into
     * data.typeChild, recolours the tabs and refills the slots in place, with no list refresh. A
     * layout tap opens the detail page for entry 0 or 1 of the selected list, found by recId.
     * Returns without wiring anything if holder or data is null.
     */
    private void setBtnOnClick(final HolderHelp holder, final Traveler2HomInfo.Data data) {
        if (holder == null || data == null)
            return;
        holder.vTitle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data.typeChild = 0;
                setBtn(data.typeChild, holder);
                setData(holder, data.helpList0);
            }
        });
        holder.vTitle2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data.typeChild = 1;
                setBtn(data.typeChild, holder);
                setData(holder, data.helpList1);
            }
        });
        // Only typeChild 0 and 1 are handled; for any other value this tap does nothing.
        holder.vLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.typeChild == 0) {
                    if (data.helpList0 != null && data.helpList0.size() > 0) {
                        AiyouUtils.openWebUrl(mActivity, "https://web.example:18811/web_app/webApp/view/" +
                                "travelHelp/travel-help-detail.html?pageFrom=indexPage&appFrom=android&recId=" + data.helpList0.get(0).recId);
                    }
                } else if (data.typeChild == 1) {
                    if (data.helpList1 != null && data.helpList1.size() > 0) {
                        AiyouUtils.openWebUrl(mActivity, "https://web.example:18811/web_app/webApp/view/" +
                                "travelHelp/travel-help-detail.html?pageFrom=indexPage&appFrom=android&recId=" + data.helpList1.get(0).recId);
                    }
                }
            }
        });
        holder.vLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.typeChild == 0) {
                    if (data.helpList0 != null && data.helpList0.size() > 1) {
                        AiyouUtils.openWebUrl(mActivity, "https://web.example:18811/web_app/webApp/view/" +
                                "travelHelp/travel-help-detail.html?pageFrom=indexPage&appFrom=android&recId=" + data.helpList0.get(1).recId);
                    }
                } else if (data.typeChild == 1) {
                    if (data.helpList1 != null && data.helpList1.size() > 1) {
                        AiyouUtils.openWebUrl(mActivity, "https://web.example:18811/web_app/webApp/view/" +
                                "travelHelp/travel-help-detail.html?pageFrom=indexPage&appFrom=android&recId=" + data.helpList1.get(1).recId);
                    }
                }
            }
        });
    }


    //type 类型  holder 本体
    private void setBtn(int type, HolderHelp holder) {
        // The selected tab's title gets the dark colour and the other tab's title the grey one.
        if (holder == null)
            return;
        int gray = ContextCompat.getColor(mActivity, R.color.aiyou_text_color_gray_999999);
        int black = ContextCompat.getColor(mActivity, R.color.aiyou_text_color_gray_333333);
        holder.vTitle1.setTextColor(type == 0 ? black : gray);
        holder.vTitle2.setTextColor(type == 1 ? black : gray);
        // GONE marks a tab whose list is null, and it is kept. Otherwise the underline is VISIBLE
        // for the selected tab and INVISIBLE, still taking up space, for the other.
        if (holder.vLine1.getVisibility() != View.GONE) {
            holder.vLine1.setVisibility(type == 0 ? View.VISIBLE : View.INVISIBLE);
            holder.vLine3.setVisibility(type == 0 ? View.VISIBLE : View.INVISIBLE);
        }
        if (holder.vLine2.getVisibility() != View.GONE) {
            holder.vLine2.setVisibility(type == 1 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Fills up to two slots from the list. A null list returns at once, and a slot with no entry
     * keeps what it showed before.
     */
    private void setData(HolderHelp holder, ArrayList<Traveler2HomeHelpInfo.DataList> dataLists) {
        if (holder == null || dataLists == null)
            return;
        if (dataLists.size() > 0) {
            final Traveler2HomeHelpInfo.DataList dataList = dataLists.get(0);
            holder.vContent1.setText("       " + Utils.setText(dataList.mutualTitle));
            x.image().bind(holder.vIco1, dataList.creatorUrl, Utils.getXimageOptionCircular());
            // The image is bound only when the entry has at least one picture, using the first
            // picture's url.
            if (dataList.mutualPicVoList != null && dataList.mutualPicVoList.size() > 0) {
                x.image().bind(holder.vImage1, dataList.mutualPicVoList.get(0).url, Utils.getXimageOption_240());
            }
            // Tapping the avatar opens the creator's profile by createId.
            holder.vIco1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AiyouUtils.openMeInfo(mActivity, dataList.createId + "");
                }
            });
        }
        if (dataLists.size() > 1) {
            final Traveler2HomeHelpInfo.DataList dataList = dataLists.get(1);
            holder.vContent2.setText("       " + Utils.setText(dataList.mutualTitle));
            x.image().bind(holder.vIco2, dataList.creatorUrl, Utils.getXimageOptionCircular());
            if (dataList.mutualPicVoList != null && dataList.mutualPicVoList.size() > 0) {
                x.image().bind(holder.vImage2, dataList.mutualPicVoList.get(0).url, Utils.getXimageOption_240());
            }
            holder.vIco2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AiyouUtils.openMeInfo(mActivity, dataList.createId + "");
                }
            });
        }
    }


    /**
     * Binds the travel-together row: a title, a header that opens the full list, and a ticker in
     * vItemLayout that shows one entry at a time.
     */
    private View getTogetherView(int position, View convertView) {
        // 1.缓存 xml ->view holder.  快
        HolderTogether holder;
        final Traveler2HomInfo.Data data = mDataList.get(position);
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.traveler2_home_item_together, null);
            holder = new HolderTogether(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HolderTogether) convertView.getTag();
        }
        // The ticker views and their animation loop are rebuilt whenever the row is bound to a
        // different together list; the loop of the previous list stops at its next step.
        if (holder.mTogether != data.together) {
            // The comparison is by reference. A new list object with the same entries still
            // rebuilds the ticker, while changes made inside the same list object are not picked
            // up.
            holder.mTogether = data.together;
            holder.vItemLayout.removeAllViews();
            ArrayList<View> views = setTogetherItem(data.together, holder.vItemLayout);
            startRun(views, holder.vItemLayout);
        }

        // 3.设置数据
        if (!TextUtils.isEmpty(data.title)) {
            holder.vTitle.setText(data.title);
        }

        // A level-0 destination sends an empty code and other levels send the code as a string.
        // Without destination info the tap is ignored.
        holder.vTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mFragment.mDestinationInfo != null){
                    String code = mFragment.mDestinationInfo.destinationCode+"";
                    if(mFragment.mDestinationInfo.destinationLevel == 0){
                        code = "";
                    }
                    Traveler2TogetherListActivity.startActivity(mActivity, code);
                }
            }
        });
        return convertView;
    }

    // 执行动画
    private void startRun(final ArrayList<View> views, final RelativeLayout vItemLayout) {
        // Schedules the next ticker step 3 s later. Nothing is scheduled with fewer than two
        // views, without a layout, or once the fragment reports isFinish; that flag is checked
        // again before every step is queued.
        if (views != null && views.size() >= 2 && vItemLayout != null && !mFragment.isFinish) {
            vItemLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Each step leaves just the most recently added child. It then appends the
                    // next view from the list and slides the old child up and the new one in from
                    // below. The chain then schedules itself again. An emptied layout, or one now
                    // showing another list's items, ends the chain.
                    if (vItemLayout.getChildCount() > 0 && views.contains(vItemLayout.getChildAt(0))) {
                        // Trims the layout to its last child, the view that came in at the
                        // previous step; the earlier view finished sliding out long before.
                        while (vItemLayout.getChildCount() >= 2) {
                            vItemLayout.removeViewAt(0);
                        }
                        View childAt = vItemLayout.getChildAt(0);
                        // The tag is the item's index from setTogetherItem. With 3 views, tag 0
                        // picks views[1], and tag 2 fails 3 < 3 and wraps around to views[0].
                        int tag = (int) childAt.getTag();
                        int height = (int) (Utils.getScreenWidth(mActivity) * 0.11f);
                        View view;
                        if (tag + 1 < views.size()) {
                            view = views.get(tag + 1);
                        } else {
                            view = views.get(0);
                        }
                        // The incoming view starts one row height below, 11% of the screen width
                        // (118 px on a 1080 px screen), so that it slides up into place.
                        view.setTranslationY(height);
                        vItemLayout.addView(view);
                        // Both animations last 500 ms: the old child moves from 0 to -height and
                        // the new one from +height to 0.
                        if (vItemLayout.getChildCount() == 2) {
                            int durationEachFrame = 500;
                            ObjectAnimator.ofFloat(vItemLayout.getChildAt(0), "translationY", 0, -height).setDuration(durationEachFrame).start();
                            ObjectAnimator.ofFloat(vItemLayout.getChildAt(1), "translationY", height, 0).setDuration(durationEachFrame).start();
                        }
                        // Recursion through postDelayed rather than a loop: each step queues the
                        // next one, and the checks at the top of startRun and of run decide
                        // whether the chain goes on.
                        startRun(views, vItemLayout);
                    }
                }
            }, 3 * 1000);
        }
    }

    // 设置item
    private ArrayList<View> setTogetherItem(final ArrayList<Traveler2HomeTogetherInfo.DataList> together, RelativeLayout vItemLayout) {
        // Builds one view per together entry and returns them in list order. Null or empty input
        // gives an empty list, and startRun then does nothing.
        ArrayList<View> views = new ArrayList<>();
        if (together == null || together.size() == 0)
            return views;
        int height = (int) (Utils.getScreenWidth(mActivity) * 0.11f);
        for (int i = 0; i < together.size(); i++) {
            final View inflate = View.inflate(mActivity, R.layout.traveler2_home_item_together_item, null);

            TextView vContent = (TextView) inflate.findViewById(R.id.traveler2_home_item_together_content);
            ImageView vIco = (ImageView) inflate.findViewById(R.id.traveler2_home_item_together_item_ico);
            ImageView vSex = (ImageView) inflate.findViewById(R.id.traveler2_home_item_together_item_sex);

            final Traveler2HomeTogetherInfo.DataList dataList = together.get(i);
            vContent.setText(Utils.setText(dataList.title));
            if (dataList.userInfo != null) {

                x.image().bind(vIco, dataList.userInfo.portraitImg, Utils.getXimageOptionCircular());
                // Gender "1" gets the male icon and any other value the female one; tapping the
                // avatar opens the user's profile.
                vSex.setImageResource(TextUtils.equals("1", dataList.userInfo.gender) ? R.mipmap.traveler2_home_sex_man : R.mipmap.traveler2_home_sex_woman);
                vIco.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AiyouUtils.openMeInfo(mActivity, dataList.userInfo.userId + "");
                    }
                });
            }
            // The tag stores the index that startRun and the click handler use to find the entry.
            inflate.setTag(i);
            // Only the first view is added to the layout; the rest wait one row height down until
            // startRun adds them.
            if (i > 0) {
                inflate.setTranslationY(height);
            } else {
                vItemLayout.addView(inflate);
            }
            // The click reads the tag back and checks it against the list size before opening the
            // detail page by detailId.
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (int) inflate.getTag();
                    LogUtils.d("setTogetherItem:" + tag);
                    if (together.size() > tag) {
                        Traveler2HomeTogetherInfo.DataList detail = together.get(tag);
                        // 结伴游玩h5
                        String url = "https://web.example:18811/web_app/webApp/view/tripTogether/trip-together-detail.html?pageFrom=openUrl&appFrom=android&detailId=" + detail.detailId;
                        AiyouUtils.openWebUrl(mActivity, url);
                    }
                }
            });
            views.add(inflate);
        }
        return views;
    }

    /**
     * Binds the latest-uploads carousel. Unlike the other carousels, its page adapter and list are
     * created once per inflated view and kept in the holder. Each bind replaces the list's
     * contents and notifies the adapter.
     */
    private View getNewView(int position, View convertView) {
        // 1.缓存 xml ->view holder.  快
        HolderNew holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.traveler2_home_item_new, null);
            holder = new HolderNew(convertView);
            holder.superList = new ArrayList<>();
            holder.mPageAdapter = new Traveler2HomeNewPageAdapter(mActivity, holder.superList);
            holder.vViewPager.setAdapter(holder.mPageAdapter);
            // Same overlap as the tourist row: a page margin of minus 7.5% of the screen width,
            // with one page kept off-screen on each side.
            int margin = (int) (Utils.getScreenWidth(mActivity) * 0.075f);
            holder.vViewPager.setPageMargin(-margin);
            holder.vViewPager.setOffscreenPageLimit(1);


            convertView.setTag(holder);
        } else {
            holder = (HolderNew) convertView.getTag();
        }
        final Traveler2HomInfo.Data data = mDataList.get(position);
        // A null newData leaves the pages from the view's previous binding. newData.superList must
        // not be null, since ArrayList.addAll throws on null.
        if (data.newData != null) {
            holder.superList.clear();
            holder.superList.addAll(data.newData.superList);
            holder.mPageAdapter.notifyDataSetChanged();
        }
        // An empty title hides the title view instead of leaving old text showing.
        if (TextUtils.isEmpty(data.title)) {
            holder.vTitle.setVisibility(View.GONE);
        } else {
            holder.vTitle.setVisibility(View.VISIBLE);
            holder.vTitle.setText(data.title);
        }
        return convertView;
    }

    /**
     * Inflates the footer row; there is nothing to bind.
     */
    private View getBottomView(int position, View convertView) {
        // 1.缓存 xml ->view holder.  快
        HolderBottom holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.traveler2_home_item_bottom, null);
            holder = new HolderBottom(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HolderBottom) convertView.getTag();
        }

        return convertView;
    }

    /**
     * Holds no views; the bottom row still stores it as its tag like the other rows.
     */
    private static class HolderBottom {
        public HolderBottom(View convertView) {
        }
    }

    /**
     * Finds the praise row's buttons, vote icons, count texts and two ProgressColumn bars once per
     * inflated view.
     */
    private static class HolderPraise {
        private final ImageView vPriseImage;
        private final ImageView vPriseVideo;
        private final TextView vCountImage;
        private final TextView vCountVideo;
        private final View vBtnVideo;
        private final View vBtnImage;
        private final ProgressColumn mProgressImage;
        private final ProgressColumn mProgressVideo;

        public HolderPraise(View convertView) {
            vBtnVideo = convertView.findViewById(R.id.traveler2_praise_btn_video);
            vBtnImage = convertView.findViewById(R.id.traveler2_praise_btn_image);
            vPriseVideo = (ImageView) convertView.findViewById(R.id.traveler2_praise_support_video);
            vPriseImage = (ImageView) convertView.findViewById(R.id.traveler2_praise_support_image);
            vCountImage = (TextView) convertView.findViewById(R.id.traveler2_praise_image_people);
            vCountVideo = (TextView) convertView.findViewById(R.id.traveler2_praise_video_people);
            mProgressImage = (ProgressColumn) convertView.findViewById(R.id.traveler2_praise_progress_image);
            mProgressVideo = (ProgressColumn) convertView.findViewById(R.id.traveler2_praise_progress_video);
        }
    }

    // 展示视图
    private static class HolderRecycler {
        private RecyclerView recyclerView;
        private TextView vTitle;
        private TextView vDescribe;
        private TextView vBtnAll;
        private View vBtnArrow;
        /**
         * The whole header is the tap target that getRecyclerView sets.
         */
        private View vTitleLayout;
        private ImageView vSeason;

        public HolderRecycler(View convertView) {
            vTitleLayout = convertView.findViewById(R.id.traveler2_home_item_recycler_title_layout);
            recyclerView = (RecyclerView) convertView.findViewById(R.id.traveler2_home_item_recycler_view);
            vTitle = (TextView) convertView.findViewById(R.id.traveler2_home_item_recycler_title);
            vDescribe = (TextView) convertView.findViewById(R.id.traveler2_home_item_recycler_describe);
            vBtnAll = (TextView) convertView.findViewById(R.id.traveler2_home_item_recycler_all);
            vSeason = (ImageView) convertView.findViewById(R.id.traveler2_home_item_recycler_season);
            vBtnArrow = convertView.findViewById(R.id.traveler2_home_item_recycler_all_0);
        }
    }

    // 展示视图2
    private static class HolderImage {
        private final ImageView vImage;

        public HolderImage(View convertView) {
            vImage = (ImageView) convertView.findViewById(R.id.traveler2_home_item_image_local);
        }
    }

    /**
     * Caches the article row's views. vContentLayout opens the detail screen and vTitleLayout is
     * the section header.
     */
    private static class HolderText {
        private final View vContentLayout;
        private final TextView vSay;
        private final TextView vName;
        private final TextView vPraise;
        private final TextView vComment;
        private final ImageView vIco;
        private final ImageView vSex;
        private final ImageView vGrade;
        private final View vTitleLayout;

        public HolderText(View convertView) {
            vTitleLayout = convertView.findViewById(R.id.traveler2_home_item_text_title_layout);
            vContentLayout = convertView.findViewById(R.id.traveler2_home_item_text_layout);
            vSay = (TextView) convertView.findViewById(R.id.traveler2_home_item_text_say);
            vName = (TextView) convertView.findViewById(R.id.traveler2_home_item_text_name);
            vPraise = (TextView) convertView.findViewById(R.id.traveler2_home_item_text_praise);
            vComment = (TextView) convertView.findViewById(R.id.traveler2_home_item_text_comment);
            vIco = (ImageView) convertView.findViewById(R.id.traveler2_home_item_text_ico);
            vSex = (ImageView) convertView.findViewById(R.id.traveler2_home_item_text_sex);
            vGrade = (ImageView) convertView.findViewById(R.id.traveler2_home_item_text_grade);
        }
    }

    /**
     * An inner class rather than a static one, because its Handler reads mFragment.isFinish. Each
     * holder owns one Handler that advances its ViewPager.
     */
    private class HolderChoice {
        private ViewPager vViewPager;
        private Handler mHandler;

        public HolderChoice(View convertView) {
            vViewPager = (ViewPager) convertView.findViewById(R.id.traveler2_home_item_choice_viewPager);
            // 每3秒自动翻到下一页，到末页后回到第一页
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Clearing first leaves at most one queued step, even if another message was
                    // sent while this one was waiting.
                    mHandler.removeMessages(0);
                    super.handleMessage(msg);
                    int currentItem = vViewPager.getCurrentItem();
                    // The page count stored by getChoiceView. With 4 pages and page 3 showing, 4 <
                    // 4 fails and the pager scrolls smoothly back to page 0.
                    int childCount = (int) vViewPager.getTag();
                    if (currentItem + 1 < childCount) {
                        vViewPager.setCurrentItem(currentItem + 1, true);
                    } else {
                        vViewPager.setCurrentItem(0, true);
                    }
                    // Once the fragment is finishing, no further step is queued, which ends the
                    // cycle.
                    if (!mFragment.isFinish) {
                        mHandler.sendEmptyMessageDelayed(0, 3000);
                    }
                }
            };
        }

    }

    /**
     * Caches the tourist carousel and its title text.
     */
    private static class HolderTourist {
        private ViewPager vViewPager;
        private final TextView vAddress;

        public HolderTourist(View convertView) {
            vViewPager = (ViewPager) convertView.findViewById(R.id.traveler2_home_item_tourist_viewPager);
            vAddress = (TextView) convertView.findViewById(R.id.traveler2_home_item_tourist_title);
        }
    }

    /**
     * Caches the ticker layout and the header views.
     */
    private static class HolderTogether {
        private final RelativeLayout vItemLayout;
        private final TextView vTitle;
        private final View vTitleLayout;
        /**
         * The list the ticker was last built from, null until the first bind; getTogetherView
         * compares against it by reference to decide whether to rebuild.
         */
        private ArrayList<Traveler2HomeTogetherInfo.DataList> mTogether;

        public HolderTogether(View convertView) {
            vTitleLayout = convertView.findViewById(R.id.traveler2_home_item_together_title_layout);
            vItemLayout = (RelativeLayout) convertView.findViewById(R.id.traveler2_home_item_together_item_layout);
            vTitle = (TextView) convertView.findViewById(R.id.traveler2_home_item_together_title);
        }

    }

    /**
     * Caches both tabs' titles and underlines, both entry slots (layout, text, image and avatar),
     * the icon strip and the arrow. vLine1 and vLine3 go with the first tab and vLine2 with the
     * second.
     */
    private static class HolderHelp {
        private final TextView vTitle1;
        private final TextView vTitle2;
        private final View vLine3;
        private final TextView vContent1;
        private final TextView vContent2;
        private final View vArrow;
        private final View vLine1;
        private final View vLine2;
        private final ImageView vImage1;
        private final ImageView vImage2;
        private final ImageView vIco1;
        private final ImageView vIco2;
        private final View vLayout1;
        private final View vLayout2;
        private RelativeLayout vIcoLayout;

        public HolderHelp(View convertView) {
            vIcoLayout = (RelativeLayout) convertView.findViewById(R.id.traveler2_home_item_help_ico_layout);
            vLine1 = convertView.findViewById(R.id.traveler2_home_item_help_title_line_1);
            vLine3 = convertView.findViewById(R.id.traveler2_home_item_help_title_line_3);
            vLine2 = convertView.findViewById(R.id.traveler2_home_item_help_title_line_2);
            vTitle1 = (TextView) convertView.findViewById(R.id.traveler2_home_item_help_title_1);
            vTitle2 = (TextView) convertView.findViewById(R.id.traveler2_home_item_help_title_2);
            vContent1 = (TextView) convertView.findViewById(R.id.traveler2_home_item_help_content_1);
            vContent2 = (TextView) convertView.findViewById(R.id.traveler2_home_item_help_content_2);
            vImage1 = (ImageView) convertView.findViewById(R.id.traveler2_home_item_help_image_1);
            vImage2 = (ImageView) convertView.findViewById(R.id.traveler2_home_item_help_image_2);
            vIco1 = (ImageView) convertView.findViewById(R.id.traveler2_home_item_help_ico_1);
            vIco2 = (ImageView) convertView.findViewById(R.id.traveler2_home_item_help_ico_2);
            vLayout1 = convertView.findViewById(R.id.traveler2_home_item_help_layout_1);
            vLayout2 = convertView.findViewById(R.id.traveler2_home_item_help_layout_2);
            vArrow = convertView.findViewById(R.id.traveler2_home_item_help_all_1);
        }

    }

    /**
     * Besides the views, owns the page list and adapter that getNewView creates, so they live as
     * long as the recycled row view does.
     */
    private static class HolderNew {
        public ArrayList<Traveler2HomeNewInfo.SuperList> superList;
        public Traveler2HomeNewPageAdapter mPageAdapter;
        private ViewPager vViewPager;
        private TextView vTitle;

        public HolderNew(View convertView) {
            vViewPager = (ViewPager) convertView.findViewById(R.id.traveler2_home_item_new_viewPager);
            vTitle = (TextView) convertView.findViewById(R.id.traveler2_home_item_new_title);
        }

    }

    // 旅人问答
    private class HolderNumber {
        /**
         * vDectination0 and vDectination1 show the coarser and the exact destination names;
         * vDectination2 only gets the shared click handler.
         */
        private TextView vDectination0;
        private TextView vDectination1;
        private TextView vCount;
        private TextView vAddress;
        private View vNoList;
        private LinearLayout vBtnLayout;
        private View vDectination2;

        public HolderNumber(View convertView) {
            vDectination0 = (TextView) convertView.findViewById(R.id.traveler2_home_item_number_destination_0);
            vDectination1 = (TextView) convertView.findViewById(R.id.traveler2_home_item_number_destination_1);
            vDectination2 = convertView.findViewById(R.id.traveler2_home_item_number_destination_2);
            vCount = (TextView) convertView.findViewById(R.id.traveler2_home_item_number_count);
            vAddress = (TextView) convertView.findViewById(R.id.traveler2_home_item_number_address);
            vNoList = convertView.findViewById(R.id.traveler2_home_item_number_nolist);
            // The no-list prompt starts hidden, and getNumberView shows it for a zero count. Its
            // click, set once here, calls mFragment.publish, which is why HolderNumber is an inner
            // class.
            vNoList.setVisibility(View.GONE);
            vNoList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFragment.publish();
                }
            });
            // Each child of this layout is wired in getNumberView to open the article screen with
            // its index.
            vBtnLayout = (LinearLayout) convertView.findViewById(R.id.traveler2_home_item_number_btn_layout);

        }
    }

    /**
     * Callback for taps on the number row's first destination label, registered through
     * setOnClickProvinceTextListener.
     */
    public interface OnClickProvinceTextListener {
        void onClickProvinceText();
    }
}
