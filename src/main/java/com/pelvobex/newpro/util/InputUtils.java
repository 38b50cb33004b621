package com.pelvobex.newpro.util;

import android.content.Context;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.xutils.x;

/**
 * 输入框工具: hide the keyboard, restrict what a field takes, and a search box with a clear button.
 */
public class InputUtils {

    public interface SearchInputListener {
        /** The search text changed to a non-empty text. */
        void inputTextOperator(String text);

        /** The search text became empty. */
        void inputEmptyOperator();
    }

    public static void HideSoftInput(IBinder token) {
        if (token == null) return;
        InputMethodManager imm = (InputMethodManager) x.app().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * English letters and digits only (names in pinyin).
     */
    public static void setJustNumAndLetter(EditText editText) {
        editText.setFilters(new InputFilter[]{new RegexFilter("[^a-zA-Z0-9]")});
    }

    /**
     * Digits and the letter X only (id card numbers).
     */
    public static void setJustNumAndLetter2(EditText editText) {
        editText.setFilters(new InputFilter[]{new RegexFilter("[^0-9xX]")});
    }

    /**
     * Tells the listener of each change of the search text; the clear button shows while there is
     * text and empties the field when tapped.
     */
    public static void setSearchInputLisener(final EditText editText, final View clear, final SearchInputListener listener) {
        clear.setVisibility(TextUtils.isEmpty(editText.getText()) ? View.GONE : View.VISIBLE);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                String text = s.toString().trim();
                if (TextUtils.isEmpty(text)) {
                    clear.setVisibility(View.GONE);
                    listener.inputEmptyOperator();
                } else {
                    clear.setVisibility(View.VISIBLE);
                    listener.inputTextOperator(text);
                }
            }
        });
    }

    /**
     * Drops the characters the pattern matches.
     */
    private static class RegexFilter implements InputFilter {
        private final String regex;

        RegexFilter(String regex) {
            this.regex = regex;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String s = source.subSequence(start, end).toString();
            String kept = s.replaceAll(regex, "");
            return kept.equals(s) ? null : kept;
        }
    }
}
