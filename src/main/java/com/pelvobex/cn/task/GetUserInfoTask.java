/*
 * Loads the cached user profile stored with id 1 into BaseDataModel, then, when a logged-in user
 * exists, asks the server for a fresh profile. On success it posts an UpLeverEvent if the member
 * grade changed. It copies a changed avatar or nickname onto the application user and saves that
 * user. Finally it replaces the profile in BaseDataModel and saves it back as row 1, so the next
 * start() finds it.
 */
package com.pelvobex.cn.task;

import android.content.Context;
import android.text.TextUtils;

import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.entity.events.UpLeverEvent;
import com.pelvobex.cn.model.BaseDataModel;
import com.pelvobex.cn.model.UserModel.UserInfoModel;
import com.pelvobex.cn.model.biz.IUserBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.UserBizImpl;
import com.pelvobex.cn.model.entity.user.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class GetUserInfoTask {
    private Context context;
    private IUserBiz userBiz;
    private DbManager dbMessage;

    public GetUserInfoTask(Context context) {
        this.context = context;
        userBiz = new UserBizImpl(context);
        dbMessage = x.getDb(PelvoBexApplication.getDaoConfig());
    }

    public void start() {
        try {
            // Row id 1 is the single slot for the cached profile. The success callback forces the
            // same id before saving, so each refresh overwrites this row.
            UserInfo mUser = dbMessage.findById(UserInfo.class, 1);
            if (mUser != null) {
                BaseDataModel.getInstance().setUserInfo(mUser);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        getUserInfo();

    }


    public void getUserInfo() {

        // With no logged-in user, no request is made and only the cached profile loaded by start()
        // is used.
        if (PelvoBexApplication.getUser_2() != null) {
            userBiz.queryUserInfo(new OnBizListener() {
                @Override
                public void onSuccess(Object... obj) {

                    // The profile model is read from index 1 of the success payload.
                    UserInfoModel userInfoModel = (UserInfoModel) obj[1];
                    if (userInfoModel != null &&
                            userInfoModel.getData() != null &&
                            userInfoModel.getData().getUserInfo() != null) {
                        // The event is posted only when an earlier, non-empty grade is already
                        // held and differs from the new one. For example, a held grade "A" and a
                        // server grade "B" post an event carrying "B"; on a first load with no
                        // held profile, nothing is posted.
                        if (BaseDataModel.getInstance().getUserInfo() != null && !TextUtils.isEmpty(BaseDataModel.getInstance().getUserInfo().getGrade()) && !BaseDataModel.getInstance().getUserInfo().getGrade().equals(userInfoModel.getData().getUserInfo().getGrade())) {
                            //会员等级发生变更
                            EventBus.getDefault().post(new UpLeverEvent(userInfoModel.getData().getUserInfo().getGrade()));
                        }
                        // A changed avatar updates both the image URL and the nickname on the
                        // application user, then saves that user.
                        if (!TextUtils.isEmpty(userInfoModel.getData().getUserInfo().getHeadPic()) && PelvoBexApplication.getUser_2() != null && !TextUtils.isEmpty(PelvoBexApplication.getUser_2().getImageUrl()) && !PelvoBexApplication.getUser_2().getImageUrl().equals(userInfoModel.getData().getUserInfo().getHeadPic())) {
                            try {
                                PelvoBexApplication.getUser_2().setImageUrl(userInfoModel.getData().getUserInfo().getHeadPic());
                                PelvoBexApplication.getUser_2().setNickName(userInfoModel.getData().getUserInfo().getNickName());
                                dbMessage.saveOrUpdate(PelvoBexApplication.getUser_2());
                            } catch (DbException e) {
                                e.printStackTrace();
                            }

                        }

                        // The nickname is checked separately, so a change of nickname alone is
                        // also saved.
                        if (!TextUtils.isEmpty(userInfoModel.getData().getUserInfo().getNickName()) && PelvoBexApplication.getUser_2() != null && !TextUtils.isEmpty(PelvoBexApplication.getUser_2().getNickName()) && !PelvoBexApplication.getUser_2().getNickName().equals(userInfoModel.getData().getUserInfo().getNickName())) {
                            try {
                                PelvoBexApplication.getUser_2().setNickName(userInfoModel.getData().getUserInfo().getNickName());
                                dbMessage.saveOrUpdate(PelvoBexApplication.getUser_2());
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                        BaseDataModel.getInstance().setUserInfo(userInfoModel.getData().getUserInfo());
                        // Forcing id 1 makes saveOrUpdate overwrite the cached row rather than add
                        // a new one.
                        BaseDataModel.getInstance().getUserInfo().setId(1);

                        try {
                            dbMessage.saveOrUpdate(BaseDataModel.getInstance().getUserInfo());
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailed(int resultCode, String message) {

                }

            });
        }
    }

    /**
     * Requests the user's vouchers with state "0" and stores how many came back as the coupon
     * count in BaseDataModel.
     */
    private void getCouponNum() {
        if (PelvoBexApplication.getUser_2() != null) {
            userBiz.selectVoucherByState(
                    PelvoBexApplication.getUser_2().getUserId() + "",
                    "0", new OnBizListener() {
                        @Override
                        public void onSuccess(Object... obj) {
                            String result = (String) obj[0];
                            try {
                                // The raw JSON string is taken from index 0, and the count is the
                                // length of data.voucherViewList. A malformed or incomplete
                                // response throws JSONException, which leaves the previous count
                                // in place.
                                JSONArray jsonArray = new JSONObject(result).getJSONObject("data").getJSONArray("voucherViewList");
                                if (jsonArray != null) {
                                    BaseDataModel.getInstance().setCouponNum(jsonArray.length());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed(int resultCode, String message) {

                        }
                    }
            );

        }
    }
}
