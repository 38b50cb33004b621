/*
 * Response payload holding three TogetherListBean lists: the user's own help requests, requests
 * made to the user, and shared-trip entries. Each getter returns the stored list reference, which
 * stays null until its setter runs.
 */
package com.pelvobex.smallo.entity.net.response;

import java.util.List;

public class TogetherBean extends BaseResponse<TogetherBean.Data> {

    /**
     * Static nested class, so it can be created without an enclosing TogetherBean.
     */
    public static class Data {
        private List<TogetherListBean> forhelpList;//自己求助列表
        private List<TogetherListBean> helpList;//求助于自己列表
        private List<TogetherListBean> togetherList;//一起出行列表
        /**
         * Returns the stored list as is, with no copy and no empty-list default.
         */
        public List<TogetherListBean> getForhelpList() {
            return forhelpList;
        }

        public void setForhelpList(List<TogetherListBean> forhelpList) {
            this.forhelpList = forhelpList;
        }

        public List<TogetherListBean> getHelpList() {
            return helpList;
        }

        public void setHelpList(List<TogetherListBean> helpList) {
            this.helpList = helpList;
        }

        public List<TogetherListBean> getTogetherList() {
            return togetherList;
        }

        public void setTogetherList(List<TogetherListBean> togetherList) {
            this.togetherList = togetherList;
        }
    }
}
