/*
 * Lets a user send a red packet to a group, paid either in gold eggs or in cash, with either a
 * fixed amount per packet or a total split at random. Text watchers on the amount, count and total
 * fields keep the total in step and clamp inputs to the limits named in their toasts. The label
 * and unit text views double as the current mode flags. The confirm button runs sure(), which
 * checks the per-packet amount and the egg balance, then either posts an egg packet straight away
 * through bean() or creates a cash order through cash() and opens a payment screen, finishing once
 * that screen returns payResultCode 0.
 */
package com.jalredex.race.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.jalredex.chat.R;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.SmoothCheckBox;
import com.jalredex.race.bean.OrderRetureInfo;
import com.jalredex.race.bean.RaceBonusInfo;
import com.jalredex.race.bean.RaceBonusOrderPost;
import com.jalredex.race.bean.RaceCreatePacketInfo;
import com.jalredex.race.widget.ToNetRace;
import com.yolanda.nohttp.rest.Response;

import java.util.HashMap;

import org.json.JSONException;

public class RaceBonusSend extends Activity {

    @BindView(R.id.race_bonus_checkbox_1)
    SmoothCheckBox vCheckBox1;
    @BindView(R.id.race_bonus_checkbox_2)
    SmoothCheckBox vCheckBox2;
    /**
     * Its text is read as the mode flag everywhere: "单个金额" means each packet holds the typed
     * amount, and any other text means the typed amount is the total.
     */
    @BindView(R.id.race_bonus_money_label)
    TextView vMoneyLabel;
    @BindView(R.id.race_bonus_money_ico)
    TextView vMoneyIco;
    @BindView(R.id.race_bonus_edit_money)
    EditText vEditMoney;
    /**
     * Only setUnit writes this text, and getIsEgg() reads it to decide egg versus cash mode.
     */
    @BindView(R.id.race_bonus_money_unit)
    TextView vMoneyUnit;
    @BindView(R.id.race_bonus_edit_number)
    EditText vEditNumber;
    @BindView(R.id.race_bonus_people_num)
    TextView vPeopleNum;
    @BindView(R.id.race_bonus_explain)
    TextView vExplain;
    @BindView(R.id.race_bonus_explain_btn)
    TextView vExplainBtn;
    @BindView(R.id.race_bonus_edit_message)
    EditText vEditMessage;
    /**
     * Shows the computed total; its own watcher lowers the packet count when this total passes the
     * cap.
     */
    @BindView(R.id.race_bonus_edit_money_all)
    TextView vEditMoneyAll;
    @BindView(R.id.race_bonus_edit_money_all_unit)
    TextView vEditMoneyAllUnit;
    @BindView(R.id.race_bonus_sure)
    TextView vSure;
    private int RequestCode_Pay = 1112;
    private RaceBonusInfo mPostInfo;
    /**
     * mType 1 maps to receiverType "GROUP" in both request builders; any other value sends an
     * empty receiverType.
     */
    private int mGroupInfoId,mUserNum,mType;
    private LoadingDialogRios mLoading;
    /**
     * Snapshot of the currency mode taken in sure(), so creatJson and cash describe the mode that
     * was just checked.
     */
    private boolean isEggCurrent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_race_bonus_send);
        // initView must run before setUnit: it registers the watchers and creates the loading
        // dialog, and setUnit's field resets then pass through those watchers.
        ButterKnife.bind(this);
        initView();
        initIntent();
        setUnit("元");
    }

    private void initIntent() {
        Intent intent=getIntent();
        // A missing userNum extra leaves mUserNum at 0, which makes the count watcher reject every
        // entry with a toast. A missing type defaults to 1, which means GROUP.
        mGroupInfoId=intent.getIntExtra("groupInfoId",0);
        mUserNum=intent.getIntExtra("userNum",0);
        mType=intent.getIntExtra("type",1);
        vPeopleNum.setText("本族群共"+mUserNum+"人");
    }

    private void initView() {
        mLoading=new LoadingDialogRios(this);
        vEditMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Depending on the mode, this either clamps the amount to its limit or recomputes
                // the total. Every setText on vEditMoney below fires this watcher again with the
                // corrected text, and that second pass takes the recompute branch.
                String ss=s.toString();
                if(ss!=null) {
                    boolean single = TextUtils.equals(vMoneyLabel.getText().toString(),"单个金额");
                    // Egg amounts are whole numbers, because setUnit limits the keys to digits in
                    // egg mode.
                    if (getIsEgg()) {
                        int num = Utils.parseInt(ss);
                        if (single) {
                            if (num > 1000) {
                                // The caret is moved to the end afterwards, because setText would
                                // otherwise leave it at the start.
                                vEditMoney.setText("1000");
                                Utils.toast(RaceBonusSend.this, "金蛋红包单个数额为1000个");
                                vEditMoney.setSelection(vEditMoney.getText().toString().length());
                            } else {
                                int nums = Utils.parseInt(vEditNumber.getText().toString());
                                int money = Utils.parseInt(s.toString());
                                // In fixed mode the total is count times amount, for example 5
                                // packets of 20 eggs show 100.
                                vEditMoneyAll.setText("" + (nums * money));
                            }
                        } else {
                            // In total mode the typed amount is the total itself, so it is capped
                            // at 25000 and copied straight into the total field.
                            if (num > 25000) {
                                vEditMoney.setText("25000");
                                Utils.toast(RaceBonusSend.this, "金蛋红包总数额为25000个");
                                vEditMoney.setSelection(vEditMoney.getText().toString().length());
                            } else {
                                vEditMoneyAll.setText(vEditMoney.getText().toString());
                            }
                        }
                    } else {
                        double num = Utils.parseDouble(ss);
                        if (single) {
                            if (num > 200) {
                                vEditMoney.setText("200");
                                Utils.toast(RaceBonusSend.this, "现金红包单个金额为200元");
                                vEditMoney.setSelection(vEditMoney.getText().toString().length());
                            } else {
                                //判断首位是不是点
                                if(ss.startsWith(".")){
                                    // A leading point such as ".5" becomes "0.5", and the watcher
                                    // runs again on the new text.
                                    vEditMoney.setText("0"+ss);
                                    vEditMoney.setSelection(vEditMoney.getText().toString().length());
                                }
                                else{
                                    int i=ss.indexOf(".");
                                    if(i>0){
                                        // This catches more than two digits after the point. For
                                        // example, "12.345" has i=2 and 6-1-2=3, so it is
                                        // rewritten through Utils.doubleFormat and the watcher
                                        // runs again.
                                        if(ss.length()-1-i>2){
                                            String s2=Utils.doubleFormat(num);
                                            vEditMoney.setText(s2);
                                            vEditMoney.setSelection(s2.length());
                                        }
                                        else{
                                            double nums = Utils.parseDouble(vEditNumber.getText().toString());
                                            double money = Utils.parseDouble(s.toString());
                                            vEditMoneyAll.setText("" + Utils.doubleFormat(nums * money));
                                        }
                                    }
                                    else {
                                        double nums = Utils.parseDouble(vEditNumber.getText().toString());
                                        double money = Utils.parseDouble(s.toString());
                                        vEditMoneyAll.setText("" + Utils.doubleFormat(nums * money));
                                    }
                                }
                            }
                        } else {
                            // In total mode the cash amount is the total, capped at 5000 and
                            // copied to the total field.
                            if (num > 5000) {
                                vEditMoney.setText("5000");
                                Utils.toast(RaceBonusSend.this, "现金红包总金额为5000元");
                                vEditMoney.setSelection(vEditMoney.getText().toString().length());
                            } else {
                                vEditMoneyAll.setText(vEditMoney.getText().toString());
                            }
                        }
                    }
                    // The button is refreshed on every pass, including the clamping passes.
                    setSaveBtnColor();
                }
            }
        });
        vEditNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps the packet count. When the group has more than 100 people, the cap is 100.
                // Otherwise the cap is the group size: with mUserNum 30, typing 40 becomes 30,
                // while with mUserNum 150, typing 120 becomes 100.
                int num = Utils.parseInt(s.toString());
                if (mUserNum == 0) {
                    Utils.toast(RaceBonusSend.this, "获取人数错误,请重新打开");
                } else {
                    if (mUserNum > 100 && num > 100) {
                        Utils.toast(RaceBonusSend.this, "最多能发红包100个");
                        vEditNumber.setText("100");
                        vEditNumber.setSelection(vEditNumber.getText().length());
                    } else if (num > mUserNum) {
                        Utils.toast(RaceBonusSend.this, "最多能发红包" + mUserNum + "个");
                        vEditNumber.setText(mUserNum + "");
                        vEditNumber.setSelection(vEditNumber.getText().length());
                    } else {
                        double nums = Utils.parseDouble(vEditNumber.getText().toString());
                        double money = Utils.parseDouble(vEditMoney.getText().toString());
                        boolean single = TextUtils.equals(vMoneyLabel.getText().toString(),"单个金额");
                        // A fixed-mode egg total is cast to int, a fixed-mode cash total goes
                        // through Utils.doubleFormat, and in total mode the amount field is copied
                        // as is.
                        vEditMoneyAll.setText(single ? (getIsEgg() ? ("" + (int) (nums * money)) : ("" + Utils.doubleFormat(nums * money))) : vEditMoney.getText().toString());
                    }
                    setSaveBtnColor();
                }
            }
        });

        vEditMoneyAll.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String ss=s.toString();
                // A total starting with a point gets a leading zero; the resulting setText runs
                // this watcher again.
                if(ss!=null&&ss.startsWith(".")){//判断首位是否是点
                    vEditMoneyAll.setText("0"+ss);
                }
                else {
                    double mosenyAll = Utils.parseDouble(s.toString());
                    if (getIsEgg()) {
                        // When the total passes the cap, the count is cut to the whole number of
                        // amounts that fit. That write fires the count watcher, which recomputes
                        // the total. For example, 300 eggs each times 100 packets gives 30000, so
                        // the count drops to 83 and the total becomes 24900.
                        if (mosenyAll > 25000) {
                            Utils.toast(RaceBonusSend.this, "金蛋总额最多能发25000个");
                            double money = Utils.parseDouble(vEditMoney.getText().toString());
                            int num = (int) Utils.division(25000, money);
                            vEditNumber.setText("" + num);
                        }
                    } else {
                        if (mosenyAll > 5000) {
                            Utils.toast(RaceBonusSend.this, "现金总额最多能发5000元");
                            double money = Utils.parseDouble(vEditMoney.getText().toString());
                            // With cash, 60 yuan each times 100 packets gives 6000, so the count
                            // becomes 83 and the total becomes 4980.
                            int num = (int) Utils.division(5000, money);
                            vEditNumber.setText("" + num);
                        }
                    }
                }
            }
        });
    }

    /**
     * Only emptiness is checked here; the numeric range checks wait until sure().
     */
    private void setSaveBtnColor() {
        if (!TextUtils.isEmpty(vEditMoney.getText().toString()) && !TextUtils.isEmpty(vEditNumber.getText().toString())) {
            vSure.setBackgroundColor(ContextCompat.getColor(this, R.color.race_red));
            vSure.setEnabled(true);
        } else {
            vSure.setBackgroundColor(ContextCompat.getColor(this, R.color.bonus_red));
            vSure.setEnabled(false);
        }
    }

    /**
     * Each checkbox and its text label lead to the same setUnit call, so tapping either one
     * switches the currency.
     */
    @OnClick({R.id.race_bonus_back, R.id.race_bonus_checkbox_1, R.id.race_bonus_checkbox_1_label, R.id.race_bonus_checkbox_2, R.id.race_bonus_checkbox_2_label, R.id.race_bonus_explain_btn, R.id.race_bonus_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.race_bonus_back:
                finish();
                break;
            case R.id.race_bonus_checkbox_1:
            case R.id.race_bonus_checkbox_1_label:
                setUnit("金蛋");
                break;
            case R.id.race_bonus_checkbox_2:
            case R.id.race_bonus_checkbox_2_label:
                setUnit("元");
                break;
            case R.id.race_bonus_explain_btn:
                setExplainBtn();
                break;
            case R.id.race_bonus_sure:
                sure();
                break;
        }
    }

    /**
     * Switching currency clears the amount and resets the total, the hint and the allowed keys.
     * The count is kept. Egg amounts accept digits only, while cash also accepts a point.
     */
    private void setUnit(String unit) {
        boolean isEgg = TextUtils.equals("金蛋", unit);
        vCheckBox1.setChecked(isEgg);
        vCheckBox2.setChecked(!isEgg);
        vMoneyUnit.setText(unit);
        // Clearing the amount fires the amount watcher with empty text, which also refreshes the
        // confirm button.
        vEditMoney.setText("");
        vEditMoneyAll.setText(isEgg?"0":"0.00");
        vEditMoney.setHint(isEgg?"0":"0.00");
        vEditMoney.setKeyListener(isEgg ? DigitsKeyListener.getInstance("1234567890"):DigitsKeyListener.getInstance("1234567890."));
        vEditMoneyAllUnit.setText(isEgg?"个":"¥");
    }

    private boolean getIsEgg() {
        return TextUtils.equals("金蛋", vMoneyUnit.getText().toString());
    }

    /**
     * The button text decides the direction. "改为普通红包" is shown while in random total mode, so
     * pressing it switches to fixed per-packet mode, and pressing the other text switches back.
     */
    private void setExplainBtn() {
        if (TextUtils.equals(vExplainBtn.getText().toString(), "改为普通红包")) {
            vExplainBtn.setText("改为拼手气红包");
            vMoneyIco.setVisibility(View.INVISIBLE);
            vExplain.setText("每人收到固定金额，");
            vMoneyLabel.setText("单个金额");

            // In fixed mode the amount now means per packet, so it is cut to the per-packet limit
            // of 1000 eggs or 200 yuan.
            double num = Utils.parseDouble(vEditMoney.getText().toString());
            if (getIsEgg()) {
                if (num > 1000) {
                    vEditMoney.setText("1000");
                } else {
                    // Writing back the same text fires the amount watcher, so the total is
                    // recomputed under the new label.
                    vEditMoney.setText(vEditMoney.getText().toString());
                }
            } else {
                if (num > 200) {
                    vEditMoney.setText("200");
                } else {
                    vEditMoney.setText(vEditMoney.getText().toString());
                }
            }
        } else {
            vMoneyLabel.setText("总金额");
            vExplainBtn.setText("改为普通红包");
            vMoneyIco.setVisibility(View.VISIBLE);
            vExplain.setText("每人抽到的金额随机，");
            // In random total mode the same rewrite makes the watcher copy the amount into the
            // total field.
            vEditMoney.setText(vEditMoney.getText().toString());
        }
    }

    /**
     * Builds the egg-packet request from the fields as they stand at submit time. It keeps a copy
     * in mPostInfo and turns every value into a string for the form map.
     */
    private HashMap<String, String> creatJson() {
        boolean single = TextUtils.equals(vMoneyLabel.getText().toString(), "单个金额");
        double parseDouble = Utils.parseDouble(vEditMoney.getText().toString());
        mPostInfo = new RaceBonusInfo();
        mPostInfo.fixedAmount = single ? parseDouble : 0;
        mPostInfo.packetCount = Utils.parseInt(vEditNumber.getText().toString());
        mPostInfo.receiverId = mGroupInfoId;
        mPostInfo.totalAmount = Utils.parseDouble(vEditMoneyAll.getText().toString());
        // isEggCurrent has already been set by sure(), the only caller path, so this is "BEAN"
        // whenever bean() runs.
        mPostInfo.packetType = isEggCurrent ? "BEAN" : "CASH";
        mPostInfo.receiverType = mType==1?"GROUP":"";
        // An empty message falls back to "福利到!", as it does in cash().
        mPostInfo.message = TextUtils.isEmpty(vEditMessage.getText().toString()) ? "福利到!" : vEditMessage.getText().toString();
        mPostInfo.sendWay = single ? "FIEXD" : "TOTAL";
        HashMap<String, String> map = new HashMap<>();
        map.put("fixedAmount", mPostInfo.fixedAmount + "");
        map.put("packetCount", mPostInfo.packetCount + "");
        map.put("receiverId", mPostInfo.receiverId + "");
        map.put("totalAmount", mPostInfo.totalAmount + "");
        map.put("packetType", mPostInfo.packetType + "");
        map.put("receiverType", mPostInfo.receiverType + "");
        map.put("message", mPostInfo.message + "");
        map.put("sendWay", mPostInfo.sendWay + "");
        return map;
    }

    /**
     * Checks run in a fixed order: the amount is present, the count is present, the per-packet
     * range, and, for eggs, the balance. Each failed check shows a toast and leaves the button
     * enabled.
     */
    private void sure() {
        if (TextUtils.isEmpty(vEditMoney.getText().toString())) {
            Utils.toast(this, "请先填写单个金额!");
        } else if (TextUtils.isEmpty(vEditNumber.getText().toString())) {
            Utils.toast(this, "请先填写红包数量!");
        } else {
            isEggCurrent = getIsEgg();
            double money = Utils.parseDouble(vEditMoney.getText().toString());
            double num = Utils.parseDouble(vEditNumber.getText().toString());
            boolean single = TextUtils.equals(vMoneyLabel.getText().toString(), "单个金额");

            if (isEggCurrent) {
                // The per-packet amount (the amount itself in fixed mode, otherwise the amount
                // divided by the count) must be 1..1000 for eggs and 0.01..200 for cash.
                // For example, 10 yuan over 3 packets gives 3.33 and is accepted.
                double division = single ? money : Utils.division(money,num);
                if (division < 1) {
                    Utils.toast(this, "单个金蛋红包金额不可低于1,请重新填写!");
                    return;
                }
                else if(division>1000){
                    Utils.toast(this, "单个金蛋红包金额不可大于1000,请重新填写!");
                    return;
                }
            } else {
                double division = single ? money : Utils.division(money,num);
                if (division < 0.01) {
                    Utils.toast(this, "单个现金红包金额不可低于0.01,请重新填写!");
                    return;
                }
                else if(division>200){
                    Utils.toast(this, "单个现金红包金额不可大于200,请重新填写!");
                    return;
                }
            }
            // The balance check runs only for eggs and only when an account is loaded. It compares
            // the displayed total with the bean balance, so a total of 300 against a balance of
            // 250 is refused.
            if (isEggCurrent && ContentUrl.userAccount != null) {
                double bean = Utils.parseDouble(ContentUrl.userAccount.bean);
                double numAll = Utils.parseDouble(vEditMoneyAll.getText().toString());
                LogUtils.d("ContentUrl.userAccount:bean:" + bean + "   numAll:" + numAll, ContentUrl.userAccount);
                if (numAll > bean) {
                    Utils.toast(this, "你的金蛋余额不足，请先充值。");
                    return;
                }
            }
            // The button stays disabled and the dialog stays shown until a request callback undoes
            // them, which blocks double submission.
            vSure.setEnabled(false);
            mLoading.show();
            if (isEggCurrent) {
                bean();
            } else {
                cash();
            }
        }
    }

    /**
     * Cash packets are not created directly. This posts an order as JSON with orderSource
     * "APP_ANDROID", and the packet is paid for on the order screen.
     */
    private void cash() {
        boolean single = TextUtils.equals(vMoneyLabel.getText().toString(), "单个金额");
        double parseDouble = Utils.parseDouble(vEditMoney.getText().toString());
        RaceBonusOrderPost post=new RaceBonusOrderPost();
        post.fixedAmount = single ? parseDouble : 0;
        post.message= TextUtils.isEmpty(vEditMessage.getText().toString())?"福利到!":vEditMessage.getText().toString();
        post.orderSource="APP_ANDROID";
        post.packetCount=Utils.parseInt(vEditNumber.getText().toString());
        post.packetType=isEggCurrent?"BEAN":"CASH";
        post.receiverId=mGroupInfoId;
        post.receiverType=mType==1?"GROUP":"";
        post.sendWay=single?"FIEXD":"TOTAL";
        post.totalAmount=Utils.parseDouble(vEditMoneyAll.getText().toString());
        ToNetRace.getInstance().saveOrderBonus(this, GsonUtils.toJson(post), new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json=response.get();
                LogUtils.d("saveOrderGroupFee:"+json);
                OrderRetureInfo info= GsonUtils.fromJson(json,OrderRetureInfo.class);
                // A missing body, missing data or an orderId of 0 or less counts as failure.
                if(info==null||info.data==null||info.data.orderId<=0){
                    Utils.toast(RaceBonusSend.this,"提交订单失败");
                }
                else{
                    try{
                        // The order screen is loaded by class name through reflection. If the
                        // class is not found, the stack trace is printed and the user stays on
                        // this screen with the button enabled again.
                        String mClass="com.pelvobex.cn.ui.activity.OrderInfoActivity";
                        Class<?> aClass = Class.forName(mClass);
                        Intent intent = new Intent(RaceBonusSend.this, aClass);
                        intent.putExtra("orderId",""+info.data.orderId);
                        intent.putExtra("orderType", 12);
                        intent.putExtra("finish", true);
                        intent.putExtra("isNeedCoupon",false);
                        intent.putExtra("isNeedDiKou",false);
                        intent.putExtra("isNeedCash", true);
                        // The order screen's result comes back through onActivityResult.
                        startActivityForResult(intent, 1);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                mLoading.dismiss();
                vSure.setEnabled(true);
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Utils.toast(RaceBonusSend.this,"提交订单失败");
                mLoading.dismiss();
                vSure.setEnabled(true);
            }
        });
    }

    private void bean() {
        // Egg packets are created in one request with the form map from creatJson.
        ToNetRace.getInstance().createPacket(this, creatJson(), new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json=response.get();
                LogUtils.d("createPacket:"+json);
                mLoading.dismiss();
                RaceCreatePacketInfo info= GsonUtils.fromJson(json,RaceCreatePacketInfo.class);
                // Success needs retcode "0" and a data body, and then the screen closes. Otherwise
                // the server's retmsg is shown when present, and a generic message when it is not.
                if(info!=null&& TextUtils.equals(info.retcode,"0")&&info.data!=null){
                    finish();
                }
                else if(info!=null&&!TextUtils.isEmpty(info.retmsg)){
                    Utils.toast(RaceBonusSend.this,info.retmsg);
                    vSure.setEnabled(true);
                }
                else{
                    Utils.toast(RaceBonusSend.this,"派红包失败");
                    vSure.setEnabled(true);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Utils.toast(RaceBonusSend.this,"派红包失败");
                vSure.setEnabled(true);
                mLoading.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing payResultCode defaults to 1, so the screen closes only on an explicit 0.
        if (resultCode == RESULT_OK&&data!=null) {
            int payResultCode=data.getIntExtra("payResultCode",1);
            if(payResultCode==0)
                finish();
        }
    }
}
