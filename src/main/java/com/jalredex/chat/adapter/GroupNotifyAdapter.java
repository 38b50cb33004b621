package com.jalredex.chat.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalredex.chat.R;
import com.jalredex.chat.activity.GroupNotifyNoRead;
import com.jalredex.chat.bean.EventBusRefreshNotify;
import com.jalredex.chat.bean.GroupNotifyInfosNew;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongGroupMessage;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.race.bean.RaceTakeInfo;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.xutils.x;

/**
 * Group notice list. The delete button and the unread count are shown only when mCreator is true.
 */
public class GroupNotifyAdapter extends BaseAdapter {
    private ArrayList<GroupNotifyInfosNew.List> mGroupNotifyInfos;
    private Activity mActivity;
    private String mGroupId;
    private String mUserId;
    private boolean mCreator;

    public GroupNotifyAdapter(Activity activity, ArrayList<GroupNotifyInfosNew.List> groupNotifyInfos, String userId, boolean creator) {
        mActivity = activity;
        mGroupNotifyInfos = groupNotifyInfos;
        mUserId = userId;
        mCreator = creator;
    }
    /**
     * Must be called before a delete is clicked. Until then, the delete request carries a null
     * group id.
     */
    public void setGroupid(String groupid){
        mGroupId=groupid;
    }

    @Override
    public int getCount() {
        return mGroupNotifyInfos.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.group_notice_item_2, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GroupNotifyInfosNew.List info = mGroupNotifyInfos.get(position);
        // modifier is built once from createModifier and kept on the item, so later binds reuse
        // it.
        if (info.modifier == null)
            info.modifier = info.createModifier();
        holder.time.setText(Utils.getSimpleTime(info.createTime));
        holder.mText.setText(info.content + "");
        holder.name.setText(AiyouUtils.getRemarkName(info.modifier.userId,info.modifier.nickName));
        x.image().bind(holder.ico, info.modifier.portraitUri, Utils.getXimageOption());
        // Both branches set visibility because row views are recycled. Without this, a reused view
        // could keep the other state's buttons.
        if (!mCreator) {
            holder.del.setVisibility(View.GONE);
            holder.read.setVisibility(View.GONE);
        } else {
            holder.read.setVisibility(View.VISIBLE);
            holder.del.setVisibility(View.VISIBLE);
            holder.del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setMessage("确定删除:\n" + info.content)
                            .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The request uses "what" 0, and the reply never touches the list. The
                            // row is removed locally right away, and a failed delete does not put
                            // it back.
                            RongGroupMessage.getInstance().delGroupNotity(mActivity, 0, mhttpListener, mUserId, mGroupId,info.recId);
                            // position is the index from bind time. The list must not change
                            // between binding and this click.
                            mGroupNotifyInfos.remove(position);
                            notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    }).setNegativeButton("取消", null).show();
                }
            });
        }
        // A count of 0 shows the all-read text; otherwise the text is the count followed by the
        // unread label. The click listener is set even when the view is hidden.
        holder.read.setText(info.notReadMemberCount == 0 ? "全部已读" : info.notReadMemberCount + "人未读");
        holder.read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, GroupNotifyNoRead.class);
                intent.putExtra("groupInfoId", info.groupInfoId);
                intent.putExtra("noticeId", info.recId);
                mActivity.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Success needs a parsed reply with retcode "0". Otherwise retmsg is shown, or a generic
     * message if it is empty or the parse failed.
     */
    private HttpListener<String> mhttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            LogUtils.d("-----------------", "delGroupNotity: " + response.get());
            String json = response.get();
            RaceTakeInfo info = GsonUtils.fromJson(json, RaceTakeInfo.class);
            if (info != null && TextUtils.equals(info.retcode, "0")) {
                Utils.toast(mActivity, "操作成功");
                EventBus.getDefault().post(new EventBusRefreshNotify());
            } else if (info != null && !TextUtils.isEmpty(info.retmsg)) {
                Utils.toast(mActivity, info.retmsg);
            } else {
                Utils.toast(mActivity, "操作失败,请稍后在试！");
            }
        }

        // A failure is only logged. The user gets no message, and the row removed earlier stays
        // gone.
        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            LogUtils.d("-----------------", "onFailed: " + exception.getMessage());

        }
    };


    private static class ViewHolder {
        private TextView name;
        private TextView time;
        private TextView mText;
        private ImageView del;
        private ImageView ico;
        private View background;
        private TextView read;

        public ViewHolder(View convertView) {
            ico = (ImageView) convertView.findViewById(R.id.chat_group_notice_ico);
            name = (TextView) convertView.findViewById(R.id.chat_group_notice_name);
            time = (TextView) convertView.findViewById(R.id.chat_group_notify_time);
            del = (ImageView) convertView.findViewById(R.id.chat_group_notice_del);
            mText = (TextView) convertView.findViewById(R.id.chat_group_notify_edit);
            read = (TextView) convertView.findViewById(R.id.chat_group_notify_read);
            background = convertView.findViewById(R.id.chat_group_notice_back);
        }
    }
    

}
