/*
 * Offers a search box whose text is sent to EthnicListActivity, either from the keyboard's search
 * action or from the search button. A watcher shows a clear icon only while the box holds text,
 * and the clear, cancel and search buttons share one click handler.
 */
package com.pelvobex.tribe.ethnic.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.weekend.base.BaseActivity;

public class EthnicSearchActivity extends BaseActivity {

    @BindView(R.id.et_search)
    EditText etSearch;

    @BindView(R.id.iv_search_clear)
    ImageView ivClear;

    /**
     * Views must be bound before initEvents, which attaches listeners to etSearch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ethnic_search);
        ButterKnife.bind(this);
        initEvents();
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, EthnicSearchActivity.class);
        context.startActivity(intent);
    }

    private void initEvents() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the icon's space in the layout.
                if (!TextUtils.isEmpty(s.toString())) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.INVISIBLE);
                }
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean ignore = false;
                // Either the IME search action or a hardware search key starts the search; event
                // is null when the action does not come from a key, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
                    // The query is trimmed, and an empty result is still passed on.
                    String rName = etSearch.getText().toString().trim();
                    EthnicListActivity.startActivity(getContext(), 0, "", rName);
                    // Returning true consumes the action; other actions fall through to the
                    // default handling.
                    ignore = true;
                }
                return ignore;
            }
        });
    }

    @OnClick({R.id.tv_cancel, R.id.iv_search_clear, R.id.ib_theme_search})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_search_clear) {
            // Clearing the text fires afterTextChanged, which hides the clear icon.
            etSearch.setText("");
        } else if (id == R.id.ib_theme_search) {
            String rName = etSearch.getText().toString().trim();
            EthnicListActivity.startActivity(getContext(), 0, "", rName);
        } else if (id == R.id.ib_back || id == R.id.tv_cancel) {
            finish();
        }

    }
}
