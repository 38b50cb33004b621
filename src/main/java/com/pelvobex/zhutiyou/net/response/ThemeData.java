/*
 * Holds a list of ZhuTiResponse theme rows; it starts as an empty ArrayList, so getListData is
 * non-null unless setListData is given null.
 */
package com.pelvobex.zhutiyou.net.response;

import java.util.ArrayList;
import java.util.List;

public class ThemeData {

    private List<ZhuTiResponse.DataBean.DataListBean> listData = new ArrayList<>();

    public List<ZhuTiResponse.DataBean.DataListBean> getListData() {
        return listData;
    }

    public void setListData(List<ZhuTiResponse.DataBean.DataListBean> listData) {
        this.listData = listData;
    }
}
