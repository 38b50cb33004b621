/*
 * Limits typed text by weight: each character in the Chinese range weighs 2, any other char weighs
 * 1, and MAX_EN caps the total. filter weighs the kept part of dest plus the incoming source, cuts
 * source down when the total would exceed the cap, and refreshes an optional hint TextView as
 * used/allowed in Chinese-character units. An optional Context gets a toast when input is cut.
 */
package com.pelvobex.tribe.weekend.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import com.jalredex.chat.utils.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CharLengthFilter implements InputFilter {
    String regEx="[\\u4e00-\\u9fa5]";

    /**
     * Maximum total weight; the hint and toast show MAX_EN/2, so 20 appears as a 10-character
     * limit.
     */
    int MAX_EN;
    TextView hintView;
    Context mContext;

    public CharLengthFilter(int max) {
        MAX_EN = max;
    }

    public CharLengthFilter(int max, TextView hintView) {
        MAX_EN = max;
        this.hintView = hintView;
    }

    public CharLengthFilter(Context context, int max) {
        this.mContext = context;
        MAX_EN = max;
    }

    public CharLengthFilter(Context context, int max, TextView hintView) {
        MAX_EN = max;
        this.mContext = context;
        this.hintView = hintView;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence sourceChar = source;
        CharSequence destChar = dest;

        int destLen;
        int sourceLen;

        //delete
        if (TextUtils.isEmpty(source) && dstart < dend) {
            // On a deletion the new text adds no weight. Dest is reweighed without the deleted
            // range.
            sourceLen = 0;
            destLen = 0;

            if (!TextUtils.isEmpty(dest)) {
                destChar = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length()).toString();
                destLen = destChar.toString().length()+getChineseCount(destChar.toString());
            }
        } else {
            // Weighs dest without the range [dstart, dend) that source replaces, so replaced text
            // is not counted twice.
            String keptDest = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length()).toString();
            destLen = keptDest.length()+getChineseCount(keptDest);
            sourceLen = source.toString().length()+getChineseCount(source.toString());
        }

        //out of range
        if (destLen + sourceLen > MAX_EN) {
            // Budget left for source, spent char by char from index 0. The loop cannot run past
            // source, because source's whole weight exceeds the budget. A Chinese char that needs
            // 2 with only 1 left ends it. Example: MAX_EN 10, kept weight 7, source "中ab" gives a
            // budget of 3 and the result "中a". A budget of 0 or less gives "", rejecting the
            // input.
            int maxLen = MAX_EN - destLen;
            String newStr = "";
            int i=0;
            while (maxLen >0){
                char key = source.charAt(i);
                if (isChinest(key + "")) {
                    if (maxLen < 2) {
                        break;
                    }
                    newStr += key;
                    maxLen -= 2;
                }else{
                    newStr += key;
                    maxLen -= 1;
                }
                i++;
            }
            sourceChar = newStr;

            if(hintView!=null){
                // After a cut the hint always reads full, e.g. 10/10 for MAX_EN 20.
                hintView.setText(MAX_EN/2 + "/" + MAX_EN/2);
            }
            if(mContext!=null){
                Utils.toast(mContext, "不能超过" + MAX_EN/2 + "个字");
            }
        }else{
            if(hintView!=null){
                int count = 0;
                if(destLen + sourceLen>0){
                    // Rounds weight up to Chinese-character units: weight 5 gives ceil(2.5) = 3,
                    // shown as 3/10 for MAX_EN 20.
                    double v = Math.ceil((destLen + sourceLen) / 2.0F);
                    count = (int)v;
                }

                hintView.setText(count + "/" + MAX_EN/2);
            }
        }

        // Returning source unchanged accepts the input; a shortened string replaces it.
        return sourceChar;
    }

    /**
     * 返回中文字符的个数
     */
    private int getChineseCount(String str){
        int count=0;
        Pattern p=Pattern.compile(regEx);
        Matcher m=p.matcher(str);
        // The pattern has no groups, so groupCount() is 0 and each match adds exactly 1.
        while(m.find()){
            for (int i = 0; i <= m.groupCount(); i++) {
                count++;
            }
        }
        return count;
    }

    /**
     * True only when the whole string is a single character in the range.
     */
    private boolean isChinest(String source) {
        return Pattern.matches(regEx,source);
    }

}
