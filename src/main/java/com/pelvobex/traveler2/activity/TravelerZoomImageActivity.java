/*
 * Full-screen pager for reviewing the picked images held in the shared static Constant.imageList,
 * letting the user untick some of them before confirming. Each page builds a zoomable view and
 * loads its image asynchronously through xUtils. unCheckSet holds the zero-based page indices the
 * user has unticked, and it drives both the per-page badge and the count on the confirm button.
 * Confirming returns that set as the "unCheck" extra, and the caller works out which images to
 * drop from it.
 */
package com.pelvobex.traveler2.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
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
import com.pelvobex.traveler.R;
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

public class TravelerZoomImageActivity extends BaseActivity {

    @BindView(R.id.zoomViewPager)
    ZoomViewPager zoomViewPager;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.ivPhotoCheaked)
    TextView ivPhotoCheaked;
    /**
     * Page indices the user has deselected; an index absent here counts as selected, so all images
     * start out selected.
     */
    Set<Integer> unCheckSet = new HashSet<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //设置状态栏透明
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_traveler_zoom_image);
        ButterKnife.bind(this);
        init();
    }
    private void init() {
        unCheckSet.clear();
        // A null or empty shared list shows a toast and closes the screen, because the adapter
        // reads the list's size and items directly.
        if (Constant.imageList != null && Constant.imageList.size() != 0) {
            tvSure.setText("确定(" + Constant.imageList.size() + ")");

            zoomViewPager.setAdapter(new ImagePagerAdapter());
            // The density is truncated to an int before multiplying, so a density of 1.5 gives a
            // 10-pixel margin, not 15.
            zoomViewPager.setPageMargin(10 * (int) getResources().getDisplayMetrics().density);
            int currentIndex = getIntent().getIntExtra("index",0);
            // The "index" extra picks the starting page; it defaults to 0 when absent.
            zoomViewPager.setCurrentItem(currentIndex);
            zoomViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The badge shows the one-based position of a selected page, for example "3"
                    // on page index 2, and is hidden on unticked pages.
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
            // Needed here because setCurrentItem runs before the listener is added, so the initial
            // page never fires onPageSelected.
            ivPhotoCheaked.setText(String.valueOf(currentIndex+1));
            ivPhotoCheaked.setVisibility(View.VISIBLE);
        } else {
            Utils.toast(this, "没有图片");
            finish();
        }
    }

    @OnClick({R.id.iv_back, R.id.ivPhotoUnCheaked, R.id.ivPhotoCheaked, R.id.tv_sure})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.ivPhotoUnCheaked) {
            int position = zoomViewPager.getCurrentItem();
            if (unCheckSet.contains(position)) {
                ivPhotoCheaked.setText(String.valueOf(position + 1));
                ivPhotoCheaked.setVisibility(View.VISIBLE);
                unCheckSet.remove(position);
                tvSure.setText("确定(" + (Constant.imageList.size() - unCheckSet.size()) + ")");
            }
        } else if (id == R.id.ivPhotoCheaked) {
            int position = zoomViewPager.getCurrentItem();
            if (!unCheckSet.contains(position)) {
                ivPhotoCheaked.setVisibility(View.GONE);
                unCheckSet.add(position);
                tvSure.setText("确定(" + (Constant.imageList.size() - unCheckSet.size()) + ")");
            }
        } else if (id == R.id.tv_sure) {
            // The HashSet is passed as a Serializable extra; the caller reads back the unticked
            // indices, not the kept ones.
            setResult(RESULT_OK,new Intent().putExtra("unCheck", (Serializable)unCheckSet));
            finish();
        }
    }


    /**
     * Page views are created on demand and removed in destroyItem; isViewFromObject works because
     * instantiateItem returns the view itself.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return Constant.imageList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            final RiosZoomImageView riosZoomImageView = new RiosZoomImageView(TravelerZoomImageActivity.this);
            riosZoomImageView.setMaxScale(5);

            LogUtils.e("mImageList:riosZoomImageView:" + riosZoomImageView);
            // The view is added to the pager before the image arrives. On error or cancellation it
            // stays blank, because those callbacks are empty.
            x.image().loadDrawable(Constant.imageList.get(position), ImageOptions.DEFAULT, new Callback.CommonCallback<Drawable>() {
                @Override
                public void onSuccess(Drawable result) {
                    riosZoomImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    riosZoomImageView.setImageDrawable(result);
                    LogUtils.e("mImageList:result:" + result);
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
            container.addView(riosZoomImageView);
            return riosZoomImageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
