/*
 * Routes taps on the chat screen's media and function panel to actions such as the camera,
 * location picking and image picking. Any other item is chosen by the text of its second child
 * view. Some items open activities for a result, using request codes defined on ChatActivity, so
 * ChatActivity handles what comes back. Others open web pages whose addresses are built from
 * ChatActivity's static receiver fields and its instance state. getTogetherInfo shows the shared
 * loading dialog, queries group details through RongGroupMessage, and on a successful reply opens
 * a page chosen by its what argument.
 */
package com.jalredex.chat.listener;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.jalredex.chat.R;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.activity.ChooseGroupActivity;
import com.jalredex.chat.activity.GiveEggActivity;
import com.jalredex.chat.activity.IntroductionActivity;
import com.jalredex.chat.bean.TogetherUserInfo;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongGroupMessage;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.DialogLocation;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.imagepicker.ChatImgPicker;
import com.jalredex.race.activity.RaceBonusSend;
import com.jalredex.race.activity.RaceFileSelectedActivity;
import com.jalredex.race.activity.RaceOutlayGenearch;
import com.jalredex.race.activity.RaceOutlayMember;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;

public class LayoutListener implements View.OnClickListener {
    private ChatActivity mChatActivity;
    /**
     * Created once for each listener and reused across every getTogetherInfo request. It is shown
     * before the request starts and dismissed in both callbacks.
     */
    private LoadingDialogRios mLoading;
    public LayoutListener(ChatActivity chatActivity) {
        mChatActivity = chatActivity;
        mLoading = new LoadingDialogRios(mChatActivity);
    }

    @Override
    public void onClick(View v) {
        // The three media ids are checked first by view id. Every other clicked view falls through
        // to the label-text branch.
        int viewId = v.getId();
        if (viewId == R.id.media_camera) {
            mChatActivity.openCameraCheck();
        }else if (viewId == R.id.media_address) {
            DialogLocation dialogLocation = new DialogLocation();
            dialogLocation.setCallback(new DialogLocation.CallBackSetData() {
                @Override
                public void getData(String address, Double longitude,
                        Double latitude) {
                    // The location is sent only when the returned address differs from the
                    // dialog's placeholder text. Note that the callback delivers longitude before
                    // latitude, while sendLocationMessage takes latitude first.
                    if (!address.equals("所在位置")) {
                        mChatActivity.sendLocationMessage(latitude, longitude, address);
                    }
                }
            });
            // The fragment is tagged "location" in the activity's fragment manager.
            dialogLocation.show(mChatActivity.getFragmentManager(), "location");
        } else if (viewId == R.id.media_image) {
            ChatImgPicker.startActivity(mChatActivity, ChatActivity.ResultCode_ImageScan);

        }else {
            // Assumes every other clicked item is a ViewGroup whose child at index 1 is a
            // TextView. Any other layout makes these casts throw ClassCastException.
            ViewGroup itemView = (ViewGroup) v;
            TextView tv = (TextView) itemView.getChildAt(1);
            // Labels are compared exactly with TextUtils.equals. Text that matches none of the
            // branches does nothing.
            String type = tv.getText().toString();
            if (TextUtils.equals(type, "介绍游友")) {
                Intent intent = new Intent(mChatActivity, IntroductionActivity.class);
                // The ChatActivity constant is used as the request code, so the picked result
                // arrives in ChatActivity's onActivityResult.
                mChatActivity.startActivityForResult(intent, ChatActivity.Introduction_resultCode);
            }else if (TextUtils.equals(type, "派红包")) {
                Intent intent = new Intent(mChatActivity, RaceBonusSend.class);
                // The red-packet screen receives the race group info id and the current member
                // count as extras.
                intent.putExtra("groupInfoId", mChatActivity.mRaceGroupInfoId);
                intent.putExtra("userNum", mChatActivity.mUserCount);
                mChatActivity.startActivity(intent);
            }else if (TextUtils.equals(type, "推荐群聊")) {
                Intent intent = new Intent(mChatActivity, ChooseGroupActivity.class);
                mChatActivity.startActivityForResult(intent, ChatActivity.ChooseGroup_resultCode);
            }else if (TextUtils.equals(type, "群收款")) {
                groupCollection();
            }else if (TextUtils.equals(type, "活动经费")) {
                // what 0 selects the activity-funding page once the group details arrive.
                getTogetherInfo(0);
            }else if (TextUtils.equals(type, "送金蛋")) {
                Intent intent = new Intent(mChatActivity, GiveEggActivity.class);
                mChatActivity.startActivityForResult(intent, ChatActivity.GiveEggActivity_resultCode);
            }else if (TextUtils.equals(type, "约定")) {
                promise();
            }else if (TextUtils.equals(type, "应约")) {
                reply();
            }else if (TextUtils.equals(type, "查看应约")) {
                sesPromise();
            }else if (TextUtils.equals(type, "文件")) {
                // The literal 2 is the request code for the file picker.
                RaceFileSelectedActivity.startActivityForResult(mChatActivity, 2);
            }
        }
    }

    /***
     * 查看应约
     */
    private void sesPromise(){
        // Creators get a page that depends on the server's group details (what 1). Everyone else
        // goes straight to a web page keyed by receiverId and mTypeEvent.
        if(mChatActivity.mCreator){
            getTogetherInfo(1);
        }else{
            String url = "https://admin.travel.example:18811/pelvobex_web_app/webApp/view/tripTogether/trip-together-appointment.html?appFrom=android&discussId="
                    + ChatActivity.receiverId + "&discussType="+ mChatActivity.mTypeEvent +"&pageFrom=aiyouAppointmentRefer";
            AiyouUtils.openWebUrl(mChatActivity, url);
        }

    }

