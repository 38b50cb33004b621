/*
 * Shows a full-screen, swipeable set of images whose paths or URLs arrive in intent extras, along
 * with index-aligned lists of original-image URLs, chat message positions and sizes. Each page is
 * a zoomable view loaded through xUtils. Tapping a page, or dragging it far enough, closes the
 * screen. "Save" stores the current image in the download folder. "View original" downloads the
 * full image, swaps it into the page and posts an EventBus event so the matching chat message can
 * update. Both storage actions run through the permissions dispatcher, which needs
 * onRequestPermissionsResult forwarded to it.
 */
package com.jalredex.chat.widget.gesture;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.jalredex.chat.R;
import com.jalredex.chat.bean.EventBusModifyMsgImage;
import com.jalredex.chat.nohttp.ToChatNet;
import com.jalredex.chat.nohttp.TokenDownloadRequest;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.FileSizeUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.download.DownloadListener;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.x;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class ZoomImageActivity extends Activity {
	private ViewPager mViewPager;
	private ArrayList<String> mImageList;
	private TextView vSave;
	private TextView vSaveBig;
	private ArrayList<Integer> mMsgPositions;
	private ArrayList<String> mBaseImages;
	private View mBack;
	private ArrayList<String> mImageSize;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature has to be requested before setContentView, which is why it comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//使状态栏透明
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.activity_view_pager);
		// Only ImageList is required; the other three lists may be missing or shorter, and are
		// read by page index after bounds checks.
		mImageList = getIntent().getStringArrayListExtra("ImageList");
		mBaseImages = getIntent().getStringArrayListExtra("baseImages");
		mMsgPositions = getIntent().getIntegerArrayListExtra("msgPositions");
		mImageSize = getIntent().getStringArrayListExtra("sizes");
		// Returning here, before initView, lets the rest of the class assume at least one image.
		if (null == mImageList || mImageList.size() == 0) {
			Utils.toast(this, "没有图片");
			finish();
			return;
		} else {
			LogUtils.e("mImageList:", mImageList);
		}
		initView();
		initListener();
	}

	private void initListener() {
		vSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes through the dispatcher, so copyToFile runs only once the storage permission
				// is granted.
				ZoomImageActivityPermissionsDispatcher.copyToFileWithCheck(ZoomImageActivity.this);
			}
		});
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// showIndex is set true in initView, so every page change updates the counter and
				// the original-image button.
				if (showIndex) {
					tv_pager_index.setText("" + (position + 1));
					setSize(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		vSaveBig.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int currentItem = mViewPager.getCurrentItem();
				LogUtils.d("currentItem:" + currentItem + "  mBaseImages:" + mBaseImages);
				// With no original list, or one too short for this page, the tap does nothing.
				if (null != mBaseImages && currentItem < mBaseImages.size()) {
					String baseImage = mBaseImages.get(currentItem);
					ZoomImageActivityPermissionsDispatcher.downloadFileWithCheck(ZoomImageActivity.this, baseImage, currentItem);
				}
			}
		});
	}

	@NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
	public void downloadFile(String path, final int position) {
		LogUtils.d("downloadFile:" + path);
		// A download starts only when the original path is null or not already under
		// /storage/emulated/; a local path leaves everything unchanged.
		if (null == path || !path.startsWith("/storage/emulated/")){
			ToChatNet.getInstance().downloadFile(this, path, new DownloadListener() {
				@Override
				public void onDownloadError(int what, Exception exception) {
					Utils.dailog(ZoomImageActivity.this, "下载失败，请检查您的网络状态！");
					// Restores the button label, which onProgress had replaced with a percentage.
					setSize(position);
				}

				@Override
				public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {

				}

				@Override
				public void onProgress(int what, int progress, long fileCount) {
					vSaveBig.setText(progress + "%");
				}

				@Override
				public void onFinish(int what, String filePath) {
					if (null != mImageList && position < mImageList.size()) {
						// The page now points at the downloaded file. Because getItemPosition
						// returns POSITION_NONE, notifyDataSetChanged rebuilds every page, so this
						// one reloads from the local file.
						mImageList.set(position, filePath);
						mViewPager.getAdapter().notifyDataSetChanged();
						if (null != mMsgPositions && position < mMsgPositions.size()) {
							// msgPositions ties this page to a chat message; the event carries
							// that position and the new file so the chat side can swap its image.
							Integer msgPosition = mMsgPositions.get(position);
							if (null != msgPosition)
								EventBus.getDefault().post(new EventBusModifyMsgImage().build(msgPosition, filePath));
						}
					}
					vSaveBig.setText("已完成");
					// The "done" label stays for 2000 ms, then the button is hidden.
					vSaveBig.postDelayed(new Runnable() {
						@Override
						public void run() {
							vSaveBig.setVisibility(View.INVISIBLE);
						}
					}, 2000);
				}

				@Override
				public void onCancel(int what) {

				}
			});
		}
	}

	/**
	 * Acts only when position is the page now showing. The label has no size when the size is
	 * empty or starts with "0"; otherwise it adds the formatted size. The button shows only for
	 * http paths, and is hidden when there is no size entry for the page.
	 */
	public void setSize(int position) {
		int currentItem = mViewPager.getCurrentItem();
		if (position == currentItem) {
			if (null != mImageSize && position < mImageSize.size()) {
				String size = mImageSize.get(position);
				if (TextUtils.isEmpty(size) || size.startsWith("0")) {
					vSaveBig.setText("查看原图");
				} else {
					vSaveBig.setText("查看原图(" + FileSizeUtils.FormetFileSize(Utils.parseLong(size)) + ")");
				}
				if (null != mImageList) {
					String path = mImageList.get(position);
					LogUtils.d("pathpath:" + path);
					if (TextUtils.isEmpty(path) || !path.startsWith("http")) {
						vSaveBig.setVisibility(View.INVISIBLE);
					} else {
						vSaveBig.setVisibility(View.VISIBLE);
					}
				}
			} else {
				vSaveBig.setVisibility(View.INVISIBLE);
			}
		}
	}

	private LoadingDialogRios mLoading;
	private boolean showIndex = false;
	private View vLayout;


	private void initView() {
		mLoading = new LoadingDialogRios(this);
		vSave = (TextView) findViewById(R.id.activity_view_pager_save);
		vSaveBig = (TextView) findViewById(R.id.activity_view_pager_save_big);
		// Starts hidden; setSize decides whether the current page shows it.
		vSaveBig.setVisibility(View.INVISIBLE);
		vLayout = findViewById(R.id.zoom_image_layout);
		String path = mImageList.get(0);
		// Save button visibility is decided once, from the first image's path.
		if (TextUtils.isEmpty(path) || !path.startsWith("http")) {
			vSave.setVisibility(View.INVISIBLE);
		} else {
			vSave.setVisibility(View.VISIBLE);
		}
		mViewPager = (ViewPager) findViewById(R.id.zoomViewPager);
		mViewPager.setAdapter(new ImagePagerAdapter());
		// The cast applies to density before multiplying, so a density of 2.75 gives 2 * 10 = 20
		// px of margin.
		mViewPager.setPageMargin((int) getResources().getDisplayMetrics().density * 10);
		mPosition = getIntent().getIntExtra("position", 0);
		// An out-of-range start position leaves the pager on page 0.
		if (mPosition < mImageList.size()) {
			mViewPager.setCurrentItem(mPosition, false);
		}
		showIndex = true;
		//图片滚动提示
		if (showIndex) {

			setSize(mPosition);
			View ll_pager_index = findViewById(R.id.ll_pager_index);
			TextView tv_pager_size = (TextView) findViewById(R.id.tv_pager_size);
			tv_pager_index = (TextView) findViewById(R.id.tv_pager_index);
			// The counter is shown only for more than one image; starting at position 2 of 5 shows
			// "3" and "/5".
			if (mImageList.size() > 1) {
				ll_pager_index.setVisibility(View.VISIBLE);
				tv_pager_index.setText("" + (mPosition + 1));
				tv_pager_size.setText("/" + mImageList.size());
			}
			// Restyles the save button as plain white text that wraps its content.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vSave.getLayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			vSave.setLayoutParams(layoutParams);
			vSave.setText("保存图片");
			vSave.setBackgroundResource(0);
			vSave.setTextColor(Color.WHITE);
		} else {
			vSaveBig.setVisibility(View.INVISIBLE);
		}

		mBack = findViewById(R.id.activity_view_pager_back);
	}

	@NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
	public void copyToFile() {
		//复制图片到SD卡
		if (null != mImageList && null != mViewPager) {
			// The target file name comes from the current path. An existing file is only confirmed
			// and rescanned, an http path is downloaded into the folder, and any other path is
			// taken as local and just scanned.
			final String path = mImageList.get(mViewPager.getCurrentItem());
			String storePath = ToChatNet.getInstance().getFolder();
			String fileName = ToChatNet.getInstance().getFileName(path);
			File file = new File(storePath, fileName);
			if (file.exists()) {
				Utils.dailog(this, "保存成功");
				AiyouUtils.scanPhoto(this, file.getAbsolutePath());
			} else if (!TextUtils.isEmpty(path) && path.startsWith("http")) {
				// Every download outcome (error, finish or cancel) dismisses this dialog.
				mLoading.show();
				// 注意文件夹通过外部传入
				TokenDownloadRequest.downloadFile(this, path, storePath, fileName, new DownloadListener() {
					@Override
					public void onDownloadError(int what, Exception exception) {
						mLoading.dismiss();
						Utils.dailog(ZoomImageActivity.this, "保存失败，请检查您的网络状态！");
						LogUtils.d("onDownloadError:" + exception.getMessage());
					}

					@Override
					public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
					}

					@Override
					public void onProgress(int what, int progress, long fileCount) {
					}

					@Override
					public void onFinish(int what, String filePath) {
						mLoading.dismiss();
						Utils.dailog(ZoomImageActivity.this, "保存成功");
						AiyouUtils.scanPhoto(ZoomImageActivity.this, filePath);
					}

					@Override
					public void onCancel(int what) {
						mLoading.dismiss();
					}
				});
			} else {
				Utils.dailog(this, "保存成功");
				AiyouUtils.scanPhoto(this, path);
			}

		}
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mImageList.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// Reporting every page as gone makes notifyDataSetChanged recreate all pages, which is
			// how a downloaded original replaces its page.
			return POSITION_NONE;
		}

		@Override
		public View instantiateItem(ViewGroup container, final int position) {
			final RiosZoomImageView riosZoomImageView = new RiosZoomImageView(ZoomImageActivity.this);
			setListener(riosZoomImageView);
			riosZoomImageView.setMaxScale(5.0f);
			riosZoomImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			loadImage(position, riosZoomImageView);
			container.addView(riosZoomImageView);
			return riosZoomImageView;
		}

		private void setListener(RiosZoomImageView riosZoomImageView) {
			riosZoomImageView.setOnViewTapListener(new RiosZoomImageView.OnViewTapListener() {
				@Override
				public void onViewTap(View view, float x, float y) {
					finish();
				}
			});
			riosZoomImageView.setOnScroll(new RiosZoomImageView.OnScroll() {
				// Kept between drag updates so complete() sees the last scale reached.
				float percent=1;
				@Override
				public void moveOffset(int offset) {
					int abs = Math.abs(offset);
					 // The drag distance shrinks and fades the whole layout: on a 1080-px screen,
					 // an offset of -540 gives 1 - 540/1080 = 0.5. The value never drops below
					 // 0.2.
					 percent = 1.0f - abs * 1.0f / Utils.getScreenWidth(ZoomImageActivity.this);
					if (percent <0.2)
						percent = 0.2f;
					vLayout.setScaleX(percent);
					vLayout.setScaleY(percent);
					vLayout.setAlpha(percent);

				}

				@Override
				public void complete() {
					int duration=150;
					// On release, above 0.8 springs back to full size over 150 ms, otherwise the
					// screen closes; a 108-px drag on 1080 px gives 0.9 and springs back.
					if(percent>0.8){
						ObjectAnimator animator = ObjectAnimator.ofFloat(vLayout, "scaleX", percent, 1.0f);
						animator.setDuration(duration).start();
						ObjectAnimator animator2 = ObjectAnimator.ofFloat(vLayout, "scaleY", percent, 1.0f);
						animator2.setDuration(duration).start();
						ObjectAnimator animator3 = ObjectAnimator.ofFloat(vLayout, "alpha", percent, 1.0f);
						animator3.setDuration(duration).start();
					}else{
						finish();
					}

				}
			});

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

	private int mPosition;
	private TextView tv_pager_index;


	private void loadImage(int position, final RiosZoomImageView riosZoomImageView) {
		// Failures and cancels are ignored, so a page whose image does not load stays blank.
		x.image().loadDrawable(mImageList.get(position), Utils.getXimageOptionWidthXHeight(200, 200), new org.xutils.common.Callback.CommonCallback<Drawable>() {
			@Override
			public void onSuccess(Drawable drawable) {
				riosZoomImageView.setImageDrawable(drawable);
				LogUtils.e("mImageList:result:" + drawable);
			}

			@Override
			public void onError(Throwable throwable, boolean isOnCallback) {

			}

			@Override
			public void onCancelled(Callback.CancelledException cancelledException) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Forwarding lets the dispatcher run downloadFile or copyToFile after a grant.
		ZoomImageActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	@OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
	void showRationaleForImage(final PermissionRequest request) {
		// No explanation is shown; the system request is made again straight away.
		request.proceed();
	}


	@OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
	void onStorageDenied() {
		//用户拒绝了权限
		Toast.makeText(this, "拒绝后不能保存文件", Toast.LENGTH_SHORT).show();
	}

	@OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
	void onStorageNeverAskAgain() {
		//权限已经被用户拒绝过，显示一个提示引导用户打开权限
		Toast.makeText(this, "请先打开权限", Toast.LENGTH_SHORT).show();
	}

}
