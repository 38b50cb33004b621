/*
 * Screen where the user writes a comment of text and up to nine pictures about the item whose id
 * it receives as superId. When there are pictures, submitting first uploads them. The file URLs
 * the server returns are then put into the save-comment request together with the trimmed text. A
 * submit with only text skips the upload, and a submit with neither simply closes the screen.
 * mPathsList is shared with the grid adapter, so every change to it is followed by
 * notifyDataSetChanged. A successful save posts an EventBus event so other screens can refresh,
 * then closes the editor.
 */
package com.pelvobex.traveler2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.aliyun.vod.common.utils.ToastUtil;
import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.adapter.AddPicRecycleViewAdapter;
import com.pelvobex.traveler2.bean.req.SaveCommentReqVo;
import com.pelvobex.traveler2.http.ToNetTraveler2;
import com.pelvobex.tribe.ethnic.bean.UploadFilesVo;
import com.pelvobex.tribe.ethnic.http.ToNetEthnic;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.widget.DialogCamera;
import com.jalredex.race.bean.EventBusTraveler2AddComment;
import com.yolanda.nohttp.OnUploadListener;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

public class EditCommentActivity extends BaseActivity implements AddPicRecycleViewAdapter.OnItemClickListener {

    private ArrayList<String> mPathsList;

    private AddPicRecycleViewAdapter mAdapter;

    private DialogCamera mDialogCamera;

    private Context mContext;
    /**
     * Id of the item being commented on. It is read from the "superId" extra and defaults to 0
     * when that extra is missing.
     */
    private int mSuperId;

    private Button mBtnSubmit;

