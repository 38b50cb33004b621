/*
 * An Android InputFilter that caps text length in weighted units: each character in the range
 * U+4E00 to U+9FA5 counts 2 and any other character counts 1, against the limit MAX_EN. filter
 * adds up the units of the text that stays in dest and of the incoming source. When the sum is
 * over the limit, it trims source to the leading characters that fit. An optional TextView shows
 * the count as ceil(units/2) over MAX_EN/2, and an optional Context shows a toast on overflow.
 */
package com.pelvobex.traveler2.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import com.jalredex.chat.utils.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 长度处理类，输入框最大长度 输入框中，一个中文占2字符   一个英文占1字符
 */
public class CharLengthFilter implements InputFilter {

    Context mContext;
    String mToast;
    int MAX_EN; // 最大英文字符数
    /**
     * Matches exactly one character in U+4E00 to U+9FA5. Both getChineseCount and isChinest use
     * it.
     */
    String regEx = "[\\u4e00-\\u9fa5]";
    TextView hintView;

    public CharLengthFilter(int max_en) {
        this.MAX_EN = max_en;
    }

    public CharLengthFilter(int max_en, TextView tv) {
        this.MAX_EN = max_en;
        hintView = tv;
    }

    public CharLengthFilter(Context context, int max_en) {
        this.mContext = context;
        this.MAX_EN = max_en;
    }

    public CharLengthFilter(Context context, int max_en, TextView hintView) {
        this.MAX_EN = max_en;
        this.mContext = context;
        this.hintView = hintView;
    }

    public CharLengthFilter(Context context, int max_en, String toast) {
        this.mContext = context;
        this.MAX_EN = max_en;
        this.mToast = toast;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        CharSequence result = source;
        int destSize = 0;
        int sourceSize = 0;

        //汉字按2字符计算
        int deschinestCount = 0;
        int sourchinestCount = 0;

        // Deletion: dest is measured without the deleted range, and the deleted text adds
        // nothing.
        if (TextUtils.isEmpty(source) && dstart < dend) {
            if (!TextUtils.isEmpty(dest)) {
                String sub = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length()).toString();
                deschinestCount = getChineseCount(sub);
                destSize = sub.length() + deschinestCount;
                sourceSize = 0;
            } else {
                destSize = sourceSize = deschinestCount = sourchinestCount = 0;
            }
        } else {
            // Drops the range [dstart, dend) that is being replaced, so a replacement is measured
            // only against the text that remains. Example with limit 5: dest "ab中" weighs 4 units,
            // source "中" weighs 2, and 6 > 5. That leaves seat = 1, and the loop breaks on the
            // Chinese character, so nothing is inserted.
            String kept = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length()).toString();
            deschinestCount = getChineseCount(kept);
            destSize = kept.length() + deschinestCount;

            sourchinestCount = getChineseCount(source.toString());
            sourceSize = source.toString().length() + sourchinestCount;
        }

        if (destSize + sourceSize > MAX_EN) {
            // If dest alone already exceeds the limit, seat is zero or negative, the loop never
            // runs, and the insert becomes an empty string.
            int seat = (MAX_EN - destSize);

            String s = "";
            char c = 0;
            int i = 0;
            while (seat > 0) {

                c = source.charAt(i);
                if (isChinest(c + "")) {//汉字占 2字符
                    // A Chinese character that doesn't fit into one remaining unit ends the loop,
                    // so that last unit stays unused.
                    if (seat < 2) {
                        break;
                    }
                    s = s + c;
                    seat = seat - 2;
                } else {//字母占 1字符
                    s = s + c;
                    seat = seat - 1;
                }
                i++;
            }

            result = s;
            if (hintView != null) {
                // On overflow the hint shows the full count, e.g. "10/10" for MAX_EN 20.
                hintView.setText(MAX_EN / 2 + "/" + MAX_EN / 2);
            }

            if (mContext != null) {
                // A custom mToast wins. Otherwise the message uses MAX_EN/2 as the character
                // count.
                Utils.toast(mContext, TextUtils.isEmpty(mToast) ? "不能超过" + MAX_EN / 2 + "个字" : mToast);
            }
        } else {
            if (hintView != null) {

                // Rounds half-units up. For example, 7 units gives ceil(3.5) = 4, shown as "4/10"
                // when MAX_EN is 20.
                int size = (int) ((destSize + sourceSize) > 0 ? Math.ceil((destSize + sourceSize) / 2f) : 0);
                hintView.setText(size + "/" + MAX_EN / 2);
            }
        }

        return result;
    }


    /**
     * 获取指定字符串中的中文字符个数
     */
    private int getChineseCount(String str) {
        int count = 0;
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        while (m.find()) {
            // The pattern has no groups, so groupCount() is 0 and each match adds exactly 1.
            for (int i = 0; i <= m.groupCount(); i++) {
                count = count + 1;
            }
        }
        return count;
    }


    private boolean isChinest(String source) {
        // Pattern.matches needs the whole string to match, so only a single character in the range
        // returns true.
        return Pattern.matches(regEx, source);
    }
}
