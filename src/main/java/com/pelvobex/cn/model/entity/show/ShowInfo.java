/*
 * One page of show posts: a return code, a message and data whose dataList holds ShowVo entries.
 */
package com.pelvobex.cn.model.entity.show;

import java.util.List;

/**
 * 游友秀分页结果
 */
public class ShowInfo {
    public String retcode;
    public String retmsg;
    public Data data;

    public class Data {
        public List<ShowVo> dataList;
    }
}
