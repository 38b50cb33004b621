/*
 * First step of the create form: it collects the group name, the avatar image and the introduction
 * into the host EthnicCreateActivity's shared reqVo. Tapping the avatar opens a single-pick
 * dialog, and the chosen path is sent to CropperActivity through the host. mUploadListener stores
 * the uploaded URL in listPicUrl. mHttpListener shows or hides the name-taken hint according to
 * the server reply. validate calls setData, which copies the fields and listPicUrl into reqVo, and
 * then checks the required values.
 */
package com.pelvobex.tribe.ethnic.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.common.activity.CropperActivity;
import com.pelvobex.tribe.R;
import com.pelvobex.tribe.ethnic.bean.UploadFilesVo;
import com.pelvobex.tribe.ethnic.ui.activity.EthnicCreateActivity;
import com.pelvobex.tribe.weekend.util.CharLengthFilter;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.DialogCamera;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * Description：创建民族Step1
 */
public class EthnicCreateStepOne extends Fragment {
    @BindView(R.id.et_group_name)
    EditText etEthnicGroupName;
    @BindView(R.id.pll_hint)
    View pllHint;
    @BindView(R.id.iv_add_pic)
    ImageView ivAddPic;
    @BindView(R.id.et_words)
    EditText etWords;
    @BindView(R.id.tv_text_count)
    TextView tvTextCount;
    EthnicCreateActivity mActivity;
    // 族群头像图片地址
    String listPicUrl;
    // 群名称是否已存在
    HttpListener mHttpListener = new HttpListener() {
        // Expects a JSON body whose data object holds an int isExist; 1 shows the hint, any other
        // number hides it, and a null isExist shows a data-error toast.
        @Override
        public void onSucceed(int what, Response response) throws JSONException {
            LogUtils.d("请求结果:",response.get());
            if (mActivity != null) {
                JSONObject json = new JSONObject((String) response.get());
                JSONObject data = json.getJSONObject("data");
                if (data == null || data.isNull("isExist")) {
                    mActivity.showToast("数据异常，请稍后再试");
                } else {
                    if (data.getInt("isExist") == 1) {
                        showNameExistHint(true);
                    } else {
                        showNameExistHint(false);
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            LogUtils.d("请求错误:",exception.getMessage());
            if (mActivity != null) {
                mActivity.showToast("网络异常，验证族群名称失败");
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ethnic_create_1, null);
        ButterKnife.bind(this,view);
        mActivity = (EthnicCreateActivity) getActivity();
        initEvents();
        initViews();
        return view;
    }

    /**
     * Seeding listPicUrl from reqVo.image keeps a restored image when setData later writes
     * listPicUrl back without a new pick.
     */
    private void initViews() {
        if (!TextUtils.isEmpty(mActivity.reqVo.groupName)) {
            etEthnicGroupName.setText(mActivity.reqVo.groupName);
        }
        if(!TextUtils.isEmpty(mActivity.reqVo.image)) {
            listPicUrl = mActivity.reqVo.image;
            x.image().bind(ivAddPic,mActivity.reqVo.image);
        }
        if (!TextUtils.isEmpty(mActivity.reqVo.discription)) {
            etWords.setText(mActivity.reqVo.discription);
        }
    }

    private void initEvents() {
        // The name is capped at 40 with no counter view; the introduction is capped at 200 and
        // reports to tvTextCount.
        InputFilter inputFilter = Utils.getEmojiFilter(mActivity);
        // 输入框长度和过滤特殊符号限制
        etEthnicGroupName.setFilters(new InputFilter[]{inputFilter,new CharLengthFilter(getContext(),40)});
        etWords.setFilters(new InputFilter[]{inputFilter,new CharLengthFilter(getContext(),200,tvTextCount)});
        // 输入群名称时隐藏失败提示
        etEthnicGroupName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit hides the name-taken hint, including the setText in initViews, because
                // this watcher is added first.
                showNameExistHint(false);
            }
        });
    }

    @OnClick({R.id.iv_add_pic})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_add_pic:
                // 选择相册
                if (mActivity == null){
                    return;
                }
                // The dialog is stored on the host and shown through the host's fragment manager,
                // so it belongs to the activity rather than to this fragment.
                mActivity.dialogCamera = new DialogCamera();
                Bundle bundle = new Bundle();
                bundle.putInt("count", 1);
                bundle.putBoolean("type", true);
                mActivity.dialogCamera.setArguments(bundle);
                mActivity.dialogCamera.setCallBack(new DialogCamera.CallBack() {
                    @Override
                    public void callback(ArrayList<String> resultData) {
                        // A null, empty or blank first entry is ignored; otherwise the host starts
                        // the crop with RequestCode_Cropper, so the result reaches the activity's
                        // onActivityResult.
                        if (resultData != null && !resultData.isEmpty() && !TextUtils.isEmpty(resultData.get(0))) {
                            String path = resultData.get(0);
                            Intent intent = new Intent(mActivity, CropperActivity.class);
                            intent.putExtra("path", path);
                            mActivity.startActivityForResult(intent, mActivity.RequestCode_Cropper);
                        }
                    }
                });
                mActivity.dialogCamera.show(mActivity.getSupportFragmentManager(), "EthnicCreateActivity");
                break;
        }
    }

    // 图片上传回调
    public HttpListener<String> mUploadListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            // The loading dialog closes before parsing, so it closes on both branches; the first
            // fileList entry reaches reqVo.image only on the next setData.
            if (mActivity != null) {
                mActivity.dismissLoadingDialog();
                UploadFilesVo uploadFilesVo = GsonUtils.fromJson(response.get(), UploadFilesVo.class);
                if (uploadFilesVo != null && uploadFilesVo.data != null && uploadFilesVo.data.fileList != null && !uploadFilesVo.data.fileList.isEmpty()) {
                    listPicUrl = uploadFilesVo.data.fileList.get(0);
                    x.image().bind(ivAddPic, listPicUrl);
                } else {
                    mActivity.onError(false, "网络异常，上传图片失败，请稍后再试");
                }
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            Log.d("----------------", "uploadIco-onFailed: " + exception.getMessage());
            if (mActivity != null) {
                // 取消加载框
                mActivity.dismissLoadingDialog();
                mActivity.showToast("上传图片失败");
            }
        }
    };

    /**
     * 群名称是否存在的提示
     */
    public void showNameExistHint(boolean isShow) {
        // GONE rather than INVISIBLE, so a hidden hint takes up no layout space.
        pllHint.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public boolean validate() {
        // Starts false, so the method returns false with no toast when the host, reqVo or detail
        // is null. The checks run in the order name, image, introduction, and only the first gap
        // is toasted: a name with no picture gives the avatar prompt even when the introduction is
        // empty too.
        boolean result = false;
        if (mActivity != null && mActivity.reqVo != null && mActivity.reqVo.detail != null) {
            setData();
            String msg = "";
            if (TextUtils.isEmpty(mActivity.reqVo.groupName)) {
                msg = "请填写族群名称";
            } else if (TextUtils.isEmpty(mActivity.reqVo.image)) {
                msg = "请选择族群头像";
            } else if (TextUtils.isEmpty(mActivity.reqVo.discription)) {
                msg = "请填写族群介绍";
            }
            if (!TextUtils.isEmpty(msg)) {
                mActivity.showToast(msg);
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Every field is overwritten, even with an empty string, and image becomes listPicUrl, which
     * is null if no picture was restored or uploaded.
     */
    public void setData() {
        if (mActivity != null && mActivity.reqVo != null && mActivity.reqVo.detail != null) {
            mActivity.reqVo.groupName = etEthnicGroupName.getText().toString().trim();
            mActivity.reqVo.discription = etWords.getText().toString().trim();
            mActivity.reqVo.image = listPicUrl;
        }
    }
}
