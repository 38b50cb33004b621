/*
 * Shows a chat red packet and lets the user grab it. The caller passes the message and the raw
 * JSON of the earlier state check. onCreateDialog builds the view, and initView reads data.retCode
 * from that JSON to show either the open button (200) or the reason with a detail link (anything
 * else). Tapping the button disables it, plays a frame animation and sends the grab. Every answer
 * closes the dialog, and a success first marks the message read, saves it and opens
 * RaceBonusDetail. The host activity, kept from onAttach, supplies the context, and the group id
 * when it is a ChatActivity.
 */
package com.jalredex.race.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalredex.chat.R;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.MessageInfo;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.race.activity.RaceBonusDetail;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONObject;
import org.xutils.x;

/**
 * A red packet in a tribe chat, opened from its message. netState is the checkPacket answer:
 * data.retCode 200 means it can still be grabbed and shows the open button; 203 and 204 (taken
 * or expired) show data.message and the link to the detail. A grab that the server takes marks
 * the message read and opens RaceBonusDetail.
 */
public class DialogBonusOpen extends DialogFragment {

    private Activity mActivity;
    private MessageInfo mMessageInfo;
    /**
     * Raw JSON of the state check; only data.retCode and data.message are read from it.
     */
    private String mNetState;

    private ImageView vBtn;
    private TextView vExplain;
    private TextView vDetail;

    public DialogBonusOpen() {
        // Used when the system recreates the dialog; the packet is not kept, so onCreateDialog closes it.
    }

    public DialogBonusOpen(MessageInfo messageInfo, String netState) {
        super();
        this.mMessageInfo = messageInfo;
        this.mNetState = netState;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        // The width is 80% of the screen, so a screen 1080 px wide gives 864. This is done in
        // onStart because the dialog's window exists by then.
        layoutParams.width = (int) (dm.widthPixels * 0.8f);
        layoutParams.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(layoutParams);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A dialog recreated without its message has nothing to show, so it dismisses itself and
        // returns a plain dialog, which means the fragment still gets one.
        if (mMessageInfo == null) {
            dismiss();
            return super.onCreateDialog(savedInstanceState);
        }
        Dialog dialog = new Dialog(mActivity, R.style.dialog_comment);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A touch outside does not close it; the close button, the detail link or a finished grab
        // do.
        dialog.setCanceledOnTouchOutside(false);

        View view = View.inflate(mActivity, R.layout.dialog_bonus_open_3, null);
        dialog.setContentView(view);
        initView(view);
        return dialog;
    }

    private void initView(View view) {
        ImageView vImage = (ImageView) view.findViewById(R.id.race_bonus_open_image);
        TextView vName = (TextView) view.findViewById(R.id.race_bonus_open_name);
        TextView vSay = (TextView) view.findViewById(R.id.race_bonus_open_say);
        vExplain = (TextView) view.findViewById(R.id.race_bonus_open_explain);
        vBtn = (ImageView) view.findViewById(R.id.race_bonus_open_btn);
        vDetail = (TextView) view.findViewById(R.id.race_bonus_open_detail);
        view.findViewById(R.id.pll_open_layout).setVisibility(View.VISIBLE);
        view.findViewById(R.id.race_bonus_open_amount).setVisibility(View.GONE);
        view.findViewById(R.id.race_bonus_open_tips).setVisibility(View.GONE);

        // Own packets (type 19) show the user; a received one shows its sender from the message DB.
        boolean isMine = mMessageInfo.getMessage_type() == MessageInfo.TYPE_Bonus;
        DbMessage dbMessage = DbMessage.getInstance(mActivity);
        // For a received packet, both the icon and the name are looked up by the message's
        // receiver id.
        x.image().bind(vImage, isMine ? ChatActivity.userIco : dbMessage.getIcoPahtForDb(mMessageInfo.getReceiver_id()),
                Utils.getXimageOptionCircular());
        String name = isMine ? Utils.getNickName(mActivity)
                : AiyouUtils.getRemarkName(mMessageInfo.getReceiver_id(), dbMessage.getNameForDb(mMessageInfo.getReceiver_id(), ChatActivity.receiverId));
        vName.setText("来自" + Utils.setText(name) + "的红包");
        vSay.setText(Utils.setText(mMessageInfo.getBonusMessage()));

        // These defaults stand when netState is null, not JSON or lacks data: retCode 0 is not
        // 200, so the button is hidden and the detail link shows.
        int retCode = 0;
        String message = null;
        try {
            JSONObject data = new JSONObject(mNetState).optJSONObject("data");
            if (data != null) {
                retCode = data.optInt("retCode");
                message = data.optString("message");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For example, {"data":{"retCode":203,"message":"…"}} hides the button, shows the detail
        // link and puts the message in the explain text; only 200 offers the grab.
        if (retCode == 200) {
            vBtn.setVisibility(View.VISIBLE);
            vDetail.setVisibility(View.GONE);
        } else {
            vBtn.setVisibility(View.GONE);
            vDetail.setVisibility(View.VISIBLE);
            vExplain.setText(Utils.setText(message));
        }

        view.findViewById(R.id.race_bonus_open_x).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        vDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail opens from the message as it stands; this path does not mark the
                // packet read.
                openDetail();
                dismiss();
            }
        });
        vBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once so that a second tap cannot grab twice.
                vBtn.setEnabled(false);
                playerAnim(vBtn);
                // The button is never re-enabled, because every outcome of grab dismisses the
                // dialog.
                grab();
            }
        });
    }

    private void grab() {
        // The group id and packet id identify the packet to grab; the group id is 0 outside a
        // ChatActivity.
        ToNetRace.getInstance().getGrabbingBonus(mActivity, getGroupInfoId(), mMessageInfo.getBonusPacketId(), new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String json = response.get();
                LogUtils.d("getGrabbingBonus:" + json);
                JSONObject object = null;
                try {
                    object = new JSONObject(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only retcode "0" counts as grabbed; a body that is not JSON leaves object null
                // and falls through to the generic toast.
                if (object != null && TextUtils.equals(object.optString("retcode"), "0")) {
                    // Saved before the detail opens, so the message stays marked read in the local
                    // database.
                    mMessageInfo.setBonusRead(1);
                    DbMessage.getInstance(mActivity).saveOrUpdate(mMessageInfo);
                    openDetail();
                } else if (object != null && !TextUtils.isEmpty(object.optString("retmsg"))) {
                    Utils.toast(mActivity, object.optString("retmsg"));
                } else {
                    Utils.toast(mActivity, "领取失败,请稍后在试！");
                }
                // Dismissed on every answer, so a failed grab has to be reopened from the message.
                dismiss();
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Utils.toast(mActivity, "领取失败,请稍后在试！");
                dismiss();
            }
        });
    }

    private int getGroupInfoId() {
        // Other hosts give 0, which is sent to the server and put in the detail's extras
        // unchanged.
        return mActivity instanceof ChatActivity ? ((ChatActivity) mActivity).mRaceGroupInfoId : 0;
    }

    private void openDetail() {
        Intent intent = new Intent(mActivity, RaceBonusDetail.class);
        intent.putExtra("groupInfoId", getGroupInfoId());
        intent.putExtra("messageInfo", GsonUtils.toJson(mMessageInfo));
        mActivity.startActivity(intent);
    }

    private void playerAnim(ImageView image) {
        image.setBackgroundResource(R.drawable.anim_bonus_open);
        // getBackground returns the animation drawable just set, so the cast and start play its
        // frames on the button.
        AnimationDrawable anim = (AnimationDrawable) image.getBackground();
        anim.start();
    }
}
