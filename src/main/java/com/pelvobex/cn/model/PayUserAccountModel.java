/*
 * Holds the user's account list under data. Both the data object and its list start non-null and
 * empty, so callers can iterate without null checks unless a setter has stored null.
 */
package com.pelvobex.cn.model;

import com.pelvobex.cn.model.entity.line.UserAccount;

import java.util.ArrayList;
import java.util.List;

public class PayUserAccountModel {
    private PayUserAccountData data = new PayUserAccountData();

    public PayUserAccountData getData() {
        return data;
    }

    public void setData(PayUserAccountData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "PayUserAccountModel{" +
                "data=" + data +
                '}';
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing PayUserAccountModel.
     * getUserAccountList returns the stored list itself, so adding to it changes the model.
     */
    public class PayUserAccountData{
        private List<UserAccount> userAccountList = new ArrayList<>();

        public List<UserAccount> getUserAccountList() {
            return userAccountList;
        }

        public void setUserAccountList(List<UserAccount> userAccountList) {
            this.userAccountList = userAccountList;
        }

        @Override
        public String toString() {
            return "PayUserAccountData{" +
                    "userAccountList=" + userAccountList +
                    '}';
        }
    }
}
