/*
 * Shows comments as list rows, each rendered into one label as the commenter's display name in a
 * highlight color, an optional " 回复 " and reply target, then a colon and the comment text
 * converted to emoji. The display name comes from AiyouUtils.getRemarkName with the user id and
 * nickname.
 */
package com.pelvobex.aiyou.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvobex.aiyou.R;
import com.pelvobex.traveler.bean.Comment;
import com.jalredex.chat.emjoy.EmjoyUtils;
import com.jalredex.chat.utils.AiyouUtils;

import java.util.ArrayList;

public class ShowCommentAdapter extends BaseAdapter {

    private Activity mActivity;
    private ArrayList<Comment> mComment;
    /**
     * Name color, resolved once in the constructor instead of on every row.
     */
    private final int color_2;

    public ShowCommentAdapter(Activity activity, ArrayList<Comment> comment) {
        mActivity = activity;
        mComment = comment;
        color_2 = ContextCompat.getColor(mActivity, R.color.aiyou_show_name);
    }

    @Override
    public int getCount() {
        return mComment.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public static int showBackgroud = -1;

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.fragment_show_comment_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Comment comment = mComment.get(position);

        // The reply form needs both reply and replyName non-empty; for user X replying to Y with
        // text T the label reads "X 回复 Y:T", otherwise "X:T".
        if (!TextUtils.isEmpty(comment.reply) && !TextUtils.isEmpty(comment.replyName)) {
            // Clearing first matters because append adds to whatever a recycled row still shows;
            // the name view is cleared too since all text goes into label.
            holder.name.setText("");
            holder.label.setText("");
            holder.label.append(EmjoyUtils.textToEmjoyForColor(AiyouUtils.getRemarkName(comment.userId, comment.nickName), color_2));
            holder.label.append(" 回复 ");
            holder.label.append(EmjoyUtils.textToEmjoyForColor(comment.replyName, color_2));
            holder.label.append(":");
            holder.label.append(EmjoyUtils.textToEmjoy(mActivity, comment.comment, 20));
        } else {
            holder.name.setText("");
            holder.label.setText("");
            holder.label.append(EmjoyUtils.textToEmjoyForColor(AiyouUtils.getRemarkName(comment.userId, comment.nickName), color_2));
            holder.label.append(":");
            holder.label.append(EmjoyUtils.textToEmjoy(mActivity, comment.comment, 20));
        }

        return convertView;
    }

    /**
     * Holds the two text views of a row; name is only ever cleared, and the full line goes into
     * label.
     */
    private static class ViewHolder {
        TextView name;
        TextView label;

        public ViewHolder(View convertView) {
            name = (TextView) convertView.findViewById(R.id.show_comment_name);
            label = (TextView) convertView.findViewById(R.id.show_comment_label);
        }
    }
}
