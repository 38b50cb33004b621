/*
 * Shows friend-search results as rows with avatar, name and an action button whose text, colour
 * and click handler follow each ServiceUserInfo's registerNot, apply, status and creatTime. The
 * list is the caller's own ArrayList, stored by reference, and getView indexes it directly. Each
 * enabled button carries its row position as a tag, which onClick reads back to open
 * DialogApplyFriend for that user. When the dialog reports back, the entry is marked as applied
 * with the current time and the list redraws, so the same row now takes the pending-request
 * branch.
 */
package com.pelvobex.aiyou.adapter;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.aiyou.R;
import com.pelvobex.aiyou.activity.AddFriendActivity;
import com.pelvobex.aiyou.bean.EventButRefreshNewFriend;
import com.pelvobex.aiyou.bean.ServiceUserInfo;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.quickindex.DialogApplyFriend;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.xutils.x;

public class AddFriendAdapter extends BaseAdapter implements View.OnClickListener {
    private ArrayList<ServiceUserInfo> mServiceUserInfo;
    private AddFriendActivity mAddFriendActivity;

    public AddFriendAdapter(AddFriendActivity addFriendActivity,ArrayList<ServiceUserInfo> friendInfoArrayList) {
        this.mAddFriendActivity = addFriendActivity;
        this.mServiceUserInfo = friendInfoArrayList;
    }
    @Override
    public int getCount() {
        return mServiceUserInfo.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int in, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view==null){
            view = View.inflate(mAddFriendActivity, R.layout.add_friend_search_item,null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        // The position from getView indexes mServiceUserInfo directly, so the list must not shrink
        // between notifyDataSetChanged and redraw.
        ServiceUserInfo mUserInfo = mServiceUserInfo.get(in);
        // Defaults to the nickname; only the TY branch swaps in the remark name from
        // AiyouUtils.getRemarkName.
        String name = mUserInfo.nickName;
        x.image().bind(holder.ico, mUserInfo.pic, Utils.getXimageOption());

       //对方拒绝添加好友
        if (mUserInfo.registerNot==1){
            // This check comes first, so a user with registerNot 1 gets a disabled grey label
            // whatever their apply flag or status says.
            holder.addBtn.setText("拒绝添加好友");
            // Disabled branches clear the listener because a recycled row view would otherwise
            // keep the previous row's click handler and tag.
            holder.addBtn.setOnClickListener(null);
            holder.addBtn.setBackgroundResource(R.color.tran);
            holder.addBtn.setTextColor(ContextCompat.getColor(mAddFriendActivity, R.color.aiyou_text_color_gray));
        }else if (mUserInfo.apply || (!TextUtils.isEmpty(mUserInfo.status) && mUserInfo.status.equals("SQ"))){
            //是否是已发送申请
            if (System.currentTimeMillis()-mUserInfo.creatTime>ContentUrl.getApplyTime()){
                // Reached when more than ContentUrl.getApplyTime() milliseconds have passed since
                // creatTime, so the earlier request counts as lapsed and Add is offered again;
                // with a window of 60000, a request sent 90000 ms ago lands here and one sent
                // 30000 ms ago shows the waiting label.
                holder.addBtn.setText("添加");
                // The position tag is what onClick uses to find the entry; every enabled branch
                // sets it again so a recycled view never carries a stale index.
                holder.addBtn.setTag(in);
                holder.addBtn.setOnClickListener(this);
                holder.addBtn.setTextColor(ContextCompat.getColor(mAddFriendActivity, R.color.white));
                holder.addBtn.setBackgroundResource(R.drawable.shape_new_friend_btn_green);
            }else{
                holder.addBtn.setText("等待认证");
                holder.addBtn.setOnClickListener(null);
                holder.addBtn.setBackgroundResource(R.color.tran);
                holder.addBtn.setTextColor(ContextCompat.getColor(mAddFriendActivity, R.color.aiyou_text_color_gray));
            }
        }else if (TextUtils.isEmpty(mUserInfo.status) || "null".equals(mUserInfo.status) || "SC".equals(mUserInfo.status)){
            // An empty status, the literal text "null" and SC all end up with the same enabled Add
            // button.
            if ("SC".equals(mUserInfo.status)){
                holder.addBtn.setText("添加");
                holder.addBtn.setTag(in);
                holder.addBtn.setOnClickListener(this);
                holder.addBtn.setTextColor(ContextCompat.getColor(mAddFriendActivity, R.color.white));
                holder.addBtn.setBackgroundResource(R.drawable.shape_new_friend_btn_green);
            }else {
                holder.addBtn.setText("添加");
                holder.addBtn.setTag(in);
                holder.addBtn.setOnClickListener(this);
                holder.addBtn.setTextColor(ContextCompat.getColor(mAddFriendActivity, R.color.white));
                holder.addBtn.setBackgroundResource(R.drawable.shape_new_friend_btn_green);
            }
        }else if (mUserInfo.status.equals("TY")){
            //已添加
            name = AiyouUtils.getRemarkName(mUserInfo.userId,mUserInfo.nickName);
            holder.addBtn.setText("已添加");
            holder.addBtn.setOnClickListener(null);
            holder.addBtn.setBackgroundResource(R.color.tran);
            holder.addBtn.setTextColor(ContextCompat.getColor(mAddFriendActivity, R.color.aiyou_text_color_gray));
        }else if (mUserInfo.status.equals("JJ")) {
            //已拒绝
            holder.addBtn.setText("已拒绝");
            holder.addBtn.setBackgroundResource(R.color.tran);
            holder.addBtn.setTextColor(ContextCompat.getColor(mAddFriendActivity, R.color.aiyou_text_color_gray));
            holder.addBtn.setOnClickListener(null);
        }else {
            //异类
            holder.addBtn.setBackgroundResource(R.color.tran);
            // Any status string not matched above, such as an unknown code, lands here as a
            // disabled label.
            holder.addBtn.setText("不能添加");
            holder.addBtn.setOnClickListener(null);
            holder.addBtn.setTextColor(ContextCompat.getColor(mAddFriendActivity, R.color.aiyou_text_color_gray));
        }



        holder.name.setText(name);
        return view;
    }

    /**
     * Holds the row's child views so findViewById runs once per inflated view rather than on every
     * bind.
     */
    private static class ViewHolder{
        TextView name;
        TextView addBtn;
        ImageView ico;
        public ViewHolder(View itemView) {
            name = (TextView) itemView.findViewById(R.id.add_friend_item_name);
            addBtn = (TextView) itemView.findViewById(R.id.add_friend_item_btn);
            ico = (ImageView) itemView.findViewById(R.id.add_friend_item_ico);
        }
    }
    @Override
    public void onClick(View v) {
        // Only the row button is handled, since getView registers this adapter only on addBtn.
        if (v.getId() == R.id.add_friend_item_btn) {
            // The tag was stored as a boxed int in getView, so this cast unboxes it; it is final
            // because the callback below reads it later.
            final int tag = (int) v.getTag();
            DialogApplyFriend dialogApplyFriend = new DialogApplyFriend();
            Bundle bundle = new Bundle();
            // The dialog receives only the target user's id through its arguments bundle.
            bundle.putString("userId",mServiceUserInfo.get(tag).userId);
            dialogApplyFriend.setArguments(bundle);
            dialogApplyFriend.setCallBack(new DialogApplyFriend.CallBack() {
                @Override
                public void success(boolean isSuccess) {
                    // Posted so that subscribers elsewhere can refresh their new-friend data after
                    // the request goes out.
                    EventBus.getDefault().post(new EventButRefreshNewFriend());
                    Utils.toast(mAddFriendActivity,"申请成功");
                    // Setting apply and a fresh creatTime makes the next getView pick the pending
                    // branch, so the row shows the waiting label until the apply window runs out.
                    mServiceUserInfo.get(tag).apply = true;
                    mServiceUserInfo.get(tag).creatTime = System.currentTimeMillis();
                    notifyDataSetChanged();
                }
            });
            // Shown through the activity's framework fragment manager under a fixed tag.
            dialogApplyFriend.show(mAddFriendActivity.getFragmentManager(),"DialogApplyFriend");
        }
    }
}
