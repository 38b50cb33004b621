package com.jalredex.chat.activity;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.jalredex.chat.R;
import com.jalredex.chat.adapter.ChatListAdapter;
import com.jalredex.chat.bean.ContactsTable;
import com.jalredex.chat.bean.EventListInfo;
import com.jalredex.chat.bean.MessageInfo;
import com.jalredex.chat.listener.ChatDestroyCallBack;
import com.jalredex.chat.listener.EditListener;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongSendMessage;
import com.jalredex.chat.utils.BitmapOptUtils;
import com.jalredex.chat.utils.CameraUtils;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.FileSizeUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.RecordUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.DialogShareGroup;
import com.jalredex.chat.widget.VirtualViewPager;
import com.jalredex.race.bean.FileInfoSelected;
import com.jalredex.race.util.OpenFiles;
import com.yolanda.nohttp.rest.Response;

import io.rong.imlib.model.Conversation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class ChatActivity extends Activity implements View.OnClickListener, VirtualViewPager.OnPageChangeListener {

    /**
     * These static fields hold the current chat's identities and are shared by every ChatActivity
     * instance, so a second instance overwrites them for the first.
     */
    public static String userId = "";
    public static String receiverId = "";
    public static String receiverName = "";
    public static String receiverIco = "";

    public static int conversationType = 0;
    public static String mChatType;
    public EditText mEdit;
    public String mGroupId;
    public ListView mListView;
    public ChatListAdapter mAdapter;
    public ImageView mMediaAddBtn;
    private View mRaceStarList;
    private ArrayList<MessageInfo> mMessageInfos;
    private ImageView mSwitchSpeak;
    private TextView mPressText;
    private TextView mSendText1;
    private View mMediaLayout;
    private RelativeLayout mEmjoyLayout;
    private EditListener mEditListener;
    private LoadingDialogRios mProgressDialog;
    private ArrayList<String> mNewPaths;

    private void saveNetPath(MessageInfo messageInfo, String netUrl) {
        MessageInfo messageInfoSave = null;
        try {
            messageInfoSave = DbMessage.getInstance(this).getMananger().selector(MessageInfo.class)
                    .where("uuid", "=", messageInfo.getUuid()).findFirst();
            if (messageInfoSave != null) {
                messageInfoSave.setImageUrl(netUrl);
                DbMessage.getInstance(this).getMananger().saveOrUpdate(messageInfoSave);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the emoji panel, then the race star list, and only leaves when neither
        // is showing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mEmjoyLayout.getVisibility() == View.VISIBLE) {
                mEmjoyLayout.setVisibility(View.GONE);
                return true;
            } else if (mRaceStarList.getVisibility() == View.VISIBLE) {
                mRaceStarList.setVisibility(View.GONE);
                return true;
            }
        }
        // Every key not consumed above, including back, runs initMessageListForMain before default
        // handling.
        initMessageListForMain();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d("-----------------", "chatactivty---requestCode:" + requestCode);
        LogUtils.d("-----------------", "chatactivty---resultCode:" + resultCode);
        // Only RESULT_OK results are handled, and every branch below reads its extras from data.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 10210) {
            //选张本地图片
            ArrayList<String> chooseList = data.getStringArrayListExtra("imgList");
            boolean original = data.getBooleanExtra("original", false);
            // Images marked as original are sent without compression; all others go through the
            // storage permission check and compression.
            if (original) {
                sendImageForPath(chooseList);
            } else {
                ChatActivityPermissionsDispatcher.compressForImageWithCheck(ChatActivity.this, chooseList);
            }
        } else if (requestCode == 100) {
            // The camera result is read from CameraUtils.fileUri rather than from the result
            // intent; request code 100 matches openCamera.
            String path = CameraUtils.fileUri.getPath();
            ArrayList<String> imagePaths = new ArrayList<>();
            imagePaths.add(path);
            ChatActivityPermissionsDispatcher.compressForImageWithCheck(ChatActivity.this, imagePaths);
        } else if (requestCode == 1001) {
            int count = data.getIntExtra("count", 0);
            String message = data.getStringExtra("message");
            MessageInfo messageInfo = addEggMessage(8, Conversation.ConversationType.PRIVATE.getValue(),
                    0, receiverId, receiverName, receiverIco, count, message, 1);
            DbMessage.getInstance(this).save(messageInfo);
        } else if (requestCode == 1023) {
            EventListInfo listInfo = (EventListInfo) data.getSerializableExtra("info");
            if (listInfo != null) {
                sendGroupToService(listInfo);
            }
        }  else if (requestCode == 1021) {
            LogUtils.d("ChatAcityvity--finish");
            // The finish request is handled by posting message 0 after 200 ms rather than acting
            // here.
            mHandler.sendEmptyMessageDelayed(0, 200);
        } else if (requestCode == 1024) {
            String contactsJson = data.getStringExtra("json");
            ArrayList<ContactsTable> contactsTables = GsonUtils.fromJson(contactsJson,
                    new TypeToken<ArrayList<ContactsTable>>() {
                    }.getType());
            mEditListener.insertName(contactsTables);
        } else if (requestCode == 1003) {
            String json = data.getStringExtra("json");
            LogUtils.d("setResult-contactsTables:" + json);
            ArrayList<ContactsTable> contactsTables = GsonUtils.fromJson(json,
                    new TypeToken<ArrayList<ContactsTable>>() {
                    }.getType());
            sendIntroductionToService(contactsTables);

        } else if (requestCode == 10211) {
            String json = data.getStringExtra("json");
            LogUtils.d("RESULTCODE_FILE:" + json);
            List<FileInfoSelected> selecteds = GsonUtils.fromJson(json,
                    new TypeToken<List<FileInfoSelected>>() {
                    }.getType());
            if (selecteds != null) {
                // The copy runs on a background thread while sendFile2Service runs at once, so the
                // two are not ordered.
                copyFileToCache(selecteds);
                sendFile2Service(selecteds);
            }
        }
    }

    /**
     * 复制文件到应用缓存目录
     *
     * @param selecteds
     */
    private void copyFileToCache(final List<FileInfoSelected> selecteds) {
        // Copies run off the UI thread; a null list copies nothing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (selecteds != null) {
                    for (int i = 0; i < selecteds.size(); i++) {
                        FileInfoSelected fileInfo = selecteds.get(i);
                        Utils.copyFile(fileInfo.filePath, OpenFiles.getNewFilePath(fileInfo.fileName));
                    }
                }
            }
        }).start();
    }

    private void sendGroupToService(EventListInfo listInfo) {
        boolean isSupportGroup = false;
        // Group ids starting with "ethnic" or "helpTribe" are shared by their numeric group info
        // id, all others by the group id string.
        if (listInfo.getGroupId() != null && (listInfo.getGroupId().startsWith("ethnic")
                || listInfo.getGroupId().startsWith("helpTribe"))) {
            isSupportGroup = true;
        }
        String groupId;
        if (isSupportGroup) {
            groupId = listInfo.getGroupInfoId() + "";
        } else {
            groupId = listInfo.getGroupId();
        }
        String leixing = "";
        // Type 0 is a group chat, 1 to 4 an activity group and 5 a tribe; any other type leaves
        // the label empty.
        if (listInfo.getType() == 0) {//群聊
            leixing = "群聊";
        } else if (listInfo.getType() > 0 && listInfo.getType() <= 4) {//活动组
            leixing = "活动组";
        } else if (listInfo.getType() == 5) {
            leixing = "族群";
        }
        String data = "{\"groupType\":\"" + leixing + "\"}";
        MessageInfo messageInfo = DialogShareGroup.addShareGroupMessage(14,
                TextUtils.equals("单聊", mChatType) ? 1 : 3,
                receiverId, receiverName, receiverIco, mGroupId, 0, Utils.getUUID(),
                groupId,
                listInfo.getName(), listInfo.getImage(),
                Utils.getChatActivityId(this),
                data);
        // The message is shown and scrolled to before sending; HttpListenerInMessage later updates
        // its state.
        mMessageInfos.add(messageInfo);
        mAdapter.notifyDataSetChanged();
        mListView.setSelection(mAdapter.getCount() - 1);

        sendGroupInfoMessage(messageInfo);
    }

    private void sendGroupInfoMessage(MessageInfo msgInfo) {
        // The at list holds only the current receiver.
        JSONArray at = new JSONArray().put(receiverId);
        // mChatType must be set before this call, since equals is called on it.
        boolean isSingle = mChatType.equals("单聊");
        RongSendMessage.getInstance(this).sendShareGroupChat(0, isSingle, userId,
                at, msgInfo.getLineId(), msgInfo.getSender(),
                msgInfo.getUuid(), msgInfo.getText(), msgInfo.getImageUrl(),
                msgInfo.getAddress(), new HttpListenerInMessage(msgInfo));
    }

    /**
     * 发送引荐
     *
     * @param conTables
     */
    private void sendIntroductionToService(ArrayList<ContactsTable> conTables) {
        // One introduction message is built and sent per contact; a null list sends nothing.
        if (conTables != null) {
            for (int i = 0; i < conTables.size(); i++) {
                ContactsTable cTable = conTables.get(i);
                MessageInfo messageInfo = addIntroductionMessage("", 10, conversationType, 0,
                        cTable.getReceiver_id(), cTable.getName(), cTable.getIco_path());

                sendIntroductionMessage(messageInfo);
            }
        }
    }

    /**
     * 图片不大于450KB时不压缩,大于450KB时压缩后再发送
     *
     * @param paths
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void compressForImage(final ArrayList<String> paths) {
        // The loading dialog is created once and reused for later batches.
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialogRios(this);
        }
        mProgressDialog.setTitle("压缩图片...");
        mProgressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                mNewPaths = new ArrayList<String>();
                for (int i = 0; i < paths.size(); i++) {
                    File file = new File(paths.get(i));
                    // 450 KB is 450 × 1024 = 460800 bytes; files at or under that size, and paths
                    // that do not exist, are passed on unchanged.
                    if (!file.exists() || file.length() <= 460800) {//小于等于450KB,直接跳过
                        mNewPaths.add(paths.get(i));
                        continue;
                    }
                    int simpleSize = BitmapOptUtils.getSimpleSize(paths.get(i), 550);
                    Bitmap thumbnail = BitmapOptUtils.getMinBitmap(paths.get(i), simpleSize);

                    // An undecodable image is skipped with a toast, so mNewPaths can end up
                    // shorter than paths.
                    if (null == thumbnail) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.toast(ChatActivity.this, "一张图片读取错误");
                            }
                        });
                        continue;
                    }

                    // Rough decoded size in thousands of bytes; an 1000x800 ARGB_8888 bitmap has
                    // 4000 row bytes × 800 rows / 1000 = 3200 and is kept.
                    int thumLength = thumbnail.getRowBytes() * thumbnail.getHeight() / 1000;
                    // Below 2000 the bitmap is re-decoded with half the sample size rounded up,
                    // for example simpleSize 3 becomes ceil(1.5) = 2, giving a larger image.
                    if (thumLength < 2000) {//位图过小,压缩过度,重新压缩
                        thumbnail.recycle();
                        thumbnail = BitmapOptUtils.getMinBitmap(paths.get(i),
                                (int) Math.ceil(simpleSize / 2f));
                    }

                    LogUtils.d("Image:file1.length():thumbnail:" + thumLength
                            + "   (int) Math.ceil(scaleFactor / 2f):" + (int) Math.ceil(simpleSize / 2f));
                    // When external storage is not mounted the image is dropped from the batch
                    // even though the file goes to getFilesDir().
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        try {
                            File dir = new File(getFilesDir().getAbsolutePath());
                            if (!dir.exists()) {//文件夹不存在就创建文件夹
                                dir.mkdirs();
                            }
                            // The second-resolution timestamp plus the loop index keeps file names
                            // distinct within one batch.
                            String time = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                            File file1 = new File(dir, time + i + ".jpg");
                            thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(file1));
                            LogUtils.d("-----------------", " Image:file1.length():"
                                    + FileSizeUtils.getAutoFileOrFilesSize(file1.getAbsolutePath())
                                    + "  simpleSize:" + simpleSize);
                            mNewPaths.add(file1.getAbsolutePath());
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {//存储卡不能读写
                        Utils.toast(ChatActivity.this, "存储卡不能读写");
                    }
                }
                // Sending and dismissing the dialog run on the UI thread only after the whole
                // batch has been processed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendImageForPath(mNewPaths);
                        mProgressDialog.dismiss();
                    }
                });
            }
        }).start();
    }

    private void sendImageForPath(ArrayList<String> chooseList) {
        // Null or empty lists are ignored; the adapter is refreshed once after all images are
        // queued.
        if (chooseList != null && chooseList.size() != 0) {
            for (int i = 0; i < chooseList.size(); i++) {
                String pathLocal = chooseList.get(i);
                sendImageForCreate(pathLocal);
            }
            mAdapter.notifyDataSetChanged();
            mListView.smoothScrollToPosition(mMessageInfos.size() - 1);
        }
    }


    private void sendFile2Service(List<FileInfoSelected> selecteds) {
        // Null or empty selections return without touching the list.
        if (selecteds == null || selecteds.size() == 0) {
            return;
        }
        for (FileInfoSelected fileInfoSelected : selecteds) {
            MessageInfo messageInfo = addFileMessage("",
                    22, conversationType, 0,
                    fileInfoSelected.fileName,
                    fileInfoSelected.fileSize,
                    fileInfoSelected.fileSizeF,
                    fileInfoSelected.filePath, fileInfoSelected.type);
            sendFileMessage(messageInfo);
        }
        // The list is refreshed and scrolled once after all file messages are queued.
        mAdapter.notifyDataSetChanged();
        mListView.smoothScrollToPosition(mMessageInfos.size() - 1);
    }

    public void sendImageForCreate(String str) {
        MessageInfo messageInfo = addImageMessage(null, "", 2, conversationType, 0, receiverId,
                receiverName, receiverIco, str);
        sendImageToService(messageInfo);
    }

    @Override
    protected void onDestroy() {
        // The EventBus subscription is removed here so events stop reaching a destroyed activity.
        super.onDestroy();
        RecordUtils.getInstance(this).destoryDiglog();
        EventBus.getDefault().unregister(this);
        ChatDestroyCallBack.getInstance().finish();
    }

    /**
     * 切换录音和输入法
     */
    @NeedsPermission({Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void gotoRecord() {
        // The keyboard is hidden before switching between voice and text input.
        Utils.hideSoftKeyboard(this, mEdit);
        if (mEdit.getVisibility() == View.VISIBLE) {//切换到录音
            mSwitchSpeak.setImageResource(R.drawable.chat_keyboard_back);
            mEdit.setVisibility(View.GONE);
            mPressText.setVisibility(View.VISIBLE);
            mSendText1.setVisibility(View.GONE);
            mMediaAddBtn.setVisibility((View.VISIBLE));
        } else {//切换到键盘
            mSwitchSpeak.setImageResource(R.mipmap.banner_voice);
            mEdit.setVisibility(View.VISIBLE);
            mPressText.setVisibility(View.GONE);
            // In keyboard mode the send button shows only when the field has text, and the media
            // button only when it is empty.
            mSendText1.setVisibility(!TextUtils.isEmpty(mEdit.getText().toString()) ? View.VISIBLE : View.GONE);
            mMediaAddBtn.setVisibility(!TextUtils.isEmpty(mEdit.getText().toString()) ? View.GONE : View.VISIBLE);
        }
        // An open emoji or media panel is switched through sendLayoutAnim after the input mode
        // changes.
        if (mEmjoyLayout.getVisibility() == View.VISIBLE) {
            sendLayoutAnim(mEmjoyLayout, mMediaLayout);
        } else if (mMediaLayout.getVisibility() == View.VISIBLE) {
            sendLayoutAnim(mMediaLayout, mEmjoyLayout);
        }

    }

    public void openCameraCheck() {
        ChatActivityPermissionsDispatcher.openCameraWithCheck(ChatActivity.this);
    }

    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void openCamera() {
        CameraUtils.getInstance().camera(ChatActivity.this, 100);
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void showPermission() {
    }

    @OnShowRationale(Manifest.permission.RECORD_AUDIO)
    void showRationaleForRecord(final PermissionRequest request) {
        //选择使用权限前的提示
        request.proceed();
    }

    @OnPermissionDenied(Manifest.permission.RECORD_AUDIO)
    void onRecordDenied() {
        //点击拒绝权限
        Utils.toast(this, "没有录音权限,请先允许使用录音权限");
    }

    @OnNeverAskAgain(Manifest.permission.RECORD_AUDIO)
    void onRecordNeverAskAgain() {
        //点击拒绝并不在询问权限
        Utils.toast(this, "没有录音权限,请先到设置里打开");
    }

    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showRationaleForWrite(final PermissionRequest request) {
        //选择使用权限前的提示
        request.proceed();
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onStorageDenied() {
        //点击拒绝权限
        Utils.toast(this, "没有权限,请先到设置里打开");
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onStorageNeverAskAgain() {
        //点击拒绝并不在询问权限
        Utils.toast(this, "没有权限,请先到设置里打开");
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    void showRationaleForCamera(final PermissionRequest request) {
        //选择使用权限前的提示
        request.proceed();
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraDenied() {
        //点击拒绝权限
        Utils.toast(this, "拒绝后不能打开相机");
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void onCameraNeverAskAgain() {
        //点击拒绝并不在询问权限
        Utils.toast(this, "没有权限,请先到设置里打开");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results must reach the generated dispatcher, or the @NeedsPermission methods never run
        // after a grant.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        ChatActivityPermissionsDispatcher.onRequestPermissionsResult(ChatActivity.this, requestCode, grantResults);
    }

    /**
     * Reports each send's outcome to msgSendState: 1 on success, 2 on failure.
     */
    public class HttpListenerInMessage implements HttpListener<String> {
        private MessageInfo messageInfo;

        public HttpListenerInMessage(MessageInfo messageInfo) {
            this.messageInfo = messageInfo;
        }

        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            String res = response.get();
            LogUtils.d("----------------what-", "HttpListenerInMessage:what:" + what + "  response:" + res);
            JSONObject jsonObject = new JSONObject(res);
            String retcode = jsonObject.optString("retcode");
            // retcode "0" means success and "1" failure with the server's retmsg; any other
            // retcode falls back to the "code" field, where only "200" counts as success.
            if (TextUtils.equals(retcode, "0")) {
                msgSendState(1, messageInfo);//成功
            } else if (TextUtils.equals(retcode, "1")) {
                String retmsg = jsonObject.optString("retmsg");
                Utils.toast(ChatActivity.this, retmsg != null ? retmsg : "访问服务异常，请稍后再试！");
                msgSendState(2, messageInfo);//失败
            } else {
                String code = jsonObject.optString("code");
                if (TextUtils.equals("200", code)) {//成功
                    msgSendState(1, messageInfo);//成功
                } else {
                    Utils.toast(ChatActivity.this, "发送不成功！");
                    msgSendState(2, messageInfo);//失败
                }
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            LogUtils.d("----------------what-", "HttpListenerInMessage:what:onFailed");
            // Network failures always mark the message as failed, with no toast.
            msgSendState(2, messageInfo);
        }
    }


}
