/*
 * Binds a home feed made of mixed sections. Each Traveler2HomInfo.Data entry's type chooses which
 * holder onCreateViewHolder inflates, and onBindViewHolder passes that holder to a per-section
 * bind method that reads the same Data entry. Most click handlers build intents or web pages from
 * the hosting activity's mDestinationInfo. The number and praise sections fall back to code 100000
 * and level 0 when it is null, while the other handlers do nothing in that case. Praise counts and
 * the selected help tab are written back into the shared Data objects, so a later rebind of the
 * same position shows them. The choice pager and the together ticker run on timers, and both stop
 * once mActivity.isFinish is true.
 */
package com.pelvobex.traveler2.adapter;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.activity.Traveler2Article;
import com.pelvobex.traveler2.activity.Traveler2HomeRec;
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
 * Rows are dispatched by Data.type, and onCreateViewHolder builds holders for the Type_ codes 0 to
 * 10. Codes 11 to 16 also appear as typeChild values that getRecyclerView (11 to 15) and
 * getTextView (16) test as plain literals. The Sort_ codes are a separate numbering: for example
 * Type_image is 3 while Sort_image is 4, so the two sets must not be mixed.
 */
public class Traveler2HomeAdapterRec extends RecyclerView.Adapter<Traveler2HomeAdapterRec.BaseViewHolder> {

    // 综合积分
    public static final int Type_number = 0;
    // 点赞
    public static final int Type_praise = 1;
    // 文章型泳道
    public static final int Type_recyeler = 2;
    // 图片
    public static final int Type_image = 3;
    // 心得分享
    public static final int Type_text = 4;
    // 精品推荐
    public static final int Type_choice = 5;
    // 旅客感悟
    public static final int Type_tourist = 6;
    //  也想一起去
    public static final int Type_together = 7;
    //  互助
    public static final int Type_help = 8;
    //  旅度面对面
    public static final int Type_new = 9;
    // 底部提示
    public static final int Type_bottom = 10;
    // 文章型泳道 必玩景点
    public static final int Type_recyeler_play = 11;
    // 文章型泳道 必吃美食
    public static final int Type_recyeler_eat = 12;
    // 文章型泳道 亲子优选
    public static final int Type_recyeler_son = 13;
    // 文章型泳道 当季游玩推荐
    public static final int Type_recyeler_season = 14;
    // 文章型泳道 新晋景点
    public static final int Type_recyeler_new = 15;

    // 心得标题显示2
    public static final int Type_show_title_0 = 17;
    // 心得标题显示1
    public static final int Type_show_title_1 = 16;

    // 相关攻略标题显示1
    public static final int Type_new_title_1 = 18;
    // 相关攻略标题显示2
    public static final int Type_new_title_0 = 19;


    // 综合积分泳道排序
    public static final int Sort_number = 0;
    // 点赞泳道排序
    public static final int Sort_praise = 1;
    // 必玩景点泳道排序
    public static final int Sort_recyeler_play = 2;
    // 美食泳道排序
    public static final int Sort_recyeler_eat = 3;
    // 图片排序
    public static final int Sort_image = 4;
    // 心得标题显示1排序
    public static final int Sort_text0 = 5;
    // 心得标题显示2排序
    public static final int Sort_text1 = 6;
    // 亲子优选
    public static final int Sort_recyeler_son = 7;
    // 当季推荐
    public static final int Sort_recyeler_season = 8;
    // 精品推荐
    public static final int Sort_choice = 9;
    // 旅客感悟
    public static final int Sort_tourist = 10;
    //  也想一起去
    public static final int Sort_together = 11;
    //  互助
    public static final int Sort_help = 12;
    // 新晋景点泳道排序
    public static final int Sort_recyeler_new = 13;
    // 旅度面对面
    public static final int Sort_new = 14;
    // 底部提示
    public static final int Sort_bottom = 15;
    // 全部类型
    public static final int All_type = 11;

    // 互助标记
    public ArrayList<Traveler2HomeHelpInfo.DataList> mHelpIcoList;

    /**
     * The hosting screen. It is the Context for inflation and intents, and the source of
     * mDestinationInfo, isFinish and navigation helpers such as gotoClassifyList and publish.
     */
    private Traveler2HomeRec mActivity;
    /**
     * Holds one entry per feed row, so adapter position i is index i here. The list is held by
     * reference, so changes the activity makes to it show up on the next count or bind.
     */
    private ArrayList<Traveler2HomInfo.Data> mDataList;

    public Traveler2HomeAdapterRec(Traveler2HomeRec activity, ArrayList<Traveler2HomInfo.Data> mDataList) {
        this.mActivity = activity;
        this.mDataList = mDataList;
    }

