/*
 * Records a voice clip, or reopens one passed in, and returns it to the caller with a title. The
 * screen switches between a make layout, where pressing the record image records through
 * RecordUtilsTraveler2, and an edit layout, where TravelerAudioPlayUtil plays the clip on a seek
 * bar. A finished recording moves the screen to edit mode, and "remake" goes back. The path,
 * whole-second length and title are put back into the launching intent and returned with
 * RESULT_OK. Recording access is gated on the RECORD_AUDIO permission, and the screen closes if it
 * is refused.
 */
package com.pelvobex.traveler2.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.util.CharLengthFilter;
import com.pelvobex.traveler2.util.TravelerAudioPlayUtil;
import com.pelvobex.traveler2.widget.RecordUtilsTraveler2;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * Traveler2语音录制
 */
@RuntimePermissions
public class TravelerVoice2 extends BaseActivity implements View.OnClickListener, TextWatcher {


    private ImageView mImagePress;
    private TextView mDelOrCompleted;
    private RelativeLayout makeDetail;
    private TextView mTitle;
    private EditText mEditTitle;
    private TextView mSecond;
    private View mLayoutEdit;
    private View mLayoutMake;


    /**
     * Holds the local recording path, either from the "voice" extra in edit mode or from the
     * recorder callback.
     */
    private String mAmrPath;
    /**
     * Set only by a recording made on this screen, so it stays 0 when an existing clip is only
     * being edited.
     */
    private int mAmrTime;
    private SeekBar sb_audio;
    private TextView tv_current_time;
    private ImageView iv_play;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.traveler_activity_voice2);
        // initView must run first, because initIntent writes into the views it looks up.
        initView();
        initIntent();
    }

    private void initIntent( ) {
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        String title = intent.getStringExtra("title");
        int second = intent.getIntExtra("second", 0);
        // Edit mode shows the clip passed in and relabels the action button as delete; any other
        // type opens in make mode.
        if (TextUtils.equals(type, "edit")) {
            mDelOrCompleted.setText("删除");
            mSecond.setText(Utils.getSecondToSimpleTime(second));
            if (!TextUtils.isEmpty(title)) {
                mEditTitle.setText(title);
            }
            mAmrPath = intent.getStringExtra("voice");
            showEdit();
        } else {
            showMake();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses whenever the screen leaves the foreground.
        TravelerAudioPlayUtil.getInstance(getContext()).pause();
    }

    public void initView( ) {
        View back = findViewById(R.id.traveler_voice_back);
        mImagePress = (ImageView) findViewById(R.id.traveler_voice_iamge);
        mDelOrCompleted = (TextView) findViewById(R.id.traveler_voice_delOrCompleted);
        View remake = findViewById(R.id.traveler_voice_remake);
        makeDetail = (RelativeLayout) findViewById(R.id.traveler_voice_make_detail);
        mTitle = (TextView) findViewById(R.id.traveler_voice_title);
        mEditTitle = (EditText) findViewById(R.id.traveler_voice_editTitle);
        mSecond = (TextView) findViewById(R.id.traveler_voice_second);
        mLayoutEdit = findViewById(R.id.shape_voice_edit);
        mLayoutMake = findViewById(R.id.shape_voice_make);
        iv_play = (ImageView) findViewById(R.id.iv_play);
        sb_audio = (SeekBar) findViewById(R.id.sb_audio);
        tv_current_time = (TextView) findViewById(R.id.tv_current_time);

        // Only the leading part of the hint is colored.
        mEditTitle.setHint(Utils.setTextColorInText("添加语音标题(最多10个字)", "添加语音标题", Color.parseColor("#333333")));

        // Title length is capped by CharLengthFilter with a limit of 20.
        mEditTitle.setFilters(new InputFilter[]{new CharLengthFilter(20)});

        back.setOnClickListener(this);
        remake.setOnClickListener(this);
        mDelOrCompleted.setOnClickListener(this);

        // The touch listener for recording is attached only once RECORD_AUDIO is granted;
        // otherwise the permission is requested first.
        TravelerVoice2PermissionsDispatcher.setOnTouchWithCheck(this);

        // Each completed recording switches the screen to edit mode with the new path and length.
        RecordUtilsTraveler2.getInstance(this).onCreate(this, makeDetail, new RecordUtilsTraveler2.OnRecordListener() {
            @Override
            public void onRecordComplete(float time, String path) {
                LogUtils.d("---------------------", "-onRecordComplete  path:" + path + "   time:" + time);
                gotoEditVoide(time, path);
            }
        });
        mEditTitle.addTextChangedListener(this);
        // The player drives the seek bar, play icon, current-time label and length label together.
        TravelerAudioPlayUtil.getInstance(getContext()).init(sb_audio, iv_play, tv_current_time, mSecond);
    }

    private void gotoEditVoide( float time, String path) {
        mAmrPath = path;
        // Fractional seconds are dropped, e.g. 3.8 becomes 3.
        mAmrTime = (int) time;
        mSecond.setText(Utils.getSecondToSimpleTime(mAmrTime));
        showEdit();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.traveler_voice_back) {
            finish();
        } else if (id == R.id.traveler_voice_delOrCompleted) {
            makeCompleted();
        } else if (id == R.id.traveler_voice_remake) {
            showMake();
        }
    }

    private void makeCompleted( ) {
        if (TextUtils.isEmpty(mAmrPath)) {
            Utils.toast(this, "请先录制语音");
        } else {
            String title = mEditTitle.getText().toString();
            if (TextUtils.isEmpty(title)) {
                Utils.toast(this, "请先输入标题");
            } else {
                // The launching intent is reused, so its other extras go back unchanged. "second"
                // is replaced only when a new recording was made here, e.g. editing a 12-second
                // clip without re-recording returns the original 12.
                Intent intent = getIntent();
                intent.putExtra("voice", mAmrPath);
                if (mAmrTime > 0) {
                    intent.putExtra("second", mAmrTime);
                }
                intent.putExtra("title", title);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }


    private void showMake( ) {
        // Recorder playback stops before the make layout is shown, and the player is stopped
        // inside the UI update.
        RecordUtilsTraveler2.getInstance(this).stopPlay();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLayoutEdit.setVisibility(View.GONE);
                mLayoutMake.setVisibility(View.VISIBLE);
                makeDetail.setVisibility(View.INVISIBLE);
                mDelOrCompleted.setVisibility(View.GONE);
                mTitle.setText("录入语音");
                TravelerAudioPlayUtil.getInstance(getContext()).stop();
            }
        });
    }

    private void showEdit( ) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLayoutEdit.setVisibility(View.VISIBLE);
                mLayoutMake.setVisibility(View.GONE);
                mDelOrCompleted.setVisibility(View.VISIBLE);
                mTitle.setText("编辑");
            }
        });

        // The player is prepared right away on the calling thread; it does not wait for the posted
        // layout change.
        TravelerAudioPlayUtil.getInstance(getContext()).initPlayer(mAmrPath);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit to the title turns the button label to done.
        mDelOrCompleted.setText("完成");
    }


    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    public void setOnTouch( ) {
        mImagePress.setOnTouchListener(RecordUtilsTraveler2.getInstance(TravelerVoice2.this));
    }

    @OnShowRationale(Manifest.permission.RECORD_AUDIO)
    void showRationaleForRecord(final PermissionRequest request) {
        // The request goes ahead without showing an explanation first.
        request.proceed();
    }

    @OnPermissionDenied(Manifest.permission.RECORD_AUDIO)
    void onRecordDenied( ) {
        Utils.toast(this, "没有录音权限,请先允许使用录音权限");
        // Without recording permission the screen has no use, so it closes.
        finish();
    }

    @OnNeverAskAgain(Manifest.permission.RECORD_AUDIO)
    void onRecordNeverAskAgain( ) {
        Utils.toast(this, "没有录音权限,请先到设置里打开");
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher uses the result to call setOnTouch or one of the denial handlers.
        TravelerVoice2PermissionsDispatcher.onRequestPermissionsResult(TravelerVoice2.this, requestCode, grantResults);
    }
}
