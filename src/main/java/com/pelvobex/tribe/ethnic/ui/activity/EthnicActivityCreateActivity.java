/*
 * Provides a form screen that creates a new group activity or edits an existing one. Launch extras
 * are read into reqVo and the views, and reqVo.recId alone decides whether submit sends a create
 * or an update request. The user picks start and end dates, a related activity (from native picker
 * screens or from a web list page returned through onActivityResult), and up to three pictures. On
 * submit the form is validated, local picture paths are uploaded first, and all picture URLs are
 * joined into one comma list before the request goes out. imgList is shared by the grid adapter,
 * the count handler and the submit flow.
 */
package com.pelvobex.tribe.ethnic.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.pelvobex.tribe.R;
import com.pelvobex.tribe.ethnic.adapter.AddRequirePicAdapter;
import com.pelvobex.tribe.ethnic.bean.RelateInfo;
import com.pelvobex.tribe.ethnic.bean.UploadFilesVo;
import com.pelvobex.tribe.ethnic.bean.req.EthnicCreateActivityReqVo;
import com.pelvobex.tribe.ethnic.http.ToNetEthnic;
import com.pelvobex.tribe.ethnic.ui.view.DialogChooseRelate;
import com.pelvobex.tribe.weekend.base.BaseActivity;
import com.pelvobex.tribe.weekend.ui.activity.WeekendSelectActivity;
import com.pelvobex.tribe.weekend.util.CharLengthFilter;
import com.pelvobex.tribe.weekend.util.DateUtil;
import com.pelvobex.tribe.weekend.util.FormatUtils;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.DialogCamera;
import com.yolanda.nohttp.OnUploadListener;
import com.yolanda.nohttp.rest.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class EthnicActivityCreateActivity extends BaseActivity {

    @BindView(R.color.group_bg)
    TextView tvStartTime;
    @BindView(R.color.gray)
    TextView tvEndTime;
    @BindView(R.color.switch_thumb_material_light)
    EditText etTitle;
    @BindView(com.pelvobex.cn.R.color.drop_down_selected)
    TextView tvTitleText;
    @BindView(2131558774)
    TextView tvTitleCount;
    @BindView(2131558776)
    TextView tvRelateAtyTitle;
    @BindView(2131558777)
    EditText etActivityNotes;
    @BindView(2131558778)
    TextView tvImgCount;
    @BindView(2131558780)
    TextView tvSubmit;
    @BindView(2131558779)
    GridView gvImg;
    DialogCamera dialogCamera;
    DialogChooseRelate dialogChooseRelate;
    AddRequirePicAdapter picAdapter;
    /**
     * Request body filled in stages: from launch extras, from related-activity picker results, and
     * finally by validate(). A positive recId means edit mode.
     */
    EthnicCreateActivityReqVo reqVo = new EthnicCreateActivityReqVo();
    /**
     * Holds both already-uploaded picture URLs (entries containing "http") and local file paths
     * picked from the camera dialog. The add-picture callback keeps it at three entries or fewer.
     */
    ArrayList<String> imgList = new ArrayList<>();
    /**
     * 关联的活动主题
     */
    String relaActivityTitle;
    /**
     * 活动配图
     */
    String relaActivityPic;

    /**
     * Used for both native pickers (weekend and theme), so their results go through bindReturn,
     * which reads int extras.
     */
    static final int REQ_SELECT_ATY = 101;
    /**
     * Result code for the web list page, whose result arrives as a JSON string and goes through
     * bindWebReturn.
     */
    static final int REQ_SELECT_ATY_FROM_WEB = 102;

    /**
     * Date-only pattern used both to show picked dates and to parse them back in validate(), so
     * the time sent is midnight local time of the shown day.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Any message refreshes the picture count label from imgList's current size. For example, two
     * entries give "…2/3". The same handler is passed to the adapter, so changes made inside the
     * grid update the label too.
     */
    Handler imgCountHandler=new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (imgList!=null){
                tvImgCount.setText("添加图片"+imgList.size()+"/3");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before initEvents and getIntentData write into them. initViews runs
        // after getIntentData so the adapter is built once imgList may already hold pictures from
        // the extras.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ethnic_activity_create);
        ButterKnife.bind(this);
        initEvents();
        getIntentData();
        initViews();
    }

    /**
     * Opens the screen in create mode (no recId extra) with a preselected related activity.
     */
    public static void startActivity(Context context, int groupInfoId, String relaActivityType, int relaActivityId, String relaActivityTitle,
                                     String relaActivityPic) {
        Intent intent = new Intent(context, EthnicActivityCreateActivity.class);
        intent.putExtra("groupInfoId", groupInfoId);
        intent.putExtra("relaActivityType", relaActivityType);
        intent.putExtra("relaActivityId", relaActivityId);
        intent.putExtra("relaActivityTitle", relaActivityTitle);
        intent.putExtra("relaActivityPic", relaActivityPic);
        context.startActivity(intent);
    }

    /**
     * Same as the create launcher above, and also prefills the start and end date labels; the
     * dates are expected in the yyyy-MM-dd form that sdf parses.
     */
    public static void startActivity(Context context, int groupInfoId, String relaActivityType, int relaActivityId, String relaActivityTitle,
                                     String relaActivityPic, String startTime, String endTime) {
        Intent intent = new Intent(context, EthnicActivityCreateActivity.class);
        intent.putExtra("groupInfoId", groupInfoId);
        intent.putExtra("relaActivityType", relaActivityType);
        intent.putExtra("relaActivityId", relaActivityId);
        intent.putExtra("relaActivityTitle", relaActivityTitle);
        intent.putExtra("relaActivityPic", relaActivityPic);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        context.startActivity(intent);
    }

    /**
     * Opens the screen in edit mode: a positive recId makes submit call update(). pics is a
     * comma-separated list of picture URLs.
     */
    public static void startActivity(Context context, int recId, int groupInfoId, String title, String pics, String relaActivityType, int relaActivityId,
                                     String relaActivityTitle, String relaActivityPic, String startTime, String endTime, String activityNotes) {

        Intent intent = new Intent(context, EthnicActivityCreateActivity.class);
        intent.putExtra("recId", recId);
        intent.putExtra("groupInfoId", groupInfoId);
        intent.putExtra("title", title);
        intent.putExtra("pics", pics);
        intent.putExtra("relaActivityType", relaActivityType);
        intent.putExtra("relaActivityId", relaActivityId);
        intent.putExtra("relaActivityTitle", relaActivityTitle);
        intent.putExtra("relaActivityPic", relaActivityPic);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        intent.putExtra("activityNotes", activityNotes);
        context.startActivity(intent);
    }


    private void getIntentData() {
        reqVo.relaActivityType = getIntent().getStringExtra("relaActivityType");
        // Missing int extras default to 0, so reqVo gets the string "0" rather than null for the
        // related id and group id.
        reqVo.relaActivityId = String.valueOf(getIntent().getIntExtra("relaActivityId", 0));
        reqVo.groupInfoId = String.valueOf(getIntent().getIntExtra("groupInfoId", 0));
        reqVo.activityNotes = getIntent().getStringExtra("activityNotes");
        reqVo.activityName = getIntent().getStringExtra("title");
        relaActivityTitle = getIntent().getStringExtra("relaActivityTitle");
        relaActivityPic = getIntent().getStringExtra("relaActivityPic");
        String startTime = getIntent().getStringExtra("startTime");
        String endTime = getIntent().getStringExtra("endTime");
        String pics = getIntent().getStringExtra("pics");
        // Defaults to 0, which keeps create mode and leaves reqVo.recId as constructed.
        int recId = getIntent().getIntExtra("recId", 0);
        if (recId>0){
            reqVo.recId = recId;
            tvTitleText.setText("编辑活动");
            tvSubmit.setText("编辑活动");
            if (!TextUtils.isEmpty(pics)){
                // Each comma-separated piece becomes one picture entry. For example, "a,b" adds
                // two entries and the label shows 2/3.
                String[] picArr = pics.split(",");
                Collections.addAll(imgList,picArr);
                imgCountHandler.sendEmptyMessage(0);
            }
        }
        if (!TextUtils.isEmpty(relaActivityTitle)) {
            tvRelateAtyTitle.setText(relaActivityTitle);
            String s;
            // In edit mode a saved activity name is kept. Otherwise the related activity's title
            // becomes the default name.
            if (recId>0&&!TextUtils.isEmpty(reqVo.activityName)){
                s = reqVo.activityName;
            }else {
                s = relaActivityTitle;
            }
            etTitle.setText(s);
        }
        if (!TextUtils.isEmpty(startTime)) {
            tvStartTime.setText(startTime);
        }
        if (!TextUtils.isEmpty(endTime)) {
            tvEndTime.setText(endTime);
        }
        if (!TextUtils.isEmpty(reqVo.activityNotes)){
            etActivityNotes.setText(reqVo.activityNotes);
        }
    }

    /**
     * Applies a result from a native picker. The title field is overwritten only in create mode,
     * so a name the user is editing on an existing activity survives a change of relation. Empty
     * dates leave the current labels untouched.
     */
    private void bindReturn(Intent intent) {
        reqVo.relaActivityType = intent.getStringExtra("relaActivityType");
        reqVo.relaActivityId = String.valueOf(intent.getIntExtra("relaActivityId", 0));
        relaActivityTitle = intent.getStringExtra("relaActivityTitle");
        relaActivityPic = intent.getStringExtra("relaActivityPic");
        String startTime = intent.getStringExtra("startTime");
        String endTime = intent.getStringExtra("endTime");
        if (!TextUtils.isEmpty(startTime)) {
            tvStartTime.setText(startTime);
        }
        if (!TextUtils.isEmpty(endTime)) {
            tvEndTime.setText(endTime);
        }
        tvRelateAtyTitle.setText(relaActivityTitle);
        if (reqVo.recId == null || reqVo.recId==0) {
            etTitle.setText(relaActivityTitle);
        }
    }

    private void bindWebReturn(Intent intent) {
        // The web page returns the selection as a JSON string under "json". Double quotes are
        // replaced by single quotes before parsing, and the id is taken as a string. If parsing
        // yields null, nothing on the form changes.
        RelateInfo relateInfo = GsonUtils.fromJson(intent.getStringExtra("json").replaceAll("\"", "'"), RelateInfo.class);
        if (relateInfo != null) {
            reqVo.relaActivityType = relateInfo.relaActivityType;
            reqVo.relaActivityId = relateInfo.relaActivityId;
            relaActivityTitle = relateInfo.title;
            relaActivityPic = relateInfo.activityPic;
            String startTime = relateInfo.startTime;
            String endTime = relateInfo.endTime;
            if (!TextUtils.isEmpty(startTime)) {
                tvStartTime.setText(startTime);
            }
            if (!TextUtils.isEmpty(endTime)) {
                tvEndTime.setText(endTime);
            }
            tvRelateAtyTitle.setText(relaActivityTitle);
            if (reqVo.recId == null || reqVo.recId==0) {
                etTitle.setText(relaActivityTitle);
            }
        }
    }


    private void initViews() {
        // The adapter gets the shared list, a limit of 3 and the count handler.
        picAdapter = new AddRequirePicAdapter(getContext(),imgList,3,imgCountHandler);
        gvImg.setAdapter(picAdapter);
        gvImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the cell just past the last picture, the add cell, opens the camera dialog.
                // Clicks on existing pictures do nothing here.
                if (position == imgList.size()) {
                    dialogCamera = new DialogCamera();
                    Bundle bundle = new Bundle();
                    // Asks the dialog for only the remaining slots. For example, one existing
                    // picture gives a count of 2.
                    bundle.putInt("count", 3 - imgList.size());
                    bundle.putBoolean("type", false);
                    dialogCamera.setArguments(bundle);
                    dialogCamera.setCallBack(new DialogCamera.CallBack() {
                        @Override
                        public void callback(ArrayList<String> paths) {
                            //添加图片
                            imgList.addAll(paths);
                            //如果图片超过了3个则只取前3个
                            int size = imgList.size();
                            // Removing index 3 repeatedly drops everything after the first three.
                            // For example, 2 existing plus 3 returned gives size 5 and tag 2, so
                            // index 3 is removed twice, leaving three entries.
                            if (size>3) {
                               int tag = size-3;
                                for (int i=0;i<tag;i++) {
                                    imgList.remove(3);
                                }
                            }
                            //更新图片数量
                            imgCountHandler.sendEmptyMessage(0);
                            //刷新界面
                            picAdapter.notifyDataSetChanged();
                            //释放选择弹出框引用
                            dialogCamera = null;
                        }
                    });
                    dialogCamera.show(getSupportFragmentManager(), "EthnicActivityCreateActivity");
                }
            }
        });
    }

    private void initEvents() {
        // The emoji filter runs first, then length limits of 40 for the title (with a live counter
        // in tvTitleCount) and 600 for the notes, as measured by CharLengthFilter.
        InputFilter inputFilter= Utils.getEmojiFilter(this);
        etTitle.setFilters(new InputFilter[] {inputFilter,new CharLengthFilter(40,tvTitleCount)});
        etActivityNotes.setFilters(new InputFilter[] {inputFilter,new CharLengthFilter(600)});
    }

    /**
     * Checks the title, start date, end date and notes in that order. The first empty one shows a
     * toast and the method returns false. Only when all four are filled does it write the name and
     * notes into reqVo and convert both dates to epoch seconds, so 1,500,000,000,000 ms becomes
     * "1500000000".
     */
    private boolean validate() {
        boolean flag = false;
        String title = etTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            showToast("请填写活动名称");
        } else {
            String chooseStartTime = tvStartTime.getText().toString();
            if (TextUtils.isEmpty(chooseStartTime)) {
                showToast("请选择开始时间");
            } else {
                String chooseEndTime = tvEndTime.getText().toString();
                if (TextUtils.isEmpty(chooseEndTime)) {
                    showToast("请选择结束时间");
                } else {
                    String notes = etActivityNotes.getText().toString().trim();
                    if (TextUtils.isEmpty(notes)) {
                        showToast("请填写参与须知");
                    } else {
                        reqVo.activityName = title;
                        reqVo.activityNotes = notes;
                        try {
                            // A parse failure is caught, so flag stays false even though the name
                            // and notes were already written to reqVo.
                            reqVo.startTime = String.valueOf(sdf.parse(chooseStartTime).getTime() / 1000);
                            reqVo.endTime = String.valueOf(sdf.parse(chooseEndTime).getTime() / 1000);
                            flag=true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }
        return flag;
    }

    /**
     * Rejects a start date that DateUtil.daysBetween places after the chosen end date, keeping the
     * previous label. If no end date is set, or the label fails to parse, the new date is accepted
     * without the check.
     */
    SlideDateTimeListener startTimeListener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
            String endTime = tvEndTime.getText().toString();
            if (!TextUtils.isEmpty(endTime)) {
                try {
                    Date end = sdf.parse(endTime);
                    long between = DateUtil.daysBetween(date, end);
                    if (between < 0) {
                        showToast("结束时间需大于开始时间");
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            tvStartTime.setText(sdf.format(date));
        }
    };

    /**
     * Mirror of the start-date check: rejects an end date that falls before the shown start date,
     * otherwise shows it.
     */
    SlideDateTimeListener endTimeListener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
            String startTime = tvStartTime.getText().toString();
            if (!TextUtils.isEmpty(startTime)) {
                try {
                    Date start = sdf.parse(startTime);
                    long between = DateUtil.daysBetween(start, date);
                    if (between < 0) {
                        showToast("结束时间需大于开始时间");
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            tvEndTime.setText(sdf.format(date));
        }

    };

    /**
     * "what" codes passed with each request. mHttpListener tells SUBMIT from UPDATE by them, while
     * UPLOAD has its own listener.
     */
    private interface WhatType {
        int UPLOAD = 1;
        int SUBMIT = 2;
        int UPDATE = 3;
    }
    /**
     * Handles back, the two date rows, the related-activity row and submit, telling them apart by
     * view id.
     */
    @OnClick({2131558524, 2131558560, 2131558562, 2131558775, 2131558780})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.ib_back) {
            finish();

        } else if (i == R.id.pll_startTime) {
            // Both pickers start at today and use it as the minimum, so past days cannot be
            // chosen. Only the date is shown because sdf keeps only the day.
            Date date = new Date();
            new SlideDateTimePicker.Builder(getSupportFragmentManager()).setListener(startTimeListener).setInitialDate(date).setMinDate(date)
                    .setIs24HourTime(false).setShowTime(false)
                    .build()
                    .show();

        } else if (i == R.id.pll_endTime) {
            Date date = new Date();
            new SlideDateTimePicker.Builder(getSupportFragmentManager()).setListener(endTimeListener).setInitialDate(date).setMinDate(date)
                    .setIs24HourTime(false).setShowTime(false)
                    .build()
                    .show();

        } else if (i == R.id.pll_select_activity) {
            // The choice dialog is built once and reused. Its callback opens a different picker
            // for each type string, and any other type does nothing.
            if (dialogChooseRelate==null){
                dialogChooseRelate = new DialogChooseRelate(new DialogChooseRelate.OnItemClickListener() {
                    @Override
                    public void onClick(String type) {
                        if (TextUtils.equals(type, "WEEK")) {
                            int selectId = 0;
                            // Preselects the current relation only when it is of the same type and
                            // its id is numeric. Otherwise the picker opens with 0.
                            if (TextUtils.equals(reqVo.relaActivityType, "WEEK") && FormatUtils.isNumeric(reqVo.relaActivityId)) {
                                selectId = Integer.parseInt(reqVo.relaActivityId);
                            }
                            WeekendSelectActivity.startActivityForResult(EthnicActivityCreateActivity.this, selectId, REQ_SELECT_ATY);

                        } else if (TextUtils.equals(type, "TOGETHER")) {
                            // Opens the web list for this group, passing the current relation id
                            // only when it is of the same type. The result returns under
                            // REQ_SELECT_ATY_FROM_WEB.
                            String url = "https://admin.portal.example:18811/web_app/webApp/view/myIO/myTogetherList.html?groupInfoId="
                                    + reqVo.groupInfoId;
                            if (TextUtils.equals(reqVo.relaActivityType, "TOGETHER")) {
                                url += "&relaActivityId=" + reqVo.relaActivityId;
                            }
                            AiyouUtils.openWebUrlForResult(getActivity(), url, REQ_SELECT_ATY_FROM_WEB);
                        } else if (TextUtils.equals(type, "MUTUAL")) {
                            String url = "https://admin.portal.example:18811/web_app/webApp/view/myIO/myMutualList.html?groupInfoId="
                                    + reqVo.groupInfoId;
                            if (TextUtils.equals(reqVo.relaActivityType, "MUTUAL")) {
                                url += "&relaActivityId=" + reqVo.relaActivityId;
                            }
                            AiyouUtils.openWebUrlForResult(getActivity(), url, REQ_SELECT_ATY_FROM_WEB);
                        } else if (TextUtils.equals(type, "THEME")) {
                            try {
                                // The theme picker is looked up by class name at runtime. If the
                                // class cannot be loaded, the exception is caught and the click
                                // only prints a stack trace.
                                String clzssName = "com.pelvobex.zhutiyou.ui.activity.ThemeSelectActivity";
                                Class aClass = Class.forName(clzssName);
                                Intent intent = new Intent(getContext(), aClass);
                                if (TextUtils.equals(reqVo.relaActivityType, "THEME")) {
                                    intent.putExtra("selectedId", reqVo.relaActivityId);
                                }
                                intent.putExtra("setResult", true);
                                startActivityForResult(intent, REQ_SELECT_ATY);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
            dialogChooseRelate.show(getSupportFragmentManager(), "EthnicActivityCreateActivity");

        } else if (i == R.id.tv_submit) {
            // Submission proceeds only when Utils.clickableForTime() returns true and validate()
            // passes.
            if (Utils.clickableForTime() ){
                if (validate()){
                    ArrayList<String> uploadList = new ArrayList<>();
                    if (!imgList.isEmpty()) {
                        // Walks backwards so removing an entry does not shift the ones still to be
                        // visited. Local paths move to uploadList in reverse order and imgList
                        // keeps only remote URLs. For example, [url1, p1, p2] gives uploadList
                        // [p2, p1] and imgList [url1].
                        for (int j= imgList.size()-1;j>=0;j--) {
                            if (!imgList.get(j).contains("http")) {
                                uploadList.add(imgList.get(j));
                                imgList.remove(j);
                            }
                        }
                    }
                    if (!uploadList.isEmpty()) {
                        showLoadingDialog();
                        ToNetEthnic.getInstance().uploadFileList(getContext(), WhatType.UPLOAD, uploadList, new HttpListener<String>() {
                            @Override
                            public void onSucceed(int what, Response<String> response) throws JSONException {
                                LogUtils.d("请求结果:", response.get());
                                UploadFilesVo uploadFilesVo = GsonUtils.fromJson(response.get(), UploadFilesVo.class);
                                if (uploadFilesVo != null && uploadFilesVo.data != null) {
                                    // Uploaded URLs are appended after the remote ones already
                                    // kept, so the stored order can differ from the order shown in
                                    // the grid before submit.
                                    imgList.addAll(uploadFilesVo.data.fileList);
                                    StringBuilder sb = new StringBuilder();
                                    // Joins with commas and no trailing separator. For example,
                                    // [a, b, c] gives "a,b,c".
                                    for (int j = 0; j < imgList.size(); j++) {
                                        sb.append(imgList.get(j));
                                        sb.append(j + 1 < imgList.size() ? "," : "");
                                    }
                                    reqVo.activityPic = sb.toString();
                                    //提交活动
                                    if (reqVo.recId==null || reqVo.recId==0){
                                        submit();
                                    }else {
                                        update();
                                    }

                                } else {
                                    dismissLoadingDialog();
                                    onError(false, "网络异常，上传图片失败，请稍后再试");
                                    // Puts the local paths back so the user can retry. They now
                                    // come after the remote URLs in the list.
                                    imgList.addAll(uploadList);
                                    picAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                                dismissLoadingDialog();
                                LogUtils.d("请求错误:", exception.getMessage());
                                imgList.addAll(uploadList);
                                picAdapter.notifyDataSetChanged();
                                onError(false, "网络异常，上传图片失败，请稍后再试");
                            }
                        }, new OnUploadListener() {
                            // Only the upload error callback acts. Start, cancel, progress and
                            // finish are ignored.
                            @Override
                            public void onStart(int what) {

                            }

                            @Override
                            public void onCancel(int what) {

                            }

                            @Override
                            public void onProgress(int what, int progress) {

                            }

                            @Override
                            public void onFinish(int what) {

                            }

                            @Override
                            public void onError(int what, Exception exception) {
                                dismissLoadingDialog();
                                LogUtils.d("请求错误:", exception.getMessage());
                                // Qualified with the activity because this listener declares its
                                // own onError(int, Exception).
                                EthnicActivityCreateActivity.this.onError(false, "网络异常，上传图片失败，请稍后再试");
                                imgList.addAll(uploadList);
                                picAdapter.notifyDataSetChanged();
                            }
                        });
                    }else{
                        showLoadingDialog();
                        // With no pictures at all, the first picture of the related activity is
                        // used, so "p1,p2" becomes "p1". If that is empty too, reqVo.activityPic
                        // keeps whatever it already held.
                        if (imgList.isEmpty()) {
                            if (!TextUtils.isEmpty(relaActivityPic)) {
                                if (relaActivityPic.contains(",")) {
                                    reqVo.activityPic = relaActivityPic.split(",")[0];
                                } else {
                                    reqVo.activityPic = relaActivityPic;
                                }
                            }
                        } else {
                            StringBuilder sb = new StringBuilder();
                            for (int j = 0; j < imgList.size(); j++) {
                                sb.append(imgList.get(j));
                                sb.append(j + 1 < imgList.size() ? "," : "");
                            }
                            reqVo.activityPic = sb.toString();
                        }
                        //提交活动
                        if (reqVo.recId==null || reqVo.recId==0){
                            submit();
                        }else {
                            update();
                        }
                    }
                }
            }
        }
    }


    //提交活动
    private void submit() {
        // Create and update share mHttpListener and are told apart by their what code.
        ToNetEthnic.getInstance().initiatingActivities(getContext(), WhatType.SUBMIT, reqVo, mHttpListener);
    }
    //修改活动
    private void update() {
        ToNetEthnic.getInstance().updateActivities(getContext(), WhatType.UPDATE, reqVo, mHttpListener);
    }
    /**
     * Parses the JSON reply. A retcode of "0" sets the refresh flags, shows success and closes the
     * screen. Any other code shows retmsg, or a generic server message when retmsg is empty. A
     * missing key or malformed body falls into the catch and calls onError(true).
     */
    private HttpListener<String> mHttpListener = new HttpListener<String>() {

        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            LogUtils.d("请求结果:", response.get());
            try {
                if (WhatType.SUBMIT == what) {
                    dismissLoadingDialog();
                    JSONObject jsonObject = new JSONObject(response.get());
                    if (TextUtils.equals(jsonObject.getString("retcode"), "0")) {
                        EthnicActivityListActivity.needToRefresh=true;
                        showToast("发布族群活动成功");
                        finish();
                    } else {
                        String retmsg = jsonObject.getString("retmsg");
                        onError(false, TextUtils.isEmpty(retmsg) ? "服务器异常，请稍后再试" : retmsg);
                    }
                }else if (WhatType.UPDATE == what) {
                    dismissLoadingDialog();
                    JSONObject jsonObject = new JSONObject(response.get());
                    if (TextUtils.equals(jsonObject.getString("retcode"), "0")) {
                        // An edit also flags the detail screen, because that screen shows the
                        // changed activity.
                        EthnicActivityDetailActivity.needToRefresh = true;
                        EthnicActivityListActivity.needToRefresh=true;
                        showToast("编辑族群活动成功");
                        finish();
                    } else {
                        String retmsg = jsonObject.getString("retmsg");
                        onError(false, TextUtils.isEmpty(retmsg) ? "服务器异常，请稍后再试" : retmsg);
                    }
                }

            } catch (Exception e) {
                LogUtils.d("testlog", e.getMessage());
                onError(true);
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            dismissLoadingDialog();
            LogUtils.d("请求错误:", exception.getMessage());
            onError(true);
        }
    };

    /**
     * Every result is first forwarded to an open camera dialog so it can finish its own capture or
     * gallery request. Relation results are then applied only on RESULT_OK, and a cancelled picker
     * leaves the form unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (dialogCamera != null) {
            dialogCamera.onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_SELECT_ATY) {
                bindReturn(data);
            } else if (requestCode == REQ_SELECT_ATY_FROM_WEB) {
                bindWebReturn(data);
            }
        }
    }
}
