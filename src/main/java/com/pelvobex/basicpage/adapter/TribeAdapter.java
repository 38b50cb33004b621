/*
 * Feeds an AdapterView with three kinds of tribe rows, chosen per position by the row bean's
 * itemType: team-up cards, help rows and weekend activity cards. getView asks getItemViewType for
 * the type and hands off to one builder per type. The team-up and weekend builders inflate their
 * layout once, cache its child views in a holder kept as the view's tag, and then fill the holder
 * from the row's bean. Help rows are handed to the mPageView instance. Each row's
 * itemType_headOrFoot decides whether it shows a section title or a "view all" button, and those
 * buttons share this adapter as their click listener, which opens the matching page through
 * AiyouUtils.
 */
package com.pelvobex.basicpage.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.basicpage.R;
import com.pelvobex.basicpage.bean.TribeInfo;
import com.pelvobex.basicpage.bean.TribeInfoTogether;
import com.pelvobex.basicpage.bean.TribeWeekend;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;

import org.xutils.x;

/**
 * Implements OnClickListener so one instance can serve every "view all" button; onClick tells them
 * apart by view id.
 */
public class TribeAdapter extends BaseAdapter implements View.OnClickListener{
    private Activity mActivity;
    /**
     * Held by reference, so later changes the caller makes to this list are what getCount and
     * getView read; each entry's itemType must be 0, 1 or 2 to match getViewTypeCount.
     */
    private ArrayList<TribeInfo.List> mDataList;
    /**
     * This field belongs to each adapter instance and is built with that instance's Activity.
     */
    private PageView mPageView;

    public TribeAdapter(Activity activity, ArrayList<TribeInfo.List> dataList){
        mActivity = activity;
        mDataList = dataList;


        if(mPageView == null){
            mPageView =  new PageView(mActivity);
        }
    }


    @Override
    public int getCount() {
        // A null list counts as zero rows rather than throwing.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id follows the slot, not the item, when rows are inserted
        // or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes straight from the bean, and the framework requires it to lie between 0
        // and getViewTypeCount() - 1 so that recycled views are matched to the right layout.
        TribeInfo.List list = mDataList.get(position);
        return list.itemType;
    }

    @Override
    public int getViewTypeCount() {
        // allType is 3, one per row kind (0 team-up, 1 help, 2 weekend); the framework pools
        // recycled views by this type, which is what lets the holder casts on getTag succeed.
        return TribeInfo.allType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemType = getItemViewType(position);

        // An itemType outside the three known values leaves convertView as it was passed in.
        if(itemType == TribeInfo.Type_together){
            convertView = setTogether(position,convertView);
        }else if(itemType == TribeInfo.Type_help){
            convertView = setHelp(position,convertView);
        }else if(itemType == TribeInfo.Type_weekend){
            convertView = setWeekend(position,convertView);
        }


        return convertView;
    }

