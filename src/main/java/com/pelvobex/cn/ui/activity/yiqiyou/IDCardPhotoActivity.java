/*
 * Final step of publishing a together-trip. The user picks one ID card photo, which is uploaded,
 * and the returned URL becomes the only entry in the card image list of the shared YQYData detail.
 * Next requires that list to be non-empty, then saves the whole detail through lineBaseBiz and
 * posts an EventBus event carrying the new detail id. In edit mode the event targets the user's
 * own list, and a modification notice goes to the trip's two discussion groups before the shared
 * data is cleared. Otherwise the data is cleared and the screen closes at once.
 */
package com.pelvobex.cn.ui.activity.yiqiyou;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.R;
import com.pelvobex.cn.entity.events.YQYPublishSuccEvent;
import com.pelvobex.cn.entity.events.YQYPublishSuccEventMe;
import com.pelvobex.cn.listener.OnGetDataListener;
import com.pelvobex.cn.model.LineModel.UpLoadPicsModelV2;
import com.pelvobex.cn.model.biz.IVoLineBaseBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.VoLineBaseImpl;
import com.pelvobex.cn.network.http.HttpManager;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongSendMessage;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.DialogCamera;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class IDCardPhotoActivity extends BaseActivity {

    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_choose_id_photo)
    ImageView ivChooseIdPhoto;
    @BindView(R.id.bt_next)
    Button btNext;
    private DialogCamera dialogCamera;
    private IVoLineBaseBiz lineBaseBiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idcard_photo);
        ButterKnife.bind(this);
        lineBaseBiz = new VoLineBaseImpl(this);

        // Shows a card photo that is already stored in YQYData; only the first entry is displayed.
        if(!YQYData.getInstance().getDetail().getCardImg().isEmpty()){
            x.image().bind(ivChooseIdPhoto, YQYData.getInstance().getDetail().getCardImg().get(0));
        }
    }

    @Override
    @OnClick({R.id.ib_back, R.id.iv_choose_id_photo, R.id.bt_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back: // 返回
                // Back opens PayTypeActivity before finishing rather than just closing.
                startActivity(new Intent(this, PayTypeActivity.class));
                finish();
                break;

            case R.id.iv_choose_id_photo: // 选择身份证照片
                // A new dialog is created on each tap. Its callback uploads only the first
                // returned path and ignores an empty selection.
                dialogCamera = new DialogCamera();
                Bundle bundle = new Bundle();
                bundle.putInt("count", 1);
                bundle.putBoolean("type", false);
                dialogCamera.setArguments(bundle);
                dialogCamera.setCallBack(new DialogCamera.CallBack() {
                    @Override
                    public void callback(ArrayList<String> paths) {
                        if (!paths.isEmpty()) {
                            upLoadPic(paths.get(0));
                        }
                    }
                });
                dialogCamera.show(getSupportFragmentManager(), "IDCardPhotoActivity");
                break;
            case R.id.bt_next: // 下一步 发布
                // Publishing is blocked until an upload has stored a card image.
                if(YQYData.getInstance().getDetail().getCardImg().isEmpty()){
                    showToast("请选选择身份证照片");
                }else{
                    saveDetail();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the most recently created camera dialog. Before the first tap
        // it is null and nothing is forwarded.
        if (dialogCamera != null) {
            dialogCamera.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 上传图片
     *
     * @param path 本地图片路径
     */
    public void upLoadPic(String path) {
        // Uploads a one-element path list, and both callbacks dismiss the loading dialog.
        showLoadingDialog();
        List<String> paths = new ArrayList<>();
        paths.add(path);
        HttpManager.getInstance(this).uploadFile(true,
                "https://files.example:28919/file-service/rest/file/uploadForApp",
                "file", paths, new OnGetDataListener() {
                    @Override
                    public void onSuccess(Object... result) {
                        dismissLoadingDialog();
                        // The response model is result[1]. The image list is cleared and then
                        // refilled, so after a successful upload cardImg holds exactly that one
                        // URL. A failed or empty upload leaves the previous image in place.
                        if (result != null && result.length > 1) {
                            UpLoadPicsModelV2 model = (UpLoadPicsModelV2) result[1];
                            if (model != null && model.getData() != null && model.getData().fileList != null && !model.getData().fileList.isEmpty()) {
                                PelvoBexLog.d(model.toString());
                                x.image().bind(ivChooseIdPhoto, model.getData().fileList.get(0));
                                YQYData.getInstance().getDetail().getCardImg().clear();
                                YQYData.getInstance().getDetail().getCardImg().add(model.getData().fileList.get(0));
                            }
                        }
                    }

                    @Override
                    public void onFail(int resultCode, String errorMessage) {
                        dismissLoadingDialog();
                    }
                }, new UpLoadPicsModelV2());
    }

    /**
     * 保存一起游
     */
    public void saveDetail() {
        // The loading dialog stays up through the save and, in edit mode, through sendChat. Each
        // exit path dismisses it.
        showLoadingDialog();
        // 行程类型不传 explainList
        if(YQYData.getInstance().getDetail().getDetailType().equals("line")){
            YQYData.getInstance().getDetail().setExplainList(null);
        }
        lineBaseBiz.saveTogetherDetail(YQYData.getInstance().getDetail(), new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                PelvoBexLog.d("一起游发布成功");
                // obj[0] is the raw JSON response, and detailId is read from data.detailId. If
                // parsing fails, detailId stays empty and the event is still posted with that
                // empty id.
                String jsonStr = (String) obj[0];
                String detailId = "";
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    detailId = jsonObject.getJSONObject("data").getString("detailId");
                    PelvoBexLog.d("Detail ID ---> " + detailId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // isEdit picks the event type: YQYPublishSuccEventMe in edit mode,
                // YQYPublishSuccEvent otherwise.
                if(YQYData.getInstance().isEdit()){
                    YQYPublishSuccEventMe eventMe = new YQYPublishSuccEventMe();
                    eventMe.detailId = detailId;
                    EventBus.getDefault().post(eventMe); // 发送Eventbus给我的一起游
                }else{
                    // 发送给EventBus去刷新一起游列表
                    YQYPublishSuccEvent event = new YQYPublishSuccEvent();
                    event.detailId = detailId;
                    EventBus.getDefault().post(event);
                }
                // 判断是否为编辑行程
                if(YQYData.getInstance().isEdit()){ // 修改
                    // sendChat reads the title and discussion ids from YQYData, so setNull has to
                    // wait until then. In edit mode, clearing and finishing happen in sendChat's
                    // callbacks.
                    sendChat();
                }else {
                    // 置空一起游全局数据
                    YQYData.setNull();
                    dismissLoadingDialog();
                    finish();
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                // On failure the detail is kept and the screen stays open, so publishing can be
                // tried again.
                dismissLoadingDialog();
                showToast(message);
            }
        });
    }

    /**
     * 发送通知
     */
    private void sendChat() {
        // userId is passed in two argument positions. The targets are the appointment and common
        // discussion ids taken from the detail.
        String userId = Utils.getChatActivityId(IDCardPhotoActivity.this);
        String title = YQYData.getInstance().getDetail().getTitle();
        String appointDiscussId = YQYData.getInstance().getDetail().getAppointDiscussId();
        String commonDiscussId = YQYData.getInstance().getDetail().getCommonDiscussId();
        RongSendMessage sendMessage = RongSendMessage.getInstance(this);
        sendMessage.sendTogetherModifier(0, false, userId,
                new JSONArray().put(appointDiscussId).put(commonDiscussId),
                userId,
                title, new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) throws JSONException {
                        String json = response.get();
                        LogUtils.d("sendTogetherModifier:" + json);
                        // 置空一起游全局数据
                        YQYData.setNull();
                        dismissLoadingDialog();
                        finish();
                    }

                    // Failure is handled like success: the shared data is cleared and the screen
                    // closes, so a failed notice does not keep the user on this step.
                    @Override
                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                        // 置空一起游全局数据
                        YQYData.setNull();
                        dismissLoadingDialog();
                        finish();
                    }
                });
    }
}
