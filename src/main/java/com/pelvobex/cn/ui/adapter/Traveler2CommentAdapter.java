/*
 * Fills a list of comments, one row per entry in the list given to the constructor. getView
 * inflates or reuses a row and keeps its view lookups in a ViewHolder stored as the row's tag. It
 * then sets the avatar, sex and grade icons, name, text and date, up to three picture thumbnails,
 * and a nested list of replies. Tapping a thumbnail opens a full-screen image viewer through
 * toPicDetail, and tapping the user area opens that user's profile. Tapping the reply text goes to
 * an optional ReplyClickListener set through setReplyClickListener.
 */
package com.pelvobex.cn.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvobex.cn.R;
import com.pelvobex.cn.ui.widget.MyListView;
import com.pelvobex.cn.utils.CommonDateUtil;
import com.pelvobex.traveler2.bean.CommentItem;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.gesture.ZoomImageActivity;
import com.jalredex.percent.PercentLinearLayout;
import com.jalredex.percent.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class Traveler2CommentAdapter extends BaseAdapter {

    /**
     * Used both to inflate rows and to start activities.
     */
    Activity mContext;
    /**
     * Kept by reference, not copied; later changes to this list show only after the adapter is
     * told its data changed.
     */
    List<CommentItem.Data.DataList> mData;

    public Traveler2CommentAdapter(Activity mContext,List<CommentItem.Data.DataList> mData){
        this.mContext = mContext;
        this.mData = mData;
    }

    /**
     * May stay null; the reply tap handler checks for that before calling it.
     */
    ReplyClickListener replyClickListener;
    public void setReplyClickListener(ReplyClickListener replyClickListener) {
        this.replyClickListener = replyClickListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row in that case.
        return mData==null?0:mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the comment; callers that need the entry must
        // read mData.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // A new row gets its holder bound once and stored as the tag; a recycled row reuses that
        // holder and skips the id lookups.
        if(convertView==null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_traveler2_comment,null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }else{
            vh = (ViewHolder)convertView.getTag();
        }

        final CommentItem.Data.DataList item = mData.get(position);
        x.image().bind(vh.ivAvatar, item.headPic, Utils.getXimageOptionCircular());
        // Any sex value other than the exact "MALE" string, including null, shows the woman icon.
        vh.ivSex.setImageResource(
                "MALE".equals(item.sex)?R.mipmap.traveler2_home_sex_man:R.mipmap.traveler2_home_sex_woman);
        String grade = item.grade;
        // Maps the grade string to one of four icons. TextUtils.equals tolerates null, so a null
        // or unrecognised grade falls back to the first icon; for example "GOLD" gives grade_3.
        vh.ivGrade.setImageResource(
                TextUtils.equals("COMMON",grade)?R.mipmap.traveler2_home_grade_1:
                TextUtils.equals("SILVER",grade)?R.mipmap.traveler2_home_grade_2:
                TextUtils.equals("GOLD",grade)?R.mipmap.traveler2_home_grade_3:
                TextUtils.equals("SENIOR",grade)?R.mipmap.traveler2_home_grade_4:
                R.mipmap.traveler2_home_grade_1);

        vh.tvMessage.setText(item.content);
        vh.tvNickName.setText(AiyouUtils.getRemarkName(String.valueOf(item.commentUserId),item.nickName));

        // Only the first three files get thumbnails. With 5 files, slots 1 to 3 show files 0 to 2
        // and the counter reads 5 with its suffix. With 2 files, the third slot is cleared and the
        // counter is hidden.
        if(item.fileList!=null&&!item.fileList.isEmpty()){
            vh.prlPics.setVisibility(View.VISIBLE);
            x.image().bind(vh.ivPic1, item.fileList.get(0).wharfName);
            vh.ivPic1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the tapped index and the whole file list, so the viewer can page
                    // through every picture, not only the three thumbnails.
                    toPicDetail(0,item.fileList);
                }
            });

            if(item.fileList.size()>1){
                x.image().bind(vh.ivPic2, item.fileList.get(1).wharfName);
                vh.ivPic2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toPicDetail(1,item.fileList);
                    }
                });
            }else{
                // A recycled row may still hold an earlier comment's image and listener here, so
                // both are reset.
                vh.ivPic2.setImageDrawable(null);
                vh.ivPic2.setOnClickListener(null);
            }

            if(item.fileList.size()>2){
                x.image().bind(vh.ivPic3, item.fileList.get(2).wharfName);
                vh.ivPic3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toPicDetail(2,item.fileList);
                    }
                });
            }else{
                vh.ivPic3.setImageDrawable(null);
                vh.ivPic3.setOnClickListener(null);
            }

            if(item.fileList.size()>3){
                vh.tvPicCount.setVisibility(View.VISIBLE);
                vh.tvPicCount.setText(item.fileList.size()+"张");
            }else{
                vh.tvPicCount.setVisibility(View.GONE);
            }

        }else{
            vh.prlPics.setVisibility(View.GONE);
        }

        vh.tvDate.setText(CommonDateUtil.getTimeShowStr2(item.commentTime));

        if(item.replyList!=null&&!item.replyList.isEmpty())
        {
            vh.pllReply.setVisibility(View.VISIBLE);
            // A fresh reply adapter is built on every bind, so a reused row never keeps the
            // previous comment's replies.
            vh.lvReply.setAdapter(new Traveler2ReplyAdapter(mContext,item.replyList));
        }else{
            vh.pllReply.setVisibility(View.GONE);
        }

        // Listeners are set again on each bind so they capture the current item, not the one the
        // recycled row showed before.
        vh.prl_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AiyouUtils.openMeInfo(mContext,String.valueOf(item.commentUserId));
            }
        });

        vh.tvReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the row position and comment id; does nothing when no listener has been
                // set.
                if(replyClickListener!=null)
                replyClickListener.onReplyClick(position,item.commentId);
            }
        });

        return convertView;
    }

    /**
     * Fields are filled by the generated binding through ButterKnife.bind, which assigns them
     * directly, so they must not be private.
     */
    static class ViewHolder {
        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;
        @BindView(R.id.iv_sex)
        ImageView ivSex;
        @BindView(R.id.tv_nickName)
        TextView tvNickName;
        @BindView(R.id.iv_grade)
        ImageView ivGrade;
        @BindView(R.id.tv_reply)
        TextView tvReply;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_message)
        TextView tvMessage;
        @BindView(R.id.iv_pic1)
        ImageView ivPic1;
        @BindView(R.id.iv_pic2)
        ImageView ivPic2;
        @BindView(R.id.iv_pic3)
        ImageView ivPic3;
        @BindView(R.id.tv_pic_count)
        TextView tvPicCount;
        @BindView(R.id.prl_pics)
        PercentRelativeLayout prlPics;
        @BindView(R.id.lv_reply)
        MyListView lvReply;
        @BindView(R.id.pll_reply)
        PercentLinearLayout pllReply;
        @BindView(R.id.prl_user)
        View prl_user;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);

        }
    }

    /**
     * Collects every file's name, checks pos against that list, and starts the zoom viewer at that
     * index with index display on. A null or empty list, or a pos past the end, opens nothing.
     */
    private void toPicDetail(int pos,List<CommentItem.Data.FileItem> fileList){
        if(fileList==null||fileList.isEmpty()){
            return;
        }

        ArrayList<String> imgList = new ArrayList<>();
        for(int i=0;i<fileList.size();i++){
            imgList.add(fileList.get(i).wharfName);
        }

        if(pos>=imgList.size()){
            return;
        }

        Intent intent = new Intent(mContext, ZoomImageActivity.class);
        intent.putStringArrayListExtra("ImageList", imgList);
        intent.putExtra("position", pos);
        intent.putExtra("showIndex",true);
        mContext.startActivity(intent);
    }

    /**
     * Reports which comment row's reply action was tapped, by list position and comment id.
     */
    public interface ReplyClickListener{
        public void onReplyClick(int pos,int commentId);
    }

}
