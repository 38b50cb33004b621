/*
 * Shows every path in the static Constant.imageList in a swipeable zoom pager. The user can
 * deselect pages and toggle a circle option before confirming. The start page and the circle state
 * come from the intent extras "index" and "isSelect". If the list is null or empty, the activity
 * shows a toast and finishes. Deselected pages are kept as positions in unCheckSet, which drives
 * the page badge and the confirm count. Confirming returns RESULT_OK with that set under "unCheck"
 * and the circle state under "isSelect".
 */
package com.jalredex.chat.widget.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.ImagePicker.common.Constant;
import com.jalredex.chat.R;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.gesture.RiosZoomImageView;
import com.jalredex.chat.widget.gesture.ZoomViewPager;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 查看大图
 */
public class ChatZoomImageActivity extends FragmentActivity {

    /**
     * Holds pager positions, which are indices into Constant.imageList, not paths.
     */
    Set<Integer> unCheckSet = new HashSet<>();

    @BindView(R.id.zoomViewPager)
    ZoomViewPager zoomViewPager;

    @BindView(R.id.ivPhotoCheaked)
    TextView ivPhotoCheaked;

    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.chat_image_picker_zoom_circle)
    ImageView vCircle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.chat_image_picker_zoom_image);
        // Binding happens after the layout is set so the fields exist before init uses them.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        boolean isSelect = getIntent().getBooleanExtra("isSelect", false);
        vCircle.setSelected(isSelect);
        unCheckSet.clear();
        if (Constant.imageList == null || Constant.imageList.size() == 0) {
            Utils.toast(this, "没有图片");
            finish();
        } else {
            // No page is deselected yet, so the count is the full list size; for example, 4 images
            // give "确定(4)".
            tvSure.setText("确定(" + Constant.imageList.size() + ")");
            zoomViewPager.setAdapter(new ImagePagerAdapter());
            // Density is cut to an int before multiplying; density 2.75 gives a 20 px margin.
            zoomViewPager.setPageMargin((int) getResources().getDisplayMetrics().density * 10);
            int currentIndex = getIntent().getIntExtra("index", 0);
            // The page change listener is added after this call, so the first page's badge is set
            // by hand further down.
            zoomViewPager.setCurrentItem(currentIndex);
            zoomViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The badge shows the 1-based page number unless that page was deselected.
                    if (unCheckSet.contains(position)) {
                        ivPhotoCheaked.setVisibility(View.GONE);
                    } else {
                        ivPhotoCheaked.setText(String.valueOf(position + 1));
                        ivPhotoCheaked.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            ivPhotoCheaked.setText(String.valueOf(currentIndex + 1));
            ivPhotoCheaked.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.chat_image_picker_zoom_circle, R.id.chat_image_picker_zoom_circle_text, R.id.ivPhotoUnCheaked, R.id.ivPhotoCheaked, R.id.iv_back, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.chat_image_picker_zoom_circle:
            case R.id.chat_image_picker_zoom_circle_text:
                // The circle and its text label toggle the same selected state.
                vCircle.setSelected(!vCircle.isSelected());
                break;
            // Tapping the unchecked marker reselects the current page only if it was deselected.
            // With 5 images and 2 deselected, the label becomes "确定(3)".
            case R.id.ivPhotoUnCheaked:
                int position0 = zoomViewPager.getCurrentItem();
                if (unCheckSet.contains(position0)) {
                    ivPhotoCheaked.setText(String.valueOf(position0 + 1));
                    ivPhotoCheaked.setVisibility(View.VISIBLE);
                    unCheckSet.remove(position0);
                    tvSure.setText("确定(" + (Constant.imageList.size() - unCheckSet.size()) + ")");
                }
                break;
            // Tapping the badge deselects the current page and lowers the count by one.
            case R.id.ivPhotoCheaked:
                int position1 = zoomViewPager.getCurrentItem();
                if (!unCheckSet.contains(position1)) {
                    ivPhotoCheaked.setVisibility(View.GONE);
                    unCheckSet.add(position1);
                    tvSure.setText("确定(" + (Constant.imageList.size() - unCheckSet.size()) + ")");
                }
                break;
            case R.id.tv_sure:
                // The HashSet is Serializable; the cast picks the Serializable overload of
                // putExtra.
                setResult(Activity.RESULT_OK, new Intent()
                        .putExtra("unCheck", (Serializable) unCheckSet)
                        .putExtra("isSelect", vCircle.isSelected()));
                finish();
                break;
            default:
                break;
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Returns 0 when the list is null so the pager shows no pages.
            return Constant.imageList == null ? 0 : Constant.imageList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Each page gets a new zoom view. The image loads asynchronously and is set with
            // CENTER_INSIDE only on success, so a failed load leaves the page blank.
            final RiosZoomImageView riosZoomImageView = new RiosZoomImageView(ChatZoomImageActivity.this);
            riosZoomImageView.setMaxScale(5f);
            LogUtils.e("mImageList:" + "riosZoomImageView:" + riosZoomImageView);
            x.image().loadDrawable(Constant.imageList.get(position), ImageOptions.DEFAULT, new Callback.CommonCallback<Drawable>() {
                @Override
                public void onSuccess(Drawable result) {
                    riosZoomImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    riosZoomImageView.setImageDrawable(result);
                    LogUtils.e("mImageList:" + "result:" + result);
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
            // The view is added right away so the pager can lay it out before loading finishes.
            container.addView(riosZoomImageView);
            return riosZoomImageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page's key object is the view itself, matching isViewFromObject, so it can be
            // removed directly.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}
