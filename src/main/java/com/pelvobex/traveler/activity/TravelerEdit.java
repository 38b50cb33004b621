/*
 * Text editing screen that returns what the user typed. The "type" extra selects the mode: "edit"
 * sets the title and preloads the "content" extra into the field. Confirming returns RESULT_OK
 * with the text under "content" and the same "type" echoed back. Back finishes without setting a
 * result, so the caller receives the activity's default canceled result.
 */
package com.pelvobex.traveler.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvobex.traveler.R;

public class TravelerEdit extends Activity {

    private TextView mTitle;
    private EditText mEdit;
    private String mType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.traveler_activity_text);

        initView();

        // initIntent writes into mTitle and mEdit, so it must run after initView has found them.
        initIntent();

    }

    private void initIntent() {
        Intent intent = getIntent();

        // This may be null when the caller sends no "type". It is passed back unchanged so the
        // caller can tell which request the result answers.
        mType = intent.getStringExtra("type");

        // edit
        if (TextUtils.equals("edit", mType)) {
            mTitle.setText("编辑文字");
            String content = intent.getStringExtra("content");
            mEdit.setText(content);
        }

    }

    private void initView() {

        findViewById(R.id.traveler_text_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.traveler_text_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeSure();
            }
        });
        mEdit = (EditText) findViewById(R.id.traveler_text_edittext);
        mTitle = (TextView) findViewById(R.id.traveler_text_title);


    }

    private void makeSure() {
        String text = mEdit.getText().toString();
        Intent intent = new Intent();
        // The text is returned as typed, even when empty; nothing here checks it.
        intent.putExtra("content", text);
        intent.putExtra("type", mType);
        setResult(RESULT_OK, intent);
        finish();

    }
}
