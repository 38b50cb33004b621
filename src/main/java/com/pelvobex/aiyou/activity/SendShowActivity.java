/*
 * Composes and posts a "show": either up to nine picked images with text, or a prebuilt share item
 * (icon, caption and payload string) when the activity is started with the share title extra.
 * onCreate builds the views, reads the intent to choose the mode, and registers for EventBus
 * events that pick a traveler article to sync to. In image mode, sending uploads every path
 * through NoHttpUpLoadFile and collects each returned URL into mImageList at its index. Once every
 * upload has succeeded, it calls ToNet.postShow. Share mode skips uploads and calls
 * ToNet.postShareShow. Both results go to showListener, which on success either publishes a new
 * traveler article, inserts into an existing one, or finishes through sendSuccess; mentions and
 * the related event are picked in other activities and kept in fields until send.
 */
package com.pelvobex.aiyou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pelvobex.aiyou.R;
import com.pelvobex.aiyou.adapter.ImageAdapter;
import com.pelvobex.aiyou.bean.EventBusNewTraveler;
import com.pelvobex.aiyou.bean.EventBusOpenAiyouShow;
import com.pelvobex.aiyou.http.ToNet;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.traveler.bean.ProductInfoFileList;
import com.pelvobex.traveler.bean.TravelerProductInfo;
import com.pelvobex.traveler.bean.TravelerPublishInfo;
import com.pelvobex.traveler.bean.TravelerSeeMoreInfo;
import com.pelvobex.traveler.bean.TravelerShowInsert;
import com.pelvobex.traveler.http.ToHttp;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.ContactsTable;
import com.jalredex.chat.bean.EventNotifyShow;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.nohttp.NoHttpUpLoadFile;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.DialogLocation;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.SharedPFUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.AutoLinearLayout;
import com.jalredex.chat.widget.DialogCamera;
import com.jalredex.chat.widget.DialogSure;
import com.jalredex.percent.PercentFrameLayout;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class SendShowActivity extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Request code for RemindWhoActivity; onActivityResult uses it to parse the returned contact
     * list JSON into mRemindWhoList.
     */
    private static final int RequestCode_remindWho = 6000;
    /**
     * Request code for the event web page activity, whose result supplies the event title, link,
     * type and isData values.
     */
    private static final int RequestCode_EventInfo = 6001;

    /**
     * Holds one avatar view per mentioned contact, rebuilt by setAutoLayout; tapping any avatar
     * reopens the mention picker.
     */
    private AutoLinearLayout vAutoLayout;

    private GridView mGridView;
    private ImageAdapter mAdapter;
    /**
     * Image paths from the "path" extra, never null after initView; the same list instance backs
     * mAdapter, so appending and calling notifyDataSetChanged updates the grid directly.
     */
    private ArrayList<String> mPaths;
    private TextView mBtnSend;
    private TextView mBtnSend2;
    private EditText mEdit;
    /**
     * Comma-joined uploaded image URLs in path order, reset at the start of every image send.
     */
    private String imageUris = "";
    private LoadingDialogRios mProgressDialog;
    private TextView mAddress;
    private RelativeLayout mLocation;
    /**
     * Sent unchanged to both post calls, because nothing in this class assigns longitude or
     * latitude after initialization; the location dialog callback only updates the address text.
     */
    private String longitude = "1";
    private String latitude = "2";
    private ImageView mShareIco;
    private View mShareLayout;
    private TextView mShareTextView;
    /**
     * Icon path from the "image" extra; shown in mShareIco and passed as the image argument of
     * postShareShow.
     */
    private String mShareImagePath;
    /**
     * Share payload: a JSON string built in initIntent for the recognised share types, otherwise
     * the raw "url" extra.
     */
    private String mShareUrl;
    private String mTitleIntent;
    private TextView mTitle;
    /**
     * Number of upload callbacks that succeeded in the current send; only successes increment it,
     * so a single failed upload keeps it below mPaths.size() and postShow is not reached.
     */
    private int uploadCount = 0;
    private DialogCamera mDialogCamera;
    private String ico;
    /**
     * One slot per path, pre-filled with empty strings so each upload result can be written at its
     * own index whatever order the responses arrive in; stays null in share mode.
     */
    private ArrayList<String> mImageList;
    /**
     * Null until the mention picker returns; sent back to the picker to preselect, and its
     * receiver ids are comma-joined at send time.
     */
    private ArrayList<ContactsTable> mRemindWhoList;
    private TextView mRemindWhoText;
    private String mShareContent;
    private TextView mEditEventName;
    /**
     * Event fields stay empty strings until the event page returns a result; mEventTitle later
     * gets ",type" appended before being sent.
     */
    private String mEventLink = "";
    private String mEventTitle = "";
    private String mEventType = "";
    private String mEventIsData = "";
    private View mToTraveler;
    private TextView mToTravelerText;
    /**
     * When non-null, showListener runs publishToTraveler; it is checked before
     * mTravelerSeeMorData, so it wins if both are set.
     */
    private String mTravelerTitle;
    /**
     * Selects the status of the new traveler article: "publish" when true, "edit" when false.
     */
    private boolean mTravelerPublish = true;
    /**
     * Existing traveler article chosen through EventBus; its recId is the insert target in
     * buildJson.
     */
    private TravelerSeeMoreInfo.TravelerSeeMorData mTravelerSeeMorData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_show);
        // initView must run first because initIntent writes to the views it looks up.
        initView();
        initIntent();
        // Registered for the activity's lifetime; onDestroy unregisters so EventBus stops holding
        // a reference to the finished activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(TravelerSeeMoreInfo.TravelerSeeMorData tsmd) {
        // Only stores the chosen article and updates the label; mTravelerTitle is not cleared, so
        // an earlier new-article choice still takes precedence.
        mTravelerSeeMorData = tsmd;
        LogUtils.d("mTravelerSeeMorData:" + mTravelerSeeMorData);
        mToTravelerText.setText("同步到旅咖说   " + tsmd.title);
    }

    @Subscribe
    public void onEvent(EventBusNewTraveler nt) {
        mToTravelerText.setText("同步到旅咖说   " + nt.title);
        // A new-article choice records the title and the publish flag that createTravelerJson
        // reads later.
        mTravelerTitle = nt.title;
        mTravelerPublish = nt.publish;
    }

    /**
     * Decides the screen mode from the "title" extra; in share mode the "type" extra picks how
     * mShareUrl is built. Every typed branch shows the "name" extra (or "") and puts recId,
     * defaulting to 0, plus type into a JSON object.
     */
    private void initIntent() {
        Intent intent = getIntent();
        mTitleIntent = intent.getStringExtra("title");
        int recId = intent.getIntExtra("recId", 0);
        // Only an exact match with this title string enters share mode; any other value, including
        // null, falls through to image mode.
        if (TextUtils.equals(mTitleIntent, "分享至游友秀")) {
            //分享
            String type = intent.getStringExtra("type");
            mTitle.setText(mTitleIntent);
            mShareLayout.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.GONE);
            mToTraveler.setVisibility(View.GONE);
            mShareImagePath = intent.getStringExtra("image");
            // finish() does not end this method, so onCreate still registers with EventBus after
            // this toast.
            if (TextUtils.isEmpty(mShareImagePath)) {
                Utils.toast(this, "没有图标");
                finish();
            } else {
                x.image().bind(mShareIco, mShareImagePath, Utils.getXimageOption());
                // The Traveler payload uses the lowercase type "traveler" and carries no sender,
                // unlike most branches below.
                if (TextUtils.equals(type, "Traveler")) {
                    String name = intent.getStringExtra("name");
                    mShareContent = TextUtils.isEmpty(name) ? "" : name;
                    mShareTextView.setText(mShareContent);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("recId", recId);
                        jsonObject.put("type", "traveler");
                        mShareUrl = jsonObject.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (TextUtils.equals(type, "WifiAndPhoneCard")) {
                    String name = intent.getStringExtra("name");
                    String twoType = intent.getStringExtra("extra");
                    mShareContent = TextUtils.isEmpty(name) ? "" : name;
                    mShareTextView.setText(mShareContent);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("recId", recId);
                        jsonObject.put("type", type);
                        // The sender is the current user id from Utils.getChatActivityId, and the
                        // "extra" string is stored under WifiAndPhoneCardType.
                        jsonObject.put("sender", Utils.getChatActivityId(this));
                        jsonObject.put("WifiAndPhoneCardType", twoType);
                        mShareUrl = jsonObject.toString();
                        LogUtils.d("mShareUrl:" + mShareUrl);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (TextUtils.equals(type, "Hotel")) {
                    String name = intent.getStringExtra("name");
                    String extra = intent.getStringExtra("extra");
                    mShareContent = TextUtils.isEmpty(name) ? "" : name;
                    mShareTextView.setText(mShareContent);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // Hotel accepts an empty "extra" and copies startDate and leaveDate only
                        // when present, e.g. recId 5 with extra {"startDate":"a"} gives
                        // {"recId":5,"type":"Hotel","sender":id,"startDate":"a"}.
                        JSONObject objExtra = TextUtils.isEmpty(extra) ? new JSONObject() : new JSONObject(extra);
                        jsonObject.put("recId", recId);
                        jsonObject.put("type", type);
                        jsonObject.put("sender", Utils.getChatActivityId(this));
                        String startDate = objExtra.optString("startDate");
                        String leaveDate = objExtra.optString("leaveDate");
                        if (!TextUtils.isEmpty(startDate))
                            jsonObject.put("startDate", startDate);
                        if (!TextUtils.isEmpty(leaveDate))
                            jsonObject.put("leaveDate", leaveDate);
                        mShareUrl = jsonObject.toString();
                        LogUtils.d("mShareUrl:" + mShareUrl);
                    } catch (JSONException e) {
                        // Unlike the other branches, a malformed Hotel extra ends the screen
                        // instead of leaving mShareUrl unset.
                        e.printStackTrace();
                        Utils.toast(this, "分享内容有误");
                        finish();
                    }
                } else if (TextUtils.equals(type, "AirTicket")) {
                    String name = intent.getStringExtra("name");
                    String extra = intent.getStringExtra("extra");
                    mShareContent = TextUtils.isEmpty(name) ? "" : name;
                    mShareTextView.setText(mShareContent);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // goJson and backJson are copied as strings and omitted when empty; a
                        // JSONException is only logged, leaving mShareUrl null.
                        JSONObject objExtra = new JSONObject(extra);
                        jsonObject.put("recId", recId);
                        jsonObject.put("type", type);
                        jsonObject.put("sender", Utils.getChatActivityId(this));
                        String goJson = objExtra.optString("goJson");
                        String backJson = objExtra.optString("backJson");
                        if (!TextUtils.isEmpty(goJson))
                            jsonObject.put("goJson", goJson);
                        if (!TextUtils.isEmpty(backJson))
                            jsonObject.put("backJson", backJson);
                        mShareUrl = jsonObject.toString();
                        LogUtils.d("mShareUrl:" + mShareUrl);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (TextUtils.equals(type, "Help0") || TextUtils.equals(type, "Help1") || TextUtils.equals(type, "Together")) {
                    String name = intent.getStringExtra("name");
                    String extra = intent.getStringExtra("extra");
                    mShareContent = TextUtils.isEmpty(name) ? "" : name;
                    mShareTextView.setText(mShareContent);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        JSONObject objExtra = new JSONObject(extra);
                        jsonObject.put("recId", recId);
                        jsonObject.put("type", type);
                        jsonObject.put("sender", Utils.getChatActivityId(this));
                        String uuid = objExtra.optString("uuid");
                        String url = objExtra.optString("url");
                        if (!TextUtils.isEmpty(uuid))
                            jsonObject.put("uuid", uuid);
                        if (!TextUtils.isEmpty(url))
                            jsonObject.put("url", url);
                        mShareUrl = jsonObject.toString();
                        LogUtils.d("mShareUrl:" + mShareUrl);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (TextUtils.equals(type, "ClanGroup") || TextUtils.equals(type, "StarGoInvitation") || TextUtils.equals(type, "FreedomOrGift")) {
                    String name = intent.getStringExtra("name");
                    mShareContent = TextUtils.isEmpty(name) ? "" : name;
                    mShareTextView.setText(mShareContent);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("recId", recId);
                        jsonObject.put("type", type);
                        jsonObject.put("sender", Utils.getChatActivityId(this));
                        mShareUrl = jsonObject.toString();
                        LogUtils.d("mShareUrl:" + mShareUrl);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (TextUtils.equals(type, "THEME") || TextUtils.equals(type, "Weekend") || TextUtils.equals(type, "StarMedal")
                        || TextUtils.equals(type, "Visa") || TextUtils.equals(type, "Tesserae")) {
                    String name = intent.getStringExtra("name");
                    mShareContent = TextUtils.isEmpty(name) ? "" : name;
                    mShareTextView.setText(mShareContent);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("recId", recId);
                        jsonObject.put("type", type);
                        mShareUrl = jsonObject.toString();
                        LogUtils.d("mShareUrl:" + mShareUrl);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (TextUtils.equals(type, "ClanGroup")) {
                    String name = intent.getStringExtra("name");
                    mShareContent = TextUtils.isEmpty(name)?type:name;
                    mShareTextView.setText(mShareContent);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("recId", intent.getIntExtra("recId", 0));
                        jsonObject.put("type", type);
                        mShareUrl = jsonObject.toString();
                        LogUtils.d("mShareUrl:" + mShareUrl);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Unrecognised types fall back to a plain "url" extra plus a "content"
                    // caption; a missing url ends the screen.
                    mShareUrl = intent.getStringExtra("url");
                    if (TextUtils.isEmpty(mShareUrl)) {
                        Utils.toast(this, "没有地址");
                        finish();
                    } else {
                        mShareContent = getIntent().getStringExtra("content");
                        mShareTextView.setText(mShareContent);
                    }
                }
            }
        } else {
            // Image mode hides the share preview and shows the picker grid.
            mShareLayout.setVisibility(View.GONE);
            mGridView.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        // The extra may be absent; it is replaced by an empty list so the adapter, the size checks
        // and the add-cell logic all work.
        mPaths = getIntent().getStringArrayListExtra("path");
        mGridView = (GridView) findViewById(R.id.send_show_gridview);
        LinearLayout mShowLocation = (LinearLayout) findViewById(R.id.send_show_location);
        LinearLayout mShowEvent = (LinearLayout) findViewById(R.id.send_show_event);
        LinearLayout mShowRemindWho = (LinearLayout) findViewById(R.id.send_show_remindWho);
        vAutoLayout = (AutoLinearLayout) findViewById(R.id.send_show_remindWho_layout);
        mShareLayout = findViewById(R.id.send_show_explain_layout);
        ImageView mBack;

        if (mPaths == null) {
            mPaths = new ArrayList<>();
        }

        // The adapter receives the same list object that onItemClick later extends.
        mAdapter = new ImageAdapter(this, mPaths);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);
        mBtnSend = (TextView) findViewById(R.id.send_show_sure);
        mBtnSend2 = (TextView) findViewById(R.id.send_show_sure_2);
        mRemindWhoText = (TextView) findViewById(R.id.send_show_remindWho_text);
        mTitle = (TextView) findViewById(R.id.send_show_title);
        mAddress = (TextView) findViewById(R.id.send_show_address);
        mEditEventName = (TextView) findViewById(R.id.send_show_event_name);
        mEdit = (EditText) findViewById(R.id.send_show_edit);
        mBack = (ImageView) findViewById(R.id.chat_image_back);
        mShareIco = (ImageView) findViewById(R.id.send_show_ico);
        mShareTextView = (TextView) findViewById(R.id.send_show_text);
        mToTraveler = findViewById(R.id.send_show_to_traveler);
        mToTravelerText = (TextView) findViewById(R.id.send_show_to_traveler_text);

        mToTraveler.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        mBtnSend2.setOnClickListener(this);
        mShowLocation.setOnClickListener(this);
        mShowEvent.setOnClickListener(this);
        mShowRemindWho.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mProgressDialog = new LoadingDialogRios(this);
        // Any avatar tap reopens the picker with the current selection.
        vAutoLayout.setOnItemClickListener(new AutoLinearLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                gotoRemind();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both send buttons share makeSure, after Utils.mobclickAgent is called with the
        // "IO_issue" name.
        if (v.getId() == R.id.send_show_sure || v.getId() == R.id.send_show_sure_2) {
            Utils.mobclickAgent(this, "IO_issue");
            makeSure(v);
        } else if (v.getId() == R.id.send_show_location) {
            DialogLocation dialog = new DialogLocation();
            dialog.setCallback(new DialogLocation.CallBackSetData() {
                @Override
                public void getData(String address, Double longitude, Double latitude) {
                    mAddress.setText(address);
                }
            });
            dialog.show(getFragmentManager(), "location");
        } else if (v.getId() == R.id.chat_image_back) {
            finish();
        } else if (v.getId() == R.id.send_show_to_traveler) {
            // The first tap shows an explanation dialog, and confirming it saves 1 under
            // "TravelerChoose", so later taps open TravelerChoose directly. It is started without
            // a request code, so no result comes back through onActivityResult.
            if (SharedPFUtils.getInstance(this).readInt("TravelerChoose") == 1) {
                Intent intent = new Intent(this, TravelerChoose.class);
                startActivity(intent);
            } else {
                Utils.dailog(this, "提示", "选择一条旅咖说，会将此游友秀发布的文字和图片同步插入到该旅咖说正文尾部！", new DialogSure.CallBack() {
                    @Override
                    public void success() {
                        Intent intent = new Intent(SendShowActivity.this, TravelerChoose.class);
                        startActivity(intent);

                        SharedPFUtils.getInstance(SendShowActivity.this).saveInt("TravelerChoose", 1);
                    }
                });
            }
        } else if (v.getId() == R.id.send_show_remindWho) {
            gotoRemind();
        } else if (v.getId() == R.id.send_show_event) {
            try {
                // The event activity is looked up by class name at runtime; if it is absent the
                // exception is logged and nothing opens.
                Class aClass = Class.forName("com.pelvobex.huzhu.activity.HuZhuActivity");
                Intent intent = new Intent(this, aClass);
                // The page URL carries the last chosen event type and isData (empty strings before
                // any choice) and the current user id.
                String url = "https://admin.travel.example:18811/web_app/webApp/view/myIO/relevantActivity.html?appFrom=android&type="
                        + mEventType + "&isData=" + mEventIsData + "&userId="+ Utils.getChatActivityId(this);
                intent.putExtra("url",url);
                LogUtils.d("WEB_EventInfo:" + url);
                startActivityForResult(intent, RequestCode_EventInfo);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private void gotoRemind() {
        Intent intent = new Intent(this, RemindWhoActivity.class);
        intent.putExtra("type", "@谁");
        // The current selection is serialized with GsonUtils so the picker can show it as already
        // chosen.
        intent.putExtra("choose", GsonUtils.toJson(mRemindWhoList));
        startActivityForResult(intent, RequestCode_remindWho);
    }

    /**
     * Checks run in order: a user id must exist, the text must be non-empty, then share mode posts
     * directly while image mode needs at least one path.
     */
    private void makeSure(View v) {
        if (TextUtils.isEmpty(Utils.getChatActivityId(this))) {
            Utils.toast(this, "未能获取ID,请重新登录");
        } else if (TextUtils.isEmpty(mEdit.getText().toString())) {
            Utils.toast(this, "请输入内容");
        } else if (TextUtils.equals(mTitleIntent, "分享至游友秀")) {
            //分享
            makeSureShare(v);
        } else {
            if (mPaths == null || mPaths.size() == 0) {
                Utils.toast(this, "请选择图片");
            } else {
                Utils.hideSoftKeyboard(this, v);
                imageUris = "";
                // Counters and the collected URLs are reset so a retry after a failure starts from
                // zero.
                uploadCount = 0;
                mBtnSend.setEnabled(false);
                mBtnSend.setBackgroundResource(R.drawable.shape_chat_send_press);
                mBtnSend.setText("发送中......");
                mProgressDialog.setTitle("上传图片...");
                mProgressDialog.show();
                mImageList = new ArrayList<>();
                // Each upload gets its index as the request "what", which uploadListener uses as
                // the slot, e.g. three paths answered in the order 2, 0, 1 still join as
                // "u0,u1,u2".
                for (int i = 0; i < mPaths.size(); i++) {
                    mImageList.add("");
                    NoHttpUpLoadFile.getInstance().uploadFileNoHttp(this, i, mPaths.get(i), uploadListener);
                }
            }
        }
    }

    /**
     * Share mode needs no uploads. The post carries the icon path, the text, an address, the
     * mention ids, the event fields, the literal kind "share", the payload and the caption. It
     * uses ChatActivity.userId as the user id.
     */
    private void makeSureShare(View v) {
        Utils.hideSoftKeyboard(this, v);
        mBtnSend.setEnabled(false);
        mBtnSend.setBackgroundResource(R.drawable.shape_chat_send_press);
        mBtnSend.setText("发送中......");
        mProgressDialog.setTitle("分享...");
        mProgressDialog.show();
        String address = mAddress.getText().toString();
        // When the label still shows this fixed text, no place was chosen and an empty address is
        // sent.
        if (address.equals("所在位置")) {
            address = "";
        }
        StringBuilder remindWhoSb = new StringBuilder();
        if (mRemindWhoList != null) {
            // Receiver ids are joined without a trailing comma, e.g. ids 11 and 12 give "11,12";
            // no mentions give "".
            for (int i = 0; i < mRemindWhoList.size(); i++) {
                if (i != 0)
                    remindWhoSb.append(",");
                remindWhoSb.append(mRemindWhoList.get(i).getReceiver_id());
            }
        }
        ToNet.getInstance().postShareShow(this, ChatActivity.userId, mShareImagePath, mEdit.getText().toString(), longitude, latitude, address,
                remindWhoSb.toString(), mEventTitle, mEventLink, "share", mShareUrl, mShareContent, showListener);
    }

    /**
     * Handles every image upload of one send. Each response's first "fileList" entry goes into the
     * slot given by what, and the last success triggers postShow.
     */
    private HttpListener<String> uploadListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            LogUtils.d("-----------------", "postShow-uploadListener: " + response.get());
            mProgressDialog.setTitle("发送...");
            try {
                JSONArray jsonArray = new JSONObject(response.get()).getJSONArray("fileList");
                String string = jsonArray.getString(0);
                // Removing then inserting at the same index replaces the empty placeholder without
                // shifting the other slots.
                mImageList.remove(what);
                mImageList.add(what, string);

                uploadCount++;
                // Reached only when every path has succeeded; mImageList then holds the URLs in
                // the original path order.
                if (uploadCount == mPaths.size()) {
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < mImageList.size(); i++) {
                        // The comma is added only after the first entry, e.g. two URLs a and b
                        // give "a,b".
                        if (sb.length() != 0)
                            sb.append(",");
                        sb.append(mImageList.get(i));
                    }

                    imageUris = sb.toString();
                    LogUtils.d("imageUris:" + imageUris);
                    String address = mAddress.getText().toString();
                    if (address.equals("所在位置")) {
                        address = "";
                    }
                    StringBuilder remindWhoSb = new StringBuilder();
                    if (mRemindWhoList != null) {
                        for (int i = 0; i < mRemindWhoList.size(); i++) {
                            if (i != 0)
                                remindWhoSb.append(",");
                            remindWhoSb.append(mRemindWhoList.get(i).getReceiver_id());
                        }
                    }
                    ToNet.getInstance().postShow(SendShowActivity.this, Utils.getChatActivityId(SendShowActivity.this), imageUris, mEdit.getText().toString(),
                            longitude, latitude, address, remindWhoSb.toString(), mEventTitle, mEventLink, showListener);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed response restores the send button and reports failure; uploadCount
                // is not advanced for this path.
                recoverBtn();
                Utils.toast(SendShowActivity.this, "保存失败，请稍后再试！");
                mProgressDialog.dismiss();
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            LogUtils.d("-----------------", "onFailed-uploadListener: " + exception.getMessage());
            // One failed upload ends the attempt from the user's view; the count can no longer
            // reach mPaths.size(), so postShow is not sent for this attempt.
            recoverBtn();
            Utils.toast(SendShowActivity.this, "保存失败，请稍后再试！");
            mProgressDialog.dismiss();
        }
    };

    /**
     * Result of postShow or postShareShow; only a "retcode" equal to "0" counts as success, and
     * optString yields "" when the key is missing, which counts as failure.
     */
    private HttpListener<String> showListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            String json = response.get();
            LogUtils.d("-----------------", "postShow: " + json);
            JSONObject object = new JSONObject(json);
            String string = object.optString("retcode");
            if (TextUtils.equals("0", string)) {
                // After the show is saved, an optional traveler sync runs: a new article takes
                // priority, then insertion into an existing article, otherwise the screen finishes
                // directly.
                if (mTravelerTitle != null) {
                    publishToTraveler();
                } else if (mTravelerSeeMorData != null){
                    sendShowToTraveler();
                } else {
                    sendSuccess();
                }
            } else {
                // On failure the button is restored so the user can send again with the same
                // inputs.
                recoverBtn();
                Utils.toast(SendShowActivity.this, "保存失败，请稍后再试！");
                mProgressDialog.dismiss();
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            LogUtils.d("-----------------", "postShow: " + exception.getMessage());
            recoverBtn();
            Utils.toast(SendShowActivity.this, "保存失败，请稍后再试！");
            mProgressDialog.dismiss();
        }
    };

    /**
     * 同步到旅咖说
     */
    private void publishToTraveler() {
        // Creates a new traveler article from this show's text and uploaded images via
        // ToHttp.publish.
        TravelerPublishInfo tp = createTravelerJson();
        ToHttp.getInstance().publish(this, tp, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("TravelerPublishInfo:publish:" + json);
                JSONObject jsonObject = new JSONObject(json);
                // getString throws when "retcode" is absent, so such a response goes through the
                // JSONException thrown by onSucceed instead of the toast below.
                String retcode = jsonObject.getString("retcode");
                if (TextUtils.equals("0", retcode)) {
                    sendSuccess();
                } else {
                    String retmsg = jsonObject.optString("retmsg");
                    // The show was already posted, so a rejected sync shows the server's retmsg
                    // (or a fallback) and still closes the screen.
                    Utils.toast(SendShowActivity.this, TextUtils.isEmpty(retmsg) ? "发送旅咖失败,请稍后再试" : retmsg);
                }
                mProgressDialog.dismiss();
                finish();
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // A transport failure only shows a toast and dismisses the dialog; the screen
                // stays open.
                Utils.toast(SendShowActivity.this, "发送失败,请稍后再试");
                mProgressDialog.dismiss();
            }
        });
    }

    private TravelerPublishInfo createTravelerJson() {
        TravelerPublishInfo tp = new TravelerPublishInfo();
        tp.title = mTravelerTitle;
        // The cover image is the first uploaded URL; in share mode mImageList is null, so the
        // cover is null and no image items are added.
        tp.imgUrl = mImageList != null && mImageList.size() > 0 ? mImageList.get(0) : null;
        tp.newAdd = false;
        tp.productInfoList = new ArrayList<>();
        // Images are added before the text, e.g. two uploads give [Images u0, Images u1, Character
        // text].
        addImageItem(tp.productInfoList, mImageList);
        addTextItem(tp.productInfoList, mEdit.getText().toString());
        tp.status = mTravelerPublish ? "publish" : "edit";

        return tp;
    }

    /**
     * Appends a single text entry with typeItem 0 and the current time formatted by
     * Utils.getSimpleDate.
     */
    private void addTextItem(List<TravelerProductInfo> productInfoList, String text) {
        TravelerProductInfo tpi = new TravelerProductInfo();
        tpi.typeItem = 0;
        tpi.type = "Character";
        tpi.content = text;
        tpi.dateDay = Utils.getSimpleDate(System.currentTimeMillis());
        productInfoList.add(tpi);
    }

    /**
     * Adds one "Images" entry per URL, each with a one-file list; the city is filled only when
     * ContentUrl.aMapLocation is set, and a null list adds nothing.
     */
    private void addImageItem(List<TravelerProductInfo> productInfoList, List<String> pathList) {
        if (pathList != null) {
            for (int i = 0; i < pathList.size(); i++) {
                TravelerProductInfo tpi = new TravelerProductInfo();
                tpi.type = "Images";
                tpi.dateDay = Utils.getSimpleDate(System.currentTimeMillis());
                ProductInfoFileList pif = new ProductInfoFileList();
                pif.fileUrl = pathList.get(i);
                if (ContentUrl.aMapLocation != null) {
                    pif.location = ContentUrl.aMapLocation.getCity();
                }
                pif.newAdd = false;
                tpi.fileList = new ArrayList<>();
                tpi.fileList.add(pif);
                productInfoList.add(tpi);
            }
        }
    }

    /**
     * 同步到旅咖说
     */
    private void sendShowToTraveler() {
        // Only image mode has mImageList; when it is null no insert request is made.
        if (mImageList != null) {
            String json = buildJson();
            LogUtils.d("setShowToTraveler:TravelerShowInsert:" + json);
            // The article insert uses 0 as its request "what". On failure the screen still closes
            // with a toast, because the show itself is already saved.
            ToHttp.getInstance().setShowToTraveler(this,0, json, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    String json = response.get();
                    LogUtils.d("setShowToTraveler:" + json);
                    JSONObject jsonObject = new JSONObject(json);
                    String retcode = jsonObject.getString("retcode");
                    if (TextUtils.equals(retcode,"0")) {
                        sendSuccess();
                    } else {
                        Utils.toast(SendShowActivity.this, "同步旅咖失败,请稍后再试");
                        mProgressDialog.dismiss();
                        finish();
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    Utils.toast(SendShowActivity.this, "同步旅咖失败,请稍后再试");
                    mProgressDialog.dismiss();
                    finish();
                }
            });
        }
    }

    /**
     * Builds the insert body for the existing article identified by mTravelerSeeMorData.recId: one
     * "Images" entry per uploaded URL, then a "Character" entry with the text.
     */
    private String buildJson() {
        TravelerShowInsert tsi = new TravelerShowInsert();
        tsi.recId = mTravelerSeeMorData.recId;
        // The timestamp is computed once and reused as dateDay and updateTime of every entry, so
        // all inserted entries carry the same value.
        tsi.updatetime = Utils.getSimpleDate(System.currentTimeMillis());
        tsi.productInfoList = new ArrayList<>();
        for (int i = 0; i < mImageList.size(); i++) {
            TravelerShowInsert.List list = tsi.createList();
            // City is "" when no location is available, unlike addImageItem, which leaves it
            // unset.
            list.city = ContentUrl.aMapLocation == null ? "" : ContentUrl.aMapLocation.getCity();
            list.dateDay = tsi.updatetime;
            list.updateTime = tsi.updatetime;
            list.type = "Images";
            list.fileList = new ArrayList<>();
            TravelerShowInsert.FileList fileList = tsi.createFileList();
            fileList.fileUrl = mImageList.get(i);
            list.fileList.add(fileList);
            tsi.productInfoList.add(list);
        }
        TravelerShowInsert.List list = tsi.createList();
        list.city = ContentUrl.aMapLocation == null ? "" : ContentUrl.aMapLocation.getCity();
        list.dateDay = tsi.updatetime;
        list.updateTime = tsi.updatetime;
        list.content = mEdit.getText().toString();
        list.type = "Character";
        tsi.productInfoList.add(list);

        return GsonUtils.toJson(tsi);
    }

    /**
     * Shared success exit for every path: it posts EventNotifyShow, and additionally
     * EventBusOpenAiyouShow when the "openShow" extra is true. Then it closes the dialog and the
     * screen.
     */
    private void sendSuccess() {
        Utils.toast(this, "发布成功");
        EventBus.getDefault().post(new EventNotifyShow());
        if (getIntent().getBooleanExtra("openShow",false)) {
            EventBus.getDefault().post(new EventBusOpenAiyouShow());
        }
        mProgressDialog.dismiss();
        finish();
    }

    /**
     * Restores mBtnSend's enabled state, text and background after a failed send.
     */
    public void recoverBtn() {
        mBtnSend.setEnabled(true);
        mBtnSend.setText("发送");
        mBtnSend.setBackgroundResource(R.drawable.shape_new_friend_btn_red);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position equal to mPaths.size() is one past the last path and is treated as the add
        // cell; taps on existing images do nothing.
        if (position == mPaths.size()) {
            mDialogCamera = new DialogCamera();
            Bundle bundle = new Bundle();
            // The camera dialog is told how many more images fit under the limit of nine, e.g. 4
            // existing paths allow 5.
            bundle.putInt("count", 9 - mPaths.size());
            mDialogCamera.setArguments(bundle);
            mDialogCamera.setCallBack(new DialogCamera.CallBack() {
                @Override
                public void callback(ArrayList<String> paths) {
                    mPaths.addAll(paths);
                    int size = mPaths.size();
                    // Trims back to nine in case the dialog returns more, e.g. 7 existing plus 4
                    // new gives 11, and index 9 is removed twice to leave 9.
                    if (size > 9) {
                        int needRemove = size - 9;
                        for (int i = 0; i < needRemove; i++) {
                            mPaths.remove(9);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            });
            mDialogCamera.show(getSupportFragmentManager(), "camera2");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the camera dialog first, so its own camera and gallery
        // requests complete; it also receives the mention and event results.
        if (mDialogCamera != null) {
            mDialogCamera.onActivityResult(requestCode, resultCode, data);
        }
        // Cancelled pickers leave the previous mentions and event unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == RequestCode_remindWho) {
                String json = data.getStringExtra("json");
                // The picker returns the full new selection, so it replaces the old list rather
                // than merging with it.
                mRemindWhoList = GsonUtils.fromJson(json, new TypeToken<ArrayList<ContactsTable>>() {
                }.getType());
                setAutoLayout(mRemindWhoList);
            } else if (requestCode == RequestCode_EventInfo) {
                mEventTitle = data.getStringExtra("title");
                mEventLink = data.getStringExtra("link");
                mEventType = data.getStringExtra("type");
                mEventIsData = data.getStringExtra("isData");
                LogUtils.d("mEventTitle:" + mEventTitle + " mEventLink:" + mEventLink);
                mEditEventName.setText("相关活动  " + mEventTitle);
                // After the label shows the plain title, ",type" is appended for sending, e.g.
                // title "Hike" with type "2" is sent as "Hike,2".
                mEventTitle += "," + mEventType;
            }
        }
    }

    private void setAutoLayout(ArrayList<ContactsTable> RemindList) {
        // Clears first, so an empty or null list leaves no avatars.
        vAutoLayout.removeAllViews();
        if (RemindList == null || RemindList.size() == 0)
            return;

        for (int i = 0; i < RemindList.size(); i++) {
            ContactsTable table = RemindList.get(i);
            PercentFrameLayout layout1 = (PercentFrameLayout) View.inflate(this, R.layout.send_show_item, null);
            // Each avatar's image view is expected as the first child of the inflated item layout.
            ImageView imageView = (ImageView) layout1.getChildAt(0);
            x.image().bind(imageView, table.getIco_path(), Utils.getXimageOption_30());
            vAutoLayout.addView(layout1);
        }
    }

}
