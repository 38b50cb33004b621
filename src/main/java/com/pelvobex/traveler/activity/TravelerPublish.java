/*
 * Runs an editor for a travel post. Its ListView rows live in mDataList: a head row at index 0,
 * then content rows that alternate with insert rows, so content sits at even indexes and an insert
 * row follows each one. Rows change through activity results and EventBus events, at the static
 * position TravelerPublishAdapter.mCurrentItemPosition that onItemClick sets, and each change is
 * written to a local draft file. Saving or publishing runs makeSure, replaceFileToUrl, then (once
 * storage permission is granted) compressForImage, uploadFileList and publish. After a successful
 * publish the post may be shared as chat messages, and showFinish posts refresh events, opens the
 * next screen and deletes the draft.
 */
package com.pelvobex.traveler.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.traveler.R;
import com.pelvobex.traveler.adapter.TravelerPublishAdapter;
import com.pelvobex.traveler.bean.EventBusChooseShow;
import com.pelvobex.traveler.bean.EventBusRefreshPiazza;
import com.pelvobex.traveler.bean.ProductInfoFileList;
import com.pelvobex.traveler.bean.TravelerDetailData;
import com.pelvobex.traveler.bean.TravelerDetailInfo;
import com.pelvobex.traveler.bean.TravelerProductInfo;
import com.pelvobex.traveler.bean.TravelerPublishInfo;
import com.pelvobex.traveler.http.ToHttp;
import com.pelvobex.traveler.widget.DialogCancelPublish;
import com.pelvobex.traveler.widget.DialogHintTravler;
import com.pelvobex.traveler.widget.DialogReadHistory;
import com.pelvobex.traveler.widget.DialogSaveOrPublish;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.EventBusReLoadHuzhu;
import com.jalredex.chat.bean.EventBusTravelerHelpOrTogether;
import com.jalredex.chat.bean.EventListInfo;
import com.jalredex.chat.bean.MessageInfo;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongSendMessage;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.BitmapOptUtils;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.FileSizeUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.ChatMsgItem;
import com.jalredex.race.bean.EventBusTravelerPublishSuccess;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.OnUploadListener;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.rest.Response;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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

/**
 * The RuntimePermissions annotation makes the PermissionsDispatcher library generate
 * TravelerPublishPermissionsDispatcher. replaceFileToUrl calls it so that compressForImage runs
 * only once WRITE_EXTERNAL_STORAGE is granted, and onRequestPermissionsResult passes results back
 * to it.
 */
