/*
 * Builds the rows of a travel home-page ListView from a list of Traveler2HomInfo.Data items.
 * getView turns each item's type code into one of eleven row layouts, each with its own holder
 * class. Most row builders follow the same recycle pattern: inflate and tag a holder when
 * convertView is null, otherwise reuse the tag, then bind the item and its click listeners. Click
 * handlers read the host Traveler2Home's mDestinationInfo when tapped, not when bound, so a
 * destination change is picked up without a rebind. Two rows run timed carousels, a Handler for
 * the featured pager and posted runnables for the together list, and both stop once the activity's
 * isFinish flag is set. The like row updates its Data item and views in place from network
 * replies.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.activity.Traveler2Article;
import com.pelvobex.traveler2.activity.Traveler2Home;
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
 * Adapter whose rows are all described by mDataList. The constructor keeps the caller's list
 * reference, so changes to that list appear after notifyDataSetChanged.
 */
public class Traveler2HomeAdapter extends BaseAdapter {
    /**
     * Host activity. It is the Context for inflation and the source of mDestinationInfo, isFinish,
     * publish and gotoClassifyList, which the click handlers below use.
     */
    private Traveler2Home mActivity;
    /**
     * May stay null. The vDectination0 click handler checks for null before calling it.
     */
    private OnClickProvinceTextListener onClickProvinceTextListener;
    private ArrayList<Traveler2HomInfo.Data> mDataList;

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

    //  类型数目
    public static final int All_type = 11;
    //  类型
    public static final int Type_number = 0;
    public static final int Type_praise = 1;
    public static final int Type_recyeler = 2;
    public static final int Type_image = 3;
    public static final int Type_text = 4;
    public static final int Type_choice = 5;
    public static final int Type_tourist = 6;
    public static final int Type_together = 7;
    public static final int Type_help = 8;
    public static final int Type_new = 9;
    public static final int Type_bottom = 10;

    /**
     * Compared with Data.typeChild rather than used as view types. getTextView shows its title bar
     * only when typeChild equals Type_show_title_1 (16).
     */
    public static final int Type_show_title_0 = 17;
    public static final int Type_show_title_1 = 16;

    public static final int Type_new_title_0 = 19;
    public static final int Type_new_title_1 = 18;

    /**
     * These codes equal the typeChild literals tested in getRecyclerView: 11 play, 12 eat, 13 son,
     * 14 season, 15 newly. They choose the row title and the list opened from the title bar.
     */
    public static final int Type_recyeler_play = 11;
    public static final int Type_recyeler_eat = 12;
    public static final int Type_recyeler_son = 13;
    public static final int Type_recyeler_season = 14;
    public static final int Type_recyeler_new = 15;

    /**
     * Read each time a help row binds, where it is handed to Traveler2IcoAdapter. Assign it before
     * the help row is bound or refreshed.
     */
    public ArrayList<Traveler2HomeHelpInfo.DataList> mHelpIcoList;

    //  目的地类型
    private int destinationLevel = 2;


    public void setOnClickProvinceTextListener(OnClickProvinceTextListener onClickProvinceTextListener) {
        this.onClickProvinceTextListener = onClickProvinceTextListener;
    }

    /**
     * The value is only read while binding the number row, so it shows after that row is bound
     * again.
     */
    public void setDestinationLevel(int type) {
        destinationLevel = type;
    }

    public int getDestinationLevel() {
        return destinationLevel;
    }

    public Traveler2HomeAdapter(Traveler2Home activity, ArrayList<Traveler2HomInfo.Data> list) {
        mActivity = activity;
        this.mDataList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the item's own type field directly. ListView requires this value to be below
        // getViewTypeCount (11), so every item must carry one of the Type_ codes 0 to 10.
        return mDataList.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        return All_type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ListView only passes a convertView built for the same view type. That is why each
        // builder below can cast the view's tag to its own holder class.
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

    //  目的地及游记数量
    private View getNumberView(int position, View convertView) {
        // Binds the header row: the article count, an empty-list prompt, the destination labels
        // and the row of category buttons.
        HolderNumber holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.traveler2_home_item_number, null);
            holder = new HolderNumber(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HolderNumber) convertView.getTag();
        }
        Traveler2HomInfo.Data data = mDataList.get(position);

        // One HomeItemCountOnClick is shared by the three destination views. For vDectination0 it
        // is replaced further down whenever destinationInfo is present.
        HomeItemCountOnClick onClick = new HomeItemCountOnClick(mActivity);
        holder.vDectination0.setOnClickListener(onClick);
        holder.vDectination1.setOnClickListener(onClick);
        holder.vDectination2.setOnClickListener(onClick);

        /*
        *   数量
        */
        holder.vNoList.setVisibility(data.count == 0 ? View.VISIBLE : View.GONE);
        // Visibility is set on every bind, so a recycled row never keeps the prompt from another
        // item. A count of 0 shows the prompt, whose click calls publish on the activity.
        holder.vCount.setText(Utils.setText(data.count + ""));

        /*
        *   目的地名称 0， 1， 2
        */

