/*
 * Records a single voice clip, or reviews an existing one, for a travel note and returns it with a
 * title to the caller. It opens in edit mode when the intent type is "edit", which carries a voice
 * path and a second count, and otherwise in record mode. When RecordUtilsTraveler reports a
 * finished recording, the path and duration are stored and the screen switches to edit mode. The
 * text of the right-hand button chooses the action: "删除" asks for confirmation and returns result
 * "del", while "完成" returns voice, second and title with RESULT_OK. The recording touch listener
 * is attached only once RECORD_AUDIO is granted, through TravelerVoicePermissionsDispatcher.
 */
package com.pelvobex.traveler.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler.widget.DialogDel;
import com.pelvobex.traveler.widget.RecordUtilsTraveler;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class TravelerVoice extends Activity implements View.OnClickListener, TextWatcher {

    private TextView mTitle;
    private ImageView mImagePress;
    private View mLayoutEdit;
    private View mLayoutMake;
    /**
     * A null or empty path means no clip exists yet. makeCompleted and playback both check it.
     */
    private String mAmrPath;
    /**
     * Duration in whole seconds. It is sent back as the "second" extra.
     */
    private int mAmrTime;
    /**
     * Its text also serves as the mode state: onClick compares it with "删除" and "完成" to pick an
     * action.
     */
    private TextView mDelOrCompleted;
    private ImageView mSoundImage;
    private EditText mEditTitle;
    private TextView mSecond;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.traveler_activity_voice);
        initView();
        initIntent();
    }

    private void initIntent() {
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        int second = intent.getIntExtra("second", 0);
        // The button is set to "删除" after showEdit, because showEdit sets it to "完成". Reversing
        // the order would hide the delete action.
        if (TextUtils.equals(type, "edit")) {
            showEdit();
            mDelOrCompleted.setText("删除");

            // 显示时长
            mSecond.setText(Utils.getSecondToSimpleTime(second));
            mAmrPath = intent.getStringExtra("voice");
            mAmrTime = second;
        } else {
            showMake();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The recorder is a shared instance, so any playback is stopped when the screen leaves the
        // foreground.
        RecordUtilsTraveler.getInstance(TravelerVoice.this).stopPlay();
    }

    public void initView() {
        View mBack = findViewById(R.id.traveler_voice_back);
        View mVoiceLayout = findViewById(R.id.traveler_voice_voice_layout);
        mSoundImage = (ImageView) findViewById(R.id.traveler_voice_sound_image);
        mImagePress = (ImageView) findViewById(R.id.traveler_voice_iamge);
        mDelOrCompleted = (TextView) findViewById(R.id.traveler_voice_delOrCompleted);
        View mRemake = findViewById(R.id.traveler_voice_remake);
        LinearLayout makeDetail = (LinearLayout) findViewById(R.id.traveler_voice_make_detail);
        mTitle = (TextView) findViewById(R.id.traveler_voice_title);
        mEditTitle = (EditText) findViewById(R.id.traveler_voice_editTitle);
        mSecond = (TextView) findViewById(R.id.traveler_voice_second);
        mLayoutEdit = findViewById(R.id.shape_voice_edit);
        mLayoutMake = findViewById(R.id.shape_voice_make);

        mBack.setOnClickListener(this);
        mVoiceLayout.setOnClickListener(this);
        mRemake.setOnClickListener(this);
        mDelOrCompleted.setOnClickListener(this);

        // Until permission is granted, pressing the record image has no listener and does nothing.
        TravelerVoicePermissionsDispatcher.setOnTouchWithCheck(this);
        // The shared recorder gets this activity, the detail layout and a callback that switches
        // to edit mode once recording completes.
        RecordUtilsTraveler.getInstance(TravelerVoice.this).onCreate(this, makeDetail,
                new RecordUtilsTraveler.OnRecordListener() {
                    @Override
                    public void onRecordComplete(float time, String amrPath) {
                        LogUtils.d("---------------------", "-onRecordComplete  path:" + amrPath + "   time:" + time);
                        gotoEditVoide(time, amrPath);
                    }
                });

        // 监听标题内容变化
        mEditTitle.addTextChangedListener(this);
    }

    /**
     * The float duration is truncated, so 3.8 seconds becomes 3.
     */
    private void gotoEditVoide(float time, String amrPath) {
        mAmrPath = amrPath;
        mAmrTime = (int) time;

        // 显示时长
        mSecond.setText(Utils.getSecondToSimpleTime(mAmrTime));

        showEdit();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.traveler_voice_back) {    // 后退
            finish();
        } else if (id == R.id.traveler_voice_delOrCompleted) {      // 删除或者完成
            // The current button text decides the action. Any other text does nothing.
            if (TextUtils.equals("删除", mDelOrCompleted.getText().toString())) {
                delVoice(v);
            } else if (TextUtils.equals("完成", mDelOrCompleted.getText().toString())) {
                makeCompleted();
            }

        } else if (id == R.id.traveler_voice_voice_layout) {      // 播放语音
            // Playback starts only when a clip path exists.
            if (!TextUtils.isEmpty(mAmrPath)) {
                RecordUtilsTraveler.getInstance(TravelerVoice.this).playerRecord(mAmrPath, mSoundImage, 1);
            }
        } else if (id == R.id.traveler_voice_remake) {      // 重新录制
            // Switching back to record mode keeps mAmrPath. Pressing "完成" before a new recording
            // finishes still returns the previous clip.
            showMake();
        }
    }

    private void makeCompleted() {
        // Checked in order: a clip must exist first, then a non-empty title.
        if (TextUtils.isEmpty(mAmrPath)) {
            Utils.toast(TravelerVoice.this, "请先录制语音");
            return;
        }

        String title = mEditTitle.getText().toString();
        if (TextUtils.isEmpty(title)) {
            Utils.toast(TravelerVoice.this, "请先输入标题");
            return;
        }

        // The caller reads the "voice", "second" and "title" extras from this result.
        Intent intent = new Intent();
        intent.putExtra("voice", mAmrPath);
        intent.putExtra("second", mAmrTime);
        intent.putExtra("title", title);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void delVoice(View v) {
        // Deletion also returns RESULT_OK, so the caller has to tell it apart by the "result"
        // extra being "del".
        DialogDel dialogDel = new DialogDel();
        Bundle bundle = new Bundle();
        bundle.putString("content", "确定从游记中删除该语音吗?");
        dialogDel.setArguments(bundle);
        dialogDel.setCallBack(new DialogDel.CallBack() {
            @Override
            public void del(DialogDel dialog) {
                mAmrPath = null;
                dialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("result", "del");
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        dialogDel.show(getFragmentManager(), "delimage");
    }

    private void showMake() {
        mLayoutEdit.setVisibility(View.GONE);
        mLayoutMake.setVisibility(View.VISIBLE);
        mDelOrCompleted.setText("完成");
    }

    /**
     * Edit mode shows "完成". initIntent overrides it with "删除" when opened to edit an existing
     * clip.
     */
    private void showEdit() {
        mLayoutEdit.setVisibility(View.VISIBLE);
        mLayoutMake.setVisibility(View.GONE);
        mDelOrCompleted.setText("完成");
    }

    @Override

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any title edit changes "删除" to "完成", so after typing, the button saves instead of
        // deleting.
        mDelOrCompleted.setText("完成");
    }

    /**
     * Called only through the dispatcher, once RECORD_AUDIO is granted. The shared recorder itself
     * handles the press.
     */
    @NeedsPermission("android.permission.RECORD_AUDIO")
    public void setOnTouch() {
        mImagePress.setOnTouchListener(RecordUtilsTraveler.getInstance(TravelerVoice.this));
    }

    @OnShowRationale("android.permission.RECORD_AUDIO")
    void showRationaleForRecord(PermissionRequest request) {
        // No explanation is shown; the system permission prompt is requested again straight away.
        request.proceed();
    }

    @OnPermissionDenied("android.permission.RECORD_AUDIO")
    void onRecordDenied() {
        // Recording is impossible without the permission, so the screen closes.
        Utils.toast(TravelerVoice.this, "没有录音权限,请先允许使用录音权限");
        finish();
    }


    @OnNeverAskAgain("android.permission.RECORD_AUDIO")
    void onRecordNeverAskAgain() {
        // The system will no longer prompt, so the user is sent to settings and the screen closes.
        Utils.toast(TravelerVoice.this, "没有录音权限,请先到设置里打开");
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher matches the request code and calls setOnTouch, onRecordDenied or
        // onRecordNeverAskAgain.
        TravelerVoicePermissionsDispatcher.onRequestPermissionsResult(TravelerVoice.this, requestCode, grantResults);
    }

}
