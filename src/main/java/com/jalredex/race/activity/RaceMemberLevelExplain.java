/*
 * Shows the rules for group grades as formatted text. onCreate binds the rules text view, creates
 * a loading dialog and requests the rule list. On success, each non-empty rule value is joined as
 * HTML with blank lines between entries and shown in the text view.
 */
package com.jalredex.race.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.jalredex.chat.R;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.race.bean.RaceMenberLevelRuleInfo;
import com.jalredex.race.widget.ToNetRace;
import com.yolanda.nohttp.rest.Response;

/****
 *群等级规则
 */
public class RaceMemberLevelExplain extends Activity {

    @BindView(R.id.tv_score_explain)
    TextView tv_score_explain;
    /**
     * Created in initView before loadData shows it.
     */
    private LoadingDialogRios loadingDialog;

    public static void startActivity(Context context){
        Intent intent = new Intent(context, RaceMemberLevelExplain.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_race_member_level_explain);
        ButterKnife.bind(this);
        initIntentExtra();
        initView();
        loadData();
    }

    private void initView() {
        // The cast holds because getActivity returns this activity.
        loadingDialog = new LoadingDialogRios((Activity) getActivity());
    }

    /**
     * This screen takes no intent extras.
     */
    private void initIntentExtra() {

    }

    private void loadData() {
        loadingDialog.show();

        ToNetRace.getInstance().getMemberLevelRules(this, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                loadingDialog.dismiss();
                String json = response.get();
                RaceMenberLevelRuleInfo info = GsonUtils.fromJson(json, RaceMenberLevelRuleInfo.class);
                // setData handles a null parse result by leaving the text empty.
                setData(info);
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                loadingDialog.dismiss();
                Utils.toast(getActivity(), "获取数据失败,请稍后再试!");
            }
        });
    }

    private void setData(RaceMenberLevelRuleInfo info) {
        if(info == null || info.getData() == null || info.getData().getList() == null){
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        // For example, values "a", "" and "b" give "a<br/><br/>b<br/><br/>". Empty values are
        // skipped, and each value is read as HTML, so any tags in it are rendered.
        for(int i = 0; i < info.getData().getList().size(); i++){
            RaceMenberLevelRuleInfo.Data.Rule rule = info.getData().getList().get(i);
            if(!TextUtils.isEmpty(rule.getValue())){
                stringBuilder.append(rule.getValue() + "<br/><br/>");
            }
        }
        Spanned spanned = Html.fromHtml(stringBuilder.toString());
        tv_score_explain.setText(spanned);
    }


    @OnClick(R.id.activity_pay_order_back)
    public void clickBack(View view) {
        onBackPressed();
    }

    private Context getActivity(){
        return RaceMemberLevelExplain.this;
    }
}
