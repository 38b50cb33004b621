/*
 * Walks the user through four form steps held in a non-swiping pager, then submits a request to
 * create a group. All steps share the reqVo object. It is read from a local cache on start and
 * written back whenever a step passes validation and when the screen stops, so an unfinished form
 * survives leaving the screen. Step one first asks the server whether the group name exists; the
 * reply calls validate, which advances or, on the last step, sends the create request. One HTTP
 * listener handles both, told apart by request code: 1 for create and 2 for the name check. On
 * success it opens the new group's chat and closes this screen.
 */
package com.pelvobex.tribe.ethnic.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.widget.NoScrollViewPager;
import com.pelvobex.tribe.R;
import com.pelvobex.tribe.ethnic.bean.CreateEthnicReturnVo;
import com.pelvobex.tribe.ethnic.bean.UserInfoReflect;
import com.pelvobex.tribe.ethnic.bean.req.EthnicCreateReqVo;
import com.pelvobex.tribe.ethnic.http.ToNetEthnic;
import com.pelvobex.tribe.ethnic.ui.fragment.EthnicCreateStepFour;
import com.pelvobex.tribe.ethnic.ui.fragment.EthnicCreateStepOne;
import com.pelvobex.tribe.ethnic.ui.fragment.EthnicCreateStepThree;
import com.pelvobex.tribe.ethnic.ui.fragment.EthnicCreateStepTwo;
import com.pelvobex.tribe.weekend.base.BaseActivity;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.EventBusRefreshEventList;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.DialogCamera;
import com.yolanda.nohttp.OnUploadListener;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 族群创建页面
 */
public class EthnicCreateActivity extends BaseActivity {

    /**
     * Key passed to ContentUrl.getStorageObject to build the cache file path for the draft
     * request.
     */
    private static final String ETHNIC_CACHE_PATH = "ETHNIC_CREATE_CACHE_PATH";

    @BindView(R.id.tv_step)
    TextView tvStep;
    @BindView(R.id.tv_right_text)
    TextView tvRightText;
    @BindView(R.id.vp_main)
    NoScrollViewPager vpMain;
    List<Fragment> fragmentList = new ArrayList<>();
    GroupCreateFmAdapter mFmAdapter;

    EthnicCreateStepOne fmOne;
    EthnicCreateStepTwo fmTwo;
    EthnicCreateStepThree fmThree;
    EthnicCreateStepFour fmFour;

    /**
     * Index of the visible step, 0 to 3; tvStep shows it plus one over the step count. It is not
     * saved, so a recreated screen starts at step 0.
     */
    int currentIndex = 0;

    /**
     * When set, it receives every onActivityResult call before the result code is checked.
     */
    public DialogCamera dialogCamera;
    /**
     * Request code compared in onActivityResult to detect a cropped-image result.
     */
    public int RequestCode_Cropper = 10086;

