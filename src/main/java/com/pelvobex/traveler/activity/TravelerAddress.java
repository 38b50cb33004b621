/*
 * Address search screen with a text field, a clear button, a text button that means cancel or
 * search, and a RefreshListView backed by TravelerAuthorAdapter. The button's label holds the
 * screen state: afterTextChanged sets it to "搜索" while the field has text and to "取消" when it is
 * empty, and onClick reads the label back. So "取消" closes the screen and "搜索" calls search. The
 * clear button is shown only while there is text.
 */
package com.pelvobex.traveler.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler.adapter.TravelerAuthorAdapter;
import com.jalredex.chat.widget.RefreshListView;

public class TravelerAddress extends Activity implements View.OnClickListener, TextWatcher {

    private TextView vCancel;
    private View mEditClean;
    private EditText vEditText;
    private RefreshListView vListView;
    private TravelerAuthorAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.traveler_activity_address);

        initView();

    }

    private void initView() {

        findViewById(R.id.traveler_address_btn).setOnClickListener(this);
        vCancel = (TextView) findViewById(R.id.traveler_address_cancel);
        vCancel.setOnClickListener(this);
        mEditClean = findViewById(R.id.traveler_address_edit_clean);
        mEditClean.setOnClickListener(this);
        vEditText = (EditText) findViewById(R.id.traveler_address_edit);
        vEditText.addTextChangedListener(this);
        vListView = (RefreshListView) findViewById(R.id.traveler_address_listview);

        mAdapter = new TravelerAuthorAdapter(this);
        vListView.setAdapter(mAdapter);

    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.traveler_address_cancel) {
            // 取消
            String btn = vCancel.getText().toString();
            // The labels must match exactly the strings set in afterTextChanged; any other label
            // makes the click do nothing.
            if (TextUtils.equals(btn, "取消")) {
                finish();
            } else if (TextUtils.equals(btn, "搜索")) {
                search();
            }

        } else if (id == R.id.traveler_address_edit_clean) {
            // Setting empty text fires afterTextChanged, which restores the cancel label and hides
            // the clear button.
            vEditText.setText("");
        } else if (id == R.id.traveler_address_btn) {
        }

    }

    private void search() {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        String s1 = s.toString();
        // Any non-empty text counts, including whitespace alone; the length check adds nothing
        // beyond isEmpty.
        if (!TextUtils.isEmpty(s1) && s1.length() > 0) {
            vCancel.setText("搜索");
            mEditClean.setVisibility(View.VISIBLE);
        } else {
            vCancel.setText("取消");
            mEditClean.setVisibility(View.GONE);
        }

    }
}
