/*
 * Binds a contact list of FriendInfo entries to rows with a letter index header, display name and
 * avatar. A header appears only on the first row of each run of equal getPingyin values, so the
 * list must already be ordered with equal keys next to each other. Tapping an avatar opens
 * PublicNumActivity for the "iotour" id and the user's profile through AiyouUtils.openMeInfo for
 * everyone else.
 */
package com.pelvobex.aiyou.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.aiyou.R;
import com.jalredex.chat.activity.PublicNumActivity;
import com.jalredex.chat.bean.FriendInfo;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class AiyouContacts1BaseAdapter extends BaseAdapter{
    private ArrayList<FriendInfo> mFriendInfos;
    private Activity mActivity;
    public AiyouContacts1BaseAdapter(Activity activity,ArrayList<FriendInfo> friendInfos){
        mActivity = activity;
        mFriendInfos = friendInfos;
    }
    @Override
    public int getCount() {
        return mFriendInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view==null){
            view = View.inflate(mActivity,R.layout.fragment_aiyou_contacts_1_item,null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        String receiverId = mFriendInfos.get(position).userId;
        String index = mFriendInfos.get(position).getPingyin();
        // Numeric index keys never show a header.
        if (Utils.isNumeric(index)){
            holder.index.setVisibility(View.GONE);
        }else if (position==0 && TextUtils.equals(receiverId,"iotour")){
            holder.index.setVisibility(View.GONE);
        }else if (position==0 || !TextUtils.equals(index,mFriendInfos.get(position-1).getPingyin())){
            holder.index.setVisibility(View.VISIBLE);
            holder.index.setText(index);
        }else {
            holder.index.setVisibility(View.GONE);
        }
        // The label view is hidden on every bind.
        holder.label.setVisibility(View.GONE);
        FriendInfo info = mFriendInfos.get(position);
        // A non-empty remark wins; otherwise the name comes from Utils.setText applied to the tag
        // field.
        holder.name.setText(TextUtils.isEmpty(info.remark)?Utils.setText(info.tag):info.remark);
        x.image().bind(holder.ico,mFriendInfos.get(position).portraitUri,option());
        // The listener is rebuilt on each bind, so the captured position always matches the row
        // currently shown.
        holder.ico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.equals("iotour",mFriendInfos.get(position).userId)){
                    Intent in = new Intent(mActivity, PublicNumActivity.class);
                    mActivity.startActivity(in);
                }else {
                    AiyouUtils.openMeInfo(mActivity,mFriendInfos.get(position).userId);
                }
            }
        });
        return view;
    }

    private static class ViewHolder{
        TextView name;
        TextView index;
        ImageView ico;
        View label;
        public ViewHolder(View view) {
            name = (TextView) view.findViewById(R.id.aiyou_contact_1_name);
            index = (TextView) view.findViewById(R.id.aiyou_contact_1_index);
            ico = (ImageView) view.findViewById(R.id.aiyou_contact_1_ico);
            label = view.findViewById(R.id.aiyou_contact_1_label);
        }
    }
    /**
     * Builds new options on each call, which means once per row bind: a 50dp square with a 3dp
     * corner radius, centre-cropped, with the chat default icon shown while loading and on
     * failure.
     */
    public ImageOptions option(){
        ImageOptions mImageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(50), DensityUtil.dip2px(50))
                .setRadius(DensityUtil.dip2px(3))
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(com.jalredex.chat.R.mipmap.chat_default_ico)
                .setFailureDrawableId(com.jalredex.chat.R.mipmap.chat_default_ico).build();
        return mImageOptions;
    }
}
