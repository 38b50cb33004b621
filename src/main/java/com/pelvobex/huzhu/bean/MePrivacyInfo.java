/*
 * Request body wrapper whose notify list starts empty, so callers add entries directly.
 */
package com.pelvobex.huzhu.bean;

import com.pelvobex.aiyou.bean.MeSetNotifyInfo;

import java.util.ArrayList;

public class MePrivacyInfo {
    public ArrayList<MeSetNotifyInfo> notifyObjectViewList;

    public MePrivacyInfo() {
        notifyObjectViewList = new ArrayList<>();
    }
}
