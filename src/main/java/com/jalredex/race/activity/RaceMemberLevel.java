/*
 * Shows and edits the six grade names of one group, plus a switch that turns the display of grade
 * names on or off. onCreate reads the group id, binds views, wires up the six name fields and the
 * switch, then starts two requests. One request loads the group's current grades into
 * curMemberLevel and the six rows. The other loads recommended name sets into mDatas for the list.
 * Saving, from the save button or from picking a recommended set, pairs the six field texts by
 * position with the ids in curMemberLevel and sends them as one JSON array. A successful save or
 * switch change posts EventBusMemberGradeChange after a delay.
 */
package com.jalredex.race.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.vod.common.utils.ToastUtil;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.cn.widget.SwitchButton;
import com.jalredex.chat.R;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.race.adapter.RaceLevelRecommendAdapter;
import com.jalredex.race.bean.EventBusMemberGradeChange;
import com.jalredex.race.bean.RaceMenberLevelGetListInfo;
import com.jalredex.race.bean.RaceMenberLevelRecommendListInfo;
import com.jalredex.race.util.RaceBusinessUtil;
import com.jalredex.race.widget.ToNetRace;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 群等级
 */
public class RaceMemberLevel extends Activity implements RaceLevelRecommendAdapter.OnRecommendLevelTagSaveClick {

    /**
     * Row 1 of six: the level label, its editable name and its score range. Rows 2 to 6 below
     * follow the same pattern, and initCurLevel fills them by position.
     */
    @BindView(R.id.tv_level1)
    TextView tvLevel1;
    @BindView(R.id.et_level1)
    EditText etLevel1;

    @BindView(R.id.tv_score1)
    TextView tvScore1;

    @BindView(R.id.tv_level2)
    TextView tvLevel2;
    @BindView(R.id.et_level2)
    EditText etLevel2;

    @BindView(R.id.tv_score2)
    TextView tvScore2;

    @BindView(R.id.tv_level3)
    TextView tvLevel3;
    @BindView(R.id.et_level3)
    EditText etLevel3;

    @BindView(R.id.tv_score3)
    TextView tvScore3;

    @BindView(R.id.tv_level4)
    TextView tvLevel4;
    @BindView(R.id.et_level4)
    EditText etLevel4;

    @BindView(R.id.tv_score4)
    TextView tvScore4;

    @BindView(R.id.tv_level5)
    TextView tvLevel5;
    @BindView(R.id.et_level5)
    EditText etLevel5;

    @BindView(R.id.tv_score5)
    TextView tvScore5;

    @BindView(R.id.tv_level6)
    TextView tvLevel6;
    @BindView(R.id.et_level6)
    EditText etLevel6;

    @BindView(R.id.tv_score6)
    TextView tvScore6;

    /**
     * Its starting state comes from RaceBusinessUtil for this group, and it is switched back when
     * the server does not accept a change.
     */
    @BindView(2131559173)
    SwitchButton switchButtonShowLevelName;

    @BindView(R.id.listview)
    ListView listview;
    /**
     * Renders mDatas and calls back OnRecommendLevelTagSave on this activity when a set is chosen.
     */
    private RaceLevelRecommendAdapter adapter;

    /**
     * One dialog serves every request here, and each success or failure callback dismisses it.
     */
    private LoadingDialogRios loadingDialog;
    /**
     * Taken from the "groupInfoId" extra, or 0 when the extra is absent, and sent with the grade
     * list and switch requests.
     */
    private int groupInfoId;

    /**
     * The same list instance is handed to the adapter, so setData refills it in place rather than
     * replacing it.
     */
    private ArrayList<RaceMenberLevelRecommendListInfo.Data.AttrValueListBean> mDatas = new ArrayList<>();

    /**
     * Current grades from the server. Index i belongs to name field i and supplies its
     * memberGradeId when saving. The list stays empty until the first load succeeds.
     */
    private ArrayList<RaceMenberLevelGetListInfo.Data.GroupMemberLevel> curMemberLevel = new ArrayList<>();