    /***
     * 应约
     */
    private void reply(){
        if (mChatActivity.mCreator) {//活动创建者
            // what 2 also makes getTogetherInfo query with groupType 3 instead of 4.
            getTogetherInfo(2);
        } else {
            String url = "https://admin.travel.example:18811/pelvobex_web_app/webApp/view/tripTogether/trip-together-appointment.html?appFrom=android&discussId="
                    + ChatActivity.receiverId + "&discussType="+ mChatActivity.mTypeEvent +"&pageFrom=aiyouAppointmentRefer";
            AiyouUtils.openWebUrl(mChatActivity, url);
        }
    }

    private void groupCollection(){
        // Resets two panel images to their default resources before navigating away.
        ImageView image23 = (ImageView) mChatActivity.findViewById(R.id.media_btn_2row_3_image);
        image23.setImageResource(R.mipmap.race_chat_btn_qmoney);
        mChatActivity.mMediaAddBtn.setImageResource(R.mipmap.banner_add);
        // A vRaceManager value of 1 opens RaceOutlayGenearch, and any other value opens
        // RaceOutlayMember. Both receive the same groupInfoId extra.
        if (mChatActivity.vRaceManager == 1) {
            Intent intent = new Intent(mChatActivity, RaceOutlayGenearch.class);
            intent.putExtra("groupInfoId", mChatActivity.getGroupInfoid());
            mChatActivity.startActivity(intent);
        } else {
            Intent intent = new Intent(mChatActivity, RaceOutlayMember.class);
            intent.putExtra("groupInfoId", mChatActivity.getGroupInfoid());
            mChatActivity.startActivity(intent);
        }
    }

    /***
     * 约定
     */
    private void promise(){
        try {
            // The target activity is loaded by name at runtime. If the class is absent, the
            // exception is printed and nothing opens.
            Class clazz = Class.forName("com.pelvobex.cn.ui.activity.WebViewActivity");
            Intent intent = new Intent(mChatActivity, clazz);
            // The creator flag is read from the intent that launched the chat, not from mCreator.
            boolean isCreator = mChatActivity.getIntent().getBooleanExtra("Creator", false);
            String url;
            if (isCreator) { // 活动创建者
                url = "https://admin.travel.example:18811/pelvobex_web_app/webApp/view/travelHelp/travel-help-list.html?appFrom=android&recId=" + ChatActivity.receiverId
                        + "&pageFrom=aiyou";
                intent.putExtra("url", url);
                LogUtils.d("url:1:"+url);
            } else { // 成员
                url = "https://admin.travel.example:18811/pelvobex_web_app/webApp/view/travelHelp/travel-help-appointment.html?appFrom=android&recId=" + ChatActivity.receiverId
                        + "&pageFrom=aiyou";
                intent.putExtra("url", url);
                LogUtils.d("url:2:"+url);
            }
            mChatActivity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * what picks both the query's groupType and the page opened on success. For example, what 2
     * queries with groupType 3 and opens the application list, while what 0 queries with groupType
     * 4 and opens the funding pool page.
     */
    private void getTogetherInfo(final int what) {
        mLoading.show();
        int groupType;
        if (what == 2) {
            groupType = 3;
        }else {
            groupType = 4;
        }
        // what is passed into the request and comes back as the callback's own what parameter,
        // which shadows the outer one. The page choice therefore uses the value returned with the
        // response.
        RongGroupMessage.getInstance().getTogetherUser(mChatActivity, what, mChatActivity.mGroupId, groupType, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("getTogetherUser:what:"+what+"   json:"+json);
                TogetherUserInfo tui = GsonUtils.fromJson(json, TogetherUserInfo.class);
                // The dialog is dismissed before the retcode check, so it closes on both success
                // and error replies.
                mLoading.dismiss();
                // A retcode of "0" counts as success. Any other code, or an unparsable reply,
                // shows retmsg, or a fixed message when retmsg is null or empty.
                if (tui != null && TextUtils.equals("0", tui.retcode)) {
                    if (tui != null && tui.data != null) {
                        if (TextUtils.equals(tui.retcode, "0")) {
                            int detailId = tui.data.detailId;
                            String status = tui.data.detailStatus;
                            String url = null;
                            if (what == 0) { // 经费
                                url = "https://admin.travel.example:18811/pelvobex_web_app/webApp/view/tripTogether/trip-together-goldpool.html?appFrom=android&detailId=" + detailId
                                        + "&pageFrom=aiyou";
                            }else if (what == 1 || what == 2){
                                // Name, id and icon go through String.valueOf before Uri.encode,
                                // so a null field becomes the text "null". detailStatus and
                                // detailId are appended without encoding.
                                url = "https://admin.travel.example:18811/pelvobex_web_app/webApp/view/tripTogether/trip-together-apprList.html?appFrom=android&groupName=" + Uri.encode(String.valueOf(ChatActivity.receiverName)) + "&groupId="
                                        + Uri.encode(String.valueOf(ChatActivity.receiverId)) + "&detailStatus=" + status +"&imageUrl="+ Uri.encode(String.valueOf(ChatActivity.receiverIco)) +
                                        "&detailId=" + detailId + "&pageFrom=aiyou";
                            }
                            AiyouUtils.openWebUrl(mChatActivity, url);
                        }
                    }
                }else {
                    Utils.toast(mChatActivity, tui == null || TextUtils.isEmpty(tui.retmsg)? "查询失败,请稍后再试!" : tui.retmsg);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // Network failures show a fixed message and close the loading dialog.
                Utils.toast(mChatActivity, "查询失败,请稍后再试");
                mLoading.dismiss();
            }
        });
    }
}
