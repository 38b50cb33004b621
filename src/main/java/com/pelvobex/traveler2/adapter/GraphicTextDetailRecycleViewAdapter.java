/*
 * Builds the scrolling detail page for one travel post from a flat list of RecycleViewItemData
 * rows. Each row carries an integer type and a payload; getItemViewType returns that integer,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder calls the
 * holder's setView, which reads the row back from the shared list by position. When the adapter is
 * built with a GraphicTextDetailActivity, holders also read its mType, mData and mActivityList.
 * The activity-row expand/collapse and the comment like button change the list or a payload in
 * place and then call notifyDataSetChanged. A handler in the related-works holder rotates titles
 * on a timer until stopHandler sets a flag.
 */
package com.pelvobex.traveler2.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.pelvobex.cn.utils.CommonDateUtil;
import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.activity.GraphicTextDetailActivity;
import com.pelvobex.traveler2.activity.RewardListActivity;
import com.pelvobex.traveler2.activity.Traveler2RecommendMore;
import com.pelvobex.traveler2.bean.CommentItem;
import com.pelvobex.traveler2.bean.DestinationInfo;
import com.pelvobex.traveler2.bean.ProductInfo;
import com.pelvobex.traveler2.bean.RelevantRecommendItem;
import com.pelvobex.traveler2.bean.RewardItem;
import com.pelvobex.traveler2.bean.Traveler2Detail;
import com.pelvobex.traveler2.bean.Traveler2ListItem;
import com.pelvobex.traveler2.bean.UserInfo;
import com.pelvobex.traveler2.bean.req.RecycleViewItemData;
import com.pelvobex.traveler2.fragment.RedPacketRewardFragment;
import com.pelvobex.traveler2.http.ToNetTraveler2;
import com.pelvobex.traveler2.widget.CircleImageView;
import com.pelvobex.traveler2.widget.CustomAddLinearLayout;
import com.pelvobex.traveler2.widget.RecordUtilsTraveler2;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.GroupInfo2;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.gesture.ZoomImageActivity;
import com.jalredex.chat.widget.quickindex.DialogApplyFriend;
import com.jalredex.percent.PercentLinearLayout;
import com.jalredex.percent.PercentRelativeLayout;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * The row list is kept by reference, not copied, so the caller and this adapter see the same
 * entries; the expand/collapse code in ItemTravelTogetherViewHolder inserts into and removes from
 * that shared list.
 */
public class GraphicTextDetailRecycleViewAdapter extends RecyclerView.Adapter<GraphicTextDetailRecycleViewAdapter.BaseViewHolder> {

    /**
     * Used to inflate layouts, resolve colors and strings, and start screens; it must be an
     * Activity because the header calls getFragmentManager on it and the reward button casts it to
     * FragmentActivity.
     */
    private Activity mContext;
    private List<RecycleViewItemData> mDataList;
    /**
     * Stays null unless the constructor's context is a GraphicTextDetailActivity; most click
     * handlers check it before reading the activity's mData.
     */
    private GraphicTextDetailActivity mGraphicActivity;

    public GraphicTextDetailRecycleViewAdapter(Activity mContext, List<RecycleViewItemData> mDataList) {

        this.mContext = mContext;
        this.mDataList = mDataList;
        // Keeps a typed reference so holders can read the activity's public fields without casting
        // each time.
        if (mContext instanceof GraphicTextDetailActivity) {
            mGraphicActivity = (GraphicTextDetailActivity) mContext;
        }
    }

