/*
 * Drives a test screen where each of three buttons shows a shared progress dialog and starts a
 * login through ToNet with request code 1, 2 or 3, and one shared listener handles every reply. A
 * successful login reply is parsed as JSON, a line with its token is added to mStrings, and
 * getUserDetail is called three times with tags 10 to 12. Replies whose code is above 9 are
 * appended as raw JSON. The fourth button clears the list, and TestAdapter renders mStrings, so
 * every change to the list is followed by notifyDataSetChanged.
 */
package com.pelvobex.aiyou.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvobex.aiyou.R;
import com.pelvobex.aiyou.http.ToNet;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.LogUtils;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TestNetActivity extends Activity {

    private ArrayList<String> mStrings;
    private TestAdapter mAdapter;
    private ProgressDialog mProgressDialog;
    /**
     * Shared by all login buttons. The request code passed to login comes back as what and selects
     * the branch below, so codes 1 to 3 are logins and codes from 10 up are detail replies.
     */
    private HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            LogUtils.d("-----TestNet:", "login: " + response.get());
            // A body that is not a JSON object throws JSONException here, before the list update
            // and the dismiss below run.
            JSONObject jsonObject = new JSONObject(response.get());
            if (what == 1) {
                // optString does not throw when the token key is missing, so the line is still
                // added.
                String token = jsonObject.optString("token");
                mStrings.add("登录13800000001成功,token:"+token);
                // Tags 10, 11 and 12 come back as what, so their replies land in the what>9 branch
                // rather than in a login branch.
                for (int i = 0; i <3; i++) {
                    getUserDetail(token,i+10);
                }
            } else if (what == 2) {
                String token = jsonObject.optString("token");
                mStrings.add("登录13800000002成功,token:"+token);
                for (int i = 0; i <3; i++) {
                    getUserDetail(token,i+10);
                }
            } else if (what == 3) {
                String token = jsonObject.optString("token");
                mStrings.add("登录13800000003成功,token:"+token);
                for (int i = 0; i <3; i++) {
                    getUserDetail(token,i+10);
                }
            } else if(what>9){

                // Detail replies are shown as the tag followed by the whole JSON object. Codes 4
                // to 9 match no branch, so for them only the refresh and dismiss below run.
                mStrings.add(what+"---"+jsonObject.toString());
            }
            // Runs for every successful code, so each reply refreshes the list and hides the
            // dialog, even while further detail replies may still arrive.
            mAdapter.notifyDataSetChanged();
            mProgressDialog.dismiss();
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // A failure adds nothing to the list; it only logs and closes the dialog.
            LogUtils.d("-----TestNet", "login-onFailed: " + exception.getMessage());
            mProgressDialog.dismiss();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_net);
        initView();
    }

    private void initView() {
        ListView listView = (ListView) findViewById(R.id.test_listview);
        // One dialog is reused by all three login buttons; each click only changes its message and
        // shows it again.
        mProgressDialog = new ProgressDialog(this);
        mStrings = new ArrayList<>();
        mAdapter = new TestAdapter();
        listView.setAdapter(mAdapter);
        findViewById(R.id.test_button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgressDialog.setMessage("登录13800000001");
                mProgressDialog.show();
                ToNet.getInstance().login(TestNetActivity.this, 1, "13800000001", "PASSWORD_PLACEHOLDER", mHttpListener);
            }
        });
        findViewById(R.id.test_button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgressDialog.setMessage("13800000002");
                mProgressDialog.show();
                ToNet.getInstance().login(TestNetActivity.this, 2, "13800000002", "PASSWORD_PLACEHOLDER", mHttpListener);
            }
        });
        findViewById(R.id.test_button3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgressDialog.setMessage("13800000003");
                mProgressDialog.show();
                ToNet.getInstance().login(TestNetActivity.this, 3, "13800000003", "PASSWORD_PLACEHOLDER", mHttpListener);
            }
        });
        findViewById(R.id.test_button4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing without notifying would leave the ListView working from a stale row
                // count.
                mStrings.clear();
                mAdapter.notifyDataSetChanged();
            }
        });
    }


    private void getUserDetail(String token,int tag) {
    }


    /**
     * Reads mStrings at draw time, so it shows whatever the list holds after the latest
     * notifyDataSetChanged.
     */
    class TestAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mStrings.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new TextView is built for every row and convertView is not reused.
            TextView textView = new TextView(TestNetActivity.this);
            textView.setText(mStrings.get(position));
            return textView;
        }
    }
}
