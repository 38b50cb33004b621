/*
 * Process-wide holder of red packet records, created once through double-checked locking on a
 * volatile field. Records arrive either as Data objects or as JSON parsed by GsonUtils, and are
 * appended to one shared list that callers read and clear. Each method first recreates the list if
 * it is null.
 */
package com.jalredex.chat.bean;

import com.jalredex.chat.utils.GsonUtils;

import java.util.ArrayList;

public  class RedPacketInfo {

    private ArrayList<Data> datas;

    private static volatile RedPacketInfo redPacketInfo;
    public static RedPacketInfo getInstance(){
        if(redPacketInfo == null){
            synchronized (RedPacketInfo.class){
                if(redPacketInfo == null){
                    RedPacketInfo instance = new RedPacketInfo();
                    instance.datas=new ArrayList<>();
                    redPacketInfo = instance;

                }
            }
        }
        return redPacketInfo;
    }

    public void clearDatas(){
        if(datas==null){
            datas=new ArrayList<>();
        }
        datas.clear();
    }

    /**
     * Returns the live list rather than a copy, so a caller's changes are seen by every user of
     * the singleton.
     */
    public ArrayList<Data> getDatas() {
        if(datas==null){
            datas=new ArrayList<>();
        }
        return datas;
    }

    public void setDatas(Data data) {
        if(datas==null){
            datas=new ArrayList<>();
        }
        datas.add(data);
    }

    /**
     * JSON that parses to null is dropped without an error, so the list only gains records that
     * parsed.
     */
    public void setDatas(String json) {
        Data data =GsonUtils.fromJson(json, Data.class);
        if(data!=null){
            if(datas==null){
                datas=new ArrayList<>();
            }
            datas.add(data);
        }
    }

    public class Data {
        public int bean;
        public String message;
        public int userId;
        public String nickName;
        public String headPic;
        public int supersId;
        public String supersTitle;
        public String type;
        public int toUserId;
    }
}
