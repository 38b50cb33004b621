/*
 * Lets the user pick at most three tags from a server-supplied list or typed by hand, then sends
 * only the changes to the server. The caller's current tags seed both mSelectedTags and oldTags,
 * and loadData fills dataList for the default tag layout. Every change to the selection rebuilds
 * both FlowLayouts from mSelectedTags, so that list is the single source of what is shown. On
 * finish, makePostString builds a comma-joined list of tags that were added or removed relative to
 * oldTags; a retcode of "0" returns mSelectedTags to the caller under "tagList".
 */
package com.pelvobex.cn.ui.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.pelvobex.cn.R;
import com.pelvobex.cn.model.biz.IUserBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.UserBizImpl;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.tribe.weekend.ui.view.FlowLayout;
import com.pelvobex.tribe.weekend.util.CharLengthFilter;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UserTagActivity extends BaseActivity {
    @BindView(R.id.fl_default_tags)
    FlowLayout flDefaultTags;
    @BindView(R.id.fl_selected_tags)
    FlowLayout flSelectedTags;
    @BindView(R.id.et_custom_tag)
    EditText etCustomTag;

    private IUserBiz userBiz;

    /**
     * Tags from selectTopTagList, appended in loadData and drawn in the default layout.
     */
    List<String> dataList = new ArrayList<>();
    /**
     * The current selection; the three-tag cap is checked only when a tag is added by a click or
     * by the add button, not when the list is seeded from the intent.
     */
    List<String> mSelectedTags = new ArrayList<>();
    /**
     * Snapshot of the caller's tags, never changed afterwards; it is the baseline makePostString
     * diffs against.
     */
    List<String> oldTags = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_tag);
        ButterKnife.bind(this);
        userBiz = new UserBizImpl(this);
        // getIntentData runs before loadData, so the selection already exists when the default
        // layout first decides which tags to highlight.
        getIntentData();
        initEvents();
        loadData();
    }

    public static void startActivityForResult(Activity context,List<String> tagList,int requestCode) {
        Intent intent = new Intent(context, UserTagActivity.class);
        intent.putExtra("tagList", (Serializable) tagList);
        context.startActivityForResult(intent, requestCode);
    }

    private void getIntentData() {
        Object obj = getIntent().getSerializableExtra("tagList");
        if(obj != null && obj instanceof List) {
            mSelectedTags.addAll((List<String>)obj);
            oldTags.addAll((List<String>)obj);
            initSelectedFlowLayout();
        }

    }

    private void initEvents() {
        InputFilter emojiFilter = Utils.getEmojiFilter(this);
        // Custom tags are stripped of emoji and capped at 12 by CharLengthFilter; no counter view
        // is passed here.
        etCustomTag.setFilters(new InputFilter[]{emojiFilter,new CharLengthFilter(12)});
    }

    private void initDefaultFlowLayout() {
        // The layout is cleared first because this method runs on every selection change; without
        // it, tags would pile up as duplicates.
        flDefaultTags.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < dataList.size(); i++) {
            View tag = inflater.inflate(R.layout.item_tag_c100dp_in_flow, null);
            TextView tvTag = (TextView) tag.findViewById(R.id.tv_tag);
            tvTag.setText(dataList.get(i));
            // A tag is highlighted when an equal string is selected, so the match is case- and
            // space-sensitive.
            if(mSelectedTags.contains(dataList.get(i))) {
                tvTag.setBackgroundResource(R.drawable.green_shape_100dp_corners_solid);
                tvTag.setTextColor(Color.WHITE);
            } else {
                tvTag.setBackgroundResource(R.drawable.green_shape_100dp_corners);
                tvTag.setTextColor(Color.parseColor("#2eb779"));
            }
            tvTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = ((TextView) v).getText().toString();
                    if(mSelectedTags.contains(text)) {
                        mSelectedTags.remove(text);
                    } else {
                        // The cap applies only when adding; removing a selected tag always works.
                        if(mSelectedTags.size() >= 3) {
                            showToast("亲，最多只能添加3个标签哟！");
                            return;
                        } else {
                            mSelectedTags.add(text);
                        }
                    }
                    // Both layouts are redrawn so the highlight in the default list and the chip
                    // in the selected list stay in step.
                    initDefaultFlowLayout();
                    initSelectedFlowLayout();
                }
            });
            flDefaultTags.addView(tag);
        }
    }

    private void initSelectedFlowLayout() {
        flSelectedTags.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < mSelectedTags.size(); i++) {
            View tag = inflater.inflate(R.layout.item_tag_c100dp_with_del, null);
            TextView tvTag = (TextView) tag.findViewById(R.id.tv_selected_tag);
            ImageView ivDel = (ImageView) tag.findViewById(R.id.iv_del);
            tvTag.setText(mSelectedTags.get(i));
            // The tag text is stored on the delete icon so the shared handler knows which entry to
            // remove.
            ivDel.setTag(mSelectedTags.get(i));
            ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = (String)v.getTag();
                    // The contains check makes a second tap on an already-removed chip do nothing.
                    if(mSelectedTags.contains(text)) {
                        mSelectedTags.remove(text);
                        initSelectedFlowLayout();
                        initDefaultFlowLayout();
                    }
                }
            });
            flSelectedTags.addView(tag);
        }
    }

    /**
     * Produces the symmetric difference of mSelectedTags and oldTags, new tags first and then
     * dropped ones: with old [a, b] and selected [b, c], the result is "c,a". The string itself
     * does not mark which entries were added and which were removed.
     */
    private String makePostString(){
        List<String> modifyList = new ArrayList<>();
        for (int i = 0; i < mSelectedTags.size(); i++) {
            if(!oldTags.contains(mSelectedTags.get(i))) {
                modifyList.add(mSelectedTags.get(i));
            }
        }
        for (int i = 0; i < oldTags.size(); i++) {
            if(!mSelectedTags.contains(oldTags.get(i))) {
                modifyList.add(oldTags.get(i));
            }
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < modifyList.size(); i++) {
            // A comma goes only between items, and an unchanged selection gives an empty string.
            buffer.append(modifyList.get(i) + (i+1 < modifyList.size() ? "," : ""));
        }
        return buffer.toString();
    }

    @OnClick({R.id.ib_back, R.id.prl_finish, R.id.tv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.prl_finish:
                //完成
                showLoadingDialog();
                // The request is sent even when makePostString returns an empty string.
                userBiz.addDelMemberTag(makePostString(), new OnBizListener() {
                    @Override
                    public void onSuccess(Object... obj) {
                        dismissLoadingDialog();
                        LogUtils.d("testlog",obj[0].toString());
                        try {
                            JSONObject jsonObject = new JSONObject(obj[0].toString());
                            String retcode = jsonObject.getString("retcode");
                            // On any other retcode the dialog closes, the screen stays and no
                            // message is shown; parse errors are only printed.
                            if(TextUtils.equals("0",retcode)) {
                                Intent intent = new Intent();
                                // The selection list itself is put into the result under the same
                                // "tagList" key that startActivityForResult uses.
                                intent.putExtra("tagList",(Serializable)mSelectedTags);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(int resultCode, String message) {
                        dismissLoadingDialog();
                        showToast(message);
                    }
                });
                break;
            case R.id.tv_add:
                //添加自定义标签
                String text = etCustomTag.getText().toString().trim();
                if(TextUtils.isEmpty(text)) {
                    return;
                } else {
                    if(mSelectedTags.size() >= 3) {
                        showToast("亲，最多只能添加3个标签哟！");
                        return;
                    }
                    // Commas are refused because makePostString uses the comma as its separator.
                    if(text.contains(",")) {
                        showToast("标签中不能包含逗号");
                        return;
                    }
                    if(mSelectedTags.contains(text)) {
                        showToast("请不要添加重复的标签");
                        return;
                    } else {
                        mSelectedTags.add(text);
                        etCustomTag.setText("");
                        // The default layout is redrawn too, so a typed tag equal to a listed one
                        // shows as highlighted there.
                        initDefaultFlowLayout();
                        initSelectedFlowLayout();
                    }
                }
                break;
        }
    }

    private void loadData() {
        showLoadingDialog();
        userBiz.selectTopTagList(10, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                dismissLoadingDialog();
                try {
                    LogUtils.d("testlog",obj[0].toString());
                    String strArr = null;
                    JSONObject jsonObject = new JSONObject(obj[0].toString());
                    // The response must hold data.list as a JSON array of strings; any other shape
                    // throws and is logged, and the default layout stays empty.
                    strArr = jsonObject.getJSONObject("data").getString("list");
                    List<String> tempList = GsonUtils.fromJson(strArr, new TypeToken<ArrayList<String>>() {
                        }.getType());
                    // A null parse result leaves dataList unchanged; results are appended, not
                    // swapped in.
                    if (tempList != null) {
                        dataList.addAll(tempList);
                        initDefaultFlowLayout();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.d("testlog","UserTagActivity---selectTopTagList "+"Exception:"+e.getMessage());
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                dismissLoadingDialog();
                showToast(message);
            }
        });
    }
}
