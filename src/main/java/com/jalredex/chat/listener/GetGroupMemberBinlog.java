/*
 * Keeps three cached lists in step with the server: friends, groups and the members of each group.
 * Each list is either fetched in full or brought up to date by asking only for changes after the
 * cached maxBinlog and merging them in. The public entry points read the cache from disk, choose
 * the full or the incremental path, and pass the result to the caller's callback from inside the
 * HTTP listener. Full fetches store a timestamp through SharedPFUtils, and the friend and group
 * paths force a full fetch once that timestamp is more than a day old. Merges change the cached
 * object in place, and saveToDisk then writes a Gson copy of it on a new thread.
 */
package com.jalredex.chat.listener;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.pelvobex.cn.utils.LocalLog;
import com.jalredex.chat.bean.EventListInfo;
import com.jalredex.chat.bean.FriendInfo;
import com.jalredex.chat.bean.FriendListInfo;
import com.jalredex.chat.bean.GroupAllInfo;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongGroupMessage;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.SharedPFUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.race.bean.RaceMemberInfo;
import com.jalredex.race.widget.ToNetRace;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 人员列表同步binlog
 */
public class GetGroupMemberBinlog {
    /**
     * Used both as the cache file name for friends and as the key for the friend timestamp, so
     * both values share one name.
     */
    public  final String mFileNameFriend = "FriendList";
    /**
     * Used as the group cache file name and as the key for the group timestamp.
     */
    public  static final String mFileNameGroup = "GroupListAll";
    /**
     * Prefix of each group's member cache file name and timestamp key; getFileNameMember adds the
     * rest.
     */
    public  final String mFileNameMember = "RaceMemberInfo";
    /**
     * One day in milliseconds, 24*60*60*1000 = 86,400,000; checkUpdateTime forces a full fetch
     * when the last one is older than this.
     */
    private final long intervalTime = 24*60*60*1000;
    /**
     * Passed to checkUpdateTime; while these are 0, that method reads the stored timestamp
     * instead.
     */
    private long updateTimeGroup;
    private long updateTimeFriend;

    /**
     * Gets the merged cache on the binlog path, and the fresh parse on the full path, which is
     * null when the request fails.
     */
    public interface CallBackMember {
        void bean(RaceMemberInfo mBean);
    }

    public interface CallBackFriend {
        void bean(FriendListInfo mBean);
    }

    public interface CallBackGroup {
        void bean(GroupAllInfo mBean);
    }

    private static GetGroupMemberBinlog mInstance;

