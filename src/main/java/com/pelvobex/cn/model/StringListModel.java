/*
 * Generic list-of-strings response, nested as data.list under the shared retcode and retmsg.
 * Either level can be null if the server leaves it out.
 */
package com.pelvobex.cn.model;

import java.util.List;

/**
 * 字符串列表返回（如 TG queryTags 的标签）
 */
public class StringListModel extends ResultInterface {
    private StringListData data;

    public StringListData getData() {
        return data;
    }

    public class StringListData {
        private List<String> list;

        public List<String> getList() {
            return list;
        }
    }
}
