/*
 * Builds the rows of a ListView from a list of Traveler2HomInfo.Data items. Each item's type
 * selects one of eleven row layouts. A layout is inflated only when no recycled view is passed in,
 * its child views are cached in a holder stored as the view's tag, and the row is rebound from its
 * item on every getView call. Rows read the hosting Traveler2Home's selected destination and
 * isFinish flag and call its navigation methods. Some rows write state back into their Data item,
 * such as praise counts and the chosen help tab, so it survives rebinding. Two rows run 3-second
 * loops on the UI thread, the choice pager through a Handler and the together ticker through
 * posted Runnables, and each loop checks isFinish before continuing.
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
 * Row views come back from the ListView recycler with their old holder still attached. So each
 * get*View method has to set every text, image and listener that differs between items. Anything a
 * method leaves untouched keeps the content of whatever item the view showed before.
 */
public class Traveler2HomeAdapter2 extends BaseAdapter {

    /**
     * All_type, 11, is the number of row layouts reported to the ListView. It matches the eleven
     * row types from 0 to 10 that getView dispatches on.
     */
    public static final int All_type = 11;
    public static final int Sort_bottom = 15;
    public static final int Sort_choice = 9;
    public static final int Sort_help = 12;
    public static final int Sort_image = 4;
    public static final int Sort_new = 14;
    public static final int Sort_number = 0;
    public static final int Sort_praise = 1;
    public static final int Sort_recyeler_eat = 3;
    public static final int Sort_recyeler_new = 13;
    public static final int Sort_recyeler_play = 2;
    public static final int Sort_recyeler_season = 8;
    public static final int Sort_recyeler_son = 7;
    public static final int Sort_text0 = 5;
    public static final int Sort_text1 = 6;
    public static final int Sort_together = 11;
    public static final int Sort_tourist = 10;
    /**
     * Type_ values 0 to 10 are row types read from Data.type. Type_recyeler_play to
     * Type_recyeler_new (11 to 15) are compared with Data.typeChild of recycler rows. getTextView
     * compares typeChild with the literal 16, the value of Type_show_title_1.
     */
    public static final int Type_bottom = 10;
    public static final int Type_choice = 5;
    public static final int Type_help = 8;
    public static final int Type_image = 3;
    public static final int Type_new = 9;
    public static final int Type_new_title_0 = 19;
    public static final int Type_new_title_1 = 18;
    public static final int Type_number = 0;
    public static final int Type_praise = 1;
    public static final int Type_recyeler = 2;
    public static final int Type_recyeler_eat = 12;
    public static final int Type_recyeler_new = 15;
    public static final int Type_recyeler_play = 11;
    public static final int Type_recyeler_season = 14;
    public static final int Type_recyeler_son = 13;
    public static final int Type_show_title_0 = 17;
    public static final int Type_show_title_1 = 16;
    public static final int Type_text = 4;
    public static final int Type_together = 7;
    public static final int Type_tourist = 6;

    /**
     * The hosting activity serves as the context for inflating views and starting screens. Rows
     * also read its mDestinationInfo and isFinish fields and call its publish and gotoClassifyList
     * methods.
     */
    private Traveler2Home mActivity;
    /**
     * The list is kept as passed, not copied. Changes the caller makes to it show up after
     * notifyDataSetChanged. Rows also write praise counts and typeChild back into these same
     * items.
     */
    private ArrayList<Traveler2HomInfo.Data> mDataList;