    /**
     * Lazily creates a single shared instance, using a second null check inside the lock so that
     * two threads racing past the first check cannot both construct one.
     */
    public static GetGroupMemberBinlog getInstance() {
        if (mInstance == null) {
            synchronized (GetGroupMemberBinlog.class) {
                if (mInstance == null) {
                    mInstance = new GetGroupMemberBinlog();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns the value stored under key through readWithUserId; callers pass one of the file-name
     * constants as the key.
     */
    public String readTime(Context context,String key){
        return SharedPFUtils.getInstance(context).readWithUserId(key);
    }

    public void saveTime(Context context,String key,String time){
        SharedPFUtils.getInstance(context).saveWithUserId(key,time);
    }

    /**
     * Falls back to groupInfoId when groupId is null or empty. For example, groupId "g7" gives
     * "RaceMemberInfog7_", while an empty groupId with groupInfoId 12 gives "RaceMemberInfo12_".
     */
    private String getFileNameMember(String groupId, int groupInfoId) {
        return mFileNameMember + (TextUtils.isEmpty(groupId) ? groupInfoId : groupId) + "_";
    }

    /**
     * 获取群成员列表
     *
     * @param groupCode
     */
    public void getMemberAll(Activity context, String groupCode, int groupInfoId, CallBackMember netBack) {
        // Member lists have no one-day check: any cached list with a positive maxBinlog is only
        // ever updated by binlog from here.
        RaceMemberInfo cacheMember = Utils.readObject(context, getFileNameMember(groupCode, groupInfoId), RaceMemberInfo.class);
        if (cacheMember != null && cacheMember.data != null && cacheMember.data.maxBinlog > 0) {
            getMemberForBinlog(cacheMember, context, groupCode, groupInfoId, cacheMember.data.maxBinlog, netBack);
        } else {
            getMemberForNet(context, groupCode, groupInfoId, netBack);
        }
    }

    public void getGroupList(Activity context, CallBackGroup netBack) {
        // The cache is read before the age check, so once the timestamp is stale a full fetch runs
        // even when a usable cache exists.
        GroupAllInfo cacheMember = Utils.readObject(context, mFileNameGroup, GroupAllInfo.class);
        if(checkUpdateTime(context,updateTimeGroup,mFileNameGroup)){
            getGroupForNet(context, netBack);
        }else{
            if (cacheMember != null && cacheMember.data != null && cacheMember.data.maxBinlog > 0) {
                getGroupForBinlog(cacheMember, context, cacheMember.data.maxBinlog, netBack);
            } else {
                getGroupForNet(context, netBack);
            }
        }
    }

    /**
     * Returns the request object from whichever fetch method was chosen, so the caller gets it
     * whether the full or the incremental path ran.
     */
    public Request<String> getFriendList(Activity context, CallBackFriend netBack) {
        Request<String> stringRequest = null;
        FriendListInfo cacheMember = Utils.readObject(context, mFileNameFriend, FriendListInfo.class);
        if(checkUpdateTime(context,updateTimeFriend,mFileNameFriend)){
            stringRequest = getFriendForNet(context, netBack);
        }else{
            if (cacheMember != null && cacheMember.data != null && cacheMember.data.maxBinlog > 0) {
                stringRequest = getFriendForBinlog(cacheMember, context, cacheMember.data.maxBinlog, netBack);
            } else {
                stringRequest = getFriendForNet(context, netBack);
            }
        }
        return stringRequest;
    }

    /**
     * 更改群角色
     * @param groupId
     */
    public void updateRole(Activity context, String groupId, String role) {
        GroupAllInfo cacheGroup = Utils.readObject(context, mFileNameGroup, GroupAllInfo.class);
        if(cacheGroup != null && cacheGroup.data != null && cacheGroup.data.list != null && !TextUtils.isEmpty(role) && !TextUtils.isEmpty(groupId)) {
            ArrayList<EventListInfo> lastList = cacheGroup.data.list;
            for(int i=0;i<lastList.size();i++){
                EventListInfo mGroup = lastList.get(i);
                if(TextUtils.equals(mGroup.getGroupId(),groupId)){
                    mGroup.setRoles(role);
                    // The save sits inside the loop but just before break, so it runs at most
                    // once.
                    saveToDisk(context,cacheGroup);
                    break;
                }
            }
        }
    }


    /**
     * Only the local copy of time is replaced by the stored value; the field passed in is not
     * updated. For example, a stored time of 1,000 ms checked at 86,401,001 ms gives a difference
     * of 86,400,001, which is greater than intervalTime, so the result is true.
     */
    private boolean checkUpdateTime(Activity context,long time,String mFileName){
        if (time ==0){
            time = Utils.parseLong(readTime(context,mFileName));
        }
        boolean check = (System.currentTimeMillis() - time) > intervalTime;
        LogUtils.d("checkUpdateTime:" + mFileName + ":" + check+"  updateTime:" + time);
        return check;
    }

    /**
     * 获取好友binlog
     */
    private Request<String> getFriendForBinlog(final FriendListInfo info, final Activity context, int maxBinlog, final CallBackFriend netBack) {
        Request<String> stringRequest = RongGroupMessage.getInstance().getFriendListBinlog(context,maxBinlog,new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String jsonResult = response.get();
                LogUtils.d("getFriendForBinlog:" + jsonResult);
                FriendListInfo infoBinLog = GsonUtils.fromJson(jsonResult, FriendListInfo.class);
                // Merges and writes to disk only when the server returned at least one change;
                // otherwise the cached maxBinlog stays the same.
                if (infoBinLog != null && infoBinLog.data != null && infoBinLog.data.list != null && infoBinLog.data.list.size() > 0) {
                    setFriendInfos(infoBinLog, info);
                    saveToDisk(context,info);
                }
                if (netBack != null) {
                    netBack.bean(info);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                if (netBack != null) {
                    netBack.bean(info);
                }
            }
        });
        return stringRequest;
    }

    /**
     * Applies the change entries in server order. "A" or "E" replaces the cached friend with the
     * same userId or appends a new one; "D" removes the first friend that matches; other action
     * types are ignored. For example, cached [u1, u2] with changes [E u2, D u1, A u3] becomes [u2
     * as sent, u3].
     */
    private void setFriendInfos(FriendListInfo infoBinLog, FriendListInfo info) {
        if (info == null || info.data == null || info.data.list == null || infoBinLog == null || infoBinLog.data == null || infoBinLog.data.list == null)
            return;
        ArrayList<FriendInfo> listBinlog = infoBinLog.data.list;
        ArrayList<FriendInfo> lastList = info.data.list;
        for (int i = 0; i < listBinlog.size(); i++) {
            FriendInfo members = listBinlog.get(i);
            if (TextUtils.equals(members.actionType, "A") || TextUtils.equals(members.actionType, "E")) {//更新及增加
                boolean hasChange = false;
                for (int j = 0; j < lastList.size(); j++) {
                    if (TextUtils.equals(members.userId, lastList.get(j).userId)) {
                        // The incoming entry replaces the whole cached object, so a tag the change
                        // does not carry is copied over from the old entry to keep it.
                        if (TextUtils.isEmpty(members.tag)) {
                            members.tag = lastList.get(j).tag;
                        }
                        lastList.set(j, members);
                        hasChange = true;
                        break;
                    }
                }
                if (!hasChange) {
                    lastList.add(members);
                }
            } else if (TextUtils.equals(members.actionType, "D")) {//删除
                for (int j = 0; j < lastList.size(); j++) {
                    if (TextUtils.equals(members.userId, lastList.get(j).userId)) {
                        lastList.remove(j);
                        break;
                    }
                }
            }
        }
        // Adopts the server's maxBinlog so that the next incremental request starts after the
        // changes just applied.
        info.data.maxBinlog = infoBinLog.data.maxBinlog;
    }

    /**
     * 获取好友列表
     */
    private Request<String> getFriendForNet(final Activity context, final CallBackFriend netBack) {
        // The list is requested for the current chat activity id. On success the timestamp is
        // saved before the parse result is checked, and saveToDisk skips a null or empty result,
        // so an empty server reply still resets the one-day window without overwriting the cache.
        Request<String> stringRequest = RongGroupMessage.getInstance().getFriendList(context,Utils.getChatActivityId(context), new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String jsonResult = response.get();
                LogUtils.d("getFriendList:" + jsonResult);
                FriendListInfo info = GsonUtils.fromJson(jsonResult, FriendListInfo.class);
                // This is the timestamp checkUpdateTime reads for friends on later calls.
                saveTime(context,mFileNameFriend,""+System.currentTimeMillis());
                saveToDisk(context,info);
                if (netBack != null) {
                    netBack.bean(info);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                if (netBack != null) {
                    netBack.bean(null);
                }
            }
        });
        return stringRequest;
    }

    /**
     * 获取群成员binlog
     */
    private void getMemberForBinlog(final RaceMemberInfo info, final Activity context, final String groupId, final int groupInfoId, final int binlog, final CallBackMember netBack) {
        // Follows the same pattern as the friend binlog path, but the file name and the saved copy
        // are chosen per group. A failure hands back the cached members.
        ToNetRace.getInstance().getRaceGroupMemberBinlog(context, groupId, groupInfoId, binlog, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String jsonResult = response.get();
                LogUtils.d("getMemberForBinlog:" + jsonResult);
                RaceMemberInfo infoBinLog = GsonUtils.fromJson(jsonResult, RaceMemberInfo.class);
                if (infoBinLog != null && infoBinLog.data != null && infoBinLog.data.list != null && infoBinLog.data.list.size() > 0) {
                    setMemberInfos(infoBinLog, info);
                    saveToDisk(context,info,groupId,groupInfoId);
                }
                if (netBack != null) {
                    netBack.bean(info);
                }
                // The raw response is also written to LocalLog along with the request identifiers,
                // after the callback has run.
                LocalLog.output("MemberForBinlog:","groupId:" + groupId +"   groupInfoId:"+ groupInfoId+"   binlog:" + binlog+"   json:"+jsonResult);
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                if (netBack != null) {
                    netBack.bean(info);
                }
            }
        });
    }

