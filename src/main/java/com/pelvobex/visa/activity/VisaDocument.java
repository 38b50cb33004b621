/*
 * Screen that lists the visa documents of one order, grouped by customer, and lets the user
 * download each file to external storage or open a copy already on disk. onCreate binds views,
 * then reads the order id from the intent and fetches the document list; setList parses the JSON
 * reply and addCustomer turns each customer into an inflated block of file rows. A row's button
 * text, either 下载 (download) or 查看详情 (view details), is the state that decides whether a tap
 * starts a permission-checked download or opens the local file. Started downloads are tracked in
 * downloadRequests so the back key and back button can ask before cancelling them.
 */
package com.pelvobex.visa.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.keyun.R;
import com.pelvobex.visa.bean.VisaDocumentInfo;
import com.pelvobex.visa.http.VisaHttp;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.DialogGlobal;
import com.jalredex.chat.widget.DialogSure;
import com.jalredex.chat.widget.gesture.ZoomImageActivity;
import com.jalredex.chat.widget.pdfview.PdfActivity;
import com.jalredex.percent.PercentLinearLayout;
import com.jalredex.percent.PercentRelativeLayout;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadRequest;
import com.yolanda.nohttp.rest.Response;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class VisaDocument extends Activity {

    //父容器
    @BindView(R.id.visa_document_item_layout)
    PercentLinearLayout mItemLayout;

    @BindView(R.id.visa_document_name)
    TextView mName;

    private LoadingDialogRios mLoading;

    /**
     * Only written in download; hasPendingDownload and the cancel dialog read the list below, not
     * this field.
     */
    private DownloadRequest downloadRequest;

    /**
     * Grows by one per started download and is never cleared, so finished requests stay in it and
     * are skipped by the isFinished check.
     */
    private ArrayList<DownloadRequest> downloadRequests = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visa_act_document);
        ButterKnife.bind(this);

        initView();
        initIntent();
    }

    private void initIntent() {
        String id = getIntent().getStringExtra("orderId");
        // Without an "orderId" extra, or with an empty one, no request is sent and the list stays
        // empty.
        if(!TextUtils.isEmpty(id)){
            VisaHttp http = new VisaHttp();
            // The listener receives the raw reply string; onSucceed logs it and builds the rows
            // from it.
            http.getVisaDocument(this, id, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    String content = response.get();
                    LogUtils.d("getVisaDocument:" + content);
                    setList(content);
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

                }
            });
        }
    }

    private void setList(String content) {
        // A null parse result, a missing data object or a null visaFileList all leave the screen
        // unchanged; otherwise entries are added in list order, one block per customer.
        VisaDocumentInfo value = GsonUtils.fromJson(content, VisaDocumentInfo.class);
        if(value != null && value.data != null){
            ArrayList<VisaDocumentInfo.List> customers = value.data.visaFileList;
            if (customers != null) {
                for (int i = 0; i < customers.size(); i++) {
                    VisaDocumentInfo.List customer = customers.get(i);
                    addCustomer(customer);
                }
            }
        }
    }

    /**
     * Builds one customer block, an optional name header over a vertical list of file rows, each
     * row holding a label, a separator, a hidden progress view and the download/view button, and
     * appends the block to mItemLayout.
     */
    private void addCustomer(final VisaDocumentInfo.List info) {
        PercentRelativeLayout parentView = (PercentRelativeLayout) View.inflate(this, R.layout.visa_document_item, null);
        TextView mTextName = (TextView) parentView.findViewById(R.id.visa_document_item_name);
        LinearLayout coutLayout = (LinearLayout) parentView.findViewById(R.id.visa_document_item_layout);
        // An empty customer name hides the header, and the same flag is reused below to center
        // each row label vertically.
        boolean isNull = TextUtils.isEmpty(info.cutomerName);
        if(isNull){
            mTextName.setVisibility(View.GONE);
        }else{
            mTextName.setText("" + info.cutomerName);
        }
        if(info.fileList != null && info.fileList.size() > 0){
            // Each row is 15% of the screen width tall; on a 1080 px wide screen that is 162 px
            // after the int cast.
            double hight = Utils.getScreenWidth(this) * 0.15;
            // One LayoutParams object is shared by every row of this customer.
            final PercentRelativeLayout.LayoutParams params = new PercentRelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)hight);
            for (int i = 0; i < info.fileList.size(); i++) {
                VisaDocumentInfo.FileList file = info.fileList.get(i);
                View view = View.inflate(this, R.layout.visa_document_item2, null);
                view.setLayoutParams(params);
                final TextView downlaod = (TextView) view.findViewById(R.id.visa_document_item2_download);
                // The starting text depends on whether the target file already exists on disk, so
                // files from an earlier visit show 查看详情 at once.
                downlaod.setText(exist(file) ? "查看详情" :"下载");
                TextView mTvLable = (TextView) view.findViewById(R.id.visa_document_item2_label);
                final View line = view.findViewById(R.id.visa_document_item2_line);
                // The separator is hidden on the first row, so lines appear only between rows.
                line.setVisibility(i == 0 ? View.GONE : View.VISIBLE);

                final View progress = view.findViewById(R.id.visa_document_item2_progress);
                progress.setVisibility(View.GONE);
                // Rows are labeled by position, not by file name: the third file reads 资料3.
                mTvLable.setText("资料" + (i + 1));
                if(isNull){
                    mTvLable.setGravity(Gravity.CENTER_VERTICAL);
                }
                final VisaDocumentInfo.FileList tmp = file;
                downlaod.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 下载 means the file is not on disk yet, so the tap goes through the
                        // permission check before downloading; any other text means a local copy
                        // is expected.
                        if(TextUtils.equals(downlaod.getText().toString(), "下载")){
                            VisaDocumentPermissionsDispatcher.downloadWithCheck(VisaDocument.this, tmp, downlaod, progress);
                        }else{
                            // The path is built the same way as in exist and download, so all
                            // three agree on where the file lives.
                            final String filePath = getFolder() + "/" + getFileName(tmp);
                            final File file = new File(filePath);
                            if(file.exists()){
                                Utils.dailog(VisaDocument.this, "提示", "文件保存路径:" + filePath, new DialogSure.CallBack() {
                                    @Override
                                    public void success() {
                                        // Only names ending in .jpg or .pdf are opened; any other
                                        // extension, or a PDF on API levels below 21, closes the
                                        // dialog with no further action.
                                        if(filePath != null && filePath.endsWith(".jpg")){
                                            openJpg(file);
                                        }else if(filePath != null && filePath.endsWith(".pdf")){
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                openPdf(filePath);
                                            }
                                        }
                                    }
                                });

                            }else{
                                // The file disappeared after the row was built, so the row falls
                                // back to the download state and the next tap downloads it again.
                                Utils.dailog(VisaDocument.this, "文件不存在");
                                downlaod.setText("下载");
                            }
                        }
                    }
                });
                coutLayout.addView(view);
            }
        }
        // The block is added even when the customer has no files, in which case it shows only the
        // name header.
        mItemLayout.addView(parentView);
    }

    /**
     * Opens the image viewer with a one-element list holding the absolute path and start position
     * 0.
     */
    private void openJpg(File file) {
        ArrayList<String> images = new ArrayList<>();
        images.add(file.getAbsolutePath());
        Intent intent = new Intent(this, ZoomImageActivity.class);
        intent.putStringArrayListExtra("ImageList", images);
        intent.putExtra("position", 0);
        startActivity(intent);
    }

    private void openPdf(String filePath) {
        Intent intent = new Intent(this, PdfActivity.class);
        intent.putExtra("path", filePath);
        startActivity(intent);

    }

    /**
     * A null entry counts as not downloaded.
     */
    private boolean exist(VisaDocumentInfo.FileList file) {
        if(file == null)return false;
        String filePath = getFolder() + "/" + getFileName(file);
        File dest = new File(filePath);
        return dest.exists();
    }

    /**
     * Every download is stored in this one folder under external storage; exist, download and the
     * view action all read it.
     */
    public String getFolder() {
        return Environment.getExternalStorageDirectory() + "/IO定制游下载文件";
    }

    /**
     * Prefixing visaFileId keeps files with the same name apart, and slashes and backslashes
     * become underscores so the name cannot add path levels: id 7 with fileName "a/b.pdf" gives
     * 7_visa_a_b.pdf. A null fileName is appended as the text null.
     */
    public String getFileName(VisaDocumentInfo.FileList file) {
        StringBuffer fileName = new StringBuffer();
        fileName.append(file.visaFileId + "_visa_");
        fileName.append(file.fileName);
        return fileName.toString().replace('/', '_').replace('\\', '_');
    }

    /**
     * Reached only through the dispatcher. The button stays hidden and the spinner stays shown
     * until onFinish or onDownloadError. Each call replaces downloadRequest and also keeps it in
     * downloadRequests, so back-key cancelling covers every download.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void download(VisaDocumentInfo.FileList file, final TextView downlaod, final View progress) {
        downlaod.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        VisaHttp http = new VisaHttp();
        // The folder and name passed here are the ones exist checks, which lets the row show 查看详情
        // on later visits.
        downloadRequest = http.downloadFile(this, file.fileUrl, getFolder(), getFileName(file), new DownloadListener() {
            @Override
            public void onDownloadError(int what, Exception exception) {
                downlaod.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
                Utils.dailog(VisaDocument.this, "下载失败,请稍后再试!");
            }

            @Override
            public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {

            }

            @Override
            public void onProgress(int what, int progress1, long fileCount) {

            }

            @Override
            public void onFinish(int what, String filePath) {
                downlaod.setVisibility(View.VISIBLE);
                downlaod.setText("查看详情");
                progress.setVisibility(View.GONE);
                Utils.dailog(VisaDocument.this, "下载完成,文件保存路径:" + filePath);
            }

            @Override
            public void onCancel(int what) {
            }
        });
        downloadRequests.add(downloadRequest);
    }

    /**
     * True while any tracked request is unfinished; an empty list, null entries or only finished
     * requests give false.
     */
    private boolean hasPendingDownload() {
        for (DownloadRequest request : downloadRequests) {
            if (request != null && !request.isFinished()) return true;
        }
        return false;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back key press is consumed and routed through the same check as the on-screen back
        // button, so leaving with downloads running always goes through the prompt.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            openCancelDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void openCancelDialog(){
        // Asks for confirmation while any download is queued or unfinished. In every
        // other case the screen closes at once.
        if(hasPendingDownload()){
            Utils.dialogGlobal(this, "提示", "确定取消下载?", new DialogGlobal.CallBack() {
                @Override
                public void confirm(DialogGlobal dialog) {
                    // Cancels every tracked request, finished ones included, before the screen
                    // closes.
                    for (DownloadRequest request : downloadRequests) {
                        if (request != null) request.cancel();
                    }
                    dialog.dismiss();
                    finish();
                }
            });
        }else{
            finish();
        }
    }

    private void initView() {
        mLoading = new LoadingDialogRios(this);
    }

    @OnClick(R.id.visa_document_back)
    public void onViewClicked() {
        openCancelDialog();
    }

    /**
     * The rationale step shows nothing and continues the system request right away.
     */
    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showRationaleForImage(PermissionRequest request) {
        request.proceed();
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onStorageDenied() {
        Toast.makeText(this, "拒绝后不能保存文件", Toast.LENGTH_SHORT).show();
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onStorageNeverAskAgain() {
        Toast.makeText(this, "请先打开权限", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the dispatcher can call download when permission is granted, or
        // the denied and never-ask handlers above when it is refused.
        VisaDocumentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnClick(R.id.visa_document_service)
    public void onClickedPhone() {
        telephone("4000000000");

    }

    public void telephone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // The dial intent opens the dialer with the number filled in and does not place the call;
        // FLAG_ACTIVITY_NEW_TASK starts it as a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
