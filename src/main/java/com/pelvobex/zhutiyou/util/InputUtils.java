/*
 * Hides the soft keyboard for a window token, and wires a search box so its clear button, search
 * button and listener follow the trimmed text.
 */
package com.pelvobex.zhutiyou.util;

import android.content.Context;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘与搜索框
 */
public class InputUtils {

    public interface SearchInputListener {
        /** 搜索框文字变为非空 */
        void inputTextOperator(String text);

        /** 搜索框清空 */
        void inputEmptyOperator();
    }

    public static void HideSoftInput(Context context, IBinder token) {
        // With no token there is no window to hide the keyboard from, so nothing happens.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves a keyboard shown with SHOW_FORCED in place.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 搜索框：有文字时显示清除按钮、搜索按钮可点；点清除按钮清空输入框。每次文字改变告诉 listener
     */
    public static void setSearchEditeLisener(final EditText editText, final View search, final View clear, final SearchInputListener listener) {
        // The buttons are set once from the current text, since the watcher only reacts to later
        // changes.
        boolean empty = TextUtils.isEmpty(editText.getText());
        clear.setVisibility(empty ? View.GONE : View.VISIBLE);
        search.setEnabled(!empty);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text runs the watcher below, which hides this button and calls
                // inputEmptyOperator.
                editText.setText("");
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes whitespace-only input count as empty, and the listener gets the
                // trimmed text. The listener is called on every change, even when the trimmed text
                // stays the same.
                String text = s.toString().trim();
                boolean empty = TextUtils.isEmpty(text);
                clear.setVisibility(empty ? View.GONE : View.VISIBLE);
                search.setEnabled(!empty);
                if (empty) {
                    listener.inputEmptyOperator();
                } else {
                    listener.inputTextOperator(text);
                }
            }
        });
    }
}
