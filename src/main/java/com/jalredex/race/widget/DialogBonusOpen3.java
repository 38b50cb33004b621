/*
 * Shows a centered reward dialog for the RedPacketInfo.Data handed to the constructor, with the
 * sender's avatar and name and an open button. Tapping the button plays a frame animation and,
 * after 300 ms, hides the button and reveals the amount, the tips and a detail link. onAttach
 * keeps the activity, onCreateDialog builds the dialog and fills it through initView, and onStart
 * then sets the window to 80% of the screen width. When no data is present, as after the
 * no-argument constructor, onCreateDialog dismisses at once.
 */
package com.jalredex.race.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalredex.chat.R;
import com.jalredex.chat.bean.RedPacketInfo;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.percent.PercentLinearLayout;

import org.xutils.x;

public class DialogBonusOpen3 extends DialogFragment {
    private int mGroupInfoId;

    /**
     * Activity from onAttach, used as the dialog's context and when opening the profit detail
     * screen.
     */
    Activity mActivity;

    private ViewHolder mHolder;

    /**
     * Set only by the data constructor; null means the fragment was built without a packet and
     * must not be shown.
     */
    private RedPacketInfo.Data data;

    public DialogBonusOpen3() {
        // Used when the system recreates the dialog; the packet is not kept, so onCreateDialog closes it.
    }

    public DialogBonusOpen3(RedPacketInfo.Data data) {
        super();
        this.data = data;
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
        // Width is 80% of the screen width, truncated to whole pixels; for example a 1080 px wide
        // screen gives a dialog 864 px wide.
        layoutParams.width = (int) (dm.widthPixels * 0.8f);
        layoutParams.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(layoutParams);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (data == null) {
            // dismiss is called, but a Dialog is still returned, because the framework expects
            // onCreateDialog to hand one back.
            dismiss();
            return super.onCreateDialog(savedInstanceState);
        }
        Dialog dialog = new Dialog(mActivity, R.style.dialog_comment);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the dialog are ignored, so only the X or the detail link closes it.
        dialog.setCanceledOnTouchOutside(false);

        View view = View.inflate(getActivity(), R.layout.dialog_bonus_open_3, null);
        dialog.setContentView(view);

        // initView reads data, so data must be set through the constructor before the dialog is
        // created; without it (recreated by the system) the dialog closes above.
        initView(view);

        return dialog;
    }

    private void initView(View view) {
        mHolder = new ViewHolder(view);

        // Loads the sender's avatar from headPic into vImage with circular cropping options.
        x.image().bind(mHolder.vImage, data.headPic, Utils.getXimageOptionCircular());
        mHolder.vName.setText("来自" + Utils.setText(data.nickName) + "的打赏");

        mHolder.vX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mHolder.vDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AiyouUtils.openTraveler2ProfitDetail(mActivity, data.supersId, data.supersTitle);
                dismiss();
            }
        });

        mHolder.vBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button first stops a second tap from restarting the animation and
                // queueing another delayed reveal.
                mHolder.vBtn.setEnabled(false);

                playerAnim(mHolder.vBtn);

                // After 300 ms, posted on the button's own message queue, the button is swapped
                // for the amount layout and the amount, tips and detail views appear.
                mHolder.vBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHolder.vLayout.setVisibility(View.VISIBLE);
                        // The amount shown is the bean value turned into a string.
                        mHolder.vAmount.setText(Utils.setText(String.valueOf(data.bean)));
                        mHolder.vBtn.setVisibility(View.GONE);
                        mHolder.vTips.setVisibility(View.VISIBLE);
                        mHolder.vDetail.setVisibility(View.VISIBLE);
                    }
                }, 300);
            }
        });
    }

    /**
     * Sets the animation drawable as background and starts it; the cast only works if
     * anim_bonus_open is a frame-animation resource.
     */
    private void playerAnim(ImageView image) {
        image.setBackgroundResource(R.drawable.anim_bonus_open);
        AnimationDrawable anim = (AnimationDrawable) image.getBackground();
        anim.start();
    }

    /**
     * Stops the background animation if it is running and puts back the static race_bonus_open
     * image; the background must still be the AnimationDrawable set by playerAnim or the cast
     * throws.
     */
    public void stopAnim(ImageView image) {
        AnimationDrawable anim = (AnimationDrawable) image.getBackground();
        if (anim.isRunning()) {
            anim.stop();
        }
        image.setBackgroundResource(R.mipmap.race_bonus_open);
    }

    /**
     * View holder whose fields ButterKnife fills from the inflated dialog_bonus_open_3 view in the
     * constructor; each bound id must exist in that layout.
     */
    static class ViewHolder {
        @BindView(R.id.race_bonus_open_x)
        ImageView vX;
        @BindView(R.id.race_bonus_open_image)
        ImageView vImage;
        @BindView(R.id.race_bonus_open_name)
        TextView vName;
        @BindView(R.id.race_bonus_open_explain)
        TextView vExplain;
        @BindView(R.id.pll_open_layout)
        PercentLinearLayout vLayout;
        @BindView(R.id.race_bonus_open_say)
        TextView vSay;
        @BindView(R.id.race_bonus_open_amount)
        TextView vAmount;
        @BindView(R.id.race_bonus_open_tips)
        TextView vTips;
        @BindView(R.id.race_bonus_open_btn)
        ImageView vBtn;
        @BindView(R.id.race_bonus_open_detail)
        TextView vDetail;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