    /**
     * Draft request shared by all steps; loadCache replaces this initial instance in onCreate.
     */
    public EthnicCreateReqVo reqVo = new EthnicCreateReqVo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ethnic_create);
        ButterKnife.bind(this);

        // The cache is loaded before the fragments are made, so reqVo already holds the restored
        // draft; getAuthInfo runs last because its reply writes into fmThree.
        loadCache();
        initFragments();
        getAuthInfo();
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, EthnicCreateActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each step first writes its current input into reqVo, then the whole draft is saved, so
        // the cache holds what was on screen when the screen stopped.
        if (fmOne != null) fmOne.setData();
        if (fmTwo != null) fmTwo.setData();
        if (fmThree != null) fmThree.setData();
        if (fmFour != null) fmFour.setData();
        saveCache();
    }

    public void saveCache() {
        // Same path that loadCache reads, built from ETHNIC_CACHE_PATH.
        String path = ContentUrl.getStorageObject(this, ETHNIC_CACHE_PATH);
        String dir = ContentUrl.getStorageObjectDir(this);
        Utils.saveObject(this, reqVo, path, dir);
    }

    private void getAuthInfo() {
        showLoadingDialog();
        ToNetEthnic.getInstance().queryUserInfo(getContext(), ChatActivity.userId, 22, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                EthnicCreateActivity.this.dismissLoadingDialog();
                JSONObject json = new JSONObject(response.get());
                // getJSONObject throws if "data" or "userInfo" is missing, and the JSONException
                // leaves onSucceed.
                JSONObject user = json.getJSONObject("data").getJSONObject("userInfo");
                UserInfoReflect mUserInfo = GsonUtils.fromJson(user.toString(), UserInfoReflect.class);
                if (mUserInfo == null) {//实名认证信息拉取失败
                    onError(true);
                } else {
                    // Real-name auth is true only when the field is the string "true"; any other
                    // value, including null, gives false.
                    fmThree.realNameAuth = TextUtils.equals("true", mUserInfo.getZmCertificationPassed());
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // On failure, the flag in fmThree keeps whatever value it had.
                EthnicCreateActivity.this.dismissLoadingDialog();
            }
        });
    }

    private void loadCache() {
        String path = ContentUrl.getStorageObject(this, ETHNIC_CACHE_PATH);
        Object read = Utils.readObject(path);
        // With no cached object, a new empty request is used; either way detail is made non-null
        // so the steps can write into it.
        if (read != null) {
            reqVo = (EthnicCreateReqVo) read;
        } else {
            reqVo = new EthnicCreateReqVo();
        }
        if (reqVo.detail == null) {
            reqVo.detail = new EthnicCreateReqVo.CreateDetail();
        }
    }

    @OnClick({R.id.ib_back, R.id.prl_next})
    public void onViewClicked(View v) {
        int clickedId = v.getId();
        if (clickedId == R.id.ib_back) {
            // Back on step 0 closes the screen; on a later step it moves back one. Example: from
            // index 2 it goes to 1 and the label reads "2/4". The right button goes back to the
            // next-step text because only the last step shows the finish text.
            if (currentIndex == 0) {
                finish();
            } else {
                currentIndex--;
                tvStep.setText((currentIndex + 1) + "/" + fragmentList.size());
                tvRightText.setText("下一步");
                vpMain.setCurrentItem(currentIndex, true);
            }
        } else if (clickedId == R.id.prl_next) {//点击“下一步”
            // Step 0 goes through the server name check; the request-code 2 reply calls validate
            // only when the name is free.
            if (currentIndex == 0) {//第一步需要先请求接口，判断族群名称是否已被使用
                if (fmOne.validate()) {
                    showLoadingDialog();
                    ToNetEthnic.getInstance().groupNameIsExist(getContext(), 2, reqVo.groupName, mHttpListener);
                }
            } else {
                validate();
            }
        }
    }

    private void validate() {
        boolean next;
        // Validates only the visible step; any index past 2 uses fmFour.
        if (currentIndex == 0) next = fmOne.validate();
        else if (currentIndex == 1) next = fmTwo.validate();
        else if (currentIndex == 2) next = fmThree.validate();
        else next = fmFour.validate();

        if (next) {
            // The draft is cached on each passed step, before moving on or submitting.
            saveCache();
            if (currentIndex + 1 < fragmentList.size()) {
                currentIndex++;
                tvStep.setText((currentIndex + 1) + "/" + fragmentList.size());
                vpMain.setCurrentItem(currentIndex, true);
                // Example: passing step index 2 moves to 3, the label reads "4/4", and since 3 + 1
                // equals 4 the button shows the finish text.
                if (currentIndex + 1 == fragmentList.size()) {
                    tvRightText.setText("完成");
                }
            } else {
                showLoadingDialog();
                // The last step submits the whole draft with request code 1.
                ToNetEthnic.getInstance().createEthnicGroups(getContext(), 1, reqVo, mHttpListener);
            }
        }
    }

    private void initFragments() {
        // Reuses a step the fragment manager already holds, as after the screen is recreated, so
        // these fields point at the pages actually shown; otherwise a new one is made.
        fmOne = findStep(0) instanceof EthnicCreateStepOne ? (EthnicCreateStepOne) findStep(0) : new EthnicCreateStepOne();
        fmTwo = findStep(1) instanceof EthnicCreateStepTwo ? (EthnicCreateStepTwo) findStep(1) : new EthnicCreateStepTwo();
        fmThree = findStep(2) instanceof EthnicCreateStepThree ? (EthnicCreateStepThree) findStep(2) : new EthnicCreateStepThree();
        fmFour = findStep(3) instanceof EthnicCreateStepFour ? (EthnicCreateStepFour) findStep(3) : new EthnicCreateStepFour();

        // Cleared so the list holds exactly the four current step fragments, in order.
        fragmentList.clear();
        fragmentList.add(fmOne);
        fragmentList.add(fmTwo);
        fragmentList.add(fmThree);
        fragmentList.add(fmFour);
        mFmAdapter = new GroupCreateFmAdapter(getSupportFragmentManager());
        vpMain.setAdapter(mFmAdapter);
        vpMain.setCurrentItem(currentIndex);
    }

    private Fragment findStep(int position) {
        // Pages kept by the fragment manager are tagged by FragmentPagerAdapter with the pager id and item id.
        return getSupportFragmentManager().findFragmentByTag("android:switcher:" + vpMain.getId() + ":" + position);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera dialog sees results with any result code, including cancelled ones.
        if (dialogCamera != null) dialogCamera.onActivityResult(requestCode, resultCode, data);
        // 如果返回数据
        if (resultCode != RESULT_OK) return;

        if (requestCode == RequestCode_Cropper) {
            if (data != null) {
                String path = data.getStringExtra("path");
                if (!TextUtils.isEmpty(path)) {// 上传图片
                    showLoadingDialog();
                    ArrayList<String> list = new ArrayList<String>();
                    list.add(path);
                    // Sent with request code 0, and the response goes to fmOne's listener; of the
                    // upload callbacks only onError acts, dismissing the loading dialog and
                    // showing an error.
                    ToNetEthnic.getInstance().uploadFileList(getContext(), 0, list, fmOne.mUploadListener, new OnUploadListener() {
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
                            EthnicCreateActivity.this.dismissLoadingDialog();
                            LogUtils.d("请求错误:", exception.getMessage());
                            EthnicCreateActivity.this.onError(false, "网络异常，上传图片失败，请稍后再试");
                        }
                    });

                }
            }
        } else if (requestCode == fmThree.realNameReqCode) {
            // A missing "result" extra counts as not authenticated.
            fmThree.realNameAuth = data.getBooleanExtra("result", false);
        }
    }

    /**
     * Serves fragmentList to the pager; positions match currentIndex.
     */
    public class GroupCreateFmAdapter extends FragmentPagerAdapter {
        public GroupCreateFmAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

    private HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            LogUtils.d("请求结果:", response.get());
            try {
                if (what == 1) {
                    EthnicCreateActivity.this.dismissLoadingDialog();
                    CreateEthnicReturnVo returnVo = GsonUtils.fromJson(response.get(), CreateEthnicReturnVo.class);
                    if (returnVo == null) {
                        onError(false);
                    } else {
                        // A retcode other than "0" shows the server's retmsg.
                        if (!TextUtils.equals(returnVo.retcode, "0")) {
                            onError(false, returnVo.retmsg);
                        } else {
                            // Returns quietly, with the loading dialog already dismissed, if there
                            // is no draft or no created-group data.
                            if (reqVo == null || returnVo.data == null) return;
                            // Posts a refresh event on the default EventBus, then opens the new
                            // group's chat with its id as receiver and the draft's name.
                            EventBus.getDefault().post(new EventBusRefreshEventList());
                            Intent intent = new Intent(getContext(), ChatActivity.class);
                            intent.putExtra("receiver", String.valueOf(returnVo.data.groupId));
                            intent.putExtra("name", reqVo.groupName);
                            intent.putExtra("type", "活动");
                            intent.putExtra("Creator", true);
                            intent.putExtra("typeEvent", 5);
                            intent.putExtra("race", 1);
                            startActivity(intent);
                            // The draft is replaced with an empty request before the screen
                            // closes.
                            reqVo = new EthnicCreateReqVo();
                            finish();
                        }
                    }
                } else if (what == 2) {
                    EthnicCreateActivity.this.dismissLoadingDialog();
                    JSONObject json = new JSONObject(response.get());
                    JSONObject data = json.getJSONObject("data");
                    // A missing or null isExist shows a generic toast, and the step does not
                    // advance.
                    if (data == null || data.isNull("isExist")) {
                        showToast("数据异常，请稍后再试");
                    } else {
                        // 1 means the name is taken: the hint shows and the user stays on step 0.
                        // Any other value hides the hint, and validate moves on.
                        if (data.getInt("isExist") == 1) {//存在
                            fmOne.showNameExistHint(true);
                        } else {
                            fmOne.showNameExistHint(false);
                            validate();
                        }
                    }
                }
            } catch (Exception e) {
                // Any parse failure in either branch ends in onError(false).
                LogUtils.d("testlog", e.getMessage());
                onError(false);
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // Both request codes dismiss the loading dialog and report the same error.
            EthnicCreateActivity.this.dismissLoadingDialog();
            LogUtils.d("请求错误:", exception.getMessage());
            onError(false);
        }
    };

}
