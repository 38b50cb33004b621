/*
 * Shows a traveler list with a search box. The box has a clear button that is visible only while
 * the box holds text. The list is a RefreshListView backed by TravelerListsAdapter. The back
 * button closes the screen, and the address entry opens TravelerAddress.
 */
package com.pelvobex.traveler.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler.adapter.TravelerListsAdapter;
import com.jalredex.chat.widget.RefreshListView;

/**
 * Description:旅客列表
 */
public class TravelerList extends Activity implements View.OnClickListener, TextWatcher {

    private RefreshListView      vListView;
    private EditText           vEditText;
    private TravelerListsAdapter mAdapter;
    private View                 mEditClean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.traveler_activity_lists);

        initView();
    }

    private void initView() {
        findViewById(R.id.traveler_lists_back).setOnClickListener(this);

        mEditClean = findViewById(R.id.traveler_lists_edit_clean);
        mEditClean.setOnClickListener(this);
        vEditText = (EditText) findViewById(R.id.traveler_lists_edit);
        // The activity itself watches the text, so afterTextChanged keeps the clear button in step
        // with every edit.
        vEditText.addTextChangedListener(this);

        findViewById(R.id.traveler_lists_address).setOnClickListener(this);
        findViewById(R.id.traveler_lists_choose).setOnClickListener(this);

        vListView = (RefreshListView) findViewById(R.id.traveler_lists_listview);
        // The adapter is given this activity as its context and set on the list once, in onCreate.
        mAdapter = new TravelerListsAdapter(this);
        vListView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        int btnId = v.getId();
        if (btnId == R.id.traveler_lists_back) {
            finish();
        } else if (btnId == R.id.traveler_lists_address) {
            Intent intent = new Intent(this, TravelerAddress.class);
            startActivity(intent);
        } else if (btnId == R.id.traveler_lists_choose) {

        } else if (btnId == R.id.traveler_lists_edit_clean) {
            // Emptying the text fires afterTextChanged, which then hides the clear button.
            vEditText.setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null) {
            if (TextUtils.isEmpty(s.toString())) {
                // INVISIBLE rather than GONE keeps the button's space, so the box does not shift
                // as the button appears and disappears.
                mEditClean.setVisibility(View.INVISIBLE);
            } else {
                mEditClean.setVisibility(View.VISIBLE);
            }
        }
    }
}
