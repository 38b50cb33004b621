/*
 * Fills a list of visitor rows from UserInfo records and drives a friend action on each row.
 * getView reuses rows through a ViewHolder stored as the view tag. It then sets the background,
 * avatar, sex, name, grade, intro and visit time, and picks the action button's look and click
 * handling from the record's status. Clicking the button opens a chat, does nothing while status
 * is "SQ", or starts a friend request through a dialog or a direct send. Both request paths write
 * the new status into the same UserInfo object and call notifyDataSetChanged, so the row redraws
 * with the new button.
 */
package com.pelvobex.traveler2.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.bean.UserInfo;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.NewFriendTable;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongSendMessage;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.quickindex.DialogApplyFriend;
import com.jalredex.percent.PercentRelativeLayout;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class Traveler2VisitListAdapter extends BaseAdapter {
    Activity mContext;
    /**
     * The list is held by reference, not copied, so status changes made in click callbacks also
     * appear in the caller's list.
     */
    ArrayList<UserInfo> mData;

    public Traveler2VisitListAdapter(Activity mContext, ArrayList<UserInfo> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is not asked for any row in that case.
        return mData == null ? 0 : mData.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and bound once, while a recycled row gets its holder back from the
        // tag. Every field below must therefore be reset on each call, or values from another
        // record stay visible.
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_visit_user, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final UserInfo info = mData.get(position);

        // Backgrounds cycle in threes by position: row 0 gets background 1, row 4 gives 4 % 3 = 1
        // and background 2, and row 5 gets background 3.
        int mod = position % 3;
        int bgRid = mod == 0 ? R.mipmap.traveler2_home_tourist_background_1
                : mod == 1 ? R.mipmap.traveler2_home_tourist_background_2
                : R.mipmap.traveler2_home_tourist_background_3;
        holder.pllCard.setBackgroundResource(bgRid);
        x.image().bind(holder.ivAvatar, info.headPic, Utils.getXimageOptionCircular());
        // Any sex value other than "MALE", including null, shows the woman icon.
        holder.ivSex.setImageResource("MALE".equals(info.sex) ? R.mipmap.traveler2_home_sex_man : R.mipmap.traveler2_home_sex_woman);
        holder.tvNickName.setText(AiyouUtils.getRemarkName(String.valueOf(info.userId), info.nickName));
        String grade = info.grade;
        // TextUtils.equals accepts null, so a null or unrecognised grade falls through to the
        // first grade icon, the same as "COMMON".
        int gradeRid = TextUtils.equals("COMMON", grade) ? R.mipmap.traveler2_home_grade_1
                : TextUtils.equals("SILVER", grade) ? R.mipmap.traveler2_home_grade_2
                : TextUtils.equals("GOLD", grade) ? R.mipmap.traveler2_home_grade_3
                : TextUtils.equals("SENIOR", grade) ? R.mipmap.traveler2_home_grade_4
                : R.mipmap.traveler2_home_grade_1;

        holder.ivGrade.setImageResource(gradeRid);
        if (!TextUtils.isEmpty(info.introduce)) {
            holder.tvIntro.setText(info.introduce);
        } else {
            // Clears text that a recycled row may still hold from another record.
            holder.tvIntro.setText("");
        }
        holder.tvVisitTime.setText(info.accessDate);
        // A fresh listener is set on every bind, so a recycled row opens the profile of the user
        // it now shows, not the one captured earlier.
        holder.prlAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AiyouUtils.openMeInfo(mContext, info.userId + "");
            }
        });
        // The button is hidden when the row's user id, as a string, matches the signed-in chat id,
        // so users are not offered themselves as friends.
        boolean isSelf = TextUtils.equals(info.userId + "", Utils.getChatActivityId(mContext));
        holder.tvAddFriend.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        // "TY" gets a send-message button and "SQ" a grey pending label with no action. Any other
        // status, null included, gets the add button.
        if ("TY".equals(info.status)) {
            holder.tvAddFriend.setText("发消息");
            holder.tvAddFriend.setTextColor(Color.parseColor("#ffffff"));
            holder.tvAddFriend.setBackgroundResource(R.drawable.tran_33_share_100dp_corner_solid);
            holder.tvAddFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chat screen opens with the type label, the receiver id and the same
                    // remark name shown in the row.
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    intent.putExtra("type", "单聊");
                    intent.putExtra("receiver", info.userId + "");
                    intent.putExtra("name", AiyouUtils.getRemarkName(info.userId + "", info.nickName));
                    mContext.startActivity(intent);
                }
            });
        } else if ("SQ".equals(info.status)) {
            holder.tvAddFriend.setText("待验证");
            holder.tvAddFriend.setTextColor(Color.parseColor("#999999"));
            holder.tvAddFriend.setBackgroundResource(R.drawable.gray_share_100dp_corner_solid);
            // a recycled view may still carry another row's listener
            holder.tvAddFriend.setOnClickListener(null);
        } else {
            holder.tvAddFriend.setText("＋游友");
            holder.tvAddFriend.setTextColor(Color.parseColor("#333333"));
            holder.tvAddFriend.setBackgroundResource(R.drawable.yellow_share_100dp_corner_solid);
            holder.tvAddFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no signed-in chat id, the click goes to login instead of sending any
                    // request.
                    if (TextUtils.isEmpty(Utils.getChatActivityId(mContext))) {
                        AiyouUtils.openLogin(mContext);
                    } else {
                        final String userId = info.userId + "";
                        // A state of 0 goes through DialogApplyFriend with the target id in its
                        // arguments. Any other state sends the request at once with a fixed label.
                        if (info.state == 0) {
                            DialogApplyFriend dialog = new DialogApplyFriend();
                            Bundle args = new Bundle();
                            args.putString("userId", userId);
                            dialog.setArguments(args);
                            dialog.setCallBack(new DialogApplyFriend.CallBack() {
                                @Override
                                public void success(boolean hadApply) {
                                    // The record is marked "SQ" only when the dialog reports
                                    // hadApply. The redraw then swaps in the pending label and
                                    // removes the click action.
                                    if (hadApply) {
                                        info.status = "SQ";
                                        Traveler2VisitListAdapter.this.notifyDataSetChanged();
                                    }
                                }
                            });
                            dialog.show(mContext.getFragmentManager(), "DialogApplyFriend");
                        } else {
                            LogUtils.d("addFriend:userId:" + userId);
                            JSONArray jsonArray = new JSONArray();
                            jsonArray.put(userId);
                            // A local new-friend record in a waiting state is written before the
                            // request goes out. delNewFriendTable is called with the receiver id
                            // just before save, and each failure path below calls it again with
                            // the same id.
                            NewFriendTable table = new NewFriendTable();
                            table.setState("等待认证");
                            table.setReceiver_id(userId + "");
                            table.setUser_id(ChatActivity.userId);
                            table.setCreateTime(System.currentTimeMillis());
                            table.setLable("自动添加");
                            DbMessage.getInstance(mContext).delNewFriendTable(table.getReceiver_id());
                            DbMessage.getInstance(mContext).save(table);

                            // The request names the signed-in user as sender and a one-element
                            // JSON array holding the target id. The result arrives in onSucceed or
                            // onFailed.
                            RongSendMessage.getInstance(mContext).sendAddContactNew("SQ", 0, ChatActivity.userId, jsonArray, "自动添加", Utils.getNickName(mContext), new HttpListener<String>() {
                                @Override
                                public void onSucceed(int what, Response<String> response) throws JSONException {
                                    String result = response.get();
                                    LogUtils.d("testlog", "sendAddContact( SQ : " + result);
                                    // A non-JSON body makes the JSONObject constructor throw the
                                    // JSONException that onSucceed declares. In that case neither
                                    // the status update nor the record removal runs.
                                    JSONObject object = new JSONObject(result);
                                    String retCode = object.optString("retcode");
                                    String retMsg = object.optString("retmsg");
                                    //0表示成功，其他都是失败
                                    if (TextUtils.equals(retCode, "0")) {
                                        // Success sets "TY", so the redraw turns this row's button
                                        // into send-message.
                                        info.status = "TY";
                                        Traveler2VisitListAdapter.this.notifyDataSetChanged();
                                    } else {
                                        // The message is shown only when retmsg is non-empty. The
                                        // record is always removed.
                                        if (!TextUtils.isEmpty(retMsg)) {
                                            Utils.toast(mContext, retMsg);
                                        }
                                        DbMessage.getInstance(mContext).delNewFriendTable(userId);
                                    }
                                }

                                @Override
                                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                                    // A network failure shows a fixed retry message and removes
                                    // the pending record. Status stays unchanged, so the add
                                    // button remains.
                                    Utils.toast(mContext, "“添加失败，请稍后再试！”");
                                    LogUtils.d("请求onFailed,url:" + url);
                                    DbMessage.getInstance(mContext).delNewFriendTable(userId);
                                }
                            });
                        }
                    }
                }
            });

        }
        return convertView;
    }

    /**
     * Holds one row's child views. The constructor binds them by the annotated ids through
     * ButterKnife, so these ids must exist in item_visit_user.
     */
    class ViewHolder {
        @BindView(R.id.tv_visit_time)
        TextView tvVisitTime;
        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;
        @BindView(R.id.iv_sex)
        ImageView ivSex;
        @BindView(R.id.prl_avatar)
        PercentRelativeLayout prlAvatar;
        @BindView(R.id.tv_nickName)
        TextView tvNickName;
        @BindView(R.id.iv_grade)
        ImageView ivGrade;
        @BindView(R.id.tv_intro)
        TextView tvIntro;
        @BindView(R.id.tv_add_friend)
        TextView tvAddFriend;
        @BindView(R.id.pll_card)
        PercentRelativeLayout pllCard;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