    @Override
    public long getItemId(int position) {
        // The adapter position is used as the id, so a row's id changes whenever rows are inserted
        // or removed before it.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, which also keeps getItemViewType and onBindViewHolder from
        // ever being called against it.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is Data.type exactly as received, so it must be one of the codes
        // onCreateViewHolder handles.
        return mDataList.get(position).type;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int type) {

        BaseViewHolder holder = null;
        switch (type) {
            case Type_number:

                holder = new HolderNumber(View.inflate(mActivity, R.layout.traveler2_home_item_number, null));
                break;
            case Type_praise:

                holder = new HolderPraise(View.inflate(mActivity, R.layout.traveler2_home_item_praise, null));
                break;
            case Type_recyeler:

                holder = new HolderRecycler(View.inflate(mActivity, R.layout.traveler2_home_item_recycler, null));
                break;
            case Type_image:

                holder = new HolderImage(View.inflate(mActivity, R.layout.traveler2_home_item_image, null));
                break;
            case Type_text:

                holder = new HolderText(View.inflate(mActivity, R.layout.traveler2_home_item_text, null));
                break;
            case Type_choice:

                holder = new HolderChoice(View.inflate(mActivity, R.layout.traveler2_home_item_choice, null));
                break;
            case Type_tourist:

                holder = new HolderTourist(View.inflate(mActivity, R.layout.traveler2_home_item_tourist, null));
                break;
            case Type_together:

                holder = new HolderTogether(View.inflate(mActivity, R.layout.traveler2_home_item_together, null));
                break;
            case Type_help:

                holder = new HolderHelp(View.inflate(mActivity, R.layout.traveler2_home_item_help, null));
                break;
            case Type_new:

                holder = new HolderNew(View.inflate(mActivity, R.layout.traveler2_home_item_new, null));
                break;
            case Type_bottom:

                holder = new HolderBottom(View.inflate(mActivity, R.layout.traveler2_home_item_bottom, null));
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
        // Dispatch is by holder class rather than by view type, so each holder is always bound by
        // the method written for its layout. The holder classes are unrelated siblings, so the
        // order of these checks does not matter.
        if (baseViewHolder instanceof HolderNumber) {
            HolderNumber holder = (HolderNumber) baseViewHolder;
            getNumberView(holder, position);
        } else if (baseViewHolder instanceof HolderPraise) {
            HolderPraise holder = (HolderPraise) baseViewHolder;
            getPraiseView(holder, position);
        } else if (baseViewHolder instanceof HolderRecycler) {
            HolderRecycler holder = (HolderRecycler) baseViewHolder;
            getRecyclerView(holder, position);
        } else if (baseViewHolder instanceof HolderImage) {
            HolderImage holder = (HolderImage) baseViewHolder;
            getImageView(holder, position);
        } else if (baseViewHolder instanceof HolderText) {
            HolderText holder = (HolderText) baseViewHolder;
            getTextView(holder, position);
        } else if (baseViewHolder instanceof HolderChoice) {
            HolderChoice holder = (HolderChoice) baseViewHolder;
            getChoiceView(holder, position);
        } else if (baseViewHolder instanceof HolderTourist) {
            HolderTourist holder = (HolderTourist) baseViewHolder;
            getTouristView(holder, position);
        } else if (baseViewHolder instanceof HolderTogether) {
            HolderTogether holder = (HolderTogether) baseViewHolder;
            getTogetherView(holder, position);
        } else if (baseViewHolder instanceof HolderHelp) {
            HolderHelp holder = (HolderHelp) baseViewHolder;
            getHelpView(holder, position);
        } else if (baseViewHolder instanceof HolderNew) {
            HolderNew holder = (HolderNew) baseViewHolder;
            getNewView(holder, position);
        } else if (baseViewHolder instanceof HolderBottom) {
            HolderBottom holder = (HolderBottom) baseViewHolder;
            getBottomView(holder, position);
        }
    }

    /**
     * A recycled choice row stops its auto-play; binding it again starts it. The listener sits on
     * the RecyclerView because the swipe wrapper also hands its own header holders to
     * onViewRecycled.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // setRecyclerListener keeps a single listener per RecyclerView, so this replaces any
        // listener set earlier on the same view.
        recyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                if (holder instanceof HolderChoice) {
                    ((HolderChoice) holder).mHandler.removeMessages(0);
                }
            }
        });
    }

    /**
     * 综合积分
     *
     * @param holder
     * @param position
     */

    private void getNumberView(HolderNumber holder, int position) {
        // Binds the score row. The empty-state view is shown only when data.count is exactly 0.
        // When destinationInfo is null, all destination text is left as an earlier bind set it.
        Traveler2HomInfo.Data data = mDataList.get(position);

        // 监听
        HomeItemCountOnClick onClick = new HomeItemCountOnClick(mActivity);
        // The same HomeItemCountOnClick instance is set on all three destination views, so one
        // handler receives each of their clicks.
        holder.vDectination0.setOnClickListener(onClick);
        holder.vDectination1.setOnClickListener(onClick);
        holder.vDectination2.setOnClickListener(onClick);

        // 赋值
        holder.vNoList.setVisibility(data.count != 0 ? View.GONE : View.VISIBLE);
        holder.vCount.setText(Utils.setText(data.count + ""));

        // 目的地
        if (data.destinationInfo != null) {

            Traveler2SearchInfo.List info = data.destinationInfo;
            String name1 = "";

            // Picks the parent area name from the destination level, taking the first non-empty
            // name. Level 1 uses the country, and level 2 uses the province or else the country.
            // Any other level, including 0, tries city, then province, then country. For example,
            // level 3 with an empty cityName and a provinceName set shows the province. If all the
            // names it checks are empty, name1 stays empty.
            if (info.destinationLevel == 1) {
                if (!TextUtils.isEmpty(info.countryName)) {
                    name1 = info.countryName;
                }
            } else if (info.destinationLevel == 2) {
                if (!TextUtils.isEmpty(info.provinceName)) {
                    name1 = info.provinceName;
                } else {
                    if (!TextUtils.isEmpty(info.countryName)) {
                        name1 = info.countryName;
                    }
                }
            } else {
                if (!TextUtils.isEmpty(info.cityName)) {
                    name1 = info.cityName;
                } else {
                    if (!TextUtils.isEmpty(info.provinceName)) {
                        name1 = info.provinceName;
                    } else {
                        if (!TextUtils.isEmpty(info.countryName)) {
                            name1 = info.countryName;
                        }
                    }
                }
            }


            holder.vAddress.setText("“" + info.destinationName + "”的首篇旅咖说就是出自您之手啦!");
            holder.vDectination0.setText(name1);
            // Level 0 hides the parent area name. Level 0 is also the value the buttons below send
            // when no destination is set.
            holder.vDectination0.setVisibility(info.destinationLevel == 0 ? View.GONE : View.VISIBLE);
            holder.vDectination1.setText(Utils.setText(info.destinationName));
        }

        // 按钮栏各子项点击进入文章列表，子项序号作为类型传入
        for (int i = 0; i < holder.vBtnLayout.getChildCount(); i++) {
            // finalI copies the loop index so each listener keeps its own value. The child's
            // position in vBtnLayout is sent as the type extra, so reordering the layout's
            // children changes which article list each button opens.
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
                        default:
                            break;
                    }

                    LogUtils.d("getChildAt:" + finalI);
                    Intent intent = new Intent(mActivity, Traveler2Article.class);
                    intent.putExtra("type", finalI);
                    // With no destination chosen, the article list opens with code 100000 and
                    // level 0, the same defaults the praise buttons use.
                    if (mActivity.mDestinationInfo != null) {
                        intent.putExtra("destinationCode", mActivity.mDestinationInfo.destinationCode);
                        intent.putExtra("destinationLevel", mActivity.mDestinationInfo.destinationLevel);
                    } else {
                        intent.putExtra("destinationCode", 100000);
                        intent.putExtra("destinationLevel", 0);
                    }
                    mActivity.startActivity(intent);
                }
            });

        }

    }

    /**
     * 点赞
     *
     * @param holder
     * @param position
     */
    private void getPraiseView(HolderPraise holder, int position) {
        // 监听
        holder.vBtnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image button sends class 2 and the video button below sends class 1. These
                // buttons use the extra name class, while the score row's buttons use type.
                Intent intent = new Intent(mActivity, Traveler2Article.class);
                intent.putExtra("class", 2);
                if (mActivity.mDestinationInfo != null) {
                    intent.putExtra("destinationCode", mActivity.mDestinationInfo.destinationCode);
                    intent.putExtra("destinationLevel", mActivity.mDestinationInfo.destinationLevel);
                } else {
                    intent.putExtra("destinationCode", 100000);
                    intent.putExtra("destinationLevel", 0);
                }
                mActivity.startActivity(intent);
            }
        });

        holder.vBtnVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, Traveler2Article.class);
                intent.putExtra("class", 1);
                if (mActivity.mDestinationInfo != null) {
                    intent.putExtra("destinationCode", mActivity.mDestinationInfo.destinationCode);
                    intent.putExtra("destinationLevel", mActivity.mDestinationInfo.destinationLevel);
                } else {
                    intent.putExtra("destinationCode", 100000);
                    intent.putExtra("destinationLevel", 0);
                }
                mActivity.startActivity(intent);
            }
        });

        // 赋值
        Traveler2HomInfo.Data data = mDataList.get(position);

        // 点赞数据
        final PraiseListener praiseListener = new PraiseListener(holder, data);
        // 点击点赞
        final ImageView vPriseImage = holder.vPriseImage;
        // One PraiseListener is made per bind and shared by both praise icons. It holds this
        // holder and this Data entry, and it re-enables both icons when a reply or a failure
        // arrives.
        holder.vPriseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is disabled before the request so repeated taps cannot queue several
                // praise requests. If the user is not logged in, it is enabled again at once and
                // the login screen opens instead.
                vPriseImage.setEnabled(false);
                if (AiyouUtils.isLogin()) {
                    // 点赞类型：1=图片；2=视频
                    ToNetTraveler2.getInstance().praiseSave(mActivity, 1, praiseListener);
                } else {
                    vPriseImage.setEnabled(true);
                    AiyouUtils.openLogin(mActivity);
                }
            }
        });

        // 图片和视频点赞各占总数的百分比
        if (data.countImage != -1 && data.countVideo != -1) {
            // Percentages come from float division truncated to int, so they may not add up to
            // 100: counts 1 and 2 give 33 and 66. When both counts are 0 the division gives NaN,
            // and the int cast turns that into 0 for both bars. A count of -1 on either side skips
            // this block and leaves the bars as they were.
            int countAll = data.countImage + data.countVideo;
            int image = (int) ((data.countImage * 100.0f) / countAll);
            int video = (int) ((data.countVideo * 100.0f) / countAll);

            holder.mProgressImage.setProgress(image);
            holder.mProgressVideo.setProgress(video);
        }


        // 点赞
        final ImageView vPriseVideo = holder.vPriseVideo;
        holder.vPriseVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the image praise above, but it sends praise type 2.
                vPriseVideo.setEnabled(false);
                if (AiyouUtils.isLogin()) {
                    ToNetTraveler2.getInstance().praiseSave(mActivity, 2, praiseListener);
                } else {
                    vPriseVideo.setEnabled(true);
                    AiyouUtils.openLogin(mActivity);
                }
            }
        });
        // 点赞个数，小于0时显示0
        holder.vCountImage.setText(data.countImage >= 0 ? data.countImage + "" : "0");
        // Negative counts, such as the -1 that skips the bars above, are displayed as 0 for both
        // the image and the video side.
        holder.vCountVideo.setText(data.countVideo >= 0 ? data.countVideo + "" : "0");

        // 是否点赞
        holder.vPriseVideo.setImageResource(data.praiseVideo == 1 ? R.drawable.traveler2_home_praise_video_press : R.drawable.traveler2_home_praise_video);
        // Only the value 1 counts as praised. Any other value, for both image and video, shows the
        // plain icon.
        holder.vPriseImage.setImageResource(data.praiseImage == 1 ? R.drawable.traveler2_home_praise_image_press : R.drawable.traveler2_home_praise_image);
    }

    /**
     * Handles the reply to a praise toggle for one praise row. It writes the new state into the
     * Data entry as well as into the holder's views, so a later rebind of that position shows the
     * same count and icon.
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
            // Both icons are enabled before the body is parsed, so they are usable again even if
            // parsing throws.
            holder.vPriseImage.setEnabled(true);
            holder.vPriseVideo.setEnabled(true);

            String json = response.get();
            LogUtils.d("savePraise:" + json);

            JSONObject jsonObject = new JSONObject(json);
            String retcode = jsonObject.optString("retcode");
            // Only retcode "0" changes anything. Any other code, or an isPraise value other than
            // Yes or No, leaves state and views unchanged and shows no message.
            if (TextUtils.equals("0", retcode)) {
                // getJSONObject and getString throw JSONException when data or isPraise is
                // missing. onSucceed declares that exception rather than catching it.
                String isPraise = jsonObject.getJSONObject("data").getString("isPraise"); // 是否点赞，No：不点赞，Yes：点赞

                if (TextUtils.equals(isPraise, "Yes")) {
                    Utils.toast(mActivity, "点赞成功");
                    // what selects the side: 1 updates the image count and icon, and any other
                    // value updates the video side. Yes adds one to the count and No takes one
                    // away, so a countImage of 4 becomes 5 on Yes and 3 on No.
                    if (what == 1) {
                        mData.praiseImage = 1;
                        mData.countImage++;
                        holder.vCountImage.setText(mData.countImage + "");
                        holder.vPriseImage.setImageResource(R.drawable.traveler2_home_praise_image_press);
                    } else {
                        mData.praiseVideo = 1;
                        mData.countVideo++;
                        holder.vCountVideo.setText(mData.countVideo + "");
                        holder.vPriseVideo.setImageResource(R.drawable.traveler2_home_praise_video_press);
                    }
                } else if (TextUtils.equals(isPraise, "No")) {
                    Utils.toast(mActivity, "点赞取消");
                    if (what == 1) {
                        mData.praiseImage = 0;
                        mData.countImage--;
                        holder.vCountImage.setText(mData.countImage + "");
                        holder.vPriseImage.setImageResource(R.drawable.traveler2_home_praise_image);
                    } else {
                        mData.praiseVideo = 0;
                        mData.countVideo--;
                        holder.vCountVideo.setText(mData.countVideo + "");
                        holder.vPriseVideo.setImageResource(R.drawable.traveler2_home_praise_video);
                    }
                }
            }

        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // On a network failure the counts and icons stay unchanged; only the two icons are
            // enabled again.
            Utils.toast(mActivity, "点赞失败,请稍后再试");
            holder.vPriseImage.setEnabled(true);
            holder.vPriseVideo.setEnabled(true);
        }
    }


    /**
     * 文章推荐
     *
     * @param holder
     * @param position
     */
    private void getRecyclerView(HolderRecycler holder, int position) {
        // Binds one horizontal article lane. A new LinearLayoutManager and
        // Traveler2HomeRecyclerAdapter are built from data.themeList on every bind, so the inner
        // list always shows the entry bound now, not one the recycled holder showed before.
        Traveler2HomInfo.Data data = mDataList.get(position);
        LinearLayoutManager mManager = new LinearLayoutManager(mActivity);
        mManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(mManager);

        // 适配器
        Traveler2HomeRecyclerAdapter mRecyclerAdapter = new Traveler2HomeRecyclerAdapter(mActivity, data.themeList);
        holder.recyclerView.setAdapter(mRecyclerAdapter);

        LogUtils.d("data.themeList:", data);

        // 标题和类型
        if (data.typeChild == 11) {
            // typeChild 11 to 15 selects the lane title. Only 14 shows the season badge, and only
            // 15 shows the description line. Any other value gets the same title as 11, but the
            // title click below does nothing for it.
            holder.vTitle.setText("必玩景点");
            holder.vDescribe.setVisibility(View.GONE);
            holder.vSeason.setVisibility(View.GONE);
        } else if (data.typeChild == 12) {
            holder.vTitle.setText("必吃美食");
            holder.vDescribe.setVisibility(View.GONE);
            holder.vSeason.setVisibility(View.GONE);
        } else if (data.typeChild == 13) {
            holder.vTitle.setText("亲子优选");
            holder.vDescribe.setVisibility(View.GONE);
            holder.vSeason.setVisibility(View.GONE);
        } else if (data.typeChild == 14) {
            holder.vTitle.setText("当季游玩推荐");
            holder.vDescribe.setVisibility(View.GONE);
            holder.vSeason.setVisibility(View.VISIBLE);

            // The badge follows the season string on the Data entry. A value other than the four
            // names sets no image here.
            String season = data.getSeason(); // 当季

            if (TextUtils.equals(season, "spring")) { // 春季
                holder.vSeason.setImageResource(R.mipmap.traveler2_home_season_1);
            } else if (TextUtils.equals(season, "summer")) { // 夏季
                holder.vSeason.setImageResource(R.mipmap.traveler2_home_season_2);
            } else if (TextUtils.equals(season, "autumn")) { // 秋季
                holder.vSeason.setImageResource(R.mipmap.traveler2_home_season_3);
            } else if (TextUtils.equals(season, "winter")) { // 冬季
                holder.vSeason.setImageResource(R.mipmap.traveler2_home_season_4);
            }

        } else if (data.typeChild == 15) {
            holder.vTitle.setText("新晋景点");
            holder.vDescribe.setVisibility(View.VISIBLE);
            holder.vSeason.setVisibility(View.GONE);
        } else {
            holder.vTitle.setText("必玩景点");
            holder.vDescribe.setVisibility(View.GONE);
            holder.vSeason.setVisibility(View.GONE);
        }

        // 全部点击
        holder.vTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // data.typeChild is read when the click happens. Types 11, 12, 13 and 15 open the
                // classified list by key. Type 14 opens the season list only when a destination
                // exists, passing AiyouUtils.getSeason() rather than the entry's own season, and
                // the level as a string.
                if (data.typeChild == 11) {
                    mActivity.gotoClassifyList("play");
                } else if (data.typeChild == 12) {
                    mActivity.gotoClassifyList("eat");
                } else if (data.typeChild == 13) {
                    mActivity.gotoClassifyList("son");
                } else if (data.typeChild == 14) {
                    if (mActivity.mDestinationInfo != null) {
                        Traveler2SeasonListActivity.startActivity(mActivity, AiyouUtils.getSeason(),
                                mActivity.mDestinationInfo.destinationCode,
                                mActivity.mDestinationInfo.destinationLevel + "");
                    }
                } else if (data.typeChild == 15) {
                    mActivity.gotoClassifyList("newly");
                }
            }
        });


    }

    /**
     * 图片
     *
     * @param holder
     * @param position
     */
    private void getImageView(HolderImage holder, int position) {
        // The image row has no data of its own; tapping it always opens the local classified list.
        holder.vImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.gotoClassifyList("local");

            }
        });
    }

    /**
     * 心得分享
     *
     * @param holder
     * @param position
     */

    private void getTextView(HolderText holder, int position) {
        // Binds a single shared-experience card from the first themeList entry. The section header
        // is shown only for typeChild 16, and tapping it opens the cheats list.
        Traveler2HomInfo.Data data = mDataList.get(position);

        holder.vTitleLayout.setVisibility(data.typeChild == 16 ? View.VISIBLE : View.GONE);
        holder.vTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.gotoClassifyList("cheats");
            }
        });

        // 数据
        if (data.themeList == null || data.themeList.size() <= 0) {
            // Returns before any content text or the content click handler is set, so an empty or
            // null themeList leaves the card's content views untouched.
            return;
        }
        final Traveler2ThemeInfo.DataList dataList = data.themeList.get(0);

        holder.vPraise.setText(AiyouUtils.getNumberUnit(dataList.praiseCount)); //点赞个数
        holder.vComment.setText(AiyouUtils.getNumberUnit(dataList.leaveCount)); //留言个数
        holder.vSay.setText(Utils.setText(dataList.title)); // 标题

        // Name, avatar, sex and grade icons are set only when userInfo exists. Sex "MALE" shows
        // the man icon and anything else the woman icon. Grade maps COMMON, SILVER, GOLD and
        // SENIOR to icons 1 to 4, and any other value to icon 1.
        if (dataList.userInfo != null) {
            holder.vName.setText(AiyouUtils.getRemarkName(dataList.userInfo.userId + "", dataList.userInfo.nickName)); // 发表人姓名

            // 图片
            x.image().bind(holder.vIco, dataList.userInfo.headPic, Utils.getXimageOptionCircular());

            // 性别
            holder.vSex.setImageResource(TextUtils.equals("MALE", dataList.userInfo.sex) ? R.mipmap.traveler2_home_sex_man : R.mipmap.traveler2_home_sex_woman);

            // 等级
            holder.vGrade.setImageResource(TextUtils.equals("COMMON", dataList.userInfo.grade) ? R.mipmap.traveler2_home_grade_1 :
                    TextUtils.equals("SILVER", dataList.userInfo.grade) ? R.mipmap.traveler2_home_grade_2 :
                            TextUtils.equals("GOLD", dataList.userInfo.grade) ? R.mipmap.traveler2_home_grade_3 :
                                    TextUtils.equals("SENIOR", dataList.userInfo.grade) ? R.mipmap.traveler2_home_grade_4 : R.mipmap.traveler2_home_grade_1);

        }

        // dataList is final, so the listener opens the detail for the entry bound here, identified
        // by its type and superId.
        holder.vContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AiyouUtils.openNewTravelerDetail(mActivity, dataList.type, dataList.superId);
            }
        });
    }

    /**
     * 精品推荐
     *
     * @param holder
     * @param position
     */
    private void getChoiceView(HolderChoice holder, int position) {
        // Binds the auto-playing recommendation pager. The page count is stored as the pager's tag
        // before the adapter is set, because the holder's Handler reads that tag to know where to
        // wrap. A null themeList stores 0.
        Traveler2HomInfo.Data data = mDataList.get(position);
        final Traveler2HomeChoicePageAdapter mPageAdapter = new Traveler2HomeChoicePageAdapter(mActivity, data.themeList, holder.mHandler);

        holder.vViewPager.setTag(data.themeList == null ? 0 : data.themeList.size());
        holder.vViewPager.setAdapter(mPageAdapter);
        // A negative page margin of 12% of screen width lets neighbouring pages overlap into view;
        // on a 1080 px screen that is 129 px. Three pages on each side of the current one are kept
        // for the scale transform.
        int margin = (int) (Utils.getScreenWidth(mActivity) * 0.12f);

        // 设置切换动画 及 间距
        holder.vViewPager.setOffscreenPageLimit(3);
        holder.vViewPager.setPageMargin(-margin);
        holder.vViewPager.setPageTransformer(false, new ScalePageTransformer());

        // 自动轮播，手动切换后停止
        holder.mHandler.removeMessages(0);
        // Clearing before posting keeps at most one pending tick per holder across repeated binds,
        // and the first page turn comes 3000 ms after binding. clearOnPageChangeListeners likewise
        // stops listeners from piling up on a reused pager.
        holder.mHandler.sendEmptyMessageDelayed(0, 3000);
        holder.vViewPager.clearOnPageChangeListeners();
        holder.vViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Any page selection removes the pending tick. The Handler's own setCurrentItem
                // also triggers this, but the Handler queues its next tick after that call
                // returns. So auto-play survives its own page changes, while a user swipe stops it
                // until the row is bound again.
                final int what = 0;
                holder.mHandler.removeMessages(what);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * 旅客感悟
     *
     * @param holder
     * @param position
     */
    private void getTouristView(HolderTourist holder, int position) {
        // 赋值
        Traveler2HomInfo.Data data = mDataList.get(position);
        // Binds the traveller thoughts pager with a new adapter built from touristList on each
        // bind. The negative margin of 7.5% of screen width, 81 px on a 1080 px screen, makes
        // neighbouring pages overlap. The title is replaced only when data.title is non-empty.
        Traveler2HomeTouristPageAdapter mPageAdapter = new Traveler2HomeTouristPageAdapter(mActivity, data.touristList);
        holder.vViewPager.setAdapter(mPageAdapter);
        int margin = (int) (Utils.getScreenWidth(mActivity) * 0.075f);
        // 左右间距
        holder.vViewPager.setPageMargin(-margin);
        holder.vViewPager.setOffscreenPageLimit(1);

        if (!TextUtils.isEmpty(data.title)) {
            holder.vAddress.setText(data.title);
        }
    }

    /**
     * 也想一起去
     *
     * @param holder
     * @param position
     */
    private void getTogetherView(HolderTogether holder, int position) {
        // Binds the together ticker. The title is replaced only when data.title is non-empty.
        Traveler2HomInfo.Data data = mDataList.get(position);
        if (!TextUtils.isEmpty(data.title)) {
            holder.vTitle.setText(data.title);
        }

        //贴入view
        holder.vItemLayout.removeAllViews();
        // Old rows are removed and a fresh list of item views is built. Storing that list as the
        // layout's tag is what ends any ticker loop from an earlier bind, because each loop stops
        // once the tag is no longer its own list.
        ArrayList<View> views = setTogetherItem(data.together, holder.vItemLayout);
        holder.vItemLayout.setTag(views);
        startRun(views, holder.vItemLayout);

        // 全部点击跳转
        holder.vTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a destination the click does nothing. At level 0 the code is sent as an
                // empty string instead of the number.
                if (mActivity.mDestinationInfo != null) {
                    String code = mActivity.mDestinationInfo.destinationCode + "";
                    if (mActivity.mDestinationInfo.destinationLevel == 0) {
                        code = "";
                    }
                    Traveler2TogetherListActivity.startActivity(mActivity, code);
                }
            }
        });

    }

    /**
     * Runs the ticker. Every 3000 ms one item slides up out of view while the next slides in from
     * below, wrapping from the last item to the first. It needs at least two views, a layout and
     * an activity that has not finished. Each step reschedules itself by calling startRun again,
     * so these checks run before every step.
     */
    private void startRun(final ArrayList<View> views, final RelativeLayout vItemLayout) {
        // 动画
        if (views == null || views.size() < 2 || vItemLayout == null || mActivity.isFinish) {
            return;
        }

        int time = 3000;
        vItemLayout.postDelayed(new Runnable() {
            @Override
            public void run() {

                LogUtils.d("vItemLayout.postDelayed");
                // A rebind installs a new list as the tag. This identity check lets the old loop
                // stop on its next tick instead of moving views it no longer owns.
                if (vItemLayout.getTag() != views) {
                    return;
                }
                // The item that slid out on the previous step is still attached. All but the
                // newest child are removed, so exactly one remains before the next one is added.
                // If the layout has no children, the loop ends here.
                if (vItemLayout.getChildCount() > 0) {
                    // 删除多余的View
                    while (vItemLayout.getChildCount() >= 2) {
                        vItemLayout.removeViewAt(0);
                    }

                    // 尾部移入头部
                    View childAt = vItemLayout.getChildAt(0);
                    // The remaining child's tag is its index in views, set in setTogetherItem, and
                    // the next index wraps. With three items, index 0 is followed by 1 and index 2
                    // is followed by 0.
                    int tag = (int) childAt.getTag();

                    int time = 500;
                    // The slide distance is 11% of screen width, 118 px on a 1080 px screen. The
                    // incoming view is placed that far below its resting spot before it is added.
                    int translationY = (int) (Utils.getScreenWidth(mActivity) * 0.11f);
                    View newView;
                    if (tag + 1 < views.size()) {
                        newView = views.get(tag + 1);
                    } else {
                        newView = views.get(0);
                    }
                    newView.setTranslationY(translationY);
                    vItemLayout.addView(newView);

                    // 动画
                    if (vItemLayout.getChildCount() == 2) {
                        // Child 0 moves from 0 up to minus the distance while child 1 moves from
                        // plus the distance to 0, both over 500 ms, so they travel together. The
                        // same View objects are reused on every lap, which is why translationY is
                        // set again before each add.
                        ObjectAnimator oa1 = ObjectAnimator.ofFloat(vItemLayout.getChildAt(0), "translationY", 0, -translationY).setDuration(time);
                        ObjectAnimator oa2 = ObjectAnimator.ofFloat(vItemLayout.getChildAt(1), "translationY", translationY, 0).setDuration(time);
                        oa1.start();
                        oa2.start();
                    }

                    // The next step is queued as soon as this one starts animating, so steps begin
                    // 3000 ms apart.
                    startRun(views, vItemLayout);
                }

            }
        }, time);

    }

    /**
     * 生成也想一起去的条目，只有第一条直接加入布局
     *
     * @param together
     * @param vItemLayout
     */
    private ArrayList<View> setTogetherItem(final ArrayList<Traveler2HomeTogetherInfo.DataList> together, final RelativeLayout vItemLayout) {
        // Inflates one view per together entry and returns them in list order. Only index 0 is
        // added to the layout. The rest are shifted down by the slide distance and wait for
        // startRun to add them. A null or empty list gives an empty result, which startRun
        // ignores.
        ArrayList<View> views = new ArrayList<>();
        if (together == null || together.size() == 0) {
            return views;
        }

        int translationY = (int) (Utils.getScreenWidth(mActivity) * 0.11f);
        for (int i = 0; i < together.size(); i++) {
            final View inflate = View.inflate(mActivity, R.layout.traveler2_home_item_together_item, null);
            TextView vContent = (TextView) inflate.findViewById(R.id.traveler2_home_item_together_content);
            final ImageView vIco = (ImageView) inflate.findViewById(R.id.traveler2_home_item_together_item_ico);
            final ImageView vSex = (ImageView) inflate.findViewById(R.id.traveler2_home_item_together_item_sex);

            //用户数据
            final Traveler2HomeTogetherInfo.DataList dataList = together.get(i);
            vContent.setText(Utils.setText(dataList.title)); // 标题

            // Avatar, sex icon and avatar click are set only when userInfo exists. Gender "1"
            // shows the man icon and any other value the woman icon.
            if (dataList.userInfo != null) {
                x.image().bind(vIco, dataList.userInfo.portraitImg, Utils.getXimageOptionCircular());
                vSex.setImageResource(TextUtils.equals("1", dataList.userInfo.gender) ? R.mipmap.traveler2_home_sex_man : R.mipmap.traveler2_home_sex_woman);

                //头像监听
                vIco.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AiyouUtils.openMeInfo(mActivity, dataList.userInfo.userId + "");
                    }
                });
            }

            // The list index stored as the tag is read back by both startRun and the click handler
            // below.
            inflate.setTag(i);
            if (i > 0) {
                inflate.setTranslationY(translationY);
            } else {
                vItemLayout.addView(inflate);
            }

            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is checked against together's size before use, so an out-of-range
                    // index opens nothing. Otherwise the detail web page opens with that entry's
                    // detailId.
                    int tag = (int) inflate.getTag();
                    LogUtils.d("setTogetherItem:" + tag);
                    if (together.size() > tag) {
                        Traveler2HomeTogetherInfo.DataList detail = together.get(tag);
                        String url = "https://travel.example:18811/web_app/webApp/view/tripTogether/trip-together-detail.html?pageFrom=openUrl&appFrom=android&detailId=" + detail.detailId;
                        AiyouUtils.openWebUrl(mActivity, url);
                    }
                }
            });
            views.add(inflate);
        }
        return views;
    }

    /**
     * 互助
     *
     * @param helpView
     */
    private void getHelpView(HolderHelp helpView, int position) {
        // Binds the help section, which has two tabs backed by helpList0 and helpList1, with
        // data.typeChild as the selected tab index. setBtn changes only underlines that are not
        // GONE, so the tab and line visibility set from the null checks below must be settled
        // before it runs.
        Traveler2HomInfo.Data data = mDataList.get(position);

        // 标记
        Traveler2IcoAdapter mIcoAdapter = new Traveler2IcoAdapter();
        // The marker layout is filled from mHelpIcoList, a public list set from outside this class
        // and shared by every help row, not taken from this row's Data.
        mIcoAdapter.setDate(helpView.vIcoLayout, mHelpIcoList);

        // 全部点击
        helpView.vIcoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 目的地级别为2时传城市名
                if (mActivity.mDestinationInfo != null) {
                    // Both the marker area and the arrow open the mutual help list. Only a level 2
                    // destination passes its name as the city; other levels pass an empty string.
                    // With no destination, nothing opens.
                    String city = "";
                    if (mActivity.mDestinationInfo.destinationLevel == 2) {
                        city = mActivity.mDestinationInfo.destinationName;
                    }
                    Traveler2MutualListActivity.startActivity(mActivity, city, 0);
                }
            }
        });

        // 箭头
        helpView.vArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转列表，目的地级别为2时传城市名
                if (mActivity.mDestinationInfo != null) {
                    String city = "";
                    if (mActivity.mDestinationInfo.destinationLevel == 2) {
                        city = mActivity.mDestinationInfo.destinationName;
                    }
                    Traveler2MutualListActivity.startActivity(mActivity, city, 0);
                }

            }
        });

        // 赋值
        if (data.helpList1 == null) {
            helpView.vLine2.setVisibility(View.GONE);
            helpView.vTitle2.setVisibility(View.GONE);
        } else {
            helpView.vLine2.setVisibility(View.VISIBLE);
            helpView.vTitle2.setVisibility(View.VISIBLE);
        }

        if (data.helpList0 == null) {
            helpView.vLine1.setVisibility(View.GONE);
            helpView.vLine3.setVisibility(View.GONE);
            helpView.vTitle1.setVisibility(View.GONE);
        } else {
            helpView.vLine3.setVisibility(View.VISIBLE);
            helpView.vLine1.setVisibility(View.VISIBLE);
            helpView.vTitle1.setVisibility(View.VISIBLE);
        }

        // 设置样式
        setBtn(data.typeChild, helpView);

        // 设置按钮监听
        setBtnOnClick(helpView, data);

        // 设置数据
        setData(helpView, data.typeChild == 0 ? data.helpList0 : data.helpList1);

        // 直接跳转
        gotoHelp(helpView, data);
    }

    /**
     * Shared click handler for both items' text and picture. It reads data.typeChild at click
     * time, so it follows whichever tab the user has switched to. Item 1 needs at least one entry
     * and item 2 at least two; otherwise the click does nothing.
     */
    class HelpOnClick implements View.OnClickListener {

        private Traveler2HomInfo.Data data;

        public HelpOnClick(Traveler2HomInfo.Data data) {
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();

            ArrayList<Traveler2HomeHelpInfo.DataList> helpList = data.typeChild == 0 ? data.helpList0 : data.helpList1;

            if (id == R.id.traveler2_home_item_help_content_1 || id == R.id.traveler2_home_item_help_image_1) {
                if (helpList != null && helpList.size() > 0) {
                    Traveler2HomeHelpInfo.DataList dataList = helpList.get(0);
                    // The help index page receives the entry's mutualType plus the city and
                    // coordinates from the static ContentUrl.aMapLocation, which must be set
                    // before these items are tapped.
                    String url = "https://travel.example:18811/web_app/webApp/view/travelHelp/travel-help-index.html?appFrom=android&mutualType=" + dataList.mutualType + "&serviceCity=" + ContentUrl.aMapLocation.getCity()
                            + "&destLng=" + ContentUrl.aMapLocation.getLongitude() + "&destLat=" + ContentUrl.aMapLocation.getLatitude();
                    AiyouUtils.openHuZhu(mActivity, url);
                }
            } else if (id == R.id.traveler2_home_item_help_content_2 || id == R.id.traveler2_home_item_help_image_2) {
                if (helpList != null && helpList.size() > 1) {
                    Traveler2HomeHelpInfo.DataList dataList = helpList.get(1);
                    String url = "https://travel.example:18811/web_app/webApp/view/travelHelp/travel-help-index.html?appFrom=android&mutualType=" + dataList.mutualType + "&serviceCity=" + ContentUrl.aMapLocation.getCity()
                            + "&destLng=" + ContentUrl.aMapLocation.getLongitude() + "&destLat=" + ContentUrl.aMapLocation.getLatitude();
                    AiyouUtils.openHuZhu(mActivity, url);
                }
            }
        }
    }

    /**
     * One HelpOnClick for this Data entry serves all four views, and the view id tells it which
     * item was tapped.
     */
    private void gotoHelp(HolderHelp helpView, Traveler2HomInfo.Data data) {
        // 设置列表
        HelpOnClick helpOnClick = new HelpOnClick(data);
        helpView.vContent1.setOnClickListener(helpOnClick);
        helpView.vImage1.setOnClickListener(helpOnClick);
        helpView.vContent2.setOnClickListener(helpOnClick);
        helpView.vImage2.setOnClickListener(helpOnClick);
    }


    /**
     * Wires the two tab titles and the two item rows. A tab click writes its index into
     * data.typeChild before restyling and refilling, so the choice is kept in the Data entry and a
     * rebind restores it. Null arguments skip all wiring.
     */
    private void setBtnOnClick(final HolderHelp helpView, final Traveler2HomInfo.Data data) {

        if (helpView == null || data == null) {
            return;
        }
        //监听
        helpView.vTitle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data.typeChild = 0;
                setBtn(data.typeChild, helpView);

                setData(helpView, data.helpList0);
            }
        });

        helpView.vTitle2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data.typeChild = 1;
                setBtn(data.typeChild, helpView);

                setData(helpView, data.helpList1);

            }
        });

        helpView.vLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row clicks open the detail page for entry 0 (this row) or entry 1 (the second
                // row) of the current tab's list, identified by recId. A null or too-short list
                // opens nothing.
                if (data.typeChild == 0) {
                    if (data.helpList0 != null && data.helpList0.size() > 0) {
                        String url = "https://travel.example:18811/web_app/webApp/view/travelHelp/travel-help-detail.html?pageFrom=indexPage&appFrom=android&recId=" + data.helpList0.get(0).recId;
                        AiyouUtils.openWebUrl(mActivity, url);
                    }
                } else if (data.typeChild == 1) {
                    if (data.helpList1 != null && data.helpList1.size() > 0) {

                        String url = "https://travel.example:18811/web_app/webApp/view/travelHelp/travel-help-detail.html?pageFrom=indexPage&appFrom=android&recId=" + data.helpList1.get(0).recId;
                        AiyouUtils.openWebUrl(mActivity, url);
                    }
                }
            }
        });

        helpView.vLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.typeChild == 0) {
                    if (data.helpList0 != null && data.helpList0.size() > 1) {
                        String url = "https://travel.example:18811/web_app/webApp/view/travelHelp/travel-help-detail.html?pageFrom=indexPage&appFrom=android&recId=" + data.helpList0.get(1).recId;
                        AiyouUtils.openWebUrl(mActivity, url);
                    }
                } else if (data.typeChild == 1) {
                    if (data.helpList1 != null && data.helpList1.size() > 1) {
                        String url = "https://travel.example:18811/web_app/webApp/view/travelHelp/travel-help-detail.html?pageFrom=indexPage&appFrom=android&recId=" + data.helpList1.get(1).recId;
                        AiyouUtils.openWebUrl(mActivity, url);
                    }
                }
            }
        });
    }

    /**
     * Styles the tabs for the selected index: the selected title gets the darker 333333 colour and
     * the other title the 999999 grey.
     */
    private void setBtn(int typeChild, HolderHelp helpView) {

        if (helpView == null) {
            return;
        }

        int color1 = ContextCompat.getColor(mActivity, R.color.aiyou_text_color_gray_999999); // 灰色
        int color2 = ContextCompat.getColor(mActivity, R.color.aiyou_text_color_gray_333333); // 深灰色

        helpView.vTitle1.setTextColor(typeChild == 0 ? color2 : color1);
        helpView.vTitle2.setTextColor(typeChild == 1 ? color2 : color1);

        if (helpView.vLine1.getVisibility() != View.GONE) {
            helpView.vLine1.setVisibility(typeChild == 0 ? View.VISIBLE : View.INVISIBLE);
            helpView.vLine3.setVisibility(typeChild == 0 ? View.VISIBLE : View.INVISIBLE);
        }
        if (helpView.vLine2.getVisibility() != View.GONE) {
            helpView.vLine2.setVisibility(typeChild == 1 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Fills the two item slots from the first two entries. A null list returns at once, and a slot
     * with no matching entry is not touched.
     */
    private void setData(HolderHelp helpView, ArrayList<Traveler2HomeHelpInfo.DataList> helpList) {

        if (helpView == null || helpList == null) {
            return;
        }

        // 赋值
        if (helpList.size() > 0) {
            final Traveler2HomeHelpInfo.DataList dataList = helpList.get(0);
            helpView.vContent1.setText("       " + Utils.setText(dataList.mutualTitle)); // 标题

            // 头像
            x.image().bind(helpView.vIco1, dataList.creatorUrl, Utils.getXimageOptionCircular());

            // 图片
            if (dataList.mutualPicVoList != null && dataList.mutualPicVoList.size() > 0) {
                // The picture is bound only when the entry has at least one picture, and the first
                // one is used.
                x.image().bind(helpView.vImage1, dataList.mutualPicVoList.get(0).url, Utils.getXimageOption_240());
            }

            //头像点击
            helpView.vIco1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dataList is final per slot, so each avatar opens the profile of its own
                    // entry's creator by createId.
                    AiyouUtils.openMeInfo(mActivity, dataList.createId + "");
                }
            });
        }

        if (helpList.size() > 1) {
            final Traveler2HomeHelpInfo.DataList dataList = helpList.get(1);
            helpView.vContent2.setText("       " + Utils.setText(dataList.mutualTitle)); // 标题

            // 头像
            x.image().bind(helpView.vIco2, dataList.creatorUrl, Utils.getXimageOptionCircular());

            // 图片
            if (dataList.mutualPicVoList != null && dataList.mutualPicVoList.size() > 0) {
                x.image().bind(helpView.vImage2, dataList.mutualPicVoList.get(0).url, Utils.getXimageOption_240());
            }

            //头像点击
            helpView.vIco2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AiyouUtils.openMeInfo(mActivity, dataList.createId + "");
                }
            });
        }
    }


    /**
     * 旅府面对面
     *
     * @param holder
     * @param position
     */
    private void getNewView(HolderNew holder, int position) {
        // Refreshes the pager's data in place. The holder's superList is the same list its adapter
        // was built with, so clearing it, refilling it and calling notifyDataSetChanged updates
        // the pages without a new adapter. A null newData leaves the previous pages, and the title
        // is hidden when empty.
        Traveler2HomInfo.Data data = mDataList.get(position);
        // 刷新分页数据
        if (data.newData != null) {
            holder.superList.clear();

            holder.superList.addAll(data.newData.superList);
            holder.mPageAdapter.notifyDataSetChanged();
        }

        if (TextUtils.isEmpty(data.title)) {
            holder.vTitle.setVisibility(View.GONE);
        } else {
            holder.vTitle.setVisibility(View.VISIBLE);
            holder.vTitle.setText(data.title);
        }

    }

    /**
     * The bottom row has no data to bind.
     */
    private void getBottomView(HolderBottom holder, int position) {

    }


    /**
     * 综合积分
     */
    private class HolderNumber extends BaseViewHolder {
        private TextView vDectination0;
        private TextView vDectination1;
        private View vDectination2;
        private TextView vCount;
        private TextView vAddress;
        private View vNoList;
        private LinearLayout vBtnLayout;

        public HolderNumber(View convertView) {
            super(convertView);
            vDectination0 = (TextView) convertView.findViewById(R.id.traveler2_home_item_number_destination_0);
            vDectination1 = (TextView) convertView.findViewById(R.id.traveler2_home_item_number_destination_1);
            vDectination2 = convertView.findViewById(R.id.traveler2_home_item_number_destination_2);
            vCount = (TextView) convertView.findViewById(R.id.traveler2_home_item_number_count);
            vAddress = (TextView) convertView.findViewById(R.id.traveler2_home_item_number_address);
            vNoList = convertView.findViewById(R.id.traveler2_home_item_number_nolist);

            // Hidden until getNumberView checks the count. Its click listener, which calls
            // mActivity.publish, is set once here because it does not depend on row data.
            vNoList.setVisibility(View.GONE);
            vNoList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.publish();
                }
            });

            vBtnLayout = (LinearLayout) convertView.findViewById(R.id.traveler2_home_item_number_btn_layout);
        }
    }

    /**
     * 点赞
     */
    private class HolderPraise extends BaseViewHolder {
        private final View vBtnVideo;
        private final View vBtnImage;
        private final ImageView vPriseVideo;
        private final ImageView vPriseImage;
        private final TextView vCountImage;
        private final TextView vCountVideo;
        private final ProgressColumn mProgressImage;
        private final ProgressColumn mProgressVideo;

        public HolderPraise(View convertView) {
            super(convertView);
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

    /**
     * 文章推荐
     */
    private class HolderRecycler extends BaseViewHolder {
        private RecyclerView recyclerView;
        private View vTitleLayout;
        private TextView vTitle;
        private TextView vDescribe;
        private TextView vBtnAll;
        private ImageView vSeason;
        private View vBtnArrow;

        public HolderRecycler(View convertView) {
            super(convertView);

            vTitleLayout = convertView.findViewById(R.id.traveler2_home_item_recycler_title_layout);
            recyclerView = (RecyclerView) convertView.findViewById(R.id.traveler2_home_item_recycler_view);
            vTitle = (TextView) convertView.findViewById(R.id.traveler2_home_item_recycler_title);
            vDescribe = (TextView) convertView.findViewById(R.id.traveler2_home_item_recycler_describe);
            vBtnAll = (TextView) convertView.findViewById(R.id.traveler2_home_item_recycler_all);
            vSeason = (ImageView) convertView.findViewById(R.id.traveler2_home_item_recycler_season);
            vBtnArrow = convertView.findViewById(R.id.traveler2_home_item_recycler_all_0);

            // 间距
            int left = (int) (Utils.getScreenWidth(mActivity) * 0.048f);
            // Spacing of 4.8% and 2.53% of screen width, 51 px and 27 px on a 1080 px screen, goes
            // in as the last two RecyclerSpaceItemDecoration arguments. The decoration is added
            // once here rather than in getRecyclerView, since every addItemDecoration call adds
            // another decoration.
            int right = (int) (Utils.getScreenWidth(mActivity) * 0.0253f);
            RecyclerSpaceItemDecoration mItemDecoration = new RecyclerSpaceItemDecoration(0, 0, left, right);

            // 间距
            recyclerView.addItemDecoration(mItemDecoration);
        }

    }

    /**
     * 图片
     */
    private class HolderImage extends BaseViewHolder {
        private final ImageView vImage;

        public HolderImage(View convertView) {
            super(convertView);

            vImage = (ImageView) convertView.findViewById(R.id.traveler2_home_item_image_local);
        }
    }

    /**
     * 心得分享
     */
    private class HolderText extends BaseViewHolder {
        private final View vTitleLayout;
        private final View vContentLayout;
        private final TextView vSay;
        private final TextView vName;
        private final TextView vPraise;
        private final TextView vComment;
        private final ImageView vIco;
        private final ImageView vSex;
        private final ImageView vGrade;

        public HolderText(View convertView) {
            super(convertView);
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
     * 精品推荐
     */
    private class HolderChoice extends BaseViewHolder {

        /**
         * The Handler below drives this pager and reads its tag, which is the page count stored by
         * getChoiceView.
         */
        private ViewPager vViewPager;
        private Handler mHandler;

        public HolderChoice(View convertView) {
            super(convertView);
            vViewPager = (ViewPager) convertView.findViewById(R.id.traveler2_home_item_choice_viewPager);

            // 创建Handler，每3秒翻到下一页，到末页后回到第一页
            mHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {

                    // The Handler has no Looper argument, so it runs on the thread that creates
                    // the holder in onCreateViewHolder. Each tick first removes any pending tick,
                    // so at most one is queued, then stops for good if the activity has finished.
                    // Otherwise it moves one page on or wraps to 0: with a tag of 4, page 2 goes
                    // to 3 and page 3 goes to 0. Finally it queues the next tick in 3000 ms.
                    mHandler.removeMessages(0);
                    if (mActivity.isFinish) {
                        return;
                    }
                    super.handleMessage(msg);
                    int currentItem = vViewPager.getCurrentItem();

                    // The tag must be the Integer set by getChoiceView before the first tick; the
                    // cast unboxes it.
                    int countAll = (int) vViewPager.getTag();
                    if ((currentItem + 1) < countAll) {
                        vViewPager.setCurrentItem(currentItem + 1, true);
                    } else {
                        vViewPager.setCurrentItem(0, true);
                    }

                    mHandler.sendEmptyMessageDelayed(0, 3000);
                }
            };
        }

    }


    /**
     * 旅客感悟
     */
    private class HolderTourist extends BaseViewHolder {
        private ViewPager vViewPager;
        private final TextView vAddress;

        public HolderTourist(View convertView) {
            super(convertView);
            vViewPager = (ViewPager) convertView.findViewById(R.id.traveler2_home_item_tourist_viewPager);
            vAddress = (TextView) convertView.findViewById(R.id.traveler2_home_item_tourist_title);
            // 点击跳转至当前目的地的推荐列表
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is set on the whole row once, in the constructor, because it reads
                    // only the activity's current destination at click time. With no destination
                    // it does nothing.
                    if (mActivity.mDestinationInfo != null) {
                        Intent intent = new Intent(mActivity, Traveler2Recommend.class);
                        intent.putExtra("destinationCode", mActivity.mDestinationInfo.destinationCode);
                        intent.putExtra("destinationLevel", mActivity.mDestinationInfo.destinationLevel);
                        mActivity.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * 也想一起去
     */

    private class HolderTogether extends BaseViewHolder {
        private final View vTitleLayout;
        private final RelativeLayout vItemLayout;
        private final TextView vTitle;

        public HolderTogether(View convertView) {
            super(convertView);
            vTitleLayout = convertView.findViewById(R.id.traveler2_home_item_together_title_layout);
            vItemLayout = (RelativeLayout) convertView.findViewById(R.id.traveler2_home_item_together_item_layout);
            vTitle = (TextView) convertView.findViewById(R.id.traveler2_home_item_together_title);

        }
    }

    /**
     * 互助
     */
    private class HolderHelp extends BaseViewHolder {
        private RelativeLayout vIcoLayout;
        private final View vLine1;
        private final View vLine3;
        private final View vLine2;
        private final TextView vTitle1;
        private final TextView vTitle2;
        private final TextView vContent1;
        private final TextView vContent2;
        private final ImageView vImage1;
        private final ImageView vImage2;
        private final ImageView vIco1;
        private final ImageView vIco2;
        private final View vLayout1;
        private final View vLayout2;
        private final View vArrow;

        public HolderHelp(View convertView) {
            super(convertView);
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
     * 旅府面对面
     */
    private class HolderNew extends BaseViewHolder {
        private ViewPager vViewPager;
        public ArrayList<Traveler2HomeNewInfo.SuperList> superList; // 推荐列表
        public Traveler2HomeNewPageAdapter mPageAdapter;
        private TextView vTitle;

        public HolderNew(View convertView) {
            super(convertView);

            vViewPager = (ViewPager) convertView.findViewById(R.id.traveler2_home_item_new_viewPager);

            // 标题
            vTitle = (TextView) convertView.findViewById(R.id.traveler2_home_item_new_title);


            // 适配器

            superList = new ArrayList<>();
            // The adapter is built once over superList, and getNewView later refills that same
            // list, so superList must keep pointing at this object. The negative 7.5% margin makes
            // neighbouring pages overlap, as in the tourist pager.
            mPageAdapter = new Traveler2HomeNewPageAdapter(mActivity, superList);
            vViewPager.setAdapter(mPageAdapter);
            int margin = (int) (Utils.getScreenWidth(mActivity) * 0.075f);
            // 左右间距
            vViewPager.setPageMargin(-margin);
            vViewPager.setOffscreenPageLimit(1);

        }
    }

    private class HolderBottom extends BaseViewHolder {
        public HolderBottom(View convertView) {
            super(convertView);
        }

    }

    /**
     * Common base type, so onCreateViewHolder and onBindViewHolder can handle every row holder
     * through the adapter's single type parameter.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

    }
}
