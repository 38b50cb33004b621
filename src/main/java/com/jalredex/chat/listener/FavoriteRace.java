/*
 * Builds a favorite request from one chat message, posts it as JSON through ToNetRace and shows
 * the server's answer as a toast. The constructor starts the request at once, so creating an
 * instance is the whole operation. favorite maps the message type to a collectType and fills
 * title, content and objectId differently for each type; favoriteToNet sends it and treats retcode
 * '0' as success.
 */
package com.jalredex.chat.listener;

import android.text.TextUtils;
import android.util.Base64;

import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.MessageInfo;
import com.jalredex.chat.bean.RaceAppFavoritePost;
import com.jalredex.chat.bean.ResultInfo;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.race.widget.ToNetRace;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;

/**
 * 类描述：收藏接口
 */
public class FavoriteRace {

    private ChatActivity mActivity;

    private MessageInfo messageInfo;

    public FavoriteRace(ChatActivity activity, MessageInfo messageInfo) {
        mActivity = activity;
        this.messageInfo = messageInfo;
        favorite();
    }

    private void favorite() {
        RaceAppFavoritePost post = new RaceAppFavoritePost();
        // 发送人
        post.senderId = messageInfo.getReceiver_id();
        // A sender id that parses to 0 falls back to the id from Utils.getChatActivityId.
        if (Utils.parseInt(post.senderId) == 0) {
            post.senderId = Utils.getChatActivityId(mActivity);
        }
        // 群信息ID
        post.groupInfoId = mActivity.mRaceGroupInfoId + "";

        /*
         * 可能值: IMG、VC、TXT、FILE、SUPER
         */
        if (messageInfo.getMessage_type() == MessageInfo.TYPE_TEXT
                || messageInfo.getMessage_type() == MessageInfo.TYPE_TEXT_left) {
            post.collectType = "TXT";
            // 收藏内容主体，文本消息是存文本内容，图片存图片地址，语音存base64转码值，文件存在文件路径
            post.title = messageInfo.getText();
            post.content = messageInfo.getText();
            post.objectId = messageInfo.getUuid();
        } else if (messageInfo.getMessage_type() == MessageInfo.TYPE_IMAGE
                || messageInfo.getMessage_type() == MessageInfo.TYPE_IMAGE_left) {
            post.collectType = "IMG";
            post.title = "图片";
            post.content = messageInfo.getImageUrl();
            post.objectId = messageInfo.getUuid();
        } else if (messageInfo.getMessage_type() == MessageInfo.TYPE_VOICE
                || messageInfo.getMessage_type() == MessageInfo.TYPE_VOICE_left) {
            post.collectType = "VC";
            // 语音时长
            post.title = messageInfo.getVoiceTime() + "";
            post.content = "";
            post.objectId = messageInfo.getUuid();

            // Voice clips are sent inline: Base64 with flag 0 wraps lines, so every line break is
            // stripped to give a single line; if File2byte returns null, content stays empty.
            byte[] date = Utils.File2byte(messageInfo.getVoiceUrl());
            if (date != null) {
                // Base64转码，去掉换行
                String content = Base64.encodeToString(date, 0);
                content = content.replace("\r\n", "");
                content = content.replace("\r", "");
                content = content.replace("\n", "");
                post.content = content;
            }
            LogUtils.d("语音content:" + post.content);
        } else if (messageInfo.getMessage_type() == MessageInfo.TYPE_FILE
                || messageInfo.getMessage_type() == MessageInfo.TYPE_FILE_LEFT) {
            post.collectType = "FILE";
            // 文件名称
            post.title = messageInfo.getFileName();
            post.content = messageInfo.getFilePath();
            // 文件大小
            post.objectId = showLongFileSize(messageInfo.getFileSize());
        } else if (messageInfo.getMessage_type() == MessageInfo.TYPE_Share
                || messageInfo.getMessage_type() == MessageInfo.TYPE_Share_LEFT) {
            // Only 'Traveler' shares are filled in; other shares and unlisted message types are
            // posted without collectType, title or content being set here.
            if (TextUtils.equals("Traveler",
                    messageInfo.getContenType())) {
                post.collectType = "SUPER";
                // 分享的标题
                post.title = messageInfo.getShareTitle();
                // 分享的图片url
                post.content = messageInfo.getShareImageUrl();
                post.objectId = messageInfo.getShareRedId();
            }
        }

        favoriteToNet(post);
    }

    /**
     * Whole units by integer division: 1536 gives '1KB', 3,500,000 gives '3MB', 500 gives '500B'.
     */
    private String showLongFileSize(Long size) {
        if (size >= (1024 * 1024)) {
            return (size / (1024 * 1024)) + "MB";
        } else if (size >= 1024) {
            return (size / 1024) + "KB";
        } else if (size < 1024) {
            return size + "B";
        }
        return "0KB";
    }

    private void favoriteToNet(RaceAppFavoritePost post) {
        ToNetRace.getInstance().applyGroupFavorite(mActivity, GsonUtils.toJson(post), new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();

                LogUtils.d("applyGroupFavorite:" + json);
                ResultInfo info = GsonUtils.fromJson(json, ResultInfo.class);
                // Success needs retcode '0'; any other reply shows the server's message if it has
                // one, otherwise the generic failure text, which a network failure also shows.
                if (info != null && TextUtils.equals("0", info.retcode)) {
                    Utils.toast(mActivity, TextUtils.isEmpty(info.retmsg) ? "操作成功" : info.retmsg);
                } else if (info != null && !TextUtils.isEmpty(info.retmsg)) {
                    Utils.toast(mActivity, info.retmsg);
                } else {
                    Utils.toast(mActivity, "操作失败！");
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Utils.toast(mActivity, "操作失败！");
            }
        });
    }
}
