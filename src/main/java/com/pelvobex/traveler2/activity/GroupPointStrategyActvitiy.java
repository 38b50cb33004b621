/*
 * Shows the rules for earning group points in five text blocks. onCreate first fills each block
 * with placeholder rule text, where every "-积分" score slot is tinted by a colour span. It then
 * sends one "GROUP" point-info request. onSucceed parses the reply and sorts its entries into five
 * slots by type prefix, using the index order of types. Each slot that receives text replaces its
 * block with HTML-rendered content, and the other blocks keep their placeholders. A failed request
 * only shows a toast, and both the back arrow and the back key close the screen.
 */
package com.pelvobex.traveler2.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.bean.GroupPointStrategy;
import com.pelvobex.traveler2.http.ToNetTraveler2;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.yolanda.nohttp.rest.Response;

import java.util.List;

import org.json.JSONException;

/**
 * <p>
 * 族群积分攻略界面
 * </p>
 */

public class GroupPointStrategyActvitiy extends BaseActivity implements HttpListener<String> {

    /**
     * Index order is the slot order that the switch in onSucceed relies on: 0 human, 1 money, 2
     * file, 3 friend, 4 power. A reply type is matched with startsWith, so "POPULARITY_X" fills
     * slot 0. None of these five is a prefix of another, so each reply type lands in at most one
     * slot.
     */
    private String[] types = {"POPULARITY", "TREASURE", "SUPERS", "SHOW", "VITALITY"};

    private TextView humanContent;   //人气积分内容
    private TextView moneyContent;   //财富积分内容
    private TextView fileContent;   //发文积分内容
    private TextView friendContent; //友好积分内容
    private TextView powerContent;  //动力积分内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_point_strategy);

