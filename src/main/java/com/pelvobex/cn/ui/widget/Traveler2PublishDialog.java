/*
 * Shows a full-screen translucent dialog whose menu of publishing actions is pinned to the bottom
 * of the screen. The actions are: start a new post, pick a video, open drafts, or copy a link.
 * initViews inflates the layout and binds the views, and onViewClicked starts the chosen screen
 * and then dismisses the dialog for every bound view. The two int values given to the longer
 * constructor go on to the post and video screens; with the short constructor they stay 0.
 */
package com.pelvobex.cn.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.R;
import com.pelvobex.traveler2.activity.Traveler2DraftsActivity;
import com.pelvobex.traveler2.activity.TravelerPublishActivity;
import com.pelvobex.traveler2.widget.videoscan.VideoScanActivity;
import com.jalredex.chat.utils.Utils;
import com.jalredex.percent.PercentRelativeLayout;

public class Traveler2PublishDialog extends Dialog {


    @BindView(R.id.traveler2_home_add_image_1)
    ImageView traveler2HomeAddImage1;
    @BindView(R.id.traveler2_home_add_text_1)
    TextView traveler2HomeAddText1;
    @BindView(R.id.traveler2_home_add_image_2)
    ImageView traveler2HomeAddImage2;
    @BindView(R.id.traveler2_home_add_text_2)
    TextView traveler2HomeAddText2;
    @BindView(R.id.traveler2_home_add_image_3)
    ImageView traveler2HomeAddImage3;
    @BindView(R.id.traveler2_home_add_text_3)
    TextView traveler2HomeAddText3;
    @BindView(R.id.traveler2_home_add_text_4)
    TextView traveler2HomeAddText4;
    @BindView(R.id.traveler2_home_add_layout)
    PercentRelativeLayout traveler2HomeAddLayout;
    @BindView(R.id.traveler2_home_shadow)
    View traveler2HomeShadow;

    public Traveler2PublishDialog(Activity context) {
        super(context, R.style.Translucent_NoTitle);
        // Must be assigned before initViews, which inflates the layout and reads colors through
        // this Activity.
        mContext = context;
        initViews();
    }

    Activity mContext;

    public Traveler2PublishDialog(Activity context, int relaIsOpen, int relaModularId) {
        super(context, R.style.Translucent_NoTitle);
        mContext = context;
        this.relaIsOpen = relaIsOpen;
        this.relaModularId = relaModularId;
        initViews();
    }

    private void initViews() {
        View view = View.inflate(mContext, R.layout.dialog_traveler2_publish, null);
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.getWindow().setContentView(view);
        ButterKnife.bind(this, view);
        // Passes the label's own text, the phrase to highlight and the color to
        // Utils.setTextColorInText, then shows the result.
        String text = traveler2HomeAddText4.getText().toString();
        int color = ContextCompat.getColor(mContext, R.color.blue_top);
        traveler2HomeAddText4.setText(Utils.setTextColorInText(text, "复制链接", color));
        // Touches outside the dialog window cancel it as well.
        this.setCanceledOnTouchOutside(true);
    }

    int relaModularId, relaIsOpen;

    @OnClick({R.id.traveler2_home_add_image_1, R.id.traveler2_home_add_text_1, R.id.traveler2_home_add_image_2,
            R.id.traveler2_home_add_text_2, R.id.traveler2_home_add_image_3, R.id.traveler2_home_add_text_3,
            R.id.traveler2_home_add_text_4, R.id.traveler2_home_add_layout, R.id.traveler2_home_shadow})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Taps on the panel background and on the shadow start nothing but still fall through
            // to the dismiss below.
            case R.id.traveler2_home_add_layout:
                break;
            case R.id.traveler2_home_add_image_1:
            case R.id.traveler2_home_add_text_1:
                TravelerPublishActivity.startActivity(mContext, relaIsOpen, relaModularId);
                break;
            case R.id.traveler2_home_add_image_3:
            case R.id.traveler2_home_add_text_3:
                mContext.startActivity(new Intent(mContext, Traveler2DraftsActivity.class));
                break;
            case R.id.traveler2_home_shadow:
                break;
            case R.id.traveler2_home_add_text_4:
                // Copies a fixed address to the clipboard.
                String url = "https://app.example/";
                Utils.copyToClipboard(mContext, url);
                break;
            case R.id.traveler2_home_add_image_2:
            case R.id.traveler2_home_add_text_2:
                // Passes both int values as extras under keys that match the field names.
                mContext.startActivity(new Intent(mContext, VideoScanActivity.class).putExtra("relaIsOpen", relaIsOpen).putExtra("relaModularId", relaModularId));

                break;
        }
        // Runs after every case, so each bound view closes the dialog once it is clicked.
        this.dismiss();
    }

    @Override
    public void show() {
        // The window attributes are changed after super.show(): the window is pinned to the
        // bottom, set to full width and content height, and the decor view's padding is removed so
        // the panel reaches the screen edges.
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.getWindow().setAttributes(params);
    }
}