@RuntimePermissions
public class TravelerPublish extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TravelerPublishAdapter mAdapter;
    /**
     * The rows shown in the list, and also the object serialized to the draft file. Index 0 is the
     * head row, whose fileList[0] holds the background image in fileUrl and the title in remark.
     */
    private ArrayList<TravelerProductInfo> mDataList;
    private ListView mListview;
    private View mSaveBtn;
    private LoadingDialogRios mLoading;
    /**
     * Id of an existing post, taken from the intent. When it is set, the screen edits that post:
     * the save button is hidden, no draft is offered, and makeSure sends the id with the request.
     */
    private String mRecId;
    /**
     * Group and event list that readList uses first, before it falls back to the serialized file.
     * It is static, so it is filled outside this activity and outlives it.
     */
    public static ArrayList<EventListInfo> mEventList;
    /**
     * Indexes into mDataList of rows whose local files are being uploaded, in the same order as
     * the upload paths. uploadFileList relies on this order to put the i-th returned URL back into
     * the right row.
     */
    private ArrayList<Integer> mFileOrder;
    /**
     * Paths produced by compressForImage on its worker thread, then handed to uploadFileList on
     * the UI thread.
     */
    private ArrayList<String> mNewPaths;
    /**
     * Post id returned by the publish request. It goes into share messages, the success event and
     * the intent for the detail screen.
     */
    private int mPublishRecId;
    private String mImgUrl;
    /**
     * mSuccesses, mAllNum and mFail count the share sends. sendToAiyouEvent sets mAllNum to the
     * number of messages and resets the other two before any send starts.
     */
    private int mSuccesses;
    private int mAllNum;
    private int mFail;
    /**
     * Choices from the publish dialog. chooseGroup uses them to decide which kinds of entries stay
     * in the share list.
     */
    private boolean mToGroup;
    private boolean mToEvent;
    /**
     * Copied from the intent into every request. A relaModularId above zero makes showFinish post
     * EventBusTravelerPublishSuccess.
     */
    private int mRelaIsOpen;
    private int mRelaModularId;
    /**
     * Path of the serialized draft file. initView sets it, and saveHistory, readHistory and
     * delHistory use it.
     */
    private String path;
    /**
     * Request object built by makeSure and then completed by setHead and removeAddAndHeadItem. It
     * is static, so a single instance is shared across activity instances.
     */
    private static TravelerPublishInfo mTravelerPublishInfo_publish;
    /**
     * Intent extra read only in edit mode. When true, the daily publish limit check in onClick is
     * skipped.
     */
    private boolean isPublish;
    private String dir;
    /**
     * Stays -1 until the count request succeeds. The publish button treats -1 as not loaded yet
     * and asks again instead of publishing.
     */
    private int mPubLishCount = -1;
    /**
     * Created on the thread that builds the activity, so every share callback's result check runs
     * there. Example with three groups, two succeeding and one failing: after the third callback 2
     * + 1 == 3, so the mixed success/failure text is shown. After earlier callbacks neither branch
     * matches and nothing happens.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // This branch is checked first, so a batch with no failures shows the plain success
            // text.
            if (mSuccesses == mAllNum) {
                showFinish("发送成功");
            } else if (mFail > 0 && mSuccesses + mFail == mAllNum) {
                showFinish(mSuccesses + "个群组发送成功\n" + mFail + "个群组发送失败");
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.traveler_activity_publish);
        // initView must run before initIntent, because initIntent uses mSaveBtn, mAdapter,
        // mLoading and path, which initView creates.
        initView();
        initIntent();
        initPublichCount();
        // Registered here and unregistered in onDestroy, so the onEvent subscribers receive events
        // only while this activity exists.
        EventBus.getDefault().register(this);
    }

    /**
     * Serializes the whole row list, insert rows and head included, to the draft file. It is
     * called after each change that comes from an event or an activity result.
     */
    private void saveHistory() {
        Utils.saveObject(this, mDataList, path, dir);
    }

    private void delHistory() {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Runs only when a chat user id is known. If the draft file holds an ArrayList, a dialog
     * offers to restore it. On confirm, the rows are cleared and refilled in place, so the list
     * object given to the adapter is kept.
     */
    private void readHistory() {
        if (!TextUtils.isEmpty(ChatActivity.userId)) {
            Object read = Utils.readObject(path);
            LogUtils.d("readList:path:" + path + "  read:" + GsonUtils.toJson(read));
            // Only the list type is checked, not the element type; the cast below is unchecked.
            if (read != null && read instanceof ArrayList) {
                ArrayList<TravelerProductInfo> list = (ArrayList<TravelerProductInfo>) read;
                if (list != null) {
                    DialogReadHistory dialogReadHistory = new DialogReadHistory();
                    dialogReadHistory.setCallBack(new DialogReadHistory.CallBack() {
                        @Override
                        public void sure() {
                            if (mDataList == null) {
                                mDataList = new ArrayList<>();
                            }
                            mDataList.clear();
                            mDataList.addAll(list);
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                    dialogReadHistory.show(getFragmentManager(), "DialogReadHistory");
                }
            }
        }
    }

    /**
     * Loads data.sumCount into mPubLishCount, which the publish button compares with 5. On failure
     * the value stays -1, and the next publish attempt calls this method again. Malformed JSON
     * throws the JSONException that onSucceed declares.
     */
    private void initPublichCount() {
        ToHttp.getInstance().getPublishCount(this, 0, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                JSONObject jsonObject = new JSONObject(json);
                JSONObject data = jsonObject.getJSONObject("data");
                mPubLishCount = data.getInt("sumCount");
                LogUtils.d("mPubLishCount:" + mPubLishCount + "   getPublishCount:" + json);
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            openCancelDialog();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * Posted to the UI thread because it changes the row list and the adapter. An edit of "del"
     * removes the row with the event's recId. Any other value inserts a new row after the current
     * insert row. In both cases the draft is saved.
     */
    @Subscribe
    public void onEvent(final EventBusTravelerHelpOrTogether ebt) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.equals("del", ebt.edit)) {
                    removeHelpOrTogetherItem(ebt);
                } else {
                    addHelpOrTogetherItem(ebt);
                }
                saveHistory();
            }
        });
    }

    /**
     * Adds the chosen items' images and text after the current insert row, then saves the draft.
     * Unlike the other subscriber it does not switch threads itself.
     */
    @Subscribe
    public void onEvent(EventBusChooseShow ebc) {
        addShowItme(ebc);
        saveHistory();
    }

    /**
     * Finds the first row whose recId equals the parsed event id, then removes it along with the
     * insert row that follows it. Index i + 1 is removed first so that i still points at the
     * matched row.
     */
    private void removeHelpOrTogetherItem(EventBusTravelerHelpOrTogether ebt) {
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).recId != null && mDataList.get(i).recId == Utils.parseInt(ebt.recId)) {
                mDataList.remove(i + 1);
                mDataList.remove(i);
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * For each chosen entry, its comma-separated imageUrl becomes one image row per part, followed
     * by one text row holding the description. The base position is not updated between entries.
     */
    private void addShowItme(EventBusChooseShow ebc) {
        LogUtils.d("EventBusChooseShow:", ebc);
        for (int i = 0; i < ebc.datalist.size(); i++) {
            if (ebc.datalist.get(i).travelerChoose) {
                String imageUrl = ebc.datalist.get(i).imageUrl;
                ArrayList<String> imageList = new ArrayList<>();
                if (imageUrl != null) {
                    String[] split = imageUrl.split(",");
                    for (int j = 0; j < split.length; j++) {
                        imageList.add(split[j]);
                    }
                    addImageItem(imageList);
                }
                // Skips past the image and insert rows just added. With current position 1 and two
                // images: images land at 2 and 4, inserts at 3 and 5, the text position becomes 1
                // + 4 = 5, and addTextItem puts the text at 6 and an insert row at 7.
                addTextItem(ebc.datalist.get(i).description, TravelerPublishAdapter.mCurrentItemPosition + imageList.size() * 2);
            }
        }
    }

    /**
     * Chooses between edit mode (a recId is present: load the post from the server) and new-post
     * mode (offer to restore the local draft).
     */
    private void initIntent() {
        Intent intent = getIntent();
        mRecId = intent.getStringExtra("recId");
        mRelaIsOpen = intent.getIntExtra("relaIsOpen", 0);
        mRelaModularId = intent.getIntExtra("relaModularId", 0);
        if (!TextUtils.isEmpty(mRecId)) {
            mSaveBtn.setVisibility(View.GONE);
            isPublish = intent.getBooleanExtra("isPublish", false);
            initList(mRecId);
        } else {
            readHistory();
        }
    }

    /**
     * Shows the loading dialog until either callback dismisses it. The list is replaced only when
     * retcode is "0" and data is present.
     */
    private void initList(String recId) {
        mLoading.show();
        ToHttp.getInstance().getDetailList(this, 0, Utils.parseInt(recId), new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("initList:getDetailList:1:" + json);
                TravelerDetailInfo tdi = GsonUtils.fromJson(json, TravelerDetailInfo.class);
                if (tdi != null && TextUtils.equals(tdi.retcode, "0") && tdi.data != null) {
                    setListForEdit(tdi);
                } else {
                    Utils.toast(TravelerPublish.this, "查询失败,请稍后再试");
                }
                mLoading.dismiss();
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Utils.toast(TravelerPublish.this, "查询失败,请稍后再试");
                mLoading.dismiss();
            }
        });
    }

    /**
     * Rebuilds the rows in the editor's layout. The server's imgUrl and title go into a head row
     * at index 0, followed by an insert row, then each product row followed by its own insert row.
     * A type string not in the mapping below turns that row into an insert row.
     */
    private void setListForEdit(TravelerDetailInfo tdi) {
        ArrayList<TravelerProductInfo> dataList = new ArrayList<>();

        ArrayList<TravelerDetailData> productInfoList = tdi.data.productInfoList;
        TravelerProductInfo tpi = new TravelerProductInfo();
        tpi.typeItem = TravelerProductInfo.Type_head;
        tpi.fileList = new ArrayList<>();
        ProductInfoFileList pif = new ProductInfoFileList();
        pif.fileUrl = tdi.data.imgUrl;
        pif.remark = tdi.data.title;
        tpi.fileList.add(pif);
        dataList.add(tpi);
        dataList.add(new TravelerProductInfo(5));

        // productInfoList is used without a null check, so data must carry it.
        for (int i = 0; i < productInfoList.size(); i++) {
            TravelerDetailData tdd = productInfoList.get(i);
            TravelerProductInfo tpi1 = new TravelerProductInfo();
            tpi1.content = tdd.content;
            tpi1.updateTime = tdd.updateTime;
            tpi1.recId = tdd.recId;
            tpi1.type = tdd.type;
            tpi1.city = tdd.city;
            tpi1.dateDay = tdd.dateDay;
            // item types: 0 text, 1 image, 2 help/together, 3 voice, 5 add button
            tpi1.typeItem = TextUtils.equals(tpi1.type, "Together")
                    || TextUtils.equals(tpi1.type, "Help") ? TravelerProductInfo.Type_helpOrtogether
                    : TextUtils.equals(tpi1.type, "Character") ? TravelerProductInfo.Type_text
                    : TextUtils.equals(tpi1.type, "Images") ? TravelerProductInfo.Type_image
                    : TextUtils.equals(tpi1.type, "Voice") ? TravelerProductInfo.Type_voice
                    : TravelerProductInfo.Type_add;
            // Each file entry is copied field by field into a new ProductInfoFileList. Rows
            // without files keep an empty list.
            tpi1.fileList = new ArrayList<>();
            if (tdd.fileList != null && tdd.fileList.size() > 0) {
                for (int j = 0; j < tdd.fileList.size(); j++) {
                    TravelerDetailData.FileList fileList = tdd.fileList.get(j);
                    ProductInfoFileList pif1 = new ProductInfoFileList();
                    pif1.fileUrl = fileList.fileUrl;
                    pif1.remark = fileList.remark;
                    pif1.timeSecond = fileList.timeSecond;
                    pif1.location = fileList.location;
                    tpi1.fileList.add(pif1);
                }
            }
            dataList.add(tpi1);
            dataList.add(new TravelerProductInfo(5));
        }

        // Clearing and refilling keeps the same list object the adapter was built with.
        mDataList.clear();
        mDataList.addAll(dataList);
        LogUtils.d("setListForEdit:" + GsonUtils.toJson(dataList));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Starts the list with exactly two rows: the empty head at 0 and an insert row at 1. The
     * adapter, click listener, loading dialog and draft paths are set up here, before any other
     * method needs them.
     */
    private void initView() {
        mListview = (ListView) findViewById(R.id.traveler_publish_listvist);
        View back = findViewById(R.id.traveler_publish_back);
        mSaveBtn = findViewById(R.id.traveler_publish_save);
        View publish = findViewById(R.id.traveler_publish_publish);
        back.setOnClickListener(this);
        mSaveBtn.setOnClickListener(this);
        publish.setOnClickListener(this);
        mDataList = new ArrayList<>();
        addDataHead();
        addOneAdd(1);
        mAdapter = new TravelerPublishAdapter(this, mDataList);
        mListview.setAdapter(mAdapter);
        mListview.setOnItemClickListener(this);
        mLoading = new LoadingDialogRios(this);
        path = ContentUrl.getStorageObject(this, "TravelerPublish");
        dir = ContentUrl.getStorageObjectDir(this);
    }

    /**
     * The head gets one empty file entry, so filelistOver_1 is true from the start and makeSure
     * can check the background and title.
     */
    private void addDataHead() {
        TravelerProductInfo tpi = new TravelerProductInfo();
        tpi.typeItem = TravelerProductInfo.Type_head;
        tpi.fileList = new ArrayList<>();
        ProductInfoFileList pif = new ProductInfoFileList();
        tpi.fileList.add(pif);
        mDataList.add(tpi);
    }

    /**
     * Inserts an insert row after every even index and skips over it. Example: [head, a, b]
     * becomes [head, +, a, +, b, +].
     */
    private void setDataAdd() {
        for (int i = 0; i < mDataList.size(); i++) {
            if (i % 2 == 0) {
                TravelerProductInfo tpi = new TravelerProductInfo();
                tpi.typeItem = TravelerProductInfo.Type_add;
                mDataList.add(i + 1, tpi);
                i++;
            }
        }
    }


    /**
     * Inserts a row of type Type_add at the given index, shifting later rows down by one.
     */
    private void addOneAdd(int position) {
        TravelerProductInfo tpi = new TravelerProductInfo();
        tpi.typeItem = TravelerProductInfo.Type_add;
        mDataList.add(position, tpi);
    }

    /**
     * Appends one row for each typeItem value 0 through 3, skipping 4 and 5.
     */
    private void setData() {
        for (int i = 0; i < 6; i++) {
            if (i == 4 || i == 5) continue;
            TravelerProductInfo tpi = new TravelerProductInfo();
            tpi.typeItem = i;
            mDataList.add(tpi);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.traveler_publish_back) {
            openCancelDialog();

        } else if (id == R.id.traveler_publish_save) {
            // Status "edit" saves a draft. Later, sendToAiyouEvent skips sharing for it, and
            // showFinish opens the draft screen.
            makeSure("edit");
        } else if (id == R.id.traveler_publish_publish) {

            DialogSaveOrPublish dialogSaveOrPublish = new DialogSaveOrPublish();
            dialogSaveOrPublish.setCallBack(new DialogSaveOrPublish.CallBack() {
                @Override
                public void issue(DialogSaveOrPublish dialog, boolean toGroup, boolean toEvent) {
                    mToGroup = toGroup;
                    mToEvent = toEvent;
                    LogUtils.d("setCallBack:mToGroup:" + mToGroup + "   mToEvent:" + mToEvent);
                    if (mPubLishCount == -1) {
                        initPublichCount();
                        Utils.toast(TravelerPublish.this, "正在查询每天最多能发布条数.");
                    } else if (ContentUrl.grade == null) {
                        Utils.toast(TravelerPublish.this, "不能获取会员等级,请重新登录.");
                    } else if (mPubLishCount >= 5 && !isPublish && TextUtils.equals(ContentUrl.grade, "COMMON")) {
                        dialog.dismiss();
                        DialogHintTravler dialogHintTravler = new DialogHintTravler();
                        Bundle bundle = new Bundle();
                        bundle.putString("btn", "知道了");
                        dialogHintTravler.setArguments(bundle);
                        dialogHintTravler.setCallBack(new DialogHintTravler.CallBack() {
                            @Override
                            public void result(DialogHintTravler dialog, int position) {
                                dialog.dismiss();
                                if (position == 0) {
                                    AiyouUtils.openWebUrl(TravelerPublish.this,
                                            "https://admin.portal.example:18811/web_app/webApp/view/myIO/myIoMember.html?isAPP=true");
                                }
                            }
                        });
                        dialogHintTravler.show(getFragmentManager(), "DialogHintTravler");
                    } else {
                        makeSure("publish");
                    }
                }
            });
            dialogSaveOrPublish.show(getFragmentManager(), "DialogSaveOrPublish");
        }
    }

    /**
     * In edit mode, back deletes the draft and closes at once. For a new post, a dialog asks: save
     * runs makeSure("edit"), discard deletes the draft file and finishes.
     */
    private void openCancelDialog() {
        if (!TextUtils.isEmpty(mRecId)) {
            delHistory();
            finish();
        } else {
            DialogCancelPublish dialogCancelPublish = new DialogCancelPublish();
            dialogCancelPublish.setCallBack(new DialogCancelPublish.CallBack() {
                @Override
                public void callBack(DialogCancelPublish dialog, boolean save) {
                    dialog.dismiss();
                    if (save) {
                        makeSure("edit");
                    } else {
                        delHistory();
                        finish();
                    }
                }
            });
            dialogCancelPublish.show(getFragmentManager(), "DialogCancelPublish");
        }
    }

    /**
     * True when the head row exists and has at least one file entry. getFileList and setHeadImage
     * depend on this check.
     */
    private boolean filelistOver_1() {
        return mDataList != null && mDataList.size() > 0 && mDataList.get(0) != null
                && mDataList.get(0).fileList != null && mDataList.get(0).fileList.size() > 0;
    }

    /**
     * Precondition: filelistOver_1 returned true; otherwise get(0) throws.
     */
    private ProductInfoFileList getFileList() {
        return mDataList.get(0).fileList.get(0);
    }

    /**
     * Checks the background image, then the title, then that at least one content row exists. Head
     * plus insert row is 2 rows, and one content row plus its insert row makes 4. If all checks
     * pass, it builds the request and starts the upload step.
     */
    private void makeSure(String edit) {    /*btn  publish  edit*/
        if (filelistOver_1() && TextUtils.isEmpty(getFileList().fileUrl)) {
            Utils.toast(this, "请先选择背景图片");
        } else if (filelistOver_1() && TextUtils.isEmpty(getFileList().remark)) {
            Utils.toast(this, "请先输入名称");
        } else if (mDataList.size() < 4) {
            Utils.toast(this, "至少插入一个内容");
        } else {
            mLoading.show();
            mTravelerPublishInfo_publish = new TravelerPublishInfo();
            mTravelerPublishInfo_publish.productInfoList = new ArrayList<>();
            // addAll copies references. The URL replacement that uploadFileList makes on mDataList
            // rows therefore reaches this list too. Removing head and insert rows from this list
            // later leaves mDataList untouched.
            mTravelerPublishInfo_publish.productInfoList.addAll(mDataList);
            mTravelerPublishInfo_publish.status = edit;
            if (!TextUtils.isEmpty(mRecId)) {
                mTravelerPublishInfo_publish.recId = Utils.parseInt(mRecId);
            }
            mTravelerPublishInfo_publish.relaIsOpen = mRelaIsOpen;
            mTravelerPublishInfo_publish.relaModularId = mRelaModularId;
            replaceFileToUrl(mTravelerPublishInfo_publish);
        }
    }

    /**
     * Collects every row whose first file is a local path: non-empty and not starting with "http".
     * Example rows [head with local background, +, image http…, +, voice .amr, +] give mFileOrder
     * [0, 4] and two paths.
     */
    private void replaceFileToUrl(TravelerPublishInfo tpi) {
        mFileOrder = new ArrayList<>();
        ArrayList<String> filePath = new ArrayList<>();
        for (int i = 0; i < tpi.productInfoList.size(); i++) {
            TravelerProductInfo tpdi = tpi.productInfoList.get(i);
            if (!isHttpUrl(tpdi) && fileUrlNoEmpty(tpdi)) {
                mFileOrder.add(i);
                filePath.add(tpdi.fileList.get(0).fileUrl);
            }
        }
        LogUtils.d("replaceFileToUrl:上传的文件:", mFileOrder);
        // With nothing to upload, the request is sent straight away.
        if (filePath.size() == 0) {
            publish();
        } else {
            TravelerPublishPermissionsDispatcher.compressForImageWithCheck(this, filePath);
        }
    }

    private boolean fileUrlNoEmpty(TravelerProductInfo tpdi) {
        return tpdi != null && tpdi.fileList != null && tpdi.fileList.size() > 0
                && !TextUtils.isEmpty(tpdi.fileList.get(0).fileUrl);
    }

    private boolean isHttpUrl(TravelerProductInfo tpdi) {
        return tpdi != null && tpdi.fileList != null && tpdi.fileList.size() > 0 && tpdi.fileList.get(0).fileUrl != null
                && tpdi.fileList.get(0).fileUrl.startsWith("http");
    }

    /**
     * Drops head and insert rows from the request list only. i-- re-checks the index that the next
     * row has moved into.
     */
    private void removeAddAndHeadItem() {
        List<TravelerProductInfo> productInfoList = mTravelerPublishInfo_publish.productInfoList;
        for (int i = 0; i < productInfoList.size(); i++) {
            TravelerProductInfo tpi = productInfoList.get(i);
            if (tpi.typeItem == TravelerProductInfo.Type_add || tpi.typeItem == TravelerProductInfo.Type_head) {
                productInfoList.remove(i);
                i--;
            }
        }
    }

    /**
     * Uploads the prepared files in one request. On success it writes the returned URLs back into
     * the rows and calls publish. Any failure shows a toast and dismisses the loading dialog.
     */
    private void uploadFileList(ArrayList<String> filePahtList) {
        ToHttp.getInstance().uploadFileList(this, 0, filePahtList, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("uploadFile:" + json);
                JSONObject jsonObject = new JSONObject(json);
                String retcode = jsonObject.getString("retcode");
                if (TextUtils.equals(retcode, "0")) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONArray fileLists = data.getJSONArray("fileList");
                    // Each URL is applied only when the counts match. URL i goes to row
                    // mFileOrder[i] and is marked newAdd. Example: mFileOrder [0, 4] with URLs
                    // [u0, u4] gives the head u0 and row 4 u4. A count mismatch falls through to
                    // the failure toast.
                    if (fileLists != null && fileLists.length() == mFileOrder.size()) {
                        for (int i = 0; i < fileLists.length(); i++) {
                            String httpUrl = fileLists.getString(i);
                            mDataList.get(mFileOrder.get(i)).fileList.get(0).fileUrl = httpUrl;
                            mDataList.get(mFileOrder.get(i)).fileList.get(0).newAdd = true;
                        }
                        publish();
                        return;
                    }
                }
                Utils.toast(TravelerPublish.this, "上传文件失败");
                mLoading.dismiss();
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                LogUtils.d("uploadFile:onFailed:", exception);
                Utils.toast(TravelerPublish.this, "上传文件失败");
                mLoading.dismiss();
            }
        }, new OnUploadListener() {
            @Override
            public void onStart(int what) {
                LogUtils.d("-----------------------", "文件开始上传onStart");
            }

            @Override
            public void onCancel(int what) {
                LogUtils.d("-----------------------", "文件开始上传onCancel");
            }

            @Override
            public void onProgress(int what, int progress) {
                LogUtils.d("-----------------------", "文件开始上传onProgress:" + progress);
            }

            @Override
            public void onFinish(int what) {
                LogUtils.d("-----------------------", "文件开始上传onFinish");
            }

            @Override
            public void onError(int what, Exception exception) {
                LogUtils.d("文件开始上传onError:", exception);
            }
        });
    }

    /**
     * Copies the title, background URL and newAdd flag from the first row onto the request. It
     * must run before removeAddAndHeadItem removes that row.
     */
    private void setHead() {
        TravelerProductInfo tpdi = mTravelerPublishInfo_publish.productInfoList.get(0);
        if (tpdi.fileList != null && tpdi.fileList.size() > 0) {
            ProductInfoFileList pif = tpdi.fileList.get(0);
            mTravelerPublishInfo_publish.title = pif.remark;
            mTravelerPublishInfo_publish.imgUrl = pif.fileUrl;
            mTravelerPublishInfo_publish.newAdd = pif.newAdd;
        }
    }

    private void publish() {
        // Order matters: the head has to be read before the head and insert rows are stripped.
        setHead();
        removeAddAndHeadItem();
        ToHttp.getInstance().publish(this, mTravelerPublishInfo_publish, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("TravelerPublishInfo:publish:" + json);
                JSONObject jsonObject = new JSONObject(json);
                String retcode = jsonObject.getString("retcode");
                if (TextUtils.equals("0", retcode)) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    mPublishRecId = data.getInt("recId");
                    mImgUrl = data.optString("imgUrl");
                    // Sharing happens only if the user picked groups or events. Otherwise the flow
                    // finishes at once.
                    if (mToGroup || mToEvent) {
                        sendToAiyouEvent();
                    } else {
                        showFinish("发送成功");
                    }
                } else {
                    // The server's retmsg is shown when present, otherwise a generic failure text.
                    String retmsg = jsonObject.optString("retmsg");
                    Utils.toast(TravelerPublish.this, TextUtils.isEmpty(retmsg) ? "发送失败,请稍后再试" : retmsg);
                    mLoading.dismiss();
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Utils.toast(TravelerPublish.this, "发送失败,请稍后再试");
                mLoading.dismiss();
            }
        });
    }

    /**
     * Drafts saved with status "edit" are never shared. A null list also goes straight to
     * showFinish.
     */
    private void sendToAiyouEvent() {
        ArrayList<EventListInfo> eventListInfos = readList();
        if (eventListInfos != null && !TextUtils.equals(mTravelerPublishInfo_publish.status, "edit")) {
            try {
                sendToAiyouEvent(eventListInfos);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            showFinish("发布成功");
        }
    }

    /**
     * Keeps only entries whose creator id matches the current chat id. For each one it builds a
     * share message and puts the group id in a JSONArray at the same index, so the message list
     * and the id array stay parallel.
     */
    private void sendToAiyouEvent(ArrayList<EventListInfo> eventListInfos) throws JSONException {
        if (eventListInfos == null || eventListInfos.size() == 0) {
            showFinish("发送成功");
            return;
        }

        JSONArray arrayRecIdGroup = new JSONArray();
        ArrayList<MessageInfo> mMsgListGroup = new ArrayList<>();

        for (int i = 0; i < eventListInfos.size(); i++) {
            EventListInfo eli = eventListInfos.get(i);
            if (TextUtils.equals(eli.getCreatorIdString(), Utils.getChatActivityId(this))) {
                // 14: traveler share message, 3: group conversation
                MessageInfo messageInfo = ChatMsgItem.addShareTravelerMessage(
                        14, 3,
                        0, eli.getGroupId(), eli.getName(), eli.getImage(), eli.getGroupId(),
                        mTravelerPublishInfo_publish.title, mPublishRecId + "", mImgUrl, mTravelerPublishInfo_publish.imgUrl,
                        Utils.getNickName(this), "Traveler", 1, Utils.getUUID());

                mMsgListGroup.add(messageInfo);

                arrayRecIdGroup.put(eli.getGroupId());
            }
        }
        LogUtils.d("分享了几个群组(自己创建的):" + mMsgListGroup.size() + "   :" + GsonUtils.toJson(mMsgListGroup));
        // Counters are reset before sending so that mHandler compares against this batch only.
        mAllNum = mMsgListGroup.size();
        mSuccesses = 0;
        mFail = 0;
        sendShareMessage(false, mMsgListGroup, arrayRecIdGroup);
    }

    /**
     * Sends each message with a one-element array holding the id at the same index. Every callback
     * counts one success or failure and notifies mHandler. After a reply, the message is stored
     * locally: inserted if no row has the same send_time and receiver_id, otherwise send_state is
     * updated. The conversation is then saved.
     */
    private void sendShareMessage(boolean singleMessage, ArrayList<MessageInfo> mMsgList, final JSONArray jsonArrayRecId)
            throws JSONException {
        if (mMsgList == null || mMsgList.size() == 0) {
            showFinish("发送成功");
            return;
        }

        for (int i = 0; i < mMsgList.size(); i++) {
            final MessageInfo msgInfo = mMsgList.get(i);
            // getString(i) needs jsonArrayRecId to be at least as long as mMsgList, which
            // sendToAiyouEvent ensures by building both together.
            JSONArray jsonArray = new JSONArray().put(jsonArrayRecId.getString(i));
            RongSendMessage.getInstance(this).sendShareTravelerChat(0, singleMessage, ChatActivity.userId,
                    jsonArray, "Traveler", msgInfo.getImageUrl(), msgInfo.getLineId(),
                    msgInfo.getSender(), msgInfo.getIntrodurtion_name(), msgInfo.getText(),
                    msgInfo.getUuid(), new HttpListener<String>() {
                        @Override
                        public void onSucceed(int what, Response<String> response) throws JSONException {
                            String json = response.get();
                            LogUtils.d("sendShareChat:" + json);
                            JSONObject jsonObject = new JSONObject(json);
                            String retcode = jsonObject.optString("retcode");
                            // A reply counts as a success only when retcode is "0". The local
                            // message store below still runs either way.
                            if (!TextUtils.equals("0", retcode)) {  //失败
                                mFail++;
                            } else {
                                mSuccesses++;
                            }
                            mHandler.sendEmptyMessage(0);
                            try {
                                MessageInfo messageForDb = DbMessage.getInstance(TravelerPublish.this)
                                        .getMananger().selector(MessageInfo.class)
                                        .where("send_time", "=", Long.valueOf(msgInfo.getSend_time()))
                                        .and("receiver_id", "=", msgInfo.getReceiver_id())
                                        .findFirst();
                                if (messageForDb == null) {
                                    DbMessage.getInstance(TravelerPublish.this).save(msgInfo);
                                } else {
                                    DbMessage.getInstance(TravelerPublish.this)
                                            .getMananger().update(messageForDb, "send_state");
                                }

                                ChatMsgItem.saveConversa(TravelerPublish.this, 0
                                        , msgInfo, ChatActivity.userId, "分享旅咖说");
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                            LogUtils.d("----------------sendShareChat:", "HttpListenerInMessage:what:" + "onFailed");
                            mFail++;
                            mHandler.sendEmptyMessage(0);
                        }
                    });
        }
    }

    /**
     * Uses the static mEventList when set, copying it first so filtering does not change the
     * shared list. Otherwise it reads the serialized list and filters that in place. Returns null
     * when no user id is known or nothing readable is stored.
     */
    private ArrayList<EventListInfo> readList() {
        ArrayList<EventListInfo> list = null;
        if (!TextUtils.isEmpty(ChatActivity.userId)) {
            if (mEventList != null) {
                list = new ArrayList<>();
                list.addAll(mEventList);
                chooseGroup(list);
            } else {
                String path = ContentUrl.getStorageObject(this, "mEventList");
                Object read = Utils.readObject(path);
                LogUtils.d("readList:path:", path + "  read:" + read);
                if (read != null && read instanceof ArrayList) {
                    ArrayList<EventListInfo> eventListInfo = (ArrayList<EventListInfo>) read;
                    chooseGroup(eventListInfo);
                    list = eventListInfo;
                }
            }
        }
        return list;
    }

    /**
     * Removes entries in place and steps i back after each removal. Type 10000 is always dropped.
     * Types above 0 stay only when mToEvent is set, and types 0 or below stay only when mToGroup
     * is set. Example with only groups chosen: types [-1, 2, 10000] become [-1].
     */
    private void chooseGroup(ArrayList<EventListInfo> eventListInfo) {
        for (int i = 0; i < eventListInfo.size(); i++) {
            EventListInfo eli = eventListInfo.get(i);
            if (eli.getType() == 10000) {
                eventListInfo.remove(i);
                i--;
            } else {
                if (!mToEvent && eli.getType() > 0) {
                    eventListInfo.remove(i);
                    i--;
                } else if (!mToGroup && eli.getType() <= 0) {
                    eventListInfo.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * Ends every successful path. It dismisses loading, posts the refresh events, opens the draft
     * screen (status "edit") or the new post's detail screen, deletes the draft file and finishes.
     */
    private void showFinish(String text) {
        mLoading.dismiss();

        if (mTravelerPublishInfo_publish.relaModularId > 0) {
            EventBus.getDefault().post(new EventBusTravelerPublishSuccess().setRecId(mPublishRecId
                    , mTravelerPublishInfo_publish.title, mImgUrl));
        }
        EventBus.getDefault().post(new EventBusRefreshPiazza());

        EventBusReLoadHuzhu eventBusReLoadHuzhu = new EventBusReLoadHuzhu();
        eventBusReLoadHuzhu.url = "https://admin.portal.example:18811/web_app/webApp/view/myIO/myIoappRelease.html?appFrom=android&selectedTab=2";
        EventBus.getDefault().post(eventBusReLoadHuzhu);

        // The draft screen is found by class name at runtime. If the class is missing, only the
        // stack trace is printed and the method still goes on to toast and finish.
        if (TextUtils.equals(mTravelerPublishInfo_publish.status, "edit")) {
            try {
                String clzssName = "com.pelvobex.cn.ui.activity.lvkashow.DraftActivity";
                Class aClass = Class.forName(clzssName);
                Intent intent = new Intent(TravelerPublish.this, aClass);
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            Utils.toast(this, "保存成功!");
        } else {
            Utils.toast(this, "发布成功!");
            Intent intent = new Intent(this, TravelerDetail.class);
            intent.putExtra("recId", mPublishRecId);
            startActivity(intent);
        }
        delHistory();
        finish();
    }

    /**
     * Starts a download whose listener only logs each callback.
     */
    private void downloadFile(String fileUrl) {
        ToHttp.getInstance().downloadFile(this, 0, fileUrl, new DownloadListener() {
            @Override
            public void onDownloadError(int what, Exception exception) {
                LogUtils.d("downloadFile:onDownloadError");
            }

            @Override
            public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
                LogUtils.d("downloadFile:onStart");
            }

            @Override
            public void onProgress(int what, int progress, long fileCount) {
                LogUtils.d("downloadFile:onProgress:" + progress);
            }

            @Override
            public void onFinish(int what, String filePath) {
                LogUtils.d("downloadFile:onFinish:filePath:" + filePath);
            }

            @Override
            public void onCancel(int what) {
                LogUtils.d("downloadFile:onCancel");
            }
        });
    }

    /**
     * Replaces the row at the current position with a new voice row built from the result extras,
     * leaving its insert row in place.
     */
    private void addVoiceEdit(Intent data) {
        String voice = data.getStringExtra("voice");
        String title = data.getStringExtra("title");
        int second = data.getIntExtra("second", 0);
        TravelerProductInfo tpi = new TravelerProductInfo();
        tpi.typeItem = TravelerProductInfo.Type_voice;
        tpi.type = "Voice";
        tpi.dateDay = Utils.getSimpleDate(System.currentTimeMillis());
        ProductInfoFileList pif = new ProductInfoFileList();
        pif.fileUrl = voice;
        pif.remark = title;
        pif.newAdd = true;
        pif.timeSecond = second;
        tpi.fileList = new ArrayList<>();
        tpi.fileList.add(pif);
        mDataList.remove(TravelerPublishAdapter.mCurrentItemPosition);
        mDataList.add(TravelerPublishAdapter.mCurrentItemPosition, tpi);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Inserts a voice row right after the current insert row, plus a new insert row. Example: with
     * the current position at 3, the voice row goes to 4 and a new insert row to 5.
     */
    private void addVoiceItem(Intent data) {
        String voice = data.getStringExtra("voice");
        String title = data.getStringExtra("title");
        int second = data.getIntExtra("second", 0);
        TravelerProductInfo tpi = new TravelerProductInfo();
        tpi.typeItem = TravelerProductInfo.Type_voice;
        tpi.type = "Voice";
        tpi.content = title;
        tpi.dateDay = Utils.getSimpleDate(System.currentTimeMillis());
        ProductInfoFileList pif = new ProductInfoFileList();
        pif.fileUrl = voice;
        pif.newAdd = true;
        pif.remark = title;
        pif.timeSecond = second;
        tpi.fileList = new ArrayList<>();
        tpi.fileList.add(pif);
        mDataList.add(TravelerPublishAdapter.mCurrentItemPosition + 1, tpi);
        addOneAdd(TravelerPublishAdapter.mCurrentItemPosition + 2);
        mAdapter.notifyDataSetChanged();
        scrollToPosition();
    }

    /**
     * Adds a text row after the given insert row plus a new insert row, keeping content rows and
     * insert rows alternating.
     */
    private void addTextItem(String content, int mCurrentAddPosition) {
        TravelerProductInfo tpi = new TravelerProductInfo();
        tpi.typeItem = TravelerProductInfo.Type_text;
        tpi.type = "Character";
        tpi.content = content;
        tpi.dateDay = Utils.getSimpleDate(System.currentTimeMillis());
        mDataList.add(mCurrentAddPosition + 1, tpi);
        addOneAdd(mCurrentAddPosition + 2);
        mAdapter.notifyDataSetChanged();
        scrollToPosition();
        LogUtils.d("onActivityResult:addTextItem:" + tpi.content);
    }

    /**
     * Event type 0 makes a "Help" row and any other value a "Together" row. The event's image
     * becomes the row's file, marked newAdd for upload.
     */
    private void addHelpOrTogetherItem(EventBusTravelerHelpOrTogether ebt) {
        TravelerProductInfo tpi = new TravelerProductInfo();
        tpi.typeItem = TravelerProductInfo.Type_helpOrtogether;
        tpi.type = ebt.type == 0 ? "Help" : "Together";
        tpi.content = ebt.content;
        tpi.recId = Utils.parseInt(ebt.recId);
        tpi.dateDay = Utils.getSimpleDate(System.currentTimeMillis());
        ProductInfoFileList pif = new ProductInfoFileList();
        pif.fileUrl = ebt.image;
        pif.newAdd = true;
        tpi.fileList = new ArrayList<>();
        tpi.fileList.add(pif);
        mDataList.add(TravelerPublishAdapter.mCurrentItemPosition + 1, tpi);
        addOneAdd(TravelerPublishAdapter.mCurrentItemPosition + 2);
        mAdapter.notifyDataSetChanged();
        scrollToPosition();
        LogUtils.d("onActivityResult:addTextItem:" + tpi.content);
    }

    /**
     * Scrolls to the row just after the current insert row, which is where new rows are placed.
     */
    private void scrollToPosition() {
        mListview.smoothScrollToPosition(TravelerPublishAdapter.mCurrentItemPosition + 1);
    }

    /**
     * Adds one image row and one insert row per path. Example: with the current position at 3 and
     * two paths, the rows go image at 4, insert at 5, image at 6, insert at 7.
     */
    private void addImageItem(List<String> pathList) {
        if (pathList != null) {
            String path = null;
            for (int i = 0; i < pathList.size(); i++) {
                TravelerProductInfo tpi = new TravelerProductInfo();
                tpi.typeItem = TravelerProductInfo.Type_image;
                tpi.type = "Images";
                tpi.dateDay = Utils.getSimpleDate(System.currentTimeMillis());
                ProductInfoFileList pif = new ProductInfoFileList();
                pif.fileUrl = pathList.get(i);
                // The first path is kept so it can become the background when the head has none
                // yet.
                if (path == null) {
                    path = pif.fileUrl;
                }
                if (ContentUrl.aMapLocation != null) {
                    pif.location = ContentUrl.aMapLocation.getCity();
                }
                pif.newAdd = true;
                tpi.fileList = new ArrayList<>();
                tpi.fileList.add(pif);
                mDataList.add(TravelerPublishAdapter.mCurrentItemPosition + 1 + i * 2, tpi);
                addOneAdd(TravelerPublishAdapter.mCurrentItemPosition + 2 + i * 2);
            }
            setHeadImage(path, false);
            mAdapter.notifyDataSetChanged();
            scrollToPosition();
        }
    }

    /**
     * Hook that compressForImage calls on the UI thread. It forwards the prepared paths to
     * uploadFileList.
     */
    public void compressResult(ArrayList<String> paths) {
        uploadFileList(paths);
    }

    /**
     * Prepares files on a background thread. .amr files pass through unchanged. Images are decoded
     * with a sample size that BitmapOptUtils computes for 550, then saved as JPEG files in the
     * app's files directory.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void compressForImage(final ArrayList<String> paths) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                mNewPaths = new ArrayList<>();

                for (int i = 0; i < paths.size(); i++) {
                    String path = paths.get(i);
                    // voice files are uploaded as they are
                    if (path != null && path.endsWith(".amr")) {
                        mNewPaths.add(path);
                        continue;
                    }
                    int simpleSize = BitmapOptUtils.getSimpleSize(paths.get(i), 550);
                    Bitmap thumbnail = BitmapOptUtils.getMinBitmap(paths.get(i), simpleSize);
                    if (thumbnail != null) {
                        if (Environment.MEDIA_MOUNTED
                                .equals(Environment.getExternalStorageState())) {
                            try {
                                // The loop variable path is reused to hold the output directory.
                                path = TravelerPublish.this.getFilesDir().getAbsolutePath();
                                File dir = new File(path);
                                if (!dir.exists()) {
                                    dir.mkdirs();
                                }
                                String timeStamp = new SimpleDateFormat(
                                        "yyyyMMdd_HHmmss").format(new Date());
                                // The index is appended to the timestamp, so images written in the
                                // same second get different names.
                                File file1 = new File(path, timeStamp + i + ".jpg");
                                FileOutputStream out = new FileOutputStream(file1);
                                thumbnail.compress(Bitmap.CompressFormat.JPEG, 100,
                                        out);
                                out.close();
                                LogUtils.d("-----------------", " Image:file1.length():"
                                        + FileSizeUtils.getAutoFileOrFilesSize(file1.getAbsolutePath())
                                        + "  simpleSize:" + simpleSize);
                                // Only files that were written are added. A failed decode,
                                // unmounted storage or an IOException leaves fewer paths than
                                // mFileOrder, and uploadFileList then reports the upload as
                                // failed.
                                mNewPaths.add(file1.getAbsolutePath());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Utils.toast(TravelerPublish.this, "存储卡不能读写");
                        }
                    }
                }
                // The list is handed back on the UI thread because the upload and the UI updates
                // that follow must run there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TravelerPublish.this.compressResult(mNewPaths);
                    }
                });
            }
        }).start();
    }


    /**
     * Continues the permission request without showing an explanation first.
     */
    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showRationaleForImage(PermissionRequest request) {
        request.proceed();
    }

    /**
     * Dismisses the loading dialog that makeSure opened, so the screen is not left blocked after a
     * refusal.
     */
    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onStorageDenied() {
        mLoading.dismiss();
        Toast.makeText(this, "拒绝后不能打开相册", Toast.LENGTH_SHORT).show();
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onStorageNeverAskAgain() {
        mLoading.dismiss();
        Toast.makeText(this, "请先打开权限", Toast.LENGTH_SHORT).show();
    }

    /**
     * Forwards permission results to the generated dispatcher, which then calls compressForImage
     * or one of the denial handlers.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TravelerPublishPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Stores the clicked position in the static mCurrentItemPosition, which the later result
     * handlers use. Then it opens the editor that matches the row type. Other row types start
     * nothing here.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtils.d("onItemClick:" + position);
        // A row without a typeItem is treated as text.
        int typeItem = mDataList.get(position).typeItem == null ? TravelerProductInfo.Type_text : mDataList.get(position).typeItem;
        TravelerPublishAdapter.mCurrentItemPosition = position;
        if (typeItem == TravelerProductInfo.Type_text) {
            Intent intent = new Intent(this, TravelerEdit.class);
            intent.putExtra("type", "edit");
            intent.putExtra("content", mDataList.get(position).content);
            startActivityForResult(intent, TravelerPublishAdapter.RequestCode_edit);
        } else if (typeItem == TravelerProductInfo.Type_image) {
            Intent intent = new Intent(this, TravelerImageEdit.class);
            ArrayList<ProductInfoFileList> fileList = mDataList.get(position).fileList;
            if (fileList != null && fileList.size() > 0) {
                ProductInfoFileList pif = fileList.get(0);
                if (pif != null) {
                    intent.putExtra("image", pif.fileUrl);
                }
            }
            startActivityForResult(intent, TravelerPublishAdapter.RequestCode_image_edit);
        } else if (typeItem == TravelerProductInfo.Type_helpOrtogether) {
            TravelerProductInfo tpi = mDataList.get(position);
            if (TextUtils.equals(tpi.type, "Together")) {
                AiyouUtils.openWebUrl(this,
                        "https://admin.portal.example:18811/web_app/webApp/view/myTourSay/selTripTogether.html?appFrom=android&recId="
                        + tpi.recId);
            } else if (TextUtils.equals(tpi.type, "Help")) {
                AiyouUtils.openWebUrl(this,
                        "https://admin.portal.example:18811/web_app/webApp/view/myTourSay/selTravelHelp.html?appFrom=android&recId="
                        + tpi.recId);
            }
        } else if (typeItem == TravelerProductInfo.Type_voice) {
            Intent intent = new Intent(this, TravelerVoice.class);
            ArrayList<ProductInfoFileList> fileList = mDataList.get(position).fileList;
            intent.putExtra("type", "edit");
            if (fileList != null && fileList.size() > 0) {
                ProductInfoFileList pif = fileList.get(0);
                if (pif != null) {
                    intent.putExtra("voice", pif.fileUrl);
                    intent.putExtra("second", pif.timeSecond);
                }
            }
            startActivityForResult(intent, TravelerPublishAdapter.RequestCode_Voice_Edit);
        }
    }

    /**
     * Handles only RESULT_OK with data. Each such result saves the draft afterwards, even when its
     * branch changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == TravelerPublishAdapter.imageRequest) {

            } else if (requestCode == TravelerPublishAdapter.RequestCode_chooseTitleImage) {
                List<String> pathList = data.getStringArrayListExtra("result");
                LogUtils.d("onActivityResult:RequestCode_chooseTitleImage:", pathList);
                if (pathList != null && pathList.size() > 0) {
                    String path = pathList.get(0);
                    setHeadImage(path, true);
                }
            } else if (requestCode == TravelerPublishAdapter.RequestCode_chooseImage) { //  照片回调

                List<String> pathList = data.getStringArrayListExtra("result");
                LogUtils.d("onActivityResult:RequestCode_chooseImage:", pathList);
                addImageItem(pathList);

            } else if (requestCode == TravelerPublishAdapter.RequestCode_Voice) {
                addVoiceItem(data);

            } else if (requestCode == TravelerPublishAdapter.RequestCode_image_edit) {

                String resultExtra = data.getStringExtra("result");
                if (TextUtils.equals(resultExtra, "del")) {
                    removeCurrentItem();
                }

            } else if (requestCode == TravelerPublishAdapter.RequestCode_Voice_Edit) {

                String resultExtra = data.getStringExtra("result");
                if (TextUtils.equals(resultExtra, "del")) {
                    removeCurrentItem();
                } else {
                    addVoiceEdit(data);
                }

            } else if (requestCode == TravelerPublishAdapter.RequestCode_edit) {
                String type = data.getStringExtra("type");
                String content = data.getStringExtra("content");
                if (TextUtils.equals("edit", type)) {   //编辑文字
                    if (TextUtils.isEmpty(content)) {
                        // The insert row is removed first so the current position still points at
                        // the text row.
                        mDataList.remove(TravelerPublishAdapter.mCurrentItemPosition + 1);
                        mDataList.remove(TravelerPublishAdapter.mCurrentItemPosition);
                    } else {
                        mDataList.get(TravelerPublishAdapter.mCurrentItemPosition).content = content;
                    }
                    mAdapter.notifyDataSetChanged();
                } else {      //添加文字
                    addTextItem(content, TravelerPublishAdapter.mCurrentItemPosition);
                }
            }
            saveHistory();
        }
    }

    /**
     * replace = true always replaces the background and marks it as newly added. false fills it only
     * when it is still empty, so an image chosen earlier for the background is kept.
     */
    private void setHeadImage(String path, boolean replace) {
        // Does nothing unless the head row has a file entry to hold the image.
        if (filelistOver_1()) {
            if (replace) {
                mDataList.get(0).fileList.get(0).fileUrl = path;
                mDataList.get(0).fileList.get(0).newAdd = true;
            } else {
                if (TextUtils.isEmpty(mDataList.get(0).fileList.get(0).fileUrl)) {
                    mDataList.get(0).fileList.get(0).fileUrl = path;
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Assumes the current position is a content row followed by its insert row. Example: position
     * 4 removes row 5, then row 4, so both indexes stay valid.
     */
    private void removeCurrentItem() {
        mDataList.remove(TravelerPublishAdapter.mCurrentItemPosition + 1);
        mDataList.remove(TravelerPublishAdapter.mCurrentItemPosition);
        mAdapter.notifyDataSetChanged();
    }
}