    /**
     * Row-type codes stored in each RecycleViewItemData and returned by getItemViewType;
     * onCreateViewHolder has one case for each of the thirteen values 0 to 12 and no case for any
     * other value.
     */
    public static final int HOLDER_TYPE_ITEM_LIST_HEADER = 0; //旅行人头部
    public static final int HOLDER_TYPE_DETAIL_IMAGES = 1; //摄影图片
    public static final int HOLDER_TYPE_ITEM_DETAIL_CHARACTER = 2; //摄影文字
    public static final int HOLDER_TYPE_ITEM_Activities = 3; //一起游活动
    public static final int HOLDER_TYPE_ITEM_DETAIL_CHARACTER_TITLE = 4;//摄影图片描述
    public static final int HOLDER_TYPE_ITEM_SOUND_RECORDING  = 5;//摄影录音
    public static final int HOLDER_TYPE_ITEM_Publish_Time  = 6;//发布时间、浏览次数、点赞量
    public static final int HOLDER_TYPE_ITEM_RELATED_WORKS  = 7;//相关创作
    public static final int HOLDER_TYPE_ITEM_CLAN  = 8;//添加族群
    public static final int HOLDER_TYPE_ITEM_Related_Recommend  = 9;//猜你想去
    public static final int HOLDER_TYPE_ITEM_DETAIL_REWARD  = 10;//打赏列表
    public static final int HOLDER_TYPE_ITEM_COMMENT  = 11;//评论列表
    public static final int HOLDER_TYPE_ITEM_Bottom= 12;//底部

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null when viewType matches none of the thirteen cases, and that null is what gets
        // returned.
        BaseViewHolder holder = null;
        switch (viewType) {
            case HOLDER_TYPE_ITEM_LIST_HEADER:
                View mItemView = null;
                // The header layout depends on the activity's mType: exactly "Image" picks the
                // picture header, and any other value picks the video header.
                if (TextUtils.equals(mGraphicActivity.mType, "Image")) {
                    mItemView = LayoutInflater.from(mContext).inflate(R.layout.item_graphic_text_detaillist_header, parent, false);
                } else {
                    mItemView = LayoutInflater.from(mContext).inflate(R.layout.item_graphic_text_detaillist_header_video, parent, false);
                }
                holder = new ItemHeaderViewHolder(mItemView);
                break;
            case HOLDER_TYPE_DETAIL_IMAGES:
                holder = new ItemDetailImagesViewHolder(LayoutInflater.from(mContext).inflate(R.layout.graphic_text_item_detail_images, parent, false));
                break;
            case HOLDER_TYPE_ITEM_DETAIL_CHARACTER:
                holder = new ItemDetailCharacterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.graphic_text_item_detail_character, parent, false));
                break;
            case HOLDER_TYPE_ITEM_Activities:
                holder = new ItemTravelTogetherViewHolder(LayoutInflater.from(mContext).inflate(R.layout.graphic_text_item_travel_together, parent, false));
                break;
            case HOLDER_TYPE_ITEM_DETAIL_CHARACTER_TITLE:
                holder = new ItemDetailCharacterTitleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.graphic_text_item_detail_character_title, parent, false));
                break;
            case HOLDER_TYPE_ITEM_SOUND_RECORDING:
                holder = new ItemSoundRecordViewHolder(LayoutInflater.from(mContext).inflate(R.layout.graphic_text_item_sound_recording, parent, false));
                break;
            case HOLDER_TYPE_ITEM_Publish_Time:
                holder = new ItemPublishTimeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_graphic_text_detaillist_publish_time, parent, false));
                break;
            case HOLDER_TYPE_ITEM_RELATED_WORKS:
                holder = new ItemRelatedWorkViewHolder(LayoutInflater.from(mContext).inflate(R.layout.graphic_text_item_related_works, parent, false));
                break;
            case HOLDER_TYPE_ITEM_CLAN:
                holder = new ItemClamViewHolder(LayoutInflater.from(mContext).inflate(R.layout.graphic_text_item_clam, parent, false));
                break;
            case HOLDER_TYPE_ITEM_Related_Recommend:
                holder = new ItemRecommendViewHolder(LayoutInflater.from(mContext).inflate(R.layout.graphic_text_item_recommend, parent, false));
                break;
            case HOLDER_TYPE_ITEM_DETAIL_REWARD:
                holder = new ItemDetailRewardViewHolder(LayoutInflater.from(mContext).inflate(R.layout.graphic_text_item_detail_reward, parent, false));
                break;
            case HOLDER_TYPE_ITEM_COMMENT:
                holder = new ItemCommentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.graphic_text_item_comment, parent, false));
                break;
            case HOLDER_TYPE_ITEM_Bottom:
                holder = new ItemBottomViewHolder(LayoutInflater.from(mContext).inflate(R.layout.traveler2_home_item_bottom, parent, false));
                break;
        }
        // The holder's type decides which setView runs later, so the layout and holder chosen here
        // must match the payload class stored for that row type.
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Binding is delegated entirely to the holder, which fetches its own row from mDataList by
        // the same position.
        if (holder != null) {
            holder.setView(position);
        }
    }

    @Override
    public int getItemCount() {
        // One view per list entry; the expand and collapse actions change this count by editing
        // the shared list.
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes straight from the entry's data type, so whoever builds the list decides
        // which holder and layout each row gets.
        RecycleViewItemData data = mDataList.get(position);
        return data.getDataType();
    }

    /**
     * Common base so the adapter can bind every row kind through one setView(position) call; each
     * subclass looks up mDataList.get(position) itself and ignores payloads of the wrong class.
     */
    protected static abstract class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Implementations read the row at this position from the adapter's list and fill their
         * views from its payload.
         */
        public abstract void setView(int position);
    }

    //旅行人头部
    public class ItemHeaderViewHolder extends BaseViewHolder {

        /**
         * Views of the author header row, found once in the constructor and refilled on each bind
         * from a Traveler2Detail payload.
         */
        private ImageView mIvBg;
        private TextView mTvNickName, mTvCity;
        private CircleImageView mIvHead;
        private ImageView mIvSex;
        private TextView mTvTitle;
        private TextView mTvSeason;
        private CustomAddLinearLayout mLlLabel;
        /**
         * Rebuilt from scratch on every bind so labels from an earlier post do not carry over when
         * the holder is reused.
         */
        private List<String> mLabelList;
        private final ImageView vGrade;
        private final ImageView vCityArrow;
        private final ImageView vAddFriend;

        public ItemHeaderViewHolder(View itemView) {
            super(itemView);
            mIvBg = (ImageView) itemView.findViewById(R.id.iv_bg);
            vGrade = (ImageView) itemView.findViewById(R.id.item_graphic_text_header_grade);
            vCityArrow = (ImageView) itemView.findViewById(R.id.item_graphic_text_header_city_arrow);
            vAddFriend = (ImageView) itemView.findViewById(R.id.item_graphic_text_header_addFriend);

            mTvNickName = (TextView) itemView.findViewById(R.id.tv_nickname);
            mTvCity = (TextView) itemView.findViewById(R.id.tv_city);
            mIvHead = (CircleImageView) itemView.findViewById(R.id.iv_head);
            mIvSex = (ImageView) itemView.findViewById(R.id.iv_sex);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_detail_title);
            mTvSeason = (TextView) itemView.findViewById(R.id.tv_season);
            mLlLabel = (CustomAddLinearLayout) itemView.findViewById(R.id.ll_label);
        }

        @Override
        public void setView(int position) {
            // Reads the row again by position instead of caching it, so a rebind after a list
            // change shows the current entry.
            RecycleViewItemData itemData = mDataList.get(position);
            Object t = itemData.getT();
            // With no payload the method returns early and the views keep whatever the last bind
            // put in them.
            if (t == null) {
                return;
            }
            // Only a Traveler2Detail payload fills the header; any other payload class leaves the
            // views untouched.
            if (t instanceof Traveler2Detail) {
                Traveler2Detail data = (Traveler2Detail) t;
                mTvTitle.setText(Utils.setText(data.title));
                x.image().bind(mIvBg, data.imgUrl, Utils.getXimageOption_180());
                final UserInfo userInfo = data.userInfo;
                if (userInfo != null) {
                    // The user id is numeric, so "" + userId turns it into the string key that
                    // AiyouUtils.isFriend and the other calls expect.
                    boolean isFriend = AiyouUtils.isFriend(mContext, "" + userInfo.userId);
                    LogUtils.d("isFriend:" + isFriend);
                    // The add-friend icon is hidden for the viewer's own post (author id equals
                    // Utils.getChatActivityId) and for authors who are already friends; otherwise
                    // it is shown.
                    vAddFriend.setVisibility(TextUtils.equals("" + userInfo.userId, Utils.getChatActivityId(mContext)) || isFriend ? View.GONE : View.VISIBLE);
                    x.image().bind(mIvHead, userInfo.headPic, Utils.getXimageOptionFixCenterCrop());

                    mIvHead.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AiyouUtils.openMeInfo(mContext, "" + userInfo.userId);
                        }
                    });
                    // AiyouUtils.getRemarkName receives both the id and the nickname, so the shown
                    // name may be a remark the viewer set rather than the nickname.
                    mTvNickName.setText(AiyouUtils.getRemarkName("" + userInfo.userId, userInfo.nickName));
                    // Maps the grade string to one of four badges; null or any unrecognised grade
                    // falls back to the same badge as "COMMON".
                    vGrade.setImageResource(
                            TextUtils.equals("COMMON", userInfo.grade) ? R.mipmap.traveler2_home_grade_1 :
                                    TextUtils.equals("SILVER", userInfo.grade) ? R.mipmap.traveler2_home_grade_2 :
                                            TextUtils.equals("GOLD", userInfo.grade) ? R.mipmap.traveler2_home_grade_3 :
                                                    TextUtils.equals("SENIOR", userInfo.grade) ? R.mipmap.traveler2_home_grade_4 :
                                                            R.mipmap.traveler2_home_grade_1
                    );
                    vAddFriend.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Logged-out users are sent to login instead of seeing the
                            // friend-request dialog.
                            if (AiyouUtils.isLogin()) {
                                DialogApplyFriend dialogApplyFriend = new DialogApplyFriend();
                                Bundle bundle = new Bundle();
                                // The dialog receives the target user id as a string under the key
                                // "userId" through its arguments bundle.
                                bundle.putString("userId", "" + userInfo.userId);
                                dialogApplyFriend.setArguments(bundle);
                                dialogApplyFriend.setCallBack(new DialogApplyFriend.CallBack() {
                                    @Override
                                    public void success(boolean issuccess) {
                                        Utils.toast(mContext, "申请成功");
                                    }
                                });
                                // Shown with the platform fragment manager, not the support one
                                // used by the reward fragment further down.
                                dialogApplyFriend.show(mContext.getFragmentManager(), "DialogApplyFriend");
                            } else {
                                AiyouUtils.openLogin(mContext);
                            }
                        }
                    });

                    // The sex icon uses its selected state: true only for exactly "MALE", false
                    // for anything else including null.
                    if (TextUtils.equals(userInfo.sex, "MALE")) {
                        mIvSex.setSelected(true);
                    } else {
                        mIvSex.setSelected(false);
                    }
                }

                // A destination makes the city text and the arrow tappable; without one the city
                // is blanked and the arrow made INVISIBLE so the row keeps its width.
                if (data.destinationInfo != null) {

                    mTvCity.setText(Utils.setText(data.destinationInfo.destinationName));
                    vCityArrow.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The click reads the activity's current mData, not the bound payload,
                            // so it follows whatever post the activity holds when tapped.
                            if (mGraphicActivity != null && mGraphicActivity.mData != null && mGraphicActivity.mData.destinationInfo != null) {
                                DestinationInfo destination = mGraphicActivity.mData.destinationInfo;
                                Traveler2RecommendMore.startActivity(mGraphicActivity, destination.destinationCode, destination.destinationName, destination.destinationLevel);
                            }
                        }
                    });
                    mTvCity.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mGraphicActivity != null && mGraphicActivity.mData != null && mGraphicActivity.mData.destinationInfo != null) {
                                DestinationInfo destination = mGraphicActivity.mData.destinationInfo;
                                Traveler2RecommendMore.startActivity(mContext, destination.destinationCode, destination.destinationName, destination.destinationLevel);
                            }
                        }
                    });
                    // Visibility is set again on each bind because a reused holder may have hidden
                    // the arrow for a post without a destination.
                    vCityArrow.setVisibility(View.VISIBLE);
                } else {
                    mTvCity.setText("");
                    vCityArrow.setVisibility(View.INVISIBLE);
                }

                // Labels come from two sources in order: classify codes mapped to short Chinese
                // labels, then free tags as given. Unknown codes are dropped. Example: classify
                // ["eat","walk","xyz"] and tags ["beach"] give ["吃","走","beach"].
                List<String> classifyList = data.classify;
                mLabelList = new ArrayList<>();//带标签的list
                if (classifyList != null) {
                    for (int i = 0; i < classifyList.size(); i++) {
                        if (classifyList.get(i).equals("other")) {
                            mLabelList.add("其他");
                        } else if (classifyList.get(i).equals("buy")) {
                            mLabelList.add("买");
                        } else if (classifyList.get(i).equals("reside")) {
                            mLabelList.add("住");
                        } else if (classifyList.get(i).equals("walk")) {
                            mLabelList.add("走");
                        } else if (classifyList.get(i).equals("eat")) {
                            mLabelList.add("吃");
                        } else if (classifyList.get(i).equals("tourism")) {
                            mLabelList.add("游");
                        }
                    }
                }
                // Tags are appended after the classify labels without any de-duplication.
                if (data.tags != null) {
                    for (int i = 0; i < data.tags.size(); i++) {
                        mLabelList.add(data.tags.get(i));
                    }
                }

                // CustomAddLinearLayout.setList receives the whole combined list in one call.
                mLlLabel.setList(mLabelList);

                // Each season label from getSeasonText already ends in a space and another space
                // is added here. Example: ["spring","winter"] gives "适合游玩季节：春季 3~5月  冬季 12~2月  ".
                String seasonStr = "适合游玩季节：";
                // A null or empty season list hides the line; a non-empty list whose ids are all
                // unknown still shows the line with only the prefix.
                if (data.season == null || data.season.size() == 0) {
                    mTvSeason.setVisibility(View.GONE);
                } else {
                    mTvSeason.setVisibility(View.VISIBLE);
                    for (int i = 0; i < data.season.size(); i++) {
                        String season = getSeasonText(data.season.get(i));
                        // getSeasonText returns null for unknown ids, and those ids are skipped
                        // rather than appended.
                        seasonStr = season == null ? seasonStr : seasonStr + season + " ";
                    }

                    mTvSeason.setText(seasonStr);
                }

            }
        }
    }


    //摄影图片
    public class ItemDetailImagesViewHolder extends BaseViewHolder {

        /**
         * Views of one photo row: the picture and an optional location label with a pin icon.
         */
        private ImageView mIvImg;
        private TextView mTvAddress;
        private ImageView mIvPosition;

        public ItemDetailImagesViewHolder(View itemView) {
            super(itemView);
            mIvImg = (ImageView) itemView.findViewById(R.id.iv_pic);
            mIvPosition = (ImageView) itemView.findViewById(R.id.iv_position);
            mTvAddress = (TextView) itemView.findViewById(R.id.tv_position);
        }

        /**
         * position is final because the picture's click listener uses it to find where this photo
         * sits among all photo rows.
         */
        @Override
        public void setView(final int position) {
            RecycleViewItemData itemData = mDataList.get(position);
            Object t = itemData.getT();
            if (t == null) {
                return;
            }
            if (t instanceof ProductInfo) {
                final ProductInfo data = (ProductInfo) t;
                // Loads the photo with the 180 by 180 options from
                // Utils.getXimageOptionWidthXHeight.
                x.image().bind(mIvImg, data.fileUrl, Utils.getXimageOptionWidthXHeight(180, 180));
                // Set before the location check; the branches below override this selected state
                // whenever locationInfo is present.
                mIvPosition.setSelected(true);

                if (data.locationInfo != null) {
                    mTvAddress.setText(Utils.setText(data.locationInfo.destinationName));
                    // Only a positive destinationCode together with destinationLevel 8 makes the
                    // label yellow and the pin selected, which is the same condition
                    // gotoSceneryDetail requires before opening anything; every other location is
                    // gray.
                    if (data.locationInfo.destinationCode > 0 && data.locationInfo.destinationLevel == 8) {
                        int yellow = ContextCompat.getColor(mContext, R.color.yellow_ffc600);
                        mTvAddress.setTextColor(yellow);
                        mIvPosition.setSelected(true);
                    } else {
                        int gray = ContextCompat.getColor(mContext, R.color.gray);
                        mTvAddress.setTextColor(gray);
                        mIvPosition.setSelected(false);
                    }
                    mTvAddress.setVisibility(View.VISIBLE);
                    mIvPosition.setVisibility(View.VISIBLE);
                } else {
                    mTvAddress.setVisibility(View.GONE);
                    mIvPosition.setVisibility(View.GONE);
                }



                // Builds the gallery from every photo row in list order and opens it at the tapped
                // one. Example: row types [0,1,2,1,1] and a tap on position 3 give three URLs and
                // start index 1.
                mIvImg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> imageList = new ArrayList<>();
                        int starPos = 0;
                        for (int i = 0; i < mDataList.size(); i++) {
                            RecycleViewItemData itemData = mDataList.get(i);
                            int dataType = itemData.getDataType();
                            if (dataType == HOLDER_TYPE_DETAIL_IMAGES) {
                                Object t = itemData.getT();
                                if (t != null && t instanceof ProductInfo) {
                                    ProductInfo data = (ProductInfo) t;
                                    imageList.add(data.fileUrl);
                                    // starPos is an index into the photo-only list, not an adapter
                                    // position, so it is taken right after the matching add.
                                    if (i == position) {
                                        starPos = imageList.size() - 1;
                                    }
                                }
                            }
                        }

                        Intent intent = new Intent(mContext, ZoomImageActivity.class);
                        intent.putStringArrayListExtra("ImageList", imageList);
                        intent.putExtra("position", starPos);
                        intent.putExtra("showIndex", true);
                        mContext.startActivity(intent);
                    }
                });
                // The address text is tappable on every location, but gotoSceneryDetail ignores
                // taps that fail its code and level check.
                mTvAddress.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoSceneryDetail(data);
                    }
                });
            }
        }

        /**
         * Does nothing for a missing payload or location, or for a location that is not level 8
         * with a positive code; otherwise it opens the scenery detail for that destinationCode.
         */
        private void gotoSceneryDetail(ProductInfo data) {
            if (data == null || data.locationInfo == null) {
                return;
            }
            if (data.locationInfo.destinationCode > 0 && data.locationInfo.destinationLevel == 8) {
                AiyouUtils.openSceneryDetail(mContext, data.locationInfo.destinationCode);
            }
        }
    }

    //摄影文字
    public class ItemDetailCharacterViewHolder extends BaseViewHolder {

        /**
         * Body-text row for a ProductInfo whose remark holds the text.
         */
        private TextView mTvDetail;

        public ItemDetailCharacterViewHolder(View itemView) {
            super(itemView);
            mTvDetail = (TextView) itemView.findViewById(R.id.tv_detail);
        }

        @Override
        public void setView(int position) {
            RecycleViewItemData itemData = mDataList.get(position);
            Object t = itemData.getT();
            if (t == null) {
                return;
            }
            if (t instanceof ProductInfo) {
                ProductInfo data = (ProductInfo) t;
                // Uses getRemark() rather than the raw remark field; an empty or null result hides
                // the whole text view.
                String remark = data.getRemark();
                if (TextUtils.isEmpty(remark)) {
                    mTvDetail.setVisibility(View.GONE);
                } else {
                    mTvDetail.setVisibility(View.VISIBLE);
                    // The remark and a blue color resource are handed to
                    // AiyouUtils.setPhoneWebText, which fills the view instead of a plain setText.
                    AiyouUtils.setPhoneWebText(mContext, mTvDetail, remark,R.color.blue_1F72D8);
                }

            }
        }
    }

    //摄影图片描述
    public class ItemDetailCharacterTitleViewHolder extends BaseViewHolder {

        /**
         * Title-style row; it uses the same remark field as the body-text row but with plain
         * setText.
         */
        private TextView mTvTitle;

        public ItemDetailCharacterTitleViewHolder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }

        @Override
        public void setView(int position) {
            RecycleViewItemData itemData = mDataList.get(position);
            Object t = itemData.getT();
            if (t == null) {
                return;
            }
            if (t instanceof ProductInfo) {
                ProductInfo data = (ProductInfo) t;
                // Same empty rule as the body row: an empty or null remark hides the view so no
                // blank title line remains.
                String remark = data.getRemark();
                if (TextUtils.isEmpty(remark)) {
                    mTvTitle.setVisibility(View.GONE);
                } else {
                    mTvTitle.setVisibility(View.VISIBLE);
                    mTvTitle.setText(remark);
                }
            }
        }
    }

    //摄影录音
    public class ItemSoundRecordViewHolder extends BaseViewHolder {
        /**
         * Views of a voice-recording row: play button, caption, elapsed and total time labels, and
         * a seek bar.
         */
        private final ImageView vPlay;
        private final TextView vTitle;
        private final TextView vTime0;
        private final TextView vTime1;
        private final SeekBar vSeekBar;

        public ItemSoundRecordViewHolder(View itemView) {
            super(itemView);
            vPlay = (ImageView) itemView.findViewById(R.id.graphic_text_item_sound_play);
            vTitle = (TextView) itemView.findViewById(R.id.graphic_text_item_sound_title);
            vTime0 = (TextView) itemView.findViewById(R.id.graphic_text_item_sound_time_0);
            vTime1 = (TextView) itemView.findViewById(R.id.graphic_text_item_sound_time_1);
            vSeekBar = (SeekBar) itemView.findViewById(R.id.graphic_text_item_sound_seekBar);
        }

        @Override
        public void setView(int position) {
            RecycleViewItemData itemData = mDataList.get(position);
            Object t = itemData.getT();
            if (t == null) {
                return;
            }
            if (t instanceof ProductInfo) {

                final ProductInfo productInfo = (ProductInfo) t;
                // Utils.setText is applied to the remark before display, as elsewhere in this
                // adapter for nullable strings.
                vTitle.setText(Utils.setText(productInfo.remark));
                // Total length comes from timeSecond through Utils.getSecondToSimpleTime; the
                // elapsed label is reset to "0:00" on every bind.
                vTime1.setText(Utils.getSecondToSimpleTime(productInfo.timeSecond));
                vTime0.setText("0:00");

                vPlay.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Playback is handed to the RecordUtilsTraveler2 singleton with the play
                        // button, seek bar and elapsed label it updates while playing.
                        RecordUtilsTraveler2.getInstance(mContext).playerRecordWithSeekBarAndHttp(mContext, productInfo.fileUrl, vPlay, vSeekBar, vTime0);
                    }
                });
            }
        }
    }

    //一起游活动

    public class ItemTravelTogetherViewHolder extends BaseViewHolder {
        /**
         * Views of one linked activity or product card; on video posts these rows also carry a
         * section title and an expand/collapse footer.
         */
        private TextView mTvType, mTvTitle;
        private final TextView vActivityTitle, vFootShadow, vFootSeemore;
        private TextView vDetail;
        private TextView vPrice;
        private TextView vBtnBuy;
        private View vPriceLayout;
        private ImageView mIvImg;

        public ItemTravelTogetherViewHolder(View itemView) {
            super(itemView);
            mTvType = (TextView) itemView.findViewById(R.id.tv_type);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            vActivityTitle = (TextView) itemView.findViewById(R.id.graphic_text_item_travel_together_title);
            vFootShadow = (TextView) itemView.findViewById(R.id.graphic_text_item_travel_together_shadow);
            vFootSeemore = (TextView) itemView.findViewById(R.id.graphic_text_item_travel_together_seemore);
            vDetail = (TextView) itemView.findViewById(R.id.tv_detail);
            vPrice = (TextView) itemView.findViewById(R.id.graphic_text_item_travel_together_price);
            vBtnBuy = (TextView) itemView.findViewById(R.id.graphic_text_item_travel_together_buy);
            vPriceLayout = itemView.findViewById(R.id.graphic_text_item_travel_together_price_layout);
            mIvImg = (ImageView) itemView.findViewById(R.id.iv_img);
        }

        @Override
        public void setView(final int position) {
            // Final so the footer click can read and change this row's activityFoot flag after
            // binding.
            final RecycleViewItemData itemData = mDataList.get(position);
            Object t = itemData.getT();
            if (t == null) {
                return;
            }
            if (t instanceof ProductInfo) {

                final ProductInfo productInfo = (ProductInfo) t;
                // Title is set first; the "Theme" branch below replaces it with a prefixed, partly
                // colored version.
                mTvTitle.setText(Utils.setText(productInfo.businessTitle));

                // The section title and the footer are used only when the activity's mType is
                // "Video"; for every other type they are hidden further down.
                if (TextUtils.equals(mGraphicActivity.mType, "Video")) {
                    // The section title shows only when the row before is not an activity row, so
                    // a run of consecutive activity rows gets exactly one heading.
                    RecycleViewItemData data = mDataList.get(position - 1);//获取前一项

                    if (data.getDataType() != HOLDER_TYPE_ITEM_Activities) {
                        vActivityTitle.setVisibility(View.VISIBLE);
                    } else {
                        vActivityTitle.setVisibility(View.GONE);
                    }
                    // activityFoot marks the footer state of this row: 0 no footer, 1 collapsed
                    // showing "展开全部", 2 expanded showing "收起全部".
                    if (itemData.activityFoot >= 1) {
                        vFootShadow.setVisibility(View.VISIBLE);
                        vFootSeemore.setVisibility(View.VISIBLE);
                        vFootSeemore.setText(
                                itemData.activityFoot == 2 ? "收起全部 ∧" : "展开全部 ∨"
                        );
                        vFootSeemore.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // mActivityList holds the title entry at index 0, the first
                                // activity at index 1, then the rest; only the first activity sits
                                // in mDataList while collapsed.
                                if (mGraphicActivity.mActivityList != null) {
                                    ArrayList<RecycleViewItemData> list = mGraphicActivity.mActivityList;
                                    // With two entries or fewer (title plus at most one activity)
                                    // there is nothing to expand, so taps do nothing.
                                    if (list.size() > 2) {
                                        // Expand: inserts every activity after the first right
                                        // below this row and moves the footer to the last one.
                                        // Example: [title, A, B, C] with A at position p inserts
                                        // [B, C] at p+1, gives C footer 2 and clears A's footer to
                                        // 0.
                                        if (itemData.activityFoot == 1) {// 展开全部
                                            ArrayList<RecycleViewItemData> listNew = new ArrayList<>();
                                            listNew.addAll(list);
                                            listNew.remove(0); //移除活动标题
                                            listNew.remove(0); //移除第一项
                                            listNew.get(listNew.size() - 1).activityFoot = 2;
                                            itemData.activityFoot = 0;
                                            mDataList.addAll(position + 1, listNew);
                                            // A full refresh rebinds every row, which also
                                            // refreshes the positions captured by earlier click
                                            // listeners after the insert.
                                            notifyDataSetChanged();
                                        } else if (itemData.activityFoot == 2) {// 合并,收起全部
                                            ArrayList<RecycleViewItemData> listNew = new ArrayList<>();
                                            listNew.addAll(list);
                                            listNew.remove(0); //移除活动标题
                                            RecycleViewItemData remove = listNew.remove(0); //展开全部按钮的,作为新的展开全部按钮
                                            remove.activityFoot = 1;
                                            // removeAll drops every list entry equal to any of the
                                            // extra activities, so they leave the page wherever
                                            // they sit.
                                            mDataList.removeAll(listNew);
                                            notifyDataSetChanged();
                                        }
                                    }
                                }
                            }
                        });
                    } else {
                        vFootShadow.setVisibility(View.GONE);
                        vFootSeemore.setVisibility(View.GONE);
                    }
                } else {
                    vActivityTitle.setVisibility(View.GONE);
                    vFootShadow.setVisibility(View.GONE);
                    vFootSeemore.setVisibility(View.GONE);
                }

                // Help, Together and Super cards show a type label and the remark with no price
                // block; the label is 互助, 一起游 or 旅咖说.
                if (productInfo.businessType.equals("Help")
                        || productInfo.businessType.equals("Together")
                        || productInfo.businessType.equals("Super")) {
                    vPriceLayout.setVisibility(View.GONE);
                    vDetail.setVisibility(View.VISIBLE);
                    mTvType.setText(TextUtils.equals(productInfo.businessType,"Help") ? "互助" :
                            TextUtils.equals(productInfo.businessType,"Together") ? "一起游" :
                                    TextUtils.equals(productInfo.businessType,"Super") ? "旅咖说" :
                                            "一起游"
                    );
                    // An empty remark hides the detail line that was just made visible above.
                    if (TextUtils.isEmpty(productInfo.getRemark())) {
                        vDetail.setVisibility(View.GONE);
                    } else {
                        vDetail.setVisibility(View.VISIBLE);
                        vDetail.setText(productInfo.getRemark());
                    }

                } else if (productInfo.businessType.equals("Line")) {
                    vPriceLayout.setVisibility(View.GONE);
                    vDetail.setVisibility(View.VISIBLE);
                    mTvType.setText("定制线路");
                    vDetail.setText(Utils.setText(productInfo.cityName) + "\n" + Utils.setText(productInfo.getRemark()));
                } else if (productInfo.businessType.equals("Week")) {
                    vPriceLayout.setVisibility(View.VISIBLE);
                    vDetail.setVisibility(View.GONE);
                    mTvType.setText("格调周末");
                    vPrice.setText(Utils.doubleFormat(productInfo.price == null ? 0 : productInfo.price));
                } else if (productInfo.businessType.equals("Theme")) {
                    mTvType.setText("主题游");
                    vPriceLayout.setVisibility(View.VISIBLE);
                    vDetail.setVisibility(View.GONE);
                    vPrice.setText(Utils.doubleFormat(productInfo.price == null ? 0 : productInfo.price));
                    String s = TextUtils.isEmpty(productInfo.twoType) ? "" : "【" + productInfo.twoType + "】 ";
                    // Only the prefix part is recolored red. Example: twoType "X" and title "Y"
                    // give "【X】 Y" with "【X】 " in red; an empty twoType leaves the title plain.
                    mTvTitle.setText(Utils.setTextColorInText(Utils.setText(s + productInfo.businessTitle), s, ContextCompat.getColor(mContext, R.color.red_FF575E)));
                }

                // The cover image is bound for every business type, after the type-specific text.
                x.image().bind(mIvImg, productInfo.fileUrl, Utils.getXimageOptionFixCenterCrop());

                // Tapping the card routes by businessType: Help, Together and Line open web pages
                // built from businessId (Line also passes dateCount as the day total), while
                // Super, Week and Theme open screens through AiyouUtils; other types do nothing.
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (productInfo != null) {
                            if (productInfo.businessType.equals("Help")) {    //互助详情
                                AiyouUtils.openWebUrl(mContext, "https://app.travel.example:18811/web_app/webApp/view/travelHelp/travel-help-detail.html?pageFrom=indexPage&appFrom=android&recId=" + productInfo.businessId);
                            } else if (productInfo.businessType.equals("Together")) {//一起游详情
                                AiyouUtils.openWebUrl(mContext, "https://app.travel.example:18811/web_app/webApp/view/tripTogether/trip-together-detail.html?pageFrom=openUrl&appFrom=android&detailId=" + productInfo.businessId);
                            } else if (productInfo.businessType.equals("Super")) {  //旅咖说
                                AiyouUtils.openNewTravelerDetail(mContext, productInfo.twoType, productInfo.businessId);
                            } else if (productInfo.businessType.equals("Line")) {  //分享行程
                                String url = "https://app.travel.example:18811/web_app/webApp/view/app/tripShare.html?appFrom=android&isPlan=true&lineId=" + productInfo.businessId + "&totalDays=" + productInfo.dateCount + "&isAck=1";
                                AiyouUtils.openWebUrl(mContext, url);
                            } else if (productInfo.businessType.equals("Week")) {  //格调周末详情
                                AiyouUtils.openWeekendDetail(mContext, productInfo.businessId);
                            } else if (productInfo.businessType.equals("Theme")) {  //主题游详情
                                AiyouUtils.openThemeDetail(mContext, productInfo.businessId);
                            }
                        }
                    }
                });
            }
        }
    }



    //相关创作
    public class ItemRelatedWorkViewHolder extends BaseViewHolder {

        /**
         * Single-line ticker that cycles through the titles of the author's other posts.
         */
        private TextSwitcher mTvDetail;
        private TextView mTvAll;

        /**
         * Set on bind and read by both the timer and the click handler, so the ticker always
         * cycles the latest bound list.
         */
        private List<Traveler2ListItem.Data.Traveler2ListVo> mTravelerList;

        public ItemRelatedWorkViewHolder(View itemView) {
            super(itemView);
            mTvDetail = (TextSwitcher) itemView.findViewById(R.id.graphic_text_item_related_works_textSwitcher);
            mTvAll = (TextView) itemView.findViewById(R.id.tv_all);

            // The factory builds the two TextViews that TextSwitcher alternates between; each
            // opens the post at the current ticker index when tapped.
            mTvDetail.setFactory(new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {
                    TextView tv = new TextView(mContext);
                    tv.setTextColor(ContextCompat.getColor(mContext,R.color.black));
                    // Text size is 4% of the screen width in pixels. Example: a 1080 px wide
                    // screen gives 43.2 px text.
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getScreenWidth(mContext) * .04f);
                    tv.setMaxLines(1);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    tv.setLayoutParams(layoutParams);
                    tv.setEllipsize(TextUtils.TruncateAt.END);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mTravelerList != null && mTravelerList.size() > 0) {
                                // The same modulo as the timer, so a tap opens the post whose
                                // title is showing. Example: count 4 with three posts gives index
                                // 1.
                                int i = mSwitcherCount % mTravelerList.size();
                                if (i < mTravelerList.size()) {
                                    Traveler2ListItem.Data.Traveler2ListVo vo = mTravelerList.get(i);
                                    AiyouUtils.openNewTravelerDetail(mContext, vo.type, vo.superId);
                                }
                            }
                        }
                    });
                    return tv;
                }
            });

            // Both animations are set once here and then run on every setText the timer makes.
            mTvDetail.setInAnimation(mContext, R.anim.textswitcher_enter);  //设置进入时的动画
            mTvDetail.setOutAnimation(mContext, R.anim.textswitcher_leave); //设置退出时的动画

            // Starts the rotation when the holder is created: the first switch comes after 2500 ms
            // and later ones every 3500 ms; clearing pending messages first keeps a single timer
            // chain.
            mHandler.removeMessages(1);
            mHandler.sendEmptyMessageDelayed(1, 2500);
        }

        @Override
        public void setView(int position) {
            RecycleViewItemData itemData = mDataList.get(position);
            Object t = itemData.getT();
            if (t == null) {
                return;
            }
            if (t instanceof Traveler2ListItem.Data) {
                Traveler2ListItem.Data data = (Traveler2ListItem.Data) t;
                // Replaces the list the timer and click handler read; the ticker keeps its count,
                // so the next title is chosen by the running count modulo the new size.
                mTravelerList = data.dataList;
                // "All" opens the post list for the userId of the first entry; an empty list or a
                // zero userId makes the tap do nothing.
                mTvAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mTravelerList != null && mTravelerList.size() > 0) {
                            Traveler2ListItem.Data.Traveler2ListVo vo = mTravelerList.get(0);
                            if (vo != null && vo.userId != 0) {
                                AiyouUtils.openTraveler2List(mContext, vo.userId);
                            }
                        }
                    }
                });
            }
        }

        /**
         * Shared by the timer and the click handler so both agree on which title is showing.
         */
        private int mSwitcherCount = 0;
        /**
         * This Handler is created on the thread that builds the holder and runs handleMessage
         * there, so its setText calls happen on that thread.
         */
        private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        // Clears any other pending tick before deciding whether to schedule the
                        // next one, so only one delay is ever queued.
                        mHandler.removeMessages(1);
                        // Once the adapter's stopHandler has set the flag, the chain ends here and
                        // no further tick is queued.
                        if (mStopHandler) {
                            return;
                        }
                        if (mTravelerList != null && mTravelerList.size() > 0) {
                            // Advances and wraps the index. Example with three titles: counts 1,
                            // 2, 3 give indices 1, 2, 0.
                            mSwitcherCount++;
                            int i = mSwitcherCount % mTravelerList.size();
                            if (i < mTravelerList.size()) {
                                mTvDetail.setText(mTravelerList.get(i).title + "");
                                // The next tick is queued only from inside this branch, so a null
                                // or empty list at tick time ends the rotation for good.
                                mHandler.sendEmptyMessageDelayed(1, 3500);
                            }

                        }
                        break;
                }
            }
        };

    }

    //添加族群
    public class ItemClamViewHolder extends BaseViewHolder {
        /**
         * Views of the group card: cover, title, description, an "all groups" link and a join or
         * enter button.
         */
        private ImageView mIvImg;
        private TextView mTvAllGroup;
        private TextView mTvTitle, mTvDetail;
        private Button mBtnJoinClam;

        public ItemClamViewHolder(View itemView) {
            super(itemView);
            mIvImg = (ImageView) itemView.findViewById(R.id.iv_img);
            mTvAllGroup = (TextView) itemView.findViewById(R.id.tv_all_group);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_detail_title);
            mTvDetail = (TextView) itemView.findViewById(R.id.tv_detail);
            mBtnJoinClam = (Button) itemView.findViewById(R.id.btn_join_clam);
        }

        @Override
        public void setView(int position) {
            RecycleViewItemData itemData = mDataList.get(position);
            Object t = itemData.getT();
            if (t == null) {
                return;
            }
            if (t instanceof GroupInfo2.Detail) {
                // Final so the button listener can read roles, ids and name from the bound group.
                final GroupInfo2.Detail data = (GroupInfo2.Detail) t;
                //族群封面image
                x.image().bind(mIvImg, data.image, Utils.getXimageOption_180());
                //族群标题
                mTvTitle.setText(Utils.setText(data.name));
                //族群详情
                mTvDetail.setText(Utils.setText(data.discription));
                //族群按钮
                if (data.roles == null) {
                    // A null roles value is treated as "not a member" and labels the button 加入族群;
                    // any other value labels it 进入族群.
                    mBtnJoinClam.setText("加入族群");
                } else {
                    mBtnJoinClam.setText("进入族群");
                }

                // Lists the groups of the post's author, taken from the activity's mData rather
                // than from this group.
                mTvAllGroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mGraphicActivity != null && mGraphicActivity.mData != null && mGraphicActivity.mData.userInfo != null) {
                            AiyouUtils.openEthnicList(mContext, 1, false, mGraphicActivity.mData.userInfo.userId + "");
                        }
                    }
                });

                mBtnJoinClam.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener repeats the roles test from binding: non-members must be
                        // logged in and go to the join screen by groupInfoId, while members go
                        // straight into the group chat.
                        if (data.roles == null) {
                            if (!AiyouUtils.isLogin()) {
                                AiyouUtils.openLogin(mContext);
                                return;
                            } else {
                                AiyouUtils.openEthnicJoin(mContext, data.groupInfoId);
                            }
                        } else {
                            // The chat screen is opened with the group's groupId as receiver and
                            // its name, plus fixed extras for type, creator flag, event type and
                            // race.
                            Intent intent=new Intent(mContext, ChatActivity.class);
                            intent.putExtra("receiver",data.groupId);
                            intent.putExtra("name",data.name);
                            intent.putExtra("type","活动");
                            intent.putExtra("Creator",false);
                            intent.putExtra("typeEvent",5);
                            intent.putExtra("race",1);
                            mContext.startActivity(intent);
                        }
                    }
                });
            }
        }
    }

    //猜你想去
    public class ItemRecommendViewHolder extends BaseViewHolder {
        /**
         * Auto-scrolling pager of recommendation cards.
         */
        private RollPagerView vPagerView;
        private final RollPageAdapter mAdapter;
        /**
         * This field hides the adapter's own mDataList inside this holder; here it holds the
         * pager's cards, and setView reaches the row list with the qualified outer name.
         */
        private List<RelevantRecommendItem.ListBean> mDataList;

        public ItemRecommendViewHolder(View itemView) {
            super(itemView);
            vPagerView = (RollPagerView) itemView.findViewById(R.id.vp);
            // Starts with a fixed "line" card; "train", "wifi" and "visa" cards are added only
            // when, at creation time, the activity's destination has provinceCode 710000.
            mDataList = new ArrayList<>();
            mDataList.add(new RelevantRecommendItem.ListBean("line"));
            if (
                    mGraphicActivity != null && mGraphicActivity.mData != null &&
                            mGraphicActivity.mData.destinationInfo != null &&
                            mGraphicActivity.mData.destinationInfo.provinceCode == 710000) {
                mDataList.add(new RelevantRecommendItem.ListBean("train"));
                mDataList.add(new RelevantRecommendItem.ListBean("wifi"));
                mDataList.add(new RelevantRecommendItem.ListBean("visa"));
            }

            // The pager adapter shares this same list, so cards added in setView appear after
            // notifyDataSetChanged.
            mAdapter = new RollPageAdapter(mContext, mDataList);
            vPagerView.setAdapter(mAdapter);
            // Pages advance automatically every 3500 ms.
            vPagerView.setPlayDelay(3500);//滚动速度
            vPagerView.setHintView(new ColorPointHintView(mContext, ContextCompat.getColor(mContext, R.color.white), ContextCompat.getColor(mContext, R.color.black66)));//提示器
        }

        @Override
        public void setView(int position) {
            // Uses the adapter's row list explicitly because the inner field of the same name
            // holds the pager cards.
            Object t = GraphicTextDetailRecycleViewAdapter.this.mDataList.get(position).getT();
            if (t != null && t instanceof RelevantRecommendItem.DataBean) {
                RelevantRecommendItem.DataBean data = (RelevantRecommendItem.DataBean) t;
                if (data.getList() != null && data.getList().size() > 0) {
                    // Stops repeat prepends on rebind: if the first fetched card has the same
                    // businessId as the card at the front of the pager, the list is left as is.
                    // Example: [line] becomes [t1, t2, line]; a rebind sees t1 first again and
                    // returns.
                    if (this.mDataList.size() > 0) {
                        RelevantRecommendItem.ListBean listBean = data.getList().get(0);
                        RelevantRecommendItem.ListBean listBean1 = this.mDataList.get(0);
                        if (listBean.getBusinessId() == listBean1.getBusinessId()) {
                            return;
                        }
                    }
                    // Fetched cards go ahead of the fixed ones, so they show first.
                    this.mDataList.addAll(0, data.getList());
                }
            }
            // Reached when there was nothing to add or after adding; the duplicate case returns
            // before it.
            mAdapter.notifyDataSetChanged();
        }

        /**
         * Builds each pager page from the card list that the holder owns.
         */
        private class RollPageAdapter extends StaticPagerAdapter {

            private List<RelevantRecommendItem.ListBean> mImgList;

            public RollPageAdapter(Context context, List<RelevantRecommendItem.ListBean> imgList) {
                // Keeps the same list object the holder mutates, so getCount and getView see added
                // cards.
                this.mImgList = imgList;
            }

            @Override
            public View getView(ViewGroup container, final int position) {
                // A fresh page is inflated on every call, so the visibility changes below never
                // carry over from another card.
                View view = View.inflate(mContext, R.layout.graphic_text_item_recommend_item, null);
                TextView vType = (TextView) view.findViewById(R.id.graphic_text_item_recommend_item_type);
                TextView vPrice = (TextView) view.findViewById(R.id.graphic_text_item_recommend_item_price);
                TextView vTitle1 = (TextView) view.findViewById(R.id.graphic_text_item_recommend_item_title_1);
                TextView vTitle2 = (TextView) view.findViewById(R.id.graphic_text_item_recommend_item_title_2);
                LinearLayout vStarLayout = (LinearLayout) view.findViewById(R.id.graphic_text_item_recommend_item_starLayout);
                ImageView vImage = (ImageView) view.findViewById(R.id.graphic_text_item_recommend_item_image);
                final RelevantRecommendItem.ListBean bean = mImgList.get(position);

                // Titles start hidden; the four fixed card types show only a bundled image with no
                // titles, price, type or stars.
                vTitle1.setVisibility(View.GONE);
                vTitle2.setVisibility(View.GONE);

                if (TextUtils.equals(bean.getType(), "train")) {
                    vStarLayout.setVisibility(View.GONE);
                    vPrice.setVisibility(View.GONE);
                    vType.setVisibility(View.GONE);
                    vImage.setImageResource(R.mipmap.graphic_text_item_recommend_item_train);
                } else if (TextUtils.equals(bean.getType(), "line")) {
                    vStarLayout.setVisibility(View.GONE);
                    vPrice.setVisibility(View.GONE);
                    vType.setVisibility(View.GONE);
                    vImage.setImageResource(R.mipmap.graphic_text_item_recommend_item_line);
                } else if (TextUtils.equals(bean.getType(), "wifi")) {
                    vStarLayout.setVisibility(View.GONE);
                    vPrice.setVisibility(View.GONE);
                    vType.setVisibility(View.GONE);
                    vImage.setImageResource(R.mipmap.graphic_text_item_recommend_item_wifi);
                } else if (TextUtils.equals(bean.getType(), "visa")) {
                    vStarLayout.setVisibility(View.GONE);
                    vPrice.setVisibility(View.GONE);
                    vType.setVisibility(View.GONE);
                    vImage.setImageResource(R.mipmap.graphic_text_item_recommend_item_visa);
                } else {
                    // Any other type is a fetched card: titles and a remote image are shown, and
                    // ticket, theme and week cards add type and price below.
                    vTitle1.setVisibility(View.VISIBLE);
                    vTitle2.setVisibility(View.VISIBLE);

                    vTitle1.setText(Utils.setText(bean.getTitle()));
                    vTitle2.setText(Utils.setText(bean.getSubTitle()));
                    x.image().bind(vImage, bean.getPic(), Utils.getXimageOption_180());

                    if (TextUtils.equals(bean.getType(), "ticket")) {
                        vStarLayout.setVisibility(View.VISIBLE);
                        vPrice.setVisibility(View.VISIBLE);
                        vType.setVisibility(View.VISIBLE);
                        vType.setText("门票");
                        // Ticket cards are the only ones whose star row is filled.
                        setStarCount(vStarLayout, bean.getStar());
                        // The price is shown as "¥" followed by the bean's price as returned by
                        // getPrice.
                        vPrice.setText("¥" + bean.getPrice());
                    } else {
                        // For theme, week and any other fetched type the star row is hidden; type
                        // and price appear only for theme and week and otherwise keep their
                        // inflated visibility.
                        vStarLayout.setVisibility(View.GONE);
                        if (TextUtils.equals(bean.getType(), "theme")) {
                            vType.setText("主题游");
                            vPrice.setVisibility(View.VISIBLE);
                            vType.setVisibility(View.VISIBLE);
                            vPrice.setText("¥" + bean.getPrice());
                        } else if (TextUtils.equals(bean.getType(), "week")) {
                            vType.setText("格调周末");
                            vPrice.setVisibility(View.VISIBLE);
                            vType.setVisibility(View.VISIBLE);
                            vPrice.setText("¥" + bean.getPrice());
                        }
                    }
                }
                // Routes the tap by card type: ticket, theme and week open details by businessId,
                // the four fixed types open their home screens, and any other type does nothing.
                vImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.equals(bean.getType(), "ticket")) {
                            AiyouUtils.openTesseraDetail(mContext, bean.getBusinessId());
                        } else if (TextUtils.equals(bean.getType(), "theme")) {
                            AiyouUtils.openThemeDetail(mContext, bean.getBusinessId());
                        } else if (TextUtils.equals(bean.getType(), "week")) {
                            AiyouUtils.openWeekendDetail(mContext, bean.getBusinessId());
                        } else if (TextUtils.equals(bean.getType(), "line")){
                            AiyouUtils.openLine(mContext);
                        } else if (TextUtils.equals(bean.getType(), "train")){
                            AiyouUtils.openTrainHome(mContext);
                        } else if (TextUtils.equals(bean.getType(), "wifi")){
                            AiyouUtils.openWifiHome(mContext);
                        } else if (TextUtils.equals(bean.getType(), "visa")){
                            AiyouUtils.openVisaHome(mContext);
                        }
                    }
                });

                return view;
            }

            /**
             * Hides children from the start of the star layout, so the visible stars are the
             * trailing ones; the layout is expected to hold at least five children. Example: star
             * 3 hides children 0 and 1; star 0 hides the layout; star above 5 hides five children.
             */
            private void setStarCount(LinearLayout vStarLayout, int star) {
                if (star == 0) {
                    vStarLayout.setVisibility(View.GONE);
                } else {
                    vStarLayout.setVisibility(View.VISIBLE);
                    int hideCount;
                    if (star > 5) {
                        hideCount = 5;
                    } else {
                        hideCount = (5 - star);
                    }
                    for (int i = 0; i < hideCount; i++) {
                        vStarLayout.getChildAt(i).setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public int getCount() {
                // A null list is counted as zero pages.
                return mImgList == null ? 0 : mImgList.size();
            }
        }

    }

    //底部
    public class ItemBottomViewHolder extends BaseViewHolder {
        /**
         * The bottom row has no data to show; its layout is inflated and never changed.
         */
        public ItemBottomViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Left empty because the row has nothing to refresh on binding.
         */
        @Override
        public void setView(int position) {

        }
    }

    //打赏列表
    public class ItemDetailRewardViewHolder extends BaseViewHolder {

        /**
         * Views of the reward block: total count, up to four reward-giver slots, an empty-state
         * text, a "see more" link and the reward button.
         */
        private TextView mTvRewardCount;
        private TextView mTvSeeMore;
        private PercentLinearLayout mLlHead1, mLlHead2, mLlHead3, mLlHead4;

        private CircleImageView mIvHead1, mIvHead2, mIvHead3, mIvHead4;
        private ImageView mIvSex1, mIvSex2, mIvSex3, mIvSex4;
        private TextView mTvName1, mTvName2, mTvName3, mTvName4;
        private TextView mTvEggCount1, mTvEggCount2, mTvEggCount3, mTvEggCount4;
        private Button mBtnReward;
        private final TextView vNoList;
        private final ImageView vArrow;

        public ItemDetailRewardViewHolder(View itemView) {
            super(itemView);
            mTvRewardCount = (TextView) itemView.findViewById(R.id.tv_reward_count);
            mTvSeeMore = (TextView) itemView.findViewById(R.id.tv_see_more);
            vNoList = (TextView) itemView.findViewById(R.id.graphic_text_item_detail_reward_nolist);
            mLlHead1 = (PercentLinearLayout) itemView.findViewById(R.id.ll_head1);
            mLlHead2 = (PercentLinearLayout) itemView.findViewById(R.id.ll_head2);
            mLlHead3 = (PercentLinearLayout) itemView.findViewById(R.id.ll_head3);
            mLlHead4 = (PercentLinearLayout) itemView.findViewById(R.id.ll_head4);

            mIvHead1 = (CircleImageView) itemView.findViewById(R.id.iv_head1);
            mIvHead2 = (CircleImageView) itemView.findViewById(R.id.iv_head2);
            mIvHead3 = (CircleImageView) itemView.findViewById(R.id.iv_head3);
            mIvHead4 = (CircleImageView) itemView.findViewById(R.id.iv_head4);
            mIvSex1 = (ImageView) itemView.findViewById(R.id.iv_sex1);
            mIvSex2 = (ImageView) itemView.findViewById(R.id.iv_sex2);
            mIvSex3 = (ImageView) itemView.findViewById(R.id.iv_sex3);
            mIvSex4 = (ImageView) itemView.findViewById(R.id.iv_sex4);
            vArrow = (ImageView) itemView.findViewById(R.id.iv_all_arrow);

            mTvName1 = (TextView) itemView.findViewById(R.id.tv_name1);
            mTvName2 = (TextView) itemView.findViewById(R.id.tv_name2);
            mTvName3 = (TextView) itemView.findViewById(R.id.tv_name3);
            mTvName4 = (TextView) itemView.findViewById(R.id.tv_name4);
            mTvEggCount1 = (TextView) itemView.findViewById(R.id.tv_egg_count1);
            mTvEggCount2 = (TextView) itemView.findViewById(R.id.tv_egg_count2);
            mTvEggCount3 = (TextView) itemView.findViewById(R.id.tv_egg_count3);
            mTvEggCount4 = (TextView) itemView.findViewById(R.id.tv_egg_count4);
            mBtnReward = (Button) itemView.findViewById(R.id.btn_reward);
        }

        @Override
        public void setView(int position) {
            RecycleViewItemData itemData = mDataList.get(position);
            Object t = itemData.getT();
            if (t == null) {
                return;
            }
            if (t instanceof RewardItem) {
                RewardItem rewardItem = (RewardItem) t;
                // A RewardItem without data returns before any view is touched, so a reused holder
                // keeps its previous content.
                if (rewardItem.data == null) {
                    return;
                }
                // The total comes from countReward through the reward_count format string.
                mTvRewardCount.setText(String.format(mContext.getResources().getString(R.string.reward_count), rewardItem.data.countReward));
                List<RewardItem.DetailList> detailLists = rewardItem.data.detailList;

                // Up to four givers fill the slots in list order; unused slots are GONE. More than
                // four still shows four here, with the rest reached through "see more".
                if (detailLists != null && detailLists.size() > 0) {
                    vNoList.setVisibility(View.GONE);
                    if (detailLists.size() >= 4) {
                        mLlHead1.setVisibility(View.VISIBLE);
                        mLlHead2.setVisibility(View.VISIBLE);
                        mLlHead3.setVisibility(View.VISIBLE);
                        mLlHead4.setVisibility(View.VISIBLE);

                        x.image().bind(mIvHead1, detailLists.get(0).picImg, Utils.getXimageOptionFixCenterCrop());
                        x.image().bind(mIvHead2, detailLists.get(1).picImg, Utils.getXimageOptionFixCenterCrop());
                        x.image().bind(mIvHead3, detailLists.get(2).picImg, Utils.getXimageOptionFixCenterCrop());
                        x.image().bind(mIvHead4, detailLists.get(3).picImg, Utils.getXimageOptionFixCenterCrop());

                        mTvName1.setText(detailLists.get(0).nickname);
                        mTvName2.setText(detailLists.get(1).nickname);
                        mTvName3.setText(detailLists.get(2).nickname);
                        mTvName4.setText(detailLists.get(3).nickname);

                        mTvEggCount1.setText(getPayCount(detailLists.get(0)));
                        mTvEggCount2.setText(getPayCount(detailLists.get(1)));
                        mTvEggCount3.setText(getPayCount(detailLists.get(2)));
                        mTvEggCount4.setText(getPayCount(detailLists.get(3)));

                        mIvSex1.setSelected(TextUtils.equals(detailLists.get(0).sex, "MALE"));
                        mIvSex2.setSelected(TextUtils.equals(detailLists.get(1).sex, "MALE"));
                        mIvSex3.setSelected(TextUtils.equals(detailLists.get(2).sex, "MALE"));
                        mIvSex4.setSelected(TextUtils.equals(detailLists.get(3).sex, "MALE"));

                        // Unused slots get userId 0, and setHeadOnClick sets no listener for ids
                        // of zero or below.
                        setHeadOnClick(detailLists.get(0).userId, detailLists.get(1).userId, detailLists.get(2).userId, detailLists.get(3).userId);
                    } else if (detailLists.size() == 3) {
                        mLlHead1.setVisibility(View.VISIBLE);
                        mLlHead2.setVisibility(View.VISIBLE);
                        mLlHead3.setVisibility(View.VISIBLE);
                        mLlHead4.setVisibility(View.GONE);
                        setHeadOnClick(detailLists.get(0).userId, detailLists.get(1).userId, detailLists.get(2).userId, 0);
                        x.image().bind(mIvHead1, detailLists.get(0).picImg, Utils.getXimageOptionFixCenterCrop());
                        x.image().bind(mIvHead2, detailLists.get(1).picImg, Utils.getXimageOptionFixCenterCrop());
                        x.image().bind(mIvHead3, detailLists.get(2).picImg, Utils.getXimageOptionFixCenterCrop());
                        mTvName1.setText(detailLists.get(0).nickname);
                        mTvName2.setText(detailLists.get(1).nickname);
                        mTvName3.setText(detailLists.get(2).nickname);
                        mTvEggCount1.setText(getPayCount(detailLists.get(0)));
                        mTvEggCount2.setText(getPayCount(detailLists.get(1)));
                        mTvEggCount3.setText(getPayCount(detailLists.get(2)));

                        mIvSex1.setSelected(TextUtils.equals(detailLists.get(0).sex, "MALE"));
                        mIvSex2.setSelected(TextUtils.equals(detailLists.get(1).sex, "MALE"));
                        mIvSex3.setSelected(TextUtils.equals(detailLists.get(2).sex, "MALE"));


                    } else if (detailLists.size() == 2) {
                        mLlHead1.setVisibility(View.VISIBLE);
                        mLlHead2.setVisibility(View.VISIBLE);
                        mLlHead3.setVisibility(View.GONE);
                        mLlHead4.setVisibility(View.GONE);
                        setHeadOnClick(detailLists.get(0).userId, detailLists.get(1).userId, 0, 0);
                        x.image().bind(mIvHead1, detailLists.get(0).picImg, Utils.getXimageOptionFixCenterCrop());
                        x.image().bind(mIvHead2, detailLists.get(1).picImg, Utils.getXimageOptionFixCenterCrop());
                        mTvName1.setText(detailLists.get(0).nickname);
                        mTvName2.setText(detailLists.get(1).nickname);
                        mTvEggCount1.setText(getPayCount(detailLists.get(0)));
                        mTvEggCount2.setText(getPayCount(detailLists.get(1)));
                        mIvSex1.setSelected(TextUtils.equals(detailLists.get(0).sex, "MALE"));
                        mIvSex2.setSelected(TextUtils.equals(detailLists.get(1).sex, "MALE"));
                    } else if (detailLists.size() == 1) {
                        setHeadOnClick(detailLists.get(0).userId, 0, 0, 0);
                        mLlHead1.setVisibility(View.VISIBLE);
                        mLlHead2.setVisibility(View.GONE);
                        mLlHead3.setVisibility(View.GONE);
                        mLlHead4.setVisibility(View.GONE);
                        x.image().bind(mIvHead1, detailLists.get(0).picImg, Utils.getXimageOptionFixCenterCrop());
                        mTvName1.setText(detailLists.get(0).nickname);
                        mTvEggCount1.setText(getPayCount(detailLists.get(0)));
                        mIvSex1.setSelected(TextUtils.equals(detailLists.get(0).sex, "MALE"));
                    }
                } else {
                    // An empty or null giver list shows the empty-state text and hides all four
                    // slots.
                    vNoList.setVisibility(View.VISIBLE);
                    mLlHead1.setVisibility(View.GONE);
                    mLlHead2.setVisibility(View.GONE);
                    mLlHead3.setVisibility(View.GONE);
                    mLlHead4.setVisibility(View.GONE);
                }

                // "See more" and its arrow appear only with more than four givers; INVISIBLE
                // rather than GONE keeps the row's layout stable.
                mTvSeeMore.setVisibility(detailLists != null && detailLists.size() > 4 ? View.VISIBLE : View.INVISIBLE);

                vArrow.setVisibility(detailLists != null && detailLists.size() > 4 ? View.VISIBLE : View.INVISIBLE);

                mTvSeeMore.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mGraphicActivity != null && mGraphicActivity.mData != null) {
                            // Opens the full reward list for the activity's current post, passed
                            // as its superId string.
                            RewardListActivity.StartRewardListActivity(mContext, mGraphicActivity.mData.superId + "");
                        }

                    }
                });

                mBtnReward.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mGraphicActivity != null) {
                            // The reward fragment receives the activity's whole mData and is shown
                            // with the support fragment manager, which needs mContext to be a
                            // FragmentActivity.
                            RedPacketRewardFragment redPacketRewardFragment = new RedPacketRewardFragment(mGraphicActivity.mData);
                            redPacketRewardFragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), "tag");
                        }
                    }
                });
            }
        }

        /**
         * Chooses the format string by payUnit: exactly "cash" uses the cash format, anything else
         * including null uses the egg format; payMoney fills the format either way.
         */
        private String getPayCount(RewardItem.DetailList detailList) {
            String pay;
            if (TextUtils.equals(detailList.payUnit, "cash")) {
                pay = String.format(mContext.getResources().getString(R.string.reward_cash_count), detailList.payMoney);
            } else {
                pay = String.format(mContext.getResources().getString(R.string.reward_egg_count), detailList.payMoney);
            }
            return pay;
        }

        /**
         * Attaches a profile-opening click to each of the four slots whose user id is positive;
         * slots with zero or negative ids get no new listener.
         */
        private void setHeadOnClick(final int userId0, final int userId1, final int userId2, final int userId3) {
            if (userId0 > 0) {
                mLlHead1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AiyouUtils.openMeInfo(mContext, userId0 + "");
                    }
                });
            }
            if (userId1 > 0) {
                mLlHead2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AiyouUtils.openMeInfo(mContext, userId1 + "");
                    }
                });
            }
            if (userId2 > 0) {
                mLlHead3.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AiyouUtils.openMeInfo(mContext, userId2 + "");
                    }
                });
            }
            if (userId3 > 0) {
                mLlHead4.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AiyouUtils.openMeInfo(mContext, userId3 + "");
                    }
                });
            }
        }
    }

    //评论列表
    public class ItemCommentViewHolder extends BaseViewHolder {
        /**
         * Views of one comment: author, time, text, up to three picture thumbnails, nested
         * replies, and a like icon with its count.
         */
        private TextView mTvCommentCount;
        private CircleImageView mIvHead;
        private ImageView mIvSex;
        private TextView mTvName, mTvTime;
        private TextView mTvPicCount;
        private ImageView mIvLike;
        private TextView mTvLikeCount;
        private TextView mTvDetail;
        private PercentRelativeLayout mRlImg;
        private ImageView mIvPic1;
        private ImageView mIvPic2;
        private ImageView mIvPic3;
        private final ListView vReplyListView;
        private final ImageView vGrade;

        public ItemCommentViewHolder(View itemView) {
            super(itemView);
            mTvCommentCount = (TextView) itemView.findViewById(R.id.tv_comment_count);
            mIvHead = (CircleImageView) itemView.findViewById(R.id.iv_head);
            mIvSex = (ImageView) itemView.findViewById(R.id.iv_sex);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
            mIvLike = (ImageView) itemView.findViewById(R.id.iv_like);
            vGrade = (ImageView) itemView.findViewById(R.id.graphic_text_item_comment_grade);

            mTvLikeCount = (TextView) itemView.findViewById(R.id.tv_like_count);
            mTvDetail = (TextView) itemView.findViewById(R.id.tv_detail);
            mRlImg = (PercentRelativeLayout) itemView.findViewById(R.id.graphic_text_item_rl_img);

            mIvPic1 = (ImageView) itemView.findViewById(R.id.iv_pic1);
            mIvPic2 = (ImageView) itemView.findViewById(R.id.iv_pic2);
            mIvPic3 = (ImageView) itemView.findViewById(R.id.iv_pic3);
            mTvPicCount = (TextView) itemView.findViewById(R.id.tv_pic_count);

            vReplyListView = (ListView) itemView.findViewById(R.id.graphic_text_item_reply_listview);
        }

        /**
         * Shortens large counts to tens of thousands with one truncated decimal. Example: 12345
         * gives "1.2万", 15999 gives "1.5万", 109000 gives "10.9万"; 9999 and below stay as plain
         * digits.
         */
        public String getPraise(int praise) {
            String s = praise + "";
            if (praise > 9999) {
                int w = praise / 10000;
                int q = praise % 10000 / 1000;
                s = w + "." + q + "万";
            }
            return s;
        }

        @Override
        public void setView(int position) {
            RecycleViewItemData itemData = mDataList.get(position);
            Object t = itemData.getT();
            if (t == null) {
                return;
            }
            if (t instanceof CommentItem.Data.DataList) {
                final CommentItem.Data.DataList childData = (CommentItem.Data.DataList) t;
                // The count line is filled from commentCount and hidden when that count is zero.
                mTvCommentCount.setText(String.format(mContext.getResources().getString(R.string.comment_count), childData.commentCount));
                mTvCommentCount.setVisibility(childData.commentCount == 0 ? View.GONE : View.VISIBLE);

                x.image().bind(mIvHead, childData.headPic, Utils.getXimageOptionFixCenterCrop());

                mIvSex.setSelected(TextUtils.equals(childData.sex, "MALE"));
                // Same grade-to-badge mapping as the header; an unknown or null grade gets the
                // level-one badge.
                vGrade.setImageResource(
                        TextUtils.equals("COMMON", childData.grade) ? R.mipmap.traveler2_home_grade_1 :
                                TextUtils.equals("SILVER", childData.grade) ? R.mipmap.traveler2_home_grade_2 :
                                        TextUtils.equals("GOLD", childData.grade) ? R.mipmap.traveler2_home_grade_3 :
                                                TextUtils.equals("SENIOR", childData.grade) ? R.mipmap.traveler2_home_grade_4 :
                                                        R.mipmap.traveler2_home_grade_1
                );
                mTvName.setText(AiyouUtils.getRemarkName(childData.commentUserId + "", childData.nickName));
                // The comment time is formatted for display by CommonDateUtil.getTimeShowStr2.
                mTvTime.setText(CommonDateUtil.getTimeShowStr2(childData.commentTime));

                mTvDetail.setText(Utils.setText(childData.content));

                //是否点赞
                mIvLike.setSelected(childData.isLike == 1 ? true : false);
                //评论图片
                if (childData.fileList != null && childData.fileList.size() > 0) {
                    // Shows at most three thumbnails; with more than three files the extra label
                    // shows the total. Example: five files show three thumbnails and pic_count
                    // filled with 5.
                    mRlImg.setVisibility(View.VISIBLE);
                    if (childData.fileList.size() == 1) {
                        x.image().bind(mIvPic1, childData.fileList.get(0).wharfName, Utils.getXimageOptionFixCenterCrop());
                        mIvPic1.setVisibility(View.VISIBLE);
                        mIvPic2.setVisibility(View.GONE);
                        mIvPic3.setVisibility(View.GONE);
                        mTvPicCount.setVisibility(View.GONE);
                    } else if (childData.fileList.size() == 2) {
                        x.image().bind(mIvPic1, childData.fileList.get(0).wharfName, Utils.getXimageOptionFixCenterCrop());
                        x.image().bind(mIvPic2, childData.fileList.get(1).wharfName, Utils.getXimageOptionFixCenterCrop());

                        mIvPic1.setVisibility(View.VISIBLE);
                        mIvPic2.setVisibility(View.VISIBLE);
                        mIvPic3.setVisibility(View.GONE);
                        mTvPicCount.setVisibility(View.GONE);
                    } else if (childData.fileList.size() >= 3) {
                        x.image().bind(mIvPic1, childData.fileList.get(0).wharfName, Utils.getXimageOptionFixCenterCrop());
                        x.image().bind(mIvPic2, childData.fileList.get(1).wharfName, Utils.getXimageOptionFixCenterCrop());
                        x.image().bind(mIvPic3, childData.fileList.get(2).wharfName, Utils.getXimageOptionFixCenterCrop());
                        mIvPic1.setVisibility(View.VISIBLE);
                        mIvPic2.setVisibility(View.VISIBLE);
                        mIvPic3.setVisibility(View.VISIBLE);
                        // Exactly three files show the three thumbnails without the count label.
                        if (childData.fileList.size() > 3) {
                            mTvPicCount.setVisibility(View.VISIBLE);
                            mTvPicCount.setText(String.format(mContext.getResources().getString(R.string.pic_count), childData.fileList.size()));
                        } else {
                            mTvPicCount.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // With no files the whole picture area is hidden.
                    mRlImg.setVisibility(View.GONE);
                }

                if (childData.replyList != null && childData.replyList.size() > 0) {
                    vReplyListView.setVisibility(View.VISIBLE);

                    // A new Traveler2RepalyAdapter is set on every bind so the nested list shows
                    // this comment's replies rather than a reused holder's.
                    Traveler2RepalyAdapter adapter = new Traveler2RepalyAdapter(mContext, childData.replyList);
                    vReplyListView.setAdapter(adapter);
                } else {
                    vReplyListView.setVisibility(View.GONE);
                }

                // The like count goes through getPraise, so large numbers show in the shortened 万
                // form.
                mTvLikeCount.setText(getPraise(childData.likeCount));

                // The count text and the heart both start the same like toggle.
                mTvLikeCount.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commentPraise(mTvLikeCount, mIvLike, childData);
                    }
                });
                mIvLike.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commentPraise(mTvLikeCount, mIvLike, childData);
                    }
                });

                mIvHead.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AiyouUtils.openMeInfo(mContext, childData.commentUserId + "");
                    }
                });

                // Opens the viewer on all of this comment's files, starting at the tapped
                // thumbnail: index 0, 1 or 2 by which view was tapped.
                View.OnClickListener picClickListener = new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ArrayList<String> pathList = new ArrayList<>();
                        for (CommentItem.Data.FileItem bean : childData.fileList) {
                            pathList.add(bean.wharfName);
                        }

                        int pos = 0;
                        if (v == mIvPic2) {
                            pos = 1;
                        } else if (v == mIvPic3) {
                            pos = 2;
                        }

                        Intent intent = new Intent(mContext, ZoomImageActivity.class);
                        intent.putStringArrayListExtra("ImageList", pathList);
                        intent.putExtra("position", pos);
                        intent.putExtra("showIndex", true);
                        mContext.startActivity(intent);
                    }
                };

                mIvPic1.setOnClickListener(picClickListener);
                mIvPic2.setOnClickListener(picClickListener);
                mIvPic3.setOnClickListener(picClickListener);

            }
        }

        /**
         * Toggles the like on the server. Both views are disabled while the request is in flight
         * so repeated taps cannot send duplicate toggles, and re-enabled on success or failure.
         */
        private void commentPraise(final TextView mTvLikeCount, final ImageView mIvLike, final CommentItem.Data.DataList childData) {
            mTvLikeCount.setEnabled(false);
            mIvLike.setEnabled(false);
            ToNetTraveler2.getInstance().praiseCommentSave(
                    mContext, childData.commentId, new HttpListener<String>() {
                        @Override
                        public void onSucceed(int what, Response<String> response) throws JSONException {
                            mTvLikeCount.setEnabled(true);
                            mIvLike.setEnabled(true);
                            String json = response.get();
                            LogUtils.d("savePraise:" + json);
                            // A body that is not valid JSON makes the JSONObject constructor throw
                            // JSONException, which onSucceed declares and passes on.
                            JSONObject jsonObject = new JSONObject(json);
                            String retcode = jsonObject.optString("retcode");
                            // Only retcode "0" changes anything; any other code leaves the count
                            // and icon as they were.
                            if (TextUtils.equals("0", retcode)) {
                                // getJSONObject and getString throw JSONException if "data" or
                                // "isPraise" is missing.
                                String isPraise = jsonObject.getJSONObject("data").getString("isPraise");
                                if (TextUtils.equals(isPraise, "Yes")) {
                                    Utils.toast(mContext, "点赞成功");
                                    // The payload is updated in place and shown by the full
                                    // refresh below. Example: likeCount 10 with "Yes" becomes 11
                                    // and isLike 1; with "No" it becomes 9 and isLike 0.
                                    childData.likeCount += 1;
                                    childData.isLike = 1;
                                } else if (TextUtils.equals(isPraise, "No")) {
                                    Utils.toast(mContext, "点赞取消");
                                    childData.likeCount -= 1;
                                    childData.isLike = 0;
                                }
                                // Rebinds every row; this comment's row then reads the changed
                                // likeCount and isLike.
                                notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                            mTvLikeCount.setEnabled(true);
                            mIvLike.setEnabled(true);
                        }
                    }
            );
        }
    }


    /**
     * Maps a season id to its label ending in a space; null or any id other than the four listed
     * returns null, which the header skips.
     */
    private String getSeasonText(String id) {
        String season = null;
        if ("spring".equals(id)) {
            season = "春季 3~5月 ";
        } else if ("summer".equals(id)) {
            season = "夏季 6~8月 ";
        } else if ("autumn".equals(id)) {
            season = "秋季 9~11月 ";
        } else if ("winter".equals(id)) {
            season = "冬季 12~2月 ";
        }
        return season;
    }

    /**
     * One flag for the whole adapter, checked by every related-works ticker on its next tick;
     * nothing shown here sets it back to false.
     */
    private boolean mStopHandler;
    /**
     * After this call each running ticker stops at its next scheduled tick without queuing
     * another, and tickers created later stop at their first.
     */
    public void stopHandler(){
        mStopHandler = true;
    }
}