    @OnClick(2131559146)
    public void clickBack(View view){
        onBackPressed();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the screen first opens, even though an edit field
        // may take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_race_member_level);
        // Binding must come before initView, which uses the bound views. The group id must be read
        // before initView seeds the switch with it. loadData comes last because it needs the
        // dialog and adapter.
        ButterKnife.bind(this);
        initIntentExtra();
        initView();
        loadData();
    }

    private void initView() {
        loadingDialog = new LoadingDialogRios(getActivity());

        adapter = new RaceLevelRecommendAdapter(getActivity(), mDatas, this);
        listview.setAdapter(adapter);

        // setFilters replaces any filters a field already had, so the four-character limit is
        // enforced by the watchers added below rather than by a filter.
        initEditText(etLevel1);
        initEditText(etLevel2);
        initEditText(etLevel3);
        initEditText(etLevel4);
        initEditText(etLevel5);
        initEditText(etLevel6);

        etLevel1.addTextChangedListener(new EditTextConfigTextWatcher(etLevel1));
        etLevel2.addTextChangedListener(new EditTextConfigTextWatcher(etLevel2));
        etLevel3.addTextChangedListener(new EditTextConfigTextWatcher(etLevel3));
        etLevel4.addTextChangedListener(new EditTextConfigTextWatcher(etLevel4));
        etLevel5.addTextChangedListener(new EditTextConfigTextWatcher(etLevel5));
        etLevel6.addTextChangedListener(new EditTextConfigTextWatcher(etLevel6));

        switchButtonShowLevelName.setChecked(RaceBusinessUtil.getGroupIsMemberGradeOpen(getActivity(), groupInfoId));
        // Each toggle sends the new state to the server at once. The local flag only changes after
        // the server reports success.
        switchButtonShowLevelName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                // The listener keeps a reference to itself so that restoreSwitch can reattach this
                // same listener after reverting the switch.
                final CompoundButton.OnCheckedChangeListener self = this;
                loadingDialog.show();
                ToNetRace.getInstance().updateMemberGradeOpen(getActivity(), isChecked, groupInfoId, new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) throws JSONException {
                        loadingDialog.dismiss();

                        String json = response.get();
                        JSONObject jsonObject = new JSONObject(json);

                        String retcode = jsonObject.optString("retcode");
                        // A retcode of "0" means success; a missing or any other code goes to the
                        // failure branch.
                        if (!TextUtils.isEmpty(retcode) && retcode.equals("0")) {
                            ToastUtil.showToast(getActivity(), "操作成功");
                            // Storing the flag locally means the next opening of this screen seeds
                            // the switch with the new state.
                            RaceBusinessUtil.setGroupMemberGradeOpen(getActivity(), groupInfoId, isChecked);
                            // The Handler is created on the main thread, so the event is posted
                            // there 1800 ms later.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    //群等级显示开关变更通知
                                    EventBus.getDefault().post(new EventBusMemberGradeChange());
                                }
                            }, 1800);
                        } else {
                            String retmsg = jsonObject.optString("retmsg");
                            ToastUtil.showToast(getActivity(), TextUtils.isEmpty(retmsg) ? "置群族推荐等级显示开关失败" : retmsg);
                            // Puts the switch back to its previous state without firing this
                            // listener again, which would otherwise send another request.
                            restoreSwitch(!isChecked, self);
                        }
                    }

                    @Override
                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                        loadingDialog.dismiss();
                        ToastUtil.showToast(getActivity(), "设置群族推荐等级显示开关失败");
                        restoreSwitch(!isChecked, self);
                    }
                });
            }
        });
    }

    /**
     * The listener is detached before setChecked and attached again afterwards, so a programmatic
     * change does not trigger a network call.
     */
    private void restoreSwitch(boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        switchButtonShowLevelName.setOnCheckedChangeListener(null);
        switchButtonShowLevelName.setChecked(checked);
        switchButtonShowLevelName.setOnCheckedChangeListener(listener);
    }

    /**
     * Limits a name field to four characters. When Done is pressed on an empty field, it restores
     * the last loaded name.
     */
    class EditTextConfigTextWatcher implements TextWatcher{
        EditText mEditText;
        public EditTextConfigTextWatcher(EditText editText){
            mEditText = editText;
            // Setting this editor action listener replaces any action listener the field had
            // before.
            mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if(actionId == EditorInfo.IME_ACTION_DONE){
                        // On Done with an empty field, a toast is shown. After 500 ms the keyboard
                        // is reopened and the name stored in the tag by initCurLevel is put back.
                        // If the grades never loaded, the tag is null and the field stays empty.
                        if(TextUtils.isEmpty(mEditText.getText().toString())){
                            ToastUtil.showToast(mEditText.getContext(), "什么都没有写，你想保存啥呢？");
                            mEditText.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showInputKeyboard(RaceMemberLevel.this, mEditText);
                                    RaceMenberLevelGetListInfo.Data.GroupMemberLevel gradeLevel = (RaceMenberLevelGetListInfo.Data.GroupMemberLevel) mEditText.getTag();
                                    if (gradeLevel != null) {
                                        mEditText.setText(gradeLevel.getGradeName());
                                    }
                                }
                            }, 500);
                        }
                    }
                    // Returning false lets the field's default Done handling run as well.
                    return false;
                }
            });
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            // For example, "ABCDE" becomes "ABCD". The setText call fires afterTextChanged again
            // with four characters, which passes the check, so it does not loop.
            if(!TextUtils.isEmpty(text) && text.length() > 4){
                text = text.substring(0, 4);
                mEditText.setText(text);
                ToastUtil.showToast(mEditText.getContext(), "最多只能输入4个字啊，你打多了！");
            }
        }
    }

    /**
     * 拒绝带下划线样式的输入
     */
    private void initEditText(EditText editText) {
        // Any inserted chunk that carries an UnderlineSpan is dropped in full by returning "".
        // Returning null accepts the input unchanged.
        InputFilter underlineFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Spans are checked over the whole source, not only the start..end range that is
                // being inserted.
                SpannableString ss = new SpannableString(source);
                Object[] spans = ss.getSpans(0, ss.length(), Object.class);
                if (spans != null) {
                    for (Object span : spans) {
                        if (span instanceof UnderlineSpan) {
                            return "";
                        }
                    }
                }
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{underlineFilter});
    }

    private void initIntentExtra() {
        // Without this extra the id is 0, and that value is still used in every request.
        groupInfoId = getIntent().getIntExtra("groupInfoId", 0);
    }


    /**
     * Both requests run at the same time and independently; each one fills its own part of the
     * screen.
     */
    private void loadData() {
        loadingDialog.show();
        ToNetRace.getInstance().getMemberGradeVosList(this, groupInfoId, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                loadingDialog.dismiss();
                String json = response.get();
                // A null parse result leaves the rows as the layout set them.
                RaceMenberLevelGetListInfo info = GsonUtils.fromJson(json, RaceMenberLevelGetListInfo.class);
                if(info != null){
                    initCurLevel(info);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                loadingDialog.dismiss();
                ToastUtil.showToast(getActivity(), "获取群族当前等级失败");
            }
        });

        ToNetRace.getInstance().getMemberGradeRecommendList(this, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                loadingDialog.dismiss();
                String json = response.get();
                // A null parse result leaves the recommendation list empty.
                RaceMenberLevelRecommendListInfo info = GsonUtils.fromJson(json, RaceMenberLevelRecommendListInfo.class);
                if(info != null){
                    setData(info);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                loadingDialog.dismiss();
                ToastUtil.showToast(getActivity(), "获取群族推荐等级失败");
            }
        });
    }

    private void initCurLevel(RaceMenberLevelGetListInfo info) {
        if(info == null || info.getData() == null || info.getData().getList() == null){
            return;
        }
        TextView[] tvArray = {tvLevel1,tvLevel2,tvLevel3,tvLevel4,tvLevel5,tvLevel6};
        EditText[] edArray = {etLevel1,etLevel2,etLevel3,etLevel4,etLevel5,etLevel6};
        TextView[] tvScoreArray = {tvScore1,tvScore2, tvScore3, tvScore4,tvScore5,tvScore6};

        // The list is replaced rather than appended, so a repeated load does not duplicate grades.
        curMemberLevel.clear();
        curMemberLevel.addAll(info.getData().getList());
        // Rows are filled only when at least six grades arrive, and only the first six are shown.
        // With fewer than six grades the rows stay blank, but curMemberLevel still holds the
        // grades, and saving pairs only that many.
        if(curMemberLevel.size() >= 6){
            for(int i = 0; i < (curMemberLevel.size() > 6 ? 6 : curMemberLevel.size()); i++){
                RaceMenberLevelGetListInfo.Data.GroupMemberLevel level = curMemberLevel.get(i);
                tvArray[i].setText("LV."+level.getGradeValue());
                // The tag is read back when Done is pressed on an empty field, to restore this
                // name.
                edArray[i].setTag(level);
                edArray[i].setText(level.getGradeName());
                // A maximum of 999999 is shown as open-ended. For example, min 501 shows "500以上",
                // while min 100 and max 500 show "100-500".
                tvScoreArray[i].setText(level.getMaximum() == 999999 ?(level.getMinimum()-1)+"以上":level.getMinimum()+"-"+level.getMaximum() );
            }
        }
    }

    private void setData(RaceMenberLevelRecommendListInfo info) {
        if (info == null || info.getData() == null || info.getData().getAttrValueList() == null) {
            return;
        }
        // The adapter holds this same list, so it is cleared, refilled and then notified.
        mDatas.clear();
        mDatas.addAll(info.getData().getAttrValueList());
        adapter.notifyDataSetChanged();
    }

    /**
     * Entry point for this screen. The caller must pass the group id, which is carried as the
     * "groupInfoId" extra.
     */
    public static void startActivity(Context context, int groupInfoId) {
        Intent intent = new Intent(context, RaceMemberLevel.class);
        intent.putExtra("groupInfoId", groupInfoId);
        context.startActivity(intent);
    }

    @Override
    public void OnRecommendLevelTagSave(RaceMenberLevelRecommendListInfo.Data.AttrValueListBean levelTag) {
        // attrName holds slash-separated names. For example, "A/B/C/D/E/F" fills the six fields in
        // order. A set with fewer than six parts is ignored, and parts after the sixth are not
        // used.
        if (levelTag == null || TextUtils.isEmpty(levelTag.getAttrName())) {
            return;
        }
        String[] tags = levelTag.getAttrName().split("/");
        if (tags != null && tags.length >= 6) {
            EditText[] edArray = {etLevel1, etLevel2, etLevel3, etLevel4, etLevel5, etLevel6};
            for (int i = 0; i < edArray.length; i++) {
                // setText passes through the watcher, so a recommended name longer than four
                // characters is cut to four before it is saved.
                edArray[i].setText(tags[i]);
            }
            // Choosing a recommended set saves it at once, without a tap on the save button.
            saveGroupMemberName(curMemberLevel);
        }
    }

    @OnClick(R.id.tv_save_btn)
    public void clickSaveBtn(View view){
        saveGroupMemberName(curMemberLevel);
    }

    /**
     * All six fields are checked before anything is sent. A field that is blank after trimming
     * stops the save with a toast naming its 1-based index. Both callers pass the curMemberLevel
     * field itself.
     */
    private void saveGroupMemberName(ArrayList<RaceMenberLevelGetListInfo.Data.GroupMemberLevel> curMemberLevel) {
        if(curMemberLevel == null){
            return;
        }
        JSONArray requestJsonObject = new JSONArray();
        EditText[] edArray = {etLevel1, etLevel2, etLevel3, etLevel4, etLevel5, etLevel6};
        for(int i = 0; i < edArray.length; i++){
            if(TextUtils.isEmpty(edArray[i].getText().toString().trim())) {
                ToastUtil.showToast(getActivity(), "等级" + (i + 1) + "名称没有填写");
                return;
            }
        }

        // Entries are paired by index. If the grades have not loaded, the array is empty and the
        // request is still sent.
        for(int i = 0; i < curMemberLevel.size() && i < edArray.length; i++){
            RaceMenberLevelGetListInfo.Data.GroupMemberLevel groupMemberLevel = curMemberLevel.get(i);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("memberGradeId", groupMemberLevel.getMemberGradeId());
                jsonObject.put("gradeName", edArray[i].getText().toString().trim());

                requestJsonObject.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        loadingDialog.show();
        ToNetRace.getInstance().updateMemberGradeName(RaceMemberLevel.this, requestJsonObject, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                loadingDialog.dismiss();
                String json = response.get();
                JSONObject jsonObject = new JSONObject(json);
                String retcode = jsonObject.optString("retcode");
                if(!TextUtils.isEmpty(retcode) && retcode.equals("0")){
                    ToastUtil.showToast(getActivity(), "等级名称保存成功");
                    // Other subscribers are notified 1800 ms after the toast, the same delay the
                    // switch uses.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            //群等级名称变更通知
                            EventBus.getDefault().post(new EventBusMemberGradeChange());
                        }
                    }, 1800);
                }else{
                    String retmsg = jsonObject.optString("retmsg");
                    ToastUtil.showToast(getActivity(), TextUtils.isEmpty(retmsg) ? "等级名称保存失败":retmsg);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                loadingDialog.dismiss();
                ToastUtil.showToast(getActivity(), "等级名称保存失败");
            }
        });
    }

    /**
     * Opens the screen that explains the grade rules.
     */
    @OnClick(R.id.tv_autosave)
    public void clickNavRight(View view){
        RaceMemberLevelExplain.startActivity(getActivity());
    }

    /**
     * A tap anywhere on a row focuses that row's field and opens the keyboard for it.
     */
    @OnClick({R.id.prl_edit1, R.id.prl_edit2, R.id.prl_edit3, R.id.prl_edit4, R.id.prl_edit5, R.id.prl_edit6})
    public void onEditTextLayoutClick(View view) {
        switch (view.getId()) {
            case R.id.prl_edit1:
                etLevel1.requestFocus();
                showInputKeyboard(this, etLevel1);
                break;
            case R.id.prl_edit2:
                etLevel2.requestFocus();
                showInputKeyboard(this, etLevel2);
                break;
            case R.id.prl_edit3:
                etLevel3.requestFocus();
                showInputKeyboard(this, etLevel3);
                break;
            case R.id.prl_edit4:
                etLevel4.requestFocus();
                showInputKeyboard(this, etLevel4);
                break;
            case R.id.prl_edit5:
                etLevel5.requestFocus();
                showInputKeyboard(this, etLevel5);
                break;
            case R.id.prl_edit6:
                etLevel6.requestFocus();
                showInputKeyboard(this, etLevel6);
                break;

        }
    }

    /**
     * 调出键盘
     */
    public void showInputKeyboard(Activity activity, View currentFocusedView) {
        if (activity != null) {
            InputMethodManager inputManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(currentFocusedView,
                    InputMethodManager.SHOW_FORCED);

        }
    }
    /**
     * Gives the anonymous listeners a reference to this activity, since inside them "this" is the
     * listener.
     */
    private Activity getActivity(){
        return RaceMemberLevel.this;
    }
}
