/*
 * Drives the mixed search-results list, where section titles, destinations, users and articles
 * share one ListView. The flat mDataList says which layout each row uses, and each entry's
 * position points into the matching list of the response stored by setData. getView picks a
 * per-type builder, and each builder reuses a recycled view through a holder kept in its tag. The
 * builders fill in content, highlight the activity's current search text, and set click handlers.
 * A destination click returns the chosen destination to the caller as JSON and finishes the
 * activity. Divider visibility depends on whether the next row has a different type.
 */
package com.pelvobex.traveler2.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.activity.Traveler2Search;
import com.pelvobex.traveler2.bean.Traveler2HomeSearchAdapterInfo;
import com.pelvobex.traveler2.bean.Traveler2HomeSearchInfo;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;

import org.xutils.x;

public class Traveler2SearchHomeAdapter extends BaseAdapter {
    /**
     * Full search response that rows index into. Until it is set, or when its list is shorter than
     * an entry's position, non-title rows skip filling their content.
     */
    private Traveler2HomeSearchInfo.Data mData;
    private Traveler2Search mActivity;
    /**
     * Flattened row list. Each entry's type picks the layout, and its position is an index into
     * the matching list of mData.
     */
    private ArrayList<Traveler2HomeSearchAdapterInfo> mDataList;
    /**
     * Search text last read from the activity. It is refreshed by each builder before it is used
     * as the purple highlight substring.
     */
    public String colorText;

    public Traveler2SearchHomeAdapter(Traveler2Search activity, ArrayList<Traveler2HomeSearchAdapterInfo> dataList) {
        mActivity = activity;
        mDataList = dataList;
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
        return position;
    }

    /**
     * Row type values carried in each entry's type field. They must stay within 0 to All_type - 1,
     * because the ListView uses the view type to pick its pool of recycled views.
     */
    public static final int Type_title = 0;
    public static final int Type_destination = 1;
    public static final int Type_tourist = 2;
    public static final int Type_article = 3;
    public static final int Type_Multiple = 0;
    public static final int All_type = 4;

