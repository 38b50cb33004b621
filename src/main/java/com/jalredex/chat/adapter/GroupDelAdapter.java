/*
 * Shows the members of a group, each with a delete button, and removes a member from the server
 * and from the list after the user confirms. A tap opens a confirm dialog, then delForGroup picks
 * the request by mTypeEvent: 2 calls exitHelpGroup and then, unless the reply is 403,
 * getTquitGroup; 4 calls detTogetherUser; any other value calls getTquitGroup directly. The row
 * position is passed into each request, and the listeners use the returned what as the index into
 * mUserInfos when removing a row and posting EventBus events. One loading dialog is shared across
 * the whole flow and is dismissed by whichever callback ends it.
 */
package com.jalredex.chat.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.jalredex.chat.R;
import com.jalredex.chat.activity.GroupDelActivity;
import com.jalredex.chat.bean.EventBusReLoadHuzhu;
import com.jalredex.chat.bean.EventBusTogetherDel;
import com.jalredex.chat.bean.EventBusUpdateGroupIco;
import com.jalredex.chat.bean.UserInfo;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongGroupMessage;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class GroupDelAdapter extends BaseAdapter {
    private GroupDelActivity mActivity;
    private ArrayList<UserInfo> mUserInfos;
    /**
     * Selects the removal flow: 2 also changes the dialog text and posts EventBusReLoadHuzhu, 4
     * uses the detTogetherUser path, and anything else uses getTquitGroup alone.
     */
    private int mTypeEvent;
    private String mGroupId;
    /**
     * Shown in delForGroup before any request starts; each terminal success or failure callback
     * dismisses it.
     */
    private LoadingDialogRios mLoading;

    public GroupDelAdapter(GroupDelActivity activity, ArrayList<UserInfo> userInfos, int typeEvent, String groupId, String userId) {
        mActivity = activity;
        mUserInfos = userInfos;
        mTypeEvent = typeEvent;
        mGroupId = groupId;
        mLoading = new LoadingDialogRios(activity);
    }

    @Override
    public int getCount() {
        return mUserInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are addressed only by position into mUserInfos, so getItem and getItemId carry no
        // data.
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
            // A row is inflated only when no recycled view is offered; the holder is cached in the
            // view tag so later binds skip findViewById.
            convertView = View.inflate(mActivity, R.layout.chat_event_group_del, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserInfo userInfo = mUserInfos.get(position);
        final String name;
        // A non-empty remark wins over the tag; the same name is reused in the confirm dialog.
        if (TextUtils.isEmpty(userInfo.remark)) {
            name = Utils.setText(userInfo.tag);
        } else {
            name = userInfo.remark;
        }
        holder.name.setText(name);
        x.image().bind(holder.ico,mUserInfos.get(position).portraitUri, Utils.getXimageOption());
        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt means "confirm removal:", and type 2 uses a variant with a different
                // noun; the member name is appended.
                String message="确定移除:";
                if(mTypeEvent==2)
                    message="确定移除游友:";
                new AlertDialog.Builder(mActivity).setMessage(message+name)
                        .setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // position was captured when the row was bound; after a removal,
                        // notifyDataSetChanged rebinds the rows so the listeners get the shifted
                        // positions.
                        delForGroup(mUserInfos.get(position).userId,position);
                    }
                }) .show();
            }
        });
        return convertView;
    }

    /**
     * @param delUserId 要删除的群成员id
     */
    private void delForGroup(String delUserId,int position) {
        // Shown first because every branch below completes asynchronously and dismisses it in its
        // callback.
        mLoading.show();
        if (mTypeEvent == 2){
            LogUtils.d("delUserId:" + delUserId);
            // This is the first of two steps; mHttpListenerExitHelpGroup starts the second.
            RongGroupMessage.getInstance().exitHelpGroup(mActivity,position,delUserId,mGroupId,mHttpListenerExitHelpGroup);
        }else if (mTypeEvent==4){
            delTogetherUser(delUserId,position);
        }
        else{
            // The user and group ids come from the activity's fields here, not from mGroupId.
            RongGroupMessage.getInstance().getTquitGroup(mActivity, position, mHttpListener, mActivity.userId, mActivity.groupId, delUserId);
        }
    }

    /**
     * 删除发球人
     */
    private void delTogetherUser( String delUser,int position) {
        RongGroupMessage.getInstance().detTogetherUser(mActivity,position, delUser,mGroupId, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                mLoading.dismiss();
                String json = response.get();
                JSONObject object = new JSONObject(json);
                // Only the string "0" counts as success; getString throws JSONException if the key
                // is absent, and that exception leaves onSucceed after the dialog has already been
                // dismissed.
                if (TextUtils.equals(object.getString("retcode"), "0")) {
                    // what is the position that was passed into detTogetherUser, so this removes
                    // the confirmed row.
                    mUserInfos.remove(what);
                    notifyDataSetChanged();//根据条目ItemPosition判断点哪条删哪条
                    Utils.toast(mActivity, "删除成功");
                    // Other screens are told to refresh the group icon, and the removed index is
                    // posted so they can drop the same entry.
                    EventBus.getDefault().post(new EventBusUpdateGroupIco().build(0, mGroupId));
                    EventBusTogetherDel td = new EventBusTogetherDel();
                    td.position = what;
                    EventBus.getDefault().post(td);
                } else {
                    String retmsg=object.getString("retmsg");
                    // An empty retmsg falls back to a generic "deletion failed" toast.
                    Utils.toast(mActivity,TextUtils.isEmpty(retmsg)?"删除失败":retmsg);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                mLoading.dismiss();
            }
        });
    }


    /**
     * Handles step one of the type 2 flow and chains step two.
     */
    private HttpListener<String> mHttpListenerExitHelpGroup = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            LogUtils.d("-----------------", "exitHelpGroup: " + response.get());
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(response.get());
            } catch (JSONException e) {
                mLoading.dismiss();
                throw e;
            }
            String retcode = jsonObject.optString("retcode");
            // Only 403 stops the flow. Any other retcode, for example "0" or "500", goes on to
            // getTquitGroup, and the dialog stays up until mHttpListener finishes.
            if("403".equals(retcode)){
                String retmsg = jsonObject.optString("retmsg");
                Utils.toast(mActivity,retmsg);
                mLoading.dismiss();
            }else{
                // The member id is read again from mUserInfos at index what rather than being
                // carried from step one.
                RongGroupMessage.getInstance().getTquitGroup(mActivity, what, mHttpListener, mActivity.userId, mActivity.groupId, mUserInfos.get(what).userId);
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            LogUtils.d("-----------------", "getTquitGroup-onFailed: " + exception.getMessage());
            mLoading.dismiss();
        }
    };

    /**
     * The final step for type 2 and for the default flow.
     */
    private HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            LogUtils.d("-----------------", "getTquitGroup " + response.get());
            // The dialog is dismissed before parsing, so a JSON error thrown below does not leave
            // it open.
            mLoading.dismiss();
            JSONObject jsonObject = new JSONObject(response.get());
            String retcode = jsonObject.optString("retcode");
            // Only 403 is treated as a refusal; any other retcode removes the row. For example,
            // "0" or an empty retcode both remove entry what.
            if ("403".equals(retcode)) {
                String retmsg = jsonObject.optString("retmsg");
                Utils.toast(mActivity, retmsg);
            } else {
                mUserInfos.remove(what);
                EventBus.getDefault().post(new EventBusUpdateGroupIco().build(0, mGroupId));
                if (mTypeEvent == 2)
                    EventBus.getDefault().post(new EventBusReLoadHuzhu());
            }
            // The list refreshes in both branches, including the 403 case where nothing was
            // removed.
            notifyDataSetChanged();//根据条目ItemPosition判断点哪条删哪条
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            LogUtils.d("-----------------", "getTquitGroup-onFailed: " + exception.getMessage());
            mLoading.dismiss();
        }
    };

    private static class ViewHolder {
        private TextView name;
        private TextView del;
        private ImageView ico;

        public ViewHolder(View convertView) {
            name = (TextView) convertView.findViewById(R.id.group_del_item_name);
            del = (TextView) convertView.findViewById(R.id.group_del_item_btn_del);
            ico = (ImageView) convertView.findViewById(R.id.group_del_item_ico);
        }
    }
}
