/*
 * Lets the user send gold eggs to the current chat partner, whose name, avatar and id come from
 * ChatActivity's static fields. On creation it queries the balance with request tag 0. Sending
 * validates the typed count and then sends with tag 1. One HttpListener handles both tags. A
 * successful send returns the count and message to the caller through setResult and closes. Any
 * failure re-enables the send button. The exchange screen, opened with request code 100, can hand
 * back a new balance.
 */
package com.jalredex.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.jalredex.chat.R;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongSendMessage;
import com.jalredex.chat.rong.RongUser;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class GiveEggActivity extends Activity implements View.OnClickListener {

    private TextView mEggNumber;
    private TextView mKeYongEgg;
    private EditText mEdit;
    private TextView mSendEgg;
    private LoadingDialogRios mLoading;
    /**
     * Balance used for validation; it stays 0 until the query answers, and sending is refused
     * while it is 0.
     */
    private int mEggNumberBean = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_give_egg);
        initView();
        // initView must run first because initEgg uses mLoading.
        initEgg();
    }

    private void initEgg() {
        //  配置
        mLoading.setTitle("查询金蛋数量...");
        mLoading.show();
        //  网络
        RongUser.getInstance().getEggNumNew(this, 0, mHttpListener);
    }

    private void initView() {
        ImageView mBack = (ImageView) findViewById(R.id.give_egg_back);
        mSendEgg = (TextView) findViewById(R.id.give_egg_send);
        TextView mChangeEgg = (TextView) findViewById(R.id.give_egg_huan);
        mKeYongEgg = (TextView) findViewById(R.id.give_egg_ky);
        mEggNumber = (TextView) findViewById(R.id.give_egg_number);
        mEdit = (EditText) findViewById(R.id.give_egg_message_edit);
        ImageView mIco = (ImageView) findViewById(R.id.give_egg_ico);
        TextView mName = (TextView) findViewById(R.id.give_egg_name);
        mName.setText(ChatActivity.receiverName);
        x.image().bind(mIco, ChatActivity.receiverIco,  Utils.getXimageOption());
        mBack.setOnClickListener(this);
        mSendEgg.setOnClickListener(this);
        mChangeEgg.setOnClickListener(this);
        mLoading =  new LoadingDialogRios(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.give_egg_back) {
            finish();
        } else if (id == R.id.give_egg_send) {
            makeSure();
        } else if (id == R.id.give_egg_huan) {
            Intent intent = new Intent(this, WebEggChangeActivity.class);
            // The new balance comes back under request code 100 in onActivityResult.
            startActivityForResult(intent,100);
        }
    }

    private void makeSure() {

        // Checks run in order and clamp the field. With a balance of 5, input 8 resets the field
        // to "5"; 0 resets it to "1"; 1500 resets it to "1000"; only 1 to 5 is sent.
        if (mEggNumberBean==0){
            Utils.toast(this,"你没有金蛋");
        }else if (TextUtils.isEmpty(mEggNumber.getText().toString())) {
            Utils.toast(this,"最少送一个金蛋");
            mEggNumber.setText("1");
        }else{

            int eggNum = Utils.parseInt(mEggNumber.getText().toString());
            if (eggNum<1){
                Utils.toast(this,"最少送一个金蛋");
                mEggNumber.setText("1");
            }else if (eggNum>1000){
                Utils.toast(this,"最多1000个");
                mEggNumber.setText("1000");
            }else if (eggNum>mEggNumberBean){
                Utils.toast(this,"赠送金蛋超过你拥有的数量");
                mEggNumber.setText(""+mEggNumberBean);
            }else {
                //  请求网络
                mSendEgg.setEnabled(false);
                mSendEgg.setBackgroundResource(R.drawable.shape_chat_send_press);
                mSendEgg.setText("赠送中...");
                mLoading.setTitle("赠送中...");

                // Tag 1 marks this as the send; receivers go as a one-element JSON array holding
                // the chat partner's id.
                RongSendMessage.getInstance(this).sendEggChat(1, ChatActivity.userId, new JSONArray().put(ChatActivity.receiverId), eggNum, mEdit.getText().toString(), mHttpListener);
            }
        }
    }


    private HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            // Dismissed for both tags before the response is parsed.
            mLoading.dismiss();
            if (what == 1) {
                //  retcode 为 0 表示赠送成功
                LogUtils.d("-----------------", "sendEggChat: :"+response.get());
                String json = response.get();
                if (!TextUtils.isEmpty(json)){
                    JSONObject jsonObject = new JSONObject(json);
                    // A retcode of "0" means the gift was sent; any other or missing code leaves
                    // the screen open with the button re-enabled.
                    String retcode = jsonObject.optString("retcode");
                    if (!TextUtils.isEmpty(retcode)){
                        if ("0".equals(retcode)){
                            Intent intent = new Intent();
                            // The field already passed validation in makeSure, so it holds the
                            // count that was sent.
                            intent.putExtra("count",Integer.valueOf(mEggNumber.getText().toString()));
                            intent.putExtra("message",mEdit.getText().toString());
                            setResult(RESULT_OK,intent);
                            finish();
                        }else {
                            // Shows the server's own message for a non-zero retcode.
                            String retmsg = jsonObject.optString("retmsg");
                            Utils.toast(GiveEggActivity.this,retmsg);
                            setSendBtn();
                        }
                    }else {
                        setSendBtn();
                    }
                }else {
                    setSendBtn();
                }
            } else if (what == 0) {
                //  查询有多少金蛋
                LogUtils.d("-----------------", "getEggNumNew:" + response.get());
                // The balance is read from data.memberAccount.bean; a missing key throws
                // JSONException out of onSucceed.
                JSONObject jsonObject = new JSONObject(response.get());
                JSONObject data = jsonObject.getJSONObject("data");
                JSONObject memberAccount = data.getJSONObject("memberAccount");
                int bean = memberAccount.getInt("bean");
                mEggNumberBean = bean;
                mKeYongEgg.setText("你可用的金蛋 "+bean+" 个");
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // Shared by both tags, so a failed balance query also resets the send button.
            LogUtils.d("-----------------", "onFailed: " + exception.getMessage());
            mLoading.dismiss();
            Utils.toast(GiveEggActivity.this, "获取数据失败，请稍后再试！");
            setSendBtn();
        }
    };

    /**
     * Restores the send button's enabled state, background and label after any unsuccessful send.
     */
    private void setSendBtn() {
        mSendEgg.setEnabled(true);
        mSendEgg.setBackgroundResource(R.drawable.shape_red_chat_out_groud);
        mSendEgg.setText("赠送");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 100) {
                    // Balance reported by the exchange screen; 0 if the extra is missing.
                    int eggSum = data.getIntExtra("eggSum", 0);
                    mKeYongEgg.setText("你可用的金蛋 "+eggSum+" 个");
                    mEggNumberBean = eggSum;
                }
                break;
        }
    }
}
