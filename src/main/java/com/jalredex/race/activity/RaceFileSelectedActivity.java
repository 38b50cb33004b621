/*
 * Scans a download directory and external storage for office documents, PDFs, text files and
 * archives, and shows the results in a checkable list. Type 1 lists only the storage results,
 * allows one file, uploads it, and then registers the returned path as a group favorite. Any other
 * type shows two tabs, allows nine files, and for type 2 returns the checked items of the current
 * tab as JSON. Both scans run on the io scheduler and append to lists on the main thread.
 * isFinishSearch and isSearchingNow link a search key press to the end of the storage scan. isApp
 * picks which list taps, counts and sends use.
 */
package com.jalredex.race.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalredex.base.BaseActivity;
import com.jalredex.chat.R;
import com.jalredex.chat.R2;
import com.jalredex.chat.bean.RaceAppFavoritePost;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.percent.PercentRelativeLayout;
import com.jalredex.race.adapter.FileSelectedAdapter;
import com.jalredex.race.bean.EventBusCollect;
import com.jalredex.race.bean.FileInfoSelected;
import com.jalredex.race.widget.ToNetRace;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.yolanda.nohttp.OnUploadListener;
import com.yolanda.nohttp.rest.Response;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RaceFileSelectedActivity extends BaseActivity {

    @BindView(R2.id.tv_title)
    TextView tvTitle;

    @BindView(R2.id.tv_upload_file)
    TextView tvUploadFile;
    @BindView(R2.id.et_search_file)
    EditText etSearchFile;
    @BindView(R2.id.rv_file)
    RecyclerView rvFile;
    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R2.id.tv_choose_num)
    TextView tvChooseNum;
    /**
     * chooseNum holds the checked count outside type 1; init hides it in type 1.
     */
    @BindView(2131558967)
    PercentRelativeLayout chooseNum;
    /**
     * This is the view that onClick treats as the app tab. Hiding it in type 1 removes that tab.
     */
    @BindView(R2.id.prl_file_app)
    PercentRelativeLayout uploadType;
    @BindView(R2.id.tv_app_title)
    TextView tvAppTitle;
    @BindView(R2.id.iv_app_title)
    ImageView ivAppTitle;
    @BindView(R2.id.tv_android_title)
    TextView tvAndroidTitle;
    @BindView(R2.id.iv_android_title)
    ImageView ivAndroidTitle;


    // page size used when loading more search results
    private final static int LENGTH = 5;
    /**
     * The number of matches of the last search, from which calcTotalPage derives totalPage.
     */
    private int fileTotalNum = 0;
    /**
     * currentPage is the 1-based page that getLoadMoreData reads next. totalPage is the match
     * count divided by LENGTH, rounded up.
     */
    private int currentPage = 1;
    private int totalPage = 1;
    private FileSelectedAdapter fileSelectedAdapter;
    /**
     * Every file the storage scan found, unfiltered; getSearchData filters it by name into
     * filesTemp.
     */
    private List<FileInfoSelected> sources = new ArrayList<>();
    /**
     * Every file found under the download directory. It is shown and checked directly, without
     * search or paging.
     */
    private List<FileInfoSelected> appSources = new ArrayList<>();
    /**
     * The storage list the adapter shows. addAll copies references, so its items are the same
     * objects as in sources and a check mark survives a new search.
     */
    private List<FileInfoSelected> files = new ArrayList<>();
    private List<FileInfoSelected> filesTemp = new ArrayList<>();
    /**
     * Rebuilt on each send press from the checked items of one list. The upload reply pairs its
     * i-th path with the i-th entry here.
     */
    private List<FileInfoSelected> filePaths = new ArrayList<>();
    private List<FileInfoSelected> appFilePaths = new ArrayList<>();
    private List<String> fileSelectedPaths = new ArrayList<>();
    private List<String> appFileSelectedPaths = new ArrayList<>();
    private static final String TYPE = "file_type";
    /**
     * -1 when the extra is missing. Type 1 uploads and type 2 returns a result; any other value
     * leaves the send buttons with nothing to do after collecting paths.
     */
    private int type = -1;
    private boolean isApp = true;
    /**
     * Set once the storage scan completes; until then the search key only records the request in
     * isSearchingNow.
     */
    private boolean isFinishSearch = false;
    private boolean isSearchingNow = false;

    @Override
    protected void handleIntent(Intent intent) {
        // Read before init, whose branches depend on this value.
        type = intent.getIntExtra(TYPE, -1);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_race_file_selected;
    }

    @Override
    protected void init() {
        tvTitle.setText("选择文件");

        if (type == 1) {
            // Type 1 has no tabs and lists the storage search results, so taps and uploads use files.
            isApp = false;
            tvUploadFile.setVisibility(View.VISIBLE);
            uploadType.setVisibility(View.GONE);
            chooseNum.setVisibility(View.GONE);
            refreshLayout.setEnableLoadMore(true);
        } else {
            tvUploadFile.setVisibility(View.GONE);
            refreshLayout.setEnableLoadMore(false);
            uploadType.setVisibility(View.VISIBLE);
            chooseNum.setVisibility(View.VISIBLE);
        }
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(mOnLoadMoreListener);

        // Both scans start here. Their onNext and onCompleted run on the main thread, so
        // appSources and sources are only changed there.
        searchFile(true);
        searchFile(false);
        rvFile.setLayoutManager(new LinearLayoutManager(this));
        rvFile.setItemAnimator(new DefaultItemAnimator());
        // isApp starts true outside type 1, so the list first shows appSources there.
        fileSelectedAdapter = new FileSelectedAdapter(this, isApp ? appSources : files);
        rvFile.setAdapter(fileSelectedAdapter);
        fileSelectedAdapter.setOnItemClickListener(new FileSelectedAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                FileInfoSelected fileInfoSelected = null;
                int chooseNum = 0;
                if (isApp) {
                    fileInfoSelected = appSources.get(position);
                    if (fileInfoSelected == null) return;
                    // 50 MB is 52,428,800 bytes; a larger file is refused before any count is
                    // taken.
                    if (fileInfoSelected.fileSize > 1024 * 1024 * 50) {
                        Utils.toast(RaceFileSelectedActivity.this, "不能选择超过50M的文件");
                        return;
                    }
                    chooseNum = calcFileCheckedNum(isApp);
                } else {
                    fileInfoSelected = files.get(position);
                    if (fileInfoSelected == null) return;
                    if (fileInfoSelected.fileSize > 1024 * 1024 * 50) {
                        Utils.toast(RaceFileSelectedActivity.this, "不能选择超过50M的文件");
                        return;
                    }
                    chooseNum = calcFileCheckedNum(isApp);
                }
                int checkNum = 0;
                // The limit is 1 in type 1 and 9 otherwise. The test only blocks checking a new
                // item, so at the limit a tap on a checked item still unchecks it, for example 9
                // down to 8.
                if (type == 1) {
                    checkNum = 1;
                } else {
                    checkNum = 9;
                }
                if (chooseNum == checkNum && !fileInfoSelected.isChecked) {
                    Utils.toast(RaceFileSelectedActivity.this, "最多只能选择" + checkNum + "个");
                    return;
                }

                fileInfoSelected.isChecked = !fileInfoSelected.isChecked;
                if (fileSelectedAdapter != null) fileSelectedAdapter.notifyDataSetChanged();

                // Counts are taken again after the toggle, so both labels show the new total.
                tvUploadFile.setText((type == 1 ? "收藏" : "发送") + "(" + calcFileCheckedNum(isApp) + ")");
                tvChooseNum.setText("已选择（" + calcFileCheckedNum(isApp) + "）");
            }
        });

        etSearchFile.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The soft keyboard's search key comes without a KeyEvent, a hardware Enter with one
                // (IME_NULL). Returning false leaves other actions to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    if (isFinishSearch) {
                        getSearchData();
                    } else {
                        // search is still running; results are shown once it completes
                        isSearchingNow = true;
                        showLoadingDialog();
                    }
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Filters sources by a case-sensitive substring of the trimmed query, then replaces files with
     * the matches.
     */
    private void getSearchData() {
        String trim = etSearchFile.getText().toString().trim();
        if (TextUtils.isEmpty(trim)) {
            // A new list rather than sources itself, so the clear on a later non-empty query
            // empties only this copy and not the scan results.
            filesTemp = new ArrayList<>(sources);
        } else {
            filesTemp.clear();
            // The dialog opens and closes within this one main-thread call.
            showLoadingDialog();
            for (int i = 0; i < sources.size(); i++) {
                if (sources.get(i).fileName.contains(etSearchFile.getText().toString().trim())) {
                    filesTemp.add(sources.get(i));
                }
            }
            dismissLoadingDialog();
        }


        // files is replaced with every match at once, so each search sets the page counter past the
        // last page of filesTemp and load-more adds none of them again.
        files.clear();
        // Example: 12 matches with LENGTH 5 give totalPage 3 and currentPage 4, so the next
        // load-more ends with no more data.
        if (filesTemp != null && filesTemp.size() > 0) {
            fileTotalNum = filesTemp.size();
            files.addAll(filesTemp);
            refreshLayout.setVisibility(View.VISIBLE);
        } else {
            fileTotalNum = 0;
            Toast.makeText(RaceFileSelectedActivity.this, "没有符合要求的文件", Toast.LENGTH_SHORT).show();
        }
        calcTotalPage();
        currentPage = totalPage + 1;

        if (fileSelectedAdapter != null) {
            fileSelectedAdapter.setFiles(files);
            fileSelectedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * One handler for back, both send buttons and the two tabs.
     */
    @OnClick({R2.id.btn_back, R2.id.tv_upload_file, R2.id.tv_upload_file_bottom, R2.id.prl_file_app, R2.id.prl_file_android})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.tv_upload_file || id == R.id.tv_upload_file_bottom) {
            // Only the bottom button checks for an empty selection here; the top one relies on
            // upload, which shows its own message on an empty list.
            if (id == R.id.tv_upload_file_bottom && calcFileCheckedNum(isApp) == 0) {
                Utils.toast(RaceFileSelectedActivity.this, "请选择要发送的文件");
                return;
            }
            // The path lists are cleared and refilled here from the checked files, so a press after
            // a failed upload sends each file once.
            if (isApp) {
                appFilePaths.clear();
                appFileSelectedPaths.clear();
                for (FileInfoSelected fileInfo : appSources) {
                    if (fileInfo.isChecked) {
                        appFilePaths.add(fileInfo);
                        appFileSelectedPaths.add(fileInfo.filePath);
                    }
                }
            } else {
                filePaths.clear();
                fileSelectedPaths.clear();
                for (FileInfoSelected fileInfo : files) {
                    if (fileInfo.isChecked) {
                        filePaths.add(fileInfo);
                        fileSelectedPaths.add(fileInfo.filePath);
                    }
                }
            }
            // For type 2 the checked items of the current tab go back to the caller as JSON under
            // "json" with RESULT_OK. Type 1 uploads only the storage paths.
            if (type == 2) {
                Intent intent = getIntent();
                intent.putExtra("json", GsonUtils.toJson(isApp ? appFilePaths : filePaths));
                setResult(RESULT_OK, intent);
                finish();
            } else if (type == 1) {
                upload(fileSelectedPaths);
            }
        } else if (id == R.id.prl_file_app) {
            // Taps, counts and sends now use appSources. Search is hidden because filtering only
            // covers the storage list. The app marker shown below is also what a late app scan
            // checks before switching the adapter.
            isApp = true;
            if (appSources.size() == 0) {
                refreshLayout.setVisibility(View.GONE);
            } else {
                refreshLayout.setVisibility(View.VISIBLE);
                fileSelectedAdapter.setFiles(files);
                fileSelectedAdapter.notifyDataSetChanged();
            }

            tvChooseNum.setText("已选择（" + calcFileCheckedNum(true) + "）");
            fileSelectedAdapter.setFiles(appSources);
            fileSelectedAdapter.notifyDataSetChanged();
            etSearchFile.setVisibility(View.GONE);

            tvAppTitle.setTextColor(Color.parseColor("#333333"));
            ivAppTitle.setVisibility(View.VISIBLE);
            tvAndroidTitle.setTextColor(Color.parseColor("#999999"));
            ivAndroidTitle.setVisibility(View.GONE);
        } else if (id == R.id.prl_file_android) {
            // Taps, counts and sends now use files, and the search field is shown again.
            isApp = false;
            tvChooseNum.setText("已选择（" + calcFileCheckedNum(false) + "）");
            if (files.size() == 0) {
                refreshLayout.setVisibility(View.GONE);
            } else {
                refreshLayout.setVisibility(View.VISIBLE);
                fileSelectedAdapter.setFiles(files);
                fileSelectedAdapter.notifyDataSetChanged();
            }

            etSearchFile.setVisibility(View.VISIBLE);
            tvAppTitle.setTextColor(Color.parseColor("#999999"));
            ivAppTitle.setVisibility(View.GONE);
            tvAndroidTitle.setTextColor(Color.parseColor("#333333"));
            ivAndroidTitle.setVisibility(View.VISIBLE);
        }

    }


    /**
     * The parameter shadows the field: true scans the download directory into appSources, false
     * scans external storage into sources.
     */
    private void searchFile(final boolean isApp) {
        List<File> roots = new ArrayList<>();

        if (isApp) {
            // The download directory is the path constant of RaceFileDownloadActivity.
            roots.add(new File(RaceFileDownloadActivity.FILE_DOWNLOAD_PATH));
        } else {
            roots.add(new File(Environment.getExternalStorageDirectory().toString()));
        }

        // Each root expands through listFiles into a flat stream of matching files.
        Observable.from(roots)
                .flatMap(new Func1<File, Observable<File>>() {
                    @Override
                    public Observable<File> call(File file) {
                        return listFiles(file);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<File>() {

                    @Override
                    public void onCompleted() {
                        // In type 1 both scans reach this branch, and each completion reruns the
                        // search over the storage results. The storage scan also lets later searches run
                        // and closes the dialog of a search pressed before it ended.
                        if (type == 1) {
                            if (!isApp) isFinishSearch = true;
                            if (sources.size() > 0) {
                                getSearchData();
                            } else {
                                Toast.makeText(RaceFileSelectedActivity.this, "没有读取到文件!", Toast.LENGTH_LONG).show();
                            }
                            if (!isApp) dismissLoadingDialog();
                        } else {
                            // Outside type 1 the app scan only refreshes the list, or reports that
                            // nothing was found.
                            if (isApp) {
                                if (appSources.size() > 0) {
                                    if (fileSelectedAdapter != null) {
                                        // The adapter is switched only while the app tab's marker is
                                        // visible, so a late scan does not override the other tab.
                                        if (ivAppTitle.getVisibility() == View.VISIBLE) {
                                            fileSelectedAdapter.setFiles(appSources);
                                            fileSelectedAdapter.notifyDataSetChanged();
                                        }
                                    }
                                } else {
                                    Toast.makeText(RaceFileSelectedActivity.this, "没有读取到文件!", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // The storage scan allows later searches. It runs the search only
                                // if one was pressed meanwhile, and closes the dialog that press
                                // opened.
                                isFinishSearch = true;
                                if (sources.size() > 0) {
                                    if (isSearchingNow) {
                                        getSearchData();
                                    }
                                } else {
                                    Toast.makeText(RaceFileSelectedActivity.this, "没有读取到文件!", Toast.LENGTH_LONG).show();
                                }
                                dismissLoadingDialog();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(File file) {
                        // Each emitted file becomes an unchecked entry at the end of the list for
                        // its scan.
                        FileInfoSelected fileInfo = getFileInfoFromFile(file);
                        if (isApp) {
                            appSources.add(fileInfo);
                        } else {
                            sources.add(fileInfo);
                        }

                    }
                });
    }

    /**
     * Walks the tree depth-first. A directory becomes the merged streams of its children, and a
     * plain file is emitted only if it passes the filter. Example: root/a/b.pdf is emitted and
     * root/c.jpg is dropped.
     */
    private Observable<File> listFiles(final File root) {
        File[] children = root.isDirectory() ? root.listFiles() : null;
        // unreadable directories have no listable children
        if (root.isDirectory() && children == null) {
            return Observable.empty();
        }

        return root.isDirectory() ?
                Observable.from(children).flatMap(new Func1<File, Observable<File>>() {
                    @Override
                    public Observable<File> call(File file) {
                        return listFiles(file);
                    }
                })
                :
                Observable.just(root).filter(new Func1<File, Boolean>() {
                    @Override
                    public Boolean call(File file) {
                        // The filter reads the captured root, which is the same File that just
                        // emits. The absolute path is lowercased before the suffix test, so
                        // /sdcard/A.PDF is kept.
                        return root.exists() && root.canRead()
                                && checkSuffix(root.getAbsolutePath(), new String[]{"doc", "docx", "dot", "dotx",
                                "wps", "wpt", "xls", "xlsx", "xlt", "xltx", "et", "ett",
                                "ppt", "pptx", "pot", "potx", "pps", "dps", "dpt", "pdf",
                                "txt", "zip", "7z", "rar"});
                    }
                });
    }

    private boolean checkFileName(String absolutePath, String fileName) {
        return absolutePath.contains(fileName);
    }

    /**
     * Returns false for a null name or no match, and stops at the first suffix that matches.
     */
    private boolean checkSuffix(String fileName, String[] fileSuffix) {
        boolean flag = false;
        for (String suffix : fileSuffix) {
            if (fileName != null && fileName.toLowerCase().endsWith(suffix)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    private FileInfoSelected getFileInfoFromFile(File file) {
        FileInfoSelected fileInfo = new FileInfoSelected();
        fileInfo.fileName = file.getName();
        fileInfo.filePath = file.getPath();
        fileInfo.fileSize = file.length();
        fileInfo.isDirectory = file.isDirectory();
        fileInfo.lastModified = file.lastModified();
        fileInfo.time = getFileLastModifiedTime(file);
        fileInfo.isChecked = false;
        // i > 0 leaves the suffix unset for a name without a dot and for a leading-dot name such
        // as .nomedia. For report.final.pdf the suffix is pdf.
        int i = file.getName().lastIndexOf(".");
        if (i > 0) {
            fileInfo.suffix = file.getName().substring(i + 1);
        }
        return fileInfo;
    }


    /**
     * Formats the modification time in the default time zone as year-month-day hour:minute:second,
     * with a new formatter on each call.
     */
    private String getFileLastModifiedTime(File f) {
        Calendar cal = Calendar.getInstance();
        long time = f.lastModified();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        cal.setTimeInMillis(time);
        return formatter.format(cal.getTime());
    }

    /**
     * Counts checked items in appSources, or in files (the current storage view) rather than in
     * all of sources.
     */
    private int calcFileCheckedNum(boolean countAppSources) {
        int total = 0;
        if (countAppSources) {
            for (FileInfoSelected info : appSources) {
                if (info.isChecked) total++;
            }
        } else {
            for (FileInfoSelected info : files) {
                if (info.isChecked) total++;
            }
        }
        return total;
    }

    /**
     * Appends the next LENGTH items of filesTemp while pages remain. Otherwise it ends loading
     * with no more data.
     */
    private OnLoadMoreListener mOnLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout layout) {
            if (currentPage <= totalPage) {
                List<FileInfoSelected> fileInfoSelectedList = getLoadMoreData();
                files.addAll(fileInfoSelectedList);
                if (fileSelectedAdapter != null) fileSelectedAdapter.notifyDataSetChanged();
                currentPage++;
                layout.finishLoadMore( );

            } else {
                layout.finishLoadMoreWithNoMoreData();
            }


        }
    };

    /**
     * Example: with currentPage 2 and 7 matches, indexes 5 and 6 are taken and index 7 ends the
     * loop.
     */
    public List<FileInfoSelected> getLoadMoreData() {
        List<FileInfoSelected> temp = new ArrayList<>();
        for (int i = 0; i < LENGTH; i++) {
            int index = (currentPage - 1) * LENGTH + i;
            if (index >= filesTemp.size()) break;
            temp.add(filesTemp.get(index));
        }
        return temp;
    }

    /**
     * Rounds the page count up: 12 items give 3 pages and 0 items give 0.
     */
    private void calcTotalPage() {
        if (fileTotalNum % LENGTH == 0) {
            totalPage = fileTotalNum / LENGTH;
        } else {
            totalPage = fileTotalNum / LENGTH + 1;
        }
    }

    /**
     * Integer division truncates, so 2,047 bytes give 1KB and 1,600,000 bytes give 1MB. The result
     * is sent as objectId in the favorite post.
     */
    private String showLongFileSize(Long size) {
        if (size >= 1024 * 1024 * 1024) {
            return ((size / (1024 * 1024)) + "GB");
        } else if (size >= 1024 * 1024) {
            return ((size / (1024 * 1024)) + "MB");
        } else if (size >= 1024) {
            return ((size / 1024) + "KB");
        } else if (size < 1024) {
            return (size + "B");
        } else
            return "0KB";
    }

    public static void startActivity(Context context, int type) {
        Intent intent = new Intent(context, RaceFileSelectedActivity.class);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }

    /**
     * Only this launcher lets the type 2 result reach the caller's onActivityResult, under the
     * request code given here.
     */
    public static void startActivityForResult(Activity context, int type) {
        Intent intent = new Intent(context, RaceFileSelectedActivity.class);
        intent.putExtra(TYPE, type);
        context.startActivityForResult(intent, 10211);
    }

    /**
     * On an empty list it shows a message and returns. Otherwise it shows the dialog that
     * mHttpListener closes, logs the paths, and passes 1 with both listeners to the uploader.
     */
    private void upload(List<String> filePaths) {
        if (filePaths == null || filePaths.size() == 0) {
            Utils.toast(RaceFileSelectedActivity.this, "请选择要上传的文件");
            return;
        }
        showLoadingDialog();
        LogUtils.e("uplaod json", GsonUtils.toJson(filePaths));
        ToNetRace.getInstance().uploadFiles(this, 1, filePaths, mHttpListener, mOnUploadListener);
    }

    private OnUploadListener mOnUploadListener = new OnUploadListener() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onCancel(int what) {

        }

        @Override
        public void onProgress(int what, int progress) {

        }

        @Override
        public void onFinish(int what) {

        }

        @Override
        public void onError(int what, Exception exception) {

        }
    };

    /**
     * Each callback closes the loading dialog first. The what value selects between a favorite
     * reply and an upload reply.
     */
    private HttpListener<String> mHttpListener = new HttpListener<String>() {

        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            dismissLoadingDialog();
            switch (what) {
                case 0:
                    try {
                        String result = response.get();
                        org.json.JSONObject object = new org.json.JSONObject(result);
                        String retcode = object.optString("retcode");
                        // optString returns the string form of the field, so a numeric 0 also
                        // matches "0".
                        if ("0".equals(retcode)) {
                            Utils.toast(RaceFileSelectedActivity.this, "收藏成功");
                            EventBusCollect eventBusCollect = new EventBusCollect();
                            eventBusCollect.isCollectSuccess = true;
                            // Subscribers receive the success flag through EventBus before this
                            // screen finishes.
                            EventBus.getDefault().post(eventBusCollect);
                            finish();
                        } else {
                            String msg = object.optString("retmsg");
                            if (!TextUtils.isEmpty(msg)) {
                                Utils.toast(RaceFileSelectedActivity.this, msg);
                            } else {
                                Utils.toast(RaceFileSelectedActivity.this, "收藏失败!");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    String data = response.get();
                    LogUtils.e("data： ", data);
                    try {
                        JSONObject object = new JSONObject(data);
                        String retcode = object.optString("retcode");
                        if ("0".equals(retcode)) {
                            // Only the path strings are cleared. filePaths and appFilePaths stay,
                            // because the loop below pairs the i-th returned path with the i-th
                            // checked file's name and size.
                            fileSelectedPaths.clear();
                            appFileSelectedPaths.clear();
                            JSONObject dataJsonObject = object.optJSONObject("data");
                            if (dataJsonObject != null) {
                                JSONArray jsonArray = dataJsonObject.optJSONArray("fileList");
                                int length = jsonArray.length();
                                for (int i = 0; i < length; i++) {
                                    if (isApp) {
                                        // One favorite request per returned path. Any exception in
                                        // parsing or pairing is printed and ignored, and the
                                        // screen stays open.
                                        collect(jsonArray.optString(i), appFilePaths.get(i).fileName, showLongFileSize(appFilePaths.get(i).fileSize));
                                    } else {
                                        collect(jsonArray.optString(i), filePaths.get(i).fileName, showLongFileSize(filePaths.get(i).fileSize));
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception e, int responseCode, long networkMills) {
            dismissLoadingDialog();
            switch (what) {
                case 0:
                    Utils.toast(RaceFileSelectedActivity.this, "收藏失败");
                    break;
                case 1:
                    Utils.toast(RaceFileSelectedActivity.this, "上传失败");
                    break;
            }
        }
    };

    /**
     * Builds a FILE favorite whose content is the uploaded path and whose title is the local name.
     * The size text goes in objectId, the group id comes from RaceFavoriteHome, and the sender id
     * comes from Utils.
     */
    private void collect(String filePath, String fileName, String fileSize) {
        RaceAppFavoritePost post = new RaceAppFavoritePost();
        post.collectType = "FILE";
        post.content = filePath;
        post.groupInfoId = RaceFavoriteHome.mGroupInfoId + "";
        post.objectId = fileSize;
        post.senderId = Utils.getChatActivityId(this);
        post.title = fileName;
        ToNetRace.getInstance().applyGroupFavorite(this, GsonUtils.toJson(post), mHttpListener);
    }
}