    private RecyclerView mRvPic;
    private View mIvBack;
    private EditText mEtEdit;
    private TextView mTvRemind;
    private TextView mTvCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_comment);
        mContext = this;
        initView();
        initData();
        setListener();

    }

    /**
     * Starts the editor for one item. The "superId" key must match the key that initData reads.
     */
    public static void StartActEditComment(Context mContext,int superId){
        Intent intent = new Intent(mContext,EditCommentActivity.class);
        intent.putExtra("superId",superId);
        mContext.startActivity(intent);
    }
    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mEtEdit = (EditText) findViewById(R.id.et_edit);
        mRvPic = (RecyclerView) findViewById(R.id.rv_pic);
        mTvRemind = (TextView) findViewById(R.id.tv_remind);
        mTvCount = (TextView) findViewById(R.id.tv_count);

    }

    private void initData() {
        Intent intent = getIntent();
        mSuperId = intent.getIntExtra("superId",0);
        mPathsList = new ArrayList<>();
        mAdapter = new AddPicRecycleViewAdapter(mContext, mPathsList, this);
        // Pictures are laid out four per row.
        mRvPic.setLayoutManager(new GridLayoutManager(this, 4));
        mRvPic.setAdapter(mAdapter);
        if (mPathsList.size() > 0) {
            mTvRemind.setVisibility(View.GONE);
        }
    }
    private void uploadImgs(){
        showLoadingDialog();
        // Request 101 uploads every path in the list. The loading dialog stays up on success,
        // because saveComment reuses the same dialog and dismisses it after the save.
        ToNetEthnic.getInstance().uploadFileList(mContext, 101, mPathsList, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                LogUtils.d("请求结果:", response.get());
                // The editor was left while the pictures went up: nothing is posted or shown.
                if (isFinishing()) {
                    return;
                }
                UploadFilesVo uploadFilesVo = GsonUtils.fromJson(response.get(), UploadFilesVo.class);
                // A response that cannot be parsed, or one without data, is treated as a failed
                // upload: the dialog is closed and the user is told to retry.
                if (uploadFilesVo != null && uploadFilesVo.data != null) {
                    saveComment(uploadFilesVo.data.fileList);
                } else {
                    dismissLoadingDialog();
                    ToastUtil.showToast(mContext, "网络异常，上传图片失败，请稍后再试");
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                dismissLoadingDialog();
                LogUtils.d("请求错误:", exception.getMessage());
                ToastUtil.showToast(mContext, "网络异常，上传图片失败，请稍后再试");
            }
        }, new OnUploadListener() {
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
                // An upload error closes the dialog and logs the cause, but shows no message.
                dismissLoadingDialog();
                LogUtils.d("请求错误:", exception.getMessage());
            }
        });

    }

    private void saveComment(List<String> paths){
        showLoadingDialog();
        SaveCommentReqVo saveCommentReqVo = new SaveCommentReqVo();
        saveCommentReqVo.setBizId(String.valueOf(mSuperId));
        saveCommentReqVo.setBizType("SUPERS");
        saveCommentReqVo.setCommentType("COMMENT");
        // Leading and trailing spaces are removed. A comment that is only whitespace is therefore
        // sent with empty content.
        String edit = mEtEdit.getText().toString().trim();
        if (edit.length()==0){
            edit="";
        }
        saveCommentReqVo.setContent(edit);
        // The file list is set only when at least one URL exists. saveComment(null) from a
        // text-only submit sends no file list.
        if (paths!=null&&!paths.isEmpty()){
            ArrayList<SaveCommentReqVo.FileBean> fileBeens = new ArrayList<>();
            for (int i = 0; i < paths.size(); i++) {
                SaveCommentReqVo.FileBean fileBean = new SaveCommentReqVo.FileBean();
                fileBean.setFileUrl(paths.get(i));
                fileBeens.add(fileBean);
            }
            saveCommentReqVo.setFileList(fileBeens);
        }
        ToNetTraveler2.getInstance().saveComment(mContext, 1, saveCommentReqVo, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                dismissLoadingDialog();
                LogUtils.d("请求结果:", response.get());
                JSONObject jsonObject = new JSONObject(response.get());
                String code = jsonObject.optString("retcode");
                String retmsg = jsonObject.optString("retmsg");
                // Only a retcode of "0" counts as success. Any other code shows the server's
                // retmsg, or "提交失败" when retmsg is empty, and the editor stays open so the user
                // can try again.
                if ("0".equals(code)){
                    EventBus.getDefault().post(new EventBusTraveler2AddComment());
                    ToastUtil.showToast(mContext,"提交成功");
                    finish();
                }else {
                    ToastUtil.showToast(mContext, TextUtils.isEmpty(retmsg)?"提交失败":retmsg);
                }

            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                dismissLoadingDialog();
                LogUtil.d("fail");
                ToastUtil.showToast(mContext,"提交失败");
            }
        });


    }

    private void showCamera() {
        mDialogCamera = new DialogCamera();
        Bundle bundle = new Bundle();
        // The picker may add only as many pictures as the nine-picture limit leaves. For example,
        // with 3 already chosen the count is 6.
        bundle.putInt("count", 9 - mPathsList.size());
        bundle.putBoolean("type", false);
        mDialogCamera.setArguments(bundle);
        mDialogCamera.setCallBack(new DialogCamera.CallBack() {
            @Override
            public void callback(ArrayList<String> paths) {
                mPathsList.addAll(paths);
                int len = mPathsList.size();
                // The list is still capped at nine in case the picker returns more than asked. For
                // example, 7 existing plus 4 returned makes 11, and removing index 9 twice leaves
                // 9.
                if (len > 9) {
                    for (int i = 0; i < len - 9; i++) {
                        mPathsList.remove(9);
                    }
                }
                if (mPathsList.size() > 0) {
                    mTvRemind.setVisibility(View.GONE);
                }
                mAdapter.notifyDataSetChanged();
                // The dialog reference is cleared so onActivityResult stops forwarding results to
                // it.
                mDialogCamera = null;
            }
        });
        mDialogCamera.show(getSupportFragmentManager(), "EthnicActivityCreateActivity");
    }

    private void setListener() {
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks use the untrimmed text, so text made only of spaces still counts as
                // content and is sent to saveComment.
                if (mPathsList.size() == 0&& TextUtils.isEmpty(mEtEdit.getText().toString())){
                    finish();
                }else if (mPathsList.size() == 0&& !TextUtils.isEmpty(mEtEdit.getText().toString())){
                    saveComment(null);
                }else {
                    uploadImgs();
                }
            }
        });
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mEtEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the current length out of 500. For example, 12 characters read
                // "12/500". It is refreshed in both callbacks.
                int count1 = mEtEdit.getText().toString().length();
                mTvCount.setText(count1+"/"+500);

            }

            @Override
            public void afterTextChanged(Editable s) {
                int count1 = mEtEdit.getText().toString().length();
                mTvCount.setText(count1+"/"+500);

            }
        });
    }

    @Override
    public void onItemSeePic(View view, int position) {

    }

    @Override
    public void onItemAddPic(View view, int position) {
        // The picker opens only while fewer than nine pictures are chosen. With nine, tapping add
        // does nothing.
        if (mPathsList.size() < 9) {
            showCamera();
        }
        if (mPathsList.size() > 0) {
            mTvRemind.setVisibility(View.GONE);
        }

    }

    @Override
    public void onItemDeletePic(View view, int position) {
        // A position equal to the list size is ignored, and so is any tap while the list is empty.
        // Only an existing picture is removed. The hint comes back once the last picture has been
        // deleted.
        if (position != mPathsList.size() && mPathsList.size() > 0) {
            mPathsList.remove(position);
            mAdapter.notifyDataSetChanged();
            if (mPathsList.size() == 0) {
                mTvRemind.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and gallery results reach the activity, not the dialog, so they are passed on
        // while a picker dialog is open.
        if (mDialogCamera!=null){
            mDialogCamera.onActivityResult(requestCode, resultCode, data);
        }

    }
}