    //设置一起组队列表
    private View setTogether(int position, View convertView) {
        HolderTogether holder = null;
        // convertView is null only when no view of this type is available for reuse; otherwise it
        // already carries a HolderTogether from an earlier bind.
        if(convertView == null){
            convertView = View.inflate(mActivity, R.layout.basic_fragment_tribe_item_together,null);
            holder = new HolderTogether(convertView);
            convertView.setTag(holder);
        }else{
            holder = (HolderTogether) convertView.getTag();
        }

        TribeInfo.List list = mDataList.get(position);
        final TribeInfoTogether.DataList together = list.together;

        setTogetherShow(holder, list);//设置是否显示一起组队的标题。

        // Set on every bind so that a recycled view always has the listener.
        holder.allBtn.setOnClickListener(this);

        //图片
        if(together.myPhoto != null && together.myPhoto.size() >0){
            // Only the first entry of myPhoto is shown, loaded by xUtils with the 400 by 200
            // options from Utils.
            x.image().bind(holder.image,together.myPhoto.get(0), Utils.getXimageOptionWidthXHeight(400,200));//bind(ImageView view, String url, ImageOptions options)
        }else{
            x.image().bind(holder.image,"");
        }


        //头像 性别 昵称
        if(together.userInfo != null){
            x.image().bind(holder.ico,together.userInfo.portraitImg, Utils.getXimageOptionCircular());

            // TextUtils.equals handles null, so gender "0" selects the woman icon while any other
            // value, null included, selects the man icon.
            holder.sex.setImageResource(TextUtils.equals(together.userInfo.gender,"0") ? R.mipmap.traveler_detail_woman : R.mipmap.traveler_detail_man);
            holder.name.setText(together.userInfo.nickName);
            // userId is an int, so userId + "" turns 42 into "42". A new listener per bind
            // captures this row's id instead of keeping one from a recycled row.
            holder.ico.setOnClickListener(new IcoClick(together.userInfo.userId+""));
        }else{
            x.image().bind(holder.ico,"", Utils.getXimageOptionCircular());
        }


        // The detailType view is hidden only for "common"; any other value, including null, shows
        // it.
        holder.detailType.setVisibility(TextUtils.equals(together.detailType,"common") ? View.GONE : View.VISIBLE);

        // All three label views are hidden first because a recycled view may still show labels
        // from its previous row.
        TextView[] tv = {holder.label1,holder.label2,holder.label3};
        for (int i=0;i<tv.length;i++){
            tv[i].setVisibility(View.GONE);
        }
        //标签
        if(together.tags != null){
            // At most three tags are shown. With five tags only the first three appear, and with
            // one tag label2 and label3 stay hidden from the reset above.
            for (int i=0;i<together.tags.size();i++){
                if(i<3){
                    setLabel(tv[i], together.tags.get(i));
                }
            }
        }

        holder.title.setText(together.title);//标题
        holder.description.setText(together.content);//简介
        // The counts are ints, so + "" makes them strings; passing a bare int to setText would be
        // read as a string resource id.
        holder.see.setText(together.hitsCount+"");//浏览量
        holder.praise.setText(together.admireCount+"");//赞
        holder.time.setText(together.addTime);//时间

        // A fresh listener per bind captures this row's final together, so the page opened uses
        // this row's detailId.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The query carries the source page, the platform and detailId; a detailId of 7
                // ends the URL with "&detailId=7".
                String url = "https://together.example:18811/web_app/webApp/view/tripTogether/trip-together-detail.html" +"?pageFrom=openUrl&appFrom=android"+"&detailId="+together.detailId;
                AiyouUtils.openWebUrl(mActivity,url);
            }
        });

        // TODO: 其他字段没有显示
        return convertView;
    }

    //设置一起组队列表类型
    private void setTogetherShow(HolderTogether holder, TribeInfo.List list) {
        // Only a head row shows the section title and hides the view-all button. A foot row, or an
        // unset value of 0, shows the button and hides the title.
        holder.allBtn.setVisibility(list.itemType_headOrFoot == TribeInfo.Type_head ? View.GONE:View.VISIBLE);
        holder.title0.setVisibility(list.itemType_headOrFoot == TribeInfo.Type_head ? View.VISIBLE:View.GONE);
    }


    //设置驴友互助列表 头部已在里面
    private View setHelp(int position, View convertView) {


        // convertView is not passed on. The row view comes back from the single mPageView, which
        // is given this position's bean.
        return mPageView.getConvertViewAndSetData(mDataList.get(position));
    }


    //设置周末自由活动列表
    private View setWeekend(int position, View convertView) {
        HolderWeekend holder = null;
        if(convertView == null){
            convertView = View.inflate(mActivity, R.layout.basic_fragment_tribe_item_weekend,null);
            holder = new HolderWeekend(convertView);
            convertView.setTag(holder);
        }else{
            holder = (HolderWeekend) convertView.getTag();
        }

        TribeInfo.List list = mDataList.get(position);
        final TribeWeekend weekend = list.weekend;

        setWeekendShow(holder,list);

        holder.allBtn.setOnClickListener(this);

        //图片
        x.image().bind(holder.image,"http://weekend.example:8121" + weekend.thumb,Utils.getXimageOptionWidthXHeight(500,400));//bind(ImageView view, String url, ImageOptions options)
        //是否有剩余
        if(TextUtils.equals(weekend.is_free,"1")){
            // When is_free is "1" the row shows the free text with the stock left. Otherwise it
            // shows the price in yuan: price "30" and stocks 5 give "30元▪还剩余5份".
            holder.hasNumber.setText("免费▪还剩余"+weekend.stocks+"份");
        }else{
            holder.hasNumber.setText(weekend.price+"元▪还剩余"+weekend.stocks+"份");
        }
        //标题
        holder.title.setText(weekend.title);
        //简介
        holder.description.setText(weekend.sub_title);
        //地点-时间
        holder.date.setText(weekend.areaName + " | " + weekend.activity_time);
        //想去几人
        holder.wantGo.setText(weekend.favorites+"人想去");


        // The click builds a detail path from weekend.id on a fixed host and opens it with
        // openWeekendUrl; the listener captures this row's final weekend.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://weekend.example:8121"+"/Activity/detail/id/"+weekend.id+".html";
                AiyouUtils.openWeekendUrl(mActivity,url);
            }
        });

        // TODO: 其他字段没有显示
        return convertView;
    }

    //设置周末自由活动列表类型
    private void setWeekendShow(HolderWeekend holder, TribeInfo.List list) {
        // Uses the same head rule as the team-up rows, and line0 is shown and hidden together with
        // title0.
        boolean isHead = (list.itemType_headOrFoot == TribeInfo.Type_head);

        holder.allBtn.setVisibility(isHead ? View.GONE:View.VISIBLE);
        holder.line0.setVisibility(isHead ? View.VISIBLE:View.GONE);
        holder.title0.setVisibility(isHead ? View.VISIBLE:View.GONE);
    }



    /**
     * Caches the team-up layout's child views so that findViewById runs once per inflated view
     * rather than on every bind.
     */
    private static class HolderTogether{
        ImageView image,ico,sex;
        TextView name;
        TextView label1,label2,label3;
        TextView title,description,see,praise,time;
        TextView allBtn;
        View title0;
        View detailType;
        View layout;

        public HolderTogether(View convertView){
            image = (ImageView) convertView.findViewById(R.id.tribe_item_together_image);
            ico = (ImageView) convertView.findViewById(R.id.tribe_item_together_ico);
            sex = (ImageView) convertView.findViewById(R.id.tribe_item_together_sex);
            name = (TextView) convertView.findViewById(R.id.tribe_item_together_name);
            label1 = (TextView) convertView.findViewById(R.id.tribe_item_together_label1);
            label2 = (TextView) convertView.findViewById(R.id.tribe_item_together_label2);
            label3 = (TextView) convertView.findViewById(R.id.tribe_item_together_label3);
            title = (TextView) convertView.findViewById(R.id.tribe_item_together_title);
            description = (TextView) convertView.findViewById(R.id.tribe_item_together_description);
            see = (TextView) convertView.findViewById(R.id.tribe_item_together_see);
            praise = (TextView) convertView.findViewById(R.id.tribe_item_together_praise);
            time = (TextView) convertView.findViewById(R.id.tribe_item_together_time);
            allBtn = (TextView) convertView.findViewById(R.id.tribe_item_together_all);
            title0 = convertView.findViewById(R.id.tribe_item_together_title0);
            detailType = convertView.findViewById(R.id.tribe_item_together_detailType);
            layout = convertView.findViewById(R.id.tribe_item_together_layout);

        }
    }


    /**
     * Caches the weekend layout's child views in the same way, stored as the view's tag by
     * setWeekend.
     */
    private static class HolderWeekend{
        ImageView image;
        TextView title,hasNumber,description,date,wantGo;
        TextView allBtn;
        View line0,title0;
        View layout;

        public HolderWeekend(View convertView){
            image = (ImageView) convertView.findViewById(R.id.tribe_item_weekend_image);
            title = (TextView) convertView.findViewById(R.id.tribe_item_weekend_title);
            hasNumber = (TextView) convertView.findViewById(R.id.tribe_item_weekend_number);
            description = (TextView) convertView.findViewById(R.id.tribe_item_weekend_description);
            date = (TextView) convertView.findViewById(R.id.tribe_item_weekend_date);
            wantGo = (TextView) convertView.findViewById(R.id.tribe_item_weekend_wantGo);
            allBtn = (TextView) convertView.findViewById(R.id.tribe_item_weekend_allBtn);
            line0 = convertView.findViewById(R.id.tribe_item_weekend_line0);
            title0 = convertView.findViewById(R.id.tribe_item_weekend_title0);
            layout = convertView.findViewById(R.id.tribe_item_weekend_layout);

        }
    }



    @Override
    public void onClick(View v) {
        // Every view-all button shares this listener, so the branch is chosen by view id; a view
        // with any other id does nothing.
        int id = v.getId();

        if(id == R.id.tribe_item_together_all){//查看全部组队
            String url = "https://together.example:18811/web_app/webApp/view/tripTogether/trip-together-index.html" +"?appFrom=android";
            AiyouUtils.openWebUrl(mActivity,url);
        }else if(id == R.id.tribe_item_help_allBtn){//查看全部互助
            AiyouUtils.openHuZhu(mActivity);
        }else if(id == R.id.tribe_item_weekend_allBtn){//查看周末自由局
            AiyouUtils.openWeekend(mActivity);
        }

    }

    //设置标签
    private void setLabel(TextView textView, String str){
        // Visibility is set here because setTogether hides all labels before filling them.
        textView.setVisibility(View.VISIBLE);
        textView.setText(str);
    }



    /**
     * An inner class so that it can reach mActivity; each instance holds the one user id it was
     * built with.
     */
    class IcoClick implements View.OnClickListener{
        private String mUserId;
        public IcoClick(String userId){
            mUserId = userId;
        }

        @Override
        public void onClick(View v) {
            AiyouUtils.openMeInfo(mActivity,""+mUserId);
        }
    }
}