        //  目的地
        if (data.destinationInfo != null) {
            // Nothing inside this block runs when destinationInfo is null, so both labels and the
            // address text keep what the layout or an earlier bind gave them.
            Traveler2SearchInfo.List info = data.destinationInfo;
            holder.vAddress.setText("“" + info.destinationName + "”的首篇旅咖说就是出自您之手啦!");
            // Switches on the adapter-wide destinationLevel set by the activity, not on the item's
            // own info.destinationLevel. The item's level is used only inside case 2.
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
                    // The label is the nearest non-empty name at or above the item's level. Level
                    // 1 uses the country. Level 2 tries province, then country. Any other level
                    // tries city, then province, then country. Example: level 3 with an empty city
                    // and province "P" gives "P"; if all names are empty the label is empty.
                    String s = "";
                    if(info.destinationLevel == 1){
                        //  如果 是一级 直接显示地址
                        if (!TextUtils.isEmpty(info.countryName)){
                            s = info.countryName;
                        }else {
                            s = "";
                        }
                    }else if(info.destinationLevel == 2){
                        if (!TextUtils.isEmpty(info.provinceName)){
                            s = info.provinceName;
                        }else if (!TextUtils.isEmpty(info.countryName)){
                            s = info.countryName;
                        }else {
                            s = "";
                        }
                    }else {
                        if (!TextUtils.isEmpty(info.cityName)){
                            s = info.cityName;
                        }else if (!TextUtils.isEmpty(info.provinceName)){
                            s = info.provinceName;
                        }else if (!TextUtils.isEmpty(info.countryName)){
                            s = info.countryName;
                        }else {
                            s = "";
                        }
                    }

                    holder.vDectination0.setText(s);
                    holder.vDectination0.setVisibility(info.destinationLevel == 0 ? View.GONE : View.VISIBLE);
                    //  显示 1
                    holder.vDectination1.setText(Utils.setText(info.destinationName));
                    holder.vDectination0.setVisibility(View.VISIBLE);
                    // Only the last visibility call counts. vDectination0 is hidden when both
                    // labels show the same text, or when the item's level is 0, and shown
                    // otherwise. This avoids showing the same name twice.
                    if (holder.vDectination0.getText().toString().equals(holder.vDectination1.getText().toString())) {
                        holder.vDectination0.setVisibility(View.GONE);
                    } else {
                        holder.vDectination0.setVisibility(info.destinationLevel == 0 ? View.GONE : View.VISIBLE);
                    }
                    break;
            }

