/*
 * Lets the user file an appeal with a phone number, a reason and up to five optional images, then
 * returns a refresh flag to the caller on success. Submitting checks both fields, shows a progress
 * dialog and, when images are picked, uploads them first as request 0. The shared listener then
 * passes the returned file list to commitToNet, which posts the appeal as request 1 on the same
 * listener. Without images, commitToNet is called directly with null. The appeal also carries the
 * contract number, mutual id and promise id read from the launching intent.
 */
package com.pelvobex.huzhu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.huzhu.R;
import com.pelvobex.huzhu.adapter.ImageAdapter;
import com.pelvobex.huzhu.bean.AppealVoInfo;
import com.pelvobex.huzhu.bean.UploadInfo;
import com.pelvobex.huzhu.http.ToNetHuZhu;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.nohttp.NoHttpUpLoadFile;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.DialogCamera;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShenShuActivity extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private EditText mPhone, mReason;
    /**
     * Local image paths picked for the appeal, shared with the grid adapter; the picker callback
     * keeps at most five entries, and any entry at all makes submission upload images first.
     */
    private ArrayList<String> mImageList;
    private ImageAdapter mAdapter;
    /**
     * Kept as a field so onActivityResult can forward camera or gallery results to the dialog that
     * started them.
     */
    private DialogCamera mDialogCamera;
    private LoadingDialogRios mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shenshu);
        initView();
    }

    private void initView() {

        ImageView mBack = (ImageView) findViewById(R.id.huzhu_shenshu_back);
        TextView mFinish = (TextView) findViewById(R.id.huzhu_shenshu_finish);
        mPhone = (EditText) findViewById(R.id.huzhu_shenshu_phone);
        mReason = (EditText) findViewById(R.id.huzhu_shenshu_mark);
        GridView mGridView = (GridView) findViewById(R.id.huzhu_shenshu_gridview);

        mImageList = new ArrayList<>();
        mAdapter = new ImageAdapter(this, mImageList);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);
        mFinish.setOnClickListener(this);
        mBack.setOnClickListener(this);

        mProgressDialog = new LoadingDialogRios(this);
        mProgressDialog.setTitle("提交中...");

        // The phone field is prefilled from the "phone" extra but stays editable, and the value
        // actually sent is re-read from the field.
        mPhone.setText(getIntent().getStringExtra("phone"));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.huzhu_shenshu_finish) {//提交
            uploadToNet();
        } else if (id == R.id.huzhu_shenshu_back) {
            finish();
        }
    }

    private void uploadToNet() {
        String phone = mPhone.getText().toString();
        String reason = mReason.getText().toString();
        // Phone is checked before reason, so with both empty only the phone message appears; no
        // request starts and no dialog shows until both are non-empty.
        if (TextUtils.isEmpty(phone)) {
            Utils.toast(this, "电话不能为空!");
            return;
        }
        if (TextUtils.isEmpty(reason)) {
            Utils.toast(this, "原因不能为空!");
            return;
        }
        // The dialog stays up across both requests when images exist; the listener dismisses it
        // once the appeal post answers or either request fails.
        mProgressDialog.show();
        if (mImageList.size() > 0) {
            NoHttpUpLoadFile.getInstance().uploadFileHuZhu(this, 0, mImageList, mHttpListener);
        } else {
            commitToNet(null);
        }
    }

    /**
     * Serves both requests; what == 0 is the image upload and what == 1 is the appeal post,
     * matching the ids passed in uploadToNet and commitToNet.
     */
    private HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            LogUtils.d("-----------------", "uploadFileHuZhu: " + response.get());
            if (what == 0) {
                UploadInfo.Data data = GsonUtils.fromJson(response.get(), UploadInfo.Data.class);
                // A body that does not parse, or has no fileList, ends the flow here and the
                // appeal itself is never posted.
                if (data != null && data.fileList != null) {
                    commitToNet(data.fileList);
                } else {
                    Utils.toast(ShenShuActivity.this, "提交失败");
                    mProgressDialog.dismiss();
                }
            } else if (what == 1) {
                LogUtils.d("-----------------", "uploadFileHuZhu:postShenShu-onSucceed " + response.get());
                mProgressDialog.dismiss();
                // An empty (after trim) body means the appeal was accepted.
                String msg = response.get().trim();
                if (TextUtils.isEmpty(msg)) {
                    Utils.toast(ShenShuActivity.this, "申诉成功");
                    Intent mIn = new Intent();
                    // The caller receives RESULT_OK with refreshRecId = 1.
                    mIn.putExtra("refreshRecId", 1);
                    setResult(RESULT_OK, mIn);
                    ShenShuActivity.this.finish();
                } else {
                    // A non-empty body is parsed as JSON; the failure toast appears only when
                    // retcode is "1".
                    if (new JSONObject(response.get()).optString("retcode").equals("1"))
                        Utils.toast(ShenShuActivity.this, "提交失败");
                }
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            LogUtils.d("-----------------", "onFailed: " + exception.getMessage());
            Utils.toast(ShenShuActivity.this, "提交失败");
            mProgressDialog.dismiss();
        }
    };

    /**
     * Builds the appeal from the intent extras and current fields; mutualId and promiseId fall
     * back to 0 when the extras are absent.
     */
    private void commitToNet(ArrayList<String> listPicUrl) {
        Intent intent = getIntent();
        AppealVoInfo appealVoInfo = new AppealVoInfo();
        appealVoInfo.contractNumber = intent.getStringExtra("number");
        appealVoInfo.mutualId = intent.getIntExtra("mutualId", 0);
        appealVoInfo.promiseId = intent.getIntExtra("promiseId", 0);
        appealVoInfo.reason = mReason.getText().toString();
        appealVoInfo.mobile = mPhone.getText().toString();
        // Without images picUrl is sent as an empty string rather than omitted.
        if (listPicUrl == null) {
            appealVoInfo.picUrl = "";
        } else {
            StringBuilder sb = new StringBuilder();
            // Joins the uploaded URLs with commas and no trailing separator, e.g. ["a", "b"] gives
            // "a,b".
            for (int i = 0; i < listPicUrl.size(); i++) {
                if (i != 0) {
                    sb.append(",");
                }
                sb.append(listPicUrl.get(i));
            }
            appealVoInfo.picUrl = sb.toString();
        }
        LogUtils.d("appealVoInfo:", appealVoInfo);
        ToNetHuZhu.getInstance().postShenShu(this, 1, appealVoInfo, mHttpListener);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the position one past the last image acts as the add cell; taps on existing images
        // do nothing.
        if (position == mImageList.size()) {//添加
            mDialogCamera = new DialogCamera();
            Bundle mBundle = new Bundle();
            // Asks the picker for at most five images per pick.
            mBundle.putInt("count", 5);
            mDialogCamera.setArguments(mBundle);
            mDialogCamera.setCallBack(new DialogCamera.CallBack() {
                @Override
                public void callback(ArrayList<String> imagePathList) {
                    mImageList.addAll(imagePathList);
                    int size = mImageList.size();
                    // Trims repeated picks back to five by dropping from index 5 onward, e.g. 3
                    // held + 4 picked = 7, q = 2, index 5 removed twice, keeping the first five.
                    if (size > 5) {
                        int q = size - 5;
                        for (int i = 0; i < q; i++) {
                            mImageList.remove(5);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            });
            mDialogCamera.show(getSupportFragmentManager(), "ShenShuActivity");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null until the add cell has been tapped once, so earlier results are only passed to the
        // superclass.
        if (mDialogCamera != null) {
            mDialogCamera.onActivityResult(requestCode, resultCode, data);
        }
    }
}
