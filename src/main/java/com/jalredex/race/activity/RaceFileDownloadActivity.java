/*
 * Shows one remote file by name, lets the user download it into a fixed folder on external
 * storage, and then opens it. Three panels stand for the idle, downloading and finished states,
 * and showLayout switches between them. init picks the start panel from whether the file already
 * exists, and on Wi-Fi it starts the download by simulating a click. download() queues a NoHttp
 * request whose listener moves the panels forward or back and reports progress, caching the last
 * percentage through SPUtils so onStart can show it. onDestroy cancels any request and drops that
 * cached value.
 */
package com.jalredex.race.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalredex.base.BaseActivity;
import com.jalredex.chat.R;
import com.jalredex.chat.nohttp.CallServer;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.SPUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.utils.WifiUtils;
import com.jalredex.percent.PercentLinearLayout;
import com.jalredex.race.util.OpenFiles;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadRequest;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.NotFoundCacheError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.error.URLError;
import com.yolanda.nohttp.error.UnKnownHostError;

import java.io.File;
import java.io.IOException;
import java.net.ProtocolException;

public class RaceFileDownloadActivity extends BaseActivity {

    private static final String FILE_DOWNLOAD_NAME = "file_download_name";
    private static final String FILE_DOWNLOAD_URL = "file_download_url";
    /**
     * Resolved once when the class loads. Both the download target folder and the path opened by
     * the scan button are built from it.
     */
    public static final String FILE_DOWNLOAD_PATH = Environment.getExternalStorageDirectory()
            + File.separator
            + "IO定制游下载文件";
    /**
     * Key for the last reported percentage. It is written in onProgress, read in onStart and
     * removed in onDestroy.
     */
    private static final String CACHE_PROGRESS_KEY = "cache_progress_key";
    @BindView(R.id.iv_file_category)
    ImageView ivFileCategory;
    @BindView(R.id.tv_file_name)
    TextView tvFileName;
    @BindView(R.id.tv_file_download_size)
    TextView tvFileDownloadSize;//文件大小
    @BindView(R.id.ll_file_download)
    PercentLinearLayout llFileDownload;//文件下载初始界面
    @BindView(R.id.ll_file_download_progress)
    PercentLinearLayout llFileDownloadProgress;//文件下载中界面
    @BindView(R.id.ll_file_scan)
    PercentLinearLayout llFileScan;//文件下载完成界面
    @BindView(R.id.pb_file_download_progress)
    ProgressBar pbFileDownloadProgress;
    @BindView(R.id.tv_file_download_progress)
    TextView tvFileDownloadProgress;
    private String fileName;
    private String fileUrl;
    /**
     * The running or last request. It is null before the first download and after a cancel click,
     * which lets download() create a fresh one.
     */
    private DownloadRequest mDownloadRequest;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_race_file_download;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Either extra may be null when the caller did not set it; init and download treat empty
        // names and URLs as their own cases.
        fileName = intent.getStringExtra(FILE_DOWNLOAD_NAME);
        fileUrl = intent.getStringExtra(FILE_DOWNLOAD_URL);
    }

    @Override
    protected void init() {
        initFileCategory(fileName);
        //先检查文件是否存在
        if (OpenFiles.isFileExist(fileName)) {
            showLayout(2);
            // The size comes from the path OpenFiles resolves for the name, not from
            // FILE_DOWNLOAD_PATH.
            tvFileDownloadSize.setText(showLongFileSize(new File(OpenFiles.getNewFilePath(fileName)).length()));
            tvFileDownloadSize.setVisibility(View.VISIBLE);
        } else {
            tvFileDownloadSize.setVisibility(View.GONE);
            showLayout(0);
            //wifi下自动下载
            if (WifiUtils.isWifiConnect(mActivity)) {
                // Going through performClick routes into onClick, so the panel switch and
                // download() run the same way as for a user tap.
                findViewById(R.id.tv_file_download).performClick();
            }

        }
    }

    @OnClick({R.id.btn_back, R.id.tv_file_download, R.id.btn_file_download_cancel, R.id.tv_file_scan})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_file_download://下载
                showLayout(1);
                // The downloading panel is shown before download() checks its inputs; a bad URL or
                // name sends it straight back to the idle panel.
                download();
                break;
            case R.id.btn_file_download_cancel://取消下载
                if (mDownloadRequest != null) {
                    mDownloadRequest.cancel();
                    // Nulling the field makes the next download() build a new request instead of
                    // looking at the cancelled one.
                    mDownloadRequest = null;
                }
                showLayout(0);
                break;
            case R.id.tv_file_scan://打开文件
                // The file is opened only when its name resolves inside the download folder, so a
                // name such as "../x" does nothing.
                if (isInDownloadFolder(fileName)) {
                    scan(fileName, FILE_DOWNLOAD_PATH + File.separator + fileName);
                }
                break;
        }
    }

    private void scan(String fileName, String path) {
        OpenFiles.scan(mActivity, fileName, path);
    }

    private static boolean isInDownloadFolder(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        try {
            // Comparing canonical paths resolves ".." segments and links before the prefix test.
            // For the name "a/b.pdf" the target is base/a/b.pdf and passes, while "../b.pdf" lands
            // beside the folder and fails. The appended separator stops a sibling folder whose
            // name starts with the same text from passing, and it also rejects a name that
            // resolves to the folder itself.
            String base = new File(FILE_DOWNLOAD_PATH).getCanonicalPath();
            String target = new File(base, name).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Callers start the screen through this method so both extras are set under the private keys
     * that handleIntent reads.
     */
    public static void startActivity(Context ctx, String fileName, String fileDownloadUrl) {
        Intent intent = new Intent(ctx, RaceFileDownloadActivity.class);
        intent.putExtra(FILE_DOWNLOAD_NAME, fileName);
        intent.putExtra(FILE_DOWNLOAD_URL, fileDownloadUrl);
        ctx.startActivity(intent);
    }

    /**
     * download
     */

    private void download() {
        // Checks run in order: missing URL, name outside the folder, a request still in flight,
        // then a new request. An empty or null name skips the folder check.
        if (TextUtils.isEmpty(fileUrl)) {
            Utils.toast(RaceFileDownloadActivity.this, "文件地址不正确");
            showLayout(0);
        } else if (!TextUtils.isEmpty(fileName) && !isInDownloadFolder(fileName)) {
            Utils.toast(RaceFileDownloadActivity.this, "文件名不正确");
            showLayout(0);
        } else if (mDownloadRequest != null && mDownloadRequest.isStarted() && !mDownloadRequest.isFinished()) {
            // A second call while a request is running cancels it instead of starting another.
            mDownloadRequest.cancel();
        } else if (mDownloadRequest == null || mDownloadRequest.isFinished()) {
            // A new request is built only when none exists or the last one has finished.
            mDownloadRequest = NoHttp.createDownloadRequest(fileUrl, FILE_DOWNLOAD_PATH, fileName, true, true);
            // The 0 is the what value passed back to every callback; the listener never reads it.
            CallServer.getDownloadInstance().add(0, mDownloadRequest, mDownloadListener);
            showLayout(1);
        }
    }

    private DownloadListener mDownloadListener = new DownloadListener() {
        @Override
        public void onDownloadError(int what, Exception exception) {
            // Each branch only logs a category for the exception type. Every error ends in the
            // same toast and the idle panel.
            if (exception instanceof NetworkError) {
                LogUtils.d("虫洞网络--:", "NoHttp-请检查网络。 ");
            } else if (exception instanceof TimeoutError) {
                LogUtils.d("虫洞网络--:", "NoHttp-请求超时，网络不好或者服务器不稳定。。 ");
            } else if (exception instanceof UnKnownHostError) {
                LogUtils.d("虫洞网络--:", "NoHttp-未发现指定服务器。 ");
            } else if (exception instanceof URLError) {
                LogUtils.d("虫洞网络--:", "NoHttp-没有发现缓存。 ");
            } else if (exception instanceof NotFoundCacheError) {
                LogUtils.d("虫洞网络--:", "NoHttp-没有发现缓存。 ");
            } else if (exception instanceof ProtocolException) {
                LogUtils.d("虫洞网络--:", "NoHttp-系统不支持的请求方式。 ");
            } else {
                LogUtils.d("虫洞网络--:", "NoHttp-未知错误。 ");
            }
            Utils.toast(RaceFileDownloadActivity.this, "下载失败，请重试！");
            showLayout(0);
        }

        @Override
        public void onStart(int what, boolean isResume, long beforeLength, Headers headers, long allCount) {
            showLayout(1);
            // If the server gave no total length, this falls back to the cached percentage, or to
            // 0 when none was saved.
            int progress = (int) SPUtils.get(RaceFileDownloadActivity.this, CACHE_PROGRESS_KEY, 0);
            if (allCount != 0) {
                // Gives the share already on disk. With 5,242,880 of 20,971,520 bytes present,
                // progress is 25. The multiply runs in long arithmetic, so large files do not
                // overflow before the divide.
                progress = (int) (100 * beforeLength / allCount);
                pbFileDownloadProgress.setProgress(progress);
                tvFileDownloadSize.setText(showLongFileSize(allCount));
                tvFileDownloadSize.setVisibility(View.VISIBLE);
            }
            updateProgress(progress);
        }

        @Override
        public void onProgress(int what, int progress, long fileCount) {
            updateProgress(progress);
            pbFileDownloadProgress.setProgress(progress);
            // Cached so that a later onStart without a known total can still show the last
            // percentage.
            SPUtils.put(RaceFileDownloadActivity.this, CACHE_PROGRESS_KEY, progress);
        }

        @Override
        public void onFinish(int what, String filePath) {
            // The size is read from the finished file on disk, not from the total reported in
            // onStart.
            tvFileDownloadSize.setText(showLongFileSize(new File(filePath).length()));
            tvFileDownloadSize.setVisibility(View.VISIBLE);
            showLayout(2);
        }

        @Override
        public void onCancel(int what) {
            //回到下载初始界面
            showLayout(0);
        }

        /**
         * update progress text with the value.
         *
         * @param progress
         */
        private void updateProgress(int progress) {
            String sProgress = "下载中..." + progress + "%";
            tvFileDownloadProgress.setText(sProgress);
        }
    };

    private void initFileCategory(String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            // Suffixes are tested in the order shown, and the first group that matches sets the
            // icon. A name that matches none leaves the image view unchanged but still sets the
            // name label. An empty name changes neither view.
            if (fileName.endsWith("doc") || fileName.endsWith("docx") || fileName.endsWith("dot")
                    || fileName.endsWith("dotx") || fileName.endsWith("wps") || fileName.endsWith("wpt")) {
                ivFileCategory.setImageResource(R.drawable.file_word);
            } else if (fileName.endsWith("xls") || fileName.endsWith("xlsx") || fileName.endsWith("xlt")
                    || fileName.endsWith("xltx") || fileName.endsWith("et") || fileName.endsWith("ett")) {
                ivFileCategory.setImageResource(R.drawable.file_excel);
            } else if (fileName.endsWith("ppt") || fileName.endsWith("pptx") || fileName.endsWith("pot")
                    || fileName.endsWith("potx") || fileName.endsWith("pps") || fileName.endsWith("dps")
                    || fileName.endsWith("dpt")) {
                ivFileCategory.setImageResource(R.drawable.file_ppt);
            } else if (fileName.endsWith("pdf")) {
                ivFileCategory.setImageResource(R.drawable.file_pdf);
            } else if (fileName.endsWith("txt")) {
                ivFileCategory.setImageResource(R.drawable.file_txt);
            } else if (fileName.endsWith("zip") || fileName.endsWith(".7z") || fileName.endsWith("rar")) {
                ivFileCategory.setImageResource(R.drawable.file_zip);
            }
            tvFileName.setText(fileName);
        }
    }

    /**
     * 0 is idle, 1 is downloading and 2 is finished. After any of these, exactly one of the three
     * panels is visible; any other value changes nothing.
     */
    private void showLayout(int type) {
        switch (type) {
            case 0:
                llFileDownload.setVisibility(View.VISIBLE);
                llFileDownloadProgress.setVisibility(View.GONE);
                llFileScan.setVisibility(View.GONE);
                break;
            case 1:
                llFileDownload.setVisibility(View.GONE);
                llFileDownloadProgress.setVisibility(View.VISIBLE);
                llFileScan.setVisibility(View.GONE);
                break;
            case 2:
                llFileDownload.setVisibility(View.GONE);
                llFileDownloadProgress.setVisibility(View.GONE);
                llFileScan.setVisibility(View.VISIBLE);
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // Stops any running transfer when the screen closes. The cached progress is cleared so
        // that the next visit's onStart falls back to 0.
        if (mDownloadRequest != null) {
            mDownloadRequest.cancel();
        }
        SPUtils.remove(this, CACHE_PROGRESS_KEY);
        super.onDestroy();
    }

    /**
     * @param fileSize
     * @return 转换成KB MB GB
     */
    private String showLongFileSize(Long fileSize) {
        // Integer division truncates, so 1,572,864 bytes shows as 1MB and 1,023 bytes shows as
        // 1023B. The largest threshold, 1,073,741,824, still fits in an int.
        if (fileSize >= 1024 * 1024 * 1024) {//大于1GB,按1GB显示
            return fileSize / (1024 * 1024 * 1024) + "GB";
        }
        if (fileSize >= 1024 * 1024) {//大于1MB,按1MB显示
            return fileSize / (1024 * 1024) + "MB";
        }
        if (fileSize >= 1024) {//大于1kb,按1kb显示
            return fileSize / 1024 + "KB";
        } else if (fileSize < 1024) {//小于1kb,按B显示
            return fileSize + "B";
        }
        return "0KB";
    }
}
