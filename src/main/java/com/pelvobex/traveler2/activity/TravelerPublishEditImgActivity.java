/*
 * Shows one image from the "url" extra in a zoomable view together with a location label, and lets
 * the user change that location before returning. The label is filled first from the "location"
 * extra. It is filled again from the result of TravelerQuerySightActivity under request code 202,
 * and that result intent then replaces resultIntent. Finish returns resultIntent with RESULT_OK,
 * while back returns RESULT_CANCELED with no data.
 */
package com.pelvobex.traveler2.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.bean.DestinationInfo;
import com.pelvobex.traveler2.util.TravelerUtils;
import com.jalredex.chat.widget.gesture.RiosZoomImageView;

import java.io.Serializable;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class TravelerPublishEditImgActivity extends BaseActivity {

    @BindView(R.id.ziv_zoomImageView)
    RiosZoomImageView zivZoomImageView;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    String url;
    /**
     * Starts with no extras, so finishing without picking a location returns RESULT_OK and an
     * intent with nothing in it.
     */
    Intent resultIntent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traveler_publish_edit_img);
        ButterKnife.bind(this);
        getIntentData();
        init();
    }

    private void getIntentData() {
        url = getIntent().getStringExtra("url");
        Serializable obj = getIntent().getSerializableExtra("location");
        // Only a DestinationInfo updates the label. A missing extra or any other type leaves the
        // label as the layout set it.
        if (obj != null && obj instanceof DestinationInfo) {
            DestinationInfo destinationInfo = (DestinationInfo) obj;
            tvLocation.setText(TravelerUtils.getDestinationString(destinationInfo));
        }
    }

    private void init() {
        // A null or empty url skips loading entirely and the zoom view stays empty.
        if (!TextUtils.isEmpty(url)) {
            ImageOptions options = new ImageOptions.Builder()
                    .setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
                    .build();
            x.image().loadDrawable(url, options, new Callback.CacheCallback<Drawable>() {

                // The cached drawable is shown at once. Returning false means the cached copy is
                // not taken as final, so onSuccess may later set the image again with the same
                // scale type.
                @Override
                public boolean onCache(Drawable result) {
                    zivZoomImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    zivZoomImageView.setImageDrawable(result);
                    return false;
                }

                @Override
                public void onSuccess(Drawable result) {
                    zivZoomImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    zivZoomImageView.setImageDrawable(result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_finish, R.id.pll_location})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            setResult(RESULT_CANCELED, null);
            finish();
        } else if (id == R.id.tv_finish) {
            setResult(RESULT_OK, resultIntent);
            finish();
        } else if (id == R.id.pll_location) {
            // 202 is the request code that onActivityResult checks for.
            TravelerQuerySightActivity.startActivity(this, 202);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data keeps the earlier label and resultIntent.
        if (resultCode == RESULT_OK && requestCode == 202 && data != null) {
            Serializable obj = data.getSerializableExtra("location");
            if (obj != null && obj instanceof DestinationInfo) {
                DestinationInfo destinationInfo = (DestinationInfo) obj;
                tvLocation.setText(TravelerUtils.getDestinationString(destinationInfo));
            }
            // The whole picker intent is handed back on finish, so the caller gets its "location"
            // extra and any other extras it carries.
            resultIntent = data;
        }
    }
}
