/*
 * Shows a list of users, each row with an avatar, a sex icon, a display name and an intro, and
 * opens that user's profile when a row is tapped. Rows are reused through a ViewHolder kept in the
 * view's tag, so the id lookups run only once for each inflated row.
 */
package com.pelvobex.cn.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.cn.model.UserModel.UserListModel;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.Utils;

import java.util.List;

import org.xutils.x;

public class UserListAdapter extends BaseAdapter{

    /**
     * Kept by reference; a null list is allowed and shows no rows.
     */
    List<UserListModel.UserListVo> mData;
    Activity context;
    public UserListAdapter(Activity context,List<UserListModel.UserListVo> mData){
        this.context = context;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so getView is never asked for a row then.
        return mData==null?0:mData.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A recycled row brings its holder in the tag; only a newly inflated row runs the
        // findViewById lookups.
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user_list,null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }else{
            vh = (ViewHolder)convertView.getTag();
        }

        final UserListModel.UserListVo item = mData.get(position);
        // An empty or null portrait URI shows the default icon instead, which also replaces any
        // image left on a recycled row.
        if(!TextUtils.isEmpty(item.portraitUri)) {
            x.image().bind(vh.iv_avatar,item.portraitUri , Utils.getXimageOptionCircular());
        }else{
            vh.iv_avatar.setImageResource(R.mipmap.chat_default_ico);
        }

        vh.tv_nickName.setText(AiyouUtils.getRemarkName(item.targetId,item.nickName));
        vh.tv_introduce.setText(item.intro);
        // Only an exact match with the male literal shows the male icon; null or any other value
        // shows the female icon.
        vh.iv_sex.setImageResource(TextUtils.equals("男",item.sex)? R.mipmap.icon_sex_male:R.mipmap.icon_sex_female);

        // The whole row is the click target, and it is set again on each bind so it opens the
        // profile of the current item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AiyouUtils.openMeInfo(context,item.targetId);
            }
        });

        return convertView;
    }

    class ViewHolder{
        public ViewHolder(View v){
            iv_avatar = (ImageView)v.findViewById(R.id.iv_avatar);
            iv_sex = (ImageView)v.findViewById(R.id.iv_sex);
            tv_nickName = (TextView)v.findViewById(R.id.tv_nickName);
            tv_introduce = (TextView)v.findViewById(R.id.tv_introduce);
        }
        ImageView iv_avatar;
        ImageView iv_sex;
        TextView tv_nickName;
        TextView tv_introduce;
    }
}