    @Override
    public int getItemViewType(int position) {
        return mDataList.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        // Four view types, matching the values 0 to 3 above.
        return All_type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The ListView hands back only a convertView of the same view type, so each builder can
        // cast its tag to its own holder. A type outside the four cases returns convertView as it
        // was passed.
        final int type = getItemViewType(position);
        switch (type) {
            case Type_title:
                convertView = getTitleView(position, convertView);
                break;
            case Type_destination:
                convertView = getDestinationView(position, convertView);
                break;
            case Type_tourist:
                convertView = getTouristView(position, convertView);
                break;
            case Type_article:
                convertView = getArticleView(position, convertView);
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * Only stores the reference and does not refresh the list. Rows read it the next time they
     * bind.
     */
    public void setData(Traveler2HomeSearchInfo.Data data) {
        mData = data;
    }

    public Traveler2HomeSearchInfo.Data getData() {
        return mData;
    }

    private View getTitleView(int position, View convertView) {
        HolderTitle holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.traveler2_search_home_item_title, null);
            holder = new HolderTitle(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HolderTitle) convertView.getTag();
        }
        final Traveler2HomeSearchAdapterInfo info = mDataList.get(position);
        holder.vTitle.setText(Utils.setText(info.title));
        // A seeMore value of 1 shows the link. Any other value hides it but keeps its space.
        holder.vSeeMore.setVisibility(info.seeMore == 1 ? View.VISIBLE : View.INVISIBLE);
        holder.vSeeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The section title is compared with three fixed strings, which ask the activity
                // to refresh with 1, 2 or 3 in the order shown. A title that matches none of them
                // makes the click do nothing.
                if (TextUtils.equals(info.title, "目的地"))
                    mActivity.refreshDate(1);
                else if (TextUtils.equals(info.title, "旅咖"))
                    mActivity.refreshDate(2);
                else if (TextUtils.equals(info.title, "旅咖说"))
                    mActivity.refreshDate(3);
            }
        });
        return convertView;
    }

    private View getDestinationView(int position, View convertView) {
        HolderDestination holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.traveler2_search_home_item_destination, null);
            holder = new HolderDestination(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HolderDestination) convertView.getTag();
        }
        Traveler2HomeSearchAdapterInfo info = mDataList.get(position);
        // Content is bound only when mData has an entry at info.position. The divider logic below
        // runs either way.
        if (mData != null && mData.destinationInfo != null && mData.destinationInfo.size() > info.position) {
            final Traveler2HomeSearchInfo.Destination destination = mData.destinationInfo.get(info.position);
            String name1 = "";
            // The prefix is the most specific non-empty name allowed for the level. Level 1 uses
            // only the country; level 2 uses the province, then the country; level 8 uses the
            // city, then the province, then the country. Example: level 8, empty city, province
            // "P" gives name1 "P". Any other level leaves it empty.
            if (destination.destinationLevel == 1) {
                name1 = TextUtils.isEmpty(destination.countryName) ? "" : destination.countryName;
            } else if (destination.destinationLevel == 2) {
                name1 = TextUtils.isEmpty(destination.provinceName) ? TextUtils.isEmpty(destination.countryName) ? "" : destination.countryName : destination.provinceName;
            } else if (destination.destinationLevel == 8) {
                name1 = TextUtils.isEmpty(destination.cityName) ? TextUtils.isEmpty(destination.provinceName) ? TextUtils.isEmpty(destination.countryName) ? "" : destination.countryName : destination.provinceName : destination.cityName;
            }
            colorText = mActivity.getEdit().toString();
            String name2 = Utils.setText(destination.destinationName);
            // Level 0 shows the name alone. Every other level shows name1, an underscore, then the
            // name, so level 8 with province "P" and name "X" reads "P_X", and a level outside 1,
            // 2 and 8 gives "_X".
            if (destination.destinationLevel == 0) {
                holder.vText.setText(Utils.setTextColorInText(name2, colorText, ContextCompat.getColor(mActivity, R.color.purple_btn_B87CFD)));
            } else {
                holder.vText.setText(Utils.setTextColorInText(name1 + "_" + name2, colorText, ContextCompat.getColor(mActivity, R.color.purple_btn_B87CFD)));
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The result Intent carries the destination as JSON under the key "json".
                    // RESULT_OK is set and then the activity finishes, so the caller receives the
                    // pick.
                    Intent intent = new Intent();
                    intent.putExtra("json", GsonUtils.toJson(destination));
                    mActivity.setResult(Activity.RESULT_OK, intent);
                    destination.destinationName = mActivity.getEdit();
                    mActivity.finish();
                }
            });
        }

        // A footer divider marks the last row of a run of destinations. For rows [title, dest,
        // dest, title], position 2 is followed by a title, so isShowFoot is true. The final row of
        // the list has no next row, so it stays false.
        boolean isShowFoot = false;
        if (mDataList.size() > position + 1) {
            Traveler2HomeSearchAdapterInfo info1 = mDataList.get(position + 1);
            if (info1.type != Type_destination) {
                isShowFoot = true;
            }
        }
        setFoot(holder.vDivide0, holder.vDivide, isShowFoot);
        return convertView;
    }

    /**
     * Exactly one of the two dividers is visible: vDivide when isFoot is true, vDivide0 otherwise.
     */
    private void setFoot(View vDivide0, View vDivide, boolean isFoot) {
        if (isFoot) {
            vDivide0.setVisibility(View.GONE);
            vDivide.setVisibility(View.VISIBLE);
        } else {
            vDivide0.setVisibility(View.VISIBLE);
            vDivide.setVisibility(View.GONE);
        }
    }

    private View getTouristView(int position, View convertView) {
        HolderTourist holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.traveler2_search_home_item_tourist, null);
            holder = new HolderTourist(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HolderTourist) convertView.getTag();
        }
        final Traveler2HomeSearchAdapterInfo info = mDataList.get(position);
        if (mData != null && mData.superUser != null && mData.superUser.size() > info.position) {
            final Traveler2HomeSearchInfo.SuperUser superUser = mData.superUser.get(info.position);
            colorText = mActivity.getEdit().toString();
            // With no remark name, only the nickname shows. With one, the remark alone shows when
            // it contains the search content and the nickname does not. Otherwise the remark goes
            // on the first line and the labelled nickname on the second, so the user can see why
            // the row matched.
            if (TextUtils.isEmpty(superUser.remarkName)) {
                holder.vName2.setVisibility(View.GONE);
                holder.vName.setText(Utils.setTextColorInText(superUser.nickName, colorText, ContextCompat.getColor(mActivity, R.color.purple_btn_B87CFD)));
            } else {
                if (superUser.remarkName.contains(mData.searchContent) && !superUser.nickName.contains(mData.searchContent)) {
                    holder.vName2.setVisibility(View.GONE);
                    holder.vName.setText(Utils.setTextColorInText(superUser.remarkName, colorText, ContextCompat.getColor(mActivity, R.color.purple_btn_B87CFD)));
                } else {
                    holder.vName2.setVisibility(View.VISIBLE);
                    holder.vName.setText(Utils.setTextColorInText(superUser.remarkName, colorText, ContextCompat.getColor(mActivity, R.color.purple_btn_B87CFD)));
                    holder.vName2.setText(Utils.setTextColorInText("昵称:" + superUser.nickName, colorText, ContextCompat.getColor(mActivity, R.color.purple_btn_B87CFD)));
                }
            }
            // Only an exact "MALE" gives the man icon. Any other value, including null, gives the
            // woman icon.
            holder.vSex.setImageResource(TextUtils.equals("MALE", superUser.sex) ? R.mipmap.traveler2_home_sex_man : R.mipmap.traveler2_home_sex_woman);
            // COMMON, SILVER, GOLD and SENIOR map to grade icons 1 to 4. Any other value falls
            // back to icon 1.
            holder.vGrade.setImageResource(TextUtils.equals("COMMON", superUser.grade) ? R.mipmap.traveler2_home_grade_1 :
                    TextUtils.equals("SILVER", superUser.grade) ? R.mipmap.traveler2_home_grade_2 :
                            TextUtils.equals("GOLD", superUser.grade) ? R.mipmap.traveler2_home_grade_3 :
                                    TextUtils.equals("SENIOR", superUser.grade) ? R.mipmap.traveler2_home_grade_4 : R.mipmap.traveler2_home_grade_1);
            x.image().bind(holder.vIco, superUser.headPic, Utils.getXimageOption_80());

            // The row opens the user's list by userId. The avatar gets its own listener below, so
            // taps on it open the profile instead.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AiyouUtils.openTraveler2List(mActivity, superUser.userId);
                }
            });

            holder.vIco.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AiyouUtils.openMeInfo(mActivity, superUser.userId + "");
                }
            });
        }

        // Same rule as for destinations, but the run ends where the next row is not a user row.
        boolean isShowFoot = false;
        if (mDataList.size() > position + 1) {
            Traveler2HomeSearchAdapterInfo info1 = mDataList.get(position + 1);
            if (info1.type != Type_tourist) {
                isShowFoot = true;
            }
        }
        setFoot(holder.vDivide0, holder.vDivide, isShowFoot);

        return convertView;
    }

    private View getArticleView(int position, View convertView) {
        HolderArticle holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.traveler2_search_home_item_article, null);
            holder = new HolderArticle(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HolderArticle) convertView.getTag();
        }
        Traveler2HomeSearchAdapterInfo info = mDataList.get(position);
        // Same guard as the other content rows, against the article list in mData.
        if (mData != null && mData.superDetail != null && mData.superDetail.size() > info.position) {
            final Traveler2HomeSearchInfo.SuperDetail superDetail = mData.superDetail.get(info.position);
            // Author views are cleared when userInfo is null, so a recycled row does not show the
            // previous article's author or keep its avatar click.
            if (superDetail.userInfo != null) {
                holder.vName.setText(AiyouUtils.getRemarkName(superDetail.userInfo.userId + "", superDetail.userInfo.nickName));
                x.image().bind(holder.vIco, superDetail.userInfo.headPic, Utils.getXimageOptionCircular());
                holder.vSex.setImageResource(TextUtils.equals("MALE", superDetail.userInfo.sex) ? R.mipmap.traveler2_home_sex_man : R.mipmap.traveler2_home_sex_woman);

                holder.vIco.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AiyouUtils.openMeInfo(mActivity, superDetail.userInfo.userId + "");
                    }
                });
            } else {
                holder.vName.setText("");
                holder.vIco.setImageDrawable(null);
                holder.vSex.setImageDrawable(null);
                holder.vIco.setOnClickListener(null);
            }
            holder.vPraise.setText(AiyouUtils.getNumberUnit(superDetail.praiseCount));
            holder.vSee.setText(AiyouUtils.getNumberUnit(superDetail.readCount));
            colorText = mActivity.getEdit().toString();
            holder.vTitle.setText(Utils.setTextColorInText(Utils.setText(superDetail.title), colorText, ContextCompat.getColor(mActivity, R.color.purple_btn_B87CFD)));
            x.image().bind(holder.vImage, superDetail.imgUrl, Utils.getXimageOption_80());
            // INVISIBLE keeps the marker's space, so rows line up whether or not a video exists.
            holder.vVideo.setVisibility(TextUtils.isEmpty(superDetail.videoUrl) ? View.INVISIBLE : View.VISIBLE);
            // Opening the detail uses the article's type and superId, captured from this bind.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AiyouUtils.openNewTravelerDetail(mActivity, superDetail.type, superDetail.superId);
                }
            });
        }
        return convertView;
    }

    /**
     * Caches the article layout's child views. Each holder is stored in its row's tag by the
     * builder that inflated it, and cast back there.
     */
    private static class HolderArticle {
        private final ImageView vImage;
        private final ImageView vIco;
        private final ImageView vSex;
        private final ImageView vVideo;
        private final TextView vTitle;
        private final TextView vName;
        private final TextView vSee;
        private final TextView vPraise;

        public HolderArticle(View convertView) {
            vImage = (ImageView) convertView.findViewById(R.id.traveler2_search_home_item_article_image);
            vIco = (ImageView) convertView.findViewById(R.id.traveler2_search_home_item_article_ico);
            vSex = (ImageView) convertView.findViewById(R.id.traveler2_search_home_item_article_sex);
            vVideo = (ImageView) convertView.findViewById(R.id.traveler2_search_home_item_article_video);
            vTitle = (TextView) convertView.findViewById(R.id.traveler2_search_home_item_article_titls);
            vName = (TextView) convertView.findViewById(R.id.traveler2_search_home_item_article_name);
            vSee = (TextView) convertView.findViewById(R.id.traveler2_search_home_item_article_see);
            vPraise = (TextView) convertView.findViewById(R.id.traveler2_search_home_item_article_praise);
        }
    }

    /**
     * Holds the user-row views, including the two dividers that setFoot switches between.
     */
    private static class HolderTourist {
        private View vDivide0;
        private View vDivide;
        private ImageView vIco;
        private ImageView vSex;
        private ImageView vGrade;
        private TextView vName;
        private TextView vName2;

        public HolderTourist(View convertView) {
            vDivide0 = convertView.findViewById(R.id.traveler2_search_home_item_tourist_divide0);
            vDivide = convertView.findViewById(R.id.traveler2_search_home_item_tourist_divide);
            vIco = (ImageView) convertView.findViewById(R.id.traveler2_search_home_item_tourist_ico);
            vSex = (ImageView) convertView.findViewById(R.id.traveler2_search_home_item_tourist_sex);
            vGrade = (ImageView) convertView.findViewById(R.id.traveler2_search_home_item_tourist_grade);
            vName = (TextView) convertView.findViewById(R.id.traveler2_search_home_item_tourist_name);
            vName2 = (TextView) convertView.findViewById(R.id.traveler2_search_home_item_tourist_name2);
        }
    }

    /**
     * Holds the destination-row views. Its ids are the ones in the destination layout inflated by
     * getDestinationView.
     */
    private static class HolderDestination {
        private View vDivide0;
        private View vDivide;
        private TextView vText;

        public HolderDestination(View convertView) {
            vDivide0 = convertView.findViewById(R.id.traveler2_search_home_item_title_divide_0);
            vDivide = convertView.findViewById(R.id.traveler2_search_home_item_title_divide);
            vText = (TextView) convertView.findViewById(R.id.traveler2_search_home_item_title_address);
        }
    }

    private static class HolderTitle {
        private TextView vTitle;
        private TextView vSeeMore;

        public HolderTitle(View convertView) {
            vTitle = (TextView) convertView.findViewById(R.id.traveler2_search_home_item_title);
            vSeeMore = (TextView) convertView.findViewById(R.id.traveler2_search_home_item_seeMore);
        }
    }
}
