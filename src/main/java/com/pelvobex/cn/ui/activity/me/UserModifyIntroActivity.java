/*
 * Lets the user edit a free-text introduction, save it to the server and hand the saved text back
 * to the screen that opened it. A caller launches it through startActivityForResult with the
 * current text, which onCreate loads into the edit box before it sets the input filters. Tapping
 * save sends the box contents through the user biz layer. Only a response whose retcode is "0"
 * puts the text into a RESULT_OK intent and closes the screen; any other outcome shows a toast and
 * leaves the screen open.
 */
package com.pelvobex.cn.ui.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.R;
import com.pelvobex.cn.model.biz.IUserBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.UserBizImpl;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.tribe.weekend.util.CharLengthFilter;
import com.jalredex.chat.utils.Utils;

import org.json.JSONObject;

public class UserModifyIntroActivity extends BaseActivity {
    @BindView(R.id.et_words)
    EditText et_words;
    @BindView(R.id.tv_words_count)
    TextView tv_words_count;

    /**
     * Created in onCreate with this activity; every save request goes through it.
     */
    private IUserBiz userBiz;

    /**
     * Starts as the text from the launching intent and is overwritten with the box contents on
     * each save, so the success callback returns exactly the text that was sent.
     */
    String intro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_modify_intro);
        ButterKnife.bind(this);
        userBiz = new UserBizImpl(this);
        // Must run after ButterKnife.bind, because it writes into et_words, which is only bound at
        // that point.
        getIntentData();

        InputFilter emojiFilter = Utils.getEmojiFilter(this);
        // The filters are set after the initial text, so the passed-in intro is not run through
        // them; later edits are stripped of emoji and capped by CharLengthFilter at 80, with
        // tv_words_count handed to that filter.
        et_words.setFilters(new InputFilter[]{emojiFilter,new CharLengthFilter(this,80,tv_words_count)});
    }

    /**
     * The "intro" key here must match the one read in getIntentData and the one written into the
     * result intent.
     */
    public static void startActivityForResult(Activity context,String intro,int reqCode) {
        Intent intent = new Intent(context, UserModifyIntroActivity.class);
        intent.putExtra("intro",intro);
        context.startActivityForResult(intent, reqCode);
    }

    private void getIntentData(){
        intro = getIntent().getStringExtra("intro");
        et_words.setText(intro);
    }

    @OnClick({R.id.prl_back, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.prl_back:
                finish();
                break;
            case R.id.tv_save:
                intro = et_words.getText().toString();
                // An empty box is refused locally and nothing is sent; whitespace-only text is not
                // empty to TextUtils.isEmpty and is sent as is.
                if (TextUtils.isEmpty(intro)) {
                    showToast("内容不能为空");
                } else {
                    // Both callbacks dismiss this dialog before doing anything else.
                    showLoadingDialog();
                    userBiz.modifyIntroduce(intro, new OnBizListener() {
                        @Override
                        public void onSuccess(Object... obj) {
                            dismissLoadingDialog();
                            // A success callback with no payload is reported with the same network
                            // message as a failure.
                            if (obj == null || obj.length == 0) {
                                showToast("网络异常，请稍后再试");
                            } else {
                                try {
                                    // The first payload element is parsed as JSON text; a body
                                    // that is not JSON or has no retcode throws and lands in the
                                    // catch below.
                                    JSONObject jsonObject = new JSONObject(obj[0].toString());
                                    String retcode = jsonObject.getString("retcode");
                                    if ("0".equals(retcode)) {
                                        showToast("保存成功");
                                        Intent intent = new Intent();
                                        intent.putExtra("intro",intro);
                                        setResult(RESULT_OK,intent);
                                        finish();
                                    } else {
                                        // getString throws when retmsg is missing, so that case
                                        // shows the data-error toast from the catch rather than
                                        // the fallback message here.
                                        String retmsg = jsonObject.getString("retmsg");
                                        showToast(TextUtils.isEmpty(retmsg) ? "网络异常，请稍后再试" : retmsg);
                                    }


                                } catch (Exception e) {
                                    showToast( "数据异常，请稍后再试");
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailed(int resultCode, String message) {
                            dismissLoadingDialog();
                            showToast( "网络异常，请稍后再试");
                        }
                    });
                }
                break;
        }
    }
}
