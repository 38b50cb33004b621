/*
 * Confirms adding a shared item, given by the "id" intent extra, to the signed-in user's list
 * through NoHttpManager.saveToMyLine. With no chat user id it opens the login screen instead; with
 * no item id it only shows a toast. The server reply is JSON in which retcode "0" means success,
 * which closes the screen. Other codes show retmsg or a fallback text.
 */
package com.jalredex.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalredex.chat.R;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.nohttp.NoHttpManager;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MainToShareActivity extends Activity implements View.OnClickListener {
    private TextView mTitle;
    private TextView mContent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_to_share);
        initView();
    }
    private void initView() {
        View sure = findViewById(R.id.main_to_share_sure);
        View back = findViewById(R.id.main_to_share_back);
        mTitle = (TextView) findViewById(R.id.main_to_share_title);
        mContent = (TextView) findViewById(R.id.main_to_share_content);
        sure.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.main_to_share_sure) {
            makeSure();
        } else if (viewId == R.id.main_to_share_back) {
            finish();
        }
    }
    private void makeSure(){
        // An empty id means nobody is signed in. The login screen then opens by class name with
        // FLAG_ACTIVITY_SINGLE_TOP, which reuses it if it is already on top, and this screen stays
        // open.
        String userId = Utils.getChatActivityId(this);
        if (TextUtils.isEmpty(userId)) {
            try {
                String className = "com.pelvobex.cn.ui.activity.LoginRegisterActivity";
                Class clazz = Class.forName(className);
                Intent intentLogin = new Intent(this, clazz);
                intentLogin.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intentLogin);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }else {
            Intent intent = getIntent();
            intent.getStringExtra("type");
            final String id = intent.getStringExtra("id");
            if (TextUtils.isEmpty(id)){
                Utils.toast(this,"获取ID失败");
            }else {
                NoHttpManager.getInstance().saveToMyLine(this, userId, id, new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) throws JSONException{
                        String json = response.get();
                        LogUtils.d("saveToMyLine:id:" + id + "  json:" + json);
                        // getString throws JSONException when retcode or retmsg is absent, and
                        // onSucceed passes it on to its caller.
                        JSONObject object = new JSONObject(json);
                        String retcode = object.getString("retcode");
                        String retmsg = object.getString("retmsg");
                        // retcode is compared as a string, so only "0" counts as success, and only
                        // then does the screen close.
                        if(TextUtils.equals(retcode, "0")){
                            Utils.toast(MainToShareActivity.this,"添加成功");
                            finish();
                        }else{
                            Utils.toast(MainToShareActivity.this,TextUtils.isEmpty(retmsg)?"添加失败":retmsg);
                        }
                    }
                    @Override
                    public void onFailed(int what, String url, Object tag,
                                         Exception exception, int responseCode, long networkMillis) {
                        // Request failures only show a toast and keep the screen open for another
                        // try.
                        Utils.toast(MainToShareActivity.this,"保存失败，请稍后再试！");
                    }
                });
            }
        }
    }
}
