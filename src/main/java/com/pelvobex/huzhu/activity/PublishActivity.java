/*
 * Runs a form screen for composing a post that has a help type, title, summary, up to nine images,
 * a reward, labels, a city, a visibility choice and body text. Every text edit, label change and
 * image change writes a draft object to a fixed storage file. On start the screen offers to
 * restore that draft, and it deletes the file when the activity is destroyed. Submitting runs
 * three network steps through one shared listener, keyed by the `what` code: image upload (0),
 * then group creation (2), then the post itself (1). A failed post dismisses the group that was
 * just created.
 */
package com.pelvobex.huzhu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvobex.aiyou.widget.SmoothCheckBox;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.huzhu.R;
import com.pelvobex.huzhu.adapter.ImageAdapter;
import com.pelvobex.huzhu.bean.HuzhuHistory;
import com.pelvobex.huzhu.bean.MutualVoInfo;
import com.pelvobex.huzhu.bean.UploadInfo;
import com.pelvobex.huzhu.http.ToNetHuZhu;
import com.pelvobex.keyun.widget.HLCityPicker.ChooseCityActivity;
import com.pelvobex.traveler.widget.DialogReadHistory;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.Conversa;
import com.jalredex.chat.bean.CreateGroupMessageData;
import com.jalredex.chat.bean.EventBusRefreshEventList;
import com.jalredex.chat.bean.MessageInfo;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.nohttp.NoHttpUpLoadFile;
import com.jalredex.chat.rong.RongGroupMessage;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.ChatMsgItem;
import com.jalredex.chat.widget.DialogCamera;
import com.yolanda.nohttp.rest.Response;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;

/**
 * 发布页
 */
public class PublishActivity extends FragmentActivity implements View.OnClickListener,GridView.OnItemClickListener{

    /**
     * Set only through setHelpBtnBackgroud, where button 1 gives 1 and any other choice gives 0.
     * The value is sent as the post's mutualType and is also handed back to the caller on success.
     */
    private int mHelpType = 1;// 0=旅游互助; 1=深度旅行  默认给深度旅行
    private TextView mHelp1;// 深度旅行
    private TextView mHelp2;// 旅游互助
    private TextView mFinish;// 完成
    private EditText mTitle;// 标题
    private EditText mExplain;  // 概述
    /**
     * Gate for saveHistory. It is cleared while a draft is being restored, because each setText
     * fires a watcher that would otherwise write a half-restored draft back to the file.
     */
    private boolean isSave = true; // 保存数据
    private GridView mGridView;// 图片
    private ImageAdapter mAdapter; // 图片适配器
    /**
     * Holds local image paths. The adapter is built on this same list instance, so it must be
     * mutated in place and followed by notifyDataSetChanged. setImageAdapter keeps it at nine
     * entries or fewer.
     */
    private ArrayList<String> mImageList;// 图片地址集合
    private EditText mMoney; // 先赚豆
    private TextView mAddressText; // 地址
    private LinearLayout mLabelLayout; // 标签
    private SmoothCheckBox mCheckBox1;// 仅好友
    private SmoothCheckBox mCheckBox2;// 开放
    private EditText mContent; // 内容

    /**
     * Request codes matched in onActivityResult to tell the label picker's result apart from the
     * city picker's.
     */
    private static final int labelRequest = 10011; // 标签请求码
    private static final int RequestCode_address = 10012;// 选择城市请求码
    private ArrayList<String> mLabels; // 标签集合
    /**
     * Kept as a field so onActivityResult can forward camera and gallery results to the dialog
     * that started them.
     */
    private DialogCamera dialogCamera;// 拍照/ 从手机相册选择 Dialog
    private LoadingDialogRios mProgressDialog;
    /**
     * Server-side file list from upload step 0. Its first entry becomes the group image, and the
     * whole list is joined into the post.
     */
    private ArrayList<String> mListPicUrl;
    /**
     * Built fresh on each submit in uploadToNet. The same id is used for group creation, the post,
     * the local inbox message and any later dismissal.
     */
    private String mGroupId;
    private String mUserId;
    /**
     * The three address fields come from the city picker or a restored draft. They are returned to
     * the caller only after a successful post.
     */
    private double mAddressLatitude;//纬度
    private double mAddressLongtitude;//经度
    private String mAddressName;//城市名

