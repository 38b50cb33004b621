/*
 * Shows a tip-off form with a text field, a character counter and a submit button. Typing updates
 * the counter as "length/500" and makes the submit button selected and clickable only while the
 * field holds text. The back icon closes the screen. onCreate binds the views before
 * setWidgetListener attaches listeners, because those listeners use the bound fields.
 */
package com.pelvobex.traveler2.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.traveler.R;

public class TipOffActivity extends Activity {


    private ImageView mIvBack;
    /**
     * 文章名称
     */
    private TextView mTvArticleName;
    /**
     * 活动标题
     */
    private TextView mTvArticleTitle;
    /**
     * 输入框
     */
    private EditText mEtEdit;
    /**
     * 计数
     */
    private TextView mTvCount;
    /**
     * 提交
     */
    private Button mBtnSubmit;

    /**
     * Passes no extras to the new screen.
     */
    public static void startTipOffActvity(Context context) {
        Intent intent = new Intent(context, TipOffActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tip_off);
        // initView must run before setWidgetListener, which dereferences the fields that initView
        // sets.
        initView();
        initData();
        setWidgetListener();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvArticleName = (TextView) findViewById(R.id.tv_article_name);
        mTvArticleTitle = (TextView) findViewById(R.id.tv_activity_title);
        mEtEdit = (EditText) findViewById(R.id.et_edit);
        mTvCount = (TextView) findViewById(R.id.tv_count);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
    }

    private void initData() {

    }

    private void setWidgetListener() {

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mEtEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the length from the field rather than from s, so the count covers the
                // whole text. For example, "hello" shows "5/500".
                int size = mEtEdit.getText().toString().length();
                mTvCount.setText(size + "/" + 500);
                // Selected and clickable always change together, so an empty field leaves the
                // button both unselected and unclickable.
                if(size > 0){
                    mBtnSubmit.setSelected(true);
                    mBtnSubmit.setClickable(true);
                }else{
                    mBtnSubmit.setSelected(false);
                    mBtnSubmit.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Repeats the update from onTextChanged once the edit has been applied, so the
                // counter and button end in the same state.
                int size = mEtEdit.getText().toString().length();
                mTvCount.setText(size + "/" + 500);
                if(size > 0){
                    mBtnSubmit.setSelected(true);
                    mBtnSubmit.setClickable(true);
                }else{
                    mBtnSubmit.setSelected(false);
                    mBtnSubmit.setClickable(false);
                }
            }
        });

    }
}
