/*
 * Binds article search results to rows of the article item layout on the search screen. Each row
 * shows the author's name, round avatar and sex icon, the praise and read counts, a cover image, a
 * video marker, and the title with the current search text highlighted in purple. The query is
 * read from the owning activity on every bind, so rows redrawn after the text changes pick up the
 * new highlight. Tapping the avatar opens the author's profile, and tapping the row opens the
 * article detail.
 */
package com.pelvobex.traveler2.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.activity.Traveler2Search;
import com.pelvobex.traveler2.bean.Traveler2ListItem;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.Utils;

import java.util.List;

import org.xutils.x;

public class Traveler2SearchArticleAdapter extends BaseAdapter {
    private Traveler2Search mActivity;
    /**
     * Holds the search text last read from the activity. It is overwritten on every getView and
     * used as the substring to highlight in the title.
     */
    public String colorText;
    /**
     * The caller's list is stored as given, so later changes to it appear after
     * notifyDataSetChanged; a null list gives zero rows.
     */
    private List<Traveler2ListItem.Data.Traveler2ListVo> mDataList;

    public Traveler2SearchArticleAdapter(Traveler2Search activity, List<Traveler2ListItem.Data.Traveler2ListVo> dataList) {
        mActivity = activity;
        mDataList = dataList;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Expects a non-null list; when the list is null getCount returns zero, so the ListView
        // has no position to ask for.
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderArticle holder;
        // A new row is inflated, and its holder stored in the tag, only when no recycled view is
        // offered. Otherwise the tagged holder is reused, which is why every view below is set or
        // cleared on each bind.
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.traveler2_search_home_item_article, null);
            holder = new HolderArticle(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HolderArticle) convertView.getTag();
        }
        final Traveler2ListItem.Data.Traveler2ListVo dataList = mDataList.get(position);
        // Author name, avatar, sex icon and avatar click are set when userInfo is present, and
        // cleared otherwise.
        if (dataList.userInfo != null) {
            holder.vName.setText(AiyouUtils.getRemarkName(dataList.userInfo.userId + "", dataList.userInfo.nickName));
            x.image().bind(holder.vIco, dataList.userInfo.headPic, Utils.getXimageOptionCircular());
            holder.vSex.setImageResource(TextUtils.equals("MALE", dataList.userInfo.sex) ? R.mipmap.traveler2_home_sex_man : R.mipmap.traveler2_home_sex_woman);

            holder.vIco.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AiyouUtils.openMeInfo(mActivity, dataList.userInfo.userId + "");
                }
            });
        } else {
            holder.vName.setText("");
            holder.vIco.setImageDrawable(null);
            holder.vSex.setImageDrawable(null);
            holder.vIco.setOnClickListener(null);
        }
        holder.vPraise.setText(AiyouUtils.getNumberUnit(dataList.praiseCount));
        holder.vSee.setText(AiyouUtils.getNumberUnit(dataList.readCount));
        colorText = mActivity.getEdit().toString();
        holder.vTitle.setText(Utils.setTextColorInText(Utils.setText(dataList.title), colorText, ContextCompat.getColor(mActivity, R.color.purple_btn_B87CFD)));
        x.image().bind(holder.vImage, dataList.imgUrl, Utils.getXimageOption_80());
        // INVISIBLE keeps the marker's space, so the layout does not shift between rows with and
        // without a video.
        holder.vVideo.setVisibility(TextUtils.isEmpty(dataList.videoUrl) ? View.INVISIBLE : View.VISIBLE);
        // The listener is replaced on every bind, so a recycled row opens the item now at this
        // position, using the captured dataList.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AiyouUtils.openNewTravelerDetail(mActivity, dataList.type, dataList.superId);
            }
        });
        return convertView;
    }

    private View getArticleView(int position, View convertView) {
        return convertView;
    }

    /**
     * Caches the eight child views of the article layout, so findViewById runs once per inflated
     * row and not on every bind.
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
}