    /**
     * Draft file location, resolved once in onCreate under a fixed name. Each save therefore
     * overwrites the previous draft.
     */
    private String path;
    private String dir;
    /**
     * 上传的图片是新建ID 接口所需要的，也是发布接口所需要的
     */
    private HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            LogUtils.d("-----------what:" + what, "  uploadFileHuZhu: " + response.get());
            if (what == 0) {
                // The upload reply is parsed into a file list. A missing body or a null list ends
                // the chain here and closes the progress dialog.
                UploadInfo.Data data = GsonUtils.fromJson(response.get(), UploadInfo.Data.class);
                if (data != null && data.fileList != null) {
                    mListPicUrl = data.fileList;
                    mProgressDialog.setTitle("创建ID中...");
                    // Requests group creation with `what` 2, using the title, the first uploaded
                    // file and the current address text. The reply comes back into this same
                    // listener.
                    RongGroupMessage.getInstance().creatGroupForHuzhu(PublishActivity.this, 2, mHttpListener, mUserId, mGroupId, mTitle.getText().toString(), mListPicUrl.get(0), mAddressText.getText().toString());
                } else {
                    Utils.toast(PublishActivity.this, "上传文件失败!");
                    mProgressDialog.dismiss();
                }
            } else if (what == 1) {
                LogUtils.d("-----------------", "uploadFileHuZhu:postShenShu-onSucceed " + response.get());
                String json = response.get();
                // A post reply is treated as a failure whenever its body contains the substring
                // "retcode". In that case the group created in step 2 is dismissed again.
                if (json != null && json.contains("retcode")) {
                    Utils.toast(PublishActivity.this, "提交失败,请稍后再试!");
                    exitGroup();
                } else {
                    Utils.toast(PublishActivity.this, "提交成功");
                    // When the caller set openHuZhue, this opens the list screen with a page
                    // address built from the type, city and coordinates. Otherwise the same values
                    // go back to the caller as a result.
                    if (getIntent().getBooleanExtra("openHuZhue", false)) { // 如果是外部打开发布，那么就跳转到列表
                        Intent intent = new Intent(PublishActivity.this, HuZhuActivity.class);
                        String url =  "https://admin.travel.example:18811/web_app/webApp/view/travelHelp/travel-help-index.html?" +
                                   "appFrom=android&mutualType="  + mHelpType
                                + "&serviceCity=" + mAddressName
                                + "&destLng=" + mAddressLongtitude
                                + "&destLat=" + mAddressLatitude;
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }else { // 应用内打开，设置参数后直接finish
                        Intent intent = new Intent();
                        intent.putExtra("type", mHelpType);
                        intent.putExtra("city", mAddressName);
                        intent.putExtra("latitude", mAddressLatitude);
                        intent.putExtra("longtitude", mAddressLongtitude);
                        PublishActivity.this.setResult(RESULT_OK, intent);
                    }

                    // Finishing leads to onDestroy, which deletes the draft, so a successful post
                    // leaves no draft behind.
                    finish();
                }
                mProgressDialog.dismiss();
            } else if (what == 2) {
                // The local "group created" inbox entry is written before the post is sent, so it
                // exists even if the post later fails; exitGroup then removes it.
                setMessageInfo();
                mProgressDialog.setTitle("发布中...");
                if (mListPicUrl == null) {
                    Utils.toast(PublishActivity.this, "上传图片失败");
                } else {
                    commitToNet(mListPicUrl);
                }
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            LogUtils.d("-----------------", "onFailed: " + exception.getMessage());
            String message = "";
            if(what == 0){
                message = "上传图片失败";
            }else if(what == 2){
                message = "创建ID失败";
            }else if(what == 1){
                message = "创建ID上传图片成功, 发布失败";
                exitGroup();
            }
            Utils.toast(PublishActivity.this, "提交失败 " + message);
            mProgressDialog.dismiss();
        }
    };

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before readHistory, because the restore callback writes into the views
        // and into the lists created there.
        setContentView(R.layout.activity_publish);
        initView();

        LogUtils.d("onCreate");
        // path has to be set before readHistory reads the draft from it.
        path = ContentUrl.getStorageObject(this, "PublishActivityHuzhu");
        dir = ContentUrl.getStorageObjectDir(this);
        readHistory();
    }

    /**
     * Copies every form value into a HuzhuHistory object and writes it to path. It is called from
     * the text watchers, after label selection and after image selection. The address is saved
     * through the watcher on mAddressText.
     */
    private void saveHistory() {
        if (isSave) {
            HuzhuHistory hh = new HuzhuHistory();
            hh.mutualType = mHelpType;
            hh.title = mTitle.getText().toString();
            hh.outLine = mExplain.getText().toString();
            hh.imageList = mImageList;
            hh.addressLatitude = mAddressLatitude;
            hh.addressLongtitude = mAddressLongtitude;
            hh.addressName = mAddressName;
            hh.beanPrice = mMoney.getText().toString();
            hh.labels = mLabels;
            hh.checkBox1 = mCheckBox1.isChecked();
            hh.content = mContent.getText().toString();
            Utils.saveObject(this, hh, path, dir);
        }
    }

    /**
     * Removes the draft file if it is present. It is called only from onDestroy.
     */
    private void delHistory() {
        LogUtils.d("readList:path:" + "delHistory");
        File file = new File(path);
        if (file.exists()) file.delete();
    }

    /**
     * A draft is offered only when ChatActivity.userId is non-empty and the stored object is a
     * HuzhuHistory. Nothing is applied until the user confirms in the dialog.
     */
    private void readHistory() {
        if(!TextUtils.isEmpty(ChatActivity.userId)){
            Object read = Utils.readObject(path);
            LogUtils.d("readList:path:" + path + "  read:" + GsonUtils.toJson(read));
            if (read == null || !(read instanceof HuzhuHistory)) return;
            final HuzhuHistory hh = (HuzhuHistory) read;
            if (hh == null) return;
            DialogReadHistory dialogReadHistory = new DialogReadHistory();
            dialogReadHistory.setCallBack(new DialogReadHistory.CallBack() {
                @Override
                public void sure() {
                    isSave = false;// 防止设值时保存

                    // A saved type of 1 selects button 1; any other saved type selects button 2,
                    // which sets mHelpType back to 0.
                    setHelpBtnBackgroud(hh.mutualType == 1 ? 1 : 2);

                    mTitle.setText(hh.title == null ? "" : hh.title);
                    mExplain.setText(hh.outLine == null ? "" : hh.outLine);
                    // setImageAdapter appends rather than replaces, so restored paths are added to
                    // whatever is already in the grid, which is empty at startup.
                    setImageAdapter(hh.imageList);
                    mAddressLatitude = hh.addressLatitude;
                    mAddressLongtitude = hh.addressLongtitude;
                    mAddressName = hh.addressName;
                    mAddressText.setText(mAddressName);
                    mMoney.setText(hh.beanPrice == null ? "" : hh.beanPrice);
                    setLabels(hh.labels);
                    mCheckBox1.setChecked(hh.checkBox1);
                    // The two checkboxes are restored as exact opposites, matching setCheckBox.
                    mCheckBox2.setChecked(!hh.checkBox1);
                    mContent.setText(hh.content == null ? "" : hh.content);

                    // Saving resumes only after every field is set, so the next edit writes a
                    // complete draft.
                    isSave = true;// 设值后才可进行保存
                }
            });
            dialogReadHistory.show(getFragmentManager(), "DialogReadHistory");
        }
    }

    private void initView() {
        mHelp1 = (TextView) findViewById(R.id.shenshu_publish_help_btn1);
        mFinish = (TextView) findViewById(R.id.shenshu_publish_finish);
        mHelp2 = (TextView) findViewById(R.id.shenshu_publish_help_btn2);
        mAddressText = (TextView) findViewById(R.id.shenshu_publish_address_text);
        mTitle = (EditText) findViewById(R.id.shenshu_publish_title);
        Utils.setEmoji3Filter(this, mTitle);
        mExplain = (EditText) findViewById(R.id.shenshu_publish_explain);
        mGridView = (GridView) findViewById(R.id.shenshu_publish_gridview);
        LinearLayout mAddress = (LinearLayout) findViewById(R.id.shenshu_publish_address);
        mMoney = (EditText) findViewById(R.id.shenshu_publish_money);
        LinearLayout mLabel = (LinearLayout) findViewById(R.id.shenshu_publish_label);
        mCheckBox1 = (SmoothCheckBox) findViewById(R.id.shenshu_publish_checkbxo1);
        mCheckBox2 = (SmoothCheckBox) findViewById(R.id.shenshu_publish_checkbxo2);
        mContent = (EditText) findViewById(R.id.shenshu_publish_content);
        mLabelLayout = (LinearLayout) findViewById(R.id.activity_publish_choose_layout);
        ImageView mBack = (ImageView) findViewById(R.id.huzhu_publish_back);
        View mLabelScroll = findViewById(R.id.activity_publish_choose_label);

        // The adapter and mImageList share one list, and setImageAdapter relies on that.
        mImageList = new ArrayList<>();
        mAdapter = new ImageAdapter(this, mImageList);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);

        mHelp1.setOnClickListener(this);
        mHelp2.setOnClickListener(this);
        mLabelScroll.setOnClickListener(this);
        mCheckBox1.setOnClickListener(this);
        // Starts with the first visibility box checked. commitToNet maps that state to openObject
        // 0.
        mCheckBox1.setChecked(true);
        mCheckBox2.setOnClickListener(this);
        mLabel.setOnClickListener(this);
        mAddress.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mFinish.setOnClickListener(this);

        mLabels = new ArrayList<>();
        mProgressDialog = new LoadingDialogRios(this);
        mProgressDialog.setTitle("提交中...");

        // A mutualType extra of exactly "0" preselects button 2, giving mHelpType 0. Anything else
        // keeps the default of 1.
        String mutualType = getIntent().getStringExtra("mutualType");
        if(!TextUtils.isEmpty(mutualType) && "0".equals(mutualType)){
            setHelpBtnBackgroud(2);
        }


        mMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows a toast when the reward text reaches exactly eight characters. Input is
                // not blocked here, and the draft is saved on every change.
                if(s.length() == 8){
                    Utils.toast(PublishActivity.this, "最多能输入8位数");
                }
                saveHistory();
            }
        });

        // One watcher instance serves four views. Including mAddressText means a city chosen in
        // the picker is saved through setText.
        AllTextWatcher allTextWatcher = new AllTextWatcher();
        mTitle.addTextChangedListener(allTextWatcher);
        mExplain.addTextChangedListener(allTextWatcher);
        mContent.addTextChangedListener(allTextWatcher);
        mAddressText.addTextChangedListener(allTextWatcher);
    }

    class AllTextWatcher implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            saveHistory();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Both the label row and the label strip open the same label
        // picker.
        int i = v.getId();
        LogUtils.d("" + i);
        if (i == R.id.shenshu_publish_help_btn1) {
            setHelpBtnBackgroud(1);

        } else if (i == R.id.shenshu_publish_help_btn2) {
            setHelpBtnBackgroud(2);

        } else if (i == R.id.shenshu_publish_checkbxo1) {
            setCheckBox(1);

        } else if (i == R.id.shenshu_publish_checkbxo2) {
            setCheckBox(2);

        } else if (i == R.id.shenshu_publish_label || i == R.id.activity_publish_choose_label) {

            // Reads the label texts back from the displayed chips, in their on-screen order, so
            // the label picker opens with the current selection.
            ArrayList<String> labels = new ArrayList<>();
            for (int j = 0; j < mLabelLayout.getChildCount(); j++) {
                View view = mLabelLayout.getChildAt(j);
                TextView tv = (TextView) view.findViewById(R.id.huzhu_label_item_name);
                labels.add(tv.getText().toString());
            }

            Intent intent = new Intent(this, LabelActivity.class);
            intent.putStringArrayListExtra("label", labels);
            startActivityForResult(intent, labelRequest);

        } else if (i == R.id.shenshu_publish_address) {
            Intent intent = new Intent(this, ChooseCityActivity.class);
            intent.putExtra("type", "选择城市");
            intent.putExtra("Activity", "Publish");
            intent.putExtra("onlyCity", true);
            startActivityForResult(intent, RequestCode_address);

        } else if (i == R.id.shenshu_publish_finish) {
            // Records the event, then starts the validation and submit chain.
            Utils.mobclickAgent(this, "HZ_issue");
            uploadToNet(v);

        } else if (i == R.id.huzhu_publish_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The draft file is removed on every destroy, whether the screen closes after a successful
        // post, via the back button, or any other way.
        delHistory();
    }

    /**
     * 点击完成 往上传文件接口
     */
    private void uploadToNet(View view) {
        if (TextUtils.isEmpty(mTitle.getText().toString())) {

            Utils.toast(this, "标题不能为空!");
        } else if (TextUtils.isEmpty(mExplain.getText().toString())) {
            Utils.toast(this, "概述不能为空!");

        } else if (TextUtils.isEmpty(mMoney.getText().toString())) {
            Utils.toast(this, "报酬不能为空!");

        } else if (TextUtils.isEmpty(mContent.getText().toString())) {
            Utils.toast(this, "内容不能为空!");

        } else if (mImageList.size() == 0) {
            Utils.toast(this, "至少一张图片");

        } else if (Integer.parseInt(mMoney.getText().toString()) < 0) {
            Utils.toast(this, "报酬不能小于0");
        } else if (mLabels.size() == 0) {
            Utils.toast(this, "标签不能为空");

        } else if (!(mCheckBox1.isChecked() || mCheckBox2.isChecked())) {
            Utils.toast(this, "请选择一个对象");

        } else if ("地点".equals(mAddressText.getText().toString())) {
            Utils.toast(this, "请选择地点");

        } else {
            // The group id combines the user id with the current millisecond time. For example,
            // user "42" at time 12345 gives "travel42time12345".
            mUserId = Utils.getChatActivityId(this);
            if (TextUtils.isEmpty(mUserId)) {
                Utils.toast(this, "请先登录");
            } else {
                LogUtils.d("mUserIdmUserId:" + mUserId);
                mGroupId = "travel" + mUserId + "time" + System.currentTimeMillis();
                mProgressDialog.setTitle("上传图片中...");
                mProgressDialog.show();
                // Starts step 0. The listener continues the chain from here.
                NoHttpUpLoadFile.getInstance().uploadFileHuZhu(PublishActivity.this, 0, mImageList, mHttpListener);

                Utils.hideSoftKeyboard(this, view);//隐藏软键盘
            }
        }
    }

    /**
     * 提交到互助接口
     */
    private void commitToNet(ArrayList<String> listPicUrl) {
        StringBuilder sbUrl = new StringBuilder();
        for (int i = 0; i < listPicUrl.size(); i++) {
            if (i != 0) sbUrl.append(",");
            sbUrl.append(listPicUrl.get(i));
        }
        StringBuilder sbMobileUrl = new StringBuilder();
        for (int i = 0; i < listPicUrl.size(); i++) {
            if (i != 0) sbMobileUrl.append(",");
            sbMobileUrl.append(listPicUrl.get(i));
        }
        MutualVoInfo mv = new MutualVoInfo();
        mv.mutualType = mHelpType;
        mv.mutualTitle = mTitle.getText().toString();
        mv.outLine = mExplain.getText().toString();
        mv.url = sbUrl.toString();
        mv.mobileUrl = sbMobileUrl.toString();
        mv.serviceCity = mAddressText.getText().toString();
        mv.beanPrice = mMoney.getText().toString();
        // ArrayList.toString yields "[x, y]", and the substring strips the brackets, leaving "x,
        // y". Labels are non-empty by this point because uploadToNet checks them.
        String label = mLabels.toString();
        mv.label = label.substring(1, label.length() - 1);
        // The first checkbox gives openObject 0; otherwise the value is 1.
        mv.openObject = mCheckBox1.isChecked() ? 0 : 1;
        mv.content = mContent.getText().toString();
        // Coordinates are sent as their default double-to-string form, for example 30.5 becomes
        // "30.5".
        mv.startLat = mAddressLatitude + "";// 纬度
        mv.startLng = mAddressLongtitude + "";// 经度
        mv.groupId = mGroupId;

        ToNetHuZhu.getInstance().postFabuHuZhu(PublishActivity.this, 1, mv, mHttpListener);

    }

    /**
     * 生成收件箱消息 建立群组
     */
    private void setMessageInfo() {

        CreateGroupMessageData notify = new CreateGroupMessageData();
        notify.content = "创建了活动组";
        notify.nickName = "你";
        notify.type = "create";
        notify.groupId = mGroupId;
        notify.handlerUserId = Utils.getChatActivityId(this);

        MessageInfo messageInfo = ChatMsgItem.addCreateGroupMessage(17,
                3, 0, Utils.getChatActivityId(this), mTitle.getText().toString(),
                "", mGroupId, notify.groupId, notify.content, notify.nickName,
                notify.handlerUserId, notify.type, 1,
                notify.uuid, notify.targetUserId, notify.targetNickName);
        DbMessage.getInstance(this).save(messageInfo);

        ChatMsgItem.saveConversa(this, 0, messageInfo, "", "你创建了活动组");
        EventBus.getDefault().post(new EventBusRefreshEventList());
    }

    /**
     * Asks the server to dismiss the group using ChatActivity.userId. A retcode of "0" is only
     * logged as success.
     */
    private void exitGroup() {
        RongGroupMessage.getInstance().dismissGroup(PublishActivity.this, 0, ChatActivity.userId, mGroupId, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                LogUtils.d("dismissGroup:" + response.get());
                JSONObject json = new JSONObject(response.get());
                String retcode = json.optString("retcode");
                if ("0".equals(retcode)) {
                    LogUtils.d("解散成功:" + mGroupId);
                }

                // Runs after any successful reply, whatever the retcode. It deletes the local
                // conversation for this user and group, which is the entry setMessageInfo created,
                // then posts a refresh event.
                try {
                    Conversa receiver = DbMessage.getInstance(PublishActivity.this).getMananger().selector(Conversa.class)
                            .where("user_id", "=", ChatActivity.userId)
                            .and("receiver_id", "=", mGroupId)
                            .findFirst();
                    if (receiver != null) {
                        DbMessage.getInstance(PublishActivity.this).getMananger().delete(receiver);
                        EventBus.getDefault().post(new EventBusRefreshEventList());
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }
        });

    }

    /**
     * 设置公开对象的选中状态
     */
    public void setCheckBox(int check) {
        if (check == 1) {
            mCheckBox1.setChecked(true);
            mCheckBox2.setChecked(false);
        } else {
            mCheckBox1.setChecked(false);
            mCheckBox2.setChecked(true);
        }
    }

    /**
     * Sets mHelpType and the button styles together. A value of 1 gives type 1 and highlights
     * button 1. Any other value gives type 0, but only 2 highlights button 2.
     */
    public void setHelpBtnBackgroud(int check) {
        int green = ContextCompat.getColor(this, R.color.aiyou_green);
        int gray = ContextCompat.getColor(this, R.color.aiyou_text_color_gray);
        mHelpType = check == 1 ? 1 : 0;
        mHelp1.setTextColor(check == 1 ? green : gray);
        mHelp2.setTextColor(check == 2 ? green : gray);
        mHelp1.setBackgroundResource(check == 1 ? R.drawable.shape_green_btn : R.drawable.shape_gray_btn);
        mHelp2.setBackgroundResource(check == 2 ? R.drawable.shape_green_btn : R.drawable.shape_gray_btn);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d("onActivityResult:" + "requestCode:" + requestCode);

        // Camera and gallery results are forwarded to the dialog before the request code is
        // checked, since the dialog uses its own codes.
        if (dialogCamera != null) dialogCamera.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == labelRequest) {
                ArrayList<String> label = data.getStringArrayListExtra("label");
                setLabels(label);
                // Labels change no watched text view, so the draft is saved explicitly here.
                saveHistory();
            } else if (requestCode == RequestCode_address) {
                // Missing coordinates default to 0.0. Setting mAddressText afterwards triggers the
                // watcher that saves the draft.
                mAddressLatitude = data.getDoubleExtra("addressLatitude", 0.0);
                mAddressLongtitude = data.getDoubleExtra("addressLongtitude", 0.0);
                mAddressName = data.getStringExtra("addressName");
                mAddressText.setText(mAddressName);
            }
        }
    }

    /**
     * A null list leaves the current labels untouched. Otherwise the label list and the chip views
     * are rebuilt together in the same order, and duplicates are kept.
     */
    private void setLabels(ArrayList<String> label) {
        if (label != null) {
            mLabels.clear();
            mLabelLayout.removeAllViews();

            for (int i = 0; i < label.size(); i++) {
                addLabel(label.get(i));
                mLabels.add(label.get(i));
            }
        }
    }

    /**
     * 标签 点击增加
     *
     * @param text
     */
    public void addLabel(String text) {
        // Inflates one chip with its delete control hidden. The caller is responsible for adding
        // the text to mLabels.
        View view = View.inflate(this, R.layout.huzhu_label_item_del, null);
        TextView label = (TextView) view.findViewById(R.id.huzhu_label_item_name);
        label.setText(text);
        TextView del = (TextView) view.findViewById(R.id.huzhu_label_item_del);
        del.setVisibility(View.GONE);
        mLabelLayout.addView(view);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the cell just past the last image, at position equal to the list size, opens the
        // picker. Tapping an existing image does nothing.
        if (position == mImageList.size()) { // 打开 DialogCamera 选择照片
            dialogCamera = new DialogCamera();
            Bundle bundle = new Bundle();
            // Limits the picker to the remaining slots; for example, 3 images allow up to 6 more.
            bundle.putInt("count", 9 - mImageList.size());
            bundle.putBoolean("type", false);
            dialogCamera.setArguments(bundle);
            dialogCamera.setCallBack(new DialogCamera.CallBack() {
                @Override
                public void callback(ArrayList<String> paths) {
                    setImageAdapter(paths);
                    saveHistory();
                }
            });
            dialogCamera.show(getSupportFragmentManager(), "PublishActivity");
        }
    }

    /**
     * 添加选择的图片，最多保留9张
     */
    private void setImageAdapter(ArrayList<String> paths) {
        if (paths != null) {
            if (mImageList == null) mImageList = new ArrayList<>();
            mImageList.addAll(paths);

            int size = mImageList.size();
            if (size > 9) { // 多了 是因为 选了 9+4 张
                int remove = size - 9;
                for (int i = 0; i < remove; i++) {
                    mImageList.remove(9);// size = 13, 删除到第10张时 size = 12, 删到 13 - 9 张
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }
}