        //初始化顶部标题部分
        findViewById(R.id.iv_white_back).setOnClickListener(this);
        findViewById(R.id.iv_book).setVisibility(View.GONE);
        findViewById(R.id.iv_user_info).setVisibility(View.GONE);
        findViewById(R.id.iv_rank_search).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.tv_title_content)).setText("积分攻略");

        humanContent = (TextView) findViewById(R.id.tv_human_point_content);
        // Span offsets in this method are hard-coded character indexes into each literal, so any
        // edit to a literal must recompute its ranges. Here "-" is char 12 and "。" is char 15, so
        // 12..15 (end exclusive) colours "-积分".
        SpannableString spannableString = new SpannableString("每增加1名族群成员,获取-积分。");
        spannableString.setSpan(getForegroundColorSpan(), 12, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        humanContent.setText(spannableString);

        moneyContent = (TextView) findViewById(R.id.tv_money_point_content);
        SpannableString spannableString2 = new SpannableString("每消费-元获取-积分，消费范围：智能定制，" +
                "格调周末，主题线路，机票预订，酒店预订，包车预订，接送机预订，门票预订，WIFI电话卡预订，" +
                "签证预订，台湾高铁。");
        // "-" at index 7 up to exclusive 10 colours only the second slot, "-积分". The earlier "-元"
        // at index 3 keeps the default colour.
        spannableString2.setSpan(getForegroundColorSpan(), 7, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        moneyContent.setText(spannableString2);

        fileContent = (TextView) findViewById(R.id.tv_file_point_content);
        SpannableString spannableString3 = new SpannableString("发表1篇,获取-积分。获得1个赞," +
                "获取-积分。获得1个转发,获取-积分。获得1个打赏,获取-积分。获得" +
                "1个阅读,获取-积分。获得1个评论,获取-积分。");
        // Each clause "获得1个X,获取-积分。" is 12 chars when X is one character (赞) and 13 when it is two
        // (转发, 打赏, 阅读). That gives the starts 7, 19 (+12), 32 (+13), 45, 58 and 71, each covering
        // "-积分".
        spannableString3.setSpan(getForegroundColorSpan(), 7, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString3.setSpan(getForegroundColorSpan(), 19, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString3.setSpan(getForegroundColorSpan(), 32, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString3.setSpan(getForegroundColorSpan(), 45, 48, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString3.setSpan(getForegroundColorSpan(), 58, 61, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString3.setSpan(getForegroundColorSpan(), 71, 74, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        fileContent.setText(spannableString3);

        friendContent = (TextView) findViewById(R.id.tv_friend_show_content);
        SpannableString spannableString4 = new SpannableString("发表1篇，获取-积分。获得1个赞，" +
                "获取-积分。获得1个回复，获取-积分。获得1个打赏，获取-积分。");
        // Same layout as the previous block: 7, then +12 after the one-char "赞" clause, then +13
        // after each two-char clause ("回复", "打赏"), giving 19, 32 and 45.
        spannableString4.setSpan(getForegroundColorSpan(), 7, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString4.setSpan(getForegroundColorSpan(), 19, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString4.setSpan(getForegroundColorSpan(), 32, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString4.setSpan(getForegroundColorSpan(), 45, 48, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        friendContent.setText(spannableString4);

        powerContent = (TextView) findViewById(R.id.tv_power_point_content);
        SpannableString spannableString5 = new SpannableString("达成1个互助约定，获取-积分。发起一个群活动，获取-积分。" +
                "1人参与聊天，获取-积分。1条聊天数量，获取-积分。");
        // The first clause "达成1个互助约定，获取-" puts "-" at 11. The next three clauses are 14, 13 and 13
        // chars long, giving 25, 38 and 51.
        spannableString5.setSpan(getForegroundColorSpan(), 11, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString5.setSpan(getForegroundColorSpan(), 25, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString5.setSpan(getForegroundColorSpan(), 38, 41, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString5.setSpan(getForegroundColorSpan(), 51, 54, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        powerContent.setText(spannableString5);

        // Request id 0. The reply arrives in onSucceed and overwrites the placeholder texts it has content for.
        ToNetTraveler2.getInstance().getPointInfo(this, 0, "GROUP", this);
    }

    @NonNull
    private ForegroundColorSpan getForegroundColorSpan() {
        return new ForegroundColorSpan(Color.parseColor("#6c6fff"));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onSucceed(int what, Response<String> response) throws JSONException {
        // The request id is not checked, because this screen only issues request 0.
        LogUtils.d("积分攻略是" + response.get());
        String result = response.get();
        if (!TextUtils.isEmpty(result)){
            GroupPointStrategy groupPointStrategy = GsonUtils.fromJson(result, GroupPointStrategy.class);
            // Only a retcode equal to "0", ignoring case, is used; any other code leaves every
            // placeholder in place.
            if (groupPointStrategy.getRetcode().equalsIgnoreCase("0")){
                List<GroupPointStrategy.DataBean.ListBean> list = groupPointStrategy.getData().getList();
                if (list != null && list.size() > 0){
                    int listSize = list.size();
                    int typesLength = types.length;
                    // Holds one entry per types element, and each stays null until a reply entry
                    // matches it.
                    String[] content = new String[typesLength];
                    for (int i = 0; i < listSize; i++){
                        GroupPointStrategy.DataBean.ListBean bean = list.get(i);
                        String type = bean.getType();
                        String value = bean.getValue();
                        for (int j = 0; j < typesLength; j++){
                            // Entries sharing a prefix are joined in reply order with no
                            // separator: two POPULARITY entries "a" and "b" leave "ab" in slot 0.
                            if (type.startsWith(types[j])){
                                String oldValue = content[j];
                                // isEmpty treats null and "" alike, so the first match simply
                                // stores its value.
                                if (TextUtils.isEmpty(oldValue)){
                                    oldValue = value;
                                }else{
                                    oldValue = oldValue + value;
                                }
                                content[j] = oldValue;
                            }
                        }
                    }
                    // Each filled slot is rendered as HTML into its own TextView; an empty slot keeps
                    // its placeholder. The default branch is
                    // never reached while types has five entries.
                    for (int i = 0; i < typesLength; i++){
                        if (content[i] == null){
                            continue;
                        }
                        switch (i){
                            case 0:     //人气积分
                                humanContent.setText(Html.fromHtml(content[i]));
                                break;
                            case 1:     //财富积分
                                moneyContent.setText(Html.fromHtml(content[i]));
                                break;
                            case 2:     //发曝积分
                                fileContent.setText(Html.fromHtml(content[i]));
                                break;
                            case 3:     //友好积分
                                friendContent.setText(Html.fromHtml(content[i]));
                                break;
                            case 4:     //动力积分
                                powerContent.setText(Html.fromHtml(content[i]));
                                break;
                            default:
                                humanContent.setText(Html.fromHtml(content[i]));
                                break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
        // Failure leaves the placeholder texts shown.
        showToast("老铁，网络出现异常。请确认网络正常后重新再试");
    }
}