    /**
     * The same merge as setFriendInfos, matched on userId, except that an "A" or "E" entry
     * replaces the cached member completely, with no field carried over.
     */
    private void setMemberInfos(RaceMemberInfo infoBinLog, RaceMemberInfo info) {
        if (info == null || info.data == null || info.data.list == null || infoBinLog == null || infoBinLog.data == null || infoBinLog.data.list == null)
            return;
        ArrayList<RaceMemberInfo.GroupMembers> listBinlog = infoBinLog.data.list;
        ArrayList<RaceMemberInfo.GroupMembers> lastList = info.data.list;
        for (int i = 0; i < listBinlog.size(); i++) {
            RaceMemberInfo.GroupMembers members = listBinlog.get(i);
            if (TextUtils.equals(members.actionType, "A") || TextUtils.equals(members.actionType, "E")) {//更新及增加
                boolean hasChange = false;
                for (int j = 0; j < lastList.size(); j++) {
                    if (TextUtils.equals(members.userId, lastList.get(j).userId)) {
                        lastList.set(j, members);
                        hasChange = true;
                        break;
                    }
                }
                if (!hasChange) {
                    lastList.add(members);
                }
            } else if (TextUtils.equals(members.actionType, "D")) {//删除
                for (int j = 0; j < lastList.size(); j++) {
                    if (TextUtils.equals(members.userId, lastList.get(j).userId)) {
                        lastList.remove(j);
                        break;
                    }
                }
            }
        }
        info.data.maxBinlog = infoBinLog.data.maxBinlog;
    }