    /**
     * A null list is allowed and yields no rows, because getCount treats it as empty.
     */
    public Traveler2HomeAdapter2(Traveler2Home activity, ArrayList<Traveler2HomInfo.Data> data) {
        this.mActivity = activity;
        mDataList = data;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes when items before it are inserted or
        // removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The returned type must lie between 0 and getViewTypeCount() - 1, here 0 to 10. The
        // ListView recycler keeps a separate pool of views for each type and indexes those pools
        // by this value.
        return mDataList.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        return All_type;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type decides which builder runs. Each builder gets only views of its own type back
        // from the recycler, so the holder cast in its else branch matches the layout.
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
            case Type_bottom:
                convertView = getBottomView(position, convertView);
                break;
            case Type_new:
                convertView = getNewView(position, convertView);
                break;
        }
        return convertView;
    }

    /**
     * Shows the item count for the selected destination, with breadcrumb-style destination labels
     * and a row of buttons. Each button opens Traveler2Article with its own index.
     */
    private View getNumberView(int position, View convertView) {
        HolderNumber holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.traveler2_home_item_number, null);
            holder = new HolderNumber(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HolderNumber) convertView.getTag();
        }
        // final so the click listeners created in this call can capture it.
        final Traveler2HomInfo.Data data = mDataList.get(position);

        // One HomeItemCountOnClick is created per bind from the activity, and it is shared by the
        // three destination views.
        HomeItemCountOnClick onClick = new HomeItemCountOnClick(mActivity);
        holder.vDectination0.setOnClickListener(onClick);
        holder.vDectination1.setOnClickListener(onClick);
        holder.vDectination2.setOnClickListener(onClick);

        // The empty-list hint appears only when count is exactly 0. Its click listener, set once
        // in HolderNumber, calls the activity's publish.
        holder.vNoList.setVisibility(data.count == 0 ? View.VISIBLE : View.GONE);
        holder.vCount.setText(Utils.setText("" + data.count));
        // With no destinationInfo the address and both destination labels keep the text from the
        // previous bind.
        if (data.destinationInfo != null) {
            Traveler2SearchInfo.List info = data.destinationInfo;
            // The first label takes the most specific parent name available for the level. Level 1
            // uses countryName. Level 2 uses provinceName, falling back to countryName. Any other
            // level tries cityName, then provinceName, then countryName. For example, level 3 with
            // an empty cityName and provinceName "P" gives "P". When all candidates are empty the
            // label becomes "".
            String name1 = "";
            if (info.destinationLevel == 1) {
                if (!TextUtils.isEmpty(info.countryName)) {
                    name1 = info.countryName;
                }
            } else if (info.destinationLevel == 2) {
                if (!TextUtils.isEmpty(info.provinceName)) {
                    name1 = info.provinceName;
                } else if (!TextUtils.isEmpty(info.countryName)) {
                    name1 = info.countryName;
                }
            } else {
                if (!TextUtils.isEmpty(info.cityName)) {
                    name1 = info.cityName;
                } else if (!TextUtils.isEmpty(info.provinceName)) {
                    name1 = info.provinceName;
                } else if (!TextUtils.isEmpty(info.countryName)) {
                    name1 = info.countryName;
                }
            }

            // The destination name is wrapped in curly quotes and followed by a fixed message.
            holder.vAddress.setText("\u201c" + info.destinationName
                    + "\u201d\u7684\u9996\u7bc7\u65c5\u5496\u8bf4\u5c31\u662f\u51fa\u81ea\u60a8\u4e4b\u624b\u5566!");
            holder.vDectination0.setText(name1);
            // Level 0 hides the parent label; any other level shows it, even when name1 is empty.
            holder.vDectination0.setVisibility(info.destinationLevel == 0 ? View.GONE : View.VISIBLE);
            holder.vDectination1.setText(Utils.setText(info.destinationName));
        }

        // A new listener is attached to every child of the button layout on each bind. The child's
        // index is the "type" extra, so the order of the children in the layout decides what each
        // button opens.
        for (int i = 0; i < holder.vBtnLayout.getChildCount(); i++) {
            final int finalI = i;
            holder.vBtnLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalI == 0) {
                    } else if (finalI == 1) {
                    } else if (finalI == 2) {
                    } else if (finalI == 3) {
                    } else if (finalI == 4) {
                    }
                    LogUtils.d("getChildAt:" + finalI);
                    Intent intent = new Intent(mActivity, Traveler2Article.class);
                    intent.putExtra("type", finalI);
                    // The destination is read from the activity when the click happens, not at
                    // bind time. With none selected, the fixed code 100000 and level 0 are sent.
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

    /**
     * Non-static, because the no-list click reaches the outer adapter's mActivity.
     */
    private class HolderNumber {
        private TextView vDectination0;
        private TextView vDectination1;
        private View vDectination2;
        private TextView vCount;
        private TextView vAddress;
        private View vNoList;
        private LinearLayout vBtnLayout;

        public HolderNumber(View converView) {
            vDectination0 = (TextView) converView.findViewById(R.id.traveler2_home_item_number_destination_0);
            vDectination1 = (TextView) converView.findViewById(R.id.traveler2_home_item_number_destination_1);
            vDectination2 = converView.findViewById(R.id.traveler2_home_item_number_destination_2);
            vCount = (TextView) converView.findViewById(R.id.traveler2_home_item_number_count);
            vAddress = (TextView) converView.findViewById(R.id.traveler2_home_item_number_address);

            // Hidden at creation; getNumberView then sets its visibility from count on every bind.
            vNoList = converView.findViewById(R.id.traveler2_home_item_number_nolist);
            vNoList.setVisibility(View.GONE);
            // Set once at creation, since the action does not depend on which item the row shows.
            vNoList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.publish();
                }
            });
            vBtnLayout = (LinearLayout) converView.findViewById(R.id.traveler2_home_item_number_btn_layout);
        }
    }


    /**
     * Shows image and video praise counts with proportional bars and toggle buttons. Each toggle
     * sends a praise request and updates the row when the answer arrives.
     */
    private View getPraiseView(int position, View convertView) {
        HolderPraise holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.traveler2_home_item_praise, null);
            holder = new HolderPraise(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HolderPraise) convertView.getTag();
        }

        // The image button opens Traveler2Article with class 2 and the video button with class 1.
        // Both use the same destination fallback as the number row.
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

        // A single PraiseListener per bind serves both praise buttons. It holds this holder and
        // this item, so the server's answer updates both the views and the Data fields that later
        // binds read.
        Traveler2HomInfo.Data data = mDataList.get(position);
        final HolderPraise finalHolder = holder;
        final PraiseListener praiseListener = new PraiseListener(finalHolder, data);
        final ImageView vPriseImage = holder.vPriseImage;
        holder.vPriseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to login and no request is made. The image toggle
                // passes 1 to praiseSave and the video toggle passes 2.
                if (AiyouUtils.isLogin()) {
                    // disabled until the request answers
                    vPriseImage.setEnabled(false);
                    ToNetTraveler2.getInstance().praiseSave(mActivity, 1, praiseListener);
                } else {
                    AiyouUtils.openLogin(mActivity);
                }
            }
        });

        // The bars are set only when neither count is -1; otherwise they keep what they showed
        // before. Example: 3 images and 1 video give 300/4 = 75 and 100/4 = 25. For 1 and 2 the
        // truncated values are 33 and 66. When both counts are 0, each division is 0f/0f = NaN,
        // which the int cast turns into 0.
        if (data.countImage != -1 && data.countVideo != -1) {
            int countAll = data.countImage + data.countVideo;

            int progerssImage = (int) ((float) (100 * data.countImage) / (float) (countAll));
            int progerssVideo = (int) ((float) (100 * data.countVideo) / (float) (countAll));

            holder.mProgressImage.setProgress(progerssImage);
            holder.mProgressVideo.setProgress(progerssVideo);
        }

        final ImageView vPriseVideo = holder.vPriseVideo;
        holder.vPriseVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AiyouUtils.isLogin()) {
                    // disabled until the request answers
                    vPriseVideo.setEnabled(false);
                    ToNetTraveler2.getInstance().praiseSave(mActivity, 2, praiseListener);
                } else {
                    AiyouUtils.openLogin(mActivity);
                }
            }
        });

        // Negative counts, including -1, are shown as "0".
        holder.vCountImage.setText(data.countImage >= 0 ? ("" + data.countImage) : "0");
        holder.vCountVideo.setText( data.countVideo >= 0 ? ("" + data.countVideo) : "0");


        // A flag of exactly 1 shows the pressed drawable; any other value shows the normal one.
        holder.vPriseVideo.setImageResource(data.praiseVideo == 1 ? R.drawable.traveler2_home_praise_video_press : R.drawable.traveler2_home_praise_video);
        holder.vPriseImage.setImageResource(data.praiseImage == 1 ? R.drawable.traveler2_home_praise_image_press : R.drawable.traveler2_home_praise_image);
        return convertView;
    }

    /**
     * Applies one praise answer to a holder and an item. Both buttons are re-enabled on every
     * outcome, because only the tapped button was disabled and this listener does not know which
     * one it was.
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

            String json = response.get();
            LogUtils.d("savePraise:" + json);
            JSONObject jsonObject = new JSONObject(json);
            String retcode = jsonObject.optString("retcode");
            if (TextUtils.equals("0", retcode)) {
                String isPraise = jsonObject.getJSONObject("data").getString("isPraise");
                if (TextUtils.equals(isPraise, "Yes")) {
                    Utils.toast(mActivity, "\u70b9\u8d5e\u6210\u529f");
                    // what equal to 1 updates the image side; any other value updates the video
                    // side. The new count is shown directly, without rebinding the row.
                    if (what == 1) { // image praise
                        mData.praiseImage = 1;
                        mData.countImage++;

                        holder.vCountImage.setText("" + mData.countImage);
                        holder.vPriseImage.setImageResource(R.drawable.traveler2_home_praise_image_press);
                    } else { // video praise
                        mData.praiseVideo = 1;
                        mData.countVideo++;
                        holder.vCountVideo.setText("" + mData.countVideo);
                        holder.vPriseVideo.setImageResource(R.drawable.traveler2_home_praise_video_press);
                    }
                } else if (TextUtils.equals(isPraise, "No")) {
                    Utils.toast(mActivity, "\u70b9\u8d5e\u53d6\u6d88");
                    if (what == 1) { // image praise
                        mData.praiseImage = 0;
                        mData.countImage--;

                        holder.vCountImage.setText("" + mData.countImage);
                        holder.vPriseImage.setImageResource(R.drawable.traveler2_home_praise_image);
                    } else { // video praise
                        mData.praiseVideo = 0;
                        mData.countVideo--;
                        holder.vCountVideo.setText("" + mData.countVideo);
                        holder.vPriseVideo.setImageResource(R.drawable.traveler2_home_praise_video);
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            Utils.toast(mActivity, "\u70b9\u8d5e\u5931\u8d25,\u8bf7\u7a0d\u540e\u518d\u8bd5");
            holder.vPriseImage.setEnabled(true);
            holder.vPriseVideo.setEnabled(true);
        }
    }

    private static class HolderPraise {
        private final View vBtnVideo;
        private final View vBtnImage;
        private final ImageView vPriseVideo;
        private final ImageView vPriseImage;
        private final TextView vCountImage;
        private final TextView vCountVideo;
        private final ProgressColumn mProgressImage;
        private final ProgressColumn mProgressVideo;

        public HolderPraise(View converView) {
            vBtnVideo = converView.findViewById(R.id.traveler2_praise_btn_video);
            vBtnImage = converView.findViewById(R.id.traveler2_praise_btn_image);

            vPriseVideo = (ImageView) converView.findViewById(R.id.traveler2_praise_support_video);
            vPriseImage = (ImageView) converView.findViewById(R.id.traveler2_praise_support_image);
            vCountImage = (TextView) converView.findViewById(R.id.traveler2_praise_image_people);
            vCountVideo = (TextView) converView.findViewById(R.id.traveler2_praise_video_people);
            mProgressImage = (ProgressColumn) converView.findViewById(R.id.traveler2_praise_progress_image);
            mProgressVideo = (ProgressColumn) converView.findViewById(R.id.traveler2_praise_progress_video);
        }
    }

    /**
     * Shows a titled horizontal strip of theme items. The item's typeChild chooses the title,
     * whether the description and season icon are visible, and where the title click leads.
     */
    private View getRecyclerView(int position, View convertView) {
        HolderRecycler holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.traveler2_home_item_recycler, null);
            holder = new HolderRecycler(convertView);
            convertView.setTag(holder);

            // spacing between the horizontal items
            int left = (int) (Utils.getScreenWidth(mActivity) * 0.048f);
            // On a 1080-pixel-wide screen this gives left = (int) 51.84 = 51 and right = (int)
            // 27.324 = 27.
            int right = (int) (Utils.getScreenWidth(mActivity) * 0.0253f);
            RecyclerSpaceItemDecoration mItemDecoration = new RecyclerSpaceItemDecoration(0, 0, left, right);
            // Added only when the view is created. Each addItemDecoration call adds another
            // decoration, so adding one per bind would widen the spacing every time the row is
            // reused.
            holder.recyclerView.addItemDecoration(mItemDecoration);
        } else {
            holder = (HolderRecycler) convertView.getTag();
        }

        final Traveler2HomInfo.Data data = mDataList.get(position);
        // A new layout manager and adapter are created on every bind. This resets the strip's
        // scroll position to the start whenever the row is rebound.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(linearLayoutManager);
        Traveler2HomeRecyclerAdapter mRecyclerAdapter = new Traveler2HomeRecyclerAdapter(mActivity, data.themeList);
        holder.recyclerView.setAdapter(mRecyclerAdapter);
        LogUtils.d("data.themeList:", data);

        // The titles are fixed strings. vDescribe is shown only for Type_recyeler_new, and the
        // season icon only for Type_recyeler_season.
        if (data.typeChild == Type_recyeler_play) {
            holder.vTitle.setText("\u5fc5\u73a9\u666f\u70b9");
            holder.vDescribe.setVisibility(View.GONE);
            holder.vSeason.setVisibility(View.GONE);
        } else if (data.typeChild == Type_recyeler_eat) {
            holder.vTitle.setText("\u5fc5\u5403\u7f8e\u98df");
            holder.vDescribe.setVisibility(View.GONE);
            holder.vSeason.setVisibility(View.GONE);
        } else if (data.typeChild == Type_recyeler_son) {
            holder.vTitle.setText("\u4eb2\u5b50\u4f18\u9009");
            holder.vDescribe.setVisibility(View.GONE);
            holder.vSeason.setVisibility(View.GONE);
        } else if (data.typeChild == Type_recyeler_season) {
            holder.vTitle.setText("\u5f53\u5b63\u6e38\u73a9\u63a8\u8350");
            holder.vDescribe.setVisibility(View.GONE);
            holder.vSeason.setVisibility(View.VISIBLE);

            // "spring", "summer", "autumn" and "winter" select season images 1 to 4. Any other
            // value leaves the image set by an earlier bind.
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
            holder.vTitle.setText("\u65b0\u664b\u666f\u70b9");
            holder.vDescribe.setVisibility(View.VISIBLE);
            holder.vSeason.setVisibility(View.GONE);
         } else {
            holder.vTitle.setText("\u5fc5\u73a9\u666f\u70b9");
            holder.vDescribe.setVisibility(View.GONE);
            holder.vSeason.setVisibility(View.GONE);
        }

        // The listener captures data, so the branch is chosen from the item's typeChild when the
        // click happens.
        holder.vTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.typeChild == Type_recyeler_play) {
                    mActivity.gotoClassifyList("play");
                } else if (data.typeChild == Type_recyeler_eat) {
                    mActivity.gotoClassifyList("eat");
                } else if (data.typeChild == Type_recyeler_son) {
                    mActivity.gotoClassifyList("son");
                } else if (data.typeChild == Type_recyeler_season) {
                    if(mActivity.mDestinationInfo != null){
                        // The season list is opened only while the activity has a destination. It
                        // receives AiyouUtils.getSeason() rather than data.getSeason(), and the
                        // level is turned into a string, so level 2 becomes "2".
                        Traveler2SeasonListActivity.startActivity(mActivity, AiyouUtils.getSeason(), mActivity.mDestinationInfo.destinationCode, mActivity.mDestinationInfo.destinationLevel + "");
                    }
                } else if (data.typeChild == Type_recyeler_new) {
                    mActivity.gotoClassifyList("newly");
                }
            }
        });

        return convertView;
    }

    private static class HolderRecycler {
        private View vTitleLayout;
        private RecyclerView recyclerView;
        private TextView vTitle;
        private TextView vDescribe;
        private TextView vBtnAll;
        private ImageView vSeason;
        private View vBtnArrow;

        public HolderRecycler(View converView) {
            vTitleLayout = converView.findViewById(R.id.traveler2_home_item_recycler_title_layout);
            recyclerView = (RecyclerView) converView.findViewById(R.id.traveler2_home_item_recycler_view);
            vTitle = (TextView) converView.findViewById(R.id.traveler2_home_item_recycler_title);
            vDescribe = (TextView) converView.findViewById(R.id.traveler2_home_item_recycler_describe);
            vBtnAll = (TextView) converView.findViewById(R.id.traveler2_home_item_recycler_all);
            vSeason = (ImageView) converView.findViewById(R.id.traveler2_home_item_recycler_season);
            vBtnArrow = converView.findViewById(R.id.traveler2_home_item_recycler_all_0);
        }
    }


    /**
     * Binds no item data; it only wires the image to the "local" classify list.
     */
    private View getImageView(int position, View convertView) {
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


    private static class HolderImage {
        private final ImageView vImage;

        public HolderImage(View convertView) {
            vImage = (ImageView) convertView.findViewById(R.id.traveler2_home_item_image_local);

        }
    }

    /**
     * Shows the first theme entry of the item as a quoted post with author, counts and avatar. A
     * title bar is added only for typeChild 16.
     */
    private View getTextView(int position, View convertView) {
        HolderText holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.traveler2_home_item_text, null);
            holder = new HolderText(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HolderText) convertView.getTag();
        }
        Traveler2HomInfo.Data data = mDataList.get(position);
        // 16 is the value of Type_show_title_1. Any other typeChild hides the title bar, and the
        // bar's click always opens the "cheats" list.
        holder.vTitleLayout.setVisibility(data.typeChild == 16 ? View.VISIBLE : View.GONE);
        holder.vTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.gotoClassifyList("cheats");
            }
        });

        // Only index 0 of themeList is shown. A null or empty list leaves the texts, images and
        // click listener of the previous bind in place.
        if (data.themeList != null && data.themeList.size() > 0) {
            final Traveler2ThemeInfo.DataList dataList = data.themeList.get(0);
            holder.vPraise.setText(AiyouUtils.getNumberUnit(dataList.praiseCount));
            holder.vComment.setText(AiyouUtils.getNumberUnit(dataList.leaveCount));
            holder.vSay.setText(Utils.setText(dataList.title));

            if (dataList.userInfo != null) {
                // The name comes from AiyouUtils.getRemarkName, which is given the user id as a
                // string and the nickname.
                holder.vName.setText(AiyouUtils.getRemarkName("" + dataList.userInfo.userId, dataList.userInfo.nickName));
                x.image().bind(holder.vIco, dataList.userInfo.headPic, Utils.getXimageOptionCircular());
                // Only the exact string "MALE" shows the man icon; any other value, including
                // null, shows the woman icon.
                holder.vSex.setImageResource(TextUtils.equals("MALE", dataList.userInfo.sex) ? R.mipmap.traveler2_home_sex_man : R.mipmap.traveler2_home_sex_woman);
                // COMMON, SILVER, GOLD and SENIOR map to grade images 1 to 4. Any other grade,
                // including null, falls back to image 1.
                holder.vGrade.setImageResource(TextUtils.equals("COMMON", dataList.userInfo.grade) ? R.mipmap.traveler2_home_grade_1 : (
                        TextUtils.equals("SILVER", dataList.userInfo.grade) ? R.mipmap.traveler2_home_grade_2 : (
                                TextUtils.equals("GOLD", dataList.userInfo.grade) ? R.mipmap.traveler2_home_grade_3 : (
                                        TextUtils.equals("SENIOR", dataList.userInfo.grade) ? R.mipmap.traveler2_home_grade_4 :
                                                R.mipmap.traveler2_home_grade_1))));
            }

            // dataList is final so the click can pass its type and superId to
            // openNewTravelerDetail.
            holder.vContentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AiyouUtils.openNewTravelerDetail(mActivity, dataList.type, dataList.superId);
                }
            });
        }

        return convertView;
    }

    private static class HolderText {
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
     * Shows the item's themes in a scaled, overlapping ViewPager that advances itself every 3
     * seconds through the holder's Handler. The holder's Handler is also passed to the page
     * adapter.
     */
    private View getChoiceView(int position, View convertView) {
        HolderChoice holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.traveler2_home_item_choice, null);
            holder = new HolderChoice(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HolderChoice) convertView.getTag();
        }
        Traveler2HomInfo.Data data = mDataList.get(position);
        // A new page adapter is built on every bind, so the pager shows the current item's
        // themeList.
        Traveler2HomeChoicePageAdapter mPageAdapter = new Traveler2HomeChoicePageAdapter(mActivity, data.themeList, holder.mHandler);

        // the page count is read back by the auto-scroll handler
        holder.vViewPager.setTag(data.themeList == null ? 0 : data.themeList.size());
        holder.vViewPager.setAdapter(mPageAdapter);
        // A negative page margin lets the neighbouring pages overlap the current one. On a
        // 1080-pixel screen the margin is (int) 129.6 = 129, applied as -129. ScalePageTransformer
        // then sizes the pages as they move.
        int margin = (int) (Utils.getScreenWidth(mActivity) * 0.12f);
        // Keeps three pages on each side alive, so the overlapping neighbours are already laid out
        // when they come into view.
        holder.vViewPager.setOffscreenPageLimit(3);
        holder.vViewPager.setPageMargin(-margin);
        holder.vViewPager.setPageTransformer(false, new ScalePageTransformer());

        // Removing before posting means a rebind restarts a single 3-second countdown instead of
        // starting a second chain of ticks on the same Handler.
        holder.mHandler.removeMessages(0);
        holder.mHandler.sendEmptyMessageDelayed(0, 3000);

        final HolderChoice finalHolder = holder;
        // The old listener is removed so that listeners do not pile up on the pager each time the
        // row is rebound.
        if (holder.mPageListener != null) {
            holder.vViewPager.removeOnPageChangeListener(holder.mPageListener);
        }
        holder.mPageListener = new android.support.v4.view.ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Any page change cancels the pending tick. handleMessage posts its next tick only
                // after its own setCurrentItem call returns, so its own page changes do not end
                // the loop. A page change from any other source stops auto-advance until the next
                // bind posts a new tick.
                finalHolder.mHandler.removeMessages(0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        holder.vViewPager.addOnPageChangeListener(holder.mPageListener);

        return convertView;
    }


    /**
     * Non-static, because the Handler reads the outer adapter's mActivity.
     */
    private class HolderChoice {
        private ViewPager vViewPager;
        private Handler mHandler;
        private ViewPager.OnPageChangeListener mPageListener;

        public HolderChoice(View converView) {
            vViewPager = (ViewPager) converView.findViewById(R.id.traveler2_home_item_choice_viewPager);

            // advances the pager every 3 seconds, wrapping to the first page
            mHandler = new Handler() {
                // Handler() with no arguments uses the Looper of the thread that creates the
                // holder, which is the UI thread inside getView. Its ticks therefore run on that
                // thread.
                @Override
                public void handleMessage(Message msg) {
                    // Clearing pending messages first keeps at most one tick queued, whatever
                    // posted the earlier one.
                    mHandler.removeMessages(0);
                    // Once the activity reports it is finishing, the loop returns without posting,
                    // which ends it.
                    if (mActivity.isFinish) {
                        return;
                    }
                    super.handleMessage(msg);
                    int currentCount = vViewPager.getCurrentItem();
                    // The tag is the page count stored by getChoiceView. With 3 pages and the
                    // current item 2, 2 + 1 < 3 fails and the pager wraps to 0. With 0 pages the
                    // pager is always set to 0.
                    int size = (int) vViewPager.getTag();
                    if (currentCount + 1 < size) {
                        vViewPager.setCurrentItem(currentCount + 1, true);
                    } else {
                        vViewPager.setCurrentItem(0, true);
                    }
                    mHandler.sendEmptyMessageDelayed(0, 3000);
                }
            };

        }
    }

    /**
     * Shows the item's tourist list in an overlapping pager. Tapping anywhere on the row opens
     * Traveler2Recommend for the selected destination.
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
        Traveler2HomInfo.Data data = mDataList.get(position);
        Traveler2HomeTouristPageAdapter mPageAdapter = new Traveler2HomeTouristPageAdapter(mActivity, data.touristList);
        holder.vViewPager.setAdapter(mPageAdapter);

        // On a 1080-pixel screen this is (int) 81.0 = 81, applied as -81 so neighbouring pages
        // overlap the current one.
        int margin = (int) (Utils.getScreenWidth(mActivity) * 0.075f);
        holder.vViewPager.setPageMargin(-margin);
        holder.vViewPager.setOffscreenPageLimit(1);

        // An empty title leaves the text from the previous bind in place.
        if (!TextUtils.isEmpty(data.title)) {
            holder.vAddress.setText(data.title);
        }

        // The listener is on the whole row and is replaced on each bind. Without a selected
        // destination the click does nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity.mDestinationInfo == null) {
                    return;
                }
                Intent intent = new Intent(mActivity, Traveler2Recommend.class);
                intent.putExtra("destinationCode", mActivity.mDestinationInfo.destinationCode);
                intent.putExtra("destinationLevel", mActivity.mDestinationInfo.destinationLevel);
                mActivity.startActivity(intent);
            }
        });

        return convertView;
    }


    private static class HolderTourist {
        private ViewPager vViewPager;
        private final TextView vAddress;

        public HolderTourist(View converView) {
            vViewPager = (ViewPager) converView.findViewById(R.id.traveler2_home_item_tourist_viewPager);
            vAddress = (TextView) converView.findViewById(R.id.traveler2_home_item_tourist_title);
        }
    }


    /**
     * Shows a vertical ticker of the item's together entries and a title bar that opens the
     * together list.
     */
    private View getTogetherView(int position, View convertView) {
        HolderTogether holder;
        final Traveler2HomInfo.Data data = mDataList.get(position);
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.traveler2_home_item_together, null);
            holder = new HolderTogether(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HolderTogether) convertView.getTag();
        }
        // The ticker items and their animation loop are rebuilt whenever the row is bound to a
        // different together list; the loop of the previous list stops at its next tick.
        if (holder.mTogether != data.together) {
            // The comparison is by reference, not by content. Rebinding the same list instance
            // keeps the running ticker untouched, while a new list instance with equal contents is
            // rebuilt.
            holder.mTogether = data.together;
            holder.vItemLayout.removeAllViews();
            ArrayList<View> viewArrayList = setTogetherItem(data.together, holder.vItemLayout);
            // A list with fewer than two entries is shown but not animated, because startRun
            // schedules nothing for it.
            startRun(viewArrayList, holder.vItemLayout);
        }

        // An empty title leaves the text from the previous bind in place.
        if (!TextUtils.isEmpty(data.title)) {
            holder.vTitle.setText(data.title);
        }
        holder.vTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Level 0 sends an empty code instead of the numeric one, and nothing opens
                // without a selected destination.
                if (mActivity.mDestinationInfo != null) {
                    String destinationCode = "" + mActivity.mDestinationInfo.destinationCode;
                    if (mActivity.mDestinationInfo.destinationLevel == 0) {
                        destinationCode = "";
                    }
                    Traveler2TogetherListActivity.startActivity(mActivity, destinationCode);
                }
            }
        });
        return convertView;
    }


    /**
     * Every 3 seconds slides the shown item up and the next one in, as long as there are at least two.
     */
    private void startRun(final ArrayList<View> arrayList, final RelativeLayout vItemLayout) {
        // Each scheduled run calls startRun again, so a finished activity is seen at the next tick
        // and the chain ends there. A single item stays in place.
        if (arrayList == null || arrayList.size() < 2 || vItemLayout == null || mActivity.isFinish) {
            return;
        }
        // The Runnable holds this particular list of item views and this layout. This is how a
        // later run can tell that the layout now holds another list's items.
        vItemLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // An emptied layout, or one now showing another list's items, ends the loop,
                // because no further run is posted.
                if (vItemLayout.getChildCount() > 0 && arrayList.contains(vItemLayout.getChildAt(0))) {
                    // keep only the item currently shown
                    while (vItemLayout.getChildCount() >= 2) {
                        // Children are dropped from the front. The one that stays is the last
                        // child, which is the item that slid in on the previous run, while the
                        // item that slid out is removed.
                        vItemLayout.removeViewAt(0);
                    }
                    View mView = vItemLayout.getChildAt(0);
                    // The tag is the index set in setTogetherItem, so the next item to show is
                    // found by index rather than by search.
                    int position = (int) mView.getTag();

                    // On a 1080-pixel screen the slide distance is (int) 118.8 = 118 pixels.
                    int mTransY = (int) (Utils.getScreenWidth(mActivity) * 0.11f);
                    View addView;
                    // The index wraps around. With 3 items and the shown item at index 2, 2 + 1 <
                    // 3 fails and index 0 slides in next. With at least two items the new view is
                    // never the one still attached.
                    if (position + 1 < arrayList.size()) {
                        addView = arrayList.get(position + 1);

                    } else {
                        addView = arrayList.get(0);
                    }
                    // The incoming view starts one slide distance below before it is added. This
                    // also resets the offset left on it when it last slid out.
                    addView.setTranslationY(mTransY);
                    vItemLayout.addView(addView);

                    int duration = 500;
                    // Both views animate together for 500 ms: the old one from 0 up to -mTransY,
                    // the new one from +mTransY up to 0.
                    if (vItemLayout.getChildCount() == 2) {
                        ObjectAnimator animator1 = ObjectAnimator.ofFloat(vItemLayout.getChildAt(0), "translationY", 0f, -mTransY);
                        animator1.setDuration(duration).start();

                        ObjectAnimator animator2 = ObjectAnimator.ofFloat(vItemLayout.getChildAt(1), "translationY", mTransY, 0f);
                        animator2.setDuration(duration).start();
                    }
                    // Re-schedules itself. The chain ends only when the layout has no children or
                    // holds another list's items, or the guard in startRun fails when the next run
                    // is scheduled.
                    startRun(arrayList, vItemLayout);
                }
            }
        }, 3000);
    }


    /**
     * Inflates one view per together entry and tags each with its index. Only the first view is
     * added to the layout; the rest are returned for startRun to rotate in.
     */
    private ArrayList<View> setTogetherItem(final ArrayList<Traveler2HomeTogetherInfo.DataList> together, RelativeLayout vItemLayout) {
        final ArrayList<View> arrayList = new ArrayList<>();
        // A null or empty list returns an empty ArrayList, so the layout stays empty and startRun
        // does nothing.
        if (together != null && together.size() != 0) {
            int mTransY = (int) (Utils.getScreenWidth(mActivity) * 0.11f);
            for (int i = 0; i < together.size(); i++) {
                final View inflate = View.inflate(mActivity, R.layout.traveler2_home_item_together_item, null);
                TextView vContent = (TextView) inflate.findViewById(R.id.traveler2_home_item_together_content);
                ImageView vIco = (ImageView) inflate.findViewById(R.id.traveler2_home_item_together_item_ico);
                ImageView vSex = (ImageView) inflate.findViewById(R.id.traveler2_home_item_together_item_sex);

                final Traveler2HomeTogetherInfo.DataList dataList = together.get(i);
                vContent.setText(Utils.setText(dataList.title));

                if (dataList.userInfo != null) {
                    x.image().bind(vIco, dataList.userInfo.portraitImg, Utils.getXimageOptionCircular());
                    // A gender of exactly "1" shows the man icon; any other value shows the woman
                    // icon. Tapping the avatar opens the user's profile.
                    vSex.setImageResource(TextUtils.equals("1", dataList.userInfo.gender) ? R.mipmap.traveler2_home_sex_man : R.mipmap.traveler2_home_sex_woman);
                    vIco.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AiyouUtils.openMeInfo(mActivity, dataList.userInfo.userId + "");
                        }
                    });
                }
                // the tag holds the item's index in the list
                inflate.setTag(i);
                // Views after the first are shifted one slide distance down and are not attached
                // yet, which is the starting position startRun expects.
                if (i > 0) {
                    inflate.setTranslationY(mTransY);
                } else {
                    vItemLayout.addView(inflate);
                }

                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index is read back from the tag. It opens a web page built from a
                        // fixed address and the entry's detailId, only when the index is still
                        // within the list.
                        int currentCount = (int) inflate.getTag();
                        LogUtils.d("setTogetherItem:" + currentCount);
                        if (together.size() > currentCount) {
                            Traveler2HomeTogetherInfo.DataList detail = together.get(currentCount);
                            AiyouUtils.openWebUrl(mActivity, "https://admin.travel-host.example:18811/web_app/" + "webApp/view/tripTogether/trip-together-detail.html?pageFrom=openUrl&appFrom=android&detailId=" + detail.detailId);
                        }
                    }
                });
                arrayList.add(inflate);
            }
        }
        return arrayList;
    }

    /**
     * mTogether is the last list bound to this holder, and getTogetherView compares against it to
     * decide whether to rebuild.
     */
    private static class HolderTogether {
        private final View vTitleLayout;
        private final RelativeLayout vItemLayout;
        private final TextView vTitle;
        private ArrayList<Traveler2HomeTogetherInfo.DataList> mTogether;

        public HolderTogether(View converView) {
            vTitleLayout = converView.findViewById(R.id.traveler2_home_item_together_title_layout);
            vItemLayout = (RelativeLayout) converView.findViewById(R.id.traveler2_home_item_together_item_layout);
            vTitle = (TextView) converView.findViewById(R.id.traveler2_home_item_together_title);
        }
    }


    /**
     * Public and set from outside the adapter. Every help row passes the same list to its icon
     * adapter, whatever item it shows.
     */
    public ArrayList<Traveler2HomeHelpInfo.DataList> mHelpIcoList;

    /**
     * Shows up to two help entries under two tabs. The tab is chosen by the item's typeChild: 0
     * shows helpList0 and any other value shows helpList1.
     */
    private View getHelpView(int position, View convertView) {
        HolderHelp holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.traveler2_home_item_help, null);

            holder = new HolderHelp(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HolderHelp) convertView.getTag();
        }

        final Traveler2HomInfo.Data data = mDataList.get(position);

        // A new Traveler2IcoAdapter fills the icon layout from mHelpIcoList on every bind.
        Traveler2IcoAdapter mIcoAdapter = new Traveler2IcoAdapter();
        mIcoAdapter.setDate(holder.vIcoLayout, mHelpIcoList);

        // The icon layout and the arrow open the same mutual list. A destination name is sent only
        // for level 2; other levels send "", and nothing opens without a selected destination.
        holder.vIcoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity.mDestinationInfo != null) {
                    String destinationName = "";
                    if (mActivity.mDestinationInfo.destinationLevel == 2) {
                        destinationName = mActivity.mDestinationInfo.destinationName;
                    }
                    Traveler2MutualListActivity.startActivity(mActivity, destinationName, 0);
                }
            }
        });
        holder.vArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity.mDestinationInfo != null) {
                    String destinationName = "";
                    if (mActivity.mDestinationInfo.destinationLevel == 2) {
                        destinationName = mActivity.mDestinationInfo.destinationName;
                    }
                    Traveler2MutualListActivity.startActivity(mActivity, destinationName, 0);
                }
            }
        });

        // A null list hides its tab and underline. This must happen before setBtn, because setBtn
        // changes only lines that are not GONE and would otherwise show the line of a missing tab.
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

        // typeChild 0 selects helpList0, any other value helpList1
        setBtn(data.typeChild, holder);
        // Tab, slot and content listeners are replaced on every bind and capture this item. A tab
        // switch made earlier is therefore restored from data.typeChild.
        setBtnOnClick(holder, data);
        setData(holder, data.typeChild == 0 ? data.helpList0 : data.helpList1);

        gotoHelp(holder, data);
        return convertView;
    }

    /**
     * Opens the help index page for the first or second entry of the current tab.
     */
    class HelpOnClick implements View.OnClickListener {
        private Traveler2HomInfo.Data data;

        public HelpOnClick(Traveler2HomInfo.Data data) {
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The list is chosen when the click happens, so a tab switched after binding is
            // respected.
            ArrayList<Traveler2HomeHelpInfo.DataList> helpList = data.typeChild == 0 ? data.helpList0 : data.helpList1;
            // The first content and image views use entry 0, and the second pair uses entry 1.
            // Each opens only if the list is long enough, so a list of one entry makes the second
            // pair do nothing.
            if (id == R.id.traveler2_home_item_help_content_1 || id == R.id.traveler2_home_item_help_image_1) {
                if (helpList != null && helpList.size() > 0) {
                    Traveler2HomeHelpInfo.DataList dataList = helpList.get(0);
                    // The page address carries the entry's mutualType and the city, longitude and
                    // latitude read from ContentUrl.aMapLocation when the click happens.
                    String url = "https://admin.travel-host.example:18811/web_app/" + "webApp/view/travelHelp/travel-help-index.html?appFrom=android&mutualType=" + dataList.mutualType +
                            "&serviceCity=" + ContentUrl.aMapLocation.getCity() + "&destLng=" + ContentUrl.aMapLocation.getLongitude() + "&destLat=" + ContentUrl.aMapLocation.getLatitude();
                    AiyouUtils.openHuZhu(mActivity, url);
                }
            } else if (id == R.id.traveler2_home_item_help_content_2 || id == R.id.traveler2_home_item_help_image_2) {
                if (helpList != null && helpList.size() > 1) {
                    Traveler2HomeHelpInfo.DataList dataList = helpList.get(1);
                    String url = "https://admin.travel-host.example:18811/web_app/" + "webApp/view/travelHelp/travel-help-index.html?appFrom=android&mutualType=" + dataList.mutualType +
                            "&serviceCity=" + ContentUrl.aMapLocation.getCity() + "&destLng=" + ContentUrl.aMapLocation.getLongitude() + "&destLat=" + ContentUrl.aMapLocation.getLatitude();
                    AiyouUtils.openHuZhu(mActivity, url);
                }
            }
        }
    }

    /**
     * One HelpOnClick per bind serves all four views, and its onClick tells them apart by view id.
     */
    private void gotoHelp(HolderHelp holder, Traveler2HomInfo.Data data) {
        HelpOnClick helpOnClick = new HelpOnClick(data);
        holder.vContent1.setOnClickListener(helpOnClick);
        holder.vImage1.setOnClickListener(helpOnClick);
        holder.vContent2.setOnClickListener(helpOnClick);
        holder.vImage2.setOnClickListener(helpOnClick);
    }

    /**
     * Wires the two tabs and the two entry rows of a help row to this item. Switching tabs writes
     * typeChild into the Data item, so getHelpView shows the same tab when the row is rebound.
     */
    private void setBtnOnClick(final HolderHelp holder, final Traveler2HomInfo.Data data) {
        if (holder == null || data == null) {
            return;
        }

        holder.vTitle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab clicks redraw the colours, underlines and entries in place; the row is not
                // rebound.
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
        // Only typeChild 0 or 1 opens a detail page, using recId of entry 0 for the first row. Any
        // other value does nothing here.
        holder.vLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.typeChild == 0) {
                    if (data.helpList0 != null && data.helpList0.size() > 0) {
                        AiyouUtils.openWebUrl(mActivity, "https://admin.travel-host.example:18811/" + "web_app/webApp/view/travelHelp/travel-help-detail.html" +
                                "?pageFrom=indexPage&appFrom=android&recId=" + data.helpList0.get(0).recId);
                    }
                } else if (data.typeChild == 1) {
                    if (data.helpList1 != null && data.helpList1.size() > 0) {
                        AiyouUtils.openWebUrl(mActivity, "https://admin.travel-host.example:18811/" + "web_app/webApp/view/travelHelp/travel-help-detail.html" +
                                "?pageFrom=indexPage&appFrom=android&recId=" + data.helpList1.get(0).recId);
                    }
                }
            }
        });
        // Same as the first row but with entry 1, so it needs a list of at least two entries.
        holder.vLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.typeChild == 0) {
                    if (data.helpList0 != null && data.helpList0.size() > 1) {
                        AiyouUtils.openWebUrl(mActivity, "https://admin.travel-host.example:18811/" + "web_app/webApp/view/travelHelp/travel-help-detail.html" +
                                "?pageFrom=indexPage&appFrom=android&recId=" + data.helpList0.get(1).recId);
                    }
                } else if (data.typeChild == 1) {
                    if (data.helpList1 != null && data.helpList1.size() > 1) {
                        AiyouUtils.openWebUrl(mActivity, "https://admin.travel-host.example:18811/" + "web_app/webApp/view/travelHelp/travel-help-detail.html" +
                                "?pageFrom=indexPage&appFrom=android&recId=" + data.helpList1.get(1).recId);
                    }
                }
            }
        });
    }

    /**
     * Fills slot 1 from entry 0 and slot 2 from entry 1. A null list changes nothing. A slot with
     * no matching entry keeps the content and listener of an earlier bind.
     */
    private void setData(final HolderHelp holder, ArrayList<Traveler2HomeHelpInfo.DataList> helpList) {
        if (holder == null || helpList == null) {
            return;
        }
        if (helpList.size() > 0) {
            final Traveler2HomeHelpInfo.DataList dataList = helpList.get(0);
            // The title is prefixed with seven spaces before it is shown.
            holder.vContent1.setText("       " + Utils.setText(dataList.mutualTitle));
            // The avatar is loaded as a circle. The side image uses only the first picture of
            // mutualPicVoList and is left unchanged when there is none.
            x.image().bind(holder.vIco1, dataList.creatorUrl, Utils.getXimageOptionCircular());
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
        if (helpList.size() > 1) {
            final Traveler2HomeHelpInfo.DataList dataList = helpList.get(1);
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
     * The selected tab gets the dark colour and the other the gray one. vLine1, vLine3 and
     * vLine2 are toggled only when not GONE, so a tab hidden for a null list stays hidden.
     */
    private void setBtn(int typeChild, HolderHelp holder) {
        if (holder == null) return;
        int gray = ContextCompat.getColor(mActivity, R.color.aiyou_text_color_gray_999999);
        int black = ContextCompat.getColor(mActivity, R.color.aiyou_text_color_gray_333333);
        holder.vTitle1.setTextColor(typeChild == 0 ? black : gray);
        holder.vTitle2.setTextColor(typeChild == 1 ? black : gray);
        if (holder.vLine1.getVisibility() != View.GONE) {
            holder.vLine1.setVisibility(typeChild == 0 ? View.VISIBLE : View.INVISIBLE);
            holder.vLine3.setVisibility(typeChild == 0 ? View.VISIBLE : View.INVISIBLE);
        }
        if (holder.vLine2.getVisibility() != View.GONE) {
            holder.vLine2.setVisibility(typeChild == 1 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private static class HolderHelp {

        private final TextView vContent1;
        private final TextView vContent2;
        private final ImageView vImage1;
        private final ImageView vImage2;
        private final ImageView vIco1;
        private final ImageView vIco2;
        private final View vLayout1;
        private final View vLayout2;
        private final View vLine1;
        private final View vLine3;
        private final View vLine2;
        private final TextView vTitle1;
        private final TextView vTitle2;
        private final View vArrow;
        private RelativeLayout vIcoLayout;

        public HolderHelp(View converView) {
            vIcoLayout = (RelativeLayout) converView.findViewById(R.id.traveler2_home_item_help_ico_layout);
            vLine1 = converView.findViewById(R.id.traveler2_home_item_help_title_line_1);
            vLine3 = converView.findViewById(R.id.traveler2_home_item_help_title_line_3);
            vLine2 = converView.findViewById(R.id.traveler2_home_item_help_title_line_2);
            vTitle1 = (TextView) converView.findViewById(R.id.traveler2_home_item_help_title_1);
            vTitle2 = (TextView) converView.findViewById(R.id.traveler2_home_item_help_title_2);

            vContent1 = (TextView) converView.findViewById(R.id.traveler2_home_item_help_content_1);
            vContent2 = (TextView) converView.findViewById(R.id.traveler2_home_item_help_content_2);
            vImage1 = (ImageView) converView.findViewById(R.id.traveler2_home_item_help_image_1);
            vImage2 = (ImageView) converView.findViewById(R.id.traveler2_home_item_help_image_2);
            vIco1 = (ImageView) converView.findViewById(R.id.traveler2_home_item_help_ico_1);
            vIco2 = (ImageView) converView.findViewById(R.id.traveler2_home_item_help_ico_2);
            vLayout1 = converView.findViewById(R.id.traveler2_home_item_help_layout_1);
            vLayout2 = converView.findViewById(R.id.traveler2_home_item_help_layout_2);
            vArrow = converView.findViewById(R.id.traveler2_home_item_help_all_1);
        }

    }


    /**
     * Shows the item's newData.superList in a pager whose list and adapter belong to the holder
     * and are created once with the view.
     */
    private View getNewView(int position, View convertView) {
        HolderNew holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.traveler2_home_item_new_2, null);
            holder = new HolderNew(convertView);
            // the pager keeps one list and adapter; rebinding only swaps the list content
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
        // With no newData the pager keeps the pages of the previous bind. Otherwise the holder's
        // list is refilled in place, because the adapter was built around that same list object.
        if (data.newData != null) {
            holder.superList.clear();
            holder.superList.addAll(data.newData.superList);
            // The list was changed in place, so the adapter must be told before the pager next
            // reads its pages.
            holder.mPageAdapter.notifyDataSetChanged();
        }

        // An empty title hides the title view, which a later bind with a title shows again.
        if (TextUtils.isEmpty(data.title)) {
            holder.vTitle.setVisibility(View.GONE);
        } else {
            holder.vTitle.setVisibility(View.VISIBLE);
            holder.vTitle.setText(data.title);
        }

        return convertView;
    }


    /**
     * superList and mPageAdapter are public and created in getNewView rather than here. The
     * adapter and pager share this one list for the life of the view.
     */
    private static class HolderNew {
        private final TextView vTitle;
        public Traveler2HomeNewPageAdapter mPageAdapter;
        private ViewPager vViewPager;
        public ArrayList<Traveler2HomeNewInfo.SuperList> superList;

        public HolderNew(View converView) {
            vViewPager = (ViewPager) converView.findViewById(R.id.traveler2_home_item_new_viewPager);
            vTitle = (TextView) converView.findViewById(R.id.traveler2_home_item_new_title);
        }
    }

    /**
     * The bottom row is static. It only inflates its layout and binds no data.
     */
    private View getBottomView(int position, View convertView) {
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
     * Holds no views; it keeps the inflate-and-tag pattern the same as the other row types.
     */
    private static class HolderBottom {

        public HolderBottom(View converView) {

        }
    }
}
