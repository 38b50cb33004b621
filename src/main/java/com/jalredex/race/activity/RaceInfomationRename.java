/*
 * Lets the user change their nickname in a group. The screen is filled from the intent with the
 * group id and the current name, and a clear icon shows only while the field has text. The confirm
 * button sends the new name to the server through ToNetRace. On a reply whose retcode is "0", it
 * returns the name to the caller, updates the nickname ChatActivity keeps for its current
 * receiver, and closes. Any other reply or a failed request shows a toast and keeps the screen
 * open for another try.
 */
package com.jalredex.race.activity;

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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalredex.chat.R;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.race.bean.RaceTakeInfo;
import com.jalredex.race.widget.ToNetRace;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;

public class RaceInfomationRename extends Activity {

    @BindView(R.id.race_rename_sure)
    TextView vSure;
    @BindView(R.id.race_rename_edit)
    EditText vEdit;
    @BindView(R.id.race_rename_clear)
    ImageView vClear;

    private int mGroupInfoId;
    private String mGroupMyName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_race_information_rename);
        // Binding must come before initView, because the views are null until then.
        ButterKnife.bind(this);
        // The watcher is added before initIntent fills the field. Setting the saved name therefore
        // triggers afterTextChanged and shows the clear icon for a non-empty name.
        initView();
        initIntent();
    }

    private void initIntent() {
        Intent intent = getIntent();
        // A missing id becomes 0 and is still sent to the server as the string "0".
        mGroupInfoId = intent.getIntExtra("groupInfoId", 0);
        mGroupMyName = intent.getStringExtra("groupMyName");
        vEdit.setText(Utils.setText(mGroupMyName));
    }

    private void initView() {
        vEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    vClear.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE, unlike GONE, keeps the space the icon takes in the layout.
                    vClear.setVisibility(View.INVISIBLE);
                }
            }
        });

        vClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text also runs the watcher, which hides the icon.
                vEdit.setText("");
            }
        });
    }

    @OnClick(R.id.race_rename_back)
    public void onClickedFinish() {
        finish();
    }

    @OnClick(R.id.race_rename_sure)
    public void onClickedSure() {
        // The text is sent as typed; an empty name is not rejected here.
        final String name = vEdit.getText().toString();
        ToNetRace.getInstance().setGroupNickname(this, mGroupInfoId + "",
                name, new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) throws JSONException {
                        String result = response.get();
                        LogUtils.d("setGroupNickname:" + result);
                        RaceTakeInfo raceTakeInfo = GsonUtils.fromJson(result, RaceTakeInfo.class);
                        // Success needs both a non-null parse result and retcode "0"; anything
                        // else is treated as failure.
                        if (raceTakeInfo != null && TextUtils.equals(raceTakeInfo.retcode, "0")) {
                            Utils.toast(RaceInfomationRename.this, "设置成功");
                            Intent intent = new Intent();
                            intent.putExtra("name", name);
                            // The caller sees success and reads the "name" extra.
                            setResult(RESULT_OK, intent);
                            // Passes the same name, so ChatActivity's stored nickname for
                            // ChatActivity.receiverId matches the one the server accepted.
                            ChatActivity.setMyGroupNickName(RaceInfomationRename.this,
                                    ChatActivity.receiverId, name);
                            finish();
                        } else {
                            Utils.toast(RaceInfomationRename.this, "设置失败");
                        }
                    }

                    @Override
                    public void onFailed(int what, String url, Object tag, Exception exception,
                                         int responseCode, long networkMillis) {
                        // A network failure ends in the same toast as a rejected reply, and the
                        // screen stays open.
                        Utils.toast(RaceInfomationRename.this, "设置失败");
                    }
                });
    }
}
