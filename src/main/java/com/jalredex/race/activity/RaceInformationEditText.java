/*
 * A single-field text editor opened for a result. The intent supplies the title, the starting text
 * and the group id. Confirming either returns the text to the caller under "content", or, when the
 * title equals the rule-editing title, first saves the rules through setGroupRule and returns them
 * only if the server accepts. Empty input is refused with a toast.
 */
package com.jalredex.race.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalredex.chat.R;
import com.jalredex.chat.bean.ResultInfo;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.race.widget.ToNetRace;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;

public class RaceInformationEditText extends Activity {

    @BindView(R.id.activity_race_information_edit_text_title)
    TextView vTitle;
    @BindView(R.id.activity_race_information_edit_text_edit)
    EditText vEdit;

    private int groupInfoId;
    /**
     * The starting text, set to "" when the extra is absent. setGroupRule compares against it to
     * skip saving unchanged rules.
     */
    private String mContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_race_information_edit_text);
        ButterKnife.bind(this);
        initIntent();
    }

    private void initIntent() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        mContent = intent.getStringExtra("content");
        if (mContent == null) {
            mContent = "";
        }
        groupInfoId = intent.getIntExtra("groupInfoId", 0);
        vEdit.setText("" + mContent);
        // Places the cursor after the last character. mContent is non-null at this point, so
        // length() is always available.
        vEdit.setSelection(mContent.length());
        vTitle.setText("" + title);
    }

    @OnClick({R.id.race_informa_edit_text_back, R.id.race_informa_edit_text_sure})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.race_informa_edit_text_back) {
            finish();
        } else if (id == R.id.race_informa_edit_text_sure) {

            makeSure();

        }
    }

    private void makeSure() {

        // Only an empty field is refused; text made of spaces is accepted.
        if (TextUtils.isEmpty(vEdit.getText().toString())) {
            Utils.toast(this, "请输入内容");
            vEdit.requestFocus();
        } else {
            // The mode is chosen by the shown title. A caller's title must match this literal
            // exactly for the rules to be saved here; any other title just returns the text.
            if (TextUtils.equals("编辑族群规章", vTitle.getText().toString())) {
                setGroupRule();

            } else {
                Intent intent = new Intent();
                intent.putExtra("content", vEdit.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    private void setGroupRule() {

        // Unchanged rules close without setting a result, so the caller receives RESULT_CANCELED
        // and keeps its old rules.
        if (TextUtils.equals(mContent, vEdit.getText().toString())) {
            finish();
        } else {
            // The group id is sent as a string, so a missing extra is sent as "0".
            ToNetRace.getInstance().setGroupRule(this, "" + groupInfoId, vEdit.getText().toString(), new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    String json = response.get();
                    LogUtils.d("setGroupRule:" + json);
                    ResultInfo resultInfo = GsonUtils.fromJson(json, ResultInfo.class);
                    // Only retcode "0" returns the text and closes. Otherwise the server's retmsg
                    // is shown when present, or else a generic failure toast, and the editor stays
                    // open for another try.
                    if (resultInfo != null && TextUtils.equals("0", resultInfo.retcode)) {
                        Utils.toast(RaceInformationEditText.this, "编辑成功！");
                        Intent intent = new Intent();
                        intent.putExtra("content", vEdit.getText().toString());
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (resultInfo != null && !TextUtils.isEmpty(resultInfo.retmsg)) {
                        Utils.toast(RaceInformationEditText.this, resultInfo.retmsg);
                    }else {
                        Utils.toast(RaceInformationEditText.this, "编辑失败！");
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    Utils.toast(RaceInformationEditText.this, "编辑失败！");
                }
            });

        }

    }

}
