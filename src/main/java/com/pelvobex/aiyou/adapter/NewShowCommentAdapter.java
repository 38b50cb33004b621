/*
 * Binds Comment rows into new_show_detail_comment_item views, each with avatar, nickname,
 * formatted time and comment text converted by EmjoyUtils. When a comment carries both a reply and
 * a replyName, the text is prefixed with that name drawn in a separate color. The single row whose
 * position equals the static showBackgroud gets a translucent gray background. Tapping a row's
 * avatar opens that commenter's profile.
 */
package com.pelvobex.aiyou.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.aiyou.R;
import com.pelvobex.traveler.bean.Comment;
import com.jalredex.chat.emjoy.EmjoyUtils;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;

import org.xutils.x;

public class NewShowCommentAdapter extends BaseAdapter {

    /**
     * Position of the highlighted row, static and so shared by every instance of this adapter. The
     * default -1 matches no position, so no row is highlighted until it is set from outside and
     * the list is redrawn.
     */
    public static int showBackgroud = -1;
    private Activity mActivity;
    private ArrayList<Comment> mCommentList;
    private int color_2;

    public NewShowCommentAdapter(Activity activity, ArrayList<Comment> commentList) {
        mActivity = activity;
        mCommentList = commentList;
        // Resolved once here, since every reply row draws the replied name in this color.
        color_2 = ContextCompat.getColor(mActivity, R.color.aiyou_show_name);
    }

    @Override
    public int getCount(){
        return mCommentList.size();
    }

    @Override
    public Object getItem(int position){
        return null;
    }

    @Override
    public long getItemId(int position){
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        ViewHolder holder;
        if(convertView == null){
            convertView = View.inflate(mActivity,R.layout.new_show_detail_comment_item,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        Comment comment = mCommentList.get(position);
        x.image().bind(holder.ico,comment.portraitUri,Utils.getXimageOption());
        holder.name.setText(comment.nickName);
        holder.time.setText(Utils.getSimpleTime(comment.createTime));
        holder.say.setText(comment.comment);
        // Both reply and replyName must be non-empty. For example, replyName "Ann" and comment
        // "hi" give "回复 Ann:hi", with "Ann" in color_2. Each branch first clears the text because
        // append adds to whatever the view already holds.
        if(!TextUtils.isEmpty(comment.reply) && !TextUtils.isEmpty(comment.replyName)){
            holder.say.setText("");
            holder.say.append("回复 ");
            holder.say.append(EmjoyUtils.textToEmjoyForColor(comment.replyName,color_2));
            holder.say.append(":");
            holder.say.append(EmjoyUtils.textToEmjoy(mActivity, comment.comment,20));
        }else{
            holder.say.setText("");
            holder.say.append(EmjoyUtils.textToEmjoy(mActivity, comment.comment,20));
        }
        // Both branches set a background because a recycled view may still carry the highlight
        // from another position.
        if (position == showBackgroud) {
            convertView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.gray2Tran));
        } else {
            convertView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.transparent));
        }
        // The final copy lets the anonymous listener open the profile of this row's commenter.
        final String userId = comment.userId;
        holder.ico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AiyouUtils.openMeInfo(mActivity, userId);
            }
        });
        return convertView;
    }

    private static class ViewHolder{

        TextView name,say,time;
        ImageView ico;

        public ViewHolder(View convertView){
            name = (TextView) convertView.findViewById(R.id.new_show_comment_item_name);
            say = (TextView) convertView.findViewById(R.id.new_show_comment_item_say);
            time = (TextView) convertView.findViewById(R.id.new_show_comment_item_time);
            ico = (ImageView) convertView.findViewById(R.id.new_show_comment_item_ico);
        }
    }

}
