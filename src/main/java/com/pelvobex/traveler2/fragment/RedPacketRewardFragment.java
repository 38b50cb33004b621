/*
 * Full-screen dialog in which the user tips the author of a Traveler2Detail with gold eggs and an
 * optional message. onCreateDialog builds the view and its listeners, onStart stretches the window
 * to the display size, and onResume refreshes the user's egg balance into mGoldeggCount. Preset
 * buttons fill the egg field. The reward button runs makeSure, which checks the amount against
 * that balance, may offer a recharge screen, then sends RewardEgg and plays a success or failure
 * animation. A successful reward posts EventBusRefreshReward and closes the dialog when the
 * animation ends.
 */
package com.pelvobex.traveler2.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.cn.common.widget.RedPacketAnim;
import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.bean.Traveler2Detail;
import com.pelvobex.traveler2.http.ToNetTraveler2;
import com.jalredex.chat.activity.WebEggChangeActivity;
import com.jalredex.chat.bean.ResultInfo;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongUser;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.percent.PercentRelativeLayout;
import com.jalredex.race.bean.EventBusRefreshReward;
import com.jalredex.race.widget.DialogHint;
import com.yolanda.nohttp.rest.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class RedPacketRewardFragment extends DialogFragment {

    private Button mBtnReward;
    private Activity mActivity;
    private View mView;
    private ImageView mIvCloseRedPacket;
    private PercentRelativeLayout vRedPacketLayout;
    private ImageView vBackground;
    private EditText mEtMessage;

    private TextView mTvLimitCount;
    private ImageView mIvOne;
    private ImageView mIvFive;
    private ImageView mIvTen;
    private ImageView mIvFifty;
    private ImageView mIvNineNine;

    private EditText vEditEgg;
    private RedPacketAnim vAnim;
    private ImageView vHead;
    /**
     * The entry being rewarded. It stays null with the no-argument constructor, and then no avatar
     * is bound and makeSure stops before sending.
     */
    private Traveler2Detail mData;

    public RedPacketRewardFragment() {
    }

    public RedPacketRewardFragment(Traveler2Detail data) {
        mData = data;
    }

    /**
     * Last known egg balance. It is 0 until the balance request in onResume succeeds and stays
     * unchanged if that request fails, so makeSure treats those cases as not enough eggs.
     */
    private int mGoldeggCount;

    /**
     * initView must run before setListener, because the listeners are attached to the views that
     * initView looks up.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mActivity = getActivity();
        Dialog dialog = new Dialog(mActivity, R.style.dialog_comment);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mView = View.inflate(mActivity, R.layout.fragment_red_packet_reward, null);
        dialog.setContentView(mView);
        dialog.setCanceledOnTouchOutside(true);
        LogUtils.d("onon onCreateDialog");
        initView();
        setListener();
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        intiGoldeggCount();
    }

    private void intiGoldeggCount() {
        RongUser.getInstance().getEggNumNew(getContext(), 0, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                LogUtils.d("-----------------", "getEggNumNew:" + response.get());
                // Reads data.memberAccount.bean from the response. A missing key or a non-JSON
                // body throws JSONException out of onSucceed, and mGoldeggCount keeps its old
                // value.
                int bean = new JSONObject(response.get()).getJSONObject("data").getJSONObject("memberAccount").getInt("bean");
                mGoldeggCount = bean;
            }

            // A failed request leaves the previous balance in place.
            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }
        });
    }

    /**
     * Looks up every view field in the inflated layout, so it must run after mView is set.
     */
    private void initView() {
        mBtnReward = (Button) mView.findViewById(R.id.btn_reward);
        vRedPacketLayout = (PercentRelativeLayout) mView.findViewById(R.id.rl_red_packet);
        mIvCloseRedPacket = (ImageView) mView.findViewById(R.id.iv_close_red_packet);
        mIvOne = (ImageView) mView.findViewById(R.id.iv_one);
        vBackground = (ImageView) mView.findViewById(R.id.iv_red_packet);
        mIvFive = (ImageView) mView.findViewById(R.id.iv_five);
        vHead = (ImageView) mView.findViewById(R.id.iv_head);
        mIvTen = (ImageView) mView.findViewById(R.id.iv_ten);
        mIvFifty = (ImageView) mView.findViewById(R.id.iv_fifty);
        mIvNineNine = (ImageView) mView.findViewById(R.id.iv_nine_nine);
        mEtMessage = (EditText) mView.findViewById(R.id.et_message);
        vEditEgg = (EditText) mView.findViewById(R.id.et_egg_count);
        mTvLimitCount = (TextView) mView.findViewById(R.id.tv_limit_count);
        vAnim = (RedPacketAnim) mView.findViewById(R.id.fragment_red_packet_reward_anim);
        // The author's avatar is loaded as a circle only when both mData and its userInfo are
        // present.
        if (mData != null && mData.userInfo != null) {
            x.image().bind(vHead, mData.userInfo.headPic,  Utils.getXimageOptionCircular());
        }
        // Touching the background hides the keyboard on press; returning false leaves the event to
        // any other handlers.
        vBackground.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Utils.hideSoftKeyboard(mActivity, v);
                }
                return false;
            }
        });
    }

    /**
     * Sets the window to the display's pixel width and height, reading the metrics again on every
     * start; for example, a 1080x1920 display gives a 1080x1920 window.
     */
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();

        layoutParams.width = dm.widthPixels;
        layoutParams.height = dm.heightPixels;
        LogUtils.d("orientation:widthPixels" + dm.widthPixels);
        LogUtils.d("orientation:heightPixels" + dm.heightPixels);
        getDialog().getWindow().setAttributes(layoutParams);
    }

    private void setListener() {
        mBtnReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeSure();
            }
        });

        mIvCloseRedPacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        mEtMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The counter shows the current length out of 25, so "hello" shows 5/25; only the
            // displayed count is updated here.
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    mTvLimitCount.setText("0/25");
                } else {
                    mTvLimitCount.setText(s.toString().length() + "/25");
                }
            }
        });

        // The preset buttons replace the egg field with the fixed amounts 1, 5, 10, 50 and 99
        // instead of adding to it.
        mIvOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vEditEgg.setText("1");
            }
        });
        mIvFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vEditEgg.setText("5");
            }
        });
        mIvTen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vEditEgg.setText("10");
            }
        });
        mIvFifty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vEditEgg.setText("50");
            }
        });
        mIvNineNine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vEditEgg.setText("99");
            }
        });
    }

    /**
     * Checks run in order: empty amount, then balance, then target. The button is disabled and the
     * request sent only when all three pass.
     */
    private void makeSure() {
        if (TextUtils.isEmpty(vEditEgg.getText().toString())) {
            Utils.toast(getContext(), "最少送一个金蛋");
            // Prefills 1 so the next tap can pass this check.
            vEditEgg.setText("1");
            return;
        }

        int eggNum = Utils.parseInt(vEditEgg.getText().toString());

        // A zero balance, or an amount above it, opens the recharge prompt instead of sending; for
        // example, 20 requested with 12 held.
        if (mGoldeggCount == 0 || eggNum > mGoldeggCount) {
            String title = "提示";
            String content = "您的金蛋数量不足，是否进行充值？";
            String leftText = "取消";
            String rightText = "确定";
            Utils.dialogHint(mActivity, title, content, leftText, rightText, new DialogHint.CallBack() {
                @Override
                public void confirm(DialogHint dialog, int click) {
                    // Only the confirm choice (click 2) opens the recharge page; both choices
                    // close the prompt.
                    if (click == 2) { //确定
                        Intent intent = new Intent(mActivity, WebEggChangeActivity.class);
                        // The new balance is picked up by onResume when the user returns.
                        startActivityForResult(intent, 100);
                    }
                    dialog.dismiss();
                }
            });

            return;
        }
        // Without a target user there is no one to reward, so the method stops silently with the
        // button still enabled.
        if (mData == null || mData.userInfo == null) {
            return;
        }

        // Disabling the button blocks repeat taps until a success or failure callback enables it
        // again.
        mBtnReward.setEnabled(false);
        mBtnReward.setText("打赏中...");

        // Sends superId as a string, the title, the fixed source "SuperDetail", the message, the
        // amount parsed again from the field, and the author's userId.
        ToNetTraveler2.getInstance().RewardEgg(mActivity, mData.superId + "", mData.title,
                "SuperDetail", mEtMessage.getText().toString(), Utils.parseInt(vEditEgg.getText().toString())
                , mData.userInfo.userId, new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) throws JSONException {
                        String json = response.get();
                        LogUtils.d("RewardEgg:" + json);
                        mBtnReward.setText("打赏");
                        mBtnReward.setEnabled(true);
                        ResultInfo info = GsonUtils.fromJson(json,ResultInfo.class);
                        // A retcode of "0" counts as success; a null info or any other code takes
                        // the failure path.
                        if (info != null && TextUtils.equals("0", info.retcode)) { // 打赏成功
                            // The refresh event is posted before the success animation starts, and
                            // the dialog is dismissed only when that animation ends.
                            EventBus.getDefault().post(new EventBusRefreshReward());
                            vAnim.startAnim(true, vRedPacketLayout, new RedPacketAnim.CallBack() {
                                @Override
                                public void animEnd() {
                                    dismiss();
                                }
                            });
                        } else { // 打赏失败
                            animFail();
                        }
                    }

                    // Shared by a non-zero retcode and a network failure. It plays the failed
                    // animation, then resets the packet's Y rotation to 0 so it can be tried
                    // again.
                    private void animFail() {
                        vAnim.startAnim(false, vRedPacketLayout, new RedPacketAnim.CallBack() {
                            @Override
                            public void animEnd() {
                                vRedPacketLayout.setRotationY(0); //把红包翻回来
                            }
                        });
                    }

                    @Override
                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                        // Restores the button first so the user can retry.
                        mBtnReward.setText("打赏");
                        mBtnReward.setEnabled(true);
                        animFail();
                    }
                });
    }
}
