/*
 * Member-info response with a two-level payload, data then userInfo. Both levels have setters, so
 * the model can also be built or patched locally. toString chains through UserInfoData into
 * UserInfo's own text.
 */
package com.pelvobex.cn.model.UserModel;

import com.pelvobex.cn.model.ResultInterface;
import com.pelvobex.cn.model.entity.user.UserInfo;

/**
 * 会员信息 queryMemberInfo
 */
public class UserInfoModel extends ResultInterface {
    private UserInfoData data;

    public UserInfoData getData() {
        return data;
    }

    public void setData(UserInfoData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "UserInfoModel{" +
                "data=" + data +
                '}';
    }

    /**
     * Non-static inner class, so a new instance needs an enclosing UserInfoModel, as in model.new
     * UserInfoData().
     */
    public class UserInfoData {
        private UserInfo userInfo;

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
        }

        @Override
        public String toString() {
            return "UserInfoData{" +
                    "userInfo=" + userInfo +
                    '}';
        }
    }
}
