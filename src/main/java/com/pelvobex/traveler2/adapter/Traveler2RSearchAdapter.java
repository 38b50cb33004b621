/*
 * Binds search-result rows for the recommend search screen. Each row shows a traveler's avatar,
 * sex and grade icons, name and counts, plus a line of destination tags cut to fit the screen.
 * getView reuses a HolderList stored in the row's tag, rebuilds the destination tags from scratch,
 * and sets the click handlers again so they point at the current item. The activity supplies both
 * the inflation context and the current search text passed along with the name.
 */
package com.pelvobex.traveler2.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.activity.Traveler2RecommendSearch;
import com.pelvobex.traveler2.bean.Traveler2HomeTouristInfo;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;

import org.xutils.x;

public class Traveler2RSearchAdapter extends BaseAdapter {

    /**
     * The hosting search activity, used as the context for inflation and colors and as the source
     * of the search text through getEditString.
     */
    private final Traveler2RecommendSearch mActivity;
    private final ArrayList<Traveler2HomeTouristInfo.DataList> mDataList;

    public Traveler2RSearchAdapter(Traveler2RecommendSearch activity, ArrayList<Traveler2HomeTouristInfo.DataList> mDataList) {
        this.mActivity = activity;
        this.mDataList = mDataList;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderList holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.traveler2_recomment_search_item, null);
            holder = new HolderList(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HolderList) convertView.getTag();
        }

        // This indexes the list directly, so position must be below getCount(). A null list gives
        // a count of zero, so this line is then never reached.
        final Traveler2HomeTouristInfo.DataList dataList = mDataList.get(position);

        // Rows are recycled, so the previous item's destination views must be removed before new
        // ones are added, or they would pile up; an item without destinations shows none.
        holder.vAddressLayout.removeAllViews();
        if (dataList.destinationName != null) {
            // The tag row may use 77% of the screen width, minus a further 14.74% of that, about
            // 65.6% overall. On a 1080 px screen that is 831.6 px, then 709.0 px.
            double number = Utils.getScreenWidth(mActivity) * 0.77;
            double numAllDouble = number - 0.1474 * number;
            int numAll = 0;
            // Add destinations until the row is full, then mark the overflow with an ellipsis
            for (int i = 0; i < dataList.destinationName.size(); i++) {
                // Inflating with the address layout as parent attaches the new tag and returns
                // that parent, so the tag just added is its last child.
                LinearLayout vLayout = (LinearLayout) View.inflate(mActivity, R.layout.traveler2_recomment_search_item_text, holder.vAddressLayout);
                TextView childAt = (TextView) vLayout.getChildAt(vLayout.getChildCount() - 1);
                childAt.setText("" + dataList.destinationName.get(i));
                // measure(0, 0) passes an unspecified spec, which gives the text's natural width
                // before layout. For example, tags of 300, 250 and 200 px sum to 750 px against a
                // 709 px limit, so the third tag becomes the ellipsis and any later tags are
                // skipped.
                childAt.measure(0, 0);
                numAll += childAt.getMeasuredWidth();
                if (numAllDouble - numAll <= 0) {
                    childAt.setText("···");
                    break;
                }
            }
        }

        // The avatar is bound through xUtils with the circular option on every call, so a recycled
        // row shows this item's picture.
        x.image().bind(holder.vIco, dataList.picImg, Utils.getXimageOptionCircular());

        // Any sex other than exactly "MALE", including null, gets the woman icon.
        holder.vSex.setImageResource(TextUtils.equals("MALE", dataList.sex) ? R.mipmap.traveler2_home_sex_man : R.mipmap.traveler2_home_sex_woman);
        // An unknown or null level falls back to the first grade icon, the same one used for
        // "COMMON".
        holder.vGrade.setImageResource(
                TextUtils.equals("COMMON", dataList.level) ? R.mipmap.traveler2_home_grade_1 :
                        (TextUtils.equals("SILVER", dataList.level) ? R.mipmap.traveler2_home_grade_2 :
                                ((TextUtils.equals("GOLD", dataList.level)) ? R.mipmap.traveler2_home_grade_3 :
                                        (TextUtils.equals("SENIOR", dataList.level)) ? R.mipmap.traveler2_home_grade_4 : R.mipmap.traveler2_home_grade_1)));


        // Listeners are set again on each call because the row may be recycled. The final local
        // dataList ties each listener to this position's item.
        holder.vIco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AiyouUtils.openMeInfo(mActivity, dataList.userId + "");
            }
        });

        // The name from AiyouUtils.getRemarkName for this user id is passed to
        // Utils.setTextColorInText together with the activity's current search text and a color
        // resource.
        holder.vName.setText(Utils.setTextColorInText(AiyouUtils.getRemarkName("" + dataList.userId, dataList.nickname), mActivity.getEditString(), ContextCompat.getColor(mActivity, R.color.purple_btn_B87CFD)));

        // Both counts go through AiyouUtils.getNumberUnit2 before the fixed suffixes are appended.
        holder.vCount.setText(AiyouUtils.getNumberUnit2(dataList.superCount) + "篇_" + AiyouUtils.getNumberUnit2(dataList.praiseCount) + "赞");

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AiyouUtils.openTraveler2List(mActivity, dataList.userId);
            }
        });

        return convertView;
    }

    /**
     * Looks up the row's child views once per inflated row, so recycled rows skip findViewById.
     */
    private static class HolderList {
        private LinearLayout vAddressLayout;
        private final ImageView vIco;
        private final ImageView vSex;
        private final ImageView vGrade;
        private final TextView vName;
        private final TextView vCount;

        public HolderList(View convertView) {
            this.vAddressLayout = (LinearLayout) convertView.findViewById(R.id.traveler2_recomment_search_item_address_layout);
            this.vIco = (ImageView) convertView.findViewById(R.id.traveler2_recomment_search_item_ico);
            this.vSex = (ImageView) convertView.findViewById(R.id.traveler2_recomment_search_item_sex);
            this.vGrade = (ImageView) convertView.findViewById(R.id.traveler2_recomment_search_item_grade);
            this.vName = (TextView) convertView.findViewById(R.id.traveler2_recomment_search_item_name);
            this.vCount = (TextView) convertView.findViewById(R.id.traveler2_recomment_search_item_count);
        }
    }
}
