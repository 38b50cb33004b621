package com.jalredex.chat.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import com.pelvobex.common.widget.ImageProgressView;
import com.jalredex.chat.R;
import com.jalredex.chat.adapter.ChatListAdapter;
import com.jalredex.chat.bean.Conversa;
import com.jalredex.chat.bean.MessageInfo;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.nohttp.NoHttpUpLoadFile;
import com.jalredex.chat.rong.RongSendMessage;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.VirtualViewPager;
import com.yolanda.nohttp.OnUploadListener;
import com.yolanda.nohttp.rest.Response;

import java.io.File;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.ex.DbException;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class ChatActivity extends Activity implements View.OnClickListener, VirtualViewPager.OnPageChangeListener {
    /**
     * Static, so these conversation parameters are shared by every ChatActivity instance, and
     * whichever one set them last wins.
     */
    public static String userId = "", receiverId = "", receiverName = "",
            receiverIco = "";// 聊天界面参数
    public static int conversationType = 0;
    /**
     * Compared against "单聊" by every send method to pick single chat over group or discussion.
     */
    public static String mChatType;// 群聊 讨论组，单聊
    public String mGroupId;// 群组ID 讨论组ID

    private View vIndicator1;
    private View vIndicator2;

    public ListView mListView;
    public ChatListAdapter mAdapter;
    private ArrayList<MessageInfo> mMessageInfos;//聊天消息列表

    /**
     * Each add*Message method follows the same order: build the message with send_state 0, a fresh
     * uuid and the current time, append it, refresh and scroll to the last row, then update the
     * conversation summary with a short preview text. The returned message is the same object held
     * in the list, so later state changes show up in the list.
     */
    private MessageInfo addIntroductionMessage(String inputSay, int message_type, int conversation_type, int noReadCount, String introId, String introName, String introIco) {
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setUserId(userId);
        messageInfo.setReceiver_id(receiverId);
        messageInfo.setReceiver_name(receiverName);
        messageInfo.setConversation_type(conversation_type);
        messageInfo.setMessage_type(message_type);
        messageInfo.setText(inputSay);
		messageInfo.setIco_path(receiverIco);

        messageInfo.setIntrodurtion_id(introId);
        messageInfo.setIntrodurtion_name(introName);
        messageInfo.setIntrodurtion_image(introIco);

        messageInfo.setUuid(Utils.getUUID());
        messageInfo.setSend_time(System.currentTimeMillis());
        messageInfo.setNo_read(noReadCount);
        messageInfo.setGroup_id(mGroupId);
        // New outgoing messages start at state 0; every failure path in this class moves them to
        // 2.
        messageInfo.setSend_state(0);
        mMessageInfos.add(messageInfo);
        mAdapter.notifyDataSetChanged();
        mListView.setSelection(mAdapter.getCount() - 1);
        Conversa conversa = new Conversa();
        conversa.setUserId(userId);
        conversa.setSay(inputSay);
        conversa.setLabel(userId);
        conversa.setLast_time(messageInfo.getSend_time());
        conversa.setReceiver_id(messageInfo.getReceiver_id());
        conversa.setReceiver_name(messageInfo.getReceiver_name());
        conversa.setIco_path(messageInfo.getIco_path());
        conversa.setConversation_type(messageInfo.getConversation_type());
        conversa.setNoRead(noReadCount);
        // The conversation summary is updated with the typed text as its preview and the same
        // timestamp as the message.
        DbMessage.getInstance(this).upDateConversation(conversa);

        return messageInfo;
    }

    private MessageInfo addFileMessage(String inputSay, int message_type, int conversation_type, int noReadCount, String fileName, long fileSize, String fileSizeF, String filePath, String fileType) {
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setUserId(userId);
        messageInfo.setReceiver_id(receiverId);
        messageInfo.setReceiver_name(receiverName);
        messageInfo.setConversation_type(conversation_type);
        messageInfo.setMessage_type(message_type);
        messageInfo.setIco_path(receiverIco);
        messageInfo.setUuid(Utils.getUUID());
		// File messages carry the fixed text "文件", which is also used as the conversation preview.
		messageInfo.setText("文件");
        messageInfo.setSend_time(System.currentTimeMillis());
        messageInfo.setNo_read(noReadCount);
        messageInfo.setGroup_id(mGroupId);
        messageInfo.setSend_state(0);
        messageInfo.setFilePath(filePath);
        messageInfo.setFileName(fileName);
        messageInfo.setFileSize(fileSize);
        messageInfo.setFileSizeF(fileSizeF);
        messageInfo.setFileType(fileType);
        mMessageInfos.add(messageInfo);
        mAdapter.notifyDataSetChanged();
        mListView.setSelection(mAdapter.getCount() - 1);
        Conversa conversa = new Conversa();
        conversa.setUserId(userId);
        conversa.setSay("文件");
        conversa.setLabel(userId);
        conversa.setLast_time(messageInfo.getSend_time());
        conversa.setReceiver_id(messageInfo.getReceiver_id());
        conversa.setReceiver_name(messageInfo.getReceiver_name());
        conversa.setIco_path(messageInfo.getIco_path());
        conversa.setConversation_type(messageInfo.getConversation_type());
        conversa.setNoRead(noReadCount);
        DbMessage.getInstance(this).upDateConversation(conversa);

        return messageInfo;
    }

    private MessageInfo addImageMessage(String image_gif, String image_url, int message_type, int conversation_type, int noReadCount, String receiver_id, String receiver_name, String groupUserImagePath, String imagePath) {
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setImageGif(image_gif);
        // The local image path goes into imageUrl until the upload replaces it with the uploaded
        // name; the image_url argument is kept as the text instead.
        messageInfo.setImageUrl(imagePath);
        messageInfo.setUserId(userId);
        messageInfo.setReceiver_id(receiver_id);
        messageInfo.setReceiver_name(receiver_name);
        messageInfo.setConversation_type(conversation_type);
        messageInfo.setMessage_type(message_type);
        messageInfo.setText(image_url);
        messageInfo.setGroup_id(mGroupId);

        messageInfo.setIco_path(groupUserImagePath);
        messageInfo.setSend_time(System.currentTimeMillis());
        messageInfo.setNo_read(noReadCount);
        messageInfo.setSend_state(0);
        messageInfo.setUuid(Utils.getUUID());
        mMessageInfos.add(messageInfo);
        // The index is recorded right after the add, so it equals the item's list index; upload
        // progress uses it to find the row on screen.
        messageInfo.setPosition(mMessageInfos.size() - 1);
        mAdapter.notifyDataSetChanged();
        mListView.setSelection(mAdapter.getCount() - 1);
        Conversa conversa = new Conversa();
        conversa.setUserId(userId);
        // The conversation preview shows the gif text when there is one, otherwise "图片".
        conversa.setSay(TextUtils.isEmpty(image_gif) ? "图片" : image_gif);
        conversa.setLabel(userId);
        conversa.setLast_time(messageInfo.getSend_time());
        conversa.setReceiver_id(messageInfo.getReceiver_id());
        conversa.setReceiver_name(messageInfo.getReceiver_name());
        conversa.setIco_path(messageInfo.getIco_path());
        conversa.setConversation_type(messageInfo.getConversation_type());
        conversa.setNoRead(noReadCount);
        DbMessage.getInstance(this).upDateConversation(conversa);
        return messageInfo;
    }

    private MessageInfo addVoiceMessage(int message_type, int conversation_type, int noReadCount, String receiver_id, String receiver_name, String groupUserImagePath, String voiceAddress, float voice_time_length) {
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setVoiceUrl(voiceAddress);
        // The cast truncates toward zero, so a 3.9 second recording is stored as 3.
        messageInfo.setVoiceTime((int) voice_time_length);
        messageInfo.setUserId(userId);
        messageInfo.setReceiver_id(receiver_id);
        messageInfo.setReceiver_name(receiver_name);
        messageInfo.setConversation_type(conversation_type);
        messageInfo.setMessage_type(message_type);
        messageInfo.setText("");
        messageInfo.setGroup_id(mGroupId);
        messageInfo.setIco_path(groupUserImagePath);
        messageInfo.setSend_time(System.currentTimeMillis());
        messageInfo.setNo_read(noReadCount);
        messageInfo.setSend_state(0);
        messageInfo.setUuid(Utils.getUUID());
        mMessageInfos.add(messageInfo);
        mAdapter.notifyDataSetChanged();
        mListView.setSelection(mAdapter.getCount() - 1);
        Conversa c = new Conversa();
        c.setUserId(userId);
        c.setSay("语音");
        c.setLabel(userId);
        c.setLast_time(messageInfo.getSend_time());
        c.setReceiver_id(messageInfo.getReceiver_id());
        c.setReceiver_name(messageInfo.getReceiver_name());
        c.setIco_path(messageInfo.getIco_path());
        c.setConversation_type(messageInfo.getConversation_type());
        c.setNoRead(noReadCount);
        DbMessage.getInstance(this).upDateConversation(c);
        return messageInfo;
    }

    /**
     * The send state is taken from the caller here instead of starting at 0.
     */
    private MessageInfo addEggMessage(int message_type, int conversation_type, int noReadCount, String receiver_id, String receiver_name, String groupUserImagePath, int egg, String eggMessage, int sendState) {
        LogUtils.d(" addEggMessage:addEggMessage:");
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setUserId(userId);
        messageInfo.setReceiver_id(receiver_id);
        messageInfo.setReceiver_name(receiver_name);
        messageInfo.setConversation_type(conversation_type);
        messageInfo.setMessage_type(message_type);
        messageInfo.setIco_path(groupUserImagePath);
        messageInfo.setGroup_id(mGroupId);
        messageInfo.setSend_time(System.currentTimeMillis());
        messageInfo.setNo_read(noReadCount);
        messageInfo.setSend_state(sendState);
        messageInfo.setEgg(egg);
        messageInfo.setEggMessage(eggMessage);
        mMessageInfos.add(messageInfo);
        mAdapter.notifyDataSetChanged();
        mListView.setSelection(mAdapter.getCount() - 1);
        Conversa c = new Conversa();
        c.setUserId(userId);
        c.setSay("金蛋");
        c.setLabel(userId);
        c.setLast_time(messageInfo.getSend_time());
        c.setReceiver_id(messageInfo.getReceiver_id());
        c.setReceiver_name(messageInfo.getReceiver_name());
        c.setIco_path(messageInfo.getIco_path());

        c.setConversation_type(messageInfo.getConversation_type());
        c.setNoRead(noReadCount);
        DbMessage.getInstance(this).upDateConversation(c);
        return messageInfo;
    }

    private MessageInfo addLocationMessage(int message_type, int conversation_type, int noReadCount, String receiver_id, String receiver_name, String groupUserImagePath, double latitude, double longitude, String address) {
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setLatitude(latitude);
        messageInfo.setLongitude(longitude);
        messageInfo.setAddress(address);
        messageInfo.setGroup_id(mGroupId);
        messageInfo.setUserId(userId);
        messageInfo.setReceiver_id(receiver_id);
        messageInfo.setReceiver_name(receiver_name);
        messageInfo.setConversation_type(conversation_type);
        messageInfo.setMessage_type(message_type);
        messageInfo.setIco_path(groupUserImagePath);
        messageInfo.setSend_time(System.currentTimeMillis());
        messageInfo.setNo_read(noReadCount);
        messageInfo.setSend_state(0);
        messageInfo.setUuid(Utils.getUUID());
        mMessageInfos.add(messageInfo);
        mAdapter.notifyDataSetChanged();
        mListView.setSelection(mAdapter.getCount() - 1);
        Conversa c = new Conversa();
        c.setUserId(userId);
        c.setSay("位置");
        c.setLabel(userId);
        c.setLast_time(messageInfo.getSend_time());
        c.setReceiver_id(messageInfo.getReceiver_id());
        c.setReceiver_name(messageInfo.getReceiver_name());
        c.setIco_path(messageInfo.getIco_path());
        c.setConversation_type(messageInfo.getConversation_type());
        c.setNoRead(noReadCount);
        DbMessage.getInstance(this).upDateConversation(c);
        return messageInfo;
    }

    private void sendAteiMessage(final MessageInfo messageInfo) {
        // True only for a single chat. mChatType must be set before any send; a null value throws
        // here.
        boolean type = mChatType.equals("单聊");
        RongSendMessage.getInstance(this).sendAteiChat(type, 1, userId
                , new JSONArray().put(receiverId),
                (String) messageInfo.getText(),
                messageInfo.getUuid(), new HttpListenerInMessage(messageInfo));
    }

    public void sendSingleMessage(final MessageInfo messageInfo) {
        boolean type = mChatType.equals("单聊");
        RongSendMessage.getInstance(this).sendTextChat(type, 1, userId,
                new JSONArray().put(receiverId), "RC:TxtMsg",
                (String) (messageInfo.getText()),
                messageInfo.getUuid(),
                new HttpListenerInMessage(messageInfo));
    }

    public void sendIntroductionMessage(final MessageInfo messageInfo) {
        boolean type = mChatType.equals("单聊");
        RongSendMessage.getInstance(this).sendIntroductionChat(type, 0, userId, new JSONArray().put(receiverId),
                messageInfo,
                new HttpListenerInMessage(messageInfo));
    }
    @Override
    public void onPageChange(int index) {//刷新指示图标
        switch (index){
            case 0:
            vIndicator1.setBackgroundResource(R.drawable.shape_point_chat_menu_1);
            vIndicator2.setBackgroundResource(R.drawable.shape_point_chat_menu_2);
                break;
            case 1:
                vIndicator1.setBackgroundResource(R.drawable.shape_point_chat_menu_2);
                vIndicator2.setBackgroundResource(R.drawable.shape_point_chat_menu_1);
                break;
        }
    }

    /**
     * Sets the state in memory and refreshes the list, then mirrors it into the database. The row
     * is matched on send_time plus message_type, not on uuid, so two messages of the same type
     * sent in the same millisecond resolve to the first row found. If no row exists the whole
     * message is saved; otherwise only the send_state column is written.
     */
    private void msgSendState(int state, MessageInfo messageInfo) {
        messageInfo.setSend_state(state);
        mAdapter.notifyDataSetChanged();
        try {
            MessageInfo mi = DbMessage.getInstance(this).getMananger()
                    .selector(MessageInfo.class)
                    .where("send_time", "=", messageInfo.getSend_time())
                    .and("message_type", "=", messageInfo.getMessage_type())
                    .findFirst();

            if (mi == null) {
                DbMessage.getInstance(this).save(messageInfo);
            } else {
                mi.setSend_state(state);
                DbMessage.getInstance(this).getMananger().update(mi, "send_state");
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    public void sendLocationMessage(Double latitude, Double longitude, String address) {
        // Location messages are created with type 6 and no unread count.
        MessageInfo messageInfo = addLocationMessage(6, conversationType, 0, receiverId, receiverName
                , receiverIco
                , latitude, longitude, address);
        sendLocationToService(messageInfo);
    }
    public void sendLocationToService(final MessageInfo messageInfo) {
        boolean type = mChatType.equals("单聊");
        RongSendMessage.getInstance(this).sendLocationChat(type, 2, userId
                , new JSONArray().put(receiverId),
                messageInfo.getLatitude(), messageInfo.getLongitude(), messageInfo.getAddress(),
                messageInfo.getUuid(), new HttpListenerInMessage(messageInfo));
    }
    public void sendVoiceToService(final MessageInfo messageInfo) {
        boolean type = mChatType.equals("单聊");
        boolean sendMessage = RongSendMessage.getInstance(this).sendVoiceChat(type, 3, userId,
                new JSONArray().put(receiverId),
                messageInfo.getVoiceUrl(), messageInfo.getVoiceTime(),
                messageInfo.getUuid(), new HttpListenerInMessage(messageInfo));
        // A false return from sendVoiceChat marks the message failed at once. Only the in-memory
        // state and the list change here; the database row is not touched.
        if (!sendMessage) {
            messageInfo.setSend_state(2);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void sendFileMessage(final MessageInfo messageInfo) {
        final String urls = messageInfo.getFilePath();

        // 文件上传
        NoHttpUpLoadFile.getInstance().uploadFileToDfs(this, 0, urls, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtils.d("uploadFileNoHttp:" + response.get());
                try {
                    // The upload reply must carry a "fileList" array whose first entry is the
                    // stored name. A missing key, an empty array or a non-JSON body throws into
                    // the catch below and marks the message failed.
                    JSONObject obj = new JSONObject(response.get());
                    JSONArray fileList = obj.getJSONArray("fileList");
                    String name = fileList.getString(0);
                    // From here on filePath holds the uploaded name, not the local path, so a
                    // resend after this point does not point at the local file.
                    messageInfo.setFilePath(name);
                    boolean type = mChatType.equals("单聊");
                    RongSendMessage.getInstance(ChatActivity.this).sendFileChat(type, 5, userId,
                            new JSONArray().put(receiverId), messageInfo, new HttpListenerInMessage(messageInfo));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any error while parsing the reply or sending counts as a failed send with
                    // state 2, which is also written to the database.
                    messageInfo.setSend_state(2);
                    mAdapter.notifyDataSetChanged();
                    msgSendState(2, messageInfo);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                LogUtils.d("-----------------", "uploadFileNoHttp---onFailed: ");
                // On upload failure the user is told and the message is marked failed and saved
                // with state 2.
                Utils.toast(ChatActivity.this, "文件上传失败,消息取消发送");
                messageInfo.setSend_state(2);
                mAdapter.notifyDataSetChanged();
                msgSendState(2, messageInfo);
            }
        }, new OnUploadListener() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onCancel(int what) {

            }

            @Override
            public void onProgress(int what, int progress) { //  进度
                // Progress is kept on the message as well as pushed to the visible row.
                messageInfo.setImageUploadProgress(progress);
                updateSingle(messageInfo.getPosition(), progress);

            }

            @Override
            public void onFinish(int what) {

            }

            @Override
            public void onError(int what, Exception exception) {

            }
        });
    }

    public void sendImageToService(final MessageInfo messageInfo) {

        final String urls = messageInfo.getImageUrl();

        // The size is read from the local file before upload. A missing file is only logged and
        // the upload is still attempted; its failure then comes through onFailed.
        File file = new File(urls);
        if (file.exists()) {
            messageInfo.setImageSize(file.length() + "");
            LogUtils.e("FileBinary:" + "file.length():" + "urls:" + urls + "  file:" + file.length());
        } else {
            LogUtils.e("FileBinary:" + "file.length():" + "urls:" + urls + "  file:" + "文件不存在");
        }

        // 文件上传
        NoHttpUpLoadFile.getInstance().uploadFileToDfs(this, 0, urls, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtils.d("uploadFileNoHttp:" + response.get());
                try {
                    // Same reply format as the file upload: the first "fileList" entry replaces
                    // the local image path on the message before it is sent.
                    JSONObject obj = new JSONObject(response.get());
                    JSONArray fileList = obj.getJSONArray("fileList");
                    String name = fileList.getString(0);
                    messageInfo.setImageUrl(name);

                    boolean type = mChatType.equals("单聊");
                    // The uploaded name is stored before the chat message goes out.
                    saveNetPath(messageInfo,name);
                    RongSendMessage.getInstance(ChatActivity.this).sendImageChat(type, 4, userId,
                            new JSONArray().put(receiverId), messageInfo, new HttpListenerInMessage(messageInfo));

                } catch (Exception e) {
                    e.printStackTrace();
                    messageInfo.setSend_state(2);
                    mAdapter.notifyDataSetChanged();
                    msgSendState(2, messageInfo);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                LogUtils.d("-----------------", "uploadFileNoHttp---onFailed: ");
                Utils.toast(ChatActivity.this, "图片上传失败,消息取消发送");
                messageInfo.setSend_state(2);
                mAdapter.notifyDataSetChanged();
                msgSendState(2, messageInfo);
            }
        }, new OnUploadListener() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onCancel(int what) {

            }

            @Override
            public void onProgress(int what, int progress) { // 进度
                messageInfo.setImageUploadProgress(progress);
                updateSingle(messageInfo.getPosition(), progress);
            }

            @Override
            public void onFinish(int what) {
            }

            @Override
            public void onError(int what, Exception exception) {
            }
        });

    }
    /**
     * Pushes upload progress straight into the row's view instead of rebuilding the whole list.
     * Only rows on screen have a child view, so the adapter position is turned into a child index
     * by subtracting the first visible position: with rows 10 to 15 visible, position 12 is child
     * 2. Off-screen positions are skipped.
     */
    private void updateSingle(int position, int progress) {
        int visCount = mListView.getFirstVisiblePosition();
        int lastCount = mListView.getLastVisiblePosition();
        if (position >= visCount && position <= lastCount) {
            View view = mListView.getChildAt(position - visCount);
            ImageProgressView imageProgressView = (ImageProgressView) view.findViewById(R.id.message_item_image_progress);
            LogUtils.d("-----------------", "uploadFileNoHttp---onProgress: imageProgressView:" + imageProgressView + "  progress:" + progress);
            if (imageProgressView != null) {
                imageProgressView.setProgress(progress);
            }
        }

    }

}
