/*
 * Looks up a chat participant's display name and, when the local database has none, fetches the
 * member from the server and stores the name and portrait. All work starts on a new thread, and
 * the network reply writes two records: one tied to the group and one to the user alone.
 */
package com.jalredex.chat.listener;

import android.content.Context;
import android.text.TextUtils;

import com.jalredex.chat.bean.IcoPathInfo;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.race.bean.RaceMemberSingleInfo;
import com.jalredex.race.widget.ToNetRace;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;

public class HttpGetSingleMember {

    public void initRaceGroupMemberSingle(final Context context, final String mGroupId,final String targetUserId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Skips ids that are exactly five characters long and start with "1000", such as
                // "10003". A null id passes this test, but the emptiness check below stops it from
                // reaching the network.
                if (targetUserId == null || (!targetUserId.startsWith("1000") || targetUserId.length() != 5)) {
                    String name = DbMessage.getInstance(context).getNameForDb(targetUserId, mGroupId);
                    // Goes to the network only when no name is stored, the id is non-empty, and
                    // the id is not the group id itself.
                    boolean getWithNet = TextUtils.isEmpty(name) && !TextUtils.isEmpty(targetUserId) && !TextUtils.equals(mGroupId,targetUserId);
                    if (getWithNet) {
                        ToNetRace.getInstance().getGroupMemberSingle(context,mGroupId, targetUserId, new HttpListener<String>() {
                            @Override
                            public void onSucceed(int what, Response<String> response) throws JSONException {
                                String jsonResult = response.get();
                                LogUtils.d("getGroupMemberSingle:" + jsonResult);
                                RaceMemberSingleInfo info = GsonUtils.fromJson(jsonResult, RaceMemberSingleInfo.class);
                                if(info != null && info.data != null) {
                                    // Group-scoped record keyed by user and group, whose name
                                    // AiyouUtils.setName builds from the group nickname and the
                                    // nickname.
                                    IcoPathInfo infoGroupName = new IcoPathInfo();
                                    infoGroupName.setIcoPath(info.data.portraitUri);
                                    infoGroupName.setReceiverId(info.data.userId,info.data.groupId);
                                    infoGroupName.setName(AiyouUtils.setName(info.data.groupNickName, info.data.nickName));
                                    DbMessage.getInstance(context).updateOrSaveIco(infoGroupName);

                                    // A second record keyed by user id alone, with the plain
                                    // nickname, so lookups made without a group also find a name
                                    // and icon.
                                    IcoPathInfo infoNikeName = new IcoPathInfo();
                                    infoNikeName.setIcoPath(info.data.portraitUri);
                                    infoNikeName.setReceiverId(info.data.userId);
                                    infoNikeName.setName(info.data.nickName);
                                    DbMessage.getInstance(context).updateOrSaveIco(infoNikeName);
                                }
                            }
                            @Override
                            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                            }
                        });
                    }
                }
            }
        }).start();

    }
}