    /**
     * 获取群成员
     */
    public void getMemberForNet(final Activity context, final String groupId, final int groupInfoId, final CallBackMember netBack) {
        ToNetRace.getInstance().getRaceGroupMember(context, groupId, groupInfoId, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String jsonResult = response.get();
                LogUtils.d("getMemberForNet:" + jsonResult);
                RaceMemberInfo info = GsonUtils.fromJson(jsonResult, RaceMemberInfo.class);
                saveTime(context,getFileNameMember(groupId,groupInfoId),""+System.currentTimeMillis());
                saveToDisk(context,info,groupId,groupInfoId);
                if (netBack != null) {
                    netBack.bean(info);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                if (netBack != null) {
                    netBack.bean(null);
                }
            }
        });
    }

    public void saveToDisk(final Activity activity, FriendListInfo info) {
        // Empty or null lists are never written, so a failed or empty fetch leaves the previous
        // file in place.
        if(info != null && info.data != null && info.data.list != null && info.data.list.size() >0) {
            String json = GsonUtils.toJson(info);
            // The Gson round trip makes an independent copy for the background thread, so later
            // in-place merges on info cannot change what is being written.
            final FriendListInfo infoNew = GsonUtils.fromJson(json, FriendListInfo.class);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Utils.saveObject(activity, infoNew, mFileNameFriend);
                }
            }).start();
        }
    }

    public void saveToDisk(final Activity activity, final RaceMemberInfo info, final String groupId, final int groupInfoId) {
        // Same as the friend save, but written to the per-group member file that getFileNameMember
        // names.
        if(info != null && info.data != null && info.data.list != null && info.data.list.size() >0) {
            String json = GsonUtils.toJson(info);
            final RaceMemberInfo infoNew = GsonUtils.fromJson(json, RaceMemberInfo.class);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Utils.saveObject(activity, infoNew, getFileNameMember(groupId, groupInfoId));
                }
            }).start();
        }
    }

    public void saveToDisk(final Activity activity, GroupAllInfo info) {
        // Same as the friend save, but written to the single group cache file shared with
        // updateRole.
        if(info != null && info.data != null && info.data.list != null && info.data.list.size() >0) {
            String json = GsonUtils.toJson(info);
            final GroupAllInfo infoNew = GsonUtils.fromJson(json, GroupAllInfo.class);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Utils.saveObject(activity, infoNew, mFileNameGroup);
                }
            }).start();
        }
    }

    /**
     * 获取群列表binlog
     */
    private void getGroupForBinlog(final GroupAllInfo info, final Activity context, int binlog, final CallBackGroup netBack) {
        // Asks for group changes after the cached binlog. A failure or an empty change list hands
        // back the cache as it is.
        ToNetRace.getInstance().getGroupListBinlog(context, binlog, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String jsonResult = response.get();
                LogUtils.d("getGroupForBinlog:" + jsonResult);
                GroupAllInfo infoBinLog = GsonUtils.fromJson(jsonResult, GroupAllInfo.class);
                if (infoBinLog != null && infoBinLog.data != null && infoBinLog.data.list != null && infoBinLog.data.list.size() > 0) {
                    setGroupInfos(infoBinLog, info);
                    saveToDisk(context, info);
                }
                if (netBack != null) {
                    netBack.bean(info);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                if (netBack != null) {
                    netBack.bean(info);
                }
            }
        });
    }

    /**
     * The same merge as the other two, but groups are matched on getGroupId() and whole entries
     * are replaced. "D" removes the first match and unknown action types are skipped.
     */
    private void setGroupInfos(GroupAllInfo infoBinLog, GroupAllInfo info) {
        if (info == null || info.data == null || info.data.list == null || infoBinLog == null || infoBinLog.data == null || infoBinLog.data.list == null)
            return;
        ArrayList<EventListInfo> listBinlog = infoBinLog.data.list;
        ArrayList<EventListInfo> lastList = info.data.list;
        for (int i = 0; i < listBinlog.size(); i++) {
            EventListInfo group = listBinlog.get(i);
            if (TextUtils.equals(group.getActionType(), "A") || TextUtils.equals(group.getActionType(), "E")) {//更新及增加
                boolean hasChange = false;
                for (int j = 0; j < lastList.size(); j++) {
                    if (TextUtils.equals(group.getGroupId(), lastList.get(j).getGroupId())) {
                        lastList.set(j, group);
                        hasChange = true;
                        break;
                    }
                }
                if (!hasChange) {
                    lastList.add(group);
                }
            } else if (TextUtils.equals(group.getActionType(), "D")) {//删除
                for (int j = 0; j < lastList.size(); j++) {
                    if (TextUtils.equals(group.getGroupId(), lastList.get(j).getGroupId())) {
                        lastList.remove(j);
                        break;
                    }
                }
            }
        }
        info.data.maxBinlog = infoBinLog.data.maxBinlog;
    }

    /**
     * 获取群列表
     */
    private void getGroupForNet(final Activity context, final CallBackGroup netBack) {
        // On success it resets the group timestamp and saves the new list if it is non-empty; on
        // failure the callback gets null.
        ToNetRace.getInstance().getGroupList(context, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String jsonResult = response.get();
                LogUtils.d("getGroupForNet:" + jsonResult);
                GroupAllInfo info = GsonUtils.fromJson(jsonResult, GroupAllInfo.class);
                saveTime(context,mFileNameGroup,""+System.currentTimeMillis());
                saveToDisk(context, info);
                if (netBack != null) {
                    netBack.bean(info);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                if (netBack != null) {
                    netBack.bean(null);
                }
            }
        });
    }

}
