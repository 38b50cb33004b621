/*
 * Wrapper whose Data.list carries HLCity entries.
 */
package com.pelvobex.cn.entity;

import java.util.ArrayList;

/**
 * 全部城市（getAllCity），写入本地 hlcity 表
 */
public class AllCity {

    public static class Data {
        public ArrayList<HLCity> list;
    }
}