            // Replaces the shared listener on vDectination0 and routes taps to the province
            // listener, if one is set.
            holder.vDectination0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickProvinceTextListener != null) {
                        onClickProvinceTextListener.onClickProvinceText();
                    }
                }
            });
        }

        /*
        *   目的地btn
        */
        for (int i = 0; i < holder.vBtnLayout.getChildCount(); i++) {
            // Each child of vBtnLayout opens Traveler2Article with its child index as the "type"
            // extra. The order of the buttons in the layout therefore defines the type values
            // sent.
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
                    Intent intent = new Intent(mActivity, Traveler2Article.class);
                    intent.putExtra("type", finalI);
                    // The destination is read at tap time. Without one, the fixed values 100000
                    // and 0 are sent as code and level.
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

        return convertView;
    }

    //  点赞
    private View getPraiseView(int position, View convertView) {
        // Binds the image-versus-video vote row: two category buttons, two like buttons, two
        // counts and two progress bars.
        HolderPraise holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.traveler2_home_item_praise, null);
            holder = new HolderPraise(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HolderPraise) convertView.getTag();
        }

        // vBtnImage opens Traveler2Article with class 2 and vBtnVideo with class 1. Both send the
        // same destination extras, or the same fallback values, as the number row.
        holder.vBtnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        /*
         *   赞， 进度
         */
        Traveler2HomInfo.Data data = mDataList.get(position);
        // One listener serves both like buttons. onSucceed treats what == 1 as the image like and
        // anything else as the video like, which lines up with the 1 and 2 passed to praiseSave
        // below.
        PraiseListener praiseListener = new PraiseListener(holder, data);

        //  赞图
        ImageView vPriseImage = holder.vPriseImage;
        holder.vPriseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled before the request so repeated taps cannot send another
                // one while it is in flight. PraiseListener re-enables both buttons on reply or
                // failure. The not-logged-in branch re-enables at once, because no request is
                // sent.
                vPriseImage.setEnabled(false);
                if (AiyouUtils.isLogin()) {
                    ToNetTraveler2.getInstance().praiseSave(mActivity, 1, praiseListener);
                } else {
                    vPriseImage.setEnabled(true);
                    AiyouUtils.openLogin(mActivity);
                }
            }
        });
        //  进度条
        if (data.countImage != -1 && data.countVideo != -1) {
            // Both bars are percentages of the combined count, truncated toward zero. Example: 3
            // image and 1 video give 75 and 25; 1 and 2 give 33 and 66. A count of -1 on either
            // side skips this step.
            int all = data.countImage + data.countVideo;
            int image = (int) (data.countImage * 100f / all);
            int video = (int) (data.countVideo * 100f / all);
            holder.mProgressImage.setProgress(image);
            holder.mProgressVideo.setProgress(video);
        }
        //  赞视频
        ImageView vPriseVideo = holder.vPriseVideo;
        holder.vPriseVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vPriseVideo.setEnabled(false);
                if (AiyouUtils.isLogin()) {
                    ToNetTraveler2.getInstance().praiseSave(mActivity, 2, praiseListener);
                } else {
                    vPriseVideo.setEnabled(true);
                    AiyouUtils.openLogin(mActivity);
                }
            }
        });

        // 数字
        holder.vCountImage.setText(data.countImage >= 0 ? data.countImage + "" : "0");
        // Negative counts, such as the -1 tested above, are displayed as 0.
        holder.vCountVideo.setText(data.countVideo >= 0 ? data.countVideo + "" : "0");

        // 赞按钮
        holder.vPriseVideo.setImageResource(data.praiseVideo == 1 ? R.drawable.traveler2_home_praise_video_press : R.drawable.traveler2_home_praise_video);
        // A praise flag of 1 means this user has already liked that side, shown with the pressed
        // drawable. Any other flag value shows the normal drawable.
        holder.vPriseImage.setImageResource(data.praiseImage == 1 ? R.drawable.traveler2_home_praise_image_press : R.drawable.traveler2_home_praise_image);

        return convertView;
    }

    /**
     * Handles the reply to a like toggle for one row. It updates both the Data item and the
     * holder's views, so the new state shows at once and is still there when the row is bound
     * again.
     */
    class PraiseListener implements HttpListener<String> {
        private HolderPraise holder;
        private Traveler2HomInfo.Data mData;

        public PraiseListener(HolderPraise holder, Traveler2HomInfo.Data data) {
            this.holder = holder;
            mData = data;
        }

        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            // Both buttons are re-enabled before parsing. A reply that makes the JSON calls below
            // throw still leaves them usable.
            holder.vPriseImage.setEnabled(true);
            holder.vPriseVideo.setEnabled(true);
            String json = response.get();
            LogUtils.d("savePraise:" + json);
            JSONObject jsonObject = new JSONObject(json);
            String retcode = jsonObject.optString("retcode");
            // Only retcode "0" changes state. The server's isPraise reports the result of the
            // toggle: "Yes" marks the side liked and adds one to its count, "No" unmarks it and
            // subtracts one. Any other value leaves the counts and images unchanged.
            if (TextUtils.equals("0", retcode)) {
                String isPraise = jsonObject.getJSONObject("data").getString("isPraise");
                if (TextUtils.equals(isPraise, "Yes")) {
                    Utils.toast(mActivity, "点赞成功");
                    if (what == 1) {
                        mData.praiseImage = 1;
                        // Example: countImage 4 becomes 5, and the label is set to "5" straight
                        // away without a rebind.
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
            // A failed request changes no counts. It shows a toast and makes both buttons tappable
            // again.
            Utils.toast(mActivity, "点赞失败,请稍后再试");
            holder.vPriseImage.setEnabled(true);
            holder.vPriseVideo.setEnabled(true);
        }
    }

    //  recyclerView
    private View getRecyclerView(int position, View convertView) {
        // Shared builder for the five horizontal theme rows. data.typeChild picks the title, which
        // optional views appear and the target of the title bar.
        HolderRecycler holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.traveler2_home_item_recycler, null);
            holder = new HolderRecycler(convertView);
            convertView.setTag(holder);
            // The spacing decoration is added only when the view is first inflated; adding it on
            // each bind would stack a new decoration every time the row is reused. Example: width
            // 1080 gives left 51 and right 27 pixels.
            int left = (int) (Utils.getScreenWidth(mActivity) * 0.048f);
            int right = (int) (Utils.getScreenWidth(mActivity) * 0.0253f);
            RecyclerSpaceItemDecoration mItemDecoration = new RecyclerSpaceItemDecoration(0, 0, left, right);
            holder.recyclerView.addItemDecoration(mItemDecoration);
        } else {
            holder = (HolderRecycler) convertView.getTag();
        }
        Traveler2HomInfo.Data data = mDataList.get(position);

        /*
         *   RecycleAdapter
         */
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        // A new layout manager and Traveler2HomeRecyclerAdapter are created on every bind, so a
        // reused row shows this item's themeList and not the previous one.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(linearLayoutManager);
        Traveler2HomeRecyclerAdapter mRecyclerAdapter = new Traveler2HomeRecyclerAdapter(mActivity, data.themeList);
        holder.recyclerView.setAdapter(mRecyclerAdapter);
        LogUtils.d("data.themeList:", data);

        /*
         *   title
         */
        if (data.typeChild == 11) {
            // Titles by typeChild: 11 to 15 each have their own title. Only 14 shows the season
            // image and only 15 shows the description. Any other value falls back to the same
            // layout as 11.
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
            // getSeason is expected to return one of four lowercase season names, each mapped to
            // its own image. Any other string sets no image.
            String season = data.getSeason();
            if (TextUtils.equals(season, "spring")){
                holder.vSeason.setImageResource(R.mipmap.traveler2_home_season_1);
            }else if (TextUtils.equals(season, "summer")){
                holder.vSeason.setImageResource(R.mipmap.traveler2_home_season_2);
            }else if (TextUtils.equals(season, "autumn")){
                holder.vSeason.setImageResource(R.mipmap.traveler2_home_season_3);
            }else if (TextUtils.equals(season, "winter")){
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

        holder.vTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // typeChild is read at tap time. 11, 12, 13 and 15 open the classified list by
                // key. 14 opens the seasonal list with the current season, the destination code
                // and the level as text, and does nothing without a destination. Other values
                // ignore the tap.
                if (data.typeChild == 11) {
                    mActivity.gotoClassifyList("play");
                } else if (data.typeChild == 12) {
                    mActivity.gotoClassifyList("eat");
                } else if (data.typeChild == 13) {
                    mActivity.gotoClassifyList("son");
                } else if (data.typeChild == 14) {
                    if (mActivity.mDestinationInfo != null){
                        //  当季游玩推荐
                        Traveler2SeasonListActivity.startActivity(mActivity, AiyouUtils.getSeason(),
                                mActivity.mDestinationInfo.destinationCode, mActivity.mDestinationInfo.destinationLevel + "");
                    }
                } else if (data.typeChild == 15) {
                    mActivity.gotoClassifyList("newly");
                }
            }
        });

        return convertView;
    }

    //  图片
    private View getImageView(int position, View convertView) {
        // A static image row. Only its click is bound, which opens the "local" classified list.
        HolderImage holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.traveler2_home_item_image, null);
            holder = new HolderImage(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HolderImage) convertView.getTag();
        }

        holder.vImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.gotoClassifyList("local");
            }
        });

        return convertView;
    }

    private View getTextView(int position, View convertView) {
        // Shows the first entry of themeList as a single post preview with author, counts and
        // title.
        HolderText holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.traveler2_home_item_text, null);
            holder = new HolderText(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HolderText) convertView.getTag();
        }
        final Traveler2HomInfo.Data data = mDataList.get(position);

        // The heading bar appears only for typeChild 16. Its click opens the "cheats" classified
        // list.
        holder.vTitleLayout.setVisibility(data.typeChild == Type_show_title_1 ? View.VISIBLE : View.GONE);

        holder.vTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.gotoClassifyList("cheats");
            }
        });

        /*
         *   数据
         */
        if (data.themeList != null && data.themeList.size() > 0) {
            final Traveler2ThemeInfo.DataList dataList = data.themeList.get(0);
            // Only item 0 of themeList is used. A null or empty list skips all data binding for
            // this row.
            holder.vPraise.setText(AiyouUtils.getNumberUnit(dataList.praiseCount));
            holder.vComment.setText(AiyouUtils.getNumberUnit(dataList.leaveCount));
            holder.vSay.setText(Utils.setText(dataList.title));
            if (dataList.userInfo != null) {
                holder.vName.setText(AiyouUtils.getRemarkName(dataList.userInfo.userId + "", dataList.userInfo.nickName));
                x.image().bind(holder.vIco, dataList.userInfo.headPic, Utils.getXimageOptionCircular());
                // Sex "MALE" gets the male icon; anything else, including null, gets the female
                // icon. Grade maps COMMON, SILVER, GOLD and SENIOR to images 1 to 4, and any other
                // value to image 1.
                holder.vSex.setImageResource(TextUtils.equals("MALE", dataList.userInfo.sex) ? R.mipmap.traveler2_home_sex_man : R.mipmap.traveler2_home_sex_woman);
                holder.vGrade.setImageResource(TextUtils.equals("COMMON", dataList.userInfo.grade) ? R.mipmap.traveler2_home_grade_1 :
                        (TextUtils.equals("SILVER", dataList.userInfo.grade) ? R.mipmap.traveler2_home_grade_2 :
                                (TextUtils.equals("GOLD", dataList.userInfo.grade) ? R.mipmap.traveler2_home_grade_3 :
                                        (TextUtils.equals("SENIOR", dataList.userInfo.grade) ? R.mipmap.traveler2_home_grade_4 :
                                                R.mipmap.traveler2_home_grade_1))));
            }
            holder.vContentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview opens the detail screen chosen by the entry's type and superId.
                    AiyouUtils.openNewTravelerDetail(mActivity, dataList.type, dataList.superId);
                }
            });
        }

        return convertView;
    }

    //  精选
    private View getChoiceView(int position, View convertView) {
        // Builds the featured pager row, which advances by itself every 3 seconds through the
        // holder's Handler.
        HolderChoice holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.traveler2_home_item_choice, null);
            holder = new HolderChoice(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HolderChoice) convertView.getTag();
        }

        /*
        *   数据
        */
        Traveler2HomInfo.Data data = mDataList.get(position);
        // The holder's handler is passed to the page adapter. The page count is stored in the
        // ViewPager tag because handleMessage reads it from there to know when to wrap. A null
        // themeList counts as 0 pages.
        Traveler2HomeChoicePageAdapter mPageAdapter = new Traveler2HomeChoicePageAdapter(mActivity, data.themeList, holder.mHandler);
        holder.vViewPager.setTag(data.themeList == null ? 0 : data.themeList.size());
        holder.vViewPager.setAdapter(mPageAdapter);


        // A negative page margin overlaps neighbouring pages so they peek in beside the current
        // one; width 1080 gives a margin of 129, applied as -129. Three pages on each side are
        // kept alive.
        int margin = (int) (Utils.getScreenWidth(mActivity) * 0.12f);
        holder.vViewPager.setOffscreenPageLimit(3);
        holder.vViewPager.setPageMargin(margin * - 1);
        holder.vViewPager.setPageTransformer(false, new ScalePageTransformer());
        // Any pending tick is removed before a new one is posted. Without this, a rebind would
        // queue a second timer on the same handler and the pager would advance twice as often.
        holder.mHandler.removeMessages(0);
        holder.mHandler.sendEmptyMessageDelayed(0,  3000);

        final HolderChoice finalHolder = holder;
        // Listeners from an earlier bind are cleared so they do not pile up on a reused pager.
        // Selecting a page removes the pending tick. A page change made by the handler is followed
        // by a fresh post in handleMessage; a change made by a swipe is not, so a swipe stops
        // auto-scrolling until the row is bound again.
        holder.vViewPager.clearOnPageChangeListeners();
        holder.vViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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

    /**
     * Tourist pager row. A tap anywhere on the row opens Traveler2Recommend with the current
     * destination or the fallback values.
     */
    private View getTouristView(int position, View convertView) {
        HolderTourist holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.traveler2_home_item_tourist, null);
            holder = new HolderTourist(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HolderTourist) convertView.getTag();
        }

        /*
         *   数据
         */
        Traveler2HomInfo.Data data = mDataList.get(position);
        // A new page adapter is set on each bind. At width 1080 the margin is 81, so pages overlap
        // by 81 pixels, and one page on each side is kept alive.
        Traveler2HomeTouristPageAdapter mPageAdapter = new Traveler2HomeTouristPageAdapter(mActivity, data.touristList);
        holder.vViewPager.setAdapter(mPageAdapter);
        int margin = (int) (Utils.getScreenWidth(mActivity) * 0.075f);
        holder.vViewPager.setPageMargin(-margin);
        holder.vViewPager.setOffscreenPageLimit(1);
        // An empty title leaves vAddress unchanged.
        if (!TextUtils.isEmpty(data.title)) {
            holder.vAddress.setText(data.title);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //  推荐游玩
                Intent intent = new Intent(mActivity, Traveler2Recommend.class);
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

        return convertView;
    }

    //  同游
    private View getTogetherView(int position, View convertView) {
        // Builds the together row, whose items rotate vertically one at a time inside vItemLayout.
        final Traveler2HomInfo.Data data = mDataList.get(position);
        HolderTogether holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.traveler2_home_item_together, null);
            holder = new HolderTogether(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HolderTogether) convertView.getTag();
        }

        //  item 数据
        holder.vItemLayout.removeAllViews();
        // Fresh item views are built for this data and the new list is stored as the layout's tag.
        // startRun compares that tag by identity, so a runnable left over from an earlier bind
        // stops when it finds a different list.
        ArrayList<View> views = setTogetherItem(data.together, holder.vItemLayout);
        holder.vItemLayout.setTag(views);
        startRun(views, holder.vItemLayout);

        //  数据
        if (!TextUtils.isEmpty(data.title)) {
            holder.vTitle.setText(data.title);
        }
        holder.vTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity.mDestinationInfo != null) {
                    String code = mActivity.mDestinationInfo.destinationCode + "";
                    // Level 0 sends an empty code instead of the destination code. Without a
                    // destination the tap is ignored.
                    if (mActivity.mDestinationInfo.destinationLevel == 0) {
                        code = "";
                    }
                    Traveler2TogetherListActivity.startActivity(mActivity, code);
                }
            }
        });

        return convertView;
    }

    //  item 多于一个时, 每 3 秒沿 Y 轴轮播
    private void startRun(final ArrayList<View> views, final RelativeLayout vItemLayout) {
        // Rotation needs at least two items, a layout and an activity that is not finishing.
        // Otherwise no tick is scheduled.
        if (views == null || views.size() < 2 || vItemLayout == null || mActivity.isFinish) {
            return;
        }
        // Each tick is one posted runnable, not a loop. Nothing cancels it except the guards in the
        // runnable and at the top of the next startRun call, so the chain runs until the activity
        // reports isFinish, the row is bound again or the layout has no children.
        vItemLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Continues only while this layout still belongs to the same list and has at least
                // one child.
                if (vItemLayout.getTag() == views && vItemLayout.getChildCount() > 0) {
                    // Trims the layout to the one item now on screen, dropping the item that
                    // scrolled out on the last tick. This keeps at most two children during an
                    // animation.
                    while (vItemLayout.getChildCount() >= 2) {
                        vItemLayout.removeViewAt(0);
                    }
                    //  得到第一个item的位置
                    View childAt = vItemLayout.getChildAt(0);
                    // Each item view's tag is its index in views, set in setTogetherItem. The next
                    // index wraps to 0 after the last. Example with 3 items: 0 shown adds 1, then
                    // 1 adds 2, then 2 adds 0.
                    int tag = (int) childAt.getTag();
                    //  通过第一个item的位置，得到要被添加上去的item
                    int height = (int) (Utils.getScreenWidth(mActivity) * 0.11f);
                    View view;
                    if (tag + 1 < views.size()) {
                        view = views.get(tag + 1);
                    } else {
                        view = views.get(0);
                    }
                    //  添加，并向上移动 -height
                    view.setTranslationY(height);
                    // The incoming view was placed one height lower just above, so it is attached
                    // out of sight before it slides in.
                    vItemLayout.addView(view);
                    // Both children move up by one height over 500 ms: the old one from 0 to
                    // -height, the new one from height to 0.
                    if (vItemLayout.getChildCount() == 2) {
                        int duration = 500;
                        ObjectAnimator.ofFloat(vItemLayout.getChildAt(0), "translationY", 0, -height).setDuration(duration).start();
                        ObjectAnimator.ofFloat(vItemLayout.getChildAt(1), "translationY", height, 0).setDuration(duration).start();
                    }
                    //  递归
                    startRun(views, vItemLayout);
                }
            }
        }, 3000);
    }

    /**
     * Inflates one view per together entry and returns them in order, each tagged with its index.
     * Only the first is attached to vItemLayout; the others wait one height below until startRun
     * adds them. A null or empty list returns an empty list, which startRun ignores.
     */
    private ArrayList<View> setTogetherItem(final ArrayList<Traveler2HomeTogetherInfo.DataList> together, RelativeLayout vItemLayout) {
        ArrayList<View> views = new ArrayList<>();
        if (together == null || together.size() == 0) {
            return views;
        }
        int height = (int) (Utils.getScreenWidth(mActivity) * 0.11f);

        for (int i = 0; i < together.size(); i++) {
            final View inflate = View.inflate(mActivity, R.layout.traveler2_home_item_together_item, null);

            TextView vContent = (TextView) inflate.findViewById(R.id.traveler2_home_item_together_content);
            final ImageView vIco = (ImageView) inflate.findViewById(R.id.traveler2_home_item_together_item_ico);
            ImageView vSex = (ImageView) inflate.findViewById(R.id.traveler2_home_item_together_item_sex);
            final Traveler2HomeTogetherInfo.DataList dataList = together.get(i);

            vContent.setText(Utils.setText(dataList.title));

            if (dataList.userInfo != null) {
                x.image().bind(vIco, dataList.userInfo.portraitImg, Utils.getXimageOptionCircular());
                // Gender "1" gets the male icon, anything else the female icon. Tapping the avatar
                // opens the user's profile by userId.
                vSex.setImageResource(TextUtils.equals("1", dataList.userInfo.gender) ? R.mipmap.traveler2_home_sex_man : R.mipmap.traveler2_home_sex_woman);

                vIco.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AiyouUtils.openMeInfo(mActivity, dataList.userInfo.userId + "");
                    }
                });
            }

            inflate.setTag(i);
            if (i > 0) {
                inflate.setTranslationY(height);
            } else {
                vItemLayout.addView(inflate);
            }

            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index tag picks the entry again at tap time, guarded against a list
                    // shorter than that index. That entry's detailId is then appended to open its
                    // trip detail web page.
                    int tag = (int) inflate.getTag();
                    LogUtils.d("setTogetherItem:" + tag);
                    if(together.size() > tag){
                        Traveler2HomeTogetherInfo.DataList detail = together.get(tag);
                        AiyouUtils.openWebUrl(mActivity,
                                "https://web.travelapp.example:18811/pelvobex_web_app/webApp/view/tripTogether/trip-together-detail.html?pageFrom=openUrl&appFrom=android&detailId="
                                        + detail.detailId);
                    }
                }
            });

            views.add(inflate);
        }
        return views;
    }

    //  资深互助
    private View getHelpView(final int position, View convertView) {
        // Builds the help row, which has two tabs over helpList0 and helpList1. data.typeChild, 0
        // or 1, records the selected tab on the item itself, so the choice survives rebinds.
        HolderHelp holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.traveler2_home_item_help, null);
            holder = new HolderHelp(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HolderHelp) convertView.getTag();
        }

        /*
        *   data
        */
        final Traveler2HomInfo.Data data = mDataList.get(position);

        /*
         *   头布局,title
         */

        Traveler2IcoAdapter mIcoAdapter = new Traveler2IcoAdapter();
        // The avatar strip is filled from the shared mHelpIcoList on every bind, not from this
        // item.
        mIcoAdapter.setDate(holder.vIcoLayout, mHelpIcoList);

        // The avatar strip and the arrow both open the full help list. The destination name is
        // passed as the city only for level 2, otherwise an empty string. Nothing happens without
        // a destination.
        holder.vIcoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity.mDestinationInfo != null) {
                    String city = "";
                    if (mActivity.mDestinationInfo.destinationLevel == 2) {
                        city = mActivity.mDestinationInfo.destinationName;
                    }
                    Traveler2MutualListActivity.startActivity(mActivity, city, 0);
                }
            }
        });

        //  箭头
        holder.vArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //  全部资深互助
                if (mActivity.mDestinationInfo != null) {
                    String city = "";
                    if (mActivity.mDestinationInfo.destinationLevel == 2) {
                        city = mActivity.mDestinationInfo.destinationName;
                    }
                    Traveler2MutualListActivity.startActivity(mActivity, city, 0);
                }
            }
        });

        // A tab whose list is null is hidden with GONE. This must run before setBtn, which only
        // toggles underlines that are not GONE.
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

        /*
        *   设置  btn
        */

        setBtn(data.typeChild, holder);

        /*
        *   设置  btn 监听事件
        */
        setBtnOnClick(holder, data);

        /*
        *   设置 data
        */
        setData(holder, data.typeChild == 0 ? data.helpList0 : data.helpList1);

        // Binds entry clicks last. HelpOnClick reads typeChild at tap time, so it follows later
        // tab switches without being rebound.
        gotoHelp(holder, data);


        return convertView;
    }

    /*
    *   跳转 资深互助
    * */
    private void gotoHelp(HolderHelp holder, Traveler2HomInfo.Data data) {
        // One listener is set on both entries' text and image views. HelpOnClick tells them apart
        // by view id.
        HelpOnClick helpOnClick = new HelpOnClick(data);

        holder.vContent1.setOnClickListener(helpOnClick);
        holder.vImage1.setOnClickListener(helpOnClick);
        holder.vContent2.setOnClickListener(helpOnClick);
        holder.vImage2.setOnClickListener(helpOnClick);
    }

    /**
     * Opens the help index page for the tapped entry's mutualType, adding the city and coordinates
     * from ContentUrl.aMapLocation. The first entry needs at least one item in the selected list,
     * the second at least two; otherwise the tap does nothing.
     */
    class HelpOnClick implements View.OnClickListener {
        private Traveler2HomInfo.Data data;

        public HelpOnClick(Traveler2HomInfo.Data data) {
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            String value;
            ArrayList<Traveler2HomeHelpInfo.DataList> helpList = data.typeChild == 0 ? data.helpList0 : data.helpList1;
            if (id == R.id.traveler2_home_item_help_content_1 || id == R.id.traveler2_home_item_help_image_1) {
                if (helpList != null && helpList.size() > 0) {
                    Traveler2HomeHelpInfo.DataList dataList = helpList.get(0);
                    value = "https://web.travelapp.example:18811/pelvobex_web_app/webApp/view/travelHelp/travel-help-index.html?appFrom=android&mutualType="
                            + dataList.mutualType + "&serviceCity=" + ContentUrl.aMapLocation.getCity() + "&destLng="
                            + ContentUrl.aMapLocation.getLongitude() + "&destLat=" + ContentUrl.aMapLocation.getLatitude();
                    AiyouUtils.openHuZhu(mActivity, value);
                }
            } else if (id == R.id.traveler2_home_item_help_content_2 || id == R.id.traveler2_home_item_help_image_2) {
                if (helpList != null && helpList.size() > 1) {
                    Traveler2HomeHelpInfo.DataList dataList = helpList.get(1);
                    value = "https://web.travelapp.example:18811/pelvobex_web_app/webApp/view/travelHelp/travel-help-index.html?appFrom=android&mutualType="
                            + dataList.mutualType + "&serviceCity=" + ContentUrl.aMapLocation.getCity() + "&destLng="
                            + ContentUrl.aMapLocation.getLongitude() + "&destLat=" + ContentUrl.aMapLocation.getLatitude();
                    AiyouUtils.openHuZhu(mActivity, value);
                }
            }
        }
    }

    /**
     * Tab taps write the choice into data.typeChild, restyle the tabs and rebind both entries
     * without refreshing the list. The two entry layouts open the detail page for the recId of
     * item 0 or item 1 of the selected list, when that list is long enough.
     */
    private void setBtnOnClick(final HolderHelp holder, final Traveler2HomInfo.Data data) {
        if (holder == null || data == null) {
            return;
        }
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

        holder.vLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.typeChild == 0) {
                    if (data.helpList0 != null && data.helpList0.size() > 0) {
                        AiyouUtils.openWebUrl(mActivity,
                                "https://web.travelapp.example:18811/pelvobex_web_app/webApp/view/travelHelp/travel-help-detail.html?pageFrom=indexPage&appFrom=android&recId="
                                        + data.helpList0.get(0).recId);
                    }
                } else if (data.typeChild == 1) {
                    if (data.helpList1 != null && data.helpList1.size() > 0) {
                        AiyouUtils.openWebUrl(mActivity,
                                "https://web.travelapp.example:18811/pelvobex_web_app/webApp/view/travelHelp/travel-help-detail.html?pageFrom=indexPage&appFrom=android&recId="
                                        + data.helpList1.get(0).recId);
                    }
                }
            }
        });
        holder.vLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.typeChild == 0) {
                    if (data.helpList0 != null && data.helpList0.size() > 1) {
                        AiyouUtils.openWebUrl(mActivity,
                                "https://web.travelapp.example:18811/pelvobex_web_app/webApp/view/travelHelp/travel-help-detail.html?pageFrom=indexPage&appFrom=android&recId="
                                        + data.helpList0.get(1).recId);
                    }
                } else if (data.typeChild == 1) {
                    if (data.helpList1 != null && data.helpList1.size() > 1) {
                        AiyouUtils.openWebUrl(mActivity,
                                "https://web.travelapp.example:18811/pelvobex_web_app/webApp/view/travelHelp/travel-help-detail.html?pageFrom=indexPage&appFrom=android&recId="
                                        + data.helpList1.get(1).recId);
                    }
                }
            }
        });
    }


    //  设置  布局， 是否隐藏或显示
    private void setBtn(int type, HolderHelp holder) {
        // Selected tab text is dark (333333) and the other is gray (999999). Underlines switch
        // between VISIBLE and INVISIBLE so the layout keeps its space. Lines already GONE because
        // their list is null stay GONE. vLine1 and vLine3 belong to tab 0, vLine2 to tab 1.
        if (holder == null) {
            return;
        }
        int gray = ContextCompat.getColor(mActivity, R.color.aiyou_text_color_gray_999999);
        int black = ContextCompat.getColor(mActivity, R.color.aiyou_text_color_gray_333333);
        holder.vTitle1.setTextColor(type == 0 ? black : gray);
        holder.vTitle2.setTextColor(type == 1 ? black : gray);

        if (holder.vLine1.getVisibility() != View.GONE) {
            holder.vLine1.setVisibility(type == 0 ? View.VISIBLE : View.INVISIBLE);
            holder.vLine3.setVisibility(type == 0 ? View.VISIBLE : View.INVISIBLE);
        }
        if (holder.vLine2.getVisibility() != View.GONE) {
            holder.vLine2.setVisibility(type == 1 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    //  设置  data
    private void setData(HolderHelp holder, ArrayList<Traveler2HomeHelpInfo.DataList> dataLists) {
        // A null list leaves both entries as they are. Entry 1 binds item 0 and entry 2 binds item
        // 1 when present, each with title, avatar, first picture and an avatar tap that opens the
        // creator's profile.
        if (holder == null || dataLists == null) {
            return;
        }

        if (dataLists.size() > 0) {
            final Traveler2HomeHelpInfo.DataList dataList = dataLists.get(0);
            holder.vContent1.setText("       " + Utils.setText(dataList.mutualTitle));
            x.image().bind(holder.vIco1, dataList.creatorUrl, Utils.getXimageOptionCircular());
            if (dataList.mutualPicVoList != null && dataList.mutualPicVoList.size() > 0) {
                x.image().bind(holder.vImage1, dataList.mutualPicVoList.get(0).url, Utils.getXimageOption_240());
            }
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

    //  最新旅咖说
    private View getNewView(int position, View convertView) {
        // Unlike the other pager rows, the adapter and its backing list are created once per
        // inflated view and kept in the holder. Each bind refills that same list and calls
        // notifyDataSetChanged, so the ViewPager keeps one adapter for its whole life.
        HolderNew holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.traveler2_home_item_new, null);
            holder = new HolderNew(convertView);
            holder.superList = new ArrayList<>();
            holder.mPageAdapter = new Traveler2HomeNewPageAdapter(mActivity, holder.superList);
            holder.vViewPager.setAdapter(holder.mPageAdapter);
            int margin = (int) (Utils.getScreenWidth(mActivity) * 0.075f);
            holder.vViewPager.setPageMargin(-margin);
            holder.vViewPager.setOffscreenPageLimit(1);
            convertView.setTag(holder);
        } else {
            holder = (HolderNew) convertView.getTag();
        }
        Traveler2HomInfo.Data data = mDataList.get(position);

        //  data
        if (data.newData != null) {
            // The list is refilled in place with clear and addAll, because the page adapter was
            // built around this same list object.
            holder.superList.clear();
            holder.superList.addAll(data.newData.superList);
            holder.mPageAdapter.notifyDataSetChanged();
        }

        // The title view is hidden when the text is empty and shown otherwise, so a recycled row
        // never keeps another item's heading.
        if (TextUtils.isEmpty(data.title)) {
            holder.vTitle.setVisibility(View.GONE);
        } else {
            holder.vTitle.setVisibility(View.VISIBLE);
            holder.vTitle.setText(data.title);
        }

        return convertView;
    }

    //  底部
    private View getBottomView(int position, View convertView) {
        // Footer row. Nothing is bound; the holder only keeps the recycle pattern the same as the
        // other rows.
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
     * An inner (non-static) class because the empty-prompt click calls mActivity.publish. The
     * prompt starts hidden, and getNumberView sets its visibility on every bind.
     */
    private class HolderNumber {
        private TextView vDectination0;
        private TextView vDectination1;
        private TextView vCount;
        private TextView vAddress;
        private View vDectination2;
        private LinearLayout vBtnLayout;

        private View vNoList;

        public HolderNumber(View convertView) {
            vDectination0 = (TextView) convertView.findViewById(R.id.traveler2_home_item_number_destination_0);
            vDectination1 = (TextView) convertView.findViewById(R.id.traveler2_home_item_number_destination_1);
            vDectination2 = convertView.findViewById(R.id.traveler2_home_item_number_destination_2);
            vCount = (TextView) convertView.findViewById(R.id.traveler2_home_item_number_count);
            vAddress = (TextView) convertView.findViewById(R.id.traveler2_home_item_number_address);
            vNoList = convertView.findViewById(R.id.traveler2_home_item_number_nolist);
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
     * Views of the like row. PraiseListener also keeps a reference to this holder, so a reply
     * updates whichever item the row shows when the reply arrives.
     */
    private static class HolderPraise {
        private final View vBtnVideo;
        private final View vBtnImage;
        private final ImageView vPriseVideo;
        private final ImageView vPriseImage;
        private final TextView vCountImage;
        private final TextView vCountVideo;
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

    /**
     * Views of the theme-list rows. vBtnAll and vBtnArrow are looked up here but not bound in
     * getRecyclerView.
     */
    private static class HolderRecycler {
        private RecyclerView recyclerView;
        private TextView vTitle;
        private TextView vDescribe;
        private TextView vBtnAll;
        private View vTitleLayout;
        private View vBtnArrow;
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

    private static class HolderImage {
        private final ImageView vImage;

        public HolderImage(View convertView) {
            vImage = (ImageView) convertView.findViewById(R.id.traveler2_home_item_image_local);
        }
    }

    private static class HolderText {
        private final View vTitleLayout;
        private final TextView vSay;
        private final TextView vName;
        private final TextView vPraise;
        private final TextView vComment;
        private final View vContentLayout;
        private final ImageView vIco;
        private final ImageView vSex;
        private final ImageView vGrade;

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
     * Non-static so its Handler can read mActivity.isFinish and stop ticking. The Handler uses the
     * no-argument constructor, so it is bound to the thread that inflates the row, which for a
     * ListView is the main thread.
     */
    private class HolderChoice {
        private ViewPager vViewPager;
        private Handler mHandler;

        public HolderChoice(View convertView) {
            vViewPager = (ViewPager) convertView.findViewById(R.id.traveler2_home_item_choice_viewPager);
            mHandler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    // Removing any pending tick first, then posting again after the page move,
                    // keeps exactly one tick pending per handler.
                    mHandler.removeMessages(0);
                    super.handleMessage(msg);
                    if (mActivity.isFinish) {
                        return;
                    }
                    int currentItem = vViewPager.getCurrentItem();
                    // The page count comes from the ViewPager tag set in getChoiceView. Example
                    // with 4 pages: 0 goes to 1, 2, 3, and then 3 wraps back to 0.
                    int childCount = (int) vViewPager.getTag();
                    if(currentItem + 1 < childCount){
                        vViewPager.setCurrentItem(currentItem + 1, true);
                    }else {
                        vViewPager.setCurrentItem(0, true);
                    }
                    mHandler.sendEmptyMessageDelayed(0, 3000);
                }
            };
        }
    }

    private static class HolderTourist {
        private ViewPager vViewPager;
        private final TextView vAddress;

        public HolderTourist(View convertView) {
            vViewPager = (ViewPager) convertView.findViewById(R.id.traveler2_home_item_tourist_viewPager);
            vAddress = (TextView) convertView.findViewById(R.id.traveler2_home_item_tourist_title);

        }
    }

    /**
     * vItemLayout is a RelativeLayout so the outgoing and incoming items can overlap while they
     * slide past each other.
     */
    private static class HolderTogether {
        private final RelativeLayout vItemLayout;
        private final TextView vTitle;
        private final View vTitleLayout;

        public HolderTogether(View convertView) {
            vTitleLayout = convertView.findViewById(R.id.traveler2_home_item_together_title_layout);
            vItemLayout = (RelativeLayout) convertView.findViewById(R.id.traveler2_home_item_together_item_layout);
            vTitle = (TextView) convertView.findViewById(R.id.traveler2_home_item_together_title);
        }
    }

    private static class HolderBottom {
        public HolderBottom(View convertView) {
        }
    }

    /**
     * vLine1 and vLine3 underline the first tab (helpList0); vLine2 underlines the second tab
     * (helpList1).
     */
    private static class HolderHelp {
        private final TextView vTitle2;
        private final TextView vTitle1;
        private final View vLine1;
        private final View vLine2;
        private final TextView vContent2;
        private final TextView vContent1;
        private final ImageView vImage2;
        private final ImageView vImage1;
        private final ImageView vIco1;
        private final ImageView vIco2;
        private final View vLayout1;
        private final View vLayout2;
        private final View vLine3;
        private final View vArrow;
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
     * superList and mPageAdapter are set by getNewView right after construction, and only when the
     * view is first inflated.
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

    /**
     * Lets the host react when the first destination label is tapped. Set it through
     * setOnClickProvinceTextListener.
     */
    public interface OnClickProvinceTextListener {
        void onClickProvinceText();
    }
}
