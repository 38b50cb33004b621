/*
 * Lets the user type a team title for one activity and submits a create-group request. onCreate
 * reads activityId from the intent and limits the title with an emoji filter and a 24-unit length
 * filter that updates a counter. Tapping create sends the request through ToNetWeekend with
 * mHttpListener. On a parsed result with data, the listener flags two other screens for refresh
 * and reveals the success view.
 */
package com.pelvobex.tribe.weekend.ui.activity;

import android.content.Context;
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

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.weekend.base.BaseActivity;
import com.pelvobex.tribe.weekend.bean.CreateGroupReturnVo;
import com.pelvobex.tribe.weekend.http.ToNetWeekend;
import com.pelvobex.tribe.weekend.util.CharLengthFilter;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;

public class WeekendNewTeamActivity extends BaseActivity {
    @BindView(R.id.et_groupTitle)
    EditText etGroupTitle;
    @BindView(R.id.tv_count)
    TextView tvCount;

    @BindView(R.id.v_success)
    View vSuccess;

    /**
     * Defaults to 0 when the launching intent carries no activityId.
     */
    int activityId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekend_new_team);
        ButterKnife.bind(this);
        activityId = getIntent().getIntExtra("activityId", 0);
        InputFilter emojiFilter = Utils.getEmojiFilter(getActivity());
        // The filters run in array order, so emoji are removed before the length cap of 24 and the
        // tvCount counter apply.
        etGroupTitle.setFilters(new InputFilter[]{emojiFilter, new CharLengthFilter(getContext(), 24, tvCount)});
    }

    public static void startActivity(Context context, int activityId) {
        Intent intent = new Intent(context, WeekendNewTeamActivity.class);
        intent.putExtra("activityId", activityId);
        context.startActivity(intent);
    }


    @OnClick({R.id.ib_back, R.id.tv_create})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_create:
                // Trimming means a title of only spaces counts as empty and is rejected.
                String groupTitle = etGroupTitle.getText().toString().trim();
                if (TextUtils.isEmpty(groupTitle)) {
                    showToast("请输入组队标题");
                    return;
                }
                // This value is passed to createGroup as the user id argument.
                String myUserId = Utils.getChatActivityId(WeekendNewTeamActivity.this);

                // Both listener callbacks dismiss this dialog, so it closes on success and on
                // failure.
                showLoadingDialog();

                ToNetWeekend.getInstance().createGroup(WeekendNewTeamActivity.this, activityId, groupTitle, myUserId, 1, mHttpListener);

                break;
        }
    }


    private HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            LogUtils.d("请求结果:", response.get());
            // Only a result with what equal to 1 is handled; any other code is logged and ignored.
            switch (what) {
                case 1:
                    try {
                        dismissLoadingDialog();
                        // A parse error or other exception here is caught below and passed to
                        // onError.
                        CreateGroupReturnVo createGroupReturnVo = GsonUtils.fromJson(response.get(), CreateGroupReturnVo.class);
                        if (createGroupReturnVo != null && createGroupReturnVo.data != null) {

                            // These static flags ask the group list and detail screens to reload
                            // the next time they check them.
                            GroupListActivity.needRefresh = true;
                            WeekendDetailActivity.needRefresh = true;
                            vSuccess.setVisibility(View.VISIBLE);
                        } else {
                            // A null result or null data only shows a toast; onError is not called
                            // on this path.
                            showToast("网络错误，请重新操作");
                        }
                    }catch (Exception e){
                        LogUtils.d("testlog", e.getMessage());
                        onError(true);
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            dismissLoadingDialog();
            // Failures are logged and passed to the shared onError handler after the loading
            // dialog is closed.
            LogUtils.d("请求错误:", exception.getMessage());
            onError(true);
        }
    };
}
